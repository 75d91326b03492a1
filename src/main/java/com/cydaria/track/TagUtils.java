/*
 * Reads and writes audio file tags through native functions in the loader library, converting
 * between name-value string pair arrays and enum-keyed maps. Reads return an empty result for
 * files that FileChecker rejects, and they skip pairs whose name matches no enum constant. Tag
 * values read from a file are then repaired for mis-decoded text. When every char fits in one
 * byte, the chars are treated as raw bytes, a charset is detected over all values together, and
 * each value is decoded again. Before writing, blank values are filled, and numeric fields that
 * fail validation are dropped.
 */
package com.cydaria.track;

import android.util.Log;

import com.cydaria.io.FileChecker;
import com.cydaria.util.StringUtils;
import com.cydaria.tagger.TagScannerService;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TagUtils {

    static {
        // The library must be loaded before any native method below runs, and a load failure makes
        // the class fail to initialize.
        System.loadLibrary("loader");
    }

    /**
     * The entries map is changed in place. Filling runs before validation, so a blank Year becomes
     * 0 and is kept, while a Year such as 19x is removed.
     */
    public static void saveTags(Map<TagField, String> entries, String filePath) {
        if (entries == null) {
            throw new NullPointerException("[TagUtils] no entries have been passed.");
        }

        // fill missing tags
        fillBlankTags(entries);

        // validate numeric tags
        validateNumericTags(entries);

        // set tags
        setTags(filePath, toPairArray(entries));
    }

    public static Map<TagField, String> readTags(String filePath, boolean saveHealedTags) {
        if (!FileChecker.isValid(filePath)) {
            return new HashMap<>();
        }

        // Entries are stored in a TreeMap, so they come out in enum declaration order.
        Map<TagField, String> entries = toEnumMap(TagField.class, getTags(filePath));

        return decodeTagValues(entries, filePath, saveHealedTags);
    }

    public static Map<AudioProperty, String> readAudioProperties(String filePath) {
        if (!FileChecker.isValid(filePath)) {
            return new HashMap<>();
        }

        return toEnumMap(AudioProperty.class, getAudioProperties(filePath));
    }

    public static String[] readAtPlayerTags(String filePath) {
        if (!FileChecker.isValid(filePath)) {
            return new String[0];
        }

        String[] atPlayerTags = getAtPlayerTags(filePath);
        // On a width mismatch the native result is replaced by blanks with the file path in the
        // last column, so callers always get TAG_COLUMNS.length entries.
        if (atPlayerTags.length != TagScannerService.TAG_COLUMNS.length) {
            atPlayerTags = new String[TagScannerService.TAG_COLUMNS.length];
            Arrays.fill(atPlayerTags, "");
            atPlayerTags[TagScannerService.TAG_COLUMNS.length - 1] = filePath;
        }

        // replace null-values
        for(int i=0; i<atPlayerTags.length; ++i) {
            if (atPlayerTags[i] == null) {
                atPlayerTags[i] = "";
            }
        }

        // One charset is detected over all columns joined by spaces. If detection returns null,
        // the values are left as read.
        String encoding = encodeString(StringUtils.join(atPlayerTags, " "));
        if (encoding != null) {
            for(int i=0; i<atPlayerTags.length; ++i) {
                atPlayerTags[i] = convertCharset(atPlayerTags[i], encoding);
            }
        }

        return atPlayerTags;
    }

    /**
     * Each entry becomes a two-element array holding the constant's toString name and then its
     * value, in the map's iteration order.
     */
    private static String[][] toPairArray(Map<TagField, String> entries) {
        String[][] pairs = new String[entries.size()][];
        int offset = 0;
        for(TagField field : entries.keySet()) {
            pairs[offset] = new String[] { field.toString(), entries.get(field) };
            ++offset;
        }
        return pairs;
    }

    // detects the charset of the given bytes; null if none was detected
    private static String encodeBytes(byte[] bytes) {
        // A fresh detector is used for each call. dataEnd makes it settle on a result after the
        // whole array has been fed in.
        UniversalDetector enc = new UniversalDetector(null);
        enc.handleData(bytes, 0, bytes.length);
        enc.dataEnd();
        return enc.getDetectedCharset();
    }

    /**
     * A name set is checked first because Enum.valueOf throws for unknown names. Pairs shorter
     * than two elements are skipped, and a duplicate name keeps its last value.
     */
    private static <T extends Enum<T>> Map<T, String> toEnumMap(Class<T> enumClass, String[][] pairs) {
        T[] enums = enumClass.getEnumConstants();
        Set<String> enumNames = new HashSet<>();
        for(T t : enums) {
            enumNames.add(t.toString());
        }

        Map<T, String> map = new TreeMap<>();
        for(String[] p : pairs) {
            if (p.length < 2) {
                continue;
            }

            if (enumNames.contains(p[0])) {
                T enumValue = Enum.valueOf(enumClass, p[0]);
                map.put(enumValue, p[1]);
            }
        }
        return map;
    }

    private static Map<TagField, String> decodeTagValues(Map<TagField, String> entries, String filePath, boolean saveHealedTags) {
        // concatenate all values
        String bigString = StringUtils.join(entries.values().toArray(), " ");

        // detect encoding; values holding chars beyond Latin-1 are already decoded and kept as read
        boolean decoded = hasWideChars(bigString);
        String encoding = decoded ? "UTF-8" : encodeString(bigString);
        // Otherwise one charset, detected over all values joined, is applied to every field.
        if (encoding == null) {
            // A fallback to UTF-8 here also prevents the write-back below.
            encoding = "UTF-8";
        }

        // heal tags
        for(TagField field : TagField.values()) {
            // Iterating the enum constants instead of the map's own keys allows blank entries to
            // be removed without disturbing an iterator.
            String originalValue = entries.get(field);
            if (originalValue == null) {
                continue;
            } else if (StringUtils.isBlank(originalValue)) {
                entries.remove(field);
                continue;
            }

            // For example, UTF-8 é misread as Latin-1 arrives as the chars 0xC3 0xA9. toBytes
            // turns them back into those two bytes, and decoding them as UTF-8, if that is the
            // detected charset, yields é.
            String recodedValue = decoded ? originalValue : convertCharset(originalValue, encoding);
            if (!originalValue.equals(recodedValue)) {
                entries.put(field, recodedValue);
            }
        }

        // save only if we healed something different from utf-8
        if (saveHealedTags && !encoding.equals("UTF-8") && !encoding.equals("UTF-16")) {
            // The write goes through saveTags, which fills and validates the same map object, so
            // the returned map also reflects those changes.
            saveTags(entries, filePath);
        }

        return entries;
    }

    /**
     * Decodes the bytes from toBytes with the given charset. A null charset throws
     * NullPointerException, which the catch does not handle, and an unsupported charset name is
     * logged and returns null.
     */
    private static String convertCharset(String value, String fromCharset) {
        try {
            if (fromCharset == null) {
                throw new NullPointerException();
            }

            byte[] b = toBytes(value);
            return new String(b, fromCharset);
        } catch (UnsupportedEncodingException uee) {
            Log.v("YL", "[TagUtils] error converting to encoding=" + uee.getLocalizedMessage());
        }
        return null;
    }

    private static String encodeString(String bigString) {
        return encodeBytes(toBytes(bigString));
    }

    // true if any char is 256 or more, where toBytes falls back to the default encoding
    private static boolean hasWideChars(String s) {
        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) >= 256) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each char below 256 becomes one byte holding its low 8 bits, so a string decoded as Latin-1
     * turns back into its original bytes. For example, char 0xE9 becomes byte 0xE9, which is -23
     * as a signed value.
     */
    private static byte[] toBytes(String bigString) {
        char[] chars = bigString.toCharArray();
        byte[] b =  new byte[chars.length];
        for(int i=0; i<chars.length; ++i) {
            if (chars[i] >= 256) {
                return bigString.getBytes();
            }
            b[i] = (byte)chars[i];
        }
        return b;
    }

    /**
     * Accepts only decimal digit strings without a leading zero. For example, 0 and 2019 pass,
     * while 007, -1, 1.5 and blank fail. Character.digit also accepts non-ASCII decimal digits.
     */
    private static boolean isNumeric(String str) {
        if (str == null || StringUtils.isBlank(str)) {
            return false;
        }

        int sz = str.length();

        // first character cannot be zero, unless it is the only one
        int firstValue = Character.digit(str.charAt(0), 10);
        if (firstValue < 0) {
            return false;
        } else if (firstValue == 0 && sz != 1) {
            return false;
        }

        // all remaining characters can be zero; but they must be numbers.
        for (int i = 1; i < sz; ++i) {
            int value = Character.digit(str.charAt(i), 10);
            if (value < 0) {
                return false;
            }
        }

        return true;
    }

    private static void validateNumericTags(Map<TagField, String> entries) {
        // A listed field that is absent gives null to isNumeric, and removing that absent key
        // changes nothing.
        for(TagField field: Arrays.asList(TagField.Year, TagField.Track, TagField.DiskNumber,
                TagField.BitsPerMinute)) {

            if (!isNumeric(entries.get(field))) {
                entries.remove(field);
            }
        }
    }

    private static void fillBlankTags(Map<TagField, String> entries) {
        // make sure all tags have at least a character
        for(TagField field : entries.keySet()) {
            String value = entries.get(field);
            if (value == null || value.length() == 0) {
                entries.put(field, " ");
            }
        }
        // A numeric field left as a single space, whether it was empty or already a space, becomes
        // 0 so that it passes isNumeric.
        for(TagField field : Arrays.asList(TagField.Year, TagField.Track, TagField.DiskNumber,
                TagField.BitsPerMinute)) {

            String value = entries.get(field);
            if (value != null && value.equals(" ")) {
                entries.put(field, "0");
            }
        }
    }

    /**
     * Constant names must match the native tag keys exactly, and their toString values are the
     * names passed back to setTags.
     */
    public enum TagField {
        Title,
        Album,
        Artist,
        Genre,
        Comment,
        Track,
        Composer,
        AlbumArtist,
        DiskNumber,
        BitsPerMinute,
        Year,
        Lyrics,
        Path
    }

    /**
     * Only native property names that match these constants are kept by toEnumMap.
     */
    public enum AudioProperty {
        Length,
        Bitrate,
        DiscretizationRate
    }


    /**
     * The getters return name-value pairs, except getAtPlayerTags, which returns a flat array that
     * is checked against the TAG_COLUMNS length.
     */
    private static native void setTags(String filepath, String[][] tags);
    private static native String[][] getAudioProperties(String filepath);
    private static native String[][] getTags(String filepath);
    private static native String[] getAtPlayerTags(String filepath);
}
