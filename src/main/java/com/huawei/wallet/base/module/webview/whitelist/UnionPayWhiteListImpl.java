/*
 * Supplies the UnionPay web-view URL white list by delegating to the base bank card manager, which
 * Router provides for the app-wide context. The manager's list is returned as is, with no caching
 * or filtering here.
 */
package com.huawei.wallet.base.module.webview.whitelist;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.module.webview.inter.IGetWebViewUrlWhiteList;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class UnionPayWhiteListImpl implements IGetWebViewUrlWhiteList {
    private static final long serialVersionUID = 347783440039746095L;

    @Override // com.huawei.wallet.base.module.webview.inter.IGetWebViewUrlWhiteList
    public List<String> getUrlWhiteList() {
        return Router.getBaseBankCardManager(BaseCommonContext.getContext()).getUnionPayUrlWhiteList();
    }
}
