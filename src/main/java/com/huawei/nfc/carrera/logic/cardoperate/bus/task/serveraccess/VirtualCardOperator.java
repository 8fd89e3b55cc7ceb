/*
 * Turns a transit card reached over IsoDep into a virtual card. When no card token was given,
 * cardVirtualization first applies for a virtual card through the SPI service and takes the
 * cutover info id as the token. It then sends a consume request, carrying either the card balance
 * or the extra data. Last, addTempTaCard registers a temporary card in the wallet TA. Each server
 * step opens an analytics scene, which reportScene closes on success; a failure throws
 * TrafficCardOperateException carrying that scene. cardToken, cutoverInfo and virtualType change
 * during the flow, so setExtraData must be called before cardVirtualization to have any effect.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import com.huawei.nfc.carrera.util.TrafficCardBaseDistinctUtil;
import android.content.Context;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.appletcardinfo.AppletInfoApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.ApplyVirtualRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.VirtualConsumeRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class VirtualCardOperator {

    public static final String TAG = "VirtualCardOperator";

    public IssuerInfoItem issuerInfo;

    public Context context;

    /**
     * Set only by the apply step of cardVirtualization; it stays null when a token was passed in,
     * and addTempTaCard then takes the SSSD from issuerInfo instead.
     */
    public CutoverInfo cutoverInfo;

    public String channelId;

    /**
     * May be null; reportScene then reloads it from preferences, falling back to "10".
     */
    public String virtualType;

    /**
     * When empty, cardVirtualization replaces it with the info id of the applied cutover; the
     * final value is what cardVirtualization returns.
     */
    public String cardToken;

    /**
     * When non-empty, it is sent in the consume request and the balance is not read from the card.
     */
    public String extraData;

    public IsoDep isoDep;

    public VirtualCardOperator(Context context, IssuerInfoItem issuerInfo, String virtualType, String channelId, String cardToken, IsoDep isoDep) {
        this.context = context;
        this.virtualType = virtualType;
        this.channelId = channelId;
        this.issuerInfo = issuerInfo;
        this.cardToken = cardToken;
        this.isoDep = isoDep;
    }

    /**
     * Outcome of addCardToTa as a flag plus a text; the private constructor limits creation to
     * VirtualCardOperator.
     */
    public static class AddCardResult {
        public boolean success;

        public String message;

        private AddCardResult() {
        }

        public String getMessage() {
            return this.message;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    /**
     * Each of the four caught WalletTaException subtypes becomes success=false, with a message
     * naming that subtype instead of a thrown exception; only a clean addCard yields success with
     * "success".
     */
    public final AddCardResult addCardToTa(TACardInfo taCardInfo) {
        AddCardResult result = new AddCardResult();
        try {
            WalletTaManager.getInstance(this.context).addCard(taCardInfo);
            result.setSuccess(true);
            result.setMessage("success");
        } catch (WalletTaException.WalletTaBadParammeterException e) {
            LogC.e(TAG, "VirtualCardOperator addCardToTa, WalletTaBadParammeterException");
            result.setSuccess(false);
            result.setMessage("VirtualCardOperator addCardToTa, WalletTaBadParammeterException");
        } catch (WalletTaException.WalletTaCardAlreadyExistException e2) {
            LogC.e(TAG, "VirtualCardOperator addCardToTa, WalletTaCardAlreadyExistException");
            result.setSuccess(false);
            result.setMessage("VirtualCardOperator addCardToTa, WalletTaCardAlreadyExistException");
        } catch (WalletTaException.WalletTaCardNumReachMaxException e3) {
            LogC.e(TAG, "VirtualCardOperator addCardToTa, WalletTaCardNumReachMaxException");
            result.setSuccess(false);
            result.setMessage("VirtualCardOperator addCardToTa, WalletTaCardNumReachMaxException");
        } catch (WalletTaException.WalletTaSystemErrorException e4) {
            LogC.e(TAG, "VirtualCardOperator addCardToTa, WalletTaSystemErrorException");
            LogC.e(TAG, "VirtualCardOperator addCardToTa, WalletTaSystemErrorException");
            result.setSuccess(false);
            result.setMessage("VirtualCardOperator addCardToTa, WalletTaSystemErrorException");
        }
        return result;
    }

    /**
     * Returns at once for issuers that IssuerInfoUtils.isCardTypeFive accepts, and does nothing
     * when the TA already holds a card for the CPLC id. Otherwise it adds the card and throws with
     * scene "Wallet_001004" when adding fails.
     */
    public final void addTempTaCard() throws TrafficCardOperateException {
        String errorMessage;
        if (IssuerInfoUtils.isCardTypeFive(this.issuerInfo)) {
            LogC.info(TAG, "digitalizing nol card");
            return;
        }
        // Only add a temporary card when the TA does not hold one yet
        if (WalletTaManager.getInstance(this.context).getCard(this.issuerInfo.getCplcId()) == null) {
            String cplcId = this.issuerInfo.getCplcId();
            String taSSN = this.issuerInfo.getTaSsn();
            String issuerId = this.issuerInfo.getIssuerId();
            String aid = this.issuerInfo.getAid();
            String tokenId = this.cardToken;
            // The cutover SSSD wins when the apply step ran in this operator; otherwise the issuer
            // record's SSSD is used.
            String sssd = this.cutoverInfo == null ? this.issuerInfo.getSssd() : this.cutoverInfo.getSssd();
            TACardInfo taCardInfo = TransportCommonUtil.createTaCardInfo(cplcId, taSSN, 11, issuerId, aid, tokenId, null, sssd);
            // Tags the TA card with the calling app's package, e.g. "pkg|" followed by the value
            // of getPackageName().
            taCardInfo.setExtraInfo("pkg|" + this.context.getPackageName());
            HianalyticsSceneInfo reportEventInfo = HianalyticsUtil.createSceneInfo("Wallet_001004", this.issuerInfo.getIssuerId(), 0);
            HianalyticsUtil.startScene(reportEventInfo);
            AddCardResult addCardResult = addCardToTa(taCardInfo);
            if (addCardResult.isSuccess()) {
                reportScene(reportEventInfo);
                return;
            }
            errorMessage = "VirtualCardOperator addTempTaCard, add temp ta card failed " + addCardResult.getMessage();
            LogC.e(TAG, errorMessage);
            throw new TrafficCardOperateException(1922, 1922, "1199", errorMessage, "Wallet_001004", reportEventInfo);
        }
    }

    /**
     * Requires issuerId, aid, cplcId and isoDep to be non-null, otherwise throws code 10 before
     * any server call. On success it returns the card token, which may be newly applied.
     */
    public String cardVirtualization() throws TrafficCardOperateException {
        LogC.info(TAG, "VirtualCardOperator cardVirtualization start");
        if (this.issuerInfo.getIssuerId() == null || this.issuerInfo.getAid() == null || this.issuerInfo.getCplcId() == null || this.isoDep == null) {
            LogC.e(TAG, "VirtualCardOperator cardVirtualization, param is null");
            throw new TrafficCardOperateException(10, 10, "2302", "VirtualCardOperator cardVirtualization, param is null", null);
        }
        // The CPLC read from the embedded secure element goes into both requests, next to the
        // issuer's stored CPLC id.
        String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        String appVer = ProductConfigUtil.getAppVersion();
        // Without a card token, apply for a virtual card first
        if (StringUtil.isEmpty(this.cardToken, true)) {
            HianalyticsSceneInfo reportEventInfo = HianalyticsUtil.createSceneInfo("Wallet_001002", this.issuerInfo.getIssuerId(), 0);
            HianalyticsUtil.startScene(reportEventInfo);
            BaseResponse applyResponse = SPIServiceFactory.getSPIService(this.context).applyVirtual(new ApplyVirtualRequest(this.issuerInfo.getIssuerId(), cplc, this.issuerInfo.getCplcId(), PhoneDeviceUtil.getDefaultPhoneModel(), appVer, this.channelId, this.virtualType, this.isoDep));
            int resultCode = applyResponse.getResultCode();
            // Assigned before the result check; the apply step succeeds only when the code is 0
            // and a cutover is present, so code 0 without cutover info still throws.
            this.cutoverInfo = applyResponse.getCutoverInfo();
            if (resultCode == 0 && this.cutoverInfo != null) {
                reportScene(reportEventInfo);
                // Persisted so that reportScene can recover the type if a later operator has none.
                TCRemovablePreferences.getInstance(this.context).putString("virtual_type", this.virtualType);
                this.cardToken = this.cutoverInfo.getInfoId();
                LogC.info(TAG, "VirtualCardOperator applyVirtualCard success.");
            } else {
                String str2 = "VirtualCardOperator applyVirtualCard failed. result : " + resultCode;
                LogC.errorDefault(TAG, str2);
                String internalCode = "2302";
                LogC.e(TAG, "VirtualCardOperator, code =" + resultCode);
                // The main error code comes from convertResultCode(resultCode, 1920), the raw
                // server code is kept as the second code, and the server description is appended
                // to the message.
                throw new TrafficCardOperateException(TrafficCardBaseDistinctUtil.getInstance().convertResultCode(resultCode, 1920), resultCode, internalCode, str2 + ",msg:" + applyResponse.getResultDesc(), "Wallet_001002", reportEventInfo, applyResponse.getErrorInfo());
            }
        }
        HianalyticsSceneInfo reportEventInfo = HianalyticsUtil.createSceneInfo("Wallet_001003", this.issuerInfo.getIssuerId(), 0);
        HianalyticsUtil.startScene(reportEventInfo);
        // The balance is only sent when no extra data is set
        String balance = TextUtils.isEmpty(this.extraData) ? String.valueOf(getBalance()) : null;
        VirtualConsumeRequest request = new VirtualConsumeRequest(this.issuerInfo.getIssuerId(), cplc, this.issuerInfo.getCplcId(), PhoneDeviceUtil.getDefaultPhoneModel(), appVer, this.cardToken, balance, this.isoDep);
        request.setExtraData(this.extraData);
        BaseResponse consumeResponse = SPIServiceFactory.getSPIService(this.context).virtualConsume(request);
        int resultCode2 = consumeResponse.getResultCode();
        if (resultCode2 == 0) {
            reportScene(reportEventInfo);
            LogC.info(TAG, "VirtualCardOperator virtualConsumeCard success.");
            // Runs only after a successful consume; a failure here still throws, even though the
            // server side has already consumed.
            addTempTaCard();
            return this.cardToken;
        }
        String str3 = "VirtualCardOperator virtualConsumeCard failed. result : " + resultCode2;
        LogC.errorDefault(TAG, str3);
        String internalCode2 = "2303";
        LogC.e(TAG, "VirtualCardOperator, code =" + resultCode2);
        // Mirrors the apply failure, with 1921 passed to convertResultCode and the scene
        // "Wallet_001003".
        throw new TrafficCardOperateException(TrafficCardBaseDistinctUtil.getInstance().convertResultCode(resultCode2, 1921), resultCode2, internalCode2, str3 + ",msg:" + consumeResponse.getResultDesc(), "Wallet_001003", reportEventInfo, consumeResponse.getErrorInfo());
    }

    /**
     * Reads the card info for the issuer's AID with mode 2 over isoDep and returns its balance
     * field.
     */
    public final int getBalance() throws TrafficCardOperateException {
        CardInfo info = AppletInfoApiFactory.getInstance(this.context).readCardInfo(this.issuerInfo.getAid(), 2, this.isoDep).getData();
        if (info != null) {
            return info.getBalance();
        }
        LogC.errorDefault(TAG, "VirtualCardOperator, getBalance failed. cardInfo is null.");
        throw new TrafficCardOperateException(1923, 1923, "2303", "VirtualCardOperator, getBalance failed. cardInfo is null.", null, null, null);
    }

    /**
     * Has the side effect of filling this.virtualType from preferences when it is null. Types
     * other than "10" and "11" are reported with a null card type, and the result is always
     * reported as "0".
     */
    public final void reportScene(HianalyticsSceneInfo hianalyticsSceneInfo) {
        if (this.virtualType == null) {
            this.virtualType = TCRemovablePreferences.getInstance(this.context).getString("virtual_type", "10");
        }
        // Virtual type "10" is reported as "2", "11" as "3"
        String str;
        if ("10".equals(this.virtualType)) {
            str = "2";
        } else if ("11".equals(this.virtualType)) {
            str = "3";
        } else {
            str = null;
        }
        hianalyticsSceneInfo.setVirtualCardType(str);
        HianalyticsUtil.reportResult(hianalyticsSceneInfo, "0", 0, null, null, null);
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
