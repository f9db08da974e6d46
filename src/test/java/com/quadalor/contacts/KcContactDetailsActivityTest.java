/*
 * Opens the contact details screen with the extras the contacts list sends: a name, a list of
 * numbers and a shorter list of locations. It checks that each number row starts the call screen
 * with its number and location, and that the recommend button passes on a mobile number.
 */
package com.quadalor.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.R;
import com.quadalor.activity.phone.KcCallScreenActivity;
import com.quadalor.activity.recommend.KcMakeMoneyActivity;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KcContactDetailsActivityTest {

	@Test
	public void numbersAreCalledAndRecommendTakesTheFirstMobile() {
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_ID_OF_KC", "80000001");
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "PREFS_PASSWORD_OF_KC", "123456");
		// Stored before the activity is built, so the clicks that follow run with an account and
		// this flag already set.
		KcUserConfig.setData(RuntimeEnvironment.getApplication(), "FirstCallState", false);
		// the intent the contacts list sends
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcContactDetailsActivity.class);
		intent.putExtra("NAME", "张三");
		intent.putStringArrayListExtra("NUMS", new ArrayList<String>(Arrays.asList("010-88880000", "13900000001")));
		// Only one location is passed for two numbers; it pairs with the first row.
		intent.putStringArrayListExtra("LOCALS", new ArrayList<String>(Arrays.asList("北京")));
		KcContactDetailsActivity details = Robolectric.buildActivity(KcContactDetailsActivity.class, intent).setup().get();
		assertEquals("张三", ((TextView) details.findViewById(R.id.contact_name)).getText().toString());

		ListView numbers = (ListView) details.findViewById(R.id.contact_number);
		assertEquals(2, numbers.getAdapter().getCount());
		// getView builds row 0 directly, so its own click listener is tested apart from the list's
		// item click further down.
		View row = numbers.getAdapter().getView(0, null, numbers);
		assertEquals("北京", ((TextView) row.findViewById(R.id.local_textview)).getText().toString());
		row.performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(KcCallScreenActivity.class.getName(), call.getComponent().getClassName());
		// The dash in "010-88880000" is stripped, giving "01088880000" as the called number.
		assertEquals("01088880000", call.getStringExtra("called_num"));
		assertEquals("北京", call.getStringExtra("local_name"));
		// a second number with one location only, chosen from the list itself
		numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);
		assertEquals("13900000001", shadowOf(details).getNextStartedActivity().getStringExtra("called_num"));

		// Recommend skips the landline listed first and passes "13900000001", the first mobile
		// number.
		details.findViewById(R.id.contact_details_recommand).performClick();
		Intent recommend = shadowOf(details).getNextStartedActivity();
		assertEquals(KcMakeMoneyActivity.class.getName(), recommend.getComponent().getClassName());
		assertEquals("13900000001", recommend.getStringExtra("recNumber"));
	}
}
