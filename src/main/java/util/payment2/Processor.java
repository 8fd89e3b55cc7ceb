package util.payment2;

public interface Processor<R, P> {
    public P process(R object);
}
