// Stand-in for the vendor SDK's application holder: only the static context the SDK hands out.
// SuperStartActivity sets it when an activity is created.
package com.buongiorno.wrapper;

import android.content.Context;

public class MainApplication {
	public static Context context = null;
}
