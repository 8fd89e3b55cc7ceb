/*
 * Shows the convenient card guide as a dialog fragment: a view pager fed by
 * ConvenientCardGuideAdapter, a dot indicator bound to that pager, and cancel and confirm buttons.
 * The host activity is stored in onAttach, and onCreateDialog, onCreateView and onClick all use
 * it, so they depend on the fragment being attached first. Confirming clears the settings-unread
 * preference flag and opens the settings activity. Both buttons dismiss the dialog and report
 * which answer was chosen, and every dismissal posts a MainPageDialogEvent on the default
 * EventBus.
 */
package com.huawei.wallet.usercenter.setting.convenientcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.guide.MainPageDialogEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;
import com.huawei.wallet.widget.AutoResizeButton;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * desc : ConvenientCardGuideDialog
 */
public class ConvenientCardGuideDialog extends BaseLifeCycleReportDialogFragment implements View.OnClickListener {
    public static final String LOG_TAG = ConvenientCardConfig.LOG_TAG_PREFIX
        + ConvenientCardGuideDialog.class.getSimpleName();

    /** page count display on indicator.  **/
    public static final int PAGE_COUNT = 2;

    /**
     * Set in onAttach; it supplies the context for the dialog, the adapter, the preferences and
     * the settings launch.
     */
    public Activity activity;

    public ConvenientCardGuideAdapter guideAdapter;

    public HwViewPager viewPager;

    public HwDotsPageIndicator pageIndicator;

    @Override
    public void onAttach(Context context) {
        LogC.d(LOG_TAG, "onAttach", false);
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    @HAInstrumented
    public void onClick(View thisView) {
        int resId = thisView.getId();
        // Analytics parameters; only the two guide buttons fill them and reach the report below.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.clear();
        // Cancel only closes the dialog and records the answer "no", leaving the stored
        // preferences unchanged.
        if (resId == R.id.cancel_guide) {
            dismiss();
            params.put("guide_result", "no");
        } else if (resId == R.id.ok_guide) {
            // Marks the settings as read before leaving, so the value stored under
            // SETTINGS_UNREAD_KEY is false from this point on.
            UserCenterPreferences.getInstance(activity).putBoolean(ConvenientCardConfig.SETTINGS_UNREAD_KEY, false);
            // Explicit intent to the settings activity, launched through a helper instead of
            // calling startActivity directly.
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(activity, ConvenientCardSettingActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, intent);

            dismiss();
            params.put("guide_result", "yes");
        } else {
            // Clicks on any other view still reach the instrumentation hook, but they return early
            // and are not reported through reportBi.
            ViewClickInstrumentation.clickOnView(thisView);
            return;
        }
        // Reports the clicked button id together with guide_result set to "yes" or "no".
        ConvenientCardReportUtil.reportBi(resId, params);
        ViewClickInstrumentation.clickOnView(thisView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LogC.d(LOG_TAG, "onCreateDialog", false);
        // Built with the activity stored in onAttach; touches outside the dialog do not close it.
        Dialog fragmentDialog = (Dialog) WidgetBuilder.createDialog(activity);
        fragmentDialog.setCanceledOnTouchOutside(false);
        return fragmentDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        LogC.d(LOG_TAG, "onCreateView", false);
        final View contentView = inflater.inflate(R.layout.convenient_card_guide, container);
        // The adapter asks for PAGE_COUNT pages, and the indicator is then bound to the pager
        // after the pager already has this adapter.
        guideAdapter = new ConvenientCardGuideAdapter(activity, PAGE_COUNT);
        viewPager = contentView.findViewById(R.id.cc_guide_view_pager);
        pageIndicator = contentView.findViewById(R.id.cc_guide_pager_dots);
        viewPager.setAdapter(guideAdapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.t1();

        final AutoResizeButton cancelBtn = contentView.findViewById(R.id.cancel_guide);
        cancelBtn.setOnClickListener(this);
        final AutoResizeButton okBtn = contentView.findViewById(R.id.ok_guide);
        okBtn.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onDetach() {
        LogC.d(LOG_TAG, "onDetach", false);
        super.onDetach();
        // pageIndicator is assigned only in onCreateView, so this call depends on the view having
        // been created before the fragment detaches.
        pageIndicator.v1();
    }

    /**
     * Posts a main page dialog event when the dialog is dismissed
     *
     * @param dialog dialog
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogC.d(LOG_TAG, "onDismiss", false);
        // Posted after the base dismissal has run, whether the dialog was closed by a button or in
        // any other way; the event carries the values 1 and false.
        EventBus.getDefault().post(new MainPageDialogEvent(1, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.d(LOG_TAG, "onResume", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.d(LOG_TAG, "onStart", false);
    }
}
