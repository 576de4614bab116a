/*
 * Checks, with Robolectric standing in for Android, that the manifest exposes engr_ime as the one
 * input method service, that its first view shows the lowercase layout with icon control keys, and
 * that each layout resource keeps delete, space and enter at fixed distances from its end.
 */
package com.obrivia.engr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Android finds engr_ime from the manifest and shows its view; Robolectric plays Android.
 */
@RunWith(RobolectricTestRunner.class)
public class keyboard_host_test {
	@Test
	public void android_finds_the_keyboard() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
			new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Exactly one service must answer the input method intent, and it must be engr_ime.
		assertEquals(1, found.size());
		assertEquals(engr_ime.class.getName(), found.get(0).serviceInfo.name);
		// The service must be guarded by BIND_INPUT_METHOD and exported so the system can bind to
		// it from outside the app.
		assertEquals(Manifest.permission.BIND_INPUT_METHOD, found.get(0).serviceInfo.permission);
		assertTrue(found.get(0).serviceInfo.exported);
		// Reads the android.view.im meta-data as the system's keyboard list does
		assertEquals(engr_ime.class.getName(),
			new InputMethodInfo(context, found.get(0)).getServiceName());
	}

	@Test
	public void the_keyboard_shows_the_lowercase_letters_with_icons_on_its_control_keys() {
		View view = Robolectric.buildService(engr_ime.class).create().get().onCreateInputView();
		List<Keyboard.Key> keys = ((KeyboardView)view).getKeyboard().getKeys();
		// -4000 is the code of the first lowercase key, the same marker the typing tests use to
		// tell which layout shows.
		assertEquals(-4000, keys.get(0).codes[0]);
		assertEquals("q", keys.get(0).label);
		// These eight places from the end are the control keys; each must have an icon and no
		// label.
		for (int place : new int[] {15, 7, 6, 5, 4, 3, 2, 1}) {
			assertNull(keys.get(keys.size()-place).label);
			assertNotNull(keys.get(keys.size()-place).icon);
		}
	}

	/**
	 * The Java finds the control keys by their distance from the end of each layout, so every
	 * layout must end with delete, then a row of six that holds space and enter.
	 */
	@Test
	public void every_layout_ends_with_the_control_keys_where_the_java_counts_them() {
		Context context = RuntimeEnvironment.getApplication();
		// Pairs of layout resource and its expected key count; counts differ between 33 and 35, so
		// only positions from the end can be shared.
		int[][] layouts = {
			{R.xml.alphabet_lowercase, 34}, {R.xml.alphabet_uppercase, 34},
			{R.xml.alphabet_uppercase_lock, 34}, {R.xml.greek_lowercase, 33},
			{R.xml.greek_uppercase, 33}, {R.xml.operators, 35}, {R.xml.supsub_keys, 35},
			{R.xml.sup_abc_lower, 34}, {R.xml.sup_abc_upper, 34}, {R.xml.sub_abc_lower, 34},
			{R.xml.symbols1, 35}, {R.xml.symbols2, 35}};
		for (int[] layout : layouts) {
			List<Keyboard.Key> keys = new Keyboard(context, layout[0]).getKeys();
			assertEquals(layout[1], keys.size());
			// For alphabet_lowercase, with 34 keys, this checks index 27 for delete, 31 for space
			// and 33 for enter.
			assertEquals(Keyboard.KEYCODE_DELETE, keys.get(keys.size()-7).codes[0]);
			assertEquals(32, keys.get(keys.size()-3).codes[0]);
			assertEquals(Keyboard.KEYCODE_DONE, keys.get(keys.size()-1).codes[0]);
			// Row 4 starts right after delete
			assertTrue(keys.get(keys.size()-6).y > keys.get(keys.size()-7).y);
		}
	}
}
