/*
 * Edits the user's nickname. initViews loads the stored User from Config, attaches a watcher that
 * shows the clear icon only while the field has text, and prefills the field. Submitting a
 * non-empty name posts it with the user id to Biz.postUpdateUser. On success the returned user is
 * saved through UserDataUtils, a ChangeUserinfo event goes out on EventBus, and the screen closes.
 */
package com.seldator.station.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.toolsfinal.StringUtils;

import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.eventbus.ChangeUserinfo;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.util.UserDataUtils;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 说明：修改昵称
 */
public class NickModifyActivity extends GActivity {

    Unbinder unbinder;
    @BindView(R.id.edNick)
    EditText edNick;
    @BindView(R.id.ivDel)
    ImageView ivDel;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private Context mContext;
    /**
     * Read from Config in initViews. It stays null when nothing is stored, and postSetNick reads
     * its id.
     */
    private User user = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_mofy);
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {
        mContext = this;
        user = Config.getInstance(this).getUser();
        // The watcher is attached before setText, so the prefill itself fires onTextChanged and
        // reveals ivDel.
        edNick.addTextChangedListener(new TextChange());
        // Prefills only when a stored name exists; otherwise the field starts empty.
        if(user != null && !StringUtils.isEmpty(user.getUsername())){
            edNick.setText(user.getUsername());
        }
    }

    @OnClick(R.id.btnAction)
    public void onActionClick() {
        String nick = edNick.getText().toString();
        // An empty field only shows a toast; no request is sent.
        if(StringUtils.isEmpty(nick)){
            ToastUtils.showShortTost(mContext, "请输入正确的昵称");
            return;
        }else{
            postSetNick(nick);
        }
    }
    @OnClick(R.id.ivDel)
    public void onDelClcik() {
        // Clearing the text also triggers the watcher, which hides ivDel as well.
        edNick.setText("");
        ivDel.setVisibility(View.GONE);
    }

    private void initData() {
        setNavigationTitle(R.string.nick_tip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references and click bindings made in onCreate.
        unbinder.unbind();
    }

    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Checks the field's current text rather than the callback arguments, so the icon
            // follows the whole content after each edit.
            if(StringUtils.isEmpty(edNick.getText().toString())){
                ivDel.setVisibility(View.GONE);
            }else{
                ivDel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private void postSetNick(String nick){
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // Request fields: isJson=1, the new username, and principal set to the stored user's id.
        params.put("isJson", "1");
        params.put("username", nick);
        params.put("principal", user.getId());

        Biz.postUpdateUser(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                // saveJustUser decides the outcome. True gives a success toast, broadcasts
                // ChangeUserinfo and closes the screen. False gives a failure toast and keeps the
                // screen open for another try.
                if(UserDataUtils.saveJustUser(mContext,response)){
                    ToastUtils.showShortTost(mContext, "修改昵称成功");
                    // Screens subscribed to ChangeUserinfo can reload the user's displayed
                    // details.
                    EventBus.getDefault().post(new ChangeUserinfo());
                    finish();
                }else{
                    ToastUtils.showShortTost(mContext, "修改昵称失败");
                }
            }

            // Server-side errors leave the screen open with no message; only network errors show
            // their text.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
