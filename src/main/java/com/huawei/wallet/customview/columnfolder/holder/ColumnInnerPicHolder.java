/*
 * View holder for a picture-only item that keeps the single rounded-corner image view found in the
 * item layout at construction.
 */
package com.huawei.wallet.customview.columnfolder.holder;

import android.view.View;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class ColumnInnerPicHolder extends ColumnInnerFolderGroupHolder {
    /**
     * ListFolder 内部纯图片
     * 用于显示具体内容布局
     */
    public final RoundCornersImageView picImage;

    public ColumnInnerPicHolder(View view) {
        super(view);
        // Null if the layout given to this holder lacks this id.
        picImage = view.findViewById(R.id.iv_list_folder_item_pure_picture);
    }

    public RoundCornersImageView getPicImage() {
        return picImage;
    }
}
