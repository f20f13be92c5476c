/*
 * Shows an order-confirmation summary for a product passed as a serialized ProductType under
 * "msg", and tracks the delivery address chosen for it. onCreateView registers with the default
 * EventBus, binds the views and fills the product and price views. It then requests the user's
 * address list through Biz.getUserAddress and takes the first address marked default. Tapping the
 * empty-address row or the address block opens the address picker via JumpPageUtils, and an
 * AddressEvent posted back with its close flag set replaces the address. Both paths store into the
 * address field and redraw through showAddress, while getAddress exposes the current choice to
 * callers.
 */
package com.seldator.station.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldator.station.R;
import com.seldator.station.eventbus.AddressEvent;
import com.seldator.station.model.Address;
import com.seldator.station.model.FullAddress;
import com.seldator.station.model.ProductType;
import com.seldator.station.model.SKUValue;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.util.StringUtils;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @desc: 确定订单 页面
 */

public class ConfirmOrderClearFragment extends BaseFragment{
    @BindView(R.id.rlNoAddress)
    RelativeLayout rlNoAddress;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.tvAddressName)
    TextView tvAddressName;
    @BindView(R.id.tvAddressPhone)
    TextView tvAddressPhone;
    @BindView(R.id.tvAddressDetail)
    TextView tvAddressDetail;
    @BindView(R.id.ivGoosImg)
    ImageView ivGoosImg;
    @BindView(R.id.llAllAddress)
    LinearLayout llAllAddress;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvSkuName)
    TextView tvSkuName;
    @BindView(R.id.tvLabel)
    TextView tvLabel;

        /**
         * Product from the arguments; it must be read before hideData, which dereferences it and
         * its extra.
         */
        ProductType goodsMsg;
        /**
         * Null until the default address loads or an AddressEvent supplies one; showAddress treats
         * null as no address.
         */
        Address address;//选择的地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_order_clear, container, false);
        // Guarded because onCreateView can run again for the same fragment when its view is
        // recreated, and EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        goodsMsg = (ProductType) getArguments().getSerializable("msg");
        hideData();
        getData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the subscription spans the fragment's
        // whole life rather than one view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Current address: the loaded default, the last one picked through an AddressEvent, or null.
     */
    public Address getAddress() {
        return address;
    }

    private void hideData() {
        // When no address is needed, the whole area is hidden and showAddress is skipped;
        // otherwise showAddress chooses between the empty row and the filled block.
        if (!goodsMsg.getExtra().isNeedAddress()) {
            llAllAddress.setVisibility(View.GONE);
        } else {
            llAllAddress.setVisibility(View.VISIBLE);
            showAddress();/** 显示地址 */
        }

        ImageLoad.loadImage(mContext, ivGoosImg, goodsMsg.getListPic());
        if (!StringUtils.isEmpty(goodsMsg.getName()))
            tvName.setText(goodsMsg.getName());
        else
            tvName.setText("");
        tvLabel.setText(StringUtils.groupArrayToStringUseFalg(goodsMsg.getLabel2(), "\n"));
        SKUValue select = goodsMsg.getSelectSKUValue();
        // Without a selected SKU, only the price is cleared; tvSkuName keeps its inflated text.
        if (select != null) {
            if (!StringUtils.isEmpty(select.getName()))
                tvSkuName.setText(select.getName());
            else
                tvSkuName.setText("");

            //判断是不是需要输入价格，价格后面跟单位
            if (goodsMsg.getExtra().isNeedPrice()) {
                //￥
                tvPrice.setText("\uffe5" + goodsMsg.getIntputPrice() + "/" + select.getUnit().getUnit());
            } else {
                // E.g. symbol "$", amount 12.5 and unit "box" give "$12.5/box"; the input-price
                // branch above builds the same shape with a fixed symbol.
                tvPrice.setText(select.getPrice().getCurrencySymbol() + select.getPrice().getAmount() + "/" + select.getUnit().getUnit());
            }
        } else {
            tvPrice.setText("");
        }
    }

    @OnClick(R.id.rlNoAddress)
    public void onNoAddressClick() {
        // Both taps open the same picker; the choice comes back later as an AddressEvent, not as a
        // return value.
        JumpPageUtils.jumpAddressForSelected(mContext);
    }

    @OnClick(R.id.llAddress)
    public void onAddressClick() {
        JumpPageUtils.jumpAddressForSelected(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddressEvent event) {
        // Only a closing event that carries an address changes the selection; any other event
        // leaves the current address as it is.
        if (event.isClose() && event.getAddress() != null) {
            address = event.getAddress();
            showAddress();
        }
    }

    private void showAddress() {
        // Null shows the add-address row and hides the detail block; otherwise it does the reverse
        // and fills the contact, phone and full address.
        if (address == null) {
            rlNoAddress.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.GONE);
        } else {
            rlNoAddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            tvAddressName.setText(address.getContacts());
            tvAddressPhone.setText(address.getPhone());
            tvAddressDetail.setText(address.getFullAddress());
        }
    }

    private void getData() {
        // Sent empty, so the request carries no extra parameters.
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        //获取地址列表
        Biz.getUserAddress(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject object) {
                Gson gson = new Gson();
                // The whole response JSON is parsed into FullAddress.
                FullAddress mAddressList = gson.fromJson(object.toString(), new TypeToken<FullAddress>() {
                }.getType());
                // A null or empty list leaves address unchanged; otherwise the first default
                // address wins and the loop stops. With no default, nothing changes. The write
                // replaces whatever address is stored when the response arrives.
                if (mAddressList.getUserAddresses() != null && mAddressList.getUserAddresses().size() > 0) {
                    for (Address add : mAddressList.getUserAddresses()) {
                        if(add.isDefault()){//默认地址
                            address = add;
                            showAddress();/** 刚打开界面的时候只有默认地址 */
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onNetWorkError(String msg) {

            }

        }, params);
    }
 }
