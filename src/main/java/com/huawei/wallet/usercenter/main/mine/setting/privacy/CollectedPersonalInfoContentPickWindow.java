/*
 * Shows a popup that lists the collected-info entries linking to another page, each row showing
 * its link name. While the popup exists, the host activity's window alpha is set to 0.8, and
 * onDismiss sets it back to 1. Tapping a row dismisses the popup and then jumps to that entry's
 * target through CollectedPersonalInfoDetailActivity. The cancel label only dismisses. The list
 * adapter keeps a reference to the popup so that row taps can close it.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

import java.util.List;

import org.json.JSONException;

public class CollectedPersonalInfoContentPickWindow extends PopupWindow implements PopupWindow.OnDismissListener
{
    public static final String TAG = "CollectedPersonalInfoContentPickWindow";

    public Activity activity;
    public List<CollectedPersonalInfoBean> infoList;

    /**
     * The dismiss listener is set before the view is built, so every dismissal, whether from
     * cancel, a row tap or elsewhere, restores the window alpha.
     */
    public CollectedPersonalInfoContentPickWindow(Activity activity, List<CollectedPersonalInfoBean> infoList,
                                                  int width)
    {
        this.activity = activity;
        this.infoList = infoList;
        setOnDismissListener(this);
        initView(activity, width);
    }

    /**
     * Sets the given alpha on the activity window and adds the dim-behind flag; onDismiss only
     * sets the alpha back, and the flag stays on the window.
     */
    public final void setWindowAlpha(Activity activity, Float alpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public final void initView(Activity activity, int width)
    {
        LogC.info(TAG, "initView");
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView =
            inflater.inflate(
                R.layout.activity_collected_personal_info_popup_content_pick_window, null);

        HwTextView cancelTv = contentView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCancelClick(v);
            }
        });

        ListView dataListView = contentView.findViewById(com.huawei.wallet.swipecard.R.id.data_list);
        // The width is supplied by the caller, and the height wraps the list content.
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        update();
        setOutsideTouchable(false);//不允许点击其他地方
        // The activity is dimmed as soon as the popup is built; the popup's own onDismiss restores
        // it.
        setWindowAlpha(activity, 0.80f);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dataListView.setAdapter(new CollectedPersonalInfoContentShowAdapter(this, activity, infoList));
        setContentView(contentView);
    }

    @HAInstrumented
    public final void onCancelClick(View v)
    {
        dismiss();
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onDismiss()
    {
        LogC.info(TAG, "onDismiss");
        setWindowAlpha(activity, 1f);
    }

    /**
     * Static adapter for the popup list: it reads beans directly by position and expects the list
     * to be non-null.
     */
    public static class CollectedPersonalInfoContentShowAdapter extends BaseAdapter
    {
        public Context context;
        public List<CollectedPersonalInfoBean> infoList;
        public CollectedPersonalInfoContentPickWindow pickWindow;

        public CollectedPersonalInfoContentShowAdapter(CollectedPersonalInfoContentPickWindow pickWindow,
                                                       Context context, List<CollectedPersonalInfoBean> infoList)
        {
            this.context = context;
            this.infoList = infoList;
            this.pickWindow = pickWindow;
        }

        @Override
        public int getCount()
        {
            return infoList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LogC.info(TAG, "getView, position:" + position);
            CollectedPersonalInfoBean bean = infoList.get(position);
            // A new row is inflated on every call and convertView is not reused, so a row never
            // carries an earlier click listener or hidden divider.
            View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_collected_personal_info_popup_content_pick_item, null);
            CollectedPersonalContent personalContent = bean.getContent();
            // Entries without jump content come back as an empty inflated row with no text and no
            // click listener.
            if (personalContent == null || !(personalContent.getData() instanceof CollectedPersonalJumpContent))
            {
                LogC.info(TAG, "content is null or content data is invalid type");
                return view;
            }
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onItemClick(personalContent, v);
                }
            });
            HwTextView linkName = view.findViewById(R.id.link_name);
            linkName.setText(((CollectedPersonalJumpContent)personalContent.getData()).getLinkName());
            // Only the last row hides its divider; with 3 entries, that is the row at position 2.
            if (position == infoList.size() - 1)
            {
                View divider = view.findViewById(R.id.divider);
                divider.setVisibility(View.GONE);
            }
            return view;
        }

        @HAInstrumented
        public final void onItemClick(CollectedPersonalContent personalContent, View v)
        {
            // The popup is closed before the jump, so it is already gone even if the jump throws;
            // JSON or class-lookup failures are only logged.
            pickWindow.dismiss();
            try
            {
                CollectedPersonalInfoDetailActivity.jumpToTarget((Activity)context,
                    (CollectedPersonalJumpContent)personalContent.getData());
            }
            catch (JSONException | ClassNotFoundException e)
            {
                LogC.info(CollectedPersonalInfoContentPickWindow.getTag(), "jumpToTarget exception");
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Returns TAG, which the nested adapter uses for its failure log.
     */
    public static String getTag()
    {
        return TAG;
    }
}
