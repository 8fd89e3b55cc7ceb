/*
 * Shows an entry screen for opening a transit card. It reads its setup from the launching intent
 * and closes at once if no issuer id was given. Otherwise it lays out the views and lists any
 * cloud cards passed in. When a virtual issuer id is present, it asks the presenter for card info,
 * notices and the supported card list, and the results come back through the OpenCardView
 * callbacks. Clicks lead to the virtual card reader, the issuer group or bind-add screen, a notice
 * web page, or back to the switch screen. Launches with request code 2 that return RESULT_OK close
 * this screen.
 */
package com.huawei.wallet.transportationcard.function.opencard.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.ui.bus.adapter.CloudCardAdapter;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.CloudTransferInActivity;
import com.huawei.nfc.carrera.ui.bus.virtualcard.VirtualReadCardActivity;
import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CardNoticeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.opencard.OpenCardView;
import com.huawei.wallet.transportationcard.function.opencard.present.CompositeEntranceOpenCardPresenter;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, so the asynchronous query results land in the *Finished methods.
 * It is also the single click listener for the back image, add-card row, open button and notice
 * row.
 */
public class CompositeEntranceActivity extends TransportBaseMvpActivity implements OpenCardView, View.OnClickListener {
    private String activityCode;
    /**
     * A new instance is created on every add-card click, just before the pre-issue call.
     */
    public CardOperateLogicApi cardOperateLogicManager;
    private String cardAid;
    private String cardAidExtra;
    private long cardRequestId;
    private String issuerId;
    /**
     * When this is non-empty, the add-card row is shown and the three presenter queries run. It is
     * also the issuer the conflict check tests.
     */
    private String virtualIssueId;
    private String h5Channel;
    /**
     * Stays null until queryTrafficCardListFinished runs. Until then checkConflictCard returns
     * true, so add-card clicks do nothing.
     */
    private ArrayList<SupportedTrafficCardListItem> supportedCardList;
    private boolean goToIssuerGroupFlag = true;//是否进入发行商组页面，默认是
    private String cardName;

    private HwProgressDialogInterface progressDialog;
    private CompositeEntranceOpenCardPresenter presenter;
    private boolean isConflict;
    private int entranceType;
    private Context context;  // 上下文
    private RelativeLayout addCardLayout;//添加虚拟卡的布局
    private Button openButton;//开卡按钮
    private RelativeLayout mNoticeLayout;
    private ImageView backImage;
    private ImageView bgImage; // 顶部背景背景
    private FrameLayout imageContainer; // 背景图片容器
    private TextView titleText;//title
    private LinearLayout downloadTitleLayout;//云卡列表标题布局
    private NoSrollListView cloudCardListView;//已下载云卡列表
    /**
     * Comes from the "cloudCardFlag" extra and is null when that extra is absent. The same list
     * backs the adapter and the item-click lookup.
     */
    private ArrayList<CardStatusItem> cloudCards;
    private AutoScrollTextView mNoticeTextView;
    /**
     * Filled only by a non-empty notice result. A notice-row click indexes it with the scroller's
     * current position.
     */
    private List<CardNotice> noticeList;
    private LinearLayout globalLayout;
    private View divideLine;

    /**
     * Reapplies the 24 bottom margin to the open button when the observed setting changes. It is
     * registered in initViews and unregistered in onDestroy.
     */
    private ContentObserver mNavigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            setBottomMarginForNavBar(openButton, 24);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters() {
        // Reuses an existing presenter, so repeated calls never create a second instance, though
        // addPresenter still runs each time.
        if (this.presenter == null) {
            this.presenter = new CompositeEntranceOpenCardPresenter();
        }
        addPresenter(this.presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nfc_activity_buscard_composite_entrance;
    }


    @Override
    public String getPrefixTag() {
        return "CompositeEntranceActivity";
    }

    /**
     * The context is set first because the conflict check and the dialogs read it. The views must
     * exist before queryCardData, which changes their visibility and text.
     */
    @Override
    public void init() {
        this.context = this;
        if (!checkIntentParams()) {
            LogC.i(getPrefixTag(), "the params is invalid", false);
            finish();
            return;
        }
        initViews();
        queryCardData();
    }

    /**
     * Returns false only when issuerId is missing or empty. Every other extra falls back to its
     * default, for example entranceType 1 and cardRequestId 0.
     */
    private boolean checkIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.entranceType = intent.getIntExtra("key_enterance", 1);
        this.cardRequestId = intent.getLongExtra("card_request_id", 0);
        this.cardAidExtra = intent.getStringExtra("card_aid");
        this.issuerId = intent.getStringExtra("issuerId");
        this.isConflict = intent.getBooleanExtra("card_isConflict", false);
        this.cardName = intent.getStringExtra("card_name");
        this.virtualIssueId = intent.getStringExtra("virtual_issueid");
        this.cloudCards = (ArrayList) intent.getSerializableExtra("cloudCardFlag");
        this.h5Channel = intent.getStringExtra("h5Channel");
        this.activityCode = intent.getStringExtra("activityCode");

        if (TextUtils.isEmpty(this.issuerId)) {
            LogC.i(getPrefixTag(), " initParams false as issuerId  is null");
            return false;
        }

        return true;
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // The screen draws its own back image, so the action bar is hidden when present.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        registerNavBarObserver(this.mNavigationBarObserver);
        applyWindowFlags(this);

        // Must be assigned before loadBackgroundImage, which calls updateNoticeLayoutRule and
        // reads globalLayout.
        globalLayout = this.findViewById(R.id.globalLL);

        backImage = findViewById(R.id.composite_img_back);
        Drawable backDrawable = getResources().getDrawable(R.drawable.ic_public_back);
        UiUtil.setImageViewRTL(backImage, backDrawable);
        backImage.setOnClickListener(this);

        downloadTitleLayout = findViewById(R.id.composite_layoutDownLoadTitle);

        addCardLayout = findViewById(R.id.composite_rl_btn_add);
        addCardLayout.setOnClickListener(this);

        titleText = findViewById(R.id.composite_free_add_title);

        openButton = findViewById(R.id.composite_btn_open);
        openButton.setOnClickListener(this);

        mNoticeLayout = findViewById(R.id.rl_composite_entrance_notice);
        mNoticeLayout.setOnClickListener(this);
        mNoticeTextView = findViewById(R.id.astv_notice_content);

        bgImage = findViewById(R.id.img);
        imageContainer = findViewById(R.id.fl_img_container);
        // imageContainer is assigned on the line above because loadBackgroundImage resizes it
        // before loading.
        loadBackgroundImage(bgImage);

        cloudCardListView = findViewById(R.id.composite_cloud_card_list_view);
        divideLine = findViewById(R.id.composite_add_divide_line);

        setBottomMarginForNavBar(openButton, 24);
    }

    /**
     * 云端加载首页图片
     *
     * @param view ImageView
     */
    private void loadBackgroundImage(ImageView view) {
        if (null == view) {
            return;
        }
        // 重设背景高度（屏幕高度的的一半）
        ViewGroup.LayoutParams cvp = imageContainer.getLayoutParams();
        cvp.height = UiUtil.getScreenHeight(this) / 2;
        cvp.width = UiUtil.getScreenWith(this);
        imageContainer.setLayoutParams(cvp);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);

        String urlString = TrafficCardCloudRes.TRAVEL_HOME_COMMON_OPEN_CARD_GUIDE_NEW_BG;
        Glide.with(this).asBitmap().load(urlString).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Drawable drawable = new BitmapDrawable(bitmap);
                // The target callback hands over the bitmap, and runOnUiThread ensures the view is
                // changed on the UI thread.
                runOnUiThread(() -> view.setImageDrawable(drawable));
            }
        });

        updateNoticeLayoutRule();
    }

    /**
     * In screen status 1, rule 3 anchors the global layout to the back image. In any other status
     * the rule is removed. It runs at load time and after each configuration change, so rotating
     * the screen re-anchors the layout.
     */
    private void updateNoticeLayoutRule() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) globalLayout.getLayoutParams();
        if (1 == UiUtil.getScreenStatus(this)) {
            rlp.addRule(3, R.id.composite_img_back); // 竖屏，topMargin需要设置为距离backImage的距离
        } else {
            rlp.removeRule(3); // 横屏，topMargin取决于距离屏幕顶端的距离
        }
        globalLayout.setLayoutParams(rlp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateNoticeLayoutRule();
    }

    /**
     * Runs three independent steps: the cloud card list, the virtual add-card section, and the
     * choice of where the open button leads.
     */
    private void queryCardData() {
        //展示云卡视图
        if (!ListUtils.isEmpty(cloudCards)) {
            downloadTitleLayout.setVisibility(View.VISIBLE);
            cloudCardListView.setVisibility(View.VISIBLE);
            setupCloudCardList();
        }

        //展示开卡视图
        if (!StringUtil.isEmpty(this.virtualIssueId, true)) {
            addCardLayout.setVisibility(View.VISIBLE);
            // Title and cardAid come only from the cached issuer entry. On a cache miss the title
            // keeps its layout text and cardAid stays null for the conflict check.
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCacheApi(this).cacheIssuerInfoItem(virtualIssueId);
            if (issuerInfoItem != null) {
                titleText.setText(issuerInfoItem.getName());
                cardAid = issuerInfoItem.getAid();
            }
            // These three requests answer through queryTrafficCardInfoFinished,
            // queryCardNoticeFinished and queryTrafficCardListFinished; the notice type asked for
            // here is "2".
            presenter.queryTrafficCardInfo(cardInfoManager, this.virtualIssueId);
            presenter.queryCardNotice(cardInfoManager, "2", virtualIssueId);
            presenter.queryTrafficCardList(cardInfoManager);
        }
        // Looked up by issuerId, not by the virtual id. goToIssuerGroupFlag stays at its default
        // of true unless this issuer has a group and the presenter decides otherwise.
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCacheApi(this).cacheIssuerInfoItem(issuerId);
        if (issuerInfoItem != null && !StringUtil.isEmpty(issuerInfoItem.getIssuerGroup(), true)) {
            ArrayList<IssuerInfoItem> list = presenter.getIssuerInfos(this, issuerInfoItem.getIssuerGroup());
            goToIssuerGroupFlag = presenter.isGoToIssuerGroupActivity(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * On a tap, the chosen card's issuer replaces the issuerId field and a fresh card manager
     * queries its info. If the issuer supports both the card and transfer-in, a progress dialog is
     * shown and the transfer screen opens. Otherwise the transfer-stop notice is fetched. A
     * non-zero or null result changes nothing on screen.
     */
    private void setupCloudCardList() {
        CloudCardAdapter adapter = new CloudCardAdapter(this, cloudCards);
        cloudCardListView.setAdapter(adapter);
        cloudCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (cloudCards == null || cloudCards.size() <= 0 || cloudCards.get(position) == null) {
                    return;
                }
                // This overwrites the field, so later back navigation passes the tapped card's
                // issuer instead of the one from the intent.
                issuerId = cloudCards.get(position).getIssuerId();
                // A new dialog is built on every tap but shown only on the transfer branch.
                progressDialog = WidgetBuilder.createProgressDialog(context);
                progressDialog.setCanceledOnTouchOutside(false);
                LogicApiFactory.createCardManager(CompositeEntranceActivity.this)
                        .queryTrafficCardInfo(issuerId, 0, new QueryTrafficCardInfoCallback() {
                    @Override
                    public void onTrafficCardInfo(int i, TrafficCardInfo trafficCardInfo) {
                        if (0 == i && null != trafficCardInfo) {
                            //转入转出判断
                            if (CheckVersionAndModelUtil.isSupportIssuerCard(CompositeEntranceActivity.this, trafficCardInfo.getIssuerInfo())
                                    && CheckVersionAndModelUtil.isSupportTransferInCard(CompositeEntranceActivity.this, trafficCardInfo.getIssuerInfo())) {
                                showProgress(progressDialog, getString(R.string.nfc_loading), true, null);
                                // Operate type 2 goes to CloudTransferInActivity, which also
                                // finishes this screen.
                                goToCloudTransfer(2, cloudCards.get(position));
                            } else {
                                queryTransferStopNotice(issuerId);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Ignores results that arrive while the activity is finishing. On success, an issuer the
     * device doesn't support leaves the add row disabled and dimmed to 40% opacity. On failure an
     * error dialog is shown.
     */
    @Override
    public void queryTrafficCardInfoFinished(int re, TrafficCardInfo trafficCardInfo) {
        if (isFinishing()) {
            LogC.i(getPrefixTag(), " queryTrafficCardInfoCallback, activity is finishing");
            return;
        }
        if (0 == re && null != trafficCardInfo) {
            // 不支持该发行商卡时禁用添加入口
            if (!CheckVersionAndModelUtil.isSupportIssuerCard(this, trafficCardInfo.getIssuerInfo())) {
                addCardLayout.setEnabled(false);
                addCardLayout.setAlpha(0.4F);
            }
            return;
        }
        LogC.e(getPrefixTag(), " queryTrafficCardInfoFinished, query failed");
        showErrorDialog(getString(R.string.nfc_card_list_dialog_title), getString(R.string.nfc_virtual_server_exception));
    }

    /**
     * An empty result hides the notice row. Otherwise the same list is stored for click lookups
     * and given to the scroller, so their positions stay in step.
     */
    @Override
    public void queryCardNoticeFinished(List<CardNotice> cardNotice) {
        if (ListUtils.isEmpty(cardNotice)) {
            mNoticeLayout.setVisibility(View.GONE);
            return;
        }
        LogC.i(getPrefixTag(), "queryCardNoticeFinished, noticeList size : " + cardNotice.size());
        noticeList = cardNotice;
        mNoticeLayout.setVisibility(View.VISIBLE);
        mNoticeTextView.setData(cardNotice);
        mNoticeTextView.startAutoRun();
    }

    /**
     * Saves the list both in the check utility and in the field that checkConflictCard reads. A
     * null list is logged as "null" and stored as is.
     */
    @Override
    public void queryTrafficCardListFinished(ArrayList<SupportedTrafficCardListItem> arrayList) {
        LogC.i(getPrefixTag(), "queryTrafficCardListFinished, arrayList size : " + (arrayList == null ? "null" : arrayList.size()));
        PreOpenCardConditionCheckUtil.updateSupportedCardList(this.context, arrayList);
        this.supportedCardList = arrayList;
    }

    /**
     * 查询转出中断提示文案
     */
    private void queryTransferStopNotice(final String terminalId) {

        cardInfoManager.queryCardNotice(terminalId, "3", new QueryCardNoticeCallback() {
            @Override
            public void onCardNotices(List<CardNotice> list) {
                CardNoticeUtil.dealTransferStopNoticeAndShowDialog(list, context, terminalId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.composite_rl_btn_add) {
            LogC.i(getPrefixTag(), " click on btn_virtual_card");
            // Passes the virtual issuer id. A true result covers both a real conflict and missing
            // data such as the supported list not having arrived yet.
            if (checkConflictCard(virtualIssueId)) {
                LogC.i(getPrefixTag(), " Card is Conflict ");
                return;
            }

            // 增加预置
            TrafficOrder order = new TrafficOrder();
            order.setOpenType("2");
            cardOperateLogicManager = LogicApiFactory.createCardOperateApi(getApplicationContext());
            cardOperateLogicManager.preIssueTrafficCard(virtualIssueId, order, null);

            goToVirtualReadCard();
        } else if (view.getId() == R.id.composite_btn_open) {
            LogC.i(getPrefixTag(), " click on composite_rl_btn_open");
            // Only the open button is guarded against a repeated click.
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                LogC.i(getPrefixTag(), " onItemClick : click twice");
                return;
            }
            // Set in queryCardData from the issuer's group; it decides between the issuer group
            // screen and the bind-add screen.
            if (goToIssuerGroupFlag) {
                goToIssuerGroup();
            } else {
                goToBindBusCardAdd();
            }
        } else if (view.getId() == R.id.rl_composite_entrance_notice) {
            LogC.i(getPrefixTag(), " click on rl_recharge_notice");
            // The scroller and noticeList hold the same list, so this position selects the notice
            // being shown.
            int currentPosition = mNoticeTextView.getCurrentPosition();
            if (noticeList != null && noticeList.get(currentPosition) != null) {
                goIntoWebview(noticeList.get(currentPosition).getTitle(), noticeList.get(currentPosition).getClickUrl());
            }
        } else if (view.getId() == R.id.composite_img_back) {
            LogC.i(getPrefixTag(), "  click on " + "composite_img_back");
            // Unlike onBackPressed, this path has no "airTouch" exception.
            goToBindBusCardSwitch();
        } else {
            LogC.i(getPrefixTag(), " nothing");
        }
    }

    /**
     * Opens the virtual card reader with request code 2, so a RESULT_OK reply closes this screen
     * through onActivityResult.
     */
    private void goToVirtualReadCard() {
        Intent intent = new SafeIntent(new Intent(this, VirtualReadCardActivity.class));
        intent.putExtra("virtual_issueid", virtualIssueId);
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_aid", cardAid);
        intent.putExtra("card_name", cardName);
        intent.putExtra("key_enterance", entranceType);
        intent.putExtra("traffic_card_request_id", cardRequestId);
        intent.putExtra("Jump_to_key", 4);
        intent.putExtra("traffic_card_request_id", System.currentTimeMillis());
        SafeStartActivityUtil.startActivityForResult(this, intent, 2);
    }

    /**
     * 进入发行商选择页
     */
    private void goToIssuerGroup() {
        // Passes the conflict flag from the intent. The H5 channel and activity code are added
        // only when the channel is non-empty.
        Intent intent = new SafeIntent(new Intent(this, IssuerGroupActivity.class));
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("card_name", cardName);
        intent.putExtra("traffic_card_request_id", cardRequestId);
        intent.putExtra("key_enterance", entranceType);
        intent.putExtra("traffic_card_conflict", isConflict);
        intent.putExtra("start_from_wallet", true);
        // H5页面跳转传参
        if (!StringUtil.isEmpty(this.h5Channel, true)) {
            intent.putExtra("h5Channel", this.h5Channel);
            intent.putExtra("activityCode", this.activityCode);
        }
        SafeStartActivityUtil.startActivityForResult(this, intent, 2);
        LogC.i(getPrefixTag(), " goToIssuerGroupActivity ");
    }

    /**
     * Card type 11, from type 3, entrance 12 and request id 0 are fixed, and the other values come
     * from the tapped cloud card. The screen finishes right after, so no result comes back.
     */
    private void goToCloudTransfer(int operateType, CardStatusItem cardInfo) {
        LogC.i(getPrefixTag(), " goToCloudTransferActivity ");
        Intent intent = new SafeIntent(new Intent(this, CloudTransferInActivity.class));
        intent.putExtra("issuer_id", cardInfo.getIssuerId());//发行商ID
        intent.putExtra("card_aid", cardInfo.getAid());//卡片aid
        intent.putExtra("card_name", cardInfo.getCardName());
        intent.putExtra("card_type", 11);
        intent.putExtra("card_number", cardInfo.getCardNum());
        intent.putExtra("card_request_id", 0);
        intent.putExtra("from_type", 3);
        intent.putExtra("key_enterance", 12);
        intent.putExtra("operateType", operateType);

        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * 打开公告网页
     */
    private void goIntoWebview(String title, String url) {
        // Both the title and the URL must be non-empty; otherwise the click only logs.
        if (StringUtil.isEmpty(title, true) || StringUtil.isEmpty(url, true)) {
            LogC.i(getPrefixTag(), " goIntoWebview, title or url is empty.");
            return;
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setTitle(title);
        WalletWebViewActivity.startWalletWebViewActivity(this, data);
    }

    /**
     * For the "airTouch" channel the screen just closes. Every other channel goes to the switch
     * screen, which also finishes this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if ("airTouch".equals(this.h5Channel)) {
            finish();
            return;
        }
        goToBindBusCardSwitch();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews.
        super.onDestroy();
        if (this.mNavigationBarObserver != null) {
            getContentResolver().unregisterContentObserver(this.mNavigationBarObserver);
        }
    }

    /**
     * Request code 2 is shared by the virtual reader, issuer group and bind-add launches. A
     * RESULT_OK from any of them closes this screen, and any other result leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            LogC.i(getPrefixTag(), "CompositeEntranceActivity onActivityResult 1 ");
            finish();
        }

    }

    /**
     * Carries the current issuerId, which a cloud card tap may have replaced, and finishes this
     * screen afterwards.
     */
    private void goToBindBusCardSwitch() {
        LogC.i(getPrefixTag(), " startBindBusCardSwitchActivity ");
        Intent i = new SafeIntent(new Intent(this, BindBusCardSwitchActivity.class));
        // setFlags replaces any existing flags, so it must come before addFlags or the second flag
        // would be lost.
        i.setFlags(65536);
        i.addFlags(536870912);
        i.putExtra("key_enterance", this.entranceType);
        i.putExtra("start_from_wallet", true);
        i.putExtra("traffic_card_issuerId", issuerId);
        SafeStartActivityUtil.startActivity(this, i);
        finish();
    }

    /**
     * Uses a fixed entrance value of 4 instead of entranceType. The H5 extras are added only for a
     * non-empty channel.
     */
    private void goToBindBusCardAdd() {
        Intent intent = new SafeIntent(new Intent(this, BindBusCardAddActivity.class));
        // H5页面跳转传参
        if (!StringUtil.isEmpty(this.h5Channel, true)) {
            intent.putExtra("h5Channel", this.h5Channel);
            intent.putExtra("activityCode", this.activityCode);
        }
        intent.putExtra("traffic_card_issuerId", issuerId);
        intent.putExtra("traffic_card_name", cardName);
        intent.putExtra("start_from_wallet", true);
        intent.putExtra("traffic_card_request_id", cardRequestId);
        intent.putExtra("key_enterance", 4);
        SafeStartActivityUtil.startActivityForResult(this, intent, 2);
        LogC.i(getPrefixTag(), " startBindBusCardAddActivity ");
    }

    /**
     * Returns true, meaning the caller should stop, when the issuer, context or supported list is
     * missing, or when a conflict dialog was shown. Within this method the issuerId parameter
     * hides the field. If several list entries match, the last one wins; with no match, item stays
     * null.
     */
    private boolean checkConflictCard(String issuerId) {
        if (issuerId == null || this.context == null || this.supportedCardList == null) {
            LogC.i(getPrefixTag(), " checkConflictCard mContext or issuerId is null or supportedTrafficCardList is null ");
            return true;
        }

        SupportedTrafficCardListItem item = null;
        for (SupportedTrafficCardListItem card : supportedCardList) {
            if (issuerId.equals(card.getIssuerId())) {
                item = card;
            }
        }

        // A conflict is reported if the utility finds an issuer conflict or finds that the issuer
        // matches the cached cardAid.
        boolean isShowDialog =
                PreOpenCardConditionCheckUtil.checkIssuerConflict(this.context, this.supportedCardList, item, issuerId,
                        issuerId)
                        || PreOpenCardConditionCheckUtil.isCardIssuerMatch(this.context, issuerId, this.cardAid);
        if (isShowDialog) {
            String cardNameItem = null;
            String cardID = issuerId;
            // The conflicting issuer's id and name come from the utility's getter. When it returns
            // null, the name stays null and the id stays the checked issuer.
            if (PreOpenCardConditionCheckUtil.getConflictIssueInfoItem() != null) {
                cardID = PreOpenCardConditionCheckUtil.getConflictIssueInfoItem().getIssuerId();
                cardNameItem = PreOpenCardConditionCheckUtil.getConflictIssueInfoItem().getName();
            }
            String textID = getString(R.string.transportation_open_card_conflict_with_local, cardNameItem, cardName, cardNameItem);
            // The "t_yct_yct" id swaps in a separate message that uses only cardName.
            if ("t_yct_yct".equals(cardID)) {
                textID = getString(R.string.transportation_open_card_conflict_with_local_global, cardName);
                LogC.i(getPrefixTag(), "checkConflictCard is lnt_yct");
            }
            HwDialogUtil.showDialog(this.context, textID, getString(R.string.wb_hicloud_show_dialog_know));
            return true;
        }
        return false;
    }
}
