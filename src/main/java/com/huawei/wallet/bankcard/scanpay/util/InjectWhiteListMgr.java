/*
 * Gathers two white lists, WeChat QR entries from WeChatScanQrCodePayUtil and pay URLs from
 * ScanPayWhiteUrlUtil, and passes them as one list to the constructor's callback. Each
 * asynchronous result is appended to its own field and then completes its bit, 1 or 16, on the
 * MultiCondition built in the constructor, whose action is notifyWhiteListReady. loadWhiteLists
 * starts both requests; the condition exists before any result can arrive because the constructor
 * creates it.
 */
package com.huawei.wallet.bankcard.scanpay.util;

import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.nfc.bankcard.utils.ScanPayWhiteUrlUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.ArrayList;
import java.util.List;

public class InjectWhiteListMgr {
    public static final int TYPE_SCAN_PAY_URL = 16;
    public static final int TYPE_WECHAT_QR = 1;
    public CallBack<List> callback;
    public List<String> urlWhiteList = new ArrayList<>();
    public MultiCondition whiteListCondition;
    public List<String> wechatWhiteList = new ArrayList<>();

    public InjectWhiteListMgr(CallBack<List> callback) {
        this.callback = callback;
        initWhiteListCondition();
    }

    public final void requestWechatWhiteList() {
        WeChatScanQrCodePayUtil.loadWeChatWhiteList("WeChatQrcode", new CallBack<List>() {
            @Override
            public void onResult(List result) {
                // Results are appended and never cleared, so the list keeps every result this
                // instance has received.
                InjectWhiteListMgr.this.wechatWhiteList.addAll(result);
                if (InjectWhiteListMgr.this.whiteListCondition != null) {
                    InjectWhiteListMgr.this.whiteListCondition.completeTask(1);
                }
            }
        });
    }

    public final void requestUrlWhiteList() {
        ScanPayWhiteUrlUtil.asyncQueryAlipayWhiteUrl(new CallBack<List>() {
            @Override
            public void onResult(List result) {
                InjectWhiteListMgr.this.urlWhiteList.addAll(result);
                if (InjectWhiteListMgr.this.whiteListCondition != null) {
                    InjectWhiteListMgr.this.whiteListCondition.completeTask(16);
                }
            }
        });
    }

    public final void initWhiteListCondition() {
        // 17 = TYPE_WECHAT_QR | TYPE_SCAN_PAY_URL: notify once both lists have been loaded
        this.whiteListCondition = new MultiCondition(17, () -> notifyWhiteListReady());
    }

    /**
     * Does nothing without a callback; otherwise sends a new list with the WeChat entries first,
     * so [a] and [b, c] give [a, b, c].
     */
    public final void notifyWhiteListReady() {
        if (this.callback != null) {
            List<String> injectWhiteList = new ArrayList<>();
            if (!Util.isEmpty(this.wechatWhiteList)) {
                injectWhiteList.addAll(this.wechatWhiteList);
            }
            if (!Util.isEmpty(this.urlWhiteList)) {
                injectWhiteList.addAll(this.urlWhiteList);
            }
            this.callback.onResult(injectWhiteList);
        }
    }

    /**
     * The two requests may finish in either order.
     */
    public void loadWhiteLists() {
        requestWechatWhiteList();
        requestUrlWhiteList();
    }
}
