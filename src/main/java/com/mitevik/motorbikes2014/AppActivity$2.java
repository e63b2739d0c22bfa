/*
 * List-item click handler that marks the tapped row selected and stores its item, cast to
 * SkuDetail, in activity.selectedSku, which the purchase and consume handlers read.
 */
package com.mitevik.motorbikes2014;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

class AppActivity$2 implements AdapterView.OnItemClickListener {
			final AppActivity activity;
		 
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				v.setSelected(true);
				activity.selectedSku = (SkuDetail) a.getItemAtPosition(position);
			}
		 
			AppActivity$2(AppActivity activity) {
				this.activity = activity;
			}
		}
