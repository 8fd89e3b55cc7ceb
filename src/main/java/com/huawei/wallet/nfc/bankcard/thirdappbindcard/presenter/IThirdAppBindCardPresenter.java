package com.huawei.wallet.nfc.bankcard.thirdappbindcard.presenter;

import android.content.Intent;

import com.huawei.nfc.carrera.logic.dbmanager.ThirdAppInfoItem;

/**
 * IThirdAppBindCardPresenter
 */
public interface IThirdAppBindCardPresenter {
    /**
     * ThirdAppCallback
     */
    interface ThirdAppCallback {
        /**
         * onResult
         *
         * @param code   code
         * @param rspStr rspStr
         */
        void onResult(int code, String rspStr);
    }

    /**
     * handle intent
     *
     * @param intent intent
     */
    void handleIntent(Intent intent);

    /**
     * init data
     */
    void init();

    /**
     * query ThirdAppInfos
     */
    void queryThirdAppInfos();

    /**
     * open thirdApp
     *
     * @param thirdAppInfoItem 当前三方信息
     */
    void onOpenApp(ThirdAppInfoItem thirdAppInfoItem);

    /**
     * onBindCard 绑卡
     *
     * @param thirdAppInfoItem 三方应用信息
     */
    void onBindCard(ThirdAppInfoItem thirdAppInfoItem);

    /**
     * Only the request code and returned data are passed; no result code reaches the presenter.
     */
    void onActivityResult(int requestCode, Intent data);

    /**
     * Called from the host screen's onResume.
     */
    void onResume();
}
