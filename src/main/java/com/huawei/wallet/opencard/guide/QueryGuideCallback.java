/*
 * Callback through which a guide query hands back its loaded list of strings.
 */
package com.huawei.wallet.opencard.guide;

import java.util.List;

public interface QueryGuideCallback {
    void onGuideLoaded(List<String> list);
}
