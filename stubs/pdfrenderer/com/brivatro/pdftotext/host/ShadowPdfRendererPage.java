// Test stand-in for the host (not the app's code): a Robolectric shadow of android.graphics.pdf.PdfRenderer.Page
// that draws the page with Apache PDFBox over the bitmap's pixels, as pdfium does on a device.
package com.brivatro.pdftotext.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer renderer;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.renderer = Shadow.extract(renderer);
        this.index = index;
    }

    /**
     * destClip, transform and renderMode are ignored and the bitmap config is not checked here,
     * whereas Android's render throws unless the bitmap is ARGB_8888 and the mode is a valid
     * render mode.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        // The app passes no clip and no transform: like Android, stretch the page over the bitmap.
        int w = destination.getWidth();
        int h = destination.getHeight();
        PDRectangle box = renderer.getDocument().getPage(index).getCropBox();
        AffineTransform at = AffineTransform.getScaleInstance(w / box.getWidth(), h / box.getHeight());

        // PDFBox clears what it draws on with the background colour, so draw the page on a
        // transparent layer first.
        BufferedImage layer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = layer.createGraphics();
        g.setBackground(new Color(0, 0, 0, 0));
        g.transform(at);
        try {
            new PDFRenderer(renderer.getDocument()).renderPageToGraphics(index, g);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            g.dispose();
        }

        // Lay the layer over the bitmap's pixels (source-over).
        int[] pixels = new int[w * h];
        destination.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, pixels, 0, w);
        Graphics2D og = out.createGraphics();
        og.drawImage(layer, 0, 0, null);
        og.dispose();
        out.getRGB(0, 0, w, h, pixels, 0, w);
        destination.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Does nothing here; Android's Page.close() closes the page.
     */
    @Implementation
    protected void close() {
    }
}
