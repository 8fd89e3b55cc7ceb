/*
 * Lets the user edit the daily check-in slogan, capped at 150 characters with a live "n/150"
 * counter. onCreate builds the screen through initViews, which applies light or dark backgrounds,
 * asks CheckInUtils for the stored slogan, and wires a text watcher, the buttons and a
 * global-layout listener on the window's decor view. The static entry points let outside listener
 * and callback classes reach the private handlers. On each global layout, keywordView is resized
 * so the content clears the soft keyboard. Ok stores the text and returns RESULT_OK, while Cancel
 * returns RESULT_CANCELED, and each reports an analytics event before finishing.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtil;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInHiAnalyticsUtilBase;
import com.huawei.wallet.usercenter.main.home.checkin.utils.CheckInUtils;
import com.huawei.wallet.util.SystemBarUtils;

import unnamed.SloganQueryCallback;
import unnamed.SloganCancelClickListener;
import unnamed.KeyboardLayoutListener;
import unnamed.OkClickListener;

public class EditTodaySloganActivity extends BaseActivity {
    private static final String TAG = "EditTodaySloganActivity";
    /**
     * The window's root view, used both to read the visible display frame and to host the
     * global-layout listener.
     */
    private View decorView;
    private TextView currentSizeText;
    private RelativeLayout okLayout;
    private RelativeLayout cancelLayout;
    private View topBar;
    private View keywordView;
    private ImageView cancelIcon;
    private ImageView searchIcon;
    private EditText inputText;
    private ScrollView scrollView;
    /**
     * Character cap enforced by the text watcher and used as the counter's denominator.
     */
    private int maxLength = 150;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_today_slogan);
        LogC.i(TAG, "onCreate");
        initViews();
    }

    private void initViews() {
        boolean isDarkTheme = ThemeUtil.getDarkTheme(this);
        scrollView = (ScrollView) findViewById(R.id.id_edit_scroll);
        decorView = getWindow().getDecorView();
        topBar = findViewById(R.id.view_top_bar);
        currentSizeText = (TextView) findViewById(R.id.tx_current_size);
        okLayout = (RelativeLayout) findViewById(R.id.rt_ok);
        cancelLayout = (RelativeLayout) findViewById(R.id.rt_cancel);
        cancelIcon = (ImageView) findViewById(R.id.ic_cancel);
        searchIcon = (ImageView) findViewById(R.id.ic_search);
        keywordView = findViewById(R.id.view_keyword);
        inputText = (EditText) findViewById(R.id.edit_input_txt);
        inputText.setBackgroundResource(isDarkTheme
                ? R.drawable.edit_black_background : R.drawable.edit_white_background);
        findViewById(R.id.rt_content).setBackgroundResource(isDarkTheme
                ? R.drawable.check_in_card_dark_bg : R.drawable.checkin_shape_background);
        // Without a navigation bar the counter is pulled 24dp down with a negative margin, and
        // with one it is pushed 24dp up, so it sits in a similar place on both kinds of screen.
        LinearLayout.LayoutParams currentSizeLayoutParams = (LinearLayout.LayoutParams) currentSizeText.getLayoutParams();
        if (!EveryDayUtils.hasNavigationBar(this)) {
            currentSizeLayoutParams.bottomMargin = -UiUtil.dip2px(this, 24.0f);
        } else {
            currentSizeLayoutParams.bottomMargin = UiUtil.dip2px(this, 24.0f);
        }
        currentSizeText.setLayoutParams(currentSizeLayoutParams);
        registerLayoutListener();
        CheckInUtils.queryCheckInSloganValue(
                new SloganQueryCallback(this));
        addTextWatcher();
        initButtonsAndStatusBar();
        adjustScrollTopMargin();
        // Seeds the counter from the text present right now, for example "0/150" while the field
        // is still empty.
        currentSizeText.setText(getTextLength() + "/" + maxLength);
    }

    private void setInputText(String input) {
        inputText.setText(input);
    }

    private void addTextWatcher() {
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Deleting from the Editable fires afterTextChanged again. The second pass finds
                // the length at maxLength, so it only refreshes the counter and stops. Pasting 160
                // characters drops characters 150 to 159 and shows "150/150". Text placed through
                // setInputText passes through here too, so a longer stored slogan is cut the same
                // way.
                String content = s.toString();
                if (content.length() > maxLength) {
                    s.delete(maxLength, content.length());
                }
                currentSizeText.setText(getTextLength() + "/" + maxLength);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void adjustScrollTopMargin() {
        // Places the scroll area below the status bar plus a 56dp top bar. For example, a 72px
        // status bar plus 168px for 56dp gives a 240px top margin.
        RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        scrollLayoutParams.topMargin =
                SystemBarUtils.getStatusBarHeight(EditTodaySloganActivity.this)
                        + UiUtil.dip2px(EditTodaySloganActivity.this, 56.0f);
        scrollView.setLayoutParams(scrollLayoutParams);
    }

    private void registerLayoutListener() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(this));
    }

    private void adjustKeywordViewHeight() {
        // The visible frame shrinks while the soft keyboard is open. heightPixels minus that
        // frame, plus the navigation bar height, gives the space the keywordView spacer must fill.
        // For example, 2000 - 1200 + 100 gives 900px.
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int heightDifference = display.heightPixels - rect.height()
                + EveryDayUtils.getNavigationBarHeight(EditTodaySloganActivity.this);
        ViewGroup.LayoutParams layoutParams = keywordView.getLayoutParams();
        // Runs on every global layout: setting an unchanged height would lay the window out again
        // without end.
        if (layoutParams.height != heightDifference) {
            layoutParams.height = heightDifference;
            keywordView.setLayoutParams(layoutParams);
        }
    }

    private void initButtonsAndStatusBar() {
        cancelLayout.setOnClickListener(
                new SloganCancelClickListener(this));
        okLayout.setOnClickListener(
                new OkClickListener(this));
        // Re-reads the theme because initViews keeps its own flag local.
        boolean isDarkTheme = ThemeUtil.getDarkTheme(this);
        LogC.i(TAG, "initTopStatusBarTheme isDarkTheme : " + isDarkTheme, false);
        int backgroundColor;
        if (isDarkTheme) {
            // -1 is the opaque white ARGB int, so in dark mode both icons are tinted white.
            cancelIcon.setColorFilter(-1);
            searchIcon.setColorFilter(-1);
            // backgroundColor holds a color resource id, not a resolved color, and is handed to
            // SystemBarUtils.
            backgroundColor = R.color.home_background_black;
        } else {
            int iconColor = getResources().getColor(R.color.emui_appbar_icon);
            cancelIcon.setColorFilter(iconColor);
            searchIcon.setColorFilter(iconColor);
            backgroundColor = R.color.home_background;
        }
        //noinspection ResultOfObjectAllocationIgnored
        new SystemBarUtils(this, topBar, false, isDarkTheme, backgroundColor);
    }

    private void onCancelClick(View view) {
        // State 2 marks a cancelled edit in the analytics event, against state 0 for a save in
        // onOkClick.
        CheckInHiAnalyticsUtil.onReport("check_in_slogan_edit",
                CheckInHiAnalyticsUtilBase.getBuilder()
                        .setCurrentActivity(EditTodaySloganActivity.class.getSimpleName())
                        .setState(2));
        // 0 is RESULT_CANCELED; setResult(RESULT_OK) below is RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onOkClick(View view) {
        // An empty field is saved as "", which clears the stored slogan instead of keeping the old
        // one.
        if (TextUtils.isEmpty(inputText.getText())) {
            CheckInUtils.setCheckInSloganValue("");
        } else {
            CheckInUtils.setCheckInSloganValue(inputText.getText().toString());
        }
        CheckInHiAnalyticsUtil.onReport("check_in_slogan_edit",
                CheckInHiAnalyticsUtilBase.getBuilder()
                        .setCurrentActivity(EditTodaySloganActivity.class.getSimpleName())
                        .setState(0));
        setResult(RESULT_OK);
        finish();
    }

    private int getTextLength() {
        // The result never exceeds maxLength, so the counter cannot show more than 150 even before
        // the watcher trims the text.
        return TextUtils.isEmpty(inputText.getText()) ? 0
                : Math.min(inputText.getText().toString().length(), maxLength);
    }

    // Entry points used by the listener and callback classes
    public static void performCancelClick(EditTodaySloganActivity activity, View view) {
        // Forwards to the private handler so code outside this class can trigger cancel.
        activity.onCancelClick(view);
    }

    public static void performOkClick(EditTodaySloganActivity activity, View view) {
        activity.onOkClick(view);
    }

    public static void applySloganValue(EditTodaySloganActivity activity, String input) {
        // Public route into setInputText. The text it sets still passes through the watcher's
        // length cap.
        activity.setInputText(input);
    }

    public static void onGlobalLayoutChanged(EditTodaySloganActivity activity) {
        // Meant to be called on each layout pass, which keeps the spacer height in step with the
        // keyboard.
        activity.adjustKeywordViewHeight();
    }
}
