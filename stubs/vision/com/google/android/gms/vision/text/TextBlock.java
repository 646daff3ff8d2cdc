// Stand-in for Google Play services' vision TextBlock (outside code, not the app's): one paragraph of text.
package com.google.android.gms.vision.text;

/**
 * Only the text here; the library's TextBlock also gives bounds, corner points, language and
 * lines.
 */
public class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
