/*
 * Runs the identity check in the forgot-password flow: the user enters a real name and an ID
 * number, and the presenter uses them to get a transaction key and verify the user. init builds
 * the views, reads the intent extras and registers with EventBus. Those extras are the ID type,
 * the transaction type, a decrypted name and number to prefill, and face-verification flags passed
 * on to the presenter. A text watcher enables the confirm button, and clicking it sends both
 * fields to the presenter. The presenter answers through the view callbacks: failures show a
 * dialog, success returns RESULT_OK with a "temporaryToken" extra and finishes, and mErrorCode
 * links the failure callback to how its dialog behaves.
 */
package com.huawei.petalpay.usercommon.ui.passwords;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.eventbus.ResetPasswordEvent;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.base.util.IntentCommonDataUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.idcard.util.CharactersFilter;
import com.huawei.petalpay.usercommon.ui.passwords.persenter.PetalPayVerifyRealNamePresenter;
import com.huawei.petalpay.usercommon.ui.passwords.util.IdNoInputRulesUtils;
import com.huawei.petalpay.usercommon.ui.passwords.view.IPetalPayVerifyRealNameView;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码验证真实姓名身份证信息
 */
public class VerifyForgetRealNameActivity extends BaseMvpActivity
        implements View.OnClickListener, IPetalPayVerifyRealNameView, TextWatcher {
    /**
     * onActivityResult passes any result that arrives with this request code back to this
     * activity's caller unchanged, then finishes.
     */
    public static final int REQUEST_SKIP_CODE = 66;
    private static final String TAG = "VerifyForgetRealNameActivity";
    /**
     * Dialog ids passed to showDialogTip; dialogCall takes a follow-up action only for
     * VERIFY_REAL_NAME_CODE, so a GET_TRANS_KEY_CODE dialog just closes.
     */
    private static final int GET_TRANS_KEY_CODE = 50;
    private static final int VERIFY_REAL_NAME_CODE = 51;
    /**
     * Required length for ID types that are not special, e.g. 17 characters keep confirm disabled
     * and 18 enable it.
     */
    private static final int ID_NO_LENGTH = 18;
    private String mTransType;
    private PetalPayVerifyRealNamePresenter mPresenter;
    private ClearEditTextWithLine mRealNameEdit;
    private HwTextView mIDTypeTv;
    private ClearEditTextWithLine mRealNameCertificateNoEdit;
    private HwErrorTipTextLayout mTipRealNameCertificateNoEdit;
    private HwButton mConfirmBtn;
    private String mRealName;
    private String mIdCardNum;
    private String mIdType;
    // 错误码
    private String mErrorCode;

    /**
     * Creates the presenter only once, so a repeated call does not register a second one; initData
     * and onClick dereference mPresenter, so it must be set before they run.
     */
    @Override
    public void addPresenters() {
        if (mPresenter == null) {
            mPresenter = new PetalPayVerifyRealNamePresenter();
            addToPresenters(mPresenter);
        }
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        // initElderConfig checks the same elder-mode flag to adjust font limits on the alternate
        // layout.
        if (UITool.isElderMode()) {
            return R.layout.activity_verify_forget_realname_elder;
        }
        return R.layout.activity_verify_forget_realname;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * initView must come first because initData writes into the views it looks up; the EventBus
     * registration made here is undone in onDestroy.
     */
    @Override
    public void init() {
        showHead(R.string.petalpay_common_verifyID_title);
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        // Taps the utility reports as double clicks are dropped, so a quick second tap cannot send
        // a second request while the first is loading.
        if (PetalPayDoubleClickUtil.isDoubleClick(1111)) {
            LogPetalPay.info(TAG, "isFastDoubleClick", false);
            return;
        }

        // The two edit fields also use this listener, but only the confirm button does anything;
        // the progress dialog is shown before the request and closed through hideLoad.
        if (view.getId() == R.id.apr_bt_confirm) {
            showLoad();
            reportClickForBiz("action_verify_identity_click_next");
            mPresenter.getGenTransKey(mRealNameEdit.getText().toString(), mRealNameCertificateNoEdit.getText().toString(),
                    "", mTransType);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Both fields share this watcher, so each edit rechecks both fields: an empty name disables
     * confirm first, then an empty ID number, and only when both have text does the length rule in
     * enableSubmitBtn decide.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String msg;
        if (StringUtil.isEmpty(mRealNameEdit.getText().toString(), true)) {
            msg = "mRealNameEdit value is empty.";
            LogPetalPay.info(TAG, msg);
            // btn gray
            mConfirmBtn.setEnabled(false);
        } else if (StringUtil.isEmpty(mRealNameCertificateNoEdit.getText().toString(), true)) {
            msg = "mRealNameCertificateNoEdit value is empty.";
            LogPetalPay.info(TAG, msg);
            // btn gray
            mConfirmBtn.setEnabled(false);
        } else {
            enableSubmitBtn();
        }
    }

    /**
     * Example: a special ID type with 9 characters is enabled, a non-special type with 9 is
     * disabled, and any type with exactly 18 is enabled.
     */
    private void enableSubmitBtn() {
        String idNo = mRealNameCertificateNoEdit.getText().toString();
        int idNoLength = idNo.length();
        LogPetalPay.info(TAG, "enableSubmitBtn idNoLength = " + idNoLength);
        // 特殊证件只校验不为空，其他证件校验长度为18
        mConfirmBtn.setEnabled((UploadIdCardHelper.isSpecialIDCard(mIdType) && idNoLength > 0)
                || (idNoLength == ID_NO_LENGTH));
    }

    /**
     * mErrorCode is not updated here, so a "-104" stored by an earlier callBackRealName still
     * suppresses this dialog.
     */
    @Override
    public void callBackTransKey(String responseCode, String responseMessage) {
        LogPetalPay.info(TAG, "callBackTransKey errorCode=" + responseCode);
        showDialogErrorTip(GET_TRANS_KEY_CODE, responseMessage);
    }

    @Override
    public void callBackRealName(String errorCode, String responseMessage) {
        // Stored before the dialog is shown because showDialogErrorTip reads it now and dialogCall
        // reads it when the dialog is closed.
        mErrorCode = errorCode;
        // 错误码为CST340014时，关闭弹窗后需要关闭页面
        showDialogErrorTip(VERIFY_REAL_NAME_CODE, responseMessage);
    }

    /**
     * Returns the event's content under the same "temporaryToken" key that finishWithTempToken
     * uses, so the caller reads both success paths alike.
     */
    @Override
    public void collectOrVerifySuccess(VerifyPassEvent eventMsg) {
        Intent intent = new Intent();
        intent.putExtra("temporaryToken", eventMsg.getContent());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * EventBus通知重置密码，finish当前界面.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetPasswordEvent event) {
        LogPetalPay.info(TAG, "click reset pwd and finish activity");
        finish();
    }

    /**
     * mIdType must be read before adaptViewBasedOn, and mTransType before initReport, which copies
     * it into the report data; face_verify_step_times defaults to 2 when the extra is absent.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        mIdType = intent.getStringExtra("idType");
        mTransType = intent.getStringExtra("transType");
        // 展示card type
        adaptViewBasedOn(mIdType);
        initReport(intent);
        PetalPayCommonUtil.setNameInputHint(this, mRealNameEdit);
        mIdCardNum = IntentCommonDataUtil.getDecryptIdCardNum(intent);
        mRealName = IntentCommonDataUtil.getDecryptUserName(intent);
        int faceVerifyStepTimes = intent.getIntExtra("face_verify_step_times", 2);
        boolean isFromVerify = intent.getBooleanExtra("is_from_verfy", false);
        boolean needFaceAliveResult =
                intent.getBooleanExtra("need_face_alive_result", false);
        boolean isFromCheckMyAccount = intent.getBooleanExtra("is_from_check_my_account", false);
        mPresenter.setMoreVerifyFaceStepTimes(faceVerifyStepTimes);
        mPresenter.setFromMoreVerify(isFromVerify);
        mPresenter.setFromCheckMyAccount(isFromCheckMyAccount);
        mPresenter.setNeedFaceAliveResult(needFaceAliveResult);
        updateViewByData();
    }

    /**
     * Loads trace data from the intent and names the entry and leave events; the "entrance" value
     * is the transaction type read just before.
     */
    private void initReport(SafeIntent intent) {
        loadTraceReportData(intent);
        setBizReportEvent("action_verify_identity_entry",
                "action_verify_identity_leave");
        mReportData.put("entrance", mTransType);
    }

    private void initView() {
        mRealNameEdit = findViewById(R.id.et_forget_real_name);
        mIDTypeTv = findViewById(R.id.et_forget_real_name_certificate);
        mRealNameCertificateNoEdit = findViewById(R.id.et_forget_real_name_certificate_no);
        mTipRealNameCertificateNoEdit = findViewById(R.id.et_forget_tip_real_name_certificate_no);
        mConfirmBtn = findViewById(R.id.apr_bt_confirm);

        mRealNameEdit.setOnClickListener(this);
        mRealNameCertificateNoEdit.setOnClickListener(this);
        mRealNameCertificateNoEdit.addTextChangedListener(this);
        mConfirmBtn.setOnClickListener(this);
        mRealNameCertificateNoEdit.setHint(R.string.petalpay_common_forget_realname_idno_hint);
        mRealNameCertificateNoEdit.addTextChangedListener(this);
        mRealNameEdit.addTextChangedListener(this);
        // CharactersFilter limits what can be typed into the name field.
        mRealNameEdit.setFilters(new InputFilter[]{new CharactersFilter()});
        initElderConfig();
    }

    private void initElderConfig() {
        if (!UITool.isElderMode()) {
            return;
        }
        // Both input fields get the same 16.0F limit in elder mode only.
        UIUtil.setElderModeLimitTwoFontTextView(mRealNameEdit, 16.0F);
        UIUtil.setElderModeLimitTwoFontTextView(mRealNameCertificateNoEdit, 16.0F);
    }

    /**
     * Codes "07", "06" and "09" each set a type label and the credential input rules; any other
     * value, including null, uses the tip-layout rules and leaves the type label unchanged.
     */
    private void adaptViewBasedOn(String cardType) {
        if (TextUtils.equals(cardType, "07")) { // 台湾居民
            mIDTypeTv.setText(R.string.petalpay_real_name_taiwan_compatriot_permit);
            IdNoInputRulesUtils.handleInputCredentialNoText(mRealNameCertificateNoEdit);
        } else if (TextUtils.equals(cardType, "06")) { // 港澳通行证
            mIDTypeTv.setText(R.string.petalpay_real_name_home_return_permit);
            IdNoInputRulesUtils.handleInputCredentialNoText(mRealNameCertificateNoEdit);
        } else if (TextUtils.equals(cardType, "09")) {
            mIDTypeTv.setText(R.string.petalpay_real_name_residence_permit);
            IdNoInputRulesUtils.handleInputCredentialNoText(mRealNameCertificateNoEdit);
        } else {
            // 设置证件号输入框等相关属性
            IdNoInputRulesUtils.handleInputTextChange(this, mRealNameCertificateNoEdit, mTipRealNameCertificateNoEdit);
        }
    }

    /**
     * setText fires the watchers attached in initView, so prefilled values immediately update the
     * confirm button; empty extras leave the fields as they are.
     */
    private void updateViewByData() {
        if (!TextUtils.isEmpty(mIdCardNum)) {
            mRealNameCertificateNoEdit.setText(mIdCardNum);
        }
        if (!TextUtils.isEmpty(mRealName)) {
            mRealNameEdit.setText(mRealName);
        }
        adaptViewBasedOn(mIdType);
        PetalPayCommonUtil.setNameInputHint(this, mRealNameEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ends the flow with RESULT_OK and the token, in the same form as collectOrVerifySuccess.
     */
    @Override
    public void finishWithTempToken(String tempToken) {
        Intent intent = new Intent();
        intent.putExtra("temporaryToken", tempToken);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Both a back press and closing the CST340014 dialog end here, so the caller sees
     * RESULT_CANCELED with no data.
     */
    private void cancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * Only REQUEST_SKIP_CODE is handled; results for other request codes are logged and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "requestCode is " + requestCode + ", resultCode is " + resultCode);
        if (requestCode == REQUEST_SKIP_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void showLoad() {
        // Posting to the UI thread lets the presenter call this from any thread, and the
        // isShowingProgress check prevents a second progress dialog from stacking.
        this.runOnUiThread(() -> {
            if (!isShowingProgress()) {
                showProgress(getString(R.string.hwpay_verify_password));
            }
        });
    }

    @Override
    public void hideLoad() {
        this.runOnUiThread(() -> {
            if (isShowingProgress()) {
                cancelProgress();
            }
        });
    }

    /**
     * When the last stored error code is "-104", no dialog is shown at all, for either dialog id.
     */
    private void showDialogErrorTip(int dialogCode, String errorMsg) {
        LogPetalPay.info(TAG, "showDialogErrorTip code=" + dialogCode + " mErrorCode=" + mErrorCode);
        if ("-104".equals(mErrorCode)) {
            return;
        }

        runOnUiThread(() -> {
            showDialogTip(dialogCode, "", errorMsg, getString(R.string.petalpay_common_known), "", false);
        });
    }

    @Override
    public void reLoginVerify() {
        // Posted to the UI thread because it opens a dialog; it passes this activity, true and the
        // code "CST600005" to the account service.
        runOnUiThread(() -> {
            // show reLoginVerify dialog
            VerifyAccountServiceModel.getInstance().reLoginVerify(VerifyForgetRealNameActivity.this, true,
                    "CST600005");
        });
    }

    /**
     * A positive click and a back key on the dialog are both routed to dialogCall, so either way
     * of dismissing has the same effect.
     */
    @Override
    public void onAlertDialogPositiveClick(int id) {
        dialogCall(id);
    }

    @Override
    public void onAlertDialogKeyBack(int id) {
        dialogCall(id);
    }

    /**
     * Example: callBackRealName with "CST340014" shows dialog 51, and closing it cancels the page;
     * any other code, or dialog 50, only closes the dialog.
     */
    private void dialogCall(int id) {
        if (id == VERIFY_REAL_NAME_CODE) {
            if (TextUtils.equals(mErrorCode, "CST340014")) {
                cancel();
            }
        }
    }
}
