/*
 * Gives style-like names to fixed int values, all of them public static final fields of a final
 * class. Three are assigned in the static initializer and the rest inline. That choice decides
 * whether callers get a value inlined at the point of use or read it from this class at run time.
 */
package app.lifecycle;

public final class StyleIds {
    public static final int ActionButton_Base = 0x7f100000;
    public static final int ActionButton_System = 0x7f100001;
    public static final int ActionItem = 0x7f100002;
    public static final int ActionText = 0x7f100003;
    public static final int BaseDialog_bottom_animstyle = 0x7f1000af;
    public static final int BaseDlg = 0x7f1000b0;
    public static final int Dark_View_Ripple = 0x7f1000bc;
    public static final int Dlg_Activity = 0x7f1000bf;
    /**
     * Blank final set in the static block below, so code elsewhere reads it only after this class
     * has initialized.
     */
    public static final int Doodle_STYLE_POP_ANIM;
    public static final int No_Display_Activity = 0x7f1000d5;
    public static final int PhotoPicker = 0x7f1000d6;
    public static final int PhotoPicker_ActionBar = 0x7f1000d7;
    public static final int SmallPlayBtn = 0x7f1000fa;
    /**
     * SpinKitView is read at run time while SpinKitView_Circle and SpinKitView_Large below are
     * inlined into callers, though the three values are adjacent: 0x7f1000fb, 0x7f1000fc,
     * 0x7f1000fd.
     */
    public static final int SpinKitView;
    public static final int SpinKitView_Circle = 0x7f1000fc;
    public static final int SpinKitView_Large = 0x7f1000fd;
    public static final int Subhead = 0x7f1000ff;
    public static final int TextAppearance_Compat_Notification = 0x7f100130;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f100131;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100133;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f100136;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f100138;
    public static final int ToolBar = 0x7f10015e;
    public static final int ToolBar_Bottom = 0x7f10015f;
    public static final int ToolBar_Left = 0x7f100160;
    public static final int VideoButton = 0x7f100162;
    public static final int VideoButton_M = 0x7f100163;
    public static final int VideoButton_Result = 0x7f100164;
    public static final int White_View_Ripple = 0x7f10016a;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1001b4;
    public static final int Widget_Compat_NotificationActionText = 0x7f1001b5;
    public static final int Widget_Support_CoordinatorLayout = 0x7f1001b7;
    public static final int cpv_ColorPickerViewStyle = 0x7f1001bd;
    /**
     * Callers always read float_dlg_anim from this class, but have the value of float_dlg_anim2
     * inlined where they use it.
     */
    public static final int float_dlg_anim;
    public static final int float_dlg_anim2 = 0x7f1001bf;

    static {
        Doodle_STYLE_POP_ANIM = 0x7f1000c0;
        SpinKitView = 0x7f1000fb;
        float_dlg_anim = 0x7f1001be;
    }

    public StyleIds() {
    }
}
