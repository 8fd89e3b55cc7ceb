/*
 * For a true tag with a context and callback set, queries card settings through the settings
 * manager and passes the loaded list to the callback's card-info method; otherwise returns false.
 */
package com.huawei.wallet.business.huaweicard.impl.router.handler;

import com.huawei.wallet.business.huaweicard.function.card.util.CardSettingManager;

public class BooleanHandler extends RouterHandler<Boolean> {

    public BooleanHandler() {

    }

    @Override
    public boolean handle(Boolean tag) {
        if (callback == null || getContext() == null || !tag) {
            return false;
        }
        if (callback != null) {
            CardSettingManager.getInstance().queryCardSettings(getContext(), callback::onCardInfoLoaded);
        }
        return true;
    }

}
