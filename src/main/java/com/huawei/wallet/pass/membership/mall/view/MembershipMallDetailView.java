/*
 * An expandable membership card panel with a service card list, a "my gift cards" button and
 * count, and a payment code button; taps open gift card, web view or payment screens. The
 * constructor inflates the layout, binds views in initView, then wires listeners in initListeners,
 * which must come second because every listener attaches to a field initView sets. Callers later
 * push data through setServiceCardGroupData and setTvGiftCarsSize. The latter stores giftCardSize,
 * which the payment code click reads to pick its target, and enables or dims that button. Service
 * card clicks go to presenter when set, else to detailPresenter.
 */
package com.huawei.wallet.pass.membership.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.mainsubtitlesgroup.MainSubTitleGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.giftcard.view.GiftCardMainActivity;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.util.MembershipCommonUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;
import java.util.Locale;

public class MembershipMallDetailView extends FrameLayout {
    public static final String TAG = "MembershipMallDetailView";

    public ImageView myGiftCardsView;

    public ImageView paymentCodeView;

    /**
     * Null when the view is built through the constructor that takes the older detailPresenter
     * type.
     */
    public FeaturedProductsContract.MembershipCardDetailPresenter presenter;
    /** The older membership detail screen's presenter; it reports service card clicks. */
    public com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract.MembershipCardDetailPresenter
        detailPresenter;

    public Activity activity;

    /**
     * Stays 0 until setTvGiftCarsSize runs, so an early payment code click takes the "buy" path.
     */
    public int giftCardSize;

    public CardViewBean cardViewBean;

    public MainSubTitleGroupView serviceCardGroupView;

    public TextView myGiftCardsText;

    /**
     * Inflates nothing and wires no listeners, so every view field stays null here;
     * setServiceCardGroupData tolerates that, but setWalmartSwipeIsCanClick needs paymentCodeView.
     */
    public MembershipMallDetailView(@NonNull final Context paramContext) {
        super(paramContext);
    }

    /**
     * Passes a null presenter so the service card click handler falls through to detailPresenter.
     * Assigning detailPresenter after the delegated constructor has attached listeners works
     * because the handler reads the field only at click time.
     */
    public MembershipMallDetailView(final Activity paramActivity, final CardViewBean paramCardViewBean,
        final com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract.MembershipCardDetailPresenter
            paramDetailPresenter) {
        this(paramActivity, paramCardViewBean, (FeaturedProductsContract.MembershipCardDetailPresenter) null);
        this.detailPresenter = paramDetailPresenter;
    }

    public MembershipMallDetailView(final Activity paramActivity, final CardViewBean paramCardViewBean,
        final FeaturedProductsContract.MembershipCardDetailPresenter paramCardDetailPresenter) {
        super(paramActivity);
        this.activity = paramActivity;
        this.cardViewBean = paramCardViewBean;
        this.presenter = paramCardDetailPresenter;
        // Passing this as the root attaches the inflated layout as this view's child, so
        // findViewById in initView searches that layout.
        final View localView = LayoutInflater.from(paramActivity).inflate(
            R.layout.membership_mall_expanstion_view, this);
        initView(localView);
        initListeners();
    }

    public final void initView(final View paramView) {
        final View detailContent = paramView.findViewById(R.id.lin_detail_content_btn);
        // Applies the current padding to the button row before the child views are bound.
        UiUtil.applyCurrentPadding(detailContent);
        this.serviceCardGroupView = paramView.findViewById(R.id.view_my_gift_cards);
        this.paymentCodeView = paramView.findViewById(R.id.iv_payment_code);
        this.myGiftCardsView = paramView.findViewById(R.id.iv_my_gift_cards);
        this.myGiftCardsText = paramView.findViewById(R.id.tv_my_gift_cards);
        // The payment code stays dimmed until a usable gift card is known
        this.paymentCodeView.setEnabled(false);
        this.paymentCodeView.setAlpha(0.3f);
    }

    /**
     * Passes each bean together with its index to isNormalCard and stops at the first match. An
     * empty list returns false, and a null list throws a NullPointerException at size().
     */
    public final boolean hasNormalCard(final List<GiftCardDetailFunBean> paramList) {
        for (int i = 0; i < paramList.size(); ++i) {
            GiftCardDetailFunBean bean = paramList.get(i);
            if (MembershipCommonUtils.isNormalCard(i, bean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * paramString is the "show_type" extra; this class sends "buy" from the more button and the
     * payment code, and "mine" from the my gift cards button. cardViewBean must be non-null here.
     */
    public final void jumpToGiftCardActivity(final String paramString) {
        final Intent localIntent = new Intent(this.activity, GiftCardMainActivity.class);
        localIntent.putExtra("show_type", paramString);
        localIntent.putExtra("cardBusinessType", this.cardViewBean.getCardBusinessType());
        SafeStartActivityUtil.startActivityPlain(this.activity, localIntent);
    }

    public final void initListeners() {
        this.serviceCardGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseServiceCardBean paramBaseServiceCardBean) {
                // The repeat check is keyed by the constant TAG rather than by the item, so all
                // service card items share one 1000 ms throttle window.
                if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 1000L)) {
                    LogC.infoWithFlag(TAG, "double click return", false);
                    return;
                }
                MainSubTitleBean mainSubTitleBean = null;
                if (paramBaseServiceCardBean instanceof MainSubTitleBean) {
                    mainSubTitleBean = (MainSubTitleBean) paramBaseServiceCardBean;
                }
                // Items that are not a MainSubTitleBean are dropped with no presenter call,
                // analytics or navigation.
                if (mainSubTitleBean == null) {
                    return;
                }
                // If neither presenter is set, the click is still reported to analytics and still
                // opens the web view.
                if (MembershipMallDetailView.this.presenter != null) {
                    MembershipMallDetailView.this.presenter.onServiceCardClick(mainSubTitleBean);
                } else if (MembershipMallDetailView.this.detailPresenter != null) {
                    MembershipMallDetailView.this.detailPresenter.reportServiceCard(mainSubTitleBean);
                }
                MembershipHiAnalyticsUtil.reportMembershipClick("hwpass.huawei.smkt.pass.walmart");
                MembershipJumpUtils.jumpToMembershipCardsAddWebView(MembershipMallDetailView.this.activity, mainSubTitleBean);
            }
        });
        this.serviceCardGroupView.setMoreViewListener(new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View paramView) {
                // Keyed by the view id, so each button keeps its own 1000 ms window. clickOnView
                // is called on both the early return and the normal path, so every click reaches
                // the analytics instrumentation.
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(paramView.getId(), 1000L)) {
                    LogC.infoWithFlag(TAG, "double click return", false);
                    ViewClickInstrumentation.clickOnView(paramView);
                    return;
                }
                MembershipHiAnalyticsUtil.reportMembershipClick("hwpass.huawei.smkt.pass.walmart");
                MembershipHiAnalyticsUtil.reportMembershipBtnClickInfo("hwpass.huawei.smkt.pass.walmart", "btn_walmart_detail_more", activity.getResources().getString(R.string.more));
                // The more link on the service card group opens the gift card screen in its buying
                // mode.
                jumpToGiftCardActivity("buy");
                ViewClickInstrumentation.clickOnView(paramView);
            }
        });
        this.myGiftCardsView.setOnClickListener(new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View paramView) {
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(paramView.getId(), 1000L)) {
                    LogC.infoWithFlag(TAG, "double click return", false);
                    ViewClickInstrumentation.clickOnView(paramView);
                    return;
                }
                MembershipHiAnalyticsUtil.reportMembershipClick("hwpass.huawei.smkt.pass.walmart");
                MembershipHiAnalyticsUtil.reportMembershipBtnClickInfo("hwpass.huawei.smkt.pass.walmart", "btn_walmart_detail_my_gift", activity.getResources().getString(R.string.ps_member_gift_card_for_mine));
                // Opens the gift card screen listing the user's own cards.
                jumpToGiftCardActivity("mine");
                ViewClickInstrumentation.clickOnView(paramView);
            }
        });
        this.paymentCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View paramView) {
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(paramView.getId(), 1000L)) {
                    LogC.infoWithFlag(TAG, "double click return", false);
                    ViewClickInstrumentation.clickOnView(paramView);
                    return;
                }
                MembershipHiAnalyticsUtil.reportMembershipClick("hwpass.huawei.smkt.pass.walmart");
                MembershipHiAnalyticsUtil
                        .reportMembershipBtnClickInfo("hwpass.huawei.smkt.pass.walmart", "btn_walmart_detail_payment", MembershipMallDetailView.this.activity.getResources().getString(R.string.ps_membership_payment_code));
                // Without gift cards the user is sent to buy one; otherwise the payment code is shown
                if (MembershipMallDetailView.this.giftCardSize == 0) {
                    LogC.infoWithFlag(TAG, "onClick jumpToGiftCardView", false);
                    jumpToGiftCardActivity("buy");
                } else if (MembershipMallDetailView.this.giftCardSize > 0) {
                    if (!CommonUtil.isDeviceUnsupported() && !CommonUtil.isNonPay()) {
                        LogC.infoWithFlag(TAG,
                                "current device is not support pay, membership card detail page jump to MembershiCardPaymentCodeActivity",
                                false);
                        // The non-pay payment code screen is opened with empty strings and 0 for
                        // its four arguments.
                        MembershipJumpUtils.jumpToNonpayPaymentCodeActivity(MembershipMallDetailView.this.activity, "", "", "",
                                0);
                    } else {
                        LogC.infoWithFlag(TAG,
                                "current device is support pay, membership card detail page jump to SwipeActivity",
                                false);
                        // The swipe screen receives the fixed card type key "card_supermktMember".
                        MembershipJumpUtils.jumpToSwipeActivity(MembershipMallDetailView.this.activity,
                                "card_supermktMember", "");
                    }
                } else {
                    LogC.infoWithFlag(TAG, "onClick giftNumber is less than 0", false);
                }
                ViewClickInstrumentation.clickOnView(paramView);
            }
        });
    }

    /**
     * Does nothing when the group view was never bound, as with the Context-only constructor.
     */
    public void setServiceCardGroupData(final List<BaseServiceCardBean> paramList) {
        if (this.serviceCardGroupView != null) {
            this.serviceCardGroupView.setServiceCardGroupData(paramList);
        }
    }

    /**
     * Updates the count text and the payment code state from one list. Example: three cards with
     * no normal card show a count of 3 and leave the button dimmed at 0.3; two cards with a normal
     * card at index 1 enable it at full opacity. A null list throws before anything changes.
     */
    public void setTvGiftCarsSize(final List<GiftCardDetailFunBean> paramList) {
        LogC.info(TAG, "setTvGiftCarsSize number is::" + paramList.size());
        this.giftCardSize = paramList.size();
        if (this.myGiftCardsText != null) {
            // Locale.ENGLISH fixes the formatting of the count, whatever the device locale.
            this.myGiftCardsText.setText(String.format(Locale.ENGLISH, this.activity.getResources().getString(R.string.ps_member_gift_size), this.giftCardSize));
        }
        if (this.paymentCodeView == null) {
            LogC.info(TAG, "setTvGiftCarsSize ivSwipe is null ");
            return;
        }
        boolean existNormalCard = hasNormalCard(paramList);
        // existNormalCard already implies a non-empty list, so the button is enabled exactly when
        // some card passes isNormalCard.
        boolean isCanClick = this.giftCardSize > 0 && existNormalCard;
        LogC.info(TAG, "setTvGiftCarsSize existNormalCard=" + existNormalCard + ", isCanClick=" + isCanClick);
        setWalmartSwipeIsCanClick(isCanClick);
    }

    /**
     * The disabled state repeats initView's initial setup of disabled at 0.3 alpha.
     * paymentCodeView must be non-null; setTvGiftCarsSize checks this before calling.
     */
    public void setWalmartSwipeIsCanClick(final boolean paramBoolean) {
        if (paramBoolean) {
            this.paymentCodeView.setEnabled(true);
            this.paymentCodeView.setAlpha(1.0f);
        } else {
            this.paymentCodeView.setEnabled(false);
            this.paymentCodeView.setAlpha(0.3f);
        }
    }
}
