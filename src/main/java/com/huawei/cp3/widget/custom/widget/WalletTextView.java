/*
 * Sets a replacement typeface chosen from the view's tag when the view is built. Each constructor
 * calls initTextView after the superclass has set up the view, so a tag from the layout is already
 * there; a tag set later with setTag is never read. Nothing happens when
 * RomVersionUtil.isNewHonorApi() is false or the tag is null.
 */
package com.huawei.cp3.widget.custom.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.platform.RomVersionUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.HashMap;

/**
 * {@link HwTextView} that can adaptive system font family, such as HnChinese-medium and HnChinese-regular.
 *
 */
public class WalletTextView extends HwTextView {

    private static final String TAG = "WalletTextView";

    private static final String HW_CHINESE_MEDIUM = "HwChinese-medium";
    private static final String HW_CHINESE_REGULAR = "HwChinese-regular";
    private static final String HN_CHINESE_MEDIUM = "HnChinese-medium";
    private static final String HN_CHINESE_REGULAR = "HnChinese-regular";

    /**
     * Maps each of the two recognised tag values to the family name passed to Typeface.create; any
     * other tag leaves the typeface unchanged.
     */
    private static final HashMap<String, String> PARAM_CONVERT_MAP = new HashMap<>();
    static {
        PARAM_CONVERT_MAP.put(HW_CHINESE_MEDIUM, HN_CHINESE_MEDIUM);
        PARAM_CONVERT_MAP.put(HW_CHINESE_REGULAR, HN_CHINESE_REGULAR);
    }

    public WalletTextView(@NonNull Context context) {
        super(context);
        initTextView();
    }

    public WalletTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView();
    }

    public WalletTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextView();
    }

    private void handleWithTag(Object tag) {
        // String.valueOf turns a non-string tag into its toString text, so a tag takes effect only
        // when that text matches a key exactly.
        String fontFamily = String.valueOf(tag);
        Log.i(TAG, "handleWithTag fontFamily:" + fontFamily);
        if (PARAM_CONVERT_MAP.containsKey(fontFamily)) {
            setTypeface(Typeface.create(PARAM_CONVERT_MAP.get(fontFamily), Typeface.NORMAL));
        }
    }

    private void initTextView() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return;
        }
        Object tag = getTag();

        if (tag == null) {
            return;
        }
        handleWithTag(tag);
    }
}
