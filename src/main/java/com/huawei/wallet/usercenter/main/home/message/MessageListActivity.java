/*
 * Runs the wallet message-center screen: a horizontal strip of message categories, a vertical list
 * of messages, a fallback default service card, and a banner asking the user to turn on
 * notifications. Workers started through ThreadPoolFactory do the slow work: local database pages,
 * server queries, category lists and deletions. Each worker hands its result to a main-looper
 * Handler as a Message, and handleMsg then updates the views and the shared list state. That state
 * (centerMessages, page, olderCount, deletedCount, lastPageSize, readMessages) is changed in
 * handler code on the main thread, while worker tasks read page and the two counters to work out
 * the next database offset. onCreate must create the handler and managers before loadPageData, and
 * onDestroy clears pending handler work and unregisters callbacks and the EventBus subscription.
 */
package com.huawei.wallet.usercenter.main.home.message;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.assembly.FloatImageFrame;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.messageview.adapter.InductiveAsistantAdapter;
import com.huawei.wallet.customview.messageview.adapter.MessageCenterListAdapter;
import com.huawei.wallet.customview.messageview.adapter.MessageDefaultJsonAdapter;
import com.huawei.wallet.customview.messageview.bean.InductiveAsistantBean;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MessageDefaultServiceBean;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.messageview.util.ShowPopUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.newmessage.callback.INewMessageChangeCallback;
import com.huawei.wallet.newmessage.manager.MessageCenterDicManager;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.server.NewMessageCenterServer;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.usercenter.main.home.HomeServiceCardUtil;
import com.huawei.wallet.usercenter.message.MessageTipStatus;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.NotificationSwitchReportUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletMessageHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListActivity extends BaseActivity {
    /**
     * Tuning and message-code constants. The code mostly uses the same numbers as literals: a page
     * of 10 rows (PAGE_SIZE), the MSG_ values as the cases in handleMsg, and 2 as the landscape
     * orientation test.
     */
    public static final long CLICK_INTERVAL_MS = 1000;
    public static final int FIRST_PAGE_UNUSED = 1;
    public static final int MSG_CENTER_MESSAGES = 4;
    public static final int MSG_DEFAULT_FAILED = 8;
    public static final int MSG_DELETE_MESSAGE = 5;
    public static final int MSG_INDUCTIVE_LIST = 2;
    public static final int MSG_LOAD_MORE = 6;
    public static final int MSG_LOGIN_SUCCESS = 3;
    public static final int MSG_MESSAGE_LIST = 1;
    public static final int MSG_SHOW_DEFAULT = 7;
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int PAD_MARGIN_DP = 24;
    public static final int PAD_DECORATION_DP = 6;
    public static final int PAGE_SIZE = 10;
    public static final int PHONE_DECORATION_DP = 4;
    public static final int PHONE_DECORATION_DP_UNUSED = 4;
    public static final int PHONE_MARGIN_DP = 16;
    public static final String LOG_TAG = "TAG_MessageListActivity";
    /**
     * Periodic server poll. It reposts itself every refreshIntervalMs even while the screen is
     * paused and only skips the query then, so polling picks up again on resume without being
     * re-posted. loadPageData schedules the first run and onDestroy removes it.
     */
    public Runnable refreshTask = new Runnable()
    {
        @Override
        public void run()
        {
            // paused is set in onPause and cleared in onResume, so no server query starts while
            // the activity is in the background.
            if (!paused) {
                queryMessageFromServer(false);
            }
            handler.postDelayed(this, refreshIntervalMs.longValue());
        }
    };
    public RecyclerView messageCenterRecyclerView;
    public InductiveAsistantAdapter inductiveAdapter;
    public SpaceItemDecoration itemDecoration;
    public HwAdvancedCardView defaultCardView;
    public FloatImageFrame defaultImageFrame;
    public LinearLayout contentLayout;
    public RelativeLayout historyLayout;
    public ScrollToTopNestedScrollView scrollView;
    public IServiceCard serviceCard;
    /**
     * Receives the result of the service-card request made by loadDefaultMessageData. Success
     * hands the JSON strings to setDefaultMessageData. An error sends message 8, so
     * showGetDefaultMessageFail changes the layout on the main thread rather than on the
     * callback's thread.
     */
    public IServiceCardCallBack serviceCardCallback = new IServiceCardCallBack<List<String>>()
    {
        @Override
        public void onSuccess(List<String> serviceCardJsonList)
        {
            LogC.print("TAG_MessageListActivity", "loadDefaultMessageData callSuccess", false);
            setDefaultMessageData(serviceCardJsonList);
        }

        @Override
        public void onError(String errorCode)
        {
            LogC.warn("TAG_MessageListActivity", "loadDefaultMessageData callError", false);
            handler.sendEmptyMessage(8);
            ReportUtil.newBuilder("new_message_center").setLogDesc("loadDefaultMessageData callError errorCode ： " + errorCode)
                    .report();
        }
    };
    public HwTextView defaultTitleView;
    public View dividerLine;
    public MessageDefaultServiceBean defaultServiceBean;
    public HwTextView defaultContentView;
    public LinearLayout defaultLinkLayout;
    /**
     * Rows shown in the vertical message list. Unread server messages are inserted at the front,
     * local database pages are appended at the end, and loadMessagesUntilIndex may swap in a whole
     * new list.
     */
    public List<MessageBean> centerMessages = new ArrayList();
    public MessageCenterListAdapter centerAdapter;
    /**
     * Cleared after the first non-empty category list is shown, so category-entrance exposure is
     * reported once per activity instance, not on every reload.
     */
    public boolean reportExposureNeeded = true;
    /**
     * One-based count of local database pages requested. Load-more, and a list that drops below 10
     * rows after a delete, both increment it before the next query.
     */
    public int page = 1;
    /**
     * Incremented by removeCenterMessage for every row it takes out of centerMessages, both
     * deletions and read messages filtered out by refreshCenterMessage. loadLocalMessagePage
     * subtracts it from the database offset.
     */
    public int deletedCount = 0;
    /**
     * Number of unread server messages inserted at the front of centerMessages.
     * loadLocalMessagePage adds it to the database offset so rows already shown are skipped.
     */
    public int olderCount = 0;
    public boolean paused = false;
    /**
     * Layout manager of the vertical center list, not of the top strip. refreshCenterMessage uses
     * it to find the row view to scroll to.
     */
    public LinearLayoutManager topLayoutManager;
    public List<InductiveAsistantBean> inductiveBeans = new ArrayList();
    public LinearLayout messageListLayout;
    public RelativeLayout openNotificationLayout;
    public RelativeLayout notificationAlertView;
    public HwImageView notificationCloseIcon;
    public HwTextView notificationTitleView;
    public HwButton notificationOpenButton;
    public View notificationFooter;
    public INewMessageChangeCallback messageChangeCallback;
    public NewMessageManager newMessageManager;
    public MessageOperaterManager operaterManager;
    /**
     * Handles a tap on a category in the top strip. It opens the category detail screen, clears
     * the category's red dot and reports the click.
     */
    public InductiveAsistantAdapter.ItemClickListener inductiveItemClickListener =
            new InductiveAsistantAdapter.ItemClickListener()
    {
        @Override
        public void onItemClick(InductiveAsistantBean inductiveAsistantBean)
        {
            // Drops repeated taps that WalletDoubleClickUtil flags under this activity's tag key,
            // so the detail screen cannot open twice.
            if (WalletDoubleClickUtil.isRepeatStringClick("TAG_MessageListActivity")) {
                LogC.print("TAG_MessageListActivity", " bankCard onItemClick too fast position", false);
                return;
            }
            if (inductiveAsistantBean == null)
            {
                LogC.e("TAG_MessageListActivity", " itemClickListener inductiveAsistantBean is null");
                return;
            }
            SafeIntent intent = new SafeIntent(new Intent(mContext, InductiveAssistantDetailActivity.class));
            intent.putExtra("msgCategory", inductiveAsistantBean.getMsgCategory());
            intent.putExtra("msgCategoryName", inductiveAsistantBean.getMsgCategoryName());
            // Request code 1000 is the one onActivityResult checks, so returning from the detail
            // screen reloads the category strip.
            SafeStartActivityUtil.startActivityForResultPlain(MessageListActivity.this, intent, 1000);

            // Runs only when the category still shows a red dot. The status update then happens on
            // a worker thread.
            updateMsgCategory(inductiveAsistantBean);
            WalletMessageHiAnalyticsUtil.reportMessageCategory(mContext,
                    "new_message_category_entrance_click", inductiveAsistantBean.getMsgCategoryName());
        }
    };
    public Handler handler;
    public Long refreshIntervalMs;
    /**
     * Size of the most recent local page handed to message 1. Any value below 10 means no more
     * rows remain, which makes refreshCenterMessage show the default card and history area.
     */
    public int lastPageSize;
    public HwProgressBar progressBar;
    public RecyclerView topMessageRecyclerView;
    public String fromSource;
    public String messageId;
    public ClickListenerUtil clickListenerHelper;
    /**
     * Callbacks from the center-list adapter. An operation click (the long press) deletes the row
     * held in the view's tag, and a plain click goes to the operation manager.
     */
    public MsgClickCallBack centerClickCallback =
            new MsgClickCallBack()
    {
        @Override
        public void onOperationClick(View view)
        {
            LogC.print("TAG_MessageListActivity", "centerMsgClickCallBack longClick start", false);
            // The adapter is expected to store the row's MessageBean as the view tag. Anything
            // else is reported and ignored, so no delete starts.
            if (!(view.getTag() instanceof MessageBean))
            {
                LogC.warn("TAG_MessageListActivity", "centerMsgClickCallBack not MessageBean", false);
                ReportUtil.newBuilder("new_message_center").setLogDesc("centerMsgClickCallBack not instanceof MessageBean")
                        .report();
                return;
            }
            MessageBean messageBean = (MessageBean) view.getTag();
            deleteCenterMessage(messageBean);
        }
        //长按事件

        @Override
        public void click(View view)
        {
            LogC.print("TAG_MessageListActivity", "centerMsgClickCallBack click start", false);
            // ClickListenerUtil throttles plain clicks, so quick repeated taps do not open the
            // same message twice.
            if (clickListenerHelper.isAllowedClick())
            {
                operaterManager.onItemClick(view.getTag(), false);
            }
        }
    };
    /**
     * Login state read once in initManagers. It chooses between the full message list and the
     * default card in loadPageData, and decides when showDefaultMessageView reveals the history
     * area.
     */
    public boolean hasHwAccount = false;
    /**
     * Read messages from the latest server result. refreshCenterMessage removes each of them from
     * centerMessages, so rows the server marks as read leave the list. The whole list is replaced
     * on each server result.
     */
    public List<MessageBean> readMessages = new ArrayList();
    /**
     * True when the current configuration is landscape. Both layout methods recompute it before
     * choosing 24dp pad margins or 16dp phone margins.
     */
    public boolean padOrientation = false;

    /**
     * Linear search for the first row whose id, turned into a string, equals the given id ignoring
     * case. It returns -1 for an empty or null id or when no row matches. Example: id "42" against
     * rows with ids 40, 41, 42 gives 2.
     */
    private int findMessageIndex(String id)
    {
        for (int i = 0; i < this.centerMessages.size(); i++) {
            if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(String.valueOf(this.centerMessages.get(i).getId()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the status bar colour only in a dark theme, and leaves the default colour otherwise.
     */
    private void initStatusBarColor()
    {
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.home_primary_color));
        }
    }

    /**
     * In elder mode both default-card text views get a fixed 14sp size (unit 2 is
     * TypedValue.COMPLEX_UNIT_SP). Otherwise the sizes from the layout stay.
     */
    private void setElderModeTextSize()
    {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        this.defaultContentView.setTextSize(2, 14.0F);
        this.defaultTitleView.setTextSize(2, 14.0F);
    }

    /**
     * Runs on the main thread through message 5 after the database delete has succeeded. The row
     * is removed from the in-memory list and the adapter is reset. If fewer than 10 rows remain,
     * the next local page and a server query refill the list. Example: 10 rows shown, one deleted,
     * 9 left, so page goes from 1 to 2 and loadLocalMessagePage works out a new offset.
     */
    private void deleteAndRefreshMessage(MessageBean deleteMessageBean)
    {
        if (deleteMessageBean == null)
        {
            LogC.e("TAG_MessageListActivity", "mDeleteMessageBean is null");
            ReportUtil.newBuilder("new_message_center")
                    .setLogDesc("deleteAndRefreshMessage deleteMessageBean is null")
                    .report();
            return;
        }
        removeCenterMessage(deleteMessageBean);
        // setMessageList is given the same list instance again, so the adapter shows the removal.
        this.centerAdapter.setMessageList(this.centerMessages);
        LogC.info("TAG_MessageListActivity", "deleteAndRefreshMessage mCenterMessageData.size() = " + this.centerMessages
                .size());
        if (this.centerMessages.size() < 10)
        {
            this.page += 1;
            loadLocalData();
            queryMessageFromServer(false);
        }
    }

    /**
     * Removes only the first row whose id equals the given bean's id, and counts the removal in
     * deletedCount. It expects the given bean's id to be non-null, because equals is called on it.
     * If nothing matches, the list and the counter stay unchanged.
     */
    private void removeCenterMessage(MessageBean deleteMessageBean)
    {
        Iterator dBIterator = this.centerMessages.iterator();
        while (dBIterator.hasNext())
        {
            MessageBean dBMessageBean = (MessageBean) dBIterator.next();
            if (deleteMessageBean.getId().equals(dBMessageBean.getId()))
            {
                LogC.info("TAG_MessageListActivity", "dBIterator  equals ");
                dBIterator.remove();
                this.deletedCount += 1;
                return;
            }
        }
    }

    /**
     * Main-thread dispatcher for every worker result. The cases match the MSG_ constants: 1 local
     * page, 2 category list, 3 login success, 4 server messages, 5 deletion, 6 load more, 7 show
     * default card, 8 default card failed.
     */
    private void handleMsg(Message paramMessage)
    {
        switch (paramMessage.what)
        {
            // Local page: appends the rows and records their count as lastPageSize. When obj is
            // not a List, as with the jump path in loadMessagesUntilIndex, lastPageSize keeps its
            // old value and only the refresh runs. arg1 carries the jump index, or -1 for no jump.
            case 1:
                Object list = paramMessage.obj;
                if ((list instanceof List))
                {
                    List<MessageBean> tempList = (List) list;
                    this.centerMessages.addAll(tempList);
                    this.lastPageSize = tempList.size();
                }
                // 8 is View.GONE, which hides the loading spinner once a page arrives.
                updateProgressBar(8);
                refreshCenterMessage(paramMessage.arg1);
                break;

            case 2:
                handleInductiveMsg(paramMessage);
                break;

            case 3:
                // The spoken announcement is two string resources joined together. The category
                // strip is then reloaded.
                TalkBackUtils.announceForAccessibility(getResources().getString(R.string.hw_first_login_dialog_cancel) + getResources().getString(R.string.bankcard_euob_add_result_successful));

                loadInductiveAssistantData();
                break;

            case 4:
                handleServerMessages(paramMessage);
                break;

            // Deletion, from a local delete or from an EventBus MessageBean. The category strip is
            // reloaded before the bean is checked, so counts refresh even when no row is removed.
            case 5:
                TalkBackUtils.announceForAccessibility(getResources().getString(R.string.ac_remove_key_car_success));

                loadInductiveAssistantData();

                Object deleteObject = paramMessage.obj;
                if ((deleteObject == null) || (!(deleteObject instanceof MessageBean))) {
                    break;
                }
                MessageBean deleteMessageBean = (MessageBean) deleteObject;
                deleteAndRefreshMessage(deleteMessageBean);

                break;

            // Load more when scrolled to the bottom: shows the spinner (0 is View.VISIBLE), moves
            // to the next page and reads it on a worker thread.
            case 6:
                updateProgressBar(0);
                this.page += 1;
                loadMessageListData();
                break;

            case 7:
                updateProgressBar(8);
                showDefaultMessageView();
                break;

            case 8:
                showGetDefaultMessageFail();
                break;

            default:
                LogC.info("TAG_MessageListActivity", "handMsg else");
        }
    }

    /**
     * SafeIntent wraps the launch intent. "from" set to "notificationBar" selects the
     * jump-to-message path in loadPageData, and messageId is the row that path scrolls to.
     */
    private void getIntentData()
    {
        SafeIntent intent = new SafeIntent(getIntent());

        this.fromSource = intent.getStringExtra("from");
        this.messageId = intent.getStringExtra("messageId");
        LogC.debug("TAG_MessageListActivity", "getIntentData messageId " + this.messageId);
    }

    /**
     * Binds the views and installs the scroll-to-bottom load-more listener. It also registers a
     * callback so updates reported by NewMessageManager go through handleMessageFromServer with
     * isFirst false. The two list setups come before initRecyclerViewLayout because it resizes
     * both recycler views.
     */
    private void initView()
    {
        setTitle(R.string.message);

        this.progressBar = ((HwProgressBar) findViewById(R.id.message_list_progressBar_layout));
        this.contentLayout = ((LinearLayout) findViewById(R.id.message_list_content));
        this.topMessageRecyclerView = ((RecyclerView) findViewById(R.id.top_message_area_rv));
        this.dividerLine = findViewById(R.id.divider_line);

        this.messageListLayout = ((LinearLayout) findViewById(R.id.ll_message_list));

        this.defaultCardView = ((HwAdvancedCardView) findViewById(R.id.message_default_layout));
        this.defaultImageFrame = ((FloatImageFrame) findViewById(R.id.flf_message_default));
        this.defaultContentView = ((HwTextView) findViewById(R.id.tv_message_default_content));
        this.defaultLinkLayout = ((LinearLayout) findViewById(R.id.ll_message_default_link_layout));
        this.defaultTitleView = ((HwTextView) findViewById(R.id.tv_message_default_title));

        this.historyLayout = ((RelativeLayout) findViewById(R.id.rl_default_and_history_layout));
        this.messageCenterRecyclerView = ((RecyclerView) findViewById(R.id.message_center_rv));

        this.scrollView = ((ScrollToTopNestedScrollView) findViewById(R.id.message_scroll_view));
        this.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                // This equality holds only at the bottom edge. Example: content 3000px tall in a
                // 2000px viewport triggers at scrollY 1000.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // refreshCenterMessage makes historyLayout visible once a short page shows
                    // that no rows remain, so visibility here means there is nothing more to load.
                    if (historyLayout.getVisibility() == View.VISIBLE)
                    {
                        LogC.info("TAG_MessageListActivity", "default message already show, no need load more");
                        return;
                    }
                    LogC.info("TAG_MessageListActivity", "load more data");
                    handler.sendEmptyMessage(6);
                }
            }
        });

        this.newMessageManager = new NewMessageManager();

        this.messageChangeCallback = new INewMessageChangeCallback()
        {
            @Override
            public void onNewMessagesChanged(List<NewMessageDataInfo> argList)
            {
                handleMessageFromServer(argList, false);
            }
        };
        this.newMessageManager.registerNewMessageChangeCallback(this.messageChangeCallback);

        initInductiveAssistantList();
        initCenterMessageList();
        initRecyclerViewLayout();
    }

    /**
     * Builds the first screen state. The category strip is seeded from MsgCategoryDic. A logged-in
     * user gets the local list (or the jump path when opened from the notification bar), a delayed
     * repeating poll and an immediate server query. Without an account only the default service
     * card is requested.
     */
    private void loadPageData()
    {
        updateProgressBar(0);
        this.defaultCardView.setVisibility(View.GONE);
        this.inductiveBeans.addAll(MsgCategoryDic.getMsgCategoryList2());
        LogC.info("TAG_MessageListActivity", "loadData getMsgCategoryList size " + MsgCategoryDic.getMsgCategoryList2().size());

        if (this.hasHwAccount)
        {
            this.messageCenterRecyclerView.setVisibility(View.VISIBLE);
            this.topMessageRecyclerView.setVisibility(View.VISIBLE);
            this.dividerLine.setVisibility(View.VISIBLE);

            if ("notificationBar".equalsIgnoreCase(this.fromSource)) {
                loadDataForNotification();
            } else {
                loadLocalData();
            }
            // The first poll waits a full interval because the query just below already fetches
            // fresh data.
            this.handler.postDelayed
                    (this.refreshTask, this.refreshIntervalMs.longValue());

            // isFirst true makes handleMessageFromServer report the list-shown event once, for
            // this first load only.
            queryMessageFromServer(true);
        }
        else
        {
            // Without an account the category strip and divider stay hidden. Only the default card
            // and, through showDefaultMessageView, the history area are shown.
            this.topMessageRecyclerView.setVisibility(View.GONE);
            this.dividerLine.setVisibility(View.GONE);
            loadDefaultMessageData();
        }
    }

    /**
     * Reads the database page for the current page value on a worker thread. The result returns as
     * message 1.
     */
    private void loadMessageListData()
    {
        ThreadPoolFactory.executeByType
                (10010, "TAG_MessageListActivity", "loadMessageListData",
                        () -> {
                                runLoadLocalMessages();
                        });
    }

    /**
     * Runs the server query off the main thread. isFirst is passed on only to control the one-time
     * show event report.
     */
    public final void queryMessageFromServer(boolean isFirst)
    {
        LogC.info("TAG_MessageListActivity", "queryMessageFromServer");
        ThreadPoolFactory.executeByType(10010, "TAG_MessageListActivity", "queryMessageFromServer", () -> {
            fetchServerMessages(isFirst);
        });
    }

    /**
     * Brings the list views in line with centerMessages. Rows the server reported as read are
     * removed first. The list is shown or hidden, the view scrolls to the notification's target
     * row when asked, and the default card is shown if the last page was short. Called from
     * handler messages and from onConfigurationChanged with -1.
     */
    public final void refreshCenterMessage(int jumpLocationIndex)
    {
        Iterator messageBeanIterator = this.readMessages.iterator();
        while (messageBeanIterator.hasNext())
        {
            MessageBean centerMessageBeanReadCompare = (MessageBean) messageBeanIterator.next();
            removeCenterMessage(centerMessageBeanReadCompare);
        }
        LogC.info("TAG_MessageListActivity", "refreshCenterMessage mCenterMessageData.size " + this.centerMessages.size());
        if (this.centerMessages.size() > 0)
        {
            this.messageCenterRecyclerView.setVisibility(View.VISIBLE);
            this.centerAdapter.setMessageList(this.centerMessages);
            LogC.info("TAG_MessageListActivity", "refreshCenterMessage jumpLocationIndex " + jumpLocationIndex);
            // The incoming index only signals that a jump was asked for. The position is looked up
            // again by messageId in the current list, because rows may have been inserted or
            // removed since that index was computed.
            final int jumpIndex = jumpLocationIndex >= 0 ? findMessageIndex(this.messageId) : -1;
            if (jumpIndex >= 0) {
                // Both measure specs are 0 (MeasureSpec.UNSPECIFIED), giving the natural height of
                // the layout above the list before layout has run.
                this.messageListLayout.measure(0, 0);

                final int listHeight = this.messageListLayout.getMeasuredHeight();
                // Posted so the scroll runs after the RecyclerView has laid out the new rows.
                // Until then findViewByPosition has no view for the row and the jump is only
                // logged.
                this.messageCenterRecyclerView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        View viewByPosition = topLayoutManager.findViewByPosition(jumpIndex);
                        if (viewByPosition != null) {
                            scrollView.smoothScrollTo(0,
                                    viewByPosition.getTop() + listHeight);
                        } else {
                            LogC.e("TAG_MessageListActivity", "refreshCenterMessage viewByPosition is null, jumpLocationIndex = " + jumpLocationIndex);
                        }
                    }
                });
                // Reports analytics for the message the notification pointed to, found by its
                // final index.
                WalletMessageHiAnalyticsUtil.reportMessageNotify(this.mContext, this.centerMessages.get(jumpIndex));
            }
        }
        else
        {
            this.messageCenterRecyclerView.setVisibility(View.GONE);
        }
        // A page shorter than 10 rows means the database has no more rows. Example: a page of 7
        // loads the default card and shows the history area, and the scroll listener then stops
        // asking for more.
        if (this.lastPageSize < 10)
        {
            loadDefaultMessageData();
            this.historyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a server result packed by handleMessageFromServer as {read, unread}. Read messages
     * replace readMessages so the refresh can filter them out. Unread ones are inserted at index 0
     * and counted in olderCount so later database pages skip them. The category strip is reloaded
     * too.
     */
    public final void handleServerMessages(Message paramMessage)
    {
        loadInductiveAssistantData();
        Object handleMessageData = paramMessage.obj;
        if ((handleMessageData instanceof Object[]))
        {
            Object handleMessageRead = ((Object[]) handleMessageData)[0];
            if ((handleMessageRead instanceof List)) {
                this.readMessages = ((List) handleMessageRead);
            }
            Object handleMessageUnRead = ((Object[]) handleMessageData)[1];
            if ((handleMessageUnRead instanceof List))
            {
                List<MessageBean> centerMessageBeanUnReadCompare = (List) handleMessageUnRead;
                this.centerMessages.addAll(0, centerMessageBeanUnReadCompare);
                this.olderCount += centerMessageBeanUnReadCompare.size();
            }
            refreshCenterMessage(paramMessage.arg1);
        }
    }

    /**
     * Runs on every resume. It shows the notification banner only in the China region, on a
     * non-third-party phone, when notifications are off and NotificationManageUtil allows the tip
     * for the configured number of days.
     */
    public final void refreshNotificationAlertView()
    {
        if (!AccountComonUtil.isChina2())
        {
            LogC.warn("TAG_MessageListActivity", "refreshNotificationAlertView..!isChina = GONE", false);
            return;
        }
        if (PhoneDeviceUtil.isOtherPhone())
        {
            LogC.warn("TAG_MessageListActivity", "checkViewShow..isThirdPartyPhone. true = GONE", false);
            return;
        }
        if ((this.notificationAlertView == null) || (this.notificationFooter == null))
        {
            LogC.warn("TAG_MessageListActivity", "refreshNotificationAlertView..view is null", false);
            return;
        }
        // The day count comes from the dictionary with "14" as default. StringUtil.parseFloat
        // falls back to 0.0 when the value does not parse.
        String item = GetDicUtil.getDicDataOrDefault("notification_type_not_alert_days", "notificationAlertDays", String.valueOf(14));
        LogC.print("TAG_MessageListActivity", "refreshNotificationAlertView - days= " + item, false);
        if ((!NotificationManageUtil.isNotificationEnabled(this)) &&
                (NotificationManageUtil.shouldShowTip(this, StringUtil.parseFloat(item, 0.0F))))
        {
            // 8 is View.GONE. The exposure event is reported only when the banner changes from
            // hidden to shown, not on each resume while it stays visible.
            if (8 == this.notificationAlertView.getVisibility()) {
                NotificationSwitchReportUtil.reportSwitchEvent(this, "notification_exposure_message_eventId",
                        null, MessageListActivity.class.getSimpleName());
            }
            this.notificationAlertView.setVisibility(View.VISIBLE);
            this.notificationFooter.setVisibility(View.VISIBLE);
        }
        else
        {
            LogC.print("TAG_MessageListActivity", "refreshNotificationAlertView - visible = gone", false);
            this.notificationAlertView.setVisibility(View.GONE);
            this.notificationFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the category list built by runLoadInductiveAssistantData, read from the Bundle key
     * "realAsistantBeans". After sorting, an empty list hides the strip and divider. A non-empty
     * one replaces the adapter data and reports exposure the first time only.
     */
    public final void handleInductiveMsg(Message message)
    {
        Bundle bundle = message.getData();
        ArrayList<InductiveAsistantBean> realAssistantList = new ArrayList();
        if (bundle != null) {
            realAssistantList = bundle.getParcelableArrayList("realAsistantBeans");
        }
        this.operaterManager.sortInductiveAssistantList(realAssistantList);
        if (!ListUtils.isEmpty(realAssistantList))
        {
            this.inductiveAdapter.setData(realAssistantList);
            this.topMessageRecyclerView.setVisibility(View.VISIBLE);
            this.dividerLine.setVisibility(View.VISIBLE);

            if (this.reportExposureNeeded)
            {
                reportMsgCategoryName(realAssistantList);
                this.reportExposureNeeded = false;
            }
        }
        else
        {
            this.topMessageRecyclerView.setVisibility(View.GONE);
            this.dividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one category-entrance exposure event per non-null category, using its name.
     */
    public final void reportMsgCategoryName(List<InductiveAsistantBean> assistantList)
    {
        if (assistantList.size() > 0) {
            for (InductiveAsistantBean ait : assistantList) {
                if (ait != null)
                {
                    LogC.info("TAG_MessageListActivity", "reportMsgCategoryName msgCategoryName " + ait.getMsgCategoryName());
                    WalletMessageHiAnalyticsUtil.reportMessageCategory(this.mContext,
                            "new_message_category_entrance_show", ait.getMsgCategoryName());
                }
            }
        }
    }

    /**
     * Parses the service-card JSON for the default message. Each failure sends message 8 and
     * reports: no JSON, no parsed beans, or a first bean of the wrong type. Only the first bean is
     * used. On success it is stored and message 7 shows it, so the view work stays on the main
     * thread whatever thread this callback runs on.
     */
    public final void setDefaultMessageData(List<String> serviceCardJsonList)
    {
        LogC.print("TAG_MessageListActivity", "setDefaultMessageData begin", false);
        List<BaseServiceCardBean> cardBeans;
        if ((serviceCardJsonList == null) || (serviceCardJsonList.isEmpty()))
        {
            LogC.warn("TAG_MessageListActivity", "setDefaultMessageData callSuccess serviceCardJsonList is empty", false);

            this.handler.sendEmptyMessage(8);
            ReportUtil.newBuilder("new_message_center")
                    .setLogDesc("setDefaultMessageData callSuccess serviceCardJsonList is empty")
                    .report();

            return;
        }
        MessageDefaultJsonAdapter messageDefaultJsonAdapter = new MessageDefaultJsonAdapter();
        cardBeans = messageDefaultJsonAdapter.getDataFromJson(serviceCardJsonList);

        if ((cardBeans == null) || (cardBeans.size() <= 0))
        {
            LogC.warn("TAG_MessageListActivity", "setDefaultMessageData callSuccess dataFromJson is null", false);

            this.handler.sendEmptyMessage(8);
            ReportUtil.newBuilder("new_message_center")
                    .setLogDesc("setDefaultMessageData dataFromJson is empty")
                    .report();

            return;
        }

        BaseServiceCardBean baseServiceCardBean = cardBeans.get(0);
        if (!(baseServiceCardBean instanceof MessageDefaultServiceBean))
        {
            LogC.warn("TAG_MessageListActivity", "setDefaultMessageData bean no instanceof MessageDefault", false);

            this.handler.sendEmptyMessage(8);
            ReportUtil.newBuilder("new_message_center")
                    .setLogDesc("setDefaultMessageData bean no instanceof MessageDefault")
                    .report();

            return;
        }
        this.defaultServiceBean = ((MessageDefaultServiceBean) baseServiceCardBean);
        this.handler.sendEmptyMessage(7);

        LogC.print("TAG_MessageListActivity", "setDefaultMessageData end", false);
    }

    /**
     * Puts the content and history layouts back to WRAP_CONTENT (-2), with the content at
     * Gravity.TOP (48). This undoes the MATCH_PARENT, centred layout that
     * showGetDefaultMessageFail applies.
     */
    public final void setContentWrapLayout()
    {
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
        linearParams.height = -2;
        linearParams.gravity = 48;
        this.contentLayout.setLayoutParams(linearParams);

        LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) this.historyLayout.getLayoutParams();
        relParams.height = -2;
        this.historyLayout.setLayoutParams(relParams);
    }

    /**
     * Loads the three default-card images. The centre image is treated as the background and gets
     * a transparent placeholder. Side images with an empty URL are not loaded.
     */
    public final void setDefaultMessagePic(FloatImageFrame floatImageFrame, String centerUrl, String leftUrl, String rightUrl)
    {
        if (floatImageFrame == null)
        {
            LogC.info("TAG_MessageListActivity", "setDefaultMessagePic floatImageFrame is null");
            ReportUtil.newBuilder("new_message_center").setLogDesc("setDefaultMessagePic floatImageFrame is null").report();
            return;
        }
        loadDefaultMessagePic(floatImageFrame.getBgImageView(), centerUrl, true);
        loadDefaultMessagePic(floatImageFrame.getLeftImageView(), leftUrl, false);
        loadDefaultMessagePic(floatImageFrame.getRightBottomView(), rightUrl, false);
    }

    /**
     * Sets margins, widths and item spacing of both recycler views for the current orientation.
     * The previous decoration is removed before setLayoutMargins creates a new one, so calls on
     * each configuration change do not stack the spacing.
     */
    public final void initRecyclerViewLayout()
    {
        LinearLayout.LayoutParams topMsgLayoutParams = new LinearLayout.LayoutParams(this.topMessageRecyclerView.getLayoutParams());
        RelativeLayout.LayoutParams centerMsgLayoutParams = new RelativeLayout.LayoutParams(this.messageCenterRecyclerView
                .getLayoutParams());
        this.topMessageRecyclerView.removeItemDecoration(this.itemDecoration);
        // 2 is Configuration.ORIENTATION_LANDSCAPE, the same value as ORIENTATION_LANDSCAPE.
        this.padOrientation = (this.mContext.getResources().getConfiguration().orientation ==
                ORIENTATION_LANDSCAPE);
        if (this.padOrientation)
        {
            LogC.info("TAG_MessageListActivity", "isPadOrientation");
            setLayoutMargins(PAD_DECORATION_DP, PAD_MARGIN_DP, topMsgLayoutParams, centerMsgLayoutParams);
        }
        else
        {
            setLayoutMargins(PHONE_DECORATION_DP, PHONE_MARGIN_DP, topMsgLayoutParams, centerMsgLayoutParams);
        }
        this.topMessageRecyclerView.addItemDecoration(this.itemDecoration);
        this.topMessageRecyclerView.setLayoutParams(topMsgLayoutParams);
        this.messageCenterRecyclerView.setLayoutParams(centerMsgLayoutParams);
    }

    /**
     * Creates a new center-list adapter and a vertical layout manager (1 is VERTICAL) and attaches
     * them. The adapter reports row exposure. Called again on configuration change, which is why
     * refreshCenterMessage resets the data afterwards.
     */
    public final void initCenterMessageList()
    {
        this.centerAdapter = new MessageCenterListAdapter(this.mContext, this.centerClickCallback, new MessageCenterListAdapter.OnViewExposeListener()
        {
            @Override
            public void onViewExposed(View exposedView, Object messageBean, int position)
            {
                RecommendGoodsReportUtil.reportMessageExposure(exposedView, "message_list_message_view_expose", messageBean);
            }
        });
        this.centerAdapter.setHasStableIds(true);

        this.topLayoutManager = new LinearLayoutManager(this.mContext, 1, false);

        this.messageCenterRecyclerView.setLayoutManager(this.topLayoutManager);
        this.messageCenterRecyclerView.setAdapter(this.centerAdapter);
    }

    /**
     * Takes a View visibility constant, not a flag: 0 (VISIBLE) or 8 (GONE). It does nothing
     * before the progress bar is bound.
     */
    public final void updateProgressBar(int isVisible)
    {
        LogC.print("TAG_MessageListActivity", "setProgressBar isVisible is " + isVisible, false);
        if (this.progressBar != null) {
            this.progressBar.setVisibility(isVisible);
        }
    }

    /**
     * Pins the notification container to the parent's bottom (12 is
     * RelativeLayout.ALIGN_PARENT_BOTTOM), with 24dp margins in landscape and 16dp otherwise. The
     * footer adjustment is posted so the alert view has a measured height when it runs.
     */
    public final void initNotificationLayoutParams()
    {
        RelativeLayout.LayoutParams centerMsgLayoutParams = new RelativeLayout.LayoutParams(this.openNotificationLayout.getLayoutParams());
        centerMsgLayoutParams.addRule(12);
        int margin;
        this.padOrientation = (this.mContext.getResources().getConfiguration().orientation ==
                ORIENTATION_LANDSCAPE);
        if (this.padOrientation)
        {
            LogC.info("TAG_MessageListActivity", "isPadOrientation");
            margin = UiUtil.dpToPx(this.mContext, 24.0F);
            centerMsgLayoutParams.bottomMargin = UiUtil.dpToPx(this.mContext, 24.0F);
            centerMsgLayoutParams.setMarginStart(UiUtil.dpToPx(this.mContext, 24.0F));
            centerMsgLayoutParams.setMarginEnd(UiUtil.dpToPx(this.mContext, 24.0F));
        }
        else
        {
            margin = UiUtil.dpToPx(this.mContext, 16.0F);
            centerMsgLayoutParams.bottomMargin = UiUtil.dpToPx(this.mContext, 16.0F);
            centerMsgLayoutParams.setMarginStart(UiUtil.dpToPx(this.mContext, 16.0F));
            centerMsgLayoutParams.setMarginEnd(UiUtil.dpToPx(this.mContext, 16.0F));
        }
        this.openNotificationLayout.setLayoutParams(centerMsgLayoutParams);
        int finalMargin = margin;
        this.notificationAlertView.post(() -> {
            adjustFooterHeight(finalMargin);
        });
    }

    /**
     * Creates the spacing decoration and gives both lists equal side margins. Each list's width is
     * the screen width minus those margins. Example: 16dp at 3x density is 48px a side, so on a
     * 1080px screen each list is 984px wide.
     */
    public final void setLayoutMargins(int itemDecorationDp, int padMarginDp, LinearLayout.LayoutParams topMsgLayoutParams,
                                 RelativeLayout.LayoutParams centerMsgLayoutParams)
    {
        this.itemDecoration = new SpaceItemDecoration(UiUtil.dpToPx(this.mContext, itemDecorationDp), 0, 0, 3);

        topMsgLayoutParams.leftMargin = UiUtil.dpToPx(this.mContext, padMarginDp);
        topMsgLayoutParams.rightMargin = UiUtil.dpToPx(this.mContext, padMarginDp);

        centerMsgLayoutParams.leftMargin = UiUtil.dpToPx(this.mContext, padMarginDp);
        centerMsgLayoutParams.rightMargin = UiUtil.dpToPx(this.mContext, padMarginDp);

        int screenWidth = ScreenUtil.getScreenWidth(this);
        centerMsgLayoutParams.width = (screenWidth - centerMsgLayoutParams.leftMargin - centerMsgLayoutParams.rightMargin);
        topMsgLayoutParams.width = (screenWidth - topMsgLayoutParams.leftMargin - topMsgLayoutParams.rightMargin);
    }

    /**
     * Sets up the top category strip with a horizontal layout manager (0 is HORIZONTAL) and stable
     * ids. Any decoration left at index 0 is dropped before initRecyclerViewLayout adds its own.
     */
    public final void initInductiveAssistantList()
    {
        this.inductiveAdapter = new InductiveAsistantAdapter(this, this.inductiveItemClickListener, new InductiveAsistantAdapter.OnViewExposeListener()
        {
            @Override
            public void onViewExpose(View exposedView, Object messageBean, int position)
            {
                RecommendGoodsReportUtil.reportMessageExposure(exposedView, "message_list_class_view_expose", messageBean);
            }
        });
        this.topMessageRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, 0, false));
        if (this.topMessageRecyclerView.getItemDecorationCount() > 0) {
            this.topMessageRecyclerView.removeItemDecorationAt(0);
        }
        this.inductiveAdapter.setHasStableIds(true);
        this.topMessageRecyclerView.setAdapter(this.inductiveAdapter);
    }

    public void setFooterViewHeight()
    {
        SystemBarUtils.setBottomFooterViewHeight(this, this.notificationFooter);
    }

    /**
     * Fills and shows the default service card from defaultServiceBean. With a picture URL it
     * shows the image frame; without one it shows the text content and reports the missing
     * picture. Both the link row and the image open the same link.
     */
    public final void showDefaultMessageView()
    {
        LogC.info("TAG_MessageListActivity", "showDefaultMessageView mHasLoginHWAccount : " + this.hasHwAccount);

        if (this.defaultServiceBean == null)
        {
            LogC.e("TAG_MessageListActivity", "showDefaultMessageView featuredServiceBean is null");

            ReportUtil.newBuilder("new_message_center")
                    .setLogDesc("showDefaultMessageView featuredServiceBean is null")
                    .report();

            return;
        }
        // The history area is revealed for users without an account, or when the last local page
        // was empty.
        if ((!this.hasHwAccount) || (this.lastPageSize <= 0)) {
            this.historyLayout.setVisibility(View.VISIBLE);
        }
        // Showing the card also switches the content to WRAP_CONTENT, because
        // showGetDefaultMessageFail may have stretched it to full height.
        this.defaultCardView.setVisibility(View.VISIBLE);

        setContentWrapLayout();

        this.messageCenterRecyclerView.setVisibility(View.VISIBLE);

        String textContent = this.defaultServiceBean.getMessageTextContent();
        String centerPic = this.defaultServiceBean.getMessagePicUrl();
        String linkContent = this.defaultServiceBean.getMessageLinkContent();
        final String linkUrl = this.defaultServiceBean.getMessageLinkUrl();

        if (!TextUtils.isEmpty(centerPic))
        {
            this.defaultImageFrame.setBottomRoundCorner(false);
            this.defaultImageFrame.invalidate();

            this.defaultImageFrame.setVisibility(View.VISIBLE);
            this.defaultContentView.setVisibility(View.GONE);

            String leftPic = this.defaultServiceBean.getMessageLeftUrl();
            String rightPic = this.defaultServiceBean.getMessageRightUrl();
            setDefaultMessagePic(this.defaultImageFrame, centerPic, leftPic, rightPic);

            this.defaultImageFrame.getLeftImageView().setScaleType(ImageView.ScaleType.FIT_START);
            this.defaultImageFrame.getRightBottomView().setScaleType(ImageView.ScaleType.FIT_END);
        }
        else
        {
            this.defaultImageFrame.setVisibility(View.GONE);
            this.defaultContentView.setVisibility(View.VISIBLE);
            this.defaultContentView.setText(textContent);

            ReportUtil.newBuilder("new_message_center")
                    .setLogDesc("showDefaultMessageView picUrl is empty")
                    .report();
        }
        this.defaultTitleView.setText(linkContent);
        this.defaultLinkLayout.setOnClickListener(view -> {
            onDefaultLinkLayoutClick(linkUrl, view);
        });

        this.defaultImageFrame.setOnClickListener(view -> {
            onDefaultImageClick(linkUrl, view);
        });
    }

    /**
     * Hides the default card. When no messages exist at all, both lists are also hidden and the
     * content and history layouts are stretched to MATCH_PARENT (-1) and centred (17 is
     * Gravity.CENTER), leaving only the empty-state area. The spinner is always hidden.
     */
    public final void showGetDefaultMessageFail()
    {
        this.defaultCardView.setVisibility(View.GONE);

        if (ListUtils.isEmpty(this.centerMessages))
        {
            this.topMessageRecyclerView.setVisibility(View.GONE);
            this.messageCenterRecyclerView.setVisibility(View.GONE);
            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
            linearParams.height = -1;
            linearParams.gravity = 17;
            this.contentLayout.setLayoutParams(linearParams);

            LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) this.historyLayout.getLayoutParams();
            relParams.height = -1;
            this.historyLayout.setLayoutParams(relParams);

            LogC.info("TAG_MessageListActivity", "showGetDefaultMessage get default fail and message is empty");
        }
        updateProgressBar(8);

        LogC.info("TAG_MessageListActivity", "showGetDefaultMessage get default fail");
    }

    /**
     * Updates the category's status on a worker thread, and only when its red dot is showing, so
     * taps on an already-read category do no database work.
     */
    public final void updateMsgCategory(final InductiveAsistantBean hwtipsEntry)
    {
        if (hwtipsEntry.getIsShowRedDot())
        {
            LogC.info("TAG_MessageListActivity", "inductiveAsistantBean.getIsShowRedDot() is " + hwtipsEntry.getIsShowRedDot());

            ThreadPoolFactory.executeByType
                    (10010, "TAG_MessageListActivity", "updateMsgCategory",
                            () -> {
                                runUpdateMsgCategory(hwtipsEntry);
                            });
        }
    }

    /**
     * Writes zero to the stored unread message count when the extend service is off or the account
     * is a child account. Otherwise the stored count is left alone.
     */
    public final void resetUnreadMessageNum()
    {
        if ((!ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) ||
                (AccountComonUtil.isChildAccount())) {
            UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putInt("unread_message_num_key", 0);
        }
    }

    /**
     * A null bean is reported and ignored. Otherwise the database delete runs on a worker, and
     * runDeleteCenterMessage sends message 5 only when it succeeds.
     */
    public final void deleteCenterMessage(final MessageBean messageBean)
    {
        if (messageBean == null)
        {
            LogC.warn("TAG_MessageListActivity", "deleteCenterMessage messageBean is null", false);
            ReportUtil.newBuilder("new_message_center").setLogDesc("deleteCenterMessage messageBean is null").report();
            return;
        }
        ThreadPoolFactory.executeByType
                (10010, "TAG_MessageListActivity", "deleteCenterMessage",
                        () -> {
                            runDeleteCenterMessage(messageBean);
                        });
    }

    /**
     * Sorts a server result into read and unread beans and hands both to the main thread as
     * message 4 with arg1 -1, so no jump scroll happens. It can run on a worker thread
     * (fetchServerMessages) or from the NewMessageManager callback, so it touches no views itself.
     * A null or empty list sends nothing and is only reported.
     */
    public final void handleMessageFromServer(List<NewMessageDataInfo> newMessageDataInfoList, boolean isFirst)
    {
        List<MessageBean> readMessages = new ArrayList();
        List<MessageBean> unreadMessages = new ArrayList();

        if (!ListUtils.isEmpty(newMessageDataInfoList))
        {
            for (NewMessageDataInfo messageDataInfo : newMessageDataInfoList)
            {
                // msgStyle 3 is skipped here, matching the "msgStyle != " filter used by every
                // database query in this class.
                if (messageDataInfo.getMsgStyle().intValue() == 3) {
                    continue;
                }
                // Status 2 goes to the read list and status 4 is dropped. Any other status is
                // treated as unread.
                if (2 == messageDataInfo.getStatus().intValue())
                {
                    NewMessageCenterUtil.processAccessCardName(messageDataInfo.getMsgInfo());
                    MessageBean readBean = NewMessageCenterUtil.toMessageBean(messageDataInfo);
                    readMessages.add(readBean);
                }
                else if (4 != messageDataInfo.getStatus().intValue())
                {
                    NewMessageCenterUtil.processAccessCardName(messageDataInfo.getMsgInfo());
                    MessageBean unreadBean = NewMessageCenterUtil.toMessageBean(messageDataInfo);
                    unreadMessages.add(unreadBean);
                }
            }
            Message message = Message.obtain();
            message.what = 4;
            message.arg1 = -1;
            message.obj = new Object[] { readMessages, unreadMessages };
            this.handler.sendMessage(message);
            if (isFirst)
            {
                WalletMessageHiAnalyticsUtil.reportMessageEvent(this, "new_message_lists_show",
                        null, "", "", "");
            }
        }
        else
        {
            LogC.info("TAG_MessageListActivity", "handleMessageFromServer no new message or operate isFirst : " + isFirst);

            ReportUtil.newBuilder("new_message_center")
                    .setLogDesc("handleMessageFromServer no new message or operate")
                    .report();
        }
    }

    /**
     * Must run before initView and loadPageData: refreshIntervalMs schedules the poll,
     * hasHwAccount picks the load path, and operaterManager serves clicks, sorting and deletes.
     */
    public final void initManagers()
    {
        this.hasHwAccount = AccountManager.getInstance().isAccountLogin(this.mContext);
        this.refreshIntervalMs = MessageCenterDicManager.getRefreshTime(this.mContext);

        this.operaterManager = new MessageOperaterManager(this);

        this.clickListenerHelper = new ClickListenerUtil();
    }

    /**
     * Inflates the notification banner into its container. The elder layout is used when elder
     * mode is on and the font scale is at least 2.0. The child views are then looked up through
     * the activity. removeAllViews keeps a repeat call from adding a second banner.
     */
    public final void initNotificationView()
    {
        this.openNotificationLayout = ((RelativeLayout) findViewById(R.id.rl_open_notifications));
        this.openNotificationLayout.removeAllViews();

        View childView = null;
        if ((ElderModeUtil.isElderModeActive()) && (ElderModeUtil.getCurrentFontScale() >= 2.0F)) {
            childView = getLayoutInflater().inflate(R.layout.view_open_notification_layout_elder, null);
        } else {
            childView = getLayoutInflater().inflate(R.layout.view_open_notification_layout, null);
        }
        this.openNotificationLayout.addView(childView);

        this.notificationAlertView = ((RelativeLayout) findViewById(R.id.rl_open_notification));
        this.notificationCloseIcon = ((HwImageView) findViewById(R.id.iv_notification_close));
        this.notificationTitleView = ((HwTextView) findViewById(R.id.tv_notification_title));
        this.notificationOpenButton = ((HwButton) findViewById(R.id.notification_button_open));
        this.notificationFooter = findViewById(R.id.view_footer);

        // Needs openNotificationLayout and notificationAlertView already bound, because it changes
        // the first and posts to the second.
        initNotificationLayoutParams();
        //设置布局边距
        this.notificationCloseIcon.setOnClickListener(view -> {
            onNotificationCloseClick(view);
        });
        this.notificationOpenButton.setOnClickListener(view -> {
            onNotificationOpenClick(view);
        });
        // Sets the banner title from dictionary configuration, or from the default string
        // resource.
        parseNotificationConfig();

    }

    /**
     * EventBus subscriber on the main thread. Any MessageBean posted on the default bus while the
     * activity is registered goes through message 5, the same path as a local delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteMessageBean(MessageBean messageBean)
    {
        LogC.info("TAG_MessageListActivity", "deleteMessageBean in");
        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = messageBean;
        this.handler.sendMessage(msg);
    }

    /**
     * Opens the default card's link through SearchJumpUtils with an empty second argument. Taps
     * within 1000ms under this activity's key are ignored.
     */
    public final void openDefaultMessageLink(String linkUrl)
    {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("TAG_MessageListActivity", 1000L))
        {
            LogC.info("TAG_MessageListActivity", "click too fast and return");
            return;
        }
        SearchJumpUtils searhJumpUtil = new SearchJumpUtils(this);
        searhJumpUtil.jumpToLink(linkUrl, "");
        LogC.info("TAG_MessageListActivity", "setDefaultMessageData link");
    }

    /**
     * Worker-thread half of a delete. Only a delete that the operation manager reports as done
     * sends message 5, so a failed delete leaves the list unchanged.
     */
    public final void runDeleteCenterMessage(final MessageBean messageBean)
    {
        boolean isDelete = this.operaterManager.deleteMessage(messageBean);
        if (isDelete)
        {
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = messageBean;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * Hides the banner and its footer, stores the current time as the tip close time, reports the
     * close, and passes the click to the analytics instrumentation.
     */
    @HAInstrumented
    public final void onNotificationCloseClick(View view)
    {
        this.notificationAlertView.setVisibility(View.GONE);
        this.notificationFooter.setVisibility(View.GONE);
        NotificationManageUtil.setTipCloseTime(this, System.currentTimeMillis());
        NotificationSwitchReportUtil.reportSwitchEvent(this, "close_notification_bi_report_eventId",
                null, MessageListActivity.class.getSimpleName());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Opens the notification channel settings for this app's uid and reports the action.
     */
    @HAInstrumented
    public final void onNotificationOpenClick(View view)
    {
        String uid = String.valueOf(getApplicationInfo().uid);
        NotificationManageUtil.openChannelSettings(this, uid);
        NotificationSwitchReportUtil.reportSwitchEvent(this, "de-open_notification_bi_report_eventId",
                null, MessageListActivity.class.getSimpleName());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Worker-thread half of the category reload. The manager builds the list from inductiveBeans,
     * and it returns as a parcelable list under the key that handleInductiveMsg reads.
     */
    public final void runLoadInductiveAssistantData()
    {
        ArrayList<InductiveAsistantBean> realAsistantList = this.operaterManager.buildInductiveAssistantList(this.inductiveBeans);

        Bundle data = new Bundle();
        data.putParcelableArrayList("realAsistantBeans", realAsistantList);

        Message message = Message.obtain();
        message.what = 2;
        message.setData(data);

        this.handler.sendMessage(message);
    }

    /**
     * Worker-thread jump path for a notification. When messageId is all digits and a non-style-3
     * row with that id exists, rows are loaded up to the page that contains it. Otherwise the
     * first page loads normally, but only if nothing has loaded yet (page 1 and lastPageSize 0),
     * so a new intent does not append a duplicate page.
     */
    public final void runLoadMessageForNotification()
    {
        boolean isExist = false;
        if (!TextUtils.isEmpty(this.messageId) && TextUtils.isDigitsOnly(this.messageId))
        {
            // Each column expression in the first array pairs with the value at the same position
            // in the second: id equal to messageId, and msgStyle not equal to 3.
            isExist = this.newMessageManager.existsMessage(this.mContext, new String[] { "id", "msgStyle != " }, new String[] { this.messageId, String.valueOf(3) });
        }
        LogC.info("TAG_MessageListActivity", "getMessageIndex isExist " + isExist);
        if (isExist) {
            loadMessagesUntilIndex();
        }
        else if (1 == this.page && this.lastPageSize == 0) {
            loadLocalMessagePage();
        }
    }

    public final void runLoadLocalMessages()
    {
        loadLocalMessagePage();
    }

    /**
     * Queries the server and saves new messages through NewMessageCenterServer on the calling
     * worker thread. The result then goes to handleMessageFromServer.
     */
    public final void fetchServerMessages(boolean isFirst)
    {
        List<NewMessageDataInfo> newMessageDataInfoList = new NewMessageCenterServer(this.mContext).queryAndSaveNewMessages(0L, 1, false);

        handleMessageFromServer(newMessageDataInfoList, isFirst);
    }

    /**
     * At font scale 1.45 or more, the footer height becomes the margin plus the banner's laid-out
     * height, so the bottom content clears the taller banner. Example: a 48px margin and a 300px
     * banner give a 348px footer.
     */
    public final void adjustFooterHeight(int argVertiOffset)
    {
        LogC.info("TAG_MessageListActivity", "mViewNotificationAlert height_post = " + this.notificationAlertView
                .getHeight());
        if (ElderModeUtil.getCurrentFontScale() >= 1.45F)
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.notificationFooter.getLayoutParams());
            layoutParams.height = (argVertiOffset + this.notificationAlertView.getHeight());
            this.notificationFooter.setLayoutParams(layoutParams);
        }
    }

    @HAInstrumented
    public final void onDefaultLinkLayoutClick(String paramString, View paramView)
    {
        openDefaultMessageLink(paramString);

        ViewClickInstrumentation.clickOnView(paramView);
    }

    @HAInstrumented
    public final void onDefaultImageClick(String paramString, View paramView)
    {
        openDefaultMessageLink(paramString);
        ViewClickInstrumentation.clickOnView(paramView);
    }

    /**
     * Request code 1000 comes from the category detail screen. The strip is reloaded then, since
     * red dots and counts may have changed there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info("TAG_MessageListActivity", "onActivityResult requestCode " + requestCode);
        if (requestCode == 1000) {
            loadInductiveAssistantData();
        }
    }

    /**
     * Rebuilds the layout for the new configuration: margins and widths, banner placement, a new
     * center adapter, then a refresh with -1 so the data comes back without a jump scroll. Any
     * open popup is dismissed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LogC.info("TAG_MessageListActivity", "onConfigurationChanged ");
        dealDXDCloseOrientation();
        initRecyclerViewLayout();
        initNotificationLayoutParams();
        initCenterMessageList();
        refreshCenterMessage(-1);

        ShowPopUtil.dismissPopupWindow();
    }

    /**
     * Set-up order matters: the handler must exist before any worker can post, initManagers before
     * loadPageData, initView before setElderModeTextSize and loadPageData. The EventBus is
     * registered last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogC.print("TAG_MessageListActivity", "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_layout);

        // Bound to the main looper, so worker threads can send messages to it and handleMsg
        // updates views safely.
        this.handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };

        getIntentData();

        initManagers();
        initView();
        initNotificationView();
        setElderModeTextSize();
        loadPageData();
        initStatusBarColor();

        resetUnreadMessageNum();

        EventBus.getDefault().register(this);
    }

    /**
     * Clears unread state and the wallet badge, and posts an enabled MessageCenterEvent to other
     * subscribers. It also unregisters the message-change callback and drops pending handler
     * messages, including the periodic refresh, so no worker result reaches the finished activity.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogC.info("TAG_MessageListActivity", "onDestroy");

        this.operaterManager.clearUnreadState();
        MessageTipStatus.setWalletBadgeNumber(this.mContext, 0);

        MessageCenterEvent me = new MessageCenterEvent();
        me.setEnabled(true);
        EventBus.getDefault().post(me);

        if (this.newMessageManager != null)
        {
            this.newMessageManager.unregisterNewMessageChangeCallback(this.messageChangeCallback);
            this.newMessageManager = null;
        }

        if (this.centerClickCallback != null) {
            this.centerClickCallback = null;
        }
        if (this.serviceCardCallback != null) {
            this.serviceCardCallback = null;
        }

        if (this.inductiveItemClickListener != null) {
            this.inductiveItemClickListener = null;
        }

        this.handler.removeCallbacksAndMessages(null);
        this.handler.removeCallbacks(this.refreshTask);

        EventBus.getDefault().unregister(this);
        ShowPopUtil.dismissPopupWindow();
    }

    /**
     * Replaces the source and target id from the new intent and runs the jump path again. page and
     * lastPageSize are not reset, so rows already loaded stay and the first-page fallback is
     * skipped.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LogC.print("TAG_MessageListActivity", "onNewIntent", false);

        this.fromSource = intent.getStringExtra("from");
        this.messageId = intent.getStringExtra("messageId");
        LogC.debug("TAG_MessageListActivity", "getIntentData messageId " + this.messageId);

        loadMessageForNotification();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshNotificationAlertView();
        this.paused = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LogC.info("TAG_MessageListActivity", "onStop start");
    }

    public final void runUpdateMsgCategory(final InductiveAsistantBean asistantBean)
    {
            this.operaterManager.updateMsgCategoryStatus(asistantBean);
    }

    /**
     * Reloads the category strip and the current local page. Called by loadPageData and by
     * deleteAndRefreshMessage after page has been incremented.
     */
    public final void loadLocalData()
    {
        loadInductiveAssistantData();
        loadMessageListData();
    }

    /**
     * Notification-launch version of loadLocalData: the category strip plus the jump-to-message
     * load.
     */
    public final void loadDataForNotification()
    {
        loadInductiveAssistantData();
        loadMessageForNotification();
    }

    /**
     * Looks up the ServiceCard component through ComponentRepository and requests the
     * "DefaultMessageItem" card. The answer arrives in serviceCardCallback.
     */
    public final void loadDefaultMessageData()
    {
        this.serviceCard = (ComponentRepository.b().lookup("ServiceCard")
                .b(IServiceCard.class));
        this.serviceCard.requestServiceCard(this.mContext, "DefaultMessageItem", "", this.serviceCardCallback);
    }

    /**
     * The background image uses a transparent ColorDrawable as placeholder, error and fallback.
     * With an empty URL that transparent drawable is loaded directly, so no earlier image stays
     * visible. Side images load only when a URL is given.
     */
    public final void loadDefaultMessagePic(CardImage cardImage, String cardUrl, boolean isBackground)
    {
        if (isBackground)
        {
            ColorDrawable placeH = new ColorDrawable(0);
            RequestOptions requestOptions2 = RequestOptions.errorOf(placeH)
                    .placeholder(placeH)
                    .fallback(placeH);
            if (!TextUtils.isEmpty(cardUrl))
            {
                WalletImageRequest loadImageRequest = new WalletImageRequest("MessageListActivity_loadDefaultMessagePic_cardImage", this.mContext, cardImage)
                        .setUrl(cardUrl)
                        .setRequestOptions(requestOptions2);
                WalletImageLoader.loadImage(loadImageRequest);
            }
            else
            {
                HwGlideUtil.loadCardDrawable(this.mContext, placeH, cardImage, requestOptions2);
            }
        }
        else if (!TextUtils.isEmpty(cardUrl))
        {
            WalletImageRequest loadImageRequest = new WalletImageRequest("MessageListActivity_loadDefaultMessagePic_cardImage", this.mContext, cardImage)
                    .setUrl(cardUrl);

            WalletImageLoader.loadImage(loadImageRequest);
        }
    }

    /**
     * Rebuilds the category strip on a worker thread. The result returns as message 2.
     */
    public final void loadInductiveAssistantData()
    {
        LogC.info("TAG_MessageListActivity", "loadInductiveAssistantData");
        ThreadPoolFactory.executeByType(10010, "TAG_MessageListActivity",
                "loadInductiveAssistantData", () -> {
                    runLoadInductiveAssistantData();
                });
    }

    /**
     * Runs runLoadMessageForNotification off the main thread because it queries the database.
     */
    public final void loadMessageForNotification()
    {
        ThreadPoolFactory.executeByType
                (10010, "TAG_MessageListActivity", "loadMessageForNotification",
                        () -> { runLoadMessageForNotification(); });
    }

    /**
     * Parses the banner text configured in the dictionary as a PassDataField. The default is the
     * title string itself, so if parsing throws JsonSyntaxException the empty PassDataField built
     * above is kept. When the common fields are null or empty, the string resource title is shown.
     * Otherwise each field keyed "title" sets the localized text, and the last one wins.
     */
    public final void parseNotificationConfig()
    {
        String json = GetDicUtil.getDicDataOrDefault("notification_type_open_alert_tip",
                "notificationTips", getString(R.string.hw_open_wallet_notification_title));

        LogC.print("TAG_MessageListActivity", "parsesNotificationConfig - notificationTip= " + json, false);

        PassDataField notificationTipPassdata = new PassDataField();

        try
        {
            notificationTipPassdata = (PassDataField) new Gson().fromJson(json, new MyTypeToken().getType());
        } catch (JsonSyntaxException e) {
            LogC.warn("TAG_MessageListActivity", "parsesNotificationConfig parse json failed", false);
        }
        List<PassDataFieldInfo> passData = notificationTipPassdata.getCommonFields();
        if ((passData == null) || (passData.isEmpty()))
        {
            this.notificationTitleView.setText(getString(R.string.hw_open_wallet_notification_title));
        }
        else
        {
            String key;
            List<LanguageInfo> languageInfos = HomeServiceCardUtil.getLocalized(notificationTipPassdata);
            for (PassDataFieldInfo passDataFieldInfo : passData)
            {
                key = passDataFieldInfo.getKey();
                if ("title".equals(key))
                {
                    this.notificationTitleView.setText(HomeServiceCardUtil.getInternalValue(passDataFieldInfo, languageInfos));
                }
            }
        }
    }

    /**
     * Worker-thread load of every non-style-3 row, used to jump to the notification's message. It
     * finds the target's index and keeps rows up to the end of the page after the target's page.
     * The list and page are swapped in on the main thread, and message 1 then triggers the refresh
     * and scroll.
     */
    public final void loadMessagesUntilIndex()
    {
        List<NewMessageDataInfo> followingMessages = new ArrayList();

        if (this.newMessageManager != null) {
            followingMessages.addAll(this.newMessageManager.queryNewMessageDataInfos(new String[] { "msgStyle != " }, new String[] { String.valueOf(3) }, 0, 0));
        }
        List<MessageBean> allMessages = new ArrayList();
        LogC.info("TAG_MessageListActivity", "yuan getMessageIndex allMessage size " + followingMessages.size());
        int jumpLocationIndex = -1;
        Iterator messageBeanIterator = followingMessages.iterator();
        while (messageBeanIterator.hasNext())
        {
            NewMessageDataInfo messageDataInfo = (NewMessageDataInfo) messageBeanIterator.next();
            MessageBean messageBean = NewMessageCenterUtil.toMessageBean(messageDataInfo);
            allMessages.add(messageBean);
            if ((!TextUtils.isEmpty(this.messageId)) && (this.messageId.equalsIgnoreCase(String.valueOf(messageDataInfo
                    .getId())))) {
                jumpLocationIndex = followingMessages.indexOf(messageDataInfo);
            }
        }
        // Example: target at index 13 gives (14 / 10) + 2 = 3, so endLocation is 30. With no
        // target (index -1) it gives 0 + 2 = 2, so 20 rows are kept.
        int targetPage = (jumpLocationIndex + 1) / 10 + 1 + 1;
        int endLocation = targetPage * 10;
        LogC.info("TAG_MessageListActivity", "getMessageIndex jumpLocationIndex " + jumpLocationIndex + " , page = " +
                targetPage + " , lastIndex = " + endLocation);
        if (endLocation < allMessages.size()) {
            allMessages = allMessages.subList(0, endLocation);
        }
        final List<MessageBean> builtMessages = allMessages;
        // Posted before message 1 on the same handler, so the list is swapped before
        // refreshCenterMessage runs. The swap happens only when it adds rows, so a longer list
        // already on screen is not shortened.
        this.handler.post(() -> {
            if (builtMessages.size() > this.centerMessages.size())
            {
                this.centerMessages = builtMessages;
                this.page = targetPage;
            }
        });
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = jumpLocationIndex;
        this.handler.sendMessage(message);
    }

    /**
     * Worker-thread read of one page of up to 10 non-style-3 rows, converted to MessageBeans and
     * sent as message 1 with no jump. Nothing is sent once newMessageManager has been cleared in
     * onDestroy.
     */
    public final void loadLocalMessagePage()
    {
        if (this.newMessageManager != null)
        {
            // Offset = full pages already read, plus unread rows inserted at the front, minus rows
            // removed. Example: page 2, olderCount 0, deletedCount 1 gives 10 + (0 - 1) = 9, which
            // is where the old tenth row lands after one delete.
            int off = (this.page - 1) * 10 + (this.olderCount - this.deletedCount);
            List<NewMessageDataInfo> dbMessages = this.newMessageManager.queryNewMessageDataInfos(new String[] { "msgStyle != " }, new String[] { String.valueOf(3) }, off, 10);
            LogC.info("TAG_MessageListActivity", "loadMessageListData messageListByDBOnePage size " + dbMessages.size());
            List<MessageBean> messageBeans = new ArrayList();
            for (NewMessageDataInfo messageDataInfo : dbMessages) {
                MessageBean messageBean = NewMessageCenterUtil.toMessageBean(messageDataInfo);
                messageBeans.add(messageBean);
            }
            LogC.info("TAG_MessageListActivity", "loadMessageListData mMessageDataFromDB size " + messageBeans.size());

            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = -1;
            message.obj = messageBeans;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Subclass of TypeToken that holds the PassDataField type for Gson in parseNotificationConfig.
     */
    public static class MyTypeToken extends TypeToken<PassDataField> {
        private MyTypeToken() {}
    }
}
