package com.obrivia.engr;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Joins engr_ime to a text field the way Android does, and taps its keys the way a finger does.
 * The view from onCreateInputView sits in an activity below the field, in place of the input
 * method window, since KeyboardView takes touches only once it is attached to a window.
 */
class keyboard_harness {
	final engr_ime ime;
	final EditText field;
	final KeyboardView keyboard_view;

	/** A plain single-line text field. */
	keyboard_harness() {
		this(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_UNSPECIFIED, false);
	}

	/**
	 * A field of the given input type and options; with field_below another field follows it,
	 * which is how Android comes to give a field the next action.
	 */
	keyboard_harness(int input_type, int ime_options, boolean field_below) {
		// setup() takes the activity to resumed, so the view tree can get a window.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		field = new EditText(activity);
		field.setInputType(input_type);
		field.setImeOptions(ime_options);
		// create() runs onCreate, which must come before onCreateInputView.
		ime = Robolectric.buildService(engr_ime.class).create().get();
		keyboard_view = (KeyboardView)ime.onCreateInputView();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(field);
		if (field_below) {
			root.addView(new EditText(activity));
		}
		root.addView(keyboard_view);
		// The field must be in a window before requestFocus can give it focus.
		activity.setContentView(root);
		field.requestFocus();
		// This starts empty, and onCreateInputConnection fills in the field's input type and
		// options.
		EditorInfo info = new EditorInfo();
		((InputMethod)ime.onCreateInputMethodInterface())
			.startInput(field.onCreateInputConnection(info), info);
		// Key events that the keyboard sends reach the field only while its window has focus
		controller.windowFocusChanged(true);
		// This runs what startInput and the focus change posted, so the keyboard is ready before
		// the first tap.
		ShadowLooper.idleMainLooper();
	}

	List<Keyboard.Key> keys() {
		return keyboard_view.getKeyboard().getKeys();
	}

	/** The key that shows this label on the layout now showing. */
	Keyboard.Key key(String label) {
		for (Keyboard.Key key : keys()) {
			// Labels are CharSequence, so contentEquals compares the characters whatever the type.
			// Icon keys have no label and are skipped.
			if (key.label != null && label.contentEquals(key.label)) {
				return key;
			}
		}
		throw new AssertionError("no key labelled " + label);
	}

	/** Control keys have icons and no labels, so they are found by their place, as the Java does. */
	Keyboard.Key key_from_end(int place) {
		// Place 1 is the last key. A place above the key count throws.
		return keys().get(keys().size()-place);
	}

	/** The code of the first key tells which layout shows. */
	int first_code() {
		return keys().get(0).codes[0];
	}

	void type(String... labels) {
		for (String label : labels) {
			tap(key(label));
		}
	}

	void tap_from_end(int... places) {
		for (int place : places) {
			tap(key_from_end(place));
		}
	}

	void tap(Keyboard.Key key) {
		touch(key, MotionEvent.ACTION_DOWN);
		touch(key, MotionEvent.ACTION_UP);
	}

	/** One touch event at the centre of the key. */
	void touch(Keyboard.Key key, int action) {
		long now = SystemClock.uptimeMillis();
		// Key x and y lie inside the view's padding, so the padding is added to put the event at
		// the key's centre.
		MotionEvent event = MotionEvent.obtain(now, now, action,
			keyboard_view.getPaddingLeft() + key.x + key.width/2,
			keyboard_view.getPaddingTop() + key.y + key.height/2, 0);
		keyboard_view.dispatchTouchEvent(event);
		event.recycle();
		// This runs any messages the touch posted, so each touch has taken effect before the next
		// one or an assertion.
		ShadowLooper.idleMainLooper();
	}

	String text() {
		return field.getText().toString();
	}
}
