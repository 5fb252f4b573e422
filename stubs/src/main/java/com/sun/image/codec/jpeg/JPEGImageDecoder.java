/*
 * Stand-in for the JPEG codec API of old JDKs (removed since JDK 7), which jcaptcha 1.0 calls.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder {

    BufferedImage decodeAsBufferedImage() throws IOException, ImageFormatException;
}
