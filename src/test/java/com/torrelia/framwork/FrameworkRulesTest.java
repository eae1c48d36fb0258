/*
 * Checks framework pieces the screens depend on, each test standing alone on Robolectric's
 * application. It covers the application object behind BaseApplication, the prompt dialog layout
 * shown through data binding of an ItemViewConfig, PreferenceUtils values surviving a fresh
 * getInstance, LitePal reads and deletes by where clause, and VersionUtils input checks and
 * dialing code.
 */
package com.torrelia.framwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torrelia.framwork.base.BaseApplication;
import com.torrelia.framwork.dataBase.MultilightTimeDataBase;
import com.torrelia.framwork.databinding.RootDialogBinding;
import com.torrelia.framwork.utiles.PreferenceUtils;
import com.torrelia.framwork.utiles.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the shared framework that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    @Test
    public void oneApplicationServesBothNames() {
        // The running app is the viewer's application, and BaseApplication.getInstance returns
        // that same object, so framework code reaching the app through BaseApplication gets the
        // viewer's app.
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.torrelia.care.viewer.main.CareViewerApplication);
        assertEquals(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
    }

    @Test
    public void promptDialogBindsItsConfigAndReportsTheButton() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflated without a parent; bind then attaches the binding to this already inflated view.
        View view = LayoutInflater.from(context).inflate(R.layout.root_dialog_layout, null);
        RootDialogBinding binding = DataBindingUtil.bind(view);
        List<Integer> clicked = new ArrayList<>();
        // As the asserts below show, title fills the dialog title, subtitle the message, content
        // the cancel button and hint the ok button.
        ItemViewConfig config = new ItemViewConfig();
        config.setVisible(true);
        config.setChecked(true);
        config.setSelected(true);
        config.setTitle("Storage");
        config.setSubtitle("Allow storage?");
        config.setContent("Cancel");
        config.setHint("Settings");
        // The listener records the clicked view's id, so the test can tell which button fired.
        config.setClickListener(v -> clicked.add(v.getId()));
        binding.setItemViewConfig(config);
        // Applies the bound values now; without it they would wait for the next frame and the text
        // asserts would read the layout's own texts.
        binding.executePendingBindings();

        assertEquals("Storage", text(view, R.id.root_dialog_title));
        assertEquals("Allow storage?", text(view, R.id.root_dialog_message));
        assertEquals("Cancel", text(view, R.id.cancel_btn));
        assertEquals("Settings", text(view, R.id.ok_btn));
        view.findViewById(R.id.ok_btn).performClick();
        assertEquals(Arrays.asList(R.id.ok_btn), clicked);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void preferencesKeepValuesAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        // savePassword returns the PreferenceUtils, so putList can be chained on it.
        PreferenceUtils.getInstance(context).savePassword("home-wifi", "s3cret!")
                .putList("recent", Arrays.asList("cam-1", "cam-2"));

        // A second getInstance must see what the first stored, whether or not it is the same
        // object.
        PreferenceUtils again = PreferenceUtils.getInstance(context);
        assertEquals("s3cret!", again.getPassword("home-wifi"));
        // A key never saved yields an empty string, not null.
        assertEquals("", again.getPassword("other-wifi"));
        // getList takes the element class and returns the items in their stored order.
        assertEquals(Arrays.asList("cam-1", "cam-2"), again.getList("recent", String.class));
    }

    @Test
    public void liteEntitiesAreReadBackByTheirWhereClause() {
        // Three rows: cam-1 with policies 1 and 3, cam-2 with policy 1.
        save("cam-1", 1, "08:00");
        save("cam-1", 3, "20:30");
        save("cam-2", 1, "06:15");

        List<MultilightTimeDataBase> cam1 = LitePal.where("deviceID = ?", "cam-1").find(MultilightTimeDataBase.class);
        assertEquals(2, cam1.size());
        // The assertion relies on rows coming back in the order they were saved, so index 1 is the
        // "20:30" row.
        assertEquals("20:30", cam1.get(1).getHourAndMinute());

        // Both conditions must match, so only cam-1's policy 1 row goes and cam-2's policy 1 row
        // stays; where arguments are strings, hence "1".
        assertEquals(1, LitePal.deleteAll(MultilightTimeDataBase.class, "deviceID = ? and policyId = ?", "cam-1", "1"));
        // 3 saved minus 1 deleted leaves 2.
        assertEquals(2, LitePal.findAll(MultilightTimeDataBase.class).size());
    }

    private static void save(String deviceId, int policyId, String hourAndMinute) {
        MultilightTimeDataBase item = new MultilightTimeDataBase();
        item.setDeviceID(deviceId);
        item.setPolicyId(policyId);
        item.setHourAndMinute(hourAndMinute);
        // save returns false when the row is not stored, so the assert catches a failed insert.
        assertTrue(item.save());
    }

    @Test
    public void accountInputChecks() {
        // Cases: a domain without a dot is refused, a password with a space or of four characters
        // is refused while six with a symbol passes, a name of only spaces is refused while one
        // with digits and parentheses passes, and an empty device id is refused.
        assertTrue(VersionUtils.isValidEmail("ann@home.example"));
        assertFalse(VersionUtils.isValidEmail("ann@home"));
        assertTrue(VersionUtils.isValidPassword("abc12!"));
        assertFalse(VersionUtils.isValidPassword("abc 12"));
        assertFalse(VersionUtils.isValidPassword("abc1"));
        assertTrue(VersionUtils.isValidDeviceName("Front door (2)"));
        assertFalse(VersionUtils.isValidDeviceName("  "));
        assertFalse(VersionUtils.isValidDeviceId(""));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void dialingCodeFollowsThePhonesCountry() {
        // The de-rDE qualifier sets the locale to Germany, and the code comes back as "49" without
        // a plus sign.
        assertEquals("49", VersionUtils.getCountryCode(RuntimeEnvironment.getApplication()));
    }
}
