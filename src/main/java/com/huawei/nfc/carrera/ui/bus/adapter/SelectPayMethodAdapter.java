/*
 * Adapter for a list of payment methods that a user picks from with radio buttons. Rows index into
 * displayPayTypeList, which is built from sourcePayTypeList: hidden entries fold into one appended
 * placeholder row until showAllPayMethods copies the full source list in. Each row is filled from
 * its PayTypeInfo and from the PayChannelInfo whose name maps to the same channel code. A row
 * click goes through onItemClick to selectPayMethod, which either commits at once or opens a
 * dialog whose buttons call onSwitchConfirm or onSwitchCancel. The selection state is shared
 * across these paths: selectedPosition, confirmedPosition and selectedPayMethod, and getView can
 * rewrite the two positions while drawing.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PayChannelInfo;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.ui.bus.util.PayChannelUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectPayMethodAdapter extends BaseAdapter
{
  public static final String TAG = "SelectPayMethodAdapter";
  public static final float ALPHA_DISABLED = 0.4F;
  public static final float ALPHA_ENABLED = 1.0F;
  /**
   * Sentinel for "no method committed"; the code compares against the literal -99 rather than this
   * name.
   */
  public static final int NO_PAY_METHOD = -99;
  /**
   * Value findPayChannelInfo treats as an unmapped channel name; it is compared there as the
   * literal -1.
   */
  public static final int INVALID_CHANNEL_CODE = -1;
  /**
   * These dp and sp sizes are the same numbers initTagViews writes as literals when it builds the
   * tag badges.
   */
  public static final int TAG_PADDING_VERTICAL_DP = 1;
  public static final int TAG_PADDING_HORIZONTAL_DP = 6;
  public static final int TAG_MARGIN_END_DP = 9;
  public static final int TAG_MARGIN_TOP_DP = 2;
  public static final int TAG_TEXT_SIZE_SP = 10;
  public final Context context;
  public String payTipText;
  public final LayoutInflater layoutInflater;
  /**
   * The full list as supplied; showAllPayMethods copies from it, and its indices differ from
   * display indices whenever entries were hidden.
   */
  public List<PayTypeInfo> sourcePayTypeList;
  /**
   * The list that rows and every position argument index into; showAllPayMethods clears and
   * refills this same instance.
   */
  public List<PayTypeInfo> displayPayTypeList;
  /**
   * Candidate row; selectPayMethod sets it before a confirmation dialog, so it can differ from
   * confirmedPosition until the user answers.
   */
  public int selectedPosition = 0;
  /**
   * Owned copy, filled by the constructor and setPayChannelInfoList and searched by
   * findPayChannelInfo; the reference never changes, only its contents.
   */
  public final List<PayChannelInfo> payChannelInfoList = new ArrayList();
  /**
   * Only read by getPayChannelDesc and by shouldShowCouponTip when no PayChannel is set.
   */
  public int hwPayCount = 0;
  public OnItemClickListener itemClickListener;
  /**
   * Last committed row; onSwitchCancel restores selectedPosition from it, and -1 is read as
   * "nothing confirmed" by the dialog checks.
   */
  public int confirmedPosition = 0;
  /**
   * Channel code of the committed method, or -99; getView checks rows against it by code.
   */
  public int selectedPayMethod = -99;
  public String rechargeHint;
  /**
   * In filter mode, rows with an empty pay type are drawn as thin separators and rows without
   * swipe recharge show rechargeHint.
   */
  public boolean filterEnabled = false;
  public PayChannel payChannel;
  public boolean switchEnabled = false;
  public boolean cardRecharge = false;
  /**
   * Pixel sizes loaded once by loadDimens and used by bindItemView and bindNormalItem.
   */
  public int itemHeightDefault = 0;
  public int itemHeightMinHw = 0;
  public int itemHeightExpanded = 0;
  public int paddingSmall = 0;
  public int paddingStart = 0;
  public int paddingEnd = 0;
  public int dividerMargin = 0;
  public boolean showAllPayTypes = false;

  public SelectPayMethodAdapter(Context context, List<PayTypeInfo> payTypeList, List<PayChannelInfo> payChannel)
  {
    this.sourcePayTypeList = payTypeList;
    // filterHiddenPayTypes reads sourcePayTypeList and showAllPayTypes, so the source list has to
    // be assigned before this call.
    this.displayPayTypeList = filterHiddenPayTypes();
    this.layoutInflater = LayoutInflater.from(context);
    if (payChannel != null) {
      this.payChannelInfoList.addAll(payChannel);
    }
    this.context = context;
    // Runs after context is assigned, because it resolves dimensions through context resources.
    loadDimens();
  }

  public boolean isSwitchEnabled()
  {
    return this.switchEnabled;
  }

  public boolean isFilterEnabled()
  {
    return this.filterEnabled;
  }


  /**
   * Handles a row tap from getView; paramInt1 is the row's channel code.
   */
  public final void onItemClick(int paramInt1, PayTypeInfo paramPayTypeInfo, int position, View paramView)
  {
    // Codes 16 and 17 are drawn disabled by updateItemEnabledState, and their taps are dropped
    // here as well.
    if ((paramInt1 == 16) || (paramInt1 == 17))
    {
      return;
    }
    // The placeholder row never becomes the selection; the listener is told its position and all
    // selection fields stay as they were.
    if (paramPayTypeInfo.isSwipeRechargeHidden())
    {
      if (this.itemClickListener != null) {
        this.itemClickListener.onPayMethodSelected(position);
      }
      return;
    }
    selectPayMethod(position, paramInt1);
  }


  /**
   * A tap on the operate-message area selects the row the same way a row tap would.
   */
  public final void onOperateMsgClick(int paramInt1, int paramInt2, View paramView)
  {
    selectPayMethod(paramInt1, paramInt2);
  }


  /**
   * Positive dialog button: commits position and method together, redraws, notifies the listener,
   * then closes the dialog.
   */
  public final void onSwitchConfirm(int position, int payMethod, HwDialogInterface hwDialogInterface, DialogInterface dialog, int paramInt)
  {
    this.selectedPosition = position;
    this.selectedPayMethod = payMethod;
    this.confirmedPosition = position;
    notifyDataSetChanged();
    if (this.itemClickListener != null) {
      this.itemClickListener.onPayMethodSelected(position);
    }
    hwDialogInterface.dismiss();
  }


  /**
   * Negative dialog button: only the tentative position is rolled back; selectedPayMethod was
   * never changed before the dialog.
   */
  public final void onSwitchCancel(HwDialogInterface paramHwDialogInterface, DialogInterface paramDialogInterface, int paramInt)
  {
    this.selectedPosition = this.confirmedPosition;
    paramHwDialogInterface.dismiss();
  }

  public final void selectPayMethod(int position, int payMethod)
  {
    // A repeated tap, or a tap on the already committed method, does nothing, so the dialog cannot
    // open again for the current choice.
    if ((WalletDoubleClickUtil.isRepeatIntClick(payMethod)) || (this.selectedPayMethod == payMethod)) {
      return;
    }
    LogC.info(TAG, "position:" + position + ",payMethod=" + payMethod);
    // Set before the checks because isSwitchDialogNeeded reads the candidate row from
    // selectedPosition and compares it with confirmedPosition.
    this.selectedPosition = position;
    if (isSwitchDialogNeeded())
    {
      String str2 = this.context.getString(R.string.transportation_swipe_recharge_think_more);
      String str3 = this.context.getString(R.string.transportation_cancel_free_card_yes);
      // getSwitchTip reads selectedPayMethod, which still holds the old committed code at this
      // point.
      String str1 = getSwitchTip(position);
      // An empty tip means no warning is needed, so the change is committed immediately without a
      // dialog.
      if (StringUtil.isEmpty(str1))
      {
        this.selectedPayMethod = payMethod;
        this.confirmedPosition = position;
        notifyDataSetChanged();
        if (this.itemClickListener != null) {
          this.itemClickListener.onPayMethodSelected(position);
        }
        return;
      }
      // Here the positive button uses the transportation_cancel_free_card_yes text and the
      // negative one uses the think-more text.
      showSwitchPayTypeDialog(payMethod, position, str1, str3, str2);
      return;
    }
    // The second check runs only when the switch dialog was not needed; it warns with the channel
    // description from getPayChannelDesc.
    if (shouldShowCouponTip(position))
    {
      showSwitchPayTypeDialog(payMethod, position, this.context.getString(R.string.transportation_current_coupon_change_tip, new Object[] { getPayChannelDesc() }), this.context
              .getString(R.string.transportation_confirm), this.context
              .getString(com.huawei.nfc.R.string.nfc_cancel));
      return;
    }
    // Direct commit path: neither dialog applies.
    notifyDataSetChanged();
    this.selectedPayMethod = payMethod;
    this.confirmedPosition = position;
    if (this.itemClickListener != null) {
      this.itemClickListener.onPayMethodSelected(position);
    }
  }

  /**
   * An empty or null list is ignored and the old list stays. The display list is rebuilt with code
   * 18 removed, but no redraw is requested here.
   */
  public void setPayTypeList(List<PayTypeInfo> paramList)
  {
    if (ListUtils.isEmpty(paramList)) {
      return;
    }
    this.sourcePayTypeList = paramList;
    this.displayPayTypeList = filterHiddenPayTypes();
    removeHwPayType();
  }

  /**
   * Removes code 18 from the current display list and redraws; nothing happens when the list is
   * empty.
   */
  public void refreshDisplayList()
  {
    if (ListUtils.isEmpty(this.displayPayTypeList)) {
      return;
    }
    removeHwPayType();
    notifyDataSetChanged();
  }

  /**
   * Expands the list to every source entry. Selected and confirmed positions are first turned from
   * display indices into source indices, because the display list is about to become a copy of the
   * source.
   */
  public void showAllPayMethods(boolean showHwPayView)
  {
    LogC.info(TAG, "Show all payment methods, showHwPayView:" + showHwPayView);
    this.showAllPayTypes = true;
    // Example: source [A, B(hidden), C] shows as [A, C, placeholder]; confirmedPosition 1 (C)
    // becomes source index 2. Position 0 is left as it is.
    if ((this.confirmedPosition > 0) && (this.confirmedPosition < this.displayPayTypeList.size()))
    {
      this.confirmedPosition = this.sourcePayTypeList.indexOf(this.displayPayTypeList.get(this.confirmedPosition));
    }
    // If the selection is out of range it falls to the else branch, which refills the list and
    // resets the selection to 0 when it is still past the end.
    if (this.displayPayTypeList.size() > this.selectedPosition)
    {
      if (this.selectedPosition > 0)
      {
        PayTypeInfo payTypeInfo = this.displayPayTypeList.get(this.selectedPosition);
        this.selectedPosition = this.sourcePayTypeList.indexOf(payTypeInfo);
      }
      // The list is cleared and refilled in place, so any reference returned earlier by
      // getPayTypeList sees the expanded contents.
      displayPayTypeList.clear();
      this.displayPayTypeList.addAll(this.sourcePayTypeList);
    }
    else
    {
      this.displayPayTypeList.clear();
      this.displayPayTypeList.addAll(this.sourcePayTypeList);
      if (this.displayPayTypeList.size() <= this.selectedPosition) {
        this.selectedPosition = 0;
      }
    }
    if (showHwPayView) {
      removeHwPayType();
    }
    // After the copy this drops the first entry that is flagged hidden-recharge or has a null pay
    // type.
    removeHiddenPayType();
    notifyDataSetChanged();
  }

  public void setPayTipText(String payTipText)
  {
    this.payTipText = payTipText;
  }

  /**
   * Shows the channel id, translated, on the first badge when this row's pay type name equals the
   * name of one of the channel's infos.
   */
  public final void  bindPayChannelTip(ViewHolder holder, int position)
  {
    if (this.payChannel == null) {
      return;
    }
    List<PayChannelInfo> list = this.payChannel.getChannelInfos();
    if ((ListUtils.isEmpty(list)) || (TextUtils.isEmpty(this.payChannel.getChannelId()))) {
      return;
    }
    PayTypeInfo payTypeInfo = this.displayPayTypeList.get(position);
    // Only the first matching info is used; one match is enough because the badge text does not
    // depend on which info matched.
    for (PayChannelInfo localPayChannelInfo : list) {
      if (TextUtils.equals(localPayChannelInfo.getName(), payTypeInfo.getPayType()))
      {
        holder.tipView.setVisibility(View.VISIBLE);
        String str = MultiLangOperate.getInstance(this.context).getText(this.payChannel.getChannelId());
        holder.tipView.setText(str);
        break;
      }
    }
  }
  
  public void setHwPayCount(int hwPayCount)
  {
    this.hwPayCount = hwPayCount;
  }
  
  public void setSelectedPayMethod(int paramInt)
  {
    this.selectedPayMethod = paramInt;
  }
  
  public void setPayChannel(PayChannel paramPayChannel)
  {
    this.payChannel = paramPayChannel;
  }
  
  public void setPayChannelInfoList(List<PayChannelInfo> paramList)
  {
    clearPayChannelInfoList();
    if (!ListUtils.isEmpty(paramList)) {
      this.payChannelInfoList.addAll(paramList);
    }
  }
  
  /**
   * Sets both the candidate and the committed position, so a later cancel reverts to this row.
   */
  public void setSelectedPosition(int paramInt)
  {
    this.selectedPosition = paramInt;
    notifyDataSetChanged();
    this.confirmedPosition = paramInt;
  }
  
  public void setCardRecharge(boolean cardRecharge)
  {
    this.cardRecharge = cardRecharge;
  }
  
  public void setSwitchEnabled(boolean paramBoolean)
  {
    this.switchEnabled = paramBoolean;
  }
  
  public void setRechargeHint(String rechargeHint)
  {
    this.rechargeHint = rechargeHint;
  }
  
  public void setFilterEnabled(boolean filterEnabled)
  {
    this.filterEnabled = filterEnabled;
  }
  
  /**
   * Codes 16 and 17 get an unchecked, disabled radio and icon, title and message at 0.4 alpha; all
   * other codes get full alpha and an enabled radio.
   */
  public final void updateItemEnabledState(ViewHolder holder, int payMethod) {
    if ((payMethod == 16) || (payMethod == 17)) {
      holder.radioButton.setClickable(false);
      holder.radioButton.setChecked(false);
      holder.radioButton.setEnabled(false);
      holder.cardImage.setAlpha(ALPHA_DISABLED);
      holder.titleView.setAlpha(ALPHA_DISABLED);
      holder.operateMsgView.setAlpha(ALPHA_DISABLED);
    } else {
      holder.radioButton.setEnabled(true);
      holder.cardImage.setAlpha(1.0F);
      holder.titleView.setAlpha(1.0F);
      holder.operateMsgView.setAlpha(1.0F);
    }
  }
  
  /**
   * str is the text key passed in by bindChannelInfo, which is the channel's icon URL field;
   * nothing is shown when it is empty.
   */
  public final void bindOperateLink(String str, ViewHolder holder, PayChannelInfo channelInfo, final int position, final int payMethod) {
    if (TextUtils.isEmpty(str))
    {
      return;
    }
    holder.operateMsgView.setVisibility(View.VISIBLE);
    String str1 = channelInfo.getDesc();
    str = MultiLangOperate.getInstance(this.context).getText(str);
    // With a non-empty desc, a second line carrying the link label is appended, and desc becomes
    // the URL the ClickSpan opens.
    if (!TextUtils.isEmpty(str1))
    {
      String str2 = this.context.getString(com.huawei.nfc.R.string.nfc_transfer_apply_desc3);

      SpannableString spannableString = new SpannableString(str + System.lineSeparator() + str2);
      // indexOf returns the first occurrence, so the span covers the first place the label text
      // appears in the combined string.
      int i = spannableString.toString().indexOf(str2);

      SelectPayMethodAdapter.ClickSpan clickSpan = new SelectPayMethodAdapter.ClickSpan(this.context, str1);
      spannableString.setSpan(clickSpan, i, str2.length() + i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      holder.operateMsgView.setText(spannableString);
      // LinkMovementMethod is what passes touches on to the ClickableSpan; without it the label
      // would not react.
      holder.operateMsgView.setMovementMethod(LinkMovementMethod.getInstance());
      // Tapping the message outside the link selects this row, through the same path as a row tap.
      holder.operateMsgView.setOnClickListener(new View.OnClickListener()
      {
        
        @HAInstrumented
        public void onClick(View paramAnonymousView)
        {
          SelectPayMethodAdapter.this.onOperateMsgClick(position, payMethod, paramAnonymousView);
          ViewClickInstrumentation.clickOnView(paramAnonymousView);
        }
      });
    }
    else
    {
      holder.operateMsgView.setText(str);
    }
  }
  
  /**
   * Field mapping as the code has it: subtitle fills the badges, code fills tagView, and iconUrl
   * plus desc fill the operate link.
   */
  public final void bindChannelInfo(PayChannelInfo channelInfo, ViewHolder holder, int position, int payType)
  {
    bindTags(channelInfo.getSubtitle(), holder);
    bindSubtitle(channelInfo.getCode(), holder);
    bindOperateLink(channelInfo.getIconUrl(), holder, channelInfo, position, payType);
  }
  
  /**
   * Puts translated text on the second badge when useSubTip is set, otherwise on the first badge.
   */
  public final void bindTitle(ViewHolder holder, boolean useSubTip, String text)
  {
    String str = MultiLangOperate.getInstance(this.context).getText(text);
    if (useSubTip) {
      holder.subTipView.setVisibility(View.VISIBLE);
      holder.subTipView.setText(str);
    } else {
      holder.tipView.setVisibility(View.VISIBLE);
      holder.tipView.setText(str);
    }
  }

  /**
   * The first badge may already be visible from bindPayChannelTip, which getView calls earlier; in
   * that case tags start at the second badge.
   */
  public final void  bindTags(String subtitle, ViewHolder holder)
  {
    if (TextUtils.isEmpty(subtitle)) {
      return;
    }

    boolean useSubTip = holder.tipView.getVisibility() == View.VISIBLE;
    // Example: "a,b" with the first badge free puts a on the first badge and b on the second; if
    // the first badge is taken, only a is shown, on the second. Items after the second are
    // ignored.
    if (subtitle.contains(",")) {
      String[] tagArray = subtitle.split(",");
      bindTitle(holder, useSubTip, tagArray[0]);
      if ((tagArray.length >= 2) && (!useSubTip)) {
        holder.subTipView.setVisibility(View.VISIBLE);
        String str = MultiLangOperate.getInstance(context).getText(tagArray[1]);
        holder.subTipView.setText(str);
      }
    } else {
      bindTitle(holder, useSubTip, subtitle);
    }
  }
  
  /**
   * Shows the translated text in tagView; an empty key leaves tagView as it is.
   */
  public final void bindSubtitle(String str, ViewHolder holder) {
    if (TextUtils.isEmpty(str)) {
      return;
    }

    str = MultiLangOperate.getInstance(this.context).getText(str);

    holder.tagView.setText(str);
    holder.tagView.setVisibility(View.VISIBLE);
  }
  
  /**
   * Replaces the operate message with the recharge hint; bindItemContent uses this in filter mode
   * for rows that lack swipe recharge.
   */
  public final void bindRechargeHint(ViewHolder holder, String rechargeHint) {
    holder.operateMsgView.setVisibility(View.VISIBLE);
    holder.operateMsgView.setText(rechargeHint);
  }
  
  /**
   * The positive button commits through onSwitchConfirm and the negative one reverts through
   * onSwitchCancel; the captured position and method are those of the candidate row.
   */
  public void showSwitchPayTypeDialog(final int payMethod, final int position, String message, String btnYes, String btnNo)
  {
    LogC.info(TAG, "showSwitchPayTypeDialog: ");
    final HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this.context);
    hwDialogInterface.setMessage(message);
    hwDialogInterface.setPositiveButton(btnYes, new DialogInterface.OnClickListener()
    {
      
      @HAInstrumented
      public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        SelectPayMethodAdapter.this.onSwitchConfirm(position, payMethod, hwDialogInterface, paramAnonymousDialogInterface, paramAnonymousInt);
        ViewClickInstrumentation.clickOnDialog(paramAnonymousDialogInterface, paramAnonymousInt);
      }
    });
    hwDialogInterface.setNegativeButton(btnNo, new DialogInterface.OnClickListener()
    {
      
      @HAInstrumented
      public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        SelectPayMethodAdapter.this.onSwitchCancel(hwDialogInterface, paramAnonymousDialogInterface, paramAnonymousInt);
        ViewClickInstrumentation.clickOnDialog(paramAnonymousDialogInterface, paramAnonymousInt);
      }
    });
    // With outside touches disabled, the dialog closes through one of its buttons, each of which
    // dismisses it.
    hwDialogInterface.setCanceledOnTouchOutside(false);
    hwDialogInterface.show();
  }
  
  /**
   * Maps a channel code to an icon and title. An unknown code gets an empty title and resource id
   * 0, which clears the icon background.
   */
  public final void bindPayTypeIcon(int payTypeCode, ViewHolder holder) {
    int showUnionLogo = 0;
    String payTypeName = PayChannelUtil.getPayChannelName(PayChannelUtil.getChannelNameByCode(payTypeCode));
    int icondId = 0;
    switch (payTypeCode) {
      case 7:
        icondId = R.drawable.ic_jd_pay;
        break;
      case 3:
      case 19:
        icondId = R.drawable.ic_huawei_pay_small;
        // Codes 3 and 19 are the only ones that show the UnionPay logo; every other code hides it
        // at the end of this method.
        showUnionLogo = 1;
        break;
      case 5:
        icondId = R.drawable.ic_alipay;
        break;
      case 2:
        icondId = R.drawable.ic_weichat_pay_small;
        break;
      case 9:
        icondId = R.drawable.icon_dubai_pay;
        break;
      case 8:
        icondId = R.drawable.ic_line_pay;
        break;
      case 6:
        icondId = R.drawable.icon_paychange_new;
        break;
      case 18:
        icondId = R.drawable.huaweipay_apk_icon;
        break;
      // Code 10 shows payTipText as its operate message. This runs before bindRechargeHint and
      // bindChannelInfo, which can still overwrite the message.
      case 10:
        icondId = R.drawable.icon_e_purse;
        holder.operateMsgView.setText(this.payTipText);
        holder.operateMsgView.setTextColor(this.context.getColor(R.color.secondarycolor));
        holder.operateMsgView.setVisibility(View.VISIBLE);
        break;
      case 13:
        icondId = R.drawable.ic_quick_payment;
        break;
      case 16:
      case 17:
        icondId = R.drawable.icon_ztyt_pay;
        holder.operateMsgView.setTextColor(this.context.getColor(R.color.secondarycolor));
        holder.operateMsgView.setVisibility(View.VISIBLE);
        break;
      default:
        payTypeName = "";
    }
    holder.cardImage.setBackgroundResource(icondId);
    holder.titleView.setText(payTypeName);
    int i;
    // 0 and 8 are the View.VISIBLE and View.GONE values.
    if (showUnionLogo != 0) {
      i = 0;
    } else {
      i = 8;
    }
    holder.unionPayLogo.setVisibility(i);
  }



  /**
   * Outside filter mode every row is a normal item. In filter mode, rows with an empty pay type
   * become thin separators instead.
   */
  public final void bindItemView(View view, ViewHolder holder, int position)
  {
    if (!this.filterEnabled)
    {
      bindNormalItem(view, holder, position);
      return;
    }
    if (TextUtils.isEmpty(this.displayPayTypeList.get(position).getPayType()))
    {
      ViewGroup.LayoutParams localLayoutParams2 = holder.itemLayout.getLayoutParams();
      ViewGroup.LayoutParams localLayoutParams1 = localLayoutParams2;
      if (localLayoutParams2 == null) {
        // -1 is MATCH_PARENT; the separator height is paddingSmall.
        localLayoutParams1 = new ViewGroup.LayoutParams(-1, this.paddingSmall);
      } else {
        localLayoutParams1.height = this.paddingSmall;
      }
      holder.itemLayout.setLayoutParams(localLayoutParams1);
      holder.itemLayout.setPadding(0, 0, 0, 0);
      holder.radioButton.setVisibility(View.GONE);
      holder.cardImage.setVisibility(View.GONE);
      holder.dividerView.setVisibility(View.GONE);
      holder.contentLayout.setVisibility(View.GONE);
      view.setBackgroundColor(this.context.getColor(R.color.select_pay_channel_background_color));
      // Removes the click listener getView just attached, so a separator row cannot be tapped.
      view.setOnClickListener(null);
      return;
    }
    bindNormalItem(view, holder, position);
  }
  
  public void clearPayChannelInfoList()
  {
    this.payChannelInfoList.clear();
  }
  
  /**
   * Builds two badges in code inside the FlexboxLayout, both starting GONE. removeAllViews keeps
   * them from piling up, and this runs once per new row view from getView.
   */
  public final void initTagViews(ViewHolder holder, View view, ViewGroup parent)
  {
    holder.tagLayout = ((FlexboxLayout)view.findViewById(R.id.pay_tag));
    holder.tagLayout.removeAllViews();
    int dpMargin2 = Util.dpToPx(this.context, 2.0F);
    int dpPadding1 = Util.dpToPx(this.context, 1.0F);
    int dpPadding6 = Util.dpToPx(this.context, 6.0F);
    int dpMargin9 = Util.dpToPx(this.context, 9.0F);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Both badges share these params: 2 dp top, 9 dp end and 6 dp bottom margin.
    params.setMargins(0, dpMargin2, dpMargin9, dpPadding6);
    holder.tipView = new TextView(parent.getContext());
    holder.tipView.setGravity(Gravity.CENTER);
    holder.tipView.setMaxLines(1);
    holder.tipView.setEllipsize(TextUtils.TruncateAt.END);
    holder.tipView.setTextColor(this.context.getColor(R.color.wallet_revision_theme_color));
    holder.tipView.setBackgroundResource(R.drawable.hwpay_content_bg);
    holder.tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
    holder.tipView.setPadding(dpPadding6, dpPadding1, dpPadding6, dpPadding1);
    holder.tipView.setVisibility(View.GONE);
    holder.tagLayout.addView(holder.tipView, params);

    holder.subTipView = new TextView(parent.getContext());
    holder.subTipView.setVisibility(View.GONE);
    holder.subTipView.setGravity(Gravity.CENTER);
    holder.subTipView.setMaxLines(1);
    holder.subTipView.setEllipsize(TextUtils.TruncateAt.END);
    holder.subTipView.setPadding(dpPadding6, dpPadding1, dpPadding6, dpPadding1);
    holder.subTipView.setTextColor(this.context.getColor(R.color.wallet_revision_theme_color));
    holder.subTipView.setBackgroundResource(R.drawable.hwpay_content_bg);
    holder.subTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
    holder.tagLayout.addView(holder.subTipView, params);


  }
  
  @Override
  public int getCount()
  {
    // Row count follows the display list, which includes the placeholder row when entries are
    // hidden.
    return this.displayPayTypeList.size();
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // The row id is its display position, so ids move when the list is expanded or filtered.
    return paramInt;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // New rows look up their views once and keep them in a ViewHolder stored as the view's tag;
    // recycled rows reuse it.
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = this.layoutInflater.inflate(R.layout.hwpay_select_item, null);
      holder.cardImage = ((ImageView)convertView.findViewById(R.id.cardButton));
      holder.contentLayout = ((LinearLayout)convertView.findViewById(R.id.content_view));
      holder.itemLayout = ((RelativeLayout)convertView.findViewById(R.id.huaweipay_item));
      holder.unionPayLogo = ((ImageView)convertView.findViewById(R.id.unionpay_logo));
      holder.titleView = ((TextView)convertView.findViewById(R.id.paytype_title));
      holder.radioButton = ((RadioButton)convertView.findViewById(R.id.radiobutton1));
      holder.operateMsgView = ((MultiLanguageTextView)convertView.findViewById(R.id.pay_operate_msg));
      holder.dividerView = ((ImageView)convertView.findViewById(R.id.huaweipay_item_divider));
      holder.showMoreView = ((TextView)convertView.findViewById(R.id.showmore_imgBtn));
      holder.tagView = ((TextView)convertView.findViewById(R.id.pay_title_tag));
      initTagViews(holder, convertView, parent);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    PayTypeInfo payTypeInfo = this.displayPayTypeList.get(position);
    int payMethod = PayChannelUtil.getChannelCode(payTypeInfo.getPayType());
    // With switch and filter on and a method committed, the radio reflects the code only and
    // positions are left alone, since a dialog may be pending.
    if ((this.switchEnabled) && (this.filterEnabled) && (this.selectedPayMethod != -99)) {
      holder.radioButton.setChecked(payMethod == this.selectedPayMethod);
    }else if ((payMethod == this.selectedPayMethod) && (this.selectedPayMethod != -99)) {
        holder.radioButton.setChecked(true);
        this.selectedPosition = position;
        this.confirmedPosition = position;
    } else if (position == this.selectedPosition) {
        holder.radioButton.setChecked(true);
    } else {
        holder.radioButton.setChecked(false);
    }
    // Recycled rows keep old state, so the badges and message are hidden here and the binders
    // below show them again as needed.
    holder.tipView.setVisibility(View.GONE);
    holder.operateMsgView.setVisibility(View.GONE);
    holder.subTipView.setVisibility(View.GONE);
    // The listener captures this row's code and info, so a tap acts on the row as drawn.
    convertView.setOnClickListener(new View.OnClickListener()
    {
      
      @HAInstrumented
      public void onClick(View paramAnonymousView)
      {
        SelectPayMethodAdapter.this.onItemClick(payMethod, payTypeInfo, position, paramAnonymousView);
        ViewClickInstrumentation.clickOnView(paramAnonymousView);
      }
    });
    PayChannelInfo channelInfo = findPayChannelInfo(payMethod);
    // Order matters: the channel tip must be bound before the content so bindTags can see whether
    // the first badge is taken, and bindItemView comes last because it may hide the whole row as a
    // separator.
    bindPayChannelTip(holder, position);
    updateItemEnabledState(holder, payMethod);
    bindItemContent(channelInfo, holder, position, payMethod);
    bindItemView(convertView, holder, position);

    return convertView;
  }
  
  /**
   * Removes only the first entry that is flagged hidden-recharge or has a null pay type; the break
   * also ends iteration right after the removal.
   */
  public final void removeHiddenPayType() {
    if (ListUtils.isEmpty(this.displayPayTypeList)) {
      return;
    }
    Iterator<PayTypeInfo> iterator = this.displayPayTypeList.iterator();
    while (iterator.hasNext()) {
      PayTypeInfo info = iterator.next();
      if ((info.isSwipeRechargeHidden()) || (info.getPayType() == null)) {
        iterator.remove();
        break;
      }
    }
  }
  
  /**
   * Keeps entries whose hidden value is 0. If any entry was dropped, one new placeholder flagged
   * hidden-recharge is appended, for example [A(0), B(1), C(0), D(2)] becomes [A, C, placeholder].
   */
  public final List<PayTypeInfo> filterHiddenPayTypes() {
    // Returns a copy of the whole source list.
    if (this.showAllPayTypes) {
      return new ArrayList<>(this.sourcePayTypeList);
    }
    List<PayTypeInfo> list1 = new ArrayList();
    boolean isHidden = false;
    for (PayTypeInfo info : this.sourcePayTypeList) {
      if (info.getHidden() == 0) {
        list1.add(info);
      } else {
        isHidden = true;
      }
    }
    if (isHidden) {
      PayTypeInfo payTypeInfo = new PayTypeInfo();
      payTypeInfo.setSwipeRechargeHidden(true);
      list1.add(payTypeInfo);
    }
    LogC.info(TAG, "filterHideList, sourceList size is " + this.sourcePayTypeList.size() + ", payMethodList1 size is " + list1.size());
    return list1;
  }
  
  // Removes the first entry with channel code 18.
  public final void removeHwPayType() {
    if (ListUtils.isEmpty(this.displayPayTypeList)) {
      return;
    }
    // Removal goes through the iterator, so the list is changed while it is being walked without
    // invalidating the loop.
    Iterator<PayTypeInfo> iterator = this.displayPayTypeList.iterator();
    while (iterator.hasNext()) {
      PayTypeInfo info = iterator.next();
      if (PayChannelUtil.getChannelCode(info.getPayType()) == 18) {
        iterator.remove();
        break;
      }
    }
  }
  
  public String getPayTipText()
  {
    return this.payTipText;
  }
  
  public int getHwPayCount()
  {
    return this.hwPayCount;
  }
  
  @Override
  public PayTypeInfo getItem(int position)
  {
    // Returns null for an empty list or an out-of-range position instead of throwing.
    if ((!ListUtils.isEmpty(this.displayPayTypeList)) && (position >= 0) && (position < this.displayPayTypeList.size())) {
      return this.displayPayTypeList.get(position);
    }
    return null;
  }
  
  public int getSelectedPayMethod()
  {
    return this.selectedPayMethod;
  }
  
  /**
   * Without channel infos this falls back to the Huawei Pay label when hwPayCount is positive, or
   * an empty string; with infos it returns the agreement text built by PayChannelUtil.
   */
  public String getPayChannelDesc()
  {
    String title = "";
    if (this.hwPayCount > 0) {
      title = this.context.getString(R.string.transportation_huawei_pay);
    }
    if (this.payChannel == null) {
      return title;
    }
    List<PayChannelInfo> infoList = this.payChannel.getChannelInfos();
    if (ListUtils.isEmpty(infoList)) {
      return title;
    }
    return PayChannelUtil.buildAgreementText(infoList, this.context);
  }

  public List<PayTypeInfo> getPayTypeList()
  {
    return this.displayPayTypeList;
  }
  
  /**
   * Returns the first info whose name maps to payCode, or null when the list is empty or nothing
   * matches.
   */
  public final PayChannelInfo findPayChannelInfo(int payCode) {
    if (ListUtils.isEmpty(this.payChannelInfoList)) {
      LogC.debug(TAG, "SelectPayMethodAdapter payChannelInfoList is empty.");
      return null;
    }
    for (PayChannelInfo info : this.payChannelInfoList) {
      int code = PayChannelUtil.getChannelCode(info.getName());
      // Names that map to -1 are logged and skipped, so they never match, even a payCode of -1.
      if (code != -1)
      {
        if (code == payCode) {
          return info;
        }
        continue;
      }
      LogC.info(TAG, "SelectPayMethodAdapter getPayTips is invalid.");
    }
    return null;
  }

  /**
   * Builds the warning for switching to the row paramInt. Its own pay tips come first, then a
   * default string; when the committed code is 18 during a card recharge, channel or recharge tips
   * take over.
   */
  public final String getSwitchTip(int paramInt)
  {
    String str = this.displayPayTypeList.get(paramInt).getSwipeRechargePayTips();
    if (TextUtils.isEmpty(str)) {
      str = this.context.getString(R.string.transportation_swipe_recharge_think_tips);
    }
    if (this.selectedPayMethod == 18)
    {
      if (!this.cardRecharge) {
        return str;
      }
      String rechargeTips = this.displayPayTypeList.get(paramInt).getSwipeRechargeTips();
      PayChannelInfo channelInfo = findPayChannelInfo(18);
      // Worked path: with committed code 18, card recharge on, no info for 18 and non-empty
      // recharge tips, the translated recharge tips are returned.
      if ((channelInfo == null) && (!StringUtil.isEmpty(rechargeTips))) {
        return MultiLangOperate.getInstance(this.context).getText(rechargeTips);
      }
      String str1 = "";
      if (channelInfo != null) {
        str1 = channelInfo.getType();
      }
      if (!StringUtil.isEmpty(str1)) {
        return MultiLangOperate.getInstance(this.context).getText(str1);
      }
      if (!StringUtil.isEmpty(rechargeTips)) {
        return MultiLangOperate.getInstance(this.context).getText(rechargeTips);
      }
      // An empty result is returned only when every earlier source is empty and the target row
      // supports swipe recharge; selectPayMethod then commits without a dialog.
      if (this.displayPayTypeList.get(paramInt).isSupportSwipeRecharge()) {
        return "";
      }
    }
    return str;
  }
  
  public int getSelectedPosition()
  {
    return this.selectedPosition;
  }
  
  /**
   * Stores the listener and reports the starting selection once: a negative position is always
   * reported, and a row is reported only if nothing is committed and its code is not 16 or 17.
   */
  public void setOnItemClickListener(OnItemClickListener onItemClickListener)
  {
    this.itemClickListener = onItemClickListener;
    if (this.selectedPosition < 0)
    {
      onItemClickListener.onPayMethodSelected(this.selectedPosition);
      return;
    }
    // With a non-negative selectedPosition this reads the display list, so it needs at least
    // selectedPosition + 1 rows.
    PayTypeInfo payTypeInfo = this.displayPayTypeList.get(this.selectedPosition);
    int payMethod = PayChannelUtil.getChannelCode(payTypeInfo.getPayType());
    if ((payMethod != 16) && (payMethod != 17) && (onItemClickListener != null) && (this.selectedPayMethod == -99)) {
      onItemClickListener.onPayMethodSelected(this.selectedPosition);
    }
  }

  // True when the confirmed pay type belongs to the coupon channel and the newly chosen one does not.
  public boolean shouldShowCouponTip(int paramInt)
  {
    // With no PayChannel this is true only when nothing is confirmed (-1), a real row was chosen,
    // and hwPayCount is positive.
    if (this.payChannel == null) {
      return (this.confirmedPosition == -1) && (paramInt > -1) && (this.hwPayCount > 0);
    }
    List<PayChannelInfo> localList = this.payChannel.getChannelInfos();
    if (ListUtils.isEmpty(localList)) {
      return false;
    }
    // Collects the channel info names; pay types are compared against these names as strings.
    ArrayList localArrayList = new ArrayList();
    Iterator<PayChannelInfo> localIterator = localList.iterator();
    while (localIterator.hasNext()) {
      localArrayList.add(localIterator.next().getName());
    }
    if (ListUtils.isEmpty(localArrayList)) {
      return false;
    }
    PayTypeInfo payTypeInfo;
    // A negative position stands for the "hwpay" type, for both the new choice and the confirmed
    // one.
    if (paramInt < 0)
    {
      payTypeInfo = new PayTypeInfo();
      payTypeInfo.setPayType("hwpay");
    }
    else
    {
      payTypeInfo = this.displayPayTypeList.get(paramInt);
    }
    PayTypeInfo localPayTypeInfo;
    if (this.confirmedPosition < 0)
    {
      localPayTypeInfo = new PayTypeInfo();
      localPayTypeInfo.setPayType("hwpay");
    }
    else
    {
      localPayTypeInfo = this.displayPayTypeList.get(this.confirmedPosition);
    }
    // Example: channel names [hwpay], confirmed row hwpay, new row of another type, gives true.
    return (localArrayList.contains(localPayTypeInfo.getPayType())) && (!localArrayList.contains(payTypeInfo.getPayType()));
  }

  /**
   * The icon is bound first. In filter mode, rows without swipe recharge show the recharge hint
   * instead of channel details; a null info leaves the details empty.
   */
  public final void bindItemContent(PayChannelInfo info, ViewHolder holder, int position, int payMethod)
  {
    bindPayTypeIcon(payMethod, holder);
    boolean isSupportSwipeRecharge = this.displayPayTypeList.get(position).isSupportSwipeRecharge();
    if ((this.filterEnabled) && (!isSupportSwipeRecharge)) {
      bindRechargeHint(holder, this.rechargeHint);
    } else if (info != null) {
      bindChannelInfo(info, holder, position, payMethod);
    }
  }

  public final void bindNormalItem(View itemView, ViewHolder holder, int position) {
    // Group edges decide the rounded background, the outer margins and whether the divider shows.
    boolean isFirstInGroup = isFirstInGroup(this.displayPayTypeList, position);
    boolean isLastInGroup = isLastInGroup(this.displayPayTypeList, position);
    if (BaseActionBarUtil.isDarkTheme(this.context)) {
      TransportUIUtil.setSelectPayItemDarkBackground(itemView, isFirstInGroup, isLastInGroup);
    } else {
      TransportUIUtil.setSelectPayItemBackground(itemView, isFirstInGroup, isLastInGroup);
    }
    PayTypeInfo info = this.displayPayTypeList.get(position);
    int minHeight = this.itemHeightDefault;
    // Rows that show the recharge hint use the taller expanded minimum height.
    if ((!info.isSupportSwipeRecharge()) && (this.filterEnabled)) {
      minHeight = this.itemHeightExpanded;
    }
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.itemLayout.getLayoutParams();
    if (layoutParams == null) {
      layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    } else {
      // -2 is WRAP_CONTENT; it undoes the fixed separator height a recycled view may still carry
      // from bindItemView.
      layoutParams.height = -2;
    }

    layoutParams.setMargins(0, isFirstInGroup ? this.dividerMargin : 0, 0, isLastInGroup ? this.dividerMargin : 0);
    holder.itemLayout.setLayoutParams(layoutParams);
    holder.itemLayout.setPadding(this.paddingStart, 0, this.paddingEnd, 0);
    // Views that bindItemView hid on a recycled separator row are made visible again here.
    holder.contentLayout.setVisibility(View.VISIBLE);
    holder.radioButton.setVisibility(View.VISIBLE);
    holder.cardImage.setVisibility(View.VISIBLE);
    // The placeholder row shows a down arrow in place of the radio button and uses the smaller
    // minimum height.
    if (info.isSwipeRechargeHidden()) {
      holder.radioButton.setVisibility(View.GONE);
      holder.showMoreView.setVisibility(View.VISIBLE);
      Drawable arrowIcon = AppCompatResources.getDrawable(this.context, R.drawable.ic_public_arrow_down);
      if (arrowIcon != null) {
        int iconColor = this.context.getColor(R.color.traffic_text_color_secondary);
        int iconHeight = UiUtil.dpToPx(this.context, 12.0F);
        // setCompoundDrawables uses explicit bounds, so the arrow is sized here at 24 by 12 dp and
        // tinted with the secondary text color.
        arrowIcon.setBounds(0, 0, UiUtil.dpToPx(this.context, 24.0F), iconHeight);
        arrowIcon.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP));
        holder.showMoreView.setCompoundDrawables(null, null, arrowIcon, null);
      }
      holder.itemLayout.setMinimumHeight(this.itemHeightMinHw);
      holder.dividerView.setVisibility(View.GONE);
    } else {
      holder.showMoreView.setVisibility(View.GONE);
      // No divider sits above the first row of a group.
      holder.dividerView.setVisibility(isFirstInGroup ? View.GONE : View.VISIBLE);
      holder.itemLayout.setMinimumHeight(minHeight);
    }
  }

  /**
   * Resolves dimension resources to pixels for the current density once, at construction.
   */
  public final void loadDimens() {
    this.itemHeightDefault = this.context.getResources().getDimensionPixelSize(R.dimen.dp64);
    this.itemHeightMinHw = this.context.getResources().getDimensionPixelSize(R.dimen.dp48);
    this.itemHeightExpanded = this.context.getResources().getDimensionPixelSize(R.dimen.dp72);
    this.paddingSmall = this.context.getResources().getDimensionPixelSize(R.dimen.dp12);
    this.paddingStart = this.context.getResources().getDimensionPixelSize(R.dimen.dp12);
    this.dividerMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dp4);
    this.paddingEnd = this.context.getResources().getDimensionPixelSize(R.dimen.dp12);
  }

  /**
   * A row starts a group when it is at position 0 or the row before it has an empty pay type.
   */
  public final boolean isFirstInGroup(List<PayTypeInfo> list, int paramInt) {
    boolean isFirst = true;
    if (paramInt == 0) {
      return true;
    }
    isFirst &= ((paramInt >= 1) && (TextUtils.isEmpty(list.get(paramInt - 1).getPayType())));

    return isFirst;
  }

  /**
   * A row ends a group when it is the last row, or the next row has an empty pay type and is not
   * the placeholder row.
   */
  public final boolean isLastInGroup(List<PayTypeInfo> list, int paramInt) {
    boolean isLast = true;
    if (paramInt == list.size() - 1) {
      return true;
    }
    isLast &= ((paramInt < list.size() - 1) && (TextUtils.isEmpty(list.get(paramInt + 1).getPayType())) && (!list.get(paramInt + 1).isSwipeRechargeHidden()));

    return isLast;
  }

  // Asks for confirmation when switching from a pay type that supports swipe recharge to one that does not.
  public final boolean isSwitchDialogNeeded()
  {
    // Only switch mode together with filter mode, with a valid candidate, can ask for
    // confirmation.
    if ((!this.switchEnabled) || (!this.filterEnabled) || (this.selectedPosition < 0)) {
      return false;
    }
    PayTypeInfo payTypeInfo = this.displayPayTypeList.get(this.selectedPosition);
    // With card recharge, leaving committed code 18, or having nothing confirmed, always asks,
    // whatever the target row supports.
    if (((this.selectedPayMethod == 18) || (this.confirmedPosition == -1)) && (this.cardRecharge)) {
      return true;
    }
    // Past this point nothing is confirmed only when card recharge is off, and no dialog is needed
    // then.
    if (this.confirmedPosition < 0) {
      return false;
    }
    PayTypeInfo confirmedPayTypeInfo = this.displayPayTypeList.get(this.confirmedPosition);
    return (!payTypeInfo.isSupportSwipeRecharge()) && (confirmedPayTypeInfo.isSupportSwipeRecharge());
  }

  /**
   * Link span that opens its URL in the wallet web view, with back navigation on and sharing off.
   */
  public static final class ClickSpan
          extends ClickableSpan
  {
    public final Context context;
    public final String url;

    private ClickSpan(Context context, String url)
    {
      this.context = context;
      this.url = url;
    }


    @Override
    @HAInstrumented
    public void onClick(View paramView)
    {
      // Repeat taps are detected by view id and ignored, so rapid taps do not open several pages.
      if (WalletDoubleClickUtil.isRepeatIntClick(paramView.getId()))
      {
        LogC.info(TAG, "NoticeClickSpan DoubleClick");
        ViewClickInstrumentation.clickOnView(paramView);
        return;
      }
      WalletWebViewIntentData intentData = new WalletWebViewIntentData();
      intentData.setUrl(this.url);
      intentData.setCanGoBack(true);
      intentData.setShareEnable(false);
      intentData.setBizName("awards");
      WalletWebViewActivity.launchWalletWebView(this.context, intentData);
      ViewClickInstrumentation.clickOnView(paramView);
    }


    /**
     * Draws the link in the theme color with a medium sans-serif face and no underline.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint paramTextPaint)
    {
      super.updateDrawState(paramTextPaint);
      paramTextPaint.setColor(this.context.getColor(R.color.wallet_revision_theme_color));
      paramTextPaint.setUnderlineText(false);
      paramTextPaint.setTypeface(Typeface.create("sans-serif-medium", 0));
    }
  }

  /**
   * Holds the views of one row; getView stores it as the row view's tag and reuses it when the
   * view is recycled.
   */
  public static class ViewHolder {
    public RelativeLayout itemLayout;
    public TextView titleView;
    public TextView tipView;
    public MultiLanguageTextView operateMsgView;
    public ImageView unionPayLogo;
    public ImageView cardImage;
    public ImageView dividerView;
    public RadioButton radioButton;
    public LinearLayout contentLayout;
    public TextView showMoreView;
    public TextView tagView;
    public TextView subTipView;
    public FlexboxLayout tagLayout;

    private ViewHolder() {}
  }

  /**
   * Callback that receives the position of the chosen or tapped row in the display list.
   */
  public abstract interface OnItemClickListener
  {
    public abstract void onPayMethodSelected(int paramInt);
  }
}
