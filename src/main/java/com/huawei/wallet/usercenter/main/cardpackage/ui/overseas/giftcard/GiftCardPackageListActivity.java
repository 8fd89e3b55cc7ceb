/*
 * Shows the overseas gift card list by filling in the hooks of OverseasPackageListBaseActivity:
 * title, card type code, data fetch, click, add and manage rules. fetchCardData builds an
 * OverseaGiftCardDataManager with the activity as its callback. Loaded cards come back through
 * onCardsLoaded, which hands them to updateCardList, and a load failure reaches onError, where it
 * is only logged. Card clicks and the add action each build a fresh listener object and call it at
 * once.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.giftcard;

import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.pass.giftcard.callback.IOverseaGiftCardDataCallBack;
import com.huawei.wallet.pass.giftcard.clicklisener.OverSeaGiftCardAddListener;
import com.huawei.wallet.pass.giftcard.clicklisener.OverSeaGiftCardDetailListener;
import com.huawei.wallet.pass.giftcard.data.OverseaGiftCardDataManager;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.OverseasPackageListBaseActivity;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class GiftCardPackageListActivity extends OverseasPackageListBaseActivity implements IOverseaGiftCardDataCallBack
{
    /**
     * Replaced by a new manager on each fetchCardData call, and null until the first fetch.
     */
    public OverseaGiftCardDataManager cardDataManager;

    public static final String TAG = "GiftCardPackageListActivity";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTitleRes()
    {
        return R.string.ps_oversea_gift_card;
    }

    @Override
    public int getCardType()
    {
        // Type code handed to the base list; the loyalty list returns 7 here and the blue account
        // list returns 0.
        return 10;
    }

    @Override
    public void onCardClick(CardViewBean bean)
    {
        // A null bean is logged and ignored, so no detail page opens.
        if (bean == null)
        {
            LogC.errorWithFlagRaw(TAG, "jumpToGiftCardDetail cardViewBean is null", false);
            return;
        }
        String cardPassType = bean.getCardPassType();
        String cardPassId = bean.getCardPassId();
        OverSeaGiftCardDetailListener overSeaGiftCardDetailListener = new OverSeaGiftCardDetailListener(this);
        overSeaGiftCardDetailListener.jumpToDetailActivity(cardPassType, cardPassId);
    }

    @Override
    public void fetchCardData()
    {
        cardDataManager = new OverseaGiftCardDataManager(this, this);
        cardDataManager.loadData();
    }

    @Override
    public void openAddCardPage()
    {
        OverSeaGiftCardAddListener overSeaGiftCardAddListener = new OverSeaGiftCardAddListener(this);
        // The add listener is driven directly with a null view rather than from a click on a real
        // view.
        overSeaGiftCardAddListener.onClick(null);
    }

    @Override
    public boolean canManageCards()
    {
        return false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (WalletPhoneStateUtil.needResetOrientation())
        {
            // 3: SCREEN_ORIENTATION_BEHIND
            setRequestedOrientation(3);
        }
    }

    @Override
    public void onCardsLoaded(List<CardViewBean> cardList)
    {
        updateCardList(cardList);
    }

    @Override
    public void onError(int code)
    {
        // Only the code is logged; no list update follows a failed load.
        LogC.infoWithFlag(TAG, "load data error " + code, false);
    }
}
