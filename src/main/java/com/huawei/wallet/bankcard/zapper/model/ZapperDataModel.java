package com.huawei.wallet.bankcard.zapper.model;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.bankcard.zapper.model.db.ZapperTransactionInfoOperator;
import com.huawei.wallet.bankcard.zapper.model.http.ZapperBankCardServerImpl;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperCardRollRequest;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperChangeAliasRequest;
import com.huawei.wallet.bankcard.zapper.model.http.request.ZapperDeleteCardRequest;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.util.List;

/**
 * Zapper card data: server calls for a card, run off the UI thread with the result handed back on
 * the UI thread, and the local transaction records. A card is named by its DPAN digest.
 */
public final class ZapperDataModel {
    private static final int MAX_TRANS_RECORDS = 100;

    public interface CallBack<T extends BaseResponse> {
        void onSuccess(T result);

        void onFailed(ErrorInfo errorInfo);
    }

    private ZapperDataModel() {
    }

    public static void deleteCard(BaseCardInfo cardInfo, CallBack<BaseResponse> callBack) {
        ZapperDeleteCardRequest request = new ZapperDeleteCardRequest(cardInfo.getDpanDigest());
        ThreadPoolManager.getInstance().execute(() -> deliver(new ZapperBankCardServerImpl().deleteCard(request), callBack));
    }

    /**
     * Applies for a Zapper card. The card details travel as one "|"-joined string, AES encrypted
     * with a fresh key and IV that go along wrapped with the financial key ("0-AES-key:iv"), as
     * the UMPS card roll sends them. The response is a ZapperCardRollResponse.
     */
    public static void applyCard(String cardNumber, String expireDate, String cardholderName, String countryCode,
        String mobile, CallBack callBack) {
        ThreadPoolManager.getInstance().execute(() -> {
            String randKey = AES.generateRandomKey();
            String randIv = AES.generateRandomIv();
            ZapperCardRollRequest request = new ZapperCardRollRequest();
            request.setCardInfo(AES.encrypt(cardNumber + "|" + expireDate + "|" + cardholderName + "|" + countryCode
                + "|" + mobile, randKey, randIv, "AES/CBC/PKCS5Padding"));
            request.setAeskey(EncryptionUtil.encryptWithFinancialKey("0-AES-" + randKey + ":" + randIv));
            request.setHuaweirsaIndex("0");
            deliver(new ZapperBankCardServerImpl().applyCard(request), callBack);
        });
    }

    public static void changeAliasAndCardFace(BaseCardInfo cardInfo, String alias, String productId,
        CallBack<BaseResponse> callBack) {
        ZapperChangeAliasRequest request = new ZapperChangeAliasRequest(cardInfo.getDpanDigest(), alias, productId);
        ThreadPoolManager.getInstance().execute(() -> deliver(new ZapperBankCardServerImpl().changeAlias(request), callBack));
    }

    /**
     * A null response or a nonzero return code is a failure.
     */
    private static <T extends BaseResponse> void deliver(T response, CallBack<T> callBack) {
        UIUtil.runOnUIThread(() -> {
            if (response != null && response.getReturnCode() == 0) {
                callBack.onSuccess(response);
            } else {
                callBack.onFailed(response == null ? null : response.getErrorInfo());
            }
        });
    }

    /**
     * Keeps the CVV the card was paid with in the card's (encrypted) safe-code data, for the next
     * payment. Blocking: writes the card table.
     */
    public static void updateSafeCode(BaseCardInfo card, String safeCode) {
        if (card instanceof DBBankCardInfo) {
            ((DBBankCardInfo) card).setEncryptedCardData(safeCode);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext()).updateCardInfo(card);
        }
    }

    public static void saveTransRecord(ZapperTransactionItem item) {
        new ZapperTransactionInfoOperator().insertTransactionData(item);
    }

    /**
     * Blocking: reads the newest records of the card from the database.
     */
    public static List<ZapperTransactionItem> getTransRecords(BaseCardInfo card) {
        return new ZapperTransactionInfoOperator().queryTransactionInfo(card == null ? null : card.getDpanDigest(),
            MAX_TRANS_RECORDS);
    }
}
