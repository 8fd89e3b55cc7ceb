/*
 * Callback through which a service card query hands back its loaded list of strings.
 */
package com.huawei.wallet.opencard.guide;

import java.util.List;

public interface QueryServiceCardCallback {
    void onCardsLoaded(List<String> list);
}
