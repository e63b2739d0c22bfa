/*
 * Purchase button handler: when a list item is selected, it passes 3, a fixed package name, the
 * item's productId and type and a fixed string to dvwaa_2.setInfo, then starts BillingActivity_
 * for a result.
 */
package com.mitevik.motorbikes2014;

import android.content.Intent;
import android.view.View;

import com.buongiorno.wrapper.MainApplication;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.dvwaa_2;

class AppActivity$5 implements View.OnClickListener {
			final AppActivity activity;
		 
			public void onClick(View view) {
				// With no item selected the click does nothing.
				if (activity.selectedSku != null) {
					Intent intent = new Intent(MainApplication.context, BillingActivity_.class);
					dvwaa_2.setInfo(3, "com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.productId, activity.selectedSku.type, "d3v3l0p3r");
					// setInfo has already run, so its values are set before this start.
					StartActivity.startActivityForResult(activity, intent, 0);
				}
			}
		 
			AppActivity$5(AppActivity activity) {
				this.activity = activity;
			}
		}
