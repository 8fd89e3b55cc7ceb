/*
 * Shows one transit card face in detail and drives its download, apply, share and delete actions.
 * onCreate reads the face from the launching intent (initParams), builds the views (initView) and
 * fills them (initData), which also starts the recommended-faces query and the author lookup.
 * Download progress and results, recommended-face selection and author data all come back as
 * messages to the single handler, which switches the main button's text and state. The status
 * field and the item's DownLoadData carry the face's state between those steps. Card face ids
 * touched along the way collect in updatedCardFaceIds and go back to the caller through
 * setResultData when the page closes.
 */
package com.huawei.wallet.cardart.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.setting.SharePicViewActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.cardart.bean.CardfaceReportBean;
import com.huawei.wallet.cardart.bean.CoverAuthorInfoBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.databinding.NfcActivityBuscardDetailCoverBinding;
import com.huawei.wallet.cardart.model.DeleteCoverModel;
import com.huawei.wallet.cardart.model.DownLoadModel;
import com.huawei.wallet.cardart.model.TrafficCardFaceModel;
import com.huawei.wallet.cardart.model.callback.ApplyCardFaceCallBack;
import com.huawei.wallet.cardart.model.callback.DownLoadResultCallBack;
import com.huawei.wallet.cardart.model.factory.DicNameFactory;
import com.huawei.wallet.cardart.model.factory.ModelFactory;
import com.huawei.wallet.cardart.model.manager.TrafficCoverItemChangeManager;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.util.HwDialogUtil;
import com.huawei.wallet.cardart.util.ServiceCardUtil;
import com.huawei.wallet.cardart.util.TransportDateUtil;
import com.huawei.wallet.cardart.view.adapter.BusCardSampleAdapter;
import com.huawei.wallet.cardart.view.adapter.CardDescAdapter;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.adapter.SelectCardDialogUtil;
import com.huawei.wallet.cardart.view.widget.CardTagView;
import com.huawei.wallet.cardart.view.widget.MyListView;
import com.huawei.wallet.cardart.viewmodel.adapter.CoverAuthorInfoAdapter;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the download callback for its own DownLoadModel (initData passes this) and as the click
 * listener for both action buttons. Only one of the two buttons is visible: the progress button
 * for ordinary faces, the solid button for solid faces.
 */
public class BusCardCoverDetailActivity extends NFCBaseActivity implements View.OnClickListener, DownLoadResultCallBack {
    /**
     * Message codes for handler. downloadResultCallBack and updateProgress post DONE, FAILED,
     * RETRY and PROGRESS by their raw values (0, 1, 7, 4), so renumbering these constants breaks
     * those calls.
     */
    public static final int MSG_DOWNLOAD_DONE = 0;
    public static final int MSG_DOWNLOAD_FAILED = 1;
    public static final int MSG_RECOMMEND_SELECTED = 2;
    public static final int MSG_APPLY_STATUS = 3;
    public static final int MSG_PROGRESS = 4;
    public static final int MSG_UPDATE_CARD_FACE = 5;
    public static final int MSG_AUTHOR_INFO = 6;
    public static final int MSG_DOWNLOAD_RETRY = 7;
    /**
     * Button states as stored in the item's DownLoadData. initData switches on these.
     * handleButtonClick starts a download only for 0, so an UPDATABLE face (4) takes the apply
     * path there.
     */
    public static final int STATUS_NOT_DOWNLOADED = 0;
    public static final int STATUS_DOWNLOADED = 1;
    public static final int STATUS_APPLIED = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_UPDATABLE = 4;
    public static final String TAG = "BusCardCoverDetailActivity";
    /**
     * Placeholder id given to the window's content view while the body layout briefly holds the
     * content id in onCreate; it must not match any id in the layout.
     */
    public static final int TEMP_CONTENT_VIEW_ID = 111111111;
    /**
     * Same names that buildJsonParamSub writes as literals for each entry of the jump parameters.
     */
    public static final String PARAM_KEY = "key";
    public static final String PARAM_VALUE = "value";
    /**
     * Corner size handed to CardImage.setCornerSize in initCardImageSize.
     */
    public static final int CORNER_SIZE_DP = 24;
    public HwProgressButton applyButton;
    public TrafficCardFaceModel cardFaceModel;
    public TextView cardNameView;
    public CardTagView cardTagView;
    public CardImage cardImage;
    public ShadowImgView shadowImageView;
    /**
     * Card face ids returned as the updateList extra. addToUpdateList keeps them unique, in order
     * of first addition.
     */
    public ArrayList<String> updatedCardFaceIds;
    public BusCardSampleAdapter sampleAdapter;
    public TrafficCoverItem coverItem;
    public Context context;
    public DownLoadModel downloadModel;
    /**
     * Recommended faces for the lower list. initData clears it for each newly shown face, and
     * showRecommendList refills it through addRecommendItem before handing it to sampleAdapter.
     */
    public ArrayList<TrafficCoverItem> recommendItems;
    public CardDescAdapter cardDescAdapter;
    public List<CardDescResponse> cardDescList = new ArrayList<>();
    public CardArtConstant.PageType pageType;
    public MenuItem removeMenuItem;
    public MenuItem shareMenuItem;
    /**
     * Copy of the DownLoadData status taken in initData, then changed by the handler on download
     * done, failed or retry. handleButtonClick reads it to choose between download and apply.
     */
    public int status;
    public HwButton solidButton;
    public NfcActivityBuscardDetailCoverBinding binding;
    /**
     * Analytics bean built in initReportBean, the last step of onCreate. The back handlers, the
     * button branches and the remove action all read it.
     */
    public CardfaceReportBean mReportBean;
    /**
     * Set only on a successful delete and returned as the deleteItem extra.
     */
    public String deletedCardFaceId;

    public String serviceName;

    /**
     * Second download model for the same item, built with no callback, so results of
     * downloadSubCardFace never reach downloadResultCallBack.
     */
    public DownLoadModel mTempDownloadModel;
    public ConstraintLayout recommendParentLayout;
    public LinearLayout recommendListLayout;
    public HwRecyclerView recommendRecyclerView;
    public View dividerView;


    /**
     * Number of sides the card image is padded on: the large margin and the side padding are each
     * counted this many times.
     */
    public int MARGIN_COUNT = 2;
    /**
     * Design size of the card image in dp. initCardImageSize keeps this 328:205 ratio when it fits
     * the image to the screen width.
     */
    public int DESIGN_WIDTH = 328;
    public int DESIGN_HEIGHT = 205;
    /**
     * Set just before a solid-cover jump in handleButtonClick; onResume passes it to
     * refreshAppliedStatus, which clears it on first use.
     */
    public boolean needRefresh = false;
    public HwTextView changeNoticeView;

    /**
     * Created without a Looper argument, so it runs messages on the thread that creates the
     * activity. It receives progress and results from downloadModel, selections from sampleAdapter
     * (which is given this handler in initView) and author data from
     * ServiceCardUtil.loadCoverCardData.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Download finished: the button turns into Apply with the default background. The
                // remove item is rechecked because checkRemoveMenuItem reads the new downloaded
                // status.
                case MSG_DOWNLOAD_DONE:
                    status = STATUS_DOWNLOADED;
                    applyButton.setClickable(true);
                    applyButton.resetUpdate();
                    applyButton.setProgressButtonBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.hwbutton_default_emui));
                    applyButton.setIdleText(getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                    applyButton.setContentDescription(
                        getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                    checkRemoveMenuItem();
                    break;
                // Download failed: status goes back to 0 and the button offers retry, so the next
                // click takes the download path again.
                case MSG_DOWNLOAD_FAILED:
                    status = STATUS_NOT_DOWNLOADED;
                    applyButton.setClickable(true);
                    applyButton.resetUpdate();
                    applyButton.setContentDescription(getString(com.huawei.nfc.R.string.nfc_retry));
                    applyButton.setIdleText(getString(com.huawei.nfc.R.string.nfc_retry));
                    break;
                // obj must be the selected TrafficCoverItem. initData then redraws the whole page
                // for it, replacing both download models and emptying the recommended list.
                case MSG_RECOMMEND_SELECTED:
                    applyButton.setClickable(true);
                    coverItem = (TrafficCoverItem) message.obj;
                    initData();
                    NfcHianalyticsUtil.reportCardFaceShop(context, "CLICK_EVENT_CARDFACE_DETAIL_LIST",
                        new LinkedHashMap<>());
                    break;
                case MSG_APPLY_STATUS:
                    // Acts only when obj is the shown face id or the shown face is the default
                    // cover; a message for any other face is dropped.
                    if (!coverItem.getCardFaceId().equals(message.obj) && !isDefaultCover()) {
                        break;
                    }
                    applyButton.setContentDescription(
                        getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                    applyButton.setIdleText(getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                    setButtonsEnabled(true);
                    break;
                // arg1 is the absolute progress, so the button adds only the difference from its
                // current progress. DownLoadData keeps the value from updateProgress as it was
                // given. Increments arrive only while the button state is 1.
                case MSG_PROGRESS:
                    if (applyButton.getState() == 1) {
                        applyButton.incrementProgressBy(message.arg1 - applyButton.getProgressBar().getProgress());
                    }
                    break;
                // obj must be a card face id String; it joins the result list only if not already
                // there.
                case MSG_UPDATE_CARD_FACE:
                    addToUpdateList((String) message.obj);
                    break;
                // obj is the raw author list, which handleAuthorInfo casts to List.
                case MSG_AUTHOR_INFO:
                    handleAuthorInfo(message.obj);
                    break;
                // Sent for the special error code in downloadResultCallBack. The reset matches a
                // failure, but the button reads Download rather than Retry.
                case MSG_DOWNLOAD_RETRY:
                    status = STATUS_NOT_DOWNLOADED;
                    applyButton.setClickable(true);
                    applyButton.resetUpdate();
                    applyButton.setContentDescription(
                        getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_download));
                    applyButton.setIdleText(
                        getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_download));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the id list before onCreate runs, so addToUpdateList and setResultData never see
     * null.
     */
    public BusCardCoverDetailActivity() {
        this.updatedCardFaceIds = new ArrayList<>();
    }

    /**
     * Applies the card's default face through the model for serviceName. On success the face is
     * queued for update only if it is bound to at most one existing card. It is then marked
     * applied with download status 2 and pushed to the change map, the buttons switch through
     * handleAppliedStatus, and any matching recommended item is reset.
     */
    private void applyCardFace(TrafficCoverItem trafficCoverItem) {
        ModelFactory.createDefaultModel(this.context, this.serviceName).applyDefault(trafficCoverItem,
            new ApplyCardFaceCallBack() {
                @Override
                public void onCardFaceApplied(String id) {
                    if (!hasMultipleBoundCards(id)) {
                        TrafficCoverItemChangeManager.getInstance().addNeedUpdateItem(context, id, false, 1, null);
                    }
                    trafficCoverItem.setApplied(true);
                    trafficCoverItem.setDownloadStatus(2);
                    TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(trafficCoverItem);
                    handleAppliedStatus();
                    refreshRecommendItemStatus(id);
                }
            });
    }

    /**
     * Fills the page for coverItem and runs again whenever a recommended face is selected, so each
     * step replaces earlier state rather than adding to it. It needs initView to have run first,
     * because it writes to the views and adapters created there.
     */
    private void initData() {
        this.binding.setTrafficCoverItem(this.coverItem);
        addToUpdateList(this.coverItem.getCardFaceId());
        this.cardNameView.setText(this.coverItem.getCardFaceName());
        this.cardTagView.setTags(this.coverItem.getTag());
        initCardDesc();
        checkShareMenuItem();
        checkRemoveMenuItem();
        // Rounded-corner options with default_cover as placeholder, fallback and error image. Both
        // loads in the non-default branch use them.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(getResources()
                .getDimensionPixelOffset(R.dimen.margin_m)))
            .placeholder(com.huawei.wallet.cardart.R.drawable.default_cover)
            .fallback(com.huawei.wallet.cardart.R.drawable.default_cover)
            .error(com.huawei.wallet.cardart.R.drawable.default_cover);
        CardBean targetBean = this.coverItem.getGroupProductItem();
        // Default cover: finds the bound card whose id equals the item's card id. If that card
        // already holds a bitmap, the bitmap is copied into the item's resource so the detail
        // shows the card's own image. With no matching card, nothing is loaded.
        if (isDefaultCover()) {
            List<CardBean> cardList = InvokeParamsManager.getInstance().getCards(this.serviceName);
            for (int i = 0; i < cardList.size(); i++) {
                CardBean cardBean = cardList.get(i);
                if (cardBean != null && TextUtils.equals(targetBean.getCardId(), cardBean.getCardId())) {
                    LogC.i(TAG, "begin setImg for default card");
                    CardArtResource cardArtResource = this.coverItem.getCardArtResource();
                    CardArtResource defaultCardResource = cardBean.getArtResource();
                    if (cardArtResource != null && defaultCardResource != null
                        && defaultCardResource.getBitmap() != null) {
                        LogC.i(TAG, "change bitmap for default card");
                        cardArtResource.setBitmap(defaultCardResource.getBitmap());
                    }
                    ItemAdapter.loadCoverImage(this.cardImage, cardArtResource,
                        getResources().getDimensionPixelSize(com.huawei.wallet.cardart.R.dimen.dp24),
                        this.shadowImageView);
                    break;
                }
            }
        } else {
            // Other faces load from the resource name as a URL, or from default_cover when it is
            // empty. Each load gets a ShadowListener bound to the shadow view.
            String trafficCoverUnUsedUrl = this.coverItem.getCardArtResource().getResourceName();
            if (!TextUtils.isEmpty(trafficCoverUnUsedUrl)) {
                WalletImageLoader.load(
                    new WalletImageRequest("BusCardCoverDetailActivity_initData_buscard_sample_pic", this, this.cardImage)
                        .setUrl(trafficCoverUnUsedUrl).setRequestOptions(requestOptions)
                        .setRequestListener(new ShadowListener(this.shadowImageView)));
            } else {
                WalletImageLoader.load(
                    new WalletImageRequest("BusCardCoverDetailActivity_initData_buscard_sample_pic", this, this.cardImage)
                        .setResId(com.huawei.wallet.cardart.R.drawable.default_cover).setRequestOptions(requestOptions)
                        .setRequestListener(new ShadowListener(this.shadowImageView)));
            }
        }
        // Restores the bar to the item's stored progress before resetUpdate, then picks the button
        // label from the stored status.
        this.status = this.coverItem.getDownLoadData().getStatus();
        this.applyButton.setProgressButtonBackgroundDrawable(
            this.context.getResources().getDrawable(R.drawable.hwbutton_default_emui));
        this.applyButton.getProgressBar().setProgress(this.coverItem.getDownLoadData().getProgress());
        this.applyButton.resetUpdate();
        LogC.i(TAG, "status=" + this.status);
        switch (this.status) {
            // Not downloaded or updatable: solid faces offer Use now on both buttons, others offer
            // Download.
            case STATUS_NOT_DOWNLOADED:
            case STATUS_UPDATABLE:
                if (CardArtUtils.isSolidCoverItem(this.coverItem)) {
                    this.applyButton.setContentDescription(
                        getString(com.huawei.wallet.cardart.R.string.transportation_cover_use_immediately));
                    this.applyButton.setIdleText(
                        getString(com.huawei.wallet.cardart.R.string.transportation_cover_use_immediately));
                    this.solidButton.setText(
                        getString(com.huawei.wallet.cardart.R.string.transportation_cover_use_immediately));
                } else {
                    this.applyButton.setContentDescription(
                        getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_download));
                    this.applyButton.setIdleText(
                        getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_download));
                }
                setButtonsEnabled(true);
                break;
            // Applied: handleAppliedStatus picks between the used and Apply labels.
            case STATUS_APPLIED:
                handleAppliedStatus();
                break;
            // Downloading and downloaded both show Apply, except a solid face that is not the
            // default cover, which shows Use now.
            case STATUS_DOWNLOADING:
            case STATUS_DOWNLOADED:
                if (!isDefaultCover() && CardArtUtils.isSolidCoverItem(this.coverItem)) {
                    this.applyButton.setContentDescription(
                        getString(com.huawei.wallet.cardart.R.string.transportation_cover_use_immediately));
                    this.applyButton.setIdleText(
                        getString(com.huawei.wallet.cardart.R.string.transportation_cover_use_immediately));
                    this.solidButton.setText(
                        getString(com.huawei.wallet.cardart.R.string.transportation_cover_use_immediately));
                } else {
                    this.solidButton.setText(getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                    this.applyButton.setContentDescription(
                        getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                    this.applyButton.setIdleText(
                        getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                }
                setButtonsEnabled(true);
                break;
            default:
                break;
        }
        // The recommended list is emptied and hidden before loadCommentRes; its async result fills
        // it and shows it again.
        if (this.recommendItems == null) {
            this.recommendItems = new ArrayList<>();
        } else {
            this.recommendItems.clear();
        }
        this.recommendListLayout.setVisibility(View.GONE);
        loadCommentRes();
        // The author block starts hidden. It appears only if the list delivered through
        // MSG_AUTHOR_INFO holds a tag equal to the item's author, and the list is requested only
        // when the item has an author.
        initAuthorView(null);
        if (!TextUtils.isEmpty(this.coverItem.getAuthor())) {
            ServiceCardUtil.loadCoverCardData(this.context, "traffic_cover_author_info", this.handler,
                MSG_AUTHOR_INFO);
        }
        // New models for each shown item. The main one reports back to this activity and is handed
        // the activity through setActivity.
        this.downloadModel =
            new DownLoadModel(this.context.getApplicationContext(), this.coverItem, 1, this.serviceName, this);
        this.downloadModel.setActivity(this);
        this.mTempDownloadModel = new DownLoadModel(this.context.getApplicationContext(), this.coverItem, 1, this.serviceName, null);
    }

    /**
     * Finds views and wires adapters and listeners. It runs once in onCreate, after initParams,
     * because it reads coverItem to choose between the progress and solid buttons. context is set
     * first because later helpers read it.
     */
    private void initView() {
        this.context = this;
        setTitle(com.huawei.wallet.cardart.R.string.traffic_cover_detail);
        this.cardNameView = (TextView) findViewById(com.huawei.wallet.cardart.R.id.tv_card_name);
        this.cardTagView = (CardTagView) findViewById(com.huawei.wallet.cardart.R.id.tag_ll);
        this.cardImage = (CardImage) findViewById(com.huawei.wallet.cardart.R.id.buscard_sample_pic);
        this.shadowImageView = (ShadowImgView) findViewById(com.huawei.wallet.cardart.R.id.iv_shadow_detail);
        initCardImageSize();
        this.applyButton = (HwProgressButton) findViewById(com.huawei.wallet.cardart.R.id.buscard_sample_use);
        this.solidButton = (HwButton) findViewById(com.huawei.wallet.cardart.R.id.solid_btn);
        this.changeNoticeView = (HwTextView) findViewById(com.huawei.wallet.cardart.R.id.change_notice);
        // Solid faces hide the progress button, show the solid button, and anchor the change
        // notice below the solid button.
        if (CardArtUtils.isSolidCoverItem(this.coverItem)) {
            this.changeNoticeView.setText(com.huawei.wallet.cardart.R.string.transportation_cover_detail_notice_solid);
            this.applyButton.setVisibility(View.GONE);
            this.solidButton.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) this.binding.changeNotice.getLayoutParams();
            layoutParams.topToBottom = com.huawei.wallet.cardart.R.id.solid_btn;
            this.binding.changeNotice.setLayoutParams(layoutParams);
        }
        // The bar inside the button is kept out of accessibility; the button's own content
        // description, set in initData and the handler, is read instead.
        if (this.applyButton != null) {
            ViewCompat.setImportantForAccessibility(this.applyButton.getProgressBar(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        this.recommendParentLayout =
            (ConstraintLayout) findViewById(com.huawei.wallet.cardart.R.id.buscard_sample_use_parent);
        this.recommendRecyclerView =
            (HwRecyclerView) findViewById(com.huawei.wallet.cardart.R.id.buscard_sample_cardlist);
        this.recommendRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.recommendListLayout =
            (LinearLayout) findViewById(com.huawei.wallet.cardart.R.id.buscard_sample_recommendList);
        this.dividerView = findViewById(com.huawei.wallet.cardart.R.id.cover_detail_divider);
        if (this.recommendRecyclerView != null) {
            initLayoutManager();
            this.sampleAdapter = new BusCardSampleAdapter(this.context, this.handler,
                this.coverItem.getCardFaceGroup(), this.serviceName);
            this.recommendRecyclerView.setAdapter(this.sampleAdapter);
        }
        if (this.applyButton != null) {
            this.applyButton.setOnClickListener(this);
        }
        if (this.solidButton != null) {
            this.solidButton.setOnClickListener(this);
        }
        // Faces whose card type is common get no recommended section.
        if (this.coverItem.getGroupProductItem() != null
            && TextUtils.equals("common", this.coverItem.getGroupProductItem().getCardType())) {
            this.recommendParentLayout.setVisibility(View.GONE);
        }
        MyListView cardDetailListView = (MyListView) findViewById(com.huawei.wallet.cardart.R.id.lv_card_desc);
        this.cardDescAdapter = new CardDescAdapter(this.context, this.cardDescList);
        cardDetailListView.setAdapter(this.cardDescAdapter);
        resetLayoutMargins();
    }

    /**
     * Reads the service name, cover item and source page from the intent. It returns false, which
     * makes onCreate finish, when the item is missing or the service name is empty.
     */
    private boolean initParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.serviceName = intent.getStringExtra("mainService");
        this.coverItem = intent.getParcelableExtra("intent_key_traffic_item");
        if (this.coverItem == null) {
            LogC.i(TAG, "enter initParams mCoverItem is null");
            return false;
        }
        CardBean cardBean = this.coverItem.getGroupProductItem();
        // When the card id equals the face id, the item stands for the card's default cover. The
        // face currently bound to that card is loaded from the database and rebuilt into a new
        // item that keeps the card id as face id and logic card number. The earlier applied flag
        // is carried into a fresh DownLoadData as APPLIED or DOWNLOADED. If either lookup returns
        // null, the intent's item is kept.
        if (cardBean != null && TextUtils.equals(cardBean.getCardId(), this.coverItem.getCardFaceId())) {
            TrafficCardFaceItem baseItem =
                TrafficCardFaceDbManager.getInstance(this.context).getCardNumBindByProduct(cardBean.getCardId());
            if (baseItem != null) {
                TrafficCardFaceItem dbCardFaceItem =
                    TrafficCardFaceDbManager.getInstance(this.context).getCardFaceByFaceId(baseItem.getCardFaceId());
                if (dbCardFaceItem != null) {
                    boolean isApplied = this.coverItem.isApplied();
                    this.coverItem = new TrafficCoverItem(dbCardFaceItem);
                    this.coverItem.setCardFaceId(cardBean.getCardId());
                    this.coverItem.setLogicCardNo(cardBean.getCardId());
                    this.coverItem.setCardType(cardBean.getCardType());
                    this.coverItem.setGroupProductItem(cardBean);
                    DownLoadData downLoadData = new DownLoadData();
                    if (isApplied) {
                        LogC.i(TAG, "default cover is applied");
                        downLoadData.setStatus(STATUS_APPLIED);
                        this.coverItem.setApplied(true);
                    } else {
                        downLoadData.setStatus(STATUS_DOWNLOADED);
                    }
                    this.coverItem.setDownLoadData(downLoadData);
                }
            }
        }
        // pageType is null when the intent has no from extra. Every check against it uses ==, so a
        // null pageType matches no page.
        this.pageType = (CardArtConstant.PageType) intent.getSerializableExtra("from");
        return !TextUtils.isEmpty(this.serviceName);
    }

    /**
     * Sets enabled and clickable on both buttons together, the hidden one included.
     */
    public final void setButtonsEnabled(boolean canClickable) {
        this.applyButton.setEnabled(canClickable);
        this.applyButton.setClickable(canClickable);
        this.solidButton.setEnabled(canClickable);
        this.solidButton.setClickable(canClickable);
    }

    /**
     * Main button action, chosen in this order: a default cover is applied at once; solid faces
     * jump out and finish; status 0 downloads; any other status applies the face to its card
     * group. The two download and apply branches then queue the shown face id for the result.
     */
    public final void handleButtonClick() {
        if (isDefaultCover()) {
            applyCardFace(this.coverItem);
            return;
        }
        if (CardArtUtils.isSolidCoverItem(this.coverItem)) {
            this.needRefresh = true;
            jumpToHuaweiCardActivity();
            return;
        }
        if (this.status == 0) {
            this.mReportBean.setBehavior("1");
            NfcHianalyticsUtil.reportCardFaceShop(this.context, "VIEW_EVENT_CARDFACE_DETAIL_BEHAVIOR",
                this.mReportBean.toMap());
            // Starts the main download, whose progress and result return through updateProgress
            // and downloadResultCallBack. It also starts the sub card face download on the model
            // with no callback, and sets the static refresh flag on TrafficCardFaceModel.
            this.downloadModel.applyCardFace();
            this.mTempDownloadModel.downloadSubCardFace();
            this.applyButton.incrementProgressBy(0);
            TrafficCardFaceModel.setRefreshFlag(true);
        } else {
            this.mReportBean.setBehavior("2");
            NfcHianalyticsUtil.reportCardFaceShop(this.context, "VIEW_EVENT_CARDFACE_DETAIL_BEHAVIOR",
                this.mReportBean.toMap());
            // Applies the face to its card group; the callback queues the applied id and resets
            // the matching recommended item. handleAppliedStatus runs right away rather than in
            // the callback, and it reads the stored status.
            ModelFactory
                .createPostCardFaceModel(this, this.serviceName)
                .applyGroupCardFace(this.coverItem, new ApplyCardFaceCallBack() {
                    @Override
                    public void onCardFaceApplied(String id) {
                        addToUpdateList(id);
                        BusCardCoverDetailActivity.this.refreshRecommendItemStatus(id);
                    }
                });
            handleAppliedStatus();
            this.applyButton.setClickable(true);
            LinkedHashMap<String, String> clickMap = new LinkedHashMap<>();
            clickMap.put("cardFaceName", this.coverItem.getCardFaceName());
            clickMap.put("cardFaceId", this.coverItem.getCardFaceId());
            NfcHianalyticsUtil.reportCardFaceShop(this.context, "CLICK_EVENT_CARDFACE_DETAIL_CURRENT_APPLY",
                clickMap);
        }
        addToUpdateList(this.coverItem.getCardFaceId());
    }

    /**
     * Writes the shown face both as a binding and as a card face row, stamped with status 0, the
     * current time, the account's user id and the service name. jumpToHuaweiCardActivity calls it
     * before jumping out.
     */
    public final void updateBindingDB() {
        if (this.coverItem == null) {
            LogC.i(TAG, "updateBindingDB coverItem is null");
            return;
        }
        this.coverItem.setStatus(0);
        this.coverItem.setLastModified(System.currentTimeMillis());
        this.coverItem.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
        this.coverItem.setService(this.serviceName);
        TrafficCardFaceDbManager.getInstance(this.context).saveBinding(this.coverItem);
        TrafficCardFaceDbManager.getInstance(this.context).insertCardFace(this.coverItem);
    }

    /**
     * Clears the padding of the name, price, description and recommend-title blocks. It is skipped
     * on ROMs below API 21 and when context is not yet set.
     */
    public final void resetLayoutMargins() {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
        } else if (this.context != null) {
            View faceNameLayout = findViewById(com.huawei.wallet.cardart.R.id.ll_tv_face_name);
            UiUtil.setViewPadding(faceNameLayout, 0, 0, 0, 0);
            UiUtil.setViewPadding(findViewById(com.huawei.wallet.cardart.R.id.ll_tv_display_price), 0, 0, 0, 0);
            UiUtil.setViewPadding(findViewById(com.huawei.wallet.cardart.R.id.lv_card_desc), 0, 0, 0, 0);
            UiUtil.setViewPadding(findViewById(com.huawei.wallet.cardart.R.id.titleDetailRecommendLayout), 0, 0, 0, 0);
        }
    }

    /**
     * Adds one candidate to recommendItems, then takes it back out if it is already downloaded,
     * marking it download status 1 and pushing it to the change map. The section shows while at
     * least one item remains. Example: a binding for this face with status 2 removes the item, and
     * an empty list keeps the section hidden.
     */
    public final void addRecommendItem(TrafficCoverItem trafficCoverItem) {
        List<TrafficCardFaceItem> tempCardFaceList =
            TrafficCardFaceDbManager.getInstance(this.context).getAllBindings();
        this.recommendItems.add(trafficCoverItem);
        if (isAlreadyDownloaded(tempCardFaceList, trafficCoverItem)) {
            trafficCoverItem.setDownloadStatus(1);
            this.recommendItems.remove(trafficCoverItem);
            TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(trafficCoverItem);
        }
        if (this.recommendItems.size() != 0) {
            this.recommendListLayout.setVisibility(View.VISIBLE);
        } else {
            this.recommendListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Linear contains check, so repeated ids are ignored and the first-added order is kept.
     */
    public final void addToUpdateList(String id) {
        if (!this.updatedCardFaceIds.contains(id)) {
            this.updatedCardFaceIds.add(id);
        }
    }

    /**
     * Builds the parameter string appended to the solid-cover jump URL. It is a JSON array of
     * key/value objects: first one per field of the item's callback param, then the face fields,
     * then card fields when a card is known. Example: param {"a":1} gives
     * [{"key":"a","value":1},{"key":"cardFaceId",...},...]. It returns an empty string when there
     * is no item or when the callback param is not valid JSON.
     */
    public final String buildJson() {
        if (this.coverItem == null) {
            LogC.e(TAG, "buildJson coverItem is null");
            return "";
        }
        String cardFaceCallbackParam = this.coverItem.getCardFaceCallbackParam();
        JSONArray result = new JSONArray();
        try {
            if (!StringUtil.isEmpty(cardFaceCallbackParam, true)) {
                JSONObject jsonObject = new JSONObject(cardFaceCallbackParam);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String str = keys.next();
                    buildJsonParamSub(result, str, jsonObject.get(str));
                }
            }
            buildJsonParamSub(result, "cardFaceId", this.coverItem.getCardFaceId());
            buildJsonParamSub(result, "cardFaceName", this.coverItem.getCardFaceName());
            buildJsonParamSub(result, "cardFacePrice", this.coverItem.getCardFacePrice());
            buildJsonParamSub(result, "cardFaceUrl", this.coverItem.getCardFaceUrl());
            // Card face type 1 is a free face (the only type the local binding load keeps).
            buildJsonParamSub(result, "isFree", this.coverItem.getCardFaceType() == 1);
            CardBean cardBean = this.coverItem.getGroupProductItem();
            // From the search results page an item may have no card. The first card for the
            // service is used instead and stored on the item, so later calls see it.
            if (cardBean == null && this.pageType == CardArtConstant.PageType.SEARCH_RESULT) {
                List<CardBean> cardList = InvokeParamsManager.getInstance().getCards(this.serviceName);
                if (!ListUtils.isEmpty(cardList)) {
                    cardBean = cardList.get(0);
                    this.coverItem.setGroupProductItem(cardBean);
                }
            }
            if (cardBean != null) {
                buildJsonParamSub(result, "associationID", cardBean.getCardId());
                buildJsonParamSub(result, "cardName", cardBean.getCardTitle());
                buildJsonParamSub(result, "cardType", cardBean.getCardType());
                buildJsonParamSub(result, "productId", cardBean.getCardType());
            }
            return result.toString();
        } catch (JSONException e) {
            LogC.e(TAG, "buildJson failed");
            return "";
        }
    }

    /**
     * Appends one key/value object to the array. If put throws, the object is still appended with
     * whatever was set before the failure.
     */
    public final void buildJsonParamSub(JSONArray cardFaceParamArray, String key, Object value) {
        JSONObject cardFaceParamSub = new JSONObject();
        try {
            cardFaceParamSub.put("key", key);
            cardFaceParamSub.put("value", value);
        } catch (JSONException e) {
            LogC.e(TAG, "buildJsonParamSub failed");
        }
        cardFaceParamArray.put(cardFaceParamSub);
    }

    /**
     * Decides remove visibility in this order: hidden for the default cover and for solid faces;
     * shown on the my-cover pages; otherwise shown only once the face is downloaded (status not
     * 0). Nothing happens until the menu is created.
     */
    public final void checkRemoveMenuItem() {
        if (this.removeMenuItem == null) {
            return;
        }
        if (isDefaultCover() || CardArtUtils.isSolidCoverItem(this.coverItem)) {
            this.removeMenuItem.setVisible(false);
        } else if (this.pageType == CardArtConstant.PageType.MY_COVER || this.pageType == CardArtConstant.PageType.MY_COVER_MORE) {
            this.removeMenuItem.setVisible(true);
        } else if (this.coverItem.getDownLoadData().getStatus() == 0) {
            this.removeMenuItem.setVisible(false);
        } else {
            this.removeMenuItem.setVisible(true);
        }
    }

    /**
     * Share is hidden only for a default cover that is not solid; every other face shows it.
     * Nothing changes until both the menu item and the cover item exist.
     */
    public final void checkShareMenuItem() {
        if (this.shareMenuItem == null || this.coverItem == null) {
            LogC.i(TAG, "checkShareMenuItem mCoverItem is null");
        } else if (!isDefaultCover() || CardArtUtils.isSolidCoverItem(this.coverItem)) {
            this.shareMenuItem.setVisible(true);
        } else {
            this.shareMenuItem.setVisible(false);
        }
    }

    /**
     * Result from a download model. Results for any item other than the one shown are dropped,
     * which covers models left over from faces shown earlier, because initData builds new ones for
     * each face. A matched result clears the stored progress. Success marks download status 1 and
     * posts MSG_DOWNLOAD_DONE, the listed code posts MSG_DOWNLOAD_RETRY, and anything else posts
     * MSG_DOWNLOAD_FAILED. The item then goes to the change map.
     */
    @Override
    public void downloadResultCallBack(int status2, TrafficCoverItem trafficCoverItem) {
        if (!trafficCoverItem.equals(this.coverItem)) {
            LogC.i(TAG, "downloadResultCallBack item is not current");
            return;
        }
        LogC.d(TAG, "downloadResultCallBack status=" + status2);
        if (status2 == 0) {
            this.coverItem.getDownLoadData().setProgress(0);
            this.coverItem.setDownloadStatus(1);
            this.handler.sendEmptyMessage(0);
        } else if (status2 == 32213004) {
            // this error code shows the download button again instead of retry
            this.coverItem.getDownLoadData().setProgress(0);
            this.coverItem.setDownloadStatus(0);
            this.handler.sendEmptyMessage(7);
        } else {
            this.coverItem.getDownLoadData().setProgress(0);
            this.coverItem.setDownloadStatus(0);
            this.handler.sendEmptyMessage(1);
        }
        TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(this.coverItem);
    }

    /**
     * Sharing needs the package named in the literal to be installed; otherwise a confirm dialog
     * shows the matching error text. The intent opens SharePicViewActivity in this app with the
     * face title, image URL and dictionary names for the service.
     */
    public final void gotoShareCardFace() {
        if (PackageUtil.isAppInstalled(this.context, "com.tencent.mm")) {
            Intent shareIntent = new Intent();
            try {
                // If getPackageName throws, the package is left unset and the share still starts.
                if (getPackageName() != null) {
                    shareIntent.setPackage(getPackageName());
                }
            } catch (IllegalArgumentException e) {
                LogC.e(TAG, "gotoShareCardFace error getPackageName ");
            }
            shareIntent.putExtra("share_from", 1);
            shareIntent.putExtra("share_title", this.coverItem.getCardFaceName());
            shareIntent.putExtra("share_url", this.coverItem.getCardArtResource().getResourceName());
            shareIntent.putExtra("share_content_dic_name",
                DicNameFactory.getCardFaceDicName(this.serviceName, this.coverItem.getCardFaceCategory()));
            shareIntent.putExtra("share_content_dic_key", DicNameFactory.getShareDic(this.serviceName));
            shareIntent.setClass(this.context, SharePicViewActivity.class);
            SafeStartActivityUtil.startActivity(this.context, shareIntent);
            return;
        }
        HwDialogUtil.showConfirmDialog(this, this.context.getString(com.huawei.pay.R.string.huaweipay_wechat_pay_err_tips));
    }

    /**
     * Updates the buttons for an applied face; a status other than applied only logs. Solid faces
     * from search results and default covers show used. Faces with no card, or a common card, show
     * Apply, unless the face is solid and canApplySolidCover is false, in which case only the
     * solid button is disabled. Faces bound to a specific card show used.
     */
    public final void handleAppliedStatus() {
        if (this.coverItem.getDownLoadData().getStatus() != STATUS_APPLIED) {
            LogC.i(TAG, "handleAppliedStatu status = " + this.coverItem.getDownLoadData().getStatus());
        } else if (CardArtUtils.isSolidCoverItem(this.coverItem) && this.pageType == CardArtConstant.PageType.SEARCH_RESULT) {
            LogC.i(TAG, "this solid cardFace From SearchResult page is applyed");
            setUsedStatus();
        } else if (isDefaultCover()) {
            LogC.i(TAG, "this default cover is applyed");
            setUsedStatus();
        } else if (this.coverItem.getGroupProductItem() == null
            || TextUtils.equals(this.coverItem.getGroupProductItem().getCardType(), "common")) {
            if (!CardArtUtils.isSolidCoverItem(this.coverItem) || CardArtUtils.canApplySolidCover(this.coverItem)) {
                this.solidButton.setText(getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                this.applyButton.setContentDescription(
                    getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                this.applyButton.setIdleText(getString(com.huawei.wallet.cardart.R.string.traffic_cover_button_apply));
                setButtonsEnabled(true);
                return;
            }
            this.solidButton.setEnabled(false);
        } else {
            LogC.i(TAG, "handleAppliedStatu " + this.coverItem.getGroupProductItem().getCardType());
            setUsedStatus();
        }
    }

    /**
     * CoverAuthorInfoAdapter turns the list from ServiceCardUtil into beans, and the first bean
     * whose tag equals the item's author is shown on the UI thread. With no match the author block
     * is hidden. Every bean is cast to CoverAuthorInfoBean, so the list must hold only that type.
     */
    public final void handleAuthorInfo(Object authorInfoJson) {
        List<?> authorInfoBeans = new CoverAuthorInfoAdapter().getDataFromJson((List) authorInfoJson);
        Iterator<?> it = authorInfoBeans.iterator();
        while (it.hasNext()) {
            BaseServiceCardBean serviceCardBean = (BaseServiceCardBean) it.next();
            final CoverAuthorInfoBean curBean = (CoverAuthorInfoBean) serviceCardBean;
            if (TextUtils.equals(curBean.getTag(), this.coverItem.getAuthor())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BusCardCoverDetailActivity.this.showAuthorInfo(curBean);
                    }
                });
                return;
            }
        }
        initAuthorView(null);
    }

    /**
     * Counts the cards bound to this face that still exist, removing from the list any id whose
     * card is gone. Example: bound A, B and C with B deleted leaves A and C, so the result is
     * true. A null or empty list gives false.
     */
    public final boolean hasMultipleBoundCards(String cardFaceId) {
        List<String> logicCardNos = TrafficCardFaceDbManager.getInstance(this.context).getBoundCardNums(cardFaceId);
        if (!ListUtils.isEmpty(logicCardNos)) {
            for (ListIterator<String> it = logicCardNos.listIterator(); it.hasNext(); ) {
                if (!TrafficCoverProductsUtils.isCardExist(this.context, it.next())) {
                    it.remove();
                }
            }
        }
        return logicCardNos != null && logicCardNos.size() > 1;
    }

    /**
     * null hides the author block and the divider. Otherwise it shows the round author icon, name
     * and description, shows the arrow only when a jump URL exists, and makes the block open that
     * URL on click.
     */
    public final void initAuthorView(CoverAuthorInfoBean coverAuthorInfoBean) {
        if (this.context == null) {
            return;
        }
        ViewGroup authorLayout = (ViewGroup) findViewById(com.huawei.wallet.cardart.R.id.author_layout);
        if (coverAuthorInfoBean == null) {
            authorLayout.setVisibility(View.GONE);
            this.dividerView.setVisibility(View.GONE);
            return;
        }
        authorLayout.setVisibility(View.VISIBLE);
        ImageView authorImageView = (ImageView) findViewById(com.huawei.wallet.cardart.R.id.author_icon);
        WalletImageLoader.load(
            new WalletImageRequest("BusCardCoverDetailActivity_initAuthorView", this.context, authorImageView)
                .setUrl(coverAuthorInfoBean.getPicUrl())
                .setRequestOptions(RequestOptions.bitmapTransform(new CircleCrop())));
        ((TextView) findViewById(com.huawei.wallet.cardart.R.id.author_name)).setText(coverAuthorInfoBean.getTitle());
        ((TextView) findViewById(com.huawei.wallet.cardart.R.id.author_desc)).setText(coverAuthorInfoBean.getSubtitle());
        ImageView arrowRight = (ImageView) findViewById(com.huawei.wallet.cardart.R.id.icArrowRight);
        if (TextUtils.isEmpty(coverAuthorInfoBean.getJumpUrl())) {
            arrowRight.setVisibility(View.GONE);
        } else {
            arrowRight.setVisibility(View.VISIBLE);
        }
        authorLayout.setOnClickListener(view -> onAuthorClick(coverAuthorInfoBean, view));
    }

    /**
     * Rebuilds the description rows in display order: material, introduction, provider, then
     * validity for non-solid faces. Rows with empty values are left out. The introduction turns
     * each literal backslash-n into a line break. An end date of 0 or in the far future reads as
     * valid forever; any other end date is shown as year/month/day separated by slashes.
     */
    public final void initCardDesc() {
        this.cardDescList.clear();
        if (this.coverItem.getCardFaceType() != 1) {
            new CardDescResponse().setId("price");
        }
        if (!StringUtil.isEmpty(this.coverItem.getCardFaceMaterial(), true)) {
            CardDescResponse materialResponse = new CardDescResponse();
            materialResponse.setId("material");
            materialResponse.setName(getString(ResourceUtil.getStringId(this.context, "transportation_type")));
            materialResponse.setValue(this.coverItem.getCardFaceMaterial());
            this.cardDescList.add(materialResponse);
        }
        if (!TextUtils.isEmpty(this.coverItem.getCardFaceIntroduce())) {
            CardDescResponse introduceResponse = new CardDescResponse();
            introduceResponse.setId("introduce");
            introduceResponse.setName(getString(com.huawei.wallet.cardart.R.string.traffic_cover_introduction));
            introduceResponse.setValue(this.coverItem.getCardFaceIntroduce().replace("\\n", "\n"));
            this.cardDescList.add(introduceResponse);
        }
        if (!TextUtils.isEmpty(this.coverItem.getCardProvider())) {
            CardDescResponse providerResponse = new CardDescResponse();
            providerResponse.setId("provider");
            providerResponse.setName(getString(com.huawei.wallet.cardart.R.string.transportation_traffic_cover_provider));
            providerResponse.setValue(this.coverItem.getCardProvider());
            this.cardDescList.add(providerResponse);
        }
        if (!CardArtUtils.isSolidCoverItem(this.coverItem)) {
            CardDescResponse validTime = new CardDescResponse();
            validTime.setId("validTime");
            validTime.setName(getString(com.huawei.wallet.cardart.R.string.transportation_traffic_cover_time));
            long cardEndTimeLong = this.coverItem.getEndDate();
            if (cardEndTimeLong == 0 || TransportDateUtil.isFarFuture(cardEndTimeLong)) {
                validTime.setValue(getString(com.huawei.wallet.cardart.R.string.transportation_cover_valid_forever));
            } else {
                validTime.setValue(TimeUtil.formatDate(new Date(this.coverItem.getEndDate()), "yyyy/MM/dd"));
            }
            this.cardDescList.add(validTime);
        }
        this.cardDescAdapter.setItems(this.cardDescList);
    }

    /**
     * Screen mode 1 gives a two-column grid. Any other mode gives a one-column grid that never
     * scrolls vertically on its own. It runs again on every configuration change.
     */
    public final void initLayoutManager() {
        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenMode(this.context)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
            this.recommendRecyclerView.setLayoutManager(gridLayoutManager);
            return;
        }
        NoScrollVerticallyGridLayoutManager linearLayoutManager =
            new NoScrollVerticallyGridLayoutManager(this.context, 1);
        this.recommendRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sizes the card image. In screen mode 1 it is fixed at 328 by 205 dp. Otherwise the width is
     * the screen width less twice the large margin and twice the side padding, and the height
     * keeps the 205:328 ratio with integer division. Example: a 1080 px screen with a 24 px margin
     * and no side padding gives 1032 px wide and 205×1032/328 = 645 px high.
     */
    public final void initCardImageSize() {
        if (this.cardImage == null || this.shadowImageView == null) {
            LogC.i(TAG, "imageview is null");
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) this.cardImage.getLayoutParams();
        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenMode(this.context)) {
            layoutParams.width = com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 328.0F);
            layoutParams.height = com.huawei.pay.ui.util.UiUtil.dp2px(this.context, 205.0F);
        } else {
            int displayWidth = ScreenUtil.getScreenWidth(this.context);
            int padding = ((int) getResources().getDimension(R.dimen.margin_l)) * this.MARGIN_COUNT +
                UiUtil.getSidePadding() * this.MARGIN_COUNT;
            layoutParams.width = displayWidth - padding;
            layoutParams.height = this.DESIGN_HEIGHT * layoutParams.width / this.DESIGN_WIDTH;
        }
        layoutParams.addRule(14);
        this.cardImage.setLayoutParams(layoutParams);
        this.cardImage.setCornerSize(CORNER_SIZE_DP);
        this.cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.shadowImageView.setCardImage(this.cardImage);
    }

    /**
     * The group product's card type serves as the association id for looking up the issuer used in
     * analytics. With no card type, or no product info, the issuer stays unset.
     */
    public final void initReportBean() {
        this.mReportBean  = new CardfaceReportBean((String)null);
        if (this.coverItem.getGroupProductItem() != null
            && !TextUtils.isEmpty(this.coverItem.getGroupProductItem().getCardType())) {
            String associationId = this.coverItem.getGroupProductItem().getCardType();
            CardProductInfoItem cpInfo = WalletCardInfoDBManager.getInstance(this.context).getCardProductInfo(associationId);
            if (cpInfo != null) {
                this.mReportBean.setIssuerId(cpInfo.getIssuerId());
            }
        }
    }

    /**
     * A face is the default cover when its face id equals the card's own key: the card type for
     * the transportcard service, the card id for every other service. It returns false when there
     * is no item or no card.
     */
    public final boolean isDefaultCover() {
        if (this.coverItem == null) {
            LogC.i(TAG, "enter isDefaultCover mCoverItem is null");
            return false;
        }
        CardBean cardBean = this.coverItem.getGroupProductItem();
        if (cardBean == null) {
            LogC.i(TAG, "enter isDefaultCover targetCard is null");
            return false;
        } else if (TextUtils.equals("transportcard", this.serviceName)) {
            return TextUtils.equals(cardBean.getCardType(), this.coverItem.getCardFaceId());
        } else {
            return TextUtils.equals(cardBean.getCardId(), this.coverItem.getCardFaceId());
        }
    }

    /**
     * Reports the back event and sets the result before closing, so the caller gets the update
     * list.
     */
    @Override
    public void onBackPressed() {
        NfcHianalyticsUtil.reportCardFaceShop(this.context, "VIEW_EVENT_CARDFACE_DETAIL_BACK", this.mReportBean.toMap());
        setResultData();
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Fast repeat taps are ignored but still passed to the click instrumentation.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.d(TAG, "BusCardCoverDetailActivity onClick FastDoubleClick");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (id == com.huawei.wallet.cardart.R.id.buscard_sample_use || id == com.huawei.wallet.cardart.R.id.solid_btn) {
            handleButtonClick();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UiViewUtils.adaptMultiWindowMode(this, findViewById(16908290), newConfig);
        initCardImageSize();
        initLayoutManager();
        SelectCardDialogUtil.getInstance().dismissDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.cardart.R.layout.nfc_activity_buscard_detail_cover);
        if (this.bodyLayout != null) {
            // give the body layout the content id so the binding inflates into it
            getWindow().getDecorView().findViewById(16908290).setId(TEMP_CONTENT_VIEW_ID);
            this.bodyLayout.setId(16908290);
            this.binding = (NfcActivityBuscardDetailCoverBinding) DataBindingUtil.setContentView(this,
                com.huawei.wallet.cardart.R.layout.nfc_activity_buscard_detail_cover);
            // Puts the content id back on the original content view, found by the placeholder id.
            getWindow().getDecorView().findViewById(TEMP_CONTENT_VIEW_ID).setId(16908290);
        } else {
            this.binding = (NfcActivityBuscardDetailCoverBinding) DataBindingUtil.setContentView(this,
                com.huawei.wallet.cardart.R.layout.nfc_activity_buscard_detail_cover);
        }
        if (!initParams()) {
            LogC.e(TAG, "BusCardCoverDetailActivity, initParams failed!");
            finish();
            return;
        }
        // Created before initData, which uses it through loadCommentRes.
        this.cardFaceModel = new TrafficCardFaceModel(this.serviceName);
        initView();
        initData();
        initReportBean();
    }

    /**
     * Keeps references to the remove and share items; checkRemoveMenuItem and checkShareMenuItem
     * do nothing until these are set. The share icon is tinted with the primary colour.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.i(TAG, "BusCardCoverDetailActivity Click on OptionMenu");
        getMenuInflater().inflate(com.huawei.wallet.cardart.R.menu.cardface_detail_menu, menu);
        this.removeMenuItem = menu.findItem(com.huawei.wallet.cardart.R.id.bus_cover_remove);
        this.shareMenuItem = menu.findItem(com.huawei.wallet.cardart.R.id.card_face_share);
        DrawableCompat.setTint(this.shareMenuItem.getIcon(), getResources().getColor(R.color.wallet_color_primary));
        this.shareMenuItem.setContentDescription(getResources().getString(R.string.walletbase_webview_menu_share));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        NfcHianalyticsUtil.reportCardFaceShop(this.context, "VIEW_EVENT_CARDFACE_DETAIL_BACK", this.mReportBean.toMap());
        setResultData();
        super.onHomeRetrunArrowClick();
    }

    /**
     * Share ignores repeat taps on the same item id, then shares and reports. Remove reports,
     * queues the face id and deletes the face; a result of 0 closes the page through
     * onDeleteResult. Both then fall through to the base class and the instrumentation.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == com.huawei.wallet.cardart.R.id.card_face_share) {
            if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
                LogC.e(TAG, "onCreateOptionsMenu shareProvider click, isDoubleClick return");
                ViewClickInstrumentation.clickOnMenuItem(this, item);
                return true;
            }
            gotoShareCardFace();
            LinkedHashMap<String, String> clickMap = new LinkedHashMap<>();
            clickMap.put("cardFaceName", this.coverItem.getCardFaceName());
            clickMap.put("cardFaceId", this.coverItem.getCardFaceId());
            NfcHianalyticsUtil.reportCardFaceShop(this.context, "CLICK_EVENT_CARDFACE_DETAIL_SHARE", clickMap);
        } else if (id == com.huawei.wallet.cardart.R.id.bus_cover_remove) {
            this.mReportBean.setBehavior("3");
            NfcHianalyticsUtil.reportCardFaceShop(this.context, "VIEW_EVENT_CARDFACE_DETAIL_BEHAVIOR",
                this.mReportBean.toMap());
            addToUpdateList(this.coverItem.getCardFaceId());
            new DeleteCoverModel(this, this.serviceName, result -> onDeleteResult(result))
                .deleteCardFace(this.coverItem);
        }
        boolean handled = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Image requests pause while the page is hidden and resume in onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rechecks menu visibility each time the menu is prepared, since download and apply change
        // what should show.
        checkRemoveMenuItem();
        checkShareMenuItem();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
        // Checks whether a solid-cover jump applied the face. When offline, a toast warns the
        // user, but the page stays open.
        refreshAppliedStatus();
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            ToastManager.showToastText(this.context,
                getResources().getString(com.huawei.nfc.R.string.nfc_bindcard_error_no_network_failed));
        }
    }

    /**
     * A face counts as downloaded when a binding with its id has status 1 or 2, or, failing that,
     * when its cover file exists.
     */
    public final boolean isAlreadyDownloaded(List<TrafficCardFaceItem> downloadLists, TrafficCoverItem coverItem2) {
        for (TrafficCardFaceItem info : downloadLists) {
            if (info.getCardFaceId().equals(coverItem2.getCardFaceId()) && (info.getStatus() == 1 || info.getStatus() == 2)) {
                return true;
            }
        }
        return TrafficCoverUtils.isCoverFileExists(this.context, coverItem2);
    }

    /**
     * Solid faces are applied outside this page. The binding is stored first, then the jump URL
     * with the buildJson array after an ampersand is opened, the jump is reported, the result is
     * set and the page finishes. Example: jump URL x?a=1 becomes x?a=1&[{"key":...}]; an empty
     * buildJson leaves a trailing ampersand.
     */
    public final void jumpToHuaweiCardActivity() {
        if (this.coverItem == null) {
            LogC.e(TAG, "jumpToHuaweiCardActivity coverItem is null");
            return;
        }
        updateBindingDB();
        String jumpUrl = this.coverItem.getCardFaceJumpUrl();
        String jsonUrl = jumpUrl + "&" + buildJson();
        new JumpClickManager().dealLinkJump(this.context, jsonUrl);
        LinkedHashMap<String, String> clickMap = new LinkedHashMap<>();
        clickMap.put("cardFaceName", this.coverItem.getCardFaceName());
        clickMap.put("cardFaceId", this.coverItem.getCardFaceId());
        NfcHianalyticsUtil.reportCardFaceShop(this, "CLICK_EVENT_JUMP_EXTERNAL_PAGE", clickMap);
        setResultData();
        finish();
    }

    public final void showAuthorInfo(CoverAuthorInfoBean curBean) {
        initAuthorView(curBean);
    }

    @HAInstrumented
    public final void onAuthorClick(CoverAuthorInfoBean curBean, View v) {
        HashMap<String, String> linkMap = new HashMap<>();
        linkMap.put("url", curBean.getJumpUrl());
        linkMap.put("app_url", curBean.getJumpUrl());
        ServiceCardUtil.dealServiceCardJump(this.context, linkMap, null);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Runs on the UI thread through onRecommendListQueried. Each result other than the shown face
     * that isCardFaceAvailable accepts becomes a recommended item tied to the target card. It
     * shows its button unless the shown face's card type is common. After the loop the adapter
     * receives recommendItems, even when it is empty.
     */
    public final void showRecommendList(List resultList, CardBean targetBean) {
        LogC.i(TAG, "BusCardCoverDetailActivity initData query list size = " + resultList.size());
        if (ListUtils.isEmpty(resultList)) {
            this.recommendListLayout.setVisibility(View.GONE);
            return;
        }
        for (TrafficCardFaceItem item : (List<? extends TrafficCardFaceItem>) resultList) {
            if (!TextUtils.equals(item.getCardFaceId(), this.coverItem.getCardFaceId()) &&
                CardArtUtils.isCardFaceAvailable(item, Boolean.TRUE)) {
                TrafficCoverItem recommendCoverItem = new TrafficCoverItem(item);
                recommendCoverItem.setGroupProductItem(targetBean);
                if (this.coverItem.getGroupProductItem() == null ||
                    !TextUtils.equals("common", this.coverItem.getGroupProductItem().getCardType())) {
                    recommendCoverItem.setNeedShowBtn(true);
                } else {
                    recommendCoverItem.setNeedShowBtn(false);
                }
                addRecommendItem(recommendCoverItem);
            }
        }
        if (this.recommendItems.isEmpty()) {
            this.recommendListLayout.setVisibility(View.GONE);
        }
        this.sampleAdapter.setTrafficCoverList(this.recommendItems);
    }

    public final void onRecommendListQueried(CardBean targetBean, List resultList) {
        // Hands the list to showRecommendList on the UI thread, since that method changes views.
        runOnUiThread(() -> showRecommendList(resultList, targetBean));
    }

    /**
     * Stores the absolute progress on the item so initData can restore it, then posts MSG_PROGRESS
     * with the value in arg1.
     */
    @Override
    public void updateProgress(int progressvalue) {
        this.coverItem.getDownLoadData().setProgress(progressvalue);
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = progressvalue;
        this.handler.sendMessage(msg);
    }

    /**
     * Only result 0 counts as success: the face id is recorded as deleted, the result is set and
     * the page closes. Any other result leaves the page open.
     */
    public final void onDeleteResult(int result) {
        if (result == 0) {
            this.deletedCardFaceId = this.coverItem.getCardFaceId();
            setResultData();
            finish();
        }
    }

    /**
     * Finds the issuer id for the recommendation query. It is the card type when the card is not
     * common; otherwise, coming from search results or an H5 jump, it is the group product id of
     * the target card's product. With no issuer the query is skipped and the section stays hidden.
     */
    public final void loadCommentRes() {
        CardBean cardBean = this.coverItem.getGroupProductItem();
        String issuerId = null;
        if (this.coverItem.getGroupProductItem() != null
            && !TextUtils.equals("common", this.coverItem.getGroupProductItem().getCardType())) {
            issuerId = cardBean.getCardType();
        }
        if (TextUtils.isEmpty(issuerId) && (this.pageType == CardArtConstant.PageType.SEARCH_RESULT || this.pageType == CardArtConstant.PageType.H5_JUMP) &&
            TextUtils.isEmpty(issuerId)) {
            BaseCardInfo curCardInfo = TrafficCoverUtils.getTargetCard(this.context, false);
            if (curCardInfo != null) {
                CardProductInfoItem curCpInfo =
                    WalletCardInfoDBManager.getInstance(this.context).getCardProductInfo(curCardInfo.getProductId());
                if (curCpInfo != null) {
                    issuerId = curCpInfo.getGroupProductId();
                }
            }
        }
        if (TextUtils.isEmpty(issuerId)) {
            LogC.i(TAG, "loadCommentRes groupProductId null");
        } else {
            this.cardFaceModel.getCommentCover(this.context, issuerId, this.coverItem.getCardFaceCategory(),
                list -> onRecommendListQueried(cardBean, list));
        }
    }

    /**
     * After a solid-cover jump, checks whether the card's bound face is now this face. If so, both
     * buttons show used and are disabled, and the item is marked applied. The id from the change
     * manager is then queued, and its recommended item is reset to downloaded and not applied.
     */
    public final void refreshAppliedStatus() {
        if (!this.needRefresh) {
            LogC.i(TAG, "need not refresh");
            return;
        }
        // Cleared before the other checks, so the refresh runs at most once per jump.
        this.needRefresh = false;
        if (this.context == null || this.coverItem == null) {
            LogC.e(TAG, "mCoverItem is null");
            return;
        }
        CardBean cardBean = this.coverItem.getGroupProductItem();
        if (cardBean == null) {
            LogC.e(TAG, "cardBean is null");
            return;
        }
        String cardNo = cardBean.getCardId();
        TrafficCardFaceItem curCardFaceItem =
            TrafficCardFaceDbManager.getInstance(this.context).getCardNumBindByProduct(cardNo);
        if (curCardFaceItem == null || !TextUtils.equals(curCardFaceItem.getCardFaceId(), this.coverItem.getCardFaceId())) {
            return;
        }
        LogC.i(TAG, "setProgressButtonEnable false");
        this.applyButton.setContentDescription(
            getString(com.huawei.wallet.cardart.R.string.transportation_traffic_cover_button_used));
        this.applyButton.setIdleText(getString(com.huawei.wallet.cardart.R.string.transportation_traffic_cover_button_used));
        setButtonsEnabled(false);
        this.coverItem.setLogicCardNo(cardNo);
        CardArtUtils.markCoverApplied(this.context, this.coverItem);
        String lastCardFaceId = TrafficCoverItemChangeManager.getInstance().getLogicCardNo();
        // With no id from the change manager, the face stays marked applied and nothing else is
        // queued.
        if (StringUtil.isEmpty(lastCardFaceId, true)) {
            LogC.e(TAG, "lastCardFaceId is null");
            return;
        }
        addToUpdateList(lastCardFaceId);
        Iterator<TrafficCoverItem> it = this.recommendItems.iterator();
        while (true) {
            if (it.hasNext()) {
                TrafficCoverItem item = it.next();
                if (item.getCardFaceId().equals(lastCardFaceId)) {
                    item.setDownloadStatus(1);
                    item.setApplied(false);
                    TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(item);
                    this.sampleAdapter.notifyDataSetChanged();
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Resets the first recommended item with this id to downloaded and not applied, records it in
     * the change map and redraws the list. Nothing happens when there are no recommendations or no
     * adapter.
     */
    public final void refreshRecommendItemStatus(String mRefreshCardFaceId) {
        if (ListUtils.isEmpty(this.recommendItems) || this.sampleAdapter == null) {
            LogC.i(TAG, "need not refreshRecommendItemStatus");
            return;
        }
        Iterator<TrafficCoverItem> it = this.recommendItems.iterator();
        while (it.hasNext()) {
            TrafficCoverItem item = it.next();
            if (item.getCardFaceId().equals(mRefreshCardFaceId)) {
                item.setDownloadStatus(1);
                item.setApplied(false);
                TrafficCoverItemChangeManager.getInstance().addNeedUpdateItemToMap(item);
                this.sampleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Packs the touched face ids and, after a delete, the deleted id into an OK result. It is
     * called on back, on the home arrow, on the solid-cover jump and on delete, each time before
     * the page closes.
     */
    public final void setResultData() {
        Intent data = new Intent();
        data.putStringArrayListExtra("updateList", this.updatedCardFaceIds);
        if (!TextUtils.isEmpty(this.deletedCardFaceId)) {
            data.putExtra("deleteItem", this.deletedCardFaceId);
        }
        setResult(RESULT_OK, data);
    }

    /**
     * Solid faces show their own used text and disable only the solid button. Other faces show
     * used on the progress button and disable both buttons.
     */
    public final void setUsedStatus() {
        if (CardArtUtils.isSolidCoverItem(this.coverItem)) {
            this.solidButton.setText(
                getString(com.huawei.wallet.cardart.R.string.transportation_traffic_solid_cover_button_used));
            this.solidButton.setEnabled(false);
            return;
        }
        this.applyButton.setContentDescription(
            getString(com.huawei.wallet.cardart.R.string.transportation_traffic_cover_button_used));
        this.applyButton.setIdleText(getString(com.huawei.wallet.cardart.R.string.transportation_traffic_cover_button_used));
        setButtonsEnabled(false);
    }

    /**
     * Grid manager that never scrolls vertically, used for the one-column list layout in
     * initLayoutManager.
     */
    public static class NoScrollVerticallyGridLayoutManager extends GridLayoutManager {
        public NoScrollVerticallyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
