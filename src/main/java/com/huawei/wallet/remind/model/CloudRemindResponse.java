/*
 * Response to the expiry-reminder report, adding result code 200001 and a matching message key for
 * a control-close reply.
 */
package com.huawei.wallet.remind.model;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class CloudRemindResponse extends CardServerBaseResponse {
    public static final int CONTROL_CLOSE_CODE = 200001;
    public static final String CONTROL_CLOSE_MESSAGE = "response_message_control_close";

    public CloudRemindResponse() {
    }

    public CloudRemindResponse(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
