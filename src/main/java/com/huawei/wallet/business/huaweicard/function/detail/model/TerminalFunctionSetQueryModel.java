/*
 * Finds the terminal function set for a bank and card flag from three sources in order: an
 * encrypted local cache, the card server, and a JSON file bundled in the app's assets. The cache
 * entry is a serialized TerminalFunctionSetQueryResponse whose header system time records when it
 * was written. It counts as fresh for under ten minutes. getFunctionSetInfos returns null for a
 * fresh cache; otherwise it tries the server and then the asset. Nothing here stores a server
 * result; saveFunctionSetToCache must be called separately.
 */
package com.huawei.wallet.business.huaweicard.function.detail.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HeaderInfo;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.util.AssetsReadUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.TerminalSetQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.TerminalFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

public class TerminalFunctionSetQueryModel extends BaseHuaweiCardServiceModel {
    public static final String ASSET_DIR = "data/";
    public static final String ASSET_SUFFIX = ".json";
    public static final int CACHE_VALID_MINUTES = 10;
    public static final String FUNCTION_SET_CACHE_PREFIX = "HUAWEI_CARD_TERMINAL_FUNCTION_SET";
    public static final String TAG = TerminalFunctionSetQueryModel.class.getSimpleName();

    public static class Singleton {
        public static final TerminalFunctionSetQueryModel INSTANCE = new TerminalFunctionSetQueryModel();
    }

    private TerminalFunctionSetQueryModel() {
    }

    public static TerminalFunctionSetQueryModel getInstance() {
        return Singleton.INSTANCE;
    }

    public final List<TerminalFunctionSetInfo> loadFunctionSetFromAssets(Context context, String bankId, String cardFlag) {
        // For bankId "CGB" and cardFlag "X" this reads "data/CGB_X.json"; an empty read result
        // returns null.
        String assetPath = ASSET_DIR + bankId + "_" + cardFlag + ASSET_SUFFIX;
        try {
            String readFile = AssetsReadUtil.readFile(context, assetPath);
            if (TextUtils.isEmpty(readFile)) {
                LogHuaweiCard.error(TAG, "no assert data...", false);
                return null;
            }
            // The file must hold a JSON array of entries. Malformed JSON lands in the catch and
            // also yields null, so callers cannot tell the failure cases apart.
            TerminalFunctionSetInfo[] terminalFunctionSetInfoArr = new Gson().fromJson(readFile, TerminalFunctionSetInfo[].class);
            if (terminalFunctionSetInfoArr == null) {
                LogHuaweiCard.error(TAG, "data in assert is null...", false);
                return null;
            }
            // Arrays.asList gives a fixed-size list backed by the parsed array, so adding or
            // removing entries on it throws.
            return Arrays.asList(terminalFunctionSetInfoArr);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "parse data failed...", false);
            return null;
        }
    }

    public final TerminalFunctionSetQueryResponse queryFunctionSetFromServer(Context context, TerminalSetQueryRequest terminalSetQueryRequest) {
        // A response counts only if it is present, has return code 0 and lists at least one
        // function set; every other case logs and returns null.
        TerminalFunctionSetQueryResponse terminalFunctionSetQueryResponse = sendRequest(context, "hcard.terminal.functionset.query", terminalSetQueryRequest, TerminalFunctionSetQueryResponse.class);
        if (terminalFunctionSetQueryResponse == null) {
            LogHuaweiCard.error(TAG, "response from server is null...", false);
            return null;
        } else if (terminalFunctionSetQueryResponse.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "return code error... | code = " + terminalFunctionSetQueryResponse.getReturnCode(), false);
            return null;
        } else if (!ListUtils.isEmpty(terminalFunctionSetQueryResponse.getFunctionSetInfos())) {
            return terminalFunctionSetQueryResponse;
        } else {
            LogHuaweiCard.error(TAG, "function set of server is empty...", false);
            return null;
        }
    }

    public TerminalFunctionSetQueryResponse getFunctionSetFromCache(Context context, String bankId, String cardFlag) {
        try {
            // The key is built from bankId and cardFlag, so each card has its own entry; a missing
            // entry comes back as the empty default.
            String decryptedString = HuaweiCardSPUtil.getInstance(context).getDecryptedString(buildCacheKey(bankId, cardFlag), "");
            if (TextUtils.isEmpty(decryptedString)) {
                LogHuaweiCard.warn(TAG, "no cache data...", false);
                return null;
            }
            TerminalFunctionSetQueryResponse terminalFunctionSetQueryResponse = new Gson().fromJson(decryptedString, TerminalFunctionSetQueryResponse.class);
            // A null parse result is logged and still returned, so the caller sees null either
            // way.
            if (terminalFunctionSetQueryResponse == null) {
                LogHuaweiCard.error(TAG, "response in cache is null...", false);
            }
            return terminalFunctionSetQueryResponse;
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "parse data failed...", false);
            return null;
        }
    }

    public final String buildCacheKey(String bankId, String cardFlag) {
        // For "CGB" and "X" the key is "HUAWEI_CARD_TERMINAL_FUNCTION_SET_CGB_X"; a null part
        // becomes the text "null".
        return FUNCTION_SET_CACHE_PREFIX + "_" + bankId + "_" + cardFlag;
    }

    // The cache stays valid for ten minutes after it was written.
    public final boolean isCacheValid(@NonNull TerminalFunctionSetQueryResponse terminalFunctionSetQueryResponse) {
        HeaderInfo headerInfo = terminalFunctionSetQueryResponse.getHeaderInfo();
        // A cached response without header info is always treated as stale.
        if (headerInfo == null) {
            return false;
        }
        // toMinutes truncates, so 9 minutes 59 seconds gives 9 and is valid, while exactly 10
        // minutes gives 10 and is not. A system time later than now gives a negative count and
        // also passes.
        return Duration.between(Instant.ofEpochMilli(headerInfo.getSystemTime()), Instant.now()).toMinutes() < 10;
    }

    // Returns null while the cache is still valid; the cached set is delivered by the caller.
    public List<TerminalFunctionSetInfo> getFunctionSetInfos(Context context, TerminalSetQueryRequest terminalSetQueryRequest) {
        // Any cache entry, fresh or stale, is read first; a stale one is ignored and the server is
        // asked again.
        TerminalFunctionSetQueryResponse functionSetFromCache = getFunctionSetFromCache(context, terminalSetQueryRequest.getBankId(), terminalSetQueryRequest.getCardFlag());
        if (functionSetFromCache != null) {
            LogHuaweiCard.info(TAG, "there is a response in cache...", false);
            if (isCacheValid(functionSetFromCache)) {
                LogHuaweiCard.info(TAG, "return function set in cache...", false);
                return null;
            }
        }
        TerminalFunctionSetQueryResponse queryFunctionSetFromServer = queryFunctionSetFromServer(context, terminalSetQueryRequest);
        if (queryFunctionSetFromServer != null) {
            LogHuaweiCard.info(TAG, "return function set of server...", false);
            // A server result is returned as is, not cached; the caller decides whether to save
            // it.
            return queryFunctionSetFromServer.getFunctionSetInfos();
        }
        LogHuaweiCard.info(TAG, "try to return function set of asset...", false);
        // The asset is the last fallback and may itself return null.
        return loadFunctionSetFromAssets(context, terminalSetQueryRequest.getBankId(), terminalSetQueryRequest.getCardFlag());
    }

    public void saveFunctionSetToCache(Context context, String bankId, String cardFlag, List<TerminalFunctionSetInfo> functionSetInfos) {
        HeaderInfo headerInfo = new HeaderInfo();
        // isReturnCacheValid compares against this timestamp, so saving restarts the ten-minute
        // window.
        headerInfo.setSystemTime(System.currentTimeMillis());
        TerminalFunctionSetQueryResponse terminalFunctionSetQueryResponse = new TerminalFunctionSetQueryResponse();
        terminalFunctionSetQueryResponse.setHeaderInfo(headerInfo);
        terminalFunctionSetQueryResponse.setFunctionSetInfos(functionSetInfos);
        // Replaces any previous entry under the same key.
        HuaweiCardSPUtil.getInstance(context).putEncryptedString(buildCacheKey(bankId, cardFlag), new Gson().toJson(terminalFunctionSetQueryResponse));
    }
}
