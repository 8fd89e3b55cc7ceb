/*
 * Static entry points for the card logic APIs. The lost-manager and card-info APIs come from
 * Router, while the card-operate and open-card-operate APIs come from their classes' getInstance.
 * Every other method is an alias that delegates to createCardOperateLogicApi or
 * createCardInfoManagerApi, so it behaves exactly like that method for the same context.
 */
package com.huawei.nfc.carrera.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.api.OpenCardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.OpenCardOperateLogic;
import com.huawei.nfc.carrera.logic.lostmanager.CardLostManagerApi;
import com.huawei.nfc.util.Router;

public final class LogicApiFactory {
    public static CardLostManagerApi createCardLostManagerApi(Context context) {
        return Router.getCardLostManager(context);
    }

    public static CardInfoManagerApi createCardInfoManagerApi(Context context) {
        return Router.getCardInfoManager(context);
    }

    /**
     * Three aliases below (createCardOperateApi, getCardOperateApi, getCardOperateLogicApi) call
     * this method, so a change here changes all of them.
     */
    public static CardOperateLogicApi createCardOperateLogicApi(Context context) {
        return CardOperateLogic.getInstance(context);
    }

    public static OpenCardOperateLogicApi createOpenCardOperateLogicApi(Context context) {
        return OpenCardOperateLogic.getInstance(context);
    }
    public static CardOperateLogicApi createCardOperateApi(Context context) {
        return createCardOperateLogicApi(context);
    }

    public static CardOperateLogicApi getCardOperateApi(Context context) {
        return createCardOperateLogicApi(context);
    }

    public static CardOperateLogicApi getCardOperateLogicApi(Context context) {
        return createCardOperateLogicApi(context);
    }

    /**
     * The seven methods from here to the end of the class all delegate to
     * createCardInfoManagerApi, so each returns whatever Router.getCardInfoManager gives for the
     * context.
     */
    public static CardInfoManagerApi createCardManager(Context context) {
        return createCardInfoManagerApi(context);
    }

    public static CardInfoManagerApi getCardManager(Context context) {
        return createCardInfoManagerApi(context);
    }

    public static CardInfoManagerApi getCardManagerApi(Context context) {
        return createCardInfoManagerApi(context);
    }

    public static CardInfoManagerApi createCardInfoManager(Context context) {
        return createCardInfoManagerApi(context);
    }

    public static CardInfoManagerApi getCardInfoManagerApi(Context context) {
        return createCardInfoManagerApi(context);
    }

    public static CardInfoManagerApi createCardInfoApi(Context context) {
        return createCardInfoManagerApi(context);
    }

    public static CardInfoManagerApi createCardInfoLogicApi(Context context) {
        return createCardInfoManagerApi(context);
    }
}
