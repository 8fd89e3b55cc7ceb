/*
 * Lists the trade records read from a physical transit card. It reads the issuer id, card number
 * and entity-card flag from the intent, builds the adapter over tradeRecordItems, and loads
 * RecordInfo items through PlasticCardInfoReaderUtil. loadRecords converts them and fills
 * tradeRecordItems by issuer: "t_sh_01" keeps only transType 0 records grouped by month, moc
 * issuers are listed without headers, mot issuers are grouped by month and day, and all others by
 * month. Header rows get item type 0 and records 1, and refreshDataUI switches between the list
 * and the empty layout. onCreate needs readIntentExtras before initView, which the adapter needs
 * before initData.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.model.GeneralTradeInfo;
import com.huawei.nfc.carrera.util.PlasticCardInfoReaderUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.PlasticCardTradeRecordAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * plastic card record Activity
 */
public class PlasticCardTradeRecordActivity extends BusBaseActivity {
    public static final String TAG = "PlasticCardTradeRecordActivity";

    /**
     * Only trade times of exactly this length are parsed in groupRecordsByMonth to drop records
     * dated after the current time.
     */
    public static final int DATE_TIME_LENGTH = 14;

    // newest records first
    public static Comparator<GeneralTradeInfo> RECORD_TIME_COMPARATOR =
            (record1, record2) -> compareByTimeDesc(record1, record2);

    /**
     * Issuers whose records go through groupRecordsByMonthAndDay.
     */
    public static List<String> motIssuerIds = new ArrayList<String>() {{
        add("t_yt_lnt_mot");
        add("t_lnt_lnt_gzt");
        add("t_lnt_lnt_mot");
    }};

    /**
     * Issuers whose records are shown in converted order with no headers or sorting.
     */
    public static List<String> mocIssuerIds = new ArrayList<String>() {{
        add("90000029");
        add("t_yct_yct");
        add("t_yt_lnt");
        add("t_lnt_lnt_moc");
    }};

    public ScrollToTopListView tradeRecordListView;

    public LinearLayout noRecordLayout;

    public PlasticCardTradeRecordAdapter adapter;

    /**
     * The same instance is handed to the adapter in initView. The code only clears and adds to it,
     * never replaces it, and then calls notifyDataSetChanged.
     */
    public List<GeneralTradeInfo> tradeRecordItems = new ArrayList<>();

    public String issuerId;

    public String cardNum;

    public boolean isEntityBusCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plastic_card_trade_record);
        setTitle(getString(R.string.nfc_trade_record));
        readIntentExtras();
        initView();
        initData();
    }

    private void initView() {
        tradeRecordListView = findViewById(R.id.xlv_trade_record);

        noRecordLayout = findViewById(R.id.ll_no_trade_record);

        adapter = new PlasticCardTradeRecordAdapter(this, tradeRecordItems, isEntityBusCard, issuerId);
        tradeRecordListView.setAdapter(adapter);
    }

    private void initData() {
        List<RecordInfo> recordInfos = PlasticCardInfoReaderUtil.getPlasticCardRecords(this, cardNum);
        loadRecords(recordInfos);
    }

    /**
     * Sorts newest first and adds a month header whenever the first six characters change. Because
     * the sort keeps equal prefixes adjacent, each month gets one header. For example, prefixes A,
     * A, B give header A, two records, header B, one record.
     */
    private void groupRecordsByMonth(List<GeneralTradeInfo> records) {
        Collections.sort(records, RECORD_TIME_COMPARATOR);
        String lastMonth = null;
        for (GeneralTradeInfo item : records) {
            String time = item.getTradeTime();
            // Times shorter than six characters have no month prefix and are dropped.
            if (time.length() < 6) {
                continue;
            }

            // skip records whose time lies in the future
            if (time.length() == DATE_TIME_LENGTH) {
                Date transTime = TransportDateUtil.parseDate(time);
                if (transTime != null) {
                    if (transTime.getTime() > System.currentTimeMillis()) {
                        continue;
                    }
                }
            }

            String month = time.substring(0, 6);
            if (!month.equals(lastMonth)) {
                GeneralTradeInfo monthItem = new GeneralTradeInfo();
                monthItem.setItemType(0);
                monthItem.setHeaderText(TransportDateUtil.formatMonth(this, month, "yyyyMM"));
                tradeRecordItems.add(monthItem);
                lastMonth = month;
            }
            item.setItemType(1);
            tradeRecordItems.add(item);
        }
    }

    /**
     * Without the entity-card extra, isEntityBusCard defaults to false.
     */
    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        issuerId = intent.getStringExtra("traffic_card_issuerId");
        cardNum = intent.getStringExtra("read_entity_bus_card_num");
        isEntityBusCard = intent.getBooleanExtra("entity_bus_card_type", false);
    }

    public static int compareByTimeDesc(GeneralTradeInfo item1, GeneralTradeInfo item2) {
        return item2.getTradeTime().compareTo(item1.getTradeTime());
    }

    /**
     * With no items, hides the list and shows the empty layout; otherwise shows the list and
     * notifies the adapter.
     */
    private void refreshDataUI() {
        if (ListUtils.isEmpty(tradeRecordItems)) {
            LogC.info(TAG, "refreshDataUI, records is empty.");
            tradeRecordListView.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
            return;
        }
        tradeRecordListView.setVisibility(View.VISIBLE);
        noRecordLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Times longer than 10 characters are grouped by their first six characters into monthItems
     * and taken out of the input list. Times of 7 to 10 characters are read as MMdd and get a new
     * header whenever their first four characters change. Empty times and times of 6 characters or
     * fewer are dropped.
     */
    public final void groupRecordsByMonthAndDay(List<GeneralTradeInfo> records) {
        Collections.sort(records, RECORD_TIME_COMPARATOR);
        // Shared by both branches. Month keys have 6 characters and day keys have 4, so they never
        // match, and moving between branches always starts a new header.
        String lastGroup = null;
        List<GeneralTradeInfo> monthItems = new ArrayList<>();
        Iterator<GeneralTradeInfo> iterator = records.iterator();
        while (iterator.hasNext()) {
            GeneralTradeInfo item = iterator.next();
            String time = item.getTradeTime();
            if (TextUtils.isEmpty(time)) {
                continue;
            }

            if (time.length() > 10) {
                String month = time.substring(0, 6);
                if (!month.equals(lastGroup)) {
                    GeneralTradeInfo monthItem = new GeneralTradeInfo();
                    monthItem.setItemType(0);
                    monthItem.setHeaderText(TransportDateUtil.formatMonth(this, month, "yyyyMM"));
                    monthItems.add(monthItem);
                }
                item.setItemType(1);
                monthItems.add(item);
                // Removes the record from the caller's list, so only shorter times remain in it
                // after the loop.
                iterator.remove();
                lastGroup = month;
            } else if (time.length() > 6) {
                String day = time.substring(0, 4);
                if (!day.equals(lastGroup)) {
                    GeneralTradeInfo dayItem = new GeneralTradeInfo();
                    dayItem.setItemType(0);
                    dayItem.setHeaderText(TransportDateUtil.formatDay(this, day, "MMdd"));
                    tradeRecordItems.add(dayItem);
                }
                item.setItemType(1);
                tradeRecordItems.add(item);
                lastGroup = day;
            }
        }

        if (!ListUtils.isEmpty(monthItems)) {
            // All month-grouped rows go in front of the day-grouped rows already added.
            tradeRecordItems.addAll(0, monthItems);
        }
    }

    /**
     * Keeps only records with transType 0 and groups them by month. With none, it returns and
     * leaves tradeRecordItems empty, which loadRecords already cleared. If the conversion yields
     * nothing, refreshDataUI runs here and runs again in loadRecords.
     */
    public final void groupNormalRecords(List<RecordInfo> records) {
        if (ListUtils.isEmpty(records)) {
            return;
        }

        List<RecordInfo> normalTypeRecords = new ArrayList<>();
        for (RecordInfo record : records) {
            if (record.getTransType() == 0) {
                normalTypeRecords.add(record);
            }
        }

        if (normalTypeRecords.size() <= 0) {
            return;
        }

        List<GeneralTradeInfo> generalTradeInfos = GeneralTradeInfo.fromRecordInfos(this, "yyyy/MM/dd HH:mm:ss",
                normalTypeRecords);
        if (generalTradeInfos.isEmpty()) {
            refreshDataUI();
            return;
        }

        groupRecordsByMonth(generalTradeInfos);
    }

    /**
     * Marks each converted record as a plain row and appends it in the order the conversion
     * produced, with no sort or headers.
     */
    public final void addRecordsDirectly(List<GeneralTradeInfo> infos) {
        if (ListUtils.isEmpty(infos)) {
            return;
        }
        for (GeneralTradeInfo info : infos) {
            info.setItemType(1);
            tradeRecordItems.add(info);
        }
    }

    /**
     * Chooses the layout by issuer. Empty input shows the empty state without clearing, which
     * holds only because initData is the sole caller and tradeRecordItems starts empty. Non-empty
     * input clears the items first, so a repeated call does not duplicate rows.
     */
    public final void loadRecords(List<RecordInfo> records) {
        if (ListUtils.isEmpty(records)) {
            refreshDataUI();
        } else {
            tradeRecordItems.clear();
            if ("t_sh_01".equals(issuerId)) {
                groupNormalRecords(records);
                refreshDataUI();
            } else {
                List<GeneralTradeInfo> generalTradeInfos = GeneralTradeInfo.fromRecordInfos(this, "yyyy/MM/dd HH:mm:ss",
                        records);
                // A conversion that yields nothing shows the empty state, since the list was just
                // cleared.
                if (ListUtils.isEmpty(generalTradeInfos)) {
                    refreshDataUI();
                } else {
                    if (mocIssuerIds.contains(issuerId)) {
                        LogC.info(TAG, "plastic card is LNT moc card, issuerId is" + issuerId);
                        addRecordsDirectly(generalTradeInfos);
                        refreshDataUI();
                    } else if (motIssuerIds.contains(issuerId)) {
                        LogC.info(TAG, "plastic card is LNT mot card, issuerId is" + issuerId);
                        groupRecordsByMonthAndDay(generalTradeInfos);
                        refreshDataUI();
                    } else {
                        groupRecordsByMonth(generalTradeInfos);
                        refreshDataUI();
                    }
                }
            }
        }
    }
}
