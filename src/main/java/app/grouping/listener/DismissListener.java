/*
 * Single no-argument callback invoked to signal a dismissal.
 */
package app.grouping.listener;

public interface DismissListener {
    void onDismiss();
}
