/*
 * Holds the reader timing settings, intervalTime for the cooldown between reads and
 * protocolWaitingTime before a read, plus lowPowerNumber and errorCode. Each constructor sets the
 * same defaults first, and the String constructor then overwrites only the keys found in the JSON.
 * It is Serializable so it can be passed as a whole object.
 */
package com.huawei.wallet.accesscard.health.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessConfigInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * json key about local parameters
     */
    private static final String INTERVAL_TIME = "intervalTime";

    private static final String PROTOCOL_WAITING_TIME = "protocolWaitingTime";

    private static final String ERROR_CODE = "errCode";

    private static final String LOW_POWER_NUMBER = "lowPowerNumber";

    /**
     * Parsed from the JSON but not read by the reading flow shown.
     */
    private int lowPowerNumber;

    /**
     * wait interval between card reads, in seconds
     */
    private int intervalTime;

    /**
     * waiting time before reading the card, in seconds
     */
    private int protocolWaitingTime;

    /**
     * Raw errCode from the JSON, returned without translation.
     */
    private int errorCode;

    public AccessConfigInfo() {
        this.lowPowerNumber = 0;
        // Defaults used when the JSON is absent or lacks keys: a 20 s cooldown and a 2 s wait,
        // which WearAccessReaderManager raises to its 3 s floor.
        this.intervalTime = 20;
        this.protocolWaitingTime = 2;
        this.errorCode = 0;
    }

    public AccessConfigInfo(String jsonStr) {
        this.lowPowerNumber = 0;
        this.intervalTime = 20;
        this.protocolWaitingTime = 2;
        this.errorCode = 0;
        // TextUtils.isEmpty covers both null and "", and either one keeps all defaults.
        if (TextUtils.isEmpty(jsonStr)) {
            LogC.w("AccessConfigInfo", "AccessConfigInfo jsonStr is null");
            return;
        }
        // On a JSONException, keys parsed before the bad one keep their values and later keys keep
        // their defaults; a non-numeric intervalTime leaves it at 20.
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(LOW_POWER_NUMBER)) {
                this.lowPowerNumber = json.getInt(LOW_POWER_NUMBER);
            }
            if (json.has(INTERVAL_TIME)) {
                this.intervalTime = json.getInt(INTERVAL_TIME);
            }
            if (json.has(PROTOCOL_WAITING_TIME)) {
                this.protocolWaitingTime = json.getInt(PROTOCOL_WAITING_TIME);
            }
            if (json.has(PROTOCOL_WAITING_TIME)) {
                this.protocolWaitingTime = json.getInt(PROTOCOL_WAITING_TIME);
            }
            if (json.has(ERROR_CODE)) {
                this.errorCode = json.getInt(ERROR_CODE);
            }
        } catch (JSONException e) {
            LogC.e("AccessConfigInfo", "create AccessConfigInfo failed");
        }
    }

    public int getLowPowerNumber() {
        return this.lowPowerNumber;
    }

    /**
     * Seconds, returned without range checks; a zero or negative value leaves no cooldown window.
     */
    public int getIntervalTime() {
        return this.intervalTime;
    }

    public int getProtocolWaitingTime() {
        return this.protocolWaitingTime;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "AccessConfigInfo{" + "lowPowerNumber=" + lowPowerNumber + ", intervalTime="
                + intervalTime + ", protocolWaitingTime=" + protocolWaitingTime + ", errorCode="
                + errorCode + '}';
    }
}
