package com.torrelia.care.viewer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlevio.smarthome.viewer.api.ZJViewerSdk;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.torrelia.care.viewer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.viewer.Accounts;
import standin.viewer.Registry;
import standin.viewer.ShadowNativeMedia;

/** The home screen's device list. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void signedIn() {
        Accounts.reset();
        Registry.reset();
        ShadowNativeMedia.reset();
        ZJViewerSdk sdk = ZJViewerSdk.getInstance();
        sdk.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                "", "app", "user");
        IResultCallback ignored = new IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode) {
            }
        };
        sdk.getUserInstance().registerByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        sdk.getUserInstance().loginByEmail("ann@home.example", "s3cret!", ignored);
        settle();
        assertNotNull(Accounts.currentUserId());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theDeviceListShowsTheUsersCameraOnline() {
        String groupId = Registry.createGroup(Accounts.currentUserId(), "", "Home");
        assertEquals(ErrorEnum.SUCCESS.intValue(), Registry.bind(groupId, "ZJCAM00000001"));
        settle();

        CareMainActivity home = Robolectric.buildActivity(CareMainActivity.class).setup().get();
        settle();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertNotNull(row);
        assertEquals("Front door", ((TextView) row.itemView.findViewById(R.id.device_name_tv)).getText().toString());
        assertEquals(home.getString(R.string.online_label),
                ((TextView) row.itemView.findViewById(R.id.device_state_tv)).getText().toString());
    }
}
