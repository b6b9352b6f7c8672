/*
 * Builds CompanyDetails screens from ScreensTest.companyIntent plus caller-specific extras, then
 * checks their info lines, link buttons, sliding panel, map, photo pager with its auto-swipe
 * timer, and the installment order form. Before each test, Backend.await blocks until the local
 * backend accepts connections. Every screen built through open is kept in opened so that leave can
 * pause and stop it afterwards. Network replies arrive on the paused main looper, so tests call
 * Backend.settle to idle it until a condition holds. The order form test forces failures by
 * swapping the default HTTPS socket factory and restores it in a finally block.
 */
package com.jalriren.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import design.ClickableViewPager;

import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Every part of CompanyDetails, opened as LoadCompanies and the other callers open it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDetailsTest {

    /**
     * Runs before each test and blocks until local port 443 accepts a connection. It makes up to
     * 120 tries, each with a 500 ms connect timeout and a 250 ms pause after a failure, then fails
     * the test.
     */
    @Before
    public void backend() throws Exception {
        Backend.await();
    }

    /**
     * Holds controllers for every screen opened in the current test, in opening order. JUnit makes
     * a new test instance for each test, so the list starts empty each time.
     */
    final java.util.List<ActivityController<CompanyDetails>> opened = new java.util.ArrayList<>();

    /** Leaves each screen as the user would, so that its timer stops. */
    @After
    public void leave() {
        // Pause then stop follow the real lifecycle order. The stop step cancels the screen's
        // swipe timer, as the pager test checks, so no timer task keeps running into the next
        // test.
        for (ActivityController<CompanyDetails> screen : opened) screen.pause().stop();
    }

    CompanyDetails open(Intent intent) {
        // setup drives the screen to resumed, and visible attaches its window so that clicks and
        // touch events reach its views. The controller just added is the last one in the list, so
        // the next line returns the new screen.
        opened.add(Robolectric.buildActivity(CompanyDetails.class, intent).setup().visible());
        return opened.get(opened.size() - 1).get();
    }

    /**
     * Extras come as alternating key and value arguments; for example, company("CarRent",
     * "Address", "x") adds Address = x to the base intent. An odd count makes extras[i + 1] read
     * past the array and throw.
     */
    static Intent company(String comeFrom, String... extras) {
        Intent intent = ScreensTest.companyIntent(comeFrom);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    static String text(CompanyDetails screen, int id) {
        // The view found must be a TextView; an id that names any other kind of view throws
        // ClassCastException here.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void infoLinesFollowTheCaller() {
        CompanyDetails installment = open(company("CarInstallment", "Address", "القاهرة"));
        // The installment caller shows the order button, and the rent caller below hides it. Both
        // callers put the Address extra into the region line.
        assertEquals(View.VISIBLE, installment.findViewById(R.id.car_installment_order_id).getVisibility());
        assertEquals("المنطقة  :  القاهرة", text(installment, R.id.info2222));
        assertEquals("n", ((android.support.v7.widget.Toolbar) installment.findViewById(R.id.toolbar)).getTitle().toString());
        CompanyDetails rent = open(company("CarRent", "Address", "الجيزة"));
        assertEquals(View.GONE, rent.findViewById(R.id.car_installment_order_id).getVisibility());
        assertEquals("المنطقة  :  الجيزة", text(rent, R.id.info2222));
        // For DriverList, Website fills the job line, Fax fills the hours line, and Email chooses
        // the driving-type text. Email "2" gives the combined label, and "1" gives the single one.
        CompanyDetails driver = open(company("DriverList", "Website", "سائق خاص", "Fax", "8", "Email", "2"));
        assertEquals("الوظيفة  :  سائق خاص", text(driver, R.id.info2222));
        assertEquals("عدد ساعات العمل  :  8", text(driver, R.id.info444444));
        assertEquals("نوع القيادة  :  مانيوال و أوتوماتيك", text(driver, R.id.info33333333));
        driver = open(company("DriverList", "Website", "سائق", "Fax", "6", "Email", "1"));
        assertEquals("نوع القيادة  :  مانيوال", text(driver, R.id.info33333333));
        // Fax, Email and Website are not among the extras that a caller must pass
        Intent bare = company("CarRent");
        // With these three keys removed, the screen still builds. The region line then shows "a",
        // which the base intent supplies as its Address value.
        for (String omitted : new String[]{"Fax", "Email", "Website"}) bare.removeExtra(omitted);
        assertEquals("المنطقة  :  a", text(open(bare), R.id.info2222));
    }

    @Test
    public void linksShareContactAndPhoneStartTheirIntents() {
        CompanyDetails screen = open(company("CarRent", "Fb", "https://facebook.example/drive", "Tw", "x", "Name", "معرض النور",
                "Phone", "0100555"));
        // Setting Tw to a value still leaves its button hidden, just like the button for the extra
        // that was never passed.
        assertEquals(View.GONE, screen.findViewById(R.id.s_twitter).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.s_youtube).getVisibility());
        screen.findViewById(R.id.s_facebook).performClick();
        // getNextStartedActivity removes and returns the latest started intent. Reading it right
        // after each click ties every intent to the click that caused it.
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://facebook.example/drive", link.getDataString());
        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT. The page URL that is shared sits
        // in that inner intent's EXTRA_TEXT.
        assertEquals("http://drive-app.example/portal/ar/companies/view/1/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.add_bt).performClick();
        Intent contact = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        // The contact insert takes its name and phone straight from the Name and Phone extras.
        assertEquals("معرض النور", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("0100555", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        screen.findViewById(R.id.phone).performClick();
        // The phone button turns the Phone extra into a tel: URI.
        assertEquals("tel:0100555", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePanelSlidesInAndBackHidesItBeforeLeaving() {
        CompanyDetails screen = open(company("CarRent"));
        View panel = screen.findViewById(R.id.slideView);
        assertEquals(View.GONE, panel.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN on driver_call opens the panel; no UP event is needed. While the
        // panel is open, the dim view is at half alpha and nested scrolling in the scroll view is
        // turned off.
        screen.findViewById(R.id.driver_call).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0.5f, screen.findViewById(R.id.dim).getAlpha(), 0.001);
        assertFalse(screen.findViewById(R.id.ScrollView).isNestedScrollingEnabled());
        // The first back press only closes the panel and restores the dim and scroll state; the
        // activity keeps running.
        screen.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(screen.findViewById(R.id.dim).getAlpha() <= 0);
        assertTrue(screen.findViewById(R.id.ScrollView).isNestedScrollingEnabled());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.driver_call).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The toolbar's home item follows the same order: its first press closes the open panel,
        // and only a second press, with the panel already shut, finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(screen.isFinishing());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLocationShowsTheAddressAndTheMap() throws Exception {
        // Location holds three fields split by "||": latitude, longitude, then the address text
        // shown in the address line.
        CompanyDetails screen = open(company("CarRent", "Name", "معرض النور", "Location", "30.0444||31.2357||ميدان التحرير"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.location_linear).getVisibility());
        assertEquals("ميدان التحرير", text(screen, R.id.address));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.map_inner).getVisibility());
        // A one-element array lets the callback lambda store the map it receives.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map through the main looper, so settle idles it until the map
        // has arrived and its camera has a target.
        Backend.settle(() -> map[0] != null && map[0].cameraTarget != null);
        assertEquals(30.0444, map[0].cameraTarget.latitude, 0);
        assertEquals(31.2357, map[0].cameraTarget.longitude, 0);
        // The screen sets the minimum zoom to 16 and adds exactly one marker, titled with the Name
        // extra.
        assertEquals(16f, map[0].minZoom, 0);
        assertEquals(1, map[0].markers.size());
        assertEquals("معرض النور", map[0].markers.get(0).title);
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Sends DOWN and then UP at the same point 50 ms apart. The pair reads as a complete tap
        // rather than a press, and that is what the pager's click handling needs.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void thePagerShowsThePhotosTurnsWrapsAndOpensTheTappedOne() throws Exception {
        CompanyDetails screen = open(company("CarRent", "Photo", "car1.png", "Images",
                "[{\"ID\":\"1\",\"photo\":\"car2.png\"},{\"ID\":\"2\",\"photo\":\"brand1.png\"}]"));
        ClickableViewPager pager = screen.findViewById(R.id.pager);
        // Photo plus each photo entry in the Images JSON array gives 3 pages. Each file name is
        // added to the uploads base in that order, and the indicator gets one dot per page.
        assertEquals(3, pager.getAdapter().getCount());
        String uploads = "https://www.drive-app.example/obour/uploads/";
        assertEquals(java.util.Arrays.asList(uploads + "car1.png", uploads + "car2.png", uploads + "brand1.png"), screen.cars);
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.indicator)).getChildCount());
        ImageView first = pager.getChildAt(0).findViewById(R.id.image);
        // Page images load asynchronously, so settle waits until the first page has a drawable.
        Backend.settle(() -> first.getDrawable() != null);
        assertNotNull(first.getDrawable());

        // This writes the static auto-swipe counter directly, and the next timer tick moves the
        // pager to page 2. A later tick then goes past the last of the 3 pages and wraps to 0.
        ReflectionHelpers.setStaticField(CompanyDetails.class, "currentPage", 2);
        Backend.settle(() -> pager.getCurrentItem() == 2);
        assertEquals(2, pager.getCurrentItem());
        Backend.settle(() -> pager.getCurrentItem() == 0);
        assertEquals(0, pager.getCurrentItem());
        // a count left past the end by a screen with more images wraps to the first page too
        ReflectionHelpers.setStaticField(CompanyDetails.class, "currentPage", 7);
        // Waits until a tick has used up the value 7. It then checks that the pager went back to
        // the first page rather than to a page it does not have.
        Backend.settle(() -> (int) ReflectionHelpers.getStaticField(CompanyDetails.class, "currentPage") != 7);
        assertEquals(0, pager.getCurrentItem());

        // The auto-swipe counter already points at the next page; the viewer opens the one shown.
        tap(pager);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        View shown = ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        // The viewer labels its content with the one-based position over the page count. "1 / 3"
        // therefore means it opened on page 0, the page the pager was showing.
        assertEquals("1 / 3", shown.getContentDescription());

        screen.onStop();
        try {
            // Timer.schedule throws IllegalStateException once the timer has been cancelled. If
            // scheduling succeeds, onStop left the timer running.
            screen.swipeTimer.schedule(new TimerTask() {
                public void run() {
                }
            }, 1);
            throw new AssertionError("the timer still runs after onStop");
        } catch (IllegalStateException cancelled) {
            // onStop cancelled it
        }
    }

    AlertDialog orderForm(CompanyDetails screen) {
        // Each press of send with a required field still empty must flag the next empty field, in
        // the order name, phone, car kind. The field is filled only after its error appears. The
        // final press, with all three filled, submits the form. The dialog is returned so the
        // caller can watch it close or stay open.
        screen.findViewById(R.id.car_installment_order_id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.carkind_linear_id).getVisibility());
        View send = dialog.findViewById(R.id.send_form_id_dialog);
        int[] fields = {R.id.driver_name_id, R.id.driver_phone_id, R.id.carkind_id};
        String[] values = {"منى", "01099988877", "نيسان صني"};
        for (int i = 0; i < fields.length; i++) {
            send.performClick();
            EditText field = dialog.findViewById(fields[i]);
            assertNotNull(field.getError());
            field.setText(values[i]);
        }
        send.performClick();
        return dialog;
    }

    @Test
    public void theInstallmentOrderIsCheckedPostedAndKeptOrItsErrorShown() throws Exception {
        CompanyDetails screen = open(company("CarInstallment"));
        AlertDialog dialog = orderForm(screen);
        // The dialog closes only after a successful post. The reply logged under the tag
        // response2356 must echo the name and car that were sent and carry an ID.
        Backend.settle(() -> !dialog.isShowing());
        String reply = ShadowLog.getLogsForTag("response2356").get(0).msg;
        assertTrue(reply, reply.contains("\"name\":\"منى\"") && reply.contains("\"Car\":\"نيسان صني\"") && reply.contains("\"ID\":"));

        SSLSocketFactory working = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This swaps the process-wide default factory for one whose connections fail. The finally
        // block puts the working factory back so that later tests can reach the backend.
        HttpsURLConnection.setDefaultSSLSocketFactory(new AppStartTest.Unreachable());
        try {
            AlertDialog failing = orderForm(screen);
            Backend.settle(() -> ShadowToast.getTextOfLatestToast() != null);
            // When the post fails, the screen shows an error toast and keeps the dialog open with
            // send still visible, so the form can be sent again.
            assertEquals("حدث خطأ", ShadowToast.getTextOfLatestToast());
            assertTrue(failing.isShowing());
            assertEquals(View.VISIBLE, failing.findViewById(R.id.send_form_id_dialog).getVisibility());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(working);
        }
    }
}
