/*
 * Base fragment for MVP screens. onCreate builds the presenter list, lets the subclass register
 * presenters and attaches each one, with this fragment as the view and the host activity as the
 * context. It then creates a toast helper from the host activity. onDestroy detaches every
 * registered presenter, and each lifecycle callback is logged under the subclass's prefix tag.
 */
package com.huawei.wallet.business.huaweicard.mvp.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.business.huaweicard.base.fragment.CommonBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment的抽象类
 */
public abstract class BaseMvpFragment extends CommonBaseFragment implements IBaseView {

    /**
     * Null until onCreate creates it, so addPresenter calls made earlier are ignored; filled by
     * addPresenters during onCreate.
     */
    public List<IBasePresenter> presenters;
    public FakeToastHelper toastHelper;

    /**
     * 加载布局
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     *
     * @param layoutView
     */
    public abstract void initView(View layoutView);

    /**
     * 添加Presenter
     */
    public abstract void addPresenters();

    /**
     * 日志TAG前缀
     *
     * @return
     */
    public abstract String getPrefixTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHuaweiCard.info(getPrefixTag(), "onCreate", false);
        super.onCreate(savedInstanceState);
        presenters = new ArrayList<>();
        addPresenters();

        for (IBasePresenter presenter : presenters) {
            // Presenters are attached before the activity check below, so if the fragment has no
            // host activity they receive a null context.
            presenter.attach(this, getActivity());
        }

        FragmentActivity activity = this.getActivity();

        // Without a host activity the toast helper stays null, and showToast11 then does nothing.
        if (activity == null) {
            LogHuaweiCard.error(getPrefixTag(), "activity didn't attach...", false);
            return;
        }

        toastHelper = new FakeToastHelper(activity);
    }

    public void addPresenter(IBasePresenter presenter) {
        if (presenters != null) {
            presenters.add(presenter);
        }
    }

    @Override
    public void onDestroy() {
        LogHuaweiCard.info(getPrefixTag(), "onDestroy", false);
        super.onDestroy();
        // Guards against onDestroy running when onCreate did not create the list.
        if (presenters != null && !presenters.isEmpty()) {
            for (IBasePresenter presenter : presenters) {
                presenter.onDetach();
            }
        }
    }

    @Override
    public void onPause() {
        LogHuaweiCard.info(getPrefixTag(), "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogHuaweiCard.info(getPrefixTag(), "onResume", false);
        super.onResume();
    }

    @Override
    public void onStart() {
        LogHuaweiCard.info(getPrefixTag(), "onStart", false);
        super.onStart();
    }

    @Override
    public void onStop() {
        LogHuaweiCard.info(getPrefixTag(), "onStop", false);
        super.onStop();
    }

    public void showToast11(CharSequence msg){
        if (toastHelper != null) {
            toastHelper.showToast(msg);
        }
    }
}
