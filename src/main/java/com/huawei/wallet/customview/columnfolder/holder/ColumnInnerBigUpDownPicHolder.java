/*
 * View holder for the big up-and-down picture item. The constructor looks up both image views once
 * in the item layout, so binding code can reach them without searching the view again.
 */
package com.huawei.wallet.customview.columnfolder.holder;

import android.view.View;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.customview.R;

public class ColumnInnerBigUpDownPicHolder extends ColumnInnerFolderGroupHolder {
    /**
     * ListFolder 后面一个图片的布局, 用于显示具体内容
     */
    public final HwImageView downImage;
    /**
     * ListFolder 前面一个图片的布局, 用于显示具体内容
     */
    public final HwImageView upImage;

    public ColumnInnerBigUpDownPicHolder(View view) {
        super(view);
        // If the inflated layout lacks either id, findViewById returns null and that field stays
        // null.
        upImage = view.findViewById(R.id.iv_list_folder_item_up_down_pic_mid_big_up);
        downImage = view.findViewById(R.id.iv_list_folder_item_up_down_pic_mid_big_down);
    }

    public HwImageView getDownImage() {
        return downImage;
    }

    public HwImageView getUpImage() {
        return upImage;
    }
}
