/*
 * Abstract FrameLayout that inflates the subclass's layout resource into itself during
 * construction and offers release hooks for screens to call.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class BaseAliLayout extends FrameLayout {
    public Context context = null;

    public LayoutInflater layoutInflater = null;

    public View inflatedView = null;

    public BaseAliLayout(@NonNull Context context) {
        super(context);
        // getLayoutId runs from this constructor, before subclass fields are initialised, so it
        // must return without relying on them.
        inflateLayout(context);
    }

    /**
     * Releases what the layout holds (bitmaps, views). Layouts override either this or destory();
     * destory() is the name the screens call.
     */
    public void setupViews() {
    }

    public void destory() {
        setupViews();
    }

    public abstract int getLayoutId();

    public final void inflateLayout(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this layout itself, not the inflated child.
        this.inflatedView = this.layoutInflater.inflate(getLayoutId(), this, true);
    }

    /**
     * Null and already recycled bitmaps are skipped.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }
}
