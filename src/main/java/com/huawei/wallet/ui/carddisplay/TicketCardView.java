/*
 * Builds a fixed-size ticket card view from a wallet card. The constructor inflates the layout,
 * caches its child views, and sizes and centres itself. loadCardData then fetches the TA record by
 * aid and fills the views from pass common fields looked up by source pass type id and product id.
 * Empty time, place or seat values hide their rows, after which setInfoDisplay hides the text,
 * logo and rows again. Two static isExhibitionTicket checks decide from the card group, the issuer
 * id or the pass "passGroup" field whether a card is an exhibition ticket.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.Locale;

public class TicketCardView extends RelativeLayout {

    private Context context;

    private CardImage cardImage;
    private ImageView logoView;
    private TextView typeText;
    private TextView companyText;
    private TextView nameText;
    private TextView timeText;
    private TextView addressText;
    private TextView seatText;

    private TableRow timeRow;
    private TableRow placeRow;
    private TableRow seatRow;

    public TicketCardView(Context context, int cardId, int width, int height, UniCardInfo uniCardInfo) {
        super(context);

        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so view below is the TicketCardView itself, and the id and layout params land on it.
        View view = View.inflate(context, R.layout.view_ticket_swipe_layout, this);

        this.context = context;

        cardImage = (CardImage)view.findViewById(R.id.ticket_detail_pic);
        logoView = (ImageView)view.findViewById(R.id.ticket_card_logo);
        typeText = (TextView)view.findViewById(R.id.ticket_card_type);
        companyText = (TextView)view.findViewById(R.id.ticket_card_company);
        nameText = (TextView)view.findViewById(R.id.ticket_card_name);
        timeText = (TextView)view.findViewById(R.id.ticket_card_time);
        addressText = (TextView)view.findViewById(R.id.ticket_card_address);
        seatText = (TextView)view.findViewById(R.id.ticket_card_seat);

        timeRow = (TableRow)view.findViewById(R.id.ticket_time_info);
        placeRow = (TableRow)view.findViewById(R.id.ticket_place_info);
        seatRow = (TableRow)view.findViewById(R.id.ticket_seat_info);

        view.setId(cardId);
        // Width and height are taken as pixels; CENTER_HORIZONTAL has effect only when the parent
        // is a RelativeLayout.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(layoutParams);

        // Runs last, after every child reference is cached, because loadCardData writes into those
        // views.
        loadCardData(uniCardInfo);
    }

    private void loadCardData(UniCardInfo uniCardInfo) {
        String aid = uniCardInfo.getAid();
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        TACardInfo taCardInfo = walletTaManager.getCardInfoByAid(aid);
        // With no TA record it returns early, leaving the inflated layout with its default content
        // and visibility.
        if (taCardInfo == null) {
            return;
        }
        String productId = taCardInfo.getProductId();
        String srcPassTypeId = taCardInfo.getPassTypeId();

        String cardImageId = "picUrl[0]";
        String cardImageUrl = WhiteCardUtils.getValueFromPassCommonFields(srcPassTypeId, productId
                , cardImageId);
        HwGlideUtil.loadImage(context, cardImageUrl, cardImage, null);
        cardImage.setCornerSize(12);

        String logoUrl = WhiteCardUtils.getValueFromPassCommonFields(srcPassTypeId, productId
                , "logo");
        HwGlideUtil.loadImage(context, logoUrl, logoView, null);

        String typeValue = WhiteCardUtils.getValueFromPassCommonFields(srcPassTypeId, productId
                , "type");
        String typeColor = WhiteCardUtils.getValueFromPassCommonFields(srcPassTypeId, productId
                , "background_color");
        typeText.setText(typeValue);
        // A missing or malformed "background_color" falls back through parseColor to the
        // 0xFFFF6356 default.
        typeText.setBackgroundColor(parseColor(typeColor, 0xFFFF6356));

        String companyValue = WhiteCardUtils.getValueFromPassCommonFields(srcPassTypeId, productId
                , "companyName");
        companyText.setText(companyValue);


        String nameValue = WhiteCardUtils.getValueFromPassCommonFields(srcPassTypeId, productId
                , "title");
        nameText.setText(nameValue);

        String timeValue = WhiteCardUtils.getValueFromPassCommonFields(srcPassTypeId, productId
                , "begintime");
        // Each optional row is hidden when its value is empty; otherwise its text is set.
        if (TextUtils.isEmpty(timeValue)) {
            timeRow.setVisibility(View.GONE);
        } else {
            timeText.setText(timeValue);
        }

        String placeValue = WhiteCardUtils.getValueFromPassCommonFields(srcPassTypeId, productId
                , "address");
        if (TextUtils.isEmpty(placeValue)) {
            placeRow.setVisibility(View.GONE);
        } else {
            addressText.setText(placeValue);
        }

        String seatValue = WhiteCardUtils.getValueFromPassCommonFields(srcPassTypeId, productId
                , "seat");
        if (TextUtils.isEmpty(seatValue)) {
            seatRow.setVisibility(View.GONE);
        } else {
            seatText.setText(seatValue);
        }

        // Called with false, this hides the logo, the texts and all three rows whatever the checks
        // above decided, leaving the card image and type label as the visible content.
        setInfoDisplay(false);
    }

    /**
     * Gives one visibility to the logo, the five detail texts and the three rows together: VISIBLE
     * when isOverTime is true, GONE when false.
     */
    private void setInfoDisplay(boolean isOverTime) {
        int visible = isOverTime ? View.VISIBLE : View.GONE;
        logoView.setVisibility(visible);
        companyText.setVisibility(visible);
        nameText.setVisibility(visible);
        timeText.setVisibility(visible);
        addressText.setVisibility(visible);
        seatText.setVisibility(visible);

        timeRow.setVisibility(visible);
        placeRow.setVisibility(visible);
        seatRow.setVisibility(visible);
    }

    /**
     * Accepts only hex text prefixed with 0x or 0X. The two prefix characters are dropped, the
     * rest is parsed as base 16 into a long, and the result is truncated to int. "0xFF336699"
     * gives -13408615, the ARGB value 0xFF336699, while "0x336699" gives alpha 0. Empty text,
     * "#336699" or unparsable digits return defaultColor.
     */
    private int parseColor(String colorText, int defaultColor) {
        if (StringUtil.isEmpty(colorText, true)) {
            return defaultColor;
        }
        String prefixHex = "0x";
        String colorPrifix = colorText.startsWith("0X") ? "0X" : prefixHex;
        if (!colorText.startsWith(colorPrifix) && !colorText.startsWith(colorPrifix.toLowerCase(Locale.CHINA))) {
            return defaultColor;
        } else {
            // Both prefixes are two characters long, so cutting prefixHex.length() works for
            // either one.
            colorText = colorText.substring(prefixHex.length());
            int color;
            try {
                // Parsing as a long lets eight-digit values above Integer.MAX_VALUE through; the
                // cast keeps the low 32 bits.
                color = (int)Long.parseLong(colorText, 0x10);
            } catch (NumberFormatException e) {
                return defaultColor;
            }
            return color;
        }
    }

    /**
     * True only when the pass data's "passGroup" common field equals "ticket_exhibition"; a null
     * TA record is logged and gives false.
     */
    public static boolean isExhibitionTicket(TACardInfo taCardInfo) {
        if (taCardInfo == null) {
            LogC.e("TicketCardView", "taInfo is null", false);
            return false;
        }
        final String passTypeId = taCardInfo.getPassTypeId();
        String productId = taCardInfo.getProductId();
        String exhibitionFlag = WhiteCardUtils.getCommonFields(WhiteCardUtils.getPassData(passTypeId, productId),
                "passGroup");

        boolean isExhibitionTicket = TextUtils.equals("ticket_exhibition", exhibitionFlag);
        return isExhibitionTicket;
    }

    /**
     * Group 6 cards are exhibition tickets only when their issuer id is "ticket_exhibition". Group
     * 4 cards are checked through their TA record and its pass group. Every other group, and null
     * input, gives false.
     */
    public static boolean isExhibitionTicket(Context context, CardListItem cardListItem) {
        if (context == null || cardListItem == null) {
            LogC.e("TicketCardView", "param is null", false);
            return false;
        }
        int cardGroup = cardListItem.getCardGroup();
        if (6 == cardGroup &&
                "ticket_exhibition".equals(cardListItem.getIssuerId())) {
            return true;
        }

        if (4 != cardGroup) {
            return false;
        }

        String aid = cardListItem.getAid();
        WalletTaManager walletTaManager = WalletTaManager.getInstance(context);
        TACardInfo taCardInfo = walletTaManager.getCardInfoByAid(aid);

        boolean isExhibitionTicket = isExhibitionTicket(taCardInfo);
        return isExhibitionTicket;
    }

}
