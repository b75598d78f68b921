package unnamed;

/**
 * One scale bar: its label, such as "500 m", and its length in pixels.
 */
public final class ScaleBarResult {
    public final String text;
    public final float length;

    public ScaleBarResult(String text, float length) {
        this.text = text;
        this.length = length;
    }
}
