/*
 * Shows a tip screen before an encrypted card is copied, with the expected copy time rounded up to
 * minutes. It offers copy now, copy later, or, when the screen was not opened from community
 * location search, entering community info. In the community-location case a timer backs out
 * through onBackPressed after timeoutSeconds. Copy now hands over to
 * SuperAccessUtil.startCopyCard, whose result either opens CopyEncryptionCardProgressActivity or
 * stops the copy. In the community-info mode polling is turned off while the screen is resumed and
 * turned back on when it pauses.
 */
package com.huawei.wallet.superaccesscard.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.ui.AccessCardImgView;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.superaccesscard.R;
import com.huawei.wallet.superaccesscard.utils.SuperAccessCloudPicUtil;
import com.huawei.wallet.superaccesscard.utils.SuperAccessUtil;
import com.huawei.wallet.usercenter.walletcard.accesscard.ChooseAccessCardAddressActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Locale;

public class EncryptionCardTipsActivity extends BaseActivity implements View.OnClickListener, TimeoutListener {
    public static final String TAG = EncryptionCardTipsActivity.class.getSimpleName();
    public static final long DOUBLE_CLICK_INTERVAL = 500;
    public HwButton copyButton;
    public TextView enterCommunityView;
    public TextView titleView;
    public TextView desView;
    public TextView copyLaterView;
    public AccessCardImgView imgView;
    /**
     * These starting values are replaced in onCreate: parseIntent defaults the threshold to 120
     * seconds and copyTime to the threshold.
     */
    public int copyTimeThreshold = 60;
    public int copyTime = 0;
    public AccessCardInfo cardInfo;
    /**
     * Chooses between the copy layout (true) and the community-info layout (false); it also
     * controls polling and whether the timer starts.
     */
    public boolean isFromSearchCommunityLocation = true;
    public TimeoutTimer timer;
    /**
     * Auto-back delay in seconds; the timer runs only when this is positive and the screen is in
     * the community-location case.
     */
    public int timeoutSeconds = 60;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_encryption_card_tips);
        setTitle(R.string.nfc_simulate_accesscard_title1);
        parseIntent();
        initView();
        startTimer();
    }

    public final void parseIntent() {
        Intent safeIntent = new SafeIntent(getIntent());
        this.copyTimeThreshold = safeIntent.getIntExtra("copyTimeThreshold", 120);
        this.copyTime = safeIntent.getIntExtra("copyTime", this.copyTimeThreshold);
        this.cardInfo = safeIntent.getSerializableExtra("cardInfo", AccessCardInfo.class);
        this.isFromSearchCommunityLocation = safeIntent.getBooleanExtra("isFromSearchCommunityLocation", true);
    }

    private void initView() {
        // Copy time in whole minutes, rounded up
        int i = 1;
        if (this.copyTime > 0) {
            LogC.info(TAG, "[SuperAccessCard] initView copyTime = " + this.copyTime, false);
            // Example: copyTime 150 gives 2 + 1 = 3 minutes, 120 gives 2, and 0 or a negative
            // value keeps 1.
            i = this.copyTime / 60;
            if (this.copyTime % 60 != 0) {
                i += 1;
            }
        }
        // The plural form is chosen by the minute count; the result is passed through
        // String.format once more with Locale.ROOT.
        String format = String.format(Locale.ROOT, this.mContext.getResources().getQuantityString(R.plurals.super_access_read_card_des, i, new Object[]{Integer.valueOf(i)}), new Object[]{Integer.valueOf(i)});
        this.imgView = (AccessCardImgView) findViewById(R.id.imgView);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.desView = (TextView) findViewById(R.id.tv_des);
        this.desView.setText(format);
        this.copyButton = (HwButton) findViewById(R.id.nfc_copy_encry_card);
        this.copyLaterView = (TextView) findViewById(R.id.btn_copy_later);
        this.enterCommunityView = (TextView) findViewById(R.id.btn_enter_community_info);
        this.copyButton.setOnClickListener(this);
        this.copyLaterView.setOnClickListener(this);
        this.enterCommunityView.setOnClickListener(this);
        ImgToTahitiUtil.showCardImageView(this, this.imgView);
        // The community-info layout hides both copy actions and replaces the minutes text with the
        // community tip.
        if (!this.isFromSearchCommunityLocation) {
            this.copyButton.setVisibility(View.GONE);
            this.copyLaterView.setVisibility(View.GONE);
            this.enterCommunityView.setVisibility(View.VISIBLE);
            this.desView.setText(R.string.ac_enter_community_info_tip);
        }
        if (BaseActionBarUtil.isDarkMode(this.mContext)) {
            this.imgView.showImage(SuperAccessCloudPicUtil.getDarkCardPic());
        } else {
            this.imgView.showImage(SuperAccessCloudPicUtil.getCardPic());
        }
    }

    @Override
    public void onResume() {
        LogC.info(TAG, "[SuperAccessCard] onResume.", false);
        super.onResume();
        if (!this.isFromSearchCommunityLocation) {
            // Polling is off while this screen is resumed in community-info mode; onPause turns it
            // back on.
            AccessCardUtils.executeNfcMethod(this.mContext, "disablePolling", null);
        }
    }

    @Override
    public void onPause() {
        LogC.info(TAG, "[SuperAccessCard] onPause.", false);
        super.onPause();
        if (!this.isFromSearchCommunityLocation) {
            AccessCardUtils.executeNfcMethod(this.mContext, "enablePolling", null);
        }
    }

    private void startTimer() {
        LogC.info(TAG, "[SuperAccessCard] tip timer start", false);
        // The timer is always created, even when it is not started, because onClick calls cancel
        // on it without a null check.
        this.timer = new TimeoutTimer(this.timeoutSeconds * 1000, this);
        if (this.timeoutSeconds > 0 && this.isFromSearchCommunityLocation) {
            this.timer.start();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request code 5001 matches the community-info start in onClick. The card info goes back
        // to this screen's caller with the same code, and the screen closes.
        if (i == 5001 && i2 == 5001 && intent != null) {
            setResult(5001, getIntent().putExtra("cardInfo", this.cardInfo));
            finish();
        }
    }

    public final void closeReaderMode() {
        // Unlike the progress screen's version, this also re-enables polling and cancels the
        // auto-back timer.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.OpenAccessCardReaderModeActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.OpenAccessCardDispatchActivity");
        AccessCardUtils.executeNfcMethod(this, "disableMifareReaderMode", null);
        AccessCardUtils.executeNfcMethod(this.mContext, "enablePolling", null);
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        closeReaderMode();
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            LogC.info(TAG, "[SuperAccessCard] MenuItem click : ", false);
            closeReaderMode();
        }
        boolean result = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return result;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info(TAG, "[SuperAccessCard] copy card clicked.", false);
        int id = view.getId();
        // A second click within 500 ms is dropped and only recorded.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, DOUBLE_CLICK_INTERVAL)) {
            LogC.info(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
        } else if (id == R.id.nfc_copy_encry_card) {
            // The timer is cancelled first so the timeout cannot back out of the screen while a
            // copy runs.
            this.timer.cancel();
            SuperAccessUtil.getInstance().startCopyCard(true, (i, str) -> handleCopyResult(i, str));
            ViewClickInstrumentation.clickOnView(view);
        } else if (id == R.id.btn_copy_later) {
            LogC.info(TAG, "[SuperAccessCard] copy later clicked.", false);
            // Sends result 0, disables reader mode, and then sends result 23 with the card info
            // before closing.
            SuperAccessUtil.getInstance().sendResult(0, null);
            AccessCardUtils.executeNfcMethod(this.mContext, "disableMifareReaderMode", null);
            this.timer.cancel();
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardInfo", this.cardInfo);
            SuperAccessUtil.getInstance().sendResult(23, bundle);
            finish();
            ViewClickInstrumentation.clickOnView(view);
        } else {
            if (id == R.id.btn_enter_community_info) {
                this.timer.cancel();
                // Finishes any open address-selection screens, so that the one started for result
                // is the only instance.
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.usercenter.walletcard.accesscard.ChooseAccessCardAddressActivity");
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.usercenter.main.life.weather.LifeCityAddActivity");
                Intent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClass(this.mContext, ChooseAccessCardAddressActivity.class);
                safeIntent.setPackage(this.mContext.getPackageName());
                safeIntent.putExtra("auto_entrance_type", "auto_entrance_type_super_access_enter_community");
                safeIntent.putExtra("cardInfo", this.cardInfo);
                SafeStartActivityUtil.startActivityForResult(this, safeIntent, 5001);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    // Result code 2 continues with the copy progress screen, any other result stops copying
    public final void handleCopyResult(int i, String str) {
        if (i == 2) {
            SafeStartActivityUtil.startActivity(this, new SafeIntent(new Intent(this, CopyEncryptionCardProgressActivity.class)));
            finish();
            // Zero animations make the switch to the progress screen look like one continuous
            // screen.
            overridePendingTransition(0, 0);
            return;
        }
        SuperAccessUtil.getInstance().stopCopyCard();
        finish();
    }

    @Override
    public void timeout() {
        LogC.info(TAG, "[SuperAccessCard] tip timeout.", false);
        // Routed through onBackPressed so the reader-mode and timer cleanup in closeReaderMode
        // runs.
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The card image is laid out again for the new configuration; the null check covers a
        // change that arrives before initView.
        if (this.imgView != null) {
            ImgToTahitiUtil.showCardImageView(this, this.imgView);
        }
    }
}
