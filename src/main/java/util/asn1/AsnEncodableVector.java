package util.asn1;

import java.util.ArrayList;
import java.util.List;

// Elements collected for a SEQUENCE or SET.
public class AsnEncodableVector {
    private final List<AsnEncodable> items = new ArrayList<>();

    public void add(AsnEncodable item) {
        items.add(item);
    }

    public AsnEncodable get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
