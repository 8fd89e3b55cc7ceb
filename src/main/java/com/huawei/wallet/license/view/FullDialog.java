/*
 * Dialog that shows a caller-supplied view edge to edge with no title. onCreate installs the
 * content, blocks dismissal by touching outside, and makes the status bar transparent. It then
 * calls setFullScreen, which adds a vendor window flag by reflection and sets the layout flags. If
 * the reflective step fails, the failure is only logged and the remaining window settings are
 * still applied.
 */
package com.huawei.wallet.license.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.HwSecureScreenReflectUtil;

import java.lang.reflect.InvocationTargetException;

public class FullDialog extends Dialog {
    /**
     * This constant has the same value as the literal passed to addHwFlags in setFullScreen.
     */
    public static final int HW_FLAG_SECURE = 65536;

    public static final String TAG = "FullDialog";

    public View contentView;

    public FullDialog(@NonNull Context context, View view) {
        super(context);
        this.contentView = view;
    }

    public FullDialog(@NonNull Context context, int i, View view) {
        super(context, i);
        this.contentView = view;
    }

    /**
     * Static, so it can be applied to any Window; a null window is ignored.
     */
    public static void setFullScreen(Window window) {
        if (window == null) {
            return;
        }
        // The current LayoutParams are wrapped in an argument array for the reflective constructor
        // call below.
        Object[] objArr = new Object[1];
        objArr[0] = window.getAttributes();
        // Adds the Huawei-specific window flag through the vendor LayoutParams extension class.
        try {
            Class<?> cls = Class.forName(HwSecureScreenReflectUtil.getLayoutParamsExName());
            Object layoutParamsEx = cls.getConstructor(new Class[]{WindowManager.LayoutParams.class}).newInstance(objArr);
            cls.getMethod("addHwFlags", new Class[]{Integer.TYPE}).invoke(layoutParamsEx, new Object[]{Integer.valueOf(65536)});
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            LogC.e(TAG, "setFullScreen detail exception", false);
        } catch (RuntimeException e) {
            LogC.e(TAG, "setFullScreen run Exception", false);
        } catch (Exception e) {
            LogC.e(TAG, "setFullScreen Exception", false);
        }
        // On API 28 and above, mode 1 (short edges) lets content extend into a display cutout
        // area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = 1;
            window.setAttributes(attributes);
        }
        // 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024):
        // content is laid out behind the status bar while the bar stays visible.
        window.getDecorView().setSystemUiVisibility(1280);
        // A ColorDrawable of 0 is fully transparent, so the window adds no background behind the
        // content view.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is FEATURE_NO_TITLE. It has to be requested before setContentView, or the
        // framework throws.
        requestWindowFeature(1);
        setContentView(this.contentView);
        // Touches outside the content do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setStatusBarColor(0);
            // The status bar color set above only takes effect when this flag is present.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setFullScreen(getWindow());
    }
}
