/*
 * Supplies category pages to a view pager from a position-keyed SparseArray of fragments, and lets
 * callers swap the whole set. Pages are shown and hidden rather than destroyed: instantiateItem
 * records each page's tag and shows the fragment, destroyItem hides it. setFragments removes every
 * fragment recorded by tag, applies that removal at once, then installs the new array and notifies
 * the pager.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.ui.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.uikit.hwviewpager.widget.HwFragmentPagerAdapter;
import com.huawei.wallet.business.insurance.function.insurancecategory.ui.fragment.HomeCategoryProductsTypesNewFragment;
import com.huawei.wallet.business.insurance.util.LogInsurance;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ViewPagerCommonCategoryAdapter extends HwFragmentPagerAdapter {
    public final static String TAG = "ViewPagerCommonCategoryAdapter";

    public SparseArray<Fragment> fragments;

    /**
     * Tags of the pages instantiated since the last swap; setFragments uses them to find and
     * remove the old fragments, then clears the list. Instantiating a page again adds its tag
     * again.
     */
    public List<String> fragmentTags = new ArrayList<>();

    public FragmentManager fragmentManager;

    public final String categoryName;


    public ViewPagerCommonCategoryAdapter(FragmentManager fm, SparseArray<Fragment> fragments, String categoryName) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.categoryName = categoryName;
    }

    @NonNull
    @NotNull
    @Override
    public Object instantiateItem(@NonNull @NotNull ViewGroup container, int position) {
        LogInsurance.logVerboseMessage(TAG, "instantiateItem start. " + position);
        // The tag is built from the container id and the item id, e.g. container id 100 and item
        // id 2 give "android:switcher:100:2".
        fragmentTags.add(makeFragmentTag(container.getId(), this.getItemId(position)));
        // Every fragment in the array must be a HomeCategoryProductsTypesNewFragment, or this cast
        // throws ClassCastException.
        HomeCategoryProductsTypesNewFragment instance =
                (HomeCategoryProductsTypesNewFragment) super.instantiateItem(container, position);
        // Shows the fragment again in case destroyItem hid it earlier; commitAllowingStateLoss
        // lets this run even after the host's state is saved.
        fragmentManager.beginTransaction().show(instance).commitAllowingStateLoss();
        return instance;
    }

    public static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getCount() {
        return this.fragments != null ? this.fragments.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull @NotNull Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its position, so after
        // notifyDataSetChanged every page is destroyed and instantiated again from the current
        // array.
        return PagerAdapter.POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        LogInsurance.logVerboseMessage(TAG, "getItem start. " + position);
        if (this.fragments != null) {
            // Pages are looked up by key while the count is the array size, so the keys must be 0
            // to count minus 1.
            return this.fragments.get(position);
        }
        Fragment fragment = new HomeCategoryProductsTypesNewFragment(null,0,0,null);
        return fragment;
    }

    public void setFragments(SparseArray<Fragment> newFragments) {
        if (this.fragmentTags != null) {
            FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();

            for (int i = 0; i < this.fragmentTags.size(); ++i) {
                String tag = this.fragmentTags.get(i);
                if (!TextUtils.isEmpty(tag)) {
                    Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
                    if (null != fragment) {
                        fragmentTransaction.remove(fragment);
                    }
                }
            }

            fragmentTransaction.commitAllowingStateLoss();
            // If the manager is destroyed, the method stops here: the recorded tags are kept and
            // the new array is not installed.
            if (this.fragmentManager.isDestroyed()) {
                LogInsurance.logMessage(TAG, "setNewFragments, fragmentManager isDestroyed");
                return;
            }

            // Runs the removal now so the old fragments are gone before the pager asks for new
            // pages under the same tags.
            this.fragmentManager.executePendingTransactions();
            this.fragmentTags.clear();
        }

        this.fragments = newFragments;
        this.notifyDataSetChanged();
    }

    /**
     * Hides the page instead of removing it, so the fragment stays in the manager. The page is
     * taken from the object argument, not looked up by position in the array.
     */
    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
