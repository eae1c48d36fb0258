/*
 * Single-method callback that hands a piece of text to its implementer.
 */
package com.torrelia.care.viewer.util;

public interface TextCallback {
    public void onText(String text);
}
