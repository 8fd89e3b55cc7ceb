/*
 * Decides whether a bill reminder is due for one bank's card and fills a BillNoticeInfo with its
 * texts and flags. buildBillNoticeInfo is the entry point: it loads the stored bill and the
 * per-bank repay and smart-deduction flags, builds date windows around the last repay date, and
 * dispatches to one of three handlers. Each handler picks the overdue or near-due path, and those
 * paths check today against the windows. They write today's date under "billnotice_date" whenever
 * a notice is produced, so a later call on the same day is suppressed. For the "CGB" bank code it
 * also starts an instalment trial on a thread pool, whose result arrives later through the
 * AllowInstalmentResult callback.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.protocol.model.BillNoticeInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.TaskCall;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.task.InstalmentTrialTask;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 判断是否显示账单信息，如果显示返回BillNoticeInfo
 */
public class BillNoticeUtils {

    public static final String logTag = "BillNoticeUtils";

    /**
     * Filled by initDateWindows as the due day followed by the three days before it, as yyyy-MM-dd
     * strings, so a date's index equals the days left until the due day.
     */
    public final List<String> nearDueDates = new ArrayList<>();

    /**
     * Holds the due day and the five days before it in the same descending order; only
     * noticeSmartOpenNearDue reads it.
     */
    public final List<String> wideDueDates = new ArrayList<>();

    /**
     * Holds the three days after the due day in ascending order, so index + 1 is the number of
     * days overdue.
     */
    public final List<String> overdueDates = new ArrayList<>();

    /**
     * Loaded per bank in buildBillNoticeInfo; "0" routes to handleSmartDeductionOff and "1" to
     * handleSmartDeductionOn when repayFlag is "1".
     */
    public String smartDeduction;

    /**
     * Loaded per bank, but forced to "1" when the "huawei_card_financial_is_opened" preference is
     * "1"; "0" routes to handleRepayFlagOff.
     */
    public String repayFlag;

    public String bankCode;

    /**
     * String form of the bill's to-paid amount. In every handler, empty or "-1" leaves the notice
     * info untouched, "0" sets n("0"), and any other value goes on to the date checks.
     */
    public String repayAmount = "";

    public Context context;

    // 账单信息
    public BillInfo currentBill = null;

    /**
     * Raw last repay date from the stored bill; it is converted with formatToDashDate before the
     * date windows are built from it.
     */
    public String lastRepayDate = "";

    /**
     * Receives successful, non-empty instalment trial responses from queryInstalmentTrial.
     */
    public AllowInstalmentResult instalmentResultCallback;

    /**
     * Sent with every trial request; nothing in this class changes it from 0.
     */
    public int instalmentCount = 0;

    /**
     * Letters that formatRepayDate wraps in single quotes so that the resource text's own
     * characters are kept as literals in the date pattern it builds.
     */
    public static final String[] PATTERN_LETTERS = new String[] {
            "G", "y", "Y", "M", "w", "W", "D", "d", "F", "E", "u", "a", "H", "k",
            "K", "h", "m", "S", "z", "Z", "X", "e"};

    public static final String deductionModeOne = "1";

    public static final String flagOne = "1";

    public static final String flagZero = "0";

    /**
     * Parses the compact yyyyMMdd form in formatLastRepayDate.
     */
    public static final DateTimeFormatter COMPACT_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * bankCode stays null until setBankCode is called, and every preference read and write here
     * passes bankCode, so set it before buildBillNoticeInfo.
     */
    public BillNoticeUtils(Context context, AllowInstalmentResult resultCallback) {
        this.context = context;
        this.instalmentResultCallback = resultCallback;
    }

    /**
     * format a repay date string to the month/day description text
     *
     * @param compactDate compactDate
     * @return String
     */
    public static String formatRepayDate(String compactDate) {
        // Empty or null input returns "" without touching resources.
        if (TextUtils.isEmpty(compactDate)) {
            return "";
        }

        try {
            String repayDateChinese = BaseCommonContext.a()
                    .getString(R.string.huaweicard_detail_bill_repay_date);
            // Each letter is quoted separately, for example a literal "M" becomes "'M'", so
            // SimpleDateFormat treats it as text rather than a month field.
            for (String item : PATTERN_LETTERS) {
                repayDateChinese = repayDateChinese.replace(item, "'" + item + "'");
            }

            // Removes doubled quotes produced where quoted letters sit side by side, so "'a''b'"
            // becomes "'ab'", one literal run.
            repayDateChinese = repayDateChinese.replaceAll("''", "");
            // The first and second format placeholders become the unquoted month and day fields;
            // both the "%1$s" and bare "%1$" forms are handled.
            repayDateChinese = repayDateChinese.replace("%1$s", "MM")
                    .replace("%1$", "MM");
            repayDateChinese = repayDateChinese.replace("%2$s", "dd")
                    .replace("%2$", "dd");
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat(repayDateChinese, Locale.getDefault());
            // compactDate must match the pattern just built from the resource text; a mismatch
            // throws ParseException and the method returns "".
            Date repayDate = simpleDateFormat.parse(compactDate);
            if (repayDate == null) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(repayDate);
            // Calendar.MONTH is zero-based, so one is added to give a month from 1 to 12.
            int monthNumber = calendar.get(Calendar.MONTH) + 1;
            int dayNumber = calendar.get(Calendar.DAY_OF_MONTH);
            return BaseCommonContext.a()
                    .getString(R.string.bankcard_creditcard_bill_item_desc_time,
                            monthNumber, dayNumber);
        } catch (ParseException | IllegalArgumentException exception) {
            // A parse failure, or an invalid pattern reported as IllegalArgumentException, is only
            // logged, and the method falls through to return "".
            LogHuaweiCard.error(logTag, "parse date by input string failed", false);
        }
        return "";
    }

    /**
     * Handles repayFlag "1" with smartDeduction "0". It mirrors handleRepayFlagOff but passes type
     * "1", which makes the save methods choose the smart-repay texts.
     */
    public final void handleSmartDeductionOff(String todayDate, BillNoticeInfo mBillNoticeInfo) {
        LogHuaweiCard.info(logTag, "smartDuduction is 0", false);
        // 未签约和非还款日情况
        if (!TextUtils.isEmpty(repayAmount)
                && !"-1".equals(repayAmount)) {
            if ("0".equals(repayAmount)) {
                LogHuaweiCard.info(logTag, "repayAmount is 0", false);
                mBillNoticeInfo.n("0");
            } else {
                if (currentBill != null) {
                    // A bill counts as overdue when its overdue flag is non-empty and not "0", so
                    // any other value such as "1" takes the overdue path.
                    if (!(TextUtils.isEmpty(currentBill.getOverDueFlag())
                            || flagZero.equals(currentBill.getOverDueFlag()))) {
                        LogHuaweiCard.info(logTag, "overDueFlag is 1", false);
                        // 逾期
                        noticeOverdue(todayDate, mBillNoticeInfo, flagOne);
                    } else {
                        LogHuaweiCard.info(logTag, "overDueFlag is 0", false);
                        // 未逾期
                        noticeNearDue(todayDate, mBillNoticeInfo, flagOne);
                    }
                }
            }
        }
    }

    public String getBankCode() {
        return bankCode;
    }

    /**
     * format last repay date
     *
     * @param context context
     * @param compactDate repay date
     * @return repay date
     */
    public final String formatLastRepayDate(Context context, String compactDate) {
        // This local variable shadows the lastRepayDate field, so the field is not changed here.
        LocalDate lastRepayDate = null;
        try {
            if (!TextUtils.isEmpty(compactDate)) {
                lastRepayDate = LocalDate.parse(compactDate, COMPACT_FORMATTER);
            }
        } catch (DateTimeParseException e) {
            LogHuaweiCard.error(logTag, "parse date by input string failed", false);
        }
        // Month and day are passed as strings without leading zeros; for example, compact text
        // with month 03 and day 15 yields "3" and "15".
        if (lastRepayDate != null) {
            return context.getString(R.string.huaweicard_detail_bill_repay_date,
                    String.valueOf(lastRepayDate.getMonthValue()),
                    String.valueOf(lastRepayDate.getDayOfMonth()));
        }
        return "";
    }

    /**
     * Returns a new BillNoticeInfo on every call and also refreshes the shared fields that the
     * handlers read. With no stored bill, or an empty repayFlag or smartDeduction, it returns
     * early with only n("0") set.
     */
    public BillNoticeInfo buildBillNoticeInfo() {
        BillNoticeInfo mBillNoticeInfo = new BillNoticeInfo();
        // 读取账单信息
        HuaweiCardSPUtil sharePreferenceUtil = HuaweiCardSPUtil.getInstance(context);
        // The bill is stored per bank, so the result depends on bankCode being set first.
        this.currentBill = sharePreferenceUtil.getObjectMultiBank("huaweicard_cur_bill_information",
                BillInfo.class, this.bankCode);

        if (currentBill == null) {
            mBillNoticeInfo.n("0");
            return mBillNoticeInfo;
        }
        // The windows must be built before any notice method runs, because those methods check the
        // list sizes and do nothing when they are not full.
        lastRepayDate = currentBill.getLastRepayDate();
        // 传入参数 格式化日期 使用yyyy-MM-dd 的形式
        initDateWindows(HuaweiCardDateUtil.formatToDashDate(lastRepayDate));
        // 当前时间
        String currentDate = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Today is formatted in the same yyyy-MM-dd form as the window entries, so the
            // contains lookups compare like with like. If it stays null, the near-due and overdue
            // checks treat today as outside every window.
            currentDate = simpleDateFormat.format(System.currentTimeMillis());
        } catch (NumberFormatException e) {
            LogHuaweiCard.info(logTag, "NumberFormatException e", false);
        }

        // String concatenation keeps the amount's text form, and the handlers compare that text
        // with "0" and "-1".
        repayAmount = currentBill.getToPaidAmt() + "";
        repayFlag = sharePreferenceUtil.getStringMultiBank(
                "billnotice_repay_flag", "", this.bankCode);
        if (TextUtils.equals(sharePreferenceUtil.getStringMultiBank(
                "huawei_card_financial_is_opened", "", this.bankCode), "1")) {
            repayFlag = "1";
        }
        smartDeduction = sharePreferenceUtil.getStringMultiBank(
                "billnotice_smart_duduction", "", this.bankCode);

        LogHuaweiCard.info(logTag, "repayFlag is" + repayFlag + "smartDuduction is"
                + smartDeduction, false);

        // This check runs after the financial-opened override, so a bank with that preference set
        // to "1" only needs a smartDeduction value to continue.
        if (TextUtils.isEmpty(repayFlag) || TextUtils.isEmpty(smartDeduction)) {
            mBillNoticeInfo.n("0");
            return mBillNoticeInfo;
        }

        // These display fields are filled before dispatch, so they are present even when a handler
        // then sets n("0").
        mBillNoticeInfo.u(formatLastRepayDate(context, currentBill.getLastRepayDate()));
        mBillNoticeInfo.t(String.valueOf(currentBill.getToPaidAmt()));
        mBillNoticeInfo.o(currentBill.getInstalmentDiscount());
        mBillNoticeInfo.p(currentBill.getIsAllowInstalment());
        mBillNoticeInfo.q(currentBill.getMaxInstalmentAmt());
        mBillNoticeInfo.r(currentBill.getMinInstalmentAmt());
        mBillNoticeInfo.x(currentBill.getTotalAmt());
        // 是否是开启还款信息
        if (!TextUtils.isEmpty(repayFlag) && repayFlag.equals(flagZero)) {
            // repayFlag "0" uses the non-signed texts. For "1", smartDeduction decides between the
            // off and on handlers, and any other value leaves only the display fields set.
            LogHuaweiCard.info(logTag, "repayFlag is 0", false);
            handleRepayFlagOff(currentDate, mBillNoticeInfo);
        } else if (!TextUtils.isEmpty(repayFlag) && repayFlag.equals(flagOne)) {
            LogHuaweiCard.info(logTag, "repayFlag is 1", false);
            // 没有发起过智能还款
            if (!(TextUtils.isEmpty(smartDeduction) || !smartDeduction.equals(flagZero))) {
                // The negated condition is true only when smartDeduction is non-empty and equals
                // "0".
                handleSmartDeductionOff(currentDate, mBillNoticeInfo);
                // 发起过智能还款
            } else if (!(TextUtils.isEmpty(smartDeduction) || !smartDeduction.equals(flagOne))) {
                handleSmartDeductionOn(currentDate, mBillNoticeInfo);
            } else {
                LogHuaweiCard.info(logTag, "smartDuduction is other", false);
            }
        } else {
            LogHuaweiCard.info(logTag, "repayFlag is other", false);
        }
        // The trial runs asynchronously, so this method returns before any instalment result
        // reaches the callback.
        if (TextUtils.equals("CGB", this.bankCode) && currentBill != null) {
            startInstalmentTrial(currentBill);
        }
        return mBillNoticeInfo;
    }

    /**
     * Rebuilds the three windows from a yyyy-MM-dd due date. A null argument returns early and
     * leaves the previous lists in place. A parse failure is only logged, with the lists left
     * cleared or partly filled.
     */
    public final void initDateWindows(String lastDayToBeRepay) {
        if (lastDayToBeRepay == null) {
            return;
        }

        // Clearing first keeps repeated calls from stacking entries past the sizes the notice
        // methods require.
        nearDueDates.clear();
        wideDueDates.clear();
        overdueDates.clear();

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date nextDueDay = dateFormat.parse(lastDayToBeRepay);
            Calendar calendar = Calendar.getInstance();

            if (nextDueDay == null) {
                return;
            }

            // 减日期
            calendar.setTime(nextDueDay);
            // The calendar is reset to the due day after each step, so each add is an offset from
            // the due day rather than a running total. Offsets -3 to 0 give the three days before
            // the due day and the due day itself, in that order.
            for (int i = -3; i <= 0; i++) {
                calendar.add(Calendar.DAY_OF_MONTH, i);
                nearDueDates.add(dateFormat.format(calendar.getTime()));
                calendar.setTime(nextDueDay);
            }

            // Reversing puts the due day first, so index 0 is "due today" and index 3 is "three
            // days left".
            Collections.reverse(nearDueDates);

            for (int i = -5; i <= 0; i++) {
                calendar.add(Calendar.DAY_OF_MONTH, i);
                wideDueDates.add(dateFormat.format(calendar.getTime()));
                calendar.setTime(nextDueDay);
            }

            Collections.reverse(wideDueDates);

            // 加日期
            for (int i = 1; i < 4; i++) {
                // Offsets 1, 2 and 3 after the due day, each measured from the reset calendar.
                calendar.add(Calendar.DAY_OF_MONTH, i);
                overdueDates.add(dateFormat.format(calendar.getTime()));
                calendar.setTime(nextDueDay);
            }
        } catch (ParseException e) {
            LogHuaweiCard.info(logTag, "ParseException e", false);
        }
    }

    /**
     * Handles repayFlag "0". Amount and overdue checks match the other two handlers, and type "0"
     * selects the auto-open button text in the save methods.
     */
    public final void handleRepayFlagOff(String todayDate, BillNoticeInfo mBillNoticeInfo) {
        if (!TextUtils.isEmpty(repayAmount)
                && !"-1".equals(repayAmount)) {
            if ("0".equals(repayAmount)) {
                LogHuaweiCard.info(logTag, "repayAmount is 0", false);
                mBillNoticeInfo.n(flagZero);
            } else {
                if (currentBill != null) {
                    if (!(TextUtils.isEmpty(currentBill.getOverDueFlag())
                            || flagZero.equals(currentBill.getOverDueFlag()))) {
                        LogHuaweiCard.info(logTag, "overDueFlag is 1", false);
                        // 逾期
                        noticeOverdue(todayDate, mBillNoticeInfo, flagZero);
                    } else {
                        LogHuaweiCard.info(logTag, "overDueFlag is 0", false);
                        // 未逾期
                        noticeNearDue(todayDate, mBillNoticeInfo, flagZero);
                    }
                }
            }
        }
    }

    /**
     * Builds the trial request from bankCode, the bill and instalmentCount, then runs the task on
     * the calling thread.
     */
    public final void queryInstalmentTrial(BillInfo billInfo) {
        HCardRepayInstalmentTrialRequest instalmentRequest = new HCardRepayInstalmentTrialRequest(
                bankCode, billInfo, instalmentCount);
        InstalmentTrialTask instalmentTrialTask = new InstalmentTrialTask(context, billInfo,
                instalmentRequest, true,
                new TaskCall<HCardRepayInstalmentTrialResponse>() {

                    @Override
                    public void onStart() {
                        LogHuaweiCard.error(logTag, "allow instalment plan query start", false);
                    }

                    @Override
                    public void onResult(HCardRepayInstalmentTrialResponse instlmentResult) {
                        // Only return code 0 with a non-empty plan list reaches the callback. An
                        // empty or null list is logged and the response's code is set to -99, and
                        // a non-zero code is only logged.
                        if (instlmentResult.getReturnCode() == 0) {
                            if (instlmentResult.getInstalmentInfos() == null
                                    || instlmentResult.getInstalmentInfos().isEmpty()) {
                                LogHuaweiCard.error(logTag, "the instalment plan is null or empty", false);
                                instlmentResult.setReturnCode(-99);
                            } else {
                                instalmentResultCallback.onInstalmentResult(instlmentResult);
                            }
                        } else {
                            LogHuaweiCard.error(logTag, "allow instalment plan query fail", false);
                        }
                    }
                });
        // run() is called directly rather than submitted; startInstalmentTrial is what moves this
        // work off the caller's thread.
        instalmentTrialTask.run();
    }

    /**
     * 临近还款日
     */
    public final void noticeNearDue(String todayDate, BillNoticeInfo mBillNoticeInfo, String type) {
        // Does nothing unless the near window has all four entries, for example when the due date
        // could not be parsed.
        if (nearDueDates.size() == 4) {
            if (todayDate != null && nearDueDates.contains(todayDate)) {
                int size = 0;

                // The index found is the number of days left; because the window holds distinct
                // dates, at most one index matches.
                for (int i = 0; i < nearDueDates.size(); i++) {
                    if (todayDate.equals(nearDueDates.get(i))) {
                        size = i;
                    }
                }

                HuaweiCardSPUtil sharePreferenceUtil = HuaweiCardSPUtil.getInstance(context);

                // "billnotice_date" is shared by the near-due, overdue and smart-open paths of one
                // bank, so any notice shown today suppresses all of them for the rest of the day.
                String lastNoticeDate = sharePreferenceUtil.getStringMultiBank(
                        "billnotice_date", "", this.bankCode);
                // 第一次提醒
                if (TextUtils.isEmpty(lastNoticeDate)) {
                    saveNearDueNotice(mBillNoticeInfo, todayDate, size, type);
                } else if (todayDate.equals(lastNoticeDate)) {
                    // 上次账单提醒日期与当前日期相同，当日内不再提醒
                    Log.d(logTag, "noOverDue current date and sp date is same date");
                    mBillNoticeInfo.n("0");
                } else {
                    saveNearDueNotice(mBillNoticeInfo, todayDate, size, type);
                }
            } else {
                Log.d(logTag, "getBillNoticeInfo: in no days");
                mBillNoticeInfo.n("0");
            }
        }
    }

    /**
     * Sets n("1") and v("0"). Size 0 shows the due-today text and any other size the plural
     * remaining-days text, with size as both quantity and argument. Type then chooses the m and s
     * texts. The date is saved last.
     */
    public final void saveNearDueNotice(BillNoticeInfo mBillNoticeInfo, String todayDate, int size,
            String type) {
        Log.d(logTag, "noticeAndSave");
        mBillNoticeInfo.n("1");
        mBillNoticeInfo.v("0");
        if (size == 0) {
            mBillNoticeInfo.w(this.context.getResources().getString(R.string.huaweicard_today_is_payday));
        } else {
            mBillNoticeInfo.w(this.context.getResources().getQuantityString(
                    R.plurals.huaweicard_detail_bill_repay_remaining_time,
                    size, size));
        }

        // flagZero and flagOne can be case labels because they are compile-time String constants;
        // type "2" comes from the smart-deduction-on paths.
        switch (type) {
            case flagZero:
                mBillNoticeInfo.m("");
                mBillNoticeInfo.s(this.context.getResources().getString(
                        R.string.huaweicard_repay_auto_open_btn));
                break;
            case flagOne:
                if (TextUtils.equals("CGB", this.bankCode)) {
                    if (size == 0) {
                        mBillNoticeInfo.m(this.context.getResources().getString(R.string.huaweicard_payday_limit4_cgb));
                    } else {
                        mBillNoticeInfo.m(this.context.getResources().getString(R.string.huaweicard_payday_limit3_cgb));
                    }
                    mBillNoticeInfo.s("");
                } else {
                    // 读取智能还款限额，按待还金额是否超过限额选择提示文案
                    String repayLimit = HuaweiCardSPUtil.getInstance(context).getStringMultiBank(
                            "billnotice_repay_limit", "", this.bankCode);
                    // With a stored limit, repayAmount is passed through fenToYuan and compared
                    // with it, choosing limit1 when greater and limit3 otherwise. With no limit
                    // stored, limit3 is used.
                    if (!TextUtils.isEmpty(repayLimit)) {
                        if (HuaweiCardMoneyUtil.getInstance().isFirstAmountGreater(
                                HuaweiCardMoneyUtil.getInstance().fenToYuan(this.repayAmount), repayLimit)) {
                            mBillNoticeInfo.m(
                                    this.context.getResources().getString(R.string.huaweicard_payday_limit1));
                        } else {
                            mBillNoticeInfo.m(
                                    this.context.getResources().getString(R.string.huaweicard_payday_limit3));
                        }
                    } else {
                        mBillNoticeInfo.m(
                                this.context.getResources().getString(R.string.huaweicard_payday_limit3));
                    }
                    mBillNoticeInfo.s(
                            this.context.getResources().getString(R.string.huaweicard_open_smart_repay));
                }
                break;
            case "2":
                mBillNoticeInfo.m(this.context.getResources().getString(R.string.huaweicard_payday_limit4));
                mBillNoticeInfo.s("");
                break;
            default:
                Log.d(logTag, "mode is other");
                break;
        }

        // Persisting today's date here is what makes the same-day check in the notice methods
        // suppress repeat notices.
        HuaweiCardSPUtil.getInstance(context).putStringMultiBank(
                "billnotice_date", todayDate, this.bankCode);
    }

    /**
     * Handles the three days after the due day and does nothing unless that window is full.
     * Outside it, and when a notice was already saved today, it sets n("0").
     */
    public final void noticeOverdue(String todayDate, BillNoticeInfo mBillNoticeInfo, String type) {
        if (overdueDates.size() == 3) {
            if (todayDate != null && overdueDates.contains(todayDate)) {
                int size = 0;

                for (int i = 0; i < overdueDates.size(); i++) {
                    if (todayDate.equals(overdueDates.get(i))) {
                        // size is the number of days overdue: the day after the due day gives 1,
                        // and the third day after gives 3.
                        size = i + 1;
                    }
                }

                HuaweiCardSPUtil sharePreferenceUtil = HuaweiCardSPUtil.getInstance(context);
                // 第一次提醒
                String lastNoticeDate = sharePreferenceUtil.getStringMultiBank(
                        "billnotice_date", "", this.bankCode);
                if (TextUtils.isEmpty(lastNoticeDate)) {
                    saveOverdueNotice(mBillNoticeInfo, size, type, todayDate);
                } else if (todayDate.equals(lastNoticeDate)) {
                    // 上次账单提醒日期与当前日期相同，当日内不再提醒
                    Log.d(logTag, "overDue current date and sp date is same date");
                    mBillNoticeInfo.n("0");
                } else {
                    saveOverdueNotice(mBillNoticeInfo, size, type, todayDate);
                }
            } else {
                Log.d(logTag, "overDue: in no days");
                mBillNoticeInfo.n("0");
            }
        }
    }

    /**
     * Sets n and v to "1", puts the overdue day count into the plural m text and clears w. Type
     * sets only the button text s, and today's date is then saved.
     */
    public final void saveOverdueNotice(BillNoticeInfo mBillNoticeInfo, int size, String type, String todayDate) {
        mBillNoticeInfo.n(flagOne);
        mBillNoticeInfo.v(flagOne);
        mBillNoticeInfo.m(this.context.getResources()
                .getQuantityString(R.plurals.huaweicard_bill_overdue_tips1, size,
                        size));
        mBillNoticeInfo.w("");

        switch (type) {
            case flagZero:
                mBillNoticeInfo.s(this.context.getResources().getString(
                        R.string.huaweicard_repay_auto_open_btn));
                break;
            case flagOne:
                if (TextUtils.equals("CGB", this.bankCode)) {
                    mBillNoticeInfo.s("");
                } else {
                    mBillNoticeInfo.s(this.context.getResources().getString(
                            R.string.huaweicard_open_smart_repay));
                }
                break;
            case "2":
                mBillNoticeInfo.s("");
                break;
            default:
                Log.d(logTag, "mode is other");
                break;
        }

        HuaweiCardSPUtil.getInstance(context).putStringMultiBank(
                "billnotice_date", todayDate, this.bankCode);
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Handles repayFlag "1" with smartDeduction "1". Overdue bills use type "2", and bills that
     * are not overdue go to noticeSmartOpenNearDue instead of noticeNearDue.
     */
    public final void handleSmartDeductionOn(String todayDate, BillNoticeInfo mBillNoticeInfo) {
        LogHuaweiCard.info(logTag, "smartDuduction is 1", false);
        // 智能还款
        if (!TextUtils.isEmpty(repayAmount)
                && !"-1".equals(repayAmount)) {
            if ("0".equals(repayAmount)) {
                LogHuaweiCard.info(logTag, "repayAmount is 0", false);
                mBillNoticeInfo.n("0");
            } else {
                if (currentBill != null) {
                    if (!(TextUtils.isEmpty(currentBill.getOverDueFlag())
                            || flagZero.equals(currentBill.getOverDueFlag()))) {
                        LogHuaweiCard.info(logTag, "overDueFlag is 1", false);
                        // 逾期
                        noticeOverdue(todayDate, mBillNoticeInfo, "2");
                    } else {
                        LogHuaweiCard.info(logTag, "overDueFlag is 0", false);
                        // 未逾期
                        // 通知临近还款日
                        noticeSmartOpenNearDue(todayDate, mBillNoticeInfo);
                    }
                }
            }
        }
    }

    /**
     * Covers the wider window from five days before the due day. Inside the last four days it
     * behaves like noticeNearDue with type "2". On the two earlier days it notifies only if no
     * notice date has ever been stored for this bank.
     */
    public final void noticeSmartOpenNearDue(String todayDate, BillNoticeInfo mBillNoticeInfo) {
        // Both windows must be full; otherwise nothing is set on the notice info.
        if (nearDueDates.size() == 4 && wideDueDates.size() == 6) {
            if (todayDate != null && wideDueDates.contains(todayDate)) {
                if (nearDueDates.contains(todayDate)) {
                    int size = 0;
                    for (int i = 0; i < nearDueDates.size(); i++) {
                        if (todayDate.equals(nearDueDates.get(i))) {
                            size = i;
                        }
                    }

                    HuaweiCardSPUtil sharePreferenceUtil = HuaweiCardSPUtil.getInstance(context);

                    String lastNoticeDate = sharePreferenceUtil.getStringMultiBank(
                            "billnotice_date", "", this.bankCode);
                    if (TextUtils.isEmpty(lastNoticeDate)) {
                        saveNearDueNotice(mBillNoticeInfo, todayDate, size, "2");
                    } else if (todayDate.equals(lastNoticeDate)) {
                        Log.d(logTag, "smartOpenNoOverDue current date and sp date is same date");
                        mBillNoticeInfo.n("0");
                    } else {
                        saveNearDueNotice(mBillNoticeInfo, todayDate, size, "2");
                    }
                } else {
                    // Today is four or five days before the due day here, so size becomes 4 or 5
                    // and the plural remaining-days text shows that count.
                    int size = 0;
                    for (int i = 0; i < wideDueDates.size(); i++) {
                        if (todayDate.equals(wideDueDates.get(i))) {
                            size = i;
                        }
                    }

                    HuaweiCardSPUtil sharePreferenceUtil = HuaweiCardSPUtil.getInstance(context);
                    String lastNoticeDate = sharePreferenceUtil.getStringMultiBank(
                            "billnotice_date", "", this.bankCode);
                    // Any stored notice date, not just today's, suppresses the notice on these
                    // earlier days.
                    if (TextUtils.isEmpty(lastNoticeDate)) {
                        saveNearDueNotice(mBillNoticeInfo, todayDate, size, "2");
                    } else {
                        Log.d(logTag, "smartOpenNoOverDue noticeDate is not Empty");
                        mBillNoticeInfo.n("0");
                    }
                }
            } else {
                Log.d(logTag, "getBillNoticeInfo: in no days");
                mBillNoticeInfo.n("0");
            }
        }
    }

    /**
     * Submits queryInstalmentTrial to ThreadPoolFactory so the network trial does not block
     * buildBillNoticeInfo.
     */
    public void startInstalmentTrial(BillInfo billInfo) {
        ThreadPoolFactory.executeByType(
                10010, "BillNoticeUtils", "trialInstalment", () -> {
                    queryInstalmentTrial(billInfo);
                });
    }

    /**
     * Implemented by callers to receive a trial response whose return code is 0 and whose
     * instalment list is not empty.
     */
    public interface AllowInstalmentResult {
        void onInstalmentResult(HCardRepayInstalmentTrialResponse instalmentResult);
    }
}
