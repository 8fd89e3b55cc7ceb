/*
 * The shared base for the menu helpers. It keeps the host activity only through a WeakReference,
 * so the activity can still be collected while a request or callback is pending. Each subclass
 * supplies its presenters and a start step. The password-verify callbacks do nothing by default
 * and are overridden only where a function needs them.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * MenuInterimActivity 辅助抽象类
 *
 */
public abstract class AbsInterimActivityHelper implements IBaseView
{
    /**
     * Activity弱引用
     */
    public WeakReference<CommonBaseActivity> activityRef;

    /**
     * 构造方法
     */
    public AbsInterimActivityHelper(CommonBaseActivity activity)
    {
        // Subclasses must call activityRef.get() again before each use and must handle a null
        // result.
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 获取context
     *
     * @return CommonBaseActivity
     */
    @Override
    public Context getContext()
    {
        // Returns null once the activity has been collected; callers such as requestCardSupport
        // receive that value as it is.
        return activityRef.get();
    }

    /**
     * 获取需要绑定到激活页的 presenter
     *
     * @return List<IBasePresenter>
     */
    public abstract List<IBasePresenter> getPresenters();

    /**
     * 激活页初始化时调用
     */
    public abstract void start();

    /**
     * 验证密码失败回调
     */
    public void onVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyResp)
    {

    }

    /**
     * 验证密码成功
     */
    public void onVerifySuccess(String ts, int failCount)
    {

    }
}
