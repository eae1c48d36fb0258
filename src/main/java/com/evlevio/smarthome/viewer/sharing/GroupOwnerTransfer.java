/*
 * Transfers ownership of a group over HTTP, then waits for group status changes to confirm it. The
 * constructor snapshots the group's current devices. changeOwner posts the request through
 * Retrofit and, on code 1000, registers a group status listener and schedules a 5-second timeout
 * on the main looper. The listener reports success once the group shows a device missing from the
 * snapshot; the timeout also reports success. Other codes, unsuccessful responses, empty bodies
 * and network failures go to onError.
 */
package com.evlevio.smarthome.viewer.sharing;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.api.purchase.impl.RetrofitClient;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.ChangeOwnerReq;
import com.evlevio.smarthome.viewer.api.purchase.impl.bean.ChangeOwnerResp;
import com.evlevio.smarthome.viewer.bean.config.GroupBean;
import com.evlevio.smarthome.viewer.bean.config.GroupDeviceBean;
import com.evlevio.smarthome.viewer.business.impl.NativeDevice;
import com.evlevio.smarthome.viewer.business.impl.NativeInternal;
import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupOwnerTransfer {

    private final String tag = GroupOwnerTransfer.class.getSimpleName();
    private String groupId;
    /**
     * Device snapshot from construction. It stays empty when the group is absent or has no
     * devices, and then every device in a later update counts as new.
     */
    private List<GroupDeviceBean> groupDevices = new ArrayList<>();

    /**
     * Set by changeOwner and read later by the listener and the timeout, which use this field
     * rather than the method parameter.
     */
    private IResultCallback callback;

    /**
     * Bound to the main looper, so timeoutRunnable runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 群组中出现之前没有的设备时，视为转移成功
    private IGroupStatusListener groupStatusListener = new IGroupStatusListener() {
        @Override
        public void onGroupStatusChange() {
            if(TextUtils.isEmpty(groupId)){
                ZJLog.e(tag,"mGroupId is null");
                return;
            }
            List<GroupBean> groupList = NativeDevice.getInstance().getGroupList();
            ZJLog.i(tag,"onGroupStatusChange groupList size:"+groupList.size());
            for (GroupBean groupBean : groupList) {
                // Only the entry whose id equals groupId is examined, and the method returns after
                // it whatever the outcome.
                if(groupBean.getGroupId().equals(GroupOwnerTransfer.this.groupId)){
                    List<GroupDeviceBean> newDeviceList = groupBean.getDeviceList();
                    if(newDeviceList==null || newDeviceList.size()==0){
                        ZJLog.i(tag,"onGroupStatusChange newDeviceList is null");
                        return;
                    }
                    if(groupDevices!=null&&groupDevices.size()>0){
                        // Set difference by GroupDeviceBean equality. Example: snapshot {A,B} and
                        // update {A,B,C} leave {C}, so success is reported; update {A,B} leaves
                        // nothing and the listener keeps waiting.
                        newDeviceList.removeAll(groupDevices);
                    }
                    ZJLog.i(tag,"onGroupStatusChange newDeviceList remove last size:"+newDeviceList);
                    if(newDeviceList.size()>0){
                        // Unregisters before reporting so that later status changes cannot report
                        // success again.
                        NativeInternal.getInstance().removeGroupStatusListener(this);
                        if(callback!=null){
                            // Cancels the pending timeout so onSuccess is not delivered a second
                            // time when it fires.
                            handler.removeCallbacks(timeoutRunnable);
                            callback.onSuccess();
                        }
                    }
                    return;
                }
            }
        }
    };

    public GroupOwnerTransfer(String groupId) {
        this.groupId = groupId;
        // The snapshot must be taken before changeOwner runs, so that devices added by the
        // transfer show up as new.
        loadGroupDevices();
    }
    /**
     * Fires 5000 ms after a 1000 response unless the listener cancelled it, and reports success
     * rather than an error.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ZJLog.i(tag,"timeout callback success:");
            NativeInternal.getInstance().removeGroupStatusListener(groupStatusListener);
            if(callback!=null){
                callback.onSuccess();
            }
        }
    };


    public void changeOwner(String url, String userToken, final IResultCallback resultCallback){
        callback = resultCallback;
        // 去掉链接中的flag参数及其前面的分隔符
        if(url.contains("flag=")){
            String[] temp = url.split("flag=");
             url = temp[0].substring(0,temp[0].length()-1);
        }

        ChangeOwnerReq request = new ChangeOwnerReq();
        request.setGid(groupId);
        request.setUtoken(userToken);
        RetrofitClient.getInstance().getApi().changeOwner(url,request)
                .enqueue( new Callback<ChangeOwnerResp>(){
                    @Override
                    public void onResponse(Call<ChangeOwnerResp> call, Response<ChangeOwnerResp> response) {
                        // A body is required; a successful status with no body is reported as
                        // ErrorEnum.ERR.
                        if(response.isSuccessful() && response.body()!=null)
                        {
                            ChangeOwnerResp result = response.body();
                            // 1000 only means the request was accepted; success comes later from
                            // the listener or the timeout, and any other code is passed unchanged
                            // to onError.
                            if(result.getCode() == 1000){
                                NativeInternal.getInstance().addGroupStatusListener(groupStatusListener);
                                // The listener is registered before the timeout is scheduled, so a
                                // status change arriving first can cancel the timeout.
                                handler.postDelayed(timeoutRunnable,5000);
                            }
                            else
                            {
                                if(resultCallback != null) {
                                    resultCallback.onError(result.getCode());
                                }
                            }
                        }
                        else
                        {
                            if(resultCallback != null) {
                                resultCallback.onError(ErrorEnum.ERR.intValue());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangeOwnerResp> call, Throwable t) {
                        // Network or conversion failures carry no server code and are reported as
                        // ErrorEnum.ERR.
                        if(resultCallback != null) {
                            resultCallback.onError(ErrorEnum.ERR.intValue());
                        }
                    }
                });
    }

    /**
     * Leaves the default empty list when the group list is null or empty, the group is missing, or
     * it has no devices.
     */
    private void loadGroupDevices(){
        List<GroupBean> groupList = NativeDevice.getInstance().getGroupList();
        if(groupList==null || groupList.size()==0){
            return;
        }

        for (GroupBean groupBean : groupList) {
            if (groupBean.getGroupId().equals(groupId)){
                List<GroupDeviceBean> deviceList = groupBean.getDeviceList();
                if(deviceList!=null && deviceList.size()>0){
                    groupDevices = deviceList;
                }
                return;
            }
        }
    }
}
