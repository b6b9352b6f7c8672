/*
 * Opens the list and form screens against the local backend and checks their rows, paging on
 * scroll, pull-to-refresh, item clicks and dialog forms. Paging is triggered by selecting the last
 * row and then calling the list's own scroll listener with SCROLL_STATE_IDLE through reflection.
 * Refresh likewise calls the SwipeRefreshLayout listener directly. Network failure comes from
 * swapping the default HTTPS socket factory for AppStartTest.Unreachable, whose tries counter
 * shows whether a screen keeps retrying; each test that swaps the factory restores it in finally.
 * volleyWorkers counts dispatcher threads to show that the screens reuse one request queue.
 */
package com.jalriren.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The list and form screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void backend() throws Exception {
        Backend.await();
    }

    static <T extends Activity> T open(Class<T> screen, String... extras) {
        // The intent comes from ScreensTest.intent with alternating key and value extras. visible
        // is called so that touch events reach the list.
        return Robolectric.buildActivity(screen, ScreensTest.intent(screen, extras)).setup().visible().get();
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Headers and footers are left out, so a loading footer row never counts as data. For
        // example, 21 adapter items with one footer count as 20 rows, and a list with no adapter
        // yet counts as 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // Passing a null convertView builds a fresh row on each call, so any position can be read
        // even when it is off screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The user scrolls to the end of the list and lets go. */
    static void scrollToEnd(ListView list) throws Exception {
        // The last adapter position includes any footers. settle(() -> true) skips its loop and
        // idles the looper once, so the layout catches up before the listener is called.
        list.setSelection(list.getAdapter().getCount() - 1);
        Backend.settle(() -> true);
        letGo(list);
    }

    static void letGo(ListView list) {
        // This reads AbsListView's private mOnScrollListener field and calls the screen's listener
        // directly, without a real fling.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Worker threads of the app's request queues: one queue has four. */
    static long volleyWorkers() {
        // Counts live NetworkDispatcher threads across the whole JVM. The tests expect 4, which is
        // one queue; a second queue would make it 8.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Takes the network down: every connection fails. Returns the working socket factory. */
    static SSLSocketFactory networkDown() {
        // The default factory is global to the JVM. The caller must restore the returned factory,
        // or later tests cannot connect.
        SSLSocketFactory working = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new AppStartTest.Unreachable());
        return working;
    }

    static void pullToRefresh(SwipeRefreshLayout layout) {
        // This reads the private mListener field and calls onRefresh directly, skipping the pull
        // gesture.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        listener.onRefresh();
    }

    static Intent started(Activity screen) {
        // Returns the latest started intent and removes it, or returns null when nothing was
        // started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void carsFleetListsDriversFiveAtATimeAsTheListIsScrolled() throws Exception {
        CarsFleet screen = open(CarsFleet.class);
        ListView headline = screen.findViewById(R.id.list_cars_Headline);
        assertEquals("اسم السائق", text(row(headline, 0), R.id.table_driver_name_id));
        ListView drivers = screen.findViewById(R.id.list_cars_items);
        // The first page holds 5 drivers. Scrolling to the end loads the next page, which here
        // brings the last 2, for 7 in all.
        Backend.settle(() -> rows(drivers) == 5);
        assertEquals("أحمد علي", text(row(drivers, 0), R.id.table_driver_name_id));
        assertEquals("1500 جنية ", text(row(drivers, 0), R.id.table_profits_id));
        scrollToEnd(drivers);
        Backend.settle(() -> rows(drivers) == 7);
        assertEquals("طارق نبيل", text(row(drivers, 6), R.id.table_driver_name_id));
        // Four workers after two pages means both page loads went through the same queue.
        assertEquals("every page goes through the app's one request queue", 4, volleyWorkers());
    }

    @Test
    public void paymentPagesOnScrollNotifiesItsListAndRefreshReloads() throws Exception {
        Payment screen = open(Payment.class);
        ListView list = screen.findViewById(R.id.messages_list);
        // The first page holds 20 rows, and the page loaded on scroll adds 3, giving 23.
        Backend.settle(() -> rows(list) == 20);
        assertEquals("أحمد علي", text(row(list, 0), R.id.account_name_item));
        assertEquals("3200", text(row(list, 0), R.id.account_value_item));
        assertEquals("2026-11-30", text(row(list, 0), R.id.cycle_date));
        final boolean[] notified = {false};
        // The observer is registered on the adapter the list actually holds. It fires only if the
        // screen notifies that instance after appending.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0] = true;
            }
        });
        scrollToEnd(list);
        Backend.settle(() -> rows(list) == 23);
        assertTrue("the list's own adapter is notified", notified[0]);
        assertEquals(4, volleyWorkers());
        pullToRefresh((SwipeRefreshLayout) screen.findViewById(R.id.swipe_container));
        // Refresh clears the static AccountName list at once, before the new page arrives.
        assertEquals(0, Payment.AccountName.size());
        Backend.settle(() -> list.getVisibility() == View.VISIBLE && rows(list) == 20);
        assertEquals("أحمد علي", Payment.AccountName.get(0));
        // a second pull while the first is still loading: the page comes once, with one loading row
        pullToRefresh((SwipeRefreshLayout) screen.findViewById(R.id.swipe_container));
        pullToRefresh((SwipeRefreshLayout) screen.findViewById(R.id.swipe_container));
        // Waits until the loading footer is gone. Exactly 20 rows shows that the second pull did
        // not append the page a second time.
        Backend.settle(() -> list.getVisibility() == View.VISIBLE && list.getFooterViewsCount() == 0);
        assertEquals(20, rows(list));
    }

    @Test
    public void requestsListsFiltersByTypeRefreshesAndOpensDetails() throws Exception {
        // Stores the signed-in user's fields in the Login preferences that the screens read.
        Backend.login(RuntimeEnvironment.getApplication(), "1", "محمد أحمد", "user", "user@drive.example", "secret1");
        Requests all = open(Requests.class);
        ListView list = all.findViewById(R.id.listview);
        Backend.settle(() -> rows(list) >= 2);
        int count = rows(list);
        pullToRefresh((SwipeRefreshLayout) all.findViewById(R.id.swipe_container));
        Backend.settle(() -> list.getVisibility() == View.VISIBLE);
        // After a refresh the row count must match the first load, which shows the rows were
        // replaced rather than appended.
        assertEquals(count, rows(list));
        pullToRefresh((SwipeRefreshLayout) all.findViewById(R.id.swipe_container));
        pullToRefresh((SwipeRefreshLayout) all.findViewById(R.id.swipe_container));
        Backend.settle(() -> list.getVisibility() == View.VISIBLE && list.getFooterViewsCount() == 0);
        assertEquals(count, rows(list));
        assertEquals(4, volleyWorkers());

        // The Type extra filters the list. The item that ends the "new" list must never appear
        // among the "used" rows.
        Requests used = open(Requests.class, "Type", "used");
        ListView usedList = used.findViewById(R.id.listview);
        Backend.settle(() -> rows(usedList) > 0);
        for (int i = 0; i < rows(usedList); i++) {
            assertFalse(text(row(usedList, i), R.id.name).equals("فلتر زيت"));
        }
        Requests newParts = open(Requests.class, "Type", "new");
        ListView newList = newParts.findViewById(R.id.listview);
        Backend.settle(() -> rows(newList) > 0);
        int filter = rows(newList) - 1;
        assertEquals("فلتر زيت", text(row(newList, filter), R.id.name));
        assertEquals("2026-12-01", text(row(newList, filter), R.id.date));
        assertEquals("عدد العروض : 1", text(row(newList, filter), R.id.offers_count));
        // Position and id are both the row index, so the click picks the last data row and not the
        // footer.
        newList.performItemClick(row(newList, filter), filter, filter);
        Intent details = started(newParts);
        assertEquals(RequestDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("فلتر زيت", details.getStringExtra("eName"));
        assertEquals("تويوتا", details.getStringExtra("eCar"));
        assertEquals("كورولا", details.getStringExtra("eModel"));
        assertEquals("1", details.getStringExtra("eOwner"));
        assertEquals("1", details.getStringExtra("eOffersCount"));
        assertTrue(details.getStringExtra("eOffers").contains("معرض الأمل لقطع الغيار"));
        // The details intent carries exactly 12 extras, all taken from the clicked row's data.
        assertEquals(12, details.getExtras().size());
    }

    @Test
    public void myAllOrdersListsTheCallersOrdersOrSaysThereAreNone() throws Exception {
        MyAllOrders nobody = open(MyAllOrders.class);
        // With no one signed in, the screen ends with its no_data view visible instead of rows.
        Backend.settle(() -> nobody.no_data.getVisibility() == View.VISIBLE);

        Backend.login(RuntimeEnvironment.getApplication(), "1", "محمد أحمد", "user", "user@drive.example", "secret1");
        MyAllOrders screen = open(MyAllOrders.class);
        ListView list = screen.findViewById(R.id.listview);
        Backend.settle(() -> rows(list) > 0);
        int last = rows(list) - 1;
        View row = row(list, last);
        assertEquals(screen.getString(R.string.order_number) + "  1", text(row, R.id.i_d));
        assertEquals("ونش", text(row, R.id.road_service));
        assertEquals("في الطريق", text(row, R.id.last_status_a_r));
        assertEquals("10", text(row, R.id.add_day));
        list.performItemClick(row, last, last);
        Intent details = started(screen);
        assertEquals(MyAllOrderDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("شارع التحرير", details.getStringExtra("Location"));
        assertTrue(details.getStringExtra("StatusHistory").contains("جديد"));
        // The screen logs its request parameters under the tag params. None of these lines may
        // contain the stored email or password.
        assertFalse(ShadowLog.getLogsForTag("params").isEmpty());
        for (ShadowLog.LogItem logged : ShadowLog.getLogsForTag("params")) {
            assertFalse(logged.msg, logged.msg.contains("secret1") || logged.msg.contains("user@drive.example"));
        }
        assertEquals(4, volleyWorkers());
    }

    @Test
    public void companiesListsRentCarsOfItsCategoryAndOpensTheirDetails() throws Exception {
        Companies screen = open(Companies.class, "ID", "1");
        // Companies keeps static references to its newest instance in both activity and context.
        assertSame(screen, Companies.activity);
        assertSame(screen, Companies.context);
        ListView list = screen.findViewById(R.id.partners_list);
        Backend.settle(() -> rows(list) == 2);
        assertEquals("تويوتا كورولا", text(row(list, 0), R.id.car_name_id));
        assertEquals("500 جنية ", text(row(list, 0), R.id.car_price_id));
        list.performItemClick(row(list, 1), 1, 1);
        Intent details = started(screen);
        assertEquals(CompanyDetails.class.getName(), details.getComponent().getClassName());
        // Tapping a rent car opens CompanyDetails with ComeFrom set to CarRent and that car's own
        // fields.
        assertEquals("CarRent", details.getStringExtra("ComeFrom"));
        assertEquals("هيونداي النترا", details.getStringExtra("Name"));
        assertEquals("الجيزة", details.getStringExtra("Address"));

        // Without an ID extra, all cars are listed, 10 per page. Scrolling to the end adds 5 more,
        // for 15.
        Companies all = open(Companies.class);
        ListView allList = all.findViewById(R.id.partners_list);
        Backend.settle(() -> rows(allList) == 10);
        scrollToEnd(allList);
        Backend.settle(() -> rows(allList) == 15);
        assertEquals("سوزوكي سويفت", text(row(allList, 14), R.id.car_name_id));
        assertEquals(4, volleyWorkers());
    }

    /** While the next page is on its way, a tap on the loading row at the list's end opens nothing. */
    @Test
    public void aTapOnTheLoadingRowOpensNothing() throws Exception {
        Backend.login(RuntimeEnvironment.getApplication(), "1", "محمد أحمد", "user", "user@drive.example", "secret1");
        Object[][] screens = {{Requests.class, R.id.listview}, {MyAllOrders.class, R.id.listview}, {Companies.class, R.id.partners_list}};
        for (Object[] opened : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) opened[0]);
            ListView list = screen.findViewById((int) opened[1]);
            Backend.settle(() -> rows(list) > 0);
            // The network is taken down after the first page, so the next page never arrives and
            // the loading row stays at the end.
            SSLSocketFactory working = networkDown();
            try {
                scrollToEnd(list);
                // Scrolls half a screen at a time, at most 10 times, until the last adapter
                // position, the loading row, is laid out.
                for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
                    idle(100);
                    list.scrollListBy(list.getHeight() / 2);
                }
                idle(100);
                // A child's index is its adapter position minus the first visible position, which
                // picks the view of the loading row.
                View loading = list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, loading.getTop() + 10, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, loading.getTop() + 10, 0));
                idle(300);
                // Null means the tap started no screen.
                assertEquals(null, started(screen));
            } finally {
                HttpsURLConnection.setDefaultSSLSocketFactory(working);
            }
        }
    }

    /**
     * The network is down: a scroll before any row has come does nothing, and each screen that the
     * user leaves stops retrying its load.
     */
    @Test
    public void screensLeftWhileTheirLoadFailsStopRetrying() throws Exception {
        Object[][] screens = {{MainActivity.class, 0}, {CarsFleet.class, R.id.list_cars_items}, {Payment.class, R.id.messages_list},
                {Requests.class, R.id.listview}, {MyAllOrders.class, R.id.listview}, {Companies.class, R.id.partners_list}};
        SSLSocketFactory working = networkDown();
        try {
            for (Object[] opened : screens) {
                // Records the failure count before this screen opens, so that only its own tries
                // are compared.
                int before = AppStartTest.Unreachable.tries;
                @SuppressWarnings("unchecked")
                ActivityController<Activity> screen = Robolectric.buildActivity((Class<Activity>) opened[0]).setup().visible();
                // Waits until this screen's first load has failed at least once.
                Backend.settle(() -> AppStartTest.Unreachable.tries > before);
                // A 0 marks MainActivity, which has no list. For the others, an idle scroll before
                // any row exists must not start anything.
                if ((int) opened[1] != 0) letGo((ListView) screen.get().findViewById((int) opened[1]));
                screen.pause().stop().destroy();
                int left = AppStartTest.Unreachable.tries;
                // Four seconds of looper time plus 300 ms of real time give retries and worker
                // threads the chance to fire. An unchanged count shows the destroyed screen made
                // no further tries.
                idle(4000);
                Thread.sleep(300);
                assertEquals(opened[0].toString(), left, AppStartTest.Unreachable.tries);
            }
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(working);
        }
    }

    /** Fills the dialog form one field at a time; each missing one is flagged in turn. */
    static AlertDialog fillForm(Activity screen, boolean insurance) {
        // Both form screens open their dialog from a button with this same id.
        screen.findViewById(R.id.learningdrive_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View send = dialog.findViewById(R.id.send_form_id_dialog);
        EditText name = dialog.findViewById(R.id.driver_name_id);
        EditText phone = dialog.findViewById(R.id.driver_phone_id);
        EditText car = dialog.findViewById(R.id.carkind_id);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.carkind_linear_id).getVisibility());
        send.performClick();
        assertTrue(name.getError() != null);
        name.setText("سامي");
        send.performClick();
        assertTrue(phone.getError() != null);
        phone.setText("01012345678");
        send.performClick();
        assertTrue(car.getError() != null);
        car.setText("كيا سيراتو");
        ((EditText) dialog.findViewById(R.id.notes_edit_id)).setText("عاجل");
        if (insurance) {
            send.performClick();
            // The insurance form also requires a coverage type radio button. Without one, send
            // only shows this toast.
            assertEquals("برجاء اختيار نوع المدرب ", ShadowToast.getTextOfLatestToast());
            ((RadioButton) dialog.findViewById(R.id.insurance_accident)).setChecked(true);
        }
        send.performClick();
        return dialog;
    }

    @Test
    public void carInsuranceFormIsCheckedThenPostedAndKept() throws Exception {
        CarInsurance screen = open(CarInsurance.class);
        AlertDialog dialog = fillForm(screen, true);
        Backend.settle(() -> !dialog.isShowing());
        // Choosing the accident radio button is posted as InsuranceType 2.
        String reply = ShadowLog.getLogsForTag("response2356").get(0).msg;
        for (String field : new String[]{"\"name\":\"سامي\"", "\"Phone\":\"01012345678\"", "\"InsuranceType\":\"2\"",
                "\"CarType\":\"كيا سيراتو\"", "\"Notes\":\"عاجل\"", "\"ID\":"}) {
            assertTrue(reply, reply.contains(field));
        }
        // a new dialog starts with no type chosen: the check asks for one again
        ShadowToast.reset();
        // fillForm checks the type toast again after the reset, which proves the new dialog
        // started with no type chosen.
        AlertDialog again = fillForm(screen, true);
        Backend.settle(() -> !again.isShowing());
    }

    @Test
    public void convertToGasFormIsCheckedThenPostedAndKept() throws Exception {
        ConvertToGas screen = open(ConvertToGas.class);
        AlertDialog dialog = fillForm(screen, false);
        Backend.settle(() -> !dialog.isShowing());
        String reply = ShadowLog.getLogsForTag("response2356").get(0).msg;
        // The gas form posts the car under the Car key, not the CarType key used by the insurance
        // form.
        assertTrue(reply, reply.contains("\"Car\":\"كيا سيراتو\"") && reply.contains("\"Phone\":\"01012345678\""));
    }
}
