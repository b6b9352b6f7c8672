/*
 * Takes a road-service order through SelectCarKind, SelectOrder, AttachedImage and ConfirmSend,
 * then reads it back in MyAllOrders and MyAllOrderDetails. The screens pass choices through static
 * Config fields: car kind, allowed services, chosen service, location and the finished order ID.
 * The assertions therefore read Config between steps, and the second test presets
 * Config.MyServices before opening SelectOrder. data() signs in the same user before each test,
 * and the refusal test clears that login itself. Image attachment reuses
 * PartRequestTest.attachImage.
 */
package com.jalriren.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/** The road-service order: car kind, service, location, photo, confirmation, my orders. */
@RunWith(RobolectricTestRunner.class)
public class RoadServiceTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void data() throws Exception {
        Backend.await();
        Backend.loadAppData();
        // Every test starts signed in as the ordinary user.
        Backend.login(app, "1", "محمد أحمد", "user", "user@drive.example", "secret1");
    }

    /**
     * Reads the label of the i-th child row of a LinearLayout list; each row holds a
     * problem_name_txt view.
     */
    static String rowText(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.problem_name_txt)).getText().toString();
    }

    @Test
    public void anOrderGoesFromCarKindToItsDetails() throws Exception {
        SelectCarKind kinds = Robolectric.buildActivity(SelectCarKind.class).setup().get();
        // The help number shown on the screen is also the one dialled below.
        assertEquals("0100123456", ((TextView) kinds.findViewById(R.id.phone_number)).getText().toString());
        kinds.findViewById(R.id.linear_call_help).performClick();
        assertEquals("tel:0100123456", shadowOf(kinds).getNextStartedActivity().getDataString());
        LinearLayout kindRows = kinds.findViewById(R.id.my_linear_list);
        assertEquals(2, kindRows.getChildCount());
        assertEquals("نقل", rowText(kindRows, 1));
        // Clicking the first kind turns its label white and stores the kind ID and its
        // comma-separated service IDs in Config. SelectOrder later uses those IDs to choose which
        // rows to show.
        kindRows.getChildAt(0).performClick();
        assertEquals(Color.WHITE, ((TextView) kindRows.getChildAt(0).findViewById(R.id.problem_name_txt)).getCurrentTextColor());
        assertEquals("1", Config.MyCarKind);
        assertEquals("1,2", Config.MyServices);
        assertEquals(View.VISIBLE, kinds.findViewById(R.id.go_select_pro).getVisibility());
        kinds.findViewById(R.id.go_select_pro).performClick();
        Intent next = shadowOf(kinds).getNextStartedActivity();

        SelectOrder services = Robolectric.buildActivity(SelectOrder.class, next).setup().get();
        LinearLayout serviceRows = services.findViewById(R.id.my_linear_list);
        assertEquals(2, serviceRows.getChildCount());
        assertEquals("ونش", rowText(serviceRows, 1));
        // Clicking row 0 and then row 1 leaves only row 1 selected. Row 0 returns to the
        // unselected colour and MyOrder holds the last clicked service's ID, so only one service
        // can be chosen.
        serviceRows.getChildAt(0).performClick();
        serviceRows.getChildAt(1).performClick();
        assertEquals(Color.parseColor("#1a5790"), ((TextView) serviceRows.getChildAt(0).findViewById(R.id.problem_name_txt)).getCurrentTextColor());
        assertEquals(View.VISIBLE, serviceRows.getChildAt(1).findViewById(R.id.check_selected).getVisibility());
        assertEquals("2", Config.MyOrder);
        ((EditText) services.findViewById(R.id.problem_description)).setText("السيارة متعطلة");
        ((EditText) services.findViewById(R.id.user_location)).setText("طريق المطار");
        // With a service, a description and a location filled in, next opens AttachedImage and
        // copies the location into Config.
        services.findViewById(R.id.go_next).performClick();
        next = shadowOf(services).getNextStartedActivity();
        assertEquals(AttachedImage.class.getName(), next.getComponent().getClassName());
        assertEquals("طريق المطار", Config.Location);

        AttachedImage photo = Robolectric.buildActivity(AttachedImage.class, next).setup().get();
        PartRequestTest.attachImage(photo, R.id.upload, PartRequestTest.image());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.up_img).getVisibility());
        photo.findViewById(R.id.add).performClick();
        // Uses peek so the started intent stays queued for the next line to take.
        Backend.settle(() -> shadowOf(photo).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(photo).getNextStartedActivity();
        assertNotNull(Config.MyOrderIDDone);
        assertEquals(Config.MyOrderIDDone, confirm.getStringExtra("ID"));
        assertTrue(confirm.getStringExtra("Message").contains(Config.MyOrderIDDone));
        // Setting up ConfirmSend is expected to finish the three earlier screens, as the following
        // asserts check.
        Robolectric.buildActivity(ConfirmSend.class, confirm).setup();
        assertTrue(photo.isFinishing());
        assertTrue(services.isFinishing());
        assertTrue(kinds.isFinishing());

        MyAllOrders orders = ListScreensTest.open(MyAllOrders.class);
        ListView list = orders.findViewById(R.id.listview);
        Backend.settle(() -> ListScreensTest.rows(list) > 0);
        View row = ListScreensTest.row(list, 0);
        // The order column is the order_number string, two spaces, then the ID stored in Config.
        assertEquals(orders.getString(R.string.order_number) + "  " + Config.MyOrderIDDone, ListScreensTest.text(row, R.id.i_d));
        assertEquals("ونش", ListScreensTest.text(row, R.id.road_service));
        assertEquals("جديد", ListScreensTest.text(row, R.id.last_status_a_r));
        list.performItemClick(row, 0, 0);
        MyAllOrderDetails details = Robolectric.buildActivity(MyAllOrderDetails.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("طريق المطار", ((TextView) details.findViewById(R.id.location)).getText().toString());
        assertEquals("السيارة متعطلة", ((TextView) details.findViewById(R.id.describe)).getText().toString());
        ListView history = details.findViewById(R.id.listview);
        // A new order has a single history entry.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("جديد", ListScreensTest.text(history.getAdapter().getView(0, null, history), R.id.order_kind_id));
    }

    @Test
    public void selectOrderListsOnlyTheKindsServicesAndChecksTheChoiceAndLocation() {
        // With service IDs 2 and 3, only those two services are listed, in that order.
        Config.MyServices = "2,3";
        SelectOrder screen = Robolectric.buildActivity(SelectOrder.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.my_linear_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("ونش", rowText(rows, 0));
        assertEquals("شحن بطارية", rowText(rows, 1));
        // Without a selection, next only shows a toast. After a service is chosen, an empty
        // location gets a field error, and no screen is started in either case.
        screen.findViewById(R.id.go_next).performClick();
        assertEquals("برجاء اختيار الخدمة", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(1).performClick();
        assertEquals("3", Config.MyOrder);
        screen.findViewById(R.id.go_next).performClick();
        assertNotNull(((EditText) screen.findViewById(R.id.user_location)).getError());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRefusedSendLetsTheUserSendAgain() throws Exception {
        // Clearing the login makes the send fail. The add button hides while sending and reappears
        // with a retry toast.
        app.getSharedPreferences("Login", 0).edit().clear().commit();
        AttachedImage screen = Robolectric.buildActivity(AttachedImage.class).setup().get();
        screen.findViewById(R.id.add).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.add).getVisibility());
        Backend.settle(() -> screen.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        assertEquals("برجاء المحاولة مرة اخرى", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
