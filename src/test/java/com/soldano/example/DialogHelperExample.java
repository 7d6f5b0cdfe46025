/*
 * Plays a game's start-up calls end to end and prints their results rather than asserting them. A
 * local HttpServer serves a two-game market list and a login poster with a one-minute delay. The
 * example sets ad id 200, opens the market dialog, starts the poster flow, and advances the looper
 * one minute. It then prints each shown dialog's class and text, followed by the SDK log.
 */
package com.soldano.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.rsdk.core.RequestManager;
import com.soldano.common.DebugUtils;
import com.soldano.common.DialogHelper;
import com.soldano.common.GameInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game app's part, with Robolectric as the host and the SDK server served on 127.0.0.1.
 * Run it with {@code mvn -B test -Dtest=DialogHelperExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperExample {

    @Test
    public void run() throws Exception {
        // Any path missing here, such as statisticsNode, is answered with {} and status 200.
        Map<String, String> answers = Map.of(
                "/getMarketGameUrl", "{\"status\":true,\"info\":["
                        + "{\"img_url\":\"https://games.example/one.png\",\"jump_url\":\"https://games.example/one\"},"
                        + "{\"img_url\":\"https://games.example/two.png\",\"jump_url\":\"https://games.example/two\"}]}",
                "/getNewSDKPictureMultiPoster", "{\"status\":true,\"info\":[{\"id\":\"spring-event\",\"popup_type\":\"1\","
                        + "\"popup_frequency\":\"1\",\"version\":\"1\",\"poster_type\":\"1\","
                        + "\"frequency_data\":[{\"popup_way\":\"login\",\"minute\":1}]}]}");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answers.getOrDefault(exchange.getRequestURI().getPath(), "{}").getBytes(StandardCharsets.UTF_8);
            // The body is never empty (at least {}), so its length is always a valid fixed length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Must come before the first request, since RequestManager reads it on every call.
        System.setProperty("rsdk.server", "http://127.0.0.1:" + server.getAddress().getPort());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameInfo.getInstance().setAdId("200");
        RequestManager manager = new RequestManager(activity);
        // Passing true sends first=false, as the market tests show.
        DialogHelper.getInstance().showMarketGameDialog(manager, activity, true);
        DialogHelper.getInstance().showNewPicturePosterDialog(manager, activity, 2, false);
        // Exactly one minute: the poster's minute value of 1 means 60000 ms, so it shows at the
        // very end of this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println(dialog.getClass().getSimpleName() + ": " + shadowOf(dialog.getWindow().getDecorView()).innerText());
        }
        // Prints whatever the SDK has added to its in-memory log during the run.
        System.out.println("SDK log:\n" + DebugUtils.getLogString());
        server.stop(0);
    }
}
