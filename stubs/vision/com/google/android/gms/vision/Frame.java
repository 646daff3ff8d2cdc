// Stand-in for Google Play services' vision Frame (outside code, not the app's): holds only a bitmap.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private final Bitmap bitmap;

    private Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        /**
         * Only setBitmap exists here; the library's Builder also has setImageData, setRotation,
         * setId and setTimestampMillis.
         */
        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            if (bitmap == null) {
                throw new IllegalStateException(
                        "Missing image data.  Call either setBitmap or setImageData to specify the image");
            }
            return new Frame(bitmap);
        }
    }
}
