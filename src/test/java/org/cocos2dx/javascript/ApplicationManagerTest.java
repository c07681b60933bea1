package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private static String lastLog(String tag) {
        var logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startInitsAnalyticsWithManifestChannel() {
        launch();
        assertEquals("init YOUR_TALKINGDATA_APP_ID uc for " + app, lastLog("TalkingDataGA"));
        assertTrue(app instanceof MyApplication);
    }
}
