/*
 * Queries incoming coin transfers for a device, reports the result to a view and to a BI scene,
 * prefetches payer avatars and shows the transfers one at a time in a popup. coinPaymentQuery runs
 * on the thread pool and gives the response to the view. For each payer whose icon file cannot be
 * loaded it then starts coinIconQuery, which looks up the account and asks CardPicRescManager to
 * fetch the image. popReceiverDialog stores the records and resets currentIndex before showing the
 * popup. onPopupShown then shows the first record and wires Next, Receive and Close, which share
 * currentIndex, mTransferRecords and mWindow.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardinfo.callback.RefreshLocalIconCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.request.QueryHwAccountRequest;
import com.huawei.wallet.business.paychange.base.response.QueryHwAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupMonitor;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupWindow;
import com.huawei.wallet.business.paychange.base.util.popup.PopupBackChange;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentQueryRequest;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentQueryResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;
import com.huawei.wallet.business.paychange.function.transfer.service.CoinTransferServiceImpl;
import com.huawei.wallet.business.paychange.function.transfer.ui.view.CircleImageView;
import com.huawei.wallet.business.paychange.function.transfer.view.TransferMessageViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;

public class TransferMessagePresenter implements TransferMessageInterface, PaychangePopupMonitor, PopupBackChange {
    /**
     * Fetched lazily, either by downloadContactLogo or by onPopupShown; the Next handler uses the
     * instance that onPopupShown has made sure exists.
     */
    private CardPicRescManager cardPicRescManager;
    /**
     * Index of the record shown in the popup. popReceiverDialog resets it to 0, Next moves it
     * forward and Receive passes it to view.goReceiver.
     */
    private int currentIndex = 0;
    /**
     * Held weakly so the presenter does not keep the host alive; get() may return null, which
     * onPopupShown and onProgress check.
     */
    private WeakReference<Context> mContext;
    /**
     * Set by popReceiverDialog and read by the popup handlers by index, so it must not be replaced
     * while the popup is open.
     */
    private List<TransferRecord> mTransferRecords;
    /**
     * Set when the popup reports it is shown; each of the three buttons dismisses through it.
     */
    private PopupWindow mWindow;
    private TransferMessageViewInterface view;

    /**
     * Ignores the refresh result; icons are read later through getContactIcon when the popup is
     * filled.
     */
    static class LogoDownloadCallback implements RefreshLocalIconCallback {
        public void onIconRefreshed(int i) {
        }
    }

    public TransferMessagePresenter(TransferMessageViewInterface iView, Context context) {
        this.view = iView;
        this.mContext = new WeakReference<>(context);
    }

    /**
     * Shows size as the badge text on a circular background. A null context or TextView only logs
     * an error, and the context is checked but not otherwise used.
     */
    public static void setMessageTip(Context context, int size, TextView messageText) {
        if (context == null || messageText == null) {
            LogPayChange.error("TransferMessagePresenter:", "context or messageText is null", false);
            return;
        }
        messageText.setText("" + size);
        messageText.setBackgroundResource(R.drawable.message_tip_circular);
    }

    /**
     * Queues the query on the thread pool, so view callbacks run off the main thread. The response
     * is reported to BI on every path.
     */
    public void coinPaymentQuery(final String devId, final String queryType) {
        Runnable task = new Runnable() {
            public void run() {
                CoinPaymentQueryRequest request = new CoinPaymentQueryRequest();
                request.setDeviceId(devId);
                request.setQueryType(queryType);
                CoinPaymentQueryResponse response = new CoinTransferServiceImpl(TransferMessagePresenter.this.view.getContext())
                        .queryCoinPayment(request);
                // A null response becomes a synthetic one with return code -99, so the branches
                // below and reportQueryEvent always get an object; -99 is how the report
                // recognises this case.
                if (response == null) {
                    LogPayChange.error("TransferMessagePresenter:", "queryAccount QueryPayChangeAccountResponse is null.", false);
                    response = new CoinPaymentQueryResponse();
                    response.returnCode = -99;
                }
                if (response.returnCode == 0) {
                    LogPayChange.info("TransferMessagePresenter:", "getAccountData success.", false);
                    TransferMessagePresenter.this.view.coinPaymentQuerySuccess(response);
                    // Icon prefetch starts only after the view has been given the successful
                    // response.
                    TransferMessagePresenter.this.prefetchContactIcons(response);
                } else {
                    LogPayChange.info("TransferMessagePresenter:", "getAccountData fail.", false);
                    TransferMessagePresenter.this.view.coinPaymentQueryFail(response);
                }
                TransferMessagePresenter.this.reportQueryEvent(response);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Each record whose icon file, keyed by the encrypted payer id, yields no bitmap starts its
     * own coinIconQuery task, so a payer listed twice may be queried twice.
     */
    private void prefetchContactIcons(CoinPaymentQueryResponse response) {
        if (!response.getTransferRecords().isEmpty()) {
            for (int size = 0; size < response.getTransferRecords().size(); size++) {
                if (loadBitmapFromPath(NfcStorageUtil.getContactIconPath(this.view.getContext(), CommonAegisAESManager.getInstance().encryptAegisPersistent(response.getTransferRecords().get(size).getPayerUserId()))) == null) {
                    coinIconQuery(response.getTransferRecords().get(size).getPayerUserId());
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or decoding runs out of memory. The first decode reads
     * only the bounds. The second reuses the same options with bounds-only turned off, and since
     * no sample size is set the image decodes at full size.
     */
    private Bitmap loadBitmapFromPath(String path) {
        if (new File(path).exists()) {
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                opts.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(path, opts);
            } catch (OutOfMemoryError ex) {
                LogPayChange.error("TransferMessagePresenter:", "getBitmapFromStorage, out of memory error!", false);
                return bitmap;
            }
        }
        LogPayChange.info("TransferMessagePresenter:", "getBitmapFromStorage failed, file does not exist.", false);
        return null;
    }

    public void coinIconQuery(final String userId) {
        Runnable task = new Runnable() {
            public void run() {
                QueryHwAccountRequest request = new QueryHwAccountRequest();
                request.setUserId(userId);
                request.setDeviceId(PhoneDeviceUtil.getUDID(TransferMessagePresenter.this.view.getContext()));
                QueryHwAccountResponse response = new CommonServiceImp(TransferMessagePresenter.this.view.getContext())
                        .queryHwAccount(request);
                if (response == null) {
                    LogPayChange.error("TransferMessagePresenter:", "queryAccount coinIconQuery is null.", false);
                    response = new QueryHwAccountResponse();
                    response.returnCode = -99;
                }
                if (response.returnCode == 0) {
                    LogPayChange.info("TransferMessagePresenter:", "coinIconQuery success.", false);
                    TransferMessagePresenter.this.downloadContactLogo(response);
                    return;
                }
                LogPayChange.info("TransferMessagePresenter:", "coinIconQuery fail.", false);
            }
        };
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Proceeds only when both the user id and the image URL are non-empty. The icon is stored
     * under the encrypted user id, the same key that prefetchContactIcons and onPopupShown use to
     * read it.
     */
    private void downloadContactLogo(QueryHwAccountResponse response) {
        if (!response.getUserId().isEmpty() && !response.getImageUrl().isEmpty()) {
            this.cardPicRescManager = CardPicRescManager.getInstance(this.view.getContext());
            this.cardPicRescManager.refreshLocalContactLogo(CommonAegisAESManager.getInstance().encryptAegisPersistent(response.getUserId()), response.getImageUrl(), new LogoDownloadCallback());
        }
    }

    /**
     * Return code -99 is reported with a fixed description, an empty error code and status "-1".
     * Any other code reports its code, description and error code, with status "0" only for
     * success, e.g. code 3 gives "3" and "-1".
     */
    private void reportQueryEvent(CoinPaymentQueryResponse response) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_007", "Wallet_paychange_007007");
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response.getReturnCode()), "CoinPaymentQueryResponse is null", "", "-1");
            return;
        }
        String str = String.valueOf(response.getReturnCode());
        String resultDesc = response.getResultDesc();
        String errorCode = response.getErrorCode();
        PayChangeBiReportUtil.updateSceneInfo(sceneInfo, str, resultDesc, errorCode, response.getReturnCode() == 0 ? "0" : "-1");
    }

    /**
     * The presenter is passed as the popup's monitor, so the content is filled later in
     * onPopupShown, not here.
     */
    public void popReceiverDialog(View anchor, List<TransferRecord> transferRecords) {
        LogPayChange.info("TransferMessagePresenter:", "popReceiverDialog", false);
        this.mTransferRecords = transferRecords;
        this.currentIndex = 0;
        PaychangePopupWindow mPaychangePopupWindow = new PaychangePopupWindow(this.mContext.get(), this, anchor);
        mPaychangePopupWindow.inflateContent(R.layout.transfer_message_dialog);
        mPaychangePopupWindow.show();
    }

    /**
     * Fills nothing unless both the view's context and the weakly held context are present and
     * records have been set. The list must be non-empty, since record 0 is read unconditionally.
     */
    public void onPopupShown(View contentView, PopupWindow window) {
        LogPayChange.info("TransferMessagePresenter:", "monitor", false);
        this.mWindow = window;
        final Context context = this.mContext.get();
        if (this.view.getContext() != null && context != null) {
            final TextView messageText = (TextView) contentView.findViewById(R.id.transfer_message_num);
            final TextView messageNext = (TextView) contentView.findViewById(R.id.transfer_message_next);
            TextView messageClose = (TextView) contentView.findViewById(R.id.transfer_message_close);
            final TextView messageFrom = (TextView) contentView.findViewById(R.id.transfer_message_from);
            final TextView messageDes = (TextView) contentView.findViewById(R.id.transfer_message_des);
            final TextView messageAmount = (TextView) contentView.findViewById(R.id.transfer_message_amount);
            Button messageReceiver = (Button) contentView.findViewById(R.id.transfer_message_receiver);
            final CircleImageView messageIcon = (CircleImageView) contentView.findViewById(R.id.transfer_message_icon);
            if (this.mTransferRecords == null) {
                return;
            }
            int size = this.mTransferRecords.size();
            // The badge shows the total number of records, not the number left to view.
            setMessageTip(this.view.getContext(), size, messageText);
            messageFrom.setText(this.view.getContext().getString(R.string.paychange_transfer_receiver_from, new Object[]{this.mTransferRecords.get(0).getPayerName()}));
            try {
                // The amount is an integer string in hundredths, e.g. "12345" becomes 123.45
                // before formatting, and dividing by 100 always ends, so no rounding mode is
                // needed. A null or non-numeric amount throws NumberFormatException, which leaves
                // the field unchanged and is only logged.
                messageAmount.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(BigDecimal.valueOf(Long.valueOf(this.mTransferRecords.get(0).getAmount()).longValue()).divide(new BigDecimal(100)).toString()));
            } catch (NumberFormatException e) {
                LogPayChange.error("TransferMessagePresenter:", "monitor  NumberFormatException", false);
            }
            // An empty remark hides the description line instead of showing the label with nothing
            // after it.
            if (TextUtils.isEmpty(this.mTransferRecords.get(0).getRemark())) {
                messageDes.setVisibility(View.GONE);
            } else {
                messageDes.setText(this.view.getContext().getString(R.string.paychange_transfer_receiver_des, new Object[]{this.mTransferRecords.get(0).getRemark()}));
                messageDes.setVisibility(View.VISIBLE);
            }
            // With a single record, Next is relabelled as close because there is nothing to
            // advance to.
            if (1 == this.mTransferRecords.size()) {
                messageNext.setText(R.string.paychange_close);
            }
            // Fetched here if downloadContactLogo has not already set it, because the Next handler
            // below also uses it.
            if (this.cardPicRescManager == null) {
                this.cardPicRescManager = CardPicRescManager.getInstance(context);
            }
            // Looks up the icon by the encrypted payer id, passing a bitmap from
            // BitMapUtils.getBitmapFromApk as the second argument.
            messageIcon.setImageBitmap(this.cardPicRescManager.getContactIcon(CommonAegisAESManager.getInstance().encryptAegisPersistent(this.mTransferRecords.get(0).getPayerUserId()), BitMapUtils.getBitmapFromApk(this.view.getContext())));
            messageNext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // On the last record Next dismisses; otherwise it advances by one. For 3
                    // records the index goes 0, 1, 2, the label turns to close at 2, and the next
                    // click dismisses.
                    if (1 == TransferMessagePresenter.this.mTransferRecords.size() || TransferMessagePresenter.this.currentIndex == TransferMessagePresenter.this.mTransferRecords.size() - 1) {
                        TransferMessagePresenter.this.mWindow.dismiss();
                        return;
                    }
                    TransferMessagePresenter.this.currentIndex = TransferMessagePresenter.this.currentIndex + 1;
                    Bitmap mBitmap = TransferMessagePresenter.this.cardPicRescManager.getContactIcon(CommonAegisAESManager.getInstance().encryptAegisPersistent(TransferMessagePresenter.this.mTransferRecords.get(TransferMessagePresenter.this.currentIndex).getPayerUserId()), BitMapUtils.getBitmapFromApk(context));
                    messageIcon.setImageBitmap(mBitmap);
                    // The label changes as soon as the last record is reached, so the same button
                    // then closes the popup.
                    if (TransferMessagePresenter.this.currentIndex == TransferMessagePresenter.this.mTransferRecords.size() - 1) {
                        messageNext.setText(R.string.paychange_close);
                    }
                    messageFrom.setText(TransferMessagePresenter.this.view.getContext().getString(R.string.paychange_transfer_receiver_from, new Object[]{TransferMessagePresenter.this.mTransferRecords.get(TransferMessagePresenter.this.currentIndex).getPayerName()}));
                    try {
                        messageAmount.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(BigDecimal.valueOf(Long.valueOf(TransferMessagePresenter.this.mTransferRecords.get(TransferMessagePresenter.this.currentIndex).getAmount()).longValue()).divide(new BigDecimal(100)).toString()));
                    } catch (NumberFormatException e) {
                        LogPayChange.error("TransferMessagePresenter:", "monitor  NumberFormatException", false);
                    }
                    // Hiding the empty description ends the handler early; otherwise the remark is
                    // shown and made visible again.
                    if (TextUtils.isEmpty(TransferMessagePresenter.this.mTransferRecords.get(TransferMessagePresenter.this.currentIndex).getRemark())) {
                        messageDes.setVisibility(View.GONE);
                        return;
                    }
                    messageDes.setText(TransferMessagePresenter.this.view.getContext().getString(R.string.paychange_transfer_receiver_des, new Object[]{TransferMessagePresenter.this.mTransferRecords.get(TransferMessagePresenter.this.currentIndex).getRemark()}));
                    messageDes.setVisibility(View.VISIBLE);
                }
            });
            messageReceiver.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The view receives the index of the record on screen, and the popup closes
                    // afterwards.
                    TransferMessagePresenter.this.view.goReceiver(TransferMessagePresenter.this.currentIndex);
                    TransferMessagePresenter.this.mWindow.dismiss();
                }
            });
            messageClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    TransferMessagePresenter.this.mWindow.dismiss();
                }
            });
        }
    }

    /**
     * Only logs; the popup is closed through mWindow.dismiss() in the button handlers.
     */
    public void dismiss() {
        LogPayChange.info("TransferMessagePresenter:", "dismiss", false);
    }

    /**
     * Applies the popup's background alpha to the host window. The constructor's context must be
     * an Activity, or the cast throws ClassCastException.
     */
    public void onProgress(float bgAlpha) {
        Activity activity = (Activity) this.mContext.get();
        if (activity != null) {
            UiViewUtils.setWindowAlpha(activity, bgAlpha);
        }
    }
}
