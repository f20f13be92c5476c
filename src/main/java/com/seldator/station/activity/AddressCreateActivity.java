/*
 * Form for creating or editing one address that arrives as the "obj" intent extra. onNewIntent
 * loads it and fills the fields. The "保存" navigation button calls createAddress when the id is
 * zero or less, and editAddress otherwise. Each method checks the required fields, sends a
 * Hashtable of values through Biz, and on success rebuilds an Address from those same values and
 * posts it in an AddressEvent before closing. Tapping the select row opens the map chooser with
 * the current address.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seldator.station.R;
import com.seldator.station.eventbus.AddressEvent;
import com.seldator.station.model.Address;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ToastUtils;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AddressCreateActivity extends GActivity {

	@BindView(R.id.checkbox)
	CheckBox checkbox;
	Unbinder unbinder;
	@BindView(R.id.tvCity)
	TextView tvCity;
	@BindView(R.id.tvDetial)
	TextView tvDetial;
	@BindView(R.id.llSelectAddress)
	LinearLayout llSelectAddress;
	@BindView(R.id.tvContactsEdit)
	EditText tvContactsEdit;
	@BindView(R.id.tvPhoneEdit)
	EditText tvPhoneEdit;
	@BindView(R.id.tvDetiallEdit)
	EditText tvDetiallEdit;

	/**
	 * Replaced on each incoming intent. Its id picks create or edit, and it supplies the district,
	 * which has no input on this form.
	 */
	Address mAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_create);

		unbinder = ButterKnife.bind(this);

		setNavigationTitle("编辑服务地址", "保存");
		setRecordTextColor(R.color.color_ee4351);

		llSelectAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStartUtils.startAddressChoiceMapActivity(mContext,
						mAddress);
			}
		});

		// The launching intent goes through onNewIntent, so the first launch and a later delivered
		// intent share one loading path.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A missing extra gives null, which shows a toast and closes the form before any field is
		// filled.
		mAddress = (Address) intent.getSerializableExtra("obj");
		if (mAddress == null) {
			ToastUtils.showShortTost(mContext, "地址信息出错");
			finish();
		} else {
			// 更新UI
			updataMainUI();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	@Override
	protected void onClickNavigationBtnAction(View v) {
		if (mAddress != null) {
			// An id of 0 or less is treated as not yet stored; any positive id is edited.
			if (mAddress.getId() <= 0) {
				createAddress();
			} else {
				editAddress();
			}
		}
	}

	private void updataMainUI() {
		if (mAddress != null) {
			// The fields are blanked first so only the new address's values show; the checkbox is
			// set directly below instead.
			clearDataUI();
			tvDetial.setText(mAddress.getPoiName());
			tvCity.setText(mAddress.getCityName());
			tvDetiallEdit.setText(mAddress.getDetail());
			checkbox.setChecked(mAddress.isDefault());
			tvContactsEdit.setText(mAddress.getContacts());
			tvPhoneEdit.setText(mAddress.getPhone());
		}
	}

	private void createAddress() {
		String detailAddress = tvDetiallEdit.getText().toString().trim();
		// The checks run in order and stop at the first gap. For example, a filled detail with an
		// empty city shows "请选择城市" and sends no request.
		if (StringUtils.isEmpty(detailAddress)) {
			ToastUtils.showShortTost(mContext, "请填写详细地址");
			return;
		}
		String city = tvCity.getText().toString().trim();
		if (StringUtils.isEmpty(city)) {
			ToastUtils.showShortTost(mContext, "请选择城市");
			return;
		}
		// The district is read from mAddress, not a view, so it can only be what the incoming
		// address already carried.
		String area = mAddress.getDistrictName();
		if (StringUtils.isEmpty(area)) {
			ToastUtils.showShortTost(mContext, "请选择城区域");
			return;
		}
		String contacts = tvContactsEdit.getText().toString().trim();
		if (StringUtils.isEmpty(contacts)) {
			ToastUtils.showShortTost(mContext, "请填写联系人");
			return;
		}
		String phone = tvPhoneEdit.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.showShortTost(mContext, "请填写联系方式");
			return;
		}

		// The tags value is always the literal text "[]".
		String tags = "[]";
		String poiName = tvDetial.getText().toString();
		final Hashtable<String, Object> params = new Hashtable<String, Object>();
		// The id is sent on create as well, where it is 0 or less.
		params.put("id", mAddress.getId());
		params.put("detail", detailAddress);
		params.put("cityName", city);
		params.put("districtName", area);
		params.put("isDefault", checkbox.isChecked());
		params.put("contacts", contacts);
		params.put("phone", phone);
		params.put("poiName", poiName);
		params.put("tags", tags);

		Biz.getCreateUserAddress(mContext, new Biz.Listener() {
			@Override
			public void onSuccess(JSONObject json) {
				ToastUtils.showShortTost(mContext, "新增地址成功");
				// The Address posted is rebuilt from the sent params, not from the server
				// response, so it holds exactly what the form submitted.
				eventBusMsg(buildAddressParam(params));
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

	private void editAddress() {
		String detailAddress = tvDetiallEdit.getText().toString().trim();
		if (StringUtils.isEmpty(detailAddress)) {
			ToastUtils.showShortTost(mContext, "请填写详细地址");
			return;
		}
		String city = tvCity.getText().toString().trim();
		if (StringUtils.isEmpty(city)) {
			ToastUtils.showShortTost(mContext, "请选择城市");
			return;
		}
		// Unlike create, editing does not require a district, so a null area is left out of params.
		String area = mAddress.getDistrictName();
		String contacts = tvContactsEdit.getText().toString().trim();
		if (StringUtils.isEmpty(contacts)) {
			ToastUtils.showShortTost(mContext, "请填写联系人");
			return;
		}
		String phone = tvPhoneEdit.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastUtils.showShortTost(mContext, "请填写联系方式");
			return;
		}

		String tags = "";
		if (mAddress.getTags() != null) {
			tags = mAddress.getTags().toArray().toString();
		}
		tags = "[]";
		String poiName = tvDetial.getText().toString();
		final Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("id", mAddress.getId());
		params.put("detail", detailAddress);
		params.put("cityName", city);
		// Hashtable rejects null values with NullPointerException, so the null check is needed
		// before put.
		if (area != null) {
			params.put("districtName", area);
		}
		params.put("isDefault", checkbox.isChecked());
		params.put("contacts", contacts);
		params.put("phone", phone);
		params.put("poiName", poiName);
		params.put("tags", tags);

		Biz.getEditUserAddress(mContext, new Biz.Listener() {
			@Override
			public void onSuccess(JSONObject json) {
				ToastUtils.showShortTost(mContext, "修改地址成功");
				eventBusMsg(buildAddressParam(params));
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
	 * 刷新用户地址内容
	 * 
	 * @param address
	 */
	private void eventBusMsg(Address address) {
		// Posting before finish lets subscribers such as the address lists react while this form
		// closes.
		EventBus.getDefault().post(new AddressEvent(address, true));
		finish();
	}

	/**
	 * Copies the sent params back into a new Address. The casts match the types put there, and a
	 * districtName left out by editAddress comes back as null. Tags are not copied.
	 */
	private Address buildAddressParam(Hashtable<String, Object> params) {
		Address address = null;

		if (params != null || params.size() > 0) {
			address = new Address();
			address.setId((int) params.get("id"));
			address.setDetail((String) params.get("detail"));
			address.setCityName((String) params.get("cityName"));
			address.setDistrictName((String) params.get("districtName"));
			address.setDefault((boolean) params.get("isDefault"));
			address.setContacts((String) params.get("contacts"));
			address.setPhone((String) params.get("phone"));
			address.setPoiName((String) params.get("poiName"));
		}
		return address;
	}

	/**
	 * The checkbox is not touched here; updataMainUI sets it from the address.
	 */
	private void clearDataUI() {
		tvDetiallEdit.setText("");
		tvCity.setText("");
		tvContactsEdit.setText("");
		tvPhoneEdit.setText("");
		tvDetial.setText("");
	}
}
