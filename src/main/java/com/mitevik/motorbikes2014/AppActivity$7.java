/*
 * Click handler that calls activity.manageSubs directly on the click thread, with no selection
 * check.
 */
package com.mitevik.motorbikes2014;

import android.view.View;

class AppActivity$7 implements View.OnClickListener {
			final AppActivity activity;
		 
			AppActivity$7(AppActivity activity) {
				this.activity = activity;
			}
		 
			public void onClick(View view) {
				activity.manageSubs();
			}
		}
