/*
 * Shows a list of coupon cards supplied by a presenter, following the CouponsProductsContract view
 * and presenter split. initView reads the title, city code and directory name from the intent and
 * creates a CouponsListProductsPresenter with this activity as its view. The presenter field is
 * filled only when showData is called back, and initData starts it only if that has happened. Card
 * lists and pass managers delivered later are turned into display beans on the UI thread. The
 * activity is registered on the default EventBus from initView until onDestroy, where the
 * presenter is also destroyed.
 */
package com.huawei.wallet.pass.ticket.coupon.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.ticket.coupon.presenter.CouponsListProductsPresenter;
import com.huawei.wallet.pass.ticket.coupon.presenter.CouponsProductsContract;
import com.huawei.wallet.pass.ticket.coupon.util.CouponsCardHandUtils;
import com.huawei.wallet.pass.ticket.coupon.util.CouponsCardJumpUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CouponsListActivity extends BaseActivity implements CouponsProductsContract.CouponsView {
    public static final String CARD_TYPE_EXTRA = "cardType";
    public static final String CITY_CODE_EXTRA = "city_code";
    public static final String DIC_NAME_EXTRA = "dicname";
    public static final String TAG = "CouponsListActivity";
    public static final String TITLE_EXTRA = "title";
    public ClickListenerUtil clickListenerUtil = new ClickListenerUtil();
    /**
     * Last list from showCouponList; setPassManager reuses it, so a new pass manager refreshes
     * cards only after a list has arrived.
     */
    public List<BaseServiceCardBean> cardList;
    public CardPackageCommonLayout cardLayout;
    public String cityCode;
    public String dicName;
    public CouponsProductsContract.CouponsPresenter presenter;

    private void initData() {
        if (this.presenter != null) {
            this.presenter.start();
        }
    }

    /**
     * Must run after setContentView, since it looks up the card layout and initialises its adapter
     * before attaching the click listener.
     */
    private void initView() {
        LogC.infoWithFlag(TAG, "initView", false);
        String title = new SafeIntent(getIntent()).getStringExtra(TITLE_EXTRA);
        cityCode = new SafeIntent(getIntent()).getStringExtra(CITY_CODE_EXTRA);
        dicName = new SafeIntent(getIntent()).getStringExtra(DIC_NAME_EXTRA);
        showHead(title);
        cardLayout = (CardPackageCommonLayout) findViewById(R.id.cardPackageCommonLayout);
        cardLayout.initAdapter();
        cardLayout.setOnItemClickListener(new CardPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Rapid repeat taps are dropped by clickListenerUtil, so one tap opens one coupon.
                if (!CouponsListActivity.this.clickListenerUtil.isAllowedClick()) {
                    LogC.infoWithFlag(CouponsListActivity.TAG, "onItemClick double clicked, ignore", false);
                    return;
                }
                CardViewBeanEx cardViewBeanEx = CouponsListActivity.this.cardLayout.getShowList()
                        .get(i);
                CouponsCardJumpUtils.clickCouponsItem(cardViewBeanEx, CouponsListActivity.this,
                        CouponsListActivity.this.presenter);
            }
        });
        // The constructed object is not kept here; the presenter field is assigned only when
        // showData is called.
        new CouponsListProductsPresenter(this, this, cityCode, dicName);
        // The check prevents a second registration of the same subscriber with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override // com.huawei.wallet.pass.ticket.coupon.presenter.CouponsProductsContract.CouponsView
    public void showData(CouponsProductsContract.CouponsPresenter couponsPresenter) {
        presenter = couponsPresenter;
    }

    @Override
    // com.huawei.wallet.pass.ticket.coupon.presenter.CouponsProductsContract.CouponsView
    public void showCouponList(List<BaseServiceCardBean> list, IPassManager iPassManager) {
        cardList = list;
        refreshCardList(iPassManager);
    }

    @Override
    public void setPassManager(IPassManager iPassManager) {
        if (!ListUtils.isEmpty(this.cardList)) {
            refreshCardList(iPassManager);
        }
    }

    /**
     * The display list is built and set inside runOnUiThread, so presenter callbacks may arrive
     * from any thread; an empty or null list leaves the current cards unchanged.
     */
    public final void refreshCardList(final IPassManager iPassManager) {
        if (!ListUtils.isEmpty(this.cardList)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<CardViewBeanEx> buildCardList = CouponsCardHandUtils.buildCardList(CouponsListActivity.this.cardList, CouponsListActivity.this, true, iPassManager);
                    CouponsListActivity.this.cardLayout.setData(buildCardList);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(TAG, "onConfigurationChanged start");
        if (this.cardLayout != null) {
            this.cardLayout.refreshOnConfigChange();
        }
        DisplayUtil.applyDefaultDensity(this.mContext);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.infoWithFlag(TAG, "onCreate", false);
        setContentView(R.layout.activity_coupons_list);
        initView();
        initData();
    }

    /**
     * Only the cityCode field is updated; the presenter keeps the city code it was built with.
     */
    @Subscribe
    public void onEvent(Bundle bundle) {
        if (bundle != null) {
            cityCode = bundle.getString("cityCode");
        }
    }

    /**
     * Unregisters before the presenter is destroyed, so no event reaches the activity during
     * teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
        super.onDestroy();
    }
}
