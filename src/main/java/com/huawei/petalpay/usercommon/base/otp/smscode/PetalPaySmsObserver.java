/*
 * Watches the SMS content provider and hands the newest inbox message to an SmsListener once it
 * looks fresh. A change notification posts readSmsOnce to the main looper, which queries the
 * single highest-_id inbox row and passes it to onReceiveSms. onReceiveSms accepts the row only if
 * its date is within five seconds of now and after this observer was built; otherwise it re-reads
 * up to four times. readLastSmsAfterTime does a one-off read judged against a caller-given request
 * time instead. lastSmsId and mRetryTimes are shared by these paths.
 */
package com.huawei.petalpay.usercommon.base.otp.smscode;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

/**
 * 监听 “content://sms”的改变
 */
public class PetalPaySmsObserver extends ContentObserver {
    private static final String TAG = "PetalPaySmsObserver";

    /**
     * 默认查询表字段
     */
    private static final String[] DB_FIELDS_NAME = new String[]{SmsConstant.DB_FIELD_ID, SmsConstant.DB_ADDRESS, SmsConstant.DB_BODY, SmsConstant.DB_DATE};

    /**
     * 短信监听回调
     */
    private final SmsListener mListener;

    private Context mContext;

    private ContentResolver mResolver;

    /**
     * 上次获取短信ID
     */
    private int lastSmsId = -1;

    /**
     * Retries left for onReceiveSms; resetData restores 4 after a delivery or once retries run
     * out.
     */
    private int mRetryTimes = 4;

    /**
     * Taken when the observer is constructed, not when it is registered; messages dated at or
     * before it never pass onReceiveSms.
     */
    private final long mPaySmsObserverRegisterTime;

    private static final long DELAY_TIME = 1500L;

    /**
     * A message's date must differ from the current time by less than 5000 ms, in either
     * direction.
     */
    private static final long VALID_SMS_TIME_INTERVAL = 5 * 1000L;

    public PetalPaySmsObserver(ContentResolver contentResolver, SmsListener smsListener, Handler handler, Context context) {
        super(handler);
        mResolver = contentResolver;
        mListener = smsListener;
        mContext = context;
        mPaySmsObserverRegisterTime = System.currentTimeMillis();
    }

    /**
     * Non-third-party phones pass without checks. Otherwise the authority must resolve to a
     * provider whose app has a matching signature or FLAG_SYSTEM. A null argument, an unresolved
     * provider or missing application info gives false.
     */
    public static boolean isProviderUriValid(Context context, Uri uri) {
        if ((context == null) || (uri == null)) {
            return false;
        }

        if (!PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            return true;
        }

        PackageManager packageManager = context.getPackageManager();
        ProviderInfo providerInfo = packageManager.resolveContentProvider(uri.getAuthority(), 0);
        if (providerInfo == null) {
            LogPetalPay.error(TAG, "Invalid param", false);
            return false;
        }

        ApplicationInfo applicationInfo = providerInfo.applicationInfo;
        if (applicationInfo == null) {
            return false;
        }

        String packageName = applicationInfo.packageName;
        if (packageName == null) {
            return false;
        }

        return (packageManager.checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) || ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
    }

    private void onReceiveSms(String senderNum, String smsBody, Long smsReceiveTime, Integer smsId) {
        long receiveTimeTemp = (smsReceiveTime == null) ? 0L : smsReceiveTime;
        // Example: observer built at T, message dated T+2000, now T+3000. The gap of 1000 is under
        // 5000 and the date is after T, so the message is delivered. A missing date becomes 0 and
        // fails the second check.
        boolean isValidSmsTime = Math.abs(System.currentTimeMillis() - receiveTimeTemp) < VALID_SMS_TIME_INTERVAL;
        boolean isReceiveAfterRegister = receiveTimeTemp > mPaySmsObserverRegisterTime;
        LogPetalPay.info(TAG, "onReceiveSms, isValidSmsTime: " + isValidSmsTime + "& isReceiveAfterRegister: "
                + isReceiveAfterRegister, false);

        if (isValidSmsTime && isReceiveAfterRegister) {
            mListener.onSmsQuery(senderNum, smsBody);
            // Recording the id makes readSmsOnce skip this same row on later reads.
            lastSmsId = (smsId == null) ? lastSmsId : smsId;
            LogPetalPay.info(TAG, "the last smsid is " + lastSmsId, false);
            resetData();
        } else {
            // Each retry re-reads the newest row 1500 ms later, so a stale message gets at most
            // four more tries, and a newer message arriving meanwhile is picked up instead. The
            // counter is shared across change events.
            if (mRetryTimes > 0) {
                LogPetalPay.info(TAG, "onReceiveSms, mRetryTime::" + mRetryTimes);
                mRetryTimes--;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> readSmsOnce((String senderNumT, String smsBodyT, Long receiveTimeMill, Integer smsIdT) -> onReceiveSms(senderNumT, smsBodyT, receiveTimeMill, smsIdT)), DELAY_TIME);
                return;
            }

            resetData();
            LogPetalPay.info(TAG, "onReceiveSms, but no refresh sms code.", false);
        }
    }

    /**
     * 读一次短信
     *
     * @param callback 回调
     */
    private void readSmsOnce(@NonNull Caller.Four<String, String, Long, Integer> callback) {
        Cursor cursor = null;
        try {
            // If the provider check fails, the cursor stays null and only a warning is logged.
            if (isProviderUriValid(mContext, SmsConstant.SMS_INBOX_URL)) {
                cursor = mResolver.query(SmsConstant.SMS_INBOX_URL, DB_FIELDS_NAME, null, null, SmsConstant.DB_SORT_ORDER);
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // A row whose _id equals lastSmsId was already delivered and produces no
                    // callback.
                    if (lastSmsId != cursor.getInt(cursor.getColumnIndex(SmsConstant.DB_FIELD_ID))) {
                        final String senderNum = cursor.getString(cursor.getColumnIndex(SmsConstant.DB_ADDRESS));
                        final String smsBody = cursor.getString(cursor.getColumnIndex(SmsConstant.DB_BODY));
                        final String date = cursor.getString(cursor.getColumnIndex(SmsConstant.DB_DATE));
                        final int smsId = cursor.getInt(cursor.getColumnIndex(SmsConstant.DB_FIELD_ID));

                        // An unparsable date falls back to 0L, which onReceiveSms always rejects.
                        long smsReceiveTime = StringUtil.parseLong(date, 0L);
                        LogPetalPay.info(TAG, "the last sms has receive time: " + smsReceiveTime);
                        // The callback runs inside the try while the cursor is open, so the listed
                        // exceptions it throws are logged here, and the cursor is still closed.
                        callback.onCall(senderNum, smsBody, smsReceiveTime, smsId);
                    }
                }
            } else {
                LogPetalPay.warn(TAG, "onChange cursor is null", false);
            }
        } catch (SQLException e) {
            LogPetalPay.error(TAG, "onChange SQLException", false);
        } catch (IllegalArgumentException e) {
            LogPetalPay.error(TAG, "onChange IllegalArgumentException", false);
        } catch (SecurityException e) {
            LogPetalPay.error(TAG, "onChange SecurityException", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void resetData() {
        mRetryTimes = 4;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        LogPetalPay.info(TAG, "Sms code observer onChange", false);
        super.onChange(selfChange);

        if (uri == null) {
            LogPetalPay.error(" onChange uri is null", false);
            return;
        }

        // 重复的Uri过滤掉
        if (!SmsConstant.SMS_URI.equals(uri) && !uri.toString().startsWith(SmsConstant.SMS_URI_RAW.toString())) {
            LogPetalPay.info(TAG, "onChange,readSmsOnce", false);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> readSmsOnce((String senderNum, String smsBody, Long smsReceiveTime, Integer smsId) -> onReceiveSms(senderNum, smsBody, smsReceiveTime, smsId)));
        } else {
            LogPetalPay.info("onChange is repeat", false);
        }
    }

    /**
     * 读取Request请求之后的最后一条短信
     *
     * @param lastRequestCodeTime Request请求的时间，Request请求之后的短信才算有效
     */
    public void readLastSmsAfterTime(long lastRequestCodeTime) {
        readSmsOnce((String senderNum, String smsBody, Long smsReceiveTime, Integer smsId) -> {
            long receiveTimeTemp = (smsReceiveTime == null) ? 0L : smsReceiveTime;
            String log = "readLastSmsAfterTime, but no refresh sms code.";
            // There is no five-second window, retry or counter reset here. The row is delivered
            // only when a non-zero request time is strictly earlier than its date; for example, a
            // request at 1000 and a date of 1200 passes.
            if (lastRequestCodeTime != 0L && lastRequestCodeTime < receiveTimeTemp) {
                mListener.onSmsQuery(senderNum, smsBody);
                lastSmsId = (smsId == null) ? lastSmsId : smsId;
                log = "the last smsid is " + lastSmsId;
            }

            LogPetalPay.info(TAG, log, false);
        });
    }
}
