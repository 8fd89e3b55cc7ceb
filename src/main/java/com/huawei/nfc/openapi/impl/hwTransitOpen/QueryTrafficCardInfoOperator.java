/*
 * Answers a caller app's request for a transit card's data and returns the outcome as a JSON
 * string built by parseResult. queryTrafficCardInfo drives the flow. First, checkQueryCondition
 * runs the agreement, account, API rule, NFC and card status checks, and stores the requested
 * flags and the TA card in fields. Next, the caller's package is compared with the package
 * recorded in the card's fpanDigest, for permission and for binding. The binding check and the
 * card read are posted to the handler, and the calling thread blocks on the static LOCK until the
 * posted work moves resultCode off -1; the calling thread then reads cardInfo, the record lists
 * and errorStatusWord from the fields.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.huawei.nfc.carrera.logic.appletcardinfo.AppletInfoApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.openapi.impl.util.ReadCardEnrollUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTrafficCardInfoOperator extends TransitOpenBase {
    public static final int BIT_1 = 1;
    public static final int BIT_128 = 128;
    public static final int BIT_16 = 16;
    public static final int BIT_2 = 2;
    public static final int BIT_256 = 256;
    public static final int BIT_4 = 4;
    public static final int BIT_8 = 8;
    /**
     * The dataType value that means every kind of data; getCardInfoFlags maps it to 512, and both
     * record flag methods return 0 for it.
     */
    public static final int DATA_TYPE_ALL = 255;
    /**
     * Literal JSON fragments that are matched and swapped in the serialized reply text; they match
     * only because JSONObject.toString writes no space after the colon.
     */
    public static final String DEFAULT_FALSE_JSON = "\"isDefault\":false";
    public static final String DEFAULT_TRUE_JSON = "\"isDefault\":true";
    /**
     * Returned by getRecordFlags and getTimesRecordFlags when a record kind is asked for;
     * queryOfflineTrafficCardInfo reads those records for any nonzero value.
     */
    public static final int INVALID_FLAGS = -2;
    /**
     * Static monitor shared by every instance: the posted work notifies on it and the calling
     * thread waits on it. Since notifyAll also wakes waiters from other instances, each waiter
     * rechecks its own resultCode in a loop.
     */
    public static final byte[] LOCK = new byte[0];
    public static final String QUERY_PERMISSION = "com.huawei.wallet.permission.QUERY_TRAFFIC_CARD_INFO";
    /**
     * Value of resultCode while posted work has not finished; the wait loops keep waiting while it
     * holds.
     */
    public static final int STATUS_PENDING = -1;
    public static final String TAG = "QueryTrafficCardInfoOperator";
    /**
     * Matches the 12000 ms passed to each LOCK.wait; a wait that times out only rechecks
     * resultCode and waits again.
     */
    public static final int TIMEOUT_MS = 12000;
    /**
     * Card data read by queryOfflineTrafficCardInfo on the handler thread; null until a read
     * succeeds.
     */
    public CardInfo cardInfo;
    public Context context;
    /**
     * extraFlags, queryFlags and restrictFlags are set by checkQueryCondition from dataType and
     * are later passed to executeQueryInfo as the times-record, card-data and transaction-record
     * flags.
     */
    public int extraFlags;
    public final Handler handler;
    /**
     * Copied from the TA card in checkQueryCondition; parseResult writes it only when the code is
     * 0.
     */
    public boolean isDefault = false;
    public IssuerInfoItem issuerInfo;
    /**
     * Set for each query from the card product; it decides both whether bit 16 is read and whether
     * setCardInfoData writes metroStatus.
     */
    public boolean metroEnabled = false;
    public int queryFlags;
    public String errorStatusWord;
    /**
     * -1 while pending, 0 on success, otherwise an error code; 10299 marks a failed step on the
     * handler thread.
     */
    public int resultCode;
    public int restrictFlags;
    /**
     * Set by checkQueryCondition; queryTrafficCardInfo reads its fpanDigest and aid, so that check
     * must run first.
     */
    public TACardInfo taCardInfo;
    /**
     * These start empty, but convertRecords can replace them with null when no records come back;
     * parseResult then writes empty arrays.
     */
    public List<RecordInfo> timesRecords = new ArrayList();
    public List<RecordInfo> transRecords = new ArrayList();

    public QueryTrafficCardInfoOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Runs the checks in a fixed order and returns the JSON for the first one that fails, or null
     * when all pass. The agreement test fails with 10011 only if the license agreement or the
     * stored agreement country is missing and AcceptAgreementOperator also reports no acceptance.
     * After that come the account check, the API rule with 4, the issuer version (10402), NFC
     * being on (10003) and a non-blank issuerId (10001).
     */
    public final String checkBaseCondition(String callerPkg, String issuerId, int dataType) {
        if (!LicenseCommonUtil.isAcceptAgreement() || TextUtils.isEmpty(
                UserCenterPreferences.getInstance(this.context).getString("is_accept_agreement_country", ""))) {
            if (!AcceptAgreementOperator.getInstance(this.context).isAgreementAccepted()) {
                return parseResult(10011, null, null, null);
            }
        }
        int errorCode = checkAccountInfo(this.context);
        if (errorCode != 0) {
            return parseResult(errorCode, null, null, null);
        }
        errorCode = CheckHwNFCOpenApiUtil.getInstance(this.context).checkApiRule(callerPkg, issuerId, 4);
        if (errorCode != 0) {
            return parseResult(errorCode, null, null, null);
        } else if (CheckHwNFCOpenApiUtil.getInstance(this.context).isIssuerVersionOk(callerPkg, issuerId)) {
            if (NfcUtil.isNfcEnabled(this.context)) {
                LogC.info(TAG, "QueryTrafficCardInfoOperator queryTrafficCard dataType:" + dataType);
                // The issuer id is checked last, so a blank id with NFC off reports 10003, not
                // 10001.
                if (!StringUtil.isEmpty(issuerId, true)) {
                    return null;
                }
                LogC.e(TAG, "QueryTrafficCardInfoOperator queryTrafficCard, param invalid");
                return parseResult(10001, null, null, null);
            }
            return parseResult(10003, null, null, null);
        } else {
            return parseResult(10402, null, null, null);
        }
    }

    /**
     * Reads the card and its records, publishes the outcome through the fields, and ends every
     * path by setting resultCode and calling LOCK.notifyAll. notifyAll needs the monitor, so this
     * method must run while LOCK is held, as executeQueryInfo arranges. A failed step sets 10299
     * and returns, skipping the later reads; only a failed card read keeps its error message in
     * errorStatusWord.
     */
    public void queryOfflineTrafficCardInfo(String issuerId, int dataFlags, int flags, int timesFlags) {
        this.issuerInfo = Router.getInstance(this.context).getIssuerInfo(issuerId);
        if (this.issuerInfo == null) {
            LogC.warn(TAG, "queryOfflineTrafficCardInfo run failed. issuer info dose not exist. issuerId = " + issuerId);
            this.resultCode = 10299;
            LOCK.notifyAll();
            return;
        }
        this.metroEnabled = Router.getInstance(this.context)
                .queryCardProductInfo(this.issuerInfo.getProductId())
                .isSupportQueryInOutStationStatus();
        // Drop the station status flag when the card product does not support it
        if (!this.metroEnabled && (dataFlags & 16) != 0) {
            // XOR on a bit known to be set clears it: dataFlags 19 (1+2+16) becomes 3.
            dataFlags ^= 16;
        }
        AppletCardResult<CardInfo> result =
                TrafficAppletCardInfoReaderAdapter.getInstance(this.context)
                        .readTrafficCardInfo(this.issuerInfo.getAid(), this.issuerInfo.getProductId(), dataFlags);
        if (result.getResultCode() != 0) {
            this.errorStatusWord = result.getErrorMsg();
            this.resultCode = 10299;
            LOCK.notifyAll();
            return;
        }
        this.cardInfo = result.getData();
        AppletCardResult<List<Transactions>> recordResult;
        // restrictFlags is 0 or -2, so any nonzero value means transaction records were requested;
        // Octopus cards use their own record type.
        if (flags != 0) {
            String recordType = getRecordType();
            recordResult = AppletInfoApiFactory.createApi(this.context)
                    .readTransactionRecords(this.issuerInfo.getAid(), this.issuerInfo.getProductId(), recordType);
            if (recordResult.getResultCode() != 0) {
                this.resultCode = 10299;
                LOCK.notifyAll();
                return;
            }
            this.transRecords = convertRecords(recordResult.getData());
        }
        // Times records are read with a fixed record type, and only when getTimesRecordFlags
        // returned -2.
        if (timesFlags != 0) {
            recordResult =
                    AppletInfoApiFactory.createApi(this.context)
                            .readTransactionRecords(
                                    this.issuerInfo.getAid(),
                                    this.issuerInfo.getProductId(),
                                    "timesRecords");
            if (recordResult.getResultCode() != 0) {
                this.resultCode = 10299;
                LOCK.notifyAll();
                return;
            }
            this.timesRecords = convertRecords(recordResult.getData());
        }
        this.resultCode = 0;
        LOCK.notifyAll();
    }

    /**
     * Runs queryOfflineTrafficCardInfo on the handler's thread while holding LOCK, and blocks the
     * calling thread until resultCode leaves -1. resultCode is reset to -1 before posting so that
     * an earlier result cannot end the wait. wait releases LOCK, which lets the posted task take
     * it.
     */
    public final void executeQueryInfo(
            String issuerId,
            int dataFlags,
            int flags,
            int timesFlags) {
        this.resultCode = -1;
        this.handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        synchronized (QueryTrafficCardInfoOperator.LOCK) {
                            QueryTrafficCardInfoOperator.this.queryOfflineTrafficCardInfo(
                                    issuerId, dataFlags, flags, timesFlags);
                        }
                    }
                });
        synchronized (LOCK) {
            try {
                // The loop covers spurious wakeups and notifications meant for another instance; a
                // timeout only rechecks, it does not give up.
                while (this.resultCode == -1) {
                    LOCK.wait(12000L);
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "queryTrafficCard, InterruptedException");
            }
        }
        LogC.debug(TAG, "excuteQueryInfo, queryTrafficCard done");
    }

    /**
     * Gets the string from ReadCardEnrollUtil.checkBinding on the handler thread and waits for it
     * the same way executeQueryInfo does; queryTrafficCardInfo treats that string as the bound
     * package. The one-element array lets the anonymous task hand its string back. A
     * WalletException makes the result the 10203 JSON and sets resultCode to 10299, which
     * queryTrafficCardInfo uses to return that JSON directly.
     */
    public final String executeCheckBinding(String paymentChip, String callerPkg) {
        this.resultCode = -1;
        final String[] bindResult = new String[] {""};
        final String chip = paymentChip;
        final String caller = callerPkg;
        this.handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        byte[] lock = QueryTrafficCardInfoOperator.LOCK;
                        synchronized (lock) {
                            try {
                                bindResult[0] =
                                        ReadCardEnrollUtil.getInstance(
                                                        QueryTrafficCardInfoOperator
                                                                .this.context)
                                                .checkBinding(chip, caller);
                                QueryTrafficCardInfoOperator.this.resultCode = 0;
                                lock.notifyAll();
                            } catch (WalletException e) {
                                LogC.e(
                                        QueryTrafficCardInfoOperator.TAG,
                                        "executeCheckBinding WalletException.");
                                QueryTrafficCardInfoOperator operator =
                                        QueryTrafficCardInfoOperator.this;
                                bindResult[0] =
                                        operator.parseResult(
                                                10203, null, null, null);
                                QueryTrafficCardInfoOperator.this.resultCode =
                                        10299;
                                QueryTrafficCardInfoOperator.LOCK.notifyAll();
                            }
                        }
                    }
                });
        synchronized (LOCK) {
            try {
                while (this.resultCode == -1) {
                    LOCK.wait(12000L);
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "executeCheckBinding, InterruptedException");
            }
        }
        LogC.debug(TAG, "executeCheckBinding, queryTrafficCard done");
        return bindResult[0];
    }

    /**
     * Octopus cards keep transactions under their own record type; every other issuer uses the
     * generic one.
     */
    public final String getRecordType() {
        if (IssuerInfoUtils.isOctopusCard(this.issuerInfo)) {
            return "OctopusRecords";
        }
        return "records";
    }

    /**
     * Adjusts the isDefault text in a finished reply when the intelligent switch is on. With all
     * cards presented, the flag is forced to true. Otherwise the flag becomes true if the issuer
     * id of the card found for issuerId is in the presented card list, and false if it is not.
     * Empty input, switch off, no card found, or a card with no issuer id leave the text
     * unchanged.
     */
    public String getResultStrIfIntelligentSwitchOn(String issuerId, String resultStr) {
        if (TextUtils.isEmpty(resultStr)) {
            return resultStr;
        }
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.context)) {
            return resultStr;
        }
        List<TACardInfo> list;
        if (IntelligentSwitchCardUtil.isAllCardsPresented(this.context)) {
            if (resultStr.contains(DEFAULT_FALSE_JSON)) {
                resultStr = resultStr.replace(DEFAULT_FALSE_JSON, DEFAULT_TRUE_JSON);
            }
            return resultStr;
        }
        BaseCardInfo baseCardInfo = findTaCardInfo(this.context, issuerId);
        if (baseCardInfo == null) {
            LogC.info(
                    TAG,
                    "QueryTrafficCardInfoOperator getResultStrIfIntelligentSwitchOn, mTACardInfo is"
                            + " null.");
            return resultStr;
        }
        String tempIssuerId = baseCardInfo.getIssuerId();
        if (TextUtils.isEmpty(tempIssuerId)) {
            LogC.info(
                    TAG,
                    "QueryTrafficCardInfoOperator getResultStrIfIntelligentSwitchOn, tempIssuerId is"
                            + " null.");
            return resultStr;
        }
        boolean isExistPresented = false;
        list = IntelligentSwitchCardUtil.getPresentedCardList(this.context);
        // A null or empty presented list leaves isExistPresented false, so a true flag is turned
        // into false.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (tempIssuerId.equals(list.get(i).getIssuerId())) {
                    isExistPresented = true;
                    break;
                }
            }
        }
        LogC.info(
                TAG,
                "QueryTrafficCardInfoOperator getResultStrIfIntelligentSwitchOn, isExistPresentedCardList is"
                        + " " + isExistPresented);
        return replaceDefaultFlag(resultStr, isExistPresented);
    }

    /**
     * Edits the serialized JSON text rather than parsing it, and String.replace swaps every match.
     * With isDefaultCard true, false becomes true; with it false, true becomes false; text with
     * neither fragment comes back as it was.
     */
    public final String replaceDefaultFlag(String resultStr, boolean isDefaultCard) {
        if (isDefaultCard) {
            if (resultStr.contains(DEFAULT_FALSE_JSON)) {
                resultStr = resultStr.replace(DEFAULT_FALSE_JSON, DEFAULT_TRUE_JSON);
            }
        } else if (resultStr.contains(DEFAULT_TRUE_JSON)) {
            return resultStr.replace(DEFAULT_TRUE_JSON, DEFAULT_FALSE_JSON);
        }
        return resultStr;
    }

    /**
     * Statuses 14, 15, 17 and 115 make checkQueryCardStatus answer 10208 whoever the caller is.
     */
    public final boolean isUnavailableStatus(int status) {
        boolean isFirstGroup = status == 14 || status == 17;
        return isFirstGroup || status == 15 || status == 115;
    }

    /**
     * Shorthand for replies that carry no status word.
     */
    public String parseResult(
            int code,
            CardInfo cardInfo,
            List<RecordInfo> records,
            List<RecordInfo> timesRecordList) {
        return parseResult(code, null, cardInfo, records, timesRecordList);
    }

    /**
     * Wraps code through buildResultJson and attaches a data object that holds card fields,
     * transRecords and timesRecords. Both arrays are present even when the lists are null, so
     * readers can rely on the keys. Transaction entries carry five fields, while times entries
     * carry only type, amount and date. Returns null if building the JSON throws.
     */
    public String parseResult(
            int code,
            String statusWord,
            CardInfo cardInfo,
            List<RecordInfo> records,
            List<RecordInfo> timesRecordList) {
        JSONObject dataJson;
        LogC.info(TAG, "parseResult, resultCode:" + code);
        JSONObject buildResultJson = buildResultJson(code);
        try {
            dataJson = new JSONObject();
            JSONArray transArray = new JSONArray();
            JSONArray timesArray = new JSONArray();
            setCardInfoData(dataJson, cardInfo);
            if (records != null) {
                for (RecordInfo recordInfo : records) {
                    JSONObject recordJson = new JSONObject();
                    recordJson.put("transType", recordInfo.getTransType());
                    recordJson.put("transAmount", recordInfo.getTransAmount());
                    recordJson.put("transDate", recordInfo.getTransDate());
                    recordJson.put("terminal", recordInfo.getTerminal());
                    recordJson.put("transSp", recordInfo.getTransSp());
                    transArray.put(recordJson);
                }
                dataJson.put("transRecords", transArray);
            } else {
                dataJson.put("transRecords", transArray);
            }
            if (timesRecordList != null) {
                for (RecordInfo timesRecord : timesRecordList) {
                    JSONObject timesJson = new JSONObject();
                    timesJson.put("transType", timesRecord.getTransType());
                    timesJson.put("transAmount", timesRecord.getTransAmount());
                    timesJson.put("transDate", timesRecord.getTransDate());
                    timesArray.put(timesJson);
                }
                dataJson.put("timesRecords", timesArray);
            } else {
                dataJson.put("timesRecords", timesArray);
            }
            // data is attached before isDefault and errorStatusWord are added; JSONObject stores
            // the object itself, so those later fields still show up in the output.
            buildResultJson.put("data", dataJson);
            // isDefault is written only on success, so error replies carry no isDefault text for
            // replaceDefaultFlag to match.
            if (code == 0) {
                dataJson.put("isDefault", this.isDefault);
            }
            if (!TextUtils.isEmpty(statusWord)) {
                dataJson.put("errorStatusWord", statusWord);
            }
            return buildResultJson.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns the JSON of the first failing check or, once all pass, the JSON of the card read.
     * checkQueryCondition must run first because it sets taCardInfo and the flag fields that are
     * read here.
     */
    public String queryTrafficCardInfo(String callerPkg, String issuerId, int dataType) {
        String resultStr = checkQueryCondition(callerPkg, issuerId, dataType);
        if (!TextUtils.isEmpty(resultStr)) {
            return resultStr;
        }
        String originalPkg = this.taCardInfo.getFpanDigest();
        LogC.info(
                TAG,
                "queryTrafficCard originalPkg=" + originalPkg + ", callerPkg=" + callerPkg);
        // fpanDigest may hold "pkg|" followed by a package name: "pkg|com.example.app" gives
        // com.example.app. An empty value, a missing prefix or a bare "pkg|" fall back to this
        // app's own package.
        if (TextUtils.isEmpty(originalPkg)
                || !originalPkg.startsWith("pkg|")
                || originalPkg.length() <= 4) {
            originalPkg = this.context.getPackageName();
        } else {
            originalPkg = originalPkg.substring(4);
        }
        // Only a caller whose name equals originalPkg skips the permission check.
        if (!originalPkg.equals(callerPkg)) {
            // Any caller other than that package must pass the version-gated permission check.
            resultStr = checkThirdPermission(issuerId, callerPkg, originalPkg);
            if (!TextUtils.isEmpty(resultStr)) {
                return resultStr;
            }
        }
        // The card's aid is passed as the chip argument; a resultCode of 10299 means checkBinding
        // threw and resultStr already holds the 10203 reply.
        resultStr = executeCheckBinding(this.taCardInfo.getAid(), callerPkg);
        if (this.resultCode == 10299) {
            return resultStr;
        }
        int checkThirdApp;
        // A blank binding, or one that names the caller, counts as the caller's own. When nothing
        // is bound and the caller is not the original package, the third-app rules are checked
        // against the original package.
        if (StringUtil.isEmpty(resultStr, true) || resultStr.contains(callerPkg)) {
            if (TextUtils.isEmpty(resultStr) && !callerPkg.equals(originalPkg)) {
                checkThirdApp =
                        CheckHwNFCOpenApiUtil.getInstance(this.context)
                                .checkThirdAppAccess(
                                        originalPkg,
                                        issuerId,
                                        callerPkg,
                                        this.handler);
                LogC.info(
                        TAG,
                        "had not bind ,need check third config，checkThirdApp " + checkThirdApp);
                if (checkThirdApp != 0) {
                    return parseResult(checkThirdApp, null, null, null);
                }
            }
        } else {
            // The card is bound to something other than the caller, so the binding string itself
            // is passed as the owner package for the third-app check.
            checkThirdApp =
                    CheckHwNFCOpenApiUtil.getInstance(this.context)
                            .checkThirdAppAccess(resultStr, issuerId, callerPkg, this.handler);
            LogC.info(TAG, "had bind, need check third config，checkThirdApp " + checkThirdApp);
            if (checkThirdApp != 0) {
                return parseResult(checkThirdApp, null, null, null);
            }
        }
        LogC.info(TAG, "the card is visible");
        // Passes the card-data, transaction and times-record flags prepared by
        // checkQueryCondition; this call blocks until the handler work finishes.
        executeQueryInfo(issuerId, this.queryFlags, this.restrictFlags, this.extraFlags);
        return parseResult(
                this.resultCode,
                this.errorStatusWord,
                this.cardInfo,
                this.transRecords,
                this.timesRecords);
    }

    /**
     * Copies card fields into the data object. A null cardInfo adds nothing, and a JSONException
     * stops at the failing field but keeps the fields already added.
     */
    public void setCardInfoData(JSONObject jsonObject, CardInfo cardInfo) {
        if (cardInfo != null) {
            try {
                jsonObject.put("cardNo", cardInfo.getCardNo());
                jsonObject.put("balance", cardInfo.getBalance());
                jsonObject.put("validateDate", cardInfo.formatExpireDate("yyyy/MM/dd"));
                jsonObject.put("custInfo", cardInfo.getCustCardInfoJson());
                // metroStatus is written only for products that support station status; with
                // Android's org.json a null value removes the key, so a null status leaves
                // metroStatus out.
                if (this.metroEnabled) {
                    String metroStatus = cardInfo.getInOutStationStatus();
                    if (metroStatus == null) {
                        jsonObject.put("metroStatus", null);
                    } else {
                        jsonObject.put("metroStatus", metroStatus);
                    }
                }
                if (cardInfo.getLogicCardNo() != null) {
                    jsonObject.put("logicCardNo", cardInfo.getLogicCardNo());
                }
                if (cardInfo.getExtraInfo() != null && cardInfo.getExtraInfo().containsKey("maxValue")) {
                    jsonObject.put("maxValue", cardInfo.getExtraInfo().get("maxValue"));
                }
            } catch (JSONException e) {
                LogC.e(TAG, "setCardInfoData JSONException");
            }
        }
    }

    /**
     * Decides whether callerPkg must hold QUERY_PERMISSION, returning the 10205 JSON if it lacks
     * it and null otherwise. The check applies only when a minimum version is configured and the
     * installed caller meets it: with a minimum of 100, version code 90 skips the check and 120
     * gets it. A minimum that is not an integer is compared with the version name by
     * String.compareTo, character by character.
     */
    public final String checkThirdPermission(String issuerId, String callerPkg, String originalPkg) {
        String minVersion = CheckHwNFCOpenApiUtil.getInstance(this.context).getThirdAppVersion(callerPkg);
        boolean needCheck = true;
        // A blank minimum, or one containing NULL in any case, means no minimum is configured.
        if (StringUtil.isEmpty(minVersion, true)
                || minVersion.toUpperCase(Locale.getDefault()).contains("NULL")) {
            needCheck = false;
        } else {
            try {
                if (PackageUtil.getVersionCode(this.context, callerPkg)
                        < Integer.parseInt(minVersion)) {
                    needCheck = false;
                }
            } catch (NumberFormatException e) {
                if (PackageUtil.getVersionName(this.context, callerPkg)
                        .compareTo(minVersion)
                        < 0) {
                    needCheck = false;
                }
            }
        }
        LogC.info(TAG, "thirdCheck needCheck: " + needCheck);
        if (!needCheck) {
            return null;
        }
        // PermissionChecker returns 0 only for a granted permission; any other result maps to
        // 10205.
        if (PermissionChecker.checkPermission(
                        this.context,
                        QUERY_PERMISSION,
                        Binder.getCallingPid(),
                        Binder.getCallingUid(),
                        callerPkg)
                != 0) {
            return parseResult(10205, null, null, null);
        }
        return null;
    }

    /**
     * Maps the public dataType bits to card-read flags. 255 means all and maps to 512; 0 maps to
     * -1, which checkQueryCondition answers with an empty success. Bits 1, 2, 4 and 16 carry over
     * unchanged and bit 256 adds 8192, while bits 8 and 128 are left to the record flag methods.
     * Example: 257 gives 1 | 8192 = 8193, and 8 alone gives 0.
     */
    public int getCardInfoFlags(int dataType) {
        if (dataType == 255) {
            return 512;
        }
        if (dataType == 0) {
            return -1;
        }
        int flags = 0;
        if ((dataType & 1) != 0) {
            flags = 1;
        }
        if ((dataType & 2) != 0) {
            flags |= 2;
        }
        if ((dataType & 4) != 0) {
            flags |= 4;
        }
        if ((dataType & 16) != 0) {
            flags |= 16;
        }
        if ((dataType & BIT_256) != 0) {
            return flags | 8192;
        }
        return flags;
    }

    /**
     * Returns -2 when bit 128 asks for times records; 255 returns 0, so an all-data request reads
     * no times records.
     */
    public int getTimesRecordFlags(int dataType) {
        if (dataType != 255 && (dataType & BIT_128) != 0) {
            return -2;
        }
        return 0;
    }

    /**
     * Turns applet transactions into RecordInfo; null or empty input returns null rather than an
     * empty list. Type "1" maps to 10, "3" to 16, "5" to 17, and anything else, null included, to
     * 11.
     */
    public final List<RecordInfo> convertRecords(List<Transactions> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<RecordInfo> arrayList = new ArrayList();
        for (Transactions transactions : list) {
            int type = 10;
            // The tests run in order, so the later equality checks overwrite the 11 set for any
            // type other than "1".
            if (!"1".equals(transactions.getTransactionsType())) {
                type = 11;
            }
            if ("3".equals(transactions.getTransactionsType())) {
                type = 16;
            }
            if ("5".equals(transactions.getTransactionsType())) {
                type = 17;
            }
            RecordInfo recordInfo =
                    new RecordInfo(
                            type,
                            0,
                            transactions.getTransactionTime(),
                            transactions.getAmountByYuanUnit(),
                            String.valueOf(transactions.getTransNo()),
                            transactions.getTerminalId18());
            recordInfo.setTransSp(transactions.getRecordSpType());
            arrayList.add(recordInfo);
        }
        return arrayList;
    }

    /**
     * Same rule as getTimesRecordFlags, applied to bit 8 and transaction records.
     */
    public int getRecordFlags(int dataType) {
        if (dataType != 255 && (BIT_8 & dataType) != 0) {
            return -2;
        }
        return 0;
    }

    /**
     * Returns 10207 when fpanDigest mentions the caller and 10208 otherwise; fpanDigest must be
     * non-null, which checkQueryCardStatus ensures.
     */
    public final String getStatusErrorResult(String callerPkg, String fpanDigest) {
        return fpanDigest.contains(callerPkg)
                ? parseResult(10207, null, null, null)
                : parseResult(10208, null, null, null);
    }

    /**
     * Maps the TA card status to an error reply or null. A null card, or a card with no
     * fpanDigest, passes without any status test. Status 11 gives 10202 for a caller named in
     * fpanDigest and 10208 otherwise, and 21, 28 and 29 give 10207 or 10208 the same way. Statuses
     * 14, 15, 17 and 115 give 10208, and every other status passes.
     */
    public final String checkQueryCardStatus(String callerPkg, TACardInfo cardInfo) {
        if (cardInfo != null) {
            int taCardStatus = cardInfo.getCardStatus();
            LogC.info(
                    TAG,
                    "HwNFCOpenApilmpl queryTrafficCardInfo taCardStatus：" + taCardStatus);
            String fpanDigest = cardInfo.getFpanDigest();
            LogC.info(
                    TAG,
                    "HwNFCOpenApilmpl queryTrafficCardInfo fpanDigest：" + fpanDigest);
            if (fpanDigest == null) {
                LogC.info(
                        TAG,
                        "HwNFCOpenApilmpl checkQueryCardStatus pkg null: "
                                + cardInfo.getIssuerId());
                return null;
            } else if (taCardStatus == 11) {
                if (fpanDigest.contains(callerPkg)) {
                    return parseResult(10202, null, null, null);
                }
                return parseResult(10208, null, null, null);
            } else if (taCardStatus == 21) {
                return getStatusErrorResult(callerPkg, fpanDigest);
            } else {
                if (taCardStatus == 29) {
                    return getStatusErrorResult(callerPkg, fpanDigest);
                }
                if (taCardStatus == 28) {
                    return getStatusErrorResult(callerPkg, fpanDigest);
                }
                if (isUnavailableStatus(taCardStatus)) {
                    return parseResult(10208, null, null, null);
                }
            }
        }
        return null;
    }

    /**
     * Its dataType parameter carries the issuer id and dataSource carries the requested data bits.
     * It runs the base checks, derives the three flag fields, then loads and validates the TA
     * card. Example: dataSource 32 sets none of the mapped bits, so all three flags are 0 and the
     * reply is 10203.
     */
    public final String checkQueryCondition(
            String callerPkg, String dataType, int dataSource) {
        String resultStr = checkBaseCondition(callerPkg, dataType, dataSource);
        if (!TextUtils.isEmpty(resultStr)) {
            return resultStr;
        }
        this.queryFlags = getCardInfoFlags(dataSource);
        this.restrictFlags = getRecordFlags(dataSource);
        this.extraFlags = getTimesRecordFlags(dataSource);
        if (this.queryFlags == 0
                && this.restrictFlags == 0
                && this.extraFlags == 0) {
            return parseResult(10203, null, null, null);
        }
        // A missing TA card answers 10201.
        this.taCardInfo = findTaCardInfo(this.context, dataType);
        if (this.taCardInfo == null) {
            return parseResult(10201, null, null, null);
        }
        LogC.info(
                TAG,
                "queryTrafficCardInfo taCardStatus：" + this.taCardInfo.getCardStatus());
        resultStr = checkQueryCardStatus(callerPkg, this.taCardInfo);
        if (!TextUtils.isEmpty(resultStr)) {
            return resultStr;
        }
        // The card must belong to the signed-in account: a blank account user id, or a card user
        // id that differs, answers 10204.
        if (!StringUtil.isEmpty(
                        AccountManager.getInstance().getAccountInfo().getUserId(),
                        true)
                && AccountManager.getInstance().getAccountInfo().getUserId().equals(this.taCardInfo.getUserId())) {
            // Only statuses 2 and 101 can be queried here; any other status answers 10202.
            if (this.taCardInfo.getCardStatus() != 2
                    && this.taCardInfo.getCardStatus() != 101) {
                return parseResult(10202, null, null, null);
            }
            this.isDefault = this.taCardInfo.isDefaultCard();
            // dataType 0 asks for nothing, so success is returned with no card data once the
            // ownership checks pass.
            if (this.queryFlags == -1) {
                return parseResult(0, null, null, null);
            }
            // null tells queryTrafficCardInfo to go on with the permission check, the binding
            // check and the card read.
            return null;
        }
        return parseResult(10204, null, null, null);
    }
}
