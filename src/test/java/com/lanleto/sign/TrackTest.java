package com.lanleto.sign;

import static com.lanleto.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.app.trace.TrackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Answer;
import server.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An operator's track of a day, and the last positions of chosen operators. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {
	static final String DAY = Sign.today("yyyyMMdd");

	@Before
	public void setUp() throws Exception {
		freshServer();
		pos("302", "083000", "gps", 30.2741, 120.1551, "文三路90号");
		pos("302", "090000", "gps", 30.2760, 120.1570, "文三路120号");
		pos("302", "100000", "lbs", 30.2800, 120.1600, "文二路8号");
		pos("302", "110000", "wifi", 30.2850, 120.1650, "学院路1号");
	}

	/** A position the operator's phone reported (as the upload keeps it). */
	static void pos(String operid, String time, String mode, double lat, double lng, String desc) {
		Store.add("pos", Answer.map("operid", operid, "postime", DAY + time, "posmode", mode, "latitude", String.valueOf(lat), "longitude",
				String.valueOf(lng), "posdesc", desc));
	}

	static List<String> titles(Activity a) {
		List<String> out = new ArrayList<String>();
		for (Marker m : ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
			out.add(m.getTitle() + "|" + m.getSnippet());
		}
		return out;
	}

	/** The track of the chosen operator and day on the map by source (each can be hidden) and as text. */
	@Test
	public void trackOfAnOperatorsDay() {
		FragmentMainActivity main = loginToMain();
		// The first load (his own day) is refused: a new query still clears and redraws.
		Store.modify("oper", "301", Answer.map("password", "654321"));
		Activity track = Sign.qry(main, "轨迹图");
		// The loading dialog keeps the user from the query until the first load is drawn.
		waitFor(() -> ((AdapterView<?>) track.findViewById(R.id.listView)).getAdapter() != null);
		Store.modify("oper", "301", Answer.map("password", "123456"));
		click(track, R.id.title_right);
		Activity condi = follow();
		Sign.spin(condi, R.id.opercheckwork_condi_downoper_sel, "李华");
		type(condi, R.id.opercheckwork_condi_fromdate_cont, Sign.today("yyyy-MM-dd"));
		click(condi, R.id.title_ok);
		Sign.back(track, condi);
		AMap map = ((MapView) track.findViewById(R.id.map)).getMap();
		waitFor(() -> map.getMapScreenMarkers().size() == 4);
		String d = Sign.today("yyyy-MM-dd ");
		assertTrue(titles(track).containsAll(Arrays.asList(d + "08:30:00|文三路90号", d + "09:00:00|文三路120号", d + "10:00:00|文二路8号",
				d + "11:00:00|学院路1号")));
		assertEquals(View.VISIBLE, track.findViewById(R.id.fuctionArea).getVisibility());
		click(track, R.id.gpsimg);
		assertEquals(Arrays.asList(d + "10:00:00|文二路8号", d + "11:00:00|学院路1号"), titles(track));

		click(track, R.id.showArea);
		assertTrue(texts(track).contains("文本模式"));
		AdapterView<?> text = (AdapterView<?>) track.findViewById(R.id.listView);
		assertEquals(d + "08:30:00\n文三路90号\n", texts(Sign.row(text, "文三路90号")));
		Sign.row(text, "学院路1号");
		assertEquals(4, Sign.count(text));
	}

	/** The last known position of each operator chosen on the map of instant positions. */
	@Test
	public void instantPositionsOfChosenOperators() {
		Activity pos = Sign.qry(loginToMain(), "即时定位");
		click(pos, R.id.title_ok);
		Activity choice = follow();
		AdapterView<?> list = (AdapterView<?>) choice.findViewById(R.id.corporateListView);
		Sign.row(list, "王强");
		Sign.tap(list, "李华");
		click(choice, R.id.title_ok);
		waitFor(choice::isFinishing);
		Sign.back(pos, choice);
		AMap map = ((MapView) pos.findViewById(R.id.map)).getMap();
		waitFor(() -> map.getMapScreenMarkers().size() == 1);
		assertEquals(Arrays.asList(DAY + "110000|李华"), titles(pos));

		// Without a network, or refused by the server, the reload ends its loading dialog.
		ConnectivityManager cm = (ConnectivityManager) pos.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Dialog loaded = ShadowDialog.getLatestDialog();
		Sign.back(pos, choice);
		waitFor(() -> ShadowDialog.getLatestDialog() != loaded && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(net);
		Store.modify("oper", "301", Answer.map("password", "654321"));
		Dialog offline = ShadowDialog.getLatestDialog();
		Sign.back(pos, choice);
		waitFor(() -> ShadowDialog.getLatestDialog() != offline && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The next page of the text list adds its rows, and the map keeps one marker a position; a refused page adds none. */
	@Test
	public void nextTextPageKeepsOneMarkerAPosition() {
		for (int i = 10; i < 51; i++) {
			pos("301", "12" + i + "00", "gps", 30.2741 + i / 100000.0, 120.1551, "文一路" + i + "号");
		}
		Activity track = Sign.qry(loginToMain(), "轨迹图");
		MyPullListViewNew text = (MyPullListViewNew) track.findViewById(R.id.listView);
		AMap map = ((MapView) track.findViewById(R.id.map)).getMap();
		waitFor(() -> Sign.count(text) == 20 && map.getMapScreenMarkers().size() == 41);
		text.onScroll(text, 0, 21, 21);
		waitFor(() -> Sign.count(text) == 40 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(41, map.getMapScreenMarkers().size());
		Store.modify("oper", "301", Answer.map("password", "654321"));
		Dialog second = ShadowDialog.getLatestDialog();
		text.onScroll(text, 0, 41, 41);
		waitFor(() -> ShadowDialog.getLatestDialog() != second && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(40, Sign.count(text));
	}

	/** Opened for an operator and day, the text list shows that track as the map does. */
	@Test
	public void openedForAnOperatorAndDay() {
		loginToMain();
		Activity track = open(TrackActivity.class, new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class)
				.putExtra("operid", "302").putExtra("fromdate", DAY).putExtra("todate", DAY));
		waitFor(() -> ((MapView) track.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() == 4);
		assertEquals(4, Sign.count((AdapterView<?>) track.findViewById(R.id.listView)));
	}

	/** An operator tapped in the list filtered by name is the one chosen. */
	@Test
	public void operatorChosenFromFilteredList() {
		Activity pos = Sign.qry(loginToMain(), "即时定位");
		click(pos, R.id.title_ok);
		Activity choice = follow();
		AdapterView<?> list = (AdapterView<?>) choice.findViewById(R.id.corporateListView);
		Sign.row(list, "李华");
		type(choice, R.id.filter_edit, "王");
		Sign.tap(list, "王强");
		click(choice, R.id.title_ok);
		assertEquals("303,", shadowOf(choice).getResultIntent().getStringExtra("operid"));
	}
}
