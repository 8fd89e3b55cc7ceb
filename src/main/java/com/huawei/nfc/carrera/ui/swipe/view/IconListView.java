/*
 * Renders a card's row of service shortcut icons and routes taps on them. Three or more icons go
 * into a vertical grid of up to four slots, while one or two go into a horizontal strip. Callers
 * pass raw CardIconBean lists through setIconData or setSwipeCardTypeResult. applyIconData filters
 * those lists by apply status, OS type and ad validity, caps the count, stores the result in
 * iconList under the shared LOCK and posts refreshIconViews to the UI thread, which binds each
 * slot either as a plain icon or as a PPS native ad taken from adRes. Ads are loaded on a worker
 * thread, and the same list is then applied a second time once adRes is filled. onClick maps the
 * tapped slot back to its iconList index and dispatches to event-bus posts, card manager screens,
 * the service card opener or the "more" entry, and reports analytics along the way.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.IconBannerSwipeAnimationListener;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.pps.manager.PpsAdsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.ReportBehaviorManager;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * A RelativeLayout that is also its own click listener: findViews registers this view on all six
 * slot containers, so every tap arrives in onClick with the container as the clicked view.
 */
public class IconListView extends RelativeLayout implements View.OnClickListener {
    public static final String KEY_TYPE = "key";
    public static final String TAG = "IconListView";
    public static final String ENTER_TYPE = "enter_type";
    public static final String CARD_FACE = "#CardFace";
    public static final int DEFAULT_ENTER_TYPE = 0;
    public static final String TRAFFIC_CARD_ISSUER_ID = "traffic_card_issuerId";
    public static final String APPLET_AID = "appletAid";
    public static final String CARD_NO = "cardNo";
    public static final String SUPER_ACCESS_CARD_SHARE = "superaccesscard_share";
    public static final String ACCESS_CARD_ART = "accesscard_art";
    public static final String ACCESS_CARD_WRITE = "accesscard_write";
    public static final String ACCESS_CARD_OTHER = "accesscard_onther";
    public static final String ACCESS_CARD_IMPROVE_SWIPE_EXPERIENCE = "accesscard_improve_swipe_experience";
    public static final String ACCESS_CARD_OPTIMIZATION_SWIPE = "accesscard_optimization_swipe";
    /**
     * Static, so it is shared by every instance. updateTargetCardId sets it on each tap that is
     * not dropped as a repeat, and resetTargetCardId sets it to "". Until the first tap it holds
     * null.
     */
    public static String targetCardId;
    /**
     * Being static, this lock serializes iconList writes and copies across all IconListView
     * instances, not only within one view.
     */
    public static final Object LOCK = new Object();
    /**
     * The minimum gap in milliseconds between two accepted taps on the same view id; onClick
     * passes it to WalletDoubleClickUtil.
     */
    public static final Long DOUBLE_CLICK_INTERVAL = 1000L;
    // Access card redirect keys mapped to the event codes posted on the event bus
    public static final HashMap<String, Integer> ACCESS_CARD_EVENTS = new HashMap<String, Integer>() {
        {
            put(IconListView.ACCESS_CARD_ART, 11999);
            put(IconListView.ACCESS_CARD_WRITE, 12001);
            put(IconListView.ACCESS_CARD_OTHER, 12002);
            put(IconListView.ACCESS_CARD_IMPROVE_SWIPE_EXPERIENCE, 12004);
            put(IconListView.ACCESS_CARD_OPTIMIZATION_SWIPE, 12005);
        }
    };
    /**
     * There are four vertical slots and two horizontal ones. Each slot has a plain image/text pair
     * plus a PPSNativeView variant with its own image and text, and refreshIconViews hides
     * whichever variant a given icon does not use.
     */
    public PPSNativeView ppsIcon1;
    public HwImageView ppsIvIcon1;
    public HwTextView ppsTvIcon1;
    public LinearLayout linearIcon2;
    public HwImageView ivIcon2;
    public HwTextView tvIcon2;
    public PPSNativeView ppsIcon2;
    public HwImageView ppsIvIcon2;
    public HwTextView ppsTvIcon2;
    public LinearLayout linearIcon3;
    public HwImageView ivIcon3;
    public HwTextView tvIcon3;
    public PPSNativeView ppsIcon3;
    public HwImageView ppsIvIcon3;
    public HwTextView ppsTvIcon3;
    public LinearLayout linearIcon4;
    public HwImageView ivIcon4;
    public HwTextView tvIcon4;
    public PPSNativeView ppsIcon4;
    public HwImageView ppsIvIcon4;
    public HwTextView ppsTvIcon4;
    public LinearLayout iconAndTips1;
    public LinearLayout iconAndTips2;
    public LinearLayout iconAndTips3;
    public LinearLayout iconAndTips4;
    public ViewGroup horizontalContentLayout;
    public ViewGroup verticalContentLayout;
    public HwAdvancedCardView cardView;
    public String cardType;
    public ViewGroup iconLayout;
    public String pageKey;
    public RelativeLayout relativeHorizontalIcon1;
    public LinearLayout linearHorizontalIcon1;
    public CardListItem currentCard;
    public View horizontalLine;
    public HwImageView ivHorizontalIcon1;
    public String autoRechargeApplyStatus;
    public HwTextView tvHorizontalIcon1;
    public RelativeLayout relativeHorizontalIcon2;
    public LinearLayout linearHorizontalIcon2;
    public HwImageView ivHorizontalIcon2;
    public HwTextView tvHorizontalIcon2;
    public PPSNativeView ppsHorizontalIcon1;
    public HwImageView ppsIvHorizontalIcon1;
    public HwTextView ppsTvHorizontalIcon1;
    public PPSNativeView ppsHorizontalIcon2;
    public HwImageView ppsIvHorizontalIcon2;
    public HwTextView ppsTvHorizontalIcon2;
    public LinearLayout linearIcon1;
    public HwImageView ivIcon1;
    public HwTextView tvIcon1;
    /**
     * Maps a ppsId to its loaded native ads, and only element 0 of each list is ever read.
     * loadPpsAdsAndApply and applyIconsWithPps replace the whole map, while the
     * setIconData/onAnimationFinished paths merge into it with putAll.
     */
    public Map<String, List<INativeAd>> adRes = new HashMap();
    /**
     * Holds the icons currently shown, in slot order: index 0 is slot 1, whether vertical or
     * horizontal, and so on. onClick depends on this order, and writes and copies are done under
     * LOCK.
     */
    public List<CardIconBean> iconList = new ArrayList();
    /**
     * Set only by the four-argument constructor. It switches on the offline check, the dark-theme
     * tint and the divider colour, and it picks the "dotPage" analytics value.
     */
    public boolean isSwipeResult = false;
    public Context context;

    public IconListView(Context context) {
        this(context, (AttributeSet) null);
    }

    public IconListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates icon_list and resolves all slot views at once, so setters that dereference slot
     * fields can be called right after construction.
     */
    public IconListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    /**
     * Resets to an empty string rather than null. getTargetCardId therefore returns "" after a
     * reset, but null if no tap ever set the value.
     */
    public static void resetTargetCardId() {
        targetCardId = "";
    }

    public static String getTargetCardId() {
        return targetCardId;
    }

    /**
     * Accepts null so it can be applied to any looked-up view, including one that findViewById did
     * not find.
     */
    private void setGoneVisibilityState(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the background of the whole icon container and fades it to alpha 38 on the 0–255 scale.
     * If the container was not found, nothing happens.
     */
    public void setBackGroud(int iconBackGroud) {
        if (this.iconLayout != null) {
            this.iconLayout.setBackgroundResource(iconBackGroud);
            this.iconLayout.getBackground().setAlpha(38);
        }
    }

    /**
     * Gives both content layouts the same faded background and the same pixel width. Unless the
     * container and both content layouts exist, nothing is changed, so the two are never left
     * half-updated.
     */
    public void setBackGroud(int iconBackGroud, int horizontalWidth) {
        if (!(this.iconLayout == null || this.horizontalContentLayout == null || this.verticalContentLayout == null)) {
            ViewGroup.LayoutParams layoutHorizontalWidth = this.horizontalContentLayout.getLayoutParams();
            layoutHorizontalWidth.width = horizontalWidth;
            this.horizontalContentLayout.setLayoutParams(layoutHorizontalWidth);
            this.horizontalContentLayout.setBackgroundResource(iconBackGroud);
            this.horizontalContentLayout.getBackground().setAlpha(38);
            ViewGroup.LayoutParams layoutVerticalWidth = this.verticalContentLayout.getLayoutParams();
            layoutVerticalWidth.width = horizontalWidth;
            this.verticalContentLayout.setLayoutParams(layoutVerticalWidth);
            this.verticalContentLayout.setBackgroundResource(iconBackGroud);
            this.verticalContentLayout.getBackground().setAlpha(38);
        }
    }

    /**
     * isSwipeResult is assigned before initLayoutByType runs, because that method branches on the
     * flag.
     */
    public IconListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean isSwipeResult) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.isSwipeResult = isSwipeResult;
        initLayoutByType();
    }

    /**
     * Resets the slots and applies the list right away, without waiting for ads. For
     * "transportcard" only, ads are then loaded on a worker thread and the same list is applied
     * again once adRes is filled. With a non-Activity context nothing is applied, but setPageKeys
     * still hides every slot.
     */
    public void setIconData(String cardType, String issuerId, String applyStatus, boolean isNeedGetMore, List<CardIconBean> dataList) {
        setPageKeys(cardType, issuerId);
        if (this.context instanceof Activity) {
            applyIconData((Activity) this.context, dataList, isNeedGetMore, applyStatus);
            if (TextUtils.equals("transportcard", cardType)) {
                // The same dataList object goes to the worker, whose applyIconData call filters it
                // in place a second time. The apply-status and OS filters leave an already
                // filtered list unchanged, so the second pass removes nothing new.
                ThreadPoolFactory.executeByType(10010, TAG, "setIconData",
                        (WalletRunnable) () -> loadPpsAdsAndApply(dataList, isNeedGetMore, applyStatus));
            }
        }
    }

    /**
     * Keeps only the CardIconBean entries, in their original order. For example, [iconA, goodsB,
     * iconC] becomes [iconA, iconC] when goodsB is another BaseServiceCardBean kind. Null entries
     * fail instanceof and are dropped as well.
     */
    public static List<CardIconBean> filterCardIcons(List<BaseServiceCardBean> dataList) {
        List<CardIconBean> cardIconBeans = new ArrayList<>();
        for (BaseServiceCardBean serviceCardBean : dataList) {
            if (serviceCardBean instanceof CardIconBean) {
                cardIconBeans.add((CardIconBean) serviceCardBean);
            }
        }
        return cardIconBeans;
    }

    /**
     * Runs on a worker thread. It replaces adRes with a freshly loaded map, discarding earlier
     * merges, then re-applies the list. The Activity cast holds because setIconData schedules this
     * only for an Activity context, and the view update itself is posted to the UI thread by
     * applyIconData.
     */
    public final void loadPpsAdsAndApply(List dataList, boolean isNeedGetMore, String applyStatus) {
        this.adRes = PpsAdsManager.loadNativeAds(dataList);
        applyIconData((Activity) this.context, dataList, isNeedGetMore, applyStatus);
    }

    /**
     * If isFinish is true and the context is an Activity, the given ads are merged into adRes and
     * applied at once. Otherwise, inside a SwipeActivity that has a controller, applying waits for
     * an animation-finished callback. Without a controller the list is applied immediately but
     * adRes is not merged, so PPS slots render only from ads already held.
     */
    public void setIconData(String cardType, String issuerId, String applyStatus, boolean isNeedGetMore, List<CardIconBean> dataList, Map<String, List<INativeAd>> adRes, boolean isFinish) {
        if (!isFinish || !(this.context instanceof Activity)) {
            Context context = this.context;
            SwipeListController swipeListController = null;
            if (context instanceof SwipeActivity) {
                swipeListController = ((SwipeActivity) context).getSwipeListController();
            }
            if (swipeListController == null) {
                LogC.info(TAG, "setIconData, but controller is null");
                setPageKeys(cardType, issuerId);
                applyIconData((Activity) this.context, dataList, isNeedGetMore, applyStatus);
                return;
            }
            // The listener receives isScrollInTop and forwards it, but onAnimationFinished does
            // not use it.
            swipeListController.addAnimationListener(new IconBannerSwipeAnimationListener(
                    isScrollInTop -> onAnimationFinished(adRes, cardType, issuerId, dataList, isNeedGetMore, applyStatus, isScrollInTop)));
            return;
        }
        this.adRes.putAll(adRes);
        setPageKeys(cardType, issuerId);
        applyIconData((Activity) this.context, dataList, isNeedGetMore, applyStatus);
    }

    /**
     * Runs when the swipe animation reports completion. It merges rather than replaces adRes, so
     * ads loaded earlier for other ppsIds are kept.
     */
    public final void onAnimationFinished(Map adRes, String cardType, String issuerId, List dataList, boolean isNeedGetMore, String applyStatus, Boolean isScrollInTop) {
        if (this.context instanceof Activity) {
            this.adRes.putAll(adRes);
            setPageKeys(cardType, issuerId);
            applyIconData((Activity) this.context, dataList, isNeedGetMore, applyStatus);
        }
    }

    /**
     * Also hides all six slot containers so the next refresh starts from an empty row. These
     * fields are dereferenced without null checks, so findViews must have found them. Callers pass
     * the issuer id as pageKey.
     */
    public final void setPageKeys(String cardType, String pageKey) {
        this.cardType = cardType;
        this.pageKey = pageKey;
        this.relativeHorizontalIcon1.setVisibility(View.GONE);
        this.relativeHorizontalIcon2.setVisibility(View.GONE);
        this.linearIcon1.setVisibility(View.GONE);
        this.linearIcon2.setVisibility(View.GONE);
        this.linearIcon3.setVisibility(View.GONE);
        this.linearIcon4.setVisibility(View.GONE);
    }

    public final void initLayout() {
        inflateIconLayout();
    }

    /**
     * Both branches inflate icon_list into this view and bind the slot fields, so the result is
     * the same whatever isSwipeResult holds.
     */
    public final void initLayoutByType() {
        if (this.isSwipeResult) {
            inflateIconLayout();
        } else {
            LayoutInflater.from(this.context).inflate(R.layout.icon_list, this);
            findViews();
        }
    }

    /**
     * Null beans are skipped, and beans without a ppsId are kept as plain icons. A bean with a
     * ppsId is kept only if its ad is valid; otherwise it is dropped and logged. Example: A (no
     * ppsId), B (ppsId "p1" with a titled ad that has an icon URL), C (ppsId "p2" with no ads)
     * gives [A, B]. The input list is not modified.
     */
    public final List<CardIconBean> filterValidIcons(List<CardIconBean> cardIconBeans) {
        List<CardIconBean> cardIconBeanList = new ArrayList<>();
        if (ListUtils.isEmpty(cardIconBeans)) {
            return cardIconBeanList;
        }
        for (CardIconBean cardIconBean : cardIconBeans) {
            if (cardIconBean != null) {
                if (TextUtils.isEmpty(cardIconBean.getPpsId()) || hasValidPpsAd(cardIconBean)) {
                    cardIconBeanList.add(cardIconBean);
                } else {
                    LogC.errorDefault(TAG, "ppsId=" + cardIconBean.getPpsId() + " has no resource");
                }
            }
        }
        return cardIconBeanList;
    }

    /**
     * Replaces iconList's contents under LOCK without redrawing, so callers must call
     * refreshIconViews afterwards, as handleIconAction does after a delay.
     */
    public void setIconList(List<CardIconBean> cardIconBeanList) {
        synchronized (LOCK) {
            this.iconList.clear();
            this.iconList.addAll(cardIconBeanList);
        }
    }

    /**
     * Must run on the UI thread: applyIconData posts it with runOnUiThread and handleIconAction
     * with postDelayed. It re-resolves every view first, then binds from a copy of iconList taken
     * under LOCK, so a concurrent applyIconData cannot change the list mid-bind.
     */
    public void refreshIconViews() {
        findViews();
        List<CardIconBean> dataList = new ArrayList<>();
        synchronized (LOCK) {
            dataList.addAll(this.iconList);
        }
        // The divider starts hidden on every refresh and comes back only through
        // showHorizontalLine, when two horizontal icons are bound.
        this.horizontalLine.setVisibility(View.GONE);
        if (dataList.size() <= 0) {
            HwAdvancedCardView hwAdvancedCardView = this.cardView;
            if (hwAdvancedCardView != null) {
                hwAdvancedCardView.setVisibility(View.GONE);
            }
            LogC.infoWithFlag(TAG, "setIconData dataList size is 0", false);
        } else if (!this.isSwipeResult || this.cardView == null || NetworkUtil.isNetworkConnected(this.context.getApplicationContext())) {
            LogC.infoWithFlag(TAG, "setIconData dataList size is " + dataList.size(), false);
            this.iconLayout.setVisibility(View.VISIBLE);
            // Three or more icons use the vertical grid. applyIconData caps iconList at four, so
            // indices 0–3 cover every case. Example: with 3 icons, slots 1–3 are bound and
            // linearIcon4 is hidden.
            if (dataList.size() >= 3) {
                setGoneVisibilityState(this.horizontalContentLayout);
                ViewGroup viewGroup = this.verticalContentLayout;
                if (viewGroup != null) {
                    viewGroup.setVisibility(View.VISIBLE);
                }
                setGoneVisibilityState(this.relativeHorizontalIcon1);
                setGoneVisibilityState(this.relativeHorizontalIcon2);
                // Each slot picks one variant. With a valid ad, the plain tips container and text
                // are hidden and the PPS view is bound. Otherwise the PPS view is hidden, the
                // plain pair is bound and an exposure report is attached to the container. Slots
                // 2–4 and both horizontal slots repeat this pattern.
                boolean isShowAdItem1 = hasValidPpsAd(dataList.get(0));
                if (isShowAdItem1) {
                    setGoneVisibilityState(this.iconAndTips1);
                    setGoneVisibilityState(this.tvIcon1);
                    bindPpsIconItem(this.linearIcon1, this.ppsIcon1, this.ppsIvIcon1, this.ppsTvIcon1, dataList.get(0));
                } else {
                    setGoneVisibilityState(this.ppsIcon1);
                    bindIconItem(this.linearIcon1, this.ivIcon1, this.tvIcon1, dataList.get(0));
                    RecommendGoodsReportUtil.bindExposure(this.linearIcon1, (BaseGoodsBean) dataList.get(0));
                }
                boolean isShowAdItem2 = hasValidPpsAd(dataList.get(1));
                if (isShowAdItem2) {
                    setGoneVisibilityState(this.iconAndTips2);
                    setGoneVisibilityState(this.tvIcon2);
                    bindPpsIconItem(this.linearIcon2, this.ppsIcon2, this.ppsIvIcon2, this.ppsTvIcon2, dataList.get(1));
                } else {
                    setGoneVisibilityState(this.ppsIcon2);
                    bindIconItem(this.linearIcon2, this.ivIcon2, this.tvIcon2, dataList.get(1));
                    RecommendGoodsReportUtil.bindExposure(this.linearIcon2, (BaseGoodsBean) dataList.get(1));
                }
                boolean isShowAdItem3 = hasValidPpsAd(dataList.get(2));
                if (isShowAdItem3) {
                    setGoneVisibilityState(this.iconAndTips3);
                    setGoneVisibilityState(this.tvIcon3);
                    bindPpsIconItem(this.linearIcon3, this.ppsIcon3, this.ppsIvIcon3, this.ppsTvIcon3, dataList.get(2));
                } else {
                    setGoneVisibilityState(this.ppsIcon3);
                    bindIconItem(this.linearIcon3, this.ivIcon3, this.tvIcon3, dataList.get(2));
                    RecommendGoodsReportUtil.bindExposure(this.linearIcon3, (BaseGoodsBean) dataList.get(2));
                }
                if (dataList.size() >= 4) {
                    boolean isShowAdItem4 = hasValidPpsAd(dataList.get(3));
                    if (isShowAdItem4) {
                        setGoneVisibilityState(this.iconAndTips4);
                        setGoneVisibilityState(this.tvIcon4);
                        bindPpsIconItem(this.linearIcon4, this.ppsIcon4, this.ppsIvIcon4, this.ppsTvIcon4, dataList.get(3));
                    } else {
                        setGoneVisibilityState(this.ppsIcon4);
                        bindIconItem(this.linearIcon4, this.ivIcon4, this.tvIcon4, dataList.get(3));
                        RecommendGoodsReportUtil.bindExposure(this.linearIcon4, (BaseGoodsBean) dataList.get(3));
                    }
                } else {
                    setGoneVisibilityState(this.linearIcon4);
                }
            } else {
                // One or two icons use the horizontal strip. The vertical slots are hidden so that
                // grid items left from an earlier, longer list do not stay visible.
                View view = this.horizontalContentLayout;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                ViewGroup viewGroup2 = this.verticalContentLayout;
                if (viewGroup2 != null) {
                    viewGroup2.setVisibility(View.GONE);
                }
                setGoneVisibilityState(this.linearIcon1);
                setGoneVisibilityState(this.linearIcon2);
                setGoneVisibilityState(this.linearIcon3);
                setGoneVisibilityState(this.linearIcon4);
                boolean isShowAdItem12 = hasValidPpsAd(dataList.get(0));
                if (isShowAdItem12) {
                    setGoneVisibilityState(this.ivHorizontalIcon1);
                    setGoneVisibilityState(this.tvHorizontalIcon1);
                    bindPpsIconItem(this.relativeHorizontalIcon1, this.ppsHorizontalIcon1, this.ppsIvHorizontalIcon1, this.ppsTvHorizontalIcon1, dataList.get(0));
                } else {
                    setGoneVisibilityState(this.ppsHorizontalIcon1);
                    bindIconItem(this.relativeHorizontalIcon1, this.ivHorizontalIcon1, this.tvHorizontalIcon1, dataList.get(0));
                    RecommendGoodsReportUtil.bindExposure(this.relativeHorizontalIcon1, (BaseGoodsBean) dataList.get(0));
                }
                // Slot 2 is hidden first. bindIconItem or bindPpsIconItem makes it visible again
                // only when a second icon exists.
                this.relativeHorizontalIcon2.setVisibility(View.GONE);
                if (dataList.size() >= 2) {
                    boolean isShowAdItem22 = hasValidPpsAd(dataList.get(1));
                    if (isShowAdItem22) {
                        setGoneVisibilityState(this.ivHorizontalIcon2);
                        setGoneVisibilityState(this.tvHorizontalIcon2);
                        bindPpsIconItem(this.relativeHorizontalIcon2, this.ppsHorizontalIcon2, this.ppsIvHorizontalIcon2, this.ppsTvHorizontalIcon2, dataList.get(1));
                    } else {
                        setGoneVisibilityState(this.ppsHorizontalIcon2);
                        bindIconItem(this.relativeHorizontalIcon2, this.ivHorizontalIcon2, this.tvHorizontalIcon2, dataList.get(1));
                        RecommendGoodsReportUtil.bindExposure(this.relativeHorizontalIcon2, (BaseGoodsBean) dataList.get(1));
                    }
                    showHorizontalLine();
                } else {
                    // With a single icon, the inner layout of that icon gets an extra layout rule
                    // and a start margin of margin_l. The change is made on its existing params
                    // object, so it stays on that view after this refresh.
                    ViewGroup.LayoutParams firstLayoutParams = this.linearHorizontalIcon1.getLayoutParams();
                    if (firstLayoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams firstRelativeLayoutParams = (RelativeLayout.LayoutParams) firstLayoutParams;
                        firstRelativeLayoutParams.addRule(20);
                        firstRelativeLayoutParams.setMarginStart(getContext().getResources().getDimensionPixelOffset(R.dimen.margin_l));
                        this.linearHorizontalIcon1.setLayoutParams(firstRelativeLayoutParams);
                    }
                    setGoneVisibilityState(this.relativeHorizontalIcon2);
                }
            }
        } else {
            // In swipe-result mode with no network connection, the whole card view is hidden and
            // iconList is left as it is.
            this.cardView.setVisibility(View.GONE);
            LogC.infoWithFlag(TAG, "setIconData network connected false", false);
        }
    }

    /**
     * An empty serviceCardId marks the "more" entry, which is shown with a built-in drawable and
     * the "more" string. Otherwise the text is the bean's internal "iconName" value, with
     * getIconName passed as the second argument, and the picture loads from iconPicture. A null
     * bean leaves the slot hidden as setPageKeys left it.
     */
    public final void bindIconItem(View view, ImageView ivIcon, TextView tvIcon, CardIconBean cardIconBean) {
        if (cardIconBean == null) {
            LogC.infoWithFlag(TAG, "setIconItem cardIconBean is null", false);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(cardIconBean.getServiceCardId())) {
            ivIcon.setImageResource(R.drawable.ic_swipe_icon_more);
            tvIcon.setText(this.context.getString(com.huawei.wallet.old.R.string.more));
            LogC.infoWithFlag(TAG, "setIconItem show icon more", false);
        } else {
            tvIcon.setText(cardIconBean.getInternalValue("iconName", cardIconBean.getIconName()));
            WalletImageLoader.loadImage(new WalletImageRequest(true, "IconListView_setIconItem_iv_icon", this.context, ivIcon).setUrl(cardIconBean.getIconPicture()));
            LogC.infoWithFlag(TAG, "setIconItem iconPic not null && iconName = " + cardIconBean.getIconName(), false);
            LogC.infoWithFlag(TAG, "setIconItem iconPic=" + cardIconBean.getIconPicture() + " && iconName = " + cardIconBean.getIconName(), false);
        }
        applyIconTint(ivIcon, tvIcon);
    }

    /**
     * Makes the container and PPS view visible before it looks up the ad. refreshIconViews calls
     * this only after hasValidPpsAd returned true for the same bean, so the list and the first ad
     * are present on that path. The title and icon URL both come from the first ad in the list.
     */
    public final void bindPpsIconItem(View layout, PPSNativeView view, ImageView ivIcon, TextView tvIcon, CardIconBean cardIconBean) {
        if (cardIconBean == null) {
            LogC.infoWithFlag(TAG, "setIconPpsItem cardIconBean is null", false);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        if (this.adRes.get(cardIconBean.getPpsId()) == null || this.adRes.get(cardIconBean.getPpsId()).size() == 0) {
            LogC.infoWithFlag(TAG, "setIconPpsItem ad list is null", false);
            return;
        }
        INativeAd iNativeAdInfo = this.adRes.get(cardIconBean.getPpsId()).get(0);
        if (iNativeAdInfo == null) {
            LogC.infoWithFlag(TAG, "setIconPpsItem pps ad is null", false);
            return;
        }
        view.register(iNativeAdInfo);
        tvIcon.setText(iNativeAdInfo.getTitle());
        WalletImageLoader.loadImage(new WalletImageRequest(false, "IconListView_setIconPpsItem_iv_icon", this.context, ivIcon).setUrl(iNativeAdInfo.getIcon().getUrl()));
        applyIconTint(ivIcon, tvIcon);
    }

    /**
     * Applies only in swipe-result mode under a dark theme: the text turns wallet_black and the
     * icon gets a wallet_text_primary tint. In every other case the views keep whatever colours
     * they already have.
     */
    public void applyIconTint(ImageView ivIcon, TextView tvIcon) {
        if (this.isSwipeResult && BaseActionBarUtil.isDarkTheme(this.context)) {
            tvIcon.setTextColor(ContextCompat.getColor(this.context, R.color.wallet_black));
            ivIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.wallet_text_primary)));
        }
    }

    /**
     * Called only when two horizontal icons are shown. Swipe-result mode overrides the divider
     * colour with CS_black_5_percent.
     */
    public void showHorizontalLine() {
        this.horizontalLine.setVisibility(View.VISIBLE);
        LogC.infoWithFlag(TAG, "isSwipeResult: " + this.isSwipeResult, false);
        if (this.isSwipeResult) {
            this.horizontalLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CS_black_5_percent));
        }
    }

    /**
     * Returns true only when the basic-service dialog was shown, which makes handleIconAction skip
     * opening the card. The dialog appears only if the extend service is closed, the bean does not
     * support the base service, the context is an Activity and the card type is not
     * "transportcard".
     */
    public boolean showExtendServiceDialogIfNeeded(CardIconBean cardIconBean) {
        if (ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen() || cardIconBean.isSuppportBaseService() || !(this.context instanceof Activity) || TextUtils.equals(this.cardType, "transportcard")) {
            return false;
        }
        BasicServiceEnableControlUtil.getInstance().showBasicServiceDialog((Activity) this.context, "basic_service_keys", this.context.getString(R.string.wb_basic_service_hcard_tips), false);
        LogC.info(TAG, "checkNeedExtendServiceDialog show extendServiceDialog");
        return true;
    }

    /**
     * Reports medicare goods only when the card currently selected in the swipe list has card
     * group 43. Outside a SwipeActivity, or when there is no controller, it does nothing.
     */
    public final void handleMedicareCard(CardIconBean cardIconBean) {
        Context context = this.context;
        SwipeListController swipeListController = null;
        if (context instanceof SwipeActivity) {
            swipeListController = ((SwipeActivity) context).getSwipeListController();
        }
        if (swipeListController != null) {
            CardListItem cardInfo = swipeListController.getCardByFlag(swipeListController.getCurrentFlag());
            if (cardInfo != null && cardInfo.getCardGroup() == 43) {
                MedicareCardUtils.reportMedicareGoods(cardIconBean);
            }
        }
    }

    /**
     * The passed list is filtered in place, so its entries are removed; ad validity then yields a
     * new list. With isNeedGetMore, up to three valid icons are kept and a new CardIconBean is
     * appended; without it, up to four are kept. Example: 6 valid icons with isNeedGetMore gives 3
     * + 1 = 4. With 2 valid icons, the result is 2 + 1 = 3, which refreshIconViews shows in the
     * vertical grid.
     */
    public final void applyIconData(Activity activity, List<CardIconBean> dataList, boolean isNeedGetMore, String applyStatus) {
        synchronized (LOCK) {
            filterByApplyStatus(dataList, applyStatus, this.autoRechargeApplyStatus);
            filterByOsType(dataList);
            LogC.info(TAG, "setIconData: origin dataList.size=" + dataList.size());
            LogC.info(TAG, "setIconData: pps adRes.size=" + this.adRes.size());
            List<CardIconBean> cardIconBeans = filterValidIcons(dataList);
            this.iconList.clear();
            if (isNeedGetMore) {
                if (cardIconBeans.size() > 3) {
                    this.iconList.addAll(cardIconBeans.subList(0, 3));
                } else {
                    this.iconList.addAll(cardIconBeans);
                }
                this.iconList.add(new CardIconBean());
            } else if (cardIconBeans.size() > 4) {
                this.iconList.addAll(cardIconBeans.subList(0, 4));
            } else {
                this.iconList.addAll(cardIconBeans);
            }
            if (activity != null) {
                // Posting keeps the binding on the UI thread even when this runs on a worker. The
                // post is made while LOCK is held, but refreshIconViews takes LOCK only later,
                // when it runs.
                activity.runOnUiThread(this::refreshIconViews);
            }
        }
    }

    /**
     * Counts what the last applyIconData or setIconList stored, including an appended "more" bean.
     * It reads without LOCK.
     */
    public int getIconNum() {
        List<CardIconBean> list = this.iconList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Does nothing when the list or applyStatus is empty. Null beans and beans with an empty
     * applyStatus are always kept. Otherwise the bean's value is split on '|', and the bean stays
     * only if some part equals applyStatus or autoRechargeState. Example: bean "1|3" with
     * applyStatus "3" is kept; with applyStatus "2" and auto-recharge "1" it is kept; with both
     * "2" it is removed.
     */
    public final void filterByApplyStatus(List<CardIconBean> dataList, String applyStatus, String autoRechargeState) {
        LogC.info(TAG, "applyStatus = " + applyStatus);
        if (!ListUtils.isEmpty(dataList) && !TextUtils.isEmpty(applyStatus)) {
            Iterator<CardIconBean> it = dataList.iterator();
            while (it.hasNext()) {
                CardIconBean cardIconBean = it.next();
                if (cardIconBean != null && !TextUtils.isEmpty(cardIconBean.getApplyStatus())) {
                    // split takes a regular expression, so the pipe must be escaped to split on
                    // the literal character.
                    String[] applyStatusSplit = cardIconBean.getApplyStatus().split("\\|");
                    boolean isContainApplyStatus = false;
                    int length = applyStatusSplit.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= length) {
                            break;
                        } else if (applyStatusSplit[i2].equals(applyStatus) || applyStatusSplit[i2].equals(autoRechargeState)) {
                            isContainApplyStatus = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    if (!isContainApplyStatus) {
                        it.remove();
                    }
                }
            }
            LogC.info(TAG, "cardIconBeanList.size() = " + dataList.size());
        }
    }

    /**
     * On HarmonyOS, beans whose osType is "0" are removed; elsewhere, beans whose osType is "1"
     * are removed. Any other osType, including null, is kept on both, and null beans are kept too.
     */
    public final void filterByOsType(List<CardIconBean> dataList) {
        boolean isHarmonyOS = SystemUtil.isHarmonyOs();
        LogC.info(TAG, "isHarmonyOS = " + isHarmonyOS);
        if (!ListUtils.isEmpty(dataList)) {
            Iterator<CardIconBean> dataCardIconBeans = dataList.iterator();
            while (dataCardIconBeans.hasNext()) {
                CardIconBean cardIconBean = dataCardIconBeans.next();
                if (cardIconBean != null && ((isHarmonyOS && TextUtils.equals(cardIconBean.getOsType(), "0")) || (!isHarmonyOS && TextUtils.equals(cardIconBean.getOsType(), "1")))) {
                    dataCardIconBeans.remove();
                }
            }
            LogC.info(TAG, "cardIconBeanList.size() = " + dataList.size());
        }
    }

    /**
     * Descends into the first child of a tapped horizontal container, which is expected to be the
     * image/text LinearLayout. A container without children is ignored.
     */
    public void bindRelativeLayoutItem(View view, CardIconBean cardIconBean) {
        if ((view instanceof RelativeLayout) && ((RelativeLayout) view).getChildCount() >= 1) {
            bindLinearLayoutItem(((RelativeLayout) view).getChildAt(0), cardIconBean);
        }
    }

    /**
     * Acts only when child 0 is an HwImageView and child 1 is an HwTextView; any other structure
     * makes this step do nothing.
     */
    public void bindLinearLayoutItem(View view, CardIconBean cardIconBean) {
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            if (linearLayout.getChildCount() >= 2) {
                View secondView = linearLayout.getChildAt(1);
                View childAt = linearLayout.getChildAt(0);
                if ((secondView instanceof HwTextView) && (childAt instanceof HwImageView)) {
                    jumpToLinking(cardIconBean, (HwTextView) secondView, (HwImageView) childAt);
                }
            }
        }
    }

    /**
     * The Activity cast holds because jumpToLinking calls this only for an Activity context. For a
     * reporting NPS item whose subRedirectUrl contains "nps-drcn.platform", the tapped goods are
     * removed from the row after the card opens.
     */
    public void handleIconAction(CardIconBean cardIconBean) {
        if (!showExtendServiceDialogIfNeeded(cardIconBean)) {
            LoadIconListUtil.getServiceCard().openServiceCard((Activity) this.context, cardIconBean);
            if (!StringUtil.isEmpty(cardIconBean.getNpsVersion()) && cardIconBean.isReportClickEvent() && !StringUtil.isEmpty(cardIconBean.getSubRedirectUrl()) && cardIconBean.getSubRedirectUrl().contains("nps-drcn.platform")) {
                LogC.info(TAG, "click nps and refresh");
                List<CardIconBean> dataList = new ArrayList<>();
                List<CardIconBean> validCardIconBeanList = new ArrayList<>();
                synchronized (LOCK) {
                    dataList.addAll(this.iconList);
                }
                // Drops every icon with the same goodsId as the tapped one. TextUtils.equals is
                // used, so two null goodsIds also match. The rest is stored with setIconList.
                for (CardIconBean cardIcon : dataList) {
                    if (TextUtils.equals(cardIcon.getGoodsId(), cardIconBean.getGoodsId())) {
                        LogC.error(TAG, "same nps and skip");
                    } else {
                        validCardIconBeanList.add(cardIcon);
                    }
                }
                setIconList(validCardIconBeanList);
                if (cardIconBean.getGoodsData() != null) {
                    String placeName = cardIconBean.getGoodsData().getPlaceName();
                    if (!StringUtil.isEmpty(placeName)) {
                        // Removes every big-data preference whose key contains the goods
                        // placeName. For example, placeName "x" removes both "x_1" and "ax".
                        for (String key : WalletBigDataPreferences.getInstance(this.context).getAll().keySet()) {
                            if (!StringUtil.isEmpty(key) && key.contains(placeName)) {
                                WalletBigDataPreferences.getInstance(this.context).remove(key);
                            }
                        }
                    }
                }
                // The redraw runs on this view's handler after 1000 ms, so the tapped NPS icon
                // disappears only after that delay.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IconListView.this.refreshIconViews();
                    }
                }, 1000);
            }
            // Keyguard dismissal runs for every opened card, NPS or not, and is skipped only when
            // the dialog was shown.
            SwipeResultUtil.requestDismissKeyguard(this.context);
        }
    }

    /**
     * A bean counts as valid only if it has a ppsId, adRes holds a non-empty list for that id, and
     * the first ad has a non-empty title and an icon with a non-empty URL. Example: ppsId "p1"
     * mapped to [ad with an empty title] gives false, and the bean is then dropped by
     * filterValidIcons.
     */
    public final boolean hasValidPpsAd(CardIconBean cardIconBean) {
        if (cardIconBean == null || TextUtils.isEmpty(cardIconBean.getPpsId())) {
            return false;
        }
        if (this.adRes.isEmpty()) {
            LogC.errorDefault(TAG, "empty adRes ppsId=" + cardIconBean.getPpsId());
            return false;
        }
        List<INativeAd> iNativeAdInfoList = this.adRes.get(cardIconBean.getPpsId());
        if (iNativeAdInfoList == null || iNativeAdInfoList.isEmpty()) {
            LogC.errorDefault(TAG, "empty NativeAd ppsId=" + cardIconBean.getPpsId());
            return false;
        }
        INativeAd iNativeAdInfo = iNativeAdInfoList.get(0);
        if (TextUtils.isEmpty(iNativeAdInfo.getTitle()) || iNativeAdInfo.getIcon() == null || TextUtils.isEmpty(iNativeAdInfo.getIcon().getUrl())) {
            LogC.errorDefault(TAG, "error NativeAd ppsId=" + cardIconBean.getPpsId());
            return false;
        }
        return true;
    }

    /**
     * Returns null, so onClick adds no "showBadge" field to the analytics map.
     */
    public String getShowBadge(int id) {
        LogC.info(TAG, "isShowBadge");
        return null;
    }

    /**
     * Only logs; onClick calls it for beans that carry a badge item, before it reads getShowBadge.
     */
    public void hideBadgeWhenClicked(CardIconBean cardIconBean, int id, Integer type) {
        LogC.info(TAG, "hideBadgeWhenClicked");
    }

    /**
     * Every exit path, including the early returns, calls ViewClickInstrumentation.clickOnView(v)
     * before leaving.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        CardIconBean cardIconBean;
        LogC.infoWithFlag(TAG, "onClick enter", false);
        // A repeated tap on the same view id within DOUBLE_CLICK_INTERVAL is dropped before any
        // state changes.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(v.getId(), DOUBLE_CLICK_INTERVAL.longValue())) {
            LogC.infoWithFlag(TAG, "onClick isDoubleClick and return", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // targetCardId is updated before the bean lookup, so it changes even when the tapped slot
        // turns out to have no bean.
        updateTargetCardId();
        // Maps the container id to an iconList index. Horizontal slot 2 and vertical slot 2 both
        // map to 1, vertical slots 3 and 4 map to 2 and 3, and any other id, meaning either slot
        // 1, falls back to 0.
        int index = 0;
        if (v.getId() == R.id.relative_horizontal_icon_2 || v.getId() == R.id.linear_icon_2) {
            index = 1;
        } else if (v.getId() == R.id.linear_icon_3) {
            index = 2;
        } else if (v.getId() == R.id.linear_icon_4) {
            index = 3;
        }
        // The bounds check covers a slot whose bean was removed, for example after
        // handleIconAction shrank the list but before the delayed redraw.
        List<CardIconBean> list = this.iconList;
        if (list == null || list.size() <= index) {
            cardIconBean = null;
        } else {
            cardIconBean = this.iconList.get(index);
        }
        if (cardIconBean == null) {
            LogC.infoWithFlag(TAG, "onClick cardIconBean is null", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Stamps the current card's issuer id onto the bean object held in iconList, so the change
        // stays on that shared instance.
        CardListItem cardListItem = this.currentCard;
        if (cardListItem != null) {
            cardIconBean.setIssuerId(cardListItem.getIssuerId());
        }
        String showBadge = null;
        if (cardIconBean.getBadgeItem() != null) {
            hideBadgeWhenClicked(cardIconBean, v.getId(), cardIconBean.getBadgeItem().getDisplayRules());
            showBadge = getShowBadge(v.getId());
        }
        HashMap<String, String> map = SwipeHianalyticsUtil.buildServiceCardMap(this.context, this.cardType, this.pageKey);
        if (this.isSwipeResult) {
            map.put("dotPage", "swipeResult");
        } else {
            map.put("dotPage", "swipe");
        }
        // Two transport-card shortcuts are recognised by class-name substrings in subRedirectUrl.
        // Both bypass the RECOM_CLICK report, the click-behaviour report and the ICON click
        // analytics.
        if (TextUtils.equals(this.cardType, "transportcard") && !TextUtils.isEmpty(cardIconBean.getSubRedirectUrl()) && cardIconBean.getSubRedirectUrl().contains("BuscardCoverMarketActivity")) {
            jumpToTrafficCoverMarket(cardIconBean);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (TextUtils.equals(this.cardType, "transportcard") && !TextUtils.isEmpty(cardIconBean.getSubRedirectUrl()) && cardIconBean.getSubRedirectUrl().contains("BusCardTradeRecordActivity")) {
            jumpToTradeRecordActivity();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        RecommendGoodsReportUtil.reportEvent("RECOM_CLICK", cardIconBean);
        handleMedicareCard(cardIconBean);
        boolean isReportClickEvent = cardIconBean.isReportClickEvent();
        LogC.infoWithFlag(TAG, "onClick iconName|isReportClickEvent = " + cardIconBean.getIconName() + "|" + isReportClickEvent, false);
        if (isReportClickEvent) {
            ReportBehaviorManager.reportClick(cardIconBean);
        }
        // An empty serviceCardId is the "more" entry, which is reported under its own event name
        // and opens the more-services screen.
        if (TextUtils.isEmpty(cardIconBean.getServiceCardId())) {
            NfcHianalyticsUtil.reportEventAsJson(this.context, "wallet_swipecard_ICONMore_click", map);
            handleMoreClick();
        } else {
            // Only one branch applies: vertical containers are LinearLayouts and horizontal
            // containers are RelativeLayouts.
            if (v instanceof LinearLayout) {
                bindLinearLayoutItem(v, cardIconBean);
            }
            if (v instanceof RelativeLayout) {
                bindRelativeLayoutItem(v, cardIconBean);
            }
            map.put("servicecardId", cardIconBean.getServiceCardId());
            putIfNotNull(map, "showBadge", showBadge);
            NfcHianalyticsUtil.reportEventAsJson(this.context, "wallet_swipecard_ICON_click", map);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Keeps null values out of the analytics map.
     */
    public final void putIfNotNull(HashMap<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Card group 1 takes the reference id, or the aid when that is empty. Group 2 takes the issuer
     * id and group 4 the product id. Any other group leaves the previous value, and nothing
     * changes outside a SwipeActivity or without a controller.
     */
    public final void updateTargetCardId() {
        SwipeListController swipeListController;
        Context context = this.context;
        if ((context instanceof SwipeActivity) && (swipeListController = ((SwipeActivity) context).getSwipeListController()) != null) {
            CardListItem cardListItem = swipeListController.getCardByFlag(swipeListController.getCurrentFlag());
            if (cardListItem.getCardGroup() == 1) {
                if (!TextUtils.isEmpty(cardListItem.getReferenceId())) {
                    targetCardId = cardListItem.getReferenceId();
                } else {
                    targetCardId = cardListItem.getAid();
                }
            } else if (cardListItem.getCardGroup() == 2) {
                targetCardId = cardListItem.getIssuerId();
            } else if (cardListItem.getCardGroup() == 4) {
                targetCardId = cardListItem.getProductId();
            }
        }
    }

    /**
     * Only "transportcard" opens the more-services screen. Other card types only dismiss the
     * keyguard.
     */
    public final void handleMoreClick() {
        String str = this.cardType;
        switch (str) {
            case "transportcard":
                Router.getTransportationCardManager(this.context).openMoreServices(this.context);
                break;
            default:
                break;
        }
        SwipeResultUtil.requestDismissKeyguard(this.context);
    }

    /**
     * Without a subRedirectUrl, a tap only toggles the slot between its icon form and its link
     * form. Otherwise key-type cards may post an event-bus message, and every other case opens the
     * service card.
     */
    public void jumpToLinking(CardIconBean cardIconBean, HwTextView tvIcon, HwImageView ivIcon) {
        if (TextUtils.isEmpty(cardIconBean.getSubRedirectUrl())) {
            if (!TextUtils.isEmpty(cardIconBean.getLinkName()) && !TextUtils.isEmpty(cardIconBean.getIconPicture())) {
                // Toggle rule: if the shown text equals the raw iconName, the link picture and the
                // "linkName" value are shown. A later tap, when the text no longer matches,
                // restores iconPicture and the "iconName" value. Nothing toggles unless both
                // linkName and iconPicture are set.
                if (cardIconBean.getIconName().equals(tvIcon.getText().toString())) {
                    WalletImageLoader.loadImage(new WalletImageRequest("IconListView_jumpToLinking_iv_icon", this.context, ivIcon).setUrl(cardIconBean.getLinkPicture()));
                    tvIcon.setText(cardIconBean.getInternalValue("linkName", cardIconBean.getLinkName()));
                    return;
                }
                WalletImageLoader.loadImage(new WalletImageRequest("IconListView_jumpToLinking_iv_icon", this.context, ivIcon).setUrl(cardIconBean.getIconPicture()));
                tvIcon.setText(cardIconBean.getInternalValue("iconName", cardIconBean.getIconName()));
            }
            return;
        }
        boolean isKeyType = TextUtils.equals("key", this.cardType);
        // Share for the super access card posts event 11998 instead of opening a page.
        if (isKeyType && TextUtils.equals("hwpass.pass.superaccesscard", this.pageKey) && TextUtils.equals(SUPER_ACCESS_CARD_SHARE, cardIconBean.getSubRedirectUrl())) {
            EventBus.getDefault().post(new MessageEvent(11998));
            SwipeResultUtil.requestDismissKeyguard(this.context);
            return;
        }
        String subRedirectUrl = cardIconBean.getSubRedirectUrl();
        // Other access-card redirect keys are looked up in ACCESS_CARD_EVENTS and posted as their
        // mapped event code. For example, ACCESS_CARD_WRITE posts 12001.
        if (isKeyType && !TextUtils.isEmpty(subRedirectUrl) && ACCESS_CARD_EVENTS.containsKey(subRedirectUrl)) {
            Integer integer = ACCESS_CARD_EVENTS.get(subRedirectUrl);
            if (integer != null) {
                EventBus.getDefault().post(new MessageEvent(integer.intValue()));
                SwipeResultUtil.requestDismissKeyguard(this.context);
                return;
            }
        }
        Context context = this.context;
        // With a non-Activity context nothing happens. Inside a SwipeActivity, the background
        // swipe activity is kept, and the card face is marked for refresh when the URL contains
        // "#CardFace".
        if (context instanceof Activity) {
            if (context instanceof SwipeActivity) {
                ((SwipeActivity) context).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(false);
                if (subRedirectUrl.contains(CARD_FACE)) {
                    ((SwipeActivity) this.context).getSwipeVariable().setNeedRefreshCardFace(true);
                }
            }
            handleIconAction(cardIconBean);
        }
    }

    /**
     * Needs currentCard, the context and an aid. The card is resolved through WalletTaManager by
     * that aid, and the trade record screen is then started by class name with the enter type 0
     * plus the issuer id, applet aid and card number from the resolved card.
     */
    public final void jumpToTradeRecordActivity() {
        CardListItem cardListItem = this.currentCard;
        if (cardListItem == null || this.context == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("jumpToTradeRecordActivity card info is null ");
            sb.append(this.currentCard == null);
            LogC.infoWithFlag(TAG, sb.toString(), false);
            return;
        }
        String aid = cardListItem.getAid();
        LogC.info(TAG, "jumpToTradeRecordActivity aid: " + aid);
        if (!StringUtil.isNullOrEmpty(aid, true)) {
            Context ctx = BaseCommonContext.getContext();
            WalletTaManager mWalletTaManager = WalletTaManager.getOrInitInstance(ctx);
            TACardInfo cardInfo = mWalletTaManager.queryCardByWalletId(aid);
            if (cardInfo == null) {
                LogC.error(TAG, "jumpToTradeRecordActivity, card is null.");
                return;
            }
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName(this.context, "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity");
            intent.putExtra(ENTER_TYPE, 0);
            intent.putExtra(TRAFFIC_CARD_ISSUER_ID, cardInfo.getIssuerId());
            intent.putExtra(APPLET_AID, cardInfo.getAid());
            intent.putExtra(CARD_NO, cardInfo.getCardNumber());
            SafeStartActivityUtil.startContextActivity(this.context, intent);
        }
    }

    /**
     * Order matters: the SwipeActivity flags and keyguard dismissal come first, then the product
     * id is set on the transportation card manager before openCoverMarket is called with the
     * bean's serviceCardId.
     */
    public final void jumpToTrafficCoverMarket(CardIconBean cardIconBean) {
        if (this.currentCard == null || this.context == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("jumpToTrafficCoverMarket card info is null ");
            sb.append(this.currentCard == null);
            LogC.infoWithFlag(TAG, sb.toString(), false);
            return;
        }
        Context context = this.context;
        if (context instanceof SwipeActivity) {
            ((SwipeActivity) context).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(false);
            ((SwipeActivity) this.context).getSwipeVariable().setNeedRefreshCardFace(true);
        }
        LogC.infoWithFlag(TAG, "jumpToTrafficCoverMarket jump to traffic cover market", false);
        SwipeResultUtil.requestDismissKeyguard(this.context);
        Router.getTransportationCardManager(this.context).setProductId(this.currentCard.getProductId());
        Router.getTransportationCardManager(getContext()).openCoverMarket(getContext(), cardIconBean.getServiceCardId());
    }

    /**
     * The two-argument inflate attaches icon_list to this view, which is why findViewById on this
     * view finds the slots afterwards.
     */
    public void inflateIconLayout() {
        LogC.infoWithFlag(TAG, "initParentLayout", false);
        LayoutInflater.from(this.context).inflate(R.layout.icon_list, this);
        findViews();
    }

    /**
     * Acts as a second accepted status in filterByApplyStatus, so it must be set before the next
     * applyIconData call to take effect.
     */
    public void setAutoRechargeApplyStatus(String autoRechargeApplyStatus) {
        this.autoRechargeApplyStatus = autoRechargeApplyStatus;
    }

    /**
     * Used to stamp the issuer id on tapped beans and by the trade record and cover market
     * shortcuts, which do nothing while it is null.
     */
    public void setCurrentCard(CardListItem cardListItem) {
        this.currentCard = cardListItem;
    }

    /**
     * Replaces the card view's params with new RelativeLayout params: wrap_content height and the
     * given width. Any rules or margins the card view had before are dropped.
     */
    public void setLayoutWidth(int width) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = width;
        this.cardView.setLayoutParams(lp);
    }

    /**
     * Applies the list at once without ads, then again on a worker thread once ads are loaded.
     * Which of the two applyIconData calls runs last is not fixed, but both store their result
     * under LOCK.
     */
    public void setSwipeCardTypeResult(Activity activity, String cardType, String issuerId, String applyStatus, List<BaseServiceCardBean> dataList) {
        setPageKeys(cardType, issuerId);
        // Width is the screen width minus twice the window-height value and twice the device
        // margin. Example: 1080 − 2×40 − 2×24 = 952 pixels.
        int width = UiUtil.getScreenWidthByConfig(this.context, activity.getResources().getConfiguration()) - (UiUtil.getWindowHeight() * 2) - (SwipeResultUtil.getMarginForDevice() * 2);
        setLayoutWidth(width);
        List<CardIconBean> cardIconBeans = filterCardIcons(dataList);
        ThreadPoolFactory.executeByType(10010, TAG, "setSwipeCardTypeResult",
                (WalletRunnable) () -> applyIconsWithPps(cardIconBeans, activity, applyStatus));
        applyIconData(activity, cardIconBeans, false, applyStatus);
    }

    /**
     * Runs on a worker thread. It copies the list under LOCK, loads ads from a
     * CopyOnWriteArrayList copy, replaces adRes, then re-applies the original list.
     */
    public final void applyIconsWithPps(List<CardIconBean> dataList, Activity activity, String applyStatus) {
        List<BaseServiceCardBean> tempList = new ArrayList<>();
        synchronized (LOCK) {
            tempList.addAll(dataList);
        }
        this.adRes = PpsAdsManager.loadNativeAds(new CopyOnWriteArrayList<>(tempList));
        applyIconData(activity, dataList, false, applyStatus);
    }

    /**
     * Unlike setBackGroud, this dereferences iconLayout without a null check. It fixes the
     * container width, adds a centring-type layout rule when the params are RelativeLayout ones,
     * and applies the same alpha 38 background.
     */
    public void setTotalBackGroudAndWidth(int iconBackGroud, int width) {
        this.iconLayout.setBackgroundResource(iconBackGroud);
        this.iconLayout.getBackground().setAlpha(38);
        ViewGroup.LayoutParams layoutParams = this.iconLayout.getLayoutParams();
        layoutParams.width = width;
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(14);
        }
        this.iconLayout.setLayoutParams(layoutParams);
    }

    /**
     * Looks up every slot view in the inflated icon_list. Only the six slot containers get this
     * view as click listener, and onClick's index mapping relies on their ids. The casts assume
     * the layout's view types match these fields.
     */
    public void findViews() {
        LogC.info(TAG, "initView");
        this.iconLayout = (ViewGroup) findViewById(R.id.linear_icon);
        this.relativeHorizontalIcon1 = (RelativeLayout) findViewById(R.id.relative_horizontal_icon_1);
        this.linearHorizontalIcon1 = (LinearLayout) findViewById(R.id.linear_horizontal_icon_1);
        this.horizontalContentLayout = (ViewGroup) findViewById(R.id.horizontal_service_content_layout);
        this.verticalContentLayout = (ViewGroup) findViewById(R.id.vertical_service_content_layout);
        this.ivHorizontalIcon1 = (HwImageView) findViewById(R.id.iv_horizontal_icon_1);
        this.tvHorizontalIcon1 = (HwTextView) findViewById(R.id.tv_horizontal_icon_1);
        this.relativeHorizontalIcon2 = (RelativeLayout) findViewById(R.id.relative_horizontal_icon_2);
        this.linearHorizontalIcon2 = (LinearLayout) findViewById(R.id.linear_horizontal_icon_2);
        this.ivHorizontalIcon2 = (HwImageView) findViewById(R.id.iv_horizontal_icon_2);
        this.tvHorizontalIcon2 = (HwTextView) findViewById(R.id.tv_horizontal_icon_2);
        this.linearIcon1 = (LinearLayout) findViewById(R.id.linear_icon_1);
        this.ivIcon1 = (HwImageView) findViewById(R.id.iv_icon_1);
        this.tvIcon1 = (HwTextView) findViewById(R.id.tv_icon_1);
        this.linearIcon2 = (LinearLayout) findViewById(R.id.linear_icon_2);
        this.ivIcon2 = (HwImageView) findViewById(R.id.iv_icon_2);
        this.tvIcon2 = (HwTextView) findViewById(R.id.tv_icon_2);
        this.linearIcon3 = (LinearLayout) findViewById(R.id.linear_icon_3);
        this.ivIcon3 = (HwImageView) findViewById(R.id.iv_icon_3);
        this.tvIcon3 = (HwTextView) findViewById(R.id.tv_icon_3);
        this.linearIcon4 = (LinearLayout) findViewById(R.id.linear_icon_4);
        this.ivIcon4 = (HwImageView) findViewById(R.id.iv_icon_4);
        this.tvIcon4 = (HwTextView) findViewById(R.id.tv_icon_4);
        this.horizontalLine = findViewById(R.id.horizontal_line);
        this.ppsIcon1 = (PPSNativeView) findViewById(R.id.pps_relative_icon_1);
        this.ppsIvIcon1 = (HwImageView) findViewById(R.id.pps_iv_icon_1);
        this.ppsTvIcon1 = (HwTextView) findViewById(R.id.pps_tv_icon_1);
        this.ppsIcon2 = (PPSNativeView) findViewById(R.id.pps_relative_icon_2);
        this.ppsIvIcon2 = (HwImageView) findViewById(R.id.pps_iv_icon_2);
        this.ppsTvIcon2 = (HwTextView) findViewById(R.id.pps_tv_icon_2);
        this.ppsIcon3 = (PPSNativeView) findViewById(R.id.pps_relative_icon_3);
        this.ppsIvIcon3 = (HwImageView) findViewById(R.id.pps_iv_icon_3);
        this.ppsTvIcon3 = (HwTextView) findViewById(R.id.pps_tv_icon_3);
        this.ppsIcon4 = (PPSNativeView) findViewById(R.id.pps_relative_icon_4);
        this.ppsIvIcon4 = (HwImageView) findViewById(R.id.pps_iv_icon_4);
        this.ppsTvIcon4 = (HwTextView) findViewById(R.id.pps_tv_icon_4);
        this.iconAndTips1 = (LinearLayout) findViewById(R.id.icon_and_tips_1);
        this.iconAndTips2 = (LinearLayout) findViewById(R.id.icon_and_tips_2);
        this.iconAndTips3 = (LinearLayout) findViewById(R.id.icon_and_tips_3);
        this.iconAndTips4 = (LinearLayout) findViewById(R.id.icon_and_tips_4);
        this.ppsHorizontalIcon1 = (PPSNativeView) findViewById(R.id.pps_horizontal_icon_1);
        this.ppsIvHorizontalIcon1 = (HwImageView) findViewById(R.id.pps_iv_horizontal_icon_1);
        this.ppsTvHorizontalIcon1 = (HwTextView) findViewById(R.id.pps_tv_horizontal_icon_1);
        this.ppsHorizontalIcon2 = (PPSNativeView) findViewById(R.id.pps_horizontal_icon_2);
        this.ppsIvHorizontalIcon2 = (HwImageView) findViewById(R.id.pps_iv_horizontal_icon_2);
        this.ppsTvHorizontalIcon2 = (HwTextView) findViewById(R.id.pps_tv_horizontal_icon_2);
        this.relativeHorizontalIcon1.setOnClickListener(this);
        this.relativeHorizontalIcon2.setOnClickListener(this);
        this.linearIcon1.setOnClickListener(this);
        this.linearIcon2.setOnClickListener(this);
        this.linearIcon3.setOnClickListener(this);
        this.linearIcon4.setOnClickListener(this);
    }

    /**
     * Same effect as resetTargetCardId: targetCardId becomes an empty string.
     */
    public static void clearTargetCardId() {
        resetTargetCardId();
    }
}
