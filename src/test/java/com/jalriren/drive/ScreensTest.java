/*
 * Smoke and navigation tests for single screens, along with helpers that the other test classes
 * use. open builds an activity and runs its setup, intent packs alternating key and value extras,
 * and companyIntent fills every extra CompanyDetails reads. The first test sets up each listed
 * screen in turn and checks that its content view has children, then pauses and stops it before
 * building the next. The other tests click a screen's controls and check which activity starts or
 * whether the screen finishes.
 */
package com.jalriren.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs the full setup lifecycle, so the views exist before the caller inspects them.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }

    static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        // Extras come as key and value pairs; for example, intent(X, "ID", "1") adds ID with value
        // 1. An odd count makes the last key read past the array and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /**
     * Only ComeFrom varies between calls; the other extras are short fixed strings or empty.
     */
    static Intent companyIntent(String comeFrom) {
        return intent(CompanyDetails.class, "ID", "1", "Name", "n", "Photo", "", "Images", "", "Address", "a",
                "SearchKeyword", "s", "Location", "", "Phone", "1", "Fax", "", "Mobile", "", "Website", "", "Email", "",
                "Advertising", "", "Special", "", "Info", "", "Fb", "", "Tw", "", "Youtube", "", "Insta", "", "Linkedin", "",
                "ComeFrom", comeFrom);
    }

    @Test
    public void everyScreenOfTheFirstCommitOpensWithItsViews() {
        Intent[] intents = {
                intent(Acount.class), intent(CarInsurance.class), intent(CarsFleet.class), companyIntent("CarRent"),
                intent(Condensation.class), intent(ConfirmSend.class), intent(ContactUs.class), intent(ConvertToGas.class),
                intent(MyAllOrders.class), intent(OfferDialog.class, "offer", "<b>x</b>"), intent(Orders.class),
                intent(OfferDetails.class, "RequestID", "1", "RequestName", "n", "RequestDate", "d", "UserName", "u",
                        "UserPhone", "966500000002", "OfferPrice", "1", "OfferDate", "d", "OfferSpecifications", "s",
                        "OfferDeliveryTime", "t", "OfferDeliveryLocation", "", "OfferPhoto", "", "eOwner", "1"),
                intent(Payment.class), intent(Policy.class), intent(Register.class),
                intent(RequestDetails.class, "eID", "1", "eName", "", "eType", "new", "eCar", "c", "eModel", "m", "eYear", "2020",
                        "eCountry", "", "ePhoto", "", "eDate", "d", "eOffers", "[]", "eOffersCount", "0", "eOwner", "0"),
                intent(RequestPart.class, "Type", "new"), intent(RequestUsedPart.class), intent(Requests.class),
                intent(SelectCarKind.class)};
        for (Intent intent : intents) {
            // The class comes from the intent's component, so a single loop can build every screen
            // type.
            ActivityController<Activity> controller = Robolectric.buildActivity(forName(intent), intent).setup();
            Activity screen = controller.get();
            // The class name is the failure message, so a failing screen is named in the report.
            assertNotNull(intent.getComponent().getClassName(), screen.findViewById(android.R.id.content));
            assertTrue(intent.getComponent().getClassName(), ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
            controller.pause().stop();
        }
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> forName(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void contactUsListsFiveNumbersDialsAndGoesHomeOnBack() {
        ContactUs screen = open(ContactUs.class, intent(ContactUs.class));
        LinearLayout numbers = screen.findViewById(R.id.my_contacts_numbers);
        assertEquals(5, numbers.getChildCount());
        // Clicking a number starts ACTION_DIAL, which opens the dialer rather than placing a call.
        numbers.getChildAt(2).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0100", dial.getDataString());
        // Going back starts MainHome and finishes this screen.
        screen.onBackPressed();
        assertEquals(MainHome.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offerDialogShowsTheOfferAndCancelCloses() {
        OfferDialog screen = open(OfferDialog.class, intent(OfferDialog.class, "offer", "<p>خصم ١٠٪</p>"));
        // The offer extra is loaded into the WebView as HTML data, unchanged.
        assertEquals("<p>خصم ١٠٪</p>", shadowOf((android.webkit.WebView) screen.findViewById(R.id.text)).getLastLoadDataWithBaseURL().data);
        screen.findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerTilesOpenTheThreeRegistrationScreens() {
        Register screen = open(Register.class, intent(Register.class));
        // Parallel arrays: the tile at index i must open the class at index i.
        int[] tiles = {R.id.new_customer, R.id.trader, R.id.owner};
        Class<?>[] screens = {CustomerRegistration.class, TraderRegistration.class, WorkshopRegistration.class};
        for (int i = 0; i < tiles.length; i++) {
            screen.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void confirmSendShowsTheOrderAndItsButtonsLeadOn() {
        ConfirmSend screen = open(ConfirmSend.class, intent(ConfirmSend.class, "ID", "42", "Message", "تم استلام طلبك"));
        // The order line is the order_id string, a space, then the ID extra.
        assertEquals(screen.getString(R.string.order_id) + " 42", ((TextView) screen.findViewById(R.id.order_id_done)).getText().toString());
        assertEquals("تم استلام طلبك", ((TextView) screen.findViewById(R.id.company_phone)).getText().toString());
        screen.findViewById(R.id.followorder).performClick();
        assertEquals(MyAllOrders.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // main_page starts MainActivity and also finishes this screen.
        screen.findViewById(R.id.main_page).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
