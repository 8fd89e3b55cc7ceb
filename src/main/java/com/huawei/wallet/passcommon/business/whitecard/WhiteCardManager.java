/*
 * Provides two white card helpers. getDeviceId returns the device library identifier from user
 * preferences, and on first use fetches it from the pass server and caches it. deleteWhiteCard
 * looks up the card's applet AID and asks the operate logic to delete the card remotely, and the
 * results reach only WhiteBaseCallBack, which logs them.
 */
package com.huawei.wallet.passcommon.business.whitecard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class WhiteCardManager {
    public static final String TAG = "WhiteCardManager";

    /**
     * Returns "" when nothing is cached and the token request fails. The preference is written
     * only when the return code is 0, so a failed fetch is retried on the next call.
     */
    public static String getDeviceId(Context context) {
        LogC.log(TAG, "getDeviceid enter", false);
        String deviceId = UserCenterPreferences.getInstance(context).getString("device_library_identifier", "");
        if (TextUtils.isEmpty(deviceId)) {
            GetPassTokenResponse tokenResponse = new PassTaskServer(context).getPassToken(PhoneDeviceUtil.getDeviceIdentifier());
            if (tokenResponse.getReturnCode() == 0) {
                deviceId = tokenResponse.getDeviceLibraryIdentifier();
                UserCenterPreferences.getInstance(context).putString("device_library_identifier", deviceId);
            }
        }
        return deviceId;
    }

    /**
     * passDBInfo must be non-null, because its type identifier is read before any check. When no
     * AID is found, nothing is deleted and no callback fires.
     */
    public void deleteWhiteCard(Context mContext, PassDBInfo passDBInfo) {
        LogC.log(TAG, "deleteWhiteCard enter passType=" + passDBInfo.getPassTypeIdentifier(), false);
        PassResponseInfo passResponseInfo = new ClaimWhiteCardOperator(mContext, null).getWhiteCardAid(passDBInfo.getPassTypeIdentifier());
        if (!TextUtils.isEmpty(passResponseInfo.getAid())) {
            LogC.log(TAG, "[pass]deleteWhiteCard remove", false);
            WhiteCardOperateLogic.getInstance(mContext).deleteWhiteCard(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), passResponseInfo.getAid(), new DeleteWhiteCardExtraParams("REMOTE_DELETE_CARD"), new WhiteBaseCallBack());
            return;
        }
        LogC.log(TAG, "[pass]deleteWhiteCard aid is empty by passType=" + passDBInfo.getPassTypeIdentifier(), false);
    }

    /**
     * Its private constructor means only the enclosing manager creates it. onStateChanged logs
     * success whatever errorCode it receives.
     */
    public static class WhiteBaseCallBack implements BaseCallback {
        private WhiteBaseCallBack() {
        }

        @Override // com.huawei.wallet.base.whitecard.base.BaseCallback
        public void onStateChanged(int errorCode) {
            LogC.log(WhiteCardManager.TAG, "[pass]deleteWhiteCard remove success", false);
        }

        @Override // com.huawei.wallet.base.whitecard.base.BaseCallback
        public void onError(int errorCode, ErrorInfo errInfo) {
            LogC.log(WhiteCardManager.TAG, "[pass]deleteWhiteCard remove fail=" + errorCode, false);
        }
    }
}
