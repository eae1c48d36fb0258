package com.torrelia.care.modelBean;

/**
 * Notice that a newer app version exists; NoticeManager only holds it.
 */
public class AppVersionNotice {
}
