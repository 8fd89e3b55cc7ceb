/*
 * Shows the epidemic-prevention card group on a wallet page. The constructor finds the
 * CardGroupView in the host view, styles it and attaches click listeners chosen by login state.
 * loadCardData queries cards asynchronously and copies the result into cardList. It then hands the
 * result to the registered callback and pushes the count into CardNumCountManager.
 * setCardVisibility keeps the group hidden while the extended service is off, and release drops
 * the callback and releases the data manager. The Activity is held only through a WeakReference,
 * so listener binding is skipped once it is gone.
 */
package com.huawei.wallet.usercenter.epidemic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.epidemicprevention.manager.EpidemicPreventionCardDataManager;
import com.huawei.wallet.epidemicprevention.manager.click.EpidemicPreventionCardAddListener;
import com.huawei.wallet.epidemicprevention.manager.click.EpidemicPreventionCardDetailListener;
import com.huawei.wallet.epidemicprevention.manager.click.EpidemicPreventionCardListListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.usercenter.epidemic.callback.EpidemicPreventionCardDataCallBack;
import com.huawei.wallet.usercenter.epidemic.click.EmptyCardAddOnListener;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EpidemicPreventionCardViewManager
{
    /**
     * Evaluated once, when the class is initialised, so it uses whatever getBaseUrl returns at
     * that moment.
     */
    public static final String EMPTY_CARD_ICON_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_idcard.png";

    public static final String LOG_TAG = "EpidemicPreventionCardViewManager";

    /**
     * 操作活动
     */
    public WeakReference<Activity> activityRef;

    /**
     * Receives load results. It may be null, and every use checks for that; release() clears it.
     */
    public EpidemicPreventionCardDataCallBack callback;

    public EpidemicPreventionCardDataManager dataManager;

    /**
     * Cached result of EpHealthCodeUtils.isHealthCodeEnabled, refreshed at the start of each
     * loadCardData.
     */
    public boolean healthCodeEnabled;

    public Context context;

    /**
     * Created once and refilled in place, never reassigned, so the callback always receives this
     * same list instance holding the latest cards.
     */
    public List<CardViewBean> cardList = new ArrayList<>();

    /**
     * Stays null when the constructor got a null view; every method outside the constructor checks
     * it before use.
     */
    public CardGroupView cardGroupView;

    public EpidemicPreventionCardViewManager(Activity activity, View view, int viewId, Handler handler)
    {
        activityRef = new WeakReference<>(activity);
        // The application context is used for the health-code check, so no Activity is held
        // strongly.
        context = BaseCommonContext.getAppContext();
        if (view != null)
        {
            // Precondition: viewId must resolve to a CardGroupView inside view, because the
            // styling calls below dereference it without a check.
            cardGroupView = view.findViewById(viewId);
            if (WidgetBuilder.isHonor())
            {
                cardGroupView.setEmptyTopRightTitleColor(
                    cardGroupView.getResources().getColor(R.color.wallet_revision_theme_color));
            }
            cardGroupView.applyConfiguration(ConfigurationUtils.getConfiguration());
            CardGroupView.setCloudResHead(ServerConstant.getBaseUrl());
            cardGroupView.setTitle(EMPTY_CARD_ICON_URL);
        }
        // Runs after cardGroupView is assigned; with a null view it does nothing.
        bindCardListeners();
    }

    public void setCallback(EpidemicPreventionCardDataCallBack callback)
    {
        this.callback = callback;
    }

    public final void refreshHealthCodeFlag()
    {
        healthCodeEnabled = EpHealthCodeUtils.isHealthCodeEnabled(context);
    }

    /**
     * 获取异步查询卡列表数据结果
     */
    public void loadCardData()
    {
        LogC.info(LOG_TAG, "loadData ", false);
        // The flag is refreshed on every load, before the query starts.
        refreshHealthCodeFlag();
        // Created lazily on the first load and reused by later loads until release().
        if (dataManager == null)
        {
            dataManager = new EpidemicPreventionCardDataManager();
        }
        dataManager.queryCardData(new EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack() {

            @Override
            public void onQuerySuccess(List<CardViewBean> cardList)
            {
                // The list is cleared and then refilled, so an empty result empties the cached
                // list instead of keeping stale cards.
                EpidemicPreventionCardViewManager.this.cardList.clear();
                EpidemicPreventionCardViewManager.this.cardList.addAll(cardList);
                if (callback != null)
                {
                    callback.onCardsLoaded(EpidemicPreventionCardViewManager.this.cardList);
                }
                // Counts come from the stored list after the callback runs; for example, 3 cards
                // gives setEpCardCount(3) before updateTotalCard recomputes the total.
                CardNumCountManager.cardNumCount.setEpCardCount(
                        EpidemicPreventionCardViewManager.this.cardList.size());
                CardNumCountManager.updateTotalCard();
            }

            @Override
            public void onQueryFailed(int errorCode)
            {
                if (callback != null)
                {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /**
     * Once the callback is cleared, a later onQuerySuccess still updates cardList and the counts
     * but notifies no one.
     */
    public void release()
    {
        if (callback != null)
        {
            callback = null;
        }
        if (dataManager != null)
        {
            dataManager.release();
        }
    }

    /**
     * 设置卡片选中事件
     */
    public void bindCardListeners()
    {
        if (activityRef == null)
        {
            return;
        }
        // Needs both the view and a live Activity; if the Activity has been collected, the
        // existing listeners are left in place.
        if (cardGroupView != null && activityRef.get() != null)
        {
            // A logged-in user gets real add, list and detail listeners. Otherwise all three
            // actions go to an EmptyCardAddOnListener.
            if (AccountManager.getInstance().isLoggedIn(cardGroupView.getContext()))
            {
                cardGroupView.setCardAddListener(
                        new EpidemicPreventionCardAddListener(activityRef.get()));
                cardGroupView.setCardMoreListener(
                        new EpidemicPreventionCardListListener(cardGroupView.getContext()));
                cardGroupView.setItemClickListener(
                        new EpidemicPreventionCardDetailListener(activityRef.get()));
            }
            else
            {
                cardGroupView.setCardAddListener(new EmptyCardAddOnListener(cardGroupView.getContext()));
                cardGroupView.setCardMoreListener(new EmptyCardAddOnListener(cardGroupView.getContext()));
                cardGroupView.setItemClickListener(new EmptyCardAddOnListener(cardGroupView.getContext()));
            }
        }
    }

    /**
     * 设置卡片展示
     */
    public void setCardVisibility(int visibility)
    {
        // Without a bound view this is a no-op.
        if (cardGroupView != null)
        {
            // 扩展服务未开启时始终隐藏
            if (!ExtendServiceUtil.getInstance(cardGroupView.getContext()).isExtendServiceOpen())
            {
                cardGroupView.setVisibility(View.GONE);
            }
            else
            {
                // The requested value, for example View.VISIBLE, is applied only while the
                // extended service is open.
                cardGroupView.setVisibility(visibility);
            }
        }
    }
}
