/*
 * Loads event tickets of the single pass type ticket_event_oversea through PassDataOperator and
 * shows them in an OverseasCardGroupView. loadData starts the query, and passDataCallback turns
 * the results into card beans. It then works on the UI thread: it shows unused tickets followed by
 * disabled ones, reports the total count to OverseaCardInfoCallBack, and hides the group when
 * there are none. languageChange simply repeats the load.
 */
package com.huawei.wallet.oversea.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.oversea.groupview.view.OverseasCardGroupView;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.pass.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.oversea.ticket.PassDataOperator;
import com.huawei.wallet.pass.oversea.ticket.adpter.TicketPassAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外签票卡管家
 */
public class OverseaTicketCardManager {
    private static final String TAG = "OVS_TAG_MAIN" + OverseaTicketCardManager.class.getSimpleName();
    private OverseasCardGroupView cardGroupView;
    private Activity activity;
    private final OverseaCardInfoCallBack cardInfoCallBack;
    /**
     * Replaced on every loadData call, so only the most recent operator is referenced.
     */
    private PassDataOperator passDataOperator;

    public OverseaTicketCardManager(OverseasCardGroupView cardGroupView
        , Activity activity, OverseaCardInfoCallBack cardInfoCallBack) {
        this.cardGroupView = cardGroupView;
        this.activity = activity;
        this.cardInfoCallBack = cardInfoCallBack;
    }

    /**
     * 数据查询和显示
     */
    public void loadData() {
        final List<String> passTypes = new ArrayList<>();
        passTypes.add("ticket_event_oversea");
        // passDataCallback is set by a field initializer, so it already exists by the time any
        // public method runs.
        passDataOperator = new PassDataOperator(passTypes, passDataCallback);
        passDataOperator.loadData();
    }

    /**
     * 数据查询回调
     */
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> passDataList) {
            // The conversion runs on the thread that delivers the result; only the view work is
            // posted to the UI thread.
            final List<CardViewBean> cardViews = TicketPassAdapter.changeBeanToCardViewBean(passDataList, activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // cardNum counts every converted ticket, not only the shown ones. With 5
                    // converted, 2 unused and 1 disabled, 3 are shown, 5 is reported and the group
                    // is VISIBLE.
                    int cardNum = cardViews.size();
                    LogC.i(TAG, "notifyResult  result size = " + cardNum, false);

                    // Order of the shown list: unused tickets first, then disabled ones.
                    List<CardViewBean> unusedTicketCards = new ArrayList<>();
                    unusedTicketCards.addAll(TicketPassDataAdapter
                        .getUnusedTickets(cardViews));
                    unusedTicketCards.addAll(TicketPassDataAdapter
                        .getDisabledTickets(cardViews));

                    cardGroupView.setItemClickListener(new TicketPassDetailListener(activity));
                    cardGroupView.setDataList(unusedTicketCards);

                    // 更新卡券管家界面
                    if (cardInfoCallBack != null) {
                        cardInfoCallBack.overseaTicketCountInfo(cardNum);
                    }
                    // 如果卡券管家里没有卡券，那么卡券管家需要隐藏
                    setVisibility(cardNum <= 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
    };

    public void setVisibility(int visibility) {
        LogC.i(TAG, "setVisibility : " + visibility, false);
        // Values other than GONE, VISIBLE and INVISIBLE are ignored.
        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            cardGroupView.setVisibility(visibility);
        }
    }


    /**
     * 当切换语言时，签票会员卡需要进行切换语言
     */
    public void languageChange() {
        LogC.i(TAG, "languageChange", false);
        // Reruns the full query and conversion rather than only redrawing.
        loadData();

    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards the configuration only; nothing is reloaded.
        cardGroupView.onScreenChanged(newConfig);
    }
}
