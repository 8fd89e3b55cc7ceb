package com.huawei.wallet.customview.columnfolder.bean;

/**
 * <p>
 * 文字中、大图
 * <p>
 */
public class ColumnMidOrBigPicItemBean extends ColumnFolderItemBaseBean {
}
