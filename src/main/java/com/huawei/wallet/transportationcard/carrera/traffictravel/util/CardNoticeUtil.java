/*
 * Shows a stop-notice dialog for a card from a list of notices, of which only the first is used.
 * With no notices, or a first notice without a click URL, a non-cancelable dialog shows a built-in
 * hint or the notice text, and its OK button runs the caller's listener. A notice with a URL
 * instead goes through HwDialogUtil with the given title, and its button opens the notice's title
 * and URL in the wallet web view.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

import java.util.List;

/**
 * 对卡的通知信息（stop notice）进行处理
 *
 */
public class CardNoticeUtil
{
    /**
     * 根据cardNotice，弹提示框
     *
     * @param cardNotices 卡的通知信息（stop notice）
     * @param context 上下文
     * @param title 标题
     * @param positiveCallBack 确定点击响应
     */
    public static void dealTransferStopNoticeAndShowDialog(final List<CardNotice> cardNotices,
        final Context context, String title, DialogInterface.OnClickListener positiveCallBack)
    {
        // A null or empty list shows the built-in hint, loaded from context.
        if(cardNotices == null || cardNotices.isEmpty())
        {
            showStopNoticeDialog(
                context.getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint), context, positiveCallBack);
        }
        else
        {
            final CardNotice notice = cardNotices.get(0);
            if(StringUtil.isEmpty(notice.getClickUrl(), true))
            {
                showStopNoticeDialog(notice.getContent(), context, positiveCallBack);
                return;
            }
            // The last '|' splits the content into message and button label: "Card paused|Details"
            // gives the message "Card paused" and the label "Details"; with no '|', the whole text
            // is the message and a default string labels the button.
            int lastIndex = notice.getContent().lastIndexOf("|");
            String message = "";
            String positiveText = "";
            if(lastIndex == -1)
            {
                message = notice.getContent();
                positiveText = context.getString(R.string.transportation_xlistview_footer_hint_normal);
            }
            else
            {
                message = notice.getContent().substring(0, lastIndex);
                positiveText = notice.getContent().substring(lastIndex + 1);
            }
            // The caller's positiveCallBack isn't passed on here; the listener given opens the
            // notice page.
            HwDialogUtil.showLegacyDialog(context, message, positiveText, title, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    goIntoWebView(notice.getTitle(), notice.getClickUrl(), context);
                }
            });
        }
    }

    private static void goIntoWebView(String title, String clickUrl, Context context)
    {
        // Logs and opens nothing when either value is empty by StringUtil.isEmpty with its flag
        // set.
        if(StringUtil.isEmpty(title, true) || StringUtil.isEmpty(clickUrl, true))
        {
            LogC.i("CardNoticeUtil", "goIntoWebView, title or url is empty.");
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(clickUrl);
        intentData.setTitle(title);
        WalletWebViewActivity.startWalletWebViewActivity(context, intentData);
    }

    private static void showStopNoticeDialog(String dialogMessage, Context context,
        DialogInterface.OnClickListener onOkClicked)
    {
        // Set non-cancelable with OK as its only button, which runs onOkClicked.
        HwDialogInterface alertDialog = WidgetBuilder.createDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(dialogMessage);
        alertDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, onOkClicked);
        alertDialog.show();
    }
}
