// Stand-in for the file viewer library's FreeImageUtil: decodes a PSD through the imageio-psd
// plug-in and writes it as a PNG scaled down (never up) to fit the box, keeping its aspect ratio.
package com.sharpened.androidfileviewer.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class FreeImageUtil {
    public static void createPNG(String psdPath, String pngPath, int maxWidth, int maxHeight) throws IOException {
        ImageIO.scanForPlugins();
        BufferedImage psd = ImageIO.read(new File(psdPath));
        if (psd == null) throw new IOException("Not a readable PSD: " + psdPath);
        double scale = Math.min(1, Math.min(maxWidth / (double) psd.getWidth(), maxHeight / (double) psd.getHeight()));
        int width = Math.max(1, (int) Math.round(psd.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(psd.getHeight() * scale));
        BufferedImage png = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = png.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(psd, 0, 0, width, height, null);
        graphics.dispose();
        if (!ImageIO.write(png, "png", new File(pngPath))) throw new IOException("No PNG writer");
    }
}
