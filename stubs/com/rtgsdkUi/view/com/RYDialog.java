/*
 * Stand-in for the SDK's UI library: the base of its dialogs. A plain dialog that shows as text
 * what it was given, and its buttons below.
 */
package com.rtgsdkUi.view.com;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RYDialog extends Dialog {

    private final LinearLayout layout;

    public RYDialog(Context context, String text) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        setContentView(layout);
    }

    /**
     * Adds a button that dismisses the dialog, then runs the action.
     */
    protected void addButton(String label, final Runnable action) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                action.run();
            }
        });
        layout.addView(button);
    }
}
