package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the KProgressHUD loading indicator, which no registry serves, under the name the app
 * calls: a plain progress dialog. h creates it; o, m, l, k and n set style, label, cancellable,
 * animation speed and dim amount; p shows it; i dismisses it.
 */
public class d_2 {
    public enum c_2 {SPIN_INDETERMINATE}

    private final ProgressDialog dialog;

    private d_2(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
    }

    public static d_2 h(Context context) {
        return new d_2(context);
    }

    public d_2 o(c_2 style) {
        return this;
    }

    public d_2 m(String label) {
        dialog.setMessage(label);
        return this;
    }

    public d_2 l(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public d_2 k(int animationSpeed) {
        return this;
    }

    public d_2 n(float dimAmount) {
        if (dialog.getWindow() != null) dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public d_2 p() {
        dialog.show();
        return this;
    }

    public void i() {
        dialog.dismiss();
    }
}
