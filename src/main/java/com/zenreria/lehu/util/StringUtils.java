/*
 * Static helpers used across the app: bitmap sizing and corner rounding, time and fee formatting,
 * request signing, session storage, Java-serialization file storage, phone-number and text
 * normalization, and device and package queries. The session helpers work together through
 * UserSession: storeSession takes skey and the session ID out of server responses, and
 * saveSessionId writes the ID to ConfigDao and UserSession. swapCharPairs later reads that ID when
 * buildSignature hashes a request. Most failures are swallowed, so callers get null, -1, "" or a
 * default instead of an exception. There is no instance state; the only field is the hex-digit
 * table that md5 reads.
 */
package com.zenreria.lehu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Static utility methods for common operations.
 * Contains helpers for strings, bitmaps, JSON, files, and system queries.
 */
public class StringUtils {

    /**
     * Calculates a sample size for bitmap decoding.
     * <p>
     * Sizes up to 8 are rounded up to a power of two, larger sizes to a
     * multiple of 8. If maxPixels is -1, the initial size is 1.
     * </p>
     *
     * @param options   Bitmap options, whose outWidth and outHeight members are pre-computed.
     * @param maxPixels The target number of pixels, or -1.
     * @return The sample size to use for decoding the bitmap.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int maxPixels) {
        // Both dimensions are widened to double so that w * h cannot overflow int for large images
        // before it is divided by the pixel budget.
        double w = options.outWidth;
        double h = options.outHeight;
        int initialSize;
        if (maxPixels == -1) {
            initialSize = 1;
        } else {
            // initialSize is the linear shrink factor: the square root of how many times the pixel
            // count exceeds maxPixels, rounded up. Example: 4000x3000 with maxPixels 1,000,000
            // gives sqrt(12) = 3.46, so 4.
            initialSize = (int) Math.ceil(Math.sqrt(w * h
                    / maxPixels));
        }
        int sampleSize = 128;
        if (sampleSize >= initialSize && maxPixels == -1) {
            initialSize = 1;
        }

        // Worked values: initialSize 3 doubles 1, 2, 4 and returns 4; 8 returns 8; 10 returns ((10
        // + 7) / 8) * 8 = 16. A budget at or above the pixel count gives initialSize of 1 or less,
        // so the loop never runs and 1 is returned.
        if (initialSize <= 8) {
            sampleSize = 1;
            while (sampleSize < initialSize) {
                sampleSize <<= 1;
            }
        } else {
            // Integer division rounds up to the next multiple of 8, so 9 through 16 all give 16
            // and 17 gives 24.
            sampleSize = ((initialSize + 7) / 8) * 8;
        }
        return sampleSize;
    }

    /**
     * Adds rounded corners to a bitmap.
     *
     * @param source Bitmap to round
     * @return Bitmap with rounded corners
     */
    public static Bitmap roundBitmap(Bitmap source) {
        // The output is a new ARGB_8888 bitmap of the same size, so it has an alpha channel for
        // the transparent corners. Unlike the two-argument version, this one does not recycle the
        // source.
        Bitmap output = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        // The corner radius is fixed at 10 pixels whatever the bitmap size, so on small bitmaps
        // the rounding looks larger.
        float roundRadius = 10;
        paint.setAntiAlias(true);
        // The canvas is cleared to fully transparent first, so pixels outside the rounded
        // rectangle stay transparent in the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded rectangle is drawn first as a mask; only the pixels it covers become opaque.
        canvas.drawRoundRect(rectF, roundRadius, roundRadius, paint);
        // SRC_IN keeps source pixels only where the mask above is present, which clips the bitmap
        // to the rounded shape. Drawing the bitmap before the mask would lose the clipping.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    /**
     * Adds rounded corners with custom radius.
     * The source bitmap is recycled after processing.
     *
     * @param source Source bitmap
     * @param radius Corner radius in pixels
     * @return Bitmap with rounded corners
     */
    public static Bitmap roundBitmap(Bitmap source, int radius) {
        // Same masking steps as the one-argument version, but with the caller's corner radius.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int roundColor = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(roundColor);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        // The source is recycled only after drawBitmap has read it into the output. Callers must
        // not use the source bitmap after this call.
        if (source != null && !source.isRecycled()) {
            source.recycle();
        }

        return output;
    }

    /**
     * Scales a bitmap so that its longer side is the given size.
     * Always returns a new bitmap; the source is left for the caller to recycle.
     *
     * @param source Source bitmap
     * @param size   Length of the longer side in pixels
     * @return Scaled bitmap
     */
    public static Bitmap resizeBitmap(Bitmap source, int size) {
        // The scale factor fits the longer side to size. Example: 800x600 with size 400 gives 0.5
        // and a 400x300 result. A size above the longer side enlarges the image.
        float scale = (float) size / Math.max(source.getWidth(), source.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap output = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap can return the source itself when the transform leaves it unchanged, e.g. a
        // scale of 1. In that case a copy is made so the caller always gets a separate bitmap.
        return output == source ? source.copy(source.getConfig(), false) : output;
    }

    /**
     * Builds a timestamp string for file operations.
     * Format: year-month-day--hour-minute-second
     *
     * @return Current timestamp string
     */
    public static String getTimestampString() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // Fields are not zero-padded, so the strings vary in length and do not sort in time order
        // as plain text.
        return year + "-" + month + "-" + day + "--" + hour + "-" + minute + "-" + second;
    }

    /**
     * Determines the type of the active network.
     * <p>
     * Mobile networks give "cmnet" if the extra info is "cmnet", else "cmwap".
     * Wi-Fi gives "wifi". Without an active network, "noNetwork" is returned.
     *
     * @param context Application context
     * @return Network type string ("cmnet", "cmwap", "wifi" or "noNetwork")
     */
    public static String getNetType(Context context) {
        String type = "noNetwork";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which leaves the noNetwork
        // default in place.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int activeNetworkType = info.getType();
            if (activeNetworkType == ConnectivityManager.TYPE_MOBILE) {
                // The call is made on the literal, so a null extra info is handled without error.
                // Any other value, or no value, counts as cmwap.
                if ("cmnet".equalsIgnoreCase(info.getExtraInfo())) {
                    type = "cmnet";
                } else {
                    type = "cmwap";
                }
            }

            // Active networks that are neither mobile nor Wi-Fi still report noNetwork.
            if (activeNetworkType == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            }
        }
        return type;
    }

    /**
     * Gets the user's phone number from system services.
     *
     * @param phoneManager System service object (if instanceof {TelephonyManager})
     * @return Phone number from SIM card, or null if unavailable
     */
    public static String getPhoneNumber(Object phoneManager) {
        try {
            // Taking Object lets callers pass the raw getSystemService result. Anything that is
            // not a TelephonyManager gives null.
            if (phoneManager instanceof TelephonyManager) {
                TelephonyManager manager = (TelephonyManager) phoneManager;
                // The number is read only when the SIM is ready. Any exception from the telephony
                // calls is swallowed and null is returned.
                if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    return manager.getLine1Number();
                }
            }
        } catch (Exception e) {
            StringUtils.class.getClass();
        }
        return null;
    }

    /**
     * Checks if a string is blank (null or empty after trim).
     *
     * @param text String to check
     * @return true if string is null or whitespace-only
     */
    public static boolean isBlank(String text) {
        // trim removes only characters up to U+0020, so other Unicode spaces count as content.
        return text == null ? true : text.trim().equals("");
    }

    /**
     * Builds an MD5 signature from the input, the pair-swapped session ID
     * and a fixed suffix.
     *
     * @param input Input string
     * @return MD5 signature, or null if the input or session ID is missing
     */
    public static String buildSignature(String input) {
        // The session ID comes from UserSession through swapCharPairs. The result is null until
        // saveSessionId or some other code has set an ID.
        String swappedSessionId = swapCharPairs();
        String result = null;
        if (input != null && !isBlank(swappedSessionId)) {
            StringBuffer sb = new StringBuffer(input.length()
                    + swappedSessionId.length() + "101046".length());
            // The string is built as input, then the swapped ID, then the fixed suffix. Changing
            // either the order or the suffix changes every signature produced.
            sb.append(input).append(swappedSessionId).append("101046");
            result = md5(sb.toString());
        }
        return result;
    }

    /**
     * Swaps each adjacent pair of characters in the session ID.
     *
     * @return Swapped string, or null if there is no session ID
     */
    private static String swapCharPairs() {
        String result = null;
        String sessionId = UserSession.sessionId;
        if (!isBlank(sessionId)) {
            char[] c = sessionId.toCharArray();
            char[] cc = new char[c.length];
            // pre is the index last written in cc. It starts at -1 so that the first pre-increment
            // writes index 0.
            int pre = -1;
            for (int i = 0; i < c.length; i++) {
                char ca = c[i];
                // Example: "abcde" becomes "badce". A final character with no partner is copied in
                // place.
                if (i + 1 == c.length) {
                    cc[++pre] = ca;
                } else {
                    // The index also advances here, besides in the loop header, so each pass
                    // consumes two characters.
                    i++;
                    cc[++pre] = c[i];
                    cc[++pre] = ca;
                }
            }
            result = String.valueOf(cc);
        }
        return result;
    }

    /**
     * Converts Chinese text to the upper-case initials of its pinyin.
     * Characters without pinyin are kept only if they are digits.
     *
     * @param chinese Chinese text
     * @param context Context (unused; pinyin4j needs none)
     * @return Initials of each character
     */
    public static String toInitials(String chinese, Context context) {
        if (chinese == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        int len = chinese.length();
        for (int i = 0; i < len; i++) {
            char ch = chinese.charAt(i);
            // pinyin4j returns null for characters that have no Hanyu pinyin, such as Latin
            // letters and digits. For characters with several readings, only the first reading is
            // used.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch);
            String pinyin = readings == null ? null : readings[0];
            if (isBlank(pinyin)) {
                // 48 to 57 are the ASCII digits '0' to '9'. Letters, punctuation and spaces
                // without pinyin are dropped, so "a1中" gives "1Z".
                if (ch >= 48 && ch <= 57) {
                    sb.append(ch);
                }
            } else {
                sb.append(pinyin.charAt(0));
            }
        }
        // pinyin4j returns lower-case readings, so the initials are upper-cased once at the end.
        return sb.toString().toUpperCase();
    }

    /**
     * Formats cost to string.
     * Durations of at most 1000 ms cost nothing; otherwise every started
     * minute is charged.
     *
     * @param duration Duration in milliseconds
     * @param callType Call-log type; appCallLogType uses a rate of 0.1 per minute, anything else 0.29
     * @return Cost as formatted string
     */
    public static String formatFee(long duration, int callType) {
        String formatted = null;
        // A call of one second or less is free whatever its type.
        if (duration <= 1000) {
            formatted = "0.0";
        } else {
            float ratePerMinute = StoragePaths.appCallLogType == callType ? 0.1f : 0.29f;
            // Any partial minute adds one whole minute. Example: 61,000 ms is 1 whole minute plus
            // 1 started minute, so it is charged as 2. Exactly 120,000 ms is also charged as 2.
            int startedMinute = duration % 60000 == 0 ? 0 : 1;
            // duration / 60000 is long integer division, done before the result is widened to
            // float.
            float totalMinute = duration / 60000 + startedMinute;
            float totalCost = ratePerMinute * totalMinute;
            // The pattern #.## drops trailing zeros. So 2 minutes at 0.1 prints "0.2", and 3
            // minutes at 0.29 prints "0.87".
            DecimalFormat df = new DecimalFormat("#.##");
            formatted = df.format(totalCost);
        }
        return formatted;
    }
    /**
     * Formats duration in milliseconds to human-readable string.
     *
     * @param duration Duration in milliseconds
     * @return Formatted duration (e.g., "14 时  8 分  49 秒")
     */
    public static String formatDuration(long duration) {
        long day;
        // Each unit is what remains after the larger units are subtracted. Example: 90,061,000 ms
        // is 1 day, 1 hour, 1 minute and 1 second. 24*60*60*1000 is 86,400,000, which still fits
        // in an int.
        day = duration / (24 * 60 * 60 * 1000);
        long hour = (duration - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long min = ((duration - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000) / (60 * 1000);
        long s = (duration - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * (60 * 1000)) / 1000;
        // 超过一天时，整天计入小时
        hour += day * 24;
        // In the example above, hours become 25 and the text is "25 时  1 分  1 秒". Leading zero
        // units are left out, but a zero minute is still shown once hours are non-zero.
        String str;
        // Under one minute only seconds are printed, and leftover milliseconds are truncated, so
        // 5,400 ms gives "5 秒".
        if (hour == 0 && min == 0) {
            str = s + " 秒";
        } else if (hour == 0 && min != 0) {
            str = min + " 分 " + s + " 秒";
        } else {
            str = hour + " 时  " + min + " 分  " + s + " 秒";
        }
        return str;
    }

    /**
     * Formats how long ago a time was.
     * A time in the future counts as the current time elapsed since the epoch.
     *
     * @param timeAgoInMillSeconds Time in milliseconds
     * @return Relative time string
     */
    public static String formatTime(long timeAgoInMillSeconds) {
        long now = System.currentTimeMillis();
        long elapsed;
        if (timeAgoInMillSeconds > now) {
            elapsed = now;
        } else {
            elapsed = now - timeAgoInMillSeconds;
        }
        String template;
        // Minutes are truncated. Under one minute the result is in seconds, e.g. 45,000 ms elapsed
        // gives "45秒前".
        long mins = elapsed / (60 * 1000);
        if (0 == mins) {
            template = (elapsed / 1000) + "秒前";

        } else if (mins < 60) {
            template = mins + "分钟前";
        } else if ((mins >= 60) && (mins < (60 * 24))) {

            // Between one hour and one day ago, the calendar day decides the output. The same
            // yyyy-MM-dd as now shows only the time; an earlier day gets the 昨天 label.
            String day = formatDate(new Date(timeAgoInMillSeconds));

            String today = formatDate(new Date(now));
            if (day != null && today != null
                    && day.equals(today)) {
                template = formatDateWithPattern(new Date(timeAgoInMillSeconds), "HH:mm");
            } else {
                template = formatDateWithPattern(new Date(timeAgoInMillSeconds), "昨天 HH:mm");
            }
        } else if (mins >= (60 * 24) && mins < (60 * 24 * 2)) {

            // Any time 24 to 48 hours ago gets the 昨天 label, even when it falls two calendar days
            // back.
            template = formatDateWithPattern(new Date(timeAgoInMillSeconds), "昨天 HH:mm");
        } else {
            // Two days or more shows the month and day but not the year.
            template = formatDateWithPattern(new Date(timeAgoInMillSeconds), "M月dd日 HH:mm");
        }
        return template;
    }

    /**
     * Formats dates in "yyyy-MM-dd" pattern.
     *
     * @param date The date to format
     * @return Formatted date string
     */
    public static String formatDate(Date date) {
        return formatDateWithPattern(date, "yyyy-MM-dd");
    }

    /**
     * Formats dates with the specific pattern
     *
     * @param date    The date to format
     * @param pattern Desired date pattern
     * @return Formatted date string, or null on failure
     */
    private static String formatDateWithPattern(Date date, String pattern) {
        SimpleDateFormat df;
        String returnValue = null;
        try {
            // A new SimpleDateFormat is built on each call, so no formatter is shared between
            // threads. It uses the default locale and time zone. A bad pattern or a null date is
            // caught and gives null.
            df = new SimpleDateFormat(pattern);
            returnValue = df.format(date);
        } catch (Exception ex) {

        }
        return (returnValue);
    }

    /**
     * Stores the skey and the session ID found in a server response.
     *
     * @param context             Application context
     * @param responseWithSession Server response
     */
    public static void storeSession(Context context, JSONObject responseWithSession) {

        try {
            if (responseWithSession != null) {
                ConfigDao conn = null;

                // skey is kept both in UserSession and in ConfigDao. A missing or blank skey
                // leaves the current one unchanged.
                if (responseWithSession.has("skey")) {
                    String skey = responseWithSession.optString("skey");
                    if (!isBlank(skey)) {
                        UserSession.skey = skey;
                        conn = new ConfigDao(context);
                        conn.insertValue("skey", skey);
                    }
                }
                // A top-level rd takes priority. data.rd is read only when the top level has no rd
                // key.
                if (responseWithSession.has("rd")) {
                    String sesId = responseWithSession.optString("rd");
                    // The ID is saved only when it is non-blank and differs from the current one,
                    // which avoids a needless database write.
                    if (!isBlank(sesId)
                            && (isBlank(UserSession.sessionId) || !sesId.equals(UserSession.sessionId))) {
                        saveSessionId(context, sesId);
                    }
                } else if (responseWithSession.has("data")) {
                    // getJSONObject throws when data is not an object. That and any other failure
                    // is swallowed by the outer catch, so an skey stored earlier in this call
                    // stays stored.
                    JSONObject data = responseWithSession.getJSONObject("data");
                    if (data != null && data.has("rd")) {
                        String sesId = data.optString("rd");
                        if (!isBlank(sesId)
                                && (isBlank(UserSession.sessionId) || !sesId.equals(UserSession.sessionId))) {
                            saveSessionId(context, sesId);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Saves session ID when provided by server.
     *
     * @param context   Application context
     * @param sessionId Provided session ID
     */
    public static void saveSessionId(Context context, String sessionId) {
        if (!isBlank(sessionId)) {
            ConfigDao conn = null;
            try {
                conn = new ConfigDao(context);
                // The database write comes before the UserSession update. If ConfigDao throws, the
                // in-memory ID keeps its old value.
                conn.insertValue("sesId", sessionId);
                UserSession.sessionId = sessionId;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Checks if external storage is mounted.
     *
     * @return True if external storage is mounted
     */
    public static boolean isSdCardAvailable() {
        // Read-only mounts report a different state, so they count as unavailable.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes object to file using ObjectOutputStream.
     *
     * @param context      Application context
     * @param relativePath File path relative to app's files directory
     * @param objectToSave Object to save
     */
    public static void writeObjectToFile(Context context, String relativePath,
                                         Object objectToSave) {
        FileOutputStream fout = null;
        try {
            // The path is joined by plain concatenation with the files directory, so relativePath
            // must begin with a separator, e.g. "/cache.dat".
            File file = new File(context.getApplicationContext().getFilesDir()
                    .getAbsolutePath().concat(relativePath));
            // Parent directories are not created. A path into a missing folder fails, and the
            // exception is only printed.
            if (!file.exists()) {
                file.createNewFile();
            }
            fout = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            // objectToSave and everything it references must be Serializable. Otherwise
            // writeObject throws after the file has already been truncated.
            oos.writeObject(objectToSave);
            oos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even after oos.close has closed fout, so the stream is also closed on paths
            // where an exception skipped that close.
            closeQuietly(fout);
        }
    }

    /**
     * Writes object to file using ObjectOutputStream.
     *
     * @param fullPathName Full file path
     * @param objectToSave Object to save
     */
    public static void saveAmountList(String fullPathName,
                                         Object objectToSave) {
        FileOutputStream fout = null;
        try {
            // Same steps as writeObjectToFile, but with the caller's absolute path. Any earlier
            // content is overwritten.
            File file = new File(fullPathName);
            if (!file.exists()) {
                file.createNewFile();
            }
            fout = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fout);
            oos.writeObject(objectToSave);
            oos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(fout);
        }
    }

    /**
     * Builds URL with base API URL.
     *
     * @param relativePath Relative path
     * @return Full URL
     */
    public static String buildGetUrl(String relativePath) {
        // No separator is inserted between apiUrl and relativePath.
        return ApiConstants.apiUrl.concat(relativePath);
    }

    /**
     * Builds URL with secondary API URL.
     *
     * @param relativePath Relative path
     * @return Full URL
     */
    public static String buildPostUrl(String relativePath) {
        // As with buildGetUrl, no separator is added; only the base URL differs.
        return ApiConstants.m3Url.concat(relativePath);
    }

    /**
     * Reads object from file using ObjectInputStream.
     *
     * @param context      Application context
     * @param relativePath File path relative to app's files directory
     * @return Read object, or null
     */
    public static Object readObjectFromFile(Context context,
                                            String relativePath) {
        Object returnValue = null;
        FileInputStream fi = null;
        try {

            // The path is built the same way as in writeObjectToFile, so both calls need the same
            // relativePath. A missing file, a class mismatch or a corrupt stream prints the
            // exception and returns null.
            fi = new FileInputStream(context.getApplicationContext()
                    .getFilesDir().getAbsolutePath().concat(relativePath));

            ObjectInputStream oi = new ObjectInputStream(fi);
            returnValue = oi.readObject();
            oi.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(fi);
        }
        return returnValue;
    }

    /**
     * Reads object from file using ObjectInputStream.
     *
     * @param path Full path
     * @return Read object, or null
     */
    public static Object readObject(String path) {
        Object returnValue = null;
        FileInputStream fi = null;
        try {

            // Counterpart of saveAmountList. Null is returned both on failure and when the file
            // holds a serialized null.
            fi = new FileInputStream(path);

            ObjectInputStream oi = new ObjectInputStream(fi);
            returnValue = oi.readObject();
            oi.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(fi);
        }
        return returnValue;
    }

    /**
     * Closes a stream; a failure to close it is only printed.
     *
     * @param stream Stream to close, or null
     */
    private static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Converts Bitmap to byte array using PNG compression.
     *
     * @param source Bitmap
     * @return Byte array
     */
    public static byte[] bitmapToBytes(Bitmap source) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The source is not recycled.
        source.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Gets the subscriber ID (IMSI) of the SIM.
     *
     * @param phoneManager Service object
     * @return Subscriber ID, or null
     */
    public static String getSimNumber(Object phoneManager) {
        try {
            if (phoneManager instanceof TelephonyManager) {
                TelephonyManager manager = (TelephonyManager) phoneManager;
                // Unlike getPhoneNumber, the SIM state is not checked. Exceptions from the call
                // are swallowed and give null.
                return manager.getSubscriberId();
            }
        } catch (Exception e) {
            StringUtils.class.getClass();
        }
        return null;
    }

    /**
     * Gets the device ID (IMEI).
     *
     * @param phoneManager Service object
     * @return Device ID, or null
     */
    public static String getDeviceId(Object phoneManager) {
        try {
            if (phoneManager instanceof TelephonyManager) {
                // Callers see null both for a non-TelephonyManager argument and for a read that
                // threw.
                return ((TelephonyManager) phoneManager).getDeviceId();
            }
        } catch (Exception e) {
            StringUtils.class.getClass();
        }
        return null;
    }

    /**
     * Gets current app version code.
     *
     * @return App version code, or -1
     */
    public static int getVersionCode(Context context) {
        int version = -1;
        try {
            // The package name is fixed rather than taken from the context. If that package is not
            // found, -1 stays as the result.
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    "com.zenreria.lehu", 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            context.getClass();
        }
        return version;
    }

    /**
     * Gets current app version name.
     *
     * @return App version name
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    "com.zenreria.lehu", 0);
            // Returns "" when the package is not found. versionName itself can be null when the
            // package declares none.
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            context.getClass();
        }
        return version;
    }

    /**
     * Gets current PackageName.
     *
     * @return PackageName
     */
    public static String getPackName(Context context) {
        String packageName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    "com.zenreria.lehu", 0);
            // On success this is the same fixed name that was queried. Returns "" when that
            // package is not found.
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            context.getClass();
        }
        return packageName;
    }

    /**
     * Converts string number to int.
     *
     * @param text String number
     * @return Converted int, or -1 if failed
     */
    public static int parseInt(String text) {
        // Only delegates, so both names behave the same.
        return parseIntOrMinusOne(text);
    }

    /**
     * Converts string number to int.
     *
     * @param text String number
     * @return Converted int, or -1 if failed
     */
    public static int parseIntOrMinusOne(String text) {
        int result = -1;
        try {
            // A literal "-1" cannot be told apart from a failure. Null, blank, whitespace-padded
            // and out-of-range text all throw and give -1.
            result = Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Reads an integer setting by key.
     *
     * @param key     Key
     * @param context Application context
     * @return Value, or -1 if missing or invalid
     */
    public static int getIntValue(String key, Context context) {
        ConfigDao conn = null;
        try {

            // A new ConfigDao is created on each call. A missing key gives -1, and so do text that
            // Integer.valueOf cannot parse and a stored "-1".
            conn = new ConfigDao(context);
            String value = conn.getValue(key);
            if (value == null) {
                return -1;
            } else {
                return Integer.valueOf(value);
            }
        } catch (Exception ex) {

        }
        return -1;
    }

    /**
     * Extracts the first letter or digit of each space-separated word.
     * Text without spaces is returned unchanged.
     *
     * @param str English text
     * @return Initials
     */
    public static String extractWordInitials(String str) {
        if (str == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();

        // Without any space the whole string is returned unchanged, so "hello" returns "hello",
        // not "h".
        int spaceIdx = str.indexOf(" ");
        if (spaceIdx == -1) {
            sb.append(str);
            return sb.toString();
        }
        int len = str.length();
        // headFlag means the next letter or digit starts a word. Once one is taken, every
        // character is skipped until a space sets the flag again.
        boolean headFlag = true;
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if (headFlag) {
                // Only ASCII letters are accepted, but Character.isDigit also accepts non-ASCII
                // digits. Example: "New  York 2go" gives "NY2", because the second space and other
                // non-alphanumerics before a word are passed over.
                if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                    sb.append(ch);
                    headFlag = false;
                } else if (Character.isDigit(ch)) {
                    sb.append(ch);
                    headFlag = false;

                }
            } else {
                if (ch == ' ') {
                    headFlag = true;
                }

            }
        }
        return sb.toString();
    }

    /**
     * Checks if a string starts with a Latin letter or a non-ASCII character.
     *
     * @param str Text
     * @return True if the first character is such a character, else false
     */
    public static boolean startsWithLetter(String str) {
        boolean result = false;
        if (str != null && !str.trim().equals("")) {
            char ch = str.charAt(0);
            // Anything at or above U+0080 counts, so Chinese characters pass, and so do accented
            // letters and non-ASCII punctuation. The test reads charAt(0) of the untrimmed string,
            // so a leading space gives false even when the text is not blank.
            result = (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '\u0080');
        }
        return result;
    }

    /**
     * Converts unicode escape sequences in text to chars.
     *
     * @param str Text
     * @return Converted text
     */
    public static String unescapeUnicode(String str) {
        if (str == null) {
            return "";
        }
        // Group 1 is the whole escape (a backslash, the letter u and four hex digits); group 2 is
        // just the four digits.
        String pattern = "(\\\\u(\\p{XDigit}{4}))";

        Pattern p = Pattern.compile(pattern);

        Matcher m = p.matcher(str);
        String result = str;

        // Matching runs over the original string while result is edited. replace changes every
        // copy of the matched escape at once, so repeated escapes are handled on their first
        // match. Example: the escape for hex 0041 followed by b gives "Ab".
        while (m.find()) {
            // Each escape maps to one char. A character outside the BMP arrives as two escapes,
            // each giving one surrogate half.
            int ch = Integer.parseInt(m.group(2), 16);
            result = result.replace(m.group(1), "" + (char) ch);
        }

        return result;
    }

    /**
     * Gets MD5
     *
     * @param string Text
     * @return MD5 as lower-case hex, or "" if MD5 is unavailable
     */
    public static String md5(String string) {
        byte[] hash;

        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding. A null string throws rather than returning "".
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (int i = 0; i < hash.length; i++) {
            // Each byte yields exactly two digits, high nibble first. The masks keep negative
            // bytes in the range 0 to 15, so 0x0A gives "0a" and the whole digest gives 32
            // characters.
            hex.append(HEX_DIGITS[(hash[i] & 0xF0) >>> 4]);
            hex.append(HEX_DIGITS[hash[i] & 0x0F]);
        }
        return hex.toString();
    }

    /**
     * Returns MD5 hex value of a byte array (bytes are not zero-padded)
     *
     * @param bytes Byte array
     * @return MD5 hex value, or null on failure
     */
    public static String md5Hex(byte[] bytes) {
        String md5HexValue = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
            byte[] result = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : result)
                sb.append(Integer.toHexString(b & 0xFF)).append("");
            md5HexValue = sb.toString();
        } catch (Exception ex) {

        }
        return md5HexValue;
    }

    /**
     * Hex characters
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Checks if a phone number is of service type or not
     *
     * @param targetNumber Phone number
     * @return Returns true for service numbers
     */
    public static boolean isSpecialNumber(String targetNumber) {
        // 114 is checked first because its length alone would otherwise mark it special. A null
        // argument throws.
        if (targetNumber.equals("114")) {
            return false;
        }
        // Six characters or fewer, a 400 or 800 prefix, or the one listed full number count as
        // service numbers. A five-digit number is special; an ordinary eleven-digit mobile number
        // is not.
        if (6 >= targetNumber.length() || targetNumber.startsWith("400")
                || targetNumber.startsWith("800") || targetNumber.equals("13800138000")) {
            return true;
        }
        return false;
    }

    /**
     * Gets info if string has only numeric value of not
     *
     * @param str String value
     * @return Returns true for string has only numeric value
     */
    public static boolean isNumeric(String str) {
        if (isBlank(str)) {
            return false;
        }
        // With matches(), [0-9]* requires the whole string to be ASCII digits. Blank input is
        // rejected above because the pattern alone accepts the empty string. Signs, decimal points
        // and spaces fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Extracts normalized, unformatted phone number from a user input
     *
     * @param pn Phone number
     * @return Returns normalized form of input
     */
    public static String normalizePhoneNumber(String pn) {
        // Null or whitespace-only input is returned as given, not as an empty string.
        if (isBlank(pn)) {
            return pn;
        }
        String phoneNumber = pn;
        // The prefixes are checked in this order, and each is stripped at most once: 86, then +86,
        // then the URL-encoded %2B86, then a lone %2B. Any number that begins with 86 loses those
        // two digits.
        if (phoneNumber.startsWith("86")) {
            phoneNumber = phoneNumber.substring(2);
        }
        if (phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.substring(3);
        }
        if (phoneNumber.startsWith("%2B86")) {
            phoneNumber = phoneNumber.substring(5);
        }
        if (phoneNumber.startsWith("%2B")) {
            phoneNumber = phoneNumber.substring(3);
        }
        // %20 is removed before the digit filter, because the filter alone would keep its 2 and 0.
        phoneNumber = phoneNumber.replaceAll("\\%20", "");
        // Every non-digit is removed, so "+86 139-1234" becomes "1391234".
        phoneNumber = Pattern.compile("[^0-9]").matcher(phoneNumber)
                .replaceAll("").trim();
        return phoneNumber;
    }

    /**
     * Returns an Error Message or an Alert message
     *
     * @param json    JSON Object
     * @param errCode Errors
     * @return Alert Message
     */
    public static String getErrorMessage(JSONObject json, int errCode) {

        String message;
        try {
            // -1 has its own fixed message, which is also used as the fallback when anything below
            // throws.
            if (-1 == errCode) {
                message = "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0002\uff09";
            } else if (errCode - 1 >= 0
                    && (errCode - 1 < ApiConstants.errorMessages.length)) {
                // For code 15 (index 14), the err text in the JSON is used when json is present.
                // The table entry is the default when err is missing.
                if (errCode - 1 == 14 && json != null) {
                    message = json.optString("err",
                            ApiConstants.errorMessages[errCode - 1]);
                } else {
                    message = ApiConstants.errorMessages[errCode - 1];
                }
            } else {
                // Zero, other negative codes and codes past the end of the table all use the last
                // entry. An empty table throws here and falls through to the catch.
                message = ApiConstants.errorMessages[ApiConstants.errorMessages.length - 1];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            message = "\u65e0\u6cd5\u8fde\u63a5\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u6b63\u5e38\uff08\u9519\u8bef\u4ee3\u7801\uff1a0002\uff09";
        }
        return message;
    }
    /**
     * Without a JSON object, code 15 also gets the table text.
     */
    public static String getErrorMessage(int errCode) {
        return getErrorMessage(null, errCode);
    }
}
