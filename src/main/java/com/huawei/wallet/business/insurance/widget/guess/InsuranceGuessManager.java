/*
 * Shows insurance recommendation cards three at a time, in a left, a right-top and a right-bottom
 * frame, and moves to a new batch when the change-batch control is tapped. attachView must run
 * before setServiceCards, because setServiceCards uses the change-batch layout that attachView
 * looks up. setServiceCards stores the full list and shows the first batch. Each later batch is
 * cut from unshownGuessCards, which is refilled from allGuessCards when fewer than three cards
 * remain. Each chosen item is bound to its frame by loading a background, two side images and a
 * click handler that opens the item's redirect URL.
 */
package com.huawei.wallet.business.insurance.widget.guess;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.customview.assembly.AssemblyItem;
import com.huawei.wallet.customview.assembly.FloatImageFrame;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.sortable.ViewManager;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class InsuranceGuessManager implements ViewManager
{
    private static final String LOG_TAG = InsuranceGuessManager.class.getSimpleName();
    /**
     * Number of frames filled per batch, and also the minimum list size that setServiceCards
     * accepts.
     */
    private static final int CARD_COUNT = 3;
    private final ServicecardClickManager clickManager;
    private View rootView = null;
    private LinearLayout changeBatchLayout;
    private FloatImageFrame leftFrame;
    private FloatImageFrame rightTopFrame;
    private FloatImageFrame rightBottomFrame;
    private AssemblyItem leftItem;
    private AssemblyItem rightTopItem;
    private AssemblyItem rightBottomItem;
    private Context context = null;
    /**
     * Every card passed to setServiceCards, kept so the unshown pool can be refilled from it.
     */
    private List<BaseServiceCardBean> allGuessCards = new ArrayList<>();
    /**
     * Pool the next batch is taken from, front first; cards are removed from it once shown.
     */
    private List<BaseServiceCardBean> unshownGuessCards = new ArrayList<>();
    /**
     * Set after pickAssemblyItems has run, even if that run found no full set of three positions.
     */
    private boolean dataReady = false;

    /**
     * Images load with the application context, while the click manager gets the context that was
     * passed in.
     */
    public InsuranceGuessManager(Context context){
        this.context = context.getApplicationContext();
        clickManager = new ServicecardClickManager(context);
    }

    @Override
    public void refresh(){
        loadAssemblyView(leftFrame, leftItem);
        loadAssemblyView(rightTopFrame, rightTopItem);
        loadAssemblyView(rightBottomFrame, rightBottomItem);
    }

    @Override
    public void onPause(){

    }

    @Override
    public void onResume(){

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){

    }

    @Override
    public void onVisibilityChanged(boolean isVisible){

    }

    @Override
    public void attachView(View view){
        rootView = view;
        changeBatchLayout = rootView.findViewById(R.id.ll_change_batch_layout);
        HwImageView imageView = rootView.findViewById(R.id.iv_change_batch_icon);
        if (BaseActionBarUtil.isDarkTheme(context)) {
            imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.insurance_icon_dark_theme_tint)));
        }
        leftFrame = rootView.findViewById(R.id.left_view);
        rightBottomFrame = rootView.findViewById(R.id.right_bottom_view);
        rightTopFrame = rootView.findViewById(R.id.right_top_view);
    }

    @Override
    public boolean isInitialized() {
        return dataReady;
    }

    @Override
    public void setServiceCards(List<BaseServiceCardBean> cards) {
        if (Util.isListEmpty(cards)) {
            LogInsurance.logDebug(LOG_TAG, "loadData, data is empty", false);
            return;
        }

        // Fewer than three cards cannot fill one batch, so nothing is stored or shown.
        if (cards.size() < CARD_COUNT) {
            LogInsurance.logWarning(LOG_TAG, "loadData, guessServiceCardList.size() = " + cards.size(), false);
            return;
        }

        // Integer division: three to five cards give exactly one full batch, so the change-batch
        // control is hidden; with six or more cards it is left as it is.
        if (cards.size() / CARD_COUNT == 1) {
            changeBatchLayout.setVisibility(View.GONE);
        }

        // Cards build up across calls, and the unshown pool is not reset here, so cards from a
        // later call only join the batches after the next refill.
        allGuessCards.addAll(cards);
        changeBatchLayout.setClickable(true);
        // Each tap shows the next batch and then reports the click to analytics.
        changeBatchLayout.setOnClickListener(v -> {
            changeCardData2();
            ViewClickInstrumentation.clickOnView(v);
        });
        changeCardData2();
    }

    /**
     * With seven cards, the first call shows cards 0-2 and taps show 3-5. Then only one card is
     * left, so the pool is refilled and 0-2 show again; a remainder under three is dropped at each
     * refill.
     */
    private void changeCardData2(){
        LogInsurance.logDebug(LOG_TAG, "changeCardData(), notShownServiceCardBeanList.size() = " + unshownGuessCards.size(), false);
        if (unshownGuessCards.size() < InsuranceGuessManager.CARD_COUNT) {
            reloadGuessCards();
        }

        // Copied because a subList view would become invalid once the backing list is changed by
        // removeAll. removeAll also drops every later entry equal to a chosen card.
        List<BaseServiceCardBean> serviceCardList = new ArrayList<>(unshownGuessCards.subList(0, InsuranceGuessManager.CARD_COUNT));
        pickAssemblyItems(serviceCardList);
        unshownGuessCards.removeAll(serviceCardList);
    }

    /**
     * Places cards by location: 0 is left, 1 is right-top and any other value is right-bottom, and
     * the first card for each position wins. Cards that are not AssemblyItem are skipped. With
     * locations 0, 0, 2 the right-top position stays empty, so the previously shown items remain.
     */
    private void pickAssemblyItems(List<BaseServiceCardBean> serviceCardList) {
        AssemblyItem leftCard = null;
        AssemblyItem rightTopCard = null;
        AssemblyItem rightBottomCard = null;

        for (BaseServiceCardBean serviceCard : serviceCardList){
            if (!(serviceCard instanceof AssemblyItem)) {
                continue;
            }

            AssemblyItem assemblyItem = (AssemblyItem) serviceCard;
            if (assemblyItem.getLocation() == 0) {
                if (leftCard == null) {
                    leftCard = assemblyItem;
                }
            } else if (assemblyItem.getLocation() == 1) {
                if (rightTopCard == null) {
                    rightTopCard = assemblyItem;
                }
            } else {
                if (rightBottomCard == null) {
                    rightBottomCard = assemblyItem;
                }
            }

            // the shown items are only replaced once all three positions are filled
            if (leftCard != null && rightTopCard != null && rightBottomCard != null) {
                leftItem = leftCard;
                rightTopItem = rightTopCard;
                rightBottomItem = rightBottomCard;
                break;
            }
        }

        // Frames are rebound even when no new set was found, and dataReady is set either way.
        loadAssemblyView(leftFrame, leftItem);
        loadAssemblyView(rightTopFrame, rightTopItem);
        loadAssemblyView(rightBottomFrame, rightBottomItem);

        dataReady = true;
    }

    /**
     * Replaces the pool with the full list, so leftover cards from the old pool are discarded
     * rather than kept at the front.
     */
    private void reloadGuessCards(){
        LogInsurance.logDebug(LOG_TAG, "reloadGuessServiceCardBeanList()", false);
        if (unshownGuessCards.size() > 0) {
            unshownGuessCards.clear();
        }
        unshownGuessCards.addAll(allGuessCards);
    }

    /**
     * The background always loads. Each side image loads only when its URL is non-empty; otherwise
     * that image view is not touched here.
     */
    private void loadAssemblyView(FloatImageFrame frame, AssemblyItem assemblyItem) {
        if (assemblyItem == null || frame == null){
            LogInsurance.logVerboseMessage(LOG_TAG, "loadAssemblyView is empty");
            return;
        }
        loadBackground(frame, assemblyItem);

        if (!TextUtils.isEmpty(assemblyItem.getLeftPicUrl())) {
            // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha; SIZE_ORIGINAL
            // decodes at the image's own size instead of the view's size.
            RequestOptions leftOption = new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // FIT_START pins the left image to the top-left, while FIT_END below pins the right
            // image to the bottom-right.
            frame.getLeftImageView().setScaleType(ImageView.ScaleType.FIT_START);
            WalletImageRequest request = new WalletImageRequest("InsuranceGuessManager_loadAssemblyView_left_imageView",
                context, frame.getLeftImageView()).setUrl(assemblyItem.getLeftPicUrl()).setRequestOptions(leftOption);
            WalletImageLoader.loadImage(request);
        }

        if (!TextUtils.isEmpty(assemblyItem.getRightPicUrl())) {
            RequestOptions rightOption = new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            frame.getRightBottomView().setScaleType(ImageView.ScaleType.FIT_END);
            WalletImageRequest request = new WalletImageRequest("InsuranceGuessManager_loadAssemblyView_right_imageView",
                context, frame.getRightBottomView()).setUrl(assemblyItem.getRightPicUrl()).setRequestOptions(rightOption);
            WalletImageLoader.loadImage(request);
        }

        // The listener captures this item, so each rebind replaces the frame's handler with one
        // for the newly shown card.
        frame.setOnClickListener(view -> onItemClicked(assemblyItem, view));
    }

    // use Color.parseColor to parse the color string to int; falls back to transparent on error
    private void loadBackground(FloatImageFrame frame, AssemblyItem model) {
        int color = 0;
        try {
            if (!TextUtils.isEmpty(model.getBackgroundColor())) {
                color = Color.parseColor(model.getBackgroundColor());
            }
        } catch (IllegalArgumentException e) {
            LogInsurance.logMessage(LOG_TAG, "parse background color error");
        }
        // The same colour drawable serves as placeholder, error and fallback image, so a missing
        // URL or a failed load leaves the frame showing the plain background colour.
        Drawable error = new ColorDrawable(color);
        RequestOptions bgOption = RequestOptions.errorOf(error).placeholder(error).fallback(error);
        WalletImageRequest request = new WalletImageRequest("InsuranceGuessManager_loadBackground_bgImageView", context,
                frame.getBgImageView()).setUrl(model.getBackgroundUrl()).setRequestOptions(bgOption);
        WalletImageLoader.loadImage(request);
    }

    @HAInstrumented
    private void onItemClicked(AssemblyItem item, View view){
        // Repeat taps under the shared key are ignored but still reported; every return path
        // reports the click exactly once.
        if (WalletDoubleClickUtil.isRepeatStringClick("insuranceDoubleClick")) {
            LogInsurance.logVerboseMessage(LOG_TAG, "double click and return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!TextUtils.isEmpty(item.getRedirectUrl())) {
            // Redirects starting with "#h5/" go through the titled service-card path and all
            // others go through the sub-redirect path; both ask for a back arrow first. An empty
            // URL only reports the click.
            if (item.getRedirectUrl().startsWith("#h5/")) {
                item.setShowBackArrow(true);
                clickManager.clickServicecardItemWithTitle(item);
            } else {
                item.setShowBackArrow(true);
                clickManager.clickSubRedirectUrl(item);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
