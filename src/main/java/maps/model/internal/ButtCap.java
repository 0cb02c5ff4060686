/*
 * Cap with type 0 and no wrapper or width, printed as [ButtCap].
 */
package maps.model.internal;

public final class ButtCap extends Cap {
    public ButtCap() {
        super(0, (WrapperHolder) null, (Float) null);
    }

    @Override
    public final String toString() {
        return "[ButtCap]";
    }
}
