/*
 * Holds a fixed table of int constants named for text appearances, themes and widget styles, with
 * no methods and no state that changes, so nothing here depends on call order. Each field is a
 * compile-time constant, so any class that reads one has the number copied into its own compiled
 * form. Changing a value here does not reach such code until that code is compiled again.
 */
package android.support.v7.a;

/**
 * The class is final and declares no constructor, so it gets an implicit public no-argument one.
 * Creating an instance gives nothing useful because every field is static.
 */
public final class j
{
  /**
   * Fields are ordered alphabetically by name, not by value. Always look a constant up by its
   * name, never by its position or by an offset from a neighbour.
   */
  public static final int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 2131492961;
  public static final int TextAppearance_AppCompat_Base_SearchResult = 2131492969;
  /**
   * This Subtitle constant is 2131492971 while the Title on the next line is 2131492970. The
   * numbers run against the declaration order, so adding or subtracting one between related names
   * gives the wrong constant.
   */
  public static final int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 2131492971;
  public static final int TextAppearance_AppCompat_Base_SearchResult_Title = 2131492970;
  public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large = 2131492965;
  public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small = 2131492966;
  /**
   * The Light_Base group mirrors the Base group above it, but their values are unrelated: Base
   * SearchResult is 2131492969 and Light Base SearchResult is 2131492972. No arithmetic maps a
   * name to its Light twin.
   */
  public static final int TextAppearance_AppCompat_Light_Base_SearchResult = 2131492972;
  public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle = 2131492974;
  public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Title = 2131492973;
  public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large = 2131492967;
  public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small = 2131492968;
  /**
   * The non-Base SearchResult pairs sit far from their Base counterparts. For example, Light
   * SearchResult Title is 2131492914 while the Light Base Title is 2131492973.
   */
  public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131492915;
  public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131492914;
  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131492910;
  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131492911;
  public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131492913;
  public static final int TextAppearance_AppCompat_SearchResult_Title = 2131492912;
  /**
   * The ActionBar and ActionMode text appearance names come in plain and _Inverse forms, and each
   * form is a separate constant with its own value.
   */
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131492890;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131492870;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131492872;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131492869;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131492871;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131492894;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131492896;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131492893;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131492895;
  /**
   * These Widget_Base text appearances use values in a different range from the non-Base ones
   * above. For example, ActionBar_Title is 2131492869 here and Base_ActionBar_Title is 2131492947.
   */
  public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu = 2131492946;
  public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle = 2131492948;
  public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse = 2131492950;
  public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title = 2131492947;
  public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse = 2131492949;
  public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle = 2131492943;
  public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse = 2131492945;
  public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title = 2131492942;
  public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse = 2131492944;
  public static final int TextAppearance_AppCompat_Widget_Base_DropDownItem = 2131492959;
  public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131492897;
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131492908;
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131492909;
  /**
   * The two ExpandedMenu_Item names start with TextAppearance_Widget rather than
   * TextAppearance_AppCompat_Widget, so code searching by the AppCompat prefix will not find them.
   */
  public static final int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item = 2131492960;
  public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131492904;
  /**
   * The twelve Theme_ constants take the consecutive values 2131492979 through 2131492990, but not
   * in declaration order. For example, Theme_AppCompat_Base_CompactMenu is 2131492989 while
   * Theme_AppCompat_CompactMenu is 2131492982.
   */
  public static final int Theme_AppCompat = 2131492979;
  public static final int Theme_AppCompat_Base_CompactMenu = 2131492989;
  public static final int Theme_AppCompat_Base_CompactMenu_Dialog = 2131492990;
  public static final int Theme_AppCompat_CompactMenu = 2131492982;
  public static final int Theme_AppCompat_CompactMenu_Dialog = 2131492983;
  public static final int Theme_AppCompat_Light = 2131492980;
  public static final int Theme_AppCompat_Light_DarkActionBar = 2131492981;
  public static final int Theme_Base = 2131492984;
  public static final int Theme_Base_AppCompat = 2131492986;
  public static final int Theme_Base_AppCompat_Light = 2131492987;
  public static final int Theme_Base_AppCompat_Light_DarkActionBar = 2131492988;
  public static final int Theme_Base_Light = 2131492985;
  /**
   * Widget_AppCompat_ActionBar holds 2131492864, the smallest value in the table.
   */
  public static final int Widget_AppCompat_ActionBar = 2131492864;
  public static final int Widget_AppCompat_ActionBar_Solid = 2131492866;
  public static final int Widget_AppCompat_ActionBar_TabBar = 2131492881;
  public static final int Widget_AppCompat_ActionBar_TabText = 2131492887;
  public static final int Widget_AppCompat_ActionBar_TabView = 2131492884;
  public static final int Widget_AppCompat_ActionButton = 2131492875;
  public static final int Widget_AppCompat_ActionButton_CloseMode = 2131492877;
  public static final int Widget_AppCompat_ActionButton_Overflow = 2131492879;
  public static final int Widget_AppCompat_ActionMode = 2131492891;
  public static final int Widget_AppCompat_ActivityChooserView = 2131492918;
  public static final int Widget_AppCompat_AutoCompleteTextView = 2131492916;
  /**
   * The Widget Base block parallels the plain Widget block above it with separate values. For
   * example, Base_ActionBar is 2131492920 against ActionBar's 2131492864.
   */
  public static final int Widget_AppCompat_Base_ActionBar = 2131492920;
  public static final int Widget_AppCompat_Base_ActionBar_Solid = 2131492922;
  public static final int Widget_AppCompat_Base_ActionBar_TabBar = 2131492931;
  public static final int Widget_AppCompat_Base_ActionBar_TabText = 2131492937;
  public static final int Widget_AppCompat_Base_ActionBar_TabView = 2131492934;
  public static final int Widget_AppCompat_Base_ActionButton = 2131492925;
  public static final int Widget_AppCompat_Base_ActionButton_CloseMode = 2131492927;
  public static final int Widget_AppCompat_Base_ActionButton_Overflow = 2131492929;
  public static final int Widget_AppCompat_Base_ActionMode = 2131492940;
  public static final int Widget_AppCompat_Base_ActivityChooserView = 2131492977;
  public static final int Widget_AppCompat_Base_AutoCompleteTextView = 2131492975;
  public static final int Widget_AppCompat_Base_DropDownItem_Spinner = 2131492955;
  public static final int Widget_AppCompat_Base_ListView_DropDown = 2131492957;
  public static final int Widget_AppCompat_Base_ListView_Menu = 2131492962;
  public static final int Widget_AppCompat_Base_PopupMenu = 2131492963;
  public static final int Widget_AppCompat_Base_ProgressBar = 2131492952;
  public static final int Widget_AppCompat_Base_ProgressBar_Horizontal = 2131492951;
  public static final int Widget_AppCompat_Base_Spinner = 2131492953;
  public static final int Widget_AppCompat_DropDownItem_Spinner = 2131492900;
  /**
   * The Light widget names add _Inverse variants that the plain widget block lacks, such as
   * ActionBar_Solid_Inverse at 2131492868.
   */
  public static final int Widget_AppCompat_Light_ActionBar = 2131492865;
  public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131492867;
  public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131492868;
  public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131492882;
  public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131492883;
  public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131492888;
  public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131492889;
  public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131492885;
  public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131492886;
  public static final int Widget_AppCompat_Light_ActionButton = 2131492876;
  public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131492878;
  public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131492880;
  public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131492892;
  public static final int Widget_AppCompat_Light_ActivityChooserView = 2131492919;
  public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131492917;
  /**
   * The Light Base widget block again parallels the Base block one name at a time, each with its
   * own constant.
   */
  public static final int Widget_AppCompat_Light_Base_ActionBar = 2131492921;
  public static final int Widget_AppCompat_Light_Base_ActionBar_Solid = 2131492923;
  public static final int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse = 2131492924;
  public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar = 2131492932;
  public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse = 2131492933;
  public static final int Widget_AppCompat_Light_Base_ActionBar_TabText = 2131492938;
  public static final int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse = 2131492939;
  public static final int Widget_AppCompat_Light_Base_ActionBar_TabView = 2131492935;
  public static final int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse = 2131492936;
  public static final int Widget_AppCompat_Light_Base_ActionButton = 2131492926;
  public static final int Widget_AppCompat_Light_Base_ActionButton_CloseMode = 2131492928;
  public static final int Widget_AppCompat_Light_Base_ActionButton_Overflow = 2131492930;
  public static final int Widget_AppCompat_Light_Base_ActionMode_Inverse = 2131492941;
  public static final int Widget_AppCompat_Light_Base_ActivityChooserView = 2131492978;
  public static final int Widget_AppCompat_Light_Base_AutoCompleteTextView = 2131492976;
  public static final int Widget_AppCompat_Light_Base_DropDownItem_Spinner = 2131492956;
  public static final int Widget_AppCompat_Light_Base_ListView_DropDown = 2131492958;
  public static final int Widget_AppCompat_Light_Base_PopupMenu = 2131492964;
  public static final int Widget_AppCompat_Light_Base_Spinner = 2131492954;
  public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131492901;
  public static final int Widget_AppCompat_Light_ListView_DropDown = 2131492903;
  public static final int Widget_AppCompat_Light_PopupMenu = 2131492906;
  /**
   * The Spinner_DropDown_ActionBar pair breaks the alphabetical pattern of its neighbours in
   * value: Light is 2131492899 and plain is 2131492898.
   */
  public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131492899;
  public static final int Widget_AppCompat_ListView_DropDown = 2131492902;
  public static final int Widget_AppCompat_ListView_Menu = 2131492907;
  public static final int Widget_AppCompat_PopupMenu = 2131492905;
  public static final int Widget_AppCompat_ProgressBar = 2131492874;
  public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131492873;
  public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131492898;
}
