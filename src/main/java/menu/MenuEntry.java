package menu;

/**
 * An entry of the menu lists that onCreate builds.
 */
public class MenuEntry {
}
