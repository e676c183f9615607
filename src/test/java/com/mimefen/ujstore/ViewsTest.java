/*
 * Checks two views apart from any screen. CodeUtils keeps one current code, and each createBitmap
 * replaces it. PayPsdInputView reports a six-digit entry as finished. Once a compare password is
 * set, later entries are reported as equal to it or different from it.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import com.mimefen.ujstore.util.CodeUtils;
import com.mimefen.ujstore.view.PayPsdInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The login picture code and the pay password entry the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void eachPictureHasItsOwnCodeAndOnlyTheLatestCounts() {
        CodeUtils codes = CodeUtils.getInstance();
        Bitmap first = codes.createBitmap();
        String firstCode = codes.getCode();
        codes.createBitmap();
        // The code is four characters long, and the first bitmap has a real width.
        assertEquals(4, firstCode.length());
        assertNotEquals(0, first.getWidth());
        // a new picture replaces the code the login screen compares with
        String secondCode = codes.getCode();
        // Up to five extra bitmaps are made in case a new one happens to repeat the old code, so
        // the inequality checks replacement, not a coincidence.
        for (int i = 0; i < 5 && secondCode.equals(firstCode); i++) {
            codes.createBitmap();
            secondCode = codes.getCode();
        }
        assertNotEquals(firstCode, secondCode);
    }

    @Test
    public void payPasswordIsFinishedAtSixDigitsThenComparedWithTheFirstEntry() {
        List<String> calls = new ArrayList<>();
        PayPsdInputView input = new PayPsdInputView(RuntimeEnvironment.getApplication());
        input.setComparePassword(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onDifference(String oldPsd, String newPsd) {
                calls.add("difference " + oldPsd + " " + newPsd);
            }

            @Override
            public void onEqual(String psd) {
                calls.add("equal " + psd);
            }

            @Override
            public void inputFinished(String inputPsd) {
                calls.add("finished " + inputPsd);
                // Setting the finished entry as the compare value is why later six-digit entries
                // reach onDifference or onEqual, and why finished appears only once in the
                // expected list.
                input.setComparePassword(inputPsd);
            }
        });
        input.setText("12345");
        // Five digits are not a full entry, so no listener method runs.
        assertEquals(0, calls.size());
        input.setText("123456");
        // cleanPsd empties the field, so the next setText counts as a fresh entry.
        input.cleanPsd();
        input.setText("654321");
        input.cleanPsd();
        input.setText("123456");
        assertEquals(List.of("finished 123456", "difference 123456 654321", "equal 123456"), calls);
    }
}
