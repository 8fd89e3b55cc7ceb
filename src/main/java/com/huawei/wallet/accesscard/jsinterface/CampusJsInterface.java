package com.huawei.wallet.accesscard.jsinterface;

import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;

/**
 * The bridge the campus card pages of the one-card entrance are opened with.
 */
public class CampusJsInterface extends BaseJSInterface {
    private static final long serialVersionUID = 1L;

    @Override
    public String getJSInterfaceName() {
        return "campusCard";
    }
}
