/*
 * Shows a pop-up that cannot be cancelled, with a title, a grid of reward items, and continue and
 * cancel buttons; button presses go to a static listener. Callers set the rewards and title
 * through setters before showing it. onCreateView styles the dialog window and then calls
 * initView, which binds the views, the adapter and the theme background. Only the reward list is
 * kept across recreation: onSaveInstanceState writes it to the bundle and onCreate reads it back.
 * The root layout width is computed when the view is built and again on every configuration
 * change.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.PackageRewardGridAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ActiveRetentionDialogFragment extends BaseLifeCycleReportDialogFragment implements View.OnClickListener {
    public static final String REWARDS_KEY = "KEY_REWARDS";
    public static final String TAG = "ActiveRetentionDialogFragment";
    /**
     * Static, so every instance of this class shares it; onClick reads it at click time, so the
     * most recent setBtnListener call decides who receives the event.
     */
    public static RetentionDialogManager.BtnListener btnListener;
    public HwButton cancelBtn;
    public HwButton continueBtn;
    public FunGridView gridView;
    public RelativeLayout rootLayout;
    public List<RewardInfo> rewards;
    public String title;
    public HwTextView titleView;

    public static void setBtnListener(RetentionDialogManager.BtnListener btnListener2) {
        btnListener = btnListener2;
    }

    private void initView(View view) {
        this.rootLayout = (RelativeLayout) view.findViewById(R.id.retention_root);
        this.titleView = (HwTextView) view.findViewById(R.id.tv_title);
        this.gridView = (FunGridView) view.findViewById(R.id.grid_view);
        this.continueBtn = (HwButton) view.findViewById(R.id.continue_btn);
        this.cancelBtn = (HwButton) view.findViewById(R.id.cancel_btn);
        this.continueBtn.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);
        // Runs after rootLayout has been found; updateLayoutParams skips sizing while rootLayout
        // is still null.
        updateLayoutParams();
        // The adapter keeps the list reference held at this moment, so a later setRewards call
        // replaces the field but does not reach this adapter.
        this.gridView.setAdapter(new PackageRewardGridAdapter(getActivity(), this.rewards));
        // With a null or empty title the text defined in the layout stays.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
        }
        // The dark theme uses the rounded item background; otherwise the pop-up's own background
        // drawable is used.
        if (BaseActionBarUtil.isDarkTheme(getActivity())) {
            this.rootLayout.setBackgroundResource(R.drawable.hw_item_select_whole_corner_bg);
        } else {
            this.rootLayout.setBackgroundResource(R.drawable.bg_active_retention_pop);
        }
        PhysicalCardManage.getInstance().applyButtonStyle(this.continueBtn, getActivity());
    }

    public final void updateLayoutParams() {
        int i;
        LinearLayout.LayoutParams layoutParams;
        RelativeLayout relativeLayout = this.rootLayout;
        // rootLayout is null until initView has run, so a configuration change before the view
        // exists does nothing here.
        if (relativeLayout != null) {
            // Half width on large screens in portrait orientation
            if (WalletPhoneStateUtil.isLargeScreenDevice() && UiUtil.getScreenOrientation(getActivity()) == 1) {
                // Example: on a large-screen device 1600 px wide with orientation value 1, the
                // dialog gets 800 px; in any other case it gets the full 1600 px.
                i = HuaweiCardUiUtil.getScreenWidth(getActivity()) / 2;
            } else {
                i = HuaweiCardUiUtil.getScreenWidth(getActivity());
            }
            // -2 is WRAP_CONTENT for the height, and gravity 17 is Gravity.CENTER.
            layoutParams = new LinearLayout.LayoutParams(i, -2);
            layoutParams.gravity = 17;
            this.rootLayout.setLayoutParams(layoutParams);
        }
    }

    public void setRewards(List<RewardInfo> rewards) {
        this.rewards = rewards;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Every exit from this method calls clickOnView, so analytics records the click even when
        // no listener is called.
        if (getActivity() == null) {
            LogHuaweiCard.info(TAG, "Activity is null", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Copies the static field into a local so the null check and the call use the same
        // listener.
        RetentionDialogManager.BtnListener btnListener2 = btnListener;
        if (btnListener2 == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Cancel only notifies the listener and leaves the dialog open, because closing it is up
        // to the listener; continue notifies the listener and then dismisses. Any other id is only
        // reported.
        if (id == R.id.cancel_btn) {
            btnListener2.onCancel();
        } else if (id == R.id.continue_btn) {
            btnListener2.onConfirm();
            dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateLayoutParams();
    }

    public void onCreate(Bundle bundle) {
        // A non-null bundle means the fragment is being recreated; the rewards saved by
        // onSaveInstanceState are restored before initView needs them for the adapter.
        if (bundle != null) {
            LogHuaweiCard.info(TAG, "onCreate has state", false);
            this.rewards = bundle.getParcelableArrayList(REWARDS_KEY);
        }
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, applied with the dialog theme.
        setStyle(1, R.style.DialogFragmentStyle);
    }

    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        // Inflating without a parent ignores the layout_* attributes of the XML root, so the
        // window attributes below and updateLayoutParams set the size instead.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.active_retention_window, (ViewGroup) null);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the root layout's own background shape show
            // through.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        if (window != null) {
            // 24 dp of horizontal padding on each side of the decor view keeps the dialog away
            // from the screen edges.
            window.getDecorView().setPadding(UiUtil.dipToPx(getActivity(), 24.0f), 0, UiUtil.dipToPx(getActivity(), 24.0f), 0);
        }
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = 17;
            // The width is MATCH_PARENT (-1), the height is WRAP_CONTENT (-2), and the window is
            // centred by gravity 17.
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
        }
        initView(inflate);
        // Back presses and outside touches cannot close the dialog; within this class only the
        // continue button dismisses it.
        setCancelable(false);
        return inflate;
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (bundle != null) {
            // A null or empty list is not written, so after recreation onCreate reads null for
            // REWARDS_KEY.
            if (!ListUtils.isEmpty(this.rewards)) {
                LogHuaweiCard.info(TAG, "onSaveInstanceState save rewards", false);
                // The field is typed as List, so the items are copied into an ArrayList, which is
                // the type putParcelableArrayList requires.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(this.rewards);
                bundle.putParcelableArrayList(REWARDS_KEY, arrayList);
            }
            super.onSaveInstanceState(bundle);
        }
    }
}
