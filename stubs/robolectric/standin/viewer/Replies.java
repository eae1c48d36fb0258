package standin.viewer;

import android.os.Handler;
import android.os.Looper;

import com.evlevio.smarthome.viewer.business.impl.NativeInternal;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native SDK's answers: hands out request ids (1 and up) and calls the private
 * NativeInternal.on* methods the way the native library does, always on a later main-loop turn.
 */
public final class Replies {
    private static final AtomicInteger nextId = new AtomicInteger();
    private static final Handler main = new Handler(Looper.getMainLooper());
    /** Turns of 10 ms a result waits for its task to be registered (LinkTask registers late). */
    private static final int MAX_WAIT_TURNS = 500;

    private Replies() {
    }

    /** A new request id, 1 and up. */
    public static int newId() {
        return nextId.incrementAndGet();
    }

    /** Answers request id through NativeInternal.method(args) once its task is registered. */
    public static int answer(int id, String method, Object... args) {
        main.post(new Runnable() {
            int turns;

            @Override
            public void run() {
                Map<?, ?> tasks = ReflectionHelpers.getField(NativeInternal.getInstance(), "requestCallbacks");
                if (tasks.containsKey(id) || ++turns > MAX_WAIT_TURNS) {
                    call(method, args);
                } else {
                    main.postDelayed(this, 10);
                }
            }
        });
        return id;
    }

    /** A new request answered through NativeInternal.method(id, args...). */
    public static int request(String method, Object... argsAfterId) {
        int id = newId();
        Object[] args = new Object[argsAfterId.length + 1];
        args[0] = id;
        System.arraycopy(argsAfterId, 0, args, 1, argsAfterId.length);
        return answer(id, method, args);
    }

    /** A new request answered through onCommonResult(id, errorCode). */
    public static int common(int errorCode) {
        return request("onCommonResult", errorCode);
    }

    /** A notice that needs no task (listeners), sent on a later main-loop turn. */
    public static void notice(String method, Object... args) {
        main.post(() -> call(method, args));
    }

    /** Calls the private NativeInternal method of that name now. */
    public static void call(String method, Object... args) {
        for (Method m : NativeInternal.class.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(NativeInternal.getInstance(), args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(method, e);
                }
            }
        }
        throw new IllegalArgumentException("no NativeInternal." + method + " with " + args.length + " arguments");
    }
}
