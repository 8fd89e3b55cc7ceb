/*
 * Pager adapter that pre-builds one boarding ticket view per card in setData and hands those same
 * views to the ViewPager. instantiateItem attaches the prebuilt view for a position and
 * destroyItem detaches it, so views are reused rather than recreated while the data is unchanged.
 * Returning POSITION_NONE makes the pager drop and re-add every page after notifyDataSetChanged,
 * so a new card list replaces all pages.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.ArrayList;
import java.util.List;

public class OverSeaBoardingTicketDetailPagerAdapter extends PagerAdapter {
    private static final String TAG = "OVS_LTC_TAG_OverSeaBoardingTicketDetailPagerAdapter";

    private Activity activity;

    private List<CardViewBean> cardBeans = new ArrayList<>();

    private List<View> views = new ArrayList<>();

    /**
     * Copies the beans but builds no views. Views exist only after setData.
     */
    public OverSeaBoardingTicketDetailPagerAdapter(Activity activity, List<CardViewBean> cardBeans) {
        this.activity = activity;
        this.cardBeans.clear();
        if (cardBeans != null) {
            this.cardBeans.addAll(cardBeans);
        }
    }

    /**
     * Views are rebuilt before notifyDataSetChanged, so the pager finds one view for each
     * position. The list passed in must not be null.
     */
    public void setData(List<CardViewBean> cardBeans) {
        this.cardBeans.clear();
        this.cardBeans.addAll(cardBeans);
        buildViews();
        notifyDataSetChanged();
    }

    private void buildViews() {
        views.clear();
        for (CardViewBean cardBean : cardBeans) {
            OverseaBoardingTicketBasicView boardingPassBasicView = new OverseaBoardingTicketBasicView(activity);
            boardingPassBasicView.setBoardingTicketData(cardBean);
            views.add(boardingPassBasicView);
        }
    }

    @Override
    public int getCount() {
        return cardBeans == null ? 0 : cardBeans.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return getItemView(container, position);
    }

    private View getItemView(ViewGroup container, int position) {
        LogC.i(TAG, "Boarding getItemView, position = " + position);
        // Depends on views and cardBeans having the same size, which setData keeps by building one
        // view per bean.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    /**
     * Returns the internal list itself, so the activity's pager sees the list that later rebuilds
     * refill.
     */
    public List<View> getViewList() {
        return views;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
