/*
 * Callback that receives the VmallProductInfo of one clicked product item.
 */
package com.huawei.wallet.vmall.view;

import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;

public interface VmallProductItemClickListener {
    void onItemClick(VmallProductInfo vmallProductInfo);
}
