/*
 * Controls whether the card-management entry on the Mine page is shown, either as a layout view or
 * as a menu item, and whether a beta label appears on it. Each constructor first reads the cached
 * support version from NFCPreferences under card_manage_control, with -1 as the default. It then
 * fetches a fresh value from IPassManagerImpl on a worker thread, stores it back and posts a
 * visibility update to the UI thread. The entry is visible only when product config is enabled, an
 * account is logged in, CommonUtil.isHuaweiPayPhone() and AccountComonUtil.isChina2() are true,
 * and supportVersion is 0 or -2. The layout constructor also starts a worker-thread check that
 * compares a dictionary entry with the installed version code to decide the beta label.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletmain.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MineCardManager {
    public static final String betaFlagKey = "card_manage_beta_flag";

    public static final String controlKey = "card_manage_control";

    public static final String dicName = "sysinfor";

    public static final String tag = "MineCardManager";

    public static final String versionCodeKey = "VersionCode";

    public Activity activity;

    public View cardManageLayout;

    /**
     * Recomputed on every visibility update, so it only holds the result of the latest check.
     */
    public boolean isPayEnabled = false;

    public TextView betaTagView;

    /**
     * Written by the worker that loads the version and read by the UI-thread visibility checks. -1
     * is the preferences default when nothing is stored, and -1 always hides the entry because
     * only 0 and -2 show it.
     */
    public int supportVersion = -1;

    /**
     * The given view must contain card_manage_layout and item_tag, because the visibility and
     * beta-label methods use both fields without null checks.
     */
    public MineCardManager(Activity activity, View view) {
        this.activity = activity;
        cardManageLayout = view.findViewById(R.id.card_manage_layout);
        betaTagView = view.findViewById(R.id.item_tag);
        startBetaTagCheck();
        // Until loadSupportVersion finishes, a refresh() uses this cached value, which is whatever
        // the last load persisted.
        supportVersion = NFCPreferences.y(this.activity).z(
                controlKey, -1);
        ThreadPoolFactory.executeByType(10010, tag, "MineCardManager",
                () -> loadSupportVersion());
    }

    /**
     * This constructor leaves cardManageLayout and betaTagView null. An instance built this way
     * must only use updateMenuItemVisibility, not refresh, setClickListener or the beta-label
     * methods.
     */
    public MineCardManager(Activity activity, final MenuItem menuItem) {
        this.activity = activity;
        supportVersion = NFCPreferences.y(activity).z(
                controlKey, -1);
        ThreadPoolFactory.executeByType(10010, tag, "MineCardManager",
                () -> loadSupportVersionAndUpdateMenu(activity, menuItem));
    }

    public final void startBetaTagCheck() {
        // Nothing is scheduled once the activity is finishing or destroyed, so the beta label
        // stays as laid out.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            ThreadPoolFactory.executeByType(10010, tag,
                    "dealBetaTag", () -> dealBetaTag());
        }
    }

    /**
     * A null item is ignored. Unlike updateCardManageVisibility, this also hides the entry when
     * ElderModeUtil.isElderModeActive() is true.
     */
    public void updateMenuItemVisibility(MenuItem item) {
        if (item == null) {
            return;
        }

        if (!ProductConfigUtil.isProductEnabled()) {
            item.setVisible(false);
            return;
        }

        if (ElderModeUtil.isElderModeActive()) {
            item.setVisible(false);
            return;
        }

        isPayEnabled = CommonUtil.isHuaweiPayPhone();
        boolean isChina = AccountComonUtil.isChina2();
        if (AccountManager.getInstance().isAccountLogin(activity)) {
            // Example: logged in, isPayEnabled and isChina true, but supportVersion still -1
            // because it was never loaded, so the item is hidden.
            if (isPayEnabled && isChina && (supportVersion == 0 || supportVersion == -2)) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        } else {
            item.setVisible(false);
        }
    }

    /**
     * Applies the same rules as updateMenuItemVisibility except the elder-mode check, and it acts
     * on the layout instead of a menu item.
     */
    public final void updateCardManageVisibility() {
        if (!ProductConfigUtil.isProductEnabled()) {
            cardManageLayout.setVisibility(View.GONE);
            return;
        }

        isPayEnabled = CommonUtil.isHuaweiPayPhone();
        boolean isChina = AccountComonUtil.isChina2();
        if (AccountManager.getInstance().isAccountLogin(activity)) {
            if (isPayEnabled && isChina && (supportVersion == 0 || supportVersion == -2)) {
                cardManageLayout.setVisibility(View.VISIBLE);
            } else {
                cardManageLayout.setVisibility(View.GONE);
            }
        } else {
            cardManageLayout.setVisibility(View.GONE);
        }
    }

    public final void hideBetaTag() {
        betaTagView.setVisibility(View.GONE);
    }

    // The beta tag is hidden when the configured version codes contain the installed version.
    public final void dealBetaTag() {
        int version = PackageUtil.i(activity);
        String betaFlagStr = GetDicUtil.getDicData(dicName, betaFlagKey);
        if (!TextUtils.isEmpty(betaFlagStr)) {
            try {
                JSONObject object = new JSONObject(betaFlagStr);
                String vCode = object.optString(versionCodeKey);
                // This is a substring test on the raw VersionCode text. An installed version 2030
                // also matches a VersionCode of "120300" and hides the tag.
                if (!TextUtils.isEmpty(vCode) && vCode.contains(String.valueOf(version))) {
                    activity.runOnUiThread(() -> hideBetaTag());
                    return;
                }
                showBetaTagIfAllowed();
            } catch (JSONException e) {
                LogC.m(tag, "value error", false);
            }
        } else {
            showBetaTagIfAllowed();
        }
    }

    public final void loadSupportVersion() {
        // Runs on a worker thread. The fetched value replaces the cached one and is persisted, so
        // the next construction starts from it.
        supportVersion = new IPassManagerImpl().passGroupSupportVersion(activity, controlKey);
        NFCPreferences.y(activity).l(controlKey, supportVersion);
        LogC.k(tag, "supportVersion:" + supportVersion);
        if (activity != null && !activity.isDestroyed()) {
            activity.runOnUiThread(() -> updateCardManageVisibility());
        }
    }

    public final void loadSupportVersionAndUpdateMenu(final Activity activity, final MenuItem menuItem) {
        supportVersion = new IPassManagerImpl().passGroupSupportVersion(this.activity, controlKey);
        NFCPreferences.y(this.activity).l(controlKey, supportVersion);
        // When called from the constructor, the parameter and this.activity are the same object,
        // so the guard and the UI post refer to one Activity.
        if (this.activity != null && !this.activity.isDestroyed()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMenuItemVisibility(menuItem);
                }
            });
        }
    }

    public final void showBetaLabel() {
        betaTagView.setText("beta");
        betaTagView.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks on the entry are handled by MineCardClick. Nothing is attached when no activity was
     * given.
     */
    public void setClickListener() {
        if (activity == null) {
            return;
        }
        cardManageLayout.setOnClickListener(new MineCardClick(activity));
    }

    public final void showBetaTagIfAllowed() {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(() -> showBetaLabel());
        }
    }

    /**
     * Reapplies the visibility rules with the current supportVersion and does not reload it.
     */
    public void refresh() {
        updateCardManageVisibility();
    }
}
