/*
 * Confirms swapping the user's current reward package for a new one, gated by an SMS one-time
 * code. Intent extras supply both packages, the effective time and a JSON replace notice; initData
 * shows both packages in two lists sized to the same height and picks the reward package id to
 * send. The SMS button sends a code request through SmsCodePresenter and starts a countdown; a
 * returned codeId enables the code field and re-arms SMS auto-fill, which can paste a
 * six-character code. Once a codeId exists, the confirm button follows the code length, and a
 * click sends codeId, code and package id through RewardConfirmPresenter, whose callbacks open the
 * result page (success) or a failure result page, then finish this activity.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardConfirmResponse;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.util.smscode.VerifyCodeTimer;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.ui.adapter.RewardChangeConfirmAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.ui.entity.EquityContentText;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardReplaceConfirmView;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class EquityActivityChangeConfirm extends BaseMvpActivity implements InputInfoView, HCardReplaceConfirmView {

    /**
     * Same values as the literal 1 and 0 that initData passes to the new and old
     * RewardChangeConfirmAdapter.
     */
    public static final int NEW_ADAPTER_TYPE = 1;

    public static final int OLD_ADAPTER_TYPE = 0;

    public static final String TAG = "EquityActivityChangeConfirm";

    /**
     * An auto-filled SMS code must have exactly this length, while the confirm button only
     * requires at least this many characters.
     */
    public static final int SMS_CODE_LENGTH = 6;

    /**
     * Starts as an empty Bundle; initData replaces it with the launching intent's extras (possibly
     * null), and onConfirmReplaceSuccess forwards it to the result page.
     */
    public Bundle intentExtras;

    public TextView phoneTextView;

    public HwEditText smsCodeEdit;

    public HwTextView smsCodeButton;

    public String phoneNumber;

    public HwButton confirmButton;

    public TextView changeNotice;

    /**
     * Set only by showGetCodeResult; while it is blank the text watcher does nothing and a confirm
     * click only shows a toast.
     */
    public String codeId;

    public SmsCodePresenter smsCodePresenter;

    public String replaceNotice;

    public RewardConfirmPresenter confirmPresenter;

    public String effectiveTime;

    public VerifyCodeTimer codeTimer;

    public ListView oldPackageList;

    public ListView newPackageList;

    public TextView oldPackageName;

    public TextView newPackageName;

    public RewardPackage oldPackage;

    public RewardPackage newPackage;

    public RewardChangeConfirmAdapter oldAdapter;

    public RewardChangeConfirmAdapter newAdapter;

    public TextView oldInvalidationTime;

    public TextView newEffectiveTime;

    /**
     * Stays empty unless the new package extra is present; this value is what confirmReward
     * receives.
     */
    public String rewardPackageId = "";
    public ImageView oldIcon;
    public ImageView rightIcon;
    /**
     * Index into the new package's sub-packages; Bundle.getInt yields 0 when the extra is missing.
     */
    public int selectedSubIndex;

    /**
     * Lets only the first accepted SMS of a listening round fill the field; stopSmsAutoFill clears
     * it when listening restarts.
     */
    public boolean smsCodeHandled;

    public AutoFillSmsCodeHelper smsAutoFillHelper;

    public EquityActivityChangeConfirm() {
        this.intentExtras = new Bundle();
    }

    public static String getCodeId(EquityActivityChangeConfirm equityActivityChangeConfirm) {
        return equityActivityChangeConfirm.codeId;
    }

    /**
     * Used by the text watcher to re-evaluate the confirm button; the result is ignored there.
     */
    public static boolean isConfirmButtonEnabled(EquityActivityChangeConfirm equityActivityChangeConfirm) {
        return equityActivityChangeConfirm.updateConfirmButton();
    }

    /**
     * The button is disabled first, so the early return on an empty phone number leaves it
     * disabled. With a phone number, "12345" (5 < 6) keeps it disabled and "123456" enables it, as
     * would any longer text.
     */
    public final boolean updateConfirmButton() {
        boolean z = true;
        this.confirmButton.setEnabled(false);
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        if (TextUtils.isEmpty(smsCodeEdit.getText()) || smsCodeEdit.getText().length() < SMS_CODE_LENGTH) {
            z = false;
        }
        this.confirmButton.setEnabled(z);
        return z;
    }

    /**
     * Dark mode tints the current icon drawables with the dark primary colour; otherwise the light
     * drawables are loaded again.
     */
    public final void updateIconsByTheme() {
        if (BaseActionBarUtil.isDarkMode(this)) {
            GlideUtils.tintImageDrawable(this.oldIcon, getResources().getColor(R.color.emui_color_primary_dark));
            GlideUtils.tintImageDrawable(rightIcon, getResources().getColor(R.color.emui_color_primary_dark));
            return;
        }
        oldIcon.setImageResource(R.drawable.ic_old);
        rightIcon.setImageResource(R.drawable.iv_right);
    }

    /**
     * Dismisses the dialog shown by the confirm click, reports the failure with the server code
     * and description, then shows a failure page built from errorInfo, so errorInfo must not be
     * null. The error code is turned into a string by concatenation.
     */
    @Override
    public void onConfirmReplaceFailed(ErrorInfo errorInfo, String returnCode, String returnDesc) {
        this.dismissProgressDialog(this.progressDialog);
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011011", "-1", returnDesc, returnCode, "-1", new BiExtendData(this.getIntentBankId(), null));
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false, getResources().getString(R.string.huaweicard_reward_replace), getResources().getString(R.string.huaweicard_reward_replace_failed), errorInfo.getErrorMessage(), errorInfo.getErrorCode() + "");
        finish();
    }

    /**
     * Sizes the given list to the height of whichever package list has more items.
     */
    public void setListViewHeight(ListView listView) {
        int i = 0;
        // Returns with the target's layout height untouched when the target has no adapter or
        // either list is missing, such as when one package extra was absent.
        if (listView.getAdapter() == null || newPackageList == null || oldPackageList == null) {
            return;
        }
        ListAdapter adapter;
        ListView tallerList;
        // Both calls in initData measure the same longer list, so the old and new lists end up the
        // same height. On a tie the old list is measured, and a list without an adapter counts as
        // empty.
        if (oldPackageList.getAdapter() == null || (newPackageList.getAdapter() != null
                && newPackageList.getAdapter().getCount() > oldPackageList.getAdapter().getCount())) {
            adapter = newPackageList.getAdapter();
            tallerList = newPackageList;
        }
        else {
            adapter = oldPackageList.getAdapter();
            tallerList = oldPackageList;
        }
        // Adds up each row's measured height, with rows inflated against the longer list rather
        // than the target list.
        for (int i2 = 0; i2 < adapter.getCount(); i2++) {
            View itemView = adapter.getView(i2, null, tallerList);
            itemView.measure(0, 0);
            i += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Rows plus dividers between them plus 24dp padding. Example: 3 rows of 48px, 1px dividers
        // and a 2x density give 144 + 2*1 + 48 = 194px.
        layoutParams.height = i +
                ((adapter.getCount() - 1) * listView.getDividerHeight()) +
                UiUtil.dp2px(listView.getContext(), 24.0f);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Parses the notice as a JSON array of EquityContentText and shows each content followed by a
     * line separator, so the text ends with one. A blank notice, an empty or null array, or
     * malformed JSON (only logged) leaves changeNotice unchanged.
     */
    public final void showReplaceNotice() {
        if (!TextUtils.isEmpty(replaceNotice)) {
            try {
                List<EquityContentText> noticeList =
                        new Gson().fromJson(replaceNotice, new MyTypeToken().getType());
                if (noticeList != null && noticeList.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    int index;
                    for (index = 0; index < noticeList.size(); ++index) {
                        builder.append(noticeList.get(index).getContent());
                        builder.append(System.lineSeparator());
                    }

                    changeNotice.setText(builder.toString());
                    return;
                }

                return;
            }
            catch (JsonSyntaxException e) {
                LogHuaweiCard.error("EquityActivityChangeConfirm", "show replaceNotice JsonSyntaxException", false);
                return;
            }
        }
    }

    /**
     * Creates the timer only if initView has not already done so, then starts it on smsCodeButton.
     */
    public final void startSmsCountdown() {
        if (codeTimer == null) {
            codeTimer = new VerifyCodeTimer(getApplicationContext(), smsCodeButton);
        }

        codeTimer.start(0);
    }

    public final void stopSmsCountdown() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    /**
     * A blank codeId leaves the previous codeId and the running countdown as they are. Otherwise
     * auto-fill is re-armed on the UI thread and the code field enabled, which is always true here
     * since the id was just checked.
     */
    @Override
    public void showGetCodeResult(GetCodeResponse response) {
        LogHuaweiCard.info("EquityActivityChangeConfirm", "the getSmsCodeSuccess", false);
        if (!StringUtil.isEmpty(response.getCodeId(), true)) {
            runOnUiThread(() -> stopSmsAutoFill());

            this.codeId = response.getCodeId();
            this.smsCodeEdit.setEnabled(!StringUtil.isEmpty(this.codeId, true));
        }
    }

    /**
     * Cancels the countdown that onClickView started before the request answered; a blank message
     * shows no toast.
     */
    @Override
    public void showCodeError(String message) {
            LogHuaweiCard.info("EquityActivityChangeConfirm", "the getSmsCodeFail", false);
            if (!StringUtil.isEmpty(message, true)) {
                this.showToast(message);
            }
            this.runOnUiThread(() -> stopSmsCountdown());
    }

    /**
     * Reuses existing presenters if already created, and registers both with the base activity on
     * each call.
     */
    @Override
    public void addPresenters() {
        if (this.smsCodePresenter == null) {
            this.smsCodePresenter = new SmsCodePresenter();
        }

        this.addPresenter(this.smsCodePresenter);
        if (this.confirmPresenter == null) {
            this.confirmPresenter = new RewardConfirmPresenter();
        }

        this.addPresenter(this.confirmPresenter);
    }

    /**
     * Resets the configuration to defaults so system font and display scaling are ignored.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public int getLayoutId() {
        return R.layout.privilege_change_confirm;
    }

    /**
     * initView must run first because initData writes into the views it finds; the progress dialog
     * must exist before a confirm click shows it.
     */
    @Override
    public void init() {
        this.initView();
        createProgressDialog();
        this.initData();
        initSmsAutoFill();
    }

    /**
     * Reads the effective time, notice and both packages from the intent, then fills both lists
     * and their labels before sizing them.
     */
    public final void initData() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        this.intentExtras = intent.getExtras();
        this.effectiveTime = intent.getStringExtra("key_replace_effective_time");
        this.newEffectiveTime.setText(this.getString(R.string.huaweicard_reward_effictive_time, this.effectiveTime));
        this.oldInvalidationTime.setText(this.getString(R.string.huaweicard_reward_uneffictive_time, this.effectiveTime));
        this.replaceNotice = intent.getStringExtra("key_replace_notice");
        this.showReplaceNotice();
        if (this.intentExtras != null && this.intentExtras.getParcelable("key_reward_package") != null) {
            this.newPackage = ((RewardPackage)this.intentExtras.getParcelable("key_reward_package"));
            this.selectedSubIndex = this.intentExtras.getInt("key_reward_car_charge_refuel_select");
            this.newAdapter = new RewardChangeConfirmAdapter(this.newPackage, this, 1);
            this.newPackageList.setAdapter(this.newAdapter);
            this.newPackageName.setText(this.newPackage.getName());
            // Without sub-packages the package's own id is used; otherwise the selected
            // sub-package's id, and a null entry at that index leaves the id empty.
            if (this.newPackage.getSubRewardPackages() == null) {
                this.rewardPackageId = this.newPackage.getRewardPackageIdStr();
            }
            else if (this.newPackage.getSubRewardPackages().get(this.selectedSubIndex) != null) {
                this.rewardPackageId = this.newPackage.getSubRewardPackages().get(this.selectedSubIndex).getRewardPackageIdStr();
            }
        }

        if (this.intentExtras != null && this.intentExtras.getParcelable("key_reward_old_package") != null) {
            this.oldPackage = ((RewardPackage)this.intentExtras.getParcelable("key_reward_old_package"));
            this.oldAdapter = new RewardChangeConfirmAdapter(this.oldPackage, this, 0);
            this.oldPackageList.setAdapter(this.oldAdapter);
            this.oldPackageName.setText(this.oldPackage.getName());
        }

        // Both calls measure whichever list has more rows, so the two lists get the same height.
        this.setListViewHeight(this.newPackageList);
        this.setListViewHeight(this.oldPackageList);
        this.oldPackageList.setOverScrollMode(2);
        this.newPackageList.setOverScrollMode(2);
    }

    /**
     * Finds the views, applies RTL mirroring and theme icons, and prepares the phone number and
     * listeners.
     */
    public final void initView() {
        this.setTitle(R.string.huaweicard_reward_replace_confirm);
        this.newEffectiveTime = this.findViewById(R.id.benefit_effective_time);
        this.oldPackageName = this.findViewById(R.id.old_package);
        this.newPackageName = this.findViewById(R.id.new_package);
        this.oldInvalidationTime = this.findViewById(R.id.old_package_invalidation_time);
        this.newEffectiveTime = this.findViewById(R.id.new_package_efficative_time);
        this.oldPackageList = this.findViewById(R.id.package_change_old);
        this.newPackageList = this.findViewById(R.id.package_change_new);
        this.changeNotice = this.findViewById(R.id.change_notice);
        this.phoneTextView = this.findViewById(R.id.privilege_change_phone_tv);
        this.smsCodeEdit = this.findViewById(R.id.privilege_change_sms_ed);
        this.smsCodeButton = this.findViewById(R.id.privilege_change_sms_btn);
        this.oldIcon = this.findViewById(R.id.img_old);
        this.rightIcon = this.findViewById(R.id.img_right);
        if (RtlUtil.isRtl()) {
            this.rightIcon.setRotationY(180.0f);
        }

        updateIconsByTheme();
        this.confirmButton = this.findViewById(R.id.confirm_change);
        this.confirmButton.setOnClickListener(this);
        this.codeTimer = new VerifyCodeTimer(this.getApplicationContext(), this.smsCodeButton);
        // The phone number is stored encrypted per bank; an empty decrypted value leaves the SMS
        // button disabled and the masked number unset.
        String encryptedPhone = HuaweiCardSPUtil.getInstance(mContext).getString("huawei_mobile_no", "", this.getIntentBankId());
        this.phoneNumber = CommonAegisAESManager.getInstance().decrypt(encryptedPhone);
        if (TextUtils.isEmpty(this.phoneNumber)) {
            this.codeTimer.setButtonEnabled(false);
        }
        else {
            this.phoneTextView.setText(PhoneUtil.maskPhoneNumber(this.phoneNumber));
            this.codeTimer.setButtonEnabled(true);
        }

        this.smsCodeButton.setOnClickListener(this);
        // Edits before a code has been requested never touch the confirm button.
        this.smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtil.isEmpty(codeId, true)) {
                    return;
                }

                isConfirmButtonEnabled(EquityActivityChangeConfirm.this);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    /**
     * Handles the SMS and confirm buttons; any other view is only logged.
     */
    @Override
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.privilege_change_sms_btn) {
            // The phone must be non-empty and valid after trimming before a code is requested.
            if (!this.isValidPhone(phoneNumber)) {
                showToast(getString(R.string.huaweicard_platinum_upgrade_phone_hint));
            } else {
                GetCodeRequest smsCodeRequest = new GetCodeRequest(this.getIntentBankId());
                smsCodeRequest.setCodeType(SmsType.REWARD_REPLACE);
                smsCodeRequest.setMobileNo(phoneNumber);
                this.smsCodePresenter.sendSmsCode(smsCodeRequest, this.getIntentBankId());
                // The countdown starts without waiting for the response; showCodeError cancels
                // it.
                this.startSmsCountdown();
                BusinessBiUtil.reportClick(this, "huaweicard_equity_change_sms_get_click", this.getIntentBankId(), null);
            }

            return;
        }
        else if (id == R.id.confirm_change) {
            // Both checks show the same "get a code first" toast: one for a missing codeId, one
            // for a code that is too short or a missing phone.
            if (StringUtil.isEmpty(codeId, true)) {
                this.showToast(this.getString(R.string.huaweicard_get_opt_notice));
                return;
            }

            if (!updateConfirmButton()) {
                this.showToast(this.getString(R.string.huaweicard_get_opt_notice));
                return;
            }
            // Stays shown until onConfirmReplaceFailed dismisses it or a result callback finishes
            // the activity.
            this.showProgressDialog(this.progressDialog, this.getString(R.string.nfc_loading), false, null);
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(codeId);
            otpInfo.setOtpValue(smsCodeEdit.getText().toString());
            confirmPresenter.confirmReward(getIntentBankId(), rewardPackageId, otpInfo, null);
            BusinessBiUtil.reportClick(this, "huaweicard_equity_change_confirm_click", this.getIntentBankId(), null);
            return;
        }
        else {
            LogHuaweiCard.info("EquityActivityChangeConfirm", "do nothing", false);
            return;
        }
    }

    @Override
    public void showOtpError(String message) {
    }

    /**
     * Forwards all original extras, so the result page gets the same effective time and new
     * package.
     */
    @Override
    public void onConfirmReplaceSuccess(HwRewardConfirmResponse response) {
        LogHuaweiCard.info("EquityActivityChangeConfirm", "Otp Verify Success", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, EquityActivityChangeResult.class);
        safeIntent.putExtras(intentExtras);
        SafeStartActivityUtil.safeStartActivity(this, safeIntent);
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011011", "0", "success", "", "1", new BiExtendData(getIntentBankId(), null));
        finish();
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
    }

    @Override
    public String getPrefixTag() {
        return "EquityActivityChangeConfirm";
    }

    @Override
    public void onDestroy() {
        // Releases the auto-fill helper if init created it, before the base teardown.
        AutoFillSmsCodeHelper helper = this.smsAutoFillHelper;
        if (helper != null) {
            helper.release();
        }

        super.onDestroy();
    }

    /**
     * Received messages go through processSmsText via the verify rule, and accepted codes through
     * onSmsReceived.
     */
    public final void initSmsAutoFill() {
        this.smsAutoFillHelper = new AutoFillSmsCodeHelper(this, sms -> onSmsReceived(sms));
        this.smsAutoFillHelper.setVerifyRule(text -> processSmsText(text));
    }

    /**
     * Clears smsCodeHandled and starts listening again, so a newly sent code can be filled once.
     */
    private void stopSmsAutoFill() {
        if (smsAutoFillHelper != null) {
            smsCodeHandled = false;
            smsAutoFillHelper.startListening();
        }
    }

    /**
     * Ignores repeats after the first fill and any value not exactly six characters, then fills
     * the field on the UI thread, which triggers the text watcher.
     */
    private void onSmsReceived(String sms) {
            LogHuaweiCard.info(TAG, "receive sms of captcha...", false);
            if (smsCodeHandled) {
                return;
            }
            if (TextUtils.isEmpty(sms) || sms.length() != SMS_CODE_LENGTH) {
                return;
            }
            smsCodeHandled = true;
            runOnUiThread(() -> fillSmsCode(sms));
    }

    public final boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return false;
        return PhoneUtil.isValidPhoneNumber(phone.trim());
    }

    private void fillSmsCode(String sms) {
            this.smsCodeEdit.setText(sms);
    }

    private String processSmsText(String text) {
        return HuaweiCardCommonUtil.extractSmsCode(this, text);
    }

    /**
     * The anonymous-style subclass keeps the generic type List<EquityContentText> available to
     * Gson at runtime.
     */
    public static class MyTypeToken extends TypeToken<List<EquityContentText>> {
        private MyTypeToken() {
        }
    }
}
