package com.torrelia.framwork.utiles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The 4G data package sizes (in KB) as the device settings show them. */
public class SizeFormatterTest {

    @Test
    public void picksTheLargestUnitAndTruncates() {
        // Sizes are in KB and take the largest unit, stepping by 1024; decimals are cut, not
        // rounded, so 1.999 GB shows as 1.99GB, and zero shows as "0KB".
        SizeFormatter formatter = SizeFormatter.Companion.getInstance();
        assertEquals("512.00KB", formatter.formatSize(512f));
        assertEquals("1.50MB", formatter.formatSize(1536f));
        assertEquals("1.99GB", formatter.formatSize(1024f * 1024f * 1.999f));
        assertEquals("0KB", formatter.formatSize(0f));
    }
}
