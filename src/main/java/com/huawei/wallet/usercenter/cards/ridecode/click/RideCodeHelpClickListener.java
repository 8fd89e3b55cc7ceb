/*
 * Handles a tap on the ride code help entry: unless the tap repeats too quickly, it first lets
 * TouristNfcManager open the no-pay help. Only if that returns false does it look up a help URL,
 * first from the system dictionary and then from the stored config, and open it in the web screen
 * titled with the wallet help string.
 */
package com.huawei.wallet.usercenter.cards.ridecode.click;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.TouristNfcManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.walletcard.web.WebClickManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletmain.R;

public class RideCodeHelpClickListener implements View.OnClickListener {
    public static final String TAG = RideCodeHelpClickListener.class.getSimpleName();

    public TouristNfcManager nfcManager;

    public Context context;

    /**
     * The context must be an Activity, because onClick casts it for both the NFC help jump and the
     * web screen.
     */
    public RideCodeHelpClickListener(Context context) {
        this.context = context;
        nfcManager = new TouristNfcManager();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeated taps are detected per view id, and such taps open nothing.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "double click");
        } else if (!nfcManager.jumpToNoPayHelp((Activity) context)) {
            String noPayUrl = SystemInfoUtil.getDic("NonpayRideCodeHelp_CN");
            // An empty dictionary value falls back to the stored config item for the empty-card
            // help URL.
            if (TextUtils.isEmpty(noPayUrl)) {
                noPayUrl = CfgUrlManager.getInstance(context).queryDicItemFromSp("ridecode.url.emptycard.help");
            }
            WebClickManager.jumpToWebActivity((Activity) context, context.getString(R.string.wallet_help), noPayUrl);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
