package unnamed;

import com.huawei.nfc.carrera.lifecycle.transferservice.CardTransferVirtualService;

/**
 * Checks the transfer request's sign and, when it holds, cleans the pre-installed card, off the
 * service's main thread.
 */
public class CardTransferVerifyTask implements Runnable {
    private final CardTransferVirtualService service;
    private final String data;
    private final String sign;
    private final String issuerId;

    public CardTransferVerifyTask(CardTransferVirtualService service, String data, String sign, String issuerId) {
        this.service = service;
        this.data = data;
        this.sign = sign;
        this.issuerId = issuerId;
    }

    @Override
    public void run() {
        CardTransferVirtualService.startSignCheck(service, data, sign, issuerId);
    }
}
