/*
 * Shows a bottom-anchored dialog that walks a tree of options one level per page, with a tab strip
 * above a ViewPager2 whose pages the adapter builds from pageSettings. Pages come either
 * ready-made through setPageOptions before the view exists, or later from firstOptionsQuery, whose
 * answer is moved to the UI thread before setupViewPager runs. Each choice goes through
 * onOptionSelected, which can fetch the chosen option's children through nextOptionQuery, and then
 * selectOption trims the pages after it and either appends the children as a new page or closes.
 * Closing by dismiss or cancel runs notifyFinished, which hands the chosen path and the finished
 * flag to selectedFinishCallback.
 */
package com.huawei.wallet.business.financialcommon.api.widget.cascader.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.CascaderPageSetting;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.log.CrashHandler;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * 级联选择器的对话框
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class CascaderFragmentDialog extends DialogFragment {

    public static final String TAG = "CascaderFragmentDialog";

    /**
     * One entry per shown level, in tab and page order, so an index here is also a tab index and a
     * pager position; setPageOptions and selectOption replace the list rather than editing it, and
     * notifyFinished reads the chosen path from it.
     */
    public List<CascaderPageSetting> pageSettings = new ArrayList<>();

    public CharSequence title;

    public CharSequence subtitle;

    public String defaultTabTitle;

    public ViewPager2 viewPager;

    public CascaderAdapterViewPagerView pageAdapter;

    public HwSubTabWidget subTabWidget;

    /**
     * Set by selectOption to whether the last choice ended the path and reported unchanged on
     * every close, so closing before any choice has ended the path reports false.
     */
    public boolean finished = false;
    /**
     * Levels after which a choice finishes the selection (0: down to the leaves).
     */
    public int maxLevel = 0;
    public boolean dismissible = true;

    /**
     * Overlay shown while a first-level or next-level query is pending and hidden when its answer
     * is handled on the UI thread.
     */
    public ConstraintLayout progressBar;

    public BiConsumer<List<ICascaderOption>, Boolean> selectedFinishCallback;

    /**
     * Receives the chosen option and a consumer whose list becomes that option's children; when
     * null, a choice uses the children the option already holds.
     */
    public BiConsumer<ICascaderOption, Consumer<List<? extends ICascaderOption>>> nextOptionQuery;

    /**
     * Receives a consumer that takes the root options and the preselected path; it is used only
     * when no pages exist at view creation.
     */
    public Consumer<BiConsumer<List<? extends ICascaderOption>, List<ICascaderOption>>> firstOptionsQuery;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setNextOptionQuery(
        BiConsumer<ICascaderOption, Consumer<List<? extends ICascaderOption>>> nextOptionQuery) {
        this.nextOptionQuery = nextOptionQuery;
    }

    public void setFirstOptionsQuery(
        Consumer<BiConsumer<List<? extends ICascaderOption>, List<ICascaderOption>>> firstOptionsQuery) {
        this.firstOptionsQuery = firstOptionsQuery;
    }

    @Override
    @HAInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When either is missing the window keeps its defaults; otherwise it becomes full width,
        // as tall as its content and pinned to the bottom over a transparent background.
        if (getActivity() != null && getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        ((TextView) view.findViewById(R.id.tv_cascader_title)).setText(title);
        TextView tvSubtitle = view.findViewById(R.id.tv_cascader_subtitle);
        if (TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setVisibility(View.GONE);
        } else {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(subtitle);
        }
        subTabWidget = view.findViewById(R.id.st_cascader_page);
        viewPager = view.findViewById(R.id.vp_cascader_page);
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child; its overscroll
        // mode is written straight into the View field by reflection, and a missing or
        // inaccessible field is only logged.
        RecyclerView recyclerViewChild = (RecyclerView) viewPager.getChildAt(0);
        if (recyclerViewChild != null) {
            try {
                Field mEdgeEffectField = View.class.getDeclaredField("mOverScrollMode");
                mEdgeEffectField.setAccessible(true);
                mEdgeEffectField.setInt(recyclerViewChild, 2);
            } catch (NoSuchFieldException e) {
                LogC.error(TAG, "recyclerView no find", false);
            } catch (IllegalAccessException e) {
                LogC.error(TAG, "recyclerView is illegal", false);
            }
        }
        progressBar = view.findViewById(R.id.cl_cascader_page_progress_bar);
        // A dialog prepared with setPageOptions already has pages and builds the tabs at once; an
        // empty list means the async path, which must fill the pages through loadFirstOptions
        // first.
        if (ListUtils.isEmpty(pageSettings)) {
            loadFirstOptions();
        } else {
            setupViewPager();
        }
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unless made non-dismissible, a touch outside cancels, and onCancel reports the selection
        // with finished as it currently stands.
        dialog.setCanceledOnTouchOutside(dismissible);
        setCancelable(dismissible);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cascader_dialog, container, false);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    /**
     * Runs on the UI thread; it builds the pages from the loaded tree and the preselected path,
     * then the tabs and the pager.
     */
    public final void onFirstOptionsLoaded(List<? extends ICascaderOption> options,
        List<ICascaderOption> selectedOptions) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        setPageOptions(options, selectedOptions);
        setupViewPager();
    }

    /**
     * The fetched list is stored on the option as its children before selectOption checks them, so
     * selectOption decides from that answer whether the path ends here.
     */
    public final void onNextOptionsLoaded(ICascaderOption option, List<? extends ICascaderOption> nextOptions,
        Integer selectedIdx) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        option.setCascaderChildren(nextOptions);
        selectOption(selectedIdx, option);
    }

    /**
     * The query may answer on any thread, so the view work is posted to the UI thread; with no
     * activity the fragment is detached and the answer is dropped, leaving the progress overlay as
     * it was.
     */
    public final void onNextOptionsQueried(ICascaderOption option, Integer selectedIdx,
        List<? extends ICascaderOption> nextOptions) {
        Activity activity = getActivity();
        if (activity == null) {
            LogC.warn(TAG, "activity is null", false);
            return;
        }
        if (nextOptions == null) {
            LogC.debug(TAG, "async query next option done... | next option is null", false);
        } else {
            LogC.debug(TAG, "async query next option done... | size = " + nextOptions.size(), false);
        }
        activity.runOnUiThread(() -> onNextOptionsLoaded(option, nextOptions, selectedIdx));
    }

    public final void onFirstOptionsQueried(List<? extends ICascaderOption> firstOptions,
        List<ICascaderOption> selectedOptions) {
        Activity activity = getActivity();
        if (activity == null) {
            LogC.warn(TAG, "activity is null", false);
            return;
        }
        // A null list ends the load here, no pages are built and the dialog is closed.
        if (firstOptions == null) {
            LogC.error(TAG, "async query option failed...", false);
            activity.runOnUiThread(() -> {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                dismiss();
            });
            return;
        }
        activity.runOnUiThread(() -> onFirstOptionsLoaded(firstOptions, selectedOptions));
    }

    /**
     * Does nothing without a query; otherwise it shows the progress overlay and gives the query a
     * callback into onFirstOptionsQueried.
     */
    public final void loadFirstOptions() {
        if (firstOptionsQuery == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        firstOptionsQuery.accept(this::onFirstOptionsQueried);
    }

    /**
     * Called through the option listener given to the page adapter for a tap on page selectedIdx.
     * Without a next-level query the option's own children decide the next page at once; with one,
     * the overlay stays up until the fetched children come back through onNextOptionsQueried.
     */
    public final void onOptionSelected(Integer selectedIdx, ICascaderOption option) {
        if (nextOptionQuery == null) {
            selectOption(selectedIdx, option);
            return;
        }
        LogC.info(TAG, "async query next option...", false);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        nextOptionQuery.accept(option, nextOptions -> onNextOptionsQueried(option, selectedIdx, nextOptions));
    }

    /**
     * Returns quietly until setupViewPager has created the adapter. selectedIdx must be a valid
     * page index; all pages after it are dropped, so choosing again on an earlier level discards
     * the deeper choices.
     */
    public final void selectOption(Integer selectedIdx, ICascaderOption selectedOption) {
        if (subTabWidget == null || pageAdapter == null || viewPager == null) {
            return;
        }
        List<CascaderPageSetting> newPageSettings = new ArrayList<>();
        for (int i = 0; i <= selectedIdx; i++) {
            newPageSettings.add(pageSettings.get(i));
        }
        // The page entry is shared with the old list, so its selected value changes in place
        // before the list is swapped.
        newPageSettings.get(selectedIdx).setSelectedValue(selectedOption.getCascaderValue());
        subTabWidget.N(selectedIdx).n(selectedOption.getCascaderText());
        int tabCount = subTabWidget.getSubTabCount();
        // The loop runs tabCount - selectedIdx - 1 times, always with the index just after the
        // selection; with 4 tabs and selectedIdx 1 that is two calls with index 2.
        int selectedIdxTmp = selectedIdx + 1;
        for (int i = selectedIdxTmp; i < tabCount; i++) {
            subTabWidget.i0(selectedIdxTmp);
        }
        // With maxLevel 2, a choice on page 1 gives 1 + 1 >= 2 and ends the path even when the
        // option has children, while a choice on page 0 gives 1 >= 2, which is false, and opens a
        // new page.
        finished = selectedOption.getCascaderChildren() == null || selectedOption.getCascaderChildren().isEmpty()
            || (maxLevel > 0 && selectedIdx + 1 >= maxLevel);
        if (!finished) {
            // The new level starts with no selection and a tab titled defaultTabTitle.
            newPageSettings.add(new CascaderPageSetting(selectedOption.getCascaderChildren()));
            HwSubTab subTab = subTabWidget.d0(defaultTabTitle, new CascaderSubTabListener(), null);
            subTabWidget.s(subTab, false);
        }
        // The list is swapped before dismiss so that notifyFinished reads the trimmed path and not
        // the deeper levels that were dropped.
        pageSettings = newPageSettings;
        pageAdapter.setPageSettings(newPageSettings);
        if (finished) {
            dismiss();
        } else {
            viewPager.setCurrentItem(pageSettings.size() - 1, true);
        }
    }

    /**
     * Adds one tab per page, titled with that page's chosen option when its selected index lies
     * inside the option list and with defaultTabTitle otherwise. It then wires a new adapter and
     * page callback and jumps without animation to the deepest page. When the views are not yet
     * bound it only logs and returns.
     */
    public final void setupViewPager() {
        if (viewPager == null || subTabWidget == null) {
            LogC.warn(TAG, "view component doesn't instantiate...", false);
            return;
        }
        for (CascaderPageSetting pageSetting : pageSettings) {
            String subTabTitle = defaultTabTitle;
            if (pageSetting.getSelectedIndex() >= 0
                && pageSetting.getSelectedIndex() < pageSetting.getOptions().size()) {
                subTabTitle = pageSetting.getOptions().get(pageSetting.getSelectedIndex()).getCascaderText().toString();
            }
            HwSubTab subTab = subTabWidget.d0(subTabTitle, new CascaderSubTabListener(), null);
            subTabWidget.s(subTab, false);
        }
        pageAdapter = new CascaderAdapterViewPagerView(this);
        pageAdapter.setPageSettings(pageSettings);
        // Taps on any page come back through onOptionSelected.
        pageAdapter.setOptionListener(this::onOptionSelected);
        viewPager.setAdapter(pageAdapter);
        viewPager.registerOnPageChangeCallback(new CascaderPageChangeCallback());
        viewPager.setCurrentItem(pageSettings.size() - 1, false);
    }

    /**
     * 设置页面options
     *
     * @param options options
     * @param selectedOptions 选中options
     */
    public void setPageOptions(List<? extends ICascaderOption> options, List<ICascaderOption> selectedOptions) {
        // Walks down the tree one level per loop: each level becomes a page, the option whose
        // value equals the path entry at the same depth is marked, and the walk descends into that
        // option's children. It stops at the first level with no match, or with a match that has
        // no children, and that last page is still added. For options [A, B], path [B] and B with
        // children [B1, B2], the result is two pages: the first has index 1 selected and the
        // second has nothing selected.
        pageSettings = new ArrayList<>();
        // With no path only the root page is built, and nothing is selected.
        if (ListUtils.isEmpty(selectedOptions)) {
            pageSettings.add(new CascaderPageSetting(options));
            return;
        }
        List<? extends ICascaderOption> childrenOptions = options;
        for (int i = 0; childrenOptions != null; i++) {
            ICascaderOption selectedOption = null;
            if (i < selectedOptions.size()) {
                selectedOption = selectedOptions.get(i);
            }
            String selectedValue = "";
            if (selectedOption != null) {
                selectedValue = selectedOption.getCascaderValue();
            }
            CascaderPageSetting pageSetting = new CascaderPageSetting(childrenOptions);
            List<? extends ICascaderOption> currentOptions = childrenOptions;
            // Cleared first so the loop ends unless a matching option with children is found
            // below.
            childrenOptions = null;
            for (int j = 0; j < currentOptions.size(); j++) {
                ICascaderOption tmp = currentOptions.get(j);
                if (!TextUtils.equals(tmp.getCascaderValue(), selectedValue)) {
                    continue;
                }
                pageSetting.setSelectedIndex(j);
                pageSetting.setSelectedValue(selectedValue);
                if (tmp.getCascaderChildren() != null && !tmp.getCascaderChildren().isEmpty()) {
                    childrenOptions = tmp.getCascaderChildren();
                }
                // Only the first option with the chosen value is marked.
                break;
            }
            pageSettings.add(pageSetting);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        notifyFinished();
    }

    /**
     * Closing through this method, as selectOption does, reports the path after the dialog is
     * dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        notifyFinished();
    }

    /**
     * Closes the dialog whenever the host stops, allowing state loss because this may run after
     * state is saved; this goes through dismissAllowingStateLoss, which is not overridden here,
     * rather than through dismiss.
     */
    @Override
    public void onStop() {
        if (getDialog() != null) {
            dismissAllowingStateLoss();
        }
        super.onStop();
    }

    /**
     * 设置选项卡标题的点击事件监听器
     */
    public class CascaderSubTabListener implements HwSubTabListener {
        private CascaderSubTabListener() {
        }

        /**
         * Moves the pager to the tapped tab's page; an IllegalStateException from that call is
         * logged and reported as a crash instead of propagating.
         */
        @Override
        public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
            try {
                viewPager.setCurrentItem(hwSubTab.c());
            } catch (IllegalStateException e) {
                LogC.error(TAG, "onSubTabSelected|catch IllegalStateException...", false);

                // 上报自定义错误信息
                CrashHandler.getInstance().reportCrash(e, "Wallet_Crash");
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }
    }

    /**
     * Builds the path from pageSettings by adding, page by page, every option whose value equals
     * that page's selected value, so two options that share a value both appear. Does nothing
     * without a callback.
     */
    public final void notifyFinished() {
        if (selectedFinishCallback == null) {
            return;
        }
        List<ICascaderOption> selectedOptions = new ArrayList<>();
        for (CascaderPageSetting pageSetting : pageSettings) {
            List<? extends ICascaderOption> options = pageSetting.getOptions();
            for (int i = 0; i < options.size(); i++) {
                if (TextUtils.equals(options.get(i).getCascaderValue(), pageSetting.getSelectedValue())) {
                    selectedOptions.add(options.get(i));
                }
            }
        }
        selectedFinishCallback.accept(selectedOptions, finished);
    }

    /**
     * 维护ViewPager切换对应的逻辑
     */
    public class CascaderPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        private CascaderPageChangeCallback() {
        }

        /**
         * Keeps the tab strip's indicator in step with the pager while swiping and when a page
         * settles.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            subTabWidget.setSubTabSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    }

    public void setSelectedFinishCallback(BiConsumer<List<ICascaderOption>, Boolean> selectedFinishCallback) {
        this.selectedFinishCallback = selectedFinishCallback;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    /**
     * An empty title falls back to a string resource read from the shared app context.
     */
    public void setDefaultTabTitle(String defaultTabTitle) {
        if (TextUtils.isEmpty(defaultTabTitle)) {
            this.defaultTabTitle = BaseCommonContext.getInstance().getString(R.string.card_repayment_choose_hint);
        } else {
            this.defaultTabTitle = defaultTabTitle;
        }
    }
}
