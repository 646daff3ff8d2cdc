/*
 * One method, called with the chosen file's name and path.
 */
package app.prisario;

/**
 * Receives the file that the user picked from a list.
 */
public interface ScanResultCallback {
    void onResult(ScannedFileInfo result);
}
