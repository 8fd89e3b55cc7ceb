/*
 * Helpers for the all-in-one pass. One builds a placeholder card bean for it, one checks the
 * cross-device NFC card list for an active copy, and one checks a local pass list for its pass
 * type.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.os.Looper;

import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;

import java.util.Iterator;
import java.util.List;

public class OneCardUtil {

    public static final String logTag = OneCardUtil.class.getSimpleName();

    /**
     * Placeholder bean for a card that is not yet active. Its original data is an IPassData whose
     * pass type and organization pass id are both the ecard id, and whose pass type group is
     * card_allpowerful. Card type 14, status 3 and the wait-to-activate labels are fixed, and the
     * name, labels and image come from the application context.
     */
    public static CardViewBean createOneCardBean() {
        MainSubTableInfo mainSubTableInfo = new MainSubTableInfo();
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setPassTypeIdentifier("hwpass.huawei.welink.pass.ecard");
        passDBInfo.setOrganizationPassId("hwpass.huawei.welink.pass.ecard");
        mainSubTableInfo.setMainInfo(passDBInfo);
        PassTableExpandDBInfo expandDBInfo = new PassTableExpandDBInfo();
        expandDBInfo.setPassTypeGroup("card_allpowerful");
        mainSubTableInfo.setSubInfo(expandDBInfo);
        IPassDataImpl iPassData = new IPassDataImpl();
        iPassData.setPassDBInfo(mainSubTableInfo);
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardName(context.getResources().getString(R.string.wallet_access_huawei_onecard));
        cardViewBean.setCardImageUrl(AccessCardResConstant.getWhiteCardOneCardUrl());
        cardViewBean.setCardType(14);
        cardViewBean.setStatus(3);
        cardViewBean.setCardStatus(context.getResources().getString(R.string.ac_wait_to_active));
        cardViewBean.setCardRightStatus(context.getResources().getString(R.string.ac_wait_to_active));
        cardViewBean.setOrgData(iPassData);
        return cardViewBean;
    }

    /**
     * On the main thread it returns false without looking, so callers must use a worker thread to
     * get a real answer.
     */
    public static boolean containsRemoteOneCard(Context context) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LogC.info(logTag, "checkContainRemoteOneCard is main thread");
            return false;
        } else {
            List<NFCCardsInfoEntity> nfcCardsInfoEntityList = CrossDeviceUtil.getNfcCardsInfoList(context);
            Iterator iterator = nfcCardsInfoEntityList.iterator();

            NFCCardsInfoEntity nfcCardsInfoEntity;
            // Skips null entries and returns true at the first entry whose issuer id is
            // card_allpowerful and whose status is "0". An exhausted or empty list gives false.
            do {
                if (!iterator.hasNext()) {
                    LogC.info(logTag, "checkContainRemoteOneCard false");
                    return false;
                }

                nfcCardsInfoEntity = (NFCCardsInfoEntity) iterator.next();
            }
            while (nfcCardsInfoEntity == null || !"card_allpowerful".equals(nfcCardsInfoEntity.getIssuerId()) || !"0".equals(nfcCardsInfoEntity.getStatus()));

            LogC.info(logTag, "checkContainRemoteOneCard true");
            return true;
        }
    }

    /**
     * A null or empty list gives false. Otherwise the first pass whose type equals the ecard id
     * gives true, and matching is by pass type, not pass type group.
     */
    public static boolean containsOneCard(List<IPassData> passDataList) {
        if (passDataList != null && !passDataList.isEmpty()) {
            Iterator iterator = passDataList.iterator();

            IPassData iPassData;
            do {
                if (!iterator.hasNext()) {
                    LogC.info(logTag, "containOneCard = false");
                    return false;
                }

                iPassData = (IPassData) iterator.next();
            }
            while (!"hwpass.huawei.welink.pass.ecard".equals(iPassData.getPassType()));

            LogC.info(logTag, "containOneCard = true");
            return true;
        } else {
            LogC.info(logTag, "containOneCard is null, return false");
            return false;
        }
    }
}
