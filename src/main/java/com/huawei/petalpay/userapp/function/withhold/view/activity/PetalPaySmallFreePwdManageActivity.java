/*
 * Lets the user turn a small-amount password-free payment setting on or off and change its limit,
 * based on the status, limit and option list the screen holds. Initial data comes from intent
 * extras; if the limit or options are missing, queryPresenter fetches them and showFreePwdInfo
 * fills the view. Opening and changing the limit both go through password verification, and
 * collectOrVerifySuccess then calls openPresenter or managePresenter depending on status; closing
 * goes through a confirm dialog instead. The fields status, currentLimit, the pending values,
 * firstLoad and isLoading tie these asynchronous steps together. Result callbacks finish the
 * screen on success, or restore the view and show a toast on failure.
 */
package com.huawei.petalpay.userapp.function.withhold.view.activity;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.withhold.http.response.SmallFreePwdInfoQueryResponse;
import com.huawei.petalpay.userapp.function.withhold.presenter.impl.SmallFreePwdManagePresenter;
import com.huawei.petalpay.userapp.function.withhold.presenter.impl.SmallFreePwdOpenPresenter;
import com.huawei.petalpay.userapp.function.withhold.presenter.impl.SmallFreePwdQueryPresenter;
import com.huawei.petalpay.userapp.function.withhold.view.inter.SmallFreePwdManageView;
import com.huawei.petalpay.userapp.function.withhold.view.inter.SmallFreePwdOpenView;
import com.huawei.petalpay.userapp.function.withhold.view.inter.SmallFreePwdQueryView;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.ChooseHelperCallback;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.DialogListChooseHelper;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class PetalPaySmallFreePwdManageActivity extends BaseMvpActivity implements SmallFreePwdQueryView,
        SmallFreePwdOpenView, SmallFreePwdManageView, View.OnClickListener {
    private static final String LOG_TAG = "PetalPaySmallFreePwdManageActivity";

    private LinearLayout firstQueryFailLayout;
    private HwTextView firstQueryFailMsg;
    private LinearLayout manageSuccessLayout;
    private HwTextView manageTitle;
    private HwAdvancedCardView modifyAmountCard;
    private HwTextView modifyAmountTitle;
    private HwTextView modifyAmountText;
    private HwTextView tipText;

    private LinearLayout agreementAndButtonLayout;
    private HwTextView agreementText;
    private LinearLayout confirmButton;
    private HwProgressBar progressBar;
    private HwTextView confirmButtonText;

    private SmallFreePwdOpenPresenter openPresenter;
    private SmallFreePwdQueryPresenter queryPresenter;
    private SmallFreePwdManagePresenter managePresenter;
    /**
     * Only the value "1" is ever tested; it decides between the close/modify paths and the open
     * path in onClick, collectOrVerifySuccess, refreshManageView and onVerifyDismissed.
     */
    private String status;
    /**
     * Limit shown on the card and sent by startOpen; 0 means unknown and makes loadData run a
     * query.
     */
    private int currentLimit;
    /**
     * Options for the limit dialog; null or empty also makes loadData run a query.
     */
    private ArrayList<Integer> optionalLimitList;
    /**
     * Stays true until the first data is shown or the first query answers; the error page only
     * appears while it is true, and onResume refreshes only once it is false.
     */
    private boolean firstLoad = true;
    /**
     * Set when an open or close request is sent and cleared in its result callback, so onResume
     * leaves the in-progress button state alone.
     */
    private boolean isLoading = false;
    /**
     * Built only once optionalLimitList is known, so it stays null until then and onClick checks
     * it before use.
     */
    private DialogListChooseHelper chooseHelper;
    private int selectedIndex; // 已选额度的index
    private int pendingIndex; // 即将修改的index
    private int pendingLimit; // 即将修改的额度

    @Override
    public int getLayoutId() {
        // Elder mode picks a separate layout, so every id used in bindViews must exist in both
        // layouts.
        return UITool.isElderMode() ? R.layout.activity_small_free_pwd_manage_elder
                : R.layout.activity_small_free_pwd_manage;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public void init() {
        // readIntentExtras must run before loadData, which decides from those values whether a
        // query is needed.
        showHead(R.string.petalpay_small_free_pwd);
        // 首次信息从上一个页面通过intent传进来
        readIntentExtras();
        bindViews();
        bindClickListeners();
        loadData();
    }

    private void readIntentExtras() {
        // getIntExtra falls back to 0 and the list may come back null; loadData treats either case
        // as missing data.
        final SafeIntent safeIntent = new SafeIntent(getIntent());
        status = safeIntent.getStringExtra("status");
        currentLimit = safeIntent.getIntExtra("currentLimit", 0);
        optionalLimitList = safeIntent.getIntegerArrayListExtra("optionalLimitList");
    }

    private void bindViews() {
        firstQueryFailLayout = findViewById(R.id.first_query_fail);
        firstQueryFailMsg = findViewById(R.id.first_query_fail_msg);
        manageSuccessLayout = findViewById(R.id.manage_success_layout);
        manageTitle = findViewById(R.id.manage_title);
        modifyAmountCard = findViewById(R.id.manage_modify_amount_ll);
        modifyAmountTitle = findViewById(R.id.manage_modify_amount_title);
        modifyAmountText = findViewById(R.id.manage_modify_amount_tv);
        tipText = findViewById(R.id.manage_tip_tv);
        agreementAndButtonLayout = findViewById(R.id.manage_agreement_and_button);
        agreementText = findViewById(R.id.manage_agreement);
        confirmButton = findViewById(R.id.manage_btn_confirm);
        progressBar = findViewById(R.id.manage_btn_progress);
        confirmButtonText = findViewById(R.id.manage_btn_confirm_tv);
        // Runs after the lookups because it needs manageTitle to be bound.
        applyElderMode();
    }

    private void bindClickListeners() {
        modifyAmountCard.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void loadData() {
        // For example, currentLimit 0 or a null list leads to a query, while currentLimit 50000
        // with a non-empty list renders straight away without any network call.
        if (currentLimit == 0 || CollectionUtil.isEmpty(optionalLimitList)) {
            // 获取不到信息，先查询信息
            showLayoutLoading(500L);
            queryPresenter.queryInfo();
        } else {
            // 有信息直接展示
            refreshManageView();
            showLimitChooser();
            // Cleared here so a later onResume refreshes the view, just as it would after a query
            // answer.
            firstLoad = false;
        }
    }

    @Override
    public void addPresenters() {
        // 添加Presenter
        managePresenter = new SmallFreePwdManagePresenter();
        // loadData and the click handlers use these presenter fields directly, so they must be
        // assigned before init runs.
        addToPresenters(managePresenter);
        openPresenter = new SmallFreePwdOpenPresenter();
        addToPresenters(openPresenter);
        queryPresenter = new SmallFreePwdQueryPresenter();
        addToPresenters(queryPresenter);
    }

    @Override
    public void onClick(View view) {
        // Debouncing is keyed by view id, so a quick tap on the card and a tap on the button are
        // checked separately.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info(LOG_TAG, "onClick isFastDoubleClick", false);
            return;
        }
        if (isHwAccountFreeze()) {
            LogPetalPay.info(LOG_TAG, "onClick account is freeze", false);
            return;
        }
        int id = view.getId();
        if (id == R.id.manage_modify_amount_ll) {
            // 修改额度卡片
            LogPetalPay.info(LOG_TAG, "onClick modify limit", false);
            CustomReport.with(getContext())
                    .onEvent(0, "PetalPay_click_manage_small_free_pwd_modify_amount");
            // No dialog exists yet while the first query is still pending.
            if (chooseHelper != null) {
                chooseHelper.showDialog();
                // Sets the radio selection to the current limit's index, which showLimitChooser or
                // a confirmed change set.
                chooseHelper.setCurrentPos(selectedIndex);
            }
        } else if (id == R.id.manage_btn_confirm) {
            // 确认按钮
            LogPetalPay.info(LOG_TAG, "onClick confirm button", false);
            if ("1".equals(status)) {
                // 关闭小额免密
                CustomReport.with(getContext())
                        .onEvent(0, "PetalPay_click_manage_small_free_pwd_close");
                CustomReport.with(getContext())
                        .onEvent(0,
                                "PetalPay_manage_small_free_pwd_close_retain_dialog_show");
                // The 30001 request code is matched again in onAlertDialogPositiveClick, which
                // sends the close request; the negative button only logs.
                showDialogTip(30001, "",
                        getResources().getString(R.string.petalpay_small_free_pwd_close_tip),
                        getResources().getString(R.string.petalpay_common_sure),
                        getResources().getString(R.string.petalpay_continue_to_use), false);
            } else {
                // 开通小额免密
                CustomReport.with(getContext())
                        .onEvent(0, "PetalPay_click_manage_small_free_pwd_open");
                CustomReport.with(getContext())
                        .onEvent(0,
                                "PetalPay_manage_small_free_pwd_verify_pwd_dialog_show");
                // Shows the activating state before verification opens; if the user cancels or
                // taps forget password, onVerifyDismissed restores the button.
                setConfirmLoading(true);
                // 走密码收银台进行验密
                showVerifyActivity(false, true, "SMALL_PWD_FREE", "action_verify");
            }
        }
    }

    @Override
    public void showFreePwdInfo(SmallFreePwdInfoQueryResponse response) {
        LogPetalPay.info(LOG_TAG, "onQueryResult");
        // Both fields are overwritten before the result code is checked, so they hold the response
        // values even when the query failed.
        currentLimit = response.getInitialDefaultLimit();
        optionalLimitList = response.getOptionalLimitList();
        cancelLayoutLoading();
        // The query counts as failed if the code is not "000000", the limit is 0 or there are no
        // options; after the first load a failure changes nothing on screen.
        if (!"000000".equals(response.getResultCode())
                || currentLimit == 0 || CollectionUtil.isEmpty(optionalLimitList)) {
            // 首次查询失败展示错误页
            if (firstLoad) {
                firstQueryFailMsg.setText(response.getDisplayMsg());
                firstQueryFailLayout.setVisibility(View.VISIBLE);
                manageSuccessLayout.setVisibility(View.GONE);
                agreementAndButtonLayout.setVisibility(View.GONE);
            }
        } else {
            status = response.getStatus(); // 已开通为“1”
            if ("1".equals(status)) {
                // 已开通状态以返回信息为准
                currentLimit = response.getLimit();
            }
            // 初始信息加载完毕，进行展示
            refreshManageView();
            // Rebuilds the dialog so selectedIndex matches the limit just loaded.
            showLimitChooser(); // 获取optionalLimitList信息后才能进行初始化
        }
        firstLoad = false;
    }

    @Override
    public void showOpenError(String resultCode, String resultMessage) {
        // Serves the open request; success and failure are both reported by code here, and
        // onManageResult then finishes or restores the view.
        isLoading = false;
        if ("000000".equals(resultCode)) {
            CustomReport.with(getContext()).onEvent("PetalPay_manage_small_free_pwd_open_success");
        } else {
            CustomReport.with(getContext()).onEvent("PetalPay_manage_small_free_pwd_open_failed");
        }
        onManageResult(resultCode, resultMessage);
    }

    @Override
    public void onPwdManageFailure(String resultCode, String resultMessage) {
        // Serves the close request, which is routed through onManageResult in the same way as
        // opening.
        isLoading = false;
        if ("000000".equals(resultCode)) {
            CustomReport.with(getContext()).onEvent("PetalPay_manage_small_free_pwd_close_success");
        } else {
            CustomReport.with(getContext()).onEvent("PetalPay_manage_small_free_pwd_close_failed");
        }
        onManageResult(resultCode, resultMessage);
    }

    @Override
    public void onPwdManageSuccess(String resultCode, String resultMessage) {
        // Serves the limit change; the pending values from handleModifyLimitConfirm are committed
        // only when the server accepts them, so a failure keeps the old selection and limit.
        if ("000000".equals(resultCode)) {
            CustomReport.with(getContext()).onEvent("PetalPay_manage_small_free_pwd_modify_amount_success");
            selectedIndex = pendingIndex;
            currentLimit = pendingLimit;
            modifyAmountText.setText(PetalPayMoneyUtil.cashFen2YuanNoDecimalWhenHundredTimes(currentLimit + "", true));
            tipText.setText(getResources().getString(R.string.petalpay_small_free_pwd_manage_is_activate_message,
                    "\u00a5" + PetalPayMoneyUtil.cashFen2YuanNoDecimalWhenHundredTimes(currentLimit + "", false)));
            showSafeToast(
                    getResources().getString(R.string.petalpay_manage_updatesafemobile_verifycode_modify_success));
        } else {
            CustomReport.with(getContext()).onEvent("PetalPay_manage_small_free_pwd_modify_amount_failed");
            // The server message is ignored here and a generic system error string is shown
            // instead.
            handleFailResult(resultCode, getResources().getString(R.string.petalpay_common_system_error));
        }
    }

    private void onManageResult(String resultCode, String resultMessage) {
        if ("000000".equals(resultCode)) {
            // After a successful open or close the screen closes instead of redrawing.
            finish();
        } else {
            // Redraws the view so the button leaves the loading state that setConfirmLoading set,
            // then reports the error.
            refreshManageView();
            handleFailResult(resultCode, resultMessage);
        }
    }

    private void handleFailResult(String resultCode, String resultMessage) {
        // 需要重新登录时不再提示错误信息
        if (VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, resultCode)) {
            LogPetalPay.info(LOG_TAG, "dealFailResult, need login");
        } else {
            showSafeToast(resultMessage);
        }
    }

    private void refreshManageView() {
        // 展示额度信息及开通状态
        firstQueryFailLayout.setVisibility(View.GONE);
        manageSuccessLayout.setVisibility(View.VISIBLE);
        updateConfirmButton();
        initAgreementText();
        manageTitle.setText(getResources().getString(R.string.petalpay_small_free_pwd_open));
        tipText.setText(getResources().getString(R.string.petalpay_small_free_pwd_manage_go_activate_tip));
        modifyAmountText.setText(PetalPayMoneyUtil.cashFen2YuanNoDecimalWhenHundredTimes(currentLimit + "", true));
        if ("1".equals(status)) {
            manageTitle.setText(getResources().getString(R.string.petalpay_small_free_pwd_is_activate));
            // Opened without lock-screen info set: the card is greyed out and disabled so the
            // limit cannot be changed, and the tip says the service is unavailable.
            if (SystemBaseUtil.hasSetLockInfo(PetalPaySmallFreePwdManageActivity.this)) {
                tipText.setText(getResources().getString(R.string.petalpay_small_free_pwd_manage_is_activate_message,
                        "\u00a5" + PetalPayMoneyUtil.cashFen2YuanNoDecimalWhenHundredTimes(currentLimit + "", false)));
                manageTitle.setTextColor(getResources().getColor(R.color.emui_black));
                modifyAmountTitle.setTextColor(getResources().getColor(R.color.emui_black));
                modifyAmountText.setTextColor(getResources().getColor(R.color.emui_color_secondary));
                modifyAmountCard.setEnabled(true);
            } else {
                tipText.setText(getResources().getString(R.string.petalpay_small_free_pwd_manage_service_unavailable_tip));
                manageTitle.setTextColor(getResources().getColor(R.color.emui_color_tertiary));
                modifyAmountTitle.setTextColor(getResources().getColor(R.color.emui_color_tertiary));
                modifyAmountText.setTextColor(getResources().getColor(R.color.emui_color_tertiary));
                modifyAmountCard.setEnabled(false);
            }
        }
    }

    private void initAgreementText() {
        // 设置免密协议
        String agreement = getString(R.string.petalpay_small_free_pwd_agreement);
        // The visible sentence wraps the agreement name; when opened a different template is used,
        // but the name is still embedded.
        String agreementTip = getString(R.string.petalpay_agreement_read_content, agreement);
        if ("1".equals(status)) {
            agreementTip = getString(R.string.petalpay_withhold_contract_tip, agreement);
        }
        SpannableString spanStr = new SpannableString(agreementTip);
        // The clickable range covers just the agreement name inside the sentence, from its first
        // occurrence to that index plus its length.
        int frontIndex = agreementTip.indexOf(agreement);
        int backIndex = frontIndex + agreement.length();
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogPetalPay.info(LOG_TAG, "initAgreement, click agreement");
                // 防抖
                if (PetalPayDoubleClickUtil.isDoubleClick(widget.getId())) {
                    LogPetalPay.warn(LOG_TAG, "initAgreement, onClick isFastDoubleClick", false);
                } else {
                    startAgreementPage();
                }
            }

            @Override
            public void updateDrawState(TextPaint drawState) {
                super.updateDrawState(drawState);
                // Link drawn in the theme color without the default underline.
                drawState.setColor(getResources().getColor(R.color.wallet_revision_theme_color));
                drawState.setUnderlineText(false);
            }
        }, frontIndex, backIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spanStr);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void startAgreementPage() {
        WalletLicenseWrapper.startPetalPayAgreementPage(PetalPaySmallFreePwdManageActivity.this,
                getString(R.string.petalpay_small_free_pwd_agreement),
                "agreement_constants.properties",
                "URL_SMALL_FREE_PWD_PROTOCOLS");
    }

    private void showLimitChooser() {
        chooseHelper = new DialogListChooseHelper();
        List<BaseItemBean> items = new ArrayList<>();
        for (Integer freePwdAmount : optionalLimitList) {
            // Integer against int unboxes and compares values; for example, options [20000, 50000,
            // 100000] with currentLimit 50000 give selectedIndex 1. If no option matches,
            // selectedIndex keeps its previous value.
            if (freePwdAmount == currentLimit) {
                selectedIndex = items.size();
            }
            BaseItemBean item = new BaseItemBean();
            // The raw amount is kept as the item type so handleModifyLimitConfirm can parse it
            // back; the description holds the formatted text.
            item.setItemType(freePwdAmount + "");
            item.setItemDesc(PetalPayMoneyUtil.cashFen2YuanNoDecimalWhenHundredTimes(freePwdAmount + "", true));
            items.add(item);
        }
        DialogListChooseHelper.HelperConfig helperConfig = new DialogListChooseHelper.HelperConfig();
        helperConfig.setPositiveBtnStr(getResources().getString(R.string.petalpay_common_sure));
        helperConfig.setNegativeBtnStr(getResources().getString(R.string.petalpay_common_cancle));
        // 展示选框
        helperConfig.setShowRadioButton(true);
        chooseHelper.chooseItem(PetalPaySmallFreePwdManageActivity.this, helperConfig, items,
                new ChooseHelperCallback() {
                    @Override
                    public void onItemChoose(String subTitle, int pos, String showStr) {
                        LogPetalPay.info(LOG_TAG, "onItemChoose");
                    }

                    @Override
                    public void onPositiveBtnClicked(String subTitle, int pos) {
                        LogPetalPay.info(LOG_TAG, "onPositiveBtnClicked");
                        // Stored before the handler runs because the index is only committed after
                        // a successful change, or at once when not opened.
                        pendingIndex = pos;
                        handleModifyLimitConfirm(items.get(pos));
                    }

                    @Override
                    public void onNegativeBtnClicked() {
                        LogPetalPay.info(LOG_TAG, "onNegativeBtnClicked");
                    }
                });
    }

    private void handleModifyLimitConfirm(BaseItemBean selectItem) {
        // 确认修改额度
        if (selectItem == null) {
            LogPetalPay.error(LOG_TAG, "onModifyLimitConfirm selectItem is null");
            return;
        }
        String serverAmount = selectItem.getItemType();
        // Kept pending because, when opened, the value is sent only after verification in
        // collectOrVerifySuccess.
        pendingLimit = StringUtil.parseInt(serverAmount);
        if ("1".equals(status)) {
            // 如果是已开通修改额度，需要进行验密
            CustomReport.with(getContext())
                    .onEvent(0,
                            "PetalPay_manage_small_free_pwd_verify_pwd_dialog_show");
            // 走密码收银台进行验密
            showVerifyActivity(false, true, "SMALL_PWD_FREE", "action_verify");
        } else {
            // 未开通额度可以直接修改
            selectedIndex = pendingIndex;
            // Nothing is sent to the server here; the new limit is used later by startOpen when
            // the user opens the service.
            currentLimit = pendingLimit;
            modifyAmountText.setText(PetalPayMoneyUtil.cashFen2YuanNoDecimalWhenHundredTimes(serverAmount, true));
        }
    }

    private void setConfirmLoading(boolean isOpen) {
        // 显示加载态
        modifyAmountCard.setEnabled(false);
        confirmButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // true is passed from the open path and false from the close path, choosing the label and
        // text color.
        if (isOpen) {
            confirmButtonText.setText(getResources().getString(R.string.petalpay_is_activating));
            confirmButtonText.setTextColor(getResources().getColor(R.color.white));
        } else {
            confirmButtonText.setText(getResources().getString(R.string.petalpay_is_closing));
            confirmButtonText.setTextColor(getResources().getColor(R.color.emui_color_secondary));
        }
    }

    private void updateConfirmButton() {
        // 更新加载态为可点击态
        agreementAndButtonLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The card is left disabled when status is opened but no lock info is set, matching
        // refreshManageView.
        if (!"1".equals(status) || SystemBaseUtil.hasSetLockInfo(this)) {
            modifyAmountCard.setEnabled(true);
        }
        confirmButton.setEnabled(true);
        if ("1".equals(status)) {
            confirmButtonText.setText(getResources().getString(R.string.petalpay_small_free_pwd_close));
            confirmButtonText.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
            confirmButton.setBackground(getResources().getDrawable(R.drawable.hwbutton_default_emui));
            // The spinner color is matched to each button style: theme progress color on the close
            // button, white on the open button.
            setProgressColor(getResources().getColor(R.color.emui_color_progress));
        } else {
            confirmButtonText.setText(getResources().getString(R.string.petalpay_guid_opne_biology_agree_confirm_des2));
            confirmButtonText.setTextColor(getResources().getColor(R.color.white));
            confirmButton.setBackground(getResources().getDrawable(R.drawable.petal_hwbutton_emphasize_emui));
            setProgressColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent verifyPassEvent) {
        LogPetalPay.info(LOG_TAG, "collectOrVerifySuccess");
        String content = verifyPassEvent.getContent();
        // The content from verification goes either to the limit change, using pendingLimit, or to
        // opening, using currentLimit.
        if ("1".equals(status)) {
            // 修改额度
            managePresenter.modifyLimit(content, pendingLimit);
        } else {
            // 开通小额免密
            isLoading = true;
            // Only this branch sets isLoading; the limit change does not show a button loading
            // state.
            openPresenter.startOpen(content, currentLimit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while a request is running so the loading state is not overwritten;
        // otherwise, once data is loaded, the view is redrawn and lock info and button state are
        // checked again.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE && isLoading) {
            LogPetalPay.info(LOG_TAG, "onResume, is loading");
        } else if (!firstLoad) {
            LogPetalPay.info(LOG_TAG, "onResume, not first load need init view");
            // 已经获取到初始信息，刷新展示界面
            refreshManageView();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        LogPetalPay.info(LOG_TAG, "onAlertDialogNegativeClick,what:" + requestCode, false);
    }

    @Override
    public void onAlertDialogPositiveClick(final int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        LogPetalPay.info(LOG_TAG, "onAlertDialogPositiveClick,what:" + requestCode, false);
        // Matches the close-confirmation dialog opened from onClick.
        if (requestCode == 30001) {
            // 关闭小额免密
            isLoading = true;
            setConfirmLoading(false);
            managePresenter.closeSmallFreePwd();
        }
    }

    @Override
    public void forgetPassClickResult(boolean isForgetPass) {
        LogPetalPay.info(LOG_TAG, "forgetPassClickResult is: " + isForgetPass);
        // Treated like a cancel: verification ended without a pass.
        onVerifyDismissed();
    }

    @Override
    public void cancelCollectOrVerify(@NonNull final VerifyPassEvent verifyPassEvent) {
        LogPetalPay.info(LOG_TAG, "cancelCollectOrVerify");
        onVerifyDismissed();
    }

    private void onVerifyDismissed() {
        // The modify path never set a loading state, so there is nothing to restore; the open path
        // must undo setConfirmLoading(true) from onClick.
        if ("1".equals(status)) {
            // 修改额度不进行页面刷新
            LogPetalPay.info(LOG_TAG, "enableButtonConfirm modify limit");
        } else {
            // 更新开通按钮状态
            UIUtil.runOnUIThread(() -> {
                refreshConfirmButton();
            });
        }
    }

    private void refreshConfirmButton() {
        updateConfirmButton();
    }

    private void setProgressColor(int progressColor) {
        Drawable progressDrawable = progressBar.getIndeterminateDrawable();
        // Other drawable types are left unchanged, so the color call is skipped.
        if (progressDrawable instanceof HwGravitationalLoadingDrawable) {
            final HwGravitationalLoadingDrawable gravitationalDrawable
                    = (HwGravitationalLoadingDrawable) progressDrawable;
            gravitationalDrawable.r(progressColor);
        }
    }

    private void applyElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        // Only the title gets the elder-mode text limit.
        UIUtil.setElderModeLimitTextView(manageTitle, 1.75f);
    }
}
