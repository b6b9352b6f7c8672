/*
 * Keeps the restaurant-ordering endpoints and session helpers, reading and writing the same
 * private "Login" preferences file that Config uses. The current order lives in three static maps;
 * GetOrders rebuilds them from JSON strings stored under RestaurantOrder, RestaurantOrderPrices
 * and ItemsNames. ClearOrders blanks those stored strings. Coupon, order type, address and
 * location are each kept under preference keys, with a setter and getters for each. Category and
 * menu lists are plain in-memory statics filled and read by callers.
 */
package com.jalriren.drive.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config2 {

	public static final String HostPath="https://www.app-backend.example/obour/uploads/";
	public static final String LoginUrl="https://www.app-backend.example/hayel/include/pages/login_cust.php?json=true";
	public static final String SignUp="https://www.app-backend.example/hayel/users-edit-1.html?json=true&ajax_page=true";
	public static final String GetMyOrders ="https://www.app-backend.example/hayel/include/webService.php?json=true&do=GetOrders";
	public static final String PlaceOrder ="https://www.app-backend.example/hayel/include/webService.php?json=true&do=PlaceOrder";
	public static final String GetCouponURL ="https://www.app-backend.example/hayel/include/webService.php?json=true&do=getCoupon";
	public static final String RestaurantMenuURL ="https://www.app-backend.example/hayel/include/webService.php?json=true&do=getMenu";
	public static final String RestaurantURL ="https://www.app-backend.example/hayel/include/webService.php?json=true&do=getRestaurants";
	public static final String GetCommentsURL ="https://www.app-backend.example/hayel/include/webService.php?json=true&do=GetComments";
	public static final String UpdateFavoriteURL="https://www.app-backend.example/hayel/include/webService.php?json=true&do=UpdateFavorite";
	public static final String RateURL="https://www.app-backend.example/hayel/include/webService.php?json=true&do=RateRestaurant";
	public static final String getRestaurantURL="https://www.app-backend.example/hayel/include/webService.php?json=true&do=getRestaurant";
	public static final String offers="https://www.app-backend.example/hayel/offers-edit-1.html?json=true&ajax_page=true";
	public static final String imageupload = "https://www.app-backend.example/obour/uploads/";
	public static final String imageuploadCat = "https://www.app-backend.example/obour/category/";

	public static String Lang = "ar";
    /**
     * Not final, so code can reassign it at runtime, unlike the endpoint constants above.
     */
    public static String WebService="http://partner-host.example/include/WebService.php?1=1";
	/**
	 * Blank strings make GetOrders skip its restore, because it checks for a non-empty order
	 * string; the in-memory maps are left as they are.
	 */
	public static void ClearOrders(Context context) {
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("RestaurantOrder", "");
		editor.putString("RestaurantOrderPrices", "");
		editor.putString("ItemsNames", "");
		// All three keys are written in one commit, so they are cleared together.
		editor.commit();
	}
	public static  ArrayList<String> CategoryID=new ArrayList<>();
	public static   ArrayList<String> CategoryName=new ArrayList<>();
	public static   ArrayList<String> CategoryPhoto=new ArrayList<>();
	public static  ArrayList<String> MenuList =new ArrayList<>();
	public static int Count = 0;
	public static String getFirebaseInstanceId() {
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		return refreshedToken;
	}
	/**
	 * The outer key is parsed from a top-level JSON key, the inner key from each nested key, and
	 * each value is a list of rows, each row a list of strings.
	 */
	public static HashMap<Integer,HashMap<Integer,ArrayList<ArrayList<String>>>> RestaurantOrder = new HashMap<Integer, HashMap<Integer,ArrayList<ArrayList<String>>>>();
	public static HashMap<Integer,Float> RestaurantOrderPrices = new HashMap<Integer, Float>();
	public static HashMap<Integer,String> ItemsNames = new HashMap<Integer,String>();

	// Restores the saved order maps from their JSON form in the preferences
	@RequiresApi(api = 19)
	public static void GetOrders(Context context) {
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		String savedOrder = preference.getString("RestaurantOrder", "");
		String savedPrices = preference.getString("RestaurantOrderPrices", "");
		String savedNames = preference.getString("ItemsNames", "");
		// The names and prices strings are parsed only when an order string exists; each of the
		// three blocks has its own try, so a bad names string does not stop prices from loading.
		if (savedOrder.length() > 0) {
			try {
				// Entries are added to the existing static map, which is not cleared first, so a
				// repeated call keeps old keys and overwrites matching ones.
				JSONObject object = new JSONObject(savedNames);
				Iterator<String> iterator = object.keys();
				String key;
				String value;
				while (iterator.hasNext()){
					key = iterator.next();
					value= object.getString(key);
					// A non-numeric key throws NumberFormatException, which the catch below
					// swallows, ending this loop with earlier entries kept.
					Integer id = Integer.parseInt(key);
					ItemsNames.put(id,value);
				}
			} catch (Exception e) {
			}
			try {
				JSONObject object = new JSONObject(savedPrices);
				Iterator<String> iterator = object.keys();
				String key;
				String value;
				while (iterator.hasNext()){
					key = iterator.next();
					value= object.getString(key);
					Integer id = Integer.parseInt(key);
					// getString also accepts a JSON number by turning it into text first; for
					// example {"2":"12.5"} and {"2":12.5} both store 2 -> 12.5f.
					Float price = Float.parseFloat(value);
					RestaurantOrderPrices.put(id,price);
				}
			} catch (Exception e) {
			}
			try {
				Log.d("tttttttKey15",savedOrder.toString());
				// For example {"5":{"2":[["Burger","1"]]}} becomes RestaurantOrder {5={2=[[Burger,
				// 1]]}}.
				JSONObject object = new JSONObject(savedOrder);
				Iterator<String> iterator = object.keys();
				String key;
				String value;
				while (iterator.hasNext()) {
					// This try wraps one restaurant entry, so a malformed entry is skipped and the
					// loop moves to the next key.
					try {
						HashMap<Integer,ArrayList<ArrayList<String>>> orders = new HashMap<Integer, ArrayList<ArrayList<String>>>();
						key = iterator.next();
						value = object.getString(key);
						// getString returns a nested object's JSON text, which is parsed again
						// here, so both nested objects and JSON strings holding an object are
						// accepted.
						JSONObject object2 = new JSONObject(value);
						Iterator<String> iterator2 = object2.keys();
						String key2;
						String value2;
						Integer RestaurantID = 0;
						while (iterator2.hasNext()) {
							// Each order entry has its own try, so one that is not a JSON array of
							// arrays is dropped and the others are kept.
							try {
								key2 = iterator2.next();
								value2 = object2.getString(key2);
								JSONArray jsonArray = new JSONArray(value2);
								// The restaurant ID comes from the outer key.
								RestaurantID = Integer.parseInt(key);
								ArrayList<ArrayList<String>> items = new ArrayList<ArrayList<String>>();
								for (int i=0;i<jsonArray.length();i++){
									ArrayList<String> item = new ArrayList<String>();
									JSONArray itemArray = jsonArray.getJSONArray(i);
									for (int j=0;j<itemArray.length();j++){
										// Every element is stored through toString, so numbers and
										// booleans in a row become text.
										item.add(itemArray.get(j).toString());
									}
									items.add(item);
									Log.d("tttttttKey1588",item.toString());
								}
								Integer orderKey = Integer.parseInt(key2);
								orders.put(orderKey, items);
							} catch (Exception e) {
							}
						}
						RestaurantOrder.put(RestaurantID, orders);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("tttttttKey15",RestaurantOrder.toString());
	}

	/**
	 * Same key and "0" fallback as Config.getUserID, since both read the shared Login file.
	 */
	public static String getUserID(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return preference.getString("ID", "0");
	}
	/**
	 * Reads the key email, while Config.getJsonEmail reads json_email from the same file.
	 */
	public static String getJsonEmail(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return  preference.getString("email", " ");
	}
	public static String getJsonPassword(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return  preference.getString("json_password", " ");
	}
	/**
	 * OrderType is kept as free text; GetOrderType returns an empty string until it is set.
	 */
	public static void SetOrderType(Context context, String Type){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("OrderType", Type);
		editor.commit();
	}
	public static String GetOrderType(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return  preference.getString("OrderType", "");
	}
	public static void SetUserAddress(Context context,String Address){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("UserAddress", Address);
		editor.commit();
	}
	public static String GetUserAddress(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return  preference.getString("UserAddress", "");
	}
	public static void SetUserLocation(Context context,String Location){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("UserLocation", Location);
		editor.commit();
	}
	public static String GetUserLocation(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		// The fallback here is a single space, while GetUserAddress falls back to an empty string.
		return preference.getString("UserLocation", " ");
	}
	/**
	 * Returns 0 when no coupon amount has been saved; the amount is held as an int.
	 */
	public static int GetCoupon(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return preference.getInt("CouponAmount", 0);
	}
	public static int GetCouponID(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return  preference.getInt("CouponID", 0);
	}
	/**
	 * Amount and ID are written in one commit, so both change together.
	 */
	public static void SetCoupon(Context context,int CouponID,int Amount ){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("CouponAmount",Amount);
		editor.putInt("CouponID",CouponID);
		editor.commit();
	}



}
