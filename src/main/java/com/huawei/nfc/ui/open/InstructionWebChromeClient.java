package com.huawei.nfc.ui.open;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the progress layout of the instruction page once the page has fully loaded.
 */
public class InstructionWebChromeClient extends WebChromeClient {
    private final CardInstructionActivity activity;

    public InstructionWebChromeClient(CardInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            activity.progressBarLayout.setVisibility(View.GONE);
        }
    }
}
