/*
 * Builds one pager page per wallet card, each with the card image and name, a corner mark for the
 * default card, and up to two service entries taken from the epidemic-prevention cards that share
 * the card's pass type. The activity feeds it cards, epidemic cards and province/city data through
 * the setters; the two list setters call notifyDataSetChanged, and getItemPosition returns -2 for
 * every page. instantiateView inflates a page and points the shared widget fields at that page
 * before binding, so those fields always hold the most recently built page. Click handlers
 * therefore read their bean from the clicked view's tag. setProvinceCityData picks a city from
 * cached preferences or the location name and saves it back.
 */
package com.huawei.wallet.epidemicprevention.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.epidemic.CityInfoBean;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionCardBean;
import com.huawei.wallet.customview.epidemic.ProvinceAndCityBean;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.epidemicprevention.bean.PassInfo;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardJumpUtil;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardPassUtils;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.epidemicprevention.callback.HealthCodeDownloadCallback;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 防疫二维码卡片PagerAdapter
 */
public class EpidemicPreventionCardPagerAdapter extends HwPagerAdapter {

    public static final String TAG = "EpidemicPreventionCardPagerAdapter";

    /**
     * Used as context for inflation, preferences and image loads, and as host of the progress
     * dialog and toast in the health-code flow.
     */
    public BaseActivity activity;

    /**
     * 卡片列表
     */
    public List<CardViewBean> cardList = new ArrayList<>();

    /**
     * 防疫卡片列表
     */
    public List<EpidemicPreventionCardBean> allEpidemicCards = new ArrayList<>();

    /**
     * 当前卡片对应的防疫服务卡片列表
     */
    public List<EpidemicPreventionCardBean> tripCards = new ArrayList<>();

    /**
     * 省市列表
     */
    public List<ProvinceAndCityBean> provinceCityList = new ArrayList<>();

    /**
     * 当前省索引
     */
    public int provinceIndex;

    /**
     * 当前市索引
     */
    public int cityIndex;

    /**
     * 当前city name
     */
    public String currentCityName;

    /**
     * Read in notifyDataSetChanged, which walks its children by index to set each page's alpha.
     */
    public OneByOneViewPager viewPager;

    public HashMap<Integer, View> viewCache = new HashMap<>();

    /**
     * Copies the given list into this adapter's own list; a null list yields a pager with no
     * pages.
     */
    public EpidemicPreventionCardPagerAdapter(BaseActivity activity, List<CardViewBean> allCardsList, OneByOneViewPager viewPager) {
        this.activity = activity;
        this.cardList.clear();
        if (allCardsList != null) {
            this.cardList.addAll(allCardsList);
        }
        this.viewPager = viewPager;
    }

    /**
     * Set by setPrimaryItem to the page the pager reports as current; highlightView compares pages
     * against it.
     */
    public View currentView;

    /**
     * This widget field and the ones below are reassigned by initViews for each page built, so
     * after several pages they refer only to the last one.
     */
    public RoundCornersImageView cardImage;

    public HwTextView cardNameText;

    public HwTextView cityTitle;

    public HwImageView upperLeftAngleImage;

    /**
     * Picked from the service cards by highlight value in bindCard and kept as the tag of the
     * page's entry layout, which the click handlers read.
     */
    public EpidemicPreventionCardBean healthCodeBean;

    /**
     * Picked in bindCard from the service card whose highlight is "2"; the tap handler reloads it
     * from the tag of tripCodeLayout.
     */
    public EpidemicPreventionCardBean tripCodeBean;

    public LinearLayout citySelectLayout;

    public LinearLayout healthTripLayout;

    public LinearLayout healthCodeLayout;

    public HwImageView healthCodeIcon;

    public HwTextView healthCodeTitle;

    public View intervalView;

    public LinearLayout tripCodeLayout;

    public HwImageView tripCodeIcon;

    public HwTextView tripCodeTitle;

    @Override
    public int getCount() {
        // cardList is set at construction and never replaced, so the null check only guards; count
        // equals the number of wallet cards.
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only View objects are tracked, matching what instantiateItem returns.
        if (object instanceof View) {
            this.currentView = (View) object;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int screenStatus = UiUtil.getScreenStatus(activity);
        // With screen status 1 the current page is drawn fully opaque and the others at 0.38
        // alpha; any other status resets all pages to opaque.
        if (screenStatus == 1) {
            for (int i = 0; i < getCount(); i++) {
                // getChildAt returns null for an index past the pager's children, which
                // highlightView and setViewAlpha both ignore.
                highlightView(viewPager.getChildAt(i));
            }
        } else {
            for (int i = 0; i < getCount(); i++) {
                setViewAlpha(viewPager.getChildAt(i), 1.0f);
            }
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return instantiateView(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    // 数据变化时让所有页面重新创建
    @Override
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    public final View instantiateView(ViewGroup container, final int position) {
        CardViewBean cardViewBean = cardList.get(position);
        // Must be computed before initViews, which hides the service-entry row when this list is
        // empty; stored in the field, so getTripCards returns the last built page's list.
        tripCards = filterCardsByType(cardViewBean);
        View view = LayoutInflater.from(activity).inflate(R.layout.epcard_detail_pager_item, null);
        initViews(view);
        bindCardData(cardViewBean, tripCards);
        container.addView(view);
        // The entry for a position is overwritten each time that page is rebuilt.
        viewCache.put(position, view);
        return view;
    }

    private void initViews(View view) {
        cardImage = view.findViewById(R.id.card_image);
        cardNameText = view.findViewById(R.id.item_card_name);
        citySelectLayout = view.findViewById(R.id.ll_city_select);
        cityTitle = view.findViewById(R.id.tv_city_title);

        upperLeftAngleImage = view.findViewById(R.id.upper_left_angle_default_image);

        healthTripLayout = view.findViewById(R.id.ll_health_trip);

        healthCodeLayout = view.findViewById(R.id.rl_health_code);
        healthCodeIcon = view.findViewById(R.id.iv_health_code_icon);
        healthCodeTitle = view.findViewById(R.id.tv_health_code_title);
        intervalView = view.findViewById(R.id.view_interval);

        tripCodeLayout = view.findViewById(R.id.rl_trip_code);
        tripCodeIcon = view.findViewById(R.id.iv_trip_code_icon);
        tripCodeTitle = view.findViewById(R.id.tv_trip_code_title);

        // Hides the whole health/trip row when no epidemic card shares this card's pass type, such
        // as before setAllEpidemicCards is called.
        if (ListUtils.isEmpty(tripCards)) {
            healthTripLayout.setVisibility(View.GONE);
        } else {
            healthTripLayout.setVisibility(View.VISIBLE);
        }
        setClickListeners();
    }

    public final void setClickListeners() {
        // Method references keep both handlers on this adapter, which reads the bean from the
        // clicked view's tag.
        healthCodeLayout.setOnClickListener(this::onHealthCodeClick);
        tripCodeLayout.setOnClickListener(this::onTripCodeClick);
    }

    public final void bindCardData(CardViewBean cardViewBean, List<EpidemicPreventionCardBean> serviceCardList) {
        if (cardViewBean == null) {
            return;
        }

        // For card type 601 backed by a PassInfo, the pass JSON is parsed and a non-empty
        // organization pass ID replaces the card number; this changes the bean held in cardList
        // itself.
        if (cardViewBean.getCardType() == 601 && cardViewBean.getOrgData() instanceof PassInfo) {
            PassDataInfo passDataInfo = StringUtil.fromJson(((PassInfo) cardViewBean.getOrgData()).getPassData(), PassDataInfo.class);
            if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
                cardViewBean.setCardNumber(passDataInfo.getOrganizationPassId());
            }
        }
        loadCardImage(cardViewBean);
        updateUpperLeftAngle();
        bindCard(cardViewBean, serviceCardList);
    }

    public final void loadCardImage(CardViewBean bean) {
        int resId = bean.getLocalImageId();
        // Stops before touching the image view once the activity is gone or destroyed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // A non-zero local drawable wins; otherwise the URL is loaded with the epcard background
        // shown while loading, when the URL is null, and on error.
        if (resId != 0) {
            cardImage.setImageResource(resId);
        } else {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_card_detail_epcard_bg_png)
                .fallback(R.drawable.ic_card_detail_epcard_bg_png).error(R.drawable.ic_card_detail_epcard_bg_png);
            WalletImageRequest request = new WalletImageRequest(false, TAG, activity, cardImage)
                .setUrl(bean.getCardImageUrl())
                .setRequestOptions(requestOptions);
            WalletImageLoader.load(request);
        }
    }

    public final void bindCard(CardViewBean cardViewBean, List<EpidemicPreventionCardBean> serviceCardList) {
        cardNameText.setText(cardViewBean.getCardName());
        healthCodeBean = null;
        tripCodeBean = null;
        // Later matches overwrite earlier ones, so with two highlight "1" cards the last is kept;
        // serviceCardList must be non-null, which filterCardsByType guarantees.
        for (int i = 0; i < serviceCardList.size(); i++) {
            if ("1".equals(serviceCardList.get(i).getHighlight())) {
                healthCodeBean = serviceCardList.get(i);
            } else if ("2".equals(serviceCardList.get(i).getHighlight())) {
                tripCodeBean = serviceCardList.get(i);
            } else {
                LogC.info(TAG, "setText other");
            }
        }
        LogC.info(TAG, "setText serviceCardList size = " + serviceCardList.size());
        // The tags carry the chosen beans to the click handlers, since the bean fields themselves
        // are overwritten by whichever page was bound last.
        healthCodeLayout.setTag(healthCodeBean);
        tripCodeLayout.setTag(tripCodeBean);

        if (healthCodeBean != null) {
            String imageUrl = UserCenterCommonBasePreferences.getInstance(activity)
                .getString("key_area_logo_url_sp", "");
            // The area logo saved by cacheCityData takes priority; the card's own background URL
            // is used only when no logo was cached.
            loadImage(TextUtils.isEmpty(imageUrl) ? healthCodeBean.getBackgroundUrl() : imageUrl, healthCodeIcon);
            healthCodeLayout.setVisibility(View.VISIBLE);
            healthCodeLayout.setContentDescription(healthCodeBean.getMainTitle());
            healthCodeTitle.setText(healthCodeBean.getMainTitle());
        } else {
            // The spacer is hidden whenever one entry is missing; only with both present does it
            // become INVISIBLE below, keeping the gap between the two entries.
            intervalView.setVisibility(View.GONE);
            healthCodeLayout.setVisibility(View.GONE);
        }
        if (tripCodeBean != null) {
            loadImage(tripCodeBean.getBackgroundUrl(), tripCodeIcon);
            tripCodeLayout.setVisibility(View.VISIBLE);
            tripCodeLayout.setContentDescription(tripCodeBean.getMainTitle());
            tripCodeTitle.setText(tripCodeBean.getMainTitle());
        } else {
            intervalView.setVisibility(View.GONE);
            tripCodeLayout.setVisibility(View.GONE);
        }
        if (healthCodeBean != null && tripCodeBean != null) {
            intervalView.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateUpperLeftAngle() {
        // Uses the shared application context rather than the page's card, so every page gets the
        // same result.
        boolean isDefaultCard = EpHealthCodeUtils.isDefaultCard(PayCommonContext.getInstance().getContext());
        // Shown only when intelligent switching is off and the card is default; if either
        // condition fails it stays hidden.
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchCardOn(activity) && isDefaultCard) {
            upperLeftAngleImage.setVisibility(View.VISIBLE);
        } else {
            upperLeftAngleImage.setVisibility(View.GONE);
        }
    }

    public final void loadImage(String url, HwImageView iconImageView) {
        // On a failed load the empty-card drawable is shown; there is no placeholder while
        // loading.
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.card_empty_default_image);
        WalletImageRequest request = new WalletImageRequest(false, TAG, activity, iconImageView)
            .setUrl(url)
            .setRequestOptions(requestOptions);
        WalletImageLoader.load(request);
    }

    @HAInstrumented
    public final void onHealthCodeClick(View view) {
        // Every exit path calls ViewClickInstrumentation.clickOnView, so each click is reported
        // once whichever branch ends it.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.infoWithFlag(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Read from the tag, not the field, because the field holds whichever page was bound last.
        healthCodeBean = (EpidemicPreventionCardBean) view.getTag();
        if (healthCodeBean == null) {
            LogC.errorWithFlagRaw(TAG, "initListener click mHealthCodeBean is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        boolean checkReslut = EpHealthCodeUtils.checkHealthCodeDownload(new CallbackImpl());
        LogC.info(TAG, "checkReslut is " + checkReslut);
        // When the download check returns false, a progress dialog is shown and CallbackImpl later
        // closes it and either launches the swipe page or shows an error; when it returns true the
        // page opens at once.
        if (!checkReslut) {
            activity.showProgress(activity.getResources().getString(R.string.nfc_loading));
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        launchSwipeActivity();
        EpHealthCodeUtils.reportBiEvent("Detail_Click_HealthCode", "click Swipe Activity");
        EpHealthCodeUtils.reportBiEvent("epcard_003007", "click Swipe Activity");
        ViewClickInstrumentation.clickOnView(view);
    }

    public class CallbackImpl implements HealthCodeDownloadCallback {
        private CallbackImpl() {}

        @Override
        public void onResult(int i) {
            // Result 0 opens the swipe page; any other value shows a load error toast. The
            // progress dialog is closed in both cases.
            if (i == 0) {
                activity.cancelProgress();
                launchSwipeActivity();
            } else {
                activity.cancelProgress();
                ToastManager.showToastText(activity.getApplicationContext(),
                    activity.getResources().getString(R.string.hwpay_loadmore_error));
            }
        }
    }

    public final void launchSwipeActivity() {
        String swipeActivityName = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
        // Closes open swipe pages by class name first, so the health-code launch replaces them.
        WalletActivityManager.finishActivitiesByClassName(swipeActivityName);

        Intent intent = new Intent();
        // The intent names no component here, so SwipeCardProcessUtil must add the target before
        // the start; it is started from the application context.
        SwipeCardProcessUtil.addOnStackTopKey(activity.getApplicationContext(), intent);
        intent.putExtra("target_transaction_card_aid", "A0000003964D343D1052544141435383");
        intent.putExtra("jump_src", "healthCode");
        SafeStartActivityUtil.safeStartActivity(activity.getApplicationContext(), intent);
    }

    @HAInstrumented
    public final void onTripCodeClick(View view) {
        LogC.info(TAG, "TripCode enter");
        // Unlike the health code, no download check runs; the trip code jumps straight to its
        // redirect URL, with the reserve URL passed alongside.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.infoWithFlag(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        tripCodeBean = (EpidemicPreventionCardBean) view.getTag();
        if (tripCodeBean == null) {
            LogC.errorWithFlagRaw(TAG, "initListener click mTripCodeBean is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        EpidemicPreventionCardJumpUtil.jumpToSwipeCard(activity, tripCodeBean.getRedirectUrl(),
            tripCodeBean.getReserveRedirectUrl1());
        EpHealthCodeUtils.reportBiEvent("Detail_Click_TripCode", "click trip code");
        EpHealthCodeUtils.reportBiEvent("epcard_003006", "click trip code");
        ViewClickInstrumentation.clickOnView(view);
    }

    // 当前页完全显示，其余页半透明
    public final void highlightView(View centeredView) {
        if (centeredView != null) {
            // Until setPrimaryItem has run, currentView is null and every non-null page is dimmed
            // to 0.38.
            if (currentView == centeredView) {
                setViewAlpha(currentView, 1f);
            } else {
                setViewAlpha(centeredView, 0.38f);
            }
        }
    }

    public final void setViewAlpha(View centeredView, float alpha) {
        if (centeredView != null) {
            centeredView.setAlpha(alpha);
        }
    }

    public final boolean isCityListEmpty() {
        // Checks only the first province and its first city; callers must ensure the list is
        // non-empty, since get(0) fails otherwise.
        return provinceCityList.get(0) == null || ListUtils.isEmpty(provinceCityList.get(0).getCityList())
            || provinceCityList.get(0).getCityList().get(0) == null;
    }

    public final void cacheCityData(CityInfoBean cityInfoBean) {
        if (cityInfoBean == null) {
            LogC.errorWithFlagRaw(TAG, "setCacheData cityInfoBean is null", false);
            return;
        }
        LogC.info(TAG, "setProvinceCityData start cache");
        // These four keys are read back by setProvinceCityData to restore the choice and by
        // bindCard for the health-code icon.
        UserCenterCommonBasePreferences.getInstance(activity).putString("key_area_name_sp", cityInfoBean.getCityName());
        UserCenterCommonBasePreferences.getInstance(activity).putString("key_area_code_sp", cityInfoBean.getCityCode());
        UserCenterCommonBasePreferences.getInstance(activity).putString("key_area_url_sp", cityInfoBean.getUrl());
        UserCenterCommonBasePreferences.getInstance(activity).putString("key_area_logo_url_sp", cityInfoBean.getLogoUrl());
        currentCityName = cityInfoBean.getCityName();
    }

    public List<EpidemicPreventionCardBean> getTripCards() {
        return tripCards;
    }

    public final List<EpidemicPreventionCardBean> filterCardsByType(CardViewBean cardViewBean) {
        List<EpidemicPreventionCardBean> filterCards = new ArrayList<>();
        // Empty when allEpidemicCards is empty; the pass type is recomputed for each epidemic card
        // and must be non-null for equals.
        for (EpidemicPreventionCardBean epidemicCard : allEpidemicCards) {
            if (EpidemicPreventionCardPassUtils.getPassType(cardViewBean).equals(epidemicCard.getPassType())) {
                filterCards.add(epidemicCard);
            }
        }
        return filterCards;
    }

    public final void matchCityIndex(int firstIndex, String cityName) {
        for (int j = 0; j < provinceCityList.get(firstIndex).getCityList().size(); j++) {
            // Substring match, so a query "ab" matches a city named "abc"; only the first matching
            // city in the province is taken.
            if (provinceCityList.get(firstIndex).getCityList().get(j).getCityName().contains(cityName)) {
                provinceIndex = firstIndex;
                cityIndex = j;
                LogC.infoWithFlag(TAG, "checkCityName provinceIndex, cityIndex " + provinceIndex + ", " + cityIndex,
                    false);
                break;
            }
        }
    }

    public final void matchProvinceCity(String locationCityName) {
        // Does not stop at the first hit, so the last province containing a match wins; with no
        // match the indices keep their previous values.
        for (int i = 0; i < provinceCityList.size(); i++) {
            if (provinceCityList.get(i).getCityList() != null) {
                matchCityIndex(i, locationCityName);
            }
        }
    }

    public void setAllEpidemicCards(List<EpidemicPreventionCardBean> epidemicPreventionCards) {
        // Replaces the contents of this adapter's list; a null argument makes addAll throw
        // NullPointerException.
        this.allEpidemicCards.clear();
        this.allEpidemicCards.addAll(epidemicPreventionCards);
        notifyDataSetChanged();
    }

    public void setCardList(List<CardViewBean> allCardsList) {
        cardList.clear();
        cardList.addAll(allCardsList);
        notifyDataSetChanged();
    }

    public void setProvinceCityData(List<ProvinceAndCityBean> pcList, String locationCityName) {
        if (ListUtils.isEmpty(pcList)) {
            LogC.errorWithFlagRaw(TAG, "setProvinceCityData provinceCityList is empty", false);
            return;
        }
        provinceCityList.clear();
        provinceCityList.addAll(pcList);
        // With no usable first city there is no fallback choice, so nothing is reset or cached.
        if (isCityListEmpty()) {
            LogC.errorWithFlagRaw(TAG, "setProvinceCityData checkCityBeanIsEmpty is true", false);
            return;
        }
        // Reset before matching so an unmatched location name falls back to the first city of the
        // first province.
        provinceIndex = 0;
        cityIndex = 0;
        String cacheAreaName = UserCenterCommonBasePreferences.getInstance(activity)
            .getString("key_area_name_sp", "");
        String cacheAreaCode = UserCenterCommonBasePreferences.getInstance(activity)
            .getString("key_area_code_sp", "");
        String cacheAreaUrl = UserCenterCommonBasePreferences.getInstance(activity)
            .getString("key_area_url_sp", "");
        LogC.infoWithFlag(TAG, "setProvinceCityData locationCityCode start match " + provinceCityList.size(), false);
        // If any cached value is missing, the choice is rebuilt: with no location name the first
        // city is taken, otherwise the matched one, and the result is cached.
        if (TextUtils.isEmpty(cacheAreaName) || TextUtils.isEmpty(cacheAreaCode) || TextUtils.isEmpty(cacheAreaUrl)) {
            if (TextUtils.isEmpty(locationCityName)) {
                cacheCityData(provinceCityList.get(0).getCityList().get(0));
                LogC.infoWithFlag(TAG, "setProvinceCityData no cache & locationCityName is null", false);
            } else {
                matchProvinceCity(locationCityName);
                cacheCityData(provinceCityList.get(provinceIndex).getCityList().get(cityIndex));
                LogC.infoWithFlag(TAG, "setProvinceCityData no cache & locationCityName is not null", false);
            }
        } else {
            // Example: cached name "abc city" with location "abc" keeps the cache; location "xyz"
            // is matched and cached instead. An empty location also keeps the cache.
            if (!TextUtils.isEmpty(locationCityName) && !cacheAreaName.contains(locationCityName)) {
                matchProvinceCity(locationCityName);
                LogC.infoWithFlag(TAG, "setProvinceCityData provinceIndex, cityIndex " + provinceIndex + ", "
                    + cityIndex, false);
                cacheCityData(provinceCityList.get(provinceIndex).getCityList().get(cityIndex));
            } else {
                currentCityName = cacheAreaName;
                LogC.infoWithFlag(TAG, "setProvinceCityData locationCityName is null, get default", false);
            }
        }
    }
}
