/*
 * Holds the user's payment security state and turns it into server model objects. idList holds
 * JSON array text, which buildIdArray, toList, getEffectId and convertSecurityInfo each parse
 * again on every call; empty or malformed input gives empty results and does not throw.
 * convertSecurityInfo needs serverTime to be set, or it returns null. It maps password attempt
 * data into a PayPassObj and certificate data into an FgerPriObj. cerState is compared with the
 * FINGER_STATE constants by the has... checks.
 */
package com.huawei.petalpay.usercommon.function.security.model.bean;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.model.FgerPriObj;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.server.payapi.model.SetQuizObj;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PetalPaySecurityInfo {
    private static final String TAG = "PetalPaySecurityInfo";

    /**
     * Pattern that timeToDateByFormat uses to format the current time placed in PayPassObj.
     */
    private static final String FORMAT_DATE_2 = "yyyy-MM-dd HH:mm:ss";

    /**
     * 指纹关闭
     */
    public static final String FINGER_STATE_CLOSE = "9";

    /**
     * 指纹已开启
     */
    public static final String FINGER_STATE_OPEN = "0";

    /**
     * 指纹已吊销
     */
    public static final String FINGER_STATE_REVOCATION = "1";

    /**
     * 指纹已非法
     */
    public static final String FINGER_STATE_ILLEGAL = "2";

    /**
     * 指纹状态未知
     */
    public static final String FINGER_STATE_UNKNOWN = "-1";

    /**
     * 新的指纹CA证书的序列号，空表示未设置
     */
    private String cerSn;

    /**
     * 失败次数
     */
    private int failCount;

    /**
     * 是否允许刷脸操作密码
     */
    private boolean faceFlag;

    private int failFlag;

    /**
     * 是否允许指纹操作密码
     */
    private boolean fpFlag;

    /**
     * 指纹的ID列表
     */
    private String idList;

    private int maxCount;

    private boolean transPwdFlag;

    private long waitDuration;

    private String serverTime;

    private String cerState;

    private boolean cutOverStatus;

    private boolean isRegistered;

    /**
     * 将idList解析为数组
     */
    public String[] buildIdArray() {
        // TextUtils.isEmpty is true for both null and "", so either one returns an empty array.
        if (TextUtils.isEmpty(idList)) {
            LogPetalPay.info(TAG, "idList is empty or null");
            return new String[0];
        }

        try {
            // idList must be JSON array text; for example, ["a1","b2"] gives {"a1","b2"}. Text
            // that is not an array throws a JSONException and ends in the empty array returned
            // below.
            JSONArray jsonArray = new JSONArray(idList);

            String[] resultArray = new String[jsonArray.length()];

            for (int m = 0; m < jsonArray.length(); ++m) {
                String s = jsonArray.optString(m);
                resultArray[m] = s;
            }

            return resultArray;
        } catch (JSONException e) {
            LogPetalPay.info(TAG, "JSONException ");
        }

        return new String[0];
    }

    public SecurityObj convertSecurityInfo() {
        SecurityObj securityObj = new SecurityObj();

        // The check runs before any field is copied, so an empty serverTime discards the
        // SecurityObj created above, and the caller must handle a null result.
        if (TextUtils.isEmpty(serverTime)) {
            LogPetalPay.info(TAG, "convertSecurityInfo is validate");
            return null;
        }
        securityObj.lastFgerPriState = AppContextWrapper.getApplicationContext().getPackageName();
        // Maps true to "1" and false to "0".
        securityObj.ifPayPass = transPwdFlag ? "1" : "0";
        securityObj.setQuiz = new SetQuizObj();

        PayPassObj payPassObj = new PayPassObj();
        // serverTime is read as milliseconds since the epoch, because the value goes into new
        // Date(long). SimpleDateFormat formats it in the device's default time zone and locale.
        payPassObj.setCurrTime(timeToDateByFormat(
                StringUtil.parseLong(serverTime, System.currentTimeMillis()), FORMAT_DATE_2));
        payPassObj.setMaxTimes(maxCount);
        payPassObj.setWrongTimes(failCount);
        // The cast keeps only the low 32 bits, so a waitDuration above Integer.MAX_VALUE wraps
        // around.
        payPassObj.setLockDuration((int) waitDuration);
        securityObj.payPass = payPassObj;

        FgerPriObj fgerPriObj = new FgerPriObj();
        fgerPriObj.setCerSN(cerSn);
        fgerPriObj.setFpState(cerState);
        // An empty idList gives fpId "-1" and an empty fpList.
        if (TextUtils.isEmpty(idList)) {
            fgerPriObj.setFpId(FINGER_STATE_UNKNOWN); // 指纹如果是空，给默认值 -1
            fgerPriObj.setFpList(new String[0]);
        } else {
            try {
                // The first element also becomes fpId; for example, ["x","y"] gives fpId "x" and
                // fpList {"x","y"}. An empty array "[]" gives an empty fpList and leaves fpId
                // unset.
                JSONArray jsonArray = new JSONArray(idList);

                String[] list = new String[jsonArray.length()];

                for (int m = 0; m < jsonArray.length(); ++m) {
                    String s = jsonArray.optString(m);
                    if (m == 0) {
                        fgerPriObj.setFpId(s);
                    }
                    list[m] = s;
                }
                fgerPriObj.setFpList(list);

            } catch (JSONException e) {
                LogPetalPay.error(TAG, "convertSecurityInfo JSONException");
            }
        }
        securityObj.fgerPri = fgerPriObj;

        return securityObj;
    }

    public String getCerSn() {
        return cerSn;
    }

    public String getCerState() {
        return cerState;
    }

    /**
     * 获取包含指定key的指纹id
     */
    public String getEffectId(String randomKey) {
        // Returns the first non-empty id that contains randomKey as a substring, not one that
        // equals it. For example, key "7" with ["a17","b7"] returns "a17". If nothing matches, it
        // returns "". A null randomKey throws a NullPointerException once a non-empty id is
        // checked.
        String[] idArray = buildIdArray();
        if (idArray.length > 0) {
            for (String idRecord : idArray) {
                if (!TextUtils.isEmpty(idRecord) && idRecord.contains(randomKey)) {
                    return idRecord;
                }
            }
        }
        return "";
    }

    public int getFailCount() {
        return failCount;
    }

    public int getFailFlag() {
        return failFlag;
    }

    public String getIdList() {
        return idList;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getServerTime() {
        return serverTime;
    }

    public long getWaitDuration() {
        return waitDuration;
    }

    /**
     * True only when cerState equals "0". A null cerState gives false.
     */
    public boolean hasLegalNewFinger() {
        return TextUtils.equals(FINGER_STATE_OPEN, cerState);
    }

    /**
     * True for "2" or "1". The values "9", "-1" and null all give false.
     */
    public boolean hasNewFingerIllegalOrRevocation() {
        return TextUtils.equals(cerState, FINGER_STATE_ILLEGAL) || TextUtils.equals(cerState, FINGER_STATE_REVOCATION);
    }

    /**
     * Depends only on cerSn being non-empty; cerState is not checked.
     */
    public boolean hasSetNewFinger() {
        return !TextUtils.isEmpty(cerSn);
    }

    public boolean isCutOverStatus() {
        return cutOverStatus;
    }

    public boolean isFaceFlag() {
        return faceFlag;
    }

    public boolean isFpFlag() {
        return fpFlag;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public boolean isTransPwdFlag() {
        return transPwdFlag;
    }

    public void setCerSn(String cerSn) {
        this.cerSn = cerSn;
    }

    public void setCerState(String cerState) {
        this.cerState = cerState;
    }

    public void setCutOverStatus(boolean cutOverStatus) {
        this.cutOverStatus = cutOverStatus;
    }

    public void setFaceFlag(boolean faceFlag) {
        this.faceFlag = faceFlag;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setFailFlag(int failFlag) {
        this.failFlag = failFlag;
    }

    public void setFpFlag(boolean fpFlag) {
        this.fpFlag = fpFlag;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setTransPwdFlag(boolean transPwdFlag) {
        this.transPwdFlag = transPwdFlag;
    }

    public void setWaitDuration(long waitDuration) {
        this.waitDuration = waitDuration;
    }

    /**
     * Parses idList the same way as buildIdArray, but returns a new mutable ArrayList on each
     * call. Empty or malformed input gives an empty list.
     */
    public List<String> toList() {
        if (TextUtils.isEmpty(idList)) {
            LogPetalPay.info(TAG, "toList idList is empty or null");
            return new ArrayList<>();
        }

        try {
            JSONArray tempArray = new JSONArray(idList);
            List<String> tempList = new ArrayList<>();
            for (int m = 0; m < tempArray.length(); ++m) {
                String s = tempArray.optString(m);
                tempList.add(s);
            }

            return tempList;
        } catch (JSONException e) {
            LogPetalPay.info(TAG, "toList JSONException ");
        }

        return new ArrayList<>();
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
     * threads.
     */
    private static String timeToDateByFormat(long time, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(time));
    }
}
