/*
 * Sends the eID card requests to the server. Each public method builds the endpoint URL from a
 * fixed operation name and the card type, wraps it in a new task bound to the context, runs
 * processTask with the caller's request and returns the task's response unchanged. The only state
 * shared between calls is the context and cardType inherited from IdCardServer; the constructor
 * sets cardType to EIDCARD, so every URL is built for that card type. Every call is bracketed by
 * begin and end log lines, and no method catches exceptions or inspects the response.
 */
package com.huawei.wallet.eidcard.server;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.request.EidApplyPassRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessActiveEidCardRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessActiveResultReportRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessApplyEidCodeRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessCancelEidRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessCheckFaceInfoRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessReadOtherDevCardRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessRemoteDeleteEidRequest;
import com.huawei.wallet.eidcard.server.response.EidApplyPassResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessActiveEidCardResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessActiveResultReportResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessApplyEidCodeResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessCancelEidResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessCheckFaceInfoResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessReadOtherDevCardResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessRemoteDeleteEidResponse;
import com.huawei.wallet.eidcard.server.task.EidApplyPassTask;
import com.huawei.wallet.eidcard.server.task.ServerAccessActiveEidCardTask;
import com.huawei.wallet.eidcard.server.task.ServerAccessActiveResultReportTask;
import com.huawei.wallet.eidcard.server.task.ServerAccessApplyEidCodeTask;
import com.huawei.wallet.eidcard.server.task.ServerAccessCancelEidTask;
import com.huawei.wallet.eidcard.server.task.ServerAccessCheckFaceInfoTask;
import com.huawei.wallet.eidcard.server.task.ServerAccessReadOtherDevCardTask;
import com.huawei.wallet.eidcard.server.task.ServerAccessRemoteDeleteEidTask;
import com.huawei.wallet.idcard.server.IdCardServer;
import com.huawei.wallet.idcard.util.ServerAddressUtil;

public class EIdCardServer extends IdCardServer {

    public static final String TAG = "IDCard:EIdCardServer";

    /**
     * cardType is assigned after super(context), so this value replaces whatever IdCardServer sets
     * and is in place before any method builds a URL.
     */
    public EIdCardServer(Context context) {
        super(context);
        this.cardType = "EIDCARD";
    }

    public ServerAccessCheckFaceInfoResponse checkFaceInfo(ServerAccessCheckFaceInfoRequest request) {
        // The tag literal here and below matches TAG, so renaming TAG alone leaves these log lines
        // unchanged.
        LogC.infoWithFlag("IDCard:EIdCardServer", "checkFaceInfo begin.", false);
        // The first argument picks the endpoint, and the third is null in every method of this
        // class.
        String url = ServerAddressUtil.getInstance().buildUrl("checkfaceinfo", this.cardType, null, this.context);
        ServerAccessCheckFaceInfoTask serverAccessCheckFaceInfoTask = new ServerAccessCheckFaceInfoTask(this.context, url);
        // processTask hands back the response within this call, so the method returns only after
        // the task has finished.
        ServerAccessCheckFaceInfoResponse response = serverAccessCheckFaceInfoTask.processTask(request);
        LogC.infoWithFlag("IDCard:EIdCardServer", "checkFaceInfo end.", false);
        return response;
    }

    /**
     * Like checkFaceInfo, this waits for the whole task and returns the response as the task
     * produced it.
     */
    public ServerAccessApplyEidCodeResponse applyEidCode(ServerAccessApplyEidCodeRequest request) {
        LogC.infoWithFlag("IDCard:EIdCardServer", "applyEidCode begin.", false);
        // The operation key appeidcode differs from the method name; changing the key changes the
        // URL that buildUrl produces.
        String url = ServerAddressUtil.getInstance().buildUrl("appeidcode", this.cardType, null, this.context);
        ServerAccessApplyEidCodeTask serverAccessApplyEidCodeTask = new ServerAccessApplyEidCodeTask(this.context, url);
        ServerAccessApplyEidCodeResponse response = serverAccessApplyEidCodeTask.processTask(request);
        LogC.infoWithFlag("IDCard:EIdCardServer", "applyEidCode end.", false);
        return response;
    }

    public ServerAccessReadOtherDevCardResponse readOtherDevCard(ServerAccessReadOtherDevCardRequest request){
        LogC.infoWithFlag("IDCard:EIdCardServer", "readOtherDevCard begin.", false);
        String url = ServerAddressUtil.getInstance().buildUrl("readotherdevcard", this.cardType,
                null, this.context);
        ServerAccessReadOtherDevCardTask client =
                new ServerAccessReadOtherDevCardTask(this.context, url);
        ServerAccessReadOtherDevCardResponse response = client.processTask(request);
        LogC.infoWithFlag("IDCard:EIdCardServer", "readOtherDevCard end.", false);
        return response;
    }

    public EidApplyPassResponse applyEidPass(EidApplyPassRequest request) {
        LogC.infoWithFlag("IDCard:EIdCardServer", "applyEidPass begin.", false);
        // applyEidPass is the only key in mixed case, and it is passed to buildUrl exactly as
        // written.
        String url = ServerAddressUtil.getInstance().buildUrl("applyEidPass", this.cardType, null, this.context);
        EidApplyPassTask serverAccessEidApplyPassTask = new EidApplyPassTask(this.context, url);
        EidApplyPassResponse response = serverAccessEidApplyPassTask.processTask(request);
        LogC.infoWithFlag("IDCard:EIdCardServer", "applyEidPass end.", false);
        return response;
    }

    public ServerAccessRemoteDeleteEidResponse remoteDeleteEid(ServerAccessRemoteDeleteEidRequest request) {
        LogC.infoWithFlag("IDCard:EIdCardServer", "remoteDeleteEID begin.", false);
        // The log lines say remoteDeleteEID while the endpoint key is remotedeleid, so tracing a
        // call through logs and URLs needs both names.
        String url = ServerAddressUtil.getInstance().buildUrl("remotedeleid",this.cardType,null, this.context);
        ServerAccessRemoteDeleteEidTask client = new ServerAccessRemoteDeleteEidTask(this.context,url);
        ServerAccessRemoteDeleteEidResponse response = client.processTask(request);
        LogC.infoWithFlag("IDCard:EIdCardServer", "remoteDeleteEID end.", false);
        return response;
    }

    public ServerAccessActiveEidCardResponse activeEidCard(ServerAccessActiveEidCardRequest request) {
        LogC.infoWithFlag("IDCard:EIdCardServer", "activeEidCard begin.", false);
        String url = ServerAddressUtil.getInstance().buildUrl("activeeidcard", this.cardType, null, this.context);
        // A new task is created for each call, so no task state carries over between activations.
        ServerAccessActiveEidCardTask serverAccessActiveEidCardTask = new ServerAccessActiveEidCardTask(this.context, url);
        ServerAccessActiveEidCardResponse serverAccessActiveEidCardResponse = serverAccessActiveEidCardTask.processTask(request);
        LogC.infoWithFlag("IDCard:EIdCardServer", "activeEidCard end.", false);
        return serverAccessActiveEidCardResponse;
    }

    public ServerAccessActiveResultReportResponse activeResultReport(ServerAccessActiveResultReportRequest request) {
        LogC.infoWithFlag("IDCard:EIdCardServer", "activeResultReport begin.", false);
        // The activation outcome is reported through the activerstrpt endpoint as a separate call;
        // activeEidCard does not send this report itself.
        String url = ServerAddressUtil.getInstance().buildUrl("activerstrpt", this.cardType, null, this.context);
        ServerAccessActiveResultReportTask serverAccessActiveResultReportTask = new ServerAccessActiveResultReportTask(this.context, url);
        ServerAccessActiveResultReportResponse response = serverAccessActiveResultReportTask.processTask(request);
        LogC.infoWithFlag("IDCard:EIdCardServer", "activeResultReport end.", false);
        return response;
    }

    public ServerAccessCancelEidResponse cancelEid(ServerAccessCancelEidRequest request) {
        LogC.infoWithFlag("IDCard:EIdCardServer", "cancelEid begin.", false);
        // Same pattern as above with the canceleid key; the response is returned without checking
        // its result code.
        String url = ServerAddressUtil.getInstance().buildUrl("canceleid", this.cardType, null, this.context);
        ServerAccessCancelEidTask serverAccessCancelEidTask = new ServerAccessCancelEidTask(this.context, url);
        ServerAccessCancelEidResponse response = serverAccessCancelEidTask.processTask(request);
        LogC.infoWithFlag("IDCard:EIdCardServer", "cancelEid end.", false);
        return response;
    }
}
