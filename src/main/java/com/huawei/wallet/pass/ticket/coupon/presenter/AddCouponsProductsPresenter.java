/*
 * Presenter for the add-coupons page. The constructor hands itself to the view and builds its
 * dependencies: an IServiceCard from the component lookup, a CouponsServiceCardManager on the
 * application context and an IPassManagerImpl. On a pool thread, start routes grouped service card
 * data to view.showCouponGroups and requests pass data for two fixed product ids; that reply hands
 * the pass manager to the view again. onDestroy releases the card manager and drops the pass
 * callback.
 */
package com.huawei.wallet.pass.ticket.coupon.presenter;

import android.app.Activity;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.ServiceCardGroupBean;
import com.huawei.wallet.pass.membership.common.manager.CouponsServiceCardManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

import java.util.ArrayList;
import java.util.List;

public class AddCouponsProductsPresenter implements CouponsProductsContract.CouponsPresenter {
    public static final String TAG = "CouponsPresenter";

    public Activity activity;

    public CouponsProductsContract.CouponsAddView view;

    /**
     * 获取卡包数据
     */
    public IPassManager passManager;

    /**
     * 依赖的ServiceCard基本能力
     */
    public IServiceCard serviceCard;

    /**
     * 服务卡片数据管理
     */
    public CouponsServiceCardManager cardManager;

    public AddCouponsProductsPresenter(Activity activity, CouponsProductsContract.CouponsAddView view) {
        this.activity = activity;
        this.view = view;
        // The view receives the presenter before initDependencies runs, so cardManager and
        // passManager are still null at this point.
        view.showData(this);

        initDependencies();
    }

    @Override
    public void start() {
        ThreadPoolFactory.execute(10010, TAG, "start", new Runnable() {
            @Override
            public void run() {
                loadCoupons();
                queryCouponProducts();
            }
        });
    }

    /**
     * 加载服务卡片配置
     */
    private void loadCoupons() {
        // Each list the manager delivers is forwarded unchanged to the view, together with
        // passManager.
        cardManager.setCallBack(list -> showCouponGroups(list));
        cardManager.queryCouponsServiceCardData();
    }


    private void initDependencies() {
        serviceCard =
                ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        cardManager = new CouponsServiceCardManager(this.activity.getApplicationContext());
        passManager = new IPassManagerImpl();
    }


    @Override
    public void onDestroy() {
        if (passManager != null) {
            passManager.loadPassList(passDataCallback);
        }
        // The callback is handed to loadPassList before the field is cleared; in the reverse order
        // a null callback would be passed.
        passDataCallback = null;
        if (cardManager != null) {
            cardManager.release();
        }
    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * start uses it, even though it is declared below the constructor.
     */
    public IPassDataCallback passDataCallback = result -> onCouponsResult(result);

    @Override
    public void onServiceCardClick(BaseServiceCardBean gridCardBean) {
        if (serviceCard != null) {
            // Passes the application context and a null group id, where the list presenter passes
            // the activity and its cardGroupId.
            serviceCard.deleteServiceCard(this.activity.getApplicationContext(),
                    "servicecard_click_key", gridCardBean.getServiceCardId(), null);
        }
    }

    @Override
    public void onServiceCardOpen(BaseServiceCardBean gridCardBean) {
        if (serviceCard != null) {
            serviceCard.openServiceCard(this.activity, gridCardBean);
        }
    }

    private void showCouponGroups(List<ServiceCardGroupBean> serviceCardGroupList) {
        this.view.showCouponGroups(serviceCardGroupList, this.passManager);
    }

    /**
     * The result list is not read; the view is only handed the same passManager again.
     */
    public final void onCouponsResult(List result) {
        LogC.info(TAG, "notifyResult enter", false);
        this.view.setPassManager(this.passManager);
    }

    public final void queryCouponProducts() {
        List<String> productIds = new ArrayList<>();
        productIds.add("coupon_reduction");
        productIds.add("coupon_offers_oversea");
        passManager.loadPassDataByIds(productIds, passDataCallback);
    }
}
