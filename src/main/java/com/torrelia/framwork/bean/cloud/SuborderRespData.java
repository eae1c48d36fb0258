package com.torrelia.framwork.bean.cloud;

/**
 * Payload of a sub-order response (SuborderRespBean.data), handed on to the PayPal and WeChat
 * payment steps; no field of it is read in this tree.
 */
public class SuborderRespData {
}
