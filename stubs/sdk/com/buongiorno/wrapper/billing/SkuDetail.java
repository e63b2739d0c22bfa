// Stand-in for the vendor SDK's product record: the fields the app reads.
package com.buongiorno.wrapper.billing;

public class SkuDetail {
	public String productId;
	public String title;
	public String type;
}
