/*
 * Base screen that lists service cards for one pass group and narrows them by typed text. onCreate
 * reads SearchCardProps from the intent and finishes if it is absent. It then binds views and, on
 * a pool thread, asks the "ServiceCard" component for the group's JSON, which
 * OverseaMemberCardJsonAdapter turns into serviceCardList. Every display goes through
 * updateServiceCardGroup. It marks each card added or not by matching its pass type identifier
 * against the srcClassId of stored passes, then updates the list and visibility on the UI thread.
 * Typing runs ServiceCardFilter over serviceCardList. A pass-data load started at creation redraws
 * the full list, and subscribeLock with isPageDestroyed stops that load from starting after
 * onDestroy.
 */
package com.huawei.wallet.pass.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecardgroup.overseamembershipgroup.OversemListGroupView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.SearchCardProps;
import com.huawei.wallet.pass.membership.common.adapter.OverseaMemberCardJsonAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 海外卡和凭证搜索卡列表界面
 *
 */

public class SearchCardListBaseActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SearchCardListBaseActivity.class.getName();

    public OversemListGroupView oversemListGroupView;

    public TextView membershipSupportShopView;

    public SearchCardProps searchCardProps;

    public IServiceCard serviceCard;

    public HwSearchView searchView;

    public Filter filter;

    public LinearLayout addDefaultCardLayout;

    /**
     * Stays null until the service card request succeeds. The filter and passDataCallback both
     * read it.
     */
    public List<BaseServiceCardBean> serviceCardList = null;

    // 默认卡的添加状态
    public static final int NOT_ADDED_STATUS = 0;

    /**
     * Along with NOT_ADDED_STATUS, the only values markAddedStatus writes into a bean's
     * isAddByPassType.
     */
    public static final int ADDED_STATUS = 1;

    public IPassManager passManager;

    private final Object subscribeLock = new Object();

    /**
     * Read and written only while holding subscribeLock.
     */
    private boolean isPageDestroyed = false;

    /**
     * The loaded pass data is not used directly. The callback redraws the full serviceCardList
     * with isFromSearch false, and only once that list exists.
     */
    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> passDataList) {
            LogC.info(TAG, "notifyResult enter", false);
            runOnUiThread(() -> {
                if (serviceCardList != null) {
                    // 刷新列表数据
                    updateServiceCardGroup(serviceCardList, false);
                }
            });
        }
    };

    //搜索输入监听
    public SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning false leaves submit handling to the SearchView default, while text changes
            // are marked as handled.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Filter runs performFiltering on its own worker thread and publishResults on the UI
            // thread.
            filter.filter(newText);

            return true;
        }
    };

    public SearchCardProps getSearchCardProps() {
        return searchCardProps;
    }

    private void initSearchProps() {
        Intent intent = new SafeIntent(getIntent());
        Object object = intent.getSerializableExtra("search_card_props");
        if (object instanceof SearchCardProps) {
            searchCardProps = (SearchCardProps) object;
        }
    }

    // 刷新界面列表
    public final void updateServiceCardGroup(List<BaseServiceCardBean> listData, boolean isFromSearch) {
        // Marking may query the pass database, so it runs on the calling thread before the UI
        // update is posted.
        List<BaseServiceCardBean> filterResult = markAddedStatus(mContext, listData);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                oversemListGroupView.setServiceCardGroupData(filterResult, "");
                // An empty result makes the support-shop text INVISIBLE, which keeps its space.
                // The search box is set GONE only on full-list refreshes, so a search that matches
                // nothing never hides the box being typed in.
                membershipSupportShopView.setVisibility(filterResult != null && filterResult.size() == 0
                        ? View.INVISIBLE : View.VISIBLE);
                if (!isFromSearch) {
                    searchView.setVisibility(filterResult != null && filterResult.size() == 0
                            ? View.GONE : View.VISIBLE);
                }
            }
        });
    }


    /**
     * 设置默认卡是否已经添加的显示样式
     *
     * @param context  context
     * @param listData 默认卡列表
     */
    public static List<BaseServiceCardBean> markAddedStatus(Context context, List<BaseServiceCardBean> listData) {
        LogC.info(TAG, "setShowStatus enter", false);

        if (listData == null) {
            LogC.info(TAG, "setShowStatus dataFromJson is empty", false);
            return new ArrayList<>();
        }

        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i) != null) {
                if (listData.get(i).getIsRepeatAdd() == 1) {
                    listData.get(i).setIsAddByPassType(NOT_ADDED_STATUS);
                    continue;
                }
                listData.get(i).setIsAddByPassType(NOT_ADDED_STATUS);
                // 判断是否已添加同type卡，如果是则设置isAddByPassType
                String id = listData.get(i).getPassTypeIdentifier();
                // All stored passes are queried again for each bean, so the work grows with beans
                // times stored passes.
                List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(context).queryAllPassInfo();
                if (passDBInfos == null) {
                    continue;
                }
                for (int k = 0; k < passDBInfos.size(); k++) {
                    PassDBInfo passDBInfo = passDBInfos.get(k);
                    if (passDBInfo == null) {
                        continue;
                    }

                    if (TextUtils.isEmpty(passDBInfo.getPassData())) {
                        continue;
                    }

                    // Entries with empty pass data, JSON that does not parse, or no fields are
                    // skipped and cannot mark a bean.
                    PassDataInfo info = StringUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
                    if (info == null) {
                        continue;
                    }

                    if (info.getFields() == null) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(info.getFields().getSrcClassId())
                            && info.getFields().getSrcClassId().equals(id)) {
                        LogC.info(TAG, "setShowStatus hidden is srcPassType"
                                + info.getFields().getSrcClassId(), false);
                        listData.get(i).setIsAddByPassType(ADDED_STATUS);
                    }
                }
            }
        }

        return listData;
    }


    private void initData() {
        serviceCard = ComponentRepository.b()
                .lookup("ServiceCard").b(IServiceCard.class);
        // The service card request is started from a pool thread, so onSuccess may also run off
        // the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG,
            "initData", () -> {
                String passGroup = "";
                if (searchCardProps != null){
                    passGroup = searchCardProps.getPassGroup();
                }else {
                    LogC.error(TAG, "initData passGroup == null", false);
                }
                LogC.debug(TAG, "initData passGroup == "+ passGroup, false);
                serviceCard.requestServiceCard(mContext, passGroup,
                        null, new IServiceCardCallBack<List<String>>() {

                            @Override
                            public void onSuccess(List<String> membershipData) {
                                ServiceCardJsonBaseAdapter jsonTestView = new OverseaMemberCardJsonAdapter();
                                // Assigning here makes the list available to the filter and to
                                // passDataCallback.
                                serviceCardList = jsonTestView.getDataFromJson(membershipData);
                                LogC.info(TAG, "initData callSuccess size == " + serviceCardList.size(),
                                        false);
                                updateServiceCardGroup(serviceCardList, false);
                            }

                            @Override
                            public void onError(String errorCode) {
                                LogC.error(TAG, "initData membership callError", false);
                            }
                        });
            });
    }

    /**
     * Needs searchCardProps to be non-null, which onCreate checks before calling this.
     */
    private void initView() {
        showHead(searchCardProps.getHead());

        oversemListGroupView = findViewById(R.id.view_oversea_servicecard_list);
        membershipSupportShopView = findViewById(R.id.view_ps_membership_support_shop);
        searchView = findViewById(R.id.service_card_search_view);
        //设置模糊搜索监听
        searchView.setOnQueryTextListener(queryTextListener);

        //设置添加默认卡监听
        addDefaultCardLayout = findViewById(R.id.add_default_card_rel);
        // The base listener only reports the click to analytics.
        addDefaultCardLayout.setOnClickListener(this);

        UiUtil.setPaddingWithSafeSide(oversemListGroupView, 0, 0, 0, 0);
    }

    /**
     * Inner class, so it reads the activity's current serviceCardList on each filtering pass.
     */
    public class ServiceCardFilter extends Filter {

        //结果列表初始容量
        public static final int MAX_RESULTS = 100;

        private ServiceCardFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // The query is trimmed and lowercased with the default locale, and titles and
            // descriptions are lowercased the same way before comparing.
            String filterString = constraint.toString().trim().toLowerCase(Locale.getDefault());
            List<BaseServiceCardBean> matchCities = new ArrayList<>(MAX_RESULTS);
            for (int i = 0; i < serviceCardList.size(); i++) {
                // Cards that are not MainSubTitleBean never appear in results. A blank query keeps
                // every MainSubTitleBean. Otherwise the title or the description must start with
                // the query. For example, "co" matches "Coffee Club" but not "Best coffee".
                if (serviceCardList.get(i) instanceof MainSubTitleBean) {
                    MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) serviceCardList.get(i);
                    if (!StringUtil.isEmpty(filterString, true) && (mainSubTitleBean.getCardTitle().toLowerCase(Locale.getDefault()).startsWith(filterString) || mainSubTitleBean.getCardDesc().toLowerCase(Locale.getDefault()).startsWith(filterString))) {
                        matchCities.add(mainSubTitleBean);
                    } else if (StringUtil.isEmpty(filterString, true)) {
                        matchCities.add(mainSubTitleBean);
                    } else {
                        LogC.debug(TAG, "ServiceCardFilter", false);
                    }
                }

            }
            FilterResults filterResults = new FilterResults();
            filterResults.count = matchCities.size();
            filterResults.values = matchCities;
            LogC.info(TAG, "ServiceCardFilter displayCities size is " + matchCities.size(), false);
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults results) {
            if (results.values instanceof List) {
                List<BaseServiceCardBean> displayCities = (List<BaseServiceCardBean>) results.values;
                LogC.info(TAG, "ServiceCardFilter publishResults size is " + displayCities.size(), false);
                // Passing true keeps the search box visible even when nothing matches.
                updateServiceCardGroup(displayCities, true);
            }
        }
    }

    public final void loadSupportMerchants() {
        List<String> supportIds = new ArrayList<>();
        // Only the one pass group id is requested, and the result reaches passDataCallback.
        supportIds.add(searchCardProps.getPassGroup());
        passManager.loadPassDataByIds(supportIds, passDataCallback);
    }

    public final void loadSupportMerchantData() {
        LogC.info(TAG, "loadSupportMerchantData enter", false);
        ThreadPoolFactory.executeByType(10010, TAG,
                "loadSupportMerchantData", () -> {
                    // The check and the load share the lock with onDestroy, so a load cannot start
                    // once isPageDestroyed has been set.
                    synchronized (subscribeLock) {
                        if (!isPageDestroyed) {
                            loadSupportMerchants();
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_card_list);
        initSearchProps();
        // Without props the screen closes before any view is bound or data is requested.
        if (searchCardProps == null) {
            LogC.error(TAG, "search cars list base props is empty,activity is finish.",
                    false);
            finish();
            return;
        }
        // The filter must exist before text can be typed, and passManager is created before
        // loadSupportMerchantData uses it on the pool thread.
        filter = new ServiceCardFilter();
        initView();
        initData();
        passManager = new IPassManagerImpl();
        loadSupportMerchantData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set under the same lock the background load checks, and then
        // passDataCallback is handed to passManager.loadPassList.
        synchronized (subscribeLock) {
            isPageDestroyed = true;
            if (passManager != null) {
                passManager.loadPassList(passDataCallback);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        ViewClickInstrumentation.clickOnView(v);
    }
}
