/*
 * Answers a caller app's getCardList request with the status of each card the caller may see.
 * getCardLists checks the caller and fetches its authorized issuer IDs. When there are any, it
 * calls loadIssuerInfo, which posts a cache read to the handler and blocks until that task fills
 * issuerInfoMap. buildCardStatusJson then looks up each issuer's card through WalletTaManager and
 * adds one JSON entry per issuer found in the map. issuerInfoMap and issuerLoadResult are instance
 * state shared by the posted task and the waiting thread, guarded by the class-wide LOCK.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.doaction;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCardStatusOperator extends TransitActionBaseOperator {
    public static final String VALUE_ONE = "1";
    public static final String VALUE_ZERO = "0";
    public static final String METHOD_GET_CARD_LIST = "getCardList";
    public static final String KEY_ISSUER_ID = "issuerID";
    public static final String KEY_STATUS = "status";
    public static final String KEY_AID = "aid";
    public static final String KEY_CARD_NO = "cardNo";
    public static final String KEY_LOGIC_CARD_NO = "logicCardNo";
    /**
     * Status reported when no card comes back for the issuer's wallet ID, or when the card found
     * belongs to another issuer.
     */
    public static final String VALUE_UNKNOWN_STATUS = "-1";
    public static final String KEY_IS_OWNER = "isOwner";
    public static final String TAG = "GetCardStatusOperator";
    /**
     * Zero-length array used only as a monitor; being static, it is shared by all instances of
     * this operator.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Issuer ID to issuer info, written by the task posted in loadIssuerInfo; it may be null, and
     * buildCardStatusJson then replaces it with an empty map.
     */
    public Map<String, IssuerInfoItem> issuerInfoMap;
    /**
     * -1 while the posted load is pending and 0 once it has run; getCardLists also stores 10001
     * here when the app or SP ID is missing.
     */
    public int issuerLoadResult;

    public GetCardStatusOperator(
            Context appContext, Handler mainHandler) {
        super(appContext, mainHandler);
    }

    /**
     * Resolves the card owner's package and compares it with pkgName. An owner longer than the
     * "pkg|" prefix yields the rest, e.g. "pkg|com.example.app" gives "com.example.app"; any other
     * owner, including empty or a bare "pkg|", falls back to this app's own package.
     */
    public final boolean isPackageOwner(String pkgName, String walletOwner) {
        String packageName = this.context.getPackageName();
        if (!TextUtils.isEmpty(walletOwner) && walletOwner.startsWith("pkg|")
                && walletOwner.length() > 4) {

            packageName = walletOwner.substring(4);
        }
        return packageName.equals(pkgName);
    }

    public final void loadIssuerInfo() {
        LogC.debug(TAG, "loadIssuerInfo start");
        // Reset before posting, so the wait loop below cannot take an earlier call's result as
        // done.
        issuerLoadResult = -1;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    // Runs on the handler's thread; a null cache result is logged as size 0 and
                    // still counts as finished.
                    issuerInfoMap = Router.getCardAndIssuerInfoCache(context).getCacheIssuerInfos();
                    LogC.info(TAG, "loadCacheIssuerInfo: "
                            + ((issuerInfoMap == null) ? 0 : issuerInfoMap
                            .size()));
                    issuerLoadResult = 0;
                    LOCK.notifyAll();
                }
            }
        });
        // Wait until the posted task has loaded the cached issuer info.
        synchronized (LOCK) {
            try {
                // The flag is checked before each wait, so a result published before this block is
                // entered is not missed; each wait lasts at most 12 seconds, then the flag is
                // checked again.
                while (issuerLoadResult == -1) {
                    LOCK.wait(12000L);
                }
            } catch (InterruptedException e) {
                // On interrupt the loop is left and the method returns with whatever issuerInfoMap
                // holds at that moment.
                LogC.e(TAG, "loadIssuerInfo interupted");
            }
        }
        LogC.debug(TAG, "loadIssuerInfo end");
    }

    /**
     * Starts from a result of 0 and adds one entry per authorized issuer found in issuerInfoMap;
     * issuers absent from the map are only logged. The "data" key is added only when at least one
     * entry exists, so a caller with no matching issuers gets the bare result.
     */
    public final String buildCardStatusJson(List<String> authIssuers, String appId) {
        JSONArray dataArr = new JSONArray();
        JSONObject jsonObj = buildResultJson(0);
        if (issuerInfoMap == null) {
            LogC.info(TAG, "not get issuers");
            issuerInfoMap = new LinkedHashMap<String, IssuerInfoItem>(0);
        }
        try {

            for (String issuerId : authIssuers) {
                IssuerInfoItem item = issuerInfoMap.get(issuerId);
                if (null == item) {
                    LogC.info(TAG, "not get issuerId: " + issuerId);
                } else {
                    JSONObject dataObj = new JSONObject();
                    dataObj.put(KEY_ISSUER_ID, issuerId);

                    // The card is fetched by the issuer's wallet ID, so its issuer is compared
                    // with issuerId again before any status is reported.
                    TACardInfo cardInfo = WalletTaManager.getInstance(this.context)
                            .queryCardByWalletId(item.getWalletId());
                    if (cardInfo == null
                            || !TextUtils.equals(cardInfo.getIssuerId(), issuerId)) {
                        dataObj.put(KEY_STATUS, VALUE_UNKNOWN_STATUS);
                    } else {
                        // Any status in the status group is reported as "0"; any other status is
                        // reported as its own value. Both cases carry the card's AID.
                        if (CardControlUtil.isInStatusGroup(cardInfo.getCardStatus())
                                && cardInfo.getIssuerId().equals(issuerId)) {
                            dataObj.put(KEY_STATUS, VALUE_ZERO);
                            dataObj.put(KEY_AID, cardInfo.getAid());
                        } else if (TextUtils.equals(issuerId, cardInfo
                                .getIssuerId())) {
                            dataObj.put(KEY_STATUS, cardInfo.getCardStatus());
                            dataObj.put(KEY_AID, cardInfo.getAid());
                        }

                        // Only a card with status 2 exposes its card number and logical card
                        // number.
                        if (cardInfo.getCardStatus() == 2) {
                            dataObj.put(KEY_CARD_NO, cardInfo.getCardNumber());
                            dataObj.put(KEY_LOGIC_CARD_NO, cardInfo.getLogicCardNumber());
                        }

                        dataObj.put(KEY_IS_OWNER,
                                isPackageOwner(appId, cardInfo.getOwner()));
                    }

                    dataArr.put(dataObj);
                }
            }

            if (dataArr.length() > 0) {
                jsonObj.put("data", dataArr);
            }
        } catch (JSONException e) {
            LogC.info(TAG, "parseString error");
        }
        LogC.debug(TAG, "jsonObj： " + jsonObj.toString());
        return jsonObj.toString();
    }

    @Override
    public String runAction(String pkg, Map<String, String> params) {
        return getCardLists(pkg, params);
    }

    /**
     * Checks run in order and the first failure returns: an empty app or SP ID, or one that
     * differs from the ID registered for the caller package, gives 10001. A failed signature check
     * returns that check's own code.
     */
    public final String getCardLists(String thirdPackage, Map<String, String> params) {
        String appOrSpId = CommonUtil.getAppOrSpId(params);

        if (StringUtil.isEmpty(appOrSpId, true)) {
            LogC.e(TAG, "getCardLists params has null");
            this.issuerLoadResult = 10001;
            return buildResultJson(this.issuerLoadResult).toString();
        }

        CheckHwNFCOpenApiUtil hwNFCOpenApiUtil = CheckHwNFCOpenApiUtil
                .getInstance(this.context);
        String talknfcAppId = hwNFCOpenApiUtil.getAppId(thirdPackage);
        if (StringUtil.isEmpty(talknfcAppId, true)
                || !appOrSpId.equals(talknfcAppId)) {
            LogC.e(TAG,
                    "getCardLists appId is not match with the caller's packageName");
            return buildResultJson(10001).toString();
        }

        int checkResult = CheckHwNFCOpenApiUtil.getInstance(this.context)
                .checkPkgSign(thirdPackage);
        if (checkResult != 0) {
            LogC.e(TAG, "getCardLists checkPkgSign failed");
            return buildResultJson(checkResult).toString();
        }

        List<String> authIssuers = CheckHwNFCOpenApiUtil.getInstance(this.context)
                .getAuthIssuers(thirdPackage);
        // The cache is read only when there are issuers to look up; otherwise the map may stay
        // null and becomes empty in buildCardStatusJson.
        if (!authIssuers.isEmpty()) {
            loadIssuerInfo();
        }
        // The caller package is what isOwner is compared against for each card.
        return buildCardStatusJson(authIssuers, thirdPackage);
    }
}
