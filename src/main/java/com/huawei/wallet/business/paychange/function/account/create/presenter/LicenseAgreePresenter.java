/*
 * Maps a UI action string and an optional bank ID to a web URL. resolveLicenseUrl returns the
 * given URL for "action.license.url". Otherwise it reads a JSON string from the "paychange.dic"
 * dictionary and passes it to resolveActionUrl. That method parses the JSON, picks a key by action
 * and sometimes appends query parameters. Bank-specific actions go to three helpers that choose a
 * key from the bank ID, compared case-insensitively. An unmatched action, an empty bank ID or a
 * parse failure yields an empty string.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseAgreePresenter {
    public static final String TAG = "LicenseAgreePresenter";

    public static final String dicFileName = "paychange.dic";

    /**
     * Dictionary key whose value is the whole JSON object of URLs that resolveActionUrl reads, not
     * a URL itself.
     */
    public static final String licenseUrl = "license_url";

    public static final String unionpayUrl = "unionpay_url";

    public static final String bankListUrl = "banklist_url";

    public static final String fundUrl = "fund_url";

    public static final String paychangeUrl = "paychange_url";

    public static final String rechargeLimitExcelUrl = "recharge_limit_excel_Url";

    public static final String cgbUrl = "cgb_url";

    public static final String icbcUrl = "icbc_url";

    public static final String cmbcUrl = "cmbc_url";

    /**
     * Read for bank ID "CITIC", like bbvaLoanUrl below.
     */
    public static final String bbvaUrl = "bbva_url";

    public static final String cmbUrl = "cmb_url";

    public static final String cgbLoanUrl = "cgb_loanUrl";

    public static final String icbcLoanUrl = "icbc_loanUrl";

    public static final String cmbcLoanUrl = "cmbc_loanUrl";

    public static final String bbvaLoanUrl = "bbva_loanUrl";

    public static final String cmbLoanUrl = "cmb_loanUrl";

    public static final String policyUrl = "policy_url";

    /**
     * Starts with "?", so it is appended straight after the bank list URL taken from the JSON.
     */
    public static final String createAccountQuery = "?queryType=createAccount";

    public static final String bindCardQuery = "?queryType=bindCard";

    /**
     * Joined with "&" after bindCardQuery; for a bank list URL L, the debit action gives
     * "L?queryType=bindCard&bindType=debitCard".
     */
    public static final String debitCardParam = "bindType=debitCard";

    public static final String creditCardParam = "bindType=creditCard";

    public static final String repayFaqUrl = "repay_faq_url";

    /**
     * Parsing comes first, so malformed JSON is logged and returns "" even before the action is
     * looked at.
     */
    public static String resolveActionUrl(String serverJson, String action, String bankId) {
        try {
            JSONObject jsonObject = new JSONObject(serverJson);
            // This guard makes the later action.equals calls safe from a null action.
            if (StringUtil.isEmpty(action, true)) {
                return "";
            }
            if (action.equals("action.license.unionpay")) {
                return JSONHelper.getStringValue(jsonObject, unionpayUrl);
            } else if (action.equals("action.license.policy")) {
                return JSONHelper.getStringValue(jsonObject, policyUrl);
            } else if (action.equals("action.bank.list.web")) {
                return JSONHelper.getStringValue(jsonObject, bankListUrl) + createAccountQuery;
            } else if (action.equals("action.bind.bank.list.web")) {
                return JSONHelper.getStringValue(jsonObject, bankListUrl) + bindCardQuery;
            } else if (action.equals("action.bind.bank.list.debit")) {
                return JSONHelper.getStringValue(jsonObject, bankListUrl) + bindCardQuery + "&" + debitCardParam;
            } else if (action.equals("action.bind.bank.list.credit")) {
                return JSONHelper.getStringValue(jsonObject, bankListUrl) + bindCardQuery + "&" + creditCardParam;
            } else if (action.equals("action.license.fund")) {
                return JSONHelper.getStringValue(jsonObject, fundUrl);
            } else if (action.equals("action.license.paychange")) {
                return JSONHelper.getStringValue(jsonObject, paychangeUrl);
            } else if (action.equals("action.license.bank")) {
                // The three bank-specific actions pass bankId through unchanged; the helpers deal
                // with an empty one.
                return getBankLicenseUrl(jsonObject, bankId);
            } else if (action.equals("action.bank.loan.license")) {
                return getBankLoanLicenseUrl(jsonObject, bankId);
            } else if (action.equals("action.repayment.faq")) {
                return JSONHelper.getStringValue(jsonObject, repayFaqUrl);
            } else if (action.equals("action.license.zerobuy")) {
                return getBankZeroLicenseUrl(jsonObject, bankId);
            } else if (action.equals("action.limit.excel")) {
                // For excel URL E and bank "CGB" the result is "E?bankId=CGB".
                return JSONHelper.getStringValue(jsonObject, rechargeLimitExcelUrl) + "?bankId=" + bankId;
            } else {
                // An unmatched action only logs and falls through to the empty return.
                LogPayChange.logWarn(TAG, "other url,client analysis is null!", false);
            }
        } catch (JSONException e) {
            LogPayChange.logWarn(TAG, "getPayChangeLicenseUrl fail JSONException", false);
        }
        return "";
    }

    /**
     * 获取不同渠道的开户协议URL
     *
     * @param jsonObject json
     * @param sourceBankId 渠道，可为null
     * @return 根据不同的渠道码返回不同的开户协议URL
     */
    public static String getBankLicenseUrl(JSONObject jsonObject, String sourceBankId) {
        // An empty bank ID returns "" at once. Matching uppercases with Locale.ENGLISH so that
        // "cgb" and "CGB" both pick cgb_url and the case mapping does not depend on the device
        // locale.
        String url = "";
        try {
            if (TextUtils.isEmpty(sourceBankId)) {
                LogPayChange.logDebug(TAG, "bankId is null", false);
                return url;
            }
            if ("CGB".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, cgbUrl);
            } else if ("ICBC".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, icbcUrl);
            } else if ("CMBC".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, cmbcUrl);
            } else if ("CITIC".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, bbvaUrl);
            } else if ("CMB".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, cmbUrl);
            } else {
                // An unlisted bank keeps url as "".
                LogPayChange.logDebug(TAG, "unreachable branch", false);
            }
        } catch (JSONException e) {
            LogPayChange.logWarn(TAG, "getPayChangeLicenseUrl fail JSONException", false);
        }
        return url;
    }

    /**
     * 获取对应渠道贷款协议url
     *
     * @param jsonObject jsonObject
     * @param sourceBankId sourceBankId
     * @return String
     */
    public static String getBankLoanLicenseUrl(JSONObject jsonObject, String sourceBankId) {
        // Same bank matching as getBankLicenseUrl but over the loan keys, with "CITIC" again
        // mapped to the bbva key.
        String url = "";
        try {
            if (TextUtils.isEmpty(sourceBankId)) {
                LogPayChange.logDebug(TAG, "bankId is null", false);
                return url;
            }
            if ("CGB".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, cgbLoanUrl);
            } else if ("ICBC".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, icbcLoanUrl);
            } else if ("CMBC".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, cmbcLoanUrl);
            } else if ("CITIC".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, bbvaLoanUrl);
            } else if ("CMB".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, cmbLoanUrl);
            } else {
                LogPayChange.logDebug(TAG, "unreachable branch", false);
            }
        } catch (JSONException e) {
            LogPayChange.logWarn(TAG, "getPayChangeLicenseUrl fail JSONException", false);
        }
        return url;
    }

    /**
     * 获取对应渠道的零钱免密协议
     *
     * @param jsonObject jsonObject
     * @param sourceBankId sourceBankId
     * @return String
     */
    public static String getBankZeroLicenseUrl(JSONObject jsonObject, String sourceBankId) {
        // Unlike the other two helpers, this one has a fallback for banks other than CGB.
        String url = "";
        try {
            if (TextUtils.isEmpty(sourceBankId)) {
                LogPayChange.logDebug(TAG, "bankId is null", false);
                return url;
            }
            if ("CGB".equals(sourceBankId.toUpperCase(Locale.ENGLISH))) {
                url = JSONHelper.getStringValue(jsonObject, "cgb_zeroUrl");
            } else {
                // The key is derived from the bank ID, so "ICBC" reads "icbc_zeroUrl"; the warning
                // below is logged every time this branch runs.
                url = JSONHelper.getStringValue(jsonObject, sourceBankId.toLowerCase(Locale.ENGLISH) + "_zeroUrl");
                LogPayChange.logWarn(TAG, "unreachable branch", false);
            }
        } catch (JSONException e) {
            LogPayChange.logWarn(TAG, "getBankZeroLicense fail JSONException", false);
        }
        return url;
    }

    /**
     * 解析目标url
     *
     * @param actionUrl actionUrl
     * @param action action
     * @param bankId 开通渠道
     * @return 跳转url
     */
    public static String resolveLicenseUrl(String actionUrl, String action, String bankId) {
        // action must be non-null here, since equals is called on it. The literal action returns
        // actionUrl as given and skips the dictionary read.
        if (action.equals("action.license.url")) {
            return actionUrl;
        }
        // The dictionary is read on each call; nothing here caches it.
        String licenseJson = GetDicUtil.getDicDataSync(dicFileName, licenseUrl);
        return resolveActionUrl(licenseJson, action, bankId);
    }
}
