/*
 * Static helpers used across the viewer. They cover Java serialization to and from byte arrays,
 * big-endian packing of ints and shorts, date parsing, formatting and arithmetic with
 * SimpleDateFormat, screen and locale lookups, a lens-type check and a firmware version gate. The
 * methods are independent of each other. Most failures are printed and turned into null, an empty
 * string, 0 or the unchanged input rather than thrown; checkNull is the one that throws on
 * purpose. Some date conversions go to NativeClient's singleton, while the overloads that take a
 * TimeZone do the work in Java. File reads share one read-write lock.
 */
package com.evlevio.smarthome.viewer.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.bean.config.LensBean;
import com.evlevio.smarthome.viewer.bean.config.TimeBean;
import com.evlevio.smarthome.viewer.business.impl.NativeClient;
import com.evlevio.smarthome.viewer.constant.CamLensTypeEnum;
import com.evlevio.smarthome.viewer.constant.LanguageEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ZJUtil {
    private static final String logTag = "ZJUtil";

    /**
     * readFile holds the read lock for the whole read, so several reads can run at once.
     */
    private static ReentrantReadWriteLock fileLock = new ReentrantReadWriteLock();

    /**
     * 字节数组反序列化为对象
     */
    public static Object ByteToObject(byte[] buff) {
        // Returns null when buff is not a valid serialized stream or names an unknown class; the
        // exception is only printed.
        Object obj = null;
        try {
            ByteArrayInputStream bi = new ByteArrayInputStream(buff);
            ObjectInputStream oi = new ObjectInputStream(bi);
            obj = oi.readObject();
            bi.close();
            oi.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 把对象序列化成 byte[]数组
     */
    public static byte[] ObjectToByte(java.lang.Object obj) {
        // Returns null when obj or anything it references is not Serializable; the exception is
        // only printed.
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);

            bytes = bo.toByteArray();

            bo.close();
            oo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * type is a Calendar field such as Calendar.DATE. interval may be negative, and overflow rolls
     * into the next month or year. A null date gives null.
     */
    private static Date addToDate(Date date, int type, int interval) {
        if (date == null) {
            return null;
        }
        GregorianCalendar gc = new GregorianCalendar();
        // The calendar starts from the given date, so the result is date plus interval.
        gc.setTime(date);
        gc.add(type, interval);
        return gc.getTime();
    }

    public static byte[] bitmapTobyteArray(Bitmap input) {
        // Copies raw pixels in the bitmap's own config, with no header. A 100x100 ARGB_8888 bitmap
        // gives 40000 bytes, so the reader must already know the size and config.
        ByteBuffer buffer = ByteBuffer.allocate(input.getByteCount());
        input.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    public static int byteArrayToInt(byte[] bArray) {
        // Big-endian, using only the first four bytes. & 0xFF stops sign extension:
        // {0x00,0x00,0x01,0x02} gives 258.
        return (bArray[0] & 0xFF) << 24 |
                (bArray[1] & 0xFF) << 16 |
                (bArray[2] & 0xFF) << 8 |
                (bArray[3] & 0xFF);
    }

    public static short byteArrayToShort(byte[] bytes) {
        // Big-endian from the first two bytes: {0x01,0x02} gives 258, and {0xFF,0xFF} gives -1
        // after the cast.
        return (short) ((bytes[0] & 0xFF) << 8 |
                (bytes[1] & 0xFF));
    }

    /**
     * 计算指定日期加上指定天数之后的日期
     */
    public static Date calculateByDate(Date date, int interval) {
        return addToDate(date, Calendar.DATE, interval);
    }

    /**
     * 时间字符串加上指定毫秒数
     *
     * @param date    时间
     * @param format  时间格式
     * @param seconds 毫秒
     */
    public static String calculateByMilliSecond(String date, String format, long seconds) {
        // The "seconds" argument is added as milliseconds. With "12:00:00", "HH:mm:ss" and 1500,
        // the new instant is 1.5 s later and formats as "12:00:01". A parse failure returns "".
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.applyPattern(format);
            Date date2 = simpleDateFormat.parse(date);
            long time = date2.getTime();

            time += seconds;
            Date newDate = new Date(time);
            return date2String(format, newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 计算两个时间之间的差值
     */
    public static long calculateTime(String startDate, String endDate, String format) {
        // Returns start minus end in milliseconds, so it is positive when start is later. "10:00"
        // and "09:30" with "HH:mm" give 1800000. A parse failure returns 0, the same as equal
        // times.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.applyPattern(format);

            Date startTime = simpleDateFormat.parse(startDate);
            Date endTime = simpleDateFormat.parse(endDate);

            long time1 = startTime.getTime();
            long time2 = endTime.getTime();

            return time1 - time2;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 检查字符串是否为空，
     * 如果为空则抛出异常
     */
    public static void checkNull(String str, String msg) {
        // Rejects both null and "". msg is joined straight onto the fixed text.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(msg + "must not be null!");
        }
    }

    public static File createFile(String filePath) {
        if (filePath == null) {
            filePath = "";
        }
        // The path is relative to external storage, and null means the storage root itself. A
        // missing path is created with mkdirs, so it is always made as a directory along with its
        // parents.
        File file = new File(Environment.getExternalStorageDirectory(), filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 鱼眼设备，取中间 70% bitmap
     */
    public static Bitmap cropFishBitmap(Bitmap src) {
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            // Keeps the middle 70% of the width at full height. A width of 1920 gives x = 288 and
            // width = 1344. If createBitmap throws, src is returned unchanged.
            int x = width * 15 / 100;
            width = width * 7 / 10;
            int y = 0;
            return Bitmap.createBitmap(src, x, y, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * 时间格式变换
     */
    public static String date2String(String parten, Date date) {
        // A null or empty pattern, or a null date, returns "". Formatting uses the default locale
        // and time zone.
        if (parten == null || "".equals(parten)) {
            return "";
        }
        if (date == null) {
            return "";
        }
        SimpleDateFormat formater = new SimpleDateFormat();
        formater.applyPattern(parten);

        return formater.format(date);
    }

    /**
     * 改变日期格式
     */
    public static String dateString2dateString(String srcDate, String srcParam, String pattern) {
        // Parses srcDate with srcParam and re-formats it with pattern. Empty input or a parse
        // failure returns "".
        if (srcDate == null || "".equals(srcDate)) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = null;
        Date date = null;
        try {
            simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.applyPattern(srcParam);
            date = simpleDateFormat.parse(srcDate);
            return date2String(pattern, date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long dateToStamp(String date) {
        return NativeClient.getInstance().dateToStamp(date);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 以X:X:X格式返回时间长度
     *
     * @param timeMS 毫秒
     */
    public static String generateTime(long timeMS) {
        // Milliseconds are truncated and hours are not wrapped at 24. 3725000 ms is 3725 s, shown
        // as "01:02:05".
        int totalSeconds = (int) (timeMS / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        String hoursStr = hours < 10 ? "0" + hours : "" + hours;
        String minutesStr = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondsStr = seconds < 10 ? "0" + seconds : "" + seconds;
        return hoursStr + ":" + minutesStr + ":" + secondsStr;
    }

    public static String getCountryID(Context context) {
        String countryID = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            // Prefers the SIM country code in upper case. When that is empty, as it can be without
            // a SIM, it falls back to the configured locale's country.
            countryID = manager.getSimCountryIso().toUpperCase();
        }

        if (TextUtils.isEmpty(countryID)) {
            countryID = context.getResources().getConfiguration().locale.getCountry();
        }
        return countryID;
    }

    public static int getCurLanguage() {
        String lan = Locale.getDefault().getLanguage();
        String ctr = Locale.getDefault().getCountry();

        int ret = -1;
        try {
            // Chinese is matched as language_country (for example zh_TW), and other languages by
            // language code alone. valueOf throws when no constant matches, which sends the catch
            // to zh_CN or en.
            if ("zh".equals(lan)) {
                ret = LanguageEnum.valueOf(lan + "_" + ctr).intValue();
            } else {
                ret = LanguageEnum.valueOf(lan).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("zh".equals(lan)) {
                // 无法匹配的中文按简体处理
                ret = LanguageEnum.zh_CN.intValue();
            } else {
                ret = LanguageEnum.en.intValue();
            }
        }
        return ret;
    }

    /**
     * 计算时间戳的天内值, 单位:毫秒
     */
    public static long getCurStamp(String date) {
        try {
            // Both parses use the default time zone. Midnight of the same day is found by
            // formatting the instant as a day and parsing it back, so a time part of 01:30:00
            // returns 5400000.
            long v = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long v0 = sdf.parse(sdf.format(v)).getTime();
            return v - v0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Same lookup as StatusBarHelper.getStatusBarHeight, but it accepts any Context and does
        // not log.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getTimeDistance(Date beginDate, Date endDate) {
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTime(beginDate);
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(endDate);
        long beginTimeMills = beginTime.getTime().getTime();
        long endTimeMills = endTime.getTime().getTime();

        // First counts whole 24-hour periods, truncated. The end is then moved back by that count
        // plus one day; if its day of month now equals the begin day, one is added. Begin at 10:00
        // on day D and end at 09:00 on D+2 gives 47 h, so 1. Moving back lands on D at 09:00,
        // which matches, so the result is 2. Begin D 10:00 and end D+1 11:00 stays 1.
        int betweenDays = (int) ((endTimeMills - beginTimeMills) / (1000 * 60 * 60 * 24));
        endTime.add(Calendar.DAY_OF_MONTH, -betweenDays);

        endTime.add(Calendar.DAY_OF_MONTH, -1);
        if (beginTime.get(Calendar.DATE) == endTime.get(Calendar.DATE)) {
            betweenDays++;
        }
        return betweenDays;
    }

    public static String getVersionName(Context context) {
        String version = "";
        try {
            // Returns "" when the package cannot be found.
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean isFishCamera(String cameraId) {
        // Only the first lens decides. A missing or empty lens list counts as NORMAL and returns
        // false. LENS_360, LENS_720 and NO_CROP360 return true.
        List<LensBean> listLen = ZJViewerSdk.getInstance().newDeviceInstance(cameraId).getCamInfo().getLensList();

        CamLensTypeEnum lensTypeEnum = CamLensTypeEnum.NORMAL;

        if (listLen != null && listLen.size() > 0) {
            lensTypeEnum = CamLensTypeEnum.valueOfInt(listLen.get(0).getLensType().intValue());
        }

        if (lensTypeEnum == CamLensTypeEnum.LENS_360
                || lensTypeEnum == CamLensTypeEnum.LENS_720
                || lensTypeEnum == CamLensTypeEnum.NO_CROP360) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRtl() {
        // Uses the default locale's direction, not the layout direction of any view.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void parseTime(String time, TimeBean timeBean) {
        // NativeClient fills timeBean in place; nothing is returned.
        NativeClient.getInstance().parseTime(time, timeBean);
    }

    public static String parseTimeFormater(String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            // Formats the current time with the given pattern. "" is returned only if formatting
            // throws.
            return simpleDateFormat.format(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static byte[] readFile(String filename) {
        try {
            fileLock.readLock().lock();
            // filename is used as given, not resolved against external storage. Any case where
            // storage is not mounted or reading fails gives null, and the read lock is released in
            // finally on every path.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                FileInputStream ftpFile = new FileInputStream(filename);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = ftpFile.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                byte[] data = outStream.toByteArray();
                ftpFile.close();
                outStream.flush();
                outStream.close();
                return data;
            }
            return null;
        } catch (Exception e) {
            ZJLog.e(logTag, "readFile fail filename:" + filename);
            e.printStackTrace();
            return null;
        } finally {
            ZJLog.e(logTag, "readFile unlock");
            fileLock.readLock().unlock();
        }
    }

    public static byte[] shortToByteArray(short value) {
        int size = Short.SIZE / Byte.SIZE;
        byte[] ret = new byte[size];
        for (int i = 0; i < size; i++) {
            // Big-endian: i = 0 takes bits 8 to 15 and i = 1 takes bits 0 to 7. 258 gives
            // {0x01,0x02}, the inverse of byteArrayToShort. For -1 the mask still gives
            // {0xFF,0xFF}.
            int offset = (ret.length - 1 - i) * 8;
            ret[i] = (byte) ((value >>> offset) & 0xFF);
        }
        return ret;
    }

    public static String stampToDate(long stamp) {
        return NativeClient.getInstance().stampToDate(stamp);
    }

    public static boolean supportCmdOperateDAC(String version) {
        try {
            if (TextUtils.isEmpty(version)) {
                return false;
            }
            ZJLog.i(logTag, "supportCmdOperateDAC version:" + version);
            String[] arrVersion = version.split("\\.");
            if (arrVersion.length < 4) {
                return false;
            }
            int maor = Integer.parseInt(arrVersion[0]);
            int minor = Integer.parseInt(arrVersion[1]);
            int revision = Integer.parseInt(arrVersion[2]);
            int build = Integer.parseInt(arrVersion[3]);
            if (maor != 1) {
                return maor > 1;
            }
            if (minor != 1) {
                return minor > 1;
            }
            if (revision != 1) {
                return revision > 1;
            }
            if (build < 5) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static long dateToStamp(String date, TimeZone timeZone) {
        // Parses the fixed "yyyy-MM-dd HH:mm:ss" text in the given zone instead of the default
        // one. A parse failure returns 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(timeZone);
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String stampToDate(long stamp, TimeZone timeZone) {
        // The inverse of the TimeZone overload of dateToStamp, using the same fixed pattern and
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(timeZone);
        Date date = new Date();
        date.setTime(stamp);
        return format.format(date);
    }

    public static String date2String(String parten) {
        return date2String(parten, new Date());
    }

    public static int byteToInt(byte b) {
        // Reads the byte as unsigned: (byte) 0xFF gives 255 rather than -1.
        return b & 0xFF;
    }

    public static byte intToByte(int i) {
        // Keeps only the low 8 bits: 300 gives 44.
        return (byte) i;
    }

    public static byte[] intToByteArray(int i) {
        // Big-endian, the inverse of byteArrayToInt: 258 gives {0,0,1,2}.
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }
}
