/*
 * Supplies PaymentHomeActivity's data through IPaymentHomeView. The banner and grid come from two
 * queries to the ServiceCard component, told apart by ServiceCardCallBack's tag. The bind URL
 * comes from a dictionary query. The user's groups come from a pass-data subscription on
 * "card_payment" that feeds notifyResult. A change to the "MinePayGroup" preference resubscribes,
 * and unSubscribeData ends the subscription.
 */
package com.huawei.wallet.pass.livingpayment.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.payment.PaymentJsonAdapter;
import com.huawei.wallet.pass.livingpayment.LivingPaymentCardBean;
import com.huawei.wallet.pass.livingpayment.PaymentCardUtil;
import com.huawei.wallet.pass.livingpayment.bean.MinePaymentItemBean;
import com.huawei.wallet.pass.livingpayment.util.PaymentConvertUtil;
import com.huawei.wallet.pass.livingpayment.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class PaymentHomePresenter implements SharedPreferences.OnSharedPreferenceChangeListener, IPassDataCallback {
    public static final String TAG = "PaymentHomePresenter";
    private Context context;
    private PaymentJsonAdapter jsonAdapter;
    private IPaymentHomeView view;

    public PaymentHomePresenter(Context context, IPaymentHomeView iPaymentHomeView) {
        this.view = iPaymentHomeView;
        this.context = context;
        this.jsonAdapter = new PaymentJsonAdapter();
        // Registers for preference changes as soon as the presenter exists;
        // onSharedPreferenceChanged filters the key.
        SharePreferenceUtil.getInstance(this.context).setOnChangeListener(this);
    }

    /**
     * The two queries are independent, so the banner and grid results can arrive in either order;
     * tag 1 routes to the banner and 2 to the grid.
     */
    public void loadData() {
        IServiceCard iServiceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        iServiceCard.asyncQueryServiceCardList(this.context, "payment_banner", null, new ServiceCardCallBack(1));
        iServiceCard.asyncQueryServiceCardList(this.context, "payment_gridview", null, new ServiceCardCallBack(2));
    }

    /**
     * The subscription is made on a pool thread. Calling it again on each group change re-delivers
     * the current cards to notifyResult.
     */
    public void subscribeData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                List<String> list = new ArrayList<>();
                list.add("card_payment");
                new IPassManagerImpl().subscribePassData(list, PaymentHomePresenter.this);
            }
        });
    }

    public void unSubscribeData() {
        new IPassManagerImpl().unsubscribePassData(this);
    }

    /**
     * Runs on a pool thread. A return of 0 from deletePaymentCard counts as success. The group is
     * then removed from the stored "MinePayGroup" list, the remaining list is passed to the auth
     * manager and the view is told. Any other return is only logged, and the view gets no
     * callback.
     */
    public void deleteGroupData(final String str) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                if (PaymentCardUtil.deletePaymentCard(str, PaymentHomePresenter.this.context) == 0) {
                    LogC.i("PaymentHomePresenter", "deleteGroupData success", false);
                    SharePreferenceUtil.getInstance(PaymentHomePresenter.this.context).deleteGroup("MinePayGroup", str);
                    List<String> groupList = SharePreferenceUtil.getInstance(PaymentHomePresenter.this.context).getGroupList("MinePayGroup");
                    WalletCommonCheckAuthManager.getInstance(PaymentHomePresenter.this.context).seUtilityExpensesGroup(true, "MinePayGroup", groupList);
                    PaymentHomePresenter.this.view.deleteGroupSuccess();
                    return;
                }
                LogC.i("PaymentHomePresenter", "deleteGroupData failed", false);
            }
        });
    }

    /**
     * Only the "MinePayGroup" key triggers a resubscribe; changes to other keys are ignored.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        if (TextUtils.equals(str, "MinePayGroup")) {
            subscribeData();
        }
    }

    /**
     * Each entry's JSON is parsed into PassDataInfo, turned into a card bean and converted to row
     * items. An empty list still reaches the view and clears the group list, while a null list is
     * only logged.
     */
    public void notifyResult(List<IPassData> list) {
        LogC.e("PaymentHomePresenter", "notifyResult begin", false);
        if (list != null) {
            List<LivingPaymentCardBean> arrayList = new ArrayList<>(16);
            for (IPassData iPassData : list) {
                String passData = iPassData.getPassData();
                PassDataInfo passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
                arrayList.add(PaymentCardUtil.initPaymentCardBean(passDataInfo));
            }
            List<MinePaymentItemBean> convertToItemBean = PaymentConvertUtil.convertToItemBean(this.context, arrayList);
            this.view.setMinePaymentData(convertToItemBean);
            return;
        }
        LogC.e("PaymentHomePresenter", "notifyResult list is null", false);
    }

    /**
     * Only a String result is forwarded to the view; on failure only the error code is logged and
     * the view's bind URL is left unset.
     */
    public void queryBindUrlByDic(Context context2) {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("WalletPassPayment");
        defaultQueryDicsRequest.setItemName("payment_bind_url");
        PortDicsManager.getInstance(context2).asyncQueryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
            public void onSuccess(Object obj, int i) {
                LogC.i("PaymentHomePresenter", "get bind url success", false);
                if (obj instanceof String) {
                    PaymentHomePresenter.this.view.setBindUrl((String)obj);
                }
            }

            public void onFail(int i) {
                LogC.i("PaymentHomePresenter", "get bind url fail" + i, false);
            }
        });
    }

    /**
     * viewType 1 sends results to the banner and any other value to the grid. Results that are not
     * a List are ignored, and errors are only logged.
     */
    public class ServiceCardCallBack implements IServiceCardCallBack {
        private int viewType;

        public ServiceCardCallBack(int viewType) {
            this.viewType = viewType;
        }

        public void callSuccess(Object obj) {
            LogC.i("PaymentHomePresenter", "callSuccess", false);
            if (obj instanceof List) {
                List<BaseServiceCardBean> dataFromJson = PaymentHomePresenter.this.jsonAdapter.getDataFromJson((List)obj);
                if (this.viewType == 1) {
                    PaymentHomePresenter.this.view.setBannerData(dataFromJson);
                } else {
                    PaymentHomePresenter.this.view.setGridData(dataFromJson);
                }
            }
        }

        public void callError(String str) {
            LogC.e("PaymentHomePresenter", "ServiceCardCallBack callError", false);
        }
    }
}
