/*
 * Data-binding mapper for this module. As shown, its layout tables are empty, so getDataBinder
 * returns null after a tag check and getLayoutId returns 0. It also maps binding ids to their
 * names and lists the mappers of dependent modules, so lookups can go on to those modules.
 */
package com.huawei.wallet;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to a count. SparseIntArray.get returns 0 for a missing key, so the tag
     * check below is skipped for unknown layouts.
     */
    public static final SparseIntArray layoutIdCounts = new SparseIntArray(0);

    public static class InnerBrLookup {
        /**
         * The index is the binding id. convertBrIdToString gets null for any id outside 0 to 42.
         */
        public static final SparseArray<String> brNames = new SparseArray<>(43);

        static {
            brNames.put(0, "_all");
            brNames.put(1, "ItemBean");
            brNames.put(2, "benefits");
            brNames.put(3, "busCode");
            brNames.put(4, "card");
            brNames.put(5, "checked");
            brNames.put(6, "cityItemPresent");
            brNames.put(7, "data");
            brNames.put(8, "errorInfo");
            brNames.put(9, "finesAmountTips");
            brNames.put(10, "isApplied");
            brNames.put(11, "isClickable");
            brNames.put(12, "isEmpty");
            brNames.put(13, "isFree");
            brNames.put(14, "isLessThan2");
            brNames.put(15, "isSupport");
            brNames.put(16, "isVisiable");
            brNames.put(17, "itemAdapter");
            brNames.put(18, "itemPresent");
            brNames.put(19, "keywordPresent");
            brNames.put(20, "list");
            brNames.put(21, "liveData");
            brNames.put(22, "materialList");
            brNames.put(23, "morePresent");
            brNames.put(24, "moreState");
            brNames.put(25, "orderStatus");
            brNames.put(26, "orderTime");
            brNames.put(27, "position");
            brNames.put(28, "present");
            brNames.put(29, "productName");
            brNames.put(30, "searchItem");
            brNames.put(31, "selectItem");
            brNames.put(32, "showPrice");
            brNames.put(33, "status");
            brNames.put(34, "text");
            brNames.put(35, "titleClick");
            brNames.put(36, "titleState");
            brNames.put(37, "trafficCardListItem");
            brNames.put(38, "trafficCoverItem");
            brNames.put(39, "tripInfo");
            brNames.put(40, "userProductId");
            brNames.put(41, "userProductName");
            brNames.put(42, "viewData");
        }
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        // A positive count means the layout needs a tagged root view, so an untagged view fails
        // here with a RuntimeException.
        int localizedLayoutId = layoutIdCounts.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
                                         int layoutId) {
        // A null or empty array returns null before view[0] is read, which avoids an index error.
        if (view == null || view.length == 0) {
            return null;
        }
        // Same rule as the single-view overload, checked on the first view only.
        int localizedLayoutId = layoutIdCounts.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A missing tag gives null from the map; it is turned into 0 so the unboxing cannot throw.
        Integer tmpVal = InnerLayoutIdLookup.layoutIdMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        String tmpVal = InnerBrLookup.brNames.get(id);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity 5 matches the five mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.wallet.cardart.DataBinderMapperImpl());
        result.add(new com.huawei.wallet.cardart.sync.DataBinderMapperImpl());
        result.add(new com.huawei.wallet.transportationcard.DataBinderMapperImpl());
        result.add(new com.huawei.wallet.transportationridecode.DataBinderMapperImpl());
        return result;
    }

    public static class InnerLayoutIdLookup {
        /**
         * Maps a layout tag to a layout id; as shown, it holds no entries.
         */
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
    }
}
