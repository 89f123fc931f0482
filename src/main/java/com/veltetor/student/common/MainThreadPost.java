/*
 * Runnable that re-posts an event on MainThreadBus from the main looper, where post delivers it
 * directly.
 */
package com.veltetor.student.common;

class MainThreadPost implements Runnable {
    final MainThreadBus bus;
    final Object event;

    MainThreadPost(MainThreadBus bus, Object event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public void run() {
        bus.post(event);
    }
}
