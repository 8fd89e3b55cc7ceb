/*
 * Holds the views of one section header, looked up once by id in the header layout. HomeAdapter
 * then sets the title, the "more" text and image, and the clickable arrow area on them.
 */
package com.huawei.wallet.customview.sortable;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;

public class HeaderHolder extends RecyclerView.ViewHolder {

    public HwTextView titleView;

    public HwTextView moreView;

    public HwImageView moreImage;

    public LinearLayout arrowMoreLayout;

    /**
     * An id missing from the inflated layout leaves its field null, and bindHeader uses all four
     * fields without checks, so every header layout must contain them.
     */
    public HeaderHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        moreImage = itemView.findViewById(R.id.tv_more_image);
        arrowMoreLayout = itemView.findViewById(R.id.arrow_more_layout);
    }

    public HwImageView getMoreImage() {
        return moreImage;
    }

    public LinearLayout getArrowMoreLayout() {
        return arrowMoreLayout;
    }

    public HwTextView getMoreView() {
        return moreView;
    }

    public HwTextView getTitleView() {
        return titleView;
    }

    public void setMoreImage(HwImageView moreImage) {
        this.moreImage = moreImage;
    }

    public void setMoreView(HwTextView moreView) {
        this.moreView = moreView;
    }

    public void setTitleView(HwTextView titleView) {
        this.titleView = titleView;
    }
}
