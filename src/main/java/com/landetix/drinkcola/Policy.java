/*
 * Shows a privacy policy screen. The action bar gets a red background and a "Privacy Policy" title
 * drawn in a bundled font through ActionbarCus. PolicyLoader shows a progress dialog the user
 * cannot dismiss and reads the colaprivacy.txt asset in doInBackground. It then splits the text
 * across three text views and shows the layout in onPostExecute. The up button closes the screen.
 */
package com.landetix.drinkcola;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.nio.charset.Charset;

public class Policy extends SherlockActivity {
	
	Typeface typeface;
	private ActionBar actionBar;
	LinearLayout policyLayout;
	ProgressDialog progressDialog;
	TextView contentView,infoView,contactView;
	/**
	 * Asset bytes are decoded as UTF-8 whatever the device's default charset is.
	 */
	Charset charset = Charset.forName("UTF-8");
	
	/**
	 * Adds a newline after every line, so a file with lines A and B gives "A\nB\n". On an IO error
	 * the stack trace is printed and the text read so far is returned, which is the empty string
	 * if open fails.
	 */
	public String readAssetText(Context context, String fileName) {

		String text = "";
		 try {
		        InputStream inputStream = context.getAssets().open(fileName);
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8 * 1024);
		        String line;
		        while ((line = reader.readLine()) != null) {
		            text += line;
		            text += "\n";
		       
		        }
		        reader.close();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	
	}
	
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            // android.R.id.home is the up arrow enabled in onCreate.
	            case android.R.id.home:
	                // app icon in action bar clicked; go home
	                finish();
	                return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
	    
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_policy);
			
			actionBar = getSupportActionBar();
			typeface = Typeface.createFromAsset(getAssets(), "Cantarell-Bold.ttf");
			SpannableString spanString = new SpannableString("Privacy Policy");        
			// The span covers the whole title, so ActionbarCus applies the Cantarell-Bold typeface
			// to every character.
			spanString.setSpan(new ActionbarCus("", typeface), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
			policyLayout = (LinearLayout) findViewById(R.id.policy1);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ef4d4d")));

			 actionBar.setTitle(spanString);
			 actionBar.setDisplayHomeAsUpEnabled(true);
            	contentView = (TextView)findViewById(R.id.content);
		        infoView = (TextView)findViewById(R.id.info1);
		        contactView = (TextView)findViewById(R.id.contact1);
            	// The loader's callbacks use contentView, infoView, contactView and policyLayout,
            	// so all of them are found before execute.
            	try {
    				new PolicyLoader().execute();
    			} catch (Exception e) {
    				progressDialog.dismiss(); 
    			    e.printStackTrace();  
    			}
            }
					
		
		class PolicyLoader extends AsyncTask<Void, Void, String>{

  	     protected void onPreExecute() {
  	            super.onPreExecute();
		     
	         // Not cancelable, so it stays up until onPostExecute dismisses it.
	         progressDialog = new ProgressDialog(Policy.this);
	         progressDialog.setMessage("Please wait...");
	         progressDialog.setCancelable(false);
	         progressDialog.show();
	         
  	     }

		@Override
		protected String doInBackground(Void... params) {
			// Any failure leaves null, and onPostExecute then fills nothing in.
			String policyText = null;
		        try{
			       policyText = readAssetText(Policy.this,"colaprivacy.txt");		       	
		        }catch(Exception e){ e.printStackTrace(); }				
	    
		    	return policyText;

		    
		}
		protected void onPostExecute(String result) {
			  super.onPostExecute(result);
			if(result != null){
			
			// Expects at least five pieces separated by &&. Pieces 0, 2 and 4 are used, and 2 and
			// 4 must each contain "seperate". For example, P&&x&&I1seperateI2&&y&&C1seperateC2
			// gives content P, info I1 and I2 on separate lines with a trailing line break, and
			// contact C1 and C2. Fewer pieces throw ArrayIndexOutOfBoundsException on the UI
			// thread.
			String[] sections = result.split("&&");
			String policyContent = sections[0];
			String infoSection = sections[2];
			String[] infoParts = infoSection.split("seperate");
			String contactSection = sections[4];
			String[] contactParts = contactSection.split("seperate");
			contentView.setText(policyContent);
			infoView.setText(infoParts[0] + System.getProperty("line.separator") + infoParts[1] + System.getProperty("line.separator"));
			contactView.setText(contactParts[0] + System.getProperty("line.separator") + contactParts[1]);}
			// Shown even when result is null, leaving the text views empty.
			policyLayout.setVisibility(View.VISIBLE);	
			// Any exception from dismiss, for example when the activity's window is already gone,
			// is printed and ignored.
			try{
			progressDialog.dismiss();
			} catch(Exception e) {e.printStackTrace();}	
			
		}
		
	}
		 
	}
