/*
 * Builds a wallet home-page header: a top area with a title, a subtitle and a row of item buttons,
 * plus a body container that callers fill through setBodyContentView. The item row exists twice.
 * An invisible holder inside the top area reserves the row's space, while a visible real row and a
 * coloured layer sit in the root frame and are shifted down by the holder's top so they line up
 * with it. On scroll, setColorAndSizeChange shrinks and fades the items, and at full scroll it
 * shows the layer and restores normal icons. A background image can be fetched on a worker thread
 * and applied on the UI thread, which then recolours text and icons for white or normal styling.
 * setInitData must run before the item methods, because topItems stays null until then.
 */
package com.huawei.wallet.customview.mainpageview.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.mainpageview.bean.TopItemInfo;
import com.huawei.wallet.customview.mainpageview.bean.TopTitleBean;
import com.huawei.wallet.customview.toptitlewidget.IWalletTopContentView;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletTopContentContainsView extends LinearLayout implements IWalletTopContentView {
    public static final String TAG = "WalletHomeSV_TotalView_TAG";
    public TextView mainInfoText;
    public TextView minorInfoText;
    public LinearLayout bodyContainer;
    public LinearLayout topContainer;
    public LinearLayout topIntroduce;
    public LinearLayout itemHolder;
    public LinearLayout itemReal;
    /**
     * Filled by setInitData with the holder's copies first and then the real row's copies, so each
     * item appears twice and the update loops below change both.
     */
    public List<TopItemInfo> topItems;
    public TopTitleBean topTitleBean;
    /**
     * Set by setTopViews; when true and the header is expanded, icons use each item's background
     * resource instead of its normal icon.
     */
    public boolean showWhiteRes;
    public View layerView;
    /**
     * True only while scroll progress is exactly 1 in setColorAndSizeChange; setTopViews reads it
     * to keep normal icons on a collapsed header.
     */
    public boolean isCollapsed;
    /**
     * The drawable last applied by showBackground, kept so that setLlContentContainsTopBg can put
     * it back.
     */
    public BitmapDrawable backgroundDrawable;
    /**
     * Read once in initViews from the account manager and passed into every item built here.
     */
    public boolean hasAccount;
    public View dividerView;
    /**
     * Starts fully opaque. It is stored even when no background exists yet, so showBackground
     * applies it to the drawable it sets later. A value of 0 makes setTopViews skip recolouring.
     */
    public int backgroundAlpha = 255;
    /**
     * Null until setConfiguration is called; passed to UiUtil when choosing screen and display
     * modes.
     */
    public Configuration configuration = null;

    public WalletTopContentContainsView(Context context) {
        this(context, null);
    }

    public WalletTopContentContainsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletTopContentContainsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * Runs on the activity's UI thread, so the image-loading worker may call it. The portrait
     * bitmap is applied first. When the screen mode is 1 and a landscape bitmap exists, it
     * replaces the portrait one as both the background and the stored drawable. The stored alpha
     * is then reapplied to whichever drawable is current. Text, icons and the click listener are
     * updated only if at least one bitmap arrived; with both null, only the alpha step runs.
     */
    public final void showBackground(final Activity activity, final String minorInfo, final boolean isShowWhiteRes, final View.OnClickListener clickListener, final Bitmap bitmap, final Bitmap landBitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.info("WalletHomeSV_TotalView_TAG", "loadImgToBackground start load isShowWhiteRes : " + isShowWhiteRes + " and alpha is " + backgroundAlpha, false);
                if(bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    WalletTopContentContainsView.this.setDrawableRTL(drawable);
                    topContainer.setBackground(drawable);
                    backgroundDrawable = drawable;
                }

                if(UiUtil.getScreenMode(activity, configuration) == 1 && landBitmap != null) {
                    BitmapDrawable landDrawable = new BitmapDrawable(landBitmap);
                    WalletTopContentContainsView.this.setDrawableRTL(landDrawable);
                    topContainer.setBackground(landDrawable);
                    backgroundDrawable = landDrawable;
                }

                WalletTopContentContainsView.this.setBackGroundAlpha(backgroundAlpha);
                if(bitmap != null || landBitmap != null) {
                    WalletTopContentContainsView.this.setTopViews(minorInfo, isShowWhiteRes, activity, clickListener);
                }
            }
        });
    }

    /**
     * Stores the subtitle and the white-style flag, then recolours only when the background is not
     * fully transparent: white text and background icons for white style, theme-based colours
     * otherwise. A collapsed header then keeps normal icons, and an expanded white-style header
     * uses background icons. The listener is attached even when alpha is 0, and null leaves any
     * earlier one in place. It may use topTitleBean and topItems, which setInitData creates.
     */
    public final void setTopViews(String minorInfo, boolean isShowWhiteRes, Activity activity, View.OnClickListener clickListener) {
        this.setTopMinorInfoInfo(minorInfo);
        this.showWhiteRes = isShowWhiteRes;
        if(this.backgroundAlpha != 0) {
            if(isShowWhiteRes) {
                this.setTopTextAndFuntionInfo(activity);
            }
            else {
                this.setTopTextAndFuntionNormal(activity);
            }

            if(this.isCollapsed) {
                this.changeImgToNormal();
            }
            else if(this.showWhiteRes) {
                this.changeImgToBgColor();
            }
        }
        else {
            LogC.info("WalletHomeSV_TotalView_TAG", new StringBuilder().append("setTopViews alpha is 0").append(clickListener == null).toString(), false);
        }

        LogC.info("WalletHomeSV_TotalView_TAG", new StringBuilder().append("loadImgToBackground clickListener == null ? : ").append(clickListener == null).toString(), false);
        if(clickListener != null) {
            this.topContainer.setOnClickListener(clickListener);
        }
    }

    public final void init(Context context) {
        this.initViews(context);
    }

    /**
     * Moves the real item row and the layer to the holder's position once layout is done.
     */
    public final void initTranslationY() {
        // The listener is one-shot. It removes itself at the end of its first callback, even when
        // the read is deferred to a posted runnable, so later layouts never move the rows again.
        // resetTranslationOnResume registers it again when needed.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int translationY;

            @Override
            public void onGlobalLayout() {
                this.translationY = itemHolder.getTop();
                if(this.translationY <= 0) {
                    // Holder not placed yet: read its position again after the next layout pass.
                    itemHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            translationY = itemHolder.getTop();
                            // If the deferred read still gives 0, the rows stay where they are and
                            // the layer is hidden. A value such as 240 instead shifts both the
                            // real row and the layer down 240 pixels onto the holder.
                            if(translationY == 0) {
                                LogC.info("WalletHomeSV_TotalView_TAG", "tabLayoutTop_inner translationY == 0", false);
                                layerView.setVisibility(View.INVISIBLE);
                            }
                            else {
                                LogC.info("WalletHomeSV_TotalView_TAG", "setInitData onGlobalLayout tabLayoutTop_inner translationY = " + translationY, false);
                                itemReal.setTranslationY(translationY);
                                layerView.setTranslationY(translationY);
                            }

                            WalletTopContentContainsView.this.updateLayerVisibility();
                        }
                    });
                }
                else {
                    LogC.info("WalletHomeSV_TotalView_TAG", "setInitData onGlobalLayout tabLayoutTop_Out translationY = " + this.translationY, false);
                    itemReal.setTranslationY(this.translationY);
                    layerView.setTranslationY(this.translationY);
                }

                WalletTopContentContainsView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Builds a fresh copy of every item, so each container gets its own item views.
     */
    public final List<TopItemInfo> copyItems(List<TopItemInfo> items) {
        // Each copy keeps the source's icon, main text, visibility, click listener, background
        // resource, side margin and tag. A non-empty minor text string is copied as text;
        // otherwise the minor text resource is used. The account flag comes from this view, not
        // from the source item. An empty list yields an empty list.
        List<TopItemInfo> copies = new ArrayList<>();
        for(TopItemInfo item: items) {
            TopItemInfo copy;
            if(!TextUtils.isEmpty(item.getMinorText())) {
                copy = new TopItemInfo(this.getContext(), item.getIconRes(), item.getMainTextRes(), item.getMinorText(), item.getVisibility(), item.getClickListener(), this.hasAccount);
            }
            else {
                copy = new TopItemInfo(this.getContext(), item.getIconRes(), item.getMainTextRes(), item.getMinorTextRes(), item.getVisibility(), item.getClickListener(), this.hasAccount);
            }

            copy.setBackgroundRes(item.getBackgroundRes());
            copy.setSideMargin(item.getSideMargin());
            copy.setViewTag(item.getViewTag());
            copies.add(copy);
        }

        return copies;
    }

    @Override
    public boolean isTopTitleShown() {
        return false;
    }

    @Override
    public boolean isTopTitleHidden() {
        return false;
    }

    public boolean getShowWhiteRes() {
        return this.showWhiteRes;
    }

    /** The first shown item whose view tag equals the given tag, or null. */
    public TopItemInfo getViewByTag(int tag) {
        // Because topItems lists the holder's copies before the real row's, a match found here is
        // the holder's copy of that tag.
        if (this.topItems != null) {
            for (TopItemInfo item : this.topItems) {
                if (item.getViewTag() == tag) {
                    return item;
                }
            }
        }
        return null;
    }

    public View getLlContentContainsTop() {
        LogC.info("WalletHomeSV_TotalView_TAG", "getLlContentContainsTop", false);
        return this.topContainer;
    }

    /**
     * Maps scroll to a progress between 0 and 1 and drives item scale, item and title alpha, label
     * hiding and the layer from it. Example: scrollY 30 with maxScrollY 120 gives progress 0.25,
     * scale 0.9375 and alpha 0.5. From progress 0.5 onward, alpha stays 0 while scale keeps
     * falling to 0.75 at progress 1. A maxScrollY of 0 with a positive scroll is caught by the
     * scrollY >= maxScrollY clamp.
     */
    @Override
    public void setColorAndSizeChange(int scrollY, int maxScrollY) {
        float alpha = 0f;
        float progress = scrollY <= 0 ? 0f : ((float)scrollY) / maxScrollY;
        if(scrollY >= maxScrollY) {
            progress = 1f;
        }

        // Returns before touching any view when setInitData has not run, so the titles are not
        // faded either.
        if(this.topItems == null) {
            return;
        }

        float scale = 1f - 0.25f * progress;
        float fadeAlpha = 1f - 2f * progress;
        // Negative fade values fail this tolerance check and leave alpha at 0, so alpha never goes
        // below 0.
        if(fadeAlpha - 0f >= 0.000001f) {
            alpha = fadeAlpha;
        }

        // The scroll distance at which the real row's labels drop out: the holder's content bottom
        // (its bottom edge less its bottom padding), measured from the introduction block's top.
        int hideTextOffset = ((int)(this.itemHolder.getY() + this.itemHolder.getHeight() - this.itemHolder.getPaddingBottom() - this.topIntroduce.getY()));
        for(int index = 0; index < this.topItems.size(); index++) {
            TopItemInfo item = this.topItems.get(index);
            item.setAlpha(alpha);
            item.getItemView().setScaleX(scale);
            item.getItemView().setScaleY(scale);
            View itemView = item.getItemView();
            // Only copies inside the real row lose their labels; the holder's copies are scaled
            // and faded too but keep their text.
            if(itemView.getParent() == this.itemReal) {
                if(scrollY > hideTextOffset) {
                    float pivotX = itemView.getPivotX();
                    float pivotY = itemView.getPivotY();
                    item.getMainInfoView().setVisibility(View.GONE);
                    item.getMinorInfoView().setVisibility(View.GONE);
                    itemView.setPivotX(pivotX);
                    itemView.setPivotY(pivotY);
                }
                else {
                    item.getMainInfoView().setVisibility(View.VISIBLE);
                    item.getMinorInfoView().setVisibility(View.VISIBLE);
                }
            }
        }

        this.mainInfoText.setAlpha(alpha);
        this.minorInfoText.setAlpha(alpha);
        // Compares with a tolerance rather than ==, so only full scroll counts as collapsed.
        if(Math.abs(progress - 1f) < 0.000001f) {
            LogC.info("WalletHomeSV_TotalView_TAG", "setColorAndSizeChange VISIBLE", false);
            if(!this.isLayerHidden()) {
                this.layerView.setVisibility(View.VISIBLE);
            }

            this.changeImgToNormal();
            this.isCollapsed = true;
        }
        else {
            // Any partial scroll hides the layer and, for white style, returns icons to their
            // background resources.
            this.layerView.setVisibility(View.INVISIBLE);
            if(this.showWhiteRes) {
                this.changeImgToBgColor();
            }

            this.isCollapsed = false;
        }

        // Runs last, so a device-level layer hide overrides the visibility set just above.
        this.updateLayerVisibility();
    }

    /**
     * Fills the titles from the bean, letting the bean's text, if non-empty, replace the subtitle.
     * It then starts a new topItems list and gives the holder and the real row separate copies of
     * the items, because one view cannot have two parents. Translation is scheduled for after the
     * next layout pass.
     */
    public void setInitData(TopTitleBean titleBean, List<TopItemInfo> items) {
        LogC.info("WalletHomeSV_TotalView_TAG", "initData", false);
        this.topTitleBean = titleBean;
        this.mainInfoText.setText(titleBean.getTitleResId());
        this.minorInfoText.setText(titleBean.getIconResId());
        if(!TextUtils.isEmpty(titleBean.getText())) {
            this.minorInfoText.setText(titleBean.getText());
        }

        this.topItems = new ArrayList<>();
        this.addItemViews(this.itemHolder, this.copyItems(items));
        this.addItemViews(this.itemReal, this.copyItems(items));
        this.initTranslationY();
    }

    /**
     * Once the scroll view is laid out, this nudges it by one pixel and uses the larger of its
     * scroll offset and the holder's top as the row offset. A result of 0 or 1 means neither has
     * moved beyond the nudge, so the layer is hidden and the listener stays for the next layout
     * pass. A larger value translates the real row and layer, undoes the nudge and unregisters the
     * listener. Example: scrollY 1 and holder top 180 give 180. A null scroll view is ignored.
     */
    @Override
    public void setScrollView(final ScrollView scrollView) {
        if(scrollView == null) {
            return;
        }

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogC.info("WalletHomeSV_TotalView_TAG", "scrollView sendScrollViewChangeY onGlobalLayout", false);
                scrollView.scrollBy(0, 1);
                int translation = Math.max(scrollView.getScrollY(), itemHolder.getTop());
                if(translation == 0 || translation == 1) {
                    LogC.info("WalletHomeSV_TotalView_TAG", "translation == " + translation, false);
                    layerView.setVisibility(View.INVISIBLE);
                }
                else {
                    itemReal.setTranslationY(translation);
                    layerView.setTranslationY(translation);
                    scrollView.scrollBy(0, -1);
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                WalletTopContentContainsView.this.updateLayerVisibility();
            }
        });
    }

    /**
     * Same procedure as setScrollView, applied to a NestedScrollView.
     */
    @Override
    public void setNestedScrollView(final NestedScrollView nestedScrollView) {
        if(nestedScrollView == null) {
            return;
        }

        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogC.info("WalletHomeSV_TotalView_TAG", "nestedScrollView sendScrollViewChangeY onGlobalLayout", false);
                nestedScrollView.scrollBy(0, 1);
                int translation = Math.max(nestedScrollView.getScrollY(), itemHolder.getTop());
                if(translation == 0 || translation == 1) {
                    LogC.info("WalletHomeSV_TotalView_TAG", "sendScrollViewChangeY(): translation == " + translation, false);
                    layerView.setVisibility(View.INVISIBLE);
                }
                else {
                    itemReal.setTranslationY(translation);
                    layerView.setTranslationY(translation);
                    nestedScrollView.scrollBy(0, -1);
                    nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                WalletTopContentContainsView.this.updateLayerVisibility();
            }
        });
    }

    /**
     * Builds one item row from the shared layout without attaching it, so initViews can call it
     * twice and place each copy in a different parent. In display mode 1, both side paddings
     * become the dim_margin_24 size plus 24 pixels. The row gets a fully transparent background
     * and is not clickable itself.
     */
    public final LinearLayout getTopItemContainsHolder(Context context) {
        LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wallet_top_item_contains_layout, this, false).findViewById(R.id.ll_wallet_top_itemcontains);
        if(UiUtil.getDisplayMode(this.getContext(), this.configuration) == 1) {
            int padding = this.getResources().getDimensionPixelSize(R.dimen.dim_margin_24) + 24;
            container.setPadding(padding, container.getPaddingTop(), padding, container.getPaddingBottom());
        }

        container.setBackgroundColor(Color.argb(0, 245, 245, 245));
        container.setClickable(false);
        return container;
    }

    @Override
    public View getTopButtonContainsHolder() {
        LogC.info("WalletHomeSV_TotalView_TAG", "getTopButtonContainsHolder", false);
        return this.itemHolder;
    }

    @Override
    public View getTopButtonContainsReal() {
        LogC.info("WalletHomeSV_TotalView_TAG", "getTopButtonContainsReal", false);
        return this.itemReal;
    }

    @Override
    public int getModifyHeight() {
        return 0;
    }

    @Override
    public View getTopButtonContainsLayer() {
        LogC.info("WalletHomeSV_TotalView_TAG", "getTopButtonContainsLayer", false);
        return this.layerView;
    }

    public final boolean isLayerHidden() {
        PhoneDeviceUtil.isHideLayerDevice();
        return false;
    }

    @Override
    public View getTopllTopIndroduce() {
        LogC.info("WalletHomeSV_TotalView_TAG", "getTopButtonContainsHolder", false);
        return this.topIntroduce;
    }

    /**
     * Inflates the layer unattached, colours it from a resource and starts it invisible;
     * setColorAndSizeChange shows it only at full scroll.
     */
    public final View getTopItemContainsLayer(Context context) {
        LogC.info("WalletHomeSV_TotalView_TAG", "getTopItemContainsLayer", false);
        View layer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.wallet_top_item_contains_layout_layer, this, false).findViewById(R.id.fl_wallet_top_view_layer);
        layer.setBackgroundColor(this.getResources().getColor(R.color.home_top_bottom_bg_color));
        layer.setVisibility(View.INVISIBLE);
        return layer;
    }

    /**
     * Gives the item its background resource as its icon; setTopTextAndFuntionInfo uses this for
     * the white style.
     */
    public final void changeItemImgRes(TopItemInfo item) {
        LogC.info("WalletHomeSV_TotalView_TAG", "changeItemImgRes start", false);
        item.setIconResource(item.getBackgroundRes());
    }

    /**
     * Updates every item whose main text resource matches, which covers both the holder's and the
     * real row's copy. Throws if called before setInitData, while topItems is null.
     */
    public void setItemVsibible(int mainTextRes, int visibility) {
        for(int index = 0; index < this.topItems.size(); ++index) {
            TopItemInfo item = this.topItems.get(index);
            if(mainTextRes == item.getMainTextRes()) {
                item.setVisibility(visibility);
            }
        }
    }

    /**
     * Uses the same matching as setItemVsibible and sets the minor text on both copies.
     */
    public void setItemMonirInfo(int mainTextRes, String minorText) {
        for(int index = 0; index < this.topItems.size(); ++index) {
            TopItemInfo item = this.topItems.get(index);
            if(mainTextRes == item.getMainTextRes()) {
                item.setMinorText(minorText);
            }
        }
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public List<TopItemInfo> getmTopImgTotals() {
        return this.topItems;
    }

    /**
     * Reapplies the drawable stored by showBackground, with auto-mirroring for right-to-left
     * layouts; does nothing until one has been stored.
     */
    public void setLlContentContainsTopBg() {
        if(this.topContainer != null && this.backgroundDrawable != null) {
            this.setDrawableRTL(this.backgroundDrawable);
            this.topContainer.setBackground(this.backgroundDrawable);
        }
    }

    public void hideDivider() {
        if(this.dividerView != null) {
            this.dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Auto-mirroring flips the drawable horizontally in right-to-left layouts; null is ignored.
     */
    public void setDrawableRTL(Drawable drawable) {
        if(drawable != null) {
            drawable.setAutoMirrored(true);
        }
    }

    /**
     * Re-reads the title strings from the stored bean so they follow the new locale, keeping the
     * bean's text override, then asks each item to refresh itself. Logs and stops early when
     * setInitData has not run.
     */
    public void onLocaleChange() {
        if(this.topTitleBean == null) {
            LogC.error("WalletHomeSV_TotalView_TAG", "onLocaleChange mTopTitleBean == null ", false);
            return;
        }

        this.mainInfoText.setText(this.topTitleBean.getTitleResId());
        this.minorInfoText.setText(this.topTitleBean.getIconResId());
        if(!TextUtils.isEmpty(this.topTitleBean.getText())) {
            this.minorInfoText.setText(this.topTitleBean.getText());
        }

        if(this.topItems == null) {
            LogC.error("WalletHomeSV_TotalView_TAG", "onLocaleChange mTopImgTotals == null ", false);
            return;
        }

        for(int index = 0; index < this.topItems.size(); ++index) {
            this.topItems.get(index).refresh();
        }
    }

    /**
     * Appends the view to the body container on each call, so repeated calls stack views.
     */
    public void setBodyContentView(View view) {
        this.bodyContainer.addView(view);
    }

    /**
     * Mutating first gives the drawable its own state, so the alpha change does not spill into
     * other drawables sharing that resource's state. Alpha runs from 0 to 255.
     */
    public void setBackGroundAlpha(int alpha) {
        this.backgroundAlpha = alpha;
        if(this.topContainer.getBackground() == null) {
            LogC.info("WalletHomeSV_TotalView_TAG", "setBackGroundAlpha getBackground is null ," + "alpha is" + alpha, false);
        }
        else {
            this.topContainer.getBackground().mutate().setAlpha(alpha);
            LogC.info("WalletHomeSV_TotalView_TAG", "setBackGroundAlpha " + alpha, false);
        }
    }

    /**
     * Re-runs translation only when the holder's top is 0 or less, meaning an earlier layout left
     * the rows unplaced; a positive top means they are already aligned.
     */
    public void resetTranslationOnResume() {
        int holderTop = this.itemHolder.getTop();
        LogC.info("WalletHomeSV_TotalView_TAG", "onResumeResetTranslationY holderTop = " + holderTop, false);
        if(holderTop > 0) {
            return;
        }

        this.initTranslationY();
    }

    /**
     * Finds the first item with the given side margin, checking holder copies first. When there is
     * none, or no items yet, it returns a new placeholder item with icon 0 and no click listener,
     * which is not added to topItems.
     */
    public TopItemInfo getTopItemInfo(int sideMargin) {
        if(this.topItems != null && !this.topItems.isEmpty()) {
            for(TopItemInfo item: this.topItems) {
                if(sideMargin == item.getSideMargin()) {
                    return item;
                }
            }
        }

        return new TopItemInfo(this.getContext(), 0, R.string.card_main_info, "", 0, null, this.hasAccount);
    }

    /**
     * Runs after every translation attempt and scroll update, so a true result from isLayerHidden
     * overrides the visibility they set.
     */
    public final void updateLayerVisibility() {
        if(this.isLayerHidden()) {
            this.layerView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the content layout into this view and collects its parts. The holder goes inside
     * the top area and stays invisible, so it only reserves space. The layer and then the real row
     * go into the root frame, so the row draws above the layer. The account state is read once
     * here.
     */
    public final void initViews(Context context) {
        LogC.info("WalletHomeSV_TotalView_TAG", "initView", false);
        View root = LayoutInflater.from(context).inflate(R.layout.wallet_content_contains_layout, this, true);

        this.bodyContainer = (LinearLayout) root.findViewById(R.id.ll_content_contains);
        this.topContainer = (LinearLayout) root.findViewById(R.id.ll_content_contains_top);
        UiUtil.setViewMargins(this.topContainer, 0, 0, 0, 0);
        this.topIntroduce = (LinearLayout) root.findViewById(R.id.ll_content_contains_top_indroduce);
        this.mainInfoText = (TextView) root.findViewById(R.id.tv_content_contains_top_indroduce_main_info);
        this.minorInfoText = (TextView) root.findViewById(R.id.tv_content_contains_top_indroduce_minor_info);
        this.dividerView = root.findViewById(R.id.view_content_divide);
        this.itemHolder = this.getTopItemContainsHolder(context);
        this.itemHolder.setVisibility(View.INVISIBLE);
        this.itemReal = this.getTopItemContainsHolder(context);
        this.topContainer.addView(this.itemHolder);
        ViewGroup rootGroup = (FrameLayout) root.findViewById(R.id.fl_content_contains_root);
        this.layerView = this.getTopItemContainsLayer(context);
        rootGroup.addView(this.layerView);
        rootGroup.addView(this.itemReal);
        this.hasAccount = AccountManager.getInstance().hasAccount(context);
    }

    /**
     * Appends to topItems instead of replacing it, so setInitData's two calls build one list;
     * topItems must already exist. Accessibility traversal visits the row after the introduction
     * block.
     */
    public final void addItemViews(LinearLayout container, List<TopItemInfo> items) {
        LogC.info("WalletHomeSV_TotalView_TAG", "addItemViewToContainsLayout", false);
        this.topItems.addAll(items);
        for(TopItemInfo item: items) {
            container.addView(item.getItemView());
        }

        container.setAccessibilityTraversalAfter(this.topIntroduce.getId());
    }

    /**
     * Sets the tips text on every item with that main text resource, which covers both copies.
     */
    public void setTopTips(int mainTextRes, String tips) {
        for(int index = 0; index < this.topItems.size(); ++index) {
            TopItemInfo item = this.topItems.get(index);
            if(mainTextRes == item.getMainTextRes()) {
                item.setTipsText(tips);
            }
        }
    }

    public void setPicContentDescription(String description) {
        this.topContainer.setContentDescription(description);
    }

    /**
     * Switches every item to its background resource as its icon; used for the expanded white
     * style.
     */
    public final void changeImgToBgColor() {
        LogC.info("WalletHomeSV_TotalView_TAG", "changeTopImgToBgColor", false);
        for(int index = 0; index < this.topItems.size(); ++index) {
            TopItemInfo item = this.topItems.get(index);
            item.setIconResource(item.getBackgroundRes());
        }
    }

    /**
     * Restores every item's normal icon resource; used when collapsed and for the normal style.
     */
    public final void changeImgToNormal() {
        LogC.info("WalletHomeSV_TotalView_TAG", "changeTopImgToNormal", false);
        for(int index = 0; index < this.topItems.size(); ++index) {
            TopItemInfo item = this.topItems.get(index);
            item.setIconResource(item.getIconRes());
        }
    }

    /**
     * Applies white text to titles and items and switches every item to its background-resource
     * icon.
     */
    public void setTopTextAndFuntionInfo(Context context) {
        LogC.info("WalletHomeSV_TotalView_TAG", "setTopTextAndFuntionInfo start ", false);
        int primaryColor = context.getResources().getColor(R.color.constant_white_primarycolor);
        int secondaryColor = context.getResources().getColor(R.color.constant_white_secondarycolor);
        for(int index = 0; index < this.topItems.size(); ++index) {
            TopItemInfo item = this.topItems.get(index);
            this.changeItemImgRes(item);
            item.setTextColors(primaryColor, secondaryColor);
        }

        this.mainInfoText.setTextColor(primaryColor);
        this.minorInfoText.setTextColor(secondaryColor);
    }

    /**
     * Picks black text, or white under a dark theme. When the top area has no background, theme
     * text colours win over both. The colours go to titles and items, and normal icons are then
     * restored.
     */
    public void setTopTextAndFuntionNormal(Context context) {
        LogC.info("WalletHomeSV_TotalView_TAG", "setTopTextAndFuntionNormal start ", false);
        int primaryColor = context.getResources().getColor(R.color.constant_black_primarycolor);
        int secondaryColor = context.getResources().getColor(R.color.constant_black_secondarycolor);
        if(ThemeUtil.isDarkTheme(context)) {
            primaryColor = context.getResources().getColor(R.color.constant_white_primarycolor);
            secondaryColor = context.getResources().getColor(R.color.constant_white_secondarycolor);
        }

        if(this.topContainer.getBackground() == null) {
            LogC.info("WalletHomeSV_TotalView_TAG", "setTopTextAndFuntionNormal getBackground is null ", false);
            primaryColor = context.getResources().getColor(R.color.wallet_text_primary);
            secondaryColor = context.getResources().getColor(R.color.emui_color_text_secondary);
        }

        this.mainInfoText.setTextColor(primaryColor);
        this.minorInfoText.setTextColor(secondaryColor);
        for(int index = 0; index < this.topItems.size(); ++index) {
            this.topItems.get(index).setTextColors(primaryColor, secondaryColor);
        }

        this.changeImgToNormal();
    }

    /**
     * Forces white text on titles and items without changing icons.
     */
    public void setTopTextDarkTheme(Activity activity) {
        LogC.info("WalletHomeSV_TotalView_TAG", "setTopTextAndFuntionInfo start ", false);
        int primaryColor = activity.getResources().getColor(R.color.constant_white_primarycolor);
        int secondaryColor = activity.getResources().getColor(R.color.constant_white_secondarycolor);
        this.mainInfoText.setTextColor(primaryColor);
        this.minorInfoText.setTextColor(secondaryColor);
        for(int index = 0; index < this.topItems.size(); ++index) {
            this.topItems.get(index).setTextColors(primaryColor, secondaryColor);
        }
    }

    /**
     * Empty input keeps the current subtitle. Otherwise the text is also stored in the bean so
     * onLocaleChange keeps it, which needs setInitData to have set the bean.
     */
    private void setTopMinorInfoInfo(String minorInfo) {
        LogC.info("WalletHomeSV_TotalView_TAG", "setTopMinorInfoInfo start minorInfo isEmpty? : " + TextUtils.isEmpty(minorInfo), false);
        if(TextUtils.isEmpty(minorInfo)) {
            return;
        }

        this.topTitleBean.setText(minorInfo);
        this.minorInfoText.setText(minorInfo);
    }

    /**
     * Fetches the portrait image, and in screen mode 1 also the landscape one, on a pool thread;
     * Glide's get() blocks that thread until each 360 by 480 load finishes. A failed load is
     * logged and leaves its bitmap null. Both loads share one try, so a portrait failure skips the
     * landscape load. showBackground still runs after any load failure, so the alpha is reapplied.
     */
    public void loadImgToBackground(final Activity activity, final String minorInfo, final String imgUrl, final boolean isShowWhiteRes, final View.OnClickListener clickListener, final String landImgUrl) {
        LogC.info("WalletHomeSV_TotalView_TAG", "loadImgToBackground", false);
        ThreadPoolFactory.execute(10010, "WalletHomeSV_TotalView_TAG", "loadImgToBackground", new WalletRunnable() {
            @Override
            public void run() {
                try {
                    Bitmap landBitmap = null;
                    Bitmap bitmap = null;
                    try {
                        bitmap = Glide.with(activity).asBitmap().load(imgUrl).submit(360, 480).get();
                        if(UiUtil.getScreenMode(activity, configuration) == 1) {
                            landBitmap = Glide.with(activity).asBitmap().load(landImgUrl).submit(360, 480).get();
                        }
                    }
                    catch(RuntimeException e) {
                        LogC.error("WalletHomeSV_TotalView_TAG", "loadImgToBackground Glide load img RuntimeException ", false);
                    }
                    catch(Exception e) {
                        LogC.error("WalletHomeSV_TotalView_TAG", "loadImgToBackground Glide load img Exception ", false);
                    }

                    LogC.info("WalletHomeSV_TotalView_TAG", new StringBuilder().append("loadImgToBackground bitmap == null? ").append(bitmap == null).toString(), false);
                    WalletTopContentContainsView.this.showBackground(activity, minorInfo, isShowWhiteRes, clickListener, bitmap, landBitmap);
                }
                catch(RuntimeException e) {
                    LogC.error("WalletHomeSV_TotalView_TAG", "loadImgToBackground RuntimeException ", false);
                }
                catch(Exception e) {
                    LogC.error("WalletHomeSV_TotalView_TAG", "loadImgToBackground Exception ", false);
                }
            }
        });
    }
}
