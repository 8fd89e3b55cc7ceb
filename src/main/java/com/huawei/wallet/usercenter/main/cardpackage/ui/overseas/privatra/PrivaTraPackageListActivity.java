/*
 * Lists the user's blue account cards through the hooks of OverseasPackageListBaseActivity.
 * BlueAccountViewManager queries the card data, and PrivaTraManagerApi opens a card's detail page.
 * Results only arrive after fetchCardData has run. The manager then reports back through
 * onPrivaTraCardsLoaded, which forwards the list to updateCardList.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.privatra;

import android.os.Bundle;

import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.OverseasPackageListBaseActivity;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BlueAccountUtil;
import com.huawei.wallet.usercenter.walletcard.cardholderview.privatra.BlueAccountViewManager;
import com.huawei.wallet.usercenter.walletcard.cardholderview.privatra.PrivaTraQueryCallback;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * Overseas list of blue account cards. Loaded cards arrive through onPrivaTraCardsLoaded, and
 * clicks open the blue code detail page.
 */
public class PrivaTraPackageListActivity extends OverseasPackageListBaseActivity implements PrivaTraQueryCallback
{
    public static final String TAG = "PrivaTraPackageListActivity";

    public BlueAccountViewManager blueAccountViewManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTitleRes()
    {
        return R.string.blue_account;
    }

    @Override
    public int getCardType()
    {
        // Card type code for the base list: 0 here, where the gift card list uses 10 and the
        // loyalty list uses 7.
        return 0;
    }

    @Override
    public void onCardClick(CardViewBean bean)
    {
        LogC.infoWithFlag(TAG, "jumpToPrivaTraDetail", false);
        Object tmp = bean.getOrgData();
        // Only beans whose original data is a UniCardInfo open a detail page; any other object, or
        // null, is skipped without a log. The API implementation is looked up from ApiManager on
        // each click and given the card's reference id.
        if (tmp instanceof UniCardInfo) {
            UniCardInfo mDetailCard = (UniCardInfo) tmp;
            PrivaTraManagerApi api = ApiManager.getInstance(PrivaTraManagerApi.class);
            api.openPrivaTraCardDetailActivity(this, mDetailCard.getReferenceId());
        }
    }

    @Override
    public void fetchCardData()
    {
        LogC.infoWithFlag(TAG, "loadData", false);
        // A new manager is built on every fetch and replaces the previous one in the field. Its
        // results come back through onPrivaTraCardsLoaded.
        blueAccountViewManager = new BlueAccountViewManager(this);
        blueAccountViewManager.refreshData();
    }

    @Override
    public void openAddCardPage()
    {
        // Adding a card is delegated to BlueAccountUtil, with this activity passed in.
        BlueAccountUtil.addBlueAccountCard(this);
    }

    @Override
    public boolean canManageCards()
    {
        // This is the only one of the three overseas lists that allows card management.
        return true;
    }

    @Override
    public void onPrivaTraCardsLoaded(List<CardViewBean> cardList)
    {
        updateCardList(cardList);
    }
}
