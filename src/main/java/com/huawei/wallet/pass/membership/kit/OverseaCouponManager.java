/*
 * Loads the user's oversea coupon passes and shows the unused ones that belong to a given set of
 * related pass ids. loadData asks a TicketPassDataManager for the data, which then calls back
 * success or fail. success copies the beans into a shared list and posts message 11 or 12,
 * depending on fromPage. The handler switches to the UI thread, filters the shared list in place
 * by the related ids, keeps the unused tickets and fills the card list. Message 11 drives a
 * detail-page preview of at most three cards with a link to the full page, and message 12 fills
 * the full page.
 */
package com.huawei.wallet.pass.membership.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.movie.clicklistener.TicketPassDetailListener;
import com.huawei.wallet.pass.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.pass.ticket.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.TicketPassDataManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class OverseaCouponManager implements TicketPassDataCallBack {
    private static final String TAG = "OverseaCouponManager";
    private Activity activity = null;
    private LinearLayout containsLayout;
    private CardListView couponList;
    private String fromPage;
    private LinearLayout moreLayout;
    private ArrayList<String> relatedPassIds;
    /**
     * Shared between success and the handler's runnables; each success clears and refills it, and
     * filterRelatedPasses then narrows it in place.
     */
    private List<CardViewBean> cardViewBeans = new ArrayList<>();
    /**
     * No Looper is passed, so messages are handled on the thread that built the manager; each case
     * then moves to the UI thread with runOnUiThread, which runs the work at once if it is already
     * there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override // android.os.Handler.Callback
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 11:
                    OverseaCouponManager.this.activity.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            OverseaCouponManager.this.handleData(OverseaCouponManager.this.cardViewBeans);
                        }
                    });
                    return false;
                case 12:
                    OverseaCouponManager.this.activity.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            OverseaCouponManager.this.handleMoreData(OverseaCouponManager.this.cardViewBeans);
                        }
                    });
                    return false;
                default:
                    return false;
            }
        }
    });

    /**
     * Detail-page form: it also looks up the container and more-link layouts and leaves fromPage
     * null, so success routes to handleData; the container stays hidden until data shows there is
     * something to list.
     */
    public OverseaCouponManager(Activity activity, View view, ArrayList<String> relatedPassIds) {
        this.activity = activity;
        this.relatedPassIds = relatedPassIds;
        this.containsLayout = (LinearLayout) view.findViewById(R.id.oversea_coupon_contains);
        if (this.containsLayout != null) {
            this.containsLayout.setVisibility(View.GONE);
        }
        this.moreLayout = (LinearLayout) view.findViewById(R.id.coupon_arrow_more_layout);
        this.couponList = (CardListView) view.findViewById(R.id.oversea_card_couponlist);
        this.couponList.setOnItemClickListener(new TicketPassDetailListener(this.activity));
    }

    /**
     * Full-page form: fromPage must be "fromMore", because the other route, handleData, uses
     * moreLayout, which this constructor leaves null.
     */
    public OverseaCouponManager(Activity activity, CardListView couponList, String fromPage, ArrayList<String> relatedPassIds) {
        this.activity = activity;
        this.relatedPassIds = relatedPassIds;
        this.fromPage = fromPage;
        this.couponList = couponList;
        this.couponList.setOnItemClickListener(new TicketPassDetailListener(this.activity));
    }

    public void loadData() {
        LogC.i(TAG, "OverseaCouponManager,loadData ", false);
        new TicketPassDataManager(this.activity, this).loadData("coupon_offers_oversea");
    }

    private void filterRelatedPasses(ArrayList<String> relatedIds, List<CardViewBean> listForFilter) {
        LogC.i(TAG, "getRelatedPass begin", false);
        // With no related ids nothing can match, so the list is emptied and the container hidden,
        // rather than showing every coupon.
        if (relatedIds == null || relatedIds.size() <= 0) {
            if (this.containsLayout != null) {
                this.containsLayout.setVisibility(View.GONE);
            }
            LogC.i(TAG, "getRelatedPass relatedPassIds is empty, hide view", false);
            listForFilter.clear();
            return;
        }
        List<CardViewBean> relatedList = new ArrayList<>();
        // A card is added once for each id it matches, so an id listed twice in relatedIds adds
        // the same card twice; cards with no pass info or no source object id never match.
        for (CardViewBean cardViewBean : listForFilter) {
            for (String matchObj : relatedIds) {
                PassDataInfo passDataInfo = PassUtils.getPassInfoFromCardViewBean(cardViewBean);
                if (passDataInfo != null) {
                    PassDataField passDataField = passDataInfo.getFields();
                    if (!TextUtils.isEmpty(matchObj) && passDataField != null && !TextUtils.isEmpty(passDataField.getSrcObjectId()) && matchObj.equals(passDataField.getSrcObjectId())) {
                        relatedList.add(cardViewBean);
                    }
                }
            }
        }
        // The caller's list is replaced in place, which is how handleData and handleMoreData see
        // the filtered result in the shared cardViewBeans.
        listForFilter.clear();
        listForFilter.addAll(relatedList);
        LogC.i(TAG, "getRelatedPass relatedList size = " + listForFilter.size(), false);
    }

    private void handleData(List<CardViewBean> data) {
        LogC.i(TAG, "OverseaCouponManager,handleData", false);
        filterRelatedPasses(this.relatedPassIds, data);
        List<CardViewBean> unusedTicketList = TicketPassDataAdapter.getUnusedTickets(data);
        if (this.containsLayout != null) {
            this.containsLayout.setVisibility(unusedTicketList.size() > 0 ? View.VISIBLE : View.GONE);
        }
        // The click listener captures this copy, so the more page gets the ids under "related"; if
        // relatedPassIds is null it gets an empty list, and its own filter then shows nothing.
        final ArrayList<String> passIds = new ArrayList<>();
        if (this.relatedPassIds != null) {
            for (String passId : this.relatedPassIds) {
                passIds.add(passId);
            }
        }
        // Only the first three unused cards are shown here: with five unused, cards 0 to 2 are
        // listed and the more link is made visible; with three or fewer, all of them are listed
        // and the link is hidden.
        if (unusedTicketList.size() > 3) {
            this.moreLayout.setVisibility(View.VISIBLE);
            this.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(OverseaCouponManager.this.activity, OverSeaCouponMoreActivity.class);
                    intent.putStringArrayListExtra("related", passIds);
                    SafeStartActivityUtil.startActivity(OverseaCouponManager.this.activity, intent);
                }
            });
            List<CardViewBean> targetTicketList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                targetTicketList.add(unusedTicketList.get(i));
            }
            this.couponList.setDataList(targetTicketList, "showInDetail");
            return;
        }
        this.moreLayout.setVisibility(View.GONE);
        this.couponList.setDataList(unusedTicketList, "showInDetail");
    }

    private void handleMoreData(List<CardViewBean> data) {
        LogC.i(TAG, "OverseaCouponManager,handleMoreData", false);
        filterRelatedPasses(this.relatedPassIds, data);
        // Unlike handleData, this lists every unused related card, with no limit and no more link,
        // and leaves layout visibility alone.
        this.couponList.setDataList(TicketPassDataAdapter.getUnusedTickets(data), "showInDetail");
    }

    @Override // com.huawei.wallet.pass.ticket.TicketPassDataCallBack
    public void success(List<CardViewBean> data) {
        LogC.i(TAG, "OverseaCouponManager,load overSeaCouponData Success", false);
        // A null list is ignored, so the previous cards and views stay as they were.
        if (data != null) {
            this.cardViewBeans.clear();
            this.cardViewBeans.addAll(data);
            LogC.i(TAG, "OverseaCouponManager,cardViewBeans,size=" + this.cardViewBeans.size(), false);
            if ("fromMore".equals(this.fromPage)) {
                this.handler.sendEmptyMessage(12);
            } else {
                this.handler.sendEmptyMessage(11);
            }
        }
    }

    @Override // com.huawei.wallet.pass.ticket.TicketPassDataCallBack
    public void fail(int errorCode) {
        LogC.i(TAG, "OverseaCouponManager,load overSeaCoupon Data : fail error is " + errorCode, false);
    }
}
