/*
 * Drives the part-request screens end to end under Robolectric. A customer fills RequestPart,
 * attaches an image through attachImage and sends it. Traders then find the request with openRow
 * and offer on it through makeOffer, and the customer finally opens RequestDetails and one offer's
 * OfferDetails. data() loads the app data before each test, and Backend.login switches identities,
 * so the steps in the first test depend on the order of its logins. Gallery answers the picker
 * with the temporary PNG made by image(), and readAll lets the test compare uploaded bytes with
 * that file.
 */
package com.jalriren.drive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.jalriren.drive.adapters.ItemData;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A part request, from the form through the trader's offer to the offer's details. */
@RunWith(RobolectricTestRunner.class)
public class PartRequestTest {
    /**
     * Application context from Robolectric, passed to every Backend.login and used to clear the
     * Login shared preferences.
     */
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every test body can assume the app data is loaded.
     */
    @Before
    public void data() throws Exception {
        Backend.await();
        Backend.loadAppData();
    }

    /** The gallery the picker returns from: one image file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. attachImage must set this before
         * building the provider, and query and openFile read it on each call.
         */
        static File file;

        public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and arguments. It returns a single row whose DATA column
         * holds the image's absolute path, so a screen that resolves the picked URI to a file path
         * finds the temporary image.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{file.getAbsolutePath()});
            return cursor;
        }
        /**
         * Serves the same file read-only to callers that read the content stream instead of the
         * DATA path.
         */
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert yields null, and delete and update report zero rows.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps upload as a user would: asks for storage reading first, picks the image once allowed. */
    static void attachImage(Activity screen, int upload, File image) {
        // The first click comes before the permission is granted, so the test expects it to
        // request exactly READ_EXTERNAL_STORAGE and nothing else.
        screen.findViewById(upload).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A second click after the grant is expected to launch the image picker instead of asking
        // again.
        screen.findViewById(upload).performClick();
        Intent chooser = null;
        // Drains every activity started so far and keeps the last one that carries EXTRA_INTENT,
        // which is the chooser wrapping the pick intent. If none carries it, chooser stays null
        // and the next line fails.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (started.hasExtra(Intent.EXTRA_INTENT)) chooser = started;
        }
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Gallery.file = image;
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        // Returns RESULT_OK to the screen as if the chooser had finished, handing it a URI that
        // Gallery answers.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
    }

    static File image() throws Exception {
        // REPLACE_EXISTING is needed because createTempFile has already created the empty target
        // file. Each call yields a separate copy of part.png.
        File image = File.createTempFile("part", ".png");
        Files.copy(Paths.get("stubs/files/part.png"), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return image;
    }

    /**
     * Returns the activity started by clicking the first row whose name text equals name. It
     * throws an AssertionError naming the request if no listed row matches.
     */
    static Intent openRow(Requests screen, String name) throws Exception {
        ListView list = screen.findViewById(R.id.listview);
        // Rows may arrive after the screen opens, so the lookup starts only once the list has at
        // least one row.
        Backend.settle(() -> ListScreensTest.rows(list) > 0);
        for (int i = 0; i < ListScreensTest.rows(list); i++) {
            if (ListScreensTest.text(ListScreensTest.row(list, i), R.id.name).equals(name)) {
                // The row index is passed as both position and id.
                list.performItemClick(ListScreensTest.row(list, i), i, i);
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void aRequestIsSentListedOfferedOnAndItsOfferOpened() throws Exception {
        Backend.login(app, "1", "محمد أحمد", "user", "user@drive.example", "secret1");
        RequestPart form = ListScreensTest.open(RequestPart.class, "Type", "new");
        Spinner brands = form.findViewById(R.id.car);
        // The new-part brand list is expected to hold two entries, with the brand under test at
        // index 1.
        assertEquals(2, brands.getAdapter().getCount());
        assertEquals("هيونداي", ((ItemData) brands.getAdapter().getItem(1)).getText());
        brands.setSelection(1);
        // Settling after the selection gives the work it starts a chance to fill the models
        // spinner before that spinner is read.
        Backend.settle(() -> true);
        Spinner models = form.findViewById(R.id.carModels);
        assertEquals("النترا", models.getAdapter().getItem(0));
        // The year spinner is expected to start at the current calendar year, so the expected
        // value is computed at run time.
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)),
                ((Spinner) form.findViewById(R.id.carYear)).getAdapter().getItem(0));

        // Adding nanoTime makes the name unique, so openRow finds this run's request and not one
        // left by an earlier run.
        String name = "كشاف أمامي " + System.nanoTime();
        ((EditText) form.findViewById(R.id.name)).setText(name);
        // Sending before an image is attached must be refused with a toast.
        form.findViewById(R.id.add).performClick();
        assertEquals("برجاء ارفاق الاستمارة", ShadowToast.getTextOfLatestToast());
        File image = image();
        attachImage(form, R.id.upload, image);
        assertEquals(View.VISIBLE, form.findViewById(R.id.up_img).getVisibility());
        assertNotNull(((ImageView) form.findViewById(R.id.up_img)).getDrawable());
        form.findViewById(R.id.add).performClick();
        // The Result view becoming visible is the sign that the request was sent.
        Backend.settle(() -> form.findViewById(R.id.Result).getVisibility() == View.VISIBLE);

        // Seen by its requester, the row's intent carries eOwner 1; the trader's view of the same
        // row carries 0.
        Intent mine = openRow(ListScreensTest.open(Requests.class, "Type", "new"), name);
        assertEquals("1", mine.getStringExtra("eOwner"));
        assertEquals("هيونداي", mine.getStringExtra("eCar"));
        assertEquals("النترا", mine.getStringExtra("eModel"));
        // Fetches the uploaded file by the name in ePhoto and compares it byte for byte with the
        // local image.
        try (InputStream served = new URL("https://www.parts-api.example/obour/uploads/" + mine.getStringExtra("ePhoto")).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), readAll(served));
        }

        Backend.login(app, "2", "معرض الأمل لقطع الغيار", "trader", "trader@drive.example", "secret2");
        Intent theirs = openRow(ListScreensTest.open(Requests.class, "Type", "new"), name);
        assertEquals("0", theirs.getStringExtra("eOwner"));
        makeOffer(theirs, "320");
        // the trader now sees his own offer in place of the button
        RequestDetails offered = Robolectric.buildActivity(RequestDetails.class, openRow(ListScreensTest.open(Requests.class, "Type", "new"), name)).setup().get();
        assertEquals(1, offered.OffersNumber);
        assertEquals(View.GONE, offered.findViewById(R.id.sendOffer).getVisibility());
        // a second trader still can offer
        Backend.login(app, "3", "ورشة النور لقطع الغيار", "trader", "trader2@drive.example", "secret3");
        // makeOffer requires sendOffer to be visible, so this checks that one trader's offer does
        // not hide the button from another.
        makeOffer(openRow(ListScreensTest.open(Requests.class, "Type", "new"), name), "300");

        Backend.login(app, "1", "محمد أحمد", "user", "user@drive.example", "secret1");
        mine = openRow(ListScreensTest.open(Requests.class, "Type", "new"), name);
        // The owner's row counts both offers, and the details screen hides sendOffer from the
        // owner.
        assertEquals("2", mine.getStringExtra("eOffersCount"));
        RequestDetails own = Robolectric.buildActivity(RequestDetails.class, mine).setup().visible().get();
        assertEquals(2, own.OffersNumber);
        assertEquals(View.GONE, own.findViewById(R.id.sendOffer).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.offersTitle).getVisibility());
        ListView offers = own.findViewById(R.id.listview);
        assertEquals(2, offers.getAdapter().getCount());
        // Row 0 is expected to be the first trader's offer at 320, so offers are listed in the
        // order they were sent.
        View row = offers.getAdapter().getView(0, null, offers);
        assertEquals("معرض الأمل لقطع الغيار : 320 ريال", ListScreensTest.text(row, R.id.name));
        offers.performItemClick(row, 0, 0);
        // Clicking an offer passes the trader's phone, the offer specifications and the request
        // name on to OfferDetails.
        Intent opened = shadowOf(own).getNextStartedActivity();
        assertEquals(OfferDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals("966500000002", opened.getStringExtra("UserPhone"));
        assertEquals("أصلي", opened.getStringExtra("OfferSpecifications"));
        assertEquals(name, opened.getStringExtra("RequestName"));
    }

    /** A trader sends an offer on the request from its details screen. */
    static void makeOffer(Intent request, String price) throws Exception {
        RequestDetails details = Robolectric.buildActivity(RequestDetails.class, request).setup().get();
        // The helper only works for a trader who has not yet offered on this request, because only
        // then is sendOffer visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.sendOffer).getVisibility());
        details.findViewById(R.id.sendOffer).performClick();
        Intent addOffer = shadowOf(details).getNextStartedActivity();
        assertEquals(AddOffer.class.getName(), addOffer.getComponent().getClassName());
        AddOffer offer = Robolectric.buildActivity(AddOffer.class, addOffer).setup().get();
        ((EditText) offer.findViewById(R.id.price)).setText(price);
        ((EditText) offer.findViewById(R.id.Specifications)).setText("أصلي");
        ((EditText) offer.findViewById(R.id.delivery_time)).setText("٣ أيام");
        // Resetting here ensures the toast checked below comes from this send and not from an
        // earlier one.
        ShadowToast.reset();
        offer.findViewById(R.id.add).performClick();
        // The offer screen finishing marks the end of the send.
        Backend.settle(offer::isFinishing);
        assertEquals("تم ارسال العرض بنجاح", ShadowToast.getTextOfLatestToast());
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at end of stream. The caller closes the
        // stream.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    @Test
    public void theFormIsCheckedAndARefusedSendUnlocksIt() throws Exception {
        RequestPart used = ListScreensTest.open(RequestPart.class, "Type", "used");
        used.findViewById(R.id.add).performClick();
        // An empty name gets a field error, and nothing is sent.
        assertNotNull(((EditText) used.findViewById(R.id.name)).getError());
        // Nobody is signed in, so the stand-in answers without an ID.
        app.getSharedPreferences("Login", 0).edit().clear().commit();
        ((EditText) used.findViewById(R.id.name)).setText("مساحات");
        used.findViewById(R.id.add).performClick();
        // The name field is disabled while the send is in progress. After the refusal, add
        // reappears, the field is enabled again and Result stays hidden.
        assertFalse(used.findViewById(R.id.name).isEnabled());
        Backend.settle(() -> used.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        assertEquals("برجاء المحاولة مرة اخرى", ShadowToast.getTextOfLatestToast());
        assertTrue(used.findViewById(R.id.name).isEnabled());
        assertEquals(View.GONE, used.findViewById(R.id.Result).getVisibility());

        RequestPart motorcycle = ListScreensTest.open(RequestPart.class, "Type", "motorcycle");
        // The motorcycle type loads its own brand list, whose first entry is checked here.
        assertEquals("هوندا", ((ItemData) ((Spinner) motorcycle.findViewById(R.id.car)).getAdapter().getItem(0)).getText());

        AddOffer offer = Robolectric.buildActivity(AddOffer.class, ScreensTest.intent(AddOffer.class, "RequestID", "1")).setup().get();
        int[] fields = {R.id.price, R.id.Specifications, R.id.delivery_time};
        // On each pass, add is clicked with the remaining fields still empty, and the next field
        // in order must show an error before it is filled with 1. This checks that validation runs
        // in the order price, specifications, delivery time.
        for (int field : fields) {
            offer.findViewById(R.id.add).performClick();
            assertNotNull(((EditText) offer.findViewById(field)).getError());
            ((EditText) offer.findViewById(field)).setText("1");
        }
    }

    /**
     * Builds an OfferDetails intent with every extra the screen reads. owner sets eOwner, and
     * location is either latitude and longitude joined by || or empty.
     */
    static Intent offer(String owner, String location) {
        return ScreensTest.intent(OfferDetails.class, "RequestID", "1", "RequestName", "فلتر زيت", "RequestDate", "2026-12-01",
                "UserName", "معرض الأمل لقطع الغيار", "UserPhone", "00966500000002", "OfferPrice", "150", "OfferDate", "2026-12-02",
                "OfferSpecifications", "فلتر أصلي", "OfferDeliveryTime", "يومان", "OfferDeliveryLocation", location,
                "OfferPhoto", "part.png", "eOwner", owner);
    }

    @Test
    public void offerDetailsShowsTheOfferAndReachesTheTrader() throws Exception {
        OfferDetails screen = Robolectric.buildActivity(OfferDetails.class, offer("1", "24.7136||46.6753")).setup().visible().get();
        assertEquals("150 ريال", ((TextView) screen.findViewById(R.id.price)).getText().toString());
        assertEquals("رقم الاعلان : 1", ((TextView) screen.findViewById(R.id.number_Advertise)).getText().toString());
        assertEquals("فلتر أصلي", ((TextView) screen.findViewById(R.id.Specifications)).getText().toString());
        screen.findViewById(R.id.call_phone).performClick();
        // The dial URI uses UserPhone exactly as passed.
        assertEquals("tel:00966500000002", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", whatsapp.getComponent().getClassName());
        // The jid is the phone number without its two leading zeros, followed by the messaging
        // domain.
        assertEquals("966500000002@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.map_inner).getVisibility());
        // A one-element array lets the lambda store the map, because a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Both the map and the remote photo load asynchronously, so the test waits for both before
        // asserting.
        Backend.settle(() -> map[0] != null && ((ImageView) screen.findViewById(R.id.photo)).getDrawable() != null);
        // The camera target is the latitude and longitude taken from the location extra on either
        // side of ||.
        assertEquals(24.7136, map[0].cameraTarget.latitude, 0);
        assertEquals(46.6753, map[0].cameraTarget.longitude, 0);
        assertEquals(16f, map[0].minZoom, 0);
        assertEquals(1, map[0].markers.size());
        assertEquals("معرض الأمل لقطع الغيار", map[0].markers.get(0).title);
        assertNotNull(((ImageView) screen.findViewById(R.id.photo)).getDrawable());
        screen.findViewById(R.id.MyAccount).performClick();
        assertEquals(TraderProfile.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.myRequests).performClick();
        assertEquals(Requests.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With eOwner 0 and an empty location, the call and messaging buttons and the map are all
        // hidden.
        OfferDetails notOwner = Robolectric.buildActivity(OfferDetails.class, offer("0", "")).setup().get();
        assertEquals(View.GONE, notOwner.findViewById(R.id.call_phone).getVisibility());
        assertEquals(View.GONE, notOwner.findViewById(R.id.whatsapp).getVisibility());
        assertEquals(View.GONE, notOwner.findViewById(R.id.map_inner).getVisibility());
    }
}
