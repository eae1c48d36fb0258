/*
 * Tests the viewer SDK's request handling from outside. Tasks are registered under ids with
 * NativeInternal.putCallback, and answers are fed to its private onCommonResult by reflection. The
 * main looper is then idled so that callbacks posted there run before the assertions. Other tests
 * check that an unanswered task ends in TIME_OUT, that a LinkTask asks its link again after ERR,
 * and a set of ZJUtil time conversions.
 */
package com.evlevio.smarthome.viewer.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.sharing.control.Controllable;
import com.evlevio.smarthome.viewer.util.ZJUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The request protocol of the viewer SDK: task registry, results, timeouts, LinkTask retries. */
@RunWith(RobolectricTestRunner.class)
public class SdkRequestTest {

    /** Records what a request's callback received: "ok" or the error code. */
    private static class Recorder implements IResultCallback {
        /**
         * Each entry is "ok" or the decimal error code, so both the order and the number of calls
         * can be compared.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess() {
            calls.add("ok");
        }

        @Override
        public void onError(int errorCode) {
            calls.add(String.valueOf(errorCode));
        }
    }

    /**
     * Calls the private result entry point as an answer would arrive, then runs the callbacks it
     * posts to the main looper.
     */
    private static void answer(int taskId, int errorCode) {
        ReflectionHelpers.callInstanceMethod(NativeInternal.getInstance(), "onCommonResult",
                ClassParameter.from(int.class, taskId), ClassParameter.from(int.class, errorCode));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls at most 100 times with 50 ms real sleeps, about five seconds in all, and idles the
     * main looper each time, because timeouts and retries run on timers. Returns whether at least
     * count calls arrived.
     */
    private static boolean waitFor(List<String> calls, int count) throws InterruptedException {
        for (int i = 0; i < 100 && calls.size() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return calls.size() >= count;
    }

    @Test
    public void answeredRequestsReachTheirCallbackOnce() {
        Recorder ok = new Recorder();
        Recorder failed = new Recorder();
        NativeInternal.getInstance().putCallback(11, new SdkTask(11, ok));
        NativeInternal.getInstance().putCallback(12, new SdkTask(12, failed));

        answer(11, ErrorEnum.SUCCESS.intValue());
        answer(12, ErrorEnum.USER_ACCOUNT_PWD_ERR.intValue());
        // A second answer for id 11 must not reach its callback again: a task is answered once.
        answer(11, ErrorEnum.SUCCESS.intValue());

        assertEquals(List.of("ok"), ok.calls);
        // 2005 is the code USER_ACCOUNT_PWD_ERR gives, passed to onError as it is.
        assertEquals(List.of("2005"), failed.calls);
    }

    @Test
    public void unansweredRequestEndsInTimeOut() throws Exception {
        Recorder recorder = new Recorder();
        SdkTask task = new SdkTask(21, recorder);
        task.timeout = 2;
        NativeInternal.getInstance().putCallback(21, task);

        assertTrue(waitFor(recorder.calls, 1));
        assertEquals(List.of(String.valueOf(ErrorEnum.TIME_OUT.intValue())), recorder.calls);
    }

    @Test
    public void linkTaskRetriesWhileTheLinkAnswersErr() throws Exception {
        List<String> calls = new ArrayList<>();
        // getState returns ERR on its first call and 31 on every later call, because Math.min
        // holds the index at the last entry.
        int[] answers = {ErrorEnum.ERR.intValue(), 31};
        LinkTask task = new LinkTask();
        task.connect(new Controllable() {
            int asked;

            @Override
            public int getState() {
                return answers[Math.min(asked++, answers.length - 1)];
            }

            @Override
            public void start() {
                calls.add("start " + task.getTaskId());
            }

            @Override
            public void stop() {
                calls.add("stop");
            }
        });

        assertTrue(waitFor(calls, 1));
        // start runs once, after the ERR answer, and by then the task's id is 31, the second state
        // the link gave.
        assertEquals(List.of("start 31"), calls);
    }

    @Test
    public void timeConversions() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // 86,400,000 ms is 24 h, so in UTC it is exactly one day after the epoch, both ways.
        assertEquals(86_400_000L, ZJUtil.dateToStamp("1970-01-02 00:00:00", utc));
        assertEquals("1970-01-02 00:00:00", ZJUtil.stampToDate(86_400_000L, utc));
        // 90,061 s is 25 h + 1 min + 1 s, and the hours are not wrapped at 24.
        assertEquals("25:01:01", ZJUtil.generateTime(90_061_000L));
        // Adding 60,000 ms to 30 s before midnight rolls the date over the leap day into March.
        assertEquals("2024-03-01 00:00:30",
                ZJUtil.calculateByMilliSecond("2024-02-29 23:59:30", "yyyy-MM-dd HH:mm:ss", 60_000));
        // The result is the first time minus the second: 10:00 − 10:01 = −60,000 ms.
        assertEquals(-60_000L, ZJUtil.calculateTime("10:00", "10:01", "HH:mm"));
    }
}
