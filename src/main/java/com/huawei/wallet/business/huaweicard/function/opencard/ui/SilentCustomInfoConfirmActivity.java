/*
 * Confirms a card applicant's identity without asking them to enter it all again. It reads the
 * name, ID number, transaction and mobile number from the launching intent and shows the name and
 * its pinyin masked, plus the ID number without its last four digits. The user then types those
 * four digits and either submits the silent step-2 request or cancels it to return to an identity
 * check. Presenter callbacks hop onto the UI thread and then open the next page, a failure result
 * page, or an identity-driven page. EventBus events close this screen, including one it posts
 * itself after the identity query.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardSilentEvent;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PinyinUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ApplyStep2CancelPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ApplyStep2SilentPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.IdentityQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardApplyStep2SilentRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.SilentCustomer;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SilentCustomInfoConfirmActivity extends BaseMvpActivity implements View.OnClickListener, SilentCustomer.ApplyStep2Silent, SilentCustomer.ApplyStep2Cancel, IIdentity.IdentityView {
    public static final String KEY_STEP2_RESPONSE = "key_step2response";

    public static final String TAG = "SilentCustomInfoConfirmActivity";

    public WalletTextViewWithBi nameView;

    public WalletTextViewWithBi namePinyinView;

    public WalletTextViewWithBi idCardNumView;

    public ClearEditTextWithLine certIdEditText;

    public HwErrorTipTextLayout errorTipLayout;

    public String customName;

    public String mobileNo;

    public String transactionNo;

    /**
     * Full space-separated pinyin of the name; the view shows it masked, but the request sends it
     * whole.
     */
    public String spellName;

    /**
     * Holds the full ID number from the intent until setupViewContent replaces it with the prefix
     * that excludes the last four digits.
     */
    public String certifId;

    public ApplyStep2SilentPresenter applyStep2SilentPresenter;

    public ApplyStep2CancelPresenter applyStep2CancelPresenter;

    public IdentityQueryPresenter identityQueryPresenter;

    /**
     * Step-2 data passed in by the previous page; navigateToOpenCardResult reads its licence URLs,
     * card type, limit and apply type.
     */
    public HCardApplyStep2Response step2Response;

    @Override
    public int getLayoutId() {
        return R.layout.activity_slient_info_confirm;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * The custom pinyin dictionary is registered before initView, because setupViewContent
     * converts the name there. initData must also run first, since the views are filled from its
     * fields.
     */
    @Override
    public void init() {
        PinyinUtils.registerCustomDict();
        initData();
        initView();
        initListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean isBiEnabled() {
        return true;
    }

    /**
     * Each presenter is created only once, even if this is called again. Of the three, only the
     * identity presenter is passed to addPresenter; the two step-2 presenters get this activity as
     * both context and callback.
     */
    @Override
    public void addPresenters() {
        if (this.applyStep2SilentPresenter == null) {
            this.applyStep2SilentPresenter = new ApplyStep2SilentPresenter(this, this);
        }
        if (this.applyStep2CancelPresenter == null) {
            this.applyStep2CancelPresenter = new ApplyStep2CancelPresenter(this, this);
        }
        if (this.identityQueryPresenter == null) {
            this.identityQueryPresenter = new IdentityQueryPresenter();
        }
        addPresenter(this.identityQueryPresenter);
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.customName = intent.getStringExtra("key_name");
        this.certifId = intent.getStringExtra("key_certifid");
        this.transactionNo = intent.getStringExtra("key_trono");
        this.mobileNo = intent.getStringExtra("key_mobileno");
        this.step2Response = intent.getParcelableExtra(KEY_STEP2_RESPONSE);
    }

    /**
     * The masking keeps all but the last character of the name, so a two-character name shows its
     * first character followed by "*". Pinyin loses its last two characters, so a 9-character
     * spelling becomes its first 7 plus "**". A one-character name is not written to the view, and
     * neither is pinyin of two characters or fewer.
     */
    private void setupViewContent() {
        if (!TextUtils.isEmpty(this.customName)) {
            if (this.customName.length() > 1) {
                LogHuaweiCard.info(TAG, "show name", false);
                this.nameView.setText(this.customName.substring(0, this.customName.length() - 1) + "*");
            }
            this.spellName = Pinyin.toPinyin(this.customName, " ");
            if (!TextUtils.isEmpty(this.spellName) && this.spellName.length() > 2) {
                LogHuaweiCard.info(TAG, "show Pinyin", false);
                this.namePinyinView.setText(this.spellName.substring(0, this.spellName.length() - 2) + "**");
            }
        }
        // A Chinese UI fills the hint template with a separate string resource. Other languages
        // format the number 4 with the locale's integer format, so the digit follows local
        // numbering.
        if ("zh".equals(getResources().getConfiguration().getLocales().get(0).getLanguage())) {
            this.certIdEditText.setHint(String.format(Locale.ROOT, getString(R.string.huaweicard_cerid_last_4_number_new), getString(R.string.huaweicard_cerid_last_4_number_new_param)));
        } else {
            this.certIdEditText.setHint(this.mContext.getString(R.string.huaweicard_cerid_last_4_number_new, NumberFormat.getIntegerInstance().format(4)));
        }
        // Padding measured before the prefix view has been laid out can come out wrong; this
        // listener re-runs the adjustment on later layouts while the start padding is still zero.
        this.certIdEditText.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onCertIdLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        if (!TextUtils.isEmpty(this.certifId) && this.certifId.length() > 4) {
            // Shows the ID number without its last four digits, which the user has to type in
            this.certifId = this.certifId.substring(0, this.certifId.length() - 4);
            this.idCardNumView.setText(this.certifId);
            adjustCertIdPadding();
        }
    }

    public final void onCertIdLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (certIdEditText.getPaddingStart() == 0) {
            adjustCertIdPadding();
        }
    }

    /**
     * Moves the typed digits to the right of the shown ID prefix: the left padding is the prefix's
     * measured text width plus 4 dp. A prefix of six characters or fewer leaves the padding
     * untouched.
     */
    public final void adjustCertIdPadding() {
        if (!TextUtils.isEmpty(this.certifId) && this.certifId.length() > 6) {
            int length = (int) IdentifyActivity.measureTextWidth(idCardNumView, this.certifId);
            certIdEditText.setPadding(UiUtil.dpToPx(this, 4.0f) + length, 0, 0, 0);
        }
    }

    private void initView() {
        HwSecureScreen.setSecure(getWindow(), true);
        setTitle(getString(R.string.huaweicard_opencard_title));
        this.nameView = findViewById(R.id.tv_name);
        this.namePinyinView = findViewById(R.id.tv_name_pinyin);
        this.idCardNumView = findViewById(R.id.tv_id_card_num);
        this.findViewById(R.id.next_step_button).setOnClickListener(this);
        this.findViewById(R.id.next_step_edith).setOnClickListener(this);
        this.certIdEditText = findViewById(R.id.ed_cert_id);
        this.errorTipLayout = findViewById(R.id.hw_error_layout_id_card_num);
        this.setupViewContent();
    }

    private void initListener() {
        // Only afterTextChanged does any work; the other two callbacks are empty because the
        // interface requires them.
        this.certIdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Upper-cases the check character and clears any shown error
                SilentCustomInfoConfirmActivity.this.certIdEditText.removeTextChangedListener(this);
                SilentCustomInfoConfirmActivity.this.certIdEditText.setText(SilentCustomInfoConfirmActivity.this.certIdEditText.getText().toString().replaceAll("x", "X"));
                SilentCustomInfoConfirmActivity.this.certIdEditText.addTextChangedListener(this);
                SilentCustomInfoConfirmActivity.this.certIdEditText.setSelection(SilentCustomInfoConfirmActivity.this.certIdEditText.getText().toString().length());
                SilentCustomInfoConfirmActivity.this.errorTipLayout.setError("");
            }
        });
    }

    /**
     * Every exit path passes the view to the click instrumentation, including the early returns
     * for double clicks, no network and bad input.
     */
    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View view) {
        int id = view.getId();
        if (NoDoubleClickUtils.isDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            BaseLibUtil.showNoNetworkToast(this);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.next_step_button == id) {
            LogHuaweiCard.info(TAG, "click next_step_button", false);
            // Submission requires exactly four characters in the field; anything else shows the
            // ID-card error and sends no request.
            if (this.certIdEditText != null && !TextUtils.isEmpty(this.certIdEditText.getText().toString()) && this.certIdEditText.getText().toString().length() == 4) {
                this.applyStep2SilentPresenter.querySilent(this.buildSilentRequest());
                BusinessBiUtil.reportBiWithExtras(this, "action_applycard_click_step2_nextbutton_silent", this.getIntentBankId(), null);
            } else {
                this.errorTipLayout.setError(this.getString(ResourceUtil.getStringId(this.mContext, "paychange_open_account_error_idcard")));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
        } else if (R.id.next_step_edith == id) {
            LogHuaweiCard.info(TAG, "click next_step_button", false);
            // Cancelling opens a progress dialog. It stays up until a cancel failure or the
            // follow-up identity query result dismisses it, either through showCancelError or
            // through one of the step-1 handlers.
            this.applyStep2CancelPresenter.cancelStep2(this.buildCancelRequest());
            this.showProgress(getString(R.string.huaweicard_get_entity_card_loading));
            BusinessBiUtil.reportBiWithExtras(this, "action_applycard_click_edith_silent", this.getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "other else", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        SecureKeyboardUtil.enableSecureKeyboard(this);
        super.onCreate(bundle);
    }

    /**
     * Back never finishes the screen directly. It shows the retention dialog for this bank
     * instead, and the hardware back key and the title-bar arrow both route here.
     */
    @Override
    public void onBackPressed() {
        RetentionDialogManager.showRetentionDialog(this, getIntentBankId());
    }

    @Override
    public void onHomeRetrunArrowClick() {
        this.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the default key handling cannot close the activity; every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the full pinyin and the trimmed four typed characters, not the masked text or the
     * stored ID prefix.
     */
    public final HCardApplyStep2SilentRequest buildSilentRequest() {
        HCardApplyStep2SilentRequest request = new HCardApplyStep2SilentRequest(this.getIntentBankId());
        request.setMobileNo(this.mobileNo);
        request.setSpellName(this.spellName);
        request.setTransactionId(this.transactionNo);
        request.setLastFourCertifId(this.certIdEditText.getText().toString().trim());
        return request;
    }

    public final HuaweiCardBaseRequest buildCancelRequest() {
        HuaweiCardBaseRequest request = new HuaweiCardBaseRequest(this.getIntentBankId());
        request.setTransactionId(this.transactionNo);
        return request;
    }

    /**
     * Each presenter callback hands its work to runOnUiThread, so dialogs and navigation run on
     * the main thread whichever thread called back.
     */
    @Override
    public void onSilentFailed(HuaweiCardBaseResponse response) {
        LogHuaweiCard.info(TAG, "applyStep2SilentFail", false);
        runOnUiThread(() -> this.showStep2SilentError(response));
    }

    @Override
    public void onSilentSuccess(HuaweiCardBaseResponse response) {
        runOnUiThread(() -> this.navigateToOpenCardResult(response));
    }

    /**
     * A successful cancel is not the end of the flow: it starts a fresh identity query whose
     * result decides the next page.
     */
    @Override
    public void onCancelSuccess(HuaweiCardBaseResponse response) {
        LogHuaweiCard.info(TAG, "applyStep2CancelSuccess", false);
        runOnUiThread(this::requestIdentityQuery);
    }

    @Override
    public void onCancelFailed(HuaweiCardBaseResponse response) {
        LogHuaweiCard.info(TAG, "applyStep2CancelFail", false);
        runOnUiThread(() -> this.showCancelError(response));
    }

    /**
     * Queries identity for the current bank, passing four empty strings and false.
     */
    public final void requestIdentityQuery() {
        this.identityQueryPresenter.queryIdentity(this.getIntentBankId(), "", "", "", "", false);
    }

    public final void showStep2SilentError(HuaweiCardBaseResponse response) {
        this.showOpenFailedDialog(response.getErrorCodeMsg(""));
    }

    /**
     * Navigates only when both the stored step-2 data and the response exist; otherwise nothing
     * happens and no error is shown. The transaction id comes from the new response, not from the
     * intent's field. Missing licence URLs are sent as empty strings. OpenCardManage is disabled
     * before the jump.
     */
    public final void navigateToOpenCardResult(HuaweiCardBaseResponse response) {
        if (this.step2Response != null && response != null) {
            SafeIntent intent = new SafeIntent(null);
            intent.putExtra("key_trono", response.getTransactionId());
            intent.putExtra("key_name", this.customName);
            intent.putExtra("key_creditinquirylicenseurl", TextUtils.isEmpty(this.step2Response.getCreditInquiryLicenseUrl()) ? "" : this.step2Response.getCreditInquiryLicenseUrl());
            intent.putExtra("key_banklicenseurl", !TextUtils.isEmpty(this.step2Response.getBankLicenseUrl()) ? this.step2Response.getBankLicenseUrl() : "");
            intent.putExtra("key_cardtype", this.step2Response.getCardType());
            intent.putExtra("key_creditlimit", this.step2Response.getCreditLimit());
            intent.putExtra("key_licenses", this.step2Response.getLicenses());
            OpenCardManage.getInstance().setEnabled(false);
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardByApplyType(this, intent, this.step2Response.getApplyType());
        }
    }

    /**
     * Unlike the silent-failure path, this dismisses the progress dialog opened when the cancel
     * was clicked.
     */
    public final void showCancelError(HuaweiCardBaseResponse response) {
        this.cancelProgress();
        this.showOpenFailedDialog(response.getErrorCodeMsg(""));
    }

    @Override
    public void showIdentityStep1(HCardApplyStep1Response response) {
        runOnUiThread(() -> this.showStep1Error(response));
    }

    @Override
    public void showIdentityResult(HCardApplyStep1Response response) {
        runOnUiThread(() -> this.handleStep1Response(response));
    }

    /**
     * Reached through showIdentityStep1, which reports an identity query that did not succeed.
     */
    private void showStep1Error(HCardApplyStep1Response response) {
        this.cancelProgress();
        this.showOpenFailedDialog(response.getErrorCodeMsg(""));
    }

    /**
     * The progress dialog is closed first, even for a null response. A non-empty status records
     * the phone number encrypted per bank, or removes the saved one when the response has none, so
     * no older number is left. Status "1" opens the non-identity page without a name, "3" opens it
     * with the name, and "2" opens the identify page with name and ID number. An empty status
     * skips all of this.
     */
    private void handleStep1Response(HCardApplyStep1Response response) {
        this.cancelProgress();
        if (response != null) {
            String identityStatus = response.getIdentityStatus();
            String transactionId = response.getTransactionId();
            String certifId = response.getCertifId();
            if (!TextUtils.isEmpty(identityStatus)) {
                if (!TextUtils.isEmpty(response.getMobileNo())) {
                    HuaweiCardSPUtil.getInstance(this.getContext()).putEncryptedStringMultiBank("huaweicard_step1_phone", response.getMobileNo(), this.getIntentBankId());
                } else {
                    HuaweiCardSPUtil.getInstance(this.getContext()).removeMultiBank("huaweicard_step1_phone", this.getIntentBankId());
                }
                IdentifyInfo info = new IdentifyInfo();
                info.setIdentityStatus(identityStatus);
                info.setChannel("");
                info.setExtendInfo("");
                info.setChannelExt("");
                String responseName = response.getName();
                if ("1".equals(identityStatus)) {
                    HuaweiCardPageJumpUtil.getInstance().jumpToNonIdentityDefault(this, info, transactionId);
                } else if ("3".equals(identityStatus)) {
                    info.setName(responseName);
                    HuaweiCardPageJumpUtil.getInstance().jumpToNonIdentityDefault(this, info, transactionId);
                } else if ("2".equals(identityStatus)) {
                    info.setName(responseName);
                    info.setCertifId(certifId);
                    HuaweiCardPageJumpUtil.getInstance().jumpToIdentifyDefault(this, info, transactionId);
                } else {
                    LogHuaweiCard.info(TAG, "this case should not run on release", false);
                }
            }

            // Posted for any non-null response, even one with an empty status. This activity
            // subscribes to the event itself, so it finishes afterwards.
            EventBus.getDefault().post(new OpenCardSilentEvent());
        }
    }

    /**
     * Opens the result page with a false flag, the open-card title, the generic failure
     * description and the given error message; the last argument is empty.
     */
    public final void showOpenFailedDialog(String errorMsg) {
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false, getString(R.string.huaweicard_opencard_title), getString(R.string.huaweicard_open_failed_common_des),
                errorMsg, "");
    }

    /**
     * Every event subscriber here runs on the main thread and finishes the activity whether or not
     * the event is null; the null check only affects logging.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (null != event) {
            LogHuaweiCard.info(TAG, "close open card process", false);
        }
        this.finish();
    }

    /**
     * Runs on each start, so the error text's padding is reset again after the activity comes back
     * to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        adjustErrorLayoutPadding();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Treats child index 1 of the error layout as its error text and sets all of that TextView's
     * padding to zero. A layout with one child or none is left unchanged.
     */
    public final void adjustErrorLayoutPadding() {
        if (null != this.errorTipLayout) {
            if (this.errorTipLayout.getChildCount() <= 1) {
                return;
            }
            View child = this.errorTipLayout.getChildAt(1);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setPaddingRelative(0, 0, 0, 0);
            }
            this.errorTipLayout.postInvalidate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardSilentEvent(OpenCardSilentEvent event) {
        if (null != event) {
            LogHuaweiCard.info(TAG, "receiveOpenCardSilentEvent", false);
        }
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(TAG, "ActiveFinishEvent step1", false);
        this.finish();
    }
}
