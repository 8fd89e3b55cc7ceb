/*
 * Defines the three roles of the ride code home screen. The model only starts queries and reports
 * through callbacks. The presenter triggers loading, such as all data, the data of the current
 * card, unfinished business and bank cards. Its getters let the view read back lists keyed by
 * issuer id or by card item. The view interface names the screen states the presenter can switch
 * between, among them loading, failure, guide, activation, ride code, records, FAQ and banner.
 */
package com.huawei.wallet.transportationcard.function.ridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.function.ridecode.bean.RideCodeCardItem;
import com.huawei.wallet.transportationcard.function.ridecode.callback.QueryFunctionListCallback;

import java.util.List;

public interface RideCodeHomeContract {
    interface RideCodeHomeView {
        /**
         * Most states come as show and dismiss or hide pairs, so the presenter must turn off a
         * state it turned on.
         */
        void showLoadingView();

        void dismissLoadingView();

        void showLoadFailView();

        void dismissLoadFailView();

        void showGuideView();

        void dismissGuideView();

        void showFuncEntranceView();

        void showCurrentRideCodeView();

        void showHasUnfinishedOrderView();

        void showHasUnfinishedTripView();

        void hideUnfinishedBusinessView();

        void showActivationView();

        void showUnQueryDataView();

        void showRideCodeView();

        void showConsumeRecordView(List<RideCodeConsumeRecordItem> recordItems);

        void showFaqView(List<FAQItem> faqItemList);

        void showBannerView();

        void hideBannerView();
    }

    interface RideCodeHomePresenter {
        void queryAllData();

        /**
         * Loads the data that depends on a single opened ride code card.
         */
        void queryCurrentCodeData(RideCodeCardItem cardItem);

        void queryUnfinishedBusiness();

        /**
         * isNeedRefresh lets the caller say whether the view should refresh after the bank cards
         * arrive.
         */
        void queryBankCardList(boolean isNeedRefresh);

        void onDestroy();

        RideCodeDataOperator getDataOperator();

        FunIconClickManager getFuncIconClickManager();

        /**
         * Banner and function lists are looked up per issuer id.
         */
        List<BaseServiceCardBean> getCurrentBannerList(String issuerId);

        List<TrafficCardFuncConfigItem> getCurrentFuncList(String issuerId);

        List<BaseCardInfo> getBankCardList();

        /**
         * Unfinished orders and trips are looked up per card item.
         */
        List<RideCodeConsumeRecordItem> getCurrentUnfinishedOrderList(RideCodeCardItem cardItem);

        List<RideCodeTripInfo> getCurrentUnfinishedTripList(RideCodeCardItem cardItem);

        List<RideCodeCardItem> getOpenedRideCodeList();
    }

    /**
     * Every method returns void; results arrive only through the callback passed in.
     */
    interface RideCodeHomeModel {
        void queryRideCodeList(Context context, QueryRideQRCodeCallback callBack);

        void queryRideCodeUnfinishedBusiness(Context context,
            QueryRideCodeUnfinishedBusinessCallback callback);

        void queryAllFunctionData(Context context, List<String> issuerIdList,
            QueryFunctionListCallback callback);

        void queryHomeBannerData(Context context, IServiceCardCallBack callback);

        /**
         * The shown implementation fixes paging to the first page of 10 records and fills in empty
         * filters for a null card item.
         */
        void queryConsumeRecordList(Context context, RideCodeCardItem cardItem,
            QueryRideCodeOrderCallback callback);

        /**
         * The shown implementation builds the dictionary key "hot_faq_" followed by issuerId.
         */
        void queryCurrentFaqList(Context context, String issuerId, QueryDicsItemCallback callback);

        void queryBankCardList(Context context, QueryBankCardCallback callback);
    }
}
