// Stand-in for Fabric's crash reporting start (io.fabric.sdk.android.Fabric), which is not served:
// it logs that it started, with how many kits, and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    /**
     * Accepts any Object as a kit, whereas Fabric's with takes Kit instances.
     */
    public static Fabric with(Context context, Object... kits) {
        Log.i("Fabric", "started with " + kits.length + " kit(s); nothing is sent");
        return new Fabric();
    }
}
