/*
 * Builds the edit step that comes before sharing by inflating a text-entry layout into the given
 * container and setting up the shared top bar. A text watcher caps the input at maxLength
 * characters and keeps a "count/max" label current. A global layout listener resizes two spacer
 * views whenever the window's visible frame changes. The top bar's left button and the back key
 * both finish the activity with RESULT_CANCELED. Only the share button finishes it with RESULT_OK
 * and an Intent that carries the message.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.R;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.EverydayTopBarView;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.IEverydayInterface;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;

public class CalendarEverydaySharePreEditUiOperator implements IEverydayInterface {

    /**
     * Upper bound on message length, used both to trim the text and as the right-hand number of
     * the counter label.
     */
    private int maxLength = 20;

    private Activity activity;

    private View rootView;

    private EditText etInputTxt;

    private TextView tvCurrentSize;

    private EverydayTopBarView topBar;

    private View viewKeywordBottom;

    private View viewKeyword;

    private View decorView;

    /**
     * Inflating with no parent means the layout root's own layout attributes are not applied, and
     * addView supplies the container's defaults. The activity must already have a window, because
     * initViews reads its decor view.
     */
    public CalendarEverydaySharePreEditUiOperator(Activity activity,
                                                  EverydayTopBarView topBar, ViewGroup layout) {
        this.activity = activity;
        this.topBar = topBar;
        rootView = LayoutInflater.from(activity)
                .inflate(R.layout.view_calendar_share_edit, null);
        layout.addView(rootView);
        initViews();
    }

    private void initViews() {
        decorView = activity.getWindow().getDecorView();
        viewKeywordBottom = rootView.findViewById(R.id.view_keyword_bottom);
        viewKeyword = rootView.findViewById(R.id.view_keyword);
        etInputTxt = rootView.findViewById(R.id.edit_input_txt);
        Button btShare = rootView.findViewById(R.id.bt_share);
        tvCurrentSize = rootView.findViewById(R.id.tx_current_size);
        topBar.setLeftImage(R.drawable.ic_back);
        topBar.setRightImageVisible(View.GONE);
        topBar.setTitle("分享");

        // The share button's params are cast to LinearLayout.LayoutParams, so its parent must be a
        // LinearLayout. With no navigation bar reported the bottom margin is -24dp, which moves
        // the button 24dp lower. With one it is +24dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btShare.getLayoutParams();
        if (!EveryDayUtils.hasNavigationBar(activity)) {
            layoutParams.bottomMargin = -UiUtil.dip2px(activity, 24.0F);
        } else {
            layoutParams.bottomMargin = UiUtil.dip2px(activity, 24.0F);
        }
        btShare.setLayoutParams(layoutParams);
        if (ThemeUtil.getDarkTheme(activity)) {
            etInputTxt.setBackgroundResource(R.drawable.edit_black_background);
        } else {
            etInputTxt.setBackgroundResource(R.drawable.edit_white_background);
        }

        addGlobalLayoutListener();

        topBar.setLeftClick(this::onCancelClick);

        btShare.setOnClickListener(this::onShareClick);

        etInputTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /* don't process this event */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /* don't process this event */
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String result = editable.toString();
                if (!result.equals(etInputTxt.getText().toString())) {
                    etInputTxt.setText(result);
                }
                // Trims anything past maxLength in place: for 23 characters, delete(20, 23) leaves
                // 20. Changing the Editable here calls this watcher again, and that second pass
                // finds the length within bounds.
                if (result.length() > maxLength) {
                    editable.delete(maxLength, result.length());
                }
                tvCurrentSize.setText(getClampedTextLength() + "/" + maxLength);
            }
        });
        // Sets the counter once before any typing, so an empty field reads "0/20" with the default
        // limit.
        tvCurrentSize.setText(getClampedTextLength() + "/" + maxLength);
    }

    private void onCancelClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    private void onShareClick(View v) {
        Intent result = new Intent();
        // The result Intent carries the code 3000 under result_data and the message under
        // result_data_value. An empty field is replaced by a fixed default message before it is
        // put in.
        result.putExtra("result_data", 3000);
        String msg = etInputTxt.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            msg = "熊包心情日历";
        }
        result.putExtra("result_data_value", "" + msg);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    // 添加软键盘监听器
    private void addGlobalLayoutListener() {
        // The listener sits on the decor view, so it fires on every layout pass of the whole
        // window and recomputes both spacer heights each time.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        DisplayMetrics dm = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                        ViewGroup.LayoutParams params = viewKeyword.getLayoutParams();
                        // Height is screen height minus visible frame height plus navigation bar
                        // height. A 2000px screen, a 1200px visible frame and a 100px bar give
                        // 900px, and viewKeywordBottom gets that plus 60dp.
                        params.height = dm.heightPixels - r.height() + EveryDayUtils.getNavigationBarHeight(activity);
                        viewKeyword.setLayoutParams(params);
                        ViewGroup.LayoutParams params2 = viewKeywordBottom.getLayoutParams();
                        params2.height = dm.heightPixels - r.height() + EveryDayUtils.getNavigationBarHeight(activity) + UiUtil.dip2px(activity, 60.0F);
                        viewKeyword.setLayoutParams(params);
                        viewKeywordBottom.setLayoutParams(params2);
                    }
                });
    }

    /**
     * Gives the length shown in the counter, capped at maxLength. Empty text gives 0 and 25
     * characters give 20, so the label never goes past "20/20".
     */
    private int getClampedTextLength() {
        if (TextUtils.isEmpty(etInputTxt.getText())) {
            return 0;
        } else {
            if (etInputTxt.getText().toString().length() > maxLength) {
                return maxLength;
            } else {
                return etInputTxt.getText().toString().length();
            }
        }
    }

    /**
     * Finishes with RESULT_CANCELED on back, like the top bar's left button, but returns false for
     * every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }
}
