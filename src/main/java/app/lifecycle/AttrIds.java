/*
 * Declares int constants as public static final fields of a final class with no methods.
 * Declaration order follows ascending value throughout, including the two fields assigned in the
 * static block. SpinKitViewStyle (2130903040) comes first, and vpiCirclePageIndicatorStyle
 * (2130903775) sits between unselectedColor (2130903770) and vpiIconPageIndicatorStyle
 * (2130903776). The values have gaps, so counting up from one constant does not reliably reach
 * another.
 */
package app.lifecycle;

public final class AttrIds {
    /**
     * Blank final set in the static block, so it is not a compile-time constant: other classes
     * read it at run time, and it cannot be a switch case label.
     */
    public static final int SpinKitViewStyle;
    public static final int SpinKit_Color = 2130903041;
    public static final int SpinKit_Style = 2130903042;
    public static final int alpha = 2130903082;
    public static final int bgType = 2130903117;
    public static final int centered = 2130903140;
    public static final int circleTextPadding = 2130903145;
    public static final int coordinatorLayoutStyle = 2130903190;
    /**
     * The cpv_ constants take six consecutive values, 2130903191 through 2130903196.
     */
    public static final int cpv_alphaChannelText = 2130903191;
    public static final int cpv_alphaChannelVisible = 2130903192;
    public static final int cpv_borderColor = 2130903193;
    public static final int cpv_colorShape = 2130903194;
    public static final int cpv_showOldColor = 2130903195;
    public static final int cpv_sliderColor = 2130903196;
    public static final int fillColor = 2130903303;
    /**
     * font is 2130903324 and fontProviderAuthority is 2130903326; no constant here holds
     * 2130903325.
     */
    public static final int font = 2130903324;
    public static final int fontProviderAuthority = 2130903326;
    public static final int fontProviderCerts = 2130903327;
    public static final int fontProviderFetchStrategy = 2130903328;
    public static final int fontProviderFetchTimeout = 2130903329;
    public static final int fontProviderPackage = 2130903330;
    public static final int fontProviderQuery = 2130903331;
    public static final int fontStyle = 2130903332;
    public static final int fontVariationSettings = 2130903333;
    public static final int fontWeight = 2130903334;
    public static final int keylines = 2130903360;
    public static final int layout_anchor = 2130903366;
    public static final int layout_anchorGravity = 2130903367;
    public static final int layout_behavior = 2130903368;
    /**
     * Gap: layout_behavior is 2130903368, but layout_dodgeInsetEdges jumps to 2130903411.
     */
    public static final int layout_dodgeInsetEdges = 2130903411;
    public static final int layout_insetEdge = 2130903420;
    public static final int layout_keyline = 2130903421;
    public static final int minTextSize = 2130903472;
    public static final int pageColor = 2130903509;
    public static final int pointFillBounds = 2130903523;
    public static final int pointRadius = 2130903524;
    public static final int precision = 2130903528;
    public static final int radius = 2130903536;
    public static final int rightOffset = 2130903546;
    public static final int selectedColor = 2130903560;
    public static final int showType = 2130903586;
    public static final int sizeToFit = 2130903589;
    public static final int snap = 2130903595;
    public static final int statusBarBackground = 2130903675;
    public static final int strokeColor = 2130903677;
    public static final int strokeWidth = 2130903678;
    public static final int textPaddingHorizontal = 2130903708;
    public static final int textPaddingVertical = 2130903709;
    public static final int topOffset = 2130903737;
    public static final int ttcIndex = 2130903751;

    public static final int unReadText = 2130903768;
    public static final int unreadId = 2130903769;
    public static final int unselectedColor = 2130903770;
    public static final int vpiCirclePageIndicatorStyle;
    public static final int vpiIconPageIndicatorStyle = 2130903776;
    public static final int vpiLinePageIndicatorStyle = 2130903777;
    public static final int vpiTabPageIndicatorStyle = 2130903778;
    public static final int vpiTitlePageIndicatorStyle = 2130903779;
    public static final int vpiUnderlinePageIndicatorStyle = 2130903780;

    static {
        SpinKitViewStyle = 2130903040;
        vpiCirclePageIndicatorStyle = 2130903775;
    }
}
