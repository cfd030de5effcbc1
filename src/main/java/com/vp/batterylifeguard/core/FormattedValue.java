/*
 * Pairs an integer with its display text. The three-argument constructor also recases the text,
 * and setText can replace it later, as DateTimeInfo does for zero-padding.
 */
package com.vp.batterylifeguard.core;

public class FormattedValue {

    private int value;
    private String text;

    public FormattedValue(int value, String text) {
        this.value = value;
        this.text = text;
    }

    // caseMode: 0 capitalizes the first letter, 1 upper case, 2 lower case
    public FormattedValue(int value, String text, int caseMode) {
        this.value = value;
        // A null or empty text, or a caseMode outside 0 to 2, leaves this.text null.
        if (text != null && !text.equals("")) {
            switch (caseMode) {
                case 0:
                    // Example: "mon" becomes "Mon"; only the first character changes.
                    this.text = text.substring(0, 1).toUpperCase()
                            + text.substring(1, text.length());
                    break;
                case 1:
                    this.text = text.toUpperCase();
                    break;
                case 2:
                    this.text = text.toLowerCase();
                    break;
                default:
                    break;
            }
        }
    }

    public int getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return value + " : " + text;
    }

}
