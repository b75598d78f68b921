/*
 * Holds one parsed style: its id, its color as an int, and its line width.
 */
package unnamed;

public class Style {
    public String styleId;
    public int color;
    public double width;
}
