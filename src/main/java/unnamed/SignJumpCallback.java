package unnamed;

import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.GetSignAndJumpCallback;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.CoverIntroClickPresent;

/**
 * Passes the result of signing the fast-app jump (a result key and the user id) to the intro
 * page's presenter, which posts it to the page handler.
 */
public class SignJumpCallback implements GetSignAndJumpCallback {
    private final CoverIntroClickPresent present;

    public SignJumpCallback(CoverIntroClickPresent present) {
        this.present = present;
    }

    @Override
    public void getSignAndJumpCallback(String key, String userId) {
        CoverIntroClickPresent.postResult(present, key, userId);
    }
}
