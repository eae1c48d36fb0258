/*
 * Reports either an entered name value or the cancellation of name input.
 */
package com.torrelia.prompttone.listener;

public interface NameInputListener {

    void onNameChanged(String value);

    void onCancel();
}
