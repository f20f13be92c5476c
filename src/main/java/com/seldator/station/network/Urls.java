/*
 * Central catalogue of server endpoint addresses. Most static fields join a base host from host()
 * with a fixed route, either a "/?r=controller/action" query or a REST path. host() takes the base
 * from the station.server system property when it is set, and otherwise from a built-in test or
 * production address chosen by isTest. All these fields are computed once, in textual order, while
 * the class is being initialised, so later changes to isTest or the property only reach direct
 * calls to the base-host methods. A separate group builds key-service URLs on demand from
 * httpCardUrl and apikey; these start empty, are filled by initCardDBoUrl from stored preferences,
 * and each builder returns an empty string until isCardHostExist sees both values present.
 */
package com.seldator.station.network;

import android.content.Context;
import android.text.TextUtils;

import com.seldator.station.Config;
import com.seldator.station.util.PreferencesUtil;

/**
 * Urls
 */

public class Urls {
    /**
     * 是否是测试
     */
    public static boolean isTest = false;
    /**
     * Mutable public flag; no address in this class depends on it, so changing it never alters a
     * built endpoint.
     */
    public static boolean isVideo = true;
    /**
     * Kept as a relative path string; nothing in this class adds a host or base directory in front
     * of it.
     */
    public static String videoPath = "video/v6.mp4";
    //////////////////////////////////////////////////////////////////////
    // Host
    //////////////////////////////////////////////////////////////////////

    // 设置了 JVM 属性 station.server（如 http://127.0.0.1:8080）时，主机换成该地址加上本主机的路径前缀
    private static String host(String prefix, String own) {
        // Read again on every call, but the endpoint fields call this only during class
        // initialisation. The property must therefore be set, for example with System.setProperty,
        // before Urls is first touched for it to reach those fields.
        String server = System.getProperty("station.server");
        return server == null || server.isEmpty() ? own : server + prefix;
    }

    /**
     * 获得通讯接口
     *
     * @return
     */
    public static String getCOMMUNITY() {
        // Base for the older "?r=" style community routes; test and production differ only in host
        // name and share port 8001 and the /community path. Assigning Urls.isTest is itself a
        // static field access, which initialises the class first. So every endpoint field is built
        // while isTest is still false, and only later direct calls to this method see true.
        return host("/community", isTest ? "http://v2test.roomnet.example:8001/community" : "http://v2.roomnet.example:8001/community");
    }

    /**
     * 获取商务接口
     *
     * @return
     */
    public static String getBUSINESS() {
        // Same scheme as getCOMMUNITY with the /business path. The wallet, order, commodity and
        // card fields below are built from it once, at class initialisation.
        return host("/business", isTest ? "http://v2test.roomnet.example:8001/business" : "http://v2.roomnet.example:8001/business");
    }

    /**
     * 获取网络分享
     */
    public static final String NETWORK_PRF = "http://share.roomnet.example/go.php?";

    /**
     * 获取了解更多的关于我们等接口
     */
    public static final String ABOUT = "http://www.deskhub.example/about.html";
    /**
     * 获得服务条款
     */
    public static final String AGREEMENT = "http://deskhub.example/agreement.html";

    /**
     * 获得发文协议
     */
    public static final String POSTSAGREEMTN = "http://deskhub.example/postAgreement.html";


    /**
     * 获得社区公约
     */
    public static final String PROCPUBLIC = "http://deskhub.example/communityAgreement.html";

    /**
     * 邀请码
     */
    public static final String constInviteCode = "96771879";

    /**
     * 获得分享头像
     */
    public static final String shareInviteFriendsUrl = "http://mobile.srv.officeapp.example/static/img/nsicon.png";


    /**
     * 获得分享红包
     */
    public static final String shareRedEnvUrl = "http://bucket1.cdn.example/server/hongbao/share/hongbao_default_share.jpg";

    //////////////////////////////////////////////////////////////////////
    // Login & Register
    //////////////////////////////////////////////////////////////////////

    /**
     * 获取手机号注册码
     */
    public static String GetRegisteCode = getCOMMUNITY() + "/?r=phone_account/getRegisteCode";

    /**
     * 获取找回密码的短信验证码
     */
    public static String getForgotCode = getCOMMUNITY() + "/?r=phone_account/getForgotCode";

    /**
     * 通过手机号注册账号
     */
    public static String register = getCOMMUNITY() + "/?r=phone_account/regist";

    /**
     * 校验注册码
     */
    public static String registerCode = getCOMMUNITY() + "/?r=phone_account/checkRegisteCode";

    /**
     * 重置密码
     */
    public static String resetPassword = getCOMMUNITY() + "/?r=phone_account/resetPassword";

    /**
     * 获取用户信息
     */
    public static String getUserProfile = getCOMMUNITY() + "/?r=phone_account/getUserProfile";
    /**
     * 获取其他人用户信息
     */
    public static String getOtherUserProfile = getCOMMUNITY() + "/?r=account/getUserProfile";

    /**
     * 登陆
     */
    public static String login = getCOMMUNITY() + "/?r=phone_account/login";

    /**
     * 初始化图片上传配置图
     */
    public static String initUploadConfig = getCOMMUNITY() + "/?r=app/initUploadConfig";
    /**
     * 获得图片
     */
    public static String getUploadByFormSecret = getCOMMUNITY() + "/?r=app/getUploadByFormSecret";

    /**
     * 获取兴趣标签
     */
    public static String getInterestTagList = getCOMMUNITY() + "/?r=interest_tag/getList";

    /**
     * 获取技能标签
     */
    public static String getSkillTagList = getCOMMUNITY() + "/?r=skill_tag/getList";
    /**
     * 创建兴趣标签
     */
    public static String createInterestTag = getCOMMUNITY() + "/?r=interest_tag/create";

    /**
     * 创建技能标签
     */
    public static String createSkillTag = getCOMMUNITY() + "/?r=skill_tag/create";

    /**
     * 更新标签组
     */
    public static String updateTagList = getCOMMUNITY() + "/?r=account/updateTagList";

    /**
     * 更新用户信息
     */
    public static String updateUserProfile = getCOMMUNITY() + "/?r=account/updateUserProfile";

    /**
     * 获取商业综合体
     */
    public static String getProjectList = getCOMMUNITY() + "/?r=app/getProjectListV2";

    /**
     * 获取社区列表
     */
    public static String getCommunityIndex = getCOMMUNITY() + "/?r=community/index";

    /**
     * 获取圈子列表
     */
    public static String getCommunitylist = getCOMMUNITY() + "/?r=community/getList";
    /**
     * 创建圈子
     */
    public static String createChannel = getCOMMUNITY() + "/?r=channel/create";
    /**
     * 删除圈子
     */
    public static String deleteChannel = getCOMMUNITY() + "/?r=channel/delete";

    /**
     * 举报content
     */
    public static String reportMessage = getCOMMUNITY() + "/?r=message/report";
    /**
     * 举报圈子
     */
    public static String reportChannel = getCOMMUNITY() + "/?r=channel/report";

    /**
     * 设置标为热帖
     */
    public static String setMessageHot = getCOMMUNITY() + "/?r=message/setHot";

    /**
     * 取消标位热帖
     */
    public static String setMessagCancelHot = getCOMMUNITY() + "/?r=message/cancleHot";
    /**
     * 获取讨论组
     */
    public static String getChannelList = getCOMMUNITY() + "/?r=channel/getList";
    /**
     * 获取讨论组详情
     */
    public static String getChannel = getCOMMUNITY() + "/?r=channel/get";

    /**
     * 发行讨论组内容
     */
    public static String IssueMessage = getCOMMUNITY() + "/?r=message/create";
    /**
     * 获得执行讨论组列表人
     */
    public static String getChannelMenList = getCOMMUNITY() + "/?r=channel/getUserList";
    /**
     * 删除讨论组成员
     */
    public static String deleteChannelMember = getCOMMUNITY() + "/?r=channel/deleteUser";
    /**
     * 获得讨论组数据
     */
    public static String getListByChannel = getCOMMUNITY() + "/?r=message/getListByChannel";
    /**
     * 获得时间线数据
     */
    public static String getTimelineList = getCOMMUNITY() + "/?r=message/getList";
    /**
     * 获得时间线分页数据
     */
    public static String getTimeLineListForPage = getCOMMUNITY() + "/?r=message/getListForPage";

    /**
     * 获得去新数据
     */
    public static String getListByNew = getCOMMUNITY() + "/?r=message/getListByNew";

    /**
     * 获得位置信息
     */
    public static String getListByLocation = getCOMMUNITY() + "/?r=message/getListByLocation";

    /**
     * 获得热贴
     */
    public static String getListByHot = getCOMMUNITY() + "/?r=message/getListByHot";

    /**
     * 获得消息详情
     */
    public static String getMessageInfo = getCOMMUNITY() + "/?r=message/get";

    /**
     * 执行评论
     */
    public static String setCommentMessage = getCOMMUNITY() + "/?r=message/comment";

    /**
     * 获得个人空间
     */
    public static String getListByUser = getCOMMUNITY() + "/?r=message/getListByUser";


    /**
     * 获得商品基础信息
     */
    public static String getCommodityBase = getBUSINESS() + "/?r=commodityBase/index";

    /**
     * 获得钱包信息
     */
    public static String getWallet = getBUSINESS() + "/?r=wallet/get";


    /*
    *获取API状态
    *
     */
    public static String getAPIState = getCOMMUNITY() + "/?r=app/getAPIState";
    /**
     * 获取公司信息列表
     */
    public static String getCropList = getCOMMUNITY() + "/?r=company/getList";

    /**
     * 修改密码
     */
    public static String updatePassword = getCOMMUNITY() + "/?r=phone_account/updatePassword";
    /**
     * 意见反馈
     */
    public static String feedback = getCOMMUNITY() + "/?r=app/feedback";

    /**
     * 获取版本信息
     */
    public static String getVersion = getCOMMUNITY() + "/?r=app/getVersion";
    /**
     * 获取公司信息列表
     */
    public static String getCompanyList = getCOMMUNITY() + "/?r=company/getList";
    /**
     * 更改公司信息
     */
    public static String updateCompany = getCOMMUNITY() + "/?r=company/update";

    /**
     * 更新地址
     */
    public static String saveAddress = getCOMMUNITY() + "/?r=account/saveAddress";

    /**
     * 获取company 下的用户
     */
    public static String getUserList = getCOMMUNITY() + "/?r=company/getUserList";

    /**
     * 获取商品列表
     */
    public static String getCommodityList = getBUSINESS() + "/?r=commodityBase/getList";
    /**
     * 获取商品详情
     */
    public static String getCommodity = getBUSINESS() + "/?r=commodityBase/get";


    /**
     * 创建订单
     */
    public static String createOrder = getBUSINESS() + "/?r=order/create";
    /**
     * 设置喜欢
     */
    public static String getLike = getCOMMUNITY() + "/?r=message/like";

    /**
     * 设置不关注
     */
    public static String setDisAttention = getCOMMUNITY() + "/?r=channel/disAttention";

    /**
     * 获得order详情
     */
    public static String getOrder = getBUSINESS() + "/?r=order/get";

    /**
     * 设置支付密码
     */
    public static String insertPayPassword = getBUSINESS() + "/?r=wallet/insertPayPassword";

    /**
     * 修改支付密码
     */
    public static String updatePayPassword = getBUSINESS() + "/?r=wallet/updatePayPassword";
    /**
     * 用户支付
     */
    public static String pay = getBUSINESS() + "/?r=wallet/pay";
    /**
     * 获得订单列表
     */
    public static String getOrderList = getBUSINESS() + "/?r=order/getListV2";
    /**
     * 设置公共Channel
     */
    public static String setPublicChannel = getCOMMUNITY() + "/?r=channel/setPublic";
    /**
     * 设置Private Channel
     */
    public static String setPrivateChannel = getCOMMUNITY() + "/?r=channel/setPrivate";
    /**
     * 修改Channel名字
     */
    public static String modifyChannelName = getCOMMUNITY() + "/?r=channel/updateChannelInfo";
    /**
     * 获得ImPhoto 信息
     */
    public static String getImPhoto = getCOMMUNITY() + "/?r=app/getImPhoto";
    /**
     * 获得充值列表
     */
    public static String getListForRechange = getBUSINESS() + "/?r=commodityBase/getListForRechange";
    /**
     * 更新用户推送信息
     */
    public static String updatePushInfo = getCOMMUNITY() + "/?r=account/updatePushInfo";
    /**
     * 获取钱包列表
     */
    public static String getWalletList = getBUSINESS() + "/?r=wallet/getList";
    /**
     * 获取推荐内容列表
     */
    public static String getContentRecommendationList = getCOMMUNITY() + "/?r=content_recommendation/getList";
    /**
     * 获取推荐用户内容列表
     */
    public static String getUserRecommendation = getCOMMUNITY() + "/?r=user_recommendation/getList";
    /**
     * 设置点赞
     */
    public static String setLikeOtherSpace = getCOMMUNITY() + "/?r=account/like";
    /**
     * 获得钱包评级
     */
    public static String getGrade = getBUSINESS() + "/?r=wallet/getGrade";

    /**
     * 获得圈子图标列表
     */
    public static String getIconList = getCOMMUNITY() + "/?r=channel/getIconList";

    /**
     * 重置支付密码验证
     */
    public static String resetPayPasswordRequest = getBUSINESS() + "/?r=wallet/resetPayPasswordRequest";

    /**
     * 重置支付密码
     */
    public static String resetPayPassword = getBUSINESS() + "/?r=wallet/resetPayPassword";

    /**
     * 删除消息
     */
    public static String deleteMessage = getCOMMUNITY() + "/?r=message/delete";

    /**
     * 删除评论
     */
    public static String deleteMessageComment = getCOMMUNITY() + "/?r=message/deleteComment";

    /**
     * 获得消息数量
     */
    public static String getNoticeCount = getCOMMUNITY() + "/?r=notice/index";

    /**
     * 获得消息列表
     */
    public static String getNoticeList = getCOMMUNITY() + "/?r=notice/getList";
    /**
     * 获得空间地址列表
     */
    public static String getSpaceLocationList = getCOMMUNITY() + "/?r=space/getList";

    /**
     * 获得客户端空间地址列表
     */
    public static String getSpaceLocationListByClient = getCOMMUNITY() + "/?r=space/getSpaceListByClient";

    /**
     * 获得红包样式的列表
     */
    public static String getRedEnvStyleList = getCOMMUNITY() + "/?r=hongbao/getStyleList";

    /**
     * 获得发红包列表
     */
    public static String getRedEnvSendList = getCOMMUNITY() + "/?r=hongbao/getSendHistoryList";

    /**
     * 获得收到的红包列表
     */
    public static String getRedEnvReciveList = getCOMMUNITY() + "/?r=hongbao/getReciveHistoryList";

    /**
     * 进入后的抢红包接口
     */
    public static String getRedEnvGrabItem = getCOMMUNITY() + "/?r=hongbao/grab";
    /**
     * 创建红包
     */
    public static String getRedEnvCreateList = getCOMMUNITY() + "/?r=hongbao/create";

    //////////////////////////////////////////////////////////////////////
    // 会员卡
    //////////////////////////////////////////////////////////////////////

    /**
     * 获得会员卡的详情
     */
    public static String getMemberCardSpec = getBUSINESS() + "/?r=app/getCardIllustrate";

    /**
     * 获得会员卡列表
     */
    public static String getMemberCardList = getBUSINESS() + "/?r=card/fetchBindCardList";

    /**
     * 绑定会员卡
     */
    public static String bindMemberCard = getBUSINESS() + "/?r=card/bind";

    //////////////////////////////////////////////////////////////////////
    // 分享内容
    //////////////////////////////////////////////////////////////////////

    /**
     * 获得分享的接口
     */
    public static String getShareInfo = getCOMMUNITY() + "/?r=app/getShareInfo";

    //////////////////////////////////////////////////////////////////////
    // 发文新的接口
    //////////////////////////////////////////////////////////////////////
    //2 点击发文夹，发新文件
    public static String createPostsMessage = getCOMMUNITY() + "/?r=postMessage/create";
    //2.点击一个文件夹，获得文件夹列  表，或者点击回退，获得文件夹列表。
    public static String getPostsChildMessage = getCOMMUNITY() + "/?r=postMessage/mutileGetResource";
    //10获得资源模块
    public static String getPostsFavoritesMessage = getCOMMUNITY() + "/?r=app/getFavoritesConfig";

    //11收藏
    public static String getPostsMessage = getCOMMUNITY() + "/?r=postMessage/get";
    //3.点击新建文件夹，创建文件夹
    public static String createPostsChildMessage = getCOMMUNITY() + "/?r=postMessage/mutileCreateResource";
    //3.在创建文件夹时，可以选择创建内链或者文件
    public static String createPostsChildUrl = getCOMMUNITY() + "/?r=url/create";
    //12q 批量获得对应商品价格
    public static String updateShoppingCartPrice = getBUSINESS() + "/?r=commodityBase/fetchCommodityPriceListByUser";
    //获得首页事先信息
    public static String getGuideRegist = getCOMMUNITY() + "/?r=app/getRegisteInfo";

    //获得公司的消息列表
    public static String getMessageListByCompany = getCOMMUNITY() + "/?r=message/getListByCompany";
    //获得消费列表
    public static String getFetchRechangeList = getBUSINESS() + "/?r=card/fetchRechangeList";
    //获得推荐公司列表
    public static String getReCompanyList = getCOMMUNITY() + "/?r=company/getReCompanyList";
    //获得推荐信息列表
    public static String getReMsgList = getCOMMUNITY() + "/?r=community/fetchReMsgList";
    //获得等级列表
    public static String getUserLevelList = getCOMMUNITY() + "/?r=app/getUserLevelList";
    //获得passport 列表
    public static String getBooyakaList = getBUSINESS() + "/?r=monthCard/getValidList";
    //获得passport 日志
    public static String getBooyakaInvalidList = getBUSINESS() + "/?r=monthCard/getOverdueList";

    //获得门禁卡
    //获得门禁卡 规则
    public static String getCardUserAgree = getCOMMUNITY() + "/?r=AccessControl/userAgree";
    //获得门禁卡 列表
    public static String getCardKeyList = getCOMMUNITY() + "/?r=AccessControl/getKeyList";
    //获得门禁卡 授予
    public static String getCardGrantKey = getCOMMUNITY() + "/?r=AccessControl/grant";
    //获得门禁卡 消息接受申请
    public static String getReciveRequestList = getCOMMUNITY() + "/?r=AccessControl/getReciveRequestList";
    //获得门禁卡 消息申请日志
    public static String getAuthLogList = getCOMMUNITY() + "/?r=AccessControl/getAuthLogList";
    //获得门禁卡 接受申请请求
    public static String getAcceptRequest = getCOMMUNITY() + "/?r=AccessControl/acceptRequest";
    //获得门禁卡 拒绝申请请求
    public static String getRefundRequest = getCOMMUNITY() + "/?r=AccessControl/refundRequest";
    //获得门禁卡 商品列表
    public static String getCardCommodityList = getCOMMUNITY() + "/?r=AccessControl/getCommodityList";
    //获得门禁卡 房间列表
    public static String getCardRoomList = getCOMMUNITY() + "/?r=AccessControl/getRoomList";
    //门禁卡 选择房间
    public static String postCardSelectRoom = getCOMMUNITY() + "/?r=account/selectRoom";
    //获得门禁卡 日志
    public static String getCardRequestLogList = getCOMMUNITY() + "/?r=AccessControl/getRequestLogList";
    //获得门禁卡 规则说明
    public static String getCardAccessControllConfig = getCOMMUNITY() + "/?r=app/getAccessControllConfig";
    //门禁卡 取消授予
    public static String getCardCancelGrant = getCOMMUNITY() + "/?r=AccessControl/cancleGrant";


    /**
     * KEY
     */
    public static String apikey = "";
    /**
     * apiAction
     */
    public static String apiAction = "/KeyService";
    /**
     * apiName
     */
    public static String apiName = "YOUR_API_NAME";
    /**
     * apiPswd
     */
    public static String apiPswd = "YOUR_API_PASSWORD";
    /**
     * 门禁服务地址
     */
    public static String httpCardUrl = "";


    /**
     * 从本地配置初始化门禁服务地址和key
     */
    public static void initCardDBoUrl(Context context) {

        // The host and app key come from stored preferences and may be null or empty.
        // TextUtils.isEmpty treats null and "" alike, so both are handled by the checks below.
        String host = PreferencesUtil.getCarddoboHost(context);
        // Read independently of the host, so one value can be present while the other is missing;
        // isCardHostExist then still reports false.
        String key = PreferencesUtil.getCarddoboAppKey(context);

        // Only a non-empty stored host replaces the current value. An empty preference therefore
        // leaves whatever httpCardUrl already held, which is "" on first use or a value set
        // earlier.
        if (!TextUtils.isEmpty(host)) {
            // Stored verbatim; the builders append "/KeyService/..." or "/LogService/..."
            // directly, so a host ending in "/" yields a double slash.
            httpCardUrl = host;
        }
        // Same rule as the host: a missing key keeps the previous apikey, and a key cannot be
        // cleared through this method.
        if (!TextUtils.isEmpty(key)) {
            // The key is later placed as a raw path segment in most key-service URLs, with no
            // encoding applied.
            apikey = key;
        }
    }

    /**
     * 获取员工钥匙列表
     *
     * @param mContext
     * @return
     */
    public static String getEmployeeKeysUrl(Context mContext) {
        // Must come after initCardDBoUrl, or after httpCardUrl and apikey are set directly; until
        // then this builder always yields "".
        if (isCardHostExist()) {
            return httpCardUrl + apiAction + "/GetEmployeeKeys/" + apikey + "/" + Config.getInstance(mContext).getUserPhone();
        } else {
            // An empty string, not null, signals that the key service is not configured, so
            // callers must check for "" before issuing a request.
            return "";
        }
    }

    /**
     * 获取原因列表
     *
     * @param mContext
     * @return
     */
    public static String getTempKeyReasonsUrl(Context mContext) {

        // Gated on both host and key because the key is part of the path.
        if (isCardHostExist()) {
            return httpCardUrl + apiAction + "/GetTempKeyReason/" + apikey;
        } else {
            // Same "" sentinel as the other key-service builders.
            return "";
        }
    }

    /**
     * 通过POST发送临时钥匙
     *
     * @param mContext
     * @return
     */
    public static String postTempKeySendUrl(Context mContext) {
        // Still requires apikey even though the resulting URL does not contain it; with a host but
        // no key this returns "".
        if (isCardHostExist()) {
            return httpCardUrl + apiAction + "/SendTempKeyByPost";
        } else {
            // Returned when either the host or the key is missing.
            return "";
        }
    }

    /**
     * 获取发送钥匙
     *
     * @param mContext
     * @return
     */
    public static String getTempKeySendUrl(Context mContext, String empId, String reaId) {
        // empId and reaId are appended as given, with no encoding. Java string concatenation turns
        // a null argument into the text "null" inside the path.
        if (isCardHostExist()) {
            return httpCardUrl + apiAction + "/SendTempKey/" + apikey + "/0/" + empId + "/"
                    + Config.getInstance(mContext).getUserPhone() + "/" + reaId;
        } else {
            // Empty sentinel, as in the other builders, when the service is not configured.
            return "";
        }
    }

    /**
     * 获取发送钥匙列表
     *
     * @param mContext
     * @return
     */
    public static String getTempKeySendListUrl(Context mContext, int PageIndex, int PageSize) {

        // Paging values are plain ints written in decimal, and no range check is applied here, so
        // zero or negative values pass through unchanged.
        if (isCardHostExist()) {
            return httpCardUrl + apiAction + "/GetTempKeyList/" + apikey + "/" + Config.getInstance(mContext).getUserPhone() + "/" + PageIndex + "/" + PageSize;
        } else {
            // Callers paging through results get "" on every page until the service is configured.
            return "";
        }
    }

    /**
     * 添加记录
     *
     * @param mContext
     * @return
     */
    public static String getAddOpenRecordUrl(Context mContext) {

        // Gated on the key as well, even though the log URL below does not contain it.
        if (isCardHostExist()) {

            return httpCardUrl + "/LogService/AddEmployeeKeyLogByPost";
        } else {
            // Returned when either httpCardUrl or apikey is empty.
            return "";
        }
    }


    /**
     * 检测是否存在端点，和key
     *
     * @return
     */
    public static boolean isCardHostExist() {

        // Both values are required. A null in either field, possible if other code assigns these
        // public fields directly, counts as missing, because TextUtils.isEmpty accepts null.
        if (!TextUtils.isEmpty(httpCardUrl) && !TextUtils.isEmpty(apikey)) {
            // True means every key-service builder above will return a non-empty URL.
            return true;
        }

        // Reached when either value is null or empty, which is the starting state before
        // initCardDBoUrl runs.
        return false;
    }


    //////////////////////////////////////////////////////////////////////
    // 报修服务
    //////////////////////////////////////////////////////////////////////

    /**
     * 地址列表
     */
    public static String getWorkSpaceAddress = getNewCommunity() + "/maintain/address/list";

    /**
     * 报修类型
     */
    public static String getRepairType = getNewCommunity() + "/maintain/dictionary/list";
    /**
     * 获取报修时间
     */
    public static String getRepairTime = getNewCommunity() + "/maintain/dateList";

    /**
     * 获取七牛上传token
     */
    public static String getQiniuToken = getNewCommunity() + "/qiniu/uptoken";

    //提交报修
    public static String postRepairOrder = getNewCommunity() + "/maintain/order";

    //报修详情
    public static String postRepairOrderDetail = getNewCommunity() + "/maintain/order/detail";

    //绑定合同
    public static String postBindUserContract = getNewCommunity() + "/userContract/bindUserContract";

    //取消报修订单
    public static String postRepairOrderCancel = getNewCommunity() + "/maintain/order/app/cancle";

    //获取报修订单列表
    public static String getRepairOrderList = getNewCommunity() + "/maintain/app/order/list";




    //////////////////////////////////////////////////////////////////////
    // 产品访问
    //////////////////////////////////////////////////////////////////////
    //新版社区接口地址
    public static String getNewCommunity() {
        return host("/mobile", isTest ? "http://mbs.qa.officeapp.example" : "https://mobile.officeapp.example");
    }

    //发送反馈
    public static final String postFeedback = getNewCommunity() + "/users/sendfeedback";

    /**
     * 新版账号接口地址
     */
    public static String getNewBusiness() {
        // Account, password, captcha and address-editing endpoints use this base. As with
        // getNewCommunity, the built-in hosts have no path, and an override adds "/auth".
        return host("/auth", isTest ? "http://sso.qa.officeapp.example" : "https://auth.officeapp.example");
    }

    /**
     * 更新用户信息
     */
    public static final String postUpdateUser = getNewBusiness() + "/user/updateUser";

    /**
     * 修改密码
     */
    public static final String postUserPassword = getNewBusiness() + "/user/password";

    /**
     * 用户登录
     */
    public static final String postLogin = getNewBusiness() + "/user/login";
    /**
     * 用户注册
     */
    public static final String postRegist = getNewBusiness() + "/user/register";

    /**
     * 图形验证码
     */
    public static final String postCaptcha = getNewBusiness() + "/captcha";

    /**
     * 检测验证码
     */
    public static final String postCheckCaptcha = getNewBusiness() + "/captcha/verify";
    /**
     * 用户退出
     */
    public static final String postLogout = getNewBusiness() + "/user/logout";

    /**
     * 首页
     */
    public static final String getHomePage = getNewCommunity() + "/app/homePage";

    /**
     * 信息列表
     */
    public static final String getInformationList = getNewCommunity() + "/app/cms/inforcmd/list";

    /**
     * 信息详情
     */
    public static final String getInformationDetail = getNewCommunity() + "/app/cms/release/info/detail";

    /**
     * 检查版本更新
     */
    public static final String getUpdataVersion = getNewCommunity() + "/users/validateversion";

    /**
     * 报修
     */
    public static final String getRepariGrant = getNewCommunity() + "/maintain";

    /**
     * 分享房子
     */
    public static final String getHouseShare = getNewCommunity() + "/house/getHouseById";


    /**
     * 服务城市
     */
    public static final String getServiceCityList = getNewCommunity() + "/enums/getEnumCityDistrictCirlcle";

    /**
     * 关于
     */
    public static final String getAboutTip = getNewCommunity() + "/aboutUs";

    /**
     * 款项明细
     */
    public static final String getBalanceDeial = getNewCommunity() + "/wallet/balance/details";
    /**
     * 钱包详情
     */
    public static final String getWalletDeial = getNewCommunity() + "/wallet";

    /**
     * 充值选项
     */
    public static final String getRechargeDeial = getNewCommunity() + "/wallet/rechargeOptions";


    /**
     * 创建order
     */
    public static final String getProductionOrder = getNewCommunity() + "/order/order";
    /**
     * 获得 order
     */
    public static final String getPayOrder = getNewCommunity() + "/order/pay";

    /**
     * 获得 Walletlist
     * 这个与  getBalanceDeial 重了
     */
    public static final String getWalletlist = getNewCommunity() + "/wallet/balance/details";


    /**
     * 获得 支付密码检测
     */
    public static final String getCheckPayPswd = getNewBusiness() + "/user/pay/password";

    /**
     * 获得账户登陆密码验证
     */
    public static final String getCheckLoginVerifyPswd = getNewBusiness() + "/user/password/verify";

    /**
     * 获得支付密码验证
     */
    public static final String getCheckPayVerifyPswd = getNewBusiness() + "/user/pay/password/verify";

    /**
     * 获得 支付密码修改
     */
    public static final String getModifyPayPswd = getNewBusiness() + "/user/pay/password";


    //获得公司
    public static final String getNCompanyList = getNewCommunity() + "/enterprise/list";
    //获取自己的公司
    public static final String getMeCompany = getNewCommunity() + "/enterprise/home";
    //获取公司员工列表
    public static final String getEmployeeList = getNewCommunity() + "/enterprise/member";
    //增删员工
    public static final String getEmployeeCURD = getNewCommunity() + "/enterprise/member/agreeordel";
    //绑定合同
    public static final String getBindEnterpriseContract = getNewCommunity() + "/enterprise/bindEnterpriseContract";
    //活动入住登记
    public static final String getSaveCheckinPerson = getNewCommunity() + "/enterprise/contract/registration";
    //申请加入公司
    public static final String getAplCompany = getNewCommunity() + "/enterprise/add";
    //退出公司
    public static final String getExitJoinCompany = getNewCommunity() + "/enterprise/member/deletebyself";
    //创建公司
    public static final String CompanyCreate = getNewCommunity() + "/enterprise/create";
    //行业列表
    public static final String getIndustryList = getNewCommunity() + "/enterprise/industry/list";
    //公司详情
    public static final String getCompanyDetail = getNewCommunity() + "/admin/enterprise/enterpriseInfo";
    //是否已申请加入公司
    public static final String getIsAplCompany = getNewCommunity() + "/enterprise/applyed";
    //更新公司详情
    public static final String updataCompanyDetail = getNewCommunity() + "/enterprise/update";
    //公司转让
    public static final String adminTransfer = getNewCommunity() + "/enterprise/admin/transfer";
    //按手机号搜索公司成员
    public static final String searchCompanyUser = getNewCommunity() + "/enterprise/member/phone";


    //城市列表
    public static final String getBusinessCity = getNewCommunity() + "/city/businesscity";
    //会议室列表
    public static final String getMeetingList = getNewCommunity() + "/meetingroom/cityid";
    //会议室Byid
    public static final String getMeetingDeatil = getNewCommunity() + "/meetingroom/id";
    //预定信息
    public static final String getMeetingBookDate = getNewCommunity() + "/meetingroom/bookingdate";

    //公司的信息
    public static final String getCompanyInfoUserId = getNewCommunity() + "/enterprise/detail";
    //入住登记记录
    public static final String getCheckinRecordList = getNewCommunity() + "/enterprise/contract/log";
    //支付权限检查
    public static final String getCheckBinsPayAuthority = getNewCommunity() + "/enterprise/payment/authority";

    //报修 v2
    public static final String getRepariGrantV2 = getNewCommunity() + "/maintain/v2";

    //获得支付信息
    public static final String getOrderInfoForCheckstanc = getNewCommunity() + "/order/payInfo";
    //支付订单
    public static final String getPayOrderForOrder = getNewCommunity() + "/pay";
    //设置公司支付
    public static final String companyPaySet = getNewCommunity() + "/enterprise/admin/payoauth";
    //根据会议室id和时间找到订单。
    public static final String getBookList = getNewCommunity() + "/meetingroom/id/usedDate";
    //根据状态获得订单列表
    public static final String getMeetingOrderList = getNewCommunity() + "/mine/order";
    //获取价格段
    public static final String getMeetingPrice = getNewCommunity() + "/meetingroom/timeinterval";
    //提交订单
    public static final String submitOrder = getNewCommunity() + "/order/order";
    //取消订单
    public static final String cancelOrder = getNewCommunity() + "/mine/order/id";
    //订单详情
    public static final String orderDetail = getNewCommunity() + "/mine/order/id";
    //退款详情
    public static final String refundDetail = getNewCommunity() + "/mine/order/refundSlipId";
    //获取会议排序列表
    public static final String getMeetingSortList = getNewCommunity() + "/meetingroom/sortlist";
    //获取会议室位置筛选列表
    public static final String getMeetingScreenList = getNewCommunity() + "/meetingroom/positionList";
    //获取会议推送提醒开关状态
    public static final String getMeetingRemind = getNewCommunity() + "/meetingRemindList";
    //获取优惠券列表
    public static final String getMyCouponList = getNewCommunity() + "/coupon/list";
    //获取卡券(金额券，次数券)
    public static final String getMyCardList = getNewCommunity() + "/nashcard/list";
    //获取优惠券使用说明
    public static final String getCouponInstructions = getNewCommunity() + "/coupon/instructions";
    //获取卡券使用说明
    public static final String getCardInstructions = getNewCommunity() + "/nashcard/instructions";
    //获取充值
    public static final String getChargeDetail = getNewCommunity() + "/products/chargeDetail";
    //绑定卡券 getBoundCard
    public static final String getBoundCard = getNewCommunity() + "/nashcard/binding";

    //根据用户手机号查询用户合同列表
    public static final String getContractByUser = getCRM() + "/app/findContractByUser";

    //获取设置列表
    public static final String getMeSettingTabs = getNewCommunity() + "/settings";

    //会议室订单创建
    public static final String UpOrderConference = getNewCommunity() + "/order/conference";

    //我的钱包概要信息
    public static final String getWalletOverview = getNewCommunity() + "/wallet/overview";
    //获取用户地址
    //地址列表
    public static final String getUserAddress = getNewCommunity() + "/user/addresses";
    //删除用户地址
    public static final String getDelUserAddress = getNewBusiness() + "/user/addresses/delete";

    //创建用户地址
    public static final String getCreateUserAddress = getNewBusiness() + "/user/addresses";
    //修改用户地址
    public static final String getEditUserAddress = getNewBusiness() + "/user/addresses/update";
    //设置默认地址
    public static final String getDefautUserAddress = getNewBusiness() + "/user/addresses/default";

    //获取商品列表
    public static final String getProductsList = getNewCommunity() + "/products";
    //获取商品详情
    public static final String getProductsDetail = getNewCommunity() + "/products/detail";

    //合同服务地址
    public static String getCRM(){
        return host("/crm", isTest?"http://contract.qa.officeapp.example/api":"http://contract.srv.officeapp.example/api");
    }

}
