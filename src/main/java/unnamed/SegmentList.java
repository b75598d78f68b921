/*
 * Exposes the segments array as a read-only random-access list: the size is the array length and
 * get indexes straight into the array.
 */
package unnamed;

import java.util.RandomAccess;

public final class SegmentList extends ReadOnlyList implements RandomAccess {
    public final Bytes[] segments;
    public final int[] segmentOffsets;

    public SegmentList(Bytes[] segments, int[] segmentOffsets) {
        this.segments = segments;
        this.segmentOffsets = segmentOffsets;
    }

    @Override
    public final int getSize() {
        return this.segments.length;
    }

    @Override
    public final boolean contains(Object object) {
        // Objects that are not Bytes, null included, get false here before the superclass search
        // runs; indexOf and lastIndexOf use the same guard and return -1.
        if (!(object instanceof Bytes)) {
            return false;
        }
        return super.contains((Bytes) object);
    }

    @Override
    public final Object get(int index) {
        return this.segments[index];
    }

    @Override
    public final int indexOf(Object object) {
        if (!(object instanceof Bytes)) {
            return -1;
        }
        return super.indexOf((Bytes) object);
    }

    @Override
    public final int lastIndexOf(Object object) {
        if (!(object instanceof Bytes)) {
            return -1;
        }
        return super.lastIndexOf((Bytes) object);
    }
}
