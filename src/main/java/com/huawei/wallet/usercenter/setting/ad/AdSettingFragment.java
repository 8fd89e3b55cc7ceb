/*
 * Settings screen with three linked ad-recommendation switches: personalized, HUAWEI and
 * third-party. Their states load from per-user stored flags and are written back on each click.
 * onCreateView inflates the layout once, wires row clicks and accessibility delegates, fills the
 * switch states, then reports the launching intent's from_source extra to analytics. Each accepted
 * click clears the ad caches, toggles the tapped switch and adjusts the others, so that afterwards
 * personalized is on exactly when HUAWEI or third-party is on.
 */
package com.huawei.wallet.usercenter.setting.ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.pps.util.GridPpsAdCache;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.ui.ad.hiadsdk.AdLocalRomCache;
import com.huawei.wallet.util.PersonalDialogUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletPersonalHiAnalyticsUtil;
import com.huawei.wallet.walletmain.R;

public class AdSettingFragment extends BaseLifeCycleReportV4Fragment implements View.OnClickListener {
    public static final String TAG = AdSettingFragment.class.getSimpleName();

    public static final String FROM_SOURCE = "from_source";

    public static final String HOME_PERSONAL_DIALOG_SETTING = "home_personal_dialog_setting";

    public static final String OTHER_CONVINCE_SETTING = "other_convince_setting";

    public View rootView;

    public HwSwitch personalAdSwitch;

    public HwSwitch hwAdSwitch;

    public HwSwitch thirdAdSwitch;

    public boolean fromMinimalActivity = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView", false);
        // rootView is kept across view recreations, so the layout inflates only once; initView and
        // initData still rerun each time, rebinding listeners and refreshing the switch states
        // from storage.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.layout_ad_setting, container, false);
        }
        initView();
        initData();
        // With no attached activity an empty Intent is used, so no from_source extra is found and
        // the report carries no source value.
        Intent intent = new Intent();
        if (getActivity() != null) {
            intent = getActivity().getIntent();
        }
        String fromSource = new SafeIntent(intent).getStringExtra(FROM_SOURCE);
        WalletPersonalHiAnalyticsUtil.reportAdSettingFromSource(getContext(),
                "ad_setting_from_source", fromSource);
        return rootView;
    }

    private void initView() {
        personalAdSwitch = rootView.findViewById(R.id.type_personalized_ad_switch);
        RelativeLayout personalAdSwitchRl = rootView.findViewById(R.id.type_personalized_ad_switch_layout);
        hwAdSwitch = rootView.findViewById(R.id.type_hw_ad_switch);
        RelativeLayout hwAdSwitchRl = rootView.findViewById(R.id.type_hw_ad_switch_layout);
        thirdAdSwitch = rootView.findViewById(R.id.type_3th_ad_switch);
        RelativeLayout thirdAdSwitchRl = rootView.findViewById(R.id.type_3th_ad_switch_layout);
        // Taps on the whole row drive toggling rather than the HwSwitch itself; onClick maps these
        // row ids to the three handlers.
        personalAdSwitchRl.setOnClickListener(this);
        hwAdSwitchRl.setOnClickListener(this);
        thirdAdSwitchRl.setOnClickListener(this);

        View personalAdSwitchLayout = rootView.findViewById(R.id.type_personalized_ad_switch_rl);
        // The inner rows get a delegate that presents them to screen readers as checkable switches
        // showing the matching HwSwitch state.
        ViewCompat.setAccessibilityDelegate(personalAdSwitchLayout, new AdSettingSwitchAccessibility(AdSettingSwitchAccessibility.TYPE_PERSONAL));

        View hwAdSwitchLayout = rootView.findViewById(R.id.type_hw_ad_switch_rl);
        ViewCompat.setAccessibilityDelegate(hwAdSwitchLayout, new AdSettingSwitchAccessibility(AdSettingSwitchAccessibility.TYPE_HW));

        View thirdAdSwitchLayout = rootView.findViewById(R.id.type_3th_ad_switch_rl);
        ViewCompat.setAccessibilityDelegate(thirdAdSwitchLayout, new AdSettingSwitchAccessibility(AdSettingSwitchAccessibility.TYPE_THIRD));
        // With a screen reader active, the inner rows also take clicks, because onClick accepts
        // both the outer and inner row id for each switch.
        if (TalkBackUtils.isScreenReaderEnabled(getContext())) {
            personalAdSwitchLayout.setOnClickListener(this);
            hwAdSwitchLayout.setOnClickListener(this);
            thirdAdSwitchLayout.setOnClickListener(this);
        }

        // Must run after the three switches are looked up above, since it restyles them.
        applyMinimalActivityMode();
    }

    /**
     * 为无障碍添加的类方法
     */
    public class AdSettingSwitchAccessibility extends AccessibilityDelegateCompat {
        public static final int TYPE_PERSONAL = 0;

        public static final int TYPE_HW = 1;

        public static final int TYPE_THIRD = 2;

        /**
         * Selects which switch's state is announced; any value other than the three constants
         * announces unchecked.
         */
        public final int type;

        public AdSettingSwitchAccessibility(int type) {
            this.type = type;
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onInitializeAccessibilityEvent(host, event);
            // Reporting the Switch class name makes accessibility services describe the row as a
            // switch, matching the node info below.
            event.setClassName(Switch.class.getName());
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            info.setClassName(Switch.class.getName());
            info.setCheckable(true);
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
            // Read live at each node query, so the announced state follows the switch after every
            // toggle.
            boolean isChecked = false;
            switch (type) {
                case TYPE_PERSONAL:
                    isChecked = personalAdSwitch.isChecked();
                    break;
                case TYPE_HW:
                    isChecked = hwAdSwitch.isChecked();
                    break;
                case TYPE_THIRD:
                    isChecked = thirdAdSwitch.isChecked();
                    break;
                default:
                    break;
            }
            info.setChecked(isChecked);
        }
    }

    /**
     * 应用极简页面模式
     */
    private void applyMinimalActivityMode() {
        SafeBundle args = new SafeBundle(getArguments());
        // A missing isFromMinimalActivity argument reads as false, which keeps the normal switch
        // styling.
        fromMinimalActivity = args.getBoolean("isFromMinimalActivity");
        if (!fromMinimalActivity) {
            return;
        }
        ViewUtil.applyMinimalSwitchStyle(getContext(), thirdAdSwitch);
        ViewUtil.applyMinimalSwitchStyle(getContext(), hwAdSwitch);
        ViewUtil.applyMinimalSwitchStyle(getContext(), personalAdSwitch);
    }

    private void initData() {
        // Each stored flag defaults to true, so a user with nothing saved sees all three switches
        // on.
        boolean personalAdFlag = PersonalDialogUtil.getAdKeyFlagInSpWithUid(AdSettingConstant.personalAdKey, true);
        boolean hwAdFlag = PersonalDialogUtil.getAdKeyFlagInSpWithUid(AdSettingConstant.hwAdKey, true);
        boolean thirdAdFlag = PersonalDialogUtil.getAdKeyFlagInSpWithUid(AdSettingConstant.thirdAdKey, true);
        // When personalized is stored off, the other two are shown off whatever their stored
        // values are, e.g. stored personal=false, hw=true shows hw off. The stored hw value is not
        // rewritten here.
        if (!personalAdFlag) {
            personalAdSwitch.setChecked(false);
            hwAdSwitch.setChecked(false);
            thirdAdSwitch.setChecked(false);
        } else {
            personalAdSwitch.setChecked(personalAdFlag);
            hwAdSwitch.setChecked(hwAdFlag);
            thirdAdSwitch.setChecked(thirdAdFlag);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // A repeat click on the same view id is dropped before the caches are cleared, but it is
        // still passed to click instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.info(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int id = v.getId();
        // The caches are cleared before any branch runs, even for an id that matches none of them.
        clearAdCache();
        if (id == R.id.type_personalized_ad_switch_layout || id == R.id.type_personalized_ad_switch_rl) {
            switchPersonalizedAdListener();
        } else if (id == R.id.type_hw_ad_switch_layout || id == R.id.type_hw_ad_switch_rl) {
            switchHwAdListener();
        } else if (id == R.id.type_3th_ad_switch_layout || id == R.id.type_3th_ad_switch_rl) {
            switch3ThAdListener();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 开启/关闭 华为千人千面广告推荐
     * A. 若开启 个性化推荐 开关，需要将 华为推荐 开关以及 第三方推荐 开关也开启
     * B.  若华为推荐 和第三方推荐 开关有其中之一为开，则需要将 个性化推荐 开关开启
     */
    private void switchPersonalizedAdListener() {
        // isSwitchPerson is the state before the tap; the new state is its negation.
        boolean isSwitchPerson = personalAdSwitch.isChecked();
        LogC.debug(TAG, "switchPersonalizedAdListener isChecked " + !isSwitchPerson);
        setPersonalAdEnabled(!isSwitchPerson);
        // Turning personalized off switches off, stores and reports only those of the other two
        // that are on; turning it on forces both on. Example: personal on, hw on, third off, then
        // a tap leaves all three off, with only personal and hw written.
        if (isSwitchPerson) {
            if (hwAdSwitch.isChecked()) {
                setHwAdEnabled(false);
            }
            if (thirdAdSwitch.isChecked()) {
                setThirdAdEnabled(false);
            }
        } else {
            setHwAdEnabled(true);
            setThirdAdEnabled(true);
        }
    }

    /**
     * 开启/关闭 华为推荐广告
     */
    private void switchHwAdListener() {
        boolean isChecked = hwAdSwitch.isChecked();
        LogC.debug(TAG, "switchHwAdListener isChecked " + !isChecked);
        setHwAdEnabled(!isChecked);
        // Turning HUAWEI on also turns personalized on if it was off. Turning it off turns
        // personalized off only when third-party is off too, e.g. personal on, hw on, third off,
        // then a tap on hw leaves hw off and personal off.
        if (!isChecked) {
            if (!personalAdSwitch.isChecked()) {
                setPersonalAdEnabled(true);
            }
        } else {
            if (!thirdAdSwitch.isChecked()) {
                setPersonalAdEnabled(false);
            }
        }
    }

    /**
     * 开启/关闭 第三方广告服务推荐
     */
    private void switch3ThAdListener() {
        boolean isChecked = thirdAdSwitch.isChecked();
        LogC.debug(TAG, "switch3ThAdListener isChecked " + !isChecked);
        setThirdAdEnabled(!isChecked);
        // Mirrors switchHwAdListener with HUAWEI and third-party swapped; personalized goes off
        // only when both become off.
        if (!isChecked) {
            if (!personalAdSwitch.isChecked()) {
                setPersonalAdEnabled(true);
            }
        } else {
            if (!hwAdSwitch.isChecked()) {
                setPersonalAdEnabled(false);
            }
        }
    }

    /**
     * 广告个性化推荐
     *
     * @param isChecked 是否开启
     */
    private void setPersonalAdEnabled(boolean isChecked) {
        // Each setter changes the visible switch, the per-user stored flag and the analytics event
        // together. They are the only writers of these keys in this class, so the three stay in
        // step.
        this.personalAdSwitch.setChecked(isChecked);
        PersonalDialogUtil.setAdKeyFlagInSpWithUid(AdSettingConstant.personalAdKey, isChecked);
        SwitchReportManager.reportSwitchBi(BaseCommonContext.getContext(),
                AdSettingConstant.personalAdEventId, isChecked);
    }

    /**
     * 华为推荐广告
     *
     * @param isChecked 是否开启
     */
    private void setHwAdEnabled(boolean isChecked) {
        this.hwAdSwitch.setChecked(isChecked);
        PersonalDialogUtil.setAdKeyFlagInSpWithUid(AdSettingConstant.hwAdKey, isChecked);
        SwitchReportManager.reportSwitchBi(BaseCommonContext.getContext(),
                AdSettingConstant.hwAdEventId, isChecked);
    }

    /**
     * 第三方广告推荐
     *
     * @param isChecked 是否开启
     */
    private void setThirdAdEnabled(boolean isChecked) {
        this.thirdAdSwitch.setChecked(isChecked);
        PersonalDialogUtil.setAdKeyFlagInSpWithUid(AdSettingConstant.thirdAdKey, isChecked);
        SwitchReportManager.reportSwitchBi(BaseCommonContext.getContext(),
                AdSettingConstant.thirdAdEventId, isChecked);
    }

    /**
     * Called before each toggle in onClick, so the grid ad cache and the local cache time are
     * reset whenever a switch may change.
     */
    private void clearAdCache() {
        GridPpsAdCache.clearCache2();
        AdLocalRomCache adLocalRomCache = new AdLocalRomCache();
        adLocalRomCache.resetCacheTime();
    }
}
