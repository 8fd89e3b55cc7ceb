// Stand-in for dalravex.exocrengine.EXIDCardResult (the partner's ID-card OCR engine, not
// rebuilt): one recognised ID-card side. decode gives null, as the engine recognises nothing here.
package dalravex.exocrengine;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EXIDCardResult implements Parcelable {
    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            EXIDCardResult r = new EXIDCardResult();
            r.type = in.readInt();
            r.cardnum = in.readString();
            r.name = in.readString();
            r.source = in.readString();
            r.cardNum = r.cardnum;
            return r;
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };

    public int type;
    public String cardnum;
    public String cardNum;
    public String name;
    public Bitmap cardImage;
    public String source;
    public int g;
    public String h;
    public String i;
    public String j;
    public String l;
    public String m;
    public String n;
    public String o;
    public String p;
    public int q;
    public Bitmap s;

    public static EXIDCardResult decode(byte[] buffer, int length) {
        return null;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Keeps the side, number, name and source; the images are not carried. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(cardnum != null ? cardnum : cardNum);
        dest.writeString(name);
        dest.writeString(source);
    }
}
