/*
 * View holder for the text-with-middle-picture item. At construction it looks up a rate container,
 * a left and a bottom text view, and an up and a down image view. The holder binds nothing itself
 * and only exposes these views through getters, leaving binding code to fill them.
 */
package com.huawei.wallet.customview.columnfolder.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;

public class ColumnInnerTextMidUpDownPicHolder extends ColumnInnerFolderGroupHolder {
    /**
     * 文本中，说明文本框控制
     */
    public final HwTextView bottomText;
    /**
     * 文本中,文本框
     */
    public final HwTextView leftText;
    /**
     * 利率，文字中, 用于显示利率的布局
     */
    public final LinearLayout rateContainer;
    /**
     * ListFolder 后面一个图片的布局, 用于显示具体内容
     */
    public final HwImageView downImage;
    /**
     * ListFolder 前面一个图片的布局, 用于显示具体内容
     */
    public final HwImageView upImage;

    public ColumnInnerTextMidUpDownPicHolder(View view) {
        super(view);
        // All five lookups run against the same item view, so the layout given to this holder must
        // contain every id. A missing id leaves its field null.
        rateContainer = view.findViewById(R.id.ll_card_folder_items_rate_contains);
        leftText = view.findViewById(R.id.tv_list_folder_item_up_down_pic_mid_text_left);
        bottomText = view.findViewById(R.id.tv_list_folder_item_up_down_pic_mid_text_bottom);
        upImage = view.findViewById(R.id.iv_list_folder_item_up_down_pic_mid_text_up);
        downImage = view.findViewById(R.id.iv_list_folder_item_up_down_pic_mid_text_down);
    }

    public HwImageView getDownImage() {
        return downImage;
    }

    public HwImageView getUpImage() {
        return upImage;
    }

    public LinearLayout getRateContainer() {
        return rateContainer;
    }

    public HwTextView getBottomText() {
        return bottomText;
    }

    public HwTextView getLeftText() {
        return leftText;
    }
}
