/*
 * Shows the awards of one status in a grid and lets the user claim one, first opening an account
 * through a license dialog when needed. onCreate reads the award status, account status and bank
 * id from the intent, then builds the views and three presenters before loading. With no account
 * status the account is queried first and the award list follows from that callback; otherwise
 * awards are queried directly. Presenter callbacks post numbered messages to MyUiHandler, and
 * handleUiMessage applies them: 1 binds a loaded list, 2 shows the error layout when nothing is
 * shown, and 3 opens the license dialog. accountStatus and bankId are shared state that later
 * claim and account calls pass on.
 */
package com.huawei.wallet.business.paychange.function.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAccountPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAwardPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAwardReceivePresenter;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.ui.adapter.ActivityAwardRecyclerAdapter;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import huawei.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityAwardActivity extends CommonBaseActivity implements ActivityView.ActivityAwardViewInterface,
        BaseItemPresent<String>, ActivityView.AwardReceiveViewInterface, ActivityView.ActivityAccountViewInterface,
        ClickCallBackListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = ActivityAccountBillActivity.class.getSimpleName();

    private ScrollToTopRecyclerView recyclerView;

    private ActivityAwardRecyclerAdapter awardAdapter;

    /**
     * Starts as the list handed to the adapter. showMoreAwards later points it at the response
     * list, which handleUiMessage then binds.
     */
    private List<ActivityAward> awardList = new ArrayList<>();

    private HwDialogInterface licenseDialog;

    private RelativeLayout errorLayout;

    private ImageView emptyImage;

    private ActivityAwardPresenter awardPresenter;

    private String headTitle;

    private String awardStatus;

    private String accountStatus;

    private String bankId;

    private ActivityAccountPresenter accountPresenter;

    private ActivityAwardReceivePresenter awardReceivePresenter;

    private String licenseUrl;

    private String saveDataSource;

    private TextView positiveButton;

    private MyUiHandler uiHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paychange_activity_award_list);

        // Must run before initViews, which reads headTitle and awardStatus.
        parseIntentExtras();

        initViews();

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        showHead(headTitle);
        // Created before the presenters, so every presenter callback finds a handler to post to.
        uiHandler = new MyUiHandler(this);

        awardPresenter = new ActivityAwardPresenter(this, this);
        accountPresenter = new ActivityAccountPresenter(this, this);
        awardReceivePresenter = new ActivityAwardReceivePresenter(this, this);

        errorLayout = (RelativeLayout) findViewById(R.id.paychange_loan_error_layout);
        emptyImage = (ImageView) findViewById(R.id.finance_loan_no);

        recyclerView = (ScrollToTopRecyclerView) findViewById(R.id.recyclerview);
        updateLayoutManager();
        awardAdapter = new ActivityAwardRecyclerAdapter(this, awardList, awardStatus);
        recyclerView.setAdapter(awardAdapter);
        awardAdapter.setItemClickListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        // Every item gets a vertical gap of margin_m. For the left inset, landscape gives every
        // item safeMax. Portrait gives odd adapter positions margin_m and even ones safeMax, so in
        // two columns position 0 is inset by safeMax and position 1 by margin_m.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = (int) mContext.getResources().getDimension(R.dimen.margin_m);
                outRect.bottom = (int) mContext.getResources().getDimension(R.dimen.margin_m);
                // safeMax adds the screen's safe side distance to the start dimension.
                int safeMax = (int) view.getContext()
                        .getResources()
                        .getDimension(R.dimen.emui_dimens_max_start) + UiUtil.getSafeSideDistance();
                if (com.huawei.pay.ui.util.UiUtil.getScreenStatus(mContext) != Configuration.ORIENTATION_PORTRAIT) {
                    outRect.left = safeMax;
                } else if ((parent.getChildAdapterPosition(view) & 1) != 0) {
                    outRect.left = (int) view.getContext()
                            .getResources()
                            .getDimension(R.dimen.margin_m);
                } else {
                    outRect.left = safeMax;
                }
            }
        });

        // Under the dark theme the empty-state image is tinted white to contrast with the
        // background.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            GlideUtils.tintImageView(emptyImage, Color.WHITE);
        }
    }

    /**
     * Two columns in portrait, one otherwise. Called at start and on each configuration change.
     */
    private void updateLayoutManager() {
        if (null == recyclerView) {
            return;
        }
        if (Configuration.ORIENTATION_PORTRAIT == com.huawei.pay.ui.util.UiUtil.getScreenStatus(mContext)) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        }
    }

    /**
     * The title comes from awardStatus: "1" gives unclaimed, "2" gives received, and anything
     * else, including an empty value, gives expired. Missing extras default to empty strings,
     * except the data source, which stays null. With no extras at all every field stays null and
     * headTitle is not set.
     */
    private void parseIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (null != bundle) {
            awardStatus = bundle.getString("awardStatus", "");
            accountStatus = bundle.getString("accountStatus", "");
            bankId = bundle.getString("bankId", "");
            saveDataSource = bundle.getString("saveDataBundleKeySource");
            if (awardStatus.equals("1")) {
                headTitle = getString(R.string.paychange_activity_award_unclaimed);
            } else if (awardStatus.equals("2")) {
                headTitle = getString(R.string.paychange_activity_award_have_received);
            } else {
                headTitle = getString(R.string.paychange_activity_award_expired);
            }
        }
    }

    private void showErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The progress shown here is cancelled by message 1 or 2.
     */
    private void loadData() {
        showProgress(getResources().getString(R.string.paychange_loadding));
        // An empty account status makes the account query run first; showAccount or showError then
        // goes on to load the awards.
        if (TextUtils.isEmpty(accountStatus)) {
            LogPayChange.info(TAG, "activityAccountStatus is null", false);
            accountPresenter.queryActivityAccount();
        } else {
            awardPresenter.queryAwards(awardStatus, "");
        }
    }

    /**
     * Empties the previous list object, then takes the response list as awardList. A null list is
     * posted as message 2. A non-null list is posted as message 1, even when empty, and message 1
     * then shows the error layout for it.
     */
    @Override
    public void showMoreAwards(ActivityAwardQueryResponse responseData, String awardStatus) {
        LogPayChange.info(TAG, "queryActivityAwardSuccess ", false);
        if (null != awardList) {
            awardList.clear();
        }
        awardList = responseData.getActivityAwardList();
        if (null != awardList) {
            uiHandler.sendEmptyMessage(1);
        } else {
            uiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Posts only message 2, so a list already on screen stays.
     */
    @Override
    public void showAwardList(ActivityAwardQueryResponse responseData, String awardStatus) {
        LogPayChange.info(TAG, "queryActivityAwardFail ", false);
        uiHandler.sendEmptyMessage(2);
    }

    /**
     * The award query is sent only while accountStatus is still empty, which is the first-load
     * path from loadData. The response status is stored after that, so later account refreshes
     * only update the status.
     */
    @Override
    public void showAccount(ActivityAccountQueryResponse response) {
        LogPayChange.info(TAG, "queryActivityAccountSuccess", false);
        if (TextUtils.isEmpty(accountStatus)) {
            awardPresenter.queryAwards(awardStatus, "");
        }
        accountStatus = response.getAccountStatus();
    }

    /**
     * Like showAccount, a failed account query still loads the awards on first load. The status
     * then becomes "1" when the account manager reports "-1", or "-1" for the error code 1040301;
     * otherwise it is left unchanged.
     */
    @Override
    public void showError(int resultCode, ErrorInfo errorInfo) {
        LogPayChange.info(TAG, "queryActivityAccountFail ", false);
        if (TextUtils.isEmpty(accountStatus)) {
            awardPresenter.queryAwards(awardStatus, "");
        }
        if ("-1".equals(PayChangeAccountManage.getInstance().getAccountStatus())) {
            accountStatus = "1";
        } else if (null != errorInfo && "1040301".equals(errorInfo.getOriginalCode())) {
            accountStatus = "-1";
        }
    }

    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                cancelProgress();
                // awardList cannot be null here, because message 1 is posted only for a non-null
                // list.
                if (null == awardAdapter || awardList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    showErrorLayout();
                    return;
                }
                awardAdapter.setAwardList(awardList);
                recyclerView.setVisibility(View.VISIBLE);
                hideErrorLayout();
                break;
            case 2:
                cancelProgress();
                // The error layout appears only when nothing is loaded, so a failed refresh keeps
                // the awards already shown.
                if ((null == awardList || awardList.isEmpty())) {
                    recyclerView.setVisibility(View.GONE);
                    showErrorLayout();
                }
                break;
            case 3:
                // Message 3 is posted only by showLicenseDialog.
                if (null == awardReceivePresenter) {
                    break;
                }
                showLicenseDialogView();
                break;
            default:
                LogPayChange.info(TAG, "handlerMsg default.", false);
        }
    }

    /**
     * Handles a claim tap from the adapter. Fast repeats and empty request ids are dropped, and
     * the presenter decides from accountStatus how to proceed.
     */
    @Override
    public void bindItem(String requestId) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(requestId)) {
            LogPayChange.info(TAG, "requestId is empty ", false);
            return;
        }
        if (TextUtils.isEmpty(bankId)) {
            // A missing bank id falls back to a fixed default, and the default is kept for later
            // calls and getBankId6.
            bankId = "CMBC";
        }
        awardReceivePresenter.checkActivityAccountStatus(accountStatus, requestId, bankId);
    }

    /**
     * After a successful claim, reloads the current status list so the claimed award's state
     * refreshes. It then opens the success result page with an empty bottom tip.
     */
    @Override
    public void showMessage(String msg) {
        LogPayChange.info(TAG, "awardReceiveSuccess", false);
        cancelProgress();
        awardPresenter.queryAwards(awardStatus, "");
        String title = getString(R.string.paychange_activity_award_claiming_title);
        String result = getString(R.string.paychange_activity_award_claime_success);
        String desc = getResources().getString(R.string.paychange_activity_claime_success_desc, "");
        String bottomTip = "";
        awardReceivePresenter.jumpToResultPage(true, title, result, desc, bottomTip);
    }

    /**
     * Stores the license url for performOneProtocolClick and hands the dialog to the handler as
     * message 3. The handler was created in onCreate, so the dialog is built on the main thread.
     */
    public void showLicenseDialog(String url) {
        licenseUrl = url;
        Message message = Message.obtain();
        message.what = 3;
        uiHandler.sendMessage(message);
    }

    /**
     * Reuses one dialog instance but inflates fresh content each time. positiveButton is
     * reassigned on every show, so onCheckedChanged always targets the button currently shown.
     */
    private void showLicenseDialogView() {
        if (licenseDialog == null) {
            licenseDialog = WidgetBuilder.createDialog(this);
        }
        final View licenseAlertDialogLayout = LayoutInflater.from(this)
                .inflate(R.layout.paychange_activity_license_dialog, null, false);

        licenseDialog.setCustomContentView(licenseAlertDialogLayout);
        HwTextView contextStr = (HwTextView) licenseAlertDialogLayout.findViewById(R.id.dialog_content);
        String firstLicenseText = mContext.getResources()
                .getString(R.string.paychange_activity_award_open_account_license_new);
        String secondLicenseText = mContext.getResources()
                .getString(R.string.paychange_open_account_cmbc);
        String agreeText =
                mContext.getString(R.string.paychange_activity_open_account_agree, firstLicenseText, secondLicenseText);
        contextStr.setText(agreeText);
        // Passes this activity as the click callback, with the first license name as the text to
        // link.
        setClickableLicenseText(contextStr, this, contextStr.getText()
                .toString()
                .trim(), firstLicenseText);

        TextView cancelButton = (TextView) licenseAlertDialogLayout.findViewById(R.id.dialog_negative);
        positiveButton = (TextView) licenseAlertDialogLayout.findViewById(R.id.dialog_positive);
        final CheckBox checkBox = (CheckBox) licenseAlertDialogLayout.findViewById(R.id.open_account_check_box);
        checkBox.setOnCheckedChangeListener(this);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Account creation starts only when the box is ticked, and only after the dialog
                // is dismissed and the progress is shown.
                if (checkBox.isChecked()) {
                    licenseDialog.dismiss();
                    showProgress(getString(R.string.paychange_activity_award_claiming_in_progress));
                    awardReceivePresenter.createActivityAccount();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                licenseDialog.dismiss();
            }
        });

        // The dialog closes only through its two buttons.
        licenseDialog.setCancelable(false);
        licenseDialog.setCanceledOnTouchOutside(false);
        licenseDialog.show();
    }

    /**
     * Dialog id 10001 goes to award receipt handling and 10002 to account cancel handling; other
     * ids only reach the base class.
     */
    @Override
    public void onAlertDialogPositiveClick(int id) {
        super.onAlertDialogPositiveClick(id);
        if (id == 10001) {
            awardReceivePresenter.onAwardReceived(saveDataSource, id, bankId);
        } else if (id == 10002) {
            awardReceivePresenter.handleCancelAccountPre();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid is always rebuilt for the new orientation, so column count and item offsets
        // match. The list is rebound only when there is one.
        updateLayoutManager();
        if (null == awardList || awardList.isEmpty()) {
            return;
        }
        awardAdapter.setAwardList(awardList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // These request and result codes re-query the account. When accountStatus is already set,
        // showAccount then only updates it without reloading the awards.
        if ((1001 == requestCode && resultCode == 6000)
                || 1018 == requestCode
                || 11001 == requestCode) {
            accountPresenter.queryActivityAccount();
        }
    }

    @Override
    public void performOneProtocolClick(String checkDesc) {
        LogPayChange.info(TAG, "performOneProtocolClick license click", false);
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        // Strips the corner brackets, so "《Name》" becomes "Name" for the page title. The page
        // opens with the url stored by showLicenseDialog.
        String strTitle = checkDesc.replace("《", "").replace("》", "");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, LicenseAgreeActivity.class);
        safeIntent.setAction("action.license.url");
        Bundle bundle = new Bundle();
        bundle.putString("payChangeBundleKeyLicenseUrl", licenseUrl);
        bundle.putString("titleBundleKey", strTitle);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, safeIntent);
    }

    /**
     * This callback and the next one only log.
     */
    @Override
    public void performTwoProtocolClick(String checkDesc) {
        LogPayChange.info(TAG, "performTwoProtocolClick license click", false);
    }

    @Override
    public void performThreeProtocolClick(String checkDesc) {
        LogPayChange.info(TAG, "performThreeProtocolClick license click", false);
    }

    /**
     * Ties the dialog's confirm button to the license checkbox. positiveButton is assigned in
     * showLicenseDialogView before this listener is attached.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean boo) {
        positiveButton.setEnabled(boo);
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped with a log.
     */
    class MyUiHandler extends Handler {
        private final WeakReference<ActivityAwardActivity> activityRef;

        public MyUiHandler(ActivityAwardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityAwardActivity activity = activityRef.get();
            if (null == activity) {
                LogPayChange.error(TAG, "ActivityAwardActivity is null.", false);
                return;
            }
            handleUiMessage(msg);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The award presenter reads the account status through this name.
     */
    @Override
    public String getAwardId() {
        return accountStatus;
    }

    /**
     * Lets presenters toggle the progress, which uses the generic loading text.
     */
    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            showProgress(getString(R.string.paychange_loadding));
        } else {
            cancelProgress();
        }
    }

    /**
     * Returns the bank id, which bindItem may have set to the default.
     */
    @Override
    public String getBankId6() {
        return bankId;
    }
}
