/*
 * Defines the fixed catalogue of access permissions as static instances, each made of a main area
 * number and a 32-bit sub mask. Each area root is built with all mask bits set and registers
 * itself in a static list during construction. Its sub-permissions, built through
 * createNewPermission with one bit each, go into that root's own list instead. getPermission maps
 * a stored main and sub pair back to one of these instances. isCompatibleWith decides whether one
 * permission covers another by matching main numbers and overlapping masks, and initAdmin and
 * initView fill a TProfile with fixed sets of them.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles;

import br.com.lannozo.zlib.flaglist.TXFlagInt;

import java.util.ArrayList;

import x.gui.components.title.ITitledArea;

public class TPermission implements ITitledArea {
    /**
     * Holds the area roots in declaration order. It must stay declared above the constants: static
     * fields initialise top to bottom, and each root's constructor adds itself here, which would
     * throw NullPointerException on a list not yet set.
     */
    private final static ArrayList<TPermission> permissionsListAdmin = new ArrayList<>();
    
    /**
     * All 32 bits set, which is the int -1; a mask equal to this value marks an area root.
     */
    private final static int ADMIN          = ~0;
    /**
     * Single-bit masks for sub-permissions; BIT31 is the sign bit, so it is negative
     * (Integer.MIN_VALUE) and never equals ADMIN.
     */
    private final static int BIT0           = 0x00000001;
    private final static int BIT1           = 0x00000002;
    private final static int BIT2           = 0x00000004;
    private final static int BIT3           = 0x00000008;
    private final static int BIT4           = 0x00000010;
    private final static int BIT5           = 0x00000020;
    private final static int BIT6           = 0x00000040;
    private final static int BIT7           = 0x00000080;
    private final static int BIT8           = 0x00000100;
    private final static int BIT9           = 0x00000200;
    private final static int BIT10          = 0x00000400;
    private final static int BIT11          = 0x00000800;
    private final static int BIT12          = 0x00001000;
    private final static int BIT13          = 0x00002000;
    private final static int BIT14          = 0x00004000;
    private final static int BIT15          = 0x00008000;
    private final static int BIT16          = 0x00010000;
    private final static int BIT17          = 0x00020000;
    private final static int BIT18          = 0x00040000;
    private final static int BIT19          = 0x00080000;
    private final static int BIT20          = 0x00100000;
    private final static int BIT21          = 0x00200000;
    private final static int BIT22          = 0x00400000;
    private final static int BIT23          = 0x00800000;
    private final static int BIT24          = 0x01000000;
    private final static int BIT25          = 0x02000000;
    private final static int BIT26          = 0x04000000;
    private final static int BIT27          = 0x08000000;
    private final static int BIT28          = 0x10000000;
    private final static int BIT29          = 0x20000000;
    private final static int BIT30          = 0x40000000;
    private final static int BIT31          = 0x80000000;

    /**
     * Roots take main numbers 0 to 23, TRUE included, and all use the full mask, so the admin list
     * ends up with 24 entries; NONE has mask 0 and is not registered. Subs reuse their root's main
     * number and repeat bits across areas, so BIT0 is both VOLUME_CREATE and USERS_CREATE, told
     * apart only by main.
     */
    public static final TPermission
    NONE                    = new TPermission(0, 0, "NONE"),
    TRUE                    = new TPermission(0, ADMIN, "ALL"),
    
    LAN_ADMIN               = new TPermission(1, ADMIN, "Equipamento"),
    
    WORCONF_ADMIN           = new TPermission(2, ADMIN, "Configuração"),
    WORCONF_EDIT                = WORCONF_ADMIN.createNewPermission(BIT0, "Edição"),
    WORCONF_CREATE_MATRIZ_VIRTUAL = WORCONF_ADMIN.createNewPermission(BIT1, "Matriz Virtual"),
    WORCONF_VIEW                = WORCONF_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    VOLUME_ADMIN            = new TPermission(3, ADMIN, "Volume"),
    VOLUME_CREATE               = VOLUME_ADMIN.createNewPermission(BIT0, "Criação"),
    VOLUME_EDIT                 = VOLUME_ADMIN.createNewPermission(BIT1, "Edição"),
    VOLUME_VIEW                 = VOLUME_ADMIN.createNewPermission(BIT31, "Visualizar"),

    PROCESSING_ADMIN        = new TPermission(4, ADMIN, "Processing"),
    PROCESSING_CREATE           = PROCESSING_ADMIN.createNewPermission(BIT0, "Criação"),
    PROCESSING_EDIT             = PROCESSING_ADMIN.createNewPermission(BIT1, "Edição"),
    PROCESSING_VIEW             = PROCESSING_ADMIN.createNewPermission(BIT31, "Visualizar"),

    MUTE_ADMIN              = new TPermission(5, ADMIN, "MUTE"),
    MUTE_ENABLEDISABLE          = MUTE_ADMIN.createNewPermission(BIT0, "Enable/Disable"),
    MUTE_EXECUTE                = MUTE_ADMIN.createNewPermission(BIT31, "Mutar/Desmutar"),

    SOLO_ADMIN              = new TPermission(6, ADMIN, "SOLO"),
    SOLO_ENABLEDISABLE          = SOLO_ADMIN.createNewPermission(BIT0, "Enable/Disable"),
    SOLO_EXECUTE                = SOLO_ADMIN.createNewPermission(BIT31, "Solar/Desolar"),
    
    RESET_ADMIN             = new TPermission(7, ADMIN, "RESET"),
    RESET_HARDWARE              = RESET_ADMIN.createNewPermission(BIT0, "Reset_Hardware"),
    RESET_SOFTWARE              = RESET_ADMIN.createNewPermission(BIT1, "Reset_Software"),
    RESET_FIRMAKER              = RESET_ADMIN.createNewPermission(BIT2, "Reset_Firmaker"),
    RESET_APPLICATION           = RESET_ADMIN.createNewPermission(BIT3, "Reset_Application"),
    RESET_CONTROLS              = RESET_ADMIN.createNewPermission(BIT31, "Reset_Controls"),
    
    FIRMAKER_ADMIN          = new TPermission(8, ADMIN, "FIR/FIRMAKER"),
    FIRMAKER_IMPORT             = FIRMAKER_ADMIN.createNewPermission(BIT0, "Importar Manual"),
    FIRMAKER_BYPASS             = FIRMAKER_ADMIN.createNewPermission(BIT1, "Bypass"),
    FIRMAKER_VIEW               = FIRMAKER_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    SAVE_ADMIN              = new TPermission(9, ADMIN, "SAVE"),
    
    LOAD_ADMIN              = new TPermission(10, ADMIN, "LOAD"),
    LOAD_LASTTIME               = LOAD_ADMIN.createNewPermission(BIT0, "ONDE PAROU"),
    LOAD_REFERENCE              = LOAD_ADMIN.createNewPermission(BIT1, "REFERENCIA"),
    LOAD_PATH                   = LOAD_ADMIN.createNewPermission(BIT2, "abrir pasta"),
    LOAD_SAVED                  = LOAD_ADMIN.createNewPermission(BIT31, "CARREGAR ARQUIVO"),
    
    SYNC_ADMIN              = new TPermission(11, ADMIN, "SYNC"),
    
    PARAMETERS_ADMIN        = new TPermission(12, ADMIN, "PARAMETERS"),
    PARAMETERS_EDIT             = PARAMETERS_ADMIN.createNewPermission(BIT0, "Edição"),
    PARAMETERS_VIEW             = PARAMETERS_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    LINK_ADMIN              = new TPermission(13, ADMIN, "LINK"),
    LINK_VIEW                   = LINK_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    USERS_ADMIN             = new TPermission(14, ADMIN, "USERS"),
    USERS_CREATE                = USERS_ADMIN.createNewPermission(BIT0, "Criação"),
    USERS_EDIT                  = USERS_ADMIN.createNewPermission(BIT1, "Edição"),
    USERS_DELETE                = USERS_ADMIN.createNewPermission(BIT2, "Delete"),
    USERS_VIEW                  = USERS_ADMIN.createNewPermission(BIT31, "Visualização"),
    
    PROFILES_ADMIN          = new TPermission(15, ADMIN, "PROFILES"),
    PROFILES_CREATE             = PROFILES_ADMIN.createNewPermission(BIT0, "Criação"),
    PROFILES_EDIT               = PROFILES_ADMIN.createNewPermission(BIT1, "Edição"),
    PROFILES_DELETE             = PROFILES_ADMIN.createNewPermission(BIT2, "Delete"),
    PROFILES_VIEW               = PROFILES_ADMIN.createNewPermission(BIT31, "Visualização"),
    
    TEMPERATURE_ADMIN       = new TPermission(16, ADMIN, "TEMPERATURE"),
    TEMPERATURE_EDIT            = TEMPERATURE_ADMIN.createNewPermission(BIT0, "Edição"),
    TEMPERATURE_VIEW            = TEMPERATURE_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    INPUT_ADMIN             = new TPermission(17, ADMIN, "INPUT"),
    INPUT_EDIT                  = INPUT_ADMIN.createNewPermission(BIT0, "Edição"),
    INPUT_VIEW                  = INPUT_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    MENU_ADMIN              = new TPermission(18, ADMIN, "MENU"),
    MENU_EDIT                   = MENU_ADMIN.createNewPermission(BIT0, "Edição"),
    MENU_VIEW                   = MENU_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    INFOPANEL_ADMIN         = new TPermission(19, ADMIN, "INFOPANEL"),
    INFOPANEL_EDIT              = INFOPANEL_ADMIN.createNewPermission(BIT0, "Edição"),
    INFOPANEL_VIEW              = INFOPANEL_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    FACTORY_ADMIN           = new TPermission(20, ADMIN, "FACTORY"),
    FACTORY_EDIT                = FACTORY_ADMIN.createNewPermission(BIT0, "Edição"),
    FACTORY_VIEW                = FACTORY_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    PINK_ADMIN              = new TPermission(21, ADMIN, "PINK"),
    PINK_ENABLEDISABLE          = PINK_ADMIN.createNewPermission(BIT0, "Enable/Disable"),
    PINK_CHANGE                 = PINK_ADMIN.createNewPermission(BIT1, "CHANGE"),
    PINK_EXECUTE                = PINK_ADMIN.createNewPermission(BIT31, "Pink/Despink"),
    
    GLOBALCONF_ADMIN        = new TPermission(22, ADMIN, "GLOBALCONF"),
    GLOBALCONF_EDIT             = GLOBALCONF_ADMIN.createNewPermission(BIT0, "Edição"),
    GLOBALCONF_VIEW             = GLOBALCONF_ADMIN.createNewPermission(BIT31, "Visualizar"),
    
    DEVELOPER_ADMIN         = new TPermission(23, ADMIN, "DEVELOPER"),
    DEVELOPER_EDIT              = DEVELOPER_ADMIN.createNewPermission(BIT0, "Edição"),
    DEVELOPER_VIEW              = DEVELOPER_ADMIN.createNewPermission(BIT31, "Visualizar");
    

    /**
     * Grants each registered root, TRUE included, to the given profile. Subs are not set one by
     * one; a root's full mask overlaps every bit of its area under isCompatibleWith.
     */
    public static void initAdmin(final TProfile _adminProfile_) {
        for (final TPermission perm : permissionsListAdmin) {
            _adminProfile_.setPermission(perm, true);
        }
    }
    
    /**
     * Returns the live static list, not a copy, so changes made by callers alter the registry.
     */
    public static ArrayList<TPermission> values() { return permissionsListAdmin; }

    /**
     * Only the first root with the given main is examined. A sub equal to the root's mask (-1)
     * returns the root; otherwise the root's sub list is searched for an exact mask.
     * getPermission(3, 2) gives VOLUME_EDIT, getPermission(3, 4) gives NONE, and an unknown main
     * such as 99 also gives NONE.
     */
    static TPermission getPermission(final int main_, final int sub_) {
        for (final TPermission _permission : permissionsListAdmin) {
            if (_permission.getPMain() == main_) {
                if (_permission.getPSub() == sub_) { return _permission; }
                return _permission.getSubPermission(sub_);
            }
        }
        return NONE;
    }
    
    private final int _mainPermission;
    private final TXFlagInt _smallPermission;
    private final String _permissionText;

    /**
     * Gives a profile a fixed set of four sub-permissions, in the volume, processing, load and
     * info panel areas.
     */
    public static void initView(final TProfile p_) {
        p_.setPermission(VOLUME_VIEW, true);
        p_.setPermission(PROCESSING_VIEW, true);
        p_.setPermission(LOAD_LASTTIME, true);
        p_.setPermission(INFOPANEL_VIEW, true);
    }

    


    /**
     * Sub-permissions of this instance, filled by createNewPermission. Being an instance field
     * initialiser, it already exists when the constructor body runs, and each sub gets its own
     * empty list.
     */
    ArrayList<TPermission> permissionsList = new ArrayList<>();

    private String _ident;
    /**
     * Only a mask equal to ADMIN registers the instance as a root, so subs (BIT31 ones included)
     * and NONE stay out of permissionsListAdmin.
     */
    private TPermission(final int mainPermission_, final int smallPermission_, final String permissionText_) {
        _mainPermission = mainPermission_;
        _smallPermission = new TXFlagInt(smallPermission_);
        _smallPermission.updateStr();
        _permissionText = permissionText_;
        if (smallPermission_ == ADMIN) { afterCreate(); }
    }
    
    @Override public String toString() { return _permissionText + " {PMain "  + _mainPermission + " PSub " + _smallPermission + " " + _smallPermission.getValue() + "}"; }
    
    /**
     * Builds a sub with this root's main number and the given single bit, adds it to this
     * instance's list and returns it. Its toString is prefixed with this instance's text and an
     * arrow, as in Volume-->Edição.
     */
    private TPermission createNewPermission(final int smallPermission_, final String permissionText_) {
        final String dummy = _permissionText;
        final TPermission permission = new TPermission(_mainPermission, smallPermission_, permissionText_) {
            @Override public String toString() { return dummy + "-->" + super.toString(); }
        };
        permissionsList.add(permission);
        return permission;
    }
    private void afterCreate() {
        permissionsListAdmin.add(this);
    }


    
    @Override public String getTitleStr() { return _permissionText; }
    public int getPMain() { return _mainPermission; }
    /**
     * The flag value is cast to Integer, so for BIT31 subs the result is negative.
     */
    public int getPSub() { return (Integer) _smallPermission.getValue(); }
    /**
     * Matches the mask exactly; returns NONE when no sub of this instance has that mask.
     */
    private TPermission getSubPermission(final int sub__) {
        for (final TPermission _permission : permissionsList) {
            if (_permission.getPSub() == sub__) { return _permission; }
        }
        return NONE;
    }
    /**
     * True only when the main numbers match and the masks share at least one bit. VOLUME_ADMIN
     * (mask -1) against VOLUME_EDIT (2) gives -1 & 2 = 2, so true; VOLUME_CREATE (1) against
     * VOLUME_EDIT (2) gives 0, so false. NONE, with mask 0, is never compatible, and TRUE, with
     * main 0, matches only main 0.
     */
    boolean isCompatibleWith(final TPermission ePermission_) {
        final boolean isSameMain = getPMain() == ePermission_.getPMain();
        final boolean isSamePSub = isSameMain && (getPSub() & ePermission_.getPSub()) != 0;
        return isSamePSub;
    }
    /**
     * True for TRUE and every area root, false for subs and NONE.
     */
    public boolean isAdmin() { return ((Integer) _smallPermission.getValue()) == ADMIN; }
    /**
     * Returns the live list, which stays empty for subs and NONE.
     */
    public ArrayList<TPermission> getSubList() { return permissionsList; }
}
