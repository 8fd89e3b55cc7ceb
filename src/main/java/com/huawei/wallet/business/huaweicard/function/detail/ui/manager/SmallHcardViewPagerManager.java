/*
 * Drives a horizontally paged strip of small card views, one page per card entry that
 * HcardViewPagerUtil.isDetailShown accepts for the current bankId. It keeps the selected bank id
 * in step with the encrypted preference "huawei_card_bank". Entries come either from a cached,
 * encrypted user query response or from the presenter, whose answer returns through showUserInfo,
 * is dropped when its request bank id differs from bankId, and is bound on the UI thread.
 * setBankList filters the entries, builds the page views, picks and stores the selected bank, and
 * registers the page listener once. Later page changes update bankId, the preference, the
 * activity's report parameters, a delayed switch callback and an EventBus event.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.event.HcardViewSelectChangeEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.detail.ui.CardConsumptionHelper;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardSwitch;
import com.huawei.wallet.business.huaweicard.function.detail.util.HcardViewPagerUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.HcardUserQueryServicePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.BindCardPagerAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.HcardUserQueryView;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallHcardViewPagerManager implements HcardUserQueryView {

    /**
     * Used by loadCustomCardImage to spot local gif paths, which get a second load.
     */
    public static final String GIF_SUFFIX = ".gif";
    // tag
    public static final String TAG = "SmallHcardViewPagerManager";

    /**
     * Entries currently shown; a pager position from onPageSelected or selectBank is used directly
     * as an index into this list.
     */
    public List<HCardBasicDetail> bankDetails = new ArrayList();

    /**
     * Page views handed to BindCardPagerAdapter; rebuilt from scratch on each setBankList.
     */
    public List<View> views = new ArrayList();

    // pager
    public OneByOneViewPager viewPager;

    /**
     * Index into bankDetails of the shown page; setBankList resets it to 0 when it falls outside
     * the new list.
     */
    public int selectPosition;

    public Activity activity;

    public View rootView;

    // onPageChange.
    public HuaweiCardSwitch switchListener;

    public HcardUserQueryServicePresenter presenter;

    /**
     * Keeps initPageListener from adding a second listener when setBankList runs again.
     */
    private boolean pageListenerAdded;

    /**
     * Current bank; an empty value is replaced by the stored preference in setBankList, and
     * showUserInfo drops responses whose request bank id differs from it.
     */
    public String bankId;
    /**
     * When true, setBankList passes the filtered entries through
     * CardConsumptionHelper.filterOutH5Dynamic before building pages.
     */
    public boolean consumptionFilter;

    /**
     * Passes an empty bankId, so setBankList falls back to the stored bank id.
     */
    public SmallHcardViewPagerManager(Activity activity, View rootView, HuaweiCardSwitch switchListener) {
        this(activity, rootView, switchListener, "");
    }

    /**
     * Sets only activity; rootView, viewPager and presenter stay unset, while
     * readCachedUserResponse, buildCardView and getContext rely on activity alone.
     */
    public SmallHcardViewPagerManager(Activity activity) {
        this.activity = activity;
    }

    public SmallHcardViewPagerManager(Activity activity, View rootView, HuaweiCardSwitch switchListener, String bankId) {
        this(activity, rootView, switchListener, bankId, false, false);
    }

    public SmallHcardViewPagerManager(Activity activity, View rootView, HuaweiCardSwitch switchListener, String bankId, boolean consumptionFilter) {
        this(activity, rootView, switchListener, bankId, consumptionFilter, false);
    }

    /**
     * The pager and presenter are created before any loading, because setBankList writes to
     * viewPager and the cache-miss path calls the presenter. With queryInBackend true the cache is
     * skipped and the presenter is queried at once.
     */
    public SmallHcardViewPagerManager(Activity activity, View rootView, HuaweiCardSwitch switchListener, String bankId, boolean consumptionFilter, boolean queryInBackend) {
        this.activity = activity;
        this.rootView = rootView;
        this.switchListener = switchListener;
        this.bankId = bankId;
        this.consumptionFilter = consumptionFilter;
        initViewPager();
        initPresenter();
        if (!queryInBackend) {
            loadBankList();
        } else {
            presenter.queryUserInfo(bankId);
        }
    }

    /**
     * The cache is used only when it parses and holds at least one entry; otherwise the presenter
     * queries for bankId and the result arrives through showUserInfo.
     */
    private void loadBankList() {
        HCardUserQueryResponse cacheUserQueryResponse = readCachedUserResponse();
        if (cacheUserQueryResponse != null && cacheUserQueryResponse.getHcardBasicDetails() != null && !cacheUserQueryResponse.getHcardBasicDetails().isEmpty()) {
            setBankList(cacheUserQueryResponse.getHcardBasicDetails());
        } else {
            presenter.queryUserInfo(bankId);
        }
    }

    private void initPageListener() {
        LogHuaweiCard.info(TAG, "initEvent", false);
        // Added once, on the first setBankList call that shows the pager.
        if (pageListenerAdded) {
            return;
        }
        pageListenerAdded = true;
        viewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogHuaweiCard.info(TAG, "addOnPageChangeListener +" + position, false);
                // bankId is updated first, so responses that arrive after the swipe are checked
                // against the newly shown bank.
                bankId = bankDetails.get(position).getBankId();
                HuaweiCardSPUtil.getInstance(activity).putEncryptedString("huawei_card_bank", bankDetails.get(position).getBankId());
                selectPosition = position;
                // The report parameters track the shown card's bank id and card flag, matching
                // what setBankList sets on first binding.
                if (activity instanceof BaseReportFragmentActivity) {
                    ((BaseReportFragmentActivity) activity).setGlobalParameters(new BasicRouteData(bankDetails.get(selectPosition).getBankId(), bankDetails.get(selectPosition).getCardFlag()));
                } else {
                    LogHuaweiCard.error(TAG, "current attached activity isn't BaseReportFragmentActivity...", false);
                }
                // A no-arg Handler posts to this thread's looper; the switch callback runs 300 ms
                // after the page change with the bank id read at selection time.
                String selectedBankId = bankDetails.get(position).getBankId();
                new Handler().postDelayed(() -> {
                    switchListener.onSwitchResult(selectedBankId);
                }, 300);
                // Other listeners learn the new bank at once, whereas switchListener is told only
                // after the delay.
                EventBus.getDefault().post(new HcardViewSelectChangeEvent(bankDetails.get(position).getBankId()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * With a null activity it returns early and viewPager stays null. Turning off clipToPadding on
     * large screens lets pages draw into the pager's padding.
     */
    private void initViewPager() {
        if (activity == null) {
            return;
        }
        viewPager = rootView.findViewById(R.id.card_vp_pager);
        if (WalletPhoneStateUtil.isLargeScreen()) {
            viewPager.setClipToPadding(false);
        }
    }

    /**
     * Guards view work once the activity has finished or been destroyed, since the presenter's
     * answer can arrive later.
     */
    private boolean isActivityUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public String getBankId() {
        return bankId;
    }

    /**
     * Returns null for an unavailable activity, and setBankList then adds no view for that entry.
     * It also records selectPosition when the entry's bank id equals bankId.
     */
    public final View createItemView(Activity activity, int i) {
        if (isActivityUnavailable(activity)) {
            return null;
        }

        HCardBasicDetail hCardBasicDetail = bankDetails.get(i);
        if (TextUtils.equals(hCardBasicDetail.getBankId(), bankId)) {
            selectPosition = i;
        }
        return buildCardView(activity, hCardBasicDetail);
    }

    /**
     * Builds one card page: the background and number color come from the custom card art if any,
     * otherwise from the gold or platinum defaults with a bank logo.
     */
    public View buildCardView(Activity activity, HCardBasicDetail hCardBasicDetail) {
        // inflate view
        View cardViewNoTitle = View.inflate(activity, R.layout.item_huaweicard_cardview_small, null);
        // init view.
        HwImageView bgImage = cardViewNoTitle.findViewById(R.id.hcard_cardview_bg);
        HwImageView bankLogoImage = cardViewNoTitle.findViewById(R.id.hcard_cardview_bank_logo);
        HwTextView cardNumberText = cardViewNoTitle.findViewById(R.id.huawei_cardview_card_number);

        // setBankList bg
        String productId = HuaweiCardUiUtil.getProductId(hCardBasicDetail.getCardType(), hCardBasicDetail.getBankId());
        LogHuaweiCard.info(TAG, "setBankList + productId" + productId, false);

        String customCardImgPath = "";
        String logoType = "";
        // The card art is a JSON string; a parse failure leaves both fields empty, so the default
        // artwork is used.
        String cardArtJson = CardGlManger.getCardArtPathOrDefault(activity, hCardBasicDetail.getBankId());
        if (!TextUtils.isEmpty(cardArtJson)) {
            try {
                JSONObject cardArtObj = new JSONObject(cardArtJson);

                customCardImgPath = cardArtObj.optString("subCardArtPath");
                logoType = cardArtObj.optString("logoType");
            } catch (JSONException e) {
                LogHuaweiCard.error(TAG, "parsesImgUrl JSONException", false);
            }
        }

        // Default path: a gold product id gets the gold cloud background and gold number color,
        // and any other id gets the platinum background with white text.
        if (TextUtils.isEmpty(customCardImgPath)) {
            int logoColor;
            String imageUrl;
            if (CardGlUtil.isGoldProductId(productId)) {
                imageUrl = HuaweiCardCloudRes.bgGoldImage;
                logoColor = R.color.card_gold_bg;
            } else {
                imageUrl = HuaweiCardCloudRes.bgPlatinumImage;
                logoColor = R.color.card_package_white_90;
            }
            WalletImageLoader.loadImage(new WalletImageRequest("SmallHcardViewPagerManager_getShowCard_hcardBg", activity, bgImage)
                    .setUrl(imageUrl).setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)));
            cardNumberText.setTextColor(activity.getResources().getColor(logoColor));

            setBankLogo(bankLogoImage, productId);

        } else {
            loadCustomCardImage(activity, customCardImgPath, bgImage);
            // A logoType of "2" gives gray number text; any other value, including empty, gives
            // white.
            int textColor = TextUtils.equals("2", logoType) ?
                    R.color.card_package_gray_90 : R.color.card_package_white_90;
            cardNumberText.setTextColor(activity.getResources().getColor(textColor));
        }

        // setBankList cardNumber
        String bankNumber = hCardBasicDetail.getAccountNo();
        // Shows "**** " followed by the tail from getAccountTail; an empty account number hides
        // the text instead.
        if (!TextUtils.isEmpty(bankNumber)) {
            cardNumberText.setText("**** " + HuaweiCardUiUtil.getAccountTail(bankNumber));
            cardNumberText.setVisibility(View.VISIBLE);
        } else {
            cardNumberText.setVisibility(View.GONE);
        }
        return cardViewNoTitle;
    }

    /**
     * Returns null when the stored value is empty, since Gson yields null for empty input, and
     * also when the JSON is malformed, because the exception is caught and only logged.
     */
    public HCardUserQueryResponse readCachedUserResponse() {
        String userResponse = HuaweiCardSPUtil.getInstance(activity).getDecryptedString("huawei_card_user_response", "");
        HCardUserQueryResponse response = null;
        try {
            response = new Gson().fromJson(userResponse, HCardUserQueryResponse.class);
            LogHuaweiCard.info(TAG, "callbackUseCache use cache", false);
        } catch (JsonSyntaxException exp) {
            LogHuaweiCard.info(TAG, "callbackUseCache JsonSyntaxException", false);
        }
        return response;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.opencard.view.HcardUserQueryView
    public void showQueryError(String errorMsg) {
        LogHuaweiCard.info(TAG, "updateUserQueryFailed", false);
    }

    /**
     * Creates the presenter only once, so repeated calls reuse the same instance.
     */
    public final void initPresenter() {
        if (presenter == null) {
            presenter = new HcardUserQueryServicePresenter(activity, this);
        }
    }

    /**
     * Filter predicate for setBankList; its result depends on the current bankId, so it must run
     * after bankId has been resolved.
     */
    public final boolean matchesBank(HCardBasicDetail detail) {
        return HcardViewPagerUtil.isDetailShown(detail, bankId);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.opencard.view.HcardUserQueryView
    public void showUserInfo(@NonNull HCardUserQueryResponse hCardUserQueryResponse) {
        // Drops stale answers, for example a query for bank A that returns after the user has
        // moved to bank B.
        if (!StringUtil.isEqual(bankId, hCardUserQueryResponse.getRequestBankId())) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop user query response", false);
            return;
        }
        LogHuaweiCard.info(TAG, "updateUserQuerySuccess", false);
        // Binding touches views, so it is posted to the UI thread.
        activity.runOnUiThread(() -> {
            bindUserResponse(hCardUserQueryResponse);
        });
    }

    public final void bindUserResponse(HCardUserQueryResponse response) {
        if (isActivityUnavailable(activity)) {
            return;
        }
        setBankList(response.getHcardBasicDetails());
    }

    /**
     * Null or empty input, or an unavailable activity, leaves the current pages untouched.
     */
    public final void setBankList(List<HCardBasicDetail> bankDetailList) {
        if (bankDetailList == null || bankDetailList.isEmpty() || isActivityUnavailable(activity)) {
            return;
        }
        // Clearing happens before the size check, so a list that filters down to one or zero
        // entries leaves both lists empty and the pager hidden.
        bankDetails.clear();
        views.clear();
        // With no bank chosen, the last stored bank from the preference decides the filter and the
        // selection.
        if (TextUtils.isEmpty(bankId)) {
            bankId = HuaweiCardSPUtil.getInstance(activity).getDecryptedString("huawei_card_bank", "");
        }
        LogHuaweiCard.info(TAG, "current bankId is: " + bankId, false);
        List<HCardBasicDetail> smallCardList = bankDetailList.stream().filter(this::matchesBank).collect(Collectors.toList());
        bankDetails.addAll(smallCardList);
        if (consumptionFilter) {
            bankDetails = CardConsumptionHelper.getInstance().filterOutH5Dynamic(bankDetails);
        }
        // A single card or none needs no pager, so it is hidden and no listener is added.
        if (bankDetails.size() <= 1) {
            viewPager.setVisibility(View.GONE);
            return;
        }
        viewPager.setVisibility(View.VISIBLE);
        for (int i = 0; i < bankDetails.size(); i++) {
            View cardView = createItemView(activity, i);
            if (cardView != null) {
                views.add(cardView);
            }
            // Selection follows the card whose bank id equals bankId; with no match selectPosition
            // keeps its earlier value if still in range, else the first card.
            if (TextUtils.equals(bankId, bankDetails.get(i).getBankId())) {
                selectPosition = i;
            }
        }

        // Example: selectPosition was 3 from an earlier list, and the new list has 2 cards with no
        // bank id match, so the first card is shown.
        if (selectPosition >= bankDetails.size()) {
            selectPosition = 0;
        }
        LogHuaweiCard.info(TAG, "setBankList  selectPosion" + selectPosition, false);
        BindCardPagerAdapter adapter = new BindCardPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, with a 30-pixel gap between
        // pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(30);
        viewPager.setCurrentItem(selectPosition);
        // keep the stored bank id in sync with the selected card
        if (!TextUtils.equals(bankDetails.get(selectPosition).getBankId(), bankId)) {
            bankId = bankDetails.get(selectPosition).getBankId();
            HuaweiCardSPUtil.getInstance(activity).putEncryptedString("huawei_card_bank", bankId);
        }
        if (activity instanceof BaseReportFragmentActivity) {
            ((BaseReportFragmentActivity) activity).setGlobalParameters(new BasicRouteData(bankDetails.get(selectPosition).getBankId(), bankDetails.get(selectPosition).getCardFlag()));
        } else {
            LogHuaweiCard.error(TAG, "current attached activity isn't BaseReportFragmentActivity...", false);
        }
        // Registered last, so the setCurrentItem above is made before this manager's listener
        // exists.
        initPageListener();
    }

    /**
     * An empty productId leaves the logo view unloaded.
     */
    public final void setBankLogo(HwImageView bankLogo, String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }

        String url;
        // Four logo variants: gold or platinum, each as the CGB logo when the product id contains
        // "CGB" and as the CITIC logo otherwise.
        if (CardGlUtil.isGoldProductId(productId)) {
            if (productId.contains("CGB")) {
                url = HuaweiCardCloudRes.cgbLogoGoldImage;
            } else {
                url = HuaweiCardCloudRes.citicLogoGoldImage;
            }
        } else {
            if (productId.contains("CGB")) {
                url = HuaweiCardCloudRes.cgbLogoPlatinumImage;
            } else {
                url = HuaweiCardCloudRes.citicLogoPlatinumImage;
            }
        }

        WalletImageLoader.loadImage(new WalletImageRequest("SmallHcardViewPagerManager_setBankLogo_hcardBankLogo", activity, bankLogo)
                .setUrl(url)
                .setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)));
    }

    /**
     * Treats any non-network url as a local path, which is what the leading !isNetUrl flag in the
     * request tells the loader.
     */
    public final void loadCustomCardImage(Context context, String url, ImageView imageView) {
        LogHuaweiCard.info(TAG, "setHcardCustom", false);
        if (context == null) {
            return;
        }

        boolean isNetUrl = URLUtil.isNetworkUrl(url);
        LogHuaweiCard.info(TAG, "loadFileImg net url " + isNetUrl, false);

        // When the loader reports that the first load did not go through, no gif follow-up is
        // attempted.
        if (!WalletImageLoader.loadImage(new WalletImageRequest(!isNetUrl, "Small_Card_url", context, imageView)
                .setUrl(url))) {
            return;
        }

        // For load the gif image
        if (!isNetUrl && url.endsWith(GIF_SUFFIX)) {
            WalletImageLoader.loadImage(new WalletImageRequest("Small_Card_gif_url", context, imageView)
                    .setUrl(url).setRequestOptions(new RequestOptions().placeholder(imageView.getDrawable())));
        }
    }

    /**
     * Returns false for an empty id, and also for an empty list, where it queries the presenter
     * instead. On a match it moves the pager and returns true, and the page listener then updates
     * bankId and the preference. With no match it returns false and changes nothing.
     */
    public boolean selectBank(String bankId) {
        if (TextUtils.isEmpty(bankId)) {
            return false;
        }

        if (this.bankDetails == null || this.bankDetails.size() == 0) {
            LogHuaweiCard.info(TAG, "ACCOUNT_BANK_LIST is not in cache", false);
            presenter.queryUserInfo(bankId);
            return false;
        } else {
            for (int i = 0; i < this.bankDetails.size(); i++) {
                if (TextUtils.equals(this.bankDetails.get(i).getBankId(), bankId)) {
                    selectPosition = i;
                    viewPager.setCurrentItem(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rereads the stored bank first, then uses the cache when fromLocal is true and a network
     * query otherwise.
     */
    public void refreshBankList(boolean fromLocal) {
        bankId = HuaweiCardSPUtil.getInstance(activity).getDecryptedString("huawei_card_bank", "");
        if (fromLocal) {
            loadBankList();
        } else {
            presenter.queryUserInfo(bankId);
        }
    }

    /**
     * Queries the cards again for the given bank; the result is shown through showUserInfo.
     */
    public void refresh(String bankId) {
        // bankId is set before querying, so the response passes the request bank id check in
        // showUserInfo.
        this.bankId = bankId;
        presenter.queryUserInfo(bankId);
    }
}
