/*
 * Handles the loan fragment's non-view work: turning a gallery pick into a bitmap event, making
 * sure a real-name ID number is cached, and sending a one-time leave report. dealGalleryPic loads
 * the picked image through the content resolver and posts a ChooseImgPath on the default EventBus
 * for subscribers elsewhere. checkRealNameInfo either reports that no query is needed or starts an
 * async real-name query, whose IDCallBack may cache an ID number in the account info.
 * reportLoadState is guarded by hasReported, so each ViewModel instance sends the leave event
 * once.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.ui.viewmodel;

import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.huawei.pay.util.account.RealNameCallBack;
import com.huawei.pay.util.account.RealNameManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.petalloan.bean.ChooseImgPath;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoansConstants;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoansTaskUtils;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LoanFragmentViewModel extends AndroidViewModel {

    public static final String TAG = "LoanFragmentViewModel";

    /**
     * Set after the first completed reportLoadState and never cleared, so later calls on this
     * instance are ignored.
     */
    public boolean hasReported;

    public LoanFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 处理相册图片
     *
     * @param data data
     */
    public void dealGalleryPic(SafeIntent data) {
        try {
            // A result without a data URI posts nothing, so subscribers get no event for it.
            if (data.getData() == null) {
                LogC.error(TAG, "dealGalleryPic getData is null", false);
                return;
            }
            try {
                ContentResolver contentResolver = getApplication().getContentResolver();
                Bitmap bitmap = null;
                // With no resolver the bitmap stays null, but a ChooseImgPath with the flag false
                // is still posted.
                if (contentResolver != null) {
                    bitmap = MediaStore.Images.Media.getBitmap(contentResolver, data.getData());
                }
                EventBus.getDefault().post(new ChooseImgPath(bitmap, false));
            } catch (IOException e) {
                // An image that cannot be read is only logged; no event is posted for it.
                LogC.error(TAG, "dealGalleryPic getData IOException error", false);
            }
        } catch (SecurityException | IllegalStateException e) {
            EventBus.getDefault().post(new ChooseImgPath(null, true));
            LogC.info(TAG, " EventBus post exception " + "imagePath", false);
            LogC.error(TAG, " dealGalleryPic SecurityException:", false);
        }
    }

    /**
     * 获取实名信息
     */
    public void checkRealNameInfo() {
        // An empty or null cached ID number starts the query. Otherwise the check is reported with
        // the value 0 and no query is made.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getRealIdNo())) {
            IDCallBack idCallBack = new IDCallBack();
            RealNameManager.queryRealName(getApplication(), idCallBack);
        } else {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put(LoansConstants.EventState.EVENT_NEED_REAL_NAME_INFO, "0");
            PetalLoanUtil.reportEvent(LoansConstants.PetalLoanReportKey.ACTION_CHECK_REAL_NAME_INFO, eventMap);
        }
    }

    /**
     * 上报信息
     *
     * @param reason     reason
     * @param exitResult 为true时加载状态上报0，否则上报1
     * @param eventMap   eventMap
     */
    public void reportLoadState(String reason, boolean exitResult, HashMap<String, String> eventMap) {
        // Fills the caller's map in place. With exitResult true the load state is 0, otherwise 1.
        // The account state is whatever LoansTaskUtils last stored, which is -1 by default.
        if (hasReported) {
            LogC.info(TAG, "reportLoadState has report", false);
            return;
        }
        eventMap.put(
            LoansConstants.EventState.EVENT_WEB_VIEW_LOAD_STATE,
            exitResult ? LoansConstants.EventState.EVENT_STATE_ZERO : LoansConstants.EventState.EVENT_STATE_ONE);
        eventMap.put(
            LoansConstants.EventState.EVENT_ACCOUNT_INFO_STATE,
            LoansTaskUtils.getAccountInfoState());
        eventMap.put(LoansConstants.EventState.EVENT_EXIT_TYPE, reason);
        PetalLoanUtil.reportEvent(LoansConstants.PetalLoanReportKey.ACTION_LEAVE_ACTIVITY, eventMap);
        PetalLoanUtil.reportTag(LoansConstants.PetalLoanReportKey.ACTION_LEAVE_ACTIVITY);
        WalletHiAnalytics.flush();
        // Set only after the flush, so an exception thrown while reporting leaves this instance
        // able to try again.
        hasReported = true;
    }

    /**
     * idcallback
     *
     */
    public static class IDCallBack implements RealNameCallBack {

        /**
         * The constructor is private, but the enclosing LoanFragmentViewModel can still create
         * instances.
         */
        private IDCallBack() {
        }

        @Override
        public void realNameInfo(int i, String name, String cardType, String id) {
            // 证件类型(身份证为：01,其他证件则为非01）
            if (!TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(id) && TextUtils.equals(
                cardType,
                "01")) {
                // Only an ID whose card type is 01 is cached. For any other card type the ID stays
                // empty, so the next checkRealNameInfo queries again.
                AccountManager.getInstance().getAccountInfo2().setRealIdNo(id);
            }
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put(LoansConstants.EventState.EVENT_REAL_NAME_CARD_TYPE, cardType);
            eventMap.put(LoansConstants.EventState.EVENT_REAL_NAME_MSG_CODE, String.valueOf(i));
            PetalLoanUtil.reportEvent(LoansConstants.PetalLoanReportKey.ACTION_CHECK_REAL_NAME_INFO, eventMap);
        }
    }
}
