package com.torrelia.framwork.utiles;

import com.evlevio.smarthome.viewer.util.ZJUtil;

/**
 * Decoding of the packed image files sent with push messages.
 */
public class DECUtils {

    /** Big-endian int from the first four bytes, as the packed files store frame lengths. */
    public static int bytesToInt(byte[] bytes) {
        // Example: the bytes 00 00 01 00 give 256.
        return ZJUtil.byteArrayToInt(bytes);
    }
}
