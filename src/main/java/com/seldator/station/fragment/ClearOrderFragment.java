/*
 * Shows a read-only summary of an existing order from a serialized MeetingOrderDetail passed in
 * the arguments under "detail". onCreateView inflates the layout, binds the views, reads the
 * argument and only then calls bindData, so the views and the detail must both be ready before
 * bindData runs. bindData hides the right-hand icon and shows the address block only when the
 * order's configuration item carries an address. It then fills the name, SKU name, labels and unit
 * price from the first SKU, and finally writes the order total into the same price view.
 */
package com.seldator.station.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seldator.station.R;
import com.seldator.station.model.Address;
import com.seldator.station.model.MeetingOrderDetail;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.StringUtils;

/**
 * @desc: 确定订单 页面 标品订单
 */

public class ClearOrderFragment extends BaseFragment {
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvAddressName)
    TextView tvAddressName;
    @BindView(R.id.tvAddressPhone)
    TextView tvAddressPhone;
    @BindView(R.id.tvAddressDetail)
    TextView tvAddressDetail;
    @BindView(R.id.ivGoosImg)
    ImageView ivGoosImg;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSkuName)
    TextView tvSkuName;
    @BindView(R.id.tvLabel)
    TextView tvLabel;
    @BindView(R.id.tvPrice)
    TextView tvPrice;

    /**
     * Read from the "detail" argument in onCreateView; bindData dereferences it and its
     * configuration item without null checks, so both must be present.
     */
    MeetingOrderDetail detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_order_clear, container, false);
        ButterKnife.bind(this, view);
        // The argument must be a MeetingOrderDetail; any other Serializable stored under "detail"
        // makes this cast throw ClassCastException.
        detail = (MeetingOrderDetail) getArguments().getSerializable("detail");
        bindData();
        return view;
    }

    private void bindData() {
        ivRight.setVisibility(View.GONE);
        // A null address hides the whole address block; otherwise each text falls back to an empty
        // string when StringUtils.isEmpty reports the value empty.
        if (detail.getBusinessConfigurationItem().getAddress() == null){
            llAddress.setVisibility(View.GONE);
        }else{
            llAddress.setVisibility(View.VISIBLE);
            //选择的地址
            Address mAddress = detail.getBusinessConfigurationItem().getAddress();
            if (mAddress != null) {
                if (!StringUtils.isEmpty(mAddress.getContacts())) {
                    tvAddressName.setText(mAddress.getContacts());
                } else {
                    tvAddressName.setText("");
                }
                if (!StringUtils.isEmpty(mAddress.getPhone())) {
                    tvAddressPhone.setText(mAddress.getPhone());
                } else {
                    tvAddressPhone.setText("");
                }
                if (!StringUtils.isEmpty(mAddress.getFullAddress())) {
                    tvAddressDetail.setText(mAddress.getFullAddress());
                } else {
                    tvAddressDetail.setText("");
                }
            }
        }
        //商品信息
        if(detail.getSkuModels()!=null&&detail.getSkuModels().size()>0){
            // Only the first SKU is shown; a null or empty list skips this block and leaves these
            // views as inflated.
            OrderSku skuValue = detail.getSkuModels().get(0);
            ImageLoad.loadImage(mContext, ivGoosImg, skuValue.getPicture());
            if (!StringUtils.isEmpty(skuValue.getProductName()))
                tvName.setText(skuValue.getProductName());
            else
                tvName.setText("");
            if (!StringUtils.isEmpty(skuValue.getName()))
                tvSkuName.setText(skuValue.getName());
            else
                tvSkuName.setText("");
            tvLabel.setText(StringUtils.groupArrayToStringUseFalg(skuValue.getProductLabel2(),"\n"));
            // Unit price is symbol + amount + "/" + unit, e.g. symbol "$", amount 12.5 and unit
            // "box" give "$12.5/box".
            tvPrice.setText(skuValue.getPrice().getCurrencySymbol()+skuValue.getPrice().getAmount()+"/"+skuValue.getUnit().getUnit());
        }
        // Runs after the SKU block, so the order total replaces the unit price just written to
        // tvPrice; an empty total clears tvPrice.
        if (!StringUtils.isEmpty(detail.getTotalAmount()))
            tvPrice.setText(detail.getTotalAmount());
        else
            tvPrice.setText("");
    }
}
