/*
 * Shows the outcome of a cross-device batch unbind from two card lists passed in the launching
 * intent, one for succeeded devices and one for failed ones. initData reads the lists and creates
 * an adapter only for each list that is non-empty. initView then shows a card section with a
 * plural count title for each list that has an adapter and hides the other section, so initData
 * must run first. The complete button only closes the screen.
 */
package com.huawei.nfc.carrera.ui.carddetail;

import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.carddetail.adapter.BatchUnbindResultRecycleAdapter;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrossDeviceBatchUnbindResultActivity extends BasePayActivity {

    public static final String TAG = "CrossDeviceBatchUnbindResultActivity";
    /**
     * These keys match the literal extras "successDevicesList" and "failDevicesList" that
     * CrossDeviceBatchUnbindSelectActivity.callback puts before starting this screen.
     */
    public static final String SUCCESS_DEVICES_LIST_KEY = "successDevicesList";
    public static final String FAIL_DEVICES_LIST_KEY = "failDevicesList";

    public CardView successCard;
    public CardView failCard;
    public HwTextView successTitle;
    public HwTextView failTitle;
    public HwRecyclerView successRecycler;
    public HwRecyclerView failRecycler;
    public HwButton completeButton;

    public BatchUnbindResultRecycleAdapter successAdapter;
    public BatchUnbindResultRecycleAdapter failAdapter;
    /**
     * Both lists start empty, so a missing extra leaves an empty list rather than null and the
     * isEmpty and size calls stay valid.
     */
    public List<NFCCardsInfoEntity> successDevices = new ArrayList<>();
    public List<NFCCardsInfoEntity> failDevices = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cross_device_batch_unbind_cards_result);
        UiUtil.setupRootView(findViewById(R.id.root));
        // Data comes first because initView decides which sections to show by whether each adapter
        // was created.
        initData();
        initView();
    }

    @Override
    public void setReportData(Map<String, String> params) {
        // The base report parameters are extended with card BI info taken from the launching
        // intent.
        super.setReportData(params);
        ConvergenceBindCardReportUtils.addCardBiInfo(params,
                CardBiInfo.getCardBiInfo(getIntent()));
    }

    public final void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // The extra is read only when present; otherwise the empty default list is kept.
        if (intent.getSerializableExtra(SUCCESS_DEVICES_LIST_KEY) != null) {
            successDevices = (List<NFCCardsInfoEntity>) intent.getSerializableExtra(
                    SUCCESS_DEVICES_LIST_KEY);
        }
        if (intent.getSerializableExtra(FAIL_DEVICES_LIST_KEY) != null) {
            failDevices = (List<NFCCardsInfoEntity>) intent.getSerializableExtra(
                    FAIL_DEVICES_LIST_KEY);
        }
        // An adapter exists only for a non-empty list, so a null adapter later means that section
        // is hidden. The success adapter gets true here and the failure adapter gets false.
        if (!ListUtils.isEmpty(successDevices)) {
            successAdapter = new BatchUnbindResultRecycleAdapter(mContext, true);
        }
        if (!ListUtils.isEmpty(failDevices)) {
            failAdapter = new BatchUnbindResultRecycleAdapter(mContext, false);
        }
    }

    public final void initView() {
        hideHead();
        completeButton = findViewById(R.id.btn_complete);
        successCard = findViewById(R.id.cv_success);
        failCard = findViewById(R.id.cv_fail);
        successTitle = findViewById(R.id.tv_success_top_title);
        failTitle = findViewById(R.id.tv_fail_top_title);
        successRecycler = findViewById(R.id.rv_success_content);
        failRecycler = findViewById(R.id.rv_fail_content);

        completeButton.setOnClickListener(view -> {
            finish();
            ViewClickInstrumentation.clickOnView(view);
        });

        if (successAdapter != null) {
            // With vertical scrolling turned off, the list never scrolls on its own inside its
            // card.
            LinearLayoutManager manager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            successRecycler.setLayoutManager(manager);
            successRecycler.setAdapter(successAdapter);
            successAdapter.setList(successDevices);
            successCard.setVisibility(View.VISIBLE);
            // The size is both the plural selector and the format argument, so 3 devices picks the
            // plural form for 3 and inserts 3 into it.
            successTitle.setText(
                    getResources().getQuantityString(
                            R.plurals.bankcard_batch_unbind_success_desc,
                            successDevices.size(), successDevices.size()));
        } else {
            // GONE removes the success section from the layout, not just from view.
            successCard.setVisibility(View.GONE);
        }

        if (failAdapter != null) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            failRecycler.setLayoutManager(manager);
            failRecycler.setAdapter(failAdapter);
            failAdapter.setList(failDevices);
            failCard.setVisibility(View.VISIBLE);
            // Same counting as the success title; for example, 1 failed device picks the singular
            // form and inserts 1.
            failTitle.setText(
                    getResources().getQuantityString(
                            R.plurals.bankcard_batch_unbind_fail_desc,
                            failDevices.size(), failDevices.size()));
        } else {
            // With no failed devices the failure section is removed from the layout.
            failCard.setVisibility(View.GONE);
        }
    }
}
