package com.huawei.wallet.nfc.bankcard.loan.ui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson serializes this class into the cache. Renaming these fields changes the stored JSON keys.
 */
public class CacheAlertState {
    public List<String> alerts = new ArrayList<>();

    public boolean alerted = false;

    public List<String> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<String> alerts) {
        this.alerts = alerts;
    }

    public boolean getAlerted() {
        return alerted;
    }

    public void setAlerted(boolean alerted) {
        this.alerted = alerted;
    }
}
