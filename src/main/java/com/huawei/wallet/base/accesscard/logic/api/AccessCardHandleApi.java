/*
 * Contract for access card operations: removing, claiming and deleting cards, capability checks,
 * converting card data into CardViewBean and CardBean lists, opening detail pages, and updating or
 * renaming pass data. ClaimAccessCardOperator gets an implementation through
 * Router.getAccessCardHandleApi and calls claimAccessCrad, updateAccessCard and
 * uploadWhiteCardName on it.
 */
package com.huawei.wallet.base.accesscard.logic.api;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.base.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.base.accesscard.entity.ResultInfo;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

public interface AccessCardHandleApi {
    boolean uninstallAllAccessCard(ArrayList<TACardInfo> arrayList, Context context);
    boolean isAccessCard(TACardInfo taCardInfo);
    /**
     * Returns a ResultInfo; ClaimAccessCardOperator reads getErrorCode from it directly and
     * returns that code.
     */
    ResultInfo claimAccessCrad(Context context, ClaimAccessCardEntity claimAccessCardEntity);
    /**
     * Unlike the claim, the outcome comes back through the BaseCallback instead of a return value.
     */
    void deleteAccessCrad(Context context, ClaimAccessCardEntity claimAccessCardEntity, BaseCallback baseCallback);
    boolean isSupportM1(Context context);
    boolean getServiceCardControl(Context context, String str, String str2);
    List<CardViewBean> changeOrderOfData(Context context, List<CardViewBean> list);
    List<CardViewBean> changeBeanForOld(Context context, List<IWalletCardBaseInfo> list);
    List<CardViewBean> changeBeanForWhite(Context context, IPassManager iPassManager, List<IPassData> list);
    /**
     * Converts CardViewBean lists into CardBean lists, the type the two detail-page methods take.
     */
    List<CardBean> changeCardViewBeanToCardBean(List<CardViewBean> list);
    void toCardPageDetailNew(Context context, UniCardInfo uniCardInfo, int i, List<CardBean> list);
    void toCardPageDetail(Context context, IPassData iPassData, int i, List<CardBean> list);
    void updatePassPicAndColor(Context context, PassDataInfo passDataInfo, String str, String str2);
    void updateWhiteCard(Context context, PassDataInfo passDataInfo);
    void startActiveWhiteCardWithRotationChart(Context context, String str, String str2);
    boolean isSupportIssureid(Context context, String str);
    void updateAccessCard(Context context, PassDataInfo passDataInfo);
    /**
     * ClaimAccessCardOperator.uploadWhiteCardName passes its passId and aid here as accessUuid and
     * areaCode.
     */
    void uploadWhiteCardName(Context context,  String accessUuid, String areaCode, String accessName);
}
