/*
 * An immutable value: all three fields are final and set once in the constructor. icon may be
 * null, in which case LuckyWheel draws only the slice colour and the label.
 */
package kiwi.unblock.proxy.luckywheel;

import android.graphics.Bitmap;

/**
 * One slice of the LuckyWheel: its colour, icon and label.
 */
public class PrizeItem {
    public final int color;
    public final Bitmap icon;
    public final String text;

    public PrizeItem(int color, Bitmap icon, String text) {
        this.color = color;
        this.icon = icon;
        this.text = text;
    }
}
