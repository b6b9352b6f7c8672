/*
 * Runs the app's real start path against the data that Backend supplies. launch resolves and
 * builds the launcher, and opened collects what it started and checks that it finished itself. The
 * tests then read the lists and saved values that loading put in Config and SharedPreferences, and
 * build the screens that show them. They also check the retry path by making every HTTPS
 * connection fail until the default socket factory is restored.
 */
package com.jalriren.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalriren.drive.Helpers.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher loads the app's data; MainHome and the partner contract screens show it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric's application, used for package lookups and saved data.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() throws Exception {
        Backend.await();
    }

    /** Starts the launcher activity that the manifest names and waits for the screens it opens. */
    List<Intent> launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity the manifest registers for MAIN/LAUNCHER.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        // setup() drives the launcher through create, start and resume.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        return opened(screen);
    }

    /** Waits for the screens that the launcher opens: first opened first. */
    static List<Intent> opened(Activity screen) throws Exception {
        List<Intent> opened = Backend.started(screen);
        // The launcher must close itself once it has opened its screens.
        assertTrue(screen.isFinishing());
        return opened;
    }

    @Test
    public void launcherLoadsTheDataAndOpensMainHomeAndTheOffer() throws Exception {
        // A stale entry that loading must replace, not append to; the Cars check below no longer
        // has it.
        Config.Cars.add("left over");
        List<Intent> opened = launch();
        // MainHome is opened first, then the offer dialog.
        assertEquals(MainHome.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals(OfferDialog.class.getName(), opened.get(1).getComponent().getClassName());
        OfferDialog offer = Robolectric.buildActivity(OfferDialog.class, opened.get(1)).setup().get();
        // The offer's text reaches the WebView through loadDataWithBaseURL, not as a URL.
        assertTrue(shadowOf((WebView) offer.findViewById(R.id.text)).getLastLoadDataWithBaseURL().data.contains("خصم الشتاء"));
        offer.findViewById(R.id.cancel).performClick();
        assertTrue(offer.isFinishing());
        assertEquals("[تويوتا, هيونداي]", Config.Cars.toString());
        assertEquals("[1, 2]", Config.CarsIDS.toString());
        assertEquals("[brand1.png, brand2.png]", Config.CarsPhoto.toString());
        // Models and model IDs are nested: one inner list per brand, in brand order.
        assertEquals("[[كورولا, كامري], [النترا]]", Config.Models.toString());
        assertEquals("[[4], [5]]", Config.MotorcycleModelsIDS.toString());
        assertEquals("[هوندا, ياماها]", Config.Motorcycle.toString());
        assertEquals("[اليابان, الإمارات, أمريكا]", Config.Country.toString());
        assertEquals("[1, 2, 3]", Config.CountryIDS.toString());
        assertEquals("[ملاكي, نقل]", Config.CarsKindsName.toString());
        // Each car kind's services stay one comma-separated string of IDs, the form SelectOrder
        // splits.
        assertEquals("[1,2, 2,3]", Config.CarsServices.toString());
        assertEquals("[تغيير إطار, ونش, شحن بطارية]", Config.RoadServiceName.toString());
        assertEquals("partner.png", Config.PartnerLogoPic);
        // subList(1, 2) checks just the second conditions sub-headline.
        assertEquals("[الدفع]", Config.ConditionsSubHeadlinesArray.subList(1, 2).toString());
        assertEquals(1, Config.ExceptionsSubHeadlinesContentArray.size());
        // Plain values and page texts are kept under their keys in saved data, where later screens
        // read them.
        assertEquals("0100123456", Config.getSavedData(app, "App-Hotline"));
        assertTrue(Config.getSavedData(app, "Page-3").contains("التحويل للغاز"));
        assertTrue(Config.getSavedData(app, "Page-4").contains("تأمين"));
        // Mode 0 is MODE_PRIVATE; the partner's contract details land in the "Login" file.
        SharedPreferences login = app.getSharedPreferences("Login", 0);
        assertEquals("شركة النقل المتحد", login.getString("PartnerName", null));
        assertEquals("2026-12-31", login.getString("endDate", null));
        assertEquals("تويوتا كورولا ٢٠٢٠", login.getString("CarInfo", null));
        // Both info screens show their saved page unchanged in a WebView.
        CarInsurance insurance = Robolectric.buildActivity(CarInsurance.class).setup().get();
        assertEquals(Config.getSavedData(app, "Page-4"), shadowOf((WebView) insurance.findViewById(R.id.details)).getLastLoadDataWithBaseURL().data);
        ConvertToGas gas = Robolectric.buildActivity(ConvertToGas.class).setup().get();
        assertEquals(Config.getSavedData(app, "Page-3"), shadowOf((WebView) gas.findViewById(R.id.details)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void launcherRetriesUntilTheBackendAnswers() throws Exception {
        // Kept to restore the real network once two failed tries are seen.
        SSLSocketFactory working = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Every HTTPS connection in the process now fails while creating its socket.
        HttpsURLConnection.setDefaultSSLSocketFactory(new Unreachable());
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two counted failures prove the launcher tried again after the first.
        Backend.settle(() -> Unreachable.tries >= 2);
        // Nothing is started while the network is down.
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
        HttpsURLConnection.setDefaultSSLSocketFactory(working);
        // With the network back, opened waits and the retry reaches MainHome.
        assertEquals(MainHome.class.getName(), opened(screen).get(0).getComponent().getClassName());
    }

    /** A network that is down: every connection fails. */
    static class Unreachable extends SSLSocketFactory {
        /**
         * volatile, so the count raised where connections are attempted is seen by the wait
         * condition.
         */
        static volatile int tries;

        /**
         * Counts the try, then throws; the Socket return type lets each createSocket write return
         * fail().
         */
        Socket fail() throws IOException {
            tries++;
            throw new IOException("unreachable");
        }

        /**
         * No cipher suites, since no socket is ever made.
         */
        public String[] getDefaultCipherSuites() { return new String[0]; }
        public String[] getSupportedCipherSuites() { return new String[0]; }
        public Socket createSocket() throws IOException { return fail(); }
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException { return fail(); }
        public Socket createSocket(String host, int port) throws IOException { return fail(); }
        public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException { return fail(); }
        public Socket createSocket(InetAddress host, int port) throws IOException { return fail(); }
        public Socket createSocket(InetAddress address, int port, InetAddress local, int localPort) throws IOException { return fail(); }
    }

    @Test
    public void everyHomeEntryOpensItsScreen() throws Exception {
        MainHome home = Robolectric.buildActivity(MainHome.class).setup().visible().get();
        ListView list = home.findViewById(R.id.home_list);
        // Rows in list order: the screen each opens and, where given, the "Type" extra it must
        // carry.
        Object[][] expected = {
                {RequestPart.class, "new"}, {RequestPart.class, "used"}, {RequestPart.class, "motorcycle"}, {RequestPart.class, "import"},
                {Requests.class}, {SelectCarKind.class}, {MyAllOrders.class}, {CarInsurance.class}, {ConvertToGas.class},
                {Companies.class}, {CarsFleet.class}, {Payment.class}, {Condensation.class}, {ContactUs.class}, {Register.class},
                {TraderProfile.class}, {Policy.class}, {Orders.class}, {Acount.class}, {RequestUsedPart.class}};
        // Equal counts mean no row is left untested.
        assertEquals(expected.length, list.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // A fresh row view is passed, with position and id both i.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) expected[i][0]).getName(), started.getComponent().getClassName());
            // One-element entries expect no Type extra at all.
            assertEquals(expected[i].length > 1 ? expected[i][1] : null, started.getStringExtra("Type"));
        }
    }

    @Test
    public void condensationShowsThePartnerItsSectionsOpenWithRowsAndAgreeLeadsHome() throws Exception {
        // Loading the data first fills Config and the Login prefs that Condensation reads.
        launch();
        Condensation screen = Robolectric.buildActivity(Condensation.class).setup().visible().get();
        assertEquals("شركة النقل المتحد", ((TextView) screen.findViewById(R.id.company_name_id)).getText().toString());
        // The start date follows the localized label and " : ".
        assertEquals(screen.getString(R.string.start_date_exceptions) + " : 2026-01-01",
                ((TextView) screen.findViewById(R.id.company_start_service)).getText().toString());
        assertEquals("تويوتا كورولا ٢٠٢٠", ((TextView) screen.findViewById(R.id.car_info)).getText().toString());
        ImageView logo = screen.findViewById(R.id.company_image_id);
        // The logo loads asynchronously, so it is awaited before the check.
        Backend.settle(() -> logo.getDrawable() != null);
        assertNotNull(logo.getDrawable());

        screen.findViewById(R.id.rules_id).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        // Each section button passes its Arabic headline, which picks the lists in
        // ServicesAndInstructions.
        assertEquals("الشروط", rules.getStringExtra("MainHeadline"));
        ServicesAndInstructions section = Robolectric.buildActivity(ServicesAndInstructions.class, rules).setup().visible().get();
        ListView rows = section.findViewById(R.id.listview);
        // Two conditions rows, matching the loaded data.
        assertEquals(2, rows.getAdapter().getCount());
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("مدة العقد", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("سنة ميلادية تبدأ من تاريخ التوقيع", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        screen.findViewById(R.id.exceptions_id).performClick();
        Intent exceptions = shadowOf(screen).getNextStartedActivity();
        section = Robolectric.buildActivity(ServicesAndInstructions.class, exceptions).setup().get();
        // One exceptions row, matching the single exceptions content checked earlier.
        assertEquals(1, ((ListView) section.findViewById(R.id.listview)).getAdapter().getCount());

        screen.findViewById(R.id.agree).performClick();
        // Agreeing stores "true", read back through Config.agree.
        assertEquals("true", Config.agree(app));
        assertEquals(MainHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Back opens MainHome once and closes the screen
        Condensation back = Robolectric.buildActivity(Condensation.class).setup().visible().get();
        // A full down-then-up pair, as a real Back press sends.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(MainHome.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        // A second start would mean Back opened MainHome twice.
        assertNull(shadowOf(back).getNextStartedActivity());
        assertTrue(back.isFinishing());
    }
}
