package com.sybetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sybetix.app.AppContext;
import com.sybetix.app.R;
import com.sybetix.app.StandIn;
import com.sybetix.app.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private AppContext ac;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ac = (AppContext) RuntimeEnvironment.getApplication();
	}

	/** Starts Main as the launcher does and waits until its loading dialog closes. */
	private Main startMain() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final Dialog loading = ShadowDialog.getLatestDialog();
		StandIn.idleUntil(() -> !loading.isShowing());
		assertFalse(loading.isShowing());
		return main;
	}

	private static View row(Main main, int position) {
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_view);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void startWithEmptyHistoryShowsEmptyList() throws Exception {
		Main main = startMain();
		ListAdapter adapter = ((PullToRefreshListView) main.findViewById(R.id.list_view)).getAdapter();
		// only the pull-to-refresh header
		assertEquals(1, adapter.getCount());
		assertNull(ac.getProperty("searched_plates"));
	}

	@Test
	public void startShowsEachStoredEntryWithItsStatus() throws Exception {
		ac.setProperty("searched_plates", "沪B88888,无此车,京A12345");
		Main main = startMain();
		assertEquals(3, ((PullToRefreshListView) main.findViewById(R.id.list_view)).getAdapter().getCount());
		View first = row(main, 1), second = row(main, 2);
		assertEquals("沪B88888", text(first, R.id.plate_txt));
		assertEquals(main.getString(R.string.stop), text(first, R.id.status_txt));
		assertEquals(main.getColor(R.color.red), ((TextView) first.findViewById(R.id.status_txt)).getCurrentTextColor());
		assertEquals("京A12345", text(second, R.id.plate_txt));
		assertEquals(main.getString(R.string.on_line), text(second, R.id.status_txt));
		assertEquals(main.getColor(R.color.green), ((TextView) second.findViewById(R.id.status_txt)).getCurrentTextColor());
	}

	@Test
	public void pullingTheListDownReloadsIt() throws Exception {
		Main main = startMain();
		ac.setProperty("searched_plates", "粤C66666");
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_view);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
		StandIn.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("粤C66666", text(row(main, 1), R.id.plate_txt));
		View header = row(main, 0);
		assertTrue(text(header, R.id.head_lastUpdatedTextView).startsWith("下拉可以刷新"));
		assertEquals(main.getString(R.string.pull_to_refresh_pull_label), text(header, R.id.head_tipsTextView));
	}

	@Test
	public void searchDialogChecksInputThenOpensMap() throws Exception {
		Main main = startMain();
		main.findViewById(R.id.sou_btn).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		assertTrue(search.isShowing());
		TextView plateTab = (TextView) search.findViewById(R.id.type_chepai);
		TextView serialTab = (TextView) search.findViewById(R.id.type_xulie);
		TextView input = (TextView) search.findViewById(R.id.search_input);
		View sure = search.findViewById(R.id.sure_btn);

		sure.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.search_input_required), ShadowToast.getTextOfLatestToast());

		input.setText("A12");
		sure.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.search_input_format_error), ShadowToast.getTextOfLatestToast());

		search.findViewById(R.id.cancel_btn).performClick();
		assertFalse(search.isShowing());
		main.findViewById(R.id.sou_btn).performClick();

		serialTab.performClick();
		assertEquals(main.getColor(R.color.white), serialTab.getCurrentTextColor());
		assertEquals(main.getColor(R.color.blue_ken), plateTab.getCurrentTextColor());
		// under 1002 the plate pattern is not checked
		sure.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Map.class.getName(), intent.getComponent().getClassName());
		assertEquals("A12", intent.getStringExtra("plate"));
		assertEquals("1002", intent.getStringExtra("type"));
		assertEquals("A12", ac.getProperty("searched_plates"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aGoodPlateIsSavedAndOpensMap() throws Exception {
		Main main = startMain();
		main.findViewById(R.id.sou_btn).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((TextView) search.findViewById(R.id.search_input)).setText("京A12345");
		search.findViewById(R.id.sure_btn).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("京A12345", intent.getStringExtra("plate"));
		assertEquals("1001", intent.getStringExtra("type"));
		assertEquals("京A12345", ac.getProperty("searched_plates"));
	}

	@Test
	public void tappingARowOpensMapWithItsData() throws Exception {
		ac.setProperty("searched_plates", "粤C66666");
		Main main = startMain();
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_view);
		list.performItemClick(row(main, 1), 1, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("粤C66666", intent.getStringExtra("plate"));
		assertTrue(main.isFinishing());

		Map map = Robolectric.buildActivity(Map.class, intent).setup().get();
		String shown = ((TextView) map.findViewById(R.id.overlay_plate)).getText().toString();
		assertTrue(shown, shown.contains("粤C66666") && shown.contains("23.1291") && shown.contains("113.2644"));
	}

	@Test
	public void longPressAndSureDeletesARow() throws Exception {
		ac.setProperty("searched_plates", "京A12345,粤C66666");
		Main main = startMain();
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_view);
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(main, 1), 1, 0));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("粤C66666", text(row(main, 1), R.id.plate_txt));
		assertEquals("粤C66666", ac.getProperty("searched_plates"));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		Main main = startMain();
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(main.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
