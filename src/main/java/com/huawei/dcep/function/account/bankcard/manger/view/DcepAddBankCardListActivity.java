/*
 * Shows the bank cards passed in through the "list" intent extra and binds the one the user picks.
 * initView wires the Next button, and initData then fills the list and enables the button. On a
 * tap, the selected card is uploaded on a worker thread, and the response is handled back on the
 * UI thread. On success it writes the bound flag and the default-card number, name and code into
 * shared preferences, which the manager and detail screens read. It then opens the success screen
 * and closes itself.
 */
package com.huawei.dcep.function.account.bankcard.manger.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.server.response.DcepAccountUpdateResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.StringUtils;
import com.huawei.dcep.function.account.bankcard.manger.adapter.DcepBindCardAdapter;
import com.huawei.dcep.function.account.bankcard.setting.model.CardInfoFromPbc;
import com.huawei.dcep.function.account.bankcard.setting.presenter.DcepBindCardPresenter;
import com.huawei.dcep.function.account.bankcard.setting.view.DcepBindCardSuccessActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class DcepAddBankCardListActivity extends DcepBaseActivity {

    private RecyclerView mRecyclerView;

    // Next Button
    private Button mBtnNext;

    private DcepBindCardAdapter mAdapter;

    /**
     * Starts empty so the click guard has a list to check; initData replaces it with the list from
     * the intent.
     */
    private List<CardInfoFromPbc> list = new ArrayList<CardInfoFromPbc>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initData sets the adapter on mRecyclerView and enables
        // mBtnNext, and both are only looked up in initView.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        list = (List<CardInfoFromPbc>)intent.getSerializableExtra("list");
        mAdapter = new DcepBindCardAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The button is only made clickable once the adapter is attached, so a tap always has a
        // selection to read.
        mBtnNext.setClickable(true);
    }

    private void initView() {
        mBtnNext = findViewById(R.id.dcep_public_bottom_button);
        mBtnNext.setText(R.string.dcep_next);
        // Kept unclickable until initData has attached the list.
        mBtnNext.setClickable(false);
        DcepBindCardPresenter presenter = new DcepBindCardPresenter(null, this);

        mBtnNext.setOnClickListener(v -> {
            // An empty list has no card to bind, so the tap is ignored and no progress dialog is
            // shown.
            if (list.size() <= 0) {
                return;
            }
            showProgress(getString(R.string.dcep_bindingcard));
            // The adapter tracks which row the user selected; that index picks the card from the
            // same list it was given.
            int position = mAdapter.getPosition();
            CardInfoFromPbc pbc = list.get(position);

            // The upload blocks, so it runs on the thread pool, and its result is posted back with
            // runOnUiThread because the toast, progress and activity calls must run on the main
            // thread.
            ThreadPoolManager.getInstance().execute(() -> {
                DcepAccountUpdateResponse response = presenter.uploadCardInfo(pbc.getBindCardNo(), pbc.getBindCardName(),
                    pbc.getBindCardBankCd(), pbc.getBindCardBankName());
                runOnUiThread(() -> {
                    // Any non-zero return code counts as failure; the screen stays open so the
                    // user can retry.
                    if (response.getReturnCode() != 0) {
                        Toast.makeText(this, getString(R.string.dcep_result_error_msg), Toast.LENGTH_LONG).show();
                        cancelProgress();
                    } else {
                        // DcepBankCardMangerActivity checks this flag before it shows a bound
                        // card, and the detail screen resets it to false on unbind.
                        DcepSpUtil.getInstance(this).putBoolean("sp_isBinded_card", true);

                        // 把脱敏后的银行卡号加密存进SP里
                        if (pbc.getBindCardNo().length() >= 4) {
                            String bankCardNo = CommonAegisAESManager.getInstance().encryptAegisPersistent(
                                StringUtils.anonymizationBankCard(this, pbc.getBindCardNo()));
                            // The manager screen decrypts this value to show the card number.
                            DcepSpUtil.getInstance(this).putString("sp_default_trade_bankcard_num", bankCardNo);
                        }

                        // 把银行名称存进SP里
                        String bundBundName = CommonAegisAESManager.getInstance().encryptAegisPersistent(pbc.getBindCardBankName());
                        DcepSpUtil.getInstance(this).putString("sp_default_trade_bankcard_name", bundBundName);
                        // 把银行编号存进SP里
                        DcepSpUtil.getInstance(this).putString("sp_default_trade_bankcard_cd", pbc.getBindCardBankCd());

                        Intent fromIntent = getIntent();
                        Intent intent = new Intent(this, DcepBindCardSuccessActivity.class);
                        // The caller's "source" extra is passed on unchanged to the success
                        // screen.
                        intent.putExtra("source", fromIntent.getStringExtra("source"));
                        startActivity(intent);
                        cancelProgress();
                        // Finishing removes this picker from the back stack once the card is
                        // bound.
                        finish();
                    }
                });
            });
        });

        mRecyclerView = findViewById(R.id.bank_list);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_bind_card_layout;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_bindcard;
    }

    @Override
    public boolean isTittleBgWhite(){
        return true;
    }
}
