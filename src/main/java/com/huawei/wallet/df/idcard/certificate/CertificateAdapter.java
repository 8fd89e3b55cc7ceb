/*
 * Shows a list of CertificatePersonalInformation entries, one row each, and turns a row click into
 * a payment-password check. getView inflates a row or reuses one through the CertificateHolder
 * kept in the view tag. It then works out today's date value and the entry's validity value and
 * binds the row on the UI thread. Binding shows a radio image for usable entries or a state label
 * for expired ones, and sets the click listener. One isFirst flag, shared by every row, makes
 * clicks alternate between opening CertificatePageActivity with the row position and switching the
 * image back off.
 */
package com.huawei.wallet.df.idcard.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.df.idcard.certificate.utils.CertificateCommonUtils;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * 证件列表适配器
 */
public class CertificateAdapter extends BaseAdapter {
    private static final String TAG = "CertificateAdapter";
    private List<CertificatePersonalInformation> certificateList;
    private Context mContext;
    private HwDialogInterface cerDialog;
    /**
     * One flag for the whole adapter, not one per row: after any row opens the page, the next
     * click on any row takes the reset branch instead.
     */
    private boolean isFirst = true;

    /**
     * Caches the four views of an item_certificate_info row so a recycled row skips findViewById;
     * it is stored as the row's tag.
     */
    public static class CertificateHolder extends RecyclerView.ViewHolder {
        TextView hwTextView;
        ImageView imageView;
        RelativeLayout relativeLayout;
        TextView tvState;

        private CertificateHolder(View view) {
            super(view);
            this.hwTextView = (TextView) view.findViewById(com.huawei.wallet.df.idcard.R.id.tv_content);
            this.imageView = (ImageView) view.findViewById(com.huawei.wallet.df.idcard.R.id.iv_cerImage);
            this.relativeLayout = (RelativeLayout) view.findViewById(com.huawei.wallet.df.idcard.R.id.rl_content);
            this.tvState = (TextView) view.findViewById(com.huawei.wallet.df.idcard.R.id.tv_state);
        }
    }

    public CertificateAdapter(Context context, List<CertificatePersonalInformation> certificateList, HwDialogInterface hwDialogInterface) {
        this.mContext = context;
        this.certificateList = certificateList;
        this.cerDialog = hwDialogInterface;
    }

    @Override
    public int getCount() {
        List<CertificatePersonalInformation> list = this.certificateList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns a new empty CertificatePersonalInformation only when the list is null; otherwise it
     * returns the entry at i.
     */
    @Override
    public CertificatePersonalInformation getItem(int i) {
        CertificatePersonalInformation certificatePersonalInformation = new CertificatePersonalInformation();
        List<CertificatePersonalInformation> list = this.certificateList;
        return list != null ? list.get(i) : certificatePersonalInformation;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Keeps the last four characters only when the number is longer than five: "123456" gives
     * "3456", while "12345", empty or null give "".
     */
    private String getIdNumberString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() > 5) {
            return str.substring(str.length() - 4);
        }
        return "";
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View view2;
        CertificateHolder certificateHolder;
        // Reads the list directly; the view only asks for rows below getCount, which is 0 when the
        // list is null.
        final CertificatePersonalInformation item = this.certificateList.get(i);
        if (item != null) {
            // With no recycled view, a new row is inflated and its holder is stored as the tag; a
            // recycled view already carries its holder.
            if (view == null) {
                view2 = LayoutInflater.from(this.mContext).inflate(com.huawei.wallet.df.idcard.R.layout.item_certificate_info, viewGroup, false);
                certificateHolder = new CertificateHolder(view2);
                view2.setTag(certificateHolder);
            } else {
                certificateHolder = (CertificateHolder) view.getTag();
                view2 = view;
            }
            final CertificateHolder certificateHolder2 = certificateHolder;
            String validDateValue = item.getValidDateValue();
            // Both values come from CertificateCommonUtils in the same form so they can be
            // subtracted: today's timestamp is formatted to a date string and then parsed back to
            // a long.
            final long longTimeData = CertificateCommonUtils.getLongTimeData(CertificateCommonUtils.stampToDate(System.currentTimeMillis()));
            final long longTimeData2 = CertificateCommonUtils.getLongTimeData(validDateValue);
            // Binding touches views, so it runs at once on the main thread, is posted through
            // runOnUiThread when the context is an Activity, and is skipped otherwise; when
            // posted, the row is returned before it is bound.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                LogC.info(TAG, "getView: mainThread");
                setOnClickListenerEvent(certificateHolder2, i, item, longTimeData, longTimeData2);
            } else if (this.mContext instanceof Activity) {
                ((Activity) this.mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogC.info(CertificateAdapter.TAG, "getView: itemThread");
                        CertificateAdapter.this.setOnClickListenerEvent(certificateHolder2, i, item, longTimeData, longTimeData2);
                    }
                });
            }
            return view2;
        }
        // A null entry leaves the offered view unbound and returns it unchanged.
        return view;
    }

    /**
     * j is today's value and j2 the entry's validity value; the same test decides both how the row
     * looks and whether its clicks act.
     */
    private void setOnClickListenerEvent(final CertificateHolder certificateHolder, final int i, CertificatePersonalInformation certificatePersonalInformation, final long j, final long j2) {
        final RequestOptions requestOptions = new RequestOptions();
        // skipMemoryCache(true) makes Glide bypass its memory cache for these loads, and the
        // camera icon stands in while loading and on error; both click branches reuse this options
        // object.
        requestOptions.skipMemoryCache(true).placeholder(R.drawable.ic_camera_shoot).error(R.drawable.ic_camera_shoot);
        // The row is usable unless its validity is positive and earlier than today: with today at
        // 50, a validity of 100 gives 50 ≥ 0 and a validity of 0 counts as no limit, so both are
        // usable; a validity of 40 gives −10 and marks the row expired.
        if (j2 - j >= 0 || j2 <= 0) {
            certificateHolder.imageView.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "CertificateAdapter_setOnClickListenerEvent_iv_cerImage", this.mContext, certificateHolder.imageView).setUrl(IDCardCloudRes.getRadioOffUrl()).setRequestOptions(requestOptions));
            certificateHolder.tvState.setVisibility(View.GONE);
        } else {
            certificateHolder.imageView.setVisibility(View.GONE);
            certificateHolder.tvState.setVisibility(View.VISIBLE);
        }
        // The label is the name, then, inside parentheses, the "end number" string and the last ID
        // digits from getIdNumberString.
        certificateHolder.hwTextView.setText(certificatePersonalInformation.getNameValue() + "(" + this.mContext.getResources().getString(com.huawei.nfc.R.string.nfc_bind_end_number) + getIdNumberString(certificatePersonalInformation.getIdNumberValue()) + ")");
        certificateHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.info(CertificateAdapter.TAG, "isFirst " + CertificateAdapter.this.isFirst);
                // Expired rows ignore the click apart from the instrumentation call.
                if (j2 - j < 0 && j2 > 0) {
                    LogC.info(CertificateAdapter.TAG, "onClick: Expired");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // First branch: loads the radio-on image, closes the dialog if it is open, and
                // starts CertificatePageActivity in the host package with this row's index, which
                // that activity reads as "position".
                if (CertificateAdapter.this.isFirst) {
                    CertificateAdapter.this.isFirst = false;
                    WalletImageLoader.loadImage(new WalletImageRequest(false, "CertificateAdapter_setOnClickListenerEvent_iv_cerImage", CertificateAdapter.this.mContext, certificateHolder.imageView).setUrl(IDCardCloudRes.getRadioOnUrl()).setRequestOptions(requestOptions));
                    if (CertificateAdapter.this.cerDialog != null && CertificateAdapter.this.cerDialog.isShowing()) {
                        CertificateAdapter.this.cerDialog.dismiss();
                    }
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    safeIntent.setClassName("com.huawei.wallet", CertificatePageActivity.class.getName());
                    safeIntent.putExtra("position", i);
                    SafeStartActivityUtil.startContextActivity(CertificateAdapter.this.mContext, safeIntent);
                } else {
                    CertificateAdapter.this.isFirst = true;
                    requestOptions.placeholder(R.drawable.ic_camera_shoot).error(R.drawable.ic_camera_shoot);
                    WalletImageLoader.loadImage(new WalletImageRequest(false, "CertificateAdapter_setOnClickListenerEvent_iv_cerImage", CertificateAdapter.this.mContext, certificateHolder.imageView).setUrl(IDCardCloudRes.getRadioOffUrl()).setRequestOptions(requestOptions));
                    if (CertificateAdapter.this.cerDialog != null && CertificateAdapter.this.cerDialog.isShowing()) {
                        CertificateAdapter.this.cerDialog.dismiss();
                    }
                }
                // Both non-expired branches reach this instrumentation call; the expired path
                // makes its own call before returning.
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }
}
