/*
 * Lets the user choose how to recover a forgotten payment password: through an already bound card,
 * a new card, a security quiz or face verification. onCreate resolves the account id, shows a
 * loading spinner, and either asks the server for wallet info first or goes straight to initData.
 * initData waits on two flags in a MultiCondition, one for wallet auth and one for system info;
 * once both are set, handler message 41 builds the views. initViews works out which ways are
 * supported and starts a background face-control query whose handler messages end in reportInfo.
 * reportInfo hides the spinner and refreshRetrieveWays either shows the available options or
 * finishes when none exist. A pay-event listener registered in onCreate refreshes wallet info or
 * opens the reset-password screen.
 */
package com.huawei.pay.ui.setting.security;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoResetPwd;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.ui.adapter.SettingForgetPwdOldCardAdapter;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.realname.VerifyFaceRealNameActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ForgotPayPassActivity
        extends BaseActivity
        implements View.OnClickListener {

    public static final String TAG = "ForgotPayPassActivity";

    /**
     * onCreate reads the extra by the literal "accountId", which is the same value as this key.
     */
    public static final String EXTRA_ACCOUNT_ID = "accountId";

    /**
     * The list item listener in initViews uses a literal 500L, which matches this interval.
     */
    public static final int ITEM_CLICK_INTERVAL_MS = 500;

    /**
     * Both flags are bits of one mask: initData waits on 17 (1 | 16), so the MultiCondition
     * completes only after each bit has been marked.
     */
    public static final int FLAG_WALLET_AUTH = 1;

    public static final int FLAG_SYSTEM_INFO = 16;

    /**
     * Tracks whether a touch on the old card list was a tap that started and ended on the same row.
     */
    public static class MyListOnTouchlistener
            implements View.OnTouchListener {
        /**
         * Static accessor that the list item click listener uses to ask whether the last gesture
         * counted as a tap.
         */
        public static boolean isClicked(MyListOnTouchlistener myListOnTouchlistener) {
            return myListOnTouchlistener.clicked;
        }

        /**
         * Set to true on ACTION_DOWN and cleared on ACTION_MOVE. ACTION_UP can only set it to
         * true, so a down followed by an up with no move stays a tap.
         */
        public boolean clicked;

        /**
         * Returned from onTouch. Returning true while moving consumes move events, so the
         * ListView's own touch handling does not see them.
         */
        public boolean moved = false;
        public int rowHeight;
        public int rowCount;

        public float touchY;

        public int touchedRow;

        public MyListOnTouchlistener(int rowCount) {
            this.rowCount = rowCount;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moved = false;
                    clicked = true;
                    // Row height assumes equal rows across the view's height. Example: a 300 px
                    // list with 3 cards gives 100 px rows, and a down at y=250 gives row 2.
                    // rowCount is at least 1 because the listener is created only when bankCards
                    // is non-empty.
                    int totalHeight = view.getBottom() - view.getTop();
                    rowHeight = totalHeight / rowCount;
                    touchY = motionEvent.getY();
                    touchedRow = (int) (touchY / rowHeight);

                    break;
                case MotionEvent.ACTION_UP:
                    touchY = motionEvent.getY();

                    // The tap stands only if the release is not above the list and falls in the
                    // same row. Example: down at y=150 (row 1) and up at y=190 keeps row 1. An up
                    // at y=-5 is rejected.
                    if ((touchY >= 0) && ((int) (touchY / rowHeight) == touchedRow)) {
                        clicked = true;
                    }

                    moved = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    moved = true;

                    clicked = false;

                    break;
                default:
                    break;
            }

            return moved;
        }
    }

    /**
     * The four option layouts are looked up in bindViews, hidden there, and later shown or hidden
     * by refreshRetrieveWays according to the supports flags.
     */
    public LinearLayout oldCardLayout;

    public LinearLayout newCardLayout;

    public LinearLayout quizLayout;

    public LinearLayout faceWaysLayout;

    public TextView cardContent;

    /**
     * The card and quiz flags are computed in initViews. supportsFace is written only by
     * reportInfo on the UI thread.
     */
    public boolean supportsOldCard;

    public boolean supportsNewCard;

    public boolean supportsQuiz;

    public boolean supportsFace;

    /**
     * Comes from the launching intent on a fresh start, otherwise from a new InitParams. It
     * carries the account id that every wallet lookup in this class is keyed by.
     */
    public InitParams initParams;

    /**
     * Loaded in initData from WalletInfoManager for the account. It may be null. It feeds the
     * old-card adapter, the touch listener's row count and the new-card dialog decision.
     */
    public List<BankPayEntity> bankCards;

    public MyListOnTouchlistener myListOnTouchlistener;

    /**
     * Time of the last accepted list item click, used to drop another click that arrives within
     * 500 ms.
     */
    public long lastClickTime = 0L;

    /**
     * Created in initData before any auth or system-info work starts, so that their callbacks
     * always find it to mark.
     */
    public MultiCondition multiCondition;

    public ScrollView rootView;

    /**
     * Created while the activity is constructed on the main thread, so its messages (18, 19, 41,
     * 74–76) run on the main thread.
     */
    public LocalHandler handler = new LocalHandler(this);

    /**
     * Filled by the face-way callback only when both values are non-empty. They are encrypted into
     * the intent when the face option is clicked.
     */
    public String realName;

    public String realIdCardNum;

    /**
     * True only while the wallet-info query from onCreate is pending. initData clears it, so later
     * wallet-info results, such as those after pay event 9, do not run initialization again.
     */
    public boolean pendingWalletInfoQuery = false;

    public boolean initialized = false;

    /**
     * Holds the activity weakly so that queued messages do not keep a finished activity reachable.
     * Once the activity has been collected, messages are dropped with a warning.
     */
    public static class LocalHandler
            extends Handler {
        public WeakReference<ForgotPayPassActivity> activityRef;

        public LocalHandler(ForgotPayPassActivity result) {
            activityRef = new WeakReference<>(result);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ForgotPayPassActivity activity = activityRef.get();
            if (activity == null) {
                LogC.warn(TAG, "activity is null", false);
                return;
            }

            activity.handleCallbackMessage(msg);
        }
    }

    /**
     * Looks for the check-password activity by class name in the tracked activity list. When it is
     * present, initViews turns off both card-based ways.
     */
    private boolean isCheckPassActivityRunning() {
        for (Activity activity : WalletActivityManager.getActivities()) {
            String className = activity.getClass().getName();
            if (TextUtils.equals("com.huawei.nfc.carrera.ui.verifypassword.CUPCheckPassActivity", className)) {
                LogC.info(TAG, "checkFinishOnlinePay is exist.", false);
                return true;
            }
        }
        return false;
    }

    // 18/19: system info query finished, 41: all start conditions met, 74-76: face verification control results
    private void handleCallbackMessage(Message msg) {
        switch (msg.what) {
            case 74:
            case 75:
            case 76:
                // Message 76 goes on to a real-name face query, and only if H-coin is supported.
                // Every other branch reports face as unsupported, which still ends the spinner and
                // refreshes the options.
                if (msg.what == 76) {
                    if (!FacialRecognitionHelper.isHCoinSupported(initParams)) {
                        reportInfo(false, "VerifyFace_Control fail reason : VerifyFace_ queryHCoinInfo isSupportHCoin = false");
                        return;
                    }

                    FacialRecognitionHelper.queryFaceWayByRealName(this, new SupportFaceCallBack() {
                        @Override
                        public void onFaceResult(boolean isSupportFaceWay, String realName, String realIdCardNum) {

                            String reportInfo = "VerifyFace_ supportFaceCallBack success isSupport = " + isSupportFaceWay;
                            // Missing name or ID reports face as unsupported, whatever
                            // isSupportFaceWay says, because the face screen needs both values.
                            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(realIdCardNum)) {
                                reportInfo(false, "VerifyFace_Control fail reason : realName or realIdCardNum");
                                return;
                            }
                            ForgotPayPassActivity.this.realName = realName;
                            ForgotPayPassActivity.this.realIdCardNum = realIdCardNum;
                            reportInfo(isSupportFaceWay, reportInfo);
                        }
                    });

                    return;
                }
                // Example: message 75 reports the fixed H-coin failure text, while message 74 gets
                // an empty failReason here and so reports msg.obj as its reason.
                String failReason = msg.what == 75
                        ? "VerifyFace_Control fail reason : VerifyFace_ queryHCoinInfo fail" : "";
                reportInfo(false, TextUtils.isEmpty(failReason) ? (String) msg.obj : failReason);
                return;

            case 18:
            case 19:
                // Success (18) and failure (19) both mark the system-info flag, so a failed query
                // cannot keep the MultiCondition waiting forever.
                if (multiCondition != null) {
                    multiCondition.markDone(FLAG_SYSTEM_INFO);
                }
                break;

            case 41:
                // Checks both prerequisites again, because the auth-fail and system-info-fail
                // paths also mark their flags. If either is missing, the activity shows a network
                // or server-busy toast and closes.
                if (!MerchantManager.getInstance().isHwSdkKeyEmpty("com.huawei.wallet") &&
                        !SystemInfoUtil.isDicEmpty()) {
                    initViews();
                    break;
                }

                if (Util.isNetworkAvailable(this)) {
                    showToast(R.string.server_busy_tip);
                } else {
                    showToast(R.string.no_network);
                }

                finish();
                break;
            default:
                break;
        }
    }

    private void updateScrollOrientation() {
        if (getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation)) {
            UIUtil.setScrollViewOrientation(this, (ScrollView) findViewById(R.id.forgot_password_rootview), true);
        }
    }

    /**
     * The MultiCondition must exist before walletNewAuth and querySystemInfo start, since their
     * callbacks mark flags on it.
     */
    private void initData() {
        this.pendingWalletInfoQuery = false;
        this.initParams.setUserId(Configurations.getUserId());
        this.initParams.walletPackage = "com.huawei.wallet";
        this.initParams.setApplicationId(Configurations.getApplicationId());
        this.bankCards = WalletInfoManager.getInstance().getBankCards(this.initParams.getAccountId());

        // 17 = FLAG_WALLET_AUTH | FLAG_SYSTEM_INFO
        multiCondition = new MultiCondition(17, new MultiCondition.Callback() {
            @Override
            public void onComplete() {
                LogC.info(TAG, "MultiCondition is done.", false);
                handler.sendEmptyMessage(41);
            }
        });
        // An empty SDK key means auth must run first, and its success and failure callbacks both
        // mark the flag. Otherwise the flag is marked at once.
        if (MerchantManager.getInstance().isHwSdkKeyEmpty("com.huawei.wallet")) {
            LogC.info(TAG, "wallet auth doing.", false);
            walletNewAuth();
        } else {
            LogC.info(TAG, "wallet auth done.", false);
            if (multiCondition != null) {
                multiCondition.markDone(FLAG_WALLET_AUTH);
            }
        }
        SystemInfoUtil.querySystemInfo(handler, 18, 19);
    }

    private void initViews() {
        bindViews();

        supportsOldCard = isSupportOldCardRetrieve(this.bankCards);

        supportsNewCard = isSupportNewCardRetrieve();
        // A running check-password screen overrides both card checks.
        boolean isCheckExist = isCheckPassActivityRunning();
        if (isCheckExist) {
            supportsOldCard = false;
            supportsNewCard = false;
        }

        if (supportsOldCard) {
            ListView listView = (ListView) findViewById(R.id.retrieve_old_card_listview);

            SettingForgetPwdOldCardAdapter adapter = new SettingForgetPwdOldCardAdapter(
                    this.bankCards,
                    mContext,
                    WalletInfoManager.getInstance()
                            .isUnionPayChannel(this.initParams.getAccountId()));

            listView.setAdapter(adapter);

            // One row per bank card. The touch listener maps touch positions to rows using this
            // count.
            this.myListOnTouchlistener = new MyListOnTouchlistener(this.bankCards.size());

            listView.setOnTouchListener(this.myListOnTouchlistener);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @HAInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Acts only on gestures the touch listener judged a tap. Drags that still
                    // reach here have their selection highlight cleared.
                    if ((myListOnTouchlistener != null) && (MyListOnTouchlistener.isClicked(myListOnTouchlistener))) {
                        long nowTime = System.currentTimeMillis();
                        // Example: with a click accepted at 1000 ms, a second click at 1300 ms is
                        // ignored. lastClickTime is updated only for accepted clicks, so a burst
                        // of clicks does not keep pushing the window forward.
                        if (Math.abs(nowTime - ForgotPayPassActivity.this.lastClickTime) < 500L) {
                            ViewClickInstrumentation.clickOnListView(parent, view, position);

                            return;
                        }
                        ForgotPayPassActivity.this.lastClickTime = nowTime;
                        LinearLayout layout = (LinearLayout) view.findViewById(R.id.setting_forget_old_card_item_layout);

                        // The BankPayEntity is read from the row layout's tag. A row without one
                        // does nothing apart from the analytics call.
                        BankPayEntity bankPayEntity = (BankPayEntity) layout.getTag();
                        if (bankPayEntity == null) {
                            ViewClickInstrumentation.clickOnListView(parent, view, position);

                            return;
                        }
                        chooseOldCard(bankPayEntity);
                    } else {
                        view.setSelected(false);
                        view.refreshDrawableState();
                    }

                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                }
            });
        }

        if (supportsNewCard) {
            // Shows the card content text only when a card list exists.
            boolean hasBoundCards = hasBoundCards(this.bankCards);
            if (!hasBoundCards) {
                LogC.info(TAG, "no bind card.", false);
                cardContent.setVisibility(View.GONE);
            } else {
                cardContent.setVisibility(View.VISIBLE);
            }
        }

        this.supportsQuiz = isSupportQuizRetrieve();


        // The face-control query runs on a pool thread with the handler. Its outcome arrives as
        // messages 74–76 and ends in reportInfo, which is the only place the spinner from onCreate
        // is cancelled.
        ThreadPoolFactory.execute(10010, TAG, "querySupportFaceWayByControl",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        FacialRecognitionHelper.queryControlFaceWay(
                                ForgotPayPassActivity.this, ForgotPayPassActivity.this.initParams, handler);
                    }
                });
    }

    /**
     * Only when the wallet main activity is in the stack does this finish the UnionPay opening
     * activity by name, before card entry starts.
     */
    public final void finishUnionPayActivity() {
        for (Activity activity : WalletActivityManager.getActivities()) {
            if (TextUtils.equals("com.huawei.wallet.view.MainActivity", activity.getClass().getName())) {
                LogC.info(TAG, "checkFinishOnlinePay is exist." + activity.getClass().getName(), false);
                WalletActivityManager.finishActivity("com.huawei.nfc.carrera.ui.pay.OpenUnionPayActivity");
                break;
            }
        }
    }

    /**
     * Any non-null list counts as having bound cards, including an empty one.
     */
    public final boolean hasBoundCards(List<BankPayEntity> data) {
        boolean result = data != null;
        LogC.info(TAG, "whether there is binded cards " + result, false);
        return result;
    }

    /**
     * All three must hold: not a restricted device, real-name status, and a verified bank card for
     * the account.
     */
    public final boolean isSupportNewCardRetrieve() {
        boolean isRealStatus = (!PhoneDeviceUtil.isRestrictedDevice()) &&
                WalletInfoManager.getInstance().isRealNameStatus(this.initParams.getAccountId()) &&
                WalletInfoManager.getInstance().isBankCardReal(this.initParams.getAccountId());

        LogC.info(TAG, "isSupportRetrieveByOldCard is isRealStatus." + isRealStatus, false);

        return isRealStatus;
    }

    /**
     * A restricted device always gets false. Otherwise the result is true exactly when the card
     * list is non-empty.
     */
    public final boolean isSupportOldCardRetrieve(List<BankPayEntity> bankCards) {
        boolean result;
        if (!PhoneDeviceUtil.isRestrictedDevice())
            result = !Util.isEmpty(bankCards);

        else {
            result = false;
        }

        LogC.info(TAG, "isSupportRetrieveByOldCard is result." + result, false);
        return result;
    }

    public final boolean isSupportQuizRetrieve() {
        boolean result = WalletInfoManager.hasPayPassQuiz(this.initParams.getAccountId());

        LogC.info(TAG, "isSupportRetrieveByQuiz is result." + result, false);
        return result;
    }

    /**
     * Packs the reset data into CInfoResetPwd fields: the account id as the session, the card
     * number in the old-password field, the literal "AUTH" in the new-password field, and the
     * wallet package in the card-expiry field. It then passes them encrypted to
     * PayPasswordActivity.
     */
    public final void startResetPasswordActivity(String unionCardNo, String mobile) {
        CInfoResetPwd consumerInfoResetPwd = new CInfoResetPwd();
        consumerInfoResetPwd.setSessionId(this.initParams.getAccountId());
        consumerInfoResetPwd.setUserId(this.initParams.getUserId());
        consumerInfoResetPwd.setMobile(mobile);
        consumerInfoResetPwd.setOldPassword(unionCardNo);
        consumerInfoResetPwd.setNewPassword("AUTH");
        consumerInfoResetPwd.setCardExpiry(this.initParams.walletPackage);
        Intent intent = new Intent(this, PayPasswordActivity.class);
        ParamsEncryptUtil.putEncryptedConsumerInfo(intent, consumerInfoResetPwd);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * Tags the params with pay event code 11, the same code the onCreate listener answers by
     * calling startResetPasswordActivity. A null entity means a new card is entered.
     */
    public final void startCardInput(BankPayEntity bankPayEntity) {
        finishUnionPayActivity();

        Intent intent = new SafeIntent(new Intent());
        this.initParams.payEvent = new PayEvent(this.initParams.walletPackage, 11);
        this.initParams.setBankEntity(bankPayEntity);
        ParamsEncryptUtil.putEncryptedInitParams(intent, this.initParams);
        intent.setClassName(this, "com.huawei.pay.ui.card.CardInputNumActivity");
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    public void queryWalletInfoFromServer() {
        LogC.info(TAG, "queryWalletInfoFromServer", false);
        queryWalletInfo(this.initParams.getAccountId(), 16640);
    }

    /**
     * Face support counts only toward whether any way exists. With all four flags false, the user
     * is told to contact support and the activity closes. Otherwise the root view becomes visible
     * with the card and quiz rows that match their flags.
     */
    public final void refreshRetrieveWays() {
        LogC.info(TAG, "VerifyFace_ refreshShowWaysisSupportRetrieveByQuiz is " + this.supportsQuiz + "isSupportRetrieveByOldCard is " + this.supportsOldCard + "isSupportRetrieveByNewCard is " + this.supportsNewCard + "isSupportRetrieveByFace is " + this.supportsFace, false);

        if ((!this.supportsQuiz) && (!this.supportsOldCard) && (!this.supportsNewCard) && (!this.supportsFace)) {
            showToast(com.huawei.wallet.iap.R.string.hwpay_contact_to_get_pay_pass_back);

            finish();
        } else {
            this.rootView.setVisibility(View.VISIBLE);
            if (this.supportsOldCard) {
                this.oldCardLayout.setVisibility(View.VISIBLE);
            } else {
                this.oldCardLayout.setVisibility(View.GONE);
            }

            if (this.supportsNewCard) {
                this.newCardLayout.setVisibility(View.VISIBLE);
            } else {
                this.newCardLayout.setVisibility(View.GONE);
            }

            if (this.supportsQuiz) {
                this.quizLayout.setVisibility(View.VISIBLE);
            } else {
                this.quizLayout.setVisibility(View.GONE);
            }

            this.faceWaysLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callers include handler and face callbacks, so the flag update and the refresh are posted to
     * the UI thread.
     */
    public final void reportInfo(boolean isSupportFaceWay, String reportInfo) {
        LogC.info(TAG, "VerifyFace_ reportInfo = " + reportInfo, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ForgotPayPassActivity.this.cancelProgress();
                ForgotPayPassActivity.this.supportsFace = isSupportFaceWay;

                ForgotPayPassActivity.this.refreshRetrieveWays();
            }
        });
    }

    /**
     * With no card list, card entry opens directly. Otherwise a confirm dialog must be accepted
     * before card entry opens with a null entity.
     */
    public final void onNewCardClicked(List<BankPayEntity> bankCards) {
        if (!hasBoundCards(bankCards)) {
            startCardInput(null);
        } else {
            CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment(null, getString(R.string.hwpay_forget_pwd_new_card_msg_tips_modify), getString(R.string.confirm), new CommonBaseDialogFragment.OnClickListener() {
                @Override
                public void onClick(CommonBaseDialogFragment dialog) {
                    dialog.dismiss();

                    ForgotPayPassActivity.this.startCardInput(null);
                }
            }, getString(R.string.cancel), null, null, false);


            showDialogFragment(commonBaseDialogFragment, "newCard_alertdialog");
        }
    }

    /**
     * If the bank and card type need a bank package URL, the user only sees an informational
     * dialog and nothing is launched. Otherwise card entry starts with this card preselected.
     */
    public final void chooseOldCard(BankPayEntity bankPayEntity) {
        boolean isExist = SystemInfoUtil.isNeedBankPackUrlByName(bankPayEntity.getBankCode(), bankPayEntity.getCardType(), WalletInfoManager.getInstance().isUnionPayChannel(this.initParams.getAccountId()));


        if (!isExist) {
            startCardInput(bankPayEntity);
        } else {
            CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment(null, getString(R.string.hwpay_forget_pwd_old_card_msg_tips_modify), getString(R.string.confirm), false);


            showDialogFragment(commonBaseDialogFragment, "bankPackUrl_alertdialog");
        }
    }

    /**
     * Every option starts hidden until refreshRetrieveWays decides. The old-card layout gets no
     * click listener because its list rows handle clicks.
     */
    public final void bindViews() {
        this.oldCardLayout = ((LinearLayout) findViewById(R.id.retrieve_by_old_card_layout));
        this.oldCardLayout.setVisibility(View.GONE);

        this.newCardLayout = ((LinearLayout) findViewById(R.id.retrieve_by_new_card_layout));
        this.newCardLayout.setVisibility(View.GONE);

        this.quizLayout = ((LinearLayout) findViewById(R.id.retrieve_by_quiz_layout));
        this.quizLayout.setVisibility(View.GONE);

        this.faceWaysLayout = ((LinearLayout) findViewById(R.id.retrieve_by_face_ways_layout));
        this.faceWaysLayout.setVisibility(View.GONE);

        LinearLayout faceView = (LinearLayout) findViewById(R.id.forget_pwd_face_item);

        this.newCardLayout.setOnClickListener(this);
        this.quizLayout.setOnClickListener(this);
        faceView.setOnClickListener(this);

        this.cardContent = ((TextView) findViewById(R.id.card_content));
        TextView addBankCard = (TextView) findViewById(R.id.bank_name);

        addBankCard.setText(ResourceUtil.getStringByName("nfc_add_bank_card"));
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Fast repeat clicks are dropped, but the analytics call is still made so that every click
        // is instrumented.
        if (NoDoubleClickUtils.isFastClick()) {
            LogC.info(TAG, "onClick fast", false);


            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        SafeIntent safeIntent = new SafeIntent(new Intent());
        int viewId = v.getId();
        if (viewId == R.id.retrieve_by_new_card_layout) {
            onNewCardClicked(this.bankCards);
        } else if (viewId == R.id.retrieve_by_quiz_layout) {
            safeIntent.setClass(this, RetrievePassByQuizActivity.class);
            // Each quiz attempt gets a fresh transaction id before the params are encrypted into
            // the intent.
            this.initParams.setTransactionId(com.huawei.pay.server.payapi.util.Util.createTransactionId());
            ParamsEncryptUtil.putEncryptedInitParams(safeIntent, this.initParams);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        } else if (viewId == R.id.forget_pwd_face_item) {
            // Name and ID come from the face-way callback and are encrypted before being put into
            // the extras.
            String encryptedName = CommonAegisAESManager.getInstance().encrypt(realName);


            String encryptedIdCardNum = CommonAegisAESManager.getInstance().encrypt(realIdCardNum);

            safeIntent.putExtra("real_name_key", encryptedName);
            safeIntent.putExtra("real_id_card_num_key", encryptedIdCardNum);
            safeIntent.setClass(this, VerifyFaceRealNameActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        }


        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScrollOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtil.setImmersive(this, false);

        setContentView(R.layout.setting_forgot_password_layout);
        this.rootView = ((ScrollView) findViewById(R.id.forgot_password_rootview));
        updateScrollOrientation();
        showHead(R.string.hwpay_verifyID_title);
        // On recreation the intent params are not read again, so initParams starts as a blank
        // InitParams and the account id is taken from the extra below.
        if (savedInstanceState == null) {
            this.initParams = getInitParamsFromIntent();
            ParamsEncryptUtil.decryptInitParamsIfNeeded(this.initParams);
        }

        if (this.initParams == null) {
            this.initParams = new InitParams();
        }

        SafeIntent safeIntent = new SafeIntent(getIntent());

        if (TextUtils.isEmpty(this.initParams.getAccountId())) {
            try {
                // The raw extra is encrypted before it is stored. An empty result closes the
                // activity. A RuntimeException is only logged, and start-up continues.
                this.initParams.setAccountId(ParamsEncryptUtil.encryptString(safeIntent.getStringExtra("accountId")));
                if (TextUtils.isEmpty(this.initParams.getAccountId())) {
                    finish();
                    return;
                }
            } catch (RuntimeException e) {
                LogC.error("ForgotPayPassActivity", "intent getStringExtra accountID error.", false);
            }

        }

        showProgress(getString(R.string.loading));
        boolean isSupportQuizRetrieve = isSupportQuizRetrieve();
        // When quiz support is not known for the account, wallet info is fetched first.
        // pendingWalletInfoQuery makes either query result continue into initData.
        if (!isSupportQuizRetrieve) {
            this.pendingWalletInfoQuery = true;
            queryWalletInfoFromServer();
        } else {
            initData();
        }

        // The listener is keyed by the class simple name plus the package name.
        CommonPay.eventDispatcher.addListener(getClass().getSimpleName() + this.mContext.getPackageName(), new IPayListener() {
            @Override
            public void onPayEvent(IPayEvent event, ReportEntity reportEntity) {
                // Event 9 drops the cached wallet info and fetches it again. A return code of "0"
                // also closes this screen.
                if (9 == event.getEventCode()) {
                    WalletInfoManager.getInstance().walletInfoMap.remove(ForgotPayPassActivity.this.initParams.getAccountId());

                    ForgotPayPassActivity.this.queryWalletInfo(ForgotPayPassActivity.this.initParams.getAccountId(), 16640);
                    if ((reportEntity != null) && (reportEntity.getReturnCode().equals("0"))) {
                        ForgotPayPassActivity.this.finish();
                    }
                } else if ((11 == event.getEventCode()) && (reportEntity != null)) {
                    // For event 11, the entity's fields are reused as the card number and mobile
                    // number for the reset screen.
                    String unionCardNo = reportEntity.getRefundAmount2();
                    String mobile = reportEntity.getMerchantId();
                    ForgotPayPassActivity.this.startResetPasswordActivity(unionCardNo, mobile);
                }
            }
        });
    }

    @Override
    public void onWalletInfoQueryFail(String errMsg) {
        super.onWalletInfoQueryFail(errMsg);
        LogC.info(TAG, "onWalletInfoQueryFail", false);
        // Success and failure both continue into initData, so a failed query still proceeds with
        // whatever wallet data is cached.
        if (!this.pendingWalletInfoQuery) {
            return;
        }
        initData();
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        LogC.info(TAG, "onWalletInfoQuerySuccess", false);
        if (!this.pendingWalletInfoQuery) {
            return;
        }
        initData();
    }

    @Override
    public void onWalletNewAuthFail(String errorCode) {
        super.onWalletNewAuthFail(errorCode);
        LogC.info(TAG, "onWalletNewAuthFail errorCode = " + errorCode, false);

        // Failure marks the auth flag just as success does. Message 41 then checks the SDK key
        // again and decides whether to continue.
        if (multiCondition != null)
            multiCondition.markDone(FLAG_WALLET_AUTH);
    }

    @Override
    public void onWalletNewAuthSuccess() {
        super.onWalletNewAuthSuccess();
        LogC.info(TAG, "onWalletNewAuthSuccess", false);

        if (multiCondition != null)
            multiCondition.markDone(FLAG_WALLET_AUTH);
    }
}
