/*
 * Process-wide static fields with no instances, read and written directly by every screen: the
 * server base address, shared formatters, the device phone number, key material and the chosen
 * customer's details. Nothing here is synchronized, so each field's writer and its readers set the
 * order of access.
 */
package app.core;

import android.media.MediaPlayer;

import org.json.JSONArray;

import java.security.Key;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import kr.co.dalrebex.cust_app.MainActivity;

/**
 * State shared by every screen of the app.
 */
public class AppState {
    /** Base address of the server; a request goes to this address + "Command". */
    public static String serverUrl = "http://203.0.113.10/CommonWCF/";

    /**
     * Owner of app-level dialogs and of string lookups in ResourceException; it is null until a
     * screen assigns it, and those callers then fail with NullPointerException.
     */
    public static MainActivity mainActivity;
    public static MediaPlayer mediaPlayer; // 오류음
    /**
     * No initial value, so it stays null until something assigns it.
     */
    public static SimpleDateFormat dateFormat;
    public static SimpleDateFormat timeFormat;
    /** Money and quantities, with thousands separators. */
    public static DecimalFormat numberFormat = new DecimalFormat("#,##0.##");

    /** The device's phone number, sent as HP; empty until it is read. */
    public static String phoneNumber = "";
    /**
     * Error text that ServerRequestThread.request returns when no reply arrives within its wait.
     */
    public static String timeoutMessage = "";
    public static byte[] keyBytes = {1, 2, 3, 4, 5, 6, 7, 8};
    public static Key secretKey;

    public static String custCd = "";     // CUST_CD of the chosen customer
    public static String custNm = "";     // CUST_NM
    public static int arcMoney = 0;       // ARC_MONEY (balance)
    public static String chCd = "";       // CH_CD (chain)
    public static String appVersion = ""; // the app's versionName
    public static boolean chainYN = false; // CHAIN_YN is Y
    public static JSONArray chainCustList = new JSONArray(); // the chain's customers
    public static boolean debuggerConnected = false;
}
