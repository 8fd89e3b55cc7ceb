/*
 * Picture-only item that adds a light and a dark picture URL, with plain accessors, to the base
 * item fields.
 */
package com.huawei.wallet.customview.columnfolder.bean;

public class ColumnPurePicItemBean extends ColumnFolderItemBaseBean {
    public String purePicUrl;
    public String pureDarkPicUrl;
    
    public String getPurePicUrl() {
        return purePicUrl;
    }

    public String getPureDarkPicUrl() {
        return pureDarkPicUrl;
    }

    public void setPurePicUrl(String purePicUrl) {
        this.purePicUrl = purePicUrl;
    }

    public void setPureDarkPicUrl(String pureDarkPicUrl) {
        this.pureDarkPicUrl = pureDarkPicUrl;
    }
}
