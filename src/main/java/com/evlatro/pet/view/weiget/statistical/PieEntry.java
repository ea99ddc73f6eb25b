/*
 * Immutable value holder read by PieView.onDraw, where value sets the slice's share of the sum and
 * color goes to the arc paint, while label is never read there.
 */
package com.evlatro.pet.view.weiget.statistical;

/**
 * 饼图的一块：数值、文字、颜色
 */
public class PieEntry {
    private float value;
    private String label;
    private int color;

    public PieEntry(float value, String label, int color) {
        this.value = value;
        this.label = label;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
