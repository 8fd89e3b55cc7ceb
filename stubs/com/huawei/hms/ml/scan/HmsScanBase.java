/*
 * Stand-in for the scan kit's code result base: the decoded text, the code type (one bit per
 * symbology, as in the analyzer options), the content form and the corner points.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Point;
import android.graphics.Rect;

public class HmsScanBase {
    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int AZTEC_SCAN_TYPE = 1 << 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 2;
    public static final int PDF417_SCAN_TYPE = 1 << 3;
    public static final int CODE39_SCAN_TYPE = 1 << 4;
    public static final int CODE93_SCAN_TYPE = 1 << 5;
    public static final int CODE128_SCAN_TYPE = 1 << 6;
    public static final int EAN13_SCAN_TYPE = 1 << 7;
    public static final int EAN8_SCAN_TYPE = 1 << 8;
    public static final int ITF14_SCAN_TYPE = 1 << 9;
    public static final int UPCCODE_A_SCAN_TYPE = 1 << 10;
    public static final int UPCCODE_E_SCAN_TYPE = 1 << 11;
    public static final int CODABAR_SCAN_TYPE = 1 << 12;

    public String originalValue;
    public int scanType;
    public int scanTypeForm;
    public Point[] cornerPoints;

    public String getOriginalValue() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }

    public int getScanTypeForm() {
        return scanTypeForm;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    /** The zoom the decoder suggests for a code too small to read; none is suggested here. */
    public double getZoomValue() {
        return 1.0d;
    }

    /** The bounding box of the corner points, empty when there are none. */
    public Rect getBorderRect() {
        Rect rect = new Rect();
        if (cornerPoints != null && cornerPoints.length > 0) {
            rect.set(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
            for (Point point : cornerPoints) {
                rect.union(point.x, point.y);
            }
        }
        return rect;
    }
}
