/*
 * Reapplies localized strings to the no-network and loading widgets of three screens after a
 * locale change. Each method looks up known view ids under the given root view and sets the text
 * again from resources. A null root is ignored, and each widget is null-checked, so any id missing
 * from a layout is simply skipped.
 */
package com.huawei.wallet.usercenter.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.wallet.R;

public class LanguageChange {
    public void onWalletCardLocaleChange(View v) {
        if (null != v) {
            TextView netReason = (TextView) v.findViewById(R.id.oto_main_hwpay_net_error_reason);
            if (netReason != null) {
                netReason.setText(R.string.oto_common_no_network_error);
            }
            Button netRefresh = (Button) v.findViewById(R.id.oto_main_hwpay_net_refresh);
            if (netRefresh != null) {
                netRefresh.setText(R.string.oto_common_no_network_settings);
            }
            // The wallet card screen shows its loading text through a custom progress bar, while
            // the coin screen below uses a plain TextView for the same string.
            OTOProgressBar progressBar = (OTOProgressBar) v.findViewById(R.id.progressBar_layout);
            if (progressBar != null) {
                progressBar.setProgressTxt(R.string.wallet_main_loading);
            }
        }
    }

    public void onHcoinLocaleChange(View v) {
        if (null != v) {
            TextView netReason = (TextView) v.findViewById(R.id.hwpay_net_error_reason);
            if (netReason != null) {
                netReason.setText(R.string.hwpay_common_no_network_error);
            }
            Button netRefresh = (Button) v.findViewById(R.id.hwpay_net_refresh);
            if (netRefresh != null) {
                netRefresh.setText(R.string.setnetwork);
            }

            TextView loadingTextView = (TextView) v.findViewById(R.id.tv_isloading);
            if (loadingTextView != null) {
                loadingTextView.setText(R.string.wallet_main_loading);
            }
        }
    }

    public void onDiscountLocaleChange(View v) {
        if (null == v) {
            return;
        }
        // This screen mixes ids: the error reason uses the oto-prefixed id with a newer string,
        // while the refresh button uses the non-prefixed id.
        TextView netReason = (TextView) v.findViewById(R.id.oto_main_hwpay_net_error_reason);
        if (netReason != null) {
            netReason.setText(R.string.oto_common_no_network_error_new);
        }
        Button netRefresh = (Button) v.findViewById(R.id.hwpay_net_refresh);
        if (netRefresh != null) {
            netRefresh.setText(R.string.hwpay_common_no_network_settings);
        }
    }
}
