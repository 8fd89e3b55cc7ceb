/*
 * Drives a RecyclerView list that mixes section header rows with transport card rows, all read
 * from the shared cardList. setCardList replaces that list, and getItemCount, getItemViewType and
 * onBindViewHolder read it by position. Each card row goes through bindItem, which picks a
 * per-category bind method to set every button and label, and then limits the name lines.
 * onBindViewHolder also wires each button to a click handler that performs the action and then
 * reports it. Some rows finish later: issuer lookups run on a thread pool and post their results
 * to the UI thread, and a balance query calls refreshBalanceItem, which posts a row refresh.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.ReportToBiUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.cardmanager.bean.CardManagerListItem;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.MoveCardOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.QueryBalanceFromDbOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TrafficCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ButtonOnClickListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.OctopusRootDialogManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.LockCardErrorUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PickUpCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficInteractionContract;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.JumpActivityUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardManagerAdapter extends TrafficCardAdapter {
   public static final String TAG = "CardManagerAdapter";
   /**
    * Holds header and card entries in display order, so an index here is the adapter position.
    * setCardList is the only method shown that changes it, and getItemCount, getItemViewType,
    * onBindViewHolder and refreshBalanceItem all read it.
    */
   public final List<CardManagerListItem> cardList = new ArrayList<>();
   /**
    * Set only when the constructor's context is an Activity; rechargeCard hands recharge requests
    * to it.
    */
   public FunIconClickManager funIconClickManager;
   /**
    * Read once in the constructor, so a later change of service region is not seen by this
    * adapter; it selects which corner badge image bindNormalState uses.
    */
   public final boolean isOverseasCard;
   /**
    * Also captured once at construction; when true, bindNormalState never shows the default-card
    * badge.
    */
   public final boolean isConvenientCardEnabled;

   public CardManagerAdapter(Context context) {
      super(context);
      if (context instanceof Activity) {
         this.funIconClickManager = new FunIconClickManager((Activity)context);
      }

      // True whenever the context is not on the China service, as judged by
      // WalletCardInfoManagerUtil.
      this.isOverseasCard = !WalletCardInfoManagerUtil.isChinaService(context);
      this.isConvenientCardEnabled = ConvenientCardManager.getInstance().isConvenientCardEnabled();
   }

   /**
    * Picks a deletion path by card category: 1 deletes a cloud card, 6 deletes an activity card
    * and refreshes the list when done, and 7 deletes an invalid card with the flag false. Any
    * other category does nothing. The context is cast to Activity here without a type check.
    */
   public final void deleteCard(TrafficCardListItem item) {
      if (item != null && this.context != null) {
         int category = item.getCardCategory();
         if (category != 1) {
            if (category != 6) {
               if (category == 7) {
                  DeleteCardUtil.deleteInvalidCard((Activity)this.context, item.getIssuerId(), item.getCardName(), false);
               }
            } else {
               Context currentContext = this.context;
               String from;
               // The source tag is the second-page value only when the context is a MainPageView
               // that is not showing the all-cards page; every other case, including a context
               // that is not a MainPageView, uses the card-manage tag.
               if (currentContext instanceof MyTrafficInteractionContract.MainPageView
                     && !((MyTrafficInteractionContract.MainPageView)currentContext).isAllPage()) {
                  from = "from_view_package_second_page";
               } else {
                  from = "from_view_my_traffic_card_manage";
               }

               // The deletion result passed to the callback is not examined; onDeleteCompleted
               // always asks for a list refresh.
               DeleteCardUtil.deleteActivityCard((Activity)this.context, item, from, result -> this.onDeleteCompleted(result));
            }
         } else {
            DeleteCardUtil.deleteCloudCard((Activity)this.context, item);
         }
      } else {
         LogC.info("CardManagerAdapter", "deleteCard, item is null or context is null");
      }
   }

   /**
    * Runs a chain of guards in which the first failing check ends the method: null item, a
    * repeated tap on the same click key, a non-owner user (shows a dialog), and a root-check
    * dialog. Because the double-click test comes first, a quick second tap is dropped before any
    * dialog or download can start.
    */
   public final void downloadCard(TrafficCardListItem item) {
      LogC.info("CardManagerAdapter", "downloadClick Start");
      if (item == null) {
         LogC.info("CardManagerAdapter", "downloadClick param error");
      } else if (WalletDoubleClickUtil.isDoubleClick(item.getClickKey())) {
         LogC.info("CardManagerAdapter", "isDoubleClicked: true, downloadBtn");
      } else if (!ProductConfigUtil.isOwner()) {
         (new CommonDialogManager()).showNotOwnerDialog(this.context, null);
         LogC.warn("CardManagerAdapter", "onClickItem isOwner false", false);
      } else if (!OctopusRootDialogManager.showRootDialogIfNeeded(this.context, item.getIssuerId(), "1")) {
         NfcHianalyticsUtil.reportTrafficEventWithIssueId(this.context, "CLICK_EVENT_INCLOUDCARD_DOWNLOAD", item.getIssuerId());
         // The item runs the DownloadCardOperator itself; the analytics event above is sent before
         // the operator starts.
         item.executeOperator(new DownloadCardOperator(this.context, item));
         LogC.info("CardManagerAdapter", "downloadClick End");
      }

   }

   /**
    * Status 38 is bound as a no-prepay activity card straight away, with no issuer lookup.
    * Otherwise the issuer row is read from the local database on the calling thread, and its
    * no-prepay flag decides the layout.
    */
   public final void bindActivityCard(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item) {
      if (item.getCardStatus() == 38) {
         this.setActivityCardState(holder, item, true);
      } else {
         IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).queryIssuerInfo(item.getIssuerId());
         if (issuerInfo == null) {
            // With no issuer row stored, the no-prepay check moves to the thread pool, and
            // bindActivityCardAfterQuery posts the result back to the UI thread. onBindViewHolder
            // marks item holders non-recyclable, so this holder is not put back in the recycle
            // pool while the task runs.
            ThreadPoolFactory.execute(10010, "CardManagerAdapter", "initActivityCard1", () -> this.bindActivityCardAfterQuery(item, holder));
         } else {
            this.setActivityCardState(holder, item, IssuerInfoUtils.isNoPrePayCard(issuerInfo));
         }
      }

   }

   /**
    * For a no-prepay card the delete icon is hidden and the receive button label changes at once;
    * the mark and detail texts are then fetched in the background. bindNoPrePayStatus finishes the
    * row through bindActivateStatus, so until that task returns the rest of the row keeps its
    * earlier state. Other cards are bound at once with empty texts.
    */
   public final void setActivityCardState(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item, boolean isNoPrePay) {
      if (isNoPrePay) {
         holder.deleteImage.setVisibility(View.GONE);
         holder.receiveButton.setText(R.string.transportation_ridecode_home_activate_btn);
         ThreadPoolFactory.execute(10010, "CardManagerAdapter", "initActivityCard2", () -> this.bindNoPrePayStatus(item, holder));
      } else {
         this.bindCardStatus(holder, item, false, "", "");
      }

   }

   /**
    * With isActivate true the row shows the activate label, and the mark and detail views appear
    * only for non-blank text. With false it shows the receive label, the delete icon and an expiry
    * line. In both cases every other action view is hidden except receiveButton, and a
    * promo-visible report is sent on every bind.
    */
   public final void bindCardStatus(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item, boolean isActivate, String markText, String detailText) {
      if (isActivate) {
         holder.deleteImage.setVisibility(View.GONE);
         if (StringUtil.isEmpty(markText, true)) {
            holder.markView.setVisibility(View.GONE);
         } else {
            holder.markView.setText(markText);
            holder.markView.setVisibility(View.VISIBLE);
         }

         holder.receiveButton.setText(R.string.transportation_ridecode_home_activate_btn);
         if (StringUtil.isEmpty(detailText, true)) {
            holder.cardBalanceView.setVisibility(View.GONE);
         } else {
            holder.cardBalanceView.setText(detailText);
            holder.cardBalanceView.setVisibility(View.VISIBLE);
         }
      } else {
         ActivityCardInfo cardInfo = item.getActivityCardInfo();
         // An expiry string needs more than ten characters; its first ten, read as yyyy-MM-dd, are
         // converted to the system date format. A shorter or empty value leaves cardBalanceView as
         // it was.
         if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getExpireTime()) && cardInfo.getExpireTime().length() > 10) {
            String expireText = this.context.getResources().getString(R.string.transportation_expireTime, new Object[]{BusCardTimeUtil.changeDateFormatToSystemDate(cardInfo.getExpireTime().substring(0, 10), "yyyy-MM-dd")});
            holder.cardBalanceView.setVisibility(View.VISIBLE);
            holder.cardBalanceView.setText(expireText);
         }

         holder.deleteImage.setVisibility(View.VISIBLE);
         holder.receiveButton.setText(R.string.huaweipay_hcoin_receive);
      }

      holder.terminalView.setVisibility(View.GONE);
      holder.rechargeButton.setVisibility(View.GONE);
      holder.retryButton.setVisibility(View.GONE);
      holder.receiveButton.setVisibility(View.VISIBLE);
      holder.downloadButton.setVisibility(View.GONE);
      holder.suspendButton.setVisibility(View.GONE);
      holder.repaymentButton.setVisibility(View.GONE);
      holder.rechargeEntrustButton.setVisibility(View.GONE);
      holder.transferButton.setVisibility(View.GONE);
      holder.transferTerminalView.setVisibility(View.GONE);
      holder.transferTipsView.setVisibility(View.GONE);
      holder.angleDefaultImage.setVisibility(View.GONE);
      // The report runs on every bind of an activity card, so rebinding the same row reports
      // again.
      ReportToBiUtil.reportCardPackagePromoVisible(item.getReportSource(), item.getIssuerId(), item.getActivityCardInfo(), null);
   }

   /**
    * Binds a category 1 card: the balance line and a download button are shown, and the delete
    * icon follows isDeletable. A failed rent recharge swaps download for the recharge-entrust
    * button and forces the delete icon visible. A card the current device does not support keeps
    * the download button but disables it and shows a tip.
    */
   public final void bindBalanceState(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item) {
      holder.cardBalanceView.setVisibility(View.VISIBLE);
      holder.cardBalanceView.setTextColor(CardManagerUtils.getAttrColor(this.context, android.R.attr.textColorSecondary));
      String balance = item.getBalance();
      boolean isBalanceEmpty = StringUtil.isEmpty(balance, true);
      String shownBalance = balance;
      if (isBalanceEmpty) {
         // A balance that StringUtil.isEmpty(..., true) reports as empty is shown as "0" rather
         // than left blank.
         shownBalance = "0";
      }

      holder.cardBalanceView.setText(CardManagerUtils.getBalanceText(true, item.getIssuerId(), shownBalance));
      holder.terminalView.setVisibility(View.GONE);
      holder.rechargeButton.setVisibility(View.GONE);
      holder.retryButton.setVisibility(View.GONE);
      holder.receiveButton.setVisibility(View.GONE);
      holder.transferButton.setVisibility(View.GONE);
      holder.suspendButton.setVisibility(View.GONE);
      holder.repaymentButton.setVisibility(View.GONE);
      holder.rechargeEntrustButton.setVisibility(View.GONE);
      holder.markView.setVisibility(View.GONE);
      holder.transferTerminalView.setVisibility(View.GONE);
      holder.transferTipsView.setVisibility(View.GONE);
      holder.angleDefaultImage.setVisibility(View.GONE);
      // 0 and 8 are the values of View.VISIBLE and View.GONE.
      byte deleteVisibility;
      if (item.isDeletable()) {
         deleteVisibility = 0;
      } else {
         deleteVisibility = 8;
      }

      holder.deleteImage.setVisibility(deleteVisibility);
      holder.downloadButton.setVisibility(View.VISIBLE);
      holder.downloadButton.setEnabled(true);
      // The rent failure is checked first, so when it applies, the unsupported-device tip and the
      // disabled download button are never set.
      if (RentEntrustUtils.isRentRechargeFailed(item)) {
         holder.downloadButton.setVisibility(View.GONE);
         holder.rechargeEntrustButton.setVisibility(View.VISIBLE);
         holder.deleteImage.setVisibility(View.VISIBLE);
      } else if (!item.isSupportCurrentDevice()) {
         holder.downloadButton.setEnabled(false);
         holder.transferTipsView.setVisibility(View.VISIBLE);
         holder.transferTipsView.setText(this.context.getString(R.string.transportation_cloud_card_not_support_tranfer_device));
      }

   }

   /**
    * When the item has no balance yet, a database query starts. Its callback goes to
    * refreshBalanceItem, which rebinds the row. This bind still writes the current, possibly
    * blank, balance at once.
    */
   public final void bindBalance(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item, boolean isCardOnDevice) {
      if (StringUtil.isEmpty(item.getBalance(), true)) {
         item.executeOperator(new QueryBalanceFromDbOperator(this.context, item, queriedItem -> this.refreshBalanceItem(queriedItem)));
      }

      holder.cardBalanceView.setVisibility(View.VISIBLE);
      holder.cardBalanceView.setTextColor(CardManagerUtils.getAttrColor(this.context, android.R.attr.textColorSecondary));
      // Issuers with a custom balance format use the issuer-specific display; all others use the
      // generic display, which also depends on whether the card is on this device.
      if (IssuerInfoUtils.isCustomBalanceIssuer(this.context, item.getIssuerId())) {
         holder.cardBalanceView.setText(CardManagerUtils.getIssuerBalanceDisplay(item.getIssuerId(), item.getBalance()));
      } else {
         holder.cardBalanceView.setText(CardManagerUtils.getBalanceDisplay(isCardOnDevice, item.getIssuerId(), item.getBalance()));
      }

   }

   /**
    * Binds a category 0 card. A status description from the issuer data either replaces the
    * balance line or, when blank, lets bindBalance show the balance. The recharge and retry
    * buttons then follow the status, locked states add their own tip and button, and a rent fee
    * failure overrides the tip. Last come the default-card badge and the New label.
    */
   public final void bindNormalState(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item) {
      int status = item.getCardStatus();
      IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).queryIssuerInfo(item.getIssuerId());
      String terminalTips = CommonUtil.getCardStatusDescription(BaseCommonContext.getContext(), status, issuerInfo);
      boolean isCardOnDevice = TransportCommonUtil.isCardOnDevice(BaseCommonContext.getContext(), item.getIssuerId());
      byte visible = 0;
      if (StringUtil.isEmpty(terminalTips, true)) {
         holder.terminalView.setVisibility(View.GONE);
         this.bindBalance(holder, item, isCardOnDevice);
      } else {
         holder.cardBalanceView.setVisibility(View.GONE);
         // For a wearable device the status tip is hidden and the method returns early, so every
         // view not touched above keeps whatever state it had from earlier binds.
         if (WearableDeviceUtil.isWearable(item.getDeviceType())) {
            holder.terminalView.setVisibility(View.GONE);
            return;
         }

         holder.terminalView.setVisibility(View.VISIBLE);
         holder.terminalView.setText(terminalTips);
      }

      boolean isNormalStatus = CardControlUtil.isNormalStatus(status);
      boolean isRechargeSupported = IssuerInfoUtils.allowsRecharge(this.context, item.getIssuerId());
      boolean isNoPrePay = IssuerInfoUtils.isNoPrePayCard(issuerInfo);
      boolean showRecharge;
      // Recharge is shown only when all four hold: normal status, card on this device, issuer
      // allows recharge, and the issuer row does not mark a no-prepay card.
      if (isNormalStatus && isCardOnDevice && isRechargeSupported && !isNoPrePay) {
         showRecharge = true;
      } else {
         showRecharge = false;
      }

      // This no-prepay check comes from NoPrePayCardUtil by issuer id, separate from the
      // issuer-row check above; only the retry button uses it.
      boolean isNoPrePayService = NoPrePayCardUtil.isNoPrePayCard(item.getIssuerId());
      TextView button = holder.rechargeButton;
      byte visibility;
      if (showRecharge) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      button.setVisibility(visibility);
      button = holder.retryButton;
      // Retry appears for an abnormal status on a card on this device that is not a no-prepay
      // service. For example, an abnormal card that is not on this device gets no retry button.
      if (!isNormalStatus && isCardOnDevice && !isNoPrePayService) {
         visibility = visible;
      } else {
         visibility = 8;
      }

      button.setVisibility(visibility);
      holder.downloadButton.setVisibility(View.GONE);
      holder.receiveButton.setVisibility(View.GONE);
      holder.transferButton.setVisibility(View.GONE);
      holder.suspendButton.setVisibility(View.GONE);
      holder.markView.setVisibility(View.GONE);
      holder.repaymentButton.setVisibility(View.GONE);
      holder.transferTerminalView.setVisibility(View.GONE);
      holder.transferTipsView.setVisibility(View.GONE);
      holder.deleteImage.setVisibility(View.GONE);
      holder.rechargeEntrustButton.setVisibility(View.GONE);
      // Locked statuses replace the tip with the lock text, hide retry and may add one button.
      // Status 32 shows the suspend button, 35 shows the repayment button with the
      // unfinished-order label, and 33 or 34 show it with the activate label. onRepaymentClick
      // branches on the same values.
      if (CardControlUtil.isLockedStatus(status)) {
         holder.terminalView.setVisibility(View.VISIBLE);
         holder.terminalView.setText(R.string.transportation_card_lock_tips);
         holder.retryButton.setVisibility(View.GONE);
         if (status == 32) {
            holder.suspendButton.setVisibility(View.VISIBLE);
         } else if (status == 35) {
            holder.repaymentButton.setText(R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
            holder.repaymentButton.setVisibility(View.VISIBLE);
         } else if (status == 33 || status == 34) {
            holder.repaymentButton.setText(R.string.wb_activate);
            holder.repaymentButton.setVisibility(View.VISIBLE);
         }
      }

      // This runs after the lock block, so a rent fee failure's text replaces the lock tip, and it
      // also hides recharge even when showRecharge was true.
      if (RentEntrustUtils.isRentFeeRechargeFailed(item, issuerInfo)) {
         holder.terminalView.setVisibility(View.VISIBLE);
         holder.terminalView.setText(R.string.transportation_rent_fee_recharge_failed);
         holder.rechargeEntrustButton.setVisibility(View.VISIBLE);
         holder.rechargeButton.setVisibility(View.GONE);
      }

      // This changes the list item itself, so the cleared default flag stays on the item after
      // this bind.
      if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(BaseCommonContext.getContext())) {
         item.setDefaultCard(false);
      }

      if (this.isOverseasCard) {
         holder.angleDefaultImage.setImageResource(R.drawable.ic_overseas_default_angel);
      } else {
         holder.angleDefaultImage.setImageResource(R.drawable.img_angle_default);
      }

      // The badge needs a default, non-new card while convenient cards are disabled; a new card
      // shows the New label instead.
      if (item.isDefaultCard() && !item.isNewCard() && !this.isConvenientCardEnabled) {
         holder.angleDefaultImage.setVisibility(View.VISIBLE);
      } else {
         holder.angleDefaultImage.setVisibility(View.GONE);
      }

      if (item.isNewCard()) {
         holder.statusView.setVisibility(View.VISIBLE);
         holder.statusView.setText("New");
      } else {
         holder.statusView.setVisibility(View.GONE);
      }

   }

   /**
    * Binds a category 2 card: the transfer button, the transfer tip and the terminal name are
    * shown, and the balance, recharge, download and delete controls are hidden. The tip colour is
    * reset to the secondary colour first, because the rent-failure branch below recolours the same
    * view.
    */
   public final void bindCrossBusState(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item) {
      holder.rechargeButton.setVisibility(View.GONE);
      holder.retryButton.setVisibility(View.GONE);
      holder.downloadButton.setVisibility(View.GONE);
      holder.transferButton.setVisibility(View.VISIBLE);
      holder.cardBalanceView.setVisibility(View.GONE);
      holder.terminalView.setVisibility(View.GONE);
      holder.receiveButton.setVisibility(View.GONE);
      holder.markView.setVisibility(View.GONE);
      holder.transferTipsView.setVisibility(View.VISIBLE);
      holder.transferTerminalView.setVisibility(View.VISIBLE);
      holder.transferTipsView.setTextColor(BaseCommonContext.getContext().getColor(R.color.emui_color_secondary));
      String transferTips = CrossBusCardUtil.getTransferTips(this.context, item, false);
      // An empty tip hides the tips view again after it was made visible above.
      if (TextUtils.isEmpty(transferTips)) {
         holder.transferTipsView.setVisibility(View.GONE);
      } else {
         holder.transferTipsView.setText(transferTips);
      }

      holder.transferTerminalView.setText(item.getTerminalName());
      holder.angleDefaultImage.setVisibility(View.GONE);
      holder.deleteImage.setVisibility(View.GONE);
      holder.flexboxLayout.setVisibility(View.VISIBLE);
      holder.rechargeEntrustButton.setVisibility(View.GONE);
      holder.suspendButton.setVisibility(View.GONE);
      holder.repaymentButton.setVisibility(View.GONE);
      // Wearables hide the terminal name shown above.
      if (WearableDeviceUtil.isWearable(item.getDeviceType())) {
         holder.transferTerminalView.setVisibility(View.GONE);
      }

      // A failed rent recharge replaces transfer with recharge-entrust and reuses the tips view
      // for the failure text in the theme colour.
      if (RentEntrustUtils.isRentRechargeFailed(item)) {
         holder.transferButton.setVisibility(View.GONE);
         holder.rechargeEntrustButton.setVisibility(View.VISIBLE);
         holder.deleteImage.setVisibility(View.GONE);
         holder.transferTipsView.setVisibility(View.VISIBLE);
         holder.transferTipsView.setText(BaseCommonContext.getContext().getString(R.string.transportation_rent_fee_recharge_failed));
         holder.transferTipsView.setTextColor(BaseCommonContext.getContext().getColor(R.color.wallet_revision_theme_color));
      }

   }

   /**
    * Binds a category 7 card: only the receive button and the delete icon are left visible.
    */
   public final void bindDeleteState(CardManagerAdapter.ItemHolder holder) {
      holder.cardBalanceView.setVisibility(View.GONE);
      holder.terminalView.setVisibility(View.GONE);
      holder.rechargeButton.setVisibility(View.GONE);
      holder.retryButton.setVisibility(View.GONE);
      holder.receiveButton.setVisibility(View.VISIBLE);
      holder.markView.setVisibility(View.GONE);
      holder.downloadButton.setVisibility(View.GONE);
      holder.transferButton.setVisibility(View.GONE);
      holder.suspendButton.setVisibility(View.GONE);
      holder.repaymentButton.setVisibility(View.GONE);
      holder.rechargeEntrustButton.setVisibility(View.GONE);
      holder.transferTerminalView.setVisibility(View.GONE);
      holder.transferTipsView.setVisibility(View.GONE);
      holder.angleDefaultImage.setVisibility(View.GONE);
      holder.deleteImage.setVisibility(View.VISIBLE);
   }

   /**
    * Card name comes from the issuer data and falls back to the item's own name when blank.
    * Categories 0, 1, 2, 6 and 7 each get a bind method; any other category only receives name,
    * logo and delete icon, so its buttons keep their previous state.
    */
   public final void bindItem(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item) {
      String cardName = IssuerInfoUtils.getIssuerName(this.context, item.getIssuerId());
      if (StringUtil.isEmpty(cardName, true)) {
         cardName = item.getCardName();
      }

      holder.cardNameView.setText(cardName);
      CardManagerUtils.setCardImage(holder.cardLogoView, item);
      // The delete icon is loaded on every bind with auto-mirroring, so it flips in right-to-left
      // layouts.
      this.setDrawableIcon(holder.deleteImage, R.drawable.ic_traffic_delete);
      int category = item.getCardCategory();
      if (category != 0) {
         if (category != 1) {
            if (category != 2) {
               if (category != 6) {
                  if (category == 7) {
                     this.bindDeleteState(holder);
                  }
               } else {
                  this.bindActivityCard(holder, item);
               }
            } else {
               this.bindCrossBusState(holder, item);
            }
         } else {
            this.bindBalanceState(holder, item);
         }
      } else {
         this.bindNormalState(holder, item);
      }

      // Must run after the state binding, since it counts the children that binding left visible.
      this.limitNameLines(holder);
   }

   /**
    * Called from the activity-card deletion callback; the result code does not change what
    * happens.
    */
   public final void onDeleteCompleted(Integer result) {
      this.refreshAfterDelete();
   }

   public final void onActivityCardChecked(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item, boolean isNoPrePay) {
      this.setActivityCardState(holder, item, isNoPrePay);
   }

   /**
    * Runs on a pool thread: the issuer check happens off the UI thread, and only the view update
    * is posted back.
    */
   public final void bindActivityCardAfterQuery(TrafficCardListItem item, CardManagerAdapter.ItemHolder holder) {
      boolean isNoPrePay = IssuerInfoUtils.isNoPrePayIssuer(item.getIssuerId());
      UIThread.runOnUiThread(() -> this.onActivityCardChecked(holder, item, isNoPrePay));
   }

   public final void bindActivateStatus(CardManagerAdapter.ItemHolder holder, TrafficCardListItem item, String markText, String detailText) {
      this.bindCardStatus(holder, item, true, markText, detailText);
   }

   /**
    * Also runs on a pool thread; both texts are fetched before the single UI-thread post that
    * applies them.
    */
   public final void bindNoPrePayStatus(TrafficCardListItem item, CardManagerAdapter.ItemHolder holder) {
      String markText = NoPrePayCardUtil.getMarkText(item.getIssuerId());
      String detailText = NoPrePayCardUtil.getDetailText(item.getIssuerId());
      UIThread.runOnUiThread(() -> this.bindActivateStatus(holder, item, markText, detailText));
   }

   public final void refreshItem(int position) {
      this.notifyItemChanged(position);
   }

   /**
    * Does nothing but log when the activity is destroyed. Otherwise it reloads the list only when
    * the context is a MainPageView; any other context gets no refresh.
    */
   private void refreshAfterDelete() {
      if (DeleteCardUtil.isActivityDestroyed((Activity)this.context)) {
         LogC.error("CardManagerAdapter", "deleteCard, delete activity card ,activity is destroy");
      } else {
         Context currentContext = this.context;
         if (currentContext instanceof MyTrafficInteractionContract.MainPageView) {
            ((MyTrafficInteractionContract.MainPageView)currentContext).refreshTrafficCardList();
         }
      }

   }

   /**
    * Scans every entry and posts a refresh for each whose card equals the queried item. The
    * Handler is built on the calling thread's Looper, and posting defers notifyItemChanged until
    * after the current call returns rather than running it inside that call.
    */
   public final void refreshBalanceItem(TrafficCardListItem item) {
      for(int index = 0; index < this.cardList.size(); ++index) {
         if (item.equals(this.cardList.get(index).getCardItem())) {
            // Copies the loop index into an effectively final local so the lambda can capture it.
            int position = index;
            (new Handler()).post(() -> this.refreshItem(position));
         }
      }

   }

   /**
    * Like the other click handlers below, it performs the action, reports it with an action label,
    * and then calls the click instrumentation hook.
    */
   @HAInstrumented
   public final void onRechargeClick(TrafficCardListItem item, View view) {
      this.rechargeCard(item);
      this.reportItemClick("recharge", item);
      ViewClickInstrumentation.clickOnView(view);
   }

   /**
    * Only reports a "retry" click; the retryItem argument is not used here.
    */
   public final void onRetryClick(TrafficCardListItem item, TrafficCardListItem retryItem) {
      this.reportItemClick("retry", item);
   }

   @HAInstrumented
   public final void onItemClick(TrafficCardListItem item, View view) {
      // A card unsupported on this device neither navigates nor reports. Status 38 with pickup
      // support starts a pickup; everything else opens the card's detail page.
      if (!item.isSupportCurrentDevice()) {
         LogC.info("CardManagerAdapter", "card no support current device, do not deal jump.");
         ViewClickInstrumentation.clickOnView(view);
      } else if (item.getCardStatus() == 38 && IssuerInfoUtils.isPickUpSupported(item.getIssuerId())) {
         this.pickUpCard(item);
         this.reportItemClick("itemClick", item);
         ViewClickInstrumentation.clickOnView(view);
      } else {
         this.startTrafficMainActivity(item);
         this.reportItemClick("itemClick", item);
         ViewClickInstrumentation.clickOnView(view);
      }

   }

   /**
    * The download button's handler; downloadCard applies its own guards before anything starts.
    */
   @HAInstrumented
   public final void onTransferInClick(TrafficCardListItem item, View view) {
      this.downloadCard(item);
      this.reportItemClick("transferIn", item);
      ViewClickInstrumentation.clickOnView(view);
   }

   /**
    * The transfer button's handler, reported as "manage".
    */
   @HAInstrumented
   public final void onManageClick(TrafficCardListItem item, View view) {
      this.transferCard(item);
      this.reportItemClick("manage", item);
      ViewClickInstrumentation.clickOnView(view);
   }

   @HAInstrumented
   public final void onReceiveClick(TrafficCardListItem item, View view) {
      this.pickUpCard(item);
      this.reportItemClick("receive", item);
      ViewClickInstrumentation.clickOnView(view);
   }

   /**
    * The delete icon's handler: it runs deleteCard but reports the action as "refund".
    */
   @HAInstrumented
   public final void onRefundClick(TrafficCardListItem item, View view) {
      this.deleteCard(item);
      this.reportItemClick("refund", item);
      ViewClickInstrumentation.clickOnView(view);
   }

   @HAInstrumented
   public final void onRechargeEntrustClick(TrafficCardListItem item, View view) {
      RentEntrustUtils.rechargeEntrust(item);
      this.reportItemClick("recharge_entrust", item);
      ViewClickInstrumentation.clickOnView(view);
   }

   /**
    * Wired to the suspend button, which bindNormalState shows for status 32.
    */
   @HAInstrumented
   public final void onOpenServiceClick(TrafficCardListItem item, View view) {
      NoPrePayCardUtil.openService(item.getIssuerId(), (Activity)this.context);
      this.reportItemClick("open_service", item);
      ViewClickInstrumentation.clickOnView(view);
   }

   /**
    * Branches on the same statuses that set the repayment button's label: 35 repays, while 33 and
    * 34 open the traffic main page with different deal types and report labels. Any other status
    * only triggers instrumentation.
    */
   @HAInstrumented
   public final void onRepaymentClick(TrafficCardListItem item, View view) {
      if (item.getCardStatus() == 35) {
         NoPrePayCardUtil.repay(item.getIssuerId());
         this.reportItemClick("repayment", item);
         ViewClickInstrumentation.clickOnView(view);
      } else if (item.getCardStatus() == 33) {
         JumpActivityUtil.jumpToTrafficMainWithDealType(this.context, item.getIssuerId(), "overLimitUnlock");
         this.reportItemClick("verifyId", item);
         ViewClickInstrumentation.clickOnView(view);
      } else if (item.getCardStatus() == 34) {
         JumpActivityUtil.jumpToTrafficMainWithDealType(this.context, item.getIssuerId(), "offLineUnlock");
         this.reportItemClick("offlineLocking", item);
         ViewClickInstrumentation.clickOnView(view);
      } else {
         ViewClickInstrumentation.clickOnView(view);
      }

   }

   /**
    * Category 6 picks up an activity card, category 7 picks up a quiet card, and other categories
    * do nothing. The source tag follows the same rule as in deleteCard.
    */
   public final void pickUpCard(TrafficCardListItem item) {
      if (item != null && this.context != null) {
         int category = item.getCardCategory();
         if (category != 6) {
            if (category == 7) {
               PickUpCardUtil.pickUpQuietCard((Activity)this.context, item.getIssuerId());
            }
         } else {
            Context currentContext = this.context;
            String from;
            if (currentContext instanceof MyTrafficInteractionContract.MainPageView
                  && !((MyTrafficInteractionContract.MainPageView)currentContext).isAllPage()) {
               from = "from_view_package_second_page";
            } else {
               from = "from_view_my_traffic_card_manage";
            }

            // An item without activity info gets one built from the issuer's activity map, read by
            // the keys gift, freeCardId and activityCode, and stored on the item for later binds
            // and reports. When the map is null the item is passed on without it.
            if (item.getActivityCardInfo() == null) {
               Map activityInfoMap = NoPrePayCardUtil.getActivityInfoMap(item.getIssuerId());
               if (activityInfoMap != null) {
                  ActivityCardInfo cardInfo = new ActivityCardInfo();
                  cardInfo.setGiftType((String)activityInfoMap.get("gift"));
                  cardInfo.setFreeCardId((String)activityInfoMap.get("freeCardId"));
                  cardInfo.setActivityCode((String)activityInfoMap.get("activityCode"));
                  item.setActivityCardInfo(cardInfo);
               }
            }

            PickUpCardUtil.pickUpActivityCard((Activity)this.context, from, item, null);
         }
      } else {
         LogC.info("CardManagerAdapter", "pickUpCard, item is null or context is null");
      }

   }

   /**
    * A null item or a repeated tap stops here; a locked card shows a tip dialog from
    * checkCardLocked instead of recharging.
    */
   public final void rechargeCard(TrafficCardListItem item) {
      if (item == null) {
         LogC.info("CardManagerAdapter", "rechargeClick error param");
      } else if (WalletDoubleClickUtil.isDoubleClick(item.getClickKey())) {
         LogC.info("CardManagerAdapter", "isDoubleClicked: true, downloadBtn");
      } else {
         if (!this.checkCardLocked(item.getAid())) {
            this.funIconClickManager.recharge(item.getBalance(), item.getAid(), item.getIssuerId());
         }

      }
   }

   /**
    * Builds an explicit intent for TrafficMainActivity limited to this app's package, and passes
    * only the issuer id as an extra.
    */
   private void startTrafficMainActivity(TrafficCardListItem item) {
      SafeIntent intent = new SafeIntent(new Intent());
      intent.setClass(this.context, TrafficMainActivity.class);
      ActivityUtil.setIntentPackage(intent, this.context.getPackageName());
      Bundle bundle = new Bundle();
      bundle.putString("traffic_card_issuerId", item.getIssuerId());
      intent.putExtras(bundle);
      // 131072 == Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      SafeStartTransActivityUtil.startActivity(this.context, intent);
   }

   /**
    * Uses a fixed 1000 ms double-click window; the MoveCardOperator then runs on the item itself.
    */
   public final void transferCard(TrafficCardListItem item) {
      LogC.info("CardManagerAdapter", "transferClick Start");
      if (WalletDoubleClickUtil.isDoubleClickWithin(item.getClickKey(), 1000L)) {
         LogC.info("CardManagerAdapter", " onBindViewHolder, click twice");
      } else {
         item.executeOperator(new MoveCardOperator(this.context, item));
         LogC.info("CardManagerAdapter", "transferClick End");
      }

   }

   /**
    * Builds an ordered map of issuer id, page name (only for a MainPageView context), action, card
    * type, channel and activity code, if present. It sends that map as one analytics event. A null
    * item or context only logs.
    */
   public final void reportItemClick(String actionType, TrafficCardListItem item) {
      if (item != null && this.context != null) {
         Map reportMap = new LinkedHashMap();
         reportMap.put("issuerId", item.getIssuerId());
         Context currentContext = this.context;
         if (currentContext instanceof MyTrafficInteractionContract.MainPageView) {
            reportMap.put("currentActivity", ((MyTrafficInteractionContract.MainPageView)currentContext).getPageActivityName());
         }

         reportMap.put("actionType", actionType);
         int category = item.getCardCategory();
         // Card type reported to analytics, derived from the item's category
         byte cardType;
         // Category codes map to report values: 1→"4", 2→"5", 6→"6", 7→"3", any unlisted
         // category→"1". Category 0 gives "1" for a normal status or an off-device card, else "2";
         // for example, an abnormal card on this device reports "2".
         if (category != 0) {
            if (category != 1) {
               if (category != 2) {
                  if (category != 6) {
                     if (category != 7) {
                        cardType = 1;
                     } else {
                        cardType = 3;
                     }
                  } else {
                     cardType = 6;
                  }
               } else {
                  cardType = 5;
               }
            } else {
               cardType = 4;
            }
         } else {
            int status = item.getCardStatus();
            boolean isCardOnDevice = TransportCommonUtil.isCardOnDevice(BaseCommonContext.getContext(), item.getIssuerId());
            if (CardControlUtil.isNormalStatus(status) || !isCardOnDevice) {
               cardType = 1;
            } else {
               cardType = 2;
            }
         }

         reportMap.put("cardType", String.valueOf(cardType));
         // The channel is the simple class name of the adapter's context, so the same click
         // reports differently from each hosting screen.
         reportMap.put("channel", this.context.getClass().getSimpleName());
         ActivityCardInfo cardInfo = item.getActivityCardInfo();
         if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getActivityCode())) {
            reportMap.put("activityCode", cardInfo.getActivityCode());
         }

         NfcHianalyticsUtil.reportEventWithMap(this.context, "TRAFFIC_MANAGER_ITEM_CLICK_EVENT", reportMap);
      } else {
         LogC.info("CardManagerAdapter", "reportItemClickBi, item is null or context is null");
      }

   }

   // Card name gets a single line when more than two children of the row are visible
   public final void limitNameLines(CardManagerAdapter.ItemHolder holder) {
      // Counts only direct children of itemLayout whose visibility is VISIBLE; INVISIBLE children
      // are not counted. For example, name, balance and recharge button visible gives 3, so the
      // name is cut to one line.
      int childCount = holder.itemLayout.getChildCount();
      int index = 0;

      int visibleCount;
      for(visibleCount = 0; index < childCount; ++index) {
         int count = visibleCount;
         if (holder.itemLayout.getChildAt(index).getVisibility() == View.VISIBLE) {
            count = visibleCount + 1;
         }

         visibleCount = count;
      }

      if (visibleCount > 2) {
         holder.cardNameView.setMaxLines(1);
      } else {
         holder.cardNameView.setMaxLines(2);
      }

   }

   /**
    * A null view or a missing drawable leaves the image unchanged.
    */
   public final void setDrawableIcon(ImageView imageView, @DrawableRes int drawableRes) {
      if (imageView != null) {
         Drawable drawable = ContextCompat.getDrawable(this.context, drawableRes);
         if (drawable != null) {
            drawable.setAutoMirrored(true);
            imageView.setImageDrawable(drawable);
         }

      }
   }

   @Override
   public int getItemCount() {
      return this.cardList.size();
   }

   @Override
   public int getItemViewType(int position) {
      // The value from the list entry picks the holder type: 1 builds a header holder and 0 a card
      // holder in onCreateViewHolder.
      return this.cardList.get(position).getViewType();
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // Header rows clear the subheader background and get no top margin at position 0, and
      // margin_s at any later position, so the first header sits flush with the top.
      if (holder instanceof CardManagerAdapter.HeaderHolder) {
         holder.itemView.findViewById(R.id.hwsubheader_layout_background).setBackgroundResource(0);
         ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
         int topMargin;
         if (position == 0) {
            topMargin = 0;
         } else {
            topMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.margin_s);
         }

         layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
         CardManagerAdapter.HeaderHolder.getTitleView((CardManagerAdapter.HeaderHolder)holder).setText(this.cardList.get(position).getTitle());
      }

      if (holder instanceof CardManagerAdapter.ItemHolder) {
         TrafficCardListItem item = this.cardList.get(position).getCardItem();
         CardManagerAdapter.ItemHolder itemHolder = (CardManagerAdapter.ItemHolder)holder;
         // Card holders are kept out of the recycle pool, so async bind results and listeners stay
         // tied to this holder.
         itemHolder.setIsRecyclable(false);
         this.bindItem(itemHolder, item);
         // Listeners are reset on every bind and capture the item bound now, so a click always
         // acts on the latest item for this row.
         itemHolder.rechargeButton.setOnClickListener(view -> this.onRechargeClick(item, view));
         if (this.context instanceof Activity) {
            itemHolder.retryButton.setOnClickListener(new ButtonOnClickListener((Activity)this.context, null, item, retryItem -> this.onRetryClick(item, retryItem)));
         }

         int category = item.getCardCategory();
         // Only categories 0, 6 and 7 open anything on a row click; for other categories the
         // listener is cleared, which removes one left from an earlier bind.
         if (category != 7 && category != 0 && category != 6) {
            itemHolder.itemView.setOnClickListener(null);
         } else {
            itemHolder.itemView.setOnClickListener(view -> this.onItemClick(item, view));
         }

         itemHolder.downloadButton.setOnClickListener(view -> this.onTransferInClick(item, view));
         itemHolder.transferButton.setOnClickListener(view -> this.onManageClick(item, view));
         itemHolder.receiveButton.setOnClickListener(view -> this.onReceiveClick(item, view));
         itemHolder.deleteImage.setOnClickListener(view -> this.onRefundClick(item, view));
         itemHolder.rechargeEntrustButton.setOnClickListener(view -> this.onRechargeEntrustClick(item, view));
         itemHolder.suspendButton.setOnClickListener(view -> this.onOpenServiceClick(item, view));
         itemHolder.repaymentButton.setOnClickListener(view -> this.onRepaymentClick(item, view));
      }

   }

   @Override
   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      Object viewHolder;
      View view;
      // Only view types 1 and 0 produce a holder here.
      if (viewType == 1) {
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_manager_subheader_title, parent, false);
         viewHolder = new CardManagerAdapter.HeaderHolder(view);
      } else {
         if (viewType != 0) {
            return null;
         }

         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_manager_card, parent, false);
         // The card view passes through ElderViewAdapter.adaptView before ItemHolder looks up its
         // children.
         ElderViewAdapter.adaptView(view);
         viewHolder = new CardManagerAdapter.ItemHolder(view);
      }

      return (RecyclerView.ViewHolder)viewHolder;
   }

   /**
    * A null list is ignored. The entries are copied into the adapter's own list, so later changes
    * to the caller's list do not reach the adapter. With an unchanged size, for example 5 entries
    * replaced by 5, every row gets a range change; any size change, such as 5 to 6, triggers a
    * full data set change.
    */
   public void setCardList(ArrayList<CardManagerListItem> list) {
      if (list != null) {
         int oldSize = this.cardList.size();
         this.cardList.clear();
         this.cardList.addAll(list);
         if (oldSize == this.cardList.size()) {
            this.notifyItemRangeChanged(0, oldSize);
         } else {
            this.notifyDataSetChanged();
         }

      }
   }

   /**
    * Returns true and shows the lock message as a tip dialog when LockCardErrorUtils returns
    * non-blank text; a blank message counts as not locked.
    */
   public boolean checkCardLocked(String aid) {
      String errorMessage = LockCardErrorUtils.checkLockCardStatus(aid);
      if (!StringUtil.isEmpty(errorMessage, true)) {
         HwDialogUtil.showTipDialog(this.context, errorMessage);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Holds the subheader title view looked up once when the header row is inflated.
    */
   public class HeaderHolder extends RecyclerView.ViewHolder {
      public TextView titleView;

      public HeaderHolder(View view) {
         super(view);
         this.titleView = (TextView)view.findViewById(R.id.hwsubheader_title_left);
      }

      public static TextView getTitleView(CardManagerAdapter.HeaderHolder holder) {
         return holder.titleView;
      }
   }

   /**
    * Looks up every card-row view once at creation, so the bind methods only change visibility,
    * text and listeners.
    */
   public class ItemHolder extends RecyclerView.ViewHolder {
      public RoundCornersImageView cardLogoView;
      public TextView cardNameView;
      public TextView cardBalanceView;
      public TextView terminalView;
      public TextView downloadButton;
      public TextView rechargeButton;
      public TextView receiveButton;
      public TextView retryButton;
      public TextView transferButton;
      public TextView transferTipsView;
      public TextView transferTerminalView;
      public HwImageView angleDefaultImage;
      public TextView statusView;
      public HwImageView deleteImage;
      public TextView markView;
      public LinearLayout itemLayout;
      public FlexboxLayout flexboxLayout;
      public TextView rechargeEntrustButton;
      public TextView suspendButton;
      public TextView repaymentButton;

      public ItemHolder(@NonNull View view) {
         super(view);
         this.cardLogoView = (RoundCornersImageView)view.findViewById(R.id.cardLogoIv);
         this.cardNameView = (TextView)view.findViewById(R.id.cardNameTv);
         this.cardBalanceView = (TextView)view.findViewById(R.id.cardBalanceTv);
         // 0 is View.LAYOUT_DIRECTION_LTR, so the balance text stays left-to-right even in
         // right-to-left locales.
         this.cardBalanceView.setLayoutDirection(0);
         this.terminalView = (TextView)view.findViewById(R.id.terminalTv);
         this.downloadButton = (TextView)view.findViewById(R.id.download);
         this.rechargeButton = (TextView)view.findViewById(R.id.recharge);
         this.receiveButton = (TextView)view.findViewById(R.id.receive);
         this.retryButton = (TextView)view.findViewById(R.id.retry);
         this.transferButton = (TextView)view.findViewById(R.id.transfer);
         this.transferTipsView = (TextView)view.findViewById(R.id.transferTipsTv);
         this.transferTerminalView = (TextView)view.findViewById(R.id.transferTerminalTv);
         this.angleDefaultImage = (HwImageView)view.findViewById(R.id.angle_default_image);
         this.statusView = (TextView)view.findViewById(R.id.txtStatus);
         this.deleteImage = (HwImageView)view.findViewById(R.id.iv_delete);
         this.markView = (TextView)view.findViewById(R.id.item_card_manager_card_txt_mark);
         this.itemLayout = (LinearLayout)view.findViewById(R.id.itemCardManagerCardRL);
         this.flexboxLayout = (FlexboxLayout)view.findViewById(R.id.flexboxLayout);
         this.rechargeEntrustButton = (TextView)view.findViewById(R.id.recharge_entrust);
         this.suspendButton = (TextView)view.findViewById(R.id.suspend_btn);
         this.repaymentButton = (TextView)view.findViewById(R.id.repayment_btn);
      }
   }
}
