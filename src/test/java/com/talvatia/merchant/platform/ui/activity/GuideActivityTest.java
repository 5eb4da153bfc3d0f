package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.launchApp;
import static com.talvatia.merchant.platform.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.widget.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;

/** The guide pages on the first launch, the launcher on later ones. */
public class GuideActivityTest extends AppTestSupport.AppTest {

	/** The first screen comes from MAIN/LAUNCHER through the manifest and finds its views. */
	@Test
	public void firstLaunchShowsTheGuidePages() {
		GuideActivity guide = launchApp();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		assertTrue(guide.findViewById(R.id.indicator) instanceof CirclePageIndicator);
		assertEquals(3, pager.getAdapter().getCount());
		assertNull("no other screen yet", nextStarted());
	}

	/** On the page before the last the guide waits for the user; only the last page moves on by itself. */
	@Test
	public void theGuideWaitsOnThePageBeforeTheLast() throws Exception {
		GuideActivity guide = launchApp();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 2);
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("still the guide", nextStarted());
	}

	/** The launcher records the installed version; the next start goes straight to it. */
	@Test
	public void laterLaunchGoesStraightToTheLauncher() {
		launchApp();
		LauncherActivity launcher = launch(new Intent("com.talvatia.wpb.action.LAUNCHER"));
		Intent login = awaitStarted("login after the launcher");
		assertEquals("com.talvatia.wpb.action.LOGIN", login.getAction());
		launcher.finish();

		GuideActivity again = launchApp();
		assertTrue(again.isFinishing());
		assertEquals("com.talvatia.wpb.action.LAUNCHER", nextStarted().getAction());
	}
}
