/*
 * Feeds a ListView with MessageCommonInfo entries, drawing each as one of two row kinds chosen by
 * the entry's type: a label-and-value row or a single link row. getView inflates or reuses a row,
 * keeps its holder in the view tag, and binds through setSubMsg or setLinkMsg, which hide the row
 * when its text is empty. Label rows are disabled and get only the long-click listener; link rows
 * get a LinkMsgListener that hands the entry to the MsgClickCallBack. In elder mode, text in newly
 * inflated rows is set to 12 sp.
 */
package com.huawei.wallet.customview.messageview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * Row type for link entries, and also for every entry whose type isn't TYPE_SUB_INFO.
     */
    public static final int TYPE_LINK_INFO = 2;
    public static final int TYPE_SUB_INFO = 1;
    public static final String TAG = "MessageAdapter";
    public static final float ELDER_FONT_SCALE = 1.75F;
    public static final String ELDER_MODE_KEY = "IS_ELDER_MODE_OPENED";
    public Context context;
    /**
     * Adapter-owned copy; the constructor and setDataList copy into it rather than keep the
     * caller's list.
     */
    public List<MessageCommonInfo> dataList = new ArrayList<>();
    /**
     * Read when a link row is bound and captured by that row's listener, so setCallBack only
     * affects rows bound afterwards.
     */
    public MsgClickCallBack callBack;
    /**
     * Attached to label rows at bind time; link rows don't get it.
     */
    public View.OnLongClickListener longClickListener;

    @Override
    public MessageCommonInfo getItem(int position) {
        // A null list yields an empty MessageCommonInfo instead of throwing; a position outside a
        // non-null list still throws from List.get.
        if (dataList == null) {
            return new MessageCommonInfo();
        }
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        LogC.infoWithFlag(TAG, "getItemViewType start", false);
        MessageCommonInfo data;
        if (dataList == null) {
            LogC.errorWithFlagRaw(TAG, "data null", false);
            return 0;
        } else {
            data = dataList.get(position);
            if (data == null) {
                LogC.errorWithFlagRaw(TAG, "data null", false);
                return 0;
            }
            // Only type 1 maps to label rows; any other value, for example 0 or 3, maps to
            // TYPE_LINK_INFO. A null list or null entry gives 0, which getView then treats as a
            // link row.
            if (data.getType() == TYPE_SUB_INFO) {
                return TYPE_SUB_INFO;
            } else {
                return TYPE_LINK_INFO;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns 0, TYPE_SUB_INFO or TYPE_LINK_INFO.
        return TYPE_LINK_INFO + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogC.infoWithFlag(TAG, "getView start", false);
        int type = getItemViewType(position);
        View view = null;
        SubInfoViewHolder subInfoViewHolder = null;
        LinkInfoViewHolder linkInfoViewHolder = null;
        MessageCommonInfo data;
        // Fresh rows are inflated with a null parent, so the XML root's layout attributes aren't
        // applied and ListView supplies default row params.
        if (null == convertView) {
            if (type == TYPE_SUB_INFO) {
                subInfoViewHolder = new SubInfoViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.sub_info_item, null);
                subInfoViewHolder.layout = view.findViewById(R.id.side_msg_ll);
                subInfoViewHolder.titleView = view.findViewById(R.id.side_msg_title);
                subInfoViewHolder.infoView = view.findViewById(R.id.side_msg_info);
                // The holder is kept in the tag so a recycled row skips the findViewById lookups;
                // LinkMsgListener puts it back after each click.
                view.setTag(subInfoViewHolder);
            } else {
                linkInfoViewHolder = new LinkInfoViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.link_info_item, null);
                linkInfoViewHolder.layout = view.findViewById(R.id.link_msg_ll);
                linkInfoViewHolder.titleView = view.findViewById(R.id.message_detail_title);
                view.setTag(linkInfoViewHolder);
            }
            // Elder mode is checked only at inflation; recycled rows keep the text size they were
            // created with.
            if (isElderModeOn()) {
                if (type == TYPE_SUB_INFO) {
                    subInfoViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    subInfoViewHolder.infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                } else {
                    linkInfoViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                }
            }
        } else {
            view = convertView;
            // getViewTypeCount covers every type, so ListView passes in a view of the same type.
            // If the tag holds no matching holder, the instanceof checks leave the holder null, and
            // the set methods log and return without binding.
            if (type == TYPE_SUB_INFO) {
                if (convertView.getTag() instanceof SubInfoViewHolder) {
                    subInfoViewHolder = (SubInfoViewHolder) convertView.getTag();
                }
            } else {
                if (convertView.getTag() instanceof LinkInfoViewHolder) {
                    linkInfoViewHolder = (LinkInfoViewHolder) convertView.getTag();
                }
            }
        }
        data = dataList.get(position);
        if (type == TYPE_SUB_INFO) {
            setSubMsg(subInfoViewHolder, data);
            // Clears any click listener so a label row fires no click; the long-click listener is
            // set on each bind, so a later setMessageLongClick applies once rows are rebound.
            view.setOnClickListener(null);
            view.setOnLongClickListener(longClickListener);
        } else {
            setLinkMsg(linkInfoViewHolder, data);
            // A new listener per bind captures this entry and the current callback, so a reused
            // row reports the item it shows now.
            view.setOnClickListener(new LinkMsgListener(callBack, data));
        }
        return view;
    }

    /**
     * Copies the given list, which must be non-null because ArrayList.addAll throws on null; no
     * notify is needed since no observer can be registered yet.
     */
    public MessageAdapter(Context context, List<MessageCommonInfo> dataList) {
        LogC.infoWithFlag(TAG, "MessageAdapter start", false);
        this.context = context;
        this.dataList.clear();
        this.dataList.addAll(dataList);
    }

    @Override
    public boolean isEnabled(int position) {
        // Label rows are disabled, so ListView gives them no selection or item click; link rows
        // stay enabled.
        int type = getItemViewType(position);
        if (type == TYPE_SUB_INFO) {
            return false;
        }
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Must be false whenever isEnabled can return false, which it does for label rows.
        return false;
    }

    // Elder mode needs the user switch on and a large system font scale
    public final boolean isElderModeOn() {
        // Third-party phones never get elder mode.
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        // The switch is read with true passed as the default; the font scale comes from the global
        // context and must reach ELDER_FONT_SCALE, so 2.0 passes and 1.3 does not.
        boolean hasSwitchOn = UserCenterCommonBasePreferences.getInstance(context).getBoolean(ELDER_MODE_KEY, true);
        boolean isEnough = BaseCommonContext.getContext().getResources().getConfiguration().fontScale >= ELDER_FONT_SCALE;
        if (hasSwitchOn && isEnough) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the contents in place and redraws all rows; like the constructor, it needs a
     * non-null list.
     */
    public void setDataList(List<MessageCommonInfo> dataList) {
        LogC.infoWithFlag(TAG, "setDataList start", false);
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public final void setSubMsg(SubInfoViewHolder subInfoViewHolder, MessageCommonInfo data) {
        if (subInfoViewHolder == null) {
            LogC.errorWithFlagRaw(TAG, "setSubMsg holder == null", false);
            return;
        }
        if (data == null) {
            LogC.errorWithFlagRaw(TAG, "setSubMsg info null", false);
            return;
        }


        // A row missing either part is hidden: label "Balance" with an empty value gives GONE.
        // Visibility is set in both branches because rows are reused.
        if (TextUtils.isEmpty(data.getLabel()) || TextUtils.isEmpty(data.getValue())) {
            subInfoViewHolder.layout.setVisibility(View.GONE);
        } else{
            subInfoViewHolder.layout.setVisibility(View.VISIBLE);
            subInfoViewHolder.titleView.setText(data.getLabel());
            subInfoViewHolder.infoView.setText(data.getValue());
        }
    }

    public final void setLinkMsg(LinkInfoViewHolder linkInfoViewHolder, MessageCommonInfo data) {
        if (linkInfoViewHolder == null) {
            LogC.errorWithFlagRaw(TAG, "setLinkMsg holder == null", false);
            return;
        }
        if (data == null) {
            LogC.errorWithFlagRaw(TAG, "setLinkMsg info null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "setLinkMsg start", false);
        // Link rows show only the entry's value, as their title; the label isn't used.
        if (!TextUtils.isEmpty(data.getValue())) {
            linkInfoViewHolder.layout.setVisibility(View.VISIBLE);
            linkInfoViewHolder.titleView.setText(data.getValue());
        } else {
            linkInfoViewHolder.layout.setVisibility(View.GONE);
        }
    }

    public void setCallBack(MsgClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Carries the entry captured at bind time to the MsgClickCallBack.
     */
    public static class LinkMsgListener implements View.OnClickListener {
        public MessageCommonInfo info;
        public MsgClickCallBack callBack;

        public LinkMsgListener(MsgClickCallBack callBack, MessageCommonInfo data) {
            this.info = data;
            this.callBack = callBack;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            // Clicks that NoDoubleClickUtils judges too fast are dropped but still reported to
            // analytics.
            if (NoDoubleClickUtils.isDoubleClick()) {
                LogC.infoWithFlag(TAG, "click too fast", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            LogC.infoWithFlag(TAG, "setLinkMsg start", false);
            // Without a callback the click does nothing beyond the analytics report.
            if (callBack != null) {
                // The callback reads the entry from the view tag, so the tag briefly holds the
                // entry; the holder is put back afterwards so getView can reuse the row.
                Object holder = v.getTag();
                v.setTag(info);
                callBack.click(v);
                v.setTag(holder);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Filled in getView when a link row is inflated; layout is shown or hidden as a whole.
     */
    public static class LinkInfoViewHolder {
        public LinearLayout layout;
        public HwTextView titleView;

        public LinkInfoViewHolder() {
        }
    }

    /**
     * Filled in getView for a label row; titleView shows the label and infoView the value.
     */
    public static class SubInfoViewHolder {
        public LinearLayout layout;
        public HwTextView titleView;
        public HwTextView infoView;

        public SubInfoViewHolder() {
        }
    }

    /**
     * Takes effect on label rows the next time they are bound.
     */
    public void setMessageLongClick(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
