/*
 * Custom RelativeLayout that inflates the card-service layout and drives its parts: a recharge row
 * with a balance, an express-pickup row, an icon list, and a banner built from the first entry of
 * an icon list. The constructors inflate the layout and bind the fixed child views. Callers then
 * show either the recharge row or the express row, and each of these hides the other.
 * setAccessCard(true) must run before showIconList or setIconData if the alternate list is wanted.
 * Taps on the recharge button and the express row go through the shared onClick to a registered
 * ComponentClickListener. The banner is filled either at once or later, from a swipe animation
 * callback.
 */
package com.huawei.wallet.card.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.IconBannerSwipeAnimationListener;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.ui.swipe.view.CardServiceView;
import com.huawei.nfc.carrera.ui.swipe.view.IconListView;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡服务tips view
 */
public class CardServiceComponentView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "CardServiceComponentView";

    /**
     * The banner views are looked up in setBannerData and not in initView, so they stay null until
     * a non-empty icon list arrives.
     */
    private TextView bannerTitle;

    private TextView bannerSubTitle;

    private RoundedImageView bannerIcon;

    private RelativeLayout bannerLayout;

    private RelativeLayout mRlRootExpress;

    private RelativeLayout mRlRecharge;

    private HwButton mBtnRecharge;

    private HwTextView mTvExpressMessage;

    private HwTextView mTvBalance;

    private HwProgressBar mWaitProgress;

    private View mViewLine;

    /**
     * This list is used while isAccessCard is false. mNewListView is used otherwise, and it stays
     * null until setAccessCard(true) inflates the stub.
     */
    private IconListView mListView;

    private CardServiceView mNewListView;

    private LinearLayout mRlIconList;

    /**
     * 是否安全微卡
     */
    private boolean isAccessCard;

    /**
     * May be null; onClick checks it before each callback, and releaseListener clears it.
     */
    private ComponentClickListener listener;

    /**
     * Holds the alternate list view. A ViewStub can be inflated only once, because inflating
     * removes it from its parent, so setAccessCard(true) must run at most once per instance.
     */
    private ViewStub mNewListViewStub;

    /**
     * 组件点击回调接口
     */
    public interface ComponentClickListener {
        /**
         * 单击充值回调方法
         */
        void rechargeClick();

        /**
         * 单击快递回调方法
         */
        void expressClick();
    }

    /**
     * Maps a banner redirect value to the id of a MessageEvent that is posted on the default
     * EventBus when the banner is tapped. Only these two keys lead to a post, and their ids are
     * passed through unchanged.
     */
    private static final HashMap<String, Integer> subRedirectHashMap = new HashMap<String, Integer>() {
        {
            put("accesscard_improve_swipe_experience", 12004);
            put("accesscard_optimization_swipe", 12005);
        }
    };

    public CardServiceComponentView(Context context) {
        this(context, null);
    }

    public CardServiceComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initView, because initView looks up child views that
     * exist only after inflation.
     */
    public CardServiceComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.card_service_component, this);
        initView();
    }

    /**
     * APP刷卡二次优化，卡服务提示位区域图标+文字+描述信息能力位
     *
     * @param context            context
     * @param homePrimaryService homePrimaryService
     * @param iconList           iconList
     * @param isSupportsAnimate  isSupportsAnimate
     */
    public void setBannerData(final Context context, final String homePrimaryService,
        final List<CardIconBean> iconList, final boolean isSupportsAnimate) {
        // With animation support the banner is filled at once. Otherwise the fill waits for the
        // swipe list animation, unless no controller can be reached.
        if (isSupportsAnimate) {
            setBannerData(homePrimaryService, iconList);
            return;
        }

        // A controller can only come from a SwipeActivity context; any other context falls through
        // to the immediate fill below.
        SwipeListController controller = null;
        if (context instanceof SwipeActivity) {
            controller = ((SwipeActivity) context).getSwipeListController();
        }

        if (controller == null) {
            LogC.info(TAG, "setBannerData ,but controller is null");
            setBannerData(homePrimaryService, iconList);
            return;
        }

        // The fill is deferred until the listener's callback runs, and the callback's result
        // argument is ignored.
        controller.addAnimationListener(new IconBannerSwipeAnimationListener((result) -> {
            setBannerData(homePrimaryService, iconList);
        }));
    }

    /**
     * APP刷卡二次优化，卡服务提示位区域图标+文字+描述信息能力位
     *
     * @param homePrimaryService homePrimaryService
     * @param iconList           iconList
     */
    public void setBannerData(final String homePrimaryService, final List<CardIconBean> iconList) {
        // When ListUtils reports the list as empty, nothing changes: the banner keeps its earlier
        // visibility, and the banner fields may still be null.
        if (ListUtils.isEmpty(iconList)) {
            return;
        }
        bannerLayout = findViewById(R.id.banner_layout);
        bannerLayout.setVisibility(VISIBLE);
        bannerIcon = findViewById(R.id.banner_icon_iv);
        bannerTitle = findViewById(R.id.banner_title_tv);
        bannerSubTitle = findViewById(R.id.banner_sub_title_tv);
        // Only the first entry is displayed; the other entries in the list are ignored.
        final CardIconBean cardIconBean = iconList.get(0);
        // The image, title and subtitle are each applied only when their string is non-empty. A
        // missing title also skips the exposure report.
        if (!StringUtil.isEmpty(cardIconBean.getIconPicture(), true)) {
            WalletImageLoader.loadImage(
                new WalletImageRequest("showTransportMarketingData", getContext(), bannerIcon).setUrl(
                    cardIconBean.getIconPicture()));
        }
        if (!StringUtil.isEmpty(cardIconBean.getIconName(), true)) {
            LogC.info(TAG, "show title" + cardIconBean.getIconName());
            bannerTitle.setText(cardIconBean.getIconName());
            RecommendGoodsReportUtil.reportExposure(bannerLayout, iconList.get(0));
        }
        // The subtitle is the only part that gets hidden when it is empty, so an icon or title set
        // by an earlier call stays on screen.
        if (!StringUtil.isEmpty(cardIconBean.getIconSubTitle(), true)) {
            bannerSubTitle.setText(cardIconBean.getIconSubTitle());
            LogC.info(TAG, "show subtitle" + cardIconBean.getIconSubTitle());
            bannerSubTitle.setVisibility(VISIBLE);
        } else {
            bannerSubTitle.setVisibility(GONE);
        }
        // Without a redirect value the method returns before setting any click listener, so a
        // listener set by an earlier call is left in place.
        final String url = cardIconBean.getSubRedirectUrl();
        // banner 是否有跳转链接
        if (StringUtil.isEmpty(url, true)) {
            return;
        }
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Every exit path calls ViewClickInstrumentation.clickOnView, so the analytics
                // hook records the click even when the tap is ignored.
                if (getContext() == null) {
                    LogC.info(TAG, "getContext() is null");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // A repeated tap on the same view id, as judged by WalletDoubleClickUtil, is
                // dropped before any event or report.
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    LogC.warn(TAG, "discountLayout isDoubleClick", false);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // An event is posted only when homePrimaryService equals "key" and the URL is a
                // key of the map. For example, url "accesscard_optimization_swipe" posts
                // MessageEvent(12005) and then asks to dismiss the keyguard. Any other URL only
                // produces the click report.
                if (TextUtils.equals("key", homePrimaryService)) {
                    if (!TextUtils.isEmpty(url) && subRedirectHashMap.containsKey(url)) {
                        LogC.info(TAG, "onClick start");
                        Integer messageId = subRedirectHashMap.get(url);
                        if (messageId != null) {
                            MessageEvent messageEvent = new MessageEvent(messageId);
                            EventBus.getDefault().post(messageEvent);
                            SwipeResultUtil.requestDismissKeyguard(getContext());
                        }
                    }
                }
                // The click report is sent for every tap that is not a repeat, whether or not an
                // event was posted.
                RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", cardIconBean);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    private void hideRechargeBtn() {
        mBtnRecharge.setVisibility(View.GONE);
    }

    /**
     * Binds the recharge button and the express row to this view's onClick, and appends a
     * full-width colon to the balance label text.
     */
    private void initView() {
        mRlRecharge = findViewById(R.id.rl_root_recharge);
        mBtnRecharge = findViewById(R.id.btn_recharge);
        mWaitProgress = findViewById(R.id.swipe_balanceTv_progress);
        mTvBalance = findViewById(R.id.swipe_balanceTv);
        mBtnRecharge.setOnClickListener(this);

        mRlRootExpress = findViewById(R.id.rl_root_express);
        mTvExpressMessage = findViewById(R.id.tv_express_message);
        mRlRootExpress.setOnClickListener(this);

        mViewLine = findViewById(R.id.view_line);
        mListView = findViewById(R.id.icon_list_view);
        mRlIconList = findViewById(R.id.rl_icon_list);
        // Only the stub is kept here; the view inside it is looked up after setAccessCard inflates
        // it.
        mNewListViewStub = findViewById(R.id.icon_list_view_new_stub);

        TextView tvBalance = findViewById(R.id.tv_balance);
        tvBalance.setText(
            String.format(Locale.ENGLISH, "%s\uff1a", getResources().getString(R.string.nfc_bus_card_balance)));
    }

    /**
     * 隐藏元素
     */
    public void hideHeadComponent() {
        mRlRecharge.setVisibility(View.GONE);
        mRlRootExpress.setVisibility(View.GONE);
    }

    /**
     * 隐藏IconList
     */
    public void hideIconList() {
        // mNewListView is null unless setAccessCard(true) has run, which is why it is checked.
        mViewLine.setVisibility(View.GONE);
        mRlIconList.setVisibility(GONE);
        if (mNewListView != null) {
            mNewListView.setVisibility(GONE);
        }

        // When the list is gone and a row is still visible, the rows are given the bottom
        // background drawable.
        if (isShowExpress() || isShowRecharge()) {
            setComponentBackground(false);
        }
    }

    /**
     * is show express component
     *
     * @return boolean
     */
    public boolean isShowExpress() {
        return mRlRootExpress.getVisibility() == VISIBLE;
    }

    /**
     * is show recharge component
     *
     * @return boolean
     */
    public boolean isShowRecharge() {
        return mRlRecharge.getVisibility() == VISIBLE;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Shared handler for the recharge button and the express row. Any other view id that
        // reaches it only logs an error.
        int id = view.getId();

        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            LogC.debug(TAG, "onClick DoubleClick, return", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (id == R.id.rl_root_express) {
            if (listener != null) {
                listener.expressClick();
            }
        } else if (id == R.id.btn_recharge) {
            if (listener != null) {
                listener.rechargeClick();
            }
        } else {
            LogC.error(TAG, "onClick error");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * release listener
     */
    public void releaseListener() {
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 设置是否是安全微卡
     *
     * @param isAccessCard boolean
     */
    public void setAccessCard(boolean isAccessCard) {
        // Must run before showIconList and setIconData whenever isAccessCard is true, because both
        // of them use mNewListView, which is assigned only here.
        this.isAccessCard = isAccessCard;
        if (isAccessCard) {
            mNewListViewStub.inflate();
            mNewListView = findViewById(R.id.icon_list_view_new);
        }
    }

    /**
     * set component background
     *
     * @param isDarkMode boolean
     */
    public void setComponentBackground(boolean isDarkMode) {
        // Only the false case changes anything; passing true leaves the current backgrounds as
        // they are.
        if (!isDarkMode) {
            mRlRecharge.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_service_bottom_bg));
            mRlRootExpress.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_service_bottom_bg));
        }
    }

    /**
     * set icon data
     *
     * @param cardId         cardId
     * @param spName         spName
     * @param cardNumber     cardNumber
     * @param isOnline       isOnline
     * @param cardIconList   cardIconList
     * @param ppsAdMap       ppsAdMap
     * @param isSupportRetry isSupportRetry
     */
    public void setIconData(final String cardId, final String spName, final String cardNumber, final boolean isOnline,
        final List<CardIconBean> cardIconList, Map<String, List<INativeAd>> ppsAdMap, final boolean isSupportRetry) {
        // Sends the data to whichever list setAccessCard selected; the access-card path relies on
        // mNewListView having been created.
        if (isAccessCard) {
            mNewListView.setIconData(cardId, spName, cardNumber, isOnline, cardIconList, ppsAdMap, isSupportRetry);
        } else {
            mListView.setIconData(cardId, spName, cardNumber, isOnline, cardIconList, ppsAdMap, isSupportRetry);
        }
    }

    /**
     * componentClickListener
     *
     * @param listener listener
     */
    public void setListener(ComponentClickListener listener) {
        this.listener = listener;
    }

    /**
     * show express component
     *
     * @param messNum messNum
     */
    public void showExpress(String messNum) {
        // The recharge row is always hidden first, so showExpress and showRecharge never leave
        // both rows visible.
        mRlRecharge.setVisibility(GONE);
        // 如果没有未领取快递，则保持原有不显示状态
        if (TextUtils.isEmpty(messNum) || TextUtils.equals(messNum, "0")) {
            mTvExpressMessage.setVisibility(View.GONE);
            mRlRootExpress.setVisibility(GONE);
            LogC.debug(TAG, "showExpress, message is empty or 0", false);
            return;
        }
        try {
            int bRestMessage = Integer.parseInt(messNum);
            mRlRootExpress.setVisibility(VISIBLE);
            mTvExpressMessage.setVisibility(View.VISIBLE);
            mTvExpressMessage.setText(String.format(Locale.ENGLISH,
                getResources().getQuantityString(R.plurals.swipe_result_express_wait_pickup_global, bRestMessage,
                    bRestMessage)));
            LogC.debug(TAG, "showExpress messageNum = " + bRestMessage, false);
        } catch (NumberFormatException e) {
            LogC.info(TAG, "showExpress NumberFormatException");
            mRlRootExpress.setVisibility(GONE);
        }
    }

    /**
     * 显示右边的IconList
     */
    public void showIconList() {
        // The divider line is shown only when a recharge or express row sits next to the list.
        if ((isShowExpress() || isShowRecharge())) {
            mViewLine.setVisibility(View.VISIBLE);
        } else {
            mViewLine.setVisibility(View.GONE);
        }

        if (isAccessCard) {
            mRlIconList.setVisibility(GONE);
            mNewListView.setVisibility(VISIBLE);
            mNewListView.bringToFront();
        } else {
            mRlIconList.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示主动充值信息
     *
     * @param balance           balance
     * @param isHideRechargeBtn isHideRechargeBtn
     */
    public void showRecharge(String balance, boolean isHideRechargeBtn) {
        // Hides the progress spinner and shows the balance text. Nothing in this class makes the
        // recharge button visible again after hideRechargeBtn has run.
        LogC.debug(TAG, "showRecharge, isHideRechargeBtn = " + isHideRechargeBtn, false);
        mRlRootExpress.setVisibility(GONE);
        mRlRecharge.setVisibility(VISIBLE);
        mWaitProgress.setVisibility(View.GONE);
        mTvBalance.setVisibility(VISIBLE);
        mTvBalance.setText(balance);

        if (isHideRechargeBtn) {
            LogC.debug(TAG, "hideRechargeBtn", false);
            hideRechargeBtn();
        }
    }

    /**
     * 更新余额
     *
     * @param balance balance
     */
    public void updateBalance(String balance) {
        // Unlike showRecharge, this changes no visibility, so the recharge row must already be
        // shown for the new value to be seen.
        if (balance == null || mTvBalance == null) {
            LogC.debug(TAG, "updateBalance error -> balance == null " + (balance == null)
                + " null == mTvBalance " + (mTvBalance == null), false);
            return;
        }
        mTvBalance.setText(balance);
    }
}
