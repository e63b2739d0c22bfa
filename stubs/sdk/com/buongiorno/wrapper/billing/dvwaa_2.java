// Stand-in for the vendor SDK's billing and sign-in entry points. The sign-in service is not
// rebuilt: authentication always fails. setInfo takes the purchase request and keeps nothing, as
// no purchase is made.
package com.buongiorno.wrapper.billing;

import android.app.Activity;

public class dvwaa_2 {
	public static void doAuthActions(Activity activity) throws Exception {
		throw new Exception("sign-in service not available");
	}

	public static void setInfo(int type, String packageName, String productId, String productType, String payload) {
	}
}
