package com.huawei.wallet.customview.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Image view that records the last image request made for it, so a failed draw names its source.
 */
public class WalletBaseImageView extends HwImageView {
    private static final String TAG = "WalletBaseImageView";

    public enum Type { GLIDE, WALLET_CACHE }

    private long requestTime;

    private Type requestType;

    private String requestTag;

    private String requestUrl;

    public WalletBaseImageView(Context context) {
        super(context);
    }

    public WalletBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParam(long time, Type type, String tag, String url) {
        requestTime = time;
        requestType = type;
        requestTag = tag;
        requestUrl = url;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            LogC.error(TAG, "onDraw failed, request " + requestType + " from " + requestTag + " at "
                    + requestTime + ": " + requestUrl + ", " + e.getMessage(), false);
        }
    }
}
