package com.huawei.oto.logic.marketing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.R;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.ui.widget.ToastUtils;

import java.lang.ref.WeakReference;

/** Tells the user when an exchange or a recharge of the page could not be done. */
class MarketingHandler extends Handler {
    private static final int CODE_OK = 0;

    private final WeakReference<OTOMarketingImpl> implRef;

    MarketingHandler(OTOMarketingImpl impl) {
        super(Looper.getMainLooper());
        this.implRef = new WeakReference<OTOMarketingImpl>(impl);
    }

    @Override
    public void handleMessage(Message msg) {
        OTOMarketingImpl impl = implRef.get();
        Context context = impl == null ? null : impl.getContext();
        if (context == null) {
            return;
        }
        boolean failed = (msg.what == ExchangeCallback.MSG_EXCHANGE_RESULT && msg.arg1 != CODE_OK)
                || msg.what == MarketingLogic.RECHARGE_FAILED;
        if (failed) {
            HwLog.warn("HwOTO", "marketing call failed: " + msg.what, false);
            ToastUtils.show(context, context.getString(R.string.oto_common_other_network_error));
        }
    }
}
