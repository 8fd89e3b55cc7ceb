/*
 * Supplies one CommonIconFragment page per CommonIconPageSetting to a pager and tracks the live
 * fragments by position, so callers can fetch a page's view. updateSettings replaces the whole
 * setting list, and because getItemPosition reports every page as gone, the pager then rebuilds
 * all pages. getItem, instantiateItem and destroyItem together keep the fragments map in step with
 * the pages the pager holds.
 */
package com.huawei.wallet.business.financialcommon.api.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;
import com.huawei.wallet.business.financialcommon.api.base.fragment.CommonIconFragment;
import com.huawei.wallet.business.financialcommon.api.model.CommonIconPageSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CommonIconPageAdapter extends HwFragmentPagerAdapter {
    public final List<CommonIconPageSetting> settings = new ArrayList<>();

    /**
     * Fragments instantiated so far (created or reattached), keyed by position, so getPageView can
     * reach their views. destroyItem removes an entry when its page is destroyed.
     */
    public final HashMap<Integer, Fragment> fragments = new LinkedHashMap<>();

    public CommonIconPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Returns null both for a position with no live fragment and for a fragment whose view has not
     * been created yet or has been destroyed.
     */
    public View getPageView(int position) {
        Fragment fragment = fragments.get(position);
        return fragment != null ? fragment.getView() : null;
    }

    @Override
    @NonNull
    public CommonIconFragment getItem(int position) {
        CommonIconFragment fragment = CommonIconFragment.newInstance(settings.get(position));
        // Recorded here as well as in instantiateItem, so a freshly built page is in the map from
        // the moment it is created.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the page setting, so it follows the setting rather than its index in
        // the list.
        return this.settings.get(position).getIconPageId();
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, which makes the pager destroy each existing page and
     * request a new one through getItem.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // pages are always recreated on notifyDataSetChanged
        return -2;
    }

    public void updateSettings(List<CommonIconPageSetting> settings) {
        // Clearing and then adding copies the caller's entries, so later changes to the passed
        // list do not reach the adapter until the next call.
        this.settings.clear();
        this.settings.addAll(settings);
        this.notifyDataSetChanged();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // The super call can return an existing fragment without going through getItem, so the
        // fragment is recorded here too.
        if (object instanceof Fragment) {
            fragments.put(position, (Fragment) object);
        }
        return object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removed so that getPageView no longer returns this page once it is destroyed.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
