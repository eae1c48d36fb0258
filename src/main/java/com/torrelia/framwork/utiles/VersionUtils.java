package com.torrelia.framwork.utiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.util.ZJUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.bean.DeviceConfig;
import com.torrelia.framwork.cache.DeviceConfigCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Assorted checks and conversions: text and input validation, device SDK and firmware version
 * checks, QR code images, panoramic frames and byte decoding.
 */
public class VersionUtils {

    /**
     * Lowest device SDK version with the current command set (log collection, remote upgrade,
     * wake-up before playback, new network info screen); devices below it are legacy.
     */
    public static final int MIN_NEW_SDK_VERSION = 1;

    /** Side length in pixels of generated QR code images. */
    private static final int QR_SIZE = 600;

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE_NUMBER = Pattern.compile("^\\d{5,15}$");
    /**
     * \x21 to \x7E runs from "!" to "~", which is printable ASCII without the space.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,32}$");
    /**
     * A number starts with a digit and may go on with digits, dots and commas: "$1,299.00" gives
     * "1,299.00", and "4,99 €" gives "4,99".
     */
    private static final Pattern PRICE_NUMBER = Pattern.compile("\\d[\\d.,]*");

    /** Dialing code used when the phone's country has none. */
    private static final String DEFAULT_DIALING_CODE = "86";

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** The same as {@link #isEmail}. */
    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    /** 5 to 15 digits, without area code or separators. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_NUMBER.matcher(text).matches();
    }

    /** 6 to 32 visible ASCII characters (letters, digits and symbols, no spaces). */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * A device or nick name: not blank, and only letters (any script), digits, spaces and
     * - _ . ( ) ' characters, so no emoji or other symbols.
     */
    public static boolean isValidName(String name) {
        // Checked before the loop because a name of spaces alone would pass it.
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        // Walks by code point so a surrogate pair, such as an emoji, is tested as one character
        // rather than as two halves.
        for (int i = 0; i < name.length(); ) {
            int c = name.codePointAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && "-_.()'".indexOf(c) < 0) {
                return false;
            }
            i += Character.charCount(c);
        }
        return true;
    }

    /** The same as {@link #isValidName}. */
    public static boolean isValidDeviceName(String name) {
        return isValidName(name);
    }

    public static boolean isValidDeviceId(String deviceId) {
        return !TextUtils.isEmpty(deviceId);
    }

    /** Dialing code (such as "86") of the phone's country, from the SIM or else the locale. */
    public static String getCountryCode(Context context) {
        // libphonenumber gives 0 for a region it does not know.
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(ZJUtil.getCountryID(context).toUpperCase());
        return code != 0 ? String.valueOf(code) : DEFAULT_DIALING_CODE;
    }

    /** Whether the device can collect and send its logs. */
    public static boolean isSdkSupported(int sdkVersion) {
        // All SDK checks here share MIN_NEW_SDK_VERSION, so 0 or a negative version counts as
        // legacy everywhere.
        return sdkVersion >= MIN_NEW_SDK_VERSION;
    }

    /** The same as {@link #isSdkSupported}. */
    public static boolean isSdkVersionSupported(int sdkVersion) {
        return isSdkSupported(sdkVersion);
    }

    /** Whether the device only knows the old command set. */
    public static boolean isLegacySdk(int sdkVersion) {
        return sdkVersion < MIN_NEW_SDK_VERSION;
    }

    /** Whether the device can fetch a firmware upgrade by itself. */
    public static boolean supportsRemoteUpgrade(int sdkVersion) {
        return sdkVersion >= MIN_NEW_SDK_VERSION;
    }

    /** Whether the device is woken up before playback, without asking for its TF card first. */
    public static boolean isSupportLB(int sdkVersion) {
        return sdkVersion >= MIN_NEW_SDK_VERSION;
    }

    /**
     * Whether newVersion is newer than the firmware version of the cached device. Versions are
     * compared part by part (split at "."), numerically where both parts are numbers.
     */
    public static boolean isUpdateAvailable(String deviceId, String newVersion) {
        DeviceConfig config = DeviceConfigCache.getInstance().getConfig(deviceId);
        // False when the device is not cached, has no info, or there is no new version.
        if (config == null || config.getDeviceInfo() == null || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        // "1.10" is newer than "1.9" (10 > 9). "1.2" and "1.2.0" are equal, because missing parts
        // count as "0".
        return compareVersion(newVersion, config.getDeviceInfo().getDeviceVersion()) > 0;
    }

    /** The same as {@link #isUpdateAvailable}. */
    public static boolean isNewerVersion(String deviceId, String newVersion) {
        return isUpdateAvailable(deviceId, newVersion);
    }

    private static int compareVersion(String a, String b) {
        // With no known device version, any non-empty new version counts as newer.
        if (TextUtils.isEmpty(b)) {
            return 1;
        }
        // split drops trailing empty parts, so "1.2." compares like "1.2".
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int result;
            // A part that is not all digits compares as text. "2b" beats "2a", but "10" loses to
            // "9a" ("1" < "9").
            if (x.matches("\\d+") && y.matches("\\d+")) {
                result = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } else {
                result = x.compareTo(y);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /** Black-on-white QR code of the text, or null when it cannot be encoded. */
    public static Bitmap createQrBitmap(String content) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 so text outside Latin-1 is encoded correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A quiet zone of one module, narrower than ZXing's default of 4, so the code fills
            // more of the image.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            // Uses the matrix size instead of QR_SIZE, because the writer returns a larger matrix
            // when the code needs more modules than 600 pixels.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Row-major pixel order (y * width + x), as createBitmap expects.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The same as {@link #createQrBitmap}. */
    public static Bitmap generateQrBitmap(String content) {
        return createQrBitmap(content);
    }

    /** Path of a file saved by {@link #saveBitmap}, in the app's external files folder. */
    public static String getFilePath(String fileName) {
        // Files here are removed with the app and need no storage permission.
        return new File(BaseApplication.getInstance().getExternalFilesDir(null), fileName).getAbsolutePath();
    }

    /** Saves the bitmap as PNG under {@link #getFilePath}; false when it cannot be written. */
    public static boolean saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File file = new File(getFilePath(fileName));
        // FileOutputStream overwrites an existing file of the same name. The stream is closed even
        // when compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // filter true smooths the result when scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A frame of a panoramic (fisheye) lens cut to its middle 70%, as the other views show it. */
    public static Bitmap convertPanoramic(Bitmap bitmap) {
        return ZJUtil.cropFishBitmap(bitmap);
    }

    /** The same as {@link #convertPanoramic}. */
    public static Bitmap convertPanoramicBitmap(Bitmap bitmap) {
        return convertPanoramic(bitmap);
    }

    /** The same as {@link #convertPanoramic}. */
    public static Bitmap correctPanorama(Bitmap bitmap) {
        return convertPanoramic(bitmap);
    }

    /** Big-endian int from the first four bytes. */
    public static int bytesToInt(byte[] bytes) {
        return ZJUtil.byteArrayToInt(bytes);
    }

    /** The number in a formatted price, such as "4.99" from "$4.99"; "" when there is none. */
    public static String parsePrice(String formattedPrice) {
        // find takes the first number anywhere in the text, not the whole text.
        Matcher matcher = PRICE_NUMBER.matcher(formattedPrice);
        return matcher.find() ? matcher.group() : "";
    }

    /** The currency symbol of a formatted price, such as "$" from "$4.99". */
    public static String parseCurrencySymbol(String formattedPrice) {
        // Removes every number run and trims: "$4.99" gives "$", "4,99 €" gives "€", and "US$ 5"
        // gives "US$".
        return PRICE_NUMBER.matcher(formattedPrice).replaceAll("").trim();
    }
}
