/*
 * Holds the application and activity passed in at startup and answers native queries from the
 * game's script layer. It reads manifest meta-data, the package version name and a device
 * identifier, then getConfig bundles these into JSON and hands them back to script.
 * initWithApplication must run before initWithActivity, because the latter passes mApp to
 * TalkingDataGA.init. Every query method dereferences mActivity, so none can run before
 * initWithActivity.
 */
package org.cocos2dx.javascript;

import android.app.Service;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tendcloud.tenddata.TalkingDataGA;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationManager {
    private static MyApplication mApp = null;
    private static AppActivity mActivity = null;
    
    public static void initWithApplication(MyApplication application) {
    	mApp = application;
    }
    
    public static void initWithActivity(AppActivity activity) {
    	mActivity = activity;
		TalkingDataGA.init(mApp,"YOUR_TALKINGDATA_APP_ID",getMetaData("APP_CHANNEL"));
    }
    
    /**
     * Returns "" when the key is absent or the package lookup fails. Non-string meta-data is
     * converted with toString, so an integer 5 comes back as "5".
     */
    public static String getMetaData(String key){
    	String ret = "";
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			Object value = applicationInfo.metaData.get(key);
			if(value != null){
				ret = value.toString();
			}			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	
		return ret;
    }
    
    public static String getVersionName() {
    	String showVersion = "";
		try {
			PackageInfo packageinfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			showVersion = packageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return showVersion;
    }
    
    /**
     * Tries three sources in order, each only while deviceId is still null: the telephony device
     * ID, then the Wi-Fi MAC address, then a name-based UUID built from ANDROID_ID. If no
     * TelephonyManager is returned, deviceId stays "" rather than null, so neither fallback runs
     * and "" is the result.
     */
    public static String getUUID() {
    	String deviceId = "";
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Service.TELEPHONY_SERVICE);
        if(tm != null){
        	deviceId = tm.getDeviceId();        	
        }

        if(deviceId == null) {
            WifiManager wifi = (WifiManager) mActivity.getApplicationContext().getSystemService(Service.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if(info != null){
            	deviceId = info.getMacAddress();        	
            }
        }
        if(deviceId == null) {
            try {
                String androidID = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                // One fixed ANDROID_ID value is excluded; when it matches, deviceId stays null and
                // the method returns "".
                if(!"9774d56d682e549c".equals(androidID)) {
                	deviceId = UUID.nameUUIDFromBytes(androidID.getBytes("utf8")).toString();	
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }		
        return deviceId == null ? "" : deviceId;
    }
    
    /**
     * org.json's putOpt skips null values, so a null versionName leaves out app_version. The
     * meta-data and device-id getters return "" rather than null, so their keys are always
     * present.
     */
    public static void getConfig() {
    	final JSONObject js = new JSONObject();
    	try {
    		String app_version = getVersionName();
			js.putOpt("app_version", app_version);

			String device_login_pre = getMetaData("DEVICE_LOGIN_PRE");
			js.putOpt("device_login_pre", device_login_pre);
			
			String channel = getMetaData("APP_CHANNEL");
    		js.putOpt("channel", channel);

			String url_host = getMetaData("URL_HOST");
			js.putOpt("url_host", url_host);
			
    		String device_id = getUUID();
    		js.putOpt("device_id", device_id);

			// The script engine is driven from the GL thread, so the callback is posted there
			// rather than called directly. js is final so the Runnable can capture it.
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// pass the JSON text as a properly escaped JS string literal
					Cocos2dxJavascriptJavaBridge.evalString("nativeMgrInitGameConfigCallback(" + JSONObject.quote(js.toString()) + ");");
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}	
    }

    
    /**
     * The back button does no local handling and leaves exiting to UCSDK.exitGame.
     */
    public static void onClickBack(){
    	UCSDK.exitGame();
    }
    
}
