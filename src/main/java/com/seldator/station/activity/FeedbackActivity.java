/*
 * Lets the user send written feedback with a contact phone number, or open the dialer for a
 * service line. onCreate binds the views, then initViews sets mContext and attaches the length
 * watcher, and initData fills the phone field from Config; that order matters because initData
 * reads mContext. Submitting checks the content and phone, then postFeedback sends both through
 * Biz.postFeedback and closes the screen on success. EditChangedListener keeps the content field
 * at 500 characters or fewer and shows the running count.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.toolsfinal.StringUtils;

import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class FeedbackActivity extends GActivity {

    /**
     * This private field hides the inherited mContext that other activities use; it stays null
     * until initViews sets it.
     */
    private Context mContext;
    private User user = null;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    Unbinder unbinder;

    @BindView(R.id.edContent)
    EditText edContent;//内容

    @BindView(R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.edPhone)
    EditText edPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initData() {
        setNavigationTitle(R.string.feedback);
        Config cfg = Config.getInstance(mContext);
        edPhone.setText(cfg.getUserPhone());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initViews()
    {
        mContext = this;
        edContent.addTextChangedListener(new EditChangedListener());
        user = Config.getInstance(this).getUser();
    }

    @OnClick(R.id.imgPhone)
    public void onServiceClick() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.btnSubmit)
    public void actionClick() {

        String content = edContent.getText().toString();
        String phone = edPhone.getText().toString();

        // Checks run in order and stop at the first failure: empty content, then empty phone, then
        // a phone length outside 11 to 20 characters, so a 10-character entry is rejected and an
        // 11-character one passes.
        if(StringUtils.isEmpty(content)){
            ToastUtils.showShortTost(mContext,"请输入反馈内容");
        }else if(StringUtils.isEmpty(phone)){
            ToastUtils.showShortTost(mContext,"请输入反馈手机号");
        }else{
            if(phone.length()<11||phone.length()>20){
                ToastUtils.showShortTost(mContext,"请输入正确的手机号");
                return;
            }
            postFeedback(content,phone);
        }
    }

    private void postFeedback(String content,String phone) {

        // Hashtable rejects null keys and values; both values come from toString, so neither is
        // null.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("content", content);
        params.put("phone", phone);

        Biz.postFeedback(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ToastUtils.showShortTost(mContext,"意见反馈成功");
                // The screen closes only on success, so the typed text stays when sending fails.
                finish();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    class EditChangedListener implements TextWatcher
    {
        /**
         * temp is the text reference captured before each change; afterTextChanged uses its length
         * to decide whether the limit was passed.
         */
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 500;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            temp = s;
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            // The counter uses the current length, so it can briefly read above 500 until
            // afterTextChanged trims the text.
            tvCount.setText(s.length() + "/" + charMaxNum);
        }


        @Override
        public void afterTextChanged(Editable s)
        {
            // The cursor position is read before trimming because the deletion is measured back
            // from it.
            editStart = edContent.getSelectionStart();
            editEnd = edContent.getSelectionEnd();

            // With temp at 501 and the cursor at 501, delete(500, 501) takes out the character
            // just before the cursor. A paste loses as many characters before the cursor as go
            // past the limit.
            if (temp.length() > charMaxNum)
            {
                Toast.makeText(getApplicationContext(), R.string.feedback_tip_max, Toast.LENGTH_LONG).show();
                int excess = temp.length() - charMaxNum;
                s.delete(editStart - excess, editEnd);
                // For a 20-character paste at the end of 490 characters, excess is 10, delete(500,
                // 510) removes the last 10 pasted characters, and the cursor goes back to 500.
                int tempSelection = editStart - excess;
                // setText runs this watcher again; on that pass the text is no longer above the
                // limit, so the branch is skipped and the counter is redrawn, and setSelection
                // afterwards restores the cursor that setText reset.
                edContent.setText(s);
                edContent.setSelection(tempSelection);
            }



        }

    }


}
