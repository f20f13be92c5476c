package com.seldator.station.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.netlibrary.HttpLoader;
import com.example.netlibrary.NashRxStringCallBack;
import com.seldator.station.Config;
import com.seldator.station.GApp;
import com.seldator.station.R;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.HeaderUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.MProgress;
import com.seldator.station.view.NormalDialog;
import com.tamic.novate.Throwable;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Biz {

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取注册验证码
     */
    static public void getRegisteCode(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.GetRegisteCode);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取忘记密码验证码
     */
    static public void getForgotCode(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.getForgotCode);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 重置密码
     */
    static public void resetPassword(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.resetPassword);
    }


    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 重置支付密码
     */
    static public void resetPayPasswordRequest(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.resetPayPasswordRequest);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 注册
     */
    static public void register(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.register);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 注册验证
     */
    static public void registerCheckCode(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.registerCode);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 登录
     */
    static public void login(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, Urls.login);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取个人信息
     */
    static public void getUserProfile(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getUserProfile);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 初始化上传控件
     */
    static public void initUploadConfig(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.initUploadConfig);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 上传文件到服务器
     */
    static public void getUploadByFormSecret(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.getUploadByFormSecret);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取爱好
     */
    static public void getInterestTags(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getInterestTagList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 创建Tag
     * @param interest true兴趣标签
     */
    static public void createTag(final Context context, final Listener listener, Hashtable<String, Object> params, final boolean interest) {
        // The flag picks the endpoint: true creates an interest tag, false a skill tag.
        newTask(context,listener, params, false,  interest ? Urls.createInterestTag : Urls.createSkillTag);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取技能标签
     */
    static public void getSkillTags(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getSkillTagList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 更新标签
     */
    static public void updateTagList(final Context context, final Listener listener, Hashtable<String ,Object> params){
        newTask(context, listener, params, false, Urls.updateTagList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 更新用户信息
     */
    static public void updateUserProfile(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.updateUserProfile);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取项目类型
     **/
    static public void getProjectList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getProjectList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取动态
     */
    static public void getCommunityIndex(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getCommunityIndex);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取社区列表
     */
    static public void getCommunitynList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getCommunitylist);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取频道列表
     */
    static public void getChannelList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getChannelList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 根据频道获取信息
     */
    static public void getListByChannel(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getListByChannel);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 创建频道
     */
    static public void createChannel(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.createChannel);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 删除频道
     */
    static public void deleteChannel(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.deleteChannel);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 举报
     */
    static public void reportMessage(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.reportMessage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 举报频道
     */
    static public void reportChannel(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.reportChannel);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 置顶
     */
    static public void setMessageHot(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.setMessageHot);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 取消置顶
     */
    static public void setMessageCancelHot(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.setMessagCancelHot);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 群成员
     */
    static public void getChannelMenList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.getChannelMenList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 群成员删除
     */
    static public void deleteChannelMember(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.deleteChannelMember);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 动态
     */
    static public void getTimelineList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getTimelineList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 最新获取信息
     */
    static public void getListByNew(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getListByNew);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取信息（位置）
     */
    static public void getListByLocation(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getListByLocation);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取信息（热门）
     */
    static public void getListByHot(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getListByHot);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取频道
     */
    static public void getChannel (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getChannel);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 发布动态
     */
    static public void IssueMessage (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, true, Urls.IssueMessage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 我的动态
     */
    static public void getListByUser(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getListByUser);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取动态信息
     */
    static public void getMessageInfo(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getMessageInfo);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 删除动态
     */
    static public void deleteMessage(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.deleteMessage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 删除评论
     */
    static public void deleteMessageComment(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.deleteMessageComment);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 商品列表
     */
    static public void getCommodityBase(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getCommodityBase);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取我的钱包
     */
    static public void getWallet(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getWallet);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取服务地址
     */
    static public void getAPIState(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getAPIState);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取指定城市
     */
    static public void getCropList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.getCropList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 更新密码
     */
    static public void updatePassword(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.updatePassword);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 意见反馈
     */
    static public void feedback(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.feedback);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取版本
     */
    static public void getVersion(final Context context, final Listener listener, Hashtable<String, Object> params, boolean showprogress) {
        // Always POSTs. Only the progress dialog depends on the caller.
        newTask(context,listener, params, true, showprogress, Urls.getVersion);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取公司列表
     */
    static public void getCompanyList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getCompanyList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取公司消息列表
     */
    static public void getMessageListCompany(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getMessageListByCompany);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 修改公司信息
     */
    static public void updateCompany(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.updateCompany);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 保存公司地址
     */
    static public void saveAddress(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.saveAddress);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     */
    static public void getUserList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getUserList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     */
    static public void getCommodityList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getCommodityList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     */
    static public void getCommodity(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getCommodity);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 评论
     */
    static public void setCommentMessage(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.setCommentMessage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 点赞
     */
    static public void getLike(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,true, false, Urls.getLike);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 取消关注
     */
    static public void setDisAttention(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.setDisAttention);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 设置私有
     */
    static public void setPrivateChannel(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.setPrivateChannel);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 设置公开
     */
    static public void setPublicChannel(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.setPublicChannel);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 修改名称
     */
    static public void modifyChannelName (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.modifyChannelName);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 创建订单
     */
    static public void createOrder (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.createOrder);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取订单详情
     */
    static public void getOrder (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, Urls.getOrder);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 设置支付密码
     */
    static public void insertPayPassword (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener , params, Urls.insertPayPassword);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 修改支付密码
     */
    static public void updatePayPassword (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, Urls.updatePayPassword);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 重置支付密码
     */
    static public void resetPayPassword (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, Urls.resetPayPassword);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 用户等级
     */
    static public void getUserLevelList (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getUserLevelList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 支付
     */
    static public void pay (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, Urls.pay);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 我的订单
     */
    static public void getOrderList (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, Urls.getOrderList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取头像
     */
    static public void getImPhoto (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getImPhoto);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 充值记录
     */
    static public void getListForRechange (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getListForRechange);
    }

    /**
     *
     * 提现记录
     */
    static public void getListForFetchRechange (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getFetchRechangeList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取钱包列表
     */
    static public void getWalletList (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getWalletList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取内容推荐
     */
    static public void getContentRecommendationList (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getContentRecommendationList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取用户推荐
     */
    static public void getUserRecommendation (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getUserRecommendation);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 给他人空间点赞
     */
    static public void setLikeOtherSpace (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, Urls.setLikeOtherSpace);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取阶级
     */
    static public void getGrade (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getGrade);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取图标
     */
    static public void getIconList (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, Urls.getIconList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取信息数量
     */
    static public void getNoticeCount (final Context context, final Listener listener, Hashtable<String, Object> params) {
        // The trailing false sets isShowError, so this call does not show a progress dialog.
        newTask(context,listener, params, false, false, Urls.getNoticeCount, false);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取信息列表
     */
    static public void getNoticeList (final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getNoticeList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取空间位置
     */
    static public void getSpaceLocationList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getSpaceLocationList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取空间位置
     */
    static public void getSpaceLocationListByClient(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getSpaceLocationListByClient, false);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取红包风格
     */
    static public void getRedEnvStyleList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getRedEnvStyleList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 发送红包
     */
    static public void getRedEnvSendList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getRedEnvSendList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 收到的红包
     */
    static public void getRedEnvReciveList(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context,listener, params, false, true, Urls.getRedEnvReciveList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 抢红包
     */
    static public void getRedEnvGrabItem(final Context context , final Listener listener, Hashtable<String, Object> params){
        newTask(context,listener, params, false, true, Urls.getRedEnvGrabItem);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 我发送的红包
     */
    static  public void getRedEnvCreateList(final Context context , final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params, false, true, Urls.getRedEnvCreateList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取会员卡规格
     */
    static public void getMemberCardSpec(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params, false, Urls.getMemberCardSpec);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取我的会员卡
     */
    static public void getMemberCardList(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, true, Urls.getMemberCardList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 添加会员卡
     */
    static public void bindMemberCard(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, true, Urls.bindMemberCard);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取booyka卡列表
     */
    static public void getBooyakaCardList(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, true, Urls.getBooyakaList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取booyka卡过期列表
     */
    static public void getBooyakaInvalidCardList(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, true, Urls.getBooyakaInvalidList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取booyka分享信息
     */
    static public void getShareInfo(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, true, Urls.getShareInfo);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 更新购物车信息
     */
    static public void updateShoppingCartPrices(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, true, Urls.updateShoppingCartPrice);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取公众号子菜单
     */
    static public void getPostsChild(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, Urls.getPostsChildMessage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 创建代办事项
     */
    static public void createPosts(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,true, Urls.createPostsMessage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取待办事项
     */
    static public void getPostsFavorites(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,true, Urls.getPostsFavoritesMessage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     */
    static public void getPostsMessage(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, Urls.getPostsMessage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 创建公众号子菜单
     */
    static public void createPostsChild(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, Urls.createPostsChildMessage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     */
    static public void createPostsUrl(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, Urls.createPostsChildUrl);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取公众号注册信息
     */
    static public void getGuideRegistInfo(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params, false, Urls.getGuideRegist);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取公司列表
     */
    static public void getReCompanyList(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, true, Urls.getReCompanyList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 获取公司消息列表
     */
    static public void getReMsgList(final Context context, final Listener listener, Hashtable<String, Object> params)  {
        newTask(context,listener, params,false, true, Urls.getReMsgList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 获取用户卡协议
     */
    static public void getCardUserAgree(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,true, false, Urls.getCardUserAgree);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 获取卡列表
     */
    static public void getCardKeyList(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,false, true, Urls.getCardKeyList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 添加卡
     */
    static public void getCardGrantKey(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,true, true, Urls.getCardGrantKey);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 收到的请求
     */
    static public void getCardReciveRequestList(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,false, true, Urls.getReciveRequestList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 授权记录
     */
    static public void getCardAuthLogList(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,false, true, Urls.getAuthLogList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 授权操作
     */
    static public void getCardAcceptRequest(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,true, true, Urls.getAcceptRequest);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 取消授权
     */
    static public void getCardRefundRequest(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,true, true, Urls.getRefundRequest);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 房间详情
     */
    static public void getCardCommodityList(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,false, true, Urls.getCardCommodityList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 可选房间列表
     */
    static public void getCardRoomList(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,false, true, Urls.getCardRoomList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 选择房间
     */
    static public void postCardSelectRoom(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params,true, true, Urls.postCardSelectRoom);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 授权或者取消授权的日志
     */
    static public void getCardRequestLogList(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getCardRequestLogList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params
     * 访问门禁
     */
    static public void getCardAccessControllConfig(final Context context , final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getCardAccessControllConfig);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 工作区  获取地址
     */
    static public void getWorkSpaceAddress(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context,listener, params, false, true, Urls.getWorkSpaceAddress);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 报修类型
     */
    static public void getRepairType(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context,listener, params, false, true, Urls.getRepairType);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 上班时间
     */
    static public void getRepairTime(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context,listener, params, false, true, Urls.getRepairTime);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 图片上传获取到7牛token
     */
    static public void getQiniuToken(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context,listener, params, false, true, Urls.getQiniuToken);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 格式化 数据 提交报修
     */
    static public void postRepairOrder(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context,listener, params, true, false, Urls.postRepairOrder);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 报修详情数据
     */
    static public void getRepairOrderDetail(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context,listener, params, false, true, Urls.postRepairOrderDetail);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 绑定 租赁合同
     */
    static public void postBindUserContract(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context,listener, params, true, true, Urls.postBindUserContract);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 取消报修
     */
    static public void postCancelRepariOrder(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, true, true, Urls.postRepairOrderCancel);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 报修列表
     */
    static public void getRepariOrderList(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, false, false, Urls.getRepairOrderList);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 意见反馈
     */
    static public void postFeedback(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, true, true, Urls.postFeedback);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 修改个人信息
     */
    static public void postUpdateUser(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, true, true, Urls.postUpdateUser);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 修改密码
     */
    static public void postUserPassword(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, true, true, Urls.postUserPassword);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 登录
     */
    static public void postLogin(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, true, true, Urls.postLogin);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 注册
     */
    static public void postRegist(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, true, true, Urls.postRegist);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 注册验证码
     */
    static public void postCaptcha(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, true, true, Urls.postCaptcha);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 注册验证验证码
     */
    static public void postCheckCaptcha(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, false, true, Urls.postCheckCaptcha);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 退出登录
     */
    static public void postLogout(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, true, true, Urls.postLogout);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 首页数据
     */
    static public void getHomePage(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, false, false, Urls.getHomePage);
    }

    /**
     * @param context context
     * @param listener  listener
     * @param params params
     * 资讯列表
     */
    static public void getInformationList(final Context context, final Listener listener, Hashtable<String, Object> params){
        newTask(context, listener, params, false, false, Urls.getInformationList);
    }

    /**
     * post数据
     * @param context Context
     * @param listener listener
     * @param params data
     * @param post true为POST，false为GET
     * @param url url
     */
    static private void newTask(final Context context, final Listener listener, Hashtable<String, Object> params, boolean post, String url) {
        // POST or GET, with the progress dialog shown and isShowError set.
        newTask(context,listener, params, post, true, url);
    }

    /**
     * post数据
     * @param context Context
     * @param listener listener
     * @param params data
     * @param post true为POST，false为GET
     * @param url url
     */
    static private void newTask(final Context context, final Listener listener, Hashtable<String, Object> params, boolean post, boolean showProgess, String url) {
        // Passes isShowError as true.
        newTask(context,listener, params, post, showProgess, url,true);
    }

    /**
     * get数据
     * @param context Context
     * @param listener listener
     * @param params data
     * @param url url
     */
    static private void newTask(final Context context, final Listener listener, Hashtable<String, Object> params, String url) {
        // This overload always sends a GET with no progress dialog and isShowError false. Wrappers
        // that call it do not POST, even for actions such as register or pay.
        newTask(context,listener, params, false, false, url, false);
    }

    /**
     * 请求数据
     * @param context Context
     * @param listener listener
     * @param params data
     * @param post post
     * @param showProgess show
     * @param url url
     * @param isShowError isShowError
     */
    static private void newTask(final Context context, final Listener listener, Hashtable<String, Object> params, boolean post, boolean showProgess, String url, final boolean isShowError) {
        // Without a network nothing is sent and no progress dialog is created. The listener gets
        // onError("") first, then onNetWorkError with the no-network text.
        if(!hasNetwork(context)){
            if(listener!=null){
                Activity mActivity = null;
                try {
                    if(context instanceof Activity) {
                        mActivity = (Activity) context;
                    }
                } catch (Exception ea) {
                    ea.printStackTrace();
                }
                // Callbacks are skipped when the context is an Activity that is finishing, so UI
                // code never runs against a closing screen. A non-Activity context, such as the
                // application, always gets the callbacks.
                if(mActivity==null||!mActivity.isFinishing()) {
                    listener.onError("");
                    listener.onNetWorkError(context.getString(R.string.err_no_network));
                }
            }
        }else{
            // A null params table is treated as an empty request, so callers may pass null.
            if(params==null){
                params = new Hashtable<String, Object>();
            }
            // Copies the caller's entries into a new table, so the public parameters added below
            // never end up in the caller's map. Hashtable rejects null keys and values, so any
            // null value in params throws NullPointerException here.
            Map<String, Object> parameters = new Hashtable<>();
            Iterator<String> it = params.keySet().iterator();
            while(it.hasNext()){
                String key = it.next();
                parameters.put(key, params.get(key));
            }
            // The dialog is created for every request but only shown when showProgess is set.
            // Every callback below dismisses it, so callers with progress off still pay for the
            // construction.
            final MProgress bp = new MProgress(context);
            if(showProgess) {
                bp.show();
            }
            // The public parameters are added after the caller's entries, so on a shared key the
            // public value wins.
            parameters.putAll(HeaderUtils.getPublicParameters(context, url));
            if(post){
                // POSTs go out as a JSON body only when the url contains one of these two base
                // addresses. Any other POST is sent through HttpPost instead. Both checks are
                // always evaluated because the operator is the non-short-circuit |.
                boolean isJson = url.contains(Urls.getNewCommunity()) | url.contains(Urls.getNewBusiness());
                if(isJson) {
                    // From here on, the request is handled asynchronously and newTask returns at
                    // once.
                    HttpLoader.HttpJson(context, url, parameters, new NashRxStringCallBack() {
                        @Override
                        public void onNext(Object tag, String response) {
                            if(bp!=null) {
                                bp.dismiss();
                            }
                            super.onNext(tag, response);
                            // If the body is not valid JSON, json stays null. processJSON then
                            // fails inside its own try and reports the generic load error through
                            // onError.
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Biz.processJSON(context, json, listener);
                        }

                        @Override
                        public void onError(Object tag, Throwable e) {
                            // Transport failures reach the listener only through onNetWorkError
                            // with the generic load-error text. onError is not called here, unlike
                            // the no-network path.
                            if(bp!=null) {
                                bp.dismiss();
                            }
                            Activity mActivity = null;
                            try {
                                if(context instanceof Activity) {
                                    mActivity = (Activity) context;
                                }
                            } catch (Exception ea) {
                                ea.printStackTrace();
                            }
                            if(listener != null&&(mActivity==null||!mActivity.isFinishing())) {
                                listener.onNetWorkError(context.getResources().getString(R.string.laoderror));
                            }
                            super.onError(tag, e);
                        }

                        @Override
                        public void onCancel(Object tag, Throwable e) {
                            if(bp!=null) {
                                bp.dismiss();
                            }
                            super.onCancel(tag, e);
                        }
                    });
                } else {
                    HttpLoader.HttpPost(context, url, parameters, new NashRxStringCallBack() {
                        @Override
                        public void onNext(Object tag, String response) {
                            if(bp!=null) {
                                bp.dismiss();
                            }
                            super.onNext(tag, response);
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Both success and server-side failure are decided by the "code" field
                            // in processJSON, not by the HTTP layer.
                            Biz.processJSON(context, json, listener);
                        }

                        @Override
                        public void onError(Object tag, Throwable e) {
                            if(bp!=null) {
                                bp.dismiss();
                            }
                            Activity mActivity = null;
                            try {
                                if(context instanceof Activity) {
                                    mActivity = (Activity) context;
                                }
                            } catch (Exception ea) {
                                ea.printStackTrace();
                            }
                            if(listener != null&&(mActivity==null||!mActivity.isFinishing())) {
                                listener.onNetWorkError(context.getResources().getString(R.string.laoderror));
                            }
                            super.onError(tag, e);
                        }

                        @Override
                        public void onCancel(Object tag, Throwable e) {
                            if(bp!=null) {
                                bp.dismiss();
                            }
                            super.onCancel(tag, e);
                        }
                    });
                }
            }else{
                // Every request that is not a POST goes out as a GET, with the parameters passed
                // to HttpGet.
                HttpLoader.HttpGet(context, url, parameters, new NashRxStringCallBack() {
                    @Override
                    public void onNext(Object tag, String response) {
                        // Unlike the POST branches, the superclass handler runs before the dialog
                        // is dismissed here.
                        super.onNext(tag, response);
                        if(bp!=null) {
                            bp.dismiss();
                        }
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Biz.processJSON(context, json, listener);
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        if(bp!=null) {
                            bp.dismiss();
                        }
                        Activity mActivity = null;
                        try {
                            if(context instanceof Activity) {
                                mActivity = (Activity) context;
                            }
                        } catch (Exception ea) {
                            ea.printStackTrace();
                        }
                        if(listener != null&&(mActivity==null||!mActivity.isFinishing())) {
                            listener.onNetWorkError(context.getResources().getString(R.string.laoderror));
                        }
                        super.onError(tag, e);
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {
                        if(bp!=null) {
                            bp.dismiss();
                        }
                        super.onCancel(tag, e);
                    }
                });
            }
        }
    }

    /**
     * @param context context
     * @param listener listener
     * @param params params
     * @param post post
     * @param showProgess progress
     * @param url url
     * @param isShowError show error
     */
    static private void newTaskOld(final Context context, final Listener listener, Hashtable<String, Object> params, boolean post, boolean showProgess, String url, final boolean isShowError) {
        // Older request path using MAsyncTask. Its success and failure handling differ from
        // newTask as described below.
        if(!hasNetwork(context)){
            if(listener!=null){
                listener.onError("");
                listener.onNetWorkError(context.getString(R.string.err_no_network));
            }
        }else{
            if(params==null){
                params = new Hashtable<String, Object>();
            }
            // 用户登录Token
            Config conf = Config.getInstance(context);
            // An unexpired token is sent as accessToken. Otherwise the current time in
            // milliseconds is sent in its place, so the field is always present. The raw token is
            // sent as "token" either way.
            if (!conf.tokenExpire()) {
                // These puts change the caller's own params table, because this path does not copy
                // it.
                params.put("accessToken", conf.getToken());
            } else {
                params.put("accessToken", "" + System.currentTimeMillis());
            }
            params.put("token", conf.getToken());
            new MAsyncTask(context, showProgess).setPost(post).run(new IAsyncTask(){
                @Override
                public void onSuccess(JSONObject json) {
                    Biz.processJSON(context, json, listener);
                }
                @Override
                public void onError(boolean canceled, String msg, JSONObject json){
                    // Cancellation is logged and reported through onError without a dialog. Other
                    // failures show a dialog only when isShowError is set.
                    if(canceled){
                        Biz.processCanceled(context, listener, msg);
                    }else {
                        if (isShowError) {
                            Biz.processError(context, listener, msg);
                        } else {
                            Biz.processErrorNumal(context, listener, msg);
                        }
                    }
                }
            }, url, params);
        }
    }

    /**
     * @param context context
     * @param listener listener
     * @param params params
     * @param url url
     */
    static private void newTaskOld(final Context context, final Listener listener, Hashtable<String, Object> params, String url) {
        // Same as the overload above, with MAsyncTask's default settings and failures always shown
        // in a dialog.
        if(!hasNetwork(context)){
            if(listener!=null){
                listener.onError("");
                listener.onNetWorkError(context.getString(R.string.err_no_network));
            }
        }else{
            if(params==null){
                params = new Hashtable<String, Object>();
            }
            // 用户登录Token
            Config conf = Config.getInstance(context);
            if (!conf.tokenExpire()) {
                params.put("accessToken", conf.getToken());
            } else {
                params.put("accessToken", "" + System.currentTimeMillis());
            }
            params.put("token", conf.getToken());
            new MAsyncTask(context).run(new IAsyncTask(){
                @Override
                public void onSuccess(JSONObject json) {
                    Biz.processJSON(context, json, listener);
                }
                @Override
                public void onError(boolean canceled, String msg, JSONObject json){
                    if(canceled){
                        Biz.processCanceled(context, listener, msg);
                    }else {
                        Biz.processError(context, listener, msg);
                    }
                }
            }, url, params);
        }
    }

    /**
     * ERROR
     * @param context context
     * @param listener listener
     * @param msg msg
     */
    static protected void processError(Context context, Listener listener, String msg){
        // The dialog is shown only when a listener exists, so a null listener suppresses both the
        // dialog and the callback.
        if(listener!=null){
            new NormalDialog(context).setMessage(msg).show();
            listener.onError(msg);
        }
    }

    /**
     * ERROR
     * @param context context
     * @param listener listener
     * @param msg msg
     */
    static protected void processErrorNumal(Context context, Listener listener, String msg){
        // Same as processError but without a dialog: the listener's onError is the only report.
        if(listener!=null){
            listener.onError(msg);
        }
    }

    /**
     * ERROR
     * @param context context
     * @param listener listener
     * @param msg msg
     **/
    static protected void processCanceled(Context context, Listener listener, String msg){
        // Cancellation is logged at error level and passed to onError as an ordinary error.
        if(listener!=null){
            Log.e("processCanceled", msg);
            listener.onError(msg);
        }
    }

    /**
     * JSON
     * @param context context
     * @param json json
     * @param listener listener
     */
    static protected void processJSON(final Context context, JSONObject json, final Listener listener) {
        // A null json, or a code that cannot be parsed as an integer, throws inside this try. The
        // catch then reports the generic load error through onError.
        try {
            boolean success = false;
            String code = json.optString("code", "");
            String msg ="";
            // Code "0" is the only success value. Codes 104, 105 and 106 get local message
            // strings. Any other code uses the server's "message", falling back to the load-error
            // text when that is empty.
            if("0".equals(code)){
                success = true;
            }else if("104".equals(code)){
                msg = context.getString(R.string.msg1);
            }else if("105".equals(code)){
                msg = context.getString(R.string.msg2);
            }else if("106".equals(code)){
                msg = context.getString(R.string.msg3);
            }else {
                msg = ""+json.optString("message", null);
                Log.i("", "遇到了错误，代码为：" + code + msg + context.getClass().getName());
                if(TextUtils.isEmpty(msg)){
                    msg = context.getString(R.string.laoderror);
                }
            }
            if(listener!=null){
                if(success){
                    // If "data" is missing, or is not a JSON object (an array, for example),
                    // onSuccess receives null, so listeners must handle a null object.
                    JSONObject object = json.optString("data", null)==null?null:json.optJSONObject("data");
                    Activity mActivity = null;
                    try {
                        if(context instanceof Activity) {
                            mActivity = (Activity) context;
                        }
                    } catch (Exception ea) {
                        ea.printStackTrace();
                    }
                    // Success is dropped silently when the Activity is finishing, which matches
                    // the error paths.
                    if(mActivity==null||!mActivity.isFinishing()) {
                        listener.onSuccess(object);
                    }
                }else{
                    boolean istoLogin = false;
                    // Sends the user to login for 104, 105 and 106, and for any numeric code whose
                    // value mod 10000 is 401. For example, "401" and "20401" both qualify, while
                    // "0010006" parses to 10006, which leaves 6. This check runs before the
                    // special codes below, and it throws on a non-numeric code, which falls into
                    // the catch.
                    if("104".equals(code)||"105".equals(code)||"106".equals(code)||(Integer.parseInt(code)%10000==401)){
                        istoLogin = true;
                    }
                    if(istoLogin){
                        // On a redirect to login, the listener gets no error callback. The message
                        // toast below is still shown.
                        ActivityStartUtils.startLoginActivity(context);
                    } else if ("0010006".equalsIgnoreCase(code)) {
                        // Offers to open registration with the stored phone number. The message is
                        // then cleared so no toast repeats it.
                        new NormalDialog(context).setMessage(msg).setShowCancel(true).setShowConfirm(true).setOnNormalDialogListener(new NormalDialog.OnNormalDialogListener() {
                            @Override
                            public void onCancel(Dialog dlg) {

                            }

                            @Override
                            public void onConfirm(Dialog dlg) {
                                ActivityStartUtils.startRegistActivity(context, GApp.TempPhone);
                            }
                        }).show();
                        // 需要经过特殊处理的错误码
                        // 确认后跳转到注册界面
                        msg = "";
                    } else if ("0010008".equalsIgnoreCase(code)) {
                        // 需要经过特殊处理的错误码，不回调监听，只提示
                    } else {
                        // Listener1 and Listener2 get their own callback, and the toast is
                        // suppressed. A plain Listener gets onError and the toast.
                        if (Listener1.class.isAssignableFrom(listener.getClass())) {
                            ((Listener1) listener).onErrorForScuess(msg);
                            msg = "";
                        } else if (Listener2.class.isAssignableFrom(listener.getClass())) {
                            ((Listener2) listener).onErrorForCode(msg, code);
                            msg = "";
                        } else {
                            listener.onError(msg);
                        }
                    }

                    // Code "0010008" reaches here with its message intact: it only toasts and
                    // never calls the listener.
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtils.showShortTost(context, msg);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("", ex.toString()+"解析JSON出错\n" + context.getClass().getName());
            String msg = context.getString(R.string.laoderror);
            if(listener!=null){
                listener.onError(msg);
            }
        }
    }

    /**
     * @param context context
     * @return Boolean
     */
    static public boolean hasNetwork1(Context context) {
        // Stricter check than hasNetwork. It is true only when background data is allowed and
        // Wi-Fi is connected, or when the mobile connection is UMTS and not roaming. Any other
        // mobile subtype returns false.
        boolean result = false;
        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null && mConnectivity.getBackgroundDataSetting()) {
            int netType = info.getType();
            int netSubtype = info.getSubtype();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                result = info.isConnected();
            } else if (netType == ConnectivityManager.TYPE_MOBILE && netSubtype == TelephonyManager.NETWORK_TYPE_UMTS && !mTelephony.isNetworkRoaming()) {
                result = info.isConnected();
            }
        }
        return result;
    }

    /**
     * @param context context
     * @return Boolean
     */
    static public boolean hasNetwork(Context context) {
        // True as soon as any network reports CONNECTED, whatever its type.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo networkINfo = cm.getActiveNetworkInfo();
                        // Side effect: the first time a check finds the active network is mobile,
                        // this shows a long toast and clears GApp.isWifiTip. Later checks
                        // therefore stay silent.
                        if(GApp.isWifiTip&&networkINfo!=null){
                            if (networkINfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                GApp.isWifiTip = false;
                                Toast.makeText(context, R.string.notwifi, Toast.LENGTH_LONG).show();
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param context context
     * @param listener listener
     * @param params params
     * 资讯详情
     */
    static public void getInformationDetail(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getInformationDetail);
    }

    /**
     * @param context context
     * @param listener listener
     * @param params params
     * 更新版本
     */
    static public void getUpVersion(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getUpdataVersion);
    }

    /**
     * @param context Context
     * @param listener listener
     * @param params params
     * 房间列表
     */
    static public void getRepariGrant(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getRepariGrant);
    }

    /**
     * @param context Context
     * @param listener listener
     * @param params params
     * 取消房间授权
     */
    static public void getCardCancelGrant(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, true, true, Urls.getCardCancelGrant);
    }

    /**
     * @param context Context
     * @param listener listener
     * @param params params
     * @param showProgess showprogress
     * 分享
     */
    static public void getHouseShare(final Context context, final Listener listener, Hashtable<String, Object> params, boolean showProgess) {
        // GET, with the progress dialog left to the caller.
        newTask(context,listener, params, false, showProgess, Urls.getHouseShare);
    }

    /**
     * @param context Context
     * @param listener listener
     * @param params params
     * 服务列表
     */
    static public void getServiceCityList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getServiceCityList);
    }

    /**
     * @param context Context
     * @param listener listener
     * @param params params
     * 关于提示
     */
    static public void getAboutTip(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getAboutTip);
    }

    /**
     * @param context Context
     * @param listener listener
     * @param params params
     * 余额 收入  明细
     */
    static public void getBalanceDeial(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getBalanceDeial);
    }

    /**
     * @param context Context
     * @param listener listener
     * @param params params
     * 钱包 数据
     */
    static public void getWalletDeial(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getWalletDeial);
    }

    /**
     * @param context Context
     * @param listener listener
     * @param params params
     * 充值  余额记录
     */
    static public void getRechargeDeial(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, false, Urls.getRechargeDeial);
    }

    /**
     * 创建订单
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getProductionOrder(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, true, true, Urls.getProductionOrder);
    }

    /**
     * 支付订单
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getPayOrder(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getPayOrder);
    }

    /**
     * 我的钱包信息
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getWalletlist(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getWalletlist);
    }

    /**
     * 检查是否设置支付密码
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getCheckPayPswd(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getCheckPayPswd);
    }

    /**
     * 检查登录的密码
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getCheckLoginVerifyPswd(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getCheckLoginVerifyPswd);
    }

    /**
     * 检查支付的密码
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getCheckPayVerifyPswd(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getCheckPayVerifyPswd);
    }

    /**
     * 修改支付密码
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getModifyPayPswd(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, true, true, Urls.getModifyPayPswd);
    }

    /**
     * 公司列表
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getNCompanyList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getNCompanyList);
    }

    /**
     * 获取我的公司
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getMeCompany(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getMeCompany);
    }

    /**
     * 获取工号的姓名
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getEmployeeList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getEmployeeList);
    }

    /**
     * 修改 员工工号
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getEmployeeCURD(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getEmployeeCURD);
    }

    /**
     * 绑定企业合同
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getBindEnterpriseContract(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, true, true, Urls.getBindEnterpriseContract);
    }

    /**
     * 提交员工信息
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getSaveCheckinPerson(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, true, true, Urls.getSaveCheckinPerson);
    }

    /**
     * 申请公司  列表
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getAplCompany(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getAplCompany);
    }

    /**
     * 退出公司
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getExitJoinCompany(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, false, true, Urls.getExitJoinCompany);
    }


    /**
     * 创建公司
     * @param context Context
     * @param listener listener
     * @param params params
     */
    static public void getCreateCompany(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context,listener, params, true, true, Urls.CompanyCreate);
    }

    /**
     * 获取行业列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getIndustryList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getIndustryList);
    }

    /**
     * 获取公司详情
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getCompanyDetail(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getCompanyDetail);
    }

    /**
     * 更新公司信息
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void updataCompanyDetail(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.updataCompanyDetail);
    }

    /**
     * 转让管理员
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void adminTransfer(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.adminTransfer);
    }


    /**
     * 公司首页搜索
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getSearchCompanyUser(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.searchCompanyUser);
    }

    /**
     * 获取我的公司状态
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getIsAplCompany(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getIsAplCompany);
    }

    /**
     * 认证绑定城市列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getBusinessCity(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getBusinessCity);
    }

    /**
     * 用户查询自身所属公司信息
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getCompanyInfoUserId(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getCompanyInfoUserId);
    }

    /**
     * 签到记录
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getCheckinRecordList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getCheckinRecordList);
    }

    /**
     * 获取会议列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getMettingList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getMeetingList);
    }

    /**
     * 检查每日免费的权益
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getCheckBinsPayAuthority(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getCheckBinsPayAuthority);
    }

    /**
     * 获取授权房间的时间详情
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getRepariGrantV2(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getRepariGrantV2);
    }

    /**
     * 获取收银台的订单详情
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getOrderInfoForCheckstanc(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getOrderInfoForCheckstanc);
    }

    /**
     * 获取订单的支付
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getPayOrderForOrder(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.getPayOrderForOrder);
    }

    /**
     * 获取会议详情
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getMettingDetail(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getMeetingDeatil);
    }

    /**
     * 获取会议详情可以预约的日期
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getMeettingBookDate(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getMeetingBookDate);
    }

    /**
     * 公司支付设置
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void companyPaySet(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.companyPaySet);
    }

    /**
     * 可以预约的时间列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getBookList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getBookList);
    }

    /**
     * 预约订单列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getMeetingOrderList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getMeetingOrderList);
    }

    /**
     * 获取预约时间段配置
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getMeetingPrice(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getMeetingPrice);
    }

    /**
     * 提交订单
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void submitOrder(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.submitOrder);
    }

    /**
     * 取消订单
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void cancelOrder(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.cancelOrder);
    }

    /**
     * 订单详情
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void orderDetail(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.orderDetail);
    }

    /**
     * 订单退款详情
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void refundDetail(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.refundDetail);
    }

    /**
     * 会议排序项列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void meetingSortList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getMeetingSortList);
    }

    /**
     * 会议筛选项列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void meetingScreenList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getMeetingScreenList);
    }

    /**
     * 会议提 醒
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void meetingRemind(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getMeetingRemind);
    }

    /**
     * 优惠券列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void myCouponList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getMyCouponList);
    }

    /**
     * 会员卡列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void myCardList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getMyCardList);
    }

    /**
     * 优惠券使用条例
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getCouponInstructions(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getCouponInstructions);
    }

    /**
     * 会员卡使用条例
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getCardInstructions(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getCardInstructions);
    }

    /**
     * 充值记录详情
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getChargeDetail(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.getChargeDetail);
    }

    /**
     * 绑定会员卡
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getBoundCard(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.getBoundCard);
    }

    /**
     * 我的合同列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getContractByUser(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getContractByUser);
    }

    /**
     * 设置页面tab
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getMeSettingTabs(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getMeSettingTabs);
    }

    /**
     * 会议订单提醒
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void upOrderConference(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, false, Urls.UpOrderConference);
    }

    /**
     * 获取钱包概览
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getWalletOverview(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getWalletOverview);
    }

    /**
     * 获取用户地址
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getUserAddress(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getUserAddress);
    }

    /**
     * 删除地址
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getDelUserAddress(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.getDelUserAddress);
    }

    /**
     * 创建地址
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getCreateUserAddress(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.getCreateUserAddress);
    }

    /**
     * 编辑地址
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getEditUserAddress(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.getEditUserAddress);
    }

    /**
     * 设置默认地址
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getDefautUserAddress(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, true, true, Urls.getDefautUserAddress);
    }

    /**
     * 获取商品列表
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getProductsList(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, false, Urls.getProductsList);
    }

    /**
     * 获取商品详情
     *
     * @param context  Context
     * @param listener listener
     * @param params   params
     */
    static public void getProductsDetail(final Context context, final Listener listener, Hashtable<String, Object> params) {
        newTask(context, listener, params, false, true, Urls.getProductsDetail);
    }

    /**
     * Base callback set. onError is used for server and parse failures, and onNetWorkError for no
     * network or transport failures. The no-network case calls both.
     */
    public interface Listener {
        void onSuccess(JSONObject object);
        void onError(String msg);
        void onNetWorkError(String msg);
    }

    /**
     * When the listener implements this interface, a non-success code that does not trigger the
     * login or special-code handling arrives here instead of onError, and no toast is shown.
     */
    public interface Listener1 extends Listener{
        void onErrorForScuess(String msg);
    }

    /**
     * Same as Listener1, but the callback also receives the raw code string. Listener1 is checked
     * first, so a listener implementing both only gets onErrorForScuess.
     */
    public interface Listener2 extends Listener{
        void onErrorForCode(String msg,String code);
    }

}
