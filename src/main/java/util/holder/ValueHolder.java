package util.holder;

// One cached value of the payment state store.
public class ValueHolder<T> {
    private final T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
