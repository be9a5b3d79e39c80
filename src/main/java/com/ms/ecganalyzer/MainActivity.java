/*
 * Loads an ECG picture from the camera or the gallery into the zoomable TouchImageView `tv`, and
 * lets the user drag two vertical clipper markers over it, paint on it, rotate it, stamp text,
 * reset, save or share it. The camera and gallery entry points first ask purchaseHandler whether
 * any balance remains; if none does, they open InAppBillingActivity instead. onActivityResult
 * decodes the returned image as a down-sampled bitmap, shows it, consumes one unit of balance,
 * requests a backup and keeps the bitmap in originalImage for reset. The flags PAINT_MODE,
 * IMAGE_LOADED, CLIPPER_LOCKED, IMAGE_LOCKED and IS_RESETABLE are shared state that
 * onPrepareOptionsMenu reads, so each change is followed by invalidateOptionsMenu. Saving runs as
 * a chain: getImageName stores a file name, exportImage opens a DirectoryChooserDialog, and its
 * callback calls saveImageSD.
 */
package com.ms.ecganalyzer;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.ecganalyzer.inappbiling.InAppBillingActivity;
import com.ms.ecganalyzer.inappbiling.purchaseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

public class MainActivity extends Activity {
	private String selectedImagePath;
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. The values 1, 2, 3
	 * (SAVE_FILE_RESULT_CODE), 4 and 8 are all distinct, so each result reaches at most one
	 * branch; DEMO_ACTIVITY has no branch of its own and only triggers the menu refresh.
	 */
	private static final int IMAGE_GALLARY = 1;
	private static final int IMAGE_CAMERA = 2;
	private static final int INAPP_BILLING = 8;
	private static final int DEMO_ACTIVITY= 4;
	/**
	 * Set by showDemo when it launches the demo screen. The next onResume shows the BlurLayout
	 * overlay once and clears the flag again.
	 */
	public static  boolean isFirstTime=false;
	/**
	 * Gates the reset menu item in onPrepareOptionsMenu. It is cleared after every image load and
	 * after a reset; because it is static, its value is shared by every instance of this activity.
	 */
	public static boolean IS_RESETABLE=false;
	LinearLayout btnCamera;
	LinearLayout btnGallery;
	LinearLayout BlurLayout;
	/**
	 * Filled by dispatchTakePictureToFileIntent; `path` is the file the camera writes into, and
	 * the IMAGE_CAMERA branch decodes it.
	 */
	Uri capturedImageUri = null;
	String path = null;
	private int SAVE_FILE_RESULT_CODE = 3;
	
	/**
	 * Set back to true on each file-based capture attempt. It becomes false only if preparing the
	 * output file throws, and then the result is read from the thumbnail in the "data" extra.
	 */
	boolean CAMERA_TO_SDCARD = true;
	ImageView clipperLeft, clipperRight, imageHelp;
	TouchImageView tv;
	private boolean CLIPPER_LOCKED = false;
	private boolean IMAGE_LOCKED = false;
	/**
	 * Name of the last file decoded by decodeSampledBitmapFromPath, extension included;
	 * getImageName uses it to prefill the save name.
	 */
	private String FILE_NAME = null;
	private boolean IMAGE_LOADED = false;
	/**
	 * The most recently decoded bitmap. It is recycled before the next decode, and it is the same
	 * object that decodeSampledBitmapFromPath returns to its callers.
	 */
	Bitmap bmp = null;
	/**
	 * Bitmap that the reset action puts back on screen. Whenever it is replaced or the image is
	 * deleted, the old one is recycled first.
	 */
	Bitmap originalImage = null;
	private boolean PAINT_MODE = false;
	RelativeLayout layout;
	private boolean COLOR_ITEM = false;
	private boolean STROKE_ITEM = false;
//Caching objects	
	private LruCache<String, Bitmap> mMemoryCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before every findViewById below, otherwise those lookups return
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_color)));
		clipperLeft = findViewById(R.id.button1);
		clipperRight = findViewById(R.id.button2);
		// Each clipper gets its own listener instance, because the listener stores per-drag state
		// (start position and touch offset) in fields.
		clipperLeft.setOnTouchListener(new myTouchListener());
		clipperRight.setOnTouchListener(new myTouchListener());
		tv = findViewById(R.id.touchimageview);
		initViews();
		getOverflowMenu();
		// Called again after a successful billing result in onActivityResult, so both paths go
		// through the same purchaseHandler call.
		purchaseHandler.getPurchasedRemaining(getApplicationContext());
	}

	/**
	 * Binds the two entry buttons and the overlay. The camera and gallery actions repeat the
	 * balance check used by the matching menu items.
	 */
	void initViews(){
		btnCamera=findViewById(R.id.cameraBtn);
		btnGallery=findViewById(R.id.galleryBtn);
		BlurLayout=findViewById(R.id.blurLayout);
		// Tapping the overlay hides it; it is shown only once after the demo, from onResume.
		BlurLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BlurLayout.setVisibility(View.GONE);
			}
		});
		btnCamera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(purchaseHandler.isPurchasedRemaining(getApplicationContext())){
					dispatchTakePictureToFileIntent();
				}else{
					getPurchaseMenu();
				}
			}
		});
		
		btnGallery.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(purchaseHandler.isPurchasedRemaining(getApplicationContext())){
					// Opens the system picker over external MediaStore images; the chosen content
					// URI comes back under IMAGE_GALLARY.
					Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, IMAGE_GALLARY);
				}else{
					getPurchaseMenu();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(isFirstTime){
			BlurLayout.setVisibility(View.VISIBLE);
			isFirstTime=false;
		}
		showDemo();
	}
	
	/**
	 * Runs on every onResume, so while the stored flag stays false the demo is launched again on
	 * each resume. It also seeds the balance: with no stored value it writes and initialises 50; a
	 * stored "12" initialises 12. A non-numeric stored string makes parseInt throw
	 * NumberFormatException, which is not caught here.
	 */
	void showDemo(){
		if (!readPreference()) {
			isFirstTime=true;
			BlurLayout.setVisibility(View.GONE);
			Intent i= new Intent(this,demoActivity.class);
			startActivityForResult(i,DEMO_ACTIVITY);
			String str=purchaseHandler.readFile(getApplicationContext());
			if(str==null){
				purchaseHandler.writeFile(50, getApplicationContext());
				purchaseHandler.initBalance(getApplicationContext(), 50);
			}else{
				int value =Integer.parseInt(str);
				purchaseHandler.initBalance(getApplicationContext(), value);
			}
		}
	}
	
	
	/**
	 * The preferences file and the key share the same name. A missing key reads as false, so a
	 * fresh install goes to the demo.
	 */
	private boolean readPreference() {
		SharedPreferences preference=getSharedPreferences("ms.ecg.demo", MODE_PRIVATE);
		return preference.getBoolean("ms.ecg.demo", false);
	}




	/**
	 * Uses reflection to force ViewConfiguration's private sHasPermanentMenuKey to false, so the
	 * action bar draws an overflow button even on devices with a hardware menu key. If the field
	 * is absent or inaccessible, the exception is only printed.
	 */
	private void getOverflowMenu() {
		 try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/*Handling Caching */

	void setLruCache(){
		 // Sizes the cache at one eighth of the maximum heap, counted in kilobytes. For example, a
		 // 262144 KB heap gives a 32768 KB cache. sizeOf also reports kilobytes, so the two units
		 // match.
		 final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		    final int cacheSize = maxMemory / 8;
		    mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
		       
		    	@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// The cache size will be measured in kilobytes rather than
			        // number of items.
			        return bitmap.getByteCount() / 1024;
				}
		    };
	}
	
	/**
	 * Looks the bitmap up under the decimal string of resId. On a hit it is shown in `tv`; on a
	 * miss nothing happens.
	 */
	public void loadBitmap(int resId, ImageView imageView) {
	    final String imageKey = String.valueOf(resId);

	    final Bitmap bitmap = getBitmapFromMemCache(imageKey);
	    if (bitmap != null) {
	    	tv.setImageBitmap(bitmap);
	    }
	}
	
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
	    // Inserts only when the key is absent, so the first bitmap stored under a key is kept.
	    if (getBitmapFromMemCache(key) == null) {
	        mMemoryCache.put(key, bitmap);
	    }
	}
	
	public Bitmap getBitmapFromMemCache(String key) {
	    return mMemoryCache.get(key);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The last argument is false so the inflated view is not attached to container; the
			// fragment manager adds it.
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the menu show; item visibility and icons are set afterwards in
		// onPrepareOptionsMenu.
		return true;
	}
	
	@Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // This runs when the action bar's overflow opens. Reflection makes the overflow show item
        // icons. A missing method is only logged; any other reflection failure is rethrown.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // setOptionalIconsVisible is looked up only on the framework class whose simple name
            // is MenuBuilder; other Menu implementations are left untouched.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                    Log.e("ContentValues", "onMenuOpened", e);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

	/**
	 * To get the image path ...
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A cancelled pick, capture or billing flow changes nothing,
		// and the balance is not refreshed.
		if (resultCode == RESULT_OK) {
			BlurLayout.setVisibility(View.GONE);
			clipperLeft.setVisibility(View.VISIBLE);
			clipperRight.setVisibility(View.VISIBLE);
			
			if (requestCode == IMAGE_GALLARY) {
				// The dialog is shown and dismissed on the UI thread around a synchronous decode.
				final ProgressDialog prg=new ProgressDialog(this);
				prg.setMessage("Image Loading...");
				prg.show();
				Uri selectedImageUri = data.getData();
				Bitmap b=getimage(selectedImageUri);
				if(b!=null){
					tv.setImageBitmap(b);
					// One unit is consumed only when a bitmap was actually produced, and the
					// backup request follows each successful paid load.
					purchaseHandler.consumePurchase(getApplicationContext(),1);
					requestBackup();
					IS_RESETABLE=false;
				}				
				// If decoding failed, `b` is null, so originalImage becomes null and a later reset
				// leaves the view as it is.
				if(originalImage!=null)
					originalImage.recycle();
				originalImage=b;
				prg.dismiss();
				checkBackground();
			} else if (requestCode == SAVE_FILE_RESULT_CODE) {
				Uri selectedImageUri = data.getData();
				Bitmap b=getimage(selectedImageUri);
				if(b!=null){
					tv.setImageBitmap(b);
				}
				IS_RESETABLE=false;
				if(originalImage!=null)
					originalImage.recycle();
				originalImage=b;

			} else if (requestCode == IMAGE_CAMERA) {
				try {
					// CAMERA_TO_SDCARD is true only when dispatchTakePictureToFileIntent managed to
					// hand the camera a file URI.
					if(CAMERA_TO_SDCARD){
						// Width and height both come from the maximum texture size;
						// decodeSampledBitmapFromPath then takes its sample size from that same
						// limit.
						Bitmap b=decodeSampledBitmapFromPath(path, Constants.getMaximumTextureSize(), Constants.getMaximumTextureSize());
						if(b!=null){
							tv.setImageBitmap(b);
							purchaseHandler.consumePurchase(getApplicationContext(),1);
							requestBackup();
							IS_RESETABLE=false;
						}else{
							// Fallback when the written file could not be decoded: the camera's
							// "data" thumbnail is shown instead. originalImage is then set to the
							// null `b`, so reset cannot restore this thumbnail.
							try{
								Bitmap imageBitmap = (Bitmap) data.getExtras().get("data"); 
								tv.setImageBitmap(imageBitmap);
								IS_RESETABLE=false;
							}catch (Exception e) {
								Log.e("sdf", "sdf");
							}
						}
						if(originalImage!=null)
							originalImage.recycle();
						originalImage=b;
						checkBackground();
					}else{
						Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
						tv.setImageBitmap(imageBitmap);
						IS_RESETABLE=false;
						if(originalImage!=null)
							originalImage.recycle();
						originalImage=imageBitmap;
						checkBackground();
					}
				}catch (Exception e) {
					Log.e("sdf", "sdf");
				}
			} 
			// Runs after every successful result so that the menu picks up the new IMAGE_LOADED
			// and IS_RESETABLE values.
			invalidateOptionsMenu();
			if(requestCode==INAPP_BILLING){
				purchaseHandler.getPurchasedRemaining(getApplicationContext());
			}
			}
	}

	@SuppressLint("NewApi")
	private boolean checkBackground() {
		boolean loaded = IMAGE_LOADED;
		if (!IMAGE_LOADED) {
			BitmapDrawable bmpDraw = ((BitmapDrawable) tv.getDrawable());
			if (bmpDraw != null) {
				if (bmpDraw.getIntrinsicWidth() != 0 && bmpDraw.getIntrinsicHeight() != 0) {
					RelativeLayout rlt = findViewById(R.id.main_layout);
					rlt.setBackgroundResource(0);
					IMAGE_LOADED = true;
					loaded = true;
				}

			}
		}
		return loaded;
	}
	
	/**
	 * The intent carries no EXTRA_OUTPUT, so the camera returns only a small bitmap in the "data"
	 * extra. If no activity can handle the intent, nothing starts.
	 */
	private void dispatchTakePictureIntent(){
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(takePictureIntent, IMAGE_CAMERA);
		}
	}

	/**
	 * Creates an empty file named after the current time in milliseconds (for example
	 * `<millis>.jpg`) in the external storage root, and asks the camera to write into it.
	 */
	private void dispatchTakePictureToFileIntent() {
		try {
			CAMERA_TO_SDCARD = true;
			Calendar cal = Calendar.getInstance();
			File file = new File(Environment.getExternalStorageDirectory(), cal.getTimeInMillis() + ".jpg");
			// An existing file with that name is deleted and recreated, so the camera starts from
			// an empty file. A createNewFile failure is only printed, and the URI is still passed
			// on.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			capturedImageUri = Uri.fromFile(file);
			path =capturedImageUri.getPath();
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
			startActivityForResult(i, IMAGE_CAMERA);
		}catch(Exception e) {
			CAMERA_TO_SDCARD = false;
			dispatchTakePictureIntent();
		}
	}

	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column. If the query
	 * throws or returns a null column value, it falls back to uri.getPath(). A null uri returns
	 * null without decoding.
	 */
	public Bitmap getimage(Uri uri)
	{	Bitmap bitmap=null;
		if(uri!=null){
			String filePath = uri.getPath();
		    String[] filePathColumn = {MediaStore.Images.Media.DATA};
		    Cursor cursor = null;
		    try{
		    	cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
			    cursor.moveToFirst();
			    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			    filePath = cursor.getString(columnIndex);
			}catch(Exception e){
				filePath=uri.getPath();
			}finally{
				if(cursor!=null)
					cursor.close();
			}
		    
		    if(filePath==null)
		    	filePath=uri.getPath();
		   
		    // The 2048 arguments do not change the outcome, because decodeSampledBitmapFromPath
		    // derives the sample size from the maximum texture size.
		    bitmap=decodeSampledBitmapFromPath(filePath, 2048, 2048);
		}
	    return bitmap;
	}

	/**
	 * Sets the colour item's icon from the shared Constants.colorSelected; a value other than
	 * these three keeps the current icon.
	 */
	private void setColorItemTitle(Menu menu){
		MenuItem item_color = menu.findItem(R.id.action_color);
		if(Constants.colorSelected==Constants.myColor.RED){
			item_color.setIcon(R.drawable.red);
		}else if(Constants.colorSelected==Constants.myColor.GREEN){
			item_color.setIcon(R.drawable.green);
		}else if(Constants.colorSelected==Constants.myColor.BLUE){
			item_color.setIcon(R.drawable.blue);
		}
	}
	
	/**
	 * SMALL and MEDIUM have their own icons; any other pen stroke gets the large pencil.
	 */
	private void setStrokeItemTitle(Menu menu){
		MenuItem item_stroke = menu.findItem(R.id.action_stroke);
		if(Constants.penStroke==Constants.myPenStroke.SMALL){
			item_stroke.setIcon(R.drawable.pencil_small);
		}else if(Constants.penStroke==Constants.myPenStroke.MEDIUM){
			item_stroke.setIcon(R.drawable.pencil_medium);
		}else{
			item_stroke.setIcon(R.drawable.pencil_large);
		}
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_lock_clipper);
		item.setVisible(!PAINT_MODE);
		if (CLIPPER_LOCKED) {
			item.setIcon(R.drawable.unlock_clipper);
		} else {
			item.setIcon(R.drawable.lock_clipper);
		}

		item = menu.findItem(R.id.action_lock_image);
		item.setVisible(!PAINT_MODE);
		if (IMAGE_LOCKED) {
			item.setIcon(R.drawable.unlock_image);
		} else {
			item.setIcon(R.drawable.lock_image);
		}
		
		item = menu.findItem(R.id.action_color);
		item.setVisible(PAINT_MODE);
		
		item = menu.findItem(R.id.action_stroke);
		item.setVisible(PAINT_MODE);
		
		item = menu.findItem(R.id.action_rotate_left);
		item.setVisible(!PAINT_MODE);
		
		item = menu.findItem(R.id.action_rotate_right);
		item.setVisible(!PAINT_MODE);
		
		item = menu.findItem(R.id.action_undo);
		item.setVisible(PAINT_MODE);
		
		item = menu.findItem(R.id.action_redo);
		item.setVisible(PAINT_MODE);
		item = menu.findItem(R.id.action_bin);
		item.setEnabled(IMAGE_LOADED);
		item = menu.findItem(R.id.action_text);
		item.setEnabled(IMAGE_LOADED);
		
		if(PAINT_MODE){
			setColorItemTitle(menu);
			setStrokeItemTitle(menu);
		}
		item = menu.findItem(R.id.action_paint);
		if (PAINT_MODE){
			item.setTitle("OFF PaintMode");
		}else{
			item.setTitle("Enable PaintMode");
		}
		
		menu.findItem(R.id.action_save).setEnabled(!PAINT_MODE&&IMAGE_LOADED);
		menu.findItem(R.id.action_reset).setEnabled(!PAINT_MODE&&IS_RESETABLE);
		menu.findItem(R.id.action_get_camera).setEnabled(!PAINT_MODE);
		menu.findItem(R.id.action_get_gallary).setEnabled(!PAINT_MODE);
		menu.findItem(R.id.action_share).setEnabled(!PAINT_MODE&&IMAGE_LOADED);
		menu.findItem(R.id.action_draw).setEnabled(!PAINT_MODE&&IMAGE_LOADED);
		return true;
	}

	void saveToFile(File aFile) {
		// Builds a URI from the file, swaps its scheme for "file.new" and sends it with
		// ACTION_PICK. The pick result comes back under SAVE_FILE_RESULT_CODE, and a failure to
		// start is only printed.
		Uri theUri = Uri.fromFile(aFile).buildUpon().scheme("file.new").build();
		Intent theIntent = new Intent(Intent.ACTION_PICK);
		theIntent.setData(theUri);
		theIntent.putExtra(Intent.EXTRA_TITLE, "A Custom Title");
		theIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		try {
			startActivityForResult(theIntent, SAVE_FILE_RESULT_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Entering paint mode hides the clippers and turns painting on in the view. Leaving only shows
	 * the clippers again; the caller also passes the new state to tv.paintMode, so the view hears
	 * both directions.
	 */
	void paintMode(boolean b) {
		if(b){
			clipperLeft.setVisibility(View.INVISIBLE);
			clipperRight.setVisibility(View.INVISIBLE);
			tv.paintMode(true);
		}else{
			clipperLeft.setVisibility(View.VISIBLE);
			clipperRight.setVisibility(View.VISIBLE);

		}
	}
	/**
	 * Copies the shown bitmap into a mutable one and draws black text near its top-left corner.
	 * The mutable copy is needed because Canvas can only draw onto a mutable bitmap. Any
	 * exception, such as a drawable that is not a bitmap, returns null.
	 */
	public Bitmap drawTextToBitmap(Context mContext,  String mText,int x,int y) {
		Bitmap bitmap=null;
	    try {
	        BitmapDrawable drawable=(BitmapDrawable)tv.getDrawable();
	       
	        Bitmap source=drawable.getBitmap();

	        // return a mutable bitmap
	        Bitmap.Config bitmapConfig =   source.getConfig();
	        // set default bitmap config if none
	        if(bitmapConfig == null) {
	            bitmapConfig = Bitmap.Config.ARGB_8888;
	        }
	        // resource bitmaps are imutable, 
	        // so we need to convert it to mutable one
	        bitmap = source.copy(bitmapConfig, true);

	       
	        Canvas canvas = new Canvas(bitmap);
	      
	        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        Typeface font = Typeface.createFromAsset(getAssets(), "Bentham.otf");
	        paint.setTypeface(font);
	        paint.setColor(Color.BLACK);
	        
	        Rect bounds = new Rect();
	        // The bounds are measured before setTextSize, so they use the paint's default size
	        // rather than the final size.
	        paint.getTextBounds(mText, 0, mText.length(), bounds);
	     
	        int cWidth = bitmap.getWidth();
	        int spareWidth=cWidth-bounds.width();
	        int xPos=20;
	        int yPos=30;
	        int text_size=18;
	        
	        // Position and size are chosen from the width left over beside the text. With a
	        // 1500-wide bitmap and 200-wide text the spare is 1300, so size 65 is drawn at
	        // (60,70). A spare of exactly 700 or 1100 falls into neither range and keeps size 18
	        // at (20,30).
	        if(spareWidth>700&&spareWidth<1100){
	        	xPos=50;
	        	yPos=60;
	        	text_size=40;
	        }else if(spareWidth>1100){
	        	xPos=60;
	        	yPos=70;
	        	text_size=65;
	        }
	        paint.setTextSize(text_size);
	       
	        canvas.drawText(mText, xPos, yPos, paint);
	    } catch (Exception e) {
	    	Log.e("ss",e.toString());
	        return null;
	    }   

	    return bitmap;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		 // Locking removes both touch listeners so the clippers can no longer be dragged.
		 // Unlocking attaches new listeners, so no drag state carries over.
		 if (id == R.id.action_lock_clipper) {
			if (CLIPPER_LOCKED) {
				item.setTitle("Lock Clipper");
				item.setIcon(getResources().getDrawable(R.drawable.lock_clipper));
				CLIPPER_LOCKED = false;
				clipperLeft.setOnTouchListener(new myTouchListener());
				clipperRight.setOnTouchListener(new myTouchListener());
			} else {
				item.setTitle("Unlock Clipper");
				item.setIcon(getResources().getDrawable(R.drawable.unlock_clipper));
				CLIPPER_LOCKED = true;
				clipperLeft.setOnTouchListener(null);
				clipperRight.setOnTouchListener(null);
			}
			return true;
		}else if (id == R.id.action_lock_image) {
			if (IMAGE_LOCKED) {
				item.setTitle("Lock Image");
				item.setIcon(getResources().getDrawable(R.drawable.lock_image));
				IMAGE_LOCKED = false;
				tv.setTouchable(true);
			} else {
				IMAGE_LOCKED = true;
				item.setTitle("UnLock Image");
				item.setIcon(getResources().getDrawable(R.drawable.unlock_image));
				tv.setTouchable(false);
			}
			return true;
		}else if(id==R.id.action_draw) {
			// Passes the left clipper's right edge and the right clipper's left edge. For example,
			// a left clipper at x 100 with width 40 gives 139, and a right clipper at x 300 gives
			// 300.
			tv.drawLines(getApplicationContext(),clipperLeft.getX() + clipperLeft.getWidth() - 1, clipperRight.getX());
			Log.e("Lock", "Lock");
			return true;
		} else if (id == R.id.action_get_gallary) {
			if(purchaseHandler.isPurchasedRemaining(getApplicationContext())){
				Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, IMAGE_GALLARY);
				
				
			}else{
				getPurchaseMenu();
			}
			return true;
		} else if (id == R.id.action_bin) {
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) tv.getDrawable());
			// Counts the placeholder background as "no image" by comparing constant states, so
			// deleting it asks for no confirmation and shows a toast instead.
			if (bitmapDrawable != null && bitmapDrawable.getIntrinsicHeight() != 0 && bitmapDrawable.getIntrinsicWidth() != 0 && !tv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.background).getConstantState())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Alert").setMessage("Do you really want to delete the image?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Deleting restores the placeholder, disables touch, shows the clippers,
						// frees originalImage and clears PAINT_MODE and IMAGE_LOADED before the
						// menu refresh.
						tv.setImageBitmap(null);
						Drawable dra = ResourcesCompat.getDrawable(getResources(), R.drawable.background, null);
						
						tv.setImageDrawable(dra);
						tv.setTouchable(false);
						
						clipperLeft.setVisibility(View.VISIBLE);
						clipperRight.setVisibility(View.VISIBLE);
						
						if (originalImage != null) {
							originalImage.recycle();
							originalImage = null;
						}
						PAINT_MODE = false;
						IMAGE_LOADED = false;
						tv.resetZoom();
						invalidateOptionsMenu();
						dialog.dismiss();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alt = builder.create();
				alt.show();
			} else {
				Toast.makeText(getApplicationContext(), "No image selected!", Toast.LENGTH_SHORT).show();
			}
			return true;
		} else if (id == R.id.action_get_camera) {
			if(purchaseHandler.isPurchasedRemaining(getApplicationContext())){
				dispatchTakePictureToFileIntent();
				
			}else{
				getPurchaseMenu();
			}
			return true;
		} else if (id == R.id.action_save) {
			getImageName();
			return true;
		} else if (id == R.id.action_rotate_right) {
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) tv.getDrawable());
			if (bitmapDrawable == null || bitmapDrawable.getIntrinsicHeight() == 0 || bitmapDrawable.getIntrinsicWidth() == 0 || tv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.background).getConstantState())) {
				return true;
			}
			tv.rotateimage(90);
			return true;
		}else if(id==R.id.action_undo){
			tv.undo();
			return true;
		}else if(id==R.id.action_redo){
			tv.redo();
			return true;
		}else if(id==R.id.action_about){
			// "1.5" is shown only if the package lookup fails.
			String versionName="1.5";
			PackageInfo pinfo = null;
			try {
				pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionName = pinfo.versionName;
			} catch (Exception e) {
			}
			showAlert("ECG Analyzer is an application that helps doctors extract useful information either by using caliper lines or by using drawing options from an ECG report.\n\nVersion: "+versionName);
			return true;
		}else if(id==R.id.action_paint){
			// Turning paint mode off is always allowed; turning it on needs a real image rather
			// than the placeholder. Both outcomes refresh the menu and pass the resulting state to
			// the clippers and the view.
			if (PAINT_MODE) {
				PAINT_MODE = false;
			} else {
				BitmapDrawable bitmapDrawable = ((BitmapDrawable) tv.getDrawable());
				 if(bitmapDrawable == null || bitmapDrawable.getIntrinsicHeight() == 0 || bitmapDrawable.getIntrinsicWidth() == 0 || tv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.background).getConstantState())) {
					 showAlert("Please select an image to edit.");
				 }else{
					 PAINT_MODE = true;
				 }
			}
			invalidateOptionsMenu();
			paintMode(PAINT_MODE);
			tv.paintMode(PAINT_MODE);
			return true;
			
		} else if (id == R.id.action_rotate_left) {
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) tv.getDrawable());
			if (bitmapDrawable == null || bitmapDrawable.getIntrinsicHeight() == 0 || bitmapDrawable.getIntrinsicWidth() == 0 || tv.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.background).getConstantState())) {
				return true;
			}
			tv.rotateimage(-90);
			return true;
		}else if(id==R.id.action_color_blue){
			// The colour lives in the shared Constants, and setPaintColor makes the view pick it
			// up. The stroke items below follow the same pattern with setPaintStroke.
			Constants.colorSelected=Constants.myColor.BLUE;
			tv.setPaintColor();
			COLOR_ITEM=true;
			invalidateOptionsMenu();
			COLOR_ITEM=false;
			return true;
		}else if(id==R.id.action_color_green){
			Constants.colorSelected=Constants.myColor.GREEN;
			tv.setPaintColor();
			COLOR_ITEM=true;
			invalidateOptionsMenu();
			COLOR_ITEM=false;
			return true;
		}else if(id==R.id.action_color_red){
			Constants.colorSelected=Constants.myColor.RED;
			tv.setPaintColor();
			COLOR_ITEM=true;
			invalidateOptionsMenu();
			COLOR_ITEM=false;
			return true;
		}else if(id==R.id.action_stroke_small){
			Constants.penStroke=Constants.myPenStroke.SMALL;
			tv.setPaintStroke();
			STROKE_ITEM=true;
			invalidateOptionsMenu();
			STROKE_ITEM=false;
			return true;
		}else if(id==R.id.action_stroke_medium){
			Constants.penStroke=Constants.myPenStroke.MEDIUM;
			tv.setPaintStroke();
			STROKE_ITEM=true;
			invalidateOptionsMenu();
			STROKE_ITEM=false;
			return true;
		}else if(id==R.id.action_share){
			shareImage();
			return true;
		}else if(id==R.id.action_stroke_high){
			Constants.penStroke=Constants.myPenStroke.HIGH;
			tv.setPaintStroke();
			STROKE_ITEM=true;
			invalidateOptionsMenu();
			STROKE_ITEM=false;
			return true;
		}else if(id==R.id.action_reset){
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) tv.getDrawable());
			// Unlike rotate and paint, this check does not exclude the placeholder drawable.
			if (bitmapDrawable == null || bitmapDrawable.getIntrinsicHeight() == 0 || bitmapDrawable.getIntrinsicWidth() == 0) {
				showAlert("Please select an image to edit.");
				return true;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert").setMessage("All drawings will be lost.Do you want to reset the image?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The same originalImage object is put back rather than a copy, and nothing
					// happens to the view if it is null.
					if(originalImage!=null)
						tv.setImageBitmap(originalImage);
					IS_RESETABLE=false;
					invalidateOptionsMenu();
					dialog.dismiss();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alt = builder.create();
			alt.show();
			return true;
		}else if(id==R.id.action_text){

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		    alertDialog.setTitle("Enter text to apply");        
		    final EditText input = new EditText(this); 
		    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.FILL_PARENT,
		    LinearLayout.LayoutParams.FILL_PARENT);
		    input.requestFocus();        
		    input.setLayoutParams(lp);       
		    alertDialog.setView(input);
		    alertDialog.setPositiveButton("Done",
		    new DialogInterface.OnClickListener() { 
		        public void onClick(DialogInterface dialog, int which) {
		            // Whatever drawTextToBitmap returns replaces the image, so a failure (null)
		            // leaves the view empty.
		            tv.setImageBitmap(drawTextToBitmap(MainActivity.this, input.getText().toString(),0,0));
		        } 
		    }); 

		    alertDialog.setNegativeButton("Cancel",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.cancel();
		        }
		    });
		    alertDialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Its result comes back under INAPP_BILLING, where a successful purchase refreshes the
	 * balance.
	 */
	private void getPurchaseMenu() {
		Intent i= new Intent(MainActivity.this,InAppBillingActivity.class);
		startActivityForResult(i, INAPP_BILLING);
	}

	@SuppressWarnings("deprecation")
	private void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		
		builder.setMessage(msg);
		builder.setCancelable(true);
		final AlertDialog alert = builder.create();		
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	public void showTextTesting(String text){
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		TextView txt = new TextView(this);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams (ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		txt.setPadding(20, 20, 20, 20);
		txt.setText(text);
        txt.setTextColor(Color.BLUE);
		txt.setTextSize(20.0f);
		txt.setLayoutParams(params);
		dialog.setContentView(txt);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Drags a clipper horizontally. On ACTION_DOWN it records the view's x (vx) and the finger's x
	 * inside the view (x1). On each move the new x is vx + x2 − x1: a view at 100 touched at 10,
	 * with the finger now at 25 inside it, moves to 115.
	 */
	class myTouchListener implements View.OnTouchListener {
		float vx;
		float x1;
		float x2;
		float scrW;
		PointF pf;
		float xNew=0.0f;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				
				vx = v.getX();
				x2 = 0;
				x1 = event.getX();
				pf = Constants.getScreenResolution(getApplicationContext());
				// Three pixels are kept back from the screen width so the right clipper cannot
				// reach the very edge.
				scrW = pf.x - 3;
				break;
			case MotionEvent.ACTION_MOVE:
				x2 = event.getX();
				if (v.getId() == R.id.button2) {
					float minX = clipperLeft.getX() + clipperLeft.getWidth();
					xNew = x2 + vx - x1;
					// The right clipper must stay right of the left clipper's right edge and left
					// of the screen width less three; a move outside that range is dropped and vx
					// is left as it was.
					if(xNew > minX && xNew < scrW){
					v.setX(xNew);
					vx = xNew;
					}
				} else if (v.getId() == R.id.button1) {
					float maxX = clipperRight.getX() - clipperLeft.getWidth();
					xNew = x2 + vx - x1;
					// The left clipper must stay left of the right clipper's x minus its own
					// width. It may slide off the left edge until only three pixels remain
					// visible.
					if(xNew < maxX&&xNew>-(clipperLeft.getWidth()-3)){
					v.setX(xNew);
					vx = xNew;
					}
				}
				// Runs on every move event, whether or not the clipper actually moved.
				Constants.setLineColor();
			}
			// Consuming every event, ACTION_DOWN included, is what keeps the following move events
			// coming to this listener.
			return true;
		}
	}

	/**
	 * Asks for a file name and format, then starts the export. Spinner position 1 appends ".jpg"
	 * and any other position appends ".png". An empty name returns from the handler before
	 * exportImage runs. Exceptions are swallowed, and the result tells whether the dialog was
	 * shown.
	 */
	public boolean getImageName() {
		boolean shown = false;
		try {
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) tv.getDrawable());
			if (bitmapDrawable != null && bitmapDrawable.getIntrinsicHeight() != 0 && bitmapDrawable.getIntrinsicWidth() != 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle("Save Image");
				
				LayoutInflater inflater = LayoutInflater.from(this);
				View nameLayout = inflater.inflate(R.layout.image_name, null);
				builder.setView(nameLayout);
				final EditText nameText = nameLayout.findViewById(R.id.et_name);
				final Spinner spinner = nameLayout.findViewById(R.id.spinner);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String str = nameText.getText().toString().trim();
						if (str.isEmpty()) {
							return;
						}
						IMAGE_PATH_SAVETO = str;
						if (spinner.getSelectedItemPosition() == 1)
							IMAGE_PATH_SAVETO = IMAGE_PATH_SAVETO + ".jpg";
						else
							IMAGE_PATH_SAVETO = IMAGE_PATH_SAVETO + ".png";
						exportImage();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				Calendar cal = Calendar.getInstance();
				// The default name is FILE_NAME up to its first dot plus "_" and the time in
				// milliseconds: "scan.2.jpg" becomes "scan_<millis>". With no FILE_NAME the prefix
				// is "ClipperImage".
				if (FILE_NAME != null && !FILE_NAME.isEmpty()) {
					String words[] = FILE_NAME.split("\\.");
					nameText.setText(words[0] + "_" + cal.getTimeInMillis());
				} else
					nameText.setText("ClipperImage_" + cal.getTimeInMillis());

				AlertDialog dialog = builder.create();
				dialog.show();
				shown = true;
			} else {
				showAlert("No Drawable found to export");
			}
		} catch (Exception e) {
		}
		return shown;

	}

	boolean shareImage() {
		boolean shared = false;
		try {
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) tv.getDrawable());
			if (bitmapDrawable != null && bitmapDrawable.getIntrinsicHeight() != 0 && bitmapDrawable.getIntrinsicWidth() != 0) {
				Bitmap bitmap = bitmapDrawable.getBitmap();
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
				String path=f.getPath();
				try {
					f.createNewFile();
					try (FileOutputStream fo = new FileOutputStream(f)) {
						fo.write(bytes.toByteArray());
					}
				} catch (IOException e) {
					e.printStackTrace();
					return shared;
				}
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
				startActivity(Intent.createChooser(share, "Share Image"));
				shared=true;
			}
		} catch (Exception e) {
		}
		return shared;

	}
	/**
	 * Bare file name with its extension, set by getImageName before exportImage runs and read
	 * later by saveImageSD.
	 */
	protected String IMAGE_PATH_SAVETO;

	/**
	 * Writes the shown image into the given directory under IMAGE_PATH_SAVETO.
	 */
	@SuppressWarnings("deprecation")
	public boolean saveImageSD(String path) {
		boolean imageFound = false;
		try {
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) tv.getDrawable());
			if (bitmapDrawable != null && bitmapDrawable.getIntrinsicHeight() != 0 && bitmapDrawable.getIntrinsicWidth() != 0) {
				Bitmap bitmap = bitmapDrawable.getBitmap();
				File directory = new File(path);
				
				// mkdir creates only the last path level, and its result is ignored; a missing
				// parent makes the stream open fail and the error alert show.
				directory.mkdir();
				File image = new File(directory, IMAGE_PATH_SAVETO);
				if (!image.exists()) {
					try {
						image.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				boolean success = false;

				try (FileOutputStream outStream = new FileOutputStream(image)) {
					// The format follows the extension: ".jpg" gives JPEG and anything else gives
					// PNG, both at quality 100.
					bitmap.compress(IMAGE_PATH_SAVETO.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
					success = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (success) {
					showAlert("Image Saved with Success");
				} else {
					showAlert("Error during image saving");
				}
				// True whenever a drawable was found, even if writing failed; the outcome is
				// reported to the user only through the alert.
				imageFound = true;
			}
		} catch (Exception e) {
		}
		return imageFound;
	}

	/**
	 * Returns true once the directory chooser has opened; the actual save happens later in the
	 * chooser's callback.
	 */
	private boolean exportImage() {
		boolean opened = false;
		try {
			getDirectory();
			opened = true;
		} catch (Exception e) {
		}

		return opened;

	}

	private String m_chosenDir = "";
	boolean m_newFolderEnabled = true;

	private void getDirectory() {

		// Reset on every call, so each chooser starts from the same empty initial directory
		// instead of the previous choice.
		m_chosenDir = "";
		DirectoryChooserDialog directoryChooserDialog = new DirectoryChooserDialog(this,
		new DirectoryChooserDialog.ChosenDirectoryListener() {
			@Override
			public void onChosenDir(String chosenDir) {
				m_chosenDir = chosenDir;
				// A null or empty choice saves nothing.
				if (m_chosenDir != null && !m_chosenDir.isEmpty()) {
					saveImageSD(m_chosenDir);
				}
			}
		});
		directoryChooserDialog.setNewFolderEnabled(m_newFolderEnabled);
		directoryChooserDialog.chooseDirectory(m_chosenDir);

	}


	/**
	 * Decodes in two passes: first bounds only, to read the size, then with the sample size from
	 * calculateInSampleSize. reqWidth and reqHeight are not used; the maximum texture size is
	 * passed for both sides. It also updates FILE_NAME and replaces bmp.
	 */
	public Bitmap decodeSampledBitmapFromPath(String fileName,int reqWidth, int reqHeight){
		 try{
			 File fl=new File(fileName);
			 // new File(null) throws here, before bmp is recycled, so a null path shows the path
			 // alert and returns the previous bmp unchanged.
			 FILE_NAME=fl.getName();
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			final long maxHeap=Runtime.getRuntime().maxMemory();
			int sz=Constants.getMaximumTextureSize();
			// Calculate inSampleSize
			options.inSampleSize =calculateInSampleSize(options, sz, sz);
			
			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			
			//Clear the memory
			if(bmp!=null){
				bmp.recycle();
			}
			bmp=null;
			// If the file cannot be decoded this returns null, and the log line then throws
			// NullPointerException, which leads to the path alert and a null result.
			bmp=BitmapFactory.decodeFile(fileName, options); 
			Log.e("Sizes", "Max Heap="+maxHeap+"--Bitmap W After="+bmp.getWidth());
		}catch (OutOfMemoryError e) {
			showAlert("Image Is too Large");
		}catch (NullPointerException e) {
			showAlert("Cant find the image path.It is not on SD Card");
		}
		 catch (Exception e) {
			 showAlert("Error occured while reading iamge");
		 }
		return bmp;
	}
	/**
	 * Returns a power of two, checking only the longer side (the height when the sides are equal).
	 * For a 5000×3000 image and limit 2048: 5000 > 2048 gives 2, 2500 > 2048 gives 4, and 1250
	 * fits, so 4 is returned. An image within both limits gets 1.
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {

	        // Double inSampleSize until the longer side fits the requested size.
	        if (width>height) {
	            while ((width / inSampleSize) > reqWidth) {
	                inSampleSize *= 2;
	            }
	        } else {
	            while ((height / inSampleSize) > reqHeight) {
	                inSampleSize *= 2;
	            }
	        }
	       
	    }

	    return inSampleSize;
	}
	
	@SuppressWarnings("deprecation")
	public Bitmap convertBitmap(String path){	    

	    // Decodes straight from a file descriptor, using a 32 KB temporary buffer and purgeable,
	    // input-shareable options. A missing file returns null, and the stream is closed in the
	    // finally block.
	    Bitmap bitmap=null;
	    BitmapFactory.Options bfOptions=new BitmapFactory.Options();
	    bfOptions.inDither=false;                     //Disable Dithering mode
	    bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
	    bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
	    bfOptions.inTempStorage=new byte[32 * 1024]; 

	    File file=new File(path);
	    FileInputStream fs=null;
	    try {
	        fs = new FileInputStream(file);
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    }
	    
	    if(fs!=null)
	    try {
	        bitmap=BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally{ 
	        if(fs!=null) { 
	            try {
	                fs.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    return bitmap;
	}
	  /**
	   * Tells the platform's BackupManager that the app's data changed, so a backup is scheduled;
	   * it is called after each paid image load.
	   */
	  public void requestBackup()
	  {
		BackupManager bm = new BackupManager(this);
		bm.dataChanged();
	  }
}
