/*
 * Builds one ticket card view. The constructor inflates the swipe layout into this RelativeLayout,
 * caches its child views, sizes and centers the card, and then calls loadData to fill it from pass
 * data. Card data comes from the TA record found by the card's aid; that record's passId and
 * passType key every field lookup through WhiteCardUtils. The static isTicketCard and isTicketInfo
 * checks let callers decide, before building a view, whether a card list item or a TA record
 * counts as a ticket.
 */
package com.huawei.wallet.passcommon.business.whitecard.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.StringUtil;

/**
 * Ticket card item UI
 *
 */
public class TicketCardView extends RelativeLayout {
    public static final String TAG = "TicketCardView";

    /**
     * Corner size passed to CardImage.setCornerSize for the detail picture.
     */
    public static final int CORNER_RADIUS = 24;

    public Context context;

    public CardImage cardImage;

    public ImageView logoView;

    public TextView typeView;

    public TextView companyView;

    public TextView nameView;

    public TextView timeView;

    public TextView addressView;

    public TextView seatView;

    public TableRow timeRow;

    public TableRow placeRow;

    public TableRow seatRow;

    public TicketCardView(Context context, int cardId, int cardViewWidth, int cardViewHeight,
                          UniCardInfo uniCardInfo) {
        super(context);
        // Because inflate is given this view as its root, it attaches the layout here and returns
        // this TicketCardView itself. The id and layout params set below therefore apply to the
        // whole card.
        View view = inflate(context, R.layout.view_ticket_swipe_layout,
            this);
        this.context = context;
        cardImage = view.findViewById(R.id.ticket_detail_pic);
        logoView = view.findViewById(R.id.ticket_card_logo);
        typeView = view.findViewById(R.id.ticket_card_type);
        companyView = view.findViewById(R.id.ticket_card_company);
        nameView = view.findViewById(R.id.ticket_card_name);
        timeView = view.findViewById(R.id.ticket_card_time);
        addressView = view.findViewById(R.id.ticket_card_address);
        seatView = view.findViewById(R.id.ticket_card_seat);
        timeRow = view.findViewById(R.id.ticket_time_info);
        placeRow = view.findViewById(R.id.ticket_place_info);
        seatRow = view.findViewById(R.id.ticket_seat_info);
        view.setId(cardId);
        // The card gets the caller's exact width and height and is centered horizontally within a
        // RelativeLayout parent. loadData runs last, so every view field is already bound.
        LayoutParams cardViewLayoutParams =
                new LayoutParams(cardViewWidth, cardViewHeight);
        cardViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(cardViewLayoutParams);
        loadData(uniCardInfo);
    }

    /**
     * Determine if the card is a ticket card
     *
     * @param context  context
     * @param cardInfo CardListItem
     */
    public static boolean isTicketCard(Context context, CardListItem cardInfo) {
        // A null context or a null item gives false.
        if (context == null || cardInfo == null) {
            LogC.info(TAG, "param is null", false);
            return false;
        }
        // There are two routes to true. Group 6 with issuer "ticket_exhibition" counts as a ticket
        // without a TA lookup. Group 4 needs the TA record for the aid to carry passGroup
        // "ticket_exhibition". Every other group returns false.
        if (6 == cardInfo.getCardGroup()
            && "ticket_exhibition".equals(cardInfo.getIssuerId())) {
            return true;
        }
        if (4 != cardInfo.getCardGroup()) {
            return false;
        }
        String aid = cardInfo.getAid();
        // The TA record is looked up by the item's aid. When none is found, null is passed on and
        // isTicketInfo returns false.
        WalletTaManager cardManager = WalletTaManager.getOrInitInstance(context);
        TACardInfo taInfo = cardManager.queryCardByWalletId(aid);
        if (isTicketInfo(taInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Determine if the card is a ticket card
     *
     * @param taInfo card info queried from WalletTaManager
     */
    public static boolean isTicketInfo(TACardInfo taInfo) {
        if (taInfo == null) {
            LogC.info(TAG, "taInfo is null", false);
            return false;
        }
        // The pass data is queried by passId and passType, and its passGroup field is compared
        // exactly with "ticket_exhibition". A different case or a missing field gives false.
        String passId = taInfo.getPassId();
        String passType = taInfo.getPassType();
        String passGroup = WhiteCardUtils.getCommonFieldByInfoKey(
            WhiteCardUtils.queryPassDataInfo(passId, passType), "passGroup");
        if ("ticket_exhibition".equals(passGroup)) {
            return true;
        }
        return false;
    }

    public final void loadData(UniCardInfo uniCardInfo) {
        // uniCardInfo must not be null, since its aid is read at once. If no TA record matches,
        // the method returns and every view keeps its layout defaults.
        String aid = uniCardInfo.getAid();
        WalletTaManager cardManager = WalletTaManager.getOrInitInstance(context);
        TACardInfo seCardInfo = cardManager.queryCardByWalletId(aid);
        if (seCardInfo == null) {
            return;
        }
        String passType = seCardInfo.getPassType();
        String passId = seCardInfo.getPassId();
        //ticket detail picture
        String detailPicUrl = WhiteCardUtils.getCommonFieldValueByPassType(
            passId, passType,
            "picUrl[0]");
        // Each image request carries its own tag string and target view. The corner size is
        // applied to the card image after its load request is issued.
        WalletImageRequest ticketDetailPicRequest = new WalletImageRequest(
            "TicketCardView_loadData_ticket_detail_pic", context, cardImage).setUrl(
            detailPicUrl);
        WalletImageLoader.loadImage(ticketDetailPicRequest);
        cardImage.setCornerSize(CORNER_RADIUS);
        //ticket card logo
        String logoUrl = WhiteCardUtils.getCommonFieldValueByPassType(passId, passType, "logo");
        WalletImageRequest logoRequest = new WalletImageRequest(
            "TicketCardView_loadData_" + "ticket_card_logo", context, logoView).setUrl(logoUrl);
        WalletImageLoader.loadImage(logoRequest);

        //ticket card type
        String typeText = WhiteCardUtils.getCommonFieldValueByPassType(passId, passType, "type");
        // The type label's background comes from "background_color" through parseColor. A missing
        // or unparsable value falls back to the fixed color -40106.
        String typeBgColor = WhiteCardUtils.getCommonFieldValueByPassType(passId, passType, "background_color");
        typeView.setText(typeText);
        typeView.setBackgroundColor(
            parseColor(typeBgColor, -40106));
        //ticket card company
        String company = WhiteCardUtils.getCommonFieldValueByPassType(passId, passType, "companyName");
        companyView.setText(company);
        //ticket card name
        String ticketCardName = WhiteCardUtils.getCommonFieldValueByPassType(passId, passType, "title");
        nameView.setText(ticketCardName);
        //ticket card time
        String cardTime = WhiteCardUtils.getCommonFieldValueByPassType(passId, passType, "begintime");
        // Time, address and seat all follow the same rule. A null or empty value hides the whole
        // table row; a non-empty value fills the text view.
        if (cardTime != null && !"".equals(cardTime)) {
            timeView.setText(cardTime);
        } else {
            timeRow.setVisibility(GONE);
        }

        //ticket card place
        String cardAddress = WhiteCardUtils.getCommonFieldValueByPassType(passId, passType, "address");
        if (cardAddress != null && !"".equals(cardAddress)) {
            addressView.setText(cardAddress);
        } else {
            placeRow.setVisibility(GONE);
        }

        //ticket card seat
        String cardSeat = WhiteCardUtils.getCommonFieldValueByPassType(passId, passType, "seat");
        if (cardSeat != null && !"".equals(cardSeat)) {
            seatView.setText(cardSeat);
        } else {
            seatRow.setVisibility(GONE);
        }
        // With false, this hides the logo, company, name, time, address and seat views and all
        // three rows, including those just filled. Only the detail picture and the type label stay
        // visible.
        setInfoDisplay(false);
    }

    /**
     * Accepts only a "0x" or "0X" prefix followed by hex digits; blank, unprefixed or non-hex
     * input returns defaultId. Parsing into a long lets values above Integer.MAX_VALUE succeed:
     * "0xFF00FF00" gives 4278255360. The int cast then keeps the low 32 bits as an ARGB color,
     * here opaque green. A six-digit value such as "0x00FF00" has zero alpha and is therefore
     * fully transparent.
     */
    public final int parseColor(String color, int defaultId) {
        if (StringUtil.isEmpty(color, true)) {
            return defaultId;
        }
        if (!color.startsWith("0X") && !color.startsWith("0x")) {
            return defaultId;
        }
        String subStr = color.substring(2);
        long rgb;
        try {
            rgb = Long.parseLong(subStr, 16);
        } catch (NumberFormatException e1) {
            return defaultId;
        }
        return (int) rgb;
    }

    /**
     * Applies one visibility to every info view and its row. The type label and the detail picture
     * are left untouched.
     */
    private void setInfoDisplay(boolean isShown) {
        int visible = isShown ? VISIBLE : GONE;
        logoView.setVisibility(visible);
        companyView.setVisibility(visible);
        nameView.setVisibility(visible);
        timeView.setVisibility(visible);
        addressView.setVisibility(visible);
        seatView.setVisibility(visible);
        timeRow.setVisibility(visible);
        placeRow.setVisibility(visible);
        seatRow.setVisibility(visible);
    }
}
