/*
 * A contract for a repeating animation that callers start, stop and poll.
 */
package app.anim;

/**
 * A looping animation that can be started, stopped and queried.
 */
public interface AnimationController {
    boolean isRunning();

    void start();

    void stop();
}
