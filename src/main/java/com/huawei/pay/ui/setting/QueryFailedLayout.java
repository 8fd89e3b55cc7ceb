/*
 * Shows a query-failure message with a retry control. Construction inflates the layout and caches
 * its image button and text view. setErrorCode stores a code and at once rewrites the text through
 * showErrorView, and setRetryButtonOnClickListener sends taps on both views to one handler.
 * Because the text is chosen when the code is set, setFlagComeFrom must be called before
 * setErrorCode for the source flag to affect the message.
 */
package com.huawei.pay.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 查询失败的自定义布局
 */
public class QueryFailedLayout extends LinearLayout {
    public static final String TAG = "QueryFailedLayout";

    /**
     * Stays -1 until setErrorCode runs, and -1 always falls through to the generic server-error
     * text.
     */
    public int errorCode = -1;

    public ImageButton retryImageButton = null;

    public TextView errorTextView = null;

    public String flagComeFrom;

    /**
     *
     * 构造函数
     *
     */
    public QueryFailedLayout(Context context){
        super(context);
        initView();
    }

    /**
     * 构造函数
     *
     */
    public QueryFailedLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    /**
     * 构造函数
     *
     */
    public QueryFailedLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView(){
        // Inflates into this layout itself, so the two lookups below search its own children.
        View.inflate(getContext(), R.layout.huawei_query_fail, this);
        retryImageButton = (ImageButton) findViewById(R.id.hwpay_query_fail_image);
        errorTextView = (TextView) findViewById(R.id.hwpay_query_fail_text);
    }

    /**
     * 根据错误码显示错误提示
     *
     */
    public void showErrorView(){
        LogC.j(TAG, "showErrorView errorCode = " + errorCode + " flagComeFrom = " + flagComeFrom, false);
        // Only code 1000 together with the source "start_from_touch_tag" picks
        // nfc_not_unionpay_tag. For example, code 1000 with a null source, or any other code with
        // that source, shows bankcard_pos_server_error.
        if ((1000 == errorCode)
                && TextUtils.equals("start_from_touch_tag", flagComeFrom)) {
            errorTextView.setText(ResourceUtil.getStringId(getContext(), "nfc_not_unionpay_tag"));
            return;
        }
        errorTextView.setText(ResourceUtil.getStringId(getContext(), "bankcard_pos_server_error"));
    }

    /**
     * 获取错误码
     *
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 设置错误码
     *
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        showErrorView();
    }

    /**
     * 设置来源
     *
     */
    public void setFlagComeFrom(String tagComeFrom) {
        this.flagComeFrom = tagComeFrom;
    }

    /**
     * 设置监听
     *
     */
    public void setRetryButtonOnClickListener(View.OnClickListener listener){
        // The button and the message text both run the same handler, so tapping either one has the
        // same effect.
        retryImageButton.setOnClickListener(listener);
        errorTextView.setOnClickListener(listener);
    }
}
