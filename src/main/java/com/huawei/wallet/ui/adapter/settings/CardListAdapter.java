/*
 * Binds a list of sorted card entries to the rows of a list in which one card can be chosen as the
 * default. getView inflates or reuses a row, resets its child views to a base visibility, then
 * runs a fixed chain of bind steps: name and number text, the GL card view, image loading,
 * selection radio, group header, the group 99 and group 98 rows, padding, and name overrides.
 * Images come from a per-group loader first, then a GIF cover for bus-type rows, then a sampled
 * decode of a local file, and finally a bundled default drawable. selectedPosition holds the
 * checked row and is recomputed from the default card whenever the item list is replaced. Taps on
 * the description link and on the double-click setting are forwarded to the host only when the
 * context is a SetDefaultCardActivity.
 */
package com.huawei.wallet.ui.adapter.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.base.whitecard.utils.PassPictureManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.ui.dcep.DcepListCardViewUtil;
import com.huawei.wallet.ui.setting.DoubleClickPowerSettingUtils;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardPlanUtil;
import com.huawei.wallet.ui.setting.SetDefaultCardActivity;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * CardListAdapter
 */
public class CardListAdapter extends BaseAdapter {
    /**
     * A message posted to RereshHandler needs this what value for its Bitmap to be applied;
     * messages with any other value are ignored.
     */
    public static final int REFRESH_MESSAGE_WHAT = 10;

    /**
     * Log tag for some of the log calls; others pass the same literal directly.
     */
    public static final String TAG = "CardListAdapter";

    public static final int DEFAULT_REQUEST_CODE = 102;

    /**
     * Backing list for the rows, one entry per row. replaceSortItems clears and refills this same
     * list object rather than swapping it, so a list passed to the constructor is changed by later
     * updates.
     */
    public List<CardListItemSort> sortItems;

    /**
     * Used for resources, layout inflation and the TA and pass lookups. The click handlers cast it
     * to SetDefaultCardActivity when it is one and otherwise only log.
     */
    public Context context;

    /**
     * Index into sortItems whose radio bindSelectState checks; -1 checks none. It is set directly
     * by setSelectedPosition and from findDefaultPosition on replace or reset.
     */
    public int selectedPosition = -1;

    /**
     * When false, bindSelectState hides the radio and may show the intelligent-switch tips and
     * change-card button instead of a selection.
     */
    public boolean selectable = true;

    /**
     * Forces getView to inflate a fresh row on every call and makes adjustPadding strip the header
     * and select-layout padding.
     */
    public boolean simpleMode = false;

    /**
     * Full card list handed to IntelligentSwitchCardPlanUtil to build a card's group for the
     * change-card dialog. It is separate from sortItems, which drives the rows.
     */
    public List<CardListItem> cardItems = new ArrayList<CardListItem>();

    /**
     * Returned by isEnabled for every position; when false, bindSelectState also leaves every
     * radio disabled and unchecked.
     */
    public boolean itemsEnabled = true;

    /**
     * When true, bindGroupTitle hides the header of every row.
     */
    public boolean hideTitles = false;

    /**
     * Switches applyRadioStyle to the accent radio drawable and margins, and makes
     * bindIntelligentDesc dim the link with the accent colour instead of the theme colour.
     */
    public boolean accentTheme = false;

    /**
     * Chooses the set_card_list_item_new layout, which carries a divider line, and together with
     * refreshOnClick decides whether getView may reuse rows.
     */
    public boolean newItemLayout = false;

    /**
     * With newItemLayout on, only a true value lets getView reuse convertView; see
     * isNeedNewConvertView.
     */
    public boolean refreshOnClick = false;

    /**
     * Fallback art indexed by getAccessDefaultPicId, either by address type, by address type plus
     * 6, by slot 3, or by the card's type. With 15 entries the valid indexes run from 0 to 14; for
     * example card style 2 with address type 5 picks index 11.
     */
    public int[] defaultPicIds = {R.drawable.access_home_img, R.drawable.access_xiaoqu_img,
            R.drawable.access_company_img, R.drawable.accesss_edit_select_big1,
            R.drawable.accesss_edit_select_big2, R.drawable.accesss_edit_select_big3,
            R.drawable.accesss_edit_select_big4, R.drawable.accesss_edit_select_big5,
            R.drawable.accesss_edit_select_big6, R.drawable.accesss_edit_new_big1,
            R.drawable.accesss_edit_new_big2, R.drawable.accesss_edit_new_big3,
            R.drawable.accesss_edit_new_big4, R.drawable.accesss_edit_new_big5,
            R.drawable.accesss_edit_new_big6};

    /**
     * CardListAdapter
     *
     * @param sortedItems List&lt;CardListItemSort&gt;
     * @param context     Context
     */
    public CardListAdapter(List<CardListItemSort> sortedItems, Context context) {
        // The list is stored as given. A null list makes getCount report zero, and setSortItems
        // and replaceSortItems then do nothing.
        this.sortItems = sortedItems;
        this.context = context;
    }

    public void setSortItems(List<CardListItemSort> sortItems) {
        // Both lists must be non-null. With no current list there is nothing to refill, so the new
        // items are dropped without notice.
        if (sortItems == null || this.sortItems == null) {
            return;
        }
        replaceSortItems(sortItems);
    }

    /**
     * The change-card button appears only when this card's group, as built by
     * IntelligentSwitchCardPlanUtil from cardItems, has two or more entries. With zero or one
     * entry there is nothing to switch to, and the button stays hidden as getView left it.
     */
    public final void showChangeButton(@NonNull final ViewHolder holder, @NonNull final CardListItem cardItem) {
        final List<CardListItemSort> needSortList = IntelligentSwitchCardPlanUtil.getGroupCardList(context, cardItems, cardItem.getCardGroup());
        if (needSortList.size() <= 1) {
            return;
        }
        holder.changeOneCardButton.setVisibility(View.VISIBLE);
        // The listener reads context and cardItems through the adapter when clicked, but
        // needSortList is fixed at the moment the row was bound.
        final CardListAdapter adapter = this;
        holder.changeOneCardButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                IntelligentSwitchCardPlanUtil.showCardListDialog(holder.changeOneCardButton,
                                                     adapter.context,
                                                     needSortList,
                                                     adapter.cardItems,
                                                     cardItem);
                // Recorded after the dialog is shown so the click analytics see it.
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * Shows a header only on the first row of each run of equal group values. With groups [1,1,2],
     * rows 0 and 2 show a header and row 1 hides its own.
     */
    public final void bindGroupTitle(ViewHolder holder, int position) {
        // An empty list has no entry to read, so the method returns before indexing.
        if (sortItems.size() <= 0) {
            return;
        }

        CardListItemSort sortItem = sortItems.get(position);
        String title = sortItem.getTitle(context);
        // Group 1 rows take a different title string when LicenseCommonUtil reports an EU country.
        if (sortItem.getGroup() == 1 && LicenseCommonUtil.isInEuCountry()) {
            title = context.getString(R.string.bankcard_bancomat_payment_card);
        }
        holder.cardGroupTitle.setText(title);
        AccessibilityUtil.setAccessibleDescription(holder.cardGroupTitle, title);
        holder.cardGroupTitle.setVisibility(hideTitles ? View.GONE : View.VISIBLE);
        holder.groupTitleLayout.setVisibility(hideTitles ? View.GONE : View.VISIBLE);
        // Only the previous row is compared, so the entries need to be ordered by group. Otherwise
        // a header would appear at every change of group.
        int preIndex = position - 1;
        if (preIndex >= 0) {
            CardListItemSort preSortItem = sortItems.get(preIndex);
            if (sortItem.getGroup() == preSortItem.getGroup()) {
                holder.cardGroupTitle.setVisibility(View.GONE);
                holder.groupTitleLayout.setVisibility(View.GONE);
            }
        }

        if (newItemLayout && null != holder.splitLine) {
            // The divider is shown for rows before the last one and hidden on the last one. It
            // starts hidden when the new layout is inflated in getView.
            if (position < sortItems.size() - 1) {
                holder.splitLine.setVisibility(View.VISIBLE);
            } else {
                holder.splitLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setCardItems
     *
     * @param cardItemList List&lt;CardListItem&gt;
     */
    public void setCardItems(@NonNull List<CardListItem> cardItemList) {
        // Replaces the reference without notifying the list. It is read when a row binds its
        // change-card button and again when that button is clicked.
        this.cardItems = cardItemList;
    }

    /**
     * Takes effect on the next getView; rows already on screen keep their layout until they are
     * bound again.
     */
    public void setNewItemLayout(boolean isNew) {
        newItemLayout = isNew;
    }

    /**
     * Works in two modes. Without selection the radio is hidden, and group 4 or group 2 rows get a
     * tip and the change-card button while the related intelligent switch is off. With selection,
     * only selectedPosition is checked, and every radio is disabled and unchecked while items are
     * disabled.
     */
    public final void bindSelectState(ViewHolder holder, int position) {
        if (!selectable) {
            holder.selectRadio.setVisibility(View.GONE);
            // Only groups 4 and 2 get a tip here; rows of every other group simply lose the radio.
            CardListItem cardListItem = sortItems.get(position).getCardListItem();
            if (cardListItem.getCardGroup() == 4 && !IntelligentSwitchCardUtil.isAccessCardPoiEnable(context)) {
                showChangeButton(holder, cardListItem);
                holder.intelligentTips.setVisibility(View.VISIBLE);
                holder.intelligentTips.setText(context.getString(R.string.hi_intelligent_card_selection_card_list_tips_access2));
            } else if (cardListItem.getCardGroup() == 2 && !IntelligentSwitchCardUtil.isLocationBasedSwitchOn(context)) {
                showChangeButton(holder, cardListItem);
                holder.intelligentTips.setVisibility(View.VISIBLE);
                holder.intelligentTips.setText(context.getString(R.string.hi_intelligent_card_selection_card_list_tips_traffic4));
            }
            return;
        }
        // Disabled rows are also unchecked, so the default card does not look selected while the
        // list is inactive.
        if (!itemsEnabled) {
            holder.selectRadio.setEnabled(false);
            holder.selectRadio.setChecked(false);
        } else {
            holder.selectRadio.setEnabled(true);
            if (position == selectedPosition) {
                holder.selectRadio.setChecked(true);
            } else {
                holder.selectRadio.setChecked(false);
            }
        }
    }

    /**
     * Picks fallback art for group 4 rows from the card style in the TA record and the row's
     * address type. Style 2 with type 3 to 8 uses type plus 6 (type 4 gives 10). Any style with
     * type 3 to 14 that missed that branch uses the type itself. Type 15 or more uses slot 3. A
     * missing or unparsable value, or a type below 3, falls through to getType().
     */
    public final int getAccessDefaultPicId(CardListItem cardListItem) {
        String aid = cardListItem.getAid();
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        String productId;
        if (null != taCardInfo) {
            productId = taCardInfo.getCardStyle();
        } else {
            // No TA record is treated as style 0, which skips the offset branch.
            productId = "0";
        }
        // Both the card style and the address type go through Integer.parseInt. A non-numeric card
        // style throws in the first condition and so skips all three branches, not just the first;
        // the catch then leaves getType() to pick the art.
        try {
            if (null != cardListItem.getAddressType() && !StringUtil.isEmpty(productId, true) && 2 == Integer.parseInt(productId) && Integer.parseInt(
                cardListItem.getAddressType()) > 2 && Integer.parseInt(cardListItem.getAddressType()) < 9) {
                return defaultPicIds[Integer.parseInt(cardListItem.getAddressType()) + 6];
            } else if (null != cardListItem.getAddressType() && Integer.parseInt(cardListItem.getAddressType()) > 2
                    && Integer.parseInt(cardListItem.getAddressType()) < 15) {
                return defaultPicIds[Integer.parseInt(cardListItem.getAddressType())];
            } else if (null != cardListItem.getAddressType() && Integer.parseInt(cardListItem.getAddressType()) >= 15) {
                return defaultPicIds[3];
            }
        } catch (NumberFormatException e) {
            LogC.debugWithFlag("CardListAdapter", "setDefaultAccessPic NumberFormatException", false);
        }
        // getType() indexes the table directly, so it has to be between 0 and 14.
        return defaultPicIds[cardListItem.getType()];
    }

    /**
     * setSelectedPosition
     *
     * @param position int
     */
    public void setSelectedPosition(int position) {
        // Does not call notifyDataSetChanged; the radios change on the next bind.
        this.selectedPosition = position;
    }

    public final void bindDoubleClickSetting(ViewHolder holder) {
        // The method reference routes the tap to onDoubleClickPowerSetting, which reaches the
        // activity through context.
        holder.doubleClickLayout.setOnClickListener(this::onDoubleClickPowerSetting);
    }

    public void setAccentTheme(boolean isAccentTheme) {
        this.accentTheme = isAccentTheme;
    }

    public void setHideTitles(boolean needHide) {
        this.hideTitles = needHide;
    }

    /**
     * Cards whose product id CardGlUtil recognises, or whose category is "2", are drawn by the
     * CardGlView in place of the ImageView. When the H-card manager returns a name, the row title
     * becomes a prefix string, a dash and that name; with an empty name, the title set earlier in
     * getView stays.
     */
    public final void bindHCardView(ViewHolder holder, CardListItem cardItem) {
        if (null != cardItem && (CardGlUtil.isHCardProductId(cardItem.getProductId())
                || TextUtils.equals(cardItem.getCardCategory(), "2"))) {
            // card drawn by CardGlView
            holder.cardImageView.setVisibility(View.GONE);
            holder.cardHcardView.setVisibility(View.VISIBLE);
            CardRounter router = new CardRounter<>();
            router.setProductId(cardItem.getProductId());
            router.setIssuerId(cardItem.getIssuerId());
            router.setCardType(cardItem.getCardType());
            holder.cardHcardView.setCardRounter(router);

            // The view is configured with its router before this query runs on it.
            HuaweiCardUtil.queryHuaweiCardInfo(context, holder.cardHcardView, null);

            String name = Router.getHCardManager(context).queryHCardName(context, cardItem.getProductId(), cardItem.getCardCategory());

            if (!TextUtils.isEmpty(name)) {
                boolean isBankCardMatch =
                    ConvergenceUtil.isBankCardMatch(cardItem.getCardCategory(), cardItem.getProductId(), cardItem.getCardType());
                // Matching bank cards take the change-card prefix, whose resource id is looked up
                // by name at runtime; other cards take the fixed title prefix. A prefix "P" and a
                // name "N" give "P-N".
                if (isBankCardMatch) {
                    String str = context.getResources().getString(ResourceUtil.getStringId(context, "paychange_bill_item_desc_change_card"));
                    str = str + "-" + name;
                    holder.cardNameText.setText(str);
                } else {
                    String str = context.getResources().getString(R.string.huaweicard_title);
                    str = str + "-" + name;
                    holder.cardNameText.setText(str);
                }
            }
        } else {
            //other card
            holder.cardImageView.setVisibility(View.VISIBLE);
            // Restores the ImageView for a reused row that last held a GL-drawn card. getView
            // makes the ImageView visible again but does not hide the GL view itself.
            holder.cardHcardView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after bindGroupTitle in getView, so in simple mode headers are hidden even on the first
     * row of a group.
     */
    public final void adjustPadding(View convertView, ViewHolder holder, int position) {
        if (simpleMode) {
            // Looked up on every call rather than kept in ViewHolder. Simple mode always inflates
            // a new row, so this zero padding is applied to a fresh layout each time.
            View groupTitleRelativeLayout = convertView.findViewById(R.id.group_title_relative_layout);
            groupTitleRelativeLayout.setPadding(0, 0, 0, 0);
            View cardSelectLayout = convertView.findViewById(R.id.card_select_layout);
            cardSelectLayout.setPadding(0, 0, 0, 0);
            holder.cardGroupTitle.setVisibility(View.GONE);
            holder.groupTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a group 99 row into the intelligent-mode entry. The card art, logo, image container,
     * number and normal title are hidden; the intelligent title and description are shown; and the
     * double-click setting row appears only on devices that support it.
     */
    public final void bindIntelligentItem(final ViewHolder holder, @NonNull CardListItemSort sortItem) {
        CardListItem cardListItem = sortItem.getCardListItem();

        if (cardListItem.getCardGroup() != 99) {
            return;
        }

        holder.cardGroupTitle.setVisibility(View.GONE);
        holder.cardGroupTitleIntelligent.setVisibility(View.VISIBLE);
        holder.itemGroupTitleTag.setVisibility(View.GONE);

        holder.groupTitleLayout.setVisibility(View.GONE);
        // The divider and setting row are hidden by default in getView. They are shown and given a
        // listener only here, so unsupported devices never get the click handler.
        if (PhoneFeatureUtil.isSupportDoubleClickPower()) {
            holder.intelligentSplitLine.setVisibility(View.VISIBLE);
            holder.doubleClickLayout.setVisibility(View.VISIBLE);
            bindDoubleClickSetting(holder);
        }

        holder.cardImageView.setVisibility(View.GONE);
        holder.logoContainer.setVisibility(View.GONE);
        holder.imageContainer.setVisibility(View.GONE);
        // The description replaces the card name as the row's main text.
        bindIntelligentDesc(holder, sortItem);

        holder.cardNumberText.setVisibility(View.GONE);

        // With sort order 0 the radio is disabled as well, matching the dimmed description that
        // bindIntelligentDesc sets for the same case.
        if (sortItem.getSortOrder() == 0) {
            holder.selectRadio.setEnabled(false);
        }
    }

    /**
     * Builds one sentence from the mode description and a detail phrase. It then either colours
     * the detail as disabled (sort order 0) or makes it a TextClickSpan link. The detail switches
     * to the more-settings text when an account is logged in, isChina2 holds and a health code
     * exists.
     */
    public final void bindIntelligentDesc(final ViewHolder holder, @NonNull final CardListItemSort sortItem) {
        String intelligentDesc = context.getString(R.string.hw_intelligent_card_mode_desc);
        String detail;
        if (AccountManager.getInstance().isAccountLogin(context) && AccountComonUtil.isChina2() && EpHealthCodeUtils.isHaveHealthCode()) {
            detail = context.getString(R.string.hw_more_setting);
        } else {
            detail = context.getString(R.string.hw_intelligent_card_mode_detail);
        }
        String intelligentDescription = context.getString(R.string.intelligent_swipe_desc_and, intelligentDesc, detail);
        SpannableString spannableString = new SpannableString(intelligentDescription);
        // Finds the detail phrase inside the formatted sentence so only that part becomes the
        // link. If the translation alters it, indexOf gives -1 and the whole sentence becomes the
        // link. A 40-character sentence with the detail at 30 links 30 to 40; a missing detail
        // links 0 to 40.
        int startIndex = intelligentDescription.indexOf(detail);
        int endIndex = startIndex + detail.length();
        if (startIndex == -1) {
            startIndex = 0;
            endIndex = intelligentDescription.length();
        }

        if (sortItem.getSortOrder() == 0) {
            if (!accentTheme) {
                int disableColor = context.getResources().getColor(R.color.wallet_revision_theme_color_40);
                // SpanUtil receives the detail text rather than the computed indexes, so the
                // colour goes wherever SpanUtil matches that text.
                SpanUtil.setSpanColor(spannableString, disableColor, detail);
            } else {
                // 40% alpha
                final int disableColorAlpha = 102;

                // Keeps the accent hue and replaces only the alpha: 102 of 255 is 40%. An opaque
                // accent with RGB (r, g, b) becomes ARGB (102, r, g, b).
                int color = context.getResources().getColor(R.color.emui_accent);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                int disableColor = Color.argb(disableColorAlpha, red, green, blue);
                SpanUtil.setSpanColor(spannableString, disableColor, detail);
            }

            holder.intelligentDescription.setEnabled(false);
            holder.cardGroupTitleIntelligent.setEnabled(false);
            holder.itemGroupTitleTag.setEnabled(false);
            // While the intelligent switch is on, the double-click row stays enabled even though
            // this entry is dimmed.
            if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(context)) {
                holder.doubleClickLayout.setEnabled(false);
                holder.doubleClickTitle.setEnabled(false);
            }
        } else {
            // Only this branch attaches a span and re-enables every control, undoing a disabled
            // state that an earlier bind may have left on a reused row.
            spannableString.setSpan(new TextClickSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.intelligentDescription.setEnabled(true);
            holder.cardGroupTitleIntelligent.setEnabled(true);
            holder.itemGroupTitleTag.setEnabled(true);
            holder.doubleClickLayout.setEnabled(true);
            holder.doubleClickTitle.setEnabled(true);
        }
        holder.intelligentDescription.setText(spannableString);
        AccessibilityUtil.setAccessibleDescription(holder.intelligentDescription, intelligentDescription);
        // A movement method is what routes taps to a ClickableSpan; without it the link text would
        // not react.
        holder.intelligentDescription.setMovementMethod(new LocalLinkMovementMethod());
        holder.cardNameText.setVisibility(View.GONE);
        holder.intelligentDescription.setVisibility(View.VISIBLE);
    }

    /**
     * setSelectable
     *
     * @param selectable boolean
     */
    public void setSelectable(boolean selectable) {
        // Read by bindSelectState on each bind; rows already drawn keep their state until the list
        // binds them again.
        this.selectable = selectable;
    }

    /**
     * Group 98 rows show only their name; the art, number, image container and header are hidden.
     * It runs last in getView, so these hides override what bindGroupTitle and loadCardImage set.
     */
    public final void bindNameItem(ViewHolder holder, CardListItem cardListItem) {
        if (cardListItem.getCardGroup() != 98) {
            return;
        }
        holder.cardNameText.setText(cardListItem.getName());
        holder.cardImageView.setVisibility(View.GONE);
        holder.cardNumberText.setVisibility(View.GONE);
        holder.imageContainer.setVisibility(View.GONE);
        holder.cardGroupTitle.setVisibility(View.GONE);
        holder.groupTitleLayout.setVisibility(View.GONE);
    }

    public void setRefreshOnClick(boolean refresh) {
        refreshOnClick = refresh;
    }

    /**
     * Tries sources in order and stops at the first one that handles the row: the per-group
     * loaders, a GIF cover for bus-type rows, a downscaled decode of the local icon file, the
     * campus placeholder, and then getDefaultBitmap. Runtime errors and running out of memory
     * while decoding are only logged, and the view keeps whatever image it already had.
     */
    public final void loadCardImage(CardListItem cardListItem, ImageView cardImageView, RelativeLayout logoContainer) {
        if (cardListItem == null || cardImageView == null) {
            return;
        }
        
        try {
            if (loadCardImageByGroup(cardListItem, cardImageView, logoContainer)) {
                return;
            }
    
            String iconPath;
            if (cardListItem.isGroupTypeBus()) {
                String productId = cardListItem.getProductId();
                String serviceCode = TrafficCoverProductsUtils.getServiceCode(context, productId);
                // Bus-type rows resolve their cover path from the product id and service code
                // instead of using the item's own icon path.
                iconPath = CardPicRescManager.getInstance(context).getCardPicPath(productId, serviceCode);
                if (loadTrafficGifImage(iconPath, productId, cardImageView)) {
                    return;
                }
            } else {
                iconPath = cardListItem.getCardIconLocalPath();
            }
            Bitmap cardListBitmap = null;
            if (iconPath != null) {
                // Two-pass decode. The first pass reads only the size, and the sample size is the
                // source width divided by the target width, truncated. A 1200 px image with a 300
                // px target gives 4. Images narrower than twice the target give 0 or 1, which
                // BitmapFactory treats as no scaling.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                float destWidth = context.getResources().getDimension(R.dimen.card_image_width);
                BitmapFactory.decodeFile(iconPath, opts);
                opts.inSampleSize = (int) (opts.outWidth / destWidth);
                opts.inJustDecodeBounds = false;
                // Returns null when the file is missing or cannot be decoded, which leads to the
                // fallbacks below.
                cardListBitmap = BitmapFactory.decodeFile(iconPath, opts);
            }
        
            // Campus passes without a decodable icon get a fixed preview drawable and skip the
            // generic default.
            if (CampusPassTypeUtil.isCampusPass(cardListItem.getIssuerId()) && cardListBitmap == null) {
                cardImageView.setImageResource(R.drawable.ps_campus_preview);
                return;
            }
            // Group 3 rows take the default art here regardless of whether their file decoded.
            if (cardListBitmap == null || cardListItem.getCardGroup() == 3) {
                // Group 6 rows reach this point only after loadPassCardImage returned false;
                // getDefaultBitmap then starts a PassPictureManager load that reports through a
                // RereshHandler.
                cardListBitmap = getDefaultBitmap(cardListItem, iconPath, cardImageView);
            }
            cardImageView.setImageBitmap(cardListBitmap);
        } catch (RuntimeException e) {
            LogC.debugWithFlag("CardListAdapter", "setScaleCardImage RuntimeException", false);
        } catch (OutOfMemoryError e) {
            LogC.error("CardListAdapter", "setScaleCardImage OutOfMemoryError");
        }
    }

    public void setSimpleMode(boolean isSimpleMode) {
        simpleMode = isSimpleMode;
    }

    public boolean showDefaultFlag = true;

    public boolean intelligentSwitchMode = false;

    public boolean fromMinimalActivity = false;

    public boolean healthCodeSelected = false;

    public boolean supportShortcutCard = true;

    public void setShowDefaultFlag(boolean isShow) {
        showDefaultFlag = isShow;
    }

    public void setIntelligentSwitchMode(boolean isIntelligentSwitchMode) {
        intelligentSwitchMode = isIntelligentSwitchMode;
    }

    public void setFromMinimalActivity(boolean isFromMinimal) {
        fromMinimalActivity = isFromMinimal;
    }

    public void setHealthCodeSelected(boolean isSelected) {
        healthCodeSelected = isSelected;
    }

    public void setSupportShortcutCard(boolean isSupport) {
        supportShortcutCard = isSupport;
    }

    public boolean showTrafficOnly = false;

    public void setShowTrafficOnly(boolean isTrafficOnly) {
        showTrafficOnly = isTrafficOnly;
    }

    /**
     * Replaces the row name with field text[0] of the super access card pass for the row's
     * product. Rows of other issuers keep their name.
     */
    public final void bindSuperAccessCardName(TextView title, CardListItem cardListItem) {
        if (TextUtils.equals(cardListItem.getIssuerId(), "super_accesscard")) {
            title.setText(WhiteCardUtils.getPassField("hwpass.pass.superaccesscard", cardListItem.getProductId(), "text[0]"));
        }
    }

    /**
     * setItemsEnabled
     *
     * @param enabled boolean
     */
    public void setItemsEnabled(boolean enabled) {
        // isEnabled reads this at once, but the radio state follows only on the next bind.
        this.itemsEnabled = enabled;
    }

    /**
     * Picks an art source for group 6 passes and returns false when none applies, so loadCardImage
     * falls back to decoding and default art. The order is the item's OBS icon path (replaced by
     * stored card art when present), then overseas or amber passes through loadOverseaImage, std
     * car keys by their picUrl, supported car keys by the first product's detail.png, and finally
     * the TA card's local art, its picUrl[0], or the organisation's first pass picture.
     */
    public final boolean loadPassCardImage(CardListItem cardListItem, ImageView cardImageView, RelativeLayout logoContainer, TACardInfo cardInfo) {
        boolean result = true;
        String localPath = "";
        // Every load here shares one placeholder, fallback and error drawable, so an empty or
        // failing URL shows the access-card default art rather than nothing.
        RequestOptions busOptions =
                new RequestOptions().placeholder(R.drawable.accesscard_default_pic).fallback(R.drawable.accesscard_default_pic).error(
                    R.drawable.accesscard_default_pic);

        // Local card art is looked up only when the TA record has both a pass type and a pass id;
        // otherwise localPath stays empty and the later branches use pass fields.
        if (null != cardInfo && !TextUtils.isEmpty(cardInfo.getPassTypeId()) && !TextUtils.isEmpty(cardInfo.getPassId())) {
            localPath = AccessCardArtUtil.getCardArtPath(context, cardInfo.getPassTypeId(), cardInfo.getPassId(), cardInfo.getCardArtId());
        }

        if (!StringUtil.isEmpty(cardListItem.getCardIconObsPath(), true)) {
            String pictureUrlObs = cardListItem.getCardIconObsPath();
            // Stored card art takes precedence over the OBS path.
            String pictureUrl = TextUtils.isEmpty(localPath) ? pictureUrlObs : localPath;
            WalletImageLoader.load(
                    new WalletImageRequest("CardListAdapter_whileCardloadUrlImg_imageView", context, cardImageView)
                            .setUrl(pictureUrl)
                            .setRequestOptions(busOptions));
        } else if (SwipeCardUtils.isOverseaPass(cardListItem) || (null != cardInfo
                && TextUtils.equals(cardInfo.getPassTypeId(), "hwpass.organization.amber"))) {
            result = loadOverseaImage(cardListItem, cardImageView, logoContainer, localPath);
        } else {
            if (TextUtils.equals(cardListItem.getIssuerId(), "key_stdcar") && TextUtils.equals(cardListItem.getWhitePassTypeID(),
                    "hwpass.stdcarkey.std")) {
                String pictureUrlSTD = WhiteCardUtils.getPassField(cardListItem.getWhitePassTypeID(), cardListItem.getProductId(), "picUrl");
                if (!StringUtil.isEmpty(pictureUrlSTD, true)) {
                    WalletImageLoader.load(new WalletImageRequest("CardListAdapter_whileCardloadUrlImg_imageView",
                            context, cardImageView)
                            .setUrl(pictureUrlSTD)
                            .setRequestOptions(busOptions));
                } else {
                    result = false;
                }
            } else if (BydCarKeyUtils.isSupportedCarKey(cardListItem.getWhitePassTypeID())) {
                // Only the first product id is used to locate the car key picture.
                List<String> carKeyProductIds = BydCarKeyUtils.getInstance(context)
                        .getProductIds(cardListItem.getWhitePassTypeID());
                if (!ListUtils.isEmpty(carKeyProductIds)) {
                    String pictureUrlCarKey = CarKeyUtil.getPicturePath(context, cardListItem.getWhitePassTypeID(),
                            carKeyProductIds.get(0), "detail.png");
                    if (!StringUtil.isEmpty(pictureUrlCarKey, true)) {
                        WalletImageLoader.load(
                                new WalletImageRequest("CardListAdapter_whileCardloadUrlImg_imageView", context,
                                        cardImageView).setUrl(pictureUrlCarKey).setRequestOptions(busOptions));
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (null == cardInfo) {
                result = false;
            } else {
                String pictureUrlDefault = WhiteCardUtils.getPassField(cardInfo.getPassTypeId(), cardInfo.getPassId(), "picUrl[0]");
                // The pass field picUrl[0] is used only when there is no stored card art.
                if (TextUtils.isEmpty(localPath)) {
                    localPath = pictureUrlDefault;
                }
                if (!StringUtil.isEmpty(localPath, true)) {
                    WalletImageLoader.load(
                            new WalletImageRequest("CardListAdapter_whileCardloadUrlImg_imageView", context,
                                    cardImageView).setUrl(localPath).setRequestOptions(busOptions));
                } else {
                    LogC.info(TAG, "pictureUrl is null, get url from pass[0]");
                    // Last resort: the picUrl[0] of the first stored pass with the same
                    // organisation type.
                    String pictureUrlPass = getOrganizationPicUrl(cardInfo.getPassTypeId());
                    if (!StringUtil.isEmpty(pictureUrlPass, true)) {
                        WalletImageLoader.load(
                                new WalletImageRequest("CardListAdapter_whileCardloadUrlImg_imageView", context,
                                        cardImageView).setUrl(pictureUrlPass).setRequestOptions(busOptions));
                    } else {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Shows group 4 art, using stored card art first. Otherwise it sets a bundled drawable named
     * by the pass's CARDPICTUREID field and still asks loadNetImage for the newer or older URL
     * field, whose image replaces that drawable when a URL exists. Returns false without a TA
     * record or when both URLs are empty, in which case loadCardImage carries on with its own
     * fallbacks.
     */
    public final boolean loadAccessCardImage(ImageView cardImageView, TACardInfo cardInfo) {
        if (null == cardInfo) {
            return false;
        }

        String org = cardInfo.getPassTypeId();
        String ppid = cardInfo.getPassId();
        String emuiLocalPath = WhiteCardUtils.getPassField(org, ppid, "CARDPICTUREID");
        String emuiObsPath = WhiteCardUtils.getPassField(org, ppid, "EMUI10PicUrl");
        String defaultPath = WhiteCardUtils.getPassField(org, ppid, "picUrl[0]");
        String localPath = AccessCardArtUtil.getCardArtPath(context, org, ppid, cardInfo.getCardArtId());

        RequestOptions accessOptions =
                new RequestOptions().placeholder(R.drawable.accesscard_default_pic).fallback(R.drawable.accesscard_default_pic).error(
                    R.drawable.accesscard_default_pic);

        if (!TextUtils.isEmpty(localPath)) {
            WalletImageLoader.load(
                    new WalletImageRequest("CardListAdapter_accessCardloadUrlImg_imageView", context, cardImageView)
                            .setUrl(localPath)
                            .setRequestOptions(accessOptions));
            return true;
        } else {
            if (!StringUtil.isEmpty(emuiLocalPath, true)) {
                // getIdentifier with a null type and package expects a fully qualified name of the
                // form package:type/entry, and it returns 0 when nothing matches; in that case no
                // drawable is set.
                int resourceId = context.getResources().getIdentifier(emuiLocalPath, null, null);
                if (resourceId != 0) {
                    RequestOptions resource =
                            new RequestOptions().placeholder(resourceId).fallback(resourceId).error(resourceId);
                    WalletImageLoader.load(
                            new WalletImageRequest("CardListAdapter_accessCardloadUrlImg_imageView", context,
                                    cardImageView).setResourceId(resourceId).setRequestOptions(resource));
                }
            }
            return loadNetImage(emuiObsPath, defaultPath, accessOptions, cardImageView);
        }
    }

    /**
     * Loads group 20 art straight through Glide, keyed by the card's issuer code and using full
     * disk caching. It returns true whenever a TA record exists, before the image has arrived.
     */
    public final boolean loadDcepCardImage(ImageView cardImageView, TACardInfo cardInfo) {
        LogC.info(TAG, "dcepCardloadUrlImg");
        if (cardInfo == null) {
            LogC.error(TAG, "dcepCardloadUrlImg, taCardInfo is null");
            return false;
        }

        Glide.with(context)
                .load(DcepListCardViewUtil.getCardPicUrl(cardInfo.getIssuerCode()))
                .placeholder(DcepListCardViewUtil.getDefaultCardImageRes())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(cardImageView);
        return true;
    }

    /**
     * Reads merchantName from the pass data's common fields. Without pass data it returns an empty
     * string, so callers can test the result with isEmpty.
     */
    public final String getMerchantName(CardListItem cardishItem) {
        PassDataInfo obj = getPassDataInfo(cardishItem);
        if (obj != null) {
            return PassGlobalizationUtil.getGlobalFieldValue(obj.getFields(), "merchantName",
                    "commonField", "value", false);
        }
        return "";
    }

    /**
     * getReferenceIdAt
     *
     * @param position int
     * @return String
     */
    public String getReferenceIdAt(int position) {
        // A position outside the list gives null instead of throwing.
        if (position >= 0 && position < sortItems.size()) {
            CardListItem listItem = (sortItems.get(position)).getCardListItem();
            return listItem.getReferenceId();
        }
        return null;
    }

    /**
     * Groups 3, 20 and 43 use fixed title strings; every other group uses the item's own name.
     */
    public final String getCardTitle(CardListItem cardListItem) {
        if (cardListItem.getCardGroup() == 3) {
            return context.getString(R.string.wt_default_card_tips_eidcard2);
        } else if (cardListItem.getCardGroup() == 20) {
            return context.getString(R.string.dcep_name);
        } else if (cardListItem.getCardGroup() == 43) {
            return context.getString(R.string.medicare_code);
        }
        return cardListItem.getName();
    }

    /**
     * getCount
     * @return int
     */
    @Override
    public int getCount() {
        // A null list reports no rows, so getView is not called for it.
        if (sortItems != null) {
            return sortItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the CardListItemSort entry, not the CardListItem inside it.
        if (sortItems != null) {
            return sortItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a card when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // An entry without a card item is not bound; the recycled view is returned as it is.
        CardListItem cardListItem = (sortItems.get(position)).getCardListItem();
        if (null == cardListItem) {
            return convertView;
        }
        // A new row is inflated when nothing can be reused, in simple mode, and with the new
        // layout unless refreshOnClick is set. Otherwise the holder stored in the view's tag is
        // reused.
        if (convertView == null || simpleMode || isNeedNewConvertView()) {
            holder = new ViewHolder();
            if (newItemLayout) {
                convertView = LayoutInflater.from(context).inflate(R.layout.set_card_list_item_new, parent, false);
                holder.splitLine = convertView.findViewById(R.id.split_line);
                holder.splitLine.setVisibility(View.GONE);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.set_card_list_item, parent, false);
            }

            holder.cardGroupTitle = (TextView) convertView.findViewById(R.id.card_group_title);
            holder.cardGroupTitleIntelligent = (TextView) convertView.findViewById(R.id.card_group_title_intelligent);
            holder.itemGroupTitleTag = (TextView) convertView.findViewById(R.id.item_group_title_tag);
            holder.cardImageView = (ImageView) convertView.findViewById(R.id.card_image_view);
            // The position tag is written only when a row is inflated, so on reuse it still holds
            // the position the row was created for.
            holder.cardImageView.setTag(Integer.valueOf(position));
            holder.cardHcardView = convertView.findViewById(R.id.card_image_hcard_view);
            holder.logoContainer = (RelativeLayout) convertView.findViewById(R.id.img_logo_container);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.img_container);
            holder.cardNameText = (TextView) convertView.findViewById(R.id.card_name_tv);
            holder.intelligentTips = (TextView) convertView.findViewById(R.id.card_intelligent_tips);
            holder.intelligentDescription = (TextView) convertView.findViewById(R.id.card_intelligent_description);
            holder.cardNumberText = (TextView) convertView.findViewById(R.id.card_number_tv);
            holder.selectRadio = (HwRadioButton) convertView.findViewById(R.id.select_radiobtn);
            holder.changeOneCardButton = (HwButton) convertView.findViewById(R.id.change_one_card);
            holder.groupTitleLayout = convertView.findViewById(R.id.group_title_relative_layout);
            holder.intelligentSplitLine = convertView.findViewById(R.id.intelligent_splitline_view);
            holder.doubleClickLayout = (RelativeLayout) convertView.findViewById(R.id.double_click_power_setting_layout);
            holder.doubleClickTitle = (TextView) convertView.findViewById(R.id.double_click_view_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            int imageViewTag = ((Integer) holder.cardImageView.getTag()).intValue();
            // A reused row created for another position that now shows a group 2 card first gets
            // the default bus image, so the previous card's art is not visible while the new one
            // loads.
            if (imageViewTag != position && cardListItem.getCardGroup() == 2) {
                holder.cardImageView.setImageResource(R.drawable.bus_card_default);
            }
        }

        // The resets below give every row, new or reused, the same starting visibility, so each
        // bind step changes only what differs. Dropping one would let state from the row's
        // previous card show through.
        applyRadioStyle(convertView, holder);
        holder.groupTitleLayout.setVisibility(View.VISIBLE);
        holder.cardGroupTitle.setVisibility(View.VISIBLE);
        holder.cardImageView.setVisibility(View.VISIBLE);
        holder.imageContainer.setVisibility(View.VISIBLE);
        holder.cardNameText.setVisibility(View.VISIBLE);
        holder.selectRadio.setVisibility(View.VISIBLE);
        holder.cardNumberText.setVisibility(View.GONE);
        holder.cardGroupTitleIntelligent.setVisibility(View.GONE);
        holder.itemGroupTitleTag.setVisibility(View.GONE);
        holder.intelligentDescription.setVisibility(View.GONE);
        holder.intelligentTips.setVisibility(View.GONE);
        holder.changeOneCardButton.setVisibility(View.GONE);
        holder.logoContainer.setVisibility(View.GONE);
        holder.intelligentSplitLine.setVisibility(View.GONE);
        holder.doubleClickLayout.setVisibility(View.GONE);

        // Groups 2, 3, 43 and 40 show only a title; every other group shows a number line unless
        // its own branch hides it.
        if (cardListItem.getCardGroup() == 2 || cardListItem.getCardGroup() == 3 || cardListItem.getCardGroup() == 43
                || cardListItem.getCardGroup() == 40) {
            holder.cardNumberText.setVisibility(View.GONE);
            holder.cardNameText.setText(getCardTitle(cardListItem));
        } else {
            holder.cardNumberText.setVisibility(View.VISIBLE);
            if (cardListItem.getCardGroup() == 4) {
                // Group 4 shows the fpanFour value as its name and no number line.
                holder.cardNameText.setText(cardListItem.getFpanFour());
                holder.cardNumberText.setVisibility(View.GONE);
            } else if (cardListItem.getCardGroup() == 6) {
                // The group 6 name comes from getCardName, which may read pass data or fall back
                // to the fpanFour value.
                String cardName = getCardName(cardListItem);
                // card_allpowerful rows get a border. For one specific pass type it goes on the
                // container with 3 px padding, unless the global style theme is active, in which
                // case the container has no border or padding. All other pass types of this issuer
                // get it on the image with 1 px padding.
                if (TextUtils.equals(cardListItem.getIssuerId(), "card_allpowerful")) {
                    if (TextUtils.equals(cardListItem.getWhitePassTypeID(), "hwpass.huawei.welink.pass.ecard")) {
                        boolean isGlobalStyleTheme = ThemeUtil.isGlobalStyleTheme(context);
                        if (isGlobalStyleTheme) {
                            holder.imageContainer.setBackground(null);
                            holder.imageContainer.setPadding(0, 0, 0, 0);
                        } else {
                            holder.imageContainer.setBackgroundResource(R.drawable.default_onecard_border_bg);
                            holder.imageContainer.setPadding(3, 3, 3, 3);
                        }
                    } else {
                        holder.cardImageView.setBackgroundResource(R.drawable.default_onecard_border_bg);
                        holder.cardImageView.setPadding(1, 1, 1, 1);
                    }
                }
                holder.cardNameText.setText(cardName);
                // Only std car keys keep a second line, which holds the sub-name.
                if ("hwpass.stdcarkey.std".equals(cardListItem.getWhitePassTypeID())) {
                    holder.cardNumberText.setText(cardListItem.getSubName());
                } else {
                    holder.cardNumberText.setVisibility(View.GONE);
                }
            } else if (cardListItem.getCardGroup() == 9) {
                holder.cardNameText.setText(R.string.hw_card_package_ride_code_global);
                holder.cardNumberText.setVisibility(View.GONE);
            } else if (cardListItem.getCardGroup() == 20) {
                holder.cardNameText.setText(getCardTitle(cardListItem));
                // For card type 1 the number line is formatted with the fpanFour value in
                // parentheses: "1234" becomes "(1234)". An empty value is passed as an empty
                // string.
                if (cardListItem.getCardType() == 1) {
                    String accountNo = cardListItem.getFpanFour();
                    if (TextUtils.isEmpty(accountNo)) {
                        accountNo = "";
                    } else {
                        accountNo = "(" + accountNo + ")";
                    }
                    String dctext = context.getString(com.huawei.base.R.string.dcep_account_card, accountNo);
                    holder.cardNumberText.setText(dctext);
                } else {
                    holder.cardNumberText.setVisibility(View.GONE);
                }
            } else {
                // Every other group shows the item name and formats the fpanFour value into the
                // number string.
                holder.cardNameText.setText(cardListItem.getName());
                String cardNumString = context.getString(R.string.bankcard_nfc_card_num_show, cardListItem.getFpanFour());
                holder.cardNumberText.setText(cardNumString);
            }
        }

        // Runs after the name is set so that a GL-drawn card can replace it with its prefixed
        // name.
        bindHCardView(holder, cardListItem);

        TextView cardNameTextView = holder.cardNameText;
        AccessibilityUtil.setAccessibleDescription(cardNameTextView, cardNameTextView.getText().toString());

        // The order matters: loadCardImage may show the logo container, bindIntelligentItem and
        // bindNameItem then hide art for special rows, and adjustPadding runs after bindGroupTitle
        // so that simple mode can hide headers it showed.
        loadCardImage(cardListItem, holder.cardImageView, holder.logoContainer);
        bindSelectState(holder, position);
        bindGroupTitle(holder, position);
        bindIntelligentItem(holder, sortItems.get(position));
        adjustPadding(convertView, holder, position);
        if (TextUtils.equals(cardListItem.getIssuerId(), "super_accesscard")) {
            bindSuperAccessCardName(holder.cardNameText, cardListItem);
        }
        bindNameItem(holder, cardListItem);
        return convertView;
    }

    /**
     * Decodes a bundled default at a quarter of its size (inSampleSize 4 turns 1000x600 into
     * 250x150): the bus default for group 2, getAccessDefaultPicId for group 4, and
     * getDefaultPicId for other groups. For group 6 no resource is chosen; instead
     * PassPictureManager is asked to load the pass picture for the view, with a RereshHandler
     * bound to it.
     */
    public final Bitmap getDefaultBitmap(CardListItem cardListItem, String localPath, ImageView cardImageView) {
        Resources resources = context.getResources();
        int resourceId = 0;
        if (cardListItem.getCardGroup() == 2) {
            resourceId = R.drawable.bus_card_default;
        } else if (cardListItem.getCardGroup() == 4) {
            resourceId = getAccessDefaultPicId(cardListItem);
        } else if (cardListItem.getCardGroup() == 6) {
            // The handler holds the view weakly, so a pending load does not keep a detached row's
            // ImageView alive.
            RereshHandler handler = new RereshHandler(cardImageView);
            PassPictureManager.getInstance().loadPicture(context, handler, cardImageView, localPath, false);
        } else {
            resourceId = getDefaultPicId(cardListItem);
        }
        Bitmap cardListDefaultBitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The bounds pass measures the resource, but the sample size below is fixed at 4 rather
        // than derived from that size.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resourceId, opt);
        opt.inSampleSize = 4;
        opt.inJustDecodeBounds = false;
        try {
            cardListDefaultBitmap = BitmapFactory.decodeResource(resources, resourceId, opt);
        } catch (OutOfMemoryError e) {
            LogC.error("CardListAdapter", "getDefaultImageView OutOfMemoryError");
        }
        return cardListDefaultBitmap;
    }

    /**
     * Group 3 has its own default art; any other group that reaches here uses the bank card
     * default.
     */
    public final int getDefaultPicId(CardListItem cardListItem) {
        if (cardListItem.getCardGroup() == 3) {
            return R.drawable.img_eid_info_with_card;
        }
        return R.drawable.bank_card_default_pic;
    }

    /**
     * isEnabled
     *
     * @param position int
     * @return true if items enabled, otherwise false
     */
    @Override
    public boolean isEnabled(int position) {
        // Gives the same answer for every position, so the list enables or disables all rows
        // together.
        return itemsEnabled;
    }

    /**
     * find default list position
     *
     * @param list List&lt;CardListItemSort&gt;
     * @return int
     */
    public int findDefaultPosition(List<CardListItemSort> list) {
        // Uses two strategies. With default-card-id support, rows are matched by reference id.
        // Otherwise the first row wins when the intelligent switch is on and its group is 0;
        // failing that, the first item flagged default; then index 0 if isSelectFirstByDefault;
        // otherwise -1. Default flags [false, true, true] give 1.
        if (PhoneFeatureUtil.isDefaultCardIdSupported()) {
            return findDefaultPositionById(list);
        } else {
            // An empty list skips this check and the loop below, giving -1, or 0 when
            // isSelectFirstByDefault holds.
            if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(context) && !list.isEmpty() && list.get(0).getGroup() == 0) {
                return 0;
            }
            int j = -1;
            for (int i = 0; i < list.size(); ++i) {
                CardListItem cardListItem = list.get(i).getCardListItem();
                if (cardListItem.isDefault()) {
                    j = i;
                    LogC.debugWithFlag("CardListAdapter", "find default card, i=" + i, false);
                    break;
                }
            }
            // the default selected is the first one when there is no default card
            if (CommonUtil.isSelectFirstByDefault() && j == -1) {
                j = 0;
            }
            return j;
        }
    }

    /**
     * find default list position
     *
     * @param list List&lt;CardListItemSort&gt;
     * @return int
     */
    public final int findDefaultPositionById(List<CardListItemSort> list) {
        // Returns the first row whose reference id equals the stored default id, or -1. A null
        // default id matches a row whose reference id is also null, because TextUtils.equals
        // treats two nulls as equal.
        String defaultCardId = DefaultCardUtil.getDefaultCardId(context);
        LogC.debugWithFlag("CardListAdapter", "default cardId", false);
        for (int i = 0; i < list.size(); ++i) {
            CardListItem cardListItem = list.get(i).getCardListItem();
            if (TextUtils.equals(cardListItem.getReferenceId(), defaultCardId)) {
                LogC.debugWithFlag("CardListAdapter", "default card position: " + i, false);
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live list, not a copy; changes made through it do not call notifyDataSetChanged.
     */
    public List<CardListItemSort> getSortItems() {
        return sortItems;
    }

    /**
     * Finds the pass behind a card. The TA record for the AID gives the pass id and the converted
     * type, except for std car keys, which use their white pass type and product id. The stored
     * JSON is parsed; campus passes are then looked up again by the linked device pass's serial
     * number and source class id. Returns null when the TA record, pass data or JSON is missing.
     */
    public final PassDataInfo getPassDataInfo(CardListItem cardListItem) {
        String aid = cardListItem.getAid();
        TACardInfo infoBean =
                WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        if (null == infoBean) {
            return null;
        }
        String ppid = infoBean.getPassId();
        IPassManagerImpl ipmi = new IPassManagerImpl();
        String org = ipmi.convertPassTypeId(infoBean.getPassTypeId());

        if ("key_stdcar".equals(cardListItem.getIssuerId()) && "hwpass.stdcarkey.std".equals(
                cardListItem.getWhitePassTypeID())) {
            org = cardListItem.getWhitePassTypeID();
            ppid = cardListItem.getProductId();
        }

        IPassData obj = ipmi.queryPassData(org, ppid);
        if (obj instanceof IPassDataImpl) {
            String json = ((IPassDataImpl) obj).getPassData();
            if (!StringUtil.isEmpty(json, true)) {
                PassDataInfo dataBean = PassUtil.fromJson(json, PassDataInfo.class);
                // When the serial lookup returns something other than an IPassDataImpl, the first
                // parsed data is kept; empty JSON from it makes the whole result null.
                if (CampusPassTypeUtil.isCampusPass(cardListItem.getIssuerId())) {
                    String serialNumber = dataBean.getLinkDevicePass().getSerialNumber();
                    String classId = dataBean.getFields().getSrcClassId();
                    IPassManagerImpl ipssManagerImpl = new IPassManagerImpl();
                    IPassData iPassData = ipssManagerImpl.queryPassDataBySerial(classId, serialNumber);
                    if (iPassData instanceof IPassDataImpl) {
                        String json1 = ((IPassDataImpl) iPassData).getPassData();
                        if (StringUtil.isEmpty(json1, true)) {
                            return null;
                        }
                        dataBean = PassUtil.fromJson(json1, PassDataInfo.class);
                    }
                }
                return dataBean;
            }
        }
        return null;
    }

    /**
     * Uses only the first stored pass of the organisation type. An empty list or missing main info
     * gives an empty string.
     */
    public final String getOrganizationPicUrl(String org) {
        IPassManagerImpl ipmi = new IPassManagerImpl();
        List<IPassData> iPassDataList = ipmi.queryPassDataList(org);
        if (iPassDataList.size() > 0 && iPassDataList.get(0) instanceof IPassDataImpl) {
            IPassDataImpl iPassData = (IPassDataImpl) iPassDataList.get(0);
            if (iPassData.getPassDBInfo() != null && iPassData.getPassDBInfo().getMainInfo() != null) {
                return WhiteCardUtils.getPassField(org,
                        iPassData.getPassDBInfo().getMainInfo().getOrganizationPassId(), "picUrl[0]");
            }
        }
        return "";
    }

    /**
     * Park, other, membership, campus and access issuers take the merchant name from pass data,
     * unless isAmberPass. Std car keys try the backup manager's name, then the merchant name, then
     * fpanFour. Every other card, including amber passes of the first set, uses fpanFour.
     */
    public final String getCardName(CardListItem listItem) {
        if ((TextUtils.equals(listItem.getIssuerId(), "key_parkcard") || TextUtils.equals(listItem.getIssuerId(),
                "card_other") || TextUtils.equals(listItem.getIssuerId(),
                "MembershipCard_NFC") || CampusPassTypeUtil.isCampusPass(
                listItem.getIssuerId()) || AccessCardUtil.isAccessCard(listItem.getIssuerId())) && !isAmberPass(listItem)) {
            return getMerchantName(listItem);
        } else if (TextUtils.equals(listItem.getWhitePassTypeID(), "hwpass.stdcarkey.std")) {
            String merchantName = PrivatePassBackupUploadManager.getCardName(listItem.getProductId());
            if (TextUtils.isEmpty(merchantName)) {
                merchantName = getMerchantName(listItem);
            }
            LogC.info(TAG, "getViewCardName: std card enter");
            if (TextUtils.isEmpty(merchantName)) {
                return listItem.getFpanFour();
            }
            return merchantName;
        } else {
            return listItem.getFpanFour();
        }
    }

    public void resetDefaultPosition() {
        // Does not notify the list; the radios update on the next bind.
        selectedPosition = findDefaultPosition(sortItems);
    }

    /**
     * Applies only with the accent theme. For the old layout it sets 24 dp start and end margins
     * on the header and 12 dp on the select layout, converted to px (72 and 36 at density 3). It
     * also swaps the radio drawable when the radio exists.
     */
    public final void applyRadioStyle(View convertView, ViewHolder holder) {
        if (!accentTheme || null == convertView || null == holder) {
            return;
        }

        if (!newItemLayout) {
            final int SPACE_24 = 24;
            final int SPACE_12 = 12;
            int space24 = UiUtil.dpToPx(context, SPACE_24);
            int space12 = UiUtil.dpToPx(context, SPACE_12);
            ViewUtil.setMarginStartEnd(holder.groupTitleLayout, space24, space24);

            View cardSelectLayout = convertView.findViewById(R.id.card_select_layout);
            ViewUtil.setMarginStartEnd(cardSelectLayout, space12, space12);
        }

        if (null != holder.selectRadio) {
            holder.selectRadio.setButtonDrawable(R.drawable.hwradiobutton_selector_emui);
        }
    }

    public final boolean isAmberPass(CardListItem listItem) {
        // Needs both the amber pass type and a non-null fpanFour; an amber pass without that value
        // is not treated as amber by getCardName.
        return TextUtils.equals(listItem.getWhitePassTypeID(), "hwpass.organization.amber") && listItem.getFpanFour() != null;
    }

    public final boolean isNeedNewConvertView() {
        LogC.debug(TAG, "isNeedNewConvertView, isSetCardListItemNew: " + newItemLayout + ", refreshWhenClickItem: " + refreshOnClick);
        // True makes getView inflate a fresh row even when one could be reused; this happens only
        // with the new layout and refreshOnClick off.
        return newItemLayout && !refreshOnClick;
    }

    /**
     * Caches a row's child views so that reuse needs no findViewById, and is stored as the row's
     * tag. splitLine is set only for the new layout and stays null for the old one, which is why
     * bindGroupTitle checks it.
     */
    public static final class ViewHolder {
        public TextView cardGroupTitle;

        public TextView cardGroupTitleIntelligent;

        public TextView itemGroupTitleTag;

        public ImageView cardImageView;

        public CardGlView cardHcardView;

        public RelativeLayout logoContainer;

        public RelativeLayout imageContainer;

        public TextView cardNameText;

        public TextView intelligentTips;

        public TextView intelligentDescription;

        public TextView cardNumberText;

        public HwRadioButton selectRadio;

        public HwButton changeOneCardButton;

        public View groupTitleLayout;

        public View splitLine;

        public View intelligentSplitLine;

        public RelativeLayout doubleClickLayout;

        public TextView doubleClickTitle;

        private ViewHolder() {
        }
    }

    @HAInstrumented
    public final void onDoubleClickPowerSetting(View view) {
        // A repeat tap on the same view id, as judged by WalletDoubleClickUtil, is still recorded
        // for analytics but does nothing else.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Only a SetDefaultCardActivity host receives sendDoubleClickPowerDelayed(0) and the
        // item-click report; other hosts only log.
        if (context instanceof SetDefaultCardActivity) {
            ((SetDefaultCardActivity) context).sendDoubleClickPowerDelayed(0);
            DoubleClickPowerSettingUtils.reportItemClick(context, "SetDefaultCardActivity", "doubleClickPriorityCardSetting");
        } else {
            LogC.info(TAG, "doubleClickPowerSetting onClick, not instanceof SetDefaultCardActivity");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Loads the first non-empty URL, newer before older, and returns whether a load was handed to
     * WalletImageLoader, not whether the image arrived. Returns false when both are empty.
     */
    public boolean loadNetImage(String pictureUrlNew, String pictureUrlOld, RequestOptions options, ImageView cardImageView) {
        LogC.info(TAG, "loadNetUrl start");
        if (!StringUtil.isEmpty(pictureUrlNew, true)) {
            LogC.info(TAG, "WalletImageLoader load pictureUrlNew");
            WalletImageLoader.load(
                    new WalletImageRequest("CardListAdapter_accessCardloadUrlImg_imageView", context, cardImageView)
                            .setUrl(pictureUrlNew)
                            .setRequestOptions(options));
            return true;
        } else if (!StringUtil.isEmpty(pictureUrlOld, true)) {
            LogC.info(TAG, "WalletImageLoader load pictureUrlOld");
            WalletImageLoader.load(
                    new WalletImageRequest("CardListAdapter_accessCardloadUrlImg_imageView", context, cardImageView)
                            .setUrl(pictureUrlOld)
                            .setRequestOptions(options));
            return true;
        } else {
            LogC.info(TAG, "pictureUrlOld is null, and not load imageView.");
            return false;
        }
    }

    /**
     * Link span for the intelligent-mode detail phrase. A tap calls sendJumpToSwitchDelayed(0) on
     * a SetDefaultCardActivity host; other hosts only log. The class is an inner class because it
     * needs the adapter's context.
     */
    public class TextClickSpan extends ClickableSpan {
        private TextClickSpan() {
        }

        @HAInstrumented
        @Override
        public void onClick(View widget) {
            LogC.debugWithFlag(TAG, "TextClickSpan onClick", false);
            if (context instanceof SetDefaultCardActivity) {
                ((SetDefaultCardActivity) context).sendJumpToSwitchDelayed(0);
            } else {
                LogC.debugWithFlag(TAG, "TextClickSpan onClick, not instanceof SetDefaultCardActivity", false);
            }
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // The superclass sets the link colour and underline; the lines below override both.
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
            // Uses the accent colour when the calling package is the Settings app, and the wallet
            // theme colour otherwise.
            if (TextUtils.equals("com.android.settings", SafeStartActivityUtil.getCallingPackageName(context))) {
                textPaint.setColor(context.getResources().getColor(R.color.emui_accent));
            } else {
                textPaint.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            }
            textPaint.setFakeBoldText(false);
        }
    }

    /**
     * Shows the logo container and loads both the pass art and a circular logo from the pass
     * fields. Campus passes use templateImage and hide the logo view; other passes use
     * backgroundImage and show it. A non-empty pictureUrl, the stored card art from
     * loadPassCardImage, takes precedence over the field value. Returns false without pass data.
     */
    public final boolean loadOverseaImage(CardListItem cardListItem, ImageView cardImageView, RelativeLayout logoContainer,
                                     String pictureUrl) {
        logoContainer.setVisibility(View.VISIBLE);
        String logo;
        String pictureName;
        PassDataInfo passDataBean = getPassDataInfo(cardListItem);
        if (passDataBean != null) {
            ImageView imageLogo = logoContainer.findViewById(R.id.image_logo);
            if (CampusPassTypeUtil.isCampusPass(cardListItem.getIssuerId())) {
                pictureName = PassGlobalizationUtil.getFieldValue(passDataBean.getFields(), "templateImage",
                        "commonField", "value");
                imageLogo.setVisibility(View.GONE);
            } else {
                pictureName = PassGlobalizationUtil.getFieldValue(passDataBean.getFields(), "backgroundImage",
                        "commonField", "value");
                imageLogo.setVisibility(View.VISIBLE);
            }
            String pictureUrlNew;
            if (TextUtils.isEmpty(pictureUrl)) {
                pictureUrlNew = pictureName;
            } else {
                pictureUrlNew = pictureUrl;
            }

            RequestOptions options =
                    new RequestOptions().placeholder(R.drawable.accesscard_default_pic).fallback(R.drawable.accesscard_default_pic).error(
                        R.drawable.accesscard_default_pic);
            WalletImageLoader.load(
                    new WalletImageRequest("CardListAdapter_loadOverseaImg_imageView", context, cardImageView)
                            .setUrl(pictureUrlNew)
                            .setRequestOptions(options));

            // The logo uses its own brand drawable as placeholder, fallback and error image, so a
            // missing logo field still shows a logo.
            logo = PassGlobalizationUtil.getFieldValue(passDataBean.getFields(), "logo", "commonField", "value");
            int brandLogo = com.huawei.wallet.accesscard.R.drawable.brand_logo_accesscard;
            RequestOptions busOptionsLogo = new RequestOptions().placeholder(brandLogo)
                    .fallback(brandLogo)
                    .circleCrop()
                    .error(brandLogo);

            WalletImageLoader.load(
                    new WalletImageRequest("CardListAdapter_loadOverseaImg_image_logo", context, imageLogo)
                            .setUrl(logo)
                            .setRequestOptions(busOptionsLogo));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dispatches by group. Groups 6, 4 and 20 go to their loaders with the TA record looked up by
     * AID and return what those loaders return. Groups 9, 40 and 43 get fixed art and a logo and
     * return true. Other groups return false so loadCardImage tries file and default art.
     */
    public final boolean loadCardImageByGroup(CardListItem cardListItem, ImageView cardImageView, RelativeLayout logoContainer) {
        if (cardListItem == null || cardImageView == null) {
            return false;
        }

        String aid = cardListItem.getAid();
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        if (cardListItem.getCardGroup() == 6) {
            return loadPassCardImage(cardListItem, cardImageView, logoContainer, cardInfo);
        } else if (cardListItem.getCardGroup() == 4) {
            return loadAccessCardImage(cardImageView, cardInfo);
        } else if (cardListItem.getCardGroup() == 20) {
            return loadDcepCardImage(cardImageView, cardInfo);
        } else if (cardListItem.getCardGroup() == 9) {
            Bitmap defaultCardBitmap = BpDecodeUtil.decodeResource(context.getResources(), R.drawable.ride_code_default_pic);
            cardImageView.setImageBitmap(defaultCardBitmap);
            logoContainer.setVisibility(View.VISIBLE);
            ImageView imageLogo = logoContainer.findViewById(R.id.image_logo);
            imageLogo.setImageResource(R.drawable.ic_empty_default_ridecode_logo);
            return true;
        } else if (cardListItem.getCardGroup() == 40) {
            cardImageView.setImageResource(R.drawable.ic_add_card_banner_epcard_bg_png);
            logoContainer.setVisibility(View.VISIBLE);
            ImageView imageLogo = logoContainer.findViewById(R.id.image_logo);
            imageLogo.setImageResource(R.drawable.ic_empty_default_epcard_logo);
            return true;
        } else if (cardListItem.getCardGroup() == 43) {
            cardImageView.setImageResource(R.drawable.bg_medicare_card);
            logoContainer.setVisibility(View.VISIBLE);
            ImageView imageLogo = logoContainer.findViewById(R.id.image_logo);
            imageLogo.setImageResource(R.drawable.logo_medicare_card);
            return true;
        }
        return false;
    }

    /**
     * Handles only paths containing ".gif" and returns true for every such path, so loadCardImage
     * skips the bitmap decode. With a logo provider for the product, the GIF is loaded through a
     * TrafficGifIconTransformation built from that provider; without one it is loaded plainly.
     */
    public final boolean loadTrafficGifImage(String localPath, String productId, ImageView cardImageView) {
        if (localPath == null || cardImageView == null) {
            return false;
        }

        int busCardDefault = com.huawei.wallet.transportationcard.R.drawable.bus_card_default;
        RequestOptions busOptions =
                new RequestOptions().placeholder(busCardDefault).fallback(busCardDefault).error(
                    busCardDefault);

        if (localPath.contains(".gif")) {
            TrafficGifLogoProvider gifLogoProvider = Router.getBusCardCoverServer(context).getTrafficGifLogoProvider(context, productId);
            if (gifLogoProvider != null) {
                WalletImageLoader.load(new WalletImageRequest(false,
                        "CardListAdapter_loadUrlTrafficGifImg_imageView", context, cardImageView).setUrl(localPath)
                        .setRequestOptions(busOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .transform(new TrafficGifIconTransformation(context, gifLogoProvider))));
            } else {
                WalletImageLoader.load(
                        new WalletImageRequest("CardListAdapter_loadUrlTrafficGifImg_imageView", context,
                                cardImageView).setUrl(localPath).setRequestOptions(busOptions));
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the new entries into the existing list, recomputes the selected row from the default
     * card, and then notifies the list, so a manual selection does not survive a replace. The
     * argument has to be a different list object from the current one, because clear runs before
     * addAll.
     */
    public void replaceSortItems(List<CardListItemSort> sortItems) {
        if (sortItems != null && this.sortItems != null) {
            this.sortItems.clear();
            this.sortItems.addAll(sortItems);
            this.selectedPosition = findDefaultPosition(this.sortItems);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Applies a loaded Bitmap to a row's image when a message with REFRESH_MESSAGE_WHAT and a
     * Bitmap obj arrives; a view that has already been collected makes the message do nothing. The
     * no-argument Handler constructor binds to the creating thread's looper, so it has to be
     * created on a looper thread such as the UI thread that runs getView.
     */
    public static class RereshHandler extends Handler {
        public WeakReference<ImageView> imageRef;

        /**
         * RereshHandler
         *
         * @param imgView ImageView
         */
        public RereshHandler(ImageView imgView) {
            imageRef = new WeakReference<>(imgView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_MESSAGE_WHAT) {
                if (imageRef == null) {
                    LogC.debugWithFlag("CardListAdapter", "CardAnimImageView the cardImageView is null", false);
                    return;
                }
                // Messages with the right code but a non-Bitmap obj are ignored.
                if (msg.obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    ImageView iv = imageRef.get();
                    if (iv != null) {
                        LogC.debugWithFlag("CardListAdapter", "CardAnimImageView iv is not null and setbitmap", false);
                        iv.setImageBitmap(bitmap);
                    }
                }

            }
        }
    }

}
