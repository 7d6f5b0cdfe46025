/*
 * Stand-in for the SDK's UI library: the agreement guide for combined operation.
 */
package com.rtgsdkUi.view.com;

import android.content.Context;

public class RyAgreementGuidelineDialog2 extends RYDialog {

    public RyAgreementGuidelineDialog2(Context context, RyAgreementGuidelineDialog.AgreementGuidelineCallback callback) {
        super(context, "Agreement guide (combined operation): please read the user agreement and the privacy policy.");
    }
}
