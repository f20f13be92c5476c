/*
 * Shows the user's company page and switches it between five states: not joined, apply to join,
 * application pending, member, and admin. On create it either loads the company passed in the
 * intent extra "obj" through updateBundleStatus and coverTypeForListObj, or loads the user's own
 * company through getMeCompanyInfo and coverTypeForObj. Both paths store the result in
 * companyInfoType, inflate the company layout with initViewsForJoin, then call updateUIOfType with
 * one of the state constants. The click handlers read the shared companyInfoType. EventBus events
 * reload the page or close it.
 */
package com.seldator.station.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seldator.station.R;
import com.seldator.station.eventbus.CompanyCreateEvent;
import com.seldator.station.eventbus.CompanyUpdataEvent;
import com.seldator.station.eventbus.TransferEvent;
import com.seldator.station.model.CompanyInfoType;
import com.seldator.station.model.CompanyType;
import com.seldator.station.model.User;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ActivityStartUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.CommonDialog;
import com.seldator.station.view.NothingView;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/** 空间公司信息 */
public class CompanyInfoActivity extends GActivity {
    /** 未加入公司,去加入公司 */
    public static final int JOIN_NOT = 1;
    /** 已加入,查看公司 */
    public static final int JOIN_BNIS = 2;
    /** 申请加入正在审核 */
    public static final int JOIN_BNIS_DOING = 3;
    /** 公司管理员状态 */
    public static final int CREATE_BNIS = 4;
    /** 申请加入未开始 */
    public static final int JOIN_BNIS_NO = 5;

    /**
     * In the company layout a click here runs checkAplStatus. It is visible only in the
     * JOIN_BNIS_NO state.
     */
    private LinearLayout llApplyCompany; // 去加入公司
    private LinearLayout llApplyCompanyChecking; // 公司正在审核中
    private TextView tvFName; // 全称
    private TextView tvSName; // 简称
    private TextView tvBnsDesc; // 公司描述
    private LinearLayout llBnsNum; // 成员列表
    private TextView tvNumPers; // 公司成员
    /**
     * llManage1 is shown for members and admins, llManage2 only for admins.
     */
    private LinearLayout llManage1;
    private LinearLayout llManage2;
    private TextView tvBnsInfo; // 公司信息
    private TextView tvOnRepare; // 在线报修
    private TextView tvCheckHome; // 空间签到
    private TextView tvVersion;
    private TextView tvBnsWallet; // 公司钱包
    private ImageView ivHeader;
    private Button btnExistAction; // 退出公司
    private ImageView ivMoreDesc;
    private NothingView nvEmpty;
    private ScrollView svDiv;

    /**
     * Null until a server response has been parsed. Click handlers check it before using the
     * enterprise id or status.
     */
    private CompanyInfoType companyInfoType;
    private User user = null;
    private ImageView ivEmplArroaw;
    /**
     * Expanded state of the description. It starts false, so the first click on rlMoreDiv removes
     * the line limit.
     */
    private boolean isOpen;
    /**
     * Bound in initViewsForJoin to the same view id as vBtmLine3. The profile check at the end of
     * updateUIOfType therefore sets that line's visibility last.
     */
    private View vLineBsTop;
    /**
     * Shown only in the admin state when CompanyInfoType.isNotice() is true, and cleared when the
     * admin opens the member list.
     */
    private View vRedPoint;// 红点
    private View vBtmLine1;// 下滑线1
    private View vBtmLine3;// 下滑线3
    private View vBtmLine;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initAction();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the bus would keep delivering events
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initAction() {
        // Optional extra. When it is present, the page loads that company's relation to the user
        // by id instead of the user's own company.
        CompanyType obj = (CompanyType) getIntent().getSerializableExtra("obj");

        if (obj != null) {
            updateBundleStatus(obj.getId());
        } else {
            getMeCompanyInfo();
        }
    }

    // 有公司(加入的或者管理员)
    private void initViewsForJoin() {
        // Re-inflates the whole layout on every load and rebinds every view field. It must run
        // before updateUIOfType, which writes to these fields after its state switch.
        setContentView(R.layout.activity_company_home);
        // 公司详情
        setNavigationTitle(getString(R.string.me_bns_tip),"");
        nvEmpty = (NothingView) findViewById(R.id.nvEmpty);
        svDiv = (ScrollView) findViewById(R.id.svDiv);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        tvSName = (TextView) findViewById(R.id.tvSName);
        tvFName = (TextView) findViewById(R.id.tvFName);
        vBtmLine = findViewById(R.id.vBtmLine);
        vBtmLine1 = findViewById(R.id.vBtmLine1);
        vBtmLine3 = findViewById(R.id.vBtmLine3);
        vLineBsTop = findViewById(R.id.vBtmLine3);
        vRedPoint = findViewById(R.id.vRedPoint);

        ivEmplArroaw = (ImageView) findViewById(R.id.ivEmplArroaw);
        // 去加入公司
        llApplyCompany = (LinearLayout) findViewById(R.id.llApplyCompany);
        // Tapping the apply row asks the server whether the user may apply, and reacts to the
        // answer in checkAplStatus.
        llApplyCompany.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                checkAplStatus();
            }
        });
        // 审核正在进行中
        llApplyCompanyChecking = (LinearLayout) findViewById(R.id.llApplyCompanyChecking);
        llApplyCompanyChecking.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        // 公司简介
        tvBnsDesc = (TextView) findViewById(R.id.tvBnsDesc);
        // 公司成员
        llBnsNum = (LinearLayout) findViewById(R.id.llBnsNum);
        llBnsNum.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (companyInfoType != null) {
                    // The value 0 equals View.VISIBLE. Only showViewUIForAdmin makes the arrow
                    // visible, so for other states this row ignores clicks.
                    if (ivEmplArroaw.getVisibility() == 0) { // 管理员

                        // A status of 1 blocks navigation and shows the server's status message
                        // instead. The same gate guards the other entries on this page.
                        if (companyInfoType.getStatus() == 1) {
                            ToastUtils.showShortTost(mContext, companyInfoType.getStatusMessage());
                        } else {
                            // Clears the red point before leaving. The flag tells the member
                            // screen whether new members are waiting.
                            showRedPoint(false);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", companyInfoType.getEnterpriseId()); // 公司企业ID
                            bundle.putBoolean("flag", companyInfoType.isNotice()); // 是否有增加成员
                            ActivityStartUtils.startActivity(mContext, CompanyEmployeeMnsActivity
                                    .class, bundle);
                        }
                    }
                } else {
                    ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
                }
            }
        });
        tvNumPers = (TextView) findViewById(R.id.tvNumPers);
        llManage1 = (LinearLayout) findViewById(R.id.llManage1);

        llManage2 = (LinearLayout) findViewById(R.id.llManage2);

        // 公司信息
        tvBnsInfo = (TextView) findViewById(R.id.tvBnsInfo);
        tvBnsInfo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (companyInfoType != null) {
                    if (companyInfoType.getStatus() == 1) {
                        ToastUtils.showShortTost(mContext, companyInfoType.getStatusMessage());
                    } else {
                        // Passes the admin flag, so the info screen receives whether the user is
                        // an admin.
                        ActivityStartUtils.startCompanyMsgActivity(mContext, companyInfoType
                                .isAdmin(), companyInfoType.getEnterpriseId());
                    }
                } else {
                    ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
                }
            }
        });
        // 在线报修
        tvOnRepare = (TextView) findViewById(R.id.tvOnRepare);
        tvOnRepare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (companyInfoType != null) {
                    if (companyInfoType.getStatus() == 1) {
                        ToastUtils.showShortTost(mContext, companyInfoType.getStatusMessage());
                    } else {
                        // Opens online repair without passing the enterprise id.
                        JumpPageUtils.jumpOnlineRepairAction(mContext);
                    }
                } else {
                    ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
                }
            }
        });

        // 空间签到
        tvCheckHome = (TextView) findViewById(R.id.tvCheckHome);
        tvCheckHome.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same status gate as the other entries. Any other status opens check-in for the
                // current enterprise id.
                if (companyInfoType.getStatus() == 1) {
                    ToastUtils.showShortTost(mContext, companyInfoType.getStatusMessage());
                } else {
                    if (companyInfoType != null) {
                        ActivityStartUtils.startCheckInActivity(mContext, companyInfoType
                                .getEnterpriseId());
                    } else {
                        ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
                    }
                }
            }
        });
        // 公司钱包
        tvBnsWallet = (TextView) findViewById(R.id.tvBnsWallet);
        tvBnsWallet.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same status gate. Any other status opens the company wallet for the enterprise
                // id.
                if (companyInfoType.getStatus() == 1) {
                    ToastUtils.showShortTost(mContext, companyInfoType.getStatusMessage());
                } else {
                    if (companyInfoType != null) {
                        ActivityStartUtils.startCompanyBag(mContext, companyInfoType
                                .getEnterpriseId());
                    } else {
                        ToastUtils.showShortTost(mContext, R.string.get_bns_wallet_err);
                    }
                }
            }
        });

        // 退出企业
        btnExistAction = (Button) findViewById(R.id.btnExistAction);
        btnExistAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Leaving the company always goes through a confirm dialog first.
                showExitCompanyDialog();
            }
        });

        ivMoreDesc = (ImageView) findViewById(R.id.ivMoreDesc);
        findViewById(R.id.rlMoreDiv).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Toggles between an unlimited line count and two lines, and swaps the arrow icon
                // to match. For example: closed, click, open with the up icon; click again, two
                // lines with the down icon.
                isOpen = !isOpen;
                if (isOpen) {
                    tvBnsDesc.setMaxLines(Integer.MAX_VALUE);
                    ivMoreDesc.setImageResource(R.mipmap.icon_more_text_up);
                } else {
                    tvBnsDesc.setMaxLines(2);
                    ivMoreDesc.setImageResource(R.mipmap.icon_more_text_down);
                }
            }
        });
    }

    /**
     * The error layout is used only for the empty view in nvEmpty.
     */
    private void initViewForError() {
        // 公司详情
        setContentView(R.layout.activity_error_ui);
        setNavigationTitle(getString(R.string.me_bns_tip),"");
        nvEmpty = (NothingView) findViewById(R.id.nvEmpty);
    }

    // 没有加入企业
    private void showViewsForNothin() {
        // Replaces the current layout with the no-company layout. Its apply row opens company
        // selection rather than running checkAplStatus.
        setContentView(R.layout.activity_company_nothin);
        setNavigationTitle(getString(R.string.my_bns_tip),"");
        findViewById(R.id.llApplyCompany).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityStartUtils.startCompanySelectActivity(mContext);
            }
        });
    }

    // 已加入
    private void showViewUIForJoin() {
        // Member state: the exit button and the first management block are visible, and the apply
        // rows and admin block are hidden.
        btnExistAction.setVisibility(View.VISIBLE);
        llApplyCompany.setVisibility(View.GONE);
        llApplyCompanyChecking.setVisibility(View.GONE);

        llManage1.setVisibility(View.VISIBLE);
        vBtmLine3.setVisibility(View.VISIBLE);
        vBtmLine1.setVisibility(View.VISIBLE);
        llManage2.setVisibility(View.GONE);
        vBtmLine.setVisibility(View.GONE);

        // INVISIBLE keeps the arrow's space in the layout while turning off the member-list click,
        // which checks for VISIBLE.
        ivEmplArroaw.setVisibility(View.INVISIBLE);
    }

    // 申请加入中
    private void showViewUIForJoinDoing() {
        // Pending state: only the "under review" row is shown, and every management block and the
        // exit button are hidden.
        btnExistAction.setVisibility(View.GONE);
        llApplyCompany.setVisibility(View.GONE);
        llApplyCompanyChecking.setVisibility(View.VISIBLE);

        llManage1.setVisibility(View.GONE);
        vBtmLine3.setVisibility(View.GONE);
        vBtmLine1.setVisibility(View.GONE);
        llManage2.setVisibility(View.GONE);
        vBtmLine.setVisibility(View.GONE);

        ivEmplArroaw.setVisibility(View.INVISIBLE);
    }

    // 去加入
    private void showViewUIForJoinDo() {
        // Apply state: only the apply row is shown. Tapping it leads to checkAplStatus.
        btnExistAction.setVisibility(View.GONE);
        llApplyCompany.setVisibility(View.VISIBLE);
        llApplyCompanyChecking.setVisibility(View.GONE);

        llManage1.setVisibility(View.GONE);
        vBtmLine3.setVisibility(View.GONE);
        vBtmLine1.setVisibility(View.GONE);
        llManage2.setVisibility(View.GONE);
        vBtmLine.setVisibility(View.GONE);

        ivEmplArroaw.setVisibility(View.INVISIBLE);
    }

    // 管理员
    private void showViewUIForAdmin() {
        // The second string resource gives the navigation bar a right-hand button, which is
        // handled in onClickNavigationBtnAction.
        setNavigationTitle(R.string.my_bns_tip, R.string.my_bns__set_tip);

        // Admins get both management blocks and the visible arrow, but no exit button.
        btnExistAction.setVisibility(View.GONE);
        llApplyCompany.setVisibility(View.GONE);
        llApplyCompanyChecking.setVisibility(View.GONE);

        llManage1.setVisibility(View.VISIBLE);

        vBtmLine1.setVisibility(View.VISIBLE);

        vBtmLine3.setVisibility(View.VISIBLE);
        llManage2.setVisibility(View.VISIBLE);
        vBtmLine.setVisibility(View.VISIBLE);
        ivEmplArroaw.setVisibility(View.VISIBLE);
    }

    /**
     * Opens company settings with the enterprise id and admin flag. It is subject to the same null
     * and status-1 gates as the other entries.
     */
    @Override protected void onClickNavigationBtnAction(View v) {
        // 公司设置
        if (companyInfoType != null) {
            if (companyInfoType.getStatus() == 1) {
                ToastUtils.showShortTost(mContext, companyInfoType.getStatusMessage());
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("id", companyInfoType.getEnterpriseId());
                bundle.putBoolean("isAdmin", companyInfoType.isAdmin());
                // Passes -1 as the second argument to the start helper along with the settings
                // bundle.
                ActivityStartUtils.startActivity(mContext, -1, CompanySetActivity.class, bundle);
            }
        } else {
            ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
        }
    }

    private void getMeCompanyInfo() {
        Hashtable<String, Object> params = new Hashtable<>();
        // Sends an empty parameter table. The response is the user's own company.
        Biz.getMeCompany(CompanyInfoActivity.this, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // fastjson maps the whole response object onto CompanyInfoType.
                CompanyInfoType pageType = JSON.parseObject(json.toString(), CompanyInfoType.class);
                coverTypeForObj(pageType);
            }

            @Override
            public void onError(String msg) {
                // Any server error replaces the page with the error layout. A network error also
                // shows its message first.
                checkShowNoUI();
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
                checkShowNoUI();
            }
        }, params);
    }

    /**
     * initViewForError must run first so that nvEmpty refers to the view in the error layout
     * rather than a stale one.
     */
    private void checkShowNoUI() {
        initViewForError();
        nvEmpty.setImg(R.mipmap.empty_record);
        nvEmpty.setBtnVisible(View.GONE);
        nvEmpty.setMsg("加载数据错误");
        nvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a CompanyInfoType from the CompanyType returned for a given enterprise. Only id,
     * names, member count, profile, admin flag and logo are copied. Status, status message and
     * notice flag keep whatever a new CompanyInfoType holds.
     */
    private void coverTypeForListObj(CompanyType obj) {
        if (obj == null) {
            checkShowNoUI();
        } else {
            // 有公司
            initViewsForJoin();
            CompanyInfoType item = new CompanyInfoType();
            item.setEnterpriseId(obj.getId());
            item.setShortName(obj.getShortName());
            item.setFullName(obj.getFullName());
            item.setPeopleNumber(obj.getPeopleNumber());
            item.setProfile(obj.getProfile());
            item.setIsAdmin(obj.isAdmin());
            item.setLogo(obj.getLogo());

            companyInfoType = item;

            // The admin flag is checked before the id, so an admin always gets CREATE_BNIS
            // whatever the id or apply status.
            if (obj.isAdmin()) { // 管理员
                updateUIOfType(CREATE_BNIS, item);
            } else {
                // A null or non-numeric id throws NumberFormatException here.
                int eid = Integer.parseInt(obj.getId()); // 公司ID
                if (eid <= 0) { // 未加入

                    updateUIOfType(JOIN_NOT, item);
                } else {
                    // Apply status mapping: "1" gives pending, "2" gives member, "3" gives apply,
                    // and any other number gives the no-company layout. For example, id "12" with
                    // applyStatus "2" selects JOIN_BNIS.
                    int cStatus = Integer.parseInt(obj.getApplyStatus());
                    if (cStatus == 1) { // 申请加入中
                        updateUIOfType(JOIN_BNIS_DOING, item);
                    } else if (cStatus == 2) { // 已加入
                        updateUIOfType(JOIN_BNIS, item);
                    } else if (cStatus == 3) { // 去加入
                        updateUIOfType(JOIN_BNIS_NO, item);
                    } else {
                        updateUIOfType(JOIN_NOT, item);
                    }
                }
            }
        }
    }

    /**
     * Handles the user's own company. There is no apply status on this path, so it only selects
     * JOIN_NOT, CREATE_BNIS or JOIN_BNIS.
     */
    private void coverTypeForObj(CompanyInfoType obj) {
        if (obj == null) {
            checkShowNoUI();
        } else {
            // Stored before the layout is built, so handlers attached in initViewsForJoin see the
            // new data.
            companyInfoType = obj;

            // 有公司
            initViewsForJoin();

            int eid = Integer.parseInt(obj.getEnterpriseId()); // 公司ID

            // The id is checked before the admin flag. For example, "0" gives the no-company
            // layout, and "15" with isAdmin true gives the admin state.
            if (eid <= 0) { // 未加入
                updateUIOfType(JOIN_NOT, obj);
            } else {
                if (obj.isAdmin()) { // 管理员
                    updateUIOfType(CREATE_BNIS, obj);
                } else {
                    updateUIOfType(JOIN_BNIS, obj);
                }
            }
        }
    }

    /**
     * Applies one state constant, then fills the header, names, description and member count from
     * obj. A type with no matching case skips the visibility changes but still fills the text.
     */
    private void updateUIOfType(int type, CompanyInfoType obj) {
        if (obj == null) {
            checkShowNoUI();
        } else {
            switch (type) {
                case JOIN_NOT:// 未加入
                    // Swaps to the no-company layout. The fields written after the switch still
                    // point at views of the company layout inflated just before.
                    showViewsForNothin();
                    break;
                case JOIN_BNIS:// 已加入
                    showViewUIForJoin();
                    break;
                case JOIN_BNIS_DOING:// 申请中
                    showViewUIForJoinDoing();
                    break;
                case CREATE_BNIS:// 管理员
                    showViewUIForAdmin();
                    // The red point follows the server's notice flag, and appears only in the
                    // admin state.
                    if (obj.isNotice()) {
                        showRedPoint(true);
                    } else {
                        showRedPoint(false);
                    }
                    break;
                case JOIN_BNIS_NO:// 未加入
                    showViewUIForJoinDo();
                    break;
            }
            // Runs after the state methods, so the profile check decides the visibility of the
            // description, the more arrow and vLineBsTop.
            if (TextUtils.isEmpty(obj.getProfile())) {
                vLineBsTop.setVisibility(View.INVISIBLE);
                tvBnsDesc.setVisibility(View.GONE);
                ivMoreDesc.setVisibility(View.GONE);
            } else {
                vLineBsTop.setVisibility(View.VISIBLE);
                tvBnsDesc.setVisibility(View.VISIBLE);
                ivMoreDesc.setVisibility(View.VISIBLE);
            }
            ImageLoad.loadImageCircle(mContext, ivHeader, obj.getLogo(), R.mipmap.user_avatar);
            tvSName.setText(obj.getShortName());
            tvFName.setText(obj.getFullName());
            tvBnsDesc.setText(obj.getProfile());
            // Appends a unit suffix to the count. For example, "100" is shown as "100人".
            tvNumPers.setText(obj.getPeopleNumber() + "人");
            // The more arrow only appears for descriptions longer than 50 characters. For example,
            // 30 characters gives INVISIBLE and 80 gives VISIBLE. This overrides the visibility
            // set just above.
            if (tvBnsDesc.getText().length() <= 50) {
                ivMoreDesc.setVisibility(View.INVISIBLE);
            } else {
                ivMoreDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private CompanyInfoType getInfoTest() {
        CompanyInfoType item = new CompanyInfoType();
        item.setEnterpriseId("0");
        item.setCurrentCityId("2");
        item.setCurrentCity("北京");
        item.setFounderName("张三");
        item.setShortName("示例企业");
        item.setFullName("示例企业集团");
        item.setIsAdmin(false);
        item.setLogo("http://mobile.srv.example/static/img/icon.png");
        item.setPaymentAuthority("1");
        item.setPeopleNumber("100");
        item.setProfile(
                "示例企业集团" + "示例企业集团" + "示例企业集团" + "示例企业集团"
                        + "示例企业集团" + "示例企业集团" + "示例企业集团" + "示例企业集团"
                        + "示例企业集团" + "示例企业集团" + "示例企业集团");
        return item;
    }

    // 显示申请公司对话框
    private void showAplDialog(String companyName, boolean isAplDoing) {
        // When an application is possible, the dialog offers cancel and confirm, and confirm
        // submits the application.
        if (isAplDoing) {
            new CommonDialog(mContext).setMessage(companyName)
                    .setCancelButton(getString(R.string.cancel), new CommonDialog.OnCommonListener() {
                        @Override public void onAction(DialogInterface dialog) {

                        }
                    })
                    .setPositiveButton(getString(R.string.confirm), new CommonDialog.OnCommonListener() {
                        @Override public void onAction(DialogInterface dialog) {
                            excuAplCompany();
                        }
                    })
                    .show();
        } else {
            // Single-button dialog. Acknowledging it reloads the user's company through
            // getMeCompanyInfo.
            new CommonDialog(mContext).setMessage(companyName)
                    .setPositiveButton(getString(R.string.btn_know_tip), new CommonDialog.OnCommonListener() {
                        @Override public void onAction(DialogInterface dialog) {
                            getMeCompanyInfo();
                        }
                    })
                    .show();
        }
    }

    // 获取该企业是否能申请加入
    private void checkAplStatus() {
        Hashtable<String, Object> params = new Hashtable<>();
        Biz.getIsAplCompany(CompanyInfoActivity.this, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // optString and optInt return "" and 0 when a key is missing. A status of 0
                // matches no branch, so nothing happens.
                String msg = json.optString("msg"); // 提示
                int status = json.optInt("applyStatus");
                if (status == 1) { // 申请中
                    showAplDialog(msg, true);
                } else if (status == 2) { // 加入过
                    showAplDialog(msg, false);
                } else if (status == 3) {
                    // Status 3 submits the application directly, without a dialog.
                    excuAplCompany();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    // 加入公司
    private void excuAplCompany() {
        // Applies to the company currently shown, using its enterprise id.
        if (companyInfoType != null) {
            aplJoinCompany(companyInfoType.getEnterpriseId());
        } else {
            ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
        }
    }

    // 加入公司
    protected void aplJoinCompany(String id) {
        // A null or empty id stops here with a toast and sends no request.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
        } else {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("enterpriseId", id);
            Biz.getAplCompany(CompanyInfoActivity.this, new Biz.Listener() {
                @Override
                public void onSuccess(JSONObject json) {
                    // Re-queries this enterprise so the page moves to whatever apply status the
                    // server now reports, such as pending for status 1.
                    updateBundleStatus(id);
                    ToastUtils.showShortTost(mContext, R.string.apl_join_company_doing);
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
    }

    // 退出公司选择框
    private void showExitCompanyDialog() {
        // Leaving the company is sent only after the user confirms in this dialog.
        new CommonDialog(mContext).setMessage(getString(R.string.exit_company_tip))
                .setCancelButton(getString(R.string.cancel), new CommonDialog.OnCommonListener() {
                    @Override public void onAction(DialogInterface dialog) {

                    }
                })
                .setPositiveButton(getString(R.string.confirm), new CommonDialog.OnCommonListener() {
                    @Override public void onAction(DialogInterface dialog) {
                        if (companyInfoType != null) {
                            exitJoinCompany(companyInfoType.getEnterpriseId());
                        } else {
                            ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
                        }
                    }
                })
                .show();
    }

    // 退出公司
    private void exitJoinCompany(String id) {
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showShortTost(mContext, R.string.get_bns_info_err);
        } else {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("enterpriseId", id);
            Biz.getExitJoinCompany(CompanyInfoActivity.this, new Biz.Listener() {
                @Override
                public void onSuccess(JSONObject json) {
                    // After a successful exit, the activity closes instead of refreshing.
                    ToastUtils.showShortTost(mContext, "退出企业成功");
                    CompanyInfoActivity.this.finish();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.showShortTost(mContext, msg);
                }

                @Override
                public void onNetWorkError(String msg) {
                    ToastUtils.showShortTost(mContext, msg);
                }
            }, params);
        }
    }

    // 更新申请加入状态
    private void updateBundleStatus(String enterpriseId) {
        // Used both for the initial load from the intent extra and after a successful application.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("enterpriseId", enterpriseId);

        Biz.getCompanyInfoUserId(mContext, new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // fastjson maps the response onto CompanyType, which carries applyStatus for the
                // state decision.
                CompanyType rets = JSON.parseObject(json.toString(), CompanyType.class);
                coverTypeForListObj(rets);
            }

            @Override
            public void onError(String msg) {
                // Errors only show a toast and leave the current layout unchanged.
                ToastUtils.showShortTost(mContext, msg);
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext, msg);
            }
        }, params);
    }

    /**
     * Requires the company layout, because vRedPoint is bound only in initViewsForJoin.
     */
    private void showRedPoint(boolean isShow) {
        if (isShow) {
            vRedPoint.setVisibility(View.VISIBLE);
        } else {
            vRedPoint.setVisibility(View.GONE);
        }
    }

    // 公司创建事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyCreateEvent(CompanyCreateEvent event) {
        // Closes this page when another screen reports that a company was created.
        if (event.isCreate()) {
            CompanyInfoActivity.this.finish();
        }
    }

    // 公司更新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CompanyUpdataEvent(CompanyUpdataEvent event) {
        // Reloads through initAction, which reads the same intent extra again and repeats the
        // original load path.
        if (event.isCreate()) {
            initAction();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityEvent(TransferEvent event) {
        // Both flags are checked independently. If both are true, a reload is started and then the
        // activity finishes.
        if (event.isCompanyMemberChange()) {
            initAction();
        }
        if (event.isTransfer()) {
            finish();
        }
    }
}
