/*
 * Shows one access card with its art, logo, name and type, plus a status strip whose button starts
 * activation of a super access card. bindCardInfo has to run first: it stores the activity and
 * source, looks the card up by id through WalletTaManager, and decides whether the strip is shown
 * and which click listener the button uses. Activation runs off the UI thread. activate checks the
 * manager and aid, then startActivation shows progress and hands the handler to activeCard, and
 * messages posted to that handler reach handleStatusMessage through LocalHandler. The progress
 * ViewStub comes from outside through setProgressBar and is inflated on first use.
 */
package com.huawei.wallet.ui.carddisplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.route.AccessCardRouteService;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class AcPassCardView extends LinearLayout {
    public static final int CARD_ACTIVE_ERROR_CODE = 12021;

    public static final int CARD_ERROR_CODE_RETRY = 12022;

    /**
     * Same value as the 24 dp literal the constructor uses for the card corner radius.
     */
    public static final int CORNER_RADIUS_DP = 24;

    /**
     * Passed to WalletDoubleClickUtil.isDoubleClick by both click listeners, which return early
     * whenever it reports a double click on the same view id.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 1600L;

    /**
     * The values 3 to 6 have no case in handleStatusMessage, so they land in its default branch,
     * which only hides the progress bar.
     */
    public static final int MSG_OTHER_3 = 3;

    public static final int MSG_OTHER_4 = 4;

    public static final int MSG_OTHER_5 = 5;

    public static final int MSG_OTHER_6 = 6;

    public static final int MSG_PROGRESS_SHOW = 2;

    /**
     * The what values 0, 1 and 2 select the three explicit branches of handleStatusMessage.
     */
    public static final int MSG_STATUS_HIDDEN = 0;

    public static final int MSG_STATUS_SHOWN = 1;

    public static final int RETRY_COUNT = 3;

    public static final int ROUTE_REQUEST_CODE = 22;

    public static final String TAG = "AcPassCardView";

    /**
     * Set by bindCardInfo and null until then; experienceClickListener checks it, while
     * startActivation passes it to activeCard unchecked.
     */
    public Activity activity;

    public RoundCornersImageView artShadowImage;

    public RoundCornersImageView cardImage;

    public ImageView cardLogo;

    public TextView cardName;

    public TextView cardType;

    /**
     * Looked up in bindCardInfo and null when no card matches the id; activate and
     * activateClickListener read it, so a card must have been found before they run.
     */
    public TACardInfo cardInfo;

    public Context context;

    public long lastClickTime = 0;

    public HwProgressBar progressBar;

    /**
     * Supplied by setProgressBar; while it is null, progress changes only toggle the status
     * button's enabled state.
     */
    public ViewStub progressViewStub;

    public View rootView;

    /**
     * Set by bindCardInfo; the values improve_swipe and card_detail change what that method does,
     * and the value is forwarded to activeCard.
     */
    public String source;

    public HwButton statusButton;

    public TextView statusText;

    public RelativeLayout statusLayout;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds this
     * view, so handleStatusMessage runs on that thread.
     */
    public LocalHandler handler = new LocalHandler(this);

    public boolean haveCardUrl = false;

    /**
     * Holds the view only through a WeakReference, so a pending message does not keep a detached
     * view alive; once the view is collected, messages are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<AcPassCardView> viewRef;

        public LocalHandler(AcPassCardView cardView) {
            viewRef = new WeakReference<>(cardView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AcPassCardView view = viewRef.get();
            if (view != null) {
                view.handleStatusMessage(msg);
            }
        }
    }

    public AcPassCardView(Context context) {
        super(context);
        // Inflates view_card_acpass with this layout as parent and keeps the returned root, from
        // which every child view below is looked up.
        this.rootView = View.inflate(context, R.layout.view_card_acpass, this);
        this.context = context;
        cardImage = (RoundCornersImageView) rootView.findViewById(R.id.ac_card_iamge);
        cardImage.setRadius(UiUtil.dpToPx(this.context, 24.0f));
        cardLogo = (ImageView) rootView.findViewById(R.id.ac_card_logo);
        cardName = (TextView) rootView.findViewById(R.id.ac_card_name);
        cardType = (TextView) rootView.findViewById(R.id.ac_card_type);
        statusButton = (HwButton) rootView.findViewById(R.id.ac_status_button);
        // Default listener; bindCardInfo swaps in experienceClickListener when the source is
        // improve_swipe.
        statusButton.setOnClickListener(activateClickListener);
        statusText = (TextView) rootView.findViewById(R.id.ac_status_text);
        statusText.setText(ResourceUtil.getStringByName("super_ac_card_not_active_des", this.context));
        statusLayout = (RelativeLayout) rootView.findViewById(R.id.ac_status_layout);
        artShadowImage = (RoundCornersImageView) rootView.findViewById(R.id.access_art_shadow);
        // Only the first two corner radii get 24 dp and the other two are zero, so the shadow is
        // rounded on one edge only.
        artShadowImage.setRadius(UiUtil.dpToPx(this.context, 24.0f),
            UiUtil.dpToPx(this.context, 24.0f), 0, 0);
        adjustStatusTextWidth();
    }

    /**
     * Acts only in elder mode. RTL layouts get a 120 dp text width; otherwise large-font mode gets
     * 140 dp; in any other elder-mode case the existing params are set back unchanged.
     */
    public final void adjustStatusTextWidth() {
        if (ElderModeUtil.isElderMode() && statusText != null) {
            RelativeLayout.LayoutParams textLayoutParams =
                (RelativeLayout.LayoutParams) statusText.getLayoutParams();
            if (RtlUtil.isRtl()) {
                textLayoutParams.width = UiUtil.dpToPx(context, 120.0f);
            } else if (ElderModeUtil.isLargeFontMode()) {
                textLayoutParams.width = UiUtil.dpToPx(context, 140.0f);
            }
            statusText.setLayoutParams(textLayoutParams);
        }
    }

    /**
     * Only whether aid is empty matters here, since startActivation always sends cardInfo's own
     * aid. A missing manager hides the progress bar and returns; otherwise activeCard is moved
     * onto a pool thread.
     */
    public final void activate(String aid) {
        LogC.info(TAG, "[SuperAccessCard] active enter", false);
        SuperAccessCardManagerApi superApi = Router.getSuperAccessCardManager(context);
        if (superApi == null) {
            LogC.info(TAG, "[SuperAccessCard] active: superApi is null.", false);
            setProgressBarVisibility(View.GONE);
            return;
        }
        // Without an explicit aid, only activate when the super access card belongs to this card
        if (TextUtils.isEmpty(aid)) {
            String superAccessCardAid = superApi.getAid();
            // TextUtils.equals treats two nulls as equal, so a manager with no aid also matches a
            // card with no aid.
            if (!TextUtils.equals(superAccessCardAid, cardInfo.getAid())) {
                LogC.debug(TAG, "[SuperAccessCard] aid = " + superAccessCardAid + ", currentAid = "
                    + cardInfo.getAid(), false);
                return;
            }
        }
        // startActivation runs on a pool thread, which is why its view change goes through
        // setProgressBarVisibility rather than touching views directly.
        ThreadPoolFactory.execute(10010, TAG, "active", () -> startActivation(superApi));
    }

    /**
     * Runs on the handler's thread. A value of 1 shows the status strip and 0 hides it, and both
     * end progress. A value of 2 only starts progress. Any other value ends progress and leaves
     * the strip as it is.
     */
    public final void handleStatusMessage(Message msg) {
        LogC.debug(TAG, "[SuperAccessCard] receive message: " + msg.what, false);
        switch (msg.what) {
            case MSG_STATUS_SHOWN:
                statusLayout.setVisibility(View.VISIBLE);
                setProgressBarVisibility(View.GONE);
                break;
            case MSG_STATUS_HIDDEN:
                statusLayout.setVisibility(View.GONE);
                setProgressBarVisibility(View.GONE);
                break;
            case MSG_PROGRESS_SHOW:
                setProgressBarVisibility(View.VISIBLE);
                break;
            default:
                LogC.info(TAG, "[SuperAccessCard] default", false);
                setProgressBarVisibility(View.GONE);
                break;
        }
    }

    /**
     * The progress change, which also disables the button, is queued before activeCard is called,
     * so a second activation click is blocked while the call runs.
     */
    public final void startActivation(SuperAccessCardManagerApi superApi) {
        LogC.info(TAG, "[SuperAccessCard] active thread start", false);
        setProgressBarVisibility(View.VISIBLE);
        superApi.activeCard(activity, cardInfo.getAid(), handler, source);
    }

    /**
     * Passes an empty aid so that activate takes its ownership-check path before activating.
     */
    public final void updateStatusBar() {
        activate("");
    }

    /**
     * Callable from pool threads because the view work is wrapped in a Runnable handed to
     * UIUtil.runOnUiThread.
     */
    private void setProgressBarVisibility(final int visibility) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressViewStub != null) {
                    // A ViewStub keeps a parent only until it is inflated, so the first call
                    // inflates it even when hiding; afterwards ViewStub.setVisibility applies to
                    // the inflated view.
                    if(progressViewStub.getParent() != null){
                        progressViewStub.inflate();
                    }
                    progressViewStub.setVisibility(visibility);
                }
                // The button stays disabled while the progress bar is visible
                if (statusButton != null) {
                    statusButton.setEnabled(visibility != View.VISIBLE);
                }
            }
        });
    }

    /**
     * Installed on the status button only for the improve_swipe source, in place of
     * activateClickListener.
     */
    public OnClickListener experienceClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (WalletDoubleClickUtil.isDoubleClick(v.getId(), DOUBLE_CLICK_INTERVAL_MS)) {
                return;
            }
            // Does nothing until bindCardInfo has supplied both activity and cardInfo. Otherwise
            // it opens the card page and closes the current activity, so no result comes back.
            if (activity != null && cardInfo != null) {
                AccessCardRouteService.createAccessCardRouteApi(activity).openCardPage(activity,
                    cardInfo.getProductId(), cardInfo.getIssuerId());
                activity.finish();
                return;
            }
        }
    };

    /**
     * A non-empty card aid makes activate skip the ownership check; an empty one makes it behave
     * like updateStatusBar.
     */
    public OnClickListener activateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (WalletDoubleClickUtil.isDoubleClick(v.getId(), DOUBLE_CLICK_INTERVAL_MS)) {
                return;
            }
            activate(cardInfo.getAid());
        }
    };

    /**
     * Must run before activate or either listener is used. The improve_swipe source always
     * restyles and shows the strip, whether or not a card was found. Otherwise only a
     * super_accesscard issuer is handled: status 2 returns before the strip is touched; any other
     * status colours and shows it, and for card_detail also schedules updateStatusBar.
     */
    public void bindCardInfo(Activity activity, String cardId, String cardName, String source) {
        this.activity = activity;
        this.source = source;
        cardInfo = WalletTaManager.getInstance(context).getCard(cardId);
        if (TextUtils.equals("improve_swipe", source)) {
            statusText.setText(ResourceUtil.getStringByName("access_improve_swipe_tip", context));
            statusButton.setText(ResourceUtil.getStringByName("access_improve_swipe_experience_ok", context));
            statusButton.setOnClickListener(experienceClickListener);
            // The cast requires the status layout's background to be a GradientDrawable, such as a
            // shape drawable.
            GradientDrawable drawable = (GradientDrawable) statusLayout.getBackground();
            drawable.setColor(context.getResources().getColor(R.color.super_card_art_bg));
            statusLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (cardInfo != null && TextUtils.equals("super_accesscard", cardInfo.getIssuerId())) {
            if (cardInfo.getCardStatus() == 2) {
                LogC.debug(TAG, "[SuperAccessCard] super access card has been activated.", false);
                return;
            }
            if (TextUtils.equals("card_detail", source)
                && !AccessAndWhiteCardAuthUtil.isNotAuth2(activity, cardInfo)) {
                // Pool task; activate may in turn schedule startActivation on another pool task,
                // while the strip below is shown at once and later messages may hide it.
                ThreadPoolFactory.execute(10010, TAG, "updateStatusBar", () -> updateStatusBar());
            }
            LogC.debug(TAG, "[SuperAccessCard] setArtBg", false);
            GradientDrawable drawable = (GradientDrawable) statusLayout.getBackground();
            drawable.setColor(context.getResources().getColor(R.color.super_card_art_bg));
            statusLayout.setVisibility(View.VISIBLE);
        } else {
            LogC.debug(TAG, "[SuperAccessCard] is not super access card.", false);
        }
    }

    /**
     * Affects only the shadow image over the art; the card image itself keeps its visibility.
     */
    public void setArtViewGone() {
        artShadowImage.setVisibility(View.GONE);
    }

    public void setArtViewShow() {
        artShadowImage.setVisibility(View.VISIBLE);
    }

    /**
     * The placeholder is always the default picture. Error and fallback use it too unless
     * defaultIcon is given, in which case getIdentifier with null type and package needs a name of
     * the form package:type/entry and returns 0 when nothing matches.
     */
    public void setCardImage(String cardImageUrl, String defaultIcon) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.accesscard_default_pic);
        if (TextUtils.isEmpty(defaultIcon)) {
            options.error(R.drawable.accesscard_default_pic).fallback(R.drawable.accesscard_default_pic);
        } else {
            int resId = context.getResources().getIdentifier(defaultIcon, null, null);
            options.error(resId).fallback(resId);
        }
        WalletImageLoader.load(new WalletImageRequest(false,
            "AcPassCardView_setCardImage_ac_card_iamge", context, cardImage)
            .setUrl(cardImageUrl).setOptions(options));
    }

    public void setCardLogo(String cardLogoUrl) {
        // An empty or null URL hides the logo view and starts no image load.
        if (TextUtils.isEmpty(cardLogoUrl)) {
            cardLogo.setVisibility(View.GONE);
        } else {
            cardLogo.setVisibility(View.VISIBLE);
            WalletImageLoader.load(new WalletImageRequest("AcPassCardView_setCardLogo_ac_card_logo",
                context, cardLogo).setUrl(cardLogoUrl));
            WalletImageLoader.load(new WalletImageRequest(true,
                "AcPassCardView_setCardLogo_ac_card_logo", context, cardImage)
                .setUrl(cardLogoUrl));
        }
    }

    public void setCardName(String cardName) {
        this.cardName.setText(cardName);
    }

    /**
     * colorId is a color resource id, not a color value; Resources.getColor throws
     * Resources.NotFoundException for an unknown id.
     */
    public void setCardNameColor(int colorId) {
        this.cardName.setTextColor(context.getResources().getColor(colorId));
    }

    public void setCardType(String cardType) {
        this.cardType.setText(cardType);
    }

    public void setCardTypeColor(int colorId) {
        this.cardType.setTextColor(context.getResources().getColor(colorId));
    }

    public void setHaveCardUrl(boolean haveCardUrl) {
        this.haveCardUrl = haveCardUrl;
    }

    /**
     * Must be given before progress is shown for a bar to appear; setProgressBarVisibility
     * inflates the stub lazily.
     */
    public void setProgressBar(ViewStub viewStub) {
        this.progressViewStub = viewStub;
    }
}
