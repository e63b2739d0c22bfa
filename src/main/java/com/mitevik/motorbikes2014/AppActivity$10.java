/*
 * Runnable that passes its captured list view and sku list to activity.showSkuList when run; the
 * code that schedules it picks the thread.
 */
package com.mitevik.motorbikes2014;

import android.widget.ListView;

import java.util.ArrayList;

class AppActivity$10 implements Runnable {
			final AppActivity activity;
			final ListView listView;
			final ArrayList skus;
		 
			AppActivity$10(AppActivity activity, ListView listView, ArrayList skus) {
				this.activity = activity;
				this.listView = listView;
				this.skus = skus;
			}
		 
			public void run() {
				activity.showSkuList(listView, skus);
			}		 
		}
