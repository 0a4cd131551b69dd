/*
 * Builds MainActivity, waits for the portal server to record at least one master-list request,
 * then settles pending work before printing the server address, the title and each tab label,
 * marking the selected tab. Native graphics mode lets the decor view draw into a real bitmap,
 * which is saved as a PNG.
 */
package com.selnovia.cricketmatch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the portal stand-in, opens MainActivity under Robolectric (the app's host here),
 * prints its tabs and saves a picture of the first screen to target/start.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A recorded request does not mean the reply has been handled, so a further settle
        // follows.
        settleUntil(() -> !server.masterListRequests.isEmpty());
        settle();

        System.out.println("Portal stand-in: " + server.getBaseUrl());
        System.out.println("Title: " + activity.getTitle());
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
            System.out.println("Tab " + i + ": " + title.getText() + (tabs.getChildTabViewAt(i).isSelected() ? " (current)" : ""));
        }

        View root = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; createBitmap rejects a zero width or
        // height, so the activity must be set up and visible first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target folder must already
        // exist, or FileOutputStream fails.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
