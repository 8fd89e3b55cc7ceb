/*
 * Loads overseas coupon cards and shows only those linked to a given set of pass ids, either as a
 * short preview on a detail page or as the full list on a "more" screen. loadData starts an
 * asynchronous load through TicketPassDataManager with this object as its callback. onCardsLoaded
 * wraps the result in a Message for dataHandler, which moves the work onto the UI thread. Both
 * handleData and handleMoreData filter the cards by related id, keep the unused ones and fill the
 * list view; the preview also manages the container and the more link. The from flag given at
 * construction fixes which path runs.
 */
package com.huawei.wallet.pass.ticket.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.pass.ticket.common.ui.activity.OverSeaCouponMoreActivity;
import com.huawei.wallet.pass.ticket.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载海外电子卡券并展示与相关卡券关联的列表
 */
public class OverseaCouponManager implements TicketPassDataCallBack {
    public static final String LOG_TAG = "OverseaCouponManager";

    /**
     * Display mode string passed with every setDataList call in this class.
     */
    public static final String SHOW_IN_DETAIL = "showInDetail";

    /**
     * When from equals this value, loaded cards go to handleMoreData instead of handleData.
     */
    public static final String FROM_MORE = "fromMore";

    /**
     * Message codes for dataHandler: 11 routes to handleData and 12 routes to handleMoreData.
     */
    public static final int WHAT_LOAD_DATA = 11;

    public static final int WHAT_LOAD_MORE_DATA = 12;

    public Activity activity;

    /**
     * Pass ids that a card must match through its srcObjectId to be shown; a null or empty list
     * hides everything.
     */
    public ArrayList<String> relatedPassIds;

    public CardListView couponListView;

    public LinearLayout containerLayout;

    public LinearLayout moreLayout;

    /**
     * Created with the looper of the thread that builds this object. Each message is turned back
     * into a list, and its handling is posted to the UI thread.
     */
    public Handler dataHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case WHAT_LOAD_DATA:
                    final List<CardViewBean> cardViewList = toCardViewList(msg.obj);
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleData(cardViewList);
                        }
                    });
                    break;
                case WHAT_LOAD_MORE_DATA:
                    final List<CardViewBean> dataList = toCardViewList(msg.obj);
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleMoreData(dataList);
                        }
                    });
                    break;
                default:
                    break;
            }
            // Returning false lets Handler run its own handleMessage afterwards, which by default
            // does nothing.
            return false;
        }
    });

    public TicketPassDataManager passDataManager;

    public String from;

    /**
     * the constructor of overseaCouponManager
     *
     * @param activity parent view's activity
     * @param parentView parent view
     * @param relatedPassIds the related passes' id
     */
    public OverseaCouponManager(Activity activity, View parentView,
                                      ArrayList<String> relatedPassIds) {
        this.activity = activity;
        this.relatedPassIds = relatedPassIds;
        // Hidden until handleData finds at least one card to show.
        containerLayout = parentView.findViewById(R.id.oversea_coupon_contains);
        if (containerLayout != null) {
            containerLayout.setVisibility(View.GONE);
        }
        moreLayout = parentView.findViewById(R.id.coupon_arrow_more_layout);
        couponListView = parentView.findViewById(R.id.oversea_card_couponlist);
        // Taps on list items open the pass detail through TicketPassDetailListener.
        couponListView.setOnItemClickListener(new TicketPassDetailListener(this.activity));
    }

    /**
     * the constructor of overseaCouponManager
     *
     * @param activity parent view's activity
     * @param listView the listview in oversea coupon more activity
     * @param from the flag of oversea coupon more activity
     * @param relatedPassIds the related passes' id
     */
    public OverseaCouponManager(Activity activity, CardListView listView, String from,
                                      ArrayList<String> relatedPassIds) {
        // Used by the more screen. containerLayout and moreLayout stay null, so from should be
        // FROM_MORE; that way loaded cards reach handleMoreData, which touches only the list view.
        this.activity = activity;
        this.relatedPassIds = relatedPassIds;
        this.from = from;
        couponListView = listView;
        couponListView.setOnItemClickListener(new TicketPassDetailListener(this.activity));
    }

    public final List<CardViewBean> toCardViewList(Object obj) {
        if (obj == null || !(obj instanceof List)) {
            return new ArrayList<>();
        }
        // Unchecked cast: the elements are assumed to be CardViewBean, and the returned list is
        // the same object that was in the message.
        return (List<CardViewBean>) obj;
    }

    /**
     * <p>
     * <form>
     * getRelatedPass
     * </form>
     * </p>
     *
     * @param relatedPassIds    List<String>
     * @param couponList        List<CardViewBean>
     */
    public final void filterRelatedPasses(ArrayList<String> relatedPassIds,
                                     List<CardViewBean> couponList) {
        LogC.info(LOG_TAG, "getRelatedPass begin", false);

        // No related ids means nothing qualifies, so the container is hidden and the list is
        // emptied in place.
        if (relatedPassIds == null || relatedPassIds.size() <= 0) {
            if (null != containerLayout) {
                containerLayout.setVisibility(View.GONE);
            }
            LogC.info(LOG_TAG, "getRelatedPass relatedPassIds is empty, hide view", false);
            couponList.clear();
            return;
        }

        // An empty coupon list is returned unchanged.
        if (ListUtils.isEmpty(couponList)) {
            LogC.info(LOG_TAG, "getRelatedPass couponList is empty, return.", false);
            return;
        }

        List<CardViewBean> relatedList = new ArrayList<>();
        for (CardViewBean cardViewBean : couponList) {
            // A card is added once per matching id, so a repeated id adds the same card again, and
            // order follows couponList. For ids [A, B] and cards with source ids A, C and B, the
            // result is A then B.
            for (String passId : relatedPassIds) {
                PassDataInfo passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
                if (passDataInfo == null) {
                    continue;
                }
                PassDataField passDataField = passDataInfo.getFields();
                if (!TextUtils.isEmpty(passId) && passDataField != null
                        && !TextUtils.isEmpty(passDataField.getSrcObjectId())
                        && passId.equals(passDataField.getSrcObjectId())) {
                    relatedList.add(cardViewBean);
                }
            }
        }
        // The caller's list is rewritten in place, so the list delivered by onCardsLoaded itself
        // ends up filtered.
        couponList.clear();
        couponList.addAll(relatedList);
        LogC.info(LOG_TAG, "getRelatedPass relatedList size = " + couponList.size(), false);
    }

    public final void handleData(List<CardViewBean> couponList) {
        // Preview path: filter the cards, keep the unused ones, and show the container only if one
        // remains. At most three cards are shown, with a more link when there are more.
        LogC.info(LOG_TAG, "OverseaCouponManager,handleData", false);
        //  去除不相关的卡券
        filterRelatedPasses(relatedPassIds, couponList);
        //  获取未使用的电子卡券列表
        List<CardViewBean> cardViews = TicketPassDataAdapter.getUnusedTickets(couponList);
        if (null != containerLayout) {
            containerLayout.setVisibility(cardViews.size() > 0 ? View.VISIBLE : View.GONE);
        }

        // Snapshot of the ids taken now, so the more screen gets the ids as they were when this
        // list was built, even if relatedPassIds changes later.
        final ArrayList<String> relatedIdsCopy = new ArrayList<>();
        if (null != relatedPassIds) {
            for (String id : relatedPassIds) {
                relatedIdsCopy.add(id);
            }
        }
        // With four or more cards the preview is trimmed: five unused cards show the first three
        // plus the more link, while exactly three shows all three and hides the link.
        if (cardViews.size() > 3) {
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    Intent intent = new SafeIntent(new Intent());
                    intent.setClass(activity, OverSeaCouponMoreActivity.class);
                    // The more screen receives the related ids under the key "related".
                    intent.putStringArrayListExtra("related", relatedIdsCopy);
                    SafeStartActivityUtil.startActivityPlain(activity, intent);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            List<CardViewBean> dataList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                dataList.add(cardViews.get(i));
            }
            couponListView.setDataList(dataList, SHOW_IN_DETAIL);
        } else {
            moreLayout.setVisibility(View.GONE);
            couponListView.setDataList(cardViews, SHOW_IN_DETAIL);
        }
    }

    public final void handleMoreData(List<CardViewBean> couponList) {
        // More-screen path: the same filtering, but every unused card is shown with no limit.
        LogC.info(LOG_TAG, "OverseaCouponManager,handleMoreData", false);
        //  去除不相关的卡券
        filterRelatedPasses(relatedPassIds, couponList);

        //获取未使用的电子卡券列表
        List<CardViewBean> cardViews = TicketPassDataAdapter.getUnusedTickets(couponList);
        couponListView.setDataList(cardViews, SHOW_IN_DETAIL);
    }

    /**
     * 加载数据
     */
    public void loadData() {
        LogC.info(LOG_TAG, "OverseaCouponManager,loadData ", false);
        // Each call makes a new manager, so calling loadData again starts a fresh load with this
        // object as the callback.
        passDataManager = new TicketPassDataManager(activity, this);
        passDataManager.loadOverSeaData("coupon_offers_oversea");
    }

    /**
     * 页面销毁
     */
    public void onDestroyView() {
        // Does nothing if loadData was never called.
        if (passDataManager != null) {
            LogC.info(LOG_TAG, "unregister onDestroyView", false);
            passDataManager.refresh();
        }
    }

    @Override
    public void onError(int errCode) {
        // Failures are only logged; whatever the views show stays as it was.
        LogC.info(LOG_TAG, "OverseaCouponManager,load overSeaCoupon Data : fail error is "
            + errCode, false);
    }

    @Override
    public void onCardsLoaded(List<CardViewBean> cardViewBeans) {
        LogC.info(LOG_TAG, "OverseaCouponManager,load overSeaCouponData Success", false);
        // A null result is ignored, which leaves the views unchanged.
        if (null != cardViewBeans) {
            LogC.info(LOG_TAG, "OverseaCouponManager,cardViewBeans,size="+cardViewBeans.size(),  false);
            // The from flag picks the message code, and so which handler method runs.
            if (FROM_MORE.equals(this.from)) {
                Message message = Message.obtain();
                message.obj = cardViewBeans;
                message.what = WHAT_LOAD_MORE_DATA;
                dataHandler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.obj = cardViewBeans;
                message.what = WHAT_LOAD_DATA;
                dataHandler.sendMessage(message);
            }
        }
    }
}
