/*
 * Adapter that shows one cell per HcoinAppInfo entry. The entries are loaded once in the
 * constructor from HcoinSupportAppManager.getHcoinAppInfo(context, false), and no method here
 * reloads them. getView reuses cells through a ViewHolder kept in the view tag. It fills the title
 * from the locale-specific name and picks the icon from the entry's appOrder. Each cell is then
 * given a width: in landscape it is one eighth of the screen width left after a 24dp margin on
 * each side, and in portrait it is a fixed 76dp.
 */
package com.huawei.wallet.ui.balance.hcionfrag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.oto.logic.intent.HcoinAppInfo;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.hcoin.HcoinSupportAppManager;

import java.util.List;

public class HcoinAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set only by the constructor and may be null, which getCount reports as an empty list and
     * getItem as a null item.
     */
    private List<HcoinAppInfo> appInfoList;

    public HcoinAdapter(Context context) {
        this.context = context;
        this.appInfoList = HcoinSupportAppManager.getHcoinAppInfo(context, false);
    }

    @Override
    public int getCount() {
        if (this.appInfoList != null) {
            return this.appInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.appInfoList != null) {
            return this.appInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; nothing here changes the list after construction, so a position
        // keeps the same item.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout root's own size params are not applied;
            // updateItemLayout sets the cell's params instead.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.hcoin_adapter_layout, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            // The holder rides in the tag so a reused cell skips the findViewById lookups.
            convertView.setTag(holder);
            view = convertView;
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        HcoinAppInfo appInfo = this.appInfoList.get(position);
        if (appInfo != null) {
            // A null context or an empty localized name leaves the title blank. A blank title also
            // replaces any text left over from the cell's earlier use.
            if (this.context == null || TextUtils.isEmpty(appInfo.getItemNameForLocale(this.context))) {
                holder.titleView.setText("");
            } else {
                holder.titleView.setText(appInfo.getItemNameForLocale(this.context));
            }
            int iconres = getIconForAppOrder(appInfo.getAppOrder());
            if (this.context != null) {
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(this.context, iconres));
            } else {
                LogC.i("HcoinAdapter", "hcoinAdapter context is null", false);
            }
        }
        // Runs on every bind, reused cells included, so each cell's width follows the current
        // orientation.
        updateItemLayout(view);
        return view;
    }

    /**
     * Typed form of getItem without the null check; callers must pass a position below getCount().
     */
    public HcoinAppInfo getItemAtPosition(int i) {
        return this.appInfoList.get(i);
    }

    private void updateItemLayout(View convertView) {
        if (convertView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (isLandscape()) {
                if (this.context != null) {
                    int itemMarginPadding = (int) this.context.getResources().getDimension(R.dimen.comm_margin_24dp);
                    // For example, with a 2340 px wide screen and 24dp resolving to 72 px, the
                    // width is (2340 - 144) / 8 = 274 px after integer division. If context is
                    // null, the width stays WRAP_CONTENT.
                    params.width = (this.context.getResources().getDisplayMetrics().widthPixels - (itemMarginPadding * 2)) / 8;
                }
            } else {
                params.width = UiUtil.dip2px(this.context, 76.0f);
            }
            convertView.setLayoutParams(params);
            convertView.invalidate();
        }
    }

    private boolean isLandscape() {
        // Only a status of 1 counts as landscape; any other value takes the portrait width.
        return UiUtil.getScreenStatus(this.context) == 1;
    }

    /**
     * Orders 1 to 4 and 7 to 10 each map to their own drawable. Orders 5, 6 and any other value
     * fall back to public_items_entrances.
     */
    private int getIconForAppOrder(int appOrder) {
        int iconres = R.drawable.public_items_entrances;
        switch (appOrder) {
            case 1:
                return R.drawable.public_items_icloud;
            case 2:
                return R.drawable.public_items_appgallery;
            case 3:
                return R.drawable.public_items_video;
            case 4:
                return R.drawable.public_items_music;
            case 5:
            case 6:
            default:
                return iconres;
            case 7:
                return R.drawable.public_items_game;
            case 8:
                return R.drawable.public_items_ryread;
            case 9:
                return R.drawable.public_items_read;
            case 10:
                return R.drawable.public_items_youku;
        }
    }

    /**
     * Caches a cell's two child views so they are looked up once per inflated cell.
     */
    static class ViewHolder {
        TextView titleView;
        ImageView iconView;

        ViewHolder() {
        }
    }
}
