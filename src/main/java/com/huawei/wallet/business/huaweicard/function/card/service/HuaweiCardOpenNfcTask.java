/*
 * Runs the card-opening flow for one bank on a worker thread. run queries the user's accounts, and
 * handleAccountStatus picks the detail matching bankId. For an active account it then either
 * requests an NFC token and hands the result to the bank-card manager, or asks a presenter for a
 * verify code. The task is also the QR-code view, so presenter results arrive in its on... methods
 * and are passed on to callBack. Failures report -1 through callBack when it is set, except an
 * empty bankId and the verify-code callbacks, which only log.
 */
package com.huawei.wallet.business.huaweicard.function.card.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.business.financialcommon.api.model.task.ThirdOpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.model.OpenCardSettings;
import com.huawei.wallet.business.huaweicard.function.card.reponse.NfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.card.request.NfcTokenApplyRequest;
import com.huawei.wallet.business.huaweicard.function.card.util.HuaweiCardAddPayUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.GetVerifyCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.HCardQRCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCardRollResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.NonNfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardQrcodeView;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.NonPayErrorInfoUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Iterator;

public class HuaweiCardOpenNfcTask implements Runnable, HuaweiCardQrcodeView {
    public static final String logTag = "HuaweiCardOpenNfcTask";

    /**
     * Used for resources and service calls, and it must be an Activity for the locked-card toast
     * to appear.
     */
    public Context context;
    /**
     * May be null, and every report made here checks it first; applyNfcToken also passes it on to
     * the bank-card manager.
     */
    public CommonCallBack callBack;
    public boolean isFirst;
    public String migrateId;
    public String bankId;
    public boolean isBackup;
    public boolean isClone;

    /**
     * Copies the settings once. A non-empty isBackupOrClone overrides the backup flag: "clone"
     * gives isBackup false and isClone true, and any other value gives isBackup true and isClone
     * false. An empty value keeps the settings' isBackup and leaves isClone false.
     */
    public HuaweiCardOpenNfcTask(Context context, CommonCallBack callBack, OpenCardSettings openCardSettings) {
        this.context = context;
        this.callBack = callBack;
        this.isFirst = openCardSettings.isFirst();
        this.migrateId = openCardSettings.getMigrateId();
        this.bankId = openCardSettings.getBankId();
        this.isBackup = openCardSettings.isBackup();
        if (TextUtils.isEmpty(openCardSettings.getIsBackupOrClone())) {
            return;
        }
        if ("clone".equals(openCardSettings.getIsBackupOrClone())) {
            this.isBackup = false;
            this.isClone = true;
        } else {
            this.isBackup = true;
            this.isClone = false;
        }
    }

    /**
     * showToast casts context to Activity, so a non-Activity context only logs a warning.
     * Otherwise the toast is posted to the UI thread, because this task runs on a pool thread.
     */
    private void runToastOnUi() {
        if (!(this.context instanceof Activity)) {
            LogHuaweiCard.warn(logTag, "context isn't activity...", false);
            return;
        }
        UIUtil.runOnUiThread(() -> showToast());
    }

    /**
     * Called from handleAccountStatus with the matched account number as cardNo; errorMsg is the
     * fallback message for failures. requestNfcToken returns only after the server replies, so
     * this runs on the task's worker thread. On success the opening is handed off and this method
     * reports nothing itself; on failure it reports -1 through callBack when set.
     */
    public final void applyNfcToken(String errorMsg, String cardNo, String mobileNo, String tempCardType) {
        String productType;
        String cplc;
        NfcTokenApplyRequest nfcTokenApplyRequest = new NfcTokenApplyRequest(this.bankId);
        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(this.context, "unknow",
                HuaweiCardCommonUtil.getLocationInfo(this.context), "0");
        String cplcAppVer = ESEInfoManager.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                .getAppVersion();
        // Without the version string read from the secure element, no token is requested, and the
        // caller's errorMsg is reported unchanged.
        if (TextUtils.isEmpty(cplcAppVer)) {
            LogHuaweiCard.info(logTag, "add card fail for cplc is empty ", false);
            CommonCallBack commonCallBack = this.callBack;
            if (commonCallBack != null) {
                commonCallBack.onResult3(-1, errorMsg, "cplc is empty");
                return;
            }
            return;
        }
        // Shortened CPLC: the first 4 characters followed by characters 20 to 36
        if (!StringUtil.isEmpty(cplcAppVer, true) && cplcAppVer.length() > 36) {
            // For a 40-character value, characters 0–3 and 20–35 give 4 + 16 = 20 characters,
            // matching the builder's capacity. A value of exactly 36 characters takes the else
            // branch and sends an empty cplc.
            StringBuilder sb = new StringBuilder(20);
            sb.append(cplcAppVer, 0, 4);
            sb.append(cplcAppVer, 20, 36);
            cplc = sb.toString();
        } else {
            cplc = "";
        }
        nfcTokenApplyRequest.setRiskInfo(riskInfo);
        nfcTokenApplyRequest.setCplc(cplc);
        // Computed up front so that it can take the first, backup or clone suffix below.
        String productType2 = HuaweiCardUiUtil.getProductId(tempCardType, this.bankId);
        NfcTokenApplyResponse nfcTokenApplyResponse =
                new NfcTokenApplyServiceImpl(this.context).requestNfcToken(nfcTokenApplyRequest);
        // A non-zero return code replaces errorMsg with the server's message, while code 0 with an
        // empty verify code keeps the caller's errorMsg. Both cases fall through to the single
        // failure report at the end.
        if (nfcTokenApplyResponse.getReturnCode() == 0) {
            String verifyCode = nfcTokenApplyResponse.getVerifyCode();
            // Only for the LITE bank does a non-empty mobile number from the server replace the
            // one taken from the account details.
            if (TextUtils.equals(this.bankId, "LITE") && !TextUtils.isEmpty(nfcTokenApplyResponse.getMobileNo())) {
                mobileNo = nfcTokenApplyResponse.getMobileNo();
            }
            LogHuaweiCard.info(logTag, "get verifyCode success mIsFirst\uff1a " + this.isFirst, false);
            if (!TextUtils.isEmpty(verifyCode)) {
                // The suffixes are exclusive and checked in this order. With productType2 "P" and
                // both isFirst and isBackup true, the token becomes "Pfirst".
                if (this.isFirst) {
                    productType = productType2 + "first";
                } else if (this.isBackup) {
                    productType = productType2 + "backup";
                } else if (this.isClone) {
                    productType = productType2 + "clone";
                } else {
                    LogHuaweiCard.info(logTag, "fromSource is normal", false);
                    productType = productType2;
                }
                // Derived from the shortened cplc, which may be empty at this point.
                String bankCode = HuaweiCardAddPayUtils.getBankCode(cplc, this.bankId);
                ThirdOpenCardInfo thirdOpenCardInfo = new ThirdOpenCardInfo();
                // The generic third-party fields carry this flow's values: the order id is the
                // account number, the alias the mobile number, the user id the verify code and
                // bank code joined by "|" (e.g. "V1|B2"), the token the product type and the phone
                // number the migrate id.
                thirdOpenCardInfo.setOrderId(cardNo);
                thirdOpenCardInfo.setCardAlias(mobileNo);
                thirdOpenCardInfo.setUserId(verifyCode + "|" + bankCode);
                thirdOpenCardInfo.setCallback(this.callBack);
                thirdOpenCardInfo.setToken(productType);
                thirdOpenCardInfo.setPhoneNumber(this.migrateId);
                thirdOpenCardInfo
                        .setAutoActivate(HuaweiCardAddPayUtils.getInstance().isAutoActivate(this.context, this.bankId));
                // Returns right after the hand-off; callBack travels inside thirdOpenCardInfo, so
                // the failure report below is skipped.
                FinancialRouter.getBankCardManager(this.context).openThirdPartyCard(thirdOpenCardInfo);
                return;
            }
            LogHuaweiCard.error(logTag, " verifyCode is empty", false);
        } else {
            errorMsg = nfcTokenApplyResponse.getErrorCodeMsg(errorMsg);
        }
        CommonCallBack commonCallBack2 = this.callBack;
        if (commonCallBack2 != null) {
            commonCallBack2.onResult3(-1, errorMsg, "");
        }
    }

    @Override
    public void onOpenQrcodeFail(HuaweiCardQRCodeCardRollResponse huaweiCardQRCodeCardRollResponse) {
        LogHuaweiCard.info(logTag, "opeQRCodeFail.", false);
        HuaweiCardQRCodeCardRollResponse response = huaweiCardQRCodeCardRollResponse;
        if (response == null) {
            response = new HuaweiCardQRCodeCardRollResponse();
            response.returnCode = -99;
        }
        String tempErrorMsg;
        if (-99 == response.returnCode) {
            tempErrorMsg = this.context
                    .getString(ResourceUtil.getStringId(this.context, "paychange_error_system_error"));
        } else {
            tempErrorMsg = NonPayErrorInfoUtil
                    .normalizeErrorInfo(this.context, this.bankId, response.getErrorInfo())
                    .getDisplayMessage();
        }
        if (StringUtil.isEmpty(tempErrorMsg, true)) {
            tempErrorMsg = this.context.getResources()
                    .getString(ResourceUtil.getStringId(this.context, "paychange_error_system_error"));
        }
        CommonCallBack commonCallBack = this.callBack;
        if (commonCallBack != null) {
            commonCallBack.onResult3(-1, tempErrorMsg, "opeQRCodeFail");
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onNonNfcTokenSuccess(NonNfcTokenApplyResponse nonNfcTokenApplyResponse) {
        LogHuaweiCard.info(logTag, "getNonNfcTokenSuccess.", false);
        HCardQRCodePresenterImpl qrCodeOperationImpl = new HCardQRCodePresenterImpl(this, this.bankId);
        String validDate = nonNfcTokenApplyResponse.getValidDate();
        // Reorder a five-character date such as MM/YY into YYMM
        if (validDate.length() == 5) {
            // For "AB/CD", substring(3) gives "CD" and substring(0, 2) gives "AB", so the result
            // is "CDAB". Any other length sends an empty date.
            validDate = validDate.substring(3) + validDate.substring(0, 2);
        } else {
            validDate = "";
        }
        qrCodeOperationImpl.startQRCodeOperation("", validDate, "");
    }

    @Override
    public void onOpenQrcodeSuccess(HuaweiCardQRCodeCardRollResponse huaweiCardQRCodeCardRollResponse) {
        LogHuaweiCard.info(logTag, "opeQRCodeSuccess.", false);
        if (huaweiCardQRCodeCardRollResponse == null || huaweiCardQRCodeCardRollResponse.getVirtualCardMetadata() == null) {
            CommonCallBack commonCallBack = this.callBack;
            if (commonCallBack != null) {
                commonCallBack.onResult3(-1, this.context.getResources()
                        .getString(ResourceUtil.getStringId(this.context, "paychange_error_system_error")),
                        "opeQRCodeSuccess and no metadata");
            }
        } else {
            String virtualCardRefId = huaweiCardQRCodeCardRollResponse.getVirtualCardMetadata().virtualCardRefId;
            CommonCallBack commonCallBack2 = this.callBack;
            if (commonCallBack2 != null) {
                commonCallBack2.onResult3(0, virtualCardRefId, "");
            }
        }
        Router.getCardInfoManager(this.context).refreshCardList("bankCard");
    }

    /**
     * Result handler for queryUser. A null or failed query, or an empty detail list, reports -1
     * before any token work starts. The default message is the system-error string, replaced by
     * the server's message when a response exists.
     */
    public final void handleAccountStatus(HCardUserQueryResponse hCardUserQueryResponse) {
        String mobileNo;
        String accountNo;
        String cardType;
        String status;
        String errorMsg = this.context.getResources()
                .getString(ResourceUtil.getStringId(this.context, "paychange_error_system_error"));
        if (hCardUserQueryResponse == null || hCardUserQueryResponse.getReturnCode() != 0) {
            LogHuaweiCard.error(logTag, "queryAccountStatus fail", false);
            if (hCardUserQueryResponse != null) {
                errorMsg = hCardUserQueryResponse.getErrorCodeMsg(errorMsg);
            }
            CommonCallBack commonCallBack = this.callBack;
            if (commonCallBack != null) {
                commonCallBack.onResult3(-1, errorMsg, "queryAccountStatus fail");
            }
        } else if (hCardUserQueryResponse.getHcardBasicDetails() == null
                || hCardUserQueryResponse.getHcardBasicDetails().size() <= 0) {
            LogHuaweiCard.error(logTag, "getHcardBasicDetails is null", false);
            String errorMsg2 = hCardUserQueryResponse.getErrorCodeMsg(errorMsg);
            CommonCallBack commonCallBack2 = this.callBack;
            if (commonCallBack2 != null) {
                commonCallBack2.onResult3(-1, errorMsg2, "getHcardBasicDetails is null");
            }
        } else {
            LogHuaweiCard.info(logTag, "queryAccountStatus the status from server and bankid is " + this.bankId, false);
            // Takes the first detail whose bank id equals bankId. If none matches, the loop leaves
            // all four values empty, which the check below turns into a failure.
            Iterator<HCardBasicDetail> it = hCardUserQueryResponse.getHcardBasicDetails().iterator();
            while (true) {
                if (!it.hasNext()) {
                    mobileNo = "";
                    status = "";
                    accountNo = "";
                    cardType = "";
                    break;
                }
                HCardBasicDetail tempHCardBasicDetail = it.next();
                if (TextUtils.equals(tempHCardBasicDetail.getBankId(), this.bankId)) {
                    mobileNo = tempHCardBasicDetail.getMobileNo();
                    accountNo = tempHCardBasicDetail.getAccountNo();
                    cardType = tempHCardBasicDetail.getCardType();
                    status = tempHCardBasicDetail.getStatus();
                    break;
                }
            }
            // applyNfcToken needs both values, as the alias and the order id of the card being
            // opened.
            if (TextUtils.isEmpty(mobileNo) || TextUtils.isEmpty(accountNo)) {
                LogHuaweiCard.error(logTag, "phone or acc is empty", false);
                CommonCallBack commonCallBack3 = this.callBack;
                if (commonCallBack3 != null) {
                    commonCallBack3.onResult3(-1, errorMsg, "phone or acc is empty");
                    return;
                }
                return;
            }
            // Only an active account goes further. When CommonUtil.isDeviceUnsupported() returns
            // true, the NFC token is requested directly with the matched account; otherwise a
            // verify code is requested through the presenter.
            if (AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(status)) {
                if (CommonUtil.isDeviceUnsupported()) {
                    applyNfcToken(errorMsg, accountNo, mobileNo, cardType);
                } else {
                    requestVerifyCode();
                }
            } else {
                LogHuaweiCard.info(logTag, "huaweicard is not active", false);
                // Any other status shows the locked-card hint and reports -1 with an empty
                // message.
                runToastOnUi();
                if (this.callBack != null) {
                    this.callBack.onResult3(-1, "", "huaweicard is not active");
                }
            }
        }
    }

    /**
     * The presenter reports back through onGetVerifyCodeSuccess or onGetVerifyCodeFail on this
     * view, and both of those only log.
     */
    public final void requestVerifyCode() {
        new GetVerifyCodePresenterImpl(this.context, this).requestVerifyCode(this.bankId);
    }

    @Override
    public void onGetVerifyCodeFail(String str) {
        LogHuaweiCard.info(logTag, "getVerifyCodeFail.", false);
    }

    @Override
    public void onGetVerifyCodeSuccess(GetNonPayVerifyCodeResponse getNonPayVerifyCodeResponse) {
        LogHuaweiCard.info(logTag, "getVerifyCodeSuccess.", false);
    }

    @Override
    public void onNonNfcTokenFail(NonNfcTokenApplyResponse nonNfcTokenApplyResponse) {
        LogHuaweiCard.info(logTag, "getNonNfcTokenFail.", false);
        CommonCallBack commonCallBack = this.callBack;
        if (commonCallBack != null) {
            commonCallBack.onResult3(-1, nonNfcTokenApplyResponse.getErrorCodeMsg(this.context.getResources()
                    .getString(ResourceUtil.getStringId(this.context, "paychange_error_system_error"))),
                    "getNonNfcTokenFail");
        }
    }

    /**
     * The cast needs context to be an Activity; runToastOnUi checks this before posting.
     */
    public final void showToast() {
        new FakeToastHelper((Activity) this.context)
                .show(HuaweiCardCommonUtil.getCardLockedHint(this.context, this.bankId));
    }

    @Override
    public void run() {
        queryUser();
    }

    /**
     * An empty bankId stops the flow with only a log line, so callBack is never called in that
     * case. Otherwise handleAccountStatus runs when the user query answers.
     */
    public final void queryUser() {
        if (TextUtils.isEmpty(this.bankId)) {
            LogHuaweiCard.error(logTag, "bankId is null...", false);
            return;
        }
        HCardUserQueryRequest tempUserQueryRequest = new HCardUserQueryRequest(this.bankId);
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(this.context,
                response -> handleAccountStatus(response), tempUserQueryRequest);
    }
}
