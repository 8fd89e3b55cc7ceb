/*
 * Shows a wallet's cloud transit cards and shared cards as one RecyclerView list, where each
 * TrafficCardListItem's card mode picks one of six row layouts: cloud title, cloud card, divider
 * line, share title, shared card or share record. Binding runs padding first, then fills text and
 * buttons from the item at that position. Button listeners capture the position at bind time and
 * later index the same mTrafficCardsItem list. Cloud card actions (download, share, refund,
 * delete) and revoking a share wrap the item in an operator and hand it to item.operate;
 * recharge-entrust instead starts an activity on mActivity.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.ApplyRefundOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DeleteCloudCardOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.RevokeCloudCardOperator;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.ShareCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.RevokeClickEndCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.OctopusRootDialogManager;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Builds on TrafficCardAdapter, which supplies the context field and the buildCardKey,
 * setCardImage and showMessageDialog helpers used below.
 */
public class CloudCardAdapter extends TrafficCardAdapter {
    public static final String TAG = "CloudCardAdapter";

    /**
     * These view type values are compared directly with TrafficCardListItem.getCardMode(), so a
     * card mode must equal one of these constants to get a row layout.
     */
    public static final int VIEW_TYPE_CLOUD_TITLE = 0;

    public static final int VIEW_TYPE_CLOUD = 1;

    public static final int VIEW_TYPE_SHARE_TITLE = 2;

    public static final int VIEW_TYPE_SHARE_01 = 3;

    public static final int VIEW_TYPE_SHARE_02 = 4;

    public static final int VIEW_TYPE_LINE = 5;

    //当别名为空时，显示默认值：0
    public static final String DEAFULT_STATUS = "0";

    /**
     * Pattern for the receive time on share record rows, built with the default locale in
     * formatReceiveTime.
     */
    public static final String RECEIVE_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";

    /**
     * Backing list for every position lookup; binding, click handlers and padding parity all index
     * into it.
     */
    public List<TrafficCardListItem> mTrafficCardsItem;

    /**
     * Host activity used to start the entrust recharge screen and to load the dialog text for
     * unsupported devices.
     */
    public Activity mActivity;

    /**
     * Passed to RevokeCloudCardOperator on each cancel-share click, so the value set when the
     * click happens is the one used.
     */
    public RevokeClickEndCallBack revokeClickEndCallBack;

    /**
     * Returned by getPathSet; this class itself adds nothing to it.
     */
    public HashSet<String> mPathSet = new HashSet<>();

    /**
     * Keeps the caller's list reference as is, so later changes to that list show up here after
     * the adapter is notified.
     */
    public CloudCardAdapter(Activity activity, Context context, List<TrafficCardListItem> cardsItem) {
        super(context);
        mTrafficCardsItem = cardsItem;
        mActivity = activity;
    }

    /**
     * Starts with an empty list, so getItemCount is 0 until items are added.
     */
    public CloudCardAdapter(Activity activity, Context context) {
        super(context);
        mTrafficCardsItem = new ArrayList<>();
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives 0 rows.
        return mTrafficCardsItem == null ? 0 : mTrafficCardsItem.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change when rows move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items the superclass chooses the view type; otherwise the item's card mode is
        // the view type.
        if (mTrafficCardsItem.size() <= 0) {
            return super.getItemViewType(position);
        }
        return mTrafficCardsItem.get(position).getCardMode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Each view type gets its own layout and holder; only the cloud card layout goes through
        // ElderViewAdapter.applyElderCardButtons before its holder looks up views.
        if (viewType == VIEW_TYPE_CLOUD_TITLE) {
            view = LayoutInflater.from(context).inflate(
                R.layout.item_title_home_cloud_card, parent, false);
            viewHolder = new ViewCloudTitleHolder(view);
        } else if (viewType == VIEW_TYPE_CLOUD) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_cloud_card, parent,
                false);
            ElderViewAdapter.applyElderCardButtons(view);
            viewHolder = new ViewCloudHolder(view);
        } else  if (viewType == VIEW_TYPE_LINE){
            view = LayoutInflater.from(context).inflate(R.layout.item_line_home_cloud_card, parent, false);
            viewHolder = new ViewLineHolder(view);
        } else if (viewType == VIEW_TYPE_SHARE_TITLE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_title_home_share_card, parent, false);
            viewHolder = new ViewShareTitleHolder(view);
        } else if (viewType == VIEW_TYPE_SHARE_01) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_share_card, parent, false);
            viewHolder = new ViewShareHolder01(view);
        }else if (viewType == VIEW_TYPE_SHARE_02) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_share_recode_card, parent, false);
            viewHolder = new ViewShareHolder02(view);
        }
        else {
            viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Padding is set before any binding, and title and line rows get nothing beyond it.
        applyHolderPadding(holder, position);
        if (holder instanceof ViewCloudHolder) {
            bindCloudCard((ViewCloudHolder) holder, position);
            bindDownloadClick(position, (ViewCloudHolder) holder);
            bindShareClick(position, (ViewCloudHolder) holder);
            bindApplyRefundClick(position, (ViewCloudHolder) holder);
            bindDeleteClick(position, (ViewCloudHolder) holder);
            bindRechargeEntrustClick(position, (ViewCloudHolder) holder);
        } else if (holder instanceof ViewShareHolder01) {
            bindShareCard((ViewShareHolder01) holder, position);
            bindCancelShareClick(position, (ViewShareHolder01) holder);
        } else if (holder instanceof ViewShareHolder02) {
            bindShareRecordCard((ViewShareHolder02) holder, position);
            ((ViewShareHolder02)holder).itemView.setAlpha(0.38f);
        } else {
            LogC.info(TAG, "do nothing");
        }
    }

    /**
     * The name field shows getBackgroundUrl(). When the card code is "1" and the alias is empty,
     * the key is built with "0" instead of the alias.
     */
    public final void bindShareCard(ViewShareHolder01 holder, int position) {
        TrafficCardListItem cardItem = mTrafficCardsItem.get(position);
        holder.nameText.setText(cardItem.getBackgroundUrl());
        if (cardItem.getCardCode().equals("1") && StringUtil.isEmpty(cardItem.getAlias(), true)) {
            holder.balanceText.setText(buildCardKey(cardItem.getIssueId(), "0"));
        } else {
            holder.balanceText.setText(buildCardKey(cardItem.getIssueId(), cardItem.getAlias()));
        }
    }

    /**
     * Same name and key rules as bindShareCard. It also fills the receive time from getOrderId()
     * and clears the nickname on every bind, so a recycled row keeps no old nickname.
     */
    public final void bindShareRecordCard(ViewShareHolder02 holder, int position) {
        TrafficCardListItem cardItem = mTrafficCardsItem.get(position);
        holder.nameText.setText(cardItem.getBackgroundUrl());
        if (cardItem.getCardCode().equals("1") && StringUtil.isEmpty(cardItem.getAlias(), true)) {
            holder.balanceText.setText(buildCardKey(cardItem.getIssueId(), "0"));
        } else {
            holder.balanceText.setText(buildCardKey(cardItem.getIssueId(), cardItem.getAlias()));
        }
        holder.timeText.setText(formatReceiveTime(cardItem.getOrderId()));
        holder.nickNameText.setText("");
    }

    /**
     * Turns a millisecond value string into "yyyy/MM/dd HH:mm:ss" and puts it into the
     * receive-time template with Locale.ROOT. An empty input still fills the template, with an
     * empty time.
     */
    private String formatReceiveTime(String receiveTime) {
        String receiveTimeTmp = receiveTime;
        // Input that StringUtil.isEmpty(…, true) reports as empty is replaced with "", so the
        // parse below is skipped.
        if (StringUtil.isEmpty(receiveTimeTmp, true)) {
            receiveTimeTmp = "";
        }
        if (!TextUtils.isEmpty(receiveTimeTmp)) {
            SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(RECEIVE_TIME_PATTERN);
            // TransportNumberUtil.parseLong decides what a non-numeric string becomes, and the
            // result is read as epoch milliseconds.
            receiveTimeTmp = simpleDateFormat.format(new Date(TransportNumberUtil.parseLong(receiveTimeTmp)));
        }
        return String.format(Locale.ROOT, context.getString(R.string.transportation_traffic_receive_time),
                receiveTimeTmp);
    }

    /**
     * Fills a cloud card row. The item's type and contract state decide which of the download,
     * share, refund, delete and entrust buttons show.
     */
    public final void bindCloudCard(ViewCloudHolder holder, int position) {
        TrafficCardListItem cardItem = mTrafficCardsItem.get(position);
        setCardImage(holder.logoImage, cardItem);
        holder.nameText.setText(resolveIssuerName(cardItem));
        // RecyclerView reuses holders, so the locked layout, entrust button, terminal text and
        // download enabled state are reset on every bind before the branches below set them again.
        holder.rentLockedLayout.setVisibility(View.GONE);
        holder.rechargeEntrustBtn.setVisibility(View.GONE);
        holder.terminalText.setVisibility(View.GONE);
        holder.downloadBtn.setEnabled(true);
        // For type 3 an empty alias falls back to DEAFULT_STATUS. For any other type the alias
        // goes to buildCardKey unchanged.
        if (cardItem.getType() == 3 && StringUtil.isEmpty(cardItem.getAlias(), true)) {
            holder.balanceText.setText(buildCardKey(cardItem.getIssueId(), DEAFULT_STATUS));
        } else {
            holder.balanceText.setText(buildCardKey(cardItem.getIssueId(), cardItem.getAlias()));
        }
        // The balance text is only turned gray in dark theme. Nothing here resets its color in
        // light theme.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            holder.balanceText.setTextColor(Color.GRAY);
        }
        // Type 5 shows only the refund button. Contract-locked cards show delete, entrust recharge
        // and the locked banner. All other cards show download, with share and delete depending on
        // flags.
        if (cardItem.getType() == 5) {
            holder.applyRefundBtn.setVisibility(View.VISIBLE);
            holder.downloadBtn.setVisibility(View.GONE);
            holder.shareBtn.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(View.GONE);
        } else {
            if (RentEntrustUtils.isContractLocked(cardItem)) {
                holder.applyRefundBtn.setVisibility(View.GONE);
                holder.downloadBtn.setVisibility(View.GONE);
                holder.shareBtn.setVisibility(View.GONE);
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.rechargeEntrustBtn.setVisibility(View.VISIBLE);
                holder.rentLockedLayout.setVisibility(View.VISIBLE);
            } else {
                // An unavailable card keeps its download button visible but disabled and shows a
                // device-not-supported message. The terminal text stays hidden otherwise because
                // of the reset above.
                if (!cardItem.isAvailable()) {
                    holder.terminalText.setVisibility(View.VISIBLE);
                    holder.downloadBtn.setEnabled(false);
                    String notSupportTips =
                            context.getResources().getString(R.string.transportation_cloud_card_not_support_tranfer_device);
                    holder.terminalText.setText(notSupportTips);
                }
                holder.applyRefundBtn.setVisibility(View.GONE);
                // Share is shown only for the default card, and delete only for a pinned card.
                holder.shareBtn.setVisibility(cardItem.isDefaultCard() ? View.VISIBLE : View.GONE);
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setVisibility(cardItem.isPinned() ? View.VISIBLE : View.GONE);
                // Posted to run after layout, so both buttons report measured widths when they are
                // compared.
                holder.deleteBtn.post(() ->{
                    alignDeleteButtonWidth(holder);
                });

            }
        }
    }

    public void setRevokeClickEndCallBack(RevokeClickEndCallBack revokeClickEndCallBack) {
        this.revokeClickEndCallBack = revokeClickEndCallBack;
    }

    /**
     * Same operation as a download click but with none of the repeat-click, feature or root-dialog
     * checks and no analytics event.
     */
    public void downloadCard(TrafficCardListItem cardItem) {
        cardItem.operate(new DownloadCardOperator(context, cardItem));
    }

    /**
     * Widens the delete button to match the download button when both are visible and delete is
     * narrower. For example, with delete 80px and download 120px, delete becomes 120px; if delete
     * is 140px it is left alone.
     */
    public static void alignDeleteButtonWidth(ViewCloudHolder holder) {
        if (holder.deleteBtn.getVisibility() == View.VISIBLE
                && holder.downloadBtn != null
                && holder.downloadBtn.getVisibility() == View.VISIBLE) {
            if (holder.deleteBtn.getWidth() < holder.downloadBtn.getWidth()) {
                holder.deleteBtn.setWidth(holder.downloadBtn.getWidth());
            }
        }
    }

    /**
     * Looks up the issuer by issue id. A non-empty issuer name goes through MultiLangOperate. With
     * no issuer record or an empty name, the item's background URL value is returned as the name.
     */
    public final String resolveIssuerName(TrafficCardListItem cardItem) {
        String errorName;
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context)
            .getIssuerInfo(cardItem.getIssueId());
        if (issuerInfo != null && !TextUtils.isEmpty(issuerInfo.getName())) {
            errorName = issuerInfo.getName();
            return MultiLangOperate.getInstance(context).resolveMultiLangName(errorName);
        } else {
            errorName = cardItem.getBackgroundUrl();
            return errorName;
        }
    }

    /**
     * Every exit path calls ViewClickInstrumentation.clickOnView so the analytics hook sees the
     * click, including the early return on a repeated click.
     */
    @HAInstrumented
    public final void onRechargeEntrustClick(int position, View v) {
        // Repeated clicks are detected by the view id, so they are throttled per button id and not
        // per row.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.info(TAG, "isDoubleClicked: true, rechargeEntrustBtn");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // The analytics event is sent before the item is read again and the activity is started.
        NfcHianalyticsUtil.reportCloudCard(context, "CLICK_EVENT_INCLOUDCARD_RECHARGE_ENTRUST",
            mTrafficCardsItem.get(position).getIssueId());
        TrafficCardListItem cardItem = mTrafficCardsItem.get(position);
        // The logical card number comes from getSubDesc(), with fixed entrust type "4" and card
        // type 3. The result comes back to mActivity under request code 110.
        SafeIntent rechargeIntent = new SafeIntent(new Intent());
        rechargeIntent.setClass(mActivity, EntrustRechargeDetailActivity.class);
        rechargeIntent.putExtra("logicCardNo", cardItem.getSubDesc());
        rechargeIntent.putExtra("entrustType", "4");
        rechargeIntent.putExtra("cardType", 3);
        SafeStartTransActivityUtil.startActivityForResult(mActivity, rechargeIntent, 110);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * The lambda captures this bind's position, so the click reads whatever item sits at that
     * index at click time.
     */
    public final void bindRechargeEntrustClick(int position, ViewCloudHolder holder) {
        holder.rechargeEntrustBtn.setOnClickListener(v -> onRechargeEntrustClick(position, v));
    }

    /**
     * The checks run in order: repeated click, feature support, then the Octopus root dialog. Only
     * when all pass is the event reported and the download operator run.
     */
    @HAInstrumented
    public final void onDownloadClick(int position, View v) {
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.info(TAG, "isDoubleClicked: true, downloadBtn");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // When the feature is not supported, a message dialog is shown and no download starts.
        if (!ProductConfigUtil.isFeatureSupported()) {
            showMessageDialog(mActivity.getString(R.string.only_owner_use_tips));
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // When showRootDialogIfNeeded returns true, a dialog is taking over this click, so the
        // download is skipped.
        if (mTrafficCardsItem.get(position) != null && OctopusRootDialogManager.showRootDialogIfNeeded(context,
            mTrafficCardsItem.get(position).getIssueId(), "1")) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        NfcHianalyticsUtil.reportCloudCard(context, "CLICK_EVENT_INCLOUDCARD_DOWNLOAD",
            mTrafficCardsItem.get(position).getIssueId());
        TrafficCardListItem item = mTrafficCardsItem.get(position);
        item.operate(new DownloadCardOperator(context, mTrafficCardsItem.get(position)));
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void bindDownloadClick(int position, ViewCloudHolder holder) {
        holder.downloadBtn.setOnClickListener(v -> onDownloadClick(position, v));
    }

    /**
     * Reports the share event, then runs ShareCardOperator on the item at the captured position.
     */
    @HAInstrumented
    public final void onShareClick(int position, View v) {
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.info(TAG, "isDoubleClicked: true, shareBtn");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        NfcHianalyticsUtil.reportCloudCard(context, "CLICK_EVENT_INCLOUDCARD_SHARE",
            mTrafficCardsItem.get(position).getIssueId());
        TrafficCardListItem item = mTrafficCardsItem.get(position);
        item.operate(new ShareCardOperator(context, mTrafficCardsItem.get(position)));
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void bindShareClick(int position, ViewCloudHolder holder) {
        holder.shareBtn.setOnClickListener(v -> onShareClick(position, v));
    }

    /**
     * The same repeat-click guard as the other buttons, logged under the shareBtn label, applies
     * to the revoke button on shared card rows.
     */
    @HAInstrumented
    public final void onCancelShareClick(int position, View v) {
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.info(TAG, "isDoubleClicked: true, shareBtn");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        NfcHianalyticsUtil.reportCloudCard(context, "CLICK_EVENT_INCLOUDCARD_CANCEL_SHARE",
                mTrafficCardsItem.get(position).getIssueId());
        TrafficCardListItem item = mTrafficCardsItem.get(position);
        // The revoke operator gets the current revokeClickEndCallBack, which
        // setRevokeClickEndCallBack must have set before the click if the end of the revoke is to
        // be handled.
        item.operate(new RevokeCloudCardOperator(context, mTrafficCardsItem.get(position), revokeClickEndCallBack));
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void bindCancelShareClick(int position, ViewShareHolder01 holder) {
        holder.revokeBtn.setOnClickListener(v -> onCancelShareClick(position, v));
    }

    /**
     * Unlike the other buttons, the refund click sends no reportCloudCard event before running its
     * operator.
     */
    public final void bindApplyRefundClick(int position, ViewCloudHolder holder) {
        holder.applyRefundBtn.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                    LogC.info(TAG, "isDoubleClicked: true, applyRefundClick");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }

                mTrafficCardsItem.get(position).operate(
                    new ApplyRefundOperator(context, mTrafficCardsItem.get(position)));
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Reports the delete event, then runs DeleteCloudCardOperator on the item at the captured
     * position.
     */
    @HAInstrumented
    public final void onDeleteClick(int position, View v) {
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.info(TAG, "isDoubleClicked: true, deleteBtn");
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        NfcHianalyticsUtil.reportCloudCard(context, "CLICK_EVENT_INCLOUDCARD_DELETE",
            mTrafficCardsItem.get(position).getIssueId());
        mTrafficCardsItem.get(position).operate(new DeleteCloudCardOperator(context, mTrafficCardsItem.get(position)));
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void bindDeleteClick(int position, ViewCloudHolder holder) {
        holder.deleteBtn.setOnClickListener(v -> onDeleteClick(position, v));
    }

    /**
     * Padding depends on UiUtil.getScreenStatus. Status 1 gives a two-column layout, where title
     * and line rows have no padding and card rows alternate sides. Any other status gives all
     * non-line rows the same safe side distance on both sides.
     */
    public final void applyHolderPadding(RecyclerView.ViewHolder holder, int position) {
        Resources resources = context.getResources();
        int distanceRight = resources.getDimensionPixelOffset(R.dimen.common_margin_8dp);
        if (UiUtil.getScreenStatus(context) == 1) {
            if (holder instanceof ViewCloudTitleHolder || holder instanceof ViewShareTitleHolder) {
                holder.itemView.setPadding(0, 0, 0, 0);
            } else if (holder instanceof ViewLineHolder) {
                holder.itemView.setPadding(0,0,0,0);
            } else if (holder instanceof ViewCloudHolder) {
                applyItemPadding(holder, position, distanceRight);
            } else if (holder instanceof ViewShareHolder01) {
                applyItemPadding(holder, position, distanceRight);
            } else if (holder instanceof ViewShareHolder02) {
                applyItemPadding(holder, position, distanceRight);
            }
        } else {
            if (holder instanceof ViewLineHolder) {
                holder.itemView.setPadding(0,0,0,0);
            } else {
                int dis = UiUtil.getSafeSideDistance();
                holder.itemView.setPadding(dis, 0, dis, 0);
            }
        }
    }

    /**
     * Picks the padding side by column parity. Cloud cards count from position 1, just after the
     * cloud title. Share rows count from the row after the first share title, or from 0 if there
     * is none. For example, with the share title at position 4, share rows at 5 and 7 get right
     * padding and 6 gets left padding.
     */
    public final void applyItemPadding(RecyclerView.ViewHolder holder, int position,
        int distanceRight) {
        int index;
        if (holder instanceof ViewCloudHolder) {
            index = 1;
        } else {
            index = 0;
            // Scans the whole list on every bind to find the share title. The first match wins, so
            // a second share title does not change the start index.
            for (int i = 0; i < mTrafficCardsItem.size(); i++) {
                if (mTrafficCardsItem.get(i).getCardMode() == VIEW_TYPE_SHARE_TITLE) {
                    index = i + 1;
                    break;
                }
            }
        }

        // An even offset from the first card (the left column) pads the right side. An odd offset
        // (the right column) pads the left side, leaving a gap of distanceRight between the two
        // columns.
        if ((position - index) % 2 == 0) {
            holder.itemView.setPadding(0, 0, distanceRight, 0);
        } else {
            holder.itemView.setPadding(distanceRight, 0, 0, 0);
        }
    }

    public class ViewCloudTitleHolder extends RecyclerView.ViewHolder {

        public ViewCloudTitleHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ViewLineHolder extends RecyclerView.ViewHolder {
        public ViewLineHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of a cloud card row. bindCloudCard assumes the layout provides every id
     * looked up here.
     */
    public class ViewCloudHolder extends RecyclerView.ViewHolder {

        public RoundCornersImageView logoImage;

        public TextView nameText;

        public TextView balanceText;

        public TextView terminalText;

        public Button downloadBtn;

        public Button shareBtn;

        public Button applyRefundBtn;

        public Button deleteBtn;

        public Button rechargeEntrustBtn;

        public LinearLayout rentLockedLayout;

        public ViewCloudHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.cardLogoIv);
            nameText = itemView.findViewById(R.id.cardNameTv);
            balanceText = itemView.findViewById(R.id.cardBalanceTv);
            terminalText = itemView.findViewById(R.id.terminalTv);
            downloadBtn = itemView.findViewById(R.id.downloadBtn);
            shareBtn = itemView.findViewById(R.id.shareBtn);
            applyRefundBtn = itemView.findViewById(R.id.applyRefundBtn);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            rechargeEntrustBtn = itemView.findViewById(R.id.rechargeEntrustBtn);
            // The locked banner is cast to LinearLayout, so the layout must declare
            // rentcard_locked_ll as a LinearLayout.
            rentLockedLayout = (LinearLayout) itemView.findViewById(R.id.rentcard_locked_ll);
        }
    }

    @Override
    public HashSet getPathSet() {
        return mPathSet;
    }

    public class ViewShareTitleHolder extends RecyclerView.ViewHolder {

        public ViewShareTitleHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared card row with a revoke control, which is a TextView, wired through
     * bindCancelShareClick.
     */
    public class ViewShareHolder01 extends RecyclerView.ViewHolder {

        public TextView nameText;

        public TextView balanceText;

        public TextView revokeBtn;

        public ViewShareHolder01(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.cardNameTv);
            balanceText = itemView.findViewById(R.id.cardBalanceTv);
            revokeBtn = itemView.findViewById(R.id.revokeBtn);
        }
    }

    /**
     * Share record row. Unlike ViewShareHolder01 it adds time and nickname fields and has no
     * revoke control.
     */
    public class ViewShareHolder02 extends RecyclerView.ViewHolder {

        public TextView nameText;

        public TextView balanceText;

        public TextView timeText;

        public TextView nickNameText;

        public ViewShareHolder02(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.cardNameTv);
            balanceText = itemView.findViewById(R.id.cardBalanceTv);
            timeText = itemView.findViewById(R.id.time);
            nickNameText = itemView.findViewById(R.id.userNickName);
        }
    }

}
