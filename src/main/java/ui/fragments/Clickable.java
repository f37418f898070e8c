package ui.fragments;

/**
 * A page that a shake can roll.
 */
public interface Clickable {
    void performClick();
}
