/*
 * Walks the app from its launcher screen the way a user would. Each screen is built and resumed,
 * the main looper runs for 3 s of looper time, and any permission it asked for is granted and
 * reported back. Its visible text is then printed and a PNG of its window is written. The next
 * screen it started is taken up after that. The walk stops after MAX_SCREENS screens, when no
 * screen was started, or when the next intent names no component.
 */
package com.torrelia.care.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: `mvn -q test -Dtest=RunApp` starts the manifest's LAUNCHER activity under
 * Robolectric with the native stand-in, grants a permission when a screen asks for one, follows the
 * screens it starts and prints what each shows; a PNG of each goes to target/run/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    private static final int MAX_SCREENS = 5;

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving MAIN/LAUNCHER within this package gives the launcher activity. Setting its
        // class name makes the intent explicit, which the loop needs in order to load the class.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        File dir = new File("target/run");
        dir.mkdirs();
        for (int screen = 1; screen <= MAX_SCREENS && intent != null; screen++) {
            // An implicit intent, such as one meant for another app, has no class to build here,
            // so the walk ends.
            if (intent.getComponent() == null) {
                System.out.println("[app] hands over to another app: " + intent);
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume. settle then lets posted
            // work finish before the screen is inspected.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            grantWhatItAsks(activity);
            System.out.println("[app] screen " + screen + ": " + type.getName());
            dump(activity.getWindow().getDecorView(), "  ");
            // File names start with the screen number, e.g. 1-MainActivity.png for a class
            // MainActivity, so the pictures sort in walk order.
            save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            intent = nextScreen(activity);
        }
    }

    /** The next screen started, past the permission requests that grantWhatItAsks answered. */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            // Activities started through the application context are looked up first, then those
            // started by the screen itself.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    private static void settle() {
        // Advances the main looper by 3 s, running every message that falls due within that time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** A person grants the permission that the screen asks for. */
    private static void grantWhatItAsks(Activity activity) {
        // Only the last request is answered; an earlier one from the same screen gets no result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One GRANTED result per requested permission, matching the array's length as
        // onRequestPermissionsResult expects.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("[app] granted " + String.join(", ", request.requestedPermissions));
        // The screen's callback is called directly, as the system would after its dialog, and
        // settle runs whatever the callback posts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    private static void dump(View v, String indent) {
        // A hidden view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("[app] " + indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // The indent is passed down unchanged, so nested text prints at one level.
                dump(g.getChildAt(i), indent);
            }
        }
    }

    private static void save(View decor, File file) throws Exception {
        // A window that has not been laid out gets 320 × 470 pixels.
        int w = decor.getWidth() > 0 ? decor.getWidth() : 320;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 470;
        // Only the width decides whether to lay out. Measuring with EXACTLY forces the chosen
        // size, and layout then places the tree in it.
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app]   picture: " + file.getPath());
    }
}
