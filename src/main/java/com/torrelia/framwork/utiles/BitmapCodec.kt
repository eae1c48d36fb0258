/*
 * Converts Bitmaps to and from Base64 text, encoding them as full-quality JPEG, and shares a
 * single lazily created instance through the companion object.
 */
package com.torrelia.framwork.utiles

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException

public open class BitmapCodec {
    public fun decodeBase64(base64Data: String?): Bitmap? {
        // The decoded bytes go straight to BitmapFactory, which yields null if they don't form a
        // decodable image.
        val bytes: ByteArray = Base64.decode(base64Data, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    public fun encodeBase64(bitmap: Bitmap?): String? {
        // Stays null when the bitmap is null or an IOException is caught, so callers get null
        // rather than an exception.
        var strResult: String? = null
        if (bitmap != null) {
            var stream: ByteArrayOutputStream? = null
            try {
                stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.flush()
                stream.close()
                // Closing a ByteArrayOutputStream leaves its buffer intact, so the bytes can still
                // be read here.
                val bitmapBytes = stream.toByteArray()
                strResult = Base64.encodeToString(bitmapBytes, Base64.DEFAULT)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    stream?.flush()
                    stream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return strResult
    }

    companion object {
        /**
         * Singleton instance
         */
        val instance: BitmapCodec by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BitmapCodec()
        }
    }
}
