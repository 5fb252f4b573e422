/*
 * Stand-in for the JH Labs image filter that jcaptcha 1.0's default engine uses (the version it
 * was built against is not served by a public registry): a ripple distortion over the image.
 */
package com.jhlabs.image;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

public class WaterFilter extends ImageFilter {

    private double amplitude = 1.5;

    private double phase;

    private double wavelength = 16;

    private boolean antialias = true;

    private int width;

    private int height;

    private int[] pixels;

    public void setAmplitude(double amplitude) {
        this.amplitude = amplitude;
    }

    public void setPhase(double phase) {
        this.phase = phase;
    }

    public void setWavelength(double wavelength) {
        this.wavelength = wavelength;
    }

    public void setAntialias(boolean antialias) {
        this.antialias = antialias;
    }

    @Override
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
        super.setDimensions(width, height);
    }

    @Override
    public void setColorModel(ColorModel model) {
        super.setColorModel(ColorModel.getRGBdefault());
    }

    @Override
    public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] data, int offset, int scansize) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                pixels[(y + row) * width + x + col] = model.getRGB(data[offset + row * scansize + col] & 0xff);
            }
        }
    }

    @Override
    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] data, int offset, int scansize) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                pixels[(y + row) * width + x + col] = model.getRGB(data[offset + row * scansize + col]);
            }
        }
    }

    @Override
    public void imageComplete(int status) {
        if (status != IMAGEERROR && status != IMAGEABORTED && pixels != null) {
            int[] out = new int[pixels.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each pixel is shifted by a sine of the other axis and, with antialias,
                    // blended 3:1 with the pixel in place. The JH Labs filter instead ripples
                    // radially out from a centre within a radius, and interpolates between source
                    // pixels when antialiasing.
                    int sx = clamp((int) Math.round(x + amplitude * Math.sin(2 * Math.PI * y / wavelength + phase)), width);
                    int sy = clamp((int) Math.round(y + amplitude * Math.sin(2 * Math.PI * x / wavelength + phase)), height);
                    int source = pixels[sy * width + sx];
                    out[y * width + x] = antialias ? average(source, pixels[y * width + x]) : source;
                }
            }
            consumer.setPixels(0, 0, width, height, ColorModel.getRGBdefault(), out, 0, width);
        }
        super.imageComplete(status);
    }

    private static int clamp(int value, int size) {
        return Math.max(0, Math.min(size - 1, value));
    }

    private static int average(int a, int b) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            result |= ((((a >>> shift) & 0xff) * 3 + ((b >>> shift) & 0xff)) / 4) << shift;
        }
        return result;
    }
}
