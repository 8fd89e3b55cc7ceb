package com.huawei.wallet.customview.columnfolder.listener;

import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderItemBaseBean;

/**
 * 组件-嵌套卡片列表 分组内部的监听器
 *
 */
public interface ColumnInnerItemClickListener {
    /**
     * 回调
     *
     * @param position  当前分组区域item的位置
     * @param itemData  itemContent数据
     * @param url       itemContent href URL
     */
    void onItemClick(int position, ColumnFolderItemBaseBean itemData, String url);
}
