package util.card.meta;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.TermsAndConditionSession;

public final class TermsConditionsData implements TermsAndConditionSession {
    private static int random = 1;
    private static int message;
    private String text;
    private byte[] content;

    public String getText() {
        int step = message + 99;
        random = step % 128;
        String tempRawDataAsText;
        if (step % 2 == 0) {
            tempRawDataAsText = this.text;
            int trap = 54 / 0;
        } else {
            tempRawDataAsText = this.text;
        }
        return tempRawDataAsText;
    }

    public byte[] getContent() {
        int step = random + 31;
        int next = step % 128;
        message = next;
        if (step % 2 != 0) {
            throw null;
        }
        if (!(this.content != null)) {
            random = ((next ^ 0x4d) + ((next & 0x4d) << 1)) % 128;
            return null;
        }
        byte[] tempRawData = new byte[this.content.length];
        System.arraycopy(this.content, 0, tempRawData, 0, this.content.length);
        return tempRawData;
    }

    public void setText(String text) {
        int myToken = message;
        this.text = text;
        int step = ((myToken | 0x37) << 1) - (myToken ^ 0x37);
        random = step % 128;
        if (step % 2 == 0) {
            int trap = 0 / 0;
        }
    }

    public void setContent(byte[] data) {
        int myToken = random;
        int step = myToken + 93;
        message = step % 128;
        if (step % 2 != 0) {
            int trap = 1 / 0;
        }
        if (data != null) {
            int next = myToken + 29;
            message = next % 128;
            if (next % 2 != 0) {
                System.arraycopy(data, 1, this.content = new byte[data.length], 0, data.length);
            } else {
                this.content = new byte[data.length];
                System.arraycopy(data, 0, this.content, 0, data.length);
            }
        }
        int current = random;
        int after = (current ^ 0x77) + ((current & 0x77) << 1);
        message = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }
}
