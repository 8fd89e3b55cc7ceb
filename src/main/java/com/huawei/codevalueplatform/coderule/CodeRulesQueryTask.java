/*
 * Fetches one page of code value rules per call: prepareRequestStr turns a CodeRulesRequest into
 * JSON with Gson, and the two read callbacks set hasNextPage so a caller can decide whether to ask
 * for the next page. On error, the task also resets the stored lastTime to 0 and clears the
 * manager's downloading flag. onReportEvent formats a result as key:value text, logs it and sends
 * it to analytics.
 */
package com.huawei.codevalueplatform.coderule;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.codevalueplatform.CodeValueManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Function: query the cached code value rules from the server, page by page
 *
 */
public class CodeRulesQueryTask extends HttpConnTask<CodeRulesResponse, CodeRulesRequest> {
    public static final String TAG = "CodeValuePlatform_" + CodeRulesQueryTask.class.getSimpleName();

    private static final String ENCRYPTED_CMD_DOWNLOAD_COMMAND = "/barcode/v1/rules/cache";

    /**
     * Public and kept across calls; only the read callbacks write it, so it reflects the last
     * reply this instance parsed.
     */
    public boolean hasNextPage;

    /**
     * constructed method, initialize the request commander.
     *
     * @param context the context to start the server task.
     * @param path the server path passed to the base task.
     */
    public CodeRulesQueryTask(Context context, String path) {
        super(context, path);
        reportCommander = ENCRYPTED_CMD_DOWNLOAD_COMMAND;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    public String prepareRequestStr(CodeRulesRequest codeRulesRequest) {
        return new Gson().toJson(codeRulesRequest);
    }

    @Override
    public CodeRulesResponse readSuccessResponse(String s) {
        LogC.info(TAG, "readSuccessResponse.");
        // Gson returns null for an empty body, which the next check turns into an empty response
        // with paging stopped.
        CodeRulesResponse codeRulesResponse = new Gson().fromJson(s, CodeRulesResponse.class);
        if (null == codeRulesResponse) {
            hasNextPage = false;
            return new CodeRulesResponse();
        } else {
            // A present nextIdx means more rules remain; for example, nextIdx 250 sets hasNextPage
            // true, while a null nextIdx ends paging.
            if (null !=codeRulesResponse.getNextIdx()) {
                hasNextPage = true;
            } else {
                hasNextPage = false;
            }

            return codeRulesResponse;
        }
    }
    @Override
    public CodeRulesResponse readErrorResponse(int errorCode) {
        LogC.e(TAG, "readErrorResponse :" + errorCode);
        hasNextPage = false;
        // The error path returns null, not an empty response, so callers must check for null;
        // lastTime is zeroed and the downloading flag cleared first.
        new CodeValueSharedPreference().putLong("lastTime", 0L);
        CodeValueManager.setDownloading(false);
        return null;
    }

    @Override
    public void onReportEvent(String result, String returnCode, String commander, String action, String srcTranID, String srcPackageName) {
        // A null or empty commander falls back to TAG; for example, commander null, srcTranID t1,
        // result ok and returnCode 0 give "commander:CodeValuePlatform_CodeRulesQueryTask;
        // srcTranID:t1;  ; result:ok; returnCode:0; ".
        String reportCommander = TextUtils.isEmpty(commander) ? TAG : commander;
        StringBuilder stringBuilder = new StringBuilder("");
        stringBuilder.append("commander:").append(reportCommander).append("; ").append("srcTranID:").append(srcTranID).append(";  ").append("; ")
                .append("result:").append(result).append("; ").append("returnCode:").append(returnCode).append("; ");
        String reportData = stringBuilder.toString();
        StringBuilder tag = new StringBuilder();
        tag.append(getSubProcessPrefix()).append("HttpConnTask onReportEvent, action:").append(action).append(", Report data: ").append(reportData);
        LogC.log(TAG, tag.toString(), false);
        BaseHianalyticsUtil.reportEvent(action, reportData);

    }
}
