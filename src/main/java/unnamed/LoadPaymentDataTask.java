package unnamed;

import android.os.Message;

import com.huawei.hms.wallet.CloudPayServiceRequest;
import com.huawei.hms.wallet.CloudPayServiceResponse;
import com.huawei.wallet.bankcard.overseas.cloudpay.CheckoutCardInfo;
import com.huawei.wallet.bankcard.overseas.cloudpay.LoadPaymentDataHandler;

/**
 * Loads the payment data off the UI thread and replies to the message.
 */
public class LoadPaymentDataTask implements Runnable {
    private final CloudPayServiceRequest request;
    private final CheckoutCardInfo card;
    private final Message message;
    private final CloudPayServiceResponse response;

    public LoadPaymentDataTask(CloudPayServiceRequest request, CheckoutCardInfo card, Message message, CloudPayServiceResponse response) {
        this.request = request;
        this.card = card;
        this.message = message;
        this.response = response;
    }

    @Override
    public void run() {
        LoadPaymentDataHandler.runLoadPaymentData(request, card, message, response);
    }
}
