// Stand-in for dalravex.base.ExBaseCardInfo (the partner's card-OCR engine, not rebuilt): a
// recognised bank card's number.
package dalravex.base;

public class ExBaseCardInfo {
    public String strNumbers;

    public int getCharCount() {
        return strNumbers == null ? 0 : strNumbers.length();
    }

    public String getStrNumbers() {
        return strNumbers;
    }
}
