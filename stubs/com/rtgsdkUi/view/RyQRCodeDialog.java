/*
 * Stand-in for the SDK's UI library: the QR code scanner. Scanning needs a camera, a device, so
 * this only says that it scans.
 */
package com.rtgsdkUi.view;

import android.app.Activity;

import com.rtgsdkUi.view.com.RYDialog;

public class RyQRCodeDialog extends RYDialog {

    public RyQRCodeDialog(Activity activity) {
        super(activity, "Scanning QR code...");
    }
}
