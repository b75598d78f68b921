/*
 * Reads button drawable and tint attributes for a CompoundButton, and reapplies stored tint
 * settings to a CompoundButton's button drawable or to an AppCompatCheckedTextView's check mark.
 * The tint list and mode fields take effect only when their has-flags are set, and both apply
 * methods follow the same steps: mutate the drawable, tint it, sync its state with the view, and
 * set it back. Each method casts the wrapped view to the type it needs, so the helper must wrap a
 * view of that type for the method being called.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public final class CheckableTintHelper
{
    public final TextView view;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * The flags are kept apart from the values, so a null tint list is still applied when
     * hasTintList is set.
     */
    public boolean hasTintList = false;
    public boolean hasTintMode = false;
    public boolean skipDrawable;

    public CheckableTintHelper(TextView view)
    {
        this.view = view;
    }

    public void applyButtonTint()
    {
        CompoundButton v = (CompoundButton) view;
        Drawable buttonDrawable = v.getButtonDrawable();
        if ((buttonDrawable != null) && ((hasTintList) || (hasTintMode)))
        {
            // Mutating first keeps the tint from leaking into other views that share the same
            // drawable state.
            Drawable mutatedDrawable = buttonDrawable.mutate();

            if (hasTintList)
                mutatedDrawable.setTintList(buttonTintList);

            if (hasTintMode)
                mutatedDrawable.setTintMode(buttonTintMode);

            if (mutatedDrawable.isStateful())
            {
                // A stateful drawable is given the view's current drawable state so it shows the
                // current checked or pressed look at once.
                mutatedDrawable.setState(v.getDrawableState());
            }
            v.setButtonDrawable(mutatedDrawable);
        }
    }

    public void applyCheckMarkTint()
    {
        AppCompatCheckedTextView v = (AppCompatCheckedTextView) view;
        Drawable checkDrawable = v.getCheckMarkDrawable();
        if ((checkDrawable != null) && ((hasTintList) || (hasTintMode)))
        {
            Drawable mutatedDrawable = checkDrawable.mutate();

            if (hasTintList)
                mutatedDrawable.setTintList(buttonTintList);

            if (hasTintMode)
                mutatedDrawable.setTintMode(buttonTintMode);

            if (mutatedDrawable.isStateful())
            {
                mutatedDrawable.setState(v.getDrawableState());
            }
            v.setCheckMarkDrawable(mutatedDrawable);
        }
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr)
    {
        CompoundButton v = (CompoundButton) view;
        Context ctx = v.getContext();
        int[] styleable = Styleable.CompoundButton;
        // The styled attributes come from TintAttributes, whose array and color lookups are used
        // below; it must be recycled once, which the finally block ensures even when a drawable
        // load throws.
        TintAttributes tintArray = TintAttributes.obtain(ctx, attrs, styleable, defStyleAttr);

        TypedArray a = (TypedArray) tintArray.array;
        Context ctx2 = v.getContext();

        ViewStore.saveAttributes(v, ctx2, styleable, attrs, a, defStyleAttr);
        try
        {
            int mId = Styleable.CompoundButton_buttonCompat;
            // Zero serves as the default and means no resource was given, so such values load
            // nothing.
            int mId2 = 0;
            int mId3 = Styleable.CompoundButton_android_button;

            // The compat button drawable takes precedence; fall back to android:button
            boolean hasMId = false;

            // A compat drawable whose resource cannot be found is ignored, leaving hasMId false so
            // android:button is tried instead; a failure loading that fallback is not caught.
            if (a.hasValue(mId))
            {
                int mId4 = a.getResourceId(mId, mId2);
                if (mId4 != 0)
                {
                    try
                    {
                        Drawable d = DrawableLoader.load(v.getContext(), mId4);
                        v.setButtonDrawable(d);
                        hasMId = true;
                    }
                    catch (Resources.NotFoundException e)
                    {
                    }
                }
            }
            if (!hasMId) {
                if (a.hasValue(mId3))
                {
                    int mId4 = a.getResourceId(mId3, mId2);
                    if (mId4 != 0)
                    {
                        Drawable d = DrawableLoader.load(v.getContext(), mId4);
                        v.setButtonDrawable(d);
                    }
                }
            }
            int mId5 = Styleable.CompoundButton_buttonTint;
            if (a.hasValue(mId5))
            {
                ColorStateList list = tintArray.getColorStateList(mId5);

                v.setButtonTintList(list);
            }
            mId5 = Styleable.CompoundButton_buttonTintMode;
            if (a.hasValue(mId5))
            {
                // The mode is read as an int, with -1 when absent, and converted by TintModeParser
                // with null as its fallback result.
                int tintMode = a.getInt(mId5, -1);

                PorterDuff.Mode mode = TintModeParser.parse(tintMode, null);
                v.setButtonTintMode(mode);
            }
        }
        finally
        {
            tintArray.recycle();
        }
    }
}
