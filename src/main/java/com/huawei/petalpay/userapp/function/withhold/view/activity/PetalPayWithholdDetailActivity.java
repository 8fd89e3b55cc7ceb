/*
 * Shows one withholding agreement and lets the user change its deduction card, bind a UnionPay
 * card, open its records or end it. Intent extras fill the fields that are drawn at start.
 * WithholdPresenter then reloads the sign list to refresh the card fields, and
 * WithholdCancelPresenter loads the selectable payments on resume. Presenter callbacks post their
 * UI work to the main thread, and a payment-row tap made before the list arrives is parked in
 * pendingCallback until loading ends. A card change goes through the dialog, verification, an
 * optional balance check and then startModify, and four flags survive recreation through saved
 * state.
 */
package com.huawei.petalpay.userapp.function.withhold.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayGlideUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.WithResultPageController;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.register.ui.GuardianPhonePopBubbleWindow;
import com.huawei.petalpay.userapp.function.withhold.been.SupportPaymentType;
import com.huawei.petalpay.userapp.function.withhold.been.WithholdInfo;
import com.huawei.petalpay.userapp.function.withhold.common.PaymentTypeComparator;
import com.huawei.petalpay.userapp.function.withhold.common.WithholdIdentifyHuaWeiCardUtil;
import com.huawei.petalpay.userapp.function.withhold.common.WithholdOpsBiUtil;
import com.huawei.petalpay.userapp.function.withhold.presenter.impl.WithholdCancelPresenter;
import com.huawei.petalpay.userapp.function.withhold.presenter.impl.WithholdPresenter;
import com.huawei.petalpay.userapp.function.withhold.view.dialog.WithholdPaymentDialog;
import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdCancelView;
import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdView;
import com.huawei.petalpay.usercommon.base.bean.NineEssenceDialogParam;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.widget.RoundedImageView;
import com.huawei.petalpay.usercommon.walletapi.util.SystemBarUtils;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for both presenters. WithholdView receives sign-list results,
 * WithholdCancelView receives card-list, modify and cancel results, and one onClick handles every
 * tappable row.
 */
public class PetalPayWithholdDetailActivity extends BaseUserAppActivity implements View.OnClickListener,
        WithholdView, WithholdCancelView {

    private static final String TAG = "PetalPayWithholdDetailActivity";

    /**
     * onActivityResult logs these result codes as a cancelled account login. A match sets
     * isCancel, so the card-list, modify and query error paths skip the re-login check afterwards.
     */
    private static final Integer[] LOGIN_CANCEL_CODES = {0, 3, 7, 4, 6};

    /**
     * Join-point descriptors built by ajc$preClinit. onCreate and onClick wrap them in join points
     * that go to ReporterAspectJ.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    private HwTextView contractView;
    private HwTextView proNameText;
    private HwTextView timeText;
    private HwTextView prodescText;
    private RoundedImageView merchantIconView;

    private String merchantIconUrl;
    private String proName;
    private String mercShortName;
    private String mercFullName;
    private String createTime;
    private String productDesc;
    private String signNo;
    private String bankCode;
    private String cardType;
    private String cardNo;
    private String withholdSignType;
    private String contractName;
    private String contractUrl;
    private String defaultCardTag;

    private RelativeLayout rootLayout;
    private HwTextView paymentDefaultText;
    private HwTextView mercNameText;
    private HwTextView mercNameText2;
    private RelativeLayout paymentLine;
    private HwImageView paymentLogo;
    private HwImageView unionLogoView;
    private HwImageView paymentRecordImage;
    private RelativeLayout recordLayout;
    private RelativeLayout manageLayout;
    /**
     * While this is true, the rescind row ignores taps. onAlertDialogPositiveClick sets it before
     * acting. onResume, jumpToMerchant and a positive click on dialogs 44, 45 or 80001 clear it.
     */
    private boolean canClick;
    /**
     * Set after a cancelled login and cleared by result codes 1 or 5. While it is set, error
     * callbacks do not start the re-login check again. It is kept across recreation.
     */
    private boolean isCancel;
    /**
     * Set once a cancel request starts. While it is set, onResume skips the card-list query. It is
     * kept across recreation.
     */
    private boolean isSecurityChecking;
    /**
     * This flag (merchant page) and isEnterIap (subscription list) are set when that page opens.
     * onResume consumes them by hiding the page and re-querying the sign list.
     */
    private boolean isEnterMerc;
    /**
     * Taken from the intent. Together with signMode it picks the rescind route: when it is false
     * or signMode is "2", onClick uses the merchant dialog or the cancel confirmation; otherwise
     * it uses the learn-more dialog or the subscription list.
     */
    private boolean jumpFlag;
    private boolean isEnterIap;
    /**
     * True only when the latest sign list still holds this signNo. When it is false,
     * onSignStatusReady finishes the activity.
     */
    private boolean isSignFound;
    /**
     * Set by a failed card-list query and cleared by a successful one. While it is set, tapping
     * the payment row only toasts cardListErrorMsg.
     */
    private boolean cardListLoadFailed;
    private String cardListErrorMsg;

    // 在支付方式弹窗中选择的卡
    private SupportPaymentType selectedPaymentType;
    private String logoUrl;
    // 模板编号
    private String templateNo;
    private String mercPageInfo;
    private String defaultBankName;
    private boolean isHuaweiCard;
    /**
     * Card number of the last applied selection, or the balance code for balance.
     * showPaymentSelection copies it into cardNo so the dialog treats it as the current card.
     */
    private String selectedCardNo;
    /**
     * The latest payment dialog. After a UnionPay bind, onActivityResult dismisses it before
     * reloading.
     */
    private WithholdPaymentDialog paymentDialog;
    private WithholdPresenter withholdPresenter;
    private WithholdCancelPresenter cancelPresenter;
    private String signMode;
    /**
     * Starts true, so the first draw of a UNION_PAY_BIND default card leaves the text empty and
     * the logo hidden. updateUnionPayCardUi fills them once card info arrives and then clears the
     * flag.
     */
    private boolean isUnionCardFirstShow = true;
    /**
     * Hash of the card picked in the dialog. modifyWithholdPayment sends it after verification
     * passes.
     */
    private String cardNoHash;
    /**
     * UnionPay info of the current card. A non-null bind type makes the UI show the union guide
     * text and hide the bank logo.
     */
    private UnionPayCardInfo unionPayCardInfo;
    // 首次显示银联卡时对于支付方式的引导位置
    private int guideIndex = -1;
    /**
     * onSupportPaymentTypesReady refills this in sorted order, and the dialog receives it.
     * signList below holds the last sign-list result.
     */
    private List<SupportPaymentType> paymentList = new ArrayList<>();
    private List<WithholdInfo> signList = new ArrayList<>();
    private LinearLayout paymentTipLinear;
    private HwImageView paymentTipImage;
    /**
     * Horizontal offset in dp for the tip bubble, computed in onWindowFocusChanged. It stays 0
     * until the window first gains focus.
     */
    private int width = 0;
    // 支付方式弹窗加载中
    private boolean isLoadingPayments = true;
    // 等加载完点击
    private Runnable pendingCallback;

    /**
     * Builds the two static join-point parts used by onCreate and onClick. The static initializer
     * further down calls it when the class loads.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PetalPayWithholdDetailActivity.java", PetalPayWithholdDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayWithholdDetailActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 283);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayWithholdDetailActivity", "android.view.View", "v", "", "void"), 585);
    }

    /**
     * Builds the dialog-45 message in which only the learn-more phrase can be clicked. indexOf
     * finds the phrase in the formatted text, so the tip string must contain it verbatim. A click
     * hides the dialog and runs jumpToMerchant; dialog 45 is only shown when mercPageInfo is
     * non-empty.
     */
    private Spannable createShutDownTipsSpan() {
        SpannableString spannableString = new SpannableString(getString(R.string.petalpay_withhold_shut_down_tips, new Object[]{getString(R.string.petalpay_withhold_learn_more_tips)}));
        String learnMore = getString(R.string.petalpay_withhold_learn_more_tips);
        int start = spannableString.toString().indexOf(learnMore);
        // The span covers start up to start plus the phrase length. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text added at either edge does not join the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogPetalPay.info(PetalPayWithholdDetailActivity.TAG, "ClickableSpan click");
                // The double-click guard is keyed by view id. A quick second tap on the same text
                // is logged and dropped, yet the click is still reported to instrumentation below.
                if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                    LogPetalPay.warn(PetalPayWithholdDetailActivity.TAG, "onClick isFastDoubleClick", false);
                } else {
                    PetalPayWithholdDetailActivity.this.hideAlertDialog();
                    PetalPayWithholdDetailActivity.this.jumpToMerchant();
                }
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Draws the link in the theme color and removes the default underline.
                textPaint.setColor(PetalPayWithholdDetailActivity.this.mContext.getResources().getColor(R.color.wallet_revision_theme_color));
                textPaint.setUnderlineText(false);
            }
        }, start, start + learnMore.length(), 33);
        return spannableString;
    }

    @NonNull
    private ClickableSpan spannableClick() {
        return new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogPetalPay.info(PetalPayWithholdDetailActivity.TAG, "ClickableSpan click");
                if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                    LogPetalPay.warn(PetalPayWithholdDetailActivity.TAG, "onClick isFastDoubleClick", false);
                } else {
                    PetalPayWithholdDetailActivity.this.reportClickForBiz("action_withhold_detail_click_view_protocols");
                    WalletLicenseWrapper.startUnionPayAgreementPage(PetalPayWithholdDetailActivity.this, PetalPayWithholdDetailActivity.this.contractUrl, PetalPayWithholdDetailActivity.this.contractName);
                }
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(PetalPayWithholdDetailActivity.this.mContext.getResources().getColor(R.color.wallet_revision_theme_color));
                textPaint.setUnderlineText(false);
            }
        };
    }

    @Override
    public int getLayoutId() {
        // Elder mode swaps in a separate layout. initViews expects every view id it looks up to
        // exist in both layouts.
        return UITool.isElderMode() ? R.layout.activity_peal_pay_withhold_detail_elder : R.layout.activity_peal_pay_withhold_detail;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_title_card_detail);
        initViews();
        readIntentExtras();
        withholdPresenter.startQuery();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode:" + requestCode + "|resultCode:" + resultCode, false);
        // Codes 1 and 5 clear isCancel and return early. A bind result with either code therefore
        // neither closes the dialog nor reloads.
        if (resultCode == 1 || resultCode == 5) {
            this.isCancel = false;
            return;
        }
        // Arrays.asList over the boxed array lets contains match the autoboxed resultCode. For
        // example, code 4 sets isCancel and still reaches the bind check below.
        if (Arrays.asList(LOGIN_CANCEL_CODES).contains(resultCode)) {
            LogPetalPay.warn(TAG, "WithholdDetail: petal account login cancel", false);
            this.isCancel = true;
        }
        // Request 9002 is the UnionPay bind flow started by bindUnionPayCard. Code 4 also counts
        // as a login cancel above, and it reloads only when BindCardHelper.isBindSuccess agrees. Any
        // other code closes the dialog and reloads the list, so the bound card shows its new
        // state.
        if (requestCode == 9002) {
            // When BindCardHelper reports the alternate result, the dialog stays open and only the
            // system error tip appears.
            if (BindCardHelper.isAlternateBindResult(resultCode, data)) {
                UIUtil.runOnUIThread(new Runnable() {
                    public final void run() {
                        PetalPayWithholdDetailActivity.this.showSystemErrorDialog();
                    }
                });
            } else if ((resultCode != 4 || BindCardHelper.isBindSuccess(resultCode, data)) && this.paymentDialog != null) {
                this.paymentDialog.dismiss();
                this.withholdPresenter.startQuery();
            }
        }
    }

    /**
     * Dialog 12001 has a single button, and the click callbacks here give it no special handling.
     */
    private void showSystemErrorDialog() {
        showDialogTip(12001, "", getString(R.string.petalpay_error_system_error), getString(R.string.petalpay_common_known));
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        LogPetalPay.info(TAG, "onAlertDialogNegativeClick,what:" + what, false);
        // Ids 41, 43 and 45 are the three rescind prompts raised from onClick, so declining any of
        // them reports the same cancel event.
        if (what == 41 || what == 43 || what == 45) {
            LogPetalPay.info(TAG, "onAlertDialogNegativeClick: The user clicked Cancel.", false);
            WithholdOpsBiUtil.reportCancel("Wallet_PetalPay_030002");
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick,what:" + what, false);
        // canClick is raised first so the rescind row stays blocked while the chosen action runs.
        // Ids 44, 45 and 80001 lower it again because no action follows them.
        this.canClick = true;
        if (what == 41) {
            // Dialog 41 confirms cancelling the agreement, and the request is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                public final void run() {
                    PetalPayWithholdDetailActivity.this.doCancelWithhold();
                }
            });
        } else if (what == 43) {
            DevOpsBiUtil.reportSuccess("PetalPay_withhold", "PetalPay_withhold_jump_merc");
            reportClickForBiz("action_click_merc");
            jumpToMerchant();
        } else if (what == 44 || what == 45 || what == 80001) {
            this.canClick = false;
        }
    }

    private void doCancelWithhold() {
        // Does nothing without a sign number. Otherwise it marks the security check so onResume
        // skips the card-list reload, shows progress, and passes signNo and the sign type to the
        // cancel presenter. The outcome returns through the WithholdCancelView callbacks.
        if (!TextUtils.isEmpty(this.signNo)) {
            this.isSecurityChecking = true;
            showProgress(getString(R.string.petalpay_withhold_cancel_loading));
            this.cancelPresenter.startCancel(this.signNo, this.withholdSignType, this.withholdSignType);
        }
    }

    private void jumpToIapWithholdList() {
        // Opens the subscription list only when getHMSVersionCode returns a non-positive value or
        // one at least the threshold. A lower positive code gets the dialog-42 failure tip
        // instead.
        int versionCode = PetalPayPackageUtil.getHMSVersionCode();
        if (versionCode <= 0 || versionCode >= 30002300) {
            try {
                // The URL carries the account id passed through SHA.b. Uri.parse and startActivity
                // can both throw, and either failure ends in the same dialog-42 tip.
                String url = "pay://com.huawei.hwid.external/SubscriptionsList?useridDigest=" + SHA.b(HwAccountManagerWrapper.getAccountId());
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
                // Set only after startActivity returns, so onResume reloads the sign list on the
                // way back.
                this.isEnterIap = true;
            } catch (ActivityNotFoundException | IllegalArgumentException e) {
                LogPetalPay.error(TAG, "jump iap withholdList fail", false);
                WithholdOpsBiUtil.reportCancel("Wallet_PetalPay_030008");
                showDialogTip(42, "", getResources().getString(R.string.petalpay_withhold_jump_iap_fail_tip), getResources().getString(R.string.petalpay_common_sure));
            }
        } else {
            LogPetalPay.error(TAG, "jump iap withholdList versionCode not support", false);
            WithholdOpsBiUtil.reportCancel("Wallet_PetalPay_030008");
            showDialogTip(42, "", getResources().getString(R.string.petalpay_withhold_jump_iap_fail_tip), getResources().getString(R.string.petalpay_common_sure));
        }
    }

    /**
     * Sends the user to the merchant's own rescind page, described by mercPageInfo JSON with
     * packageName, deeplink and minVersion. The jump needs packageName to equal this app's
     * package, the installed version to be at least minVersion (optInt gives 0 when absent), and a
     * non-empty deeplink; otherwise, or on bad JSON, showJumpMerchantFailDialog runs. canClick is
     * cleared first so the rescind row takes taps again.
     */
    private void jumpToMerchant() {
        LogPetalPay.info(TAG, "jumpMerc", false);
        this.canClick = false;
        try {
            JSONObject mercJsonObject = new JSONObject(this.mercPageInfo);
            String packageName = mercJsonObject.optString("packageName");
            String deeplink = mercJsonObject.optString("deeplink");
            int minVersion = mercJsonObject.optInt("minVersion");
            if (!TextUtils.equals(packageName, this.mContext.getPackageName()) || PetalPayPackageUtil.getVersionCode(this.mContext) < minVersion || TextUtils.isEmpty(deeplink)) {
                LogPetalPay.error(TAG, "jump Merc versionCode | packageName not support.", false);
                showJumpMerchantFailDialog();
            } else if (deeplink.startsWith("wallet://com.huawei.wallet/")) {
                try {
                    LogPetalPay.info(TAG, "jump Merc by schema.", false);
                    // templateNo is joined with "&", so the wallet deeplink is expected to carry a
                    // query already. For example, a deeplink ending in "?id=1" becomes
                    // "?id=1&templateNo=T1". The page is started with request code 9001.
                    String newDeeplink = deeplink + "&templateNo=" + this.templateNo;
                    // Set before launching, so onResume re-queries the sign list when the user
                    // comes back.
                    this.isEnterMerc = true;
                    SafeIntent intent = new SafeIntent((Intent) null);
                    intent.setData(Uri.parse(newDeeplink));
                    intent.setPackage("com.huawei.wallet");
                    SafeStartActivityUtil.startActivityForResult(this, intent, 9001);
                } catch (IllegalArgumentException e) {
                    LogPetalPay.error(TAG, "jumpMerc -> IllegalArgumentException", false);
                }
            } else if (deeplink.startsWith("https://")) {
                LogPetalPay.info(TAG, "jump Merc by h5.", false);
                this.isEnterMerc = true;
                String mercName = this.mercShortName;
                // The H5 page is titled with the merchant short name. On the jumpFlag route
                // without signMode "2", the shut-down title is used instead.
                if (this.jumpFlag && !TextUtils.equals(this.signMode, "2")) {
                    mercName = getString(R.string.petalpay_withhold_shut_down_title);
                }
                WalletLicenseWrapper.startUnionPayAgreementPage(this, deeplink, mercName);
            } else if (!this.jumpFlag || TextUtils.equals(this.signMode, "2")) {
                LogPetalPay.error(TAG, "getDeeplink invalid.", false);
                showJumpMerchantFailDialog();
            } else {
                jumpToIapWithholdList();
            }
        } catch (JSONException e2) {
            LogPetalPay.error(TAG, "getFloatData Json is error", false);
            showJumpMerchantFailDialog();
        }
    }

    /**
     * Reports the failure to both analytics channels, then shows dialog 44, whose positive click
     * clears canClick.
     */
    private void showJumpMerchantFailDialog() {
        DevOpsBiUtil.reportSuccess("PetalPay_withhold", "PetalPay_withhold_jump_merc_fail");
        reportClickForBiz("action_click_merc_failed");
        showDialogTip(44, "", getResources().getString(R.string.petalpay_withhold_payment_jump_fail), getResources().getString(R.string.petalpay_dialog_confirm));
    }

    /**
     * Opens the payment dialog only when the list loaded and is non-empty. A failed load toasts
     * the stored error, and an empty list shows dialog 80001.
     */
    private void showPaymentSelection() {
        if (this.cardListLoadFailed) {
            showToast(this.cardListErrorMsg);
        } else if (this.paymentList == null) {
            LogPetalPay.warn(TAG, "paymentList is null", false);
        } else if (this.paymentList.isEmpty()) {
            LogPetalPay.warn(TAG, "paymentList isEmpty", false);
            showDialogTip(80001, "", this.mContext.getResources().getString(R.string.petalpay_withhold_no_payment), this.mContext.getResources().getString(R.string.petalpay_dialog_confirm));
        } else {
            // After a successful change, the new card replaces cardNo, so the dialog marks the
            // card just applied rather than the one from the intent.
            if (!TextUtils.isEmpty(this.selectedCardNo)) {
                this.cardNo = this.selectedCardNo;
            }
            showPaymentDialog();
        }
    }

    private void initViews() {
        // Binds every view that the refresh methods draw into. The tip icon, payment row, record
        // row and image, and manage row send their taps to onClick.
        this.paymentTipLinear = (LinearLayout) findViewById(R.id.payment_tip_linear);
        this.rootLayout = (RelativeLayout) findViewById(R.id.petal_withhold_detail_root);
        this.merchantIconView = (RoundedImageView) findViewById(R.id.petalpay_withhold_detail_icon);
        this.mercNameText = (HwTextView) findViewById(R.id.petalpay_wh_detail_mercname);
        this.proNameText = (HwTextView) findViewById(R.id.petalpay_wh_detail_proname);
        this.mercNameText2 = (HwTextView) findViewById(R.id.petalpay_wh_detail_mercname2);
        this.timeText = (HwTextView) findViewById(R.id.petalpay_wh_datail_time);
        this.prodescText = (HwTextView) findViewById(R.id.petalpay_wh_detail_prodesc);
        this.paymentLine = (RelativeLayout) findViewById(R.id.withhold_payment_line);
        this.recordLayout = (RelativeLayout) findViewById(R.id.withhold_payment_record_rela);
        this.paymentLogo = (HwImageView) findViewById(R.id.withhold__payment_logo_default);
        this.unionLogoView = (HwImageView) findViewById(R.id.petalpay_union_logo);
        this.paymentDefaultText = (HwTextView) findViewById(R.id.petalpay_wh_datail_payment_default);
        this.contractView = (HwTextView) findViewById(R.id.withhold_contract_view);
        this.paymentRecordImage = (HwImageView) findViewById(R.id.withhold_payment_record_ima2);
        this.paymentTipImage = (HwImageView) findViewById(R.id.payment_tip_img);
        this.manageLayout = (RelativeLayout) findViewById(R.id.withhold_payment_manage_rl);
        this.paymentTipImage.setOnClickListener(this);
        this.paymentLine.setOnClickListener(this);
        this.recordLayout.setOnClickListener(this);
        this.paymentRecordImage.setOnClickListener(this);
        this.manageLayout.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // SafeIntent wraps the launch intent. With no extras, every field stays null and the
        // refreshes below fall back to defaults, such as the default icon and the select-payment
        // text.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            this.merchantIconUrl = bundle.getString("icon");
            this.mercShortName = bundle.getString("mercShortName");
            this.mercFullName = bundle.getString("mercFullName");
            this.proName = bundle.getString("proName");
            this.createTime = bundle.getString("createTime");
            this.productDesc = bundle.getString("productDesc");
            this.signNo = bundle.getString("signno");
            this.withholdSignType = bundle.getString("withholdSignType");
            this.bankCode = bundle.getString("withhold_default_payment_bankcode");
            this.cardNo = bundle.getString("withhold_default_payment_cardno");
            this.cardType = bundle.getString("withhold_default_payment_cardtype");
            this.defaultCardTag = bundle.getString("withhold_default_payment_cardtag");
            this.contractName = bundle.getString("contractName");
            this.contractUrl = bundle.getString("contractURL");
            this.jumpFlag = bundle.getBoolean("jumpFlag");
            this.mercPageInfo = bundle.getString("mercPageInfo");
            this.templateNo = bundle.getString("templateNo");
            this.signMode = bundle.getString("signMode");
        }
        // These three draws run after the fields are set. refreshDefaultCardView runs again when
        // the sign list arrives.
        refreshDetailUi();
        refreshDefaultCardView();
        applyElderMode();
    }

    private void applyElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(this.contractView, 12.0f);
    }

    /**
     * Draws only non-empty values, so a missing extra keeps the layout's own text. The default
     * drawable is passed to the loader, or set directly when there is no URL.
     */
    private void refreshDetailUi() {
        if (!TextUtils.isEmpty(this.merchantIconUrl)) {
            PetalPayGlideUtil.loadImage(this.mContext, this.merchantIconUrl, this.merchantIconView, R.drawable.ic_withhold_default);
        } else {
            this.merchantIconView.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.ic_withhold_default));
        }
        if (!TextUtils.isEmpty(this.mercShortName)) {
            this.mercNameText.setText(this.mercShortName);
        }
        if (!TextUtils.isEmpty(this.mercFullName)) {
            this.mercNameText2.setText(this.mercFullName);
        }
        if (!TextUtils.isEmpty(this.proName)) {
            this.proNameText.setText(this.proName);
        }
        if (!TextUtils.isEmpty(this.createTime)) {
            this.timeText.setText(this.createTime);
        }
        if (!TextUtils.isEmpty(this.productDesc)) {
            this.prodescText.setText(this.productDesc);
        }
        if (!TextUtils.isEmpty(this.contractName)) {
            String contractNameStr = this.mContext.getResources().getString(R.string.petalpay_withhold_contract_tip, this.contractName);
            SpannableString spannableString = new SpannableString(contractNameStr);
            // indexOf finds the first occurrence of the contract name in the formatted tip, and
            // only that range becomes clickable. LinkMovementMethod is what lets the TextView
            // deliver span clicks.
            int start = contractNameStr.indexOf(this.contractName);
            spannableString.setSpan(spannableClick(), start, start + this.contractName.length(), 33);
            this.contractView.setText(spannableString);
            this.contractView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void refreshDefaultCardView() {
        // Making the root visible here undoes the hide done in onResume after returning from a
        // merchant or subscription page.
        this.rootLayout.setVisibility(View.VISIBLE);
        // 判断默认卡信息，如果为空，值则做异常处理：默认卡为支付时选择，界面显示“请选择支付方式”
        if (TextUtils.isEmpty(this.cardNo) || TextUtils.equals(this.defaultCardTag, "UNION_PAY_UNBIND") || TextUtils.equals(this.defaultCardTag, "OTHER_UNBIND")) {
            LogPetalPay.info(TAG, "defaultCardNo is empty");
            this.paymentDefaultText.setText(this.mContext.getResources().getString(R.string.petalpay_withhold_selection_mode));
            return;
        }
        // For a balance default, the card number is replaced by the balance code, which
        // showBankCardText turns into the balance label.
        if (TextUtils.equals(this.bankCode, "888888")) {
            this.cardNo = "888888";
        }
        // The union logo shows only for a UNION_PAY_BIND card after its first draw and without a
        // bind type. Here 8 is View.GONE and 0 is View.VISIBLE.
        if (!TextUtils.equals("UNION_PAY_BIND", this.defaultCardTag)) {
            this.unionLogoView.setVisibility(View.GONE);
        } else {
            HwImageView hwImageView = this.unionLogoView;
            int i = 0;
            if (this.isUnionCardFirstShow || hasUnionPayBindType()) {
                i = 8;
            }
            hwImageView.setVisibility(i);
        }
        // 根据默认卡信息来展示默认卡名称
        loadDefaultCardInfo();
        // 根据默认卡名称展示界面的Payment为xxBank（尾号xxxx）
        if (this.isHuaweiCard) {
            // isHuaweiCard and defaultBankName come from loadDefaultCardInfo just above, so this
            // choice must follow that call.
            showHuaweiCardInfo(this.defaultBankName, this.cardNo);
        } else if (TextUtils.isEmpty(this.cardType)) {
            showBankCardText(this.defaultBankName, this.cardNo, "");
        } else {
            showBankCardText(this.defaultBankName, this.cardNo, PetalPayCardUtil.getCardTypeLabel(this, this.cardType));
        }
    }

    /**
     * The failure handling is posted to the UI thread, whichever thread calls this.
     */
    public void showCardListQueryFailed(String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "cardListQueryFailed errorCode is: " + errorCode, false);
        UIUtil.runOnUIThread(new Runnable() {
            public final void run() {
                PetalPayWithholdDetailActivity.this.onCardListQueryFailed(errorMsg, errorCode);
            }
        });
    }

    /**
     * Marks loading as done and stores the error so showPaymentSelection can toast it. If no login
     * cancel is recorded and reLoginVerify returns true, progress is cancelled and a parked
     * payment-row tap stays unrun. Otherwise the parked tap runs now and is cleared, which toasts
     * the error.
     */
    private void onCardListQueryFailed(String errorMsg, String errorCode) {
        this.isLoadingPayments = false;
        this.cardListLoadFailed = true;
        this.cardListErrorMsg = errorMsg;
        if (!this.isCancel && verifyLoginAgain(errorCode)) {
            LogPetalPay.info(TAG, "user login", false);
            cancelProgress();
            return;
        }
        if (this.pendingCallback != null) {
            this.pendingCallback.run();
            this.pendingCallback = null;
        }
    }

    @Override
    public void showCancelResult(String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "cancleFailed errorCode is: " + errorCode, false);
        UIUtil.runOnUIThread(new Runnable() {
            public final void run() {
                PetalPayWithholdDetailActivity.this.showCancelError(errorCode);
            }
        });
        jumpToResultPage(false, errorMsg);
    }

    @Override
    public void showCancelSuccess() {
        LogPetalPay.info(TAG, "modifyPaymentSuccess", false);
        UIUtil.runOnUIThread(new Runnable() {
            public final void run() {
                PetalPayWithholdDetailActivity.this.refreshSelectedPaymentUi();
            }
        });
    }

    @Override
    public void showCancelFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PetalPayWithholdDetailActivity.this.hideLoading();
            }
        });
        jumpToResultPage(true, "");
    }

    @Override
    public void showCancelPending(String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "modifyPaymentFailed errorCode is: " + errorCode, false);
        UIUtil.runOnUIThread(new Runnable() {
            public final void run() {
                PetalPayWithholdDetailActivity.this.showModifyPaymentError(errorMsg, errorCode);
            }
        });
    }

    @Override
    public void showWithholdError(String funcName, String errorMsg) {
        LogPetalPay.warn(TAG, "errorCode:" + funcName, false);
        UIUtil.runOnUIThread(new Runnable() {
            public final void run() {
                PetalPayWithholdDetailActivity.this.showQueryError(funcName);
            }
        });
    }

    @Override
    public void addPresenters() {
        this.cancelPresenter = new WithholdCancelPresenter();
        addToPresenters(this.cancelPresenter);
        this.withholdPresenter = new WithholdPresenter();
        addToPresenters(this.withholdPresenter);
    }

    @Override
    public void showWithholdList(List<WithholdInfo> signListInfo) {
        if (signListInfo == null) {
            LogPetalPay.warn(TAG, "withholdDetail.querySign signListInfo is null", false);
            return;
        }
        LogPetalPay.info(TAG, "showSignList-> signListInfo");
        this.signList.clear();
        this.signList.addAll(signListInfo);
        // Reset so that each result decides afresh whether the page stays open.
        this.isSignFound = false;
        for (int i = 0; i < this.signList.size(); i++) {
            if (TextUtils.equals(this.signList.get(i).getSignNo(), this.signNo)) {
                LogPetalPay.info(TAG, "Thr signNo are the same.");
                this.isSignFound = true;
                this.bankCode = this.signList.get(i).getBankCode();
                this.cardNo = this.signList.get(i).getCardNoMask();
                this.defaultCardTag = this.signList.get(i).getCardTag();
                this.cardType = this.signList.get(i).getCardType();
            }
        }
        UIUtil.runOnUIThread(new Runnable() {
            public final void run() {
                PetalPayWithholdDetailActivity.this.onSignStatusReady();
            }
        });
    }

    private void onSignStatusReady() {
        // When the sign number is missing the page closes. Otherwise the card row is redrawn from
        // the fields just updated.
        if (!this.isSignFound) {
            finish();
        } else {
            refreshDefaultCardView();
        }
    }

    @Override
    public void showSupportPaymentTypes(List<SupportPaymentType> supportPaymentTypes) {
        LogPetalPay.info(TAG, "cardListQuerySuccess", false);
        UIUtil.runOnUIThread(new Runnable() {
            public final void run() {
                PetalPayWithholdDetailActivity.this.onSupportPaymentTypesReady(supportPaymentTypes);
            }
        });
    }

    /**
     * Matches the current cardNo against the list to capture its UnionPay info and draw it. It
     * then sorts and splits the list for the dialog, and finally posts any parked payment-row tap.
     * With no match, a new SupportPaymentType is drawn instead and unionPayCardInfo keeps its old
     * value.
     */
    private void onSupportPaymentTypesReady(List<SupportPaymentType> supportPaymentTypes) {
        this.cardListLoadFailed = false;
        this.isLoadingPayments = false;
        if (supportPaymentTypes != null) {
            SupportPaymentType defaultPayment = new SupportPaymentType();
            Iterator<SupportPaymentType> it = supportPaymentTypes.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                SupportPaymentType payment = it.next();
                if (TextUtils.equals(this.cardNo, payment.getCardNo())) {
                    this.unionPayCardInfo = payment.getUnionPayCardInfo();
                    defaultPayment = payment;
                    break;
                }
            }
            showSelectedCardOnUi(defaultPayment);
            LogPetalPay.info(TAG, "supportPaymentTypes.size() = " + supportPaymentTypes.size(), false);
            // Matching runs before sorting. Both steps reorder the presenter's list in place
            // before it is copied into paymentList.
            Collections.sort(supportPaymentTypes, new PaymentTypeComparator());
            sortPaymentList(supportPaymentTypes);
            this.paymentList.clear();
            this.paymentList.addAll(supportPaymentTypes);
        } else {
            LogPetalPay.warn(TAG, "list is empty", false);
        }
        if (this.pendingCallback != null) {
            runOnUiThread(this.pendingCallback);
            this.pendingCallback = null;
        }
    }

    @Override
    public void showNoWithholdInfo() {
        cancelProgress();
    }

    public void cancelVerifyAction() {
        cancelVerify();
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent event) {
        super.cancelCollectOrVerify(event);
        WithholdOpsBiUtil.reportCancel("Wallet_PetalPay_030002");
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        cancelVerifyAction();
        if (event == null) {
            LogPetalPay.warn(TAG, "passEvent is null", false);
            return;
        }
        if (TextUtils.equals(event.getMessageFlag(), "withhold_modify")) {
            checkNineEssenceAndCall(() -> modifyWithholdPayment(event));
        }
    }

    private void modifyWithholdPayment(VerifyPassEvent passEvent) {
        // The verification content is sent with the hash of the chosen card. defaultCardTag still
        // holds the current default card's tag at this point.
        this.cancelPresenter.startModify(this, this.signNo, this.cardNoHash, passEvent.getContent(), this.defaultCardTag, this.withholdSignType);
    }

    private void showSelectedCardOnUi(SupportPaymentType payment) {
        UIUtil.runOnUIThread(new Runnable() {
            public final void run() {
                PetalPayWithholdDetailActivity.this.updateUnionPayCardUi(payment);
            }
        });
    }

    private void showModifyPaymentError(String errorMsg, String errorCode) {
        cancelProgress();
        showToast(errorMsg);
        if (!this.isCancel) {
            verifyLoginAgain(errorCode);
        }
    }

    private void hideLoading() {
        cancelProgress();
    }

    /**
     * Asks the shared account model to re-verify the login for this code. onCardListQueryFailed
     * uses the boolean to decide whether to stop there.
     */
    private boolean verifyLoginAgain(String code) {
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, true, code);
    }

    /**
     * The parameter receives the error code from showCancelResult, not a message.
     */
    private void showCancelError(String errorMsg) {
        cancelProgress();
        verifyLoginAgain(errorMsg);
    }

    /**
     * Builds the bundle for the result page. errorMsg is added only on failure, while the merchant
     * name and sign type are always included.
     */
    private void jumpToResultPage(boolean isSuccess, String errorMsg) {
        LogPetalPay.info(TAG, "isSuccessCancel is : " + isSuccess, false);
        Bundle bundle = new Bundle();
        if (!isSuccess) {
            bundle.putString("errorMsg", errorMsg);
        }
        bundle.putBoolean("isSuccess", isSuccess);
        bundle.putString("mercShortName", this.mercShortName);
        bundle.putString("withholdSignType", this.withholdSignType);
        JumpPageCommonUtil.jumpToWithholdResult(this, bundle);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The join point is built before any check, so the finally block reports every click. This
        // includes clicks dropped by the double-click and network guards and the early return
        // below.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, v);
        try {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogPetalPay.warn(TAG, "onClick isFastDoubleClick", false);
            } else if (!NetworkUtil.isNetworkConnected(this)) {
                LogPetalPay.warn(TAG, "The network is not connected", false);
                showToast(R.string.petalpay_network_fail);
            } else if (v.getId() == R.id.withhold_payment_manage_rl || v.getId() == R.id.withhold_payment_manage_image) {
                if (!this.canClick) {
                    reportClickForBiz("action_withhold_detail_click_rescind");
                    WithholdOpsBiUtil.reportStart();
                    if (!this.jumpFlag || TextUtils.equals(this.signMode, "2")) {
                        if (!TextUtils.isEmpty(this.mercPageInfo)) {
                            showDialogTip(43, "", getResources().getString(R.string.petalpay_withhold_jump_merc_new, this.mercShortName), getResources().getString(R.string.petalpay_withhold_jump_go_now), getResources().getString(R.string.petalpay_common_cancle), false);
                        } else {
                            String str;
                            String str2;
                            // Only the message differs between the BNPL and regular prompts; both
                            // use the same confirm text.
                            if ("PAY_SCORE_BNPL".equals(this.withholdSignType)) {
                                str = getResources().getString(R.string.petalpay_bnpl_withhold_shut_down_cancel_tip);
                                str2 = getResources().getString(R.string.petalpay_common_sure);
                            } else {
                                str = getResources().getString(R.string.petalpay_withhold_shut_down_cancel_tip);
                                str2 = getResources().getString(R.string.petalpay_common_sure);
                            }
                            showDialogTip(41, "", str, str2, getResources().getString(R.string.petalpay_common_cancle), false);
                        }
                    } else if (!TextUtils.isEmpty(this.mercPageInfo)) {
                        showDialogTip(45, "", createShutDownTipsSpan(), "", getResources().getString(R.string.petalpay_common_cancle), false);
                    } else {
                        jumpToIapWithholdList();
                    }
                } else {
                    return;
                }
            } else if (v.getId() == R.id.withhold_payment_line) {
                reportClickForBiz("action_withhold_detail_click_deduction_method");
                // While the list loads, progress is shown and the tap is parked. A later tap
                // replaces the parked one, so only one dialog opens when loading ends.
                if (this.isLoadingPayments) {
                    LogPetalPay.info(TAG, "paymentList:The request is not ended.", false);
                    showProgress(R.string.petalpay_bill_details_loading);
                    this.pendingCallback = new Runnable() {
                        public final void run() {
                            PetalPayWithholdDetailActivity.this.showPaymentSelectionAfterLoad();
                        }
                    };
                } else {
                    showPaymentSelection();
                }
            } else if (v.getId() == R.id.withhold_payment_record_rela || v.getId() == R.id.withhold_payment_record_ima2) {
                reportClickForBiz("action_withhold_detail_click_deduction_record");
                // 跳转至代扣签约历史记录
                JumpPageCommonUtil.jumpToWithholdRecord(this, this.signNo, this.withholdSignType);
            } else if (v.getId() == R.id.payment_tip_img) {
                DevOpsBiUtil.reportSuccess("PetalPay_withhold", "PetalPay_withhold_tip");
                reportClickForBiz("action_click_payment_tip");
                // The tip reuses a guardian-phone bubble layout and window. The width from
                // onWindowFocusChanged places it under the tip icon.
                View inflate = getLayoutInflater().inflate(R.layout.layout_child_guardian_phone_tip_content, null);
                ((TextView) inflate.findViewById(R.id.tv_guard_phone_tips)).setText(R.string.petalpay_withhold_payment_tip);
                if (inflate instanceof LinearLayout) {
                    new GuardianPhonePopBubbleWindow(this, (LinearLayout) inflate, 31, 65).toggleAsDropDown(this.paymentTipImage, this.width);
                }
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(makeJP);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int positionW = this.paymentTipImage.getLeft();
            this.width = SystemBarUtils.px2dp(this, positionW) - 53;
            if (positionW <= 0) {
                LogPetalPay.info(TAG, "Width less than 0");
                int linearLeft = this.paymentTipLinear.getLeft();
                this.width = SystemBarUtils.px2dp(this, linearLeft) - 53;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The aspect is told about the creation before super.onCreate runs. The four flags are
        // restored with the same keys that onSaveInstanceState writes.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ReporterAspectJ.aspectOf().onActivityOnCreate(makeJP);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.isCancel = savedInstanceState.getBoolean("isCancel");
            this.isSecurityChecking = savedInstanceState.getBoolean("isSecurityCheck");
            this.isEnterIap = savedInstanceState.getBoolean("isEnterIap");
            this.isEnterMerc = savedInstanceState.getBoolean("isEnterMerc");
        }
        setBizReportEvent("action_withhold_detail_enter", "action_withhold_detail_LEAVE");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPetalPay.info(TAG, "onResume -> status: canClick is:" + this.canClick + "isSecurityCheck is:" + this.isSecurityChecking);
        // Each return to the page unblocks the rescind row. The card list reloads unless a cancel
        // has started. After a merchant or subscription visit, the page stays hidden behind
        // progress until the new sign list redraws it or an error shows it again.
        this.canClick = false;
        if (!this.isSecurityChecking) {
            this.cancelPresenter.startCardListQuery(this, this.signNo, this.withholdSignType);
        }
        if (this.isEnterIap) {
            this.rootLayout.setVisibility(View.GONE);
            showProgress(getString(R.string.petalpay_bill_details_loading));
            this.isEnterIap = false;
            this.withholdPresenter.startQuery();
        } else if (this.isEnterMerc) {
            this.rootLayout.setVisibility(View.GONE);
            showProgress(getString(R.string.petalpay_bill_details_loading));
            this.isEnterMerc = false;
            this.withholdPresenter.startQuery();
        }
    }

    /**
     * Runs as the parked tap. It clears the progress shown when the tap was parked, then applies
     * the normal checks.
     */
    private void showPaymentSelectionAfterLoad() {
        cancelProgress();
        showPaymentSelection();
    }

    /**
     * Shows the page again so a failed reload after a merchant visit does not leave it hidden.
     * After a cancelled login, the re-login check is skipped.
     */
    private void showQueryError(String errorMsg) {
        cancelProgress();
        this.rootLayout.setVisibility(View.VISIBLE);
        if (!this.isCancel) {
            verifyLoginAgain(errorMsg);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isCancel", this.isCancel);
        outState.putBoolean("isSecurityCheck", this.isSecurityChecking);
        outState.putBoolean("isEnterIap", this.isEnterIap);
        outState.putBoolean("isEnterMerc", this.isEnterMerc);
    }

    /**
     * The same test as hasUnionPayBindType, applied to a given payment. The dialog uses it to send
     * such cards to the bind flow.
     */
    private boolean hasUnionPayCardBindType(SupportPaymentType selectedPayment) {
        return selectedPayment.getUnionPayCardInfo() != null && selectedPayment.getUnionPayCardInfo().getBindCardType() != null;
    }

    static {
        ajc$preClinit();
    }

    private boolean hasUnionPayBindType() {
        // Reads the stored info of the current card. Null info or a null bind type gives false.
        return this.unionPayCardInfo != null && this.unionPayCardInfo.getBindCardType() != null;
    }

    /**
     * Splits the sorted list into three groups and keeps comparator order inside each. Available
     * cards without UnionPay info come first, then available UnionPay cards not marked
     * NOT_SUPPORT_ALL, then every other card; each card lands in exactly one group. When the
     * middle group is non-empty, guideIndex becomes its start: for example, 2 ready, 1 bindable
     * and 2 unusable give 2. When the middle group is empty, guideIndex keeps its previous value.
     */
    private void sortPaymentList(List<SupportPaymentType> supportPaymentTypes) {
        List<SupportPaymentType> bindingPaymentTypes = new ArrayList<>();
        List<SupportPaymentType> canBindPaymentTypes = new ArrayList<>();
        List<SupportPaymentType> cannotBindPaymentTypes = new ArrayList<>();
        for (SupportPaymentType payment : supportPaymentTypes) {
            // Boolean.parseBoolean treats null or anything other than "true" in any case as
            // unavailable.
            boolean isCurrentPaymentAvailable = Boolean.parseBoolean(payment.getIsAvailable());
            UnionPayCardInfo cardInfo = payment.getUnionPayCardInfo();
            if (cardInfo == null && isCurrentPaymentAvailable) {
                bindingPaymentTypes.add(payment);
            } else {
                if (cardInfo != null && !TextUtils.equals("NOT_SUPPORT_ALL", cardInfo.getBindCardType()) && isCurrentPaymentAvailable) {
                    canBindPaymentTypes.add(payment);
                }
                if ((cardInfo != null && TextUtils.equals("NOT_SUPPORT_ALL", cardInfo.getBindCardType())) || !isCurrentPaymentAvailable) {
                    cannotBindPaymentTypes.add(payment);
                }
            }
        }
        if (bindingPaymentTypes.size() < supportPaymentTypes.size() && !CollectionUtil.isEmpty(canBindPaymentTypes)) {
            this.guideIndex = bindingPaymentTypes.size();
        }
        supportPaymentTypes.clear();
        supportPaymentTypes.addAll(bindingPaymentTypes);
        supportPaymentTypes.addAll(canBindPaymentTypes);
        supportPaymentTypes.addAll(cannotBindPaymentTypes);
    }

    /**
     * Draws the newly applied payment. It records the payment's UnionPay info and number (the
     * balance code for balance) for the next dialog. It then shows either the card-name template
     * and its logo for cards that isHuaWeiCard accepts, or bank text with the type label and logo.
     * The bank text path checks defaultCardTag, not the selected payment's tag.
     */
    private void refreshSelectedPaymentUi() {
        this.unionPayCardInfo = this.selectedPaymentType.getUnionPayCardInfo();
        if (TextUtils.equals(this.selectedPaymentType.getBankCode(), "888888")) {
            this.selectedCardNo = "888888";
        } else {
            this.selectedCardNo = this.selectedPaymentType.getCardNo();
        }
        if (!TextUtils.equals("UNION_PAY_BIND", this.selectedPaymentType.getCardTag())) {
            this.unionLogoView.setVisibility(View.GONE);
        } else {
            this.unionLogoView.setVisibility(hasUnionPayBindType() ? View.GONE : View.VISIBLE);
        }
        if (WithholdIdentifyHuaWeiCardUtil.isHuaWeiCard(this.selectedPaymentType)) {
            showHuaweiCardInfo(this.selectedPaymentType.getBankName(), this.selectedCardNo);
            WithholdIdentifyHuaWeiCardUtil.loadHuaWeiCardLogo(this, this.selectedPaymentType.getLogoUrl(), this.paymentLogo);
            return;
        }
        showBankCardText(this.selectedPaymentType.getBankName(), this.selectedCardNo, PetalPayCardUtil.getCardTypeLabel(this, this.selectedPaymentType.getCardType()));
        // With no logo URL, the previous logo stays in place.
        if (!TextUtils.isEmpty(this.selectedPaymentType.getLogoUrl())) {
            if (hasUnionPayBindType()) {
                this.paymentLogo.setVisibility(View.GONE);
            } else {
                PetalPayGlideUtil.loadImage(this.mContext, this.selectedPaymentType.getLogoUrl(), this.paymentLogo, R.drawable.bank_default_logo);
            }
        }
    }

    /**
     * Looks up the default bank code in the cached bank list. A balance match sets the balance
     * logo and label and stops. Other matches set the logo, bank name and HUAWEI_CARD flag, and a
     * later duplicate overwrites an earlier one. With no match, defaultBankName and isHuaweiCard
     * keep their previous values.
     */
    private void loadDefaultCardInfo() {
        List<SupportBankBean> bankCardList = CommonParamUtil.getBankListFromSp(this);
        for (SupportBankBean bankCard : bankCardList) {
            if (TextUtils.equals(this.bankCode, bankCard.getBankCode())) {
                this.logoUrl = bankCard.getLogoUrl();
                if (TextUtils.equals(this.bankCode, "888888")) {
                    LogPetalPay.info(TAG, "defaultpayment is balance", false);
                    PetalPayGlideUtil.loadImage(this.mContext, this.logoUrl, this.paymentLogo, R.drawable.balance_default_logo);
                    this.defaultBankName = this.mContext.getResources().getString(R.string.petalpay_account_balance);
                    this.isHuaweiCard = false;
                    return;
                }
                // The bank logo is loaded unless the card is UNION_PAY_BIND and is either still on
                // its first show or has a bind type; in that case the logo is hidden.
                if (!TextUtils.equals("UNION_PAY_BIND", this.defaultCardTag) || (!this.isUnionCardFirstShow && !hasUnionPayBindType())) {
                    PetalPayGlideUtil.loadImage(this.mContext, this.logoUrl, this.paymentLogo, R.drawable.bank_default_logo);
                } else {
                    this.paymentLogo.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(this.defaultCardTag)) {
                    LogPetalPay.warn(TAG, "getDefaultCardInfo -> paymentCardTag is null", false);
                    this.isHuaweiCard = false;
                    this.defaultBankName = bankCard.getBankName();
                    return;
                } else if (TextUtils.equals(this.defaultCardTag, "HUAWEI_CARD")) {
                    this.isHuaweiCard = true;
                    this.defaultBankName = bankCard.getBankName();
                    WithholdIdentifyHuaWeiCardUtil.loadHuaWeiCardLogo(this, this.logoUrl, this.paymentLogo);
                } else {
                    this.isHuaweiCard = false;
                    this.defaultBankName = bankCard.getBankName();
                }
            }
        }
    }

    /**
     * Shows bank name, type label and the last four characters in brackets. For example, "Bank",
     * "Debit" and "6222****1234" give "BankDebit(1234)", and numbers shorter than four characters
     * are shown whole. An empty number leaves the text alone, and the balance code shows the
     * balance label. For a UNION_PAY_BIND default, the text is empty on first show and becomes the
     * guide tip when a bind type exists.
     */
    private void showBankCardText(String bankName, String bankCard, String cardTypeName) {
        if (!TextUtils.isEmpty(bankCard)) {
            if (TextUtils.equals(bankCard, "888888")) {
                this.paymentDefaultText.setText(this.mContext.getResources().getString(R.string.petalpay_account_balance));
                return;
            }
            int len = bankCard.length();
            if (len >= 4) {
                bankCard = SafeString.substring(bankCard, len - 4);
            }
            String temp = (bankName == null ? "" : bankName) + cardTypeName + "(" + bankCard + ")";
            if (!TextUtils.equals("UNION_PAY_BIND", this.defaultCardTag)) {
                this.paymentDefaultText.setText(temp);
            } else if (!isUnionCardFirstShow) {
                HwTextView hwTextView = this.paymentDefaultText;
                if (hasUnionPayBindType()) {
                    temp = this.mContext.getResources().getString(R.string.petalpay_withhold_union_guide_tips);
                }
                hwTextView.setText(temp);
            } else {
                this.paymentDefaultText.setText("");
            }
        }
    }

    private void showHuaweiCardInfo(String bankname, String cardNumber) {
        // Both name and number must be non-empty; otherwise the text is left untouched. The last
        // four characters go into the card-name template.
        if (!TextUtils.isEmpty(bankname) && !TextUtils.isEmpty(cardNumber)) {
            LogPetalPay.info(TAG, "addHuaweiCardUi bankname and cardNo is not null");
            int len = cardNumber.length();
            if (len >= 4) {
                cardNumber = SafeString.substring(cardNumber, len - 4);
            }
            this.paymentDefaultText.setText(this.mContext.getResources().getString(R.string.petalpay_withhold_huawei_card_name, bankname, cardNumber));
        }
    }

    /**
     * Builds a new dialog each time, passing cardNo as the current card and the sorted list.
     * guideIndex is passed as the selected position and is -1 until a bindable UnionPay card has
     * been found.
     */
    private void showPaymentDialog() {
        this.paymentDialog = new WithholdPaymentDialog(this, this.cardNo, this.paymentList, new WithholdPaymentDialog.OnSelectCardCallBack() {
            @Override
            public void onPaymentTypeSelected(SupportPaymentType paymentType) {
                // A payment whose bank code equals cardNo only closes the dialog; the balance code
                // is one such case.
                if (TextUtils.equals(PetalPayWithholdDetailActivity.this.cardNo, paymentType.getBankCode())) {
                    LogPetalPay.warn(PetalPayWithholdDetailActivity.TAG, "The payment method is default.", false);
                    PetalPayWithholdDetailActivity.this.paymentDialog.dismiss();
                } else if (!TextUtils.equals(paymentType.getIsAvailable(), "true")) {
                    LogPetalPay.warn(PetalPayWithholdDetailActivity.TAG, "The payment method is not available.", false);
                } else if (PetalPayWithholdDetailActivity.this.hasUnionPayCardBindType(paymentType)) {
                    if (TextUtils.equals("NOT_SUPPORT_ALL", paymentType.getUnionPayCardInfo().getBindCardType())) {
                        LogPetalPay.warn(PetalPayWithholdDetailActivity.TAG, "The payment method is union pay card and not to use.", false);
                    } else {
                        LogPetalPay.info(PetalPayWithholdDetailActivity.TAG, "The payment method is union pay card and can be used", false);
                        PetalPayWithholdDetailActivity.this.bindUnionPayCard(paymentType);
                    }
                } else {
                    // An ordinary choice closes the dialog and remembers the card. The verify
                    // screen's "withhold_modify" flag later leads collectOrVerifySuccess to apply
                    // it.
                    PetalPayWithholdDetailActivity.this.paymentDialog.dismiss();
                    PetalPayWithholdDetailActivity.this.cardNoHash = paymentType.getCardNoHash();
                    PetalPayWithholdDetailActivity.this.selectedPaymentType = paymentType;
                    PetalPayWithholdDetailActivity.this.showVerifyActivity(false, true, "MODIFY_WITHHOLD_INFO", "action_verify", "withhold_modify");
                }
            }

            @Override
            public void cancelClick() {
                LogPetalPay.info(PetalPayWithholdDetailActivity.TAG, "select payment cancel");
            }
        });
        this.paymentDialog.setSelectedPosition(this.guideIndex);
        LogPetalPay.info(TAG, "The guide index is" + this.guideIndex, false);
        this.paymentDialog.setPaymentTypes(this.paymentList);
        this.paymentDialog.show();
    }

    private void bindUnionPayCard(SupportPaymentType selectedPayment) {
        // Starts the bind flow for the chosen UnionPay card, with the app channel, scene 0 and the
        // card's type as the limit. Nothing happens when the payment or its UnionPay info is null.
        if (selectedPayment == null || selectedPayment.getUnionPayCardInfo() == null) {
            LogPetalPay.info(TAG, "The supportPaymentType or union pay card's unionPayCardInfo is null", false);
            return;
        }
        LogPetalPay.info(TAG, "The union pay card's info not null", false);
        BindCardReportInfo reportInfo = new BindCardReportInfo();
        reportInfo.setChannel("WALLET_APP");
        BindCardParam bpm = new BindCardParam();
        bpm.setReportInfo(reportInfo);
        bpm.setScene(0);
        bpm.setLimitCardType(selectedPayment.getCardType());
        bpm.setBankCardInfo(BindCardHelper.convertFromSupportPaymentType(selectedPayment));
        BindCardHelper.startBindForResult(this, 9002, bpm, new WithResultPageController());
    }

    private void updateUnionPayCardUi(SupportPaymentType payment) {
        // Acts only once per page, and only for a UNION_PAY_BIND current card. It shows the union
        // logo unless a bind type exists, writes either the guide tip or bank, type and last four,
        // and loads the cached bank logo. Clearing isUnionCardFirstShow lets later redraws take
        // the normal paths.
        if (TextUtils.equals("UNION_PAY_BIND", payment.getCardTag()) && this.isUnionCardFirstShow) {
            HwImageView hwImageView = this.unionLogoView;
            if (hwImageView != null) {
                int i = 0;
                if (hasUnionPayBindType()) {
                    i = 8;
                }
                hwImageView.setVisibility(i);
            }
            if (this.paymentDefaultText != null) {
                String cardNumber = payment.getCardNo();
                String bankName = payment.getBankName();
                String typeName = PetalPayCardUtil.getCardTypeLabel(this, payment.getCardType());
                int len = cardNumber.length();
                if (len >= 4) {
                    cardNumber = SafeString.substring(cardNumber, len - 4);
                }
                if (bankName == null) {
                    bankName = "";
                }
                if (hasUnionPayBindType()) {
                    this.paymentDefaultText.setText(this.mContext.getResources().getString(R.string.petalpay_withhold_union_guide_tips));
                } else {
                    this.paymentDefaultText.setText(bankName + typeName + "(" + cardNumber + ")");
                }
            }
            if (this.paymentLogo != null) {
                if (hasUnionPayBindType()) {
                    this.paymentLogo.setVisibility(View.GONE);
                } else {
                    PetalPayGlideUtil.loadImage(this.mContext, this.logoUrl, this.paymentLogo, R.drawable.bank_default_logo);
                }
            }
            this.isUnionCardFirstShow = false;
        }
    }

    private void checkNineEssenceAndCall(Caller.None callback) {
        // Only a balance selection ("AcctBalance") goes through the NineEssenceManager check with
        // business type switchBalanceWithhold. Fill success or no guide continues the change, and
        // cancel drops it. Any other selection continues at once.
        SupportPaymentType supportPaymentType = this.selectedPaymentType;
        if (supportPaymentType != null && TextUtils.equals(supportPaymentType.getCustPayType(), "AcctBalance")) {
            NineEssenceDialogParam param = new NineEssenceDialogParam();
            param.setBusinessType("switchBalanceWithhold");
            NineEssenceManager.getInstance().checkFillNineEssence(this, param, new NineEssenceManager.PaymentAccountNineEssenceCallback() {
                @Override
                public void onFillSuccess() {
                    callback.onCall();
                }

                @Override
                public void onNoGuide() {
                    callback.onCall();
                }

                @Override
                public void onCancel() {
                    LogPetalPay.info(PetalPayWithholdDetailActivity.TAG, "cancel fill nine essence or upload id card", false);
                }
            });
            return;
        }
        callback.onCall();
    }

    @Override
    public void showCancelError(String code, String message) {
        // Cancel-side errors reuse the card-list failure path. They mark the list as failed and
        // may prompt a re-login.
        showCardListQueryFailed(code, message);
    }
}
