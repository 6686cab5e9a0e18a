/*
 * Panel width of 160 dp, converted to pixels once when the class loads.
 */
package app.touch.modules.capture.settings.options;

public class PanelSizes {
    public static final int panelWidth = app.ui.display.DensityUtils.dpToPxInt(160.0f);
}
