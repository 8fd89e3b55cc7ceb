/*
 * Defines how the card-manager activity and its list fragments talk: fragments implement
 * SubPageView to show data or a failure, and the activity implements MainPageView.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.view;

import com.huawei.wallet.transportationcard.carrera.cardmanager.bean.CardManagerListItem;

import java.util.ArrayList;

public interface MyTrafficInteractionContract {
    interface SubPageView {
        void showQueryFailView();

        void showData();
    }

    interface MainPageView {
        boolean isAllPage();

        void refreshTrafficCardList();

        ArrayList<CardManagerListItem> getCardManagerListItems();

        String getPageActivityName();
    }

}
