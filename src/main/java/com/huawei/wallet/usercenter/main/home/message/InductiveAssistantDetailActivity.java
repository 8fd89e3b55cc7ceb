/*
 * Shows the messages of one category, chosen by the msgCategory extra, in a vertical recycler
 * list. Category 5 uses a top-message adapter and an ignore action, while every other category
 * uses the message-center adapter, paging and a delete action. Loading, deleting and ignoring each
 * run on a pool thread through MessageOperaterManager, and their outcome reaches the UI only as a
 * message or runnable posted to a main-looper handler, so messageBeans is only changed on the UI
 * thread. The handler's codes 1, 3, 5 and 7 refresh the list, drop an ignored bean, drop a deleted
 * bean and announce it on EventBus, or just hide the progress bar. Paged categories fetch the next
 * page when the user stops scrolling at the last item, or when a removal leaves fewer than 10
 * entries.
 */
package com.huawei.wallet.usercenter.main.home.message;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.messageview.adapter.MessageCenterListAdapter;
import com.huawei.wallet.customview.messageview.adapter.TopMessageAdapter;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.messageview.util.ShowPopUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InductiveAssistantDetailActivity extends BaseActivity {
    /**
     * Title text. It stays empty when the intent has no extras, and becomes null when extras exist
     * without the name key, since Bundle.getString returns null for a missing key.
     */
    private String msgCategoryName = "";

    /**
     * Category from the intent, or 0 when there are no extras; the value 5 switches the adapter,
     * the loader and the delete/ignore action throughout the class.
     */
    private int msgCategory;

    public static final String TAG = "TAG_InductiveAssistantDetailActivity";

    private HwProgressBar progressBar;

    /**
     * The MSG_ constants hold the same what-codes that handleUiMessage compares and the send
     * methods post as literals.
     */
    public static final int MSG_DELETE_DONE = 5;

    public static final int MSG_HIDE_PROGRESS = 7;

    public static final int MSG_IGNORE_DONE = 3;

    public static final int MSG_REFRESH_LIST = 1;

    private HwRecyclerView recyclerView;

    private MessageCenterListAdapter messageCenterAdapter;

    private TopMessageAdapter topMessageAdapter;

    private List<MessageBean> messageBeans = new ArrayList<>();

    /**
     * Count of beans removed from messageBeans so far; it is passed together with pageIndex to
     * every paged query.
     */
    private int deletedCount = 0;

    private ClickListenerUtil clickListenerUtil;

    private MessageOperaterManager operaterManager;

    /**
     * Page number of the paged query, starting at 1; it is raised before each follow-up load by
     * the scroll listener and by deleteAndRefreshMessage.
     */
    private int pageIndex = 1;

    /**
     * Cleared once a fetched page has fewer than 10 entries; only the scroll listener reads it.
     */
    private boolean hasMore = true;

    /**
     * Bound to the main looper, so handleUiMessage and every posted runnable run on the UI thread
     * even when they are posted from pool threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message message) {
            super.handleMessage(message);
            handleUiMessage(message);
        }
    };

    private MsgClickCallBack clickCallBack = new MsgClickCallBack(){
        @Override
        public void click(View view) {
            LogC.debug(TAG, "centerMsgClickCallBack click start", false);
            // Nothing happens unless isValidClick returns true; the flag passed to onMessageClick
            // is true only for category 5.
            if (clickListenerUtil.isValidClick()) {
                if (msgCategory == 5) {
                    operaterManager.onMessageClick(view.getTag(), true);
                } else {
                    operaterManager.onMessageClick(view.getTag(), false);
                }
            }
        }

        @Override
        public void onOperationClick(View view) {
            LogC.debug(TAG, "centerMsgClickCallBack longClick start", false);
            if (!(view.getTag() instanceof MessageBean)) {
                LogC.warn(TAG, "centerMsgClickCallBack not MessageBean", false);
                ReportUtil.create("new_message_center").setLogDesc("centerMsgClickCallBack not instanceof MessageBean").report();
                return;
            }
            // 0 is View.VISIBLE; the bar stays shown until the worker's result message hides it
            // again through refreshList or code 7.
            operaterManager.setProgressBarVisibility(progressBar, 0);
            MessageBean messageBean = (MessageBean) view.getTag();
            // Category 5 holds top messages, which are ignored rather than deleted
            if (msgCategory == 5) {
                ignoreCardMessage(messageBean);
            } else {
                deleteMessage(messageBean);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(TAG, " onConfigurationChanged ");
        dealDXDCloseOrientation();
        ShowPopUtil.dismissPopupWindow();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.info(TAG, " onCreate ");
        setContentView(R.layout.activity_inductive_assistant_detail);
        UiUtil.applyInsets(findViewById(R.id.root_view), 0, 0, 0, 0);
        // Intent data must be read before init, because initView sets the title from it, and
        // setupAdapter and loadData branch on msgCategory.
        getIntentData();
        init();
    }

    private void getIntentData() {
        // SafeIntent wraps the intent before its extras are read; with no extras, both fields keep
        // their defaults.
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            this.msgCategory = bundle.getInt("msgCategory");
            this.msgCategoryName = bundle.getString("msgCategoryName");
            LogC.info(TAG, " getIntentData msgCategory " + this.msgCategory + " , msgCategoryName " + this.msgCategoryName);
        }
    }

    private void init() {
        this.clickListenerUtil = new ClickListenerUtil();
        this.operaterManager = new MessageOperaterManager(this);
        initView();
        loadData();
    }

    private void initView() {
        setTitle(this.msgCategoryName);
        this.recyclerView = (HwRecyclerView) findViewById(R.id.recycler_view);
        this.progressBar = (HwProgressBar) findViewById(R.id.message_list_progressBar_layout);
        this.operaterManager.setProgressBarVisibility(this.progressBar, 0);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed; the same manager is handed
        // to the scroll listener for its position checks.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext, 1, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter must exist before any load result arrives, since refreshList dereferences
        // it.
        setupAdapter();
        addScrollLoadListener(linearLayoutManager);
    }

    private void loadData() {
        // Category 5 reads every stored message at once; other categories fetch one page per call,
        // using pageIndex and deletedCount.
        if (this.msgCategory == 5) {
            loadTopMessageAsync();
        } else {
            loadMessageListAsync();
        }
    }

    /**
     * Dispatches on the what-code. Code 1 refreshes the adapter. Code 5 announces the removal
     * through TalkBack, drops the bean and posts it on the default EventBus. Code 3 announces the
     * ignore and drops the bean without an EventBus post. Code 7 only hides the progress bar, and
     * any other code is only logged. A code 3 or 5 message whose obj is not a MessageBean does
     * nothing, and leaves the progress bar as it is.
     */
    public void handleUiMessage(Message message) {
        int i = message.what;
        if (i == 1) {
            onMessagesLoaded();
        } else if (i != 3) {
            if (i == 5) {
                TalkBackUtils.speak(getResources().getString(R.string.ac_remove_key_car_success));
                Object obj = message.obj;
                if (obj != null && (obj instanceof MessageBean)) {
                    MessageBean messageBean = (MessageBean) obj;
                    deleteAndRefreshMessage(messageBean);
                    EventBus.getDefault().post(messageBean);
                }
            } else if (i != 7) {
                LogC.info(TAG, "handMsg else");
            } else {
                this.operaterManager.setProgressBarVisibility(this.progressBar, 8);
            }
        } else {
            TalkBackUtils.speak(getResources().getString(R.string.hw_first_login_dialog_cancel) + getResources().getString(R.string.bankcard_euob_add_result_successful));
            Object obj2 = message.obj;
            if (obj2 != null && (obj2 instanceof MessageBean)) {
                MessageBean messageBean2 = (MessageBean) obj2;
                deleteAndRefreshMessage(messageBean2);
            }
        }
    }

    /**
     * Hides the progress bar (8 is View.GONE) and hands messageBeans to whichever adapter
     * setupAdapter created. The other adapter field is null, so the category test here must match
     * the one in setupAdapter.
     */
    private void refreshList() {
        this.operaterManager.setProgressBarVisibility(this.progressBar, 8);
        if (this.msgCategory == 5) {
            this.topMessageAdapter.setDataList(this.messageBeans);
        } else {
            this.messageCenterAdapter.setMessageList(this.messageBeans);
        }
    }

    /**
     * Runs on the UI thread from handleUiMessage. Example: a paged list holding 10 beans loses
     * one, leaving 9, so pageIndex goes from 1 to 2 and the next page is loaded. Category 5 is
     * never refilled here.
     */
    public void deleteAndRefreshMessage(MessageBean messageBean) {
        if (messageBean == null) {
            LogC.error(TAG, "mDeleteMessageBean is null");
            ReportUtil.create("new_message_center").setLogDesc("[TAG_InductiveAssistantDetailActivity]deleteAndRefreshMessage deleteMessageBean is null").report();
            return;
        }
        removeMessageFromList(messageBean);
        refreshList();
        LogC.info(TAG, "deleteAndRefreshMessage mCenterMessageData.size() = " + this.messageBeans.size());
        // Refill the list with the next page when too few messages remain
        if (this.msgCategory != 5 && this.messageBeans.size() < 10) {
            this.pageIndex++;
            loadData();
        }
    }

    /**
     * A null bean is reported and dropped before any work is queued. Otherwise the database delete
     * runs on a pool thread, under the same task id that every background job here uses.
     */
    private void deleteMessage(final MessageBean messageBean) {
        if (messageBean == null) {
            LogC.warn(TAG, "deleteMessage messageBean is null", false);
            ReportUtil.create("new_message_center").setLogDesc("deleteMessage messageBean is null").report();
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "deleteMessage", new Runnable() {
            public void run() {
                sendDeleteResult(messageBean);
            }
        });
    }

    /**
     * Removes only the first bean whose id equals the given bean's id, and counts it in
     * deletedCount; with no match, the list and the count stay unchanged. The given bean's id must
     * be non-null, since equals is called on it.
     */
    private void removeMessageFromList(final MessageBean messageBean) {
        Iterator<MessageBean> iterator = this.messageBeans.iterator();
        while (iterator.hasNext()) {
            final MessageBean next = iterator.next();
            if (messageBean.getId().equals(next.getId())) {
                LogC.info(TAG, "dBIterator  equals ");
                iterator.remove();
                this.deletedCount++;
                return;
            }
        }
    }

    /**
     * Counterpart of deleteMessage for category 5; the pool thread reports back through
     * sendIgnoreResult, which posts code 3 instead of 5.
     */
    private void ignoreCardMessage(MessageBean messageBean) {
        if (messageBean == null) {
            LogC.warn(TAG, "ignoreCardMessage messageBean is null", false);
            ReportUtil.create("new_message_center").setLogDesc("ignoreCardMessage messageBean is null").report();
            return;
        }
        final MessageBean messageBean2 = messageBean;
        ThreadPoolFactory.execute(10010, TAG, "ignoreCardMessage", new Runnable() {
            public void run() {
                InductiveAssistantDetailActivity.this.sendIgnoreResult(messageBean2);
            }
        });
    }

    /**
     * Runs on a pool thread. A true result posts code 5 with the bean; false posts code 7, which
     * only hides the progress bar.
     */
    public void sendDeleteResult(MessageBean messageBean) {
        if (this.operaterManager.deleteMessage(messageBean)) {
            Message obtain = Message.obtain();
            obtain.what = 5;
            obtain.obj = messageBean;
            this.handler.sendMessage(obtain);
        } else {
            this.handler.sendEmptyMessage(7);
        }
    }

    /**
     * Runs on a pool thread like sendDeleteResult, but posts code 3 on success, so the bean is
     * dropped without an EventBus post.
     */
    public void sendIgnoreResult(MessageBean messageBean) {
        if (this.operaterManager.ignoreCardMessage(messageBean)) {
            Message obtain = Message.obtain();
            obtain.what = 3;
            obtain.obj = messageBean;
            this.handler.sendMessage(obtain);
        } else {
            this.handler.sendEmptyMessage(7);
        }
    }

    private void loadTopMessageAsync() {
        ThreadPoolFactory.execute(10010, TAG, "loadMessageListData", new Runnable() {
            public void run() {
                loadTopMessageData();
            }
        });
    }

    /**
     * Runs on a pool thread. Each stored row is turned into a data-info object and then into a
     * MessageBean, in the order getDbMessages returns them.
     */
    private void loadTopMessageData() {
        List<NewMessageCenterDBInfo> messageDBList = this.operaterManager.getDbMessages();
        LogC.info(TAG, "loadTopMessageData messageCenterDBInfoList size " + messageDBList.size());
        final List<MessageBean> newBeans = new ArrayList<>();
        for (NewMessageCenterDBInfo dbMessage : messageDBList) {
            newBeans.add(NewMessageCenterUtil.toMessageBean(NewMessageCenterUtil.toMessageDataInfo(dbMessage)));
        }
        // The shared list is only changed and read on the UI thread.
        this.handler.post(new Runnable() {
            public void run() {
                messageBeans.addAll(newBeans);
                LogC.info(TAG, "loadMessageListData mMessageDataFromDB size " + messageBeans.size());
                // The check uses the whole list after the append, so an empty database only hides
                // the progress bar.
                if (messageBeans.size() > 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }

    private void loadMessageListAsync() {
        ThreadPoolFactory.execute(10010, TAG, "loadMessageListData", new Runnable() {
            public void run() {
                loadMessageListData();
            }
        });
    }

    /**
     * Runs on a pool thread. It filters on the msgCategory column with this category's value and
     * requests page pageIndex, passing deletedCount along.
     */
    private void loadMessageListData() {
        List<NewMessageDataInfo> newList = this.operaterManager.loadMessageListData(new String[]{"msgCategory"}, new String[]{String.valueOf(this.msgCategory)}, this.pageIndex, this.deletedCount);
        LogC.info(TAG, "loadMessageListData mMessageDataFromDB size " + this.messageBeans.size());
        final List<MessageBean> newBeans = new ArrayList<>();
        for (NewMessageDataInfo newMessageDataFromDB : newList) {
            newBeans.add(NewMessageCenterUtil.toMessageBean(newMessageDataFromDB));
        }
        // The shared list is only changed on the UI thread, ahead of the messages posted below.
        this.handler.post(new Runnable() {
            public void run() {
                messageBeans.addAll(newBeans);
            }
        });
        // A page shorter than 10 entries means the end has been reached
        if (newList.size() < 10) {
            this.hasMore = false;
        }
        LogC.info(TAG, "loadMessageListData mMessageDataFromDB size " + this.messageBeans.size());
        // The choice rests on the size of the fetched page, not on messageBeans; an empty page
        // only hides the progress bar.
        if (newList.size() > 0) {
            this.handler.sendEmptyMessage(1);
        } else {
            this.handler.sendEmptyMessage(7);
        }
    }

    private void onMessagesLoaded() {
        refreshList();
    }

    /**
     * Builds exactly one adapter, and the other field stays null. Both adapters share
     * clickCallBack, use stable ids and report exposure under a different event name for top and
     * for normal messages.
     */
    private void setupAdapter() {
        if (this.msgCategory == 5) {
            this.topMessageAdapter = new TopMessageAdapter(this, clickCallBack, new TopMessageAdapter.OnViewExposeListener(){
                @Override
                public void onViewExposed(View view, Object obj, int i) {
                    RecommendGoodsReportUtil.reportViewExpose(view, "sub_message_list_important_message_view_expose", obj);
                }
            });
            this.topMessageAdapter.setHasStableIds(true);
            this.recyclerView.setAdapter(this.topMessageAdapter);
            return;
        }
        this.messageCenterAdapter = new MessageCenterListAdapter(this, clickCallBack, new MessageCenterListAdapter.OnViewExposeListener(){
            @Override
            public void onViewExposed(View view, Object obj, int i) {
                RecommendGoodsReportUtil.reportViewExpose(view, "sub_message_list_normal_message_view_expose", obj);
            }
        });
        this.messageCenterAdapter.setHasStableIds(true);
        this.recyclerView.setAdapter(this.messageCenterAdapter);
    }

    private void addScrollLoadListener(final LinearLayoutManager linearLayoutManager) {
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // State 0 is SCROLL_STATE_IDLE, so the checks run only once scrolling stops.
                if (i == 0) {
                    int findLastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // Only load more once the list has been scrolled to its last item
                    if (linearLayoutManager.getChildCount() <= 0 || findLastCompletelyVisibleItemPosition < linearLayoutManager.getItemCount() - 1 || linearLayoutManager.getItemCount() <= linearLayoutManager.getChildCount() || findFirstCompletelyVisibleItemPosition == 0) {
                        return;
                    }
                    // The progress bar shown here is hidden again by code 1 or 7 when the page
                    // arrives.
                    if (hasMore) {
                        LogC.info(TAG, "load more data");
                        pageIndex++;
                        operaterManager.setProgressBarVisibility(progressBar, 0);
                        loadData();
                        return;
                    }
                    LogC.info(TAG, "no more message");
                }
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.clickCallBack != null) {
            this.clickCallBack = null;
        }
        // Drops queued result messages and posted runnables, so none of them run handleUiMessage
        // or touch the list after destruction.
        this.handler.removeCallbacksAndMessages(null);
    }
}
