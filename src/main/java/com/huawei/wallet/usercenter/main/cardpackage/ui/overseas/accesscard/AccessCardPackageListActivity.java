/*
 * List screen for access or key cards, built on the overseas list base. The title is one of two
 * strings chosen by an account check, and card type 5 is passed to the base adapter. fetchCardData
 * creates an AccessPackageManager that uses this activity as both its context and its callback and
 * starts loading. When the manager calls callBack, the activity reads the manager's current cards
 * and shows them through updateCardList. The manager also supplies the list again after
 * configuration changes and is released in onDestroy.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.accesscard;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.usercenter.main.card.HandlePopupClick;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessCardCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.OverseasPackageListBaseActivity;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletmain.R;

/**
 * access card list activity
 *
 */
public class AccessCardPackageListActivity extends OverseasPackageListBaseActivity
        implements AccessCardCallBack {
    public static final String TAG = "AccessCardPackageListActivity";

    public AccessPackageManager accessPackageManager;

    @Override
    public int getTitleRes() {
        if (!AccountComonUtil.useKeysTitle()) {
            return R.string.hw_card_area_list_title_access_card;
        }
        return R.string.hw_card_area_list_title_keys;
    }

    @Override
    public boolean canManageCards() {
        return true;
    }

    @Override
    public int getCardType() {
        return 5;
    }

    @Override
    public void onCardClick(CardViewBean cardViewBean) {
        accessPackageManager.jumpToAccessCard(cardViewBean,false);
    }

    @Override
    public void fetchCardData() {
        // A new manager is created on each call, and the base class calls this once from onCreate.
        // Card taps and refreshes depend on this field, so it must be set before callBack or
        // onCardClick run.
        accessPackageManager = new AccessPackageManager(this,this);
        accessPackageManager.loadData();
    }

    @Override
    public void openAddCardPage() {
        HandlePopupClick popupClick = new HandlePopupClick();
        popupClick.addKeyCard(this);
    }

    @Override
    public void callBack() {
        // This is the manager's completion hook. It reads the manager's stored list rather than
        // receiving one.
        updateCardList(accessPackageManager.getCardViewBeans());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i(TAG, "onConfigurationChanged", false);
        // In the foldable full display mode, orientation is left free. Otherwise the screen is
        // locked to portrait.
        if (UiUtil.isFoldableDisplayModeFull()) {
            LogC.i(TAG, "onConfigurationChanged gl", false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            LogC.i(TAG, "onConfigurationChanged normal", false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Redraws from the manager's current list so the adapter is rebuilt under the new
        // configuration. The check skips this if no manager has been created yet.
        if (accessPackageManager != null) {
            LogC.i(TAG, "onConfigurationChanged refresh ", false);
            updateCardList(accessPackageManager.getCardViewBeans());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accessPackageManager != null) {
            accessPackageManager.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On large screens, once the activity is stopped its orientation follows the activity
        // beneath it.
        if (WalletPhoneStateUtil.isLargeScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }
}
