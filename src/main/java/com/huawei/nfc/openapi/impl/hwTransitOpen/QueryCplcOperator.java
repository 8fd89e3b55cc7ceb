/*
 * Returns the secure element's CPLC as a JSON string, together with an SE id cut from it and the
 * wallet version code. queryCplcDefault and queryCplcAlternate differ only in the source type they
 * pass to queryCplcBySource. That method requires NFC to be on, the account info check to pass and
 * the caller signature check to pass before it reads the CPLC. Each of those failures returns a
 * result without a CPLC. The resultCode field holds the reported code; it starts at 0 and is
 * overwritten on each failure.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCplcOperator extends TransitOpenBase {
    public static final int SOURCE_ALTERNATE = 1;
    public static final int SOURCE_DEFAULT = 0;
    public static final String TAG = "QueryCplcOperator";
    public final Context context;
    public final Handler handler;
    public int resultCode = 0;

    public QueryCplcOperator(Context context) {
        this.context = context;
        this.handler = null;
    }

    public QueryCplcOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public String buildResultString(int code, String cplc) {
        LogC.debug(TAG, "parseGetCplcResult, resultCode:" + code);
        JSONObject resultJsonObject = buildResultJson(code);
        try {
            JSONObject dataJsonObj = new JSONObject();
            dataJsonObj.put("cplc", cplc);
            // For a null CPLC, org.json's put drops the cplc key, while getSeid still yields an
            // empty seid.
            dataJsonObj.put("seid", getSeid(cplc));
            dataJsonObj.put("walletVersionCode", PackageUtil.getVersionCode(this.context));
            resultJsonObject.put("data", dataJsonObj);
            String cplcResult = resultJsonObject.toString();
            LogC.debug(TAG, "parse Cplc json = " + cplcResult);
            return cplcResult;
        } catch (JSONException e) {
            return null;
        }
    }

    // The SE id is the first 4 characters of the CPLC followed by characters 20 to 36.
    public final String getSeid(String cplc) {
        // A CPLC shorter than 36 characters gives an empty id, which keeps substring(20, 36) in
        // range. For a 42-character CPLC the result is 4 + 16 = 20 characters, matching the
        // builder's capacity.
        if (TextUtils.isEmpty(cplc) || cplc.length() < 36) {
            return "";
        }
        return new StringBuilder(20).append(cplc.substring(0, 4)).append(cplc.substring(20, 36)).toString();
    }

    public String queryCplcFromEse() {
        String cplc = ESEApiFactory.createESEApi(this.context).queryCplc();
        if (StringUtil.isEmpty(cplc, true)) {
            // An empty CPLC sets 10101, but the result still carries a data object with the wallet
            // version code.
            this.resultCode = 10101;
        }
        return buildResultString(this.resultCode, cplc);
    }

    public String queryCplcDefault(String deviceInfoParam, ArrayList<String> arrayList) {
        return queryCplcBySource(0, deviceInfoParam, arrayList);
    }

    public final String queryCplcBySource(int sourceType, String deviceInfoParam, ArrayList<String> arrayList) {
        // NFC state is checked first, so a disabled NFC reports 10003 without running the account
        // or signature checks.
        if (!NfcUtil.isNfcOpened(this.context)) {
            BaseHianalyticsUtil.reportDescription("WALLET_OPEN_API", 2, " QueryCplcOperator queryCplc, nfc not opened.");
            this.resultCode = 10003;
            LogC.info(TAG, "QueryCplcOperator queryCplc, nfc not opened.");
            return buildResultString(this.resultCode, null);
        }
        int resultCodeForAccountInfo = checkAccountInfo(this.context);
        if (resultCodeForAccountInfo != 0) {
            this.resultCode = resultCodeForAccountInfo;
            LogC.info(TAG, "QueryCplcOperator checkAccountInfo failed:" + resultCodeForAccountInfo);
            return buildResultString(this.resultCode, null);
        }
        int isCheckSignatureSuccess = checkCallerSignature(this.context, sourceType, this.handler, deviceInfoParam, arrayList);
        // Success needs both a zero signature result and the inherited accountCheckPassed flag.
        if (isCheckSignatureSuccess == 0 && accountCheckPassed) {
            return queryCplcFromEse();
        }
        BaseHianalyticsUtil.reportDescription("WALLET_OPEN_API", 2, " queryCplcBySource isCheckSignatureSuccess = " + isCheckSignatureSuccess + " isAccountLogin" + accountCheckPassed);
        // When the account check did not pass, 10006 is reported even if the signature check
        // returned 0. Otherwise the signature code itself is reported.
        if (accountCheckPassed) {
            this.resultCode = isCheckSignatureSuccess;
        } else {
            this.resultCode = 10006;
        }
        LogC.info(TAG, "QueryCplcOperator queryCplc, isCheckSignatureSuccess failed.");
        return buildResultString(this.resultCode, null);
    }

    public String queryCplcAlternate(String deviceInfoParam, ArrayList<String> arrayList) {
        return queryCplcBySource(1, deviceInfoParam, arrayList);
    }
}
