/*
 * Declares the dialog operations that DialogHelper implements: test hint, agreement guideline,
 * market game popup, image source picker, picture posters and QR code scanning.
 */
package com.soldano.common;

import android.app.Activity;
import android.content.Context;

import com.rsdk.core.RequestManager;
import com.rtgsdkUi.view.RyTestHintDialog;
import com.rtgsdkUi.view.com.RyAgreementGuidelineDialog;

public interface DialogInterface {

    void showTestHintDialog(Context context, RyTestHintDialog.ActionListener actionListener);

    void showAgreementGuideLineDialog(Context context, RyAgreementGuidelineDialog.AgreementGuidelineCallback callback);

    void showMarketGameDialog(RequestManager requestManager, Context context, Boolean needFirstJudge);

    void showImageSelectorDialog(Activity mActivity, int maxCount);

    /**
     * In DialogHelper, popupWayType picks the poster trigger and jumpTemp forces a fresh fetch.
     */
    void showNewPicturePosterDialog(RequestManager manager, Context context, int popupWayType, boolean jumpTemp);

    void showQRCodeDialog(Activity activity);

}
