/*
 * Checks two static helpers against Robolectric's application context: Config.ConvertId, and
 * Config2's order maps. GetOrders fills those maps from JSON strings saved in the Login shared
 * preferences, and ClearOrders empties what is stored there.
 */
package com.jalriren.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalriren.drive.Helpers.Config;
import com.jalriren.drive.Helpers.Config2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void convertIdMapsEachDigitToALetter() {
        // Each digit d becomes the letter d places after A, so 1, 2, 0, 9 becomes B, C, A, J.
        assertEquals("BCAJ", Config.ConvertId(app, "1209"));
    }

    @Test
    public void getOrdersRestoresTheSavedOrderAndNothingOnceCleared() {
        // Keys are saved as string ids and read back as int keys, here 5. RestaurantOrder nests a
        // further map from 1 to a list of name-and-quantity pairs.
        app.getSharedPreferences("Login", 0).edit()
                .putString("RestaurantOrder", "{\"5\":{\"1\":[[\"برجر\",\"2\"],[\"بطاطس\",\"1\"]]}}")
                .putString("RestaurantOrderPrices", "{\"5\":\"42.5\"}")
                .putString("ItemsNames", "{\"5\":\"مطعم الشام\"}").commit();
        Config2.GetOrders(app);
        assertEquals("مطعم الشام", Config2.ItemsNames.get(5));
        assertEquals(42.5f, Config2.RestaurantOrderPrices.get(5), 0);
        assertEquals("[[برجر, 2], [بطاطس, 1]]", Config2.RestaurantOrder.get(5).get(1).toString());

        Config2.ClearOrders(app);
        // The static maps are cleared by hand, so the check below sees only what GetOrders reads
        // back after ClearOrders.
        Config2.ItemsNames.clear();
        Config2.RestaurantOrderPrices.clear();
        Config2.RestaurantOrder.clear();
        Config2.GetOrders(app);
        assertTrue(Config2.ItemsNames.isEmpty() && Config2.RestaurantOrderPrices.isEmpty() && Config2.RestaurantOrder.isEmpty());
    }
}
