/*
 * Shows a row of text items fetched from the server for the current service country next to a horn
 * logo, and opens a web page when tapped. The constructor inflates and sizes the layout from the
 * current configuration, then starts a background query. The parsed InformationFlow is stored in a
 * field, and a message to showViewHandler lays out either a single marquee line or a TextSwitcher.
 * A delayed message to scrollHandler starts rotating the items at the flow's interval. Rotation is
 * cleared on detach and restarted on attach, and OverseaCardInfoCallBack tells the caller whether
 * anything is shown.
 */
package com.huawei.wallet.oversea.ui.informationflow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.R;
import com.huawei.wallet.base.module.webview.InformationFlowWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RtlUtil;

import java.util.List;

/**
 * 跑马灯view
 */
public class InformationFlowView extends FrameLayout {
    private static final String LOG_TAG = "InformationFlowView";
    /**
     * scrollHandler never reads what, and the item index written into it at send time cannot reach
     * showViewHandler, which is a separate Handler.
     */
    private static final int SCROLL_HANDLER_MSG_WHAT = 1;
    private static final String DICTIONARY_NAME_INFORMATION_FLOW = "information_flow";
    private static final String ITEM_NAME_INFORMATION_FLOW = "WALLET_INFORMATION_FLOW";

    private static final int SHOW_VIEW_MSG_WHAT = 0;
    private Activity activity;
    private InformationFlow informationFlow;
    /**
     * Index of the item the TextSwitcher shows; showView2 displays item 0 first and scrollHandler
     * advances from here.
     */
    private int currentIndex = 0;
    /**
     * True only after showView2 has shown a non-empty list; read through isVisibility.
     */
    private boolean visible;
    /**
     * Shared by whichever text view showView2 picks, so it carries the 45dp start margin from
     * initLogoLayout and, for several items, a computed width.
     */
    private RelativeLayout.LayoutParams textLayoutParams;
    private Context context;
    private String serviceCountryCode;
    ImageView logoView;
    TextSwitcher textSwitcher;
    MarqueeTextView marqueeTextView;
    private Configuration configuration = null;
    private int screenWidth;
    private WalletWebViewIntentData intentData;
    private OverseaCardInfoCallBack callBack;

    /**
     * Both handlers use the no-argument constructor, so they run on the looper of the thread that
     * builds the view; this is how the result parsed on the pool thread reaches the UI.
     */
    private Handler showViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_VIEW_MSG_WHAT) {
                showView2();
            }
        }
    };

    /**
     * 条目切换控制
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (informationFlow == null) {
                return;
            }

            List<String> informationFlowList = informationFlow.getInformationList();
            if (informationFlowList != null && informationFlowList.size() > 0) {
                // Pre-increment then modulo wraps the index: with 3 items and index 2 it becomes 3
                // % 3 = 0, and with a single item it stays 0.
                currentIndex = ++currentIndex % informationFlowList.size();
                textSwitcher.setText(informationFlowList.get(currentIndex));
                Message msgInner = scrollHandler.obtainMessage(SCROLL_HANDLER_MSG_WHAT);
                msgInner.what = currentIndex;
                // Schedules itself again, so the rotation keeps going as long as the list stays
                // non-empty and the view stays attached.
                scrollHandler.sendMessageDelayed(msgInner, informationFlow.parseIntervalTime());
            }
        }
    };

    /**
     * InformationFlowView
     *
     * @param context context
     */
    public InformationFlowView(Context context) {
        this(context, null);
    }

    public InformationFlowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        LogC.i(LOG_TAG, "InformationFlowView()", false);
        visible = false;
        this.context = context;
        intentData = new WalletWebViewIntentData();
        intentData.setShowTitle(true);
        intentData.setShareEnable(false);
        intentData.setShowBackArrow(true);
        intentData.setShowH5Title(true);
        intentData.setDicName(DICTIONARY_NAME_INFORMATION_FLOW);
        intentData.setCanGoBack(true);
        // Order matters here: the views and textLayoutParams must exist before the query can post
        // showView2, and intentData must exist before the query sets its URL.
        initView2();
        queryInformationFlow2();
        setOnClickListener(clickListener);
    }

    private void initView2() {
        LogC.i(LOG_TAG, "initView()", false);
        inflate(context, R.layout.information_flow_view_layout, this);
        logoView = findViewById(R.id.information_flow_logo);
        textSwitcher = findViewById(R.id.tv_information_flow_switcher);
        marqueeTextView = findViewById(R.id.tv_information_flow_text);
        marqueeTextView.setTextColor(Color.BLACK);
        // Runs before showView2 can, so configuration and screenWidth are already set when
        // getCardItemWidth reads them.
        onScreenChanged(ConfigurationUtils.getConfiguration());
        initLogoLayout();

        // The switcher builds its child TextViews from this factory; each is a single line, pinned
        // to the start side and ellipsized at the start edge in right-to-left layouts and at the
        // end otherwise.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                LogC.i(LOG_TAG, "makeView()", false);
                TextView t = new TextView(context);
                t.setTextColor(Color.BLACK);
                t.setTextSize(14f);
                t.setSingleLine();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                if (RtlUtil.isRtlLayout()) {
                    layoutParams.gravity |= Gravity.RIGHT;
                    t.setEllipsize(TextUtils.TruncateAt.START);
                } else {
                    layoutParams.gravity |= Gravity.LEFT;
                    t.setEllipsize(TextUtils.TruncateAt.END);
                }
                t.setLayoutParams(layoutParams);
                return t;
            }
        });
        // 设置文字出场动画
        textSwitcher.setInAnimation(context, R.anim.slide_in_bottom);
        // 设置文字滚动出场方向
        textSwitcher.setOutAnimation(context, R.anim.slide_out_top);
    }

    private void initLogoLayout() {
        // logo
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 20dp logo with a 15dp start margin; the 45dp text margin below leaves a 10dp gap after
        // it (15 + 20 + 10).
        logoParams.width = UiUtil.dip2px(context, 20.0f);
        logoParams.height = UiUtil.dip2px(context, 20.0f);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // text
        textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

        if (RtlUtil.isRtlLayout()) {
            logoView.setImageResource(R.drawable.ic_horn_rtl);
            logoParams.rightMargin = UiUtil.dip2px(context, 15.0f);
            if (textLayoutParams != null) {
                textLayoutParams.rightMargin = UiUtil.dip2px(context, 45.0f);
            }
        } else {
            logoView.setImageResource(R.drawable.ic_horn);
            logoParams.leftMargin = UiUtil.dip2px(context, 15.0f);
            if (textLayoutParams != null) {
                textLayoutParams.leftMargin = UiUtil.dip2px(context, 45.0f);
            }
        }
        logoView.setLayoutParams(logoParams);
    }

    private void queryInformationFlow2() {
        LogC.i(LOG_TAG, "queryInformationFlow()", false);
        // Falls back to QuerySupportCondition when CommonUtil has no code; with neither, nothing
        // is queried, no message is posted and visible stays false.
        serviceCountryCode = CommonUtil.getServiceCountryCode();
        if (TextUtils.isEmpty(serviceCountryCode)) {
            QuerySupportCondition querySupportCondition = QuerySupportCondition.getInstance(context);
            serviceCountryCode = querySupportCondition.getServiceCountryCode();
            if (TextUtils.isEmpty(serviceCountryCode)) {
                LogC.e(LOG_TAG, "informationFlow getServiceCountryCode is null", false);
                return;
            }
        }
        LogC.i(LOG_TAG, "informationFlow getServiceCountryCode is " + serviceCountryCode, false);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
                queryDicsRequset.setDicName(ITEM_NAME_INFORMATION_FLOW);
                queryDicsRequset.setItemName(serviceCountryCode);

                // Runs on a ThreadPoolManager thread; a null response or any returnCode other than
                // 0 stops here without posting anything to either handler.
                QueryDicsResponse informationFlowResponse = ServerServiceFactory.createCardServerApi(context, null)
                        .queryDics(queryDicsRequset);

                if (informationFlowResponse == null || informationFlowResponse.returnCode != 0) {
                    LogC.i(LOG_TAG, "queryDics erro", true);
                    return;
                }
                List<DicItem> dicItems = informationFlowResponse.getDicItems();
                if (dicItems != null && !dicItems.isEmpty()) {
                    // Only the first dictionary item is used; its value is the JSON text of an
                    // InformationFlow.
                    DicItem informationFlowItem = dicItems.get(0);
                    String informationFlowValueStr = informationFlowItem.getValue();
                    // 解析
                    try {
                        Gson gson = new Gson();
                        // Parse errors are only logged; informationFlow then stays null, and the
                        // null check below ends the task without showing the view.
                        informationFlow = gson.fromJson(informationFlowValueStr, InformationFlow.class);
                    } catch (NoClassDefFoundError e) {
                        LogC.e(LOG_TAG, "informationFlow  NoClassDefFoundError", false);
                    } catch (NoSuchFieldError e) {
                        LogC.e(LOG_TAG, "informationFlow  ClassCastException", false);
                    } catch (IllegalStateException e) {
                        LogC.e(LOG_TAG, "informationFlow  IllegalStateException", false);
                    } catch (JsonSyntaxException e) {
                        LogC.e(LOG_TAG, "informationFlow  JsonSyntaxException", false);
                    }
                    if (informationFlow != null) {
                        // The click listener checks this same URL before opening the web page with
                        // intentData.
                        intentData.setUrl(informationFlow.getUrl());
                    } else {
                        return;
                    }

                    // The scroll message is delayed by one interval, so the show message runs
                    // first and item 0 stays on screen for a full interval.
                    Message scrollMsg = scrollHandler.obtainMessage(SCROLL_HANDLER_MSG_WHAT);
                    scrollMsg.what = currentIndex;
                    scrollHandler.sendMessageDelayed(scrollMsg, informationFlow.parseIntervalTime());

                    Message showViewMsg = new Message();
                    showViewMsg.what = SHOW_VIEW_MSG_WHAT;
                    showViewHandler.sendMessage(showViewMsg);
                } else {
                    LogC.e(LOG_TAG, "InformationFlow query failed.", true);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Runs on the UI thread through showViewHandler. A null flow hides the view and reports 0. A
     * null list returns without changing anything or calling back. An empty list hides the view
     * with no callback. Otherwise the view is shown and 1 is reported.
     */
    private void showView2() {
        LogC.i(LOG_TAG, "showView()", false);
        if (informationFlow == null) {
            setVisibility(GONE);
            visible = false;
            if (callBack != null) {
                callBack.overseaInformationFlowInfo(0);
            }
            return;
        }
        List<String> informationFlowList = informationFlow.getInformationList();
        if (informationFlowList == null) {
            LogC.i(LOG_TAG, "informationFlow  informationList is null", false);
            return;
        }

        int collectionSize = informationFlowList.size();
        if (collectionSize == 0) {
            setVisibility(GONE);
            visible = false;
            return;
        }

        setVisibility(VISIBLE);
        visible = true;
        if (callBack != null) {
            callBack.overseaInformationFlowInfo(visible ? 1 : 0);
        }

        String outputText = informationFlowList.get(0);
        // One item is shown as a static marquee line with the start margin; two or more use the
        // switcher, which scrollHandler then rotates.
        if (collectionSize == 1) {
            marqueeTextView.setText(outputText);
            marqueeTextView.setGravity(Gravity.CENTER_VERTICAL);
            marqueeTextView.setVisibility(View.VISIBLE);
            textSwitcher.setVisibility(View.GONE);
            marqueeTextView.setLayoutParams(textLayoutParams);
        } else if (collectionSize > 1) {
            textSwitcher.setText(outputText);
            textSwitcher.setVisibility(View.VISIBLE);
            marqueeTextView.setVisibility(View.GONE);
            // The text gets the card width less 60dp: for a 480px card at 3px per dp, that is 480
            // - 180 = 300px.
            textLayoutParams.width = getCardItemWidth() - UiUtil.dip2px(context, 60.0f);
            textSwitcher.setLayoutParams(textLayoutParams);
        }
    }

    private int getCardItemWidth() {
        int minMargin = (int) context.getResources().getDimension(R.dimen.emui_dimens_max_start);
        int payCardMargin = (int) context.getResources().getDimension(R.dimen.common_margin_8dp);
        // Screen status 1 splits the width into two card columns: with screenWidth 1080, minMargin
        // 48 and payCardMargin 24 it returns (1080 - 96 - 24) / 2 = 480. Otherwise it returns the
        // full width less both margins and both safe side distances, e.g. 1080 - 96 - 0 = 984.
        if (UiUtil.getScreenStatusByConfig(context, configuration) == 1) {
            return (screenWidth - minMargin * 2 - payCardMargin) / 2;
        } else {
            return screenWidth - minMargin * 2 - 2 * UiUtil.getSafeSideDistance();
        }
    }

    /**
     * Stores the configuration and recomputes screenWidth first, since getCardItemWidth reads
     * both, then sizes the container to one card width and centres it.
     */
    public void onScreenChanged(Configuration configuration) {
        this.configuration = configuration;
        screenWidth = UiUtil.getScreenWidthByConfig(context, this.configuration);
        RelativeLayout rl = findViewById(R.id.rl_information_flow);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = getCardItemWidth();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置Activity
     *
     * @param activity 父activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a re-attach from running two rotation chains at once; the restart
        // waits one interval, so the current item stays on screen.
        scrollHandler.removeCallbacksAndMessages(null);
        if (informationFlow != null) {
            scrollHandler.sendEmptyMessageDelayed(SCROLL_HANDLER_MSG_WHAT, informationFlow.parseIntervalTime());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending rotation messages so the handler stops rescheduling itself while detached.
        scrollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing opens until setActivity has been called, the flow has been parsed and it
            // carries a non-empty URL.
            if (activity == null || informationFlow == null || TextUtils.isEmpty(informationFlow.getUrl())) {
                return;
            }
            InformationFlowWebViewActivity.startInformationFlowWebViewActivity(activity, intentData);
        }
    };

    /**
     * 是否可见
     */
    public boolean isVisibility() {
        return visible;
    }

    /**
     * set callback
     *
     * @param callBack OverseaCardInfoCallBack
     */
    public void setOverseaCardInfoCallBack(OverseaCardInfoCallBack callBack) {
        this.callBack = callBack;
    }
}
