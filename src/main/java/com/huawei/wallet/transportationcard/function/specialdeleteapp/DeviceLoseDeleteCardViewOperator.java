/*
 * Handles transit-card deletion for a lost, sold or returned device, with the scene code chosen by
 * the caller. onReset reads a remote switch for that scene. When the switch is on, the base
 * class's online check runs. When it is off, codes 3 and 4 open a dictionary page, any other code
 * shows an offline-help dialog, and the not-open event is reported. Card info must be set before
 * onReset, because the dialog and the issuer lookup read from it.
 */
package com.huawei.wallet.transportationcard.function.specialdeleteapp;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;

/**
 * 设备遗失\卖机退卡
 *
 */
public class DeviceLoseDeleteCardViewOperator extends SpecialDeleteCardBaseViewOperator {
    public static final String TAG = "DeviceLoseDeleteCardOperator";

    public DeviceLoseDeleteCardViewOperator(Activity activity, String entrance, String issuerId, int cardType) {
        // cardType is passed through unchanged; the manager creates this operator with 2, 3 or 4.
        super(activity, entrance, issuerId, cardType);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public final String getIssuerName() {
        // Looks up the issuer record by the card's issuer id and formats its name, or returns an
        // empty string when no record exists; cardsInfo is dereferenced directly, so it must
        // already be set.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext())
                .getIssuerInfo(cardsInfo.getIssuerId());
        return (issuerInfoItem != null) ? TransportCommonUtil.formatIssuerName(issuerInfoItem.getName()) : "";
    }

    public final boolean isLossOnlineEnabled() {
        // Codes 3 and 4 share the sold-device switch, and 2 uses the lost-device switch, both
        // defaulting to off; any other code, such as 1, returns false here.
        switch (cardType) {
            case 3:
            case 4:
                return BusCardCommonUtil.getCommonSwitch("refundCardInSoldDeviceOnline", false);
            case 2:
                return BusCardCommonUtil.getCommonSwitch("refundCardInLostedDeviceOnline", false);
            default:
                return false;
        }
    }

    @Override
    public void onReset() {
        // Without a screen or card info nothing is shown or reported.
        if ((getActivity() == null) || (cardsInfo == null)) {
            LogTransUtil.logError(TAG, "operate activity or cardsInfo is null");
            return;
        }
        boolean isOnlineEnable = isLossOnlineEnabled();
        if (!isOnlineEnable) {
            LogTransUtil.logVerbose(TAG, "operate, config switch not open:" + cardType);
            // For example, code 3 with its switch off opens the deviceReturnUrl page, 4 opens
            // deviceSoldUrl, and 2 falls through to the loss dialog.
            if (cardType == 3) {
                jumpToDeviceReturnUrl("deviceReturnUrl");
            } else if (cardType == 4) {
                jumpToDeviceReturnUrl("deviceSoldUrl");
            } else {
                showDeviceLossDialog();
            }
            String issuerId = cardsInfo != null ? cardsInfo.getIssuerId() : "";
            String deviceName = "";
            if (cardsInfo != null && cardsInfo.getHostDevice() != null) {
                deviceName = cardsInfo.getHostDevice().getDeviceName();
            }
            SpecialDeleteCardViewBiReportUtil.reportNotOpenConfig(issuerId, cardType, sourceId, deviceName);
        } else {
            // With the switch on, the base class runs the online check for this scene code.
            onCheckDeleteCard(cardType);
        }
    }

    /**
     * 显示设备遗失线下处理提示框
     */
    public final void showDeviceLossDialog() {
        LogTransUtil.logWarn(TAG, "showDeviceLossDialog");
        Context context = getActivity();
        if (context == null || cardsInfo == null) {
            LogTransUtil.logError(TAG, "showDeviceLossDialog activity or cardsInfo is null");
            return;
        }
        // The instructions text is inserted into the tips string, and createWebLink then makes
        // that part of the text a link, using the issuer name.
        String instructionsForUse =
            context.getString(R.string.transportation_instructions_for_use);
        String showStr = context.getString(R.string.transportation_device_lossing_tips, instructionsForUse);
        Spannable webLinkText = AlignedTextUtils.createWebLink(context, showStr,
                instructionsForUse, getIssuerName());
        HwDialogUtil.showSpannableDialogDefault(context, new android.text.SpannableString(webLinkText),
                                context.getString(R.string.nfc_cvv_code_introduction_ok));
    }
}
