package com.lanleto.account;

import static com.lanleto.AppRun.*;

import android.app.Activity;
import android.content.Intent;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@Before
	public void setUp() throws Exception {
		freshServer();
	}

	private void visit(Activity main, int tab, int row) {
		try {
			click(main, tab);
			click(main, row);
			Activity a = follow();
			waitFor(() -> true);
			try { Thread.sleep(1500); } catch (Exception e) {}
			waitFor(() -> true);
			System.out.println("=== " + main.getResources().getResourceEntryName(row) + " -> " + a.getClass().getSimpleName() + "\n" + texts(a) + "TOAST " + ShadowToast.getTextOfLatestToast());
		} catch (Throwable e) {
			System.out.println("=== " + main.getResources().getResourceEntryName(row) + " FAILED");
			e.printStackTrace(System.out);
		}
	}

	@Test
	public void explore() {
		FragmentMainActivity main = loginToMain();
		int[] rows = { R.id.gerenxinxi_relout, R.id.xiugaimima_relout, R.id.denglu, R.id.imsiset_relout, R.id.xiaoxitixing_relout, R.id.guanyu_relout, R.id.loginout_bt };
		for (int r : rows) {
			visit(main, R.id.my_lout, r);
		}
		try {
			click(main, R.id.my_lout);
			click(main, R.id.jianchagengxin_relout);
			try { Thread.sleep(1500); } catch (Exception e) {}
			waitFor(() -> true);
			System.out.println("=== update dlg " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
		} catch (Throwable e) {
			e.printStackTrace(System.out);
		}
	}
}
