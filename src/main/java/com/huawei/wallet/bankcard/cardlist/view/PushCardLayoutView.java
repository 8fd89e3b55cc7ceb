/*
 * Shows an entry card with the number of UnionPay QuickPass cards not yet added and a fixed row of
 * labels. A tap runs the bind-card checks and then either opens the UnionPay card list or shows an
 * authorization dialog. refreshView fills the text and labels from the values the util already
 * holds, then starts a background refresh. That refresh stores cardListResponse and
 * encryptMobileToken for later taps and redraws the text and labels when the auth status comes
 * back true. The host must forward onActivityResult so the check manager started by a tap gets its
 * results.
 */
package com.huawei.wallet.bankcard.cardlist.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchBindReportUtil;
import com.huawei.wallet.bankcard.cardlist.presenter.CupBankCardManager;
import com.huawei.wallet.bankcard.cardpackage.adapter.UnionPayQuickPassLabelAdapter;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayAuthBaseProcessor;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;

public class PushCardLayoutView
    extends RelativeLayout {
    private static final String TAG = PushCardLayoutView.class.getSimpleName();

    /**
     * Kept so the click path can cast it to Activity; the click handler returns early when it is
     * not one, and startUnionPayAuth is reached only after that check.
     */
    private Context context;

    private HwTextView cardNumText;

    private HwRecyclerView labelRecycler;

    private UnionPayQuickPassLabelAdapter labelAdapter;

    /**
     * A new instance is made on every accepted tap and kept only so onActivityResult can reach it;
     * it stays null until the first tap.
     */
    private BindCardCheckManager bindCheckManager;

    /**
     * Set from the background refresh callback and passed to the card list screen when auth is
     * already allowed; before any refresh succeeds it is null.
     */
    private GetUnionPayQuickPassCardListResponse cardListResponse;

    private String fromSource;

    private UnionPayAuthBaseProcessor authProcessor;

    /**
     * Updated only when queryUnionPayAuthInfo returns error code 0 with a non-null response;
     * otherwise it keeps its previous value, null at first.
     */
    private String encryptMobileToken;

    public PushCardLayoutView(Context context) {
        this(context, null);
    }

    public PushCardLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and wired exactly once per
     * instance, whether it is built from XML or from code.
     */
    public PushCardLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches push_card under this RelativeLayout, so the lookups
        // below search that attached hierarchy.
        View push = View.inflate(getContext(), R.layout.push_card, this);
        cardNumText = push.findViewById(R.id.union_push_card_nums);
        View pushRootLayout = push.findViewById(R.id.root_view);
        labelRecycler = pushRootLayout.findViewById(R.id.union_push_card_labels);

        // Overriding canScrollHorizontally to false keeps the labels in one fixed horizontal row
        // that cannot be scrolled.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        labelRecycler.setLayoutManager(layoutManager);

        labelAdapter = new UnionPayQuickPassLabelAdapter();
        labelRecycler.setAdapter(labelAdapter);
        // The guard keeps spacing from stacking if a decoration is already present; the gap is
        // half of padding_m with integer division, so 16px gives 8 and 15px gives 7.
        if (labelRecycler.getItemDecorationCount() == 0) {
            int padding = context.getResources()
                .getDimensionPixelOffset(R.dimen.padding_m) / 2;
            labelRecycler.addItemDecoration(new SpaceItemDecoration(padding, 0, 0, 3));
        }
        pushRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Every early return still calls clickOnView, so the analytics instrumentation
                // records the click on each branch, not just the successful one.
                if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                    LogC.info(TAG, "onClick double click");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                } else if (!(context instanceof Activity)) {
                    LogC.info(TAG, "context is not activity.");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(((Activity) context).getIntent());
                // fromSource is whatever setFromSource last stored and is null if it was never
                // called.
                OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 71, fromSource, "");
                BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
                bindCardCheckInfo.setCardBiInfo(cardBiInfo);
                bindCheckManager = new BindCardCheckManager((Activity) context, bindCardCheckInfo);
                // Only result code 0 from the checks goes on to UnionPay authorization; any other
                // result is only logged.
                bindCheckManager.start((resultCode, errCode, msg) -> {
                    LogC.info(TAG, "startBankCardChecker resultCode: " + resultCode + ", msg: " + msg);
                    if (resultCode == 0) {
                        startUnionPayAuth(cardBiInfo);
                    }
                }, 126);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * The order matters: the view becomes visible and shows the cached count and labels at once,
     * then the async refresh may update both again once fresh status arrives.
     */
    public void refreshView() {
        PushCardLayoutView.this.setVisibility(VISIBLE);
        updateCardNumText();
        refreshLabelList();
        refreshUnionPayStatus();
    }

    /**
     * The count is read only when QuickPass is authorized. A count of 3 shows the not-added text
     * formatted with 3. Zero, a negative count, or an unauthorized state falls back to the plain
     * push-card text.
     */
    private void updateCardNumText() {
        int cardNums = 0;
        if (UnionPayQuickPassAuthUtil.isYsfAuthorized()) {
            cardNums = UnionPayQuickPassAuthUtil.getNotAddCardNum();
        }
        if (cardNums > 0) {
            cardNumText.setText(
                getResources().getString(R.string.bankcard_unionpay_quickpass_card_not_add, cardNums));
        } else {
            cardNumText.setText(getResources().getString(R.string.bankcard_unionpay_quickpass_push_card));
        }
    }

    /**
     * Child accounts skip the background refresh, so they keep only what refreshView showed from
     * cached state.
     */
    private void refreshUnionPayStatus() {
        if (AccountComonUtil.isChildAccount()) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG,
            "asyncRefreshUnionPayQuickPassStatus", new WalletRunnable() {
                @Override
                public void run() {
                    // The view is touched only through runOnUiThread, and only when the returned
                    // status is Boolean true. The card list response is stored whenever obj has
                    // that type, whatever the status.
                    UnionPayQuickPassAuthUtil.refreshAuthInfoAndCardList((resultCode, obj, authstatus) -> {
                        if (authstatus instanceof Boolean) {
                            boolean result = (Boolean) authstatus;
                            if (result) {
                                UIUtil.runOnUiThread(() -> refreshStatus());
                            }
                        }
                        if (obj instanceof GetUnionPayQuickPassCardListResponse) {
                            cardListResponse = (GetUnionPayQuickPassCardListResponse) obj;
                        }
                    });

                    // Started right after the list refresh inside the same task; nothing orders
                    // their callbacks against each other.
                    UnionPayQuickPassAuthUtil.queryUnionPayAuthInfo(
                        (errorCode, resp) -> {
                            if (errorCode == 0 && resp != null) {
                                encryptMobileToken = resp.getEncryptPhoneNoData();
                            }
                        });
                }

                private void refreshStatus() {
                    PushCardLayoutView.this.updateCardNumText();
                    refreshLabelList();
                }
            });
    }

    /**
     * GONE removes the empty label row from layout so it takes no space; the row is shown again
     * once the adapter has items.
     */
    private void refreshLabelList() {
        labelAdapter.updateLabels(UnionPayQuickPassAuthUtil.getQuickPassLabels());
        if (labelAdapter.getItemCount() == 0) {
            labelRecycler.setVisibility(GONE);
        } else {
            labelRecycler.setVisibility(VISIBLE);
        }
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getFromSource() {
        return fromSource;
    }

    /**
     * 银联云闪付认证
     *
     * @param cardBiInfo 参数信息
     */
    private void startUnionPayAuth(CardBiInfo cardBiInfo) {
        UnionPayAuthInfo info = new UnionPayAuthInfo();
        info.setCardBiInfo(cardBiInfo);
        info.setPetalAuthScene(2);
        info.setFromType("pushcard_entrance");
        info.setReportEventId("Wallet_021022");
        info.setIsNeedKeepProgress(true);
        info.setEncryptMobileToken(encryptMobileToken);

        if (UnionPayQuickPassAuthUtil.isAuthAllowed(info)) {
            CupBankCardManager.jumpToUnionPayCardsListActivity(context, cardBiInfo, cardListResponse,
                null);
            BatchBindReportUtil.reportPushViewClick(fromSource, true, cardBiInfo);
        } else {
            authProcessor = new UnionPayShowAuthDialogProcessor((Activity) context,
                (resultCode, ret, unionPayAuthInfo) -> {
                    onAuthDialogResult(cardBiInfo, resultCode, ret, unionPayAuthInfo);
                });
            authProcessor.startProcess(info);
            BatchBindReportUtil.reportPushViewClick(fromSource, false, cardBiInfo);
        }
    }

    /**
     * Only result code 0 navigates, using the card list and bind token from the returned auth info
     * rather than the cached fields; other codes do nothing.
     */
    private void onAuthDialogResult(CardBiInfo cardBiInfo, int resultCode, UnionPayAuthInfo retAuthInfo,
        ErrorInfo errorInfo) {
        if (resultCode == 0) {
            CupBankCardManager.jumpToUnionPayCardsListActivity(context, cardBiInfo,
                retAuthInfo.getCardListResponse(), retAuthInfo.getEncryptBindToken());
        }
    }

    /**
     * Before the first accepted tap there is no check manager, so results are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (bindCheckManager != null) {
            bindCheckManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
