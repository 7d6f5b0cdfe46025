package com.soldano.common;

import com.rtgsdkUi.view.RyH5PopDialog;

import java.util.ArrayList;

/**
 * Runnable for showMarketGameDialog. It shows the H5 pop dialog with the captured context and
 * list, then reports statistics node 16.
 */
class DialogHelper$2$1 implements Runnable {
    final DialogHelper$2 callback;
    final ArrayList marketGameBeans;

    DialogHelper$2$1(DialogHelper$2 callback, ArrayList marketGameBeans) {
        this.callback = callback;
        this.marketGameBeans = marketGameBeans;
    }

    @Override
    public void run() {
        new RyH5PopDialog(this.callback.val$context, this.marketGameBeans).show();
        this.callback.val$requestManager.statisticsNode(16);
    }
}
