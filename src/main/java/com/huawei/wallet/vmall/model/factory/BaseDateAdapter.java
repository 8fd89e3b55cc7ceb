/*
 * Turns a T and a string prefix into product block lists.
 */
package com.huawei.wallet.vmall.model.factory;

import com.huawei.wallet.vmall.bean.ui.VmallProductBlockInfo;

import java.util.List;

public interface BaseDateAdapter<T> {
    List<VmallProductBlockInfo> buildBlocks(String str, T t);
}
