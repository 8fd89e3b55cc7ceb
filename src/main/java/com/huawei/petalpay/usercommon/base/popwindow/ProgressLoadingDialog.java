/*
 * Shows a title-less loading dialog centered on screen. It blurs behind the dialog when
 * HwDialogCustomUtil reports that blur is supported. On a ceremonial day, as reported by UITool,
 * it renders the window in grayscale. Both constructors keep the context and then run the same
 * init. Each onStart makes the window background transparent.
 */
package com.huawei.petalpay.usercommon.base.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustomUtil;

/**
 * 加载框
 *
 */
public class ProgressLoadingDialog extends Dialog {
    private static final String TAG = "ProgressLoadingDialog";
    /**
     * Kept so that init can inflate the layout and apply blur with the same context that was given
     * to the constructor.
     */
    private Context context;

    public ProgressLoadingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ProgressLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * 纪念日时将布局置灰
     */
    public static void dealViewGray(Context context, View view) {
        // Setting the saturation to 0 turns every color into its gray level. A hardware layer
        // drawn with this paint applies the filter to the whole view tree under the given view.
        if (UITool.isCeremonialDay(context)) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Must come before setContentView, because a window feature has to be requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.petalpay_loading_dialog, null);
        setContentView(view);
        if (HwDialogCustomUtil.isSupportBlur()) {
            HwDialogCustomUtil.setBlur(this, context, view);
        }
        getWindow().setGravity(Gravity.CENTER);
        if (null != getWindow()) {
            // The decor view is passed, so the grayscale filter covers the entire window content.
            dealViewGray(context, getWindow().getDecorView());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting the background here, on every start, gives the dialog no visible window
        // background around the layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
