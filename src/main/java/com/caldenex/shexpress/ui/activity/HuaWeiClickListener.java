package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Back to the wallet this module runs in: its launch page, which clears the module's pages above
 * it (without this page's finish, which would reopen the module's main page).
 */
final class HuaWeiClickListener implements View.OnClickListener {
    private final PayResultActivity activity;

    HuaWeiClickListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            activity.finish();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
