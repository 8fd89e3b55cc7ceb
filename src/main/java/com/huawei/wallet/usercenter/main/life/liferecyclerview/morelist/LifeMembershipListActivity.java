/*
 * Shows the membership service cards of one pass group as a single-column list and keeps them in
 * step with pass data from the pass manager. onCreate reads the group and title from the launch
 * extras and closes the screen if there are no extras or the group is empty; init then sets up the
 * list and click listener and calls loadData. On success the parsed cards are stored in
 * serviceCards, cards whose pass type CanPassManager does not support are removed, a pass-data
 * callback is registered and the list is shown. That callback redraws serviceCards only when
 * LifeUtils.refreshPassData returns true, and onDestroy unregisters it.
 */
package com.huawei.wallet.usercenter.main.life.liferecyclerview.morelist;

import android.os.Bundle;
import android.text.TextUtils;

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
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.view.featured.FeaturedProductsFragment;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CanPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.liferecyclerview.morelist.membership.LifeMemberShipAdapter;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 会员卡更多列表
 *
 */
public class LifeMembershipListActivity extends BaseActivity {
    public static final String logTag = com.huawei.wallet.usercenter.main.life.liferecyclerview.morelist.LifeMembershipListActivity.class.getSimpleName();

    public HwRecyclerView recyclerView;

    public LifeMemberShipAdapter adapter;

    public String passGroup;

    public ClickListenerUtil clickListenerUtil;

    /**
     * Created in onCreate before the extras are checked, so onDestroy always has it when
     * unregistering.
     */
    public IPassManagerImpl passManager;

    /**
     * Cards from the last successful load, shared with passDataCallback; it stays null until then,
     * which the callback uses to skip updates.
     */
    public List<BaseServiceCardBean> serviceCards;

    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            // Pass data can arrive before any cards exist, and then there is nothing to refresh.
            if (serviceCards == null) {
                return;
            }
            // Only a true result from refreshPassData triggers a redraw. The adapter gets
            // serviceCards itself, not the list passed to this callback.
            if (LifeUtils.refreshPassData(mContext, passManager, serviceCards)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setData(serviceCards);
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                LogC.warn(logTag, "iPassDataCallback not notifyDataSetChanged");
            }

        }
    };

    public final void init() {
        adapter = new LifeMemberShipAdapter(this);
        adapter.setTopSpacing(true);
        recyclerView = findViewById(R.id.life_more_recycleview);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        // The click listener is attached before data loads, so it is in place when the first cards
        // appear.
        initListener();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_life_more_activity);
        passManager = new IPassManagerImpl();
        clickListenerUtil = new ClickListenerUtil();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.warn(logTag, "bundle is empty, activity is finish");
            finish();
            return;
        }
        passGroup = bundle.getString("passGroup");
        if (TextUtils.isEmpty(passGroup)) {
            LogC.warn(logTag, "passGroup is empty, activity is finish");
            finish();
            return;
        }
        showHead(bundle.getString("title"));
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs even if loadData never registered the callback, for example after a load error.
        if (passManager != null && passDataCallback != null) {
            passManager.unregisterPassDataCallback(passDataCallback);
        }
    }

    public final void loadData() {
        String locationCityCode = UserCenterPreferences
                .getInstance(mContext).getString("get_location_city_code", "");
        // The component is looked up on every call rather than kept in a field.
        IServiceCard serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        serviceCard.loadServiceCards(this.getApplicationContext(), new com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams.Builder(passGroup, null).queryTimeout(0).city(locationCityCode).build(), new IServiceCardCallBack() {
            @Override // IServiceCardCallBack
            public void onError(String str) {
                LogC.error(logTag, "loadData errorCode = " + str, false);
                BaseHianalyticsUtil.reportEvent("coupon_event_id", 2, "loadData errorCode = " + str);
            }

            @Override // IServiceCardCallBack
            public void onSuccess(Object obj) {
                LogC.info(logTag, "loadData call success", false);
                ArrayList arrayList = new ArrayList();
                arrayList.addAll((List) obj);
                ServiceCardJsonBaseAdapter jsonAdapter = new LifeJsonAdapter();
                // Assigned before filtering and registration, so passDataCallback works on the
                // same list object that is shown.
                serviceCards = jsonAdapter.getDataFromJson(arrayList);
                // On an empty parse nothing is registered or shown, and serviceCards stays a
                // non-null empty list.
                if (serviceCards.isEmpty()) {
                    LogC.info(logTag, "loadData call dataFromJson is empty", false);
                    return;
                }
                // Each element is cast to LifeServiceCardBean, so the parser must produce that
                // type. Null entries are kept, and removal goes through the iterator so the loop
                // can go on. If every card is removed, an empty list is still shown.
                Iterator<BaseServiceCardBean> iterator = serviceCards.iterator();
                while (iterator.hasNext()) {
                    LifeServiceCardBean serviceCard = (LifeServiceCardBean) iterator.next();
                    if (serviceCard != null) {
                        if (!CanPassManager.isSupportPassType(mContext, serviceCard.getCardPassType())) {
                            iterator.remove();
                        }
                    }
                }
                // Registering after the filter means pass updates only refresh the cards that
                // remain.
                registerPassCallback();
                showData(serviceCards);
            }
        });
    }

    /**
     * The supermarket member type is added only when MembershipJumpUtils reports support; the
     * other three types are always registered. Each successful load calls this again with the same
     * callback.
     */
    public final void registerPassCallback() {
        List<String> passTypes = new ArrayList<>();
        if (MembershipJumpUtils.isSupportWalMart()) {
            passTypes.add("card_supermktMember");
        }
        passTypes.add("card_membership");
        passTypes.add("card_discountShoppingCard");
        passTypes.add("card_loyalty_oversea");
        passManager.registerPassDataCallback(passTypes, passDataCallback);
    }

    public final void initListener() {
        adapter.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseServiceCardBean br) {

                // A repeat tap that the debounce rejects is logged and ignored.
                if (clickListenerUtil != null && !clickListenerUtil.isValidClick()) {
                    LogC.info(logTag, "double click", false);
                    return;
                }
                // A fragment instance is created only to call jumpWithStoragePermission, with the
                // tapped card converted by LifeUtils.buildMainSubTitleBean and this activity as
                // host.
                FeaturedProductsFragment fragment = new FeaturedProductsFragment();

                fragment.jumpWithStoragePermission(LifeUtils.buildMainSubTitleBean(br),
                        LifeMembershipListActivity.this);
            }
        });
    }

    /**
     * 展示数据
     */
    public final void showData(final List<BaseServiceCardBean> data) {
        // runOnUiThread lets the service-card callback call this from any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
