/*
 * Shows the selectable cards for a batch bind and drives the steps that follow confirmation.
 * initData builds cardViewList with supported cards first, then a footer row and the unchecked
 * unsupported cards. Confirmation leads through payment-password verification, quick-pass
 * authorization and loading span reference IDs for the checked cards, plus a face check when
 * authorization already existed. checkBatchBackupOrProceed then either runs BatchBackupManager for
 * selections with token2 cards and no NFC cards, ending on the clone result screen, or opens
 * BatchBindCardProcessActivity. Both routes pass the stored password encrypted.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.BatchBackupManager;
import com.huawei.wallet.bankcard.batchbindcard.modle.bean.TokenEncryptedBean;
import com.huawei.wallet.bankcard.batchbindcard.ui.adapter.BatchBindCardItemAdapter;
import com.huawei.wallet.bankcard.batchbindcard.ui.holder.FooterHolder;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardlist.presenter.WalletCloneCardSpanRefIdChangeManager;
import com.huawei.wallet.bankcard.cardlist.util.IntentTransferUtils;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchBindCardSelectActivity extends BaseBatchBindCardSelectActivity {
    public static final String TAG = "BatchBindCardSelectActivity";

    /**
     * Extras read by initData: the list size, one serialized CardViewBeanEx per index under
     * SELECT_CARD_LIST_PREFIX + i, and the batch type used to build the footer row.
     */
    public static final String BATCH_TYPE_KEY = "batch_type";

    public static final String SELECT_CARD_LIST_PREFIX = "select_card_list_";

    public static final String SELECT_CARD_LIST_SIZE_KEY = "select_card_list_size";

    /**
     * Rows given to the adapter: supported cards, then optionally a footer and the unsupported
     * cards. Positions from onItemChecked index into this list, footer included.
     */
    public List<CardViewBeanEx> cardViewList = new ArrayList<>();

    public QuickBindPresenter quickBindPresenter;

    public int sourcePassType;

    public String sourcePassWd;

    public WalletCloneCardSpanRefIdChangeManager spanRefIdChangeManager;

    /**
     * Checked cards as clone entities. Each checkCardSpanRefId call rebuilds it, and both the
     * backup path and the process screen use it.
     */
    public ArrayList<WalletCloneCardsEntity> selectedCardList = new ArrayList<>();

    /**
     * Passes the selected cards through IntentTransferUtils rather than intent extras, and sends
     * the password encrypted. is_show_continue is set only for batch-add entrances. It is true
     * when not every listed row was selected or the convergence list holds more cards than this
     * screen lists; for example, 5 rows with 3 selected gives true.
     */
    private void gotoProcessActivity() {
        LogC.infoWithFlag(TAG, "gotoProcessActivity.", false);
        Intent intent = new Intent();

        IntentTransferUtils.setCardList(selectedCardList);

        intent.putExtra("sourcePassType", sourcePassType);
        intent.putExtra("sourcePassWd", CommonAegisAESManager.getInstance().encrypt(sourcePassWd));
        intent.putExtra("key_bi_info", biInfo);
        if (BatchCardUtil.isBatchAddEntrance(biInfo.getEntranceType())) {
            intent.putExtra("is_show_continue", cardViewList.size() > selectedCards.size()
                || ConvergenceManager.getInstance().getCardList().size() > cardViewList.size());
        }
        intent.setClass(mContext, BatchBindCardProcessActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    public static void logBindResult(TokenEncryptedBean bindInfo) {
        LogC.info(TAG, "gotoProcessOrResultActivity bind result type: " + bindInfo.getType());
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
    }

    @Override
    public void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Missing indexes are skipped, so allCards can hold fewer items than the size extra says.
        // A size of 0 leaves it empty, and the screen finishes below.
        int cardsSize = intent.getIntExtra(SELECT_CARD_LIST_SIZE_KEY, 0);
        for (int i = 0; i < cardsSize; i++) {
            if (intent.hasExtra(SELECT_CARD_LIST_PREFIX + i)) {
                allCards.add((CardViewBeanEx) intent.getSerializableExtra(SELECT_CARD_LIST_PREFIX + i));
            }
        }
        biInfo = CardBiInfo.getCardBiInfo(intent);
        OpenCUPCardReportUtil.recordEntranceTransfer(biInfo, 69, TAG, "");
        checkInfo.setCardBiInfo(biInfo);

        // Defaults to 1 when absent; it is used only to build the footer row.
        int batchType = intent.getIntExtra(BATCH_TYPE_KEY, 1);
        if (Util.isListEmpty(allCards)) {
            LogC.error(TAG, "data is empty, finish");
            finish();
            return;
        }
        List<CardViewBeanEx> specialCardList = new ArrayList<>();
        List<CardViewBeanEx> notSupportCardList = new ArrayList<>();
        for (CardViewBeanEx item : allCards) {
            item.setItemType(10);
            CardViewBean cardBean = item.getCardViewBean();
            // A card counts as supported when its view bean exists and either has bind type "2" or
            // is a quick-bind card view. Every other card is unchecked and placed after the
            // footer.
            boolean isSupport = cardBean != null && (TextUtils.equals("2", cardBean.getBindType())
                || BankCardMigrateDataModel.isQuickBindCardView(cardBean));
            if (isSupport) {
                specialCardList.add(item);
            } else {
                item.setChecked(false);
                notSupportCardList.add(item);
            }
        }
        // The counter starts at the number of supported cards, and onItemChecked then moves it one
        // step per toggle.
        selectedCount = specialCardList.size();
        cardViewList.clear();
        cardViewList.addAll(specialCardList);
        // Unsupported cards follow a footer row, and mHighlightPosition points at that footer.
        // Example: 3 supported and 2 unsupported give [s, s, s, footer, u, u] with
        // mHighlightPosition 3.
        if (notSupportCardList.size() > 0) {
            mHighlightPosition = specialCardList.size();
            cardViewList.add(FooterHolder.createFooterBean(batchType));
            cardViewList.addAll(notSupportCardList);
        }
    }

    @Override
    public void initView() {
        nextButton = (HwTextView) findViewById(R.id.confirm_btn);
        cardRecyclerView = (HwRecyclerView) findViewById(R.id.card_list);

        cardAdapter = new BatchBindCardItemAdapter(this);
        cardRecyclerView.setAdapter(cardAdapter);
        cardAdapter.setItems(cardViewList);
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        updateGridLayout();

        updateConfirmButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the references this screen holds, including the plain-text password kept since
        // verification.
        spanRefIdChangeManager = null;
        quickBindPresenter = null;
        cardViewList = null;
        selectedCardList = null;
        sourcePassWd = null;
    }

    /**
     * Converts each checked row, in list order, into a clone entity and leaves unchecked rows out.
     */
    private ArrayList<WalletCloneCardsEntity> buildSelectedCardList() {
        ArrayList<WalletCloneCardsEntity> selectedList = new ArrayList<>();
        for (CardViewBeanEx cardBean : cardViewList) {
            if (cardBean.isChecked()) {
                selectedList.add(BatchCardUtil.buildCloneEntity(cardBean));
            }
        }
        return selectedList;
    }

    @Override
    public void onCheckPassed(int eventType) {
        // Only event type 0 starts password verification; other types do nothing here.
        if (eventType == 0) {
            String accountId = AccountManager.getInstance().getAccountId(mContext);
            String walletId = "";
            showVerifyPayPass(accountId, walletId, true, true, 0);
        }
    }

    @Override
    public void onItemChecked(boolean needAdd, int position) {
        // Keeps selectedCount in step with the row's checked flag and then refreshes the title and
        // button. position is a cardViewList index.
        if (needAdd) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        cardViewList.get(position).setChecked(needAdd);
        updateConfirmButton();
    }

    @Override
    public void onPayPassVerifySuccess(String passWd, int type) {
        super.onPayPassVerifySuccess(passWd, type);
        LogC.info(TAG, "onPayPassVerifySuccess");
        // Kept for the backup manager and the next screens, which receive it encrypted.
        sourcePassType = type;
        sourcePassWd = passWd;
        startUnionPayAuth();
    }

    /**
     * Creates the presenter lazily because authorization and the span reference manager both use
     * it. An existing authorization goes straight to checkCardSpanRefId with a face check
     * required. Otherwise authorization runs first and, on success, continues without a face
     * check.
     */
    public final void startUnionPayAuth() {
        if (quickBindPresenter == null) {
            quickBindPresenter = new QuickBindPresenter(this);
        }
        LogC.info(TAG, "unionPayAuth");

        if (UnionPayQuickPassAuthUtil.isYsfAuthorized()) {
            checkCardSpanRefId(true);
        } else {
            UnionPayAuthInfo info = new UnionPayAuthInfo();
            info.setCardBiInfo(biInfo);
            info.setFromType("auth_no_cardnumber_entrance");
            quickBindPresenter.authorizeUnionPay(this, info,
                (retCode, authInfo, error) -> onUnionPayAuthResult(retCode, authInfo, error));
        }
    }

    public final void onUnionPayAuthResult(int retCode, UnionPayAuthInfo authInfo, ErrorInfo error) {
        // Code 0 continues the flow. Any other code is only logged, so nothing further starts and
        // the user stays on this screen.
        if (retCode == 0) {
            checkCardSpanRefId(false);
            LogC.infoWithFlag(TAG, "unionPayAuth success", false);
        } else {
            LogC.errorWithFlagRaw(TAG, "unionPayAuth error code is " + retCode, false);
        }
    }

    /**
     * Success continues to checkBatchBackupOrProceed. On failure an error dialog appears unless
     * the code is "9999". Both outcomes are reported.
     */
    private void startFaceCheck() {
        Token2OneCardUtils.startFaceLive(this, new IFaceLiveCallBack() {
            @Override
            public void onFaceToken(String token) {
                LogC.infoWithFlag(TAG, "clone face check success", false);
                BatchBindCardSelectActivity.this.checkBatchBackupOrProceed();
                Token2BindCardReportUtils.reportToken2FaceCheck(mContext, TAG, "0",
                    getString(R.string.bankcard_facical_auth_success), new QuickBindIssuerInfo());
            }

            @Override
            public void onError(String errCode, String errMsg) {
                LogC.errorWithFlagRaw(TAG, "clone face check failed resultCode: " + errCode, false);
                if (!TextUtils.equals("9999", errCode)) {
                    Token2ErrorUtils.showErrorDialog(BatchBindCardSelectActivity.this, errMsg);
                }

                Token2BindCardReportUtils.reportToken2FaceCheck(mContext, TAG, errCode, errMsg, new QuickBindIssuerInfo());
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Rebuilds selectedCardList from the current checks, creates the manager once, and loads span
     * reference IDs for those cards. The load result and the face-check flag go to
     * onFaceCheckResult.
     */
    public final void checkCardSpanRefId(boolean isNeedFaceCheck) {
        selectedCardList = buildSelectedCardList();
        if (spanRefIdChangeManager == null) {
            spanRefIdChangeManager = new WalletCloneCardSpanRefIdChangeManager(quickBindPresenter, biInfo);
        }
        spanRefIdChangeManager.loadSpanRefId(BatchBindCardSelectActivity.this, selectedCardList,
            isChangeSuccess -> onFaceCheckResult(isNeedFaceCheck, isChangeSuccess));
    }

    /**
     * Takes the backup path only when the manager exists and found token2 cards but no NFC card;
     * otherwise it opens the process screen. The backup manager gets the password and type, logs
     * each bind result, and opens the result screen when done.
     */
    public final void checkBatchBackupOrProceed() {
        if (spanRefIdChangeManager != null
            && spanRefIdChangeManager.getHasToken2Card()
            && !spanRefIdChangeManager.getHasNfcCard()) {
            LogC.info(TAG, "checkBatchOnlyQr only qr batch");
            showProgress(getString(R.string.bankcard_pay_change_binding), 500);
            BatchBackupManager backupManager = new BatchBackupManager(this, biInfo, selectedCardList,
                bindInfo -> logBindResult(bindInfo),
                (resultCodes, token2BankCard) -> jumpToResultActivity(resultCodes, token2BankCard));
            backupManager.setFingerprintInfo(sourcePassWd, sourcePassType);
            backupManager.start();
        } else {
            gotoProcessActivity();
        }
    }

    /**
     * A failed span reference load shows a toast and stops. On success the flow either starts the
     * face check or proceeds directly.
     */
    public final void onFaceCheckResult(boolean isNeedFaceCheck, Boolean isSuccess) {
        if (isSuccess) {
            if (isNeedFaceCheck) {
                startFaceCheck();
            } else {
                checkBatchBackupOrProceed();
            }
        } else {
            showToast(getString(R.string.returnCode900020des));
        }
    }

    /**
     * Opens the clone result screen by class name with the token2 cards copied into a new
     * ArrayList and continue never offered. It then reports the next-step action and closes this
     * screen.
     */
    public final void jumpToResultActivity(List<Integer> resultCodes, List<WalletCloneCardsEntity> token2BankCard) {
        LogC.info(TAG, "jumpToResultActivity token2BankCard=" + token2BankCard.size());
        SafeIntent intent = new SafeIntent(null);
        intent.setClassName(this, "com.huawei.wallet.clone.ui.WalletCloneAddCardsResultActivity");
        intent.putExtra("frag_result_card_list", new ArrayList<>(token2BankCard));
        intent.putExtra("sourcePassType", sourcePassType);
        intent.putExtra("sourcePassWd", CommonAegisAESManager.getInstance().encrypt(sourcePassWd));
        intent.putExtra("key_bi_info", biInfo);
        intent.putExtra("is_show_continue", false);
        SafeStartActivityUtil.startActivity(this, intent);
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG,
            "action_next_step", "", "", 1, 0);
        finish();
    }

    @Override
    public void updateConfirmButton() {
        super.updateConfirmButton();
        // Zero or below shows the unselected title. Otherwise the count picks the plural form and
        // is also its format argument, so 3 chooses the form for three and prints 3.
        if (selectedCount <= 0) {
            setTitle(ResourceUtil.getString17("transportation_report_transaction_unselect"));
        } else {
            setTitle(ResourceUtil.getPluralsByNameWithArgs("transportation_report_transaction_select",
                selectedCount, selectedCount));
        }
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        // Adds the bind BI fields on top of what the base class writes into the report map.
        ConvergenceBindCardReportUtils.fillReportParams(reportData, biInfo);
    }
}
