/*
 * Pins the phone-number format check and an ACache round trip of a serialized bean through put,
 * getAsObject and remove.
 */
package com.elronor.lawyerApp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elronor.lawyerApp.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void phoneMustBeElevenDigitsStartingWithOne() {
        // Accepted only with exactly eleven digits and a leading 1; a wrong first digit, ten
        // digits or a letter are each rejected.
        assertTrue(CheckFormatUtil.checkPhone("13800138000"));
        assertFalse(CheckFormatUtil.checkPhone("23800138000"));
        assertFalse(CheckFormatUtil.checkPhone("1380013800"));
        assertFalse(CheckFormatUtil.checkPhone("1380013800a"));
    }

    @Test
    public void cacheKeepsAnObjectUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.token = "t1";
        // ACache.get is called anew each time, and the test expects every call for the same
        // context to reach the same store.
        ACache.get(context).put("userBean", user);
        assertEquals("t1", ((UserBean) ACache.get(context).getAsObject("userBean")).token);
        assertTrue(ACache.get(context).remove("userBean"));
        // After remove reports true, the key reads back as null.
        assertNull(ACache.get(context).getAsObject("userBean"));
    }
}
