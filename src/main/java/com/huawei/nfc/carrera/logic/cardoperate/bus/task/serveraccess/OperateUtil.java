/*
 * Static helpers used by bus-card server tasks: per-issuer switches read from stored issuer
 * extras, a request change for issuer upgrades during transfer, a routine that sends configured
 * APDUs to the secure element for openFelicaCard, a server query that decides whether a recharge
 * order is finished, and a step that writes a logic number and holder name into the wallet TA. No
 * method keeps state between calls; each reads what it needs from the database, preferences, the
 * secure element or the server when it is called. openFelicaCard uses toApduCommands to turn
 * configured beans into indexed commands before it runs them.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.felica.FelicaApduBean;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.felica.FelicaBean;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCplcUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateUtil {
    // Result codes of openFelicaCard
    public static final int RESULT_FAILED = 1;
    /**
     * Returned whenever openFelicaCard sends nothing to the chip: bad arguments, a missing, empty
     * or unparseable "enableFelica" config, or no entry whose chip matches the CPLC.
     */
    public static final int RESULT_SKIPPED = 2;
    public static final int RESULT_SUCCESS = 0;
    public static final String TAG = "OperateUtil";

    /**
     * Builds one ApduCommand per bean in list order, with a zero-based index and the bean's check
     * code kept as the expected response; for beans A and B the commands get indexes 0 and 1. A
     * null list throws on size(), and an empty one yields an empty list.
     */
    public static List<ApduCommand> toApduCommands(List<FelicaApduBean> apdus) {
        List<ApduCommand> apduCommands = new ArrayList();
        for (int i = 0; i < apdus.size(); i++) {
            ApduCommand apduCommand = new ApduCommand();
            apduCommand.setIndex(i);
            apduCommand.setApdu(apdus.get(i).getApdu());
            apduCommand.setCheckCode(apdus.get(i).getCheckCode());
            apduCommands.add(apduCommand);
        }
        return apduCommands;
    }

    /**
     * Defaults to true; only the first stored "needInvokeCreateSSD" extra is read, and only its
     * exact value "false" turns the step off, so "FALSE" or an empty value still returns true.
     */
    public static boolean isNeedInvokeCreateSSD(Context context, String issuerId) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras = WalletCardInfoDBManager.getInstance(context).getIssuerExtraList(issuerId, "needInvokeCreateSSD");
        boolean needInvokeCreateSSD = true;
        if (issuerExtras == null || issuerExtras.isEmpty()) {
            return true;
        }
        if ("false".equals(issuerExtras.get(0).getValue())) {
            needInvokeCreateSSD = false;
        }
        return needInvokeCreateSSD;
    }

    /**
     * Each of these four checks passes the issuer and its own switch key to
     * BusCardCommonUtil.getIssuerSwitch and returns that result unchanged.
     */
    public static boolean isTransferOutIgnoreBalance(String issuerId) {
        return BusCardCommonUtil.getIssuerSwitch(issuerId, "transferOutIgnoreBalance");
    }

    public static boolean isBrokenCardDeleteDialog(String issuerId) {
        return BusCardCommonUtil.getIssuerSwitch(issuerId, "brokenCardDeleteDialog");
    }

    public static boolean isRefundInDelete(String issuerId) {
        return BusCardCommonUtil.getIssuerSwitch(issuerId, "refundInDelete");
    }

    public static boolean isBackupLocalConditionCheck(String issuerId) {
        return BusCardCommonUtil.getIssuerSwitch(issuerId, "backupLocalConditionCheck");
    }

    /**
     * Only for transfers: writes {"upgrade": newIssuerId} as JSON into the request's seid field,
     * replacing what was there. A null request or info is logged and the request is left
     * untouched.
     */
    public static void setUpgradeIssuerInfo(Context context, BaseRequest request, IssuerInfoItem info, boolean isTransfer) {
        if (request == null || info == null) {
            LogC.error(TAG, "request or info is null");
            return;
        }
        // The version-specific "upgradeCfg" map wins over the stored item: when a map comes back
        // its "newIssuerId" entry is used even if absent, and info.getNewIssuerId() is used only
        // when there is no map.
        Map<String, String> map = BusCardCommonUtil.getCfgValuesFromIssuerExtra(context, info.getIssuerId(), "upgradeCfg", PackageUtil.getVersionCode(context));
        String newIssuer = map != null ? map.get("newIssuerId") : info.getNewIssuerId();
        if (!isTransfer) {
            LogC.info(TAG, "is  transfering not upgrading");
            return;
        }
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject();
            // With newIssuer "B" the seid becomes {"upgrade":"B"}; a null newIssuer makes org.json
            // drop the key, leaving {}.
            jSONObject.put("upgrade", newIssuer);
        } catch (JSONException e) {
            LogC.error(TAG, "getUpgradeIssuerIdStr, JSONException");
        }
        if (jSONObject != null) {
            request.setSeid(jSONObject.toString());
        }
    }

    /**
     * Returns the RESULT_* codes as literals: 2 for skipped, 1 for failed, 0 for success.
     */
    public static int openFelicaCard(Context context, String issuerId) {
        LogC.info(TAG, "openFelica start");
        if (context == null || TextUtils.isEmpty(issuerId)) {
            LogC.info(TAG, "openFelica fail as context or issuerId invalid");
            return 2;
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras = WalletCardInfoDBManager.getInstance(context).getIssuerExtraList(issuerId, "enableFelica");
        if (issuerExtras == null || issuerExtras.isEmpty()) {
            LogC.info(TAG, "openFelica dont config");
            return 2;
        }
        String felicaConfig = issuerExtras.get(0).getValue();
        if (TextUtils.isEmpty(felicaConfig)) {
            LogC.info(TAG, "openFelica felicaConfig is empty");
            return 2;
        }
        Gson gson = new Gson();
        List<FelicaBean> felicaBeans = null;
        try {
            // The "enableFelica" value must be a JSON array of FelicaBean objects; malformed JSON
            // counts as skipped, not failed.
            felicaBeans = gson.fromJson(felicaConfig, new TypeToken<List<FelicaBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "openFelica felicaConfig syntax is not right");
            return 2;
        }
        if (felicaBeans == null || felicaBeans.isEmpty()) {
            LogC.info(TAG, "openFelica felicaBeans is empty");
            return 2;
        }
        // The chip's CPLC, read through getAppVersion, is matched against each bean's chip type to
        // pick the commands meant for this hardware.
        String cplc = ESEApiFactory.getEseApi(context).getAppVersion();
        IAPDUService iApduService = OmaApduManager.getInstance(context);
        ChannelID channelID = new ChannelID();
        // All commands go out on one fixed channel, type 1 at index 0.
        channelID.setChannelType(1);
        channelID.setChannelIndex(0);
        // Only the first bean whose chip matches is run; later beans are never tried, even when
        // that run fails.
        for (FelicaBean felicaBean : felicaBeans) {
            String chipType = felicaBean.getChip();
            LogC.info(TAG, "openFelica felicaBean chipType is " + chipType);
            if (TransportCplcUtil.matchesCplcCode(cplc, chipType)) {
                List<ApduCommand> apduCommandList = toApduCommands(felicaBean.getApdus());
                iApduService.executeApduList(apduCommandList, channelID);
                // A command passes only when the response it carries after executeApduList equals
                // its check code exactly, and TextUtils.equals also treats null with null as
                // equal; the first mismatch returns 1 and later responses are not checked.
                for (ApduCommand apduCommand : apduCommandList) {
                    LogC.info(TAG, "openFelica apduCommand result is " + apduCommand.getResponseApdu());
                    if (!TextUtils.equals(apduCommand.getCheckCode(), apduCommand.getResponseApdu())) {
                        return 1;
                    }
                }
                LogC.info(TAG, "openFelic success");
                return 0;
            }
            LogC.info(TAG, "openFelica apduCommand is not right chipType");
        }
        LogC.info(TAG, "openFelic the cplc dont need openfelic");
        return 2;
    }

    /**
     * Queries the server for the card's orders and returns true only when the call gives result
     * code 0 and at least one order has product id "902"; blank arguments, a non-zero code or an
     * empty order list all give false.
     */
    public static boolean checkRechargeOrderFinish(Context context, String sourceChannel, String logicNo, String aid) {
        if (StringUtil.isEmpty(sourceChannel) || StringUtil.isEmpty(logicNo) || StringUtil.isEmpty(aid)) {
            LogC.info(TAG, "checkRechargeOrderFinish parameter null");
            return false;
        }
        String cplc = ESEInfoManager.getInstance(context).queryCplc();
        // The request names the card by aid, the eSE CPLC and logicNo, and the device by phone
        // model and product version; the account name, UDID token and terminal type "1" are set on
        // it next.
        QueryOrderRequest request = new QueryOrderRequest(aid, cplc, logicNo, PhoneDeviceUtil.getDefaultPhoneModel(), ProductConfigUtil.getProductVersion());
        request.setTransactionId(NFCAccountManager.getAccountName2());
        request.setSourceChannel(sourceChannel);
        request.setRequestToken(PhoneDeviceUtil.getUdidValue(context));
        request.setTerminalType("1");
        QueryOrderResponse response = SPIServiceFactory.getServerAccessService(context).queryOrder(request);
        if (response.getResultCode() != 0) {
            LogC.error(TAG, " checkRechargeOrderFinish, failed, resultCode=" + response.getResultCode());
            return false;
        } else if (ListUtils.isEmpty(response.getOrders())) {
            LogC.info(TAG, " checkRechargeOrderFinish, orderList is null");
            return false;
        } else {
            for (QueryOrder order : response.getOrders()) {
                if ("902".equals(order.getProductId())) {
                    LogC.info(TAG, " checkRechargeOrderFinish, status is finish");
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Acts only when logicNo is non-empty and IssuerInfoUtils.isCardTypeThree accepts the issuer:
     * it stores logicNo against the issuer's aid through changeCardPin, then copies a pending
     * holder name from preferences into the TA card info.
     */
    public static void saveOctopusInfo(Context context, IssuerInfoItem issuerInfo, String logicNo) {
        LogC.info(TAG, "saveInfoForOctopus start");
        if (TextUtils.isEmpty(logicNo)) {
            LogC.info(TAG, "saveInfoForOctopus logicNo is empty");
        } else if (IssuerInfoUtils.isCardTypeThree(issuerInfo)) {
            String issuerId = issuerInfo.getAid();
            try {
                WalletTaManager.getOrInitInstance(context).changeCardPin(issuerId, logicNo);
                LogC.info(TAG, "personalizeApplet saveLogicNumForOctopus update success");
                // The holder name waits under "BusCard_Holder_Name" and is removed only after the
                // TA card is found and the update call returns, so when no card is found the name
                // stays for a later attempt.
                String cardHolderName = UserCenterPreferences.getInstance(context).getString("BusCard_Holder_Name", "");
                LogC.info(TAG, "saveInfoForOctopus saveCardHoldername start");
                if (!TextUtils.isEmpty(cardHolderName)) {
                    TACardInfo role = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(issuerId);
                    if (role != null) {
                        role.setCardHolderName(cardHolderName);
                        new ServiceSecurityOperator(context, role).updateTaToAvailableWithTaInfo();
                        UserCenterPreferences.getInstance(context).remove("BusCard_Holder_Name");
                        LogC.info(TAG, "saveInfoForOctopus saveCardHoldername success");
                    }
                }
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.errorWithFlagRaw(TAG, "saveInfoForOctopus WalletTaException.WalletTaCardNotExistException", false);
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.errorWithFlagRaw(TAG, "saveInfoForOctopus WalletTaException.WalletTaSystemErrorException", false);
            }
        } else {
            LogC.info(TAG, "saveInfoForOctopus is not octopus");
        }
    }
}
