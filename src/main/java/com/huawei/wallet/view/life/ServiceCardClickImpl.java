/*
 * Handles taps on topic service cards: a card tap opens its detail page in the wallet web view,
 * and an option tap casts or changes a vote. Both paths share lastClickTime through
 * isClickAllowed, so a card tap and an option tap within 500 ms debounce each other. An option tap
 * is checked on the calling thread, then refreshed from the server on a pool thread. It then
 * branches on the UI thread into a first vote, an "already joined" tip, or a confirm dialog that
 * cancels the old vote before submitting the new one. Server reports run on pool threads and post
 * results back through the Activity.
 */
package com.huawei.wallet.view.life;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.servicecarduv.PassInfo;
import com.huawei.wallet.base.servicecarduv.ServiceCardResponse;
import com.huawei.wallet.base.servicecarduv.ServiceCardUvServer;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.topic.OnServiceItemClick;
import com.huawei.wallet.customview.servicecard.topic.TopicCardBean;
import com.huawei.wallet.customview.servicecard.topic.TopicCardBean.ServiceCardItem;
import com.huawei.wallet.customview.servicecard.topic.TopicCardViewAdapter.CallBack;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.usercenter.main.life.recommend.TopicManager;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ServiceCardClickImpl implements OnServiceItemClick {
    private static final String TAG = "ServiceCardClickImpl";

    /**
     * Used for resources, dialogs, toasts and web view launches; processOperation and the report
     * methods also need it to be an Activity to reach the UI thread.
     */
    private Context context;

    /**
     * Time of the most recent click attempt in epoch milliseconds; 0 until the first click, so the
     * first click is always far enough away to pass.
     */
    private long lastClickTime = 0;

    /**
     * Built once from the constructor's context and reused for every query and report.
     */
    private final ServiceCardUvServer server;

    public ServiceCardClickImpl(Context context2) {
        this.context = context2;
        this.server = new ServiceCardUvServer(this.context);
    }

    /**
     * Records the open with the "ServiceCard" component, then opens the detail URL with
     * serviceCardId and passType appended as query parameters, e.g.
     * base?serviceCardId=X&passType=Y. The card title is only logged; the page title is set to a
     * single space.
     */
    @Override
    public void onCardClick(TopicCardBean topicCardBean) {
        if (topicCardBean == null) {
            LogC.i(TAG, "topicCardBean is null", false);
            return;
        }
        if (!isClickAllowed()) {
            LogC.i(TAG, "whetherResponseClick is false", false);
            return;
        }
        IServiceCard iServiceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        String serviceCardId = topicCardBean.getServiceCardId();
        iServiceCard.startReport(this.context, serviceCardId);
        String detailUrl = topicCardBean.getDetailUrl();
        String title = topicCardBean.getTitle();
        String str = detailUrl + "?serviceCardId=" + serviceCardId + "&passType=" + topicCardBean.getPassTypeIdentifier();
        LogC.i(TAG, "topicBean,detailUrl=" + str + ",title=" + title, false);
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(str);
        walletWebViewIntentData.setShowBackArrow(true);
        walletWebViewIntentData.setTitle(" ");
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setShareEnable(true);
        walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
        walletWebViewIntentData.setDicName("awards");
        WalletWebViewActivity.startWalletWebViewActivity(this.context, walletWebViewIntentData);
    }

    // Ignores clicks that follow the previous one within 500 ms.
    private boolean isClickAllowed() {
        long currentTimeMillis = System.currentTimeMillis();
        long abs = Math.abs(currentTimeMillis - this.lastClickTime);
        // The timestamp is updated even when the click is rejected, so a steady stream of taps
        // each under 500 ms apart keeps being rejected.
        this.lastClickTime = currentTimeMillis;
        if (abs < 500) {
            LogC.i(TAG, "whetherResponseClick last= " + abs, false);
            return false;
        }
        return true;
    }

    /**
     * Validation, the bounds check and reading operFlag run on the caller's thread. The captured
     * operFlag and pass list go to processOperation on a pool thread.
     */
    @Override
    public void onOptionSelected(TopicCardBean topicCardBean, int i, CallBack callBack) {
        if (topicCardBean == null || topicCardBean.getItems() == null || !canClick(this.context, topicCardBean)) {
            return;
        }
        List<ServiceCardItem> optionsList = topicCardBean.getItems();
        // Index i must point into the option list; an empty list or i >= size drops the tap.
        if (optionsList.size() == 0 || optionsList.size() <= i) {
            return;
        }
        ServiceCardItem serviceCardItem = optionsList.get(i);
        int operFlag = serviceCardItem.getOperFlag();
        List<PassInfo> buildPassInfoList = buildPassInfoList(topicCardBean);
        ThreadPoolManager.getInstance().execute(
                () -> processOperation(operFlag, buildPassInfoList, topicCardBean, serviceCardItem, callBack, i));
    }

    /**
     * Checks run in order: debounce, then expiry, then network. An expired topic shows a dialog
     * with no callback, and no network shows a toast; either one stops the tap.
     */
    private boolean canClick(Context context2, TopicCardBean topicCardBean) {
        if (context2 == null || topicCardBean == null) {
            return false;
        }
        if (!isClickAllowed()) {
            LogC.i(TAG, "whetherResponseClick is false", false);
            return false;
        } else if (isExpired(topicCardBean.getDeadLine(), topicCardBean.getSysTime())) {
            showMessageDialog(context2.getResources().getString(R.string.hw_life_topic_invalid), 0, null);
            return false;
        } else if (Util.isNetworkAvailable(context2)) {
            return true;
        } else {
            ToastManager.show(context2, R.string.scanqrcode_sdk_no_network);
            return false;
        }
    }

    /**
     * The request always carries one PassInfo pairing the card's pass type with its service card
     * id as pass number.
     */
    private List<PassInfo> buildPassInfoList(TopicCardBean topicCardBean) {
        List<PassInfo> arrayList = new ArrayList<>();
        PassInfo passInfo = new PassInfo();
        passInfo.setPassType(topicCardBean.getPassTypeIdentifier());
        passInfo.setPassNumber(topicCardBean.getServiceCardId());
        arrayList.add(passInfo);
        return arrayList;
    }

    /**
     * i is the tapped item's operFlag captured before the refresh, and i2 is the tapped index.
     * Without an Activity the method returns before any server call, since the UI steps need
     * runOnUiThread.
     */
    private void processOperation(int i, List<PassInfo> list, TopicCardBean topicCardBean, ServiceCardItem serviceCardItem, CallBack callBack, int i2) {
        Context context2 = this.context;
        Activity activity = context2 instanceof Activity ? (Activity) context2 : null;
        if (activity == null) {
            return;
        }
        LogC.i(TAG, "onItemClick,operFlag= " + i + ",activity=" + activity);
        // The refresh runs before findSelectedIndex reads the items, so the branch below uses
        // whatever items the card holds after a successful update. Any non-zero code or null
        // response leaves the card as it was.
        ServiceCardResponse queryOperateServiceCard = this.server.queryOperateServiceCard(list);
        if (queryOperateServiceCard != null && queryOperateServiceCard.getReturnCode() == 0) {
            TopicManager topicManager = new TopicManager(this.context);
            List<BaseServiceCardBean> arrayList = new ArrayList<>();
            arrayList.add(topicCardBean);
            topicManager.updateServiceCardInfo(queryOperateServiceCard, arrayList);
        }
        // A negative index means no vote yet and submits the tapped item. Equal to the tapped
        // index means the user re-tapped their own choice. Any other index leads to a change-vote
        // confirmation.
        int findSelectedIndex = findSelectedIndex(topicCardBean.getItems());
        if (findSelectedIndex < 0) {
            activity.runOnUiThread(() -> handleUnselected(serviceCardItem, topicCardBean, callBack));
        } else if (i2 == findSelectedIndex) {
            activity.runOnUiThread(() -> showJoinedVoteTip(i, i2, callBack));
        } else {
            activity.runOnUiThread(() -> changeVote(serviceCardItem, topicCardBean, findSelectedIndex, callBack));
        }
    }

    /**
     * An item with operFlag 1 counts as selected; the first such item wins. A null list or no
     * match gives -1.
     */
    private int findSelectedIndex(List<ServiceCardItem> list) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOperFlag() == 1) {
                return i;
            }
        }
        return -1;
    }

    private void handleUnselected(ServiceCardItem serviceCardItem, TopicCardBean topicCardBean, CallBack callBack) {
        LogC.i(TAG, "onItemClick,currentSelectIndex<0", false);
        // Sends operation 1 for the tapped item and passes -1 as the value later handed to the
        // callback.
        submitVote(serviceCardItem, topicCardBean, -1, 1, callBack);
    }

    /**
     * When the captured operFlag is already 1, the tip is informational only. Otherwise the
     * refresh has just marked this item as selected, so the callback gets the index to update the
     * view.
     */
    private void showJoinedVoteTip(int i, int i2, CallBack callBack) {
        if (i == 1) {
            showMessageDialog(this.context.getResources().getString(R.string.hw_life_joined_vote), i2, null);
        } else {
            showMessageDialog(this.context.getResources().getString(R.string.hw_life_joined_vote), i2, callBack);
        }
    }

    private void changeVote(ServiceCardItem serviceCardItem, TopicCardBean topicCardBean, int i, CallBack callBack) {
        showChangeVoteDialog(serviceCardItem, topicCardBean, i, callBack);
    }

    /**
     * Both strings must be non-empty, otherwise the topic counts as not expired. A parse failure
     * leaves the comparison at 0, which also means not expired.
     */
    private boolean isExpired(String str, String str2) {
        boolean z = false;
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }
        LogC.i(TAG, "isExpired,dataStr=" + str + ",systemTime=" + str2, false);
        int i = 0;
        try {
            Date parse = new SimpleDateFormat("yyyy/MM/dd").parse(str);
            Calendar instance = Calendar.getInstance();
            instance.setTime(parse);
            // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, so the deadline
            // covers the whole named day up to 23:59:59.
            instance.set(11, 23);
            instance.set(12, 59);
            instance.set(13, 59);
            Date time = instance.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            LogC.i(TAG, "isExpired,date2=" + simpleDateFormat.format(time), false);
            // The 'Z' is matched as a literal, so the time is read in the device's default time
            // zone with no UTC conversion.
            Date parse2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(str2);
            instance.clear();
            instance.setTime(parse2);
            // the system time is given in UTC; shift it by eight hours before comparing
            instance.set(11, instance.get(11) + 8);
            Date time2 = instance.getTime();
            LogC.i(TAG, "isExpired,date3=" + simpleDateFormat.format(time2), false);
            i = time.compareTo(time2);
        } catch (ParseException unused) {
            LogC.e(TAG, "deadLine ParseException happened", false);
        }
        // Only a deadline strictly before the shifted system time is expired; equal times are not.
        if (i < 0) {
            z = true;
        }
        return z;
    }

    /**
     * The dialog can only be dismissed with its button. The callback, when given, receives i after
     * the dismiss.
     */
    private void showMessageDialog(String str, int i, CallBack callBack) {
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this.context);
        createDialog.setMessage(str);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.setPositiveButton(R.string.hwpay_about_know, (dialogInterface, which) -> {
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
            if (callBack != null) {
                callBack.onResult(i);
            }
        });
        createDialog.show();
    }

    /**
     * Only the OK button continues; Cancel just dismisses and leaves both the old and new
     * selections untouched.
     */
    private void showChangeVoteDialog(ServiceCardItem serviceCardItem, TopicCardBean topicCardBean, int i, CallBack callBack) {
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this.context);
        createDialog.setMessage(this.context.getResources().getString(R.string.hw_life_change_vote));
        createDialog.setPositiveButton(R.string.nfc_ok, (dialogInterface, which) -> onCancelVoteConfirmed(topicCardBean, i, serviceCardItem, callBack, dialogInterface, which)).setNegativeButton(R.string.nfc_cancel, (dialogInterface, which) -> {
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
        });
        createDialog.show();
    }

    /**
     * i is the previously selected index. That item is cancelled with operation 2, and only on
     * success is the tapped item submitted with operation 1, so the two requests never overlap.
     */
    private void onCancelVoteConfirmed(TopicCardBean topicCardBean, int i, final ServiceCardItem serviceCardItem, final CallBack callBack, DialogInterface dialogInterface, int i2) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        cancelVote((ServiceCardItem) topicCardBean.getItems().get(i), topicCardBean, 2, new CancelCallBack() {
            @Override
            public void onCancelSuccess() {
                LogC.i(ServiceCardClickImpl.TAG, "cancelSuc,enter.", false);
                ServiceCardClickImpl.this.submitVote(serviceCardItem, topicCardBean, i, 1, callBack);
            }
        });
    }

    /**
     * An empty item id, pass type or service card id drops the vote before the analytics event is
     * sent. i is passed through unchanged as the callback value, and i2 is the operation code sent
     * to the server.
     */
    private void submitVote(ServiceCardItem serviceCardItem, TopicCardBean topicCardBean, int i, int i2, CallBack callBack) {
        if (TextUtils.isEmpty(serviceCardItem.getItemId()) || TextUtils.isEmpty(topicCardBean.getPassTypeIdentifier()) || TextUtils.isEmpty(topicCardBean.getServiceCardId())) {
            return;
        }
        String cardItemId = serviceCardItem.getItemId();
        WalletLifeHiAnalyticsUtil.reportServiceCardEvent(this.context, "wallet_life_service_card_event", "LifeFragment", topicCardBean.getServiceCardId(), serviceCardItem.getItemId() + "_" + serviceCardItem.getValue());
        // The item id is read here on the UI thread and handed to the pool thread as a plain
        // string.
        ThreadPoolManager.getInstance().execute(() -> reportOperateResult(topicCardBean, cardItemId, i2, callBack, i));
    }

    /**
     * On return code 0 it logs a success event and, for an Activity context, calls back on the UI
     * thread. Any other code logs a failure event that carries the code, and the callback is never
     * called.
     */
    private void reportOperateResult(TopicCardBean topicCardBean, String str, int i, CallBack callBack, int i2) {
        ServiceCardResponse reportOperateServiceCard = this.server.reportOperateServiceCard(topicCardBean.getPassTypeIdentifier(), topicCardBean.getServiceCardId(), str, i);
        LogC.i(TAG, "onItemClick,responseCode = " + reportOperateServiceCard.getReturnCode(), false);
        if (reportOperateServiceCard.getReturnCode() == 0) {
            LogC.i(TAG, "reportToServer success,report hianalyticsSceneInfo", false);
            HianalyticsSceneInfo buildEvent = AccessHianalyticsUtil.buildEvent("Life_210001", "t_huawei_life", 10);
            AccessHianalyticsUtil.startStamp(buildEvent);
            AccessHianalyticsUtil.reportEventInfo(buildEvent, "0", 20001, "0", ((String) LifeHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("20001")) + "itemId: " + str, "0", "0");
            Context context2 = this.context;
            if (context2 instanceof Activity) {
                ((Activity) context2).runOnUiThread(() -> callBack.onResult(i2));
                return;
            }
            return;
        }
        LogC.i(TAG, "reportToServer fail,report hianalyticsSceneInfo", false);
        HianalyticsSceneInfo buildEvent2 = AccessHianalyticsUtil.buildEvent("Life_210001", "t_huawei_life", 10);
        AccessHianalyticsUtil.startStamp(buildEvent2);
        AccessHianalyticsUtil.reportEventInfo(buildEvent2, "001", 20002, "" + reportOperateServiceCard.getReturnCode(), ((String) LifeHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("20002")) + "itemId: " + str, "001", "0");
    }

    /**
     * The same three non-empty checks as submitVote apply; if any fails, nothing is sent and the
     * callback never fires, so the follow-up vote is not submitted either.
     */
    private void cancelVote(ServiceCardItem serviceCardItem, TopicCardBean topicCardBean, int i, CancelCallBack cancelCallBack) {
        if (!TextUtils.isEmpty(serviceCardItem.getItemId()) && !TextUtils.isEmpty(topicCardBean.getPassTypeIdentifier()) && !TextUtils.isEmpty(topicCardBean.getServiceCardId())) {
            String cardItemId = serviceCardItem.getItemId();
            ThreadPoolManager.getInstance().execute(() -> reportCancelResult(topicCardBean, cardItemId, i, cancelCallBack));
        }
    }

    /**
     * Only return code 0 with an Activity context continues the change-vote chain. A failed cancel
     * logs a failure event and stops there.
     */
    private void reportCancelResult(TopicCardBean topicCardBean, String str, int i, CancelCallBack cancelCallBack) {
        ServiceCardResponse reportOperateServiceCard = this.server.reportOperateServiceCard(topicCardBean.getPassTypeIdentifier(), topicCardBean.getServiceCardId(), str, i);
        LogC.i(TAG, "cancelToServer,responseCode = " + reportOperateServiceCard.getReturnCode(), false);
        if (reportOperateServiceCard.getReturnCode() == 0) {
            Context context2 = this.context;
            if (context2 instanceof Activity) {
                ((Activity) context2).runOnUiThread(() -> cancelCallBack.onCancelSuccess());
                return;
            }
            return;
        }
        LogC.i(TAG, "reportToServer changed fail,report hianalyticsSceneInfo", false);
        HianalyticsSceneInfo buildEvent = AccessHianalyticsUtil.buildEvent("Life_210001", "t_huawei_life", 10);
        AccessHianalyticsUtil.startStamp(buildEvent);
        AccessHianalyticsUtil.reportEventInfo(buildEvent, "002", 20003, "" + reportOperateServiceCard.getReturnCode(), ((String) LifeHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("20003")) + "itemId: " + str, "002", "0");
    }

    /**
     * Lets onCancelVoteConfirmed submit the new vote only after the old one has been cancelled on
     * the server; the call arrives on the UI thread.
     */
    public interface CancelCallBack {
        void onCancelSuccess();
    }
}
