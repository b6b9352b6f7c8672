/*
 * Home menu shown as a plain list. LABELS and SCREENS are parallel arrays indexed by the tapped
 * row, and PART_TYPES covers the first rows. A tap opens the matching screen and adds a "Type"
 * extra for the four part-request rows. The profile row is instead handed to Config.EditProfile.
 */
package com.jalriren.drive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalriren.drive.Helpers.Config;

/**
 * Home screen: one entry for each screen that no other screen opens.
 */
public class MainHome extends AppCompatActivity {
    Context context = this;

    /**
     * Must keep the same length and order as SCREENS (20 entries each), since a tap on row i opens
     * SCREENS[i].
     */
    static final String[] LABELS = {
            "طلب قطعة غيار جديدة", "طلب قطعة غيار مستعملة", "طلب قطعة غيار دراجة نارية", "استيراد قطعة غيار",
            "طلبات قطع الغيار", "خدمة الطريق", "طلباتي", "تأمين السيارات", "التحويل للغاز", "تأجير السيارات",
            "أسطول السيارات", "المدفوعات", "التعاقد", "اتصل بنا", "التسجيل", "حسابي", "سياسة الاستخدام",
            "الطلبات", "الحساب", "قطع الغيار المستعملة"};
    /**
     * Indexes 0 to 3 match the four RequestPart rows at the top of SCREENS.
     */
    static final String[] PART_TYPES = {"new", "used", "motorcycle", "import"};
    static final Class<?>[] SCREENS = {
            RequestPart.class, RequestPart.class, RequestPart.class, RequestPart.class,
            Requests.class, SelectCarKind.class, MyAllOrders.class, CarInsurance.class, ConvertToGas.class, Companies.class,
            CarsFleet.class, Payment.class, Condensation.class, ContactUs.class, Register.class, TraderProfile.class, Policy.class,
            Orders.class, Acount.class, RequestUsedPart.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ListView list = (ListView) findViewById(R.id.home_list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, LABELS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked before any intent is built, so TraderProfile is never started directly
                // from this list.
                if (SCREENS[position] == TraderProfile.class) {
                    Config.EditProfile(context);
                    return;
                }
                Intent intent = new Intent(context, SCREENS[position]);
                // For example, row 2 opens RequestPart with Type "motorcycle", while row 5 opens
                // SelectCarKind with no extra.
                if (position < PART_TYPES.length) {
                    intent.putExtra("Type", PART_TYPES[position]);
                }
                startActivity(intent);
            }
        });
    }
}
