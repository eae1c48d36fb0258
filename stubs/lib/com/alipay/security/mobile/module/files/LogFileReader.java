package com.alipay.security.mobile.module.files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the Alipay security SDK's internal LogFileReader (not served by any registry):
 * reads a log file's text.
 */
public final class LogFileReader {
    private LogFileReader() {
    }

    /** The text of the file name in dir, or "" when it can't be read. */
    public static String readFile(String dir, String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
