/*
 * Builds the rows of a refund progress list, one row per refund procedure, each with a status
 * icon, title, description and time. The constructor copies settings from
 * BusCardRefundDetailAdapterParam. It then calls initStatus, which trims the procedure list in the
 * third-party or abandoned-balance cases and derives a status array (pending, active or completed)
 * that runs parallel to it. getView sets each row's icon and time from its procedure, then routes
 * to a bind method chosen by the procedure's status code and its derived status; these methods
 * read the shared RefundDetails for the extra text. The status array is computed once, at
 * construction, even though card info, card type and refund details can be replaced later through
 * setters.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.widget.RefundStatusImageView;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundDetails;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundDetails.Procedures;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

/**
 * Adapter that shows the procedures of a bus card refund.
 */
public class BusCardRefundDetailAdapter extends BaseAdapter {
    /**
     * Log tag used by every log call in this adapter.
     */
    public static final String TAG = "BusCardRefundDetailAdapter";

    /**
     * Derived status of a finished step; initStatus stores it in mStatusList, and the bind methods
     * use it to choose past-tense titles and hide descriptions.
     */
    public static final int STATUS_COMPLETED = 3;

    /**
     * Derived status of a step not yet reached; initStatus gives it to every step after the first
     * one without a time.
     */
    public static final int STATUS_PENDING = 1;

    /**
     * Derived status of the current step: the last step that has a time when a later step has
     * none, or the first step when it has no time.
     */
    public static final int STATUS_ACTIVE = 2;

    /**
     * Procedure status code for acceptance; bindProcedure compares these type codes with
     * Procedures.getStatus(), and prepareOctopusList forces the first procedure to this code.
     */
    public static final String TYPE_ACCEPT = "1";

    public static final String TYPE_CONFIRM_BALANCE = "2";

    public static final String TYPE_PROCESSING = "3";

    /**
     * Success code; prepareOctopusList treats it and TYPE_DEAL_FAILED as a terminal step when it
     * searches for the last result.
     */
    public static final String TYPE_DEAL_SUCCESS = "4";

    /**
     * Failure code; a timed step with this code gets icon type 2, and bindProcedure gives its
     * title a resource color in place of textPrimary.
     */
    public static final String TYPE_DEAL_FAILED = "5";

    /**
     * Status list (illustration)
     * Pending
     * Active
     * Completed
     */
    public int[] mStatusList;

    /**
     * procedures list
     */
    public final ArrayList<RefundDetails.Procedures> mList;

    /**
     * When true, the list is cut to accept plus result in initStatus, and those two steps use the
     * third-party bind methods.
     */
    public final boolean isThirdParty;

    @NonNull
    public final String mThirdAppName;

    /**
     * Chooses the octopus-scene wording in bindThirdAppTip.
     */
    public final boolean isOctopusScene;

    /**
     * Controls whether bindDealFailed shows its failure tip.
     */
    public final boolean showTip;

    /**
     * When true, the list is reduced to two fixed rows that bindDeleteCard fills by position;
     * bindProcedure is then never used.
     */
    public final boolean isAbandonBalance;

    /**
     * Read by prepareOctopusList during construction and by bindThirdAppTip when rows are bound.
     */
    public String cardInfo;

    /**
     * Compared with "6" in bindThirdAppTip, and passed together with cardInfo to
     * BusCardCommonUtil.isRefundResultNotIgnored.
     */
    public String cardType;

    /**
     * Source of the times, channel and phone text shown in descriptions; it is read at bind time,
     * so a replacement shows once rows are bound again.
     */
    public RefundDetails mRefundDetails;

    /**
     * Theme primary text color, resolved once in the constructor and given to every non-failed
     * title.
     */
    public final int textPrimary;

    public final LayoutInflater mInflater;

    public final Context mContext;

    /**
     * create the adapter
     *
     * @param context context
     * @param list    procedures list
     * @param param   initialization parameter
     */
    public BusCardRefundDetailAdapter(Context context, ArrayList<RefundDetails.Procedures> list,
        @NonNull final BusCardRefundDetailAdapterParam param) {
        // Copies are taken from param before initStatus runs, because prepareOctopusList reads
        // cardInfo and cardType.
        this.isThirdParty = param.isThirdParty();
        // A null third app name becomes an empty string and is logged, so later string formatting
        // and trim() never see null.
        if (null == param.getThirdAppName()) {
            this.mThirdAppName = "";
            LogTransUtil.logError(TAG, "[BusCardRefundDetailAdapter] thirdAppName is null.");
        } else {
            this.mThirdAppName = param.getThirdAppName();
        }

        this.isOctopusScene = param.isOctopusScene();
        this.showTip = param.isShowTip();
        this.isAbandonBalance = param.isAbandonBalance();
        this.cardInfo = param.getCardInfo();
        this.cardType = param.getCardType();
        this.mRefundDetails = param.getRefundDetails();

        // The list is stored by reference, so the trimming in prepareOctopusList and
        // initAbandonedStatus changes the caller's list too.
        this.mList = list;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Must come after the flags, card fields and list are assigned, because initStatus and the
        // methods it calls read all of them.
        initStatus();
        // Must come after mContext is set, because getTextPrimary resolves the attribute through
        // it.
        textPrimary = getTextPrimary();
    }

    /**
     * Resolves the theme attribute android.R.attr.textColorPrimary through a one-element
     * TypedArray, falls back to black if the theme doesn't define it, and recycles the array so it
     * can be reused.
     */
    public final int getTextPrimary() {
        int[] attributes1 = new int[1];
        attributes1[0] = android.R.attr.textColorPrimary;
        TypedArray tArray = mContext.obtainStyledAttributes(attributes1);
        int textPrimary = tArray.getColor(0, Color.BLACK);
        tArray.recycle();
        return textPrimary;
    }

    /**
     * bindConfirmBalance
     *
     * @param viewHolder viewHolder
     * @param status     status
     */
    public final void bindConfirmBalance(ViewHolder viewHolder, final int status) {
        // set the content according to the status for pending,active or completed
        String title;
        if (STATUS_ACTIVE == status) {
            title = mContext.getString(R.string.transportation_confirm_balance);
        } else if (STATUS_COMPLETED == status) {
            title = mContext.getString(R.string.transportation_confirmed_balance);
        } else {
            title = mContext.getString(R.string.transportation_will_confirm_balance);
        }

        viewHolder.titleText.setText(title);

        // The description appears only while the step is pending or active and a confirm-balance
        // time is present.
        if (StringUtil.isEmpty(mRefundDetails.getConfirmBalanceTime(), true) || STATUS_COMPLETED == status) {
            viewHolder.descText.setVisibility(View.GONE);
        } else {
            try {
                // Returns an empty string on any parse failure, so the description may hold only
                // the phone text or be empty.
                String desc = getArrivedTimeText();

                // add phone numbers of calling carriers
                if (!StringUtil.isEmpty(mRefundDetails.getSpPhone(), true)) {
                    // The service provider phone text is appended after the arrival-time sentence,
                    // not put in its place.
                    desc += mContext.getString(R.string.transportation_sp_phone, mRefundDetails.getSpPhone());
                }

                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(desc);
            } catch (NumberFormatException e) {
                LogC.error(TAG, "confirmBalance,NumberFormatException");
            }
        }
    }

    /**
     * Parses the confirm-balance time only to pick the plural form; the original string is what
     * goes into the text. For "1" the singular form is used, for "3" the plural, and any
     * exception, including a non-numeric value, returns an empty string.
     */
    public final String getArrivedTimeText() {
        try {
            int confirmBalanceTime = ParseDataUtil.parseInt(mRefundDetails.getConfirmBalanceTime());

            return mContext.getResources()
                .getQuantityString(R.plurals.transportation_arrived_time, confirmBalanceTime,
                    mRefundDetails.getConfirmBalanceTime());
        } catch (Exception exc) {
            LogC.error(TAG, "getTransportationArrivedTime Exception");
        }

        return "";
    }

    /**
     * Fills mStatusList to match mList. When the list is null or empty, mStatusList stays null,
     * which is harmless because getCount is then zero.
     */
    public final void initStatus() {
        if (isThirdParty && mList != null && !mList.isEmpty()) {
            // Runs before the emptiness check below, so it is skipped when there is no procedure.
            prepareOctopusList();
        }

        if (mList == null || mList.isEmpty()) {
            LogC.error(TAG, "initStatus mList isEmpty");
            return;
        }

        // Abandoned-balance lists use their own two-row layout and status rule, so the general
        // pass below is skipped.
        if (isAbandonBalance) {
            LogC.info(TAG, "initStatus isAbandonBalance");
            initAbandonedStatus();
            return;
        }

        // Walks from the last step to the first, so each step can look at the status already given
        // to the step after it.
        final int listLength = mList.size();
        int listSize = listLength - 1;
        mStatusList = new int[listLength];

        // Example with four steps where only the first two have times: index 3 and index 2 are
        // PENDING, index 1 has a time and its next step is PENDING so it becomes ACTIVE, and index
        // 0 sees ACTIVE after it so it becomes COMPLETED, giving [3, 2, 1, 1].
        for (int i = listSize; i >= 0; i--) {

            if (TextUtils.isEmpty(mList.get(i).getTime())) // this data has no operation time
            {
                // A first step without a time is still shown as the current step, not as pending.
                if (i == 0) // the first procedures
                {
                    mStatusList[i] = STATUS_ACTIVE;
                } else {
                    mStatusList[i] = STATUS_PENDING;
                }
            } else // this data has operation time
            {
                // A timed last step has nothing after it, so the whole refund is finished.
                if (i == listSize) {
                    // the last procedures, status is finished
                    mStatusList[i] = STATUS_COMPLETED;
                } else {
                    // set the status to active when the next procedures is the first pending procedures
                    if (mStatusList[i + 1] == STATUS_PENDING) {
                        mStatusList[i] = STATUS_ACTIVE;
                    } else {
                        mStatusList[i] = STATUS_COMPLETED;
                    }
                }
            }
        }
    }

    /**
     * Keeps only the first two procedures, which means the list must hold at least two; the second
     * row's status follows the first row's time.
     */
    public final void initAbandonedStatus() {
        Procedures active = mList.get(0);
        Procedures completed = mList.get(1);
        mList.clear();
        mList.add(active);
        mList.add(completed);

        mStatusList = new int[2];
        // With no time on the first row, the request is in progress: row 0 is active and row 1 is
        // pending.
        if (TextUtils.isEmpty(active.getTime())) {
            mStatusList[0] = STATUS_ACTIVE;
            mStatusList[1] = STATUS_PENDING;
        } else {
            // Once the first row has a time, the second row takes the same time and both rows are
            // completed, so each row shows a time in getView.
            completed.setTime(active.getTime());
            mStatusList[0] = STATUS_COMPLETED;
            mStatusList[1] = STATUS_COMPLETED;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions, which is enough because the list is fixed after
        // construction.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View resultView = convertView;
        ViewHolder viewHolder;

        // A new row is inflated only when there is no recycled view; its child views are looked up
        // once and kept in the tag, so recycled rows skip findViewById.
        if (resultView == null) {
            resultView = mInflater.inflate(R.layout.refund_detail_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.statusImage = (RefundStatusImageView) resultView.findViewById(R.id.status_img);
            viewHolder.titleText = (HwTextView) resultView.findViewById(R.id.title);
            viewHolder.descText = (HwTextView) resultView.findViewById(R.id.des);
            viewHolder.dataText = (HwTextView) resultView.findViewById(R.id.data);

            resultView.setTag(viewHolder);
            // Right-to-left gravity is set only when a row is first created; a recycled row keeps
            // the gravity it already has.
            if (UiUtil.isRtlLayout()) {
                viewHolder.titleText.setGravity(Gravity.RIGHT);
                viewHolder.descText.setGravity(Gravity.RIGHT);
            }
        } else {
            viewHolder = (ViewHolder) resultView.getTag();
        }

        // In a dark theme the description and time texts are drawn in a fixed grey instead of
        // their layout color.
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            viewHolder.descText.setTextColor(0xff888888);
            viewHolder.dataText.setTextColor(0xff888888);
        }
        // Update text and other views
        Procedures procedure = mList.get(position);

        // status image types: 1 without time, 2 failed, 3 done
        if (StringUtil.isEmpty(procedure.getTime(), true)) {
            viewHolder.statusImage.setType(1);
            viewHolder.dataText.setVisibility(View.GONE);
        } else {
            if (TYPE_DEAL_FAILED.equals(procedure.getStatus())) {
                viewHolder.statusImage.setType(2);
            } else {
                viewHolder.statusImage.setType(3);
            }

            viewHolder.dataText.setVisibility(View.VISIBLE);
            // The time shown is the later of this step's time and the previous step's time. The
            // comparison is on the raw strings, so the row's date never sorts before the row above
            // it.
            String lastTiming = procedure.getTime();
            if (position > 0) {
                String beforTiming = mList.get(position - 1).getTime();
                if (beforTiming != null && beforTiming.compareTo(lastTiming) > 0) {
                    lastTiming = beforTiming;
                }
            }
            viewHolder.dataText.setText(lastTiming);
        }

        // Every row but the last draws the connecting line down to the next icon.
        viewHolder.statusImage.setShowLine(!(position == (mList.size() - 1)));
        // The custom status view is asked to redraw after its type and line flag change, since a
        // recycled view may still show old values.
        viewHolder.statusImage.postInvalidate();

        if (isAbandonBalance) {
            bindDeleteCard(viewHolder, position);
        } else {
            // mStatusList lines up with mList by position, so the derived status of this row is
            // passed in.
            bindProcedure(procedure, viewHolder, mStatusList[position]);
        }

        // Clears the item padding and then applies the padding needed for the display's safe area.
        UiUtil.setPaddingWithSafeSide(resultView.findViewById(R.id.layoutItemView), 0, 0, 0, 0);
        return resultView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Cuts the list to the first procedure, relabelled as accept, plus the latest success or
     * failure procedure. The first entry's code is overwritten before the search runs, so the
     * search can never pick the first entry. For codes [1, 2, 3, 4], the list becomes [first,
     * fourth].
     */
    public final void prepareOctopusList() {

        Procedures activeProcedures = mList.get(0);
        activeProcedures.setStatus(TYPE_ACCEPT);

        Procedures completedProcedures = null;
        // Searching from the end means that when several result entries exist, the last one wins.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (TYPE_DEAL_SUCCESS.equals(mList.get(i).getStatus())
                || TYPE_DEAL_FAILED.equals(mList.get(i).getStatus())) {
                completedProcedures = mList.get(i);
                break;
            }
        }
        mList.clear();
        mList.add(activeProcedures);

        // With no success or failure entry, the list ends up with the accept step alone.
        if (null != completedProcedures) {
            if (StringUtil.isEmpty(completedProcedures.getTime(), true)) {
                // a completed step without time is only added when card info and type allow it
                if (BusCardCommonUtil.isRefundResultNotIgnored(cardInfo, cardType)) {
                    mList.add(completedProcedures);
                }
            } else {
                mList.add(completedProcedures);
            }
        }
    }

    /**
     * Chooses the bind method from the procedure's code, then colors the title: failed steps use a
     * resource color and every other step uses textPrimary. Unknown codes only log, so a recycled
     * row keeps its old texts.
     */
    public final void bindProcedure(Procedures procedures, ViewHolder viewHolder, int status) {
        if (TYPE_ACCEPT.equals(procedures.getStatus())) // Accept
        {
            if (isThirdParty) {
                bindThirdAppTip(viewHolder);
            } else {
                bindAcceptStatus(viewHolder, status);
            }
        } else if (TYPE_CONFIRM_BALANCE.equals(procedures.getStatus())) // Confirm Balance
        {
            bindConfirmBalance(viewHolder, status);
        } else if (TYPE_PROCESSING.equals(procedures.getStatus())) // Processing
        {
            bindRefunding(viewHolder, status);
        } else if (TYPE_DEAL_SUCCESS.equals(procedures.getStatus())) // deal success
        {
            if (isThirdParty) {
                // The flag passed in says whether this step has a time, not whether a transaction
                // id exists.
                bindRefundSuccess(viewHolder, !StringUtil.isEmpty(procedures.getTime(), true));
            } else {
                bindDealSuccess(viewHolder, status);
            }
        } else if (TYPE_DEAL_FAILED.equals(procedures.getStatus())) {
            if (isThirdParty) {
                bindRefundFailed(viewHolder);
            } else {
                bindDealFailed(viewHolder);
            }
        } else {
            LogC.infoWithFlag(TAG, "other Status", false);
        }

        if (!TYPE_DEAL_FAILED.equals(procedures.getStatus())) {
            viewHolder.titleText.setTextColor(textPrimary);
        } else {
            viewHolder.titleText.setTextColor(mContext.getResources().getColor(R.color.wallet_color_8));
        }
    }

    /**
     * The first row shows the submitted-delete-request text and the second the delete-success
     * text; neither row has a description.
     */
    public final void bindDeleteCard(ViewHolder viewHolder, int position) {
        viewHolder.descText.setVisibility(View.GONE);
        if (position == 0) {
            viewHolder.titleText.setText(R.string.transportation_commited_delete_card_request);
        } else {
            viewHolder.titleText.setText(R.string.transportation_3rd_delete_card_success);
        }
    }

    /**
     * Sets the title for the accept step of a third-party refund. The octopus scene uses its own
     * text. With no third-party refund info, the generic tip is formatted with the app name twice,
     * once as stored and once trimmed.
     */
    public final void bindThirdAppTip(ViewHolder viewHolder) {
        String title;
        if (isOctopusScene) {
            title = mContext.getString(R.string.transportation_3rd_app_refund_tip_octopus_scene, mThirdAppName);
        } else {
            String content;
            if (StringUtil.isEmpty(mRefundDetails.getThirdAppRefundInfo(), true)) {
                content = mContext.getString(R.string.transportation_3rd_app_refund_tip, mThirdAppName,
                        mThirdAppName.trim());
                title = content;
            } else if ("6".equals(cardType)) {
                String[] contentAndTitle = BusCardCommonUtil.getThirdAppRepairRefundPath(cardInfo);
                // A missing pair or a pair of the wrong length falls back to the generic tip.
                if (contentAndTitle == null || contentAndTitle.length != 2) {
                    content = mContext.getString(R.string.transportation_3rd_app_refund_tip, mThirdAppName,
                            mThirdAppName.trim());
                    title = content;
                } else {
                    // Each part of the pair is hidden when empty, so a row may show just a title,
                    // just a description, or neither.
                    if (StringUtil.isNullOrEmpty(contentAndTitle[0])) {
                        viewHolder.titleText.setVisibility(View.GONE);
                    } else {
                        viewHolder.titleText.setText(contentAndTitle[0]);
                        viewHolder.titleText.setVisibility(View.VISIBLE);
                    }
                    if (StringUtil.isNullOrEmpty(contentAndTitle[1])) {
                        viewHolder.descText.setVisibility(View.GONE);
                    } else {
                        viewHolder.descText.setText(contentAndTitle[1]);
                        viewHolder.descText.setVisibility(View.VISIBLE);
                    }
                    // Returns early because the pair has already set both views; the shared code
                    // below would overwrite the title and hide the description.
                    return;
                }
            } else {
                content = mContext.getString(R.string.transportation_3rd_app_refund_tip, mThirdAppName,
                        mThirdAppName.trim());
                title = content;
            }
        }
        viewHolder.titleText.setText(title);
        viewHolder.descText.setVisibility(View.GONE);
    }

    /**
     * The description for the third-party failure is always visible and names the trimmed app
     * name.
     */
    public final void bindRefundFailed(ViewHolder viewHolder) {
        viewHolder.titleText.setText(R.string.transportation_refund_failed);
        String failedDetail = mContext
            .getString(R.string.transportation_refund_failed_description, mThirdAppName.trim());
        viewHolder.descText.setText(failedDetail);
        viewHolder.descText.setVisibility(View.VISIBLE);
    }

    /**
     * With a time the step reads as a completed refund; without one it reads as a future step.
     */
    public final void bindRefundSuccess(ViewHolder viewHolder, boolean isHaveTransactionId) {
        // a step that has an operation time is a successful refund
        if (isHaveTransactionId) {
            viewHolder.titleText.setText(R.string.transportation_refund_successful);
        } else {
            viewHolder.titleText.setText(R.string.transportation_channel_will_deal_success);
        }
        // no description for this step
        viewHolder.descText.setVisibility(View.GONE);
    }

    /**
     * The failure title is always shown; the tip below it appears only when showTip is set.
     */
    public final void bindDealFailed(ViewHolder viewHolder) {
        String title = mContext.getString(R.string.transportation_channel_deal_failed);
        viewHolder.titleText.setText(title);
        String failedDetail = mContext.getString(R.string.transportation_refund_failed_tip);
        if (showTip) {
            viewHolder.descText.setText(failedDetail);
            viewHolder.descText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descText.setVisibility(View.GONE);
        }
    }

    /**
     * The title follows the derived status. The description needs an accept time, a channel and a
     * number of arrival days, and is hidden for the channels "none" and "noNeedPay".
     */
    public final void bindDealSuccess(ViewHolder viewHolder, final int status) {
        String title;
        // set the content according to the status
        if (STATUS_ACTIVE == status) {
            title = mContext.getString(R.string.transportation_channel_dealing_success);
        } else if (STATUS_COMPLETED == status) {
            title = mContext.getString(R.string.transportation_channel_deal_success);
        } else {
            title = mContext.getString(R.string.transportation_channel_will_deal_success);
        }

        viewHolder.titleText.setText(title);

        if (StringUtil.isAnyEmpty(true, mRefundDetails.getAcceptTime(), mRefundDetails.getChannel(),
            mRefundDetails.getArrivalDays())
            || TextUtils.equals("none", mRefundDetails.getChannel())
            || TextUtils.equals("noNeedPay", mRefundDetails.getChannel())) {
            viewHolder.descText.setVisibility(View.GONE);

        } else {
            viewHolder.descText.setVisibility(View.VISIBLE);
            try {
                // The parsed day count only picks the plural form; the original day string is what
                // the text shows. The channel string is passed twice because the format takes it
                // in two places.
                int days = ParseDataUtil.parseInt(mRefundDetails.getArrivalDays());
                String dayString = mContext.getResources()
                    .getQuantityString(R.plurals.transportation_day, days, mRefundDetails.getArrivalDays());
                viewHolder.descText.setText(mContext
                    .getString(R.string.transportation_channel_success, mRefundDetails.getChannel(), dayString,
                            mRefundDetails.getAcceptTime(), mRefundDetails.getChannel()));
            } catch (NumberFormatException e) {
                LogC.error(TAG, "refundSuccessfully, NumberFormatException");
            }
        }
    }

    /**
     * Active gives the present-tense title; pending and completed both give the past-tense
     * accepted title.
     */
    public final void bindAcceptStatus(ViewHolder viewHolder, final int status) {

        String title;
        if (STATUS_ACTIVE == status) {
            title = mContext.getString(R.string.transportation_accept_titile);
        } else {
            title = mContext.getString(R.string.transportation_accepted_title);
        }
        viewHolder.titleText.setText(title);

        // The accept-time description appears only when a time exists and the step isn't
        // completed.
        if (!(StringUtil.isEmpty(mRefundDetails.getAcceptTime(), true) || STATUS_COMPLETED == status)) {
            // when status is completed,do not show day, hour, ect.
            viewHolder.descText.setVisibility(View.VISIBLE);
            String timeFormat = mContext.getString(R.string.transportation_accept, mRefundDetails.getAcceptTime());
            viewHolder.descText.setText(timeFormat);

        } else {
            viewHolder.descText.setVisibility(View.GONE);
        }
    }

    /**
     * Titles use the refund channel name, with an empty name for the channels "none" and
     * "noNeedPay".
     */
    public final void bindRefunding(ViewHolder viewHolder, final int status) {
        // set the content according to the status for pending,active or completed
        String channelString = mRefundDetails.getChannel();
        // This runs before the null check, so "none" and "noNeedPay" give an empty name rather
        // than the default channel text; only a null channel gets the default.
        if (TextUtils.equals("none", channelString) || TextUtils.equals("noNeedPay", mRefundDetails.getChannel())) {
            channelString = "";
        }

        if (null == channelString) {
            channelString = mContext.getString(R.string.transportation_channel_default);
        }
        String title;
        if (STATUS_ACTIVE == status) {
            title = mContext.getString(R.string.transportation_channel_deal_title, channelString);
        } else if (STATUS_COMPLETED == status) {
            title = mContext.getString(R.string.transportation_channel_dealed_title, channelString);
        } else {
            // for pending
            title = mContext.getString(R.string.transportation_channel_will_deal_title, channelString);
        }

        viewHolder.titleText.setText(title);

        // when status is completed or refundTime is blank or is null,do not show day,hour,refundPhone ect.
        if (StringUtil.isEmpty(mRefundDetails.getRefundTime(), true) || STATUS_COMPLETED == status) {
            viewHolder.descText.setVisibility(View.GONE);
        } else {
            try {
                // The refund time is read as a whole number of days to choose the plural form, so
                // a value such as "1" picks the singular form.
                int days = ParseDataUtil.parseInt(mRefundDetails.getRefundTime());
                String dayString = mContext.getResources()
                    .getQuantityString(R.plurals.transportation_day, days, mRefundDetails.getRefundTime());
                String timeAndUrlFormat;
                // The sentence with the processing time is always built; the channel phone
                // sentence is added only when a phone exists.
                if (StringUtil.isEmpty(mRefundDetails.getChannelPhone(), true)) {
                    timeAndUrlFormat = mContext
                        .getString(R.string.transportation_process_time, channelString, dayString);
                } else {
                    timeAndUrlFormat = mContext
                        .getString(R.string.transportation_process_time, channelString, dayString);
                    // append channel phone.
                    timeAndUrlFormat += mContext.getString(R.string.transportation_channel_phone, channelString,
                        mRefundDetails.getChannelPhone());
                }
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(timeAndUrlFormat);
            } catch (NumberFormatException e) {
                LogC.error(TAG, "refunding, NumberFormatException");
            }
        }
    }

    /**
     * set cardInfo
     *
     * @param cardInfo cardInfo
     */
    public void setCardInfo(String cardInfo) {
        // Changes only later bindThirdAppTip results; the list trimming done during construction
        // is not repeated.
        this.cardInfo = cardInfo;
    }

    /**
     * set cardType
     *
     * @param cardType cardType
     */
    public void setCardType(String cardType) {
        // Like setCardInfo, this affects only bind-time checks and does not recompute the list or
        // statuses.
        this.cardType = cardType;
    }

    /**
     * set mRefundDetails
     *
     * @param refundDetails refundDetails
     */
    public void setRefundDetails(RefundDetails refundDetails) {
        // Takes effect for rows bound from now on; statuses already derived are unchanged.
        mRefundDetails = refundDetails;
    }

    /**
     * the class ViewHolder of BusCardRefundDetailAdapter
     *
     */
    public static class ViewHolder {
        /**
         * Custom icon view: getView sets its type (1, 2 or 3) and whether it draws the connecting
         * line.
         */
        public RefundStatusImageView statusImage;
        public HwTextView titleText;
        public HwTextView descText;
        /**
         * Shows the step's time; it is hidden for steps without one.
         */
        public HwTextView dataText;

        /**
         * Only this adapter creates holders, in getView.
         */
        private ViewHolder() {}
    }

    /**
     * the class BusCardRefundDetailAdapterParam
     *
     */
    public static class BusCardRefundDetailAdapterParam {
        /**
         * Settings holder that is filled through setters and read once by the adapter constructor;
         * values changed after construction have no effect on the adapter.
         */
        public String cardInfo;
        public boolean showTip;
        public String cardType;
        public boolean octopusScene;
        public boolean abandonBalance;
        /**
         * May be left null; the adapter then uses an empty string.
         */
        public String thirdAppName;
        public boolean thirdParty;
        public RefundDetails refundDetails;

        public boolean isThirdParty() {
            return thirdParty;
        }

        public String getCardInfo() {
            return cardInfo;
        }

        public String getCardType() {
            return cardType;
        }

        public RefundDetails getRefundDetails() {
            return refundDetails;
        }

        public String getThirdAppName() {
            return thirdAppName;
        }

        public boolean isAbandonBalance() {
            return abandonBalance;
        }

        public boolean isShowTip() {
            return showTip;
        }

        public boolean isOctopusScene() {
            return octopusScene;
        }

        /**
         * the method setAbandonBalance in class BusCardRefundDetailAdapterParam
         *
         * @param abandonBalance abandonBalance
         */
        public void setAbandonBalance(boolean abandonBalance) {
            this.abandonBalance = abandonBalance;
        }

        public void setThirdParty(boolean isThirdParty) {
            thirdParty = isThirdParty;
        }

        public void setCardInfo(String cardInfo) {
            this.cardInfo = cardInfo;
        }

        public void setShowTip(boolean showTip) {
            this.showTip = showTip;
        }

        public void setOctopusScene(boolean octopusScene) {
            this.octopusScene = octopusScene;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        /**
         * setRefundDetails in class BusCardRefundDetailAdapterParam
         *
         * @param refundDetails refundDetails
         */
        public void setRefundDetails(RefundDetails refundDetails) {
            this.refundDetails = refundDetails;
        }

        public void setThirdAppName(String thirdAppName) {
            this.thirdAppName = thirdAppName;
        }
    }
}
