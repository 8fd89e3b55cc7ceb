/*
 * Runs the home-page message area: one text message row, up to three card messages with a fold
 * bar, a local message database and a periodic server query. loadMessageData hands work to a pool
 * thread, checkSupportAndLoad decides whether the area is shown, and getMessageOrDefaultData then
 * either loads stored messages and starts the refresh loop or asks for a default message.
 * Background work never touches views directly; it posts what-codes to the main-looper handler,
 * and handleUiMessage routes them to the view methods. Fields such as cardMessageList,
 * textMessageBean and the exposure and fold flags are written from pool threads and read on the
 * main thread. The host calls onResume, onPause and onDestroyCleanup to restart, stop and tear
 * down the refresh loop, the EventBus subscription and the database callback.
 */
package com.huawei.wallet.usercenter.main.home.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.messageview.adapter.MessageDefaultJsonAdapter;
import com.huawei.wallet.customview.messageview.adapter.TopMessageAdapter;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.customview.messageview.bean.MessageDefaultServiceBean;
import com.huawei.wallet.customview.messageview.bean.MsgContentBean;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.messageview.util.MessageTimeUtil;
import com.huawei.wallet.customview.messageview.util.ShowPopUtil;
import com.huawei.wallet.customview.messageview.view.TextMessageview;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.facard.FaCardRefreshOperator;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.newmessage.callback.INewMessageChangeCallback;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.db.NewMessageDBHelper;
import com.huawei.wallet.newmessage.db.NewMessageDatabase;
import com.huawei.wallet.newmessage.manager.MessageCenterDicManager;
import com.huawei.wallet.newmessage.manager.MessageDeleteManager;
import com.huawei.wallet.newmessage.manager.MessageLockScreenNotificationManager;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.server.NewMessageCenterServer;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.search.manager.NoSlideLinearLayoutManager;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.ui.IMainAcitivityCallback;
import com.huawei.wallet.usercenter.main.home.message.hwcardcallback.MessageCallBackManager;
import com.huawei.wallet.usercenter.main.utils.TriggerImMsgUtil;
import com.huawei.wallet.usercenter.message.MessageTipStatus;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.WalletMessageHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.view.MainActivityView;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the text message row only; onClick handles just the
 * R.id.text_message id and reports anything else.
 */
public class MessageCenterManager implements View.OnClickListener {
    /**
     * Preference flag read in onResume; when it and NEW_MESSAGE_KEY are both true, card exposure
     * counts and show reports are redone, and the flag is cleared so this happens once per
     * setting.
     */
    public static final String MESSAGE_RECORD_EXPOSURE_KEY = "message_record_exposure_key";
    /**
     * Persisted result of the last support check, so scheduleSupportCheck and onResume can use it
     * before the current check has finished.
     */
    public static final String NEW_MESSAGE_KEY = "new_message_key";
    /**
     * Unread count written by queryUnreadFromDbSync and reset to 0 when the user comes back from
     * the message list.
     */
    public static final String UNREAD_MESSAGE_NUM_KEY = "unread_message_num_key";
    public static final String TAG = "MessageCenterManager";
    /**
     * What-codes sent to handler from background loaders; handleUiMessage maps each to a view
     * update so views change only on the main thread.
     */
    public static final int MSG_REFRESH_TEXT = 1;
    public static final int MSG_SHOW_CARDS = 2;
    public static final int MSG_LOAD_CARDS = 3;
    public static final int MSG_QUERY_TEXT_AND_CARDS = 4;
    public static final int MSG_LOAD_TEXT = 5;
    public static final int MSG_SHOW_DEFAULT = 6;
    /**
     * Display cap for cards; getShowCardList and loadCardDataFromDbSync stop at the literal 3,
     * which matches this value.
     */
    public static final int MAX_DISPLAY_CARDS = 3;
    /**
     * Database rows behind the cards now shown, kept so onResume can update their exposure counts
     * again without a new query.
     */
    public List<NewMessageCenterDBInfo> cardDbInfoList;
    public MessageBean textMessageBean;
    public MessageDefaultServiceBean defaultServiceBean;
    public IServiceCard serviceCard;
    public MessageCallBackManager messageCallBackManager;
    /**
     * True once refreshText has shown a stored text message; showDefaultMessage then refuses to
     * overwrite it, and markTextMessageRead reads the reported text from the stored message
     * instead of the default bean.
     */
    public boolean isShowMessageText = false;
    /**
     * Set by the EventBus handler on return from the message list; refreshText then forces the
     * read dot, and the next unread query reports zero and clears it.
     */
    public boolean isFromMessageListActivity = false;
    /**
     * Marks a server query that came from the refresh loop or a login detected in onResume;
     * queryUnreadFromDbSync uses it to push the unread count to the app badge, then resets it.
     */
    public boolean isRefreshTask = false;
    /**
     * Written by checkSupportAndLoad; startRefreshMsgTask and initMessageDb do nothing useful
     * while it is false.
     */
    public boolean isSupportNewMessage = false;
    /**
     * Fold state of the card list; true shows every card, false shows only the first.
     */
    public boolean isCardListUnfolded = false;
    /**
     * Replaced as a whole by the card loaders rather than edited in place, so a reader on the main
     * thread sees either the old list or the new one.
     */
    public List<MessageBean> cardMessageList = new CopyOnWriteArrayList<>();
    /**
     * One-shot guard: updateDbWhenMsgExposure updates counts only while this is true and clears
     * it, and onResume sets it again before calling.
     */
    public boolean isNeedUpdateDbOnExposure = true;
    /**
     * Checked at the start of every refreshRunnable run; stopping only sets this flag, so a run
     * already posted still fires once, sees the flag, and neither queries nor reposts.
     */
    public boolean isRefreshTaskStopped = false;
    /**
     * Ensures the first card is reported as shown only on the first folded display.
     */
    public boolean isFirstFoldedShow = true;
    /**
     * Limits reportFoldedCardsShow to once between onResume calls that re-arm it.
     */
    public boolean isNeedReportUnfoldShow = true;
    /**
     * When false, checkSupportAndLoad only prepares the database and skips all view loading; the
     * two-argument constructor sets it false.
     */
    public boolean isRegisterCallback = true;
    /**
     * Guarantees the text row's exposure is reported at least once, whichever of
     * showDefaultMessage, refreshText or onResume shows it first.
     */
    public boolean isTextMessageHaveFirstExpose = false;
    /**
     * Bound to the main looper, so every what-code sent from a pool thread is handled on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MessageCenterManager.this.handleUiMessage(msg);
        }
    };
    /**
     * Each run queues one server query on pool type 10030 and reposts itself after
     * refreshInterval, forming a loop that continues until isRefreshTaskStopped is seen;
     * refreshInterval must already be set, which happens only in the view-building constructor.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!MessageCenterManager.this.isRefreshTaskStopped) {
                ThreadPoolFactory.execute(10030, TAG, "queryMessageFromServer", () -> {
                    // Set before the query so the unread query it triggers also updates the app
                    // badge.
                    MessageCenterManager.this.isRefreshTask = true;
                    MessageCenterManager.this.queryMessageFromServer(true);
                });
                // Reposting happens at once, not after the query finishes, so runs are spaced by
                // refreshInterval regardless of how long a query takes.
                MessageCenterManager.this.handler.postDelayed(this, MessageCenterManager.this.refreshInterval.longValue());
            }
        }
    };
    /**
     * Toggles the card list between its first card only and the full list, updating the label,
     * arrow and analytics each time.
     */
    public View.OnClickListener foldClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View v) {
            if (MessageCenterManager.this.isCardListUnfolded) {
                MessageCenterManager.this.isCardListUnfolded = false;
                MessageCenterManager.this.cardAdapter.setDataList(MessageCenterManager.this.cardMessageList.subList(0, 1));
                // The label shows how many cards are hidden; with 3 cards in cardMessageList the
                // unfold text is formatted with 2.
                MessageCenterManager.this.hwTextView.setText(String.format(MessageCenterManager.this.activity.getResources().getString(R.string.hw_wallet_message_unfold), Integer.valueOf(MessageCenterManager.this.cardMessageList.size() - 1)));
                MessageCenterManager.this.hwImageView.setImageResource(R.drawable.message_unfold_arrow);
                WalletMessageHiAnalyticsUtil.reportMessageEvent(MessageCenterManager.this.activity, "new_message_home_page_unfold_button_click", (MessageBean) null, "", "", MessageCenterManager.this.activity.getResources().getString(R.string.hw_wallet_message_unfold_for_report));
                // On collapse the cards from index 1 onward are reported as shown, but only while
                // isNeedReportUnfoldShow is set, so repeated toggling reports them once until
                // onResume re-arms the flag.
                if (MessageCenterManager.this.isNeedReportUnfoldShow) {
                    MessageCenterManager.this.reportFoldedCardsShow();
                    MessageCenterManager.this.isNeedReportUnfoldShow = false;
                }
            } else {
                MessageCenterManager.this.isCardListUnfolded = true;
                MessageCenterManager.this.cardAdapter.setDataList(MessageCenterManager.this.cardMessageList);
                MessageCenterManager.this.hwTextView.setText(MessageCenterManager.this.activity.getResources().getString(R.string.hw_wallet_message_fold));
                MessageCenterManager.this.hwImageView.setImageResource(R.drawable.message_fold_arrow);
                WalletMessageHiAnalyticsUtil.reportMessageEvent(MessageCenterManager.this.activity, "new_message_home_page_unfold_button_click", (MessageBean) null, "", "", MessageCenterManager.this.activity.getResources().getString(R.string.hw_wallet_message_fold));
            }
            // Click instrumentation runs after either branch so every click is recorded.
            ViewClickInstrumentation.clickOnView(v);
        }
    };
    /**
     * Card adapter callbacks; the card view's tag carries the data each handler needs.
     */
    public MsgClickCallBack msgClickCallBack = new MsgClickCallBack() {
        @Override
        public void onOperationClick(View view) {
            LogC.debug(TAG, "longClick", false);
            // The operation action needs a MessageBean tag to know which message to ignore; any
            // other tag is logged and reported instead.
            if (!(view.getTag() instanceof MessageBean)) {
                LogC.error(TAG, "msgClickCallBack not MessageBean", false);
                ReportUtil.builder("new_message_home_message").setLogDesc("msgClickCallBack not MessageBean").report();
                return;
            }
            MessageBean messageBean = (MessageBean) view.getTag();
            MessageCenterManager.this.ignoreCardMessage(messageBean);
        }

        @Override
        public void click(View view) {
            LogC.debug(TAG, "click", false);
            // Double clicks are filtered with TAG as the key so one card tap cannot open the same
            // link twice.
            if (WalletDoubleClickUtil.isDoubleClick(TAG)) {
                LogC.debug(TAG, "click isDoubleClick", false);
                return;
            }
            // The tag is either a MessageCommonInfo for a card button or a MsgContentBean for the
            // card body; clickLinkJump tells them apart.
            MessageCenterManager.this.clickLinkJump(view.getTag());
        }
    };
    public Activity activity;
    public NewMessageManager newMessageManager;
    public boolean hasLoginHWAccount;
    public IPassManagerImpl passManager;
    /**
     * Created only by the view-building constructor; the card loaders and click handling call it
     * without a null check, so they need that constructor.
     */
    public MessageAutoMissManager autoMissManager;
    /**
     * Also created only by the view-building constructor and used by initMessageData.
     */
    public MainPagePopupMessageDialog popupMessageDialog;
    public View messageView;
    public TextMessageview textMessageview;
    public HwRecyclerView cardView;
    public RelativeLayout relativeLayout;
    public HwTextView hwTextView;
    public HwImageView hwImageView;
    public TopMessageAdapter cardAdapter;
    /**
     * Delay in milliseconds passed to postDelayed for each refresh cycle, read from
     * MessageCenterDicManager.
     */
    public Long refreshInterval;
    /**
     * Kept so onDestroyCleanup can unregister the exact instance that was registered.
     */
    public INewMessageChangeCallback messageChangeCallback;

    /**
     * Builds only the activity and message manager: no views, no database callback and no EventBus
     * subscription.
     */
    public MessageCenterManager(Activity context) {
        this.activity = context;
        this.newMessageManager = new NewMessageManager();
    }

    /**
     * Builds a manager without views; isRegisterCallback is false so checkSupportAndLoad only
     * prepares the database, and the database callback refreshes only the unread count.
     */
    public MessageCenterManager(Activity context, boolean hasLoginHWAccount) {
        LogC.info(TAG, "call MessageCenterManager(activity, hasLoginHWAccount)");
        this.activity = context;
        this.newMessageManager = new NewMessageManager();
        this.hasLoginHWAccount = hasLoginHWAccount;
        this.isRegisterCallback = false;
        this.messageChangeCallback = new INewMessageChangeCallback() {
            @Override
            public void onNewMessagesChanged(List<NewMessageDataInfo> notifyResult) {
                LogC.info(TAG, "INewMessageChangeCallback notifyResult.");
                MessageCenterManager.this.queryUnreadFromDb(MessageCenterManager.this.activity);
            }
        };
        this.newMessageManager.registerCallback(this.messageChangeCallback);
        MessageLockScreenNotificationManager.getInstance().registerSystemListeners();
    }

    /**
     * Builds the full home-page manager: inflates the message stub, wires views and the card
     * adapter, reads the refresh interval and registers the database callback. If the stub is
     * missing it returns after the EventBus registration, leaving the view fields, refreshInterval
     * and messageChangeCallback null.
     */
    public MessageCenterManager(Activity context, View rootView, boolean hasLoginHWAccount) {
        this.activity = context;
        this.hasLoginHWAccount = hasLoginHWAccount;
        this.passManager = new IPassManagerImpl();
        this.newMessageManager = new NewMessageManager();
        this.autoMissManager = new MessageAutoMissManager(context);
        this.popupMessageDialog = new MainPagePopupMessageDialog(context);
        // Subscribes this object for isExitFromMsgListActivity; onDestroyCleanup removes the
        // subscription.
        EventBus.getDefault().register(this);
        ViewStub messageStub = (ViewStub) rootView.findViewById(R.id.stub_message);
        if (messageStub == null) {
            LogC.error(TAG, "messageStub is null ");
            return;
        }
        // The stub must be inflated before its inner views can be found below.
        messageStub.inflate();
        this.messageView = rootView.findViewById(R.id.message_center_layout);
        // Card styling is skipped in elder mode, where showCardsView also hides the cards.
        if (!ElderModeUtil.isElderModeActive()) {
            UiUtil.applyCardStyle(this.messageView);
        }
        this.textMessageview = (TextMessageview) rootView.findViewById(R.id.text_message);
        this.textMessageview.setOnClickListener(this);
        this.cardView = (HwRecyclerView) rootView.findViewById(R.id.strong_dynamic_list);
        this.relativeLayout = (RelativeLayout) rootView.findViewById(R.id.fold_ll);
        this.hwTextView = (HwTextView) rootView.findViewById(R.id.text_fold);
        this.hwImageView = (HwImageView) rootView.findViewById(R.id.fold_arrow_image);
        this.relativeLayout.setOnClickListener(this.foldClickListener);
        // The adapter reports each card's exposure through this listener as cards appear on
        // screen.
        this.cardAdapter = new TopMessageAdapter(this.activity, this.msgClickCallBack, new TopMessageAdapter.OnViewExposeListener() {
            @Override
            public void onViewExposed(View view, Object tag, int position) {
                RecommendGoodsReportUtil.reportMessageExposure(view, "home_page_card_message_view_expose", tag);
            }
        });
        this.cardAdapter.setCompactMode(true);
        this.cardView.setAdapter(this.cardAdapter);
        NoSlideLinearLayoutManager noSlideLinearLayoutManager = new NoSlideLinearLayoutManager(this.activity);
        // Orientation 1 is LinearLayoutManager.VERTICAL, stacking cards top to bottom.
        noSlideLinearLayoutManager.setOrientation(1);
        this.cardView.setLayoutManager(noSlideLinearLayoutManager);
        this.refreshInterval = MessageCenterDicManager.getRefreshTime(context);
        // On any database change it reloads the text row, reloads cards synchronously on the
        // calling thread, and requeries the unread count.
        this.messageChangeCallback = new INewMessageChangeCallback() {
            @Override
            public void onNewMessagesChanged(List<NewMessageDataInfo> notifyResult) {
                LogC.info(TAG, "INewMessageChangeCallback notifyResult");
                MessageCenterManager.this.loadTextMessageFromDb();
                MessageCenterManager.this.loadCardDataFromDbSync();
                MessageCenterManager.this.queryUnreadFromDb(MessageCenterManager.this.activity);
            }
        };
        this.newMessageManager.registerCallback(this.messageChangeCallback);
        MessageLockScreenNotificationManager.getInstance().registerSystemListeners();
    }

    /**
     * Hands expired-message cleanup to MessageDeleteManager; scheduleDbCheck runs this 5 seconds
     * after loading.
     */
    public static void checkMessageDb(Context context) {
        LogC.info(TAG, "call checkMessageDb()");
        new MessageDeleteManager().scheduleDelete(context);
    }

    /**
     * Uses only the first parsed bean and accepts it only when it is a MessageDefaultServiceBean;
     * the view update is sent as MSG_SHOW_DEFAULT because this runs in the service card callback.
     * A null or empty list, or an empty parse result, is logged and reported with no change.
     */
    public final void setDefaultMessageData(List<String> serviceCardJsonList) {
        LogC.debug(TAG, "setDefaultMessageData begin", false);
        if (serviceCardJsonList != null && !serviceCardJsonList.isEmpty()) {
            List<BaseServiceCardBean> dataFromJson = new MessageDefaultJsonAdapter().getDataFromJson(serviceCardJsonList);
            if (dataFromJson != null && dataFromJson.size() > 0) {
                BaseServiceCardBean serviceCardBean = dataFromJson.get(0);
                if (serviceCardBean instanceof MessageDefaultServiceBean) {
                    this.defaultServiceBean = (MessageDefaultServiceBean) serviceCardBean;
                    this.handler.sendEmptyMessage(MSG_SHOW_DEFAULT);
                    LogC.debug(TAG, "setDefaultMessageData end", false);
                } else {
                    LogC.error(TAG, "setDefaultMessageData bean no instanceof MessageDefault", false);
                    ReportUtil.builder("new_message_home_message").setLogDesc("setDefaultMessageData bean no instanceof MessageDefault").report();
                }
                return;
            }
            LogC.error(TAG, "setDefaultMessageData callSuccess dataFromJson is empty", false);
            ReportUtil.builder("new_message_home_message").setLogDesc("setDefaultMessageData callSuccess dataFromJson is empty").report();
            return;
        }
        LogC.error(TAG, "setDefaultMessageData callSuccess serviceCardJsonList is empty", false);
        ReportUtil.builder("new_message_home_message").setLogDesc("setDefaultMessageData callSuccess serviceCardJsonList is empty").report();
    }

    public void setCallbackEnabled(boolean registerCallback) {
        this.isRegisterCallback = registerCallback;
    }

    /**
     * Switches to the UI thread because checkSupportAndLoad calls this from a pool thread.
     */
    public final void setMessageVisible(final boolean isSupportMessage) {
        LogC.debug(TAG, "setMessageShow isSupportMessage = " + isSupportMessage, false);
        Activity activity = this.activity;
        if (activity == null) {
            LogC.error(TAG, "setMessageShow activity is null", false);
            ReportUtil.builder("new_message_home_message").setLogDesc("setMessageViewStatus activity is null").report();
            return;
        }
        activity.runOnUiThread(() -> setMessageViewStatus(isSupportMessage));
    }

    /**
     * Acts only when the host is MainActivity; otherwise the tab dot is left untouched.
     */
    public final void setMineTabRedDot(boolean isVisible) {
        if (this.activity instanceof MainActivity) {
            LogC.info(TAG, "setMineTabRedDot() isVisible = " + isVisible);
            MainActivity mainActivity = (MainActivity) this.activity;
            MainActivityView mainActivityView = mainActivity.getMainActivityView();
            if (mainActivityView != null) {
                mainActivityView.updateTabIconIfNeeded(mainActivity, isVisible);
                mainActivityView.refreshMineFragmentVisible();
            }
        }
    }

    /**
     * With more than one card the fold bar is shown; folded shows the first card with a count of
     * the rest, for example 4 cards gives the first card and a label formatted with 3. With zero
     * or one card the bar is hidden and the list is shown as is.
     */
    public final void updateCardList() {
        if (this.cardMessageList.size() > 1) {
            this.relativeLayout.setVisibility(View.VISIBLE);
            if (this.isCardListUnfolded) {
                this.cardAdapter.setDataList(this.cardMessageList);
                this.hwTextView.setText(this.activity.getResources().getString(R.string.hw_wallet_message_fold));
            } else {
                this.cardAdapter.setDataList(this.cardMessageList.subList(0, 1));
                this.hwTextView.setText(String.format(this.activity.getResources().getString(R.string.hw_wallet_message_unfold), Integer.valueOf(this.cardMessageList.size() - 1)));
                if (this.isFirstFoldedShow) {
                    // Only the visible first card is reported here; the hidden ones are reported
                    // when the user collapses the list after unfolding it.
                    WalletMessageHiAnalyticsUtil.reportMessageEvent(this.activity, "new_message_home_page_show", ListUtils.isEmpty(this.cardMessageList) ? null : this.cardMessageList.get(0), "", "", "");
                    this.isFirstFoldedShow = false;
                }
            }
        } else {
            this.relativeLayout.setVisibility(View.GONE);
            this.cardAdapter.setDataList(this.cardMessageList);
        }
        this.cardView.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the text row read, persists the read flag that showDefaultMessage later reads, and
     * reports click and read events with the text taken from the stored message when one is shown,
     * else from the default bean.
     */
    public final void markTextMessageRead() {
        TextMessageview textMessageview = this.textMessageview;
        if (textMessageview != null) {
            textMessageview.setTvDotBg(true);
        }
        UserCenterPreferences.getInstance(this.activity).putBoolean("home_message_center_read", true);
        String textContent = "";
        if (this.isShowMessageText && this.textMessageBean != null) {
            MsgContentBean contentBean = this.textMessageBean.getMsgContentBean();
            if (contentBean != null) {
                textContent = contentBean.getTextContent();
            }
        } else {
            MessageDefaultServiceBean messageDefaultServiceBean = this.defaultServiceBean;
            if (messageDefaultServiceBean != null) {
                textContent = messageDefaultServiceBean.getMessageTextContent();
            }
        }
        WalletMessageHiAnalyticsUtil.reportMessageEvent(this.activity, "new_message_home_page_text_click", this.textMessageBean, "0", textContent, "");
        WalletMessageHiAnalyticsUtil.reportMessageEvent(this.activity, "new_message_home_page_read", this.textMessageBean, "0", textContent, "");
    }

    /**
     * Formats the send time with the stored server-minus-local time difference, defaulting to 0
     * when none was saved; an empty send time clears the time field.
     */
    public final void updateTextTime() {
        MessageBean messageBean = this.textMessageBean;
        if (messageBean == null) {
            LogC.error(TAG, "setTime mTextMessageBean is null");
            ReportUtil.builder("new_message_home_message").setLogDesc("setTime textMessageBean is null").report();
            return;
        }
        String sendTime = messageBean.getSendTime();
        if (!TextUtils.isEmpty(sendTime)) {
            long timeDifference = UserCenterPreferences.getInstance(this.activity).getLong("wallet_server_local_time_difference", 0L);
            this.textMessageview.setTvTime(MessageTimeUtil.getShowTime(this.activity, sendTime, timeDifference));
        } else {
            this.textMessageview.setTvTime("");
        }
    }

    /**
     * Shows the default text only when no stored text message is displayed, building a placeholder
     * MessageBean with id 0 and style 0 from the default bean's text. Exposure is reported once,
     * and the dot uses the persisted read flag, so a user who already opened the list sees it as
     * read.
     */
    public final void showDefaultMessage() {
        LogC.info(TAG, "showDefaultMessage");
        if (this.defaultServiceBean == null) {
            LogC.error(TAG, "showDefaultMessage mFeaturedServiceBean is null");
            ReportUtil.builder("new_message_home_message").setLogDesc("showDefaultMessage serviceBean is null").report();
            return;
        }
        if (this.isShowMessageText) {
            LogC.info(TAG, "isShowMessageText = true");
            return;
        }
        if (this.textMessageview != null) {
            MessageBean defaultMessageBean = new MessageBean();
            defaultMessageBean.setId(0L);
            defaultMessageBean.setMsgStyle(0);
            MsgContentBean msgContentBean = new MsgContentBean();
            msgContentBean.setTextContent(this.defaultServiceBean.getMessageTextContent());
            msgContentBean.setMerchantName("default message");
            defaultMessageBean.setMsgContentBean(msgContentBean);
            this.textMessageview.setViewValue(defaultMessageBean);
            LogC.debug(TAG, "showDefaultMessage isTextMessageHaveFirstExpose: " + this.isTextMessageHaveFirstExpose, false);
            if (!this.isTextMessageHaveFirstExpose) {
                LogC.debug(TAG, "exposeMessageReportData@showDefaultMessage()", false);
                this.isTextMessageHaveFirstExpose = true;
                RecommendGoodsReportUtil.reportMessageExposure(this.textMessageview, "home_page_text_message_view_expose", this.textMessageview.getMessageBean());
            }
            this.textMessageview.setTvTime("");
            this.textMessageview.setTvDotBg(UserCenterPreferences.getInstance(this.activity).getBoolean("home_message_center_read", false));
        }
    }

    /**
     * Does nothing until checkSupportAndLoad has created messageCallBackManager; refreshCards then
     * runs on a pool thread.
     */
    public final void checkCallbackMessage() {
        if (this.messageCallBackManager != null) {
            ThreadPoolFactory.execute(10010, TAG, "checkCallbackMessage", () -> refreshCards());
        }
    }

    /**
     * Needs both support and a logged-in account; removing before posting keeps a single refresh
     * chain, so two onResume calls in a row still leave one pending runnable.
     */
    public final void startRefreshMsgTask() {
        if (this.isSupportNewMessage && this.hasLoginHWAccount) {
            this.isRefreshTaskStopped = false;
            LogC.info(TAG, "call startRefreshMsgTask()");
            this.handler.removeCallbacks(this.refreshRunnable);
            this.handler.postDelayed(this.refreshRunnable, this.refreshInterval.longValue());
        }
    }

    /**
     * Waits 5000 ms before scheduling cleanup so it does not compete with the first loads.
     */
    public final void scheduleDbCheck(Context context) {
        this.handler.postDelayed(() -> checkMessageDb(context), 5000);
    }

    /**
     * Only raises the flag; the pending runnable is left posted and stops itself on its next run.
     */
    public final void stopRefreshMsgTask() {
        LogC.info(TAG, "call stopRefreshMsgTask()");
        this.isRefreshTaskStopped = true;
    }

    /**
     * A MessageCommonInfo tag is a card button, which may open a link or dial its phone number; a
     * MsgContentBean tag is the card body, which opens its background link. Both raise the
     * message's click count, report analytics and send the IM click response; any other tag is
     * only logged.
     */
    public final void clickLinkJump(Object tag) {
        if (tag instanceof MessageCommonInfo) {
            MessageCommonInfo commonInfo = (MessageCommonInfo) tag;
            String linkUrl = commonInfo.getLinkUrl();
            String phone = commonInfo.getPhone();
            new SearchJumpUtils(this.activity).jumpToLinkOrDial(linkUrl, phone, "");
            this.autoMissManager.updateMessageClickTimes(commonInfo.getId());
            MessageBean messageBean = new MessageBean();
            MsgContentBean contentBean = new MsgContentBean();
            contentBean.setTextContent(commonInfo.getTextContent());
            contentBean.setMsgStyle(commonInfo.getMsgStyle());
            contentBean.setId(commonInfo.getId());
            messageBean.setMsgContentBean(contentBean);
            WalletMessageHiAnalyticsUtil.reportMessageEvent(this.activity, "new_message_home_page_button_click", messageBean, String.valueOf(commonInfo.getMsgStyle()), "", commonInfo.getValue());
            TriggerImMsgUtil.clickResponse(this.activity, linkUrl, "is_card_button");
        } else if (tag instanceof MsgContentBean) {
            MsgContentBean contentBean = (MsgContentBean) tag;
            if (contentBean == null) {
                LogC.error(TAG, "click msgContentBean is null");
                ReportUtil.builder("new_message_home_message").setLogDesc("clickLinkJump msgContentBean is null").report();
                return;
            }
            MessageCommonInfo msgBackground = contentBean.getMsgBackground();
            if (msgBackground == null) {
                LogC.error(TAG, "click messageCommonInfo is null");
                ReportUtil.builder("new_message_home_message").setLogDesc("clickLinkJump messageCommonInfo is null").report();
                return;
            }
            String linkUrl = msgBackground.getLinkUrl();
            new SearchJumpUtils(this.activity).jumpToLink(linkUrl, "");
            this.autoMissManager.updateMessageClickTimes(contentBean.getId());
            MessageBean messageBean = new MessageBean();
            messageBean.setMsgContentBean(contentBean);
            WalletMessageHiAnalyticsUtil.reportMessageEvent(this.activity, "new_message_home_page_card_click", messageBean, String.valueOf(contentBean.getMsgStyle()), "", "");
            TriggerImMsgUtil.clickResponse(this.activity, linkUrl, "is_card_item");
        } else {
            LogC.info(TAG, "click do nothing");
            ReportUtil.builder("new_message_home_message").setLogDesc("click do nothing").report();
        }
    }

    /**
     * Updates completion times and days once per arming of isNeedUpdateDbOnExposure, so several
     * loads in a row count as a single exposure.
     */
    public final void updateDbWhenMsgExposure(List<NewMessageCenterDBInfo> cardMsgList) {
        if (this.isNeedUpdateDbOnExposure) {
            this.isNeedUpdateDbOnExposure = false;
            LogC.info(TAG, "call updateDbWhenMsgExposure()");
            this.autoMissManager.updateMessageCompleteTimes(cardMsgList);
            this.autoMissManager.updateMessageCompleteDays(cardMsgList);
        }
    }

    /**
     * Marks each given row as vanished through autoMissManager, one call per row.
     */
    public final void markAutoMissMessages(List<NewMessageCenterDBInfo> autoMissCardMsgList) {
        for (NewMessageCenterDBInfo newMessageCenterDBInfo : autoMissCardMsgList) {
            this.autoMissManager.markMessageVanished(this.activity, newMessageCenterDBInfo.getId());
        }
    }

    /**
     * Converts rows to beans, then asks the card manager to fill card info; in its callback the
     * list is stored before MSG_SHOW_CARDS is sent so showCardsView sees the new cards, and
     * exposure counts are updated for the same rows.
     */
    public final void loadCardMessages(List<NewMessageCenterDBInfo> cardMsgList) {
        List<MessageBean> cardMessageBeans = new ArrayList<>();
        for (NewMessageCenterDBInfo cardMsg : cardMsgList) {
            cardMessageBeans.add(NewMessageCenterUtil.toMessageBean(NewMessageCenterUtil.dbInfoToMessageDataInfo(cardMsg)));
        }
        LogC.info(TAG, "show card message, and cardMessageBeans.size = " + cardMessageBeans.size());
        Router.getBaseHuaweiCardManager(this.activity).queryCardInfo(this.activity, cardMessageBeans, data -> {
            this.cardMessageList = cardMessageBeans;
            this.handler.sendEmptyMessage(MSG_SHOW_CARDS);
            this.cardDbInfoList = cardMsgList;
            updateDbWhenMsgExposure(cardMsgList);
        });
    }

    /**
     * Returns every row that checkMsgAutoDisappear flags, with no cap, as opposed to
     * getShowCardList, which keeps up to three rows that are not flagged.
     */
    public final List<NewMessageCenterDBInfo> getAutoMissList(List<NewMessageCenterDBInfo> allCardMsgList) {
        List<NewMessageCenterDBInfo> autoMissCardMsgList = new ArrayList<>();
        for (NewMessageCenterDBInfo allCardMsg : allCardMsgList) {
            if (this.autoMissManager.checkMsgAutoDisappear(allCardMsg)) {
                autoMissCardMsgList.add(allCardMsg);
            }
        }
        LogC.info(TAG, "autoMissCardMsgList.size = " + autoMissCardMsgList.size());
        return autoMissCardMsgList;
    }

    /**
     * Logged in: loads text and cards from the database, restarts the refresh loop and queries the
     * server once with isFromRefreshTask false, so an empty reply does not reload the text. Logged
     * out: asks for the default message instead.
     */
    public final void getMessageOrDefaultData() {
        LogC.debug(TAG, "getMessageOrDefaultData mHasLoginHWAccount : " + this.hasLoginHWAccount, false);
        if (this.hasLoginHWAccount) {
            LogC.debug(TAG, "getMessageOrDefaultData get message", false);
            initMessageData();
            this.handler.removeCallbacks(this.refreshRunnable);
            this.handler.postDelayed(this.refreshRunnable, this.refreshInterval.longValue());
            queryMessageFromServer(false);
            return;
        }
        loadDefaultMessageData();
    }

    /**
     * Keeps rows in query order, skipping those that will disappear, and stops at three; rows
     * A(disappearing), B, C, D, E give B, C, D.
     */
    public final List<NewMessageCenterDBInfo> getShowCardList(List<NewMessageCenterDBInfo> allCardMsgList) {
        List<NewMessageCenterDBInfo> showCardMsgList = new ArrayList<>();
        for (NewMessageCenterDBInfo allCardMsg : allCardMsgList) {
            if (!this.autoMissManager.checkMsgAutoDisappear(allCardMsg)) {
                showCardMsgList.add(allCardMsg);
                if (showCardMsgList.size() == 3) {
                    break;
                }
            }
        }
        LogC.info(TAG, "showCardMsgList.size = " + showCardMsgList.size());
        return showCardMsgList;
    }

    /**
     * Runs on the main thread; the MSG_QUERY_TEXT_AND_CARDS case starts both background loaders
     * after a server query found new messages.
     */
    public final void handleUiMessage(Message msg) {
        LogC.info(TAG, "handMsg");
        switch (msg.what) {
            case MSG_REFRESH_TEXT:
                refreshText();
                return;
            case MSG_SHOW_CARDS:
                showCardsView();
                return;
            case MSG_LOAD_CARDS:
                loadCardDataFromDb();
                return;
            case MSG_QUERY_TEXT_AND_CARDS:
                loadTextDataFromDb();
                loadCardDataFromDb();
                return;
            case MSG_LOAD_TEXT:
                loadTextDataFromDb();
                return;
            case MSG_SHOW_DEFAULT:
                showDefaultMessage();
                return;
            default:
                LogC.info(TAG, "handMsg else");
                return;
        }
    }

    /**
     * The server request runs on a pool thread, while analytics and the IM delete response are
     * sent at once, before the server result is known.
     */
    public final void ignoreCardMessage(MessageBean messageBean) {
        if (messageBean == null) {
            LogC.error(TAG, "mMessagebean null", false);
            ReportUtil.builder("new_message_home_message").setLogDesc("ignoreCardMessage mMessageBean null").report();
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "ignoreCardMessage", () -> requestIgnoreCardMessage(messageBean));
        Activity activity = this.activity;
        WalletMessageHiAnalyticsUtil.reportMessageEvent(activity, "new_message_home_page_ignores", messageBean, "", "", activity.getResources().getString(R.string.wc_message_list_ignore_global));
        TriggerImMsgUtil.clickDeleteResponse(this.activity, messageBean, "is_del_msg_button");
    }

    public boolean isCallbackEnabled() {
        return this.isRegisterCallback;
    }

    public final void scheduleSupportCheck() {
        // Chooses the pool type from the cached support flag and elder mode: 10020 when the last
        // check said supported and elder mode is off, otherwise 10010.
        int threadType = UserCenterPreferences.getInstance(this.activity).getBoolean(NEW_MESSAGE_KEY) && !ElderModeUtil.isElderModeActive() ? 10020 : 10010;
        ThreadPoolFactory.execute(threadType, TAG, "isSupportMessage", () -> checkSupportAndLoad());
    }

    public final void openMessageList() {
        Intent intent = new Intent();
        intent.setClass(this.activity, MessageListActivity.class);
        // REORDER_TO_FRONT brings an existing list activity forward instead of stacking a second
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.safeStartActivity(this.activity, intent);
    }

    /**
     * Pending card callbacks are sent before cards are reloaded from the database.
     */
    public final void refreshCards() {
        this.messageCallBackManager.sendPendingCallBacks();
        loadCardDataForInit();
    }

    public final void requestIgnoreCardMessage(MessageBean messageBean) {
        // Sends status "4" for the message id to the server; the local row is changed only when
        // the server returns code 0.
        int returnCode = new NewMessageCenterServer(this.activity).updateNewMessageData(String.valueOf(messageBean.getId()), "4").getReturnCode();
        LogC.debug(TAG, "ignoreCardMessage returnCode = " + returnCode, false);
        if (returnCode == 0) {
            LogC.debug(TAG, "ignoreCardMessage update success", false);
            NewMessageCenterDBInfo messageCenterDBInfo = new NewMessageCenterDBInfo();
            messageCenterDBInfo.setId(messageBean.getId());
            // Updates the local row through newMessageManager; the card refresh below runs whether
            // or not this update succeeded.
            boolean isUpdated = this.newMessageManager.updateMessageStatus(messageCenterDBInfo);
            FaCardRefreshOperator.getInstance().refreshCard(this.activity);
            if (isUpdated) {
                LogC.debug(TAG, "update db success", false);
                // A successful local update triggers a card reload, so the ignored card leaves the
                // list.
                this.handler.sendEmptyMessage(MSG_LOAD_CARDS);
                ReportUtil.builder("new_message_home_message").setLogDesc("ignoreCardMessage update db success").report();
            } else {
                LogC.debug(TAG, "update db failed", false);
                ReportUtil.builder("new_message_home_message").setLogDesc("ignoreCardMessage update db failed").report();
            }
        } else {
            LogC.error(TAG, "ignoreCardMessage failed returnCode : " + returnCode, false);
            ReportUtil.builder("new_message_home_message").setLogDesc("ignoreCardMessage failed returnCode ： " + returnCode).report();
        }
    }

    /**
     * Runs on a pool thread: stores the support flag, then either only prepares the database
     * (isRegisterCallback false) or shows or hides the area and starts loading. The database
     * singletons are reset before any query so later reads open them again.
     */
    public final void checkSupportAndLoad() {
        this.isSupportNewMessage = NewMessageCenterUtil.isSupportNewMessage(this.activity);
        UserCenterPreferences.getInstance(this.activity).putBoolean(NEW_MESSAGE_KEY, this.isSupportNewMessage);
        LogC.info(TAG, "isSupportNewMsg = " + this.isSupportNewMessage);
        if (!this.isRegisterCallback) {
            initMessageDb();
            return;
        }
        if (this.isSupportNewMessage) {
            NewMessageDatabase.clearInstance();
            NewMessageDBHelper.resetInstance();
            setMessageVisible(true);
            getMessageOrDefaultData();
            scheduleDbCheck(this.activity);
            // The callback manager is created here, which is what makes checkCallbackMessage and
            // refreshCards usable.
            this.messageCallBackManager = new MessageCallBackManager(this.activity);
            this.messageCallBackManager.sendPendingCallBacks();
        } else {
            setMessageVisible(false);
        }
    }

    /**
     * Counts rows with status "0", the unread value. The count is kept only when the user did not
     * just leave the message list, the list is not empty and PhoneDeviceUtil.isOtherPhone is
     * false; otherwise it is 0 and isFromMessageListActivity is cleared. For a refresh-task query
     * with 2 unread: preference 2, red dot on, badge 2, isRefreshTask reset.
     */
    public final void queryUnreadFromDbSync(Activity activity) {
        List<NewMessageCenterDBInfo> unreadMsgList = NewMessageDBHelper.getInstance(activity).query("where status = ?", null, new String[]{"0"});
        int unreadCount;
        if (!this.isFromMessageListActivity && !ListUtils.isEmpty(unreadMsgList) && !PhoneDeviceUtil.isOtherPhone()) {
            unreadCount = unreadMsgList.size();
            UserCenterPreferences.getInstance(this.activity).putInt(UNREAD_MESSAGE_NUM_KEY, unreadCount);
            LogC.info(TAG, "unreadMsgList size = " + unreadCount);
            setMineTabRedDot(true);
        } else {
            LogC.info(TAG, "unreadMsgList is empty");
            unreadCount = 0;
            this.isFromMessageListActivity = false;
            UserCenterPreferences.getInstance(this.activity).putInt(UNREAD_MESSAGE_NUM_KEY, 0);
            setMineTabRedDot(false);
            // Outside a refresh task an empty result clears the badge here; inside one the block
            // below sets it to 0 instead.
            if (!this.isRefreshTask) {
                MessageTipStatus.setWalletBadgeNumber(activity, 0);
            }
        }
        if (this.isRefreshTask) {
            this.isRefreshTask = false;
            MessageTipStatus.setWalletBadgeNumber(activity, unreadCount);
        }
    }

    /**
     * Needs messageView from the view-building constructor; supported shows the area and sets the
     * arrow color, unsupported hides it.
     */
    public final void setMessageViewStatus(boolean isSupportMessage) {
        if (isSupportMessage) {
            this.messageView.setVisibility(View.VISIBLE);
            TextMessageview textMessageview = this.textMessageview;
            if (textMessageview != null) {
                textMessageview.setIvArrowColor();
            }
        } else {
            this.messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes up to three rows from queryVanishMessageData in order, without the auto-disappear
     * filter used by loadCardDataForInit, and publishes them with the same callback steps as
     * loadCardMessages. An empty result still goes through queryCardInfo, so the card area is
     * hidden by showCardsView.
     */
    public final void loadCardDataFromDbSync() {
        List<MessageBean> messageBeanList = new ArrayList<>();
        List<NewMessageCenterDBInfo> dbInfoList = new ArrayList<>();
        List<NewMessageCenterDBInfo> vanishMessageList = this.autoMissManager.queryVanishMessageData();
        if (!ListUtils.isEmpty(vanishMessageList)) {
            Iterator<NewMessageCenterDBInfo> it = vanishMessageList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                NewMessageCenterDBInfo vanishMessage = it.next();
                messageBeanList.add(NewMessageCenterUtil.toMessageBean(NewMessageCenterUtil.dbInfoToMessageDataInfo(vanishMessage)));
                dbInfoList.add(vanishMessage);
                if (messageBeanList.size() == 3) {
                    break;
                }
            }
        }
        LogC.info(TAG, "messageBeanList size: " + messageBeanList.size());
        Router.getBaseHuaweiCardManager(this.activity).queryCardInfo(this.activity, messageBeanList, data -> {
            this.cardMessageList = messageBeanList;
            this.handler.sendEmptyMessage(MSG_SHOW_CARDS);
            this.cardDbInfoList = dbInfoList;
            updateDbWhenMsgExposure(dbInfoList);
        });
    }

    /**
     * An empty query publishes an empty list so showCardsView hides the cards; otherwise the rows
     * are split into cards to show and cards to mark vanished, and both lists are built from the
     * same query result.
     */
    public final void loadCardDataForInit() {
        LogC.info(TAG, "call loadCardDataForInit()");
        List<NewMessageCenterDBInfo> allCardMsgList = this.autoMissManager.queryVanishMessageData();
        if (ListUtils.isEmpty(allCardMsgList)) {
            this.cardMessageList = new ArrayList<>();
            this.handler.sendEmptyMessage(MSG_SHOW_CARDS);
            LogC.info(TAG, "call loadCardDataForInit() but allCardMsgList is empty");
            return;
        }
        List<NewMessageCenterDBInfo> showCardMsgList = getShowCardList(allCardMsgList);
        List<NewMessageCenterDBInfo> autoMissCardMsgList = getAutoMissList(allCardMsgList);
        loadCardMessages(showCardMsgList);
        markAutoMissMessages(autoMissCardMsgList);
    }

    /**
     * Runs loadCardDataFromDbSync on pool type 10010 so database work stays off the main thread.
     */
    public void loadCardDataFromDb() {
        LogC.info(TAG, "loadCardDataFromDB ");
        ThreadPoolFactory.execute(10010, TAG, "loadCardDataFromDB", () -> loadCardDataFromDbSync());
    }

    /**
     * Delivered on the main thread by EventBus; only an enabled event with the text row present
     * marks it read, zeroes the stored unread count and clears the tab dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isExitFromMsgListActivity(MessageCenterEvent messageCenterEvent) {
        if (messageCenterEvent == null || !messageCenterEvent.isEnabled() || this.textMessageview == null) {
            LogC.info(TAG, "isExitMessageList is false");
            return;
        }
        LogC.info(TAG, "exit from MessageListActivity, and setTvDotBg(true)");
        this.isFromMessageListActivity = true;
        this.textMessageview.setTvDotBg(true);
        // Uses the application-level context from BaseCommonContext for the preference write.
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putInt(UNREAD_MESSAGE_NUM_KEY, 0);
        setMineTabRedDot(false);
    }

    /**
     * Order: text row, cards, popup dialog, then removal of messages that belong to other users.
     */
    public final void initMessageData() {
        loadTextMessageFromDb();
        loadCardDataForInit();
        this.popupMessageDialog.showPopupWindow();
        NewMessageCenterUtil.deleteNotCurrentUserMessage();
    }

    /**
     * Clears isShowMessageText so showDefaultMessage can fill the row, then looks up the
     * ServiceCard component and requests its DefaultMessageItem. Success and error both call
     * notifyActivityCallbackUi so the host is informed either way.
     */
    public final void loadDefaultMessageData() {
        this.isShowMessageText = false;
        this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        this.serviceCard.requestServiceCard(this.activity, "DefaultMessageItem", "", new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> serviceCardJsonList) {
                LogC.debug(TAG, "loadDefaultMessageData callSuccess", false);
                MessageCenterManager.this.setDefaultMessageData(serviceCardJsonList);
                MessageCenterManager.this.notifyActivityCallbackUi();
            }

            @Override
            public void onError(String errorCode) {
                LogC.error(TAG, "loadDefaultMessageData callError", false);
                ReportUtil.builder("new_message_home_message").setLogDesc("loadDefaultMessageData callError errorCode ： " + errorCode).report();
                MessageCenterManager.this.notifyActivityCallbackUi();
            }
        });
    }

    /**
     * Public entry point; all real work is done on the pool thread chosen by scheduleSupportCheck.
     */
    public void loadMessageData() {
        LogC.debug(TAG, "loadMessageData start", false);
        scheduleSupportCheck();
    }

    public final void loadTextMessageFromDb() {
        // Asks for the first matching row with msgStyle 0, the style used for the text row; with
        // no such row the default message is requested instead.
        List<NewMessageCenterDBInfo> list = this.newMessageManager.queryMessages(new String[]{"msgStyle"}, new String[]{String.valueOf(0)}, 0, 1);
        if (!ListUtils.isEmpty(list)) {
            // The bean is stored before MSG_REFRESH_TEXT is sent so refreshText reads the new
            // message.
            this.textMessageBean = NewMessageCenterUtil.toMessageBean(NewMessageCenterUtil.toMessageDataInfo(list.get(0)));
            this.handler.sendEmptyMessage(MSG_REFRESH_TEXT);
        } else {
            loadDefaultMessageData();
        }
    }

    public void loadTextDataFromDb() {
        LogC.info(TAG, "loadTextDataFromDB ");
        ThreadPoolFactory.execute(10010, TAG, "loadTextDataFromDB", () -> loadTextMessageFromDb());
    }

    /**
     * Calls onPageResumed only when the host implements IMainAcitivityCallback.
     */
    public final void notifyActivityCallbackUi() {
        Activity activity = this.activity;
        if (activity != null && (activity instanceof IMainAcitivityCallback)) {
            ((IMainAcitivityCallback) activity).onPageResumed();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Rapid repeat clicks are dropped, but click instrumentation still runs on that path.
        if (!CtidUtil.isNotRapidClick()) {
            LogC.debug(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.text_message) {
            // The row is marked read before the list opens so the dot and analytics reflect the
            // click.
            markTextMessageRead();
            openMessageList();
        } else {
            LogC.debug(TAG, "onClick wrong", false);
            ReportUtil.builder("new_message_home_message").setLogDesc("onClick wrong").report();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Tears down in this order: refresh runnable and all queued what-codes, the database callback,
     * click listeners, then the EventBus subscription.
     */
    public void onDestroyCleanup() {
        this.handler.removeCallbacks(this.refreshRunnable);
        // A null token removes every pending callback and message on this handler, including any
        // refreshRunnable still queued.
        this.handler.removeCallbacksAndMessages(null);
        NewMessageManager newMessageManager = this.newMessageManager;
        if (newMessageManager != null) {
            newMessageManager.unregisterCallback(this.messageChangeCallback);
        }
        this.messageChangeCallback = null;
        this.msgClickCallBack = null;
        this.foldClickListener = null;
        EventBus.getDefault().unregister(this);
    }

    public void onPause() {
        stopRefreshMsgTask();
    }

    /**
     * Detects a login made since the last resume, reports text exposure, restarts the refresh loop
     * and, when flagged, redoes card exposure work. stopRefreshMsgTask in onPause is what this
     * restart balances.
     */
    public void onResume() {
        boolean onResumeHasLoginHWAccount = AccountManager.getInstance().isAccountLogin(this.activity);
        LogC.info(TAG, "onResume begin, mHasLoginHWAccount|onResumeHasLoginHWAccount: " + this.hasLoginHWAccount + "|" + onResumeHasLoginHWAccount);
        // Only a change from logged out to logged in triggers the extra query; it is marked as a
        // refresh task so the badge is updated afterwards.
        if (!this.hasLoginHWAccount && onResumeHasLoginHWAccount) {
            ThreadPoolFactory.execute(10030, TAG, "queryMessageFromServer@onResume", () -> {
                this.isRefreshTask = true;
                queryMessageFromServer(true);
            });
            this.hasLoginHWAccount = onResumeHasLoginHWAccount;
        }
        TextMessageview textMessageview = this.textMessageview;
        // The text row is reported as exposed on each resume when it holds a message.
        if (textMessageview != null && textMessageview.getMessageBean() != null) {
            LogC.debug(TAG, "exposeMessageReportData@onResume()", false);
            this.isTextMessageHaveFirstExpose = true;
            RecommendGoodsReportUtil.reportMessageExposure(this.textMessageview, "home_page_text_message_view_expose", this.textMessageview.getMessageBean());
        }
        startRefreshMsgTask();
        boolean isRecord = UserCenterPreferences.getInstance(this.activity).getBoolean(MESSAGE_RECORD_EXPOSURE_KEY, false);
        boolean isSupport = UserCenterPreferences.getInstance(this.activity).getBoolean(NEW_MESSAGE_KEY, false);
        // Both flags must be true; the record flag is cleared first so this block runs once per
        // setting.
        if (isRecord && isSupport) {
            UserCenterPreferences.getInstance(this.activity).putBoolean(MESSAGE_RECORD_EXPOSURE_KEY, false);
            this.isNeedUpdateDbOnExposure = true;
            // Re-arms the one-shot guard so the stored rows count as exposed again on this resume.
            updateDbWhenMsgExposure(this.cardDbInfoList);
            checkCallbackMessage();
            reportCardsShow();
            this.isNeedReportUnfoldShow = true;
        }
        LogC.info(TAG, "onResume end.");
    }

    public void onScreenChanged() {
        LogC.info(TAG, "onScreenChanged");
        ShowPopUtil.dismissPopupWindow();
    }

    /**
     * Fetches and saves new messages via NewMessageCenterServer; any new message reloads text and
     * cards. With none, only a refresh-task query reloads the text row, which through refreshText
     * also refreshes the unread count and badge.
     */
    public final void queryMessageFromServer(boolean isFromRefreshTask) {
        LogC.info(TAG, "queryMessageFromServer");
        List<?> newMessageDataInfoList = new NewMessageCenterServer(this.activity).queryAndSaveNewMessages(0L, 1, false);
        if (!ListUtils.isEmpty(newMessageDataInfoList)) {
            LogC.info(TAG, "queryMessageFromServer size " + newMessageDataInfoList.size());
            this.handler.sendEmptyMessage(MSG_QUERY_TEXT_AND_CARDS);
        } else {
            LogC.info(TAG, "queryMessageFromServer no new message or operate isFromRefreshTask : " + isFromRefreshTask);
            ReportUtil.builder("new_message_home_message").setLogDesc("queryMessageFromServer no new message or operate").report();
            if (isFromRefreshTask) {
                this.handler.sendEmptyMessage(MSG_LOAD_TEXT);
            }
        }
    }

    /**
     * Used when views are not loaded: resets database singletons, fetches messages and counts
     * unread only when logged in, schedules cleanup, and returns the support flag.
     */
    public final boolean initMessageDb() {
        if (this.isSupportNewMessage) {
            NewMessageDatabase.clearInstance();
            NewMessageDBHelper.resetInstance();
            if (this.hasLoginHWAccount) {
                new NewMessageCenterServer(this.activity).queryAndSaveNewMessages(0L, 1, false);
                queryUnreadFromDb(this.activity);
            }
            scheduleDbCheck(this.activity);
        }
        return this.isSupportNewMessage;
    }

    public final void queryUnreadFromDb(final Activity activity) {
        ThreadPoolFactory.execute(10010, TAG, "queryUnreadMsgDataFromDB", () -> queryUnreadFromDbSync(activity));
    }

    public final void showCardsView() {
        // Cards show only when there is at least one and elder mode is off; the text row then gets
        // a small bottom margin, and otherwise the card list, fold bar and margin are removed.
        if (!ListUtils.isEmpty(this.cardMessageList) && !ElderModeUtil.isElderModeActive()) {
            updateCardList();
            int spaceSize = this.activity.getResources().getDimensionPixelOffset(R.dimen.margin_s);
            TextMessageview textMessageview = this.textMessageview;
            if (textMessageview != null) {
                textMessageview.setPadding(0, 0, 0, spaceSize);
            }
        } else {
            this.cardView.setVisibility(View.GONE);
            this.relativeLayout.setVisibility(View.GONE);
            TextMessageview textMessageview = this.textMessageview;
            if (textMessageview != null) {
                textMessageview.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Shows the stored text message, reports exposure when first shown or when its id differs from
     * the old bean, updates time and dot, then refreshes the unread count and informs the host.
     */
    public final void refreshText() {
        this.isShowMessageText = true;
        if (this.textMessageview != null) {
            MessageBean oldBean = this.textMessageview.getMessageBean();
            // expose again when the shown text message is replaced by another one
            boolean isNeedExposeText = oldBean == null && this.textMessageBean != null
                    || this.textMessageBean != null && oldBean.getId().longValue() != this.textMessageBean.getId().longValue();
            // The old bean must be read before this call replaces it, or the id comparison above
            // would always see the new message.
            this.textMessageview.setViewValue(this.textMessageBean);
            LogC.debug(TAG, "refreshText isTextMessageHaveFirstExpose|isNeedExpose: " + this.isTextMessageHaveFirstExpose + "|" + isNeedExposeText, false);
            // For example, an old bean with id 5 replaced by id 7 reports again even after the
            // first exposure.
            if (!this.isTextMessageHaveFirstExpose || isNeedExposeText) {
                LogC.debug(TAG, "exposeMessageReportData@refreshText()", false);
                this.isTextMessageHaveFirstExpose = true;
                RecommendGoodsReportUtil.reportMessageExposure(this.textMessageview, "home_page_text_message_view_expose", this.textMessageview.getMessageBean());
            }
            updateTextTime();
            if (this.isFromMessageListActivity) {
                LogC.info(TAG, "isFromMessageListActivity is true");
                this.textMessageview.setTvDotBg(true);
            } else {
                // A status of 0 is unread, matching the unread query, so it passes false and the
                // row shows the unread dot.
                this.textMessageview.setTvDotBg(this.textMessageBean.getStatus() != 0);
            }
        }
        queryUnreadFromDb(this.activity);
        notifyActivityCallbackUi();
    }

    /**
     * Starts at index 1 because the first card is visible while folded and is reported by
     * updateCardList.
     */
    public final void reportFoldedCardsShow() {
        for (int index = 1; index < this.cardMessageList.size(); index++) {
            WalletMessageHiAnalyticsUtil.reportMessageEvent(this.activity, "new_message_home_page_show", this.cardMessageList.get(index), "", "", "");
        }
    }

    /**
     * Unfolded reports every card; folded reports only the first, which is the only one on screen.
     */
    public final void reportCardsShow() {
        List<MessageBean> list = this.cardMessageList;
        if (list != null && !list.isEmpty()) {
            if (this.isCardListUnfolded) {
                for (MessageBean messageBean : this.cardMessageList) {
                    WalletMessageHiAnalyticsUtil.reportMessageEvent(this.activity, "new_message_home_page_show", messageBean, "", "", "");
                }
            } else if (!ListUtils.isEmpty(this.cardMessageList)) {
                WalletMessageHiAnalyticsUtil.reportMessageEvent(this.activity, "new_message_home_page_show", this.cardMessageList.get(0), "", "", "");
            }
        }
    }
}
