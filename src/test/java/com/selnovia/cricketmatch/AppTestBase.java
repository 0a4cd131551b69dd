/*
 * Gives each app test a shared portal server, a freshly reset app and helpers that drive the real
 * screens. A static server starts when the class loads and publishes its base URL as a system
 * property; stopServer and restartServer take it down and bring it back on the same port. Before
 * each test the database and navigator singletons are nulled by reflection, and AsyncTask work
 * goes to a paused executor that settle() and settleUntil() drain along with the main looper. The
 * UI helpers click through the checklist pages in order and settle after each click.
 */
package com.selnovia.cricketmatch;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.selnovia.util.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the portal stand-in: one server for the run, the
 * app's singletons reset for each test, and background work driven to completion by settle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Initialised when the class loads, so a failure to start surfaces as a class initialisation
     * error and every test in the class fails.
     */
    protected static PortalServer server = startServer();

    protected PausedExecutorService background;

    /**
     * The first start passes port 0; stopServer reads the port in use back from the base URL.
     */
    private static PortalServer startServer() {
        return startServer(0);
    }

    /** Stops the portal, as when it can't be reached; restartServer() brings it back on its port. */
    protected static int stopServer() {
        // The greedy pattern keeps only the digits between the last colon and the slash after
        // them, so a base URL ending in ':5000/' gives 5000; the URL must end at that slash for
        // the rest to parse as an int.
        int port = Integer.parseInt(server.getBaseUrl().replaceAll(".*:(\\d+)/", "$1"));
        // The port is read before stopping so the caller can hand it to restartServer and the
        // published address stays the same.
        server.stop();
        return port;
    }

    protected static void restartServer(int port) {
        server = startServer(port);
    }

    /**
     * Every start rewrites checklist.baseUrl with this server's address, and any checked exception
     * is rethrown unchecked so the static initialiser can call this.
     */
    private static PortalServer startServer(int port) {
        try {
            PortalServer portal = new PortalServer(port);
            portal.start();
            System.setProperty("checklist.baseUrl", portal.getBaseUrl());
            return portal;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs before every test so nothing carries over: the singleton fields are nulled, and a fresh
     * executor drops any task an earlier test left queued.
     */
    @Before
    public void resetApp() throws Exception {
        clearStatic(DatabaseHandler.class, "sDBInstance");
        clearStatic(ChecklistViewNavigator.class, "sViewNavigatorInstance");
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());   // the device's clock shows today
        // Overriding the executor makes each AsyncTask queue on this paused service rather than
        // run, which is what settle() relies on.
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** What a user grants when the app asks. */
    protected static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * setup() takes a new activity through create, start, resume and visible; every call builds
     * another instance, so tests keep the one returned.
     */
    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A launch after the first one has stored the master list, as a user's second start. */
    protected MainActivity launchWithMasterData() throws Exception {
        grantPermissions();
        launch();
        // The first launch only starts the master list download on the app's own threads, so this
        // polls until first_launch turns false; the second launch then finds the list stored.
        settleUntil(() -> !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("first_launch", true));
        return launch();
    }

    protected static DatabaseHandler database() {
        return DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The fragment showing in the current tab's container. */
    protected static Fragment currentScreen(MainActivity activity, String tab) {
        // A click commits the fragment change without applying it at once, so pending transactions
        // run first; a tab never created makes the tag lookup return null and this throws.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment container = activity.getSupportFragmentManager().findFragmentByTag(tab);
        return container.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Taps a picker button and chooses the item from its list dialog. */
    protected void pick(MainActivity activity, int buttonId, String item) {
        activity.findViewById(buttonId).performClick();
        // The list dialog only appears once the main looper runs, hence the settle before looking
        // in the newest dialog.
        settle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.ItemList);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched with equals, so the text must equal the offered string exactly;
            // the position is passed as the row id too.
            if (list.getItemAtPosition(i).equals(item)) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    protected void type(MainActivity activity, int editId, String text) {
        ((EditText) activity.findViewById(editId)).setText(text);
    }

    /**
     * Settling after the click lets any work it queued finish before the test checks page() or the
     * database.
     */
    protected void next(MainActivity activity) {
        activity.findViewById(R.id.nextButton).performClick();
        settle();
    }

    protected void back(MainActivity activity) {
        activity.findViewById(R.id.backButton).performClick();
        settle();
    }

    protected static int page(MainActivity activity) {
        ViewFlipper flipper = activity.findViewById(R.id.view_flipper);
        return flipper.getDisplayedChild();
    }

    /** Answers the eleven ground questions: Yes, except No for the given question numbers. */
    protected static void answer(MainActivity activity, int... noAnswers) {
        // Indexes count from 0: answer(activity, 0, 3) clicks the second button (No) in groups 0
        // and 3 and the first (Yes) in every other group.
        for (int i = 0; i < Constants.ActionDependantView.length; i++) {
            RadioGroup group = activity.findViewById(Constants.ActionDependantView[i]);
            boolean no = false;
            for (int n : noAnswers) {
                no |= n == i;
            }
            group.getChildAt(no ? 1 : 0).performClick();
        }
    }

    /** Opens a new game-day checklist and fills the pages before the ground questions. */
    protected MainActivity fillUpToTheQuestions() throws Exception {
        // Home side, away side and venue are filled in that order, each page left with next().
        MainActivity activity = launchWithMasterData();
        activity.findViewById(R.id.ChecklistBtn).performClick();
        settle();
        // State, association and club must be picked in that order, since each list depends on the
        // one before.
        pick(activity, R.id.hmeStateBtn, "New South Wales");
        pick(activity, R.id.hmeAssocBtn, "Harbour Districts Cricket Association");
        pick(activity, R.id.hmeClbBtn, "Balmain Cricket Club");
        type(activity, R.id.hmeTeamEdt, "Balmain Firsts");
        next(activity);
        pick(activity, R.id.awyClbBtn, "Manly Cricket Club");
        type(activity, R.id.awyTeamEdt, "Manly Seconds");
        next(activity);
        type(activity, R.id.mtchVenueStreetEdt, "1 Oval Rd");
        type(activity, R.id.mtchVenueSuburbEdt, "Balmain");
        type(activity, R.id.mtchVenuePostcodeEdt, "2041");
        next(activity);
        return activity;
    }

    /** Opens a new game-day checklist and fills every page up to the declaration. */
    protected MainActivity fillGameDayChecklist(int... noAnswers) throws Exception {
        MainActivity activity = fillUpToTheQuestions();
        answer(activity, noAnswers);
        next(activity);
        // Any No answer adds the actions page, which gets text before moving on; with all Yes
        // answers it is skipped.
        if (noAnswers.length > 0) {
            type(activity, R.id.ActionsEdt, "Covers levelled");
            next(activity);
        }
        // Nothing is submitted, so the caller decides what happens on the last page.
        type(activity, R.id.hmeTeamRepNameEdt, "Pat Home");
        type(activity, R.id.hmeTeamRepPosEdt, "Captain");
        type(activity, R.id.awyTeamRepNameEdt, "Sam Away");
        type(activity, R.id.awyTeamRepPosEdt, "Coach");
        ((CheckBox) activity.findViewById(R.id.authRepDecl)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.acceptDecl)).setChecked(true);
        return activity;
    }

    /** Stores a filled-in checklist as the app does: status 1 incomplete, 2 unsubmitted, 0 submitted. */
    protected static CricketCheckList saveChecklist(int status, String inspected, Integer eventType, String awayClub, String awayTeam) {
        // Home side and answers are fixed, so tests vary only status, inspection time, event type
        // and away side; null away values or event type change the row subtitle.
        CricketCheckList cl = new CricketCheckList();
        cl.setHomeState("Victoria");
        cl.setHomeStateCode("VIC");
        cl.setHomeAssociation("Bayside Cricket Association");
        cl.setHomeAssociationID(201);
        cl.setHomeClub("St Kilda Cricket Club");
        cl.setHomeClubID(2012);
        cl.setHomeTeam("Saints");
        cl.setAwayClub(awayClub);
        cl.setAwayTeam(awayTeam);
        cl.setEventType(eventType);
        cl.setMatchVenue("2 Park St\tSt Kilda\t3182");
        cl.setInscpDateTime(inspected);
        cl.setWeather(1);
        cl.setPlaySurface(0);
        cl.setVisibleDebris(1);
        cl.setGroundMarking(1);
        cl.setSprinklerCover(1);
        cl.setPerimeterFences(1);
        cl.setBoundaryMarkers(1);
        cl.setPublicArea(1);
        cl.setPlayerArea(1);
        cl.setFirstAid(1);
        cl.setShadeSunscreen(0);
        cl.setActions("Surface rolled");
        cl.setHomeRepName("Pat Home");
        cl.setHomeRepPos("Captain");
        cl.setEmailEnabled(0);
        // Callers read the id from the returned object afterwards to attach photos or compare
        // rows.
        database().insertChecklist(cl, status);
        return cl;
    }

    /**
     * The device's media store: the platform asks it to scan file Uris handed to a camera, and the
     * app asks it for the file behind a gallery pick.
     */
    protected static void provideMediaStore() {
        // The map is static and outlives a test, so it is emptied before the provider is
        // registered again.
        MediaStoreProvider.pictures.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Content Uri to the file path a gallery pick should resolve to; tests add entries before
         * a pick.
         */
        static final Map<Uri, String> pictures = new HashMap<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();   // answers with the file's own Uri
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A known Uri gives one row holding its path; an unknown one gives an empty cursor, so
            // the app finds no file rather than an error.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (pictures.containsKey(uri)) {
                cursor.addRow(new Object[]{pictures.get(uri)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs queued background tasks and main-thread work until nothing is left. */
    protected void settle() {
        // Each round idles the main looper, then runs every queued background task; runAll returns
        // how many ran, and a round that ran none ends early. Work that hops back and forth needs
        // one round per hop, and after 20 rounds this returns even if tasks remain.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background.runAll() == 0) {
                return;
            }
        }
    }

    /** Settles until the condition holds, for work started on the app's own threads. */
    protected void settleUntil(Callable<Boolean> condition) throws Exception {
        // The 10 second deadline covers threads the paused executor does not own; they progress on
        // their own while this sleeps 20 ms between settles.
        long end = System.currentTimeMillis() + 10000;
        settle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            settle();
        }
    }
}
