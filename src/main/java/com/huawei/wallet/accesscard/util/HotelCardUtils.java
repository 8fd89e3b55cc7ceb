/*
 * Decides how amber-type and old local-version hotel passes are shown and kept. It checks the pass
 * database by type identifier, the TA card store by AID, and a pass manager lookup to learn
 * whether a new-kit card, an old-version card or both are present. removeDuplicateHotelCard then
 * drops the old entry from a service card list when a new one is present. Other checks classify a
 * pass by its type group or by the type identifier parsed from its stored JSON, and the isHotel*
 * methods forward to them. Three public static switches hold state shared by every caller.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;

import java.util.List;

public class HotelCardUtils {

    public static final String TAG = "HotelCardUtils";

    /**
     * Plain public statics read and written through the accessors below. Nothing in this class
     * resets them, so each value lasts until a setter runs again.
     */
    public static boolean sOldCardSwitch;

    public static boolean sNewCardSwitch;

    /** Set when an open-card flow hands over to an existing card's detail page; the page clears it. */
    public static boolean sNeedRefreshDetail;

    /**
     * Returns true only when all of these hold: the type is amber, an old local-version hotel pass
     * is stored, and the TA holds a card, looked up with passTypeId as the AID, whose bank product
     * id is non-empty. Any step that fails leaves the result false.
     */
    public static boolean shouldAddCard(Context context, String passTypeId) {
        boolean shouldAdd = false;
        if ("hwpass.organization.amber".equals(passTypeId)) {
            List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(context).queryPassMainTableSimple("passTypeIdentifier", "hwpass.dijier.dijier.pass.hotel");
            if (passDBInfos != null && passDBInfos.size() > 0) {
                LogC.info(TAG, "old local version card exist");

                BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(passTypeId);
                if (baseCardInfo == null) {
                    LogC.info(TAG, "isNeedAddCard no TA info");
                } else if (TextUtils.isEmpty(baseCardInfo.getBankProductId())) {
                    LogC.info(TAG, "isNeedAddCard TA info invalid");
                } else {
                    shouldAdd = true;
                }
            }
        }

        return shouldAdd;
    }

    /**
     * Scans the whole list, recording the index of the last old-version card and whether any new
     * amber card appears, and only then removes that one index. For example, [old, new] becomes
     * [new]. Lists with fewer than two entries cannot hold both kinds, so they are left alone. If
     * several old entries exist, only the last one is removed.
     */
    public static void removeDuplicateHotelCard(List<BaseServiceCardBean> serviceCardList) {
        if (serviceCardList != null && serviceCardList.size() > 1) {
            boolean hasNewVersionHotelCard = false;
            int oldAmberCardIndex = -1;

            for (int i = 0; i < serviceCardList.size(); i++) {
                BaseServiceCardBean baseServiceCardBean = serviceCardList.get(i);
                if (baseServiceCardBean instanceof AddKeyServiceCard) {

                    String passTypeId = ((AddKeyServiceCard) baseServiceCardBean).getPassTypeId();

                    if ("hwpass.dijier.dijier.pass.hotel".equals(passTypeId)) {
                        oldAmberCardIndex = i;
                    } else if ("hwpass.organization.amber".equals(passTypeId)) {
                        hasNewVersionHotelCard = true;
                    }
                }
            }

            if (hasNewVersionHotelCard && oldAmberCardIndex >= 0) {
                // The removal happens after the loop, so indices stay valid while scanning.
                // Because the argument is an int, remove(int) is chosen rather than
                // remove(Object).
                serviceCardList.remove(oldAmberCardIndex);
            }
        }
    }

    /**
     * Amber maps to the park card group and every other identifier maps to ORGANIZATION_KEY. Since
     * equals is called on the literal, a null passTypeId falls to the else branch.
     */
    public static String getCardKeyType(String passTypeId) {
        if ("hwpass.organization.amber".equals(passTypeId)) {
            return "key_parkcard";
        } else {
            return Constants.ORGANIZATION_KEY;
        }
    }

    public static boolean getOldCardSwitch() {
        return sOldCardSwitch;
    }

    public static boolean getNewCardSwitch() {
        return sNewCardSwitch;
    }

    public static void setOldCardSwitch(boolean bOpen) {
        sOldCardSwitch = bOpen;
    }

    public static void setNewCardSwitch(boolean bOpen) {
        sNewCardSwitch = bOpen;
    }

    /**
     * True for the amber type when a new-kit amber card or an old local-version hotel card is
     * stored; such a card is not added again.
     */
    public static boolean checkIsNewAmberTypeAndNewKitOrOldLocalVersionCardExist(Context context, String passTypeId) {
        if (!"hwpass.organization.amber".equals(passTypeId)) {
            return false;
        }
        // The pass manager lookup runs first, and the database is queried only when no new-kit
        // card is found.
        if (hasNewKitCard()) {
            return true;
        }
        List<PassDBInfo> oldCards = PassOperateManager.getInstance(context)
            .queryPassMainTableSimple("passTypeIdentifier", "hwpass.dijier.dijier.pass.hotel");
        return oldCards != null && !oldCards.isEmpty();
    }

    /**
     * Creates a fresh IPassManagerImpl on each call. Any non-empty second type identifier for
     * amber counts as a new-kit card; null or empty gives false.
     */
    public static boolean hasNewKitCard() {
        IPassManagerImpl passManager = new IPassManagerImpl();
        String nmoAid = passManager.getPassTypeIdentifier2("hwpass.organization.amber");
        if (!TextUtils.isEmpty(nmoAid)) {
            LogC.info(TAG, "new kit version card exist");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false for anything that is not an IPassDataImpl, including null, because instanceof
     * is false for null. Otherwise the pass's DB info and sub info are dereferenced without
     * checks, so they must be set. && skips hasNewKitCard whenever the type group is not eligible.
     */
    public static boolean shouldKeepPassData(Context context, Object dataObject) {
        boolean isKeepPassData = dataObject instanceof IPassDataImpl;

        if (!isKeepPassData) {
            return false;
        } else {
            IPassDataImpl passData = (IPassDataImpl)dataObject;
            String passId = passData.getPassId();
            String passType = passData.getPassType();
            String passTypeGroup = passData.getPassDBInfo().getSubInfo().getPassTypeGroup();

            isKeepPassData = isOverseaCardEligible(context, passType, passId,
                passTypeGroup) && hasNewKitCard();
            return isKeepPassData;
        }
    }

    public static boolean isParkOrAmberCard(PassDataInfo passData) {
        if (passData == null) {
            return false;
        }

        // Calling equals on the literals means a null type identifier yields false.
        return ("hwpass.type.parkcard.hmspublic".equals(passData.getPassTypeIdentifier()) ||
            "hwpass.organization.amber".equals(passData.getPassTypeIdentifier()));
    }

    public static boolean isParkOrAmberDb(PassDBInfo passDbInfo) {
        if (passDbInfo == null) {
            return false;
        }

        // If parsing yields null, isParkOrAmberCard returns false for it.
        PassDataInfo passData = PassUtil.jsonToObject(passDbInfo.getPassData(), PassDataInfo.class);

        return isParkOrAmberCard(passData);
    }

    public static boolean isOrganizationOrParkKey(String passTypeGroup) {
        return Constants.ORGANIZATION_KEY.equals(passTypeGroup) ||
                "key_parkcard".equals(passTypeGroup);
    }

    public static boolean isOverseaCardEligible(Context context,
                                                String passType,
                                                String passId,
                                                String passTypeGroup) {
        // The organization group is always eligible. A park-key group is eligible only when no
        // source pass type is found (null or empty). Any other group, null included, is not
        // eligible.
        if (Constants.ORGANIZATION_KEY.equals(passTypeGroup)) {
            return true;
        } else if ("key_parkcard".equals(passTypeGroup)) {
            return TextUtils.isEmpty(OverseaWhiteCardUtils.getSourcePassType(context,
                passType, passId));
        } else {
            return false;
        }
    }

    public static boolean isAmberCardUnlinked(PassDataInfo passData) {
        if (passData == null) {
            return false;
        }

        if (!"hwpass.organization.amber".equals(passData.getPassTypeIdentifier())) {
            return false;
        }

        // At this point the pass is amber, so the result is true exactly when it has no linked
        // device pass.
        return passData.getLinkDevicePass() == null;
    }

    public static boolean isAmberCardUnlinkedDb(PassDBInfo passDbInfo) {
        if (passDbInfo == null) {
            return false;
        }

        PassDataInfo passData = PassUtil.jsonToObject(passDbInfo.getPassData(), PassDataInfo.class);

        return isAmberCardUnlinked(passData);
    }

    // The names callers outside the access card part use for the checks above.

    public static boolean isHotelCard(String passTypeGroup) {
        return isOrganizationOrParkKey(passTypeGroup);
    }

    public static boolean isHotelIssuerId(String passTypeGroup) {
        return isOrganizationOrParkKey(passTypeGroup);
    }

    public static boolean isHotelPass(PassDataInfo passData) {
        return isParkOrAmberCard(passData);
    }

    public static boolean isHotelCard(PassDBInfo passDbInfo) {
        return isParkOrAmberDb(passDbInfo);
    }

    /**
     * isHotelCard has three overloads chosen by argument types. A bare null passed to a
     * one-argument call is ambiguous between String and PassDBInfo and must be cast.
     */
    public static boolean isHotelCard(Context context, String passType, String passId, String passTypeGroup) {
        return isOverseaCardEligible(context, passType, passId, passTypeGroup);
    }

    public static boolean isNeedRefreshDetail() {
        return sNeedRefreshDetail;
    }

    public static void setNeedRefreshDetail(boolean isNeedRefresh) {
        sNeedRefreshDetail = isNeedRefresh;
    }
}
