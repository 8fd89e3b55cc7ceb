/*
 * Abstract base activity for Petal Pay card-binding screens. It handles the agreement list, OCR
 * card scanning and SMS code auto-fill, and forwards their results to abstract hooks. Agreement
 * lists arrive through onResult; the bind or bind-register list is searched by bank code, filtered
 * by card type and shown in an AgreementLicenseDialog, whose agree button ends in
 * onAgreementConfirmed. Camera permission starts an OCR helper that is released after every
 * outcome and recreated when needed. The SMS helper is created on demand, queried on a pool thread
 * and unregistered exactly once by whichever of code arrival or onDestroy swaps it out first under
 * the activity lock.
 */
package com.huawei.wallet.bankcard.convergence.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.protocol.listener.PetalPayResultCallBack;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.AgreementLicenseDialog;
import com.huawei.wallet.bankcard.convergence.utils.AgreementLicenseDialogListener;
import com.huawei.wallet.bankcard.convergence.utils.PetalCardOpenUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.business.financialcommon.api.model.PetalPayUnionAgreement;
import com.huawei.wallet.business.financialcommon.api.model.PetalUnionBankAgreement;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.sms.SmsTemplate;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PetalPayBindBaseActivity extends BaseActivity implements PetalPayResultCallBack {
    /**
     * Same value that onResult treats as a successful agreement-list result.
     */
    public static final int PROTOCOL_LIST_RESULT_CODE = 1;

    public static final String TAG = "PetalPayBindBaseActivity";

    public static final String PERMISSION_TYPE_OCR = "permission_type_ocr";

    public static final int SCAN_FLAG_DEFAULT = 1;

    public static final int SCAN_FLAG_OCR = 2;

    public static final int SMS_QUERY_TYPE = 1;

    /**
     * Dialog id of the back-confirm prompt; only dialog events carrying this id cancel the bind.
     */
    public static final int ALERT_BACK_DIALOG_ID = 20004;

    /**
     * Chooses which bundle key and handler onResult uses: true reads the bind list, false the
     * bind-register list.
     */
    public boolean isBindFlow = true;

    public List<PetalUnionBankAgreement> bankAgreements;

    public List<PetalUnionBankAgreement> bindRegisterAgreements;

    public AgreementLicenseDialog agreementDialog;

    public String bankCode;

    public String phoneNumber;

    public DalraVexHelperImpl ocrHelper;

    public String cardType;

    public String cardNo;

    /**
     * 1 by default; requestOcrPermission sets 2, and only 2 makes a granted camera permission
     * start OCR.
     */
    public int scanFlag = 1;

    public String cardIssuer;

    public String agreementNameText;

    /**
     * Agreements kept after card-type filtering, in the same order as the names shown in the
     * dialog, so a clicked row position indexes straight into this list.
     */
    public List<PetalPayUnionAgreement> agreementList = new ArrayList<>();

    /**
     * Created lazily by startAutoFillSmsCode; cleared under the activity lock by whichever of
     * handleSmsCode or onDestroy gets it first, which then unregisters it.
     */
    public AutoFillSmsCodeHelper smsCodeHelper;

    @Override
    public void onResult(int resultCode, Bundle data) {
        String errorCode = "";
        String errorMsg = "";
        if (resultCode == 1) {
            if (data == null) {
                LogC.error(TAG, "onResult bundle is null");
                return;
            }
            if (isBindFlow) {
                String protocolListBind = data.getString("protocolList_Bind");
                LogC.debug(TAG, "protocolListBind = " + protocolListBind);
                bankAgreements = PetalUnionBankAgreement.fromJsonList(protocolListBind);
                if (!Util.isEmpty(bankAgreements)) {
                    // Passes needAutoJump false, so an empty match here shows nothing instead of
                    // querying the list again and looping back into onResult.
                    handleBindAgreement(bankCode, false);
                }
            } else {
                String protocolListBindRegister = data.getString("protocolList_BindRegister");
                LogC.debug(TAG, "protocolListBindRegister = " + protocolListBindRegister);
                bindRegisterAgreements = PetalUnionBankAgreement.fromJsonList(protocolListBindRegister);
                if (!Util.isEmpty(bindRegisterAgreements)) {
                    handleBindRegisterAgreement(bankCode, false);
                }
            }

            ConvergenceBindCardReportUtils.reportPetalPayGetAgreementScene(mContext, TAG, resultCode, "",
                    "get petalpay agreement successfully.", bankCode, InputCardNumCupUtil.convertCardType(cardType));
            return;
        }

        LogC.error(TAG, "onResult get protocolList error.");
        String errorInfo = data.getString("errorInfo");
        try {
            JSONObject jsonObject = new JSONObject(errorInfo);
            errorCode = jsonObject.getString("errorCode");
            errorMsg = jsonObject.getString("errorMsg");
        } catch (JSONException e) {
            LogC.error(TAG, "error json can't get.");
        }

        ConvergenceBindCardReportUtils.reportPetalPayGetAgreementScene(mContext, TAG, resultCode, errorCode, 
                "get petalpay agreement error: " + errorMsg, bankCode, InputCardNumCupUtil.convertCardType(cardType));
    }

    // The hooks below hand on to the names the bind screen implements them under.
    public void onBindCardCancelled() {
        onCancelBind();
    }

    public void setAgreementName(String nameText) {
        onReturnProtocolName(nameText);
    }

    public void onBindReady() {
        refreshRealNameUi();
    }

    /**
     * The number read from an ID card scan (EXIDCardResult).
     */
    public void onOcrResult(String cardNo) {
        onReturnIdNoCode(cardNo);
    }

    public abstract void onCancelBind();

    public abstract void onReturnProtocolName(String protocolName);

    public abstract void refreshRealNameUi();

    public abstract void onReturnIdNoCode(String idNoCode);

    public abstract void smsCodeReceive(String smsCode);

    /**
     * Reached from the dialog's agree button after it has reported and dismissed; subclasses
     * override onAgreementConfirmed rather than this.
     */
    public void onAgreementConsented() {
        LogC.print(TAG, "onConsentAgreement");
        onAgreementConfirmed();
    }

    /**
     * Runs once the user has agreed; subclasses start their bind flow here.
     */
    public void onAgreementConfirmed() {
    }

    /**
     * Sets the OCR flag before asking, because the permission result only starts scanning when
     * scanFlag is 2.
     */
    public void requestOcrPermission() {
        scanFlag = 2;
        requestPermission(PERMISSION_TYPE_OCR);
    }

    /**
     * Example: with bankId null, "888888" is searched for. If the match has no agreements and
     * needAutoJump is true, the list is queried again with this activity as callback, which
     * returns through onResult with needAutoJump false. Otherwise the name goes to
     * onReturnProtocolName and the dialog is requested; an empty list makes that dialog step
     * return without showing.
     */
    public void handleBindAgreement(String bankId, boolean needAutoJump) {
        if (TextUtils.isEmpty(bankId)) {
            LogC.info(TAG, "bankCode is empty.", false);
            // fall back to the default bank code
            bankId = "888888";
        }
        PetalUnionBankAgreement bindAgreement = PetalCardOpenUtil.findBankAgreement(bankAgreements, bankId);
        if (Util.isEmpty(bindAgreement.getAgreementList()) && needAutoJump) {
            LogC.info(TAG, "agreement info is null", false);
            Router.getInstance(this).queryProtocolList(this, this);
            return;
        }
        setAgreementName(bindAgreement.getAgreementName());
        List<PetalPayUnionAgreement> agreements = bindAgreement.getAgreementList();
        showAgreementDialog(agreements);
    }

    /**
     * Posts to the UI thread so the dialog is built on the main thread whichever thread delivered
     * the agreements.
     */
    public final void showAgreementDialog(final List<PetalPayUnionAgreement> agreementList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAgreementLicenseDialog(agreementList);
            }
        });
    }

    /**
     * Same flow as handleBindAgreement, but searches the bind-register list.
     */
    public void handleBindRegisterAgreement(String bankId, boolean needAutoJump) {
        if (TextUtils.isEmpty(bankId)) {
            LogC.info(TAG, "bankCode is empty.", false);
            // fall back to the default bank code
            bankId = "888888";
        }
        PetalUnionBankAgreement bindRegagreement = PetalCardOpenUtil.findBindRegisterAgreement(bindRegisterAgreements, bankId);
        if (Util.isEmpty(bindRegagreement.getAgreementList()) && needAutoJump) {
            LogC.info(TAG, "agreement info is null ", false);
            Router.getInstance(this).queryProtocolList(this, this);
            return;
        }
        setAgreementName(bindRegagreement.getAgreementName());
        List<PetalPayUnionAgreement> agreements = bindRegagreement.getAgreementList();
        showAgreementDialog(agreements);
    }

    /**
     * Creates and enables the helper for this activity. Every callback outcome (success, cancel,
     * failure) releases it, so the next scan needs a new helper, which onOcrPermissionResult
     * creates when ocrHelper is null.
     */
    public final void initDalraVexHelper() {
        LogC.print(TAG, "initDalraVexHelper init.");
        ocrHelper = new DalraVexHelperImpl();
        ocrHelper.setEnabled(true);
        ocrHelper.bindActivity(this);
        ocrHelper.setOcrResultCallBack(new OcrResultCallBack() {
            @Override
            public void onOcrRecSuccess(boolean isOcrSuccess, String ocrErrMsg, String decryptData,
                final EXIDCardResult exidCardResult) {
                LogC.info(PetalPayBindBaseActivity.TAG, "onOcrRecSuccess", false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleOcrResult(exidCardResult);

                    }
                });
                // The release is not posted to the UI thread, so it runs right after the result is
                // posted rather than after it is handled.
                PetalPayBindBaseActivity.releaseOcr(PetalPayBindBaseActivity.this);
            }

            @Override
            public void onOcrRecCanceled() {
                PetalPayBindBaseActivity.releaseOcr(PetalPayBindBaseActivity.this);
            }

            @Override
            public void onOcrRecFailed(String ocrErrMsg) {
                PetalPayBindBaseActivity.releaseOcr(PetalPayBindBaseActivity.this);
            }

            public final void handleOcrResult(EXIDCardResult exCardResult) {
                // Only results whose type is 1 are forwarded to onOcrResult; any other type is
                // dropped without notice.
                if (exCardResult.type == 1) {
                    onOcrResult(exCardResult.cardNumber);
                }
            }
        });
    }

    /**
     * Reuses an existing helper and only creates one when none is held; the permission request and
     * query run as a pool task rather than on the caller's thread.
     */
    public void startAutoFillSmsCode() {
        if (smsCodeHelper == null) {
            smsCodeHelper = new AutoFillSmsCodeHelper(this, new SmsMatchSuccessCallBack());
        }
        ThreadPoolFactory.execute(10010, TAG, "autoFillSmsCode_autoFillSmsCode",
                (WalletRunnable) () -> querySmsCode());
    }

    public final void querySmsCode() {
        if (smsCodeHelper != null) {
            LogC.info(TAG, "Start to query sms for autoFillSmsCode.", false);
            // The argument 1 equals SMS_QUERY_TYPE.
            smsCodeHelper.requestSmsPermission(1);
        }
    }

    public void onSmsCodeParsed(String str) {
        smsCodeReceive(str);
    }

    /**
     * Receives the raw SMS from the helper and moves handling onto a pool thread. The extracted
     * code is therefore delivered to smsCodeReceive from that task, not through runOnUiThread.
     */
    public class SmsMatchSuccessCallBack implements IReadSmsCodeCallBack {
        private SmsMatchSuccessCallBack() {
        }

        @Override
        public void onSmsCodeRead(final String smsContent) {
            ThreadPoolFactory.execute(10010, PetalPayBindBaseActivity.TAG, "autoFillSmsCode_onSmsCodeBack",
                    (WalletRunnable) () -> handleSmsCode(smsContent));
        }

        public final void handleSmsCode(String smsContent) {
            // With null content no code is forwarded, but the helper is still released below, so
            // auto-fill ends after one delivery either way.
            if (smsContent != null) {
                String smsCode =
                        SmsTemplate.extractSmsCode(mContext, smsContent);
                onSmsCodeParsed(smsCode);
            }
            AutoFillSmsCodeHelper helper;
            // Takes and nulls the field in one locked step and unregisters outside the lock;
            // onDestroy uses the same swap, so only one of them sees a non-null helper.
            synchronized (PetalPayBindBaseActivity.this) {
                helper = PetalPayBindBaseActivity.getSmsCodeHelper(PetalPayBindBaseActivity.this);
                PetalPayBindBaseActivity.setSmsCodeHelper(PetalPayBindBaseActivity.this, (AutoFillSmsCodeHelper) null);
            }
            if (helper != null) {
                helper.unregister();
                LogC.info(PetalPayBindBaseActivity.TAG, "Query sms for autoFillSmsCode unregister.", false);
            }
            LogC.info(PetalPayBindBaseActivity.TAG,"Query sms for autoFillSmsCode end.", false);
        }
    }

    /**
     * Example of the filter: with cardType "A" and agreements typed "", "A" and "B", the first two
     * are kept as rows 0 and 1, and the "B" one is skipped. agreementList is rebuilt on every call
     * so that it matches the names passed to the dialog.
     */
    public final void showAgreementLicenseDialog(List<PetalPayUnionAgreement> agreements) {
        if (agreements == null || agreements.isEmpty()) {
            LogC.notice(TAG, "bankAgreements is null.", false);
            return;
        }
        agreementList.clear();
        List<String> agreementNames = new ArrayList<>();
        for (PetalPayUnionAgreement agreement : agreements) {
            if (!TextUtils.isEmpty(agreement.getCardType()) && !TextUtils.equals(agreement.getCardType(), cardType)) {
                continue;
            }
            agreementList.add(agreement);
            agreementNames.add(agreement.getAgreementName());
        }
        agreementDialog = new AgreementLicenseDialog(this, new AgreementLicenseDialogListener() {
            @Override
            public void onItemClick(int position, String agreementName) {
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogC.warn(TAG, "onItemClick FastDoubleClick.", false);
                    return;
                }
                // The position comes from the dialog's name list, which was built in step with
                // agreementList; a null entry or an empty URL just logs and opens nothing.
                PetalPayUnionAgreement bankAgreement = (PetalPayUnionAgreement) PetalPayBindBaseActivity
                        .getAgreementList(PetalPayBindBaseActivity.this).get(position);
                if (bankAgreement == null) {
                    LogC.warn(TAG, "bankAgreement is null.", false);
                    return;
                }
                String url = bankAgreement.getAgreementUrl();
                if (TextUtils.isEmpty(url)) {
                    LogC.warn(TAG, "url is empty.", false);
                    return;
                }
                PetalCardOpenUtil.openWebView(PetalPayBindBaseActivity.this, url, bankAgreement.getAgreementName());
            }

            @Override
            public void onAgreeClick() {
                // Ignores rapid repeats, then reports, dismisses and continues to
                // onAgreementConsented in that order.
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogC.warn(TAG, "onAgreeClick FastDoubleClick.", false);
                    return;
                }
                ConvergenceBindCardReportUtils.reportWithInfo(CardBiInfo.getCardBiInfo(getIntent()),
                        "PetalPayBindBaseActivity", 
                        "petalAgreement", "", "", 1, 0);
                if (agreementDialog != null) {
                    agreementDialog.dismiss();
                }
                onAgreementConsented();
            }

            @Override
            public void onCancelClick() {
                ConvergenceBindCardReportUtils.reportWithInfo(CardBiInfo.getCardBiInfo(getIntent()),
                        "PetalPayBindBaseActivity",
                        "petalAgreementCancle", "", "", 1, 0);
            }
        });
        agreementDialog.showDialog(new ArrayList<>(agreementNames));
    }

    private static List getAgreementList(PetalPayBindBaseActivity activity) {
        return activity.agreementList;
    }

    /**
     * Only the OCR type asks for the camera permission; any other type is ignored.
     */
    public final void requestPermission(String permissionType) {
        if (TextUtils.equals(permissionType, PERMISSION_TYPE_OCR)) {
            PermissionsManager
                    .getInstance()
                    .requestPermissions((result) -> onOcrPermissionResult(permissionType, result), this,
                            "android.permission.CAMERA");
        }
    }

    public final void onOcrPermissionResult(String permissionType, int[] grantResults) {
        if (!TextUtils.equals(permissionType, PERMISSION_TYPE_OCR)) {
            LogC.info(TAG, "onRequestPermissionsResult error", false);
            return;
        }
        if (grantResults != null && grantResults.length > 0) {
            // Proceeds only when the first result is 0, Android's PERMISSION_GRANTED; a denial or
            // an empty array does nothing.
            if (grantResults[0] == 0) {
                if (scanFlag == 2) {
                    // The helper is null after any earlier scan has released it, so it is rebuilt
                    // before starting.
                    if (ocrHelper == null) {
                        initDalraVexHelper();
                    }
                    ocrHelper.startOcr(this, true);
                } else {
                    LogC.info(TAG, "currentScanFlag unknow : " + scanFlag, false);
                }
            }
        }
    }

    private static void releaseOcr(PetalPayBindBaseActivity activity) {
        activity.releaseOcrHelper();
    }

    /**
     * Does nothing when no helper is held, so repeated calls from OCR callbacks and onDestroy do
     * no harm; it clears the field last.
     */
    public final void releaseOcrHelper() {
        if (ocrHelper == null) {
            return;
        }
        ocrHelper.setEnabled(false);
        ocrHelper.stop();
        ocrHelper.release();
        ocrHelper = null;
    }

    /**
     * Shows the back prompt under ALERT_BACK_DIALOG_ID with the quit text on the negative button;
     * a negative click or back key on it cancels the bind through the two handlers below.
     */
    public void showBackConfirmDialog() {
        showDialogTip(ALERT_BACK_DIALOG_ID, "", ResourceUtil.getString("petalpay_addcard_dialog_message_back_tip_new"),
                ResourceUtil.getString("petalpay_addcard_dialog_continue"),
                ResourceUtil.getString("petalpay_addcard_dialog_quit"), false);
    }

    private static AutoFillSmsCodeHelper getSmsCodeHelper(PetalPayBindBaseActivity activity) {
        return activity.smsCodeHelper;
    }

    private static AutoFillSmsCodeHelper setSmsCodeHelper(PetalPayBindBaseActivity activity, AutoFillSmsCodeHelper helper) {
        activity.smsCodeHelper = helper;
        return helper;
    }

    @Override
    public void onAlertDialogKeyBack(int dialogIndex) {
        super.onAlertDialogKeyBack(dialogIndex);
        if (dialogIndex == ALERT_BACK_DIALOG_ID) {
            LogC.info(TAG, "cancel bind card.", false);
            onBindCardCancelled();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogIndex) {
        super.onAlertDialogNegativeClick(dialogIndex);
        if (dialogIndex == ALERT_BACK_DIALOG_ID) {
            LogC.info(TAG, "cancel bind card.", false);
            onBindCardCancelled();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The secure keyboard is applied before super.onCreate, and the OCR helper is ready once
        // creation finishes.
        SecureKeyboardUtil.applySecureKeyboard(this);
        super.onCreate(bundle);
        initDalraVexHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases OCR, then takes the SMS helper with the same locked swap as handleSmsCode so it
        // is unregistered at most once.
        releaseOcrHelper();
        AutoFillSmsCodeHelper helper;
        synchronized (this) {
            helper = smsCodeHelper;
            smsCodeHelper = null;
        }
        if (helper != null) {
            helper.unregister();
        }
    }
}
