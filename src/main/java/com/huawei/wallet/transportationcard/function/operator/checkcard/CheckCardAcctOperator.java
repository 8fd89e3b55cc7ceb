/*
 * Asks the card server whether the account behind an issuer's card is eligible, and removes the
 * local card when the server rejects it in certain ways. checkCardAccount returns early unless one
 * of two issuer switches requires the check. Otherwise it builds a CheckCardEligibilityRequest
 * from the constructor fields and any open-card parameters, then sends it through
 * BuscardBaseInfoService. On a nonzero return code, shouldDeleteLocalCard decides whether
 * deleteLocalCard runs, and the method then throws in every failing case. Open-card parameters
 * must be set through one of the three setters before checkCardAccount or check is called.
 */
package com.huawei.wallet.transportationcard.function.operator.checkcard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.UninstallTrafficCardSAOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.service.BuscardBaseInfoService;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;

public class CheckCardAcctOperator {
    public static final String CLIENT_SDK_MODE = "CLIENT-SDK";

    public static final String ON_FILE_MODE = "ON-FILE";

    public static final String READER_MODE = "READER-MODE";

    public static final String TAG = "CheckCardAcctOperator";

    public static final String USER_INPUT_MODE = "USER-INPUT";

    public Context context;

    public String issuerId;

    public OpenCardParamInfo openCardParamInfo;

    public String orderId;

    public String cardSource;

    /**
     * 构造器
     * @param context context
     * @param issuerId issuerId
     * @param orderId orderId
     * @param cardSource cardSource
     */
    public CheckCardAcctOperator(Context context, String issuerId, String orderId, String cardSource) {
        this.context = context;
        this.issuerId = issuerId;
        this.orderId = orderId;
        this.cardSource = cardSource;
    }

    /**
     * 校验卡账户资格，失败时抛出异常
     * @throws TrafficCardOperateException
     */
    public void checkCardAccount() throws TrafficCardOperateException {
        LogC.info("CheckCardAcctOperator", "Start checkCardAccount");
        // The per-issuer switch named "checkEligibility" is read separately from IssuerInfoUtils,
        // and either source can turn the check on.
        boolean needCheckEligibility = BusCardCommonUtil.getIssuerSwitch(this.issuerId, "checkEligibility");
        // The check is skipped only when both sources say no.
        if (!IssuerInfoUtils.isNeedCheckEligibility(this.context, this.issuerId) && !needCheckEligibility) {
            LogC.info("CheckCardAcctOperator", "needCheckEligibility is false");
            return;
        }
        StringBuilder logInfo = new StringBuilder();
        // The request's cplc field is filled from ESEInfoManager.getAppVersion.
        String cplcStr = ESEInfoManager.getInstance(this.context).getAppVersion();
        CheckCardEligibilityRequest request = new CheckCardEligibilityRequest(this.issuerId, cplcStr, this.orderId, this.cardSource);
        // When open-card parameters are present, their card source replaces the one given to the
        // constructor, even if it is null; account data and OTP are only ever filled here.
        if (this.openCardParamInfo != null) {
            request.setCardSource(this.openCardParamInfo.getCardSource());
            request.setCardAccountData(this.openCardParamInfo.getCardAccountData());
            request.setCryptoOTP(this.openCardParamInfo.getCryptoOTP());
        }

        BuscardBaseInfoService cardInfoService = BuscardBaseInfoService.getInstance(this.context);
        CheckCardEligibilityResponse response = cardInfoService.checkCardEligibility(request);
        logInfo.append("The response returnCode is ").append(response.getReturnCode()).append(" the resultCode is ").append(response.getResultCode());
        LogC.info("CheckCardAcctOperator", logInfo.toString());
        // Any nonzero return code counts as failure; only 0 passes.
        if (response.getReturnCode() != 0) {
            LogC.error("CheckCardAcctOperator", "CheckCardAcct failed");
            WalletCardInfoDBManager cardInfoDBManager = WalletCardInfoDBManager.getInstance(this.context);
            IssuerInfoItem issuerInfoItem = cardInfoDBManager.queryIssuerInfoItem(this.issuerId);
            // Only the return codes that shouldDeleteLocalCard accepts remove the local card;
            // other failures only throw.
            if (shouldDeleteLocalCard(response.getReturnCode(), issuerInfoItem.getAid())) {
                deleteLocalCard(issuerInfoItem, response.getResultCode());
            }
            // This is thrown whether or not the card was deleted, because deleteLocalCard swallows
            // its own errors.
            throw new TrafficCardOperateException(10, 10, "1199", "CheckCardAcct failed", null);
        }
        LogC.info("CheckCardAcctOperator", "checkCardAccount end successful");
    }

    /**
     * Sets the TA card record to status 21 and then asks UninstallTrafficCardSAOperator to remove
     * the card, with an event name carrying the server result code, e.g. resultCode 5 gives
     * "...resultCode is 5". A TrafficCardOperateException is logged and not rethrown.
     */
    public final void deleteLocalCard(IssuerInfoItem issuerInfoItem, int resultCode) {
        LogC.info("CheckCardAcctOperator", "CheckCardAcctOperator deleteLocalCard start");
        UninstallTrafficCardSAOperator uninstallCardOperateSAOperator = new UninstallTrafficCardSAOperator(this.context, issuerInfoItem, true, false);
        StringBuilder eventName = new StringBuilder("DeleteLocalCard as CheckCardAcct failed and resultCode is ").append(resultCode);
        try {
            TACardInfo tACardInfo = WalletTaManager.getOrInitInstance(this.context).getCard(issuerInfoItem.getAid());
            if (tACardInfo != null) {
                // The status is written before the uninstall call, so the TA record keeps status
                // 21 even if the uninstall throws.
                tACardInfo.setCardStatus(21);
                WalletTaManager.getOrInitInstance(this.context).updateCardInfo(tACardInfo);
            }
            uninstallCardOperateSAOperator.uninstallTrafficCard("CardMove", eventName.toString(), "2", null, null);

        } catch (TrafficCardOperateException e) {
            LogC.error("CheckCardAcctOperator", "CloudTransferInOperator deleteLocalCard TrafficCardOperateException");
        }
    }

    /**
     * Returns true when the return code is in SPECIAL_ERROR_CODES_READONLY. It also returns true
     * when the code is 16113011 and the TA card for aid exists with status 11. For example,
     * 16113011 with no local card for aid returns false unless that code is also in the special
     * set.
     */
    public final boolean shouldDeleteLocalCard(int returnCode, String aid) {
        boolean isSpecialError = ErrorInfoUtil.SPECIAL_ERROR_CODES_READONLY.contains(returnCode);
        BaseCardInfo card=WalletTaManager.getOrInitInstance(this.context).getCard(aid);
        boolean isCardTypeMatch = 16113011==returnCode && card != null && card.getCardStatus() == 11;
        return (isSpecialError || isCardTypeMatch);
    }

    public void setOpenCardParamInfo(OpenCardParamInfo openCardParamInfo) {
        this.openCardParamInfo = openCardParamInfo;
    }

    /**
     * Same as setOpenCardParamInfo.
     */
    public void setParams(OpenCardParamInfo openCardParamInfo) {
        setOpenCardParamInfo(openCardParamInfo);
    }

    /**
     * Same as setOpenCardParamInfo.
     */
    public void setOpenCardParam(OpenCardParamInfo openCardParamInfo) {
        setOpenCardParamInfo(openCardParamInfo);
    }

    /**
     * Same as checkCardAccount, including its early return and its exception.
     */
    public void check() throws TrafficCardOperateException {
        checkCardAccount();
    }
}
