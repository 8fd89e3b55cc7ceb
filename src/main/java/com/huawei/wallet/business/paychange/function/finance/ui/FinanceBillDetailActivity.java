/*
 * Shows a single incoming or outgoing finance record, built from intent extras plus a progress
 * timeline that arrives later. onCreate picks the normal or elder layout and creates the
 * presenter, then calls initView and initData in that order. initView reads the extras and binds
 * the header fields. initData then asks the presenter for timeline times, using type "1" for IN
 * records and "3" for all others. The presenter replies through showBill, which stores the times
 * and posts MSG_UPDATE_VIEW. The handler then runs bindBillDetails, which fills the three timeline
 * steps and colours their icons by comparing the start and arrival days with today.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFinanceBillDetail;
import com.huawei.wallet.business.paychange.function.finance.presenter.impl.FinanceBillDetailPresenterImpl;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 理财子类详情界面
 *
 */
public class FinanceBillDetailActivity extends BasePayActivity implements IFinanceContractView.IFinanceBillDetailView {
    public static final String TAG = "FinanceBillDetailActivity";

    /**
     * The only message code handlerMsg acts on; any other code is ignored.
     */
    public static final int MSG_UPDATE_VIEW = 1;

    /**
     * Status codes compared against fundTransMsg in getIntentData. Any other non-empty value is
     * shown with the failure text.
     */
    public static final String STATUS_PROCESSING = "05";

    public static final String STATUS_PART_SUCCESS = "04";

    public static final String STATUS_SUCCESS3 = "01";

    public static final String STATUS_FAIL = "06";

    /**
     * 理财金额/入账金额
     */
    public TextView amountText;

    /**
     * 交易类型/转出银行卡
     */
    public TextView titleText;

    /**
     * 交易编号
     */
    public TextView tradeNumberText;

    /**
     * 支付方式
     */
    public TextView payTypeText;

    /**
     * 入账时间
     */
    public TextView incomeTimeText;

    /**
     * 交易信息
     */
    public TextView tradeMsgText;

    /**
     * 进程后文字1
     */
    public TextView text1;

    /**
     * 进程后文字2
     */
    public TextView text2;

    /**
     * 进程后文字3
     */
    public TextView text3;

    /**
     * 进程后时间1
     */
    public TextView time1Text;

    /**
     * 进程后时间2
     */
    public TextView time2Text;

    /**
     * 进程后时间3
     */
    public TextView time3Text;

    /**
     * 入账情况
     */
    public TextView typeText;

    /**
     * 进度条图标1
     */
    public ImageView image1;

    /**
     * 进度条图标2
     */
    public ImageView image2;

    /**
     * 进度条图标2上方
     */
    public ImageView image2Top;

    /**
     * 进度条图标1下方
     */
    public ImageView image1Bottom;

    /**
     * 进度条线
     */
    public ImageView lineImage;

    /**
     * 支付方式布局
     */
    public LinearLayout typeLayout;

    /**
     * 进度布局
     */
    public LinearLayout processLayout;

    /**
     * 理财信息
     */
    public String fundDesc = "";

    /**
     * 金额
     */
    public String fundAmount = "";

    /**
     * 交易编号
     */
    public String fundTradeNo = "";

    /**
     * 交易时间
     */
    public String fundTradeTime = "";

    /**
     * 交易信息
     */
    public String fundTransMsg = "";

    /**
     * 支付方式
     */
    public String transParty;

    /**
     * Set in onCreate before initData runs, because initData calls it without a null check.
     */
    public IFinanceBillDetail presenter = null;

    /**
     * 开始时间
     */
    public String startTime;

    /**
     * 到账时间
     */
    public String endTime;

    /**
     * A non-empty value makes the type text and progress layout visible. The value "1" on an
     * outgoing record makes bindBillDetails replace the presenter's times with the trade time and
     * the trade time plus two hours.
     */
    public String fundImmediately = "";

    /**
     * Created in the constructor, so it uses the looper of the thread that constructs the
     * activity. It refers to the activity only weakly.
     */
    public MyUiHandler uiHandler;

    public FinanceBillDetailActivity() {
        uiHandler = new FinanceBillDetailActivity.MyUiHandler(this);
    }

    /**
     * Only stores the times and defers the drawing. bindBillDetails reads startTime and endTime
     * when the message is handled.
     */
    @Override
    public void showBill(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        uiHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
    }

    /**
     * Relies on fundDesc and fundTradeTime having been set by initView. If the intent had no
     * extras, both stay "", so the request is sent with type "3" and an empty trade time.
     */
    @Override
    public void initData() {
        if ("IN".equals(fundDesc)) {
            presenter.loadBillDetail(fundTradeTime, "1");
        } else {
            presenter.loadBillDetail(fundTradeTime, "3");
        }
    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById(R.id.finance_bill_detail_title);
        amountText = (TextView) findViewById(R.id.finance_bill_detail_amount);
        payTypeText = (TextView) findViewById(R.id.fiance_bill_detail_pay_type);
        tradeNumberText = (TextView) findViewById(R.id.fiance_bill_detail_trade_number);
        incomeTimeText = (TextView) findViewById(R.id.fiance_bill_detail_income_time);
        tradeMsgText = (TextView) findViewById(R.id.fiance_bill_detail_trade_msg);
        image1 = findViewById(R.id.paychange_bill_detail_image1);
        lineImage = findViewById(R.id.paychange_bill_detail_line);
        image2 = findViewById(R.id.paychange_bill_detail_image2);
        image2Top = findViewById(R.id.paychange_bill_detail_image2_top);
        image1Bottom = findViewById(R.id.paychange_bill_detail_image1_bottom);
        text1 = (TextView) findViewById(R.id.finance_bill_detail_text1);
        text2 = (TextView) findViewById(R.id.finance_bill_detail_text2);
        text3 = (TextView) findViewById(R.id.finance_bill_detail_text3);
        time1Text = (TextView) findViewById(R.id.finance_bill_detail_time1);
        time2Text = (TextView) findViewById(R.id.finance_bill_detail_time2);
        time3Text = (TextView) findViewById(R.id.finance_bill_detail_time3);
        typeText = (TextView) findViewById(R.id.fiance_bill_detail_type);
        typeLayout = findViewById(R.id.paychange_bill_info_detail_type_layout);
        processLayout = findViewById(R.id.finance_bill_detail_process);
        // Extras are read only after every view has been looked up. The early return on a null
        // bundle leaves all fields at their defaults and the text unbound.
        SafeIntent extras = new SafeIntent(getIntent());
        Bundle bundle = extras.getExtras();
        if (bundle == null) {
            LogPayChange.logWarn(TAG, "getIntentData bundle is null.", false);
            return;
        }
        readIntentExtras(bundle);
        // For IN records this visibility is only provisional: getIntentData overrides it based on
        // the transaction status.
        if (TextUtils.isEmpty(fundImmediately)) {
            typeText.setVisibility(View.GONE);
            processLayout.setVisibility(View.GONE);
        } else {
            typeText.setVisibility(View.VISIBLE);
            processLayout.setVisibility(View.VISIBLE);
        }
        // The pay type row appears only when the key is present and its value is non-empty.
        // Otherwise the whole row is hidden.
        if (bundle.containsKey("fundTransParty")) {
            transParty = bundle.getString("fundTransParty", "");
            if (!TextUtils.isEmpty(transParty)) {
                typeLayout.setVisibility(View.VISIBLE);
                payTypeText.setText(transParty);
            } else {
                typeLayout.setVisibility(View.GONE);
            }
        } else {
            typeLayout.setVisibility(View.GONE);
        }
        getIntentData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById, and the presenter must exist
        // before initData uses it.
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.activity_finance_bill_detail_elder
                : R.layout.activity_finance_bill_detail);
        showHead(R.string.paychange_finance_detail_bill_title);
        presenter = new FinanceBillDetailPresenterImpl(this, this);
        initView();
        initData();
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
    }

    /**
     * 增加x小时
     *
     * @param date 日期
     * @param hours 小时
     * @return 日期
     */
    public final String addHours(String date, int hours) {
        SimpleDateFormat format;
        // The separator decides the pattern: a value containing '/' is parsed as yyyy/MM/dd
        // HH:mm:ss, anything else as yyyy-MM-dd HH:mm:ss. The result is formatted back with the
        // same pattern.
        if (date.contains("/")) {
            format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        Date orgDate = null;
        try {
            orgDate = format.parse(date);
        } catch (ParseException e) {
            LogPayChange.logWarnMessage("addDate ParseException", false);
        }
        // Input that cannot be parsed is returned unchanged, so the timeline shows the raw string
        // instead of a shifted time.
        if (orgDate == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(orgDate);
        // Calendar.add carries the overflow into later fields. For example, 23:30:00 plus 2 hours
        // becomes 01:30:00 on the next day.
        c.add(Calendar.HOUR_OF_DAY, hours);
        orgDate = c.getTime();
        return format.format(orgDate);
    }

    /**
     * Binds the header from the fields filled by readIntentExtras. Empty fields leave the layout's
     * default text in place.
     */
    private void getIntentData() {
        if (!TextUtils.isEmpty(fundDesc)) {
            if ("IN".equals(fundDesc)) {
                titleText.setText(getResources().getString(R.string.paychange_exchange_transfer_new));
                // For incoming records, the timeline is shown only when the status is
                // STATUS_SUCCESS3; for any other status it is hidden.
                if (!TextUtils.isEmpty(fundTransMsg) && STATUS_SUCCESS3.equals(fundTransMsg)) {
                    typeText.setVisibility(View.VISIBLE);
                    processLayout.setVisibility(View.VISIBLE);
                } else {
                    typeText.setVisibility(View.GONE);
                    processLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(fundAmount)) {
                    // fundAmount is passed through centsToYuan and formatted with a yen sign. The
                    // prefix marks direction: "+" for IN and "-" for every other description.
                    amountText.setText("+" + PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(
                            PaychangeMoneyUtil.getInstance().centsToYuan(fundAmount)));
                }
            } else {
                if (!TextUtils.isEmpty(fundAmount)) {
                    amountText.setText("-" + PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(
                            PaychangeMoneyUtil.getInstance().centsToYuan(fundAmount)));
                }
                titleText.setText(getResources().getString(R.string.paychange_exchange_transfer_out));
            }
            // The accessibility text uses the unsigned amount without a yen sign. It is set
            // whenever fundDesc is non-empty, even if fundAmount is empty.
            amountText.setContentDescription(String.format(Locale.ENGLISH,
                    mContext.getResources().getString(R.string.add_mode_pay_number),
                    PaychangeMoneyUtil.getInstance().formatThousands(
                            PaychangeMoneyUtil.getInstance().centsToYuan(fundAmount))));
        }
        if (!TextUtils.isEmpty(fundTradeNo)) {
            tradeNumberText.setText(fundTradeNo);
        }
        if (!TextUtils.isEmpty(fundTradeTime)) {
            incomeTimeText.setText(fundTradeTime);
        }
        // Nothing is set for an empty status. Unknown codes get the same failure text as
        // STATUS_FAIL.
        if (!TextUtils.isEmpty(fundTransMsg)) {
            if (STATUS_SUCCESS3.equals(fundTransMsg)) {
                tradeMsgText.setText(getResources().getString(R.string.paychange_finance_detail_trade_success));
            } else if (STATUS_FAIL.equals(fundTransMsg)) {
                tradeMsgText.setText(getResources().getString(R.string.paychange_finance_detail_trade_fail));
            } else if (STATUS_PART_SUCCESS.equals(fundTransMsg)) {
                tradeMsgText.setText(getResources().getString(R.string.paychange_finance_detail_status_success_part));
            } else if (STATUS_PROCESSING.equals(fundTransMsg)) {
                tradeMsgText.setText(getResources().getString(R.string.paychange_finance_detail_status_process));
            } else {
                tradeMsgText.setText(getResources().getString(R.string.paychange_finance_detail_trade_fail));
            }
        }
    }

    /**
     * Static, and holds the activity through a WeakReference, so a pending message does not keep a
     * destroyed activity alive. Messages that arrive after the activity has been collected are
     * logged and dropped.
     */
    public static class MyUiHandler extends Handler {
        public final WeakReference<FinanceBillDetailActivity> reference;

        public MyUiHandler(FinanceBillDetailActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FinanceBillDetailActivity activityRef = reference.get();
            if (activityRef == null) {
                LogPayChange.logDebug(TAG, "FinanceListSwitchActivity is null.", false);
                return;
            }
            activityRef.handlerMsg(msg);
        }
    }

    private void handlerMsg(Message msg) {
        if (MSG_UPDATE_VIEW == msg.what) {
            bindBillDetails();
        }
    }

    /**
     * Every missing key becomes "", so the later TextUtils.isEmpty checks treat absent and empty
     * values the same way.
     */
    public final void readIntentExtras(Bundle extras) {
        SafeBundle safeBundle = new SafeBundle(extras);
        fundDesc = safeBundle.getString("fundDesc", "");
        fundAmount = safeBundle.getString("fundAmount", "");
        fundTradeNo = safeBundle.getString("fundTradeNo", "");
        fundTradeTime = safeBundle.getString("fundTradeTime", "");
        fundTransMsg = safeBundle.getString("fundTransMsg", "");
        fundImmediately = safeBundle.getString("fundImmediately", "");
    }

    /**
     * Chooses the timeline labels by direction: the IN set for IN records and the outgoing set for
     * all others. It then sets three times, with the trade time first, followed by the start and
     * arrival times.
     */
    public final void bindBillDetails() {
        if ("IN".equals(fundDesc)) {
            typeText.setText(getResources().getString(R.string.paychange_finance_detail_type_in));
            text1.setText(getResources().getString(R.string.paychange_finance_detail_in));
            text2.setText(getResources().getString(R.string.paychange_finance_detail_in_progress));
            text3.setText(getResources().getString(R.string.paychange_finance_detail_in_arrive));
            time1Text.setText(fundTradeTime);
            time2Text.setText(startTime);
            time3Text.setText(endTime);
        } else {
            typeText.setText(getResources().getString(R.string.paychange_finance_detail_type_out));
            text1.setText(getResources().getString(R.string.paychange_finance_detail_out));
            text2.setText(getResources().getString(R.string.paychange_finance_detail_out_bank));
            text3.setText(getResources().getString(R.string.paychange_finance_detail_out_success));
            // For outgoing records marked "1", the presenter's times are overwritten. The start
            // becomes the trade time and the arrival becomes two hours later through addHours. If
            // the trade time cannot be parsed, both fields show the same raw text.
            if (!TextUtils.isEmpty(fundImmediately)) {
                if (fundImmediately.equals("1")) {
                    startTime = fundTradeTime;
                    endTime = addHours(startTime, 2);
                }
            }
            time1Text.setText(fundTradeTime);
            time2Text.setText(startTime);
            time3Text.setText(endTime);
        }
        long dateLong = PaychangeDateUtil.getInstance().getCurrentDayNumber();
        long startTimeLong = PaychangeDateUtil.getInstance().toCompactDateLong(startTime);
        long endTimeLong = PaychangeDateUtil.getInstance().toCompactDateLong(endTime);
        // The first icon reflects the start day: equal to today shows the "now" drawable, later
        // shows "follow", and earlier shows "normal".
        if (startTimeLong == dateLong) {
            image1.setImageDrawable(getResources().getDrawable(R.drawable.paychange_bill_detail_now));
        } else if (startTimeLong > dateLong) {
            image1.setImageDrawable(getResources().getDrawable(R.drawable.paychange_bill_detail_follow));
        } else {
            image1.setImageDrawable(getResources().getDrawable(R.drawable.paychange_bill_detail_normal));
        }
        // An arrival on or before today draws the completed state, with a green line and black
        // final label. Otherwise the line and both connector images turn gray and the final label
        // is grayed. image2Top and image1Bottom are changed only in the pending branch.
        if (endTimeLong <= dateLong) {
            image2.setImageDrawable(getResources().getDrawable(R.drawable.paychange_bill_detail_normal));
            lineImage.setImageDrawable(getResources().getDrawable(R.drawable.paychange_bill_detail_line_green));
            text3.setTextColor(getResources().getColor(R.color.wallet_black));
        } else {
            image2.setImageDrawable(getResources().getDrawable(R.drawable.paychange_bill_detail_follow));
            lineImage.setImageDrawable(getResources().getDrawable(R.drawable.paychange_bill_detail_line_gray));
            image2Top.setImageDrawable(getResources().getDrawable(R.drawable.paychange_bill_detail_line_gray));
            image1Bottom.setImageDrawable(getResources().getDrawable(R.drawable.paychange_bill_detail_line_gray));
            text3.setTextColor(getResources().getColor(R.color.wallet_color_gray_6));
        }
    }
}
