package com.huawei.nfc.carrera.ui.bindcard.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * The face image of a liveness check, serialized to JSON into AliveData's aliveInfo.
 */
@KeepNotProguard
public class AliveFaceInfo {
    private String imageType;

    private String image;

    public AliveFaceInfo(String imageType, String image) {
        this.imageType = imageType;
        this.image = image;
    }
}
