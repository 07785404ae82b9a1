/*
 * Holds the images and button-state packs the interface draws, as public static fields filled in
 * declaration order the first time the class is initialized, so every listed file is read at that
 * moment, whether or not a screen ever uses it. Single images come from TImageResource.getImage
 * with a path resolved against Images.class. Packs come either from loadImagePack, which takes a
 * base path plus five file suffixes, or from the TXButtonPack constructor, which takes five images
 * directly. If any loader call throws, Java wraps it in ExceptionInInitializerError and the whole
 * class becomes unusable, not just that field. readModel is the only method and, unlike the
 * fields, loads on demand.
 */
package resources;

import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;
import x.gui.images.TImageResource;
import x.gui.images.TXImage;

/**
 * Images class. It contains images and image packs used in the applications.
 */
public class Images extends TImageResource {

    /**
     * Suffix appended to a pack's base path for its resting state. These five private strings are
     * compile-time constants, so Java sets them before any other static field and the
     * loadImagePack calls below always see their values. Code outside this class cannot reach them
     * and has to spell out the suffix strings itself.
     */
    private final static String NORMAL = "_normal.png";
    /**
     * Suffix for the mouse-over file. Packs that pass null in this slot, such as PINKNOISE, supply
     * no mouse-over file.
     */
    private final static String MOVER = "_mouseOver.png";
    /**
     * Suffix for the pressed-state file. It is the suffix shared by most packs, because nearly
     * every button here has a separate pressed picture.
     */
    private final static String MDOWN = "_mouseDown.png";
    /**
     * Suffix for the disabled file. It is used in the second slot of loadImagePack, and in
     * EQU_OPENDISABLED also as the resting and active picture.
     */
    private final static String DISABLED = "_disabled.png";
    /**
     * Suffix for the active, toggled-on file. BUTTONBLUE_45X23 also passes it as the resting
     * state.
     */
    private final static String ACTIVE = "_active.png";

    //loading images
    public static final BufferedImage LOGO_INTERNAL = TImageResource.getImage("logo_internal_294x30.png", Images.class);
    /**
     * Plain image loaded at class initialization with no resizing. The size in its name is only
     * part of the file name and is not checked by the code.
     */
    public static final BufferedImage NOOP = TImageResource.getImage("NOOP_217x30.png", Images.class);
    /**
     * Title artwork, loaded from a subfolder. The path is relative to the package of Images.class,
     * like every other path here.
     */
    public static final BufferedImage TITLE = TImageResource.getImage("title/centro2.png", Images.class);
    /**
     * Icon image, loaded once and shared by every caller. Drawing it does not reload the file.
     */
    public static final BufferedImage ICON160X140 = TImageResource.getImage("icon_160x140.png", Images.class);
    /**
     * Loading image, read eagerly like the rest. Nothing about animation is handled here; it is a
     * single BufferedImage.
     */
    public static final BufferedImage LOADING = TImageResource.getImage("loading/loadingRound.png", Images.class);

    /**
     * Unlike the other images, this file is not used as read. It is wrapped in a TXImage with
     * DrawMode.HEIGHT and the values 33 and 33, and the BufferedImage that TXImage produces is
     * stored. So WARNING and WARNING_19X18 come from different files and go through different
     * processing.
     */
    public static final BufferedImage WARNING = new TXImage(TImageResource.getImage("warning.png", Images.class), TXImage.DrawMode.HEIGHT, 33, 33).getBufferedImage();
    /**
     * Raw warning image with no TXImage step. It is the one to use where the file's own pixels are
     * wanted.
     */
    public static final BufferedImage WARNING_19X18 = TImageResource.getImage("warning_19x18.png", Images.class);

    //inputs
    public static final BufferedImage INPUT_SMALL = TImageResource.getImage("inputs/inputSmall.png", Images.class);
    /**
     * Standalone image kept alongside the input backgrounds. It is a plain BufferedImage, not a
     * pack, so it has no per-state variants.
     */
    public static final BufferedImage GHOST = TImageResource.getImage("ghost.png", Images.class);

    //buttons
    public static final BufferedImage VOL_SCALE = TImageResource.getImage("buttons/slider/vol_scale.png", Images.class);
    /**
     * The slider is drawn from four separate images (scale, used part, unused part, button) rather
     * than a pack. The code that draws the slider must combine them itself.
     */
    public static final BufferedImage VOL_SLIDEUSED = TImageResource.getImage("buttons/slider/vol_slideUsed.png", Images.class);
    /**
     * Counterpart of VOL_SLIDEUSED. It comes from a separate file, so the two parts of the track
     * can look different.
     */
    public static final BufferedImage VOL_SLIDEUNUSED = TImageResource.getImage("buttons/slider/vol_slideUnused.png", Images.class);
    /**
     * Slider knob as one image. Because it is not a TXButtonPack, it gets no mouse-over or pressed
     * variants from this class.
     */
    public static final BufferedImage VOL_BUTTON = TImageResource.getImage("buttons/slider/vol_button.png", Images.class);

    //inputs
    public static final BufferedImage INPUT_53X23 = TImageResource.getImage("inputs/input_53x23.png", Images.class);
    /**
     * Fixed-size input backgrounds. Each size is its own file, and the code does no scaling.
     */
    public static final BufferedImage INPUT_53X20 = TImageResource.getImage("inputs/input_53x20.png", Images.class);
    /**
     * Another fixed-size input background. Only the file name differs from its neighbours.
     */
    public static final BufferedImage INPUT_30X20 = TImageResource.getImage("inputs/input_30x20.png", Images.class);
    /**
     * Same folder and pattern as the inputs above. The code itself does not check that the file
     * matches the size in its name.
     */
    public static final BufferedImage INPUT_40X20 = TImageResource.getImage("inputs/input_40x20.png", Images.class);
    /**
     * Last of the small fixed-size input backgrounds. It is loaded whether or not any screen uses
     * it.
     */
    public static final BufferedImage INPUT_62X22 = TImageResource.getImage("inputs/input_62x22.png", Images.class);

    /**
     * Pack with only the resting and pressed suffixes; the disabled, mouse-over and active slots
     * get null. For example, base "buttons/selectbox/selectBox" with NORMAL gives
     * "buttons/selectbox/selectBox_normal.png" for the first slot.
     */
    public static final TXButtonPack SELECTBOX_BTN = TImageResource.loadImagePack("buttons/selectbox/selectBox", NORMAL, null, null, MDOWN, null, Images.class);
    /**
     * Background image for the select box. It is kept separate from the SELECTBOX_BTN pack, so the
     * field and its button are drawn as two pieces.
     */
    public static final BufferedImage SELECTBOX_BG = TImageResource.getImage("buttons/selectbox/selectBoxSmall.png", Images.class);
    /**
     * Larger select-box background. It comes from the same folder as the other select-box pieces.
     */
    public static final BufferedImage SELECTBOX_107x36 = TImageResource.getImage("buttons/selectbox/selectBox107x36.png", Images.class);
    /**
     * The name says select box, but the file lives in the spinnerDual folder. It is the display
     * area shared with the SELECTBOX2_BTNUP, SELECTBOX2_BTNDOWN and SELECTBOX2_LIST packs.
     */
    public static final BufferedImage SELECTBOX2_DISPLAY = TImageResource.getImage("inputs/spinnerDual/display.png", Images.class);
    /**
     * Fixed-size select-box background. Its size label is only part of the file name.
     */
    public static final BufferedImage SELECTBOX_44x20 = TImageResource.getImage("buttons/selectbox/selectBox44x20.png", Images.class);
    /**
     * Fixed-size select-box background, loaded the same way as the one above.
     */
    public static final BufferedImage SELECTBOX_30x20 = TImageResource.getImage("buttons/selectbox/selectBox30x20.png", Images.class);
    /**
     * Uses inline suffixes that carry the size in the file name, instead of the shared constants.
     * It shares the selectBox base with SELECTBOX_BTN but loads different files, and fills only
     * the resting and pressed slots.
     */
    public static final TXButtonPack SELECTBOX_BTN_15x20 = TImageResource.loadImagePack("buttons/selectbox/selectBox", "_normal15x20.png", null, null, "_mouseDown15x20.png", null, Images.class);
    /**
     * Slim select-box background. It goes with SELECTBOXSLIM_BTN on the next line.
     */
    public static final BufferedImage SELECTBOXSLIM_BG = TImageResource.getImage("buttons/selectbox/selectBoxSlim.png", Images.class);
    /**
     * All five slots get the same suffix, so the button looks the same when resting, disabled,
     * hovered, pressed or active.
     */
    public static final TXButtonPack SELECTBOXSLIM_BTN = TImageResource.loadImagePack("buttons/selectbox/selectBoxSlimBtn", NORMAL,NORMAL,NORMAL,NORMAL,NORMAL, Images.class);

    //others
    public static final BufferedImage LOGIN_BGDEV = TImageResource.getImage("login/backgroundDev2.png", Images.class);

    //additional for select boxes
    public static final TXButtonPack SELECTBOX2_BTNUP = TImageResource.loadImagePack("inputs/spinnerDual/up", NORMAL, null, null, MDOWN, null, Images.class);
    /**
     * Same slot pattern as SELECTBOX2_BTNUP: only resting and pressed pictures. It loads from the
     * spinnerDual folder used by SELECTBOX2_DISPLAY.
     */
    public static final TXButtonPack SELECTBOX2_BTNDOWN = TImageResource.loadImagePack("inputs/spinnerDual/down", NORMAL, null, null, MDOWN, null, Images.class);
    /**
     * Third spinnerDual pack, again filling only the resting and pressed slots.
     */
    public static final TXButtonPack SELECTBOX2_LIST = TImageResource.loadImagePack("inputs/spinnerDual/list", NORMAL, null, null, MDOWN, null, Images.class);

    /**
     * Fills four slots and leaves mouse-over null. This pack has its own disabled and active
     * files, unlike most packs here.
     */
    public static final TXButtonPack PINKNOISE = TImageResource.loadImagePack("buttons/pink/pink", NORMAL, DISABLED, null, MDOWN, ACTIVE, Images.class);

    /**
     * Resting and pressed pictures only. The other three slots are null.
     */
    public static final TXButtonPack INFOPANEL_OPEN = TImageResource.loadImagePack("buttons/infopanel/infopanel", NORMAL, null, null, MDOWN, null, Images.class);

    //titlebar
    public static final TXButtonPack APPTITLE_CLOSE_SIMPLE = TImageResource.loadImagePack("buttons/simpleclose/simpleClose", NORMAL, NORMAL, MOVER, MDOWN, NORMAL, Images.class);
    /**
     * Reuses the resting file for the disabled and active slots, so only hover and press change
     * its look. APPTITLE_CLOSE_SIMPLE on the line above follows the same pattern with a different
     * base path.
     */
    public static final TXButtonPack APPTITLE_CLOSE_R = TImageResource.loadImagePack("titlebar/btnClose", NORMAL, NORMAL, MOVER, MDOWN, NORMAL, Images.class);
    /**
     * Same suffix pattern as the close button. The restore and minimize packs below spell out the
     * same five kinds of files by full path instead of by suffix.
     */
    public static final TXButtonPack APPTITLE_MAXIMIZE = TImageResource.loadImagePack("titlebar/btnMaximize", NORMAL, NORMAL, MOVER, MDOWN, NORMAL, Images.class);

    /**
     * Same base as BUTTON_45X23, but passes ACTIVE as the resting suffix. For example, its first
     * slot resolves to "buttons/square/button_45x23_active.png", so the button looks active even
     * when it is not toggled on.
     */
    public static final TXButtonPack BUTTONBLUE_45X23 = TImageResource.loadImagePack("buttons/square/button_45x23", ACTIVE, null, MOVER, MDOWN, ACTIVE, Images.class);
    /**
     * The disabled slot is null here. Hover, press and active each get their own file.
     */
    public static final TXButtonPack BUTTON_45X23 = TImageResource.loadImagePack("buttons/square/button_45x23", NORMAL, null, MOVER, MDOWN, ACTIVE, Images.class);
    /**
     * Same slot pattern as BUTTON_45X23, with a larger base file set.
     */
    public static final TXButtonPack BUTTON_150x42 = TImageResource.loadImagePack("buttons/square/button_150x42", NORMAL, null, MOVER, MDOWN, ACTIVE, Images.class);
    /**
     * Built with the constructor, so each slot's full path is written out. The slot order matches
     * loadImagePack's suffix order: resting, disabled, mouse-over, pressed, active.
     * btnRestore_normal.png is requested by three separate getImage calls, for the resting,
     * disabled and active slots.
     */
    public static final TXButtonPack APPTITLE_RESTORE = new TXButtonPack(TImageResource.getImage("titlebar/btnRestore_normal.png", Images.class),
            TImageResource.getImage("titlebar/btnRestore_normal.png", Images.class),
            TImageResource.getImage("titlebar/btnRestore_mouseOver.png", Images.class),
            TImageResource.getImage("titlebar/btnRestore_mouseDown.png", Images.class),
            TImageResource.getImage("titlebar/btnRestore_normal.png", Images.class));
    
    /**
     * Same layout as APPTITLE_RESTORE. Only mouse-over and pressed use their own files.
     */
    public static final TXButtonPack APPTITLE_MINIMIZE = new TXButtonPack(TImageResource.getImage("titlebar/btnMinimize_normal.png", Images.class),
            TImageResource.getImage("titlebar/btnMinimize_normal.png", Images.class),
            TImageResource.getImage("titlebar/btnMinimize_mouseOver.png", Images.class),
            TImageResource.getImage("titlebar/btnMinimize_mouseDown.png", Images.class),
            TImageResource.getImage("titlebar/btnMinimize_normal.png", Images.class));
    
    /**
     * Only the first slot gets an image; the other four are null. All states therefore have only
     * the single btnUpdate.png to draw from.
     */
    public static final TXButtonPack APPTITLE_UPDATEBTN = new TXButtonPack(TImageResource.getImage("titlebar/btnUpdate.png", Images.class), null, null, null, null);
    
    /**
     * Created through TXButtonPack.createNull from the numbers 13 and 13 alone. No image file is
     * read for this pack.
     */
    public static final TXButtonPack LINK_ROUNDED = TXButtonPack.createNull(13, 13);

    //dialog buttons
    public static final TXButtonPack DIALOG_BUTTONS = new TXButtonPack(TImageResource.getImage("buttons/confirm.png", Images.class),
            TImageResource.getImage("buttons/confirm.png", Images.class),
            TImageResource.getImage("buttons/confirm.png", Images.class),
            TImageResource.getImage("buttons/confirmDown.png", Images.class),
            TImageResource.getImage("buttons/confirm.png", Images.class));

    //dialog buttons bigger
    public static final TXButtonPack DIALOG_BUTTONS_LARGE = new TXButtonPack(TImageResource.getImage("buttons/confirm_100x35_normal.png", Images.class),
            TImageResource.getImage("buttons/confirm_100x35_normal.png", Images.class),
            TImageResource.getImage("buttons/confirm_100x35_normal.png", Images.class),
            TImageResource.getImage("buttons/confirm_100x35_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/confirm_100x35_normal.png", Images.class));

    //ultra large dialog buttons
    public static final TXButtonPack DIALOG_BUTTONS_ULTRALARGE = new TXButtonPack(TImageResource.getImage("buttons/confirm_150x35_normal.png", Images.class),
            TImageResource.getImage("buttons/confirm_150x35_normal.png", Images.class),
            TImageResource.getImage("buttons/confirm_150x35_normal.png", Images.class),
            TImageResource.getImage("buttons/confirm_150x35_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/confirm_150x35_normal.png", Images.class));

    //scrollbar buttons
    public static final TXButtonPack SCROLLBAR_UP = new TXButtonPack(TImageResource.getImage("scroll/verticalUp_normal.png", Images.class),
            TImageResource.getImage("scroll/verticalUp_normal.png", Images.class),
            TImageResource.getImage("scroll/verticalUp_normal.png", Images.class),
            TImageResource.getImage("scroll/verticalUp_mouseDown.png", Images.class),
            TImageResource.getImage("scroll/verticalUp_normal.png", Images.class));

    /**
     * Like the other scrollbar packs, it uses its pressed file only for the pressed slot and the
     * resting file for the other four slots.
     */
    public static final TXButtonPack SCROLLBAR_DOWN = new TXButtonPack(TImageResource.getImage("scroll/verticalDown_normal.png", Images.class),
            TImageResource.getImage("scroll/verticalDown_normal.png", Images.class),
            TImageResource.getImage("scroll/verticalDown_normal.png", Images.class),
            TImageResource.getImage("scroll/verticalDown_mouseDown.png", Images.class),
            TImageResource.getImage("scroll/verticalDown_normal.png", Images.class));

    /**
     * Horizontal counterpart of the vertical scrollbar packs, with the same single pressed
     * variant.
     */
    public static final TXButtonPack SCROLLBAR_LEFT = new TXButtonPack(TImageResource.getImage("scroll/horizontalLeft_normal.png", Images.class),
            TImageResource.getImage("scroll/horizontalLeft_normal.png", Images.class),
            TImageResource.getImage("scroll/horizontalLeft_normal.png", Images.class),
            TImageResource.getImage("scroll/horizontalLeft_mouseDown.png", Images.class),
            TImageResource.getImage("scroll/horizontalLeft_normal.png", Images.class));

    /**
     * Last of the four scrollbar arrow packs. GRID, which follows, reverses the idea:
     * gridDisabled.png fills four slots and only the active slot shows gridEnabled.png, so only
     * its toggled state changes the picture.
     */
    public static final TXButtonPack SCROLLBAR_RIGHT = new TXButtonPack(TImageResource.getImage("scroll/horizontalRight_normal.png", Images.class),
            TImageResource.getImage("scroll/horizontalRight_normal.png", Images.class),
            TImageResource.getImage("scroll/horizontalRight_normal.png", Images.class),
            TImageResource.getImage("scroll/horizontalRight_mouseDown.png", Images.class),
            TImageResource.getImage("scroll/horizontalRight_normal.png", Images.class));

    //grid button
    public static final TXButtonPack GRID = new TXButtonPack(TImageResource.getImage("scroll/gridDisabled.png", Images.class),
            TImageResource.getImage("scroll/gridDisabled.png", Images.class),
            TImageResource.getImage("scroll/gridDisabled.png", Images.class),
            TImageResource.getImage("scroll/gridDisabled.png", Images.class),
            TImageResource.getImage("scroll/gridEnabled.png", Images.class));
    
    //zoom buttons
    public static final TXButtonPack ZOOM_PLUS_20x19 = new TXButtonPack(TImageResource.getImage("buttons/zoom/plus_20x19.png", Images.class), null,
            null, null, TImageResource.getImage("buttons/zoom/plus_20x19.png", Images.class));
    /**
     * Zoom packs fill only the first and last slots, both with the same file. Disabled, mouse-over
     * and pressed are null, and active looks the same as resting.
     */
    public static final TXButtonPack ZOOM_MINUS_20x19 = new TXButtonPack(TImageResource.getImage("buttons/zoom/minus_20x19.png", Images.class), null,
            null, null, TImageResource.getImage("buttons/zoom/minus_20x19.png", Images.class));

    //zoom input
    public static final BufferedImage ZOOM_INPUT_100x19 = TImageResource.getImage("buttons/zoom/input_100x19.png", Images.class);

    //square buttons
    public static final TXButtonPack NORMAL_ACTIVE = new TXButtonPack(TImageResource.getImage("buttons/square/button_normal.png", Images.class),
            TImageResource.getImage("buttons/square/button_disabled.png", Images.class),
            null,
            TImageResource.getImage("buttons/square/button_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/square/button_normal.png", Images.class));

    /**
     * One of the few packs where all five slots come from distinct files, so every state has its
     * own picture.
     */
    public static final TXButtonPack NORMAL_LARGE_350X42 = new TXButtonPack(TImageResource.getImage("buttons/square/button_350x42_normal.png", Images.class),
            TImageResource.getImage("buttons/square/button_350x42_disabled.png", Images.class),
            TImageResource.getImage("buttons/square/button_350x42_mouseOver.png", Images.class),
            TImageResource.getImage("buttons/square/button_350x42_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/square/button_350x42_normal.png", Images.class));

    /**
     * Shares its resting, disabled and pressed files with NORMAL_ACTIVE above it and differs only
     * in the active file. The mouse-over slot is null, so hovering has no picture of its own.
     */
    public static final TXButtonPack BLUE_ACTIVE = new TXButtonPack(TImageResource.getImage("buttons/square/button_normal.png", Images.class),
            TImageResource.getImage("buttons/square/button_disabled.png", Images.class),
            null,
            TImageResource.getImage("buttons/square/button_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/square/button_activeBlue.png", Images.class));

    /**
     * Same as BLUE_ACTIVE except for the active file. Because each of these packs calls getImage
     * on its own, the shared files are requested once per pack.
     */
    public static final TXButtonPack RED_ACTIVE = new TXButtonPack(TImageResource.getImage("buttons/square/button_normal.png", Images.class),
            TImageResource.getImage("buttons/square/button_disabled.png", Images.class),
            null,
            TImageResource.getImage("buttons/square/button_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/square/button_activeRed.png", Images.class));
    
    /**
     * BLUE_ACTIVE plus a mouse-over file. It is the only one of the coloured square variants that
     * reacts to hovering.
     */
    public static final TXButtonPack BLUE_MO = new TXButtonPack(TImageResource.getImage("buttons/square/button_normal.png", Images.class),
            TImageResource.getImage("buttons/square/button_disabled.png", Images.class),
            TImageResource.getImage("buttons/square/button_mouseOver.png", Images.class),
            TImageResource.getImage("buttons/square/button_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/square/button_activeBlue.png", Images.class));

    /**
     * Another colour variant of the same four-file layout. Mouse-over is null.
     */
    public static final TXButtonPack YELLOW_ACTIVE = new TXButtonPack(TImageResource.getImage("buttons/square/button_normal.png", Images.class),
            TImageResource.getImage("buttons/square/button_disabled.png", Images.class),
            null,
            TImageResource.getImage("buttons/square/button_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/square/button_activeYellow.png", Images.class));

    /**
     * Built with loadImagePack and the inline suffix "_activeGreen.png" rather than the
     * constructor. With base "buttons/square/button" its active slot resolves to
     * "buttons/square/button_activeGreen.png", the same naming as the blue, red and yellow files
     * spelled out above.
     */
    public static final TXButtonPack GREEN_ACTIVE = TImageResource.loadImagePack("buttons/square/button", NORMAL, DISABLED, null, MDOWN, "_activeGreen.png", Images.class);

    //solo-mute buttons
    public static final TXButtonPack SOLO = new TXButtonPack(TImageResource.getImage("buttons/solo/solo_normal.png", Images.class),
            TImageResource.getImage("buttons/solo/solo_disabled.png", Images.class),
            null,
            null,
            TImageResource.getImage("buttons/solo/solo_active.png", Images.class));

    /**
     * Like SOLO, this pack has no mouse-over or pressed files. Only the resting, disabled and
     * active pictures differ.
     */
    public static final TXButtonPack MUTE = new TXButtonPack(TImageResource.getImage("buttons/mute/mute_normal.png", Images.class),
            TImageResource.getImage("buttons/mute/mute_disabled.png", Images.class),
            null,
            null,
            TImageResource.getImage("buttons/mute/mute_active.png", Images.class));
    
    //polarity
    public static final TXButtonPack POLARITY = new TXButtonPack(TImageResource.getImage("buttons/polarity/polarityPositive.png", Images.class),
            null,
            null,
            TImageResource.getImage("buttons/polarity/polarity_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/polarity/polarityNegative.png", Images.class));
    
    //main menu scroll left button
    public static final TXButtonPack SCROLL_LEFT = new TXButtonPack(TImageResource.getImage("mainmenu/scrollLeft_normal.png", Images.class),
            TImageResource.getImage("mainmenu/scrollLeft_normal.png", Images.class),
            TImageResource.getImage("mainmenu/scrollLeft_normal.png", Images.class),
            TImageResource.getImage("mainmenu/scrollLeft_mouseDown.png", Images.class),
            TImageResource.getImage("mainmenu/scrollLeft_normal.png", Images.class));

    //main menu scroll right button
    public static final TXButtonPack SCROLL_RIGHT = new TXButtonPack(TImageResource.getImage("mainmenu/scrollRight_normal.png", Images.class),
            TImageResource.getImage("mainmenu/scrollRight_normal.png", Images.class),
            TImageResource.getImage("mainmenu/scrollRight_normal.png", Images.class),
            TImageResource.getImage("mainmenu/scrollRight_mouseDown.png", Images.class),
            TImageResource.getImage("mainmenu/scrollRight_normal.png", Images.class));

    //main menu scroll right button yellow
    public static final TXButtonPack SCROLL_RIGHT_YELLOW = new TXButtonPack(TImageResource.getImage("mainmenu/scrollRightYellow_normal.png", Images.class),
            TImageResource.getImage("mainmenu/scrollRightYellow_normal.png", Images.class),
            TImageResource.getImage("mainmenu/scrollRightYellow_normal.png", Images.class),
            TImageResource.getImage("mainmenu/scrollRight_mouseDown.png", Images.class),
            TImageResource.getImage("mainmenu/scrollRightYellow_normal.png", Images.class));

    //diamond button center
    public static final TXButtonPack DIAMOND_CENTER = new TXButtonPack(TImageResource.getImage("mainmenu/diamondCenter_normal.png", Images.class),
            TImageResource.getImage("mainmenu/diamondCenter_disabled.png", Images.class),
            TImageResource.getImage("mainmenu/diamondCenter_mouseOver.png", Images.class),
            TImageResource.getImage("mainmenu/diamondCenter_mouseDown.png", Images.class),
            TImageResource.getImage("mainmenu/diamondCenter_active.png", Images.class));

    //diamond button center yellow
    public static final TXButtonPack DIAMOND_CENTER_YELLOW = new TXButtonPack(TImageResource.getImage("mainmenu/diamondCenterYellow.png", Images.class),
            TImageResource.getImage("mainmenu/diamondCenterYellow.png", Images.class),
            TImageResource.getImage("mainmenu/diamondCenterYellow.png", Images.class),
            TImageResource.getImage("mainmenu/diamondCenterYellow.png", Images.class),
            TImageResource.getImage("mainmenu/diamondCenterYellow.png", Images.class));

    //diamond button left
    public static final TXButtonPack DIAMOND_LEFT = new TXButtonPack(TImageResource.getImage("mainmenu/diamondLeft_normal.png", Images.class),
            TImageResource.getImage("mainmenu/diamondLeft_disabled.png", Images.class),
            TImageResource.getImage("mainmenu/diamondLeft_mouseOver.png", Images.class),
            TImageResource.getImage("mainmenu/diamondLeft_mouseDown.png", Images.class),
            TImageResource.getImage("mainmenu/diamondLeft_active.png", Images.class));

    //diamond button right
    public static final TXButtonPack DIAMOND_RIGHT = new TXButtonPack(TImageResource.getImage("mainmenu/diamondRight_normal.png", Images.class),
            TImageResource.getImage("mainmenu/diamondRight_disabled.png", Images.class),
            TImageResource.getImage("mainmenu/diamondRight_mouseOver.png", Images.class),
            TImageResource.getImage("mainmenu/diamondRight_mouseDown.png", Images.class),
            TImageResource.getImage("mainmenu/diamondRight_active.png", Images.class));

    /**
     * Loads the same five diamondLeft files as DIAMOND_LEFT, but through its own getImage calls
     * into a separate TXButtonPack object. Changes made to one pack object do not reach the other.
     */
    public static final TXButtonPack CONTROLPANEL_OPEN = new TXButtonPack(TImageResource.getImage("mainmenu/diamondLeft_normal.png", Images.class),
            TImageResource.getImage("mainmenu/diamondLeft_disabled.png", Images.class),
            TImageResource.getImage("mainmenu/diamondLeft_mouseOver.png", Images.class),
            TImageResource.getImage("mainmenu/diamondLeft_mouseDown.png", Images.class),
            TImageResource.getImage("mainmenu/diamondLeft_active.png", Images.class));
    
    //group button
    public static final TXButtonPack GROUPMENU = new TXButtonPack(TImageResource.getImage("buttons/group/triangle_normal.png", Images.class), null, null,
            TImageResource.getImage("buttons/group/triangle_mouseDown.png", Images.class), null);

    //equ
    public static final TXButtonPack PEQ = new TXButtonPack(TImageResource.getImage("buttons/equ/peq_normal.png", Images.class), null, null, TImageResource.getImage("buttons/equ/peq_mouseDown.png", Images.class), null);
    /**
     * Separate image kept next to the PEQ pack. Each filter type in this group pairs a two-state
     * pack, resting and pressed, with one plain drag image.
     */
    public static final BufferedImage PEQ_DRAG = TImageResource.getImage("buttons/equ/peq_drag.png", Images.class);

    /**
     * Fills only the resting and pressed slots; disabled, mouse-over and active are null. It
     * follows the same pattern as PEQ.
     */
    public static final TXButtonPack HIGH_SHELVING = new TXButtonPack(TImageResource.getImage("buttons/equ/highShelving_normal.png", Images.class), null, null, TImageResource.getImage("buttons/equ/highShelving_mouseDown.png", Images.class), null);
    /**
     * Drag image that goes with HIGH_SHELVING. It is a plain BufferedImage, not a pack.
     */
    public static final BufferedImage HIGHSH_DRAG = TImageResource.getImage("buttons/equ/highShelving_drag.png", Images.class);

    /**
     * Same pattern as HIGH_SHELVING: resting and pressed files only.
     */
    public static final TXButtonPack LOW_SHELVING = new TXButtonPack(TImageResource.getImage("buttons/equ/lowShelving_normal.png", Images.class), null, null, TImageResource.getImage("buttons/equ/lowShelving_mouseDown.png", Images.class), null);
    /**
     * Drag image that goes with LOW_SHELVING.
     */
    public static final BufferedImage LOWSH_DRAG = TImageResource.getImage("buttons/equ/lowShelving_drag.png", Images.class);
    
    /**
     * The filter packs from here on load from subfolders under buttons/equ. The pattern stays the
     * same: resting and pressed only.
     */
    public static final TXButtonPack LPF = new TXButtonPack(TImageResource.getImage("buttons/equ/lpf/lpf_normal.png", Images.class), null, null, TImageResource.getImage("buttons/equ/lpf/lpf_mouseDown.png", Images.class), null);
    /**
     * Drag image that goes with LPF, from the same lpf subfolder.
     */
    public static final BufferedImage LPF_DRAG = TImageResource.getImage("buttons/equ/lpf/lpf_drag.png", Images.class);
    
    /**
     * Same two-slot pattern as LPF, from its own hpf subfolder.
     */
    public static final TXButtonPack HPF = new TXButtonPack(TImageResource.getImage("buttons/equ/hpf/hpf_normal.png", Images.class), null, null, TImageResource.getImage("buttons/equ/hpf/hpf_mouseDown.png", Images.class), null);
    /**
     * Drag image that goes with HPF.
     */
    public static final BufferedImage HPF_DRAG = TImageResource.getImage("buttons/equ/hpf/hpf_drag.png", Images.class);
    
    /**
     * Two all-pass packs share the allpass folder and differ only in the file-name prefix.
     */
    public static final TXButtonPack ALLPASS1 = new TXButtonPack(TImageResource.getImage("buttons/equ/allpass/allPass1_normal.png", Images.class), null, null, TImageResource.getImage("buttons/equ/allpass/allPass1_mouseDown.png", Images.class), null);
    /**
     * Drag image that goes with ALLPASS1.
     */
    public static final BufferedImage ALLPASS1_DRAG = TImageResource.getImage("buttons/equ/allpass/allPass1_drag.png", Images.class);
    
    /**
     * Same layout as ALLPASS1.
     */
    public static final TXButtonPack ALLPASS2 = new TXButtonPack(TImageResource.getImage("buttons/equ/allpass/allPass2_normal.png", Images.class), null, null, TImageResource.getImage("buttons/equ/allpass/allPass2_mouseDown.png", Images.class), null);
    /**
     * Drag image that goes with ALLPASS2, completing that filter pair.
     */
    public static final BufferedImage ALLPASS2_DRAG = TImageResource.getImage("buttons/equ/allpass/allPass2_drag.png", Images.class);

    /**
     * Same two-slot pack as the filter buttons, but with no drag image beside it.
     */
    public static final TXButtonPack FIR = new TXButtonPack(TImageResource.getImage("buttons/fir/fir_normal.png", Images.class), null, null, TImageResource.getImage("buttons/fir/fir_mouseDown.png", Images.class), null);

    //new VUMeter
    public static final BufferedImage METER_NEW_Background = TImageResource.getImage("meters/newmeter/_background.png", Images.class);
    /**
     * Second of the three layers for the meter, next to the background and slide images.
     */
    public static final BufferedImage METER_NEW_Values = TImageResource.getImage("meters/newmeter/_values.png", Images.class);
    /**
     * Slide layer of the meter. The code that draws the meter decides how the three layers are
     * stacked.
     */
    public static final BufferedImage METER_NEW_Slide = TImageResource.getImage("meters/newmeter/_slide.png", Images.class);

    //big button
    public static final BufferedImage fullButton = TImageResource.getImage("buttons/square/full/buttonBlue_134x42.png", Images.class);

    //equalizer cursor
    public static final TXButtonPack EQUCURSOR_LEFT = TImageResource.loadImagePack("buttons/equ/cursor/cursorLeft", NORMAL, NORMAL, NORMAL, MDOWN, NORMAL, Images.class);
    /**
     * Each cursor direction uses the resting file for four slots and its pressed file only when
     * pressed.
     */
    public static final TXButtonPack EQUCURSOR_RIGHT = TImageResource.loadImagePack("buttons/equ/cursor/cursorRight", NORMAL, NORMAL, NORMAL, MDOWN, NORMAL, Images.class);
    /**
     * Same layout as the other cursor packs.
     */
    public static final TXButtonPack EQUCURSOR_UP = TImageResource.loadImagePack("buttons/equ/cursor/cursorUp", NORMAL, NORMAL, NORMAL, MDOWN, NORMAL, Images.class);
    /**
     * Same layout as the other cursor packs.
     */
    public static final TXButtonPack EQUCURSOR_DOWN = TImageResource.loadImagePack("buttons/equ/cursor/cursorDown", NORMAL, NORMAL, NORMAL, MDOWN, NORMAL, Images.class);
    /**
     * Center cursor, built the same way as the four directional ones.
     */
    public static final TXButtonPack EQUCURSOR_CENTER = TImageResource.loadImagePack("buttons/equ/cursor/cursorCenter", NORMAL, NORMAL, NORMAL, MDOWN, NORMAL, Images.class);

    //open equalizer
    public static final TXButtonPack EQU_OPENENABLED = new TXButtonPack(TImageResource.getImage("buttons/equ/open/openEqu_normal.png", Images.class),
            TImageResource.getImage("buttons/equ/open/openEqu_disabled.png", Images.class),
            null,
            TImageResource.getImage("buttons/equ/open/openEqu_mouseDown.png", Images.class),
            TImageResource.getImage("buttons/equ/open/openEqu_active.png", Images.class));
    /**
     * Shares the openEqu base with EQU_OPENENABLED, but puts the disabled file in the resting,
     * disabled and active slots. Only pressing shows a different picture, and mouse-over is null.
     */
    public static final TXButtonPack EQU_OPENDISABLED = TImageResource.loadImagePack("buttons/equ/open/openEqu", DISABLED, DISABLED, null, MDOWN, DISABLED, Images.class);

    //spinner equalizer
    public static final TXButtonPack EQU_SPINNERUP2 = TImageResource.loadImagePack("inputs/spinnerSimple/btnUp", Images.class);
    /**
     * Uses the two-argument loadImagePack, which takes no suffixes. Which files it reads is
     * decided inside TImageResource. EQU_SPINNERUP2 on the line above uses the same overload.
     */
    public static final TXButtonPack EQU_SPINNERDOWN = TImageResource.loadImagePack("inputs/spinnerSimple/btnDown", Images.class);

    //processing defs
    public static final TXButtonPack DEVICE_PROCESSING = new TXButtonPack(TImageResource.getImage("buttons/processing/btnOpenProcessing_normal.png", Images.class),
            null, null, TImageResource.getImage("buttons/processing/btnOpenProcessing_mouseDown.png", Images.class), null);

    //led
    public static final TXButtonPack LED = new TXButtonPack(TImageResource.getImage("led/ledOff.png", Images.class),
            TImageResource.getImage("led/ledOff.png", Images.class),
            null, null,
            TImageResource.getImage("led/ledOn.png", Images.class));

    //processing defs in new application
    public static final TXButtonPack PDEFS_BYPASS = TImageResource.loadImagePack("buttons/processing/defs/bypass", NORMAL, NORMAL, null, null, ACTIVE, Images.class);
    /**
     * All five slots get the resting suffix, so the button never changes appearance.
     */
    public static final TXButtonPack PDEFS_BTNUP = TImageResource.loadImagePack("buttons/processing/defs/btnUp", NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, Images.class);
    /**
     * Mirror of PDEFS_BTNUP, with the same single-picture layout.
     */
    public static final TXButtonPack PDEFS_BTNDOWN = TImageResource.loadImagePack("buttons/processing/defs/btnDown", NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, Images.class);
    /**
     * Plain image, not a pack. It needs no state variants from this class.
     */
    public static final BufferedImage PDEFS_EQUBTN = TImageResource.getImage("buttons/processing/defs/equDefs.png", Images.class);

    //other inputs
    public static final BufferedImage INPUT_115x36 = TImageResource.getImage("inputs/input_115x36.png", Images.class);
    /**
     * Larger fixed-size input backgrounds. Each is read from its own file, with no scaling in the
     * code.
     */
    public static final BufferedImage INPUT_307x35 = TImageResource.getImage("inputs/input_307x35.png", Images.class);
    /**
     * Widest of the input backgrounds here.
     */
    public static final BufferedImage INPUT_400x36 = TImageResource.getImage("inputs/input_400x36.png", Images.class);

    //color picker
    public static final BufferedImage COLORPICKER_DISK = TImageResource.getImage("colorpicker/disk.png", Images.class);
    /**
     * Color picker pieces load as three separate images: the disk, a point and the selector.
     */
    public static final BufferedImage COLORPICKER_POINT = TImageResource.getImage("colorpicker/point.png", Images.class);
    /**
     * Selector image for the color picker. The picker code combines it with the disk and point
     * images.
     */
    public static final BufferedImage COLORPICKER_SELECTOR = TImageResource.getImage("colorpicker/selector.png", Images.class);

    //disabled VUMeter
    public static final BufferedImage METERS_VUCOMPRESSDISABLED_BACKGROUND = TImageResource.getImage("meters/compressBackgroundDisabled.png", Images.class);
    /**
     * Reads the same compressValues.png file as METERS_VUCOMPRESS_VALUES. Between the disabled and
     * enabled compress meter sets, only the two background files differ.
     */
    public static final BufferedImage METERS_VUCOMPRESSDISABLED_VALUES = TImageResource.getImage("meters/compressValues.png", Images.class);
    /**
     * Disabled values background. It is one of the two files that actually set the disabled
     * compress meter apart.
     */
    public static final BufferedImage METERS_VUCOMPRESSDISABLED_VALUESBACKGROUND = TImageResource.getImage("meters/compressValuesBackgroundDisabled.png", Images.class);

    //enabled VUMeter compress
    public static final BufferedImage METERS_VUCOMPRESS_BACKGROUND = TImageResource.getImage("meters/compressBackground.png", Images.class);
    /**
     * Same file as the disabled values image, read again by a separate getImage call.
     */
    public static final BufferedImage METERS_VUCOMPRESS_VALUES = TImageResource.getImage("meters/compressValues.png", Images.class);
    /**
     * Enabled values background for the compress meter.
     */
    public static final BufferedImage METERS_VUCOMPRESS_VALUESBACKGROUND = TImageResource.getImage("meters/compressValuesBackground.png", Images.class);

    //disabled VUMeter inout
    public static final BufferedImage METERS_VUINOUTDISABLED_BACKGROUND = TImageResource.getImage("meters/inoutBackgroundDisabled.png", Images.class);
    /**
     * Like the compress meter, the in/out meter's disabled and enabled sets share the values file
     * and differ in the backgrounds.
     */
    public static final BufferedImage METERS_VUINOUTDISABLED_VALUES = TImageResource.getImage("meters/inoutValues.png", Images.class);
    /**
     * Disabled values background for the in/out meter.
     */
    public static final BufferedImage METERS_VUINOUTDISABLED_VALUESBACKGROUND = TImageResource.getImage("meters/inoutValuesBackgroundDisabled.png", Images.class);

    //enabled VUMeter inout
    public static final BufferedImage METERS_VUINOUT_BACKGROUND = TImageResource.getImage("meters/inoutBackground.png", Images.class);
    /**
     * Same inoutValues.png as METERS_VUINOUTDISABLED_VALUES.
     */
    public static final BufferedImage METERS_VUINOUT_VALUES = TImageResource.getImage("meters/inoutValues.png", Images.class);
    /**
     * Enabled values background for the in/out meter.
     */
    public static final BufferedImage METERS_VUINOUT_VALUESBACKGROUND = TImageResource.getImage("meters/inoutValuesBackground.png", Images.class);

    //VUMeter temp
    public static final BufferedImage METERS_VUTEMP_BACKGROUND = TImageResource.getImage("meters/tempBackground.png", Images.class);
    /**
     * The temp meter has only this one set of three images. Unlike the compress and in/out meters,
     * there is no disabled variant.
     */
    public static final BufferedImage METERS_VUTEMP_VALUES = TImageResource.getImage("meters/tempValues.png", Images.class);
    /**
     * Values background of the temp meter set.
     */
    public static final BufferedImage METERS_VUTEMP_VALUESBACKGROUND = TImageResource.getImage("meters/tempValuesBackground.png", Images.class);

    /**
     * Plain images for the two processor kinds. Neither is a pack.
     */
    public static final BufferedImage PROCESSOR_DEFS = TImageResource.getImage("processorDefs.png", Images.class);
    /**
     * Pairs with PROCESSOR_DEFS.
     */
    public static final BufferedImage PROCESSOR_USER = TImageResource.getImage("processorUser.png", Images.class);

    /**
     * Declared without final, so code anywhere can assign a different pack to it later. It writes
     * the suffix strings out as literals, and its pressed slot reuses the resting file, so only
     * the active slot changes the picture.
     */
    public static TXButtonPack CHECKBOX = TImageResource.loadImagePack("buttons/checkbox/checkbox", "_normal.png", "_normal.png", null, "_normal.png", "_active.png", Images.class);
    
    /**
     * Two plain images, loaded from the buttons folder.
     */
    public static final BufferedImage DEVICEGROUP_WITHFIR = TImageResource.getImage("buttons/FIRLoaded.png", Images.class);
    /**
     * Counterpart of DEVICEGROUP_WITHFIR.
     */
    public static final BufferedImage DEVICEGROUP_WITHFIRBYPASS = TImageResource.getImage("buttons/FIRBypass.png", Images.class);
    
    //add
    public static final TXButtonPack ADD_LARGE = TImageResource.loadImagePack("buttons/square/addLarge", Images.NORMAL, Images.NORMAL, Images.MOVER, Images.MDOWN, Images.NORMAL, Images.class);
    
    //edit + delete
    public static final TXButtonPack EDIT_BUTTONONLY = TImageResource.loadImagePack("buttons/square/edit", NORMAL, NORMAL, NORMAL, MDOWN, NORMAL, Images.class);
    /**
     * Like EDIT_BUTTONONLY, four slots show the resting file and only the pressed slot differs.
     */
    public static final TXButtonPack DELETE_BUTTONONLY = TImageResource.loadImagePack("buttons/square/delete", NORMAL, NORMAL, NORMAL, MDOWN, NORMAL, Images.class);

    /**
     * Not final, unlike most fields here, so it can be reassigned after the class is initialized.
     */
    public static BufferedImage PROCESSOR_STREAM_A = TImageResource.getImage("processorStreamA.png", Images.class);
    /**
     * Also not final. It pairs with PROCESSOR_STREAM_A.
     */
    public static BufferedImage PROCESSOR_STREAM_B = TImageResource.getImage("processorStreamB.png", Images.class);

    /**
     * Loads a model image by name when called, rather than at class initialization. A null name
     * returns null without touching any file. Any other name is prefixed with "models/" and
     * passed, with the fixed values 131 and 53 and Images.class, to the four-argument readModel
     * this class inherits. For example, readModel("a.png") calls readModel("models/a.png", 131,
     * 53, Images.class).
     */
    public static BufferedImage readModel(String modelName) {
        // The null check comes first because concatenation would otherwise turn null into the path
        // "models/null".
        return modelName == null ? null : readModel("models/" + modelName, 131, 53, Images.class);
    }

}
