/*
 * Wraps the super access card's server calls and the account's silent sign-in. The static sign-in
 * helpers turn an asynchronous sign-in task into one callback code: 0 with the account on success,
 * the ApiException status code or -1 on failure. Each instance method builds a gateway URL from
 * the shared context and GATEWAY_PATH, runs a new task with the given request, and returns that
 * task's response. queryShareTokenStatus builds its HTTP task inline and reduces every failure to
 * -1.
 */
package com.huawei.wallet.superaccesscard.server;

import android.content.Context;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.superaccesscard.callback.OAuthSilentSignInCallBack;
import com.huawei.wallet.superaccesscard.server.request.ApplyCardInstanceRequest;
import com.huawei.wallet.superaccesscard.server.request.CreateAgentClassRequest;
import com.huawei.wallet.superaccesscard.server.request.NFCTransparentSwitchRequest;
import com.huawei.wallet.superaccesscard.server.request.RealNameRequest;
import com.huawei.wallet.superaccesscard.server.request.SuperAccessCardShareRequest;
import com.huawei.wallet.superaccesscard.server.response.ApplyCardInstanceResponse;
import com.huawei.wallet.superaccesscard.server.response.CreateAgentClassResponse;
import com.huawei.wallet.superaccesscard.server.response.NFCTransparentSwitchResponse;
import com.huawei.wallet.superaccesscard.server.response.RealNameDetailResponse;
import com.huawei.wallet.superaccesscard.server.response.RealNameStatesResponse;
import com.huawei.wallet.superaccesscard.server.response.SuperAccessCardShareResponse;
import com.huawei.wallet.superaccesscard.server.task.ApplyCardInstanceTask;
import com.huawei.wallet.superaccesscard.server.task.CreateAgentClassTask;
import com.huawei.wallet.superaccesscard.server.task.GetRealNameDetailTask;
import com.huawei.wallet.superaccesscard.server.task.GetRealNameStatesTask;
import com.huawei.wallet.superaccesscard.server.task.NFCTransparentSwitchTask;
import com.huawei.wallet.superaccesscard.server.task.SuperAccessCardShareTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperAccessServer {
    /**
     * Gateway path passed to every URL builder in this class.
     */
    public static final String GATEWAY_PATH = "/app/gateway";
    public static final String LOG_TAG = "SuperAccessServer";

    /**
     * Path segment shared by the share endpoint and its status endpoint.
     */
    public static final String SHARE = "share";
    /**
     * Context handed to every task and URL builder; it is fixed for the life of this object.
     */
    public final Context context;

    public SuperAccessServer(Context context) {
        this.context = context;
    }

    /**
     * Maps a failed sign-in to a callback code: the ApiException status code when the failure is
     * one, otherwise -1. The account passed on is always null.
     */
    public static void handleSignInFailure(OAuthSilentSignInCallBack pCallBack, Exception paramException) {
        if (paramException instanceof ApiException) {
            ApiException localApiException = (ApiException) paramException;
            LogC.info(LOG_TAG, "oauthSilentSignIn failed status:" + localApiException.getStatusCode());
            pCallBack.onSignInResult(localApiException.getStatusCode(), null);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "oauthSilentSignIn error", true);
        pCallBack.onSignInResult(-1, null);
    }

    /**
     * Success is always reported as code 0 with the account, so callers can test for success by
     * the zero code alone.
     */
    public static void handleSignInSuccess(OAuthSilentSignInCallBack pCallBack, AuthAccount data) {
        LogC.info(LOG_TAG, "oauthSilentSignIn success");
        pCallBack.onSignInResult(0, data);
    }

    /**
     * Starts the sign-in and returns before it finishes; the result arrives later through one of
     * the two listeners. With a null service or callback it only logs, and no callback is ever
     * made.
     */
    public static void oauthSilentSignIn(AccountAuthService accountAuthService, OAuthSilentSignInCallBack pCallBack) {
        if ((accountAuthService == null) || (pCallBack == null)) {
            LogC.info(LOG_TAG, "oauthSilentSignIn params is null.");
            return;
        }
        Task task = accountAuthService.silentSignIn();
        task.addOnSuccessListener((OnSuccessListener<AuthAccount>) data -> handleSignInSuccess(pCallBack, data));
        task.addOnFailureListener(e -> handleSignInFailure(pCallBack, e));
    }

    /**
     * Sends the request to the applycardinstance endpoint of the WALLETPASSSPAGENT service. The
     * transaction ID is logged only after the call returns.
     */
    public ApplyCardInstanceResponse applyCardInstance(ApplyCardInstanceRequest applyCardInstanceRequest) {
        LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] applyCardInstance begin.", false);
        ApplyCardInstanceResponse response = new ApplyCardInstanceTask(context,
                Utils.buildAddressDisplayName(context,
                        "/WiseCloudWalletPassSpAgentService/api/v1/client/" + "applycardinstance",
                        "WALLETPASSSPAGENT", GATEWAY_PATH)).processTask(applyCardInstanceRequest);
        LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] applyCardInstance end.", false);
        LogC.infoWithFlag(LOG_TAG,
                "[SuperAccessCard] applyCardInstance tranId : " + applyCardInstanceRequest.getSrcTransactionID(),
                false);
        return response;
    }

    /**
     * Sends the request to the createagentclass endpoint of the WALLETPASSCOMMON service; its log
     * lines carry the label applyCopySuperAccessCard, not the method name.
     */
    public CreateAgentClassResponse createAgentClass(CreateAgentClassRequest createAgentClassRequest) {
        LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] applyCopySuperAccessCard begin.", false);
        CreateAgentClassResponse response = new CreateAgentClassTask(context,
                Utils.buildAddressDisplayName(context,
                        "/api/v1/client/"
                                + "createagentclass", "WALLETPASSCOMMON",
                        GATEWAY_PATH)).processTask(createAgentClassRequest);
        LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] applyCopySuperAccessCard end.", false);
        return response;
    }

    /**
     * Both real-name queries take a RealNameRequest and go to the VIRTUALCARD service; they differ
     * only in endpoint and response type.
     */
    public RealNameDetailResponse getRealNameDetail(RealNameRequest paramRealNameRequest) {
        LogC.info(LOG_TAG, "[SuperAccessCard] getRealNameDetail begin");
        RealNameDetailResponse response = new GetRealNameDetailTask(context,
                Utils.buildAddressDisplayName(context,
                        "/api/v1/client/" + "getRealNameDetail", "VIRTUALCARD",
                        GATEWAY_PATH)).processTask(paramRealNameRequest);
        LogC.info(LOG_TAG, "[SuperAccessCard] getRealNameDetail end");
        return response;
    }

    public RealNameStatesResponse getRealNameStates(RealNameRequest paramRealNameRequest) {
        LogC.info(LOG_TAG, "[SuperAccessCard] getRealNameStates begin");
        RealNameStatesResponse response = new GetRealNameStatesTask(context,
                Utils.buildAddressDisplayName(context,
                        "/api/v1/client/" + "getRealNameStates",
                        "VIRTUALCARD", GATEWAY_PATH)).processTask(paramRealNameRequest);
        LogC.info(LOG_TAG, "[SuperAccessCard] getRealNameStates end");
        return response;
    }

    /**
     * A request without a body is answered locally with return code 1 and no network call.
     * Otherwise the URL comes from CmdServer.getServerUrl rather than
     * Utils.buildAddressDisplayName, and the task gets the extra arguments 2, null, null, the same
     * values queryShareTokenStatus uses.
     */
    public SuperAccessCardShareResponse shareSuperAccessCard(SuperAccessCardShareRequest shareRequest) {
        if (shareRequest.getRequestBody() == null) {
            SuperAccessCardShareResponse response = new SuperAccessCardShareResponse();
            response.setReturnCode(1);
            return response;
        }
        return new SuperAccessCardShareTask(context,
                CmdServer.getServerUrl(context, "/api/agent/v1/passes/" + SHARE, "WALLETPASSCOMMON", GATEWAY_PATH),
                2, null, null).processTask(shareRequest);
    }

    /**
     * Sends the request to the nfctransparentswitch endpoint of the WALLETPASSCOMMON service and
     * returns the task's response unchanged.
     */
    public NFCTransparentSwitchResponse switchTai(NFCTransparentSwitchRequest nfcTransparentSwitchRequest) {
        LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] switchTAI begin.", false);
        NFCTransparentSwitchResponse response = new NFCTransparentSwitchTask(context,
                Utils.buildAddressDisplayName(context,
                        "/api/v1/client/" + "nfctransparentswitch",
                        "WALLETPASSCOMMON", GATEWAY_PATH)).processTask(nfcTransparentSwitchRequest);
        LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] switchTAI end.", false);
        return response;
    }

    /**
     * The status of a share token (2: expired) as the pass service's share path answers it for the
     * community application; -1 when no answer came.
     */
    public int queryShareTokenStatus(String shareToken, String applyId) {
        // The share path with "/status" appended, on the same service as shareSuperAccessCard.
        String url = CmdServer.getServerUrl(context, "/api/agent/v1/passes/" + SHARE + "/status", "WALLETPASSCOMMON",
                GATEWAY_PATH);
        // A new anonymous task is built for each call; processTask passes shareToken to
        // prepareRequestStr as token, and the Integer comes back from one of the two read methods.
        Integer status = new HttpConnTask<Integer, String>(context, url, 2, null, null) {
            @Override
            protected String prepareRequestStr(String token) {
                // The body always holds shareToken, but holds applyId only when it is non-null,
                // since putOpt skips null values. On a JSON error the method returns null instead
                // of a body.
                JSONObject body = new JSONObject();
                try {
                    body.put("shareToken", token);
                    body.putOpt("applyId", applyId);
                } catch (JSONException e) {
                    return null;
                }
                return body.toString();
            }

            @Override
            protected Integer readSuccessResponse(String response) {
                try {
                    JSONObject root = new JSONObject(response);
                    // Example: {"returnCode":0,"status":2} gives 2; {"returnCode":5,"status":2}
                    // gives -1. A missing returnCode or status also gives -1, since both default
                    // to -1.
                    return root.optInt("returnCode", -1) == 0 ? root.optInt("status", -1) : -1;
                } catch (JSONException e) {
                    LogC.e(LOG_TAG, "queryShareTokenStatus, unreadable answer");
                    return -1;
                }
            }

            @Override
            protected Integer readErrorResponse(int errorCode) {
                // Every transport error code becomes -1, so callers cannot tell it apart from a
                // non-zero returnCode.
                return -1;
            }

            // Left empty, so this query reports no events.
            @Override
            public void onReportEvent(String result, String returnCode, String commander, String action,
                    String srcTranID, String description) {
            }
        }.processTask(shareToken);
        // A null result also becomes -1, so callers always get an int and never a null.
        return status == null ? -1 : status;
    }
}
