package ui.fragments;

import androidx.fragment.app.Fragment;

import app.core.AdHelper;

/**
 * A page with a roll button.
 */
public abstract class BaseFragment extends Fragment implements Clickable {
    protected void onRoll() {
        AdHelper.logEvent("Page_Rolled", "page", getClass().getSimpleName());
    }
}
