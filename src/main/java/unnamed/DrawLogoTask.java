package unnamed;

import android.content.Context;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.router.CoverServer;

/**
 * Draws the issuer logo on a downloaded card face off the UI thread.
 */
public class DrawLogoTask implements Runnable {
    private final Context context;

    private final String productId;

    private final TrafficCardFaceItem cardFaceItem;

    public DrawLogoTask(Context context, String productId, TrafficCardFaceItem cardFaceItem) {
        this.context = context;
        this.productId = productId;
        this.cardFaceItem = cardFaceItem;
    }

    @Override
    public void run() {
        CoverServer.drawLogo(context, productId, cardFaceItem);
    }
}
