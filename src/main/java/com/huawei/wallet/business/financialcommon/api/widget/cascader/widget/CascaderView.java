/*
 * Collects the settings of a cascader picker and shows them in a new CascaderFragmentDialog each
 * time. With options already set, showDialog builds the pages up front; otherwise
 * showDialogWithAsyncQuery lets the dialog fetch the root level through nextOptionQuerySvc, and
 * nextOptionQueryEnabled routes each later level through the same service. On close the dialog
 * calls onDialogSelected, which keeps the chosen path for the next opening, tells
 * selectedFinishListener when the path was completed and reports the hidden state.
 */
package com.huawei.wallet.business.financialcommon.api.widget.cascader.widget;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * 级联选择器
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class CascaderView {

    public static final String TAG = "CascaderView";

    public static final String DIALOG_TAG = "CASCADER_DIALOG";

    public static final String ARG_SPAN_COUNT = "dialog_page_fragment_args_span_count";

    public final FragmentActivity activity;

    /**
     * When true, the dialog fetches each chosen option's children through nextOptionQuerySvc
     * instead of using the children the option already holds.
     */
    public boolean nextOptionQueryEnabled = false;

    public int spanCount = 1;

    public int maxLevel = 0;

    public boolean dismissible = true;

    public CharSequence title;

    public CharSequence subtitle;

    public String defaultTabTitle;

    /**
     * Root options; an async first-level load also fills this in, so a later showDialog skips the
     * query.
     */
    public List<? extends ICascaderOption> options;

    /**
     * The path to preselect; it is replaced by whatever non-null path the dialog reports on close,
     * finished or not.
     */
    public List<ICascaderOption> selectedOptions;

    /**
     * Set when a dialog is created and cleared in onDialogSelected.
     */
    public CascaderFragmentDialog dialog;

    public IOnShowStateChangedListener onShowStateChangedListener;

    public IOnSelectedFinishListener selectedFinishListener;

    public INextOptionQuerySvc nextOptionQuerySvc;

    public CascaderView(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setNextOptionQuerySvc(INextOptionQuerySvc nextOptionQuerySvc) {
        this.nextOptionQuerySvc = nextOptionQuerySvc;
    }

    public void setNextOptionQueryEnabled(boolean nextOptionQueryEnabled) {
        this.nextOptionQueryEnabled = nextOptionQueryEnabled;
    }

    public void setCallback(IOnSelectedFinishListener callback) {
        this.selectedFinishListener = callback;
    }

    public void setOnShowStateChangedListener(IOnShowStateChangedListener listener) {
        this.onShowStateChangedListener = listener;
    }

    public void setOptions(List<? extends ICascaderOption> options) {
        this.options = options;
    }

    public void setDefaultTabTitle(String defaultTabTitle) {
        this.defaultTabTitle = defaultTabTitle;
    }

    public void setSelectedOptions(List<ICascaderOption> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    /**
     * A choice on this level finishes the selection even where the option has children.
     */
    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /**
     * Whether a touch outside or the back key closes the dialog (the default).
     */
    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public List<ICascaderOption> getSelectedOptions() {
        return selectedOptions;
    }

    public List<? extends ICascaderOption> getOptions() {
        return options;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public INextOptionQuerySvc getNextOptionQuerySvc() {
        return nextOptionQuerySvc;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public String getDefaultTabTitle() {
        return defaultTabTitle;
    }

    public IOnSelectedFinishListener getSelectedFinishListener() {
        return selectedFinishListener;
    }

    /**
     * True only while a dialog created here exists and its window is showing.
     */
    public boolean isShowing2() {
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    public boolean isNextOptionQueryEnabled() {
        return nextOptionQueryEnabled;
    }

    /**
     * Null-safe hand-off from the service callback to the dialog's consumer.
     */
    public static void notifyConsumer(Consumer<List<? extends ICascaderOption>> consumer,
        List<? extends ICascaderOption> nextOptions) {
        if (consumer != null) {
            consumer.accept(nextOptions);
        }
    }

    /**
     * Logs and returns without calling consumer when no service is set.
     */
    public final void queryNextOptions(ICascaderOption parentOption,
        Consumer<List<? extends ICascaderOption>> consumer) {
        if (nextOptionQuerySvc == null) {
            LogC.warn(TAG, "nextOptionQuerySvc is null...", false);
            return;
        }
        LogC.info(TAG, "async query next options...", false);
        nextOptionQuerySvc.query(parentOption, nextOptions -> notifyConsumer(consumer, nextOptions));
    }

    /**
     * Stores the loaded list as options before passing it, with the current preselected path, to
     * the dialog; with a null consumer the list is not stored.
     */
    public final void onFirstOptionsLoaded(BiConsumer<List<? extends ICascaderOption>,
        List<ICascaderOption>> consumer, List<? extends ICascaderOption> options) {
        if (consumer != null) {
            setOptions(options);
            consumer.accept(options, selectedOptions);
        }
    }

    public final void queryFirstOptions(BiConsumer<List<? extends ICascaderOption>, List<ICascaderOption>> consumer) {
        if (nextOptionQuerySvc == null) {
            LogC.warn(TAG, "nextOptionQuerySvc is null...", false);
            return;
        }
        LogC.info(TAG, "async query first options...", false);
        // A null parent asks the service for the root level.
        nextOptionQuerySvc.query(null, firstOptions -> onFirstOptionsLoaded(consumer, firstOptions));
    }

    /**
     * Called by the dialog on each dismiss or cancel. A non-null path is kept even when
     * unfinished, but the listener hears only of a finished one; in every case the dialog
     * reference is dropped and the hidden state is reported.
     */
    public final void onDialogSelected(List<ICascaderOption> selectedOptions, Boolean finished) {
        if (selectedOptions != null) {
            this.selectedOptions = selectedOptions;
            if (finished && selectedFinishListener != null) {
                selectedFinishListener.onSelectedFinish(selectedOptions);
            }
        }
        dialog = null;
        if (onShowStateChangedListener != null) {
            onShowStateChangedListener.onShowStateChanged(false);
        }
    }

    /**
     * Needs dialog to be set. All settings are copied onto the dialog before show because the
     * dialog reads them while building its window and views, as with dismissible in
     * onCreateDialog.
     */
    public final void showDialogInternal() {
        if (nextOptionQueryEnabled) {
            dialog.setNextOptionQuery(this::queryNextOptions);
        }
        // The span count travels in the dialog's arguments under ARG_SPAN_COUNT, the key each page
        // fragment reads from its own arguments.
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SPAN_COUNT, spanCount);
        dialog.setArguments(bundle);
        dialog.setTitle(title);
        dialog.setSubtitle(subtitle);
        dialog.setDefaultTabTitle(defaultTabTitle);
        dialog.setMaxLevel(maxLevel);
        dialog.setDismissible(dismissible);
        dialog.setSelectedFinishCallback(this::onDialogSelected);
        dialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);
        // Shown is reported as soon as the show is requested, not when the window appears.
        if (onShowStateChangedListener != null) {
            onShowStateChangedListener.onShowStateChanged(true);
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        // With no options nothing is created and no show state is reported.
        if (ListUtils.isEmpty(options)) {
            LogC.error(TAG, "the options is empty...", false);
            return;
        }
        dialog = new CascaderFragmentDialog();
        // Pages are built before show, so the dialog skips its first-level query and builds the
        // tabs in onViewCreated.
        dialog.setPageOptions(options, selectedOptions);
        showDialogInternal();
    }

    /**
     * 显示对话框（支持异步查询选项数据）
     */
    public void showDialogWithAsyncQuery() {
        // Options already present, for example from an earlier async load, take the synchronous
        // path.
        if (!ListUtils.isEmpty(options)) {
            showDialog();
            return;
        }
        // Without a service the root level cannot be loaded, so nothing is shown.
        if (nextOptionQuerySvc == null) {
            return;
        }
        dialog = new CascaderFragmentDialog();
        // The dialog starts with no pages, which makes onViewCreated call loadFirstOptions and so
        // reach queryFirstOptions.
        dialog.setFirstOptionsQuery(this::queryFirstOptions);
        showDialogInternal();
    }

    /**
     * 能够异步获取下一页数据的接口类
     */
    public interface INextOptionQuerySvc {
        /**
         * 获取下一页数据的方法
         *
         * @param parentOption 父节点
         * @param callback 成功后，将结果数据通过此参数传递
         */
        void query(ICascaderOption parentOption, CommOneCallback<List<? extends ICascaderOption>> callback);
    }

    /**
     * 选择完成（确认）的监听器
     */
    public interface IOnSelectedFinishListener {
        /**
         * 选择结束的回调函数
         *
         * @param selectedOptions 已选择的选项列表
         */
        void onSelectedFinish(List<ICascaderOption> selectedOptions);
    }

    /**
     * 显示状态发生变化
     */
    public interface IOnShowStateChangedListener {
        /**
         * 状态变化
         *
         * @param isShow 是否展示
         */
        void onShowStateChanged(boolean isShow);
    }
}
