package com.huawei.nfc.carrera.logic.cardinfo.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardLimitInfo {
    private int accessCardNum;
    private int bankCardNum;
    private long dotSplitVersion;
    private double emuiVer;
    private String rom;
    /** How rom reads: 1 "...C<n>B<n>SP<n>", 2 "EMUI <v> ... B<n>", 3 "<a>.<b>.<c>.<d>...", 4 the same after a name; 0 unknown. */
    private int romType;
    private int bVersion;
    private int spVersion;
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

    public long getDotSplitVersion() {
        return dotSplitVersion;
    }

    public double getEmuiVer() {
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

    public int getSpVersion() {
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

    public int getbVersion() {
        return bVersion;
    }

    /** Reads romType and the version numbers out of rom (see romType). */
    public void parseRomInfo() {
        romType = 0;
        if (rom == null) {
            return;
        }
        Matcher dotted = DOT_VERSION.matcher(rom);
        Matcher emui = EMUI_VERSION.matcher(rom);
        Matcher build = B_VERSION.matcher(rom);
        try {
            parseRomInfo(dotted, emui, build);
        } catch (NumberFormatException e) {
            romType = 0;
        }
    }

    private void parseRomInfo(Matcher dotted, Matcher emui, Matcher build) {
        if (emui.find()) {
            romType = 2;
            emuiVer = Double.parseDouble(emui.group(1));
            bVersion = build.find() ? Integer.parseInt(build.group(1)) : 0;
        } else if (!dotted.lookingAt() && build.find()) {
            romType = 1;
            bVersion = Integer.parseInt(build.group(1));
            spVersion = build.group(3) == null ? 0 : Integer.parseInt(build.group(3));
        } else if (dotted.find(0)) {
            romType = dotted.start() == 0 ? 3 : 4;
            dotSplitVersion = 0L;
            String[] parts = dotted.group().split("\\.");
            for (int i = 0; i < 4; i++) {
                dotSplitVersion = dotSplitVersion * 10000L + (i < parts.length ? Long.parseLong(parts[i]) % 10000L : 0L);
            }
        }
    }

    /**
     * Compares this (the device's) ROM version with the entry's, both parsed: 1 when they are of
     * one kind and this version is the entry's or later (the entry applies), else -1.
     */
    public int compareLimitInfoVer(CardLimitInfo entry) {
        if (entry == null || romType == 0 || romType != entry.romType) {
            return -1;
        }
        int result;
        if (romType == 1) {
            result = bVersion != entry.bVersion ? Integer.compare(bVersion, entry.bVersion)
                : Integer.compare(spVersion, entry.spVersion);
        } else if (romType == 2) {
            result = emuiVer != entry.emuiVer ? Double.compare(emuiVer, entry.emuiVer)
                : Integer.compare(bVersion, entry.bVersion);
        } else {
            result = Long.compare(dotSplitVersion, entry.dotSplitVersion);
        }
        return result >= 0 ? 1 : -1;
    }

    private static final Pattern DOT_VERSION = Pattern.compile("\\d+(\\.\\d+){2,}");

    private static final Pattern EMUI_VERSION = Pattern.compile("(?i)(?:EMUI|EmotionUI)[ _]?(\\d+(?:\\.\\d+)?)");

    private static final Pattern B_VERSION = Pattern.compile("C\\d+B(\\d+)(SP(\\d+))?");
}
