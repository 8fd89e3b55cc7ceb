/*
 * Shows the HBM privacy authorisation as a view embedded in another page rather than as a page of
 * its own. newInstance packs the route id and parameter into the arguments, onCreateView inflates
 * the layout and binds it through the base class, and the host calls openHbmIfChecked to run the
 * base class's pending action once the user has ticked the checkbox.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

/**
 * 嵌入式的HBM授权页面
 *
 */
public class EmbeddedHbmViewFragment extends BaseHbmViewFragment {

    public static final String TAG = "EmbeddedHbmViewFragment";

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * 创建携带页面跳转参数的Hbm授权页面
     *
     * @param routeId    页面路由标识
     * @param routeParam 页面携带的其他数据
     * @return 返回Fragment实例
     */
    public static EmbeddedHbmViewFragment newInstance(String routeId, @Nullable String routeParam) {
        EmbeddedHbmViewFragment instance = new EmbeddedHbmViewFragment();

        Bundle bundle = new Bundle();

        BasicRouteData routeData = new BasicRouteData(routeId, routeParam);
        // The route data travels as a Parcelable under this key, so the base class can read it
        // back from the arguments.
        bundle.putParcelable("INTENT_KEY_HWC_BASIC_ROUTE_DATA", routeData);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public void initView(View v) {
        bindViews(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_hbm_privacy_layout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's own root layout parameters are not applied
        // until the host attaches the view.
        View v = inflater.inflate(getLayoutId(), null);
        initView(v);
        return v;
    }

    @Override
    public void onSubFragmentShow() {
        // 嵌入式的不需要
    }

    /**
     * 外界主动打开HBM 协议
     */
    public void openHbmIfChecked() {
        // Runs the pending action only while the privacy checkbox is ticked; otherwise it logs at
        // debug level and does nothing.
        if (privacyCheckBox.isChecked()) {
            LogHuaweiCard.info(TAG, "try to open hmb...", false);
            performPendingAction();
        } else {
            LogHuaweiCard.debug(TAG, "user not checked hmb...", false);
        }
    }
}
