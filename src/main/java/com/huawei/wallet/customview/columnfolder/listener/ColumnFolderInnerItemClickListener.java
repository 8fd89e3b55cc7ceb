package com.huawei.wallet.customview.columnfolder.listener;

import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderItemBaseBean;

/**
 * 组件-嵌套卡片列表 分组内部的监听器
 *
 */
public interface ColumnFolderInnerItemClickListener {

    /**
     * 回调
     *
     * @param callType       CallPhoneOrHref
     * @param position       当前分组区域item的位置
     * @param innerPosition  当前分组里位置
     * @param itemBean       当前分组里位置数据
     * @param url            Href
     */
    void onInnerItemClick(String callType, int position, int innerPosition,
                          ColumnFolderItemBaseBean itemBean, String url);
}
