/*
 * Shows the user's saved tax deduction passes grouped into six categories and lets them open one,
 * add a new one, or multi-select and delete several. onCreate builds the views, starts a
 * background query for the passes and, at the same time, a pay password check; the list container
 * only becomes visible after verification succeeds, and a failed check closes the screen. Query
 * results are converted into beans in allBeans, split by the first character of each pass id into
 * six category lists, and pushed into one grid adapter per category on the UI thread. A long press
 * switches into selection mode, and deletion runs in the background and reports back through
 * LocalHandler.
 */
package com.huawei.wallet.taxdeduction.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.taxdeduction.contant.TaxDeductionContant;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionChoosedPassDeleteRunnable;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionListAdapter;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionPassCallBack;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionPassQueryRunnable;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionViewHolder;
import com.huawei.wallet.taxdeduction.model.TaxDeductionBean;
import com.huawei.wallet.taxdeduction.model.TaxDeductionGridView;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;
import com.huawei.wallet.taxdeduction.util.TaxDeductionExchangeUtil;
import com.huawei.wallet.taxdeduction.util.TaxDeductionOperateManager;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SystemBarTintManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click and long-click listener for all six category grids and as the listener for
 * both bottom button bars, so one set of handlers serves every section.
 */
public class TaxDeductionListActivity extends IDBaseActivity
    implements View.OnClickListener, ButtonBarLayout.OnItemClickListener,
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Key of a global system setting read in computeFooterHeight; a value of 0, which is also the
     * default when the setting is absent, turns on the extra navigation bar padding for the
     * footer.
     */
    public static final String KEY_NAVIGATION_BAR_STATUS = "navigationbar_is_min";
    private Context context;
    private ScrollView scrollView;
    private View emptyView;
    private LocalHandler handler;
    /**
     * Set to true when the pay password check starts; onVerifySuccess and onVerifyFail only use it
     * to choose which log line to write.
     */
    private boolean verifying = false;
    private View footerView;
    /**
     * True once a long press has switched the screen into multi-select mode; it is never set back
     * to false here, so leaving selection mode means leaving the activity.
     */
    private boolean selectMode = false;
    /**
     * Number shown in the header while selecting; it goes up on the first long press and on each
     * check, and down on each uncheck.
     */
    private int selectedCount = 0;
    /**
     * Beans the user has checked for deletion; this list is handed as is to the delete runnable,
     * so it must hold exactly the checked items when the delete is confirmed.
     */
    private List<TaxDeductionBean> selectedBeans = new ArrayList<>();
    /**
     * Every bean from the latest query, before it is split into categories; it is cleared and
     * refilled on each successful query.
     */
    private List<TaxDeductionBean> allBeans = new ArrayList<>();
    /**
     * The six category lists are the same list objects passed to the adapters, and they are
     * cleared and refilled in place, so they must never be replaced with new lists.
     */
    private List<TaxDeductionBean> childrenEducationBeans = new ArrayList<>();
    private List<TaxDeductionBean> continuingEducationBeans = new ArrayList<>();
    private List<TaxDeductionBean> medicalBeans = new ArrayList<>();
    private List<TaxDeductionBean> houseLoanBeans = new ArrayList<>();
    private List<TaxDeductionBean> houseRentBeans = new ArrayList<>();
    private List<TaxDeductionBean> supportElderlyBeans = new ArrayList<>();
    private TaxDeductionGridView childrenEducationGrid;
    private TaxDeductionGridView continuingEducationGrid;
    private TaxDeductionGridView medicalGrid;
    private TaxDeductionGridView houseLoanGrid;
    private TaxDeductionGridView houseRentGrid;
    private TaxDeductionGridView supportElderlyGrid;
    private LinearLayout childrenEducationListLayout;
    private LinearLayout continuingEducationListLayout;
    private LinearLayout medicalListLayout;
    private LinearLayout houseLoanListLayout;
    private LinearLayout houseRentListLayout;
    private LinearLayout supportElderlyListLayout;
    private TaxDeductionListAdapter childrenEducationAdapter;
    private TaxDeductionListAdapter continuingEducationAdapter;
    private TaxDeductionListAdapter medicalAdapter;
    private TaxDeductionListAdapter houseLoanAdapter;
    private TaxDeductionListAdapter houseRentAdapter;
    private TaxDeductionListAdapter supportElderlyAdapter;
    private ButtonBarLayout addBar;
    private ButtonBarLayout deleteBar;
    private LinearLayout listLayout;

    /**
     * Order matters: views and adapters must exist before the query starts, because its callbacks
     * write to scrollView, emptyView and the adapters. The progress dialog is shown first and is
     * dismissed by whichever query callback arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_deduction_list);

        showHead(R.string.id_tax_deduction_title);
        context = this;
        handler = new TaxDeductionListActivity.LocalHandler(this);
        showProgress(getString(R.string.eid_add_loading));
        initViews();
        queryTaxDeductionPass();
        verifyPayPassword();
    }

    /**
     * Wires each category grid to its own adapter and bean list, and sets this activity as the
     * click and long-click listener. It then hides the unused buttons on each bar, so addBar shows
     * only add and deleteBar shows only delete.
     */
    private void initViews() {
        scrollView = findViewById(R.id.view);
        emptyView = findViewById(R.id.tax_deduction_list_empty);
        childrenEducationListLayout = findViewById(R.id.children_education_list);
        continuingEducationListLayout = findViewById(R.id.continuing_education_list);
        medicalListLayout = findViewById(R.id.medical_list);
        houseLoanListLayout = findViewById(R.id.house_loan_list);
        houseRentListLayout = findViewById(R.id.house_rent_list);
        supportElderlyListLayout = findViewById(R.id.support_elderly_list);

        childrenEducationGrid = findViewById(R.id.children_education_view);
        childrenEducationAdapter =
            new TaxDeductionListAdapter(childrenEducationGrid, context, childrenEducationBeans);
        childrenEducationGrid.setAdapter(childrenEducationAdapter);
        childrenEducationGrid.setOnItemClickListener(this);
        childrenEducationGrid.setOnItemLongClickListener(this);

        continuingEducationGrid = findViewById(R.id.continuing_education_view);
        continuingEducationAdapter =
            new TaxDeductionListAdapter(continuingEducationGrid, context, continuingEducationBeans);
        continuingEducationGrid.setAdapter(continuingEducationAdapter);
        continuingEducationGrid.setOnItemClickListener(this);
        continuingEducationGrid.setOnItemLongClickListener(this);

        medicalGrid = findViewById(R.id.medical_view);
        medicalAdapter = new TaxDeductionListAdapter(medicalGrid, context, medicalBeans);
        medicalGrid.setAdapter(medicalAdapter);
        medicalGrid.setOnItemClickListener(this);
        medicalGrid.setOnItemLongClickListener(this);

        houseLoanGrid = findViewById(R.id.house_loan_view);
        houseLoanAdapter = new TaxDeductionListAdapter(houseLoanGrid, context, houseLoanBeans);
        houseLoanGrid.setAdapter(houseLoanAdapter);
        houseLoanGrid.setOnItemClickListener(this);
        houseLoanGrid.setOnItemLongClickListener(this);

        houseRentGrid = findViewById(R.id.house_rent_view);
        houseRentAdapter = new TaxDeductionListAdapter(houseRentGrid, context, houseRentBeans);
        houseRentGrid.setAdapter(houseRentAdapter);
        houseRentGrid.setOnItemClickListener(this);
        houseRentGrid.setOnItemLongClickListener(this);

        supportElderlyGrid = findViewById(R.id.support_elderly_view);
        supportElderlyAdapter = new TaxDeductionListAdapter(supportElderlyGrid, context, supportElderlyBeans);
        supportElderlyGrid.setAdapter(supportElderlyAdapter);
        supportElderlyGrid.setOnItemClickListener(this);
        supportElderlyGrid.setOnItemLongClickListener(this);

        addBar = findViewById(R.id.tax_deduction_add);
        // The add bar and the delete bar sit in the same place; only one is visible at a time, and
        // onItemLongClick swaps them.
        addBar.findViewById(R.id.tax_deduction_deleted).setVisibility(View.INVISIBLE);
        addBar.findViewById(R.id.tax_deduction_share).setVisibility(View.INVISIBLE);
        addBar.setListener(this);
        footerView = findViewById(R.id.view_fragment_footer);
        deleteBar = findViewById(R.id.choosed_tax_deduction_delete);
        deleteBar.findViewById(R.id.tax_deduction_shared).setVisibility(View.INVISIBLE);
        deleteBar.findViewById(R.id.tax_deduction_added).setVisibility(View.INVISIBLE);
        deleteBar.setListener(this);
        // The footer height is set once here; it is not recalculated if the navigation bar changes
        // later.
        applyNavigationBarColor(R.color.home_bottom_bg_color);
        updateFooterHeight();
    }

    /**
     * Window.setNavigationBarColor only exists from API 21 (Lollipop), so older devices keep their
     * default colour.
     */
    private void applyNavigationBarColor(int colorResId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        getWindow().setNavigationBarColor(getResources().getColor(colorResId));
    }

    /**
     * Starts the pass query on the shared thread pool, filtered by pass type identifier. Its
     * callback may run off the UI thread, so every view change in it goes through runOnUiThread,
     * either directly or through refreshListViews.
     */
    private void queryTaxDeductionPass() {
        TaxDeductionPassDataInfo passDataInfo = new TaxDeductionPassDataInfo();
        passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.taxdeduction");
        ThreadPoolManager.getInstance().execute(new TaxDeductionPassQueryRunnable(context, passDataInfo,
            new TaxDeductionPassCallBack() {

                // The query runnable reports its results through querySuccess, so this generic
                // success hook has nothing to do.
                @Override
                public void success() {

                }

                @Override
                public void querySuccess(List<TaxDeductionPassDataInfo> passTypeGroups) {
                    LogC.i("IDCard:TaxDeductionListActivity",
                        "queryTaxDeductionPass success,list size is:" + passTypeGroups.size(), false);
                    ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                    electronicCardBIData.setEventId("Tax_deduction_check");
                    electronicCardBIData.setResult("check taxdeduction fail success");
                    electronicCardBIData.setErrorCode(0);
                    ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionListActivity.this,
                        electronicCardBIData);
                    HianalyticsSceneInfo hianalyticsSceneInfo =
                        EidHiAnalyticsUtil.buildEvent("Wallet_039003", "", 10);
                    EidHiAnalyticsUtil.startStamp(hianalyticsSceneInfo);
                    EidHiAnalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                        "Wallet_0390030", 0, null,
                        "check TaxDeductionPass success", null);

                    // allBeans is emptied before refilling, so a repeated query replaces the old
                    // results instead of adding to them.
                    if ((allBeans != null) && (allBeans.size() > 0)) {
                        allBeans.clear();
                    }
                    if (passTypeGroups.size() > 0) {
                        for (TaxDeductionPassDataInfo taxDeductionPassDataInfo : passTypeGroups) {
                            // Each pass is converted one to one into a bean, so allBeans ends up
                            // with as many entries as passTypeGroups.
                            TaxDeductionBean taxDeduction = TaxDeductionExchangeUtil.
                                getTaxDeduction(taxDeductionPassDataInfo);
                            allBeans.add(taxDeduction);
                        }
                        refreshListViews();
                    } else {
                        LogC.e("IDCard:TaxDeductionListActivity", "list is null", false);
                        // Empty result: dismiss the progress dialog and show the empty state view
                        // instead of the category list.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancelProgress();
                                scrollView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

                @Override
                public void fail(String errorInfo) {
                    LogC.e("IDCard:TaxDeductionListActivity", "queryTaxDeductionPass : passTypeGroup is null", false);
                    ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                    electronicCardBIData.setEventId("Tax_deduction_check");
                    electronicCardBIData.setResult("check taxdeduction fail, errorInfo:" + errorInfo);
                    electronicCardBIData.setErrorCode(1);
                    ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionListActivity.this,
                        electronicCardBIData);
                    HianalyticsSceneInfo hianalyticsSceneInfo =
                        EidHiAnalyticsUtil.buildEvent("Wallet_039003", "", 10);
                    EidHiAnalyticsUtil.startStamp(hianalyticsSceneInfo);
                    EidHiAnalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                        "Wallet_039003001", 1, null,
                        "check TaxDeductionPass failed", null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgress();
                        }
                    });
                }
            }));
    }

    /**
     * True only when the device does not support orientation changes (per the IsSupportOrientation
     * resource) and EMUIBuildUtil reports an SDK level of 17 or higher; both must hold before the
     * footer is padded for the navigation bar.
     */
    private boolean needsNavigationBarPadding() {
        return !PayCommonContext.getInstance().getApplicationContext().
            getResources().getBoolean(R.bool.IsSupportOrientation)
            && EMUIBuildUtil.VERSION.EMUI_SDK_INT >= 17;
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest. For example, 50 dp at
     * density 2.75 gives 137.5 + 0.5 = 138.0, which truncates to 138 px; at density 3.0 it gives
     * 150.5, which becomes 150.
     */
    private int dpToPx(Activity activity, float dpValue) {
        float f = activity.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * f) + 0.5F);
    }

    /**
     * Base height is 50 dp. The navigation bar height is added only when the global setting reads
     * 0 and needsNavigationBarPadding is true. For example, at density 3.0 with a 126 px
     * navigation bar the result is 150 + 126 = 276 px; otherwise it stays 150 px.
     */
    private int computeFooterHeight(Activity activity) {
        boolean statusAlterEnabled = false;
        // Settings.Global is only available from API 17, so on older devices the setting counts as
        // off and no padding is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            statusAlterEnabled = Settings.Global.getInt(
                activity.getContentResolver(), KEY_NAVIGATION_BAR_STATUS, 0) == 0;
        }
        int h = dpToPx(activity, 50.0F);
        if (statusAlterEnabled && this.needsNavigationBarPadding()) {
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(activity);
            SystemBarTintManager.SystemBarConfig cfg = systemBarTintManager.getConfig();
            h += cfg.getNavigationBarHeight();
        }
        return h;
    }

    /**
     * Returns early on a null activity or view. Otherwise it overwrites only the height of the
     * view's existing layout params, and the view must already have layout params from its layout.
     */
    private void fitViewToNavigationBar(Activity activity, View view) {
        if ((activity == null) || (view == null)) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int footerHeight = computeFooterHeight(activity);
        layoutParams.height = footerHeight;
        view.setLayoutParams(layoutParams);
    }

    private void updateFooterHeight() {
        fitViewToNavigationBar(this, this.footerView);
    }

    /**
     * Makes the check box visible in each grid child that currently exists. getChildAt returns
     * only attached child views, so indices past the attached ones give null and are skipped. An
     * empty or null list, or a null grid, does nothing.
     */
    private void showCheckBoxes(TaxDeductionGridView listView, List<TaxDeductionBean> tabList) {
        if ((listView == null) || (tabList == null) || (tabList.size() <= 0)) {
            return;
        }
        for (int i = 0; i < tabList.size(); i++) {
            View child = listView.getChildAt(i);
            if (child != null) {
                // The child's tag is cast to TaxDeductionViewHolder without a null check, so every
                // attached child must carry a holder tag.
                TaxDeductionViewHolder holder = (TaxDeductionViewHolder) child.getTag();
                CheckBox checkBox = holder.getCheckBox();
                if (checkBox != null) {
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs on the UI thread because it is called from the query callback. Clearing must come
     * before categorizing, or repeated queries would add the same beans to a category twice; the
     * section visibilities and adapters are then updated from the new lists.
     */
    private void refreshListViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                scrollView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                clearCategoryLists();
                categorizeBeans();
                updateSectionVisibilities();
                updateAdapters();
            }
        });
    }

    /**
     * Empties each of the six category lists in place; the adapters hold these same objects.
     */
    private void clearCategoryLists() {
        if ((childrenEducationBeans != null) && (childrenEducationBeans.size() > 0)) {
            childrenEducationBeans.clear();
        }
        if ((continuingEducationBeans != null) && (continuingEducationBeans.size() > 0)) {
            continuingEducationBeans.clear();
        }
        if ((medicalBeans != null) && (medicalBeans.size() > 0)) {
            medicalBeans.clear();
        }
        if ((houseLoanBeans != null) && (houseLoanBeans.size() > 0)) {
            houseLoanBeans.clear();
        }
        if ((houseRentBeans != null) && (houseRentBeans.size() > 0)) {
            houseRentBeans.clear();
        }
        if ((supportElderlyBeans != null) && (supportElderlyBeans.size() > 0)) {
            supportElderlyBeans.clear();
        }
    }

    /**
     * Sorts each bean by the first character of its pass id: "1" to "6" map to the six categories
     * in field order. For example, id "3A07" gives prefix "3" and goes to medicalBeans. An id that
     * is null, or only one character long, gets an empty prefix and, like any other first
     * character, is left out of every category while staying in allBeans.
     */
    private void categorizeBeans() {
        for (TaxDeductionBean bean : allBeans) {
            String passId = bean.getPassId();
            String categoryPrefix = "";
            if ((passId != null) && (passId.length() > 1)) {
                categoryPrefix = passId.substring(0, 1);
            }
            if (categoryPrefix.equals("1")) {
                childrenEducationBeans.add(bean);
            }
            if (categoryPrefix.equals("2")) {
                continuingEducationBeans.add(bean);
            }
            if (categoryPrefix.equals("3")) {
                medicalBeans.add(bean);
            }
            if (categoryPrefix.equals("4")) {
                houseLoanBeans.add(bean);
            }
            if (categoryPrefix.equals("5")) {
                houseRentBeans.add(bean);
            }
            if (categoryPrefix.equals("6")) {
                supportElderlyBeans.add(bean);
            }
        }
    }

    /**
     * A section with no beans is set to GONE, not INVISIBLE, so it takes no space in the scrolling
     * layout.
     */
    private void setSectionVisibility(LinearLayout layout, List<TaxDeductionBean> beans) {
        if ((beans != null) && (beans.size() > 0)) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void updateSectionVisibilities() {
        setSectionVisibility(childrenEducationListLayout, childrenEducationBeans);
        setSectionVisibility(continuingEducationListLayout, continuingEducationBeans);
        setSectionVisibility(medicalListLayout, medicalBeans);
        setSectionVisibility(houseLoanListLayout, houseLoanBeans);
        setSectionVisibility(houseRentListLayout, houseRentBeans);
        setSectionVisibility(supportElderlyListLayout, supportElderlyBeans);
    }

    /**
     * Gives each adapter its refreshed category list; null-checked adapters are skipped.
     */
    private void updateAdapters() {
        if (childrenEducationAdapter != null) {
            childrenEducationAdapter.setTaxDeductionList(childrenEducationBeans);
        }
        if (continuingEducationAdapter != null) {
            continuingEducationAdapter.setTaxDeductionList(continuingEducationBeans);
        }
        if (medicalAdapter != null) {
            medicalAdapter.setTaxDeductionList(medicalBeans);
        }
        if (houseLoanAdapter != null) {
            houseLoanAdapter.setTaxDeductionList(houseLoanBeans);
        }
        if (houseRentAdapter != null) {
            houseRentAdapter.setTaxDeductionList(houseRentBeans);
        }
        if (supportElderlyAdapter != null) {
            supportElderlyAdapter.setTaxDeductionList(supportElderlyBeans);
        }
    }

    /**
     * Marks verification as in progress, reads the current account's user id, and first asks the
     * fingerprint data to be refreshed. The pay password prompt is shown only when that refresh
     * calls back through call(); on cancel() it is only logged and no prompt appears.
     */
    private void verifyPayPassword() {
        LogC.i("IDCard:TaxDeductionListActivity", "verify start", false);
        this.verifying = true;
        String accountId = AccountManager.getInstance().getAccountInfo().getUserId();
        getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                showVerifyPayPass(accountId, "", true, true, 0);
            }

            @Override
            public void cancel() {
                LogC.i("IDCard:TaxDeductionListActivity", "updateAllFinger cancel", false);
            }
        });
    }

    /**
     * Called when the pay password check passes: only here is the list container made visible, so
     * the query results stay hidden until the user is verified.
     */
    @Override
    public void onVerifySuccess(int type, String token, String encryptTA1,
        String encryptTA2) {
        super.onVerifySuccess(type, token, encryptTA1, encryptTA2);
        listLayout = this.findViewById(R.id.list);
        listLayout.setVisibility(View.VISIBLE);
        if (verifying) {
            LogC.i("IDCard:TaxDeductionListActivity", "check TaxDeduction list, type is " + type, false);
        } else {
            LogC.i("IDCard:TaxDeductionListActivity", "check TaxDeduction list", false);
        }
    }

    /**
     * A failed check always finishes the activity. A type of -2 additionally shows a toast that no
     * pay password is set.
     */
    @Override
    public void onVerifyFail(int type) {
        super.onVerifyFail(type);
        if (verifying) {
            LogC.i("IDCard:TaxDeductionListActivity", "check TaxDeduction list fail", false);
            if(-2==type){
                ToastManager.show(context,R.string.passport_detail_no_pay_password);
            }
            finish();
        } else {
            LogC.i("IDCard:TaxDeductionListActivity", "check TaxDeduction list fail", false);
            finish();
        }

    }

    /**
     * Handles the button bar presses by view id. Add opens the add screen and finishes this one;
     * delete asks for confirmation. Both return early when CtidUtil.whetherResponseClick() reports
     * false.
     */
    @Override
    public void onItemClick(int i) {
        if (R.id.tax_deduction_add == i) {
            if (!CtidUtil.whetherResponseClick()) {
                return;
            }
            Intent intent = new Intent(this, TaxDeductionAddActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        }
        if (R.id.tax_deduction_delete == i) {
            if (!CtidUtil.whetherResponseClick()) {
                return;
            }
            showDeleteConfirmDialog();
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must choose. Cancel only
     * dismisses the progress dialog; the confirm button, tinted red, starts the deletion of
     * selectedBeans.
     */
    private void showDeleteConfirmDialog() {
        HwDialogInterface deleteConfirm = WidgetBuilder.createDialog(this);
        deleteConfirm.setMessage(getString(R.string.id_tax_deduction_delete_choosed_all));
        deleteConfirm.setCancelable(false);
        deleteConfirm.setNegativeButton(getString(R.string.eid_cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    cancelProgress();
                }
            });
        deleteConfirm.setPositiveButton(getString(R.string.passport_show_title_delete),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    deleteSelectedPasses();
                }
            });
        deleteConfirm.show();
        deleteConfirm.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(this.getResources().getColor(R.color.emui_functional_red));
    }

    /**
     * Shows a progress dialog and deletes the checked passes on the thread pool. The callbacks do
     * not touch views directly; they post message 11 on success and 10 on failure to the
     * main-thread handler, which dismisses the progress dialog and shows the result.
     */
    private void deleteSelectedPasses() {
        showProgress(getString(R.string.id_passport_delete_progress));
        ThreadPoolManager.getInstance().execute(new TaxDeductionChoosedPassDeleteRunnable(selectedBeans,
            new TaxDeductionPassCallBack() {

                @Override
                public void success() {
                    LogC.i("IDCard:TaxDeductionListActivity", "delete ChoosedTaxDeduction", false);
                    ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                    electronicCardBIData.setEventId("Tax_deduction_more_delete");
                    electronicCardBIData.setResult("more delete taxdeduction success");
                    electronicCardBIData.setErrorCode(0);
                    ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionListActivity.this,
                        electronicCardBIData);
                    HianalyticsSceneInfo hianalyticsSceneInfo =
                        EidHiAnalyticsUtil.buildEvent("Wallet_039005", "", 10);
                    EidHiAnalyticsUtil.startStamp(hianalyticsSceneInfo);
                    EidHiAnalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                        "Wallet_0390050", 0,
                        null, "more delete TaxDeductionPass success", null);
                    handler.sendEmptyMessage(11);
                }

                @Override
                public void querySuccess(List<TaxDeductionPassDataInfo> passTypeGroups) {

                }

                @Override
                public void fail(String errorInfo) {
                    LogC.e("IDCard:TaxDeductionListActivity", "delete ChoosedTaxDeduction fail", false);
                    ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                    electronicCardBIData.setEventId("Tax_deduction_more_delete");
                    electronicCardBIData.setResult("more delete taxdeduction fail, errorInfo:" + errorInfo);
                    electronicCardBIData.setErrorCode(1);
                    ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionListActivity.this,
                        electronicCardBIData);
                    HianalyticsSceneInfo hianalyticsSceneInfo =
                        EidHiAnalyticsUtil.buildEvent("Wallet_039005", "", 10);
                    EidHiAnalyticsUtil.startStamp(hianalyticsSceneInfo);
                    EidHiAnalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                        "Wallet_039005001",
                        1, null, "more delete TaxDeductionPass failed", null);
                    handler.sendEmptyMessage(10);
                }
            }));
    }

    /**
     * In selection mode a tap toggles the item's check box, adds or removes its bean in
     * selectedBeans, and updates the header count with a plural string. Otherwise it hands the
     * bean over through TaxDeductionContant and opens the detail screen. Taps on views without a
     * holder tag are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TaxDeductionViewHolder holder = (TaxDeductionViewHolder) view.getTag();
        if (holder != null) {
            if (selectMode) {
                CheckBox checkBox = holder.getCheckBox();
                if (checkBox != null) {
                    // Check and uncheck move selectedCount and selectedBeans together, so the
                    // count in the header matches the list, for example 2 checks and 1 uncheck
                    // show 1.
                    if (!checkBox.isChecked()) {
                        checkBox.setChecked(true);
                        selectedBeans.add(holder.getTaxDeductionBean());
                        selectedCount++;
                    } else {
                        checkBox.setChecked(false);
                        selectedBeans.remove(holder.getTaxDeductionBean());
                        selectedCount--;
                    }
                    this.showHead(this.getResources().getQuantityString(R.plurals
                        .id_choose_tax_deduction_count_tip, selectedCount, selectedCount));
                }
            } else {
                TaxDeductionContant.setTaxDeductionBean(holder.getTaxDeductionBean());
                Intent intent = new Intent(this, TaxDeductionShowActivity.class);
                SafeStartActivityUtil.startActivity(this, intent);
            }

        }
    }

    /**
     * The first long press enters selection mode: it replaces the header's left action with one
     * that finishes the activity, counts and checks the pressed item, swaps the add bar for the
     * delete bar, and shows every visible check box. Later long presses change nothing. Returning
     * true consumes the event, so no ordinary item click fires for the same press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!selectMode) {
            this.setHeadImgViewLeft(0, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The count goes up before the holder is checked, and the header shows 1 for the first
            // selected item.
            selectedCount++;
            this.showHead(this.getResources().getQuantityString(R.plurals
                .id_choose_tax_deduction_count_tip, selectedCount, selectedCount));
            selectMode = true;
            addBar.setVisibility(View.GONE);
            deleteBar.setVisibility(View.VISIBLE);

            showCheckBoxes(childrenEducationGrid, childrenEducationBeans);
            showCheckBoxes(continuingEducationGrid, continuingEducationBeans);
            showCheckBoxes(medicalGrid, medicalBeans);
            showCheckBoxes(houseLoanGrid, houseLoanBeans);
            showCheckBoxes(houseRentGrid, houseRentBeans);
            showCheckBoxes(supportElderlyGrid, supportElderlyBeans);
            TaxDeductionViewHolder holder = (TaxDeductionViewHolder) view.getTag();
            if (holder != null) {
                CheckBox checkBox = holder.getCheckBox();
                if (checkBox != null) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                }
                selectedBeans.add(holder.getTaxDeductionBean());
            }
        }
        return true;

    }

    /**
     * Has no effect; bar button presses are handled by onItemClick(int) instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Static handler that holds the activity only through a weak reference, so messages still
     * queued do not keep a finished activity in memory. Messages that arrive after the activity
     * has been collected are dropped.
     */
    static class LocalHandler extends Handler {

        /**
         * Cleared by the garbage collector once nothing else references the activity;
         * handleMessage checks for null on every message.
         */
        private final WeakReference<TaxDeductionListActivity> activityRef;

        public LocalHandler(TaxDeductionListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaxDeductionListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleLocalMessage(msg);
            }
        }
    }

    /**
     * Runs on the main thread, because the handler is created in onCreate. Message 10 (delete
     * failed) dismisses the progress dialog and shows an error toast, leaving the screen open.
     * Message 11 (delete succeeded) also shows a toast, then asks TaxDeductionOperateManager to
     * refresh the list and closes this screen. Any other code is ignored.
     */
    private void handleLocalMessage(Message msg) {
        switch (msg.what) {
            case 10:
                cancelProgress();
                ToastManager.show(context, R.string.id_passport_detail_delete_fail);
                break;
            case 11:
                cancelProgress();
                ToastManager.show(context, R.string.id_passport_detail_delete_success);
                TaxDeductionOperateManager.getInstance(this).refreshTaxDeductionList();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Removes every queued message and callback from the handler, so a delete result still waiting
     * in the queue is not handled after the activity pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
