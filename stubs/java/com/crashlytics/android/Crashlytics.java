// Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics), which is not served: a plain
// kit handed to the Fabric stand-in; it reports nothing.
package com.crashlytics.android;

/**
 * No members at all, unlike the Crashlytics kit, which has static log and logException calls.
 */
public class Crashlytics {
}
