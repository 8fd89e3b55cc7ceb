package com.huawei.wallet.pass.membership.common.server;

import android.content.Context;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPrivateCardRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPrivateCardResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.AddPrivateCardTask;

/**
 * Adds a private card on the server. Each addPrivateCard call resolves the endpoint address and
 * fetches the push token to use as the serial number. It then builds an AddPrivateCardRequest with
 * card type "1" and runs AddPrivateCardTask synchronously through processTask.
 */
public class OverseaPassTaskServer implements OverseaPassTaskServerApi {
    public static final String ADD_CARD_TYPE = "1";
    public static final String TAG = "OverseaPassTaskServer";
    public Context context;
    /**
     * Overwritten on every addPrivateCard call with the freshly resolved address.
     */
    public String serverUrl;

    public OverseaPassTaskServer(Context context) {
        this.context = context;
    }

    @Override
    public AddPrivateCardResponse addPrivateCard(String data, String extra, String signature) {
        LogC.infoWithFlag(TAG, "addPrivateCard begin", false);
        this.serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("add.private.card", "WalletTrusteeship", null, this.context);
        // The push token is sent as the request's serial number.
        String serialNumber = new AddPassManager().getPushToken();
        HttpConnTask<AddPrivateCardResponse, AddPrivateCardRequest> task = new AddPrivateCardTask(this.context, this.serverUrl);
        AddPrivateCardRequest request = new AddPrivateCardRequest();
        request.setCardType(ADD_CARD_TYPE);
        request.setData(data);
        request.setSerialNumber(serialNumber);
        request.setSignature(signature);
        // Runs the HTTP exchange on the calling thread. Whatever processTask returns, including
        // null, is passed back to the caller.
        AddPrivateCardResponse response = task.processTask(request);
        if (response != null) {
            LogC.infoWithFlag(TAG, "addPrivateCard response is " + response.getReturnCode(), false);
        }
        return response;
    }
}
