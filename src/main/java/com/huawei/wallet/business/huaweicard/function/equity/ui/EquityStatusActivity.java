/*
 * Shows the current bank card's ladder rewards in a list over a three-layer background, and sends
 * each item's button to a native page, a web page or a reward URL fetched from the server. init
 * builds the toolbar, starts the background loads and sets up the RecyclerView, then asks the
 * presenter for the ladder config. onEquityStatusRefreshed binds a fresh adapter and only then
 * requests ladder status, and onEquityStatusLoaded updates that adapter item by item. Every view
 * callback posts its work through runOnUiThread, so views are only touched on the main thread. The
 * clicked item is kept in rewardItem so that the later URL callback can use its name as the page
 * title.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.HuaweiCardNumCustomActivity;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackMainActivity;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.IHCardGetUrlPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.equity.adapter.EquityStatusAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.EquityStatusPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.LadderMktgConfigItem;
import com.huawei.wallet.business.huaweicard.function.equity.ui.entity.EquityStatusData;
import com.huawei.wallet.business.huaweicard.function.equity.view.IEquityStatusView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.CustomRvDecoration;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * 享有权益明细的activity界面
 */
public class EquityStatusActivity extends BaseMvpActivity implements IEquityStatusView, HuaweiCardGetUrlView,
        EquityStatusAdapter.OnItemBtnClickListener
{
    /**
     * TAG
     */
    public static final String TAG = "EquityStatusActivity";

    /**
     * 超时时长，单位秒
     */
    public static final long LATCH_TIMEOUT_SECONDS = 5;

    /**
     * 背景图列表
     */
    public static final String[] REWARD_BG_IMAGES = {HuaweiCardCloudRes.equityStatusP1Image,
            HuaweiCardCloudRes.equityStatusP2Image, HuaweiCardCloudRes.equityStatusP3Image};

    /**
     * BitmapDrawable的gravity数组
     */
    public static final int[] GRAVITIES = {Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.LEFT,
            Gravity.TOP | Gravity.RIGHT};

    /**
     * TileModeX的数组，其中为null的元素表示不设置该参数
     */
    public static final Shader.TileMode[] TILE_MODES =
            {Shader.TileMode.REPEAT, null, null};

    /**
     * Maps a reward id to a native action and is consulted only for items whose forwardType is 1.
     * "1001" opens the cash back page at once, while "1002" runs the card-number customization
     * check on a pool thread. Any other id yields null, which onItemBtnClick logs. The map is an
     * anonymous HashMap subclass filled in its initializer, so the helper methods below are
     * private to it and receive the activity as an argument.
     */
    public static final Map<String, Consumer<BaseMvpActivity>> ACTION_HANDLERS =
            new HashMap<String, Consumer<BaseMvpActivity>>() {
                {
                    put("1001", (Consumer<BaseMvpActivity>) activity -> jumpToCustomPage(activity));
                    put("1002", (Consumer<BaseMvpActivity>) activity -> beginJumpToCustomPage(activity));
                }

                private void jumpToCustomPage(BaseMvpActivity activity) {
                    Intent intent = new SafeIntent(new Intent(activity, CashBackMainActivity.class));
                    SafeStartActivityUtil.startActivityPlain(activity, intent);
                }

                private void showLoadingDialog(BaseMvpActivity activity) {
                    activity.showProgress(activity.getString(R.string.nfc_loading));
                }

                private void hideLoadingAndToast(BaseMvpActivity activity, boolean canJump) {
                    activity.cancelProgress();
                    if (!canJump) {
                        LogHuaweiCard.debug(TAG, "jump to custom page failed...", false);
                        activity.showToast(activity.getString(R.string.huaweicard_card_number_custom_fail));
                    }
                }

                // Runs on a pool thread, which is why both dialog calls go through runOnUiThread.
                // startNumCustom runs between the two posts and its boolean result decides the
                // toast: true only hides the dialog, false hides it and shows the failure toast.
                private void queryAndStartActivity(BaseMvpActivity activity) {
                    activity.runOnUiThread(() -> showLoadingDialog(activity));
                    boolean canJump = HuaweiCardNumCustomActivity.startNumCustom(activity, activity.getIntentBankId());
                    activity.runOnUiThread(() -> hideLoadingAndToast(activity, canJump));
                }

                private void beginJumpToCustomPage(BaseMvpActivity activity) {
                    LogHuaweiCard.debug(TAG, "begin to jump to custom page...", false);
                    ThreadPoolFactory.submitByType(10010, TAG, "queryAndStartActivity", () -> queryAndStartActivity(activity));
                }
            };

    /**
     * 显示享有权益明细的recyclerview列表
     */
    public RecyclerView recyclerView;

    /**
     * recyclerview的adapter
     */
    public EquityStatusAdapter adapter;

    /**
     * Presenter
     */
    public EquityStatusPresenter presenter;

    /**
     * url获取的presenter
     */
    public IHCardGetUrlPresenter urlPresenter;

    /**
     * 点击Item对应的奖励数据
     */
    public LadderMktgConfigItem rewardItem;

    /**
     * Returns the shared static array itself, so writes into it change the gravity used for every
     * later background load.
     */
    public static int[] getGravities() {
        return GRAVITIES;
    }

    /**
     * Returns the shared static array itself; a null entry means the layer at that index keeps its
     * default X tile mode.
     */
    public static Shader.TileMode[] getTileModes() {
        return TILE_MODES;
    }

    /**
     * 启动享有权益明细的activity界面
     *
     * @param activity activity
     */
    public static void startEquityStatus(Activity activity) {
        // The intent carries no extras and only names this activity as its target.
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, EquityStatusActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Does nothing until addPresenters has created the presenter. The config result arrives later
     * through onEquityStatusRefreshed.
     */
    private void initData() {
        if (presenter != null) {
            presenter.queryLadderConfig(getIntentBankId());
        }
    }

    /**
     * The RecyclerView must exist before bindAdapter runs, and bindAdapter is only reached after
     * the config query started in initData returns.
     */
    private void initView() {
        initToolbar();
        loadBackgroundImages();
        initRecyclerView();
    }

    @Override
    public String getIntentBankId() {
        return super.getIntentBankId();
    }

    /**
     * A response from this plain callback is treated as a failure; only the callback that carries
     * a message leads on to the jump.
     */
    @Override
    public void onUrlFetched(UrlFetchResponse response) {
        runOnUiThread(this::showRewardUrlError);
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse response, String message) {
        runOnUiThread(() -> jumpToRewardUrl(response));
    }

    /**
     * 加载背景图
     */
    public final void loadBackgroundImages() {
        // The latch counts one per image (three here). Only onResourceReady counts down, so if any
        // image fails to load the count never reaches zero and waitForImages gives up after the
        // timeout.
        final CountDownLatch latch = new CountDownLatch(REWARD_BG_IMAGES.length);
        BitmapDrawable[] drawables = new BitmapDrawable[REWARD_BG_IMAGES.length];
        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        for (int position = 0; position < REWARD_BG_IMAGES.length; position++) {
            final int pos = position;
            // Each result is stored at its own index, so the layers stay in P1, P2, P3 order
            // whatever order the loads finish in. For example, index 0 gets top-center gravity and
            // REPEAT on X, which tiles it across the width. Index 1 is pinned top-left and index 2
            // top-right, and neither tiles.
            builder.load(REWARD_BG_IMAGES[position]).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                    drawable.setGravity(GRAVITIES[pos]);
                    Shader.TileMode tileMode = TILE_MODES[pos];
                    if (tileMode != null) {
                        drawable.setTileModeX(tileMode);
                    }
                    drawables[pos] = drawable;
                    latch.countDown();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
        // The wait runs on a pool thread because Glide delivers onResourceReady on the main
        // thread, so blocking the main thread here would keep the latch from ever counting down.
        ThreadPoolFactory.executeByType(10010, TAG, "loading_bg_image",
                () -> waitForImages(latch, drawables));
    }

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_aes_equity_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        CustomRvDecoration itemDecoration = new CustomRvDecoration(mContext, 1,
                R.color.wallet_color_list_divider, 0);
        recyclerView.addItemDecoration(itemDecoration);

        RecyclerView.ItemAnimator mItemAnimator = recyclerView.getItemAnimator();
        if (mItemAnimator != null) {
            // A zero change duration makes the per-item refreshes from updateItems redraw at once,
            // without the change animation.
            mItemAnimator.setChangeDuration(0);
        }
    }

    public final void initToolbar() {
        // A fullscreen layout with a transparent status bar lets the background run under the
        // status bar. The toolbar then gets a top margin equal to the status bar height, but only
        // when its layout params are FrameLayout ones.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Toolbar toolbar = findViewById(R.id.tb_aes_page_navigation);
        if (toolbar.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            params.setMargins(0, UiUtil.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(params);
        }
        setActionBar(toolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Closes the progress dialog opened in onItemBtnClick before showing the server error toast.
     */
    public final void showRewardUrlError() {
        LogHuaweiCard.error(TAG, "get url of reward failed...", false);
        cancelProgress();
        showToast(getString(R.string.bankcard_pos_server_error));
    }

    /**
     * The title falls back to an empty string when no item was recorded. Only http or https
     * redirect URLs are opened; any other value just closes the dialog.
     */
    public final void jumpToRewardUrl(UrlFetchResponse response) {
        LogHuaweiCard.info(TAG, "get url of reward success...", false);
        cancelProgress();
        String titleName = "";
        if (rewardItem != null) {
            titleName = rewardItem.getName();
        }
        String url = response.getRedirectUrl();
        if (URLUtil.isNetworkUrl(url)) {
            HuaweiCardPageJumpUtil.getInstance().openDarkThemeH5Page(this, titleName, url, getIntentBankId(), false);
        }
    }

    public final void applyBackground(BitmapDrawable[] drawables) {
        // Only reached once all three loads have succeeded, so no entry of the array is null and
        // the first entry is the bottom layer.
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        ConstraintLayout layout = findViewById(R.id.cl_aes);
        layout.setBackground(layerDrawable);
    }

    public final void waitForImages(CountDownLatch latch, BitmapDrawable[] drawables) {
        try {
            // Waits at most LATCH_TIMEOUT_SECONDS (5 s). On a timeout or an interrupt the page
            // keeps its layout background.
            boolean finished = latch.await(LATCH_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (finished) {
                runOnUiThread(() -> applyBackground(drawables));
            } else {
                LogHuaweiCard.warn(TAG, "loading image timeout...", false);
            }
        } catch (InterruptedException e) {
            LogHuaweiCard.warn(TAG, "catch InterruptedException while loading image...", false);
        }
    }

    /**
     * Replaces any earlier adapter. The status query is sent only after binding, so that
     * updateItems has an adapter to write into when the result arrives.
     */
    public final void bindAdapter(List<EquityStatusData> equityItems) {
        adapter = new EquityStatusAdapter(equityItems, this);
        recyclerView.setAdapter(adapter);
        if (presenter != null) {
            presenter.queryLadderStatus(getIntentBankId());
        }
    }

    /**
     * Hands each item to the adapter one at a time; the adapter decides which row each item
     * refreshes.
     */
    public final void updateItems(List<EquityStatusData> items) {
        for (EquityStatusData detail : items) {
            adapter.updateItem(detail);
        }
    }

    @Override
    public void onEquityStatusLoaded(List<EquityStatusData> data) {
        runOnUiThread(() -> updateItems(data));
    }

    @Override
    public void onEquityStatusFailed(String errorCode, String errorMsg) {
    }

    @Override
    public void onEquityStatusRefreshed(List<EquityStatusData> data) {
        runOnUiThread(() -> bindAdapter(data));
    }

    @Override
    public void onEquityStatusError(String errorCode, String errorMsg) {
    }

    /**
     * The null checks keep any instance that already exists. Only presenter is registered through
     * addPresenter; urlPresenter is kept just in its field.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "add presenters...", false);
        if (presenter == null) {
            presenter = new EquityStatusPresenter();
        }
        addPresenter(presenter);
        if (urlPresenter == null) {
            urlPresenter = new HCardGetUrlPresenterImpl(this, this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equity_status;
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    /**
     * rewardItem is set first so that jumpToRewardUrl can read its name. There are three routes:
     * forwardType 1 uses ACTION_HANDLERS keyed by rewardId; an empty bankRewardId opens forwardUrl
     * directly when it is http or https; any other item shows a progress dialog and asks the
     * server for a REWARD URL, using bankRewardId as the sub-category. For example, forwardType 2
     * with an empty bankRewardId and an https forwardUrl opens that page with the item name as its
     * title.
     */
    @Override
    public void onItemBtnClick(LadderMktgConfigItem item) {
        this.rewardItem = item;
        if (item.getForwardType() == 1) {
            Consumer<BaseMvpActivity> handler = ACTION_HANDLERS.get(item.getRewardId());
            if (handler != null) {
                handler.accept(this);
            } else {
                LogHuaweiCard.warn(TAG, "this config is illegal...", false);
            }
        } else if (TextUtils.isEmpty(item.getBankRewardId())) {
            if (URLUtil.isNetworkUrl(item.getForwardUrl())) {
                HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(this, item.getForwardUrl(), item.getName(),
                        true, getIntentBankId());
            } else {
                LogHuaweiCard.warn(TAG, "this config is illegal...", false);
            }
        } else {
            showProgress(getString(R.string.nfc_loading));
            UrlFetchRequest request = new UrlFetchRequest(getIntentBankId());
            request.setUrlCategory(UrlFetchRequest.UrlCategory.REWARD.getValue());
            request.setUrlSubCategory(item.getBankRewardId());
            urlPresenter.fetchUrlForResult(request, null, -1);
        }
    }
}
