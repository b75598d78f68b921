package unnamed;

import android.graphics.Color;

import java.io.Serializable;

/**
 * How one series is drawn: its colour, and whether each point's value is written beside it, at
 * textSize.
 */
public class BaseRenderer implements Serializable {
    public int color = Color.BLUE;
    public boolean showValues;
    public float textSize = 10f;
}
