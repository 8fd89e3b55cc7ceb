package com.huawei.wallet.transportationcard.carrera.ridecode.presenter;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;

/**
 * description: 乘车码首页部分主页与View的接口协议
 */
public interface RideCodeHomeContract {
    /**
     * description: 乘车码首页View接口
     */
    interface RideCodeHomeView {
        /** Shows the loading state and starts the presenter. */
        void loadData();
    }

    /**
     * description: 乘车码首页Presenter接口, 由Presenter实现
     */
    interface RideCodeHomePresenter {
        /** Starts the first load of the home data. */
        void init();
    }

    /**
     * description: 乘车码首页Model接口, 由Model实现
     */
    interface RideCodeHomeModel {
        /**
         * 获取热点问答
         * @param context 上下文
         * @param issuerId issuerId
         * @param callback 回调
         */
        void queryHotFaq(Context context, String issuerId, QueryDicsItemCallback callback);
    }
}
