/*
 * Splits the text on ";" and keeps a part only when it contains "={" and ends with "}". The text
 * before "={" becomes the key and the text inside the braces the value; unknown keys and malformed
 * parts are skipped.
 */
package com.torrelia.care.viewer.cloud.alipay;

/**
 * An Alipay result string, "resultStatus={9000};memo={...};result={...}", read into its parts.
 */
public class AlipayResult {
    private String resultStatus;
    private String memo;
    private String result;

    /**
     * Null leaves every field unchanged, and a second parse only overwrites the keys it finds.
     */
    public void parse(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // For "resultStatus={ab};memo={}" the result is resultStatus "ab" and memo "". A value
        // that contains ";" is cut at it, so both of its pieces fail the checks and are dropped.
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open);
            String value = part.substring(open + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // A field that was never found prints as "null" inside its braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
