/*
 * Handles transit-card deletion when the device is broken, and always passes scene code 1 to the
 * shared base operator. onReset runs the base online check when the broken-device refund switch is
 * on. Otherwise it opens the manual-assistance web page and reports the not-open-config event.
 * When the apply response lists existing cards, onHandleExistCards moves to the UI thread and
 * opens the apply-success screen with the token, the cards and the refund info as JSON.
 * handleClickDeleteCard picks a route from the refund channel: an authorization dialog, or a
 * background refund-ticket or plain delete through startSpecialDelete.
 */
package com.huawei.wallet.transportationcard.function.specialdeleteapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.ui.bus.specialdeletecard.DeleteCardApplySuccessActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.B2cChannelInfo;
import com.huawei.wallet.transportationcard.base.model.B2cInfo;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SpecialDeleteAppApplyResponse;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * 设备损坏删卡实现
 *
 */
public class DeviceBrokenDeleteCardViewOperator extends SpecialDeleteCardBaseViewOperator {
    public static final String TAG = "DeviceBrokenDeleteCardOperator";

    public DeviceBrokenDeleteCardViewOperator(Activity activity, String entrance, String issuerId) {
        // Scene code 1 is the broken-device case: the manager's dialog maps its first radio option
        // to 1, and the report util labels 1 as deviceMalfunction.
        super(activity, entrance, issuerId, 1);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onHandleExistCards(SpecialDeleteAppApplyResponse applyResponse) {
        LogTransUtil.logWarn(TAG, "handleApplyResult apply success.");
        // The screen launch is posted to the UI thread, so it runs there whichever thread delivers
        // the apply response.
        UIUtil.runOnUiThread(() -> startDeleteCardApplySuccessActivity(applyResponse));
    }
    @Override
    public void onReset() {
        // With the online switch on, the base class checks the card for scene 1; otherwise the
        // user is sent to the offline help page and the refusal is reported.
        if (BusCardCommonUtil.isRefundOnBrokenDeviceOnline()) {
            onCheckDeleteCard(cardType);
        } else {
            // 坏机单卡删除走离线线下流程
            jumpToHelp();
            // The device name stays empty unless card info with a host device has been set.
            String deviceName = "";
            if (cardsInfo != null && cardsInfo.getHostDevice() != null) {
                deviceName = cardsInfo.getHostDevice().getDeviceName();
            }
            SpecialDeleteCardViewBiReportUtil.reportNotOpenConfig(issuerId, cardType, sourceId, deviceName);
        }
    }

    /**
     * 跳转到线下人工协助界面
     */
    public final void jumpToHelp() {
        LogTransUtil.logWarn(TAG, "jumpToHelp");
        // The activity is fetched before the dictionary lookup and captured by the callback, so
        // nothing is looked up once the screen is gone.
        Activity activity = getActivity();
        if (activity == null) {
            LogTransUtil.logError(getLogTag(), "jumpToHelp activity is null");
            return;
        }
        // The manual-assistance address is read from the sysinfor dictionary and handed to the
        // callback, which opens it in a web view.
        GetDicUtil.getDicDataWithCallback("sysinfor",
            "manualAssistance", manualAssistance -> openManualAssistance(activity, manualAssistance));
    }

    /**
     * 跳转web链接
     *
     * @param manualAssistance manualAssistance
     */
    public static void openManualAssistance(Activity activity, String manualAssistance) {
        // An empty address only logs an error and no web view is opened.
        if (StringUtil.isEmpty(manualAssistance, true)) {
            LogTransUtil.logError(TAG, "manualAssistance is empty.");
            return;
        }

        TransportJumpUtil.goIntoWebView(activity, ResourceUtil.getStringByName("hw_card_manage_see_why"),
            manualAssistance);
    }

    public void handleClickDeleteCard(String tokenId, B2cInfo b2cInfo) {
        LogTransUtil.logWarn(TAG, "handleClickDeleteCard apply success.");
        // The token is stored in the inherited field before branching, for every refund channel.
        this.tokenId = tokenId;
        if (b2cInfo == null) {
            LogTransUtil.logWarn(getLogTag(), "b2cInfo is null.");
            showProgressDialog(getResString(R.string.deleting_traffic_card));
            // Deleting without refund info runs on the thread pool under type 10010 while the
            // progress dialog shows; the task sends empty channel info to startSpecialDelete.
            ThreadPoolFactory.executeByType(10010, "DeviceBrokenDeleteCardOperator",
                    "deleteByNullInfo", this::deleteCardByNullInfo);
        } else {
            String refundChannel = b2cInfo.getB2cRefundChannel();
            logDeleteResult("handleClickDeleteCard refundChannel: " + refundChannel, false);
            // A null channel is switched as an empty string, because switching on a null String
            // throws NullPointerException; it then lands in default and only logs.
            switch (refundChannel == null ? "" : refundChannel) {
                case "alipay":
                case "hwpay":
                case "alipayAuthCode":
                    // The three channels, hwpay included, all open the same collection dialog with
                    // the auth info from the refund data.
                    showCollectAlipayDialog(b2cInfo.getAuthInfo());
                    break;
                case "refundTicket":
                    deleteByRefundTicket();
                    break;
                // An unrecognized channel starts no deletion and shows no dialog.
                default:
                    LogTransUtil.logError(TAG, "unknown channel:" + refundChannel);
                    break;
            }
        }
    }
    /**
     * 退票退卡逻辑
     */
    public final void deleteByRefundTicket() {
        showProgressDialog(getResString(R.string.deleting_traffic_card));
        ThreadPoolFactory.executeByType(10010, "DeviceBrokenDeleteCardOperator",
                "deleteByRefundTicket", this::deleteCardByRefundTicket);

    }

    public final void deleteCardByRefundTicket() {
        B2cChannelInfo b2cChannelInfo = new B2cChannelInfo();
        // Marks the request as a refund-ticket deletion; the other fields keep their defaults.
        b2cChannelInfo.b2cRefundChannel = "refundTicket";
        startSpecialDelete(b2cChannelInfo);
    }

    /**
     * 无b2c信息时直接删卡
     */
    public final void deleteCardByNullInfo() {
        // No channel field is set here, unlike the refund-ticket path, so the request carries only
        // default values.
        B2cChannelInfo b2cChannelInfo = new B2cChannelInfo();
        startSpecialDelete(b2cChannelInfo);
    }

    public final void startDeleteCardApplySuccessActivity(SpecialDeleteAppApplyResponse applyResponse) {
        Context context = getActivity();
        if (context == null) {
            LogTransUtil.logError(TAG, "handleApplyResult apply success.");
            return;
        }
        // 坏机单卡走线上流程
        LogTransUtil.logWarn(TAG, "handleApplyResult goto DeleteCardApplySuccessActivity.");
        // Same empty-name default as in onReset when card info or its host device is missing.
        String deviceName = "";
        if (cardsInfo != null && cardsInfo.getHostDevice() != null) {
            deviceName = cardsInfo.getHostDevice().getDeviceName();
        }
        Intent intent = new Intent(context, DeleteCardApplySuccessActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("tokenId", applyResponse.getTokenId());
        // The token and card list come from the apply response; b2cInfo is sent as a Gson JSON
        // string rather than as a parcelable.
        intent.putParcelableArrayListExtra("specialDeleteCardList", applyResponse.getCardList());
        Gson gson = new GsonBuilder().create();
        intent.putExtra("b2cInfo", gson.toJson(applyResponse.getB2cInfo()));
        intent.putExtra("entrance", sourceId);
        intent.putExtra("issuerId", issuerId);
        // The intent is pinned to this app's own package before launch.
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        SafeStartTransActivityUtil.startActivity(context, intent);
        // The current screen is finished after the launch, so back navigation does not return to
        // it.
        getActivity().finish();
    }
}
