/*
 * Builds a signature-verification request from an issuer id, a list of texts and a signature,
 * sends it through a shared DcepBaseServer, and reduces the reply to an int code. One lazily
 * created instance holds the server, which is built from the app-wide context when that instance
 * is made, so BaseCommonContext must already hold a context before the first getInstance call.
 */
package com.huawei.wallet.dcep.base.sign;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.request.DcepSignVerifyRequest;
import com.huawei.wallet.dcep.base.server.DcepBaseServer;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class DcepSignManger {
    public static final String TAG;
    public static final Object LOCK;
    public DcepBaseServer server = new DcepBaseServer(this.getContext());
    /**
     * Volatile so that a thread reading a non-null instance outside the lock sees it fully
     * constructed.
     */
    public static volatile DcepSignManger instance;

    static {
        TAG = "DcepSignManger";
        LOCK = new byte[0];
    }

    public static DcepSignManger getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both passed the outer test from each building an instance.
        if (DcepSignManger.instance == null) {
            Object lock;
            lock = DcepSignManger.LOCK;
            synchronized (lock) {
                if (DcepSignManger.instance == null) {
                    DcepSignManger.instance = new DcepSignManger();
                }
            }
        }
        return DcepSignManger.instance;
    }

    public final Context getContext() {
        return BaseCommonContext.getContext();
    }

    // Joins the texts with "|" as separator.
    public final String joinSignTexts(final List<String> list) {
        // Null and empty both yield "", so the request then carries an empty text.
        if (list == null || list.isEmpty()) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(list.size());
        sb.append(list.get(0));
        // The separator goes before every element but the first, e.g. ["a","b","c"] gives "a|b|c"
        // and ["a"] gives "a".
        for (int i = 1; i < list.size(); ++i) {
            sb.append("|");
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    public int verifySign(final String issuerId, final List<String> list, final String sign) {
        LogC.i(DcepSignManger.TAG, "verifySign");
        final DcepSignVerifyRequest request = new DcepSignVerifyRequest();
        request.setIssuerId(issuerId);
        request.setTxt(this.joinSignTexts(list));
        request.setSign(sign);
        final CardServerBaseResponse verifySign = this.server.verifySign(request);
        final String tag = DcepSignManger.TAG;
        final StringBuilder append;
        // -99 means no response object at all; any other value is the server's returnCode passed
        // through unchanged.
        if (verifySign == null) {
            append = new StringBuilder();
            append.append("verifySign, verifyResponse is null");
            LogC.i(tag, append.toString());
            return -99;
        }
        append = new StringBuilder();
        append.append("verifySign, returnCode is: ");
        append.append(verifySign.returnCode);
        LogC.i(tag, append.toString());
        return verifySign.returnCode;
    }
}
