// Stand-in for Google Play services' vision TextRecognizer (outside code, not the app's):
// recognises text by running Debian's tesseract command on the frame's bitmap.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {

    private TextRecognizer() {
    }

    /**
     * True here only when a tesseract command runs and exits with 0; the library instead reports
     * whether its detector's dependencies are available on the device.
     */
    public boolean isOperational() {
        try {
            Process process = new ProcessBuilder("tesseract", "--version")
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File png = null;
        try {
            png = File.createTempFile("frame", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ProcessBuilder builder = new ProcessBuilder("tesseract", png.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            String text;
            try (InputStream in = process.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (process.waitFor() != 0) {
                return new SparseArray<>();
            }
            // Paragraphs are split at blank lines and keyed 0, 1, 2 in order; any failure above
            // gives an empty array rather than an exception.
            for (String paragraph : text.split("\\n\\s*\\n")) {
                String value = paragraph.trim();
                if (!value.isEmpty()) {
                    blocks.put(blocks.size(), new TextBlock(value));
                }
            }
            return blocks;
        } catch (Exception e) {
            return new SparseArray<>();
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }

    public static class Builder {
        /**
         * The context is not used here.
         */
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
