/*
 * Shows a wallet summary with a balance, a card count and a coupon count, either for the current
 * person or for an enterprise when an "id" extra is passed. That id drives the whole screen. It is
 * added as "enterpriseId" to the overview request, passed to the card and coupon screens, and
 * decides which recharge screen the balance row opens. The data is fetched again on every
 * onResume.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.model.BalanceType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class MyBagActivity extends GActivity {
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvNashCard)
    TextView tvNashCard;
    @BindView(R.id.tvNashCoupon)
    TextView tvNashCoupon;

    Unbinder unbinder;

    /**
     * Enterprise id taken from the launching intent; it stays null when there are no extras, which
     * selects the personal wallet.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bag);
        unbinder = ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        setNavigationTitle("我的钱包", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the figures each time the screen returns
        // to the front, for example after coming back from a recharge screen.
        getData(id);
    }

    @OnClick(R.id.rlBalance)
    public void onBalanceClick(){
        // A null or empty id opens the personal recharge screen; any other value opens the
        // enterprise screen with that id.
        if (StringUtils.isEmpty(id)){
            ActivityStartUtils.starRechargeActivityForPerson(mContext);
        }else {
            ActivityStartUtils.startCompanyCreateActivityForBns(mContext, id);
        }
    }

    @OnClick(R.id.rlCard)
    public void onCardClick(){
        ActivityStartUtils.startMyCard(mContext, id, true);
    }

    @OnClick(R.id.rlCoupon)
    public void onCouponClick(){
        ActivityStartUtils.startMyCoupon(mContext, id, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /*获取数据*/
    private void getData(String id) {
        Hashtable<String, Object> params = new Hashtable<>();
        // Without an id the parameter is left out entirely, so the request carries no enterprise
        // id at all.
        if (!StringUtils.isEmpty(id)){
            params.put("enterpriseId",id);
        }
        Biz.getWalletOverview(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                boundData(json);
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

    /**
     * Each of the three sections is optional. A missing "account", "card" or "coupon" object
     * leaves its TextView showing what it showed before.
     */
    private void boundData(JSONObject json){
        if (json != null) {
            Gson gson=new Gson();
            if (json.optJSONObject("account") != null){
                // "balance" is read as a string and parsed by Gson. A missing field gives "",
                // which Gson turns into null, so the text is not updated. The label is the
                // currency symbol followed by the amount, e.g. "¥" and "12.50" give "¥12.50".
                BalanceType balance= gson.fromJson(json.optJSONObject("account").optString("balance") ,new TypeToken<BalanceType>(){}.getType());
                if (balance != null){
                    tvBalance.setText(balance.getCurrencySymbol() + balance.getAmount());
                }
            }
            if (json.optJSONObject("card") != null){
                // optString returns "" for a missing key, so the count and unit are simply joined,
                // e.g. "3" and "张" give "3张". The emptiness check skips the update only when both
                // are absent.
                String card = json.optJSONObject("card").optString("available") + json.optJSONObject("card").optString("unit");
                if (!StringUtils.isEmpty(card)){
                    tvNashCard.setText(card);
                }
            }
            if (json.optJSONObject("coupon") != null){
                String coupon = json.optJSONObject("coupon").optString("available") + json.optJSONObject("coupon").optString("unit");
                if (!StringUtils.isEmpty(coupon)){
                    tvNashCoupon.setText(coupon);
                }
            }
        }
    }
}
