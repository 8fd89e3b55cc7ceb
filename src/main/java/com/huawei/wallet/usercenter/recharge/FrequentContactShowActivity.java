/*
 * Lists the user's frequent contacts and offers a button that opens the add screen. The ViewModel
 * is queried on every resume. Each state it publishes through LiveData hides the progress bar and
 * refills the adapter, with the account's own phone first under the pay title string. An empty
 * contact list closes the screen instead.
 */
package com.huawei.wallet.usercenter.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.usercenter.recharge.adapter.FrequentContactAdapter;
import com.huawei.wallet.usercenter.recharge.model.FrequentContact;
import com.huawei.wallet.usercenter.recharge.model.ShowFrequentContactUIState;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.usercenter.recharge.viewmodel.RechargeNumberViewModel;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class FrequentContactShowActivity extends BaseActivity {

    public OTOProgressBar progressBar;
    public RechargeNumberViewModel viewModel;
    public FrequentContactAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getResources().getString(R.string.transportation_regularly_phone_num));
        setContentView(R.layout.activity_frequent_contacts);
        // ViewModel scoped to this activity, so it survives configuration changes; initViews
        // subscribes to its LiveData.
        viewModel = new ViewModelProvider(this).get(RechargeNumberViewModel.class);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying on each resume rather than once in onCreate refreshes the list after the user
        // returns from the add or edit screen.
        viewModel.queryPageContactsAsync();
    }

    public final void initViews() {
        HwRecyclerView recyclerView = findViewById(R.id.frequent_contacts);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg, null));
        recyclerView.setAutoScrollEnable(false);
        recyclerView.enableOverScroll(false);
        recyclerView.setWillNotDraw(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FrequentContactAdapter();
        recyclerView.setAdapter(adapter);

        // The observer is tied to this activity's lifecycle, so states are delivered only while
        // the activity is started.
        viewModel.getFrequentContactsLiveData().observe(this, this::onContactsChanged);

        HwButton button = findViewById(R.id.add_contact);
        button.setOnClickListener(this::onAddContactClick);
    }

    public final void onContactsChanged(ShowFrequentContactUIState contactsUIState) {
        progressBar.setVisibility(View.GONE);
        // An empty contact list finishes the activity, even when an account phone is present.
        if (CollectionUtil.isEmpty(contactsUIState.getContacts())) {
            finish();
            return;
        }
        List<FrequentContact> showDatas = new ArrayList<>();
        if (contactsUIState.getAccountPhone() != null) {
            // The account entry from the UI state is changed in place: its remark is replaced by
            // the title string before display.
            FrequentContact accountPhone = contactsUIState.getAccountPhone();
            accountPhone.setRemarkName(getResources().getString(R.string.huaweipay_title));
            showDatas.add(accountPhone);
        }
        // For example, an account phone plus three saved contacts gives four rows, with the
        // account first.
        showDatas.addAll(contactsUIState.getContacts());
        adapter.setContacts(showDatas);
        RechargeCenterDataUtil
            .reportSuccessEvent(
                "wallet_recharge_commonlyUsedNo_001",
                "wallet_recharge_commonlyUsedNo_001002");
    }

    @HAInstrumented
    public final void onAddContactClick(View v) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showResToast(this, R.string.error_no_network_failed);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // No action or phone extra is set, so FrequentContactManagerActivity opens in add mode.
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, FrequentContactManagerActivity.class);
        SafeStartActivityUtil.safeStartActivity(this, intent);
        ViewClickInstrumentation.clickOnView(v);
    }
}
