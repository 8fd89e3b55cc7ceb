/*
 * Presenter for a coupon list limited to one card group. The constructor registers itself with the
 * view, keeps the group id and type, and sets up an IServiceCard from the component lookup and an
 * IPassManagerImpl. On a pool thread, start first queries the service card status for the group,
 * whose strings are converted to card beans and shown through view.showCouponList. It then
 * requests pass data for two fixed product ids, and that reply hands the pass manager to the view.
 * onDestroy drops the pass callback and the activity.
 */
package com.huawei.wallet.pass.ticket.coupon.presenter;

import android.app.Activity;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

import java.util.ArrayList;
import java.util.List;

public class CouponsListProductsPresenter implements CouponsProductsContract.CouponsPresenter {
    public static final String TAG = "CouponsPresenter";

    /**
     * Passed as it is to queryServiceCardStatus and deleteServiceCard; this class does not check
     * it for null.
     */
    public String cardGroupId;

    public String cardGroupType;

    /**
     * Activity对象
     */
    public Activity activity;

    /**
     * 对应页面View对象
     */
    public CouponsProductsContract.CouponsView view;

    /**
     * 获取卡包数据
     */
    public IPassManager passManager;

    /**
     * 依赖的ServiceCard基本能力
     */
    public IServiceCard serviceCard;

    /**
     * The view gets the presenter before the group fields and dependencies are set, so they are
     * still null when showData runs.
     */
    public CouponsListProductsPresenter(Activity activity,
                                        CouponsProductsContract.CouponsView view, String cardGroupId, String cardGroupType) {
        this.activity = activity;
        this.view = view;
        view.showData(this);
        this.cardGroupId = cardGroupId;
        this.cardGroupType = cardGroupType;
        initServiceCard();
    }

    /**
     * 初始化ServiceCard相关能力
     */
    private void initServiceCard() {
        serviceCard =
                ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        passManager = new IPassManagerImpl();
    }

    @Override
    public void start() {
        ThreadPoolFactory.execute(10010, TAG, "start", new Runnable() {
            @Override
            public void run() {
                loadServiceCardData();
                queryCouponProducts();
            }
        });
    }

    /**
     * Presenter释放资源，相关回调置空
     */
    @Override
    public void onDestroy() {
        if (passManager != null) {
            passManager.loadPassList(passDataCallback);
        }
        // As in the add presenter, the callback is handed to loadPassList before the field is
        // cleared, so the call receives it and not null.
        passDataCallback = null;
        // After this, the click, open and load methods hand a null activity on to the service
        // card.
        activity = null;
    }

    @Override
    public void onServiceCardClick(BaseServiceCardBean gridCardBean) {
        if (serviceCard != null) {
            // Passes the activity itself and the group id, where the add presenter passes the
            // application context and null.
            serviceCard.deleteServiceCard(this.activity,
                    "servicecard_click_key", gridCardBean.getServiceCardId(), cardGroupId);
        }
    }

    @Override
    public void onServiceCardOpen(BaseServiceCardBean gridCardBean) {
        if (serviceCard != null) {
            serviceCard.openServiceCard(this.activity, gridCardBean);
        }
    }

    /**
     * 加载服务卡片配置
     */
    public final void loadServiceCardData() {
        serviceCard.queryServiceCardStatus(activity, cardGroupId, cardGroupType,
                new IServiceCardCallBack<List<String>>() {
                    @Override
                    public void onError(String errMsg) {
                        // On error only a log line is written; the view gets nothing from this
                        // query.
                        LogC.error(TAG, "initData async membership callError", false);
                    }

                    @Override
                    public void onSuccess(final List<String> statusBean) {
                        // A new FeatureMemberCardJsonAdapter is built on every success to turn the
                        // returned status strings into BaseServiceCardBean items.
                        ServiceCardJsonBaseAdapter serviceCardJsonBaseAdapter = new FeatureMemberCardJsonAdapter();
                        List<BaseServiceCardBean> contentList =
                                serviceCardJsonBaseAdapter.getDataFromJson(statusBean);
                        CouponsListProductsPresenter.this.view.showCouponList(contentList, passManager);
                    }
                });
    }

    /**
     * IPassDataCallback对象
     */
    public IPassDataCallback passDataCallback = result -> onCouponsResult(result);

    private void onCouponsResult(List result) {
        LogC.info(TAG, "notifyResult enter", false);
        // The result list is not read; the view is only handed the same passManager again.
        this.view.setPassManager(passManager);
    }

    /**
     * 查询优惠券产品的卡包数据
     */
    private void queryCouponProducts() {
        // Uses the same two product ids as AddCouponsProductsPresenter.
        List<String> productIds = new ArrayList<>();
        productIds.add("coupon_reduction");
        productIds.add("coupon_offers_oversea");
        passManager.loadPassDataByIds(productIds, passDataCallback);
    }
}
