/*
 * Bottom dialog for a two-level occupation pick. Page one lists "jobStatusa" entries and page two
 * lists "jobStatusb" entries under the chosen first-level dicId, each page being a JobFragment
 * view inside a ViewPager. queryDics records the requested category in currentCategory before
 * asking DiscQueryPresenter; the answer comes back through onDicsLoaded, and handleDics uses that
 * field to pick the page that gets the rows. Picking a first-level entry reports it, loads its
 * children and moves to page two. Picking a second-level entry reports it and closes the dialog.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.DiscQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.JobPageAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.DiscView;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业选择弹框
 *
 */
public class OccupationSelectDialog extends BaseLifeCycleReportDialogFragment implements DiscView {
    public static final String TAG = "OccupationSelectDialog";

    /**
     * Arguments key for the category of the query run when the dialog opens. The parent id key
     * supplies that query's parent.
     */
    public static final String ARG_CATEGORY = "select_bundle_category";

    public static final String ARG_PARENT_ID = "select_bundle_parentid";

    /**
     * Keys under which a caller passes an earlier first-level choice. The entry is rebuilt only
     * when its trans value is non-empty; the B keys do the same for the second level.
     */
    public static final String JOB_A_DIC_ID = "select_joba_dicId";

    public static final String JOB_A_DISPLAY_VALUE = "select_joba_displayValue";

    public static final String JOB_A_TRANS_VALUE = "select_joba_transValue";

    public static final String JOB_B_DIC_ID = "select_jobb_dicId";

    public static final String JOB_B_DISPLAY_VALUE = "select_jobb_displayValue";

    public static final String JOB_B_TRANS_VALUE = "select_jobb_transValue";

    public TextView chooseJobText;

    public ViewPager viewPager;

    public FrameLayout popBg;

    public View rootView;

    public ProgressBar progressBar;

    public List<View> pageViews;

    public JobPageAdapter<View> pageAdapter;

    public Context context;

    /**
     * Put into every dictionary request. onCreateDialog sets it to a fixed value.
     */
    public String countryCode;

    public String category;

    public String parentId;

    /**
     * Holds only the category of the latest request, and handleDics routes every response by it.
     */
    public String currentCategory;

    public Callback callback;

    public JobFragment jobFragmentA;

    public JobFragment jobFragmentB;

    /**
     * Earlier choices rebuilt from the arguments, each null when no trans value was passed. Both
     * must be present for page two to reload when the dialog opens.
     */
    public DicInfo jobA;

    public DicInfo jobB;

    public DiscQueryPresenter presenter;

    public OccupationSelectDialog() {
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views and data are built only when the fragment has an activity.
        context = getActivity();
        countryCode = "CGB";
        if (context != null) {
            initView();
            initData();
        }
        Dialog dialog = new Dialog(context, com.huawei.base.R.style.CustomDatePickerDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Anchoring at the bottom with full width makes the dialog sit like a sheet along the
        // lower edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        return dialog;
    }

    /**
     * 设置确定的回调
     *
     * @param callback callback
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 初始化控件
     */
    public void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_occupation, null);
        View contentView = rootView.findViewById(R.id.contentView);
        // In dark theme the content background switches to the dark dialog colour, read through
        // the app-wide context.
        if (ThemeUtil.isDarkTheme(BaseCommonContext.getContext())) {
            contentView.setBackgroundColor(
                    BaseCommonContext.getContext().getResources().getColor(R.color.wallet_dialog_bg_dark));
        }
        viewPager = rootView.findViewById(R.id.viewPager);
        popBg = rootView.findViewById(R.id.popBg);
        // Tapping the backdrop closes the dialog without reporting a choice.
        popBg.setOnClickListener(v -> closeDialog(v));
        progressBar = rootView.findViewById(R.id.progress);
        chooseJobText = rootView.findViewById(R.id.tv_choose_job);
        chooseJobText.setText(getString(ResourceUtil.getStringId(context, "paychange_open_account_no_job")));
    }

    @HAInstrumented
    private void closeDialog(View view) {
        dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    private void setupPages() {

        pageViews = new ArrayList<>();
        // Both pages are built up front. The lambdas send a tap on page one to onJobAChosen and a
        // tap on page two to onJobBChosen, and each page starts highlighted on jobA or jobB.
        jobFragmentA = JobFragment.newInstance(getContext(), "jobStatusa", jobA, (info, cat) -> {
            onJobAChosen(info, cat);
        });
        pageViews.add(jobFragmentA.getView());
        jobFragmentB = JobFragment.newInstance(getContext(), "jobStatusb", jobB, (info, cat) -> {
            onJobBChosen(info, cat);
        });
        pageViews.add(jobFragmentB.getView());
        pageAdapter = new JobPageAdapter<>(pageViews);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getString(ARG_CATEGORY, "");
            parentId = bundle.getString(ARG_PARENT_ID, "");

            if (!TextUtils.isEmpty(bundle.getString(JOB_A_TRANS_VALUE, ""))) {
                jobA = new DicInfo();
                jobA.setDisplayValue(bundle.getString(JOB_A_DISPLAY_VALUE, ""));
                jobA.setDicId(bundle.getString(JOB_A_DIC_ID, ""));
                jobA.setTransValue(bundle.getString(JOB_A_TRANS_VALUE, ""));
            }

            if (!TextUtils.isEmpty(bundle.getString(JOB_B_TRANS_VALUE, ""))) {
                jobB = new DicInfo();
                jobB.setDisplayValue(bundle.getString(JOB_B_DISPLAY_VALUE, ""));
                jobB.setDicId(bundle.getString(JOB_B_DIC_ID, ""));
                jobB.setTransValue(bundle.getString(JOB_B_TRANS_VALUE, ""));
            }
            // The opening query uses the category and parent id from the arguments. With no
            // arguments no query runs and both pages stay empty, although setupPages still builds
            // them, and handleDics needs those pages.
            queryDics(category, parentId);
        }
        setupPages();
    }

    public final void hideLoading() {
        setLoading(false);
    }

    public final void handleDics(GetDicsResponse response) {
        // Loading always stops. A null or empty response leaves both lists as they were.
        setLoading(false);
        if (response == null) {
            return;
        }
        List<DicInfo> infos = response.getDicInfos();
        if (infos == null || infos.isEmpty()) {
            return;
        }
        // For example, opened with category "jobStatusa" plus jobA (dicId "X") and jobB, the first
        // response fills page one and then asks for "jobStatusb" under "X". That answer arrives
        // with currentCategory "jobStatusb" and fills page two. Any category other than
        // "jobStatusa" fills page two.
        if (TextUtils.equals("jobStatusa", currentCategory)) {
            jobFragmentA.setDicInfos(infos);
            if (jobA != null && jobB != null) {
                queryDics("jobStatusb", jobA.getDicId());
            }
        } else {
            jobFragmentB.setDicInfos(infos);
        }
    }

    public final void onJobAChosen(DicInfo info, String cat) {
        // Loads the tapped entry's children and empties page two at once, so the previous children
        // are not shown meanwhile. callback must already be set through setCallback.
        queryDics("jobStatusb", info.getDicId());
        jobFragmentB.clearAdapter();
        callback.onJobSelected(info, cat);
        viewPager.setCurrentItem(1);
    }

    public final void onJobBChosen(DicInfo info, String cat) {
        // The second-level pick ends the flow, so the dialog closes after reporting it.
        callback.onJobSelected(info, cat);
        dismiss();
    }

    @Override
    public void onDicsLoaded(GetDicsResponse response) {
        // Presenter results reach the views only through the UI thread.
        UIUtil.runOnUiThread(() -> {
            handleDics(response);
        });
    }

    @Override
    public void onDicsError(String errorMsg) {
        // An error is logged and only hides the spinner; both lists keep their rows.
        LogHuaweiCard.error(TAG, "query disc error \uff1a" + errorMsg, false);
        UIUtil.runOnUiThread(() -> {
            hideLoading();
        });
    }

    public final void queryDics(String cate, String parent) {
        setLoading(true);
        currentCategory = cate;
        // Created on the first query and reused afterwards.
        if (presenter == null) {
            presenter = new DiscQueryPresenter(this);
        }
        GetDicsRequest request = new GetDicsRequest(countryCode);
        request.setCategory(cate);
        request.setParentId(parent);
        presenter.queryDiscs(request);
    }

    /**
     * 选择确定后的回调
     *
     */
    public interface Callback {
        /**
         * 选择确定后的回调
         *
         * @param info  DicInfo
         * @param fragmentTag 标志
         */
        void onJobSelected(DicInfo info, String fragmentTag);
    }
}
