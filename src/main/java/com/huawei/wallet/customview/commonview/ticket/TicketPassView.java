/*
 * Builds a ticket-pass card by inflating one layout into this RelativeLayout, binding its child
 * views into public fields, and exposing setters that fill text, show or hide sections, draw a QR
 * code or barcode, load a logo or code image, and tint the card halves. The constructor binds
 * every field before the view is attached, and every setter dereferences those fields. The four
 * column rows and the code caption start hidden and appear only when a setter gets a non-empty
 * value. The code methods share codeContainer: showing one code image hides the other, and a null
 * bitmap or empty URL hides the whole container.
 */
package com.huawei.wallet.customview.commonview.ticket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.regex.Pattern;

/**
 * Exposes its child views as public fields, so callers can also change them directly instead of
 * going through the setters.
 */
public class TicketPassView extends RelativeLayout {
    /**
     * Tag passed to every LogC call in this class.
     */
    public static final String logTag = TicketPassView.class.getSimpleName();
    public LinearLayout codeContainer;
    public TextView codeInfoOrNumberText;
    /**
     * Context from the constructor, used for Glide, the wallet image loader and display metrics.
     * getTintedDrawable uses getContext() instead.
     */
    public Context context;
    public LinearLayout firstColumnContainer;
    public TextView firstColumnLabel;
    public TextView firstColumnValue;
    public LinearLayout fourthColumnContainer;
    public TextView fourthColumnLabel;
    public TextView fourthColumnValue;
    public LinearLayout higherHalfContainer;
    public ImageView logoImage;
    public LinearLayout lowerHalfContainer;
    public TextView nameText;
    public LinearLayout secondColumnContainer;
    public TextView secondColumnLabel;
    public TextView secondColumnValue;
    public CircleLeftAndRightView shadowView;
    public TextView titleText;

    public TextView secondInfoText;
    public TextView thirdInfoText;
    public LinearLayout secondInfoContainer;
    public LinearLayout thirdColumnContainer;
    public TextView thirdColumnLabel;
    public TextView thirdColumnValue;
    public ImageView qrCodeImage;
    public ImageView barcodeImage;
    public ImageView expiredIconImage;

    public TicketPassView(Context context) {
        this(context, null);
    }

    public TicketPassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketPassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with a null parent ignores the layout root's own layout_ attributes; addView
        // below then attaches it with this layout's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.view_ticket_pass_view, null);
        // Must run before addView and before any setter, because every setter dereferences the
        // fields it assigns.
        bindViews(view);
        addView(view);
    }

    /**
     * Description:      create code bit map<br>
     * Returns:             create code bit map<br>
     * Params parameter : codeInfo content; type code type<br>
     */
    public Bitmap createCodeBitmap(String codeInfo, String type, int width, int height) {
        // Stays null unless type is exactly "qrCode" or "codabar". A null or unknown type returns
        // null, since equals is called on the literal.
        Bitmap codeBitmap = null;
        if ("qrCode".equals(type)) {
            codeBitmap = QrCodeUtils.createQrCodeBitmap(codeInfo, width, height);
        } else if ("codabar".equals(type)) {
            codeBitmap = QrCodeUtils.createBarcodeBitmap(codeInfo, width, height);
        }
        return codeBitmap;
    }

    /**
     * Final, so subclasses cannot override this call made during construction. The column
     * containers and the caption are hidden here, so they stay hidden until their setters get a
     * non-empty value.
     */
    public final void bindViews(View rootView) {
        logoImage = (ImageView) rootView.findViewById(R.id.iv_ticket_pass_logo);
        nameText = (TextView) rootView.findViewById(R.id.tv_ticket_pass_name);
        titleText = (TextView) rootView.findViewById(R.id.tv_ticket_pass_title);
        secondInfoContainer = (LinearLayout) rootView.findViewById(R.id.ll_ticket_pass_second_info_contains);
        secondInfoText = (TextView) rootView.findViewById(R.id.tv_ticket_pass_second_info);
        thirdInfoText = (TextView) rootView.findViewById(R.id.tv_ticket_pass_third_info);
        higherHalfContainer = (LinearLayout) rootView.findViewById(R.id.ll_ticket_pass_higherhalf_contains);
        lowerHalfContainer = (LinearLayout) rootView.findViewById(R.id.ll_ticket_pass_lowerhalf_contains);
        shadowView = (CircleLeftAndRightView) rootView.findViewById(R.id.shadow_view);
        firstColumnContainer = (LinearLayout) rootView.findViewById(R.id.ll_column_first);
        firstColumnContainer.setVisibility(View.GONE);
        firstColumnLabel = (TextView) rootView.findViewById(R.id.tv_column_first_label);
        firstColumnValue = (TextView) rootView.findViewById(R.id.tv_column_first_value);
        secondColumnContainer = (LinearLayout) rootView.findViewById(R.id.ll_column_second);
        secondColumnContainer.setVisibility(View.GONE);
        secondColumnLabel = (TextView) rootView.findViewById(R.id.tv_column_second_label);
        secondColumnValue = (TextView) rootView.findViewById(R.id.tv_column_second_value);
        thirdColumnContainer = (LinearLayout) rootView.findViewById(R.id.ll_column_third);
        thirdColumnContainer.setVisibility(View.GONE);
        thirdColumnLabel = (TextView) rootView.findViewById(R.id.tv_column_third_label);
        thirdColumnValue = (TextView) rootView.findViewById(R.id.tv_column_third_value);
        fourthColumnContainer = (LinearLayout) rootView.findViewById(R.id.ll_column_fourth);
        fourthColumnContainer.setVisibility(View.GONE);
        fourthColumnLabel = (TextView) rootView.findViewById(R.id.tv_column_fourth_label);
        fourthColumnValue = (TextView) rootView.findViewById(R.id.tv_column_fourth_value);
        codeContainer = (LinearLayout) rootView.findViewById(R.id.ll_ticket_pass_code_contains);
        qrCodeImage = (ImageView) rootView.findViewById(R.id.iv_ticket_pass_qrcode);
        barcodeImage = (ImageView) rootView.findViewById(R.id.iv_ticket_pass_barcode);
        codeInfoOrNumberText = (TextView) rootView.findViewById(R.id.tv_ticket_pass_code_info_or_number);
        codeInfoOrNumberText.setVisibility(GONE);
        expiredIconImage = (ImageView) rootView.findViewById(R.id.iv_ticket_pass_second_expired_icon);
    }

    /**
     * Description:  show the logo information<br>
     * Params parameter : activityIcon activityIcon<br>
     */
    public void showLogo(String activityIcon) {
        // Skips all loading when the host Activity is already destroyed, because Glide refuses to
        // start a load for a destroyed Activity.
        Context hostContext = this.context;
        if ((hostContext instanceof Activity) && ((Activity) hostContext).isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(activityIcon)) {
            // A non-empty icon URL goes through Glide with the default ticket logo as placeholder.
            // The return keeps the wallet loader below from also targeting the same ImageView.
            Glide.with(this.context).load(activityIcon).placeholder(R.drawable.ic_logo_event_ticket).into(this.logoImage);
            return;
        }
        // With no icon, a request is built with no URL set, carrying only the default placeholder
        // resource.
        WalletImageLoader.loadImage(new WalletImageRequest(false, "TicketPassView_showLogoInfo", this.context, this.logoImage).setPlaceholderResId(R.drawable.ic_logo_event_ticket));
    }

    /**
     * Description:   set the text for ticket name.<br>
     * Params parameter : ticketName ticket name.<br>
     */
    public void setTicketName(String ticketName) {
        // Null or empty hides the name, and a later non-empty call shows it again, so the same
        // view can be rebound many times.
        if (TextUtils.isEmpty(ticketName)) {
            this.nameText.setVisibility(GONE);
            return;
        }
        this.nameText.setVisibility(VISIBLE);
        this.nameText.setText(ticketName);
    }

    /**
     * Description:  show the barcode information<br>
     * Params parameter : oneCodeInfo barcode<br>
     */
    public void showOneCode(String oneCodeInfo) {
        // The bitmap is drawn at a fixed 1300 px long edge. The short edge is 1300 / 3.8 + 0.5 =
        // 342.6, truncated to 342, which keeps the 3.8 : 1 ratio used for the view size.
        int codeMaxEdge = 1300;
        int codeMinEdge = (int) ((((double) codeMaxEdge) / 3.8d) + 0.5d);
        // Null is rejected first because Pattern.matches needs a non-null input. The whole string
        // must match one of three forms: a body of digits and - $ . + / : framed by A–D start and
        // stop characters, the same body framed by characters from the second bracket class, or
        // the bare body alone. For example, "A1234B" and "1234" pass, "ABC" fails, and the empty
        // string passes through the third form.
        if (oneCodeInfo == null || !Pattern.matches("^[A-D]{1}[0-9\\-\\$\\.\\+/:]*[A-D]{1}$"
                + "|^[T|N|E|\\*]{1}[0-9\\-\\$\\.\\+/:]*[T|N|E|\\*]{1}$|^[0-9\\-\\$\\.\\+/:]*$", oneCodeInfo)) {
            LogC.warn(logTag, "showCodeInfo " + "showOneCode not matches", true);
            // On rejection only the code area is hidden. The return skips the last line, so
            // qrCodeImage keeps whatever visibility it had.
            this.codeContainer.setVisibility(View.GONE);
            this.barcodeImage.setVisibility(View.GONE);
            return;
        }
        Bitmap oneCodeBitMap = QrCodeUtils.createBarcodeBitmap(oneCodeInfo, codeMaxEdge, codeMinEdge);
        ViewGroup.LayoutParams params = this.barcodeImage.getLayoutParams();
        // barcode is three fifths of the screen width, with a 3.8 : 1 aspect ratio
        double barcodeWidth = UiUtil.getDisplayMetrics(this.context).widthPixels * 3.0F / 5.0F;
        params.width = (int) (barcodeWidth + 0.5d);
        // Example for a 1080 px wide display: width 648.0 rounds to 648, and height 648 / 3.8 =
        // 170.53, plus 0.5 and truncated, gives 171.
        params.height = (int) (barcodeWidth / 3.8d + 0.5d);
        LogC.info(logTag,
            "showCodeInfo " + "showOneCode view w # h : " + params.width + " # " + params.height);
        // The size is applied even when the bitmap is null below, so a later successful call
        // reuses these parameters.
        this.barcodeImage.setLayoutParams(params);
        if (null == oneCodeBitMap) {
            LogC.warn(logTag, "showCodeInfo " + "showOneCode oneCodeBitMap == null errorInfo", true);
            this.codeContainer.setVisibility(View.GONE);
            this.barcodeImage.setVisibility(View.GONE);
        } else {
            LogC.info(logTag, "showCodeInfo " + "showOneCode show view");
            this.barcodeImage.setImageBitmap(oneCodeBitMap);
            this.codeContainer.setVisibility(View.VISIBLE);
            this.barcodeImage.setVisibility(View.VISIBLE);
        }
        // Every path that reaches here hides the QR image, so only the barcode can be shown.
        this.qrCodeImage.setVisibility(View.GONE);
    }

    /**
     * Description:  show the QR code information<br>
     * Params parameter : qrCodeInfo  qr code info<br>
     */
    public void showQrCode(String qrCodeInfo) {
        // The QR bitmap is drawn as a fixed 750 x 750 square and then scaled into the view, whose
        // size is set next.
        Bitmap qrCodeBitMap = QrCodeUtils.createQrCodeBitmap(qrCodeInfo, 750, 750);
        ViewGroup.LayoutParams params = this.qrCodeImage.getLayoutParams();
        // The view is one third of the display width, rounded to nearest: 1080 / 3 + 0.5 = 360.5,
        // truncated to 360, and the height copies it for a square.
        params.width = (int) ((((((double) UiUtil.getDisplayMetrics(this.context).widthPixels) * 1.0d) / 3.0d) + 0.5d) * 1.0d);
        params.height = params.width;
        LogC.info(logTag, "showQrCode " + "showQrCode view w # h : " + params.width + " # " + params.height);
        this.qrCodeImage.setLayoutParams(params);
        if (null == qrCodeBitMap) {
            LogC.warn(logTag, "showQrCode showQrCode qrCodeBitMap == null errorInfo", true);
            this.qrCodeImage.setVisibility(View.GONE);
            this.codeContainer.setVisibility(View.GONE);
        } else {
            LogC.info(logTag, "showQrCode showQrCode show view");
            this.qrCodeImage.setImageBitmap(qrCodeBitMap);
            this.codeContainer.setVisibility(View.VISIBLE);
            this.qrCodeImage.setVisibility(View.VISIBLE);
        }
        // Hides the barcode on both paths, so only one code image is visible after this call.
        this.barcodeImage.setVisibility(View.GONE);
    }

    /**
     * Description:   set the code information and display.<br>
     * Params parameter : qrCodeUrl url of Code ;<br>
     */
    public void showQrImgCode(String qrCodeUrl) {
        // Uses the same one-third-width square as showQrImgCode's sibling showQrCode, but the
        // image comes from a URL loaded asynchronously instead of a locally drawn bitmap.
        LogC.info(logTag, "showCodeInfo " + "showQrImgCode begin");
        ViewGroup.LayoutParams params = this.qrCodeImage.getLayoutParams();
        params.height = (int) ((((((double) UiUtil.getDisplayMetrics(this.context).widthPixels) * 1.0d) / 3.0d) + 0.5d) * 1.0d);
        params.width = params.height;
        LogC.info(logTag,
                "showCodeInfo " + "showQrImgCode view w # h : " + params.width + " # " + params.height);
        this.qrCodeImage.setLayoutParams(params);
        // The barcode is hidden before the URL check, so even an empty URL leaves it hidden.
        this.barcodeImage.setVisibility(View.GONE);
        if (TextUtils.isEmpty(qrCodeUrl)) {
            LogC.error(logTag, "showCodeInfo showQrImgCode qrCodeUrl isEmpty");
            this.codeContainer.setVisibility(View.GONE);
            this.qrCodeImage.setVisibility(View.GONE);
            return;
        }
        this.codeContainer.setVisibility(View.VISIBLE);
        // This 5 px padding is set only here; the bitmap methods never reset it, so it stays in
        // place if one of them runs later.
        this.codeContainer.setPadding(5, 5, 5, 5);
        this.qrCodeImage.setVisibility(View.VISIBLE);
        // centerInside scales the loaded image to fit inside the square without cropping, and the
        // image appears only once the load finishes.
        WalletImageLoader.loadImage(new WalletImageRequest(false, "TicketPassView_showQrImgCode_iv_ticket_pass_qrcode",
                this.context, this.qrCodeImage).setUrl(qrCodeUrl).setRequestOptions(new RequestOptions().centerInside()));
    }

    /**
     * Description:  set the text of the second info.<br>
     * Params parameter : secondInfo relatedInformation<br>
     */
    public void setSecondInfo(String secondInfo) {
        // Hides the container and the text together, whereas setThirdInfo hides only its text
        // view.
        if (TextUtils.isEmpty(secondInfo)) {
            this.secondInfoContainer.setVisibility(GONE);
            this.secondInfoText.setVisibility(GONE);
            return;
        }
        this.secondInfoContainer.setVisibility(VISIBLE);
        this.secondInfoText.setVisibility(VISIBLE);
        this.secondInfoText.setText(secondInfo);
    }

    /**
     * Description:   set the text for the third info.<br>
     * Params parameter : thirdInfo  related information<br>
     */
    public void setThirdInfo(String thirdInfo) {
        if (TextUtils.isEmpty(thirdInfo)) {
            this.thirdInfoText.setVisibility(GONE);
            return;
        }
        this.thirdInfoText.setVisibility(VISIBLE);
        this.thirdInfoText.setText(thirdInfo);
    }

    /**
     * Description:   set the text for the title.<br>
     * Params parameter : title title<br>
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            this.titleText.setVisibility(GONE);
            return;
        }
        this.titleText.setVisibility(VISIBLE);
        this.titleText.setText(title);
    }

    public final Drawable getTintedDrawable(int drawableId, int color) {
        // Wrapping and then mutating gives this drawable its own state, so the tint does not
        // spread to other users of the same drawable resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), drawableId));
        DrawableCompat.setTint(drawable.mutate(), color);
        return drawable;
    }

    /**
     * Sets the code area's visibility directly, overriding whatever the show methods last chose.
     */
    public void setCodeContainsVisible(int visibility) {
        this.codeContainer.setVisibility(visibility);
    }

    /**
     * Description:   set the code information in the code below the information or number.<br>
     * Params parameter : codeInfo  barcode information<br>
     */
    public void setCodeInfoOrNumber(String codeInfo) {
        // The caption is hidden in bindViews and appears only after a non-empty value arrives
        // here.
        if (TextUtils.isEmpty(codeInfo)) {
            this.codeInfoOrNumberText.setVisibility(GONE);
            return;
        }
        this.codeInfoOrNumberText.setText(codeInfo);
        this.codeInfoOrNumberText.setVisibility(VISIBLE);
    }

    /**
     * Description:  set the text for the first column.<br>
     * Params parameter : label  label<br>
     * Params parameter : value  relatedInformation<br>
     */
    public void setColumFirstInfo(String label, String value) {
        // Only the value decides visibility: a label with an empty value still hides the row, and
        // a null label with a value shows an empty label.
        if (TextUtils.isEmpty(value)) {
            this.firstColumnContainer.setVisibility(GONE);
            return;
        }
        this.firstColumnContainer.setVisibility(VISIBLE);
        this.firstColumnLabel.setText(label);
        this.firstColumnValue.setText(value);
    }

    /**
     * Description:  set the text for the second column of ticket pass.<br>
     * Params parameter : label  label<br>
     * Params parameter : value  relatedInformation<br>
     */
    public void setColumSecondeInfo(String label, String value) {
        // Same rule as the first column: an empty value hides the row whatever the label is.
        if (TextUtils.isEmpty(value)) {
            this.secondColumnContainer.setVisibility(GONE);
            return;
        }
        this.secondColumnContainer.setVisibility(VISIBLE);
        this.secondColumnLabel.setText(label);
        this.secondColumnValue.setText(value);
    }

    /**
     * Description:   expired info<br>
     * Params parameter : visibility       view visibility<br>
     * Params parameter : alpha               alpha<br>
     */
    public void setExpiredInfo(int visibility, float alpha) {
        // Both arguments are applied as given, with no range check; alpha is set even when the
        // icon is made invisible.
        LogC.info(logTag, "setExpiredInfo visibility # alpha = " + visibility + " # " + alpha);
        this.expiredIconImage.setVisibility(visibility);
        this.expiredIconImage.setAlpha(alpha);
    }

    /**
     * Description:   set the fourth column display information.<br>
     * Params parameter : label  label.<br>
     * Params parameter : value   information of relevant.<br>
     */
    public void setLlColumFourthContains(String label, String value) {
        // Same rule as the other columns: visibility follows the value only.
        if (TextUtils.isEmpty(value)) {
            this.fourthColumnContainer.setVisibility(GONE);
            return;
        }
        this.fourthColumnContainer.setVisibility(VISIBLE);
        this.fourthColumnLabel.setText(label);
        this.fourthColumnValue.setText(value);
    }

    /**
     * Description:  set the text for the third column display.<br>
     * Params parameter : label  relatedInformation label<br>
     * Params parameter : value   value of relevant information<br>
     */
    public void setLlColumThirdContains(String label, String value) {
        // Same rule as the other columns: visibility follows the value only.
        if (TextUtils.isEmpty(value)) {
            this.thirdColumnContainer.setVisibility(GONE);
            return;
        }
        this.thirdColumnContainer.setVisibility(VISIBLE);
        this.thirdColumnLabel.setText(label);
        this.thirdColumnValue.setText(value);
    }

    /**
     * Description:  set the view background color.<br>
     * Params parameter : viewBackGroundColor  background color of view to be set.<br>
     */
    public void setViewBackGroundColor(String viewBackGroundColor) {
        LogC.info(logTag, "setViewBackGroundColor colorString = " + viewBackGroundColor);
        // Checked first because Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        if (UiUtil.isValidColorString(viewBackGroundColor)) {
            int newColor = Color.parseColor(viewBackGroundColor);
            // Both halves are tinted with the same color on their own shape drawables, and the
            // shadow view gets the same plain color, so all three parts match.
            this.higherHalfContainer.setBackground(getTintedDrawable(R.drawable.ps_shape_ticket_pass_detail_maininfo_top, newColor));
            this.lowerHalfContainer.setBackground(getTintedDrawable(R.drawable.ps_shape_ticket_pass_detail_maininfo_bottom, newColor));
            this.shadowView.setBackgroundColor(newColor);
            return;
        }
        // An invalid string falls back to the default ticket background color resource, applied to
        // the same three views.
        this.higherHalfContainer.setBackground(getTintedDrawable(R.drawable.ps_shape_ticket_pass_detail_maininfo_top, getResources().getColor(R.color.kit_event_ticket_bg_default)));
        this.lowerHalfContainer.setBackground(getTintedDrawable(R.drawable.ps_shape_ticket_pass_detail_maininfo_bottom, getResources().getColor(R.color.kit_event_ticket_bg_default)));
        this.shadowView.setBackgroundColor(getResources().getColor(R.color.kit_event_ticket_bg_default));
    }
}
