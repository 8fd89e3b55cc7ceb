/*
 * Pairs a presenter that loads service-card data with a view that receives the resulting card
 * beans. The view gets its presenter through BaseView's setPresenter.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.epidemic;

import com.huawei.pay.ui.base.BasePresenter;
import com.huawei.pay.ui.base.BaseView;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionCardBean;

import java.util.List;

public class EpidemicPreventionContract {

    /**
     * Presenter相关接口
     */
    public interface Presenter extends BasePresenter {

        void loadServiceData();
    }

    /**
     * View相关接口
     */
    public interface View extends BaseView<Presenter> {
        void showCardData(List<EpidemicPreventionCardBean> cardInfos);
    }
}
