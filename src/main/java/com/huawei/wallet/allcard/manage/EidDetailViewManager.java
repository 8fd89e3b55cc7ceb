/*
 * Sets up the eID card detail screen and manages default-card state. The constructor stores the
 * activity, its application context and the root view, then calls initViews. initViews finds the
 * layout views, shows or hides the default-card corner badge, builds the image's accessibility
 * text, sizes the card image and loads its picture with a shadow. adjustEidImageLayout takes the
 * image width from the column layout or the screen state and derives the height from ASPECT_RATIO.
 * Two static helpers work apart from any instance: one picks a card to make default, the other
 * toggles the badge from the stored eID card info.
 */
package com.huawei.wallet.allcard.manage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.util.Router;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public class EidDetailViewManager {
    public static final String TAG = "IDCard:EidDetailViewManager";

    /**
     * eid展示图片的宽高比
     */
    public static final float ASPECT_RATIO = 1.6f;

    public View rootView;

    public Activity activity;

    public Context context;

    public RoundCornersImageView introImage;

    public ImageView defaultAngleImage;

    public RelativeLayout showLayout;
    /**
     * All three fields must be set before initViews runs, because initViews reads rootView and
     * context, and adjustEidImageLayout reads activity.
     */
    public EidDetailViewManager(Activity activity, View rootview) {
        this.context = activity.getApplicationContext();
        this.rootView = rootview;
        this.activity = activity;
        initViews();
    }

    /**
     * 自动设置默认卡（eid卡详情界面）
     *
     * @param context  上下文context
     * @param cardList 卡dto列表
     */
    public static void autoSetDefaultCard(Context context, List<CardListItem> cardList) {
        // If the device supports default cards and one already exists, nothing changes; otherwise
        // the list is scanned.
        if (PhoneFeatureUtil.isSupportDefaultCard()) {
            boolean existDefaultCard = DefaultCardUtil.hasDefaultCard(context);
            if (existDefaultCard) {
                return;
            }
        }
        CardListItem newestDefaultCardInfo = null;
        for (CardListItem cardListItem : cardList) {
            // A card already registered as default ends the scan with no choice made, so no
            // default is set.
            if (DefaultCardUtil.isDefaultCardExisted(context, cardListItem.isDefault(), cardListItem.getReferenceId())) {
                LogC.info(TAG, "default card existed, aid: " + cardListItem.getAid(), false);
                //已经存在默认卡，不再自动设置
                newestDefaultCardInfo = null;
                break;
            }
            // Keeps the card with the latest status update time, and the strict comparison keeps
            // the earlier card on a tie. For times 5, 9 and 9, the second card wins.
            if (newestDefaultCardInfo == null
                    || cardListItem.getStatusUpdateTime() > newestDefaultCardInfo.getStatusUpdateTime()) {
                newestDefaultCardInfo = cardListItem;
            }
            // A card whose isDefault flag is true replaces the time-based pick and ends the scan,
            // even though the time check ran first.
            if (cardListItem.isDefault()) {
                newestDefaultCardInfo = cardListItem;
                break;
            }
        }
        // An empty list leaves this null, so no call is made. Otherwise the item is marked default
        // locally and Router is asked to set its reference id as default.
        if (newestDefaultCardInfo != null) {
            LogC.info(TAG, "set card default automatically, aid: "
                    + newestDefaultCardInfo.getAid(), false);
            newestDefaultCardInfo.setDefault(true);
            Router.getInstance(context).setCardDefault(newestDefaultCardInfo.getReferenceId(), true, null, 1);
        }
    }

    /**
     * 设置“默认卡小角标”
     * @param context  the context
     * @param imageView  Eid默认卡标识
     */
    public static void updateDefaultAngleImage(Context context, ImageView imageView) {
        // A missing badge view is only logged, and the method returns with no change.
        if (imageView == null) {
            LogC.info(TAG, "imageView is null.", false);
            return;
        }
        BaseCardInfo cardInfo = CtidTaManager.getInstance(context).getCardInfo();
        // The badge shows only when stored card info exists, marks a default card, and the
        // intelligent swipe switch is not closed. Every other case hides it.
        if (cardInfo != null && cardInfo.isDefaultCard()) {
            if (IntelligentSwipeUtil.isSwitchClosed()) {
                imageView.setVisibility(View.GONE);
                LogC.info(TAG, "setEidDefaultAngleImage switch close", false);
            } else {
                imageView.setVisibility(View.VISIBLE);
                LogC.info(TAG, "setEidDefaultAngleImage show eid is default card", false);
            }
        } else {
            imageView.setVisibility(View.GONE);
            LogC.info(TAG, "setEidDefaultAngleImage eid is not default card", false);
        }

    }

    public final void initViews() {
        showLayout = (RelativeLayout)rootView.findViewById(R.id.eid_detail_show_ll);
        defaultAngleImage = (ImageView)rootView.findViewById(R.id.eid_default_angle_image);
        introImage = (RoundCornersImageView)rootView.findViewById(R.id.eid_intro_image);
        showLayout.setVisibility(View.VISIBLE);
        // This must run before the visibility check below, because the badge text is added to the
        // description only when the badge is visible.
        updateDefaultAngleImage(context, defaultAngleImage);
        StringBuilder message = new StringBuilder();
        message.append(context.getResources().getString(ResourceUtil.getStringId(context, "wt_default_card_tips_eidcard2")));
        message.append(" ");
        message.append(context.getResources().getString(R.string.eid_detail_card_description));
        if (defaultAngleImage.getVisibility() == View.VISIBLE) {
            message.append(" ");
            message.append(context.getResources().getString(R.string.hms_push_channel));
        }
        AccessibilityUtil.setContentDescription(introImage, message.toString());
        // Needs introImage and showLayout, so it comes after the view lookups.
        adjustEidImageLayout();

        ShadowImgView shadowImgView = (ShadowImgView) rootView.findViewById(R.id.iv_shadow);
        // Links the shadow to the card image, and the ShadowListener below passes the image load
        // result to the shadow view.
        shadowImgView.setCardImage(introImage);

        //展示实体卡面
        WalletImageLoader.load(new WalletImageRequest(false,
                "EidDetailViewManager_initWebView_eid_intro_image", introImage.getContext(), introImage).
                setImageResource(R.drawable.img_eid_info_with_card).
                setListener(new ShadowListener(shadowImgView)));

        //沉浸式设置
        if (BaseActionBarUtil.isDarkTheme(context)) {
            //隐藏阴影
            shadowImgView.setVisibility(View.GONE);
        } else {
            //显示阴影
            shadowImgView.setVisibility(View.VISIBLE);
        }
    }

    public final void adjustEidImageLayout() {
        int widthSafeArea;
        //通过判断构建版本SDK大版本，21以下是5.0以下版本直接将widthSafeArea=0
        if (BaseEnvironmentUtil.getSdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
            // The safe-area width is used only in the narrow-screen branch, where it is taken off
            // both sides.
            widthSafeArea = UiUtil.getSafeAreaWidth();
        } else {
            widthSafeArea = 0;
        }
        // 如果你只需要activity的实例，那么一定要WeakReference包装一下
        Reference<Activity> weakReference = new WeakReference<>(activity);
        // The field still holds the activity strongly, so get() is null here only when activity
        // itself is null. In that case the layout keeps its current size.
        if (weakReference.get() == null) {
            LogC.warn(TAG, "setEidImgLayout,activity is null.", false);
            return;
        }
        HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 3);
        int imgWidth;
        int imgWidth2;
        // 图片最终宽度
        int imgWidth3;
        // In a large layout the image spans 5 columns and the 4 gutters between them. With a 60px
        // column and a 12px gutter that is 300 + 48 = 348px.
        if (UiUtil.isLargeColumnLayout(hwColumnSystem)) {
            imgWidth = UiUtil.getLargeColumnWidth(activity) * 5;
            imgWidth2 = UiUtil.getLargeGutterWidth(activity) * 4;
            imgWidth3 = imgWidth + imgWidth2;
        } else if (UiUtil.isMediumColumnLayout(hwColumnSystem)) {
            // In a medium layout the image spans 4 columns plus 3 gutters.
            imgWidth = UiUtil.getMediumColumnWidth(activity) * 4;
            imgWidth2 = UiUtil.getMediumGutterWidth(activity) * 3;
            imgWidth3 = imgWidth + imgWidth2;
        } else {
            // When the foldable state is 2 or the window is narrow, the image fills the screen
            // width less margin_l and the safe area on each side. A 1080px screen with a 48px
            // margin and no safe area gives 1080 - 96 = 984px.
            if (UiUtil.getFoldableState(context) == 2 || UIUtil.isNarrowWindow(weakReference.get())) {
                LogC.info(TAG, "setEidImgLayout, CLOSE_STATUS", false);
                imgWidth3 = ScreenUtil.getScreenWidth(context)
                        - (int) (context.getResources().getDimension(R.dimen.margin_l))
                        * 2
                        - widthSafeArea * 2;
            } else {
                LogC.info(TAG, "setEidImgSize, OPEN_STATUS", false);
                // Otherwise the image is half the screen width less the 16dp margin. A 2000px
                // screen with a 48px margin gives 1000 - 48 = 952px.
                imgWidth3 = ScreenUtil.getScreenWidth(context) / 2
                        - (int) (context.getResources().getDimension(R.dimen.commen_margin_16dp));
            }
        }
        // The int cast truncates the height, so 984 / 1.6 gives 615px.
        int imgHeight = (int) (imgWidth3 / ASPECT_RATIO);

        ViewGroup.LayoutParams vLayoutParams = introImage.getLayoutParams();
        vLayoutParams.width = imgWidth3;
        vLayoutParams.height = imgHeight;
        introImage.setLayoutParams(vLayoutParams);

        ViewGroup.LayoutParams layoutParams = showLayout.getLayoutParams();
        layoutParams.width = imgWidth3;
        // The container keeps the image's width and is made 16dp taller than the image.
        layoutParams.height = imgHeight + UiUtil.dipToPx(context, 16.0f);
        showLayout.setLayoutParams(layoutParams);
    }
}
