/*
 * Caches a supported-bank list, seven per-bank agreement lists and a list of customer messages in
 * one lazily created instance, and seeds all nine from shared preferences when getInstance first
 * builds it. refreshUnionParams queues requestUnionParams on a thread pool. That method asks the
 * common-parameter service for sixteen parameter types and, on result code "000000" with a
 * parameter list, passes the list to saveParamList. There each cache is parsed by its parameter
 * type, swapped into memory with clear and addAll, and written back to preferences under the key
 * its loader reads. The find methods look an agreement up by bank code and fall back to the last
 * entry coded "888888" or to a blank agreement. When a non-empty list has no exact match, they
 * call refreshParamDataIfExpired, which queues the same refresh once the stored timestamp is more
 * than ten minutes old.
 */
package com.huawei.petalpay.userapp.function.unionpay.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayCustMsg;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalPayUnionAgreement;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every list field below is created once at declaration and afterwards only cleared and refilled,
 * never reassigned within this class, so the list objects that lock blocks and callers touch stay
 * the same for the life of the instance.
 */
public class UnionCommonParaManager {
    /**
     * Volatile so that a thread passing the unlocked first check in getInstance sees a fully
     * constructed object, with all nine lists already loaded, rather than a partly built one.
     */
    private static volatile UnionCommonParaManager instance;

    /**
     * Zero-length array used only as the monitor for the second check in getInstance.
     */
    private static final byte[] instanceLock = new byte[0];

    /**
     * Used both as the log tag and as the task tag handed to the thread pool in
     * refreshUnionParams.
     */
    private static final String TAG = "UnionCommonParaManager";

    /**
     * Each lock guards the clear/addAll of one list. unionPayLock covers both unionAgreements and
     * unionRegisterAgreements. Some readers iterate without taking any lock.
     */
    private static final Object supportBankLock = new Object();
    private static final Object agmtBankLock = new Object();
    private static final Object unionPayLock = new Object();
    private static final Object custMsgLock = new Object();
    private static final Object nuccPayLock = new Object();

    /**
     * getSupportBanks returns a copy of this list, so callers do not see later clear/addAll calls
     * made on it.
     */
    private List<PetalUnionPaySupportBank> supportBanks = new ArrayList<>();

    /**
     * Agreements built from CUST_REGISTER_TEMPLATE entries and stored under
     * "sp_register_agreement"; findRegisterAgreement reads them.
     */
    private volatile List<UnionBankAgreement> registerAgreements = new ArrayList<>();

    /**
     * Agreements built from CUST_REGISTER_AGMT_TEMPLATE entries and stored under
     * "sp_register_agmt_agreement"; read by findBindRegisterAgreement, and through it by
     * findUnionRegisterAgreement when that method's own list is empty.
     */
    private volatile List<UnionBankAgreement> bindAndRegisterAgreements = new ArrayList<>();

    /**
     * Agreements from CUST_AGMT_TEMPLATE entries, stored under "sp_agmt_bank_agreement"; both
     * writers and findBankAgreement hold agmtBankLock.
     */
    private List<UnionBankAgreement> bankAgreements = new ArrayList<>();

    /**
     * Agreements from CUST_CUP_PAY_TEMPLATE entries, stored under "sp_union_pay_agreement"; saving
     * them also stamps the refresh timestamp.
     */
    private List<UnionBankAgreement> unionAgreements = new ArrayList<>();

    /**
     * Agreements from CUST_REGISTER_CUP_PAY_TEMPLATE entries, stored under
     * "sp_union_pay_register_agreement"; saving them also stamps the refresh timestamp.
     */
    private List<UnionBankAgreement> unionRegisterAgreements = new ArrayList<>();

    /**
     * Agreements from CUST_CUP_SIGN_TEMPLATE entries, stored under "SP_UNION_ASSIGN_AGREEMENT" and
     * read by findAssignUnionAgreement.
     */
    private List<UnionBankAgreement> assignUnionAgreements = new ArrayList<>();


    /**
     * Messages from CUST_MSG entries; each keeps the entry's code and description as given, with
     * no JSON parsing.
     */
    private List<PetalPayCustMsg> custMsgList = new ArrayList<>();

    /**
     * Agreements from CUST_NUCC_PAY_TEMPLATE entries, stored under "sp_nucc_pay_agreement" and
     * read by findNuccAgreement.
     */
    private List<UnionBankAgreement> nuccAgreements = new ArrayList<>();

    /**
     * Turns the JSON description of one bank's template entry into its agreement items. A null or
     * empty string gives a fresh empty list without calling the parser; any other string is handed
     * to the bean's fromJsonList as is.
     */
    private List<PetalPayUnionAgreement> parseAgreementList(String jsonStr) {
        ArrayList<PetalPayUnionAgreement> agreementArrayList = new ArrayList<>();
        if (TextUtils.isEmpty(jsonStr)) {
            LogPetalPay.info(TAG, "jsonStr is empty.", false);
            return agreementArrayList;
        } else {
            return PetalPayUnionAgreement.fromJsonList(jsonStr);
        }
    }

    /**
     * Maps each of the seven template types to its "_TITLE" type, whose entries carry the
     * agreement name that findParamDescByCode looks up. For example, "CUST_CUP_SIGN_TEMPLATE" maps
     * to "CUST_CUP_SIGN_TEMPLATE_TITLE". A null or empty type logs an error and returns "".
     */
    private String getParamTitleKey(String paramType) {
        String typeVal = "";
        if (TextUtils.isEmpty(paramType)) {
            LogPetalPay.error(TAG, "paramType is empty.", false);
            return typeVal;
        }
        switch (paramType) {
            case "CUST_CUP_PAY_TEMPLATE":
                typeVal = "CUST_CUP_PAY_TEMPLATE_TITLE";
                break;
            case "CUST_CUP_SIGN_TEMPLATE":
                typeVal = "CUST_CUP_SIGN_TEMPLATE_TITLE";
                break;
            case "CUST_REGISTER_TEMPLATE":
                typeVal = "CUST_REGISTER_TEMPLATE_TITLE";
                break;
            case "CUST_REGISTER_AGMT_TEMPLATE":
                typeVal = "CUST_REGISTER_AGMT_TEMPLATE_TITLE";
                break;
            case "CUST_AGMT_TEMPLATE":
                typeVal = "CUST_AGMT_TEMPLATE_TITLE";
                break;
            case "CUST_NUCC_PAY_TEMPLATE":
                typeVal = "CUST_NUCC_PAY_TEMPLATE_TITLE";
                break;
            case "CUST_REGISTER_CUP_PAY_TEMPLATE":
                typeVal = "CUST_REGISTER_CUP_PAY_TEMPLATE_TITLE";
                break;
            // Any other type, such as CUST_MSG, leaves typeVal as "", so the title scan in
            // findParamDescByCode can then match only entries whose type is also "".
            default:

        }
        LogPetalPay.info(TAG, "paramType is " + paramType + ", typeVal is " + typeVal, false);
        return typeVal;
    }

    /**
     * Returns epoch seconds written by saveUnionPayAgreement or saveUnionPayRegisterAgreement, or
     * 0 if neither has run, which makes the first expiry check always count as expired.
     */
    private long getLastParamUpdateTime(Context context) {
        return PetalPaySharePreference.getInstance(context).getLong("sp_union_param_date", 0L);
    }

    /**
     * Returns the agreement whose bank code equals bankCode, checking entries in list order and
     * returning the first match at once without any refresh check. Otherwise it returns the
     * fallback entry or a blank agreement. Example: with entries coded "0102" and "888888", "0102"
     * returns the first entry, while "0305" returns the "888888" entry and may queue a refresh.
     */
    public UnionBankAgreement findBindRegisterAgreement(String bankCode) {

        // A new blank object is the last resort, so this method never returns null.
        UnionBankAgreement defaultAgreement = new UnionBankAgreement();

        // Returns before refreshParamDataIfExpired, so an empty cache does not start a refresh
        // through this lookup.
        if (bindAndRegisterAgreements == null || bindAndRegisterAgreements.isEmpty()) {
            LogPetalPay.info(TAG, "mBindAndRegisterAgreements is null or empty.", false);
            return defaultAgreement;
        }

        for (UnionBankAgreement bankAgreement : bindAndRegisterAgreements) {
            if (TextUtils.equals(bankCode, bankAgreement.getBankCode())) {
                LogPetalPay.info(TAG, "find bindRegisterAgreement in mBindAndRegisterAgreements.", false);
                return bankAgreement;
            }

            // The loop keeps overwriting the fallback, so if several entries are coded "888888",
            // the last one in list order wins.
            if (TextUtils.equals("888888", bankAgreement.getBankCode())) {
                defaultAgreement = bankAgreement;
            }
        }

        // Reached only when no entry matched exactly. The refresh runs on a pool thread, so the
        // value returned here still comes from the current cache.
        refreshParamDataIfExpired();

        return defaultAgreement;
    }

    /**
     * Returns the first message whose paramCode equals paramCode, or null when the list is empty
     * or nothing matches. Unlike the agreement lookups, it has no "888888" fallback and never
     * triggers a refresh.
     */
    public PetalPayCustMsg findCustMsg(String paramCode) {
        if (custMsgList == null || custMsgList.isEmpty()) {
            LogPetalPay.warn(TAG, "mCustMsgList is empty", false);
            return null;
        }

        // Held for the whole index-based scan so that saveParamList or the loader cannot clear and
        // refill custMsgList between the size check and the get calls.
        synchronized (custMsgLock) {
            for (int i = 0; i < custMsgList.size(); i++) {
                if (TextUtils.equals(paramCode, custMsgList.get(i).getParamCode())) {
                    return custMsgList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as findBindRegisterAgreement over bankAgreements: return the first exact
     * bank-code match, else the last "888888" entry, else a blank agreement, with an expiry check
     * only when the non-empty list had no exact match.
     */
    public UnionBankAgreement findBankAgreement(String bankCode) {
        UnionBankAgreement defaultAgreement = new UnionBankAgreement();
        if (bankAgreements == null || bankAgreements.isEmpty()) {
            LogPetalPay.info(TAG, "mBankagreements is null or empty.", false);
            return defaultAgreement;
        }

        // The scan holds agmtBankLock, the same lock saveParamList and loadLocalAgmtBankAgreement
        // take while clearing and refilling bankAgreements.
        synchronized (agmtBankLock) {
            for (UnionBankAgreement bankAgreement : bankAgreements) {
                if (TextUtils.equals(bankCode, bankAgreement.getBankCode())) {
                    LogPetalPay.info(TAG, "find bankAgreement in mBankagreements.", false);
                    return bankAgreement;
                }

                if (TextUtils.equals("888888", bankAgreement.getBankCode())) {
                    defaultAgreement = bankAgreement;
                }
            }
        }

        // Called after agmtBankLock is released; the refresh itself only queues work and does not
        // wait for it.
        refreshParamDataIfExpired();

        return defaultAgreement;
    }

    /**
     * Same exact-match, then "888888", then blank lookup as findBindRegisterAgreement, over
     * nuccAgreements and without taking nuccPayLock.
     */
    public UnionBankAgreement findNuccAgreement(String bankCode) {
        UnionBankAgreement defaultAgreement = new UnionBankAgreement();
        if (nuccAgreements == null || nuccAgreements.isEmpty()) {
            LogPetalPay.info(TAG, "mNuccAgreements is null or empty.", false);
            return defaultAgreement;
        }

        for (UnionBankAgreement agreement : nuccAgreements) {
            if (TextUtils.equals(bankCode, agreement.getBankCode())) {
                LogPetalPay.info(TAG, "find nuccAgreement in mNuccAgreements.", false);
                return agreement;
            }

            if (TextUtils.equals("888888", agreement.getBankCode())) {
                defaultAgreement = agreement;
            }
        }

        refreshParamDataIfExpired();

        return defaultAgreement;
    }

    /**
     * Same exact-match, then "888888", then blank lookup as findBindRegisterAgreement, over
     * registerAgreements.
     */
    public UnionBankAgreement findRegisterAgreement(String bankCode) {


        UnionBankAgreement defaultAgreement = new UnionBankAgreement();
        if (registerAgreements == null || registerAgreements.isEmpty()) {
            LogPetalPay.info(TAG, "mRegisterAgreements is null or empty.", false);
            return defaultAgreement;
        }

        for (UnionBankAgreement bankAgreement : registerAgreements) {
            if (TextUtils.equals(bankCode, bankAgreement.getBankCode())) {
                LogPetalPay.info(TAG, "find registerAgreement in mRegisterAgreements.", false);
                return bankAgreement;
            }

            if (TextUtils.equals("888888", bankAgreement.getBankCode())) {
                defaultAgreement = bankAgreement;
            }
        }

        refreshParamDataIfExpired();

        return defaultAgreement;
    }

    /**
     * Same exact-match, then "888888", then blank lookup as findBindRegisterAgreement, over
     * unionAgreements, without taking unionPayLock.
     */
    public UnionBankAgreement findUnionAgreement(String bankCode) {
        UnionBankAgreement defaultAgreement = new UnionBankAgreement();
        if (unionAgreements == null || unionAgreements.isEmpty()) {
            LogPetalPay.info(TAG, "mUnionagreements is null or empty.", false);
            return defaultAgreement;
        }

        for (UnionBankAgreement unionAgreement : unionAgreements) {
            if (TextUtils.equals(bankCode, unionAgreement.getBankCode())) {
                LogPetalPay.info(TAG, "find unionAgreement in mUnionagreements.", false);
                return unionAgreement;
            }

            if (TextUtils.equals("888888", unionAgreement.getBankCode())) {
                defaultAgreement = unionAgreement;
            }
        }

        refreshParamDataIfExpired();

        return defaultAgreement;

    }

    /**
     * 更新协议文案数据
     */
    private void refreshParamDataIfExpired() {
        // Compares the stored save time with the current time, both in seconds, and queues a
        // refresh only when more than 600 seconds have passed. Example: last save at 1000 and now
        // 1601 gives 601 > 600, so a refresh is queued; at 1600 the difference is exactly 600, so
        // it is not. The timestamp is rewritten only after a successful refresh is saved, so until
        // then each expired check queues another request.
        Context context = AppContextWrapper.getApplicationContext();
        long lastUpdateTime = getLastParamUpdateTime(context);
        long curTime = System.currentTimeMillis() / 1000;
        if (curTime - lastUpdateTime > 60 * 10) {
            LogPetalPay.info(TAG, "refreshParamData. need from service.");
            // A null callback means the fetched data is only stored; no caller is told when it
            // arrives or fails.
            refreshUnionParams(context, null);
        } else {
            LogPetalPay.info(TAG, "refreshParamData. no need");
        }
    }

    /**
     * 获取本地的nucc协议
     */
    private void loadLocalNuccPayAgreement(Context context) {
        // Reads the JSON saved by saveNuccPayAgreement, with "" as the default when the key is
        // absent. A null parse result leaves the current list untouched.
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalNuccPayAgreement context is null.");
            return;
        }

        String jsonStr = PetalPaySharePreference.getInstance(context).getString("sp_nucc_pay_agreement", "");
        List<UnionBankAgreement> agreements = UnionBankAgreement.fromJsonList(jsonStr);
        if (agreements != null) {
            synchronized (nuccPayLock) {
                nuccAgreements.clear();
                nuccAgreements.addAll(agreements);
            }
        }
    }

    /**
     * 获取本地的Register协议
     */
    private void loadLocalRegisterAgreement(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalRegisterAgreement context is null.");
            return;
        }

        String jsonStr = PetalPaySharePreference.getInstance(context).getString("sp_register_agreement", "");
        List<UnionBankAgreement> agreements = UnionBankAgreement.fromJsonList(jsonStr);
        if (agreements != null) {
            // The list is cleared and refilled without a lock here; the only caller is the
            // constructor, which runs before getInstance publishes the instance.
            registerAgreements.clear();
            registerAgreements.addAll(agreements);
        }
    }

    /**
     * 获取本地的客户提示语
     */
    private void loadLocalUnionCustMsg(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalUnionCustMsg context is null.");
            return;
        }

        // Loads the messages saved by saveCustMsg; a null parse result keeps whatever custMsgList
        // already holds.
        String jsonStr = PetalPaySharePreference.getInstance(context).getString("sp_union_cust_msg", "");
        List<PetalPayCustMsg> custMsgs = PetalPayCustMsg.fromJsonList(jsonStr);
        if (custMsgs != null) {
            synchronized (custMsgLock) {
                custMsgList.clear();
                custMsgList.addAll(custMsgs);
            }
        }
    }

    /**
     * 获取本地的UnionPay协议
     */
    private void loadLocalUnionPayAgreement(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalUnionPayAgreement context is null.");
            return;
        }

        // Reads what saveUnionPayAgreement wrote; unionPayLock is the lock that saveParamList also
        // takes when replacing this list.
        String jsonStr = PetalPaySharePreference.getInstance(context).getString("sp_union_pay_agreement", "");
        List<UnionBankAgreement> agreements = UnionBankAgreement.fromJsonList(jsonStr);
        if (agreements != null) {
            synchronized (unionPayLock) {
                unionAgreements.clear();
                unionAgreements.addAll(agreements);
            }
        }
    }

    /**
     * 获取本地的UnionPay注册协议
     */
    private void loadLocalUnionPayRegisterAgreement(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalUnionPayAgreement context is null.");
            return;
        }

        // Reads what saveUnionPayRegisterAgreement wrote; it shares unionPayLock with the union
        // pay agreement list.
        String jsonStr = PetalPaySharePreference.getInstance(context).getString("sp_union_pay_register_agreement", "");
        List<UnionBankAgreement> agreements = UnionBankAgreement.fromJsonList(jsonStr);
        if (agreements != null) {
            synchronized (unionPayLock) {
                unionRegisterAgreements.clear();
                unionRegisterAgreements.addAll(agreements);
            }
        }
    }

    /**
     * 获取本地的支持银行
     */
    private void loadLocalUnionSupportBank(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalUnionSupportBank context is null.");
            return;
        }

        // Bank info stored with each bank is whatever the JSON held when saved; getSupportBanks
        // fills any entry still lacking it on first read.
        String jsonStr = PetalPaySharePreference.getInstance(context).getString("sp_union_support_bank", "");
        List<PetalUnionPaySupportBank> banks = PetalUnionPaySupportBank.fromJsonList(jsonStr);
        if (banks != null) {
            synchronized (supportBankLock) {
                supportBanks.clear();
                supportBanks.addAll(banks);
            }
        }
    }

    /**
     * Same exact-match, then "888888", then blank lookup as findBindRegisterAgreement, over
     * assignUnionAgreements.
     */
    public UnionBankAgreement findAssignUnionAgreement(String bankCode) {
        UnionBankAgreement defaultAgreement = new UnionBankAgreement();
        if (assignUnionAgreements == null || assignUnionAgreements.isEmpty()) {
            LogPetalPay.info(TAG, "mAssignUnionagreements is null or empty.", false);
            return defaultAgreement;
        }

        for (UnionBankAgreement bankAgreement : assignUnionAgreements) {
            if (TextUtils.equals(bankCode, bankAgreement.getBankCode())) {
                LogPetalPay.info(TAG, "find unionAgreement in mAssignUnionagreements.", false);
                return bankAgreement;
            }

            if (TextUtils.equals("888888", bankAgreement.getBankCode())) {
                defaultAgreement = bankAgreement;
            }
        }

        refreshParamDataIfExpired();

        return defaultAgreement;
    }

    /**
     * Fills in missing bank info lazily. This mutates the shared bank objects and returns a copy
     * of the list.
     */
    public List<PetalUnionPaySupportBank> getSupportBanks() {
        if (supportBanks == null) {
            LogPetalPay.info(TAG, "mSupportbanks is null", false);
            return supportBanks;
        }

        // Iterates under supportBankLock, since saveParamList may clear and refill the list on a
        // pool thread.
        synchronized (supportBankLock) {
            // A bank keeps a null bankInfo when the bank-info cache had no entry for its code at
            // parse time or after loading from preferences. Each call repeats the lookup for such
            // banks, and if the lookup still returns null, the bank stays unfilled until a later
            // call.
            for (PetalUnionPaySupportBank supportBank : supportBanks) {
                if (supportBank.getBankInfo() == null) {
                    String bankCode = supportBank.getBankCode();
                    supportBank.setBankInfo(CommonParamInfoManager.getInstance().findBankInfoByCode(bankCode));
                }
            }
            return new ArrayList<>(supportBanks);
        }
    }

    /**
     * Differs from the other lookups only when its list is empty: then the whole lookup, including
     * fallback and refresh check, is delegated to findBindRegisterAgreement and
     * bindAndRegisterAgreements. A non-empty list with no match returns its own "888888" entry or
     * a blank agreement and never consults the other list.
     */
    public UnionBankAgreement findUnionRegisterAgreement(String bankCode) {
        UnionBankAgreement defaultAgreement = new UnionBankAgreement();
        if (unionRegisterAgreements == null || unionRegisterAgreements.isEmpty()) {
            LogPetalPay.info(TAG, "mUnionRegisterAgreements is null or empty.", false);
            return findBindRegisterAgreement(bankCode);
        }

        for (UnionBankAgreement bankAgreement : unionRegisterAgreements) {
            if (TextUtils.equals(bankCode, bankAgreement.getBankCode())) {
                LogPetalPay.info(TAG, "find unionAgreement in mUnionRegisterAgreements.", false);
                return bankAgreement;
            }

            if (TextUtils.equals("888888", bankAgreement.getBankCode())) {
                defaultAgreement = bankAgreement;
            }
        }

        refreshParamDataIfExpired();

        return defaultAgreement;
    }

    /**
     * 获取实例对象
     */
    public static UnionCommonParaManager getInstance() {
        // Double-checked creation: the unlocked check avoids locking once the instance exists, and
        // the second check under instanceLock stops two threads that both saw null from
        // constructing twice.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new UnionCommonParaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads all nine caches from preferences synchronously on the thread that first calls
     * getInstance, with no network access. A key that was never saved leaves its list empty until
     * a refresh. The loads are independent of each other, and each returns early if the
     * application context is null.
     */
    private UnionCommonParaManager() {
        //初始化时刷新本地数据
        Context context = AppContextWrapper.getApplicationContext();
        loadLocalUnionSupportBank(context);
        loadLocalUnionPayAgreement(context);
        loadLocalUnionPayRegisterAgreement(context);
        loadLocalAssignUnionAgreement(context);
        loadLocalAgmtBankAgreement(context);
        loadLocalBindAndRegisterAgreement(context);
        loadLocalRegisterAgreement(context);
        loadLocalUnionCustMsg(context);
        loadLocalNuccPayAgreement(context);
    }

    /**
     * 获取远程的支持银行
     */
    private List<PetalUnionPaySupportBank> parseSupportBanks(Context context, List<ParamInfo> paramInfoList) {
        // Builds one bank per CUST_CUP_SUPPORT_BANK_NEW entry, parsing the bank from the entry's
        // JSON description; other types are ignored and unparsable entries are skipped with a
        // warning. Bank info comes from the shared bank-info cache. If any code is missing there,
        // the full bank list is fetched from the service and the lookup is repeated for every
        // bank.
        List<PetalUnionPaySupportBank> banks = new ArrayList<>();
        if (paramInfoList == null || paramInfoList.isEmpty()) {
            LogPetalPay.info(TAG, "paramInfoList is empty.", false);
            return banks;
        }

        boolean hasNotFindBankCode = false;
        String paramType;
        for (ParamInfo paramInfo : paramInfoList) {
            paramType = paramInfo.getParamType();
            if (TextUtils.equals(paramType, "CUST_CUP_SUPPORT_BANK_NEW")) {
                PetalUnionPaySupportBank supportBank = PetalUnionPaySupportBank.fromJson(paramInfo.getParamDesc());
                if (supportBank == null) {
                    LogPetalPay.warn(TAG, "bank is null.", false);
                    continue;
                }
                // The entry's paramCode becomes the bank code, replacing whatever the description
                // JSON set, so lookups by code always use the parameter code.
                supportBank.setBankCode(paramInfo.getParamCode());
                // A non-empty showMsgSp replaces showMsg; an empty or null one leaves the parsed
                // showMsg as it is.
                if (!TextUtils.isEmpty(supportBank.getShowMsgSp())) {
                    supportBank.setShowMsg(supportBank.getShowMsgSp());
                }

                SupportBankBean supportBankBean =
                        CommonParamInfoManager.getInstance().findBankInfoByCode(paramInfo.getParamCode());
                if (supportBankBean == null) {
                    hasNotFindBankCode = true;
                } else {
                    supportBank.setBankInfo(supportBankBean);
                }
                banks.add(supportBank);
            }
        }

        // This branch runs at most once per parse, however many codes were missing, and it runs on
        // the pool thread executing requestUnionParams.
        if (hasNotFindBankCode) {
            List<SupportBankBean> allBanks =
                    CommonParamInfoManager.getInstance().getBankInfoFromService(context);
            // If the service returns nothing, the banks keep whatever bank info the first pass
            // found, and getSupportBanks retries the lookup later.
            if (allBanks == null || allBanks.isEmpty()) {
                return banks;
            }

            for (PetalUnionPaySupportBank bank : banks) {
                bank.setBankInfo(CommonParamInfoManager.getInstance().findBankInfoByCode(bank.getBankCode()));
            }
        }
        return banks;
    }

    /**
     * 获取本地的绑定注册协议
     */
    private void loadLocalBindAndRegisterAgreement(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalBindAndRegisterAgreement context is null.");
            return;
        }

        String jsonStr = PetalPaySharePreference.getInstance(context).getString("sp_register_agmt_agreement", "");
        List<UnionBankAgreement> agreements = UnionBankAgreement.fromJsonList(jsonStr);
        if (agreements != null) {
            bindAndRegisterAgreements.clear();
            bindAndRegisterAgreements.addAll(agreements);
        }
    }

    /**
     * Serializes the sign-template agreements under the key loadLocalAssignUnionAgreement reads at
     * startup.
     */
    private void saveAssignAgreement(Context context, List<UnionBankAgreement> assignUnionAgreements) {
        String jsonList = UnionBankAgreement.toJsonList(assignUnionAgreements);
        PetalPaySharePreference.getInstance(context).putString("SP_UNION_ASSIGN_AGREEMENT", jsonList);
    }

    private void saveCustMsg(Context context, List<PetalPayCustMsg> custMsgLists) {
        String jsonList = PetalPayCustMsg.toJsonList(custMsgLists);
        PetalPaySharePreference.getInstance(context).putString("sp_union_cust_msg", jsonList);
    }

    private void saveNuccPayAgreement(Context context, List<UnionBankAgreement> nuccPayList) {
        String jsonList = UnionBankAgreement.toJsonList(nuccPayList);
        PetalPaySharePreference.getInstance(context).putString("sp_nucc_pay_agreement", jsonList);
    }

    private void saveBindAndRegisterAgreement(Context context, List<UnionBankAgreement> bindAndRegisterAgreements) {
        String jsonList = UnionBankAgreement.toJsonList(bindAndRegisterAgreements);
        PetalPaySharePreference.getInstance(context).putString("sp_register_agmt_agreement", jsonList);
    }

    private void saveRegisterAgreement(Context context, List<UnionBankAgreement> unionRegisterAgreements) {
        String jsonList = UnionBankAgreement.toJsonList(unionRegisterAgreements);
        PetalPaySharePreference.getInstance(context).putString("sp_register_agreement", jsonList);
    }

    /**
     * Besides the agreements, stamps "sp_union_param_date" with the current epoch seconds, which
     * refreshParamDataIfExpired compares against. This method and saveUnionPayRegisterAgreement
     * are the only writers of that timestamp, and saveParamList calls both.
     */
    private void saveUnionPayAgreement(Context context, List<UnionBankAgreement> unionPayAgreements) {
        String jsonList = UnionBankAgreement.toJsonList(unionPayAgreements);
        PetalPaySharePreference.getInstance(context).putString("sp_union_pay_agreement", jsonList);
        PetalPaySharePreference.getInstance(context).putLong("sp_union_param_date", System.currentTimeMillis() / 1000);
    }

    private void saveUnionPayRegisterAgreement(Context context, List<UnionBankAgreement> unionPayAgreements) {
        String jsonList = UnionBankAgreement.toJsonList(unionPayAgreements);
        PetalPaySharePreference.getInstance(context).putString("sp_union_pay_register_agreement", jsonList);
        PetalPaySharePreference.getInstance(context).putLong("sp_union_param_date", System.currentTimeMillis() / 1000);
    }

    /**
     * 根据类型和小银行代码 查找参数描述
     */
    private String findParamDescByCode(List<ParamInfo> paramInfoList, String paramType, String smallBankCode) {
        if (paramInfoList == null || paramInfoList.isEmpty()) {
            LogPetalPay.error(TAG, "paramInfoList is empty.", false);
            return "";
        }

        String paramDesc = "";
        String paramDescByCode = "";
        String paramСode = "";
        boolean isFindByCode = false;

        String paramType2 = getParamTitleKey(paramType);

        for (ParamInfo paramInfo : paramInfoList) {

            if (!TextUtils.equals(paramInfo.getParamType(), paramType2)) {
                continue;
            }

            paramСode = paramInfo.getParamCode();
            paramDesc = paramInfo.getParamDesc();
            if (TextUtils.equals(paramСode, smallBankCode)) {
                paramDescByCode = paramDesc;
                isFindByCode = true;
                break;
            }

            if (TextUtils.equals(paramСode, "888888")) {
                // 888888作为兜底数据，如后台数据没有合适的，此项数据转为默认
                paramDescByCode = paramDesc;
            }
        }
        // isFindByCode only feeds this log line; whether the name came from an exact match or from
        // the fallback does not change the return value.
        LogPetalPay.info(TAG, "isFindByCode " + isFindByCode + ", bankCode is " + smallBankCode, false);
        return paramDescByCode;
    }

    /**
     * 获取具体银行的协议
     */
    private List<UnionBankAgreement> parseBankAgreements(List<ParamInfo> paramInfoList, String paramType) {
        List<UnionBankAgreement> agreements = new ArrayList<>();
        if (paramInfoList == null || paramInfoList.isEmpty()) {
            LogPetalPay.info(TAG, "paramInfoList is empty.", false);
            return agreements;
        }

        for (ParamInfo paramInfo : paramInfoList) {
            if (!TextUtils.equals(paramInfo.getParamType(), paramType)) {
                continue;
            }

            UnionBankAgreement bankAgreement = new UnionBankAgreement();
            bankAgreement.setBankCode(paramInfo.getParamCode());

            String agreementName = findParamDescByCode(paramInfoList, paramType, paramInfo.getParamCode());
            bankAgreement.setAgreementName(agreementName);

            List<PetalPayUnionAgreement> agreementList = parseAgreementList(paramInfo.getParamDesc());
            bankAgreement.setAgreementList(agreementList);

            agreements.add(bankAgreement);
        }

        return agreements;
    }

    private void saveAgmtBankAgreement(Context context, List<UnionBankAgreement> bankAgreements) {
        String jsonList = UnionBankAgreement.toJsonList(bankAgreements);
        PetalPaySharePreference.getInstance(context).putString("sp_agmt_bank_agreement", jsonList);
    }

    /**
     * Copies the code and description of each entry of paramType into a new message object; other
     * entries are ignored, and an empty or null input gives an empty list.
     */
    private List<PetalPayCustMsg> parseCustMsgs(List<ParamInfo> paramInfoList, String paramType) {
        List<PetalPayCustMsg> custMsgs = new ArrayList<>();

        if (paramInfoList == null || paramInfoList.isEmpty()) {
            LogPetalPay.info(TAG, "getCustMSG paramInfoList is empty.", false);
            return custMsgs;
        }

        for (ParamInfo paramInfo : paramInfoList) {
            if (!TextUtils.equals(paramInfo.getParamType(), paramType)) {
                continue;
            }

            PetalPayCustMsg custMsg = new PetalPayCustMsg();
            custMsg.setParamCode(paramInfo.getParamCode());
            custMsg.setParamDesc(paramInfo.getParamDesc());
            custMsgs.add(custMsg);
        }

        return custMsgs;
    }

    /**
     * Reads the key written by saveAssignAgreement; a null parse result leaves
     * assignUnionAgreements unchanged.
     */
    private void loadLocalAssignUnionAgreement(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalAssignUnionAgreement context is null.");
            return;
        }

        String jsonStr = PetalPaySharePreference.getInstance(context).getString("SP_UNION_ASSIGN_AGREEMENT", "");
        List<UnionBankAgreement> agreements = UnionBankAgreement.fromJsonList(jsonStr);
        if (agreements != null) {
            assignUnionAgreements.clear();
            assignUnionAgreements.addAll(agreements);
        }
    }

    private void loadLocalAgmtBankAgreement(Context context) {
        if (context == null) {
            LogPetalPay.error(TAG, "getLocalAgmtBankAgreement context is null.");
            return;
        }

        // Takes agmtBankLock like the other writer, saveParamList, and the reader,
        // findBankAgreement.
        String jsonStr = PetalPaySharePreference.getInstance(context).getString("sp_agmt_bank_agreement", "");
        List<UnionBankAgreement> agreements = UnionBankAgreement.fromJsonList(jsonStr);
        if (agreements != null) {
            synchronized (agmtBankLock) {
                bankAgreements.clear();
                bankAgreements.addAll(agreements);
            }
        }
    }

    /**
     * Runs on the pool thread and waits for queryCommonParamsInfo to return. It requests nine data
     * types and the seven title types that findParamDescByCode pairs with the templates. A null
     * response reports a failure with empty codes and calls onError("", ""). A non-"000000" code
     * reports the code and display message, then calls onError with the code and result
     * description.
     */
    private void requestUnionParams(Context context, CommonUnionCallback callback) {
        QueryCommonParamsRequest request = new QueryCommonParamsRequest();
        request.addParamBody(new ParamRequestBody("CUST_CUP_SUPPORT_BANK_NEW"));
        request.addParamBody(new ParamRequestBody("CUST_CUP_PAY_TEMPLATE"));
        request.addParamBody(new ParamRequestBody("CUST_REGISTER_CUP_PAY_TEMPLATE"));
        request.addParamBody(new ParamRequestBody("CUST_CUP_SIGN_TEMPLATE"));
        request.addParamBody(new ParamRequestBody("CUST_AGMT_TEMPLATE"));
        request.addParamBody(new ParamRequestBody("CUST_REGISTER_AGMT_TEMPLATE"));
        request.addParamBody(new ParamRequestBody("CUST_REGISTER_TEMPLATE"));
        request.addParamBody(new ParamRequestBody("CUST_NUCC_PAY_TEMPLATE"));
        request.addParamBody(new ParamRequestBody("CUST_MSG"));
        request.addParamBody(new ParamRequestBody("CUST_REGISTER_CUP_PAY_TEMPLATE_TITLE"));

        request.addParamBody(new ParamRequestBody("CUST_CUP_PAY_TEMPLATE_TITLE"));
        request.addParamBody(new ParamRequestBody("CUST_CUP_SIGN_TEMPLATE_TITLE"));
        request.addParamBody(new ParamRequestBody("CUST_AGMT_TEMPLATE_TITLE"));
        request.addParamBody(new ParamRequestBody("CUST_REGISTER_AGMT_TEMPLATE_TITLE"));
        request.addParamBody(new ParamRequestBody("CUST_REGISTER_TEMPLATE_TITLE"));
        request.addParamBody(new ParamRequestBody("CUST_NUCC_PAY_TEMPLATE_TITLE"));
        request.setNeedBankList(false);
        CommonServiceImp service = new CommonServiceImp(context);
        QueryCommonParamsResponse response = service.queryCommonParamsInfo(request);
        if (response == null) {
            LogPetalPay.info(TAG, "getUnionParamInfo failed. result is null ", false);
            //埋点上报start
            CommonParamUtil.reportGetCommParaFailed("", "");
            if (callback != null) {
                callback.onError("", "");
            }
            return;
        }

        // On success with a null parameter list, nothing is saved and neither onComplete nor
        // onError is called, so the cached lists and the timestamp stay as they were.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "getUnionParamInfo success ", false);
            List<ParamInfo> paramInfos = response.getParaList();
            // 返回为空保留原来的数据
            if (paramInfos != null) {

                //埋点上报start
                CommonParamUtil.reportGetCommParaSuccess(response.getResultCode());
                //埋点上报end
                saveParamList(context, paramInfos);
                if (callback != null) {
                    // Called after saveParamList returns, so the callback sees all lists already
                    // replaced and persisted.
                    callback.onComplete();
                }
            }
        } else {
            LogPetalPay.info(TAG, "getUnionParamInfo failed. result code is " + response.getResultCode(), false);
            //埋点上报start
            CommonParamUtil.reportGetCommParaFailed(response.getResultCode(), response.getDisplayMsg());
            if (callback != null) {
                callback.onError(response.getResultCode(), response.getResultDesc());
            }
        }
    }

    /**
     * 刷新银联参数
     */
    public void refreshUnionParams(Context context, CommonUnionCallback callback) {
        // Returns at once; the request, the save and any callback all run on the thread that
        // executes the queued task. A null context reaches saveParamList, which then stores
        // nothing.
        ThreadPoolManagerUtils.execute(TAG, "getUnionParamInfo", () -> requestUnionParams(context, callback));
    }

    /**
     * Replaces every cache in turn from one response: support banks, then the registration,
     * bind-and-registration, bank, union pay, union pay registration and sign-template agreements,
     * then messages, then the nucc agreements. Each list is parsed fully before its old contents
     * are cleared, and a type missing from the response empties its cache. Each list is also saved
     * under its preference key right after the swap.
     */
    private void saveParamList(Context context, List<ParamInfo> paramInfoList) {
        if (context == null) {
            LogPetalPay.info(TAG, "context is null.", false);
            return;
        }

        List<PetalUnionPaySupportBank> banks = parseSupportBanks(context, paramInfoList);
        // The preferences write sits inside the same lock as the swap, so two overlapping
        // refreshes cannot leave this list in memory and its stored copy holding different
        // results.
        synchronized (supportBankLock) {
            supportBanks.clear();
            supportBanks.addAll(banks);
            saveSupportBanks(context, banks);
        }

        List<UnionBankAgreement> unionRegisterAgreementList =
                parseBankAgreements(paramInfoList, "CUST_REGISTER_TEMPLATE");
        registerAgreements.clear();
        registerAgreements.addAll(unionRegisterAgreementList);
        saveRegisterAgreement(context, unionRegisterAgreementList);

        List<UnionBankAgreement> unionBindAndRegisterAgreementList =
                parseBankAgreements(paramInfoList, "CUST_REGISTER_AGMT_TEMPLATE");
        bindAndRegisterAgreements.clear();
        bindAndRegisterAgreements.addAll(unionBindAndRegisterAgreementList);
        saveBindAndRegisterAgreement(context, unionBindAndRegisterAgreementList);

        List<UnionBankAgreement> agreements = parseBankAgreements(paramInfoList, "CUST_AGMT_TEMPLATE");
        synchronized (agmtBankLock) {
            bankAgreements.clear();
            bankAgreements.addAll(agreements);
            saveAgmtBankAgreement(context, agreements);
        }

        List<UnionBankAgreement> unionPayAgreements = parseBankAgreements(paramInfoList, "CUST_CUP_PAY_TEMPLATE");
        // The two union pay lists use separate synchronized blocks on the same lock, so a reader
        // holding unionPayLock may run between the two replacements.
        synchronized (unionPayLock) {
            unionAgreements.clear();
            unionAgreements.addAll(unionPayAgreements);
            saveUnionPayAgreement(context, unionPayAgreements);
        }

        List<UnionBankAgreement> unionPayRegisterAgreements =
                parseBankAgreements(paramInfoList, "CUST_REGISTER_CUP_PAY_TEMPLATE");
        synchronized (unionPayLock) {
            unionRegisterAgreements.clear();
            unionRegisterAgreements.addAll(unionPayRegisterAgreements);
            saveUnionPayRegisterAgreement(context, unionPayRegisterAgreements);
        }

        List<UnionBankAgreement> assignUnionAgreements = parseBankAgreements(paramInfoList, "CUST_CUP_SIGN_TEMPLATE");
        // The local list shadows the field of the same name, so the field is reached through this.
        this.assignUnionAgreements.clear();
        this.assignUnionAgreements.addAll(assignUnionAgreements);
        saveAssignAgreement(context, assignUnionAgreements);

        List<PetalPayCustMsg> custMsgs = parseCustMsgs(paramInfoList, "CUST_MSG");
        synchronized (custMsgLock) {
            custMsgList.clear();
            custMsgList.addAll(custMsgs);
            saveCustMsg(context, custMsgs);
        }

        List<UnionBankAgreement> nuccPayAgreements = parseBankAgreements(paramInfoList, "CUST_NUCC_PAY_TEMPLATE");
        synchronized (nuccPayLock) {
            nuccAgreements.clear();
            nuccAgreements.addAll(nuccPayAgreements);
            saveNuccPayAgreement(context, nuccPayAgreements);
        }
    }

    /**
     * Writes the parsed banks under the key loadLocalUnionSupportBank reads, so the next process
     * start begins from this list.
     */
    private void saveSupportBanks(Context context, List<PetalUnionPaySupportBank> banks) {
        String jsonList = PetalUnionPaySupportBank.toJsonList(banks);
        PetalPaySharePreference.getInstance(context).putString("sp_union_support_bank", jsonList);
    }
}
