package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.huawei.dcep.function.account.detail.view.DcepUserDetailActivity;

/**
 * DcepUserDetailActivity: an overflow menu item.
 */
public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final DcepUserDetailActivity host;

    public MenuItemClickListener(DcepUserDetailActivity host) {
        this.host = host;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return DcepUserDetailActivity.dispatchMenuItemClick(host, item);
    }
}
