/*
 * Pages a caller-supplied list of Views in a ViewPager: instantiateItem adds the View at a
 * position to the container and returns that same View as the page key, which is why
 * isViewFromObject can compare by identity. The list is held by reference, so the caller's changes
 * to it show up here.
 */
package ehoo.jfb.jhf.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告ViewPager适配器
 * 
 */
public class AdvViewPagerAdapter extends PagerAdapter {

	public List<View> views = new ArrayList<View>();

	public AdvViewPagerAdapter(Context context, List<View> views) {
		this.views = views;

	}

	@Override
	public int getCount() {

		return views != null ? views.size() : 0;  //返回长度
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(views.get(position)); //去除子View
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));  //布局子View
		return views.get(position);
	}

}
