/*
 * ViewPager2 adapter that turns each CascaderPageSetting into a CascaderFragmentSinglePage, so
 * each cascader level is its own fragment page. A page is identified by its setting's unique key
 * rather than its position, which lets ViewPager2 keep or drop fragments when setPageSettings
 * replaces the list. A choice made inside a page is forwarded, along with that page's position, to
 * the single option listener.
 */
package com.huawei.wallet.business.financialcommon.api.widget.cascader.widget;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.CascaderPageSetting;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Cascader页面的适配器
 * 这里的一页选项本质上也是Fragment
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class CascaderAdapterViewPagerView extends FragmentStateAdapter {

    public final Bundle arguments;

    public List<CascaderPageSetting> pageSettings;

    public BiConsumer<Integer, ICascaderOption> optionListener;

    public CascaderAdapterViewPagerView(@NonNull Fragment fragment) {
        super(fragment);
        // The host fragment's arguments are captured once and handed to every page fragment.
        arguments = fragment.getArguments();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        CascaderFragmentSinglePage fragment = new CascaderFragmentSinglePage(pageSettings.get(position),
                option -> this.dispatchOptionSelected(position, option));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean containsItem(long itemId) {
        for (CascaderPageSetting pageSetting : pageSettings) {
            if (itemId == pageSetting.getUniqueKey()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return pageSettings.size();
    }

    @Override
    public long getItemId(int position) {
        return pageSettings.get(position).getUniqueKey();
    }

    public final void dispatchOptionSelected(int pagePosition, ICascaderOption option) {
        if (optionListener != null) {
            optionListener.accept(pagePosition, option);
        }
    }

    /**
     * 设置选项监听器
     * @param listener 选项监听器
     */
    public void setOptionListener(BiConsumer<Integer, ICascaderOption> listener) {
        this.optionListener = listener;
    }

    /**
     * 设置页面配置项
     */
    public void setPageSettings(List<CascaderPageSetting> settings) {
        this.pageSettings = settings;
        // Replacing the list triggers a full refresh. pageSettings must be set before the pager
        // asks for the count.
        super.notifyDataSetChanged();
    }
}
