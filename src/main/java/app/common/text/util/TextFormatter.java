/*
 * Joins a name and an extension with nothing added between them, and wraps text in a new
 * StringBuilder.
 */
package app.common.text.util;

/**
 * Small text helpers for file names and previews.
 */
public class TextFormatter {

    /**
     * "image0" and ".txt" give "image0.txt".
     */
    public static String withExtension(String name, String extension) {
        return name + extension;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
