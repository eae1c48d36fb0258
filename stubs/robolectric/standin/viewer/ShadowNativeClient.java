package standin.viewer;

import com.evlevio.smarthome.viewer.bean.config.TimeBean;
import com.evlevio.smarthome.viewer.business.impl.NativeClient;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the native side of NativeClient: start-up calls, the local time conversions the
 * timeline uses (epoch milliseconds and "yyyy-MM-dd HH:mm:ss" in the phone's time zone) and the
 * SDK's local cache, which is the directory passed to init.
 */
@Implements(NativeClient.class)
public class ShadowNativeClient {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static String cachePath;

    /** The SDK's local cache directory (downloaded files go there). */
    static File cacheDir() {
        return new File(cachePath);
    }

    @Implementation
    protected int init(String account, String projectId) {
        cachePath = account;
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int start() {
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int setDebugMode(boolean debug) {
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int setAuthInfo(String authKey, String authCode) {
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int setOSType(int osType) {
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int setNetWorkType(int netWorkType) {
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int setAppVersion(String version) {
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected int setSignAddress(String signAddress) {
        return ErrorEnum.SUCCESS.intValue();
    }

    @Implementation
    protected String stampToDate(long timeStamp) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(timeStamp));
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time, 0 when it does not parse. */
    @Implementation
    protected long dateToStamp(String times) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(times).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Fills the bean from a "yyyy-MM-dd HH:mm:ss" time (month 1-based); leaves it alone when it does not parse. */
    @Implementation
    protected void parseTime(String unixTime, TimeBean bean) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(DATE_FORMAT).parse(unixTime));
        } catch (ParseException e) {
            return;
        }
        bean.setYear(c.get(Calendar.YEAR));
        bean.setMonth(c.get(Calendar.MONTH) + 1);
        bean.setDay(c.get(Calendar.DAY_OF_MONTH));
        bean.setHour(c.get(Calendar.HOUR_OF_DAY));
        bean.setMinute(c.get(Calendar.MINUTE));
        bean.setSecond(c.get(Calendar.SECOND));
    }

    /** Answers onGetDiskCacheSize with the size of the cache directory in KB (rounded up). */
    @Implementation
    protected int getLocalCacheSize() {
        return Replies.request("onGetDiskCacheSize", (int) ((size(cacheDir()) + 1023) / 1024));
    }

    /** Deletes the cached files older than that many days (0: all); the app waits for onCommonResult. */
    @Implementation
    protected int cleanLocalCache(int days) {
        clean(cacheDir(), System.currentTimeMillis() - days * DAY_MS);
        return Replies.common(ErrorEnum.SUCCESS.intValue());
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        if (children == null) {
            return f.isFile() ? f.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static void clean(File f, long cutoff) {
        File[] children = f.listFiles();
        if (children == null) {
            if (f.isFile() && f.lastModified() <= cutoff) {
                f.delete();
            }
            return;
        }
        for (File child : children) {
            clean(child, cutoff);
        }
    }
}
