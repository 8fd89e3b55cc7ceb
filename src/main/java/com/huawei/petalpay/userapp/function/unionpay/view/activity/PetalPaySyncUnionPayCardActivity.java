/*
 * Shows the union-pay cards handed in by the launching intent, lets the user pick some, and syncs
 * the picked cards through SyncUnionPayCardModel. The add button stays disabled until the adapter
 * reports a selection. When the union-pay auth flag is true, a tap first runs verification and the
 * sync starts from collectOrVerifySuccess; otherwise the sync starts at once. Cards that synced
 * successfully are kept in mCards and passed to a result activity. When an activity result with
 * request code 5694 arrives, this activity finishes with result code 1 and returns those cards.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionPaySyncCard;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionPayUtil;
import com.huawei.petalpay.userapp.function.unionpay.view.adapter.PetalPaySyncUnionPayCardAdapter;
import com.huawei.petalpay.userapp.function.unionpay.view.model.SyncUnionPayCardModel;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银联卡界面
 */
public class PetalPaySyncUnionPayCardActivity extends BaseUserAppActivity implements
    PetalPaySyncUnionPayCardAdapter.OnSelectCardCallback {
    private static final String TAG = "PetalPaySyncUnionPayCardActivity";

    private List<UnionPaySyncCard> mUnionPayCardList;

    private PetalPaySyncUnionPayCardAdapter mAdapter;

    private HwRecyclerView mListView;

    private HwButton mAddCardButton;

    private SyncUnionPayCardModel mModel;

    /**
     * Read from the intent, defaulting to true; decides whether a tap on the add button goes
     * through verification before syncing.
     */
    private boolean mIsUnionPayAuth;

    /**
     * Cards that passed the most recent sync; null until syncCards has run, and returned to the
     * caller in onActivityResult.
     */
    private ArrayList<UnionPaySyncCard> mCards;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters() {

    }

    @Override
    public void onSelectionChanged(boolean isOk) {
        // Called by the adapter whenever the selection changes, so the button is enabled only
        // while the adapter considers the selection valid.
        mAddCardButton.setEnabled(isOk);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petalpay_sync_union_pay;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Order matters: the adapter is built from mUnionPayCardList, so the intent must be read
        // first, and the views must be found before setAdapter and setListener use them.
        setTitle(R.string.hwpay_forget_pwd_new_card_type_name);
        getIntentData();
        findViews();
        setAdapter();
        setListener();
    }

    private void setListener() {
        mAddCardButton.setOnClickListener(v -> {
            // Taps the utility treats as a double click are only logged, so a quick repeat cannot
            // start a second verification or sync.
            if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
                LogPetalPay.info(TAG, "onClick isFastDoubleClick", false);
            } else {
                if (mIsUnionPayAuth) {
                    // The outcome comes back through collectOrVerifySuccess, which starts the
                    // sync, or through cancelCollectOrVerify, which only logs.
                    showVerifyActivity(false, true, "", "action_verify");
                } else {
                    startSync();
                }
            }
        });
    }

    private void onSyncFailed(String resultCode, String resultMsg) {
        LogPetalPay.info(TAG, "sync union pay failed, resultCode is " + resultCode + "resultMsg is " + resultMsg);
        // When the result code is handled as a re-login case, the error dialog is skipped.
        if (verifyReLogin(resultCode)) {
            return;
        }
        showDialogTip(1014, "", resultMsg,
            getString(R.string.petalpay_common_known), "", false);
    }

    private boolean verifyReLogin(String resultCode) {
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, resultCode);
    }

    private void syncCards(ArrayList syncCard) {
        // Only cards the util reports as synced are kept; when none remain, a zero-success tip is
        // shown and no result activity starts.
        mCards = PetalUnionPayUtil.filterSyncSuccessCards(syncCard);
        if (CollectionUtil.isEmpty(mCards)) {
            showDialogTip(1014, "",
                getResources().getString(R.string.petalpay_uionpay_auth_successful_zero_tip),
                getString(R.string.petalpay_common_known), "", false);
        } else {
            PetalUnionPayUtil.startAddCardResultActivity(this, mCards);
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        mUnionPayCardList = safeIntent.getParcelableArrayListExtra("union_pay_card_list");
        // A missing extra counts as true, so verification is required unless the caller passes
        // false.
        mIsUnionPayAuth = safeIntent.getBooleanExtra("isUnionPayAuth", true);
        LogPetalPay.info(TAG, "getIntentData, mUnionPayCardList size is " + CollectionUtil.size(mUnionPayCardList));
    }

    private void setAdapter() {
        mAdapter = new PetalPaySyncUnionPayCardAdapter(getContext(), mUnionPayCardList, this, 0);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(mAdapter);
        mModel = new SyncUnionPayCardModel();
        // Initial button state comes from whatever the adapter already reports as selected.
        mAddCardButton.setEnabled(!CollectionUtil.isEmpty(mAdapter.getSelectedCards()));
    }

    private void findViews() {
        mListView = findViewById(R.id.select_union_pay_card_list);
        mAddCardButton = findViewById(R.id.add_card_btn);
    }

    private void startSync() {
        ArrayList<UnionPaySyncCard> cards = mAdapter.getSelectedCards();
        // An empty selection makes the tap a no-op; success goes to syncCards and failure to
        // onSyncFailed.
        if (!CollectionUtil.isEmpty(cards)) {
            mModel.syncSelectedCards(getContext(), cards, data -> syncCards(data), (resultCode, resultMsg) -> {
                onSyncFailed(resultCode, resultMsg);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent event) {
        LogPetalPay.info(TAG, "cancelCollectOrVerify");
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        LogPetalPay.info(TAG, "collectOrVerifySuccess");
        startSync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "requestCode ->" + requestCode + ",resultCode ->" + resultCode, false);
        // Any result code for request 5694 finishes the activity; the count is sent as a string,
        // e.g. two synced cards give "2".
        if (requestCode == 5694) {
            Intent result = new Intent();
            result.putParcelableArrayListExtra("union_pay_card_list_sync_success", mCards);
            result.putExtra("unionPayAccountNum", CollectionUtil.size(mCards) + "");
            setResult(1, result);
            finish();
        }
    }
}
