// Stand-in for the QuadFlask colour picker (not served here): a dialog listing `density` colours,
// the initial colour first and chosen, then hues spread round the colour wheel.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private int initialColor = Color.WHITE;
    private int density = 8;
    private int selectedColor;
    private Integer[] colors;
    private OnColorSelectedListener colorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /**
     * Ignored, so every wheel type gives the same list, where the library draws a wheel of the
     * given type.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog, selectedColor, colors));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        colors = colors();
        CharSequence[] labels = new CharSequence[colors.length];
        for (int i = 0; i < colors.length; i++) {
            SpannableString label = new SpannableString("\u25A0 " + String.format("#%08X", colors[i]));
            label.setSpan(new ForegroundColorSpan(colors[i]), 0, 1, 0);
            labels[i] = label;
        }
        selectedColor = initialColor;
        builder.setSingleChoiceItems(labels, 0, (dialog, which) -> {
            selectedColor = colors[which];
            if (colorSelectedListener != null) {
                colorSelectedListener.onColorSelected(selectedColor);
            }
        });
        return builder.create();
    }

    private Integer[] colors() {
        // A list rather than the library's wheel: density 8 gives the initial colour and then
        // seven hues 360 * (i - 1) / 7 degrees apart, from 0 to about 308.6, and a density below 1
        // gives only the initial colour.
        Integer[] colors = new Integer[Math.max(density, 1)];
        colors[0] = initialColor;
        for (int i = 1; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * (i - 1) / (colors.length - 1), 1f, 1f});
        }
        return colors;
    }
}
