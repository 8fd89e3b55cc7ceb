/*
 * Shows up to three interest-rate tiers as a row of equal-width rate bars built in code, with each
 * tier's balance threshold placed in a separate row beneath, and marks any tier whose rate matches
 * a given target rate. Tiers come into the shared depositRates list by JSON parsing in bindData or
 * by copying a list in setDeposiyRateArrayList. Both then call setDataView, which clears and
 * rebuilds both rows. Bar widths come from the screen width minus a margin and the label's
 * measured width. The balance labels are positioned from those same widths so each lines up with
 * the gap before its bar.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositRate;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 利率分级展示
 */
public class InterestRateView extends FrameLayout {
    public static final int MAX_RATE_COUNT = 3;
    public static final int SCREEN_MARGIN_DP = 50;
    public static final String TAG = "InterestRateView";
    public Context context;
    public List<DepositRate> depositRates = new ArrayList<>(16);
    public LinearLayout rateContainer;
    /**
     * Row of balance labels; children are placed only by left margin and width, so their positions
     * must follow the bar widths computed in setDataView.
     */
    public RelativeLayout intervalLayout;
    public TextView rateLabel;
    public LinearLayout labelLayout;

    public InterestRateView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public InterestRateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InterestRateView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initView(context);
    }

    private int getScreenWidth() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * An empty json leaves the old tiers in place, which are then redrawn against interRate.
     */
    public void bindData(String json, String interRate) {
        parseInterestRates(json);
        setDataView(interRate);
    }

    private void setDataView(String interRate) {
        LogPayChange.logWarn(TAG, " setDataView deposiyRateArrayList size is " + depositRates.size(), false);
        rateContainer.removeAllViews();
        // Both rows are cleared together so their children stay paired by tier index.
        intervalLayout.removeAllViews();

        // Example: a 1080 px screen at density 3 loses 150 px of margin and a 210 px label,
        // leaving 720 px, so each bar is 240 px. The label measures 0 before the first layout
        // pass.
        int rateViewWidth = getScreenWidth() - Util.dpToPx(context, (float) SCREEN_MARGIN_DP) - labelLayout.getMeasuredWidth();
        int rateShowCount = (depositRates.size() <= MAX_RATE_COUNT) ? depositRates.size() : MAX_RATE_COUNT;
        int currentPosition = -1;
        LogPayChange.logWarn(TAG, "setDataView rateViewWidth is " + rateViewWidth + ", "
            + labelLayout.getMeasuredWidth(), false);
        for (int position = 0; position < rateShowCount; position++) {
            DepositRate deposiyRate = depositRates.get(position);
            // A missing target parses to -1.0 and an unreadable tier rate to 0.0, so they never
            // match each other; each tier within 1e-7 of the target is marked, not only the first.
            if (deposiyRate != null && Math.abs(StringUtil.parseFloat(deposiyRate.getInterestRate(),0.0f) - StringUtil.parseFloat(interRate,-1.0f)) < 1e-7) {
                currentPosition = position;
                LogPayChange.logWarn(TAG, "currentPosition is " + currentPosition, false);
            }

            TextView rateTextView = new TextView(context);
            // Unmatched bars are 16 dp tall and disabled; only the bar of a matching tier is 18 dp
            // and enabled.
            int rateHeight = Util.dpToPx(context, 16);
            rateTextView.setEnabled(false);
            if (currentPosition == position) {
                rateHeight = Util.dpToPx(context, 18);
                rateTextView.setEnabled(true);
            }
            rateTextView.setTextSize(10);
            rateTextView.setTextColor(getResources().getColor(R.color.black));
            rateTextView.setGravity(Gravity.CENTER);
            rateTextView.setBackgroundResource(R.drawable.rate_tv_bg);
            LinearLayout.LayoutParams rateParams = new LinearLayout.LayoutParams(rateViewWidth / MAX_RATE_COUNT,
                rateHeight);
            // The 1 dp right margin is the gap between bars, which the balance label offsets below
            // account for.
            rateParams.rightMargin = Util.dpToPx(context, 1.0F);
            // 利率线
            rateContainer.addView(rateTextView, rateParams);

            TextView moneyTextView = new TextView(context);
            moneyTextView.setTextSize(10);
            moneyTextView.setTextColor(getResources().getColor(R.color.emui_color_secondary));
            int width = LayoutParams.WRAP_CONTENT;
            int marginLeft = 0;
            // The first tier's balance stays wrap-content at the left edge; later ones are centred
            // in a box two bars wide, so the text centres on the gap before that tier's bar.
            if (position > 0) {
                moneyTextView.setGravity(Gravity.CENTER);
                // With 240 px bars and a 3 px gap, tier 1 gets a 483 px box starting at 0, centred
                // at 241.5, inside the 240–243 gap.
                width = rateViewWidth / MAX_RATE_COUNT * 2 + Util.dpToPx(context, 1.0F);
                if (position == 2) {
                    // Tier 2 starts at 243 px, so its 483 px box is centred at 484.5, inside the
                    // 483–486 gap after the second bar.
                    marginLeft = rateViewWidth / MAX_RATE_COUNT + Util.dpToPx(context, 1.0F);
                }
            }
            RelativeLayout.LayoutParams balanceParams = new RelativeLayout.LayoutParams(width,
                LayoutParams.WRAP_CONTENT);
            // Only tier 2 gets a non-zero offset; higher indices never occur because at most three
            // tiers are drawn.
            balanceParams.leftMargin = marginLeft;
            intervalLayout.addView(moneyTextView, balanceParams);

            if (deposiyRate != null) {
                // The rate is shown as received with "%" appended, while the balance goes through
                // two-decimal formatting.
                rateTextView.setText(deposiyRate.getInterestRate() + "%");
                moneyTextView.setText(PaychangeMoneyUtil.getInstance().formatTwoDecimals(deposiyRate.getReachedPerDayBalance()));
            } else {
                // A null tier keeps its empty bar and balance label, so later tiers keep their
                // positions.
                LogPayChange.logWarn(TAG, "deposiyRate is null", false);
            }
        }

        this.requestLayout();
    }

    /**
     * Reads the "rates" value of the object as an array and converts each element to a DepositRate
     * with Gson. Since the list is cleared first, a malformed element leaves only the tiers before
     * it.
     */
    public final void parseInterestRates(String interestRates) {
        LogPayChange.logWarn(TAG, "dealInterestRate:", false);
        if (TextUtils.isEmpty(interestRates)) {
            LogPayChange.logDebug(TAG, "dealInterestRate: originData is null or empty", false);
            return;
        }
        depositRates.clear();
        try {
            JSONObject jsonObject = new JSONObject(interestRates);
            String rateArray = JSONHelper.optString(jsonObject, "rates");
            JSONArray jsonArray = new JSONArray(rateArray);
            for (int index = 0; index < jsonArray.length(); index++) {
                DepositRate depositRate = new Gson().fromJson(jsonArray.get(index).toString(), DepositRate.class);
                depositRates.add(depositRate);
            }
        } catch (JSONException | JsonSyntaxException examException) {
            LogPayChange.logWarn(TAG, "dealInterestRate: JSONException or JsonSyntaxException", false);
        }
    }

    /**
     * Runs from every constructor and stores the context that later drawing depends on; the label
     * text gets "%" as its format argument.
     */
    public final void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_interest_rate, null, false);
        rateContainer = (LinearLayout) rootView.findViewById(R.id.lir_ll_rate);
        rateLabel = (TextView) rootView.findViewById(R.id.lir_tv_label_rate);
        labelLayout = (LinearLayout) rootView.findViewById(R.id.lir_ll_label);
        intervalLayout = (RelativeLayout) rootView.findViewById(R.id.lir_rl_interval);
        rateLabel.setText(getResources().getString(R.string.paychange_deposit_interest_rate_label, "%"));
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    /**
     * deviation is the rate to mark; a null list keeps the current tiers but the row is still
     * rebuilt.
     */
    public void setDeposiyRateArrayList(List<DepositRate> deposiyRateArrayList,String deviation) {
        if (deposiyRateArrayList != null) {
            depositRates.clear();
            depositRates.addAll(deposiyRateArrayList);
        }
        setDataView(deviation);
    }

}
