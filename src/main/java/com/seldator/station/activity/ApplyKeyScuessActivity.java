/*
 * Confirmation screen reached after a key request. Its action button only closes the screen, and
 * the navigation record button opens the request history list.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldator.station.R;

public class ApplyKeyScuessActivity extends GActivity {
    Context context;
    TextView btnNext;
    TextView tvApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddobo_applykey_scuess);
        initView();
        initData();
    }

    private void initView() {
        context = this;
        setNavigationTitle(R.string.card_apply_key, R.string.key_record1);
        btnNext = (TextView) findViewById(R.id.btnAction);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextAction();
            }
        });
    }

    private void initData() {

    }

    @Override
    protected void onClickNavigationBtnAction(View v) {
        // Only the record button is handled; it starts the key-request history screen.
        switch (v.getId()) {
            case R.id.tvRecord: {
                Intent intent = new Intent(context, ApplyKeyRecord.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Closes the screen without setting a result, returning to whichever screen launched it.
     */
    private void nextAction() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
