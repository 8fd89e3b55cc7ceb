/*
 * Decides once, on launch, which access-card screen to show, and then closes itself. A launch flag
 * of 1 shows a progress dialog and asks the pass manager, on a worker thread, for passes with the
 * single id "card_allpowerful". The callback hands the result to a main-thread handler, which
 * turns it into card beans. Then one card opens its detail page directly, several cards open
 * OnePassActivity with the list, and none just finishes. Any other flag either forwards to
 * OnePassActivity with flag 2 when the feature is supported, or shows an owner-only dialog.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AccessCardListActivity extends BaseReportActivity {
    public static final int MSG_LIST_READY = 1;
    public static final String TAG = "AccessCardListActivity";

    /**
     * Set by passDataCallback just before it posts MSG_LIST_READY and read when that message is
     * handled, so it is never null at that point.
     */
    public List<IPassData> passDataList;
    public IPassManager passManager;
    public HwProgressDialogInterface progressDialog;

    /**
     * Starts at 1 so that a launch without a usable flag extra loads the list; initLaunch
     * overwrites it, and handleCardList forwards it to OnePassActivity.
     */
    public int launchFlag = 1;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's Looper; the
     * callback posts through it so the list is processed on the UI thread.
     */
    public LocaHandler handler = new LocaHandler(this);

    public IPassDataCallback passDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(List<IPassData> list) {
            // A null or empty result becomes an empty list, so initListView can call size() safely
            // and handleCardList ends by simply finishing.
            if (list == null || list.size() <= 0) {
                passDataList = new ArrayList<>();
            } else {
                passDataList = list;
            }
            handler.sendEmptyMessage(MSG_LIST_READY);
        }
    };

    private void handleListMessage(Message msg) {
        if (msg.what == MSG_LIST_READY) {
            initListView(passDataList);
        }
    }

    private void initLaunch() {
        passManager = new IPassManagerImpl();
        SafeIntent intent = new SafeIntent(getIntent());
        // The int extra is read first, and a non-empty string extra overrides it when it parses:
        // string "2" gives launchFlag 2, while "abc" logs and keeps the int value (default 1).
        launchFlag = intent.getIntExtra("flag", 1);
        String launchFlagStr = intent.getStringExtra("flag");
        if (!TextUtils.isEmpty(launchFlagStr)) {
            try {
                launchFlag = Integer.parseInt(launchFlagStr);
            } catch (NumberFormatException e) {
                LogC.info(TAG, "flag is not num");
            }
        }
        // Only flag 1 stays to load the list; other values forward with flag 2 and finish when
        // supported, or else keep this screen open behind the owner-only dialog.
        if (1 == launchFlag) {
            loadData();
        } else if (ProductConfigUtil.isFeatureSupported()) {
            Intent newIntent = new Intent();
            newIntent.setClassName(this, AccessActivityConstant.onePassActivityName);
            newIntent.putExtra("flag", 2);
            SafeStartActivityUtil.startActivityPlain(this, newIntent);
            finish();
        } else {
            showOwnerOnlyDialog();
        }
    }

    private void showProgressDialog(String str) {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage(str);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep a destroyed
     * activity alive; a cleared reference just logs and drops the message.
     */
    public static class LocaHandler extends Handler {
        public final WeakReference<AccessCardListActivity> activityRef;

        public LocaHandler(AccessCardListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccessCardListActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.errorWithFlagRaw(AccessCardListActivity.TAG, "activity is null", false);
            } else {
                activity.handleListMessage(msg);
            }
        }
    }

    /**
     * Requests parameters for the single key str3 and returns that key's value from the resulting
     * map, or null when no manager exists yet.
     */
    public String queryPassValue(IPassManager passManager2, String str, String str2, String str3) {
        if (passManager2 == null) {
            LogC.debugWithFlag(TAG, "iPassManager had not init", false);
            return null;
        }
        List<String> listArray = new ArrayList<>();
        listArray.add(str3);
        return passManager2.buildPassParams(this, str, str2, listArray).get(str3);
    }

    public List<CardBean> buildCardBeans(List<IPassData> list) {
        List<CardBean> cardBeanList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (IPassData iPassData : list) {
                // Each pass becomes a bean built from the value for "detail.png", tagged with type
                // 14 and carrying the original pass, so getOrgData can later be cast back to
                // IPassData.
                String queryPassValue = queryPassValue(passManager, iPassData.getPassType(), iPassData.getPassId(), "detail.png");
                CardBean cardBean = new CardBean(queryPassValue);
                cardBean.setCardType(14);
                cardBean.setOrgData(iPassData);
                cardBeanList.add(cardBean);
            }
        }
        return cardBeanList;
    }

    /**
     * buildCardBeans never returns null, so the activity always finishes here; with zero cards it
     * finishes without opening anything.
     */
    public final void handleCardList(List<CardBean> list) {
        dismissProgressDialog();
        if (list != null) {
            if (list.size() == 1) {
                // A single card skips the list screen and opens that pass's detail page directly.
                new AccessCardClickManager(AccessCardListActivity.this).toAccessCardDetail((IPassData) list.get(0).getOrgData(), 2);
            } else if (list.size() > 1) {
                Intent intent = new Intent();
                intent.setClassName(this, AccessActivityConstant.onePassActivityName);
                intent.putExtra("flag", launchFlag);
                intent.putExtra(AccessActivityConstant.displayInfoKey, "cardList");
                // The bean list travels as a Serializable extra, so CardBean and what it holds
                // must be serializable for the launch to succeed.
                intent.putExtra(AccessActivityConstant.listBeanKey, (Serializable) list);
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }
            finish();
        }
    }

    public final void initListView(List<IPassData> list) {
        Log.i(TAG, "initListView: start");
        List<CardBean> buildCardBeans = buildCardBeans(list);
        LogC.info(TAG, "List<CardBean> begin, list = " + list.size());
        handleCardList(buildCardBeans);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Portrait orientation and no title bar; requestWindowFeature has to run before any
        // content view is set.
        setRequestedOrientation(1);
        requestWindowFeature(1);
        Log.i(TAG, "onCreate: 一卡通");
        initLaunch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: 一卡通");
        IPassManager iPassManager = this.passManager;
        if (iPassManager != null) {
            iPassManager.loadPassList(this.passDataCallback);
        }
    }

    public final List<String> buildCardIdList() {
        List<String> cardIdList = new ArrayList<>();
        cardIdList.add("card_allpowerful");
        return cardIdList;
    }

    /**
     * Runs on the worker thread started by loadData and relies on initLaunch having already
     * created passManager.
     */
    public final void subscribePassData() {
        this.passManager.loadPassDataByIds(buildCardIdList(), this.passDataCallback);
    }

    @HAInstrumented
    public final void onOwnerOnlyConfirmClick(DialogInterface dialog, int which) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public void loadData() {
        Log.i(TAG, "loadData: start");
        // handleCardList dismisses this dialog once the callback's result reaches the handler.
        showProgressDialog(getString(R.string.CS_waiting_progress_message));
        ThreadPoolFactory.executeByType(10010, TAG, "subscribePassData", new WalletRunnable() {
            public void run() {
                AccessCardListActivity.this.subscribePassData();
            }
        });
    }

    /**
     * The dialog cannot be cancelled by back press or an outside touch, so the confirm button,
     * which finishes the activity, is the only way out.
     */
    public void showOwnerOnlyDialog() {
        HwDialogInterface iBuilder = WidgetBuilder.createDialog(this);
        iBuilder.setMessage(getString(com.huawei.wallet.walletmain.R.string.only_owner_use_tips));
        iBuilder.setPositiveButton(getString(com.huawei.wallet.walletmain.R.string.alert_dialog_delivery_address_expired_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AccessCardListActivity.this.onOwnerOnlyConfirmClick(dialog, which);
            }
        });
        iBuilder.setCancelable(false);
        iBuilder.setCanceledOnTouchOutside(false);
        iBuilder.show();
    }
}
