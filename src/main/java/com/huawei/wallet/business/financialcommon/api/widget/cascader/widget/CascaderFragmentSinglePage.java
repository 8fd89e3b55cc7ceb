/*
 * Shows one level of the cascader as a vertical grid of the options in pageSetting, and the
 * options adapter passes each tap to optionConsumer. The number of columns comes from the fragment
 * arguments.
 */
package com.huawei.wallet.business.financialcommon.api.widget.cascader.widget;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.CascaderPageSetting;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;

import java.util.function.Consumer;

/**
 * 级联选择器内部的每个界面
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class CascaderFragmentSinglePage extends Fragment {

    /**
     * The level this page shows; it and optionConsumer are set only by the two-argument
     * constructor.
     */
    public CascaderPageSetting pageSetting;

    public Consumer<ICascaderOption> optionConsumer;

    /**
     * Leaves pageSetting and optionConsumer null.
     */
    public CascaderFragmentSinglePage() {
    }

    public CascaderFragmentSinglePage(CascaderPageSetting pageSetting, Consumer<ICascaderOption> consumer) {
        this.pageSetting = pageSetting;
        this.optionConsumer = consumer;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cascader_page, container, false);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The adapter is built only once the view exists, so pageSetting and optionConsumer must
        // be set before then.
        CascaderAdapterOptionsView adapterOptions = new CascaderAdapterOptionsView(getContext(),
            pageSetting, optionConsumer);
        RecyclerView recyclerView = view.findViewById(R.id.rv_cascader_page_content);
        recyclerView.setAdapter(adapterOptions);
        // Columns default to 1 and are overridden by ARG_SPAN_COUNT in the arguments; a value of
        // 3, for example, lays the options out three per row.
        int spanCount = 1;
        Bundle bundle = getArguments();
        if (bundle != null) {
            spanCount = bundle.getInt(
                CascaderView.ARG_SPAN_COUNT, spanCount);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount,
            GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SimpleDecorationOfRecyclerView(getContext()));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // A zero change duration makes a rebound item, such as one newly marked as chosen, redraw
        // at once without the default cross-fade.
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L);
        }
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
