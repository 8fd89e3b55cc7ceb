/*
 * Dispatches a routing request to a handler picked by the runtime type of the tag object, so one
 * entry point serves string, view, boolean, list, layout and card router tags. The router is a
 * lazily created process-wide singleton. Each call builds a fresh handler, gives it the context
 * and callback first, and only then hands it the tag.
 */
package com.huawei.wallet.business.huaweicard.impl.router;

import android.content.Context;
import android.widget.LinearLayout;

import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.router.handler.BooleanHandler;
import com.huawei.wallet.business.huaweicard.impl.router.handler.CardGlViewHandler;
import com.huawei.wallet.business.huaweicard.impl.router.handler.CardRouterHandler;
import com.huawei.wallet.business.huaweicard.impl.router.handler.LinearHandler;
import com.huawei.wallet.business.huaweicard.impl.router.handler.ListHandler;
import com.huawei.wallet.business.huaweicard.impl.router.handler.RouterHandler;
import com.huawei.wallet.business.huaweicard.impl.router.handler.StringHandler;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;

import java.util.List;

public class GeneralRouter {
    public static final String TAG = GeneralRouter.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile GeneralRouter instance;

    public static GeneralRouter getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, made under the
        // lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (GeneralRouter.class) {
                if (instance == null) {
                    instance = new GeneralRouter();
                }
            }
        }

        return instance;
    }

    public void route(Context context, Object tag, HuaweiCardInfoCallBack callBack) {
        // A null context drops the request silently: no handler is created and the callback is
        // never invoked.
        if (context == null) {
            return;
        }
        RouterHandler handler;
        // The instanceof checks run in this order and the first match wins; a null tag matches
        // none of them and falls through to the base handler.
        if (tag instanceof String) {
            handler = new StringHandler();
        } else if (tag instanceof CardGlView) {
            handler = new CardGlViewHandler();
        } else if (tag instanceof Boolean) {
            handler = new BooleanHandler();
        } else if (tag instanceof List) {
            handler = new ListHandler();
        } else if (tag instanceof LinearLayout) {
            handler = new LinearHandler();
        } else if (tag instanceof CardRounter) {
            handler = new CardRouterHandler();
        } else {
            handler = new RouterHandler();
            LogHuaweiCard.info(TAG, "other router", false);
        }
        // start must run before handle, because handlers read the context and callback while
        // handling; the boolean that handle returns is discarded here.
        handler.start(context, callBack);
        handler.handle(tag);
    }
}
