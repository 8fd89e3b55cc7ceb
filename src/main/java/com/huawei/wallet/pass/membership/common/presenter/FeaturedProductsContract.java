/*
 * Declares the view and presenter interface pairs for the membership and gift-card screens. Each
 * view extends BaseView, typed with the presenter bound to it, and each presenter extends
 * BasePresenter. Presenters push results into their views through the show methods, as
 * MemberShipListPresenter does with showMemberCards. Two presenter contracts serve more than one
 * view: MineProductsPresenter backs MineProductsView and MemberShipListView, and
 * FeaturedProductsPresenter backs the featured and gift views.
 */
package com.huawei.wallet.pass.membership.common.presenter;

import android.app.Activity;

import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.ServiceCardGroupBean;
import com.huawei.wallet.pass.common.base.BasePresenter;
import com.huawei.wallet.pass.common.base.BaseView;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

import java.util.List;

public interface FeaturedProductsContract {

    /**
     * Receives product lists from a FeaturedProductsPresenter in several shapes: whole, split into
     * featured and mine sections, recommended only, grouped under category names, or appended to
     * what is already shown.
     */
    interface FeaturedProductsView extends BaseView<FeaturedProductsPresenter> {

        void showFeaturedCards(List<BaseServiceCardBean> allProducts, boolean activity);

        void showCardGroups(List<ServiceCardGroupBean> groups);

        void showToast(String message);

        void showPromptDialog(String title, String message);

        void showFeaturedError(String message);

        /**
         * Takes both lists in one call so the featured section and the mineCards section are
         * updated together rather than by two separate show calls.
         */
        void showFeaturedSections(List<BaseServiceCardBean> featuredProducts, List<BaseServiceCardBean> mineCards, boolean activity);

        void setFeaturedRefreshing(boolean clash);

        void hideFeaturedLoading();

        void showRecommendedCards(List<BaseServiceCardBean> recommendProducts, boolean activity);

        void setEmptyState(boolean activity);

        /**
         * The names and the products arrive as two separate lists; nothing here states how an
         * entry in one matches an entry in the other.
         */
        void showCategorizedCards(List<String> categoryNames, List<BaseServiceCardBean> groupedProducts);

        void appendCards(List<BaseServiceCardBean> cards, boolean activity);
    }


    interface MineProductsView extends BaseView<MineProductsPresenter> {

        void showMineProducts(List<CardViewBean> mineProducts);

        void showMineCards(List<CardViewBean> cardList);
    }


    /**
     * MemberShipListPresenter drives this view, calling showMemberCards with the filtered list
     * after a load, or with an empty list when loading fails.
     */
    interface MemberShipListView extends BaseView<MineProductsPresenter> {

        void showMemberCards(List<CardViewBean> mineProducts);
    }


    interface FeaturedProductsPresenter extends BasePresenter {

        void onCardClick(BaseServiceCardBean card);

        void onDestroy();

        void onCardSelected(BaseServiceCardBean card);

        void loadProducts(String productId, String bannerId, boolean isRefresh);

        void refreshFeatured();

        void queryProductDetail(String categoryId, String categoryName);

        void initData();
    }


    interface MineProductsPresenter extends BasePresenter {
        /**
         * MemberShipListPresenter uses this hook to release its data manager and unregister its
         * card list listener.
         */
        void onDestroyView();
    }


    /**
     * Detail view for one membership card, fed service cards, gift card details, card status and
     * favorite state by a MembershipCardDetailPresenter.
     */
    interface MembershipCardDetailView extends BaseView<MembershipCardDetailPresenter> {

        void showServiceCards(List<BaseServiceCardBean> cards);

        void showErrorMessage(String message);

        void showGiftCardDetails(List<GiftCardDetailFunBean> giftCards);

        void showCardList(List<CardViewBean> cards);

        void showRecommendCards(List<BaseServiceCardBean> cards);

        void showCardStatus(int status);

        void hideProgress();

        void setFavoriteState(boolean isFavorite);

        void showGiftCardList(List<GiftCardDetailFunBean> giftCards);

        void showDeleteSuccess();
    }


    interface MembershipCardDetailPresenter extends BasePresenter {

        void loadPassData(PassDataInfo passData);

        void openPass(Activity activity, PassInfo currentPass, int status, String reason);

        void updateFavorite(PassInfo currentPass, boolean isFavorite);

        void shareCard(PassInfo currentPass, String url);

        void onDestroyView();

        void removeCard(String serialNumber);

        void queryGiftCard(String targetId);

        void onServiceCardClick(BaseServiceCardBean card);

        void loadDetail();
    }


    /**
     * Uses the same presenter type as FeaturedProductsView, with gift-specific versions of the
     * show, error, refreshing and loading methods.
     */
    interface FeaturedGiftProductsView extends BaseView<FeaturedProductsPresenter> {

        void showGiftProducts(List<BaseServiceCardBean> products);

        void showGiftFeaturedSplit(List<BaseServiceCardBean> giftProducts, List<BaseServiceCardBean> recommendGiftProducts);

        void showGiftGroups(List<String> categoryNames, List<BaseServiceCardBean> giftProducts);

        void showGiftError(String message);

        void setGiftRefreshing(boolean clash);

        void hideGiftLoading();
    }
}
