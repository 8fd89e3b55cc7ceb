/*
 * Asks the server for a share token. It posts the whole request object as JSON, then reads
 * returnCode, returnDesc and shareToken from the reply. It extends HttpConnTask directly, passing
 * the machine type and both token maps straight to the superclass. No events are reported, and
 * readErrorResponse wraps a bare return code in a response.
 */
package com.huawei.wallet.superaccesscard.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.superaccesscard.server.request.SuperAccessCardShareRequest;
import com.huawei.wallet.superaccesscard.server.response.SuperAccessCardShareResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 请求分享token，调用super access card server
public class SuperAccessCardShareTask
        extends HttpConnTask<SuperAccessCardShareResponse, SuperAccessCardShareRequest> {

    public static final String SUPER_ACCESS_CARD_SHARE_TAG = "SuperAccessCardShareTask";

    public SuperAccessCardShareTask(Context paramContext, String paramString, int mechineType, Map<String, String> mechineServiceToken,
                                    Map<String, String> sipToken) {
        super(paramContext, paramString, mechineType, mechineServiceToken, sipToken);
    }

    /**
     * Empty, so this task reports no events.
     */
    @Override
    public void onReportEvent(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5,
                              String paramString6) {
    }

    @Override
    public String prepareRequestStr(SuperAccessCardShareRequest param) {

        // A null request yields an empty body string.
        if (param == null) {
            LogC.j(SUPER_ACCESS_CARD_SHARE_TAG, "prepareRequestStr, invalid param", false);
            return "";
        }

        // With disableHtmlEscaping, characters such as <, > and = stay literal in the body instead
        // of becoming unicode escapes. Gson's default also leaves out null fields.
        GsonBuilder gsonBuilder = new GsonBuilder().disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        return gson.toJson(param);
    }

    @Override
    public SuperAccessCardShareResponse readErrorResponse(int returnCode) {
        SuperAccessCardShareResponse response = new SuperAccessCardShareResponse();
        // The code is stored unchanged, with no remapping of -3 as in the pass-card tasks.
        response.setReturnCode(returnCode);
        return response;
    }

    @Override
    public SuperAccessCardShareResponse readSuccessResponse(String data) {
        SuperAccessCardShareResponse response = new SuperAccessCardShareResponse();

        try {
            // If data is not a JSON object, the JSONException is logged and the response returns
            // with no fields set from the body.
            JSONObject root = new JSONObject(data);

            int statusCode = JSONHelper.optInt(root, "returnCode");
            String statusMsg = JSONHelper.optString(root, "returnDesc");
            String token = JSONHelper.optString(root, "shareToken");
            response.setReturnCode(statusCode);
            response.setReturnDesc(statusMsg);
            response.setShareToken(token);
        } catch (JSONException e) {
            LogC.e(SUPER_ACCESS_CARD_SHARE_TAG, "parse statusCode failed");
        }
        return response;
    }
}
