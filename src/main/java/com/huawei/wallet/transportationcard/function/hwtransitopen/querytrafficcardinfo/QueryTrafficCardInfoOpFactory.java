/*
 * Chooses the card-info query operator for an issuer by looking up the issuer type on the
 * handler's thread. It blocks the caller until that lookup has written issuerType. The static
 * issuerType and LOCK are shared between the waiting creator and cacheIssuerInfoItem. The
 * class-level synchronized method keeps concurrent creators from overwriting each other's lookup.
 */
package com.huawei.wallet.transportationcard.function.hwtransitopen.querytrafficcardinfo;

import android.content.Context;
import android.os.Handler;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.openapi.impl.hwTransitOpen.NolQryTrafficCardInfoOperator;
import com.huawei.nfc.openapi.impl.hwTransitOpen.QueryTrafficCardInfoOperator;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Query traffic card info factory.
 */
public class QueryTrafficCardInfoOpFactory {
    public static final String TAG = "QueryTrafficCardInfoOpFactory";

    public static final int ISSUER_NOT_READY = -1;

    public static final int ISSUER_ERROR = -2;

    public static final int TIMEOUT_MS = 12000;

    public static final byte[] LOCK = new byte[0];

    /**
     * Shared across calls and read or written under LOCK; ISSUER_NOT_READY means the lookup has
     * not finished.
     */
    public static int issuerType = ISSUER_NOT_READY;

    /**
     * 创建查询卡操作者.
     */
    public static synchronized QueryTrafficCardInfoOperator createQryTrafficCardInfoOp(final String issuerId,
        final Context context, final Handler handler) {
        synchronized (LOCK) {
            // Reset before posting so that the type from a previous call cannot satisfy the wait
            // loop.
            issuerType = ISSUER_NOT_READY;
        }
        handler.post(() -> cacheIssuerInfoItem(context, issuerId));
        synchronized (LOCK) {
            try {
                // A timeout only re-waits; the loop ends once cacheIssuerInfoItem writes any value
                // other than -1. An interrupt leaves -1, which then selects the default operator.
                while (ISSUER_NOT_READY == issuerType) {
                    LOCK.wait(TIMEOUT_MS);
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "createQryTrafficCardInfoOp cacheIssuerInfoItem error.");
            }
        }
        QueryTrafficCardInfoOperator qryTrafficCardOp;
        // Type 5 selects NolQryTrafficCardInfoOperator, ISSUER_ERROR yields null, and any other
        // type (for example 2) gets the default QueryTrafficCardInfoOperator.
        if (issuerType == 5) {
            qryTrafficCardOp = new NolQryTrafficCardInfoOperator(context, handler);
        } else if (issuerType == ISSUER_ERROR) {
            LogC.e(TAG, "Error issuerID:" + issuerId);
            qryTrafficCardOp = null;
        } else {
            qryTrafficCardOp = new QueryTrafficCardInfoOperator(context, handler);
        }
        return qryTrafficCardOp;
    }

    public static void cacheIssuerInfoItem(Context context, String issuerId) {
        synchronized (LOCK) {
            // A missing issuer becomes ISSUER_ERROR, so the waiter always receives a value that
            // ends its loop unless getIssuerType itself returns -1.
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfoItem(issuerId);
            if (issuerInfoItem == null) {
                issuerType = ISSUER_ERROR;
            } else {
                issuerType = issuerInfoItem.getIssuerType();
            }
            LOCK.notifyAll();
        }
    }

    public static QueryTrafficCardInfoOperator createOperator(String issuerId, Context context, Handler handler) {
        return createQryTrafficCardInfoOp(issuerId, context, handler);
    }
}
