package util.asn1;

public final class TextString
    extends AsnStringBase
{

    public TextString(String string)
    {
        super(string);
    }
}
