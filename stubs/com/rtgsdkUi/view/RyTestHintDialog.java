/*
 * Stand-in for the SDK's UI library: the test-build hint, with one button.
 */
package com.rtgsdkUi.view;

import android.content.Context;

import com.rtgsdkUi.view.com.RYDialog;

public class RyTestHintDialog extends RYDialog {

    public interface ActionListener {
        void authSuccess();
    }

    public RyTestHintDialog(Context context, final ActionListener actionListener) {
        super(context, "This is a test build.");
        addButton("OK", new Runnable() {
            @Override
            public void run() {
                actionListener.authSuccess();
            }
        });
    }
}
