/*
 * Bridges the credit card web page to native code under the name "creditCardJavaScriptInterface".
 * The three title methods post to the UI thread and change the header only when the host activity
 * is a BaseActivity. The two card queries go through the Huawei card manager API. Each answer
 * comes back in a callback, returns to the UI thread and is pushed into the page by calling a
 * global JavaScript function: getSupportResult or getOpenResult.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.ui.activity;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardResultCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

public class CreditCardJavaScriptInterface extends BaseJSInterface {
    private static final long serialVersionUID = 6143456373794089597L;

    /**
     * show bank card title
     */
    @JavascriptInterface
    public void setBankCardTitle() {
        showTitle(R.string.creditcard_bank_title);
    }

    /**
     * show apply title
     */
    @JavascriptInterface
    public void setApplyTitle() {
        showTitle(R.string.bankcard_easy_application);
    }

    /**
     * show creditCard title
     */
    @JavascriptInterface
    public void setMainTitle() {
        showTitle(R.string.bankcard_credit_card);
    }

    /**
     * Bridge methods are not called on the UI thread, so the header change is posted there instead
     * of run directly.
     */
    private void showTitle(int id) {
        UIUtil.runOnUIThread(() -> showHeadTitle(id));
    }

    private void showHeadTitle(int id) {
        // If there is no attached activity, or it is not a BaseActivity, the title request is
        // dropped without any error.
        if (getAttachedActivity() instanceof BaseActivity) {
            ((BaseActivity) getAttachedActivity()).showHead(id);
        }
    }

    /**
     * query whether the Huawei card is supported and pass the result to the page
     */
    @JavascriptInterface
    public void getSupportHuaweiCard() {
        FinancialRouter.getHuaweiCardManagerApi(getAttachedActivity()).requestCardSupport(getAttachedActivity(), new HuaweiCardSupportCallBack() {
            // Only the first result reaches the page; later support changes reported here are
            // ignored.
            @Override
            public void onSupportChanged(boolean isSupport) {
            }

            @Override
            public void onSupportResult(boolean isSupport) {
                LogC.i("CreditCardJavaScriptInterface ", "isSupportCard HuaweiCard: " + isSupport, false);
                UIUtil.runOnUIThread(() -> showSupportResult(isSupport));
            }

            private void showSupportResult(boolean isSupport) {
                if (getAttachedActivity() instanceof BaseActivity) {
                    // The boolean is concatenated into a quoted literal, so the page receives the
                    // string 'true' or 'false', not a boolean, for example
                    // javascript:getSupportResult('true').
                    getAttachedWebView().loadUrl("javascript:getSupportResult('" + isSupport + "')");
                }
            }
        });
    }

    /**
     * query whether the Huawei card is opened and pass the result to the page
     */
    @JavascriptInterface
    public void getOpentHuaweiCard() {
        FinancialRouter.getHuaweiCardManagerApi(getAttachedActivity()).queryCardResult(getAttachedActivity(), new HuaweiCardResultCallBack() {
            @Override
            public void onResult(String cardNum) {
                // A null or empty card number means the card is not opened; any other value means
                // it is. Only this boolean is logged and sent to the page, never the number
                // itself.
                boolean isOpen = !TextUtils.isEmpty(cardNum);
                LogC.i("CreditCardJavaScriptInterface ", "isOpen HuaweiCard: " + isOpen, false);
                UIUtil.runOnUIThread(() -> showOpenResult(isOpen));
            }

            private void showOpenResult(boolean isOpen) {
                if (getAttachedActivity() instanceof BaseActivity) {
                    getAttachedWebView().loadUrl("javascript:getOpenResult('" + isOpen + "')");
                }
            }
        });
    }

    @Override
    public String getJSInterfaceName() {
        // Page scripts must use this exact name, including its casing, to reach the methods above.
        return "creditCardJavaScriptInterface";
    }
}
