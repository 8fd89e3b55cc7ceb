/*
 * Builds the icon beans that TrafficGifIconTransformation paints. The top-left bean wraps the
 * supplied logo bitmap with offsets in reference-card units. The bottom-right bean is built only
 * for logo type 2 and wraps a bitmap decoded from a drawable resource, with a fixed offset and
 * height. Changing the logo or type through the setters has no effect on a transformation until
 * its updateIcons is called with this provider again.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.DrawIconBean;

import java.io.Serializable;

/**
 * 交通卡logo
 */
public class TrafficGifLogoProvider implements Serializable {

    /**
     * 类名的string
     */
    public static final String logTag = "TrafficGifLogoProvider";

    private static final long serialVersionUID = -1000568960243988448L;

    /**
     * 需要展示的卡面的bitmap
     */
    public Bitmap logoBitmap;

    /**
     * logo类型
     */
    public int logoType;

    /**
     * 左上角logo 的边距
     */
    public static final int LEFT_ICON_OFFSET = 64;

    /**
     * 右下角logo 的边距
     */
    public static final int RIGHT_ICON_OFFSET = 144;

    /**
     * 右下角的logo的高度
     */
    public static final int RIGHT_ICON_SIZE = 182;

    public TrafficGifLogoProvider(Bitmap logoBitmap, int logoType) {
        this.logoBitmap = logoBitmap;
        this.logoType = logoType;
    }

    /**
     * 初始化 创建左上角logo的bean
     *
     * @param context 上下文
     * @return  左上角logo的bean
     */
    public DrawIconBean createTopLeftIcon(Context context) {
        // No logo means no top-left icon, and the context argument is not used. Only left and top
        // of the bounds are set; right and bottom stay 0.
        if (logoBitmap == null) {
            return null;
        }
        Rect bounds = new Rect();
        bounds.left = LEFT_ICON_OFFSET;
        bounds.top = LEFT_ICON_OFFSET;
        DrawIconBean leftIcon = new DrawIconBean();
        leftIcon.setIcon(logoBitmap);
        leftIcon.setBounds(bounds);
        return leftIcon;
    }

    /**
     * 初始化 创建右下角logo的bean
     *
     * @param context 上下文
     * @return  右下角logo的bean
     */
    public DrawIconBean createBottomRightIcon(Context context) {
        // Any logo type other than 2 yields no bottom-right icon.
        if (logoType != 2) {
            return null;
        } else {
            Bitmap rightIconBitmap = null;
            try {
                rightIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.custom_trans_union_logo);
            } catch (OutOfMemoryError e) {
                LogC.error(logTag, "getRightBottomBitmap, OutOfMemoryError");
            }
            Rect bounds = new Rect();
            bounds.left = RIGHT_ICON_OFFSET;
            bounds.top = RIGHT_ICON_OFFSET;
            DrawIconBean rightIcon = new DrawIconBean();
            rightIcon.setIcon(rightIconBitmap);
            rightIcon.setBounds(bounds);
            rightIcon.setHeight(RIGHT_ICON_SIZE);
            return rightIcon;
        }
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    public void setLogoType(int logoType) {
        this.logoType = logoType;
    }
}
