/*
 * Opens the access-card help page in the in-app web screen when the bound view is clicked. A click
 * calls openHelpPage, which gets the dictionary key from AccesscardManager and looks up the help
 * address first in locally stored dictionary data. When nothing is stored, it asks the server and
 * opens the page from the callback. The constructor's context is cast to Activity for the jump, so
 * it must be an Activity.
 */
package com.huawei.wallet.usercenter.cards.transportation.click;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.usercenter.walletcard.web.WebClickManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;
import com.huawei.wallet.walletmain.R;

public class AccessCardHelpClickListener extends WalletClickListener {
    public static final String logTag = "BankCardHelpClickListener";
    public static final String helpUrlKey = "accesscard.url.accesscard.help";

    public AccessCardHelpClickListener(Context context) {
        super(context);
    }

    @Override
    public void onViewClick(View view) {
        openHelpPage();
    }

    @Override
    public String getTag() {
        return "BankCardHelpClickListener";
    }

    public final void openHelpPage() {
        final String accessCardHelpUrlKey = AccesscardManager.getAccessCardHelpUrlKey();
        String hostUrl = CfgUrlManager.getInstance(this.context).queryDicItemFromSp(accessCardHelpUrlKey);
        // A null or empty stored value starts the asynchronous server query. The method then
        // returns at once, so on this path the page opens only from the callback and not a second
        // time below.
        if (TextUtils.isEmpty(hostUrl)) {
            // No cached url, query it from the server first
            CfgUrlManager.getInstance(this.context).queryDicItem(accessCardHelpUrlKey, new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String url) {
                    LogC.infoWithFlag("BankCardHelpClickListener", "queryHostUrl success.", false);
                    // The callback runs after the query, so the page opens later than the click,
                    // with whatever url the query delivered.
                    WebClickManager.jumpToWebActivity((Activity) AccessCardHelpClickListener.this.context, AccessCardHelpClickListener.this.context.getString(R.string.wallet_help), url);
                }
            });
            return;
        }
        // A stored address opens the page right away without any network call.
        LogC.infoWithFlag("BankCardHelpClickListener", "hostUrl is not null.", false);
        Context context = this.context;
        WebClickManager.jumpToWebActivity((Activity) context, context.getString(R.string.wallet_help), hostUrl);
    }
}
