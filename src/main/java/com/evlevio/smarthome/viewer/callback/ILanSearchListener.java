package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.OSTypeEnum;

/**
 * 局域网搜索设备监听对象
 */
public interface ILanSearchListener extends IBaseListener {

    /**
     * 返回局域网内搜索结果
     *
     * @param ip          ip地址
     * @param did         序列号
     * @param productName 型号
     * @param osType      系统类型
     */
    public void onLanSearchResult(String ip, String did, String productName, OSTypeEnum osType);
}
