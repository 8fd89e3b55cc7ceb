/*
 * Frame view that renders a QR code for given content, with a title line and a close button. The
 * constructor stores the content and immediately inflates the layout into this view. It then
 * builds a square bitmap sized from a dimension resource and wires the close click, so setQrTitle
 * works right after construction. Close taps are forwarded to the TicketCloseListener supplied
 * through setTicketCloseClickListener.
 */
package com.huawei.wallet.accesscard.ui.swipecardqrment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class SwipeCardQrView extends FrameLayout
{
    public static final String TAG = "SwipeCardQrView";
    
    public ImageView closeButton;
    
    public View rootView = null;
    
    public LayoutInflater inflater = null;
    
    public Context context;
    
    public ImageView qrImage;
    
    public String qrContent;
    
    public TextView qrTitle;
    
    public Bitmap qrBitmap;
    
    public TicketCloseListener closeListener;
    
    public OnClickListener closeClickListener = new OnClickListener()
    {
        
        @Override
        @HAInstrumented
        public void onClick(View v)
        {
            // The listener is read at click time, so it has to be set before the user can tap
            // close; the analytics hook runs after the listener returns.
            getCloseListener(SwipeCardQrView.this).onTicketClose();
            ViewClickInstrumentation.clickOnView(v);
        }
    };
    
    public SwipeCardQrView(Context context, String qrContent)
    {
        super(context);
        this.context = context;
        this.qrContent = qrContent;
        initViews();
    }
    
    public static TicketCloseListener getCloseListener(SwipeCardQrView view)
    {
        return view.closeListener;
    }
    
    public final void initViews()
    {
        inflater = LayoutInflater.from(context);
        
        // Attaching to this FrameLayout (third argument true) returns this view as rootView, so
        // the lookups below search the inflated children.
        rootView = inflater.inflate(R.layout.card_show_qr_layout, this, true);
        qrImage = rootView.findViewById(R.id.qrcode_image);
        closeButton = rootView.findViewById(R.id.closeIv);
        
        closeButton.setOnClickListener(closeClickListener);
        
        // Width and height both use the same dimension, which keeps the code square; the bitmap is
        // kept in qrBitmap as well as being shown.
        qrBitmap = QrCodeUtils.createQrBitmapWithRatio(qrContent, getQrcodeWidth(), getQrcodeWidth());
        qrImage.setImageBitmap(qrBitmap);
        
        qrTitle = rootView.findViewById(R.id.click_to_see_payment_number);
    }
    
    public int getQrcodeWidth()
    {
        return getResources().getDimensionPixelSize(R.dimen.readcard_idcard_height);
    }
    
    public void setQrTitle(String text)
    {
        qrTitle.setText(text);
    }
    
    public void setTicketCloseClickListener(TicketCloseListener closeListener)
    {
        this.closeListener = closeListener;
    }
    
    /**
     * Returns the label of the first common field whose key matches, but only if that field's
     * value passes StringUtil's non-empty check. The loop stops at the first key match, so a match
     * with an empty value yields an empty string rather than a later match.
     */
    public static String getFieldLabel(PassDataInfo passDataInfo, String key)
    {
        String value = "";
        if (passDataInfo == null || passDataInfo.getFields() == null)
        {
            LogC.i(TAG, "passDataInfo or fields is null", false);
            return value;
        }
        List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
        for (PassDataFieldInfo fieldInfo : commonFields)
        {
            if (!TextUtils.equals(fieldInfo.getKey(), key))
            {
                continue;
            }
            if (!StringUtil.isEmpty(fieldInfo.getValue(), true))
            {
                value = fieldInfo.getLabel();
            }
            break;
        }
        return value;
    }
}
