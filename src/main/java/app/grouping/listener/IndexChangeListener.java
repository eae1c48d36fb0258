/*
 * Callback that receives the new integer index after a change.
 */
package app.grouping.listener;

public interface IndexChangeListener {
    void onIndexChanged(int index);
}
