/*
 * Extends Barcode with a flag recording whether zoom is needed, plus a public constant
 * BARCODE_NEED_ZOOM of 10001.
 */
package com.huawei.hiai.vision.visionkit.barcode;

public class ScanKitBarcode extends Barcode {
    public static final int BARCODE_NEED_ZOOM = 10001;
    private boolean isNeedZoom;

    public boolean isNeedZoom() {
        return this.isNeedZoom;
    }

    public void setNeedZoom(boolean needZoom) {
        this.isNeedZoom = needZoom;
    }
}
