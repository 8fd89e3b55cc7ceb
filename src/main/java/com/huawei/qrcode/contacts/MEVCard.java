package com.huawei.qrcode.contacts;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * The scan module's contact card: the wallet's MEVCard (MECARD and vCard parsing, parcel form),
 * under the member names this module's callers use.
 */
public class MEVCard extends com.huawei.wallet.ui.qrcode.scankit.MEVCard {
    /**
     * Reads in the order the parent's writeToParcel writes: name, telephones, emails, note,
     * address, url, organization.
     */
    public static final Creator<MEVCard> CREATOR = new Creator<MEVCard>() {
        @Override
        public MEVCard createFromParcel(Parcel in) {
            MEVCard card = new MEVCard();
            card.name = in.readString();
            card.telephones = new ArrayList<>();
            in.readList(card.telephones, String.class.getClassLoader());
            card.emails = new ArrayList<>();
            in.readList(card.emails, String.class.getClassLoader());
            card.note = in.readString();
            card.address = in.readString();
            card.url = in.readString();
            card.organization = in.readString();
            return card;
        }

        @Override
        public MEVCard[] newArray(int size) {
            return new MEVCard[size];
        }
    };

    public void parseMECard(String text) {
        parseMeCard(text);
    }

    public String getN() {
        return name;
    }

    public String getOrg() {
        return organization;
    }

    public String getAdr() {
        return address;
    }

    public ArrayList<String> getTelList() {
        return telephones;
    }

    public ArrayList<String> getEmailList() {
        return emails;
    }
}
