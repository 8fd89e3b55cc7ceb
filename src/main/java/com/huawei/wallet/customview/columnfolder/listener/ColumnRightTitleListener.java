package com.huawei.wallet.customview.columnfolder.listener;

import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderGroupBean;

/**
 * 组件-嵌套卡片列表 标题右边文字
 *
 */
public interface ColumnRightTitleListener {
    /**
     * 回调
     *
     * @param position  当前分组区域item的位置
     * @param itemData  itemContent数据
     */
    void onRightTitleClick(int position, ColumnFolderGroupBean itemData);
}
