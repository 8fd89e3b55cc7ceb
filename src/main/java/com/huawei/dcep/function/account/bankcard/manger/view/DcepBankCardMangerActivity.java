/*
 * Lists the user's bound bank card, of which at most one is shown, built from values saved in
 * shared preferences. initData runs on every resume and whenever event 10 arrives. It decrypts the
 * stored card number and bank name and checks the bound flag. If the flag is set and both values
 * are non-empty, it shows the card with fixed limits; otherwise it shows the empty layout. Tapping
 * the card opens DcepBankCardDetailActivity, and the add icon starts the bind flow.
 */
package com.huawei.dcep.function.account.bankcard.manger.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.activity.entrance.DcepActivityJumpEntrance;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.account.bankcard.manger.adapter.BankCardAdapter;
import com.huawei.dcep.function.account.bankcard.manger.model.BindCardInfo;

import java.util.ArrayList;

public class DcepBankCardMangerActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepBankCardMangerActivity.class.getSimpleName();

    private LinearLayout addBankCardisNullLayout;
    private RecyclerView mDcepBindCardView;
    private BankCardAdapter bankCardAdapter;

    private ArrayList<BindCardInfo> bindCardInfoList;

    /**
     * Fixed display limits, shown with a yuan sign prefix, for example "¥1000" per transaction and
     * "¥20000" per day; they are not read from the card.
     */
    private static final String SIN_TRAN_BAL = "1000";
    private static final String DAY_TRAN_BAL = "20000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up a card that was just bound or unbound while another screen
        // was on top.
        initData();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_bank_card_manger;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_bankcard_manger;
    }

    private void initView() {
        addBankCardisNullLayout = findViewById(R.id.add_bankCard_null_layout);
        mDcepBindCardView = findViewById(R.id.dcep_bind_cardView);
        ImageView imageView = findViewById(R.id.decp_add_bankcard);

        imageView.setOnClickListener(v -> DcepActivityJumpEntrance.jumpToBindCard(DcepBankCardMangerActivity.this));
    }

    private void initData() {
        String bankNum = descrypt((DcepSpUtil.getInstance(DcepBankCardMangerActivity.this).getString("sp_default_trade_bankcard_num", "")));
        String bankName = descrypt(DcepSpUtil.getInstance(DcepBankCardMangerActivity.this).getString("sp_default_trade_bankcard_name", ""));
        // The card is shown only if the bound flag is set and both decrypted values are non-empty;
        // each other case falls back to the empty layout.
        if (DcepSpUtil.getInstance(DcepBankCardMangerActivity.this).getBoolean("sp_isBinded_card", false)) {

            if (TextUtils.isEmpty(bankNum) || TextUtils.isEmpty(bankName)) {
                addBankCardisNullLayout.setVisibility(View.VISIBLE);
            } else {
                addBankCardisNullLayout.setVisibility(View.GONE);

                // The list and adapter are rebuilt on each call, so repeated resumes never stack
                // duplicate rows.
                bindCardInfoList = new ArrayList<>();
                BindCardInfo bindCardInfo = new BindCardInfo();
                bindCardInfo.setCardNum(bankNum);
                bindCardInfo.setIssuerName(bankName);
                bindCardInfo.setDayTranBal("\u00a5" + DAY_TRAN_BAL);
                bindCardInfo.setSinTranBal("\u00a5" + SIN_TRAN_BAL);
                bindCardInfoList.add(bindCardInfo);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mDcepBindCardView.setLayoutManager(layoutManager);
                bankCardAdapter = new BankCardAdapter(this, bindCardInfoList);
                mDcepBindCardView.setAdapter(bankCardAdapter);
                bankCardAdapter.setOnItemClickListener((holder, position) -> {
                    Intent intent = new Intent(DcepBankCardMangerActivity.this, DcepBankCardDetailActivity.class);
                    // Passed under the key that DcepBankCardDetailActivity reads, and the detail
                    // screen closes itself if it is missing.
                    intent.putExtra("intent_bindcardinfo", bindCardInfoList.get(position));
                    startActivity(intent);
                });
            }
        } else {
            addBankCardisNullLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Type 10 is posted by the detail screen after an unbind. The list is cleared first
        // because initData, once the flag is false, only shows the empty layout and leaves the old
        // adapter and row in place.
        if (event.getType() == 10) {
            if (bindCardInfoList != null && bankCardAdapter != null) {
                bindCardInfoList.clear();
                bankCardAdapter.notifyDataSetChanged();
            }
            initData();
        }
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
