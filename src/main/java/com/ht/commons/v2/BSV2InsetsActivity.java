/*
 * An activity that pads its content view for the system bars. The listener set in onCreate copies
 * the bars' top and bottom sizes into the content view's padding, keeps its side padding and
 * consumes the insets.
 */
package com.ht.commons.v2;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class BSV2InsetsActivity extends AppCompatActivity {

    private static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.systemBars());

        // Top and bottom padding are replaced, not added to, so repeated dispatches do not stack.
        // A 24 px status bar and a 48 px navigation bar give a padding of 24 at the top and 48 at
        // the bottom.
        view.setPadding(view.getPaddingLeft(), inset.top, view.getPaddingRight(), inset.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            return applyInsets(view, insets);
        });
    }
}
