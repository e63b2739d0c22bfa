/*
 * Click handler that calls dvwaa_2.doAuthActions with the owning activity on AsyncTask's shared
 * background executor, so the click returns at once.
 */
package com.mitevik.motorbikes2014;

import android.os.AsyncTask;
import android.view.View;

import com.buongiorno.wrapper.billing.dvwaa_2;

class AppActivity$1 implements View.OnClickListener {
			final AppActivity activity;
		 
			AppActivity$1(AppActivity activity) {
				this.activity = activity;
			}
		 
			public void onClick(View view) {
		        AsyncTask.execute(new Runnable() {
					public void run() 
		              {
		     	         // Any exception from the call is caught and dropped here, so none reaches
		     	         // the executor thread.
		     	         try
		     	       		{
		     	        	 dvwaa_2.doAuthActions(activity);
		     	       		}
		     	           catch (Exception exception)
		     	        	   {
		     	           }
		              }
		        });
			}
			  
		}
