/*
 * Builds a per-bank notice settings screen with three switches: service notices, bill notices and
 * hbm notices. The service and bill switches send category 1 or 2 with status 1 or 0 through
 * userSettingsUpdatePresenter. The answers come back in onUpdateSuccess or onUpdateFailed, which
 * either store the result or put the switch back. The hbm switch goes through hbmServicePresenter.
 * init asks whether hbm is available, setButtonEnabled reveals the row, and showCode, showStep or
 * showFailure set hbmLicenseAgreed, which decides whether switching on first shows a license
 * dialog. Follow-state callbacks write "hcard_pub_follow_state" and sync the switch. init
 * dereferences hbmServicePresenter without a null check, so addPresenters must have created it
 * first.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.HbmServicePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.HbmView;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.UserSwitchSettingInfo;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.presenter.UserSettingsUpdatePresenter;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.view.UserSettingUpdateView;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingUpdateResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class HuaweiCardMsgManagerActivity extends BaseMvpActivity implements UserSettingUpdateView, HbmView {
    /**
     * Boolean intent extra. When true, initView hides the hbm row, both divider lines and the bill
     * row, which leaves only the service notice switch.
     */
    public static final String FROM_NOTICE_SETTINGS_KEY = "from_notice_settings";
    /**
     * Dialog ids passed to showDialogTip and compared in onAlertDialogNegativeClick and
     * onAlertDialogPositiveClick to tell which dialog was answered.
     */
    public static final int HBM_LICENSE_DIALOG_ID = 2;
    public static final int CLOSE_SERVICE_DIALOG_ID = 3;
    public static final String TAG = "HuaweiCardMsgManagerActivity";
    public LinearLayout hbmServiceLayout;
    public View noticeSettingLine1;
    public ConstraintLayout billRemindersLayout;
    public HwTextView serviceNoticeContent;
    public HwSwitch serviceNoticeSwitch;
    public HwSwitch hbmNoticeSwitch;
    public HwSwitch billNoticeSwitch;
    public UserSettingsUpdatePresenter userSettingsUpdatePresenter;
    public HbmServicePresenter hbmServicePresenter;
    /**
     * Service switch state captured at the start of each click. revertServiceNoticeSwitch sets the
     * opposite of this value.
     */
    public boolean lastServiceNoticeChecked;
    /**
     * Set to true by showStep, to false by showFailure, and to channelStatus == 1 by showCode.
     * confirmHbmLicenseAndPublish reads it to choose between the license dialog and an immediate
     * follow.
     */
    public boolean hbmLicenseAgreed;
    // true while a service notice setting request is pending
    public boolean settingUpdating = false;

    @Override
    public void init() {
        initView();
        // This runs after initView, so the replacement text set here is not passed through
        // applyBrandTitle.
        if (TextUtils.equals(CardManager.getCardFlag(this, getIntentBankId()), "2")) {
            billRemindersLayout.setVisibility(View.GONE);
            serviceNoticeContent.setText(getString(R.string.huaweicard_service_notice_allow_content_new));
        }
        // The availability answer arrives in setButtonEnabled. When hbm is unsupported no query is
        // made, so this path never reveals the hbm row.
        if (hbmServicePresenter.isHbmSupported()) {
            hbmServicePresenter.checkHbmAvailable();
        }
    }

    private void initView() {
        setTitle(R.string.huaweicard_service_msg_manager);
        serviceNoticeSwitch = (HwSwitch) findViewById(R.id.huaweicard_service_notice_allow_swich);
        hbmNoticeSwitch = (HwSwitch) findViewById(R.id.huaweicard_hbm_notice_allow_swich);
        billNoticeSwitch = findViewById(R.id.huaweicard_bill_notice_swich);
        hbmServiceLayout = findViewById(R.id.lv_hbm_service);
        View noticeSettingLine = findViewById(R.id.notice_setting_line);
        noticeSettingLine1 = findViewById(R.id.notice_setting_line1);
        LinearLayout billNoticeLayout = findViewById(R.id.lv_bill_notice);

        serviceNoticeContent = (HwTextView) findViewById(R.id.huaweicard_service_notice_allow_content);
        billRemindersLayout = findViewById(R.id.bill_reminders);
        HwTextView hbmNoticeContent = (HwTextView) findViewById(R.id.huaweicard_hbm_notice_allow_content);

        // A missing or unreadable extra yields false, which keeps the full layout.
        SafeIntent afterTransformIntent = new SafeIntent(getIntent());
        boolean isFromNoticeSetting =
                afterTransformIntent.getBooleanExtra(FROM_NOTICE_SETTINGS_KEY, false);
        // The bill row needs bank function "1018" and also requires that the screen was not opened
        // from notice settings.
        boolean isSupportBillNotice = BankFunctionsetUtil.getInstance(getContext())
                .hasBankFunction("1018", getIntentBankId());
        LogHuaweiCard.info(TAG, "isSupportNotice = " + isSupportBillNotice +
                "isFromMainNotice =" + isFromNoticeSetting, false);
        if (isFromNoticeSetting) {
            noticeSettingLine.setVisibility(View.GONE);
            hbmServiceLayout.setVisibility(View.GONE);
            noticeSettingLine1.setVisibility(View.GONE);
            billNoticeLayout.setVisibility(View.GONE);
        } else {
            if (isSupportBillNotice) {
                billNoticeLayout.setVisibility(View.VISIBLE);
                // Starts from the locally stored per-bank value, defaulting to false. onResume may
                // overwrite it with the server value.
                boolean isBillNotice = HuaweiCardSPUtil.getInstance(getContext())
                        .getBooleanMultiBank("huawei_card_bill_notice",
                                false, getIntentBankId());
                LogHuaweiCard.info(TAG, "isBillNotice = " + isBillNotice, false);
                billNoticeSwitch.setChecked(isBillNotice);
            } else {
                billNoticeLayout.setVisibility(View.GONE);
            }
        }
        // Reads the same preference that revertSettingsOnFailure restores from when a category 1
        // request fails.
        boolean isNotice = HuaweiCardSPUtil.getInstance(getContext())
                .getBooleanMultiBank("huawei_card_notice_display",
                        false, getIntentBankId());
        serviceNoticeSwitch.setChecked(isNotice);
        applyBrandTitle(serviceNoticeContent);
        // The bank id is compared exactly, so only "LITE" gets the alternate hbm description.
        if (TextUtils.equals("LITE", getIntentBankId())) {
            hbmNoticeContent.setText(getString(R.string.huaweicard_sercice_huweicard_hbm_content_Lite));
        }

        // Listeners are bound last, so the setChecked calls above do not trigger update requests.
        // After this point the bill switch's checked-change listener fires on every setChecked,
        // which is why setBillNoticeCheckedSilently exists.
        bindSwitchClickListeners();
        bindBillNoticeSwitch();
    }

    public final void bindBillNoticeSwitch() {
        if (billNoticeSwitch == null) {
            return;
        }
        billNoticeSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                onBillNoticeCheckedChanged(buttonView, isChecked));
    }

    @HAInstrumented
    public final void onBillNoticeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            BaseLibUtil.showNetworkUnavailable(this);
            runOnUiThread(() -> revertBillNoticeSwitch(isChecked));
            ViewClickInstrumentation.clickOnView(buttonView);
            return;
        }
        LogHuaweiCard.info(TAG, "isChecked = " + isChecked, false);

        if (isChecked) {
            userSettingsUpdatePresenter.updateUserSetting(getIntentBankId(),
                    2, 1);
        } else {
            userSettingsUpdatePresenter.updateUserSetting(getIntentBankId(),
                    2, 0);
        }

        // Instrumentation is reported on every exit path, including the offline return above.
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Sets the bill switch to the opposite of the value it just changed to. For example, isChecked
     * true becomes false.
     */
    public final void revertBillNoticeSwitch(boolean isChecked) {
        if (billNoticeSwitch != null) {
            billNoticeSwitch.setChecked(!isChecked);
        }
    }

    /**
     * Detaches the listener, sets the value, then reattaches it, so a server or failure correction
     * sends no new request. For example, status 1 from onResume checks the switch and sends no
     * category 2 update.
     */
    private void setBillNoticeCheckedSilently(boolean isChecked) {
        billNoticeSwitch.setOnCheckedChangeListener(null);
        billNoticeSwitch.setChecked(isChecked);
        bindBillNoticeSwitch();
    }

    /**
     * Uses click listeners rather than checked-change listeners, so programmatic setChecked calls
     * from callbacks, dialog answers and applySettingInfo never send requests. Only
     * serviceNoticeSwitch is null-checked.
     */
    public final void bindSwitchClickListeners() {
        if (serviceNoticeSwitch == null) {
            return;
        }
        serviceNoticeSwitch.setOnClickListener(v -> onServiceNoticeClick(v));
        hbmNoticeSwitch.setOnClickListener(v -> onHbmSwitchClick(v));
    }

    @HAInstrumented
    public final void onServiceNoticeClick(View view) {
        lastServiceNoticeChecked = serviceNoticeSwitch.isChecked();
        LogHuaweiCard.info(TAG, "notice onCheckedChanged " + lastServiceNoticeChecked, false);

        if (!NetworkUtil.isNetworkConnected(this)) {
            BaseLibUtil.showNetworkUnavailable(this);
            runOnUiThread(() -> revertServiceNoticeSwitch());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Without a presenter nothing is sent and the switch keeps its clicked state.
        if (userSettingsUpdatePresenter == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // While a category 1 request is pending, further clicks send nothing and are undone on
        // screen. The flag is cleared only in onUpdateSuccess or revertSettingsOnFailure for
        // category 1.
        if (!settingUpdating) {
            requestServiceNoticeChange();
            LogHuaweiCard.info(TAG, "setOnClickListener setNoticeSettings", false);
        } else {
            revertServiceNoticeSwitch();
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Turning on sends category 1 status 1 right away and marks it pending. Turning off only opens
     * a confirmation dialog and leaves settingUpdating false. The off request is sent from
     * onAlertDialogPositiveClick, and cancelling puts the switch back on.
     */
    public final void requestServiceNoticeChange() {
        if (serviceNoticeSwitch.isChecked()) {
            userSettingsUpdatePresenter.updateUserSetting(getIntentBankId(),
                    1, 1);
            settingUpdating = true;
        } else {
            showDialogTip(CLOSE_SERVICE_DIALOG_ID,
                    getResources().getString(R.string.huaweicard_repay_auto_tips),
                    getResources().getString(R.string.huaweicard_close_notice_agree_dialog_content),
                    getString(R.string.huaweicard_financial_close_text),
                    getString(R.string.wb_cancel), false);
        }
    }

    public final void revertServiceNoticeSwitch() {
        if (serviceNoticeSwitch != null) {
            serviceNoticeSwitch.setChecked(!lastServiceNoticeChecked);
        }
    }

    @HAInstrumented
    public final void onHbmSwitchClick(View view) {
        if (hbmServicePresenter == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        hbmServicePresenter.queryChannelStatus(true, 2);

        if (hbmNoticeSwitch.isChecked()) {
            confirmHbmLicenseAndPublish();
        } else {
            showProgress(getString(R.string.huaweicard_manager_info_id_uploading_hint),
                    false, null);
            hbmServicePresenter.unfollowPub(WalletSystemProperties.getInstance()
                    .getProperty("HUAWEI_CARD_HBM_PUB_ID", ""));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * If the license is not yet agreed, it shows the license dialog with linked terms and returns.
     * Confirming calls enableHbmAgreement2(1), and cancelling unchecks the switch. Otherwise it
     * shows progress and follows the pub id with followPub2(id, 2).
     */
    public final void confirmHbmLicenseAndPublish() {
        String param1 = getResources().getString(R.string.huaweicard_opencard_hbm_user_agreement_hint_param1);
        String param2 = getResources().getString(R.string.huaweicard_opencard_hbm_user_agreement_hint_param2);
        // Formats the dialog text with param1 and param2 inserted, so both substrings are present
        // for buildAgreementLinkText to find.
        String text = getResources().getString(R.string.huaweicard_hbm_license_agree_dialog_content, param1, param2);

        if (!hbmLicenseAgreed) {
            LogHuaweiCard.info(TAG, "not agree hbm license", false);
            showDialogTip(HBM_LICENSE_DIALOG_ID,
                    getString(R.string.huaweicard_sercice_huweicard_hbm_title),
                    buildAgreementLinkText(text, param1, param2),
                    getString(R.string.wb_confirm), getString(R.string.wb_cancel),
                    true, true);
            return;
        }
        showProgress(getString(R.string.huaweicard_manager_info_id_uploading_hint),
                false, null);
        hbmServicePresenter.followPub2(WalletSystemProperties.getInstance()
                .getProperty("HUAWEI_CARD_HBM_PUB_ID", ""), 2);
    }

    /**
     * Returns null when either param is missing from text. Each span covers only the first
     * occurrence found by indexOf. For example, in "Read A and B" with param1 "A" and param2 "B",
     * the spans cover 5 to 6 and 11 to 12. EXCLUSIVE_EXCLUSIVE keeps text inserted at a span's
     * edges out of that span.
     */
    public final SpannableString buildAgreementLinkText(String text, String param1, String param2) {
        if (!text.contains(param1) || !text.contains(param2)) {
            return null;
        }
        int start1 = text.indexOf(param1);
        int end1 = start1 + param1.length();
        int start2 = text.indexOf(param2);
        int end2 = start2 + param2.length();
        SpannableString span = new SpannableString(text);
        EmuiClickableSpan clickableSpan1 = new EmuiClickableSpan(this,
                v -> onUserAgreementClick(v));
        EmuiClickableSpan clickableSpan2 = new EmuiClickableSpan(this,
                v -> onPrivacyPolicyClick(v));
        span.setSpan(clickableSpan1, start1, end1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(clickableSpan2, start2, end2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @HAInstrumented
    public final void onUserAgreementClick(View view) {
        if (hbmServicePresenter != null) {
            hbmServicePresenter.openUserAgreement(this);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onPrivacyPolicyClick(View view) {
        if (hbmServicePresenter != null) {
            hbmServicePresenter.openPrivacyAgreement(this);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Replaces every occurrence of the fixed brand token in the view's current text with the
     * huaweicard_title string. Setting a plain String drops any spans the text had. Empty text, or
     * text without the token, is left unchanged and only logged.
     */
    public final void applyBrandTitle(HwTextView contentView) {
        String title = getString(R.string.huaweicard_title);
        String contentText = contentView.getText().toString();
        if (!TextUtils.isEmpty(contentText) &&
                contentText.contains("HuaweiCard")) {
            contentText = contentText.replace(
                    "HuaweiCard", title);
            contentView.setText(contentText);
        } else {
            LogHuaweiCard.info(TAG, "no deal divider", false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        if (HBM_LICENSE_DIALOG_ID == dialogId) {
            LogHuaweiCard.info(TAG, "reject hbm license dialog", false);
            hbmNoticeSwitch.setChecked(false);
        } else if (CLOSE_SERVICE_DIALOG_ID == dialogId) {
            LogHuaweiCard.info(TAG, "reject close service dialog", false);
            serviceNoticeSwitch.setChecked(true);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (HBM_LICENSE_DIALOG_ID == dialogId) {
            if (hbmServicePresenter != null) {
                hbmServicePresenter.enableHbmAgreement2(1);
            }
        } else if (CLOSE_SERVICE_DIALOG_ID == dialogId) {
            if (hbmServicePresenter != null) {
                userSettingsUpdatePresenter.updateUserSetting(getIntentBankId(),
                        1, 0);
                settingUpdating = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userSettingsUpdatePresenter == null) {
            return;
        }
        userSettingsUpdatePresenter.querySettingStatus(
                getIntentBankId(), null, new UserSettingsUpdatePresenter.QuerySettingStatusCallback() {
            @Override
            public void onAllSettingsResult(@NonNull List<UserSwitchSettingInfo> infoList, boolean isSuccessful) {
                if (isSuccessful) {
                    runOnUiThread(() -> dispatchSettings(infoList));
                }
            }

            public final void dispatchSettings(List<UserSwitchSettingInfo> infoList) {
                for (UserSwitchSettingInfo info : infoList) {
                    applySettingInfo(info);
                }
            }
        });
    }

    /**
     * A null entry is skipped. Status 1 means on and any other status means off. For example,
     * category 2 with status 0 silently unchecks the bill switch. Category 1 uses a plain
     * setChecked, which is safe because that switch reacts only to clicks. Other categories are
     * only logged.
     */
    public final void applySettingInfo(@Nullable UserSwitchSettingInfo info) {
        if (info == null) {
            return;
        }
        switch (info.getCategory()) {
            case 1:
                serviceNoticeSwitch.setChecked(info.getStatus() == 1);
                break;
            case 2:
                setBillNoticeCheckedSilently(info.getStatus() == 1);
                break;
            default:
                LogHuaweiCard.error(TAG, "Unknown category: " +
                        info.getCategory(), false);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_setting_layout;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onUpdateSuccess(UserSettingUpdateResponse userSettingUpdateResponse,
                                int category, int status) {
        LogHuaweiCard.info(TAG, "updateSuccess", false);
        ToastManager.show(this, getString(R.string.bankcard_carddetail_setdefault_end));
        if (1 == category) {
            settingUpdating = false;

            LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
            String isChecked = serviceNoticeSwitch.isChecked() ? "on" : "close";
            parameters.put("isChecked", isChecked);
            BusinessBiUtil.reportBiWithExtras(this, "action_notice_switch",
                    this.getIntentBankId(), parameters);
        } else if (2 == category) {
            LogHuaweiCard.info(TAG, "billNoticeSwitch set success", false);
            boolean isBillNotice = status == 1;
            HuaweiCardSPUtil.getInstance(mContext)
                    .putBooleanMultiBank("huawei_card_bill_notice",
                            isBillNotice, getIntentBankId());
        } else {
            LogHuaweiCard.info(TAG, "other", false);
        }
    }

    @Override
    public void onUpdateFailed(String failureMessage, int category, int status) {
        LogHuaweiCard.info(TAG, "updateFail", false);
        ToastManager.show(this, getString(R.string.wb_set_default_card_fail));
        runOnUiThread(() -> revertSettingsOnFailure(category, status));
    }

    /**
     * Category 1 restores the service switch from the stored preference and clears the pending
     * flag. Category 2 silently sets the opposite of the requested status. For example, a failed
     * status 1 leaves the switch unchecked with no new request.
     */
    public final void revertSettingsOnFailure(int category, int status) {
        if (1 == category) {
            if (serviceNoticeSwitch != null) {
                boolean isNotice = HuaweiCardSPUtil.getInstance(getContext())
                        .getBooleanMultiBank("huawei_card_notice_display",
                                false, getIntentBankId());
                serviceNoticeSwitch.setChecked(isNotice);
            }
            settingUpdating = false;
        } else if (2 == category) {
            LogHuaweiCard.info(TAG, "billNoticeSwitch set fail", false);
            setBillNoticeCheckedSilently(status != 1);
        } else {
            LogHuaweiCard.info(TAG, "other", false);
        }
    }

    @Override
    public void showMessage(String configId, String downloadDesc) {
        runOnUiThread(() -> setHbmSwitchOnAfterFailure());
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getAppContext()).putStringMultiBank(
                    "hcard_pub_follow_state",
                    "2", getIntentBankId());
        } else {
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getAppContext()).putStringMultiBank(
                    "hcard_pub_follow_state",
                    "0", getIntentBankId());
        }
        runOnUiThread(() -> setHbmSwitchChecked(isLoading));
    }

    @Override
    public void showFailure(String isRelease, String failureReason, int autoPaySupport) {
        hbmLicenseAgreed = false;
    }

    @Override
    public void setButtonEnabled(boolean isSupported) {
        if (!isSupported) {
            LogHuaweiCard.info(TAG, "the hbm service not available now", false);
            return;
        }
        if (hbmServicePresenter != null) {
            hbmServicePresenter.queryAgreementState();
        }
        runOnUiThread(() -> showHbmService());
    }

    @Override
    public void showStep(int channelStatus) {
        hbmLicenseAgreed = true;
    }

    @Override
    public void showStatusDialog(String dialogTitle, String dialogStatus, int progress) {
        cancelProgress();
        runOnUiThread(() -> revertHbmSwitchOnFailure());
    }

    @Override
    public void showTip(String tipDesc, String exampleImagePath) {
        runOnUiThread(() -> hideHbmService());
    }

    public final void showHbmService() {
        noticeSettingLine1.setVisibility(View.VISIBLE);
        hbmServiceLayout.setVisibility(View.VISIBLE);
    }

    public final void hideHbmService() {
        hbmServiceLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCardInfo(String configId, String supportRecharge) {
    }

    @Override
    public void showCode(int channelStatus) {
        hbmLicenseAgreed = channelStatus == 1;
        if (hbmServicePresenter != null) {
            hbmServicePresenter.queryFollowedPubs(WalletSystemProperties.getInstance()
                    .getProperty("HUAWEI_CARD_HBM_PUB_ID", ""));
        }
    }

    @Override
    public void showErrorCode(int errorCode) {
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getAppContext()).putStringMultiBank(
                "hcard_pub_follow_state",
                "1", getIntentBankId());
        runOnUiThread(() -> setHbmSwitchOn());
        trackHbmFollowSwitch(true);
    }

    @Override
    public void showErrorDialog(String errorDesc, String eventId) {
    }

    @Override
    public void showRetry(int retryCount) {
    }

    @Override
    public void hideLoading() {
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getAppContext()).putStringMultiBank(
                "hcard_pub_follow_state",
                "0", getIntentBankId());
        runOnUiThread(() -> setHbmSwitchOff());
        trackHbmFollowSwitch(false);
    }

    @Override
    public void showDialogInfo(String dialogTitle, String dialogDesc, int dialogType) {
    }

    /**
     * Skips a redundant setChecked when already off. The progress dialog is cancelled either way.
     */
    public final void setHbmSwitchOff() {
        if (hbmNoticeSwitch.isChecked()) {
            hbmNoticeSwitch.setChecked(false);
        }
        cancelProgress();
    }

    /**
     * Skips a redundant setChecked when already on. The progress dialog is cancelled either way.
     */
    public final void setHbmSwitchOn() {
        if (!hbmNoticeSwitch.isChecked()) {
            hbmNoticeSwitch.setChecked(true);
        }
        cancelProgress();
    }

    /**
     * Unlike the neighbouring helpers, this sets the hbm switch without closing the progress
     * dialog.
     */
    public final void setHbmSwitchChecked(boolean isChecked) {
        hbmNoticeSwitch.setChecked(isChecked);
    }

    /**
     * Same effect as setHbmSwitchOn. It is reached from showMessage.
     */
    public final void setHbmSwitchOnAfterFailure() {
        if (!hbmNoticeSwitch.isChecked()) {
            hbmNoticeSwitch.setChecked(true);
        }
        cancelProgress();
    }

    /**
     * Turns the hbm switch off if it is on and closes progress. It is reached from
     * showStatusDialog.
     */
    public final void revertHbmSwitchOnFailure() {
        if (hbmNoticeSwitch.isChecked()) {
            hbmNoticeSwitch.setChecked(false);
        }
        cancelProgress();
    }

    @Override
    public void addPresenters() {
        if (userSettingsUpdatePresenter == null) {
            userSettingsUpdatePresenter = new UserSettingsUpdatePresenter();
        }
        if (hbmServicePresenter == null) {
            hbmServicePresenter = new HbmServicePresenter();
        }
        addPresenter(userSettingsUpdatePresenter);
        addPresenter(hbmServicePresenter);
    }

    /**
     * Records the follow result with bank id, stored account type (defaulting to empty), "true" or
     * "false", and this screen's tag. LinkedHashMap keeps the parameters in the order they are
     * inserted.
     */
    public final void trackHbmFollowSwitch(boolean isHbmFollowed) {
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();

        parameters.put("bank_id", getIntentBankId());
        String accountType = HuaweiCardSPUtil.getInstance(this)
                .getStringMultiBank("huawei_account_type",
                        "", getIntentBankId());
        parameters.put("account_type", accountType);
        parameters.put("result", "" + isHbmFollowed);
        parameters.put("page_id", TAG);
        BusinessBiUtil.reportBiWithExtras(this,
                "action_hbm_follow_switch",
                getIntentBankId(), parameters);
    }
}
