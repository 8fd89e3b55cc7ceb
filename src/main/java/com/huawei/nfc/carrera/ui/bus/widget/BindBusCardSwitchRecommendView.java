/*
 * Binds one row of a transport-card recommendation list: a highlighted recommended card with an
 * animated overlay, a folded group of further cards under it, and a next-step button whose label
 * follows the card's TA status. setData stores the activity, item and position, then bindCardData
 * and setClickListeners run in that order. setButtonText fills the state flags and giftCardInfo
 * that gotoNextStep later reads, so the button's action always matches the label shown at bind
 * time. Card pictures load on a pool thread and are written back on the UI thread only while the
 * image view's tag still equals the requested id. This keeps a recycled holder from showing
 * another card's picture.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwichClickOperator;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchOperator;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.cardmanager.present.TrafficCardManager;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * 推荐的主卡样式
 */
public class BindBusCardSwitchRecommendView extends RecyclerView.ViewHolder {
    private static final String LOG_TAG = "BindBusCardSwitchRecommendItem";

    /**
     * 推荐卡的卡面布局
     */
    private final RelativeLayout cardView;

    /**
     * 折叠卡片组的父布局
     */
    private final RelativeLayout parentLayout;

    /**
     * 包含被折叠卡片信息的布局
     */
    private final LinearLayout cardInfoLayout;

    /**
     * 收起/展开按钮的布局
     */
    private final RelativeLayout tuckedLayout;

    /**
     * 收起/展开按钮图标
     */
    private final ImageView tuckedIcon;

    /**
     * 推荐tag的容器
     */
    private final AddTransportCardListTagView tagContainer;

    /**
     * 非推荐卡片的 tag
     */
    private final AddTransportCardListTagView tagLayout;

    /**
     * 卡面布局的图层
     */
    private final RelativeLayout cardLayout;

    /**
     * 推荐卡的卡面图片
     */
    private final RoundedImageView cardIcon;

    /**
     * 推荐动画的gif
     */
    private final RoundCornersImageView cardGifView;

    /**
     * 折叠区域显示的卡图片
     */
    private final RoundedImageView cardIconNew;

    /**
     * 卡面 卡名称
     */
    private final TextView cardTypeText;

    /**
     * 折叠区域显示的 卡名称
     */
    private final TextView cardTypeTextNew;

    /**
     * 卡面 副标题
     */
    private final TextView cardDescriptionText;

    /**
     * 折叠区域显示的 副标题
     */
    private final TextView cardDescriptionTextNew;

    /**
     * 卡片状态文字
     */
    private final TextView cardStatusText;

    /**
     * 卡片对应的下一步按钮
     */
    private final Button nextStepButton;

    /**
     * 底部分隔线
     */
    private final View footlineView;

    /**
     * The four flags below are reset and then set by setButtonText. At most one of them is true.
     * gotoNextStep checks them in the order available, silent gift, gift, and treats anything else
     * as a plain item click.
     */
    private boolean isCardAvailable = false;

    private boolean isSilentGift = false;

    private boolean isAbnormal = false;

    private boolean isGift = false;

    /**
     * The card bound by the last successful setData call. The next-step button is tagged with it,
     * and collapsing the folded group re-renders it.
     */
    private SupportedTrafficCardListItem cardItem;

    /**
     * Every card after the first one given to setExtraItems. When this holder is the recommended
     * row, index 0 is the card shown in the folded area.
     */
    private final List<SupportedTrafficCardListItem> extraItems = new ArrayList<>();

    /**
     * True only when setData received position 0. It selects the recommended layout, the button
     * logic and which card the folded area's click acts on.
     */
    private boolean isRecommend;

    private Context context;

    /**
     * The folded group's open state. setData seeds it, and onTuckedClick toggles it and reports it
     * to totalClickListener.
     */
    private boolean expanded;

    private BiConsumer<View, SupportedTrafficCardListItem> itemClickListener;

    private OnTotalClickListener totalClickListener;

    /**
     * The last type-6 entry in busCardInfo whose issuer id matched the recommended card.
     * gotoNextStep passes it to TrafficCardManager when isGift is set.
     */
    private TrafficCardListItem giftCardInfo;

    /**
     * Set just before the animation GIF is requested. The Glide listener starts the scale
     * animation only while this is still true.
     */
    private boolean isRecommendAnimStarted = false;

    /**
     * Looks up every child view once, so later binds reuse the same references instead of
     * searching the layout again.
     */
    public BindBusCardSwitchRecommendView(View view) {
        super(view);
        cardView = view.findViewById(R.id.hwCardView);
        parentLayout = view.findViewById(R.id.rl_parent);

        cardInfoLayout = view.findViewById(R.id.bus_card_info_layout);
        // 收起/展开按钮的布局
        tuckedLayout = view.findViewById(R.id.rl_tucked);

        tuckedIcon = view.findViewById(R.id.iv_tucked);
        tagContainer = view.findViewById(R.id.tag_container);
        tagLayout = view.findViewById(R.id.tag_ll);

        cardLayout = view.findViewById(R.id.layoutItemView);
        cardIcon = view.findViewById(R.id.bus_card_icon);
        cardGifView = view.findViewById(R.id.bus_card_gif);

        cardIconNew = view.findViewById(R.id.bus_card_icon_new);

        cardTypeText = view.findViewById(R.id.bus_card_type);
        cardTypeTextNew = view.findViewById(R.id.bus_card_type_new);

        cardDescriptionText = view.findViewById(R.id.bus_card_description);
        cardDescriptionTextNew = view.findViewById(R.id.bus_card_description_new);

        // 收起来的卡片组的文本
        cardStatusText = view.findViewById(R.id.bus_card_status);

        nextStepButton = view.findViewById(R.id.next_step);

        footlineView = view.findViewById(R.id.bus_card_info_footline);
    }

    /**
     * 异步加载卡面
     * 图片文件存在时，先清除控件上的glide加载，再直接显示图片
     * 否则从数据库中的产品信息加载图片
     * @param bindCardIcon 显示图片的组件
     * @param aid key值
     */
    private void loadCardPicAsync(final RoundedImageView bindCardIcon,
        final String aid) {
        // Picture loads require the caller to have tagged the view with the same id first. A
        // missing or different tag means the request is already stale, so nothing is started.
        if (bindCardIcon == null) {
            return;
        }
        if (bindCardIcon.getTag() == null || !bindCardIcon.getTag().equals(aid)) {
            return;
        }

        if (context == null) {
            return;
        }

        // Hands the disk and database reads to a pool thread. UI updates come back through
        // runOnUiThreadIfAlive or runOnUiThread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "setBitMap",
            () -> loadCardPic(bindCardIcon, aid));
    }

    /**
     * Runs on a pool thread. It prefers the locally cached bitmap and picture file, and falls back
     * to the product info in the database when either is missing.
     */
    private void loadCardPic(RoundedImageView bindCardIcon, String aid) {
        Bitmap resIcon = CardPicRescManager.getInstance(bindCardIcon.getContext()).getCardPicBitmap(aid, 2);
        String fileName = NfcStorageUtil.getCardPicPath(bindCardIcon.getContext(), aid);
        File picFile = new File(fileName);
        // Cancels any Glide request still bound to the view, so an earlier URL load cannot
        // overwrite the picture chosen here. The tag check skips this when the holder has been
        // rebound meanwhile.
        UIUtil.runOnUiThreadIfAlive(context, () -> {
            if (isTagCurrent(bindCardIcon, aid)) {
                clearGlideImage(bindCardIcon);
            }
        });
        // Both the bitmap and the file must be present. For example, a cached bitmap whose file
        // has been deleted still takes the database route.
        if (resIcon == null || !picFile.exists()) {
            loadPicFromDb(bindCardIcon, aid);
        } else {
            UIUtil.runOnUiThreadIfAlive(context, () -> {
                if (isTagCurrent(bindCardIcon, aid)) {
                    setBitmapImage(bindCardIcon, resIcon);
                }
            });
        }
    }

    private static void clearGlideImage(RoundedImageView bindCardIcon) {
        Glide.with(bindCardIcon.getContext().getApplicationContext()).clear(bindCardIcon);
    }

    /**
     * Guards every UI write that follows background work. In a RecyclerView the same image view
     * may have been re-tagged with another id in the meantime.
     */
    private static boolean isTagCurrent(RoundedImageView bindCardIcon, String aid) {
        return bindCardIcon.getTag() != null && bindCardIcon.getTag().equals(aid);
    }

    private static void setBitmapImage(RoundedImageView bindCardIcon, Bitmap resIcon) {
        WeakReference<Bitmap> resourceRef = new WeakReference<>(resIcon);
        bindCardIcon.setImageBitmap(resourceRef.get());
    }

    /**
     * Chooses the next-step label and visibility for the card and records which action
     * gotoNextStep should take. The flags are cleared first, so values from a previously bound
     * card never carry over.
     */
    private void setButtonText(SupportedTrafficCardListItem item, List<TrafficCardListItem> busCardInfo, boolean isRecommendCard) {
        // 重置暂存变量
        isCardAvailable = false;
        isSilentGift = false;
        isAbnormal = false;
        isGift = false;

        // Only the recommended card shows the button. All other rows hide it with GONE and leave
        // every flag false.
        if (!isRecommendCard) {
            LogC.infoWithFlag(LOG_TAG, "setButtonText not recommend position", false);
            nextStepButton.setVisibility(View.GONE);
            return;
        }
        // A TA entry for the aid means the card already exists on the device, and its status code
        // picks the label. Without an entry, the server-side busCardInfo list decides.
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext())
            .getCardInfoByAid(item.getAid());
        if (taCardInfo != null) {
            if (2
                == taCardInfo.getCardStatus()) {
                isCardAvailable = true;
                // Status 2 marks the card usable. The button becomes INVISIBLE, keeping its space,
                // when isOctopusDifferentAccount returns true.
                if (isOctopusDifferentAccount(taCardInfo)) {
                    nextStepButton.setVisibility(View.INVISIBLE);
                    LogC.infoWithFlag(LOG_TAG, "setButtonText octopus different account ", false);
                } else {
                    nextStepButton.setText(R.string.transportation_card_to_swipe_global);
                    nextStepButton.setVisibility(View.VISIBLE);
                }
            } else if (1
                == taCardInfo.getCardStatus()) {
                isSilentGift = true;
                nextStepButton.setText(R.string.transportation_recive_card);
                nextStepButton.setVisibility(View.VISIBLE);
            } else if (38
                == taCardInfo.getCardStatus()) {
                nextStepButton.setText(R.string.transportation_home_guide_opencard);
                nextStepButton.setVisibility(View.VISIBLE);
            } else if (32
                == taCardInfo.getCardStatus()) {
                nextStepButton.setText(R.string.transportation_enable_service);
                nextStepButton.setVisibility(View.VISIBLE);
            } else if (35
                == taCardInfo.getCardStatus()) {
                nextStepButton.setText(R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
                nextStepButton.setVisibility(View.VISIBLE);
            } else if (33
                == taCardInfo.getCardStatus()
                || 34
                == taCardInfo.getCardStatus()) {
                nextStepButton.setText(R.string.wb_activate);
                nextStepButton.setVisibility(View.VISIBLE);
            } else {
                // Any status code not listed above is treated as abnormal and offers a retry. In
                // gotoNextStep that path falls through to itemClickListener.
                isAbnormal = true;
                nextStepButton.setText(R.string.nfc_retry);
                nextStepButton.setVisibility(View.VISIBLE);
            }
        } else {
            // With no TA entry and an empty or null busCardInfo, the card is offered for opening.
            if (ListUtils.isEmpty(busCardInfo)) {
                nextStepButton.setText(R.string.transportation_home_guide_opencard);
                nextStepButton.setVisibility(View.VISIBLE);
            } else {
                // Counts type-6 entries with the same issuer id. If there are several, the last
                // one is stored in giftCardInfo; if there are none, the open-card label is used.
                int n = 0;

                for (TrafficCardListItem info : busCardInfo) {
                    if (6 == info.getType() && TextUtils.equals(item.getIssuerId(),
                        info.getIssueId())) {
                        n++;
                        giftCardInfo = info;
                        isGift = true;
                        nextStepButton.setText(R.string.transportation_recive_card);
                        nextStepButton.setVisibility(View.VISIBLE);
                    }
                }

                if (n == 0) {
                    LogC.infoWithFlag(LOG_TAG, "setButtonText busCardInfo recommend is not gift card ", false);
                    nextStepButton.setText(R.string.transportation_home_guide_opencard);
                    nextStepButton.setVisibility(View.VISIBLE);
                }
            }
        }
        LogC.infoWithFlag(LOG_TAG, "setButtonText card available: " + isCardAvailable + ", silent gift: "
            + isSilentGift + ", gift: " + isGift + ", abnormal: " + isAbnormal, false);
    }

    /**
     * Entry point from the adapter. A null activity or cardItem logs and returns before any field
     * changes, so the holder keeps whatever it showed before.
     */
    public void setData(ArrayList<SupportedTrafficCardListItem> cardList, SupportedTrafficCardListItem cardItem, Activity activity,
        int position, List<TrafficCardListItem> busCardInfo, boolean isTemp, boolean isexpanded) {
        if (activity == null || cardItem == null) {
            LogC.infoWithFlag(LOG_TAG, "setData activity is null: " + (activity == null), false);
            return;
        }
        // Taken from the caller so the open or folded state survives rebinding. The adapter is
        // expected to persist it from onExpandChanged.
        expanded = isexpanded;

        this.context = activity;
        footlineView.setBackgroundColor(
            BaseCommonContext.getContext().getColor(R.color.traffic_divider_color));
        this.cardItem = cardItem;
        // Only the first position is treated as the recommended card. Every other position renders
        // as a folded group row.
        isRecommend = position == 0;

        // Binding must come before wiring the listeners. The button's click handler depends on the
        // flags that bindCardData sets through setButtonText.
        bindCardData(cardItem, position, busCardInfo, isTemp);
        setClickListeners(cardList, activity, busCardInfo);
    }

    /**
     * Renders a non-recommended card into the folded-area views, with a status line, and hides the
     * fold toggle.
     */
    private void setGroupCardDataView(int position, SupportedTrafficCardListItem cardItem, boolean isTemp) {
        // Positions 0 and 1 are skipped unless isTemp is set. For example, position 1 with isTemp
        // false binds nothing, while position 3 binds the card.
        if (position < 2 && !isTemp) {
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "setGroupCardDataView not recommend, position " + position,
            false);
        // isTemp is passed as false here, so the picture is loaded into cardIcon rather than
        // cardIconNew.
        bindCardText(cardItem, cardTypeTextNew, cardDescriptionTextNew, false, false);
        cardStatusText.setText(BindBusCardSwitchOperator.getCardStatusText(context, cardItem));
        parentLayout.setVisibility(View.VISIBLE);
        tuckedLayout.setVisibility(View.GONE);
    }

    /**
     * Picks the picture id and the target view, then sizes the main card image for the current
     * screen before starting the async load.
     */
    private void setCardPicture(SupportedTrafficCardListItem cardItem, boolean isTemp) {
        String picid;
        // A product group id takes priority over the product id. The product id is used only when
        // the group id is empty.
        if (TextUtils.isEmpty(cardItem.getProductGroupid())) {
            picid = cardItem.getProductId();
        } else {
            picid = cardItem.getProductGroupid();
        }
        // The tag must be set before loadCardPicAsync, which refuses to load unless the tag equals
        // the id.
        if (isTemp) {
            cardIconNew.setTag(picid);
            loadCardPicAsync(cardIconNew, picid);
        } else {
            cardIcon.setTag(picid);
            // Screen status 1 fixes the main card image to the dp303 width once the first layout
            // pass has run.
            if (UiUtil.getScreenStatus(context) == 1) {
                cardIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener on its first call makes the resize run only once
                        // per bind, instead of on every later layout pass.
                        cardIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        ViewGroup.LayoutParams params = cardIcon.getLayoutParams();
                        params.width = getContext(BindBusCardSwitchRecommendView.this).getResources()
                            .getDimensionPixelSize(R.dimen.dp303);
                        cardIcon.setLayoutParams(params);
                    }
                });

                loadCardPicAsync(cardIcon, picid);
            } else {
                // Other screen states keep the laid-out width. The height is reset only on
                // displays with density above 3.
                cardIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // card height is 16:10
                        cardIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        float density = getContext(BindBusCardSwitchRecommendView.this).getResources().getDisplayMetrics()
                            .density;
                        if (density > 3) {
                            ViewGroup.LayoutParams params = cardIcon.getLayoutParams();
                            params.width = cardIcon.getWidth();

                            // Height is five eighths of the width, which is the 16:10 ratio. For
                            // example, a 960 px wide image gets a height of 600 px.
                            params.height = cardIcon.getWidth() * 5 / 8;
                            cardIcon.setLayoutParams(params);
                        }
                    }
                });

                loadCardPicAsync(cardIcon, picid);
            }
        }
    }

    /**
     * Gives the anonymous layout listeners and the Glide listener access to the holder's context
     * field.
     */
    private static Context getContext(BindBusCardSwitchRecommendView bindBusCardSwitchRecommendView) {
        return bindBusCardSwitchRecommendView.context;
    }

    public void setOnItemClickListener(BiConsumer<View, SupportedTrafficCardListItem> biConsumer) {
        itemClickListener = biConsumer;
    }

    /**
     * Keeps every entry after the first, which is assumed to be the recommended card itself. For
     * example, a list of three cards leaves two extra items.
     */
    public void setExtraItems(List<SupportedTrafficCardListItem> data) {
        extraItems.clear();
        // A list of zero or one card leaves extraItems empty. showRecommendCard then hides the
        // folded group entirely.
        if (data.size() <= 1) {
            return;
        }
        extraItems.addAll(data.subList(1, data.size()));
    }

    /**
     * Requires at least one extra item. It shows the first extra card in the folded area and turns
     * the toggle icon into an up arrow.
     */
    private void expandItems() {
        // isTemp is true here, so the picture goes to cardIconNew and the main card image is left
        // alone.
        bindCardText(extraItems.get(0), cardTypeTextNew, cardDescriptionTextNew, false, true);
        tuckedIcon.setContentDescription(
            BaseCommonContext.getContext().getString(R.string.transportation_foldtextview_up));
        // Only one drop-down drawable is available, so the up arrow is made by drawing it into a
        // bitmap and rotating that bitmap 180 degrees. If the drawable cannot be loaded, the
        // previous icon stays.
        Drawable up = AppCompatResources.getDrawable(BaseCommonContext.getContext(), R.drawable.ic_dropmore);
        if (up != null) {
            Bitmap bitmapRaw = Bitmap.createBitmap(up.getIntrinsicWidth(), up.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapRaw);
            up.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            up.draw(canvas);
            Matrix matrix = new Matrix();
            matrix.postRotate(180);

            Bitmap bitmap = Bitmap.createBitmap(bitmapRaw, 0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight(), matrix, true);
            Drawable drawable = new BitmapDrawable(bitmap);
            tuckedIcon.setImageDrawable(drawable);
        }
        cardInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the folded card details and restores the unrotated drop-down icon and the matching
     * accessibility description.
     */
    private void collapseItems() {
        cardInfoLayout.setVisibility(View.GONE);
        tuckedIcon.setContentDescription(
            BaseCommonContext.getContext().getString(R.string.transportation_foldtextview_down));
        Drawable down = AppCompatResources.getDrawable(BaseCommonContext.getContext(), R.drawable.ic_dropmore);
        tuckedIcon.setImageDrawable(down);
    }

    /**
     * Fills a title and optional subtitle for a card, then runs the picture load, the
     * recommendation animation and the tag update for that same card.
     */
    private void bindCardText(SupportedTrafficCardListItem item, TextView title, TextView description, boolean isRecommendCard, boolean isTemp) {
        title.setText(MultiLangOperate.getInstance(
            BaseCommonContext.getContext()).getCardDisplayName(item));
        // An empty subtitle hides its text view, so the layout does not leave a blank line.
        if (TextUtils.isEmpty(item.getSubCardDescription())) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(item.getSubCardDescription());
            description.setVisibility(View.VISIBLE);
        }
        setCardPicture(item, isTemp);
        showRecommendAnim(isRecommendCard);
        setItemTag(item, isRecommendCard);
    }

    /**
     * Shows the recommendation overlay GIF over the main card image, using the dark or light
     * animation URL for the current theme. Non-recommended cards skip it.
     */
    private void showRecommendAnim(boolean isRecommendCard) {
        if (!isRecommendCard) {
            LogC.info(LOG_TAG, "showRecommendAnim not recommend card, no need anim");
        } else {
            cardGifView.setVisibility(View.VISIBLE);
            if (UiUtil.getScreenStatus(context) == 1) {
                ViewGroup.LayoutParams params = cardGifView.getLayoutParams();
                params.width = context.getResources().getDimensionPixelSize(R.dimen.dp303);
                cardGifView.setLayoutParams(params);
            }
            final String url;
            if (ThemeUtil.isDarkTheme(context)) {
                url = TrafficCardCloudRes.RECOMMEND_ANIM_URL_DARK;
            } else {
                url = TrafficCardCloudRes.RECOMMEND_ANIM_URL;
            }

            // The RESOURCE disk cache strategy keeps the decoded GIF on disk, so rebinding the row
            // does not download it again.
            final RequestOptions requestOptionsGlide = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            isRecommendAnimStarted = true;
            // A horizontal scale other than 1.0 means the card image is already scaled. The GIF is
            // then loaded without the listener, and the flag is cleared so the scale animation
            // does not run a second time.
            if (cardIcon.getScaleX() != 1.0f) {
                isRecommendAnimStarted = false;
                WalletImageLoader.loadImage(new WalletImageRequest(false,
                    "showRecommendAnim", context, cardGifView)
                    .setRequestOptions(requestOptionsGlide).setUrl(url));
            } else {
                LogC.info(LOG_TAG, "showRecommendAnim start");
                // Gives the GIF view the same one-time 5:8 height adjustment as the card image on
                // densities above 3, so the overlay stays aligned with the card.
                cardGifView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // card height is 16:10
                            cardGifView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            float density = getContext(BindBusCardSwitchRecommendView.this).getResources().getDisplayMetrics()
                                .density;
                            if (density > 3) {
                                ViewGroup.LayoutParams params = cardGifView.getLayoutParams();
                                params.width = cardGifView.getWidth();
                                params.height = cardGifView.getWidth() * 5 / 8;
                                cardGifView.setLayoutParams(params);
                            }
                        }
                    });

                // Returning false from both callbacks lets Glide go on to put the result, or its
                // error handling, into the target as usual.
                RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target,
                        DataSource dataSource, boolean b) {
                        boolean isRes = drawable instanceof GifDrawable;
                        LogC.info(LOG_TAG, "onResourceReady: " + isRes
                            + ", isStartRecommendAnim:" + isRecommendAnimStarted);
                        // The scale animation starts only when the result really is an animated
                        // GIF and this bind has not switched the flag off. It is posted to the
                        // card image so it runs on that view's UI queue.
                        if (isRes && isRecommendAnimStarted) {
                            cardIcon.post(this::playScale);
                        }
                        return false;
                    }

                    private void playScale() {
                        CommonUtil.playScaleAnimation(context, cardIcon);
                    }
                };
                WalletImageLoader.loadImage(new WalletImageRequest(false,
                    "showRecommendAnim", context, cardGifView)
                    .setRequestOptions(requestOptionsGlide).setListener(listener)
                    .setUrl(url));
            }
        }
    }

    /**
     * Stores the card on the tag view that matches its role: the recommended container or the
     * plain row tag.
     */
    private void setItemTag(SupportedTrafficCardListItem item, boolean isRecommendCard) {
        if (isRecommendCard) {
            tagContainer.setTag(item);
        } else {
            tagLayout.setTag(item);
        }
    }

    /**
     * Handles a tap on the folded card area. Cards that already have a TA entry or a matching
     * type-6 entry reopen the main traffic screen; other cards go to itemClickListener.
     */
    private void clickOnItem(final Activity activity, final View view, final SupportedTrafficCardListItem item,
        final List<TrafficCardListItem> busCardInfo) {
        // Shares its repeat-click key with gotoNextStep. A tap on the card area and a tap on the
        // button within 1000 ms therefore count as one click, and the second is dropped.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(
            BindBusCardSwitchRecommendView.class.getSimpleName(), 1000L) || activity == null) {
            LogC.infoWithFlag(LOG_TAG, "clickOnItem isDoubleClick", false);
            return;
        }
        if (isGiftCardRecommended(item, busCardInfo)) {
            // 点击上报
            final BindBusCardSwichClickOperator operator = new BindBusCardSwichClickOperator(
                activity, null, "");
            operator.trackClick("8", "0", item.getIssuerId());

            // 跳转到主页面，并指定刷新那张卡片
            final SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, TrafficMainActivity.class);
            intent.setAction("com.huawei.wallet.trans.MAIN");
            ActivityUtil.setIntentPackage(intent, activity.getPackageName());
            Bundle bundle = new Bundle();
            bundle.putString("traffic_card_issuerId", item.getIssuerId());
            bundle.putString("isRefreshCloud", "true");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtras(bundle);
            SafeStartTransActivityUtil.startActivity(activity, intent);
        } else {
            if (itemClickListener != null) {
                itemClickListener.accept(view, item);
            }
        }
    }

    /**
     * Runs on the caller's thread: the pool thread when reached from loadCardPic. Only the view
     * update is posted to the UI thread, and it is dropped if the view's tag has changed
     * meanwhile.
     */
    @SuppressLint("NewApi")
    private void loadPicFromDb(RoundedImageView cardIcon, String aid) {
        CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(cardIcon.getContext()).getCardProductInfo(aid);
        UIUtil.runOnUiThread(() -> {
            if (isTagCurrent(cardIcon, aid)) {
                loadPicFromProductInfo(productInfo, cardIcon);
            }
        });
    }

    /**
     * Performs the action that setButtonText chose for the recommended card, reading the flags set
     * at bind time.
     */
    private void gotoNextStep(final Activity activity, final View view,
        final SupportedTrafficCardListItem item) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(
            BindBusCardSwitchRecommendView.class.getSimpleName(), 1000L)) {
            LogC.infoWithFlag(LOG_TAG, "gotoNextStepClick isDoubleClick", false);
            return;
        }

        BindBusCardSwichClickOperator operator = new BindBusCardSwichClickOperator(
            activity, null, "");

        // An available card is handed over through an intent built by addOnStackTopKey, carrying
        // the card's aid and limited to this app's package.
        if (isCardAvailable) {
            SafeIntent intent = new SafeIntent(new Intent());
            SwipeCardProcessUtil.addOnStackTopKey(activity, intent);
            intent.putExtra("target_transaction_card_aid", item.getAid());
            ActivityUtil.setIntentPackage(intent, activity.getPackageName());
            SafeStartTransActivityUtil.startActivity(activity, intent);
            operator.trackClick("0", "0", item.getIssuerId());
        } else if (isSilentGift) {
            // A silent-gift card only has its TA status updated through the issuer id. No screen
            // is opened here.
            TrafficCardManager manager = new TrafficCardManager(activity, null, "");
            manager.updateCardTaStatus(item.getIssuerId());
            operator.trackClick("4", "0", item.getIssuerId());
        } else if (isGift) {
            TrafficCardManager manager = new TrafficCardManager(activity, giftCardInfo, "");
            manager.activateCard();
            operator.trackClick("5", "0", item.getIssuerId());
        } else {
            // Statuses with no direct action here fall back to itemClickListener when one is set:
            // open card, enable, unfinished order, activate, retry, and the no-TA cases without a
            // gift.
            if (itemClickListener != null) {
                itemClickListener.accept(view, item);
            }
        }
    }

    /**
     * The lambdas capture this bind's activity, card list and busCardInfo. Rebinding replaces
     * them, so a recycled holder never acts on stale data.
     */
    private void setClickListeners(ArrayList<SupportedTrafficCardListItem> cardList, Activity activity,
            List<TrafficCardListItem> busCardInfo) {
        nextStepButton.setTag(cardItem);
        // The button acts on cardList.get(0), the first entry of the list passed to setData,
        // rather than on cardItem.
        nextStepButton.setOnClickListener(v -> onNextStepClick(activity, cardList, v));
        cardInfoLayout.setOnClickListener(v -> onCardItemClick(activity, busCardInfo, v));
        tuckedLayout.setOnClickListener(v -> onTuckedClick(v));
    }

    public void setOnTotalClickListener(OnTotalClickListener listener) {
        totalClickListener = listener;
    }

    /**
     * Renders the recommended card with its animation. The folded group is shown only when extra
     * items exist, in the open or folded state that setData recorded.
     */
    private void showRecommendCard() {
        bindCardText(cardItem, cardTypeText, cardDescriptionText, true, false);
        cardView.setVisibility(View.VISIBLE);
        if (ListUtils.isEmpty(extraItems)) {
            parentLayout.setVisibility(View.GONE);
        } else {
            if (expanded) {
                expandItems();
            } else {
                collapseItems();
            }
            tuckedLayout.setVisibility(View.VISIBLE);
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindCardData(SupportedTrafficCardListItem item, int position, List<TrafficCardListItem> busCardInfo, boolean isTemp) {
        setButtonText(item, busCardInfo, isRecommend);
        // A non-recommended position hides the recommended card view and, depending on position
        // and isTemp, fills the folded-row views.
        if (isRecommend) {
            showRecommendCard();
        } else {
            LogC.info(LOG_TAG, "not recommendCard but in recommend item");
            cardView.setVisibility(View.GONE);
            setGroupCardDataView(position, item, isTemp);
        }
    }

    private static boolean isRecommendAnimStarted(BindBusCardSwitchRecommendView bindBusCardSwitchRecommendView) {
        return bindBusCardSwitchRecommendView.isRecommendAnimStarted;
    }

    private static RoundCornersImageView getCardGifView(BindBusCardSwitchRecommendView bindBusCardSwitchRecommendView) {
        return bindBusCardSwitchRecommendView.cardGifView;
    }

    private static RoundedImageView getCardIcon(BindBusCardSwitchRecommendView bindBusCardSwitchRecommendView) {
        return bindBusCardSwitchRecommendView.cardIcon;
    }

    /**
     * Sets a card image from the database product info. A null product or null URL shows the
     * default picture; otherwise Glide loads the URL with that default as placeholder and error
     * image.
     */
    private void loadPicFromProductInfo(CardProductInfoItem productInfo, RoundedImageView cardIcon) {
        if (productInfo == null || productInfo.getPictureUrl() == null) {
            LogC.infoWithFlag(LOG_TAG, "getPicFromProductInfo productInfo is null"
                + (productInfo == null), false);
            cardIcon.setImageResource(R.drawable.bus_card_default);
        } else {
            // The URL load is skipped when the context is null or is an Activity that is finishing
            // or destroyed.
            if (!(context == null || context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
                final RequestOptions requestOptionsDefaultGlide = new RequestOptions()
                    .placeholder(R.drawable.bus_card_default).error(R.drawable.bus_card_default);
                WalletImageLoader.loadImage(new WalletImageRequest(false,
                    "getPicFromProductInfo", context, cardIcon).setRequestOptions(requestOptionsDefaultGlide)
                    .setUrl(productInfo.getPictureUrl()));
            } else {
                LogC.info(LOG_TAG, "getPicFromProductInfo activity is finishing "
                    + (context instanceof Activity));
            }
        }
    }

    /**
     * True when the hosting BindBusCardSwitchActivity reports shouldShowContent. It is also true
     * for issuers that pass isCardTypeThreeById when the card's TA user id differs from the
     * signed-in account's user id.
     */
    private boolean isOctopusDifferentAccount(TACardInfo taCardInfo) {
        if (context instanceof BindBusCardSwitchActivity
            && ((BindBusCardSwitchActivity) context).shouldShowContent()) {
            return true;
        }
        return IssuerInfoUtils.isCardTypeThreeById(BaseCommonContext.getContext(), taCardInfo.getIssuerId())
            && !TextUtils.equals(taCardInfo.getUserId(), AccountManager.getInstance().getUserId2());
    }

    /**
     * Decides whether a tap on the folded area should go back to the main screen. Any existing TA
     * entry for the aid counts, as does a type-6 entry in busCardInfo with the same issuer id.
     */
    private boolean isGiftCardRecommended(SupportedTrafficCardListItem recommendedItem, List<TrafficCardListItem> busCardInfo) {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext())
            .getCardInfoByAid(recommendedItem.getAid());
        if (taCardInfo != null) {
            return true;
        }
        // With no TA entry, an empty or null list gives false, so the click goes to
        // itemClickListener.
        if (ListUtils.isEmpty(busCardInfo)) {
            return false;
        }
        for (TrafficCardListItem item : busCardInfo) {
            if (6 == item.getType() && TextUtils.equals(recommendedItem.getIssuerId(),
                item.getIssueId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Instrumented click handler for the next-step button. The analytics hook runs after the
     * action.
     */
    @HAInstrumented
    private void onNextStepClick(final Activity activity, final ArrayList cardList,
        final View v) {
        gotoNextStep(activity, v, (SupportedTrafficCardListItem) cardList.get(0));
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Instrumented click handler for the folded card area.
     */
    @HAInstrumented
    private void onCardItemClick(final Activity activity, final List busCardInfo,
        final View v) {
        // On the recommended row, the folded area displays extraItems.get(0), so that card is the
        // one passed on. Other rows pass their own bound card.
        clickOnItem(activity, v,
            isRecommend ? extraItems.get(0) : cardItem, busCardInfo);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Toggles the folded group, tells the listener about the new state so it can be restored on
     * rebind, updates the views and announces the change for accessibility.
     */
    @HAInstrumented
    private void onTuckedClick(final View v) {
        expanded = !expanded;
        if (totalClickListener != null) {
            totalClickListener.onExpandChanged(expanded);
        }
        if (expanded) {
            expandItems();
            tuckedIcon.announceForAccessibility(
                BaseCommonContext.getContext().getString(R.string.transportation_foldtextview_expanded));
        } else {
            collapseItems();
            // Collapsing re-renders cardItem into the folded-area text views. Because isTemp is
            // false, its picture reloads into the main card image.
            bindCardText(cardItem, cardTypeTextNew, cardDescriptionTextNew, false, false);

            tuckedIcon.announceForAccessibility(
                BaseCommonContext.getContext().getString(R.string.transportation_foldtextview_collapsed));
        }
        // Moves accessibility focus back to the toggle icon after the layout change, with a delay.
        BarrierfreeUtils.sendFocusEventDelayed(tuckedIcon);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Callback for the fold toggle. The value passed in is the new expanded state: true when the
     * group has just been opened.
     */
    public interface OnTotalClickListener {
        /**
         * 展开或折叠时回调
         * @param foldedOrUnfolded 折叠或展开
         */
        void onExpandChanged(boolean foldedOrUnfolded);
    }
}
