package unnamed;

import android.util.SparseArray;

/**
 * A node of the emoji trie: one child per next code point, and the emoji that ends here.
 */
public final class TrieNode {
    public final SparseArray<TrieNode> children;
    public GlyphMetadata data;

    public TrieNode(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    /**
     * Adds the emoji under its code points from start to end.
     */
    public void put(GlyphMetadata meta, int start, int end) {
        int codepoint = meta.getCodepointAt(start);
        TrieNode node = children.get(codepoint);
        if (node == null) {
            node = new TrieNode(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.put(meta, start + 1, end);
        } else {
            node.data = meta;
        }
    }
}
