/*
 * Lets the user walk the folder tree in a chain of AlertDialogs, each listing the subfolders of
 * one folder, and passes the chosen folder's absolute path to the listener. Every click handler
 * reads the shared field dir, so dir always names the folder of the dialog shown last. Tapping an
 * entry, finishing the new-folder prompt or cancelling it calls chooseDirectory again, which
 * builds a fresh dialog rather than updating the old one.
 */
package com.ms.ecganalyzer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * DirectoryChooserDialog.java
 * 
 * 		Lets the user browse folders, make a new one, and hand the chosen folder's path on
 * 
 */
public class DirectoryChooserDialog {

	public interface ChosenDirectoryListener {
		void onChosenDir(String chosenDir);
	}

	private final Context context;
	private final ChosenDirectoryListener listener;
	private boolean newFolderEnabled = true;
	/**
	 * Set by every chooseDirectory call before its dialog is built; the handlers of that dialog
	 * read it only when they fire.
	 */
	private File dir;

	public DirectoryChooserDialog(Context context, ChosenDirectoryListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setNewFolderEnabled(boolean newFolderEnabled) {
		this.newFolderEnabled = newFolderEnabled;
	}

	/*
	 * Opens the dialog at dir, or at the external storage directory when dir is no directory
	 */
	public void chooseDirectory(String dirPath) {
		dir = new File(dirPath);
		if (dirPath.isEmpty() || !dir.isDirectory())
			dir = Environment.getExternalStorageDirectory();
		final ArrayList<String> names = new ArrayList<String>();
		// listFiles gives null when the folder cannot be listed, and then the dialog offers only
		// "..".
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				if (f.isDirectory())
					names.add(f.getName());
		Collections.sort(names);
		// Added after sorting so ".." is always index 0; the item handler relies on this, taking 0
		// as the parent and any other index as names.get(which).
		names.add(0, "..");

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(dir.getAbsolutePath());
		builder.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// At the filesystem root getParentFile returns null, so choosing ".." there
				// reopens the same folder.
				File next = which == 0 ? dir.getParentFile() : new File(dir, names.get(which));
				// An item tap closes the current dialog, so recursing here replaces it with the
				// dialog for the next folder.
				chooseDirectory((next != null ? next : dir).getAbsolutePath());
			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Hands over the folder shown now; Cancel closes without calling the listener.
				listener.onChosenDir(dir.getAbsolutePath());
			}
		});
		builder.setNegativeButton("Cancel", null);
		// Without the neutral button the user can only pick a folder that already exists.
		if (newFolderEnabled) {
			builder.setNeutralButton("New folder", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					askNewFolder();
				}
			});
		}
		builder.create().show();
	}

	private void askNewFolder() {
		final EditText input = new EditText(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("New folder name");
		builder.setView(input);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Trimmed, so a name of only spaces counts as empty and goes to the failure
				// branch.
				String name = input.getText().toString().trim();
				File folder = new File(dir, name);
				// mkdir returns false when the folder exists or cannot be made, so picking an
				// existing name such as "scans" shows the toast.
				if (!name.isEmpty() && folder.mkdir()) {
					chooseDirectory(folder.getAbsolutePath());
				} else {
					Toast.makeText(context, "Failed to create '" + name + "' folder", Toast.LENGTH_SHORT).show();
					// Reopens the chooser at the folder the prompt came from, so the user is never
					// left without a dialog.
					chooseDirectory(dir.getAbsolutePath());
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling the name prompt also returns to the chooser rather than ending the
				// choice.
				chooseDirectory(dir.getAbsolutePath());
			}
		});
		builder.create().show();
	}
}
