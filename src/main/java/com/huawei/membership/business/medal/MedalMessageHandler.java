/*
 * Serves two medal requests over a handler channel. handleMessage picks one by tag and converts
 * and checks the message, then getMedal or queryMedalList builds a request param, attaches it to
 * the SendResponse and passes the shared webMessage down the channel. The SendResponse body is
 * then read back as a String token for a blocking MyCenterService call, whose code, message and
 * body go to onResponse. init must succeed first, since it sets centerService and webMessage.
 */
package com.huawei.membership.business.medal;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.membership.business.medal.contracts.MyCenterService;
import com.huawei.membership.business.medal.contracts.request.GetMedalParam;
import com.huawei.membership.business.medal.contracts.request.MedalListParam;
import com.huawei.membership.business.medal.contracts.response.GetMedalRes;
import com.huawei.membership.business.medal.contracts.response.MedalList;
import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.membership.sdk.base.BaseMessageHandler;
import com.huawei.membership.sdk.base.IHandlerChannel;
import com.huawei.membership.sdk.base.SendResponse;
import com.huawei.membership.sdk.business.messages.GetMedalMsg;
import com.huawei.membership.sdk.business.messages.QueryMedalMsg;
import com.huawei.membership.sdk.utils.ConvertUtils;

import java.io.IOException;

public class MedalMessageHandler extends BaseMessageHandler {
    public MyCenterService centerService;
    /**
     * Built once in init and reused for every channel hop.
     */
    public BaseMessage webMessage;

    public final void getMedal(GetMedalMsg getMedalMsg, SendResponse sendResponse) {
        GetMedalParam getMedalParam = new GetMedalParam();
        getMedalParam.setMedalID(getMedalMsg.getMedalID());
        // The param must be attached before nextHandler runs; afterwards the same sendResponse
        // body is read as the token, so this object carries data both ways.
        sendResponse.toRedirect(getMedalParam);
        // If nextHandler returns false, no response is sent from here.
        if (getChannel().nextHandler(this.webMessage, sendResponse)) {
            String str = sendResponse.getBody(String.class);
            if (TextUtils.isEmpty(str)) {
                sendResponse.onResponse(-8, "token is empty");
                return;
            }
            try {
                // execute() blocks the calling thread; the server's code, message and body are
                // passed on unchanged.
                Response<GetMedalRes> execute = this.centerService.getMedal(str, getMedalParam).execute();
                sendResponse.onResponse(execute.getCode(), execute.getMessage(), execute.getBody());
            } catch (IOException unused) {
                // Only IOException maps to 400; other exceptions reach the caller.
                sendResponse.onResponse(400, "IOException");
            }
        }
    }

    public final void queryMedalList(QueryMedalMsg queryMedalMsg, SendResponse sendResponse) {
        MedalListParam medalListParam = new MedalListParam();
        medalListParam.setServiceID(queryMedalMsg.getServiceID());
        medalListParam.setMedalSeriesID(queryMedalMsg.getMedalSeriesID());
        // true becomes 1 (HAS_MEDAL_INFO) and false becomes 0 (NO_MEDAL_INFO); posType is left at
        // its default 0.
        medalListParam.setGetConfInfo(queryMedalMsg.getNeedMedalInfo() ? 1 : 0);
        sendResponse.toRedirect(medalListParam);
        if (getChannel().nextHandler(this.webMessage, sendResponse)) {
            String str = sendResponse.getBody(String.class);
            if (TextUtils.isEmpty(str)) {
                sendResponse.onResponse(-8, "token is empty");
                return;
            }
            try {
                Response<MedalList> execute = this.centerService.getMedalList(str, medalListParam).execute();
                sendResponse.onResponse(execute.getCode(), execute.getMessage(), execute.getBody());
            } catch (IOException unused) {
                sendResponse.onResponse(400, "IOException");
            }
        }
    }

    @Override // com.huawei.membership.sdk.base.BaseMessageHandler
    public void handleMessage(@NonNull BaseMessage baseMessage, @NonNull SendResponse sendResponse) {
        // These are two separate ifs, but the tags differ, so at most one branch runs, and an
        // unknown tag gets no response at all.
        if ("query".equals(baseMessage.getTag())) {
            QueryMedalMsg queryMedalMsg = baseMessage.toMessage(QueryMedalMsg.class);
            // A null conversion and a failed checkArgs both answer -7 before any channel work.
            if (queryMedalMsg == null || !queryMedalMsg.checkArgs()) {
                sendResponse.onResponse(-7, "check args failed");
                return;
            }
            queryMedalList(queryMedalMsg, sendResponse);
        }
        if ("get".equals(baseMessage.getTag())) {
            GetMedalMsg getMedalMsg = baseMessage.toMessage(GetMedalMsg.class);
            if (getMedalMsg == null || !getMedalMsg.checkArgs()) {
                sendResponse.onResponse(-7, "check args failed");
            } else {
                getMedal(getMedalMsg, sendResponse);
            }
        }
    }

    // Obtains the REST service through the web handler of the channel.
    @Override // com.huawei.membership.sdk.base.BaseMessageHandler
    public boolean init(@NonNull Context context, @NonNull IHandlerChannel iHandlerChannel) {
        super.init(context, iHandlerChannel);
        SendResponse redirect = SendResponse.redirect(MyCenterService.class);
        if (this.webMessage == null) {
            this.webMessage = ConvertUtils.create("Web", 2);
        }
        // True only when the hop succeeds and gives a non-null service; if nextHandler returns
        // false, && short-circuits and centerService keeps its old value.
        return iHandlerChannel.nextHandler(this.webMessage, redirect) && (this.centerService = redirect.getBody(MyCenterService.class)) != null;
    }
}
