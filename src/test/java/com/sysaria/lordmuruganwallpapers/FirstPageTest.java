/*
 * Drives the FirstPage activity under Robolectric. Native graphics are on, so bitmaps decode and
 * draw for real. Each user action is checked against what it leaves behind: the page and image
 * shown, the favourite icon and the fav table, files in the shadowed external storage, started
 * intents, toasts, and interstitial requests. Every test first gets fresh storage and a cleared
 * FileProvider cache from hostAsADevice, then opens the activity through start or open. Helpers
 * read the fav table through a second DBHelper and compare saved JPEGs with their resources by the
 * centre pixel. Synthetic multi-pointer events check the image matrix after a drag or a pinch.
 */
package com.sysaria.lordmuruganwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstPageTest {
	/**
	 * Prefix of the content URIs that share and set-as must hand out through the FileProvider.
	 */
	static final String PROVIDER = "content://com.sysaria.lordmuruganwallpapers.provider/";
	/**
	 * External storage root for the current test, set in hostAsADevice; every expected file is
	 * resolved under it.
	 */
	File storage;

	/**
	 * The host as a device is: Pictures inside external storage, and .jpg known as image/jpeg.
	 * FileProvider keeps the roots it found for the process, and each test has new folders.
	 */
	@Before
	public void hostAsADevice() throws ReflectiveOperationException {
		// Makes external storage the same folder the public directories hang from, so paths built
		// from either meet in one tree.
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
		// sCache is private and static, so it is reached by reflection; if that field name
		// differs, getDeclaredField throws and every test fails in setup.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		storage = Environment.getExternalStorageDirectory();
		// Robolectric's MimeTypeMap starts with no mappings, so without this line a .jpg path
		// would give no type.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
	}

	/** Opens FirstPage as the start does, its window given focus as on a device. */
	static ActivityController<FirstPage> start(int id) {
		// setup drives create, start, resume and makes the window visible; focus comes after, as
		// the framework delivers it once the window shows.
		return Robolectric.buildActivity(FirstPage.class, new Intent().putExtra("id", id)).setup()
				.windowFocusChanged(true);
	}

	static FirstPage open(int id) {
		return start(id).get();
	}

	/**
	 * Robolectric denies runtime permissions until they are granted, so a test that skips this
	 * call runs the no-access path.
	 */
	static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	static SQLiteDatabase favTable() {
		// This reaches FirstPage's data only while the name matches. If this is the first open, it
		// creates and seeds the table through onCreate.
		return new DBHelper(RuntimeEnvironment.getApplication(), "lordmurugan_app", null, 1).getWritableDatabase();
	}

	static int isfav(int id) {
		// rawQuery takes only string arguments; SQLite applies the integer column's affinity, so
		// the text "6" still matches row 6.
		try (Cursor c = favTable().rawQuery("select isfav from fav where count_id=?", new String[] { "" + id })) {
			// Fails, rather than giving a default, when the id has no row, for example 55.
			assertTrue(c.moveToFirst());
			return c.getInt(0);
		}
	}

	static int resourceOf(Drawable drawable) {
		// The resource id Robolectric recorded when the drawable was made, so fav and fav1 can be
		// told apart without comparing pixels.
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** The file holds wallpaper id: its middle pixel has the wallpaper's colour, up to JPEG's loss. */
	static void assertShows(FirstPage page, int id, File file) throws IOException {
		byte[] jpeg = Files.readAllBytes(file.toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		Bitmap wallpaper = BitmapFactory.decodeResource(page.getResources(), page.imagesList.get(id));
		assertNotNull(saved);
		int a = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		int b = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2);
		// Shifts 0, 8 and 16 take blue, green and red and leave alpha out; each must differ by
		// under 8. For example, saved 0xFF7F4010 against 0xFF824314 differs by 4, 3 and 3, and
		// passes.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) < 8);
		}
	}

	@Test
	public void opensOnTheWallpaperAsked() {
		FirstPage page = open(3);
		assertEquals(3, page.mViewPager.getCurrentItem());
		assertEquals(R.drawable.lordmurugan3, resourceOf(page.imageDetail.getDrawable()));
		assertEquals(R.drawable.fav, resourceOf(page.favicon.getBackground()));
		// The flag is read with default true, so false proves that opening the activity stored it.
		assertFalse(page.getSharedPreferences("com.sysaria.lordmuruganwallpapers", Context.MODE_PRIVATE)
				.getBoolean("firstrun", true));
		// The AdView stub sets this text on loadAd, so the text proves the banner was asked for.
		assertEquals("No ad (stand-in)", ((AdView) page.findViewById(R.id.adView1)).getText().toString());
	}

	@Test
	public void swipingMovesCountAndAsksForAnAdEverySixthPage() {
		ContentValues favourite = new ContentValues();
		favourite.put("isfav", 1);
		// Runs before the activity opens: this first open of the database seeds the table, so the
		// update finds row 6.
		favTable().update("fav", favourite, "count_id=?", new String[] { "6" });
		FirstPage page = open(0);
		assertNull(page.adRequestInter);
		// With smoothScroll false, the page changes at once and the page-change listener runs
		// before the next line.
		page.mViewPager.setCurrentItem(5, false);
		assertEquals(5, page.count);
		assertEquals(R.drawable.fav, resourceOf(page.favicon.getBackground()));
		// No request at page 5, but one at page 6, so swiping counts in sixes, unlike the labels
		// below.
		assertNull(page.adRequestInter);
		page.mViewPager.setCurrentItem(6, false);
		assertEquals(6, page.count);
		assertEquals(R.drawable.fav1, resourceOf(page.favicon.getBackground()));
		assertNotNull(page.adRequestInter);
		// Kept by identity so the drag below can show that no new request replaced it.
		AdRequest asked = page.adRequestInter;
		assertTrue(page.mViewPager.beginFakeDrag());
		// Two 40-px drags scroll toward page 7, but the drag is never ended, so no new page is
		// selected.
		page.mViewPager.fakeDragBy(-40);
		page.mViewPager.fakeDragBy(-40);
		assertSame(asked, page.adRequestInter);
	}

	@Test
	public void labelsMoveOnePageAndAskForAnAdEveryFifth() {
		FirstPage page = open(3);
		page.two.performClick();
		assertEquals(4, page.mViewPager.getCurrentItem());
		assertNull(page.adRequestInter);
		// By label, page 5 already brings a request, where swiping waits for page 6.
		page.two.performClick();
		assertEquals(5, page.mViewPager.getCurrentItem());
		assertNotNull(page.adRequestInter);
		// one is the backward label; count follows the pager down to 4.
		page.one.performClick();
		assertEquals(4, page.count);
		assertEquals(4, page.mViewPager.getCurrentItem());
	}

	@Test
	public void labelsStopAtTheBoundsWithCountOnThePageShown() {
		FirstPage last = open(54);
		// At 54, the last page, two leaves the pager where it is.
		last.two.performClick();
		assertEquals(54, last.mViewPager.getCurrentItem());
		// The saved file's name carries 54, proving count stayed on the page shown rather than
		// running to 55.
		last.saveicon.performClick();
		assertTrue(new File(storage, "lordmuruganApp/image54.jpg").exists());
		FirstPage first = open(0);
		first.one.performClick();
		assertEquals(0, first.mViewPager.getCurrentItem());
		// Row 0 is marked, so one at page 0 did not drop count to -1.
		first.favicon.performClick();
		assertEquals(1, isfav(0));
	}

	@Test
	public void favouriteFlipsTheFlagOfThePageShownAndOutlivesTheViewer() {
		ActivityController<FirstPage> viewer = start(2);
		viewer.get().favicon.performClick();
		assertEquals(R.drawable.fav1, resourceOf(viewer.get().favicon.getBackground()));
		assertEquals(1, isfav(2));
		// Only the row shown changes; its neighbour stays 0.
		assertEquals(0, isfav(3));
		// The first activity is destroyed before reopening, so the icon read next comes from the
		// table, not from memory.
		viewer.pause().stop().destroy();
		FirstPage page = open(2);
		assertEquals(R.drawable.fav1, resourceOf(page.favicon.getBackground()));
		page.favicon.performClick();
		assertEquals(R.drawable.fav, resourceOf(page.favicon.getBackground()));
		assertEquals(0, isfav(2));
	}

	@Test
	public void saveWritesTheWallpaperOnceAndScansIt() throws Exception {
		grantStorage();
		FirstPage page = open(7);
		page.saveicon.performClick();
		File file = new File(storage, "lordmuruganApp/image7.jpg");
		assertShows(page, 7, file);
		assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
		// imagepath records where the wallpaper was saved.
		assertEquals(file.getPath(), page.imagepath);
		// Overwrites the saved file with one byte; because its length stays 1, the second save
		// left the existing file alone.
		Files.write(file.toPath(), new byte[] { 1 });
		page.saveicon.performClick();
		assertEquals("Imange Already Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(1, file.length());
	}

	@Test
	public void shareSendsANewFileOfTheWallpaperThroughAChooser() throws IOException {
		grantStorage();
		FirstPage page = open(9);
		page.shareicon.performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
		// Share writes its own copy under Pictures/Receipt, apart from lordmuruganApp; exactly one
		// file means it wrote once.
		File[] shared = new File(storage, "Pictures/Receipt").listFiles();
		assertEquals(1, shared.length);
		assertTrue(shared[0].getName().matches("IMG_\\d{8}_\\d{6}_\\d+\\.jpg"));
		assertShows(page, 9, shared[0]);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Receivers get a content URI from the provider, not a file path, and its path ends at the
		// file's place under storage.
		assertTrue(stream.toString().startsWith(PROVIDER));
		assertTrue(stream.toString().endsWith("/Pictures/Receipt/" + shared[0].getName()));
	}

	@Test
	public void setAsHandsTheSavedWallpaperToAnotherApp() throws IOException {
		grantStorage();
		FirstPage page = open(11);
		page.wallicon.performClick();
		Intent attach = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/jpeg", attach.getType());
		// The segment external stands for the storage root: the assertion below reads the same
		// file at storage/lordmuruganApp.
		assertEquals(PROVIDER + "external/lordmuruganApp/image11.jpg", attach.getData().toString());
		// Without this grant, the receiving app could not open the content URI.
		assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertShows(page, 11, new File(storage, "lordmuruganApp/image11.jpg"));
	}

	@Test
	public void withoutStorageAccessEachActionAsksForItAndGoesOn() {
		FirstPage page = open(1);
		for (View action : new View[] { page.saveicon, page.shareicon, page.wallicon }) {
			// Reset so showedToast sees only this action's toasts.
			ShadowToast.reset();
			action.performClick();
			assertTrue(ShadowToast.showedToast("you dont have access "));
			// Each of the three actions asks for the permission again, every time with request
			// code 112.
			assertEquals(112, shadowOf(page).getLastRequestedPermission().requestCode);
		}
		// Robolectric does not enforce the storage permission on file writes, so the actions still
		// leave one saved wallpaper and one shared copy.
		assertTrue(new File(storage, "lordmuruganApp/image1.jpg").exists());
		assertEquals(1, new File(storage, "Pictures/Receipt").list().length);
	}

	@Test
	public void aFileThatCannotBeWrittenIsNeitherReportedSavedNorHandedOn() throws IOException {
		grantStorage();
		// Plain files sit where both folders belong, so making those folders and writing inside
		// them fail.
		Files.createFile(new File(storage, "lordmuruganApp").toPath());
		Files.createDirectories(new File(storage, "Pictures").toPath());
		Files.createFile(new File(storage, "Pictures/Receipt").toPath());
		FirstPage page = open(4);
		page.saveicon.performClick();
		assertFalse(ShadowToast.showedToast("Image Saved"));
		// imagepath stays null, so no save was recorded.
		assertNull(page.imagepath);
		page.wallicon.performClick();
		page.shareicon.performClick();
		// Neither set-as nor share started an activity, as neither had a file to hand on.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void backFinishesTheViewer() {
		FirstPage page = open(0);
		page.back1.performClick();
		// isFinishing is true once finish has been called, even before destroy.
		assertTrue(page.isFinishing());
	}

	/**
	 * xy holds one x,y pair per pointer, so touch(MOVE, 100, 100, 300, 100) is a two-finger move
	 * with pointer ids 0 and 1. An odd last value is dropped by the halving. Times, meta state,
	 * buttons and flags are 0, and precision is 1.
	 */
	static MotionEvent touch(int action, float... xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < coords.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, coords.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * Each event goes straight to imageDetail, not through the window. The matrix is copied so
	 * that later gestures cannot change the value returned.
	 */
	static Matrix gesture(FirstPage page, MotionEvent... events) {
		for (MotionEvent event : events) {
			page.imageDetail.dispatchTouchEvent(event);
		}
		return new Matrix(page.imageDetail.getImageMatrix());
	}

	@Test
	public void dragMovesAndPinchScalesTheImageFromItsFit() {
		FirstPage page = open(0);
		Drawable image = page.imageDetail.getDrawable();
		Matrix moved = new Matrix();
		// The expected start: the image scaled to fit the view and centred, as ScaleToFit.CENTER
		// computes.
		moved.setRectToRect(new RectF(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight()),
				new RectF(0, 0, page.imageDetail.getWidth(), page.imageDetail.getHeight()), Matrix.ScaleToFit.CENTER);
		assertEquals(moved, page.imageDetail.getImageMatrix());
		moved.postTranslate(30, -20);
		// A one-finger drag from (100,200) to (130,180) moves the image by (30,-20).
		assertEquals(moved, gesture(page, touch(MotionEvent.ACTION_DOWN, 100, 200),
				touch(MotionEvent.ACTION_MOVE, 130, 180), touch(MotionEvent.ACTION_UP, 130, 180)));
		// With the fingers only 5 px apart at the start, spreading them to 200 px must leave the
		// matrix as it was.
		assertEquals(moved, gesture(page, touch(MotionEvent.ACTION_DOWN, 100, 100),
				touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 105, 100),
				touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100), touch(MotionEvent.ACTION_UP, 100, 100)));
		Matrix scaled = new Matrix(moved);
		// The fingers start 100 px apart around (150,100) and end at 50 and 250, 200 px apart, so
		// the scale is 200/100 = 2 about the starting midpoint.
		scaled.postScale(2, 2, 150, 100);
		assertEquals(scaled, gesture(page, touch(MotionEvent.ACTION_DOWN, 100, 100),
				touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100),
				touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100)));
	}

	@Test
	public void jpgPathsAreImageJpeg() {
		// getMimeType is static, so no activity has to be opened.
		assertEquals("image/jpeg", FirstPage.getMimeType("/storage/lordmuruganApp/image3.jpg"));
	}
}
