/*
 * Delivers bank card query results to callbacks on the thread of the Looper passed in. Each send
 * method packs the callback and its payload into a two-element Object array, callback first and
 * payload second. It tags the message with what 300 and an arg1 that selects the result kind, and
 * carries the result code in arg2 where there is one. handleMessage then unpacks the array by arg1
 * and calls the matching callback method, so a result produced on any thread reaches its callback
 * on the looper thread.
 */
package com.huawei.wallet.business.bankcardcup.api.cardmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class BankCardInfoRefresher extends Handler {
    /**
     * The arg1 values 301 to 303 pick the result kind inside a message whose what is 300. The send
     * and handle methods use these numbers as literals, so a change here must be matched there.
     */
    public static final int ARG_BANK_CARD_RESULT = 303;
    public static final int ARG_BANK_ISSUER_RESULT = 302;
    public static final int ARG_SUPPORTED_CARD_RESULT = 301;
    public static final int MSG_BANK_CARD_RESULT = 300;
    public static final String TAG = "BankCardInfoRefresher";

    public BankCardInfoRefresher(Looper looper) {
        super(looper);
    }

    /**
     * Posts a card-info result. The callback must be non-null because handleMessage calls it
     * without a check.
     */
    public void sendBankCardResult(int errorCode, BankCardInfo bankCardInfo, QueryBankCardInfoCallback queryBankCardInfoCallback) {
        Message msg = Message.obtain(this, 300);
        msg.arg1 = 303;
        msg.arg2 = errorCode;
        msg.obj = new Object[]{queryBankCardInfoCallback, bankCardInfo};
        LogC.m(TAG, "Send HANDLER_TAG_BANK_CARD_RESULT message to target, arg1 is HANDLER_BANK_QUERY_BANK_CARD_RESULT, resultCode " + errorCode, false);
        msg.sendToTarget();
    }

    public void sendBankIssuerResult(int resultCode, BankIssuerInfo bankIssuerInfo, QueryBankIssuerInfoCallback callback) {
        Message msg = Message.obtain(this, 300);
        msg.arg1 = 302;
        msg.arg2 = resultCode;
        msg.obj = new Object[]{callback, bankIssuerInfo};
        LogC.m(TAG, "Send HANDLER_TAG_BANK_CARD_RESULT message to target, arg1 is HANDLER_BANK_QUERY_BANK_ISSUERINFO_RESULT, resultCode " + resultCode, false);
        msg.sendToTarget();
    }

    /**
     * No result code is carried for this kind, so arg2 is not set and the callback receives only
     * the map.
     */
    public void sendSupportedCardResult(Map<String, SupportNFCBankInfo> bank, QuerySupportBankInfoCallback callback) {
        Message msg = Message.obtain(this, 300);
        msg.arg1 = 301;
        msg.obj = new Object[]{callback, bank};
        LogC.m(TAG, "Send HANDLER_TAG_BANK_CARD_RESULT message to target, arg1 is HANDLER_BANK_QUERY_SUPPORTED_CARD_RESULT.", false);
        msg.sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what are dropped without a callback.
        if (msg.what != 300) {
            return;
        }
        // Each case casts obj back to the array built by the matching send method. A message built
        // another way with this arg1 would fail with ClassCastException.
        switch (msg.arg1) {
            case 301:
                LogC.m(TAG, "Start to process HANDLER_TAG_BANK_CARD_RESULT message, arg1 is HANDLER_BANK_QUERY_SUPPORTED_CARD_RESULT.", false);
                Object[] objs = (Object[]) msg.obj;
                QuerySupportBankInfoCallback supportCall = (QuerySupportBankInfoCallback) objs[0];
                Map<String, SupportNFCBankInfo> bank = (Map) objs[1];
                supportCall.onSupportBankInfo(bank);
                return;
            case 302:
                LogC.m(TAG, "Start to process HANDLER_TAG_BANK_CARD_RESULT message, arg1 is HANDLER_BANK_QUERY_BANK_ISSUERINFO_RESULT.", false);
                Object[] issuerObjs = (Object[]) msg.obj;
                QueryBankIssuerInfoCallback issuerCall = (QueryBankIssuerInfoCallback) issuerObjs[0];
                BankIssuerInfo bankIssuerInfo = (BankIssuerInfo) issuerObjs[1];
                int resultCode = msg.arg2;
                issuerCall.onBankIssuerInfo(resultCode, bankIssuerInfo);
                return;
            case 303:
                LogC.m(TAG, "Start to process HANDLER_TAG_BANK_CARD_RESULT message, arg1 is HANDLER_BANK_QUERY_BANK_CARD_RESULT.", false);
                Object[] cardObjs = (Object[]) msg.obj;
                QueryBankCardInfoCallback cardCall = (QueryBankCardInfoCallback) cardObjs[0];
                BankCardInfo bankCardInfo = (BankCardInfo) cardObjs[1];
                int cardResultCode = msg.arg2;
                cardCall.onBankCardInfo(cardResultCode, bankCardInfo);
                return;
            // An unknown arg1 is only logged; no callback runs.
            default:
                LogC.m(TAG, "Unknown HANDLER_TAG_BANK_CARD_RESULT message, arg1 is " + msg.arg1, false);
                return;
        }
    }
}
