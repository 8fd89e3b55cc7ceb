/*
 * Shows a result screen for the zero-cost purchase flow when the pay-change account is in a state
 * that blocks it. showPayChangeAccountExcepStatus is the entry point: it stores the state, sets
 * the next button's visibility and the picture, then sets the tip texts through three switches in
 * turn (its own, applyPartStatus, applyOtherStatus). It then renders the texts with
 * updateStateTips and reports the result with reportErrSituation. The fields mainTips, subTips,
 * showSubTips and reportStatus are shared state: the state branches write them and the render and
 * report steps read them, so they must be set first. For the "cancel" state the text comes later,
 * from a bank-list query run on a worker thread whose result is posted back to the UI thread.
 */
package com.huawei.wallet.business.paychange.function.zero.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.create.request.BankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.BankListResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroBuyReportParams;
import com.huawei.wallet.business.paychange.function.zero.presenter.impl.ZeroTransitPresenterImpl;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroReport;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;

/**
 * Inflates its layout into itself, so the view is its own root, and handles clicks for both the
 * next button and the ok text.
 */
public class ZeroPayChangeAccountExceptionView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "ZeroPayChangeAccountExceptionView";

    public Context context;

    public ZeroTransitPresenterImpl presenter;

    /**
     * 0元购相关上报
     */
    public ZeroBuyReportParams reportParams;

    /**
     * Result code attached to the report; while it is null or empty, reportErrSituation skips
     * reporting, so each state branch that should report must set it first.
     */
    public String reportStatus;

    /**
     * Stored by showPayChangeAccountExcepStatus and copied into the report params on each report.
     */
    public String extraInfo;

    /**
     * 结果页
     */
    public HwColumnLinearLayout resultLayout;

    public ImageView logoImage;

    /**
     * Main text staged by the state branches and pushed to mainTipsView only when updateStateTips
     * runs; a state with no matching branch keeps whatever was staged before.
     */
    public String mainTips = "";

    public HwTextView mainTipsView;

    public String subTips = "";

    public HwTextView subTipsView;

    /**
     * When false, updateStateTips hides the sub text and greys the main text; when true, the main
     * text uses the primary colour.
     */
    public boolean showSubTips = false;

    public HwButton nextButton;

    public HwTextView okTextView;

    /**
     * Read by onClick and showOpenAccountDesc, so showPayChangeAccountExcepStatus must run before
     * the next button is clicked, because a switch on a null String throws NullPointerException.
     */
    public String accountExcepState;

    public CommonBaseActivity activity;

    /**
     * Views are inflated here, so every view field is set once construction returns.
     */
    public ZeroPayChangeAccountExceptionView(Context context, CommonBaseActivity activity,
            ZeroTransitPresenterImpl presenter, ZeroBuyReportParams reportParams) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        this.activity = activity;
        this.reportParams = reportParams;
        initViews();
    }

    /**
     * 调整布局参数
     *
     * @param isShowBigPic 是否显示大图
     */
    private void setLayoutParam(boolean isShowBigPic) {
        LogPayChange.info(TAG, "setLayoutParam isShowBigPic = " + isShowBigPic, false);
        ViewGroup.LayoutParams resultLayoutParam = resultLayout.getLayoutParams();
        ViewGroup.LayoutParams mainTips = mainTipsView.getLayoutParams();
        ViewGroup.LayoutParams subTips = subTipsView.getLayoutParams();
        ViewGroup.LayoutParams logo = logoImage.getLayoutParams();
        if (resultLayoutParam instanceof RelativeLayout.LayoutParams
                && mainTips instanceof LinearLayout.LayoutParams
                && subTips instanceof LinearLayout.LayoutParams
                && logo instanceof LinearLayout.LayoutParams) {
            RelativeLayout.LayoutParams resultParams = (RelativeLayout.LayoutParams) resultLayoutParam;
            LinearLayout.LayoutParams mainTipsLp = (LinearLayout.LayoutParams) mainTips;
            LinearLayout.LayoutParams subTipsLp = (LinearLayout.LayoutParams) subTips;
            LinearLayout.LayoutParams logoLp = (LinearLayout.LayoutParams) logo;
            if (isShowBigPic) {
                resultParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                mainTipsLp.leftMargin = Util.dpToPx(context, 16.0f);
                mainTipsLp.rightMargin = Util.dpToPx(context, 16.0f);
                subTipsLp.leftMargin = Util.dpToPx(context, 16.0f);
                subTipsLp.rightMargin = Util.dpToPx(context, 16.0f);
                logoLp.topMargin = Util.dpToPx(context, 8.0f);
                logoLp.bottomMargin = Util.dpToPx(context, 24.0f);
            } else {
                resultParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mainTipsLp.leftMargin = 0;
                mainTipsLp.rightMargin = 0;
                subTipsLp.leftMargin = 0;
                subTipsLp.rightMargin = 0;
                logoLp.topMargin = 0;
                logoLp.bottomMargin = 0;
            }
        } else {
            LogPayChange.error(TAG, "not instanceof", false);
        }
    }

    /**
     * Must run before any method that touches the view fields; the constructor calls it. Both
     * clickable views send their clicks to onClick.
     */
    public final void initViews() {
        // 引用布局
        LayoutInflater.from(context).inflate(R.layout.layout_zero_paychange_account_excep, this, true);

        resultLayout = (HwColumnLinearLayout) findViewById(R.id.layout_result);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        mainTipsView = (HwTextView) findViewById(R.id.tv_main);
        subTipsView = (HwTextView) findViewById(R.id.tv_sub);
        nextButton = findViewById(R.id.btn_next);
        okTextView = (HwTextView) findViewById(R.id.tv_ok);
        nextButton.setOnClickListener(this);
        okTextView.setOnClickListener(this);
    }

    /**
     * The bank list is fetched synchronously on a pool thread, so the network call stays off the
     * UI thread, and every view change is posted back with runOnUiThread because views may only be
     * changed on the main thread.
     */
    public final void querySupportBank() {
        LogPayChange.info(TAG, "querySupportBank", false);
        ThreadPoolFactory.executeByType(10010, TAG, "querySupportBank", new Runnable() {
            @Override
            public void run() {
                BankListRequest bankListRequest = new BankListRequest();
                bankListRequest.setDeviceId(PhoneDeviceUtil.getUdid(context));
                bankListRequest.setPromotionType("isSupportPrecharge");
                BankListResponse response = new OpenAccountServiceImp(context).queryBankList(bankListRequest);
                // Success needs both a non-null response and return code 0; a null response or any
                // other code takes the fallback branch.
                if (response != null && response.getReturnCode() == 0) {
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    showBankTips(response);
                                }
                            }
                    );
                } else {
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // reportStatus is set before reportErrSituation so the report
                                    // carries "4"; the texts are staged before updateStateTips
                                    // renders them.
                                    reportStatus = "4";
                                    reportErrSituation();
                                    showSubTips = false;
                                    mainTips = context.getResources().getString(R.string.paychange_zero_no_support_main_tips);
                                    updateStateTips();
                                    // Hidden here because the "cancel" path only disabled the
                                    // button and left its visibility unchanged.
                                    nextButton.setVisibility(View.GONE);
                                    LogPayChange.info(TAG, "querySupportBank fail", false);
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Mutates the shared reportParams object, so each call overwrites the result code and extra
     * info from the previous one before sending the "balance_zerobuy_enabled" event.
     */
    public final void reportErrSituation() {
        if (reportParams == null || TextUtils.isEmpty(reportStatus)) {
            LogPayChange.error(TAG, "reportErrSituation params null", false);
            return;
        }
        reportParams.setResultCode(reportStatus);
        reportParams.setExtraInfo(extraInfo);
        ZeroReport.reportSignZeroBuy(context, "balance_zerobuy_enabled", reportParams);
    }

    /**
     * Renders the staged fields. If showSubTips is true but subTips is empty, the sub view keeps
     * its earlier text and visibility and only the main text colour changes.
     */
    public final void updateStateTips() {
        LogPayChange.info(TAG, "setExceptionStateTips", false);
        mainTipsView.setText(mainTips);
        if (showSubTips) {
            if (!TextUtils.isEmpty(subTips)) {
                subTipsView.setText(subTips);
                subTipsView.setVisibility(View.VISIBLE);
                subTipsView.setTextColor(context.getResources().getColor(R.color.cmbkb_font_gray));
            }
            mainTipsView.setTextColor(context.getResources().getColor(R.color.emui_color_text_primary));
        } else {
            subTipsView.setVisibility(View.GONE);
            mainTipsView.setTextColor(context.getResources().getColor(R.color.cmbkb_font_gray));
        }
    }

    /**
     * States that need the user to act show the button and final states hide it; "cancel" and
     * unknown states leave visibility unchanged. A null state throws NullPointerException at the
     * switch.
     */
    public final void updateNextButtonVisibility(String accountExcepState) {
        switch (accountExcepState) {
            case "upgradeApp":
            case "upgrade":
            case "-1":
            case "handleExcepAccount":
                nextButton.setVisibility(View.VISIBLE);
                break;
            case "offline":
            case "offline2":
            case "2":
            case "3":
            case "6":
            case "7":
                nextButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Resets adjustViewBounds, which showPic turns on for remote images, so the bundled drawable
     * is not resized to fit its bounds.
     */
    public final void showDefaultPic() {
        LogPayChange.info(TAG, "showDefaultPic", false);
        logoImage.setAdjustViewBounds(false);
        logoImage.setImageResource(R.drawable.ic_done_big);
        // 深色主题下将图标着色为白色
        if (ThemeUtil.isDarkTheme(context)) {
            GlideUtils.tintImageView(logoImage, 0xffffffff);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // The repeat-click check is keyed by view id; a null activity also stops here because the
        // close branches call finish. The analytics click call is made on every exit path.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId()) || activity == null) {
            LogPayChange.warn(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.btn_next) {
            // States that ask for action call the presenter; final states just close the screen;
            // unknown states do nothing.
            switch (accountExcepState) {
                case "-1":
                    LogPayChange.info(TAG, "open account", false);
                    presenter.refreshBondInfo();
                    break;
                case "handleExcepAccount":
                    presenter.queryBondStatus();
                    break;
                case "offline":
                case "cancel":
                case "offline2":
                case "2":
                case "3":
                case "6":
                case "7":
                    LogPayChange.info(TAG, "onClick do nothing", false);
                    activity.finish();
                    break;
                case "upgrade":
                    LogPayChange.info(TAG, "update account", false);
                    presenter.confirmAgreement();
                    break;
                case "upgradeApp":
                    presenter.queryFaceAuthResult();
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.tv_ok) {
            LogPayChange.info(TAG, "onClick ok do nothing", false);
            activity.finish();
        } else {
            LogPayChange.info(TAG, "onClick others", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * For "-1" with a presenter, the picture and layout are handed to
     * presenter.showPrechargeResult and the default picture is not set here; without a presenter,
     * "-1" falls back to the centred default picture like every other state.
     */
    public final void showImagePic(String accountExcepState) {
        LogPayChange.info(TAG, "showImagePic accountExcepState = " + accountExcepState, false);
        if (TextUtils.equals("-1", accountExcepState)) {
            if (presenter != null) {
                presenter.showPrechargeResult();
                return;
            }
        }
        setLayoutParam(false);
        showDefaultPic();
    }

    /**
     * Only "-1" replaces the texts: the bank name for code "CGB" fills both placeholders of the
     * open-account guide and the button text changes. For other states it only re-renders the
     * texts already staged.
     */
    public final void showOpenAccountDesc() {
        LogPayChange.info(TAG, "showOpenAccountDesc accountExcepState = " + accountExcepState, false);
        if (TextUtils.equals(accountExcepState, "-1")) {
            String bankName = AccountManageUtil.getBankName(context, "CGB");
            mainTips = context.getResources().getString(R.string.paychange_bank_account_zero_guide_to_open_account, bankName, bankName);
            showSubTips = false;
            subTips = "";
            nextButton.setText(R.string.paychange_zero_openaccount_now_btn);
        }
        updateStateTips();
    }

    /**
     * The state is stored before anything else because showOpenAccountDesc and onClick read the
     * field. For "cancel", no branch sets reportStatus, so the report below uses the previous
     * value (skipped if still null), and the query result reports again later.
     */
    public void showPayChangeAccountExcepStatus(String accountExcepState, String extraInfo) {
        this.accountExcepState = accountExcepState;
        this.extraInfo = extraInfo;
        LogPayChange.info(TAG, "showPayChangeAccountExcepStatusTips accountExcepState = " + accountExcepState, false);
        updateNextButtonVisibility(accountExcepState);
        showImagePic(accountExcepState);
        // Numeric states 2, 3, 6 and 7 all hide sub tips and report "7"; every other value goes
        // through applyPartStatus.
        switch (accountExcepState) {
            case "2":
                mainTips = getResources().getString(R.string.paychange_open_account_success_waiting);
                showSubTips = false;
                subTips = "";
                reportStatus = "7";
                break;
            case "3":
                mainTips = getResources().getString(R.string.paychange_main_page_status_force);
                showSubTips = false;
                subTips = "";
                reportStatus = "7";
                break;
            case "6":
                mainTips = getResources().getString(R.string.paychange_upgrading_tips);
                showSubTips = false;
                subTips = "";
                reportStatus = "7";
                break;
            case "7":
                mainTips = getResources().getString(R.string.paychange_canceling_tips);
                showSubTips = false;
                subTips = "";
                reportStatus = "7";
                break;
            default:
                applyPartStatus(accountExcepState);
                break;
        }
        updateStateTips();
        reportErrSituation();
    }

    /**
     * "-1" sets only the report status and leaves the texts to showOpenAccountDesc. "cancel"
     * clears the sub tips, disables the next button and starts the asynchronous bank query, which
     * later sets the texts and report status. Values matched nowhere here go to applyOtherStatus.
     */
    public final void applyPartStatus(String accountExcepState) {
        switch (accountExcepState) {
            case "offline":
                // The Locale.ENGLISH format puts the localized feature name into the offline
                // message.
                mainTips = String.format(java.util.Locale.ENGLISH,
                        context.getResources().getString(R.string.paychange_function_offline_tips),
                        context.getResources().getString(R.string.paychange_zero_buy));
                showSubTips = false;
                subTips = "";
                reportStatus = "6";
                break;
            case "-1":
                reportStatus = "8";
                LogPayChange.info(TAG, "showPayChangeAccountExcepStatusTipsPart donothing", false);
                break;
            case "handleExcepAccount":
                mainTips = getResources().getString(R.string.paychange_bank_account_zero_paychange_account_excep_tips);
                showSubTips = false;
                subTips = "";
                nextButton.setText(R.string.paychange_zero_to_handle_btn);
                reportStatus = "2";
                break;
            case "upgrade":
                mainTips = String.format(java.util.Locale.ENGLISH,
                        context.getResources().getString(R.string.paychange_upgrade_tips_unified),
                        context.getResources().getString(R.string.paychange_zero_buy));
                showSubTips = false;
                subTips = "";
                nextButton.setText(R.string.paychange_zero_upgrade_now_btn);
                reportStatus = "3";
                break;
            case "cancel":
                subTips = "";
                nextButton.setEnabled(false);
                querySupportBank();
                break;
            default:
                applyOtherStatus(accountExcepState);
                break;
        }
    }

    /**
     * "upgradeApp" looks up its string resource id by name through ResourceUtil, using the
     * activity rather than the view context. Unmatched states change nothing, so the earlier texts
     * and report status remain.
     */
    public final void applyOtherStatus(String accountExcepState) {
        switch (accountExcepState) {
            case "upgradeApp":
                mainTips = context.getResources().getString(ResourceUtil.getStringId(activity, "nfc_traffic_version_low"));
                showSubTips = false;
                subTips = "";
                nextButton.setText(R.string.check_update);
                reportStatus = "5";
                break;
            case "offline2":
                mainTips = String.format(java.util.Locale.ENGLISH,
                        context.getResources().getString(R.string.paychange_function_offline_tips_2));
                showSubTips = false;
                subTips = "";
                reportStatus = "1";
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty icon URL switches to the big-picture layout, loads the image through
     * WalletImageLoader and lets the view keep the image's aspect ratio. An empty or null URL
     * restores the centred default picture. Both paths end with showOpenAccountDesc, so the texts
     * are re-rendered either way.
     */
    public void showPic(String accountIcon) {
        LogPayChange.info(TAG, "showPic isEmpty ? " + TextUtils.isEmpty(accountIcon), false);
        if (logoImage == null) {
            return;
        }
        if (!TextUtils.isEmpty(accountIcon)) {
            setLayoutParam(true);
            WalletImageRequest walletImageRequest = new WalletImageRequest(TAG + "_showPic_iv_logo", context, logoImage);
            WalletImageLoader.loadImage(walletImageRequest.setUrl(accountIcon));
            logoImage.setAdjustViewBounds(true);
            showOpenAccountDesc();
        } else {
            setLayoutParam(false);
            showDefaultPic();
            showOpenAccountDesc();
        }
    }

    /**
     * Runs on the UI thread from querySupportBank. No bank info or an empty bank name produces the
     * offline message and report "6". Otherwise it shows the no-support text with the bank name
     * looked up by bank id, turns sub tips on and reports "4". The report is sent before the texts
     * are rendered.
     */
    public final void showBankTips(BankListResponse response) {
        LogPayChange.info(TAG, "showViewTips", false);
        BankInfo bankInfo = response.getBankInfo();
        nextButton.setVisibility(View.GONE);
        if (bankInfo == null || TextUtils.isEmpty(bankInfo.getBankName())) {
            showSubTips = false;
            mainTips = String.format(java.util.Locale.ENGLISH,
                    context.getResources().getString(R.string.paychange_function_offline_tips),
                    context.getResources().getString(R.string.paychange_zero_buy));
            subTips = "";
            reportStatus = "6";
        } else {
            mainTips = context.getResources().getString(R.string.paychange_zero_no_support_main_tips);
            subTips = String.format(java.util.Locale.ENGLISH,
                    context.getResources().getString(R.string.paychange_bank_account_zero_no_support_sub_tips),
                    AccountManageUtil.getBankName(context, bankInfo.getBankId()));
            showSubTips = true;
            reportStatus = "4";
        }
        reportErrSituation();
        updateStateTips();
        LogPayChange.info(TAG, "querySupportBank success", false);
    }
}
