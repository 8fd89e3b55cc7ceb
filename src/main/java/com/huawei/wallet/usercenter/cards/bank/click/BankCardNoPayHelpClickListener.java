/*
 * Opens the non-pay help web page from the URL cached under nonpayopenhelp. When that cache is
 * empty, it asks NonPayUtils.queryHelpDic for the URL and opens the page from the callback on the
 * UI thread. Unlike the bank-card help listener, it does not refresh the cache after a cached hit.
 * Its log tag is the same string as BankCardHelpClickListener, so the two listeners' log lines
 * look alike.
 */
package com.huawei.wallet.usercenter.cards.bank.click;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.nonpay.activity.util.NonPayUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.walletcard.web.WebClickManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.walletmain.R;

public class BankCardNoPayHelpClickListener extends WalletClickListener {
    public static final String LOG_TAG = "BankCardHelpClickListener";

    /**
     * Taking an Activity here backs the Activity casts in openHelpPage and onHelpUrlResult.
     */
    public BankCardNoPayHelpClickListener(Activity context) {
        super(context);
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public void onViewClick(View view) {
        String url = NFCPreferences.getInstance(this.context).getString("nonpayopenhelp", "");
        if (TextUtils.isEmpty(url)) {
            LogC.infoWithFlag(LOG_TAG, "onClickItem , url is null ", false);
            // On a cache miss, the click ends here, and the page opens later from onHelpUrlResult.
            NonPayUtils.queryHelpDic(this.context, (event, helpUrl) -> onHelpUrlResult(event, helpUrl));
            return;
        }
        openHelpPage(url);
    }

    /**
     * The servicecode parameter is added only when a service country code is known; the language
     * parameter is always appended.
     */
    private void openHelpPage(String url) {
        String serviceCode = CommonUtil.getServiceCountryCode();
        if (TextUtils.isEmpty(serviceCode)) {
            LogC.infoWithFlag(LOG_TAG, "OnClickListenerForWeb , serviceCountryCode is null ", false);
        } else {
            url = CommonUtil.addUrlParam(url, "servicecode", serviceCode);
        }
        WebClickManager.jumpToWebActivity((Activity) this.context, this.context.getString(R.string.wallet_help), CommonUtil.addUrlParam(url, "language", CommonUtil.getLocaleLanguageCountry()));
    }

    /**
     * The event is only logged; openHelpPage then runs on the UI thread with whichever URL the
     * query delivered.
     */
    public final void onHelpUrlResult(String event, String url) {
        LogC.infoWithFlag(LOG_TAG, "getNonPayHelpUrl event:" + event, false);
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openHelpPage(url);
            }
        });
    }
}
