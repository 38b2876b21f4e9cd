/*
 * Wraps the app's private SharedPreferences file, named after the package. Keys and string values
 * are stored Base64-encoded through AppUtils, and every typed getter and setter goes through those
 * strings. For example, putInt("n", 5) stores the encoding of "5" under the encoding of "n". The
 * single instance is built from the first Context passed to getInstance and reused after that.
 */
package app.fileimport;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import app.strings.StringDecoder;

public class PrefsStore{

    private static final String keyMarker = StringDecoder.decode(
        3650545475723853619L);
    private static final String valueMarker = StringDecoder.decode(
        3650545471428886323L);
	
    private SharedPreferences prefs;

	private static PrefsStore instance;
	
    private PrefsStore(Context context) {
      prefs = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
    }
    
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }
    
    /**
     * commit writes the cleared state synchronously before apply is also queued.
     */
    public void clear() {
        SharedPreferences.Editor ed = prefs.edit();
        ed.clear();
        ed.commit();
        ed.apply();
    }
    
    public boolean contains(String key){
        // The key is encoded before the lookup, so only entries written through this class are
        // found by their plain names. getAll, below, returns the raw encoded keys and values.
        return prefs.contains(AppUtils.base64Encode(key));
    }
    
    public Map getAll() {
        return prefs.getAll();
    }
    
    public String getString(String key) {
        return getStringOr(key, StringDecoder.decode(
            3650545480018820915L));
    }
    
    /**
     * The default is encoded before the lookup and decoded with the result, so a missing key comes
     * back as defaultValue after a round trip.
     */
    public String getStringOr(String key, String defaultValue) {
    	String key1=AppUtils.base64Encode(key);
    	String defaultValue1=AppUtils.base64Encode(defaultValue);
    	String value=prefs.getString(key1, defaultValue1);
    	value=AppUtils.base64Decode(value);
        return value;
    }

    
    public boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }
    
    public boolean getBooleanOr(String key, boolean defaultValue) {
        // Boolean.parseBoolean returns true only for "true" in any letter case. Any other stored
        // text reads as false.
        return Boolean.parseBoolean(getStringOr(key, String.valueOf(defaultValue)));
    }
    
    public int getInt(String key) {
        return getIntOr(key, -1);
    }
    
    /**
     * Parses the value read by getString, which falls back to its own decoded default rather than
     * defaultValue. If parsing fails, the stored entry is removed and defaultValue is returned.
     */
    public int getIntOr(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key));
        }catch(NumberFormatException e){
            remove(key);
        }
        return defaultValue;
    }
    
    public long getLong(String key) {
        return getLongOr(key, -1);
    }
    
    public long getLongOr(String key, long defaultValue) {
        // Unlike getIntOr, a non-numeric stored value here is not caught: NumberFormatException
        // reaches the caller and the entry stays.
        return Long.parseLong(getStringOr(key, String.valueOf(defaultValue)));
    }
    
    public void remove(String key) {
        String key1=AppUtils.base64Encode(key);
        prefs.edit().remove(key1).apply();
    }
    
    
    /**
     * With self true, the key is removed exactly as given, which matches only entries stored under
     * a raw key. With self false, it is encoded first, like the other accessors.
     */
    public void removeKey(String key,boolean self)
    {
        if(self){
            prefs.edit().remove(key).apply();
        }else{
            remove(key);
        }
    }

    public void putString(String key, String value) {
    	String key1=AppUtils.base64Encode(key);
      String value1=AppUtils.base64Encode(value);
      prefs.edit().putString(key1, value1).apply();
    }
    
    public void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }
    
    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }
    

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }
}
