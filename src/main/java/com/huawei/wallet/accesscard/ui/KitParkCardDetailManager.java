/*
 * Helpers for kit cards on the access card detail page: deciding whether a pass is a kit park
 * card, deleting it locally or remotely, and filling a detail list with tappable rows. The local
 * delete calls deletePass on a thread pool. On success it reports the delete, clears
 * notifications, then moves to the activity's UI thread to dismiss the progress dialog, show a
 * toast, notify the KitCallBack and finish the activity. Detail rows come from the fields of the
 * pass JSON. Tapping a row opens its value either as a web page in AccessWebViewActivity or as a
 * thirdApp: target.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.server.AccessWebViewActivity;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.notification.PassPushManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class KitParkCardDetailManager {
    public static final String TAG = "KitParkCardDetailManager";

    public static final String KEY_STD_CAR = "key_stdcar";

    /**
     * Receives the outcome of a delete; success is true only when deletePass returned 0.
     */
    public interface KitCallBack {
        void onResult(boolean success);
    }

    /**
     * 判断是否为 kit 泊车卡（酒店卡除外）
     */
    public static boolean isKitParkCard(Object card) {
        // Anything other than an IPassDataImpl, including null, is never a kit park card.
        if (!(card instanceof IPassDataImpl)) {
            return false;
        }
        IPassDataImpl iCard = (IPassDataImpl) card;
        String passType = iCard.getPassType();
        String passGroup = iCard.getPassDBInfo().getSubInfo().getPassTypeGroup();
        LogC.info("KitParkCardDetailManager", "checkIsKitParkCard passType # passGroup : " + passType + " # " + passGroup, false);
        // Park or amber records are ruled out before the type checks, so they return false even
        // when their type or group would match below.
        if (HotelCardUtils.isParkOrAmberDb(iCard.getPassDBInfo().getPassInfo())) {
            return false;
        }
        // A hotel m1 loyalty type counts as a kit park card; for any other type the answer depends
        // only on whether the pass type group is an oversea white card group.
        if (TextUtils.equals(passType, "hwpass.type.loyalty.hotel.m1")) {
            return true;
        } else {
            return OverseaWhiteCardUtils.isOverseaWhiteCard(passGroup);
        }
    }

    /**
     * A kit card (a pass linked to an NFC card) is listed only when its link is whole: an NFC type
     * and the source class the card is read from (OverseaWhiteCardUtils.hasValidNfcLink).
     */
    public static boolean isCardShowable(IPassData passData) {
        return passData != null && OverseaWhiteCardUtils.hasValidNfcLink(passData.getPassType(), passData.getPassId(),
                PayCommonContext.getInstance().getContext());
    }

    /**
     * Same as the callback variant but with no callback, so the caller sees the outcome only
     * through the toast and the finished activity.
     */
    public static void deleteKitParkCard(final Context context, final Object cardInfo, final HwProgressDialogInterface hpdi, final BaseActivity activity){
        deleteKitParkCardWithCallBack(context, cardInfo, hpdi, activity, null);
    }

    /**
     * The delete runs off the main thread through the thread pool. Only an IPassDataImpl card is
     * handled; any other object leaves the dialog as it is and never calls the callback. The
     * activity must be non-null, because the success path posts to its UI thread and finishes it.
     */
    public static void deleteKitParkCardWithCallBack(final Context context, final Object cardInfo, final HwProgressDialogInterface hpdi, final BaseActivity activity, final KitCallBack callBack) {
        ThreadPoolFactory.execute(10010, TAG, "deleteKitParkCard", new WalletRunnable() {
            @Override
            public void run() {
                int result;
                if (cardInfo instanceof IPassDataImpl) {
                    IPassDataImpl passData = (IPassDataImpl) cardInfo;
                    final String cardId = passData.getPassId();
                    String cardType = passData.getPassType();
                    String cardTypeIdentifier = passData.getPassDBInfo().getPassInfo().getSrcPassTypeIdentifier();
                    // The base card is looked up by the source type identifier before the pass is
                    // deleted, and it decides below whether a delete event is reported.
                    BaseCardInfo baseCardInfo = WalletTaManager.getInstance(context).getCard(cardTypeIdentifier);
                    IPassManagerImpl passManagerImpl = new IPassManagerImpl();
                    // deletePass returns 0 on success; any other value takes the failure branch
                    // and is logged.
                    result = passManagerImpl.deletePass(cardType, cardId, new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
                    if (result == 0) {
                        LogC.log(KitParkCardDetailManager.TAG, "deleteKitParkCard success");
                        // The delete event is reported unless the base card has card type 2 or the
                        // pass type starts with hwpass.stdcarkey; a missing base card still
                        // reports.
                        if ((baseCardInfo == null || baseCardInfo.getCardType() != 2)
                                && !cardType.startsWith("hwpass.stdcarkey")) {
                            final List<String> cardIdList = new ArrayList<>();
                            cardIdList.add(cardId);
                            ReportWalletKitEventManager.getInstance(context).reportDeleteEvent(
                                    cardTypeIdentifier, cardIdList, "USER_OPERATION_DELETE_CARD", null);
                        }
                        // Notifications for this card id are cleared after every successful
                        // delete, whether or not the event was reported.
                        new PassPushManager(context).cleanNotification(cardId);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The UI thread waits 2000 ms before the dialog is dismissed
                                    // and the success toast shows; an interrupt is only logged and
                                    // the steps continue.
                                    Thread.sleep(2000L);
                                } catch (InterruptedException e) {
                                    LogC.log(KitParkCardDetailManager.TAG, "deleteKitParkCard InterruptedException");
                                }
                                if (hpdi != null && hpdi.isShowing()) {
                                    hpdi.dismiss();
                                }
                                activity.showToast(R.string.ac_remove_key_car_success);
                                if (callBack != null) {
                                    callBack.onResult(true);
                                }
                                // The activity is finished after the callback, so the callback
                                // runs while the activity is still alive.
                                activity.finish();
                            }
                        });

                    } else {
                        LogC.log(KitParkCardDetailManager.TAG, "deleteKitParkCard failed result:" + result);
                        // 删除卡失败，需要更新界面
                        if (hpdi != null && hpdi.isShowing()) {
                            hpdi.dismiss();
                            activity.showToast(R.string.access_detail_delete_fail);
                            if(callBack != null) {
                                callBack.onResult(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 远程删除
     */
    public static void removeRemoteKitParkCard(final Context context, String cardId, final String cardType, final KitCallBack callBack) {
        LogC.debug(TAG, "deleteKitParkCard passType:" + cardType);
        int result;
        // Runs on the caller's thread and calls callBack once on every path, so callBack must not
        // be null; an empty type reports false without attempting a delete.
        if (!StringUtil.isEmpty(cardType, true)) {
            LogC.info(TAG, "[WhiteCard]delete pass begin", false);
            IPassManagerImpl passManagerImpl = new IPassManagerImpl();
            // The remote delete tags the request with REMOTE_DELETE_CARD and the REMOTE_LOCAL
            // report source, unlike the user delete above.
            result = passManagerImpl.deletePass(cardType, cardId, new DeleteWhiteCardExtraParams(
                            "REMOTE_DELETE_CARD")
                            .deleteSource(PassCommonConstants.ReportSource.REMOTE_LOCAL));
            if (result != 0) {
                LogC.error(TAG, "[WhiteCard]delete pass fail", false);
                callBack.onResult(false);
            } else {
                LogC.info(TAG, "[WhiteCard]delete pass success", false);
                // On success the notify data for this pass type is refreshed before the callback
                // reports true.
                PassQueryManager.getInstance()
                        .updateNotifyData(context, cardType);
                callBack.onResult(true);
            }
        } else {
            callBack.onResult(false);
        }
    }

    /**
     * Rebuilds the list only for oversea white card groups whose pass data parses to a
     * PassDataInfo with fields; in every other case the existing rows stay.
     */
    public static void initKitParkDetailItem(final Context context,CardBean cardDiy, final LinearLayout linerLayout) {
        if(cardDiy != null){
            Object card = cardDiy.getOrgData();
            if (card instanceof IPassDataImpl) {
                IPassDataImpl iPassData = (IPassDataImpl) card;
                String passType = iPassData.getPassType();
                String passGroup = iPassData.getPassDBInfo().getSubInfo().getPassTypeGroup();
                LogC.info(TAG, "initKitParkDetailItem passType # passGroup : " + passType + " # " + passGroup, false);

                if (OverseaWhiteCardUtils.isOverseaWhiteCard(passGroup)) {
                    String data = iPassData.getPassData();
                    PassDataInfo passDataInfo = null;
                    Gson gson = new Gson();
                    try {
                        // A JSON syntax error is only logged; passDataInfo stays null, so the
                        // warning branch below runs.
                        passDataInfo = gson.fromJson(data, PassDataInfo.class);
                    } catch (JsonSyntaxException exception) {
                        LogC.errorLog(TAG, "initKitParkDetailItem JsonSyntaxException");
                    }
                    if(passDataInfo != null) {
                        PassDataField passDataField = passDataInfo.getFields();
                        if(passDataField != null) {
                            // Fields become a list with localized labels, and old rows are cleared
                            // only at this point, so a parse failure keeps the previous rows.
                            List<PassDataFieldInfo>  list = PassGlobalizationUtil.getUrlListWithLocalizedLabels(passDataField);

                            linerLayout.removeAllViews();
                            for(PassDataFieldInfo pdf: list) {
                                if(pdf != null) {
                                    String key, label, value;
                                    key = pdf.getKey();
                                    label = pdf.getLocalizedLabel();
                                    value = pdf.getValue();
                                    // Rows whose label or value is empty are dropped inside
                                    // addBottomItemView; the value becomes the target opened on
                                    // tap.
                                    addBottomItemView(context, linerLayout, key, label, value);
                                }
                            }
                        } else {
                            LogC.warn(TAG, "initKitParkDetailItem fields==null", false);
                        }
                    } else {
                        LogC.warn(TAG, "initKitParkDetailItem passDataInfo==null", false);
                    }
                }
            }
            // The divider of the last row is hidden so the list ends without a separator; with
            // three rows, for example, only the third loses kit_detail_line. This step also runs
            // when the rows were not rebuilt above.
            if(linerLayout == null) {
                return;
            }
            int count = linerLayout.getChildCount();
            if(count > 0) {
                final View view = linerLayout.getChildAt(count - 1);
                if (view != null) {
                    view.findViewById(R.id.kit_detail_line).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Inflates one row that shows hintTxt and opens contentTxt on tap. It then makes the list
     * visible, and also its parent when that parent is an HwAdvancedCardView.
     */
    public static void addBottomItemView(final Context context, LinearLayout linerLayout, final String extendData, final String hintTxt, final String contentTxt) {
        boolean isGroupBizLabelExist = StringUtil.isEmpty(hintTxt, true);
        boolean isTerminalExcept = StringUtil.isEmpty(contentTxt, true);

        // An empty label or an empty value skips the row entirely, and the visibility of the list
        // and card is left unchanged.
        if (isGroupBizLabelExist || isTerminalExcept) {
            LogC.error(TAG, "showKitParkCardBottomItemView : label or value isEmpty ", false);
            return;
        }
        final View bottomItemView = View.inflate(context, R.layout.kit_bottom_detail_item_info, null);
        final TextView textView = (TextView) bottomItemView.findViewById(R.id.tv_kit_detail_item_info);
        textView.setText(hintTxt);
        // The tap passes contentTxt as the target, so the row's value, not its key, decides where
        // the tap leads.
        bottomItemView.setOnClickListener(v -> onBottomItemClicked(context, contentTxt, hintTxt, v));

        linerLayout.addView(bottomItemView);
        linerLayout.setVisibility(View.VISIBLE);

        ViewGroup tempLayout = (ViewGroup) linerLayout.getParent();

        if (tempLayout instanceof HwAdvancedCardView) {
            tempLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the target first, then records the click through the analytics view instrumentation.
     */
    @HAInstrumented
    public static void onBottomItemClicked(Context context, String extendData, String hintTxt, View view) {
        LogC.info(TAG, "showKitParkCardBottomItemView click", false);
        jumpH5OrThirdApp(context, extendData, hintTxt);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * https 地址打开网页，thirdApp: 前缀跳转或下载三方应用
     */
    public static void jumpH5OrThirdApp(Context context, String extendData, String hintTxt) {
        // Checks run in order. A second tap within 850 ms is dropped, and no network shows a long
        // toast. After that the prefix picks the target: https opens AccessWebViewActivity with
        // hintTxt as its title, thirdApp: goes to AccesscardManager, and anything else is only
        // logged. extendData must be non-null.
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 850L)) {
            LogC.info(TAG, "isDoubleClick", false);
            return;
        } else if (!Util.isNetworkConnected(context)) {
            LogC.info(TAG, "no network ", false);
            Toast.makeText(context, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG)
                    .show();
            return;
        } else if (!extendData.startsWith("https://")) {
            if (extendData.startsWith("thirdApp:")) {
                LogC.info(TAG, "start downOrJumpToThirdApp", false);
                AccesscardManager.downOrJumpToThirdApp(extendData, context);
            } else {
                LogC.info(TAG, "jumpH5OrThirdApp url is invalid", false);
            }

        } else {
            LogC.info(TAG, "start checkUrlThenJumpToWebActivity", false);
            Intent intent1 = new Intent(context, AccessWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("intent_bundle_title", hintTxt);
            bundle.putString("WEBVIEW_URL", extendData);
            intent1.putExtras(bundle);
            AccessWebViewActivity.setStartFlag(false);
            SafeStartActivityUtil.startActivity(context, intent1);
        }
    }
}
