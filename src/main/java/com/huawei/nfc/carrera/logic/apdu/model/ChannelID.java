package com.huawei.nfc.carrera.logic.apdu.model;

import android.nfc.tech.IsoDep;
import android.se.omapi.Channel;

public class ChannelID {
    private String aid;
    private int channelIndex;
    private int channelType;
    private IsoDep isoDep;
    private int mediaType;
    private int slotId;
    private Channel channel;

    public String getAid() {
        return aid;
    }

    public int getChannelType() {
        return channelType;
    }

    public IsoDep getIsoDep() {
        return isoDep;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getSlotId() {
        return slotId;
    }

    /** The open secure-element channel, null until one is opened. */
    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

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
