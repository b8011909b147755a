/*
 * Immutable holder for a button's icon, label, text and background colours and an extension id.
 * The colours are boxed Integers, so either may be null, and toString renders every field with the
 * two strings in single quotes.
 */
package app.browser.session;

import android.graphics.Bitmap;

public class ActionButton {
    final Bitmap icon;
    final String text;
    final Integer textColor;
    final Integer backgroundColor;
    final String extensionId;

    public ActionButton(Bitmap icon, String text, Integer textColor, Integer backgroundColor, String extensionId) {
        this.icon = icon;
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.extensionId = extensionId;
    }

    @Override
    public String toString() {
        return "ActionButton{" +
                "icon=" + icon +
                ", text='" + text + '\'' +
                ", textColor=" + textColor +
                ", backgroundColor=" + backgroundColor +
                ", extensionId='" + extensionId + '\'' +
                '}';
    }
}
