/*
 * Template base for fragments: onCreateView inflates the layout id supplied by the subclass, then
 * calls initViews, initData and initListeners in that order on the new root view and returns it.
 * The activity captured in onAttach serves as a fallback host when getActivity returns null.
 */
package com.huawei.phoneservice.faq;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private Activity activity;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initViews(View view);

    public abstract int getLayoutId();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(this.getLayoutId(), container, false);
        // initViews runs first, so initData and initListeners can rely on views it has looked up.
        this.initViews(this.rootView);
        this.initData();
        this.initListeners();
        // Detach the inflated view from any parent so it can be returned as the fragment's root
        if(this.rootView != null) {
            ViewGroup parent = (ViewGroup)this.rootView.getParent();
            if(parent != null) {
                parent.removeView(this.rootView);
            }
        }

        return this.rootView;
    }

    public Activity getHostActivity() {
        Activity activity = this.getActivity();
        // The saved field is never cleared here, so it can still return the activity after
        // getActivity yields null.
        return activity == null?this.activity:activity;
    }
}
