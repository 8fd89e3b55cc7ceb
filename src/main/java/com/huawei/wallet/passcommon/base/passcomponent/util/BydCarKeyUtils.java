package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.constants.CarKeyConstant;
import com.huawei.wallet.passcommon.business.whitecard.model.DenzaAflFile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The OEM car key family (the brand key and its sub-brand keys): which pass types, applet ids and
 * companion apps belong to it, and how they map onto each other. An instance keeps, per pass type,
 * the key pairs of the cars that share the card ("passId:keyGroup|passId:keyGroup").
 */
public final class BydCarKeyUtils {
    private static final String SP_NAME = "byd_car_key_pairs";
    private static volatile BydCarKeyUtils instance;
    private final SharedPreferences store;

    private static final String[] PASS_TYPES = {CarKeyConstant.PASS_TYPE_OEM_CAR_KEY,
        CarKeyConstant.PASS_TYPE_OEM_SUB_BRAND_CAR_KEY, CarKeyConstant.PASS_TYPE_OEM_HIGH_END_CAR_KEY};
    private static final String[] AIDS = {CarKeyConstant.OEM_CAR_KEY_AID,
        CarKeyConstant.OEM_SUB_BRAND_CAR_KEY_AID, null};
    private static final String[] PACKAGES = {CarKeyConstant.OEM_APP_PACKAGE_NAME,
        CarKeyConstant.OEM_SUB_BRAND_APP_PACKAGE_NAME, null};

    private BydCarKeyUtils(Context context) {
        store = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static BydCarKeyUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (BydCarKeyUtils.class) {
                if (instance == null) {
                    instance = new BydCarKeyUtils(context);
                }
            }
        }
        return instance;
    }

    private static BydCarKeyUtils get() {
        return getInstance(BaseCommonContext.getContext());
    }

    public String getKeyGroupInfo(String passType) {
        return passType == null ? "" : store.getString(passType, "");
    }

    public String getCarKeyPairs(String passType) {
        return getKeyGroupInfo(passType);
    }

    public String getPassIds(String passType) {
        return getKeyGroupInfo(passType);
    }

    private synchronized void putPair(String passType, String passId, String keyGroup) {
        removeKeyGroup(passType, passId, null);
        String info = getKeyGroupInfo(passType);
        String pair = passId + ":" + (keyGroup == null ? "" : keyGroup);
        store.edit().putString(passType, info.isEmpty() ? pair : info + "|" + pair).apply();
    }

    /** The key group stored for passId, or "" when it has none. */
    private String keyGroupOf(String passType, String passId) {
        for (String pair : getKeyGroupInfo(passType).split("\\|")) {
            int index = pair.indexOf(':');
            if (index > 0 && pair.substring(0, index).equals(passId)) {
                return pair.substring(index + 1);
            }
        }
        return "";
    }

    public synchronized void removeKeyGroup(String passType, String passId, String keyGroup) {
        StringBuilder kept = new StringBuilder();
        for (String pair : getKeyGroupInfo(passType).split("\\|")) {
            if (!pair.isEmpty() && !pair.startsWith(passId + ":")) {
                kept.append(kept.length() == 0 ? "" : "|").append(pair);
            }
        }
        store.edit().putString(passType, kept.toString()).apply();
    }

    /** Writes the car key group of the pass into the AFL file of the applet with this aid. */
    public boolean addCarKeyGroupInApplet(String aid, String carKeySn, String carKeyGroup, String passId) {
        return new DenzaAflFile(BaseCommonContext.getContext(), aid).addCarKeyGroup(carKeySn, passId, carKeyGroup);
    }

    public void removeCarKey(String passType, String passId) {
        removeKeyGroup(passType, passId, null);
    }

    public void removeAllKeys(String passType) {
        store.edit().remove(passType).apply();
    }

    public void clearCarKeyPairs(String passType) {
        removeAllKeys(passType);
    }

    public void clear(String passType) {
        removeAllKeys(passType);
    }

    /** The pass ids of the cars that hold a key of passType (the car_key_sn entry is no car). */
    public List<String> getPassIdList(String passType) {
        List<String> passIds = new ArrayList<>();
        for (String pair : getKeyGroupInfo(passType).split("\\|")) {
            int index = pair.indexOf(':');
            if (index > 0 && !CarKeyConstant.KEY_CAR_KEY_SN.equals(pair.substring(0, index))) {
                passIds.add(pair.substring(0, index));
            }
        }
        return passIds;
    }

    public List<String> listPassIdsForInstance(String passType) {
        return getPassIdList(passType);
    }

    public List<String> getProductIds(String passType) {
        List<String> productIds = new ArrayList<>();
        if (!getAid(passType).isEmpty()) {
            productIds.add(getAid(passType));
        }
        return productIds;
    }

    /** Removes the local records of a BYD type whose card holds no key pair yet. */
    public void deleteBydNotActivateCard(String passType) {
        if (!isBydCarKeyPassType(passType) || !getPassIdList(passType).isEmpty()) {
            return;
        }
        PassOperateManager manager = PassOperateManager.getInstance(BaseCommonContext.getContext());
        List<?> passes = manager.queryByPassType(passType);
        if (passes != null && !passes.isEmpty()) {
            manager.deletePass("", passType, getBydWalletCardId(passType), false);
        }
    }

    public static void addBydCarKeyPass(String passType, String passId) {
        if (isBydCarKeyPassType(passType) && !TextUtils.isEmpty(passId)) {
            get().putPair(passType, passId, get().keyGroupOf(passType, passId));
        }
    }

    public static void deleteCarKey(String passType, String passId, String reason) {
        if (isBydCarKeyPassType(passType)) {
            get().removeCarKey(passType, passId);
        }
    }

    public static boolean isCarKeyPass(String passType, String passId) {
        return isBydCarKeyPassType(passType) && get().getPassIdList(passType).contains(passId);
    }

    public static boolean isCarKeyEnabled() {
        for (String passType : PASS_TYPES) {
            if (!get().getPassIdList(passType).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExistBydCarKeyInDB(String passType, String passId) {
        if (!isBydCarKeyPassType(passType)) {
            return true;
        }
        List<?> passes = PassOperateManager.getInstance(BaseCommonContext.getContext())
            .queryPassMainTableByPassTypeAndId(passType, passId);
        return passes != null && !passes.isEmpty();
    }

    /** A car key that the card holds but the local database lacks is fetched from the cloud. */
    public static boolean shouldQueryFromCloud(String passType, String passId) {
        return isCarKeyPass(passType, passId) && !isExistBydCarKeyInDB(passType, passId);
    }

    public static void getPassInfoFromCloud(String passType, String passId) {
        if (!isBydCarKeyPassType(passType) || TextUtils.isEmpty(passId)) {
            return;
        }
        // No web service URL or token: the pass server's default address serves car keys.
        new DownLoadPassManager(BaseCommonContext.getContext())
            .downLoadPassDataWithDefaultStatus("", "", "", passType, passId, "");
    }

    public static boolean needDownload(PassTrusteeshipInfo info) {
        return info != null && isBydCarKeyPassType(info.getPassType()) && !isCarKeyPass(info.getPassType(), info.getPassId());
    }

    /** Status of a BYD car key: "3" without a key, else by its TA card status ("0", "2", else "1"). */
    public static String getBydPassStatus(String passType, String passId) {
        if (!isCarKeyPass(passType, passId)) {
            return "3";
        }
        TACardInfo card = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext())
            .queryCardByWalletId(getBydWalletCardId(passType));
        if (card != null && (card.getCardStatus() == 0 || card.getCardStatus() == 2)) {
            return String.valueOf(card.getCardStatus());
        }
        return "1";
    }

    public static String getPassStatus(String passType, String passId) {
        return getBydPassStatus(passType, passId);
    }

    public static String getBydWalletCardId(String passType) {
        return passType + ".main.id";
    }

    /** A BYD card stands once per pass type in a list: the other cars' passes are folded into it. */
    public static void handlePassDataList(String passTypeGroup, List<IPassData> passDataList) {
        Set<String> seen = new HashSet<>();
        for (Iterator<IPassData> it = passDataList.iterator(); it.hasNext();) {
            String passType = it.next().getPassType();
            if (isBydCarKeyPassType(passType) && !seen.add(passType)) {
                it.remove();
            }
        }
    }

    public static void filterCarKeys(List<NFCCardsInfoEntity> cards) {
        if (cards != null) {
            cards.removeIf(card -> card != null && isBydCarKeyAid(card.getAid()));
        }
    }

    public static String getFieldValue(String passType, String passId) {
        return get().keyGroupOf(passType, passId);
    }

    public static String getVehicleId(String passType, String passId) {
        return get().keyGroupOf(passType, passId);
    }

    public static String getCarKeyInfo(String passType, String passId) {
        String keyGroup = get().keyGroupOf(passType, passId);
        return keyGroup.isEmpty() ? "" : passId + ":" + keyGroup;
    }

    public static String getThirdAppPackage(String passType, String passId) {
        return getAppPackageName(passType);
    }

    public static String getAppDownloadUrl(String passType) {
        String packageName = getAppPackageName(passType);
        return packageName.isEmpty() ? "" : "market://details?id=" + packageName;
    }

    /** The family's cards share the brand's banner. */
    public static String getRotationBannerKey(String passType) {
        return isBydCarKeyPassType(passType) ? PASS_TYPES[0] : passType;
    }

    /** Each BYD type stands as its own issuer. */
    public static String getIssuerIdForPassType(String passType) {
        return passType;
    }

    /** The card of a BYD type is named by its applet id. */
    public static String getCardType(String passType) {
        return getAid(passType);
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; value != null && i < values.length; i++) {
            if (value.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }

    private static int aidIndex(String aid) {
        return aid == null ? -1 : indexOf(AIDS, aid.toUpperCase(Locale.US));
    }

    public static boolean isBydCarKeyPassType(String passType) {
        return indexOf(PASS_TYPES, passType) >= 0;
    }

    public static boolean isBydCarKey(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isBydPassType(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isBydCarPassType(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isBydCarKeyPass(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isCarKeyPassType(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isSupportedCarKey(String passType) {
        return isBydCarKeyPassType(passType);
    }

    public static boolean isDenzaCardType(String passType) {
        return TextUtils.equals(CarKeyConstant.PASS_TYPE_OEM_SUB_BRAND_CAR_KEY, passType);
    }

    public static boolean isDenzaCarKey(String passType) {
        return isDenzaCardType(passType);
    }

    public static boolean isBydCarKeyAid(String aid) {
        return aidIndex(aid) >= 0;
    }

    public static boolean isBydGroupAid(String aid) {
        return isBydCarKeyAid(aid);
    }

    public static boolean isEnabledByAppId(String aid) {
        return isBydCarKeyAid(aid);
    }

    public static String getPassTypeByAid(String aid) {
        int index = aidIndex(aid);
        return index < 0 ? "" : PASS_TYPES[index];
    }

    public static String getPassTypeByAppId(String aid) {
        return getPassTypeByAid(aid);
    }

    public static String getAid(String passType) {
        int index = indexOf(PASS_TYPES, passType);
        return index < 0 || AIDS[index] == null ? "" : AIDS[index];
    }

    public static String getAppPackageName(String passType) {
        int index = indexOf(PASS_TYPES, passType);
        return index < 0 || PACKAGES[index] == null ? "" : PACKAGES[index];
    }

    public static boolean isCarKeyPackage(String packageName) {
        return indexOf(PACKAGES, packageName) >= 0;
    }
}
