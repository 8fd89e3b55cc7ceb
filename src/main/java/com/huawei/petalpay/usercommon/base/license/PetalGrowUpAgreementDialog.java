/*
 * Builds and shows a non-cancelable dialog asking the user to accept the service agreement and the
 * privacy statement, with UNDERAGE formatted into its hint. The constructor inflates the agreement
 * layout and fills the hint and title from resources. It then turns the two document names inside
 * the bottom text into bold clickable links. showDialog creates the dialog on its first call and
 * attaches that view. Both buttons and the MySpanUtil link handler report to one
 * PetalAgreementDialogOnClickListener.
 */
package com.huawei.petalpay.usercommon.base.license;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.base.util.PetalLinkMovementMethod;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.base.util.SpanUtil;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalAgreementDialogOnClickListener;

public class PetalGrowUpAgreementDialog {
    private static final String TAG="PetalGrowUpAgreementDialog";

    /**
     * Passed as the format argument of the grow-up hint string.
     */
    private static final int UNDERAGE= 14;
    private HwDialogInterface dialog;
    private Activity mActivity;
    private View view;
    private String dialogTitle="";
    private TextView bottomText;
    private PetalAgreementDialogOnClickListener mAgreementlistener;
    

    public PetalGrowUpAgreementDialog(Activity activity, PetalAgreementDialogOnClickListener listener){
        mActivity=activity;
        mAgreementlistener=listener;
        view=LayoutInflater.from(mActivity).inflate(R.layout.dialog_base_agreement_change,null);
        TextView contentText1=view.findViewById(R.id.petal_agreement_change_content_text_1);
        bottomText=view.findViewById(R.id.petal_agreement_change_bottom_text);
        // Only the bottom text gets the link movement method; the hint here has no links.
        PetalLinkMovementMethod linker = PetalLinkMovementMethod.getInstance();
        linker.setClickColor(mActivity.getResources().getColor(R.color.wt_license_click_h5));
        bottomText.setMovementMethod(linker);

        // Each name is passed both into the bottom text's format and as a link text, so the link
        // texts match words in the formatted text.
        String userAgreement = activity.getResources().getString(R.string.petalpay_common_about_service_agreement_sub);
        String userPrivacy = activity.getResources().getString(R.string.petalpay_register_protocol_petal_privacy);

        contentText1.setText(activity.getResources().getString(R.string.petalpay_grow_up_license_hint
        ,UNDERAGE));
        dialogTitle=activity.getResources().getString(R.string.petalpay_license_title);

        String contentDetail=activity.getResources().getString(R.string.petalpay_license_content_desc
        ,userAgreement,userPrivacy);
        // This local String shadows the bottomText TextView field only inside the constructor; the
        // field was already assigned above.
        String bottomText = contentDetail;
        setLinkText(bottomText,userAgreement,userPrivacy);
        
    }
    private void setLinkText(String allText, String userAgreement, String userPrivacy) {
        String hyperlinkText1 = userAgreement;
        String hyperlinkText2 = userPrivacy;

        // Empty names become "", so the span helpers and MySpanUtil get non-null strings.
        if (TextUtils.isEmpty(hyperlinkText1)){
            hyperlinkText1="";
        }
        if (TextUtils.isEmpty(hyperlinkText2)){
            hyperlinkText2="";
        }

        SpannableString spannableString = new SpannableString(allText);
        SpanUtil.makeTextBold(spannableString,hyperlinkText1,hyperlinkText2);

        // One handler serves both links and tells them apart by the clicked text.
        SpanUtil.makeTextClickable(spannableString,mActivity.getResources().getColor(R.color.wallet_revision_theme_color),new MySpanUtil(hyperlinkText1,hyperlinkText2,mAgreementlistener),hyperlinkText1,hyperlinkText2);
        bottomText.setText(spannableString);
    }




    public void closeDialog() {
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public boolean isShowDialog(){
        if (dialog==null){
            return false;
        }
        return dialog.isShowing();
    }

    public void showDialog(){
        LogPetalPay.info(TAG,"showDialog",false);
        // A dialog already on screen is left untouched; a hidden one created earlier is reused and
        // configured again below.
        if (dialog!=null&&dialog.isShowing()){
            LogPetalPay.info(TAG,"PetalGrowUpAgreementDialog is Show",false);
            return;
        }
        if (dialog==null){
            LogPetalPay.info(TAG,"PetalGrowUpAgreementDialog is null",false);
            dialog= WidgetBuilder.createDialog(mActivity,TAG);
        }
        // View, title and buttons are set again on every show, so repeated calls apply the same
        // configuration.
        dialog.setCustomContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(dialogTitle);
        // Each button dismisses the dialog first, then calls clickCancelButton or clickOkButton if
        // a listener was given.
        dialog.setNegativeButton(ResourceUtil.getString("licese_dialog_no"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (mAgreementlistener!=null){
                    mAgreementlistener.clickCancelButton();
                }
            }
        });
        dialog.setPositiveButton(ResourceUtil.getString("licese_dialog_agree"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (mAgreementlistener!=null){
                    mAgreementlistener.clickOkButton();
                }
            }
        });
        // Non-cancelable as well as ignoring outside touches; the buttons and closeDialog dismiss
        // it.
        dialog.setCancelable(false);
        dialog.show();

    }



    /**
     * Maps a clicked link text to clickTheAgreementLink or clickThePrivacyLink; it has no
     * change-detail case.
     */
    public static class MySpanUtil implements SpanUtil.TextClickListener{

        private String mAgreement;
        private String mPrivacy;
        private PetalAgreementDialogOnClickListener mAgreementLinkClickListener;

        public MySpanUtil(String agreement, String privacy, PetalAgreementDialogOnClickListener listener) {
            mAgreement = agreement;
            mPrivacy = privacy;
            mAgreementLinkClickListener = listener;
        }


        @Override
        public void onClick(String linkText) {
            // Rapid repeat clicks, as judged by NoDoubleClickUtils, are logged and ignored.
            if (NoDoubleClickUtils.isFastDoubleClick()){
                LogPetalPay.warn(TAG,"fast double click",false);
                return;
            }
            // Agreement is matched before privacy, so identical names fire only the agreement
            // callback.
            if (!TextUtils.isEmpty(mAgreement) && mAgreement.equals(linkText)) {
                if (mAgreementLinkClickListener != null) {
                    mAgreementLinkClickListener.clickTheAgreementLink();
                }
            } else if (!TextUtils.isEmpty(mPrivacy) && mPrivacy.equals(linkText)) {
                if (mAgreementLinkClickListener != null) {
                    mAgreementLinkClickListener.clickThePrivacyLink();
                }
            }else{
                LogPetalPay.warn(TAG,"unlinked string click",false);
            }

        }
    }


}
