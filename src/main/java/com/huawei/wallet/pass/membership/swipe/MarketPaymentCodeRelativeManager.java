/*
 * A lazily created, process-wide singleton that holds a map from a tag to a market subsidiary
 * bean. Callers replace the whole map and read it back, and isExecuteScanResult compares the
 * serial number stored for a tag with the one in a response to decide whether a window should be
 * shown. The map starts empty, and because the putter may store null, every reader has to expect
 * null.
 */
package com.huawei.wallet.pass.membership.swipe;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.carddisplay.SwipeMarketSubsidiaryBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class MarketPaymentCodeRelativeManager {
    private static final byte[] LOCK = new byte[0];
    /**
     * Volatile together with the second null check inside the lock lets getInstance create one
     * instance across threads, and lets other threads see it fully built.
     */
    private static volatile MarketPaymentCodeRelativeManager instance;
    private Map<String, SwipeMarketSubsidiaryBean> subsidiaryBeanMap = new LinkedHashMap();

    private MarketPaymentCodeRelativeManager() {
        LogC.i("MarketPaymentCodeRelativeManager", "construction", false);
    }

    public static MarketPaymentCodeRelativeManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MarketPaymentCodeRelativeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the caller's map reference itself, so later changes the caller makes to that map are
     * visible here; passing null makes isExecuteScanResult return false for every tag.
     */
    public void putMarketSubsidiaryInfo(Map<String, SwipeMarketSubsidiaryBean> subsidiaryBeanMap) {
        LogC.i("MarketPaymentCodeRelativeManager", "putMarketSubsidiaryInfo", false);
        this.subsidiaryBeanMap = subsidiaryBeanMap;
    }

    public Map<String, SwipeMarketSubsidiaryBean> getMarketSubsidiaryInfo() {
        LogC.i("MarketPaymentCodeRelativeManager", "getMarketSubsidiaryInfo", false);
        return this.subsidiaryBeanMap;
    }

    /**
     * Returns true only when the tag is present, its bean is non-null, the stored serial number is
     * non-empty and the stored serial number differs from the response's. For example, stored "A1"
     * with response "A2" gives true, response "A1" gives false, and a null response with stored
     * "A1" gives true, because equals(null) is false.
     */
    public boolean isExecuteScanResult(String tag, String responseSubReqSerialNumber) {
        if (this.subsidiaryBeanMap == null) {
            LogC.e("MarketPaymentCodeRelativeManager", "isExecuteScanResult subsidiaryBeanMap == null ", false);
            return false;
        } else if (this.subsidiaryBeanMap.containsKey(tag)) {
            SwipeMarketSubsidiaryBean swipeMarketSubsidiaryBean = this.subsidiaryBeanMap.get(tag);
            if (swipeMarketSubsidiaryBean == null) {
                LogC.e("MarketPaymentCodeRelativeManager", "isExecuteScanResult swipeMarketSubsidiaryBean == null ", false);
                return false;
            }
            String subSubReqSerialNumber = swipeMarketSubsidiaryBean.getSubReqSerialNumber();
            if (TextUtils.isEmpty(subSubReqSerialNumber)) {
                LogC.e("MarketPaymentCodeRelativeManager", "isExecuteScanResult subReqSerialNumber is empty ", false);
                return false;
            } else if (subSubReqSerialNumber.equals(responseSubReqSerialNumber)) {
                LogC.i("MarketPaymentCodeRelativeManager", "isExecuteScanResult check subReqSerialNumber is same", false);
                return false;
            } else {
                LogC.i("MarketPaymentCodeRelativeManager", "isExecuteScanResult check result no equal , show window ", false);
                return true;
            }
        } else {
            LogC.e("MarketPaymentCodeRelativeManager", "isExecuteScanResult not contains key", false);
            return false;
        }
    }
}
