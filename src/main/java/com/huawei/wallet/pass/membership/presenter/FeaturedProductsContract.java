/*
 * Groups the view and presenter interfaces for the membership screens. Each view extends BaseView
 * typed by its presenter. The featured products view and the gift products view both pair with
 * FeaturedProductsPresenter, while the card detail view and the mine products view each have their
 * own presenter. Presenters take user actions such as clicks, deletions, queries and reports.
 * Views receive the results as lists of beans or as success and failure calls.
 */
package com.huawei.wallet.pass.membership.presenter;

import android.app.Activity;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.BasePresenter;
import com.huawei.wallet.pass.membership.BaseView;

import java.util.List;

public interface FeaturedProductsContract {

    /**
     * Same as FeaturedProductsView minus the rights-discount group methods, sharing the same
     * presenter type.
     */
    public interface FeaturedGiftProductsView extends BaseView<FeaturedProductsPresenter> {
        void getCardType();

        void setHwMembershipGroupTitle(String title);

        void setShowHwMembershipArrow(boolean isShow);

        void showHwOwnMembership(List<String> names, List<BaseServiceCardBean> cards);

        void showListCard(List<BaseServiceCardBean> cards);

        /**
         * Top cards are passed separately from the remaining cards so the view can lay them out in
         * two places.
         */
        void showTopAdView(List<BaseServiceCardBean> topCards, List<BaseServiceCardBean> otherCards);
    }

    public interface FeaturedProductsPresenter extends BasePresenter {
        void reportServiceCard(BaseServiceCardBean card);

        void setServicecardClick(BaseServiceCardBean card);
    }

    public interface FeaturedProductsView extends BaseView<FeaturedProductsPresenter> {
        void getCardType();

        void setHwMembershipGroupTitle(String title);

        void setMainRightsDiscountGroupViewArrow(boolean isShow);

        void setMainRightsDiscountGroupViewTitle(String title);

        void setShowHwMembershipArrow(boolean isShow);

        void showHwOwnMembership(List<String> names, List<BaseServiceCardBean> cards);

        void showListCard(List<BaseServiceCardBean> cards);

        void showRightsDiscountListCard(List<BaseServiceCardBean> cards);

        void showTopAdView(List<BaseServiceCardBean> topCards, List<BaseServiceCardBean> otherCards);
    }

    /**
     * Besides deletion, it drives gift card fetching and status queries, help URL lookup, ad
     * loading and a backup retry for a PassDataInfo.
     */
    public interface MembershipCardDetailPresenter extends BasePresenter {
        void deleteCard(Activity activity, PassInfo passInfo, int type, String passTypeId);

        void deleteMallCard(PassInfo passInfo, boolean isDelete);

        void fetchGiftCardsList(String passTypeId);

        void loadBottomAdServiceCards(String passTypeId);

        void onDestroyView();

        void queryGiftCardStatus(PassInfo passInfo, String passTypeId);

        void queryHelpUrl();

        void reportServiceCard(BaseServiceCardBean card);

        void retryBackupMembershipCard(PassDataInfo passDataInfo);
    }

    /**
     * Deletion ends in either onDeleteSuccess or onDeleteFail with an integer error code; help URL
     * results arrive as a plain string.
     */
    public interface MembershipCardDetailView extends BaseView<MembershipCardDetailPresenter> {
        void onDeleteFail(int errorCode);

        void onDeleteSuccess();

        void onGiftsFetchSuccess();

        void onHelpUrlResult(String helpUrl);

        void showAllCardsList(List<CardViewBean> cards);

        void showBottomAdView(List<BaseServiceCardBean> cards);

        void showDeleteDialog(boolean isShow);

        void showGiftCardData(List<GiftCardDetailFunBean> giftCardData);

        void showGiftCardsList(List<BaseServiceCardBean> cards);
    }

    public interface MineProductsPresenter extends BasePresenter {
        void onDestroyView();
    }

    public interface MineProductsView extends BaseView<MineProductsPresenter> {
        void showAllCardsList(List<CardViewBean> cards);
    }
}
