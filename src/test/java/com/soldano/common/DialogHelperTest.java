/*
 * Drives DialogHelper through the calls a game makes, with a JDK HttpServer answering as the SDK
 * server and Robolectric's main-looper clock standing in for time. Each test starts a fresh server
 * on a free port and points rsdk.server at it, so RequestManager fetches from it on the calling
 * thread. Each test also resets the DialogHelper singleton and the shared flags. The tests then
 * advance the looper to release delayed dialogs and inspect them through ShadowDialog, reading
 * saved records through SPUtils.
 */
package com.soldano.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.rsdk.core.RequestManager;
import com.rsdk.means.SPUtils;
import com.rtgsdkUi.view.RyCustomAlertDialog;
import com.rtgsdkUi.view.RyH5PopDialog;
import com.rtgsdkUi.view.RyQRCodeDialog;
import com.rtgsdkUi.view.RyTestHintDialog;
import com.rtgsdkUi.view.com.RyAgreementGuidelineDialog;
import com.rtgsdkUi.view.com.RyAgreementGuidelineDialog2;
import com.rtgsdkUi.view.com.RyPicturePosterDialog;
import com.soldano.entity.PopupFrequencyMultiEntity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

/** DialogHelper as the game calls it, with the SDK server played on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldano.common") // its System.currentTimeMillis follows Robolectric's clock
public class DialogHelperTest {

    /**
     * Paths that RequestManager requests; answers are keyed by these paths and requests are
     * recorded under them.
     */
    private static final String MARKET = "/getMarketGameUrl";
    private static final String POSTER = "/getNewSDKPictureMultiPoster";

    /** Answers by path; a path with no answer gets a 500, "SLOW" one past the read timeout. */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Synchronized because the server's handler thread appends while the test thread reads.
     * Entries are path plus query, in arrival order.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private Activity activity;
    private RequestManager manager;
    private DialogHelper helper;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String body = answers.get(exchange.getRequestURI().getPath());
            // Sleeps 6 s, past RequestManager's 5 s read timeout, so the caller gets
            // onRequestTimeout instead of an answer.
            if ("SLOW".equals(body)) {
                try {
                    Thread.sleep(6000);
                } catch (InterruptedException ignored) {
                }
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A missing answer gives 500 with length -1, meaning no body, which RequestManager
            // turns into onRequestError. An answer gives 200 with its byte length.
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Must be set before any request, because RequestManager reads the property on every call.
        System.setProperty("rsdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // The singleton would otherwise carry state, such as the fetched poster list, from one
        // test into the next.
        DialogHelper.instance = null;
        // GlobalVar and GameInfo are process-wide too, so their flags are put back to what each
        // test expects at start.
        GlobalVar.needShowTestHint = true;
        GameInfo.getInstance().setCombinedOperation(false);
        // setup takes the activity through to resumed and visible, so dialogs have a window to
        // attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new RequestManager(activity);
        helper = DialogHelper.getInstance();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Runs main-looper tasks that fall due within millis and moves the fake clock forward by that
     * much. idle(0) runs only what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dialog latest() {
        // Null when no dialog has been shown in this test.
        return ShadowDialog.getLatestDialog();
    }

    private static int shownCount() {
        return ShadowDialog.getShownDialogs().size();
    }

    private static String text(Dialog dialog) {
        // innerText gathers the text of the dialog's views, which is what the assertions match
        // against.
        return shadowOf(dialog.getWindow().getDecorView()).innerText();
    }

    /** The text of every dialog shown since {@code from} dialogs had been shown. */
    private static String shownSince(int from) {
        // Each entry reads ClassName:text|, so one assertion checks both the dialog kind and the
        // poster it shows.
        StringBuilder shown = new StringBuilder();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (Dialog dialog : dialogs.subList(from, dialogs.size())) {
            shown.append(dialog.getClass().getSimpleName()).append(':').append(text(dialog)).append('|');
        }
        return shown.toString();
    }

    /** The child at {@code index} of the dialog's content: 0 is its text, then its buttons. */
    private static void click(Dialog dialog, int index) {
        // Expects the content's first child to be a ViewGroup; any other layout throws here or
        // clicks the wrong view.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
    }

    private static String poster(String id, String popupType, String frequency, String posterType, String way, int minute) {
        // Version is fixed at 1, and there is a single frequency_data entry. Keys match
        // PicturePosterMultiEntity's field names so that Gson fills them.
        return "{\"id\":\"" + id + "\",\"popup_type\":\"" + popupType + "\",\"popup_frequency\":\"" + frequency
                + "\",\"version\":\"1\",\"poster_type\":\"" + posterType
                + "\",\"frequency_data\":[{\"popup_way\":\"" + way + "\",\"minute\":" + minute + "}]}";
    }

    private void servePosters(String... posters) {
        answers.put(POSTER, "{\"status\":true,\"info\":[" + String.join(",", posters) + "]}");
    }

    private PopupFrequencyMultiEntity savedFrequencies() {
        // Null until DialogHelper has saved a record under this key.
        return (PopupFrequencyMultiEntity) SPUtils.get(activity, "popup_frequency_time_temp", PopupFrequencyMultiEntity.class, null);
    }

    @Test
    public void testHintShowsOnceForTestAdIds() {
        // Ad id 101 gets the hint exactly 1000 ms after the call. The listener runs only when the
        // hint's button is clicked, and that click also closes the hint.
        AtomicInteger authorized = new AtomicInteger();
        RyTestHintDialog.ActionListener listener = authorized::incrementAndGet;
        GameInfo.getInstance().setAdId("101");
        helper.showTestHintDialog(activity, listener);
        idle(999);
        assertNull(latest());
        idle(1);
        Dialog hint = latest();
        assertTrue(hint instanceof RyTestHintDialog);
        assertEquals(0, authorized.get());
        click(hint, 1);
        assertFalse(hint.isShowing());
        assertEquals(1, authorized.get());

        // After the first hint the flag is cleared, so this call shows nothing and calls the
        // listener at once.
        helper.showTestHintDialog(activity, listener);
        assertEquals(2, authorized.get());

        // With the flag set again but ad id 200, no hint shows even after 2 s and the listener
        // runs directly, so the hint needs both the flag and a matching ad id.
        GlobalVar.needShowTestHint = true;
        GameInfo.getInstance().setAdId("200");
        helper.showTestHintDialog(activity, listener);
        idle(2000);
        assertEquals(3, authorized.get());
        assertEquals(1, shownCount());
    }

    @Test
    public void agreementGuideShowsAfterOneSecondByOperation() {
        // The guide waits 1000 ms. combinedOperation picks RyAgreementGuidelineDialog2 instead of
        // RyAgreementGuidelineDialog.
        RyAgreementGuidelineDialog.AgreementGuidelineCallback callback = new RyAgreementGuidelineDialog.AgreementGuidelineCallback() {
        };
        helper.showAgreementGuideLineDialog(activity, callback);
        idle(999);
        assertNull(latest());
        idle(1);
        assertTrue(latest() instanceof RyAgreementGuidelineDialog);

        GameInfo.getInstance().setCombinedOperation(true);
        helper.showAgreementGuideLineDialog(activity, callback);
        idle(1000);
        assertTrue(latest() instanceof RyAgreementGuidelineDialog2);
    }

    @Test
    public void marketGameDialogShowsServedGames() {
        // Of three entries, the one with both URLs empty is dropped, while an empty jump URL alone
        // is kept, so two lines show. Passing false sends first=true, and node 16 is reported
        // after the dialog.
        answers.put(MARKET, "{\"status\":true,\"info\":[{\"img_url\":\"a.png\",\"jump_url\":\"a.html\"},"
                + "{\"img_url\":\"\",\"jump_url\":\"\"},{\"img_url\":\"b.png\",\"jump_url\":\"\"}]}");
        helper.showMarketGameDialog(manager, activity, false);
        idle(0);
        assertTrue(latest() instanceof RyH5PopDialog);
        assertEquals("a.png -> a.html\nb.png -> \n", text(latest()));
        assertEquals(List.of(MARKET + "?first=true", "/statisticsNode?node=16"), requests);
    }

    @Test
    public void marketGameDialogFirstJudgeAndEmptyAnswers() {
        answers.put(MARKET, "{\"status\":true,\"info\":[{\"img_url\":\"a.png\",\"jump_url\":\"a.html\"}]}");
        // Passing true sends first=false, and the repeated call adds no second dialog.
        helper.showMarketGameDialog(manager, activity, true);
        helper.showMarketGameDialog(manager, activity, true);
        idle(0);
        assertEquals(1, shownCount());
        assertEquals(MARKET + "?first=false", requests.get(0));

        // An answer with status false, and a list whose only entry has empty URLs, each show
        // nothing, so the count stays at 1.
        answers.put(MARKET, "{\"status\":false,\"info\":[{\"img_url\":\"a.png\",\"jump_url\":\"a.html\"}]}");
        helper.showMarketGameDialog(manager, activity, false);
        answers.put(MARKET, "{\"status\":true,\"info\":[{\"img_url\":\"\",\"jump_url\":\"\"}]}");
        helper.showMarketGameDialog(manager, activity, false);
        idle(0);
        assertEquals(1, shownCount());
    }

    @Test
    public void imageSelectorStartsCameraOrAlbum() {
        helper.showImageSelectorDialog(activity, 9);
        Dialog selector = latest();
        assertTrue(selector instanceof RyCustomAlertDialog);
        ShadowActivity shadowActivity = shadowOf(activity);
        // Child 1 starts the camera and child 2 the album. With maxCount 9 multiple selection is
        // allowed, and with maxCount 1 it is not.
        click(selector, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowActivity.getNextStartedActivityForResult().intent.getAction());
        click(selector, 2);
        Intent album = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());
        assertTrue(album.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        helper.showImageSelectorDialog(activity, 1);
        click(latest(), 2);
        assertFalse(shadowActivity.getNextStartedActivityForResult().intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
    }

    @Test
    public void picturePosterShowsAfterItsDelayAndIsCounted() {
        // A login poster (way 2) with minute 1 shows at exactly 60000 ms, and its popup count is
        // saved as 1.
        servePosters(poster("p1", "1", "1", "1", "login", 1));
        helper.showNewPicturePosterDialog(manager, activity, 2, false);
        idle(59999);
        assertNull(latest());
        idle(1);
        assertTrue(latest() instanceof RyPicturePosterDialog);
        assertTrue(text(latest()).contains("p1"));
        assertEquals(1, savedFrequencies().getDetailEntityMap().get("p1").getPopupTimes());
    }

    @Test
    public void posterPopupFrequencyByDay() {
        // Frequency 1 shows once ever; 2 shows on each call, but only on the day it first showed;
        // 3 shows once per day; 9 shows on every call. Minute 0 means no delay.
        servePosters(poster("once", "1", "1", "1", "login", 0), poster("sameDay", "1", "2", "1", "login", 0),
                poster("daily", "1", "3", "1", "login", 0), poster("always", "1", "9", "1", "login", 0));
        String[][] expected = {
                {"once", "sameDay", "daily", "always"}, // first day: every poster
                {"sameDay", "always"},                  // same day again
                {"daily", "always"},                    // next day
        };
        for (int round = 0; round < expected.length; round++) {
            if (round == 2) {
                // A full day forward makes earlier records fall on another day.
                idle(Duration.ofDays(1).toMillis());
            }
            int before = shownCount();
            helper.showNewPicturePosterDialog(manager, activity, 2, false);
            idle(0);
            String shown = shownSince(before);
            // The shown text doubles as the failure message, so a mismatch prints what actually
            // showed.
            assertEquals(shown, expected[round].length, shownCount() - before);
            for (String id : expected[round]) {
                // Poster text reads "... <id>, poster type <n>", so matching " id," picks out one
                // id exactly.
                assertTrue(shown, shown.contains(" " + id + ","));
            }
        }

        // A new version of a once-only poster restarts its record, so it shows once more.
        servePosters(poster("once", "1", "1", "1", "login", 0).replace("\"version\":\"1\"", "\"version\":\"2\""));
        for (int round = 0; round < 2; round++) {
            // true refetches the list; otherwise the version-1 list fetched earlier would be
            // reused.
            helper.showNewPicturePosterDialog(manager, activity, 2, true);
            idle(0);
        }
        // Dialogs 0 to 7 are the 4 + 2 + 2 from the rounds above. Only one more shows across both
        // calls, because the version-2 record then counts it as shown.
        assertEquals("RyPicturePosterDialog:Picture poster once, poster type 1|", shownSince(8));
    }

    @Test
    public void posterDelayLessAccumulatedTimeAndPassedDelaySkipped() {
        PopupFrequencyMultiEntity.PopupFrequencyEntity record =
                new PopupFrequencyMultiEntity.PopupFrequencyEntity("p1", ShadowSystem.currentTimeMillis(), 0, "9", "1");
        record.setCumulativeTime(120000);
        HashMap<String, PopupFrequencyMultiEntity.PopupFrequencyEntity> records = new HashMap<>();
        records.put("p1", record);
        SPUtils.put(activity, "popup_frequency_time_temp", new PopupFrequencyMultiEntity(records));
        answers.put(POSTER, "{\"status\":true,\"info\":[{\"id\":\"p1\",\"popup_type\":\"1\",\"popup_frequency\":\"9\","
                + "\"version\":\"1\",\"poster_type\":\"1\",\"frequency_data\":"
                + "[{\"popup_way\":\"login\",\"minute\":5},{\"popup_way\":\"login\",\"minute\":1}]}]}");
        // The 5-minute entry shows at 300000 - 120000 = 180000 ms. The 1-minute entry, already
        // passed, stays unshown even 600000 ms later.
        helper.showNewPicturePosterDialog(manager, activity, 2, false);
        idle(179999);
        assertEquals(0, shownCount());
        idle(1);
        assertEquals(1, shownCount());
        idle(600000);
        assertEquals(1, shownCount());
    }

    @Test
    public void posterDialogKindByPosterAndPopupType() {
        servePosters(poster("plain", "1", "9", "1", "login", 0), poster("multi", "1", "9", "2", "login", 0));
        // poster_type 2 shows the multi-picture dialog, and poster_type 1 shows the plain one.
        helper.showNewPicturePosterDialog(manager, activity, 2, false);
        idle(0);
        assertEquals("RyPicturePosterDialog:Picture poster plain, poster type 1|"
                + "RyPicturePosterMultiDialog:Multi-picture poster multi, poster type 2|", shownSince(0));

        servePosters(poster("plain", "1", "9", "1", "login", 0), poster("stop1", "2", "9", "1", "login", 0),
                poster("stop2", "2", "9", "1", "login", 0), poster("other", "1", "9", "1", "login", 0));
        // Once the list holds posters with popup_type 2, only the last of them, stop2, shows as a
        // server stop notice, and no other poster shows, not even the always-shown plain one.
        helper.showNewPicturePosterDialog(manager, activity, 2, true);
        idle(0);
        assertEquals("RyStopServerDialog:Server stop notice stop2, poster type 1|", shownSince(2));
    }

    @Test
    public void posterPopupWayMatchesAndListIsCached() {
        servePosters(poster("a", "1", "9", "1", "activate", 0), poster("r", "1", "9", "1", "register", 0),
                poster("l", "1", "9", "1", "login", 0));
        String[] expected = {"activate", "register", "login"};
        // Way 0, 1 and 2 pick the activate, register and login posters. charAt(0) yields the
        // served ids a, r and l.
        for (int way = 0; way < 3; way++) {
            helper.showNewPicturePosterDialog(manager, activity, way, false);
            idle(0);
            assertEquals(way + 1, shownCount());
            assertTrue(text(latest()).contains(" " + expected[way].charAt(0) + ","));
        }
        // Way 3 matches no poster.
        helper.showNewPicturePosterDialog(manager, activity, 3, false);
        idle(0);
        assertEquals(3, shownCount());
        // Four calls made one poster request and reported node 4 once, so the fetched list is
        // reused.
        assertEquals(List.of(POSTER, "/statisticsNode?node=4"), requests);

        // true forces a new fetch, seen right away as the third request because the answer comes
        // on the calling thread.
        helper.showNewPicturePosterDialog(manager, activity, 3, true);
        assertEquals(POSTER, requests.get(2));
    }

    @Test
    public void failedRequestsShowNothing() {
        // A 500 for the market list and a timed-out poster fetch show no dialog and report no
        // statistics node, even a minute later.
        helper.showMarketGameDialog(manager, activity, false);
        // Adds about 6 s of real time to this test.
        answers.put(POSTER, "SLOW");
        helper.showNewPicturePosterDialog(manager, activity, 2, false);
        idle(60000);
        assertEquals(0, shownCount());
        assertEquals(List.of(MARKET + "?first=true", POSTER), requests);
    }

    @Test
    public void qrCodeAsksForCameraFirst() {
        // Without camera permission the call requests it with code 10031 and shows nothing. Once
        // the permission is granted, RyQRCodeDialog shows at once, with no looper idle needed.
        helper.showQRCodeDialog(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10031, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertNull(latest());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        helper.showQRCodeDialog(activity);
        assertTrue(latest() instanceof RyQRCodeDialog);
    }
}
