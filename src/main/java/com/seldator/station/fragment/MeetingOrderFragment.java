/*
 * Shows one meeting-room order passed in as the serializable "detail" argument. bindData fills the
 * refund banner, room name, address, capacity, key status and subject, then picks which of the
 * invite, reserver and attendee rows to show. Click handlers bound by ButterKnife open the refund
 * slip, a navigation dialog for the address, or the add-attendee screen, each after checking
 * detail for null. hasReserver and hasAttendees are the shared null-safe tests behind the row
 * choices.
 */
package com.seldator.station.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldator.station.R;
import com.seldator.station.activity.OrderReturnActivity;
import com.seldator.station.adapter.AttendeesApdaper;
import com.seldator.station.model.MeetingOrderDetail;
import com.seldator.station.model.OrderMeetingItem;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.NavigationDialogUtils;
import com.seldator.station.util.StringUtils;
import com.seldator.station.util.ViewBgUtils;
import com.seldator.station.view.MyListView;

public class MeetingOrderFragment extends BaseFragment {
    /**
     * Read once in onCreateView; bindData dereferences it without a check, so the fragment must be
     * created with a non-null "detail" argument.
     */
    MeetingOrderDetail detail;
    @BindView(R.id.vRefund)
    View vRefund;
    @BindView(R.id.tvRefundName)
    TextView tvRefundName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvPeopleNum)
    TextView tvPeopleNum;
    @BindView(R.id.tvKey)
    TextView tvKey;
    @BindView(R.id.tvMeetingSubject)
    TextView tvMeetingSubject;

    @BindView(R.id.rlYaoqing)
    RelativeLayout rlYaoqing;
    @BindView(R.id.rlYuding)
    RelativeLayout rlYuding;
    @BindView(R.id.tvYuding)
    TextView tvYuding;
    @BindView(R.id.rlCanhui)
    RelativeLayout rlCanhui;
    @BindView(R.id.tvCanhuiEdit)
    TextView tvCanhuiEdit;

    @BindView(R.id.rlAttendees)
    RelativeLayout rlAttendees;
    @BindView(R.id.lvAttendees)
    MyListView lvAttendees;
    AttendeesApdaper attendeesApdaper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_order, container, false);
        // Binding must come before bindData, which writes to the injected views.
        ButterKnife.bind(this, view);
        detail = (MeetingOrderDetail) getArguments().getSerializable("detail");
        bindData();
        new ViewBgUtils().setBg(tvCanhuiEdit, "#ffffff", "#7f8a9a", 1, 2);
        return view;
    }
    @OnClick(R.id.rlReturn)
    public void onReturnClick(){
        if(detail!=null){
            Intent intent = new Intent(mActivity, OrderReturnActivity.class);
            Bundle b = new Bundle();
            // OrderReturnActivity receives only the refund slip number, under the key
            // refundSlipNo.
            b.putString("refundSlipNo",detail.getRefundSlipNo());
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    @OnClick(R.id.llNavigation)
    public void onNavigationClick(){
        if(detail!=null&&detail.getBusinessConfigurationItem()!=null){
            new NavigationDialogUtils(mContext).showDialg(detail.getBusinessConfigurationItem().getDetailAddress());
        }
    }
    /**
     * The invite row and the edit button both lead to the same add-attendee flow through
     * startAttenedds.
     */
    @OnClick(R.id.rlYaoqing)
    public void onYaoQingClick(){
        startAttenedds();
    }

    @OnClick(R.id.tvCanhuiEdit)
    public void onCanhuiClick(){
        startAttenedds();
    }

    /**
     * Opens the attendee editor only for status 4 with a room capacity above zero. It passes the
     * capacity, order number, reserver name and phone, and the current attendee list so they can
     * be edited. This matches bindData, which shows the edit button only for status 4.
     */
    private void startAttenedds(){
        if(detail!=null&&detail.getBusinessConfigurationItem()!=null&&detail.getBusinessConfigurationItem().getEstimateStationNum()>0
                &&detail.getStatus()==4){
            OrderMeetingItem bussiness = detail.getBusinessConfigurationItem();
            ActivityStartUtils.startAddPeople(mActivity,bussiness.getEstimateStationNum(),detail.getOrderNo(),bussiness.getReserveUser(),
                    bussiness.getReservePhone(),bussiness.getAttendeesDOS());
        }
    }
    private void bindData(){
        // The banner joins a fixed prefix, the slip number and the status name, e.g. slip R1 with
        // status name X gives 你的退款单R1X; an empty status name hides the banner.
        if(!StringUtils.isEmpty(detail.getRefundStatusName())){
            vRefund.setVisibility(View.VISIBLE);
            tvRefundName.setText("你的退款单"+detail.getRefundSlipNo()+detail.getRefundStatusName());
        }else{
            vRefund.setVisibility(View.GONE);
        }
        // The item may be null. Each block below checks it before reading from it.
        if(detail.getBusinessConfigurationItem()!=null) {
            if (!StringUtils.isEmpty(detail.getBusinessConfigurationItem().getName())) {
                tvName.setText(detail.getBusinessConfigurationItem().getName());
            } else {
                tvName.setText("");
            }
            if (!StringUtils.isEmpty(detail.getBusinessConfigurationItem().getDetailAddress())) {
                tvAddress.setText(detail.getBusinessConfigurationItem().getDetailAddress());
            } else {
                tvAddress.setText("");
            }
            // Capacity is shown with a fixed suffix, e.g. 8 gives 8人会议室.
            tvPeopleNum.setText(detail.getBusinessConfigurationItem().getEstimateStationNum() + "人会议室");
        }
        if (detail.getBusinessConfigurationItem() != null && !StringUtils.isEmpty(detail.getBusinessConfigurationItem().getKeyStatusContent())) {
            tvKey.setText(detail.getBusinessConfigurationItem().getKeyStatusContent());
        } else {
            tvKey.setText("");
        }
        // A missing item or key status 0 hides the key text. Every other value, including 2 and 3, shows it.
        if(detail.getBusinessConfigurationItem()==null||detail.getBusinessConfigurationItem().getKeyStatus()==0){
            tvKey.setVisibility(View.GONE);
        }else if(detail.getBusinessConfigurationItem().getKeyStatus()==2||detail.getBusinessConfigurationItem().getKeyStatus()==3){
            tvKey.setVisibility(View.VISIBLE);
        }else{
            tvKey.setVisibility(View.VISIBLE);
        }
        if (detail.getBusinessConfigurationItem() != null && !StringUtils.isEmpty(detail.getBusinessConfigurationItem().getMeetingSubject())) {
            tvMeetingSubject.setText(detail.getBusinessConfigurationItem().getMeetingSubject());
        } else {
            tvMeetingSubject.setText("");
        }
        // With neither a reserver nor attendees only the invite row shows; with either one, the
        // reserver and attendee rows replace it.
        if (!hasReserver()&&!hasAttendees()) {
            rlYaoqing.setVisibility(View.VISIBLE);
            rlCanhui.setVisibility(View.GONE);
            rlYuding.setVisibility(View.GONE);
        } else {
            rlYaoqing.setVisibility(View.GONE);
            rlCanhui.setVisibility(View.VISIBLE);
            rlYuding.setVisibility(View.VISIBLE);
        }
        // The label reads 修改 when attendees exist and 添加 otherwise.
        if(hasAttendees()){
            tvCanhuiEdit.setText("修改");
        }else{
            tvCanhuiEdit.setText("添加");
        }
        if (detail.getStatus() == 4) {
            tvCanhuiEdit.setVisibility(View.VISIBLE);
        } else {
            tvCanhuiEdit.setVisibility(View.GONE);
        }
        if (hasReserver()) {
            tvYuding.setText(detail.getBusinessConfigurationItem().getReserveUser());
        } else {
            tvYuding.setText("");
        }
        // A fresh adapter is built on each call around the item's attendee list.
        if(hasAttendees()){
            rlAttendees.setVisibility(View.VISIBLE);
            attendeesApdaper = new AttendeesApdaper(mContext,detail.getBusinessConfigurationItem().getAttendeesDOS());
            lvAttendees.setAdapter(attendeesApdaper);
        }else{
            rlAttendees.setVisibility(View.GONE);
        }

    }
    /**
     * True only when the item exists and its reserve user name is non-empty.
     */
    private boolean hasReserver(){
       return detail!=null&&detail.getBusinessConfigurationItem()!=null&&
               !StringUtils.isEmpty(detail.getBusinessConfigurationItem().getReserveUser());
    }
    /**
     * True only when the item has a non-null attendee list with at least one entry.
     */
    private boolean hasAttendees(){
        return detail!=null&&detail.getBusinessConfigurationItem()!=null&&
                detail.getBusinessConfigurationItem().getAttendeesDOS()!=null&&detail.getBusinessConfigurationItem().getAttendeesDOS().size()>0;
    }
}
