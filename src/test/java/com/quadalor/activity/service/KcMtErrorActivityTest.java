/*
 * Opens the error page with link "403" and checks three things: its text, the previously bound
 * number read from PREFS_PHONE_NUMBER, and the clickable hotline number that starts a dial intent.
 */
package com.quadalor.activity.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KcMtErrorActivityTest {
	@Test
	public void bindFailurePageShowsTheOldNumberAndDialsTheHotline() {
		// The number is stored before the activity is built, and the assertions show the page
		// reads it while being created.
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PHONE_NUMBER", "13800138000");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcMtErrorActivity.class).putExtra("link", "403");
		KcMtErrorActivity act = Robolectric.buildActivity(KcMtErrorActivity.class, intent).setup().get();
		assertEquals(act.getString(R.string.bind_phone_nomt),
				((TextView) act.findViewById(R.id.mt_error_context)).getText().toString());
		TextView old = (TextView) act.findViewById(R.id.mt_bindphone);
		assertEquals(View.VISIBLE, old.getVisibility());
		// The label and the number are joined with no separator.
		assertEquals(act.getString(R.string.bind_old_phonenumber) + "13800138000", old.getText().toString());

		TextView mobile = (TextView) act.findViewById(R.id.mt_error_mobile);
		Spanned text = (Spanned) mobile.getText();
		// The hotline is found as the text covered by the first ClickableSpan in the view. If
		// there were no span, spans[0] would throw.
		ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(act.getString(R.string.ap_kf_mobile),
				text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		// Calling onClick directly with the view runs the same code that a tap on the span runs.
		spans[0].onClick(mobile);
		Intent dial = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
		assertEquals("tel:" + act.getString(R.string.ap_kf_mobile), dial.getDataString());
	}
}
