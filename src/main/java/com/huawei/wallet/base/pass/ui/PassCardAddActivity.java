/*
 * Shows a preview of a pass card passed in as a serialized PassDBInfo and lets the user confirm
 * adding it. onCreate reads the cache id, jump type and pass data, then fetches the shared pass
 * manager for that id and builds the card image and detail rows. A click runs confirmOperate on a
 * pool thread, and its result is handled on the main thread through the handler: success navigates
 * away and finishes, while failure shows a toast and closes two seconds later through message 101.
 * onDestroy always drops the cached manager and, on jump type 1, reports 91004 if no confirm was
 * ever started.
 */
package com.huawei.wallet.base.pass.ui;

import android.content.Context;
import android.content.DialogInterface;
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
import com.huawei.wallet.base.pass.IPassManagerCache;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.ui.manager.PassCardAddManager;
import com.huawei.wallet.base.pass.util.PassHiAnalyticsManager;
import com.huawei.wallet.base.pass.util.PassHianalyticsUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.pass.view.PassCardImage;
import com.huawei.wallet.base.passparse.PassParseManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.customview.carddetail.CardDetailView;
import com.huawei.wallet.logic.bi.MembershipCardHiAnalyticsUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class PassCardAddActivity extends BaseActivity {
    private static final String logTag = PassCardAddActivity.class.getSimpleName();
    Button addButton;
    RelativeLayout addCardLayout;
    CardDetailView cardDetailView;
    LinearLayout balanceQueryLine;
    LinearLayout helpLine;
    LinearLayout onlineUpLine;
    LinearLayout officialWebsiteLine;
    LinearLayout recordsConsumptionLine;
    TextView tipsView;
    /**
     * Key into IPassManagerCache, read from the "cacheId" extra (0 if absent) and used again in
     * onDestroy to delete the same entry.
     */
    private int cacheId;
    /**
     * Read from "jump_type" (default 1); 1 confirms through passManager and reports back to it,
     * any other value confirms through PassParseManager, and 2 opens the pass list on success.
     */
    private int jumpType;
    private PassDBInfo passDBInfo;
    /**
     * Built as a field, so it posts to the looper of the thread that constructs the activity;
     * confirmOperate relies on it to move UI work off the pool thread.
     */
    private final ThirdInvokeActivityHandler handler = new ThirdInvokeActivityHandler(this);
    private IPassManagerImpl passManager = null;
    /**
     * -1 means no confirm has finished; the pool thread writes the confirm result here and the
     * posted runnable and onDestroy read it, with 0 meaning success.
     */
    private int resultStatus = -1;
    /**
     * Set on the UI thread once a confirm has been handed to the worker; its posted runnable then
     * reports the result.
     */
    private boolean confirmStarted = false;

    /**
     * Holds the activity only weakly, so the delayed close message sent after a failure does not
     * keep a destroyed activity alive; if it has been collected the message is logged and dropped.
     */
    static class ThirdInvokeActivityHandler extends Handler {
        private final WeakReference<PassCardAddActivity> activityRef;

        public ThirdInvokeActivityHandler(PassCardAddActivity passCardAddActivity) {
            this.activityRef = new WeakReference<>(passCardAddActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PassCardAddActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.e(PassCardAddActivity.logTag, "activity is null", false);
            } else {
                activity.handleActivityMessage(msg);
            }
        }
    }

    /**
     * buttonType 1 opens the pass list for this pass's type before closing; any other value just
     * dismisses the dialog and finishes the activity.
     */
    class PassOnClickListener implements DialogInterface.OnClickListener {
        private int buttonType;

        public PassOnClickListener(int buttonType) {
            this.buttonType = buttonType;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (1 == this.buttonType) {
                PassUtil.getjumpPassListActivity(PassCardAddActivity.this.passDBInfo.passTypeIdentifier);
            }
            dialog.dismiss();
            PassCardAddActivity.this.finish();
        }
    }

    private void handleActivityMessage(Message msg) {
        // 101 is the delayed close sent by confirmOperate after a failed confirm; other message
        // codes are ignored.
        if (msg.what == 101) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_card_add);
        // Leaves before any field is set, so onDestroy sees a null passManager and reports
        // nothing.
        if (getIntent() == null) {
            LogC.i(logTag, "PassCardAddActivity getIntent is null, finish now ", false);
            finish();
            return;
        }
        SafeIntent passcardAddIntent = new SafeIntent(getIntent());
        this.cacheId = passcardAddIntent.getIntExtra("cacheId", 0);
        this.jumpType = passcardAddIntent.getIntExtra("jump_type", 1);
        Serializable passDataInfo = passcardAddIntent.getSerializableExtra("passdata");
        // A missing extra or one of another type leaves passDBInfo null, and the next check closes
        // the activity.
        if (passDataInfo != null && (passDataInfo instanceof PassDBInfo)) {
            this.passDBInfo = (PassDBInfo) passDataInfo;
        }
        if (this.passDBInfo == null) {
            finish();
            return;
        }
        // May return null; the click handler and confirmOperate both check for it.
        this.passManager = IPassManagerCache.getIPassManager(this.cacheId);
        LogC.i(logTag, " cacheId " + this.cacheId, false);
        initView();
        PassHianalyticsUtil.onReportForLoginPV(this);
        MembershipCardHiAnalyticsUtil.reportVisitPagePv(this, "membership_card_view_name_card_preview_confirm");
    }

    public void initView() {
        showHead(R.string.walletbase_receive_membership_card);
        this.addButton = (Button) findViewById(R.id.pass_card_add_button);
        this.tipsView = (TextView) findViewById(R.id.pass_card_add_tips);
        this.addCardLayout = (RelativeLayout) findViewById(R.id.pass_add_card_rel);
        this.cardDetailView = (CardDetailView) findViewById(R.id.pass_add_card_view);
        int screenWidth = UiUtil.getScreenWith(this);
        // Keeps the button at least half the screen width, e.g. 540 px on a 1080 px wide screen.
        this.addButton.setMinWidth(screenWidth / 2);
        addCardImage();
        initCardDetail();
        // The tip text is only filled in when an organization name exists; otherwise the layout's
        // own text stays.
        if (!(this.passDBInfo == null || TextUtils.isEmpty(this.passDBInfo.getOrganizationName()))) {
            this.tipsView.setText(getString(R.string.walletbase_receive_tips, this.passDBInfo.getOrganizationName()));
        }
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a manager the click does nothing at all: no progress, no analytics, no
                // confirm.
                if (PassCardAddActivity.this.passManager == null) {
                    LogC.i(PassCardAddActivity.logTag, " iPassManager is null", false);
                    return;
                }
                HianalyticsSceneInfo hianalyticsSceneInfo = PassHiAnalyticsManager.buildEvent("Wallet_071035", null, 10);
                PassHiAnalyticsManager.startStamp(hianalyticsSceneInfo);
                PassHiAnalyticsManager.reportEventInfo(hianalyticsSceneInfo, "0", 2000, null, "Pass card add button click", null);
                PassCardAddActivity.this.showProgress("");
                // Set on the UI thread before the work is queued, so onDestroy will not also
                // report 91004 if the activity is destroyed while the confirm is still running.
                PassCardAddActivity.this.confirmStarted = true;
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        PassCardAddActivity.this.confirmOperate();
                    }
                });
                PassHianalyticsUtil.onReportForConfirmLoginPV(PassCardAddActivity.this, "Confirm Login PV");
            }
        });
    }

    private void addCardImage() {
        PassCardImage cardImage = new PassCardImage(this, this.passDBInfo);
        new PassCardAddManager(this.mContext).setDetailImg(cardImage);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Fixes the card height at 203 dp and derives the width from a 984:608 ratio; at density
        // 3.0 the height is 609 px and the width is 609 * 984 / 608 = 985.6, truncated to 985 px.
        int cardHeight = (int) (203.0f * dm.density);
        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams((int) ((((float) cardHeight) * 984.0f) / 608.0f), cardHeight);
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, centring the card in its container.
        rel.addRule(14);
        cardImage.setLayoutParams(rel);
        this.addCardLayout.addView(cardImage);
    }

    private void initCardDetail() {
        // finish() only schedules the close; initView still runs on after this method returns.
        if (this.passDBInfo == null) {
            LogC.i(logTag, "passDBInfo is null", false);
            finish();
            return;
        }
        String rule = this.passDBInfo.getPassData();
        if (TextUtils.isEmpty(rule)) {
            LogC.i(logTag, "passData is null", false);
            finish();
            return;
        }
        // The detail view is built from the asset mapping rule plus the pass's own JSON.
        this.cardDetailView.initView(readPassDetailRule(), rule, R.layout.pass_add_card_view_layout);
        this.balanceQueryLine = (LinearLayout) this.cardDetailView.findViewById(R.id.pass_balance_query_line_linearlayout);
        this.recordsConsumptionLine = (LinearLayout) this.cardDetailView.findViewById(R.id.pass_records_consumption_line_linearlayout);
        this.onlineUpLine = (LinearLayout) this.cardDetailView.findViewById(R.id.pass_online_up_line_linearlayout);
        this.officialWebsiteLine = (LinearLayout) this.cardDetailView.findViewById(R.id.pass_offical_website_line_linearlayout);
        this.helpLine = (LinearLayout) this.cardDetailView.findViewById(R.id.pass_help_line_linearLayout);
        // The same JSON is parsed again just to find the append fields; each known key makes its
        // matching row visible, unknown keys are skipped, and rows with no matching key keep their
        // layout visibility.
        PassDataInfo passDataInfo = PassUtil.jsonToObject(rule, PassDataInfo.class);
        if (!(passDataInfo == null || passDataInfo.getFields() == null)) {
            List<PassDataFieldInfo> list = passDataInfo.getFields().getAppendFields();
            if (list != null && list.size() > 0) {
                for (PassDataFieldInfo info : list) {
                    if ("balanceQuery".equals(info.getKey())) {
                        this.balanceQueryLine.setVisibility(View.VISIBLE);
                    } else if ("recordsConsumption".equals(info.getKey())) {
                        this.recordsConsumptionLine.setVisibility(View.VISIBLE);
                    } else if ("onlineUp".equals(info.getKey())) {
                        this.onlineUpLine.setVisibility(View.VISIBLE);
                    } else if ("officalWebsite".equals(info.getKey())) {
                        this.officialWebsiteLine.setVisibility(View.VISIBLE);
                    } else if ("cardPhone".equals(info.getKey())) {
                        this.helpLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Runs on a pool thread: it blocks for the confirm result, stores it in resultStatus, then
     * posts every UI step to the handler.
     */
    public void confirmOperate() {
        if (this.passManager == null) {
            LogC.i(logTag, " iPassManager is null", false);
            return;
        }
        // Jump type 1 confirms through the cached manager; every other type confirms through a new
        // PassParseManager.
        if (this.jumpType == 1) {
            this.resultStatus = this.passManager.addPassConfirm();
        } else {
            this.resultStatus = new PassParseManager(this.mContext).passDataConfirm();
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The manager hears the result first, before any navigation, and only on jump type
                // 1.
                if (PassCardAddActivity.this.jumpType == 1) {
                    PassCardAddActivity.this.passManager.closeToActivity(PassCardAddActivity.this.resultStatus);
                }
                PassCardAddActivity.this.cancelProgress();
                if (PassCardAddActivity.this.resultStatus == 0) {
                    // Disabled so the same pass cannot be confirmed a second time while the
                    // activity is finishing.
                    PassCardAddActivity.this.addButton.setClickable(false);
                    if (PassCardAddActivity.this.jumpType == 2) {
                        PassUtil.getjumpPassListActivity(PassCardAddActivity.this.passDBInfo.passTypeIdentifier);
                    } else {
                        new PassCardAddManager(PassCardAddActivity.this.mContext).jumpSuccessActivity(PassCardAddActivity.this.passDBInfo);
                    }
                    PassCardAddActivity.this.finish();
                    return;
                }
                LogC.i(PassCardAddActivity.logTag, "confirmOperate is isResultStatus=" + PassCardAddActivity.this.resultStatus, false);
                PassCardAddActivity.this.showToast(R.string.wb_pass_add_error);
                // Gives the toast two seconds to show before message 101 finishes the activity.
                PassCardAddActivity.this.handler.sendEmptyMessageDelayed(101, 2000L);
            }
        });
    }

    /**
     * Builds a dialog that neither a back press nor an outside touch can cancel, so the user must
     * choose a button; a null context or resource set shows nothing.
     */
    public void showInstallAppDialog(Context context) {
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                String message = res.getString(R.string.walletbase_pass_add_success);
                String positiveLabel = res.getString(R.string.walletbase_confirmation_claim);
                String negativeLabel = res.getString(R.string.cancel);
                HwDialogInterface builderDialog = WidgetBuilder.createDialog(context);
                builderDialog.setMessage(message);
                builderDialog.setNegativeButton(negativeLabel, new PassOnClickListener(0));
                builderDialog.setPositiveButton(positiveLabel, new PassOnClickListener(1));
                builderDialog.setCanceledOnTouchOutside(false);
                builderDialog.setCancelable(false);
                builderDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, whatever the outcome, so the cache entry for this id never
        // outlives the activity.
        IPassManagerCache.deletePassManager(this.cacheId);
        // Leaving the pass-manager path with no result and no confirm started reports 91004 to
        // the caller.
        if (this.passManager != null && this.resultStatus == -1 && this.jumpType == 1 && !this.confirmStarted) {
            this.passManager.closeToActivity(91004);
        }
        super.onDestroy();
    }

    /**
     * The asset text is handed to CardDetailView as the rule for laying out the pass fields.
     */
    private String readPassDetailRule() {
        return FileUtil.readAssetFile(getAssets(), "mapping_rule/rule_pass_detail.json");
    }
}
