/*
 * Prunes a log directory on a background thread. It uploads the newest log other than today's,
 * wrapped in JSON, then deletes the older files. Deletion is synchronized, always keeps today's
 * log, and also keeps the uploaded file when the upload fails.
 */
package com.alipay.security.mobile.module.logs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.alipay.security.mobile.module.files.LogFileReader;
import com.alipay.security.mobile.module.http.v2.LogUploader;

public final class LogCleaner {

    private File logDir = null;
    private LogUploader reporter = null ;
    public LogCleaner(String logPath, LogUploader reporter) {
        this.logDir = new File(logPath);
        this.reporter = reporter ;
    }

    public void startCleanup() {
        Thread thread = new Thread(new CleanupWorker(this)) ;
        thread.start() ;
    }

    /**
     * Wraps the log text in a JSON object; if building it throws, an empty string is uploaded
     * instead.
     */
    private static String buildErrorJson(String error) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "id");
            object.put("error", error);
        } catch (Exception e) {
            return "";
        }
        return object.toString();
    }

    /**
     * 删除已经过期的log
     */
    final synchronized void deleteOldLogs() {
        if (logDir == null
                || !logDir.exists()
                || !logDir.isDirectory()
                || logDir.list().length == 0) {
            return;
        }

        List<String> logNames = new ArrayList();
        String[] logs = logDir.list();
        for (String l : logs) {
            logNames.add(l);
        }
        // Names sort as text, so with yyyyMMdd names the newest date ends up last.
        Collections.sort(logNames);

        String lastName = logNames.get(logNames.size() - 1);
        int size = logNames.size();
        Calendar cal = Calendar.getInstance();
        Date today = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Today's log is excluded from upload and deletion: with names A, B and today's, lastName
        // becomes B and size drops from 3 to 2. A directory holding only today's log is left
        // alone.
        if (lastName.equals(format.format(today) + ".log")) {
            if (logNames.size() < 2){
                return;
            }
            lastName = logNames.get(logNames.size() - 2);
            size--;
        }

        // upload
        String log = LogFileReader.readFile(logDir.getAbsolutePath(), lastName);
        String data = buildErrorJson(log);
        // A failed upload lowers size once more so the file just read stays: in the example,
        // success deletes A and B, failure deletes only A.
        if (!reporter.upload(data)) {
            size--;
        }

        for (int i = 0; i < size; i++) {
            String fileName = logNames.get(i);
            File file = new File(logDir, fileName);
            file.delete();
        }
    }
}
