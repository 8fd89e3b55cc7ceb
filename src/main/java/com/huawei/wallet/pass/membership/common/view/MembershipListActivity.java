/*
 * Shows the user's membership cards in a CardListView and opens the add-card flow from the menu or
 * the list's add button. onCreate builds the view, creates a MemberShipListPresenter, and then
 * starts whichever presenter showData has stored. When cards arrive through showMemberCards, some
 * are filtered out, the rest are sorted, and the list is bound on the UI thread. The activity is
 * subscribed to the default EventBus from initView until onDestroy, and in that time it records a
 * city code from posted Bundles. Child accounts get neither the add menu item nor its action.
 */
package com.huawei.wallet.pass.membership.common.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardDetailListener;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.presenter.FeaturedProductsContract;
import com.huawei.wallet.pass.membership.common.presenter.MemberShipListPresenter;
import com.huawei.wallet.pass.membership.common.util.MembershipCardAddJumpUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.util.NFCMemberUtil;
import com.huawei.wallet.pass.membership.hotel.zhouji.ZhouJiModelControl;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MembershipListActivity extends BaseActivity implements FeaturedProductsContract.MemberShipListView {

    public static final String TAG = "MembershipListActivity";

    public CardListView cardListView;

    /**
     * Taken from the "cityCode" key of the latest Bundle posted on the EventBus; it is null when
     * that key is absent.
     */
    public String cityCode;

    /**
     * Null until showData supplies it; initData and onDestroy both check for that.
     */
    public FeaturedProductsContract.MineProductsPresenter mineProductsPresenter;

    /**
     * Starts loading only if showData has already stored a presenter by the time onCreate reaches
     * this call.
     */
    private void initData() {
        if (this.mineProductsPresenter != null) {
            this.mineProductsPresenter.start();
        }
    }

    private void initView() {
        LogC.m(TAG, "initView", false);
        showHead(R.string.membership_card);
        this.cardListView = findViewById(R.id.clv_member_ship_card);
        this.cardListView.setImgBtnDescription(getResources().getString(R.string.membership_add_card));
        this.cardListView.setType(8);
        this.cardListView.setOnItemClickListener(new MembershipCardDetailListener(this.mContext));
        this.cardListView.setOnAddCardsClickListener(new NFCMemberUtil.AddCardClickListen(this));
        // The presenter is not kept here; this activity is passed in both constructor slots, and
        // it gets its presenter only through showData.
        new MemberShipListPresenter(this, this);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sends the message to analytics under a fixed key, prefixed with the activity tag.
     */
    private static void reportEvent(String str) {
        BaseHianalyticsUtil.h("key_report_membership_list", TAG + " : " + str);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before initView, which passes mContext to the item click listener.
        this.mContext = this;
        LogC.m(TAG, "onCreate", false);
        setContentView(R.layout.activity_membership_list);
        UiUtil.setMargins((RelativeLayout) findViewById(R.id.rl_all), 0, 0, 0, 0);
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.m(TAG, "onCreateOptionsMenu", false);
        // When AccountComonUtil.isChildAccount() is true no menu is inflated, so the add item never appears.
        if (AccountComonUtil.isChildAccount()) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.member_card_main_menu, menu);
        menu.findItem(R.id.add).setTitle(R.string.membership_add_card);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes from the EventBus first so no Bundle events arrive while the presenter is
        // being torn down.
        EventBus.getDefault().unregister(this);
        if (this.mineProductsPresenter != null) {
            this.mineProductsPresenter.onDestroyView();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(Bundle bundle) {
        // A null Bundle leaves the stored city code unchanged.
        if (bundle != null) {
            this.cityCode = bundle.getString("cityCode");
        }
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int i, @NonNull MenuItem menuItem) {
        LogC.m(TAG, "onMenuItemSelected", false);
        // With AccountComonUtil.isChildAccount() true the add action is skipped. Both paths still record the
        // click after the base handler runs.
        if (AccountComonUtil.isChildAccount()) {
            boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
            ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
            return onOptionsItemSelected;
        }
        if (menuItem.getItemId() == R.id.add) {
            MembershipCardAddJumpUtil.jumpByType(this, 2);
        } else {
            LogC.m(TAG, "other menu", false);
        }
        boolean onMenuItemSelected = super.onMenuItemSelected(i, menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onMenuItemSelected;
    }

    /**
     * Changes the caller's list in place by removing and sorting entries, and only the view update
     * is posted to the UI thread.
     */
    @Override
    public void showMemberCards(final List<CardViewBean> list) {
        LogC.k(TAG, "showAllCardsList start list.size : " + list.size());
        if (this.mContext == null) {
            LogC.m(TAG, "showAllCardsList getActivity() == null", false);
            reportEvent("showAllCardsList getActivity() == null");
            return;
        }
        int b = ZhouJiModelControl.getZhoujiControlStatus(this.mContext);
        // The loop walks backwards so that removing an entry never shifts an index still to be
        // visited; with three entries, removing index 2 leaves 0 and 1 where they were.
        for (int size = list.size() - 1; size >= 0; size--) {
            // Entries with card type 505 are dropped only when ZhouJiModelControl reports a
            // non-zero status.
            if (505 == list.get(size).getCardType() && b != 0) {
                list.remove(size);
            }
        }
        // The list is sorted twice, first by MembershipPassUtils and then by MemberShipUtils.
        MembershipPassUtils.sortCardViews(list);
        MemberShipUtils.sortCardList(list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty result hides the list (GONE, 8); otherwise the list is made visible (0)
                // and given the data.
                if (list.size() == 0) {
                    LogC.m(MembershipListActivity.TAG, "showAllCardsList list.size() == 0", false);
                    MembershipListActivity.this.cardListView.setVisibility(8);
                    return;
                }
                LogC.m(MembershipListActivity.TAG, "showAllCardsList list.size() > 0", false);
                MembershipListActivity.this.cardListView.setVisibility(0);
                MembershipListActivity.this.cardListView.setDataList(list);
            }
        });
    }

    @Override
    public void showData(FeaturedProductsContract.MineProductsPresenter mineProductsPresenter) {
        this.mineProductsPresenter = mineProductsPresenter;
    }
}
