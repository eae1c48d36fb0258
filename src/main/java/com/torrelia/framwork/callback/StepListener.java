package com.torrelia.framwork.callback;

/**
 * Navigation of a step screen (BasicActivityBinding): the back and next buttons of its title bar.
 */
public interface StepListener {

    void backClick();

    /**
     * BasicActivity gives this an empty body, so a screen must override it to act.
     */
    void nextStep();
}
