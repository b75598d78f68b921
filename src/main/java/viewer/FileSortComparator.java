package viewer;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by modification time. Mode 0, the Recent list, puts the newest first; the
 * clean-up modes 1 to 4 put the oldest first, so deleting from the front removes the oldest.
 */
public final class FileSortComparator implements Comparator<File> {
    public final int mode;

    public FileSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(File a, File b) {
        int order = Long.compare(a.lastModified(), b.lastModified());
        return mode == 0 ? -order : order;
    }
}
