/*
 * Keeps app-wide session state in static fields backed by the "data" SharedPreferences and builds
 * the JSON strings sent to the server. Every build method starts from buildBaseJson, which gathers
 * device identifiers, the account id, network type, channel values, versions, dpi and a random
 * guid. Each one then adds its own fields and finally puts "vc", the Encript.md5 value of the body
 * as it stood before "vc" was added. initState loads the daily counters and flags into statics,
 * and checkDailyReset clears them in both places when the formatted date differs from lastDate.
 * Several methods use prefs directly and need initState or getPrefs to have run first.
 */
package cn.eltelio.lockscreen.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xd.sdk.download.AppDownloadManager;
import com.xd.sdk.utils.DeviceUtils;
import com.xd.sdk.utils.Encript;
import com.xd.sdk.utils.L;
import com.xd.sdk.utils.ScreenScal;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import kf156.application.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InstalledApp;
import unnamed.DownloadTask;
import unnamed.ExperienceInfo;
import unnamed.HomeConfig;
import unnamed.JsonMapper;
import unnamed.JsonMapperBuilder;
import unnamed.YqzqApi;

public final class AppSessionManager
{
    public static boolean loginFirst = false;
    public static boolean initialized;
    /**
     * Set once by loadInstalledApps; filterTasks reads it under a lock on the list itself.
     */
    public static ArrayList<InstalledApp> installedApps;
    /**
     * Loaded lazily through LockConfig.loadConfig by isLoggedIn and buildBaseJson. Its non-empty
     * imei, imsi, mac and userId values take precedence over values read from DeviceUtils.
     */
    public static LockConfig deviceAccount;
    public static ArrayList<Long> dislikeAppIds = new ArrayList<>();
    public static AppDbHelper appDatabase;
    /**
     * Stays null until getPrefs or initState runs. Methods that dereference it directly, such as
     * checkDailyReset and the increment methods, throw NullPointerException before then.
     */
    private static SharedPreferences prefs;
    private static boolean autoTaskOn = false;
    /**
     * Holds the yyyyMMdd string of the last reset, loaded from "date". While it is null, the first
     * checkDailyReset call always resets.
     */
    private static String lastDate;
    private static int appCount;
    private static int adCount;
    private static boolean sinaWeiboBound;
    private static boolean tencentWeiboBound;
    /**
     * Recomputed by initState from the stored "verUpdate" code.
     */
    private static boolean newUserTask = true;
    public static int recommendTime;
    public static boolean paused = false;
    private static boolean checkedIn = false;
    private static boolean active = false;
    /**
     * Parsed from the JSON stored under "appList" in initState, or an empty table when that key is
     * absent.
     */
    public static Hashtable<String, ArrayList> appList;
    /**
     * initState sets this to true only when no "lastTime" has ever been saved.
     */
    private static boolean firstLaunch = true;

    /**
     * The first and second comma-separated values of the asset "u", loaded by loadChannelConfig.
     */
    private static String channelId;
    private static String upKey;

    /**
     * Returns true when the date just rolled over, because the reset writes guideAgain as 0. On
     * the same day it returns true only while guideAgain is below 3, so after three
     * incrementGuideCount calls it returns false until tomorrow.
     */
    public static boolean shouldShowGuide()
    {
        boolean show = true;
        if (!checkDailyReset()) {
            L.i(prefs.getInt("guideAgain", 0));
            if (prefs.getInt("guideAgain", 0) >= 3) {
                show = false;
            }
        }
        return show;
    }

    /**
     * initState derives firstLaunch from this value, so once it is saved, later initState calls
     * report firstLaunch as false.
     */
    public static void saveLastTime()
    {
        L.i(System.currentTimeMillis());
        if (prefs == null)
            initState();
        prefs.edit().putLong("lastTime", System.currentTimeMillis()).commit();
    }

    /**
     * Returns 0 when nothing was ever saved. initState calls this after assigning prefs, so the
     * nested initState call here cannot recurse from there.
     */
    public static long getLastTime()
    {
        if (prefs == null) {
            initState();
        }
        L.i(prefs.getLong("lastTime", 0L));
        return prefs.getLong("lastTime", 0L);
    }

    public static boolean isFirstLaunch()
    {
        return firstLaunch;
    }

    /**
     * This read-modify-write needs prefs already set. checkDailyReset puts the count back to 0
     * each new day.
     */
    public static void incrementGuideCount()
    {
        prefs.edit().putInt("guideAgain", prefs.getInt("guideAgain", 0) +1).commit();
    }
    public static boolean isRightGuideShown(){
        return getPrefs().getBoolean("right", false);
    }
    public static void setRightGuideShown(){
        getPrefs().edit().putBoolean("right", true).commit();
    }

    /**
     * Stores the encrypted toString of MyApplication.userInfo under "tencentToken". loadUserInfo
     * decrypts it and maps it back with JsonMapper, so that toString output must be JSON that maps
     * onto UserInfo.
     */
    public static void saveUserInfo()
    {
        getPrefs().edit().putString("tencentToken", EncryptHelpr.encrypt(MyApplication.userInfo.toString())).commit();
    }

    public static void setLeftGuideShown(){
        getPrefs().edit().putBoolean("left", true).commit();
    }
    public static boolean isLeftGuideShown(){
        return getPrefs().getBoolean("left", false);
    }
    public static String getHost(){
        return getPrefs().getString("host", null);
    }
    public static void saveHost(){
        getPrefs().edit().putString("host", YqzqApi.getHost()).commit();
    }
    public static String getExperience(){
      return getPrefs().getString("experience", null);
    }
    public static void saveExperience(ExperienceInfo info){
      getPrefs().edit().putString("experience",info.toString()).commit();
    }
    /**
     * Parses the comma-joined string written by saveDislikeAppIds, so "3,7" becomes [3, 7]. A
     * missing or empty value gives an empty list, and a non-numeric piece throws
     * NumberFormatException.
     */
    public static ArrayList<Long> getDislikeAppIds(){
        if (prefs == null)
            initState();
        ArrayList<Long> list = new ArrayList<>();
        String dislikeIds = prefs.getString("dislikeAppID", null);
        String[] strIds;
        if (!TextUtils.isEmpty(dislikeIds)) {
            strIds = dislikeIds.split(",");
            for (String id : strIds) {
                list.add(Long.valueOf(id));
            }
        }
        return list;
    }

    /**
     * Joins the ids with commas and cuts the final comma, so [3, 7] gives "3,7".
     */
    public static void saveDislikeAppIds(ArrayList<Long> list){
        if (prefs == null)
            initState();
        // A null or empty list returns without writing, so whatever list was saved before stays
        // stored.
        if ((list == null) || (list.size() == 0))
            return;
        String dislikeIds = "";
        for (Long dis : list) {
            dislikeIds = dislikeIds + dis + ",";
        }
        dislikeIds = dislikeIds.substring(0, dislikeIds.length() - 1);
        prefs.edit().putString("dislikeAppID", dislikeIds).commit();
    }

    /**
     * True only on the call that detects a new date; later calls on the same day return false.
     */
    public static boolean refreshDaily() {
        return checkDailyReset();
    }

    /**
     * Defaults to true when the user never changed the setting.
     */
    public static boolean isLockEnabled() {
        return getPrefs().getBoolean("lock", true);
    }

    /**
     * True once the user chose to skip non-forced updates (pref "ignoreUpdate").
     */
    public static boolean isUpdateIgnored() {
        return getPrefs().getBoolean("ignoreUpdate", false);
    }

    /**
     * Defaults to true until setNotificationEnabled stores a value.
     */
    public static boolean isNotificationEnabled() {
        return getPrefs().getBoolean("noti", true);
    }

    public static void setLock(boolean lock) {
        getPrefs().edit().putBoolean("lock", lock).commit();
    }

    public static void setNotificationEnabled(boolean notificationEnabled) {
        getPrefs().edit().putBoolean("noti", notificationEnabled).commit();
    }

    /**
     * Loads the account on first use and counts as logged in only when its userId is non-empty.
     */
    public static boolean isLoggedIn() {
        if (deviceAccount == null) {
            deviceAccount = LockConfig.loadConfig(MyApplication.getContext());
        }
        return (deviceAccount != null) && (!TextUtils.isEmpty(deviceAccount.userId));
    }

    /**
     * Lazily opens the store without loading the cached counters, unlike initState.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null)
            prefs = MyApplication.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Compares today's yyyyMMdd date, in the default time zone, with lastDate. On a change it
     * writes the new date plus zeroed counters and cleared flags in one commit, then mirrors them
     * into the statics. For example, with lastDate "20200101" on a call made on 20200102,
     * everything is reset and the method returns true. guideAgain is reset only in prefs because
     * readers fetch it from there.
     */
    private static boolean checkDailyReset() {
        boolean resetFlag = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentDate = sdf.format(new Date());
        if (!currentDate.equals(lastDate)) {
            prefs
                    .edit()
                    .putString("date", currentDate)
                    .putInt("appCount", 0).putInt("adCount", 0).putBoolean("checkin", false)

                    .putBoolean("active", false)
                    .putBoolean("autoTaskOn", false)
                    .putInt("guideAgain", 0)
                    .putBoolean("sinaWeibo", false)
                    .putBoolean("tencentWeibo", false)
                    .putInt("recommendTime", 0)
                    .commit();

            lastDate = currentDate;
            appCount = 0;
            adCount = 0;
            checkedIn = false;
            active = false;
            autoTaskOn = false;
            sinaWeiboBound = false;
            tencentWeiboBound = false;
            recommendTime = 0;
            resetFlag = true;
        }
        return resetFlag;
    }

    /**
     * The signature covers every field put before it, so a field added after "vc" would not be
     * part of the signed text. The random guid makes each result differ even with identical
     * inputs. The other parameterless builders produce this same shape; some of them also pass the
     * body to L.i.
     */
    public static String buildRequest()
            throws JSONException {
        JSONObject body = buildBaseJson();
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildLoggedRequest()
            throws JSONException {
        JSONObject body = buildBaseJson();
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildSignedRequest()
            throws JSONException {
        JSONObject body = buildBaseJson();
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    /**
     * Opens appDatabase if needed and sends the rows from queryUnsynced as the "ial" array. A null
     * result is sent as an empty array.
     */
    public static String buildInstalledAppsRequest()
            throws JSONException {
        JSONObject body = buildBaseJson();
        JsonMapper mapper = new JsonMapperBuilder().configure().build();
        if (appDatabase == null) {
            Context context = MyApplication.getContext();
            appDatabase = new AppDbHelper(context);
        }
        ArrayList appInfos = AppDbHelper.cursorToList(appDatabase.queryUnsynced());
        if (appInfos == null)
            appInfos = new ArrayList();
        // The list is serialized with JsonMapper and reparsed into a JSONArray, so it nests as
        // JSON rather than as a quoted string.
        String appsJson = mapper.toJson(appInfos);
        body.put("ial", new JSONArray(appsJson));
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildSignedDeviceRequest()
            throws JSONException {
        JSONObject body = buildBaseJson();
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildSignedOnlyRequest()
            throws JSONException {
        JSONObject body = buildBaseJson();
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    /**
     * Always requests page 0 for the given type.
     */
    public static String buildTypeRequest(int type)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("t", type);
        body.put("p", 0);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    public static String buildPlainSignedRequest()
            throws JSONException {
        JSONObject body = buildBaseJson();
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    /**
     * Returns null when nothing is stored and when decryption or mapping throws, since every
     * exception is swallowed.
     */
    public static UserInfo loadUserInfo() {
        try {
            String savedUser = getPrefs().getString("tencentToken", null);
            if (savedUser != null) {
                String userJson = EncryptHelpr.decrypt(savedUser);
                JsonMapper mapper = new JsonMapper();
                return mapper.fromJson(userJson, UserInfo.class);
            }
        } catch (Exception exception) {
        }
        return null;
    }

    public static String buildPageRequest(int pageNumber)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("p", pageNumber);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildActionRequest(int actionType, long id)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("ac", actionType);
        body.put("id", id);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    /**
     * "pa" is added only for a non-empty package name, so an empty string leaves it out.
     */
    public static String buildAppRequest(int appType, long id, String pkgName)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("at", appType);
        body.put("id", id);
        if (!TextUtils.isEmpty(pkgName))
            body.put("pa", pkgName);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    /**
     * Unlike buildAppRequest, this puts "pn" for any non-null name, an empty one included.
     */
    public static String buildAppActionRequest(int appType, long id,
                                               String pkgName, int points, int action)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("at", appType);
        body.put("id", id);
        if (pkgName != null)
            body.put("pn", pkgName);
        body.put("m", points);
        body.put("ac", action);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildIdRequest(long id)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("id", id);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildPidPwdRequest(long pid, String pwd)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("pid", pid);
        body.put("pwd", pwd);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    public static String buildContactRequest(long id, String name,
                                             String phone, String area,
                                             String postcode) throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("id", id);
        body.put("cn", name);
        body.put("ct", phone);
        body.put("ca", area);
        body.put("pc", postcode);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    /**
     * Sends only the first package name. A non-null but empty packageNames array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String buildTaskRequest(DownloadTask task)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("at", task.type);
        body.put("id", task.id);
        if (task.packageNames != null)
            body.put("pn", task.packageNames[0]);
        body.put("m", task.points);
        body.put("ac", task.source);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildLogRequest(String logText)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("log", logText);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildKeyPageRequest(String key, int pageNumber)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("key", key);
        body.put("p", pageNumber);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    /**
     * The code "yz" is included only when it is non-empty.
     */
    public static String buildUserTypeRequest(String phone, int type,
                                              String code) throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("user", phone);
        body.put("type", type);
        if (!TextUtils.isEmpty(code))
            body.put("yz", code);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    public static String buildLoginRequest(String phone, String password)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("user", phone);
        body.put("pwd", password);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    public static String buildLoginWithCodeRequest(String phone,
                                                   String password, long code)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("user", phone);
        body.put("pwd", password);
        body.put("yc", code);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    public static String buildContactInfoRequest(String name, String phone,
                                                 String area, String postcode)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("cn", name);
        body.put("ct", phone);
        body.put("ca", area);
        body.put("pc", postcode);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildProfileRequest(String phone, String qq,
                                             String alipay, String nickname, boolean male, int birthYear)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("tel", phone);
        body.put("qq", qq);
        body.put("pay", alipay);
        body.put("nick", nickname);
        body.put("male", male);
        body.put("by", birthYear);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    /**
     * Each package field is put only when non-empty; if both are empty, only the base fields and
     * "vc" are sent.
     */
    public static String buildDiffRequest(String oldPkg, String newPkg) throws JSONException {
        JSONObject body = buildBaseJson();
        if (!TextUtils.isEmpty(oldPkg))
            body.put("opd", oldPkg);
        if (!TextUtils.isEmpty(newPkg))
            body.put("npd", newPkg);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    /**
     * Each of "al", "dl" and "home" is added only when present and non-empty. Each is
     * round-tripped through JsonMapper so it nests as real JSON.
     */
    public static String buildAppListRequest(ArrayList<String> list, ArrayList<String> dislikes, HomeConfig homeConfig) throws JSONException {
        JSONObject body = buildBaseJson();
        if ((list != null) && (list.size() > 0)) {
            JsonMapper jsonMapper = new JsonMapper();
            String appListJson = jsonMapper.toJson(list);
            body.put("al", new JSONArray(appListJson));
        }
        if ((dislikes != null) && (dislikes.size() > 0)) {
            JsonMapper jsonMapper = new JsonMapper();
            String appListJson = jsonMapper.toJson(dislikes);
            body.put("dl", new JSONArray(appListJson));
        }
        if (homeConfig != null) {
            JsonMapper jsonMapper = new JsonMapper();
            String homeConfigJson = jsonMapper.toJson(homeConfig);
            body.put("home", new JSONObject(homeConfigJson));
        }
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    /**
     * Uses the fixed values 27 for "at", -5 for "id" and 0 for "m", and adds "pa" only for a
     * non-empty package.
     */
    public static String buildAdRequest(String pkg, int status) throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("at", 27);
        body.put("id", -5l);
        String name = null;
        if (!TextUtils.isEmpty(name))
            body.put("pn", name);
        if (!TextUtils.isEmpty(pkg))
            body.put("pa", pkg);
        body.put("m", 0);
        body.put("ac", status);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildIdLogRequest(long id)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("id", id);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }


    /**
     * The contact goes under "qq" only when non-empty; the content is always put.
     */
    public static String buildFeedbackRequest(String contact, String content) throws JSONException {
        JSONObject body = buildBaseJson();
        if (!TextUtils.isEmpty(contact))
            body.put("qq", contact);
        body.put("fb", content);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        L.i(body.toString());
        return body.toString();
    }

    public static String buildPageCountRequest(int pageNumber) throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("p", pageNumber);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    public static String buildIdOnlyRequest(long id)
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("id", id);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    /**
     * Order matters here: prefs and appDatabase are set first because getLastTime and the reads
     * below use them. The daily values are loaded before anything calls checkDailyReset, so
     * lastDate reflects the stored date.
     */
    public static void initState()
    {
        if (prefs == null) {
            prefs = MyApplication.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        if (appDatabase == null) {
            appDatabase = new AppDbHelper(MyApplication.getContext());
        }
        String itemJson = prefs.getString("appList", null);
        if (itemJson == null)
            appList = new Hashtable();
        else {
            // The stored JSON is mapped onto a raw Hashtable, so value types depend on how
            // JsonMapper builds nested objects.
            appList = new JsonMapper().fromJson(itemJson, Hashtable.class);
        }
        firstLaunch = (getLastTime()==0L);

        appCount = prefs.getInt("appCount", 0);
        adCount = prefs.getInt("adCount", 0);
        checkedIn = prefs.getBoolean("checkin", false);
        active = prefs.getBoolean("active", false);
        autoTaskOn = prefs.getBoolean("autoTaskOn", false);
        lastDate = prefs.getString("date", null);

        sinaWeiboBound = prefs.getBoolean("sinaWeibo", false);

        tencentWeiboBound = prefs.getBoolean("tencentWeibo", false);
        recommendTime = prefs.getInt("recommendTime", 0);
        loadChannelConfig(MyApplication.getContext());
        int verCode = DeviceUtils.getAppVersionCode();
        // A stored code of 0 on a fresh install, or a stored 5 with a current code of 6, makes
        // newUserTask true and stores 6. The next start at version 6 then yields false.
        if (verCode > prefs.getInt("verUpdate", 0))
            newUserTask = true;
        else {
            newUserTask = false;
        }
        if (newUserTask) {
            prefs.edit().putBoolean("newUserTask", true).commit();
            prefs.edit().putInt("verUpdate", verCode).commit();
        }
    }

    /**
     * Removes only the "experience" key, so getExperience returns null afterwards.
     */
    public static void clearExperience()
    {
        if (prefs == null) {
            initState();
        }
        prefs.edit().remove("experience").commit();
    }

    public static String buildSignedJson()
            throws JSONException {
        JSONObject body = buildBaseJson();
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    /**
     * Adds the manufacturer and model as "mu" and "mo" before signing.
     */
    public static String buildDeviceModelRequest()
            throws JSONException {
        JSONObject body = buildBaseJson();
        body.put("mu", DeviceUtils.getDeviceInfo().manufacturer);
        body.put("mo", DeviceUtils.getDeviceInfo().model);
        String signature = Encript.md5(body.toString());
        body.put("vc", signature);
        return body.toString();
    }

    /**
     * Gives callers that assemble their own body the same digest the builders use; it must run
     * before "vc" is put in.
     */
    public static String sign(JSONObject body) {
        return Encript.md5(body.toString());
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it with the default
     * charset. The text is split on commas into channelId and upKey.
     */
    private static void loadChannelConfig(Context context) {
        try (InputStream inputStream = context.getAssets().open("u")) {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String config = new String(buffer);
            String[] parts = config.split(",");
            channelId = parts[0];
            upKey = parts[1];
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each identifier a non-empty account value wins; otherwise the DeviceUtils value is used.
     */
    public static JSONObject buildBaseJson()
            throws JSONException {
        JSONObject body = new JSONObject();
        if (deviceAccount == null) {
            deviceAccount = LockConfig.loadConfig(MyApplication.getContext());
        }
        if ((deviceAccount != null) && (!TextUtils.isEmpty(deviceAccount.imei))) {
            body.put("imei", deviceAccount.imei);
        } else {
            body.put("imei", DeviceUtils.getIMEI());
        }
        if ((deviceAccount != null) && (!TextUtils.isEmpty(deviceAccount.imsi))) {
            body.put("imsi", deviceAccount.imsi);
        } else {
            body.put("imsi", DeviceUtils.getDeviceInfo().imsi);
        }
        if ((deviceAccount != null) && (!TextUtils.isEmpty(deviceAccount.mac))) {
            body.put("wifi", deviceAccount.mac);
        } else {
            body.put("wifi", DeviceUtils.getDeviceInfo().mac);
        }
        // "uid" comes from the account, then from MyApplication.userInfo, and is omitted when
        // neither has one.
        if ((deviceAccount != null) && (!TextUtils.isEmpty(deviceAccount.userId))) {
            body.put("uid", deviceAccount.userId);
        } else if ((MyApplication.userInfo != null) &&
                (MyApplication.userInfo.userId != null)) {
            body.put("uid", MyApplication.userInfo.userId);
        }
        String networkType = DeviceUtils.getMobileNetworkInfo(MyApplication.getContext()).NetwrokType;
        // Falls back to the device info network type when the mobile network info gives an empty
        // value.
        body.put("nt", TextUtils.isEmpty(networkType) ? DeviceUtils.getDeviceInfo().networkType : networkType);
        // Retries loading the asset when an earlier read left channelId empty.
        if (TextUtils.isEmpty(channelId)) {
            loadChannelConfig(MyApplication.getContext());
        }
        body.put("os", "Android");
        body.put("ri", channelId);
        body.put("up", upKey);
        body.put("svi", DeviceUtils.getDeviceInfo().sdkVersion);
        body.put("dpi", ScreenScal.getDPI());
        body.put("vi", DeviceUtils.getAppVersionCode());
        // A new random UUID on each call keeps two otherwise equal bodies, and their signatures,
        // distinct.
        body.put("guid", UUID.randomUUID());
        return body;
    }

    /**
     * The static is pre-incremented before writing, so the stored and cached counts stay equal.
     * This does not check for a new day first.
     */
    public static void incrementAppCount()
    {
        prefs.edit().putInt("appCount", ++appCount).commit();
    }

    public static void incrementAdCount() {
        prefs.edit().putInt("adCount", ++adCount).commit();
    }

    /**
     * Runs the daily check first so that a check-in from yesterday reads as false.
     */
    public static boolean hasCheckedIn() {
        checkDailyReset();
        return checkedIn;
    }

    public static void markCheckedIn() {
        checkedIn = true;
        prefs.edit().putBoolean("checkin", true).commit();
    }

    public static boolean isSinaWeiboBound() {
        checkDailyReset();
        return sinaWeiboBound;
    }


    /**
     * Returns the cached flag without running the daily check.
     */
    public static boolean isTencentWeiboBound() {
        return tencentWeiboBound;
    }

    /**
     * Reflects the value computed at initState; clearNewUserTask only changes the stored
     * "newUserTask" key, not this static.
     */
    public static boolean isNewUserTask() {
        return newUserTask;
    }

    /**
     * Returns true until markSlideGuideShown stores false.
     */
    public static boolean isSlideGuideShown() {
        if (prefs == null) {
            initState();
        }
        return prefs.getBoolean("slideGuide", true);
    }

    public static void markSlideGuideShown() {
        if (prefs == null) {
            initState();
        }
        prefs.edit().putBoolean("slideGuide", false).commit();
    }

    public static void clearNewUserTask() {
        prefs.edit().putBoolean("newUserTask", false).commit();
    }

    public static void markAutoTaskOn() {
        autoTaskOn = true;
        prefs.edit().putBoolean("autoTaskOn", true).commit();
    }

    /**
     * The daily check runs first, so a flag set yesterday reads as false.
     */
    public static boolean isAutoTaskOn() {
        checkDailyReset();
        return autoTaskOn;
    }

    public static void markActive() {
        active = true;
        prefs.edit().putBoolean("active", true).commit();
    }

    public static boolean isActive() {
        checkDailyReset();
        return active;
    }

    public static void incrementRecommendTime() {
        recommendTime += 1;
        prefs.edit().putInt("recommendTime", recommendTime).commit();
    }

    /**
     * Needs MyApplication.userInfo to be non-null. With maxRecommendTimes 3, the third
     * incrementRecommendTime makes this false until the next day's reset.
     */
    public static boolean canRecommend() {
        checkDailyReset();
        return recommendTime < MyApplication.userInfo.maxRecommendTimes;
    }

    // Keeps tasks of a supported type whose target apps are not already installed.
    public static ArrayList<DownloadTask> filterTasks(DownloadTask[] tasks) {
        ArrayList<DownloadTask> filteredTasks = new ArrayList<>();
        if (tasks != null) {

            for (DownloadTask task : tasks) {
                boolean shouldInclude;
                switch (task.type) {
                    case 0:
                    case 14:
                        if ((task.packageNames != null) && (task.packageNames.length > 0)) {
                            shouldInclude = true;
                            // Uses the loaded snapshot when there is one; otherwise it asks
                            // AppDownloadManager about each package.
                            if (installedApps != null) {
                                synchronized (installedApps) {
                                    outer:
                                    for (InstalledApp installedApp : installedApps) {
                                        for (String pkgName : task.packageNames) {
                                            // An installed entry with type 2 counts only when
                                            // enabled; entries of every other type count
                                            // regardless of that flag.
                                            if (installedApp.packageName.equals(pkgName) && (!task.allowInstalled)
                                                    && ((installedApp.type != 2) || installedApp.enabled)) {
                                                L.w(" " + installedApp.toString());
                                                shouldInclude = false;
                                                // Leaves both loops at the first match, because one
                                                // installed package is enough to drop the task.
                                                break outer;
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (String s : task.packageNames) {
                                    if ((!task.allowInstalled) && (AppDownloadManager.isPackageNameInstalled(s))) {
                                        shouldInclude = false;
                                        break;
                                    }
                                }
                            }
                        } else {
                            shouldInclude = false;
                        }
                        break;
                    case 1:
                    case 10:
                        shouldInclude = false;
                        break;
                    default:
                        shouldInclude = true;
                }

                // This check runs after the switch and overrides it: type 25 or 13 is dropped even
                // though the default case kept it, while type 5 stays.
                if ((task.type < 0) || (task.type > 22) || (task.type == 13)) {
                    shouldInclude = false;
                }
                if (shouldInclude) {
                    filteredTasks.add(task);
                }
            }
            // A null tasks array returns the empty list.
            return filteredTasks;
        }
        return filteredTasks;
    }

    /**
     * Synchronized and a no-op once installedApps is set. The first run ever scans PackageManager
     * and saves each package to appDatabase, and later runs read those rows back. appDatabase must
     * already exist, which initState ensures.
     */
    public static synchronized void loadInstalledApps(Context context) {
        if (installedApps == null) {
            L.i("initAppItems start ");

            if (!getPrefs().getBoolean("appLoad", false)) {
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                if (packages != null) {
                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo pkg = packages.get(i);

                        // Removes this app's own package. Removing at index i is safe because the
                        // loop ends right after.
                        if (pkg.packageName.equals(context.getPackageName())) {
                            packages.remove(i);
                            break;
                        }

                    }
                } else {
                    packages = new ArrayList<>();
                }
                if (packages != null) {
                    PackageManager pm = context.getPackageManager();
                    ArrayList<InstalledApp> itemList = new ArrayList<>();
                    for (PackageInfo pkgInfo : packages) {
                        InstalledApp item = new InstalledApp();
                        item.appName = pkgInfo.applicationInfo.loadLabel(pm).toString();
                        item.packageName = pkgInfo.packageName;
                        item.versionCode = pkgInfo.versionCode;
                        // System packages get type 1, and all others keep the InstalledApp
                        // default.
                        if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                            item.type = 1;
                        }
                        itemList.add(item);
                        // Updates existing rows and inserts new ones, so a repeated scan does not
                        // duplicate packages.
                        if (appDatabase.existsByPackage(item.packageName))
                            appDatabase.updateEntry(item);
                        else {
                            appDatabase.insertEntry(item);
                        }
                    }
                    installedApps = itemList;
                }
                // With "appLoad" set, later calls, including ones from a new process, skip the
                // scan and use the database rows.
                getPrefs().edit().putBoolean("appLoad", true).commit();
            } else {
                installedApps = AppDbHelper.cursorToList(appDatabase
                        .queryAllByType());
            }
        }
    }
}
