/*
 * Decides whether a white-card pass may be backed up, obtains and caches a device identifier, and
 * removes white cards one at a time or in bulk. isBackUpByWhiteCard reads card state from
 * WalletTaManager and falls back to WalletTAProxy. getDeviceid checks UserCenterPreferences first
 * and requests a pass token only when nothing is stored. deleteWhiteCard looks up the card's aid
 * and then hands the deletion to WhiteCardOperateLogic. deleteAllWhiteCard sends other users'
 * cards to initWhiteCard behind a progress dialog, and the instance field progressDialog is shared
 * between showProgressDialog and dismissProgressDialog.
 */
package com.huawei.wallet.base.hicloud;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventConstant;

import java.util.List;

/**
 * White card crud class
 *
 */
public class WhiteCardManager {
    /**
     *  progress dialog
     */
    private HwProgressDialogInterface progressDialog;

    /**
     * check the pass can sync to hicloud
     * @param context
     * @param cardType
     * @param passId
     * @return true if the pass may be backed up
     */
    public static boolean isBackUpByWhiteCard(Context context, String cardType, String passId) {
        LogC.i("WhiteCardManager", "isBackUpByWhiteCard enter", false);
        // An empty card type or pass id never allows backup and skips the TA lookup.
        if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(passId)) {
            LogC.i("WhiteCardManager", "isBackUpByWhiteCard passType or passId is empty", false);
            return false;
        }

        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        TACardInfo taCardInfo = walletTaManager.getCardInfoByPassTypeId(cardType);
        // Status 2 blocks backup only when the stored product id differs from passId. Example:
        // status 2, productId "p2", passId "p1" gives false. With passId "p2" the call falls
        // through to the final branch and gives true.
        if (taCardInfo != null && taCardInfo.getCardStatus() == 2 && !passId.equals(
                taCardInfo.getProductId())) {
            LogC.i("WhiteCardManager", "isBackUpByWhiteCard CARD_STATUS_OPENED_AVAILABLE by passType=" + cardType, false);
            return false;
        } else if (taCardInfo != null && taCardInfo.getCardStatus() == 0) {

            // Status 0 allows backup only when WalletTAProxy holds an entry for this card type and
            // pass id pair.
            if (WalletTAProxy.getTAInfo(context, cardType, passId) != null) {
                LogC.i("WhiteCardManager", "isBackUpByWhiteCard CARD_STATUS_NOT_OPENED by passType=" + cardType, false);
                return true;
            } else {
                LogC.i("WhiteCardManager", "isBackUpByWhiteCard not backup by passType=" + cardType, false);
                return false;
            }
        } else {
            // This branch covers a null card info and every status other than 0, plus status 2
            // with a matching product id.
            LogC.i("WhiteCardManager", "isBackUpByWhiteCard backup by passType=" + cardType, false);
            return true;
        }
    }

    public static String getDeviceid(Context context) {
        LogC.i("WhiteCardManager", "getDeviceid enter", false);
        // The empty default means no identifier has been stored yet.
        String deviceId = UserCenterPreferences.getInstance(context).getValue("device_library_identifier", "");
        if (TextUtils.isEmpty(deviceId)) {
            String serialNumber = PhoneDeviceUtil.getSerialNumber();
            PassTaskServer passTaskServer = new PassTaskServer(context);
            GetPassTokenResponse getPassTokenResponse = passTaskServer.getPassToken(serialNumber);
            // Only return code 0 is accepted. On any other code the empty value is returned and
            // nothing is stored, so the next call asks for a token again.
            if (getPassTokenResponse.getReturnCode() == 0) {
                deviceId = getPassTokenResponse.getDeviceId();
                UserCenterPreferences.getInstance(context).setValue("device_library_identifier", deviceId);
            }
        }

        return deviceId;
    }

    /**
     * delete pass
     * @param context
     * @param pass
     */
    public void deleteWhiteCard(Context context, PassDBInfo pass) {
        LogC.i("WhiteCardManager", "deleteWhiteCard enter passType=" + pass.getPassTypeIdentifier(), false);
        ClaimWhiteCardOperator operator = new ClaimWhiteCardOperator(context, null);
        // The operator's aid result is converted to PassResponseInfo so its aid can be checked. An
        // empty aid means there is nothing to delete, and the method only logs.
        PassResponseInfo whiteCardResult = com.huawei.wallet.base.pass.util.PassUtil.convert(operator.getWhiteCardAid(pass.getPassTypeIdentifier()), PassResponseInfo.class);
        if (TextUtils.isEmpty(whiteCardResult.getAid())) {
            LogC.i("WhiteCardManager", "[hicloud]deleteWhiteCard aid is empty by passType=" + pass.getPassTypeIdentifier(), false);
        } else {
            LogC.i("WhiteCardManager", "[hicloud]deleteWhiteCard remove", false);
            // The outcome is delivered to WhiteBaseCallBack, which only logs it. The caller gets
            // no result.
            WhiteCardOperateLogic.getInstance(context).deleteWhiteCard(pass.getPassTypeIdentifier(), pass.getOrganizationPassId(),
                    whiteCardResult.getAid(), "REMOTE_DELETE_CARD", new WhiteBaseCallBack());
        }
    }

    /**
     * delete all card
     * @param activity
     * @param sceneTye
     */
    public void deleteAllWhiteCard(final Activity activity, @ReportWalletKitEventConstant.SceneType String sceneTye) {
        LogC.i("WhiteCardManager", "[hicloud]deleteAllWhiteCard enter", false);
        // The dialog is shown before the lookup, so every exit below must dismiss it: the early
        // return here, and both callbacks.
        showProgressDialog(activity.getString(R.string.CS_waiting_progress_message), activity);
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        WalletTaManager walletTaManager = WalletTaManager.getInstance(activity);
        // Only cards whose user id differs from the signed-in account's user id are collected. A
        // null or empty list ends the method without calling initWhiteCard.
        List thaidInfoList = walletTaManager.getWhiteCardListExceptUserid(userId);
        if (thaidInfoList == null || thaidInfoList.size() <= 0) {
            dismissProgressDialog();
            return;
        }

        WhiteCardOperateLogic.getInstance(activity).initWhiteCard(thaidInfoList, sceneTye, new BaseCallback() {
            @Override
            public void onSuccess(int msgId) {
                // On success, a HiCloud sync is started and a success event with code 5195 is
                // timed and reported before the dialog closes.
                HiCloudUtil.startSync(activity, "");
                HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_143001", "t_huawei_bk", 10);
                WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
                WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "0", 5195, "5195", WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5195"), "0", "0");
                dismissProgressDialog();
            }

            @Override
            public void onFail(int msgId, ErrorInfo errorInfo) {
                // On failure the method only logs and closes the dialog. No sync is started and no
                // event is reported.
                LogC.i("WhiteCardManager", "[hicloud]deleteAllWhiteCard fail", false);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Returns early while a dialog is already showing, so repeated calls do not stack dialogs.
     * Otherwise a new dialog replaces the field.
     */
    private void showProgressDialog(String progressMessage, Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = WidgetBuilder.createProgressDialog(context);

        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(progressMessage);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Result sink for single-card deletion that only logs the outcome. Its constructor is private,
     * so instances come from the enclosing class.
     */
    static class WhiteBaseCallBack implements BaseCallback {
        private WhiteBaseCallBack() {}

        @Override
        public void onSuccess(int msgId) {
            LogC.i("WhiteCardManager", "[hicloud]deleteWhiteCard remove success", false);
        }

        @Override
        public void onFail(int msgId, ErrorInfo errorInfo) {
            LogC.i("WhiteCardManager", "[hicloud]deleteWhiteCard remove fail=" + msgId, false);
        }
    }
}
