/*
 * Lists a transport card's transactions and lets the user report two of them as a repeated charge,
 * sending a report request through the presenter. init reads the issuer id from the intent, shows
 * the loading dialog and starts two loads: a server query handled by onQueryResponse and a local
 * query that comes back through showTransactions. Each result calls setCondition on multiCondition
 * with its own state number, and the callback given to multiCondition posts a message to
 * localHandler. The handler merges both lists into transactions and refreshes the adapter.
 * Checking rows fills selectedTransactions, the submit button validates the pair, and
 * ContinueClick sends the request built from the dialog's three text fields.
 */
package com.huawei.wallet.transportationcard.function.reporttransaction.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.QuestionOrder;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.request.ReportQuestionRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransactionsResponse;
import com.huawei.nfc.carrera.server.card.response.ReportQuestionResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.TransactionsAdapter;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.ReportIssueResultActivity;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import com.huawei.wallet.transportationcard.function.reporttransaction.ReportTransactionView;
import com.huawei.wallet.transportationcard.function.reporttransaction.presenter.ReportTransactionPresenter;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReportTransactionActivity extends TransportBaseMvpActivity implements ReportTransactionView {

    /**
     * State numbers passed to multiCondition.setCondition: 1 marks local records as loaded, 2
     * marks server transactions as loaded, and 3 is the message what that requestLocalLoad sends
     * to localHandler.
     */
    public static final int STATE_RECORDS = 1;

    public static final int STATE_TRANSACTIONS = 2;

    public static final int STATE_LOCAL_LOAD = 3;

    public static final String REPEAT_DURATION_KEY = "repeatDuration";

    public HwDialogInterface confirmDialog;

    public HwRecyclerView recyclerView;

    public HwButton submitButton;

    public ReportTransactionPresenter presenter;

    public TransactionsAdapter transactionsAdapter;

    public List<Transactions> transactions = new ArrayList<>();

    public List<Transactions> consumeRecords = new ArrayList<>();

    public MultiCondition multiCondition;

    /**
     * Rows the user has checked, in the order they were checked. Stays null until the first row is
     * checked.
     */
    public ArrayList<Transactions> selectedTransactions;

    /**
     * Card issuer id read from the intent. Every query and report call uses it, and init finishes
     * the activity when it is empty.
     */
    public String issuerId10;

    public String refundAccount = "";

    public String realName = "";

    public String contactInformation = "";

    /**
     * Largest allowed gap between the two selected transactions, passed to Transactions.compare.
     * It is 30 when the intent does not carry it.
     */
    public int repeatDuration;

    /**
     * Callbacks are held in final fields, so the same instances reach the presenter and adapter
     * for the whole life of the activity.
     */
    public final WalletResultCallBack<QueryTransactionsResponse> queryCallback = response -> onQueryResponse(response);

    public final WalletResultCallBack<ReportQuestionResponse> reportCallback = response -> onReportResponse(response);

    public final TransactionsAdapter.OnCheckedChangedListener checkedListener = transactions ->
        onTransactionChecked(transactions);
    public final View.OnClickListener clickListener = view -> onSubmitClick(view);

    /**
     * Each of the three watchers copies its field into the matching string and re-checks all
     * three. The dialog's positive button is enabled only while every field has text.
     */
    public final TextWatcher aliAccountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            refundAccount = s.toString();
            updateConfirmButton(checkInputValid());
        }
    };

    public final TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            realName = s.toString();
            updateConfirmButton(checkInputValid());
        }
    };

    public final TextWatcher contactWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            contactInformation = s.toString();
            updateConfirmButton(checkInputValid());
        }
    };

    /**
     * Positive-button listener of the report dialog. It submits only when all three inputs are
     * valid, and it dismisses the dialog only in that case.
     */
    public class ContinueClick implements DialogInterface.OnClickListener {
        private ContinueClick() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            if (checkInputValid()) {
                if (presenter != null) {
                    presenter.reportQuestion(issuerId10, buildReportRequest(), reportCallback);
                }
                dialog.dismiss();
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Runs the merge once local and server data are in. It handles every message the same way and
     * does not read msg.what.
     */
    public class LocalHandler extends Handler {
        public final WeakReference<ReportTransactionActivity> activityRef;

        public LocalHandler(ReportTransactionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The weak reference is only used to stop work when the activity has been collected.
            // The rest of the method reads the outer activity's fields directly.
            ReportTransactionActivity activity = activityRef.get();
            if (activity == null) {
                LogC.errorWithFlagRaw(getPrefixTag(), "ReportTransactionActivity is null", false);
                return;
            }
            // Hides the loading dialog that init opened through showReportFailure.
            showReportSuccess();

            // Adds the local consume records that filterValidTransactions returns, given the
            // server list, to the server list.
            List<Transactions> transactionsList = TransactionsRecordUtil
                .filterValidTransactions(consumeRecords, transactions);
            if (!ListUtils.isEmpty(transactionsList)) {
                transactions.addAll(transactionsList);
            }

            // Sorts the merged list, filters it, then inserts month summary rows. Each of the last
            // two steps replaces the transactions reference with the list it returns.
            TransactionsRecordUtil.sortTransactions(transactions);
            transactions = TransactionsRecordUtil.filterTransactions(activity, transactions);
            transactions = TransactionsRecordUtil.insertMonthSummaries(activity, transactions);
            // The adapter is updated on the UI thread, whichever thread delivered the message.
            runOnUiThread(() -> refreshAdapter());
        }

        public final void refreshAdapter() {
            transactionsAdapter.setTransactions(transactions);
        }
    }


    /**
     * Created at construction and bound to this activity, so requestLocalLoad can post to it
     * before init runs.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_transaction;
    }

    @Override
    public String getPrefixTag() {
        return "ReportTransactionActivity";
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new ReportTransactionPresenter(this);
        }
        addPresenter(presenter);
    }

    @Override
    public void init() {
        if (!parseIntent()) {
            LogC.infoWithFlag(getPrefixTag(), "some necessary params is null", false);
            finish();
            return;
        }
        initProgressDialog();
        initMultiCondition();

        initView();
        setTitle(R.string.transportation_report_transaction_unselect);
        adjustLayoutPadding();
        if (presenter != null) {
            // Despite its name, showReportFailure shows the loading dialog here. The handler or
            // the query error path hides it again.
            showReportFailure();
            presenter.queryTransactions(issuerId10, queryCallback);
            presenter.queryTransactionsLocal(this, issuerId10);
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.hw_recycle_consume_report);
        submitButton = findViewById(R.id.report_transaction_sure);
        submitButton.setOnClickListener(clickListener);
        setHwButtonWidth(submitButton);
        // The button starts disabled because nothing is selected yet.
        updateSubmitButton();
        initData();
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        transactionsAdapter = new TransactionsAdapter(this, true);
        transactionsAdapter.setListener(checkedListener);
        // Whether the adapter uses its extended record limit depends on whether StationInfoManager
        // supports station display for this issuer.
        transactionsAdapter.setExtendedRecordLimit(StationInfoManager.INSTANCE.isSupportStationShown(issuerId10));
        recyclerView.setAdapter(transactionsAdapter);
    }

    private void initMultiCondition() {
        LogC.info(getPrefixTag(), "ReportTransactionActivity multiCondition, begin");
        // Built with 3 and a callback that posts to localHandler. showTransactions and
        // onQueryResponse feed it the STATE_RECORDS and STATE_TRANSACTIONS conditions.
        multiCondition = new MultiCondition(3,
            () -> requestLocalLoad());
    }

    public final void requestLocalLoad() {
        localHandler.sendEmptyMessage(STATE_LOCAL_LOAD);
    }

    private boolean parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        issuerId10 = intent.getStringExtra("traffic_card_issuerId");
        // Returns false when the issuer id is missing or empty, which makes init finish the
        // activity. A missing duration falls back to 30.
        repeatDuration = intent.getIntExtra(REPEAT_DURATION_KEY, 30);
        return !TextUtils.isEmpty(issuerId10);
    }

    private void initProgressDialog(){
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void adjustLayoutPadding(){
        // On ROMs below API 21 the padding step is skipped and the layout keeps its XML padding.
        if (RomVersionUtil.isRomBelowApi21()){
            LogC.error(getPrefixTag(), "EMUI Lower Than Need SDK");
            return;
        }
        int layoutPadding = getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
        View consumeReportLayout = this.findViewById(R.id.layout_consume_report);
        // The same start dimension is applied to both the left and right sides, with no vertical
        // padding.
        UiUtil.setPaddingWithSafeSide(consumeReportLayout,layoutPadding, 0, layoutPadding, 0);

    }

    public final void showEmptyView() {
        runOnUiThread(() -> showEmptyRecordLayout());
    }

    @Override
    public void showReportSuccess(){
        runOnUiThread(() -> dismissLoadingDialog());
    }

    @Override
    public void showReportFailure(){
        runOnUiThread(() -> showLoadingDialog());
    }

    public final void updateSubmitButton() {
        // Enabled only when at least one row is selected. Before the first selection the list is
        // still null.
        boolean isEnabled = !ListUtils.isEmpty(selectedTransactions);
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(submitButton, isEnabled);
    }

    /**
     * Needs exactly two selected rows. One or three rows give the size tip dialog, and two rows
     * that compare returns false for within repeatDuration give the recheck dialog. Only after
     * both checks does the input dialog open.
     */
    public final void validateAndShowReportDialog() {
        if (selectedTransactions.size() != 2) {
            HwDialogUtil.showConfirmDialog(this,
                getResources().getString(R.string.transportation_consume_repeat_deducation_report_size_tip));
            return;
        }

        if (!selectedTransactions.get(0).compare(selectedTransactions.get(1), repeatDuration)) {

            HwDialogUtil.showMessageDialog(this,
                getResources().getString(R.string.transportation_consume_repeat_deducation_report_recheck_tip),
                getResources().getString(R.string.gotit));
            return;
        }

        // A fresh content view and fresh watchers are created on every open. refundAccount,
        // realName and contactInformation are cleared so they match the empty new fields.
        refundAccount = "";
        realName = "";
        contactInformation = "";
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_report_question_transaction, null);
        ClearEditTextWithLine aliAccountEdt = view.findViewById(R.id.edit_ali_account);
        aliAccountEdt.addTextChangedListener(aliAccountWatcher);

        ClearEditTextWithLine userNameEdt = view.findViewById(R.id.edit_user_name);
        userNameEdt.addTextChangedListener(userNameWatcher);

        ClearEditTextWithLine contactInfoEdt = view.findViewById(R.id.edit_contact_information);
        contactInfoEdt.addTextChangedListener(contactWatcher);

        TextView tipsOne = view.findViewById(R.id.txt_repeats_tips_one);
        // The two tip strings are formatted with the literal numbers 1 and 2.
        tipsOne.setText(getString(R.string.transportation_report_transaction_repeats_tips_one_new, 1));

        TextView tipsTwo = view.findViewById(R.id.txt_repeats_tips_two);
        tipsTwo.setText(getString(R.string.transportation_report_transaction_repeats_tips_two, 2));

        showConfirmDialog(this, getResources().getString(R.string.transportation_report_transaction_repeats),
            view, getResources().getString(com.huawei.nfc.R.string.nfc_ok), new ContinueClick());
        // Must come after showConfirmDialog, because updateConfirmButton reads confirmDialog. With
        // all fields just cleared, this starts the positive button disabled.
        updateConfirmButton(checkInputValid());
    }

    public final void updateConfirmButton(boolean isValid) {
        // Reads the positive button of confirmDialog, so it requires that the dialog has been
        // created by showConfirmDialog.
        OpenCardAndRechargeUtils.setButtonEnableAndAlpha(confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE), isValid);
    }

    /**
     * Copies the three dialog inputs and one question order per selected transaction into a new
     * request. The account type is fixed at "0".
     */
    public final ReportQuestionRequest buildReportRequest() {
        ReportQuestionRequest reportRequest = new ReportQuestionRequest();
        reportRequest.setAccountType("0");
        reportRequest.setContactInformation(contactInformation);
        reportRequest.setRealName(realName);
        reportRequest.setRefundAccount(refundAccount);
        reportRequest.setQuestionList(buildQuestionOrders());
        return reportRequest;
    }

    public final boolean checkInputValid() {
        // All three inputs must be non-empty according to StringUtil.isEmpty with its flag set to
        // true. One empty field keeps the report blocked.
        return !StringUtil.isEmpty(refundAccount, true)
            && !StringUtil.isEmpty(realName, true)
            && !StringUtil.isEmpty(contactInformation, true);
    }

    public final void dismissLoadingDialog() {
        dismissProgressDialog(progressDialog);
    }

    @Override
    public void onBackPressed() {
        LogC.info(getPrefixTag(), "ReportTransactionActivity,onBackPressed");
        // finish is called before super, so the activity closes even if the base class does more
        // than finish on back.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.info(getPrefixTag(), "ReportTransactionActivity,onHomeReturnArrowClick");
        finish();
        super.onHomeRetrunArrowClick();
    }

    /**
     * On a non-zero return code the user sees a toast, an empty view and a hidden loading dialog.
     * STATE_TRANSACTIONS is not set on this path.
     */
    public final void onQueryResponse(QueryTransactionsResponse response) {
        if (response.getReturnCode() != 0) {
            LogC.info(getPrefixTag(), "queryTransactionsResponse has error");
            ToastManager.showToast(this, R.string.transportation_toast_request_server_error);
            showEmptyView();
            showReportSuccess();
            return;
        }
        // On success the server list replaces any earlier contents before the condition is marked.
        transactions.clear();
        transactions.addAll(response.getTransactions());
        LogC.info(getPrefixTag(), "walletResultCallBack : " + transactions.size());
        multiCondition.setCondition(STATE_TRANSACTIONS);
    }

    /**
     * Shows the server's display message when the response carries a non-empty one. Otherwise it
     * falls back to the generic recheck tip.
     */
    public final void showReportError(ReportQuestionResponse response) {
        HwDialogUtil.showMessageDialog(this,
            response != null && response.getErrorInfo() != null
                && !TextUtils.isEmpty(response.getErrorInfo().getDisplayMessage())
                ? response.getErrorInfo().getDisplayMessage()
                : getResources().getString(R.string.transportation_consume_repeat_deducation_report_recheck_tip),
            getResources().getString(R.string.gotit));
    }

    public final void onReportResponse(ReportQuestionResponse response) {
        // A return code of 0 opens the result screen and closes this activity. Any other code
        // shows an error dialog on the UI thread and keeps the activity open.
        if (response.getReturnCode() == 0) {
            LogC.info(getPrefixTag(), "ReportQuestionResponse has error");
            Intent intent = new SafeIntent(null);
            intent.setClass(this, ReportIssueResultActivity.class);
            SafeStartTransActivityUtil.safeStartActivity(this, intent);
            finish();
            return;
        }
        runOnUiThread(() -> showReportError(response));
    }

    @Override
    public void showTransactions(List<Transactions> consumeRecords) {
        // Stores the local records for the handler's merge and marks STATE_RECORDS in
        // multiCondition.
        this.consumeRecords = consumeRecords;
        multiCondition.setCondition(STATE_RECORDS);
    }

    public final void onTransactionChecked(Transactions trans) {
        toggleTransaction(trans);
        updateSubmitButton();
    }

    /**
     * The row's isSelected flag, already toggled by the adapter, decides whether it is added or
     * removed. The title then shows the "unselect" text at zero, or the plural string with the
     * count, for example "2" after two checks.
     */
    public final void toggleTransaction(Transactions trans) {
        if (trans.isSelected()) {
            if (selectedTransactions == null) {
                selectedTransactions = new ArrayList<>();
            }
            selectedTransactions.add(trans);
        } else if (selectedTransactions.contains(trans)) {
            selectedTransactions.remove(trans);
        }
        setTitle(selectedTransactions.size() == 0 ? getResources().getString(R.string.transportation_report_transaction_unselect)
            : getResources().getQuantityString(R.plurals.transportation_report_transaction_select, selectedTransactions.size(),
                selectedTransactions.size()));
    }

    @HAInstrumented
    public final void onSubmitClick(View view) {
        validateAndShowReportDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showEmptyRecordLayout() {
        // Replaces the list with the no-record layout. The query error path reaches it through
        // showEmptyView.
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.layout_no_consume_record).setVisibility(View.VISIBLE);
    }

    public final void showLoadingDialog(){
        showProgressDialog(progressDialog, getString(com.huawei.nfc.R.string.nfc_loading), false, null);
    }

    /**
     * Builds one order per selected row, keeping the selection order. The transaction type is
     * fixed at "0".
     */
    public final List<QuestionOrder> buildQuestionOrders() {
        List<QuestionOrder> list = new ArrayList<>();
        for (Transactions trans : selectedTransactions) {
            QuestionOrder order = new QuestionOrder();
            order.setAmount(trans.getTransAmount());
            if (trans.getStationInfo() != null) {
                order.setCityName(trans.getStationInfo().getCityName());
                // The gate number comes from the station id first. A non-null terminalId18 further
                // down overwrites it.
                order.setGateNo(trans.getStationInfo().getStationId());
            }
            order.setTransNo(trans.getTransNo());
            order.setTransactionType("0");
            String date = trans.getOriginTransactionTime();
            // A time containing no dash is treated as the slash pattern and converted to the dash
            // pattern. For example, "yyyy/MM/dd HH:mm:ss" input becomes "yyyy-MM-dd HH:mm:ss". A
            // time with a dash is used unchanged.
            if (date.indexOf('-') <= -1) {
                date = TransportDateUtil.convertDateFormat(date, "yyyy/MM/dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm:ss");
            }
            order.setTransTime(date);
            if (trans.getTerminalId18() != null) {
                order.setGateNo(trans.getTerminalId18());
            }
            list.add(order);
        }
        return list;
    }

    public final void showConfirmDialog(Context context, String title, @NonNull View customView,
        String positiveText, DialogInterface.OnClickListener positiveListener) {
        // One dialog instance is created once and reused. Its title, content view and both buttons
        // are set again on every call, so each open shows the newly inflated view.
        if (confirmDialog == null) {
            confirmDialog = WidgetBuilder.createDialog(context);
        }
        confirmDialog.setCanceledOnTouchOutside(true);
        // A blank title leaves whatever title the reused dialog already had.
        if (!StringUtil.isEmpty(title, true)) {
            confirmDialog.setTitle(title);
        }
        confirmDialog.setCustomContentView(customView);
        String negativeText = context.getResources().getString(com.huawei.nfc.R.string.nfc_cancel);
        // The negative button only dismisses the dialog. The positive listener decides for itself
        // whether to dismiss.
        confirmDialog.setNegativeButton(negativeText, new HwDialogUtil.DialogDismiss());
        confirmDialog.setPositiveButton(positiveText, positiveListener);
        confirmDialog.show();
    }
}
