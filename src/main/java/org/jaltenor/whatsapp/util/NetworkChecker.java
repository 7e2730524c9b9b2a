/*
 * Reports whether the device has any network in the CONNECTED state by scanning every network the
 * ConnectivityManager lists; the context is held only to reach that service.
 */
package org.jaltenor.whatsapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
	
	private Context context;

	public NetworkChecker(Context context) {
		super();
		this.context = context;
	}
	public boolean isConnected() {

		boolean connected = false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] ni = cm.getAllNetworkInfo();

			if (ni != null) {
				for (int i = 0; i < ni.length; i++) {
					// The first connected network ends the scan; a null manager or a null network
					// list gives false.
					if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
						connected = true;
						Log.d("Network",
								"NETWORKnAME: " + ni[i].getTypeName());
						break;
					}
				}
			}
		}
		return connected;
	}
}
