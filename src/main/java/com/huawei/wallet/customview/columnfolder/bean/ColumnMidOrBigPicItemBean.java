package com.huawei.wallet.customview.columnfolder.bean;

/**
 * <p>
 * 文字中、大图
 * <p>
 */
public class ColumnMidOrBigPicItemBean extends ColumnFolderItemBaseBean {
    // The up (first) and down (second) pictures are kept in the base fields that the inner items
    // adapter reads for them.
    public void setFirstPicUrl(String value) {
        this.itemTitle = value;
    }

    public void setFirstPicDarkUrl(String value) {
        this.itemPicUrl = value;
    }

    public void setSecondPicUrl(String value) {
        this.itemDarkPicUrl = value;
    }

    public void setSecondPicDarkUrl(String value) {
        this.itemRedirectUrl = value;
    }

    public void setFirstRedirectName(String value) {
        this.itemRedirectName = value;
    }

    public void setSecondRedirectName(String value) {
        this.itemSubtitle = value;
    }

    public void setFirstRedirectUrl(String value) {
        this.itemLabel = value;
    }

    public void setSecondRedirectUrl(String value) {
        this.itemExtra = value;
    }
}
