/*
 * Robolectric tests that drive engr_ime through keyboard_harness, tapping keys on the view and
 * checking the field's text, the editor actions it gets, the key preview and the sound effects
 * played. Control keys are counted from the end of the layout: 1 is enter, 3 space, 7 delete and
 * 15 the key that shifts the letters.
 */
package com.obrivia.engr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Space, delete and enter edit the field, and each key sets the preview and plays its click.
 */
@RunWith(RobolectricTestRunner.class)
public class editing_test {
	@Test
	public void space_commits_a_space_and_delete_removes_the_char_before_the_cursor() {
		keyboard_harness keyboard = new keyboard_harness();
		keyboard.type("q", "w");
		keyboard.tap_from_end(3);
		keyboard.type("e");
		// After space and e the text is "qw e", so this delete removes only the e and leaves the
		// trailing space.
		keyboard.tap_from_end(7);
		assertEquals("qw ", keyboard.text());
		// Two more deletes remove the space and then the w.
		keyboard.tap_from_end(7, 7);
		assertEquals("q", keyboard.text());
	}

	/**
	 * A field with an action gets that action once; a multi-line field, whatever action Android
	 * gives it, gets one new line.
	 */
	@Test
	public void enter_gives_the_field_one_action_or_one_new_line() {
		keyboard_harness search = new keyboard_harness(EditorInfo.TYPE_CLASS_TEXT,
			EditorInfo.IME_ACTION_SEARCH, false);
		List<Integer> actions = new ArrayList<>();
		// The listener returns the result of add, which is true, so each action counts as consumed
		// and the list keeps one entry per action delivered.
		search.field.setOnEditorActionListener((view, action, event) -> actions.add(action));
		search.type("q");
		search.tap_from_end(1);
		assertEquals(Arrays.asList(EditorInfo.IME_ACTION_SEARCH), actions);
		assertEquals("q", search.text());

		int multi_line = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
		// With a field below, Android gives the next action and asks for no enter action
		for (boolean field_below : new boolean[] {true, false}) {
			keyboard_harness note = new keyboard_harness(multi_line, EditorInfo.IME_ACTION_UNSPECIFIED, field_below);
			note.type("q");
			note.tap_from_end(1);
			note.type("w");
			// One enter tap gives exactly one line break between the two letters, with or without
			// a field below.
			assertEquals("q\nw", note.text());
		}
	}

	@Test
	public void preview_shows_while_a_character_key_is_down_and_never_for_a_switch_key() {
		keyboard_harness keyboard = new keyboard_harness();
		keyboard.touch(keyboard.key_from_end(15), MotionEvent.ACTION_DOWN);
		// Key 15 is a switch key, so pressing it leaves the preview off.
		assertFalse(keyboard.keyboard_view.isPreviewEnabled());
		keyboard.touch(keyboard.key_from_end(15), MotionEvent.ACTION_UP);
		// The shift tap just above switched to capitals, which is why a key labelled E can be
		// found.
		keyboard.touch(keyboard.key("E"), MotionEvent.ACTION_DOWN);
		assertTrue(keyboard.keyboard_view.isPreviewEnabled());
		keyboard.touch(keyboard.key("E"), MotionEvent.ACTION_UP);
		assertFalse(keyboard.keyboard_view.isPreviewEnabled());
	}

	/** Robolectric records no sound effects, so this shadow records what each key plays. */
	@Implements(AudioManager.class)
	public static class recording_audio_manager extends ShadowAudioManager {
		final List<Integer> effects = new ArrayList<>();

		@Implementation
		protected void playSoundEffect(int effect_type) {
			effects.add(effect_type);
		}
	}

	@Test
	@Config(shadows = recording_audio_manager.class)
	public void each_key_plays_the_click_of_its_kind() {
		keyboard_harness keyboard = new keyboard_harness();
		recording_audio_manager audio =
			Shadow.extract(keyboard.ime.getSystemService(Context.AUDIO_SERVICE));
		keyboard.type("q");
		// After q, this taps space, delete, enter and the shift key; the expected list pairs each
		// of the five keys with its own effect, the letter and shift both playing the standard
		// click.
		keyboard.tap_from_end(3, 7, 1, 15);
		assertEquals(Arrays.asList(AudioManager.FX_KEYPRESS_STANDARD,
			AudioManager.FX_KEYPRESS_SPACEBAR, AudioManager.FX_KEYPRESS_DELETE,
			AudioManager.FX_KEYPRESS_RETURN, AudioManager.FX_KEYPRESS_STANDARD), audio.effects);
	}
}
