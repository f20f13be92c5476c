/*
 * Lets the user search projects by keyword, pick one from a single-choice dialog, and continue to
 * a room-selection screen with that project's scId. A keyboard search action or a tap on the
 * search area sends the trimmed keyword to Biz.getCardCommodityList, and a non-empty result list
 * is shown in the dialog. The chosen project is kept in mGProjectType, and the next button is
 * enabled only while that field is set. Editing the text afterwards can clear the selection
 * through the text watcher. A RESULT_OK return from the room screen under request code 1001 resets
 * both the text and the selection.
 */
package com.seldator.station.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seldator.station.R;
import com.seldator.station.model.GProjectType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class ApplyKeyActivity extends GActivity {
    Context mContext;
    EditText etText;
    Button btnNext;
    ImageView ivSearch;
    /**
     * Currently chosen project; null means nothing is chosen, and setProjectValue keeps the next
     * button's enabled state in step with it.
     */
    private GProjectType mGProjectType;

    /**
     * Re-checks the selection on every text change, so typing after a pick can invalidate it.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            checkProjectValue(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddobo_applykey);
        initView();
        initData();
    }

    private void initView() {
        mContext = this;
        etText = (EditText) findViewById(R.id.etText);
        btnNext = (Button) findViewById(R.id.btnAction);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        setNavigationTitle(R.string.card_apply_key, R.string.key_record1);
        etText.addTextChangedListener(watcher);
        // The keyboard search action runs the same trimmed-keyword search as tapping the search
        // area; returning false leaves the editor's default handling in place.
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchProject(etText.getText().toString().trim());
                }
                return false;
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextAction();
            }
        });
        findViewById(R.id.rlSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchProject(etText.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onClickNavigationBtnAction(View v) {
        // Only the record button in the navigation bar is handled; it opens the key-request
        // history list.
        switch (v.getId()) {
            case R.id.tvRecord: {
                Intent intent = new Intent(mContext, ApplyKeyRecord.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * mGProjectType is still null at creation, so this disables the next button until a project is
     * picked.
     */
    private void initData() {
        setProjectValue(mGProjectType);
    }

    private void clearData() {
        etText.setText("");
        setProjectValue(null);
    }

    /**
     * Callers trim the text first, so blank or whitespace-only input shows a prompt instead of
     * sending a request.
     */
    private void searchProject(String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(mContext, R.string.card_apply_project, Toast.LENGTH_LONG).show();
        } else {
            getDataList(text);
        }
    }

    /**
     * Compares the text, ignoring case, with the city and name joined by one space; for example
     * city "A" and name "B" give "A B", and any other text drops the selection. Nothing happens
     * when no project is selected.
     */
    private void checkProjectValue(String text) {
        if (mGProjectType != null) {
            String tempStr = mGProjectType.getCityName() + " " + mGProjectType.getName();
            if (!tempStr.equalsIgnoreCase(text)) {
                setProjectValue(null);
            }
        }
    }

    /**
     * setText runs before the field is assigned, so the text watcher it fires still checks against
     * the previous selection; only then is the new value, or null, stored.
     */
    private void setProjectValue(GProjectType value) {
        if (value != null) {
            etText.setText(value.getName());
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
        mGProjectType = value;
    }

    /**
     * Sends the selected project's scId to the room-selection screen and waits for its result
     * under request code 1001, which onActivityResult matches.
     */
    private void nextAction() {
        if (mGProjectType == null) {
            Toast.makeText(mContext, R.string.card_apply_project, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(mContext, ApplySelectRoomActivity.class);
            intent.putExtra("scid", mGProjectType.getScId());
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Shows a cancelable single-choice list with the first entry pre-checked; tapping an entry
     * stores it as the selection and closes the dialog. A null or empty list shows the no-project
     * message instead.
     */
    private void showSingleChoiceKeyDialog(final List<GProjectType> data) {
        if (data != null && data.size() > 0) {
            final ChoiceProjectApdaper cAdapter = new ChoiceProjectApdaper(mContext, data);
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(cAdapter, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            GProjectType item = cAdapter.getItem(which);
                            setProjectValue(item);
                            dialogInterface.dismiss();
                        }
                    })
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    })
                    .setCancelable(true)
                    .show();
        } else {
            Toast.makeText(mContext, R.string.card_apply_project_no, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adapter for the choice dialog; each row shows only the project's name, and getView inflates
     * a fresh row on each call.
     */
    private class ChoiceProjectApdaper extends BaseAdapter {
        List<GProjectType> data;
        Context mContext;
        LayoutInflater inflater;

        public ChoiceProjectApdaper(Context cxt, List<GProjectType> data) {
            this.data = data;
            this.mContext = cxt;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return data == null ? 0 : data.size();
        }

        @Override
        public GProjectType getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GProjectType item = data.get(i);
            View v = inflater.inflate(R.layout.activity_carddobo_tempkey_choise_1, null);
            TextView tvTile = (TextView) v.findViewById(R.id.tvTile);
            tvTile.setText(item.getName());
            return v;
        }
    }

    /**
     * Sends the keyword under "keyword" and parses the response's "list" field into projects. A
     * result that parses to null or to an empty list shows the no-project message, and a network
     * error shows its message text as a short toast.
     */
    private void getDataList(String text) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("keyword", text);
        Biz.getCardCommodityList(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject paramJSONObject) {
                List<GProjectType> rets = JSON.parseArray(paramJSONObject.optString("list", ""), GProjectType.class);
                if (rets != null && rets.size() > 0) {
                    showSingleChoiceKeyDialog(rets);
                } else {
                    Toast.makeText(mContext, R.string.card_apply_project_no, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String paramString) {

            }

            @Override
            public void onNetWorkError(String paramString) {
                ToastUtils.showShortTost(mContext, paramString);
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK from request 1001 clears the keyword and the selection so the user starts
        // over; any other result leaves the state as it was.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            etText.setText("");
            setProjectValue(null);
        }
    }
}
