/*
 * Shows CardBean items in an Android list adapter with two row kinds: white-card rows (type 14)
 * and access-card rows. getView inflates a row or reuses a recycled one, keeping its views in a
 * holder stored in the row's tag. bindCardView then sets the divider mode and hands off to the
 * white-card or access-card binder. Each binder picks a card picture from the first source it
 * finds, sizes it, and sets status labels, texts and the accessibility description from pass
 * fields and the TACardInfo that WalletTAProxy returns. The only shared state is the context and
 * the list given to setDataList. The binders also write back into the CardBean objects.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;

import java.util.List;

/**
 * Rows are recycled per view type, so getItemViewType and the holder type stored in a row's tag
 * must agree. A type-14 row always carries a WhiteCardViewHolder and a type-13 row an
 * AccessCardViewHolder.
 */
public class MyCardListAdapter extends BaseAdapter {
    /**
     * Corner size passed to CardImage.setCornerSize for both white and access card pictures on
     * every bind, so recycled rows always get the same rounding.
     */
    public static final float CORNER_SIZE = 12;

    /**
     * 日志TAG
     */
    private static final String logTag = MyCardListAdapter.class.getSimpleName();

    /**
     * Adapter的上下文环境
     */
    private Context context;

    /**
     * 所有的卡信息
     */
    private List<CardBean> cardList;

    /**
     * 标准卡Adapter初始化
     *
     * @param context Activity上下文环境
     */
    public MyCardListAdapter(Context context) {
        // The context is kept for the adapter's whole life and used for inflation, resources,
        // Glide requests and every utility lookup below.
        this.context = context;
    }

    /**
     * 设置该Adapter显示的数据，并通知刷新View
     *
     * @param data 要显示的卡列表
     */
    public void setDataList(List<CardBean> data) {
        // The list is stored by reference, not copied. Passing null makes getCount return 0 and
        // getItem return null, which empties the list view.
        cardList = data;
        notifyDataSetChanged();
    }

    /**
     * 获取Item类型总数：白卡与门禁卡两种类型
     *
     * @return Item类型总数
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 and 1), because the list view keeps
        // one recycle pool per type.
        return 2;
    }

    /**
     * 返回当前Item的类型，白卡返回0，其余返回1
     *
     * @param position 当前选中的View的位置
     * @return int 当前Item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // With no data getCount is 0, so the list view asks for no positions; this guard only
        // matters for calls made outside a normal layout pass.
        if (cardList == null) {
            return 0;
        }
        // Any card type other than 14 maps to 1, so type-13 rows go into their own pool, separate
        // from white-card rows.
        if (cardList.get(position).getCardType() == 14) {
            // 白卡类型
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 获取卡总数
     *
     * @return int 卡总数
     */
    @Override
    public int getCount() {
        return cardList == null ? 0 : cardList.size();
    }

    /**
     * 获取选中卡的详细信息
     *
     * @param position 当前选中的View的位置
     * @return CardBean 卡信息
     */
    @Override
    public CardBean getItem(int position) {
        // Returns null when no list is set; getView checks for this and returns early.
        return cardList == null ? null : cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    /**
     * 为选中的条目设置视图，实现View显示和内容
     *
     * @param position    被选中的卡在列表中序号
     * @param convertView 被回收的View
     * @param parent      View的Group
     * @return 选中Item的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardBean selectedCarditem = getItem(position);

        // With no item, the given convertView is returned unchanged, and it is null when there is
        // nothing to recycle.
        if (selectedCarditem == null) {
            return convertView;
        }
        // cardType chooses both the layout to inflate and the holder class to read back from a
        // recycled row.
        int cardType = selectedCarditem.getCardType();
        AccessCardViewHolder accessCardViewHolder = null;
        WhiteCardViewHolder whiteCardViewHolder = null;

        // A new row is built only when nothing is offered for recycling. The holder saves the
        // findViewById lookups on every later bind of this row.
        if (convertView == null) {
            if (cardType == 13) {
                // Inflating with a null parent means the root's XML layout parameters are not
                // applied. The card picture's own layout parameters are set again on every bind.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_accesscard, null);
                accessCardViewHolder = new AccessCardViewHolder();
                accessCardViewHolder.setCardImage((CardImage) convertView.findViewById(R.id.item_card_image));
                accessCardViewHolder.setLogoImage((ImageView) convertView.findViewById(R.id.brand_logo_image));
                accessCardViewHolder.setItemDividerList(
                        (ImageView) convertView.findViewById(R.id.itemDividerList));
                accessCardViewHolder.setItemDividerGrid(
                        (ImageView) convertView.findViewById(R.id.itemDividerGridView));
                accessCardViewHolder.setMainInfo((TextView) convertView.findViewById(R.id.item_card_name));
                accessCardViewHolder.setMinorInfo((TextView) convertView.findViewById(R.id.item_card_number));
                accessCardViewHolder.setTerminalInfo((TextView) convertView.findViewById(R.id.item_card_terminal));
                accessCardViewHolder.setStatusTV((TextView) convertView.findViewById(R.id.item_status_tv));
                accessCardViewHolder.setRightStatusTV((TextView) convertView.findViewById(R.id.detail_status_right));
                accessCardViewHolder.setLayoutPicture((RelativeLayout) convertView.findViewById(R.id.layout_picture));
                // Storing the holder in the tag is what lets the recycle branch below find these
                // views again without searching.
                convertView.setTag(accessCardViewHolder);
            } else if (cardType == 14) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_whitecard,
                        null);
                whiteCardViewHolder = new WhiteCardViewHolder();
                whiteCardViewHolder.setCardImage((CardImage) convertView.findViewById(R.id.item_card_image));
                whiteCardViewHolder.setCardLogo((ImageView) convertView.findViewById(R.id.brand_logo_image));
                whiteCardViewHolder.setItemDividerList(
                        (ImageView) convertView.findViewById(R.id.itemDividerList));
                whiteCardViewHolder.setItemDividerGrid(
                        (ImageView) convertView.findViewById(R.id.itemDividerGridView));
                whiteCardViewHolder.setMainInfo((TextView) convertView.findViewById(R.id.item_card_name));
                whiteCardViewHolder.setStatusTV((TextView) convertView.findViewById(R.id.item_status_tv));
                whiteCardViewHolder.setRightStatusTV((TextView) convertView.findViewById(R.id.detail_status_right));
                whiteCardViewHolder.setMaskView(convertView.findViewById(R.id.white_card_mask));
                whiteCardViewHolder.setMinorInfo((TextView) convertView.findViewById(R.id.item_card_number));
                whiteCardViewHolder.setLayoutPicture((RelativeLayout) convertView.findViewById(R.id.layout_picture));
                convertView.setTag(whiteCardViewHolder);
            }
        } else {
            // The cast depends on per-type recycling: a row recycled for a type-13 item was built
            // by the type-13 branch above, because types 13 and 14 map to different view types.
            if (cardType == 13) {
                accessCardViewHolder = (AccessCardViewHolder) convertView.getTag();
            } else if (cardType == 14) {
                whiteCardViewHolder = (WhiteCardViewHolder) convertView.getTag();
            }
        }

        // Only the holder matching cardType is non-null here. The other stays null and is skipped
        // by both the divider step and the binders.
        bindCardView(cardType, selectedCarditem, accessCardViewHolder, whiteCardViewHolder);
        return convertView;
    }

    /**
     * Sets the divider mode first, then binds the row content by card type. Each binder runs
     * inside a catch, so an exception in one row is logged and leaves that row partly bound
     * instead of breaking the whole list. One example is a ClassCastException on an item whose
     * orgData is not pass data.
     */
    private void bindCardView(int cardType, CardBean selectedCardInfo, AccessCardViewHolder accessCardHolder,
                              WhiteCardViewHolder whiteCardHolder) {
        updateDividerVisibility(accessCardHolder, whiteCardHolder);
        switch (cardType) {
            case 13:
                try {
                    bindAccessCardValues(accessCardHolder, selectedCardInfo);
                } catch (Exception e) {
                    LogC.e(logTag, "CardViewItem Failed to initAccessCardValues", false);
                }
                break;
            case 14:
                try {
                    bindWhiteCardValues(whiteCardHolder, selectedCardInfo);
                } catch (Exception e) {
                    LogC.e(logTag, "CardViewItem Failed to initWhiteCardValues", false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds a white-card row in a fixed order: picture, picture size, status and text, default
     * text colors, then park-card kit overrides. orgData must be an IPassData, because
     * updateWhiteCardStatus casts it without a check. When no bitmap bytes are present, the
     * picture step casts it too.
     */
    private void bindWhiteCardValues(final WhiteCardViewHolder whiteCardHolder,
                                     final CardBean selectedCardInfo) {
        LogC.i(logTag, "initWhiteCardValues start", false);

        // isMatched is true only when imageResUrl is non-empty and equals the pass's EMUI10PicUrl
        // field. It decides whether hotel cards show their main and minor text.
        boolean isMatched = false;
        // Clears any Glide request still pending on this recycled image view, so an image started
        // for an earlier row cannot land on this one later.
        Glide.with(context).clear(whiteCardHolder.getCardImage());
        // The picture comes from the first source available: in-memory bitmap bytes, then
        // imageResUrl, then the pass's picUrl[0] field, then the drawable id when imagePath is
        // empty, and last the encrypted local file at imagePath.
        if (selectedCardInfo.getImageBitmap() != null) {
            byte[] bt = selectedCardInfo.getImageBitmap();
            // Decodes the whole byte array, from offset 0 through bt.length.
            Bitmap newbm = UiUtil.encapDecodeByteArray(context, bt, 0, bt.length);
            whiteCardHolder.getCardImage().setImageBitmap(newbm);
        } else {
            IPassData passData = (IPassData) selectedCardInfo.getOrgData();
            String passId = passData.getPassId();
            String passType = passData.getPassType();
            // picUrl[0] is used only if imageResUrl is empty, while the second lookup feeds only
            // the isMatched test.
            String passUrl = WhiteCardUtils.getValueFromPassCommonFields(passType, passId, "picUrl[0]");
            String emui10Url = WhiteCardUtils.getValueFromPassCommonFields(passType, passId, "EMUI10PicUrl");
            int resId = R.drawable.accesscard_default_pic;
            RequestOptions options = new RequestOptions()
                    .placeholder(resId)
                    .fallback(resId)
                    .error(resId);
            if (!TextUtils.isEmpty(selectedCardInfo.getImageResUrl())) {
                isMatched = !TextUtils.isEmpty(emui10Url) && emui10Url.equals(selectedCardInfo.getImageResUrl());
                // The same URL goes to both CardImage.newLoadBitmap and HwGlideUtil.loadImage. The
                // Glide request shows the default access-card drawable as placeholder, for a null
                // URL and on error.
                whiteCardHolder.getCardImage().newLoadBitmap(context, selectedCardInfo.getImageResUrl(),
                        selectedCardInfo.isDefault());
                HwGlideUtil.loadImage(context, selectedCardInfo.getImageResUrl(), whiteCardHolder.getCardImage(), options);
            } else {
                if (!TextUtils.isEmpty(passUrl)) {
                    whiteCardHolder.getCardImage().newLoadBitmap(context, passUrl,
                            selectedCardInfo.isDefault());
                    HwGlideUtil.loadImage(context, passUrl, whiteCardHolder.getCardImage(), options);
                } else {
                    // Reached only when both URLs are empty. An empty imagePath falls back to the
                    // item's drawable id; otherwise the picture is read from the encrypted picture
                    // store.
                    if (TextUtils.isEmpty(selectedCardInfo.getImagePath())) {
                        whiteCardHolder.getCardImage().loadBitmap(context, selectedCardInfo.getImageResId(),
                                selectedCardInfo.isDefault());
                    } else {
                        // 加载本地加密存储的卡面图片
                        PassPictureManager.getInstance()
                                .loadEncryptPassImage(context, whiteCardHolder.getCardImage(),
                                        selectedCardInfo.getImagePath(), selectedCardInfo.isDefault());
                    }
                }
            }
        }
        whiteCardHolder.getCardImage().setCornerSize(CORNER_SIZE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) whiteCardHolder.getCardImage()
                .getLayoutParams();
        // 使卡面适配不同设备的布局高度
        layoutParams = AccessCardUtils.layoutCardViewDefault(context, layoutParams);
        // The layout parameters are applied again on every bind, so a recycled row follows the
        // height computed for the current device rather than one left from before.
        whiteCardHolder.getCardImage().setLayoutParams(layoutParams);
        // Status must be set before the content description is built. That happens at the end of
        // updateWhiteCardStatus and reads the status view's visibility and text.
        updateWhiteCardStatus(whiteCardHolder, selectedCardInfo, isMatched);

        // Both text colors are reset on every bind, so a recycled row never keeps a color from the
        // card it showed before.
        whiteCardHolder.getMainInfo().setTextColor(context.getResources().getColor(R.color.card_name_color3));
        whiteCardHolder.getMinorInfo().setTextColor(context.getResources().getColor(R.color.card_name_color3));
        // Runs last because it may replace the text, logo and background picture set above.
        bindParkCardKit(whiteCardHolder, selectedCardInfo);
    }

    /**
     * Chooses one of four status layouts for a white card. A linked device pass whose NFC type
     * OverseaWhiteCardUtils.isValid accepts takes the availability-only path. That path returns
     * before any text or content description is set. Otherwise the TA card status picks the
     * branch: 2 or 230 go to applyHiddenWhiteCardStatus, 0 to applyUnactiveWhiteCardStatus, and
     * any other value to bindInactiveWhiteCard. With no TA card, the pass group from
     * BackupRecoveryUtil stands in for the type id and text[0] for the minor text.
     */
    private void updateWhiteCardStatus(final WhiteCardViewHolder whiteCardHolder,
                                       final CardBean selectedCardInfo, boolean isMatched) {
        RelativeLayout layout = whiteCardHolder.getLayoutPicture();
        IPassData passData = (IPassData) selectedCardInfo.getOrgData();
        String passId = passData.getPassId();
        String passType = passData.getPassType();
        LinkDevicePass linkDevicePass = WhiteCardUtil.getLinkDevicePass2(passData);
        if (linkDevicePass != null && OverseaWhiteCardUtils.isValid(linkDevicePass.getNfcType())) {
            updateWhiteCardStatusView(passType, passId, whiteCardHolder);
            return;
        }
        TACardInfo taCard = WalletTAProxy.getTAInfo(context, passType, passId);
        // text[1] of the pass's common fields is the main text in every branch below.
        String mainInfo = WhiteCardUtils.getValueFromPassCommonFields(passType, passId,
                "text[1]");
        String minorInfo;
        if (taCard != null) {
            String passTypeId = taCard.getIssuerId();
            int status = taCard.getCardStatus();
            if (status == 2 || status == 230) {
                applyHiddenWhiteCardStatus(whiteCardHolder, isMatched, taCard, mainInfo, passTypeId);
            } else {
                if (taCard.getCardStatus() == 0) {
                    applyUnactiveWhiteCardStatus(whiteCardHolder, isMatched, taCard, mainInfo, passTypeId);
                } else {
                    // fpanFour is passed as minorInfo; bindInactiveWhiteCard then shows it in the
                    // main text view and mainInfo in the minor view.
                    bindInactiveWhiteCard(whiteCardHolder, isMatched, mainInfo, passTypeId,
                            taCard.getFpanFour(), passType, passId);
                }
            }
            // In every TA branch fpanFour becomes the first part of the content description.
            minorInfo = taCard.getFpanFour();
        } else {
            minorInfo = WhiteCardUtils.getValueFromPassCommonFields(passType, passId,
                    "text[0]");
            // Same method as the unknown-status branch, so a card without TA info also gets the
            // ac_wait_to_active badge. Example: if the pass group is key_household, with text[0]
            // 1234 and text[1] Home, the main view shows 1234 and the minor view shows Home.
            bindInactiveWhiteCard(whiteCardHolder, isMatched, mainInfo,
                    BackupRecoveryUtil.getPassGroup(passType, context), minorInfo, passType, passId);
        }
        // Built from these strings, not from the views, so it stays the same even when
        // bindParkCardKit later replaces the visible text.
        setCardContentDescription(minorInfo, mainInfo, whiteCardHolder.getStatusTV(),
                selectedCardInfo.isDefault(), layout);
    }

    /**
     * Builds one accessibility string for the whole card picture: minor text, main text, an
     * optional status and an optional label, joined by single spaces. Example: minorInfo 1234,
     * mainInfo Home, a visible status Hidden, and a non-default card give 1234 Home Hidden.
     * StringBuilder appends a null string as the word null.
     */
    private void setCardContentDescription(String minorInfo, String mainInfo, TextView statusTV,
                                           boolean isDefault, RelativeLayout layoutPicture) {
        if (Build.VERSION.SDK_INT >= 4) {
            StringBuilder builder = new StringBuilder();
            builder.append(minorInfo);
            builder.append(" ");
            builder.append(mainInfo);
            // The status text is added only while the status view is visible, so a status the
            // status methods hid is left out.
            if (statusTV.getVisibility() == View.VISIBLE) {
                builder.append(" ");
                builder.append(statusTV.getText().toString());
            }
            // The hms_push_channel string is added only for a default card while
            // isIsIntelligentSwitchOn returns false.
            if (isDefault && !IntelligentSwipeUtil.isIsIntelligentSwitchOn()) {
                builder.append(" ");
                builder.append(context.getString(R.string.hms_push_channel));
            }
            layoutPicture.setContentDescription(builder.toString());
        }
    }

    /**
     * Applies kit overrides to park-card passes. The logo is hidden first. Each check below then
     * returns early and leaves the row as updateWhiteCardStatus left it: orgData that is not an
     * IPassDataImpl, a business the device does not support, and a pass group that is not a park
     * card. Only a pass that clears every check gets the kit logo, background picture, merchant
     * name and card name.
     */
    private void bindParkCardKit(final WhiteCardViewHolder whiteCardHolder,
                                 final CardBean parkCardInfo) {
        // Hiding the logo first matters for recycled rows, because only the full kit path below
        // makes it visible again.
        whiteCardHolder.getCardLogo().setVisibility(View.INVISIBLE);
        Object orgDataObj = parkCardInfo.getOrgData();
        if (orgDataObj instanceof IPassDataImpl) {
            IPassDataImpl passData = (IPassDataImpl) orgDataObj;
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passData.getPassData(),
                    PassDataInfo.class);
            // New-version (amber type) passes still local, with no linked device pass, stop here,
            // keeping the status-based text and hidden logo.
            if (HotelCardUtils.isAmberCardUnlinked(passDataInfo)) {
                return;
            }
            String passId = passData.getPassId();
            String passType = passData.getPassType();

            String checkPassType = passType;
            // Amber house passes are checked for support under one fixed public amber type instead
            // of their own type. The field lookups below still use the real passType.
            if (OverseaWhiteCardUtils.isAmberHouse(passType, passId, context)) {
                checkPassType = "hwpass.type.parkcard.hmspublic.amber";
            }
            // 判断设备是否支持该业务
            boolean isKitSupport = SupportBusinessUtil.getInstance(context)
                    .isSupportBusiness(checkPassType);
            if (!isKitSupport) {
                return;
            }

            // The group comes from the pass's DB info and its expand info; both must be present
            // for this chain to succeed.
            String passTypeGroup = passData.getPassDBInfo()
                    .getmPassTableExpandDBInfo().getPassTypeGroup();
            LogC.i(logTag, "dealKitParkCard passType # passGroup : " + passType
                    + " # " + passTypeGroup, false);
            if (!OverseaWhiteCardUtils.isParkCard(passTypeGroup)) {
                return;
            }

            //kit logo
            String kitLogoUrl = WhiteCardUtils.getValueFromPassCommonFields(passType, passId,
                    "logo");
            LogC.d(logTag, "dealKitParkCard kitBackgroundUrl : " + kitLogoUrl, false);
            // The logo is made visible before the load starts, so the access-card logo placeholder
            // shows while the kit logo loads or when it fails.
            whiteCardHolder.getCardLogo().setVisibility(View.VISIBLE);
            int resId = R.drawable.brand_logo_accesscard;
            RequestOptions options = new RequestOptions()
                    .placeholder(resId)
                    .fallback(resId)
                    .error(resId);
            HwGlideUtil.loadImage(context, kitLogoUrl, whiteCardHolder.getCardLogo(), options);

            //kit背景
            String kitBackgroundUrl = WhiteCardUtils.getValueFromPassCommonFields(passType,
                    passId, "backgroundImage");
            LogC.d(logTag, "dealKitParkCard kitBackgroundUrl : " + kitBackgroundUrl, false);
            int resId1 = R.drawable.accesscard_default_pic;
            RequestOptions options1 = new RequestOptions()
                    .placeholder(resId1)
                    .fallback(resId1)
                    .error(resId1);
            // This request replaces the card picture chosen in bindWhiteCardValues with the kit
            // background, or falls back to the default access-card picture.
            HwGlideUtil.loadImage(context, kitBackgroundUrl, whiteCardHolder.getCardImage(), options1);

            //kit商户
            String kitMerchantName = WhiteCardUtils.getValueFromPassCommonFields(passType, passId,
                    "merchantName");
            LogC.d(logTag, "dealKitParkCard kitMerchantName : " + kitMerchantName, false);
            // An empty or null merchant name hides the main text view instead of leaving an empty
            // line. The card name below follows the same rule for the minor view.
            whiteCardHolder.getMainInfo().setText(TextUtils.isEmpty(kitMerchantName) ? "" : kitMerchantName);
            whiteCardHolder.getMainInfo().setVisibility(TextUtils.isEmpty(kitMerchantName) ? View.GONE : View.VISIBLE);

            //kit卡名
            String kitSubName = WhiteCardUtils.getValueFromPassCommonFields(passType, passId,
                    "name");
            LogC.d(logTag, "dealKitParkCard kitSubName : " + kitSubName, false);
            whiteCardHolder.getMinorInfo().setText(TextUtils.isEmpty(kitSubName) ? "" : kitSubName);
            whiteCardHolder.getMinorInfo().setVisibility(TextUtils.isEmpty(kitSubName) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Used for any TA status other than 0, 2 and 230, and for cards with no TA info. It hides the
     * status label and mask and shows the ac_wait_to_active badge. passTypeId must not be null,
     * since equals is called on it. For passes that HotelCardUtils.isOverseaCardEligible rejects
     * and that are not one of the three listed key types, the text views keep their earlier
     * visibility and text.
     */
    private void bindInactiveWhiteCard(final WhiteCardViewHolder whiteCardHolder,
                                       boolean isMatched, String mainInfo, String passTypeId,
                                       String minorInfo, String passType, String passId) {
        TextView statusText = whiteCardHolder.getStatusTV();
        TextView mainInfoTV = whiteCardHolder.getMainInfo();
        View maskView = whiteCardHolder.getMaskView();
        TextView minorInfoTV = whiteCardHolder.getMinorInfo();
        TextView waitToActivateStatus = whiteCardHolder.getRightStatusTV();
        statusText.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        waitToActivateStatus.setVisibility(View.VISIBLE);

        // The views are swapped on purpose here: the main text view shows minorInfo and the minor
        // text view shows mainInfo. Hotel cards (organization, or park cards kept locally) show
        // them only when isMatched is true.
        if (HotelCardUtils.isOverseaCardEligible(context, passType, passId, passTypeId)) {
            if (isMatched) {
                mainInfoTV.setVisibility(View.VISIBLE);
                minorInfoTV.setVisibility(View.VISIBLE);
                mainInfoTV.setText(minorInfo);
                minorInfoTV.setText(mainInfo);
            } else {
                mainInfoTV.setVisibility(View.GONE);
                minorInfoTV.setVisibility(View.GONE);
            }
        } else if (passTypeId.equals("key_household")
                || passTypeId.equals("key_car")
                || passTypeId.equals("key_device")) {
            // Key-type cards show both texts whether or not isMatched is true.
            mainInfoTV.setVisibility(View.VISIBLE);
            minorInfoTV.setVisibility(View.VISIBLE);
            mainInfoTV.setText(minorInfo);
            minorInfoTV.setText(mainInfo);
        }
        // The badge text and background are set after the type branches, so every path through
        // this method ends with the ac_wait_to_active label on its badge.
        waitToActivateStatus.setVisibility(View.VISIBLE);
        waitToActivateStatus.setText(R.string.ac_wait_to_active);
        waitToActivateStatus.setBackgroundResource(R.drawable.item_wait_active_bg);

    }

    /**
     * Handles TA status 0. It shows the mask and the status label and hides the ac_wait_to_active
     * badge. The status wording depends on the card kind: hotel, household, device, or one of
     * three car key ids. For any other id the status label keeps its earlier text. The hotel check
     * gets the TA card's pass type id and product id, not the pass's own passType and passId.
     */
    private void applyUnactiveWhiteCardStatus(final WhiteCardViewHolder whiteCardHolder,
                                              boolean isMatched, TACardInfo taCardInfo,
                                              String mainInfo, String passTypeId) {
        TextView statusText = whiteCardHolder.getStatusTV();
        TextView mainInfoTV = whiteCardHolder.getMainInfo();
        View maskView = whiteCardHolder.getMaskView();
        TextView minorInfoTV = whiteCardHolder.getMinorInfo();
        TextView waitToActivateStatus = whiteCardHolder.getRightStatusTV();
        maskView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        waitToActivateStatus.setVisibility(View.GONE);

        if (HotelCardUtils.isOverseaCardEligible(context, taCardInfo.getPassTypeId(), taCardInfo.getProductId(), passTypeId)) {
            if (isMatched) {
                mainInfoTV.setVisibility(View.VISIBLE);
                minorInfoTV.setVisibility(View.VISIBLE);
                mainInfoTV.setText(taCardInfo.getFpanFour());
                minorInfoTV.setText(mainInfo);
            } else {
                mainInfoTV.setVisibility(View.GONE);
                minorInfoTV.setVisibility(View.GONE);
            }
            statusText.setText(R.string.ac_item_hotel_unactive);
            // Background resource 0 removes any drawable a recycled status view still carried from
            // a badge-style status.
            statusText.setBackgroundResource(0);
        } else if (passTypeId.equals("key_household")) {
            // Here and in the branches below, fpanFour fills the main view and the pass's text[1]
            // fills the minor view.
            mainInfoTV.setVisibility(View.VISIBLE);
            minorInfoTV.setVisibility(View.VISIBLE);
            mainInfoTV.setText(taCardInfo.getFpanFour());
            minorInfoTV.setText(mainInfo);
            statusText.setText(R.string.ac_item_home_unactive);
            statusText.setBackgroundResource(0);
        } else if (passTypeId.equals("key_device")) {
            mainInfoTV.setVisibility(View.VISIBLE);
            minorInfoTV.setVisibility(View.VISIBLE);
            mainInfoTV.setText(taCardInfo.getFpanFour());
            minorInfoTV.setText(mainInfo);
            statusText.setText(R.string.ac_item_device_unactive);
            statusText.setBackgroundResource(0);
        } else if (passTypeId.equals("key_car")
                || passTypeId.equals("CarKey_HQ")
                || passTypeId.equals("key_stdcar")) {
            mainInfoTV.setVisibility(View.VISIBLE);
            minorInfoTV.setVisibility(View.VISIBLE);
            mainInfoTV.setText(taCardInfo.getFpanFour());
            minorInfoTV.setText(mainInfo);
            statusText.setText(R.string.detail_not_active);
            statusText.setBackgroundResource(0);
        }
    }


    /**
     * Handles TA status 2 and 230. Unlike the hotel case, the five listed key ids ignore
     * isMatched. Any other id leaves both text views as they were.
     */
    private void applyHiddenWhiteCardStatus(final WhiteCardViewHolder whiteCardHolder,
                                            boolean isMatched, TACardInfo taCardInfo,
                                            String mainInfo, String passTypeId) {
        TextView statusText = whiteCardHolder.getStatusTV();
        TextView mainInfoTV = whiteCardHolder.getMainInfo();
        View maskView = whiteCardHolder.getMaskView();
        TextView minorInfoTV = whiteCardHolder.getMinorInfo();
        TextView waitToActivateStatus = whiteCardHolder.getRightStatusTV();
        // Hidden-status cards show fpanFour and mainInfo only for hotel cards (when matched) and
        // the listed key types. The mask, status text and badge are always hidden afterwards.
        if (HotelCardUtils.isOverseaCardEligible(context, taCardInfo.getPassTypeId(), taCardInfo.getProductId(), passTypeId)) {
            if (isMatched) {
                mainInfoTV.setVisibility(View.VISIBLE);
                minorInfoTV.setVisibility(View.VISIBLE);
                mainInfoTV.setText(taCardInfo.getFpanFour());
                minorInfoTV.setText(mainInfo);
            } else {
                mainInfoTV.setVisibility(View.GONE);
                minorInfoTV.setVisibility(View.GONE);
            }
        } else if (passTypeId.equals("key_household") || passTypeId.equals(
                "key_car") || passTypeId.equals(
                "key_device") || passTypeId.equals(
                "CarKey_HQ") || passTypeId.equals(
                "key_stdcar")) {
            mainInfoTV.setVisibility(View.VISIBLE);
            minorInfoTV.setVisibility(View.VISIBLE);
            mainInfoTV.setText(taCardInfo.getFpanFour());
            minorInfoTV.setText(mainInfo);
        }
        maskView.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        waitToActivateStatus.setVisibility(View.GONE);
    }

    /**
     * 初始化标准卡项
     */
    private void bindAccessCardValues(AccessCardViewHolder accessCardHolder,
                                      CardBean selectedCardInfo) {
        // Binds an access-card row. It resolves the picture source and writes into the CardBean
        // (drawable id and minor text). It then sizes the picture, styles the logo and text
        // colors, fills the three text views and the status, and sets the content description.
        LogC.i(logTag, "initAccessCardValues start", false);
        // mainInfo holds the pass's picUrl[0] image URL and stays empty when orgData is not an
        // IPassData. It serves as a picture source and as the key for the logo rule.
        String mainInfo = "";
        String logoImageUrl = "";
        TACardInfo taCardInfo = null;
        if (selectedCardInfo.getOrgData() instanceof IPassData) {
            // 有pass数据
            IPassData passData = (IPassData) selectedCardInfo.getOrgData();
            String passId = passData.getPassId();
            String passType = passData.getPassType();
            mainInfo = WhiteCardUtils.getValueFromPassCommonFields(passType, passId, "picUrl[0]");
            // Stays null when orgData is not pass data; loadCardPicUrl receives it as is.
            taCardInfo = WalletTAProxy.getTAInfo(context, passType, passId);
            logoImageUrl = WhiteCardUtils.getValueFromPassCommonFields(passType, passId,
                    "CARDPICTUREID");
            if (!TextUtils.isEmpty(logoImageUrl)) {
                // With a null type and package, getIdentifier needs a full package:type/entry name
                // and returns 0 when nothing matches. A 0 id later sends the picture to the
                // imagePath branch.
                int id = context.getResources().getIdentifier(logoImageUrl, null, null);
                selectedCardInfo.setImageResId(id);
            }
        }

        // Health版本使用默认卡面
        if (HealthPackageUtil.isHealthPackage()) {
            // Overrides any id just resolved from CARDPICTUREID, and is written into the CardBean,
            // so it also drives applyPersonalizedCardStyle below.
            selectedCardInfo.setImageResId(R.drawable.accesss_edit_select_big1);
        }

        // As in the white-card binder, pending Glide work on the recycled picture view is cleared
        // before the new picture is chosen.
        Glide.with(context).clear(accessCardHolder.getCardImage());
        // Picture source order: bitmap bytes, imageResUrl, picUrl[0], the drawable id when it is
        // not 0, and last imagePath.
        if (selectedCardInfo.getImageBitmap() != null) {
            byte[] bt = selectedCardInfo.getImageBitmap();
            Bitmap newbm = UiUtil.encapDecodeByteArray(context, bt, 0, bt.length);
            accessCardHolder.getCardImage().setImageBitmap(newbm);
        } else {
            if (!TextUtils.isEmpty(selectedCardInfo.getImageResUrl())) {
                accessCardHolder.getCardImage().newLoadBitmap(context, selectedCardInfo.getImageResUrl(),
                        selectedCardInfo.isDefault());
                AccessCardsDataAdapter.loadCardPicUrl(context, selectedCardInfo.getImageResUrl(),
                        accessCardHolder.getCardImage(), taCardInfo);
            } else {
                if (!TextUtils.isEmpty(mainInfo)) {
                    accessCardHolder.getCardImage().newLoadBitmap(context, mainInfo,
                            selectedCardInfo.isDefault());
                    AccessCardsDataAdapter.loadCardPicUrl(context, mainInfo,
                            accessCardHolder.getCardImage(), taCardInfo);
                } else {
                    int intres = selectedCardInfo.getImageResId();
                    if (intres != 0) {
                        // 本地资源图片
                        accessCardHolder.getCardImage().loadBitmap(context, selectedCardInfo.getImageResId(),
                                selectedCardInfo.isDefault());
                    } else {
                        // 本地路径图片
                        accessCardHolder.getCardImage().loadBitmap(context, selectedCardInfo.getImagePath(),
                                selectedCardInfo.isDefault());
                    }
                }
            }
        }

        accessCardHolder.getCardImage().setCornerSize(CORNER_SIZE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accessCardHolder.getCardImage()
                .getLayoutParams();
        // 使卡面适配不同设备的布局高度
        layoutParams = AccessCardUtils.layoutCardViewDefault(context, layoutParams);
        accessCardHolder.getCardImage().setLayoutParams(layoutParams);

        // Cards with a local face get their logo and text colors from the drawable id. Cards with
        // a URL get the default color and the URL logo rule.
        if (TextUtils.isEmpty(selectedCardInfo.getImageResUrl())) {
            // 无图片URL时按本地卡面设置样式
            applyPersonalizedCardStyle(accessCardHolder, selectedCardInfo);
        } else {
            bindAccessCardWithPicUrl(accessCardHolder, selectedCardInfo, mainInfo);
        }
        setTextViewInfo(accessCardHolder.getMainInfo(), selectedCardInfo.getMainInfo());
        // The minor text is always overwritten with the base_access_card string. This is written
        // into the CardBean's own CardTextInfo before it is shown, so the content description
        // below also uses it.
        selectedCardInfo.getMinorInfo().setContent(context.getString(R.string.base_access_card));
        setTextViewInfo(accessCardHolder.getMinorInfo(), selectedCardInfo.getMinorInfo());
        setTextViewInfo(accessCardHolder.getTerminalInfo(), selectedCardInfo.getTerminalInfo());
        // Changes the status labels only when orgData is an IPassData; other items keep the labels
        // of the recycled row.
        setStatusTv(accessCardHolder, selectedCardInfo);

        if (Build.VERSION.SDK_INT >= 4) {
            // The description is the main text and the minor text, plus the hms_push_channel
            // string for a default card while isIsIntelligentSwitchOn returns false, joined by
            // spaces. Example: main text Office on a non-default card gives Office followed by the
            // base_access_card string.
            if (selectedCardInfo.isDefault() && !IntelligentSwipeUtil.isIsIntelligentSwitchOn()) {
                accessCardHolder.getLayoutPicture()
                        .setContentDescription(selectedCardInfo.getMainInfo().getContent() + " "
                                + selectedCardInfo.getMinorInfo().getContent() + " "
                                + context.getString(R.string.hms_push_channel));
            } else {
                accessCardHolder.getLayoutPicture().setContentDescription(selectedCardInfo.getMainInfo().getContent()
                        + " "
                        + selectedCardInfo.getMinorInfo().getContent());
            }
        }
    }

    /**
     * Resets both text colors, then decides the logo from the pass's picUrl[2]. The empty-URL
     * check repeats the caller's condition. orgData is cast without a check, so it must be an
     * IPassData whenever imageResUrl is set.
     */
    private void bindAccessCardWithPicUrl(AccessCardViewHolder accessCardHolder, CardBean selectedCardInfo,
                                          String mainInfo) {
        accessCardHolder.getMainInfo().setTextColor(context.getResources().getColor(R.color.card_name_color3));
        accessCardHolder.getMinorInfo().setTextColor(context.getResources().getColor(R.color.card_name_color3));
        if (TextUtils.isEmpty(selectedCardInfo.getImageResUrl())) {
            return;
        }

        // logo
        IPassData passData = (IPassData) selectedCardInfo.getOrgData();
        String emui10LogoUrl = WhiteCardUtils.getValueFromPassCommonFields(passData.getPassType(),
                passData.getPassId(), "picUrl[2]");
        updateAccessCardLogo(accessCardHolder, selectedCardInfo, mainInfo, emui10LogoUrl);
    }

    /**
     * Shows the logo only when the logo URL and picUrl[0] are both non-empty and imageResUrl is
     * either empty or equal to picUrl[0]. Example: imageResUrl and picUrl[0] both a, picUrl[2] b
     * gives a visible logo loaded from b; with imageResUrl c the logo is hidden. From
     * bindAccessCardWithPicUrl imageResUrl is never empty, so only the equality case applies
     * there.
     */
    private void updateAccessCardLogo(AccessCardViewHolder accessCardHolder, CardBean selectedCardInfo,
                                      String mainInfo, String emui10LogoUrl) {
        if (TextUtils.isEmpty(emui10LogoUrl)) {
            accessCardHolder.getLogoImage().setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(mainInfo)) {
                accessCardHolder.getLogoImage().setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(selectedCardInfo.getImageResUrl())) {
                    accessCardHolder.getLogoImage().setVisibility(View.VISIBLE);
                    Glide.with(context).load(emui10LogoUrl).into(accessCardHolder.getLogoImage());
                } else {
                    if (selectedCardInfo.getImageResUrl().equals(mainInfo)) {
                        accessCardHolder.getLogoImage().setVisibility(View.VISIBLE);
                        Glide.with(context).load(emui10LogoUrl).into(accessCardHolder.getLogoImage());
                    } else {
                        accessCardHolder.getLogoImage().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Maps the card's drawable id to a logo and a text color pair. The home, company and xiaoqu
     * pictures get only a logo and keep the current text colors. Unknown ids get the default logo
     * and card_name_color3. Every branch ends with the logo hidden, though the drawable set here
     * stays on the view.
     */
    private void applyPersonalizedCardStyle(AccessCardViewHolder accessCardHolder, CardBean selectedCardInfo) {
        int resId = selectedCardInfo.getImageResId();
        if ((resId == R.drawable.access_home_img) || (resId == R.drawable.access_company_img) || (resId
                == R.drawable.access_xiaoqu_img)) {
            accessCardHolder.getLogoImage().setImageResource(R.drawable.ic_public_mys);
        } else if (resId == R.drawable.accesss_edit_new_big1) {
            accessCardHolder.getLogoImage().setImageResource(R.drawable.brand_logo_personalized_accesscard1);
            accessCardHolder.getMainInfo().setTextColor(context.getResources().getColor(R.color.card_name_color1));
            accessCardHolder.getMinorInfo().setTextColor(context.getResources().getColor(R.color.card_name_color1));
        } else if (resId == R.drawable.accesss_edit_new_big2) {
            accessCardHolder.getLogoImage().setImageResource(R.drawable.brand_logo_personalized_accesscard2);
            accessCardHolder.getMainInfo().setTextColor(context.getResources().getColor(R.color.card_name_color2));
            accessCardHolder.getMinorInfo().setTextColor(context.getResources().getColor(R.color.card_name_color2));
        } else if (resId == R.drawable.accesss_edit_new_big4) {
            accessCardHolder.getLogoImage().setImageResource(R.drawable.brand_logo_personalized_accesscard4);
            accessCardHolder.getMainInfo().setTextColor(context.getResources().getColor(R.color.card_name_color4));
            accessCardHolder.getMinorInfo().setTextColor(context.getResources().getColor(R.color.card_name_color4));
        } else if (resId == R.drawable.accesss_edit_new_big5) {
            accessCardHolder.getLogoImage().setImageResource(R.drawable.brand_logo_personalized_accesscard5);
            accessCardHolder.getMainInfo().setTextColor(context.getResources().getColor(R.color.card_name_color5));
            accessCardHolder.getMinorInfo().setTextColor(context.getResources().getColor(R.color.card_name_color5));
        } else if (resId == R.drawable.accesss_edit_new_big6) {
            accessCardHolder.getLogoImage().setImageResource(R.drawable.brand_logo_personalized_accesscard6);
            accessCardHolder.getMainInfo().setTextColor(context.getResources().getColor(R.color.card_name_color6));
            accessCardHolder.getMinorInfo().setTextColor(context.getResources().getColor(R.color.card_name_color6));
        } else {
            accessCardHolder.getLogoImage().setImageResource(R.drawable.brand_logo_accesscard);
            accessCardHolder.getMainInfo().setTextColor(context.getResources().getColor(R.color.card_name_color3));
            accessCardHolder.getMinorInfo().setTextColor(context.getResources().getColor(R.color.card_name_color3));
        }
        accessCardHolder.getLogoImage().setVisibility(View.GONE);
    }

    /**
     * Sets the access-card status labels. Nothing changes when orgData is not an IPassData. A
     * linked device pass with a valid NFC type only gets the availability badge. Otherwise status
     * 231 shows the nfc_transfer_out_failed_des string and 3 shows wb_card_manage_deleting. Status
     * 2 hides both labels. Any other status, or missing TA info, shows the ac_wait_to_active
     * badge.
     */
    public void setStatusTv(AccessCardViewHolder accessCardViewHolder, CardBean selectedCardInfo) {
        Object orgDataObj = selectedCardInfo.getOrgData();
        if (orgDataObj instanceof IPassData) {
            // 有pass数据
            IPassData passData = (IPassData) orgDataObj;
            String passId = passData.getPassId();
            String passType = passData.getPassType();
            LinkDevicePass linkDevicePass = WhiteCardUtil.getLinkDevicePass2(passData);
            if (linkDevicePass != null && OverseaWhiteCardUtils.isValid(linkDevicePass.getNfcType())) {
                updateAccessCardStatus(passType, passId, accessCardViewHolder);
                return;
            }
            TACardInfo taCardInfo = WalletTAProxy.getTAInfo(context, passData.getPassType(), passId);
            if (taCardInfo != null && taCardInfo.getCardStatus() == 231) {
                accessCardViewHolder.getRightStatusTV().setVisibility(View.GONE);
                accessCardViewHolder.getStatusTV().setVisibility(View.VISIBLE);
                accessCardViewHolder.getStatusTV().setText(R.string.nfc_transfer_out_failed_des);
                accessCardViewHolder.getStatusTV().setBackgroundResource(0);
            } else if (taCardInfo != null && taCardInfo.getCardStatus() == 3) {
                accessCardViewHolder.getRightStatusTV().setVisibility(View.GONE);
                accessCardViewHolder.getStatusTV().setVisibility(View.VISIBLE);
                accessCardViewHolder.getStatusTV().setText(R.string.wb_card_manage_deleting);
                accessCardViewHolder.getStatusTV().setBackgroundResource(0);
            } else if (taCardInfo != null && taCardInfo.getCardStatus() == 2) {
                accessCardViewHolder.getRightStatusTV().setVisibility(View.GONE);
                accessCardViewHolder.getStatusTV().setVisibility(View.GONE);
            } else {
                accessCardViewHolder.getStatusTV().setVisibility(View.GONE);
                accessCardViewHolder.getRightStatusTV().setVisibility(View.VISIBLE);
                accessCardViewHolder.getRightStatusTV().setText(R.string.ac_wait_to_active);
                accessCardViewHolder.getRightStatusTV().setBackgroundResource(R.drawable.item_wait_active_bg);
            }
        }
    }

    /**
     * 设置视图相关内容，如颜色、背景等
     *
     * @param textView View所在的TextView
     * @param txtInfo  要填入View中的信息
     */
    private void setTextViewInfo(TextView textView, CardTextInfo txtInfo) {
        // A null view is only logged, and a null info hides the view. Empty content keeps the
        // view's earlier text but still applies size, color and background from txtInfo.
        if (textView == null) {
            LogC.e(logTag, "CardViewItem,Failed to setTextView for view is null", false);
        } else if (txtInfo == null) {
            LogC.e(logTag, "CardViewItem,Failed to setTextView for txtInfo is null", false);
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(txtInfo.getContent())) {
                textView.setText(txtInfo.getContent());
            }
            // The same TextView is passed as both the text target and the background target.
            com.huawei.wallet.customview.util.UiUtil.setTvSizeColorBackground(txtInfo, textView, textView);
        }
    }

    /**
     * Screen status 1 shows the grid divider and hides the list divider; any other status does the
     * reverse. Null holders are skipped, so one call serves either row kind.
     */
    private void updateDividerVisibility(AccessCardViewHolder accessCardViewHolder,
                                         WhiteCardViewHolder whiteCardViewHolder) {
        if (UiUtil.getScreenStatus(context) == 1) {
            if (accessCardViewHolder != null) {
                accessCardViewHolder.getItemDividerGrid().setVisibility(View.VISIBLE);
                accessCardViewHolder.getItemDividerList().setVisibility(View.GONE);
            }
            if (whiteCardViewHolder != null) {
                whiteCardViewHolder.getItemDividerGrid().setVisibility(View.VISIBLE);
                whiteCardViewHolder.getItemDividerList().setVisibility(View.GONE);
            }
        } else {
            if (accessCardViewHolder != null) {
                accessCardViewHolder.getItemDividerGrid().setVisibility(View.GONE);
                accessCardViewHolder.getItemDividerList().setVisibility(View.VISIBLE);
            }
            if (whiteCardViewHolder != null) {
                whiteCardViewHolder.getItemDividerGrid().setVisibility(View.GONE);
                whiteCardViewHolder.getItemDividerList().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Touches only the right-hand badge; the left status view keeps its state. An available card
     * shows no badge, and an unavailable one shows ac_wait_to_active.
     */
    private void updateAccessCardStatus(String passType, String passId, AccessCardViewHolder accessCardViewHolder) {
        boolean cardStatus = WhiteCardUtil.isStandardCardAvailable(context, passType, passId);
        if (!cardStatus) {
            accessCardViewHolder.getRightStatusTV().setVisibility(View.VISIBLE);
            accessCardViewHolder.getRightStatusTV().setText(R.string.ac_wait_to_active);
            accessCardViewHolder.getRightStatusTV().setBackgroundResource(R.drawable.item_wait_active_bg);
        } else {
            accessCardViewHolder.getRightStatusTV().setVisibility(View.GONE);
        }
    }

    /**
     * Linked-device white cards always hide the status label and mask. The badge shows only when
     * WhiteCardUtil.isStandardCardAvailable returns false. The main and minor text views are not
     * changed here.
     */
    private void updateWhiteCardStatusView(String passType, String passId, WhiteCardViewHolder whiteCardViewHolder) {
        View maskView = whiteCardViewHolder.getMaskView();
        TextView statusText = whiteCardViewHolder.getStatusTV();
        TextView waitToActivateStatus = whiteCardViewHolder.getRightStatusTV();
        statusText.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        boolean cardStatus = WhiteCardUtil.isStandardCardAvailable(context, passType, passId);
        if (!cardStatus) {
            waitToActivateStatus.setVisibility(View.VISIBLE);
            waitToActivateStatus.setText(R.string.ac_wait_to_active);
            waitToActivateStatus.setBackgroundResource(R.drawable.item_wait_active_bg);
        } else {
            waitToActivateStatus.setVisibility(View.GONE);
        }
    }

}
