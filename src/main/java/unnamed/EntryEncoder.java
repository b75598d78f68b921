/*
 * In variant 1, encodes a Map.Entry by adding its key and value to the EncoderContext under the
 * MapEntryFields key and value descriptors; any other variant throws EncodingException naming the
 * object's class.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class EntryEncoder implements ObjectEncoder {
    public final int variant;

    public EntryEncoder(int i) {
        this.variant = i;
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.variant) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                EncoderContext context = (EncoderContext) obj2;
                context.add(MapEntryFields.key, entry.getKey());
                context.add(MapEntryFields.value, entry.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
