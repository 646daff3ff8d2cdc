/*
 * A single static string shared by every edit-screen instance in the process; reset sets it back
 * to empty.
 */
package com.brivatro.pdftotext.showfilesmodule.editfilemodule;

/**
 * The edit screen's state that its action listeners keep: the text that the last save, share or
 * copy took from the edit box.
 */
public class EditSession {
    public static String text = "";

    public static void reset() {
        text = "";
    }
}
