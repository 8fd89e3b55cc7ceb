package com.huawei.nfc.carrera.server.card.callback;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAComponent;

import java.util.List;

/**
 * Result of an issuer component list query: the components (empty when the issuer has none), or
 * a failed load.
 */
public interface QueryIssuerComponentCallback {
    void onLoadComplete(String issuerId, List<SAComponent> components);

    void onLoadFailed(String issuerId);
}
