package com.huawei.oto.ui.webview;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/** The action bar's menu offers sharing the page and clearing its cookies, as the page allows. */
class MenuClickListener implements View.OnClickListener {
    private static final int ITEM_SHARE = 1;

    private static final int ITEM_CLEAR = 2;

    private final OTOWebViewActivity activity;

    MenuClickListener(OTOWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.config == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(activity, v);
        if (activity.config.canShare) {
            popup.getMenu().add(0, ITEM_SHARE, 0, activity.config.menuShareText);
        }
        if (activity.config.canClearCookie) {
            popup.getMenu().add(0, ITEM_CLEAR, 1, activity.config.menuClearText);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == ITEM_SHARE) {
                    OTOWebViewActivity.shareCurrentPage(activity);
                } else if (item.getItemId() == ITEM_CLEAR) {
                    OTOWebViewActivity.clearCookies(activity);
                }
                return true;
            }
        });
        popup.show();
    }
}
