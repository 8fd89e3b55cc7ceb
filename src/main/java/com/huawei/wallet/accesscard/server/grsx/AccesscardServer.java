/*
 * Wraps the access card server calls for one Context. Most operations resolve an address for a
 * command name and service through AddressNameMgr.getAddressWithAccount, build the matching task
 * with the context and that address, and return whatever the task's processTask gives back. Each
 * call therefore runs on the caller's thread, and callers must handle the response themselves.
 * reportLocalHmsCardsOper and checkCopyType instead build a WALLETPASSTRUST gateway URL with
 * PassUrlUtil plus the client query and reduce the response to an int: 0 on success, 91001 when
 * there is no response or no pass record, otherwise the server's return code. No state is kept
 * beyond the context.
 */
package com.huawei.wallet.accesscard.server.grsx;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.ServerAccessApplyAPDUTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessDeleteAppletTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessPersonalizeAppletTask;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.server.task.CheckCopyTypeTask;
import com.huawei.wallet.accesscard.server.request.GetAccessCardAidRequest;
import com.huawei.wallet.accesscard.server.request.ModifyAccessCardRequest;
import com.huawei.wallet.accesscard.server.request.OpenAccessCardRequest;
import com.huawei.wallet.accesscard.server.request.ReportLocalHmsCardsOperRequest;
import com.huawei.wallet.accesscard.server.response.GetAccessCardAidResponse;
import com.huawei.wallet.accesscard.server.response.ModifyAccessCardResponse;
import com.huawei.wallet.accesscard.server.response.OpenAccessCardResponse;
import com.huawei.wallet.accesscard.server.task.AccessCardStatusQueryTask;
import com.huawei.wallet.accesscard.server.task.GetAccessCardAidTask;
import com.huawei.wallet.accesscard.server.task.ModifyAccessCardTask;
import com.huawei.wallet.accesscard.server.task.OpenAccessCardTask;
import com.huawei.wallet.accesscard.server.task.ReportLocalHmsCardsOperTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class AccesscardServer implements AccesscardServerApi {
    public static final String gatewayPath = "/app/gateway";
    public static final String tag = "AccesscardServer";
    /**
     * Used to resolve addresses and as the context of every task built by the interface methods;
     * reportLocalHmsCardsOper and checkCopyType take their own context parameter instead.
     */
    public final Context context;

    public AccesscardServer(Context context) {
        this.context = context;
    }

    @Override
    public ModifyAccessCardResponse modifyAccessCardName(ModifyAccessCardRequest modifyAccessCardRequest) {
        LogC.info("AccesscardServer", "modifyAccessCardName begin.", false);
        // A new task is built for each call from the freshly resolved address, so nothing carries
        // over between requests.
        String addressWithAccount = AddressNameMgr.getInstance().getAddressWithAccount(AccessCardCmdConstant.modifyNameCmd, "WalletPass", null, this.context);
        ModifyAccessCardTask modifyAccessCardTask = new ModifyAccessCardTask(this.context, addressWithAccount);
        ModifyAccessCardResponse modifyAccessCardResponse = modifyAccessCardTask.processTask(modifyAccessCardRequest);
        LogC.info("AccesscardServer", "modifyAccessCardName end.", false);
        return modifyAccessCardResponse;
    }

    @Override
    public ServerAccessDeleteAppletResponse deleteApplet(ServerAccessDeleteAppletRequest serverAccessDeleteAppletRequest) {
        LogC.info("AccesscardServer", "deleteApplet begin", false);
        // Uses the literal "delete.app", which equals AccessCardCmdConstant.deleteAppCmd; renaming
        // the command means changing both.
        String addressWithAccount = AddressNameMgr.getInstance().getAddressWithAccount("delete.app", "WalletPass", null, this.context);
        ServerAccessDeleteAppletTask serverAccessDeleteAppletTask = new ServerAccessDeleteAppletTask(this.context, addressWithAccount);
        return serverAccessDeleteAppletTask.processTask(serverAccessDeleteAppletRequest);
    }

    @Override
    public OpenAccessCardResponse openAccessCard(OpenAccessCardRequest openAccessCardRequest) {
        LogC.info("AccesscardServer", "openAccessCard begin.", false);
        // Opening a card resolves the apply command name, so a change to applyCardCmd redirects
        // this call.
        String addressWithAccount = AddressNameMgr.getInstance().getAddressWithAccount(AccessCardCmdConstant.applyCardCmd, "WalletPass", null, this.context);
        OpenAccessCardTask openAccessCardTask = new OpenAccessCardTask(this.context, addressWithAccount);
        OpenAccessCardResponse openAccessCardResponse = openAccessCardTask.processTask(openAccessCardRequest);
        LogC.info("AccesscardServer", "openAccessCard end.", false);
        return openAccessCardResponse;
    }

    @Override
    public GetAccessCardAidResponse getAccessCardAid(GetAccessCardAidRequest getAccessCardAidRequest) {
        LogC.info("AccesscardServer", "getAccessCardAid begin.", false);
        // The task takes the resolved address at construction, so the address lookup has to come
        // before the task is built.
        String addressWithAccount = AddressNameMgr.getInstance().getAddressWithAccount(AccessCardCmdConstant.getAidCmd, "WalletPass", null, this.context);
        GetAccessCardAidTask getAccessCardAidTask = new GetAccessCardAidTask(this.context, addressWithAccount);
        GetAccessCardAidResponse getAccessCardAidResponse = getAccessCardAidTask.processTask(getAccessCardAidRequest);
        LogC.info("AccesscardServer", "getAccessCardAid end.", false);
        return getAccessCardAidResponse;
    }

    @Override
    public ServerAccessApplyAPDUResponse applyApdu(ServerAccessApplyAPDURequest serverAccessApplyAPDURequest) {
        LogC.info("AccesscardServer", "applyAPDU begin", false);
        String addressWithAccount = AddressNameMgr.getInstance().getAddressWithAccount(AccessCardCmdConstant.getApduCmd, "WalletPass", null, this.context);
        ServerAccessApplyAPDUTask serverAccessApplyAPDUTask = new ServerAccessApplyAPDUTask(this.context, addressWithAccount);
        return serverAccessApplyAPDUTask.processTask(serverAccessApplyAPDURequest);
    }

    // Puts the path in place of the trailing suffix of the GRS address, or appends it, then adds the client query.
    public final String buildServerUrl(String path, String serviceName, String suffix) {
        // The service name is mapped for the given path first, and the GRS lookup uses that mapped
        // value, while the raw path is what gets spliced into the URL.
        String serverPath = AddressNameMgr.getInstance().mapServiceName(path, serviceName);
        String grsUrl = AddressNameMgr.getGrsUrl(this.context, serverPath);
        // Example: with suffix "/app/gateway", a GRS address "host/app/gateway" and path
        // "/api/v1/x", the result is "host/api/v1/x"; an empty address, or one not ending in the
        // suffix, gets the path appended instead. String.replace swaps every occurrence of the
        // suffix, not only the trailing one.
        if (!TextUtils.isEmpty(grsUrl) && grsUrl.contains(suffix) && grsUrl.endsWith(suffix)) {
            grsUrl = grsUrl.replace(suffix, path);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(grsUrl);
            sb.append(path);
            grsUrl = sb.toString();
        }
        // The client query is appended last in both branches, after the path.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(grsUrl);
        sb2.append(AddressNameMgr.getClientQuery());
        return sb2.toString();
    }

    public int reportLocalHmsCardsOper(Context context, int operType, String passType, String passId) {
        LogC.info("AccesscardServer", "[AccessCard] localHmsCardsOper begin, operType = " + operType + ", passType = " + passType, false);
        PassDBInfo passDBInfo = OverseaWhiteCardUtils.getPassDBInfo(context, passType, passId);
        // Without a local pass record no request is sent and 91001 is returned.
        if (passDBInfo == null) {
            LogC.error("AccesscardServer", "[AccessCard] localHmsCardsOper failed, passDBInfo is null.", false);
            return 91001;
        }
        // The request carries the serial number from the pass database, not the passId passed in.
        ReportLocalHmsCardsOperRequest reportLocalHmsCardsOperRequest = new ReportLocalHmsCardsOperRequest(operType, passType, passDBInfo.getSerialNumber());
        // Uses a fixed gateway path under the WALLETPASSTRUST service rather than the GRS command
        // addresses resolved by the other calls; the client query follows it.
        String serverUrl = PassUrlUtil.buildGatewayUrl(context, "/WiseCloudWalletEntrustPassService/api/v1/client/reportLocalHmsCardsOper", "WALLETPASSTRUST") + AddressNameMgr.getClientQuery();
        String deviceType = PhoneDeviceUtil.getDeviceTypeName(context);
        // A device whose type name is "VUDID" reports the VUDID-or-device id, and any other type
        // reports the UDID; the type name itself is sent as well.
        if (TextUtils.equals("VUDID", deviceType)) {
            reportLocalHmsCardsOperRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        } else {
            reportLocalHmsCardsOperRequest.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
        }
        reportLocalHmsCardsOperRequest.setDeviceType(deviceType);
        ReportLocalHmsCardsOperTask reportLocalHmsCardsOperTask = new ReportLocalHmsCardsOperTask(context, serverUrl);
        CardServerBaseResponse cardServerBaseResponse = reportLocalHmsCardsOperTask.processTask(reportLocalHmsCardsOperRequest);
        // Result mapping: a null response gives 91001, return code 0 gives 0, and any other code
        // is passed through unchanged; for example, a server code of 5 yields 5.
        if (cardServerBaseResponse == null) {
            LogC.error("AccesscardServer", "[AccessCard] localHmsCardsOper response is null.", false);
            return 91001;
        } else if (cardServerBaseResponse.getReturnCode() == 0) {
            LogC.info("AccesscardServer", "[AccessCard] localHmsCardsOper success, transId = " + reportLocalHmsCardsOperRequest.getSrcTransactionID(), false);
            return 0;
        } else {
            LogC.info("AccesscardServer", "[AccessCard] localHmsCardsOper failed. ReturnCode = " + cardServerBaseResponse.getReturnCode() + ", transId = " + reportLocalHmsCardsOperRequest.getSrcTransactionID(), false);
            return cardServerBaseResponse.getReturnCode();
        }
    }

    @Override
    public CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest cardStatusQueryRequest) {
        LogC.info("AccesscardServer", "queryCardStatus begin.", false);
        // Unlike the other calls, the card list command resolves against the VirtualCard service
        // instead of WalletPass.
        String addressWithAccount = AddressNameMgr.getInstance().getAddressWithAccount(AccessCardCmdConstant.listCardCmd, "VirtualCard", null, this.context);
        AccessCardStatusQueryTask accessCardStatusQueryTask = new AccessCardStatusQueryTask(this.context, addressWithAccount);
        return accessCardStatusQueryTask.processTask(cardStatusQueryRequest);
    }

    @Override
    public ServerAccessPersonalizeAppletResponse personalizeApplet(ServerAccessPersonalizeAppletRequest serverAccessPersonalizeAppletRequest) {
        LogC.info("AccesscardServer", "personalizeApplet begin.", false);
        String addressWithAccount = AddressNameMgr.getInstance().getAddressWithAccount(AccessCardCmdConstant.personalizedCmd, "WalletPass", null, this.context);
        ServerAccessPersonalizeAppletTask serverAccessPersonalizeAppletTask = new ServerAccessPersonalizeAppletTask(this.context, addressWithAccount);
        ServerAccessPersonalizeAppletResponse serverAccessPersonalizeAppletResponse = serverAccessPersonalizeAppletTask.processTask(serverAccessPersonalizeAppletRequest);
        LogC.info("AccesscardServer", "personalizeApplet end.", false);
        return serverAccessPersonalizeAppletResponse;
    }

    /**
     * Server check of whether the issuer takes a copy of the given sector copy type (0 to 2) for
     * the read card: 0 when it does, 91001 when no response comes back, else the server's code.
     */
    public int checkCopyType(Context context, int copyType, String issuerId, String cardInfo) {
        LogC.info("AccesscardServer", "[AccessCard] checkCopyType begin, copyType = " + copyType + ", issuerId = " + issuerId, false);
        // Built the same way as the report URL: CheckCopyTypeTask.COMMAND under WALLETPASSTRUST,
        // then the client query.
        String serverUrl = PassUrlUtil.buildGatewayUrl(context, CheckCopyTypeTask.COMMAND, "WALLETPASSTRUST")
                + AddressNameMgr.getClientQuery();
        // The copy type, issuer id and card info go to the task's constructor; processTask itself
        // only receives an empty base request.
        CardServerBaseResponse response = new CheckCopyTypeTask(context, serverUrl, copyType, issuerId, cardInfo)
                .processTask(new CardServerBaseRequest());
        if (response == null) {
            LogC.error("AccesscardServer", "[AccessCard] checkCopyType response is null.", false);
            return 91001;
        }
        LogC.info("AccesscardServer", "[AccessCard] checkCopyType end, returnCode = " + response.getReturnCode(), false);
        return response.getReturnCode();
    }
}
