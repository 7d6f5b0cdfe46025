/*
 * Stand-in for the SDK's UI library: shows the poster's id and poster type.
 */
package com.rtgsdkUi.view.com;

import android.content.Context;

import com.soldano.entity.PicturePosterMultiEntity;

public class RyStopServerDialog extends RYDialog {

    public RyStopServerDialog(Context context, PicturePosterMultiEntity.InfoDTO infoDTO) {
        super(context, "Server stop notice " + infoDTO.getId() + ", poster type " + infoDTO.getPoster_type());
    }
}
