/*
 * Shows a grid of privileges inside a host screen, and forwards any tap, on the root view or on an
 * item, to one listener set by the host. onCreate reads the privilege list from the arguments and
 * onCreateView inflates the binding. onViewCreated then builds the grid, and
 * onConfigurationChanged rebuilds it so the column count follows screen width and elder mode.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.ui.bus.BusBaseAppFragment;
import com.huawei.nfc.carrera.ui.bus.adapter.NoPrepayPrivilegeSimpleAdapter;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.FragmentNoPrepayPrivilegeSimpleBinding;
import com.huawei.wallet.util.ElderModeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoPrepayPrivilegeSimpleFragment extends BusBaseAppFragment {
    public static final String DATA_KEY = "dataKey";
    public List<TransPrivilegeBean> privilegeList = new ArrayList<>();
    public View.OnClickListener activeClickListener;
    public FragmentNoPrepayPrivilegeSimpleBinding binding;

    public static NoPrepayPrivilegeSimpleFragment newInstance(ArrayList<TransPrivilegeBean> dataList) {
        NoPrepayPrivilegeSimpleFragment fragment = new NoPrepayPrivilegeSimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_KEY, dataList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Elder mode uses 1 column, or 2 on a wide screen; normal mode uses 2, or 4 on a wide screen.
     * For example, a wide normal screen with 6 items gives rows of 4 and 2. Each call makes a new
     * layout manager and adapter, which is how a configuration change takes effect.
     */
    public final void setupLayoutManager() {
        int spanCount;
        if (ElderModeUtil.isElderMode()) {
            spanCount = UiUtil.isWideScreen() ? 2 : 1;
        } else {
            spanCount = UiUtil.isWideScreen() ? 4 : 2;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        binding.privilegeRv.setLayoutManager(layoutManager);
        NoPrepayPrivilegeSimpleAdapter adapter = new NoPrepayPrivilegeSimpleAdapter(privilegeList, false);
        binding.privilegeRv.setAdapter(adapter);
        adapter.setOnItemCLickListener(this::onItemSelected);
    }

    /**
     * The chosen privilege is not used; any item tap triggers the same callback as a tap on the
     * root, with a null view.
     */
    public final void onItemSelected(TransPrivilegeBean privilege) {
        if (activeClickListener != null) {
            activeClickListener.onClick(null);
        }
    }

    /**
     * Returns false so touches are not consumed and the list still handles its own scrolling and
     * item clicks.
     */
    public static boolean onListTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupLayoutManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable obj = new SafeBundle(getArguments()).getSerializable(DATA_KEY);
        if (obj instanceof List) {
            privilegeList = (List) obj;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tapping the root forwards to activeClickListener, if one is set, and records the click
        // for analytics.
        binding = (FragmentNoPrepayPrivilegeSimpleBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_no_prepay_privilege_simple, container, false);
        View root = binding.getRoot();
        root.setOnClickListener(v -> {
            if (activeClickListener != null) {
                activeClickListener.onClick(null);
            }
            ViewClickInstrumentation.clickOnView(v);
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLayoutManager();
        binding.privilegeRv.setOnTouchListener(NoPrepayPrivilegeSimpleFragment::onListTouch);
    }

    /**
     * Stores the listener that both root taps and item taps call. It is a fragment method, not
     * View's setOnClickListener.
     */
    public void setOnClickListener(View.OnClickListener activeClickListener) {
        this.activeClickListener = activeClickListener;
    }
}
