/*
 * Trampoline activity for a service card click. onCreate reads the target app name, package, class
 * and scheme from the launching intent's string extras into the public fields. It then calls
 * startJump, which copies those fields into a JumpClickBean and hands it, with this activity as
 * the context, to a new JumpClickManager. The fields must be filled before startJump runs, which
 * onCreate ensures by calling it last.
 */
package com.huawei.wallet.common.servicecard.common.click;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 智能卡点击跳转专用中间页
 */
public class ServicecardMiddleActivity extends BaseActivity {
    public static final String TAG = "ServicecardMiddleActivity";

    /**
     * 第三方应用的名称
     **/
    public String appName;

    /**
     * 第三方应用的包名
     **/
    public String packageName;

    /**
     * 第三方应用的类名
     **/
    public String className;

    /**
     * 智能卡点击跳转的scheme地址
     **/
    public String schemeUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.initWindowStyle(this, true);
        // Without an intent there is nothing to jump to, so the activity closes and returns before
        // any extra is read or startJump is called.
        if(getIntent() == null){
            LogC.infoWithFlag(TAG,"ServicecardMiddleActivity getIntent is null, finish now ", false);
            finish();
            return;
        }

        SafeIntent safeIntent = new SafeIntent(getIntent());
        appName = safeIntent.getStringExtra("app3th_app_name");
        packageName = safeIntent.getStringExtra("app3th_package_name");
        className = safeIntent.getStringExtra("app3_class_name");
        schemeUrl = safeIntent.getStringExtra("scheme_url");
        startJump();
    }

    /**
     * The bean is built from the fields as they are at call time; called before onCreate fills
     * them, every bean property would be null.
     */
    public final void startJump() {
        JumpClickBean jumpClickBean = new JumpClickBean();
        jumpClickBean.setAppName(appName);
        jumpClickBean.setPackageName(packageName);
        jumpClickBean.setClassName(className);
        jumpClickBean.setScheme(schemeUrl);
        new JumpClickManager().handleJumpClick(this, jumpClickBean);
    }
}
