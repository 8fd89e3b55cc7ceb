/*
 * Shared base for router handlers, which start must prepare before anything else. start stores the
 * caller's context weakly, keeps the result callback and records the start time; getContext,
 * deliverResult and reportBi all rely on that state. deliverResult forwards a settings list to the
 * callback, and reportBi sends a BI event for any result code other than "0", including the
 * elapsed query time. The default handle does nothing and returns false, so subclasses override
 * it.
 */
package com.huawei.wallet.business.huaweicard.impl.router.handler;

import android.content.Context;

import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * router handler
 */
public class RouterHandler<T> implements IRouterHandler<T> {
    /**
     * Held through a WeakReference so the handler does not keep the context alive. getContext can
     * therefore return null once the context has been collected.
     */
    public WeakReference<Context> contextRef;

    public HuaweiCardInfoCallBack callback;

    /**
     * Set by start. reportBi subtracts it from the current time to compute queryTime, so start
     * must run first for that value to be an elapsed duration.
     */
    public long startTime;

    @Override
    public void start(Context context, HuaweiCardInfoCallBack callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * get ctx
     * @return
     */
    public Context getContext() {
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }

    /**
     * report bi data
     * @param productId
     * @param issuerId
     * @param bankId
     * @param cardType
     * @param result
     */
    public void reportBi(String productId, String issuerId, String bankId, String cardType, String result) {
        // Result "0" is treated as success, and no event is sent for it.
        if ("0".equals(result)) {
            LogHuaweiCard.info("RouterHandler", "is success so not reportBi", false);
            return;
        }
        LinkedHashMap map = new LinkedHashMap();
        // The event source is the context's simple class name, or an empty string when the context
        // is gone.
        map.put("source", getContext() != null ? getContext().getClass().getSimpleName() : "");
        // String concatenation turns a null id into the text "null" instead of leaving the entry
        // empty.
        map.put("productId", "" + productId);
        map.put("issuerId", "" + issuerId);
        map.put("bankId", "" + bankId);
        map.put("cardType", "" + cardType);
        map.put("result", result);
        map.put("queryTime", String.valueOf(System.currentTimeMillis() - startTime));
        DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018008", "0", "", "", result, new BiExtendData(bankId, map));
    }

    /**
     * Get ctx and settings list to deal data
     * @param obj
     * @return
     */
    @Override
    public boolean handle(T obj) {
        return false;
    }

    /**
     * transport data
     * @param result
     */
    public void deliverResult(List<CardSettings> result) {
        // Without a callback, meaning start was never called or was given null, the result is
        // silently dropped.
        if (callback != null) {
            callback.onCardInfoLoaded(result);
        }
    }
}
