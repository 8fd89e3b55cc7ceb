/*
 * Turns matched recommended goods into the recharge page's active items, bottom ads and goods
 * list, and pushes them to the view. loadGoodsMatch replaces null or empty input with an empty
 * list so handleServiceCardData always runs. handleServiceCardData builds call-fee active beans
 * for one area code and copies each into a center item. It builds bottom-ad beans for a second
 * area code from the same input and hands all three lists to the view. The constructor registers
 * this presenter with the view before anything is loaded, and it also looks up the service card
 * component.
 */
package com.huawei.wallet.usercenter.recharge.presenter;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.recharge.RechargeCallFeeActiveBean;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.recharge.RechargePdBottomAdBean;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.usercenter.recharge.contract.QueryRechargeActiveContract;

import java.util.ArrayList;
import java.util.List;

public class QueryRechargeActivePresenter extends QueryRechargeProductPresenter implements QueryRechargeActiveContract.Presenter {
    public static final String TAG = "QueryRechargeActivePres";

    public IServiceCard serviceCard;

    public QueryRechargeActiveContract.View view;

    public static final String RECHARGE_CALL_FEE_ACTIVE = "recharge_call_fee_active";

    public QueryRechargeActivePresenter(Context context, QueryRechargeActiveContract.View activeView) {
        super(context);
        this.view = activeView;
        // The view gets its presenter reference during construction, so it must be ready to accept
        // it before this constructor returns.
        this.view.setPresenter(this);
        // Resolves the IServiceCard implementation registered under the name ServiceCard in the
        // component repository.
        serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    @Override
    public void loadGoodsMatch(List<GoodsMatchInfo> goodsInfoList) {
        if (goodsInfoList == null || goodsInfoList.size() == 0) {
            LogC.errorWithFlagRaw(TAG, "loadServiceData baseServiceCardList is null ", false);
            // Passing an empty list instead of null keeps the size log and both bean builders from
            // receiving null. The view is then still called, with empty lists.
            handleServiceCardData(new ArrayList<>());
        } else {
            handleServiceCardData(goodsInfoList);
        }
    }

    public final void handleServiceCardData(List<GoodsMatchInfo> goodsInfoList) {
        LogC.infoWithFlag(TAG, "handleServiceCardData  goodsInfoList size = " + goodsInfoList.size(), false);

        List<RechargeCallFeeActiveBean> rechargeCallFeeActiveBeanList = RecommendGoodsUtil.buildGoodsBeanList("WALLET_RECHARGE_PRODAREA", goodsInfoList,
            RechargeCallFeeActiveBean.class);
        List<RechargeCenterItemBean> rechargeCenterItemBeanList = new ArrayList<>();
        List<BaseGoodsBean> goodsEntityList = new ArrayList<>();
        // Each active bean yields exactly one center item and is also added to the goods list, so
        // both lists have the same length and order.
        for (int i = 0; i < rechargeCallFeeActiveBeanList.size(); i++) {
            RechargeCallFeeActiveBean rechargeCallFeeActiveBean = rechargeCallFeeActiveBeanList.get(i);
            RechargeCenterItemBean rechargeCenterItemBean = new RechargeCenterItemBean();
            rechargeCenterItemBean.setBackgroundUrl(rechargeCallFeeActiveBean.getBackgroundUrl());
            rechargeCenterItemBean.setBackgroundDarkUrl(rechargeCallFeeActiveBean.getBackgroundDarkUrl());
            rechargeCenterItemBean.setRedirectName(rechargeCallFeeActiveBean.getRedirectName());
            rechargeCenterItemBean.setRedirectUrl(rechargeCallFeeActiveBean.getRedirectUrl());
            rechargeCenterItemBean.setServiceCardId(rechargeCallFeeActiveBean.getServiceCardId());
            rechargeCenterItemBean.setCarrierCode(rechargeCallFeeActiveBean.getCarrierCode());
            rechargeCenterItemBean.setProvinceCode(rechargeCallFeeActiveBean.getProvinceCode());
            rechargeCenterItemBean.setScreenReadTips(rechargeCallFeeActiveBean.getScreenReadTips());
            // Every item built here is flagged active with item type 0, whatever the source bean
            // contains.
            rechargeCenterItemBean.setActive(true);
            rechargeCenterItemBean.setItemType(0);
            rechargeCenterItemBean.setDicName(rechargeCallFeeActiveBean.getDicName());
            rechargeCenterItemBeanList.add(rechargeCenterItemBean);
            goodsEntityList.add(rechargeCallFeeActiveBean);
        }

        List<RechargePdBottomAdBean> data = RecommendGoodsUtil.buildGoodsBeanList("WALLET_RECHARGE_PD_BOTTOM_AD", goodsInfoList,
            RechargePdBottomAdBean.class);
        // Both bean lists are built before this check, so that work is done even when no view is
        // attached.
        if (view == null) {
            return;
        }
        view.showActiveItems(rechargeCenterItemBeanList, data);
        view.showGoods(goodsEntityList);
    }

    @Override
    public void start() {
        LogC.infoWithFlag(TAG, "start", false);
    }
}
