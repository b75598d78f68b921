package data;

/**
 * The viewer's data helper. This version keeps no tables, so opening it has nothing to set up.
 */
public class DbHelper {
    public void open() {
    }
}
