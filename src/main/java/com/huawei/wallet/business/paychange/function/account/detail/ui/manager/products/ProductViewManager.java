/*
 * Base class for one product card in the grid. Subclasses supply the view binding, preloading,
 * icon URL and the two click reactions, while this class holds the shared parts: the weak activity
 * reference, the owning ProductListManager, the card name and the opened state. ProductListManager
 * sets the opened state, then onClick and preLoadProdData pick the subclass hook from it. The
 * hide-balance setting and masking text are read at construction and again on every initView.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.ProductListAdapter;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.lang.ref.WeakReference;

public abstract class ProductViewManager {
    protected WeakReference<CommonBaseActivity> mActivityRef;

    protected ProductListManager mManager;

    private String productName;

    protected boolean isFirstLoad = true;

    public boolean isHideIncome;

    /**
     * Time in milliseconds of the last accepted click; it starts at 0, so the first click is
     * always accepted.
     */
    protected long mLastClickTime;

    /**
     * Set by ProductListManager through setOpened; chooses which click hook runs and whether
     * preloading happens.
     */
    private boolean isOpened = true;

    protected String starText;

    /**
     * Reads the privacy settings straight away; if the activity is already gone, isHideIncome and
     * starText keep their defaults.
     */
    public ProductViewManager(WeakReference<CommonBaseActivity> activityRef, ProductListManager manager, String productName) {
        this.mActivityRef = activityRef;
        this.mManager = manager;
        this.productName = productName;
        this.loadPrivacySettings();
    }

    public abstract void initProductView(View view, ProductListAdapter.ViewHolder viewHolder, boolean isSole);

    /**
     * Re-reading the settings on each bind lets a changed hide-balance preference show up the next
     * time the card is bound.
     */
    public void initView(View itemView, ProductListAdapter.ViewHolder holder, boolean isSole) {
        this.loadPrivacySettings();
        this.initProductView(itemView, holder, isSole);
    }

    void setOpened(boolean opened) {
        this.isOpened = opened;
    }

    public abstract void preLoadData();

    /**
     * Card data is only preloaded while the card is marked opened.
     */
    public void preLoadProdData() {
        if (this.isOpened) {
            this.preLoadData();
        }
    }

    protected abstract void onDestroy();

    public abstract void refreshView();

    public void refreshViewByCache() {
        // Asks the owning manager to redraw only this card's grid cell, matched by this card's
        // name.
        this.mManager.refreshSoleProduct(this.getName());
    }

    protected abstract void onProdctClickNotOpened();

    protected abstract void onProductClick();

    /**
     * Example: a click at 1500 ms after an accepted one at 1000 ms differs by 500 and is dropped.
     * A difference of zero or less, as with the clock set back, is accepted and resets the
     * reference time.
     */
    public void onClick() {
        long currentTime = System.currentTimeMillis();
        // Ignore repeated clicks within one second
        if (currentTime - this.mLastClickTime >= 1000L || currentTime - this.mLastClickTime <= 0L) {
            this.mLastClickTime = currentTime;
            if (this.isOpened) {
                this.onProductClick();
            } else {
                this.onProdctClickNotOpened();
            }
        }
    }

    public String getName() {
        return this.productName;
    }

    public abstract String getProductSoleIconUrl();

    /**
     * Loads nothing when the activity is gone, the image view is null or the icon URL is empty.
     */
    public void loadSoleProductIcon(ImageView imageView) {
        if (this.mActivityRef != null && this.mActivityRef.get() != null) {
            if (imageView != null) {
                if (!TextUtils.isEmpty(this.getProductSoleIconUrl())) {
                    GlideUtils.loadImg(this.mActivityRef.get(), this.getProductSoleIconUrl(), imageView);
                }
            }
        } else {
            LogPayChange.info("ProductViewManager", "activity is null", false);
        }
    }

    /**
     * Reads the hide-balance preference and the masking string from resources used in place of
     * hidden amounts.
     */
    private void loadPrivacySettings() {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }

        this.isHideIncome = NFCPreferences.getInstance(this.mActivityRef.get()).getBoolean("paychange_whether_hide_balance", false);
        this.starText = activity.getResources().getString(R.string.paychange_six_asterisk);
    }
}
