/*
 * Runs a soft keyboard service that switches among twelve XML keyboard layouts and turns each key
 * press into text for the focused editor. onCreateInputView parses every layout, swaps the text
 * labels of a fixed set of end-counted control keys for icons, and hands the lowercase alphabet to
 * one KeyboardView. That view reports each touch to onPress when the key goes down, then to onKey
 * and onRelease when it comes up. onPress decides whether a key preview pops up; onKey plays a
 * click and then commits a string, deletes, submits the field or changes the shown layout;
 * onRelease hides the preview and ends a one-shot shift. The layout fields and the view are the
 * shared state, and onKey and onRelease recognise the current layout by object identity, so they
 * rely on the exact instances built in onCreateInputView.
 */
package com.obrivia.engr;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.util.List;

/**
 * Acts both as the input method service and as the listener the KeyboardView reports to, so all
 * key handling runs on this one object. Key codes are plain ints from the layout XML: codes 0 to
 * 8, -3000 and -12000 to -12002 pick a layout; Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DONE and
 * 32 edit or submit; and the remaining negative codes each commit a fixed string.
 */
public class engr_ime extends InputMethodService
implements KeyboardView.OnKeyboardActionListener {
	/**
	 * The single view handed to the framework. It is null until onCreateInputView runs, and the
	 * listener callbacks are only wired to it there, so they cannot run before it is set.
	 */
	private KeyboardView keyboard_view;
	/**
	 * The twelve layouts, each parsed from its own XML resource. They are compared with == against
	 * keyboard_view.getKeyboard(), so a layout must be shown through these exact instances; a
	 * fresh Keyboard built from the same XML would not match the checks in onKey and onRelease.
	 */
	private Keyboard alphabet_lowercase, alphabet_uppercase, 
		greek_lowercase, greek_uppercase, operators, supsub_keyboard,
		sup_abc_lower, sup_abc_upper, sub_abc_lower, symbols1, symbols2,
		alphabet_uppercase_lock;
		
	/**
	 * Called by the framework to build the input area. Every call re-inflates the view and
	 * re-parses all twelve layouts, replacing the fields, so a change made to a layout at run time
	 * lasts only until the next call. The icon edits below must run here, after each Keyboard is
	 * built and before the view is returned, because they change the Key objects the view will
	 * draw.
	 */
	public View onCreateInputView() {
		// Inflated with no parent because the service attaches the returned view itself; the cast
		// throws ClassCastException unless the layout's root element is a KeyboardView.
		keyboard_view = (KeyboardView)getLayoutInflater().inflate(R.layout.keyboard, null);
		alphabet_lowercase = new Keyboard(this, R.xml.alphabet_lowercase);
		alphabet_uppercase = new Keyboard(this, R.xml.alphabet_uppercase);
		alphabet_uppercase_lock = new Keyboard(this, R.xml.alphabet_uppercase_lock);
		greek_lowercase = new Keyboard(this, R.xml.greek_lowercase);
		greek_uppercase = new Keyboard(this, R.xml.greek_uppercase);
		operators = new Keyboard(this, R.xml.operators);
		supsub_keyboard = new Keyboard(this, R.xml.supsub_keys);
		sup_abc_lower = new Keyboard(this, R.xml.sup_abc_lower);
		sup_abc_upper = new Keyboard(this, R.xml.sup_abc_upper);
		sub_abc_lower = new Keyboard(this, R.xml.sub_abc_lower);
		symbols1 = new Keyboard(this, R.xml.symbols1);
		symbols2 = new Keyboard(this, R.xml.symbols2);
		// Each new view starts on the lowercase alphabet, and the listener must be set here or no
		// press would reach onPress, onKey or onRelease.
		keyboard_view.setKeyboard(alphabet_lowercase);
		keyboard_view.setOnKeyboardActionListener(this);
		// Only a starting value: onPress sets the flag again on every press and onRelease turns it
		// off after every key.
		keyboard_view.setPreviewEnabled(true);
		
		// Replace the labels of the control keys (counted from the end of each layout) with icons
		List<Keyboard.Key> keys = alphabet_lowercase.getKeys();
		// The indexes count back from each layout's size, so they find the same control keys
		// however many letter keys come before them, as long as the last fifteen keys keep their
		// order. With 40 keys, size-15 is 25, size-7 is 33 and size-1 is 39; keys size-14 to
		// size-8 keep their XML labels. A layout with fewer than 15 keys makes get throw
		// IndexOutOfBoundsException. The label is cleared because KeyboardView draws a key's label
		// when it has one and its icon only when it does not.
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.greek);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.operators);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.sup_sub);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.reg);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.symbols1);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// Same eight positions as the lowercase alphabet; only the size-15 key gets a different
		// drawable, so that key's face tells the three alphabet layouts apart.
		keys = alphabet_uppercase.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.greek);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.operators);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.sup_sub);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.caps);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.symbols1);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
			
		// Differs from the uppercase layout only at size-15, where it takes the same capslock
		// drawable that greek_uppercase uses there.
		keys = alphabet_uppercase_lock.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.greek);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.operators);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.sup_sub);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.capslock);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.symbols1);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// These two layouts reuse the alphabet positions, but the size-6 key gets the alpha
		// drawable instead of the greek one.
		keys = greek_lowercase.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.alpha);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.operators);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.sup_sub);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.reg);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.symbols1);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// Matches greek_lowercase except at size-15, which takes the capslock drawable rather than
		// reg.
		keys = greek_uppercase.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.alpha);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.operators);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.sup_sub);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.capslock);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.symbols1);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// Here size-6 to size-4 get the xbar, ybar and zbar drawables and size-15 gets back, so
		// the same end positions hold other icons than in the alphabet layouts; the end counting
		// still needs the same tail shape in the XML.
		keys = operators.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.xbar);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.ybar);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.zbar);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.back);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.symbols1);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// The first 28 keys get labels by absolute index before the end-counted icons are applied,
		// and index 20 keeps its XML label. The two schemes must not meet: with 43 or more keys
		// every end-counted position lies past index 27, but with fewer, one of them can land on a
		// key labelled here and clear that label for an icon.
		keys = supsub_keyboard.getKeys();
		// Each label is n followed by the string a matching code commits: keys 0 to 9 pair with
		// -5000 to -5009 and keys 10 to 19 with -6000 to -6009 in onKey, so the face shows the
		// result beside a sample letter while the commit itself adds no n.
		keys.get(0).label = "n\u00B9";
		keys.get(1).label = "n\u00B2";
		keys.get(2).label = "n\u00B3";
		keys.get(3).label = "n\u2074";
		keys.get(4).label = "n\u2075";
		keys.get(5).label = "n\u2076";
		keys.get(6).label = "n\u2077";
		keys.get(7).label = "n\u2078";
		keys.get(8).label = "n\u2079";
		keys.get(9).label = "n\u2070";
		keys.get(10).label = "n\u2081";
		keys.get(11).label = "n\u2082";
		keys.get(12).label = "n\u2083";
		keys.get(13).label = "n\u2084";
		keys.get(14).label = "n\u2085";
		keys.get(15).label = "n\u2086";
		keys.get(16).label = "n\u2087";
		keys.get(17).label = "n\u2088";
		keys.get(18).label = "n\u2089";
		keys.get(19).label = "n\u2080";
		// Keys 21 to 27 pair the same way with -5033 to -5039: each label is n plus the exact
		// string that code commits.
		keys.get(21).label = "n\u20D7";
		keys.get(22).label = "n\u0302";
		keys.get(23).label = "n\u0305";
		keys.get(24).label = "n\u0307";
		keys.get(25).label = "n\u207A";
		keys.get(26).label = "n\u207B";
		keys.get(27).label = "n\u02E3";
		// size-2 is the only position where the tail drawables of this layout and the three letter
		// layouts below differ; supsub_keyboard and sub_abc_lower share the supsub_uplower
		// drawable there.
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.i);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.j);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.k);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.back);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.supsub_uplower);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// size-2 shows supsub_upupper, which no other layout uses.
		keys = sup_abc_lower.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.i);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.j);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.k);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.back);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.supsub_upupper);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// Its size-2 drawable, supsub_lowlower, likewise appears on no other layout.
		keys = sup_abc_upper.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.i);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.j);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.k);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.back);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.supsub_lowlower);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// Same tail drawables as supsub_keyboard at all eight positions, size-2 included.
		keys = sub_abc_lower.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.i);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.j);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.k);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.back);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.supsub_uplower);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// size-6 and size-5 get period and comma drawables, and size-2 gets the symbols2 drawable,
		// while symbols2 and the letter layouts show symbols1 at that position.
		keys = symbols1.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.period);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.comma);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.sup_sub);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.back);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.symbols2);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// size-6 and size-5 get left and right drawables; the other positions match symbols1
		// except size-2.
		keys = symbols2.getKeys();
		keys.get(keys.size()-6).label = null;
		keys.get(keys.size()-6).icon = getResources().getDrawable(R.drawable.left);
		keys.get(keys.size()-5).label = null;
		keys.get(keys.size()-5).icon = getResources().getDrawable(R.drawable.right);
		keys.get(keys.size()-4).label = null;
		keys.get(keys.size()-4).icon = getResources().getDrawable(R.drawable.sup_sub);
		keys.get(keys.size()-15).label = null;
		keys.get(keys.size()-15).icon = getResources().getDrawable(R.drawable.back);
		keys.get(keys.size()-7).label = null;
		keys.get(keys.size()-7).icon = getResources().getDrawable(R.drawable.backspace);
		keys.get(keys.size()-3).label = null;
		keys.get(keys.size()-3).icon = getResources().getDrawable(R.drawable.spacebar);
		keys.get(keys.size()-2).label = null;
		keys.get(keys.size()-2).icon = getResources().getDrawable(R.drawable.symbols1);
		keys.get(keys.size()-1).label = null;
		keys.get(keys.size()-1).icon = getResources().getDrawable(R.drawable.enter);
		
		// The framework installs this view as the input area, already showing the lowercase
		// alphabet.
		return keyboard_view;
	}
	
	/**
	 * Handles a finished key press by its primary code; the alternate codes in keyCodes are
	 * ignored. The click always plays first, then at most one case runs, and a code with no case,
	 * such as Keyboard.KEYCODE_SHIFT, only clicks. Java rejects duplicate case labels, so a new
	 * code needs a value not yet used here, and the order of the cases has no effect on matching.
	 */
	public void onKey(int primaryCode, int[] keyCodes) {
		// Fetched once but used only by the delete and enter cases; the other cases call
		// getCurrentInputConnection themselves.
		InputConnection ic = getCurrentInputConnection();
		// The sound is picked before any action, so layout-switch keys click too, with the
		// standard sound.
		playClick(primaryCode);
		switch(primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				// The arguments (1, 0) remove one char before the cursor and none after it.
				ic.deleteSurroundingText(1, 0);
				break;
			case Keyboard.KEYCODE_DONE:
				// IME_MASK_ACTION keeps only the action bits of imeOptions and drops the flags.
				// For IME_ACTION_SEARCH combined with IME_FLAG_NO_EXTRACT_UI that is 0x10000003 &
				// 0xff, giving 3, which is IME_ACTION_SEARCH and selects the first group below.
				// IME_ACTION_NEXT, IME_ACTION_PREVIOUS, IME_ACTION_NONE and IME_ACTION_UNSPECIFIED
				// have no case, so those fields go straight to the default branch.
				int enterAction = getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION;
				switch (enterAction) {
					case EditorInfo.IME_ACTION_GO:
					case EditorInfo.IME_ACTION_SEARCH:
					case EditorInfo.IME_ACTION_SEND:
					case EditorInfo.IME_ACTION_DONE:
						// Go, search, send and done all run the editor's own action; true tells
						// the framework the action came from the user. A field that asks for no
						// enter action, such as a lone multi-line field, gets none, so the press
						// falls through to the enter key press below.
						if (sendDefaultEditorAction(true)) break;
					default:
						// Fields with no matching action, such as a plain multi-line field, get one
						// enter key press instead. Only key-down is sent, with no key-up.
						ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
						break;
				}
				// Ends the KEYCODE_DONE case; the breaks above only leave the inner switch.
				break;
			// Space commits one blank and then, only from symbols1 or symbols2, drops back to the
			// lowercase alphabet; from any other layout the layout stays, apart from the one-shot
			// shift that onRelease ends.
			case 32:
				getCurrentInputConnection().commitText(" ", 1);
				if (keyboard_view.getKeyboard()==symbols1 || keyboard_view.getKeyboard()==symbols2) {
					keyboard_view.setKeyboard(alphabet_lowercase);
				}
				break;
			
			// Codes -4000 to -4025 commit one lowercase letter each in keyboard row order (q to p,
			// a to l, z to m), and the -4100 block commits the capital at the same offset, so
			// -4019 gives z and -4119 gives Z. The 1 passed to commitText leaves the cursor just
			// after the new text.
			case -4000:
				getCurrentInputConnection().commitText("q", 1);
				break;
			case -4001:
				getCurrentInputConnection().commitText("w", 1);
				break;
			case -4002:
				getCurrentInputConnection().commitText("e", 1);
				break;
			case -4003:
				getCurrentInputConnection().commitText("r", 1);
				break;
			case -4004:
				getCurrentInputConnection().commitText("t", 1);
				break;
			case -4005:
				getCurrentInputConnection().commitText("y", 1);
				break;
			case -4006:
				getCurrentInputConnection().commitText("u", 1);
				break;
			case -4007:
				getCurrentInputConnection().commitText("i", 1);
				break;
			case -4008:
				getCurrentInputConnection().commitText("o", 1);
				break;
			case -4009:
				getCurrentInputConnection().commitText("p", 1);
				break;
			case -4010:
				getCurrentInputConnection().commitText("a", 1);
				break;
			case -4011:
				getCurrentInputConnection().commitText("s", 1);
				break;
			case -4012:
				getCurrentInputConnection().commitText("d", 1);
				break;
			case -4013:
				getCurrentInputConnection().commitText("f", 1);
				break;
			case -4014:
				getCurrentInputConnection().commitText("g", 1);
				break;
			case -4015:
				getCurrentInputConnection().commitText("h", 1);
				break;
			case -4016:
				getCurrentInputConnection().commitText("j", 1);
				break;
			case -4017:
				getCurrentInputConnection().commitText("k", 1);
				break;
			case -4018:
				getCurrentInputConnection().commitText("l", 1);
				break;
			case -4019:
				getCurrentInputConnection().commitText("z", 1);
				break;
			case -4020:
				getCurrentInputConnection().commitText("x", 1);
				break;
			case -4021:
				getCurrentInputConnection().commitText("c", 1);
				break;
			case -4022:
				getCurrentInputConnection().commitText("v", 1);
				break;
			case -4023:
				getCurrentInputConnection().commitText("b", 1);
				break;
			case -4024:
				getCurrentInputConnection().commitText("n", 1);
				break;
			case -4025:
				getCurrentInputConnection().commitText("m", 1);
				break;
			case -4100:
				getCurrentInputConnection().commitText("Q", 1);
				break;
			case -4101:
				getCurrentInputConnection().commitText("W", 1);
				break;
			case -4102:
				getCurrentInputConnection().commitText("E", 1);
				break;
			case -4103:
				getCurrentInputConnection().commitText("R", 1);
				break;
			case -4104:
				getCurrentInputConnection().commitText("T", 1);
				break;
			case -4105:
				getCurrentInputConnection().commitText("Y", 1);
				break;
			case -4106:
				getCurrentInputConnection().commitText("U", 1);
				break;
			case -4107:
				getCurrentInputConnection().commitText("I", 1);
				break;
			case -4108:
				getCurrentInputConnection().commitText("O", 1);
				break;
			case -4109:
				getCurrentInputConnection().commitText("P", 1);
				break;
			case -4110:
				getCurrentInputConnection().commitText("A", 1);
				break;
			case -4111:
				getCurrentInputConnection().commitText("S", 1);
				break;
			case -4112:
				getCurrentInputConnection().commitText("D", 1);
				break;
			case -4113:
				getCurrentInputConnection().commitText("F", 1);
				break;
			case -4114:
				getCurrentInputConnection().commitText("G", 1);
				break;
			case -4115:
				getCurrentInputConnection().commitText("H", 1);
				break;
			case -4116:
				getCurrentInputConnection().commitText("J", 1);
				break;
			case -4117:
				getCurrentInputConnection().commitText("K", 1);
				break;
			case -4118:
				getCurrentInputConnection().commitText("L", 1);
				break;
			case -4119:
				getCurrentInputConnection().commitText("Z", 1);
				break;
			case -4120:
				getCurrentInputConnection().commitText("X", 1);
				break;
			case -4121:
				getCurrentInputConnection().commitText("C", 1);
				break;
			case -4122:
				getCurrentInputConnection().commitText("V", 1);
				break;
			case -4123:
				getCurrentInputConnection().commitText("B", 1);
				break;
			case -4124:
				getCurrentInputConnection().commitText("N", 1);
				break;
			case -4125:
				getCurrentInputConnection().commitText("M", 1);
				break;
			// Codes -7000 to -7024 commit one character each, written as a Unicode escape, and
			// -7100 to -7124 form a second 25-code block at an offset of 100; the layout XML
			// decides which key sends which code.
			case -7000:
				getCurrentInputConnection().commitText("\u03C2", 1);
				break;
			case -7001:
				getCurrentInputConnection().commitText("\u03B5", 1);
				break;
			case -7002:
				getCurrentInputConnection().commitText("\u03C1", 1);
				break;
			case -7003:
				getCurrentInputConnection().commitText("\u03C4", 1);
				break;
			case -7004:
				getCurrentInputConnection().commitText("\u03C5", 1);
				break;
			case -7005:
				getCurrentInputConnection().commitText("\u03B8", 1);
				break;
			case -7006:
				getCurrentInputConnection().commitText("\u03B9", 1);
				break;
			case -7007:
				getCurrentInputConnection().commitText("\u03BF", 1);
				break;
			case -7008:
				getCurrentInputConnection().commitText("\u03C0", 1);
				break;
			case -7009:
				getCurrentInputConnection().commitText("\u03B1", 1);
				break;
			case -7010:
				getCurrentInputConnection().commitText("\u03C3", 1);
				break;
			case -7011:
				getCurrentInputConnection().commitText("\u03B4", 1);
				break;
			case -7012:
				getCurrentInputConnection().commitText("\u03C6", 1);
				break;
			case -7013:
				getCurrentInputConnection().commitText("\u03B3", 1);
				break;
			case -7014:
				getCurrentInputConnection().commitText("\u03B7", 1);
				break;
			case -7015:
				getCurrentInputConnection().commitText("\u03BE", 1);
				break;
			case -7016:
				getCurrentInputConnection().commitText("\u03BA", 1);
				break;
			case -7017:
				getCurrentInputConnection().commitText("\u03BB", 1);
				break;
			case -7018:
				getCurrentInputConnection().commitText("\u03B6", 1);
				break;
			case -7019:
				getCurrentInputConnection().commitText("\u03C7", 1);
				break;
			case -7020:
				getCurrentInputConnection().commitText("\u03C8", 1);
				break;
			case -7021:
				getCurrentInputConnection().commitText("\u03C9", 1);
				break;
			case -7022:
				getCurrentInputConnection().commitText("\u03B2", 1);
				break;
			case -7023:
				getCurrentInputConnection().commitText("\u03BD", 1);
				break;
			case -7024:
				getCurrentInputConnection().commitText("\u03BC", 1);
				break;
			case -7100:
				getCurrentInputConnection().commitText("\u03C2", 1);
				break;
			case -7101:
				getCurrentInputConnection().commitText("\u0395", 1);
				break;
			case -7102:
				getCurrentInputConnection().commitText("\u03A1", 1);
				break;
			case -7103:
				getCurrentInputConnection().commitText("\u03A4", 1);
				break;
			case -7104:
				getCurrentInputConnection().commitText("\u03A5", 1);
				break;
			case -7105:
				getCurrentInputConnection().commitText("\u0398", 1);
				break;
			case -7106:
				getCurrentInputConnection().commitText("\u0399", 1);
				break;
			case -7107:
				getCurrentInputConnection().commitText("\u039F", 1);
				break;
			case -7108:
				getCurrentInputConnection().commitText("\u03A0", 1);
				break;
			case -7109:
				getCurrentInputConnection().commitText("\u0391", 1);
				break;
			case -7110:
				getCurrentInputConnection().commitText("\u03A3", 1);
				break;
			case -7111:
				getCurrentInputConnection().commitText("\u0394", 1);
				break;
			case -7112:
				getCurrentInputConnection().commitText("\u03A6", 1);
				break;
			case -7113:
				getCurrentInputConnection().commitText("\u0393", 1);
				break;
			case -7114:
				getCurrentInputConnection().commitText("\u0397", 1);
				break;
			case -7115:
				getCurrentInputConnection().commitText("\u039E", 1);
				break;
			case -7116:
				getCurrentInputConnection().commitText("\u039A", 1);
				break;
			case -7117:
				getCurrentInputConnection().commitText("\u039B", 1);
				break;
			case -7118:
				getCurrentInputConnection().commitText("\u0396", 1);
				break;
			case -7119:
				getCurrentInputConnection().commitText("\u03A7", 1);
				break;
			case -7120:
				getCurrentInputConnection().commitText("\u03A8", 1);
				break;
			case -7121:
				getCurrentInputConnection().commitText("\u03A9", 1);
				break;
			case -7122:
				getCurrentInputConnection().commitText("\u0392", 1);
				break;
			case -7123:
				getCurrentInputConnection().commitText("\u039D", 1);
				break;
			case -7124:
				getCurrentInputConnection().commitText("\u039C", 1);
				break;
			// Two ten-code blocks, -5000 to -5009 and -6000 to -6009, whose strings also appear,
			// behind an n, in the supsub_keyboard labels set in onCreateInputView.
			case -5000:
				getCurrentInputConnection().commitText("\u00B9", 1);
				break;
			case -5001:
				getCurrentInputConnection().commitText("\u00B2", 1);
				break;
			case -5002:
				getCurrentInputConnection().commitText("\u00B3", 1);
				break;
			case -5003:
				getCurrentInputConnection().commitText("\u2074", 1);
				break;
			case -5004:
				getCurrentInputConnection().commitText("\u2075", 1);
				break;
			case -5005:
				getCurrentInputConnection().commitText("\u2076", 1);
				break;
			case -5006:
				getCurrentInputConnection().commitText("\u2077", 1);
				break;
			case -5007:
				getCurrentInputConnection().commitText("\u2078", 1);
				break;
			case -5008:
				getCurrentInputConnection().commitText("\u2079", 1);
				break;
			case -5009:
				getCurrentInputConnection().commitText("\u2070", 1);
				break;
			case -6000:
				getCurrentInputConnection().commitText("\u2081", 1);
				break;
			case -6001:
				getCurrentInputConnection().commitText("\u2082", 1);
				break;
			case -6002:
				getCurrentInputConnection().commitText("\u2083", 1);
				break;
			case -6003:
				getCurrentInputConnection().commitText("\u2084", 1);
				break;
			case -6004:
				getCurrentInputConnection().commitText("\u2085", 1);
				break;
			case -6005:
				getCurrentInputConnection().commitText("\u2086", 1);
				break;
			case -6006:
				getCurrentInputConnection().commitText("\u2087", 1);
				break;
			case -6007:
				getCurrentInputConnection().commitText("\u2088", 1);
				break;
			case -6008:
				getCurrentInputConnection().commitText("\u2089", 1);
				break;
			case -6009:
				getCurrentInputConnection().commitText("\u2080", 1);
				break;
				
			// Three 26-code blocks follow, -12100 to -12125, -12200 to -12225 and -12300 to
			// -12325, each code committing one string.
			case -12100:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12101:
				getCurrentInputConnection().commitText("\u02B7", 1);
				break;
			case -12102:
				getCurrentInputConnection().commitText("\u1D49", 1);
				break;
			case -12103:
				getCurrentInputConnection().commitText("\u02B3", 1);
				break;
			case -12104:
				getCurrentInputConnection().commitText("\u1D57", 1);
				break;
			case -12105:
				getCurrentInputConnection().commitText("\u02B8", 1);
				break;
			case -12106:
				getCurrentInputConnection().commitText("\u1D58", 1);
				break;
			case -12107:
				getCurrentInputConnection().commitText("\u2071", 1);
				break;
			case -12108:
				getCurrentInputConnection().commitText("\u1D52", 1);
				break;
			case -12109:
				getCurrentInputConnection().commitText("\u1D56", 1);
				break;
			case -12110:
				getCurrentInputConnection().commitText("\u1D43", 1);
				break;
			case -12111:
				getCurrentInputConnection().commitText("\u02E2", 1);
				break;
			case -12112:
				getCurrentInputConnection().commitText("\u1D48", 1);
				break;
			case -12113:
				getCurrentInputConnection().commitText("\u1DA0", 1);
				break;
			case -12114:
				getCurrentInputConnection().commitText("\u1D4D", 1);
				break;
			case -12115:
				getCurrentInputConnection().commitText("\u02B0", 1);
				break;
			case -12116:
				getCurrentInputConnection().commitText("\u02B2", 1);
				break;
			case -12117:
				getCurrentInputConnection().commitText("\u1D4F", 1);
				break;
			case -12118:
				getCurrentInputConnection().commitText("\u02E1", 1);
				break;
			case -12119:
				getCurrentInputConnection().commitText("\u1DBB", 1);
				break;
			case -12120:
				getCurrentInputConnection().commitText("\u02E3", 1);
				break;
			case -12121:
				getCurrentInputConnection().commitText("\u1D9C", 1);
				break;
			case -12122:
				getCurrentInputConnection().commitText("\u1D5B", 1);
				break;
			case -12123:
				getCurrentInputConnection().commitText("\u1D47", 1);
				break;
			case -12124:
				getCurrentInputConnection().commitText("\u207F", 1);
				break;
			case -12125:
				getCurrentInputConnection().commitText("\u1D50", 1);
				break;
				
			case -12200:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12201:
				getCurrentInputConnection().commitText("\u1D42", 1);
				break;
			case -12202:
				getCurrentInputConnection().commitText("\u1D31", 1);
				break;
			case -12203:
				getCurrentInputConnection().commitText("\u1D3F", 1);
				break;
			case -12204:
				getCurrentInputConnection().commitText("\u1D40", 1);
				break;
			case -12205:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12206:
				getCurrentInputConnection().commitText("\u1D41", 1);
				break;
			case -12207:
				getCurrentInputConnection().commitText("\u1D35", 1);
				break;
			case -12208:
				getCurrentInputConnection().commitText("\u1D3C", 1);
				break;
			case -12209:
				getCurrentInputConnection().commitText("\u1D3E", 1);
				break;
			case -12210:
				getCurrentInputConnection().commitText("\u1D2C", 1);
				break;
			case -12211:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12212:
				getCurrentInputConnection().commitText("\u1D30", 1);
				break;
			case -12213:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12214:
				getCurrentInputConnection().commitText("\u1D33", 1);
				break;
			case -12215:
				getCurrentInputConnection().commitText("\u1D34", 1);
				break;
			case -12216:
				getCurrentInputConnection().commitText("\u1D36", 1);
				break;
			case -12217:
				getCurrentInputConnection().commitText("\u1D37", 1);
				break;
			case -12218:
				getCurrentInputConnection().commitText("\u1D38", 1);
				break;
			case -12219:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12220:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12221:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12222:
				getCurrentInputConnection().commitText("\u2C7D", 1);
				break;
			case -12223:
				getCurrentInputConnection().commitText("\u1D2E", 1);
				break;
			case -12224:
				getCurrentInputConnection().commitText("\u1D3A", 1);
				break;
			case -12225:
				getCurrentInputConnection().commitText("\u1D39", 1);
				break;
			
			case -12300:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12301:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12302:
				getCurrentInputConnection().commitText("\u2091", 1);
				break;
			case -12303:
				getCurrentInputConnection().commitText("\u1D63", 1);
				break;
			case -12304:
				getCurrentInputConnection().commitText("\u209C", 1);
				break;
			case -12305:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12306:
				getCurrentInputConnection().commitText("\u1D64", 1);
				break;
			case -12307:
				getCurrentInputConnection().commitText("\u1D62", 1);
				break;
			case -12308:
				getCurrentInputConnection().commitText("\u2092", 1);
				break;
			case -12309:
				getCurrentInputConnection().commitText("\u209A", 1);
				break;
			case -12310:
				getCurrentInputConnection().commitText("\u2090", 1);
				break;
			case -12311:
				getCurrentInputConnection().commitText("\u209B", 1);
				break;
			case -12312:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12313:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12314:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12315:
				getCurrentInputConnection().commitText("\u2095", 1);
				break;
			case -12316:
				getCurrentInputConnection().commitText("\u2C7C", 1);
				break;
			case -12317:
				getCurrentInputConnection().commitText("\u2096", 1);
				break;
			case -12318:
				getCurrentInputConnection().commitText("\u2097", 1);
				break;
			case -12319:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12320:
				getCurrentInputConnection().commitText("\u2093", 1);
				break;
			case -12321:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12322:
				getCurrentInputConnection().commitText("\u1D65", 1);
				break;
			case -12323:
				getCurrentInputConnection().commitText("", 1);
				break;
			case -12324:
				getCurrentInputConnection().commitText("\u2099", 1);
				break;
			case -12325:
				getCurrentInputConnection().commitText("\u2098", 1);
				break;
			
			// The codes -5010 to -5016 and -5051 to -5070 each commit one escaped character; they
			// are listed out of numeric order, which the switch ignores.
			case -5061:
				getCurrentInputConnection().commitText("\u221E", 1);
				break;
			case -5062:
				getCurrentInputConnection().commitText("\u2261", 1);
				break;
			case -5063:
				getCurrentInputConnection().commitText("\u2260", 1);
				break;
			case -5064:
				getCurrentInputConnection().commitText("\u221D", 1);
				break;
			case -5065:
				getCurrentInputConnection().commitText("\u2248", 1);
				break;
			case -5066:
				getCurrentInputConnection().commitText("\u2234", 1);
				break;
			case -5067:
				getCurrentInputConnection().commitText("\u2235", 1);
				break;
			case -5068:
				getCurrentInputConnection().commitText("\u2264", 1);
				break;
			case -5069:
				getCurrentInputConnection().commitText("\u2265", 1);
				break;
			case -5070:
				getCurrentInputConnection().commitText("\u00B1", 1);
				break;
			case -5016:
				getCurrentInputConnection().commitText("\u2202", 1);
				break;
			case -5010:
				getCurrentInputConnection().commitText("\u222B", 1);
				break;
			case -5011:
				getCurrentInputConnection().commitText("\u222E", 1);
				break;
			case -5012:
				getCurrentInputConnection().commitText("\u222F", 1);
				break;
			case -5013:
				getCurrentInputConnection().commitText("\u2230", 1);
				break;
			case -5014:
				getCurrentInputConnection().commitText("\u2232", 1);
				break;
			case -5015:
				getCurrentInputConnection().commitText("\u2233", 1);
				break;
			case -5051:
				getCurrentInputConnection().commitText("\u03A3", 1);
				break;
			case -5052:
				getCurrentInputConnection().commitText("\u2229", 1);
				break;
			case -5053:
				getCurrentInputConnection().commitText("\u2207", 1);
				break;
			case -5054:
				getCurrentInputConnection().commitText("\u2349", 1);
				break;
			case -5055:
				getCurrentInputConnection().commitText("\u2220", 1);
				break;
			case -5056:
				getCurrentInputConnection().commitText("\u2221", 1);
				break;
			case -5057:
				getCurrentInputConnection().commitText("\u2222", 1);
				break;
			case -5058:
				getCurrentInputConnection().commitText("\u23CA", 1);
				break;
			case -5059:
				getCurrentInputConnection().commitText("\u234A", 1);
				break;
			case -5060:
				getCurrentInputConnection().commitText("\u23DA", 1);
				break;
			// Codes -5020 to -5022, like -5030 to -5032 below, commit a letter followed by an
			// escape in one commitText call, so both chars land as one edit, yet a single delete
			// press removes only the last of the two.
			case -5020:
				getCurrentInputConnection().commitText("i\u0302", 1);
				break;
			case -5021:
				getCurrentInputConnection().commitText("j\u0302", 1);
				break;
			case -5022:
				getCurrentInputConnection().commitText("k\u0302", 1);
				break;
		
			case -5030:
				getCurrentInputConnection().commitText("X\u0305", 1);
				break;
			case -5031:
				getCurrentInputConnection().commitText("Y\u0305", 1);
				break;
			case -5032:
				getCurrentInputConnection().commitText("Z\u0305", 1);
				break;
			// Codes -5033 to -5039 commit just the string the supsub_keyboard labels show after n,
			// with no letter in front.
			case -5033:
				getCurrentInputConnection().commitText("\u20D7", 1);
				break;
			case -5034:
				getCurrentInputConnection().commitText("\u0302", 1);
				break;
			case -5035:
				getCurrentInputConnection().commitText("\u0305", 1);
				break;
			case -5036:
				getCurrentInputConnection().commitText("\u0307", 1);
				break;
			case -5037:
				getCurrentInputConnection().commitText("\u207A", 1);
				break;
			case -5038:
				getCurrentInputConnection().commitText("\u207B", 1);
				break;
			case -5039:
				getCurrentInputConnection().commitText("\u02e3", 1);
				break;
			
			// Codes -8000 to -8026 and -8100 to -8126 commit one character each; -8021 and -8119
			// use Java escapes, so they commit one double quote and one backslash.
			case -8000:
				getCurrentInputConnection().commitText("1", 1);
				break;
			case -8001:
				getCurrentInputConnection().commitText("2", 1);
				break;
			case -8002:
				getCurrentInputConnection().commitText("3", 1);
				break;
			case -8003:
				getCurrentInputConnection().commitText("4", 1);
				break;
			case -8004:
				getCurrentInputConnection().commitText("5", 1);
				break;
			case -8005:
				getCurrentInputConnection().commitText("6", 1);
				break;
			case -8006:
				getCurrentInputConnection().commitText("7", 1);
				break;
			case -8007:
				getCurrentInputConnection().commitText("8", 1);
				break;
			case -8008:
				getCurrentInputConnection().commitText("9", 1);
				break;
			case -8009:
				getCurrentInputConnection().commitText("0", 1);
				break;
			case -8010:
				getCurrentInputConnection().commitText("@", 1);
				break;
			case -8011:
				getCurrentInputConnection().commitText("#", 1);
				break;
			case -8012:
				getCurrentInputConnection().commitText("$", 1);
				break;
			case -8013:
				getCurrentInputConnection().commitText("_", 1);
				break;
			case -8014:
				getCurrentInputConnection().commitText("&", 1);
				break;
			case -8015:
				getCurrentInputConnection().commitText("-", 1);
				break;
			case -8016:
				getCurrentInputConnection().commitText("+", 1);
				break;
			case -8017:
				getCurrentInputConnection().commitText("(", 1);
				break;
			case -8018:
				getCurrentInputConnection().commitText(")", 1);
				break;
			case -8019:
				getCurrentInputConnection().commitText("/", 1);
				break;
			case -8020:
				getCurrentInputConnection().commitText("*", 1);
				break;
			case -8021:
				getCurrentInputConnection().commitText("\"", 1);
				break;
			case -8022:
				getCurrentInputConnection().commitText("'", 1);
				break;
			case -8023:
				getCurrentInputConnection().commitText(":", 1);
				break;
			case -8024:
				getCurrentInputConnection().commitText(";", 1);
				break;
			case -8025:
				getCurrentInputConnection().commitText("!", 1);
				break;
			case -8026:
				getCurrentInputConnection().commitText("?", 1);
				break;
			// Among the text codes, only -10001 to -10004, -5020 to -5022 and -5030 to -5032 are
			// kept out of the key preview by onPress.
			case -10001:
				getCurrentInputConnection().commitText(".", 1);
				break;
			case -10002:
				getCurrentInputConnection().commitText(",", 1);
				break;
			case -8100:
				getCurrentInputConnection().commitText("~", 1);
				break;
			case -8101:
				getCurrentInputConnection().commitText("`", 1);
				break;
			case -8102:
				getCurrentInputConnection().commitText("|", 1);
				break;
			case -8103:
				getCurrentInputConnection().commitText("\u2022", 1);
				break;
			case -8104:
				getCurrentInputConnection().commitText("\u221A", 1);
				break;
			case -8105:
				getCurrentInputConnection().commitText("\u03C0", 1);
				break;
			case -8106:
				getCurrentInputConnection().commitText("\u00F7", 1);
				break;
			case -8107:
				getCurrentInputConnection().commitText("\u00D7", 1);
				break;
			case -8108:
				getCurrentInputConnection().commitText("\u00B6", 1);
				break;
			case -8109:
				getCurrentInputConnection().commitText("\u0394", 1);
				break;
			case -8110:
				getCurrentInputConnection().commitText("\u00A3", 1);
				break;
			case -8111:
				getCurrentInputConnection().commitText("\u00A2", 1);
				break;
			case -8112:
				getCurrentInputConnection().commitText("\u20AC", 1);
				break;
			case -8113:
				getCurrentInputConnection().commitText("\u00A5", 1);
				break;
			case -8114:
				getCurrentInputConnection().commitText("^", 1);
				break;
			case -8115:
				getCurrentInputConnection().commitText("\u00B0", 1);
				break;
			case -8116:
				getCurrentInputConnection().commitText("=", 1);
				break;
			case -8117:
				getCurrentInputConnection().commitText("{", 1);
				break;
			case -8118:
				getCurrentInputConnection().commitText("}", 1);
				break;
			case -8119:
				getCurrentInputConnection().commitText("\\", 1);
				break;
			case -8120:
				getCurrentInputConnection().commitText("%", 1);
				break;
			case -8121:
				getCurrentInputConnection().commitText("\u00A9", 1);
				break;
			case -8122:
				getCurrentInputConnection().commitText("\u00AE", 1);
				break;
			case -8123:
				getCurrentInputConnection().commitText("\u2122", 1);
				break;
			case -8124:
				getCurrentInputConnection().commitText("\u2713", 1);
				break;
			case -8125:
				getCurrentInputConnection().commitText("[", 1);
				break;
			case -8126:
				getCurrentInputConnection().commitText("]", 1);
				break;
			case -10003:
				getCurrentInputConnection().commitText("<", 1);
				break;
			case -10004:
				getCurrentInputConnection().commitText(">", 1);
				break;
				
			// Codes 0 to 8 only change the layout and commit nothing. The one-shot behavior of
			// alphabet_uppercase comes from onRelease, not from here: code 1 only shows that
			// layout. Code 8 shows alphabet_uppercase_lock, which onRelease never leaves on its
			// own.
			case 0:
				keyboard_view.setKeyboard(alphabet_lowercase);
				break;
			case 1:
				keyboard_view.setKeyboard(alphabet_uppercase);
				break;
			case 8:
				keyboard_view.setKeyboard(alphabet_uppercase_lock);
				break;
			case 2:
				keyboard_view.setKeyboard(greek_lowercase);
				break;
			case 3:
				keyboard_view.setKeyboard(greek_uppercase);
				break;
			case 4:
				keyboard_view.setKeyboard(operators);
				break;
			case 5:
				keyboard_view.setKeyboard(supsub_keyboard);
				break;
			case 6:
				keyboard_view.setKeyboard(symbols1);
				break;
			case 7:
				keyboard_view.setKeyboard(symbols2);
				break;
			// A second code for the one-shot uppercase layout. onRelease exempts it as it does 1,
			// so the uppercase layout lasts until the next key.
			case -3000:
				keyboard_view.setKeyboard(alphabet_uppercase);
				break;
			// These three codes show sup_abc_upper, sub_abc_lower and sup_abc_lower; neither space
			// nor onRelease resets them, so they stay until another switch code arrives.
			case -12000:
				keyboard_view.setKeyboard(sup_abc_upper);
				break;
			case -12001:
				keyboard_view.setKeyboard(sub_abc_lower);
				break;
			case -12002:
				keyboard_view.setKeyboard(sup_abc_lower);
		}
	}
	
	/**
	 * Runs when a key goes down, before onKey. Layout switches, space, enter, delete and the
	 * listed text codes turn the popup preview off, and any other code turns it on, so the
	 * magnified preview appears only for keys outside this list; -3000 is not listed, so it gets
	 * one.
	 */
	public void onPress(int primaryCode) {
		switch(primaryCode) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 32:
			case Keyboard.KEYCODE_DONE:
			case Keyboard.KEYCODE_DELETE:
			case -10001:
			case -10002:
			case -10003:
			case -10004:
			case -5030:
			case -5031:
			case -5032:
			case -5020:
			case -5021:
			case -5022:
			case -12000:
			case -12001:
			case -12002:
				// The flag belongs to the whole view, so it is set on every press; a value left
				// from the previous key would show or hide the wrong preview.
				keyboard_view.setPreviewEnabled(false);
				break;
			default:
				keyboard_view.setPreviewEnabled(true);
				
		}
	}
	/**
	 * Runs after onKey for the same code. It first turns the preview off so the next press starts
	 * without one, then ends a one-shot shift: if alphabet_uppercase is still showing and the code
	 * was not 1, 8 or -3000, the lowercase alphabet returns. Example: on alphabet_uppercase, -4100
	 * commits Q in onKey and the layout then falls back to lowercase here; pressing 1 leaves it
	 * uppercase because 1 is exempt.
	 */
	public void onRelease(int primaryCode) {keyboard_view.setPreviewEnabled(false); 
		// A one-shot shift returns to lowercase after the next key
		if (keyboard_view.getKeyboard()==alphabet_uppercase &&
		primaryCode!=1 && primaryCode!=8 && primaryCode!=-3000) {
			keyboard_view.setKeyboard(alphabet_lowercase);
		}
	}
	/**
	 * Keys whose XML gives output text instead of a code are delivered here, and this body commits
	 * nothing for them.
	 */
	public void onText(CharSequence text) {}
	/**
	 * The swipe callbacks are part of the listener interface and do nothing, so swipes over the
	 * keyboard have no effect.
	 */
	public void swipeDown() {}
	public void swipeLeft() {}
	public void swipeRight() {}
	public void swipeUp() {}
	/**
	 * Picks one of four system key sounds by code, asking for the AudioManager on every call
	 * rather than keeping it. onKey has no case 10, so a key sending 10 would only make the return
	 * sound.
	 */
	private void playClick(int keyCode) {
		AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
		switch(keyCode) {
			case Keyboard.KEYCODE_DELETE:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
				break;
			// 10 and the enter key's Keyboard.KEYCODE_DONE get the return sound.
			case 10:
			case Keyboard.KEYCODE_DONE:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
				break;
			case 32:
				am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
				break;
			default:
				// Every other code, including the layout switches and -3000, gets the standard
				// sound.
				am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
		}
	}
}
