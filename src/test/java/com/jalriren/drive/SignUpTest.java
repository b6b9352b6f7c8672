package com.jalriren.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalriren.drive.Helpers.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-up through the three registration screens, and the account they save. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() throws Exception {
        Backend.await();
    }

    static void fill(Registration screen, String name, String phone, String email, String password) {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.add).performClick();
    }

    @Test
    public void signingUpAsEachKindSavesTheAccountAndLaterRequestsCarryIt() throws Exception {
        Class<?>[] screens = {CustomerRegistration.class, TraderRegistration.class, WorkshopRegistration.class};
        String[] types = {"user", "trader", "workshop"};
        for (int i = 0; i < screens.length; i++) {
            String email = types[i] + System.nanoTime() + "@drive.example";
            Registration screen = (Registration) Robolectric.buildActivity(screens[i].asSubclass(Registration.class)).setup().get();
            fill(screen, "حساب " + types[i], "9665000000" + i + "9", email, "pass" + i);
            Backend.settle(() -> screen.isFinishing());
            assertEquals(MainHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            SharedPreferences login = app.getSharedPreferences("Login", 0);
            assertNotNull(login.getString("ID", null));
            assertEquals(types[i], Config.getUserType(app));
            assertEquals("حساب " + types[i], Config.getUserName(app));
            assertEquals(email, Config.getJsonEmail(app));
            assertEquals("pass" + i, Config.getJsonPassword(app));
        }
        // The next request carries the new workshop's credentials: its offer bears its name.
        AddOffer offer = Robolectric.buildActivity(AddOffer.class, ScreensTest.intent(AddOffer.class, "RequestID", "2")).setup().get();
        ((EditText) offer.findViewById(R.id.price)).setText("75");
        ((EditText) offer.findViewById(R.id.Specifications)).setText("مستعملة بحالة جيدة");
        ((EditText) offer.findViewById(R.id.delivery_time)).setText("يوم");
        offer.findViewById(R.id.add).performClick();
        Backend.settle(() -> offer.isFinishing());
        Requests requests = ListScreensTest.open(Requests.class, "Type", "used");
        ListView list = requests.findViewById(R.id.listview);
        Backend.settle(() -> ListScreensTest.rows(list) > 0);
        int last = ListScreensTest.rows(list) - 1;
        list.performItemClick(ListScreensTest.row(list, last), last, last);
        assertTrue(shadowOf(requests).getNextStartedActivity().getStringExtra("eOffers").contains("حساب workshop"));
    }

    @Test
    public void aTakenEmailShowsTheMessageAndSavesNothing() throws Exception {
        app.getSharedPreferences("Login", 0).edit().clear().commit();
        CustomerRegistration screen = Robolectric.buildActivity(CustomerRegistration.class).setup().get();
        fill(screen, "آخر", "966500000009", "user@drive.example", "x");
        Backend.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("البريد الإلكتروني مسجل من قبل", ShadowToast.getTextOfLatestToast());
        assertNull(app.getSharedPreferences("Login", 0).getString("ID", null));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void anEmptyFieldOrALocalPhoneIsFlaggedInTurn() {
        TraderRegistration screen = Robolectric.buildActivity(TraderRegistration.class).setup().get();
        int[] fields = {R.id.name, R.id.phone, R.id.email, R.id.password};
        for (int field : fields) {
            screen.findViewById(R.id.add).performClick();
            EditText flagged = screen.findViewById(field);
            assertNotNull(flagged.getError());
            if (field == R.id.phone) {
                // a local number is refused too: the offer's WhatsApp id needs the international form
                flagged.setText("0500000000");
                flagged.setError(null);
                screen.findViewById(R.id.add).performClick();
                assertNotNull(flagged.getError());
            }
            flagged.setText(field == R.id.phone ? "00966500000003" : "x");
        }
    }

    @Test
    public void theProfileShowsTheAccountAndRequestsLabelFollowsItsType() {
        Backend.login(app, "2", "معرض الأمل لقطع الغيار", "trader", "trader@drive.example", "secret2");
        TraderProfile profile = Robolectric.buildActivity(TraderProfile.class).setup().get();
        assertEquals("معرض الأمل لقطع الغيار", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("trader@drive.example", ((TextView) profile.findViewById(R.id.email)).getText().toString());
        assertTrue(((TextView) profile.findViewById(R.id.user_type)).getText().toString().contains("trader"));
        Requests requests = Robolectric.buildActivity(Requests.class).setup().get();
        assertEquals("الطلبات", ((TextView) requests.findViewById(R.id.AddNewText)).getText().toString());
        Backend.login(app, "1", "محمد أحمد", "workshop", "user@drive.example", "secret1");
        requests = Robolectric.buildActivity(Requests.class).setup().get();
        assertEquals("طلب جديد", ((TextView) requests.findViewById(R.id.AddNewText)).getText().toString());
    }
}
