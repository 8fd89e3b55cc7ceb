/*
 * Loads several service-card groups for a featured-products screen and hands them to its view. The
 * constructor resolves the IServiceCard component and registers itself with the view. Unless a
 * shield preference is stored, it also creates a MultiCondition whose completion callback runs
 * showCards. start then queries four card groups off the caller's thread. The featured-card and
 * top-ad callbacks store their results in fields and notify the condition, and the WalMart-support
 * query sets supportWalMart and notifies it too. When no MultiCondition exists, each loader
 * callback pushes its result straight to the view instead.
 */
package com.huawei.wallet.pass.membership.presenter.featured;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.presenter.IShieldMemberCardCallBack;
import com.huawei.wallet.pass.membership.view.MembershipCardMainActivity;
import com.huawei.wallet.utils.MultiCondition;

import java.util.LinkedHashSet;
import java.util.List;

public class FeaturedProductsInfoPresenter implements FeaturedProductsContract.FeaturedProductsPresenter {

    private static final String TAG = "FeaturedProductsInfoPresenter";
    private Context context;

    private FeaturedProductsContract.FeaturedProductsView view;

    private IServiceCard serviceCard;

    /**
     * Stays null when the shield preference is non-empty; every callback null-checks it to choose
     * between deferred display through showCards and immediate display.
     */
    private MultiCondition multiCondition;
    /**
     * Raw JSON strings of the top ads, kept so showCards can parse them with two different
     * adapters.
     */
    private List<String> topAdList;
    /**
     * Parsed featured cards; showCards removes filtered entries from this list in place, so the
     * stored list itself changes.
     */
    private List<BaseServiceCardBean> featuredCards;
    /**
     * Stays false until the WalMart query callback assigns it, and also when that query is never
     * started because the shield preference skipped it.
     */
    private boolean supportWalMart;

    private String type;

    public FeaturedProductsInfoPresenter(Activity context,
                                         FeaturedProductsContract.FeaturedProductsView view,
                                         String fragmentType) {
        this.context = context;
        this.view = view;
        this.type = fragmentType;
        // Must run before start, because every loader calls serviceCard without a null check.
        initServiceCard();
        this.view.setPresenter(this);
        initMultiCondition();
    }

    private void initServiceCard() {
        serviceCard = ComponentRepository.getRepository()
                .lookup("ServiceCard").create(IServiceCard.class);
    }

    private void loadWalMartSupport() {
        MembershipJumpUtils.querySupportWalMart(new IShieldMemberCardCallBack() {
            @Override
            public void onShieldStateChanged(boolean isSupportWalMart) {
                // The flag is assigned before notifying, so if this notification completes the
                // condition, showCards already sees the new value.
                supportWalMart = isSupportWalMart;
                if (multiCondition != null) {
                    multiCondition.notifyCondition(4);
                }
            }
        });
    }
    private void initMultiCondition() {
        LogC.i(TAG, "multiCondition begin", false);
        String shieldCardByRomAndVersion = UserCenterPreferences.getInstance(context).getValue("is_shield_card_by_rom_and_version", "");
        // A non-empty preference skips both the condition and the WalMart query, leaving
        // supportWalMart false and letting each loader show its own result.
        if(!TextUtils.isEmpty(shieldCardByRomAndVersion)){
            return;
        }
        multiCondition = new MultiCondition(4 + 3, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.i(TAG, "multiCondition done", false);
                showCards();
            }
        }, true);
        loadWalMartSupport();
    }


    /**
     * Fields that are still null are skipped, so a group whose query failed before completion is
     * simply not shown.
     */
    private void showCards() {
        if (featuredCards!=null){
            if (supportWalMart) {
                view.showListCard(featuredCards);
            } else {
                // Iterates from the end so removals do not shift entries not yet visited. For
                // example, with three cards where indices 1 and 2 match, index 2 is removed first
                // and index 1 is still correct afterwards.
                for (int i = (featuredCards.size() - 1); i >= 0; i--) {
                    if ("hwpass.huawei.smkt.pass.walmart".equals(featuredCards.get(i).getPassTypeIdentifier()) ||
                            "hwpass.fenvetix.wallet.pass.vipcard".equals(featuredCards.get(i).getPassTypeIdentifier())) {
                        featuredCards.remove(i);
                    }
                }
                view.showListCard(featuredCards);
            }
        }
        if (topAdList != null) {
            // The same strings are parsed twice: beanList through FeatureMemberCardJsonAdapter,
            // and the banner list through CardBannerJsonAdapter. Only the banner list is ever
            // filtered.
            List<BaseServiceCardBean> beanList =
                    new FeatureMemberCardJsonAdapter().getDataFromJson(topAdList);
            LogC.i(TAG,
                    "async top ad callSuccess size == " + beanList.size(),
                    false);
            CardBannerJsonAdapter topAdAdapter = new CardBannerJsonAdapter();

            if (supportWalMart) {
                view.showTopAdView(beanList, topAdAdapter.getDataFromJson(topAdList));
            }else{
                // This local shadows the field, so this.topAdList is needed to reach the stored
                // raw strings.
                List<BaseServiceCardBean> topAdList = topAdAdapter.getDataFromJson(this.topAdList);
                for (int i = (topAdList.size() - 1); i >= 0; i--) {
                    if ("hwpass.huawei.smkt.pass.walmart".equals(topAdList.get(i).getPassTypeIdentifier()) ||
                            "hwpass.fenvetix.wallet.pass.vipcard".equals(topAdList.get(i).getPassTypeIdentifier())) {
                        topAdList.remove(i);
                    }
                }
                view.showTopAdView(beanList, topAdList);
            }
        }

    }


    @Override
    public void start() {
        // Runs on the pool thread, so the query calls below do not block the caller of start.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String featuredGroupName = "";
                String topAdViewGroupName = "";
                String typeName = "";
                // For example, "membership_card" sets all three group names, so all four queries
                // use non-empty names.
                if ("membership_card".equals(type)) {
                    typeName = "FeaturedMembershipCard";
                    topAdViewGroupName = "key_featured_membership_top_ad";
                    featuredGroupName = "key_featured_huawei_membership";
                } else if ("gift_card".equals(type)) {
                    typeName = "FeaturedMembershipCard";
                    topAdViewGroupName = "key_featured_membership_top_ad";
                }
                LogC.i(TAG, "type = " + type + ", serviceCard = " + typeName, false);
                loadFeaturedCards(typeName);
                loadTopAds(topAdViewGroupName);
                // load huawei membership zone
                loadHuaweiMembership(featuredGroupName);
                loadDiscountCardList("MemberShipDiscountCard");

            }
        });
    }




    private void loadDiscountCardList(String discountList) {
        if(view!=null){
            // The arrow is set before querying and does not depend on the query's outcome.
            view.setMainRightsDiscountGroupViewArrow(true);
        }
        serviceCard.asyncQueryServiceCardList(context, discountList, null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object result) {
                List<String> json = (List<String>) result;
                List<BaseServiceCardBean> cardBeanList = new FeatureMemberCardJsonAdapter().getDataFromJson(json);
                LogC.i(TAG, "async DiscountCardList sucess size : " + cardBeanList.size());

                // Only the error path notifies condition 3; on success the list goes straight to
                // the view whether or not a condition exists.
                view.showRightsDiscountListCard(cardBeanList);
            }

            @Override
            public void callError(String s) {
                if(multiCondition!=null){
                    multiCondition.notifyCondition(3);
                }
                LogC.e(TAG, "async getHuaweiMembershipList fail error : " + s);
            }
        });
    }

    private void loadFeaturedCards(String featuredMemberCard) {
        serviceCard.asyncQueryServiceCardList(context, featuredMemberCard, null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object result) {
                List<String> json = (List<String>) result;
                // Removes duplicate strings while keeping first-seen order, e.g. ["a","b","a"]
                // becomes ["a","b"]; the result list from the callback is then rewritten in place.
                LinkedHashSet<String> set = new LinkedHashSet<>(json.size());
                set.addAll(json);
                json.clear();
                json.addAll(set);
                FeatureMemberCardJsonAdapter cardBeanAdapter = new FeatureMemberCardJsonAdapter();
                featuredCards = cardBeanAdapter.getDataFromJson(json);
                LogC.i(TAG, "async featured membership callSuccess size == "
                        + featuredCards.size(), false);
                // With a condition, display waits for showCards, which may filter out WalMart and
                // vipcard types; without one, the cards are shown unfiltered here.
                if(multiCondition!=null){
                    multiCondition.notifyCondition(2);
                }else{
                    view.showListCard(featuredCards);
                }
            }

            @Override
            public void callError(String arg0) {
                LogC.e(TAG, "async featured membership callError", false);
                if(multiCondition!=null){
                    multiCondition.notifyCondition(2);
                }
            }
        });
    }


    private void loadTopAds(String topAdViewGroupName) {
        serviceCard.asyncQueryServiceCardList(context, topAdViewGroupName, null, new IServiceCardCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void callSuccess(Object object) {
                // Stored in the field so showCards can parse the strings once the condition
                // completes.
                topAdList = (List<String>) object;
                if(multiCondition!=null){
                    multiCondition.notifyCondition(1);
                }else{
                    List<BaseServiceCardBean> beanList =
                            new FeatureMemberCardJsonAdapter().getDataFromJson(topAdList);
                    LogC.i(TAG,
                            "async top ad callSuccess size == " + beanList.size(),
                            false);
                    CardBannerJsonAdapter topAdAdapter = new CardBannerJsonAdapter();

                    // This branch consults MembershipJumpUtils.isSupportWalMart() instead of
                    // supportWalMart. It removes only the fenvetix pass type, whereas showCards also
                    // removes the WalMart type.
                    if (MembershipJumpUtils.isSupportWalMart()) {
                        view.showTopAdView(beanList, topAdAdapter.getDataFromJson(topAdList));
                    }else{
                        List<BaseServiceCardBean> topAdList = topAdAdapter.getDataFromJson(FeaturedProductsInfoPresenter.this.topAdList);
                        // Walks backwards so that removing an entry does not skip the one after
                        // it.
                        for (int i = (topAdList.size() - 1); i >= 0; i--) {
                            if ("hwpass.fenvetix.wallet.pass.vipcard".equals(topAdList.get(i).getPassTypeIdentifier())) {
                                topAdList.remove(i);
                            }
                        }
                        view.showTopAdView(beanList, topAdList);
                    }
                }

            }

            @Override
            public void callError(String arg0) {
                LogC.e(TAG, "async top ad callError", false);
                if(multiCondition!=null){
                    multiCondition.notifyCondition(1);
                }
            }
        });
    }

    /**
     * load huawei membership zone
     */
    private void loadHuaweiMembership(String huaweiMemberShipFeaturedList) {
        serviceCard.asyncQueryServiceCardList(context, huaweiMemberShipFeaturedList,
                null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object result) {
                        List<String> json = (List<String>) result;
                        List<BaseServiceCardBean> cardBeanList = new FeatureMemberCardJsonAdapter().getDataFromJson(json);
                        LogC.i(TAG, "async getHuaweiMembershipList sucess size : " + cardBeanList.size());
                        // Passes both the raw strings and the parsed beans; neither path of this
                        // query notifies multiCondition.
                        view.showHwOwnMembership(json, cardBeanList);
                    }

                    @Override
                    public void callError(String s) {
                        LogC.e(TAG, "async getHuaweiMembershipList fail error : " + s);
                    }
                });
    }


    @Override
    public void reportServiceCard(BaseServiceCardBean card) {
        if (serviceCard != null) {
            // Reports the card's service-card id under the click key; nothing happens if the
            // component lookup left serviceCard null.
            serviceCard.reportServiceCard(context, "servicecard_click_key", card.getServiceCardId());
        }
    }

    @Override
    public void setServicecardClick(BaseServiceCardBean cardBean) {
        if (serviceCard != null) {
            // The click is forwarded only when the presenter was built with a
            // MembershipCardMainActivity; for any other activity it is ignored.
            if (context instanceof MembershipCardMainActivity) {
                serviceCard.setServicecardClick((MembershipCardMainActivity) context, cardBean);
            }
        }

    }
}
