/*
 * Adds, reads and removes the single card record stored under "curvecard" and starts the
 * activities that act on it. Every existence check goes through getCurveCardInfo, so adding,
 * deleting and view building all agree on that id. After an add or delete, the local broadcast
 * NOTIFY_REFRESH_CURVE_CARD_DATA tells listeners to reload. It is sent even when the store call
 * failed. Card-changing actions also send a BI record through CurveReportUtil.
 */
package com.huawei.wallet.business.curve.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 向数据库添加 curve 卡片数据
 * 查询
 * 更新
 */
public class CurveDataModel {
    public static final String TAG = "CurveDataModel";

    /**
     * 添加一张 curve 卡片到数据库
     *
     * @param context 上下文
     */
    public static void addCurveCard(Context context) {
        // If a record already exists, the call does nothing: no second insert and no broadcast.
        if (getCurveCardInfo(context) != null) {
            return;
        }
        BaseCardInfo bankCardInfo = new DBBankCardInfo();
        // The aid, reference id and card id all use the same "curvecard" string that
        // getCurveCardInfo queries and startSwipeCard targets.
        bankCardInfo.setAid("curvecard");
        bankCardInfo.setReferenceId("curvecard");
        // The type is 0 unless extended card types are in use, in which case it is 10000.
        int type = 0;
        if (CommonUtil.useExtendedCardType()) {
            type = 10000;
        }
        bankCardInfo.setCardType(type);
        bankCardInfo.setProductId("000001_43985_01");
        bankCardInfo.setStatus(1);
        bankCardInfo.setCardGroupType(2);
        bankCardInfo.setIssuerId("43985");
        bankCardInfo.setCardNumber("***");
        bankCardInfo.setCardId("curvecard");
        bankCardInfo.setExtraInfo("");
        bankCardInfo.setDefault(false);
        try {
            // Stored through the app context; the passed-in context is used only for the existence
            // check.
            WalletCardInfoManagerUtil.addCard(BaseCommonContext.getAppContext(), bankCardInfo);
        } catch (WalletTaException.WalletTaSystemErrorException | WalletTaException.WalletTaCardAlreadyExistException | WalletTaException.WalletTaBadParammeterException | WalletTaException.WalletTaCardNumReachMaxException | WalletDBException.WalletDBParamsIllegalException | WalletDBException.WalletDBDataExistedException e) {
            // Each listed store error, including already-existing data, is only logged, and
            // execution goes on to the broadcast.
            LogC.log(TAG, "add bankcard error");
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseCommonContext.getAppContext());
        Intent intent = new Intent("NOTIFY_REFRESH_CURVE_CARD_DATA");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 删除卡片
     *
     * @param context        方法执行的上下文
     * @param curveCardRefId 卡片的 refid
     */
    public static void deleteCurveCard(Context context, String curveCardRefId) {
        LogC.log(TAG, "deleteCurveCard");
        CurveReportUtil.report("curve delete card");
        try {
            // The main activity is started only if the delete does not throw. The refresh
            // broadcast below is sent either way.
            WalletCardInfoManagerUtil.deleteCard(context, curveCardRefId);
            SafeIntent safeIntent = new SafeIntent(new Intent());
            // The main activity is addressed by class name within the caller's package, but it is
            // started with the app context.
            safeIntent.setClassName(context.getPackageName(), "com.huawei.wallet.view.MainActivity");
            safeIntent.setFlags(67108864);
            SafeStartActivityUtil.startActivity(BaseCommonContext.getAppContext(), safeIntent);
        } catch (WalletTaException.WalletTaCardNotExistException | WalletTaException.WalletTaSystemErrorException e) {
            LogC.log(TAG, "deleteCurveCard error");
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseCommonContext.getAppContext());
        Intent broadIntent = new Intent("NOTIFY_REFRESH_CURVE_CARD_DATA");
        localBroadcastManager.sendBroadcast(broadIntent);
    }

    /**
     * 获取卡片信息
     *
     * @param context 上下文
     * @return 卡片信息 {@link BaseCardInfo}
     */
    public static BaseCardInfo getCurveCardInfo(Context context) {
        // Callers treat a null result as meaning no card is stored.
        return WalletCardInfoManagerUtil.queryCardInfo(context, "curvecard");
    }

    /**
     * 获取卡片展示数据
     *
     * @param context 上下文
     * @return 卡片展示 list，卡片不存在时为空
     */
    public static List<CardViewBean> getCurveCardViewBeans(Context context) {
        List<CardViewBean> arrayList = new ArrayList<>();
        // Yields an empty list when no card is stored, otherwise exactly one bean wrapping the
        // stored record under the localized card name.
        if (getCurveCardInfo(context) != null) {
            BaseCardInfo baseCardInfo = getCurveCardInfo(context);
            UniCardInfo uniCardInfo = new UniCardInfo();
            uniCardInfo.setExtendObj(baseCardInfo);
            uniCardInfo.setReferenceId(baseCardInfo.getReferenceId());
            uniCardInfo.setDefault(baseCardInfo.isDefault());
            uniCardInfo.setName(context.getString(R.string.oversea_bank_curve_card));
            uniCardInfo.setCardNum(baseCardInfo.getCardNumber());
            CardViewBean cardViewBean = new CardViewBean();
            cardViewBean.setOrgData(uniCardInfo);
            arrayList.add(cardViewBean);
        }
        return arrayList;
    }

    /**
     * 开始刷卡
     *
     * @param context 上下文
     */
    public static void startSwipeCard(Context context) {
        CurveReportUtil.report("curve swipe card");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // initSwipeIntent fills in the intent first; the extras added afterwards name the card by
        // issuer, group and target aid.
        SwipeCardProcessUtil.initSwipeIntent(context, safeIntent);
        // addFlags keeps any flags set by initSwipeIntent instead of replacing them.
        safeIntent.addFlags(268435456);
        safeIntent.putExtra("jump_src", "card_detail");
        safeIntent.putExtra("card_name", context.getString(R.string.oversea_bank_curve_card));
        safeIntent.putExtra("issuer_id", "43985");
        safeIntent.putExtra("card_group", "1");
        safeIntent.putExtra("target_transaction_card_aid", "curvecard");
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * 设置默认卡
     *
     * @param context        方法执行的上下文
     * @param curveCardRefId 指定卡片的 refid
     */
    public static void setDefaultCard(Context context, String curveCardRefId) {
        CurveReportUtil.report("curve set default card");
        try {
            // Both failure types are logged and swallowed, so the caller is never told the default
            // card was not set.
            WalletCardInfoManagerUtil.setDefaultCard(context, curveCardRefId);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.log(TAG, "dealtDefaultCardSettingButtonClick setHceDefaultCard error: WalletTaCardNotExistException");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.log(TAG, "dealtDefaultCardSettingButtonClick setHceDefaultCard error: WalletTaSystemErrorException");
        }
    }
}
