/*
 * Shows a success screen built from string extras of the launching intent: a title, a result line,
 * a description and up to three label/value rows. init reads every extra through
 * getExtraOrDefault, which falls back when an extra is missing or empty. fillRow hides each row
 * whose label or value is empty, and turns on the separator line when the second or third row is
 * shown. The confirm button handled by repayClick closes the screen and drops rapid repeat taps.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.NoDoubleClickUtils;

/**
 * 通用 结果成功页面
 */
public class RepayResultSuccessActivity extends BaseMvpActivity {

    public static final String TAG = "RepayResultSuccessActivity";

    /**
     * Header extras: a missing or empty result or desc extra shows an empty string, and a missing
     * title falls back to the repay setting title string.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_RESULT_TEXT = "result_text";
    public static final String KEY_DESC = "desc";

    /**
     * Each row pairs a label extra (KEY_ONE, KEY_TWO, KEY_THREE) with a value extra (the matching
     * _TEXT key), and fillRow shows the row only when both are non-empty.
     */
    public static final String KEY_ONE = "one_key";
    public static final String KEY_TWO = "two_key";
    public static final String KEY_THREE = "three_key";
    public static final String KEY_ONE_TEXT = "one_text";
    public static final String KEY_TWO_TEXT = "two_text";
    public static final String KEY_THREE_TEXT = "three_text";

    public TextView descView;

    public TextView resultView;

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_result_success;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        resultView = (TextView) findViewById(R.id.repay_result_success_result);
        descView = (TextView) findViewById(R.id.repay_result_success_desc);

        SafeIntent intent = new SafeIntent(getIntent());
        String title = getExtraOrDefault(intent, KEY_TITLE,
            getString(R.string.huaweicard_repay_set_title));
        setTitle(title);

        String result = getExtraOrDefault(intent, KEY_RESULT_TEXT, "");
        resultView.setText(result);

        String desc = getExtraOrDefault(intent, KEY_DESC, "");
        descView.setText(desc);

        // Each array holds the label view id, the value view id and the row container id, in that
        // order. fillRow reads index 0 as the label, 1 as the value and 2 as the container it
        // hides.
        int[] one = new int[] {R.id.repay_result_success_one_key, R.id.repay_result_success_one_value,
                R.id.repay_result_success_one_ll};
        int[] two = new int[] {R.id.repay_result_success_two_key, R.id.repay_result_success_two_value,
                R.id.repay_result_success_two_ll};
        int[] three = new int[] {R.id.repay_result_success_three_key, R.id.repay_result_success_three_value,
                R.id.repay_result_success_three_ll};

        fillRow(one, intent, KEY_ONE, KEY_ONE_TEXT);
        fillRow(two, intent, KEY_TWO, KEY_TWO_TEXT);
        fillRow(three, intent, KEY_THREE, KEY_THREE_TEXT);
        // Only the third row's value view gets layout-dependent alignment here, whether or not
        // that row is visible.
        setValueGravity(three[1]);

        // Moves screen reader focus to the result line so that it is announced first.
        TalkBackUtils.focusForScreenReader(getContext(), resultView);
    }

    public void repayClick(View view) {
        // Taps that fall inside the double-click window return early, so finish runs only once.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.infoNoTag("repayClick isFastDoubleClick", false);
            return;
        }

        if (view.getId() == R.id.repay_result_success_btn) {
            LogHuaweiCard.info(TAG, "onclick finish", false);
            finish();
        }
    }

    /**
     * Returns true on both paths. Example: if KEY_TWO holds a label but KEY_TWO_TEXT is absent,
     * textWord becomes "" and the two_ll container is set to GONE, leaving the separator line
     * untouched.
     */
    public final boolean fillRow(int[] res, Intent intent, String key, String text) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String keyWord = getExtraOrDefault(safeIntent, key, "");
        String textWord = getExtraOrDefault(new SafeIntent(intent), text, "");

        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(textWord)) {
            findViewById(res[2]).setVisibility(View.GONE);
            return true;
        }

        TextView keyTextView = (TextView) findViewById(res[0]);
        keyTextView.setText(keyWord);
        TextView textTextView = (TextView) findViewById(res[1]);
        textTextView.setText(textWord);

        // 显示当前行上方的分隔线
        if (res[0] == R.id.repay_result_success_two_key) {
            findViewById(R.id.repay_result_success_one_horizontal).setVisibility(View.VISIBLE);
        } else if (res[0] == R.id.repay_result_success_three_key) {
            findViewById(R.id.repay_result_success_two_horizontal).setVisibility(View.VISIBLE);
        } else {
            // The first row has no separator line ahead of it, so this branch only logs.
            LogHuaweiCard.debug(TAG, "nothing", false);
        }

        return true;
    }

    /**
     * Treats a null extra and an empty extra the same way: both return res, so an empty extra
     * never overrides a non-empty default.
     */
    public final String getExtraOrDefault(SafeIntent intent, String key, String res) {
        String extra = intent.getStringExtra(key);
        return !TextUtils.isEmpty(extra) ? extra : res;
    }

    /**
     * Uses absolute LEFT and RIGHT rather than START and END. The side is therefore picked
     * explicitly: left in right-to-left layouts, right otherwise.
     */
    public final void setValueGravity(int resId) {
        TextView textView = (TextView) findViewById(resId);
        if (HuaweiCardUiUtil.isRtlLayout()) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }
}
