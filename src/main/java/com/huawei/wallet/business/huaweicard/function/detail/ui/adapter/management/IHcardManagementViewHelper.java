package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.pay.ui.baseactivity.LifeCycleBaseActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

/**
 * Contract for one module of the card management page. The host inflates it with createView,
 * registers the presenters from createPresenters, and forwards lifecycle and activity results.
 * Implementations may treat refreshData's first flag as permission to use cached data.
 * setContainerVisible controls the whole module.
 */
public interface IHcardManagementViewHelper extends IBaseView {

    /**
     * 动态设置此模块是否可见
     * @param isVisible ：true和false
     */
    void setContainerVisible(boolean isVisible);

    /**
     * 绑定了 LifeCycleBaseActivity 对象，
     * 需要需要回传这个对象及其生命周期时可使用此方法
     *
     * @param activity activity
     */
    default void onBindActivity(LifeCycleBaseActivity activity) {
    }

    /**
     * onResume
     */
    void onResume();

    /**
     * onPause
     */
    void onPause();

    /**
     * 结果回调
     *
     * @param requestCode 与参数 startActivityForResult(intent, requestCode) 对应
     * @param resultCode  RESULT_OK 等
     * @param data        获取从 intent put 的数据
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * refresh Data
     * @param isRefreshBottomBrickData  isRefreshBottomBrickData
     * @param cardId            cardId
     * @param cardSubId         cardSubId
     */
    void refreshData(boolean isRefreshBottomBrickData, String cardId, String cardSubId);

    /**
     * refresh If visible
     */
    void refreshIfVisible();

    /**
     * createView
     * @param parent parent
     * @return View
     */
    View createView(ViewGroup parent);

    /**
     * 返回此 view 需要监听的 Presenter 对象
     *
     * @return Presenter 对象集合
     */
    @NonNull
    List<IBasePresenter<?>> createPresenters();
}
