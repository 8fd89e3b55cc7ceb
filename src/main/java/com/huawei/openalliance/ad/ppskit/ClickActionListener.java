package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.views.AppDownloadButton;

/**
 * Told when a download button is clicked: before it acts, and once it has handled the click.
 */
public interface ClickActionListener {
    void onClickAction(AppDownloadButton button);

    void onClickHandled(AppDownloadButton button);
}
