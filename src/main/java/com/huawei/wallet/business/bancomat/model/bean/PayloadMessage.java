/*
 * Turns a Base64 string into a message carrying action, conversation id, digital card id and
 * sender, by decoding it as UTF-8 text and parsing that text as JSON with Gson. Bad Base64, empty
 * decoded text and malformed JSON each end in null, so callers must check the result.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.nio.charset.StandardCharsets;

@KeepNotProguard
public class PayloadMessage {
    private static final String TAG = "PayloadMessage";
    private String action;
    private String conversationId;
    private String digitalCardId;
    private String sender;

    public static PayloadMessage createPayloadMessageByEncodeData(String str) {
        String str2 = "";
        try {
            // NO_WRAP decodes input without line breaks; an IllegalArgumentException from bad
            // Base64 leaves str2 empty, which the check below turns into null.
            str2 = new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException unused) {
            LogC.errorWithFlagRaw(TAG, "decode illegalArgumentException", false);
        }
        if (TextUtils.isEmpty(str2)) {
            return null;
        }
        try {
            // Gson fills only fields whose JSON keys match the field names; unknown keys are
            // ignored and missing ones stay null.
            return new Gson().fromJson(str2, PayloadMessage.class);
        } catch (JsonSyntaxException unused2) {
            LogC.info(TAG, "createPayloadMessage JsonSyntaxException");
            return null;
        }
    }

    public String getAction() {
        return this.action;
    }

    public String getConversationId() {
        return this.conversationId;
    }

    public String getDigitalCardId() {
        return this.digitalCardId;
    }

    public String getSender() {
        return this.sender;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDigitalCardId(String digitalCardId) {
        this.digitalCardId = digitalCardId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
