/*
 * Abstract base for bill fragments that gives empty defaults for the base fragment's hooks and
 * builds its own view: onCreateView inflates getLayoutId() without a parent and runs initView on
 * the result, so subclasses supply a layout and set up their views in initView.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpFragment;

public abstract class BillDefultFragment extends BaseMvpFragment {
    @Override
    public abstract int getLayoutId();

    @Override
    public View getFragmentView() {
        return null;
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        initView(view);
        return view;
    }
}
