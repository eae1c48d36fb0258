/*
 * Two callbacks: one per text change, one for the submitted value.
 */
package app.grouping.listener;

public interface TextInputListener {
    void onTextChanged(String value);

    void onTextSubmitted(String value);
}
