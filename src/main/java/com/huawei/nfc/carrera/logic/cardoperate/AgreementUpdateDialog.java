/*
 * Builds and shows a non-cancelable dialog that asks the user to accept updated transit card
 * agreements. The constructor gathers agreements from a ride code item or from the issuer and
 * keeps only those whose IDs are in the need-sign list. It then joins their titles and links each
 * title inside the tip text; if any step fails, the content view stays null. showDialog does
 * nothing unless that view exists; it refreshes the issuer's agreement list, wires the accept and
 * skip buttons and stores the next query time. Accepting signs on a pool thread, either by
 * agreement list or by type.
 */
package com.huawei.nfc.carrera.logic.cardoperate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.SignAgreementInfoThread;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AgreementUpdateDialog
{
    public static final String TAG = "AgreementUpdateDialog";
    
    /**
     * Starts empty and is filled only in showDialog when an issuer ID is set; while it stays
     * empty, the accept button signs by type.
     */
    public List<BusAgreementInfo> agreementInfoList = new ArrayList<>();
    
    public String agreementTitles;
    
    /**
     * Parsed from the first kept agreement's ID. It is used on accept only when the list is empty
     * and the caller's agrType is 0.
     */
    public short agreementType;
    
    public Activity mActivity;
    
    /**
     * Stays null when the constructor returns early, and showDialog then returns without showing
     * anything.
     */
    public View mContentView;
    
    public HwDialogInterface mDialog;
    
    public String mIssuerId;
    
    /**
     * Set after show and cleared by either button, so a second showDialog call while the dialog is
     * up returns at once.
     */
    public boolean mIsShowing = false;
    
    /**
     * Steps run in order, and any failed check returns early: fetch the agreements, filter them by
     * needSignAgrList, require a URL and title on the first, join the titles, parse the first ID,
     * then inflate and fill the content view.
     */
    public AgreementUpdateDialog(Activity activity, String issuerId, RideCodeInfoItem codeInfo, List<Integer> needSignAgrList)
    {
        this.mActivity = activity;
        this.mIssuerId = issuerId;
        List<BusAgreementInfo> agreementInfos = getAgreementInfo(issuerId, codeInfo);
        if (ListUtils.isEmpty(agreementInfos))
        {
            LogC.info("AgreementUpdateDialog", "agreementInfoList is null");
            return;
        }
        filterNeedSignAgreements(needSignAgrList, agreementInfos);
        if (ListUtils.isEmpty(agreementInfos))
        {
            LogC.info("AgreementUpdateDialog", "after filter needSignAgrList agreementInfoList is null");
            return;
        }
        // Only the first entry must have a URL and title; later entries without a title are
        // skipped below, not rejected.
        BusAgreementInfo firstInfo = agreementInfos.get(0);
        if ((TextUtils.isEmpty(firstInfo.getUrl())) || (TextUtils.isEmpty(firstInfo.getTitle())))
        {
            LogC.info("AgreementUpdateDialog", "mAgreementUrl or mAgreementTitle is null");
            return;
        }
        StringBuilder titleBuilder = new StringBuilder();
        for (int i = 0; i < agreementInfos.size(); i++)
        {
            BusAgreementInfo info = agreementInfos.get(i);
            if ((info != null) && (!TextUtils.isEmpty(info.getTitle())))
            {
                // The separator goes before every kept entry except the first. For example, "《A》"
                // and "《B》" give "A、B", because the 《》 brackets are dropped.
                if (titleBuilder.length() > 0) {
                    titleBuilder.append("、");
                }
                titleBuilder.append(info.getTitle().replaceAll("[《》]", ""));
            }
        }
        this.agreementTitles = titleBuilder.toString();
        try
        {
            // The ID must parse as a short. A non-numeric ID, or one above 32767, aborts setup.
            // An absent ID, as for ride code entries, leaves agreementType at 0.
            if (!TextUtils.isEmpty(firstInfo.getAgreementId()))
            {
                this.agreementType = Short.parseShort(firstInfo.getAgreementId());
            }
        }
        catch (NumberFormatException e)
        {
            LogC.info("AgreementUpdateDialog", "AgreementUpdateDialog NumberFormatException");
            return;
        }
        // The view is built only after every check above has passed, and its non-null value is
        // what showDialog tests.
        this.mContentView = LayoutInflater.from(this.mActivity).inflate(R.layout.update_agreement_dialog, null);
        TextView contentText = (MultiLanguageTextView) this.mContentView.findViewById(R.id.agreement_change_content_text_1);
        String tips = this.mActivity.getString(R.string.wb_agreement_tips, this.agreementTitles);
        SpannableStringBuilder spannable = new SpannableStringBuilder(tips);
        // Like the loop above, this one skips entries that are null or have no title.
        // Each stripped title is linked where it first occurs in tips.
        for (int i = 0; i < agreementInfos.size(); i++)
        {
            if ((agreementInfos.get(i) == null) || (TextUtils.isEmpty(agreementInfos.get(i).getTitle())))
            {
                continue;
            }
            setClickableTitle(spannable, agreementInfos.get(i).getTitle().replaceAll("[《》]", ""), tips, agreementInfos.get(i).getUrl());
        }
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // keeps a tapped link from being shaded.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(spannable);
        contentText.setHighlightColor(this.mActivity.getResources().getColor(android.R.color.transparent));
    }
    
    /**
     * Removes, in place, every entry whose ID string is not among the decimal strings of
     * needSignAgrList. IDs are compared as text, so needSign [1, 3] keeps IDs "1" and "3" and
     * drops "2", while an ID "01" would not match 1. An empty needSignAgrList leaves the list
     * untouched.
     */
    public final void filterNeedSignAgreements(List<Integer> needSignAgrList, List<BusAgreementInfo> agreementInfos)
    {
        if (ListUtils.isEmpty(agreementInfos))
        {
            LogC.info("AgreementUpdateDialog", "agreementInfoList is empty");
            return;
        }
        if (ListUtils.isEmpty(needSignAgrList))
        {
            LogC.info("AgreementUpdateDialog", "needSignAgrList is empty");
            return;
        }
        List<String> needSignNumbers = new ArrayList<>();
        for (int i = 0; i < needSignAgrList.size(); i++)
        {
            needSignNumbers.add(needSignAgrList.get(i).toString());
        }
        LogC.info("AgreementUpdateDialog", "filter needSignAgrList");
        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // remove on a standard list inside this loop would raise.
        Iterator<BusAgreementInfo> iterator = agreementInfos.iterator();
        while (iterator.hasNext())
        {
            String agreementId = iterator.next().getAgreementId();
            if (!needSignNumbers.contains(agreementId))
            {
                iterator.remove();
                LogC.log("AgreementUpdateDialog", "this agreeNo no need sign: " + agreementId, false);
            }
        }
    }
    
    /**
     * A ride code item takes precedence. When codeInfo is non-null, its agreements map becomes the
     * list, with each key as a title, each value as a URL and no agreement ID set, and the issuer
     * is ignored. Otherwise the issuer's parsed agreements are returned. If both inputs are
     * missing, the result is a new empty list.
     */
    public final List<BusAgreementInfo> getAgreementInfo(String issuerId, RideCodeInfoItem codeInfo)
    {
        List<BusAgreementInfo> agreementInfos = new ArrayList<>();
        if ((StringUtil.isEmpty(issuerId, true)) && (codeInfo == null))
        {
            LogC.info("AgreementUpdateDialog", "issuerId is null and codeInfo is null");
            return agreementInfos;
        }
        if (codeInfo != null)
        {
            Map<String, String> agreements = codeInfo.getAgreements();
            if ((agreements != null) && (!agreements.isEmpty()))
            {
                // The key set is copied first, and entry order follows the map's key iteration.
                for (String key : new ArrayList<>(agreements.keySet()))
                {
                    BusAgreementInfo busAgreementInfo = new BusAgreementInfo();
                    busAgreementInfo.setTitle(key);
                    busAgreementInfo.setUrl(agreements.get(key));
                    agreementInfos.add(busAgreementInfo);
                }
            }
            return agreementInfos;
        }
        return QueryLicenseUtil.parseBusAgreements(issuerId);
    }
    
    /**
     * Does nothing if either title or url is blank; otherwise it opens the URL, passed through
     * formatUrl, in the wallet web view.
     */
    public final void goIntoWebView(Context context, String title, String url)
    {
        if ((StringUtil.isEmpty(title, true)) || (StringUtil.isEmpty(url, true)))
        {
            LogC.info("AgreementUpdateDialog", "goIntoWebView, title or url is empty.");
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(TransportCommonUtil.formatUrl(url));
        intentData.setTitle(title);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }
    
    /**
     * The span runs from indexOf(title) to that index plus the title length. If tips were "Please
     * read A、B" and title "B", start would be 14 and end 15. Flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays outside the span.
     */
    public final void setClickableTitle(SpannableStringBuilder builder, String title, String content, final String url)
    {
        int start = content.indexOf(title);
        int end = title.length() + start;
        builder.setSpan(new ForegroundColorSpan(this.mActivity.getResources().getColor(R.color.wallet_revision_theme_color)), start, end, 33);
        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            @HAInstrumented
            public void onClick(View view)
            {
                // A tap that WalletDoubleClickUtil flags as repeated opens nothing, but it is
                // still passed to the click instrumentation.
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId()))
                {
                    LogC.info("AgreementUpdateDialog", "viewID is DoubleClick, return");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // The page title is always the shared instruction string, not the agreement's own
                // title; only the URL differs from span to span.
                AgreementUpdateDialog.this.goIntoWebView(AgreementUpdateDialog.this.mActivity, AgreementUpdateDialog.this.mActivity.getString(R.string.nfc_open_buscard_instruction), url);
                ViewClickInstrumentation.clickOnView(view);
            }
            
            @Override
            public void updateDrawState(TextPaint textPaint)
            {
                // Sets the theme color and removes the default link underline each time the span
                // is drawn.
                super.updateDrawState(textPaint);
                textPaint.setColor(AgreementUpdateDialog.this.mActivity.getColor(R.color.wallet_revision_theme_color));
                textPaint.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, start, end, 33);
    }
    
    /**
     * Returns at once if the dialog is already showing or the constructor returned early. For an
     * issuer, the agreement list is parsed again and filtered with this call's needSignAgrList,
     * which may differ from the constructor's. The dialog object is reused across calls, and its
     * title, buttons and content are set again each time.
     */
    public void showDialog(String spKey, String period, final int agrType, List<Integer> needSignAgrList)
    {
        LogC.log("AgreementUpdateDialog", "showDialog", false);
        if ((this.mIsShowing) || (this.mContentView == null))
        {
            LogC.log("AgreementUpdateDialog", "showDialog is showing or contentView == null", false);
            return;
        }
        if (!StringUtil.isEmpty(this.mIssuerId, true))
        {
            this.agreementInfoList = QueryLicenseUtil.parseBusAgreements(this.mIssuerId);
            filterNeedSignAgreements(needSignAgrList, this.agreementInfoList);
        }
        if (this.mDialog == null)
        {
            LogC.log("AgreementUpdateDialog", "AgreementUpdateDialog is null", false);
            this.mDialog = WidgetBuilder.createDialog(this.mActivity);
        }
        this.mDialog.setTitle(this.mActivity.getString(R.string.wb_agreement_Update));
        this.mDialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, new DialogInterface.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                // Both buttons clear mIsShowing before dismissing, so the dialog can be shown
                // again later.
                AgreementUpdateDialog.this.mIsShowing = false;
                dialog.dismiss();
                // Without an agreement list, sign by the given type, falling back to the parsed agreement number
                if (AgreementUpdateDialog.this.agreementInfoList.isEmpty())
                {
                    ThreadPoolFactory.executeByType(10010, "AgreementUpdateDialog", "showDialog", new SignAgreementInfoThread(AgreementUpdateDialog.this.mActivity, true, agrType == 0 ? AgreementUpdateDialog.this.agreementType : agrType));
                }
                else
                {
                    ThreadPoolFactory.executeByType(10010, "AgreementUpdateDialog", "showDialog", new SignAgreementInfoThread(AgreementUpdateDialog.this.mActivity, true, AgreementUpdateDialog.this.agreementInfoList));
                }
                BaseHianalyticsUtil.reportDescriptionWithLog("agreement_signe_click", 2, "on click agree");
                LogC.log("AgreementUpdateDialog", "AgreementUpdateDialog nextTime", false);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.mDialog.setNegativeButton(R.string.huaweipay_skip, new DialogInterface.OnClickListener()
        {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                AgreementUpdateDialog.this.mIsShowing = false;
                dialog.dismiss();
                BaseHianalyticsUtil.reportDescriptionWithLog("agreement_signe_click", 2, "on click cancel");
                LogC.log("AgreementUpdateDialog", "AgreementUpdateDialog cancel", false);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        this.mDialog.setCustomContentView(this.mContentView);
        // Both cancel on outside touch and cancelling are turned off, so only the two buttons end
        // the dialog.
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.setCancelable(false);
        this.mDialog.show();
        // The next query time, computed from period, is saved under spKey right after showing,
        // whichever button the user later picks.
        UserCenterPreferences.getInstance(this.mActivity).putString(spKey, String.valueOf(QueryLicenseUtil.calculateExpiryMillis(period)));
        LogC.log("AgreementUpdateDialog", "QueryLicense next query time = " + QueryLicenseUtil.calculateExpiryMillis(period), false);
        // Set only after show() returns, so the guard at the top takes effect from here on.
        this.mIsShowing = true;
    }
}
