/*
 * Synchronous client for the access card server commands, with one method per request type. Each
 * method resolves the endpoint address through AddressNameMgr from a command name and a service
 * name. It then builds a new task for that address with the stored context and returns whatever
 * that task's processTask produces for the request. Neither tasks nor addresses are cached, so
 * every call repeats the lookup. Because the response is the return value, callers wait until
 * processTask finishes.
 */
package com.huawei.wallet.accesscard.server.GRS;

import android.content.Context;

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
import com.huawei.wallet.accesscard.server.request.GetAccessCardAidRequest;
import com.huawei.wallet.accesscard.server.request.ModifyAccessCardRequest;
import com.huawei.wallet.accesscard.server.request.OpenAccessCardRequest;
import com.huawei.wallet.accesscard.server.response.GetAccessCardAidResponse;
import com.huawei.wallet.accesscard.server.response.ModifyAccessCardResponse;
import com.huawei.wallet.accesscard.server.response.OpenAccessCardResponse;
import com.huawei.wallet.accesscard.server.task.AccessCardStatusQueryTask;
import com.huawei.wallet.accesscard.server.task.GetAccessCardAidTask;
import com.huawei.wallet.accesscard.server.task.ModifyAccessCardTask;
import com.huawei.wallet.accesscard.server.task.OpenAccessCardTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

public class AccesscardServer implements AccesscardServerApi {
    /**
     * The context is used both for the address lookup and for every task this class creates.
     */
    private final Context context;

    public AccesscardServer(Context context) {
        this.context = context;
    }

    @Override
    public GetAccessCardAidResponse getAccessCardAid(GetAccessCardAidRequest request) {
        LogC.i("AccesscardServer", "getAccessCardAid begin.", false);
        String address = AddressNameMgr.getInstance().getAddress(AccessCardCmdConstant.GET_ACCESSCARD_AID, "WalletPass", null, this.context);
        // A new GetAccessCardAidTask carries the resolved address, and its response is returned
        // unchanged after the end log.
        GetAccessCardAidResponse processTask = new GetAccessCardAidTask(this.context, address).processTask(request);
        LogC.i("AccesscardServer", "getAccessCardAid end.", false);
        return processTask;
    }

    @Override
    public ModifyAccessCardResponse modifyAccessCardName(ModifyAccessCardRequest request) {
        LogC.i("AccesscardServer", "modifyAccessCardName begin.", false);
        // Renaming resolves the modify.accesscard.name command under WalletPass and uses a new
        // ModifyAccessCardTask.
        String address = AddressNameMgr.getInstance().getAddress(AccessCardCmdConstant.MODIFY_ACCESSCARD_NAME, "WalletPass", null, this.context);
        ModifyAccessCardResponse processTask = new ModifyAccessCardTask(this.context, address).processTask(request);
        LogC.i("AccesscardServer", "modifyAccessCardName end.", false);
        return processTask;
    }

    @Override
    public OpenAccessCardResponse openAccessCard(OpenAccessCardRequest request) {
        LogC.i("AccesscardServer", "openAccessCard begin.", false);
        // Opening a card resolves the get.accesscard.apply command, not a command named after
        // opening.
        String address = AddressNameMgr.getInstance().getAddress(AccessCardCmdConstant.GET_ACCESSCARD_APPLY, "WalletPass", null, this.context);
        OpenAccessCardResponse processTask = new OpenAccessCardTask(this.context, address).processTask(request);
        LogC.i("AccesscardServer", "openAccessCard end.", false);
        return processTask;
    }

    @Override
    public ServerAccessPersonalizeAppletResponse personalizeApplet(ServerAccessPersonalizeAppletRequest request) {
        LogC.i("AccesscardServer", "personalizeApplet begin.", false);
        // Personalization resolves the personalized command under WalletPass and runs it through a
        // ServerAccessPersonalizeAppletTask.
        String address = AddressNameMgr.getInstance().getAddress(AccessCardCmdConstant.PERSONALIZED, "WalletPass", null, this.context);
        ServerAccessPersonalizeAppletResponse processTask = new ServerAccessPersonalizeAppletTask(this.context, address).processTask(request);
        LogC.i("AccesscardServer", "personalizeApplet end.", false);
        return processTask;
    }

    @Override
    public CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest request) {
        LogC.i("AccesscardServer", "queryCardStatus begin.", false);
        // Only status queries resolve their address under the VirtualCard service; all the other
        // methods here use WalletPass.
        String address = AddressNameMgr.getInstance().getAddress(AccessCardCmdConstant.CARD_STATUS_GET_COMMANDER, "VirtualCard", null, this.context);
        // The response is returned directly, so unlike the methods above no end log is written.
        return new AccessCardStatusQueryTask(this.context, address).processTask(request);
    }

    @Override
    public ServerAccessDeleteAppletResponse deletecardApplet(ServerAccessDeleteAppletRequest request) {
        LogC.i("AccesscardServer", "deleteApplet begin", false);
        // This literal equals AccessCardCmdConstant.DELETE_APP, so changing that constant does not
        // change this lookup.
        String address = AddressNameMgr.getInstance().getAddress("delete.app", "WalletPass", null, this.context);
        return new ServerAccessDeleteAppletTask(this.context, address).processTask(request);
    }

    @Override
    public ServerAccessApplyAPDUResponse applycardAPDU(ServerAccessApplyAPDURequest request) {
        LogC.i("AccesscardServer", "applyAPDU begin", false);
        // This literal equals AccessCardCmdConstant.GET_APDU, so the two must be kept in step by
        // hand.
        String address = AddressNameMgr.getInstance().getAddress("get.apdu", "WalletPass", null, this.context);
        return new ServerAccessApplyAPDUTask(this.context, address).processTask(request);
    }
}
