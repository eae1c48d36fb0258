/*
 * Formats a number as a two-decimal string with a GB, MB or KB suffix, picking the largest unit
 * whose quotient reaches 1.
 */
package com.torrelia.framwork.utiles

import java.math.BigDecimal
import java.math.RoundingMode

public class SizeFormatter {
    private var kbDivisor: Double = 1.0
    private var gbDivisor: Double = 1024.0 * 1024.0
    private var mbDivisor: Double = 1024.0

    /**
     * The input is divided by 1048576 for GB, 1024 for MB or 1 for KB, so 2048 becomes 2.00MB.
     * Extra digits are cut off rather than rounded, and zero, negative or below-1 values give 0KB.
     */
    fun formatSize(sizeInBytes: Float): String {
        var bytes = sizeInBytes.toDouble()
        if (bytes > 0 && (bytes / (gbDivisor)) >= 1.0) {
            val gbValue: Double = bytes / gbDivisor
            return BigDecimal(gbValue.toDouble())
                .setScale(2, RoundingMode.DOWN).toString() + "GB"
        }
        if (bytes > 0 && (bytes / (mbDivisor)) >= 1.0) {
            val mbValue = bytes / mbDivisor
            return BigDecimal(mbValue.toDouble()).setScale(2, RoundingMode.DOWN)
                .toString() + "MB"
        }
        if (bytes > 0 && (bytes / (kbDivisor)) >= 1.0) {
            val mbValue: Double = bytes / kbDivisor
            return BigDecimal(mbValue.toDouble()).setScale(2, RoundingMode.DOWN)
                .toString() + "KB"
        }
        return "0KB"
    }

    companion object {
        /**
         * Singleton instance
         */
        val instance: SizeFormatter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SizeFormatter()
        }
    }
}
