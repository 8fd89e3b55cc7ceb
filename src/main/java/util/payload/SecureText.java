package util.payload;

import util.collect.MethodMarker;

public class SecureText extends BaseResponse2 {
    private String text;
    private static int stateA;
    private static int stateB = 1;

    public SecureText(int i) {
        super(i);
    }

    @MethodMarker
    public void setText(String text) {
        int r = stateB;
        this.text = text;
        stateA = ((r ^ 7) + ((r & 7) << 1)) % 128;
    }

    @MethodMarker
    public String getText() {
        int r = (stateA & 53) + (stateA | 53);
        stateB = r % 128;
        if (r % 2 == 0) {
            throw null;
        } else return text;

    }
}
