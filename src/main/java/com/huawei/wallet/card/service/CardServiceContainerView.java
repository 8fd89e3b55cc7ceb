/*
 * RelativeLayout that wraps a card view in a shadow container and places a rounded strip and a
 * shared card-service component view below the card. The four-argument constructor chains to the
 * one-argument one, which inflates the layout and caches layout params and sizes. It then puts the
 * card inside the shadow view, and onLayout later offsets the strip and the component from the
 * card's measured height. The mIsShowComponent flag decides what getCardServiceHeight reports;
 * addCardService and showCardService set it, and hideCardService and hideIconList clear it. A
 * remote car-control menu is added only through createCarCtrMenuView, and only when the card's
 * pass data passes the function-bit check.
 */
package com.huawei.wallet.card.service;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCommonCardComponentView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.medicare.display.MedicareCardView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.CardAnimImageView;
import com.huawei.wallet.ui.carddisplay.HwShadowEngineView;

public class CardServiceContainerView extends RelativeLayout {
    /**
     * class name
     */
    public static final String TAG = "CardServiceContainerView";

    private View mCardView;

    private HwShadowEngineView mHwShadowEngineView;

    private SwipeCommonCardComponentView mComponentView;

    private RemoteCarCtrMenuView mRemoteCarCtrMenuView;

    private LinearLayout mCardServiceLayout;

    /**
     * Set only by the four-argument constructor. createCarCtrMenuView returns early while this is
     * null, so an instance built with the one-argument constructor alone never gets a menu.
     */
    private Context mContext;

    private UniCardInfo mUniCardInfo;

    /**
     * Cached params of the strip, changed in onLayout and reapplied there.
     */
    private RelativeLayout.LayoutParams mParams;

    private int mRoundCornerHeight;

    /**
     * The height getCardServiceHeight reports while the component is marked as shown.
     */
    private final int mComponentHeight;

    private RelativeLayout.LayoutParams mComponentViewLayoutParams;

    /**
     * Records whether the component counts as shown; it drives getCardServiceHeight and nothing
     * else.
     */
    private boolean mIsShowComponent;

    /**
     * constructor
     *
     * @param context context
     */
    public CardServiceContainerView(Context context) {
        super(context);
        inflate(getContext(), R.layout.card_service_container, this);
        mCardServiceLayout = (LinearLayout) findViewById(R.id.card_service_layout);
        mComponentView = (SwipeCommonCardComponentView) findViewById(R.id.card_service_component);
        mRoundCornerHeight = getContext().getResources().getDimensionPixelSize(
            R.dimen.common_margin_30dp);
        mComponentHeight = getContext().getResources().getDimensionPixelSize(R.dimen.card_result_126dp);
        mParams = (RelativeLayout.LayoutParams) mCardServiceLayout.getLayoutParams();
        mComponentViewLayoutParams = (RelativeLayout.LayoutParams) mComponentView.getLayoutParams();
    }

    /**
     * constructor
     *
     * @param context   context
     * @param cardView  cardView
     * @param info      info
     * @param noShadow  noShadow
     */
    public CardServiceContainerView(Context context, View cardView, UniCardInfo info, boolean noShadow) {
        // Runs the inflating constructor first, so the layout, cached params and sizes exist
        // before the shadow view is added.
        this(context);
        mCardView = cardView;
        mContext = context;
        mUniCardInfo = info;
        mHwShadowEngineView = new HwShadowEngineView(context);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mHwShadowEngineView.setLayoutParams(rl);

        // The shadow is turned off when noShadow is true or rightType matches the card group;
        // otherwise it is on.
        if (rightType(info) || noShadow) {
            mHwShadowEngineView.setShouldShowShadow(false);
        } else {
            mHwShadowEngineView.setShouldShowShadow(true);
        }
        // With a null card the shadow view is added empty, and onLayout then skips repositioning.
        if (mCardView != null) {
            mHwShadowEngineView.addView(mCardView);
        }
        addView(mHwShadowEngineView);
    }


    /**
     * The menu's top margin is the carctr_card_margin_top dimension plus menuTopHeight. The menu
     * is added as a child of this container and is given the car container and the pass data.
     */
    private void initRemoteCarCtrMenuView(int menuWidth, int menuTopHeight, CardLayout carContainer,
        PassDataInfo passDataInfo) {
        mRemoteCarCtrMenuView = new RemoteCarCtrMenuView(mContext);
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(menuWidth,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.topMargin = mContext.getResources().getDimensionPixelOffset(
            R.dimen.carctr_card_margin_top) + menuTopHeight;
        mRemoteCarCtrMenuView.setLayoutParams(linearLayout);
        addView(mRemoteCarCtrMenuView, linearLayout);
        mRemoteCarCtrMenuView.setCarContainer(carContainer);
        mRemoteCarCtrMenuView.setPassDataInfo(passDataInfo);
    }

    /**
     * True for card groups 4, 6, 2 and 43, and false when info is null.
     */
    private boolean rightType(UniCardInfo info) {
        return info != null && (4 == info.getCardGroup() || 6 == info.getCardGroup()
            || 2 == info.getCardGroup() || 43 == info.getCardGroup());
    }

    /**
     * A null listener leaves the state unchanged. Otherwise the component is marked as shown, and
     * the component view is handed to the listener, which decides where to place it.
     */
    public void addCardService(CardServiceShowListener showListener) {
        if (showListener == null) {
            return;
        }
        mIsShowComponent = true;
        showListener.addCardServiceShow(mComponentView);
    }

    /**
     * create CarCtrMenuView
     *
     * @param menuWidth    width
     * @param menuTopHeight top
     * @param carContainer carcard
     */
    public void createCarCtrMenuView(int menuWidth, int menuTopHeight, CardLayout carContainer) {
        if (mContext == null || mUniCardInfo == null) {
            return;
        }

        // Looks up pass data using the pass type derived from the card's AID and the bank product
        // id. The menu is created only when isFunctionBit16Info accepts the result.
        PassDataInfo info = WhiteCardUtils.queryPassDataInfo(
            CarKeyUtil.getPassTypeByAid(mUniCardInfo.getAid()), mUniCardInfo.getBankProductID());
        if (!CarKeyUtil.isFunctionBit16Info(info)) {
            return;
        }

        initRemoteCarCtrMenuView(menuWidth, menuTopHeight, carContainer, info);
    }

    /**
     * Returns the card view only when it is a CardAnimImageView, and null otherwise.
     */
    public View getAnimImgView() {
        return mCardView instanceof CardAnimImageView
            ? (CardAnimImageView) mCardView
            : null;
    }

    /**
     * get cardbottom view
     *
     * @return cardbottom view
     */
    public View getCardBottomView() {
        return mCardServiceLayout;
    }

    /**
     * get card service view
     *
     * @return card service view
     */
    public View getCardComponentView() {
        return mComponentView;
    }

    /**
     * get bottom view
     *
     * @return bottom view
     */
    public int getCardServiceHeight() {
        // Returns mComponentHeight while the flag is set and 0 otherwise, without measuring any
        // view.
        LogC.debug(TAG, "getCardServiceHeight mIsShowComponent = " + mIsShowComponent, false);
        return (mIsShowComponent) ? mComponentHeight : 0;
    }

    /**
     * get component
     *
     * @return component
     */
    public SwipeCommonCardComponentView getCardServiceShowView() {
        return mComponentView;
    }

    public HwShadowEngineView getHwShadowEngineView() {
        return mHwShadowEngineView;
    }

    /**
     * get medicare card view
     *
     * @return medi cald view
     */
    public MedicareCardView getMedicareCardView() {
        if (mCardView instanceof MedicareCardView) {
            return (MedicareCardView) mCardView;
        }
        return null;
    }

    /**
     * hide car control menu view
     */
    public void hideCarCtrMenu() {
        if (mRemoteCarCtrMenuView != null) {
            mRemoteCarCtrMenuView.hide();
        }
    }

    /**
     * Clears the flag, hides both the strip and the component, and makes the strip's background
     * transparent.
     */
    public void hideCardService() {
        mIsShowComponent = false;
        mCardServiceLayout.setVisibility(View.GONE);
        mComponentView.setVisibility(View.GONE);
        mCardServiceLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * hiden icon list
     */
    public void hideIconList() {
        // The flag is cleared before any check, so getCardServiceHeight reports 0 even when this
        // method returns early.
        mIsShowComponent = false;
        if (mComponentView != null && mCardServiceLayout != null) {
            mCardServiceLayout.setVisibility(View.GONE);
            LogC.info(TAG, "card service container view hideIconList");

            if (mComponentView.findViewById(R.id.card_service_rl) != null) {
                mComponentView.findViewById(R.id.card_service_rl).setVisibility(View.GONE);
            }

            // Replaces the banner's params with LinearLayout params copied from the old ones, with
            // all margins set to zero. If the banner or its params are missing, the method returns
            // before resetting the strip background.
            RelativeLayout banner = mComponentView.findViewById(R.id.banner_layout);
            if (banner != null && banner.getLayoutParams() != null) {
                LinearLayout.LayoutParams commonSingleViewParams
                    = new LinearLayout.LayoutParams(banner.getLayoutParams());
                commonSingleViewParams.setMargins(0, 0, 0, 0);
                banner.setLayoutParams(commonSingleViewParams);
                mComponentView.setLineViewInVisible();
            } else {
                LogC.info(TAG, "bannerLayout or getLayoutParams is null");
                return;
            }

            mCardServiceLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            LogC.info(TAG, "mComponentView or mCardServiceLayout is null");
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the bounds changed and mCardView is set. The rounded
        // strip overlaps the card's bottom edge. For example, with a 600px card and a 90px corner
        // height, the strip gets topMargin 510 and height 90.
        if (changed && mCardView != null) {
            mParams.topMargin = mCardView.getMeasuredHeight() - mRoundCornerHeight;
            mParams.height = mRoundCornerHeight;
            mCardServiceLayout.setLayoutParams(mParams);
            // The component starts at the card's bottom edge. For any card group other than 2,
            // nfc_card_margin_common is added; when mUniCardInfo is null, nothing is added. For
            // example, a 600px card gives a topMargin of 600 plus that margin.
            mComponentViewLayoutParams.topMargin = mCardView.getMeasuredHeight();
            if (mUniCardInfo != null && 2 != mUniCardInfo.getCardGroup()) {
                mComponentViewLayoutParams.topMargin += getResources().getDimensionPixelSize(
                    R.dimen.nfc_card_margin_common);
            }
            mComponentView.setLayoutParams(mComponentViewLayoutParams);
        }
    }

    /**
     * show car control menu view
     */
    public void showCarCtrMenu() {
        if (mRemoteCarCtrMenuView != null) {
            mRemoteCarCtrMenuView.show();
        }
    }

    /**
     * Marks the component as shown and makes it visible, but keeps the strip hidden.
     */
    public void showCardService() {
        mIsShowComponent = true;
        mCardServiceLayout.setVisibility(View.GONE);
        mComponentView.setVisibility(View.VISIBLE);
    }

    /**
     * set background
     */
    public void showCardServiceBg() {
        // Shows the strip with the wallet_text_light colour, together with the component. Unlike
        // showCardService, this leaves mIsShowComponent unchanged.
        mCardServiceLayout.setVisibility(View.VISIBLE);
        int bgColor = ContextCompat.getColor(getContext(), R.color.wallet_text_light);
        LogC.debug(TAG, "showCardServiceBg color = " + bgColor, false);
        mCardServiceLayout.setBackgroundColor(bgColor);

        mComponentView.setVisibility(View.VISIBLE);
    }

    /**
     * Callback that receives the component view from addCardService.
     */
    public interface CardServiceShowListener {
        void addCardServiceShow(ViewGroup viewGroup);
    }
}
