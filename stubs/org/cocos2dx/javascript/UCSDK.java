// Stand-in for the UC game SDK: exitGame() finishes the game where the SDK would ask to confirm.
package org.cocos2dx.javascript;

import android.app.Activity;

public class UCSDK {
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void exitGame() {
        mActivity.finish();
    }
}
