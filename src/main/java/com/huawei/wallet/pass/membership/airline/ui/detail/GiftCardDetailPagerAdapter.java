/*
 * Pager adapter that shows one GiftCardImageView per GiftCardDetailFunBean, keeping its own copy
 * of the bean list and a map from position to the view created there. setPrimaryItem records the
 * current page's view, and notifyDataSetChanged then either dims every other attached page (when
 * UiUtil.getScreenStatusNew returns 1) or restores full opacity on all of them. setFunBeans
 * replaces the list and triggers that same refresh.
 */
package com.huawei.wallet.pass.membership.airline.ui.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftCardDetailPagerAdapter extends HwPagerAdapter {
    public static final String TAG = "GiftCardDetailPagerAdapter";
    public List<GiftCardDetailFunBean> funBeans = new ArrayList<>();
    public Context context;
    public HashMap<Integer, View> viewMap = new HashMap<>();
    public View primaryView;
    public OneByOneViewPager viewPager;

    /**
     * The list's elements are copied into funBeans, so later changes to the caller's list do not
     * reach the pager; a null list gives zero pages.
     */
    public GiftCardDetailPagerAdapter(Context context, List<GiftCardDetailFunBean> list, OneByOneViewPager oneByOneViewPager) {
        this.context = context;
        this.funBeans.clear();
        if (list != null) {
            this.funBeans.addAll(list);
        }
        this.viewPager = oneByOneViewPager;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        return createItemView(viewGroup, i);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        this.primaryView = (View) obj;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        if (this.funBeans == null) {
            return 0;
        }
        return this.funBeans.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (UiUtil.getScreenStatusNew(this.context) == 1) {
            setOpenStatus();
        } else {
            setNormalStatus();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object obj) {
        return -2;
    }

    private View createItemView(ViewGroup viewGroup, int i) {
        GiftCardDetailFunBean giftCardDetailFunBean = this.funBeans.get(i);
        GiftCardImageView giftCardImageView = new GiftCardImageView(this.context, giftCardDetailFunBean);
        viewGroup.addView(giftCardImageView);
        // An entry is replaced when its position is created again, and destroyItem does not remove
        // it, so a map value may be a view no longer in the pager.
        this.viewMap.put(i, giftCardImageView);
        return giftCardImageView;
    }

    public HashMap<Integer, View> getViewMap() {
        return this.viewMap;
    }

    /**
     * Refills the same list instance, then notifyDataSetChanged reapplies the alpha for the
     * current screen status.
     */
    public void setFunBeans(List<GiftCardDetailFunBean> list) {
        this.funBeans.clear();
        this.funBeans.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Walks the pager's children by index up to getCount(); getChildAt returns null past the
     * attached children, and those indexes are skipped.
     */
    public final void setNormalStatus() {
        LogC.debug(TAG, "setNormalStatus");
        for (int i = 0; i < getCount(); i++) {
            View childAt = this.viewPager.getChildAt(i);
            if (childAt != null) {
                childAt.setAlpha(1.0f);
            }
        }
    }

    /**
     * Dims every page except the primary one.
     */
    public final void setOpenStatus() {
        // Compares against primaryView from setPrimaryItem; while that is still null, every
        // attached child gets alpha 0.38.
        LogC.debug(TAG, "setOpenStatus");
        for (int i = 0; i < getCount(); i++) {
            View childAt = this.viewPager.getChildAt(i);
            if (childAt != null) {
                if (this.primaryView == childAt) {
                    childAt.setAlpha(1.0f);
                } else {
                    childAt.setAlpha(0.38f);
                }
            }
        }
    }
}
