package com.evlevio.smarthome.viewer.api.handles;

import com.evlevio.smarthome.viewer.api.IZJViewerAI;
import com.evlevio.smarthome.viewer.api.IZJViewerCharge;
import com.evlevio.smarthome.viewer.api.IZJViewerUser;
import com.evlevio.smarthome.viewer.api.activator.IZJActivatorFactory;
import com.evlevio.smarthome.viewer.old.IZJViewerOld;

/**
 * 服务类相关方法提供者
 */
public interface ViewerServiceProvider {

    /**
     * 获取用户管理接口
     *
     * @return 用户管理接口
     */
    IZJViewerUser getUser();

    /**
     * 获取智能组件配置接口
     *
     * @param devID 设备ID
     * @return 智能组件配置接口
     */
    IZJViewerAI getAI(String devID);

    /**
     * 获取套餐接口
     *
     * @return 套餐接口
     */
    IZJViewerCharge getCharge();

    /**
     * 获取激活器工厂
     *
     * @return 激活器工厂
     */
    IZJActivatorFactory getActivatorFactory();

    /**
     * 获取旧版兼容接口
     *
     * @return 旧版兼容接口
     */
    IZJViewerOld getOldViewer();
}
