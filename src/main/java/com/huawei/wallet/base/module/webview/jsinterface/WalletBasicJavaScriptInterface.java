/*
 * Lets web pages set the host activity's title and, for pages whose URL passes
 * JSWhiteListUtil.hasCopyDataAccess, write, read and clear the system clipboard. Title changes and
 * clipboard writes are posted through UIUtil.runOnUiThread, while the read runs on the calling
 * thread so it can return the text. Clipboard work goes through the application from
 * BaseJSInterface rather than the attached activity.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.base.R;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

public class WalletBasicJavaScriptInterface extends BaseJSInterface {
    /**
     * WalletBasicJavaScriptInterface tag
     */
    public static final String TAG = WalletBasicJavaScriptInterface.class.getSimpleName();

    private static final long serialVersionUID = 5770271026364591314L;

    /**
     * WalletBasicJavaScriptInterface
     *
     * @param activity activity
     * @param webView  webView
     */
    public WalletBasicJavaScriptInterface(BaseActivity activity,
        WebView webView) {
        super(activity, webView);
    }

    @Override
    public String getJSInterfaceName() {
        return "walletBasicJavaScriptInterface";
    }

    /**
     * setTitle
     *
     * @param title title
     */
    @JavascriptInterface
    public void setTitle(final String title) {
        if (getAttachedActivity() == null) {
            LogC.print(TAG, "setTitle mActivity == null", false);
            return;
        }

        // The activity is looked up again inside setActivityTitle when the posted task runs, since
        // it may have gone by then.
        UIUtil.runOnUiThread(() -> setActivityTitle(title));
    }

    public final void setActivityTitle(String title) {
        if (getAttachedActivity() == null) {
            return;
        }

        getAttachedActivity().setTitle(title);
    }

    @JavascriptInterface
    public void copyData(final String content) {
        // Empty content returns before the whitelist check, with no clipboard write and no toast.
        if (TextUtils.isEmpty(content)) {
            LogC.print(TAG, "setTitle content == null", false);
            return;
        }

        String url = getUrl();
        if (!JSWhiteListUtil.hasCopyDataAccess(url)) {
            return;
        }

        UIUtil.runOnUiThread(() -> copyToClipboard(content));
    }

    /**
     * Writes the content as a plain-text clip labelled "text" and then shows a success toast. If
     * the service is missing or is not a ClipboardManager, it returns without a toast.
     */
    public static void copyToClipboard(String content) {
        if (!(getApplication().getSystemService(Context.CLIPBOARD_SERVICE) instanceof ClipboardManager)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getApplication()
            .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", content);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(clipData);
        ToastManager.show(getApplication(), R.string.common_copy_data_success_tips);
    }

    @JavascriptInterface
    public String getClipboardData() {
        String url = getUrl();
        if (!JSWhiteListUtil.hasCopyDataAccess(url)) {
            return "";
        }

        if (!(getApplication().getSystemService(Context.CLIPBOARD_SERVICE) instanceof ClipboardManager)) {
            return "";
        }

        ClipboardManager clipboard = (ClipboardManager) getApplication()
            .getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard == null) {
            return "";
        }
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return "";
            }
            CharSequence charSequence = item.coerceToText(getApplication().getApplicationContext());
            if (charSequence == null) {
                return "";
            }
            return charSequence.toString();
        }
        return "";
    }

    @JavascriptInterface
    public void clearClipboard() {
        String url = getUrl();
        if (!JSWhiteListUtil.hasCopyDataAccess(url)) {
            return;
        }
        UIUtil.runOnUiThread(() -> clearClipboardData());
    }

    /**
     * Clears the clipboard by writing an empty plain-text clip, and shows no toast.
     */
    public static void clearClipboardData() {
        if (!(getApplication().getSystemService(Context.CLIPBOARD_SERVICE) instanceof ClipboardManager)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getApplication()
            .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", "");
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(clipData);
    }
}
