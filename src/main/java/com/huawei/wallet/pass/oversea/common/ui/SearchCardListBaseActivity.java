/*
 * Builds the searchable merchant-card list page for one pass group, described by the
 * search_card_props extra, and finishes at once when that extra is absent. onCreate fetches the
 * group's service cards on a worker thread and subscribes to local pass changes. Both feed
 * updateCardList, which marks cards whose pass is already stored and posts the list to the UI
 * thread. The search box drives ServiceCardFilter, whose results go through the same
 * updateCardList with fromFilter true. subscribeLock and isPageDestroyed order the background
 * subscription against onDestroy, so a page destroyed first is never subscribed.
 */
package com.huawei.wallet.pass.oversea.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.gson.Gson;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.overseamembershipgroup.OversemListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.SearchCardProps;
import com.huawei.wallet.pass.oversea.loyalty.adapter.OverseaMemberCardJsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchCardListBaseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SearchCardListBaseActivity.class.getName();

    private SearchCardProps props;
    private HwSearchView searchView;
    private LinearLayout addDefaultCardLayout;
    private TextView supportShopView;//支持的商家

    private OversemListGroupView serviceCardListView;
    /**
     * Full, unfiltered list from the last successful fetch, and null until then; the filter and
     * pass-change refreshes both start from it.
     */
    private List<BaseServiceCardBean> cardList = null;
    private Filter serviceCardFilter;
    private IServiceCard serviceCardApi;
    private IPassManager passManager;
    /**
     * Guards isPageDestroyed together with subscribe and unsubscribe. Whichever of the worker
     * subscription and onDestroy takes the lock first, the other sees its effect, so the callback
     * is not left subscribed after destroy.
     */
    private final Object subscribeLock = new Object();
    private boolean isPageDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_card_list);
        parseProps();
        // Without props there is no pass group to query, so the page ends before any view or
        // background work is set up.
        if (props == null) {
            LogC.e(TAG, "search cars list base props is empty,activity is finish.", false);
            finish();
            return;
        }
        serviceCardFilter = new ServiceCardFilter();
        // initViews must come before the background calls, because their results write to the
        // views it looks up.
        initViews();
        loadServiceCards();
        passManager = new IPassManagerImpl();
        subscribeSupportMerchants();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (subscribeLock) {
            // Setting the flag under the lock stops a subscription still queued on the thread pool
            // from running later.
            isPageDestroyed = true;
            if (null != passManager) {
                passManager.unsubscribePassData(passDataCallback);
            }
        }
    }

    private void initViews() {
        showHead(props.getHead());
        serviceCardListView = findViewById(R.id.view_oversea_servicecard_list);
        supportShopView = findViewById(R.id.view_ps_membership_support_shop);
        searchView = findViewById(R.id.service_card_search_view);
        searchView.setOnQueryTextListener(queryTextListener);
        addDefaultCardLayout = findViewById(R.id.add_default_card_rel);
        // The listener here is this class's empty onClick; SearchCardListActivity replaces it with
        // its own.
        addDefaultCardLayout.setOnClickListener(this);

        UiUtil.adapterViewPadding(serviceCardListView, 0, 0, 0, 0);
    }

    private void parseProps() {
        Serializable searchCarsPropsSer = getIntent().getSerializableExtra("search_card_props");
        if (searchCarsPropsSer instanceof SearchCardProps) {
            props = (SearchCardProps) searchCarsPropsSer;
        }
    }

    /**
     * 获取SearchCardProps对象
     * @return 获取SearchCardProps对象
     */
    public SearchCardProps getProps() {
        return props;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 从服务获取对应passTypeGroup的卡券列表
     */
    private void loadServiceCards() {
        // Looks up the ServiceCard component on the calling thread; the query itself runs on the
        // shared thread pool.
        serviceCardApi = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Falls back to an empty group when props is null, though onCreate has already
                // returned in that case.
                String passGroup = "";
                if (props != null) {
                    passGroup = props.getPassGroup();
                } else {
                    LogC.e(TAG, "initData passGroup == null", false);
                }
                LogC.d(TAG, "initData passGroup == " + passGroup, false);
                serviceCardApi.asyncQueryServiceCardList(mContext, passGroup, null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object data) {
                        // The data object is cast unchecked to a list of JSON strings, which
                        // OverseaMemberCardJsonAdapter turns into card beans.
                        parseCardData((List<String>) data);
                    }

                    public void parseCardData(List<String> dataJson) {
                        ServiceCardJsonBaseAdapter serviceCardAdapter = new OverseaMemberCardJsonAdapter();
                        // Stores the full list before display, so later filters and pass-change
                        // refreshes start from all cards.
                        cardList = serviceCardAdapter.getDataFromJson(dataJson);
                        LogC.i(TAG, "initData callSuccess size == " + cardList.size(), false);
                        LogC.d(TAG, "initData callSuccess dataFromJson == " + cardList, false);
                        updateCardList(cardList, false);
                    }

                    @Override
                    public void callError(String errorCode) {
                        LogC.e(TAG, "initData membership callError", false);
                    }
                });
            }
        });
    }

    /**
     * Fires when stored passes of the subscribed group change. It redisplays the full cardList so
     * the added marks are recomputed, which also replaces any filtered view, and it does nothing
     * before a fetch has succeeded.
     */
    private IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void notifyResult(List<IPassData> passDataList) {
            LogC.i(TAG, "notifyResult enter", false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cardList != null) {
                        updateCardList(cardList, false);
                    }
                }
            });
        }
    };

    private void subscribeSupportMerchants() {
        LogC.i(TAG, "loadSupportMerchantData enter", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<String> passGroupList = new ArrayList<>();
                // Subscribes for this page's single pass group only.
                passGroupList.add(props.getPassGroup());
                synchronized (subscribeLock) {
                    // onDestroy has already run, so nothing would unsubscribe later; skip
                    // subscribing.
                    if (isPageDestroyed) {
                        return;
                    }
                    passManager.subscribePassData(passGroupList, passDataCallback);
                }
            }
        });
    }

    /**
     * 更新支持的商家列表
     *
     * @param cardList   厂商列表
     * @param fromFilter 是否来自搜索过滤
     */
    private void updateCardList(final List<BaseServiceCardBean> cardList, final boolean fromFilter) {
        // setShowStatus and its database reads run on the calling thread: a pool thread after the
        // fetch, or the UI thread from passDataCallback or the filter's publish step. Only the
        // view updates are posted to the UI thread.
        final List<BaseServiceCardBean> showCardList = setShowStatus(mContext, cardList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty list hides the supported-merchants label but keeps its space
                // (INVISIBLE). The search box is removed (GONE) only for an unfiltered empty list,
                // so a query that matches nothing still leaves the box available to edit.
                serviceCardListView.setServiceCardGroupData(showCardList, "");
                //更新支持的商家字样显示状态
                supportShopView.setVisibility(showCardList != null && showCardList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                //更新搜索框显示状态
                if (!fromFilter) {
                    searchView.setVisibility(showCardList != null && showCardList.size() == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置卡券显示情况
     *
     * @param context context
     * @param cardList cardList
     * @return cardList
     */
    public static List<BaseServiceCardBean> setShowStatus(Context context, List<BaseServiceCardBean> cardList) {
        // Sets each card's added-by-pass-type flag in place and returns the same list. Cards with
        // isRepeatAdd 1 always get 0; others get 1 when any stored pass's srcClassId equals the
        // card's passTypeIdentifier, and 0 otherwise. Example: a card with identifier P and repeat
        // flag 0, plus one stored pass naming P as srcClassId, ends with flag 1. A null list
        // yields a new empty list.
        LogC.i(TAG, "setShowStatus enter", false);
        if (cardList == null) {
            LogC.i(TAG, "setShowStatus dataFromJson is empty", false);
            return new ArrayList<>();
        }
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i) != null) {
                if (cardList.get(i).getIsRepeatAdd() == 1) {
                    cardList.get(i).setIsAddByPassType(0);
                } else {
                    cardList.get(i).setIsAddByPassType(0);
                    String serviceCardIdentifier = cardList.get(i).getPassTypeIdentifier();
                    // Reads every stored pass from the local main table for this card; entries
                    // with no pass data or no srcClassId are skipped.
                    List<PassDBInfo> hasAddPassTableList = PassOperateManager.getInstance(context).queryAllPassMainTableData();
                    if (null != hasAddPassTableList) {
                        for (int k = 0; k < hasAddPassTableList.size(); k++) {
                            PassDBInfo passDBInfo = hasAddPassTableList.get(k);
                            if (passDBInfo == null || TextUtils.isEmpty(passDBInfo.getPassData())) {
                                continue;
                            }
                            // Each stored pass's JSON is parsed with Gson to reach its srcClassId;
                            // the comparison below is case-sensitive.
                            PassDataInfo dataInfo = new Gson().fromJson(passDBInfo.getPassData(), PassDataInfo.class);
                            if (dataInfo != null && dataInfo.getFields() != null && !TextUtils.isEmpty(dataInfo.getFields().getSrcClassId())) {
                                if (dataInfo.getFields().getSrcClassId().equals(serviceCardIdentifier)) {
                                    LogC.i(TAG, "setShowStatus hidden is srcPassType" + dataInfo.getFields().getSrcClassId(), false);
                                    cardList.get(i).setIsAddByPassType(1);
                                }
                            }
                        }
                    }
                }
            }
        }
        return cardList;
    }

    /**
     * 搜索框输入监听器
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the default handling, since filtering already
            // follows each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Every text change refilters; Filter runs performFiltering on a worker thread and
            // publishResults on the UI thread.
            serviceCardFilter.filter(newText);
            return true;
        }
    };

    /**
     * 按输入内容过滤卡券列表
     */
    class ServiceCardFilter extends Filter {

        private ServiceCardFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is trimmed and lowercased with the default locale, matching how titles and
            // descriptions are lowercased below.
            String inputCharacter = constraint.toString().trim().toLowerCase(Locale.getDefault());
            List<BaseServiceCardBean> displayCityList = new ArrayList<>(100);
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i) instanceof MainSubTitleBean) {
                    MainSubTitleBean serviceCardBean = (MainSubTitleBean) cardList.get(i);
                    // A non-empty query keeps cards whose title or description starts with it,
                    // ignoring case, and an empty query keeps every card. Example: input " Caf "
                    // becomes "caf" and keeps a card titled "Café Roma". Beans that are not
                    // MainSubTitleBean are never kept.
                    if (!StringUtil.isEmpty(inputCharacter, true)
                            && (serviceCardBean.getCardTitle().toLowerCase(Locale.getDefault()).startsWith(inputCharacter) || serviceCardBean.getCardDesc().toLowerCase(Locale.getDefault()).startsWith(inputCharacter))) {
                        displayCityList.add(serviceCardBean);
                    } else if (StringUtil.isEmpty(inputCharacter, true)) {
                        displayCityList.add(serviceCardBean);
                    } else {
                        LogC.d(TAG, "ServiceCardFilter", false);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.count = displayCityList.size();
            filterResults.values = displayCityList;

            LogC.i(TAG, "ServiceCardFilter displayCities size is " + displayCityList.size(), false);
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values instanceof List) {
                List<BaseServiceCardBean> mDisplayCities = (List<BaseServiceCardBean>) results.values;
                LogC.i(TAG, "ServiceCardFilter publishResults size is " + mDisplayCities.size(), false);
                // Goes through updateCardList with fromFilter true, so added marks are recomputed
                // while the search box stays visible.
                updateCardList(mDisplayCities, true);
            }
        }
    }
}
