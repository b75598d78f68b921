/*
 * Integer resource ids for the fragment open, close and fade enter and exit animations, kept as
 * public constants.
 */
package unnamed;

public abstract class AnimationIds {
    public static final int fragment_close_enter = 2130837504;
    public static final int fragment_close_exit = 2130837505;
    public static final int fragment_fade_enter = 2130837506;
    public static final int fragment_fade_exit = 2130837507;
    public static final int fragment_open_enter = 2130837508;
    public static final int fragment_open_exit = 2130837509;
}
