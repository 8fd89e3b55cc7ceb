package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.SubmitPhoneNumberRequest;
import com.huawei.nfc.carrera.server.card.response.SubmitPhoneNumberResponse;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Submits the phone number of the request to the card server; the answer is only logged.
 */
public class SubmitPhoneNumberTask implements Runnable {
    private static final String TAG = "SubmitPhoneNumberTask";

    private final Context context;
    private final SubmitPhoneNumberRequest request;

    public SubmitPhoneNumberTask(Context context, SubmitPhoneNumberRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void run() {
        SubmitPhoneNumberResponse response = new CommonCardServer(context).submitPhoneNumber(request);
        LogC.info(TAG, "submitPhoneNumber, returnCode: " + (response == null ? "null" : response.returnCode));
    }
}
