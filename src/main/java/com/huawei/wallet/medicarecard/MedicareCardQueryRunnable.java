/*
 * Looks up the current user's medicare pass and delivers it to a single callback as a
 * CardViewBean, or as null on any failure. run() starts a pass query by type and names
 * onQueryResult as the handler for its result. onQueryResult filters the result to the current
 * user and converts the first match with toCardViewBean and toPassInfo. The callback gets the bean
 * only if stored medicare card info also exists. release() unsubscribes whatever dataCallback
 * run() stored, so calling it after run() removes that same listener.
 */
package com.huawei.wallet.medicarecard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.epidemicprevention.bean.PassInfo;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.callback.Consumer;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.passcommon.util.PassCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicareCardQueryRunnable implements WalletRunnable {
    public static final String TAG = MedicareCardQueryRunnable.class.getSimpleName();

    public IPassManagerImpl passManager;

    public IPassDataCallback dataCallback;

    /**
     * Captured once in the constructor and used for resources and the stored-info checks.
     * onQueryResult fetches a separate context for the current-user filter.
     */
    public Context context;

    public Consumer<CardViewBean> callback;

    public MedicareCardQueryRunnable(@NonNull Consumer<CardViewBean> callback) {
        this.callback = callback;
        this.passManager = new IPassManagerImpl();
        this.context = BaseCommonContext.c().b();
    }

    @Nullable
    public CardViewBean toCardViewBean(Context context, IPassData passData) {
        LogC.k(TAG, "changePassData2CardViewBean");
        CardViewBean bean = new CardViewBean();
        PassInfo passInfo = toPassInfo(passData);
        bean.setOrgData(passInfo);
        bean.setCardPassType(passData.getPassType());
        bean.setCardPassId(passData.getPassId());
        bean.setCardNumber(passData.getPassId());
        String name = context.getResources().getString(R.string.medicare_code);
        String subName = context.getResources().getString(R.string.wb_medicare_card_sub_title);
        bean.setCardName(name);
        bean.setCardSubName(subName);
        bean.setDefault(MedicareCardUtils.isMedicareDefaultCard(context));
        bean.setLogoImageId(R.drawable.logo_medicare_card);
        bean.setLocalImageId(R.drawable.bg_medicare_card);
        return bean;
    }

    @NonNull
    public PassInfo toPassInfo(IPassData passData) {
        String passDataStr;
        if (passData instanceof IPassDataImpl) {
            IPassDataImpl passDataImpl = (IPassDataImpl) passData;
            passDataStr = passDataImpl.getPassData();
        } else {
            passDataStr = passData.getPassData();
        }
        PassInfo passInfo = new PassInfo();
        passInfo.setPassType("hwpass.license.medicare.card");
        passInfo.setPassId(passData.getPassDBInfo().getMainInfo().getCreatePassTime());
        passInfo.setPassTypeIdentifier("HuaweiPayApp");
        passInfo.setOrganizationPassId(passData.getPassId());
        passInfo.setPassSerialNumber(passData.getPassId());
        passInfo.setCardCount(1);
        passInfo.setPassData(passDataStr);
        return passInfo;
    }

    /**
     * Each failed check sends null to the callback and returns, so the callback receives exactly
     * one value per query result. When several current-user passes match, only the first is used.
     */
    public final void onQueryResult(@Nullable List<IPassData> dataList) {
        if (ListUtils.b(dataList)) {
            onQueryFailed("query passData failed.");
            return;
        }
        LogC.k(TAG, "MedicareCardQueryRunnable callback list size = " + dataList.size());
        List<IPassData> medicareCardList = PassCommonUtil.getCurrentUserPassData(
            BaseCommonContext.c().b(), dataList);
        if (ListUtils.b(medicareCardList)) {
            onQueryFailed("getCurrentUserPassData error.");
            return;
        }
        IPassData passData = medicareCardList.get(0);
        CardViewBean viewBean = toCardViewBean(this.context, passData);
        if (viewBean == null) {
            onQueryFailed("getCardData error.");
            return;
        }
        // Checked after the bean is built: a pass without stored medicare card info still counts
        // as a failure.
        if (!MedicareCardUtils.isMedicareCardInfoExist(this.context)) {
            onQueryFailed("MedicareCardInfo not exist");
            return;
        }
        // Runs only on the success path, right before the bean is delivered.
        PromoCardOperate.deletePromoItem("hwpass.license.medicare.card");
        if (this.callback != null) {
            this.callback.accept(viewBean);
        }
    }

    public final void onQueryFailed(String reason) {
        LogC.e(TAG, "defaultCard failed, reason:" + reason);
        if (this.callback != null) {
            this.callback.accept(null);
        }
    }

    /**
     * After release the callback is null, so a query result arriving later is dropped by the null
     * checks. If run() never executed, dataCallback is still null when it is unsubscribed.
     */
    public void release() {
        if (this.passManager != null) {
            this.passManager.unsubscribePassData(this.dataCallback);
        }
        if (this.callback != null) {
            this.callback = null;
        }
    }

    @Override
    public void run() {
        LogC.k(TAG, "MedicareCardQueryRunnable start run");
        // Kept in a field so release() can unsubscribe the same reference. Each call to run()
        // makes a new method reference.
        this.dataCallback = this::onQueryResult;
        List<String> passTypeList = new ArrayList<>();
        passTypeList.add("license_medicare_card");
        this.passManager.queryPassByTypes(passTypeList, this.dataCallback);
    }
}
