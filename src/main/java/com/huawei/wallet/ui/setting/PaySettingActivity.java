/*
 * Shows the quick-pay settings screen, with one row and an on/off switch for each supported
 * payment app; rows are built only for entries whose package name is "ali". onCreate finds the
 * views and loads the stored switch state from PaySettingPreferences, then asks PayAppMsgImpl for
 * the app list. The callback posts that list to PaySettingHandler, which builds the rows on the
 * thread that created the handler. Switch changes are reported to WalletAnalytics and written back
 * to the preferences. onStop removes all rows, and onRestart reloads the preferences and queries
 * again, so the rows are rebuilt each time the screen comes back.
 */
package com.huawei.wallet.ui.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.bi.WalletAnalytics;
import com.huawei.wallet.logic.paysetting.server.PaySettingCallBack;
import com.huawei.wallet.logic.paysetting.server.impl.PayAppMsgImpl;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.PaySettingUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PaySettingActivity extends BaseWalletActivity {
    public static final String TAG = PaySettingActivity.class.getSimpleName();
    public LinearLayout payMethodLayout;
    public PaySettingHandler handler;
    /**
     * Stored Alipay switch value, read in initData and again in onRestart. It defaults to true
     * when nothing has been saved, and initSwitchChecked applies it to the switch.
     */
    public boolean isAliSwitchOn;
    public LayoutInflater inflater;
    /**
     * Read from the same preferences with "" as the default. When it is non-empty, the handler
     * calls payAppMsg.onSpUpdate(true) after adding rows.
     */
    public String supportPayAppMsg;
    public View methodView;
    public PaySettingPreferences preferences;
    public RelativeLayout rootView;
    public PayAppMsgImpl payAppMsg;

    /**
     * Created in initData, which runs from onCreate, so handleMessage runs on that thread's
     * Looper, where the views can be touched. The activity is held only through a WeakReference so
     * a queued message does not keep it alive; once it has been collected, messages are dropped.
     */
    public static class PaySettingHandler extends Handler {
        public final WeakReference<PaySettingActivity> activityRef;

        public PaySettingHandler(PaySettingActivity paySettingActivity) {
            this.activityRef = new WeakReference<>(paySettingActivity);
        }

        @Override
        public void handleMessage(Message message) {
            PaySettingActivity paySettingActivity = this.activityRef.get();
            if (paySettingActivity == null) {
                return;
            }
            // Only code 101, posted by PaySettingCallBackImpl, builds rows; any other code just
            // reaches super.handleMessage.
            if (message.what == 101) {
                LogC.infoWithFlag(PaySettingActivity.TAG, "PaySettingActivity handler success", false);
                ArrayList list = (ArrayList) message.obj;
                // A null or empty list hides the whole pay-method section and also skips the
                // onSpUpdate call below.
                if (list == null || list.isEmpty()) {
                    paySettingActivity.payMethodLayout.setVisibility(View.GONE);
                    return;
                }
                paySettingActivity.payMethodLayout.setVisibility(View.VISIBLE);
                paySettingActivity.addPayMethodViews(paySettingActivity, list);
                if (!paySettingActivity.supportPayAppMsg.isEmpty()) {
                    paySettingActivity.payAppMsg.onSpUpdate(true);
                }
            }
            super.handleMessage(message);
        }
    }

    public class PaySettingCallBackImpl implements PaySettingCallBack {
        private PaySettingCallBackImpl() {
        }

        @Override
        public void onAppInfoResult(ArrayList<PayAppMsgImpl.AppInfo> payMethodList, int ret) {
            if (ret == -1) {
                PaySettingUtil.getToast(PaySettingActivity.this);
                PaySettingUtil.showToast(PaySettingActivity.this.getResources().getString(R.string.error_no_network_failed));
                return;
            }
            Message obtain = PaySettingActivity.this.handler.obtainMessage();
            obtain.what = 101;
            obtain.obj = payMethodList;
            PaySettingActivity.this.handler.sendMessage(obtain);
        }
    }

    public class MethodViewOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public final int methodNameRes;

        public MethodViewOnCheckedChangeListener(int methodNameRes) {
            this.methodNameRes = methodNameRes;
        }

        @Override
        @HAInstrumented
        public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
            // Reports "01" when the switch turns on and "02" when it turns off, then stores the
            // new value under the key that saveSwitchState picks for this method name.
            if (z) {
                WalletAnalytics.reportSwitchChange(PaySettingActivity.this, PaySettingActivity.this.initParams.getCode(), "01");
                PaySettingActivity.this.saveSwitchState(this.methodNameRes, true);
            } else {
                WalletAnalytics.reportSwitchChange(PaySettingActivity.this, PaySettingActivity.this.initParams.getCode(), "02");
                PaySettingActivity.this.saveSwitchState(this.methodNameRes, false);
            }
            ViewClickInstrumentation.clickOnView(compoundButton);
        }
    }

    public class MethodViewOnClickListener implements View.OnClickListener {
        private MethodViewOnClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            PaySettingUtil.getToast(PaySettingActivity.this);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Checked, selected, clickable and enabled all follow one flag, so false leaves an unchecked
     * switch that the user cannot toggle.
     */
    public final void setSwitchState(Switch switchR, boolean z) {
        switchR.setChecked(z);
        switchR.setSelected(z);
        switchR.setClickable(z);
        switchR.setEnabled(z);
    }

    /**
     * Only the Alipay resource id restores a stored value; for any other id the switch keeps the
     * checked state set just before.
     */
    public final void initSwitchChecked(Switch switchR, int i) {
        if (i == R.string.pay_setting_alipay) {
            switchR.setChecked(this.isAliSwitchOn);
        }
    }

    public final void addPayMethodViews(PaySettingActivity paySettingActivity, ArrayList<PayAppMsgImpl.AppInfo> list) {
        // Entries that are not "ali" are skipped. methodView
        // keeps only the last row inflated.
        for (PayAppMsgImpl.AppInfo availableInfo : list) {
            LogC.errorWithFlag(TAG, "appInfo name-->" + availableInfo.getPackageName(), false);
            if ("ali".equals(availableInfo.getPackageName())) {
                this.methodView = paySettingActivity.inflater.inflate(R.layout.pay_view_method, null);
                initMethodView(this.methodView, R.drawable.ic_alipay, R.string.pay_setting_alipay);
                paySettingActivity.payMethodLayout.addView(this.methodView);
                initSwitch(this.methodView, availableInfo.isAvailable(), R.string.pay_setting_alipay);
            } else {
                continue;
            }
        }
    }

    /**
     * Ids other than the Alipay and WeChat Pay names write nothing.
     */
    public final void saveSwitchState(int i, boolean z) {
        if (i == R.string.pay_setting_alipay) {
            this.preferences.putBoolean("aliSwitch", z);
        } else if (i == R.string.pay_setting_weichatpay) {
            this.preferences.putBoolean("weiChatSwitch", z);
        }
    }

    public final void initSwitch(View view, boolean z, int i) {
        Switch switchR = WidgetBuilder.createSwitch(this, (Switch) view.findViewById(R.id.pay_setting_switch));
        // Available: the row itself stops taking clicks, and the switch is enabled and checked.
        // initSwitchChecked then replaces that checked state with the stored value. The listener
        // is attached last so these programmatic changes neither save preferences nor send
        // analytics.
        if (z) {
            view.setBackgroundColor(0);
            view.setClickable(false);
            setSwitchState(switchR, true);
            initSwitchChecked(switchR, i);
            switchR.setOnCheckedChangeListener(new MethodViewOnCheckedChangeListener(i));
            return;
        }
        // Unavailable: the row is tinted and its content dimmed to 20% alpha. Row clicks go to
        // MethodViewOnClickListener, while the switch is disabled and unchecked.
        view.setBackgroundColor(getResources().getColor(R.color.pay_setting_item_not_enable_backgroud));
        ((RelativeLayout) view.findViewById(R.id.pay_setting_pay_method)).setAlpha(0.2f);
        view.setOnClickListener(new MethodViewOnClickListener());
        view.setClickable(true);
        setSwitchState(switchR, false);
    }

    public final void initMethodView(View view, int i, int i2) {
        ImageView imageView = (ImageView) view.findViewById(R.id.pay_setting_iv_pay_method);
        TextView textView = (TextView) view.findViewById(R.id.pay_setting_tv_pay_name);
        imageView.setBackgroundResource(i);
        textView.setText(i2);
    }

    private void initData() {
        this.handler = new PaySettingHandler(this);
        this.preferences = PaySettingPreferences.getInstance(this);
        this.isAliSwitchOn = this.preferences.getBoolean("aliSwitch", true);
        this.supportPayAppMsg = this.preferences.getString("supportPayAppMsg", "");
    }

    private void initView() {
        this.payMethodLayout = (LinearLayout) findViewById(R.id.pay_setting_pay_method_rl);
        this.inflater = LayoutInflater.from(this);
        this.rootView = (RelativeLayout) findViewById(R.id.pay_activity_setting_rootview);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootView, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootView, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.quick_pay_setting);
        setContentView(R.layout.pay_activity_setting);
        initView();
        // initData must run before query, because the callback posts through handler, which
        // initData creates.
        initData();
        this.payAppMsg = new PayAppMsgImpl(this);
        this.payAppMsg.query(null, new PaySettingCallBackImpl(), true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloaded because the stored values may have changed while the activity was stopped.
        this.isAliSwitchOn = this.preferences.getBoolean("aliSwitch", true);
        this.supportPayAppMsg = this.preferences.getString("supportPayAppMsg", "");
        if (this.payAppMsg != null) {
            this.payAppMsg.query(null, new PaySettingCallBackImpl(), true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Rows are cleared here because onRestart queries again and the handler appends new rows;
        // without this, each restart would duplicate them.
        this.payMethodLayout.removeAllViews();
    }
}
