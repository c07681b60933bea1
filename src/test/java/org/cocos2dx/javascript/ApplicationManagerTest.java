/*
 * Robolectric tests that launch AppActivity and check ApplicationManager through what the
 * analytics SDK and the script bridge write to the log. Each test launches first, so that the
 * managers hold the activity and the application.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs the full create-start-resume lifecycle, so AppActivity.onCreate performs the SDK and
     * manager setup.
     */
    private AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /**
     * Reads the newest message for the tag; it throws if nothing was logged under that tag.
     */
    private static String lastLog(String tag) {
        var logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void startInitsAnalyticsWithManifestChannel() {
        launch();
        // Checks that the application, not the activity, is passed as the context, along with the
        // app id and channel.
        assertEquals("init YOUR_TALKINGDATA_APP_ID uc for " + app, lastLog("TalkingDataGA"));
        assertTrue(app instanceof MyApplication);
    }

    @Test
    public void getConfigHandsManifestValuesToScript() throws Exception {
        launch();
        ApplicationManager.getConfig();
        // The script must be one call with a single quoted string argument.
        String script = lastLog("Cocos2dxJavascriptJavaBridge"), call = "nativeMgrInitGameConfigCallback(";
        assertTrue(script.startsWith(call + "\"") && script.endsWith("\");"));
        // Length minus two drops the closing ");". Wrapping the quoted argument in a JSON array
        // unescapes it, so "{\"a\":1}" becomes {"a":1}.
        String json = new JSONArray("[" + script.substring(call.length(), script.length() - 2) + "]").getString(0);
        JSONObject js = new JSONObject(json);
        assertEquals("2.9.4.0", js.getString("app_version"));
        assertEquals("uc", js.getString("channel"));
        assertEquals("uc_", js.getString("device_login_pre"));
        assertEquals("http://localhost", js.getString("url_host"));
        assertEquals(ApplicationManager.getUUID(), js.getString("device_id"));
        // An unknown meta-data key yields an empty string, not null.
        assertEquals("", ApplicationManager.getMetaData("NO_SUCH_KEY"));
    }

    @Test
    public void getUUIDFallsBackInOrder() throws Exception {
        launch();
        var tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setDeviceId("imei");
        assertEquals("imei", ApplicationManager.getUUID());
        // With no device id, getUUID must fall through to the Wi-Fi MAC.
        tm.setDeviceId(null);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("mac");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("mac", ApplicationManager.getUUID());
        shadowOf(info).setMacAddress(null);
        // With no MAC either, the ANDROID_ID is turned into a name-based UUID from its UTF-8
        // bytes.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        assertEquals(UUID.nameUUIDFromBytes("a1".getBytes("utf8")).toString(), ApplicationManager.getUUID());
        // This particular ANDROID_ID is rejected, so the result is empty.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("", ApplicationManager.getUUID());
    }

    @Test
    public void onClickBackFinishesGame() {
        AppActivity activity = launch();
        // Back is expected to end the game, leaving the launched activity finishing.
        ApplicationManager.onClickBack();
        assertTrue(activity.isFinishing());
    }
}
