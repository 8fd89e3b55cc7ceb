/*
 * Builds a home-screen card with a title, a subtitle and two product images inside a given
 * container, and sends taps on it to service-card navigation. The constructor inflates the layout
 * and wires the listeners. queryConfigProdInfo then fetches the card on a pool thread,
 * dealConfigProdInfo stores the first bean as configProdBean and posts refreshView to the UI
 * thread, and showAllView lays out and loads the images. imageType is fixed at construction and
 * picks which product slots, 1 and 2 or 3 and 4, feed both the display and the clicks.
 */
package com.huawei.wallet.usercenter.main.home.assembly;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.activeset.NewActiveSetBean;
import com.huawei.wallet.customview.servicecard.activeset.NewActiveSetServiceCardJsonManager;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.home.sort.HomeSortViewManger;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class AssemblyConfigProdManager implements View.OnClickListener {
    public static final String TAG = "AssemblyConfigProdManager";

    /**
     * Besides their use as numbers, NUM_ZERO, NUM_ONE and NUM_TWO serve as image indexes for the
     * layout helpers and as the analytics click flag: 0 for the whole area, 1 and 2 for the
     * images.
     */
    public static final int NUM_ZERO = 0;

    public static final int NUM_ONE = 1;

    public static final int NUM_TWO = 2;

    public static final int MARGIN_START_LARGE_DP = 32;

    public static final int SIDE_PADDING_DP = 16;

    public static final int MARGIN_SMALL_DP = 8;

    public static final int MIN_ITEM_WIDTH_DP = 192;

    public static final int IMAGE_WIDTH_DP = 60;

    public static final int IMAGE_HEIGHT_LARGE_DP = 72;

    public static final int IMAGE_HEIGHT_SMALL_DP = 56;

    public Context context;

    public LinearLayout container;

    public HwTextView leftTitleView;

    public HwTextView leftSubtitleView;

    public HwImageView leftImage1;

    public HwImageView leftImage2;

    public View leftView;

    public final ServicecardClickManager clickManager;

    /**
     * Null until a successful response yields a NewActiveSetBean. onClick does nothing while it is
     * null, but showAllView reads it without a check.
     */
    public NewActiveSetBean configProdBean;

    /**
     * A value of 1 selects product slots 1 and 2 and leftUrl. Any other value selects slots 3 and
     * 4 and rightUrl, and it also changes the image heights in adjustLayoutByScreen.
     */
    public int imageType;

    public LinearLayout leftLayout;

    public AssemblyConfigProdManager(Context mContext, LinearLayout layoutRight, int imageType) {
        this.context = mContext;
        this.container = layoutRight;
        this.imageType = imageType;
        this.clickManager = new ServicecardClickManager(mContext);
        // initView must run before setClickListeners, because it assigns the three views that the
        // listeners are set on.
        initView();
        setClickListeners();
    }

    /**
     * These static accessors let the anonymous callback in queryConfigProdInfo reach this
     * instance's context and its response handler.
     */
    public static Context getContext(AssemblyConfigProdManager manager) {
        return manager.context;
    }

    public static void dispatchConfigProdInfo(AssemblyConfigProdManager manager, List<String> result) {
        manager.dealConfigProdInfo(result);
    }

    /**
     * Only the first parsed bean is used and the rest are ignored. A first bean of any other type
     * is dropped with no log and no refresh. The bean is stored on the calling thread, and
     * refreshView runs later on the UI thread with whichever bean is stored at that moment.
     */
    public final void dealConfigProdInfo(List<String> result) {
        List<BaseServiceCardBean> dataList =
                new NewActiveSetServiceCardJsonManager().getDataFromJson(result);
        if (ListUtils.isEmpty(dataList)) {
            LogC.errorWithFlagRaw(TAG, "dealConfigProdInfo dataFromJson is null", false);
            return;
        }

        BaseServiceCardBean serviceCardBean = dataList.get(0);
        if (serviceCardBean == null) {
            LogC.errorWithFlagRaw(TAG, "dealConfigProdInfo serviceCardBean is null", false);
            return;
        }

        if (serviceCardBean instanceof NewActiveSetBean) {
            configProdBean = (NewActiveSetBean) serviceCardBean;
            UIUtil.runOnUiThread(this::refreshView);
        }
    }

    /**
     * Splits the item width into two equal image columns. It subtracts two 16dp side paddings and
     * one 8dp gap, then halves with integer division. For example, at 3 px per dp and a 600px
     * item, the padding is 48*2+24 = 120px and each image is (600-120)/2 = 240px.
     */
    public final int getImageWidth() {
        int padding = UiUtil.dpToPx(context, (float) SIDE_PADDING_DP) * 2 + UiUtil.
                dpToPx(context, (float) MARGIN_SMALL_DP);
        return (GoodsRecommendCommonUtil.getItemWidth(context) - padding) / 2;
    }

    public final void setClickListeners() {
        leftImage1.setOnClickListener(this);
        leftImage2.setOnClickListener(this);
        leftView.setOnClickListener(this);
    }

    public final void initView() {
        // Clears any earlier children so the container holds only this card.
        container.removeAllViews();
        // Inflating with no parent drops the root's XML size, so the width and the 120dp height
        // are set explicitly below.
        View convertView = LayoutInflater.from(context).
                inflate(R.layout.item_recommend_scene_config_prod, null);
        leftLayout = convertView.findViewById(R.id.layout_left);
        leftTitleView = convertView.findViewById(R.id.tv_left_title);
        leftSubtitleView = convertView.findViewById(R.id.tv_left_subtitle);
        leftImage1 = convertView.findViewById(R.id.iv_left_image1);
        leftImage2 = convertView.findViewById(R.id.iv_left_image2);
        leftView = convertView.findViewById(R.id.left_view);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = GoodsRecommendCommonUtil.getItemWidth(context);
        params.height = UiUtil.dpToPx(context, 120.0F);
        convertView.setLayoutParams(params);
        container.addView(convertView);
    }

    /**
     * Expects configProdBean to be set already; dealConfigProdInfo posts this only after that
     * assignment.
     */
    public final void refreshView() {
        showAllView(configProdBean);
    }

    /**
     * The service card is requested on a pool thread. On success it goes through
     * dealConfigProdInfo. On error it is only logged, and the view keeps whatever it showed
     * before. The card is the new product content card, the one NewProductContentViewManager
     * shows with the same product fields.
     */
    public void queryConfigProdInfo() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryConfigProdInfo",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        // The ServiceCard component is looked up by name and asked for the card
                        // named by NEW_PRODUCT_CONTENT_CARD_NAME. This code does not choose the
                        // thread the callback runs on, which is why dealConfigProdInfo posts its
                        // UI work.
                        ComponentRepository.b().lookup("ServiceCard").
                                b(IServiceCard.class).requestServiceCard(getContext(
                                AssemblyConfigProdManager.this),
                                HomeSortViewManger.NEW_PRODUCT_CONTENT_CARD_NAME, null,
                                new IServiceCardCallBack<List<String>>() {
                                    @Override
                                    public void onSuccess(List<String> result) {
                                        LogC.info(TAG,
                                                "queryConfigProdInfo call success");
                                        dispatchConfigProdInfo(AssemblyConfigProdManager.this, result);
                                    }

                                    @Override
                                    public void onError(String errorCode) {
                                        LogC.errorWithFlagRaw(TAG,
                                                "queryConfigProdInfo " +
                                                        "errorCode = " + errorCode,
                                                false);
                                    }
                                });
                    }
                });
    }

    /**
     * Runs on every refresh. Landscape, tablet or foldable screens get bottom-end gravity, and
     * only leftImage2 is resized, at fixed dp sizes; leftImage1 keeps its current params. Other
     * screens get bottom-start gravity, and both images are sized from the item width. In both
     * branches, imageType 1 gives the second image the 56dp short height and other types give it
     * the 72dp tall height.
     */
    public final void adjustLayoutByScreen() {
        boolean isLandScreen;
        // Only a status of 1 counts as landscape; any other value is treated as portrait.
        if (1 == UiUtil.getScreenStatusByConfig2(context, null)) {
            isLandScreen = true;
        } else {
            isLandScreen = false;
        }
        boolean isPad = UiUtil.isPad(context);
        boolean isFoldScreen = UiUtil.isScreenFoldable();
        LogC.info(TAG, "getScreenIsFoldable: fold " + isFoldScreen);
        if (isLandScreen || isPad || isFoldScreen) {
            LogC.infoWithFlag(TAG, "Pad begin", false);
            // bottom | end
            leftLayout.setGravity(8388693);
            if (NUM_ONE == imageType) {
                setPadImageLayout(leftImage2, NUM_ZERO);
            } else {
                setPadImageLayout(leftImage2, NUM_ONE);
            }
        } else {
            LogC.infoWithFlag(TAG, "Phone begin", false);
            // bottom | start
            leftLayout.setGravity(8388691);
            if (NUM_ONE == imageType) {
                setPhoneImageLayout(leftImage1, IMAGE_HEIGHT_SMALL_DP, NUM_ZERO);
                setPhoneImageLayout(leftImage2, IMAGE_HEIGHT_SMALL_DP, NUM_ONE);
            } else {
                setPhoneImageLayout(leftImage1, IMAGE_HEIGHT_SMALL_DP, NUM_ZERO);
                setPhoneImageLayout(leftImage2, IMAGE_HEIGHT_LARGE_DP, NUM_ONE);
            }
        }
    }

    /**
     * Width is a fixed 60dp. Height is 72dp for a nonzero index and 56dp for index 0. An item
     * narrower than 192dp gets only an 8dp start margin; a wider one gets a 32dp start margin and
     * an 8dp end margin.
     */
    public final void setPadImageLayout(HwImageView imageView, int index) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = UiUtil.dpToPx(context, IMAGE_WIDTH_DP);
        if (index != NUM_ZERO) {
            params.height = UiUtil.dpToPx(context, IMAGE_HEIGHT_LARGE_DP);
        } else {
            params.height = UiUtil.dpToPx(context, IMAGE_HEIGHT_SMALL_DP);
        }
        if (GoodsRecommendCommonUtil.getItemWidth(context) < UiUtil.dpToPx(context,
                MIN_ITEM_WIDTH_DP)) {
            params.setMarginStart(UiUtil.dpToPx(context, MARGIN_SMALL_DP));
        } else {
            params.setMarginStart(UiUtil.dpToPx(context, MARGIN_START_LARGE_DP));
            params.setMarginEnd(UiUtil.dpToPx(context, MARGIN_SMALL_DP));
        }
        imageView.setLayoutParams(params);
    }

    /**
     * Despite its name, imageWidth is a height in dp that sets the aspect ratio against the 60dp
     * base: height = width * imageWidth / 60. The multiplication comes first so integer division
     * loses less. With a 240px column, 56 gives 224px and 72 gives 288px. Only a nonzero index
     * gets the 8dp start margin, which matches the single gap that getImageWidth subtracts.
     */
    public final void setPhoneImageLayout(HwImageView imageView, int imageWidth, int index) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = getImageWidth();
        params.height = getImageWidth() * imageWidth / IMAGE_WIDTH_DP;
        if (index != NUM_ZERO) {
            params.setMarginStart(UiUtil.dpToPx(context, MARGIN_SMALL_DP));
        }
        imageView.setLayoutParams(params);
    }

    /**
     * Re-applies the screen layout first, so an orientation or fold change takes effect at the
     * next refresh. The gray shape shows while an image loads, when its URL is null, and when the
     * load fails.
     */
    public final void showAllView(NewActiveSetBean activeSetBean) {
        LogC.infoWithFlag(TAG, "showAllView begin", false);
        adjustLayoutByScreen();
        RequestOptions options = new RequestOptions();
        int defaultGrayColor = R.drawable.shape_default_gray_bg;
        options.placeholder(defaultGrayColor).
                fallback(defaultGrayColor).error(defaultGrayColor);
        if (NUM_ONE == imageType) {
            leftTitleView.setText(activeSetBean.getProductName1());
            leftSubtitleView.setText(activeSetBean.getProductName2());
            WalletImageRequest request = new WalletImageRequest(false,
                    TAG + "showAllView_ivLeftImage1", context, leftImage1);
            WalletImageLoader.loadImage(request.setUrl(activeSetBean.getProductImage1()).
                    setRequestOptions(options));
            WalletImageRequest requestNext = new WalletImageRequest(false,
                    TAG + "showAllView_ivLeftImage2", context, leftImage2);
            WalletImageLoader.loadImage(requestNext.
                    setUrl(activeSetBean.getProductImage2()).setRequestOptions(options));
        } else {
            leftTitleView.setText(activeSetBean.getProductName3());
            leftSubtitleView.setText(activeSetBean.getProductName4());
            WalletImageRequest request = new WalletImageRequest(false,
                    TAG + "showAllView_ivLeftImage1", context, leftImage1);
            WalletImageLoader.loadImage(request.setUrl(activeSetBean.getProductImage3()).
                    setRequestOptions(options));
            WalletImageRequest requestNext = new WalletImageRequest(false,
                    TAG + "showAllView_ivLeftImage2", context, leftImage2);
            WalletImageLoader.loadImage(requestNext.setUrl(activeSetBean.getProductImage4()).
                    setRequestOptions(options));
        }
    }

    /**
     * Builds a fresh bean that carries only the URL, title and card id. A URL starting with #h5/
     * takes the titled route; an empty, null or other URL takes the sub-redirect route. The click
     * is reported to analytics on both routes.
     */
    public final void onCardClick(String redirectUrl, String title, String cardId, int flag) {
        BaseServiceCardBean cardBean = new BaseServiceCardBean();
        cardBean.setSubRedirectUrl(redirectUrl);
        cardBean.setRedirectName(title);
        cardBean.setServiceCardId(cardId);
        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("#h5/")) {
            clickManager.clickServicecardItemWithTitle(cardBean);
        } else {
            clickManager.clickSubRedirectUrl(cardBean);
        }
        WalletHomeAnalyticsUtil.reportActiveSetClick(flag, cardId,
                title, redirectUrl);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Three gates run in order: a rapid repeat tap, a missing login (which starts tourist
        // login instead), and data not yet loaded. Every exit, including the normal one, calls
        // clickOnView exactly once.
        if (!CtidUtil.isNotRapidClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            LoginAccountUtil.touristLogin(context, TAG);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (configProdBean == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // An id other than these three matches no branch and is only recorded.
        int viewId = v.getId();
        if (viewId == R.id.left_view) {
            clickLeftView();
        } else if (viewId == R.id.iv_left_image1) {
            clickLeftImage1();
        } else if (viewId == R.id.iv_left_image2) {
            clickLeftImage2();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The whole-area tap uses leftUrl for type 1 and rightUrl for other types.
     */
    private void clickLeftView() {
        if (NUM_ONE == imageType) {
            onCardClick(configProdBean.getLeftUrl(), configProdBean.getProductName1(),
                    configProdBean.getServiceCardId(), NUM_ZERO);
        } else {
            onCardClick(configProdBean.getRightUrl(), configProdBean.getProductName3(),
                    configProdBean.getServiceCardId(), NUM_ZERO);
        }
    }

    private void clickLeftImage1() {
        if (NUM_ONE == imageType) {
            onCardClick(configProdBean.getProductUrl1(), configProdBean.getProductName1(),
                    configProdBean.getServiceCardId(), NUM_ONE);
        } else {
            onCardClick(configProdBean.getProductUrl3(), configProdBean.getProductName3(),
                    configProdBean.getServiceCardId(), NUM_ONE);
        }
    }

    /**
     * The second image opens its own product URL but reports the same title as the first image,
     * productName1 or productName3.
     */
    private void clickLeftImage2() {
        if (NUM_ONE == imageType) {
            onCardClick(configProdBean.getProductUrl2(), configProdBean.getProductName1(),
                    configProdBean.getServiceCardId(), NUM_TWO);
        } else {
            onCardClick(configProdBean.getProductUrl4(), configProdBean.getProductName3(),
                    configProdBean.getServiceCardId(), NUM_TWO);
        }
    }
}
