/*
 * Declares start and stop controls and an int state query.
 */
package com.evlevio.smarthome.viewer.sharing.control;

public interface Controllable {

    void start();
    void stop();
    int getState();
}
