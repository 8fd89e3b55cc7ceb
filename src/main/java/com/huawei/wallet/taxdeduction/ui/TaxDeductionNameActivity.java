/*
 * Lets the user name a tax deduction pass taken from TaxDeductionContant and save it with a new
 * organization pass id. onCreate loads the current pass, shows its picture and starts a background
 * query of existing passes. querySuccess copies those passes into queriedPasses and sets
 * queryDone. When save is tapped, savePass sorts the queried passes by the first character of
 * their ids, derives a new id for the current pass, appends a "pictureName" field holding the
 * typed name and runs the update on the thread pool. The update callbacks post message 100 or 101
 * to LocalHandler, which calls handleResult on the main thread to show the outcome and close the
 * screen.
 */
package com.huawei.wallet.taxdeduction.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.taxdeduction.contant.TaxDeductionContant;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionPassCallBack;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionPassQueryRunnable;
import com.huawei.wallet.taxdeduction.logic.TaxDeductionPassUpdateRunnable;
import com.huawei.wallet.taxdeduction.model.TaxDeductionBean;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataFieldInfo;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;
import com.huawei.wallet.taxdeduction.util.TaxDeductionExchangeUtil;
import com.huawei.wallet.taxdeduction.util.TaxDeductionOperateManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaxDeductionNameActivity extends IDBaseActivity {
    /**
     * Carries update results from the worker thread back to handleResult. It is created in
     * onCreate before any query or save can post to it.
     */
    private LocalHandler handler;

    /**
     * Built from passDataInfo in onCreate; only its base64 picture is read here.
     */
    private TaxDeductionBean taxDeduction;

    /**
     * Pass being named. savePass rewrites its organization pass id and adds the name field before
     * sending it for update.
     */
    private TaxDeductionPassDataInfo passDataInfo;

    private EditText nameInput;

    /**
     * Captured when save is tapped and read by savePass only after the length check, so it is
     * never empty there.
     */
    private String inputName;

    /**
     * Set only by a successful query. While it is false, savePass shows the failure toast instead
     * of saving.
     */
    private boolean queryDone = false;

    /**
     * Existing passes from the query. groupPasses sorts them, and nextFreeId checks them for id
     * collisions.
     */
    private List<TaxDeductionPassDataInfo> queriedPasses = new ArrayList<TaxDeductionPassDataInfo>();

    /**
     * Queried passes bucketed by the first character of their id, "1" to "6". The bucket size
     * offsets the new id in updatePassId.
     */
    private List<TaxDeductionPassDataInfo> group1Passes = new ArrayList<TaxDeductionPassDataInfo>();

    private List<TaxDeductionPassDataInfo> group2Passes = new ArrayList<TaxDeductionPassDataInfo>();

    private List<TaxDeductionPassDataInfo> group3Passes = new ArrayList<TaxDeductionPassDataInfo>();

    private List<TaxDeductionPassDataInfo> group4Passes = new ArrayList<TaxDeductionPassDataInfo>();

    private List<TaxDeductionPassDataInfo> group5Passes = new ArrayList<TaxDeductionPassDataInfo>();

    private List<TaxDeductionPassDataInfo> group6Passes = new ArrayList<TaxDeductionPassDataInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tax_deduction_name);
        handler = new LocalHandler(this);

        getWindow().setSoftInputMode(3);
        // The pass chosen earlier is shared through TaxDeductionContant. The bean, the views and
        // the query all depend on it, so it is read first.
        passDataInfo = TaxDeductionContant.getCurTaxDeductionPassDataInfo();

        taxDeduction = TaxDeductionExchangeUtil.getTaxDeduction(passDataInfo);
        setHeadImgViewLeft(0, 0, new View.OnClickListener() {
            public void onClick(View view) {
                TaxDeductionNameActivity.this.finish();
            }
        });
        showHead(" ");
        initViews();
        // The query starts at once so its results are ready when the user saves; until
        // querySuccess runs, a save fails.
        queryPasses();
    }

    private void initViews() {
        ImageView pictureView = (ImageView) findViewById(R.id.tax_deduction_picture);
        // A null bitmap, such as from data that cannot be decoded, leaves the ImageView as the
        // layout set it.
        Bitmap bitmap = BitmapUtils.base64ToBitmap(this.taxDeduction.getPicture());
        if (bitmap != null) {
            pictureView.setImageBitmap(bitmap);
        }

        this.nameInput = ((EditText) findViewById(R.id.tax_deduction_name_input));
        // TaxDeductionInputFilter rejects disallowed characters, then the length filter caps the
        // name at 20 characters.
        this.nameInput.setFilters(new InputFilter[] { new TaxDeductionInputFilter(), new InputFilter.LengthFilter(20) });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.passport_preserve_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_preserve) {
            // Checks run in order: network, double-tap guard, then a non-empty name. Each early
            // exit returns true, so the tap is consumed.
            if (!Util.isNetworkAvailable(this)) {
                LogC.i("IDCard:TaxDeductionName", "Network is not available", false);
                ToastManager.show(this, R.string.no_network);
                return true;
            }
            if (!CtidUtil.whetherResponseClick()) {
                LogC.i("IDCard:TaxDeductionName", " preserveTaxDeduction : click twice", false);
                return true;
            }

            this.inputName = this.nameInput.getText().toString();
            if (this.inputName.length() > 0) {
                showProgress(getString(R.string.id_passport_preserve));
                // The progress stays up until handleResult cancels it, or until the not-queried
                // branch of savePass does.
                savePass();
            } else {
                ToastManager.show(this, R.string.id_tax_deduction_name_input_tip);
            }
        }
        // Other items, and a save that passed the checks, fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    private void queryPasses() {
        TaxDeductionPassQueryRunnable runnable = new TaxDeductionPassQueryRunnable(this, this.passDataInfo, new TaxDeductionPassCallBack() {
            public void success() {
            }

            // This leaves queryDone false, so any later save reports failure.
            public void fail(String errorInfo) {
                LogC.e("IDCard:TaxDeductionName", "queryTaxDeductionPass : passTypeGroup is null", false);
            }

            public void querySuccess(List<TaxDeductionPassDataInfo> result) {
                LogC.i("IDCard:TaxDeductionName", "queryTaxDeductionPass success,list size is:" + result.size(), false);
                // Clearing before adding makes a repeated query replace the list instead of
                // appending to it.
                if ((TaxDeductionNameActivity.this.queriedPasses != null) && (TaxDeductionNameActivity.this.queriedPasses.size() > 0)) {
                    TaxDeductionNameActivity.this.queriedPasses.clear();
                }
                if (TaxDeductionNameActivity.this.queriedPasses != null) {
                    TaxDeductionNameActivity.this.queriedPasses.addAll(result);
                }

                TaxDeductionNameActivity.this.queryDone = true;
            }
        });
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Empties all six buckets, so regrouping on a second save does not count the same passes
     * twice.
     */
    private void clearGroups() {
        if ((this.group1Passes != null) && (this.group1Passes.size() > 0)) {
            this.group1Passes.clear();
        }
        if ((this.group2Passes != null) && (this.group2Passes.size() > 0)) {
            this.group2Passes.clear();
        }
        if ((this.group3Passes != null) && (this.group3Passes.size() > 0)) {
            this.group3Passes.clear();
        }
        if ((this.group4Passes != null) && (this.group4Passes.size() > 0)) {
            this.group4Passes.clear();
        }
        if ((this.group5Passes != null) && (this.group5Passes.size() > 0)) {
            this.group5Passes.clear();
        }
        if ((this.group6Passes != null) && (this.group6Passes.size() > 0)) {
            this.group6Passes.clear();
        }
    }

    /**
     * Ids whose first character is outside "1" to "6" are skipped without a log. Null or empty ids
     * are only logged.
     */
    private void groupPasses(List<TaxDeductionPassDataInfo> passes) {
        if (passes.size() > 0) {
            for (TaxDeductionPassDataInfo info : passes) {
                String taxId = info.getOrganizationPassId();
                if ((!TextUtils.isEmpty(taxId)) && (taxId.length() >= 1)) {
                    String groupId = taxId.substring(0, 1);
                    if (groupId.equals("1")) {
                        this.group1Passes.add(info);
                    } else if (groupId.equals("2")) {
                        this.group2Passes.add(info);
                    } else if (groupId.equals("3")) {
                        this.group3Passes.add(info);
                    } else if (groupId.equals("4")) {
                        this.group4Passes.add(info);
                    } else if (groupId.equals("5")) {
                        this.group5Passes.add(info);
                    } else if (groupId.equals("6")) {
                        this.group6Passes.add(info);
                    }
                } else {
                    LogC.e("IDCard:TaxDeductionName", "setTaxDeductionPassId pass id is wrong", false);
                }
            }
        }
    }

    /**
     * The new id is the numeric original id plus the matching bucket size plus one, passed through
     * nextFreeId. Example: original "1001" with two passes in group1Passes gives 1001 + 2 + 1 =
     * 1004. If the first digit is outside 1 to 6, the id is left unchanged.
     */
    private void updatePassId() {
        try {
            String originId = this.passDataInfo.getOrganizationPassId();
            if ((!TextUtils.isEmpty(originId)) && (originId.length() >= 1)) {
                int type = Integer.parseInt(originId.substring(0, 1));
                switch (type) {
                case 1:
                    int newId = Integer.parseInt(originId) + this.group1Passes.size() + 1;
                    newId = nextFreeId(newId);
                    this.passDataInfo.setOrganizationPassId(String.valueOf(newId));
                    break;
                case 2:
                    newId = Integer.parseInt(originId) + this.group2Passes.size() + 1;
                    newId = nextFreeId(newId);
                    this.passDataInfo.setOrganizationPassId(String.valueOf(newId));
                    break;
                case 3:
                    newId = Integer.parseInt(originId) + this.group3Passes.size() + 1;
                    newId = nextFreeId(newId);
                    this.passDataInfo.setOrganizationPassId(String.valueOf(newId));
                    break;
                case 4:
                    newId = Integer.parseInt(originId) + this.group4Passes.size() + 1;
                    newId = nextFreeId(newId);
                    this.passDataInfo.setOrganizationPassId(String.valueOf(newId));
                    break;
                case 5:
                    newId = Integer.parseInt(originId) + this.group5Passes.size() + 1;
                    newId = nextFreeId(newId);
                    this.passDataInfo.setOrganizationPassId(String.valueOf(newId));
                    break;
                case 6:
                    newId = Integer.parseInt(originId) + this.group6Passes.size() + 1;
                    newId = nextFreeId(newId);
                    this.passDataInfo.setOrganizationPassId(String.valueOf(newId));
                    break;
                default:
                    break;
                }
            } else {
                LogC.e("IDCard:TaxDeductionName", "setTaxDeductionPassId passId is empty", false);
            }
        } catch (NumberFormatException e) {
            LogC.e("IDCard:TaxDeductionName", "setTaxDeductionPassId NumberFormatException", false);
        }
    }

    // Bumps the id by 40 once if an existing pass already uses it.
    private int nextFreeId(int id) {
        // Example: if a queried pass already uses 1004, the result is 1044, and 1044 itself is not
        // checked again.
        int newId = id;
        // With no queried passes, the id is returned as given.
        if ((this.queriedPasses != null) && (this.queriedPasses.size() > 0)) {
            for (TaxDeductionPassDataInfo pass : this.queriedPasses) {
                String passId = pass.getOrganizationPassId();
                String newIdStr = String.valueOf(newId);
                if (newIdStr.equals(passId)) {
                    newId += 40;
                    break;
                }
            }
        }
        return newId;
    }

    /**
     * Grouping and the id change happen only when the query returned passes; with an empty list,
     * the original id is kept.
     */
    private void savePass() {
        if ((this.queriedPasses != null) && (this.queriedPasses.size() > 0)) {
            clearGroups();

            groupPasses(this.queriedPasses);

            updatePassId();
        }

        if (this.queryDone) {
            List<TaxDeductionPassDataFieldInfo> commonFields = this.passDataInfo.getFields().getCommonFields();
            TaxDeductionPassDataFieldInfo field = new TaxDeductionPassDataFieldInfo();
            field.setKey("pictureName");
            field.setValue(this.inputName);
            // The name is added to the pass's own common field list, so it travels inside
            // passDataInfo in the update below.
            commonFields.add(field);
            // Both callbacks report analytics and then post to handler, so all UI work waits for
            // handleResult on the main thread.
            TaxDeductionPassUpdateRunnable runnable = new TaxDeductionPassUpdateRunnable(this, this.passDataInfo, new TaxDeductionPassCallBack() {
                public void success() {
                    LogC.i("IDCard:TaxDeductionName", "addTaxDeductionPass success", false);
                    ElectronicCardBIData elecCardData = new ElectronicCardBIData(System.currentTimeMillis());
                    elecCardData.setEventId("Tax_deduction_add");
                    elecCardData.setResult("add taxdeduction success");
                    elecCardData.setErrorCode(0);
                    ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionNameActivity.this, elecCardData);

                    HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.buildEvent("Wallet_039001", "", 10);
                    EidHiAnalyticsUtil.startStamp(sceneInfo);
                    EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_0390010", 0, null, "add TaxDeductionPass success", null);
                    // Message 100 tells handleResult the update succeeded.
                    TaxDeductionNameActivity.this.handler.sendEmptyMessage(100);
                }

                public void fail(String errorInfo) {
                    LogC.e("IDCard:TaxDeductionName", "add TaxDeductionPass failed", false);
                    ElectronicCardBIData elecCardData = new ElectronicCardBIData(System.currentTimeMillis());
                    elecCardData.setEventId("Tax_deduction_add");
                    elecCardData.setResult("add taxdeduction fail, errorInfo:" + errorInfo);
                    elecCardData.setErrorCode(1);
                    ElectronicCardHiAnalyticsUtil.reportPassportRequest(TaxDeductionNameActivity.this, elecCardData);

                    HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.buildEvent("Wallet_039001", "", 10);
                    EidHiAnalyticsUtil.startStamp(sceneInfo);
                    EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_039001001", 1, null, "add TaxDeductionPass failed", null);
                    // Message 101 tells handleResult the update failed.
                    TaxDeductionNameActivity.this.handler.sendEmptyMessage(101);
                }

                public void querySuccess(List<TaxDeductionPassDataInfo> result) {
                    // do nothing
                }
            });
            ThreadPoolManager.getInstance().execute(runnable);
        } else {
            // If the query has not finished or has failed, nothing is sent: the progress is
            // cancelled and the failure toast is shown.
            cancelProgress();
            ToastManager.show(this, R.string.id_add_tax_deduction_fail_tip);
        }
    }

    /**
     * Runs on the main thread through LocalHandler. On success it refreshes the pass list, opens
     * TaxDeductionAddActivity and closes this screen; on failure it only shows the toast and
     * closes.
     */
    private void handleResult(Message msg) {
        switch (msg.what) {
        case 100:
            cancelProgress();
            ToastManager.show(this, R.string.id_rename_tax_deduction_success_tip);

            TaxDeductionOperateManager.getInstance(this).refreshTaxDeductionList();

            Intent intent = new Intent(this, TaxDeductionAddActivity.class);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
            break;
        case 101:
            cancelProgress();
            ToastManager.show(this, R.string.id_add_tax_deduction_fail_tip);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.handler != null) {
            // Drops messages still queued at pause, so handleResult does not run for them. A
            // message posted after the pause is still delivered.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the activity weakly so a pending message does not keep a finished activity in memory.
     * If the activity has been collected, the message is dropped.
     */
    static class LocalHandler extends Handler {
        private final WeakReference<TaxDeductionNameActivity> activityRef;

        public LocalHandler(TaxDeductionNameActivity target) {
            this.activityRef = new WeakReference<TaxDeductionNameActivity>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TaxDeductionNameActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.handleResult(msg);
            }
        }
    }

    /**
     * Rejects a whole insertion if any character is outside ASCII letters, digits, underscore and
     * the CJK range in the pattern.
     */
    static class TaxDeductionInputFilter implements InputFilter {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        private TaxDeductionInputFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = this.pattern.matcher(source);
            if (!matcher.find()) {
                // Returning null keeps the source as typed. Returning an empty string drops all of
                // it, so a pasted chunk with one bad character is discarded.
                return null;
            }

            return "";
        }
    }
}
