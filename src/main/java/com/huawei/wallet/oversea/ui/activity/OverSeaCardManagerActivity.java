/*
 * Shows the user's overseas passes grouped by kind (loyalty, gift, coupon, boarding pass, event
 * ticket and transit pass), each group a list of rows with a card face, a name, a state text and a
 * remove button; the bank group is hidden. onCreate binds the group views and then starts one load
 * per kind. Loyalty, gift and coupon load on a thread pool through passManager, and the other
 * kinds load through their own data managers. Every result is turned into CardViewBean rows and
 * rendered on the UI thread, and its row count is stored in cardCountMap under its TYPE_ constant.
 * finishIfNoCards then closes the page only once a remove button has been pressed and every count
 * is zero. Tapping a row opens the detail screen for its kind, and load failures are reported to
 * analytics.
 */
package com.huawei.wallet.oversea.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.presenter.BoardingPassDataManager;
import com.huawei.wallet.pass.common.presenter.CardDataCallBack;
import com.huawei.wallet.pass.common.presenter.TransitPassDataManager;
import com.huawei.wallet.pass.giftcard.clicklisener.OverSeaGiftCardDetailListener;
import com.huawei.wallet.pass.membership.common.clicklisener.OverSeaLoyaltyCardDetailListener;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.common.adapter.TicketPassAdapter;
import com.huawei.wallet.pass.ticket.common.controller.PassDataOperator;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.pass.ticket.coupon.OverSeaCouponPassDetailListener;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each TYPE_ constant is both a key of cardCountMap and the groupType value that chooses a row's
 * face style, logo, default background colour and detail screen.
 */
public class OverSeaCardManagerActivity extends BaseActivity {
    /**
     * Key for the bank group; loadBankCardData stores 0 under it, and a tap on a row of this type
     * only logs.
     */
    public static final int TYPE_BANK = 1;

    public static final int TYPE_LOYALTY = 2;

    public static final int TYPE_GIFT = 3;

    public static final int TYPE_COUPON = 4;

    /**
     * Boarding, ticket and transit rows all open TicketPassDetailActivity with the same two
     * extras.
     */
    public static final int TYPE_TICKET = 5;

    public static final int TYPE_BOARDING = 6;

    public static final int TYPE_TRANSIT = 7;

    /**
     * Used as the log tag and, through getTag, as the prefix of every analytics report, so
     * changing it changes the reported text.
     */
    public static final String TAG = "OVS_TAG_MANAGER" + OverSeaCardManagerActivity.class.getSimpleName();

    /**
     * Row containers, one per kind, bound in initView; populateCardList replaces their children
     * each time a kind finishes loading.
     */
    public LinearLayout bankGroup;

    public LinearLayout loyaltyGroup;

    public LinearLayout giftGroup;

    public LinearLayout couponGroup;

    public LinearLayout ticketGroup;

    public LinearLayout boardingGroup;

    public LinearLayout transitGroup;

    /**
     * Shows the remove confirmation for a row's pass type and id. It is created at the end of
     * onCreate and used only from remove-button clicks, which can't run before onCreate returns.
     */
    public PassCardDeleteManager cardDeleteManager;

    /**
     * Row count per kind, keyed by TYPE_ constant; a kind whose load has not yet succeeded has no
     * entry, and finishIfNoCards counts a missing entry as zero.
     */
    public HashMap<Integer, Integer> cardCountMap;

    /**
     * Set by any remove-button press and never reset, so it limits finishing to pages where the
     * user has started a removal; a page that opens with no passes stays open.
     */
    public boolean deleteClicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreate", false);
        // The layout must be set before initView looks up the group containers.
        setContentView(com.huawei.wallet.walletmain.R.layout.oversea_card_manage_layout);
        // initView must run before initData, because loadBankCardData and every result handler
        // write to the group fields.
        initView();
        initData();
        cardDeleteManager = new PassCardDeleteManager(this);
    }

    private void initData() {
        LogC.infoWithFlag(TAG, "initData", false);
        // passManager must exist before the loyalty, gift and coupon runnables call it, and
        // cardCountMap before any count is stored, so both are created ahead of the loads.
        passManager = new IPassManagerImpl();
        cardCountMap = new HashMap<>();

        // The loads start in this order but may complete in any order, because most of them finish
        // on other threads; each result updates only its own group and count.
        loadBankCardData();
        loadLoyaltyCardData();
        loadGiftCardData();
        loadCouponCardData();
        loadBoardingPassData();
        loadTicketData();
        loadTransitPassData();
    }

    // Bank cards are not shown here: the group is hidden and counted as empty.
    private void loadBankCardData() {
        LogC.infoWithFlag(TAG, "loadBankCardData start", false);
        // Hiding the group and storing 0 keeps bank cards out of both the list and the emptiness
        // check.
        bankGroup.setVisibility(View.GONE);
        cardCountMap.put(TYPE_BANK, 0);
        // The check runs at once here; deleteClicked is still false, so it can't close the page.
        finishIfNoCards();
    }

    public final void loadLoyaltyCardData() {
        LogC.infoWithFlag(TAG, "loadLoyaltyCardData start", false);

        // Runs off the UI thread on the pool for type 10010; the result arrives in
        // loyaltyDataCallback, which posts the rendering back to the UI thread.
        ThreadPoolFactory.executeByType(
                10010, TAG, "loadLoyaltyCardData", new WalletRunnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<String>();
                list.add("card_loyalty_oversea");
                // The single id in the list selects the overseas loyalty passes to load.
                passManager.loadPassDataByIds(list, loyaltyDataCallback);
            }
        });
    }

    private void loadGiftCardData() {
        LogC.infoWithFlag(TAG, "loadGiftCardData start", false);
        // Same pattern as the loyalty load, with the gift id and giftDataCallback receiving the
        // result.
        ThreadPoolFactory.executeByType(
                10010, TAG, "loadGiftCardData", new WalletRunnable() {
                    @Override
                    public void run() {
                        List<String> list = new ArrayList<String>();
                        list.add("card_gift_oversea");
                        passManager.loadPassDataByIds(list, giftDataCallback);
                    }
                });
    }

    public final void loadCouponCardData() {
        LogC.infoWithFlag(TAG, "loadCouponCardData start", false);

        // Same pattern as the loyalty load, with the coupon id and couponDataCallback receiving
        // the result.
        ThreadPoolFactory.executeByType(
                10010, TAG, "loadCouponCardData", new WalletRunnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<String>();
                list.add("coupon_offers_oversea");
                passManager.loadPassDataByIds(list, couponDataCallback);
            }
        });
    }

    public final void loadBoardingPassData() {
        LogC.infoWithFlag(TAG, "loadBoardingPassData start", false);
        // Loading is handed to BoardingPassDataManager with this activity as context; its callback
        // is not assumed to be on the UI thread, so rendering and the count update are posted with
        // runOnUiThread.
        new BoardingPassDataManager(OverSeaCardManagerActivity.this, new CardDataCallBack() {
            @Override
            public void onDataLoaded(final List<CardViewBean> cardBeans) {
                LogC.infoWithFlag(getTag(), "loadBoardingPassData : success", false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateCardList(TYPE_BOARDING, boardingGroup, cardBeans);
                        // The count is the number of beans delivered, which matches the rows
                        // populateCardList just built, one per bean.
                        int size = cardBeans.size();
                        LogC.infoWithFlag(getTag(), "loadBoardingPassData : success size : " + size, false);
                        cardCountMap.put(TYPE_BOARDING, size);
                        finishIfNoCards();
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // On error nothing is rendered and no count is stored, so the boarding group keeps
                // its earlier rows and its count keeps its earlier value, or counts as zero if
                // none was stored.
                LogC.infoWithFlag(getTag(), "loadBoardingPassData : fail error is " + errorCode, false);
                reportFailure("loadBoardingPassData : fail error is " + errorCode);
            }
        }).loadData();
    }

    public final void loadTicketData() {
        LogC.infoWithFlag(TAG, "loadTicketData start", false);
        List<String> list = new ArrayList<String>();
        list.add("ticket_event_oversea");
        // Ticket loading starts from the calling thread through PassDataOperator, and the result
        // goes to ticketDataCallback.
        PassDataOperator dataOperator = new PassDataOperator(list, ticketDataCallback);
        dataOperator.loadData();
    }

    public final void loadTransitPassData() {
        LogC.infoWithFlag(TAG, "loadTransitPassData start", false);
        // Same flow as the boarding load, for transit passes rendered into transitGroup and
        // counted under TYPE_TRANSIT.
        new TransitPassDataManager(OverSeaCardManagerActivity.this, new CardDataCallBack() {
            @Override
            public void onDataLoaded(final List<CardViewBean> cardBeans) {
                LogC.infoWithFlag(getTag(), "loadTransitPassData : success", false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateCardList(TYPE_TRANSIT, transitGroup, cardBeans);
                        int size = cardBeans.size();
                        LogC.infoWithFlag(getTag(), "loadTransitPassData : success size : " + size, false);
                        cardCountMap.put(TYPE_TRANSIT, size);
                        finishIfNoCards();
                    }
                });
            }

            // As with boarding, an error only logs and reports; the transit group and its count
            // are left unchanged.
            @Override
            public void onError(int errorCode) {
                LogC.infoWithFlag(getTag(), "loadTransitPassData : fail error is " + errorCode, false);
                reportFailure("loadTransitPassData : fail error is " + errorCode);
            }
        }).loadData();
    }

    private void initView() {
        LogC.infoWithFlag(TAG, "initView", false);
        showHead(getString(R.string.ps_oversea_card_manage_card));
        // Each lookup returns null if the id is not in the inflated layout, and the load methods
        // would then fail when they use the group.
        bankGroup = findViewById(R.id.ll_oversea_card_manage_bank_group);
        loyaltyGroup = findViewById(R.id.ll_oversea_card_manage_loyalty_group);
        giftGroup = findViewById(R.id.ll_oversea_card_manage_gift_group);
        couponGroup = findViewById(R.id.ll_oversea_card_manage_coupon_group);
        boardingGroup = findViewById(R.id.ll_oversea_card_manage_boarding_group);
        ticketGroup = findViewById(R.id.ll_oversea_card_manage_ticket_group);
        transitGroup = findViewById(R.id.ll_oversea_card_manage_transit_group);
    }

    /**
     * Picks the face style by kind: transit, boarding, coupon and ticket rows get a coloured face
     * with a logo, while loyalty, gift and any other type value show a full card image when the
     * bean has a URL for one.
     */
    public final void setCardFace(RelativeLayout cardFaceLayout, RelativeLayout cardFaceCenterLayout,
                             RoundCornersImageView cardImageView, RoundCornersImageView logoImageView,
                             CardViewBean cardBean, int type) {
        if (TYPE_TRANSIT == type || TYPE_BOARDING == type || TYPE_COUPON == type || TYPE_TICKET == type) {
            setCardImageForColorBg(cardFaceLayout, cardFaceCenterLayout,
                                   cardImageView, logoImageView, cardBean, type);
        } else {
            setCardImageForUrlBg(cardFaceLayout, cardFaceCenterLayout,
                                 cardImageView, logoImageView, cardBean, type);
        }
    }

    /**
     * Fills the face background: loyalty and gift use the bean's colour when UiUtil accepts it and
     * their own default otherwise; coupon, boarding and ticket always use their defaults; any
     * other type, transit included, gets the transit colour.
     */
    public final void setCardBackgroundColor(RelativeLayout cardFaceLayout, CardViewBean cardBean, int type) {
        // The cast requires the face layout's background to be a GradientDrawable; any other
        // background type throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) cardFaceLayout.getBackground();
        if (TYPE_LOYALTY == type) {
            // For example, if UiUtil accepts a bean colour such as "#336699", Color.parseColor
            // turns it into the fill; otherwise ps_loyalty_background is used.
            if (UiUtil.isValidColorString(cardBean.getBackgroundColor())) {
                drawable.setColor(Color.parseColor(cardBean.getBackgroundColor()));
            } else {
                drawable.setColor(getResources().getColor(R.color.ps_loyalty_background));
            }
        } else if (TYPE_GIFT == type) {
            if (UiUtil.isValidColorString(cardBean.getBackgroundColor())) {
                drawable.setColor(Color.parseColor(cardBean.getBackgroundColor()));
            } else {
                drawable.setColor(getResources().getColor(R.color.ps_gift_background));
            }
        } else if (TYPE_COUPON == type) {
            drawable.setColor(getResources().getColor(R.color.ps_coupon_background));
        } else if (TYPE_BOARDING == type) {
            drawable.setColor(getResources().getColor(R.color.ps_boarding_pass_bg_default));
        } else if (TYPE_TICKET == type) {
            drawable.setColor(getResources().getColor(R.color.ps_event_ticket_default_background));
        } else {
            drawable.setColor(getResources().getColor(R.color.ps_transit_background));
        }
    }

    public final void setCardImageForUrlBg(RelativeLayout faceLayout, RelativeLayout faceCenterLayout,
                                      RoundCornersImageView cardImageView,
                                      RoundCornersImageView logoImageView, CardViewBean cardBean, int type) {
        // get cardImgUrl
        String cardImgUrl = cardBean.getCardImageUrl();
        LogC.info(TAG, "setCardImgForUrlBg : start");
        // Nothing is changed once the activity is destroyed, so a late call leaves the row as it
        // was inflated.
        if (!isDestroyed()) {
            // With a card image URL the image fills the face, and the logo and centre overlay are
            // hidden.
            if (!TextUtils.isEmpty(cardImgUrl)) {
                cardImageView.setVisibility(View.VISIBLE);
                logoImageView.setVisibility(View.GONE);
                faceCenterLayout.setVisibility(View.GONE);
                LogC.info(TAG, "setCardImgForUrlBg : show cardImg from Url");

                // The bundled drawable for the bean serves as placeholder, fallback and error
                // image; an accepted bean colour replaces it with a flat ColorDrawable, so the
                // face shows the card's colour while the URL loads or if it fails.
                int id = cardBean.getLocalImageId();
                Drawable drawable = mContext.getResources().getDrawable(id);
                if (UiUtil.isValidColorString(cardBean.getBackgroundColor())) {
                    drawable = new ColorDrawable(Color.parseColor(cardBean.getBackgroundColor()));
                }
                RequestOptions options = new RequestOptions()
                        .placeholder(drawable)
                        .fallback(drawable).error(drawable);
                // The loader receives this activity, the target view, the URL and the options
                // built above.
                WalletImageLoader.loadImage(new WalletImageRequest(
                        "OverSeaCardManagerActivity_setCardImgForUrlBg_itemIvCardImg", this, cardImageView)
                        .setUrl(cardImgUrl).setRequestOptions(options));
            } else {
                // Without a URL the face falls back to a coloured background with the kind's logo
                // shown over it.
                cardImageView.setVisibility(View.GONE);
                logoImageView.setVisibility(View.VISIBLE);
                faceCenterLayout.setVisibility(View.VISIBLE);
                LogC.info(TAG, "setCardImgForUrlBg : show cardImg Background from color");
                // For loyalty and gift this still tries the bean's colour before the kind's
                // default.
                setCardBackgroundColor(faceLayout, cardBean, type);

                int id = getCardLogoResId(type);
                WalletImageLoader.loadImage(new WalletImageRequest(
                        "OverSeaCardManagerActivity_setCardImgForUrlBg_itemIvCardLogo", this, logoImageView)
                        .setResId(id));
            }
        }
    }

    /**
     * For coloured-face kinds the full card image is always hidden; the face shows a logo over a
     * background colour.
     */
    public final void setCardImageForColorBg(RelativeLayout faceLayout, RelativeLayout faceCenterLayout,
                                        ImageView cardImageView, ImageView logoImageView,
                                        CardViewBean cardBean, int type) {
        // These visibility changes come before the destroyed check, so they apply even when the
        // rest of the method is skipped.
        cardImageView.setVisibility(View.GONE);
        logoImageView.setVisibility(View.VISIBLE);
        faceCenterLayout.setVisibility(View.VISIBLE);

        String logoImgUrl = cardBean.getLogoImageUrl();
        String colorStr = cardBean.getBackgroundColor();
        LogC.info(TAG, "setCardImage : start");
        if (!isDestroyed()) {
            // A logo URL is loaded with the kind's bundled logo as placeholder, fallback and error
            // image, so the bundled logo shows while the URL loads and whenever it fails.
            if (!TextUtils.isEmpty(logoImgUrl)) {
                LogC.info(TAG, "setCardLogo : show logo from Url");
                int id = getCardLogoResId(type);
                RequestOptions options = new RequestOptions()
                        .placeholder(id)
                        .fallback(id).error(id);
                WalletImageLoader.loadImage(new WalletImageRequest(
                        "OverSeaCardManagerActivity_setCardImgForColorBg_itemIvCardLogo", this, logoImageView)
                        .setUrl(logoImgUrl).setRequestOptions(options));
            } else {
                // With no logo URL, the bundled logo for the kind is loaded directly.
                int id = getCardLogoResId(type);
                WalletImageLoader.loadImage(new WalletImageRequest(
                        "OverSeaCardManagerActivity_setCardImgForColorBg_itemIvCardLogo", this, logoImageView)
                        .setResId(id));
            }
            // set background
            if (UiUtil.isValidColorString(colorStr)) {
                // An accepted bean colour takes precedence for every kind that reaches here; for
                // example, a coupon with a valid colour string doesn't use ps_coupon_background.
                LogC.info(TAG, "setCardImage : show cardImg Bakground from Local");
                GradientDrawable gradientDrawable = (GradientDrawable) faceLayout.getBackground();
                gradientDrawable.setColor(Color.parseColor(colorStr));
            } else {
                // Otherwise the per-kind default from setCardBackgroundColor applies.
                setCardBackgroundColor(faceLayout, cardBean, type);
            }
        }
    }

    /**
     * Maps a kind to its bundled logo; transit, bank and any unknown value share the last
     * drawable.
     */
    public final int getCardLogoResId(int type) {
        if (TYPE_LOYALTY == type) {
            return R.drawable.oversea_loyalty_card_logo_white;
        } else if (TYPE_GIFT == type) {
            return R.drawable.oversea_gift_card_logo_white;
        } else if (TYPE_COUPON == type) {
            return R.drawable.ic_offer_logo;
        } else if (TYPE_BOARDING == type) {
            return R.drawable.ic_boarding_ticket_init_page;
        } else if (TYPE_TICKET == type) {
            return R.drawable.ic_oversea_ticket_white;
        } else {
            return R.drawable.ic_ticket_img_white;
        }
    }

    /**
     * Maps pass state codes to text: 1 added, 2 used, 3 expired, 4 inactivated; any other code
     * returns an empty string, which blanks the row's description.
     */
    public final String getPassStateText(int passState) {
        String passStateText = "";
        if (1 == passState) {
            passStateText = mContext.getString(R.string.ps_oversea_card_state_added);
        } else if (2 == passState) {
            passStateText = mContext.getString(R.string.ps_oversea_card_state_used);
        } else if (4 == passState) {
            passStateText = mContext.getString(R.string.ps_oversea_card_state_inactivated);
        } else if (3 == passState) {
            // The expired text comes from the base module's R class, unlike the other three state
            // texts.
            passStateText = mContext.getString(com.huawei.base.R.string.ps_oversea_card_state_expired);
        } else {
            LogC.info(TAG, "getPassState other status");
        }
        return passStateText;
    }

    /**
     * Rebuilds one group: it clears it, then inflates one row per bean in list order, fills in the
     * face, name and state text, and wires the open and remove clicks. An empty list leaves the
     * group with no rows but does not hide it.
     */
    public final void populateCardList(final int groupType, LinearLayout group, List<CardViewBean> cardBeans) {
        // Clearing first makes a repeated load replace the group's rows instead of appending
        // duplicates.
        group.removeAllViews();
        for (int i = 0; i < cardBeans.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with no parent; group.addView attaches the row at the end of each pass.
            View v = inflater.inflate(R.layout.oversea_card_manage_list_item, null);

            RelativeLayout cardFaceLayout = v.findViewById(R.id.rl_manage_list_item_face);
            RelativeLayout cardFaceCenterLayout = v.findViewById(R.id.rl_manage_list_item_face_center);
            RoundCornersImageView cardImageView = v.findViewById(R.id.iv_manage_list_item_card);
            RoundCornersImageView cardLogoImageView = v.findViewById(R.id.iv_manage_list_item_logo);
            TextView cardNameTextView = v.findViewById(R.id.tv_manage_list_item_card_name);
            TextView cardDescribeTextView = v.findViewById(R.id.tv_manage_list_item_card_describe);
            View bottomLine = v.findViewById(R.id.view_manage_list_item_card_bottom_line);
            bottomLine.setVisibility(View.VISIBLE);

            CardViewBean cardBean = cardBeans.get(i);
            String cardName = cardBean.getCardName();
            int cardState = cardBean.getPassState();

            // groupType, not anything in the bean, decides the face style, logo and default
            // colour.
            setCardFace(cardFaceLayout, cardFaceCenterLayout, cardImageView, cardLogoImageView, cardBean, groupType);

            // An empty or null name leaves whatever text the item layout defines.
            if (!TextUtils.isEmpty(cardName)) {
                cardNameTextView.setText(cardName);
            }
            cardDescribeTextView.setText(getPassStateText(cardState));
            // Captured as finals so that each row's listeners act on that row's pass and not on
            // the last row's.
            final String passType = cardBean.getCardPassType();
            final String passId = cardBean.getCardPassId();

            RelativeLayout root = v.findViewById(R.id.rl_manage_list_item_card_root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // Dispatch is by the group's type; a bank row only reaches openBankCardDetail,
                    // which just logs.
                    if (TYPE_BANK == groupType) {
                        openBankCardDetail(passType, passId);
                    } else if (TYPE_LOYALTY == groupType) {
                        openLoyaltyDetail(passType, passId);
                    } else if (TYPE_GIFT == groupType) {
                        openGiftDetail(passType, passId);
                    } else if (TYPE_COUPON == groupType) {
                        openCouponDetail(passType, passId);
                    } else if (TYPE_BOARDING == groupType) {
                        openBoardingDetail(passType, passId);
                    } else if (TYPE_TICKET == groupType) {
                        openTicketDetail(passType, passId);
                    } else if (TYPE_TRANSIT == groupType) {
                        openTransitDetail(passType, passId);
                    } else {
                        LogC.info(getTag(), "showOverseaCardsInfo other flag");
                    }
                    // The click is reported to the analytics instrumentation after the detail
                    // navigation has been started.
                    ViewClickInstrumentation.clickOnView(v);
                }
            });

            Button deleteButton = v.findViewById(R.id.btn_manage_list_item_card_remove);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // delete
                    deleteClicked = true;
                    // The flag is set before the confirmation appears and stays set even if the
                    // user cancels, so the next count update for an emptied page closes it.
                    cardDeleteManager.showDeleteConfirm(passType, passId);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });

            // Rows are appended, so their on-screen order follows the order of the bean list.
            group.addView(v);
        }
    }

    /**
     * Only logs; no bank rows are built in this class, so it has nothing to open.
     */
    public final void openBankCardDetail(String passType, String passId) {
        LogC.info(TAG, "clickItemToBankDetailActivity start");
    }

    /**
     * Hands the pass type and id to an OverSeaLoyaltyCardDetailListener built on this activity.
     */
    public final void openLoyaltyDetail(String passType, String passId) {
        LogC.info(TAG, "clickItemToLoyaltyDetailActivity start");
        OverSeaLoyaltyCardDetailListener listener = new OverSeaLoyaltyCardDetailListener(this);
        listener.jumpToDetailActivity(passType, passId);
    }

    /**
     * Same delegation as the loyalty row, through the gift-card detail listener.
     */
    public final void openGiftDetail(String passType, String passId) {
        LogC.info(TAG, "clickItemToGiftDetailActivity start");
        OverSeaGiftCardDetailListener listener = new OverSeaGiftCardDetailListener(this);
        listener.jumpToDetailActivity(passType, passId);
    }

    /**
     * Coupon rows go through OverSeaCouponPassDetailListener and its coupon-offers method instead
     * of jumpToDetailActivity.
     */
    public final void openCouponDetail(String passType, String passId) {
        LogC.info(TAG, "clickItemToCouponDetailActivity start");
        OverSeaCouponPassDetailListener listener = new OverSeaCouponPassDetailListener(this);
        listener.jumpToCouponOffersDetailActivity(passType, passId);
    }

    /**
     * Starts TicketPassDetailActivity with the row's pass type and id under the PassType and
     * PassId extras.
     */
    public final void openBoardingDetail(String passType, String passId) {
        LogC.info(TAG, "clickItemToBoardingDetailActivity start");
        Intent intent = new Intent(this, TicketPassDetailActivity.class);
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        // With SINGLE_TOP, if a TicketPassDetailActivity is already on top of its task, that
        // instance receives the new intent instead of a second copy being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Builds the same intent as openBoardingDetail; from one row to the next only the extras
     * change.
     */
    public final void openTicketDetail(String passType, String passId) {
        LogC.info(TAG, "clickItemToTicketDetailActivity start");
        Intent intent = new Intent(this, TicketPassDetailActivity.class);
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Builds the same intent again, for transit rows.
     */
    public final void openTransitDetail(String passType, String passId) {
        LogC.info(TAG, "clickItemToTransitDetailActivity start");
        Intent intent = new Intent(this, TicketPassDetailActivity.class);
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    // Closes the page once the user has deleted a card and no card of any type is left.
    public final void finishIfNoCards() {
        boolean isAllCardDeleted;
        Integer bankCardCount = cardCountMap.get(TYPE_BANK);
        Integer loyaltyCardCount = cardCountMap.get(TYPE_LOYALTY);
        Integer giftCardCount = cardCountMap.get(TYPE_GIFT);
        Integer couponCardCount = cardCountMap.get(TYPE_COUPON);
        Integer boardingPassCount = cardCountMap.get(TYPE_BOARDING);
        Integer ticketCount = cardCountMap.get(TYPE_TICKET);
        Integer transitPassCount = cardCountMap.get(TYPE_TRANSIT);

        // A missing entry counts as zero. For example, with only the bank 0 and loyalty 0 stored
        // and the other kinds still loading, the check below already sees no cards.
        int bankCount = (bankCardCount == null ? 0 : bankCardCount);
        int loyaltyCount = (loyaltyCardCount == null ? 0 : loyaltyCardCount);
        int giftCount = (giftCardCount == null ? 0 : giftCardCount);
        int couponCount = (couponCardCount == null ? 0 : couponCardCount);
        int boardingCount = (boardingPassCount == null ? 0 : boardingPassCount);
        int ticketPassCount = (ticketCount == null ? 0 : ticketCount);
        int transitCount = (transitPassCount == null ? 0 : transitPassCount);

        // All seven counts must be zero; for example, loyalty 0 with gift 2 keeps the page open.
        isAllCardDeleted = bankCount == 0 && loyaltyCount == 0 && giftCount == 0 && couponCount == 0
                && boardingCount == 0 && ticketPassCount == 0 && transitCount == 0;

        LogC.infoWithFlag(TAG, "checkDeleteAllAndFinish : noCardExist # clickAndDeleteFlag: "
                + isAllCardDeleted + " # " + deleteClicked, false);

        // Both conditions must hold, so zero counts alone, as on a first open with no passes, do
        // not close the page.
        if (isAllCardDeleted && deleteClicked) {
            // finish is posted to the UI thread; when the caller is already on it, runOnUiThread
            // runs it at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Only logs and then defers to BaseActivity, so back and other keys behave as they do there.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogC.infoWithFlag(TAG, "onKeyDown", false);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in initData; the loyalty, gift and coupon loads call it from pool threads.
     */
    public IPassManagerImpl passManager;

    /**
     * Converts loyalty pass data into rows on the calling thread, then posts the rendering, the
     * count update and the empty check to the UI thread.
     */
    public IPassDataCallback loyaltyDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(final List<IPassData> list) {
            LogC.infoWithFlag(getTag(), "iPassLoyaltyDataCallback : notifyResult success", false);
            // A null list is reported to analytics and leaves the group and count unchanged; an
            // empty list counts as success, with zero rows.
            if (list != null) {
                // The converted list may differ in size from the input, which is why both sizes
                // are logged and the converted size is what gets stored.
                final List<CardViewBean> passesList =
                        MembershipPassUtils.changeBeanToLoyaltyCardList(OverSeaCardManagerActivity.this, list);
                LogC.infoWithFlag(getTag(), "iPassLoyaltyDataCallback : notifyResult size before # after : "
                        + list.size() + " # " + passesList.size(), false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateCardList(TYPE_LOYALTY, loyaltyGroup, passesList);
                        cardCountMap.put(TYPE_LOYALTY, passesList.size());
                        finishIfNoCards();
                    }
                });
            } else {
                LogC.infoWithFlag(getTag(), "iPassLoyaltyDataCallback : list == null or list size = 0", false);
                reportFailure("iPassLoyaltyDataCallback : list == null or list size = 0");
            }
        }
    };

    /**
     * Same flow as loyaltyDataCallback for gift cards, converting with changeBeanToGiftCardList
     * and rendering into giftGroup under TYPE_GIFT.
     */
    public IPassDataCallback giftDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(final List<IPassData> list) {
            LogC.infoWithFlag(getTag(), "iPassGiftDataCallback : notifyResult success", false);
            if (list != null) {
                final List<CardViewBean> passesList =
                        MembershipPassUtils.changeBeanToGiftCardList(OverSeaCardManagerActivity.this, list);
                LogC.infoWithFlag(getTag(), "iPassGiftDataCallback : notifyResult size before # after : "
                        + list.size() + " # " + passesList.size(), false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateCardList(TYPE_GIFT, giftGroup, passesList);
                        cardCountMap.put(TYPE_GIFT, passesList.size());
                        finishIfNoCards();
                    }
                });
            } else {
                LogC.infoWithFlag(getTag(), "iPassGiftDataCallback : list == null or list size = 0", false);
                reportFailure("iPassGiftDataCallback : list == null or list size = 0");
            }
        }
    };

    /**
     * Same flow for coupons, converting with changeBeanToCouponList and rendering into couponGroup
     * under TYPE_COUPON.
     */
    public IPassDataCallback couponDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(final List<IPassData> list) {
            LogC.infoWithFlag(getTag(), "iPassCouponDataCallback : notifyResult success", false);
            if (list != null) {
                final List<CardViewBean> passesList =
                        MembershipPassUtils.changeBeanToCouponList(OverSeaCardManagerActivity.this, list);
                LogC.infoWithFlag(getTag(), "iPassCouponDataCallback : notifyResult size before # after : "
                        + list.size() + " # " + passesList.size(), false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateCardList(TYPE_COUPON, couponGroup, passesList);
                        cardCountMap.put(TYPE_COUPON, passesList.size());
                        finishIfNoCards();
                    }
                });
            } else {
                LogC.infoWithFlag(getTag(), "iPassCouponDataCallback : list == null or list size = 0", false);
                reportFailure("iPassCouponDataCallback : list == null or list size = 0");
            }
        }
    };

    /**
     * Same flow for event tickets, except that TicketPassAdapter.buildCardViews does the
     * conversion; results render into ticketGroup under TYPE_TICKET.
     */
    public IPassDataCallback ticketDataCallback = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(final List<IPassData> list) {
            LogC.infoWithFlag(getTag(), "iPassTicketCallback : notifyResult success", false);
            if (list != null) {
                final List<CardViewBean> passesList =
                        TicketPassAdapter.buildCardViews(list, OverSeaCardManagerActivity.this);
                LogC.infoWithFlag(getTag(), "iPassTicketCallback : notifyResult size before # after : "
                        + list.size() + " # " + passesList.size(), false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        populateCardList(TYPE_TICKET, ticketGroup, passesList);
                        cardCountMap.put(TYPE_TICKET, passesList.size());
                        finishIfNoCards();
                    }
                });
            } else {
                LogC.infoWithFlag(getTag(), "iPassTicketCallback : list == null or list size = 0", false);
                reportFailure("iPassTicketCallback : list == null or list size = 0");
            }
        }
    };

    /**
     * Static, so the anonymous callbacks can report a failure message without a reference to the
     * activity.
     */
    public static void reportFailure(String str) {
        reportManageInfo(str);
    }

    private static void reportManageInfo(String str) {
        // Sent at once under a fixed key, with the tag and " : " before the message, e.g.
        // "OVS_TAG_MANAGEROverSeaCardManagerActivity : loadTransitPassData : fail error is 5".
        BaseHianalyticsUtil.reportLogImmediately("key_report_oversea_manage_info", getTag() + " : " + str);
    }

    /**
     * Static accessor for TAG, used inside the anonymous classes for logs and report prefixes.
     */
    public static String getTag() {
        return OverSeaCardManagerActivity.TAG;
    }
}
