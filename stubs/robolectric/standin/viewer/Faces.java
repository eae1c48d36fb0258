package standin.viewer;

import com.evlevio.smarthome.viewer.bean.config.FaceLabelBean;
import com.evlevio.smarthome.viewer.bean.config.FaceSampleBean;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cameras' face recognition data: per camera the face samples and the labels
 * (named faces) they are sorted into. Each camera starts with two unlabeled samples whose ids are
 * made from its id ("&lt;did&gt;-face-1", file id "&lt;did&gt;-face-1.jpg"); labels come from the app.
 */
public final class Faces {

    private static final class Store {
        final List<FaceSampleBean> samples = new ArrayList<>();
        final List<FaceLabelBean> labels = new ArrayList<>();
        int lastLabel;
    }

    private static final Map<String, Store> stores = new HashMap<>();

    private Faces() {
    }

    /** Fresh copies of the camera's samples, or null for an unknown camera. */
    public static synchronized List<FaceSampleBean> samples(String deviceId) {
        Store store = store(deviceId);
        if (store == null) {
            return null;
        }
        List<FaceSampleBean> list = new ArrayList<>();
        for (FaceSampleBean s : store.samples) {
            list.add(sample(s.getFaceID(), s.getFaceFileID(), s.getFaceLabelID()));
        }
        return list;
    }

    /** Fresh copies of the camera's labels, or null for an unknown camera. */
    static synchronized List<FaceLabelBean> labels(String deviceId) {
        Store store = store(deviceId);
        if (store == null) {
            return null;
        }
        List<FaceLabelBean> list = new ArrayList<>();
        for (FaceLabelBean l : store.labels) {
            list.add(copy(l, l.getFaceLabelID()));
        }
        return list;
    }

    /** Renames a label, or adds it when its id is empty or unknown (an empty id gets a new one). */
    static synchronized int setLabel(String deviceId, FaceLabelBean bean) {
        Store store = store(deviceId);
        if (store == null) {
            return ErrorEnum.DEVICEID_NOT_EXIST.intValue();
        }
        String id = bean.getFaceLabelID() == null ? "" : bean.getFaceLabelID();
        FaceLabelBean label = label(store, id);
        if (label != null) {
            store.labels.remove(label);
        }
        if (id.isEmpty()) {
            id = deviceId + "-label-" + ++store.lastLabel;
        }
        store.labels.add(copy(bean, id));
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Puts those samples under a label ("" takes them out of any label). */
    static synchronized int setSamplesLabel(String deviceId, List<String> faceIds, String labelId) {
        Store store = store(deviceId);
        if (store == null) {
            return ErrorEnum.DEVICEID_NOT_EXIST.intValue();
        }
        if (!labelId.isEmpty() && label(store, labelId) == null) {
            return ErrorEnum.ERR_PARAM.intValue();
        }
        for (FaceSampleBean s : store.samples) {
            if (faceIds.contains(s.getFaceID())) {
                s.setFaceLabelID(labelId);
            }
        }
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Deletes labels; their samples become unlabeled. */
    static synchronized int deleteLabels(String deviceId, List<String> labelIds) {
        Store store = store(deviceId);
        if (store == null) {
            return ErrorEnum.DEVICEID_NOT_EXIST.intValue();
        }
        store.labels.removeIf(l -> labelIds.contains(l.getFaceLabelID()));
        for (FaceSampleBean s : store.samples) {
            if (labelIds.contains(s.getFaceLabelID())) {
                s.setFaceLabelID("");
            }
        }
        return ErrorEnum.SUCCESS.intValue();
    }

    static synchronized int deleteSamples(String deviceId, List<String> faceIds) {
        Store store = store(deviceId);
        if (store == null) {
            return ErrorEnum.DEVICEID_NOT_EXIST.intValue();
        }
        store.samples.removeIf(s -> faceIds.contains(s.getFaceID()));
        return ErrorEnum.SUCCESS.intValue();
    }

    /** Whether the camera has a sample with that face file id. */
    static synchronized boolean hasFile(String deviceId, String faceFileId) {
        Store store = store(deviceId);
        if (store != null) {
            for (FaceSampleBean s : store.samples) {
                if (s.getFaceFileID().equals(faceFileId)) {
                    return true;
                }
            }
        }
        return false;
    }

    static synchronized void reset() {
        stores.clear();
    }

    private static Store store(String deviceId) {
        Store store = stores.get(deviceId);
        if (store == null && Cameras.byId(deviceId) != null) {
            store = new Store();
            for (int i = 1; i <= 2; i++) {
                String faceId = deviceId + "-face-" + i;
                store.samples.add(sample(faceId, faceId + ".jpg", ""));
            }
            stores.put(deviceId, store);
        }
        return store;
    }

    private static FaceLabelBean label(Store store, String labelId) {
        for (FaceLabelBean l : store.labels) {
            if (l.getFaceLabelID().equals(labelId)) {
                return l;
            }
        }
        return null;
    }

    private static FaceSampleBean sample(String faceId, String fileId, String labelId) {
        FaceSampleBean bean = new FaceSampleBean();
        bean.setFaceID(faceId);
        bean.setFaceFileID(fileId);
        bean.setFaceLabelID(labelId);
        return bean;
    }

    private static FaceLabelBean copy(FaceLabelBean from, String id) {
        FaceLabelBean bean = new FaceLabelBean();
        bean.setFaceLabelID(id);
        bean.setFaceLabelName(from.getFaceLabelName());
        bean.setFaceLabelDesc(from.getFaceLabelDesc());
        bean.setFaceLabelCapacity(from.getFaceLabelCapacity());
        return bean;
    }
}
