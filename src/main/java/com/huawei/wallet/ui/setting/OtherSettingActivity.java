/*
 * Settings screen for turning the extended service on or off, with an info icon that toggles a
 * bubble tooltip. onCreate inflates the layout, then initView binds the views and reads the
 * current state, and initListener routes the row, icon and bubble clicks into onClick. Tapping the
 * row while the service is on opens StopWalletExtendServiceDialog, whose confirm returns through
 * onStopExtendServiceClick into toggleExtendService. Tapping it while off opens the service
 * directly. extendOpen mirrors the switch, and bubbleShown makes any click while the bubble is
 * visible only hide it. The launch extra isFromMinimalActivity narrows the margins and the bubble
 * offset.
 */
package com.huawei.wallet.ui.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.FullServiceDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.WalletHomeBtnReportManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.util.Locale;

public class OtherSettingActivity extends BaseWalletActivity implements View.OnClickListener, StopWalletExtendServiceDialog.StopExtendServiceClickListener {
    public static final String TAG = "OtherSettingActivity";
    public static final String BUBBLE_VISIBLE_KEY = "isBubbleVisible";
    /**
     * The row whose click opens the service or shows the stop dialog.
     */
    public RelativeLayout layoutExtend;
    public HwSwitch extendSwitch;
    /**
     * Read from ExtendServiceUtil in initView. It is flipped by toggleExtendService and reset by
     * the agreement cancel, and onClick uses it to choose between stopping and opening.
     */
    public boolean extendOpen;
    public TextView extendTipsSecond;
    public AutoResizeTextView expandText;
    public LinearLayout expandContainer;
    public LinearLayout expandSubTitleLayout;
    public HwBubbleLayout expandBubble;
    public HwImageView expandIcon;
    public RelativeLayout expandLayout;
    /**
     * While true, onClick only hides the bubble and ignores the click's usual action.
     */
    public boolean bubbleShown = false;
    /**
     * Created lazily on first need and then reused. onResume syncs it and onDestroy releases it.
     */
    public StopWalletExtendServiceDialog stopExtendDialog;
    public boolean fromMinimal = false;

    public OtherSettingActivity() {
        super();
    }

    /**
     * Must run after initView has bound extendSwitch, expandSubTitleLayout and expandBubble. For a
     * minimal launch it sets 12dp side margins on the service card and 24dp margins on the
     * subtitle and the bubble.
     */
    private void adjustForMinimal() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        this.fromMinimal = intent.getBooleanExtra("isFromMinimalActivity", false);
        if(!this.fromMinimal) {
            return;
        }

        View fullServiceCard = this.findViewById(R.id.rl_expand_service_cardView);
        int smallPadding = UiUtil.dpToPx(this, 12f);
        int largePadding = UiUtil.dpToPx(this, 24.0f);
        ViewUtil.setHorizontalMargins(fullServiceCard, smallPadding, smallPadding);
        ViewUtil.adaptSwitch(this, this.extendSwitch);
        ViewUtil.setHorizontalMargins(this.expandSubTitleLayout, largePadding, largePadding);
        ViewUtil.setHorizontalMargins(this.expandBubble, largePadding, largePadding);
    }

    /**
     * Sends icon clicks through onClick, which records them for analytics.
     */
    @HAInstrumented
    public static void onIconClick(OtherSettingActivity arg1, View arg2) {
        arg1.onClick(arg2);
    }

    /**
     * Same path as the icon: the click goes into onClick, which hides the bubble because
     * bubbleShown is true.
     */
    @HAInstrumented
    public static void onBubbleClick(OtherSettingActivity arg1, View arg2) {
        arg1.onClick(arg2);
    }

    /**
     * Points the bubble arrow under the icon. In RTL the icon's x is mirrored: with a container
     * width of 1000, x of 300 and width of 48, x becomes 652. Example: x=300, width 48, radius 16
     * and an offset of 42px give 300-16-24+42=302. The subtitle is hidden while the bubble shows.
     */
    private void showBubble() {
        float ivXPos = this.expandIcon.getX();
        float ivSize = (float)this.expandIcon.getWidth();
        if(RtlUtil.isRtl()) {
            float layoutWidth = (float)this.expandContainer.getWidth();
            ivXPos = layoutWidth - ivXPos - ivSize;
        }

        int bubbleRadius = this.expandBubble.getBubbleRadius();
        // A minimal launch uses a 4dp offset instead of 14dp, matching its narrower margins.
        int spaceOffset = this.fromMinimal ? com.huawei.pay.ui.util.UiUtil.convertDpToPx(this.mContext, 4f) : com.huawei.pay.ui.util.UiUtil.convertDpToPx(this.mContext, 14f);
        int relativeArrowXPos = ((int)((ivXPos - ((float)bubbleRadius) - ivSize / 2f) + ((float)spaceOffset)));
        this.expandBubble.setArrowPosition(relativeArrowXPos);
        this.expandBubble.setArrowPositionCenter(false);
        this.expandBubble.setVisibility(View.VISIBLE);
        this.expandSubTitleLayout.setVisibility(View.GONE);
        this.bubbleShown = true;
    }

    /**
     * The icon and bubble clicks go through the static instrumented methods, while the row calls
     * onClick directly.
     */
    private void initListener() {
        this.layoutExtend.setOnClickListener(this);
        OtherSettingActivity activity = this;
        this.expandIcon.setOnClickListener(view -> onIconClick(activity, view));
        this.expandBubble.setOnClickListener(view -> onBubbleClick(activity, view));
    }

    private void initView() {
        this.showHead(R.string.hw_extend_service);
        this.layoutExtend = this.findViewById(R.id.layout_extend);
        this.extendSwitch = this.findViewById(R.id.switch_extend);
        this.extendTipsSecond = this.findViewById(R.id.extend_service_tips_second);
        // Locale.ROOT keeps the formatting independent of the device locale.
        String tmpString = String.format(Locale.ROOT, this.getString(R.string.hw_extend_service_close_tips_second_new3), "2");
        this.extendTipsSecond.setText(tmpString);
        this.extendOpen = ExtendServiceUtil.getInstance(this).isExtendServiceOpen();
        // The switch starts from the stored service state.
        this.extendSwitch.setChecked(this.extendOpen);
        this.expandLayout = this.findViewById(R.id.rl_expand_service);
        this.expandText = this.findViewById(R.id.tv_expand_service);
        this.expandContainer = this.findViewById(R.id.ll_expand_service);
        this.expandSubTitleLayout = this.findViewById(R.id.ll_expand_service_sub_title);
        this.expandBubble = this.findViewById(R.id.bubbleLayout);
        // The bubble starts hidden, consistent with bubbleShown being false.
        this.expandBubble.setVisibility(View.GONE);
        this.expandIcon = this.findViewById(R.id.iv_expand_service);
        // In dark theme the detail icon is tinted white.
        if(BaseActionBarUtil.isDarkTheme(this.mContext)) {
            Drawable d = ImageUtil.tintDrawable(this.mContext, R.drawable.ic_expand_service_detail, this.mContext.getResources().getColor(R.color.white));
            this.expandIcon.setImageDrawable(d);
        }

        // Child accounts get the child subtitle and lose the icon, so no bubble can be shown.
        // Young accounts get the same subtitle, keep the icon and get a different first tip.
        if(AccountComonUtil.isChildAccount()) {
            ((HwTextView)this.findViewById(R.id.expand_service_sub_title)).setText(R.string.hw_expand_service_sub_title_child);
            this.expandIcon.setVisibility(View.GONE);
        }
        else if(AccountComonUtil.isYoungAccount()) {
            ((HwTextView)this.findViewById(R.id.expand_service_sub_title)).setText(R.string.hw_expand_service_sub_title_child);
            TextView firstTip = this.findViewById(R.id.extend_service_tips_first);
            String tmpTip = this.getString(R.string.hw_extend_service_close_tips_first_young, new Object[]{"1"});
            firstTip.setText(tmpTip);
        }

        // Visibility is settled before the minimal-mode margins are applied.
        this.refreshExtendVisibility();
        this.adjustForMinimal();
    }

    public final void hideBubble() {
        this.expandBubble.setVisibility(View.GONE);
        this.expandSubTitleLayout.setVisibility(View.VISIBLE);
        this.bubbleShown = false;
    }

    /**
     * Runs when the user agrees in FullServiceDialog. extendOpen is already true from the toggle,
     * so the service is opened with true.
     */
    public final void onExtendServiceAgreed(String closedTips) {
        LicenseCommonUtil.saveAcceptAgreementFlag();
        new ExtendServiceManager(this).openExtendService(this, closedTips, true);
        LogC.info("OtherSettingActivity", "showExtendServiceProgress, user agreed, new mStateOpen = true");
    }

    public final void onExtendServiceCanceled() {
        // Undoes the toggle's flip so that the switch and extendOpen show off again.
        this.extendOpen = false;
        this.extendSwitch.setChecked(false);
        LogC.info("OtherSettingActivity", "showExtendServiceProgress, user canceled, new mStateOpen = false");
    }

    public final void reportPageEntry() {
        WalletHomeBtnReportManager.getInstance(this).reportBiForOtherSetting("about_bi_eventid_entry_other_setting");
    }

    /**
     * When the device hides the extended service, the card and the subtitle are removed. Otherwise
     * the row is forced visible.
     */
    public final void refreshExtendVisibility() {
        if(PhoneDeviceUtil.isExpandServiceHidden()) {
            this.findViewById(R.id.rl_expand_service_cardView).setVisibility(View.GONE);
            this.findViewById(R.id.ll_expand_service_sub_title).setVisibility(View.GONE);
        }
        else {
            this.layoutExtend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the state before deciding. Turning on without full agreement shows FullServiceDialog,
     * and cancelling it flips back. Turning off, or turning on with agreement, calls
     * openExtendService with the new state and the given tip.
     */
    public void toggleExtendService(String closedTips) {
        LogC.info("OtherSettingActivity", "showExtendServiceProgress old mStateOpen = " + this.extendOpen);
        this.extendOpen = !this.extendOpen;
        this.extendSwitch.setChecked(this.extendOpen);
        if(this.extendOpen && !LicenseCommonUtil.isAcceptFullAgreement()) {
            this.showAgreementDialog(closedTips);
        }
        else {
            new ExtendServiceManager(this).openExtendService(this, closedTips, this.extendOpen);
            LogC.info("OtherSettingActivity", "showExtendServiceProgress new mStateOpen = " + this.extendOpen);
        }
    }

    public final void showAgreementDialog(String closedTips) {
        FullServiceDialog fullServiceDialog = new FullServiceDialog(this);
        fullServiceDialog.show();
        // The listeners are attached after show, and each one captures closedTips for the later
        // callback.
        fullServiceDialog.setAgreeClickListener(() -> onExtendServiceAgreed(closedTips));
        fullServiceDialog.setCancelClickListener(() -> onExtendServiceCanceled());
    }

    @Override
    public void onStopExtendServiceClick() {
        // In the onClick path the stop dialog appears only while extendOpen is true, so this
        // toggle closes the service with the close-now tip.
        this.toggleExtendService(this.getResources().getString(R.string.hw_extend_service_close_now));
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view id are dropped. Every exit path still reports the click
        // to instrumentation.
        if(WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.infoWithFlag("OtherSettingActivity", "double click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // A visible bubble takes every click, including a row tap, and only hides itself.
        if(this.bubbleShown) {
            this.hideBubble();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // Opening from the off state goes straight to openExtendService without the agreement
        // check in toggleExtendService.
        if(v.getId() == R.id.layout_extend) {
            if(this.extendOpen) {
                if(this.stopExtendDialog == null) {
                    this.stopExtendDialog = new StopWalletExtendServiceDialog(this, this.extendSwitch, this);
                }

                this.stopExtendDialog.show();
            }
            else {
                String openNow = this.getResources().getString(R.string.wb_extend_service_open_now);
                new ExtendServiceManager(this).openExtendService(this, openNow, true);
            }
        }

        // The row and the icon have different ids, so at most one of these two branches runs per
        // click.
        if(v.getId() == R.id.iv_expand_service) {
            if(this.bubbleShown) {
                this.hideBubble();
            }
            else {
                this.showBubble();
            }
        }

        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.huawei.pay.ui.util.UiUtil.setThemeByGray(this, false);
        this.setContentView(R.layout.activity_other_setting);
        com.huawei.pay.ui.util.UiUtil.setViewMargins(this.findViewById(R.id.rl_root), 0, 0, 0, 0);
        this.initView();
        this.initListener();
        this.reportPageEntry();
    }

    @Override
    public void onDestroy() {
        if(this.stopExtendDialog != null) {
            this.stopExtendDialog.release();
        }

        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogC.infoWithFlag("OtherSettingActivity", "onRestoreInstanceState", false);
        // After a restore, if the stop dialog reports the service closed, the switch is set off
        // and the dialog is shown again. Otherwise the switch is reapplied from extendOpen, which
        // initView re-read during onCreate.
        boolean z = StopWalletExtendServiceDialog.isExtendServiceClosed();
        if(z) {
            this.extendSwitch.setChecked(false);
            if(this.stopExtendDialog == null) {
                this.stopExtendDialog = new StopWalletExtendServiceDialog(this, this.extendSwitch, this);
            }

            this.stopExtendDialog.show();
        }
        else {
            this.extendSwitch.setChecked(this.extendOpen);
        }
    }

    @Override
    public void onResume() {
        // The dialog's switch state is synced before the base class resumes.
        if(this.stopExtendDialog != null) {
            this.stopExtendDialog.syncSwitchState();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dialog fragments are hidden once the screen is no longer visible.
        this.hideDialogFragment();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes come after layout, so the container has a real width here.
        this.updateExpandTextWidth();
    }

    public final void updateExpandTextWidth() {
        int containerWidth = this.expandContainer.getWidth();
        int expendServiceMarginLeft = CardManageUtil.dpToPx(this.mContext, 30f);
        // Example: a container width of 900px with 30dp at density 3 (90px) gives a maximum text
        // width of 810px.
        this.expandText.setMaxWidth((containerWidth - expendServiceMarginLeft));
    }
}
