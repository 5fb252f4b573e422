/*
 * Stand-in for the JPEG codec API of old JDKs (removed since JDK 7), which jcaptcha 1.0 calls:
 * the error of a JPEG stream that cannot be read.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ImageFormatException(String message) {
        super(message);
    }
}
