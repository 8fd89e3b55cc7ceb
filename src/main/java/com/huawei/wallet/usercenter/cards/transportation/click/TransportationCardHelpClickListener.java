/*
 * Opens the transportation card help on click. TouristNfcManager first gets the chance to handle
 * the click. Only when it returns false is a url picked, from the system dictionary entry first
 * and from the stored dictionary entry second, and opened in the web screen. The context is cast
 * to Activity, so it must be an Activity.
 */
package com.huawei.wallet.usercenter.cards.transportation.click;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.TouristNfcManager;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.usercenter.walletcard.web.WebClickManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletmain.R;

public class TransportationCardHelpClickListener extends WalletClickListener {
    public static final String logTag = "TransportationCardHelpClickListener";
    public TouristNfcManager touristNfcManager;

    public TransportationCardHelpClickListener(Context context) {
        super(context);
        // One manager is created per listener and reused for every click.
        this.touristNfcManager = new TouristNfcManager();
    }

    @Override
    public void onViewClick(View view) {
        String helpUrl;
        // A null context only logs, and no page opens.
        if (this.context == null) {
            LogC.info(logTag, "TransportationCardHelp context error");
        } else if (!this.touristNfcManager.jumpForTouristHelp((Activity) this.context, "com.huawei.wallet.trans.MAIN", 0)) {
            String configuredUrl = SystemInfoUtil.getDic("HuaweipayTrafficCardHelp_CN_new");
            // An empty system dictionary value falls back to the locally stored dictionary entry.
            if (TextUtils.isEmpty(configuredUrl)) {
                helpUrl = CfgUrlManager.getInstance(this.context).queryDicItemFromSp("trans.url.emptycard.help");
            } else {
                helpUrl = configuredUrl;
            }
            Context context = this.context;
            WebClickManager.jumpToWebActivity((Activity) context, context.getString(R.string.wallet_help), helpUrl);
        }
    }

    @Override
    public String getTag() {
        return "TransportationCardHelpClickListener";
    }
}
