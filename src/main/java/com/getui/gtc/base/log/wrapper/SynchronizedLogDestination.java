package com.getui.gtc.base.log.wrapper;

/**
 * The same wrapper under the name the controller uses.
 */
public class SynchronizedLogDestination extends com.getui.gtc.base.log.util.SynchronizedLogDestination {
    private SynchronizedLogDestination() {
        super(null, null);
    }
}
