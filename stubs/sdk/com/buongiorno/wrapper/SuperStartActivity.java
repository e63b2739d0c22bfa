// Stand-in for the vendor SDK's activity base class (com.buongiorno.wrapper). It is a plain
// android.app.Activity that carries the SDK's billing members. The billing service is not
// rebuilt: this stand-in answers unpaid, with no products for sale, no purchases and nothing to
// consume.
package com.buongiorno.wrapper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.buongiorno.wrapper.billing.SkuDetail;

import java.util.ArrayList;

public class SuperStartActivity extends Activity {

	public SkuDetail selectedSku = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.context = getApplicationContext();
	}

	/** No products are for sale: the list is filled with nothing. */
	public void retriveSkuDetails(String packageName, final ListView listView) {
		showListOnUiThread(listView);
	}

	/** Nothing has been bought: the list is filled with nothing. */
	public void retrievePurchases(String packageName, final ListView listView) {
		showListOnUiThread(listView);
	}

	/** There is no purchase to consume; the selection is dropped and the list shows nothing. */
	public void consumePurchase(String packageName, String title, String productId, final ListView listView) {
		selectedSku = null;
		showListOnUiThread(listView);
	}

	/** There are no subscriptions to manage. */
	public void manageSubs() {
	}

	public void showSkuList(ListView listView, ArrayList skus) {
		listView.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, skus));
	}

	private void showListOnUiThread(final ListView listView) {
		runOnUiThread(new Runnable() {
			public void run() {
				showSkuList(listView, new ArrayList<SkuDetail>());
			}
		});
	}
}
