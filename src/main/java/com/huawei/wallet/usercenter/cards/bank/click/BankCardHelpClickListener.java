/*
 * Opens the bank-card help web page. The URL is cached in NFCPreferences under
 * HuaweipayBankCardHelp. When the cache is empty, the click waits for the system-info dictionary
 * to return a URL, stores it and then opens it. When the cache is filled, the click opens the
 * cached page at once and the dictionary value is fetched again afterwards. Both paths use
 * openHelpPage to append the service country and language parameters.
 */
package com.huawei.wallet.usercenter.cards.bank.click;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.pay.logic.common.WalletSystemInfoDicManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.walletcard.web.WebClickManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.walletmain.R;

public class BankCardHelpClickListener extends WalletClickListener {
    public static final String LOG_TAG = "BankCardHelpClickListener";

    public BankCardHelpClickListener(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public void onViewClick(View view) {
        String url = NFCPreferences.getInstance(this.context).getString("HuaweipayBankCardHelp", "");
        if (TextUtils.isEmpty(url)) {
            LogC.infoWithFlag(LOG_TAG, "onClickItem , url is null ", false);
            // On the first click with an empty cache, the page opens only when the callback
            // returns a non-empty URL; a failure is logged and nothing opens.
            WalletSystemInfoDicManager.getInstance(this.context).getValueAsync("HuaweipayBankCardHelp", new WalletSystemInfoDicManager.DicValueCallBack() {
                @Override
                public void onResult(int errorCode, String helpUrl) {
                    if (!TextUtils.isEmpty(helpUrl)) {
                        LogC.errorWithFlagRaw(BankCardHelpClickListener.LOG_TAG, "onResult success", false);
                        NFCPreferences.getInstance(BankCardHelpClickListener.this.context).putString("HuaweipayBankCardHelp", helpUrl);
                        BankCardHelpClickListener.this.openHelpPage(helpUrl);
                        return;
                    }
                    LogC.errorWithFlagRaw(BankCardHelpClickListener.LOG_TAG, "onResult fail", false);
                }
            });
            return;
        }
        openHelpPage(url);
        // Refresh the cached help address in the background for the next click
        WalletSystemInfoDicManager.getInstance(this.context).getValueAsync("HuaweipayBankCardHelp", new WalletSystemInfoDicManager.DicValueCallBack() {
            @Override
            public void onResult(int errorCode, String helpUrl) {
                if (!TextUtils.isEmpty(helpUrl)) {
                    LogC.errorWithFlagRaw(BankCardHelpClickListener.LOG_TAG, "onResult sync success", false);
                    NFCPreferences.getInstance(BankCardHelpClickListener.this.context).putString("HuaweipayBankCardHelp", helpUrl);
                    return;
                }
                LogC.errorWithFlagRaw(BankCardHelpClickListener.LOG_TAG, "onResult sync fail", false);
            }
        });
    }

    /**
     * The context is cast to Activity, so this listener must be built with an Activity. The
     * servicecode parameter is added only when a service country code exists, and the language
     * parameter is always appended last.
     */
    public final void openHelpPage(String url) {
        String serviceCode = CommonUtil.getServiceCountryCode();
        if (TextUtils.isEmpty(serviceCode)) {
            LogC.infoWithFlag(LOG_TAG, "OnClickListenerForWeb , serviceCountryCode is null ", false);
        } else {
            url = CommonUtil.addUrlParam(url, "servicecode", serviceCode);
        }
        WebClickManager.jumpToWebActivity((Activity) this.context, this.context.getString(R.string.wallet_help), CommonUtil.addUrlParam(url, "language", CommonUtil.getLocaleLanguageCountry()));
    }
}
