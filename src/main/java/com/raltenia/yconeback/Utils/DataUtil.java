/*
 * Keeps app settings in the private SharedPreferences file "DataUtil_1" through pairs of static
 * setters and getters. It also holds some values only in static fields for the life of the
 * process. Each persisted setter writes one key that its matching getter reads, usually named
 * after the setter, and the getter returns a fixed default until the first write. Writes use
 * commit, so a value is on disk before its setter returns. The two text maps, the location fields,
 * the automation id, OCRResult and nowAppInfoBean live only in memory and start empty, zero or
 * null after each process start.
 */
package com.raltenia.yconeback.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.youyi.yyhttplibrary.Bean.AppInfoBean;

import java.util.HashMap;
import java.util.Map;

public class DataUtil {
    public static void setFisrtData(Context context,boolean b){
        // Every method opens the same "DataUtil_1" file, so all keys share one namespace and a new
        // setting must not reuse an existing key name.
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // commit writes synchronously and returns whether it succeeded; that result is dropped
        // here and in every other setter.
        editor.putBoolean("setFisrtData",b).commit();
    }

    /**
     * Defaults to true, so a fresh install reports first run until false is committed. Like most
     * methods here, it needs a non-null context because getSharedPreferences is called on it
     * directly.
     */
    public static boolean getFisrtData(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFisrtData",true);
    }

    /**
     * The white and black voice flags use separate keys, and both getters report true until a
     * value has been written.
     */
    public static void setCarWhiteVoice(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setCarWhiteVoice",b).commit();
    }

    public static boolean getCarWhiteVoice(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setCarWhiteVoice",true);
    }
    public static void setCarBlackVoice(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setCarBlackVoice",b).commit();
    }

    public static boolean getCarBlackVoice(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setCarBlackVoice",true);
    }

    /**
     * Unlike the first-run style flags above, this flag and the setUserRetist flag default to
     * false when unset.
     */
    public static void setKnowRecord(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setKnowRecord",b).commit();
    }

    public static boolean getKnowRecord(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setKnowRecord",false);
    }

    public static String getSign(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // The lowercased built-in constant is the default. Nothing in this class writes the
        // "getSign" key, so within this class that default is what is returned.
        return sharedPreferences.getString("getSign","231985E37CF25FD00266F409D089F87E".toLowerCase());
    }

    public static void setUserRetist(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setUserRetist",b).commit();
    }

    public static boolean getUserRetist(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setUserRetist",false);
    }
    
    
    
    /**
     * This method and the getters and setters of the Locked, LockOCR and SupportHuaWerOCR flags
     * skip a null context. Their setters then write nothing, and their getters return false, the
     * same value as an unset key.
     */
    public static void setGDT(Context context,boolean b){
        if(context==null){
            return;
        }
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setGDT",b).commit();
    }

    public static boolean getGDT(Context context){
        if(context==null){
            // A false result cannot tell a null context apart from a stored false or a missing
            // key.
            return false;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setGDT",false);
    }
    public static void setLocked(Context context,boolean b){
        if(context==null){
            return;
        }
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setLocked",b).commit();
    }

    public static boolean getLocked(Context context){
        if(context==null){
            return false;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setLocked",false);
    }

    public static void setLockOCR(Context context,boolean b){
        if(context==null){
            return;
        }
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setLockOCR",b).commit();
    }

    public static boolean getLockOCR(Context context){
        if(context==null){
            return false;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setLockOCR",false);
    }

    public static void setSupportHuaWerOCR(Context context,boolean b){
        if(context==null){
            return;
        }
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setSupportHuaWerOCR",b).commit();
    }

    public static boolean getSupportHuaWerOCR(Context context){
        if(context==null){
            return false;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setSupportHuaWerOCR",false);
    }

    public static void setFloat(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // Stored under "AutoFloat" rather than the method name, so anything reading the file by
        // key must use that name; getFloat defaults to true.
        editor.putBoolean("AutoFloat",b).commit();
    }

    public static boolean getFloat(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("AutoFloat",true);
    }


    public static void setNickName(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // Unlike getNickName, this setter has no null check, so a null context throws here.
        editor.putString("setNickName",str).commit();
    }

    public static String getNickName(Context context){
        // Returns "" for a null context, which differs from the brand-name default used otherwise.
        if(context==null){
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // PhoneUtil.getBrand() runs on every non-null call, even when a name is saved, because
        // Java evaluates the default argument before getString. The brand is never stored.
        return sharedPreferences.getString("setNickName",PhoneUtil.getBrand());
    }
    public static void setRecentBackFile(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("setRecentBackFile",str).commit();
    }

    public static String getRecentBackFile(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Returns "" when nothing has been recorded, so callers check for emptiness rather than
        // null.
        return sharedPreferences.getString("setRecentBackFile","");
    }
    public static void setFre(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // Frequency, speed and volume are kept as strings, each defaulting to "50", so a caller
        // that needs a number parses the string itself.
        editor.putString("voice_fre",str).commit();
    }

    public static String getFre(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("voice_fre","50");
    }

    public static void setAPPID(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("setAPPID",str).commit();
    }

    public static String getAPPID(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Returns the literal "YOUR_APP_ID" until an id is saved; getSpsID likewise returns its
        // own literal until set.
        return sharedPreferences.getString("setAPPID","YOUR_APP_ID");
    }

    public static void setSpsID(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("setSpsID",str).commit();
    }

    public static String getSpsID(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("setSpsID","YOUR_SPLASH_POS_ID");
    }

    public static void setCallNum(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("setCallNum",str).commit();
    }

    public static String getCallNum(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Defaults to "" rather than null when no number has been saved.
        return sharedPreferences.getString("setCallNum","");
    }

    public static void setSpeed(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("voice_speed",str).commit();
    }

    public static String getSpeed(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("voice_speed","50");
    }
    public static void setVoice(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("voice_voice",str).commit();
    }

    public static String getVoice(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("voice_voice","50");
    }
    public static void setLanguage(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("voice_language",str).commit();
    }

    public static String getLanguage(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Defaults to "mandarin" until another language string is saved.
        return sharedPreferences.getString("voice_language","mandarin");
    }

    public static void setQuietTime(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // The quiet and stop times are independent keys, both kept as strings with default "3000".
        editor.putString("voice_quiet_time",str).commit();
    }

    public static String getQuietTime(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("voice_quiet_time","3000");
    }

    public static void setStopTime(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("voice_stop_time",str).commit();
    }

    public static String getStopTime(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("voice_stop_time","3000");
    }

    public static void setDirectData(Context context,String key,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // The caller's key gets the prefix "setDirectData", so key "a" is stored as
        // "setDirectDataa". The getter returns null for a key never written.
        editor.putString("setDirectData"+key,str).commit();
    }

    public static String getDirectData(Context context,String key){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("setDirectData"+key,null);
    }

    public static void setFloatData(Context context,String key,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // Uses the prefix "FloatData", so key "a" becomes "FloatDataa"; this is separate from the
        // "AutoFloat" flag and the direct-data entries.
        editor.putString("FloatData"+key,str).commit();
    }

    public static String getFloatData(Context context,String key){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("FloatData"+key,null);
    }


    public static void setAutoReplyNum(Context context,String key,int time){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // Stored as an int under "setAutoReplyNum" plus the key, so key "a" becomes
        // "setAutoReplyNuma"; the getter returns 200 until a value is written.
        editor.putInt("setAutoReplyNum"+key,time).commit();
    }

    public static int getAutoReplyNum(Context context,String key){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getInt("setAutoReplyNum"+key,200);
    }

    /**
     * Held only in memory: null after each process start until setAutoID is called.
     */
    private static String autoID01;
    public static void setAutoID(String id){
        autoID01=id;
    }

    public static String getAutoID(){
        return autoID01;
    }

    public static void setPhoneNum(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("setPhoneNum",str).commit();
    }

    public static String getPhoneNum(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Returns null, not "", when no number has been saved.
        return sharedPreferences.getString("setPhoneNum",null);
    }

    /**
     * Process-lifetime map from name to text, never written to the preferences file.
     */
    private static Map<String,String> autoNoticText=new HashMap<>();//notice name -> text
    public static void addNoticTextAutoList(String name,String text){
        // A null name or text is ignored; putting an existing name replaces its previous text.
        if(name!=null && text!=null){
            autoNoticText.put(name,text);
        }

    }

    public static void removeNoticTextAutoList(String name){
        // A null name does nothing; removing an absent name leaves the map unchanged.
        if(name==null){

        }else {
            autoNoticText.remove(name);
        }
    }

    public static Map<String,String> getNoticTextAutoList(){
        // Returns the live map, not a copy, so a caller's changes alter the stored entries
        // directly.
        return autoNoticText;
    }


    /**
     * Kept apart from the notice map, with the same rules: null name or text is ignored, and a
     * duplicate name overwrites.
     */
    private static Map<String,String> autoScreenText=new HashMap<>();//screen name -> text
    public static void addScreenTextAutoList(String name,String text){
        if(name!=null && text!=null){
            autoScreenText.put(name,text);
        }
    }

    public static void removeScreenTextAutoList(String name){
        if(name==null){

        }else {
            autoScreenText.remove(name);
        }
    }

    public static Map<String,String> getScreenTextAutoList(){
        return autoScreenText;
    }

    /**
     * Location values exist only in memory and read as 0 and "" until their setters run after each
     * process start.
     */
    private static double longitude01=0;
    private static double latitude01=0;
    private static String city01="";
    private static String locationDetail01="";

    /**
     * Setters only copy the value; no range check is made, so any double is accepted.
     */
    public static void SetLongtitude(double l){
        longitude01=l;
    }

    public static double GetLongtitude(){
        return longitude01 ;
    }

    public static void setLatitude(double s){
        latitude01=s;
    }

    public static double GetLatitude(){
        return latitude01;
    }

    public static void SetLocationName(String s){
        city01=s;
    }

    public static String GetLocationName(){
        return city01;
    }

    public static void SetLocationDetail(String s){
        locationDetail01=s;
    }

    public static String GetLocationDetail(){
        return locationDetail01;
    }


    public static void setHasShowGuide(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setHasShowGuide",b).commit();
    }

    public static boolean getHasShowGuide(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Defaults to false, so the guide counts as not yet shown until true is saved.
        return sharedPreferences.getBoolean("setHasShowGuide",false);
    }

    public static void setUserIDNoPermission(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putString("setUserIDNoPermission",str).commit();
    }

    public static String getUserIDNoPermission(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Until an id is saved, the default is recomputed on every call, e.g. a current time of
        // 123 gives "123carlife". Two calls before setUserIDNoPermission can therefore return
        // different ids, because the default itself is never stored.
        return sharedPreferences.getString("setUserIDNoPermission",System.currentTimeMillis()+"carlife");
    }


    public static void setPermission(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setPermission",b).commit();
    }

    public static boolean getPermission(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Defaults to false until a permission result has been saved.
        return sharedPreferences.getBoolean("setPermission",false);
    }

    /**
     * Public mutable statics with no persistence; both are null until assigned and reset when the
     * process ends.
     */
    public static String OCRResult;
    public static AppInfoBean nowAppInfoBean=null;

    public static void setFisrtTip(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // Uses its own key, separate from setFisrtData, and also defaults to true.
        editor.putBoolean("setFisrtTip",b).commit();
    }

    public static boolean getFisrtTip(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFisrtTip",true);
    }

    public static void setHasLock(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // The "setHasLock" key is separate from "setLocked": this getter defaults to true while
        // getLocked defaults to false.
        editor.putBoolean("setHasLock",b).commit();
    }

    public static boolean getHasLock(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setHasLock",true);
    }

    /**
     * The ciku, reply and question tip flags each default to true until false is written, so every
     * tip counts as unseen on a fresh install.
     */
    public static void setFirstKnowCikuTip(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setFirstKnowCikuTip",b).commit();
    }

    public static boolean getFirstKnowCikuTip(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFirstKnowCikuTip",true);
    }

    public static void setFirstKnowReplyTip(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setFirstKnowReplyTip",b).commit();
    }

    public static boolean getFirstKnowReplyTip(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFirstKnowReplyTip",true);
    }

    public static void setFirstKnowQuestionTip(Context context,boolean b){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putBoolean("setFirstKnowQuestionTip",b).commit();
    }

    public static boolean getFirstKnowQuestionTip(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFirstKnowQuestionTip",true);
    }

    public static void setUserID(Context context,String str){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        // The value is written under the key "getUserID", which the getter reads back; it returns
        // null until set.
        editor.putString("getUserID",str).commit();
    }

    public static String getUserID(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("getUserID",null);
    }

    public static void setNowADNum(Context context,int adID){
        SharedPreferences sharedPreferences =context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();//获取编辑器
        editor.putInt("setNowADNum",adID).commit();
    }

    public static int getNowADNum(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Activity.MODE_PRIVATE);
        // Defaults to 1 when no ad number has been saved.
        return sharedPreferences.getInt("setNowADNum",1);
    }


}
