/*
 * Holds the app's shared settings: backend endpoint strings, static fields and lists that screens
 * fill and read in memory, and small accessors over the private "Login" SharedPreferences file.
 * Each getter returns a fixed fallback when its key is absent, and each setter writes one key with
 * a synchronous commit. getRequestQueue builds one Volley queue the first time it is called and
 * keeps it in a static field for later calls. ConvertId turns a digit string into letters. None of
 * the members are synchronized, and callers share the static fields directly.
 */
package com.jalriren.drive.Helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalriren.drive.TraderProfile;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;

public class Config {
    public static String HostPath;
    /**
     * Every endpoint constant below repeats this base address in full rather than building on
     * WebsiteURL, so a host change must be made in each string.
     */
    public static final String WebsiteURL="https://www.app-backend.example/obour/";
    public static final String LoginUrl="https://www.app-backend.example/obour/include/pages/login_cust.php?json=true";
    public static final String SignUpCustomer="https://www.app-backend.example/obour/cust-edit-1.html?json=true&ajax_page=true";
    public static final String SignUpTrader="https://www.app-backend.example/obour/trader-edit-1.html?json=true&ajax_page=true";
    public static final String SignUpWorkshop="https://www.app-backend.example/obour/workshop-edit-1.html?json=true&ajax_page=true";
    public static final String SignUpImporter="https://www.app-backend.example/obour/importer-edit-1.html?json=true&ajax_page=true";
    public static final String CarInsurance=" https://www.app-backend.example/obour/insurance-edit-1.html?json=true&ajax_page=true";
    public static final String AddRentCar="https://www.app-backend.example/obour/rentCars-edit-1.html?json=true&ajax_page=true";
    public static final String DrivingKindUrl="https://www.app-backend.example/obour/learn_driving-edit-1.html?json=true&ajax_page=true";
    public static final String AddNewDriver="https://www.app-backend.example/obour/without_cars-edit-1.html?json=true&ajax_page=true";
    public static final String AddCarWithoutAdvance=" https://www.app-backend.example/obour/without_advance_payment-edit-1.html?json=true&ajax_page=true";
    public static final String ConvertToGasUrl="https://www.app-backend.example/obour/to_gas-edit-1.html?json=true&ajax_page=true";
    public static final String RequestOfferstURL="https://www.app-backend.example/obour/RequestOffers-edit-1.html?json=true&ajax_page=true";
	public static final String PartRequestURL="https://www.app-backend.example/obour/partRequest-edit-1.html?json=true&ajax_page=true";
	public static final String WebService="https://www.app-backend.example/obour/include/WebService.php?json=true";

    /**
     * Both folder prefixes end with a slash, so a relative file name appended directly forms a
     * path under that folder.
     */
    public static final String imageupload = "https://www.app-backend.example/obour/uploads/";
    public static final String CatImageUpload = "https://www.app-backend.example/obour/category/";


    /**
     * These lists start empty and live only in memory; they are empty again whenever the process
     * restarts, so a screen must fill them before another reads them.
     */
    public static ArrayList<String> Cars =new ArrayList<>();
	public static String ShareLink = "";
	public static ArrayList<String> CarsKindsName=new ArrayList<>();
	public static ArrayList<String> CarsKindsID=new ArrayList<>();
	public static ArrayList<String> CarsServices=new ArrayList<>();
	public static String MyCarKind="";
	public static String MyServices="";
	public static int CheckedProblem=0;
	public static String PartnerLogoPic;

    /**
     * Config2 has its own Lang field, so changing this one leaves Config2.Lang unchanged.
     */
    public static String Lang = "ar";

	public static ArrayList<String> ServicesSubHeadlinesArray = new ArrayList<>();
    public static ArrayList<String> ServicesSubHeadlinesContentArray = new ArrayList<>();
    public static ArrayList<String> ConditionsSubHeadlinesArray = new ArrayList<>();
    public static ArrayList<String> ConditionsSubHeadlinesContentArray = new ArrayList<>();
    public static ArrayList<String> ExceptionsSubHeadlinesArray = new ArrayList<>();
    public static ArrayList<String> ExceptionsSubHeadlinesContentArray = new ArrayList<>();
    public static ArrayList<String>  CarsIDS=new ArrayList<>();
    public static ArrayList<String>  CarsPhoto=new ArrayList<>();
    public static ArrayList<ArrayList<String>> Models=new ArrayList<>();
    public static ArrayList<ArrayList<String>> ModelsIDS=new ArrayList<>();
    public static ArrayList<String> Motorcycle=new ArrayList<>();
    public static ArrayList<String>  MotorcyclePhoto=new ArrayList<>();
    public static ArrayList<String> MotorcycleIDS=new ArrayList<>();
    public static ArrayList<ArrayList<String>> MotorcycleModels=new ArrayList<>();
    public static ArrayList<ArrayList<String>> MotorcycleModelsIDS=new ArrayList<>();
    public static ArrayList<String>  Country=new ArrayList<>();
    public static ArrayList<String>  CountryIDS=new ArrayList<>();
    public static ArrayList<String> RoadServiceId = new ArrayList<>();
    public static ArrayList<String> RoadServiceName = new ArrayList<>();
    public static String MyOrder;
    public static String MyOrderIDDone;
    public static String ProblemDescription;
	public static String Location;
	/**
	 * The flag is stored as text, so agree() returns the string "false" until a value is saved and
	 * callers compare strings, not booleans.
	 */
	public static void SetAgree(Context context, String Agree) {
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("Agree", Agree);
		// commit writes to disk on the calling thread before returning; its boolean result is not
		// checked.
		editor.commit();
	}
	public static String agree(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return preference.getString("Agree", "false");
	}

	public static void SetlastSeen(Context context, String lastSeen){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("lastSeen", lastSeen);
		editor.commit();
	}
	/**
	 * Returns the text "0" when no last-seen value has been saved.
	 */
	public static String getlastSeen(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return preference.getString("lastSeen", "0");
	}

	/**
	 * Reads the key getNewDriverMessage and falls back to "0" when it is absent.
	 */
	public static String getNewDriverMessage(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return preference.getString("getNewDriverMessage", "0");
	}



    public static void EditProfile(Context context) {
        String type=getUserType(context);
        if(type.equals("user")){}
        else if (type.equals("trader")){}
        else if (type.equals("workshop")){}
        else if (type.equals("importer")){}
        // The activity is started for every stored type, including the single-space fallback from
        // getUserType.
        context.startActivity(new Intent(context,TraderProfile.class));
    }
	/**
	 * The fallback is a single space, not an empty string, so a type check on a logged-out user
	 * matches none of the known type names.
	 */
	public static String getUserType(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return preference.getString("type", " ");
	}
    /**
     * Falls back to "0" when no ID is stored, which Config2.getUserID also does for the same key.
     */
    public static String getUserID(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return preference.getString("ID", "0");
	}
	/**
	 * Reads any key from the shared Login file; an absent key gives a single space.
	 */
	public static String getSavedData(Context context,String Data){
		SharedPreferences pref = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return pref.getString(Data, " ");
	}

	/**
	 * Unlike getUserType and getSavedData, the fallback here is an empty string.
	 */
	public static String getUserName(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return preference.getString("name", "");
	}
	// The app's one request queue: its worker threads start once and serve every screen
	static RequestQueue requestQueue;
	public static RequestQueue getRequestQueue(Context context){
		// The application context is used so that the static queue does not keep the calling
		// activity alive after it closes.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}
    public static String getFirebaseInstanceId() {
		// getToken can return null while Firebase has not yet produced a token, so callers receive
		// null in that case.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		return refreshedToken;
	}



    /**
     * Reads the json_email key and returns a single space when it is absent.
     */
    public static String getJsonEmail(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return  preference.getString("json_email", " ");
	}
    public static String getJsonPassword(Context context){
		SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
		return  preference.getString("json_password", " ");
	}
    /**
     * Writes the same UserLocation key that Config2.SetUserLocation writes and
     * Config2.GetUserLocation reads.
     */
    public static void SetUserLocation(Context context,String Location){

        SharedPreferences preference = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("UserLocation", Location);
        editor.commit();
    }
	// Maps every digit of the id to a letter (0 -> A ... 9 -> J)
	public static String ConvertId(Context context,String Id){
		// For example, an Id of "12" maps to "B" then "C" and returns "BC".
		String Result="";
		HashMap<String, String> letters=new HashMap<String, String>();
		letters.put("0", "A");
		letters.put("1", "B");
		letters.put("2", "C");
		letters.put("3", "D");
		letters.put("4", "E");
		letters.put("5", "F");
		letters.put("6", "G");
		letters.put("7", "H");
		letters.put("8", "I");
		letters.put("9", "J");
		// One letter is appended per character, so the result has the input's length and an empty
		// Id returns an empty string.
		for (int i=0;i<Id.length();i++){
			Result+=letters.get(String.valueOf(Id.charAt(i)));
		}
		return Result;
	}
}
