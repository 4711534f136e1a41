/*
 * Drives the Clip Bag screen over the jfw_magazine folder on external storage and the
 * DatabaseHelper magazine records. Each test lays down PDFs and records through download, opens
 * menu entry 4, and reads the grid. Recorded files are labelled and ordered by their thumb name as
 * an issue date, newest first. Files without a record show as Unknown after them, and a file
 * shorter than its recorded size is deleted rather than shown. A thumb tap opens the reader with
 * the file's path, and the delete icon removes the file after a confirm dialog.
 */
package com.welbevel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.welbevel.AppTest;
import com.welbevel.R;
import com.welbevel.database.DatabaseHelper;
import com.welbevel.model.DownloadedFile;
import com.welbevel.ui.activity.SlidingContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DownloadsFragmentTest extends AppTest {
	private final File magazines = new File(Environment.getExternalStorageDirectory(), "jfw_magazine");

	@Test
	public void listsTheNewestFirstOpensAndDeletes() throws Exception {
		// Each length equals its recorded size (300 and 400), so both files count as whole.
		File march = download("spring-2014.pdf", 300, "Mar 2014", 300);
		File june = download("summer-2014.pdf", 400, "Jun 2014", 400);
		GridView grid = openClipBag();
		assertEquals("Jun 2014", name(grid, 0));
		assertEquals("Mar 2014", name(grid, 1));

		grid.getChildAt(1).findViewById(R.id.downloadedThumb).performClick();
		// The reader intent is read from the application's shadow rather than the activity's.
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(march.getAbsolutePath(), reader.getStringExtra("pdf_path"));

		grid.getChildAt(0).findViewById(R.id.deleteImageView).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to delete?", shadowOf(dialog).getMessage());
		// Confirming deletes the newest issue at position 0; the grid must shrink to one item,
		// with March moved up.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> grid.getChildCount() == 1);
		assertFalse(june.exists());
		assertEquals("Mar 2014", name(grid, 0));
	}

	@Test
	public void dropsAPartialFileAndShowsAndDeletesAnUnrecordedOne() throws Exception {
		// Writing 100 bytes against a recorded 300 makes spring-2014.pdf partial. other.pdf gets
		// no record, so it must show as Unknown.
		File partial = download("spring-2014.pdf", 100, "Mar 2014", 300);
		File unknown = download("other.pdf", 50, null, 0);
		GridView grid = openClipBag();
		assertEquals(1, grid.getChildCount());
		assertEquals("Unknown", name(grid, 0));
		assertFalse(partial.exists());

		grid.getChildAt(0).findViewById(R.id.deleteImageView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> grid.getChildCount() == 0);
		assertFalse(unknown.exists());
	}

	@Test
	public void ordersByIssueDateInAnyLanguageWithUnrecordedFilesLast() throws Exception {
		magazines.mkdirs();
		for (String name : new String[] { "a.pdf", "b.pdf", "c.pdf" })
			new File(magazines, name).createNewFile();
		// The dates go to the files so that the folder's own listing order is not the expected one.
		File[] listed = magazines.listFiles();
		// Whatever order listFiles returns, the files in listing order read Mar, Unknown, Jun,
		// which differs at every position from the expected Jun, Mar, Unknown.
		download(listed[0].getName(), 300, "Mar 2014", 300);
		download(listed[1].getName(), 50, null, 0);
		download(listed[2].getName(), 400, "Jun 2014", 400);
		Locale locale = Locale.getDefault();
		// The labels are English month abbreviations, yet the order must come out the same with
		// German as the default locale. The finally block restores the default for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			GridView grid = openClipBag();
			// openClipBag returns once any item appears, so the test waits again for all three.
			waitFor(() -> grid.getChildCount() == 3);
			assertEquals("Jun 2014", name(grid, 0));
			assertEquals("Mar 2014", name(grid, 1));
			assertEquals("Unknown", name(grid, 2));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aFolderThatCannotBeListedShowsAnEmptyClipBag() throws Exception {
		// A file where the folder should be lists as null, as a folder without the right to read it.
		magazines.createNewFile();
		// The screen is opened directly rather than through openClipBag, whose wait needs at least
		// one item in the grid.
		SlidingContent activity = openFromMenu(4, DownloadsFragment.class);
		assertNull(((GridView) activity.findViewById(R.id.downloadsGridView)).getAdapter());
	}

	/** A file in jfw_magazine and, with a thumb name, its record, as the Editions screen leaves them. */
	private File download(String fileName, int length, String thumbName, int recordedSize) throws Exception {
		// Writes length zero bytes under fileName. A null thumbName leaves the file unrecorded;
		// otherwise the thumb name becomes the grid label, and recordedSize is stored as text to
		// compare against the length.
		magazines.mkdirs();
		File file = new File(magazines, fileName);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[length]);
		out.close();
		if (thumbName != null) {
			DownloadedFile record = new DownloadedFile();
			record.setMagazineFileName(fileName);
			record.setThumbFileName(thumbName);
			record.setThumbUrl("http://magazines.example:8080/pixweb-0.0.1/getmagazinethumb.htm?magazineid=1");
			record.setMagazineSize(String.valueOf(recordedSize));
			new DatabaseHelper(RuntimeEnvironment.getApplication()).saveMagazineDetails(record);
		}
		return file;
	}

	/**
	 * Waits for at least one grid item, so it only suits a Clip Bag with files to show.
	 */
	private static GridView openClipBag() throws Exception {
		SlidingContent activity = openFromMenu(4, DownloadsFragment.class);
		GridView grid = (GridView) activity.findViewById(R.id.downloadsGridView);
		waitFor(() -> grid.getChildCount() > 0);
		return grid;
	}

	/**
	 * getChildAt indexes the grid's child views, which match adapter positions here because the
	 * grid is not scrolled.
	 */
	private static String name(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.thumbNameTextView)).getText().toString();
	}
}
