/*
 * Wraps one inflated photo tile that holds a picture and a delete control, so a caller can build
 * it in code, show or hide the delete part, size the picture, give it a bitmap and hook a click on
 * the delete icon. The constructors chain down to the three-argument form, which inflates the
 * layout into this view and caches its four children. Every other method works on those cached
 * references.
 */
package com.huawei.wallet.other.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;

public class DeleteImageView extends RelativeLayout {

    public static final String TAG = "IDCard:DeleteImageView";

    public RelativeLayout mRlDeleteLayout;

    public FrameLayout mFlDelLayout;

    public ImageView mDelImg;

    public ImageView mOtherImg;

    public DeleteImageView(Context context) {
        this(context, null);
    }

    public DeleteImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children under it, so the lookups
        // below search this view's own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.other_license_pic_item, this);
        mRlDeleteLayout = view.findViewById(R.id.rl_delete_layout);
        mOtherImg = view.findViewById(R.id.iv_license_pic);
        mDelImg = view.findViewById(R.id.iv_license_pic_del);
        mFlDelLayout = view.findViewById(R.id.fl_del_layout);
    }

    public ImageView getOtherImg() {
        return mOtherImg;
    }

    /**
     * Takes a View visibility constant such as View.GONE for the delete frame. The picture's end
     * margin is set to zero whatever status is passed.
     */
    public void setDeleteLayoutStatus(int status) {
        if (mFlDelLayout == null) {
            LogC.error(TAG, "setDeleteLayoutStatus mFlDelLayout is null", false);
            return;
        }
        mFlDelLayout.setVisibility(status);

        // The cast only succeeds when the picture's layout params are RelativeLayout.LayoutParams;
        // any other type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mOtherImg.getLayoutParams();
        layoutParams.setMarginEnd(0);
        mOtherImg.setLayoutParams(layoutParams);
    }

    public void setDeleteListener(View.OnClickListener listener) {
        mDelImg.setOnClickListener(listener);
    }

    /**
     * Returns early with nothing changed if the context or the picture is null; the width and
     * height are pixel values.
     */
    public void setOtherImageShape(Context context, int otherImgWidth, int otherImgHeight) {
        if (context == null) {
            LogC.error(TAG, "setOtherImageShape context is null", false);
            return;
        }

        if (mOtherImg == null) {
            LogC.error(TAG, "setOtherImageShape mOtherImg is null", false);
            return;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Fresh wrap-content params replace the ones the outer layout had, so it follows the new
        // picture size and drops any margins or rules it had before.
        mRlDeleteLayout.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams)mOtherImg.getLayoutParams();
        layoutParams.width = otherImgWidth;
        layoutParams.height = otherImgHeight;
        mOtherImg.setLayoutParams(layoutParams);
    }

    /**
     * A null bitmap is logged and ignored, so whatever image was shown before stays in place.
     */
    public void setPic(Bitmap other) {
        if (mOtherImg == null) {
            LogC.error(TAG, "setPic mOtherImg is null", false);
            return;
        }

        if (other == null) {
            LogC.error(TAG, "setPic bitmap is null", false);
            return;
        }

        mOtherImg.setImageBitmap(other);
    }

}
