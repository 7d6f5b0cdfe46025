/*
 * Stand-in for the SDK's UI library: shows the poster's id and poster type.
 */
package com.rtgsdkUi.view.com;

import android.content.Context;

import com.soldano.entity.PicturePosterMultiEntity;

public class RyPicturePosterMultiDialog extends RYDialog {

    public RyPicturePosterMultiDialog(Context context, PicturePosterMultiEntity.InfoDTO infoDTO) {
        super(context, "Multi-picture poster " + infoDTO.getId() + ", poster type " + infoDTO.getPoster_type());
    }
}
