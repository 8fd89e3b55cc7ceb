/*
 * Declares the card opening and management operations offered to callers. Every method returns
 * void, so results arrive through a callback or through an Activity that the call starts.
 */
package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.wallet.base.HuaweiCardSupportCallBack;

/**
 * 华为卡开通及管理产品对外提供的接口类
 */
public interface HuaweiCardManagerApi {
    /**
     * This overload also takes an online pay type and reports its outcome through a callback with
     * two String type parameters.
     */
    void openHuaweiCard(Activity activity, String cardId,String onlinePayType,CommonCallBack<String,String> callback);

    void querySupportHuaweiCard(Activity activity, final HuaweiCardSupportCallBack callback);

    void openHuaweiCard(Activity activity, String cardId);

    void getHuaweiCardNum(Context context, HuaweiCardResultCallBack callBack);

    void openCardInformationActivity(Activity activity);

    void getHuaweiCardSpellName(Context context, HuaweiCardSpellNameCallBack callBack);

    void openWalletHmsActivity(Activity activity, CommonCallBack<String, String> callback);

    void accountRemove(Context context, Intent intent);
}
