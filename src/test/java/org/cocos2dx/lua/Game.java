package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import com.tencent.bugly.crashreport.CrashReport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.rules.TemporaryFolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as Android does, and reads what Lua heard through the bridge stand-in. */
public final class Game {
    public static AppActivity start() {
        // Crash reports go to this machine, not to Bugly's servers.
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        ShadowLog.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Left out of what the game starts: the permission request that the start makes.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** A file: url of a small picture made in the folder. */
    public static String pictureUrl(TemporaryFolder folder) throws IOException {
        File picture = folder.newFile("catch.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        return picture.toURI().toString();
    }

    /** The last value handed to Lua's handle, or null when it heard nothing. */
    public static String luaGot(int handle) {
        ShadowLooper.idleMainLooper();
        String got = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            if (item.msg.startsWith("call " + handle + " ")) {
                got = item.msg.substring(("call " + handle + " ").length());
            }
        }
        return got;
    }
}
