/*
 * Turns a JavaScript snippet into a "javascript:" URL and posts it to the supplied Handler as a
 * MSG_EXECUTE_JS message, so the Handler's owner runs it on the Handler's thread.
 */
package com.huawei.oto.logic.webview.js;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class OTOWebviewCallbackJSBase
{
    public static final String TAG = "OTOWebviewCallbackJSBase";

    public static final int MSG_EXECUTE_JS = 10020;

    public static final String JS_BRIDGE_NAME = "hwOTO";

    public Context context;

    public Handler handler;

    public OTOWebviewCallbackJSBase()
    {

    }

    public OTOWebviewCallbackJSBase(Context context, Handler handler)
    {
        super();
        this.context = context;
        this.handler = handler;
    }

    /**
     * exec javascript
     * @param script
     */
    public void evaluateJs(String script) {
        // Needs handler to be set first, since the no-argument constructor leaves it null. For the
        // script "f()" the message object becomes "javascript:f()".
        Message msg = handler.obtainMessage(MSG_EXECUTE_JS);
        msg.obj = "javascript:" + script;
        handler.sendMessage(msg);
    }

    public Context getContext()
    {
        return context;
    }

}
