/*
 * Pins the rules of TextUtil's blank checks and decimal-limited EditText, and of TimeRender's
 * conversions between date strings, epoch seconds and whole-hour differences.
 */
package com.elronor.lawyerApp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextAndTimeRulesTest {

    @Test
    public void blankTextIsNotValid() {
        // Whitespace-only text fails isValidate, while isEmpty(" ") is false, so isEmpty is
        // expected not to trim.
        assertFalse(TextUtil.isValidate("  "));
        assertTrue(TextUtil.isValidate(" a "));
        assertFalse(TextUtil.isEmpty(" "));
    }

    @Test
    public void amountFieldKeepsItsDecimalRules() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        // With accuracy 2, "3.14159" is cut to "3.14", a lone "." becomes "0." and "05" collapses
        // to "0".
        TextUtil.setEditTextAccuracy(edit, 2);
        edit.setText("3.14159");
        assertEquals("3.14", edit.getText().toString());
        edit.setText(".");
        assertEquals("0.", edit.getText().toString());
        edit.setText("05");
        assertEquals("0", edit.getText().toString());
    }

    @Test
    public void timestampsRoundTripInSeconds() {
        // The result is in seconds, not milliseconds, hence 10 digits, which getStrTime4 turns
        // back into the same text.
        String seconds = TimeRender.getTime1("2016-08-20 14:08:03");
        assertEquals(10, seconds.length());
        assertEquals("2016-08-20 14:08:03", TimeRender.getStrTime4(seconds));
        // A date with no time part does not parse, and getTime gives null.
        assertNull(TimeRender.getTime("2016-08-20"));
    }

    @Test
    public void differencesAreWholeHours() {
        // Hours are truncated: 10:00 to 12:59 is 2 h 59 min and gives 2, and an end one hour
        // earlier gives -1. compareTime1 takes plain dates, and one day gives 24.
        assertEquals(2, TimeRender.compareTime("2016-08-20 10:00", "2016-08-20 12:59"));
        assertEquals(-1, TimeRender.compareTime("2016-08-20 10:00", "2016-08-20 09:00"));
        assertEquals(24, TimeRender.compareTime1("2016-08-20", "2016-08-21"));
    }
}
