/*
 * Shows a preview of a pass card that is about to be added and lets the user confirm it. onCreate
 * reads the pass record, a cache key and a jump type from the intent. initView then draws the card
 * image, fills the detail view from an asset mapping rule and wires the add button. A click hands
 * confirmOperate to a thread pool, which stores resultStatus on the worker. It then posts a
 * runnable through handler that, on the UI thread, reports the status and either navigates and
 * finishes on success, or toasts and finishes two seconds later on failure. onDestroy reads
 * resultStatus, jumpType and confirmStarted to decide whether to report a fixed status to the
 * manager.
 */
package com.huawei.wallet.passcommon.business.passui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.logic.bi.MembershipCardHiAnalyticsUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.passparse.PassParseManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.IPassManagerCache;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHiAnalyticsManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHianalyticsUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.passui.manager.PassCardAddManager;
import com.huawei.wallet.passcommon.business.passui.view.PassCardImage;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class PassCardAddActivity extends BaseActivity {

    public static final String TAG = "PassCardAddActivity";

    public static final int MSG_FINISH_ACTIVITY = 101;

    /**
     * Delay in milliseconds between the failure toast and the MSG_FINISH_ACTIVITY that closes the
     * screen.
     */
    private static final int WAITING_TIME = 2000;

    /**
     * Choice values passed to PassOnClickListener; only CONFIRM_CHOICE opens the pass list before
     * the dialog closes.
     */
    public static final int CANCEL_CHOICE = 0;

    public static final int CONFIRM_CHOICE = 1;

    /**
     * Bound to the looper of the thread that constructs the activity, so the runnable that
     * confirmOperate posts from the worker runs there and not on the pool thread.
     */
    public final ThirdInvokeActivityHandler handler = new ThirdInvokeActivityHandler(this);

    /**
     * Value 1 confirms through passManager and reports the status back to it; any other value
     * confirms through PassParseManager. On success, 2 opens the pass list and every other value
     * opens the success screen.
     */
    public int jumpType;

    /**
     * Stays -1 until confirmOperate stores the confirm result, where 0 means success; onDestroy
     * treats -1 as no result yet.
     */
    public int resultStatus = -1;

    /**
     * Set on the UI thread once a confirm has been handed to the worker; its posted runnable then
     * reports the result.
     */
    private boolean confirmStarted = false;

    public PassDBInfo passDBInfo;

    /**
     * Looked up from IPassManagerCache by cacheId and may be null, in which case the add button
     * and confirmOperate only log and return.
     */
    public IPassManagerImpl passManager = null;

    public Button addButton;

    public RelativeLayout addCardLayout;

    public CardDetailView cardDetailView;

    public LinearLayout balanceQueryLine;

    public LinearLayout recordsConsumptionLine;

    public LinearLayout onlineUpLine;

    public LinearLayout officialWebsiteLine;

    public LinearLayout helpLine;

    public TextView tipsView;

    public int cacheId;

    public static class ThirdInvokeActivityHandler
        extends Handler {
        /**
         * Weak, so a queued or delayed message does not keep a finished activity reachable; once
         * the activity is collected, messages are dropped.
         */
        public final WeakReference<PassCardAddActivity> activityRef;

        public ThirdInvokeActivityHandler(PassCardAddActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PassCardAddActivity activity = activityRef.get();
            if (activity == null) {
                LogC.warn(TAG, "activity is null", false);
                return;
            }
            activity.baseHandlerMsg(msg);
        }
    }

    private void baseHandlerMsg(Message msg) {
        if (msg.what == MSG_FINISH_ACTIVITY) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_card_add);
        if (getIntent() == null) {
            LogC.info(TAG, "PassCardAddActivity getIntent is null, finish now ", false);
            finish();
            return;
        }
        // When the extras are absent, cacheId defaults to 0 and jump_type defaults to 1.
        SafeIntent intent = new SafeIntent(getIntent());
        cacheId = intent.getIntExtra("cacheId", 0);
        jumpType = intent.getIntExtra("jump_type", 1);
        Serializable serializable = intent.getSerializableExtra("passdata");
        // Anything other than a PassDBInfo under passdata leaves passDBInfo null, and the activity
        // finishes before any view is set up.
        if (serializable != null && serializable instanceof PassDBInfo) {
            passDBInfo = (PassDBInfo) serializable;
        }

        if (passDBInfo == null) {
            finish();
            return;
        }

        passManager = IPassManagerCache.getPassManagerById(cacheId);
        initView();
        PassHianalyticsUtil.reportLoginPv(this);
        MembershipCardHiAnalyticsUtil.reportVisitPagePv(this, "membership_card_view_name_card_preview_confirm");
    }

    @Override
    public void onDestroy() {
        // The cache entry is removed on every destroy, even after a successful confirm;
        // passManager still holds its own reference for the check below.
        IPassManagerCache.removeCache(cacheId);
        // For jump_type 1, leaving before any result was stored and with no confirm started
        // reports the fixed status 91004 to the manager.
        if (null != passManager && resultStatus == -1 && jumpType == 1 && !confirmStarted) {
            passManager.setPassEnvironment(91004);
        }

        super.onDestroy();
    }

    public void initView() {
        showHead(R.string.walletbase_receive_membership_card);
        addButton = findViewById(R.id.pass_card_add_button);
        tipsView = findViewById(R.id.pass_card_add_tips);
        addCardLayout = findViewById(R.id.pass_add_card_rel);
        cardDetailView = findViewById(R.id.pass_add_card_view);
        // 按钮最小宽度为屏宽的一半
        int maxBtnWidth = UiUtil.getScreenWidth(PassCardAddActivity.this) / 2;
        addButton.setMinWidth(maxBtnWidth);
        // Both calls need the views found above, and bindPassFields may call finish when the pass
        // data is missing.
        addCardImage();
        bindPassFields();
        if (passDBInfo != null && !TextUtils.isEmpty(passDBInfo.getOrganizationName())) {
            String tips = getString(R.string.walletbase_receive_tips, passDBInfo.getOrganizationName());
            tipsView.setText(tips);
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passManager == null) {
                    LogC.info(TAG, " iPassManager is null", false);
                    return;
                }

                HianalyticsSceneInfo sceneInfo = PassHiAnalyticsManager.createSceneInfo("Wallet_071035",
                        null, 10);
                PassHiAnalyticsManager.startScene(sceneInfo);
                PassHiAnalyticsManager.endScene(sceneInfo, "0", 2000, null, "Pass card add button click", null);

                // The posted runnable in confirmOperate cancels this progress dialog.
                // confirmStarted is set before the task is queued, so a destroy while the worker
                // runs does not report the fixed status in onDestroy.
                showProgress("");
                confirmStarted = true;
                ThreadPoolFactory.submit(10010, TAG, "passCardAddButton-onClick", () -> PassCardAddActivity.this.confirmOperate());

                PassHianalyticsUtil.reportConfirmLoginPv(PassCardAddActivity.this, "Confirm Login PV");
            }
        });
    }

    /**
     * Runs on a pool thread, so it does no view work itself; it only computes resultStatus and
     * leaves all UI steps to the runnable posted through handler.
     */
    public void confirmOperate() {
        if (passManager == null) {
            LogC.info(TAG, " iPassManager is null", false);
            return;
        }

        if (jumpType == 1) {
            resultStatus = passManager.addPassConfirm();
        } else {
            PassParseManager passParseManager = new PassParseManager(mContext);
            resultStatus = passParseManager.confirmPassData();
        }

        // 回到主线程处理结果
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the jump_type 1 path reports the status, success or failure, back to the
                // manager that supplied the card.
                if (jumpType == 1) {
                    passManager.setPassEnvironment(resultStatus);
                }
                cancelProgress();
                if (resultStatus == 0) {
                    // Disabled before finish, so a second tap cannot start another confirm while
                    // the activity closes.
                    addButton.setClickable(false);
                    // jump_type 2 opens the list of this pass type. Every other type, including 1,
                    // opens the success screen.
                    if (jumpType == 2) {
                        PassUtil.invokeJumpPassList(passDBInfo.passTypeIdentifier);
                    } else {
                        PassCardAddManager passCardAddManager = new PassCardAddManager(mContext);
                        passCardAddManager.jumpToSuccessActivity(passDBInfo);
                    }
                    finish();
                } else {
                    LogC.info(TAG, "confirmOperate is isResultStatus=" + resultStatus, false);
                    showToast(R.string.wb_pass_add_error);
                    // The screen stays open for WAITING_TIME after the toast, then handleMessage
                    // finishes it.
                    handler.sendEmptyMessageDelayed(MSG_FINISH_ACTIVITY, WAITING_TIME);
                }
            }
        });
    }

    private void addCardImage() {
        PassCardImage passCardImage = new PassCardImage(this, passDBInfo);
        PassCardAddManager manager = new PassCardAddManager(mContext);
        manager.setDetailImage(passCardImage);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density;
        // Worked example at density 2.0: the height is 406 px, and the width is 984 * 406 / 608 =
        // 657.07, truncated to 657 px, which keeps a 984:608 ratio.
        int addImageHeight = (int) (203f * density);
        int addImageWidth = (int) (984f * addImageHeight / 608f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(addImageWidth, addImageHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        passCardImage.setLayoutParams(params);
        addCardLayout.addView(passCardImage);
    }

    /**
     * Fills cardDetailView from the asset mapping rule and the pass JSON, then shows the entry
     * rows named by the pass's append fields. Empty passData finishes the activity without binding
     * anything.
     */
    private void bindPassFields() {
        if (passDBInfo == null) {
            LogC.info(TAG, "passDBInfo is null", false);
            finish();
            return;
        }
        String passData = passDBInfo.getPassData();
        if (TextUtils.isEmpty(passData)) {
            LogC.info(TAG, "passData is null", false);
            finish();
            return;
        }
        String mappingRule = readDetailRule();
        cardDetailView.setupFromMapping(mappingRule, passData, R.layout.pass_add_card_view_layout);
        balanceQueryLine = cardDetailView.findViewById(R.id.pass_balance_query_line_linearlayout);
        recordsConsumptionLine = cardDetailView.findViewById(R.id.pass_records_consumption_line_linearlayout);
        onlineUpLine = cardDetailView.findViewById(R.id.pass_online_up_line_linearlayout);
        officialWebsiteLine = cardDetailView.findViewById(R.id.pass_offical_website_line_linearlayout);
        helpLine = cardDetailView.findViewById(R.id.pass_help_line_linearLayout);

        // A null parse result or a missing fields block ends the method with no rows made visible.
        PassDataInfo passDataInfo = PassUtil.fromJson(passData, PassDataInfo.class);
        if (passDataInfo != null) {
            if (passDataInfo.getFields() == null) {
                return;
            }
            List<PassDataFieldInfo> appendFields = passDataInfo.getFields().getAppendFields();
            if (appendFields != null && appendFields.size() > 0) {
                // 按附加字段显示对应的入口
                for (PassDataFieldInfo field : appendFields) {
                    if ("balanceQuery".equals(field.getKey())) {
                        balanceQueryLine.setVisibility(View.VISIBLE);
                    } else if ("recordsConsumption".equals(field.getKey())) {
                        recordsConsumptionLine.setVisibility(View.VISIBLE);
                    } else if ("onlineUp".equals(field.getKey())) {
                        onlineUpLine.setVisibility(View.VISIBLE);
                    } else if ("officalWebsite".equals(field.getKey())) {
                        officialWebsiteLine.setVisibility(View.VISIBLE);
                    } else if ("cardPhone".equals(field.getKey())) {
                        helpLine.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    }

    /**
     * Reads the fixed asset mapping_rule/rule_pass_detail.json as text for
     * cardDetailView.setupFromMapping.
     */
    public final String readDetailRule() {
        AssetManager assets = getAssets();
        String ruleName = "mapping_rule" + "/" + "rule_pass_detail" + ".json";
        return FileUtil.readAssetFile(assets, ruleName);
    }

    /**
     * Serves both buttons of showAddSuccessDialog: either button dismisses the dialog and finishes
     * the activity, and the confirm choice first opens the list for this pass's type.
     */
    public class PassOnClickListener
        implements DialogInterface.OnClickListener {
        public int choice;

        public PassOnClickListener(int choice) {
            this.choice = choice;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (CONFIRM_CHOICE == choice) {
                PassUtil.invokeJumpPassList(passDBInfo.passTypeIdentifier);
            }
            dialog.dismiss();
            finish();
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only its two buttons close
     * it. Nothing is shown if the context or its resources are null. The confirmation label goes
     * on the positive button and the cancel label on the negative one.
     */
    public void showAddSuccessDialog(Context activityContext) {
        if (activityContext == null) {
            return;
        }
        Resources resources = activityContext.getResources();
        if (resources == null) {
            return;
        }
        String title = resources.getString(R.string.walletbase_pass_add_success);
        String buttonLeft = resources.getString(R.string.walletbase_confirmation_claim);
        String buttonRight = resources.getString(R.string.cancel);

        HwDialogInterface changeCityDialog = WidgetBuilder.createDialog(activityContext);
        changeCityDialog.setMessage(title);
        changeCityDialog.setNegativeButton(buttonRight, new PassOnClickListener(CANCEL_CHOICE));
        changeCityDialog.setPositiveButton(buttonLeft, new PassOnClickListener(CONFIRM_CHOICE));
        changeCityDialog.setCanceledOnTouchOutside(false);
        changeCityDialog.setCancelable(false);
        changeCityDialog.show();
    }
}
