// Stand-in for com.alipay.android.app.flybird.ui.data.FlybirdFirstWindowFrame (the Alipay mobile
// cashier SDK, a payment app that is not rebuilt): the first (loading) frame of the cashier.
package com.alipay.android.app.flybird.ui.data;

public class FlybirdFirstWindowFrame extends FlybirdWindowFrame {
}
