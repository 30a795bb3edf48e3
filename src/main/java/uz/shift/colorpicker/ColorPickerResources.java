/*
 * Holds index constants and an integer array describing a line color picker's styleable
 * attributes.
 */
package uz.shift.colorpicker;

public final class ColorPickerResources {
    public static final class LineColorPickerStyleable {
        /**
         * These indexes, 0 to 2, address the three entries of the array below, in order.
         */
        public static final int LineColorPicker_colors = 0;
        public static final int LineColorPicker_orientation = 1;
        public static final int LineColorPicker_selectedColorIndex = 2;
        public static final int[] LineColorPicker = new int[] { 2130903180,
                2130903359, 2130903402 };
    }
}
