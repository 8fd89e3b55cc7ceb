/*
 * Receives transaction-detected and RF-field-on broadcasts and turns matching ones into a callback
 * result. onReceive accepts only those two actions, reads the AID, data and source extras (for
 * field-on broadcasts from a nested intent), and goes on only when the source equals SMART_MX_ID
 * and the TA knows a card for the AID. parseWhiteCard may then record a lock id from TLV tag 83
 * and reports an analytics scene result. When the data carries an A0F1 entry, it reads tag 82 and
 * calls onEmpowerSuccess for result code 0010 or onEmpowerFailure for 0011. The analytics scene
 * begins in the constructor and is shared by all events this instance handles.
 */
package com.huawei.nfc.carrera.logic.swipe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.swipe.listener.EmpowerResultCallback;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

public class EmpowerResultReceiver extends BroadcastReceiver {
    public static final String TAG = EmpowerResultReceiver.class.getSimpleName();
    public static final String ACTION_TRANSACTION_DETECTED = "com.nxp.action.TRANSACTION_DETECTED";
    public static final String EXTRA_AID = "com.nxp.extra.AID";
    public static final String EXTRA_DATA = "com.nxp.extra.DATA";
    public static final String EXTRA_SOURCE = "com.nxp.extra.SOURCE";
    public static final String SMART_MX_ID = "com.nxp.smart_mx.ID";
    public static final String ACTION_RF_FIELD_ON_DETECTED = "com.android.nfc_extras.action.RF_FIELD_ON_DETECTED";
    public String mLockId;
    public HianalyticsSceneInfo mSceneInfo = null;
    public EmpowerResultCallback mCallback;

    public String getLockId() {
        return this.mLockId;
    }

    public void setLockId(String lockId) {
        this.mLockId = lockId;
    }

    /**
     * Each receiver instance begins one analytics scene here, and parseWhiteCard later reports
     * results against it through mSceneInfo.
     */
    public EmpowerResultReceiver(EmpowerResultCallback empowerResultCallback) {
        this.mSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_145001", "t_huawei_bk", 10);
        WhiteCardHianalyticsUtil.beginScene(this.mSceneInfo);
        this.mCallback = empowerResultCallback;
    }

    /**
     * bArr holds the AID bytes and bArr2 the event data, both read as hex strings.
     */
    public final void parseWhiteCard(Context context, byte[] bArr, byte[] bArr2) {
        String dataStr = TlvUtil.bytesToHexString(bArr2);
        String aidStr = TlvUtil.bytesToHexString(bArr);
        // The lock id is read only when the data's hex contains this marker. If the TLV read
        // throws IllegalStateException, mLockId keeps its previous value.
        if (dataStr.contains("0088008933")) {
            try {
                this.mLockId = TlvParserUtil.getHexValueByTag(bArr2, "83");
            } catch (IllegalStateException e) {
                LogC.error(TAG, "getLockId by getHexValueByTag happen exception");
            }
        }
        LogC.debug(TAG, "EmpowerResultReceiver parseWhiteCard");
        // onReceive calls this method only after the same lookup has returned a card for this AID.
        String passType = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aidStr).getPassTypeId();
        this.mSceneInfo.setPassTypeGroup(PassUtil.getPassTypeGroup(context, passType));
        // A scene result is reported for every parsed event that reaches this line, before the
        // A0F1 check and whether or not a callback follows.
        WhiteCardHianalyticsUtil.reportSceneResult(this.mSceneInfo, "Wallet_1450010", 7105, "7105", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("7105") + ";dataStr:" + dataStr, "0", "0");
        if (!StringUtil.isEmpty(dataStr, true) && dataStr.contains("A0F1")) {
            String endFlag = TlvParserUtil.getHexValueByTag(bArr2, "82");
            LogC.debug(TAG, "EmpowerResultReceiver parseWhiteCard, endFlag=" + endFlag);
            // At least 10 characters are needed so both substrings below stay in range. With
            // exactly 10, the file name is characters 0 to 3 and the result code characters 6 to
            // 9.
            if (endFlag == null || endFlag.length() < 10) {
                LogC.debug(TAG, "EmpowerResultReceiver parseWhiteCard: endFlag is null or it's length less than 10");
                return;
            }
            // the file name lies 10 to 6 characters from the end, the result code in the last 4
            String fileName = endFlag.substring(endFlag.length() - 10, endFlag.length() - 6);
            // Example: endFlag "1122A0F1AB0010" has length 14, so fileName is substring(4, 8),
            // "A0F1", and resultCode is substring(10, 14), "0010", which leads to
            // onEmpowerSuccess. The two characters between them are ignored.
            String resultCode = endFlag.substring(endFlag.length() - 4, endFlag.length());
            LogC.debug(TAG, "EmpowerResultReceiver parseWhiteCard, resultCode=" + resultCode);
            // A wrong file name or any result code other than 0010 or 0011 is only logged, and the
            // callback is not called.
            if (!TextUtils.equals(fileName, "A0F1")) {
                LogC.debug(TAG, "EmpowerResultReceiver parseWhiteCard: fileName is not A0F1");
            } else if (TextUtils.equals(resultCode, "0010")) {
                this.mCallback.onEmpowerSuccess();
            } else if (TextUtils.equals(resultCode, "0011")) {
                this.mCallback.onEmpowerFailure();
            } else {
                LogC.debug(TAG, "EmpowerResultReceiver parseWhiteCard, resultCode is not 0010 or 0011");
            }
        }
    }

    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        // The instrumentation hook runs first, before any of the checks below can return.
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        // Without a callback, every broadcast is dropped.
        if (this.mCallback == null) {
            LogC.error(TAG, "EmpowerResultReceiver onReceive, empowerResultCallback is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        if (context == null) {
            LogC.error(TAG, "EmpowerResultReceiver onReceive, context is null");
            return;
        }
        String action = safeIntent.getAction();
        LogC.debug(TAG, "EmpowerResultReceiver onReceive, action=" + action);
        // Any action other than the two accepted ones ends handling.
        if (!ACTION_TRANSACTION_DETECTED.equals(action) && !ACTION_RF_FIELD_ON_DETECTED.equals(action)) {
            LogC.error(TAG, "EmpowerResultReceiver onReceive, illegal action");
            return;
        }
        if (ACTION_RF_FIELD_ON_DETECTED.equals(action)) {
            // the transaction data is wrapped in a nested intent for field-on broadcasts
            try {
                // For field-on broadcasts the nested intent replaces the outer one, and all extras
                // below are read from it. A failed read or a missing extra ends handling.
                intent = (Intent) safeIntent.getParcelableExtra("transactionIntent");
            } catch (RuntimeException e) {
                LogC.debug(TAG, "FieldOnDetectedReceiver onReceive, getParcelableExtra RuntimeException");
                return;
            } catch (Exception e) {
                LogC.debug(TAG, "FieldOnDetectedReceiver onReceive, getParcelableExtra Exception");
                return;
            }
            if (intent == null) {
                return;
            }
        }
        // The literal key is the same string as EXTRA_AID.
        byte[] extraAid = SecureCommonUtil.getByteArrayExtra(intent, "com.nxp.extra.AID");
        byte[] extraData = SecureCommonUtil.getByteArrayExtra(intent, EXTRA_DATA);
        String extraSource = SecureCommonUtil.getStringExtra(intent, EXTRA_SOURCE);
        if (extraAid == null) {
            LogC.error(TAG, "EmpowerResultReceiver onReceive, illegal extraAid");
        } else if (extraData == null) {
            LogC.error(TAG, "EmpowerResultReceiver onReceive, illegal extraData");
        } else if (StringUtil.isEmpty(extraSource, true) || !SMART_MX_ID.equals(extraSource)) {
            LogC.error(TAG, "EmpowerResultReceiver onReceive, illegal extraSource");
        } else {
            String aidStr = TlvUtil.bytesToHexString(extraAid);
            LogC.debug(TAG, "EmpowerResultReceiver onReceive, aid=" + aidStr);
            // An AID the TA has no card for is ignored, so no analytics are reported and no
            // callback is made.
            if (WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aidStr) != null) {
                parseWhiteCard(context, extraAid, extraData);
            }
        }
    }
}
