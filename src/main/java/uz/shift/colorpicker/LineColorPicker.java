/*
 * Reads its colour array, orientation and initial selection from XML attributes once, at
 * construction. onDraw splits the long side into equal cells, one per colour, and onTouchEvent
 * maps a touch position to a cell index and redraws. getColor returns the colour at the selected
 * index.
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import uz.shift.colorpicker.ColorPickerResources.LineColorPickerStyleable;

/**
 * A line of colour cells along its orientation; a tap selects the cell under it, which is drawn
 * across the whole thickness while the others are inset.
 */
public class LineColorPicker extends View {
    private final Paint paint = new Paint();
    private final int[] colors;
    private final boolean vertical;
    private int selectedColorIndex;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, LineColorPickerStyleable.LineColorPicker);
        // The colors attribute must name an integer-array resource, and its length sets the number
        // of cells.
        colors = getResources().getIntArray(a.getResourceId(LineColorPickerStyleable.LineColorPicker_colors, 0));
        // An orientation value of 1 means vertical, and anything else means horizontal.
        vertical = a.getInt(LineColorPickerStyleable.LineColorPicker_orientation, 0) == 1;
        selectedColorIndex = a.getInt(LineColorPickerStyleable.LineColorPicker_selectedColorIndex, 0);
        // The TypedArray is recycled only after all three reads.
        a.recycle();
    }

    public int getColor() {
        return colors[selectedColorIndex];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cell size is a float so the last cell ends exactly at the edge: 8 colours on 300 px
        // give 37.5 px cells.
        float cell = (float) (vertical ? getHeight() : getWidth()) / colors.length;
        int thickness = vertical ? getWidth() : getHeight();
        for (int i = 0; i < colors.length; i++) {
            // Unselected cells are inset by a quarter of the thickness on both sides, so they fill
            // only the middle half. On a 40 px tall line they run from 10 to 30 px, while the
            // selected cell spans all 40.
            float inset = i == selectedColorIndex ? 0 : thickness / 4f;
            paint.setColor(colors[i]);
            if (vertical) {
                canvas.drawRect(inset, i * cell, thickness - inset, (i + 1) * cell, paint);
            } else {
                canvas.drawRect(i * cell, inset, (i + 1) * cell, thickness - inset, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the touch position as a fraction of the long side; touches beyond the view give
        // values below 0 or above 1.
        float position = vertical ? event.getY() / getHeight() : event.getX() / getWidth();
        // The index is clamped to the valid range. With 5 colours, x = 230 on a 500 px line gives
        // 0.46 × 5 = 2.3, which is cell 2, and x = 520 gives 5.2, clamped to 4.
        selectedColorIndex = Math.max(0, Math.min(colors.length - 1, (int) (position * colors.length)));
        invalidate();
        // Every action is consumed, so dragging along the line keeps changing the choice.
        return true;
    }
}
