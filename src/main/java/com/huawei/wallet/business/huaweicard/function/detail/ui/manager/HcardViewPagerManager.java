/*
 * Builds and drives a horizontally paged strip of card views, one per bank entry, inside a given
 * root view. setBankList inflates a view per HCardBasicDetail and binds each one through
 * bindCardView into a fresh CardSettings on its CardGlView. It then installs the adapter and page
 * listener and records the selected bank in encrypted preferences and in the activity's route
 * data. updateBankList, updateCardViews and refreshCardDisplay later rebind or refresh those same
 * views in place. Opening-card art and logo types are fetched asynchronously through
 * CardGlApiManger, cached in two maps keyed by bank id, and merged into each card's image URL by
 * applyLogoType.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.business.financialcommon.api.widget.OneByOneViewPagerNoIntercept;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceType;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardGlInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlApiManger;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInfoActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardSwitch;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.BindCardPagerAdapter;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Use for manage the card view pager
 */
public class HcardViewPagerManager {
    public static final String TAG = "HcardViewPagerManager";

    /**
     * Passed to setCornerRadius on every CardGlView that bindCardView configures.
     */
    public static final int CORNER_RADIUS = 24;

    /**
     * Used for inflation, string and drawable lookups, preference access and starting the detail
     * screen; initViews does nothing when it is null.
     */
    public final Activity activity;
    /**
     * Receives the bank id of each page the pager reports as selected.
     */
    public final HuaweiCardSwitch cardSwitch;

    public final View rootView;

    /**
     * Looked up from rootView in initViews and left null when the activity is null.
     */
    public OneByOneViewPagerNoIntercept viewPager;
    public HwDotsPageIndicator pageIndicator;

    /**
     * Created only by setBankList; updateBankList rebinds views but skips the pager refresh while
     * this is null.
     */
    public BindCardPagerAdapter adapter;
    /**
     * Index i of this list matches index i of cardViews and page i of the pager; the page listener
     * reads it by position.
     */
    public List<HCardBasicDetail> bankList;
    /**
     * Written only through setSelectedBankId and read only by the click listener.
     */
    public String selectedBankId;

    /**
     * Inner pager width (measured width minus left and right padding, never below 0), handed to
     * setCardLayout for each card.
     */
    public int viewWidth;

    /**
     * Bank id to opening card face path, filled from encrypted preferences or from a face query
     * callback; checked before default card art in updateCardViews and resolveCardImageUrl.
     */
    public final ConcurrentHashMap<String, String> cardImageUrls = new ConcurrentHashMap<>();

    /**
     * One inflated view per bank entry in bankList order; updateBankList rebinds these in place
     * instead of inflating new ones.
     */
    public final List<View> cardViews = new ArrayList<>();

    /**
     * Time of the last full updateCardViews pass, used for its 500 ms throttle.
     */
    public long lastUpdateTime;

    /**
     * Bank id to logo type; updateTrafficCardFace clears it before storing at most one entry, so
     * it holds the result of the latest face query only.
     */
    public final ConcurrentHashMap<String, String> logoTypes = new ConcurrentHashMap<>();

    /**
     * The click listener declines to open details when selectedBankId is one of these values.
     */
    public static final String[] excludedCardStatuses = new String[]{AccountStatus.ACCOUNT_STATUS_ACTIVING.getValue()
            , AccountStatus.ACCOUNT_STATUS_OPENED.getValue(), AccountStatus.ACCOUNT_STATUS_OPENING.getValue()
            , AccountStatus.ACCOUNT_STATUS_CHECKED.getValue(), AccountStatus.ACCOUNT_STATUS_OPENING_OFFLINE.getValue(),};

    /**
     * initViews runs here, so rootView must already contain the pager and the dots indicator.
     */
    public HcardViewPagerManager(Activity activity, View rootView, HuaweiCardSwitch cardSwitch) {
        this.activity = activity;
        this.rootView = rootView;
        this.cardSwitch = cardSwitch;
        initViews();
    }

    /**
     * use to set bank List value at first time
     */
    public void setBankList(List<HCardBasicDetail> bankList, String mBankId) {
        LogHuaweiCard.info(TAG, "setBankList...|mBankId: " + mBankId, false);
        this.bankList = bankList;
        // The indicator is hidden on every call, whether or not the list is empty.
        pageIndicator.setVisibility(View.GONE);
        // Old views are dropped before rebuilding; the adapter below is replaced with one over the
        // new views.
        cardViews.clear();
        if (!ListUtils.isEmpty(this.bankList)) {
            // With false, the pager is measured only if it has no measured width yet, so
            // bindCardView sees a real viewWidth.
            measureViewWidth(false);
            // Page 0 is chosen when mBankId is empty or matches nothing; because the loop does not
            // stop at a match, the last entry with that id wins.
            int currentCardNum = 0;
            for (int i = 0; i < this.bankList.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this.activity);
                // The throwaway parent only supplies layout params for inflation, since
                // attachToRoot is false.
                LinearLayout parent = new LinearLayout(this.activity);
                View view = inflater.inflate(R.layout.layout_huaweicard_cardview, parent, false);
                HCardBasicDetail hCardBasicDetail = this.bankList.get(i);
                if (hCardBasicDetail != null) {
                    String bankId = hCardBasicDetail.getBankId();
                    if (!TextUtils.isEmpty(mBankId) && mBankId.equals(bankId)) {
                        currentCardNum = i;
                    }
                }
                // Null entries still get a view, bound without bank-specific data.
                view = bindCardView(view, hCardBasicDetail);
                cardViews.add(view);
            }
            adapter = new BindCardPagerAdapter(cardViews);
            viewPager.setAdapter(adapter);
            // controls the number of views will be cached
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(currentCardNum);
            viewPager.setPageMargin(30);
            pageIndicator.setViewPager(viewPager);

            // maintenance card information
            HuaweiCardSPUtil.getInstance(activity)
                    .putEncryptedString("huawei_card_bank", bankList.get(currentCardNum).getBankId());
            if (activity instanceof BaseReportFragmentActivity) {
                ((BaseReportFragmentActivity) activity).setGlobalParameters(
                        new BasicRouteData(bankList.get(currentCardNum).getBankId(),
                                bankList.get(currentCardNum).getCardFlag()));
            } else {
                LogHuaweiCard.error(TAG, "current attached activity isn't BaseReportFragmentActivity...", false);
            }
            // choose card page
            addPageSelectListener();
        }
    }

    /**
     * Use to select specific bank card in the list, may have no effects if not include the wantted card
     *
     * @param bankId: bank id of the wanted card
     * @return Return {@code true} to represent the list contain the wanted card, otherwise false
     */
    public boolean selectBankById(String bankId) {
        // Example: with ids [A, B, C], "B" moves the pager to page 1 and returns true; "D" returns
        // false and leaves the page unchanged.
        if (TextUtils.isEmpty(bankId)) {
            return false;
        }
        if (bankList == null || bankList.isEmpty()) {
            LogHuaweiCard.info(TAG, "ACCOUNT_BANK_LIST is not in cache", false);
            return false;
        }
        for (int i = 0; i < bankList.size(); i++) {
            if (TextUtils.equals(bankList.get(i).getBankId(), bankId)) {
                viewPager.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }

    /**
     * use to update bank List value
     */
    public void updateBankList(List<HCardBasicDetail> bankList, boolean needRefreshMeasure, String bankId) {
        LogHuaweiCard.info(TAG, "setBankListUpdate", false);
        // The existing views are rebound in place, so this works only when the new list has
        // exactly as many entries as there are views. Otherwise the field and the pager are left
        // as is.
        if (ListUtils.isEmpty(bankList) || ListUtils.isEmpty(cardViews) || bankList.size() != cardViews.size()) {
            return;
        }
        this.bankList = bankList;
        // True forces a fresh measure even when the pager already has a width.
        measureViewWidth(needRefreshMeasure);
        // Stays page 0 when bankId matches no entry; as in setBankList, the last match wins.
        int selectItem = 0;
        for (int i = 0; i < bankList.size(); i++) {
            View view = cardViews.get(i);
            HCardBasicDetail hCardBasicDetail = bankList.get(i);
            // bindCardView returns the same view, or null for a null slot; cardViews itself is not
            // changed.
            view = bindCardView(view, hCardBasicDetail);
            if (view != null && null != hCardBasicDetail && StringUtil.isEqual(bankId, hCardBasicDetail.getBankId())) {
                selectItem = i;
            }
        }
        // The views are already rebound at this point; only the pager refresh is skipped.
        if (null == adapter || null == viewPager) {
            return;
        }
        adapter.setViews(cardViews);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(selectItem);

        // Re-attaching the indicator lets it pick up the refreshed adapter state.
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * 刷新卡面
     */
    public void updateCardViews(boolean needRecycle) {
        // Non-recycle calls within 500 ms of the last full pass only reapply logo types to views
        // that still lack one. Example: last pass at 1000 ms, call at 1300 ms is throttled, call
        // at 1600 ms runs fully; Math.abs also keeps a backwards clock jump under 500 ms inside
        // the window.
        if (!needRecycle && Math.abs(System.currentTimeMillis() - lastUpdateTime) < 500) {
            LogHuaweiCard.info(TAG, " update too often", false);
            for (View view : cardViews) {
                if (view == null) {
                    continue;
                }
                CardGlView cardGlView = view.findViewById(R.id.default_card_image);
                if (cardGlView != null && cardGlView.getCardSettings() != null
                        && StringUtil.isEmpty(cardGlView.getCardSettings().getDepthBg())) {
                    CardSettings cardSettings = cardGlView.getCardSettings();
                    applyLogoType(cardSettings, cardSettings.getBankId());
                    cardGlView.setCardSettings(cardSettings);
                }
            }
            return;
        }
        // Stamped before the empty check, so even a call with no views starts a new throttle
        // window.
        lastUpdateTime = System.currentTimeMillis();
        if (cardViews.isEmpty()) {
            return;
        }
        CardGlView cardGlView = null;
        for (View cardView : cardViews) {
            if (cardView != null) {
                cardGlView = cardView.findViewById(R.id.default_card_image);
            }
            if (cardGlView == null || cardGlView.getCardSettings() == null) {
                continue;
            }
            String bankId = cardGlView.getCardSettings().getBankId();
            // A cached opening-card path takes priority: the URL is rebuilt from it and the logo
            // type reapplied.
            String cachedUrl = cardImageUrls.get(bankId);
            if (!TextUtils.isEmpty(cachedUrl)) {
                LogHuaweiCard.info(TAG, getBankLogCode(bankId) + " map is not null", false);
                CardSettings cardSettings = cardGlView.getCardSettings();
                cardSettings.setCardImageUrl(CardGlManger.buildCardArtUrlFromPath(cachedUrl, bankId));
                applyLogoType(cardSettings, bankId);
                cardGlView.setCardSettings(cardSettings);
                continue;
            }
            // Otherwise the current card art path, or the default, is compared with what the view
            // already shows.
            String cardArtImageUrl = CardGlManger.getCardArtPathOrDefault(activity, bankId);
            boolean samePath = cardArtImageUrl.equals(cardGlView.getCardSettings().getCardImageUrl());
            LogHuaweiCard.info(TAG, getBankLogCode(bankId) + " samePath =" + samePath, false);
            // Skipped when the path is unchanged and either the path is empty or the card already
            // has a card URL; only a recycle request refreshes such views.
            if (samePath && (TextUtils.isEmpty(cardArtImageUrl) || !TextUtils.isEmpty(
                    cardGlView.getCardSettings().getCardUrl()))) {
                LogHuaweiCard.info(TAG, getBankLogCode(bankId) + " not need update card", false);
                if (needRecycle) {
                    cardGlView.refreshCardSettings();
                }
                continue;
            }
            LogHuaweiCard.info(TAG, getBankLogCode(bankId) + " update card", false);
            CardSettings cardSettings = cardGlView.getCardSettings();
            // With the card URL cleared, the next pass skips this view only if its path is empty.
            cardSettings.setCardUrl("");
            cardSettings.setCardImageUrl(cardArtImageUrl);
            // The last four digits are set only when the per-bank flag reads "1"; a missing flag
            // defaults to "0" and leaves the number unset.
            if ("1".equals(HuaweiCardSPUtil.getInstance(activity)
                    .getStringMultiBank("huawei_card_has_switched", "0", bankId))) {
                cardSettings.setCardNum(HuaweiCardUiUtil.getCardLast4(activity, bankId));
            }
            cardGlView.setCardSettings(cardSettings);
            cardGlView.setContentDescription(
                    activity.getString(R.string.huaweicard_title) + activity.getString(
                            R.string.huaweicard_card_other_image_read));
        }
    }

    public final String getBankLogCode(String bankId) {
        // Returns "1" for "CITIC" and "2" for any other id, including null; used in log lines in
        // place of the bank id.
        return TextUtils.equals(bankId, "CITIC") ? "1" : "2";
    }

    /**
     * Get logo style
     *
     * @param bankId: Dimension of fetch
     * @return logo type, empty if unable to fetch
     */
    @NonNull
    public String getLogoType(String bankId) {
        // A cache hit returns immediately. On a miss the face query runs asynchronously and "" is
        // returned, so callers only see the type on a later call after onCardFaceQueried has
        // stored it; each such miss starts another query.
        if (StringUtil.isEmpty(bankId)) {
            return "";
        }
        String type = logoTypes.get(bankId);
        if (StringUtil.isEmpty(type)) {
            if (ListUtils.isEmpty(bankList)) {
                LogHuaweiCard.error(TAG, "No bank list, no more query", false);
                return "";
            }
            String cardFaceId = findCardFaceId(bankId);
            if (StringUtil.isEmpty(cardFaceId)) {
                LogHuaweiCard.error(TAG, "Can nof find card face id", false);
                return "";
            }
            // Re query card face info
            CardGlApiManger.queryFaceList(BaseCommonContext.getContext(), cardFaceId, bankId,
                    faceItems -> onCardFaceQueried(bankId, faceItems));

            return "";
        }
        return type;
    }

    /**
     * Find card face id of the bank for re-query
     *
     * @return empty if failed, returns id if success
     */
    public final String findCardFaceId(@NonNull String bankId) {
        // Null entries are skipped and the first entry with a matching bank id decides; missing
        // account info or card face on it yields "".
        if (ListUtils.isEmpty(bankList)) {
            return "";
        }
        for (HCardBasicDetail detail : bankList) {
            if (detail == null) {
                continue;
            }
            if (StringUtil.isEqual(detail.getBankId(), bankId)) {
                LogHuaweiCard.info(TAG, "Find info for query", false);
                AccountApplyInfo info = detail.getAccountApplyInfo();
                if (info == null) {
                    LogHuaweiCard.error(TAG, "Null of account info!", false);
                    break;
                }
                CardFaceInfo faceInfo = info.getCardFace();
                if (faceInfo == null) {
                    LogHuaweiCard.error(TAG, "Null of card face info!", false);
                    break;
                }
                String id = faceInfo.getCardFaceId();
                return StringUtil.isEmpty(id) ? "" : id;
            }
        }
        return "";
    }

    /**
     * Update each hwCardView by bank detail
     * (Update bank info, select bank info, bank name or color)
     *
     * @param cardView: Treated hwCardView
     * @param bankInfo: Bank detail for update
     */
    @SuppressWarnings("deprecation")
    public final View bindCardView(View cardView, HCardBasicDetail bankInfo) {
        // Stays "" for a null bankInfo, so applyLogoType and setLostTips are called with an empty
        // id.
        String bankId = "";
        if (cardView == null) {
            return null;
        }
        RelativeLayout lostStatusLayout = null;
        CardGlView cardGlView = cardView.findViewById(R.id.default_card_image);
        // A new CardSettings on every bind discards any earlier logo type, so applyLogoType has to
        // look it up again.
        CardSettings cardSettings = new CardSettings();
        if (bankInfo != null) {
            cardSettings.setBankId(bankInfo.getBankId());
            cardSettings.setProductId(HuaweiCardUiUtil.getProductId(bankInfo.getCardType(), bankInfo.getBankId()));
            cardSettings.setName(bankInfo.getSpellName());
            // The card number is shown only when the entry's switched flag is "1".
            if ("1".equals(bankInfo.getCardNoSwitched())) {
                cardSettings.setCardNum(HuaweiCardUiUtil.getCardLast4(activity, bankInfo.getBankId()));
            }
            bankId = bankInfo.getBankId();
            String status = bankInfo.getStatus();
            cardSettings.setCardImageUrl(resolveCardImageUrl(cardView, status, bankInfo));
            lostStatusLayout = cardView.findViewById(R.id.huaweicard_status_locked_layout);
            // For a locked account, CardManager's lost status picks the overlay: 1000004 shows the
            // lost text, 1000003 hides it, and any other value shows the freeze text.
            if (TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_LOCKED.getValue())) {
                int lostStatus = CardManager.getLostStatus(activity, bankId);
                TextView lostStatusTV = lostStatusLayout.findViewById(R.id.huaweicard_status_locked_tv);
                if (1000004 == lostStatus) {
                    lostStatusLayout.setVisibility(View.VISIBLE);
                    lostStatusTV.setText(activity.getString(R.string.huaweicard_lost_toast));
                } else if (1000003 == lostStatus) {
                    lostStatusLayout.setVisibility(View.GONE);
                } else {
                    lostStatusLayout.setVisibility(View.VISIBLE);
                    lostStatusTV.setText(activity.getString(R.string.huaweicard_freeze_card));
                }
            } else {
                lostStatusLayout.setVisibility(View.GONE);
            }
        }
        CardRounter rounter = new CardRounter<>();
        rounter.setSource("2");
        cardSettings.setRounter(rounter);
        cardGlView.setCornerRadius(CORNER_RADIUS);
        // Runs before setCardSettings so the view receives the image URL with the logo type
        // already merged in.
        applyLogoType(cardSettings, bankId);
        cardGlView.setCardSettings(cardSettings);
        if (lostStatusLayout != null) {
            // The dark drawable is used only when there is an image URL and the theme is dark;
            // every other case gets the default drawable.
            if (TextUtils.isEmpty(cardSettings.getCardImageUrl())) {
                lostStatusLayout.setBackground(
                        ContextCompat.getDrawable(activity, R.drawable.huaweicard_status_locked_bg_default));
            } else if (BaseActionBarUtil.isDarkTheme(activity)) {
                lostStatusLayout.setBackground(
                        ContextCompat.getDrawable(activity, R.drawable.huaweicard_status_locked_bg_dark));
            } else {
                lostStatusLayout.setBackground(
                        ContextCompat.getDrawable(activity, R.drawable.huaweicard_status_locked_bg_default));
            }
        }
        cardGlView.setContentDescription(activity.getString(R.string.huaweicard_title) + activity.getString(
                R.string.huaweicard_card_other_image_read));
        // Sizing depends on viewWidth, so measureViewWidth has to run before binding, as
        // setBankList and updateBankList do.
        HuaweiCardUiUtil.setCardLayout(this.activity, viewWidth, cardGlView);
        HuaweiCardUiUtil.setLostTips(this.activity, cardGlView, bankId);
        // Every card shares the one listener below.
        cardGlView.setOnClickListener(cardClickListener);
        return cardView;
    }

    @SuppressWarnings("deprecation")
    public final String resolveCardImageUrl(View view, String bankStatus, HCardBasicDetail bankInfo) {
        if (bankInfo == null) {
            return "";
        }
        // Opening, offline opening and checked statuses all count as opening here.
        boolean isOpening = TextUtils.equals(bankStatus, AccountStatus.ACCOUNT_STATUS_OPENING.getValue());

        if (isOpening || TextUtils.equals(bankStatus, AccountStatus.ACCOUNT_STATUS_OPENING_OFFLINE.getValue())
                || TextUtils.equals(bankStatus, AccountStatus.ACCOUNT_STATUS_CHECKED.getValue())) {
            isOpening = true;
        }
        // Only opening cards that carry card face data use the opening-card path lookup; all
        // others get card art or the default.
        boolean hasCardFaceInfo = bankInfo.getAccountApplyInfo() != null
                && bankInfo.getAccountApplyInfo().getCardFace() != null;
        LogHuaweiCard.info(TAG, "card is opening = " + isOpening + " cardFace = " + hasCardFaceInfo, false);
        if (isOpening && hasCardFaceInfo) {
            String bankId = bankInfo.getBankId();
            String path = cardImageUrls.get(bankId);
            // Lookup order is the memory map, then encrypted preferences; an empty result is
            // stored too, and isEmpty treats it as a miss, so preferences are read again on the
            // next bind.
            if (TextUtils.isEmpty(path)) {
                path = HuaweiCardSPUtil.getInstance(view.getContext())
                        .getDecryptedStringMultiBank("huawei_card_opening_card_url", "", bankId);
                cardImageUrls.put(bankId, path);
            }
            if (TextUtils.isEmpty(path)) {
                // A query is started and the default art is returned meanwhile;
                // onOpeningCardFaceLoaded later rebinds the view with the fetched path.
                requestOpeningCardImage(view, bankInfo.getAccountApplyInfo().getCardFace(), bankInfo);
                return CardGlManger.getCardArtPathOrDefault(activity, bankInfo.getBankId());
            } else {
                return CardGlManger.buildCardArtUrlFromPath(path, bankId);
            }
        }
        return CardGlManger.getCardArtPathOrDefault(activity, bankInfo.getBankId());
    }

    @SuppressWarnings("deprecation")
    public final void requestOpeningCardImage(View view, CardFaceInfo cardFace, HCardBasicDetail bankInfo) {
        // A view tagged "true" has already received its face, so no further query is made for it.
        // cardFace must not be null; resolveCardImageUrl checks this before calling.
        if (view != null && !TextUtils.equals((CharSequence) view.getTag(), "true")) {
            String cardFaceId = "";
            if (cardFace.getCardFaceTypes() != null && !cardFace.getCardFaceTypes().isEmpty()) {
                // The first type's id is the fallback, replaced by the first type whose card type
                // is "3". Example: types (a, "1"), (b, "3") give b; with no types an empty id is
                // queried.
                cardFaceId = cardFace.getCardFaceTypes().get(0).getCardFaceId();
                for (CardFaceType face : cardFace.getCardFaceTypes()) {
                    if (TextUtils.equals("3", face.getCardType())) {
                        cardFaceId = face.getCardFaceId();
                        break;
                    }
                }
            }
            CardGlApiManger.queryFaceList(view.getContext(), cardFaceId, bankInfo.getBankId(),
                    faceItems -> onOpeningCardFaceLoaded(bankInfo, view, faceItems));
        }
    }

    public final void onOpeningCardFaceLoaded(HCardBasicDetail bankInfo, View view, List<TrafficCardFaceItem> faceItems) {
        // Logo types are refreshed even when the result is empty, which clears the cache.
        updateTrafficCardFace(faceItems, bankInfo.getBankId());
        if (faceItems != null && !faceItems.isEmpty()) {
            // Only the first item is used; its URL is stored in memory and in encrypted
            // preferences so later binds skip the query.
            cardImageUrls.put(bankInfo.getBankId(), faceItems.get(0).getCardFaceUrl());
            HuaweiCardSPUtil.getInstance(view.getContext())
                    .putEncryptedStringMultiBank("huawei_card_opening_card_url", faceItems.get(0).getCardFaceUrl(),
                            bankInfo.getBankId());
            view.setTag("true");
            // The rebind is posted to the view's queue so bindCardView runs on the UI thread,
            // where it now finds the cached path.
            view.post(() -> rebindCardView(view, bankInfo));
        }
    }

    public final void onCardFaceQueried(String bankId, List<TrafficCardFaceItem> faceItems) {
        LogHuaweiCard.info(TAG, "Re-query has call back: " + (faceItems == null ? "null" : faceItems.size()), false);
        // Only the logo cache changes here; views pick up the type on their next bind or
        // updateCardViews pass.
        updateTrafficCardFace(faceItems, bankId);
    }

    public final void rebindCardView(View view, HCardBasicDetail bankInfo) {
        bindCardView(view, bankInfo);
    }

    public final void updateTrafficCardFace(List<TrafficCardFaceItem> faceItems, String bankId) {
        // no matter what happen, old cache of logo types will be discarded
        logoTypes.clear();
        if (ListUtils.isEmpty(faceItems)) {
            LogHuaweiCard.info(TAG, "None of traffic card face update", false);
            return;
        }
        LogHuaweiCard.info(TAG, "Update traffic card face ", false);
        // Only the first item is considered; a blank logo type leaves the cache empty.
        TrafficCardFaceItem faceItem = faceItems.get(0);
        if (faceItem == null) {
            LogHuaweiCard.info(TAG, "Traffic card face item is empty", false);
            return;
        }
        if (StringUtil.isEmptyOrBlank(faceItem.getLogoType(), true)) {
            LogHuaweiCard.error(TAG, faceItem.getCardFaceId() + " logo type null or empty!", false);
        } else {
            logoTypes.put(bankId, faceItem.getLogoType());
        }
    }

    /**
     * To calculate the width of the cardView
     */
    public final void measureViewWidth(boolean isRefresh) {
        try {
            if (isRefresh || viewPager.getMeasuredWidth() == 0) {
                // measure(0, 0) measures with unspecified width and height specs.
                // IllegalStateException is logged and ignored, and the current measured width is
                // used.
                viewPager.measure(0, 0);
            }
        } catch (IllegalStateException e) {
            LogHuaweiCard.info(TAG, "initWidget IllegalStateException", false);
        }
        // Example: measured width 1080 with 48 padding on each side gives 984; the max keeps an
        // unmeasured pager at 0.
        viewWidth = Math.max(0, viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight());
        LogHuaweiCard.info(TAG, "initWidget mWidth = " + viewWidth, false);
    }

    public final void addPageSelectListener() {
        viewPager.addOnPageChangeListener(new HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position indexes bankList, which is valid because cardViews, the adapter's pages
                // and bankList stay the same size.
                String selectedBankId = bankList.get(position).getBankId();
                LogHuaweiCard.debug(TAG, "onPageSelected...|selectedBankId: " + selectedBankId, false);
                HuaweiCardSPUtil.getInstance(activity).putEncryptedString("huawei_card_bank", selectedBankId);
                if (activity instanceof BaseReportFragmentActivity) {
                    ((BaseReportFragmentActivity) activity).setGlobalParameters(new BasicRouteData(selectedBankId,
                            bankList.get(position).getCardFlag()));
                } else {
                    LogHuaweiCard.error(TAG, "current attached activity isn't BaseReportFragmentActivity...", false);
                }
                cardSwitch.onSwitchResult(selectedBankId);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            // Rapid repeat taps are ignored.
            if (NoDoubleClickUtils.isDoubleClick()) {
                LogHuaweiCard.infoWithoutTag("hcardImgClickListener onClick isFastDoubleClick", false);
            } else {
                if (Arrays.asList(excludedCardStatuses).contains(selectedBankId)) {
                    LogHuaweiCard.infoWithoutTag("hcardImgClickListener onClick is unable because of cardStatus", false);
                } else {
                    // Only taps on a CardGlView are handled.
                    if (view instanceof CardGlView) {
                        final String cardId = HuaweiCardSPUtil.getInstance(activity)
                                .getDecryptedString("huawei_card_bank", "");
                        // Details open only when the tapped card's bank matches the stored current
                        // bank, so a tap on a neighbouring, partly visible card does nothing.
                        if (TextUtils.equals(cardId, ((CardGlView) view).getCardSettings().getBankId())) {
                            LogHuaweiCard.infoWithoutTag("onClick Huawei Card", false);
                            SafeIntent intent = new SafeIntent(new Intent());
                            intent.setClass(activity, HuaweiCardInfoActivity.class);
                            activity.startActivity(intent);
                        } else {
                            LogHuaweiCard.infoWithoutTag("onClick other Huawei Card", false);
                        }
                    }
                }
            }
            // Runs on every tap, whichever branch was taken above.
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    public final void initViews() {
        if (this.activity == null) {
            return;
        }
        this.viewPager = rootView.findViewById(R.id.card_vp_pager);
        this.pageIndicator = rootView.findViewById(R.id.select_pager_dots);
        // On large screens, disabling clipToPadding lets neighbouring pages draw into the pager's
        // padding.
        if (WalletPhoneStateUtil.isLargeScreen()) {
            if (this.viewPager != null) {
                this.viewPager.setClipToPadding(false);
            }
        }
    }

    /**
     * Unlike updateCardViews, this has no throttle and does not recompute URLs; it either recycles
     * each card's images or refreshes its current settings.
     */
    public void refreshCardDisplay(boolean needRecycle) {
        if (cardViews.isEmpty()) {
            return;
        }
        for (View cardView : cardViews) {
            if (cardView == null) {
                continue;
            }
            CardGlView glView = cardView.findViewById(R.id.default_card_image);
            if (glView == null) {
                continue;
            }
            if (needRecycle) {
                glView.recycleImages();
            } else {
                glView.refreshCardSettings();
            }
        }
    }

    public final void applyLogoType(CardSettings settings, String bankId) {
        // An existing depthBg on the settings wins over the cache; otherwise getLogoType may start
        // a query and return "".
        String logoType = null;
        // Display settings if has
        String prevLogoType = settings.getDepthBg();
        if (!StringUtil.isEmpty(prevLogoType)) {
            LogHuaweiCard.info(TAG, "Has logo type", false);
            logoType = prevLogoType;
        } else {
            logoType = getLogoType(bankId);
        }
        if (StringUtil.isEmpty(logoType)) {
            LogHuaweiCard.warn(TAG, "Get logo type failed", false);
            return;
        }
        String cardImageUrl = settings.getCardImageUrl();
        // Without an image URL, nothing is merged; a later bind or update pass applies the type.
        if (StringUtil.isEmpty(cardImageUrl)) {
            LogHuaweiCard.warn(TAG, "No card iamge url, wait loading", false);
            return;
        }
        LogHuaweiCard.debug(TAG, "Image URL: " + cardImageUrl, false);
        CardGlInfo glInfo;
        // A non-network URL is read as CardGlInfo JSON, so a URL that already went through this
        // method is parsed back; a plain http or https URL is wrapped in a new CardGlInfo.
        if (!URLUtil.isNetworkUrl(cardImageUrl)) {
            try {
                glInfo = new Gson().fromJson(cardImageUrl, CardGlInfo.class);
            } catch (JsonSyntaxException jse) {
                LogHuaweiCard.warn(TAG, "convert failed, no other process", false);
                return;
            }
            if (glInfo == null) {
                LogHuaweiCard.error(TAG, "Convert from url with null", false);
                return;
            }
        } else {
            glInfo = new CardGlInfo(cardImageUrl);
        }
        LogHuaweiCard.info(TAG, "Normal url add color", false);
        // depthBg is set here, so later passes take the first branch above and skip the cache
        // lookup.
        settings.setDepthBg(logoType);
        glInfo.setLogoType(logoType);
        settings.setCardImageUrl(glInfo.toString());
    }

    /**
     * Only the click listener reads this value; nothing else in this class sets it.
     */
    public void setSelectedBankId(String bankId) {
        this.selectedBankId = bankId;
    }
}
