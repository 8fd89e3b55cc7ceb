/*
 * Supplies the data binding lookups for this module, which declares no binding layouts: both id
 * tables are empty, so every layout query falls through, and collectDependencies hands lookups on
 * to the base adapters mapper.
 */
package com.huawei.wallet.cardart.sync;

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
    public static final SparseIntArray EMPTY_VIEW_TAG_IDS = new SparseIntArray(0);

    public static class InnerBrLookup {
        public static final SparseArray<String> BR_ID_NAMES = new SparseArray<>(1);

        static {
            BR_ID_NAMES.put(0, "_all");
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> LAYOUT_ID_MAP = new HashMap<>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int internalId = EMPTY_VIEW_TAG_IDS.get(layoutId);
        // EMPTY_VIEW_TAG_IDS has no entries, so get returns 0 for any layoutId, and this returns
        // null before the tag check matters.
        if (internalId <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        int internalId;
        // The short-circuit order rejects a null or empty array before views[0] is read; as above,
        // the empty table yields 0, so the result is null.
        if (views == null || views.length == 0 || (internalId = EMPTY_VIEW_TAG_IDS.get(layoutId)) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is mapped, to "_all"; any other id gets null from SparseArray.get.
        return InnerBrLookup.BR_ID_NAMES.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        if (tag == null || (tmpVal = InnerLayoutIdLookup.LAYOUT_ID_MAP.get(tag)) == null) {
            // The map is empty, so every tag, null included, gives 0.
            return 0;
        }
        return tmpVal.intValue();
    }
}
