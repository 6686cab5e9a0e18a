/*
 * Declares three touch states, OFF, ON_TOUCH and ON, with no behaviour.
 */
package app.ui.touch;

/**
 * 有关触摸模式的定义
 */
public enum TouchMode {
    OFF,
    ON_TOUCH,
    ON
}
