/*
 * Keeps remotely supplied settings in one static, thread-safe map and reads them as integers,
 * falling back to a caller default when a value is missing or not a number.
 */
package app.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteConfig {
    /**
     * Shared by all callers; ConcurrentHashMap lets threads write and read values without extra
     * locking.
     */
    public static final Map<String, Object> cache = new ConcurrentHashMap<>();
    /**
     * An Integer is returned as is; any other value is parsed from its text, so "15" gives 15 and
     * "abc" gives the default.
     */
    public static int getInt(String key, int defaultValue){
        if(cache.containsKey(key)){
            Object value = cache.get(key);
            if(value instanceof Integer){
                return ((Integer) value);
            }
            // ConcurrentHashMap stores no null values, so null here means the key was removed
            // between containsKey and get.
            if(value != null ){
                try{
                    return Integer.parseInt(value.toString());
                }catch (NumberFormatException e){
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }
}
