package unnamed;

import java.nio.ByteBuffer;

/**
 * The metadata of one emoji: a table whose field 4 is its id and field 16 its code points.
 */
public final class MetadataEntry extends MetadataTable {
    public MetadataEntry(ByteBuffer buffer, int position) {
        super(buffer, position);
    }
}
