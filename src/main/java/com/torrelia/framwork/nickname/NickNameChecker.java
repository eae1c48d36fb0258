/*
 * Runs a content-censor check of one nickname on its own thread and reports to a Handler: message
 * 400 when the conclusion type is 2 or 4, and 200 for any other type.
 */
package com.torrelia.framwork.nickname;

import android.os.Handler;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.torrelia.framwork.censor.ContentCensorHelper;

public class NickNameChecker extends Thread {

    private Handler handler;

    private String nickName;

    public NickNameChecker(Handler handler, String nickName) {
        this.nickName = nickName;
        this.handler = handler;
    }


    @Override
    public void run() {
        int state = ContentCensorHelper.getConclusionType(nickName);
        ZJLog.i("CheckNickName", "status = " + state);
        if (state == 2 || state == 4) {
            handler.sendEmptyMessage(400);
        } else {
            handler.sendEmptyMessage(200);
        }
    }
}
