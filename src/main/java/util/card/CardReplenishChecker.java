package util.card;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardStatus;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

public class CardReplenishChecker {

    private static int cardservice;
    private static String placeholderText = "";
    private static int time;

    static {
        time = 1;
        time = ((cardservice & 33) + (cardservice | 33)) % 128;
    }

    public boolean checkNeedsReplenishment(String cardId)
    {
        int step = time + 51;
        cardservice = step % 128;
        if (step % 2 != 0) {
            ProvisioningErrorMapper.getCardStatus(cardId).isSuccessful();
            throw null;
        }
        AsyncResult<DigitalizedCardStatus> resp = ProvisioningErrorMapper.getCardStatus(cardId);
        if (!resp.isSuccessful()) {
            int next = (cardservice ^ 97) + ((cardservice & 97) << 1);
            time = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return false;
        }
        boolean needsReplenishment = resp.getResult().needsReplenishment();
        cardservice = (((time | 93) << 1) - (time ^ 93)) % 128;
        return needsReplenishment;
    }

}
