package com.huawei.wallet.bankcard.umps.nfc;

import android.content.Context;
import android.util.Log;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeDataModel;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UMPSPayCodeControlUtil;
import com.huawei.wallet.utils.AccountComonUtil;

/**
 * Static helpers that turn on the bank card QR code and record that state on the card info.
 */
public final class UmpsPayCodeUtil {

    public static final String TAG = "UmpsPayCodeUtil";

    /**
     * 打开银行卡行上码
     *
     * @param baseCardInfo model
     */
    public static void openQrCode(BaseCardInfo baseCardInfo, String source) {
        Log.i(TAG, "openQrCode : source = "  + source);

        if (baseCardInfo == null) {
            return;
        }

        // Cards whose QR code is already supported (opened) are left untouched.
        if (baseCardInfo.isSupportQrCode()) {
            Log.i(TAG, "openQrCode : has opened");
            return;
        }

        // Step 1: Check if QR code function is supported
        if (!UMPSPayCodeControlUtil.isSupportPayCode(baseCardInfo)) {
            Log.i(TAG, "openQrCode : not support qrCode");
            return;
        }

        // Step 2: Open QR code
        Log.i(TAG, "openQrCode : " + baseCardInfo.getCardStatus());
        // Opening is attempted only when h() is 0 for a UMPS HCE card, or when
        // h() is 10000 for any card. Any other value returns without opening. Both branches make
        // the same call and differ only in the log line.
        if (BankCardTypeUtil.isUmpsHceCard(baseCardInfo) && baseCardInfo.getCardStatus() == 0) {
            Log.i(TAG, "openQrCode for hce : openUnionPayCode");
            QrCodeDataModel.applyPaymentCode(baseCardInfo, source, null);
        } else if (baseCardInfo.getCardStatus() == 10000) {
            Log.i(TAG, "openQrCode : openUnionPayCode");
            QrCodeDataModel.applyPaymentCode(baseCardInfo, source, null);
        }
    }

    /**
     * 设置行上码开关，并且更新卡信息
     *
     * @param cardInfo 卡信息
     */
    public static void updateBankCardInfoForSupportQrCode(BaseCardInfo cardInfo) {

        if (cardInfo == null) {
            Log.i(TAG, "updateBankCardInfoForSupportQrCode baseCardInfo == null");
            return;
        }

        // Nothing is updated when AccountComonUtil.isChina2() is true, which the log marks as the isChina
        // case.
        if (AccountComonUtil.isChina2()) {
            Log.i(TAG, "updateBankCardInfoForSupportQrCode isChina");
            return;
        }

        if (cardInfo.isSupportQrCode()) {
            return;
        }

        // 更新内存中保存状态
        cardInfo.setSupportQrCode(true);

        // 更新卡信息
        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getContext()).updateCardInfo(cardInfo);
    }

    /**
     * 获取 Context
     *
     * @return Context    上下文
     */
    public static Context getContext() {
        return BaseCommonContext.c().b();

    }

}
