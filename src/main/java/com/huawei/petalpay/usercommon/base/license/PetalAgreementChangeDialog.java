/*
 * Builds and shows a non-cancelable notice about changed agreement and privacy terms, with bold
 * clickable links that report to a PetalAgreementDialogOnClickListener. The constructor picks the
 * title, body and bottom text according to which of the change and term strings are non-empty. It
 * then styles the change-detail phrase in the body, and the change and term names in the bottom
 * text, as links. showAgreementChangeDialog creates the dialog on its first call and attaches the
 * prebuilt view. Its buttons and the MySpanUtil link handler all forward to the same listener.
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

public class PetalAgreementChangeDialog {
    private static final String TAG="PetalAgreementChangeDialog";
    private HwDialogInterface dialog;
    private Activity mActivity;
    private View view;
    /**
     * Stays empty if the constructor returns early, so the dialog would then show without a title.
     */
    private String dialogTitle="";
    private TextView contentText1;
    private TextView bottomText;
    /**
     * Localized phrase that is inserted into the body text and later matched again, so that the
     * same phrase becomes bold and clickable.
     */
    private String changeDetail="";
    private PetalAgreementDialogOnClickListener mAgreementdialogonclicklistener;

    private static int currentType = 1;
    private static int preType = 1;

    public PetalAgreementChangeDialog(Activity activity, String change, String term,
                                PetalAgreementDialogOnClickListener listener) {
        mActivity=activity;
        mAgreementdialogonclicklistener=listener;
        view=LayoutInflater.from(mActivity).inflate(R.layout.dialog_base_agreement_change,null);
        contentText1=view.findViewById(R.id.petal_agreement_change_content_text_1);
        bottomText=view.findViewById(R.id.petal_agreement_change_bottom_text);
        changeDetail=ResourceUtil.getString("wb_change_detail");
        // Both flags treat null and "" alike through TextUtils.isEmpty.
        boolean isNeedChange=!TextUtils.isEmpty(change);
        boolean isNeedTerm=!TextUtils.isEmpty(term);

        PetalLinkMovementMethod linker = PetalLinkMovementMethod.getInstance();
        linker.setClickColor(mActivity.getResources().getColor(R.color.wt_license_click_h5));
        bottomText.setMovementMethod(linker);
        String bottomTextStr="";
        // There are three cases. With both strings, the combined texts are used and change and
        // term become two links. With only change, the agreement texts are used with one link.
        // With only term, the privacy texts are used with one link.
        if (isNeedChange&&isNeedTerm){
            contentText1.setText(ResourceUtil.getMultiString("wb_change_notification_content_new",changeDetail));
            dialogTitle=ResourceUtil.getString("wb_change_notification_title_new");
            bottomTextStr=ResourceUtil.getMultiString("wb_change_notification_bottom_description_new",change,term);

        }else if (isNeedChange){
            contentText1.setText(ResourceUtil.getMultiString("wb_user_agreement_change_notification_content_new",changeDetail));
            dialogTitle=ResourceUtil.getString("wb_user_agreement_change_notification_title_new");
            bottomTextStr=ResourceUtil.getMultiString("wb_protocol_content_bottom_new",change);
        }else{
            // With neither string present nothing is formatted or linked: the views keep their
            // layout defaults and the title stays empty.
            if (!isNeedTerm){
                LogPetalPay.warn(TAG,"the agreement and privacy can not all false,please check the code is correct used?",false);
                return;
            }
            contentText1.setText(ResourceUtil.getMultiString("wb_protocol_content_privacy_statement_new",changeDetail));
            dialogTitle=ResourceUtil.getString("wb_protocol_change_notification");
            bottomTextStr=ResourceUtil.getMultiString("wb_protocol_content_bottom_new",term);

        }
        // Reads back the body text just set, so the change-detail phrase inside it can be turned
        // into a link.
        setDetailChangeLinkText(contentText1.getText().toString());
        // change or term may be null here; setLinkText replaces empty values with "".
        setLinkText(bottomTextStr,change,term);
    }

    private void setDetailChangeLinkText(String contentDetail) {
        PetalLinkMovementMethod linker=PetalLinkMovementMethod.getInstance();
        linker.setClickColor(mActivity.getResources().getColor(R.color.wt_license_click_h5));
        contentText1.setMovementMethod(linker);
        SpannableString spannableString = new SpannableString(contentDetail);
        // The phrase gets both a bold span and a clickable span. Its MySpanUtil holds only the
        // detail text, so clicks on it can reach only clickDetailChangeLink.
        SpanUtil.makeTextBold(spannableString,changeDetail);
        SpanUtil.makeTextClickable(spannableString,mActivity.getResources().getColor(R.color.wallet_revision_theme_color),new MySpanUtil(changeDetail,mAgreementdialogonclicklistener),changeDetail);
        contentText1.setText(spannableString);
    }


    private void setLinkText(String allText, String userAgreement, String userPrivacy) {
        String hyperlinkText1 = userAgreement;
        String hyperlinkText2 = userPrivacy;

        // Null or empty names become "", so the span helpers and MySpanUtil receive non-null
        // strings.
        if (TextUtils.isEmpty(hyperlinkText1)){
            hyperlinkText1="";
        }
        if (TextUtils.isEmpty(hyperlinkText2)){
            hyperlinkText2="";
        }

        SpannableString spannableString = new SpannableString(allText);
        SpanUtil.makeTextBold(spannableString,hyperlinkText1,hyperlinkText2);

        // Both names share one MySpanUtil, which tells them apart by comparing the clicked text.
        SpanUtil.makeTextClickable(spannableString,mActivity.getResources().getColor(R.color.wallet_revision_theme_color),new MySpanUtil(hyperlinkText1,hyperlinkText2,mAgreementdialogonclicklistener),hyperlinkText1,hyperlinkText2);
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

    public void showAgreementChangeDialog(){
        LogPetalPay.info(TAG,"show AgreementChanceDialog",false);
        // A dialog already on screen is left as it is; an existing hidden dialog is reused and
        // configured again below.
        if (dialog!=null&&dialog.isShowing()&&preType==currentType){
            LogPetalPay.info(TAG,"AgreementChanceDialog is Show",false);
            return;
        }
        if (dialog==null){
            LogPetalPay.info(TAG,"AgreementChanceDialog is null",false);
            dialog= WidgetBuilder.createDialog(mActivity,TAG);
        }
        // Content, title and buttons are applied again on every show, so a reused dialog gets the
        // same view and handlers each time.
        dialog.setCustomContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(dialogTitle);
        // The negative button dismisses the dialog and then reports clickCancelButton; the
        // positive button below does the same with clickOkButton.
        dialog.setNegativeButton(ResourceUtil.getString("licese_dialog_no"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (mAgreementdialogonclicklistener!=null){
                    mAgreementdialogonclicklistener.clickCancelButton();
                }
            }
        });
        dialog.setPositiveButton(ResourceUtil.getString("licese_dialog_agree"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (mAgreementdialogonclicklistener!=null){
                    mAgreementdialogonclicklistener.clickOkButton();
                }
            }
        });
        // Marked non-cancelable alongside the outside-touch setting above; the buttons and
        // closeDialog dismiss it explicitly.
        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Routes a clicked link text to the listener method for the agreement, privacy or
     * change-detail link. One instance is built per span group, and it holds only the fields its
     * constructor sets.
     */
    public static class MySpanUtil implements SpanUtil.TextClickListener{
        private String mAgreement;
        private String mPrivacy;
        private String mChangeDetail;
        private PetalAgreementDialogOnClickListener mAgreementLinkClickListener;

        public MySpanUtil(String detail,PetalAgreementDialogOnClickListener listener) {
            mChangeDetail=detail;
            mAgreementLinkClickListener=listener;
        }

        public MySpanUtil(String agreement, String privacy, PetalAgreementDialogOnClickListener listener) {
            mAgreement = agreement;
            mPrivacy = privacy;
            mAgreementLinkClickListener = listener;
        }

        @Override
        public void onClick(String linkText) {
            // Clicks that come too soon after a previous one, as judged by NoDoubleClickUtils, are
            // logged and dropped.
            if (NoDoubleClickUtils.isFastDoubleClick()){
                LogPetalPay.warn(TAG,"fast double click",false);
                return;
            }
            // Checked in the order agreement, privacy, change detail, so the earlier match wins
            // when two fields hold the same text. For example, if change and term are both
            // "Terms", only clickTheAgreementLink is called.
            if (!TextUtils.isEmpty(mAgreement) && mAgreement.equals(linkText)) {
                if (mAgreementLinkClickListener != null) {
                    mAgreementLinkClickListener.clickTheAgreementLink();
                }
            } else if (!TextUtils.isEmpty(mPrivacy) && mPrivacy.equals(linkText)) {
                if (mAgreementLinkClickListener != null) {
                    mAgreementLinkClickListener.clickThePrivacyLink();
                }
            }else if (!TextUtils.isEmpty(mChangeDetail)&&mChangeDetail.equals(linkText)){
                if (mAgreementLinkClickListener != null) {
                    mAgreementLinkClickListener.clickDetailChangeLink();
                }
            }else{
                LogPetalPay.warn(TAG,"unlinked string click",false);
            }

        }
    }
}
