/*
 * Names the device's ROM family by matching the lower-cased Build.BRAND and Build.MANUFACTURER
 * against the lists of known names. getRom does the match once and caches the result in romInfo.
 * The is* checks compare that cached name with the first entry of one family's list. isMiui also
 * returns true when MiuiUtils.isMiui is set, whatever the detected name.
 */
package app.util.system;

import android.os.Build;

/**
 * ROM detection from the device brand and manufacturer. Each array holds the names a ROM family
 * reports; entry 0 is the name getRom() gives it.
 */
public class RomUtils {
    public static final String[] HUAWEI = {"huawei", "honor"};
    public static final String[] VIVO = {"vivo"};
    public static final String[] XIAOMI = {"xiaomi", "redmi"};
    public static final String[] OPPO = {"oppo", "realme", "oneplus"};
    public static final String[] LETV = {"letv", "leeco"};
    public static final String[] SAMSUNG = {"samsung"};
    public static final String[] MEIZU = {"meizu"};
    public static final String[] COOLPAD = {"coolpad", "yulong"};
    public static final String[] LENOVO = {"lenovo"};
    public static final String[] ZTE = {"zte"};
    public static final String[] SMARTISAN = {"smartisan", "deltainno"};

    /**
     * Searched in this order, so if brand and manufacturer match different families, the family
     * listed first wins.
     */
    public static final String[][] ROMS = {HUAWEI, VIVO, XIAOMI, OPPO, LETV, SAMSUNG, MEIZU, COOLPAD,
            LENOVO, ZTE, SMARTISAN};

    /**
     * Set by the first getRom call and returned as it is afterwards; getRom is synchronized, so
     * concurrent first calls cannot both run the detection.
     */
    public static RomInfo romInfo;

    /**
     * Detected once; an unknown device gets its manufacturer in lower case as the name.
     */
    public static synchronized RomInfo getRom() {
        if (romInfo == null) {
            // A null value becomes an empty string, which matches none of the listed names.
            String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
            String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
            RomInfo info = new RomInfo();
            info.name = manufacturer;
            for (String[] names : ROMS) {
                for (String name : names) {
                    // Example: brand "redmi" with manufacturer "xiaomi" matches in XIAOMI and
                    // gives the name "xiaomi"; brand "honor" gives "huawei".
                    if (name.equals(brand) || name.equals(manufacturer)) {
                        info.name = names[0];
                        romInfo = info;
                        return info;
                    }
                }
            }
            // No family matched, so the cached name stays the lower-case manufacturer.
            romInfo = info;
        }
        return romInfo;
    }

    public static boolean isHuawei() {
        return HUAWEI[0].equals(getRom().name);
    }

    public static boolean isVivo() {
        return VIVO[0].equals(getRom().name);
    }

    public static boolean isXiaomi() {
        return XIAOMI[0].equals(getRom().name);
    }

    public static boolean isMiui() {
        return MiuiUtils.isMiui || isXiaomi();
    }

    public static boolean isOppo() {
        return OPPO[0].equals(getRom().name);
    }

    public static boolean isSamsung() {
        return SAMSUNG[0].equals(getRom().name);
    }

    public static class RomInfo {
        public String name;
    }
}
