/*
 * Stand-in for afzkl.development.colorpickerview.preference.ColorPickerPreference (the
 * ColorPickerView library, not served): a dialog preference that lets the user pick a colour with
 * red, green and blue sliders (and alpha when alphaSliderEnabled is set) and stores it as an int
 * under its key.
 */
package afzkl.development.colorpickerview.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    // Shows the alpha slider
    public boolean alphaSliderEnabled;
    private int value = Color.BLACK;
    private View preview;
    private SeekBar[] bars;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        value = getPersistedInt((Integer) defaultValue);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(getContext());
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));
        int[] channels = {Color.alpha(value), Color.red(value), Color.green(value), Color.blue(value)};
        bars = new SeekBar[4];
        for (int c = 0; c < 4; c++) {
            bars[c] = new SeekBar(getContext());
            bars[c].setMax(255);
            bars[c].setProgress(channels[c]);
            bars[c].setOnSeekBarChangeListener(this);
            if (c == 0 && !alphaSliderEnabled) bars[c].setVisibility(View.GONE);
            layout.addView(bars[c]);
        }
        preview.setBackgroundColor(picked());
        return layout;
    }

    private int picked() {
        return Color.argb(alphaSliderEnabled ? bars[0].getProgress() : 255, bars[1].getProgress(),
                bars[2].getProgress(), bars[3].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(picked());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        int color = picked();
        if (positiveResult && callChangeListener(color)) {
            value = color;
            persistInt(color);
            notifyChanged();
        }
    }
}
