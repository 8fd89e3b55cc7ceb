/*
 * Base screen for a list of cards, with loading, empty and list panels. onCreate sets the title,
 * inflates the layout, looks up the panels in initView and then calls initData, which shows the
 * loading panel and asks the subclass to fetch cards. Subclasses hand results to updateCardList,
 * which runs showCardList on the UI thread to switch to the empty panel or the filled list. Taps
 * on list rows and row buttons are turned into CardViewBean objects and passed to the subclass
 * hooks. The add-card menu item is built only when shouldShowAddCardMenu allows it, and its
 * visibility depends on the account check and canManageCards.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui.overseas;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.cardpackage.view.OverseasCardPackageCommonLayout;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public abstract class OverseasPackageListBaseActivity extends BaseWalletActivity {

    public static final String TAG = "OverseasPackageListBaseActivity";

    public OverseasCardPackageCommonLayout commonLayout;

    public View loadingLayout;

    public RelativeLayout listLayout;

    public LinearLayout emptyCardLayout;

    public int getLayoutId() {
        return R.layout.overseas_package_list;
    }

    public void initData() {
        // The loading panel stays visible and the list stays hidden until showCardList replaces
        // them. fetchCardData is called last so the panels found by initView already exist when
        // the subclass starts loading.
        loadingLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);
        fetchCardData();
    }

    public void initView() {
        LogC.i(TAG, "initView", false);
        // These lookups only work after setContentView, and initData and showCardList use the
        // fields without null checks.
        commonLayout = findViewById(R.id.overseas_cardPackageCommonLayout);
        listLayout = findViewById(R.id.list_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        emptyCardLayout = findViewById(R.id.empty_card_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before initView finds views, and initView must
        // run before initData uses them.
        setTitle(getTitleRes());
        setContentView(getLayoutId());
        LogC.i(TAG, "onCreate", false);
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false here leaves the activity with no options menu at all.
        if (!shouldShowAddCardMenu()) {
            return false;
        }
        getMenuInflater().inflate(R.menu.overseas_add_card_menu, menu);
        setAddCardMenuVisible(menu.findItem(R.id.add_card));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        if (item.getItemId() == R.id.add_card) {
            LogC.i(TAG, "card manage", false);
            // A repeated tap does not open the add-card page, but the super call and click
            // instrumentation still run, so the tap is still recorded. Other menu items fall
            // through to the code below.
            if (WalletDoubleClickUtil.isDoubleClick(item.getItemId())) {
                boolean result = super.onMenuItemSelected(featureId, item);
                ViewClickInstrumentation.clickOnMenuItem(this, item);
                return result;
            }
            openAddCardPage();
        }
        boolean result = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    public boolean shouldShowAddCardMenu() {
        return true;
    }

    public OverseasCardPackageCommonLayout getCommonLayout() {
        return commonLayout;
    }

    public abstract int getCardType();

    public abstract int getTitleRes();

    public abstract boolean canManageCards();

    public abstract void onCardClick(CardViewBean cardViewBean);

    public abstract void fetchCardData();

    public abstract void openAddCardPage();

    public void onCardButtonClick(CardViewBean cardViewBean) {
        LogC.i(TAG, "onBtnClick", false);
    }

    public final void setAddCardMenuVisible(MenuItem item) {
        if (item != null) {
            // The item is hidden only when both conditions hold: a restricted account and a
            // subclass that cannot manage cards. Otherwise it is shown.
            if (AccountComonUtil.isRestrictedAccount() && !canManageCards()) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }
    }

    /**
     * The position indexes the list captured when the listener was set. A null entry is ignored.
     * An out-of-range position makes List.get throw.
     */
    public final void onItemClick(List<CardViewBean> cardViewBeans, View view, int position) {
        CardViewBean selectedCard = cardViewBeans.get(position);
        if (selectedCard == null) {
            return;
        }
        onCardClick(selectedCard);
    }

    public final void onItemButtonClick(List<CardViewBean> cardViewBeans, View view, int position) {
        CardViewBean selectedCard = cardViewBeans.get(position);
        if (selectedCard == null) {
            return;
        }
        onCardButtonClick(selectedCard);
    }

    public final void showCardList(List<CardViewBean> cardViewBeans) {
        // An empty result shows the empty panel with a black-tinted icon. If the drawable cannot
        // be loaded, the image keeps its current content.
        if (ListUtils.isEmpty(cardViewBeans)) {
            // show empty layout
            loadingLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            emptyCardLayout.setVisibility(View.VISIBLE);
            ImageView emptyCardImage = findViewById(R.id.empty_card);
            Drawable drawable = getTintedDrawable(R.drawable.ic_nocheck, getResources().getColor(R.color.black));
            if (drawable != null) {
                emptyCardImage.setImageDrawable(drawable);
            }
        } else {
            // show list
            loadingLayout.setVisibility(View.GONE);
            emptyCardLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            // The adapter is set up again on every call. The listeners capture this exact list, so
            // later taps index into the list most recently shown.
            commonLayout.initAdapter(getCardType());
            commonLayout.setOnItemClickListener((view, position) -> onItemClick(cardViewBeans, view, position));

            // card type 0 is the primary bank card interface
            if (getCardType() == 0) {
                LogC.i(TAG, "getCardType is BANK_CARD_PRIMARY_INTERFACE", false);
                // Only this card type gets a row-button listener, so onCardButtonClick is never
                // reached for other types.
                commonLayout.setOnItemButtonClickListener(
                        (view, position) -> onItemButtonClick(cardViewBeans, view, position));
            }
            commonLayout.setData(cardViewBeans);
        }
    }

    public void updateCardList(List<CardViewBean> cardViewBeans) {
        // Loaders may report from a background thread. runOnUiThread runs the update at once if
        // the caller is already on the UI thread, and otherwise posts it.
        runOnUiThread(() -> showCardList(cardViewBeans));
    }

    public final Drawable getTintedDrawable(int res, int color) {
        // Returns null when the resource cannot be loaded. Otherwise it returns the wrapped
        // drawable with the tint applied.
        Drawable drawable = ContextCompat.getDrawable(mContext,res);
        if (drawable != null) {
            Drawable tintDrawable = DrawableCompat.wrap(drawable);
            if (tintDrawable != null) {
                DrawableCompat.setTint(tintDrawable, color);
            }
            return tintDrawable;
        }
        return null;
    }
}
