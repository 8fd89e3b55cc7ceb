/*
 * Handles taps on the no-network and no-business views of the wallet card screen. It holds the
 * fragment weakly and ignores taps once the fragment is collected or no longer added. Taps on the
 * error image, error reason or empty-state texts retry loading through getInfoFromCallBack with
 * FAG_LOAD_DATA_AND_VIEW, and outside China they first open the NFC help page. The refresh button
 * calls BaseLibUtil.jumpToSettings instead.
 */
package com.huawei.wallet.usercenter.walletcard.fragment;

import android.app.Activity;
import android.view.View;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.ref.WeakReference;

public class WalletCardFragmentClickListener implements View.OnClickListener {

    private final WeakReference<WalletCardFragment> fragmentRef;
    private String logTag = "WalletCardFragmentClickListener";
    private Activity activity;

    /**
     * the fg loading data and view
     */
    public static final int FAG_LOAD_DATA_AND_VIEW = 4;

    /**
     * WalletCardFragmentClickListener.
     *
     * @param FMCFragment FMCFragment
     */
    public WalletCardFragmentClickListener(WalletCardFragment FMCFragment, Activity activity) {
        // The weak reference lets views hold this listener without keeping a destroyed fragment
        // alive.
        fragmentRef = new WeakReference<WalletCardFragment>(FMCFragment);
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final WalletCardFragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogC.e(logTag, "fragment is null", false);
            return;
        } else if (!fragment.isAdded()) {
            LogC.e(logTag, "fragment.isAdded() is " + fragment.isAdded(), false);
            return;
        }

        if (activity == null) {
            LogC.e(logTag, "mContext is null", false);
        }

        switch (v.getId()) {
            case R.id.hwpay_empty_bill_desc:
            case R.id.hwpay_empty_bill_desc_image:
            case R.id.oto_main_hwpay_net_error_image:
            case R.id.oto_main_hwpay_net_error_reason:
                LogC.i(logTag, "click for refresh network  begin", false);
                if (!AccountComonUtil.isChina()) {
                    NFCOpenApiImpl
                            .getInstance(activity)
                            .openHelpPage(activity);
                }

                // This code must differ from every WalletCardFragmentHandler code, because
                // getInfoFromCallBack switches on both sets.
                fragment.getInfoFromCallBack(null, FAG_LOAD_DATA_AND_VIEW);

                break;
            case R.id.oto_main_hwpay_net_refresh:
                BaseLibUtil.jumpToSettings(activity);
                break;
            default:
                break;
        }
    }
}
