package com.obrivia.engr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each layout's keys commit what onKey gives for their codes, and its switch keys change layouts,
 * with the keys tapped on the view as a finger taps them. The code of the first key tells which
 * layout shows; control keys are counted from the end, as in onCreateInputView.
 */
@RunWith(RobolectricTestRunner.class)
public class typing_test {
	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty field on the
	 * lowercase layout.
	 */
	private final keyboard_harness keyboard = new keyboard_harness();

	@Test
	public void latin_letters_with_one_shot_shift_and_caps_lock() {
		keyboard.type("q", "w");
		// Place 15 is shift, and -4100 marks the uppercase layouts.
		keyboard.tap_from_end(15);
		assertEquals(-4100, keyboard.first_code());
		keyboard.type("E");
		// One capital, then back to lowercase
		assertEquals(-4000, keyboard.first_code());
		// Two taps of shift lock capitals, so they stay for both letters, and one more tap
		// unlocks.
		keyboard.tap_from_end(15, 15);
		keyboard.type("R", "T");
		assertEquals(-4100, keyboard.first_code());
		keyboard.tap_from_end(15);
		keyboard.type("y");
		assertEquals("qwERTy", keyboard.text());
		assertEquals(-4000, keyboard.first_code());
	}

	@Test
	public void greek_letters_and_their_capitals() {
		// Place 6 toggles between the Latin and Greek layouts.
		keyboard.tap_from_end(6);
		keyboard.type("\u03B1", "\u03B2");
		keyboard.tap_from_end(15);
		// Greek shift stays on after a letter, unlike the one-shot Latin shift.
		keyboard.type("\u03A9", "\u0394");
		assertEquals(-7100, keyboard.first_code());
		keyboard.tap_from_end(15);
		keyboard.type("\u03BC");
		keyboard.tap_from_end(6);
		keyboard.type("a");
		assertEquals("\u03B1\u03B2\u03A9\u0394\u03BCa", keyboard.text());
	}

	@Test
	public void operators_and_the_barred_letters() {
		keyboard.tap_from_end(5);
		keyboard.type("\u221E", "\u222B", "\u2207");
		// On the operators layout, places 6, 5 and 4 commit barred letters instead of switching
		// layouts.
		keyboard.tap_from_end(6, 5, 4);
		assertEquals("\u221E\u222B\u2207X\u0305Y\u0305Z\u0305", keyboard.text());
		assertEquals(-5061, keyboard.first_code());
		keyboard.tap_from_end(15);
		assertEquals(-4000, keyboard.first_code());
	}

	@Test
	public void superscripts_subscripts_and_their_letter_layouts() {
		keyboard.tap_from_end(4);
		// These keys commit only the mark, not the "n" shown with it.
		keyboard.type("n\u00B2", "n\u2083", "n\u20D7");
		// On this layout place 6 commits i followed by a combining circumflex.
		keyboard.tap_from_end(6);
		keyboard.tap_from_end(2);
		assertEquals(-12100, keyboard.first_code());
		// This slot has no superscript letter and commits nothing
		keyboard.type("\u1D43", "q");
		// Place 2 cycles through superscript lowercase, superscript uppercase and subscript
		// lowercase, then back.
		keyboard.tap_from_end(2);
		keyboard.type("\u1D2C");
		keyboard.tap_from_end(2);
		keyboard.type("\u2090");
		keyboard.tap_from_end(2);
		assertEquals(-12100, keyboard.first_code());
		assertEquals("\u00B2\u2083\u20D7i\u0302\u1D43\u1D2C\u2090", keyboard.text());
	}

	@Test
	public void symbols_and_space_back_to_the_letters() {
		keyboard.tap_from_end(2);
		keyboard.type("1", "@", "&", "\"");
		// On this layout place 6 commits a full stop.
		keyboard.tap_from_end(6);
		keyboard.tap_from_end(2);
		keyboard.type("\u03C0", "\u20AC", "\\");
		// Space on a symbols layout commits a space and returns to the lowercase letters.
		keyboard.tap_from_end(3);
		assertEquals(-4000, keyboard.first_code());
		keyboard.tap_from_end(2);
		keyboard.type("?");
		keyboard.tap_from_end(3);
		assertEquals("1@&\".\u03C0\u20AC\\ ? ", keyboard.text());
		assertEquals(-4000, keyboard.first_code());
	}
}
