/*
 * Lock panel shown over a card image. It inflates rent_card_locked_view, wraps the given
 * CardAnimImageView in an HwShadowEngineView with shadows off, and adds that wrapper to the
 * container. The TA record found by the card's AID decides the rest: refreshCardInfo hides the
 * panel unless the record exists and reports locked, and otherwise picks the tip and button texts
 * by status code. Clicks send statuses 0x20 to 0x23 to transportation card manager calls, while
 * onButtonClick sends any other status to a swipe activity with rent entrust extras.
 */
package com.huawei.wallet.ui.carddisplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.BlurBitmapUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class RentCardLockedView extends LinearLayout {
    public static final String TAG = "RentCardLockedView";

    public static final String ENTRUST_TYPE_RENT = "4";

    public static final int CARD_TYPE_TRANSPORT = 3;

    public static final String EXTRA_LOGIC_CARD_NO = "logicCardNo";

    public static final String EXTRA_ENTRUST_TYPE = "entrustType";

    public static final String EXTRA_CARD_TYPE = "cardType";

    /**
     * Blur radius given to BlurBitmapUtil in blurBackground.
     */
    public static final int BLUR_RADIUS = 15;

    public final Context mContext;

    public FrameLayout mContainer;

    public TextView mDescText;

    public Button mRechargeButton;

    public CardAnimImageView mCardImage;

    public UniCardInfo mCardInfo;

    public HwShadowEngineView mHwShadowEngineView;

    public Activity mActivity;

    public RelativeLayout mLockRe;

    public RentCardLockedView(Context context) {
        super(context);
        // Inflation attaches the layout to this view; initViews, called next, finds its children
        // by id within it.
        View.inflate(getContext(), R.layout.rent_card_locked_view, this);
        mContext = context;
        initViews();
    }

    public RentCardLockedView(Activity activity, CardAnimImageView cardAnimImageView, UniCardInfo card, boolean isSingle) {
        // Delegates to the one-argument constructor, so mContext is the activity's base context,
        // while mActivity keeps the activity itself for the transport card calls.
        this(activity.getBaseContext());

        mCardImage = cardAnimImageView;
        mActivity = activity;
        mHwShadowEngineView = new HwShadowEngineView(activity.getBaseContext());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mHwShadowEngineView.setLayoutParams(layoutParams);
        mHwShadowEngineView.setShouldShowShadow(false);
        // With a null card image the shadow view is added empty.
        if (mCardImage != null) {
            mHwShadowEngineView.addView(mCardImage);
        }
        // Index 0 makes the shadow view the container's first child.
        mContainer.addView(mHwShadowEngineView, 0);

        // Runs after initViews because it writes to mLockRe, mDescText and mRechargeButton.
        refreshCardInfo(card);
        // Posted so the blur runs later on the UI thread instead of inside the constructor; only
        // this constructor schedules it, and it is the one that sets mHwShadowEngineView.
        mLockRe.post(this::blurBackground);
        LogC.info(TAG, "RentCardLockedView create");
    }

    /**
     * Maps status 0x20 to enableSuspendedCard, 0x21 to activateCard, 0x22 to reactivateCard and
     * 0x23 to handleUnfinishedOrder, each given this tag, the card's bank issuer id and the
     * activity; any other status does nothing.
     */
    public final void routeByCardStatus(TACardInfo taCardInfo) {
        switch (taCardInfo.getCardStatus()) {
            case 0x20:
                Router.getTransportationCardManager(mContext).enableSuspendedCard(TAG, mCardInfo.getBankIssuerID(), mActivity);
                break;
            case 0x21:
                Router.getTransportationCardManager(mContext).activateCard(TAG, mCardInfo.getBankIssuerID(), mActivity);
                break;
            case 0x22:
                Router.getTransportationCardManager(mContext).reactivateCard(TAG, mCardInfo.getBankIssuerID(), mActivity);
                break;
            case 0x23:
                Router.getTransportationCardManager(mContext).handleUnfinishedOrder(TAG, mCardInfo.getBankIssuerID(), mActivity);
                break;
            default:
                break;
        }
    }

    /**
     * The recharge/entrust button of the lock panel: routes by the card's current TA status.
     */
    public void onRechargeEntrustClick() {
        TACardInfo taCardInfo =
                WalletTaManager.getOrInitInstance(mContext.getApplicationContext()).getCardByAid(mCardInfo.getAid());
        // No TA record for the AID means the click does nothing.
        if (taCardInfo != null) {
            routeByCardStatus(taCardInfo);
        }
    }

    /**
     * Can be called again with a new card: it replaces mCardInfo, updates the image description
     * and recomputes the panel's texts and visibility.
     */
    public final void refreshCardInfo(UniCardInfo card) {
        mCardInfo = card;
        if (mCardImage != null) {
            mCardImage.setContentDescription(mCardInfo.getDescription());
        }
        TACardInfo taCardInfo =
                WalletTaManager.getOrInitInstance(mContext.getApplicationContext()).getCardByAid(mCardInfo.getAid());
        // A missing record or an unlocked card hides the panel and leaves its texts as they were.
        if (taCardInfo == null || !taCardInfo.isCardLocked()) {
            mLockRe.setVisibility(GONE);
            return;
        }

        switch (taCardInfo.getCardStatus()) {
            case 0x20:
                mDescText.setText(ResourceUtil.getString17("transportation_suspend_tips"));
                mRechargeButton.setText(ResourceUtil.getString17("transportation_enable_service"));
                break;
            case 0x21:
            // 0x21 and 0x22 share texts here, though routeByCardStatus sends them to different
            // calls.
            case 0x22:
                mDescText.setText(R.string.transportation_swipe_error_tips);
                mRechargeButton.setText(R.string.wb_activate);

                break;
            case 0x23:
                mDescText.setText(ResourceUtil.getString17("transportation_repayment_order_exist"));
                mRechargeButton.setText(R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
                break;
            // Any other locked status keeps the previous texts but still shows the panel.
            default:
                break;
        }

        mLockRe.setVisibility(VISIBLE);
        // Moves the panel above its siblings in its parent so it covers them.
        mLockRe.bringToFront();

    }

    public final void initViews() {
        mContainer = findViewById(R.id.mContainer);
        mLockRe = (RelativeLayout) findViewById(R.id.lock_contian);
        mLockRe = findViewById(R.id.lock_contian);
        mDescText = findViewById(R.id.rent_card_locked_view_desc);
        mRechargeButton = findViewById(R.id.recharge_entrust_btn);
    }

    // Statuses handled by the transportation card flow instead of the entrust page
    public final boolean isTransportStatus(int cardStatus) {
        return cardStatus == 0x20 || cardStatus == 0x23 || cardStatus == 0x22 || cardStatus == 0x21;
    }

    public void onButtonClick() {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(mContext).getCardByAid(mCardInfo.getAid());
        // No TA record for the card means the click does nothing.
        if (taCardInfo == null) {
            return;
        }
        LogC.info(TAG, "onclickBtn, ta cardStatus:" + taCardInfo.getCardStatus());
        // The four transport statuses go through routeByCardStatus; every other status falls
        // through to the swipe page below.
        if (isTransportStatus(taCardInfo.getCardStatus())) {
            routeByCardStatus(taCardInfo);
            return;
        }

        SafeIntent intent = new SafeIntent(new Intent());
        // SwipeCardProcessUtil sets the target class with code 16; the extras then flag the start
        // as coming from a swipe and carry the logic card number, entrust type "4" and card type
        // 3.
        SwipeCardProcessUtil.setSwipeClassName(mContext, intent, 16);
        intent.putExtra("isFromSwipe", true);
        intent.putExtra(EXTRA_LOGIC_CARD_NO, taCardInfo.getLogicCardNo());
        intent.putExtra(EXTRA_ENTRUST_TYPE, ENTRUST_TYPE_RENT);
        intent.putExtra(EXTRA_CARD_TYPE, CARD_TYPE_TRANSPORT);
        SafeStartActivityUtil.startContextActivity(mContext, intent);
    }

    public final void blurBackground() {
        // Builds the blur helper with a fixed 3 and BLUR_RADIUS, then blurs using the shadow view
        // as source and the lock panel as target.
        BlurBitmapUtil blurBitmapUtil = new BlurBitmapUtil(mContext, 3, BLUR_RADIUS);
        blurBitmapUtil.setViewBlur(mHwShadowEngineView, mLockRe);
    }

}
