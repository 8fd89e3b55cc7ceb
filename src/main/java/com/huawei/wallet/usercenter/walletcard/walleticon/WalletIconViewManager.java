/*
 * Decides which top-menu icons the wallet grid shows from a map of supported businesses and
 * whether the country is served. showIconView resets a running count, and each icon rule makes its
 * item visible and adds one. The whole grid is hidden when the count is zero; otherwise it is
 * shown, the status bar is tinted and the grid gets that many columns. The grid's click listener
 * is attached once in the constructor.
 */
package com.huawei.wallet.usercenter.walletcard.walleticon;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.R;
import com.huawei.wallet.customview.dynamicgrid.DynamicGridView;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.Map;

public class WalletIconViewManager {
    private DynamicGridView gridView = null;
    private int iconCount = 0;
    private View statusBar;

    public WalletIconViewManager(Activity activity, View view, int gridViewId) {
        this.gridView = (DynamicGridView) view.findViewById(gridViewId);
        this.statusBar = view.findViewById(R.id.status_bar);
        this.gridView.setListener(new WalletIconItemClickListener(activity, this.gridView));
    }

    /**
     * Acts only on View.VISIBLE (0) or View.GONE (8). Any other value, such as INVISIBLE, leaves
     * the item unchanged.
     */
    public void setVisibility(int resId, int visibility) {
        if (visibility == 0) {
            this.gridView.setVisibility(resId, true);
        }
        if (8 == visibility) {
            this.gridView.setVisibility(resId, false);
        }
    }

    /**
     * Example: a served country with traffic card and Oversea_Pay_Code supported and an owner user
     * counts payment, scan, pay code and default card, giving four columns. Scan and pay code both
     * depend on Oversea_Pay_Code, so they always appear or hide together.
     */
    public void showIconView(Map<String, String> map, boolean isServiceCountry) {
        this.iconCount = 0;
        if (isServiceCountry && (WalletCardViewQueryManager.isSupportBusiness("Traffic_Card", map) || WalletCardViewQueryManager
                .isSupportBusiness("Offline_Bank_Card", map) || WalletCardViewQueryManager
                .isSupportBusiness("Eid_Card", map))) {
            setVisibility(R.id.wallet_icon_payment, 0);
            boolean isChina = AccountComonUtil.isChina();
            if (!isChina) {
                this.gridView.setItemTitle(R.id.wallet_icon_payment, R.string.pay_icon_text);
            }
            this.iconCount++;
        } else {
            setVisibility(R.id.wallet_icon_payment, 8);
        }
        setVisibilityForSupport(R.id.wallet_icon_scan, "Oversea_Pay_Code", map);
        setVisibilityForSupport(R.id.wallet_icon_pay_code, "Oversea_Pay_Code", map);
        setDefaultCardVisibility(map, isServiceCountry);
        if (this.iconCount == 0) {
            this.gridView.setVisibility(View.GONE);
        } else {
            this.gridView.setVisibility(View.VISIBLE);
            this.statusBar.setBackgroundColor(this.statusBar.getResources().getColor(R.color.wallet_card_bg));
        }
        // With no icons, this sets zero columns on the grid that was just hidden.
        this.gridView.setNumColumns(this.iconCount);
    }

    /**
     * Unlike payment, eID support alone does not show the default-card icon, and non-owners never
     * see it.
     */
    private void setDefaultCardVisibility(Map<String, String> map, boolean isServiceCountry) {
        if (!isServiceCountry || (!WalletCardViewQueryManager.isSupportBusiness("Traffic_Card", map) && !WalletCardViewQueryManager
                .isSupportBusiness("Offline_Bank_Card", map))) {
            setVisibility(R.id.wallet_icon_default_card, 8);
        } else if (ProductConfigUtil.isOwner()) {
            setVisibility(R.id.wallet_icon_default_card, 0);
            this.iconCount++;
        } else {
            setVisibility(R.id.wallet_icon_default_card, 8);
        }
    }

    public void setVisibilityForSupport(int resId, String businessType, Map<String, String> map) {
        if (WalletCardViewQueryManager.isSupportBusiness(businessType, map)) {
            setVisibility(resId, 0);
            this.iconCount++;
            return;
        }
        setVisibility(resId, 8);
    }

    public void languageChange() {
        this.gridView.refreshAdapter();
    }
}
