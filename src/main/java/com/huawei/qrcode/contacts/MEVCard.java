package com.huawei.qrcode.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A contact card read from a scanned MECARD or vCard text (parsed with ZXing): name, company,
 * address, note, phone numbers and e-mail addresses.
 */
public class MEVCard implements Parcelable {
    public static final Creator<MEVCard> CREATOR = new Creator<MEVCard>() {
        @Override
        public MEVCard createFromParcel(Parcel in) {
            MEVCard card = new MEVCard();
            card.n = in.readString();
            card.org = in.readString();
            card.adr = in.readString();
            card.note = in.readString();
            card.telList = in.createStringArrayList();
            card.emailList = in.createStringArrayList();
            return card;
        }

        @Override
        public MEVCard[] newArray(int size) {
            return new MEVCard[size];
        }
    };

    private String n;
    private String org;
    private String adr;
    private String note;
    private ArrayList<String> telList = new ArrayList<>();
    private ArrayList<String> emailList = new ArrayList<>();

    public void parseMECard(String text) {
        parse(text);
    }

    public void parseVCard(String text) {
        parse(text);
    }

    /** Takes the fields of the text when it reads as a contact; otherwise the card stays as it was. */
    private void parse(String text) {
        ParsedResult parsed = ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        if (!(parsed instanceof AddressBookParsedResult)) {
            return;
        }
        AddressBookParsedResult contact = (AddressBookParsedResult) parsed;
        n = first(contact.getNames());
        org = contact.getOrg();
        adr = first(contact.getAddresses());
        note = contact.getNote();
        telList = list(contact.getPhoneNumbers());
        emailList = list(contact.getEmails());
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    private static ArrayList<String> list(String[] values) {
        return values == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(values));
    }

    public String getN() {
        return n;
    }

    public String getOrg() {
        return org;
    }

    public String getAdr() {
        return adr;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<String> getTelList() {
        return telList;
    }

    public ArrayList<String> getEmailList() {
        return emailList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(n);
        dest.writeString(org);
        dest.writeString(adr);
        dest.writeString(note);
        dest.writeStringList(telList);
        dest.writeStringList(emailList);
    }
}
