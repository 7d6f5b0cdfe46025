/*
 * Stand-in for the SDK's UI library: a dialog of item buttons.
 */
package com.rtgsdkUi.view;

import android.app.Activity;

import com.rtgsdkUi.view.com.RYDialog;

public class RyCustomAlertDialog extends RYDialog {

    public interface onSeparateItemClickListener {
        void onClick();
    }

    public RyCustomAlertDialog(Activity activity) {
        super(activity, "");
    }

    public void addItem(String text, final onSeparateItemClickListener listener) {
        addButton(text, new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        });
    }
}
