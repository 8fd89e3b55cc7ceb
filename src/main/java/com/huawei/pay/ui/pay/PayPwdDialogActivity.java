/*
 * Shows a payment-password dialog with a custom keyboard, collects the password and reports it
 * back through PayNotifier before closing. onCreate requires an account id, binds the views and
 * calls updateLayout; orientation changes and taps on the password row call it again to place the
 * dialog and show or hide the keyboard. updateLayout relies on setKeyboardVisibility for the three
 * keyboard-related views. Every exit goes through submitPassword: the next button sends the typed
 * text, while the back key and the keyboard's up button send null.
 */
package com.huawei.pay.ui.pay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.pay.model.PayInitParams;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.util.DensityUtils;
import com.huawei.pay.util.PayNotifier;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.ResourceTextHelper;
import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.util.ToastUtils;
import com.huawei.pay.ui.setting.security.ForgotPayPassActivity;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.wallet.analytics.tracker.LifecycleTracker;

public class PayPwdDialogActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Read from the "accountId" intent extra; onCreate finishes at once when it is empty, and the
     * forgot-password link checks it again before use.
     */
    private String accountId;

    Button nextButton;

    private LinearLayout dialogLayout;

    private HwPayKeyBoardView keyboardView;

    private RelativeLayout keyboardFrameLayout;

    private RelativeLayout inputEditLayout;

    /**
     * Holds the typed password; the next button submits whatever it contains at that moment.
     */
    StringBuilder passwordBuilder = new StringBuilder();

    /**
     * Six digit cells from the password row, in order n1 to n6.
     */
    TextView[] passwordViews;

    /**
     * Six digit cells from the all-screen input row, which setKeyboardVisibility shows only
     * outside portrait.
     */
    TextView[] allScreenInputViews;

    /**
     * Returns null for a null layout; otherwise an array of six, where an entry is null if the
     * layout lacks that id.
     */
    private static TextView[] createPasswordViews (LinearLayout view)
    {
        TextView[] textViews = null;
        if (view == null)
        {
            return textViews;
        }

        TextView firstView = (TextView) view.findViewById(PayIdRes.password_n1);
        TextView secondView = (TextView) view.findViewById(PayIdRes.password_n2);
        TextView thirdView = (TextView) view.findViewById(PayIdRes.password_n3);
        TextView forthView = (TextView) view.findViewById(PayIdRes.password_n4);
        TextView fifthView = (TextView) view.findViewById(PayIdRes.password_n5);
        TextView sixthView = (TextView) view.findViewById(PayIdRes.password_n6);

        textViews = new TextView[]{firstView, secondView, thirdView, forthView, fifthView, sixthView};

        return textViews;
    }

    /**
     * The activity finishes before the result is sent, so any listener sees the dialog already
     * closing; a null password reaches listeners as a response with no password.
     */
    final void submitPassword (String password)
    {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        PaySession paySession = new PaySession(getPackageName(), 6);
        PayResponse payResponse = new PayResponse();
        payResponse.password = password;
        PayNotifier.notifyPayResult(paySession, payResponse);
    }

    /**
     * Dialog width is 90% of the shorter screen side; for example a 1080 x 2340 screen gives 972
     * px in either orientation.
     */
    final void updateLayout (boolean showKeyboard)
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int shortSide;
        if (width >= height)
        {
            shortSide = height;
        }
        else
        {
            shortSide = width;
        }
        int dialogWidth = (int) (shortSide * 0.9);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( dialogWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The keyboard's existing params are changed in place and set back, so rules added in one
        // orientation must be cleared in the other.
        RelativeLayout.LayoutParams keyBoardlayoutParams = (RelativeLayout.LayoutParams) keyboardView.getLayoutParams();
        Configuration cfg = getResources().getConfiguration();
        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Landscape with keyboard: the keyboard is 240 dp high and pinned to the parent bottom
            // (rule 12), and the dialog is hidden so the keyboard has room.
            if (showKeyboard)
            {
                keyBoardlayoutParams.height = DensityUtils.dipToPx(this, 240.0F);
                keyBoardlayoutParams.addRule(12);
                setKeyboardVisibility(true);
                keyboardView.setLayoutParams(keyBoardlayoutParams);
                dialogLayout.setVisibility(View.GONE);
            }
            else
            {
                setKeyboardVisibility(false);
                // Rule 13 centres the dialog in its parent.
                layoutParams.addRule(13);
                dialogLayout.setLayoutParams(layoutParams);
                dialogLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        else
        {
            // Portrait first removes the bottom-alignment rule and top margin that landscape may
            // have left on the keyboard.
            keyBoardlayoutParams.addRule(12, 0);
            keyBoardlayoutParams.topMargin = 0;
            keyboardView.setLayoutParams(keyBoardlayoutParams);
            if (showKeyboard)
            {
                setKeyboardVisibility(true);
                // Rules 2 and 14 put the dialog above the keyboard frame and centre it
                // horizontally, with a 30 dp gap.
                layoutParams.addRule(2, keyboardFrameLayout.getId());
                layoutParams.addRule(14);
                layoutParams.bottomMargin = DensityUtils.dipToPx(this, 30.0F);
            }
            else
            {
                setKeyboardVisibility(false);
                layoutParams.addRule(13);
            }

            dialogLayout.setVisibility(View.VISIBLE);
            dialogLayout.setLayoutParams(layoutParams);
            return;
        }
    }

    /**
     * Values 0 and 8 are View.VISIBLE and View.GONE.
     */
    private void setKeyboardVisibility (boolean visible)
    {
        int visibility;
        if (visible)
        {
            visibility = 0;
        }
        else
        {
            visibility = 8;
        }
        keyboardFrameLayout.setVisibility(visibility);
        keyboardView.setVisibility(visibility);
        inputEditLayout.setVisibility(visibility);
        // Orientation 1 is portrait, where the all-screen input row stays hidden even when the
        // keyboard shows.
        if (getResources().getConfiguration().orientation == 1)
        {
            inputEditLayout.setVisibility(View.GONE);
        }
    }

    public void onClick (View view)
    {
        int id = view.getId();
        if (id == PayIdRes.password_layout)
        {
            updateLayout(true);
        }
        else if (id == PayIdRes.button_next)
        {
            submitPassword(passwordBuilder.toString());
        }
        else if (id == PayIdRes.button_up)
        {
            submitPassword(null);
        }
        else if (id == PayIdRes.forget_pwd_tx)
        {
            // Without a valid account the user gets a toast instead of the forgot-password screen.
            if (AppEnvironment.isAccountIdValid(accountId))
            {
                Intent forgetPassIntent = new Intent(this,
                        ForgotPayPassActivity.class);
                forgetPassIntent.putExtra("accountId", accountId);
                PayInitParams initParams = new PayInitParams();
                initParams.appPid = "com.huawei.wallet";
                initParams.merchantId = "<MERCHANT_ID>";
                initParams.appId = "<APP_ID>";
                setInitParamsToIntent(forgetPassIntent, initParams);
                startActivity(forgetPassIntent);
            }
            else
            {
                ToastUtils.showToast(this, PayStringIds.hwpay_contact_to_get_pay_pass_back, Toast.LENGTH_SHORT);
            }
        }
    }

    public void onConfigurationChanged (Configuration cfg)
    {
        super.onConfigurationChanged(cfg);
        // Landscape starts with the keyboard hidden and the dialog centred; portrait shows the
        // keyboard below the dialog.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            updateLayout(false);
        }
        else
        {
            updateLayout(true);
        }
    }

    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null)
        {
            accountId = intent.getStringExtra("accountId");
        }
        // When finishing here no view is bound, so nothing below may run on this path.
        if (ResourceTextHelper.isEmpty(accountId))
        {
            finish();
        }
        else
        {
            setContentView(LayoutIds.hwpay_pay_pwd_dialog_layout);
            dialogLayout = (LinearLayout) findViewById(PayIdRes.dialog_layout);
            keyboardView = (HwPayKeyBoardView) findViewById(PayIdRes.hwpay_keyboard);
            keyboardFrameLayout = (RelativeLayout) findViewById(PayIdRes.key_board_framelayout);

            LinearLayout passwordLayout = (LinearLayout) findViewById(PayIdRes.password_layout);
            passwordLayout.setOnClickListener(this);
            passwordViews = createPasswordViews(passwordLayout);

            TextView ForgetPwdTx = (TextView)findViewById(PayIdRes.forget_pwd_tx);
            ForgetPwdTx.setOnClickListener(this);
            nextButton = (Button) findViewById(PayIdRes.button_next);
            nextButton.setOnClickListener(this);

            // The next button starts disabled and hidden, and the keyboard's up button starts
            // hidden.
            nextButton.setEnabled(false);
            nextButton.setVisibility(View.GONE);
            Button keyBoardOk = (Button) findViewById(PayIdRes.button_up);
            keyBoardOk.setOnClickListener(this);
            keyBoardOk.setVisibility(View.GONE);
            allScreenInputViews = createPasswordViews((LinearLayout) findViewById(
                    PayIdRes.all_screen_input_layout));
            inputEditLayout = (RelativeLayout) findViewById(PayIdRes.input_edit_layout);
            keyboardView.setKeyBoardListener(new PayKeyBoardListener(this, (byte) 0));
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                updateLayout(false);
                return;
            }
            else
            {
                updateLayout(true);
                return;
            }
        }
    }

    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        // The back key is always consumed so the default finish does not run; it sends a null
        // password on the down action instead.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                submitPassword(null);
            }
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onPause ()
    {
        super.onPause();
        LifecycleTracker.onPause();
    }

    protected void onResume ()
    {
        super.onResume();
        LifecycleTracker.onResume(this);
    }
}
