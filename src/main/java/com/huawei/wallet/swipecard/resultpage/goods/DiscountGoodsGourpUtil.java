/*
 * Lays out service-card banners on the swipe result page and routes taps to the matching card.
 * setupBannerPager chooses by list size: more than one card gets an auto-rolling pager, one card
 * gets a static image from createBannerImage, and none only logs. setupLifeBanner hands the list
 * to a LifeCardBanner instead. Pager and life-banner taps arrive as an event id that
 * handleCardClick looks up in that same list, while the single image calls onCardClick with its
 * bean directly. Both paths set the sub-redirect URL, jump to the card, report the click and
 * request keyguard dismissal.
 */
package com.huawei.wallet.swipecard.resultpage.goods;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerAdapter;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerViewPager;
import com.huawei.wallet.customview.servicecard.liferecyclerview.view.lifebanner.LifeCardBanner;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.util.RideCodeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiscountGoodsGourpUtil {
  /**
   * Banner heights keep the ratio of this height to BANNER_WIDTH (95:328).
   */
  public static final int BANNER_HEIGHT = 95;

  public static final int BANNER_INTERVAL_MS = 3000;

  public static final int BANNER_WIDTH = 328;

  public static final int DEFAULT_BANNER_TYPE = 1;
  public static final String TAG = DiscountGoodsGourpUtil.class.getName();

  /**
   * Returns a plain empty image view for any bean that is not a CardBannerBean. Otherwise the
   * height keeps the 95:328 ratio, so width 656 gives 656 × 95 / 328 = 190.
   */
  public static HwImageView createBannerImage(Context context, BaseServiceCardBean serviceCardBean, int width) {
    HwImageView ivBiot = new HwImageView(context, null);
    if (!(serviceCardBean instanceof CardBannerBean)) {
      return ivBiot;
    }
    ivBiot.setScaleType(ImageView.ScaleType.FIT_XY);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.width = width;
    params.height = (width * 95) / BANNER_WIDTH;
    ivBiot.setLayoutParams(params);
    // Rounds the image corners by 16 dp.
    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, 16.0f)));
    Glide.with(context).load(((CardBannerBean) serviceCardBean).getPicUrl()).apply(requestOptions).into(ivBiot);
    ivBiot.setOnClickListener(v -> onCardClick(serviceCardBean, context, v));
    return ivBiot;
  }

  /**
   * Ignores a repeat within 800 ms and an empty id, then acts on the first bean whose id matches;
   * with no match nothing happens. The ride-code jump runs before the service-card jump.
   */
  public static void handleCardClick(Activity activity, List<BaseServiceCardBean> serviceCardBeans, String serviceCardId, String swipeFrom) {
    if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 800)) {
      LogC.error(TAG, "double click");
      return;
    }
    if (TextUtils.isEmpty(serviceCardId)) {
      return;
    }
    for (int i = 0; i < serviceCardBeans.size(); i++) {
      BaseServiceCardBean serviceCardBean = serviceCardBeans.get(i);
      if (serviceCardId.equals(serviceCardBean.getServiceCardId())) {
        serviceCardBean.setSubRedirectUrl(serviceCardBean.getRedirectUrl());
        RideCodeUtil.handleRideCodeJump(activity, swipeFrom);
        LoadIconListUtil.getInstance().jumpToServiceCard(activity, serviceCardBean);
        SwipeHianalyticsUtil.reportServiceCardId(activity, "wallet_swipecard_resultServicecardItem_click", serviceCardId);
        SwipeResultUtil.requestDismissKeyguard(activity);
        return;
      }
    }
  }

  @HAInstrumented
  public static void onCardClick(BaseServiceCardBean serviceCardBean, Context context, View v) {

    // A repeated click is only recorded by instrumentation and opens nothing.
    if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
      ViewClickInstrumentation.clickOnView(v);
    } else {
      serviceCardBean.setSubRedirectUrl(serviceCardBean.getRedirectUrl());
      // The jump needs an Activity context. The report and keyguard request still run for other
      // contexts.
      if (context instanceof Activity) {
        LoadIconListUtil.getInstance().jumpToServiceCard((Activity) context, serviceCardBean);
      }
      SwipeHianalyticsUtil.reportServiceCardId(context, "wallet_swipecard_resultServicecardItem_click", serviceCardBean.getServiceCardId());
      SwipeResultUtil.requestDismissKeyguard(context);
      ViewClickInstrumentation.clickOnView(v);
    }
  }

  /**
   * Passes eventData to handleCardClick as the service card id.
   */
  public static void onLifeBannerClick(Activity activity, List<BaseServiceCardBean> serviceCardBeans, String swipeFrom, String requestId, String param, String eventData) {
    handleCardClick(activity, serviceCardBeans, eventData, swipeFrom);
  }

  public static void onPagerBannerClick(Activity activity, List<BaseServiceCardBean> serviceCardBeans, String swipeFrom, String requestId, String param, String eventData) {
    handleCardClick(activity, serviceCardBeans, eventData, swipeFrom);
  }

  /**
   * Clears the container first, so calling again replaces the banners. For example, screen 1080,
   * device margin 48, safe side 0 and page margin 24 give pagerWidth 984, bannerWidth (984 − 24) ×
   * 2 / 3 = 640 and bannerHeight 640 × 95 / 328 = 185 after integer division.
   */
  public static void setupBannerPager(Activity activity, LinearLayout layoutContainer, List<BaseServiceCardBean> serviceCardBeans, String swipeFrom) {
    layoutContainer.removeAllViews();
    int pageMargin = activity.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_card_middle);
    int marginForDevice = SwipeResultUtil.getMarginForDevice();
    int pagerWidth = (UiUtil.getScreenWidthByConfig(activity, activity.getResources().getConfiguration()) - (marginForDevice * 2)) - (UiUtil.getSafeSideDistance() * 2);
    int bannerWidth = ((pagerWidth - pageMargin) * 2) / 3;
    int bannerHeight = (bannerWidth * 95) / BANNER_WIDTH;
    if (serviceCardBeans.size() > 1) {
      CardBannerViewPager viewPager = new CardBannerViewPager(activity);
      viewPager.setId(ViewCompat.generateViewId());
      viewPager.setPageMargin(pageMargin);
      viewPager.setOffscreenPageLimit(3);
      viewPager.setLayoutParams(new LinearLayout.LayoutParams(pagerWidth, bannerHeight));
      viewPager.setClipToPadding(false);
      // Right padding of half a banner plus the page margin, with clipping off, leaves part of the
      // next page visible.
      viewPager.setPadding(0, 0, (bannerWidth / 2) + pageMargin, 0);
      // Two cards are doubled to four inside the caller's list, so the list must be mutable.
      if (serviceCardBeans.size() == 2) {
        serviceCardBeans.addAll(new ArrayList(serviceCardBeans));
      }
      CardBannerAdapter adapter = new CardBannerAdapter(activity, serviceCardBeans, 16.0f, viewPager, false);
      // The callback holds the same list, so id lookups also see any doubled entries.
      adapter.setClickCallBack((requestId, param, eventData) -> onPagerBannerClick(activity, serviceCardBeans, swipeFrom, requestId, param, eventData));
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(715827882);
      // Auto-rolling is skipped while a screen reader is on; otherwise the first step comes after
      // 3000 ms.
      if (!AccessibilityUtil.isScreenReaderEnabled(activity)) {
        ViewPagerRoolHandler handler = new ViewPagerRoolHandler(viewPager);
        handler.sendEmptyMessageDelayed(1, 3000);
      }
      layoutContainer.addView(viewPager);
    } else if (serviceCardBeans.size() == 1) {
      // A lone card is drawn as one image spanning the full pager width.
      layoutContainer.addView(createBannerImage(activity, serviceCardBeans.get(0), pagerWidth));
    } else {
      LogC.info(TAG, "dataFromJson size is 0");
    }
  }

  /**
   * Sets the side margin to the safe-side distance plus margin_l and draws images at 328:95 with
   * 16-unit corners. Rotation runs every BANNER_INTERVAL_MS, and taps go to onLifeBannerClick.
   */
  public static void setupLifeBanner(Activity activity, LifeCardBanner lifeCardBanner, List<BaseServiceCardBean> serviceCardBeans, String swipeFrom) {
    lifeCardBanner.setPageMargin(R.dimen.wallet_dimens_card_middle);
    lifeCardBanner.setMarginAndPadding(UiUtil.getSafeSideDistance() + activity.getResources().getDimensionPixelOffset(R.dimen.margin_l), 0);
    lifeCardBanner.setCornerImgWidthAndHeight(16.0f, BANNER_WIDTH, 95);
    lifeCardBanner.setCardsWithCallback(serviceCardBeans, BANNER_INTERVAL_MS, (requestId, param, eventData) -> onLifeBannerClick(activity, serviceCardBeans, swipeFrom, requestId, param, eventData));
  }

  /**
   * Advances the pager by one page per message and reposts itself 3000 ms later, so one send
   * starts an endless loop. It holds the pager weakly, and it must be created on a thread with a
   * Looper because it uses the current thread's.
   */
  public static class ViewPagerRoolHandler extends Handler {
    public final WeakReference<CardBannerViewPager> reference;

    public ViewPagerRoolHandler(CardBannerViewPager viewPager) {
      this.reference = new WeakReference<>(viewPager);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      CardBannerViewPager viewPager = this.reference.get();
      // Once the pager is collected the loop ends, because no further message is posted.
      if (viewPager == null) {
        return;
      }
      int curPage = viewPager.getCurrentItem();
      viewPager.setCurrentItem(curPage + 1);
      sendEmptyMessageDelayed(1, 3000);
    }
  }
}
