/*
 * Opens a Huawei card for a third-party caller on whatever thread runs this task, taking an NFC or
 * a non-NFC path. run() uses the encrypted card number and phone cached in shared preferences when
 * both exist. Otherwise it queries the account status asynchronously, and handleAccountStatus,
 * reached through the static onAccountStatusQueried entry, resumes the flow. On phones that
 * CommonUtil reports as Huawei Pay capable, requestNfcTokenAndOpenCard fetches a token and hands
 * binding, together with callBack, to the bank card manager. Other phones request a verify code
 * and start a QR code operation when the non-NFC token arrives.
 */
package com.huawei.wallet.business.huaweicard.function.card.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.reponse.NfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.card.request.NfcTokenApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardEntranceServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.response.AccountStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.GetVerifyCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.HCardQRCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCardRollResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.NonNfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardQrcodeView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import unnamed.AccountStatusQueryCall;

//第三方开通，调用钱包的开通华为卡Task
public class ThirdOpenCardTask implements Runnable, HuaweiCardQrcodeView {
    private static final String TAG = ThirdOpenCardTask.class.getSimpleName();

    /**
     * Receives the final result: from bindCard on success, or as onResult3 with -1 on an NFC-path
     * failure; when null, failures go unreported.
     */
    private CommonCallBack callBack;

    /**
     * When true, "first" is appended to the product ID and isBackup is ignored.
     */
    private boolean isFirst;

    private boolean isBackup;

    private Context context; // 上下文引用

    private String extraInfo;

    public ThirdOpenCardTask(Context context, final CommonCallBack commonCallBack, boolean isFirst, boolean isBackup, String extraInfo) {
        this.context = context;
        this.callBack = commonCallBack;
        this.isFirst = isFirst;
        this.isBackup = isBackup;
        this.extraInfo = extraInfo;
    }

    /**
     * Same as the other constructor but leaves extraInfo null, which is then passed to bindCard as
     * is.
     */
    public ThirdOpenCardTask(Context context, final CommonCallBack commonCallBack, boolean isFirst, boolean isBackup) {
        this.context = context;
        this.callBack = commonCallBack;
        this.isFirst = isFirst;
        this.isBackup = isBackup;
    }

    @Override
    public void run() {
        // Fallback message handed to the NFC step, used for an empty verify code or as the default
        // for the token response's own error message.
        String errorMsg = context.getResources().getString(R.string.huaweicard_error_system_error);
        String acc = "";
        String phone = "";
        //1. 先判断SP中是否有缓存的卡号和手机号，有的话直接使用，不用再查询
        String cardNoStr = HuaweiCardSPUtil.getInstance(context).getString("huawei_card_no", "");
        String cardPhoneStr = HuaweiCardSPUtil.getInstance(context).getString("huawei_mobile_no", "");
        String cardTypeStr = HuaweiCardSPUtil.getInstance(context).getString("huawei_card_type", ""); // 获取卡类型

        // Both cached values must be non-empty to skip the account query; the card type may still
        // be empty, so getProductId can receive "".
        if (!TextUtils.isEmpty(cardNoStr) && !TextUtils.isEmpty(cardPhoneStr)) {
            LogHuaweiCard.info(TAG, "acc and phone is not null", false);
            // The cached values are stored encrypted and must be decrypted before they go to
            // bindCard.
            acc = CommonAegisAESManager.getInstance().descryptAegisPersistent(cardNoStr);
            phone = CommonAegisAESManager.getInstance().descryptAegisPersistent(cardPhoneStr);

            //2. 判断是手机是否支持NFC
            if (CommonUtil.isHuaweiPayPhone()) {
                requestNfcTokenAndOpenCard(errorMsg, acc, phone, cardTypeStr);
            } else {
                requestNonNfcToken();
            }
        } else {
            queryAccountStatus2();
        }
    }

    /**
     * 查询账户状态
     */
    private void queryAccountStatus2() {
        // Asynchronous: run() returns right after this, and the flow continues in
        // handleAccountStatus once the query answers.
        HuaweiCardEntranceServiceModel.getInstance().queryAccountStatus(context,
            new AccountStatusQueryCall(this));
    }

    private void handleAccountStatus(AccountStatusQueryResponse response) {
        String errorMsg = context.getResources().getString(R.string.huaweicard_error_system_error);
        String cardType = "";

        int returnCode = response.getReturnCode();
        String acc = "";
        String phone = "";
        boolean hasBasicInfo = false;
        // A failed query stops the NFC flow and reports -1 with the query's error message. The NFC
        // token step runs only when the basic info was obtained; the non-NFC step needs none of it.
        if (returnCode == 0) {
            HCardBasicInfo hCardBasicInfo = response.getBasicInfo();
            if (hCardBasicInfo != null) {
                LogHuaweiCard.error(TAG, "get phone and acc", false);
                //2.1 获取手机号
                phone = hCardBasicInfo.getMobileNo();
                acc = hCardBasicInfo.getAccountNo();
                cardType = hCardBasicInfo.getCardType();
                hasBasicInfo = true;
            } else {
                LogHuaweiCard.error(TAG, "hCardBasicInfo is null", false);
                errorMsg = response.getErrorCodeMsg(errorMsg);
            }
        } else {
            LogHuaweiCard.error(TAG, "queryAccountStatus fail", false);
            errorMsg = response.getErrorCodeMsg(errorMsg);
        }

        //3. 判断是手机是否支持NFC
        if (!CommonUtil.isHuaweiPayPhone()) {
            requestNonNfcToken();
        } else if (hasBasicInfo) {
            requestNfcTokenAndOpenCard(errorMsg, acc, phone, cardType);
        } else if (callBack != null) {
            callBack.onResult3(-1, errorMsg, "");
        }

    }

    private void requestNfcTokenAndOpenCard(String errorMsg, String acc, String phone, String cardType) {
        //3. 获取NfcToken
        NfcTokenApplyRequest nfcTokenApplyRequest = new NfcTokenApplyRequest("");
        String deviceId = "unknow";
        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(context, deviceId,
            HuaweiCardCommonUtil.getLocationInfo(context), "0");

        String cplc = "";
        // The CPLC from the secure element is cut to its first 4 chars plus chars 20 to 35; a
        // 40-char value gives a 20-char cplc, and a value of 36 chars or fewer leaves cplc empty.
        String cplcTemp = ESEInfoManager.getInstance(BaseCommonContext.getInstance().getApplicationContext()).queryCplc();
        if (!(StringUtil.isEmpty(cplcTemp, true))) {
            if (cplcTemp.length() > 36) {
                cplc = cplcTemp.substring(0, 4) + cplcTemp.substring(20, 36);
            }
        }

        nfcTokenApplyRequest.setRiskInfo(riskInfo);
        nfcTokenApplyRequest.setCplc(cplc);

        String productID = HuaweiCardUiUtil.getProductId(cardType);
        // Called synchronously, so this task's thread waits here for the token response before
        // deciding the next step.
        NfcTokenApplyResponse response = new NfcTokenApplyServiceImpl(context).
            requestNfcToken(nfcTokenApplyRequest);
        String errorCodeMsg = errorMsg;
        if (response.getReturnCode() == 0) {
            String verifyCode = response.getVerifyCode();
            LogHuaweiCard.info(TAG, "get verifyCode success mIsFirst： " + isFirst, false);
            if (!TextUtils.isEmpty(verifyCode)) {
                // Suffix choice: with product ID "P", isFirst gives "Pfirst", otherwise isBackup
                // gives "Pbackup", and neither leaves "P".
                if (isFirst) {
                    productID = productID + "first";
                } else if (isBackup) {
                    productID = productID + "backup";
                } else {
                    LogHuaweiCard.info(TAG, "fromSource is normal", false);
                }
                // The cplc follows a "|" separator, so an empty cplc still leaves a trailing one:
                // "abc" becomes "abc|".
                verifyCode = verifyCode + "|" + cplc;
                // 4. 调用钱包方法，华为卡开卡
                FinancialRouter.getBankCardManagerApi(context).bindCard(acc, phone, verifyCode, callBack, productID, extraInfo);

                // Returning here matters: bindCard now owns callBack, and falling through would
                // also report -1 below.
                return;
            } else {
                LogHuaweiCard.error(TAG, " verifyCode is empty", false);
            }
        } else {
            // A non-zero return code takes the response's own message with errorMsg as its
            // default; an empty verify code keeps errorMsg.
            errorCodeMsg = response.getErrorCodeMsg(errorMsg);
        }

        if (callBack != null) {
            callBack.onResult3(-1, errorCodeMsg, "");
        }
    }


    private String getSavedBankId() {
        // Decrypted bank ID from shared preferences, or "" when none is saved; both the verify
        // code request and the QR code presenter use it.
        return HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_bank", "");
    }

    private void requestNonNfcToken() {
        // Passes this task as the view, so the presenter's results arrive in the callbacks below.
        GetVerifyCodePresenterImpl mNonPayTokenApplyPresenterImpl = new GetVerifyCodePresenterImpl(context, this);
        mNonPayTokenApplyPresenterImpl.requestVerifyCode(getSavedBankId());
    }

    /**
     * Only onNonNfcTokenSuccess continues the flow; the other view callbacks just log.
     */
    @Override
    public void onOpenQrcodeSuccess(HuaweiCardQRCodeCardRollResponse response) {
        LogHuaweiCard.info(TAG, "opeQRCodeSuccess.", false);
    }

    @Override
    public void onOpenQrcodeFail(HuaweiCardQRCodeCardRollResponse response) {
        LogHuaweiCard.info(TAG, "opeQRCodeFail.", false);

    }

    @Override
    public void onGetVerifyCodeSuccess(GetNonPayVerifyCodeResponse response) {
        LogHuaweiCard.info(TAG, "getVerifyCodeSuccess.", false);
    }

    @Override
    public void onGetVerifyCodeFail(String returnMsg) {
        LogHuaweiCard.info(TAG, "getVerifyCodeFail.", false);

    }

    @Override
    public void onNonNfcTokenSuccess(NonNfcTokenApplyResponse response) {
        LogHuaweiCard.info(TAG, "getNonNfcTokenSuccess.", false);

        HCardQRCodePresenterImpl mQRCodePresenterImpl = new HCardQRCodePresenterImpl(this, getSavedBankId());
        String verifyCode = response.getValidDate();

        // 5位有效期：交换前后两段并去掉中间分隔符
        if (verifyCode.length() == 5) {
            // For "12/25", substring(3) is "25" and substring(0, 2) is "12", giving "2512"; a date
            // of any other length gives "".
            verifyCode = verifyCode.substring(3) + verifyCode.substring(0, 2);
        } else
            verifyCode = "";

        // The reordered date is passed as the expiry, and the other two arguments are
        // empty.
        mQRCodePresenterImpl.startQRCodeOperation(verifyCode, "", "");
    }

    @Override
    public void onNonNfcTokenFail(NonNfcTokenApplyResponse response) {
        LogHuaweiCard.info(TAG, "getNonNfcTokenFail.", false);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 账户状态查询回调的入口
     */
    public static void onAccountStatusQueried(ThirdOpenCardTask task, AccountStatusQueryResponse response) {
        // Static bridge that lets the account status callback reach the private handler; task must
        // be non-null.
        task.handleAccountStatus(response);
    }
}
