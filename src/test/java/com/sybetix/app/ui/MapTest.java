package com.sybetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sybetix.app.AppContext;
import com.sybetix.app.R;
import com.sybetix.app.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	private AppContext ac;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ac = (AppContext) RuntimeEnvironment.getApplication();
	}

	private Map search(String plate, String type) {
		Intent intent = new Intent(ac, Map.class).putExtra("plate", plate).putExtra("type", type);
		return Robolectric.buildActivity(Map.class, intent).setup().get();
	}

	@Test
	public void searchShowsTheVehicleAndAddsItToHistory() throws Exception {
		Map map = search("a12399", "1001");
		TextView overlay = (TextView) map.findViewById(R.id.overlay_plate);
		StandIn.idleUntil(() -> overlay.getText().length() > 0);
		String shown = overlay.getText().toString();
		assertTrue(shown, shown.contains("京A12399") && shown.contains("39.91") && shown.contains("116.42"));
		assertEquals("京A12399", ac.getProperty("searched_plates"));
	}

	@Test
	public void unknownSerialToastsNothingFound() throws Exception {
		Map map = search("SN9999", "1002");
		StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(map.getString(R.string.search_nothing_by_sheng), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backStartsMain() {
		Intent intent = new Intent(ac, Map.class).putExtra("plate", "京A12345");
		Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
		map.findViewById(R.id.map_back).performClick();
		assertEquals(Main.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertTrue(map.isFinishing());
	}
}
