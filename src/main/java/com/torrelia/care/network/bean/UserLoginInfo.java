package com.torrelia.care.network.bean;

/**
 * User login data sent as JSON to the web page's getUserLoginInfo call. No code in the tree fills
 * it yet.
 */
public class UserLoginInfo {
}
