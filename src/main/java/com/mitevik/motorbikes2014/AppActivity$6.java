/*
 * Consume button handler: with an item selected, it calls activity.consumePurchase with a fixed
 * package name, the item's title and productId and the list view on a background thread.
 */
package com.mitevik.motorbikes2014;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class AppActivity$6 implements View.OnClickListener {
			final AppActivity activity;
			final ListView listView;
		 
			AppActivity$6(AppActivity activity, ListView listView) {
				this.activity = activity;
				this.listView = listView;
			}
		 
			public void onClick(View view) {
				if (activity.selectedSku != null) {
			        AsyncTask.execute(new Runnable() {
						public void run() 
							{
							// selectedSku is read when the runnable runs, not when the click
							// arrives.
							activity.consumePurchase("com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.title, activity.selectedSku.productId,
									listView); 
							}
						});
					}
			  	}
		}
