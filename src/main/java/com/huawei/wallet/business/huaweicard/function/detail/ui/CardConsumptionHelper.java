/*
 * Keeps, for each bank id, how card consumption is presented: as a native app page or as a
 * bank-provided dynamic H5 page. updateConsumptionType fills the map from terminal function
 * settings. The lookups and filterOutH5Dynamic read it, for example to drop H5-dynamic banks from
 * a list. One shared instance is reached through getInstance, and the map is a ConcurrentHashMap,
 * so single get and put calls can come from different threads.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetType;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.CardConsumptionType;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CardConsumptionHelper {
    public static final String TAG = "CardConsumptionUtil";

    public static final String FUNCTION_ID_PREFIX = "CardConsumption";

    public static final int CONSUMPTION_VERSION = 1;

    /**
     * Holds entries only for banks whose settings gave one recognised type; any other bank reads
     * as null.
     */
    public ConcurrentHashMap<String, CardConsumptionType> consumptionTypes = new ConcurrentHashMap<>();

    /**
     * The holder class creates the instance when it is first loaded, which happens on the first
     * getInstance call.
     */
    public static class CardConsumptionUtilSingle {
        public final static CardConsumptionHelper INSTANCE = new CardConsumptionHelper();

        public static CardConsumptionHelper getInstance() {
            return INSTANCE;
        }
    }

    public static CardConsumptionHelper getInstance() {
        return CardConsumptionUtilSingle.getInstance();
    }

    /**
     * Returns, in fixed order, those of the two hard-coded bank ids that still have no stored
     * type; an empty list means both are known.
     */
    public List<String> getMissingBanks() {
        List<String> missingBanks = new ArrayList<>();
        if (consumptionTypes == null) {
            missingBanks.add("CITIC");
            missingBanks.add("CGB");
            return missingBanks;
        }
        if (consumptionTypes.get("CITIC") == null) {
            missingBanks.add("CITIC");
        }
        if (consumptionTypes.get("CGB") == null) {
            missingBanks.add("CGB");
        }
        return missingBanks;
    }

    /**
     * Banks with no stored type are kept, since isBankH5Dynamic treats null as false. The result
     * is a new list, and the input list is left unchanged.
     */
    public List<HCardBasicDetail> filterOutH5Dynamic(List<HCardBasicDetail> allBankList) {
        CopyOnWriteArrayList<HCardBasicDetail> filteredAllBankList = new CopyOnWriteArrayList<>();
        for (HCardBasicDetail detail : allBankList) {
            CardConsumptionType type = getConsumptionType(detail.getBankId());
            if (!isBankH5Dynamic(type)) {
                filteredAllBankList.add(detail);
            }
        }
        return filteredAllBankList;
    }

    public CardConsumptionType getConsumptionType(String bankId) {
        if (consumptionTypes == null) {
            return null;
        }
        return consumptionTypes.get(bankId);
    }

    /**
     * Only entries whose function id starts with FUNCTION_ID_PREFIX count, and exactly
     * CONSUMPTION_VERSION (one) of them must exist; zero or several leave the bank's current entry
     * unchanged. Example: ids "CardConsumptionX" with the fixed type and "Other" give one match,
     * so APP_NATIVE_TYPE is stored.
     */
    public void updateConsumptionType(String bankId, List<TerminalFunctionSetInfo> infos) {
        List<TerminalFunctionSetInfo> available = new ArrayList<>();
        if (consumptionTypes == null) {
            consumptionTypes = new ConcurrentHashMap<>();
        }
        for (TerminalFunctionSetInfo info : infos) {
            String funcId = info.getFunctionId();
            if (!TextUtils.isEmpty(funcId) && funcId.startsWith(FUNCTION_ID_PREFIX)) {
                available.add(info);
            }
        }
        if (available.size() != CONSUMPTION_VERSION) {
            return;
        }
        String type = available.get(0).getFunctionType();
        if (TextUtils.equals(type, TerminalFunctionSetType.FUNCTION_FIXED.getValue())) {
            consumptionTypes.put(bankId, CardConsumptionType.APP_NATIVE_TYPE);
        } else if (TextUtils.equals(type, TerminalFunctionSetType.FUNCTION_DYNAMIC_H5.getValue())) {
            consumptionTypes.put(bankId, CardConsumptionType.BANK_H5_DYNAMIC);
        } else {
            // An unrecognised type is only logged, and any earlier entry for the bank stays.
            LogHuaweiCard.warn(TAG, "current no this consumption type", false);
        }
    }

    /**
     * Null means no stored type and counts as not dynamic.
     */
    public boolean isBankH5Dynamic(CardConsumptionType type) {
        if (type == null) {
            return false;
        }
        return type == CardConsumptionType.BANK_H5_DYNAMIC;
    }
}
