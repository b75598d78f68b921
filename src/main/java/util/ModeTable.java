package util;

/**
 * The values of the mode settings, which count from 1. The stored settings keep the index of
 * the chosen dialog item, so values(count)[index] turns it into the mode.
 */
public final class ModeTable {
    public static int[] values(int count) {
        int[] modes = new int[count];
        for (int i = 0; i < count; i++) {
            modes[i] = i + 1;
        }
        return modes;
    }
}
