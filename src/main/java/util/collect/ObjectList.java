package util.collect;

import java.util.ArrayList;

// List of probed objects.
public class ObjectList<E> extends ArrayList<E> {
}
