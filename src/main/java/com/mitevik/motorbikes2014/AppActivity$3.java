/*
 * Click handler that calls activity.retriveSkuDetails with a fixed package name and the captured
 * list view on AsyncTask's shared background executor, keeping that work off the thread delivering
 * clicks.
 */
package com.mitevik.motorbikes2014;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class AppActivity$3 implements View.OnClickListener {
			final AppActivity activity;
			final ListView listView;
		 
			AppActivity$3(AppActivity activity, ListView listView) {
				this.activity = activity;
				this.listView = listView;
			}
		 
			public void onClick(View view) {
		        AsyncTask.execute(new Runnable() {
					public void run() 
		              {
		        	  activity.retriveSkuDetails("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
		              }
		        });
			}
			  
		}
