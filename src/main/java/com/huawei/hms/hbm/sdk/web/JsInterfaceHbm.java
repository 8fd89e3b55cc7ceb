/*
 * JavaScript bridge whose @JavascriptInterface methods let page script check and change a pub's
 * follow status and open a pub page. Each reply is a JavaScript callback to hbm.onCallback, built
 * by JsCallbackUtils and run through the JsInterfaceAction's loadUrl. Each entry method parses its
 * JSON argument, sanitizes the ids and checks that they are not empty, then calls HbmSdkService
 * and waits on the returned FutureTask. It then maps the outcome to a response code and one of the
 * handle* helpers. The constructor registers a broadcast receiver for follow changes, whose
 * background handler reruns the followed-list query and pushes the ids to the page; onDetach is
 * the only call that unregisters it.
 */
package com.huawei.hms.hbm.sdk.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import com.huawei.hms.hbm.CollectionUtils;
import com.huawei.hms.hbm.FileNameSanitizer;
import com.huawei.hms.hbm.StringUtils2;
import com.huawei.hms.hbm.api.bean.HbmCode;
import com.huawei.hms.hbm.api.bean.req.HbmIntent;
import com.huawei.hms.hbm.api.bean.rsp.PubData;
import com.huawei.hms.hbm.sdk.HbmResult;
import com.huawei.hms.hbm.sdk.HbmSdkService;
import com.huawei.hms.hbm.sdk.web.CheckFollowRsp.CheckFollowRspData;
import com.huawei.hms.hbm.sdk.web.FollowPubRsp.FollowPubRspData;
import com.huawei.hms.hbm.sdk.web.GoPubPortalRsp.GoPubPortalRspData;
import com.huawei.hms.hbm.utils.HbmLog;
import com.huawei.hms.hbm.utils.HbmSdkUtil;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hbm 产品 js 接口对外提供方法
 */
@SuppressWarnings({"PMD.AvoidThrowingRawExceptionTypes"})
public class JsInterfaceHbm {
    private static final String TAG = "JsInterfaceHbm";
    public static final String INTERFACE_NAME = "hbm";
    // Every reply goes to this one function. Only the from value set in each handle* helper (0
    // check, 1 follow, 2 portal, 3 change push) and the payload type differ between call types.
    private static final String JS_SDK_CALLBACK_NAME = "hbm.onCallback";
    // Supplies the host activity for starting the pub page, and runs loadUrl to deliver every
    // callback.
    private final JsInterfaceAction action;
    // Non-null only while registered; registerBroadcast and unRegisterBroadcast test it, so
    // neither one acts twice.
    private BroadcastReceiver mReceiver;

    public JsInterfaceHbm(JsInterfaceAction action) {
        this.action = action;
        // The service context must already be set, because the receiver is registered on it here
        // and stays registered until onDetach runs.
        registerBroadcast();
    }

    /**
     * 检测是否关注过指定的公众号
     *
     * @param json 参数数据
     */
    @JavascriptInterface
    public void checkFollowStatus(String json) {
        HbmLog.d(TAG, "checkFollowStatus, json:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            String pubId = obj.optString("pubId");
            String componentCode = obj.optString("componentCode");
            // optString returns an empty string for a missing key instead of throwing. The
            // sanitized forms of the ids are what get checked and echoed back in every response.
            String safetyPubId = FileNameSanitizer.sanitizeFileName(pubId);
            String safetyComponentCode = FileNameSanitizer.sanitizeFileName(componentCode);
            if (StringUtils2.isEmpty(safetyPubId)
                    || StringUtils2.isEmpty(safetyComponentCode)) {
                // Missing ids are reported with PARSE_JSON_ERROR rather than a separate code,
                // along with NOT_FOLLOWED data.
                handleCheckStatus(CheckFollowRsp.CheckFollowResponseCode.PARSE_JSON_ERROR,
                        "check follow status: param is invalid",
                        new CheckFollowRspData(safetyComponentCode,
                        CheckFollowRsp.FollowStatus.NOT_FOLLOWED,
                        safetyPubId, null, null));
                return;
            }
            // get() below blocks the calling bridge thread until the followed-list query finishes,
            // and each check reads the whole followed list.
            FutureTask<HbmResult<List<PubData>>> queryTask =
                    HbmSdkService.getInstance().queryFollowedPubList(Integer.MAX_VALUE);
            try {
                // A null task and a null completed result both end as INNER_ERROR with
                // NOT_FOLLOWED data.
                if (queryTask == null || queryTask.get() == null) {
                    handleCheckStatus(CheckFollowRsp.CheckFollowResponseCode.INNER_ERROR,
                            "checkFollowStatus, task is null",
                            new CheckFollowRspData(safetyComponentCode,
                            CheckFollowRsp.FollowStatus.NOT_FOLLOWED,
                            safetyPubId, null, null));
                    return;
                }
                HbmCode hbmCode = queryTask.get().getHbmCode();
                // A missing code and any non-zero code count as failure; for example, a code of 1
                // gives INNER_ERROR.
                if (hbmCode == null || hbmCode.getCode() != 0) {
                    handleCheckStatus(CheckFollowRsp.CheckFollowResponseCode.INNER_ERROR,
                            "checkFollowStatus, hbmCode is not success",
                            new CheckFollowRspData(safetyComponentCode,
                            CheckFollowRsp.FollowStatus.NOT_FOLLOWED,
                            safetyPubId, null, null));
                    return;
                }
                List<PubData> result = queryTask.get().getResult();
                if (result == null) {
                    handleCheckStatus(CheckFollowRsp.CheckFollowResponseCode.INNER_ERROR,
                            "checkFollowStatus, result is null",
                            new CheckFollowRspData(safetyComponentCode,
                            CheckFollowRsp.FollowStatus.NOT_FOLLOWED,
                            safetyPubId, null, null));
                    return;
                }
                // Linear scan that skips null entries. The first entry whose id equals the pubId
                // read from the JSON answers SUCCESS with FOLLOWED. Finishing the list without a
                // match, including on an empty list, answers SUCCESS with NOT_FOLLOWED.
                for (PubData pubData : result) {
                    if (pubData == null) {
                        continue;
                    }
                    if (StringUtils2.isEqual(pubId, pubData.getPubId())) {
                        handleCheckStatus(CheckFollowRsp.CheckFollowResponseCode.SUCCESS,
                                "checkFollowStatus, find the followed pubId",
                                new CheckFollowRspData(safetyComponentCode,
                                CheckFollowRsp.FollowStatus.FOLLOWED, safetyPubId, null,
                                null));
                        return;
                    }
                }
                handleCheckStatus(CheckFollowRsp.CheckFollowResponseCode.SUCCESS,
                        "checkFollowStatus, not followed",
                        new CheckFollowRspData(safetyComponentCode,
                        CheckFollowRsp.FollowStatus.NOT_FOLLOWED,
                        safetyPubId, null, null));
                return;
            } catch (ExecutionException | InterruptedException ex) {
                HbmLog.e(TAG, "checkFollowStatus, Exception occur");
                HbmLog.d(TAG, "checkFollowStatus, Exception : " + ex.getMessage());
            }
            // Reached only when get() threw, because every path inside the try returns; the data
            // is null here.
            handleCheckStatus(CheckFollowRsp.CheckFollowResponseCode.INNER_ERROR,
                    "check follow status: exception", null);
        } catch (JSONException jex) {
            HbmLog.e(TAG, "parse json fail");
            HbmLog.d(TAG, "parse json fail : " + jex.getMessage());
            // Malformed JSON also maps to PARSE_JSON_ERROR, but with null data because no ids were
            // read.
            handleCheckStatus(CheckFollowRsp.CheckFollowResponseCode.PARSE_JSON_ERROR,
                    "check follow status: parse json exception", null);
        }
    }

    /**
     * 关注某个公众号
     *
     * @param json 参数数据
     */
    @JavascriptInterface
    public void followPub(String json) {
        HbmLog.d(TAG, "followPub, json:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            String pubId = obj.optString("pubId");
            String componentCode = obj.optString("componentCode");
            String followBtnStyle = obj.optString("followBtnStyle");

            String safetyPubId = FileNameSanitizer.sanitizeFileName(pubId);
            String safetyComponentCode = FileNameSanitizer.sanitizeFileName(componentCode);
            // followBtnStyle must not be empty after sanitizing, but it is not sent to the
            // service.
            String safetyFollowBtnStyle = FileNameSanitizer.sanitizeFileName(followBtnStyle);

            if (StringUtils2.isEmpty(safetyPubId)
                    || StringUtils2.isEmpty(safetyComponentCode)
                    || StringUtils2.isEmpty(safetyFollowBtnStyle)) {
                handleFollowPub(FollowPubRsp.FollowPubResponseCode.PARSE_JSON_ERROR,
                        "follow pub: param is invalid",
                        new FollowPubRspData(safetyComponentCode, safetyPubId, null, null));
                return;
            }

            // The sanitized pubId is the one sent to the service; get() below blocks until the
            // service answers.
            FutureTask<HbmResult<Void>> followPubTask =
                    HbmSdkService.getInstance().followPub(safetyPubId);
            try {
                if (followPubTask == null || followPubTask.get() == null) {
                    handleFollowPub(FollowPubRsp.FollowPubResponseCode.FOLLOW_FAILED,
                            "follow pub: task is null",
                            new FollowPubRspData(safetyComponentCode, safetyPubId, null, null));
                    return;
                }

                HbmCode hbmCode = followPubTask.get().getHbmCode();
                // A missing code is treated as FOLLOW_FAILED, not INNER_ERROR.
                if (hbmCode == null) {
                    handleFollowPub(FollowPubRsp.FollowPubResponseCode.FOLLOW_FAILED,
                            "follow pub: code is null",
                            new FollowPubRspData(safetyComponentCode, safetyPubId, null, null));
                    return;
                }
                String msg;
                int code;
                FollowPubRspData rspData;
                // Only service code 0 counts as success, and any other code, such as 5, becomes
                // FOLLOW_FAILED. So this method never reports NOT_LOGIN, ALREADY_FOLLOWED or
                // NETWORK_UNCONNECTED.
                if (hbmCode.getCode() == 0) {
                    code = FollowPubRsp.FollowPubResponseCode.SUCCESS;
                    msg = "follow pub: success";
                    rspData = new FollowPubRspData(safetyComponentCode, safetyPubId, null, null);
                } else {
                    code = FollowPubRsp.FollowPubResponseCode.FOLLOW_FAILED;
                    msg = "follow pub: follow fail";
                    rspData = new FollowPubRspData(safetyComponentCode, safetyPubId, null, null);
                }
                handleFollowPub(code, msg, rspData);
                return;
            } catch (ExecutionException | InterruptedException ex) {
                HbmLog.e(TAG, "follow pub, Exception occur");
                HbmLog.d(TAG, "follow pub, Exception : " + ex.getMessage());
            }
            // Reached only after get() threw; the reply is INNER_ERROR with null data.
            handleFollowPub(FollowPubRsp.FollowPubResponseCode.INNER_ERROR,
                    "follow pub: exception", null);
        } catch (JSONException jex) {
            HbmLog.e(TAG, "parse json fail");
            HbmLog.d(TAG, "parse json fail : " + jex.getMessage());
            handleFollowPub(FollowPubRsp.FollowPubResponseCode.PARSE_JSON_ERROR,
                    "follow pub: parse json error", null);
        }
    }

    /**
     * 拉起公众号页面
     *
     * @param json 参数数据
     */
    @JavascriptInterface
    public void goPubPortal(String json) {
        HbmLog.d(TAG, "goPubPortal, json:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            String pubId = obj.optString("pubId");
            String componentCode = obj.optString("componentCode");
            String followBtnStyle = obj.optString("followBtnStyle");
            String isAuto = obj.optString("isAuto");

            String safetyPubId = FileNameSanitizer.sanitizeFileName(pubId);
            String safetyComponentCode = FileNameSanitizer.sanitizeFileName(componentCode);
            String safetyFollowBtnStyle = FileNameSanitizer.sanitizeFileName(followBtnStyle);
            // isAuto is sanitized and echoed in the error payload, but it is neither required nor
            // passed when the page is started.
            String safetyIsAuto = FileNameSanitizer.sanitizeFileName(isAuto);

            // Uses the same three-field check as followPub; the componentCode and isAuto echoed on
            // failure may be empty.
            if (StringUtils2.isEmpty(safetyPubId)
                    || StringUtils2.isEmpty(safetyComponentCode)
                    || StringUtils2.isEmpty(safetyFollowBtnStyle)) {
                handleGoPubPortal(GoPubPortalRsp.GoPubPortalResponseCode.PARSE_JSON_ERROR,
                        "go pub portal: param is invalid",
                        new GoPubPortalRspData(safetyComponentCode, safetyIsAuto));
                return;
            }

            // On valid input the page gets no callback at all. The start result is only logged,
            // and a null result or null code is ignored.
            HbmSdkService.getInstance()
                    .startHbmActivity(
                            action.getHostActivity(),
                            HbmIntent.create(
                                    action.getHostActivity(), "hbm.intent.action.PUB_PAGE")
                                    .putExtra("pubId", safetyPubId),
                            startResult -> {
                                if (startResult == null || startResult.getHbmCode() == null) {
                                    return;
                                }
                                HbmLog.i(
                                        TAG,
                                        "goPubPortal, " + startResult.getHbmCode().getCode());
                            });
        } catch (JSONException jex) {
            HbmLog.e(TAG, "parse json fail");
            HbmLog.d(TAG, "parse json fail : " + jex.getMessage());
            handleGoPubPortal(GoPubPortalRsp.GoPubPortalResponseCode.PARSE_JSON_ERROR,
                    "go pub portal: parse json error", null);
        }
    }

    /**
     * 公众号关注状态发生变化
     */
    public void followChange() {
        // Rereads the full followed list on every change rather than applying a delta. The page
        // gets a callback only on success, and every failure path just logs and returns.
        HbmLog.i(TAG, "followChange");
        FutureTask<HbmResult<List<PubData>>> queryTask =
                HbmSdkService.getInstance().queryFollowedPubList(Integer.MAX_VALUE);
        try {
            if (queryTask == null || queryTask.get() == null) {
                HbmLog.i(TAG, "followChange, task is null");
                return;
            }
            HbmCode hbmCode = queryTask.get().getHbmCode();
            if (hbmCode == null || hbmCode.getCode() != 0) {
                HbmLog.i(TAG, "followChange, hbmCode is null");
                return;
            }
            List<PubData> result = queryTask.get().getResult();
            if (result == null) {
                HbmLog.i(TAG, "followChange, result is null");
                return;
            }
            // Keeps the order of the service result, and an empty result still pushes an empty id
            // list.
            List<String> pubIds = result.stream()
                    .map(PubData::getPubId)
                    .collect(Collectors.toList());
            if (pubIds == null) {
                HbmLog.i(TAG, "followChange, pubIds list is null");
                return;
            }
            HbmLog.d(TAG, "followChange, pubIds:" + pubIds);
            handleRelationChanged("followChange: success",
                    new RelationChangedRsp.FollowedPubListRspData(pubIds));
        } catch (ExecutionException | InterruptedException ex) {
            HbmLog.e(TAG, "followChange, Exception occur");
            HbmLog.d(TAG, "followChange, Exception : " + ex.getMessage());
        }
    }

    // The only path that unregisters the receiver; calling it again does nothing once mReceiver is
    // null.
    public void onDetach() {
        unRegisterBroadcast();
    }

    private void registerBroadcast() {
        HbmLog.i(TAG, "registerBroadcast");
        if (mReceiver == null) {
            // Created and registered only when mReceiver is null, so one instance holds at most
            // one registration.
            mReceiver = new SafeBroadcastReceiver() {
                @Override
                public void onReceiveMsg(Context context, Intent intent) {
                    // Moves the work to a background thread so that the blocking get() calls in
                    // followChange do not run on the receiver's callback thread.
                    HbmSdkUtil.runOnThread(() -> {
                        SafeIntent safeIntent = new SafeIntent(intent);
                        String action = safeIntent.getAction();
                        // The filter admits only action_followed_changed, so the else branch only
                        // logs an action that is not expected.
                        if ("action_followed_changed".equals(action)) {
                            HbmLog.d(TAG, "receive broadcast");
                            followChange();
                        } else {
                            HbmLog.e(TAG, "unknown action: " + action);
                        }
                    }, HbmSdkUtil.ThreadType.BACKGROUND_THREAD);
                }
            };
            // Registration uses the service context, not the host activity, so unRegisterBroadcast
            // must unregister through that same context.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_followed_changed");
            //注册广播
            ContextCompat.registerReceiver(HbmSdkService.getInstance().getContext(), mReceiver,
                    intentFilter, ContextCompat.RECEIVER_EXPORTED);
            HbmLog.i(TAG, "registerBroadcast success");
        }
    }

    private void unRegisterBroadcast() {
        HbmLog.i(TAG, "unRegisterBroadcast");
        if (mReceiver != null) {
            //取消注册广播
            HbmSdkService.getInstance().getContext().unregisterReceiver(mReceiver);
            // Cleared so that a later onDetach skips the unregister call.
            mReceiver = null;
            HbmLog.i(TAG, "unRegisterBroadcast success");
        }
    }

    private void handleRelationChanged(String callBackMsg, RelationChangedRsp.FollowedPubListRspData rspData) {
        // from 3 marks a follow-change push, and the code is always 0 through
        // CheckFollowResponseCode.SUCCESS.
        RelationChangedRsp response = new RelationChangedRsp(3,
                CheckFollowRsp.CheckFollowResponseCode.SUCCESS, callBackMsg, rspData);
        HbmLog.i(TAG, callBackMsg);
        action.loadUrl(JsCallbackUtils.getHbmCallbackJs(JS_SDK_CALLBACK_NAME, response));
    }

    private void handleCheckStatus(int code, String callBackMsg, CheckFollowRspData rspData) {
        // from 0 marks a check-follow reply; the JavaScript built by JsCallbackUtils is run
        // through action.loadUrl.
        CheckFollowRsp response = new CheckFollowRsp(0, code, callBackMsg, rspData);
        HbmLog.i(TAG, callBackMsg);
        action.loadUrl(JsCallbackUtils.getHbmCallbackJs(JS_SDK_CALLBACK_NAME, response));
    }

    private void handleFollowPub(int code, String callBackMsg, FollowPubRspData rspData) {
        // from 1 marks a follow reply; the data may be null on the exception and parse paths.
        FollowPubRsp response = new FollowPubRsp(1, code, callBackMsg, rspData);
        HbmLog.i(TAG, callBackMsg);
        action.loadUrl(JsCallbackUtils.getHbmCallbackJs(JS_SDK_CALLBACK_NAME, response));
    }

    private void handleGoPubPortal(int code, String callBackMsg, GoPubPortalRspData rspData) {
        // from 2 marks a pub-portal reply, which is sent only for invalid parameters or unparsable
        // JSON.
        GoPubPortalRsp response = new GoPubPortalRsp(2, code, callBackMsg, rspData);
        HbmLog.i(TAG, callBackMsg);
        action.loadUrl(JsCallbackUtils.getHbmCallbackJs(JS_SDK_CALLBACK_NAME, response));
    }
}
