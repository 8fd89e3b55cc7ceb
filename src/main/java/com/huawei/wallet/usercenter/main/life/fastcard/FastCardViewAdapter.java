/*
 * Shows recommended life cards in a RecyclerView, each drawn by a FastView card engine inside the
 * row's FrameLayout. Binding a row sizes the frame from the screen width and display mode, swaps
 * in a fresh FastView, and queues a RenderCallable on one background thread. The callable builds a
 * FastViewInstance whose script is read from the app files path and whose data is the recommend
 * card as JSON. A card's OPEN message opens the card's web URL in the wallet web view.
 * setConfiguration should be called before binding so the width math uses the current
 * configuration rather than the device's default metrics.
 */
package com.huawei.wallet.usercenter.main.life.fastcard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.ICardMessage;
import com.huawei.fastengine.fastview.JSBundleLoader;
import com.huawei.fastengine.fastview.RenderListener;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.usercenter.main.life.LifeFragment;
import com.huawei.wallet.usercenter.main.life.model.LifeCardBean;
import com.huawei.wallet.usercenter.main.life.model.LifeLinkInfoBean;
import com.huawei.wallet.usercenter.main.life.model.LifeRecommendCardBean;
import com.huawei.wallet.usercenter.main.life.model.LifeWebURLBean;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FastCardViewAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor and by updateData; its card id tags each render, and a null
     * value or null card style skips binding.
     */
    private LifeCardBean cardBean = new LifeCardBean();
    /**
     * Stays null until setConfiguration; it is passed to UiUtil for display mode and screen width,
     * and getFastViewWidth uses its screenHeightDp when it is set.
     */
    private Configuration configuration = null;
    private Context context;
    /**
     * The constructor stores the caller's list itself, so updateData's clear and addAll change
     * that same list object.
     */
    private List<LifeRecommendCardBean> recommendCardList = new ArrayList<>();
    /**
     * A single thread, so renders run one at a time in the order rows were bound.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Static, so every loader writes its last script read into this one shared field.
     */
    private static String cardString;
    public FastCardViewAdapter(LifeCardBean cardBean, List<LifeRecommendCardBean> recommendCardList, Context context) {
        this.context = context;
        this.cardBean = cardBean;
        this.recommendCardList = recommendCardList;
    }

    /**
     * Returns null when the holder cannot be created, i.e. when the parent or its context is null.
     */
    public FastCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        FastCardViewHolder fastCardViewHolder;
        int layoutId = R.layout.fastview_card_item_layout;
        FastCardViewHolder holder = FastCardViewHolder.create(parent, layoutId);
        if (holder == null) {
            LogC.e("FastCardViewAdapter", "onCreateViewHolder fastCardViewHolder is null", false);
            fastCardViewHolder = null;
        } else {
            fastCardViewHolder = holder;
        }
        return fastCardViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    /**
     * position must lie within recommendCardList; get() is called on it without a bounds check. A
     * rebound row always gets a new FastView and a new render task.
     */
    public void bindCardView(FastCardViewHolder viewHolder, int position) {
        LogC.d("FastCardViewAdapter", "onBindViewHolder(), position : " + position, false);
        if (recommendCardList == null) {
            LogC.e("FastCardViewAdapter", "onBindViewHolder failed, lifeRecommendCardList is null.", false);
        } else if (viewHolder == null) {
            LogC.e("FastCardViewAdapter", "onBindViewHolder failed, FastCardViewHolder is null.", false);
        } else {
            FrameLayout frameLayout = viewHolder.getLayout();
            if (frameLayout == null) {
                LogC.e("FastCardViewAdapter", "onBindViewHolder failed, frameLayout is null.", false);
                return;
            }
            LifeRecommendCardBean curCard = this.recommendCardList.get(position);
            if (curCard == null) {
                LogC.e("FastCardViewAdapter", "onBindViewHolder failed, lifeRecommendCard is null.", false);
            } else if (this.cardBean == null) {
                LogC.e("FastCardViewAdapter", "onBindViewHolder failed, lifeCard is null.", false);
            } else if (this.cardBean.getCardStyle() == null) {
                LogC.e("FastCardViewAdapter", "onBindViewHolder failed, lifeCardStyle is null.", false);
            } else {
                // The (int) cast of 144.0f gives 144, taken as pixels.
                frameLayout.setMinimumHeight((int) 144.0f);
                int fastViewLayoutWidth;
                // Display mode 1 gives two cards per row, so the half width is used and passed
                // through the model-specific correction; any other mode uses the full width.
                if (1 == UiUtil.getDisplayMode(this.context, this.configuration)) {
                    fastViewLayoutWidth = getFastViewWidth(getHalfCardWidth(this.context));
                } else {
                    fastViewLayoutWidth = getFullCardWidth(this.context);
                }
                LogC.i("FastCardViewAdapter", "onBindViewHolder viewWidth = " + fastViewLayoutWidth, false);
                // Removing before adding keeps one FastView per frame when a recycled holder is
                // bound again.
                removeFastView(frameLayout);
                setViewWidth(frameLayout, fastViewLayoutWidth);
                FastView fastView = new FastView(frameLayout.getContext());
                frameLayout.addView(fastView);
                // The frame's own context is passed, so a later click starts the web view from
                // that context.
                RenderCallable task = new RenderCallable(frameLayout.getContext(), fastView, FileUtils.getFilesDir(this.context), this.cardBean.getCardId(), curCard);
                this.executor.execute(task);
            }
        }
    }

    // Width correction for the foldable TAH-AN00m in landscape, folded and expanded.
    private int getFastViewWidth(int normalCardWidth) {
        // The value named currentScreenWidth is the screen height, or configuration.screenHeightDp
        // converted to pixels when a configuration is set.
        String deviceModel = PhoneDeviceUtil.getDeviceModel();
        int currentScreenWidth = UiUtil.getScreenHeight(this.context);
        if (this.configuration != null) {
            currentScreenWidth = UiUtil.dp2px(this.context, this.configuration.screenHeightDp);
        }
        int deviceState = normalCardWidth;
        // Both checks need that model; the screen ranges are disjoint, so at most one rewrite
        // fires. With a screen value of 953 and a card width of 1150, the first gives 1089.
        if ("TAH-AN00m".equals(deviceModel) && 949 < currentScreenWidth && 959 > currentScreenWidth && 1145 < deviceState && deviceState < 1155) {
            deviceState = 1089;
            LogC.i("FastCardViewAdapter", "getFastViewWidth land fold", false);
        }
        // With a screen value of 2125 and a card width of 1100, this gives 1149; outside these
        // ranges the input width is returned as is.
        if ("TAH-AN00m".equals(deviceModel) && 2117 < currentScreenWidth && 2137 > currentScreenWidth && 1045 < deviceState && deviceState < 1155) {
            deviceState = 1149;
            LogC.i("FastCardViewAdapter", "getFastViewWidth land expand", false);
        }
        return deviceState;
    }

    /**
     * Assumes the view already has layout params, which an inflated item root does.
     */
    private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * Screen width less both start margins and one 12dp gap, split in two. With a 2200 px screen,
     * 48 px margins and a 36 px gap this is (2200 - 96 - 36) / 2 = 1034.
     */
    private int getHalfCardWidth(Context context) {
        Resources resources = context.getResources();
        return ((UiUtil.getScreenWidth(context, this.configuration) - (resources.getDimensionPixelOffset(R.dimen.emui_dimens_max_start) * 2)) - resources.getDimensionPixelOffset(R.dimen.common_margin_12dp)) / 2;
    }

    private int getFullCardWidth(Context context) {
        Resources resources = context.getResources();
        // Unlike the half width there is no gap to remove; both sides lose the start margin plus
        // the horizontal margin from the customview UiUtil.
        return (UiUtil.getScreenWidth(context, this.configuration) - (resources.getDimensionPixelOffset(R.dimen.emui_dimens_max_start) * 2)) - (com.huawei.wallet.customview.util.UiUtil.getHorizontalMargin() * 2);
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Removes only the first FastView child it finds and stops there; each child before it that is
     * not a FastView logs an error.
     */
    private void removeFastView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof FastView) {
                    viewGroup.removeView(child);
                    return;
                }
                LogC.e("FastCardViewAdapter", "removeFastView view is not instanceof FastView", false);
            }
            return;
        }
        LogC.e("FastCardViewAdapter", "removeFastView viewGroup is null", false);
    }

    @Override
    public int getItemCount() {
        return this.recommendCardList.size();
    }

    /**
     * cardBean is replaced even when the new list is null or empty, but then the old rows stay and
     * no refresh is posted.
     */
    public void updateData(LifeCardBean cardBean, List<LifeRecommendCardBean> cardBeans) {
        LogC.i("FastCardViewAdapter", "updateData cardBeans", false);
        this.cardBean = cardBean;
        if (cardBeans == null || cardBeans.size() <= 0) {
            LogC.e("FastCardViewAdapter", "updateData cardBeans is null or cardBeans.size() == 0", false);
            return;
        }
        // Clear then addAll keeps the same list object that getItemCount and bindCardView read.
        this.recommendCardList.clear();
        this.recommendCardList.addAll(cardBeans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardView((FastCardViewHolder) holder, position);
    }

    /**
     * The executor calls run(), which wraps render() and only logs exceptions, so a failed render
     * leaves the FastView empty; call() returns the Boolean from render() and lets exceptions
     * through.
     */
    static class RenderCallable implements Callable, Runnable {
        private String cardId;
        private Context context;
        private FastView fastView;
        private String jsPath;
        private LifeRecommendCardBean recommendCard;

        public RenderCallable(Context context, FastView fastView, String path, String cardId, LifeRecommendCardBean recommendCard) {
            this.context = context;
            this.fastView = fastView;
            this.jsPath = path;
            this.cardId = cardId;
            this.recommendCard = recommendCard;
        }

        @Override
        public Object call() throws Exception {
            return render();
        }

        public Boolean render() throws Exception {
            // The instance gets the application context and a view width from FastSDKUtils, not
            // the width the adapter set on the frame.
            FastViewInstance.FastViewInstanceBuilder builder = FastViewInstance.builder()
                    .setContext(this.context.getApplicationContext()).setViewWidth(FastSDKUtils.getCardViewWidth(this.context));
            String cardData = null;
            FastViewInstance instance = builder.setJSBundleLoader(new JSBundleLoaderImpl(this.context, this.jsPath))
                    .setRenderListener(new RenderListenerImpl(this.cardId)).registerCardMessage(new ICardMessage() {
                @Override
                public void onCardMessage(FastViewInstance fastViewInstance, String jsData) {
                    LogC.i("FastCardViewAdapter", "RenderCallable onCardMessage", false);
                    if (TextUtils.isEmpty(jsData)) {
                        LogC.e("FastCardViewAdapter", "RenderCallable onCardMessage jsdata is null", false);
                        return;
                    }
                    // Only a message whose text holds the exact substring "action":"OPEN", with no
                    // spaces, is taken as a jump request; any other message is ignored.
                    if (!jsData.contains("\"action\":\"OPEN\"")) {
                        LogC.e("FastCardViewAdapter", "RenderCallable onCardMessage not wallet jump", false);
                        return;
                    }
                    LifeLinkInfoBean linkInfo = RenderCallable.this.recommendCard.getUrl();
                    if (linkInfo == null) {
                        LogC.e("FastCardViewAdapter", "RenderCallable onCardMessage LifeLinkInfoBean is null", false);
                        return;
                    }
                    LifeWebURLBean webURL = linkInfo.getWebURL();
                    if (webURL == null) {
                        LogC.e("FastCardViewAdapter", "RenderCallable onCardMessage LifeWebURLBean is null", false);
                        return;
                    }
                    // isValidClick filters repeated taps, so a double tap opens the page once.
                    if (CtidUtil.isValidClick()) {
                        RenderCallable.this.jumpToWebActivity(RenderCallable.this.recommendCard.getText1(), webURL.getUrl());
                        LogC.i("FastCardViewAdapter", "RenderCallable on item click", false);
                    } else {
                        LogC.i("FastCardViewAdapter", "RenderCallable click twice", false);
                    }
                }
            }).build();
            // The card is serialised by Gson and stored as a string field, so the engine gets JSON
            // nested inside a string, e.g.
            // {"cardInfo":"{...}","lang":"zh_cn","jumpWallet":true,"darkMode":false}.
            String cardInfo = new Gson().toJson(this.recommendCard);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cardInfo", cardInfo);
                jsonObject.put("lang", "zh_cn");
                jsonObject.put("jumpWallet", true);
                jsonObject.put("darkMode", BaseActionBarUtil.isDarkMode(this.context));
                cardData = jsonObject.toString();
            } catch (JSONException e) {
                LogC.e("FastCardViewAdapter", "call() : JSONException", false);
            }
            // cardData stays null only when building the JSON threw, and then the card is not
            // rendered.
            if (TextUtils.isEmpty(cardData)) {
                LogC.e("FastCardViewAdapter", "call(), cardData is empty.", false);
                return false;
            }
            FastSDKUtils.renderCard(instance, this.fastView, cardData);
            return true;
        }

        /**
         * The click is reported to analytics before the page starts, so it is counted even if the
         * start fails.
         */
        private void jumpToWebActivity(String stringTitle, String mURLLink) {
            LogC.i("FastCardViewAdapter", "jumpToWebActivity begin", false);
            if (null == this.context) {
                LogC.e("FastCardViewAdapter", "jumpToWebActivity null == context.", false);
                return;
            }
            WalletLifeHiAnalyticsUtil.reportClickEvent(this.context, LifeFragment.class.getName(), 0, "Wallet Life, life recommend card name " + stringTitle, "wallet_life_click_recommend_card");
            try {
                WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                walletWebViewIntentData.setUrl(mURLLink);
                walletWebViewIntentData.setTitle(stringTitle);
                walletWebViewIntentData.setTitleVisible(true);
                walletWebViewIntentData.setShareEnabled(false);
                walletWebViewIntentData.setScene("pay");
                // A RuntimeException from starting the activity is caught below and only logged,
                // so a failed jump does not crash the card.
                WalletWebViewActivity.start(this.context, walletWebViewIntentData);
            } catch (RuntimeException e) {
                LogC.e("FastCardViewAdapter", "jumpToWebActivity fail.", false);
            }
        }

        @Override
        public void run() {
            try {
                render();
            } catch (Exception e) {
                LogC.e("FastCardViewAdapter", "call() : Exception", false);
            }
        }
    }

    /**
     * Gives the engine a fixed widget identity and loads the card script from the file at jsPath.
     */
    static class JSBundleLoaderImpl extends JSBundleLoader {
        private Context context;
        private String jsPath;

        /**
         * The path goes both to the superclass and to jsPath, which getScript reads.
         */
        private JSBundleLoaderImpl(Context context, String s) {
            super(s);
            this.context = context;
            this.jsPath = s;
        }

        @Override
        public WidgetInfo loadWidget() {
            WidgetInfo widgetInfo = new WidgetInfo();
            widgetInfo.setName("wallet");
            widgetInfo.setId("com.huawei.wallet");
            return widgetInfo;
        }

        @Override
        public String getScript(WidgetInfo widgetInfo) {
            if (widgetInfo == null) {
                LogC.e("FastCardViewAdapter", "getScript failed, widgetInfo is null", false);
                return null;
            } else if (TextUtils.isEmpty(this.jsPath)) {
                LogC.e("FastCardViewAdapter", "getScript failed, jsPath is empty", false);
                return null;
            } else {
                FastCardViewAdapter.cardString = FileUtils.readFromFilePath(this.jsPath);
                if (!TextUtils.isEmpty(FastCardViewAdapter.cardString)) {
                    return FastCardViewAdapter.cardString;
                }
                LogC.e("FastCardViewAdapter", "getScript failed, cardString is empty", false);
                return null;
            }
        }

        @Override
        public void execute(Runnable runnable) {
            super.execute(runnable);
        }
    }

    /**
     * Only logs engine events, tagged with the card id where present; onRenderSuccess does
     * nothing.
     */
    static class RenderListenerImpl implements RenderListener {
        private String cardId;

        private RenderListenerImpl(String cardId) {
            this.cardId = cardId;
        }

        @Override
        public void onViewCreated(FastViewInstance instance, View rootView) {
            LogC.i("FastCardViewAdapter", "RenderListenerImpl onViewCreated. cardID = " + this.cardId, false);
        }

        @Override
        public void onRenderSuccess(FastViewInstance instance) {
        }

        @Override
        public void onRefreshSuccess(FastViewInstance instance) {
            LogC.i("FastCardViewAdapter", "RenderListenerImpl onRefreshSuccess.", false);
        }

        @Override
        public void onException(FastViewInstance instance, String errorCode, String msg) {
            LogC.e("FastCardViewAdapter", "RenderListenerImpl onException,cardId = " + this.cardId, false);
        }

        @Override
        public void onRoute(FastViewInstance instance, String url) {
            LogC.i("FastCardViewAdapter", "RenderListenerImpl onRoute.", false);
        }
    }
}
