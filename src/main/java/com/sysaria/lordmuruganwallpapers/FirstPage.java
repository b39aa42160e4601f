/*
 * Shows one wallpaper at a time from a fixed list of 55 drawable resources, starting at the index
 * in the launching intent's "id" extra. The user can swipe or step between images, pinch-zoom and
 * drag them, and toggle a favourite flag stored in the SQLite table fav. The current image can
 * also be saved as a JPEG, shared, or handed to another app with ACTION_ATTACH_DATA. The field
 * count is the shared current index: page scrolls and the arrow buttons write it, and
 * faviconmethod reads it. The save, share and set buttons copy count into pos before calling the
 * file helpers that read pos. Interstitial ads are requested at certain indexes and shown as soon
 * as they load; a banner loads once in onCreate.
 */
package com.sysaria.lordmuruganwallpapers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FirstPage extends Activity implements MediaScannerConnection.MediaScannerConnectionClient {
	ImageView imageDetail;
	ViewPager mViewPager;
	TextView one, two;
	Button favicon, wallicon, saveicon, shareicon, back1;
	MediaScannerConnection conn;
	String imagepath;
	/**
	 * Index into imagesList of the image on screen; it also serves as the count_id key when
	 * looking up the favourite flag.
	 */
	int count;
	/**
	 * Shared by setWallpaper and saveWallpaper; each write opens a new stream here and closes it
	 * before the file is used.
	 */
	FileOutputStream out;
	SQLiteDatabase mydb;
	/**
	 * Recreated and reopened on every favourite lookup or toggle, and closed again at the end of
	 * that call.
	 */
	DBHelper helper;
	SharedPreferences prefs = null;
	/**
	 * Drawable ids in display order, indexes 0 to 54; pager position, count and pos all index into
	 * this list.
	 */
	ArrayList<Integer> imagesList = new ArrayList<Integer>();
	/**
	 * Set from count by the save, share and set buttons; while it is still -1 the three helpers
	 * fall back to index 0.
	 */
	int pos = -1;
	/**
	 * Replaced with a freshly fitted matrix on every window focus change; touch gestures then
	 * modify it.
	 */
	Matrix matrix = new Matrix(); // For Dragging
	/**
	 * Snapshot taken when a gesture starts; each move rebuilds matrix from it, so offsets and
	 * scales do not pile up across events.
	 */
	Matrix savedMatrix = new Matrix(); // for Dragging
	PointF startPoint = new PointF(); // for Dragging
	PointF midPoint = new PointF(); // for Zooming
	/**
	 * Finger spacing when the second finger went down; the zoom factor is the current spacing
	 * divided by this.
	 */
	float oldDist = 1f; // for Zooming
	static final int NONE = 0; // touch mode
	static final int DRAG = 1; // touch mode
	static final int ZOOM = 2; // touch mode
	int mode = NONE;
	private InterstitialAd interstitialAd;
	AdRequest adRequestInter;

	/**
	 * Builds a new interstitial on each call and shows it from onAdLoaded, so it appears as soon
	 * as loading finishes; a failed load does nothing and nothing is shown.
	 */
	void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		adRequestInter = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequestInter);
	}

	/**
	 * The "id" extra must be present and between 0 and 54, because it is used directly as a list
	 * index.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.firstpage);
		one = findViewById(R.id.one);
		two = findViewById(R.id.two);
		favicon = findViewById(R.id.favicon);
		saveicon = findViewById(R.id.saveicon);
		shareicon = findViewById(R.id.shareicon);
		back1 = findViewById(R.id.back1);
		wallicon = findViewById(R.id.wallicon);
		imagesList.add(R.drawable.lordmurugan0);
		imagesList.add(R.drawable.lordmurugan1);
		imagesList.add(R.drawable.lordmurugan2);
		imagesList.add(R.drawable.lordmurugan3);
		imagesList.add(R.drawable.lordmurugan4);
		imagesList.add(R.drawable.lordmurugan5);
		imagesList.add(R.drawable.lordmurugan6);
		imagesList.add(R.drawable.lordmurugan7);
		imagesList.add(R.drawable.lordmurugan8);
		imagesList.add(R.drawable.lordmurugan9);
		imagesList.add(R.drawable.lordmurugan10);
		imagesList.add(R.drawable.lordmurugan11);
		imagesList.add(R.drawable.lordmurugan12);
		imagesList.add(R.drawable.lordmurugan13);
		imagesList.add(R.drawable.lordmurugan14);
		imagesList.add(R.drawable.lordmurugan15);
		imagesList.add(R.drawable.lordmurugan16);
		imagesList.add(R.drawable.lordmurugan17);
		imagesList.add(R.drawable.lordmurugan18);
		imagesList.add(R.drawable.lordmurugan19);
		imagesList.add(R.drawable.lordmurugan20);
		imagesList.add(R.drawable.lordmurugan21);
		imagesList.add(R.drawable.lordmurugan22);
		imagesList.add(R.drawable.lordmurugan23);
		imagesList.add(R.drawable.lordmurugan24);
		imagesList.add(R.drawable.lordmurugan25);
		imagesList.add(R.drawable.lordmurugan26);
		imagesList.add(R.drawable.lordmurugan27);
		imagesList.add(R.drawable.lordmurugan28);
		imagesList.add(R.drawable.lordmurugan29);
		imagesList.add(R.drawable.lordmurugan30);
		imagesList.add(R.drawable.lordmurugan31);
		imagesList.add(R.drawable.lordmurugan32);
		imagesList.add(R.drawable.lordmurugan33);
		imagesList.add(R.drawable.lordmurugan34);
		imagesList.add(R.drawable.lordmurugan35);
		imagesList.add(R.drawable.lordmurugan36);
		imagesList.add(R.drawable.lordmurugan37);
		imagesList.add(R.drawable.lordmurugan38);
		imagesList.add(R.drawable.lordmurugan39);
		imagesList.add(R.drawable.lordmurugan40);
		imagesList.add(R.drawable.lordmurugan41);
		imagesList.add(R.drawable.lordmurugan42);
		imagesList.add(R.drawable.lordmurugan43);
		imagesList.add(R.drawable.lordmurugan44);
		imagesList.add(R.drawable.lordmurugan45);
		imagesList.add(R.drawable.lordmurugan46);
		imagesList.add(R.drawable.lordmurugan47);
		imagesList.add(R.drawable.lordmurugan48);
		imagesList.add(R.drawable.lordmurugan49);
		imagesList.add(R.drawable.lordmurugan50);
		imagesList.add(R.drawable.lordmurugan51);
		imagesList.add(R.drawable.lordmurugan52);
		imagesList.add(R.drawable.lordmurugan53);
		imagesList.add(R.drawable.lordmurugan54);
		// Starting index from the launching intent.
		count = getIntent().getExtras().getInt("id");
		prefs = getSharedPreferences("com.sysaria.lordmuruganwallpapers", Context.MODE_PRIVATE);
		imageDetail = findViewById(R.id.imageView1);
		imageDetail.setScaleType(ImageView.ScaleType.MATRIX);
		imageDetail.setImageResource(imagesList.get(count));

		Log.e("ADD position", "" + count);
		// Before layout the view reports a width and height of 0, so this fit is redone in
		// onWindowFocusChanged once the real size is known.
		Matrix imageMatrix = imageDetail.getImageMatrix();
		RectF imageRect = new RectF(0, 0, imageDetail.getDrawable().getIntrinsicWidth(),
				imageDetail.getDrawable().getIntrinsicHeight());
		RectF screenRect = new RectF(0, 0, imageDetail.getWidth(), imageDetail.getHeight());

		imageMatrix.setRectToRect(imageRect, screenRect, Matrix.ScaleToFit.CENTER);
		imageDetail.setImageMatrix(imageMatrix);
		// Paints the favourite icon for the starting image.
		faviconmethod();

		back1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		favicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads the current flag for count and writes the opposite, so the fav table is
				// expected to hold a row for each count_id.
				helper = new DBHelper(FirstPage.this, "lordmurugan_app", null, 1);

				mydb = helper.getWritableDatabase();
				Log.e("favicon.setOnClickCount", "" + count);

				Cursor c1 = mydb.rawQuery("Select isfav from fav where count_id=?",
						new String[] { "" + count });
				Log.e("favicon.setClckCount c1", "" + c1);
				if (c1 != null)
					if (c1.moveToFirst()) {
						c1.moveToFirst();
					}

				Log.e("c1.getCount setClck", "" + c1.getCount());
				Log.e("c1.getInt setClck", "" + c1.getInt(0));
				// With isfav 1 the row becomes 0 and the plain fav icon shows; with 0 it becomes 1
				// and fav1 shows, matching the icons chosen in faviconmethod.
				if (c1.getInt(0) == 1) {
					favicon.setBackgroundResource(R.drawable.fav);
					ContentValues value = new ContentValues();
					value.put("isfav", 0);
					mydb.update("fav", value, "count_id =?", new String[] { "" + count });
					Log.e("Record", "Record");
				} else {
					favicon.setBackgroundResource(R.drawable.fav1);
					Log.e("NO Record", "NoRecord");

					ContentValues value = new ContentValues();
					value.put("isfav", 1);
					mydb.update("fav", value, "count_id =?", new String[] { "" + count });
				}
				c1.close();
				mydb.close();
			}
		});

		saveicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(FirstPage.this, "Save Image", Toast.LENGTH_SHORT).show();
				Log.e("set count", "" + count);
				// The helpers read pos, not count, so it must be copied first.
				pos = count;
				saveWallpaper();
			}
		});

		shareicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(FirstPage.this, "Share Image", Toast.LENGTH_SHORT).show();
				Log.e("set count", "" + count);
				pos = count;
				shareWallpaper();
			}
		});
		wallicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(FirstPage.this, "Set Image As", Toast.LENGTH_SHORT).show();
				Log.e("set count", "" + count);
				pos = count;
				setWallpaper();

			}
		});

		mViewPager = findViewById(R.id.pager);
		mViewPager.setAdapter(new AndroidImageAdapter(FirstPage.this));
		Log.e("mViewPager1111", "" + mViewPager.getCurrentItem());
		count = getIntent().getExtras().getInt("id");
		// Moves the pager to the launch index.
		mViewPager.setCurrentItem(count);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.e("mViewPager position", "" + position);
				// Keeps count on the pager's current item and refreshes the icon, which opens the
				// database on every scroll callback.
				count = mViewPager.getCurrentItem();

				faviconmethod();

				// Requests an interstitial on page indexes 6, 12, 18 and so on, never on 0.
				// onPageScrolled fires many times during one swipe, so only the call that settles
				// on a page (offset 0) requests.
				if (position != 0 && positionOffsetPixels == 0)
					if (position % 6 == 0) {
						Log.e("ADD position", "" + position);
						loadInterstitialAd();
					}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Step back one image; from index 0 the candidate -1 is rejected and count is
				// restored to the current item.
				count = mViewPager.getCurrentItem() - 1;

				if (count >= 0) {
					mViewPager.setCurrentItem(count);
					showInterstitialAd();
					faviconmethod();
				} else count = mViewPager.getCurrentItem();
			}
		});
		two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Step forward one image; 54 is the last index of the 55 entries, so from 54 the
				// candidate 55 is rejected.
				count = mViewPager.getCurrentItem() + 1;
				if (count <= 54) {
					mViewPager.setCurrentItem(count);
					showInterstitialAd();
					faviconmethod();
				} else count = mViewPager.getCurrentItem();
			}
		});
		// Banner ad, requested once per activity creation.
		AdView mAdView = findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);


		imageDetail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				System.out.println("matrix=" + savedMatrix.toString());
				// ACTION_MASK drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match
				// whichever finger caused them.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					startPoint.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger closer than 10 px leaves the gesture in DRAG mode, which
					// also avoids dividing by a near-zero spacing later.
					oldDist = spacing(event);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(midPoint, event);
						mode = ZOOM;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						// The translation is the total offset from the touch-down point applied to
						// the snapshot: down at (100,200) and now at (130,180) gives a shift of
						// (30,-20).
						matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
					} else if (mode == ZOOM) {
						float newDist = spacing(event);
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// Fingers that start 100 px apart and are now 150 px apart give a
							// scale of 1.5 about the midpoint where the pinch began.
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				}
				// Applied after every event, including down and up, where matrix is unchanged;
				// returning true keeps the rest of the gesture coming to this listener.
				view.setImageMatrix(matrix);
				return true;
			}

			@SuppressLint("FloatMath")
			private float spacing(MotionEvent event) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			// Writes the average of the first two pointers into the given point; the zoom keeps
			// this point fixed.
			private void midPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only clears the flag on the first resume; nothing else in this class reads it.
		if (prefs.getBoolean("firstrun", true)) {
			prefs.edit().putBoolean("firstrun", false).commit();
		}
	}

	/**
	 * Requests an interstitial when count is a nonzero multiple of 5, so 5, 10 … 50 qualify and 0
	 * does not.
	 */
	public void showInterstitialAd() {

		if ((count != 0) && (count % 5 == 0)) {
			Log.e("ADD countad", "" + count);
			loadInterstitialAd();
		}
	}

	/**
	 * Writes the selected image to lordmuruganApp/image<pos>.jpg under external storage, replacing
	 * any earlier copy. It then offers the image to other apps through ACTION_ATTACH_DATA, using a
	 * content URI with a read grant. requestPermissions only shows the prompt, so the method
	 * continues in the same call without waiting for the answer.
	 */
	@SuppressWarnings("deprecation")
	public void setWallpaper() {
		boolean writePermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		if (writePermission == false) {
			Toast.makeText(this, "you dont have access ", Toast.LENGTH_SHORT).show();
			ActivityCompat.requestPermissions(this, new String[] { 
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, 112);
		}
		// pos -1 uses index 0 and image0.jpg; otherwise the name follows pos, so pos 7 writes
		// image7.jpg.
		if (pos == -1) {
			Toast.makeText(getApplication(), "Set Image As", Toast.LENGTH_SHORT).show();
			String path = Environment.getExternalStorageDirectory().toString();
			Bitmap wallpaperBitmap = BitmapFactory.decodeResource(getResources(), imagesList.get(0));
			File dest = new File(path + "/lordmuruganApp/");
			dest.mkdirs();
			File destination = new File(dest, "image0.jpg");
			try {
				out = new FileOutputStream(destination);
				wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();

			} catch (FileNotFoundException e1) {

				e1.printStackTrace();
				// If the file cannot be opened or written, the intent is not sent.
				return;
			} catch (IOException e2) {
				e2.printStackTrace();
				return;
			}

			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_ATTACH_DATA);
				File f = new File(dest.getAbsolutePath() + "/image0.jpg");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				// FileProvider.getUriForFile throws IllegalArgumentException when no path
				// configured for this authority covers the file; only ActivityNotFoundException is
				// caught here.
				intent.setDataAndType(
						FileProvider.getUriForFile(FirstPage.this,
								"com.sysaria.lordmuruganwallpapers.provider", f),
						getMimeType(dest.getAbsolutePath() + "/image0.jpg"));
				startActivity(intent);
			} catch (ActivityNotFoundException ae) {
				Toast.makeText(this, "Exception generated", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(getApplication(), "Set Image As", Toast.LENGTH_SHORT).show();
			String path = Environment.getExternalStorageDirectory().toString();
			Bitmap wallpaperBitmap = BitmapFactory.decodeResource(getResources(), imagesList.get(pos));
			File dest = new File(path + "/lordmuruganApp/");

			dest.mkdirs();
			String str = "image" + pos + ".jpg";

			File destination = new File(dest, str);

			try {
				out = new FileOutputStream(destination);
				wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();

			} catch (FileNotFoundException e1) {

				e1.printStackTrace();
				return;
			} catch (IOException e2) {
				e2.printStackTrace();
				return;
			}

			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_ATTACH_DATA);
				File f = new File(dest.getAbsolutePath() + "/" + str);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				intent.setDataAndType(
						FileProvider.getUriForFile(FirstPage.this,
								"com.sysaria.lordmuruganwallpapers.provider", f),
						getMimeType(dest.getAbsolutePath() + "/" + str));
				startActivity(intent);
			} catch (ActivityNotFoundException ae) {
				Toast.makeText(this, "Exception generated", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Reads isfav for count and shows fav1 when it is 1, fav otherwise; the database is opened and
	 * closed on each call.
	 */
	public void faviconmethod() {
		helper = new DBHelper(FirstPage.this, "lordmurugan_app", null, 1);

		mydb = helper.getWritableDatabase();
		Log.e("faviconmethod count", "" + count);

		Cursor c2 = mydb.rawQuery("Select isfav from fav where count_id=?",
				new String[] { "" + count });

		Log.e("c2", "" + c2);
		if (c2 != null)
			if (c2.moveToFirst()) {
				c2.moveToFirst();
			}

		Log.e("c2.getCount", "" + c2.getCount());
		Log.e("c2.getInt", "" + c2.getInt(0));
		if (c2.getInt(0) == 1) {
			favicon.setBackgroundResource(R.drawable.fav1);
			Log.e("Firstpage Record", "Record");
		} else {
			favicon.setBackgroundResource(R.drawable.fav);
			Log.e("Firstpage Record", "NoRecord");
		}
		c2.close();
		mydb.close();
	}

	/**
	 * Sends an ACTION_SEND chooser carrying a text message and the image as a JPEG stream. Each
	 * share writes a new file in Pictures/Receipt instead of reusing the one under lordmuruganApp.
	 * pos -1 again falls back to index 0.
	 */
	@SuppressWarnings("deprecation")
	public void shareWallpaper() {
		boolean writePermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		if (writePermission == false) {
			Toast.makeText(this, "you dont have access ", Toast.LENGTH_SHORT).show();
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, 112);
		}
		if (pos == -1) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			shareIntent.putExtra(Intent.EXTRA_TEXT, "For More Apps \nhttps://play.google.com/store/apps/developer?id=Sample+Studio");
			// The US locale keeps the yyyyMMdd_HHmmss digits in ASCII whatever the device language
			// is.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
			String imageFileName = "IMG_" + timeStamp + "_";
			File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"Receipt");
			// mkdirs also returns false when the directory already exists, so the method stops
			// only when the directory is still missing.
			if (!storageDir.mkdirs()) {
				if (!storageDir.exists()) {
					Log.d("CameraSample", "failed to create directory");
					return;
				}
			}
			try {
				// createTempFile puts a random part between the prefix and ".jpg", so two shares
				// in the same second still get different files.
				File imageFile = File.createTempFile(imageFileName,".jpg",storageDir);
				Bitmap wallpaperBitmap = BitmapFactory.decodeResource(getResources(), imagesList.get(0));
				FileOutputStream out = new FileOutputStream(imageFile);
				wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();

				shareIntent.putExtra(Intent.EXTRA_STREAM, 
						FileProvider.getUriForFile(this, "com.sysaria.lordmuruganwallpapers.provider", imageFile));

			} catch (IOException e) {
				// On an I/O failure no chooser opens.
				e.printStackTrace();
				return;
			}
			// The type starts as text/plain and changes only after a stream has been attached; an
			// I/O failure returns earlier, before any chooser opens.
			shareIntent.setType("image/jpeg");

			startActivity(Intent.createChooser(shareIntent, "Share via"));
		} else {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			shareIntent.putExtra(Intent.EXTRA_TEXT, "For More Apps \nhttps://play.google.com/store/apps/developer?id=Sample+Studio");

			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
			String imageFileName = "IMG_" + timeStamp + "_";
			File storageDir = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Receipt"
			);

			if (!storageDir.mkdirs()) {
				if (!storageDir.exists()) {
					Log.d("CameraSample", "failed to create directory");
					return;
				}
			}

			try {
				File imageFile1 = File.createTempFile(imageFileName,".jpg",storageDir);
				Bitmap wallpaperBitmap = BitmapFactory.decodeResource(getResources(), imagesList.get(pos));
				FileOutputStream out = new FileOutputStream(imageFile1);
				wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				shareIntent.putExtra(Intent.EXTRA_STREAM, 
						FileProvider.getUriForFile(this, "com.sysaria.lordmuruganwallpapers.provider", imageFile1));

			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			shareIntent.setType("image/jpeg");

			startActivity(Intent.createChooser(shareIntent, "Share via"));
		}
	}

	/**
	 * Writes the selected image to the same lordmuruganApp/image<pos>.jpg path that setWallpaper
	 * uses, then asks the media scanner to index it so gallery apps can list it. An existing file
	 * is treated as already saved and is not rewritten, even one left by an earlier setWallpaper.
	 */
	@SuppressWarnings("deprecation")
	public void saveWallpaper() {
		boolean writePermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		if (writePermission == false) {
			Toast.makeText(this, "you dont have access ", Toast.LENGTH_SHORT).show();
			ActivityCompat.requestPermissions(this, new String[] { 
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, 112);
		}
		if (pos == -1) {
			String path = Environment.getExternalStorageDirectory().toString();
			Bitmap wallpaperBitmap = BitmapFactory.decodeResource(getResources(), imagesList.get(0)); 
			File dest = new File(path + "/lordmuruganApp/");
			dest.mkdirs();
			File destination = new File(dest, "image0.jpg");

			File fileDirectory = new File(dest.getAbsolutePath() + "/image0.jpg");
			// Only the file's presence is checked; its size or content is not compared.
			if (fileDirectory.exists()) {
				Toast.makeText(getApplication(), "Imange Already Saved", Toast.LENGTH_SHORT).show();

			} else {
				try {
					out = new FileOutputStream(destination);
					wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();

				} catch (FileNotFoundException e1) {

					e1.printStackTrace();
					return;
				} catch (IOException e2) {
					e2.printStackTrace();
					return;
				}

				// The scan starts after the stream is closed, so the scanner reads the finished
				// file.
				startScan(dest.getAbsolutePath() + "/image0.jpg");
				Toast.makeText(getApplication(), "Image Saved", Toast.LENGTH_SHORT).show();
			}
		} else {
			String path = Environment.getExternalStorageDirectory().toString();
			Bitmap wallpaperBitmap = BitmapFactory.decodeResource(getResources(), imagesList.get(pos));
			File dest = new File(path + "/lordmuruganApp/");
			dest.mkdirs();
			String str = "image" + pos + ".jpg";
			File destination = new File(dest, str);
			File fileDirectory = new File(dest.getAbsolutePath() + "/" + str);
			if (fileDirectory.exists()) {
				Toast.makeText(getApplication(), "Imange Already Saved", Toast.LENGTH_SHORT).show();
			} else {
				try {
					out = new FileOutputStream(destination);
					wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					return;
				} catch (IOException e2) {
					e2.printStackTrace();
					return;
				}

				startScan(dest.getAbsolutePath() + "/" + str);
				Toast.makeText(getApplication(), "Image Saved", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Stores the path for the connection callback, drops any earlier connection, and opens a new
	 * one; the scan itself starts in onMediaScannerConnected. A second save before that callback
	 * replaces imagepath, so only the newer file is scanned.
	 */
	public void startScan(String str) {
		this.imagepath = str;
		Log.v("imagepath", imagepath);
		if (conn != null)
			conn.disconnect();
		conn = new MediaScannerConnection(this, this);
		conn.connect();
	}

	/*** MediaScanner Connection Methods to scan Image in gallery ****/
	@Override
	public void onMediaScannerConnected() {
		// scanFile throws IllegalStateException if the connection has already dropped; that case
		// is ignored and no scan is made.
		try {
			Log.v("getMimeType(imagepath)", getMimeType(imagepath));
			// The MIME type comes from the extension, so a .jpg path is scanned as image/jpeg.
			conn.scanFile(imagepath, getMimeType(imagepath));
		} catch (java.lang.IllegalStateException e) {
		}
	}

	/**
	 * Closes the connection once the single file has been indexed.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		conn.disconnect();
	}

	/**
	 * Maps a path's extension to a MIME type through the platform table; an extension the table
	 * does not know gives null.
	 */
	public static String getMimeType(String url) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		String type = null;
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
		}
		return type;
	}

	// Fit the image into the view once its size is known
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		float imgWidth = imageDetail.getDrawable().getIntrinsicWidth();
		float imgHeight = imageDetail.getDrawable().getIntrinsicHeight();
		RectF drawableRect = new RectF(0, 0, imgWidth, imgHeight);
		RectF viewRect = new RectF(0, 0, imageDetail.getWidth(),
				imageDetail.getHeight());
		// A new matrix throws away any zoom or drag, so the view is refitted whenever focus is
		// gained or lost, for example on return from the chooser. CENTER keeps the aspect ratio,
		// so a 1080×1920 drawable in a 540×960 view is scaled by 0.5 and centred.
		matrix = new Matrix();
		matrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
		imageDetail.setImageMatrix(matrix);
		imageDetail.invalidate();
	}
}
