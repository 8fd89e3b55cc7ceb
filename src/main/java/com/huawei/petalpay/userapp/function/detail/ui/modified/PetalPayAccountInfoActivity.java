/*
 * Shows the user's personal account details and lets them edit gender, occupation, residential
 * address and mobile number, and start an ID-card upload from the validity rows. Startup runs as a
 * chain: the occupation list loads, then a system parameter sync runs, then the account query
 * runs, and its response fills the rows and starts a validity check that recolours invalid fields
 * red. Each edit goes through a picker or a separate screen and sends a request through the modify
 * presenter. The result comes back on a callback that is posted to the UI thread before any view
 * changes. Mobile and ID-card edits first pass a children-authorization step when the account
 * manager requires one.
 */
package com.huawei.petalpay.userapp.function.detail.ui.modified;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalAddressBean;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalSelectAddressHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalSelectAddressViewInterface;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayUpdateSafeMobileActivity;
import com.huawei.petalpay.userapp.function.detail.ui.QueryPetalPayAccountDataPresenterImpl;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalPayAccountViewInterface;
import com.huawei.petalpay.userapp.function.detail.ui.modified.presenter.PetalPayModifiedAccountPresenter;
import com.huawei.petalpay.userapp.function.detail.ui.modified.view.PetalPayModifiedAccountView;
import com.huawei.petalpay.userapp.function.person.ui.manager.PersonCustomerManager;
import com.huawei.petalpay.userapp.function.verify.CheckVerifyAccountUtil;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncCommonParamBack;
import com.huawei.petalpay.usercommon.base.selectaddress.PetalSelectAddressDialog;
import com.huawei.petalpay.usercommon.base.selectaddress.PetalSelectValueHelper;
import com.huawei.petalpay.usercommon.base.selectaddress.bean.PetalCategoryBean;
import com.huawei.petalpay.usercommon.base.selectaddress.utils.PetalAddressUtils;
import com.huawei.petalpay.usercommon.base.selectaddress.utils.PetalLocaleHelperUtil;
import com.huawei.petalpay.usercommon.base.selectaddress.utils.PetalNineDevOpsUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayChildrenCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayChildrenHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.CustomerInfoHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetRealNameActivity;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.ChooseHelperCallback;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.DialogListChooseHelper;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 个人信息列表页面
 *
 */
public class PetalPayAccountInfoActivity extends BaseUserAppActivity implements View.OnClickListener,
    QueryPetalPayAccountViewInterface, ChooseHelperCallback, SyncCommonParamBack,
    PetalSelectValueHelper.OnSelectValueListener, PetalSelectAddressViewInterface, PetalPayModifiedAccountView,
    PetalPayChildrenCallBack {
    /**
     * 同步得到的系统参数列表
     */
    private List<ParamInfo> paramInfos = new ArrayList<>();

    // 个人信息
    private PetalPayAccountInfo accountInfo;

    /**
     * Application-scoped account manager assigned in init; bindViews reads isSpecialCert from it,
     * so it must be set before bindViews runs.
     */
    private PetalPayAccountManager accountManager;

    /**
     * Sends gender, occupation and address changes. It is created in addPresenters and stays null
     * until then, so every edit path depends on that method having run.
     */
    private PetalPayModifiedAccountPresenter modifiedPresenter;

    /**
     * Loads the account data whose response returns through showCustomerInfo; every refresh of the
     * page goes through it.
     */
    private QueryPetalPayAccountDataPresenterImpl queryPresenter;

    /**
     * Shows the formatted ID validity start date, or a not-filled-in text when the start time is
     * empty.
     */
    private HwTextView idStartText;

    /**
     * Shows the formatted expiry date, a long-term label when only the start time is set, or a
     * not-filled-in text when both are empty.
     */
    private HwTextView idEndText;

    /**
     * Shows the masked login mobile; it is overwritten directly with the number returned by the
     * mobile update screen.
     */
    private HwTextView phoneText;

    /**
     * Shows the occupation name that fillOccupationInfo resolves from occupationList by code.
     */
    private HwTextView careerText;

    /**
     * Shows the display city text followed by the contact address, coloured red when the helper's
     * address check hits.
     */
    private HwTextView addressText;

    // 职业列表
    private List<PetalCategoryBean> occupationList = new ArrayList<>();

    // 选中的职业
    private PetalCategoryBean selectedOccupation;

    // 职业选择对话框
    private PetalSelectValueHelper occupationHelper;

    // 地址选择对话框
    private PetalSelectAddressDialog addressDialog;

    /**
     * Copied from each account response that carries account info and forwarded to the mobile
     * update screen; it stays empty until the first such response arrives.
     */
    private String ageGroupFlag = "";

    // 选中的地址
    private String selectedAddress;

    /**
     * Row containers. Each row is registered for clicks together with its value text, and onClick
     * handles both ids in the same branch.
     */
    private LinearLayout addressLayout;

    private LinearLayout careerLayout;

    private LinearLayout phoneLayout;

    private LinearLayout idEndLayout;

    private LinearLayout idStartLayout;

    /**
     * Disabled once the gender is flagged correct, which stops its taps from reaching onClick.
     */
    private LinearLayout genderLayout;

    private HwTextView genderText;

    // 选中的性别
    private BaseItemBean selectedGender;

    //整个页面的scrollView
    private ScrollView scrollView;

    // 查看我的账户
    private RelativeLayout checkAccountLayout;

    // 查看我的账户(滚动区域内)
    private RelativeLayout checkAccountScrollLayout;

    /**
     * Hidden together with disabling genderLayout when the gender can no longer be changed.
     */
    private HwImageView genderArrow;

    /**
     * The fixed copy of the check-my-account entry; the other copy sits inside the scroll area,
     * and updateCheckAccountVisibility switches between them.
     */
    private HwTextView checkAccountText;

    private HwTextView checkAccountScrollText;

    /**
     * Position of the current gender in genderItems (0 male, 1 female), used to preselect the
     * dialog row. It is reset to 0 whenever the stored gender is neither code.
     */
    private int genderIndex = 0;

    // 性别列表
    private List<BaseItemBean> genderItems;

    /**
     * Built in initGenderDialog; showGenderDialog skips showing it while it is still null.
     */
    private DialogListChooseHelper genderChooseHelper;

    /**
     * Shared singleton that supplies the occupation list, the age filter, the customer check and
     * the per-field invalid tests. refresh(false) is called on it alongside every account reload.
     */
    private final CustomerInfoHelper customerInfoHelper = CustomerInfoHelper.getInstance();


    /**
     * Opens the real-name verification screen with the extras for the personal account management
     * flow, restricted to the package set on the intent. The result returns to onActivityResult
     * under request code 116, where a temporary token leads to the under-account screen. An
     * IllegalArgumentException from starting it is logged and swallowed.
     */
    private void startRealNameVerify(Activity activity) {
        try {
            SafeIntent realNameIntent = new SafeIntent(new Intent(activity, VerifyForgetRealNameActivity.class));
            realNameIntent.putExtra("transType", "PERSONAL_ACCOUNT_MANAGEMENT");
            realNameIntent.putExtra("is_from_check_my_account", true);
            realNameIntent.putExtra("need_face_alive_result", true);
            realNameIntent.setPackage("com.huawei.wallet");
            SafeStartActivityUtil.startActivityForResult(activity, realNameIntent, 116);
        } catch (IllegalArgumentException e) {
            LogPetalPay.error("PetalPayModifiedAccountActivity", "verifyRealName -> IllegalArgumentException", false);
        }
    }

    private void handleAccountInfo(QueryCustomerInfoResponse queryCustomerInfoResponse) {
        // The spinner is closed first, so every exit below, including both early returns, clears
        // it.
        cancelProgress();
        if (queryCustomerInfoResponse == null) {
            showToast(getString(R.string.petalpay_common_system_error));
            return;
        }

        // With no account info, a non-empty result description hands the code and display message
        // to the verify-account handler; otherwise a generic system error toast is shown. The
        // fields already on screen are left as they are.
        if (queryCustomerInfoResponse.getPetalPayAccountInfo() == null) {
            if (!TextUtils.isEmpty(queryCustomerInfoResponse.getResultDesc())) {
                CheckVerifyAccountUtil.dealVerifyAccount(
                        PetalPayAccountInfoActivity.this, queryCustomerInfoResponse.getResultCode(), queryCustomerInfoResponse.getDisplayMsg(), false);
            } else {
                showToast(getString(R.string.petalpay_common_system_error));
            }
            return;
        }

        // Stored before the result code is tested, so later edits and handlers see this response's
        // data even when a non-success code leaves the rows unrefreshed.
        accountInfo = queryCustomerInfoResponse.getPetalPayAccountInfo();
        ageGroupFlag = accountInfo.getAgeGroupFlag();
        if (TextUtils.equals(queryCustomerInfoResponse.getResultCode(), "000000")) {
            fillAccountInfo();
            // The check runs after the rows are filled, so handleCheckResult repaints rows that
            // already hold this response's values.
            checkCustomerStatus();
        } else {
            PetalNineDevOpsUtils.userInfoNineQueryFailed(queryCustomerInfoResponse.getResultCode(), queryCustomerInfoResponse.getDisplayMsg());
            showToast(queryCustomerInfoResponse.getDisplayMsg());
        }
    }

    /**
     * Builds two gender entries, item type "1" (male) at index 0 and "2" (female) at index 1.
     * These match the codes updateGenderView compares against and the positions onItemChoose uses.
     * The dialog is only prepared here; showGenderDialog displays it.
     */
    private void initGenderDialog() {
        genderChooseHelper = new DialogListChooseHelper();

        genderItems = new ArrayList<>();
        BaseItemBean genderItemM = new BaseItemBean();
        genderItemM.setItemDesc(getString(R.string.petalpay_account_new_gender_male));
        genderItemM.setItemType("1");

        genderItems.add(genderItemM);

        BaseItemBean genderItemF = new BaseItemBean();
        genderItemF.setItemDesc(getString(R.string.petalpay_account_new_gender_female));
        genderItemF.setItemType("2");

        genderItems.add(genderItemF);

        DialogListChooseHelper.HelperConfig config = new DialogListChooseHelper.HelperConfig();
        config.setDialogTitle(getString(R.string.petalpay_account_new_selecting));
        config.setNegativeBtnStr(getString(R.string.petalpay_common_cancle));
        config.setShowRadioButton(true);

        // This activity is the callback, so onItemChoose and onPositiveBtnClicked receive the
        // picked position, which indexes genderItems.
        genderChooseHelper.chooseItem(this, config, genderItems, this);
    }

    /**
     * First step of the startup chain. The spinner shown here stays up across the occupation
     * fetch, the parameter sync and the account query, and handleAccountInfo closes it.
     */
    private void loadOccupationList() {
        showProgress(getString(R.string.petalpay_bill_details_loading));
        customerInfoHelper.obtainOccupationList(this, this::onOccupationListLoaded);
    }

    /**
     * For a special certificate, both check-account entries are hidden and stay hidden. Otherwise
     * a global layout listener decides after each layout pass which copy to show.
     */
    private void setupLayoutVisibility() {
        if (accountManager.isSpecialCert()) {
            checkAccountLayout.setVisibility(View.GONE);
            checkAccountScrollLayout.setVisibility(View.GONE);
        } else {
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this::updateCheckAccountVisibility);
        }
    }

    /**
     * Looks up the views by id in whichever layout getLayoutId picked, so the elder and normal
     * layouts must both define these ids. It ends with the edit-mobile icon setup and the
     * check-account visibility, which need scrollView and both check-account layouts already
     * bound.
     */
    private void bindViews() {
        scrollView = findViewById(R.id.scroll_view_account_info);
        checkAccountLayout = findViewById(R.id.rl_check_my_account);
        checkAccountScrollLayout = findViewById(R.id.rl_check_my_account_in_scrollview);
        checkAccountText = findViewById(R.id.tv_check_my_account);
        checkAccountScrollText = findViewById(R.id.tv_check_my_account_in_scrollview);

        nameText = findViewById(R.id.tv_account_info_name);

        genderLayout = findViewById(R.id.ll_account_gender);
        genderText = findViewById(R.id.tv_account_info_gender);
        genderArrow = findViewById(R.id.account_gender_arrow);

        nationalityText = findViewById(R.id.tv_account_info_nationality);
        idTypeText = findViewById(R.id.tv_account_info_id_type);
        idNumberText = findViewById(R.id.tv_account_info_id_number);

        idStartLayout = findViewById(R.id.ll_account_id_start);
        idStartText = findViewById(R.id.tv_account_info_id_start);

        idEndLayout = findViewById(R.id.ll_account_id_end);
        idEndText = findViewById(R.id.tv_account_info_id_end);

        phoneLayout = findViewById(R.id.ll_account_phone);
        phoneText = findViewById(R.id.tv_account_info_phone);

        careerLayout = findViewById(R.id.ll_account_career);
        careerText = findViewById(R.id.tv_account_info_career_info);

        addressLayout = findViewById(R.id.ll_account_address);
        addressText = findViewById(R.id.tv_account_info_address);

        setupEditMobileButton();
        setupLayoutVisibility();
    }

    /**
     * Callback target for the person-customer query. A non-empty management list opens the
     * under-account screen with the token passed in; a null or empty list is only logged.
     */
    private static void saveAccountMgmtInfos(PersonCustomerManager personCustomerManager, String aegisPersistent, List accountMgmtInfos) {
        if (accountMgmtInfos != null && accountMgmtInfos.size() > 0) {
            personCustomerManager.openUnderAccountActivity(accountMgmtInfos, aegisPersistent);
        } else {
            LogPetalPay.info("PetalPayModifiedAccountActivity", "accountMgmtInfos is null ");
        }
    }

    /**
     * Maps the check status to a one-button hint dialog. Status 2 shows the address-invalid hint,
     * 3 the ID validity error hint and 4 the occupation-invalid hint; any other value shows no
     * dialog. Every status then repaints the ID period, address and occupation rows, so their red
     * colouring follows the latest check.
     */
    private void handleCheckResult(Integer status) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "check result status: " + status);
        if (status == 2) {
            showDialogTip(827, "", getString(R.string.petalpay_address_check_invalid_hint), getString(R.string.petalpay_common_known));
        } else if (status == 3) {
            showDialogTip(827, "", getString(R.string.petalpay_id_card_validity_error_hint), getString(R.string.petalpay_common_known));
        } else if (status == 4) {
            showDialogTip(827, "", getString(R.string.petalpay_occupation_invalid_hint), getString(R.string.petalpay_common_known));
        }
        refreshValidityViews();
    }

    /**
     * Shared failure path for the three modify results. A re-login code starts account
     * re-verification. CST310036 opens a dialog of type 1000, whose positive button goes to the
     * deregister-account page. Any other code shows the server message as a toast.
     */
    private void handleRequestError(String code, String msg) {
        // 如果响应码为重登录错误，则重新验证账号信息
        if (ServerResultCode.isReLoginVerify(code)) {
            VerifyAccountServiceModel.getInstance().reLoginVerify(PetalPayAccountInfoActivity.this, true,
                    "CST600005");
        } else if ("CST310036".equals(code)) {
            showDialogTip(1000, "",
                    getString(R.string.petalpay_known_approval_dergister_account_dialog_message),
                    getResources().getString(R.string.petalpay_menu_item_cancel_acount_title),
                    getResources().getString(R.string.petalpay_common_cancle), false);
        } else {
            showToast(msg);
        }
    }

    // ========== 回调处理方法 ==========

    private void handleAddressModifyResult(String code, String message) {
        // On success the whole account is reloaded instead of updating the row locally, because
        // the row text combines city info and contact address from the server. A failure goes
        // through the shared error path.
        cancelProgress();
        if (TextUtils.equals(code, "000000")) {
            PetalNineDevOpsUtils.userInfoNineUploadAddressSuccess();
            showToast(getString(R.string.petalpay_manage_updatesafemobile_verifycode_modify_success));
            refreshAccountInfo();
        } else {
            PetalNineDevOpsUtils.userInfoNineUploadAddressFailed(code, message);
            handleRequestError(code, message);
        }
    }

    /**
     * Reads selectedOccupation, which selectValueCallback sets before sending the request. On
     * success the row is painted as valid from its name, and the cached code is updated without
     * rerunning the customer check.
     */
    private void handleOccupationModifyResult(String code, String message) {
        cancelProgress();
        if (TextUtils.equals(code, "000000")) {
            PetalNineDevOpsUtils.userInfoNineUploadOccupationSuccess();
            setTextWithColor(careerText, selectedOccupation.getCategoryName(), false);
            if (accountInfo != null) {
                accountInfo.setOccupationCode(selectedOccupation.getCategoryId());
            }
            showToast(getString(R.string.petalpay_manage_updatesafemobile_verifycode_modify_success));
        } else {
            PetalNineDevOpsUtils.userInfoNineUploadOccupationFailed(code, message);
            handleRequestError(code, message);
        }
    }

    /**
     * On success the row and cached gender take their values from selectedGender, and the gender
     * is marked correct unless the ID type is special. updateGenderView then disables the row when
     * that flag is set, which blocks a second change.
     */
    private void handleGenderModifyResult(String code, String message) {
        cancelProgress();
        if (TextUtils.equals(code, "000000")) {
            PetalNineDevOpsUtils.userInfoNineUploadGenderSuccess();
            setTextWithColor(genderText, selectedGender.getItemDesc(), false);
            if (accountInfo != null) {
                accountInfo.setGender(selectedGender.getItemType());
                if (!UploadIdCardHelper.isSpecialIDCard(accountInfo.getIdType())) {
                    accountInfo.setGenderCorrectFlag(true);
                }
            }
            updateGenderView();
            showToast(getString(R.string.petalpay_manage_updatesafemobile_verifycode_modify_success));
        } else {
            PetalNineDevOpsUtils.userInfoNineUploadGenderFailed(code, message);
            handleRequestError(code, message);
        }
    }

    // ==================== Callback 方法 ====================

    @Override
    public void showCustomerInfo(QueryCustomerInfoResponse queryCustomerInfoResponse) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "queryPetalPayAccountCallback");

        // Handling is posted to the UI thread because it updates views and the spinner, whichever
        // thread the presenter calls back on.
        runOnUiThread(() -> handleAccountInfo(queryCustomerInfoResponse));
    }


    /**
     * The colour is set before the text. An invalid value uses the functional red, and a valid one
     * uses the secondary text colour.
     */
    private void setTextWithColor(HwTextView textView, String text, boolean isInvalid) {
        setTextColorByValidity(textView, isInvalid);
        textView.setText(text);
    }

    private void setTextColorByValidity(HwTextView textView, boolean isInvalid) {
        textView.setTextColor(isInvalid ? getResources().getColor(R.color.emui_functional_red)
                : getResources().getColor(R.color.emui_color_text_secondary));
    }

    /**
     * 判断两个 View 是否相交，用于判断checkAccountLayout和scrollView是否相交
     *
     * @param view1 监听相交的view
     * @param view2 相交的view
     * @return true：相交，false：不相交
     */
    public boolean isViewIntersecting(View view1, View view2) {
        // Both rectangles are in screen coordinates from getGlobalVisibleRect. Rect.intersect
        // returns false when they do not overlap and otherwise shrinks rect1 to the overlap; only
        // the boolean is used.
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();

        view1.getGlobalVisibleRect(rect1);
        view2.getGlobalVisibleRect(rect2);

        return rect1.intersect(rect2);
    }

    // 全局布局变化时，根据查看账户入口是否与滚动区域相交切换其显示位置
    private void updateCheckAccountVisibility() {
        // When the fixed entry overlaps the scroll area, the fixed copy is set GONE and the
        // in-scroll copy VISIBLE; without overlap the fixed copy shows instead. Each line computes
        // the overlap on its own.
        checkAccountLayout.setVisibility(isViewIntersecting(scrollView, checkAccountLayout) ? View.GONE : View.VISIBLE);
        checkAccountScrollLayout.setVisibility(isViewIntersecting(scrollView, checkAccountLayout) ? View.VISIBLE : View.GONE);
    }

    /**
     * Read-only rows filled only in fillAccountInfo; none of them is registered in
     * setClickListeners.
     */
    private HwTextView nameText;

    private HwTextView nationalityText;

    private HwTextView idTypeText;

    private HwTextView idNumberText;

    /**
     * Static join-point descriptors for onCreate and onClick, built once in the static
     * initializer. Each call combines one with its runtime arguments into a JoinPoint for the
     * reporting aspect.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The factory records this class as the source. makeSJP pairs the execution kind with a
        // method signature given as modifiers, name, declaring type, parameter type, parameter
        // name, exceptions and return type.
        Factory factory = new Factory("PetalPayAccountInfoActivity.java", PetalPayAccountInfoActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.userapp.function.detail.ui.modified.PetalPayAccountInfoActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 206);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.detail.ui.modified.PetalPayAccountInfoActivity", "android.view.View", "view", "", "void"), 357);
    }

    private void checkCustomerStatus() {
        // The status the helper reports arrives in handleCheckResult, which shows a hint and
        // repaints the validity-dependent rows.
        customerInfoHelper.checkCustomerInfo(status -> handleCheckResult(status));
    }

    /**
     * Makes the edit-mobile image announce itself to accessibility services as a button and gives
     * it a spoken description; it adds no click handling.
     */
    private void setupEditMobileButton() {
        HwImageView editMobileImg = findViewById(R.id.manage_img_edit_mobile);
        editMobileImg.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        editMobileImg.setContentDescription(getString(R.string.petalpay_manage_updatesafemobile));
    }

    /**
     * Reloads account data through the query presenter, whose response comes back via
     * showCustomerInfo, and refreshes the helper's cached customer info alongside it. Callers that
     * want a spinner show it before calling, because handleAccountInfo closes it.
     */
    private void refreshAccountInfo() {
        queryPresenter.loadAccountData();
        customerInfoHelper.refresh(false);
    }

    /**
     * A null list keeps the previously synced parameters. The account reload runs either way, and
     * that reload is what continues the startup chain.
     */
    private void updateParamInfos(List<ParamInfo> values) {
        if (values != null) {
            paramInfos.clear();
            paramInfos.addAll(values);
        }

        refreshAccountInfo();
    }

    /**
     * The list is stored before the account query starts, so fillOccupationInfo can turn the
     * stored code into a name; a null result keeps the old list. The CUST_CHILD_CREATE parameter
     * sync follows, and both its success and failure callbacks go on to reload the account.
     */
    private void onOccupationListLoaded(List<PetalCategoryBean> values) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "showOccupationList");
        if (values != null) {
            occupationList.clear();
            occupationList.addAll(values);
        }
        CommonParamInfoManager.getInstance().sysParamWithType(this,
                "CUST_CHILD_CREATE", true, this);
    }

    /**
     * Reached when the parameter sync fails, so a sync failure does not stop the account query.
     */
    private void retryAccountRefresh() {
        refreshAccountInfo();
    }

    // 更新性别UI字段显示
    private void updateGenderView() {
        genderIndex = 0;
        if (TextUtils.equals(accountInfo.getGender(), "1")) {
            setTextWithColor(genderText, getString(R.string.petalpay_account_new_gender_male), false);
        } else if (TextUtils.equals(accountInfo.getGender(), "2")) {
            setTextWithColor(genderText, getString(R.string.petalpay_account_new_gender_female), false);
            genderIndex = 1;
        } else {
            setTextWithColor(genderText, getString(R.string.petalpay_account_new_not_filled_in), true);
        }

        // Both branches set the row state explicitly, because this runs after every query and
        // after a gender change.
        if (accountInfo.isGenderCorrectFlag()) {
            //性别填写正确不可再修改,隐藏箭头
            genderLayout.setEnabled(false);
            genderArrow.setVisibility(View.GONE);
        } else {
            genderLayout.setEnabled(true);
            genderArrow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each editable row and most of their value texts are registered here, and onClick treats the
     * two ids of a pair alike. Name, nationality, ID type and ID number get no listener.
     */
    private void setClickListeners() {
        checkAccountScrollText.setOnClickListener(this);
        checkAccountText.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        idStartLayout.setOnClickListener(this);
        idEndLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        careerLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        idStartText.setOnClickListener(this);
        idEndText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        careerText.setOnClickListener(this);
        addressText.setOnClickListener(this);
    }

    /**
     * Refuses when the cached gender is flagged correct, repeating the lock that updateGenderView
     * applies to the row. The position is set after showing, so the dialog preselects the stored
     * gender.
     */
    private void showGenderDialog() {
        if (accountInfo != null && accountInfo.isGenderCorrectFlag()) {
            LogPetalPay.info("PetalPayModifiedAccountActivity", "gender is correct, not need to modify");
            return;
        }
        if (genderChooseHelper != null) {
            PetalNineDevOpsUtils.userInfoNineGenderStart();
            genderChooseHelper.showDialog();
            genderChooseHelper.setCurrentPos(genderIndex);
        }

    }

    /**
     * While background processing is flagged, shows an under-review notice with only an
     * acknowledge button and type 124, which onAlertDialogPositiveClick ignores. Otherwise it
     * offers an upload button with type 123, whose positive click starts the ID-card upload screen
     * with the same request code.
     */
    private void showIdCardUploadDialog() {
        int requestCode = 123;
        String content;
        String sureButton;
        String cancelText;
        if (PetalPayAccountManage.getInstance().isBackGroundProcessingFlag()) {
            content = getString(R.string.petalpay_suspected_ps_id_card_under_review);
            sureButton = "";
            cancelText = getResources().getString(R.string.petalpay_common_known);
            requestCode = 124;
        } else {
            content = getString(R.string.petalpay_account_new_id_tips);
            sureButton = getResources().getString(R.string.petalpay_account_new_upload_image);
            cancelText = getResources().getString(R.string.petalpay_common_cancle);
        }
        showDialogTip(requestCode, "", content, sureButton, cancelText, false);
    }

    /**
     * ID types "06", "07" and "09" pick their certificate string; any other type leaves the ID
     * type text unchanged. The gender, validity, address and occupation rows follow, then
     * nationality, name, ID number and phone.
     */
    private void fillAccountInfo() {
        if (TextUtils.equals(accountInfo.getIdType(), "06")) {
            idTypeText.setText(R.string.petalpay_real_name_home_return_permit);
        } else if (TextUtils.equals(accountInfo.getIdType(), "07")) {
            idTypeText.setText(R.string.petalpay_real_name_taiwan_compatriot_permit);
        } else if (TextUtils.equals(accountInfo.getIdType(), "09")) {
            idTypeText.setText(R.string.petalpay_real_name_residence_permit);
        }
        // 性别
        updateGenderView();

        // 证件有效期
        fillIdPeriodInfo();

        // 居住地址
        fillAddressInfo();

        // 职业
        fillOccupationInfo();

        // Nationality is only set when a region code exists; otherwise the text keeps its current
        // value.
        if (!TextUtils.isEmpty(accountInfo.getRegionCode())) {
            String nationName = PetalLocaleHelperUtil.getHomeCountryName(accountInfo.getRegionCode());
            nationalityText.setText(nationName);
        }
        // Name and ID number come from the account manager's masked values, not from the query
        // response.
        nameText.setText(PetalPayAccountManager.getInstance(PetalPayAccountInfoActivity.this).getMaskRealNameByAnyWay());
        idNumberText.setText(PetalPayAccountManager.getInstance(PetalPayAccountInfoActivity.this).getMaskCtfCodeByAnyWay());
        phoneText.setText(accountInfo.getLoginMobileNoMask());

        PetalAddressUtils.setCitySplitContent(accountInfo);

        // 总体数据查询结果
        PetalNineDevOpsUtils.userInfoNineQuerySuccess();
    }

    /**
     * A red not-filled-in text appears only when both city info and contact address are empty.
     * Otherwise the display city text and the contact address are concatenated: with empty city
     * info and contact address "X", the row shows just "X". The colour follows
     * isAddressInvalidHit.
     */
    private void fillAddressInfo() {

        if (TextUtils.isEmpty(accountInfo.getCityInfo()) && TextUtils.isEmpty(accountInfo.getContactAddress())) {
            setTextWithColor(addressText, getString(R.string.petalpay_account_new_not_filled_in), true);
        } else {
            String cityDetails = "";
            if (!TextUtils.isEmpty(accountInfo.getCityInfo())) {
                cityDetails = PetalSelectAddressHelper.getDisplayCityInfo(accountInfo.getCityInfo());
            }
            if (!TextUtils.isEmpty(accountInfo.getContactAddress())) {
                cityDetails = cityDetails + accountInfo.getContactAddress();
            }

            boolean isInvalid = customerInfoHelper.isAddressInvalidHit(accountInfo);
            setTextWithColor(addressText, cityDetails, isInvalid);
        }
    }

    /**
     * Start row: an empty start time gives a red not-filled-in text, otherwise the formatted date.
     * End row: a start with no expiry reads long-term, no start and no expiry reads not-filled-in,
     * and an expiry shows its formatted date.
     */
    private void fillIdPeriodInfo() {
        if (TextUtils.isEmpty(accountInfo.getStartTime())) {
            String startString = getString(R.string.petalpay_account_new_not_filled_in);
            setTextWithColor(idStartText, startString, true);
        } else {
            String startTime = PetalPayTimeUtil.formatDate(accountInfo.getStartTime());
            setTextWithColor(idStartText, startTime, false);
        }

        if (!TextUtils.isEmpty(accountInfo.getStartTime()) && TextUtils.isEmpty(accountInfo.getExpireTime())) {
            setTextWithColor(idEndText, getString(R.string.petalpay_account_new_long_term), false);
        } else if (TextUtils.isEmpty(accountInfo.getExpireTime())) {
            String endString = getString(R.string.petalpay_account_new_not_filled_in);
            setTextWithColor(idEndText, endString, true);
        } else {
            String endTime = PetalPayTimeUtil.formatDate(accountInfo.getExpireTime());
            setTextWithColor(idEndText, endTime, false);
        }

        // Both colours are reset from this single check, so the final colour of either row depends
        // only on isIdCardPeriodInValidHit.
        boolean isInvalid = customerInfoHelper.isIdCardPeriodInValidHit(accountInfo);
        setTextColorByValidity(idStartText, isInvalid);
        setTextColorByValidity(idEndText, isInvalid);
    }

    /**
     * Repaints only the three rows whose colours depend on the customer check. accountInfo must
     * already be set.
     */
    private void refreshValidityViews() {
        fillIdPeriodInfo();
        fillAddressInfo();
        fillOccupationInfo();
    }

    /**
     * The code is resolved against occupationList, which loads before the first account query. The
     * colour follows isOccupationCodeInvalidHit.
     */
    private void fillOccupationInfo() {
        if (TextUtils.isEmpty(accountInfo.getOccupationCode())) {
            setTextWithColor(careerText, getString(R.string.petalpay_account_new_not_filled_in), true);
        } else {
            boolean isInvalid = customerInfoHelper.isOccupationCodeInvalidHit(accountInfo);
            String occupationName = PetalSelectValueHelper.searchSelectCode(this, accountInfo.getOccupationCode(), occupationList);
            setTextWithColor(careerText, occupationName, isInvalid);
        }
    }

    // ==================== 省市区选择回调实现 ====================

    @Override
    public void selectAddressCallback(PetalAddressBean addressBean) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "selectAddressCallback");

        // A null bean sends nothing. Otherwise the spinner stays up until
        // handleAddressModifyResult closes it.
        if (addressBean != null) {
            showProgress(getString(R.string.petalpay_bill_details_loading));
            // 保存当前选中的地址
            selectedAddress = addressBean.getAddress();
            // 调用presenter进行地址修改
            modifiedPresenter.modifyAddress(addressBean.getFinalCode(), addressBean.getAddress());
        }
    }

    // ==================== 职业选择回调实现 ====================
    @Override
    public void showCareerResult(String code, String msg) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "modifiedCareerCallback");
        // Posted to the UI thread like the other presenter callbacks, because the handler touches
        // views and selectedOccupation.
        runOnUiThread(() -> handleOccupationModifyResult(code, msg));

    }

    @Override
    public void addPresenters() {
        // Each presenter is created once; repeated calls leave the existing instances in place.
        if (modifiedPresenter == null) {
            modifiedPresenter = new PetalPayModifiedAccountPresenter(this, this);
        }
        if (queryPresenter == null) {
            queryPresenter = new QueryPetalPayAccountDataPresenterImpl(this, this);
        }
    }

    @Override
    public void childrenCancel() {
        // Cancelling authorization only logs, so the edit that asked for it is dropped.
        LogPetalPay.info("PetalPayModifiedAccountActivity", "childrenCancel", false);
    }

    @Override
    public void childrenFailed(String errorCode, String errorMsg) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "childrenFailed code is: " + errorCode, false);
        // The server message appears in a dialog of type 826 with only an acknowledge button;
        // onAlertDialogPositiveClick has no case for that type.
        showDialogTip(826, "", errorMsg, "",
                getResources().getString(R.string.petalpay_common_known), false);
    }

    @Override
    public void childrenSuccess(String result, String businessType) {
        // Resumes the edit selected by the business type that onClick passed to
        // gotoChildrenActivity. The mobile type continues to verification and the ID-card type to
        // the upload dialog; an empty or unknown type is logged and dropped.
        if (TextUtils.isEmpty(businessType)) {
            LogPetalPay.warn("PetalPayModifiedAccountActivity", "businessType is empty", false);
            return;
        }
        LogPetalPay.info("PetalPayModifiedAccountActivity", "businessType is: " + businessType, false);
        switch (businessType) {
            case "MODIFIES_MOBILE_NUMBER":
                // 手机号
                showVerifyActivity(false, true, "SAFE_MOBILE_UPDATE", "action_verify");
                break;
            case "GUIDE_UPLOAD_ID_CARD":
                showIdCardUploadDialog();
                break;
            default:
                LogPetalPay.warn("PetalPayModifiedAccountActivity", "Unknown type", false);
                break;
        }
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent verifyPassEvent) {
        // The verified content is encrypted and passed with the age-group flag to the mobile
        // update screen. Its result returns to onActivityResult under request code 825.
        String result = verifyPassEvent.getContent();
        Intent safeIntent = new SafeIntent(new Intent());
        Bundle bundle = new Bundle();
        bundle.putString("updateSafeMobile",
                PetalPayAegisAESUtil.encryptAegisPersistent(result));
        bundle.putString("ageGroupBundleKey", ageGroupFlag);
        safeIntent.setClass(getContext(), PetalPayUpdateSafeMobileActivity.class);
        safeIntent.putExtras(bundle);

        SafeStartActivityUtil.startActivityForResult(this, safeIntent, 825);
    }

    // ==================== BaseActivity 抽象方法实现 ====================

    @Override
    public int getLayoutId() {
        // Elder mode swaps in a separate layout; bindViews looks up the same ids in either one.
        return UITool.isElderMode()
                ? R.layout.activity_petalpay_account_info_elder
                : R.layout.activity_petalpay_account_info;
    }

    @Override
    public String getPrefixTag() {
        return "PetalPayModifiedAccountActivity";
    }

    @Override
    public void init() {
        // The order matters. accountManager must exist before bindViews, views must be bound
        // before listeners are set, and loadOccupationList starts the chain that ends in the
        // account query. The gender dialog is prepared last.
        LogPetalPay.info("PetalPayModifiedAccountActivity", "init");
        PetalNineDevOpsUtils.userInfoNineStart();
        accountManager = PetalPayAccountManager.getInstance(getApplicationContext());
        this.bindViews();
        this.setClickListeners();
        this.loadOccupationList();
        this.initGenderDialog();
    }

    // ==================== ActivityResult 处理 ====================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info("PetalPayModifiedAccountActivity", "requestCode is " +
                requestCode + ", resultCode is " + resultCode);
        // Each case matches the request code the corresponding screen was started with.
        switch (requestCode) {
            case 123:
                // Upload result: only "success" in back_result_key continues. For a special ID
                // type the page finishes instead of refreshing; otherwise it reloads with a
                // spinner.
                if (data == null) {
                    return;
                }
                String result = data.getStringExtra("back_result_key");
                if (!TextUtils.equals(result, "success")) {
                    return;
                }
                LogPetalPay.info("PetalPayModifiedAccountActivity", "upload id card success");
                if (accountInfo != null && UploadIdCardHelper.isSpecialIDCard(accountInfo.getIdType())) {
                    finish();
                    return;
                }
                showProgress(getString(R.string.petalpay_bill_details_loading));
                // 上传成功后刷新
                refreshAccountInfo();
                break;
            case 116:
                // Real-name verification result: with RESULT_OK and a non-empty temporary token,
                // the person-customer query runs, and saveAccountMgmtInfos decides whether to open
                // the under-account screen.
                if (resultCode == RESULT_OK) {
                    LogPetalPay.info("PetalPayModifiedAccountActivity", "ACTIVITY_JUMP_PAY_BY_FACE  for result");
                    String tempToken = data.getStringExtra("temporaryToken");
                    if (!TextUtils.isEmpty(tempToken)) {
                        PersonCustomerManager personCustomerManager = new PersonCustomerManager(this);
                        personCustomerManager.queryPersonCustomer(tempToken, accountMgmtInfos ->
                                PetalPayAccountInfoActivity.saveAccountMgmtInfos(personCustomerManager, tempToken, accountMgmtInfos));
                    } else {
                        LogPetalPay.info("PetalPayModifiedAccountActivity", "tempToken is null ");
                    }
                }
                break;
            case 825:
                // Mobile update result: a returned number is shown as is, and an empty one falls
                // back to a full reload.
                if (resultCode == RESULT_OK) {

                    if (data == null) {
                        LogPetalPay.warn("PetalPayModifiedAccountActivity", "mobile data is null", false);
                        return;
                    }

                    // 只处理手机号，地址由 modifiedPresenter.modifyAddress 处理
                    String updateSafeMobile = data.getStringExtra("mobileStrKey");
                    if (!TextUtils.isEmpty(updateSafeMobile)) {
                        phoneText.setText(updateSafeMobile);
                    } else {
                        showProgress(getString(R.string.petalpay_bill_details_loading));
                        refreshAccountInfo();
                    }
                }
                break;
            case 76:
                // This request code reloads only when the result code equals 5.
                if (resultCode == 5) {
                    showProgress(getString(R.string.petalpay_bill_details_loading));
                    refreshAccountInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogType) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "onAlertDialogPositiveClick what is " + dialogType);
        // Only types 123 (start the ID-card upload) and 1000 (deregister) act. Every other type,
        // including 124, 826 and 827, does nothing here.
        switch (dialogType) {
            case 123:
                JumpUploadIdCardHelper.startForActivity(this, "user_info", 123);
                break;
            case 1000:
                JumpPageCommonUtil.jumpToDeregisterAccount(this, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "onBackPressed");
        // Records cancellation of the personal info flow before the default back handling runs.
        PetalNineDevOpsUtils.userInfoNineCancel();
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The join point is built first, so the finally block reports the click to both analytics
        // hooks whichever branch runs, including the double-click early return.
        JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            int id = view.getId();
            // Repeated taps on the same id within the util's window are ignored.
            if (PetalPayDoubleClickUtil.isDoubleClick(id)) {
                LogPetalPay.info("PetalPayModifiedAccountActivity", "click isFastDoubleClick", false);
                return;
            }
            if (id == R.id.tv_check_my_account || id == R.id.tv_check_my_account_in_scrollview) {
                LogPetalPay.info("PetalPayModifiedAccountActivity", "check_my_account click");
                startRealNameVerify((Activity) this);
            } else if (id == R.id.ll_account_gender || id == R.id.tv_account_info_gender) {
                LogPetalPay.info("PetalPayModifiedAccountActivity", "account info gender click");
                showGenderDialog();
            } else if (id == R.id.ll_account_id_start || id == R.id.ll_account_id_end ||
                    id == R.id.tv_account_info_id_start || id == R.id.tv_account_info_id_end) {
                LogPetalPay.info("PetalPayModifiedAccountActivity", "account info id time click");
                // Accounts that need children authorization go to the authorization screen first
                // and resume in childrenSuccess with the matching business type.
                if (!PetalPayAccountManager.needChildrenAuthorized(this)) {
                    showIdCardUploadDialog();
                } else {
                    LogPetalPay.info("PetalPayModifiedAccountActivity", "Requires authorization for ID-guided updates.", false);
                    PetalPayChildrenHelper.getInstance().gotoChildrenActivity(this, this,
                            "GUIDE_UPLOAD_ID_CARD", true);
                }
            } else if (id == R.id.ll_account_phone || id == R.id.tv_account_info_phone) {
                LogPetalPay.info("PetalPayModifiedAccountActivity", "account info phone click");
                if (!PetalPayAccountManager.needChildrenAuthorized(this)) {
                    showVerifyActivity(false, true, "SAFE_MOBILE_UPDATE", "action_verify");
                } else {
                    LogPetalPay.info("PetalPayModifiedAccountActivity",
                            "The mobile number can be changed only after authorization.", false);
                    PetalPayChildrenHelper.getInstance().gotoChildrenActivity(this, this,
                            "MODIFIES_MOBILE_NUMBER", true);
                }
            } else if (id == R.id.ll_account_career || id == R.id.tv_account_info_career_info) {
                LogPetalPay.info("PetalPayModifiedAccountActivity", "account info career click");
                // Without account info, the picker opens with no current code and filters the list
                // for age 0.
                String currentOccupationCode = "";
                int userAge = 0;
                if (accountInfo != null) {
                    currentOccupationCode = accountInfo.getOccupationCode();
                    userAge = accountInfo.getAge();
                }

                // The list is filtered by age on every open. The helper is created once and
                // afterwards refreshed with the current code and the filtered list.
                List<PetalCategoryBean> filterOccupationList = customerInfoHelper.filterOccupationByAge(userAge, occupationList);
                if (occupationHelper == null) {
                    occupationHelper = new PetalSelectValueHelper(this, this, getString(R.string.petalpay_account_new_select_career), currentOccupationCode, filterOccupationList);
                } else {
                    occupationHelper.refreshShowValue(currentOccupationCode, filterOccupationList);
                }
                occupationHelper.showDialog();
                PetalNineDevOpsUtils.userInfoNineOccupationStart();
            } else if (id == R.id.ll_account_address || id == R.id.tv_account_info_address) {
                LogPetalPay.info("PetalPayModifiedAccountActivity", "account info address click");
                // TextUtils.isEmpty is true for null too, so these three checks turn null
                // province, city and district values into "" before the dialog opens.
                if (TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getProvinceValue())) {
                    PetalSelectAddressHelper.getInstance().setProvinceValue("");
                }
                if (TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getCityValue())) {
                    PetalSelectAddressHelper.getInstance().setCityValue("");
                }
                if (TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getDistrictValue())) {
                    PetalSelectAddressHelper.getInstance().setDistrictValue("");
                }
                // The dialog is created once and reused; onDestroy drops the reference.
                if (addressDialog == null) {
                    addressDialog = new PetalSelectAddressDialog(this, getFragmentManager(), this);
                }
                PetalNineDevOpsUtils.userInfoNineAddressStart();
                addressDialog.show();

                // The current contact address is pushed into the picker after it is shown, so its
                // detail field starts with the stored value.
                if (accountInfo != null) {
                    PetalAddressUtils.setCitySplitContent(accountInfo);
                    LogPetalPay.debug("PetalPayModifiedAccountActivity", "modifiedAccountAddress start cityCode is" + accountInfo.getCityCode(), false);
                    LogPetalPay.debug("PetalPayModifiedAccountActivity", "modifiedAccountAddress start cityCode2 is" + PetalSelectAddressHelper.getInstance().getDistrictCode(), false);
                    addressDialog.setAddressDetails(accountInfo.getContactAddress());
                }
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(makeJP);
            ViewClickInstrumentation.clickOnView(view);
        }
    }


    // ==================== onCreate / onDestroy ====================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        // The reporting aspect is told about onCreate before the base class runs; the title is set
        // afterwards.
        ReporterAspectJ.aspectOf().onActivityOnCreate(makeJP);
        super.onCreate(savedInstanceState);
        LogPetalPay.info("PetalPayModifiedAccountActivity", "onCrate start");
        setTitle(getString(R.string.petalpay_account_new_personal_info));
    }

    @Override
    public void onDestroy() {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "onDestroy end");

        // 清理地址选择器
        PetalSelectAddressHelper.getInstance().clear();
        if (addressDialog != null) {
            addressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemChoose(String s, int pos, String value) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "onItemChoose");
        // A pick sends the gender change at once. genderIndex is updated here so the dialog
        // reopens on this row.
        selectedGender = genderItems.get(pos);
        genderIndex = pos;
        showProgress(getString(R.string.petalpay_bill_details_loading));
        modifiedPresenter.modifyGender(selectedGender.getItemType());
    }

    @Override
    public void onNegativeBtnClicked() {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "onNegativeBtnClicked");
    }

    @Override
    public void onPositiveBtnClicked(String s, int pos) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "onPositiveBtnClicked");
        // Sends the same request as onItemChoose but leaves genderIndex unchanged.
        selectedGender = genderItems.get(pos);
        showProgress(getString(R.string.petalpay_bill_details_loading));
        modifiedPresenter.modifyGender(selectedGender.getItemType());
    }

    @Override
    public void onSyncFailed() {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "onSyncFailed");
        // Posted to the UI thread, then continues to the account reload despite the failed sync.
        runOnUiThread(() -> retryAccountRefresh());
    }

    @Override
    public void onSyncParamList(List<ParamInfo> list) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "onSyncParamList");
        // Posted to the UI thread, where the list is stored and the account reload starts.
        runOnUiThread(() -> updateParamInfos(list));
    }

    @Override
    public void selectValueCallback(PetalCategoryBean categoryBean) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "selectValueCallback");
        // The choice is kept in selectedOccupation because handleOccupationModifyResult reads its
        // name and id after the request returns.
        if (categoryBean != null) {
            selectedOccupation = categoryBean;
            showProgress(getString(R.string.petalpay_bill_details_loading));
            modifiedPresenter.modifyCareer(categoryBean.getCategoryId());
        }
    }

    @Override
    public void showAddressResult(String code, String msg) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "modifiedAddressCallback");
        // Posted to the UI thread; on success the handler reloads the whole account.
        runOnUiThread(() -> handleAddressModifyResult(code, msg));
    }

    @Override
    public void showGenderResult(String code, String msg) {
        LogPetalPay.info("PetalPayModifiedAccountActivity", "modifiedGenderCallback");
        // Posted to the UI thread; the handler reads selectedGender, set just before the request.
        runOnUiThread(() -> handleGenderModifyResult(code, msg));
    }
}
