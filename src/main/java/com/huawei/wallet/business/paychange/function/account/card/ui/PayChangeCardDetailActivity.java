/*
 * Shows the details of one bound bank card and lets the user sign it, add it, or delete it. The
 * card arrives as a parcelable extra, and the bank id and source page come from intent strings;
 * onCreate fills the card face, limits and status views from them. Signing asks for an SMS code,
 * shows an OTP dialog, verifies the code, and on success hides the sign section and, in the fund
 * flow, shows a result dialog. Deleting runs from the menu through an optional confirmation dialog
 * and a pay-password check, then sends an encrypted delete request. On success the cached card
 * lists are cleared and the screen closes; on failure a dialog or a result page is shown. Dialog
 * clicks are told apart by the integer ids declared at the top of the class.
 */
package com.huawei.wallet.business.paychange.function.account.card.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BaseBindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.util.ContentDescriptionUtil;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpCodeInputComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyResultCallback;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.card.presenter.PayChangeCardListPresenter;
import com.huawei.wallet.business.paychange.function.account.card.presenter.SignAuthVerifyPresenter;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.ISignBindCardView;
import com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview.PayChangeRoundedImageView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayChangeCardDetailActivity extends CommonBaseActivity implements PayChangeCardListViewInterface, ISignBindCardView, View.OnClickListener, CommonPopupWindow.CommonPopupWinCallBack {

    /**
     * Dialog ids passed to showDialogTip; onAlertDialogPositiveClick and
     * onAlertDialogNegativeClick compare against them to pick the action.
     */
    public static final int DELETE_CARD_DIALOG_ID = 40000;
    public static final int DELETE_NOT_ALLOWED_DIALOG_ID = 40002;
    public static final int FUND_SIGN_SUCCESS_DIALOG_ID = 40003;
    public static final String TAG = "PayChangeCardDetailActivity";
    /**
     * Error code that showBindCardResult treats as "delete not allowed"; it opens the
     * DELETE_NOT_ALLOWED dialog instead of the generic failure page.
     */
    public static final String ERROR_CODE_DELETE_NOT_ALLOWED = "1013207";
    /**
     * Intent key under which parseBindCardInfo reads the BindCardInfo parcelable.
     */
    public static final String EXTRA_BIND_CARD_INFO = "paychange_tag_bindcard_info";
    /**
     * Same value as the literal passed to setResult in showSignSuccessTip after a successful
     * fund-flow signing.
     */
    public static final int RESULT_SIGNED = 1;
    public ViewGroup rootLayout;
    public FrameLayout cardBackground;
    public PayChangeRoundedImageView bankIcon;
    public TextView bankName;
    public TextView bankType;
    public TextView bankCardNum;
    public ImageView waterMark;
    public TextView timeLimitView;
    public TextView dayLimitView;
    public TextView addProcessingView;
    public HwColumnLinearLayout unsignedLayout;
    public HwButton unsignedButton;
    public TextView bindCardSignTips;
    public LinearLayout payLimitLayout;
    public TextView notSignView;
    /**
     * Card being shown, or null when the extra is missing; many methods dereference it without
     * checking, so initData stops early when it is null.
     */
    public BindCardInfo bindCardInfo;
    /**
     * Bank id from the "bankId" extra; it keys the cached card lists cleared in refreshCardList
     * and selects the fund flow and the hidden-sign case.
     */
    public String bankId;
    /**
     * Value of the "source" extra; together with bankId it decides isFundFlow and isFundOpenFlow.
     */
    public String sourcePage;
    public PayChangeCardListPresenter cardListPresenter;
    /**
     * Created lazily on the first sign click and reused for later SMS requests and OTP
     * verification.
     */
    public SignAuthVerifyPresenter signAuthPresenter;
    /**
     * Callback of the most recent OTP submission, stored in submitOtp and answered in
     * onSignResult.
     */
    public OtpVerifyResultCallback otpVerifyCallback;
    public PopupMenu popupMenu;

    @Override
    public void showBindCardResult(String str, String str2, String str3) {
        LogPayChange.logWarn(TAG, "deleteBindCardFail.errorCode:" + str, false);
        if (isShowingProgress()) {
            cancelProgress();
        }
        if (TextUtils.equals(str, ERROR_CODE_DELETE_NOT_ALLOWED)) {
            // The dialog is posted to the UI thread, so this method may be reached off the main
            // thread.
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayChangeCardDetailActivity payChangeCardDetailActivity = PayChangeCardDetailActivity.this;
                    payChangeCardDetailActivity.showDialogTip(PayChangeCardDetailActivity.DELETE_NOT_ALLOWED_DIALOG_ID, payChangeCardDetailActivity.getString(R.string.paychange_tip_message), PayChangeCardDetailActivity.this.getString(R.string.paychange_not_allowed_delete_card_swith), PayChangeCardDetailActivity.this.getString(R.string.paychange_cancel_account_not_allowed_manage_deswitch), PayChangeCardDetailActivity.this.getString(R.string.hwpay_cancel), false);
                }
            });
            // Returns so that the generic failure page does not open on top of the not-allowed
            // dialog.
            return;
        }
        PayChangeCommonUtil.startMultiResultPage(this, new MultiResultInfo(false, getString(R.string.paychange_management_binding_card), getString(R.string.paychange_delete_tcard_fail), str3, str, str2, "", getBankId6()));
    }

    @Override
    public void showOtpDialog(Bundle bundle) {
        cancelProgress();
        runOnUiThread(() -> createOtpDialog(bundle));
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        runOnUiThread(() -> showTipDialog(errorMsg));
    }

    @Override
    public void showCardList(List<BindCardInfo> obtainCardList) {
    }

    @Override
    public void onGetBindCardList(String bankId, List<BindCardInfo> bindCardList) {
        LogPayChange.logInfo(TAG, "bind card success!", false);
    }

    @Override
    public void onQueryBindCardFail(String str, String str2, String str3) {
        LogPayChange.logInfo(TAG, "bind card failed,errorCode:" + str2, false);
    }

    @Override
    public void onSignResult(int status, String str2, String str3) {
        LogPayChange.logWarn(TAG, "onSignResult errorCode:" + str2 + ", returnCode" + status, false);
        if (-1 == status) {
            str3 = getResources().getString(R.string.card_network_fail);
        }
        OtpVerifyResultCallback otpVerifyResultCallback = this.otpVerifyCallback;
        if (otpVerifyResultCallback != null) {
            otpVerifyResultCallback.onResult(status, str2, str3, "");
        }
    }

    @Override
    public Window getDialogWindow() {
        return getWindow();
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        // Elder mode swaps in a separate layout; both layouts must declare the same view ids
        // looked up in initView.
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.activity_paychange_card_detail_elder : R.layout.activity_paychange_card_detail);
        parseBindCardInfo();
        initView();
        initData();
        initListener();
        autoClickSignButton();
        BaseBindCardInfo baseBindCardInfo = this.bindCardInfo;
        // The overflow menu with the delete entry is offered only for a card that already has a
        // bind id.
        if (baseBindCardInfo != null && !TextUtils.isEmpty(baseBindCardInfo.getBindId())) {
            showOverflowMenu();
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        onOptionsItemSelected(menuItem);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void refreshCardList() {
        LogPayChange.logWarn(TAG, "deleteBindCardSuccess.", false);
        MutilPayChangeSPUtil instance = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext());
        instance.removeValue(this.bankId, "Paychange_BindCard_List");
        MutilPayChangeSPUtil instance2 = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext());
        instance2.removeValue(this.bankId, "Paychange_Cenetr_BindCard_List");
        if (isShowingProgress()) {
            cancelProgress();
        }
        long j = 0;
        // The delay stays 0 without a screen reader, so finish runs as soon as the main thread
        // picks up the posted runnable.
        if (TalkBackUtils.isScreenReaderEnabled(this.mContext)) {
            TalkBackUtils.announceForAccessibility(this.mContext.getString(R.string.paychange_talkback_bindcard_delete_success));
            // give the screen reader time to read the announcement before closing
            j = 1000L;
        }
        UIUtil.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                PayChangeCardDetailActivity.this.finish();
            }
        }, j);
    }

    private void initData() {
        // Reads the intent strings before anything else, because isFundFlow depends on both
        // sourcePage and bankId.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.sourcePage = safeIntent.getStringExtra("source");
        this.bankId = safeIntent.getStringExtra("bankId");
        if (this.bankId == null) {
            LogPayChange.logDebug(TAG, "bank id is null", false);
        }
        if (isFundFlow()) {
            setTitle(R.string.card_management_signed_bindcard);
        }
        // The list presenter is created even when the card is missing; onPayPassVerifySuccess
        // later sends the delete request through it.
        this.cardListPresenter = new PayChangeCardListPresenter(this, this);
        BindCardInfo bindCardInfo2 = this.bindCardInfo;
        if (bindCardInfo2 == null) {
            LogPayChange.logWarn(TAG, "bindCardInfo is null", false);
            return;
        }
        // Maps the card's main color to a background drawable; a result of 0 means no match, and
        // the default card background is used.
        int cardBackgroundRes = UiViewUtils.getCardBackgroundRes(bindCardInfo2.getMainColor());
        if (cardBackgroundRes != 0) {
            this.cardBackground.setBackgroundResource(cardBackgroundRes);
        } else {
            this.cardBackground.setBackgroundResource(R.drawable.cardlist_default_bkg);
        }
        if (!TextUtils.isEmpty(this.bindCardInfo.getLastDigits())) {
            this.bankCardNum.setText(PayChangeCommonUtil.getInstance().maskCardNumber(this.bindCardInfo.getLastDigits()));
            // Accessibility text wraps the last digits in parentheses and formats them into the
            // tail-number string, then strips blanks. For example, "1234" is inserted as "(1234)".
            this.bankCardNum.setContentDescription(ContentDescriptionUtil.removeBlank(String.format(Locale.ENGLISH, this.mContext.getResources().getString(R.string.bankcard_bankcard_tail), new Object[]{"(" + this.bindCardInfo.getLastDigits() + ")"})));
        }
        if (!TextUtils.isEmpty(this.bindCardInfo.getCardType())) {
            // Card type "2" gets the debit label and shows the limit block; "3" gets the credit
            // label and hides the limit block without removing its space. Any other or empty type
            // leaves both views as the layout set them.
            if ("2".equals(this.bindCardInfo.getCardType())) {
                this.bankType.setText(this.mContext.getString(ResourceUtil.getStringId(this.mContext, "huaweicard_debitcard_new")));
                this.payLimitLayout.setVisibility(View.VISIBLE);
            } else if ("3".equals(this.bindCardInfo.getCardType())) {
                this.bankType.setText(this.mContext.getString(R.string.huaweipay_cardType_credit));
                this.payLimitLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (!TextUtils.isEmpty(this.bindCardInfo.getIssuerName())) {
            this.bankName.setText(this.bindCardInfo.getIssuerName());
        }
        // The icon URL is loaded twice: once into the bank icon with a placeholder, and once into
        // the watermark, which is tinted and drawn at 6% opacity. Without a URL the watermark
        // stays invisible.
        if (!TextUtils.isEmpty(this.bindCardInfo.getIconUrl())) {
            RequestOptions requestOption = new RequestOptions();
            requestOption.placeholder(R.drawable.ic_noserve);
            WalletImageLoader.loadImage(new WalletImageRequest("PayChangeCardDetailActivity_initData_bankIcon", this, this.bankIcon).setUrl(this.bindCardInfo.getIconUrl()).setRequestOptions(requestOption));
            this.waterMark.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest("PayChangeCardDetailActivity_initData_imgWaterMark", this, this.waterMark).setUrl(this.bindCardInfo.getIconUrl()));
            this.waterMark.setColorFilter(-1);
            this.waterMark.setAlpha(0.06f);
        } else {
            this.waterMark.setVisibility(View.INVISIBLE);
        }
        // Limits, status and sign views are refreshed last, after the card face is filled; the
        // early return above skips them when the card is null.
        refreshViews();
    }

    private void initListener() {
        // DoubleClickListener calls onValidClick only for clicks it accepts, so a quick repeated
        // tap does not send a second request.
        this.unsignedButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                LogPayChange.logWarn(PayChangeCardDetailActivity.TAG, "sign bindCard", false);
                // Without a bind id the button adds the card. Fewer than 10 bound cards opens the
                // add-card flow; 10 or more shows the too-many-cards dialog.
                if (TextUtils.isEmpty(PayChangeCardDetailActivity.this.bindCardInfo.getBindId())) {
                    if (PayChangeCardDetailActivity.this.bindCardInfo.getBindCardNum() < 10) {
                        BankAccountUtil instance = BankAccountUtil.getInstance();
                        PayChangeCardDetailActivity payChangeCardDetailActivity = PayChangeCardDetailActivity.this;
                        instance.jumpToAddCard(payChangeCardDetailActivity, payChangeCardDetailActivity.bindCardInfo, PayChangeCardDetailActivity.this.bankId);
                    } else {
                        BankAccountUtil.getInstance().showTooManyCardsDialog(PayChangeCardDetailActivity.this);
                    }
                } else if (PayChangeCardDetailActivity.this.signAuthPresenter == null) {
                    PayChangeCardDetailActivity payChangeCardDetailActivity2 = PayChangeCardDetailActivity.this;
                    payChangeCardDetailActivity2.signAuthPresenter = new SignAuthVerifyPresenter(payChangeCardDetailActivity2, payChangeCardDetailActivity2);
                    PayChangeCardDetailActivity.this.signAuthPresenter.obtainSmsCode(PayChangeCardDetailActivity.this.bindCardInfo.getCardNo());
                } else {
                    PayChangeCardDetailActivity.this.signAuthPresenter.obtainSmsCode(PayChangeCardDetailActivity.this.bindCardInfo.getCardNo());
                }
            }
        });
    }

    private void initView() {
        // Sets the default title; initData overrides it for the fund flow.
        setTitle(R.string.quick_pay_card_detail);
        this.rootLayout = (ViewGroup) findViewById(R.id.layout_root);
        this.cardBackground = (FrameLayout) findViewById(R.id.paychange_card_bkg);
        this.bankIcon = (PayChangeRoundedImageView) findViewById(R.id.paychange_bankicon);
        this.bankName = (TextView) findViewById(R.id.paychange_bankname);
        this.bankType = (TextView) findViewById(R.id.paychange_bank_type);
        this.bankCardNum = (TextView) findViewById(R.id.paychange_bank_card_num);
        this.waterMark = (ImageView) findViewById(R.id.img_water_mark);
        this.timeLimitView = (TextView) findViewById(R.id.tv_time_limit);
        this.dayLimitView = (TextView) findViewById(R.id.tv_day_limit);
        this.payLimitLayout = (LinearLayout) findViewById(R.id.layout_pay_limit);
        this.addProcessingView = (TextView) findViewById(R.id.tv_add_processing);
        this.unsignedLayout = (HwColumnLinearLayout) findViewById(R.id.card_detail_unsigned_layout);
        this.unsignedButton = (HwButton) findViewById(R.id.card_detail_unsigned_button);
        this.bindCardSignTips = (TextView) findViewById(R.id.bind_card_sign_tips);
        this.notSignView = (TextView) findViewById(R.id.tv_not_sign);
    }

    private void showDeleteCardTip() {
        // Builds the card description (issuer plus last digits) for debit or credit cards; it
        // stays empty for other types and is used only in the debit confirmation dialog.
        String str = "";
        if (!TextUtils.isEmpty(this.bindCardInfo.getCardType()) && "2".equals(this.bindCardInfo.getCardType())) {
            str = getResources().getString(R.string.paychange_more_debit_card, this.bindCardInfo.getIssuerName(), this.bindCardInfo.getLastDigits());
        }
        if (!TextUtils.isEmpty(this.bindCardInfo.getCardType()) && "3".equals(this.bindCardInfo.getCardType())) {
            str = getResources().getString(R.string.paychange_more_credit_card, this.bindCardInfo.getIssuerName(), this.bindCardInfo.getLastDigits());
        }
        // only debit cards get a confirmation dialog before the password check
        if ("2".equals(this.bindCardInfo.getCardType())) {
            showDialogTip(40000, getString(R.string.paychange_tip_message), getString(R.string.paychange_bank_account_management_deletecard_tip, new Object[]{str}), getString(R.string.huaweipay_sure), getString(R.string.hwpay_cancel), false);
        } else {
            showPayPassPrompt();
        }
    }

    private void showOverflowMenu() {
        // The popup is created with no anchor view and handed to the base class together with the
        // overflow icon. Its item clicks return through onMenuItemClick.
        this.popupMenu = new PopupMenu(this, null);
        this.popupMenu.getMenuInflater().inflate(R.menu.paychange_card_detail_menu, this.popupMenu.getMenu());
        // On devices matching isOtherPhone, the options menu is also rebuilt so that
        // onCreateOptionsMenu can inflate the same delete entry into the action bar.
        if (PhoneDeviceUtil.isOtherPhone()) {
            invalidateOptionsMenu();
        }
        showPopupMenu(this.popupMenu, R.drawable.ic_action_bar_overflow_btn, this, "");
    }

    private void parseBindCardInfo() {
        // Leaves bindCardInfo null when the extra is absent; callers check for that before using
        // it.
        this.bindCardInfo = (BindCardInfo) new SafeIntent(getIntent()).getParcelableExtra(EXTRA_BIND_CARD_INFO);
    }

    public final void autoClickSignButton() {
        // In the fund flow the sign step starts right away, as if the user had tapped the button,
        // so no extra tap is needed.
        if (isFundFlow() && this.bindCardInfo != null) {
            this.unsignedButton.performClick();
        }
    }

    public final void showSignSuccessTip() {
        // Only the fund flow reports a result and shows a dialog; in other flows a successful
        // signing only hides the sign views. The open flow and the purchase flow get different
        // message and button texts.
        if (isFundFlow()) {
            setResult(1);
            String string = isFundOpenFlow() ? getString(R.string.paychange_fund_sign_success_tip_set_password) : getString(R.string.paychange_fund_sign_success_tip_continue_purchase_fund);
            String string2 = isFundOpenFlow() ? ResourceUtil.getStringByName("wallet_display_go_to_settings_tip") : getString(R.string.paychange_fund_sign_success_tip_button_purchase_now);
            String string3 = getString(R.string.hwpay_cancel);
            // Uses the FUND_SIGN_SUCCESS id, so a positive click finishes the activity and a
            // negative click only logs.
            showDialogTip(FUND_SIGN_SUCCESS_DIALOG_ID, (String) null, string, string2, string3, false, true);
        }
    }

    public final void updateStatusViews() {
        // Status "0" hides the in-progress label and "1" shows it. An empty or unknown status logs
        // a warning and hides it.
        String status = this.bindCardInfo.getStatus();
        if (!TextUtils.isEmpty(status) && status.equals("0")) {
            this.addProcessingView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(status) && status.equals("1")) {
            this.addProcessingView.setVisibility(View.VISIBLE);
        } else {
            LogPayChange.logWarn(TAG, "bindCard info status is not correct!", false);
            this.addProcessingView.setVisibility(View.GONE);
        }
        // The sign section and its tips follow the card's unsigned flag; updateUnboundViews runs
        // next and may override them.
        this.unsignedLayout.setVisibility(this.bindCardInfo.isUnSigned() ? View.VISIBLE : View.GONE);
        this.bindCardSignTips.setVisibility(this.bindCardInfo.isUnSigned() ? View.VISIBLE : View.GONE);
    }

    public final void refreshViews() {
        // Order matters: updateUnboundViews must run after updateStatusViews so its visibility
        // choices win.
        updateLimits();
        updateStatusViews();
        updateUnboundViews();
    }

    public final void updateLimits() {
        String rechargeDayLimit = this.bindCardInfo.getRechargeDayLimit();
        String rechargeLimit = this.bindCardInfo.getRechargeLimit();
        // The new limit pair is used only when the new day limit is present and the sign flag is
        // "2". Both values are then replaced together, so an empty new per-time limit shows as "no
        // limit" even when the old one was set.
        if (!TextUtils.isEmpty(this.bindCardInfo.getRechargeDayLimitNew()) && "2".equals(this.bindCardInfo.getIsSign())) {
            rechargeDayLimit = this.bindCardInfo.getRechargeDayLimitNew();
            rechargeLimit = this.bindCardInfo.getRechargeLimitNew();
        }
        if (TextUtils.isEmpty(rechargeDayLimit)) {
            this.dayLimitView.setText(R.string.paychange_limit_every_day_none);
        } else {
            // For example, a day limit of "5000" is shown as "¥5000". Its spoken text uses the
            // thousands-formatted amount without the currency symbol.
            this.dayLimitView.setText("\u00a5" + rechargeDayLimit);
            this.dayLimitView.setContentDescription(this.mContext.getResources().getString(R.string.add_mode_pay_number, new Object[]{ContentDescriptionUtil.removeMoneySymbol(PaychangeMoneyUtil.getInstance().formatWholeThousands(rechargeDayLimit))}));
        }
        // The day and per-time limits are handled alike; each falls back to its own "none" text
        // when empty.
        if (TextUtils.isEmpty(rechargeLimit)) {
            this.timeLimitView.setText(R.string.paychange_limit_every_time_none);
            return;
        }
        this.timeLimitView.setText("\u00a5" + rechargeLimit);
        this.timeLimitView.setContentDescription(this.mContext.getResources().getString(R.string.add_mode_pay_number, new Object[]{ContentDescriptionUtil.removeMoneySymbol(PaychangeMoneyUtil.getInstance().formatWholeThousands(rechargeLimit))}));
    }

    public final void updateUnboundViews() {
        // For this one bank id the whole sign section is hidden but keeps its layout space,
        // whatever the card status says.
        if ("CGB".equals(this.bankId)) {
            this.unsignedLayout.setVisibility(View.INVISIBLE);
            this.bindCardSignTips.setVisibility(View.INVISIBLE);
            this.unsignedButton.setVisibility(View.INVISIBLE);
        } else if (TextUtils.isEmpty(this.bindCardInfo.getBindId())) {
            this.unsignedLayout.setVisibility(View.VISIBLE);
            this.bindCardSignTips.setVisibility(View.VISIBLE);
            this.unsignedButton.setText(R.string.paychange_bankaccount_petalpay_card_add_btn);
            this.bindCardSignTips.setText(this.mContext.getString(R.string.paychange_bankaccount_petalpay_bindcard_tips));
            this.notSignView.setVisibility(View.VISIBLE);
            if (RtlUtil.isRtlLayout()) {
                this.notSignView.setBackgroundResource(R.drawable.shape_bind_card_unsigned_bg_rtl);
            } else {
                this.notSignView.setBackgroundResource(R.drawable.shape_bind_card_unsigned_bg);
            }
        }
    }

    public final boolean isFundFlow() {
        // True only for the two fund source values combined with one fixed bank id; isFundOpenFlow
        // narrows it to the open value.
        return ("Fund_financial_sign".equals(this.sourcePage) || "Fund_financial_open".equals(this.sourcePage)) && "CMBC".equals(this.bankId);
    }

    public final boolean isFundOpenFlow() {
        return "Fund_financial_open".equals(this.sourcePage) && "CMBC".equals(this.bankId);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only this request and result code pair closes the screen; every result still reaches the
        // base class afterwards.
        if (1017 == i && 1200 == i2) {
            finish();
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onAlertDialogNegativeClick(int id) {
        super.onAlertDialogNegativeClick(id);
        if (id == DELETE_CARD_DIALOG_ID) {
            PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "", "action_paychange_delete_card_cancel");
            LogPayChange.logInfo(TAG, "delete bindCard, negativeClick.", false);
        }
        if (id == DELETE_NOT_ALLOWED_DIALOG_ID) {
            LogPayChange.logInfo(TAG, "huaweicard manage money cancel delete bindCard", false);
        }
        if (id == FUND_SIGN_SUCCESS_DIALOG_ID) {
            LogPayChange.logInfo(TAG, "sign success tip from fund source, negativeClick", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        super.onAlertDialogPositiveClick(id);
        if (id == DELETE_CARD_DIALOG_ID) {
            LogPayChange.logInfo(TAG, "delete bindCard, positiveClick.", false);
            PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "", "action_paychange_delete_card_ok");
            showPayPassPrompt();
        }
        if (id == DELETE_NOT_ALLOWED_DIALOG_ID) {
            LogPayChange.logInfo(TAG, "huaweicard manage money go to delete bindCard", false);
            FinancialRouter.getHuaweiCardManager(this).showCardError(this, 40002, this.bankId);
        }
        if (id == FUND_SIGN_SUCCESS_DIALOG_ID) {
            LogPayChange.logInfo(TAG, "sign success tip from fund source, positiveClick", false);
            finish();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // No view registers this activity as its click listener in this class; the method only
        // logs and passes the click to analytics instrumentation.
        LogPayChange.logWarn(TAG, "view click nothing else", false);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onPayPassVerifySuccess(String pwd, int type) {
        showProgress(getString(R.string.paychange_deletcard_loading));
        String udid = PhoneDeviceUtil.getUdid(this);
        String aesKey = AES.generateRandomKey();
        String aesIv = AES.generateRandomIv();
        String encryptKey = PayChangeCommonUtil.getInstance().encryptWithKey(aesKey, aesIv);
        // a plain password (type 0) is encrypted before it is sent
        if (type == 0) {
            pwd = PayChangeCommonUtil.getInstance().encryptAes(pwd, aesKey, aesIv);
        }
        // LinkedHashMap keeps the request parameters in insertion order.
        Map<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("deviceId", udid);
        hashMap.put("huaweirsaIndex", "0");
        hashMap.put("aesKey", encryptKey);
        // The verification type is mapped through a read-only table to the value the delete
        // request expects; the result arrives at refreshCardList or showBindCardResult.
        this.cardListPresenter.deleteBindCard(hashMap, this.bindCardInfo.getBindId(), PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(type), pwd);
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogPayChange.logWarn(TAG, "onPayPassVerifyFail,deleteBindCard.", false);
    }

    public final void createOtpDialog(Bundle bundle) {
        // The dialog gets two callbacks: one submits the entered code for verification, the other
        // receives the verification response.
        PaychangeOtpDialog newInstance = PaychangeOtpDialog.newInstance(bundle);
        newInstance.setOtpInputCompleteCallback(new OtpCodeInputComplete() {
            @Override
            public void onCodeEntered(String str, String str2, String str3, String str4) {
            }

            @Override
            public void submitOtp(String otpValue, String latestCodeId, OtpVerifyResultCallback resultCallback) {
                // An empty code or code id is only logged, and nothing is sent; otherwise the
                // result callback is kept so onSignResult can answer this submission.
                if (TextUtils.isEmpty(otpValue)) {
                    LogPayChange.logWarn(PayChangeCardDetailActivity.TAG, "onOtpCodeInputComplete otpValue is  NULL :", false);
                } else if (TextUtils.isEmpty(latestCodeId)) {
                    LogPayChange.logWarn(PayChangeCardDetailActivity.TAG, "onOtpCodeInputComplete latestCodeId is  NULL :", false);
                } else {
                    PayChangeCardDetailActivity.this.otpVerifyCallback = resultCallback;
                    PayChangeCardDetailActivity.this.signAuthPresenter.signAuthVerify(PayChangeCardDetailActivity.this.bindCardInfo.getBindId(), otpValue, latestCodeId);
                }
            }
        });
        newInstance.setVerifyCompleteCallback(new OtpVerifyComplete() {
            @Override
            public void onVerifyResponse(OtpVerifyResponse resp) {
                LogPayChange.logWarn(PayChangeCardDetailActivity.TAG, "onOtpVerifyComplete", false);
                // A null response is ignored. Return code 0 marks the card as signed; any other
                // code shows an error dialog built from the response, with the sign-failure string
                // also passed.
                if (resp != null) {
                    if (resp.returnCode == 0) {
                        PayChangeCardDetailActivity.this.postSignSuccess();
                        return;
                    }
                    PayChangeCardDetailActivity payChangeCardDetailActivity = PayChangeCardDetailActivity.this;
                    payChangeCardDetailActivity.runOnUiThread(() -> payChangeCardDetailActivity.showDialogTip(0, (String) null, resp.getErrorCodeMsg(payChangeCardDetailActivity.getString(R.string.paychange_deposit_sign_fail)), payChangeCardDetailActivity.getString(R.string.hwpay_about_know), (String) null, false));
                }
            }
        });
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.setTransition(4099);
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, instead of throwing.
        beginTransaction.add(newInstance, "OtpDialog").commitAllowingStateLoss();
    }

    public final void postSignSuccess() {
        // Moves the view updates to the UI thread, since the verification callback may arrive on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                PayChangeCardDetailActivity.this.onSignSuccess();
            }
        });
    }

    public final void onSignSuccess() {
        // Hides the sign section at once, without reloading the card.
        this.unsignedLayout.setVisibility(View.GONE);
        this.bindCardSignTips.setVisibility(View.GONE);
        showSignSuccessTip();
    }

    public final void showTipDialog(String str) {
        // Plain informational dialog with id 0 and a single acknowledge button; no dialog id above
        // matches 0, so its clicks trigger nothing here.
        showDialogTip(0, (String) null, str, getString(R.string.hwpay_about_know), (String) null, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BaseBindCardInfo baseBindCardInfo;
        // The delete entry goes into the action bar only on devices matching isOtherPhone and only
        // for a card with a bind id; elsewhere the popup from showOverflowMenu is used.
        if (PhoneDeviceUtil.isOtherPhone() && (baseBindCardInfo = this.bindCardInfo) != null && !TextUtils.isEmpty(baseBindCardInfo.getBindId())) {
            getMenuInflater().inflate(R.menu.paychange_card_detail_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the delete item is handled here. It reports the tap and starts the delete
        // confirmation, and every item is then passed to the base class and to analytics.
        if (menuItem.getItemId() == R.id.paychange_card_delete) {
            PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "", "action_paychange_delete_card");
            showDeleteCardTip();
        }
        boolean handled = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return handled;
    }
}
