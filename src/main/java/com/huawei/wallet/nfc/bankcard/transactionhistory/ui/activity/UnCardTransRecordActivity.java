/*
 * Activity that shows up to ten recent transactions for the card given by refId, gated by a switch
 * whose state is stored under KEY_DETAIL_FLAG. onCreate reads the intent, builds the views, then
 * initData shows cached records and asks UnCardTransRecordUtil for fresh ones. Results come back
 * through onQueryRecordsResult and onSwitchResult. Each posts a message to the handler, so
 * processRecords and handleSwitchResult run on the thread that created the activity.
 * processRecords merges fresh and cached records, sorts them newest first, keeps ten and writes
 * them back encrypted under "record_" plus refId. updateViewVisibility selects which of the
 * progress, network-failure, no-data and list views is shown.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.common.event.EventQueryTransation;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.QueryUnCardTransRecordCallback;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.adapter.TransRecordAdapter;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.UnCardTransRecordUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnCardTransRecordActivity extends BaseActivity implements QueryUnCardTransRecordCallback, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra holding the card reference. It is also forwarded to the detail screen and used
     * in the cache key.
     */
    public static final String KEY_REF_ID = "key_refId";
    /**
     * Preference key for the stored switch state. Only handleSwitchResult writes it; initData and
     * the failed-switch path read it.
     */
    public static final String KEY_DETAIL_FLAG = "bankcard_transaction_detail_flag";
    public static final int MSG_SWITCH_RESULT = 101;
    public static final int MSG_RECORDS_RESULT = 102;
    public static final String TAG = UnCardTransRecordActivity.class.getSimpleName();
    /**
     * Cap on records kept after sorting, also passed as the format argument of the bottom tip
     * text.
     */
    public static final int MAX_DISPLAY_COUNT = 10;
    /**
     * Expects a numeric zone offset without a colon, which is why the comparator strips the last
     * colon first.
     */
    public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * Orders records newest first. A pair that fails to parse compares as equal, so it keeps no
     * reliable position.
     */
    public static Comparator<BankCardTransRecord> RECORD_TIME_COMPARATOR = new Comparator<BankCardTransRecord>() {
        @Override
        public int compare(BankCardTransRecord item1, BankCardTransRecord item2) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN);
                // remove the last colon before parsing
                Date date1 = sdf.parse(item1.getTransactionTime().replaceAll(":([^:]*)$", "$1"));
                Date date2 = sdf.parse(item2.getTransactionTime().replaceAll(":([^:]*)$", "$1"));
                // Arguments are reversed so later times sort first.
                return date2.compareTo(date1);
            } catch (RuntimeException ex) {
                LogC.errorWithFlagRaw(TAG, "Hide RuntimeException while compare", false);
            } catch (Exception ex) {
                LogC.errorWithFlagRaw(TAG, "compara error", false);
            }
            return 0;
        }
    };
    public ListView listView;
    public TransRecordAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is always changed in place and
     * followed by notifyDataSetChanged.
     */
    public List<BankCardTransRecord> records = new ArrayList<>();
    public String refId;
    /**
     * Created once in initData with this activity as both arguments and reused for queries and
     * switch updates.
     */
    public UnCardTransRecordUtil util;
    public LinearLayout networkFailLayout;
    public HwButton setNetworkButton;
    public LinearLayout progressBarLayout;
    public LinearLayout nodataLayout;
    public TextView nodataTextview;
    public TextView tipsView;
    public HwSwitch bank_card_trans_switch;
    public BankCardTransRecord selectedRecord;
    public String issuerName;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogC.infoWithFlag(TAG, "msg.what:" + msg.what, false);
            switch (msg.what) {
                case MSG_RECORDS_RESULT:
                    processRecords(msg.arg1, msg.obj);
                    break;
                case MSG_SWITCH_RESULT:
                    // arg1 of 0 means the switch update succeeded. Otherwise the switch is reset
                    // to the stored state without triggering its listener, and an error or empty
                    // view is shown.
                    if (msg.arg1 == 0) {
                        handleSwitchResult(msg.arg2);
                    } else {
                        boolean userVisible = NFCPreferences.getInstance(mContext).getBoolean(KEY_DETAIL_FLAG, false);
                        setSwitchChecked(userVisible);
                        showEmptyOrErrorState(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each argument is a View visibility constant. Null checks let it run before the views exist.
     * The tip text is hidden only while the network-failure view is visible.
     */
    private void updateViewVisibility(int progressState, int networkState,
        int nodataState, int listState) {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(progressState);
        }
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkState);
        }
        if (nodataLayout != null) {
            nodataLayout.setVisibility(nodataState);
        }
        if (listView != null) {
            listView.setVisibility(listState);
        }
        if (tipsView != null) {
            if (networkState == View.VISIBLE) {
                tipsView.setVisibility(View.GONE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the screen from scratch. It is called from onCreate and again when the user taps
     * the network-failure view while connected.
     */
    private void initData() {
        records.clear();
        if (null == util) {
            util = new UnCardTransRecordUtil(this, this);
        }
        boolean exstingflag = NFCPreferences.getInstance(this).getBoolean(KEY_DETAIL_FLAG, false);
        setSwitchChecked(exstingflag);
        // When the switch is on, cached records appear immediately or a progress view shows, and a
        // fresh query is always started; when off, every state view is hidden.
        if (exstingflag) {
            loadCachedRecords();
            if (!records.isEmpty()) {
                adapter.notifyDataSetChanged();
                updateViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
            } else {
                updateViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
            }
            util.queryTransRecord(refId);
        } else {
            updateViewVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
        }
    }

    private void initIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle extra = intent.getExtras();
        // refId and issuerName stay null when the reference extra is absent.
        if (extra != null && intent.hasExtra(KEY_REF_ID)) {
            refId = SecureCommonUtil.getStringExtra(intent, KEY_REF_ID);
            issuerName = SecureCommonUtil.getStringExtra(intent, "key_issure_name");
        }
    }

    private void initView() {
        LogC.infoWithFlag(TAG, "initview", false);
        showHead(getString(R.string.nfc_trade_record));
        setContentView(R.layout.activity_trans_record_layout);
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        nodataLayout = (LinearLayout) findViewById(R.id.transaction_no_data_layout);
        nodataTextview = (TextView) findViewById(R.id.nodata_tv);
        nodataTextview.setText(mContext.getString(R.string.bankcard_trans_no_record));
        setNetworkButton = (HwButton) findViewById(R.id.set_network_button);
        setNetworkButton.setOnClickListener(this);
        networkFailLayout.setOnClickListener(this);
        bank_card_trans_switch = (HwSwitch) findViewById(R.id.trans_record_switch);
        bindSwitchListener();
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        tipsView = (TextView) this
            .findViewById(R.id.trans_record_bottom_tips);
        // The tip variant depends on CommonUtil.isPaySupported, and both variants receive the
        // display cap as a format argument.
        String resText = getString(CommonUtil.isPaySupported() ? R.string.bankcard_union_pay_record_bottom_tip
            : R.string.bankcard_union_pay_record_nonpay_bottom_tip,
            MAX_DISPLAY_COUNT);
        tipsView.setText(resText);
        listView = (ListView) findViewById(R.id.trans_record_listview);
        adapter = new TransRecordAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Appends cached records to the list without clearing it, which lets processRecords merge
     * fresh results with the cache. Records are separated by '|' and fields by '&', in the order:
     * alias, merchant, time, amount, transaction id, type.
     */
    public final void loadCachedRecords() {
        String result = NFCPreferences.getInstance(this).getString(
            "record_" + refId, null);
        if (!TextUtils.isEmpty(result)) {
            String resultDecode = NFCAesManager.getInstance().decrypt(result);
            try {
                String[] recordJsons = resultDecode.split("\\|");
                LogC.errorWithFlagRaw(TAG, "recordJsons size=: " + recordJsons.length, false);
                for (int i = 0; i < recordJsons.length; i++) {
                    String[] fields = recordJsons[i].split("&");
                    // Example: "a&m&t&1.00&id" has five fields and gets an id but no type. An
                    // entry with fewer than four fields is skipped.
                    if (fields.length > 4) {
                        BankCardTransRecord transInfo = new BankCardTransRecord();
                        transInfo.setCardAlias(fields[0]);
                        transInfo.setMerchantId(fields[1]);
                        transInfo.setTransactionTime(fields[2]);
                        transInfo.setAmount(fields[3]);
                        transInfo.setTransactionId(fields[4]);
                        if (fields.length > 5) {
                            transInfo.setTransactionType(fields[5]);
                        }
                        records.add(transInfo);
                    } else if (fields.length == 4) {
                        BankCardTransRecord transInfo = new BankCardTransRecord();
                        transInfo.setCardAlias(fields[0]);
                        transInfo.setMerchantId(fields[1]);
                        transInfo.setTransactionTime(fields[2]);
                        transInfo.setAmount(fields[3]);
                        records.add(transInfo);
                    }
                }
            } catch (RuntimeException ex) {
                LogC.errorWithFlagRaw(TAG, "parse error, ex: ", false);
            }
        }
        // Sorts the merged list, then clears the tail view in place. Example: 13 records leave
        // indices 0 to 9.
        if (!records.isEmpty()) {
            /* limit max items 10 items */
            Collections.sort(records, RECORD_TIME_COMPARATOR);
            if (records.size() > MAX_DISPLAY_COUNT) {
                records.subList(MAX_DISPLAY_COUNT, records.size()).clear();
            }
        }
    }

    /**
     * Return codes -1 and -2 show the network-failure view; any other code shows the no-data view.
     */
    public final void showEmptyOrErrorState(int returnCode) {
        if (returnCode == -1
            || returnCode == -2) {
            updateViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        } else {
            updateViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }
    }

    /**
     * Detaches the listener while setting the state so that a programmatic change does not send a
     * switch update, then reattaches it.
     */
    public final void setSwitchChecked(boolean exstingflag) {
        if (bank_card_trans_switch != null) {
            bank_card_trans_switch.setOnCheckedChangeListener(null);
            bank_card_trans_switch.setChecked(exstingflag);
            bindSwitchListener();
        }
    }

    /**
     * On each user toggle, sends 1 or 0 to the server through util. The final view state is
     * decided later in handleSwitchResult.
     */
    public final void bindSwitchListener() {
        bank_card_trans_switch
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                @HAInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int switchValue = isChecked ? 1 : 0;
                    util.setUnTransSwitch(switchValue);
                    // While offline with the failure view showing, the views are left as they are.
                    if (networkFailLayout.getVisibility() == View.VISIBLE
                        && !NetworkUtil.isNetworkConnected(mContext)) {
                        ViewClickInstrumentation.clickOnView(buttonView);
                        return;
                    }
                    // Turning on shows progress, which handleSwitchResult later checks; turning
                    // off hides every state view.
                    int progressState = isChecked ? View.VISIBLE : View.GONE;
                    updateViewVisibility(progressState, View.GONE, View.GONE, View.GONE);
                    ViewClickInstrumentation.clickOnView(buttonView);
                }
            });
    }

    /**
     * Replaces the list with the fresh records, appends the cached ones, sorts and caps them, then
     * shows the result and rewrites the cache. The returnCode matters only when the merged list is
     * empty.
     */
    @SuppressWarnings("unchecked")
    public final void processRecords(int returnCode, Object object) {
        records.clear();
        if (object != null) {
            // The object must be a List of BankCardTransRecord, as sent by onQueryRecordsResult.
            List<BankCardTransRecord> tInfosList = (List<BankCardTransRecord>) object;
            records.addAll(tInfosList);
        }
        LogC.infoWithFlag(TAG, "Query transInfosList size " + records.size(), false);

        loadCachedRecords();
        LogC.infoWithFlag(TAG, "Total transInfosList size " + records.size(), false);

        if (records.isEmpty()) {
            showEmptyOrErrorState(returnCode);
            return;
        }

        adapter.notifyDataSetChanged();
        updateViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);

        // Writes the format that loadCachedRecords reads back. Each record always gets six fields,
        // so it reloads through the more-than-four branch.
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < records.size(); j++) {
            BankCardTransRecord info = records.get(j);
            sb.append(info.getCardAlias());
            sb.append('&').append(info.getMerchantId());
            sb.append('&').append(info.getTransactionTime());
            sb.append('&').append(info.getAmount());
            sb.append('&').append(info.getTransactionId());
            sb.append('&').append(info.getTransactionType());
            // Separators go only between records. Example: two records give "r1|r2" with no
            // trailing bar.
            if (j < records.size() - 1) {
                sb.append('|');
            }
        }
        NFCPreferences.getInstance(this).putString(
            "record_" + refId,
            NFCAesManager.getInstance().encrypt(sb.toString().trim()));
    }

    /**
     * Stores the new flag after reading the old one. Turning on queries only if the flag was
     * previously off or a progress view is showing. Turning off clears the list and hides every
     * state view.
     */
    public final void handleSwitchResult(int switchFlag) {
        boolean exstingflag = NFCPreferences.getInstance(this).getBoolean(KEY_DETAIL_FLAG, false);
        boolean flag = (switchFlag == 1 ? true : false);
        NFCPreferences.getInstance(this).putBoolean(KEY_DETAIL_FLAG, flag);
        if (flag) {
            if (!exstingflag || progressBarLayout.getVisibility() == View.VISIBLE) {
                updateViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                util.queryTransRecord(refId);
            }
        } else {
            records.clear();
            adapter.notifyDataSetChanged();
            updateViewVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
        }
    }

    @Override
    public void onQueryRecordsResult(boolean flag, int errorCode, int retCode, final List<BankCardTransRecord> records) {
        LogC.infoWithFlag(TAG, "queryRecordsListCallback serverResultCode:" + errorCode + ", unionResultCode" + retCode + ", flag:" + flag, false);
        Message msg = Message.obtain();
        msg.what = MSG_RECORDS_RESULT;
        msg.arg1 = errorCode;
        msg.arg2 = flag ? 1 : 0;
        msg.obj = records;
        handler.sendMessage(msg);
    }

    @Override
    public void onSwitchResult(int returnCode, int flag) {
        LogC.infoWithFlag(TAG, "setUnTransSwitchCallback resultCode:" + returnCode + ", switchFlag:" + flag, false);
        Message msg = Message.obtain();
        msg.what = MSG_SWITCH_RESULT;
        msg.arg1 = returnCode;
        msg.arg2 = flag;
        handler.sendMessage(msg);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The settings button opens network settings. Tapping the failure view retries initData
        // only when a connection is present.
        if (R.id.set_network_button == view.getId()) {
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        } else if (R.id.network_fail_layout == view.getId() && NetworkUtil.isNetworkConnected(mContext)) {
            initData();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreate", false);
        initIntentData();
        initView();
        initData();
        // Registered after the views and data are set up, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventQueryTransation event) {
        // Rebuilds the list from the cache alone. With code 0, an empty cache shows the no-data
        // view.
        if (event.getQueryFlag()) {
            processRecords(0, null);
        }
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The index is used directly in records, the same list the adapter shows.
        selectedRecord = records.get(index);
        Intent intent = new Intent(this,
            UnCardTransRecordDetailActivity.class);
        // The whole record is passed as an intent extra, together with the issuer name and refId
        // for the detail screen.
        intent.putExtra("bank_card_tran_record", selectedRecord);
        intent.putExtra("card_name", issuerName);
        intent.putExtra(KEY_REF_ID, refId);
        SafeStartActivityUtil.startActivityPlain(this, new SafeIntent(intent));
        ViewClickInstrumentation.clickOnListView(adapterView, view, index);
    }
}
