/*
 * Bank card scanner built on BaseCaptureActivity: it sets up a portrait, full-screen window with
 * translucent bars, lays out the camera overlay with a card frame and a light toggle, and returns
 * the recognized card number to the caller. onCardDetected is the result path. It vibrates, then,
 * if the card info has at least one character, encrypts the number with CommonAegisAESManager and
 * finishes with 200, putting the value under accountEidBankCardNumber. UIUtil.setHwSecureFlag is
 * turned on in onResume and off in onPause, so it is set only while the screen is in the
 * foreground.
 */
package com.huawei.dcep.base.activity.ocr;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toolbar;

import com.huawei.dcep.R;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.idencard.camera.bankcard.BankCardCaptureActivityHandler;
import com.huawei.wallet.ui.idencard.camera.bankcard.BankCardOverlayView;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivityHandler;
import com.huawei.wallet.ui.idencard.camera.base.BaseOverlayView;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.UIUtil;

import dalravex.base.ExBaseCardInfo;

import java.util.Objects;

public class BankCardOcrActivity extends BaseCaptureActivity implements View.OnClickListener {
    private static final String TAG = "tag-" + BankCardOcrActivity.class.getSimpleName();

    /**
     * Vibrator pattern in milliseconds, alternating off and on: wait 0, vibrate 70, pause 10,
     * vibrate 40. It is played once, because repeat is -1.
     */
    private static final long[] VIBRATE_PATTERN = {0, 70, 10, 40};

    /**
     * Intent extra naming the card type, read only to choose the log line in setSelfContentView.
     */
    public static final String CARD_TYPE_KEY = "add_card_type_key";

    public static final int BANK_CARD_OCR_SUCCESS = 200;

    public static final int BANK_CARD_OCR_FAILED = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window.requestFeature must be called before any content is set, so the window setup runs
        // ahead of super.onCreate.
        onCreateContinue();
        super.onCreate(savedInstanceState);
    }

    private void onCreateContinue() {
        // Locks the screen to portrait and keeps it on while scanning.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setStatusBarColor();
    }

    /**
     * On API 21 and up, the status bar is drawn transparent; on 4.4 only the navigation bar
     * becomes translucent; below that, only the layout flags apply. On every version, the layout
     * flags let content extend under the system bars.
     */
    private void setStatusBarColor() {
        LogC.i(TAG, "setStatusBarColor");
        // for system bar in Android 5.x
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for navigation bar in Android 4.4
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            LogC.i(TAG, "do nothing", false);
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void initDataView() {
        // Set before the superclass call, so the flag is already in place when the base setup
        // runs.
        isFullScreenStyle = true;
        super.initDataView();
    }


    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setHwSecureFlag(this.getWindow(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtil.setHwSecureFlag(this.getWindow(), false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setSelfContentView() {
        // Gives the card frame view to the overlay, hooks up the light toggle, and sets up the
        // toolbar as the action bar.
        setContentView(R.layout.dcep_bank_card_ocr);
        View frameView = findViewById(R.id.card_frame_view);
        TextView lightLayout = (TextView) findViewById(R.id.btn_light_tv);

        overlayView = (BaseOverlayView) findViewById(R.id.overlayview);

        lightLayout.setOnClickListener(this);
        // set card identify frame
        ((BankCardOverlayView) overlayView).setCardFrameView(frameView);
        Toolbar hwToolbar = (Toolbar) findViewById(R.id.bank_hwtoolbar);

        Intent data = new SafeIntent(getIntent());
        String addCardType = data.getStringExtra(CARD_TYPE_KEY);
        // Every card type gets the same title text; the branches differ only in what they log.
        String titleText;
        if (!TextUtils.isEmpty(addCardType)
                && "cardType_credit".equals(addCardType)) {
            titleText = getString(R.string.dcep_add_card);
            LogC.i(TAG, "addtype is credit!", false);
        } else if (!TextUtils.isEmpty(addCardType)
                && "cardType_debit".equals(addCardType)) {
            titleText = getString(R.string.dcep_add_card);
            LogC.i(TAG, "addtype is debit!", false);
        } else {
            titleText = getString(R.string.dcep_add_card);
            LogC.i(TAG, "addtype is others!", false);
        }
        // Toolbar-based action bars need API 21, so older versions keep no action bar title; the
        // bar background is made transparent over the camera view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setActionBar(hwToolbar);
            Objects.requireNonNull(getActionBar()).setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(titleText);
            getActionBar().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void invalidateOverlapView() {
        super.invalidateOverlapView();
    }


    @Override
    public void initActionBar() {
    }


    @Override
    public android.os.Handler getHandler() {
        return handler;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public BaseCaptureActivityHandler instanceHandler(BaseCaptureActivity activity) {
        return new BankCardCaptureActivityHandler(activity);
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onCardDetected(Object object, long firstCardRecognizedTime) {
        // Anything other than an ExBaseCardInfo is ignored, and no result is set.
        if (!(object instanceof ExBaseCardInfo)) {
            return;
        }
        ExBaseCardInfo cardInfo = (ExBaseCardInfo) object;

        // Vibration failures are caught and logged so they never block returning the card number.
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        } catch (IllegalStateException e) {
            LogC.w(TAG, "System services not available to Activities before onCreate() ", e, false);
        } catch (ClassCastException e) {
            LogC.w(TAG, "Exception while cast to vibrate: ", e, false);
        } catch (SecurityException e) {
            LogC.e(TAG, "Could not activate vibration feedback. Please add <uses-permission android:name=\"android.permission.VIBRATE\" /> to your application's manifest.", false);
        } catch (NoClassDefFoundError e) {
            LogC.e(TAG, "onCardDetected() error: no class def found error", e, false);
        }
        // A card with zero characters sets 500 without finishing, so the scanner stays open. A
        // later detection with characters can still replace that code with 200 and finish.
        if (cardInfo.getCharCount() > 0) {
            mCardInfo = cardInfo;
            Bundle bundle = new Bundle();
            // Only the encrypted number leaves this activity; the plain digits stay in mCardInfo.
            String encryptedCardNum = CommonAegisAESManager.getInstance().encryptAegisPersistent(cardInfo.getStrNumbers());
            bundle.putString("accountEidBankCardNumber", encryptedCardNum);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtras(bundle);
            // The literal 200 has the same value as BANK_CARD_OCR_SUCCESS.
            setResult(200, intent);
            finish();
        } else {
            setResult(BANK_CARD_OCR_FAILED);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The text button flips the inherited btn_light checkbox, which is left untouched when
        // null.
        if (R.id.btn_light_tv == id) {
            if (btn_light != null) {
                btn_light.setChecked(!btn_light.isChecked());
            }
        }
    }

    @Override
    public void initNovaThemeActionBarAndStatusBar() {
    }
}
