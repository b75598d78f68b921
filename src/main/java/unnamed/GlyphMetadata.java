/*
 * Reads one emoji's entry from the flatbuffer table held in repo.first: getEntry walks the
 * metadata list to the index-th table, and getCodepointAt reads from that table's code point
 * vector.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * The emoji at index in the metadata list (field 6) of a TrackLoader's metadata table.
 */
public final class GlyphMetadata {
    public final TrackLoader repo;
    public final int index;

    public GlyphMetadata(TrackLoader repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    public MetadataEntry getEntry() {
        MetadataTable list = (MetadataTable) repo.first;
        ByteBuffer buffer = list.buffer;
        int vector = list.offset(6) + list.position;
        // Vector data starts 4 bytes past its length prefix, and each 4-byte element stores an
        // offset relative to its own position, so the table lies at element plus that stored
        // value.
        int element = vector + buffer.getInt(vector) + 4 + index * 4;
        return new MetadataEntry(buffer, element + buffer.getInt(element));
    }

    public int getCodepointAt(int i) {
        MetadataEntry entry = getEntry();
        int offset = entry.offset(16);
        if (offset == 0) {
            return 0;
        }
        int vector = offset + entry.position;
        return entry.buffer.getInt(vector + entry.buffer.getInt(vector) + 4 + i * 4);
    }
}
