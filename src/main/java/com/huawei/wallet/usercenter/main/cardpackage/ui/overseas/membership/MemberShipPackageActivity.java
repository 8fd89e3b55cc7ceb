/*
 * Shows the overseas loyalty card list through the hooks of OverseasPackageListBaseActivity.
 * fetchCardData creates a LoyaltyCardDataManager with the activity as its callback and starts
 * loadMembershipData. Results reach onDataLoaded, which forwards them to updateCardList, while
 * failures reach onError and are only logged. The manager holds a query listener that onDestroy
 * releases, so this field links the fetch to the teardown.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.membership;

import android.os.Bundle;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.pass.common.presenter.ILoyaltyCardDataCallBack;
import com.huawei.wallet.pass.common.presenter.LoyaltyCardDataManager;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardDetailListener;
import com.huawei.wallet.pass.membership.common.clicklisener.OverSeaLoyaltyCardAddListener;
import com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.OverseasPackageListBaseActivity;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class MemberShipPackageActivity extends OverseasPackageListBaseActivity implements ILoyaltyCardDataCallBack
{
    /**
     * Set on each fetchCardData call, replacing any earlier manager; it stays null if no fetch
     * happened, which onDestroy checks.
     */
    public LoyaltyCardDataManager cardDataManager;

    public static final String TAG = "MemberShipPackageActivity";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters only when a manager exists, and only the one held at destroy time, which is
        // the last one fetchCardData created.
        if (this.cardDataManager != null)
        {
            LogC.info(TAG, "loyaltyCardDataManager unregisterQueryListener");
            this.cardDataManager.unregisterQueryListener();
        }
    }

    @Override
    public int getTitleRes()
    {
        return R.string.ps_oversea_loyalty_card;
    }

    @Override
    public int getCardType()
    {
        return 7;
    }

    @Override
    public void onCardClick(CardViewBean bean)
    {
        MembershipCardDetailListener detailListener = new MembershipCardDetailListener(this);
        // MembershipCardDetailListener reads its card from a view, so a throwaway View carries the
        // bean as its tag; for example, clicking card X sends a view whose tag is X.
        View view = new View(this);
        view.setTag(bean);
        detailListener.onClick(view);
    }

    @Override
    public void fetchCardData()
    {
        cardDataManager = new LoyaltyCardDataManager(this, this);
        cardDataManager.loadMembershipData();
    }

    @Override
    public void openAddCardPage()
    {
        OverSeaLoyaltyCardAddListener overSeaLoyaltyCardAddListener = new OverSeaLoyaltyCardAddListener(this);
        overSeaLoyaltyCardAddListener.onClick(null);
    }

    @Override
    public boolean canManageCards()
    {
        // Unlike the blue account list, this list reports that its cards cannot be managed.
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
    public void onDataLoaded(List<CardViewBean> cardList)
    {
        updateCardList(cardList);
    }

    @Override
    public void onError(int code)
    {
        LogC.infoWithFlag(TAG, "load data error " + code, false);
    }
}
