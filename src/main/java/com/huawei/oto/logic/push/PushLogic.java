package com.huawei.oto.logic.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.logic.message.OTOMessageManager;
import com.huawei.oto.storage.sp.OTOPreferences;
import com.huawei.oto.system.context.AppContextManager;

/**
 * What the push channel brings the life service: a pushed message (handler message 2, the text
 * as obj) makes the inbox ask for new messages; the push token is kept for the requests.
 */
public final class PushLogic {
    public static final int MSG_PUSH_CONTENT = 2;

    private static final String KEY_PUSH_TOKEN = "oto_push_token";

    private static final PushLogic INSTANCE = new PushLogic();

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PUSH_CONTENT) {
                onPushContent((String) msg.obj);
            }
        }
    };

    private PushLogic() {
    }

    public static PushLogic getInstance() {
        return INSTANCE;
    }

    public void sendToken(String token) {
        OTOPreferences.getInstance().putString(KEY_PUSH_TOKEN, token);
        HwLog.info("HwOTO", "push token kept.", false);
    }

    void onPushContent(String content) {
        Context context = AppContextManager.getInstance().context;
        if (context == null) {
            HwLog.warn("HwOTO", "push content dropped: no context.", false);
            return;
        }
        // -1 asks for every message type, as the inbox does at start.
        OTOMessageManager.getInstance(context).queryMessage(-1);
    }
}
