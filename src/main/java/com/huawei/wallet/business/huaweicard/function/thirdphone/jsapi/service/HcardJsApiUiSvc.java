/*
 * Serves two UI actions requested by page JavaScript: copying text to the system clipboard with a
 * toast, and posting an EventBus event that hides or shows the wallet navigation bar. Each entry
 * point parses the request string and returns without replying when parsing yields null. Otherwise
 * it replies with a bare response carrying the request's transaction id. The clipboard work is
 * queued on the UI thread, while the navigation change is left to whichever subscriber receives
 * the event.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcCopyDataReq;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcSetWalletNavigationReq;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsResponse;
import com.huawei.wallet.business.huaweicard.function.thirdphone.event.HcardSetWalletNavigationEvent;

import org.greenrobot.eventbus.EventBus;

public class HcardJsApiUiSvc extends AbsHcardJsApiSvc {
    public static final String TAG = "HcardJsApiUiSvc";

    /**
     * 复制数据至剪切板
     *
     * @param request [复制数据的请求信息...]
     */
    public void copyDataToClipboard(String request) {
        LogHuaweiCard.debug(TAG, "begin to call copyDataToClipboard...", false);
        HcCopyDataReq jsRequest = parseRequest(request, HcCopyDataReq.class);
        if (jsRequest == null) {
            LogHuaweiCard.error(TAG, "request is null...", false);
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }

        // The copy is only queued here, so the reply below reaches the page before the copy runs,
        // and even if no clipboard service turns up.
        activity.runOnUiThread(() -> copyToClipboard(activity, jsRequest));
        LogHuaweiCard.debug(TAG, "success to call copyDataToClipboard...", false);
        replyToJs(new HcardJsResponse(jsRequest.getTransactionId()));
    }

    public static void copyToClipboard(Activity activity, HcCopyDataReq jsRequest) {
        Object clipboardObj = activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The instanceof test also rejects a null service; in that case nothing is copied and no
        // toast appears.
        if (clipboardObj instanceof ClipboardManager) {
            ClipboardManager clipboardManager = (ClipboardManager) clipboardObj;

            // The label is only the clip's description; the copied text is the request's copy
            // data.
            ClipData clip = ClipData.newPlainText("huawei_card_no", jsRequest.getCopyData());
            clipboardManager.setPrimaryClip(clip);
            ToastManager.show(activity, R.string.common_copy_data_success_tips);
        } else {
            LogHuaweiCard.error(TAG, "clipboardObj isn't ClipboardManager...", false);
        }
    }

    /**
     * 设置钱包导航栏是否隐藏
     *
     * @param request [设置钱包导航栏隐藏/显示的请求信息...]
     */
    public void setWalletNavigationVisible(String request) {
        LogHuaweiCard.debug(TAG, "begin to call setWalletNavigationVisible...", false);
        HcSetWalletNavigationReq jsRequest = parseRequest(request, HcSetWalletNavigationReq.class);
        if (jsRequest == null) {
            LogHuaweiCard.error(TAG, "request is null...", false);
            return;
        }

        LogHuaweiCard.info(TAG, "begin to send event... | visible: " + jsRequest.getIsHidden(), false);
        // Unlike the copy action, this needs no activity. The hidden flag goes unchanged to
        // subscribers of HcardSetWalletNavigationEvent.
        EventBus.getDefault().post(new HcardSetWalletNavigationEvent(jsRequest.getIsHidden()));
        LogHuaweiCard.debug(TAG, "success to call setWalletNavigationVisible...", false);
        replyToJs(new HcardJsResponse(jsRequest.getTransactionId()));
    }
}
