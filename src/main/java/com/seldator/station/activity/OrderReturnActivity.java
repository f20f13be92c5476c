/*
 * Shows one refund slip. onCreate reads the slip number from the intent extras, hides the scroll
 * view, and asks the server for the slip's detail through Biz.refundDetail. The success callback
 * parses the JSON into a RefundOrder with Gson, fills the text views and the amount list in
 * bindData, and only then makes the scroll view visible, so after an error the screen stays blank.
 * The ButterKnife binding made in onCreate is released in onDestroy.
 */
package com.seldator.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.adapter.ConfirmOrderAmountApdaper;
import com.seldator.station.model.RefundOrder;
import com.seldator.station.network.Biz;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.MyListView;

import java.util.Hashtable;

import org.json.JSONObject;

public class OrderReturnActivity extends GActivity {
    @BindView(R.id.svRefund)
    ScrollView svRefund;
    @BindView(R.id.tvRefundStatus)
    TextView tvRefundStatus;
    @BindView(R.id.tvRefundType)
    TextView tvRefundType;
    @BindView(R.id.tvRefundNo)
    TextView tvRefundNo;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvRefundDate)
    TextView tvRefundDate;
    @BindView(R.id.lvAmount)
    MyListView lvAmount;
    /**
     * Key of the refund to show, read from the "refundSlipNo" extra; onCreate finishes the
     * activity when it is null or empty.
     */
    String refundSlipNo;
    /**
     * Set only by the success callback and read by bindData, so bindData must not run before the
     * response arrives.
     */
    RefundOrder refundOrder;
    ConfirmOrderAmountApdaper amountApdaper;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            refundSlipNo = bundle.getString("refundSlipNo");
        }

        // finish() does not return, so with no slip number onCreate returns right after it.
        if (StringUtils.isEmpty(refundSlipNo)) {
            finish();
            return;
        }

        setNavigationTitle(R.string.order_return_detail);
        unbinder = ButterKnife.bind(this);
        // Hidden until onSuccess binds the detail, so empty fields are not shown while the request
        // is pending.
        svRefund.setVisibility(View.INVISIBLE);
        getRefundDetail(refundSlipNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null when onCreate returned early for a missing slip number, because bind
        // is never reached on that path.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Copies refundOrder into the views. Each empty or missing string becomes empty text, and
     * tvOrderNo keeps whatever text it had when the order model is null.
     */
    private void bindData() {
        if (!StringUtils.isEmpty(refundOrder.getRefundStatusName())) {
            tvRefundStatus.setText(refundOrder.getRefundStatusName());
        } else {
            tvRefundStatus.setText("");
        }

        if (!StringUtils.isEmpty(refundOrder.getRefundTypeName())) {
            tvRefundType.setText(refundOrder.getRefundTypeName());
        } else {
            tvRefundType.setText("");
        }

        if (refundOrder.getOrderModel() != null) {
            if (!StringUtils.isEmpty(refundOrder.getOrderModel().getOrderNo())) {
                tvOrderNo.setText(refundOrder.getOrderModel().getOrderNo());
            } else {
                tvOrderNo.setText("");
            }
        }

        if (!StringUtils.isEmpty(refundOrder.getRefundSlipNo())) {
            tvRefundNo.setText(refundOrder.getRefundSlipNo());
        } else {
            tvRefundNo.setText("");
        }

        // A create time of zero or less is treated as absent and shown as empty text instead of a
        // formatted date.
        if (refundOrder.getCreateTime() > 0) {
            tvRefundDate.setText(DateUtils.converDataStringOrder(refundOrder.getCreateTime()));
        } else {
            tvRefundDate.setText("");
        }

        // A new adapter is built on each call from the refund's detail list, replacing any earlier
        // one.
        amountApdaper = new ConfirmOrderAmountApdaper(mContext, refundOrder.getDetail());
        lvAmount.setAdapter(amountApdaper);
    }

    private void getRefundDetail(final String refundSlipNo) {
        Hashtable<String, Object> params = new Hashtable<>();

        params.put("refundSlipNo", refundSlipNo);

        Biz.refundDetail(mContext, new Biz.Listener() {
            // Server errors are ignored here, so the scroll view stays invisible and no message is
            // shown.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                // The whole response object is mapped onto RefundOrder; fields missing from the
                // JSON keep their default values, for example 0 for createTime, which bindData
                // then shows as empty text.
                refundOrder = gson.fromJson(json.toString(), new TypeToken<RefundOrder>() {
                }.getType());

                if (refundSlipNo != null) {
                    bindData();
                }
                svRefund.setVisibility(View.VISIBLE);
            }
        }, params);
    }
}
