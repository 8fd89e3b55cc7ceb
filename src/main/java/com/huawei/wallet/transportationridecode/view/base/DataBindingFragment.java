/*
 * Base fragment for data-bound ride-code tabs; it inflates its binding once and keeps it across
 * view recreation. Visibility is tracked from onResume, setUserVisibleHint and onHiddenChanged,
 * and each of these runs dispatchVisibilityChange. That method calls firstLoadData the first time
 * the fragment is both resumed and visible, and reloadData on later visible events. onDestroyView
 * resets the flags, so a recreated view loads from scratch again.
 */
package com.huawei.wallet.transportationridecode.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationridecode.elder.RideCodeElderViewAdapter;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;

public abstract class DataBindingFragment<B extends ViewDataBinding> extends BusBaseV4Fragment {
    public static final String TAG = "DataBindingFragment";

    public RideCodeOperateLogic operateLogic;

    public B binding;

    /**
     * Set in onResume; together with isVisibleToUser it gates the first load.
     */
    public boolean hasResumed;

    /**
     * Marks firstLoadData as done, so later visible events reload instead.
     */
    public boolean dataLoaded;

    public boolean isVisibleToUser;

    public Activity activity;

    /**
     * Example: a hint of true before resume does nothing, and onResume then starts firstLoadData.
     * Hiding and showing again later runs reloadData, as does a resume while already loaded and
     * visible.
     */
    private void dispatchVisibilityChange() {
        if (this.hasResumed) {
            if (!this.dataLoaded && this.isVisibleToUser) {
                // Set before the call so that a visibility event raised during firstLoadData goes
                // to reloadData rather than loading twice.
                this.dataLoaded = true;
                LogC.info(TAG, "firstLoadData start");
                this.firstLoadData();
                return;
            }
        }
        if (this.isAdded() && this.isVisibleToUser && this.dataLoaded) {
            LogC.info(TAG, "switchTab reload");
            this.reloadData();
        }
    }

    public abstract void firstLoadData();

    public abstract void reloadData();

    public abstract int getLayoutId();

    public abstract void initData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the context chosen in onAttach.
        operateLogic = RideCodeOperateLogic.getInstance(mContext);
        this.initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host context to Activity, which isActivityGone later checks.
        activity = (Activity) context;
        // Prefers the shared application context when one is set, and falls back to the attached
        // context.
        if (BaseCommonContext.getContext() != null) {
            this.mContext = BaseCommonContext.getContext();
        } else {
            this.mContext = context;
        }
    }

    /**
     * By databinding, shared adaptation.
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return View child layout view
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView binding: " + this.binding);
        // The binding survives onDestroyView, so a recreated view reuses it. Its root may still
        // sit in the old container, so it is detached first, because a view that already has a
        // parent cannot be added again.
        if (this.binding == null) {
            this.binding = DataBindingUtil.inflate(inflater, this.getLayoutId(), container, false);
        }
        View root = this.binding.getRoot();
        if (root.getParent() instanceof ViewGroup) {
            LogC.info(TAG, "onCreateView cache view removed");
            ((ViewGroup) root.getParent()).removeView(root);
        }
        // Applied on every view creation, including when a cached root is reused.
        RideCodeElderViewAdapter.applyHomeElderStyle(root, this.getLayoutId());
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogC.info(TAG, "onDestroyView");
        // Clearing the flags makes the next view go through firstLoadData again.
        this.dataLoaded = false;
        this.hasResumed = false;
        this.isVisibleToUser = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isVisibleToUser = !hidden;
        this.dispatchVisibilityChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.hasResumed = true;
        this.onWindowVisible();
        this.dispatchVisibilityChange();
    }

    /** Called each time the host window shows this fragment again (on resume). */
    public void onWindowVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        this.dispatchVisibilityChange();
    }

    /**
     * True when the fragment is not added, has no activity, or its activity is finishing.
     */
    public boolean isActivityGone() {
        return !this.isAdded() || this.activity == null || this.activity.isFinishing();
    }
}
