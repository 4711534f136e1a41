/*
 * Stand-in for the Radaee PDF reader's activity, which no package registry serves: it shows which
 * PDF it was asked to open, from the "pdf_path" extra, and how large that file is.
 */
package com.radaee.reader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class PDFReaderAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("pdf_path");
		TextView textView = new TextView(this);
		textView.setText(path + "\n" + new File(path).length() + " bytes");
		setContentView(textView);
	}
}
