/*
 * Shows one repair order fetched by the "orderId" intent extra and lets the user cancel it while
 * its status is "1". onCreate binds the views first, then reads the extra: an empty ID shows a
 * toast and closes the screen, otherwise the action button is wired and the detail request is
 * sent. A successful response is parsed into an OrderDetailType that fills the views and hides the
 * empty view, while any failure shows the empty view. Confirming the cancel dialog posts the
 * cancellation, broadcasts a CancelOrderEvent(true) on the default EventBus and reloads the detail
 * so the button follows the new status.
 */
package com.seldator.station.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.seldator.station.R;
import com.seldator.station.eventbus.CancelOrderEvent;
import com.seldator.station.model.OrderDetailType;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NormalDialog;
import com.seldator.station.view.NothingView;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RepairOrderDetailActivity extends GActivity{
	private Context mContext;
	private ScrollView slViewDiv;
	private NothingView nvEmpty;
	private TextView tvOrderDes, tvOrderTime, tvOrderNo,tvOrderNo1, tvOrderArea,
			tvOrderProject, tvRepairTypeDesc, tvOrderContact,
			tvOrderPhone, tvOrderAddres, tvOrderMakeTime,
			tvOrderWords, tvCount;
	private EditText edContent, edCount;
	private SimpleDraweeView ivPhoto;
	private User user = null;
	/**
	 * Set once in initAction from the intent extra; the button's click handler reads it.
	 */
	private String mOrderId;
	private Button btnAction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_detail);
		// initViews must run first because it assigns mContext, which the toast in initAction
		// uses, and binds the views the detail callbacks write to.
		initViews();
		initAction();
	}
	
	private void initViews(){
		mContext = this;
		setNavigationTitle(R.string.repair_detail_tip);
		slViewDiv = (ScrollView)findViewById(R.id.slViewDiv);
		nvEmpty = (NothingView)findViewById(R.id.nvEmpty);
		tvOrderDes = (TextView)findViewById(R.id.tvOrderDes);
		ivPhoto = (SimpleDraweeView)findViewById(R.id.ivPhoto);
		tvOrderTime = (TextView)findViewById(R.id.tvOrderTime);
		tvOrderNo = (TextView)findViewById(R.id.tvOrderNo);
		tvOrderNo1 = (TextView)findViewById(R.id.tvOrderNo1);
		tvOrderArea = (TextView)findViewById(R.id.tvOrderArea);
		tvOrderProject = (TextView)findViewById(R.id.tvOrderProject);
		tvRepairTypeDesc = (TextView)findViewById(R.id.tvRepairTypeDesc);
		tvOrderContact = (TextView)findViewById(R.id.tvOrderContact);
		tvOrderPhone = (TextView)findViewById(R.id.tvOrderPhone);
		tvOrderAddres = (TextView)findViewById(R.id.tvOrderAddres);
		tvOrderMakeTime = (TextView)findViewById(R.id.tvOrderMakeTime);
		tvOrderWords = (TextView)findViewById(R.id.tvOrderWords);
	}
	
	private void initAction(){
		mOrderId = getIntent().getStringExtra("orderId");
		if(TextUtils.isEmpty(mOrderId)){
			ToastUtils.showShortTost(mContext, R.string.order_info_error);
			// The else branch is what keeps an empty ID from wiring the button or starting a
			// request after finish.
			finish();
		}else{
			// btnAction is bound here rather than in initViews; fillViewData still finds it bound
			// because it is reached only through getDataList, which is called after this.
			btnAction = (Button)findViewById(R.id.btnAction);
			btnAction.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cancelDialg(mOrderId);
				}
			});
			getDataList(mOrderId);
		}
		
	}
	
	private void getDataList(String orderId){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("orderId", orderId);
		Biz.getRepairOrderDetail(mContext, new Biz.Listener() {
			public void onSuccess(JSONObject json) {
				// A parse that yields null is handled like a failure: the empty view is shown
				// along with a fetch-failed toast.
				OrderDetailType item = JSON.parseObject(json.toString(), OrderDetailType.class);
				if(item != null){
					checkShowNoUI(false);
					fillViewData(item);
				}else{
					checkShowNoUI(true);
					ToastUtils.showShortTost(mContext, getString(R.string.order_get_fail));
				}
			}
			// Server errors only show the empty view, while network errors also show their message
			// in a toast.
			public void onError(String msg) {
				checkShowNoUI(true);
			}
			public void onNetWorkError(String msg) {
				ToastUtils.showShortTost(mContext, msg);
				checkShowNoUI(true);
			}
		},params);
	}
	
	/**
	 * The empty view's image, hidden button and fixed message are reset on every call, and only
	 * its visibility depends on isShow.
	 */
	private void checkShowNoUI(boolean isShow){
		nvEmpty.setImg(R.mipmap.empty_record);
		nvEmpty.setBtnVisible(View.GONE);
		nvEmpty.setMsg("加载数据失败");
		if(isShow){
			nvEmpty.setVisibility(View.VISIBLE);
		}else{
			nvEmpty.setVisibility(View.GONE);
		}
	}
	
	private void fillViewData(OrderDetailType type){
		if(type!=null){
			slViewDiv.setVisibility(View.VISIBLE);
			tvOrderDes.setText(type.getTip());
			// createTime arrives as a string of milliseconds; Long.parseLong throws
			// NumberFormatException for null or non-numeric text, which would stop the rest of the
			// fill.
			String str = DateUtils.converDataString(Long.parseLong(type.getCreateTime()));
			tvOrderTime.setText(getString(R.string.order_create_time, str));
			tvOrderNo1.setText(type.getOrderId());
			tvOrderArea.setText(getString(R.string.order_area, type.getCircleName()));
			tvOrderProject.setText(getString(R.string.order_project, type.getProjectName()));
			// The three parts are joined with hyphens, so room "A", fault "B" and goods "C" show
			// as "A-B-C"; a null part appears as the text "null" through string concatenation.
			tvRepairTypeDesc.setText(type.getRoom()+"-"+type.getFaultType()+"-"+type.getGoods());
			tvOrderContact.setText(type.getContactName());
			tvOrderPhone.setText(type.getContactPhone());
			tvOrderAddres.setText(type.getAddress());
			tvOrderMakeTime.setText(DateUtils.converDataString1(Long.parseLong(type.getSubscribeDate())));
			tvOrderWords.setText(type.getFaultDesc());
			// The status is trimmed before comparison, so " 1 " still shows the cancel button and
			// any other value hides it.
			if ("1".equalsIgnoreCase(type.getStatus().trim())) {
				btnAction.setVisibility(View.VISIBLE);
			} else {
				btnAction.setVisibility(View.GONE);
			}
			// A fixed query suffix carrying 300 width and 300 height parameters is appended to the
			// picture URL before loading.
			ivPhoto.setImageURI(type.getFaultPicture()+"?imageView2/1/w/300/h/300");
		}else{
			slViewDiv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the confirm button leads to a cancellation; the cancel button just closes the dialog.
	 */
	private void cancelDialg(final String orderId) {
		new NormalDialog(mContext).setMessage(getString(R.string.cancel_order_tip)).setShowCancel(true, "返回")
				.setShowConfirm(true).setOnNormalDialogListener(new NormalDialog.OnNormalDialogListener() {
					public void onConfirm(Dialog dlg) {
						cancelRepariOrder(orderId);
					}
					public void onCancel(Dialog dlg) {}
				}).show();
	}
	
	private void cancelRepariOrder(final String orderId) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("orderId", orderId);
		Biz.postCancelRepariOrder(mContext, new Biz.Listener() {
			public void onSuccess(JSONObject json) {
				// The event lets other screens learn of the cancellation, and the reload below
				// brings this screen's status and button up to date from the server.
				EventBus.getDefault().post(new CancelOrderEvent(true));
				ToastUtils.showShortTost(mContext, R.string.order_repair_cancel_sccuess);
				getDataList(orderId);
			}
			public void onError(String msg) {}
			public void onNetWorkError(String msg) {
				ToastUtils.showShortTost(mContext, msg);
			}
		},params);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
