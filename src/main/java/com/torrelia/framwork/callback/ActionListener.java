package com.torrelia.framwork.callback;

/**
 * Button callbacks of the prompt dialog (PromptDialogBinding): onSelect gets the text of the
 * rename field when the right button is tapped, onConfirm is sent by the left button.
 */
public interface ActionListener {

    /**
     * This takes no argument, so the rename field's text reaches only onSelect.
     */
    void onConfirm();

    void onSelect(String value);
}
