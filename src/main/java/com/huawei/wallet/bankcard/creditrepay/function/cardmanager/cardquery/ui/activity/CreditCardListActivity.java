/*
 * Shows the user's credit cards for repayment. Each resume switches to the progress layout and
 * hands a CardListQueryTask to CodeStandardUtil.startThread; the task's callback turns the outcome
 * into a handler message. The handler then shows either the card list with an overflow menu or the
 * guide layout with the add and apply actions. Tapping a card opens the repayment page with that
 * card attached. Showing the overflow popup also starts a one-second timer, and either the timer
 * or a menu tap opens the card manage page; both paths cancel the pending timer message.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.model.FaqSdkListener;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.callback.FaqSignInCallback;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.ui.activity.CreditCardAddActivity;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.CardListQueryTask;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.ui.adapter.CreditCardListAdapter;
import com.huawei.wallet.bankcard.creditrepay.function.repay.activity.CreditCardRepaymentActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.nfc.bankcard.creditcardapply.util.CreditCardApplyUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class CreditCardListActivity extends BaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Built over the initial cards list in initViews; after that the handler gives it each new
     * list through setList.
     */
    private CreditCardListAdapter adapter;

    /**
     * Starts empty so the adapter has a list at once. A 10000 message replaces it with the list
     * the message carries, and showing the guide layout clears it in place.
     */
    private List<UserCreditCards> cards = new ArrayList();

    private NoSrollListView cardListView;

    private LinearLayout guidLayout;

    private Button guidAddCardButton;

    private LinearLayout networkFailLayout;

    private LinearLayout progressBarLayout;

    private RelativeLayout contentLayout;

    private Button setNetworkButton;

    private PopupMenu popupMenu;

    private TextView applyCreditCardText;

    /**
     * Seconds left before the overflow timer opens the manage page; startTimer resets it to 1.
     */
    private int timerCount = 1;

    /**
     * A single instance, passed to the CardListQueryTask started in loadCardList; it does nothing
     * but post handler messages.
     */
    private CommonCallBack<List<UserCreditCards>, ErrorInfo> cardListCallback = new CardListCallback();

    /**
     * Handed to FaqSignInCallback when the FAQ entry is tapped.
     */
    private FaqSdkListener faqListener = new FaqSdkListener();

    /**
     * Maps query result codes to handler codes: 0 becomes 10000 carrying the list, -1 becomes
     * 10001, and any other code becomes 10002.
     */
    class CardListCallback implements CommonCallBack<List<UserCreditCards>, ErrorInfo> {
        private CardListCallback() {
        }

        /**
         * The query task calls this method, which passes its arguments unchanged to
         * onCardListResult.
         */
        @Override
        public void onResult3(int resultCode, List<UserCreditCards> mObject, ErrorInfo param) {
            onCardListResult(resultCode, mObject, param);
        }

        /**
         * Views and the list are changed only in the handler; this method just posts a message code,
         * with the result on success.
         */
        public void onCardListResult(int resultCode, List<UserCreditCards> mObject, ErrorInfo param) {
            LogC.i("CreditCardListActivity ", "CardListCallback ." + resultCode, false);
            if (resultCode == 0) {
                // A null success result becomes an empty list, so the handler's isEmpty check
                // shows the guide layout. The list travels with the message, so the handler
                // assigns it on the main thread.
                CreditCardListActivity.this.handler.obtainMessage(10000, mObject != null ? mObject : new ArrayList()).sendToTarget();
            } else if (resultCode == -1) {
                CreditCardListActivity.this.handler.sendEmptyMessage(10001);
            } else {
                // The error detail is only null-checked; only the result code is logged.
                if (param != null) {
                    LogC.i("CreditCardListActivity ", "CardListCallback fail." + resultCode, false);
                }
                CreditCardListActivity.this.handler.sendEmptyMessage(10002);
            }
        }
    }

    /**
     * Only builds the views and listeners; the first query starts in onResume, which Android runs
     * after onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_list);
        UiUtil.adapterRing(findViewById(R.id.root));
        initViews();
        initListeners();
    }

    private void initViews() {
        showHead(R.string.bank_card_credit_card_repayment_title);
        this.guidLayout = (LinearLayout) findViewById(R.id.credit_card_guid_layout);
        this.cardListView = (NoSrollListView) findViewById(R.id.credit_card_list);
        // The adapter gets the same list object the activity holds at this point; later lists
        // reach it only through setList.
        this.adapter = new CreditCardListAdapter(this, this.cards);
        this.cardListView.setAdapter(this.adapter);
        this.progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        this.contentLayout = (RelativeLayout) findViewById(R.id.credit_card_content_layout);
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        this.setNetworkButton = (Button) this.networkFailLayout.findViewById(R.id.set_network_button);
        this.applyCreditCardText = (TextView) this.guidLayout.findViewById(R.id.applay_credit_card);
        this.guidAddCardButton = (Button) this.guidLayout.findViewById(R.id.guid_add_card_btn);
        // The minimum width is half of what getScreenWith returns, so a value of 1080 gives a
        // minimum of 540.
        this.guidAddCardButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWith(this) / 2);
        // The apply link is recoloured only when CommonUtil reports a phone that is not a Huawei
        // Pay phone and the EMUI API level is 10 or lower; otherwise the colour from the layout
        // stays.
        if (!CommonUtil.isHuaweiPayPhone() && EMUIBuildUtil.VERSION.EMUI_API_LEVEL <= 10) {
            this.applyCreditCardText.setTextColor(getResources().getColor(com.huawei.base.R.color.emui_functional_blue));
        }
        // Both the failure layout and its button go to onClick, which tells them apart by view id.
        this.networkFailLayout.setOnClickListener(this);
        this.setNetworkButton.setOnClickListener(this);
        this.setNetworkButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWith(this) / 2);
    }

    private void loadCardList() {
        LogC.i("CreditCardListActivity ", "start to init creditcard data", false);
        // The result comes back through cardListCallback, which turns it into a handler message.
        CodeStandardUtil.startThread(new CardListQueryTask(this, this.cardListCallback));
    }

    @Override
    public void onClick(View v) {
        // NoDoubleClickUtils drops taps that come in quick succession before any action runs.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }

        int i = v.getId();
        if (R.id.network_fail_layout == i) {
            LogC.i("CreditCardListActivity ", "CreditCardListActivity onClick network_fail_layout", false);
            // Tapping the failure layout retries: it shows the progress layout and queries again.
            showLoadingProgress();
        } else if (R.id.set_network_button == i) {
            LogC.i("CreditCardListActivity ", "CreditCardListActivity onClick set_network_button", false);
            // This button opens the system settings instead of querying; the list reloads in
            // onResume when the user comes back.
            BaseLibUtil.jumpToSettings(getApplicationContext());
        }
    }

    private void initListeners() {
        this.cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the cards field, which the handler keeps equal to the list
                // it last gave the adapter, including after a clear.
                UserCreditCards card = CreditCardListActivity.this.cards.get(position);
                // A null entry is skipped, so tapping it does nothing.
                if (null != card) {
                    SafeIntent intent = new SafeIntent(new Intent());
                    // The repayment page receives the tapped card under the key userCreditCards.
                    intent.putExtra("userCreditCards", card);
                    intent.setClass(CreditCardListActivity.this, CreditCardRepaymentActivity.class);
                    SafeStartActivityUtil.startActivity(CreditCardListActivity.this, intent);
                }
            }
        });
    }

    /**
     * Handles taps on the two apply views, the FAQ entry and the two add-card views, matched by
     * view id; any other id does nothing.
     */
    public void onClickEvent(View v) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (R.id.applay_credit_card == id || R.id.applay_credit_card_btm == id) {
            // Both apply views open the same page and pass creditCard as the second argument.
            CreditCardApplyUtil.jumpToApplyCreditCardPage(this, "creditCard");
        } else if (R.id.tv_common_question == id) {
            // The FAQ needs a network that is both available and connected; otherwise a toast
            // appears and no sign-in starts.
            if (!NetWorkUtil.isActiveNetworkAvaliable(this.mContext) || !NetWorkUtil.isActiveNetworkConnected(this.mContext)) {
                Toast.makeText(this.mContext, this.mContext.getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT).show();
            } else {
                //处理登录逻辑
                HmsAccountManager.getInstance(this).signIn(new FaqSignInCallback(this.mContext, this.faqListener));
            }
        } else if (R.id.guid_add_card_btn == id || R.id.ll_add_card == id) {
            // Adding a card checks the network the same way but shows a different message.
            if (!NetWorkUtil.isActiveNetworkAvaliable(this.mContext) || !NetWorkUtil.isActiveNetworkConnected(this.mContext)) {
                Toast.makeText(this.mContext, this.mContext.getString(R.string.bankcard_umps_retrun_error_17_message), Toast.LENGTH_SHORT).show();
            } else {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(this, CreditCardAddActivity.class);
                SafeStartActivityUtil.startActivity(this, intent);
            }
        }
    }

    /**
     * Hides every other layout behind the progress view before the query starts, so a slow result
     * leaves only the spinner on screen.
     */
    public void showLoadingProgress() {
        LogC.i("CreditCardListActivity ", "showLoadingProgress", false);
        setLayoutVisibility(0, 8, 8, 8);
        loadCardList();
    }

    /**
     * Arguments are View visibility values in the order progress, failure, content, guide; callers
     * pass 0 for VISIBLE and 8 for GONE. Each view is null-checked, so a call made before
     * initViews changes nothing.
     */
    private void setLayoutVisibility(int progressVisibility, int networkFailLayoutVisibility, int contentVisibility, int guidLayoutVisibility) {
        if (this.progressBarLayout != null) {
            this.progressBarLayout.setVisibility(progressVisibility);
        }
        if (this.networkFailLayout != null) {
            this.networkFailLayout.setVisibility(networkFailLayoutVisibility);
        }
        if (this.contentLayout != null) {
            this.contentLayout.setVisibility(contentVisibility);
        }
        if (this.guidLayout != null) {
            this.guidLayout.setVisibility(guidLayoutVisibility);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoadingProgress();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes a pending timer tick so it cannot open the manage page after the activity is
        // destroyed; only code 0 is removed.
        this.handler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Overflow button handler: builds the popup on the first tap and reuses it on later taps, then
     * starts the timer that opens the manage page.
     */
    View.OnClickListener moreMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            if (CreditCardListActivity.this.popupMenu == null) {
                CreditCardListActivity.this.popupMenu = new PopupMenu(CreditCardListActivity.this, v);
                CreditCardListActivity.this.popupMenu.getMenuInflater().inflate(R.menu.card_manage_menu, CreditCardListActivity.this.popupMenu.getMenu());
                CreditCardListActivity.this.popupMenu.setOnMenuItemClickListener(CreditCardListActivity.this);
            }
            CreditCardListActivity.this.popupMenu.show();
            // Each show resets the count to 1 and posts a new tick.
            CreditCardListActivity.this.startTimer();
        }
    };

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Cancels the timer so the tick does not open the manage page a second time.
        this.handler.removeMessages(0);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, CreditCardManageActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        // Returns false, which reports the menu item click as not consumed.
        return false;
    }

    /**
     * Clears the shared list in place and hands it back to the adapter so the list view empties,
     * then shows only the guide layout.
     */
    public void showCreditCardGuidLayout() {
        this.cards.clear();
        this.adapter.setList(this.cards);
        setLayoutVisibility(8, 8, 8, 0);
        // Calls the base activity's hide method for the overflow header icon, the opposite of the
        // setHeadImgViewRight call in the handler's list branch.
        hideHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, this.moreMenuClickListener);
    }

    private void postTimerMessage() {
        // A tick is message code 0 delayed by 1000 ms; the handler decides whether to post the
        // next one.
        this.handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void startTimer() {
        this.timerCount = 1;
        postTimerMessage();
    }

    @SuppressLint({"HandlerLeak"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 is a timer tick; 10000, 10001 and 10002 come from CardListCallback.
            switch (msg.what) {
                case 0:
                    // Example: startTimer sets the count to 1, the first tick lowers it to 0,
                    // which is below 1, so the manage page opens one second after the popup
                    // appears; a start value of 3 would repost twice before opening.
                    CreditCardListActivity.this.timerCount = CreditCardListActivity.this.timerCount - 1;
                    if (CreditCardListActivity.this.timerCount < 1) {
                        CreditCardListActivity.this.handler.removeMessages(0);
                        // popupMenu is created before startTimer runs, so a tick started from the
                        // overflow button finds it set.
                        CreditCardListActivity.this.popupMenu.dismiss();
                        SafeIntent intent = new SafeIntent(new Intent());
                        intent.setClass(CreditCardListActivity.this, CreditCardManageActivity.class);
                        SafeStartActivityUtil.startActivity(CreditCardListActivity.this, intent);
                        return;
                    }

                    CreditCardListActivity.this.postTimerMessage();
                    return;
                // Result code -1 skips the list and shows the guide layout.
                case 10001:
                    break;
                default:
                    // Only a success replaces cards. On 10002 the earlier cards stay, so a failed
                    // reload after a success keeps showing that list, and a failure with no
                    // earlier cards shows the guide.
                    if (msg.what == 10000) {
                        CreditCardListActivity.this.cards = (List<UserCreditCards>) msg.obj;
                    }
                    // An empty or null list breaks out to the guide layout.
                    if (CreditCardListActivity.this.cards == null || CreditCardListActivity.this.cards.isEmpty()) {
                        break;
                    }
                    // Shows only the content layout and the overflow icon, then gives the adapter
                    // the new list.
                    CreditCardListActivity.this.setLayoutVisibility(8, 8, 0, 8);
                    CreditCardListActivity.this.setHeadImgViewRight(R.drawable.ic_action_bar_overflow_btn, R.drawable.ic_action_bar_overflow_btn, CreditCardListActivity.this.moreMenuClickListener);
                    CreditCardListActivity.this.adapter.setList(CreditCardListActivity.this.cards);
                    return;
            }
            // Reached by 10001, and by 10000 or 10002 when no cards are held.
            CreditCardListActivity.this.showCreditCardGuidLayout();
        }
    };

}
