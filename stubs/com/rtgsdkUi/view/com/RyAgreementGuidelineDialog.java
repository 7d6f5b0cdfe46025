/*
 * Stand-in for the SDK's UI library: the agreement guide.
 */
package com.rtgsdkUi.view.com;

import android.content.Context;

public class RyAgreementGuidelineDialog extends RYDialog {

    public interface AgreementGuidelineCallback {
    }

    public RyAgreementGuidelineDialog(Context context, AgreementGuidelineCallback callback) {
        super(context, "Agreement guide: please read the user agreement and the privacy policy.");
    }
}
