package com.huawei.wallet.transportationcard.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a mail app addressed to the card issuer's service email. One tap opens one mail; the
 * operator is made active again when the page is left (setActive(true) in onPause).
 */
public class EmailOperator {
    private static final String TAG = "EmailOperator";

    private boolean active = true;

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The issuer's service email: its email info is {"email": ...} or the plain address. */
    public static String getEmail(TrafficCardInfo cardInfo) {
        String emailInfo = cardInfo == null || cardInfo.getIssuerInfo() == null ? null : cardInfo.getIssuerInfo().getEmailInfo();
        if (TextUtils.isEmpty(emailInfo)) {
            return "";
        }
        try {
            return new JSONObject(emailInfo).optString("email", "");
        } catch (JSONException e) {
            return emailInfo.trim();
        }
    }

    /** Whether the card's issuer has a service email to write to. */
    public boolean isAvailable(TrafficCardInfo cardInfo) {
        return !TextUtils.isEmpty(getEmail(cardInfo));
    }

    public void sendEmail(Context context, Handler handler, String email) {
        if (!active || context == null || handler == null || TextUtils.isEmpty(email)) {
            return;
        }
        active = false;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        handler.post(() -> {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogC.error(TAG, "no mail app");
                active = true;
            }
        });
    }
}
