/*
 * Process-wide holder, as the single enum constant TRANSPORT, for the current real-name details
 * and a short countdown session. encryptRealNameInfo turns a RealNameInfo into an RSA-encrypted
 * JSON string. startRealNameSession stores a session id and starts a once-per-second timer that
 * counts down the time isSessionValid checks. getSessionId hands out the id only once.
 */
package com.huawei.wallet.transportationcard.function.gtrain.utils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.transportationcard.function.gtrain.RailwayConstant;
import com.huawei.wallet.transportationcard.function.gtrain.model.RealNameInfo;
import com.huawei.wallet.utils.RSAUtil;

import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取实名信息
 * RealNameInfoManager
 */
public enum RealNameInfoManager {
    TRANSPORT;

    private static final String CTF_CODE = "ctfCode";

    private static final String CTF_TYPE = "ctfType";

    private static final String NAME = "name";

    private static final String PHONE_NO = "phoneNo";

    private static final String TAG = "RealNameInfoManager";

    private RealNameInfo realNameInfo;

    /**
     * Volatile so that isSessionValid, which takes no lock, sees the timer thread's decrements.
     */
    private volatile int mRemainingTime;

    private Timer mTimer;

    private String mSessionId;

    /**
     * The JSON always includes name and ctfCode and adds ctfType and phoneNo only when they are
     * non-empty; after a JSONException it still encrypts whatever was added. Returns the empty
     * string for an empty key or a failed encryption.
     */
    public String encryptRealNameInfo(String publicKey, RealNameInfo realNameInfo) {
        if (TextUtils.isEmpty(publicKey)) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NAME, realNameInfo.getName());
            jsonObject.put(CTF_CODE, realNameInfo.getCtfCode());
            if (!TextUtils.isEmpty(realNameInfo.getCtfType())) {
                jsonObject.put(CTF_TYPE, realNameInfo.getCtfType());
            }
            if (!TextUtils.isEmpty(realNameInfo.getPhoneNo())) {
                jsonObject.put(PHONE_NO, realNameInfo.getPhoneNo());
            }
        } catch (JSONException e) {
            Log.e(TAG, "encryptRealNameInfo: json parse exception");
        }
        String encryptStr = RSAUtil.encryptToBase64ByPublicKey(
            jsonObject.toString().getBytes(Charset.forName("UTF-8")), RSAUtil.parsePublicKey(publicKey, 2), 2,
            RailwayConstant.RSA_TRANSFORMATION);
        if (TextUtils.isEmpty(encryptStr)) {
            return "";
        }
        return encryptStr;
    }

    public RealNameInfo getRealNameInfo() {
        return realNameInfo;
    }

    /**
     * One-shot read: the id is cleared, so a second call returns the empty string until a new
     * session starts.
     */
    public String getSessionId() {
        String currentSessionId = mSessionId;
        mSessionId = "";
        return currentSessionId;
    }

    public boolean isSessionValid() {
        return mRemainingTime > 0;
    }

    public void setRealNameInfo(RealNameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    /**
     * The first tick runs at once, so a time of 3 counts to 2, 1 and 0 at about 0, 1 and 2
     * seconds, leaving the session valid for roughly two seconds. A time of zero or less is
     * invalid from the start, and a restart cancels the old timer.
     */
    public synchronized void startRealNameSession(String sessionId, int time) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mSessionId = sessionId;
        mRemainingTime = time;
        Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (RealNameInfoManager.this) {
                    // Shares the lock with startRealNameSession; a tick from a replaced timer
                    // stops itself instead of touching the new countdown.
                    if (timer != mTimer) {
                        timer.cancel();
                        return;
                    }
                    --mRemainingTime;
                    if (mRemainingTime <= 0) {
                        timer.cancel();
                    }
                }
            }
        }, 0, 1000L);
    }
}
