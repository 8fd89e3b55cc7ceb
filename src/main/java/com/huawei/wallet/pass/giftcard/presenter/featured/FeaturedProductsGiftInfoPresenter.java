/*
 * Loads three service-card feeds for a featured page (recommended cards, top ads and big-brand
 * groups), picking their keys from the type string, and pushes each one to the view. When the
 * "is_shield_card_by_rom_and_version" preference is empty, a MultiCondition gathers the
 * membership, shield and ads results, and renderFeaturedCards then draws products and top ads
 * together; the shield state decides whether cards with two listed pass type identifiers are
 * removed. Otherwise each query renders its own result as soon as it arrives. The big-brand feed
 * never takes part in the gathering. Card selection opens the card through IServiceCard when the
 * host is GiftCardPageMainActivity.
 */
package com.huawei.wallet.pass.giftcard.presenter.featured;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.pass.giftcard.model.GiftCardBigJsonAdapter;
import com.huawei.wallet.pass.giftcard.view.GiftCardPageMainActivity;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.presenter.IShieldMemberCardCallBack;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.utils.MultiCondition;

import java.util.List;

/**
 * FeaturedProductsPresenter
 *
 */
public class FeaturedProductsGiftInfoPresenter implements FeaturedProductsContract.FeaturedProductsPresenter {
    /**
     * One bit per async source. The mask built in initMultiCondition is 0x02 | 0x04 | 0x01 = 0x07,
     * and each source completes only its own bit.
     */
    public static final int ADS_REFRESH_FLAG = 0x01;
    private static final String TAG = "FeaturedProductsGiftInfoPresenter";
    private static final int MEMBERSHIP_REFRESH_FLAG = 0x02;
    private static final int SHIELD_REFRESH_FLAG = 0x04;
    /**
     * Stays null when the shield preference is non-empty, which sends every callback down its
     * direct-render branch.
     */
    private MultiCondition multiCondition;
    /**
     * Parsed recommended cards. This stays null if that request failed, and renderFeaturedCards
     * edits the list in place when not shielded.
     */
    private List<BaseServiceCardBean> memberCards;

    /**
     * Raw top ad entries, kept so that both the big-card adapter and the banner adapter can parse
     * the same list.
     */
    private List<String> rawTopAds;

    /**
     * Written by the checkShielded callback. It is read only on the gathered render path, through
     * renderFeaturedCards and renderTopAds.
     */
    private boolean shielded;
    private Context context;

    private IServiceCard serviceCard;

    private String type;

    private FeaturedProductsContract.FeaturedGiftProductsView view;

    /**
     * FeaturedProductsPresenter
     *
     * @param context context
     * @param view    view
     * @param type    type
     */
    public FeaturedProductsGiftInfoPresenter(Activity context, FeaturedProductsContract.FeaturedGiftProductsView view,
                                             String type) {
        this.context = context;
        this.view = view;
        this.type = type;
        initServiceCard();
        view.showData(this);
        initMultiCondition();
    }

    private void initServiceCard() {
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    @Override
    public void initData() {
    }

    @Override
    public void start() {
        ThreadPoolFactory.executeByType(10010, TAG, "start", () -> loadCardsByType());
    }

    /**
     * Unrecognised types leave all three keys empty, yet the three requests are still sent.
     * "gift_card" maps to the gift recommend and top banner constants and to the literal
     * "GiftcardBigBrand".
     */
    private void loadCardsByType() {
        String key = "";
        String topAdKey = "";
        String bigBrandKey = "";
        if ("membership_card".equals(type)) {
            key = MemberShipConstant.FEATURED_MEMBERSHIP_CARD_KEY;
            topAdKey = MemberShipConstant.FEATURED_MEMBERSHIP_TOP_AD_KEY;
            bigBrandKey = MemberShipConstant.FEATURED_BIG_BRAND_KEY;
        } else if ("gift_card".equals(type)) {
            key = MemberShipConstant.GIFT_CARD_RECOMMEND_KEY;
            topAdKey = MemberShipConstant.GIFT_CARD_TOP_BANNER_KEY;
            bigBrandKey = "GiftcardBigBrand";
        }
        LogC.infoWithFlag(TAG, "type = " + type + ", serviceCard = " + key, false);
        queryFeaturedMembership(key);
        queryTopAds(topAdKey);
        queryGiftBigBrand(bigBrandKey);
    }

    @Override
    public void loadProducts(String campaign_id, String campaign_type, boolean refresh) {
    }

    @Override
    public void queryProductDetail(String entid, String prdid) {
    }

    @Override
    public void refreshFeatured() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onCardSelected(BaseServiceCardBean baseServiceCardBean) {
        // Opens only when the context is GiftCardPageMainActivity, which is cast for
        // openServiceCard. Any other host gets no action.
        if (serviceCard != null && context instanceof GiftCardPageMainActivity) {
            serviceCard.openServiceCard((GiftCardPageMainActivity) context, baseServiceCardBean);
        }
    }

    @Override
    public void onCardClick(BaseServiceCardBean baseServiceCardBean) {
        if (serviceCard != null) {
            serviceCard.removeServiceCard(context, "servicecard_click_key", baseServiceCardBean.getServiceCardId());
        }
    }

    private void initMultiCondition() {
        LogC.infoWithFlag(TAG, "multiConditionGift begin", false);
        // The empty-preference check decides whether results are gathered. checkShielded runs only
        // in this branch, so shielded is never set otherwise.
        if (TextUtils.isEmpty(UserCenterPreferences.getInstance(context).getString("is_shield_card_by_rom_and_version", ""))) {
            multiCondition = new MultiCondition((MEMBERSHIP_REFRESH_FLAG | SHIELD_REFRESH_FLAG | ADS_REFRESH_FLAG),
                    new MultiCondition.Callback() {
                        @Override
                        public void onComplete() {
                            LogC.infoWithFlag(TAG, "multiConditionGift done", false);

                            renderFeaturedCards();
                        }
                    }, true);
            checkShielded();
        }
    }

    private void checkShielded() {
        MembershipJumpUtils.querySupportWalMart(new IShieldMemberCardCallBack() {
            @Override
            public void onShieldStateChanged(boolean shield) {
                // 如果有多条件开关
                shielded = shield;
                if (multiCondition != null) {
                    // Completes the shield bit whatever the answer, and only after the field is
                    // stored, so the render reads the new value.
                    multiCondition.completeTask(SHIELD_REFRESH_FLAG);
                }
            }
        });
    }

    /**
     * Both adapters parse rawTopAds. Big cards pass through unchanged, while banners are filtered
     * unless shielded.
     */
    private void renderTopAds() {
        if (rawTopAds != null) {
            ServiceCardJsonBaseAdapter jsonAdapter = new FeatureMemberCardJsonAdapter();
            List<BaseServiceCardBean> bigCards = jsonAdapter.getDataFromJson(rawTopAds);
            LogC.infoWithFlag(TAG, "async top ad callSuccess size == " + bigCards.size(), false);
            ServiceCardJsonBaseAdapter bannerJsonAdapter = new CardBannerJsonAdapter();
            if (shielded) {
                view.showGiftFeaturedSplit(bigCards, bannerJsonAdapter.getDataFromJson(rawTopAds));
            } else {
                List<BaseServiceCardBean> cardList = bannerJsonAdapter.getDataFromJson(rawTopAds);
                // Walking backwards lets remove(i) run without shifting entries still to be
                // visited. For example, in a list of three where index 1 matches, i goes 2, 1, 0
                // and index 0 is still checked.
                for (int i = cardList.size() - 1; i >= 0; i--) {
                    if ("hwpass.huawei.smkt.pass.walmart".equals(cardList.get(i).getPassTypeIdentifier())
                            || "hwpass.fenvetix.wallet.pass.vipcard".equals(cardList.get(i).getPassTypeIdentifier())) {
                        cardList.remove(i);
                    }
                }
                view.showGiftFeaturedSplit(bigCards, cardList);
            }

        }
    }

    /**
     * Used on the direct path, where shielded was never filled, so the shield state is read from
     * MembershipJumpUtils at render time instead of from the field.
     */
    private void renderTopAdsChecked() {

        ServiceCardJsonBaseAdapter jsonAdapter = new FeatureMemberCardJsonAdapter();
        List<BaseServiceCardBean> bigCards = jsonAdapter.getDataFromJson(rawTopAds);
        LogC.infoWithFlag(TAG, "async top ad callSuccess size == " + bigCards.size(), false);
        ServiceCardJsonBaseAdapter bannerJsonAdapter = new CardBannerJsonAdapter();

        // When that check returns false, the banners are filtered with the same two pass type
        // identifiers as in renderTopAds.
        List<BaseServiceCardBean> cardList = bannerJsonAdapter.getDataFromJson(rawTopAds);
        boolean isShieldCard = MembershipJumpUtils.isSupportWalMart();
        if (isShieldCard) {
            view.showGiftFeaturedSplit(bigCards, cardList);
        } else {
            for (int i = cardList.size() - 1; i >= 0; i--) {
                if ("hwpass.huawei.smkt.pass.walmart".equals(cardList.get(i).getPassTypeIdentifier())
                        || "hwpass.fenvetix.wallet.pass.vipcard".equals(cardList.get(i).getPassTypeIdentifier())) {
                    cardList.remove(i);
                }
            }
            view.showGiftFeaturedSplit(bigCards, cardList);
        }
    }

    /**
     * Called from the MultiCondition callback. renderTopAds runs even when memberCards is null, so
     * a failed recommend request does not hold back the ads.
     */
    private void renderFeaturedCards() {
        if (memberCards != null) {
            if (shielded) {
                view.showGiftProducts(memberCards);
            } else {
                for (int i = memberCards.size() - 1; i >= 0; i--) {
                    if ("hwpass.huawei.smkt.pass.walmart".equals(memberCards.get(i).getPassTypeIdentifier())
                            || "hwpass.fenvetix.wallet.pass.vipcard".equals(memberCards.get(i).getPassTypeIdentifier())) {
                        // Removal changes the stored list itself, so any later reader sees the
                        // already filtered cards.
                        memberCards.remove(i);
                    }
                }
                view.showGiftProducts(memberCards);
            }
        }

        renderTopAds();
    }
    private void queryTopAds(String key) {
        serviceCard.requestServiceCard(context, key, null, new IServiceCardCallBack() {
            @Override
            public void onError(String error) {
                LogC.errorWithFlagRaw(TAG, "async top ad callError", false);
                // 如果有多条件开关
                if (multiCondition != null) {
                    // The ads bit is completed on error as well, which leaves rawTopAds null, and
                    // renderTopAds then skips the ads.
                    multiCondition.completeTask(ADS_REFRESH_FLAG);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // Stored before completeTask, so the gathered render can read it.
                rawTopAds = (List<String>) obj;
                // 如果有多条件开关
                if (multiCondition != null) {
                    multiCondition.completeTask(ADS_REFRESH_FLAG);
                } else {
                    renderTopAdsChecked();
                }
            }
        });
    }

    private void queryFeaturedMembership(String key) {
        serviceCard.requestServiceCard(context, key, null, new IServiceCardCallBack() {
            @Override
            public void onError(String error) {
                LogC.errorWithFlagRaw(TAG, "async featured membership callError", false);
                // 如果有多条件开关
                if (multiCondition != null) {
                    // Marking the bit on failure keeps memberCards null, so renderFeaturedCards
                    // shows no products but still renders the top ads.
                    multiCondition.completeTask(MEMBERSHIP_REFRESH_FLAG);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                List list = (List) obj;
                ServiceCardJsonBaseAdapter jsonAdapter = new FeatureMemberCardJsonAdapter();
                memberCards = jsonAdapter.getDataFromJson(list);
                LogC.infoWithFlag(TAG, "async featured membership callSuccess size == " + memberCards.size(), false);
                // 如果有多条件开关
                if (multiCondition != null) {
                    multiCondition.completeTask(MEMBERSHIP_REFRESH_FLAG);
                } else {
                    // On the direct path the cards are shown without the pass type filter, since
                    // no shield state is known here.
                    view.showGiftProducts(memberCards);
                }
            }
        });
    }

    private void queryGiftBigBrand(String key) {
        // Not tied to any flag: results go straight to showGiftGroups, with the raw list passed
        // alongside the parsed beans. On error the request is only logged.
        serviceCard.requestServiceCard(context, key, null, new IServiceCardCallBack() {
            @Override
            public void onError(String error) {
                LogC.error(TAG, "async getHuaweiMembershipList fail error : ");
            }

            @Override
            public void onSuccess(Object obj) {
                List list = (List) obj;
                ServiceCardJsonBaseAdapter jsonAdapter = new GiftCardBigJsonAdapter();

                List<BaseServiceCardBean> beans = jsonAdapter.getDataFromJson(list);

                LogC.info(TAG, "async getHuaweiMembershipList sucess size : " + beans.size());
                view.showGiftGroups(list, beans);
            }
        });
    }
}
