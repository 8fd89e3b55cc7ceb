package com.huawei.nfc.carrera.logic.cardinfo.model;

public class CardLimitInfo {
    private int accessCardNum;
    private int bankCardNum;
    private String dotSplitVersion;
    private String emuiVer;
    private String rom;
    private int romType;
    private String spVersion;
    private int totalCardNum;
    private int trafficCardNum;
    private String json;

    public int getAccessCardNum() {
        return accessCardNum;
    }

    public void setAccessCardNum(int accessCardNum) {
        this.accessCardNum = accessCardNum;
    }

    public int getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(int bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getDotSplitVersion() {
        return dotSplitVersion;
    }

    public String getEmuiVer() {
        return emuiVer;
    }

    public String getRom() {
        return rom;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public int getRomType() {
        return romType;
    }

    public String getSpVersion() {
        return spVersion;
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }

    public int getTrafficCardNum() {
        return trafficCardNum;
    }

    public void setTrafficCardNum(int trafficCardNum) {
        this.trafficCardNum = trafficCardNum;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
