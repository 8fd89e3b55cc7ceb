/*
 * Before OpenWebHandler makes its web-jump decision, a banner presenter creates a relationship for
 * the event's bank; the result is whatever the parent returns.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;

import com.huawei.wallet.business.huaweicard.function.banner.mvp.presenter.BannerPresenter;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;

class OpenMGMHandler extends OpenWebHandler {

    public OpenMGMHandler() {
    }

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        BannerPresenter presenter = new BannerPresenter();
        // The presenter lives only for this call, and the relationship is created even when the
        // parent then declines.
        presenter.attach(null, activity);
        presenter.createRelationship(event.getBankId());
        return super.doSupportedBefore(activity, event, status);
    }
}
