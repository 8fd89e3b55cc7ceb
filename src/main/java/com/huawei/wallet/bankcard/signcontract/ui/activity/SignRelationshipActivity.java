/*
 * Lists the user's withholding contracts and bus-card auto-recharge entries, and lets the user
 * cancel a contract after pay-password verification. onCreate builds the views and adapters, then
 * starts loading: a presenter delivers contracts to showWithholdContracts, and worker threads
 * fetch payable bank cards or, when CommonUtil.isDeviceUnsupported() is true, auto-recharge
 * entries. A CountDownLatch joins the bank-card query with the contract callback. A MultiCondition
 * gathers task 1 (contracts) and task 2 (auto-recharge), then posts message 41 to LocalHandler,
 * which fills the lists or shows the empty view. Cancelling runs through a dialog, a network
 * check, password verification and the presenter, ending in handleCancelResult on the UI thread.
 */
package com.huawei.wallet.bankcard.signcontract.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.bankcard.signcontract.presenter.impl.CancelRelationshipImpl;
import com.huawei.wallet.bankcard.signcontract.presenter.impl.SignRelationshipImpl;
import com.huawei.wallet.bankcard.signcontract.ui.adapter.SignAutoRechargeAdapter;
import com.huawei.wallet.bankcard.signcontract.ui.adapter.SignContractRelationshipAdapter;
import com.huawei.wallet.bankcard.signcontract.ui.inter.IViewCancelRelationship;
import com.huawei.wallet.bankcard.signcontract.ui.inter.IViewSignRelationship;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SignRelationshipActivity extends BaseActivity implements IViewSignRelationship, IViewCancelRelationship {
    /**
     * Passed as the task tag to ThreadPoolFactory for both background queries.
     */
    public static final String CARD_TYPE_CARD_LIST = "SignRelationshipActivity";
    public static final int KEY_CARD_BEAN = 2;
    public static final int KEY_FLAG = 136;
    public static final int KEY_IS_ONLINE_OPENING = 1;
    /**
     * Equal to the request code 1 passed to jumpToEntrustRechargeDetail and checked in
     * onActivityResult; if the two differ, a removed auto-recharge entry would stay in the list.
     */
    public static final int REQUEST_CODE_AUTO_RECHARGE = 1;
    public LinearLayout ascrlContentLayout;
    public HwRecyclerView autoRechargeRecyclerView;
    public LinearLayout autoRechargeContentLayout;
    public CancelRelationshipImpl cancelRelationshipImpl;
    /**
     * Joins the payable-bank-card query with the contract callback; its count is set in
     * createCountDown.
     */
    public CountDownLatch countDownLatch;
    public HwRecyclerView contractRecyclerView;
    public HwDialogInterface confirmDialog;
    public LinearLayout emptyLayout;
    public LinearLayout progressLayout;
    /**
     * Contract last tapped or chosen for cancelling; handleCancelResult removes the list entry
     * whose cardRefId matches it.
     */
    public WithholdContract selectedContract;
    public SignAutoRechargeAdapter autoRechargeAdapter;
    public SignContractRelationshipAdapter contractAdapter;
    /**
     * Entry opened for detail; onActivityResult removes the entry with the same logic card number
     * when the detail screen returns RESULT_OK.
     */
    public AutoRecharge selectedAutoRecharge;
    public LocalHandler localHandler;
    public List<AutoRecharge> autoRechargeList;
    public SignRelationshipImpl signRelationshipImpl;
    public List<WithholdContract> contractList;
    /**
     * Stays null until the worker thread in queryNonPayBankCard sets it;
     * queryNonPayProductByTokenId treats null as no match.
     */
    public List<BaseCardInfo> cardInfoList;
    public String encryptedPassword;
    public int verifyType;
    public MultiCondition multiCondition;

    /**
     * Built in the constructor without an explicit Looper, so it runs on the thread that created
     * the activity; message 41 turns the loaded lists into the visible UI.
     */
    public class LocalHandler extends Handler {
        public WeakReference<SignRelationshipActivity> activityRef;

        public LocalHandler(SignRelationshipActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SignRelationshipActivity activity = this.activityRef.get();
            // Returns quietly once the activity has been collected, since the handler holds it
            // only weakly.
            if (activity == null) {
                LogC.error("SignRelationshipActivity", "activity is null", false);
            } else if (msg.what == 41) {
                SignRelationshipActivity.this.progressLayout.setVisibility(8);
                // When both lists are empty there is nothing to show, so the empty view replaces
                // the content and the adapters are not fed.
                if (SignRelationshipActivity.this.contractList.size() == 0 && SignRelationshipActivity.this.autoRechargeList.size() == 0) {
                    SignRelationshipActivity.this.showEmpty();
                    return;
                }
                SignRelationshipActivity.this.showContent();
                SignRelationshipActivity.this.contractAdapter.setItems(SignRelationshipActivity.this.contractList);
                SignRelationshipActivity.this.autoRechargeAdapter.setItems(SignRelationshipActivity.this.autoRechargeList);
            }
        }
    }

    public SignRelationshipActivity() {
        this.contractList = new ArrayList();
        this.cardInfoList = null;
        this.autoRechargeList = new ArrayList();
        // The lists start empty rather than null, so the size checks in the handler and result
        // paths work before loading finishes.
        this.localHandler = new LocalHandler(this);
    }

    @HAInstrumented
    public static void onNegativeClick(DialogInterface dialog, int which) {
        LogC.i("SignRelationshipActivity", "negative ");
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    private void initMultiCondition() {
        // The callback fires after the tasks reported through completeTask; this class reports
        // task 1 from showWithholdContracts and task 2 from the auto-recharge path. Posting
        // message 41 moves the UI update onto the handler's thread, because task 2 can complete on
        // a worker thread.
        this.multiCondition = new MultiCondition(3, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                if (SignRelationshipActivity.this.localHandler == null) {
                    return;
                }
                SignRelationshipActivity.this.localHandler.sendEmptyMessage(41);
            }
        });
    }

    private void showContent() {
        LogC.i("SignRelationshipActivity", "showContent");
        this.emptyLayout.setVisibility(8);
        // Each section is shown only when its own list has items; for example, two contracts and
        // no auto-recharge entries show only the contract section.
        if (this.contractList.size() != 0) {
            this.ascrlContentLayout.setVisibility(0);
        } else {
            this.ascrlContentLayout.setVisibility(8);
        }
        if (this.autoRechargeList.size() != 0) {
            this.autoRechargeContentLayout.setVisibility(0);
        } else {
            this.autoRechargeContentLayout.setVisibility(8);
        }
    }

    private void initData() {
        this.contractAdapter = new SignContractRelationshipAdapter(this);
        this.contractRecyclerView.setAdapter(this.contractAdapter);
        this.autoRechargeAdapter = new SignAutoRechargeAdapter(this);
        this.autoRechargeRecyclerView.setAdapter(this.autoRechargeAdapter);
        // Progress stays visible until message 41 hides it.
        this.progressLayout.setVisibility(0);
        this.cancelRelationshipImpl = new CancelRelationshipImpl(this, this);
        this.signRelationshipImpl = new SignRelationshipImpl(this, this);
        // prepareSign starts the presenter whose contract results arrive in showWithholdContracts.
        this.signRelationshipImpl.prepareSign();
        // This query counts the latch down, and it runs only where createCountDown sized the latch
        // to 2.
        if (!CommonUtil.isDeviceUnsupported()) {
            queryNonPayBankCard();
        }
        // Task 2 completes either when the auto-recharge query finishes or, on other devices,
        // right here, so the MultiCondition is never left waiting on it.
        if (CommonUtil.isDeviceUnsupported()) {
            queryBusCardAutoRecharge();
        } else {
            this.multiCondition.completeTask(2);
        }
    }

    private void initEvent() {
        this.contractAdapter.setItemClickListener(new BaseRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                LogC.i("SignRelationshipActivity", "onClick position is " + position);
                SignRelationshipActivity signRelationshipActivity = SignRelationshipActivity.this;
                // The position indexes the adapter's current items, so the selection follows
                // whatever list was last set on it.
                signRelationshipActivity.selectedContract = signRelationshipActivity.contractAdapter.getContractAt(position);
            }
        });
    }

    private void initView() {
        setTitle(R.string.bankcard_sign_contract_title);
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
        this.ascrlContentLayout = (LinearLayout) findViewById(R.id.ascrl_ll_content);
        this.autoRechargeContentLayout = (LinearLayout) findViewById(R.id.autorecharge_ll_content);
        this.emptyLayout = (LinearLayout) findViewById(R.id.ascrl_ll_empty);
        this.progressLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        this.contractRecyclerView = (HwRecyclerView) findViewById(R.id.ascrl_list);
        // A GridLayoutManager with a span count of 1 gives a single-column list.
        this.contractRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        this.autoRechargeRecyclerView = (HwRecyclerView) findViewById(R.id.autorecharge_list);
        this.autoRechargeRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void onSignResult(boolean isSuccess, int errorCode) {
        LogC.i("SignRelationshipActivity", "showResignResult errorCode is " + errorCode);
    }

    @Override
    public void onCancelResult(boolean isSuccess, int errorCode) {
        LogC.i("SignRelationshipActivity", "showCancelResult errorCode is " + errorCode);
        // List and view changes are posted through runOnUiThread, so this callback may arrive on
        // any thread.
        UIUtil.runOnUiThread(() -> handleCancelResult(isSuccess));
    }

    public void onAutoRechargeClick(AutoRecharge autoRecharge) {
        this.selectedAutoRecharge = autoRecharge;
        // The 1 is REQUEST_CODE_AUTO_RECHARGE, so the returned result is handled in
        // onActivityResult.
        Router.getTransportationCardManager(this).jumpToEntrustRechargeDetail(this, autoRecharge, 1);
    }

    public void onCancelClick(WithholdContract contract) {
        LogC.i("SignRelationshipActivity", "cancelClick ");
        this.selectedContract = contract;
        // The dialog is built once and reused; only selectedContract changes between taps, so the
        // positive button always acts on the latest choice.
        if (this.confirmDialog == null) {
            this.confirmDialog = WidgetBuilder.createDialog(this);
            this.confirmDialog.setCancelable(true);
            this.confirmDialog.setMessage(R.string.bankcard_sign_contract_cancel_notice);
            this.confirmDialog.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onNegativeClick(dialogInterface, i));
            this.confirmDialog.setPositiveButton(R.string.huaweipay_input_cvv2_info_confirm, (dialogInterface, i) -> onPositiveClick(dialogInterface, i));
        }
        this.confirmDialog.show();
    }

    public final void createCountDown() {
        LogC.i("SignRelationshipActivity", "createCountDown");
        // A count of 1 covers only the contract callback; a count of 2 adds queryNonPayBankCard,
        // which runs only when isDeviceUnsupported is false.
        if (CommonUtil.isDeviceUnsupported()) {
            this.countDownLatch = new CountDownLatch(1);
        } else {
            this.countDownLatch = new CountDownLatch(2);
        }
    }

    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialog, int which) {
        LogC.i("SignRelationshipActivity", "positive");
        // Without a network the flow stops with a toast, and no verification is started.
        if (!NetworkUtil.isNetworkConnected(this.mContext)) {
            SecureKeyboardUtil.showToast(this, R.string.huaweipay_network_error);
        } else {
            // Once updateAllFinger calls back, the pay-password check opens for the current user;
            // a pass leads to onPayPassVerifySuccess, while a cancel only logs.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void cancel() {
                    LogC.warn("SignRelationshipActivity", "updateAllFinger cancel", false);
                }

                @Override
                public void call() {
                    String userId = AccountManager.getInstance().getUserId();
                    SignRelationshipActivity signRelationshipActivity = SignRelationshipActivity.this;
                    signRelationshipActivity.showVerifyPayPass(userId, "", true, true, 0);
                }
            });
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void handleCancelResult(boolean isSuccess) {
        if (isSuccess) {
            // Removes only the first contract whose cardRefId equals the selected one; for
            // example, refs [A, B] with B selected leave [A].
            for (int i = 0; i < this.contractList.size(); i++) {
                if (TextUtils.equals(this.selectedContract.getCardRefId(), this.contractList.get(i).getCardRefId())) {
                    this.contractList.remove(i);
                    break;
                }
            }
            this.contractAdapter.setItems(this.contractList);
            // The progress shown in onPayPassVerifySuccess is dismissed on both success and
            // failure.
            cancelProgress();
            // With [A] left, the content stays; if the last contract goes and there are no
            // auto-recharge entries, the empty view appears.
            if (this.contractList.size() == 0 && this.autoRechargeList.size() == 0) {
                showEmpty();
                return;
            } else {
                showContent();
                return;
            }
        }
        cancelProgress();
        SecureKeyboardUtil.showToast(this, R.string.bankcard_sign_contract_cancel_fail);
    }

    public final void queryBusCardAutoRecharge() {
        ThreadPoolFactory.executeByType(10010, CARD_TYPE_CARD_LIST, "queryBusCardAutoRechargeData", new WalletRunnable() {
            @Override
            public void run() {
                // Clearing before refilling stops a repeated query from duplicating entries; an
                // empty or null result leaves the list empty.
                SignRelationshipActivity.this.autoRechargeList.clear();
                List<AutoRecharge> list = Router.getTransportationCardManager(SignRelationshipActivity.this).getAutoRechargeList(SignRelationshipActivity.this);
                if (!ListUtils.isEmpty(list)) {
                    SignRelationshipActivity.this.autoRechargeList.addAll(list);
                }
                // Marks task 2 done from the worker thread; the MultiCondition callback then hands
                // off to the handler.
                SignRelationshipActivity.this.multiCondition.completeTask(2);
            }
        });
    }

    public final void queryNonPayBankCard() {
        ThreadPoolFactory.executeByType(10010, CARD_TYPE_CARD_LIST, "queryNonPayBankCardData", new WalletRunnable() {
            @Override
            public void run() {
                // The list is assigned before countDown, so a thread that returns from await sees
                // it.
                SignRelationshipActivity.this.cardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
                SignRelationshipActivity.this.countDownLatch.countDown();
            }
        });
    }

    public String queryNonPayProductByTokenId(String tokenId) {
        LogC.i("SignRelationshipActivity", "queryNonPayProductByTokenId");
        List<BaseCardInfo> list = this.cardInfoList;
        // A null or empty list returns "", which callers read as the card not being on the device.
        if (list == null || list.isEmpty()) {
            LogC.i("SignRelationshipActivity", "queryNonPayProductByTokenId fail");
            return "";
        }
        // Only DBCombinationBankCardInfo entries carry a token id. The first one whose token id
        // equals the argument wins, and its product id is returned. Callers pass a contract's
        // cardRefId, so a non-empty result means the card is present locally.
        for (BaseCardInfo cardInfo : this.cardInfoList) {
            if (cardInfo instanceof DBCombinationBankCardInfo) {
                DBCombinationBankCardInfo dbCombinationBankCardInfo = (DBCombinationBankCardInfo) cardInfo;
                if (TextUtils.equals(tokenId, dbCombinationBankCardInfo.getTokenId())) {
                    String productName = dbCombinationBankCardInfo.getProductId();
                    LogC.i("SignRelationshipActivity", "queryNonPayProductByTokenId success");
                    return productName;
                }
            }
        }
        LogC.i("SignRelationshipActivity", "queryNonPayProductByTokenId fail");
        return "";
    }

    public final void showEmpty() {
        LogC.i("SignRelationshipActivity", "showEmpty ");
        this.ascrlContentLayout.setVisibility(8);
        this.autoRechargeContentLayout.setVisibility(8);
        this.emptyLayout.setVisibility(0);
    }

    @Override
    public void showWithholdContracts(List<WithholdContract> listAscrl) {
        LogC.i("SignRelationshipActivity", "showSignResultView ");
        // Counts the latch down for the contract side at once, so where the count is 1 it reaches
        // zero here.
        this.countDownLatch.countDown();
        // Null or empty input keeps the previous contractList, skips the await and still completes
        // task 1.
        if (!Util.isListEmpty(listAscrl)) {
            this.contractList.clear();
            for (WithholdContract contract : listAscrl) {
                boolean isExist = false;
                // Compares each contract by cardRefId only against those already kept, so the
                // first kept occurrence wins.
                for (int i = 0; i < this.contractList.size(); i++) {
                    if (TextUtils.equals(contract.getCardRefId(), this.contractList.get(i).getCardRefId())) {
                        isExist = true;
                    }
                }
                // Duplicates are skipped without checking the local card
                if (isExist) {
                    continue;
                }
                boolean isCardLocalExist = false;
                // Where isDeviceUnsupported is true, the ref id is looked up in the bank card
                // store; elsewhere it is matched against the token ids in cardInfoList.
                if (CommonUtil.isDeviceUnsupported()) {
                    if (WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.mContext).getCardInfoByRefId(contract.getCardRefId()) != null) {
                        isCardLocalExist = true;
                    }
                } else if (!TextUtils.isEmpty(queryNonPayProductByTokenId(contract.getCardRefId()))) {
                    isCardLocalExist = true;
                }
                LogC.i("SignRelationshipActivity", "showSignResultView isCardLocalExist is " + isCardLocalExist);
                // Contracts whose card is not on the device are dropped; for example, [A, A, B]
                // with only A present yields [A].
                if (isCardLocalExist) {
                    this.contractList.add(contract);
                }
            }
            // Blocks until queryNonPayBankCard has also counted down; on interrupt it logs and
            // goes on with the contracts already kept.
            if (!CommonUtil.isDeviceUnsupported()) {
                try {
                    this.countDownLatch.await();
                } catch (InterruptedException e) {
                    LogC.printError("SignRelationshipActivity", "checkSignContractRelationship InterruptedException", false);
                }
            }
        }
        // Task 1 is completed on every path, including empty input, so the MultiCondition is not
        // left waiting.
        this.multiCondition.completeTask(1);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        LogC.i("SignRelationshipActivity", "requestCode = " + requestCode + " resultCode = " + responseCode);
        // -1 is Activity.RESULT_OK; any other result leaves the lists as they are.
        if (requestCode == 1 && responseCode == -1) {
            if (!ListUtils.isEmpty(this.autoRechargeList)) {
                Iterator<AutoRecharge> iterator = this.autoRechargeList.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        AutoRecharge autoRecharge = iterator.next();
                        // Matches on the logic card number and removes only the first equal entry;
                        // null numbers never match.
                        if (this.selectedAutoRecharge != null && autoRecharge != null && autoRecharge.getLogicCardNo() != null && autoRecharge.getLogicCardNo().equals(this.selectedAutoRecharge.getLogicCardNo())) {
                            iterator.remove();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            this.autoRechargeAdapter.setItems(this.autoRechargeList);
            // Section visibility changes here only in the empty case; otherwise the auto-recharge
            // section keeps its state with fewer items.
            if (this.contractList.size() == 0 && this.autoRechargeList.size() == 0) {
                showEmpty();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.i("SignRelationshipActivity", "onConfigurationChanged");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i("SignRelationshipActivity", "onCreate");
        setContentView(R.layout.activity_sign_contract_relationship_layout);
        // The latch, views and MultiCondition must exist before initData. initData starts the
        // queries that count down the latch, may complete task 2 at once, and attaches the
        // adapters to the recycler views. initEvent runs last because contractAdapter is created
        // in initData.
        createCountDown();
        initView();
        initMultiCondition();
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        LogC.i("SignRelationshipActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onPayPassVerifyFail(String verifyResult, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(verifyResult, response);
        LogC.i("SignRelationshipActivity", "onPayPassVerifyFail");
    }

    @Override
    public void onPayPassVerifySuccess(String verifyResult, int type) {
        super.onPayPassVerifySuccess(verifyResult, type);
        LogC.i("SignRelationshipActivity", "onPayPassVerifySuccess");
        showProgress(getString(R.string.nfc_loading));
        // Stores the verification type and an encrypted copy of the result, then passes the raw
        // result to the presenter; the outcome returns through onCancelResult.
        this.verifyType = type;
        this.encryptedPassword = CommonAegisAESManager.getInstance().encryptAegisPersistentString(verifyResult);
        this.cancelRelationshipImpl.cancelRelationship(verifyResult, type, this.selectedContract);
    }
}
