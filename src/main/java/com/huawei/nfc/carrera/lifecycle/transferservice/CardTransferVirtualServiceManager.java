/*
 * Turns a pushed virtual card transfer message into an explicit intent for
 * CardTransferVirtualService. It copies event, issuer id, aid and CPLC under the keys that service
 * reads, and passes getSign1 as the sign extra. The service then checks that sign against the
 * other four values.
 */
package com.huawei.nfc.carrera.lifecycle.transferservice;

import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.lifecycle.push.data.PushTransferCardVirtualMessage;
import com.huawei.wallet.commonbase.log.LogC;

public class CardTransferVirtualServiceManager {
    public static void startTransferVirtualCardService(Context context, PushTransferCardVirtualMessage info) {
        LogC.i("CardTransferVirtualServiceManager", "startTransferCardService");
        Intent transferCardIntent = new Intent();
        transferCardIntent.putExtra("event", info.getEvent());
        transferCardIntent.putExtra("issuerid", info.getIssuerId());
        transferCardIntent.putExtra("aid", info.getAid());
        transferCardIntent.putExtra("cplc", info.getCplc());
        transferCardIntent.putExtra("sign", info.getSign1());
        transferCardIntent.setClass(context, CardTransferVirtualService.class);
        context.startService(transferCardIntent);
    }
}
