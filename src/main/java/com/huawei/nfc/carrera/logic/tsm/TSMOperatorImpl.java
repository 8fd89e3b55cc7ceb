package com.huawei.nfc.carrera.logic.tsm;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.tsm.bean.CommonRequestParams;
import com.huawei.nfc.carrera.logic.tsm.business.ApduResBean;
import com.huawei.nfc.carrera.logic.tsm.config.AppConfig;
import com.huawei.nfc.carrera.logic.tsm.http.AsyncHttpClient;
import com.huawei.nfc.carrera.logic.tsm.http.SimpleResponseHandler;
import com.huawei.nfc.carrera.logic.tsm.requester.TSMOperateParamRequester;
import com.huawei.nfc.carrera.logic.tsm.requester.response.TSMOperateParam;
import com.huawei.nfc.carrera.logic.tsm.requester.response.TSMParamRequestTaskResult;
import com.huawei.nfc.carrera.logic.tsm.util.AppJsonUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one TSM session: the wallet server names the session's ids, then the TSM server sends
 * APDU batches that the secure element runs, each answer going back, until the TSM sends none.
 */
public class TSMOperatorImpl extends WalletProcessTrace {
    public static final int RESULT_SUCCESS = 100000;
    public static final int RESULT_NETWORK_ERROR = 100005;
    public static final int RESULT_PARAM_ERROR = 100006;
    public static final int RESULT_APDU_ERROR = 100010;
    private static final String TAG = "TSMOperatorImpl";
    private static final String ACTION = "remoteExecute";
    private static final int MAX_ROUNDS = 200;
    private static final JSONObject UNREADABLE_ANSWER = new JSONObject();
    private final Context context;
    private final AsyncHttpClient httpClient;

    public TSMOperatorImpl(Context context) {
        this.context = context;
        this.httpClient = new AsyncHttpClient(context, true);
    }

    public TSMOperateResponse operate(TSMOperateParamRequester requester, int cardBaId) {
        TSMParamRequestTaskResult<TSMOperateParam> params = requester.requestOperateParams();
        if (params.getResultCode() != TSMParamRequestTaskResult.CODE_SUCCESS || params.getResultData() == null) {
            int code = params.getResultCode() == TSMParamRequestTaskResult.CODE_NETWORK_ERROR
                ? RESULT_NETWORK_ERROR : RESULT_PARAM_ERROR;
            return new TSMOperateResponse(code, params.getResultMessage());
        }
        TSMOperateParam param = params.getResultData();
        CommonRequestParams common =
            new CommonRequestParams(param.getServiceId(), param.getFunctionCallId(), param.getSeid());
        String body = AppJsonUtil.buildRequestJson(common, 0, cardBaId);
        ChannelID channel = new ChannelID();
        try {
            for (int round = 0; round < MAX_ROUNDS; round++) {
                JSONObject answer = post(body);
                if (answer == null) {
                    return new TSMOperateResponse(RESULT_NETWORK_ERROR, "tsm unreachable");
                }
                if (answer == UNREADABLE_ANSWER) {
                    return new TSMOperateResponse(RESULT_PARAM_ERROR, "tsm answer unreadable");
                }
                int resultCode = answer.optInt("resultCode", RESULT_PARAM_ERROR);
                JSONArray apdus = answer.optJSONArray("apduList");
                if (resultCode != RESULT_SUCCESS || apdus == null || apdus.length() == 0) {
                    return new TSMOperateResponse(resultCode, answer.optString("resultMsg", null));
                }
                List<ApduCommand> commands = new ArrayList<>();
                for (int i = 0; i < apdus.length(); i++) {
                    JSONObject apdu = apdus.getJSONObject(i);
                    commands.add(new ApduCommand(apdu.optInt("index", i), apdu.getString("apdu"),
                        apdu.optString("checker", null)));
                }
                TaskResult<ChannelID> executed = OmaApduManager.getInstance(this.context).executeApduList(commands, channel);
                ApduCommand last = executed.getLastExecutedCommand();
                if (last == null || executed.getResultCode() == IAPDUService.RESULT_OPEN_CHANNEL_FAILED
                    || executed.getResultCode() == IAPDUService.RESULT_TRANSMIT_FAILED) {
                    return new TSMOperateResponse(RESULT_APDU_ERROR, executed.getDesc());
                }
                channel = executed.getData();
                ApduResBean res = new ApduResBean(last.getIndex(), last.getRapdu(), last.getSw());
                body = AppJsonUtil.buildNextRequestJson(common, answer.optInt("reqCode"), res, last.getIndex(), cardBaId);
            }
            return new TSMOperateResponse(RESULT_PARAM_ERROR, "tsm session too long");
        } catch (JSONException e) {
            return new TSMOperateResponse(RESULT_PARAM_ERROR, "tsm answer unreadable");
        } finally {
            OmaApduManager.getInstance(this.context).closeChannel(channel);
        }
    }

    private JSONObject post(String body) {
        final JSONObject[] answer = new JSONObject[1];
        SimpleResponseHandler handler = new TsmAnswerHandler(answer);
        try {
            this.httpClient.setProcessPrefix(getProcessPrefix(), null);
            this.httpClient.post(this.context, AppConfig.getTsmUrl(this.context, ACTION),
                new StringEntity(body, "UTF-8"), "text/json", handler);
        } finally {
            this.httpClient.resetProcessPrefix();
        }
        return answer[0];
    }

    private static final class TsmAnswerHandler extends SimpleResponseHandler {
        private final JSONObject[] answer;

        TsmAnswerHandler(JSONObject[] answer) {
            this.answer = answer;
        }

        @Override
        public void onSuccess(String responseString) {
            try {
                this.answer[0] = new JSONObject(responseString);
            } catch (JSONException e) {
                LogC.e(TAG, "tsm answer is no json", false);
                this.answer[0] = UNREADABLE_ANSWER;
            }
        }

        @Override
        public void onFailure(String content, Throwable error) {
            LogC.e(TAG, "tsm request failed", false);
        }
    }
}
