/*
 * Steps through demo images, one per tap on the view tagged "demo", and finishes after the last;
 * onCreate first records in a private preference file that the demo was shown.
 */
package com.ms.ecganalyzer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class demoActivity extends Activity {

	int count=1;
	int[] mycolor={Color.BLUE,Color.DKGRAY,Color.RED};
	
	int[] myImages={R.drawable.demo_image_1,R.drawable.demo_image_2,R.drawable.demo_image_3,R.drawable.demo_image_4};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		
		savetopreference();
		
	}
	
	public void onclick(View v){
		
		if(v.getTag().toString().equals("demo"))
		{
			// count indexes the next image: taps show indexes 1, 2 and 3, and the fourth tap, at
			// count 4, finishes the activity before indexing past the array.
			if(count==4)
				finish();
			else
			{
			v.setBackgroundResource(myImages[count]);
			count++;
			}
		}
		
	}
	
	
	private void savetopreference()
	{
        // We need an Editor object to make preference changes.
        // All objects are from android.context.Context
		SharedPreferences sharedPref= getSharedPreferences("ms.ecg.demo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("ms.ecg.demo", true);
        editor.commit(); 
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
