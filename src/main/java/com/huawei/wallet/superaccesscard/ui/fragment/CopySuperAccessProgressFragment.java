/*
 * Starts card cloning as soon as its view is created, then finishes the host activity at once, so
 * the empty layout is attached only briefly. The state and configuration hooks are empty because
 * the fragment keeps no state.
 */
package com.huawei.wallet.superaccesscard.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.superaccesscard.R;
import com.huawei.wallet.superaccesscard.utils.SuperAccessUtil;

public class CopySuperAccessProgressFragment extends BaseSuperAccessFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_empty_copy_card, container, false);
        SuperAccessUtil.getInstance().startMifareCardCloning();
        hostActivity.finish();
        // Zero enter and exit animations close the activity without a visible transition.
        hostActivity.overridePendingTransition(0, 0);
        return view;
    }

    @Override
    public void saveFragmentState(Bundle bundle) {

    }

    @Override
    public void onFragmentConfigChanged(Configuration config) {

    }
}
