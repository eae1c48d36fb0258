/*
 * Reads LitePal-stored group rows and per-device selection rows; isDeviceSelected returns the
 * selection flag of the first matching device row, or false when none exists.
 */
package app.grouping.data;

import com.torrelia.grouping.data.bean.ListDeviceBean;
import com.torrelia.grouping.data.bean.LocalDataGroupBean;

import java.util.List;

import org.litepal.LitePal;

public class GroupDataRepository {

    public List<LocalDataGroupBean> findAllLocalGroups() {
        return LitePal.findAll(LocalDataGroupBean.class);
    }

    public boolean isDeviceSelected(String deviceId) {
        List<ListDeviceBean> list = LitePal.where("deviceID = ?", deviceId).find(ListDeviceBean.class);
        if (list != null && list.size() > 0) {
            return list.get(0).isSelectStatu();
        }
        return false;
    }
}
