/*
 * Builds the pages of a card-detail view pager, one page per CardBean, each with a card picture,
 * name, type line, status hint, optional expiry and an operate button. instantiateItem inflates a
 * page and stores its views in shared fields. It then dispatches on the card type to bindPassCard
 * or bindNormalCard, whose helpers read those fields and reset the shared cardInfo, so each helper
 * acts on the page being built and later steps may overwrite text or visibility set by earlier
 * ones. isCardEnabled, setOperateButton, the accessibility text and the logo width then read those
 * results. Some status checks and pass-data writes run on pool threads, and view changes are
 * posted back to the UI thread.
 */
package com.huawei.wallet.accesscard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.click.AccessCardLoadCompleteListener;
import com.huawei.wallet.accesscard.business.access.click.BlurGlideLoadImageListener;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.ui.entity.CarKeyInfo;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.CommonDefaultImageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.AcRadioFrequencyBean;
import com.huawei.wallet.model.AcRadioFrequencyListBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most view fields below are per-page scratch state: each instantiateItem call overwrites them, so
 * after a call they point at the page built most recently, not at the page the user sees.
 */
public class AccessCardDetailPageAdapter extends HwPagerAdapter {
    /**
     * Used both as the card image corner size and, through dp2px, as the 24dp start margin that
     * bindKitParkCard gives the brand logo.
     */
    public static final int CORNER_SIZE_DP = 24;
    /**
     * Returned by getColorIndex whenever no TACardInfo is given, whatever defaultColorIndex was
     * passed in.
     */
    public static final int DEFAULT_COLOR_INDEX = 3;

    /**
     * DESIGN_HEIGHT / DESIGN_WIDTH is the height-to-width ratio that adjustBrandLogoWidth applies
     * to the computed card width.
     */
    public static final int DESIGN_HEIGHT = 232;
    public static final int DESIGN_WIDTH = 1248;
    public static final String TAG = AccessCardDetailPageAdapter.class.getSimpleName();
    /**
     * When null, setOperateButton returns at once, so no page gets an operate button or the
     * blurred background load.
     */
    public View.OnClickListener buttonClickListener;
    /**
     * Set by bindPassCard, bindNormalCard or bindAccessTypeNext for the page being built, and read
     * afterwards by getCardName, loadCardImage, isCardEnabled, canOperate and setOperateButton, so
     * those must run after the binding step of the same page.
     */
    public TACardInfo cardInfo;
    public CardImage cardImage;
    public TextView cardNameView;
    public TextView cardNumberView;
    /**
     * The adapter's own list: the constructor, setData and updateCards clear and refill it instead
     * of keeping the caller's list.
     */
    public List<CardBean> cardBeans = new ArrayList<>();
    public CallBack<CarKeyInfo> callBack;
    /**
     * Written by getColorIndex: true when the colour index value is empty or parses to something
     * other than 2.
     */
    public boolean colorIndexValid;
    /**
     * The page object last passed to setPrimaryItem; updateItemAlpha compares pager children
     * against it to choose full or dimmed alpha.
     */
    public View currentView;
    public TextView expireDateView;
    public TextView expireTitleView;
    public TextView invalidMarkView;
    public ConstraintLayout expiredLayout;
    /**
     * Written by getColorIndex only on its fallback path: true when the colour code parses to a
     * value from 3 to 8.
     */
    public boolean hasSpecialColor;
    public View itemView;
    public Context context;
    /**
     * Maps a page position to true when loadCardPicture fell back past the EMUI10PicUrl field;
     * applyPicFlagVisibility hides name and number for true, and an unknown position reads as
     * false.
     */
    public SparseBooleanArray picFlags = new SparseBooleanArray();
    /**
     * Used only through getChildAt, which indexes the pager's current child views rather than
     * adapter positions.
     */
    public HwViewPager viewPager;
    public ShadowImgView shadowImgView;

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter until
     * setData.
     */
    public AccessCardDetailPageAdapter(Context context, List<CardBean> cardBeans, HwViewPager viewPager) {
        this.context = context;
        this.cardBeans.clear();
        // ArrayList.addAll throws NullPointerException for a null list, so callers must pass a
        // list, even an empty one.
        this.cardBeans.addAll(cardBeans);
        this.viewPager = viewPager;
    }

    /** Takes a copy of the new list; the caller then calls notifyDataSetChanged. */
    public void setData(List<CardBean> newCardBeans) {
        // Unlike updateCards, this does not call notifyDataSetChanged, so the pager keeps its old
        // pages until the caller notifies it.
        this.cardBeans.clear();
        this.cardBeans.addAll(newCardBeans);
    }

    /**
     * Maps a colour index to a pair of colours, one for the name and the "_60" variant for the
     * number: 6 gives color1, 3 gives color2, 1 gives color4, 2 gives color5, 5 gives color6, and
     * any other value, including 0 and 4, gives color3.
     */
    public static void setCardNameColor(Context context, int colorIndex, TextView cardNameTV, TextView cardNumberTV) {
        if (colorIndex == 6) {
            cardNameTV.setTextColor(context.getResources().getColor(R.color.card_name_color1));
            cardNumberTV.setTextColor(context.getResources().getColor(R.color.card_name_color1_60));
            return;
        }

        if (colorIndex == 3) {
            cardNameTV.setTextColor(context.getResources().getColor(R.color.card_name_color2));
            cardNumberTV.setTextColor(context.getResources().getColor(R.color.card_name_color2_60));
            return;
        }

        if (colorIndex == 1) {
            cardNameTV.setTextColor(context.getResources().getColor(R.color.card_name_color4));
            cardNumberTV.setTextColor(context.getResources().getColor(R.color.card_name_color4_60));
            return;
        }

        if (colorIndex == 2) {
            cardNameTV.setTextColor(context.getResources().getColor(R.color.card_name_color5));
            cardNumberTV.setTextColor(context.getResources().getColor(R.color.card_name_color5_60));
            return;
        }

        if (colorIndex == 5) {
            cardNameTV.setTextColor(context.getResources().getColor(R.color.card_name_color6));
            cardNumberTV.setTextColor(context.getResources().getColor(R.color.card_name_color6_60));
        } else {
            cardNameTV.setTextColor(context.getResources().getColor(R.color.card_name_color3));
            cardNumberTV.setTextColor(context.getResources().getColor(R.color.card_name_color3_60));
        }
    }

    /**
     * Returns 0 whenever the card has its own picture URL. Otherwise it reads the pass field
     * picUrl[0]: a value containing "default" gives 0, and a value containing "personalise" yields
     * the digit five characters from the end of its last path segment. For example "bg_3.png" has
     * length 8, so index 3 holds '3' and the result is 3. A non-digit there, or a segment shorter
     * than five characters, gives 0.
     */
    public static int parseColorIndex(String passType, String passId, String picUrl) {
        if (!TextUtils.isEmpty(picUrl)) {
            return 0;
        }
        String borderColor = WhiteCardUtils.getPassFieldValue(passType, passId, "picUrl[0]");
        if (!TextUtils.isEmpty(borderColor) && borderColor.contains("default")) {
            return 0;
        }
        if (!TextUtils.isEmpty(borderColor) && borderColor.contains("personalise")) {
            // lastIndexOf returns -1 when there is no slash, so the +1 makes substring start at 0
            // and use the whole value.
            String colorUrl = borderColor.substring(borderColor.lastIndexOf('/') + 1);
            if (!TextUtils.isEmpty(colorUrl) && colorUrl.length() >= 5) {
                char targetIndex = colorUrl.toCharArray()[colorUrl.length() - 5];
                try {
                    return Integer.parseInt(String.valueOf(targetIndex));
                } catch (NumberFormatException e) {
                    LogC.error(TAG, "personalise card color index NumberFormatException");
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Returns this so that calls can be chained after construction.
     */
    public AccessCardDetailPageAdapter setCallBack(CallBack<CarKeyInfo> callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view itself, because instantiateItem returns the view it added to
        // the container.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (cardBeans == null) {
            return 0;
        }
        return cardBeans.size();
    }

    /**
     * For the super-access-card pass type it sets the name from text[0], shows the art shadow when
     * the card has its own picture URL, and colours name and number by parseColorIndex. Other
     * access card types only get the name. Because bindPassCard calls it after setting the name
     * and colours, it can override both.
     */
    public final void bindCardName(String passTypeTemp, String passId, TextView cardNumberTV, TextView cardNameTV) {
        if (TextUtils.equals("hwpass.pass.superaccesscard", passTypeTemp)) {
            cardNameTV.setText(WhiteCardUtils.getPassFieldValue(passTypeTemp, passId, "text[0]"));
            // The picture key is the pass type followed by the pass type and pass id joined
            // together, which is the form this lookup expects here.
            String picUrl = CardPicRescManager.getInstance(context).getCardPicUrl(passTypeTemp, passTypeTemp + passId);
            int colorIndex = parseColorIndex(passTypeTemp, passId, picUrl);
            setArtShadowVisible(picUrl);
            setCardNameColor(context, colorIndex, cardNameTV, cardNumberTV);
            return;
        }

        if (AccessCardUtil.isAccessCardType(passTypeTemp)) {
            cardNameTV.setText(WhiteCardUtils.getPassFieldValue(passTypeTemp, passId, "text[0]"));
        } else {
            LogC.infoLog(TAG, "no match", false);
        }
    }

    /**
     * Sets the mask and status hint from the card status code. 0 shows both with a group-specific
     * hint. 2 hides both unless a property card needs writing or improved swipe is supported, with
     * the property check taking priority. 230 hides both. 233 shows the expired text. 234 shows
     * the hotel text without touching the mask. 99 shows the invalid mark instead of the hint. Any
     * other code shows a not-active hint. Without cardInfo, oversea groups hide both and other
     * groups show the invalid text on its own background.
     */
    public final void bindCardStatus(TACardInfo cardInfo, String passGroup, final View cardShadow,
        final TextView cardSta) {
        if (cardInfo != null) {
            if (cardInfo.getCardStatus() == 0) {
                cardShadow.setVisibility(View.VISIBLE);
                cardSta.setVisibility(View.VISIBLE);
                // Passes the bank product id of cardInfo as the pass id argument of
                // setInvalidHint.
                setInvalidHint(cardInfo.getPassType(), cardInfo.getBankProductId(), passGroup, cardSta);
            } else if (cardInfo.getCardStatus() == 2) {
                cardShadow.setVisibility(View.GONE);
                cardSta.setVisibility(View.GONE);
                if (AccessCardUtils.isPropertyCard(cardInfo.getPassType(), cardInfo.getBankProductId())
                    && AccessCardUtils.isPropertyCardNeedWrite(cardInfo.getPassType(), cardInfo.getBankProductId())) {
                    cardSta.setVisibility(View.VISIBLE);
                    cardSta.setText(R.string.property_write_card_des);
                } else if (IntelligentSwitchCardUtil.isImproveSwipeSupported(this.context, cardInfo, true)) {
                    cardSta.setText(this.context.getString(R.string.access_improve_swipe_tip));
                    cardSta.setVisibility(View.VISIBLE);
                }
            } else if (cardInfo.getCardStatus() == 230) {
                cardShadow.setVisibility(View.GONE);
                cardSta.setVisibility(View.GONE);
            } else if (cardInfo.getCardStatus() == 233) {
                cardShadow.setVisibility(View.GONE);
                cardSta.setText(R.string.ac_card_expired_in_detail);
                cardSta.setVisibility(View.VISIBLE);
            } else if (cardInfo.getCardStatus() == 234) {
                cardSta.setText(context.getString(R.string.ac_item_hotel_unactive));
                cardSta.setVisibility(View.VISIBLE);
            } else if (cardInfo.getCardStatus() == 99) {
                // invalidMarkView is the field for the page being built; instantiateItem hides it
                // first, so it shows only on status 99 pages.
                invalidMarkView.setVisibility(View.VISIBLE);
                invalidMarkView.setText(R.string.wallet_access_item_had_invalid);
                cardShadow.setVisibility(View.GONE);
                cardSta.setVisibility(View.GONE);
            } else {
                cardShadow.setVisibility(View.GONE);
                cardSta.setVisibility(View.VISIBLE);
                if (TextUtils.equals("super_accesscard", passGroup)
                    && UserCenterPreferences.getInstance(context).getInt("is_account_real_name", -1) != 0) {
                    cardSta.setText(context.getString(R.string.super_ac_card_not_active_des));
                } else if (AccessCardUtil.isBikeCard(passGroup)) {
                    cardSta.setText(context.getString(R.string.bike_write_card_status_des));
                } else {
                    cardSta.setText(context.getString(R.string.ac_card_not_active_des));
                }
            }
        } else if (OverseaWhiteCardUtils.isOverseaPassGroup(passGroup)) {
            cardShadow.setVisibility(View.GONE);
            cardSta.setVisibility(View.GONE);
        } else {
            cardShadow.setVisibility(View.VISIBLE);
            cardSta.setVisibility(View.VISIBLE);
            cardSta.setText(R.string.wallet_access_item_had_invalid);
            cardSta.setBackgroundResource(R.drawable.item_not_valide_bg);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is added to the container at the end, after all
        // binding has finished.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_accesscard_viewpager, null);
        cardImage = itemView.findViewById(R.id.accesscard_detail_pic);
        setupCardImage();

        shadowImgView = itemView.findViewById(R.id.iv_shadow_detail);
        shadowImgView.setCardImage(cardImage);
        // Remains false for type 15 pages, which skip the binding that would compute it.
        boolean canOperateFlag = false;
        // In dark theme the drop shadow view is hidden; ShadowListener callbacks from later image
        // loads still target this view.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            shadowImgView.setVisibility(View.GONE);
        } else {
            shadowImgView.setVisibility(View.VISIBLE);
        }

        // 卡片名
        cardNameView = itemView.findViewById(R.id.item_card_name);
        // 门卡号
        cardNumberView = itemView.findViewById(R.id.item_card_number);

        expireTitleView = itemView.findViewById(R.id.card_expire_title);
        expireDateView = itemView.findViewById(R.id.card_expire_date);
        expiredLayout = itemView.findViewById(R.id.card_expired_layout);

        invalidMarkView = itemView.findViewById(R.id.img_invalid_mark);
        // Starts hidden; only bindCardStatus shows it, for status 99.
        invalidMarkView.setVisibility(View.GONE);

        // 卡片状态提示
        final TextView cardSta = itemView.findViewById(R.id.detail_status_tv);
        // 按钮布局
        RelativeLayout buttonTip = itemView.findViewById(R.id.rl_card_status);
        // 卡片logo
        ImageView cardlogo = itemView.findViewById(R.id.brand_logo_image);
        // 遮罩
        final View shadowses = itemView.findViewById(R.id.iv_white_card_mask);
        // Done before binding, since it replaces the name view's layout params.
        adjustMargin(container, cardNameView);
        // The position comes from the pager and is below getCount, so get does not go out of
        // range.
        CardBean cardBean = cardBeans.get(position);
        int accessCardStatus = cardBean.getCardType();
        // Type 15 gets a fixed drawable with logo and number hidden and no binding, so its
        // description uses the add-card string instead of the number text.
        if (15 == accessCardStatus) {
            cardImage.setImageResource(R.drawable.not_active_card);
            cardlogo.setVisibility(View.GONE);
            cardNumberView.setVisibility(View.GONE);
        } else {
            cardlogo.setVisibility(View.GONE);
            String passGroup = getPassGroup(cardBean);
            String passType = getPassType2(cardBean);
            // Branches are tested in order: type 13 with a pass access card type binds as a pass;
            // other type 13 cards bind as normal cards unless their group is hwpass.lllw.local;
            // type 14, type 18 or that group bind as a pass. Any other type only logs, so the page
            // keeps the default image and empty texts.
            if (13 == accessCardStatus && AccessCardUtil.isPassAccessCard(passType)) {
                bindPassCard(position, cardBean, cardSta, cardlogo, shadowses);
            } else if (13 == accessCardStatus && !TextUtils.equals(passGroup, "hwpass.lllw.local")) {
                bindNormalCard(cardBean, cardSta, cardlogo, shadowses);
            } else if (14 == accessCardStatus || 18 == accessCardStatus
                || TextUtils.equals(passGroup, "hwpass.lllw.local")) {
                bindPassCard(position, cardBean, cardSta, cardlogo, shadowses);
            } else {
                LogC.infoLog(TAG, "type : " + accessCardStatus, false);
            }

            // Reads cardInfo, which the binding step just assigned, and also shows or hides the
            // default badge as a side effect.
            canOperateFlag = isCardEnabled(cardBean);
            // Must follow binding because it bails out when both the button text and the status
            // text set during binding are empty.
            setOperateButton(cardBean, itemView.findViewById(R.id.btn_card_operate), buttonTip, cardSta);
        }
        // Built after every text and visibility change above, so it describes the final page
        // state; hints that pool threads set later are not included.
        String description = buildCardDescription(cardNameView, cardNumberView, cardSta, accessCardStatus);
        UiUtil.setCardAccessibility(context, itemView, canOperateFlag, description);
        // Reads the logo visibility the binding step left, so it must run after binding.
        adjustBrandLogoWidth();

        // Returning the same view that is added is what lets isViewFromObject use identity and
        // destroyItem cast the object back.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Acts only when an extra margin exists and the screen is 1000 to 1250 px wide inclusive. It
     * then gives the name view new wrap-content params with a 26dp right margin; new
     * RelativeLayout params carry no alignment rules, so rules set in the layout file are
     * replaced.
     */
    public final void adjustMargin(ViewGroup container, TextView cardNameTV) {
        if (UiUtil.getExtraMargin() > 0 && ScreenUtil.getScreenWidth(context) <= 1250
            && ScreenUtil.getScreenWidth(context) >= 1000) {
            RelativeLayout.LayoutParams cardNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            cardNameParams.setMargins(0, 0, UiUtil.dp2px(container.getContext(), 26f), 0);
            cardNameTV.setLayoutParams(cardNameParams);
        }
    }

    /**
     * Returns without changes unless the bean holds IPassData. It resolves cardInfo, then the
     * name, type line and their optional colours, then runs the name, status, expiry, picture,
     * oversea and expired-hint helpers in that order. Each later helper may overwrite texts or
     * visibility set before it.
     */
    public final void bindPassCard(int position, CardBean cardBean, final TextView cardStaFinal, ImageView cardlogoFinal,
        final View shadowsFinal) {
        if (!(cardBean.getOrgData() instanceof IPassData)) {
            return;
        }
        IPassData data = (IPassData) cardBean.getOrgData();
        String passId = data.getPassId();
        String passType = data.getPassType();

        LinkDevicePass infoPass = WhiteCardUtil.getLinkDevicePass(data);
        // 用于卡状态判断
        cardInfo = new AccessCardBeanUtil(this.context)
            .getTaCardInfo(passType, passId, infoPass);
        cardlogoFinal.setVisibility(View.GONE);
        // getCardName passes the cardInfo field to getDisplayCardName, so cardInfo has to be
        // assigned above before this call.
        String cardNameTemp = getCardName(passType, passId);
        String passGroup;
        // Without TA card info the group comes from the backup utility; with it, the bank issuer
        // id serves as the group.
        if (cardInfo == null) {
            passGroup = BackupRecoveryUtil.getPassGroup(passType, context);
        } else {
            // 默认卡
            if (StringUtil.isEmpty(cardNameTemp, true)) {
                cardNameTemp = cardInfo.getCardDesc();
            }
            passGroup = cardInfo.getBankIssuerId();
        }

        cardNameView.setText(cardNameTemp);
        String cardNameColor = WhiteCardUtils.getPassFieldValue(passType, passId, "cardNameColor");
        if (!TextUtils.isEmpty(cardNameColor)) {
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // for text it cannot parse.
            cardNameView.setTextColor(Color.parseColor(cardNameColor));
        }

        String cardTypeNameTemp = WhiteCardUtils.getPassFieldValue(passType, passId, "text[1]");
        // For the super-access-card type the text[1] value is replaced by the fixed base access
        // card string.
        if (TextUtils.equals("hwpass.pass.superaccesscard", passType)) {
            cardTypeNameTemp = this.context.getResources().getString(com.huawei.base.R.string.base_access_card);
        }
        cardNumberView.setText(cardTypeNameTemp);
        String cardTypeNameColor = WhiteCardUtils.getPassFieldValue(passType, passId, "cardTypeNameColor");
        if (!TextUtils.isEmpty(cardTypeNameColor)) {
            cardNumberView.setTextColor(Color.parseColor(cardTypeNameColor));
        }

        // Runs after the texts and colours above, so for access card types it can replace the name
        // and recolour both views.
        bindCardName(passType, passId, cardNumberView, cardNameView);
        bindCardStatus(cardInfo, passGroup, shadowsFinal, cardStaFinal);
        updateExpiredInfo(passType, data.getPassDBInfo());

        // Must run before the check below, because it writes picFlags for this position.
        loadCardPicture(cardImage, passType, passId, position);

        // && binds tighter than ||: the flags apply to the key_organization group, or to
        // key_parkcard when there is no linked device pass.
        if ("key_organization".equals(passGroup) || infoPass == null && "key_parkcard".equals(passGroup)) {
            applyPicFlagVisibility(position, cardNameView, cardNumberView);
        }

        // Runs for every pass card; its oversea branch replaces the logo, picture, texts and hint
        // set above.
        bindKitParkCard(data, cardlogoFinal, shadowsFinal, cardStaFinal);

        // Runs last so that its expired text overrides any status hint set by the earlier helpers.
        setExpiredHint(cardInfo, passGroup, cardStaFinal, passType, passId);
    }

    /**
     * Applies when cardInfo has status 2 or the group is an oversea one, and then shows the
     * expired text unless CarKeyUtil reports a valid state of 1. && binds tighter than ||, so an
     * oversea group qualifies even without cardInfo.
     */
    public final void setExpiredHint(final TACardInfo cardInfo, String passGroup, final TextView cardStaFinal, String passType, String passId) {
        if (cardInfo != null && cardInfo.getCardStatus() == 2
            || OverseaWhiteCardUtils.isOverseaPassGroup(passGroup)) {
            if (CarKeyUtil.getCardValidState(passType, passId) == 1) {
                return;
            }
            cardStaFinal.setText(R.string.ac_card_expired_in_detail);
            cardStaFinal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing position reads as false, so name and number stay visible for pages whose picture
     * was never recorded.
     */
    public final void applyPicFlagVisibility(int position, TextView cardNameTV, TextView cardNumberTV) {
        if (picFlags.get(position, false)) {
            cardNameTV.setVisibility(View.GONE);
            cardNumberTV.setVisibility(View.GONE);
        } else {
            cardNameTV.setVisibility(View.VISIBLE);
            cardNumberTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picture priority is card art, then EMUI10PicUrl, then picUrl[0], then an encrypted local
     * detail.png, then the default drawable. Only the EMUI10PicUrl path stores false in picFlags.
     * Every fallback stores true, so bindPassCard hides name and number for the key_organization
     * and unlinked key_parkcard groups. Art alone replaces the URL but does not change the flag:
     * with art and picUrl[0] present the art loads and the flag is true.
     */
    public final void loadCardPicture(CardImage image, String passType, String passId, int position) {
        String pictureUrlNew = WhiteCardUtils.getPassFieldValue(passType, passId, "EMUI10PicUrl");
        String pictureUrlOld = WhiteCardUtils.getPassFieldValue(passType, passId, "picUrl[0]");
        String picArtUrl = AccessCardArtUtil.getCardArtUrl(this.context, passType, passId, 14);
        if (!StringUtil.isEmpty(pictureUrlNew, true)) {
            loadCardImage(!TextUtils.isEmpty(picArtUrl) ? picArtUrl : pictureUrlNew);
            LogC.info(TAG, "loadPicUrl pictureUrlNew");
            picFlags.put(position, false);
            return;
        }
        if (!StringUtil.isEmpty(pictureUrlOld, true)) {
            loadCardImage(!TextUtils.isEmpty(picArtUrl) ? picArtUrl : pictureUrlOld);
            LogC.info(TAG, "loadPicUrl pictureUrlOld");
            picFlags.put(position, true);
            return;
        }
        picFlags.put(position, true);
        if (!TextUtils.isEmpty(picArtUrl)) {
            loadCardImage(picArtUrl);
            LogC.info(TAG, "loadPicUrl picArtUrl");
            return;
        }
        // Without a pass id no local file can be found, and the default drawable set in
        // setupCardImage stays.
        if (passId == null) {
            return;
        }
        // A null path means no local picture, so the default drawable is set again; otherwise
        // PassPictureManager decrypts and loads the file.
        String passImagePath = CarKeyUtil.getPassImagePath(this.context, passType, passId, "detail.png");
        if (passImagePath == null) {
            LogC.info(TAG, "initPicture setCardDefaultPic");
            setDefaultCardImage();
        } else {
            LogC.info(TAG, "initPicture loadEncryptPassImage");
            PassPictureManager.getInstance().loadEncryptPassImage(this.context, image, passImagePath);
        }
    }

    /**
     * Acts only for a non-empty URL: the logo becomes INVISIBLE, keeping its space, and the art
     * shadow shows. An empty URL leaves both views as they are.
     */
    public final void setArtShadowVisible(String artUrl) {
        View mCardShadow = itemView.findViewById(R.id.accesscard_detail_art_shadow);
        ImageView mCardLogo = itemView.findViewById(R.id.brand_logo_image);
        if (!TextUtils.isEmpty(artUrl)) {
            mCardLogo.setVisibility(View.INVISIBLE);
            mCardShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pass beans go through bindAccessTypeNext, which sets cardInfo and returns the name. Other
     * beans are cast to UniCardInfo, looked up by AID, and their card number becomes the name
     * text. The status checks then run in sequence, so codes 231 and 3 and the property-write case
     * override the first hint.
     */
    public final void bindNormalCard(CardBean cardBean, final TextView cardStaFinal, ImageView cardlogoFinal,
        final View shadowsFinal) {
        String cardNo;
        boolean arteHandle;
        if (isPassCard(cardBean)) {
            cardNo = bindAccessTypeNext(cardBean, cardNameView, cardNumberView, cardlogoFinal);
        } else {
            // Any org data that is not IPassData is cast to UniCardInfo; a different type would
            // throw ClassCastException here.
            UniCardInfo uniCardInfo = (UniCardInfo) cardBean.getOrgData();
            cardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(uniCardInfo.getAid());
            cardNo = uniCardInfo.getCardNum();
            arteHandle = loadUniCardArt(cardBean, cardInfo);
            setCardArtColors(cardBean.getImageResId(), cardlogoFinal, cardNameView, cardNumberView, arteHandle);
        }
        // Without TA card info the hint shows the detail_to_invalid string.
        if (cardInfo == null) {
            cardStaFinal.setVisibility(View.VISIBLE);
            cardStaFinal.setText(R.string.detail_to_invalid);
        } else if (cardInfo.getCardStatus() != 2) {
            cardStaFinal.setText(context.getString(R.string.ac_card_not_active_des));
        } else if (IntelligentSwitchCardUtil.isImproveSwipeSupported(context, cardInfo, true)
            && !AccessCardUtils.isPropertyCard(cardInfo.getPassType(), cardInfo.getBankProductId())) {
            cardStaFinal.setText(context.getString(R.string.access_improve_swipe_tip));
            cardStaFinal.setVisibility(View.VISIBLE);
        }
        if (cardInfo != null && cardInfo.getCardStatus() == 231) {
            cardStaFinal.setVisibility(View.VISIBLE);
            cardStaFinal.setText(R.string.nfc_transfer_out_failed_des);
        }
        if (cardInfo != null && cardInfo.getCardStatus() == 3) {
            cardStaFinal.setVisibility(View.VISIBLE);
            cardStaFinal.setText(R.string.wb_card_manage_deleting);
        }
        if (cardInfo != null && cardInfo.getCardStatus() == 2
            && AccessCardUtils.isPropertyCard(cardInfo.getPassType(),
            cardInfo.getBankProductId()) && AccessCardUtils.isPropertyCardNeedWrite(
            cardInfo.getPassType(), cardInfo.getBankProductId())) {
            cardStaFinal.setVisibility(View.VISIBLE);
            cardStaFinal.setText(R.string.property_write_card_des);
        }
        // For pass beans this is text[0] or the card description, and for UniCardInfo beans it is
        // the card number; a null value shows as empty text.
        cardNameView.setText(cardNo);
        // The white-card mask is hidden for normal cards whatever their status.
        shadowsFinal.setVisibility(View.GONE);
    }

    /**
     * Returns true only when card art is found for the card's pass type and bank product id and is
     * loaded through loadCardImage. Otherwise it loads the bean's own drawable resource with a
     * ShadowListener and returns false. setCardArtColors uses the result to pick logo and text
     * colours.
     */
    public final boolean loadUniCardArt(CardBean cardBean, TACardInfo cardInfo) {
        LogC.info(TAG, "dealUniCardInfoArtUrl");
        if (cardInfo == null) {
            WalletImageLoader.load(new WalletImageRequest(false,
                    "AccessCardDetailPageAdapter_dealUniCardInfoArtUrl_iv_shadow_detail", BaseCommonContext.getContext(),
                    cardImage)
                    .setResId(cardBean.getImageResId())
                    .setListener(new ShadowListener(shadowImgView))
            );
            return false;
        }
        String passType = cardInfo.getPassType();
        String passId = cardInfo.getBankProductId();
        String artUrl = AccessCardArtUtil.getCardArtUrl(context, passType, passId, 13);
        if (TextUtils.isEmpty(artUrl)) {
            WalletImageLoader.load(new WalletImageRequest(false,
                            "AccessCardDetailPageAdapter_dealUniCardInfoArtUrl_iv_shadow_detail", BaseCommonContext.getContext(),
                            cardImage)
                            .setResId(cardBean.getImageResId())
                            .setListener(new ShadowListener(shadowImgView)));
            return false;
        } else {
            loadCardImage(artUrl);
            return true;
        }
    }

    /**
     * Loads the picture for a pass-backed normal card and sets the type line, logo and colours.
     * The picture source is card art first, then EMUI10PicUrl, then picUrl[0]. Falling back to
     * picUrl[0] shows the logo, but art hides it again. The return value is the name: text[0], or
     * the TA card description when that field is empty.
     */
    public final String bindAccessTypeNext(CardBean cardBean, TextView cardNameView, TextView cardNumberView,
        ImageView cardlogo) {
        LogC.debug(TAG, "setItemViewAccessTypeNext: start");
        // The cast relies on the caller having checked isPassCard.
        IPassData data = (IPassData) cardBean.getOrgData();
        String passId = data.getPassId();
        String passType = data.getPassType();

        String pictureUrl = WhiteCardUtils.getPassFieldValue(passType, passId, "EMUI10PicUrl");
        String cardPictureId = WhiteCardUtils.getPassFieldValue(passType, passId, "CARDPICTUREID");
        if (StringUtil.isEmpty(pictureUrl, true)) {
            pictureUrl = WhiteCardUtils.getPassFieldValue(passType, passId, "picUrl[0]");
            cardlogo.setVisibility(View.VISIBLE);
        }

        // Overwrites the shared cardInfo before dealRadioFrequency, which takes a snapshot of it
        // for its background work.
        cardInfo = WalletTAProxy.queryCardInfo(this.context, passType, passId);
        dealRadioFrequency(passType, passId);
        // 卡片名
        String text0 = WhiteCardUtils.getPassFieldValue(passType, passId, "text[0]");
        if (TextUtils.isEmpty(text0)) {
            if (cardInfo != null) {
                text0 = cardInfo.getCardDesc();
            }
        }
        LogC.debug(TAG, "setItemViewAccessTypeNext: loadArtUrl");
        String cardArtUrl = AccessCardArtUtil.getCardArtUrl(context, passType, passId, 13);
        View cardArtShadow = itemView.findViewById(R.id.accesscard_detail_art_shadow);
        boolean artHandle = false;
        LogC.info(TAG, "cardArtUrl is null? " + TextUtils.isEmpty(cardArtUrl));
        if (!TextUtils.isEmpty(cardArtUrl)) {
            artHandle = true;
            cardArtShadow.setVisibility(View.VISIBLE);
            cardlogo.setVisibility(View.GONE);
            // Art replaces the picture URL and clears cardPictureId, so the art-marked picture is
            // loaded through loadCardImage.
            pictureUrl = cardArtUrl;
            cardPictureId = null;
        } else {
            cardArtShadow.setVisibility(View.GONE);
        }

        LogC.debug(TAG, "setItemViewAccessTypeNext: loadImg");
        if (!StringUtil.isEmpty(cardPictureId, true)) {
            loadPicture(cardPictureId, pictureUrl);
        } else {
            loadCardImage(pictureUrl);
        }

        // 门卡属性
        String text1 = WhiteCardUtils.getPassFieldValue(passType, passId, "text[1]");
        if (TextUtils.isEmpty(text1)) {
            // An empty text[1] is replaced with the base access card string.
            text1 = context.getString(R.string.base_access_card);
        }
        cardNumberView.setText(text1);
        String logo = WhiteCardUtils.getPassFieldValue(passType, passId, "picUrl[2]");
        if (!TextUtils.isEmpty(logo)) {
            // The logo from picUrl[2] is circle-cropped; when that field is empty the logo keeps
            // its current image and visibility.
            WalletImageLoader.load(new WalletImageRequest(false,
                "AccessCardDetailPageAdapter_dealKitParkCard_brand_logo_image", BaseCommonContext.getContext(),
                cardlogo)
                .setUrl(logo)
                .setOptions(RequestOptions.bitmapTransform(new CircleCrop())));
        }

        String strCardIndex = WhiteCardUtils.getPassFieldValue(passType, passId, "AddressType");
        // Only the common and blank access card types get recoloured. With art the index is 3,
        // which setItemColors treats like any value up to 8 and gives the color3 pair.
        if (passType.equals("hwpass.ac.common") || passType.equals("hwpass.ac.blankcard")) {
            int colorIndex;
            if (artHandle) {
                colorIndex = 3;
            } else {
                colorIndex = AccessCardUtil.getColorIndex(pictureUrl, strCardIndex);
            }
            setItemColors(colorIndex, text0, text1, cardNameView, cardNumberView);
        }

        return text0;
    }

    /**
     * Does nothing if either text is empty. Indexes above 8 select entry colorIndex - 9 of the
     * name and number colour arrays, so 9 picks entry 0 and 12 picks entry 3. All lower indexes
     * use the color3 pair.
     */
    public final void setItemColors(int colorIndex, String text0, String text1, TextView cardNameView,
        TextView cardNumberView) {
        if (TextUtils.isEmpty(text0) || TextUtils.isEmpty(text1)) {
            return;
        }

        if (colorIndex > 8) {
            cardNameView.setTextColor(context.getResources().getColor(AccessCardArtUtil.CARD_NAME_COLORS[colorIndex - 9]));
            cardNumberView.setTextColor(context.getResources().getColor(AccessCardArtUtil.CARD_NUMBER_COLORS[colorIndex - 9]));
        } else {
            cardNameView.setTextColor(context.getResources().getColor(R.color.card_name_color3));
            cardNumberView.setTextColor(context.getResources().getColor(R.color.card_name_color3_60));
        }
    }

    public final void loadPicture(String cardPictureId, String pictureUrl) {
        loadCardImage(pictureUrl);
    }

    /**
     * Loads into the current page's cardImage, with the shared cardInfo and a ShadowListener for
     * the current shadowImgView, so it must be called while that page is being built.
     */
    public final void loadCardImage(String pictureUrl) {
        AccessCardsDataAdapter.loadCardPicUrlWithListener(context, pictureUrl, cardImage, cardInfo, new ShadowListener(shadowImgView));
    }

    public final boolean isPassCard(CardBean cardBean) {
        return cardBean.getOrgData() instanceof IPassData;
    }

    /**
     * Prefers the CardName field, falls back to text[0], and lets AccessCardBeanUtil choose the
     * displayed name together with the shared cardInfo.
     */
    public final String getCardName(String passType, String passId) {
        String cardNameTemp = WhiteCardUtils.getPassFieldValue(passType, passId, "CardName");
        if (StringUtil.isEmpty(cardNameTemp, true)) {
            cardNameTemp = WhiteCardUtils.getPassFieldValue(passType, passId, "text[0]");
        }
        return AccessCardBeanUtil.getDisplayCardName(cardInfo, cardNameTemp);
    }

    /**
     * An empty string for non-pass beans keeps later type comparisons from receiving null.
     */
    public final String getPassType2(CardBean cardBean) {
        if (cardBean.getOrgData() instanceof IPassData) {
            return ((IPassData) cardBean.getOrgData()).getPassType();
        } else {
            return "";
        }
    }

    /**
     * Empty for non-pass beans; for pass beans the group comes from OverseaWhiteCardUtils by pass
     * type.
     */
    public final String getPassGroup(CardBean cardBean) {
        String passGroup = "";
        if (cardBean.getOrgData() instanceof IPassData) {
            IPassData data = (IPassData) cardBean.getOrgData();
            String passId = data.getPassId();
            String passType = data.getPassType();
            passGroup = OverseaWhiteCardUtils.getPassGroup(passType, context);
        }
        return passGroup;
    }

    /**
     * Loops up to the adapter count but indexes the pager's children; ViewGroup.getChildAt returns
     * null past the last child, so those indexes are skipped.
     */
    public final void resetAllItemAlpha() {
        for (int i = 0; i < getCount(); i++) {
            View tempView = viewPager.getChildAt(i);
            if (tempView != null) {
                tempView.setAlpha(1.0f);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Sets corners and the default layout, then shows the default drawable so the page has a
     * picture before any asynchronous load completes.
     */
    public void setupCardImage() {
        RelativeLayout.LayoutParams cardImageLayoutParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
        cardImage.setCornerSize(CORNER_SIZE_DP);
        cardImageLayoutParams = AccessCardUtils.layoutCardViewDefault(context, cardImageLayoutParams);
        cardImage.setLayoutParams(cardImageLayoutParams);
        setDefaultCardImage();
    }

    /**
     * 获取卡片宽
     *
     * @return int
     */
    public final int getCardWidth() {
        // getCardWidth takes the screen width minus the padding on both sides. In display mode 1
        // two cards share the row, separated by the 16dp margin; otherwise the extra margin is
        // removed on both sides. For example, with a 1080 px screen, 24 px padding and 16 px
        // margin, mode 1 gives (1032 - 16) / 2 = 508.
        int defaultPadding = (int) context.getResources().getDimension(com.huawei.wallet.customview.R.dimen.padding_l);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp);
        int width = ScreenUtil.getScreenWidth(context) - defaultPadding * 2;
        if (UiUtil.getDisplayMode(context) == 1) {
            return (width - margin) / 2;
        } else {
            return width - UiUtil.getExtraMargin() * 2;
        }
    }

    /**
     * 获取卡片颜色编号
     *
     * @param defaultColorIndex 默认颜色编号
     * @return 卡片颜色编号
     */
    public final int getColorIndex(int defaultColorIndex, TACardInfo taCardInfo) {
        // Without card info it returns DEFAULT_COLOR_INDEX. If the colour code is set and the
        // index value is not 2, the code is the result. Otherwise a code from 3 to 8 with index
        // value 2 gives code + 6, so code 5 gives 11. Failing that, a non-empty index value is
        // used as is, or else defaultColorIndex. A parse failure returns whatever had been
        // assigned when it occurred.
        int colorIndex = defaultColorIndex;
        if (taCardInfo == null) {
            return DEFAULT_COLOR_INDEX;
        }
        try {
            colorIndexValid =
                StringUtil.isEmpty(taCardInfo.getColorIndexValue(), true)
                    || !StringUtil.isEmpty(taCardInfo.getColorIndexValue(), true) && Integer.parseInt(
                    taCardInfo.getColorIndexValue()) != 2;
            if (!StringUtil.isEmpty(taCardInfo.getColorCode(), true) && colorIndexValid) {
                colorIndex = Integer.parseInt(taCardInfo.getColorCode());
            } else {
                hasSpecialColor = !StringUtil.isEmpty(taCardInfo.getColorCode(), true) && Integer.parseInt(
                    taCardInfo.getColorCode()) > 2 && Integer.parseInt(taCardInfo.getColorCode()) < 9;
                if (hasSpecialColor && !StringUtil.isEmpty(taCardInfo.getColorIndexValue(), true)
                    && Integer.parseInt(taCardInfo.getColorIndexValue()) == 2) {
                    colorIndex = Integer.parseInt(taCardInfo.getColorCode()) + 6;
                } else if (!StringUtil.isEmpty(taCardInfo.getColorIndexValue(), true)) {
                    colorIndex = Integer.parseInt(taCardInfo.getColorIndexValue());
                }
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, "getColorIndex :: NumberFormatException");
        }
        return colorIndex;
    }

    /**
     * 修改header宽度以适应卡片尺寸
     */
    public final void adjustBrandLogoWidth() {
        // Acts only when the logo is GONE. It sets the logo container width to the card width
        // times 232/1248 and truncates, so a 1032 px card gives 191 px. The cast requires the
        // container's parent to use LinearLayout params.
        if (context == null) {
            return;
        }

        ImageView header = itemView.findViewById(R.id.brand_logo_image);
        if (header.getVisibility() == View.GONE) {
            int headerWidth = (int) (getCardWidth() * DESIGN_HEIGHT * 1.0f / DESIGN_WIDTH);
            RelativeLayout logoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_brand_logo);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoLayout.getLayoutParams();
            layoutParams.width = headerWidth;
            logoLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * Joins the name text, then either the add-card string for type 15 or the number text, then
     * the status text when the status view is visible, each separated by one space. The number
     * text is appended even when its view is hidden.
     */
    public final String buildCardDescription(TextView cardTypeTV, TextView cardNumberTV, TextView cardStatusTV,
        int cardSts) {
        StringBuilder builder = new StringBuilder();
        builder.append(cardTypeTV.getText().toString());
        if (15 == cardSts) {
            builder.append(" ");
            builder.append(context.getString(R.string.wb_add_card));
        } else {
            builder.append(" ");
            builder.append(cardNumberTV.getText().toString());
        }
        if (cardStatusTV.getVisibility() == View.VISIBLE) {
            builder.append(" ");
            builder.append(cardStatusTV.getText().toString());
        }
        return builder.toString();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the image of the most recently built page, since instantiateItem overwrites the
     * field for every page.
     */
    public static CardImage getCardImage(AccessCardDetailPageAdapter accessCardDetailPageAdapter) {
        return accessCardDetailPageAdapter.cardImage;
    }

    public static ShadowImgView getShadowImgView(AccessCardDetailPageAdapter accessCardDetailPageAdapter) {
        return accessCardDetailPageAdapter.shadowImgView;
    }

    /**
     * False without card info. Car key passes that are neither available nor authorized are
     * disabled, and for car keys the default flag also requires the pass id to equal the card's
     * bank product id. A car key that is default and available is enabled even when canOperate
     * says no. Either way the default badge is updated to match the result.
     */
    public final boolean isCardEnabled(CardBean cardBean) {
        if (cardInfo == null) {
            return false;
        }

        boolean defaultId;
        String passId = null;
        String passType = null;
        Object object = cardBean.getOrgData();
        defaultId = cardInfo.isDefault();
        if (object instanceof IPassData) {
            IPassData data = (IPassData) object;
            passId = data.getPassId();
            passType = data.getPassType();
            if (CarKeyUtil.isCarKeyPassType(passType)) {
                if (!CarKeyUtil.isCarKeyAvailable(passType, passId) && !CarKeyUtil.isCarKeyAuthorized(passType, passId)) {
                    return false;
                }
                if (!TextUtils.isEmpty(passId)) {
                    defaultId = defaultId && passId.equals(cardInfo.getBankProductId());
                }
            }
        }

        boolean enableFlag = canOperate(defaultId);
        if (CarKeyUtil.isCarKeyPassType(passType)) {
            enableFlag = enableFlag || (defaultId && CarKeyUtil.isCarKeyAvailable(passType, passId));
        }
        setDefaultImage(enableFlag);
        return enableFlag;
    }

    /**
     * Expects a non-null cardInfo, which isCardEnabled checks first. The result is false when
     * intelligent switching is on or the status is 3, 231 or 0. Otherwise it needs DefaultCardUtil
     * to confirm the default card reference, and then it is true only while no convenient card is
     * showing.
     */
    public final boolean canOperate(boolean defaultId) {
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(context)) {
            return false;
        }
        int cardStatus = cardInfo.getCardStatus();
        if (cardStatus != 3 && cardStatus != 231 && cardStatus != 0
            && DefaultCardUtil.isDefaultCardRef(context, defaultId, cardInfo.getAid())) {
            return !ConvenientCardManager.getInstance().isConvenientCardShowing();
        } else {
            return false;
        }
    }

    /**
     * Shows or hides this page's default badge according to the flag.
     */
    public final void setDefaultImage(boolean flag) {
        ImageView defaultImage = itemView.findViewById(R.id.ac_detail_pic_default);
        CommonDefaultImageUtil.showDefaultImage(context, defaultImage, flag);
        LogC.debugLog(TAG, "setDefault #####", false);
    }

    /**
     * Returns early when there is no listener, when both the button text and the status text are
     * empty, or when the bean cannot show a button and improved swipe is unsupported. Otherwise it
     * reloads cardImage with a blur listener that also covers the button area, replacing whatever
     * picture the binding step loaded. The image URL comes from the bean URL, then the
     * backgroundImage param, then the local detail.png for pass beans.
     */
    public final void setOperateButton(CardBean cardBean, HwButton button, RelativeLayout buttonLayout,
        final TextView cardStaFinal) {
        if (buttonClickListener == null) {
            return;
        }

        String cardStatusButtonDes = new AccessCardBeanUtil(this.context)
            .getCardStatusButtonDes(cardBean.getFuncType());

        if (TextUtils.isEmpty(cardStatusButtonDes) && TextUtils.isEmpty(cardStaFinal.getText())) {
            return;
        }

        if (!AccessCardUtils.canShowOperateButton(cardBean)
            && !IntelligentSwitchCardUtil.isImproveSwipeSupported(this.context, cardInfo, true)) {
            return;
        }

        final CardImage pageCardImage = cardImage;
        final ShadowImgView pageShadowImgView = shadowImgView;
        BlurGlideLoadImageListener blurGlideLoadImageListener = new BlurGlideLoadImageListener(this.context,
            cardImage, buttonLayout, new AccessCardLoadCompleteListener() {
            // Uses the views captured when this page was built, so it invalidates this page's
            // views.
            @Override
            public void onResourceReady() {
                if (pageCardImage != null) {
                    pageCardImage.invalidate();
                }
                if (pageShadowImgView != null) {
                    pageShadowImgView.invalidate();
                }
                LogC.info(getTag(), "onResourceReady mCardShadow");
            }
        });
        // The blur radius 20 is passed to the listener that blurs the loaded picture for the
        // button area.
        blurGlideLoadImageListener.setBlurRadius(20);

        String cardUrl = cardBean.getImageResUrl();
        if (TextUtils.isEmpty(cardUrl)) {
            cardUrl = cardBean.getAccessAndWhiteCardParamsMap().get("backgroundImage");
        }

        String passId = "";
        String passType = "";
        if (cardBean.getOrgData() instanceof IPassData) {
            IPassData data = (IPassData) cardBean.getOrgData();
            passId = data.getPassId();
            passType = data.getPassType();
        }
        if (TextUtils.isEmpty(cardUrl) && cardBean.getOrgData() instanceof IPassData) {
            cardUrl = CarKeyUtil.getPassImagePath(this.context, passType, passId, "detail.png");
        }

        String artUrl = AccessCardArtUtil.getCardArtUrl(context, passType, passId, 13);
        // With card art, placeholder, fallback and error all use the card's placeholder drawable;
        // without art the load has no such options.
        if (!TextUtils.isEmpty(artUrl)) {
            int defaultImg = AccessCardsDataAdapter.getCardPlaceholder(cardInfo);
            RequestOptions options = new RequestOptions()
                .placeholder(defaultImg)
                .fallback(defaultImg)
                .error(defaultImg);
            WalletImageLoader.load(new WalletImageRequest(false,
                "AccessCardDetailPageAdapter_setButton_accesscard_detail_pic", BaseCommonContext.getContext(),
                cardImage)
                .setUrl(cardUrl)
                .setOptions(options)
                .setListener(blurGlideLoadImageListener)
            );
        } else {
            WalletImageLoader.load(new WalletImageRequest(false,
                    "AccessCardDetailPageAdapter_setButton_accesscard_detail_pic", BaseCommonContext.getContext(),
                    cardImage)
                    .setUrl(cardUrl)
                    .setListener(blurGlideLoadImageListener)
            );
        }

        // The button shows only when there is button text, but the tag and listener are always set
        // so a click can identify the bean.
        button.setVisibility(TextUtils.isEmpty(cardStatusButtonDes) ? View.GONE : View.VISIBLE);
        button.setText(cardStatusButtonDes);
        button.setTag(cardBean);
        button.setOnClickListener(buttonClickListener);
    }

    public final void setDefaultCardImage() {
        cardImage.setImageResource(R.drawable.access_home_img);
    }

    /**
     * Refreshes the list and notifies; since getItemPosition returns -2, every page is rebuilt.
     */
    public void updateCards(List<CardBean> cardBeans) {
        this.cardBeans.clear();
        this.cardBeans.addAll(cardBeans);
        notifyDataSetChanged();
    }

    public void setButtonClick(View.OnClickListener clickListener) {
        this.buttonClickListener = clickListener;
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE: on each notify the pager destroys every page and calls
     * instantiateItem again, which rebinds all cards.
     */
    @Override
    public int getItemPosition(Object object) {
        // 通知PagerAdapter在遇到notifyDataSetChanged()的时候一律重新绘制所有View
        return -2;
    }

    /**
     * In display mode 1, where getCardWidth fits two cards per row, every page except the current
     * one is dimmed to 0.38 alpha; in other modes all pages go back to full alpha.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        currentView = (View) object;
        if (UiUtil.getDisplayMode(context) == 1) {
            for (int i = 0; i < getCount(); i++) {
                updateItemAlpha(i);
            }
        } else {
            resetAllItemAlpha();
        }
    }

    /**
     * A null child means the index is past the pager's current children, and nothing is changed.
     */
    public final void updateItemAlpha(int childIndex) {
        View tempView = viewPager.getChildAt(childIndex);
        if (tempView != null) {
            if (currentView == tempView) {
                tempView.setAlpha(1.0f);
            } else {
                tempView.setAlpha(0.38f);
            }
        }
    }

    /**
     * Starts a background update only when the radioFrequency field has text, the device UDID is
     * known, and that text does not already contain the UDID. cardInfo is copied to a local first,
     * because building the next page overwrites the field before the pool task runs.
     */
    public final void dealRadioFrequency(String passType, String passId) {
        String radioFrequency = WhiteCardUtils.getPassFieldValue(passType, passId, "radioFrequency");
        if (TextUtils.isEmpty(radioFrequency)) {
            LogC.infoLog(TAG, "dealAccessCardConfContent radioFrequency is null", false);
            return;
        }

        String phoneDeviceID = PhoneDeviceUtil.getUdid(context);
        if (TextUtils.isEmpty(phoneDeviceID) || radioFrequency.contains(phoneDeviceID)) {
            LogC.infoLog(TAG, "dealAccessCardConfContent udid is null or exists", false);
            return;
        }
        final TACardInfo pageCardInfo = cardInfo;
        ThreadPoolFactory.execute(10010, TAG, "dealAccessCardConfContent",
            () -> addRadioFrequencyInfo(radioFrequency, phoneDeviceID, passType, passId, pageCardInfo));

    }

    /**
     * Uses the shared cardInfo field as it is at call time, unlike dealRadioFrequency, which
     * passes a snapshot.
     */
    public final void addRadioFrequencyInfo(String radioFrequency, String phoneDeviceID, String passType, String passId) {
        addRadioFrequencyInfo(radioFrequency, phoneDeviceID, passType, passId, cardInfo);
    }

    /**
     * Runs on a pool thread and touches no views. It parses the radio-frequency JSON, stops on a
     * syntax error or null result, gets the CPLC from PhoneDeviceUtil or else ESEInfoManager, and
     * requires the raw JSON to contain it. Then it stores the UDID through
     * updateRadioFrequencyUdid and writes the field back, using updateInstanceByInfo for the
     * super_accesscard issuer and ClaimWhiteCardOperator otherwise.
     */
    private void addRadioFrequencyInfo(String radioFrequency, String phoneDeviceID, String passType, String passId,
        TACardInfo pageCardInfo) {
        AcRadioFrequencyListBean acRadioFrequencyListBean;
        try {
            acRadioFrequencyListBean = new Gson().fromJson(radioFrequency, AcRadioFrequencyListBean.class);
        } catch (JsonSyntaxException e) {
            LogC.errorLog(TAG, " dealAccessCardConfContent radioFrequency JsonSyntaxException", false);
            return;
        }

        if (acRadioFrequencyListBean == null) {
            LogC.infoLog(TAG, "dealAccessCardConfContent  acRadioFrequencyListBean is null", false);
            return;
        }
        String currentCplc = PhoneDeviceUtil.getCplc(context);

        // 为空时改从ESEInfoManager查询CPLC
        if (currentCplc == null) {
            currentCplc = ESEInfoManager.getInstance(context).queryCplc();
        }
        // The test is a plain substring match on the raw JSON text, not a match on a parsed field.
        if (!radioFrequency.contains(currentCplc)) {
            return;
        }

        String newString = updateRadioFrequencyUdid(phoneDeviceID, currentCplc, acRadioFrequencyListBean);
        if (TextUtils.isEmpty(newString)) {
            return;
        }

        PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(passType, passId);
        if (passDataInfo == null) {
            LogC.infoLog(TAG, "dealAccessCardConfContent addPassInfo passDataInfo is null", false);
            return;
        }
        // The radioFrequency field is replaced with the re-serialized list that now carries the
        // UDID.
        WhiteCardUtils.updatePassDataField(passDataInfo,
            new PassDataFieldInfo("radioFrequency", "\u5c04\u9891\u53c2\u6570", newString));
        if (pageCardInfo != null && TextUtils.equals("super_accesscard", pageCardInfo.getBankIssuerId())) {
            boolean flag = AccessCardUtils.updateInstanceByInfo(passDataInfo, false);
            LogC.info(TAG, "dealAccessCardConfContent upSuperAccessCard passIdOfNewPass: " + flag);
        } else {
            new ClaimWhiteCardOperator(context, null).updatePass(passDataInfo);
        }
    }

    /**
     * Returns null for an empty list, which makes the caller stop. It sets the UDID on the first
     * entry whose phone device id equals the CPLC, then serializes the whole list again. When no
     * entry matches, the list is still serialized and returned unchanged.
     */
    public final String updateRadioFrequencyUdid(String phoneDeviceID, String currentCplc,
        AcRadioFrequencyListBean acRadioFrequencyListBean) {
        List<AcRadioFrequencyBean> radioFrequencyBeanList = acRadioFrequencyListBean.getAcRadioFrequencyBeanList();
        if (radioFrequencyBeanList.size() <= 0) {
            return null;
        }
        for (int i = 0; i < radioFrequencyBeanList.size(); i++) {
            LogC.infoLog(TAG, radioFrequencyBeanList.get(i).getDeviceRadioFrequency(), false);
            if (currentCplc.equals(radioFrequencyBeanList.get(i).getPhoneDeviceId())) {
                LogC.infoLog(TAG, " updatePass PhoneDeviceID to udid ", false);
                radioFrequencyBeanList.get(i).setPhoneUdid(phoneDeviceID);
                break;
            }
        }
        return new Gson().toJson(acRadioFrequencyListBean);
    }

    public final void updateExpiredInfo(String passTypeTemp, MainSubTableInfo mainSubTable) {
        // Hidden and cleared first, so only a car key pass with a parsable expiry time ends up
        // showing it.
        expiredLayout.setVisibility(View.GONE);
        expireTitleView.setBackground(null);
        if (mainSubTable == null || mainSubTable.getMainInfo() == null) {
            return;
        }

        if (!CarKeyUtil.isCarKeyPassType(passTypeTemp)) {
            return;
        }
        String expiredTimeStr = mainSubTable.getMainInfo().getExpiredTime();
        LogC.info(TAG, "expiredTime from passDBInfo:" + expiredTimeStr);
        if (TextUtils.isEmpty(expiredTimeStr)) {
            return;
        }

        expiredTimeStr = CarKeyUtil.convertExpiredTime(expiredTimeStr);

        // The title is looked up by resource name at run time; a result of 0 or below means the
        // string is missing and the expiry stays hidden.
        int expiredTitleResId = ResourceUtil.getStringResId(context, "id_card_water_mark_end_time");
        if (expiredTitleResId <= 0) {
            LogC.info(TAG, "get expiredTitleResId fail");
            return;
        } else {
            expireTitleView.setText(expiredTitleResId);
        }
        // Each "Z" becomes " UTC" before parsing with the given pattern; the result is shown as
        // yyyy/MM/dd HH:mm:ss, and an empty formatted value keeps the layout hidden.
        Date expiredDate = TimeUtil.parseDate(expiredTimeStr.replace("Z", " UTC"), "yyyy-MM-dd'T'HH:mm:ssZ");
        String formattedExpiredDate = TimeUtil.formatDate(expiredDate, "yyyy/MM/dd HH:mm:ss");
        if (TextUtils.isEmpty(formattedExpiredDate)) {
            LogC.info(TAG, "get formatted expired date fail");
            return;
        }
        expiredLayout.setVisibility(View.VISIBLE);
        expireDateView.setVisibility(View.VISIBLE);
        expireDateView.setText(formattedExpiredDate);
    }

    /**
     * With art the text uses the color3 pair, the art shadow shows and the logo becomes INVISIBLE.
     * Without art, each of the five personalised default drawables selects a matching logo and
     * colour pair, and any other drawable gets the generic logo with color3.
     */
    public final void setCardArtColors(int defaultImg, ImageView cardlogo, TextView cardNameView, TextView cardNumberView,
        boolean artFlag) {
        View cardArtShadow = itemView.findViewById(R.id.accesscard_detail_art_shadow);
        LogC.info(TAG, "setLogAndNameColor isHaveCardArt" + artFlag);
        if (artFlag) {
            cardNameView.setTextColor(context.getResources().getColor(R.color.card_name_color3));
            cardNumberView.setTextColor(context.getResources().getColor(R.color.card_name_color3_60));
            cardArtShadow.setVisibility(View.VISIBLE);
            cardlogo.setVisibility(View.INVISIBLE);
        } else {
            cardArtShadow.setVisibility(View.GONE);
            if (defaultImg == R.drawable.accesss_edit_new_big1) {
                cardlogo.setImageResource(R.drawable.brand_logo_personalized_accesscard1);
                cardNameView.setTextColor(context.getResources().getColor(R.color.card_name_color1));
                cardNumberView.setTextColor(context.getResources().getColor(R.color.card_name_color1_60));
            } else if (defaultImg == R.drawable.accesss_edit_new_big2) {
                cardlogo.setImageResource(R.drawable.brand_logo_personalized_accesscard2);
                cardNameView.setTextColor(context.getResources().getColor(R.color.card_name_color2));
                cardNumberView.setTextColor(context.getResources().getColor(R.color.card_name_color2_60));
            } else if (defaultImg ==R.drawable.accesss_edit_new_big4) {
                cardlogo.setImageResource(R.drawable.brand_logo_personalized_accesscard4);
                cardNameView.setTextColor(context.getResources().getColor(R.color.card_name_color4));
                cardNumberView.setTextColor(context.getResources().getColor(R.color.card_name_color4_60));
            } else if (defaultImg == R.drawable.accesss_edit_new_big5) {
                cardlogo.setImageResource(R.drawable.brand_logo_personalized_accesscard5);
                cardNameView.setTextColor(context.getResources().getColor(R.color.card_name_color5));
                cardNumberView.setTextColor(context.getResources().getColor(R.color.card_name_color5_60));
            } else if (defaultImg == R.drawable.accesss_edit_new_big6) {
                cardlogo.setImageResource(R.drawable.brand_logo_personalized_accesscard6);
                cardNameView.setTextColor(context.getResources().getColor(R.color.card_name_color6));
                cardNumberView.setTextColor(context.getResources().getColor(R.color.card_name_color6_60));
            } else {
                cardlogo.setImageResource(R.drawable.brand_logo_accesscard);
                cardNameView.setTextColor(context.getResources().getColor(R.color.card_name_color3));
                cardNumberView.setTextColor(context.getResources().getColor(R.color.card_name_color3_60));
            }

        }
    }

    /**
     * Handles passes in oversea groups that are not park or amber cards: logo, background,
     * merchant name, card name, hidden mask and hint, and an activation check on a pool thread.
     * Its final check runs for every pass: an unpaired CCC digital key shows its hint and hides
     * the default badge.
     */
    public final void bindKitParkCard(IPassData data, ImageView cardlogoFinal, final View shadowsFinal,
        final TextView cardStaFinal) {
        // The cast requires the pass data to be an IPassDataImpl with DB info and sub info
        // present.
        IPassDataImpl ipassData = (IPassDataImpl) data;
        String passIdTemp = ipassData.getPassId();
        String passTypeTemp = ipassData.getPassType();
        String passGroup = ipassData.getPassDBInfo().getSubInfo().getPassTypeGroup();
        PassDataInfo tempPassInfo = PassUtil.fromJson(data.getPassData(), PassDataInfo.class);
        final ImageView cardDefault = itemView.findViewById(R.id.ac_detail_pic_default);

        LogC.infoLog(TAG, "dealKitParkCard passType # passGroup : " + passTypeTemp + " # " + passGroup, false);
        if (OverseaWhiteCardUtils.isOverseaPassGroup(passGroup) && !HotelCardUtils.isParkOrAmberCard(tempPassInfo)) {

            String logoUrl = WhiteCardUtils.getPassFieldValue(passTypeTemp, passIdTemp, "logo");

            int defaultImg = R.drawable.brand_logo_accesscard;
            cardlogoFinal.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = cardlogoFinal.getLayoutParams();
            int margin24 = UiUtil.dp2px(context, CORNER_SIZE_DP);

            // The 24dp start margin is applied through whichever params type the logo's parent
            // uses; other types are left unchanged.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                LogC.infoLog(TAG, "dealKitParkCard cardLogo_layoutParams RL", false);
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeLayoutParams.setMargins(margin24, 0, 0, 0);
                cardlogoFinal.setLayoutParams(relativeLayoutParams);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                LogC.infoLog(TAG, "dealKitParkCard cardLogo_layoutParams LL", false);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                linearLayoutParams.setMargins(margin24, 0, 0, 0);
                cardlogoFinal.setLayoutParams(linearLayoutParams);
            }
            RequestOptions options = new RequestOptions()
                .placeholder(defaultImg)
                .fallback(defaultImg)
                .circleCrop()
                .error(defaultImg);
            WalletImageLoader.load(new WalletImageRequest(false,
                "AccessCardDetailPageAdapter_dealKitParkCard_brand_logo_image", BaseCommonContext.getContext(),
                cardlogoFinal)
                .setUrl(logoUrl)
                .setOptions(options));
            String backgroundUrl = WhiteCardUtils.getPassFieldValue(passTypeTemp, passIdTemp, "backgroundImage");
            loadCardImage(backgroundUrl);

            String merchantName = PrivatePassBackupUploadManager.getCardName(passIdTemp);
            if (TextUtils.isEmpty(merchantName)) {
                merchantName = WhiteCardUtils.getPassFieldValue(passTypeTemp, passIdTemp, "merchantName");
            }

            // The name from the backup manager takes priority over the merchantName field; an
            // empty result shows as blank.
            cardNameView.setText(TextUtils.isEmpty(merchantName) ? "" : merchantName);

            String cardName = WhiteCardUtils.getPassFieldValue(passTypeTemp, passIdTemp, "name");
            cardNumberView.setText(TextUtils.isEmpty(cardName) ? "" : cardName);
            cardNumberView.setVisibility(TextUtils.isEmpty(cardName) ? View.GONE : View.VISIBLE);

            // set white card mask and card not open hint
            shadowsFinal.setVisibility(View.GONE);
            cardStaFinal.setVisibility(View.GONE);
            // The hint is hidden here and may be shown later from the pool thread, after
            // instantiateItem has finished building the page and its description.
            ThreadPoolFactory.execute(10010, TAG,
                "isStandCardActivated", () -> loadStandCardStatus(passTypeTemp, passIdTemp, tempPassInfo,
                    cardStaFinal, cardDefault));

            // This sets text on a hint that is hidden at this point; it becomes visible only if
            // setInactiveStatus shows it.
            if (AccessCardUtil.isHomeCard(passTypeTemp) && WhiteCardUtil.getStandardCardStatus(context, passTypeTemp,
                passIdTemp) == 1) {
                cardStaFinal.setText(context.getString(R.string.ac_item_home_unactive));
            }
        }

        if (CCCDigitalKeyUtil.isCccDigitalKey(passTypeTemp)
            && !WhiteCardUtil.isCarKeyPaired(context, passTypeTemp, passIdTemp)) {
            cardStaFinal.setVisibility(View.VISIBLE);
            cardStaFinal.setText(context.getString(R.string.ccc_car_key_notpaired));
            cardDefault.setVisibility(View.GONE);
            cardStaFinal.setBackground(null);
        }
    }

    /**
     * The availability query runs on the pool thread; only an unavailable card posts view changes
     * to the UI thread.
     */
    public final void loadStandCardStatus(final String passTypeTemp, final String passIdTemp,
        final PassDataInfo tempPassInfo, final TextView cardStaFinal, final ImageView cardDefaultFinal) {
        if (!WhiteCardUtil.isStandardCardAvailable(context, passTypeTemp, passIdTemp)) {
            UIUtil.runOnUiThread(() -> setInactiveStatus(tempPassInfo, cardStaFinal, passTypeTemp, cardDefaultFinal));
        }
    }

    /**
     * An activated pass hides the hint. Otherwise the hint shows the hotel or generic not-active
     * text and the default badge is hidden.
     */
    public final void setInactiveStatus(PassDataInfo tempPassInfo, final TextView cardStaFinal, String passTypeTemp,
        ImageView cardDefaultFinal) {
        if (CarKeyUtil.isPassActivated(tempPassInfo)) {
            cardStaFinal.setVisibility(View.GONE);
        } else {
            cardStaFinal.setVisibility(View.VISIBLE);
            if (OverseaWhiteCardUtils.isHotelPassType(passTypeTemp)) {
                cardStaFinal.setText(context.getString(R.string.ac_item_hotel_unactive));
            } else {
                cardStaFinal.setText(context.getString(R.string.ac_card_not_active_des));
            }
            cardDefaultFinal.setVisibility(View.GONE);
        }
    }

    /**
     * Groups are checked in this order: household groups, eligible oversea hotel cards,
     * key_amber_house, key_device, then the standard car key type. Anything else only logs,
     * leaving the hint text as it was.
     */
    public final void setInvalidHint(String passTypeTemp, String passIdTemp, String passGroup, TextView cardStaFinal) {
        if ("key_household".equals(passGroup) || "key_hwhousehold".equals(passGroup)) {
            cardStaFinal.setText(R.string.ac_item_home_unactive);
        } else if (HotelCardUtils.isOverseaCardEligible(this.context, passTypeTemp, passIdTemp, passGroup)) {
            cardStaFinal.setText(R.string.ac_item_hotel_unactive);
        } else if ("key_amber_house".equals(passGroup)) {
            cardStaFinal.setText(R.string.ac_item_hotel_unactive);
        } else if ("key_device".equals(passGroup)) {
            cardStaFinal.setText(R.string.ac_item_device_unactive);
        } else if (TextUtils.equals("hwpass.stdcarkey.std", passTypeTemp)) {
            cardStaFinal.setText(R.string.ac_card_not_active_des);
        } else {
            LogC.error(TAG, "not valid card");
        }
    }
}
