/*
 * Builds a payment signature request, sends it to the server and reports the outcome to a Handler.
 * submitVerifyAndPaySign queues cupVerifyAndPaySign on a thread pool. That method fills the
 * request from the sign scene, the device kind and, outside scene "1", the stored card, adds the
 * client pass signed from paramStr and verifyType, and calls SignContractServer.paySign. The
 * caller learns the result only by message: successWhat with the response on return code 0,
 * failWhat otherwise. The message object is never null, because a missing response is replaced by
 * a synthetic one.
 */
package com.huawei.wallet.bankcard.signcontract.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.aidlservice.constant.CupAidlServiceConstant;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.pay.util.FingerUtil;
import com.huawei.wallet.bankcard.signcontract.model.request.OnlinePayPaySignRequest;
import com.huawei.wallet.bankcard.signcontract.model.response.OnlinePayPaySignResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class OnlinePaySignTask {
    public static final String TAG = "OnlinePaySignTask";
    public Handler handler;
    /**
     * The what values used for the outgoing message on success and on failure.
     */
    public int successWhat;
    public int failWhat;
    public Context context;

    public OnlinePaySignTask(Context context, Handler handler, int success, int fail) {
        this.context = context;
        this.handler = handler;
        this.successWhat = success;
        this.failWhat = fail;
    }

    /**
     * Returns at once and runs cupVerifyAndPaySign on a pool thread, passing the arguments in that
     * method's own order; results arrive only through the Handler.
     */
    public void submitVerifyAndPaySign(final String paramStr, final String tn, final String mPanId, final int verifyType,
                                       final String signScene) {
        ThreadPoolFactory.executeByType(10010, "OnlinePaySignTask", "cupVerifyAndPaySign",
                () -> cupVerifyAndPaySign(signScene, mPanId, tn, verifyType, paramStr));
    }

    /**
     * Blocking, since it makes a network call; the Handler receives exactly one message per call,
     * success or failure.
     */
    public final void cupVerifyAndPaySign(String signScene, String mPanId, String tn, int verifyType, String paramStr) {
        LogC.info(TAG, "cupVerifyAndPaySign start, scene:" + signScene);
        OnlinePayPaySignRequest onlinePayPaySignRequest = new OnlinePayPaySignRequest();
        BaseCardInfo baseCardInfo = null;
        String cardAlias = "";
        // Scene "1" goes to the server as "01" and uses mPanId itself as the card alias with no
        // local card lookup, so baseCardInfo stays null on this path.
        if (TextUtils.equals(signScene, "1")) {
            onlinePayPaySignRequest.setSignScene("01");
            boolean deviceUnsupported = CommonUtil.isDeviceUnsupported();
            // Unsupported devices fill the CPLC field from ESEInfoManager; all other devices send
            // a device ID and device type name instead.
            if (deviceUnsupported) {
                onlinePayPaySignRequest.setCplc(ESEInfoManager.getInstance(context).getAppVersion());
            } else {
                onlinePayPaySignRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
                onlinePayPaySignRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
            }
            cardAlias = mPanId;
        } else {
            // Other scenes are sent unchanged and need the stored card: mPanId is looked up as a
            // wallet ID on unsupported devices and as an AID otherwise.
            onlinePayPaySignRequest.setSignScene(signScene);
            BankCardInfoOperateAPI bankCardInfoOperateAPI = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context);
            boolean deviceUnsupported = CommonUtil.isDeviceUnsupported();
            if (deviceUnsupported) {
                baseCardInfo = bankCardInfoOperateAPI.queryCardByWalletId(mPanId);
                onlinePayPaySignRequest.setCplc(ESEInfoManager.getInstance(context).getAppVersion());
            } else {
                baseCardInfo = bankCardInfoOperateAPI.queryCardByAid(mPanId);
                onlinePayPaySignRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
                onlinePayPaySignRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
            }
            // A found card adds the last four digits of its description, the issuer ID and a card
            // reference. A card that is not found leaves these unset and cardAlias empty.
            if (baseCardInfo != null) {
                onlinePayPaySignRequest.setCardnoToShow(CardNumUtil.getLastFourDigits(baseCardInfo.getCardDesc()));
                onlinePayPaySignRequest.setIssuerId(baseCardInfo.getBankIssuerId());
                boolean deviceUnsupported1 = CommonUtil.isDeviceUnsupported();
                if (deviceUnsupported1) {
                    onlinePayPaySignRequest.setCardRefId(baseCardInfo.getReferenceId());
                } else {
                    // On supported devices the card must be a DBBankCardInfo, or this cast throws
                    // ClassCastException.
                    onlinePayPaySignRequest.setCardRefId(((DBBankCardInfo) baseCardInfo).getCardRefId());
                }
                cardAlias = baseCardInfo.getCardAlias();
            } else {
                LogC.error(TAG, "cupVerifyAndPaySign baseCardInfo is null");
            }
        }
        onlinePayPaySignRequest.setTn(tn);
        // verifyType selects both the pass type code and how FingerUtil signs paramStr.
        String mapCode = FingerUtil.getTypeByCode(verifyType);
        String sign = FingerUtil.buildSignDataByCode(paramStr, verifyType);
        onlinePayPaySignRequest.setClientPass(sign);
        onlinePayPaySignRequest.setClientPassType(mapCode);
        // Verify types missing from CALLER_STATUS_MAP map to 10. For example, an unmapped type with tn
        // "T1" and alias "A" gives sign content "T1|A|10".
        int formatStr = CupAidlServiceConstant.VerifyConstant.CALLER_STATUS_MAP.getOrDefault(verifyType, 10);
        // With no card and an empty alias there is no sign content to build, so the server gets
        // empty content plus mPanId and the verify mode, for example "10" for an unmapped type. In
        // scene "1" this depends only on mPanId, because baseCardInfo is always null there.
        if (baseCardInfo == null && StringUtil.isEmpty(cardAlias, true)) {
            onlinePayPaySignRequest.setSignContent("");
            onlinePayPaySignRequest.setmPanId(mPanId);
            onlinePayPaySignRequest.setVrfMode(String.valueOf(formatStr));
        } else {
            onlinePayPaySignRequest.setSignContent(tn + "|" + cardAlias + "|" + formatStr);
        }
        SignContractServer signContractServer = new SignContractServer(context);
        OnlinePayPaySignResponse onlinePayPaySignResponse = signContractServer.paySign(onlinePayPaySignRequest);
        // -99 marks a missing response. A synthetic response carrying it is created so that the
        // fail message still has an object with a description.
        int retCode = -99;
        if (onlinePayPaySignResponse != null) {
            retCode = onlinePayPaySignResponse.returnCode;
        } else {
            onlinePayPaySignResponse = new OnlinePayPaySignResponse();
            onlinePayPaySignResponse.setReturnCode(retCode);
            onlinePayPaySignResponse.setResultDesc(" response is null ,unknown error.");
        }
        LogC.info(TAG, "cupVerifyAndPaySign end returnCode is " + retCode);
        if (retCode == 0) {
            // fall back to a default index when the server returns none
            String unionPayIndex = onlinePayPaySignResponse.getUnionPayIndex();
            // An index of "0" is replaced the same way as an empty one.
            if (TextUtils.isEmpty(unionPayIndex) || TextUtils.equals(unionPayIndex, "0")) {
                onlinePayPaySignResponse.setUnionPayIndex("73301166470");
            }
            // The response travels as msg.obj; the Handler processes it on its own looper thread.
            handler.sendMessage(handler.obtainMessage(successWhat, onlinePayPaySignResponse));
        } else {
            handler.sendMessage(handler.obtainMessage(failWhat, onlinePayPaySignResponse));
        }
    }
}
