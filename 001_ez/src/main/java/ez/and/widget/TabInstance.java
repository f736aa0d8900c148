/*
 * Builds a TabHost tab spec from a key, a label and an intent. The fields are static, so each
 * constructor call replaces them for all callers.
 */
package ez.and.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

public class TabInstance {
	private static String keyTab;
	private static String labelTab;
	private static Intent i;

	public TabInstance(String keyTab, String labelTab, Intent i) {
		TabInstance.keyTab = keyTab;
		TabInstance.labelTab = labelTab;
		TabInstance.i = i;
	}

	/**
	 * Uses the values from the most recent constructor call; if none has run yet, the key, label
	 * and intent are all null.
	 */
	public static TabHost.TabSpec getContentTab(Context c, TabHost tabHost) {
		TabHost.TabSpec t = tabHost.newTabSpec(keyTab)
				.setIndicator(labelTab).setContent(i);

		return t;
	}
}
