/*
 * Turns each app screen launch into one static call that packs that screen's extras into a Bundle
 * under fixed keys and hands it to startActivity(Context, int, Class, Bundle). That core method
 * decides how the launch happens. A positive request code with an Activity context goes through
 * startActivityForResult. Everything else uses a plain startActivity, adding
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. The shorter overloads pass -1 as the
 * request code, so screens started through them never report a result, and several launchers share
 * a code, so the code alone does not tell the caller which screen returned.
 */
package com.seldator.station.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.seldator.station.Config;
import com.seldator.station.GApp;
import com.seldator.station.activity.AddInvitationActivity;
import com.seldator.station.activity.AddRemindActivity;
import com.seldator.station.activity.AddressChoiceListActivity;
import com.seldator.station.activity.AddressChoiceMapActivity;
import com.seldator.station.activity.AddressCreateActivity;
import com.seldator.station.activity.AuthenticationActivity;
import com.seldator.station.activity.BalanceListActivity;
import com.seldator.station.activity.BoundCardActivity;
import com.seldator.station.activity.CheckInActivity;
import com.seldator.station.activity.CheckstandActivity;
import com.seldator.station.activity.CityListActivity;
import com.seldator.station.activity.CleaningAppointmentActivity;
import com.seldator.station.activity.CleaningAppointmentTypeActivity;
import com.seldator.station.activity.CleaningServiceActivity;
import com.seldator.station.activity.CompanyCreateActivity;
import com.seldator.station.activity.CompanyInfoActivity;
import com.seldator.station.activity.CompanyMsgActivity;
import com.seldator.station.activity.CompanyMsgOnlySeeActivity;
import com.seldator.station.activity.CompanySelectActivity;
import com.seldator.station.activity.ConferenceCouponActivity;
import com.seldator.station.activity.ConfirmCardActivity;
import com.seldator.station.activity.ConfirmOrderActivity;
import com.seldator.station.activity.ConfirmOrderCouponActivity;
import com.seldator.station.activity.FindPayPwdActivity;
import com.seldator.station.activity.InformationActivity;
import com.seldator.station.activity.LoginActivity;
import com.seldator.station.activity.MainActivity;
import com.seldator.station.activity.MettingOrderDetailActivity;
import com.seldator.station.activity.ModifyPayPswdActivity;
import com.seldator.station.activity.MyBagActivity;
import com.seldator.station.activity.MyCardActivity;
import com.seldator.station.activity.MyCouponActivity;
import com.seldator.station.activity.OnlineRepariActivity;
import com.seldator.station.activity.OnlineRepariForEmployeeActivity;
import com.seldator.station.activity.PaySucceeActivity;
import com.seldator.station.activity.PersonalSettingActivity;
import com.seldator.station.activity.ProtocolAllActivity;
import com.seldator.station.activity.RechargeActivity;
import com.seldator.station.activity.RegisterActivity;
import com.seldator.station.activity.RepairOrderDetailActivity;
import com.seldator.station.activity.SetPayPasswordActivity;
import com.seldator.station.activity.ShopGoodConfirmActivity;
import com.seldator.station.activity.WebActivity;
import com.seldator.station.model.Address;
import com.seldator.station.model.CompanyType;
import com.seldator.station.model.ConfirmOrderParams;
import com.seldator.station.model.MeetingBookMsg;
import com.seldator.station.model.OrderPeople;
import com.seldator.station.model.ProductType;
import com.seldator.station.model.RecmdModel;

import java.util.ArrayList;

public class ActivityStartUtils {
    /**
     * Request code 16386 is shared with the city list, conference coupon, remind and confirm-order
     * launchers below, so a caller receiving it in onActivityResult cannot tell them apart by code
     * alone.
     */
    public static void startRepairDetailActivity(Context context,String orderId){
        Bundle args=new Bundle();
        args.putString("orderId",orderId);
        startActivity(context, 16386, RepairOrderDetailActivity.class, args);
    }

    /**
     * Sends type and param_id as empty strings, so WebActivity finds every key that buildWebBundle
     * writes, not just the URL and title.
     */
    public static void startWebActivity(Context context,String url,String title,boolean showshare){
        Bundle bundle= buildWebBundle("",url,title,"",showshare);
        startActivity(context,WebActivity.class,bundle);
    }

    /**
     * A null model yields an empty Bundle, so WebActivity opens with no URL or title extras; a
     * non-null model always sets need_share to true, whatever the model holds.
     */
    public static void startWebActivity(Context context,RecmdModel rmode){
        Bundle bundle= buildWebBundle(rmode);
        startActivity(context,WebActivity.class,bundle);
    }

    /**
     * finishAll runs before the launch, so whatever it tears down is gone first; 16385 is
     * positive, so an Activity context starts MainActivity for a result, while any other context
     * starts it in a new task.
     */
    public static void startMainActivity(Context context){
        GApp.getInstance().finishAll();
        startActivity(context, 16385, MainActivity.class);
    }

    /**
     * The token is cleared and the config saved before finishAll and the launch, so the stored
     * state has already changed when LoginActivity starts; it shares request code 16385 with
     * startMainActivity.
     */
    public static void startLoginActivity(Context context) {
        // Clear token
        Config conf = Config.getInstance(context);
        conf.clearToken();
        conf.saveConfig();
        GApp.getInstance().finishAll();
        startActivity(context,16385,LoginActivity.class);
    }
    /**
     * Both repair launchers use request code 16387: this one sends type 0, and the employee
     * version below sends type 1 to a different activity class.
     */
    public static void startOnLineReapair(Context context){
        Bundle bundle=new Bundle();
        bundle.putInt("type",0);
        startActivity(context,16387,OnlineRepariActivity.class,bundle);
    }

    public static void startOnLineReapairForEmployee(Context context){
        Bundle bundle=new Bundle();
        bundle.putInt("type",1);
        startActivity(context,16387,OnlineRepariForEmployeeActivity.class,bundle);
    }

    public static void startInformation(Context context){
        startActivity(context,16388,InformationActivity.class);
    }
    public static void startCheckInActivity(Context context,String id){
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        startActivity(context,16389,CheckInActivity.class,bundle);
    }

    /**
     * Delegates with an empty phone, so RegisterActivity always receives a non-null rephone
     * string.
     */
    public static void startRegistActivity(Context context){
        startRegistActivity(context,"");
    }

    public static void startPersonalSettingActivity(Context context){
        startActivity(context,PersonalSettingActivity.class);
    }
    /**
     * Registration and password recovery open the same RegisterActivity and differ only in the
     * forget flag, false here and true in startForgetPswdActivity; rephone carries the phone that
     * was passed in.
     */
    public static void startRegistActivity(Context context,String phone){
        Bundle bundle=new Bundle();
        bundle.putBoolean("forget",false);
        bundle.putString("rephone",phone);
        startActivity(context,RegisterActivity.class,bundle);
    }

    public static void startForgetPswdActivity(Context context){
        startForgetPswdActivity(context,"");
    }
    public static void startForgetPswdActivity(Context context,String phone){
        Bundle bundle=new Bundle();
        bundle.putBoolean("forget",true);
        bundle.putString("rephone",phone);
        startActivity(context,RegisterActivity.class,bundle);
    }

    /**
     * Defaults from to 0; use the three-argument overload when CheckstandActivity needs another
     * from value.
     */
    public static void startCheckstandActivity(Context context,String orderId){
        startCheckstandActivity(context,orderId,0);
    }
    public static void startCheckstandActivity(Context context,String orderId,int from){
        Bundle bundle=new Bundle();
        bundle.putString("orderId",orderId);
        bundle.putInt("from",from);
        startActivity(context,16390,CheckstandActivity.class,bundle);
    }

    public static void startFindPayPwdActivity(Context context){
        startActivity(context,16391,FindPayPwdActivity.class);
    }
    public static void startAuthenticationActivity(Context context){
        startActivity(context,16393,AuthenticationActivity.class);
    }
    public static void startModifyPayPswdActivity(Context context){
        startActivity(context,16404,ModifyPayPswdActivity.class);
    }

    /**
     * Goes through the -1 overload, so PaySucceeActivity is started without a request code and
     * returns nothing to the caller.
     */
    public static void startPaySucceeActivity(Context context,String orderId){
        Bundle bundle=new Bundle();
        bundle.putString("orderId",orderId);

        startActivity(context,PaySucceeActivity.class,bundle);
    }

    public static void startSetPayPwdActivity(Context context,String value,int status){
        Bundle bundle=new Bundle();
        bundle.putInt("status",status);
        bundle.putString("value",value);
        startActivity(context,16392,SetPayPasswordActivity.class,bundle);
    }
    public static void startProtocolAllActivity(Context context){
        startActivity(context,ProtocolAllActivity.class);
    }

    /**
     * Passes a null Bundle, so no extras are attached and CompanyInfoActivity sees no obj key at
     * all.
     */
    public static void startCompanyInfoActivity(Context context){
        startActivity(context,CompanyInfoActivity.class,null);
    }

    /**
     * With a null type this falls back to the no-extra launch and the Bundle made above is
     * dropped; otherwise the CompanyType travels as a Serializable under obj.
     */
    public static void startCompanyInfoActivity(Context context, CompanyType type){
        Bundle bundle=new Bundle();
        if(type!=null) {
            bundle.putSerializable("obj",type);
            startActivity(context,CompanyInfoActivity.class,bundle);
        }else {
            startCompanyInfoActivity(context);
        }
    }
    public static void startCompanySelectActivity(Context context){
        startActivity(context,16400,CompanySelectActivity.class);
    }
    public static void startCompanyCreateActivity(Context context){
        startActivity(context,16401,CompanyCreateActivity.class);
    }
    /**
     * Person recharge sends type 1 with request code 16402, while startCompanyCreateActivityForBns
     * opens the same RechargeActivity with type 2 and code 16403.
     */
    public static void starRechargeActivityForPerson(Context context){
        Bundle bundle=new Bundle();
        bundle.putInt("type",1);
        startActivity(context,16402,RechargeActivity.class,bundle);
    }
    /**
     * Does nothing, with no feedback, when id is null or empty, since TextUtils.isEmpty is true
     * for both.
     */
    public static void startCompanyCreateActivityForBns(Context context,String id){
        if(!TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type",2);
            bundle.putString("id", id);
            startActivity(context, 16403, RechargeActivity.class, bundle);
        }
    }

    /**
     * Returns silently when accountNo is null or empty; type is passed through without any range
     * check.
     */
    public static void startBalanceListActivity(Context context,int type ,String accountNo){
        if(!TextUtils.isEmpty(accountNo)){
            Bundle bundle=new Bundle();
            bundle.putInt("type",type);
            bundle.putString("accountNo",accountNo);
            startActivity(context,BalanceListActivity.class,bundle);
        }
    }
    /**
     * isAdmin both picks the target class and is sent as an extra, so either screen can read it;
     * the enterprise id goes under id.
     */
    public static void startCompanyMsgActivity(Context context,boolean isAdmin,String enterpriseId){
        Bundle bundle=new Bundle();
        bundle.putString("id",enterpriseId);
        bundle.putBoolean("isAdmin",isAdmin);
        if(isAdmin) {
            startActivity(context, CompanyMsgActivity.class, bundle);
        }else {
            startActivity(context, CompanyMsgOnlySeeActivity.class, bundle);
        }
    }




    /**
     * Worked cases: an Activity with 16386 calls startActivityForResult; an Activity with -1 calls
     * startActivity with no flag; an Application context with 16386 ignores the code and starts in
     * a new task, so no result comes back.
     */
    public static void startActivity(Context context, int reqeustCode, Class<?> cls,
                                 Bundle bundle) {
        // Create Intent
        Intent intent = new Intent(context, cls);

        // Overloads without extras pass null, which skips putExtras, so those launches carry no
        // extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // Start Activity
        if (context instanceof  Activity && reqeustCode >0) {
            ((Activity)context).startActivityForResult(intent, reqeustCode);
        }else {
            // Android expects FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that
            // is not an Activity, and may throw without it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }



    }

    /**
     * Used by launchers that need a request code but send no extras.
     */
    public static void startActivity(Context context, int reqeustCode, Class<?> cls) {
        startActivity(context, reqeustCode, cls, null);
    }

    /**
     * -1 fails the reqeustCode > 0 test, so this overload and the next always take the plain
     * startActivity branch.
     */
    public static void startActivity(Context context, Class<?> cls){
        startActivity(context, -1, cls, null);
    }
    public static void startActivity(Context context, Class<?> cls,Bundle bundle){
        startActivity(context, -1, cls, bundle);
    }



    /**
     * Starts from an empty Bundle and replaces it only for a non-null model, so callers never
     * receive null.
     */
    public static Bundle buildWebBundle(RecmdModel rmode){
        Bundle bundle=new Bundle();
        if(null!=rmode){
            bundle=buildWebBundle(rmode.type,rmode.webUrl,rmode.showName,rmode.paramId,true);
        }
        return bundle;
    }
    /**
     * Writes all five keys even when a value is null or empty; these key names must match what
     * WebActivity reads.
     */
    public static Bundle buildWebBundle(String type,String url,String title,String paramId,boolean showshare){
        Bundle bundle=new Bundle();
        bundle.putString("type", type);
        bundle.putString("param_id", paramId);
        bundle.putString("web_url", url);
        bundle.putString("web_title", title);
        bundle.putBoolean("need_share", showshare);

        return bundle;
    }

    public static void startCityListActivity(Context context,String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        startActivity(context, 16386, CityListActivity.class, bundle);
    }


    public static void startConferenceCouponActivity(Context context,String id){
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        startActivity(context, 16386,ConferenceCouponActivity.class, bundle);
    }

    public static void startRemindActivity(Context context,String remind){
        Bundle bundle=new Bundle();
        bundle.putString("remind",remind);
        startActivity(context, 16386,AddRemindActivity.class, bundle);
    }


    /**
     * The coupon and card pickers both receive the same ConfirmOrderParams under params; the card
     * launcher adds a company flag.
     */
    public static void startConfirmCouponActivity(Context context,ConfirmOrderParams params){
        Bundle bundle=new Bundle();
        bundle.putSerializable("params",params);

        startActivity(context, 16386,ConfirmOrderCouponActivity.class, bundle);
    }
    public static void startConfirmCardActivity(Context context,ConfirmOrderParams params,boolean company){
        Bundle bundle=new Bundle();
        bundle.putSerializable("params",params);
        bundle.putBoolean("company",company);
        startActivity(context, 16386,ConfirmCardActivity.class, bundle);
    }

    /**
     * ConfirmOrderActivity gets different classes under the same msg key: MeetingBookMsg with type
     * 0 here and ProductType with type 1 in startConfirmClearActivity, so the receiver must read
     * type before casting msg.
     */
    public static void startConfirmMeetingActivity(Context context,MeetingBookMsg msg){
        Bundle bundle=new Bundle();
        bundle.putSerializable("msg",msg);
        bundle.putInt("type",0);
        startActivity(context, 16386,ConfirmOrderActivity.class, bundle);
    }


    public static void startConfirmClearActivity(Context context,ProductType msg){
        Bundle bundle=new Bundle();
        bundle.putSerializable("msg",msg);
        bundle.putInt("type",1);
        startActivity(context, 16386,ConfirmOrderActivity.class, bundle);
    }

    public static void startCleaningActivity(Context context){
        startActivity(context,CleaningServiceActivity.class);
    }

    public static void startAddressChoiceListActivity(Context context){
        startActivity(context,AddressChoiceListActivity.class);
    }

    public static void starCleaningAppointmentActivity(Context context){
        startActivity(context,CleaningAppointmentActivity.class);
    }

    public static void startCleaningAppointmentTypeActivity(Context context,int type){
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        startActivity(context,CleaningAppointmentTypeActivity.class,bundle);
    }

    public static void startBoundCardActivity(Context context,String id){
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        startActivity(context,BoundCardActivity.class,bundle);
    }

    /**
     * Opens MyBagActivity with no extras, while startCompanyBag sends the company id under id; the
     * two launches differ only by whether that key is present.
     */
    public static void startPrivateBag(Context context){

        startActivity(context,MyBagActivity.class);
    }

    public static void startCompanyBag(Context context,String companyId){
        Bundle bundle=new Bundle();
        bundle.putString("id",companyId);
        startActivity(context,MyBagActivity.class,bundle);
    }

    /**
     * The coupon and card lists take the same id and use extras under the same keys.
     */
    public static void startMyCoupon(Context context,String companyId,boolean use){
        Bundle bundle=new Bundle();
        bundle.putString("id",companyId);
        bundle.putBoolean("use",use);
        startActivity(context,MyCouponActivity.class,bundle);
    }

    public static void startMyCard(Context context,String companyId,boolean use){
        Bundle bundle=new Bundle();
        bundle.putString("id",companyId);
        bundle.putBoolean("use",use);
        startActivity(context,MyCardActivity.class,bundle);
    }



    /**
     * Sends only num; the longer overload adds the order number, the booker name and phone, and
     * the people list.
     */
    public static void startAddPeople(Context mContext, int meetingNum) {
        Bundle bundle =new Bundle();
        bundle.putInt("num",meetingNum);
        startActivity(mContext,AddInvitationActivity.class,bundle);
    }

    /**
     * mList2 is stored as one Serializable, so its OrderPeople entries are serialized along with
     * it when the intent is delivered.
     */
    public static void startAddPeople(Context mContext, int meetingNum, String orderNo, String reserverName, String reserverPhone, ArrayList<OrderPeople> mList2) {
        Bundle bundle =new Bundle();
        bundle.putInt("num",meetingNum);
        bundle.putString("orderNo",orderNo);
        bundle.putString("name",reserverName);
        bundle.putString("phone",reserverPhone);
        bundle.putSerializable("people",mList2);
        startActivity(mContext, AddInvitationActivity.class,bundle);
    }

    /**
     * Unlike most launchers here, id is an int, so the receiving screen must read it as an int.
     */
    public static void startGoodConfirmActivity(Context mContext, int id) {
        Bundle bundle=new Bundle();
        bundle.putInt("id",id);
        startActivity(mContext, ShopGoodConfirmActivity.class,bundle);
    }

    /**
     * The key here is order_no, while startAddPeople uses orderNo for the same kind of value.
     */
    public static void startOrderDetail(Context mContext, String orderNo) {
        Bundle bundle= new Bundle();
        bundle.putString("order_no",orderNo);
        startActivity(mContext,MettingOrderDetailActivity.class, bundle);
    }

    /**
     * A null address launches with no extras, the same as startAddressChoiceMapActivity(Context);
     * otherwise the address goes under obj.
     */
    public static void startAddressChoiceMapActivity(Context context,Address address) {
        if(address!=null){
            Bundle bundle=new Bundle();
            bundle.putSerializable("obj",address);
            startActivity(context,AddressChoiceMapActivity.class,bundle);
        }else startActivity(context,AddressChoiceMapActivity.class);

    }

    public static void startAddressChoiceMapActivity(Context context) {
        startActivity(context,AddressChoiceMapActivity.class,null);
    }

    /**
     * Unlike the map launcher, this one makes no null check, so a null address is still put under
     * obj.
     */
    public static void startAddressCreateActivity(Context mContext, Address address) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj",address);
        startActivity(mContext,AddressCreateActivity.class,bundle);
    }
}
