/*
 * A plain holder of a heading and its list of files.
 */
package app.prisario;

import java.util.List;

/**
 * Files under one heading: a folder of PDFs, or a conversion mode's output folders.
 */
public class ScannedFileGroup {
    public String type;
    public List<ScannedFileInfo> files;
}
