/*
 * Draws up to three interest-rate tiers side by side, each from an inflated item layout whose bar
 * height grows with the tier's rate, and highlights any tier whose rate equals a given target
 * rate. Tiers reach the shared depositRates list either by parsing JSON in bindData or by copying
 * a ready list in setDeposiyRateArrayList. Both paths then call setDataView, which rebuilds the
 * row from scratch. initView must have run first, as every constructor ensures, because drawing
 * relies on the context and the views it looks up. Item width depends on the label's measured
 * width, so it is only exact once the view has been laid out.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class InterestRateNewView extends FrameLayout {
    public static final int MAX_RATE_COUNT = 3;
    public static final int SCREEN_MARGIN_DP = 50;
    public static final String TAG = "InterestRateView";
    /**
     * Dip of bar height per rate point; a rate of "2.5" gives a bar of 15.6 × 2.5 = 39 dp.
     */
    public static final float RATE_HEIGHT_SCALE = (float) 15.6;
    public Context context;
    /**
     * Tiers shared by parsing and drawing; only the first MAX_RATE_COUNT are ever shown.
     */
    public List<DepositRate> depositRates = new ArrayList<>(16);
    public LinearLayout rateContainer;
    public TextView rateLabel;
    public RelativeLayout labelLayout;

    public InterestRateNewView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public InterestRateNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InterestRateNewView(@NonNull Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initView(context);
    }

    /**
     * Uses the default display's full pixel width, not this view's own width, so the row width is
     * derived from the screen.
     */
    private int getScreenWidth() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * If json is empty, parsing returns without clearing, so the previous tiers are redrawn
     * against the new target rate.
     */
    public void bindData(String json, String interRate) {
        parseInterestRates(json);
        setDataView(interRate);
    }

    private void setDataView(String interRate) {
        LogPayChange.logWarn(TAG, " setDataView deposiyRateArrayList size is " + depositRates.size(), false);
        // Clearing first keeps repeated calls from stacking duplicate items.
        rateContainer.removeAllViews();

        // Before the first measure pass the label reports 0, so items come out wider. Example: a
        // 1080 px screen at density 3 loses 150 px of margin and a 210 px label, leaving 720 px,
        // so each item is 240 px wide.
        int rateViewWidth = getScreenWidth() - Util.dpToPx(context, (float) SCREEN_MARGIN_DP) - labelLayout.getMeasuredWidth();
        int rateShowCount = (depositRates.size() <= MAX_RATE_COUNT) ? depositRates.size() : MAX_RATE_COUNT;
        int currentPosition = -1;
        LogPayChange.logWarn(TAG, "setDataView rateViewWidth is " + rateViewWidth + ", "
            + labelLayout.getMeasuredWidth(), false);
        for (int position = 0; position < rateShowCount; position++) {
            DepositRate deposiyRate = depositRates.get(position);
            // The target falls back to -1.0 while an unreadable tier rate falls back to 0.0, so a
            // missing target never matches. The check runs per tier, so every tier within 1e-7 of
            // the target is highlighted, not just the first.
            if (deposiyRate != null && Math.abs(StringUtil.parseFloat(deposiyRate.getInterestRate(),0.0f) - StringUtil.parseFloat(interRate,-1.0f)) < 1e-7) {
                currentPosition = position;
                LogPayChange.logWarn(TAG, "currentPosition is " + currentPosition, false);
            }

            // Inflated without a parent; its size comes from the params passed to addView below.
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_interest_rate_item, null);
            View lineView = rootView.findViewById(R.id.liri_line);
            View heightLayout = rootView.findViewById(R.id.liri_background);

            TextView rateTextView = (TextView) rootView.findViewById(R.id.liri_tv_rate);
            TextView moneyTextView = (TextView) rootView.findViewById(R.id.liri_tv_money);
            // True only in the iteration whose tier just matched, since currentPosition is set
            // before this test.
            if (currentPosition == position) {
                lineView.setBackgroundColor(getResources().getColor(R.color.paychange_deposi_interest_rate_select_bg));
                heightLayout.setBackground(getResources().getDrawable(R.drawable.rate_select_bg));
            } else {
                lineView.setBackgroundColor(getResources().getColor(R.color.paychange_deposi_chart_curve_point));
                heightLayout.setBackground(getResources().getDrawable(R.drawable.curve_gradient));
            }

            if (deposiyRate != null) {
                float rateHeight = RATE_HEIGHT_SCALE * StringUtil.parseFloat(deposiyRate.getInterestRate(),0.0f);

                LogPayChange.logWarn(TAG, "setDataView height is " + rateHeight, false);
                ViewGroup.LayoutParams layoutParams = heightLayout.getLayoutParams();
                // Changes the existing params object in place, which takes effect when the item is
                // added and laid out.
                layoutParams.height = Util.dpToPx(context, rateHeight);
                rateTextView.setText(PaychangeMoneyUtil.getInstance().formatTwoDecimals(deposiyRate.getInterestRate()) + "%");
                moneyTextView.setText(PaychangeMoneyUtil.getInstance().formatTwoDecimals(deposiyRate.getReachedPerDayBalance()));
            } else {
                // A null tier keeps its slot but collapses the bar to zero height and leaves the
                // item's texts as inflated.
                ViewGroup.LayoutParams layoutParams = heightLayout.getLayoutParams();
                layoutParams.height = 0;
                LogPayChange.logWarn(TAG, "deposiyRate is null", false);
            }

            // Width is always a third of the row, even with fewer tiers, so one or two tiers leave
            // the rest of the row empty.
            RelativeLayout.LayoutParams rateParams = new RelativeLayout.LayoutParams(rateViewWidth / MAX_RATE_COUNT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            rateContainer.addView(rootView, rateParams);
        }

        this.requestLayout();
    }

    /**
     * Expects an object whose "rates" value is an array; each element is turned into a DepositRate
     * with Gson. The list is cleared before parsing, so on a syntax error it keeps only the tiers
     * read before the failure.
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
     * Stores the context that getScreenWidth and setDataView use later, then attaches the inflated
     * layout at full width; the label text gets "%" as its format argument.
     */
    public final void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_interest_rate_new, null, false);
        rateContainer = (LinearLayout) rootView.findViewById(R.id.lir_ll_rate);
        rateLabel = (TextView) rootView.findViewById(R.id.lir_tv_label_rate);
        labelLayout = (RelativeLayout) rootView.findViewById(R.id.lir_ll_label);
        rateLabel.setText(this.context.getResources().getString(R.string.paychange_deposit_interest_rate_label, "%"));
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }


    /**
     * deviation is the target rate to highlight; a null list keeps the current tiers but still
     * redraws against it.
     */
    public void setDeposiyRateArrayList(List<DepositRate> deposiyRateArrayList,String deviation) {
        if (deposiyRateArrayList != null) {
            depositRates.clear();
            depositRates.addAll(deposiyRateArrayList);
        }
        setDataView(deviation);
    }
}
