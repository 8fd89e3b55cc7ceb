package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.common.MLPosition;

/**
 * One key point of a face (an eye, the nose tip, a mouth corner): its type and where it is.
 */
public class MLFaceKeyPoint {
    private final MLPosition point;

    private final int type;

    public MLFaceKeyPoint(MLPosition point, int type) {
        this.point = point;
        this.type = type;
    }

    public MLPosition getPoint() {
        return point;
    }

    public int getType() {
        return type;
    }
}
