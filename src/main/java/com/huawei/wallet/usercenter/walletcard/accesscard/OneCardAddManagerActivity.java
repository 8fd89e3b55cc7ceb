/*
 * Shows one-card access cards in two lists behind a loading view: cards already on the device and
 * cards not yet activated. onCreate builds the views and a pass-data manager wired to
 * passDataCallback, and every onResume asks that manager to load again. When data arrives,
 * loadCardData splits it into the two groups. If both are empty the activity closes; otherwise a
 * refresh message goes through LocaHandler to initListView and showCardLists, which convert the
 * groups and give them to the two adapters. One activation click listener is shared by both lists
 * and remembers the card being activated, so onActivityResult can retry activation.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardDataUtil;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardPassDataManager;
import com.huawei.wallet.accesscard.util.AccessCardBaseUtil;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToActiveCardItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToCardDetailItemClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToCardManagerItemClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneCardAddManagerActivity extends BaseActivity {
    /**
     * Message code for a list refresh; handleLocalMessage compares against the literal 1, so the
     * two must stay equal.
     */
    public static final int MSG_REFRESH_LIST = 1;

    public static final String LOG_TAG = "OneCardAddManagerActivity";

    /**
     * Created in onCreate with passDataCallback; onResume calls loadData on it and onDestroy
     * releases its callback.
     */
    public OneCardPassDataManager passDataManager;

    /**
     * Filled by loadCardData from the "local_data" group; null when the returned map has no such
     * key, which initListView replaces with an empty list.
     */
    public List<CardViewBean> localData;

    /**
     * Filled by loadCardData from the "not_activate_data" group and passed to showCardLists as is,
     * possibly null.
     */
    public List<CardViewBean> notActivateData;

    public HwRecyclerView localRecyclerView;

    public HwRecyclerView notAddRecyclerView;

    public HwTextView secTitle;

    public CardPackageAdapter localAdapter;

    public CardPackageAdapter notAddAdapter;

    /**
     * Display rows for the local list; showCardLists replaces this list on each refresh and hands
     * the new one to localAdapter.
     */
    public List<CardViewBeanEx> localCards = new ArrayList<>();

    /**
     * Display rows for the not-activated list, replaced the same way on each refresh.
     */
    public List<CardViewBeanEx> notAddCards = new ArrayList<>();

    public LinearLayout listLayout;

    public View loadingView;

    /**
     * Kept as a field because both adapters send button clicks to this one instance, and doRetry
     * reads the card it stored.
     */
    public ToActiveCardItemClick activeCardClick;

    /**
     * Created with the no-argument Handler constructor, so refresh messages run on the looper of
     * the thread that constructed the activity.
     */
    public LocaHandler handler = new LocaHandler(this);

    /**
     * Ignores every code except 1, which rebuilds both lists from the groups last stored by
     * loadCardData.
     */
    private void handleLocalMessage(Message msg) {
        if (msg.what == 1) {
            initListView();
        }
    }

    private void hideLoading() {
        LogC.info(LOG_TAG, "hideLoading  ");
        this.loadingView.setVisibility(View.GONE);
        this.listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the manager to group the loaded passes and stores the two groups for initListView. It
     * returns true in every case, so the caller's check always passes.
     */
    public final boolean loadCardData(List<IPassData> iPassDatas) {
        Map<String, List<CardViewBean>> allList = this.passDataManager.getCardDataGroups(this, iPassDatas);
        this.localData = allList.get("local_data");
        this.notActivateData = allList.get("not_activate_data");
        return true;
    }

    /**
     * Binds the views and attaches both adapters to the initial, empty card lists. Item taps open
     * details on the local list and the card manager on the other list, while activation buttons
     * on either list go to the shared activeCardClick.
     */
    private void initView() {
        this.localRecyclerView = (HwRecyclerView) findViewById(R.id.one_card_local_layout);
        this.notAddRecyclerView = (HwRecyclerView) findViewById(R.id.one_card_not_add_layout);
        this.secTitle = (HwTextView) findViewById(R.id.add_sec_title);
        this.listLayout = (LinearLayout) findViewById(R.id.one_card_list);
        this.loadingView = findViewById(R.id.one_card_loading_layout);
        this.localAdapter = new CardPackageAdapter(this.mContext, this.localCards);
        this.notAddAdapter = new CardPackageAdapter(this.mContext, this.notAddCards);
        AccessCardBaseUtil.initRecyclerView(this.mContext, this.localRecyclerView, this.localAdapter);
        AccessCardBaseUtil.initRecyclerView(this.mContext, this.notAddRecyclerView, this.notAddAdapter);
        this.localRecyclerView.setAdapter(this.localAdapter);
        this.notAddRecyclerView.setAdapter(this.notAddAdapter);
        this.localAdapter.setOnItemClickListener(new ToCardDetailItemClick(this, 2));
        this.activeCardClick = new ToActiveCardItemClick(this, 2);
        this.localAdapter.setOnItemButtonClickListener(this.activeCardClick);
        this.notAddAdapter.setOnItemClickListener(new ToCardManagerItemClick(this, 2));
        this.notAddAdapter.setOnItemButtonClickListener(this.activeCardClick);
    }

    /**
     * Replaces a null local group with an empty list before conversion; the not-activated group is
     * not checked.
     */
    private void initListView() {
        LogC.info(LOG_TAG, "initListView: start");
        if (this.localData == null) {
            this.localData = new ArrayList();
        }
        showCardLists(this.localData, this.notActivateData);
    }

    private void showLoading() {
        LogC.info(LOG_TAG, "showLoading ");
        this.loadingView.setVisibility(View.VISIBLE);
        this.listLayout.setVisibility(View.GONE);
    }

    /**
     * Retries activation after the screen started with request code 2001 returns result code 1,
     * using the bean that activeCardClick stored under "key_active_onecard_bean". Any other result
     * code, a missing listener or a missing bean leads to no action beyond the debug log.
     */
    public final void doRetry(int resultCode) {
        if (resultCode == 1) {
            if (this.activeCardClick != null) {
                CardViewBean cardViewBean = this.activeCardClick.getCardViewBeans()
                        .get("key_active_onecard_bean");
                if (cardViewBean != null) {
                    OneCardClickListenerUtil.toActiveOneCard(this, cardViewBean);
                    return;
                } else {
                    LogC.debug(LOG_TAG, "doRetry,cardViewBean is null", false);
                    return;
                }
            }
            return;
        }

    }

    /**
     * Hides loading, converts both groups to display beans and passes each new list to its
     * adapter, because the fields are replaced rather than refilled. The local list is hidden when
     * empty, and the not-activated list and its section title are hidden together when that list
     * is empty.
     */
    public final void showCardLists(List<CardViewBean> list, List<CardViewBean> inActiveList) {
        hideLoading();
        // Empties the list the adapter currently holds before the field is pointed at a freshly
        // converted one.
        this.localCards.clear();
        this.localCards = OneCardDataUtil.toCardViewBeanExList(list, this.mContext);
        this.localAdapter.setCardData(this.localCards);
        this.notAddCards = OneCardDataUtil.toCardViewBeanExList(inActiveList, this.mContext);
        this.notAddAdapter.setCardData(this.notAddCards);
        // Calls isEmpty directly, so the conversion must return a non-null list here.
        this.localRecyclerView.setVisibility(this.localCards.isEmpty() ? View.GONE : View.VISIBLE);
        if (ListUtils.isEmpty(this.notAddCards)) {
            this.secTitle.setVisibility(View.GONE);
            this.notAddRecyclerView.setVisibility(View.GONE);
        } else {
            this.secTitle.setVisibility(View.VISIBLE);
            this.notAddRecyclerView.setVisibility(View.VISIBLE);
        }
        LogC.info(LOG_TAG, "showSuccessView: end");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(LOG_TAG, "onCreate: OneCardAddManagerActivity");
        setTitle(R.string.wt_default_card_tips_onecard);
        this.passDataManager = new OneCardPassDataManager(this.passDataCallback);
        setContentView(R.layout.activity_one_card_add_manager);
        initView();
        // Loading stays visible until the first refresh message reaches showCardLists.
        showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(LOG_TAG, "onDestroy: oneCard");
        if (this.passDataManager != null) {
            this.passDataManager.releaseCallback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(LOG_TAG, "onResume: oneCard");
        // Shows loading again on every resume, while the list layout stays visible, and reloads,
        // including after returning from screens started here.
        if (this.loadingView.getVisibility() == View.GONE) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        this.passDataManager.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(LOG_TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        if (requestCode == 2001) {
            doRetry(resultCode);
        }
    }

    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            LogC.info(OneCardAddManagerActivity.LOG_TAG, "notifyResult");
            // With both groups empty there is nothing to list and the screen closes. Otherwise the
            // refresh is posted to the handler instead of touching views here.
            if (OneCardAddManagerActivity.this.loadCardData(list)) {
                if (ListUtils.isEmpty(localData) && ListUtils.isEmpty(notActivateData)) {
                    OneCardAddManagerActivity.this.finish();
                    return;
                }
                handler.sendEmptyMessage(MSG_REFRESH_LIST);
            }
        }
    };

    /**
     * Holds the activity weakly, so a queued message does not keep a destroyed activity in memory;
     * a message that arrives after the activity was collected is only logged.
     */
    public static class LocaHandler extends Handler {
        public final WeakReference<OneCardAddManagerActivity> activityRef;

        public LocaHandler(OneCardAddManagerActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OneCardAddManagerActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.error(OneCardAddManagerActivity.LOG_TAG, "activity is null", false);
            } else {
                activity.handleLocalMessage(msg);
            }
        }
    }
}
