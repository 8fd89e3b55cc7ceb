/*
 * Base for activities using a presenter. onCreate first runs the full BaseActivity setup, then
 * prepareBeforePresenter, then creates the presenter through createPresenter and attaches it to
 * the view from getBindView. Both steps still run when the base onCreate finished the activity
 * because of an invalid intent.
 */
package com.huawei.petalpay.checkout.pay.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.petalpay.checkout.pay.view.BasePresenter;
import com.huawei.petalpay.checkout.pay.view.IBaseView;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseMvpActivity<V extends IBaseView, P extends BasePresenter<V>> extends BaseActivity {
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Set during onCreate and null before it; subclasses read it directly.
     */
    public P mPresenter;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory f = new Factory("BaseMvpActivity.java", BaseMvpActivity.class);
        ajc$tjp_0 = f.makeSJP("method-execution", f.makeMethodSig("4", "onCreate", "com.huawei.petalpay.checkout.pay.base.BaseMvpActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 30);
    }

    private void initPresenter() {
        this.mPresenter = createPresenter();
        // createPresenter must not return null, or this call throws a NullPointerException during
        // onCreate.
        this.mPresenter.attachView(getBindView());
    }

    public abstract P createPresenter();

    public abstract V getBindView();

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, bundle);
        ReporterAspectJ.aspectOf().onActivityOnCreate(makeJP);
        super.onCreate(bundle);
        prepareBeforePresenter();
        initPresenter();
    }

    /**
     * Runs after the base setup and before the presenter exists, so it must not use mPresenter.
     */
    public abstract void prepareBeforePresenter();
}
