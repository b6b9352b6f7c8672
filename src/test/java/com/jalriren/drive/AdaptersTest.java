/*
 * Builds each list adapter on a bare Robolectric activity with two-entry lists, inflates rows
 * through getView and checks which list each view shows. Images are checked through shown, which
 * passes a wait condition to Backend.settle and reads the resource a drawable came from. That way
 * a loaded image and the fallback drawable can be told apart. setUp calls Backend.await before
 * every test.
 */
package com.jalriren.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalriren.drive.adapters.ArticlesListAdapter;
import com.jalriren.drive.adapters.ArticlesSectionsListAdapter;
import com.jalriren.drive.adapters.DriverListAdapter;
import com.jalriren.drive.adapters.Message_adapter;
import com.jalriren.drive.adapters.MessagesSupportAdapter;
import com.jalriren.drive.adapters.MyAllOrdersAdapter;
import com.jalriren.drive.adapters.OffersListAdapter;
import com.jalriren.drive.adapters.OrderHistoryAdapter;
import com.jalriren.drive.adapters.PartnersListAdapter;

import adapters.ServiceCentersListAdapter;
import adapters.ServicesDirectoryListAdapter;
import adapters.ServicesDirectorySectionsListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The row adapters that callers are offered, two rows each. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Host activity for every adapter, rebuilt before each test.
     */
    Activity activity;
    /**
     * Parent passed to every getView call.
     */
    ListView parent;

    @Before
    public void setUp() throws Exception {
        Backend.await();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new ListView(activity);
    }

    /**
     * Copied into an ArrayList, since the adapters take ArrayList and Arrays.asList gives a
     * fixed-size List.
     */
    static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    View row(ArrayAdapter<String> adapter, int position) {
        // The count check first confirms the adapter sizes itself from the two-entry lists, before
        // any row is built.
        assertEquals(2, adapter.getCount());
        // A null convertView forces a fresh inflate.
        return adapter.getView(position, null, parent);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for Picasso; answers the resource id of the drawable shown, or 0 for a loaded image. */
    static int shown(View row, int id) throws Exception {
        ImageView image = row.findViewById(id);
        // Picasso fills the view later, so the drawable is awaited before it is read.
        Backend.settle(() -> image.getDrawable() != null);
        Drawable drawable = image.getDrawable();
        assertNotNull(drawable);
        // Robolectric gives -1 for a drawable not made from a resource, such as a decoded bitmap,
        // and that maps to 0.
        return shadowOf(drawable).getCreatedFromResId() == -1 ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void imageRowsShowTheirTextsAndTheImageOrTheErrorDrawable() throws Exception {
        // Row 0 expects a loaded image (0); row 1, named missing.png, expects the logo drawable.
        ArticlesListAdapter articles = new ArticlesListAdapter(activity, list("1", "2"), list("صيانة الفرامل", "تغيير الزيت"), list("car1.png", "missing.png"));
        View first = row(articles, 0);
        View second = row(articles, 1);
        assertEquals("صيانة الفرامل", text(first, R.id.article_name_id));
        assertEquals(0, shown(first, R.id.article_image_id));
        assertEquals(R.drawable.logo, shown(second, R.id.article_image_id));

        DriverListAdapter drivers = new DriverListAdapter(activity, list("1", "2"), list("أحمد", "علي"), list("person.png", "missing.png"),
                list("القاهرة", "طنطا"), list("0100", "0111"));
        // Driver rows fall back to driver_test_2 rather than the logo.
        View driver = row(drivers, 1);
        assertEquals("علي", text(driver, R.id.driver_name_txt));
        assertEquals("0111", text(driver, R.id.driver_phone_txt));
        assertEquals("طنطا", text(driver, R.id.driver_city_txt));
        assertEquals(R.drawable.driver_test_2, shown(driver, R.id.driver_photo));

        Message_adapter messages = new Message_adapter(activity, list("1", "2"), list("سارة", "منى"), list("person.png", "person.png"),
                list("10:00", "11:00"), list("<b>مرحبا</b>", "شكرا"));
        // The content is expected as rendered HTML: the bold tags are gone from the text.
        View message = row(messages, 0);
        assertEquals("مرحبا", text(message, R.id.message_content_id));
        assertEquals("10:00", text(message, R.id.message_time_id));
        assertEquals(0, shown(message, R.id.message_sender_photo));

        MessagesSupportAdapter support = new MessagesSupportAdapter(activity, list("سارة", "منى"), list("10:00", "11:00"),
                list("person.png", "person.png"), list("سؤال", "<b>رد</b>"));
        // Support messages keep the markup as literal text, unlike Message_adapter.
        View reply = row(support, 1);
        assertEquals("منى", text(reply, R.id.cus_msg_name));
        assertEquals("<b>رد</b>", text(reply, R.id.msg_content));
        assertEquals(0, shown(reply, R.id.cus_msg_image));

        ServiceCentersListAdapter centers = new ServiceCentersListAdapter(activity, list("1", "2"), list("مركز أ", "مركز ب"),
                list("partner.png", "partner.png"), list("0100", "0122"), list("عنوان أ", "عنوان ب"), list("خريطة أ", "خريطة ب"), list("وصف أ", "وصف ب"));
        // com_company_address is expected to show the sixth list, and partnerDescription the
        // seventh.
        View center = row(centers, 1);
        assertEquals("0122", text(center, R.id.com_company_phone));
        assertEquals("خريطة ب", text(center, R.id.com_company_address));
        assertEquals("وصف ب", text(center, R.id.partnerDescription));
        assertEquals(0, shown(center, R.id.ViewPartnerLogo));

        ServicesDirectoryListAdapter directory = new ServicesDirectoryListAdapter(activity, list("1", "2"), list("ورشة", "مغسلة"),
                list("part.png", "part.png"), list("1", "2"), list("شارع ١", "شارع ٢"), list("", ""), list("", ""));
        // Only name and address are checked here, so the other lists may be empty.
        View service = row(directory, 0);
        assertEquals("ورشة", text(service, R.id.service_name));
        assertEquals("شارع ١", text(service, R.id.service_address));

        ServicesDirectorySectionsListAdapter sections = new ServicesDirectorySectionsListAdapter(activity, list("1", "2"),
                list("صيانة", "إكسسوارات"), list("section.png", "missing.png"), list("", ""));
        View section = row(sections, 0);
        assertEquals("صيانة", text(section, R.id.section_name));
        assertEquals(0, shown(section, R.id.section_image));
        // A fresh row for position 1, with missing.png, falls back to the logo.
        assertEquals(R.drawable.logo, shown(row(sections, 1), R.id.section_image));
    }

    @Test
    public void offersShowTheirDiscountOnlyWhenThereIsOne() {
        // Discount "15" is shown with a percent sign; "0" hides the whole discount_l container.
        OffersListAdapter offers = new OffersListAdapter(activity, list("1", "2"), list("عرض الصيف", "عرض الشتاء"),
                list("car1.png", "car2.png"), list("15", "0"), list("", ""));
        View discounted = row(offers, 0);
        assertEquals("عرض الصيف", text(discounted, R.id.name));
        assertEquals("15%", text(discounted, R.id.discount));
        // GONE rather than INVISIBLE, so the hidden block takes no space.
        assertEquals(View.GONE, row(offers, 1).findViewById(R.id.discount_l).getVisibility());
    }

    @Test
    public void plainRowsShowTheirLists() {
        // Duplicate IDs still give two rows, since the count follows the list size.
        OrderHistoryAdapter history = new OrderHistoryAdapter(activity, list("7", "7"), list("جديد", "في الطريق"), list("09:30", "09:45"));
        View entry = row(history, 1);
        assertEquals("7", text(entry, R.id.order_number));
        assertEquals("في الطريق", text(entry, R.id.order_kind_id));
        assertEquals("09:45", text(entry, R.id.order_details_id));
        // These two adapters are only checked to inflate their own row layouts.
        assertNotNull(row(new MyAllOrdersAdapter(activity, list("1", "2"), list("", ""), list("", ""), list("", ""), list("", ""),
                list("", ""), list("", "")), 1).findViewById(R.id.i_d));
        assertNotNull(row(new ArticlesSectionsListAdapter(activity, list("1", "2"), list("", ""), list("", ""), list("", "")), 0)
                .findViewById(R.id.article_name_id));
    }

    @Test
    public void partnersRowsUseTheAssetFontAndOpenMapsAndTheDialer() {
        PartnersListAdapter partners = new PartnersListAdapter(activity, list("ورشة النور", "ورشة الأمل"), list("partner.png", "partner.png"),
                list("المعادي", "الدقي"), list("صيانة شاملة", "كهرباء"), list("0100111", "0100222"), list("29.96||31.25", ""));
        // typeface is private, so it is read by reflection. It must be set at construction, before
        // any row exists.
        Typeface font = ReflectionHelpers.getField(partners, "typeface");
        assertNotNull(font);
        View withMap = row(partners, 0);
        assertEquals("ورشة النور", text(withMap, R.id.com_company_name));
        assertEquals("المعادي", text(withMap, R.id.com_company_address));
        assertEquals("صيانة شاملة", text(withMap, R.id.partnerDescription));
        // The "29.96||31.25" location is split on "||" into the daddr pair, followed by the
        // partner name in parentheses.
        withMap.findViewById(R.id.map_list).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        assertEquals("http://maps.google.com/maps?daddr=29.96,31.25 (ورشة النور)", map.getData().toString());
        View withoutMap = row(partners, 1);
        // An empty location hides the map button.
        assertEquals(View.GONE, withoutMap.findViewById(R.id.map_list).getVisibility());
        // The call uses the second row's phone, so each row's listener keeps its own position.
        withoutMap.findViewById(R.id.call_list).performClick();
        assertEquals("tel:0100222", shadowOf(activity).getNextStartedActivity().getDataString());
        // The font differs from Typeface.DEFAULT, so a font file was loaded rather than the
        // default.
        assertNotEquals(Typeface.DEFAULT, font);
    }
}
