/*
 * Shows the details of one bound debit card, taken from the launch intent, and lets the user
 * remove it. init reads the BindCard extra, finds the views and fills them, and onStart then
 * aligns the two limit texts to the layout direction. Removal goes from the overflow menu to a
 * confirmation dialog tagged DELETE_DIALOG_ID, then to the pay password dialog;
 * onPayPassVerifySuccess shows progress and asks the presenter to delete.
 * DelBindCardEmptyViewEvent posts arrive on the main thread and are mapped to onOpCancelled,
 * onOpDetail or onOpRetry. The other BindCardOpView callbacks only log.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.ClickCallBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.IssuerInfo;
import com.huawei.wallet.business.huaweicard.base.event.DelBindCardEmptyViewEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.BindCardOpPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardCheckResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindCardDetailActivity extends BaseMvpActivity implements BindCardOpView, ClickCallBackListener, LicenseBackListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Intent extra key the caller must fill with a BindCard parcelable; if it is missing, bindCard
     * stays null and initData leaves every view at its layout default.
     */
    public static final String BIND_CARD_INFO_KEY = "huaweicard_tag_bindcard_info";
    /**
     * Dialog id shared by showDeleteConfirmDialog and both alert click handlers, so those handlers
     * act only on the delete confirmation.
     */
    public static final int DELETE_DIALOG_ID = 40000;
    public static final String TAG = "BindCardDetailActivity";
    public RoundedImageView bankIconView;
    public TextView bankNameView;
    public TextView bankTypeView;
    public TextView cardNumView;
    public ImageView waterMarkView;
    public TextView cmbHintView;
    public TextView timeLimitView;
    public TextView dayLimitView;
    public LinearLayout payLimitLayout;
    public LinearLayout cmbHintLayout;
    /**
     * Read once in loadBindCardInfo; the delete flow later takes the issuer name, last digits and
     * bind id from it.
     */
    public BindCard bindCard;
    /**
     * Created and registered in addPresenters; this screen uses it only to send the delete
     * request.
     */
    public BindCardOpPresenter bindCardOpPresenter;
    public FrameLayout cardBkgLayout;

    private void loadBindCardInfo() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.bindCard = safeIntent.getParcelableExtra(BIND_CARD_INFO_KEY);
    }

    /**
     * Turns str2 into the clickable protocol span of str only when str contains it; otherwise
     * textView is left as it is.
     */
    private void bindProtocolText(TextView textView, String str, String str2) {
        if (str.contains(str2)) {
            LicenseClickUtil.setProtocolClickText(this, textView, str, str2);
        }
    }

    private void initData() {
        // Returning here also skips updatePayLimitViews, so the limit texts keep their layout
        // values.
        if (this.bindCard == null) {
            LogHuaweiCard.info(TAG, "bindCardInfo is null", false);
            return;
        }
        int iC = UiViewUtils.c(this.bindCard.getMainColor());
        // c gives the card background drawable for the main colour; 0 means none matched, so the
        // default background is used. Otherwise the layout takes that drawable's colour.
        if (iC != 0) {
            int iW = HuaweiCardUiUtil.getDrawableColor(iC);
            this.cardBkgLayout.setBackgroundColor(iW);
        } else {
            this.cardBkgLayout.setBackgroundResource(R.drawable.cardlist_default_bkg);
        }
        // Masking example: a card number "6225881234567890" becomes "6225 **** 7890" in
        // left-to-right layouts.
        String str = "";
        if (!TextUtils.isEmpty(this.bindCard.getCardNo())) {
            String strSubstring = this.bindCard.getCardNo().substring(0, 4);
            String strSubstring2 = this.bindCard.getCardNo().substring(this.bindCard.getCardNo().length() - 4, this.bindCard.getCardNo().length());
            StringBuilder sb = new StringBuilder();
            sb.append(strSubstring);
            sb.append(" **** ");
            sb.append(strSubstring2);
            str = sb.toString();
            if (!HuaweiCardUiUtil.isRtlLayout()) {
                this.cardNumView.setText(str);
            } else {
                TextView textView = this.cardNumView;
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.bindCard.getLastDigits());
                sb2.append("  ****");
                textView.setText(sb2.toString());
            }
        }
        // The type label is the debit card string for every card, whatever its issuer.
        this.bankTypeView.setText(this.mContext.getString(R.string.huaweicard_debitcard_new));
        this.payLimitLayout.setVisibility(View.VISIBLE);
        // The parameter text is placed into the hint and then passed as the span text, so the link
        // appears only if the formatted hint still contains that exact text.
        String string = getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint_param);
        bindProtocolText(this.cmbHintView, getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint, string), string);
        // The hint text is always set, but the layout holding it shows only when isSpecialBindCard
        // accepts the card's extend field.
        if (HuaweiCardCommonUtil.isSpecialBindCard(this.bindCard.getExtend())) {
            this.cmbHintLayout.setVisibility(View.VISIBLE);
        } else {
            this.cmbHintLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.bindCard.getIssuerName())) {
            this.bankNameView.setText(this.bindCard.getIssuerName());
        }
        // The icon URL is loaded twice: once into the bank icon with a placeholder, and once as a
        // watermark tinted white (-1 is 0xFFFFFFFF) at 6% opacity. Without a URL the watermark is
        // made INVISIBLE, so it still keeps its space.
        if (!TextUtils.isEmpty(this.bindCard.getIconUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest("BindCardDetailActivity_initData_bankIcon", this.mContext, this.bankIconView).setUrl(this.bindCard.getIconUrl()).setRequestOptions(new RequestOptions().placeholder(R.drawable.ic_noserve)));
            this.waterMarkView.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest("BindCardDetailActivity_initData_imgWaterMark", this.mContext, this.waterMarkView).setUrl(this.bindCard.getIconUrl()));
            this.waterMarkView.setColorFilter(-1);
            this.waterMarkView.setAlpha(0.06f);
        } else {
            this.waterMarkView.setVisibility(View.INVISIBLE);
        }
        // Runs last, after the pay limit layout was made visible above, and may hide it again.
        updatePayLimitViews();
    }

    /**
     * Must run before initData, which writes into every view field found here.
     */
    private void initView() {
        setTitle(R.string.bank_card_insurance_detail_btn);
        // This activity is passed as the menu listener, so overflow item clicks reach
        // onMenuItemClick.
        HuaweiCardUiUtil.setupOverflowMenu(this, R.menu.huaweicard_bind_card_detail_menu, this);
        this.cardBkgLayout = (FrameLayout) findViewById(R.id.paychange_card_bkg);
        this.bankIconView = (RoundedImageView) findViewById(R.id.paychange_bankicon);
        this.bankNameView = (TextView) findViewById(R.id.paychange_bankname);
        this.bankTypeView = (TextView) findViewById(R.id.paychange_bank_type);
        this.cardNumView = (TextView) findViewById(R.id.paychange_bank_card_num);
        // On devices that isOtherPhone matches, the bank name, type and number texts are set to
        // white (-1).
        if (PhoneDeviceUtil.isOtherPhone()) {
            this.bankNameView.setTextColor(-1);
            this.bankTypeView.setTextColor(-1);
            this.cardNumView.setTextColor(-1);
        }
        this.cmbHintView = (TextView) findViewById(R.id.tv_cmb_bind_hint);
        this.waterMarkView = (ImageView) findViewById(R.id.img_water_mark);
        this.timeLimitView = (TextView) findViewById(R.id.tv_time_limit);
        this.dayLimitView = (TextView) findViewById(R.id.tv_day_limit);
        this.payLimitLayout = (LinearLayout) findViewById(R.id.layout_pay_limit);
        this.cmbHintLayout = (LinearLayout) findViewById(R.id.layout_cmb_hint);
    }

    /**
     * Each limit shows "¥" followed by the raw string, e.g. "5000" gives "¥5000"; an empty or null
     * value shows the no-limit text instead.
     */
    public final void updatePayLimitViews() {
        if (!TextUtils.isEmpty(this.bindCard.getPayDayLimit())) {
            TextView textView = this.dayLimitView;
            StringBuilder sb = new StringBuilder();
            sb.append("¥");
            sb.append(this.bindCard.getPayDayLimit());
            textView.setText(sb.toString());
        } else {
            this.dayLimitView.setText(getString(R.string.huaweicard_bind_card_paylimit_no_limit));
        }
        if (!TextUtils.isEmpty(this.bindCard.getPayLimit())) {
            TextView textView2 = this.timeLimitView;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("¥");
            sb2.append(this.bindCard.getPayLimit());
            textView2.setText(sb2.toString());
        } else {
            this.timeLimitView.setText(getString(R.string.huaweicard_bind_card_paylimit_no_limit));
        }
        try {
            // Only checks that both limits are numeric
            Integer.parseInt(this.bindCard.getPayDayLimit());
            Integer.parseInt(this.bindCard.getPayLimit());
            this.payLimitLayout.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            // Together with the parse above, the layout shows when both limits parse as int or
            // both are empty and is hidden otherwise. Examples: "5000" and "500" show it; "" and
            // "" throw here but still show it; "5000" and "" hide it; "5000.00" and "500" hide it.
            if (TextUtils.isEmpty(this.bindCard.getPayDayLimit()) && TextUtils.isEmpty(this.bindCard.getPayLimit())) {
                this.payLimitLayout.setVisibility(View.VISIBLE);
            } else {
                this.payLimitLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindCardCheck(BindCardCheckResponse bindCardCheckResponse) {
        // This and the following BindCardOpView callbacks are not used by the delete flow and only
        // write a log line.
        LogHuaweiCard.info(TAG, "this activity not use check bind card", false);
    }

    @Override
    public void onBindSuccess() {
        LogHuaweiCard.debug(TAG, "bind card timeout!", false);
    }

    @Override
    public void onIssuerListLoaded(List<IssuerInfo> list) {
        LogHuaweiCard.info(TAG, "this activity not use query support issuer", false);
    }

    @Override
    public void onOpNotice(String str, String str2) {
        LogHuaweiCard.info(TAG, "this activity not use check bind card", false);
    }

    @Override
    public void onOpProgress(String str, String str2) {
        LogHuaweiCard.info(TAG, "this activity not use query support issuer", false);
    }

    @Override
    public void onOpResult(String str, String str2) {
        LogHuaweiCard.debug(TAG, "bind card failed,errorCode", false);
    }

    @Override
    public void onSubmitSuccess() {
        LogHuaweiCard.debug(TAG, "bind card timeout!", false);
    }

    @Override
    public void performOneProtocolClick(String str) {
    }

    @Override
    public void performThreeProtocolClick(String str) {
    }

    @Override
    public void performTwoProtocolClick(String str) {
    }

    public final void showDeleteConfirmDialog() {
        // Builds the single format argument from issuer name, debit card label and last digits in
        // brackets, e.g. name + label + "(7890)".
        Object[] args = new Object[]{this.bindCard.getIssuerName() + getString(R.string.huaweicard_debitcard_new) + "(" + this.bindCard.getLastDigits() + ")"};
        // Stores the bank name with the report manager before the dialog appears, so later reports
        // can use it.
        RepaymentReportManager.getInstance().setBankName(this.bindCard.getIssuerName());
        String string = getString(R.string.huaweicard_management_deletecard_tip, args);
        // The positive button leads to onAlertDialogPositiveClick with DELETE_DIALOG_ID.
        showDialogTip(DELETE_DIALOG_ID, ResourceUtil.r(this.mContext, "paychange_tip_message"), string, getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), false);
    }

    @Override
    public void onProtocolClick(String str) {
        // A repeated click on the same protocol text, as judged by WalletDoubleClickUtil, is
        // dropped, so the FAQ page is not opened twice.
        if (WalletDoubleClickUtil.isRepeatStringClick(str)) {
            return;
        }
        HuaweiCardPageJumpUtil.getInstance().showCmbPaymentFaq(this);
    }

    @Override
    public void addPresenters() {
        // Kept in a field as well, because onPayPassVerifySuccess calls deleteBindCard on it
        // directly.
        BindCardOpPresenter bindCardOpPresenter = new BindCardOpPresenter();
        this.bindCardOpPresenter = bindCardOpPresenter;
        addPresenter(bindCardOpPresenter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cmb_card_detail;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Order matters: the card must be read and the views found before initData fills them.
        loadBindCardInfo();
        initView();
        initData();
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        // The base class handles every dialog first; only the delete confirmation gets the extra
        // log line.
        super.onAlertDialogNegativeClick(i);
        if (i != DELETE_DIALOG_ID) {
            return;
        }
        LogHuaweiCard.debug(TAG, "delete bindCard, negativeClick.", false);
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
        super.onAlertDialogPositiveClick(i);
        if (i != DELETE_DIALOG_ID) {
            return;
        }
        // Confirming the delete does not delete yet; it first asks for the pay password.
        showPayPassDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(bundle);
        // Paired with unregister in onDestroy; while registered, delBindCardEmptyView receives
        // delete results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the delete item opens the confirmation and sends the removal BI event with the bank
        // id from the intent.
        if (menuItem.getItemId() == R.id.bind_card_delete) {
            showDeleteConfirmDialog();
            BusinessBiUtil.reportBiWithExtras(this, "action_repayment_remove_bind_card", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "click other item", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(menuItem);
        // Returning false tells PopupMenu the click was not consumed.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delBindCardEmptyView(DelBindCardEmptyViewEvent delBindCardEmptyViewEvent) {
        String firstText = delBindCardEmptyViewEvent.getFirstText();
        String thirdText = delBindCardEmptyViewEvent.getThirdText();
        String secondText = delBindCardEmptyViewEvent.getSecondText();
        // Status words are compared ignoring case, e.g. "success" also counts as SUCCESS. Any
        // other value, including null, only logs.
        if ("SUCCESS".equalsIgnoreCase(firstText)) {
            onOpCancelled();
        } else if ("FAIL".equalsIgnoreCase(firstText)) {
            // Second and third texts are passed in that order, so the third text is the one shown
            // on the result page.
            onOpDetail(secondText, thirdText);
        } else if ("PROCESS".equalsIgnoreCase(firstText)) {
            onOpRetry();
        } else {
            LogHuaweiCard.info(TAG, "REQUEST_CODE_TIME_OUT|default", false);
        }
    }

    @Override
    public void onOpCallback(String str, String str2, String str3) {
        LogHuaweiCard.debug(TAG, "bind card success!", false);
    }

    @Override
    public void onOpCancelled() {
        LogHuaweiCard.info(TAG, "deleteBindCardSuccess.", false);
        // Success path: the progress from onPayPassVerifySuccess is dismissed and the screen
        // closes, then BI result "0" with "success" is sent.
        if (isShowingProgress()) {
            cancelProgress();
        }
        finish();
        RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006004", "0", "", "", "success", getIntentBankId());
    }

    @Override
    public void onOpDetail(String str, String str2) {
        LogHuaweiCard.info(TAG, "deleteBindCardFail.errorCode", false);
        // Failure path: the progress is dismissed and a common result page opens with str2 as its
        // text; this screen stays open underneath. BI gets "2" and "failed", with str2 before str.
        if (isShowingProgress()) {
            cancelProgress();
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(this, false, str2, getString(R.string.bank_card_insurance_detail_btn), getString(R.string.wb_menu_card_remove));
        RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006004", "2", str2, str, "failed", getIntentBankId());
    }

    @Override
    public void onOpError(String str, String str2) {
        LogHuaweiCard.debug(TAG, "bind card failed,errorCode", false);
    }

    @Override
    public void onOpFailed(String str) {
        LogHuaweiCard.debug(TAG, "bind card success!", false);
    }

    @Override
    public void onOpRetry() {
        LogHuaweiCard.debug(TAG, "delete card timeout!", false);
        // Timeout path: only BI result "2" with "timeout" is sent; nothing else is changed here.
        RepaymentReportManager.getInstance().sendBiCustom("HuaweiCard_006004", "2", "", "", "timeout", getIntentBankId());
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        LogHuaweiCard.info(TAG, "onPayPassVerifyFail,deleteBindCard.", false);
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        // The progress shown here is dismissed by onOpCancelled or onOpDetail.
        showProgress(getString(R.string.huaweicard_deletcard_loading));
        // Passes the bank id from the intent, the card's bind id and the values handed to this
        // callback by the verification.
        this.bindCardOpPresenter.deleteBindCard(getIntentBankId(), this.bindCard.getBindId(), str, i);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the alignment follows the current layout direction every time the
        // screen becomes visible.
        updateLimitLayout();
    }

    /**
     * Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT and rule 9 is ALIGN_PARENT_LEFT; one is removed
     * before the other is added so that the two never conflict.
     */
    public final void updateLimitLayout() {
        RelativeLayout.LayoutParams layoutParams;
        // Right-to-left layouts pin both limit texts to the parent's left edge.
        if (HuaweiCardUiUtil.isRtlLayout()) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.dayLimitView.getLayoutParams();
            layoutParams2.removeRule(11);
            layoutParams2.addRule(9);
            this.dayLimitView.setLayoutParams(layoutParams2);
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.timeLimitView.getLayoutParams();
            layoutParams3.removeRule(11);
            layoutParams3.addRule(9);
            this.timeLimitView.setLayoutParams(layoutParams3);
            return;
        }
        // Left-to-right layouts pin both texts to the right edge. The time limit text is changed
        // only when the day limit text has RelativeLayout params.
        if (this.dayLimitView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            layoutParams = (RelativeLayout.LayoutParams) this.dayLimitView.getLayoutParams();
        } else {
            layoutParams = null;
        }
        if (layoutParams != null) {
            layoutParams.removeRule(9);
            layoutParams.addRule(11);
            this.dayLimitView.setLayoutParams(layoutParams);
            if (this.timeLimitView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.timeLimitView.getLayoutParams();
                layoutParams4.removeRule(9);
                layoutParams4.addRule(11);
                this.timeLimitView.setLayoutParams(layoutParams4);
            }
        }
    }
}
