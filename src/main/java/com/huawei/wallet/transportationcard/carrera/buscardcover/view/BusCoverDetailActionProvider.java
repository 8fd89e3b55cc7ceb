/*
 * Shows a popup menu when the detail action button is tapped and passes the delete choice to the
 * menuClickListener inherited from BusDetailActionProvider. The popup is built on the first
 * accepted click and reused after that. Choosing delete_cover passes the item's action view, and a
 * list item click closes the popup before passing on the clicked view.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.huawei.nfc.carrera.ui.bus.widget.BusDetailActionProvider;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public class BusCoverDetailActionProvider extends BusDetailActionProvider implements View.OnClickListener,
    AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener {
    private PopupMenu popupMenu;

    private Context context;

    public BusCoverDetailActionProvider(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
    }

    @Override
    public void onClick(View paramView) {
        // Fast repeat taps are dropped so the menu is not shown twice.
        if (NoDoubleClickUtils.isFastDoubleClick())
            return;
        // Built once, anchored to the view of the first accepted click; later clicks show that
        // same popup.
        if (this.popupMenu == null) {
            this.popupMenu = new PopupMenu(this.context, paramView);
            this.popupMenu.getMenuInflater().inflate(R.menu.view_cover_detail_more_menu, this.popupMenu.getMenu());
            this.popupMenu.setOnMenuItemClickListener(this);
        }
        this.popupMenu.show();
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        PopupMenu popupMenu = this.popupMenu;
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        if (this.menuClickListener != null)
            this.menuClickListener.onClick(paramView);
    }

    @Override
    public boolean onMenuItemClick(MenuItem paramMenuItem) {
        if (paramMenuItem.getItemId() == R.id.delete_cover && this.menuClickListener != null) {
            this.menuClickListener.onClick(paramMenuItem.getActionView());
            return true;
        }
        // Any item other than delete_cover reports as not handled.
        return false;
    }
}
