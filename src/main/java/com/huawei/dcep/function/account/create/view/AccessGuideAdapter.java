/*
 * Builds a swipeable guide of one page per AccessGuide entry, and inflates every page up front in
 * the constructor. Each page gets a square image, a title and a content text, plus a black
 * background under a dark theme. The pager calls getCount, instantiateItem and destroyItem, which
 * only add or remove these prebuilt views by position. No new views are created once the
 * constructor returns.
 */
package com.huawei.dcep.function.account.create.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.dcep.R;
import com.huawei.dcep.function.account.create.model.AccessGuide;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessGuideAdapter extends PagerAdapter {
    public static final int ACCESS_ADD_GUIDE_TYPE = 1;
    public static final int WHITE_ADD_GUIDE_TYPE = 2;

    /**
     * Pre-inflated pages that share their indices with mAccessGuides, so position i in the pager
     * maps to guide i.
     */
    private ArrayList<View> viewLists = new ArrayList<>();
    private List<AccessGuide> mAccessGuides;

    /**
     * accessGuides must be non-null, because its size drives the loop and getCount. An empty list
     * gives an adapter with zero pages.
     */
    public AccessGuideAdapter(Activity activity, List<AccessGuide> accessGuides, int iconType) {
        mAccessGuides = accessGuides;
        for (int i = 0; i < accessGuides.size(); i++) {
            View v = LayoutInflater.from(activity).inflate(R.layout.access_add_guide, null);
            ImageView iv_access_add_guide = v.findViewById(R.id.iv_access_add_guide);
            ViewGroup.LayoutParams layoutParams = iv_access_add_guide.getLayoutParams();
            // A screen status of 1 sizes the image square from half the screen height, for example
            // 2000 px high gives 1000 x 1000. Any other status uses the full screen width on both
            // sides.
            if (UiUtil.getScreenStatus(activity.getApplicationContext()) == 1) {
                layoutParams.height = ScreenUtil.getScreenHeight(activity) / 2;
                layoutParams.width = layoutParams.height;
            } else {
                layoutParams.width = ScreenUtil.getScreenWith(activity);
                layoutParams.height = layoutParams.width;
            }
            iv_access_add_guide.setLayoutParams(layoutParams);
            TextView tv_access_add_guide_title = v.findViewById(R.id.tv_access_add_guide_title);
            TextView tv_access_add_guide_content = v.findViewById(R.id.tv_access_add_guide_content);

            // A positive resource id wins over the URL. An id of 0 or below falls back to loading
            // getImgUrl through HwGlideUtil.
            if (accessGuides.get(i).getIvResID() > 0) {
                LogC.i("ViewPager", "test");
                iv_access_add_guide.setImageResource(accessGuides.get(i).getIvResID());
            } else {
                HwGlideUtil.loadImage(activity, accessGuides.get(i).getImgUrl(), iv_access_add_guide, null);
            }

            tv_access_add_guide_title.setText(accessGuides.get(i).getTvTitle());
            tv_access_add_guide_content.setText(accessGuides.get(i).getTvContent());
            if (BaseActionBarUtil.getDarkTheme(activity)) {
                v.findViewById(R.id.ll_add_guid).setBackgroundColor(Color.BLACK);
            }
            viewLists.add(v);
        }
    }

    @Override
    public int getCount() {
        // Matches viewLists.size() only as long as the caller does not resize the list after
        // construction.
        return mAccessGuides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is handed out every time, which is why destroyItem must detach it
        // before it can be added again.
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewLists.get(position));
    }
}
