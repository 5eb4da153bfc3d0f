/*
 * Drives the app's shared widgets under Robolectric the way screens use them: pull-to-refresh
 * lists, wheel pickers, the guide pager and its indicator, menus, notice, photo, tips and calendar
 * dialogs, amount and autofit text views, and a sliding drawer. Most tests build the widget on the
 * plain FragmentActivity from setUp, and the others on a host screen. Each feeds its widget drags,
 * clicks or touch events, then runs the main looper so posted work has happened before asserting.
 * Listeners write into final arrays or lists, because anonymous classes can only capture
 * effectively final locals. The calendar tests first list their host as the top of the task, then
 * find day cells by walking the view tree.
 */
package com.talvatia.merchant.platform.widget;

import static com.talvatia.merchant.platform.AppTestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.GuideActivity;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.widget.Wheel.OnDateChangedListener;
import com.talvatia.merchant.platform.widget.Wheel.WheelDatePicker;
import com.talvatia.merchant.platform.widget.Wheel.WheelView;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;
import com.talvatia.merchant.platform.widget.pulltorefresh.RefreshListView;
import com.talvatia.merchant.platform.widget.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.talvatia.merchant.platform.ui.fragment.slip.ImageBrowseDialogFragment;
import com.talvatia.merchant.platform.view.AutofitTextView;
import uk.co.senab.photoview.PhotoView;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The shared widgets driven the way the screens drive them. */
public class WidgetsTest extends AppTestSupport.AppTest {

    /**
     * Host for widgets, content views and the support fragment manager; setUp assigns a new one
     * before every test.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // JUnit runs this before each test method, so the field never holds the previous test's
        // screen.
        activity = AppTestSupport.screen(FragmentActivity.class, null);
    }

    /** The task that ActivityManager reports has the given screen on top. */
    private void onTopOfTheTask(Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, screen);
        // setTasks replaces the whole reported list, so a later call replaces the earlier task
        // instead of adding a second one.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Listens to the dialog; the returned holder gets the date it reports. */
    private static String[] pickedDate(CalendarDialog dialog) {
        // A one-slot array lets the anonymous listener hand the date back to the caller. It stays
        // null if onDateSelected never fires, for example after a cancel.
        final String[] picked = new String[1];
        dialog.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDateSelected(String date) {
                picked[0] = date;
            }
        });
        return picked;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock, so delayed work
        // still waits; the tests that need timers use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listPulledDownRefreshesAndPulledUpLoadsMore() {
        final PullToRefreshListView list = new PullToRefreshListView(activity, 1);
        final List<Boolean> pulls = new ArrayList<Boolean>();
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Records the direction of each pull: true for a pull from the top (refresh),
                // false for one from the bottom (load more).
                pulls.add(list.isPullFromTop());
            }
        });
        List<String> rows = new ArrayList<String>();
        // Forty rows give the list a far end apart from its start, for the pull-up step below.
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        ListView inner = list.getRefreshableView();
        inner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        FrameLayout root = new FrameLayout(activity);
        // -1 is MATCH_PARENT in both directions, so the list fills the root and gets a real height
        // at layout.
        root.addView(list, new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(root);
        // Lets layout run, so the list has a size before it is dragged.
        idle();

        // A long downward drag, 300 px from 100 to 400, with the list at its top must raise
        // exactly one refresh, reported as a pull from the top.
        drag(list, 100, 120, 200, 300, 400);
        assertEquals(1, pulls.size());
        assertTrue(pulls.get(0));
        assertTrue(list.isRefreshing());
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());

        // a short pull does not refresh
        drag(list, 100, 120, 140);
        // That drag travels only 40 px, so no second callback is recorded.
        assertEquals(1, pulls.size());

        // Selecting the last row (index 39) moves the list to its end, so the upward drag below
        // counts as a pull from the bottom; idle lets the new position settle first.
        inner.setSelection(rows.size() - 1);
        idle();
        drag(list, 400, 380, 300, 200, 100);
        assertEquals(2, pulls.size());
        // The second callback reports false, the load-more direction.
        assertFalse(pulls.get(1));
    }

    @Test
    public void headerListPulledDownRefreshes() {
        RefreshListView list = new RefreshListView(activity, null);
        final int[] refreshes = {0};
        list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }
        });
        // Three rows, with the list at its top, so the downward drag starts from the header.
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        activity.setContentView(list);
        idle();
        drag(list, 100, 120, 250, 350);
        assertEquals(1, refreshes[0]);
        assertTrue(list.isRefreshing());
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
        // refresh() calls the listener without any drag, which raises the count to 2.
        list.refresh();
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void datePickerWheelsReportEachTurnOnceAndKeepTheDayInTheMonth() {
        View root = LayoutInflater.from(activity).inflate(R.layout.timepicker, null);
        activity.setContentView(root);
        // Binds the picker to the wheels in the inflated timepicker layout, with all wheels in
        // use.
        WheelDatePicker picker = new WheelDatePicker(root, WheelDatePicker.TYPE_ALL);
        // The month is zero-based: year 2024, month 0, day 31, 10:30 gives the January 31st start
        // that the first assert expects.
        picker.setupWheels(2024, 0, 31, 10, 30);
        final List<String> changes = new ArrayList<String>();
        picker.setOnChangedListener(new OnDateChangedListener() {
            @Override
            public void onDateChanged(WheelView view, String formatted, String compact) {
                changes.add(formatted + "|" + compact);
            }
        });
        idle();
        // A short upward drag of 30 px turns the minute wheel one step, 30 to 31. Exactly one
        // change must be reported, as the formatted text and the compact digits joined by a bar.
        drag(root.findViewById(R.id.min), 100, 70);
        assertEquals(1, changes.size());
        assertEquals("2024-01-31 10:31|202401311031", changes.get(0));
        drag(root.findViewById(R.id.month), 100, 70);
        // February 2024 has 29 days, so turning the month from January 31 must pull the day back
        // to 29. Only the last change is checked, because the month turn may report more than
        // once.
        assertEquals("2024-02-29 10:31|202402291031", changes.get(changes.size() - 1));
    }

    @Test
    public void guidePagesFollowTheirIndicator() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        // The launcher intent, limited to this package, must resolve to GuideActivity.
        assertEquals(GuideActivity.class.getName(), activity.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        onTopOfTheTask(GuideActivity.class);
        // GuideActivity is listed on top of the task before it is built with that launcher intent.
        GuideActivity guide = AppTestSupport.screen(GuideActivity.class, main);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) guide.findViewById(R.id.indicator);
        assertEquals(0, indicator.getCurrentPage());
        // Jumps to page 2 without smooth scrolling; idle lets the page change reach the indicator.
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(2, indicator.getCurrentPage());
    }

    @Test
    public void actionSheetReportsTheChosenItemAndCloses() {
        PopupMenu menu = new PopupMenu(activity);
        menu.addItem(new MenuItem(0, "A", 0, null, "a"));
        menu.addItem(new MenuItem(0, "B", 0, null, "b"));
        menu.setTitle("状态");
        // Slot 0 gets the chosen item's tag and slot 1 its position.
        final Object[] chosen = new Object[2];
        menu.setActionSheetListener(new PopupMenu.ActionSheetListener() {
            @Override
            public void onItemSelected(MenuItem item, int position) {
                chosen[0] = item.getTag();
                chosen[1] = position;
            }
        });
        menu.show();
        assertTrue(menu.isShowing());
        // The sheet is the latest dialog shown, and its rows live in the list with this id.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        // Lays out the rows so the click below has an item view at position 1.
        idle();
        shadowOf(items).performItemClick(1);
        assertEquals("b", chosen[0]);
        assertEquals(1, chosen[1]);
        // Choosing a row must both report it ("b" at position 1) and close the sheet.
        assertFalse(menu.isShowing());
    }

    @Test
    public void dropdownMenuShowsWithoutAnAnchor() {
        DropdownMenu menu = new DropdownMenu(activity, DropdownMenu.STYLE_PLAIN);
        menu.addItem(new MenuItem(0, "A", 0, null, "a"));
        // Shows with no anchor view; the check uses the popup window the application shadow saw
        // last.
        menu.showAtDefault();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void noticeDialogClosedByBackTellsItsDismissListenerOnce() {
        final int[] dismissed = {0};
        NoticeDialog dialog = new NoticeDialog.NoticeDialogBuilder(activity).setTitle("提示").setMessage("m")
                .setPositiveButton("确定", (d, which) -> d.dismiss()).setShowCountDown(true)
                .setOnDismissListener(d -> dismissed[0]++).create();
        dialog.show();
        dialog.onBackPressed();
        // Moves the clock six seconds so delayed work, such as the countdown, can run; the dismiss
        // listener must still have fired once after the back press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void photoDialogZoomsThePhotoAndClosesOnATap() {
        ImageBrowseDialogFragment dialog = new ImageBrowseDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "photo");
        idle();
        ViewGroup root = (ViewGroup) dialog.getView();
        PhotoView photo = (PhotoView) root.getChildAt(0);
        photo.setImageResource(R.drawable.white_wheel_val);
        // Gives the photo a 300x300 size so scaling has bounds to work in.
        photo.layout(0, 0, 300, 300);
        photo.setScale(2.0f);
        assertEquals(2.0f, photo.getScale(), 0.01f);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        // A down and an up at the centre, 50 ms apart, make one tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 150, 0));
        // 600 ms is longer than the platform's double-tap wait, so the tap is taken as a single
        // tap and the dismissal can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void amountSetBelowFiftyDuringARollStaysShown() {
        CurrencyTextView amount = new CurrencyTextView(activity);
        amount.setCurrencyValue("410");
        // A second value is set right after the first, while the change from "410" may still be
        // rolling; after 500 ms the text must show the last value with two decimals.
        amount.setCurrencyValue("20");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("20.00", amount.getText().toString());
    }

    @Test
    public void conditionDrawerOpensAndClosesFromItsHandle() {
        // The attributes name the direction and the ids of the handle and content children that
        // the drawer uses.
        MultiDirectionSlidingDrawer drawer = new MultiDirectionSlidingDrawer(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.direction, "topToBottom")
                .addAttribute(R.attr.handle, "@id/condition_drawer_result")
                .addAttribute(R.attr.content, "@id/condition_drawer_content").build());
        View handle = new View(activity);
        handle.setId(R.id.condition_drawer_result);
        View content = new View(activity);
        content.setId(R.id.condition_drawer_content);
        drawer.addView(content);
        drawer.addView(handle);
        // Called by hand because the children were added in code, not inflated; it lets the drawer
        // find the handle and content by the ids above.
        drawer.onFinishInflate();
        final int[] closed = {0};
        drawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                closed[0]++;
            }
        });
        assertFalse(drawer.isOpened());
        // Each click on the handle toggles the drawer. The first opens it and shows the content.
        handle.performClick();
        assertTrue(drawer.isOpened());
        assertEquals(View.VISIBLE, content.getVisibility());
        handle.performClick();
        assertFalse(drawer.isOpened());
        assertEquals(View.GONE, content.getVisibility());
        // Closing hides the content with GONE and tells the close listener once.
        assertEquals(1, closed[0]);
    }

    @Test
    public void categoryWheelTurnsAndReportsTheScroll() {
        View root = LayoutInflater.from(activity).inflate(R.layout.cities_layout, null);
        activity.setContentView(root);
        com.talvatia.merchant.platform.widget.wheel2.WheelView wheel =
                (com.talvatia.merchant.platform.widget.wheel2.WheelView) root.findViewById(R.id.country);
        // Five visible rows; the drag below is measured in rows of wheel height / 5.
        wheel.setVisibleItems(5);
        // Four items, "class 0" to "class 3", built from the row layout and its text id.
        wheel.setViewAdapter(new com.talvatia.merchant.platform.widget.wheel2.adapters.BaseWheelAdapter(activity, R.layout.country_layout, R.id.country_name) {
            @Override
            public int getItemCount() {
                return 4;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return "class " + index;
            }
        });
        final List<String> events = new ArrayList<String>();
        wheel.addChangingListener(new com.talvatia.merchant.platform.widget.wheel2.OnWheelChangedListener() {
            @Override
            public void onChanged(com.talvatia.merchant.platform.widget.wheel2.WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new com.talvatia.merchant.platform.widget.wheel2.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.talvatia.merchant.platform.widget.wheel2.WheelView w) {
                events.add("start");
            }

            @Override
            public void onScrollingFinished(com.talvatia.merchant.platform.widget.wheel2.WheelView w) {
                events.add("end");
            }
        });
        idle();
        int row = wheel.getHeight() / 5;
        // Drags up 0.7 of a row, then a further full row, 1.7 rows in all. With a 500 px wheel the
        // row is 100, so the path is 300, 230, 130. The wheel lands on item 2, and each step is
        // reported on its own between the scroll start and end events.
        drag(wheel, 300, 300 - row * 0.7f, 300 - row * 1.7f);
        assertEquals("[start, 0>1, 1>2, end]", events.toString());
        assertEquals(2, wheel.getCurrentItem());
    }
    @Test
    public void pagerCalendarReturnsTheTappedDay() {
        onTopOfTheTask(ActionBarActivity.class);
        ActionBarActivity host = AppTestSupport.screen(ActionBarActivity.class, null);
        CalendarDialog dialog = new CalendarDialog(CalendarDialog.MODE_SINGLE);
        String[] picked = pickedDate(dialog);
        dialog.show(host.getSupportFragmentManager(), "calendar");
        idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        // The current month as a "yyyy-MM-" prefix; the 15th exists in every month, so the cell is
        // always there.
        String today = new java.text.SimpleDateFormat("yyyy-MM-").format(new java.util.Date());
        View day = dayCell(root, today + "15");
        day.performClick();
        idle();
        root.findViewById(R.id.calendar_sure).performClick();
        idle();
        // The returned date uses dots, so "yyyy-MM-" becomes "yyyy.MM." followed by "15".
        assertEquals(today.replace("-", ".") + "15", picked[0]);
    }

    @Test
    public void rangeCalendarWaitsForTwoDaysAndSurvivesARecreatedScreen() {
        onTopOfTheTask(ActionBarActivity.class);
        // setup() takes the host through create, start and resume, so it can be recreated below.
        ActivityController<ActionBarActivity> host = Robolectric.buildActivity(ActionBarActivity.class).setup();
        // Opens in range mode with a preset range, written as two dates joined by the separator
        // the final assert expects.
        new CalendarDialog(CalendarDialog.MODE_RANGE, "2024.01.01 到 2024.01.05").show(host.get().getSupportFragmentManager(), "calendar");
        idle();
        // Destroys and rebuilds the host; the dialog must come back in the new fragment manager
        // under its tag.
        host.recreate();
        idle();
        CalendarDialog dialog = (CalendarDialog) host.get().getSupportFragmentManager().findFragmentByTag("calendar");
        // The listener is set on the instance found after the rebuild.
        String[] picked = pickedDate(dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        dayCell(root, "2024-01-10").performClick();
        idle();
        root.findViewById(R.id.calendar_sure).performClick();
        idle();
        // With only one day picked, pressing sure leaves the dialog open.
        assertTrue(dialog.isAdded());
        dayCell(root, "2024-01-20").performClick();
        idle();
        root.findViewById(R.id.calendar_sure).performClick();
        idle();
        // The second day completes the range, and the result joins the two picked days with the
        // preset's separator.
        assertEquals("2024.01.10 到 2024.01.20", picked[0]);
        // Takes the host through the rest of its lifecycle.
        host.pause().stop().destroy();
    }

    @Test
    public void tipsDialogShowsTheSuccessIconAfterAnEarlierWarning() {
        onTopOfTheTask(ActionBarActivity.class);
        ActionBarActivity host = AppTestSupport.screen(ActionBarActivity.class, null);
        host.showWarning("失败");
        // Moves the clock one second so the warning's delayed work runs before the dialog is
        // dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.getTipsDialog().dismiss();
        host.showSuccess("成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a warning on the same host, a success call must show the ok icon.
        assertTrue(host.getTipsDialog().findViewById(R.id.status_ok).isShown());
    }

    private static View dayCell(View view, String date) {
        // Depth-first search for the first shown view whose tag_second tag is a String[] holding
        // the date, as "yyyy-MM-dd", at index 3. Returns null when none matches.
        Object tag = view.getTag(R.id.tag_second);
        // isShown passes over a matching cell that is hidden itself or sits under a hidden parent.
        if (tag instanceof String[] && date.equals(((String[]) tag)[3]) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) view).getChildAt(i), date);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One line of this text on a fitting view laid out 20 px wide. */
    private AutofitTextView autofit(String line) {
        AutofitTextView text = new AutofitTextView(activity);
        text.setMaxLines(1);
        text.setText(line);
        // Lays the view out 20 px wide, so most text has to shrink to fit one line.
        text.layout(0, 0, 20, 50);
        return text;
    }

    private float sp(float size) {
        // getTextSize returns pixels, so sizes given in sp are converted with the display metrics
        // before comparing.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void autofitTextTooLongShrinksNoFurtherThanItsMinimum() {
        AutofitTextView text = autofit("a line far too long for its view");
        text.setMinTextSize(16);
        // The text cannot fit in 20 px even at 16 sp, so the size must stop at that minimum.
        assertEquals(sp(16), text.getTextSize(), 0.01f);
    }

    @Test
    public void autofitTextThatFitsTakesItsMaximum() {
        AutofitTextView text = autofit("12");
        text.setMaxTextSize(17);
        // Two characters fit, so the size rises to the 17 sp maximum.
        assertEquals(sp(17), text.getTextSize(), 0.01f);
    }
}
