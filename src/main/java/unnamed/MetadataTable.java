package unnamed;

import java.nio.ByteBuffer;

/**
 * A table in a flatbuffer: the buffer and the position of the table in it.
 */
public class MetadataTable {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /**
     * Returns where the field at vtableOffset starts, counted from the table, or 0 when the
     * table does not hold that field.
     */
    public int offset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
