/*
 * Stand-in for the EasyAR engine (cn.easyar), which no registry serves: a native AR engine under a
 * paid licence. Its licence key check stays in force: no key can be verified here, so initialize
 * refuses every key, the placeholder one included, and the other stand-ins stay unusable.
 */
package cn.easyar;

import android.app.Activity;

public class Engine {

    /** Starts the engine with the app's licence key; false when the key is refused. */
    public static boolean initialize(Activity activity, String key) {
        return false;
    }
}
