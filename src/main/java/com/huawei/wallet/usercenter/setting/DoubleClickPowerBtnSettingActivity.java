/*
 * Settings screen for the double-click power button feature: a looping demo video, a
 * theme-dependent animated image, and a row that toggles the feature through
 * DoubleClickPowerBtnUtil. onCreate finishes early when PhoneDeviceUtil.isOtherPhone is true or
 * checkAgreement fails. Otherwise it inflates the layout, and initView applies insets, sets up the
 * media and wires the settings row. The switch shows the stored state at setup and only changes
 * when a write succeeds. onPause and onResume pause and restart the video, and a configuration
 * change reapplies insets and rebuilds the media views.
 */
package com.huawei.wallet.usercenter.setting;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.agreement.CheckAgreementInterface;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

public class DoubleClickPowerBtnSettingActivity extends DCPBBaseActivity
        implements View.OnClickListener, CheckAgreementInterface {
    public static final String LOG_TAG = "HiWallet:DoubleClickPowerBtnSettingActivity";

    /**
     * Width and height terms of the demo video's aspect ratio; initMediaViews scales the video
     * height from the screen width with them.
     */
    public static final int VIDEO_RATIO_WIDTH = 432;

    public static final int VIDEO_RATIO_HEIGHT = 287;

    public Switch enableSwitch;

    public RelativeLayout rootView;

    public RelativeLayout settingsLayout;

    public VideoView videoView;

    public ImageView gifImageView;

    /**
     * Assigned only inside initSettingsLayout, and only when showNoPayTips is true.
     */
    public boolean isPayModeSupported;

    /**
     * Starts false. When true, initSettingsLayout reads the NFC pay mode and swaps the evoke tip
     * and hint to their no-pay texts unless that mode is 2.
     */
    public boolean showNoPayTips = false;

    public View contentView;

    private void initView() {
        showHead(R.string.wt_double_click_power_btn);

        rootView = findViewById(R.id.activity_double_click_power_btn_setting_rootview);
        // Horizontal insets are applied only when the IsSupportOrientation resource is true.
        if (getResources().getBoolean (R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset (this, rootView, true);
        }

        initMediaViews();

        initSettingsLayout();
    }

    private void togglePowerBtnSwitch() {
        // The current switch state decides the direction: checked means try to turn the feature
        // off. setChecked runs only when setUiSwitch returns true, so a failed write leaves the
        // switch showing the old state and only logs.
        if (enableSwitch.isChecked()) {
            if (DoubleClickPowerBtnUtil.setUiSwitch(DoubleClickPowerBtnSettingActivity.this, false)) {
                enableSwitch.setChecked(false);
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "try to close double click power button fail", false);
            }
        } else {
            if (DoubleClickPowerBtnUtil.setUiSwitch(DoubleClickPowerBtnSettingActivity.this, true)) {
                enableSwitch.setChecked(true);
            } else {
                LogC.errorWithFlagRaw(LOG_TAG, "try to open double click power button fail", false);
            }
        }
    }

    private void initMediaViews() {
        gifImageView = findViewById(R.id.double_click_power_btn_gif);
        ImgToTahitiUtil.adjustImageView(DoubleClickPowerBtnSettingActivity.this, gifImageView);

        // Both branches load into the same view with the same request tag; only the dark or light
        // GIF URL differs.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            WalletImageLoader.loadImage(new WalletImageRequest(
                            "DoubleClickPowerBtnSettingActivity_initImage_double_click_power_btn_gif", mContext, gifImageView)
                    .setUrl(BankCardCloudRes.addBankCardSuccessBlackPowerGif));
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest(
                            "DoubleClickPowerBtnSettingActivity_initImage_double_click_power_btn_gif", mContext, gifImageView)
                    .setUrl(BankCardCloudRes.addBankCardSuccessWhitePowerGif));
        }

        videoView = findViewById(R.id.double_click_power_btn_video);
        final DisplayMetrics displayInfo = getResources().getDisplayMetrics();
        final int width = displayInfo.widthPixels;
        LogC.infoWithFlag(LOG_TAG, "display width: " + width, false);

        // Integer math keeps the 432:287 ratio. A 1080 px wide display gives 1080 * 287 / 432 =
        // 717 px (717.5 truncated), and multiplying before dividing avoids losing the fraction
        // earlier.
        int height = width * VIDEO_RATIO_HEIGHT / VIDEO_RATIO_WIDTH;
        LogC.infoWithFlag(LOG_TAG, "image height:" + height, false);
        // The cast requires the video's parent in the layout to be a LinearLayout. The height is
        // written into the view's existing params object.
        LinearLayout.LayoutParams videoViewLayoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        videoViewLayoutParams.height = height;

        // Points at the bundled raw video through an android.resource URI. The completion listener
        // reuses this path to restart playback.
        String path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.double_click_power_btn_setting).toString();
        videoView.setVideoPath(path);
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                LogC.infoWithFlag(LOG_TAG, "onPrepared", false);
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        // The background is cleared to colour 0 only once the first frame is
                        // reported rendered. onPause puts the background drawable back, so it
                        // shows while no frame is displayed.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            LogC.infoWithFlag(LOG_TAG, "onInfo", false);
                            videoView.setBackgroundColor(0);
                        }
                        return true;
                    }
                });

                mediaPlayer.start();
                // Looping is set after start on the prepared player.
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogC.debugWithFlag(LOG_TAG, "onCompletion", false);
                // Whenever playback completes, the same resource is set again and started from the
                // beginning.
                videoView.setVideoPath(path);
                videoView.start();
            }
        });
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Only the settings row toggles the switch; any other view just reports the click.
        if (R.id.double_click_power_btn_settings_layout == view.getId()) {
            togglePowerBtnSwitch();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean (R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset (this, rootView, true);
        }
        // Re-running initMediaViews recomputes the video height from the new display width and
        // reloads both the GIF and the video.
        initMediaViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both early exits return before setContentView, so videoView stays null; onPause and
        // onResume check for that.
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.errorWithFlagRaw(LOG_TAG, "onCreate isThirdPartyPhone finish", false);
            finish();
            return;
        }
        if (!checkAgreement(this)) {
            LogC.infoWithFlag(LOG_TAG, "not agree license", false);
            // If finish throws, the error is logged and the method still returns without building
            // the view.
            try {
                finish();
            } catch (Exception e) {
                LogC.errorWithFlagRaw(LOG_TAG, "finish activity error", false);
            }
            return;
        }
        UiUtil.setWindowImmersive(this, false);
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.activity_double_click_power_btn_setting, null);
        setContentView(contentView);
        // Padding is cleared on the inflated root right after the window is made non-immersive.
        UiUtil.setViewPadding(contentView, 0, 0, 0, 0);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoView) {
            videoView.pause();
            // Shows the placeholder background over the paused video. The onInfo listener clears
            // it again when a rendering-start event is reported.
            videoView.setBackground(getResources().getDrawable(R.drawable.double_click_power_btn_setting_background));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != videoView) {
            // Restarts the video paused in onPause.
            videoView.start();
        }
    }

    public final void initSettingsLayout() {
        settingsLayout = findViewById(R.id.double_click_power_btn_settings_layout);
        settingsLayout.setOnClickListener(DoubleClickPowerBtnSettingActivity.this);
        if (showNoPayTips) {
            TextView tip = findViewById(R.id.double_click_power_btn_evoke_tip);
            TextView hint = findViewById(R.id.double_click_power_btn_evoke_hint);

            isPayModeSupported = NFCFragmentUtil.getNfcPayMode(this) == 2;
            if (!isPayModeSupported) {
                tip.setText(R.string.wt_nopay_double_click_power_btn_evoke_tip);
                hint.setText(R.string.wt_nopay_double_click_power_btn_evoke_hint);
            }
        }
        // Initialised from the stored state each time this runs. onConfigurationChanged does not
        // call it, so the switch is not re-read there.
        enableSwitch = (Switch) findViewById(R.id.double_click_power_btn_switch);
        boolean isEnabled = DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(DoubleClickPowerBtnSettingActivity.this);
        enableSwitch.setChecked(isEnabled);
    }
}
