/*
 * Lists the past NFC bus-card read records stored in WalletCardInfoDBManager, or shows an
 * empty-state layout when there are none. The records are loaded once in onCreate, and padding is
 * then applied to the list through UiUtil.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.nfc.carrera.logic.dbmanager.NfcReadBusCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.ReadBusCardHistoryAdapter;

import java.util.List;

public class ShowReadBusCardHistoryActivity extends BusBaseActivity {

    public static final String TAG = "ShowReadBusCardHistoryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_read_bus_card_history);
        showHead(R.string.transportation_nfc_read_bus_card_history_title);
        initView();
    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.listView);
        LinearLayout llNoHistoryRecord = (LinearLayout) findViewById(R.id.llNoHistoryRecord);
        List<NfcReadBusCardInfoItem> nfcReadBusCardInfoList = WalletCardInfoDBManager.getInstance(
                this).getNfcReadBusCardInfoList();

        // A null or empty record list hides the ListView and shows the empty layout; otherwise the
        // adapter gets the list and the empty layout is hidden.
        if (ListUtils.isEmpty(nfcReadBusCardInfoList)) {
            listView.setVisibility(View.GONE);
            llNoHistoryRecord.setVisibility(View.VISIBLE);
        } else {
            llNoHistoryRecord.setVisibility(View.GONE);
            listView.setAdapter(new ReadBusCardHistoryAdapter(this,
                    nfcReadBusCardInfoList));

        }

        // Runs in both branches, so the list gets its padding even when it is hidden.
        applyListViewPadding();
    }

    private void applyListViewPadding() {
        // Padding is skipped with an error log on ROMs reported below API 21; the list or empty
        // layout is already shown by then.
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        // The list is looked up again by id and given zero padding on every side through
        // UiUtil.setPaddingWithSafeSide.
        View listView = findViewById(R.id.listView);
        UiUtil.setPaddingWithSafeSide(listView, 0, 0, 0, 0);
    }
}
