/*
 * Base for full-screen dialogs that subclasses fill with their own layout. After construction,
 * init must run before showDialog, because showDialog uses the window field that init sets.
 * showDialog applies immersive flags when EMUI_API_LEVEL is at least 11, shows the dialog and
 * stretches the window to the whole screen. onStop hands cleanup to the subclass's destory.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.wallet.utils.EMUIBuildUtil;

/**
 * 该类作为支付码Dialog基类，用来包含下列功能<br/>
 * 1、支付码Dialog的全屏显示 <br/>
 * 2、支付码Dialog的状态栏隐藏 <br/>
 * 3、刷新系统UI <br/>
 *
 */
public abstract class BaseBigImageDialog extends AlertDialog
{
    protected Context mContext = null;

    protected LayoutInflater mInflater = null;

    protected View mView = null;

    protected Window window = null;

    protected BaseBigImageDialog(Context context)
    {
        // The full-screen, no-title theme removes the title bar and status bar for the dialog.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void init(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the root's layout parameters from XML are not applied here.
        mView = mInflater.inflate(getLayoutId(), null, false);
        window = getWindow();

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        /** 避免内存泄露 */
        destory();
    }

    public void showDialog()
    {
        // A second call while showing does nothing, so flags and size are applied once per show.
        if (isShowing())
        {
            return;
        }
        if (EMUIBuildUtil.EMUI_API_LEVEL >= 11)
        {// 针对EMUI版本做的特殊处理
            window.setGravity(Gravity.TOP); // 修改位置
            // Resets the flags to visible first, then sets the immersive, hide-navigation and
            // full-screen flags, all before show().
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // 显示dialog
        show();

        // 宽度和高度设置
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Set after show() so they apply to the created window; zero decor padding lets the
        // content reach the edges.
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        window.getDecorView().setPadding(0, 0, 0, 0);

    }

    /**
     * 显示一个透明的空Toast来刷新系统UI
     */
    protected void refreshSystemUi()
    {
        // Does nothing before init, while mContext is still null.
        if (null != mContext)
        {
            Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            View view = new View(mContext);
            view.setBackground(new ColorDrawable(Color.TRANSPARENT));
            toast.setView(view);
            toast.show();
        }
    }

    public abstract int getLayoutId();

    public abstract void destory();

}
