// Stand-in for the vendor SDK's billing and sign-in entry points. The sign-in service is not
// rebuilt: authentication always fails. setInfo keeps the purchase request for BillingActivity_.
package com.buongiorno.wrapper.billing;

import android.app.Activity;

public class dvwaa_2 {
	static int m_nType;
	static String m_szPackage;
	static String m_szProductId;
	static String m_szProductType;
	static String m_szPayload;

	public static void doAuthActions(Activity activity) throws Exception {
		throw new Exception("sign-in service not available");
	}

	public static void setInfo(int type, String packageName, String productId, String productType, String payload) {
		m_nType = type;
		m_szPackage = packageName;
		m_szProductId = productId;
		m_szProductType = productType;
		m_szPayload = payload;
	}
}
