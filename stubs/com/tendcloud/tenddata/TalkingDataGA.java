// Stand-in for the TalkingData analytics SDK: sends nothing, logs what it is started with.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
    public static void init(Context context, String appId, String channel) {
        Log.i("TalkingDataGA", "init " + appId + " " + channel + " for " + context);
    }
}
