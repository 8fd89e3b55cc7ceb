/*
 * Stand-in for the ML kit's remote image segmentation model interface (a dynamic module that is
 * not part of this build; no implementation exists).
 */
package com.huawei.hms.ml.common.imgseg;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteImageSegmentationDecoderDelegate extends IInterface {
    int initial(Object context, ImageSegmentationOptionsParcel options) throws RemoteException;

    ImageSegmentationDetectorParcel detect(Bundle bundle, ImageSegmentationDetectorFrameParcel frame,
        ImageSegmentationOptionsParcel options) throws RemoteException;

    int destroy() throws RemoteException;
}
