package com.ms.ecganalyzer;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import com.ms.ecganalyzer.inappbiling.purchaseHandler;

import java.io.IOException;

public class MyBackupAgent extends BackupAgentHelper {
	
	@Override
	public void onCreate() {
		// The purchase key is used both as the SharedPreferences file name and as the helper key.
		// The purchased-lines file is always registered.
		SharedPreferencesBackupHelper preferenceHelper =  new SharedPreferencesBackupHelper(this, purchaseHandler.KEY_PURCHASED_LINES);
        addHelper(purchaseHandler.KEY_PURCHASED_LINES, preferenceHelper);
        
        // The infinite-purchase file is registered only if that purchase is present when the agent
        // is created.
        if (purchaseHandler.isInfinitePurchase(getApplicationContext())) {
        	preferenceHelper =  new SharedPreferencesBackupHelper(this, purchaseHandler.KEY_PURCHASED_INFINITE);
            addHelper(purchaseHandler.KEY_PURCHASED_INFINITE, preferenceHelper);
        }
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		
		// The registered helpers restore the preference files first, and only then is the toast
		// shown, on the main thread, since restore runs on a binder thread without a looper.
		super.onRestore(data, appVersionCode, newState);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), "OnBackupRestore", Toast.LENGTH_LONG).show();
			}
		});
	}


	
	
}
