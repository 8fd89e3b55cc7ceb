/*
 * Shows a title and a content line for one open-card benefit scene inside an inflated layout.
 * newInstance packs the bank id and scene index into the arguments, and onCreate reads them back.
 * onCreateView inflates the layout once, finds the two text views, builds the text tables and
 * fills the views. For the bank id "LITE" the text comes from formatted strings in titleTexts and
 * contentTexts; for any other id it comes from string resource ids in benefitTitleIds and
 * benefitContentIds. A title and content pair set through setCustomText takes precedence over both
 * tables, whether it is set before or after the view exists.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.wallet.business.huaweicard.R;

/**
 * This fragment is used for open card animation.
 */
public class OpenCardAnimFragment extends Fragment {
    /**
     * Argument key for the scene index, which picks the row of the text tables: SCENE_NORMAL,
     * SCENE_VIP or SCENE_CASH_BACK.
     */
    public static final String KEY_TYPE_SCENE = "type_scene";

    public static final String KEY_BANK_ID = "key_bank_id";

    /**
     * Passed as the format argument to both interest-rate strings of the "LITE" tables.
     */
    public static final String INTEREST_RATE = "4.8%";

    public static final int SCENE_NORMAL = 0;

    public static final int SCENE_VIP = 1;

    /**
     * Highest scene index; the tables are sized SCENE_CASH_BACK + 1, which gives three rows
     * indexed 0 to 2.
     */
    public static final int SCENE_CASH_BACK = 2;

    /**
     * Row index into the text tables; read from the arguments in onCreate and reset to
     * SCENE_NORMAL in refreshContent when it is negative.
     */
    public int sceneType;

    public String bankId;

    /**
     * Filled only when bankId is not "LITE"; holds ids that setText resolves later.
     */
    public int[] benefitTitleIds;

    public int[] benefitContentIds;

    /**
     * Filled only when bankId equals "LITE"; holds text already formatted with its arguments.
     */
    public String[] titleTexts;

    public String[] contentTexts;

    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    public View rootView;

    /**
     * Set only by setCustomText, and only together with customContent as a pair of non-empty
     * values.
     */
    public String customTitle;

    public String customContent;

    /**
     * Null until initView runs in the first onCreateView.
     */
    public TextView titleView;

    public TextView contentView;

    /**
     * Both values go into the argument bundle so that onCreate can read them back, including when
     * the system recreates the fragment.
     */
    public static OpenCardAnimFragment newInstance(@NonNull String bankId, int sceneType) {
        OpenCardAnimFragment fragment = new OpenCardAnimFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BANK_ID, bankId);
        bundle.putInt(KEY_TYPE_SCENE, sceneType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments there is no bank id, so the resource-id tables are used with the
        // normal scene.
        if (arguments == null) {
            bankId = null;
            sceneType = SCENE_NORMAL;
        } else {
            bankId = arguments.getString(KEY_BANK_ID);
            // getInt returns 0 for a missing key, which equals SCENE_NORMAL.
            sceneType = arguments.getInt(KEY_TYPE_SCENE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the root's layout parameters are not resolved
            // against the container.
            rootView = inflater.inflate(R.layout.fragment_opencard_anim, null);
        }

        // The order matters: refreshContent reads the views found by initView and the tables built
        // by initData, and all three run on every onCreateView.
        initView();
        initData();
        refreshContent();

        return rootView;
    }

    private void initData() {
        // Strings are built here through the host activity, which is attached while onCreateView
        // runs.
        if (TextUtils.equals(bankId, "LITE")) {
            titleTexts = new String[SCENE_CASH_BACK + 1];
            contentTexts = new String[SCENE_CASH_BACK + 1];
            titleTexts[0] = getActivity().getString(R.string.huaweicard_lite_open_apply_and_use_tile);
            titleTexts[1] = getActivity()
                .getString(R.string.huaweicard_lite_open_interest_free_tile, 35);
            titleTexts[2] = getActivity()
                .getString(R.string.huaweicard_lite_open_interest_rate_tile, INTEREST_RATE);

            contentTexts[0] = getActivity()
                .getString(R.string.huaweicard_lite_open_apply_and_use_context,
                    1);
            contentTexts[1] = getActivity()
                .getString(R.string.huaweicard_lite_open_interest_free_context,
                    35);
            contentTexts[2] = getActivity()
                .getString(R.string.huaweicard_lite_open_interest_rate_context, INTEREST_RATE);
        } else {
            // Only resource ids are stored in this branch; TextView.setText(int) resolves them
            // when refreshContent runs.
            benefitTitleIds = new int[SCENE_CASH_BACK + 1];
            benefitContentIds = new int[SCENE_CASH_BACK + 1];
            benefitTitleIds[SCENE_NORMAL] = R.string.huaweicard_benifit_no_annual_fee;
            benefitTitleIds[SCENE_VIP] = R.string.huaweicard_opencard_vip_benifit_title;
            benefitTitleIds[SCENE_CASH_BACK] = R.string.huaweicard_opencard_cash_back_title;

            benefitContentIds[SCENE_NORMAL] = R.string.huaweicard_opencard_annual_free_content;
            benefitContentIds[SCENE_VIP] = R.string.huaweicard_opencard_vip_benifit_content_new;
            benefitContentIds[SCENE_CASH_BACK] = R.string.huaweicard_opencard_cash_back_content_new;
        }
    }

    private void initView() {
        if (rootView != null) {
            titleView = rootView.findViewById(R.id.tv_open_card_anim_title);
            contentView = rootView.findViewById(R.id.tv_open_card_anim_content);
        }
    }

    private void refreshContent() {
        // Custom text wins only when both parts are non-empty; if either is empty, the scene texts
        // are shown.
        if (!TextUtils.isEmpty(customTitle) && !TextUtils.isEmpty(customContent)) {
            titleView.setText(customTitle);
            contentView.setText(customContent);
            return;
        }
        // A negative scene falls back to the first row; for example, -1 becomes 0.
        if (sceneType < 0) {
            sceneType = SCENE_NORMAL;
        }
        // Uses the same bankId test as initData, so it reads the table that initData filled.
        if (TextUtils.equals(bankId, "LITE")) {
            titleView.setText(titleTexts[sceneType]);
            contentView.setText(contentTexts[sceneType]);
        } else {
            titleView.setText(benefitTitleIds[sceneType]);
            contentView.setText(benefitContentIds[sceneType]);
        }
    }

    /**
     * Each instrumented override calls super first and then passes the same lifecycle or
     * visibility event to the analytics collector.
     */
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    /**
     * Does nothing unless both values are non-empty, so earlier custom text stays in place. If the
     * views already exist, the text is applied at once; otherwise refreshContent applies it at the
     * next onCreateView.
     */
    public void setCustomText(String customTitle, String customContent) {
        if (TextUtils.isEmpty(customTitle) || TextUtils.isEmpty(customContent)) {
            return;
        }
        this.customTitle = customTitle;
        this.customContent = customContent;
        if (titleView != null && contentView != null) {
            titleView.setText(customTitle);
            contentView.setText(customContent);
        }
    }
}
