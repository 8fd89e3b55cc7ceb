/*
 * Shares a cloud traffic card through the app with package "com.tencent.mm" after the user
 * confirms. startOperate calls confirmShare, which shows a notice and stops if that package is
 * missing; otherwise it posts a confirmation dialog. Confirming calls shareCard, whose pool task
 * registers the share with the server under a newly generated share id. On success, shareToWeChat
 * fetches the title, description and link template from the dictionary. It then builds the share
 * link from the issuer, share id and product id and launches the share dialog activity. A failure
 * at any of these steps ends in a message dialog posted to the UI thread.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dics.DicItemManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.DoShareTrafficCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.DoShareTrafficCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareCardOperator extends CardManagerBaseOperator {
    public final static String TAG = ShareCardOperator.class.getSimpleName();
    /**
     * Dictionary type and key under which the share title, description and URL are stored as a
     * JSON object.
     */
    public final static String SHARE_DIC_TYPE = "TRAFFIC_CLOUD_SHARE";
    public final static String SHARE_DIC_URL_KEY = "trafficCloudShareUrl";

    public ShareCardOperator(Context context, TrafficCardListItem trafficCardItem) {
        super(context, trafficCardItem);
    }

    @Override
    public void startOperate() {
        LogC.info(TAG, "startOperate start");
        confirmShare(this.trafficCardItem);
        LogC.info(TAG, "startOperate end");
    }

    /**
     * Loading is shown again here because requestCloudShare dismissed it after the server reply.
     * It is dismissed once the dictionary lookup returns.
     */
    public final void shareToWeChat(final TrafficCardListItem item, final String shareId) {
        showLoadingIfNeeded();
        // The package is checked here as well as in confirmShare. If it is absent, loading is
        // dismissed and the same install notice is shown.
        if (PackageUtil.isPackageInstalled(context, "com.tencent.mm")) {
            WalletRunnable getUrlRunable = new WalletRunnable() {
                @Override
                public void run() {
                    List<String> urllist = DicItemManager.getInstance(context).getDicItemList(SHARE_DIC_TYPE,
                            SHARE_DIC_URL_KEY, new DicItemManager.DicConverter<String>() {
                                @Override
                                public List<String> convert(String dicValue) {
                                    // Each raw dictionary value is wrapped in a one-element list,
                                    // so the JSON text is kept unparsed until below.
                                    List<String> list = new ArrayList<String>();
                                    list.add(dicValue);
                                    return list;
                                }
                            });
                    dismissProgressIfShowing();
                    if (urllist != null) {
                        // List.toString joins the values inside square brackets, so a single value
                        // {"title":...} becomes [{"title":...}], which JSONArray can parse. An
                        // empty list gives "[]", which parses to a zero-length array, leaves url
                        // empty and so reaches the error dialog.
                        String str = urllist.toString();
                        if (!StringUtil.isEmpty(str, true)) {
                            try {
                                JSONArray jsonArray = new JSONArray(str);
                                String url = "";
                                String title = "";
                                String des = "";
                                // When several dictionary values come back, only the first object
                                // is read.
                                if (jsonArray.length() > 0) {
                                    JSONObject obj = jsonArray.getJSONObject(0);
                                    // getString throws if "title", "des" or "url" is missing. The
                                    // catch below logs it and shows the error dialog in that
                                    // case.
                                    title = obj.getString("title");
                                    des = obj.getString("des");
                                    url = obj.getString("url");
                                }
                                if (!TextUtils.isEmpty(url)) {
                                    // Example: a url "base" with issuer "100", share id "abc" and
                                    // product "7" becomes
                                    // "base?issuerId=100&shareId=abc&productId=7". The values are
                                    // appended as they are, without any encoding.
                                    url = url + "?issuerId=" + item.getIssueId() + "&shareId=" + shareId + "&productId="
                                            + item.getProductId();
                                    // Title and description are used as format strings, so any %s
                                    // in them is filled with the item's getBackgroundUrl() value.
                                    title = String.format(Locale.ROOT, title,item.getBackgroundUrl());
                                    des = String.format(Locale.ROOT, des,item.getBackgroundUrl());
                                    startShareDialogActivity(title, des, url,item.getProductId());
                                } else {
                                    // Without a url nothing is shared; the generic interface error
                                    // text is formatted with the share button's label.
                                    String errorStr = String.format(Locale.ROOT,
                                            context.getString(R.string.transportation_traffic_interface_error),
                                            context.getString(R.string.transportation_traffic_handsel_btn));
                                    showMessageDialog("", errorStr, context.getString(R.string.transportation_know_notice));
                                }
                            } catch (JSONException e) {
                                LogC.error(TAG, "getUrlRunable JSON parse failed", false);
                                String errorStr = String.format(Locale.ROOT,
                                        context.getString(R.string.transportation_traffic_interface_error),
                                        context.getString(R.string.transportation_traffic_handsel_btn));
                                showMessageDialog("", errorStr, context.getString(R.string.transportation_know_notice));
                            }
                        }
                    } else {
                        // A null list from the dictionary lookup also ends in the interface error
                        // dialog.
                        String errorStr = String.format(Locale.ROOT, context.getString(R.string.transportation_traffic_interface_error),
                                context.getString(R.string.transportation_traffic_handsel_btn));
                        showMessageDialog("", errorStr, context.getString(R.string.transportation_know_notice));
                    }
                }
            };
            // The dictionary lookup runs on pool type 10010 rather than the UI thread, and its
            // dialogs are posted back through showMessageDialog.
            ThreadPoolFactory.executeByType(10010, TAG, "goShareDialogActivity"
                    , getUrlRunable);
        } else {
            dismissProgressIfShowing();
            showMessageDialog(context.getString(R.string.huaweipay_note),
                    context.getString(R.string.huaweipay_wechat_pay_err_tips),
                    context.getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok));
        }
    }

    /**
     * Uses the same code-to-message mapping as RevokeCloudCardOperator. The fallback text names
     * the share button instead, and the dialog's button uses the confirmation label. Shows nothing
     * when context is null.
     */
    private void showShareErrorDialog(final int retcode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (retcode == -1) {
            text = context.getString(R.string.nfc_traffic_no_network);
        } else if (retcode == 27113001) {
            text = context.getString(R.string.transportation_traffic_share_error_service);
        } else if (retcode == 27113002) {
            text = context.getString(R.string.transportation_traffic_share_error_down);
        } else if (retcode == 27513001) {
            text = context.getString(R.string.transportation_traffic_revoke_error_service);
        } else if (retcode == 27513002) {
            text = context.getString(R.string.transportation_traffic_revoke_error_geted);
        } else {
            text = String.format(Locale.ROOT, context.getString(R.string.transportation_traffic_interface_error), this.context.getString(R.string.transportation_traffic_handsel_btn));
        }
        showMessageDialog("", text,this.context.getString(R.string.walletbase_confirmation_claim));
    }

    /**
     * Sends the share request on a pool thread, and only a zero return code continues to the
     * link-building step.
     */
    public final void requestCloudShare(TrafficCardListItem trafficCardItem) {
        final TrafficCardListItem item = trafficCardItem;
        WalletRunnable task = new WalletRunnable() {
            @Override
            public void run() {
                DoShareTrafficCardRequest request = new DoShareTrafficCardRequest();
                request.setAid(item.getCardAid());
                request.setIssuerId(item.getIssueId());
                // The CPLC is queried from ESEInfoManager instead of being taken from the card
                // item, as the revoke request does.
                request.setCplc(ESEInfoManager.getInstance(context).queryCplc());
                // The card type decides which id and type code are sent
                if (item.getType() == 3) {
                    // Type 3 sends the subtitle with type "1", and type 1 sends the sub
                    // description with type "2". Any other type leaves both card id and type
                    // unset.
                    request.setCardId(item.getSubtitle());
                    request.setType("1");
                } else if (item.getType() == 1) {
                    request.setCardId(item.getSubDesc());
                    request.setType("2");
                }
                request.setFlag("1");
                // A fresh 32-length serial is generated for each request. On success it is read
                // back from the request and placed into the share link.
                request.setShareId(DoShareTrafficCardRequest.generateSerialNumber(32));
                TransportCommonCardServer cardServer = new TransportCommonCardServer(context);
                DoShareTrafficCardResponse resp = cardServer.doShareTrafficCard(request);
                // Dismissed before branching so loading ends on both outcomes; shareToWeChat shows
                // it again on success.
                dismissProgressIfShowing();
                if (resp.getReturnCode() != 0) {
                    reportShareError(ShareCardOperator.this, resp.getReturnCode());
                    LogC.info(TAG, "CloudCardAdapter shareOrRevokeCloudCard failed，returnCode is" +
                            resp.getResultCode());
                } else {
                    onShareIdReady(ShareCardOperator.this, item, request.getShareId());

                }
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "shareCloudCard", task);
    }

    /**
     * The package is checked before any dialog so the user is told up front. The confirmation
     * dialog is built on the UI thread, and the method returns without waiting for the answer.
     */
    public final void confirmShare(TrafficCardListItem trafficCardItem) {
        if (!PackageUtil.isPackageInstalled(context, "com.tencent.mm")) {
            showMessageDialog(context.getString(R.string.huaweipay_note),
                    context.getString(R.string.huaweipay_wechat_pay_err_tips),
                    context.getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok));
            return;
        }
        final TrafficCardListItem item = trafficCardItem;
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final HwDialogInterface dialog = WidgetBuilder.createDialog(context);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(context.getString(R.string.transportation_traffic_sure_share_content));
                dialog.setNegativeButton(R.string.remove_traffic_card_cancel, null);
                dialog.setPositiveButton(R.string.transportation_traffic_handsel_btn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            @HAInstrumented
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Loading stays visible until requestCloudShare receives the
                                // server reply.
                                showLoadingIfNeeded();
                                shareCard(ShareCardOperator.this, item);
                                dialog.dismiss();
                                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                            }
                        });
                dialog.setCancelable(true);
                dialog.show();
            }
        });
    }

    /**
     * Passes the share texts, link and product id as extras to the ShareDialogActivity in the
     * com.huawei.wallet package, named explicitly, with request code 1003 for the result. Nothing
     * is started when context is not an Activity, though loading is still dismissed.
     */
    public final void startShareDialogActivity(String title, String content, String sharUrl, String productId) {
        dismissProgressIfShowing();
        Intent intent = new Intent();
        intent.putExtra("share_title", title);
        intent.putExtra("share_description", content);
        intent.putExtra("share_url", sharUrl);
        intent.putExtra("cloudCard", "cloudCard");
        intent.putExtra("productId", productId);
        intent.setClassName("com.huawei.wallet", "com.huawei.pay.ui.setting.ShareDialogActivity");
        if(this.context instanceof Activity) {
            SafeStartTransActivityUtil.startActivityForResult((Activity)this.context, intent, 1003);
        }
    }

    /**
     * Posts the dialog to the UI thread so the pool tasks above can call this directly.
     */
    public final void showMessageDialog(final String title, final String content, final String positiveButton) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(title,content,positiveButton, true);
            }
        });
    }

    /**
     * These static helpers only forward to the matching instance methods.
     */
    public static void shareCard(ShareCardOperator operator, TrafficCardListItem trafficCardListItem){
        operator.requestCloudShare(trafficCardListItem);
    }

    public static void reportShareError(ShareCardOperator operator, int returnCode){
        operator.showShareErrorDialog(returnCode);
    }

    public static String getTag(){
        return ShareCardOperator.TAG;
    }

    public static void onShareIdReady(ShareCardOperator operator,TrafficCardListItem trafficCardItem, String shareId){
        operator.shareToWeChat(trafficCardItem,shareId);
    }

    public static void launchShareDialog(ShareCardOperator operator,String shareTitle,String shareDes,String shareUrl,String productId){
        operator.startShareDialogActivity(shareTitle,shareDes,shareUrl,productId);
    }

    public static void showMessageDialogFromOperator(ShareCardOperator operator,String dialogTitle,String dialogContent,String dialogBtnText){
        operator.showMessageDialog(dialogTitle,dialogContent,dialogBtnText);
    }
}
