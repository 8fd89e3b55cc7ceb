/*
 * Decides which message to show for a typed repay amount. validate picks one of two ordered
 * handler lists by the bill status, runs each handler in turn, and returns the first non-null
 * RepayAmountValidateResult, falling back to an empty hint. Each handler field is a lambda over
 * one check method. A check returns null to pass the amount on, or a result typed "error", "hint"
 * or "error_gt_bind_card_limit" with styled text and sometimes a detail line. Bill figures on
 * BillInfo are compared with the amount directly, while the card's limits on BindCard are yuan
 * strings converted to fen first. All text and colors come from the one weakly held Context given
 * to the constructor.
 */
package com.huawei.wallet.business.huaweicard.function.repay.service;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.entity.RepayAmountValidateResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Validates a repay amount against the bill and the bound card by running a chain of handlers;
 * the first handler that returns a result wins.
 */
public class RepayAmountValidateService
{
    public static final String TAG = "RepayAmountValidateService";

    /**
     * Each handler wraps one check method so the lists below can hold it. These fields must stay
     * declared above the lists, because the lists' initializers read them while the object is
     * built and would add null otherwise.
     */
    public final Handler zeroAmountHandler = (billInfo, amount, bindCard) -> checkZeroAmount(billInfo, amount, bindCard);

    public final Handler minPayLimitHandler = (billInfo, amount, bindCard) -> checkMinPayLimit(billInfo, amount, bindCard);

    public final Handler paymentLimitHandler = (billInfo, amount, bindCard) -> checkPaymentLimit(billInfo, amount, bindCard);

    public final Handler exceedsMaxPaymentHandler = (billInfo, amount, bindCard) -> checkExceedsMaxPayment(billInfo,
        amount, bindCard);

    public final Handler equalsPaidAmountHandler = (billInfo, amount, bindCard) -> checkEqualsPaidAmount(billInfo,
        amount, bindCard);

    public final Handler partialRangeHandler = (billInfo, amount, bindCard) -> checkPartialPaymentRange(billInfo,
        amount, bindCard);

    public final Handler minimalPaymentHandler = (billInfo, amount, bindCard) -> checkMinimalPayment(billInfo,
        amount, bindCard);

    public final Handler belowMinimumHandler = (billInfo, amount, bindCard) -> checkBelowMinimum(billInfo,
        amount, bindCard);

    public final Handler exceedsPaidAmountHandler = (billInfo, amount, bindCard) -> checkExceedsPaidAmount(billInfo,
        amount, bindCard);

    public final Handler fullPaymentHandler = (billInfo, amount, bindCard) -> checkFullPayment(billInfo, amount,
        bindCard);

    public final Handler partialPaymentHandler = (billInfo, amount, bindCard) -> checkPartialPayment(billInfo,
        amount, bindCard);

    /**
     * Chain used for an active bill. Order decides which message wins. With minRepayAmt 500 and
     * toPaidAmt and maxRepayAmt 2000 (fen), 300 gives the below-minimum hint, 500 the minimal
     * hint, 1200 the partial-range hint, 2000 the paid-in-full hint and 2500 the over-maximum
     * error. An over-maximum amount is reported ahead of the card's per-payment limit.
     */
    public final List<Handler> activeHandlers = new ArrayList<Handler>() {

        // ArrayList is Serializable, so this anonymous subclass declares its own serialVersionUID.
        private static final long serialVersionUID = 8962044143710300286L;

        {
            // Zero or negative amounts are stopped first and the card's minimum limit second, so
            // no bill figure is consulted for them.
            add(zeroAmountHandler);

            add(minPayLimitHandler);

            add(exceedsMaxPaymentHandler);

            add(paymentLimitHandler);

            // This runs before the minimum checks, so when toPaidAmt equals minRepayAmt the
            // paid-in-full hint is shown rather than the minimal hint.
            add(equalsPaidAmountHandler);

            add(partialRangeHandler);

            add(minimalPaymentHandler);

            add(belowMinimumHandler);

        }
    };

    /**
     * Chain for any other bill status, keyed on toPaidAmt only: with toPaidAmt 2000, 2500 gives
     * the over-total error, 2000 the full-payment hint and 1200 the partial-payment hint.
     */
    public final List<Handler> inactiveHandlers = new ArrayList<Handler>() {

        private static final long serialVersionUID = -8394228661332458054L;

        {
            add(zeroAmountHandler);

            add(minPayLimitHandler);

            add(exceedsPaidAmountHandler);

            add(paymentLimitHandler);

            add(fullPaymentHandler);

            add(partialPaymentHandler);
        }
    };

    /**
     * Held weakly so the service does not keep the Context alive; checkMinPayLimit and
     * checkExceedsPaidAmount return null once it has been cleared, which lets the chain move on.
     */
    public WeakReference<Context> context;

    public RepayAmountValidateService(Context context)
    {
        this.context = new WeakReference<>(context);
    }

    public RepayAmountValidateResult validate(BillInfo billInfo, long amount, BindCard bindCard)
    {
        // Only the exact string "1" selects the active chain; a null or any other status gets the
        // inactive one.
        boolean activated = "1".equals(billInfo.getBillStatus());
        List<Handler> handlers = activated ? activeHandlers : inactiveHandlers;
        for (Handler handler : handlers)
        {
            // A null result means this handler has nothing to report; the first non-null one ends
            // the loop, so list order is the priority.
            RepayAmountValidateResult result = handler.evaluate(billInfo, amount, bindCard);

            if (result != null)
            {
                return result;
            }
        }

        // This empty hint is reached for an active bill's amount above toPaidAmt and up to
        // maxRepayAmt, or when checkExceedsPaidAmount gives up after the Context is gone.
        return new RepayAmountValidateResult("hint", new SpannableStringBuilder());
    }

    public final RepayAmountValidateResult checkZeroAmount(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // Zero or negative amounts end the chain with an "error" whose text holds no message, only
        // the secondary text color.
        if (amount > 0L)
        {
            return null;
        }

        int color = HuaweiCardUiUtil.getThemeColor(context.get(), android.R.attr.textColorSecondary);
        return new RepayAmountValidateResult("error", buildColoredText("", color));
    }

    /**
     * The color span covers the whole text and is exclusive at both ends, so text appended later
     * is not colored.
     */
    public final SpannableStringBuilder buildColoredText(String text, int color)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        ssb.setSpan(new ForegroundColorSpan(color),
            0,
            ssb.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public final RepayAmountValidateResult checkMinPayLimit(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // Card-side limits come from a JSON string on BindCard; any failure to read it skips this
        // check instead of reporting an error.
        String extend = bindCard.getExtend();
        JsonObject extendObj;
        try
        {
            // Gson returns null for null input and throws JsonSyntaxException for malformed text;
            // both cases end at the null check below.
            extendObj = new Gson().fromJson(extend, JsonObject.class);
        }
        catch (JsonSyntaxException e)
        {
            extendObj = null;
            LogHuaweiCard.error(TAG, "extendObj JsonSyntaxException", false);
        }

        if (extendObj == null)
        {
            LogHuaweiCard.warn(TAG, "this card didn't have extend info", false);
            return null;
        }

        // 	最低还款金额限制
        if (!extendObj.has("minPayLimit"))
        {
            LogHuaweiCard.warn(TAG, "this card didn't have 'minPayLimit' in extend info", false);
            return null;
        }
        String minPayLimit = extendObj.get("minPayLimit").getAsString();
        // An unparsable limit defaults to Long.MIN_VALUE, which every amount meets, so the check
        // passes. A limit that converts to 1000 fen rejects 800 and accepts 1000.
        long minPayLimitFen = HuaweiCardMoneyUtil.getInstance()
            .yuanToFenOrDefault(minPayLimit, Long.MIN_VALUE);

        // 金额小于最低还款金额限制时提示错误
        if (amount >= minPayLimitFen)
        {
            return null;
        }

        // Without a Context no message can be built, so the limit is skipped rather than reported.
        Context context = this.context.get();
        if (context == null)
        {
            return null;
        }
        int color = context.getResources().getColor(R.color.wallet_functional_red);

        Object[] args = new Object[1];
        // The message quotes the card's yuan string, grouped, not the converted fen value.
        args[0] = HuaweiCardMoneyUtil.getInstance()
            .formatCashCurrencyGrouped(minPayLimit);
        String minPayLimitHint = context.getString(R.string.huaweicard_repay_main_tip_lt_min_payment_limit,
            args);
        return new RepayAmountValidateResult("error", buildColoredText(minPayLimitHint, color));
    }

    public final RepayAmountValidateResult checkPaymentLimit(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // 	本次还款金额限制
        long payLimitFen = HuaweiCardMoneyUtil.getInstance()
            .yuanToFenOrDefault(bindCard.getPayLimit(), Long.MAX_VALUE);
        // A missing or unparsable limit defaults to Long.MAX_VALUE, so only an amount of exactly
        // Long.MAX_VALUE can reach the branches below.
        if (amount < payLimitFen)
        {
            return null;
        }
        else if (amount == payLimitFen)
        {
            // Meeting the limit exactly returns the limit code with null text, and going over it
            // adds the formatted message. With a limit of 500000 fen, 499999 passes, 500000 gives
            // the bare code and 500001 the message.
            return new RepayAmountValidateResult("error_gt_bind_card_limit", null);
        }
        else
        {
            Object[] args = new Object[1];
            args[0] = HuaweiCardMoneyUtil.getInstance()
                .formatCashCurrencyGrouped(bindCard.getPayLimit());
            String payLimitHint = context.get()
                .getString(R.string.huaweicard_repay_main_tip_larger_than_payment_limit, args);
            // Unlike the other error texts, this one gets no color span.
            SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder(payLimitHint);

            return new RepayAmountValidateResult("error_gt_bind_card_limit", spannableStrBuilder);
        }
    }

    /**
     * Triggers on amounts above maxRepayAmt, and the message quotes maxRepayAmt formatted from fen.
     */
    public final RepayAmountValidateResult checkExceedsMaxPayment(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // 超过最大还款金额
        if (amount <= billInfo.getMaxRepayAmt())
        {
            return null;
        }
        // Uses the primary theme color, not the red that checkExceedsPaidAmount uses for the
        // similar inactive-bill error.
        int color = HuaweiCardUiUtil.getThemeColor(context.get(), android.R.attr.textColorPrimary);
        Object[] args = new Object[1];
        args[0] = HuaweiCardMoneyUtil.getInstance()
            .formatFenAsCurrency(String.valueOf(billInfo.getMaxRepayAmt()));
        String hint = context.get()
            .getString(R.string.huaweicard_repay_main_tip_larger_than_max_payment, args);
        return new RepayAmountValidateResult("error", buildColoredText(hint, color));
    }

    public final RepayAmountValidateResult checkEqualsPaidAmount(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // 本期欠款全部还清
        if (amount != billInfo.getToPaidAmt())
        {
            return null;
        }
        int color = HuaweiCardUiUtil.getThemeColor(context.get(), android.R.attr.textColorPrimary);
        SpannableStringBuilder hint = buildColoredText(context.get()
            .getString(R.string.huaweicard_repay_auto_all), color);
        // The detail is the literal marker "lowest_repay", not a resource string.
        SpannableStringBuilder detail = new SpannableStringBuilder("lowest_repay");
        return new RepayAmountValidateResult("hint", hint, detail);
    }

    /**
     * Matches only amounts strictly between minRepayAmt and toPaidAmt, leaving both ends to
     * checkMinimalPayment and checkEqualsPaidAmount. With 500 and 2000, the amounts 501 to 1999
     * get this hint.
     */
    public final RepayAmountValidateResult checkPartialPaymentRange(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // 本期欠款部分还清
        if (amount <= billInfo.getMinRepayAmt()
            || amount >= billInfo.getToPaidAmt())
        {
            return null;
        }
        int color = HuaweiCardUiUtil.getThemeColor(context.get(), android.R.attr.textColorPrimary);
        SpannableStringBuilder hint = buildColoredText(context.get()
            .getString(R.string.huaweicard_lower_than_the_bill_of_the_current_bill_cycle),
            color);
        final String detailText = context.get()
            .getString(R.string.huaweicard_repay_main_tip_partial_payment_detail_new);
        SpannableStringBuilder detail = new SpannableStringBuilder(detailText);
        return new RepayAmountValidateResult("hint", hint, detail);
    }

    /**
     * Shares its detail line with checkPartialPaymentRange; only the headline string differs.
     */
    public final RepayAmountValidateResult checkMinimalPayment(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // 本期欠款部分还清（最低还款额）
        if (amount != billInfo.getMinRepayAmt())
        {
            return null;
        }
        int color = HuaweiCardUiUtil.getThemeColor(context.get(), android.R.attr.textColorPrimary);
        SpannableStringBuilder hint = buildColoredText(context.get()
            .getString(R.string.huaweicard_repay_main_tip_minimal_payment), color);
        final String detailText = context.get()
            .getString(R.string.huaweicard_repay_main_tip_partial_payment_detail_new);
        SpannableStringBuilder detail = new SpannableStringBuilder(detailText);
        return new RepayAmountValidateResult("hint", hint, detail);
    }

    /**
     * Last in the active chain, so it sees only positive amounts under minRepayAmt that passed the
     * card's minimum limit. Its detail uses the separate less-than text.
     */
    public final RepayAmountValidateResult checkBelowMinimum(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // 低于最低还款金额
        if (amount >= billInfo.getMinRepayAmt())
        {
            return null;
        }
        int color = HuaweiCardUiUtil.getThemeColor(context.get(), android.R.attr.textColorPrimary);
        SpannableStringBuilder hint = buildColoredText(context.get()
            .getString(R.string.huaweicard_less_than_the_minimum_payment_amount), color);
        final String detailText = context.get()
            .getString(R.string.huaweicard_repay_main_tip_partial_payment_detail_less_new);
        SpannableStringBuilder detail = new SpannableStringBuilder(detailText);
        return new RepayAmountValidateResult("hint", hint, detail);
    }

    /**
     * Inactive-chain counterpart of checkExceedsMaxPayment. It caps at toPaidAmt and reuses the
     * same over-maximum string, quoting toPaidAmt formatted from fen.
     */
    public final RepayAmountValidateResult checkExceedsPaidAmount(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // 超过欠款总额
        if (amount <= billInfo.getToPaidAmt())
        {
            return null;
        }
        Context context2 = context.get();
        if (context2 == null)
        {
            return null;
        }
        int color = context2.getResources().getColor(R.color.wallet_functional_red);
        Object[] args = new Object[1];
        args[0] = HuaweiCardMoneyUtil.getInstance()
            .formatFenAsCurrency(String.valueOf(billInfo.getToPaidAmt()));

        String hint = context2.getString(R.string.huaweicard_repay_main_tip_larger_than_max_payment,
            args);
        return new RepayAmountValidateResult("error", buildColoredText(hint, color));
    }

    /**
     * With toPaidAmt 2000, only an amount of exactly 2000 matches here.
     */
    public final RepayAmountValidateResult checkFullPayment(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // 全额还款
        if (amount != billInfo.getToPaidAmt())
        {
            return null;
        }
        int color = HuaweiCardUiUtil.getThemeColor(context.get(), android.R.attr.textColorSecondary);
        String detailText = context.get()
            .getString(R.string.huaweicard_repay_main_tip_full_payment);
        return new RepayAmountValidateResult("hint", buildColoredText(detailText, color));
    }

    /**
     * Takes every amount below toPaidAmt that got this far, so it is the inactive chain's last
     * answer for under-payments.
     */
    public final RepayAmountValidateResult checkPartialPayment(BillInfo billInfo, long amount,
        BindCard bindCard)
    {
        // 部分还款
        if (amount >= billInfo.getToPaidAmt())
        {
            return null;
        }
        int color = HuaweiCardUiUtil.getThemeColor(context.get(), android.R.attr.textColorSecondary);
        String detailText = context.get()
            .getString(R.string.huaweicard_repay_main_tip_partial_payment);
        return new RepayAmountValidateResult("hint", buildColoredText(detailText, color));
    }

    /**
     * A handler returns null to defer to the next one in its list. Having a single abstract method
     * lets the handler fields above be lambdas.
     */
    public interface Handler
    {
        RepayAmountValidateResult evaluate(BillInfo billInfo, long amount, BindCard bindCard);
    }
}
