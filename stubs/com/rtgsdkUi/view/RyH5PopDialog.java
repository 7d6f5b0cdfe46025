/*
 * Stand-in for the SDK's UI library: the market game pop-up, listing each image and jump URL.
 */
package com.rtgsdkUi.view;

import android.content.Context;

import com.rsdk.msdk.api.MarketGameBean;
import com.rtgsdkUi.view.com.RYDialog;

import java.util.ArrayList;

public class RyH5PopDialog extends RYDialog {

    public RyH5PopDialog(Context context, ArrayList<MarketGameBean> marketGameBeans) {
        super(context, describe(marketGameBeans));
    }

    private static String describe(ArrayList<MarketGameBean> marketGameBeans) {
        StringBuilder text = new StringBuilder();
        for (MarketGameBean bean : marketGameBeans) {
            text.append(bean.getImageUrl()).append(" -> ").append(bean.getJumpUrl()).append("\n");
        }
        return text.toString();
    }
}
