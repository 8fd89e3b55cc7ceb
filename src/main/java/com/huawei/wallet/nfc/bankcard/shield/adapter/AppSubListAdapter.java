/*
 * Binds one section's apps into rows of icon, name and state controls, and forwards taps to the
 * shared AppListAdapter.ClickListener. getView first hides every optional control, then
 * bindItemState shows the ones the item's layout index calls for: agree text for layout 1, a
 * delete button for layout 2, an install button for layout 3. Each reported position adds offset,
 * which the parent computes from the sizes of earlier sections. The iconView field remembers the
 * last icon bound, so releaseIcon can clear its Glide load.
 */
package com.huawei.wallet.nfc.bankcard.shield.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.nfc.bankcard.shield.model.AppInfo;

import java.util.List;

public class AppSubListAdapter extends BaseAdapter{
    public static final String TAG = "AppSubListAdapter";

    /**
     * One section as built by AppListAdapter.updateData, stored by reference.
     */
    public List<AppInfo> appList;
    public Context context;
    /**
     * Overwritten on every getView call, so it points at the icon of the most recently bound row
     * only, and releaseIcon acts on that one view.
     */
    public ImageView iconView;

    public AppListAdapter.ClickListener clickListener;

    /**
     * Number of items in earlier sections, added to each local position before it is reported; a
     * click on local row 1 with offset 5 reports 6.
     */
    public int offset;

    /**
     * Cached as the row's tag so that a recycled row skips the findViewById lookups.
     */
    public static class ListViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView agreeView;
        public TextView ssdView;
        public HwButton delButton;
        public HwButton installButton;
        public LinearLayout agreeLayout;
        public View lineLayout;
        public RelativeLayout contentLayout;

        private ListViewHolder() {}

        public static ImageView getIconView(ListViewHolder holder){
            return holder.iconView;
        }

        public static ImageView setIconView(ListViewHolder holder, ImageView iconView){
            holder.iconView = iconView;
            return holder.iconView;
        }

        public static TextView getNameView(ListViewHolder holder){
            return holder.nameView;
        }

        public static TextView setNameView(ListViewHolder holder, TextView nameView){
            holder.nameView = nameView;
            return holder.nameView;
        }

        public static TextView getAgreeView(ListViewHolder holder){
            return holder.agreeView;
        }

        public static TextView setAgreeView(ListViewHolder holder, TextView agreeView){
            holder.agreeView = agreeView;
            return holder.agreeView;
        }

        public static TextView getSsdView(ListViewHolder holder){
            return holder.ssdView;
        }

        public static TextView setSsdView(ListViewHolder holder, TextView ssdView){
            holder.ssdView = ssdView;
            return holder.ssdView;
        }

        public static HwButton getDelButton(ListViewHolder holder){
            return holder.delButton;
        }

        public static HwButton setDelButton(ListViewHolder holder, HwButton delButton){
            holder.delButton = delButton;
            return holder.delButton;
        }

        public static HwButton getInstallButton(ListViewHolder holder){
            return holder.installButton;
        }

        public static HwButton setInstallButton(ListViewHolder holder, HwButton installButton){
            holder.installButton = installButton;
            return holder.installButton;
        }

        public static LinearLayout getAgreeLayout(ListViewHolder holder){
            return holder.agreeLayout;
        }

        public static LinearLayout setAgreeLayout(ListViewHolder holder, LinearLayout agreeLayout){
            holder.agreeLayout = agreeLayout;
            return holder.agreeLayout;
        }

        public static View getLineLayout(ListViewHolder holder){
            return holder.lineLayout;
        }

        public static View setLineLayout(ListViewHolder holder, View lineLayout){
            holder.lineLayout = lineLayout;
            return holder.lineLayout;
        }

        public static RelativeLayout getContentLayout(ListViewHolder holder){
            return holder.contentLayout;
        }

        public static RelativeLayout setContentLayout(ListViewHolder holder, RelativeLayout contentLayout){
            holder.contentLayout = contentLayout;
            return holder.contentLayout;
        }
    }

	public AppSubListAdapter(Context mContext, AppListAdapter.ClickListener clickListener, int offset, List<AppInfo> appList) {
		this.context = mContext;
		this.appList = appList;
		this.clickListener = clickListener;
		this.offset = offset;
	}

    /**
     * Tells ListView that not every row is enabled; isEnabled is not overridden, so BaseAdapter
     * still answers true for each position.
     */
    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

	@Override
	public int getCount(){
		return appList.size();
	}

    @Override
	public Object getItem(int position){
		return appList.get(position);
	}

    @Override
	public long getItemId(int position){
		return position;
	}

    @Override
	public View getView(final int position, View convertView,
                        ViewGroup parent){
		ListViewHolder holder;

		if (convertView == null) {
			holder = new ListViewHolder();
			convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_sub_item_mobile_shield, null);
            // The icon is cast to RoundCornersImageView, so the layout must declare that type
            // under this id.
            ListViewHolder.setIconView(holder, (RoundCornersImageView)convertView.findViewById(R.id.list_item_icon));
            ListViewHolder.setNameView(holder, (TextView) convertView.findViewById(R.id.list_item_name));
            ListViewHolder.setAgreeView(holder, (TextView) convertView.findViewById(R.id.list_item_agree));
            ListViewHolder.setSsdView(holder, (TextView) convertView.findViewById(R.id.list_item_ssd));
            ListViewHolder.setDelButton(holder, (HwButton) convertView.findViewById(R.id.list_item_del_btn));
            ListViewHolder.setInstallButton(holder, (HwButton) convertView.findViewById(R.id.list_item_install_btn));
            ListViewHolder.setAgreeLayout(holder, (LinearLayout) convertView.findViewById(R.id.list_item_agree_layout));
            ListViewHolder.setLineLayout(holder, convertView.findViewById(R.id.list_item_line_layout));
            ListViewHolder.setContentLayout(holder, (RelativeLayout) convertView.findViewById(R.id.list_item_content_layout));
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder)convertView.getTag();
		}

        iconView = ListViewHolder.getIconView(holder);
        // Visibility is set in both branches because a recycled row may still show the divider
        // from an earlier item.
        if(appList.get(position).isCheckShowLine()){
            ListViewHolder.getLineLayout(holder).setVisibility(View.VISIBLE);
        }else{
            ListViewHolder.getLineLayout(holder).setVisibility(View.GONE);
        }
        // Starts loading the item's logo URL into the icon view; releaseIcon later clears the load
        // on the last such view through Glide.
        WalletImageLoader.loadImage(new WalletImageRequest("AppSubListAdapter_getView_list_item_icon", context, ListViewHolder.getIconView(holder)).setUrl(appList.get(position).getLogo()));
        ListViewHolder.getNameView(holder).setText(appList.get(position).getName());
        // Hiding every optional control first lets bindItemState only show what its layout needs;
        // without this reset, a recycled row could keep a button from another item's state.
        ListViewHolder.getInstallButton(holder).setVisibility(View.GONE);
        ListViewHolder.getDelButton(holder).setVisibility(View.GONE);
        ListViewHolder.getAgreeLayout(holder).setVisibility(View.GONE);
        ListViewHolder.getSsdView(holder).setVisibility(View.GONE);
        bindItemState(holder, position);

        // Listeners are replaced on every bind, so each one captures the current position and
        // offset rather than those of an earlier item shown in this row.
        ListViewHolder.getContentLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v)
            {
                // Only layout-1 items forward type 1; the bounds and null checks run at tap time
                // against the list as it is then.
                if(appList.size() > position && clickListener != null && appList.get(position) != null && appList.get(position).getLayoutIndex() == AppListAdapter.LAYOUT_FIRST) {
                    clickListener.onSubItemClick(1, position + offset);
                }
                // The analytics hook runs whether or not the tap was forwarded.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        ListViewHolder.getDelButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v)
            {
                // Type 2 is sent without checking the layout index; bindItemState makes this
                // button visible only for some layout-2 items.
                if(clickListener != null && position > -1) {
                    clickListener.onSubItemClick(2, position + offset);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        ListViewHolder.getInstallButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v)
            {
                // Type 3 likewise goes out with the combined position; bindItemState shows this
                // button only for layout-3 items.
                if(clickListener != null && position > -1) {
                    clickListener.onSubItemClick(3, position + offset);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });

		return convertView;
	}

    /**
     * Shows the controls each layout index calls for on top of the all-hidden state that getView
     * sets up, so it must run after that reset.
     */
    public final void bindItemState(ListViewHolder holder, int position) {
        switch (appList.get(position).getLayoutIndex()){
            case AppListAdapter.LAYOUT_FIRST:
                ListViewHolder.getContentLayout(holder).setEnabled(true);
                ListViewHolder.getAgreeLayout(holder).setVisibility(View.VISIBLE);
                ListViewHolder.getSsdView(holder).setVisibility(View.GONE);
                if(appList.get(position).isCheckAgree()){
                    ListViewHolder.getAgreeView(holder).setText(context.getString(R.string.shield_agree));
                }else{
                    ListViewHolder.getAgreeView(holder).setText(context.getString(R.string.shield_disagree));
                }
                break;
            case AppListAdapter.LAYOUT_SECOND:
                // Disabling the content area keeps layout-2 and layout-3 rows from taking taps
                // there, in addition to the layout check inside the click listener.
                ListViewHolder.getContentLayout(holder).setEnabled(false);
                // The delete button appears when isCheckSSDIn is true, and then mode 2 or 3 hides
                // it again: with isCheckSSDIn true and mode 1 it shows, while with mode 3 it stays
                // hidden.
                if(appList.get(position) != null && appList.get(position).isCheckSSDIn()){
                    ListViewHolder.getDelButton(holder).setVisibility(View.VISIBLE);
                }
                if(appList.get(position) != null && appList.get(position).getMode() != null && (AppListAdapter.MODE_2.equals(appList.get(position).getMode()) || AppListAdapter.MODE_3.equals(appList.get(position).getMode()))){
                    ListViewHolder.getDelButton(holder).setVisibility(View.GONE);
                }
                break;
            case AppListAdapter.LAYOUT_THIRD:
                ListViewHolder.getContentLayout(holder).setEnabled(false);
                ListViewHolder.getInstallButton(holder).setVisibility(View.VISIBLE);
                break;
            // Any other index only logs and leaves every optional control hidden.
            default:
                LogC.infoWithFlag(TAG, "initView other", false);
        }
    }

    /**
     * 取消最近绑定的图标上的图片加载
     */
    public void releaseIcon() {
        // iconView is null until getView first runs, and in that case nothing is cleared.
        if(iconView != null) {
            Glide.with(context).clear(iconView);
        }
    }
}
