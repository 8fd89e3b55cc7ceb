// Stand-in for com.alipay.android.app.base.trade.TradeManager (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): the cashier's running trades; none runs here.
package com.alipay.android.app.base.trade;

public final class TradeManager {
    private static final TradeManager INSTANCE = new TradeManager();

    public static TradeManager getInstance() {
        return INSTANCE;
    }

    public Trade getTrade(int bizId) {
        return null;
    }
}
