/*
 * Lets the user search for a room by keyword, choose one, and submit that choice to the server. A
 * keyword from the search icon or the keyboard's search action is sent with the "scid" string from
 * the launching intent; a non-empty result list opens a single-choice dialog. Picking a row stores
 * the room in mGRoomType, copies its name into the field and enables the next button. The text
 * watcher drops that choice once the typed text stops matching the room name. The next button
 * posts the room id, and on success the success screen opens and this one finishes with RESULT_OK.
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
import com.seldator.station.model.GRoomType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class ApplySelectRoomActivity extends GActivity {

    private Context context;

    private EditText etText;
    private Button btnNext;
    private ImageView ivSearch;
    private ImageView ivDel;

    private String mScid;

    /**
     * The room currently chosen, or null; the next button is enabled exactly when this is
     * non-null, because setProjectValue is the only place that sets both.
     */
    private GRoomType mGRoomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carddobo_select_room_applykey);

        initView();
        initData();

    }

    private void initView() {
        etText = (EditText) findViewById(R.id.etText);
        btnNext = (Button) findViewById(R.id.btnAction);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivDel = (ImageView) findViewById(R.id.ivDel);
        context = this;

        setNavigationTitle(R.string.card_apply_key,R.string.key_record1);

        etText.addTextChangedListener(watcher);
        // Returning false lets the keyboard carry on with its default handling after the search
        // has started.
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchProject(etText.getText().toString().trim());
                }
                return false;
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextAction();

            }
        });

        findViewById(R.id.rlSearch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    searchProject(etText.getText().toString().trim());
            }
        });

    }

    private void initData() {
        mScid = getIntent().getStringExtra("scid");
        // mGRoomType is still null on first creation, so this starts the screen with the next
        // button disabled.
        setProjectValue(mGRoomType);
    }

    @Override
    protected void onClickNavigationBtnAction(View v) {
        switch (v.getId()) {

            case R.id.tvRecord:
                Intent intent = new Intent(context, ApplyKeyRecord.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * A blank or whitespace-only keyword shows a toast and sends no request; the text is trimmed
     * by both callers.
     */
    private void searchProject(String str) {
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(context, R.string.card_apply_root, Toast.LENGTH_LONG).show();
            return;
        }
        getDataList(str,mScid);
    }

    private void clearSelectData() {
        etText.setText("");
        mGRoomType = null;
    }

    /**
     * Sends the keyword and scid as "keyword" and "scId". The room list is parsed from the "list"
     * string of the response; a null or empty result shows a "no room" toast instead of the
     * dialog.
     */
    private void getDataList(String keyword,String scid) {
        Hashtable<String,Object> params = new Hashtable<>();
        params.put("keyword",keyword);
        params.put("scId",scid);

        Biz.getCardRoomList(context,new Biz.Listener(){
            @Override
            public void onSuccess(JSONObject object) {

                List<GRoomType> rets = JSON.parseArray(object.optString("list",""),GRoomType.class);
                if(rets!=null && rets.size()>0){
                    showSingleChoiceKeyDialog(rets);
                }else{
                    Toast.makeText(context, R.string.card_apply_room_no, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String ret) {

            }

            @Override
            public void onNetWorkError(String str) {
                ToastUtils.showShortTost(context, str);
            }
        },params);

    }
    /**
     * Sends only the chosen room id; the success screen opens only from onSuccess, so a failed
     * post leaves the user on this screen with the choice kept.
     */
    private void getSelectRoom(String id) {
        Hashtable<String,Object> params = new Hashtable<>();
        params.put("roomId",id);

        Biz.postCardSelectRoom(context,new Biz.Listener(){
            @Override
            public void onSuccess(JSONObject object) {
                startApplyKeyScuess();
            }

            @Override
            public void onError(String ret) {

            }

            @Override
            public void onNetWorkError(String str) {
                ToastUtils.showShortTost(context, str);
            }
        },params);
    }

    private void startApplyKeyScuess() {
        Intent intent = new Intent(context, ApplyKeyScuessActivity.class);
        startActivity(intent);
        // The result is set before finish so the calling screen receives RESULT_OK when this one
        // closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The match ignores case. For example, with room "A101" chosen, typing "a101" keeps the
     * choice, while "A10" clears it and disables the next button.
     */
    private void checkProjectValue(String str) {
        if (mGRoomType != null) {
                String tempStr = mGRoomType.getRoomName();
                if (!tempStr.equalsIgnoreCase(str)) {
                    setProjectValue(null);
                }
        }
    }

    /**
     * setText runs before the field is assigned, so the watcher sees the old room. If its name
     * differs, checkProjectValue calls setProjectValue(null) re-entrantly. The enable and
     * assignment that follow then overwrite that, so the new room ends up stored and the button
     * enabled. Assigning first would make the watcher compare against the new name instead.
     */
    private void setProjectValue(GRoomType value) {
        if (value != null) {
            etText.setText(value.getRoomName());
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
        mGRoomType = value;
    }

    private void nextAction() {
        if (mGRoomType == null) {
            Toast.makeText(context, R.string.card_apply_root, Toast.LENGTH_LONG).show();
            return;
        }
        getSelectRoom(mGRoomType.getRoomId());

    }

    private void showSingleChoiceKeyDialog(List<GRoomType> data) {
        if (data != null && data.size() > 0) {
            final ChoiceProjectApdaper cAdapter = new ChoiceProjectApdaper(context, data);
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(cAdapter, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            GRoomType choiceGrade = cAdapter.getItem(which);
                            setProjectValue(choiceGrade);
                            dialog.dismiss();
                        }
                    })
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    }).setCancelable(true).show();
        } else {
            Toast.makeText(context, R.string.card_apply_project_no, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Builds one row per room showing its name; the item id is simply the row position.
     */
    private class ChoiceProjectApdaper extends BaseAdapter {
        List<GRoomType> data;
        Context context;
        LayoutInflater inflater;

        public ChoiceProjectApdaper(Context cxt, List<GRoomType> data) {
            this.data = data;
            this.context = cxt;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public GRoomType getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GRoomType item = data.get(position);
            View itemview = inflater.inflate(R.layout.activity_carddobo_tempkey_choise_1, null);
            TextView tvTile = (TextView) itemview.findViewById(R.id.tvTile);
            tvTile.setText(item.getRoomName());
            return itemview;
        }
    }

    // 输入内容与已选房间名不一致时清除选择
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, int start, int before,
                                  int count) {
            checkProjectValue(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
