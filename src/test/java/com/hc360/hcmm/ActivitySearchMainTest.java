/*
 * Checks the search entry screen. The search button opens the list screen for the current mode
 * with the typed keyword. The history shows past keywords newest first, and a repeated keyword
 * moves to the front. After the mode button is switched to companies, tapping a history row opens
 * the company list. The clean button empties the history and hides itself.
 */
package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Searching products or companies, the history newest first without repeats, clearing it. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchMainTest {
	private ActivitySearchMain search;

	private String searchFor(String keyword) {
		((EditText) search.findViewById(R.id.edit_search)).setText(keyword);
		search.findViewById(R.id.btn_search).performClick();
		return opened();
	}

	private String opened() {
		Intent next = shadowOf(search).getNextStartedActivity();
		// The short class name starts with a dot when the class is in the app's package, as in
		// .ActivitySearchList.
		return next.getComponent().getShortClassName() + " " + next.getStringExtra("search");
	}

	private String history() {
		ListView list = (ListView) search.findViewById(R.id.list);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each history row is a map whose name entry holds the keyword.
			names.append(((Map<?, ?>) list.getAdapter().getItem(i)).get("name")).append(" ");
		}
		return names.toString().trim();
	}

	@Test
	public void searchesProductsOrCompaniesAndKeepsTheHistory() {
		search = Robolectric.buildActivity(ActivitySearchMain.class).setup().get();
		// With no history yet, the clean button is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.btn_clean).getVisibility());
		assertEquals(".ActivitySearchList 草帽", searchFor("草帽"));
		searchFor("龙井");
		searchFor("草帽");
		// Searching 草帽 a second time moves it ahead of 龙井 instead of adding it twice.
		assertEquals("草帽 龙井", history());

		// the mode button's list: 企业 searches companies
		search.findViewById(R.id.btn_baobei).performClick();
		ShadowLooper.idleMainLooper();
		// The mode list opens as a popup in its own window, outside the activity's views, so every
		// window root is searched for the button.
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window.findViewById(R.id.btn_test) != null) {
				window.findViewById(R.id.btn_test).performClick();
			}
		}
		assertEquals("企业", ((Button) search.findViewById(R.id.btn_baobei)).getText().toString());
		((ListView) search.findViewById(R.id.list)).performItemClick(null, 1, 1);
		assertEquals(".ActivitySearchStoreList 龙井", opened());
		assertEquals("龙井 草帽", history());

		search.findViewById(R.id.btn_clean).performClick();
		// Clearing removes the adapter entirely rather than leaving an empty one.
		assertNull(((ListView) search.findViewById(R.id.list)).getAdapter());
		assertEquals(View.GONE, search.findViewById(R.id.btn_clean).getVisibility());
	}
}
