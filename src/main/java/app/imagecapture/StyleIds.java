/*
 * Holds named int constants in a final class with no methods or instance state. Most are
 * initialized where declared, so they are compile-time constants that javac copies into every
 * class using them; a changed value takes effect there only after those classes are recompiled.
 * Doodle_STYLE_POP_ANIM and SHARE_POP_ANIM are assigned in the static block instead.
 */
package app.imagecapture;

public final class StyleIds {
    public static final int ActionButton_Base = 2131755008;
    public static final int ActionButton_System = 2131755009;
    public static final int ActionItem = 2131755010;
    public static final int ActionText = 2131755011;
    public static final int BaseDialog_bottom_animstyle = 2131755175;
    public static final int BaseDlg = 2131755176;
    public static final int ConfirmHideDotDlg = 2131755187;
    public static final int Dark_View_Ripple = 2131755188;
    /**
     * Blank final: Java requires the static block to assign it exactly once, and since it is not a
     * constant expression it cannot serve as a switch case label.
     */
    public static final int Doodle_STYLE_POP_ANIM;
    public static final int Dlg_Activity = 2131755191;
    public static final int No_Display_Activity = 2131755213;
    public static final int PhotoPicker = 2131755214;
    public static final int PhotoPicker_ActionBar = 2131755215;
    public static final int Player = 2131755226;
    public static final int Player_ActionBar = 2131755227;
    public static final int SHARE_POP_ANIM;
    public static final int SmallPlayBtn = 2131755250;
    public static final int SpinKitView = 2131755251;
    public static final int SpinKitView_Circle = 2131755252;
    public static final int SpinKitView_Large = 2131755253;
    public static final int Subhead = 2131755255;
    /**
     * Values in this group are not consecutive (2131755305 is followed by 2131755307 and then
     * 2131755310), so a neighbour's value plus one does not give the next constant.
     */
    public static final int TextAppearance_Compat_Notification = 2131755304;
    public static final int TextAppearance_Compat_Notification_Info = 2131755305;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755307;
    public static final int TextAppearance_Compat_Notification_Time = 2131755310;
    public static final int TextAppearance_Compat_Notification_Title = 2131755312;
    public static final int ToolBar = 2131755350;
    public static final int ToolBar_Bottom = 2131755351;
    public static final int ToolBar_Left = 2131755352;
    public static final int VideoButton = 2131755354;
    public static final int VideoButton_M = 2131755355;
    public static final int VideoButton_Result = 2131755356;
    public static final int White_View_Ripple = 2131755362;
    public static final int Widget_Compat_NotificationActionContainer = 2131755436;
    public static final int Widget_Compat_NotificationActionText = 2131755437;
    public static final int Widget_Support_CoordinatorLayout = 2131755439;
    public static final int cpv_ColorPickerViewStyle = 2131755445;
    public static final int float_dlg_anim = 2131755446;
    public static final int float_dlg_anim2 = 2131755447;

    static {
        Doodle_STYLE_POP_ANIM = 2131755192;
        SHARE_POP_ANIM = 2131755246;
    }
}
