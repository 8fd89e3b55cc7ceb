/*
 * Pages a list of entity cards in a swipeable pager, building one card view per entry on demand
 * and reporting taps to an optional listener. setData replaces the list and notifies the pager,
 * which then builds pages again from the new list. Each page's click handler captures its
 * position, which handleItemClick forwards to the listener before passing the view to analytics
 * instrumentation.
 */
package com.huawei.wallet.other.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.other.model.OtherEntityDataBean;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OtherEntityShowAdapter
extends HwPagerAdapter {
    public static final String TAG = "OtherEntityShowAdapter";
    public final Context context;
    /**
     * Adapter-owned copy of the shown entries; setData clears and refills it instead of keeping
     * the caller's list, so later edits to that list are not seen until setData runs again.
     */
    public final List<OtherEntityDataBean> dataList = new ArrayList<OtherEntityDataBean>();
    /**
     * Optional; while it is null a tap only reaches the instrumentation call.
     */
    public OEListItemListener itemListener;

    public OtherEntityShowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each page object is the inflated view itself, so removing it from the container is all the
     * teardown needed; objects that are not views are left alone.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View)object);
        }
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE: pages are recreated on every data change
        return -2;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false so the view can be added explicitly below and returned
        // as the page key that isViewFromObject compares by identity.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_card_show_layout, container, false);
        OtherEntityDataBean otherEntityDataBean = this.dataList.get(position);
        ((ImageView)itemView.findViewById(R.id.image_bg)).setImageResource(R.drawable.ic_other_entity_bg);
        TextView nameView = (TextView)itemView.findViewById(R.id.tv_name);
        TextView validDateView = (TextView)itemView.findViewById(R.id.tv_valid_date);
        TextView numView = (TextView)itemView.findViewById(R.id.tv_num);
        TextView expiredView = (TextView)itemView.findViewById(R.id.tv_expired);
        View shadowView = itemView.findViewById(R.id.view_shadow);
        // The shade drawable is applied only in light mode; in dark mode the shadow view keeps the
        // background from the layout.
        if (!BaseActionBarUtil.isDarkMode(this.context)) {
            shadowView.setBackground(ContextCompat.getDrawable(this.context, ResourceUtil.getDrawableId(this.context, "ac_card_detail_shade")));
        }
        nameView.setText(otherEntityDataBean.getCardName());
        String date = otherEntityDataBean.getOEValidDate();
        // With no valid date, the date text and the expired label keep what the layout gives them;
        // otherwise the date gets a fixed label prefix and the expired label is shown (0, VISIBLE)
        // or removed (8, GONE) according to TimeUtils.isExpired.
        if (!TextUtils.isEmpty(date)) {
            validDateView.setText(String.format(Locale.ENGLISH, "%s%s", "\u5931\u6548\u65e5\u671f\uff1a", date));
            if (TimeUtils.isExpired(date)) {
                expiredView.setVisibility(0);
            } else {
                expiredView.setVisibility(8);
            }
        }
        numView.setText(otherEntityDataBean.getIdValue());
        // The lambda captures this page's position; because pages are built again after setData,
        // the index stays in step with dataList.
        itemView.findViewById(R.id.rl_show_card).setOnClickListener(view -> this.handleItemClick(position, view));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Requires a non-null list, since addAll on null throws; an empty list leaves the pager with
     * no pages.
     */
    public void setData(List<OtherEntityDataBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    public void setItemListener(OEListItemListener iNormalListItemListener) {
        this.itemListener = iNormalListItemListener;
    }

    /**
     * Runs for each tap on a card: the listener receives the index first, then the click goes to
     * analytics instrumentation whether or not a listener is set.
     */
    @HAInstrumented
    public final void handleItemClick(int position, View v) {
        OEListItemListener oEListItemListener = this.itemListener;
        if (oEListItemListener != null) {
            oEListItemListener.onItemClick(position);
            LogC.infoWithFlag(TAG, "instantiateItem onItemClick", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public interface OEListItemListener {
        void onItemClick(int position);
    }
}
