/*
 * Holds one contact (name, phones, emails, note, address, URL, organisation) filled from scanned
 * text. parseMeCard reads MECARD text through MECardParser, and parseVCard reads vCard text
 * through VCardParser. Each method returns without changes unless the text starts with its own
 * header. The card is Parcelable, so it can go into an Intent or Bundle. The private parcel
 * constructor must read fields in the same order writeToParcel writes them: name, telephones,
 * emails, note, address, url, organization.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MEVCard implements Parcelable {
    /**
     * Android uses CREATOR to rebuild cards from a Parcel and to make typed arrays of them.
     */
    public static final Creator<MEVCard> CREATOR = new Creator<MEVCard>() {
        @Override
        public MEVCard createFromParcel(Parcel parcel) {
            return new MEVCard(parcel);
        }

        @Override
        public MEVCard[] newArray(int size) {
            return new MEVCard[size];
        }
    };

    public String address;

    public ArrayList<String> emails;

    public String name;

    public String note;

    public String organization;

    public ArrayList<String> telephones;

    public String url;

    private MEVCard(Parcel parcel) {
        this.name = parcel.readString();
        // Each list is created before readList, because readList fills an existing list rather
        // than returning a new one.
        this.telephones = new ArrayList();
        parcel.readList(this.telephones, String.class.getClassLoader());
        this.emails = new ArrayList();
        parcel.readList(this.emails, String.class.getClassLoader());
        this.note = parcel.readString();
        this.address = parcel.readString();
        this.url = parcel.readString();
        this.organization = parcel.readString();
    }

    public MEVCard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * The field itself is returned, not a copy, so changes a caller makes show up in this card.
     */
    public ArrayList<String> getEmails() {
        return this.emails;
    }

    public String getName() {
        return this.name;
    }

    public String getNote() {
        return this.note;
    }

    public String getOrganization() {
        return this.organization;
    }

    public ArrayList<String> getTelephones() {
        return this.telephones;
    }

    public String getUrl() {
        return this.url;
    }

    public void parseMeCard(String text) {
        // Text without the "MECARD:" header leaves every field as it was.
        if (!text.startsWith("MECARD:"))
            return;
        // The name is the last N: value, trimmed and with its first occurrence of the character
        // removeFirstComma searches for removed. With no N: field, removeFirstComma turns the null
        // into "".
        this.name = MECardParser.removeFirstComma(MECardParser.getPrefixedField("N:", text, true));
        String[] values = MECardParser.getPrefixedFieldValues("TEL:", text, true);
        // splitPrefixedField always returns an array, so both lists are replaced on every call and
        // are empty when no TEL: or EMAIL: field exists.
        if (values != null) {
            this.telephones = new ArrayList();
            for (int i = 0; i < values.length; i++)
                this.telephones.add(values[i]);
        }
        values = MECardParser.getPrefixedFieldValues("EMAIL:", text, true);
        if (values != null) {
            this.emails = new ArrayList();
            for (int i = 0; i < values.length; i++)
                this.emails.add(values[i]);
        }
        // NOTE: is the only MECARD field read without trimming, so spaces around the note are
        // kept.
        this.note = MECardParser.getPrefixedField("NOTE:", text, false);
        this.address = MECardParser.getPrefixedField("ADR:", text, true);
        this.url = MECardParser.getPrefixedField("URL:", text, true);
        this.organization = MECardParser.getPrefixedField("ORG:", text, true);
    }

    public void parseVCard(String text) {
        if (!text.startsWith("BEGIN:VCARD"))
            return;
        List<List<String>> list = VCardParser.matchVCardPrefixedField("FN", text, true, false);
        // When the FN lookup yields null, the N field is looked up instead and passed through
        // VCardParser.formatNames before the name is built.
        if (list == null) {
            list = VCardParser.matchVCardPrefixedField("N", text, true, false);
            VCardParser.formatNames(list);
        }
        this.name = VCardParser.toSingleString(VCardParser.toStringList(list));
        this.telephones = VCardParser.toStringList(VCardParser.matchVCardPrefixedField("TEL", text, true, false));
        this.emails = VCardParser.toStringList(VCardParser.matchVCardPrefixedField("EMAIL", text, true, false));
        this.note = VCardParser.toSingleString(VCardParser.matchSingleVCardPrefixedField("NOTE", text, false, false));
        this.address = VCardParser.toSingleString(VCardParser.matchSingleVCardPrefixedField("ADR", text, false, false));
        this.url = VCardParser.toSingleString(VCardParser.matchSingleVCardPrefixedField("URL", text, true, false));
        this.organization = VCardParser.toSingleString(VCardParser.matchSingleVCardPrefixedField("ORG", text, false, false));
    }

    @Override
    @TargetApi(19)
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Fields go one per line with the platform line separator, and null values print as
        // "null".
        stringBuilder.append("n:" + this.name + System.lineSeparator());
        if (this.telephones != null) {
            Iterator<String> iterator = this.telephones.iterator();
            while (iterator.hasNext()) {
                stringBuilder.append("tel:" + iterator.next() + System.lineSeparator());
            }
        } else {
            // A null list prints one "tels:null" or "emails:null" line, while an empty list prints
            // nothing.
            stringBuilder.append("tels:null" + System.lineSeparator());
        }
        if (this.emails != null) {
            Iterator<String> iterator = this.emails.iterator();
            while (iterator.hasNext()) {
                stringBuilder.append("email:" + iterator.next() + System.lineSeparator());
            }
        } else {
            stringBuilder.append("emails:null" + System.lineSeparator());
        }
        // The organisation line comes last and has no trailing separator.
        return stringBuilder.append("note:" + this.note + System.lineSeparator())
                .append("adr:" + this.address + System.lineSeparator())
                .append("url:" + this.url + System.lineSeparator())
                .append("org:" + this.organization).toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must stay in step with the reads in the private constructor, or
        // fields come back swapped.
        parcel.writeString(this.name);
        parcel.writeList(this.telephones);
        parcel.writeList(this.emails);
        parcel.writeString(this.note);
        parcel.writeString(this.address);
        parcel.writeString(this.url);
        parcel.writeString(this.organization);
    }
}
