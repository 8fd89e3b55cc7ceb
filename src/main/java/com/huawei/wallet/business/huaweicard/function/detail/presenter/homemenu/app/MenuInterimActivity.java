/*
 * A transparent activity with no layout that runs one menu function and then closes. onCreate
 * reads the type and id extras and builds a helper through InterimActivityHelperFactory before
 * calling super.onCreate. If no helper was built, it finishes. Later work goes to that helper:
 * addPresenters binds the helper's presenters with the helper as their view, init calls start, and
 * payment-password results from the base activity are forwarded to the helper's verify callbacks.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app;

import android.graphics.Color;
import android.os.Bundle;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper.AbsInterimActivityHelper;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.utils.UIUtil;

/**
 * 菜单功能中间页 activity，具体逻辑交由辅助类处理
 *
 */
public class MenuInterimActivity extends BaseMvpActivity
{
    public static final String LOG_TAG = "MenuInterimActivity";

    public static final String KEY_FACTORY_TYPE = "intent_key_factory_type";
    public static final String KEY_FACTORY_ID = "intent_key_factory_id";

    /**
     * Null when the factory found no match, so every method below checks it before use.
     */
    public AbsInterimActivityHelper helper;

    @Override
    public String getPrefixTag()
    {
        return LOG_TAG;
    }

    @Override
    public int getLayoutId()
    {
        // 该中间页无布局
        return 0;
    }

    @Override
    public void init()
    {
        // No helper means nothing to start; onCreate has already asked the activity to finish in
        // that case.
        if (helper == null)
        {
            return;
        }
        helper.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        SafeIntent intent = new SafeIntent(getIntent());
        String type = intent.getStringExtra(KEY_FACTORY_TYPE);
        String id = intent.getStringExtra(KEY_FACTORY_ID);
        LogHuaweiCard.info(LOG_TAG, "enter activity... | type: " + type + ", id: " + id, false);

        // The helper is assigned before super.onCreate, so any base-class hook that runs during
        // it, such as addPresenters or init, can already see the helper.
        this.helper = InterimActivityHelperFactory.createHelper(this, type, id);
        super.onCreate(savedInstanceState);
        // The page stays transparent, so only the helper's progress dialogs or the next screen are
        // visible.
        UIUtil.setStatusBarAndBackgroundColor(this, Color.TRANSPARENT);

        if (this.helper == null)
        {
            // finish runs after super.onCreate, so the base setup has already completed when an
            // unsupported type or id closes the page.
            finish();
        }
    }

    @Override
    public void addPresenters()
    {
        if (this.helper == null || this.helper.getPresenters() == null)
        {
            return;
        }
        // A helper may return null instead of a list, as PayCodeActivityHelper does; the guard
        // above covers that case.
        this.helper.getPresenters().forEach(presenter -> bindPresenter(presenter));
    }

    public final void bindPresenter(IBasePresenter presenter)
    {
        // The helper is attached as the presenter's view, so presenter results reach the helper's
        // callbacks rather than this activity.
        presenter.attach(helper, this);
    }

    /**
     * 支付密码鉴权失败
     */
    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse verifyResp)
    {
        // The base activity handles the failure first, then the helper reacts to it, for example
        // by closing the page.
        super.onPayPassVerifyFail(errorCode, verifyResp);
        if (helper == null)
        {
            return;
        }
        helper.onVerifyFail(errorCode, verifyResp);
    }

    /**
     * 支付密码鉴权成功
     */
    @Override
    public void onPayPassVerifySuccess(String ts, int failCount)
    {
        super.onPayPassVerifySuccess(ts, failCount);
        if (helper == null)
        {
            return;
        }
        helper.onVerifySuccess(ts, failCount);
    }

}
