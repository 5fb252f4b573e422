/*
 * Stand-in for the JPEG codec API of old JDKs (removed since JDK 7), which jcaptcha 1.0 calls:
 * JPEG encoding and decoding through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public final class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
        return new JPEGImageEncoder() {
            public void encode(BufferedImage image) throws java.io.IOException {
                BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.getGraphics().drawImage(image, 0, 0, null);
                if (!ImageIO.write(rgb, "jpeg", out)) {
                    throw new ImageFormatException("No JPEG writer");
                }
            }
        };
    }

    public static JPEGImageDecoder createJPEGDecoder(final InputStream in) {
        return new JPEGImageDecoder() {
            public BufferedImage decodeAsBufferedImage() throws java.io.IOException {
                // ImageIO.read takes any format it can read, such as PNG, so this decoder accepts
                // streams that the JDK's JPEG decoder would refuse.
                BufferedImage image = ImageIO.read(in);
                if (image == null) {
                    throw new ImageFormatException("Not a JPEG stream");
                }
                return image;
            }
        };
    }
}
