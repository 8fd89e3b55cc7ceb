/*
 * Shows the exclusive-rights service cards of one pass group in a list whose column count follows
 * the screen. onCreate reads the group and title from the launch extras and closes the screen if
 * there are no extras or the group is empty. init then builds the adapter and layout, resolves the
 * service-card component and starts loadData. LifeJsonAdapter turns the loaded records into card
 * beans, which showData puts into the adapter on the UI thread before wiring the item and
 * per-goods click handlers. Every click first passes a shared debounce check and is then routed to
 * the service-card component.
 */
package com.huawei.wallet.usercenter.main.life.liferecyclerview.morelist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.jsonadapter.LifeJsonAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.view.exclusiverights.ExclusiverRightsServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专属权益更多列表
 *
 */
public class LifeExcludeRightListActivity extends BaseActivity {
    public static final String logTag = LifeExcludeRightListActivity.class.getSimpleName();

    /**
     * Intent extra key that onCreate reads for the pass group that scopes the card query.
     */
    public static final String passGroupKey = "passGroup";

    public HwRecyclerView recyclerView;

    public ExclusiverRightsServiceCardAdapter adapter;

    /**
     * Query key for loadData; onCreate makes sure it is non-empty before init runs.
     */
    public String passGroup;

    /**
     * Columns in use, 1, 2 or 3, chosen by updateLayoutManager and passed on to the adapter.
     */
    public int columnCount;
    
    /**
     * Shared debounce gate for every click handler here; a click it rejects is logged and dropped.
     */
    public ClickListenerUtil clickListenerUtil;

    /**
     * Service-card component resolved in init; loadData and all click handlers call it, so init
     * must set it before they run.
     */
    public IServiceCard serviceCard;
    

    public final void init() {
        // The adapter must exist before updateLayoutManager runs, because that method calls
        // setColumnCount on it.
        adapter = new ExclusiverRightsServiceCardAdapter(this);
        adapter.setGridLayout(true);
        recyclerView = findViewById(R.id.life_more_recycleview);
        // This fixed 3-column grid is replaced straight away by updateLayoutManager, so the column
        // count actually used comes from there.
        GridLayoutManager llm = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        //根据当前设备的窗口类型设置列数
        updateLayoutManager();
        recyclerView.setAdapter(adapter);
        // Resolved before loadData, which uses it at once.
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        loadData();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_life_more_activity);
        clickListenerUtil = new ClickListenerUtil();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.warn(logTag, "bundle is empty, activity is finish");
            finish();
            return;
        }
        passGroup = bundle.getString(passGroupKey);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string; without a
        // group the query has no key, so the screen closes.
        if (TextUtils.isEmpty(passGroup)) {
            LogC.warn(logTag, "passGroup is empty, activity is finish");
            finish();
            return;
        }
        // The title extra is not checked; whatever it holds, including null, goes to showHead.
        showHead(bundle.getString("title"));
        init();
    }

    public final void loadData() {
        // City code from preferences narrows the query by location; if none was saved, the empty
        // default is passed to city().
        String locationCityCode = UserCenterPreferences
                .getInstance(mContext).getString("get_location_city_code", "");
        // The query is built from the pass group and city with queryTimeout(0); the callback below
        // decides whether anything is shown.
        serviceCard.loadServiceCards(this.getApplicationContext(), new com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams.Builder(passGroup, null).queryTimeout(0).city(locationCityCode).build(), new IServiceCardCallBack() {
            @Override // IServiceCardCallBack
            public void onError(String str) {
                // A failure is only logged and reported as an analytics event; the list keeps
                // whatever it showed, which is nothing on the first load.
                LogC.error(logTag, "loadData errorCode = " + str, false);
                BaseHianalyticsUtil.reportEvent("coupon_event_id", 2, "loadData errorCode = " + str);
            }

            @Override // IServiceCardCallBack
            public void onSuccess(Object obj) {
                List<BaseServiceCardBean> baseNews;

                LogC.info(logTag, "loadData call success", false);
                // The result is copied into a fresh list, so it must be a List; LifeJsonAdapter
                // then parses the copy into card beans.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll((List) obj);
                ServiceCardJsonBaseAdapter jsonAdapter = new LifeJsonAdapter();
                baseNews = jsonAdapter.getDataFromJson(arrayList);
                // An empty parse returns without touching the adapter rather than clearing it.
                if (baseNews.isEmpty()) {
                    LogC.info(logTag, "loadData call dataFromJson is empty", false);
                    return;
                }
                showData(baseNews);
            }
        });
    }

    public final void updateLayoutManager() {
        // Large screen in landscape gives 3 columns and large screen in portrait gives 2; on other
        // screens, window type 1 gives a 2-column grid and any other type a single-column linear
        // list.
        if (UiUtil.isLargeScreen(mContext)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columnCount = 3;
            } else {
                columnCount = 2;
            }
            GridLayoutManager llm = new GridLayoutManager(this, columnCount, GridLayoutManager.VERTICAL, false);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(llm);
        } else {
            if (UiUtil.getWindowType(mContext, null) == 1) {
                columnCount = 2;
                GridLayoutManager llm = new GridLayoutManager(this, columnCount, GridLayoutManager.VERTICAL, false);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(llm);
            } else {
                LinearLayoutManager llm2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(llm2);
                columnCount = 1;
            }
        }
        // The adapter is told the same count whichever branch ran.
        adapter.setColumnCount(columnCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each of the three goods-slot handlers builds a fresh LifeServiceCardBean that carries only
     * the item's redirect name and the URL of the tapped slot. The click therefore goes to that
     * slot's URL instead of the item's own.
     */
    public final void setupExclusiverClicks() {
        adapter.setExclusiverClickListener(new ExclusiverRightsServiceCardAdapter.OnExclusiverClickListener() {
            @Override
            public void onGoodsTwoClick(LifeServiceCardBean item) {
                // A repeat tap that the debounce rejects is logged and ignored, as in every
                // handler here.
                if (clickListenerUtil != null && !clickListenerUtil.isValidClick()) {
                    LogC.info(logTag, "double click", false);
                    return;
                }
                BaseServiceCardBean bean = new LifeServiceCardBean();
                bean.setRedirectName(item.getRedirectName());
                bean.setSubRedirectUrl(item.getSubRedirectTwoGoodUrl());
                serviceCard.handleCardClick(LifeExcludeRightListActivity.this, bean);
            }

            @Override
            public void onGoodsThreeClick(LifeServiceCardBean item) {
                if (clickListenerUtil != null && !clickListenerUtil.isValidClick()) {
                    LogC.info(logTag, "double click", false);
                    return;
                }
                BaseServiceCardBean bean = new LifeServiceCardBean();
                bean.setRedirectName(item.getRedirectName());
                bean.setSubRedirectUrl(item.getSubRedirectThreeGoodUrl());
                serviceCard.handleCardClick(LifeExcludeRightListActivity.this, bean);
            }

            @Override
            public void onGoodsOneClick(LifeServiceCardBean item) {
                if (clickListenerUtil != null && !clickListenerUtil.isValidClick()) {
                    LogC.info(logTag, "double click", false);
                    return;
                }
                BaseServiceCardBean bean = new LifeServiceCardBean();
                bean.setRedirectName(item.getRedirectName());
                bean.setSubRedirectUrl(item.getSubRedirectOneGoodUrl());
                serviceCard.handleCardClick(LifeExcludeRightListActivity.this, bean);
            }
        });
    }

    /**
     * 展示数据
     */
    public final void showData(final List<BaseServiceCardBean> data) {
        // runOnUiThread lets the service-card callback call this from any thread while the adapter
        // is only touched on the UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                // Listeners are set after the data and are set again on every showData call,
                // replacing the earlier ones.
                adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseServiceCardBean br) {
                        if (clickListenerUtil != null && !clickListenerUtil.isValidClick()) {
                            LogC.info(logTag, "double click", false);
                            return;
                        }
                        // A whole-item tap forwards the bean unchanged, unlike the goods-slot
                        // taps, which build a reduced bean.
                        serviceCard.handleCardClick(LifeExcludeRightListActivity.this, br);
                    }
                });
                setupExclusiverClicks();
            }
        });
    }
}
