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
    void dealWithSchemeIntent(Intent intent);

    /**
     * init data
     */
    void init();

    /**
     * query ThirdAppInfos
     */
    void getThirdAppList();

    /**
     * open thirdApp
     *
     * @param thirdAppInfoItem 当前三方信息
     */
    void jumpToVmallDownloadApp(ThirdAppInfoItem thirdAppInfoItem);

    /**
     * onBindCard 绑卡
     *
     * @param thirdAppInfoItem 三方应用信息
     */
    void jumpToThirdAppBindCard(ThirdAppInfoItem thirdAppInfoItem);

    /**
     * Only the request code and returned data are passed; no result code reaches the presenter.
     */
    void dealWithActionIntent(int requestCode, Intent data);

    /**
     * Called from the host screen's onResume.
     */
    void onActivityDestroy();
}
