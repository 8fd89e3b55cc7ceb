/*
 * Supplies a view pager with one privilege web page fragment for each entry in a list of URL and
 * title pairs, and uses each title as the tab label. The list is copied on construction. setItems
 * replaces the whole list and then tells the pager to refresh.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益页面Fragment适配器
 */
public class PrivilegeFragmentPagerAdapter extends FragmentPagerAdapter {
    public final List<Data> items;

    public PrivilegeFragmentPagerAdapter(@NonNull FragmentManager fm, List<Data> items) {
        // With this behaviour only the visible fragment reaches the resumed state, and
        // neighbouring pages stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Copied so that later changes to the caller's list do not reach the adapter until
        // setItems is called.
        this.items = new ArrayList<>(items);
    }

    /**
     * 设置新的Fragment数据，刷新视图
     *
     * @param newItems 待刷新的数据
     */
    public void setItems(List<Data> newItems) {
        // Clearing first means a null argument leaves the pager empty instead of keeping the old
        // pages.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built for each position the pager asks for, with the entry's URL
        // placed in the fragment's arguments.
        return PostPaidCardPrivilegeFragment.newInstance(items == null ? "" : Data.urlOf(items.get(position)));
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items == null ? "" : Data.titleOf(items.get(position));
    }

    /**
     * 页面数据
     */
    public static class Data {
        public final String url;
        public final String title;

        public Data(String url, String title) {
            this.url = url;
            this.title = title;
        }

        /**
         * 获取页面展示的标题
         */
        public String getTitle() {
            return title;
        }

        /**
         * 获取页面展示的URL
         */
        public String getUrl() {
            return url;
        }

        public static String urlOf(Data data) {
            return data.url;
        }

        public static String titleOf(Data data) {
            return data.title;
        }
    }
}
