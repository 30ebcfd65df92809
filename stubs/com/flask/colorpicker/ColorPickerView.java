// Stand-in for the QuadFlask colour picker (not served here): the stand-in dialog offers a list, whatever the wheel type.
package com.flask.colorpicker;

public class ColorPickerView {
    /**
     * Lacks the library's CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
