package unnamed;

/**
 * Holds one value; kind tells what it is used for.
 */
public final class ValueHolder {
    public final int kind;
    public Object value;

    public ValueHolder(int kind) {
        this.kind = kind;
    }

    public ValueHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
