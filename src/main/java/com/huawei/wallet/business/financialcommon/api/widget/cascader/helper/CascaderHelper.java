/*
 * Finds, by depth-first search, the chain of options from a top-level option down to the one whose
 * value equals a target value.
 */
package com.huawei.wallet.business.financialcommon.api.widget.cascader.helper;

import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cascader辅助类
 */
public class CascaderHelper {

    /**
     * 找每个Cascader选项展开直到值为targetValue的节点链路
     */
    public static List<ICascaderOption> findOptionPath(List<? extends ICascaderOption> options, String targetValue) {
        // A null or empty list ends a branch, and a null result means the value is absent below
        // this level.
        if (ListUtils.isEmpty(options)) {
            return null;
        }

        // Siblings are tried in list order and the first match wins; a node is compared before its
        // children are searched.
        for (ICascaderOption o : options) {
            if (TextUtils.equals(o.getCascaderValue(), targetValue)) {
                List<ICascaderOption> result = new ArrayList<>();
                result.add(o);
                return result;
            }

            // A non-empty child result means the target lies in this subtree, so this option is
            // prepended. Example: target "c" under a > b > c yields [a, b, c].
            List<ICascaderOption> nextLevelResult = findOptionPath(o.getCascaderChildren(), targetValue);
            if (!ListUtils.isEmpty(nextLevelResult)) {
                List<ICascaderOption> result = new ArrayList<>();
                result.add(o);
                result.addAll(nextLevelResult);
                return result;
            }
        }
        return null;
    }
}
