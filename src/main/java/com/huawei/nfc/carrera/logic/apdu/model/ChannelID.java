package com.huawei.nfc.carrera.logic.apdu.model;

import android.nfc.tech.IsoDep;

public class ChannelID {
    private String aid;
    private int channelIndex;
    private int channelType;
    private IsoDep isoDep;
    private int mediaType;
    private int slotId;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setIsoDep(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }
}
