/*
 * Runs a server card session for an issuer's card and returns the server's return code.
 * doCardSession2 first looks up issuer info through Router, then the TA card for the issuer's AID,
 * then the card number through BusCardNumUtil. It gives up with 10201 when any of these is missing
 * or the card status is not 2. Otherwise it fills a DoCardSessionRequest from the constructor
 * fields and device details and sends it through the SPI service. The one-argument constructor
 * leaves every field except context null.
 */
package com.huawei.wallet.transportationcard.function.operator.docardsession;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.request.DoCardSessionRequest;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class CardSessionOperator {

    public static final String APP_ID_WALLET = "wallet";

    public static final int FAILURE_CODE = -1;

    public static final String RTA_PACKAGE_NAME = "com.elterix.rta";

    public static final int SUCCESS_CODE = 0;

    public static final String TAG = "CardSessionOperator";

    public static final String TOP_UP_TYPE = "TOP-UP";

    public static final String ELIGIBILITY_CHECK_OPERATION = "eligibilityCheck";

    public Context context;

    public String issuerId;

    public String sessionId;

    public String operation;

    public String appId;

    public String extInfo;

    /**
     * 构造器
     *
     * @param context context
     * @param issuerId issuerId
     * @param sessionId sessionId
     * @param operation operation
     * @param appId appId
     * @param extInfo extInfo
     */
    public CardSessionOperator(Context context, String issuerId, String sessionId, String operation, String appId, String extInfo)
    {
        this.context = context;
        this.issuerId = issuerId;
        this.sessionId = sessionId;
        this.operation = operation;
        this.appId = appId;
        this.extInfo = extInfo;
    }

    /**
     * 构造器
     *
     * @param context context
     */
    public CardSessionOperator(Context context) {
        this.context = context;
    }

    /**
     * The result is either 10201 (no usable card number) or whatever return code the SPI
     * doCardSession response carries.
     */
    public int doCardSession2(){
        LogC.info("CardSessionOperator", "CardSessionOperator doCardSession start");
        IssuerInfoItem issuerInfo = Router.getCardInfoManager(this.context).getIssuerInfo(this.issuerId);
        BaseCardInfo cardInfo;
        String logicCardNo = null;
        // All three conditions must hold; a missing issuer, a missing TA card or any status other
        // than 2 leaves logicCardNo null.
        if (issuerInfo != null && (cardInfo = WalletTaManager.getOrInitInstance(this.context).getCard(issuerInfo.getAid())) != null
                && cardInfo.getCardStatus() == 2) {
            logicCardNo = BusCardNumUtil.getCardNum(this.context, cardInfo.getAid(), 2);
        }
        // In the null or empty case the method returns before any request is built or sent.
        if (StringUtil.isEmpty(logicCardNo, true)) {
            LogC.info("CardSessionOperator", "WalletCardId is null");
            return 10201;
        }
        // issuerInfo cannot be null past this point, since a non-empty logicCardNo is only set
        // when issuer info was found.
        DoCardSessionRequest request = new DoCardSessionRequest();
        // The cplc is taken from the ESE API's getAppVersion, as in the eligibility check.
        request.setCplc(ESEApiFactory.createESEApi(this.context).getAppVersion());
        request.setSessionId(this.sessionId);
        request.setLogicCardNo(logicCardNo);
        request.setAppletAid(issuerInfo.getAid());
        request.setDeviceModel(PhoneDeviceUtil.getDefaultPhoneModel());
        request.setSeChipManuFacturer(ProductConfigUtil.getProductVersion());
        request.setIssuerId(this.issuerId);
        request.setOperation(this.operation);
        request.setAppId(this.appId);
        request.setExtInfo(this.extInfo);
        // The server's return code is passed through unchanged.
        return SPIServiceFactory.getSPIService(this.context).doCardSession(request).getReturnCode();
    }
}
