package com.huawei.wallet.business.financialoversea.zapper.model;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.business.financialoversea.zapper.model.db.ZapperTransactionInfoOperator;
import com.huawei.wallet.business.financialoversea.zapper.model.http.ZapperBankCardServerImpl;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperCardRollRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperChangeAliasRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.request.ZapperDeleteCardRequest;
import com.huawei.wallet.business.financialoversea.zapper.model.http.response.ZapperCardRollResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.util.List;
import java.util.Map;

/**
 * Zapper card data: the card server calls (run off the UI thread, answered on it), the saved CVV
 * and the local transaction records. A card is named by its reference id.
 */
public final class ZapperDataModel {
    private static final String TAG = "ZapperDataModel";
    private static final int MAX_TRANS_RECORDS = 100;
    private static final String DIC_NAME = "BankCard_CommonBusiness";
    private static final String DIC_CHECK_CARD_NUMBER = "zapper_check_card_number";

    public interface CallBack<T extends BaseResponse> {
        void onSuccess(T result);

        void onFail(ErrorInfo errorInfo);
    }

    private ZapperDataModel() {
    }

    /**
     * The card data goes AES-encrypted under a fresh key and IV, sent wrapped with the financial key.
     */
    public static void applyZapperCard(String cardNumber, String expiryDate, String securityCode, String type,
        String deviceId, CallBack<ZapperCardRollResponse> callBack) {
        ThreadPoolManager.getInstance().execute(() -> {
            String key = AES.generateRandomKey();
            String iv = AES.generateRandomIv();
            ZapperCardRollRequest request = new ZapperCardRollRequest();
            request.setCardInfo(AES.encrypt(cardNumber + "|" + expiryDate + "|" + securityCode + "|" + type, key, iv,
                "AES/CBC/PKCS5Padding"));
            request.setAesKey(EncryptionUtil.encryptWithFinancialKey("0-AES-" + key + ":" + iv));
            request.setHuaweirsaIndex("0");
            if (!TextUtils.isEmpty(deviceId)) {
                request.setDeviceId(deviceId);
            }
            deliver(new ZapperBankCardServerImpl().cardRoll(request), callBack);
        });
    }

    public static void deleteCard(BaseCardInfo cardInfo, CallBack<BaseResponse> callBack) {
        ZapperDeleteCardRequest request = new ZapperDeleteCardRequest(cardInfo.getReferenceId());
        ThreadPoolManager.getInstance().execute(() -> deliver(new ZapperBankCardServerImpl().deleteCard(request), callBack));
    }

    public static void updateCardInfo(BaseCardInfo cardInfo, String alias, String productId,
        CallBack<BaseResponse> callBack) {
        ZapperChangeAliasRequest request = new ZapperChangeAliasRequest(cardInfo.getReferenceId(), alias, productId);
        ThreadPoolManager.getInstance().execute(() -> deliver(new ZapperBankCardServerImpl().changeAlias(request), callBack));
    }

    /**
     * A null response or a nonzero return code is a failure.
     */
    private static <T extends BaseResponse> void deliver(T response, CallBack<T> callBack) {
        UIUtil.runOnUiThread(() -> {
            if (response != null && response.getReturnCode() == 0) {
                callBack.onSuccess(response);
            } else {
                callBack.onFail(response == null ? null : response.getErrorInfo());
            }
        });
    }

    /**
     * Keeps the CVV the card was paid with (stored encrypted) and marks the card as last used.
     */
    public static void recordCardUsage(BaseCardInfo card, String cvv) {
        if (!(card instanceof DBBankCardInfo)) {
            return;
        }
        ((DBBankCardInfo) card).setEncryptedCardData(cvv);
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext()).updateCard(card);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext())
                .updateLastTimestamp(card.getReferenceId(), System.currentTimeMillis());
        } catch (Exception e) {
            LogC.errorWithFlag(TAG, "recordCardUsage failed", false);
        }
    }

    public static void addTransactionItem(ZapperTransactionItem item) {
        new ZapperTransactionInfoOperator().saveTransaction(item);
    }

    /**
     * Blocking: the card's newest records from the database.
     */
    public static List<ZapperTransactionItem> getTransactionRecords(BaseCardInfo card) {
        return new ZapperTransactionInfoOperator().queryTransactions(card == null ? null : card.getReferenceId(),
            MAX_TRANS_RECORDS);
    }

    public static List<ZapperTransactionItem> queryTransactionRecords(BaseCardInfo card) {
        return getTransactionRecords(card);
    }

    /**
     * Whether a scanned card number must pass isSupportedCardNumber, as the bank-card dictionary says.
     */
    public static boolean needCheckCardNumberForZapper() {
        Map<String, String> dic = GetDicUtil.queryDicMap(DIC_NAME);
        return dic != null && Boolean.parseBoolean(dic.get(DIC_CHECK_CARD_NUMBER));
    }

    /**
     * A Visa or Mastercard number of 13 to 19 digits that passes the Luhn check.
     */
    public static boolean isSupportedCardNumber(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("[245]\\d{12,18}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardNumber.length() - 1, pos = 0; i >= 0; i--, pos++) {
            int digit = cardNumber.charAt(i) - '0';
            if (pos % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public static void clearAccountData() {
        new ZapperTransactionInfoOperator().clearTransactions();
    }
}
