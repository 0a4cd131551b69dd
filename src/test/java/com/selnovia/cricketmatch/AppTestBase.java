package com.selnovia.cricketmatch;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the portal stand-in: one server for the run, the
 * app's singletons reset for each test, and background work driven to completion by settle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final PortalServer server = startServer();

    protected PausedExecutorService background;

    private static PortalServer startServer() {
        try {
            PortalServer portal = new PortalServer(0);
            portal.start();
            System.setProperty("checklist.baseUrl", portal.getBaseUrl());
            return portal;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetApp() throws Exception {
        clearStatic(DatabaseHandler.class, "sDBInstance");
        clearStatic(ChecklistViewNavigator.class, "sViewNavigatorInstance");
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** What a user grants when the app asks. */
    protected static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A launch after the first one has stored the master list, as a user's second start. */
    protected MainActivity launchWithMasterData() throws Exception {
        grantPermissions();
        launch();
        settleUntil(() -> !PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("first_launch", true));
        return launch();
    }

    protected static DatabaseHandler database() {
        return DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The fragment showing in the current tab's container. */
    protected static Fragment currentScreen(MainActivity activity, String tab) {
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment container = activity.getSupportFragmentManager().findFragmentByTag(tab);
        return container.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs queued background tasks and main-thread work until nothing is left. */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            int ran = background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            if (ran == 0) {
                return;
            }
        }
    }

    /** Settles until the condition holds, for work started on the app's own threads. */
    protected void settleUntil(Callable<Boolean> condition) throws Exception {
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
