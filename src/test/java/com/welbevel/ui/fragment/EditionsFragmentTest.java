/*
 * Tests the Editions screen, whose cover flow sits in coverFlowRelativeLayout beside an edition
 * label and lists three magazines. A cover tap raises Download Magazine when jfw_magazine holds no
 * whole copy and View Magazine when it does. A download writes the PDF, records its thumb name in
 * DatabaseHelper, and offers to open it in PDFReaderAct, and a partial file is deleted when the
 * screen opens. Further tests cover unmounted storage, an error page in place of the list, and the
 * offline fallback to the last saved list.
 */
package com.welbevel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.radaee.reader.PDFReaderAct;
import com.welbevel.AppTest;
import com.welbevel.R;
import com.welbevel.database.DatabaseHelper;
import com.welbevel.ui.CoverFlow;
import com.welbevel.ui.activity.SlidingContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditionsFragmentTest extends AppTest {
	/**
	 * Expected content of the Summer issue. Downloads are checked against its length, and one test
	 * copies it in as an already whole magazine.
	 */
	private static final File SUMMER = new File("stubs/server/content/magazines/2 Summer Issue/summer-2014.pdf");
	private final File magazines = new File(Environment.getExternalStorageDirectory(), "jfw_magazine");

	@Test
	public void downloadsTheChosenMagazineAndOpensItInTheReader() throws Exception {
		SlidingContent activity = Robolectric.buildActivity(SlidingContent.class).setup().get();
		CoverFlow coverFlow = loadCovers(activity);
		waitFor(() -> ((ImageView) coverFlow.getChildAt(0)).getDrawable() != null);

		AlertDialog download = tapCover(coverFlow, 1, "Summer Issue");
		assertEquals("Download Magazine", shadowOf(download).getMessage());
		download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm dialog stays the latest until the result dialog replaces it, so comparing
		// references marks the end of the download.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != download);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Successfully Downloaded", shadowOf(done).getMessage());
		File pdf = new File(magazines, "summer-2014.pdf");
		assertEquals(SUMMER.length(), pdf.length());
		// The stored thumb name is the issue label the Clip Bag screen shows for this file.
		assertEquals("Jun 2014", new DatabaseHelper(activity).getMagazineDetails(pdf.getName()).getThumbFileName());

		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertReaderOpened(activity, pdf);
	}

	@Test
	public void theTappedCoverIsDownloadedAndNoRoomIsNoSuccess() throws Exception {
		CoverFlow coverFlow = loadCovers(Robolectric.buildActivity(SlidingContent.class).setup().get());
		// The second cover is tapped while the first is still selected, as during the scroll to it.
		coverFlow.performItemClick(coverFlow.getChildAt(1), 1, 1);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != download);
		// Only the tapped Summer issue may land on disk; the still-selected Spring cover must not
		// be downloaded.
		assertEquals(SUMMER.length(), new File(magazines, "summer-2014.pdf").length());
		assertFalse(new File(magazines, "spring-2014.pdf").exists());

		// With external storage reported unmounted, confirming the Spring download must end in the
		// failure toast and leave no file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		coverFlow.performItemClick(coverFlow.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Sorry! Download failed.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(magazines, "spring-2014.pdf").exists());
	}

	@Test
	public void anErrorPageInsteadOfTheListShowsNoCovers() throws Exception {
		// Requests succeed but carry an HTML page instead of the list. The layout still gets both
		// children, but the cover flow is left without an adapter.
		answerEveryRequest(200, "<html>Service unavailable</html>");
		SlidingContent activity = Robolectric.buildActivity(SlidingContent.class).setup().get();
		RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.coverFlowRelativeLayout);
		waitFor(() -> layout.getChildCount() == 2);
		assertNull(((CoverFlow) layout.getChildAt(0)).getAdapter());
	}

	@Test
	public void aPartialMagazineIsDroppedAndAWholeOneOpens() throws Exception {
		magazines.mkdirs();
		File partial = new File(magazines, "spring-2014.pdf");
		FileOutputStream out = new FileOutputStream(partial);
		out.write(new byte[10]);
		out.close();
		File whole = new File(magazines, "summer-2014.pdf");
		Files.copy(SUMMER.toPath(), whole.toPath());

		SlidingContent activity = Robolectric.buildActivity(SlidingContent.class).setup().get();
		CoverFlow coverFlow = loadCovers(activity);
		// Opening the screen alone must remove the 10-byte Spring file, so its cover offers a
		// download again.
		assertFalse(partial.exists());
		assertEquals("Download Magazine", shadowOf(tapCover(coverFlow, 0, "Spring Issue")).getMessage());

		AlertDialog view = tapCover(coverFlow, 1, "Summer Issue");
		assertEquals("View Magazine", shadowOf(view).getMessage());
		view.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertReaderOpened(activity, whole);
	}

	@Test
	public void offlineShowsTheLastSavedListAndOnlineRefreshesIt() throws Exception {
		// This first, online load leaves the saved list that the offline screen then shows.
		loadCovers(Robolectric.buildActivity(SlidingContent.class).setup().get());
		ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(connectivityManager);
		NetworkInfo connected = connectivityManager.getActiveNetworkInfo();
		// A null active network is how no connection appears. The original NetworkInfo is kept so
		// it can be restored for the refresh.
		network.setActiveNetworkInfo(null);
		SlidingContent activity = Robolectric.buildActivity(SlidingContent.class).setup().get();
		CoverFlow coverFlow = loadCovers(activity);
		// The adapter is kept by reference, because the refresh must install a new one.
		Object savedList = coverFlow.getAdapter();

		network.setActiveNetworkInfo(connected);
		activity.findViewById(R.id.refreshImageView).performClick();
		waitFor(() -> coverFlow.getAdapter() != savedList);
	}

	/**
	 * The layout holds the CoverFlow as child 0 and the edition label as child 1, so two children
	 * means both are in place. Every list served here has three covers.
	 */
	private static CoverFlow loadCovers(SlidingContent activity) throws Exception {
		RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.coverFlowRelativeLayout);
		waitFor(() -> layout.getChildCount() == 2);
		CoverFlow coverFlow = (CoverFlow) layout.getChildAt(0);
		assertEquals(3, coverFlow.getAdapter().getCount());
		return coverFlow;
	}

	/** Selects the cover, as a tap does, and taps it. */
	private static AlertDialog tapCover(CoverFlow coverFlow, int position, String name) throws Exception {
		// Waiting for the label to read the expected name confirms the selection has settled
		// before the selected view is clicked.
		TextView editionTextView = (TextView) ((RelativeLayout) coverFlow.getParent()).getChildAt(1);
		coverFlow.setSelection(position);
		waitFor(() -> name.equals(editionTextView.getText().toString()));
		coverFlow.performItemClick(coverFlow.getSelectedView(), position, position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertReaderOpened(SlidingContent activity, File pdf) throws Exception {
		// peekNextStartedActivity looks without consuming, and getNextStartedActivity then takes
		// the intent. The path is compared in the form the File was built with.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(PDFReaderAct.class.getName(), reader.getComponent().getClassName());
		assertEquals(pdf.getPath(), reader.getStringExtra("pdf_path"));
	}
}
