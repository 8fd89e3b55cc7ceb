package com.huawei.oto.protocol.message;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON body of an invoice submit. */
public class InvoiceRequestBody {
    private final InvoiceSubmit submit;

    public InvoiceRequestBody(InvoiceSubmit submit) {
        this.submit = submit;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", submit.userId);
            json.put("orderId", submit.orderId);
            json.put("invoiceType", submit.invoiceType);
            json.put("invoiceTitle", submit.invoiceTitle);
            json.put("invoiceContent", submit.invoiceContent);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
