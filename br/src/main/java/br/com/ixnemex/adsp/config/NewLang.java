/*
 * Holds the application's display texts as public static TextKey constants. Each is built either
 * from a dotted key plus a default Portuguese text, or from one string that joins the two with a
 * colon; a few plain String fields and one boolean sit alongside them. The class only builds these
 * values. When the class initializes, Java runs the field initializers top to bottom and then the
 * static block, so TextKey.markLocal() runs after every TextKey above already exists; calling the
 * empty create() is one way to trigger that initialization. The deprecated constructor forwards a
 * file name, TextKey.DEFAULT_MAP, an always-true BiFunction and a save flag to TLang.
 */
package br.com.ixnemex.adsp.config;

import java.util.function.BiFunction;

import x.gui.components.languages.TLang;
import x.gui.components.languages.TextKey;

/**
 * TLang is the superclass. Every text here is a static field, so reading one needs no NewLang
 * instance; it only initializes the class, which in turn runs the static block near the end.
 */
public class NewLang extends TLang {

    /**
     * Its default text matches USERS and DIAMOND_USERS further down, but each of the three has its
     * own key. Rewording one default here leaves the other two as they are, so pick the field
     * whose key fits the screen being changed.
     */
    public static final TextKey MENU_USERS = new TextKey("users.openButton.teste2","Usuários");
    
    //generic
    public static final TextKey OK = new TextKey("generic.ok", "Ok");
    /**
     * Entries under the generic. key prefix are short shared labels (error, success, attention,
     * name, email and so on) not tied to one screen. The two-argument form passes the key first
     * and the default Portuguese text second.
     */
    public static final TextKey ERROR = new TextKey("generic.error", "Erro");
    public static final TextKey SUCCESS = new TextKey("generic.success", "Sucesso");
    public static final TextKey ATTENTION = new TextKey("generic.attention", "Atenção!");
    public static final TextKey NAME = new TextKey("generic.name", "Nome");
    public static final TextKey EMAIL = new TextKey("generic.email", "Email");
    /**
     * The key ends in user2 and differs from USER_UPPERCASE's equ.userChannel, even though both
     * texts mean user, so the two are separate entries that happen to share a meaning.
     */
    public static final TextKey USER = new TextKey("generic.user2", "Usuário");
    public static final TextKey PASS = new TextKey("generic.pass", "Senha");
    /**
     * These three form the password-change wording: a title meaning change password, then prompts
     * meaning type your password and type it again, all under generic.pass keys.
     */
    public static final TextKey EDIT_PASS = new TextKey("generic.pass.edit", "Alterar senha");
    public static final TextKey TYPE_YOUR_PASS = new TextKey("generic.pass.typeYourPass", "Digite sua senha");
    public static final TextKey RETYPE_YOUR_PASS = new TextKey("generic.pass.typeYourPassAgain", "Digite novamente");
    /**
     * SELECTED and NONE mean selected and none. CONFIRM is the imperative confirm, while
     * DO_CONFIRM further down holds the infinitive form under generic.doConfirm, so choose by
     * wording rather than by field name.
     */
    public static final TextKey SELECTED = new TextKey("generic.selected", "Selecionado");
    public static final TextKey NONE = new TextKey("generic.none", "Nenhum");
    public static final TextKey CONFIRM = new TextKey("generic.confirm", "Confirme");
    public static final TextKey ADD = new TextKey("generic.add", "Adicionar");
    /**
     * YES and NO are the Portuguese yes and no. EXCLUDE means delete and shares that word with the
     * delete-related menu and filter entries below, each under its own key.
     */
    public static final TextKey YES = new TextKey("generic.yes", "Sim");
    public static final TextKey NO = new TextKey("generic.no", "Não");
    public static final TextKey EXCLUDE = new TextKey("generic.exclude", "Excluir");

    /**
     * Firmaker configuration title, then the question asking whether to clear the Firmaker from an
     * array (Matriz); both sit under afmg.firmaker.
     */
    public static final TextKey FIRMAKER_CONFIGURATION = new TextKey("afmg.firmaker.titleMain", "Configuração FIRMAKER");
    public static final TextKey FIRMAKER_CLEARGROUP_QUESTION = new TextKey("afmg.firmaker.clearGroupQuestion", "Limpar Firmaker da Matriz?");
    /**
     * TYPE and SLOPE use bare one-word keys with no prefix. The crossover section below has its
     * own type and slope entries under admin.pdefs.crossover, and its slope text is the English
     * word rather than Inclinação.
     */
    public static final TextKey TYPE = new TextKey("type", "Tipo");
    public static final TextKey SLOPE = new TextKey("slope", "Inclinação");
    /**
     * Has two {?} markers. Filled in order with 2 and -3, the text reads '2. Volume Fir: -3dB', so
     * the unit sits directly after the second slot with no space.
     */
    public static final TextKey AFMG_VOLUMEFIR = new TextKey("afmg.fir.volume", "{?}. Volume Fir: {?}dB");
    /**
     * Every AFMG error text in this run except AFMG_ERROR_DEVICEVIRTUAL opens with a '{?}:' slot
     * ahead of the message, so the first value supplied lands in front of the colon. This one
     * means one or more FIR with zeroed values.
     */
    public static final TextKey AFMG_ERROR_INVALIDCLEAREDFIR = new TextKey("afmg.fir.cleared", "{?}: Um ou mais FIR com valores zerados.");
    /**
     * Has three markers. Filled in order with A, 4 and 3, it reads 'A: Matriz com 4 devices,
     * recebido 3 devices.', so the expected count comes before the received count. Keep that order
     * when rewording, because the slots carry no names.
     */
    public static final TextKey AFMG_ERROR_DEVICEQUANTITY = new TextKey("afmg.error.quantity", "{?}: Matriz com {?} devices, recebido {?} devices.");
    /**
     * Device offline message with two slots: the leading one and the device. The duplicated,
     * unknown-remote and unknown-local group errors that follow have only the leading slot.
     */
    public static final TextKey AFMG_ERROR_DEVICEOFFLINE = new TextKey("afmg.error.deviceOffline", "{?}: Device {?} offline.");
    public static final TextKey AFMG_ERROR_DUPLICATEDGROUP = new TextKey("afmg.error.duplicatedOnEase", "{?}: Matriz duplicada no EaseFocus.");
    public static final TextKey AFMG_ERROR_UNKNOWREMOTEGROUP = new TextKey("afmg.error.notFoundOnEase", "{?}: inexistente no Ease Focus.");
    public static final TextKey AFMG_ERROR_UNKNOWLOCALGROUP = new TextKey("afmg.error.notFoundOnVC", "{?}: inexistente no VertControl.");
    /**
     * Two slots: the leading one and the device model that has no FIR.
     */
    public static final TextKey AFMG_ERROR_DEVICEHASNOFIR = new TextKey("afmg.error.deviceWithoutFir", "{?}: Device modelo {?} não tem fir.");
    /**
     * The only AFMG error here without the leading '{?}:' slot; its single slot is the device.
     */
    public static final TextKey AFMG_ERROR_DEVICEVIRTUAL = new TextKey("afmg.error.deviceVirtual", "Device {?} é virtual.");
    /**
     * Three slots: the leading one, the device position, and the FirSchema value after the last
     * colon.
     */
    public static final TextKey AFMG_ERROR_DEVICEINVALIDFIR = new TextKey("afmg.error.invalidFir", "{?}: Device na posição {?} recebeu fir inválido: FirSchema {?}.");
    /**
     * Headings for the error and success reports on Firmaker configuration by array.
     * FIR_DATANOTLOADED then says Firmaker data was not loaded for the listed arrays.
     */
    public static final TextKey AFMG_ERRORTITLE = new TextKey("afmg.message.infoError", "CONFIGURAÇÃO DO FIRMAKER COM ERRO NAS MATRIZES: ");
    public static final TextKey AFMG_SUCCESSTITLE = new TextKey("afmg.message.infoSuccess", "CONFIGURAÇÃO DO FIRMAKER FEITA COM SUCESSO NAS MATRIZES:");
    public static final TextKey FIR_DATANOTLOADED = new TextKey("afmg.message.infoDataNotLoaded", "Dados do Firmaker Não Carregados Para as Matrizes Listadas.");

    /**
     * Same text, Fechar (close), as CLOSE and DO_CLOSE below, each under a different key, so
     * changing the default here does not change theirs.
     */
    public static final TextKey LANG_CLOSEBTN = new TextKey("processing.close.teste","Fechar");
    
    /**
     * A pair of opposite labels, hide phase and show phase; anything toggling between them needs
     * both keys.
     */
    public static final TextKey PHASE_HIDE = new TextKey("processing.phase.hide","Esconder Fase");
    public static final TextKey PHASE_SHOW = new TextKey("processing.phase.show", "Mostrar Fase");
    
    /**
     * This and the next two texts are the processing link errors. They say: link the processing to
     * devices before attaching a processing group; a group can only be added to a processing; and
     * a processing can only be linked to devices. Only the argument list is split across source
     * lines; each text is a single line.
     */
    public static final TextKey LANG_ERRORMSG_GROUP_LINKED_TO_NON_USED_PROCESSING = new TextKey("processing.error.selectDeviceBeforeLinkGroup", 
            "Processamento vazio. Você precisa linkar o processamento aos devices antes de ligar um Grupo de Processamento à um Processamento.");
    public static final TextKey LANG_ERRORMSG1_GROUP_CANNOT_LINKED_TO_DEVICE = new TextKey("processing.error.groupCantBeLinkedToDevice",
            "O Grupo de Processamento só pode ser adicionado à um Processamento.");
    public static final TextKey LANG_ERRORMSG2_PROCESSOR_CANNOT_LINKED_TO_GROUP = new TextKey("processing.error.processorCantBeLinkedToGroup",
            "O Processamento só pode ser linkado aos Devices.");
    
    /**
     * Labels for the processing filter panel: additional controls, FIR filter, filter selection,
     * and the save, load, disable-all, reset-all, delete-all and enable-all actions.
     */
    public static final TextKey LANG_ADITIONAL_CONTROL = new TextKey("processing.aditionalControl","Controles Adicionais");
    public static final TextKey FIR_FILTERS = new TextKey("processing.filterFir","Filtro FIR");
    public static final TextKey FILTER_SELECTION = new TextKey("processing.filterSelection","Seleção de Filtros");
    public static final TextKey LANG_SAVEFILTERS = new TextKey("processing.saveFilters","Salvar filtros");
    /**
     * The \r\n splits the text into a statement (file exists) and a question (overwrite?).
     * LANG_OVERRIDE_FILTERS below uses the same two-line shape for active filters, while
     * SAVECONFIG_REPLACE further down asks about replacing a file on one line.
     */
    public static final TextKey LANG_REPLACE_FILE = new TextKey("processing.replaceFileQuestion","Arquivo existente.\r\nDeseja sobrescrever?");
    public static final TextKey LANG_LOAD_FILTERS = new TextKey("processing.loadFilters","Carregar filtros");
    public static final TextKey LANG_DISABLE_ALL = new TextKey("processing.disableAll","Desabilitar todos");
    public static final TextKey LANG_RESET_ALL = new TextKey("processing.resetAll","Reiniciar todos");
    public static final TextKey LANG_DELETE_ALL = new TextKey("processing.excludeAll","Excluir todos");
    public static final TextKey LANG_OVERRIDE_FILTERS = new TextKey("processing.overrideQuestion","Filtros ativos.\r\nSobrescrever filtros?");
    public static final TextKey LANG_ENABLE_ALL = new TextKey("processing.enableAll","Habilitar todos");
    
    /**
     * USERS shares its default text with MENU_USERS and DIAMOND_USERS under a one-word key.
     * USER_VIEWER is the viewer profile name, and USERS_SHOWMODE means show mode.
     */
    public static final TextKey USERS = new TextKey("users","Usuários");
    public static final TextKey USER_VIEWER = new TextKey("users.profiles.viewer","Visualizador");
    public static final TextKey USERS_SHOWMODE = new TextKey("users.showMode","Modo Show");
    public static final TextKey USERS_CHANGEPASS = new TextKey("users.changePass","Trocar Senha");
    /**
     * ADMIN uses the bare key admin and holds the administrator profile name, separate from the
     * admin.* keys used further down.
     */
    public static final TextKey ADMIN = new TextKey("admin","Administrador");
    /**
     * PROFILE1 holds the plural (Perfis) and PROFILE2 the singular (Perfil), so the digit picks
     * the grammatical number rather than a sequence.
     */
    public static final TextKey USERS_PROFILE1 = new TextKey("users.profiles1","Perfis");
    public static final TextKey USERS_PROFILE2 = new TextKey("users.profiles2","Perfil");
    /**
     * Titles for the four user and profile dialogs: create and edit a profile, create and edit a
     * user.
     */
    public static final TextKey USERS_NEWPROFILEPANEL_TITLE = new TextKey("users.newProfilePanel.title","Criar novo perfil");
    public static final TextKey USERS_EDITPROFILEPANEL_TITLE = new TextKey("users.editProfilePanel.title","Editar perfil");
    public static final TextKey USERS_NEWUSERPANEL_TITLE = new TextKey("users.newUserPanel.title","Criar novo usuário");
    public static final TextKey USERS_EDITUSERPANEL_TITLE = new TextKey("users.editUserPanel.title","Editar usuário");
    public static final TextKey USERS_PROFILE_PERMISSIONS = new TextKey("users.permissions","Permissões");
    /**
     * Delete confirmations come in title and message pairs, one pair for a profile and one for a
     * user. The NOTEMPTY text says users are still using the current profile.
     */
    public static final TextKey USERS_PROFILE_DELETETITLE = new TextKey("users.profiles.deleteProfile","Deletar Perfil?");
    public static final TextKey USERS_PROFILE_DELETEERROR_NOTEMPTY = new TextKey("users.profiles.deleteErrorNotEmpty","Existem usuários utilizando o perfil atual.");
    public static final TextKey USERS_USERS_DELETETITLE = new TextKey("users.deleteUser","Deletar Usuário?");
    public static final TextKey USERS_PROFILE_DELETEMESSAGE = new TextKey("users.profiles.deleteMessage","Deseja deletar o perfil atual?");
    public static final TextKey USERS_USERS_DELETEMESSAGE = new TextKey("users.deleteMessage","Deseja deletar o usuário atual?");
    
    /**
     * Labels for the diamondButton set: logout, equipment, users, configuration, volume and
     * processing.
     */
    public static final TextKey DIAMOND_LOGOUT = new TextKey("diamondButton.logout","Logout");
    public static final TextKey DIAMOND_LAN = new TextKey("diamondButton.lan","Equipamentos");
    public static final TextKey DIAMOND_USERS = new TextKey("diamondButton.users","Usuários");
    public static final TextKey DIAMOND_EDIT = new TextKey("diamondButton.edit","Configuração");
    public static final TextKey DIAMOND_VOLUME = new TextKey("diamondButton.volume","Volume");
    public static final TextKey DIAMOND_PROCESSING = new TextKey("diamondButton.processing","Processamento");
    
    /**
     * Enable and disable as message options, distinct from ENABLED and DISABLED further down,
     * which are the adjective forms.
     */
    public static final TextKey MESSAGE_ENABLE_OPTION = new TextKey("message.enableOption","Habilitar");
    public static final TextKey MESSAGE_DISABLE_OPTION = new TextKey("message.disableOption","Desabilitar");
    
    public static final TextKey DIAMOND_MUTE = new TextKey("diamondButton.mute","Mute");
    /**
     * Prefix meaning change mute status; DIAMOND_SOLO_CHANGE and DIAMOND_RESET_CHANGE below follow
     * the same wording for solo and reset.
     */
    public static final TextKey DIAMOND_MUTE_CHANGE = new TextKey("diamondButton.mute3.change","Alterar Status do Mute:");
    /**
     * These four are built from one argument holding the key, a colon and the text, unlike the
     * two-argument entries above; separating the two parts is left to TextKey. The single and
     * plural pairs differ only in grammar: there is a muted volume versus there are muted volumes.
     */
    public static final TextKey VOLUME_MUTEMESSAGE_SINGLE_TITLE = 
            new TextKey("volume.muteMessage.single.title:Há volume mutado.");
    /**
     * One slot for the muted volume; the message asks to unmute it first.
     */
    public static final TextKey VOLUME_MUTEMESSAGE_SINGLE_MESSAGE = 
            new TextKey("volume.muteMessage.single.message:O volume {?} está mutado. Desmute-o antes.");
    public static final TextKey VOLUME_MUTEMESSAGE_PLURAL_TITLE = 
            new TextKey("volume.muteMessage.plural.title:Há volumes mutados.");
    /**
     * Also one slot, here holding the muted volumes as a group, with the text asking to unmute
     * them first. The slot count matches the single form, so either can be filled the same way.
     */
    public static final TextKey VOLUME_MUTEMESSAGE_PLURAL_MESSAGE = 
            new TextKey("volume.muteMessage.plural.message:Os volumes {?} estão mutados. Desmute-os antes.");
    
    public static final TextKey DIAMOND_SOLO = new TextKey("diamondButton.solo","Solo");
    public static final TextKey DIAMOND_SOLO_CHANGE = new TextKey("diamondButton.solo3.change","Alterar Status do Solo:");
    
    public static final TextKey DIAMOND_RESET = new TextKey("diamondButton.reset","Reiniciar");
    public static final TextKey DIAMOND_RESET_CHANGE = new TextKey("diamondButton.reset.change","Alterar Status do Reiniciar:");
    /**
     * Several diamond labels break into two lines with \r\n (show temperatures, save
     * configuration, load configuration, environment parameters). SEND_LOGS_NOW uses a bare \n
     * instead, so the line break differs between them.
     */
    public static final TextKey DIAMOND_TEMPERATURE = new TextKey("diamondButton.temperature", "Exibir\r\nTemperaturas");
    public static final TextKey DIAMOND_SYNC = new TextKey("diamondButton.sync","Sincronizar");
    public static final TextKey DIAMOND_SAVE = new TextKey("diamondButton.save","Salvar\r\nConfiguração");
    public static final TextKey DIAMOND_LOAD1 = new TextKey("diamondButton.load1","Carregar\r\nConfiguração");
    /**
     * CONFIGURATION_LOADBUTTON and CONFIGURATION_LOADTITLE share the one-line text Carregar
     * Configuração, while DIAMOND_LOAD1 above holds the same words split over two lines.
     */
    public static final TextKey CONFIGURATION_LOADBUTTON = new TextKey("configuration.load.button","Carregar Configuração");
    public static final TextKey CONFIGURATION_LOADTITLE = new TextKey("configuration.load.title","Carregar Configuração"); 
    public static final TextKey DIAMOND_PARAMETERS = new TextKey("diamondButton.parametes","Parâmetros\r\nde Ambiente");
    public static final TextKey SEND_LOGS_NOW = new TextKey("logs.sendNow", "Enviar Logs\nImediatamente");       
    public static final TextKey DIAMOND_FIRMAKER = new TextKey("diamondButton.firmaker","Firmaker");
    /**
     * The slot follows 'Links: ' on the second line; filled with Sim, it reads 'Habilitar' then
     * 'Links: Sim'. PERMISSION_ENABLELINKS and LINK_MESSAGE_TITLE hold the same words without the
     * slot or the break.
     */
    public static final TextKey DIAMOND_LINKS = new TextKey("diamondButton.links","Habilitar\r\nLinks: {?}");
    public static final TextKey DIAMOND_INFOPANEL = new TextKey("diamondButton.globalInfoPanel","Exibir InfoPanel");
    public static final TextKey PERMISSION_ENABLELINKS = new TextKey("permission.enableLinks","Habilitar Links");
    public static final TextKey DIAMOND_CONFIGURATION = new TextKey("diamondButton.config", "Configurações");

    /**
     * Link choice dialog: the title, and a prompt asking which link type is wanted.
     */
    public static final TextKey LINK_MESSAGE_TITLE = new TextKey("links.message.title","Habilitar Links");
    public static final TextKey LINK_MESSAGE = new TextKey("links.message","Selecione o tipo de link que você deseja:");
    
    
    /**
     * BUTTON_INPUT means input selection and has the same text as MENUITEM_INPUTSELECTOR and
     * INPUTSELECTOR further down. SYNC_NOW and SYNC_LATER form a now-or-later choice.
     */
    public static final TextKey BUTTON_INPUT = new TextKey("button.input","Seleção de Entrada");
    public static final TextKey SYNC_NOW = new TextKey("sync.now","Sincronizar agora");
    public static final TextKey SYNC_LATER = new TextKey("sync.later","Sincronizar depois");
    public static final TextKey BUTTON_FACTORY = new TextKey("button.factory","Fábrica");
    public static final TextKey BUTTON_DEVELOPER = new TextKey("button.developer","Desenvolvedor");
    /**
     * Drag feedback for moving a device: two refusals (incompatible model, not allowed), then four
     * accepted outcomes (add, merge arrays, add to the array, add in sequence).
     */
    public static final TextKey DEVICEDRAG_MOVEERR_INCOMPATIBLEMODEL = new TextKey("device.dragg.move.incompatibleModel", "Modelo incompatível.");
    public static final TextKey DEVICEDRAG_MOVEERR_NOTALLOWED = new TextKey("device.dragg.move.notAllowed", "Não permitido.");
    public static final TextKey DEVICEDRAG_MOVEOK_ADD = new TextKey("device.dragg.move.add", "Adicionar");
    public static final TextKey DEVICEDRAG_MOVEOK_MERGEARRAY = new TextKey("device.dragg.move.mergeArray", "Unir Matrizes.");
    public static final TextKey DEVICEDRAG_MOVEOK_ADDDEVICETOARRAY = new TextKey("device.dragg.move.addDeviceToArray", "Adicionar à Matriz.");
    public static final TextKey DEVICEDRAG_MOVEOK_ADDDEVICETOARRAYSPLITT = new TextKey("device.dragg.move.addDeviceToArraySplitt", "Adicionar na sequência.");
    
    /**
     * Unlike the Portuguese entries around them, these two defaults are uppercase English.
     */
    public static final TextKey DEVICEDRAG_REPLACE_OFFLINE = new TextKey("device.dragg.move.replaceOffline", "REPLACE OFFLINE");
    public static final TextKey DEVICEDRAG_REPLACE_VIRTUAL = new TextKey("device.dragg.move.replaceVirtual", "REPLACE VIRTUAL");
    
    /**
     * Two-line label meaning detect arrays. LAN_DETECTING and WAIT_DETECTING_LINE_ARRAYS further
     * down carry progress wording for the same action.
     */
    public static final TextKey DEVICE_DETECTARRAY = new TextKey("device.detectArray", "Detectar\r\nMatrizes");
    
    /**
     * The digit in the field name and the digit in the key differ for DEVELOPER_TEST2 (its key
     * ends in test3), so search by the key string when tracing it.
     */
    public static final TextKey DEVELOPER_TEST1 = new TextKey("developer.test1","ProcessingUSER");
    public static final TextKey DEVELOPER_TEST2 = new TextKey("developer.test3","BIQUAD_CACHE");

    /**
     * System configuration labels. The two close choices distinguish closing only from closing and
     * saving, and they pair with the CLOSE_APPLICATION_ANDSAVE question further down.
     */
    public static final TextKey SYSTEM_CONFIGURATION = new TextKey("sytem.config.mainTitle","Configurações");
    public static final TextKey NETWORK_INTERFACE = new TextKey("system.config.networkInterface","Rede");
    public static final TextKey CLOSE = new TextKey("system.close","Fechar");
    public static final TextKey CLOSE_ONLY = new TextKey("system.closeOnly","Apenas Fechar");
    public static final TextKey CLOSE_AND_SAVE = new TextKey("system.closeAndSave","Fechar e Salvar");
    
    /**
     * Login screen labels. LOGIN_REMEMBER has the same text as REMEMBER_ME further down, under a
     * different key.
     */
    public static final TextKey LOGIN_EMAILUSER = new TextKey("login.email.label","E-Mail/User");
    public static final TextKey LOGIN_PASS = new TextKey("login.pass.label","Senha");
    public static final TextKey LOGIN_REMEMBER = new TextKey("login.remember","Lembrar, e logar automaticamente");
    public static final TextKey LOGIN_ENTER = new TextKey("login","Entrar");
    /**
     * Update check button, the no-update reply, and the update-now action.
     */
    public static final TextKey LOGIN_UPDATE = new TextKey("update.button","Verificar Atualizações");
    public static final TextKey LOGIN_NO_UPDATE = new TextKey("update.noUpdateMessage","Sem atualização");
    public static final TextKey LOGIN_EXECUTE_UPDATE = new TextKey("update.execute","Atualizar agora");
    
    /**
     * One slot for the box (Caixa). With 3, the text reads 'Caixa 3 reiniciada.' and then
     * 'Ressincronizado!' on the next line. DEVICE_RESET0 below holds the matching failure text.
     */
    public static final TextKey DEVICE_RESET3 = new TextKey("device.reset3","Caixa {?} reiniciada.\r\nRessincronizado!");

    /**
     * The literals joined with + form one constant string. The \r\n ends the question line, and
     * the slot names the array that receives every device at its end.
     */
    public static final TextKey MERGE_QUESTION = new TextKey("draggMovement.mergeQuestion",
            "Deseja juntar as matrizes em uma só?\r\n"
            + "Esta ação moverá todos os device para o final da matriz {?}.");
    /**
     * Same shape as MERGE_QUESTION: one slot for the target array in the first line, and a second
     * line saying the panels go to the end of the array.
     */
    public static final TextKey ADDDEVICETOARRAY_QUESTION = new TextKey("draggMovement.addDeviceToArrayQuestion",
            "Deseja adicionar o device à Matriz {?}?\r\n"
            + "Os painéis serão adicionados ao final da Matriz.");
    public static final TextKey MERGE_TITLE = new TextKey("draggMovement.mergeTitle","Unir Matrizes?");
    
    /**
     * The spacing before '=' is layout only. REPLACEDEVICE_TITLE is shared by both replace
     * questions, one for an offline device and one for a virtual device.
     */
    public static final TextKey REPLACEDEVICE_TITLE        = new TextKey("draggMovement.replaceOfflineTitle","Substituição");
    public static final TextKey REPLACEDEVICEOFFLINE_QUESTION = new TextKey("draggMovement.replaceOfflineQuestion","Deseja SUBSTITUIR o device offline?");
    public static final TextKey REPLACEDEVICEVIRTUAL_QUESTION = new TextKey("draggMovement.replaceVirtualQuestion","Deseja SUBSTITUIR o device virtual?");
    public static final TextKey ADDDEVICETOARRAY_TITLE = new TextKey("draggMovement.addDeviceToArrayTitle","Adicionar device?");

    /**
     * Choice labels for a merge: start, end, cancel, and not allowed.
     */
    public static final TextKey MERGE_START = new TextKey("draggMovement.mergeToStart","Início");
    public static final TextKey MERGE_END =  new TextKey("draggMovement.mergeToEnd","Final");
    public static final TextKey MERGE_CANCEL =  new TextKey("draggMovement.mergeCancel","Cancelar");
    public static final TextKey MERGE_CANTADD =  new TextKey("draggMovement.cantAdd","Não permitido");

    /**
     * Question asking whether to delete the device array. GROUP_INFOPANEL below has an English
     * default text.
     */
    public static final TextKey MATRIZ_DELETEGROUP_QUESTION = new TextKey("groups.excludeQuestion","Excluir matriz de Devices?");


    public static final TextKey GROUP_INFOPANEL = new TextKey("groups.infoPanelName","Group Info Panel");


    //<editor-fold defaultstate="collapsed" desc="app lang">
    
    public static final boolean SAVE_ADMIN = true;

    public static final String DEFAULTSTRING_EMPTY = "";
    /**
     * Not final, unlike the empty string above it, so any code can reassign it at run time and
     * every later reader sees the new value.
     */
    public static String DEFAULTSTRING_SPACE = " ";
    /**
     * A fixed prefix that ends in a space, so text appended after it stays separated.
     */
    public static final String LOG_FORCED = "(FORCED) ";
    /**
     * Also not final; it is a spacer banner with END in the middle, for the log-related uses its
     * LOG_ prefix marks.
     */
    public static String LOG_SPACER_END = "**********************************************************    END    **********************************************************"; 

    /**
     * Not final either; its default is the literal ?UNKNOW? as written.
     */
    public static String DEFAULT_UNKNOW2 = "?UNKNOW?";

    /**
     * The only entry in the class built with a third argument, SAVE_ADMIN, which is true; its
     * default text is 0.0.0.0.
     */
    public static final TextKey SOURCE_IP = new TextKey("admin.device.sourceIp", "0.0.0.0", SAVE_ADMIN);
    
    /**
     * Device status words: NEED UPDATE and VIRTUAL are uppercase English, DEVICE is the word
     * Device, and BLOCK_TPDEVICE means block.
     */
    public static final TextKey DEVICE_NEED_UPDATE = new TextKey("device.needUpdate", "NEED UPDATE");
    public static final TextKey DEVICE = new TextKey("device", "Device");
    public static final TextKey DEVICE_VIRTUAL = new TextKey("device.virtual", "VIRTUAL");
    public static final TextKey BLOCK_TPDEVICE = new TextKey("device.blockPanel", "Bloquear");

    /**
     * A two-line closing notice (closing the application, please wait) and a restart-needed
     * banner.
     */
    public static final TextKey APP_CLOSING = new TextKey("app.closing", "Fechando aplicação.\r\nAguarde...");
    public static final TextKey APP_NEEDSRESTART = new TextKey("app.needRestart", "*** PRECISA REINICIAR A APLICAÇÃO ***");

    /**
     * Two slots; filled with A1 and 6, it reads 'A1: 6 devices'. LAN_TITLE places its one slot in
     * square brackets after the title.
     */
    public static final TextKey LAN_ARRAY = new TextKey("lan.array", "{?}: {?} devices");
    public static final TextKey LAN_TITLE = new TextKey("lan.title", "Equipamentos na Rede [{?}]");
    public static final TextKey LAN_DETECTING = new TextKey("lan.detecting", "Detectando Matrizes...");
    
    /**
     * Uppercase form of user under an equ. key. DO_CANCEL, DO_CONFIRM and DO_CLOSE are infinitive
     * action labels under generic.
     */
    public static final TextKey USER_UPPERCASE = new TextKey("equ.userChannel","USUÁRIO");
    public static final TextKey DO_CANCEL = new TextKey("generic.doCancel","Cancelar");
    public static final TextKey DO_CONFIRM = new TextKey("generic.doConfirm","Confirmar");
    public static final TextKey DO_CLOSE = new TextKey("generic.doClose","Fechar");
    
    public static final TextKey SEND_LOG = new TextKey("debug.sendLog","Send Log");
    public static final TextKey ALL1 = new TextKey("generic.all1","Todos");
    public static final TextKey ALL2 = new TextKey("generic.all2","Todas");
    
    /**
     * Single-line replace question, kept apart from the processing one that uses two lines.
     */
    public static final TextKey SAVECONFIG_REPLACE = new TextKey("messages.replaceFileQuestion","Deseja substituir o arquivo?"); 
    /**
     * LAN_VIRTUAL_MODE means requires synchronization. MASTER_PROCESSING and PROCESSING hold the
     * processing group and processing names.
     */
    public static final TextKey LAN_VIRTUAL_MODE = new TextKey("lan.virtualMode","Requer Sincronização"); 
    public static final TextKey MASTER_PROCESSING = new TextKey("masterProcessing","Grupo de Processamento");
    public static final TextKey PROCESSING = new TextKey("processing","Processamento");
    public static final TextKey VOLUME = new TextKey("volume","Volume");
    /**
     * Colon-joined form whose text spans two lines through \n: remove, then solos.
     */
    public static final TextKey VOLUME_DISABLE_SOLO = new TextKey("volume.removeAllSolos:Retirar\nSolos");
    
    
    
    /**
     * CONFIGURE means configure, CLOSE_APPLICATION asks whether to close the application, and WAIT
     * means wait.
     */
    public static final TextKey CONFIGURE = new TextKey("configure","Configurar");

    public static final TextKey CLOSE_APPLICATION = new TextKey("closeApplicationQuestion","Deseja fechar a aplicação?");
    public static final TextKey WAIT =  new TextKey("wait","Aguarde");
    /**
     * Its default is the English word Enable, while ENABLED and DISABLED below are Portuguese.
     */
    public static final TextKey ENABLE =  new TextKey("enable","Enable");

    public static final TextKey OPEN = new TextKey("open","Abrir");
    
    public static final TextKey ENABLED =  new TextKey("enabled","Habilitado");
    public static final TextKey DISABLED =  new TextKey("disabled","Desabilitado");

    /**
     * Equalizer column headers: frequency in Hz, Q, and gain in dB.
     */
    public static final TextKey EQU_FREQUENCY_HZ =  new TextKey("equ.FreqHZ","Freq. (Hz)");
    public static final TextKey EQU_Q =  new TextKey("equ.Q","Q");
    public static final TextKey EQU_GAIN_DB =  new TextKey("equ.GainDB","Ganho (dB)"); 
    
    /**
     * RESET means reset; the two questions ask whether to reset or delete a filter.
     */
    public static final TextKey RESET = new TextKey("reset","Reiniciar"); 
    public static final TextKey EQU_RESETFILTER_QUESTION =  new TextKey("equ.resetFilterQuestion","Reiniciar filtro?");
    public static final TextKey EQU_EXCLUDEFILTER_QUESTION =  new TextKey("equ.excludeFilterQuestion","Excluir filtro?");

    /**
     * Software update dialog: the title, open-page and not-now buttons, and a two-line body asking
     * whether to open the download page.
     */
    public static final TextKey UPDATE_SW_MESSAGETITLE =  new TextKey("swupd.updateSoftware","Atualização de Software");
    public static final TextKey UPDATE_SW_YES =  new TextKey("swupd.yesUpdateNow","Abrir página");
    public static final TextKey UPDATE_SW_NO =  new TextKey("swupd.not","Agora não");
    public static final TextKey UPDATE_SW_MESSAGECONTENT = new TextKey("swupd.message","Uma nova versão foi encontrada.\nDeseja abrir a página de download?"); 

    /**
     * Firmware update dialog. The three colon-joined entries below are button states: updated,
     * updating, and new with one slot.
     */
    public static final TextKey UPDATE_FW_MESSAGETITLE =  new TextKey("fwupd.updateTitle","Atualização de Firmware");
    public static final TextKey UPDATE_FW_YES =  new TextKey("fwupd.yes","Atualizar");
    public static final TextKey UPDATE_FW_NO =  new TextKey("fwupd.not","Cancelar");
    public static final TextKey UPDATE_FW_UPDATED = new TextKey("fwupd.updatedBtn:Atualizado");
    public static final TextKey UPDATE_FW_UPDATING = new TextKey("fwupd.updatingBtn:Atualizando");
    /**
     * With X in the slot, it reads 'Novo: X'.
     */
    public static final TextKey UPDATE_FW_NEWAVALIABLE = new TextKey("fwupd.newAvailable:Novo: {?}");
    /**
     * Two-line warning to keep mains power on until the update finishes.
     */
    public static final TextKey UPDATE_FW_MESSAGECONTENT = new TextKey("fwupd.message","Antes de iniciar a atualização, tenha certeza que a\r\nenergia elétrica permanecerá ativa até finalizar a mesma!"); 

    /**
     * EXCEPTION_TITLE mixes the English word Exception with Portuguese. The next four are the
     * environment parameters panel: title, temperature, relative humidity and altitude.
     */
    public static final TextKey EXCEPTION_TITLE = new TextKey("exceptionFound", "Exception encontrada"); 
    public static final TextKey PARAMETER_TITLE =  new TextKey("environmentParameters", "Parâmetros de Ambiente");
    public static final TextKey PARAMETER_TEMP = new TextKey("temperature", "Temperatura");
    public static final TextKey PARAMETER_HUMIDITY = new TextKey("humidity", "Umidade Relativa");
    public static final TextKey PARAMETER_ALTITUDE = new TextKey("altitude", "Altitude");

    /**
     * Two-line wait notice meaning wait, detecting arrays.
     */
    public static final TextKey WAIT_DETECTING_LINE_ARRAYS = new TextKey("group.detecting", "Aguarde.\r\nDetectando matrizes.");

    /**
     * Group menu item labels. The delete item has a generic form and two specific ones, for volume
     * and for processing, each under groupMenu.excludeControl.
     */
    public static final TextKey MENUITEM_SELECT = new TextKey("groupMenu.select","Selecionar");
    public static final TextKey MENUITEM_CHANGETITLE = new TextKey("groupMenu.changeTitle","Alterar título");
    public static final TextKey MENUITEM_CHANGECOLOR = new TextKey("groupMenu.changeColor","Alterar cor");
    public static final TextKey MENUITEM_RESETCONTROL = new TextKey("groupMenu.resetControl","Reiniciar controle");
    public static final TextKey MENUITEM_DELETECONTROL = new TextKey("groupMenu.excludeControl","Excluir controle");
    public static final TextKey MENUITEM_DELETECONTROLVOLUME = new TextKey("groupMenu.excludeControl.volume","Excluir Volume");
    public static final TextKey MENUITEM_DELETECONTROLPROCESSAMENTO = new TextKey("groupMenu.excludeControl.processing","Excluir Processamento");
    public static final TextKey MENUITEM_CHANGESIZE = new TextKey("groupMenu.changeSize","Alterar Tamanho");
    /**
     * Lowercase English defaults, flown and stacked, unlike the Portuguese items around them.
     */
    public static final TextKey MENUITEM_BUMPER_FLOWN = new TextKey("groupMenu.bumberFlown","flown");
    public static final TextKey MENUITEM_BUMPER_STACKED = new TextKey("groupMenu.bumberStacked","stacked");
    public static final TextKey MENUITEM_DELETEGROUP = new TextKey("groupMenu.excludeGroup","Excluir Matriz");
    public static final TextKey MENUITEM_CLEARDEVICES = new TextKey("groupMenu.clearDevices","Limpar Devices"); 
    public static final TextKey MENUITEM_INPUTSELECTOR = new TextKey("groupMenu.inputSelector","Seleção de Entrada");
    /**
     * MENUITEM_RESIZE means split array, matching the RESIZER title further down.
     * MENUITEM_GROUPINFOPANEL is the Portuguese counterpart of the English GROUP_INFOPANEL.
     */
    public static final TextKey MENUITEM_RESIZE = new TextKey("groupMenu.resize","Dividir Matriz");
    public static final TextKey MENUITEM_GROUPINFOPANEL = new TextKey("groupMenu.infoPanel","Painel de Informações");
    public static final TextKey MENUITEM_CLEARFIRMAKER = new TextKey("groupMenu.clearFirmaker","Limpar Firmaker"); 

    /**
     * GHOST_CLICK_TO_ADD means click to add, and DELAY sits under an equ. key.
     */
    public static final TextKey GHOST_CLICK_TO_ADD = new TextKey("ghost.clickToAdd", "Clique para adicionar");
    public static final TextKey DELAY = new TextKey("equ.delay", "Atraso");
    /**
     * A reset-all label on two lines, then confirmation questions for resetting the system, the
     * firmaker, every processing, every processing group, and the whole application; the last
     * warns that any data will be lost.
     */
    public static final TextKey RESET_ALL_2LINES = new TextKey("resetAll", "Reiniciar\r\ntodos");
    public static final TextKey RESET_ALL_SYSTEM_QUESTION = new TextKey("resetAll.system.question", "Reiniciar todo o sistema?");
    public static final TextKey RESET_ALL_FIRMAKER_QUESTION = new TextKey("resetAll.firmaker.question", "Reiniciar todo o firmaker?");
    public static final TextKey RESET_ALL_PROCESSING_QUESTION = new TextKey("resetAll.processing.question", "Reiniciar todos os processings?");
    public static final TextKey RESET_ALL_PROCESSINGGROUPS_QUESTION = new TextKey("resetAll.groups.question", "Reiniciar todos os grupos de processing?");
    public static final TextKey RESET_ALL_APPLICATION_QUESTION = new TextKey("resetAll.application.question", "Reiniciar toda a aplicação?\nQualquer dado será perdido.");
    /**
     * Array words: singular, virtual array, 'Matriz de {?}' with one slot for what the array is
     * of, and the plural.
     */
    public static final TextKey MATRIZ = new TextKey("matriz", "Matriz");
    public static final TextKey MATRIZ_VIRTUAL = new TextKey("matriz.virtual", "Matriz virtual");
    public static final TextKey MATRIZOF = new TextKey("matrizOf", "Matriz de {?}");
    public static final TextKey MATRIZES = new TextKey("matrizes", "Matrizes");
    /**
     * Processing group on two lines via \n, controls, and two export actions (controls and setup).
     */
    public static final TextKey PROCESSING_GROUP = new TextKey("processingGroup", "Grupo de\nProcessamento");
    public static final TextKey CONTROLS = new TextKey("controls", "Controles");
    public static final TextKey CONTROLS_EXPORT = new TextKey("controls.export", "Exportar Controles");
    public static final TextKey MENUITEM_GROUP_EXPORT = new TextKey("groups.export", "Exportar Setup");
    
    /**
     * Each label names the action that changes the state in its field name: the SHOWING entry
     * reads hide processing, and the HIDING entry reads show processing.
     */
    public static final TextKey MENU_SHOWPROCESSING_SHOWING = new TextKey("processing.showing", "Esconder\r\nProcessamentos");
    public static final TextKey MENU_SHOWPROCESSING_HIDING = new TextKey("processing.hiding", "Exibir\r\nProcessamentos");
    
    /**
     * APPTITLE holds the application name. FACTORY means factory under admin.factory, separate
     * from BUTTON_FACTORY's button.factory.
     */
    public static final TextKey QUESTION_CONFIRMRESET = new TextKey("message.confirmReset", "Confirmar reiniciar?");
    public static final TextKey APPTITLE = new TextKey("app.title", "VertControl");
    public static final TextKey FACTORY = new TextKey("admin.factory", "Fábrica");
    
    /**
     * Delay definition labels: the title, then the units samples, time, meters and feet.
     */
    public static final TextKey PDEFS_DELAYSHORT = new TextKey("admin.pdefs.delay.title", "DELAY");
    public static final TextKey PDEFS_DELAYSHORT_SAMPLE = new TextKey("admin.pdefs.delay.sample", "Amostras");
    public static final TextKey PDEFS_DELAYSHORT_TIME = new TextKey("admin.pdefs.delay.time", "Tempo");
    public static final TextKey PDEFS_DELAYSHORT_METERS = new TextKey("admin.pdefs.delay.meters", "Metros");
    public static final TextKey PDEFS_DELAYSHORT_FEET = new TextKey("admin.pdefs.delay.feet", "Pés");
    
    /**
     * Compressor definition labels, mostly English audio terms; only gain is in Portuguese.
     */
    public static final TextKey PDEFS_COMPRESSOR = new TextKey("admin.pdefs.compressor.title", "Compressor");
    public static final TextKey PDEFS_COMPRESSOR_THRESHOLD = new TextKey("admin.pdefs.compressor.threshold", "Threshold");
    public static final TextKey PDEFS_COMPRESSOR_RATIO = new TextKey("admin.pdefs.compressor.ratio", "Ratio");
    public static final TextKey PDEFS_COMPRESSOR_ATTACK = new TextKey("admin.pdefs.compressor.attack", "Attack");
    public static final TextKey PDEFS_COMPRESSOR_RELEASE = new TextKey("admin.pdefs.compressor.release", "Release");
    public static final TextKey PDEFS_COMPRESSOR_KNEE = new TextKey("admin.pdefs.compressor.knee", "Knee");
    public static final TextKey PDEFS_COMPRESSOR_GAIN = new TextKey("admin.pdefs.compressor.gain", "Ganho");
    public static final TextKey PDEFS_COMPRESSOR_HOLD = new TextKey("admin.pdefs.compressor.hold", "Hold");
    
    /**
     * All-pass, crossover and volume titles in uppercase English, each followed by its parameter
     * labels.
     */
    public static final TextKey PDEFS_ALLPASS = new TextKey("admin.pdefs.allPass.title", "ALL_PASS");
    public static final TextKey PDEFS_ALLPASS_FREQ = new TextKey("admin.pdefs.allPass.freq", "Freq");
    public static final TextKey PDEFS_ALLPASS_Q = new TextKey("admin.pdefs.allPass.Q", "Q");
    
    public static final TextKey PDEFS_CROSSOVER = new TextKey("admin.pdefs.crossover.title", "CROSSOVER");
    public static final TextKey PDEFS_CROSSOVER_KIND = new TextKey("admin.pdefs.crossover.type", "Tipo");
    public static final TextKey PDEFS_CROSSOVER_SLOPE = new TextKey("admin.pdefs.crossover.slope", "Slope");
    
    public static final TextKey PDEFS_VOLUME = new TextKey("admin.pdefs.volume.title", "VOLUME");
    
    /**
     * FIR definition labels: title, file selection, no-data and data-acquired status, and three
     * error texts for conversion, invalid size and file opening.
     */
    public static final TextKey PDEFS_FIR = new TextKey("admin.pdefs.fir.title", "FIR");
    public static final TextKey PDEFS_FIR_SELECTFILE = new TextKey("admin.pdefs.fir.selectFile", "Selecionar Arquivo");
    public static final TextKey PDEFS_FIR_NODATA = new TextKey("admin.pdefs.fir.noData", "sem dados");
    /**
     * One slot in parentheses; with 512, it reads 'dados obtidos (512)'.
     */
    public static final TextKey PDEFS_FIR_DATAACQUIRED = new TextKey("admin.pdefs.fir.dataAcquired", "dados obtidos ({?})");
    public static final TextKey PDEFS_FIR_ERROR_CONVERSION = new TextKey("admin.pdefs.fir.errorOnConverting", "Erro ao converter dados");
    public static final TextKey PDEFS_FIR_ERROR_SIZE = new TextKey("admin.pdefs.fir.invalidSize", "Tamanho inválido");
    public static final TextKey PDEFS_FIR_ERROR_OPENFILE = new TextKey("admin.pdefs.fir.errorOnOpening", "Erro ao abrir arquivo");
    
    /**
     * FIR bypass title and its Address field label, both in English.
     */
    public static final TextKey PDEFS_FIRBYPASS = new TextKey("admin.pdefs.firBypass.title", "FIR_BYPASS");
    public static final TextKey PDEFS_FIRBYPASS_ADDRESS = new TextKey("admin.pdefs.firBypass.address", "Address");
    
    /**
     * Titles for the input selection and array split panels.
     */
    public static final TextKey INPUTSELECTOR = new TextKey("inputSelector.title", "Seleção de Entrada");
    public static final TextKey RESIZER = new TextKey("matrizes.resizer.title", "Splitt de Matrizes");
    
    /**
     * MENUITEM_PHYSIC means physical, the opposite word to DEVICE_VIRTUAL's VIRTUAL.
     */
    public static final TextKey MENUITEM_PHYSIC = new TextKey("device.type.physic", "Físico");
    public static final TextKey FIRMAKER_BYPASS = new TextKey("firmaker.bypass", "Firmaker Bypass");
    
    //resetAllOptions
    public static final TextKey RESET_ALL_DEVICES = new TextKey("resetAll.devices", "Reiniciar Geral\r\nHardware");
    /**
     * Reset-all options, each on two lines: hardware, software, firmaker, and clear application.
     */
    public static final TextKey RESET_ALL_SOFTWARE = new TextKey("resetAll.software", "Reiniciar Geral\r\nSoftware");
    public static final TextKey RESET_ALL_FIRMAKER = new TextKey("resetAll.firmaker", "Reiniciar Geral\r\nFirmaker");
    public static final TextKey RESET_ALL_APPLICATION = new TextKey("resetAll.application", "Limpar\r\nAplicação");
    
    /**
     * Lead-in text saying all devices of the arrays listed below will be reset.
     */
    public static final TextKey RESET_ALL_DEVICES_MESSAGE = new TextKey("resetAll.devices.message", "Todos os devices das matrizes abaixo serão resetados:");
    
    /**
     * Firmware update status texts: erasing memory, checking integrity, rebooting, and an error
     * asking to try again.
     */
    public static final TextKey FWUP_ERASINGMEMORY = new TextKey("device.fwup.erasing", "Limpando memória");
    public static final TextKey CHECKING_FW = new TextKey("device.fwup.checkIntegrity", "Checando integridade");
    public static final TextKey WAIT_REBOOT = new TextKey("device.fwup.reseting", "OK, reiniciando");
    public static final TextKey FWUP_ERROR = new TextKey("device.fwup.errorOnUpdate", "ERRO, tente novamente");
    /**
     * With 4, the text reads '+4 células'.
     */
    public static final TextKey MORE_X_CELLS = new TextKey("array.moreXCells", "+{?} células");
    /**
     * Three-line warning that the current configuration is unsaved and continuing loses any
     * changes, ending in a question.
     */
    public static final TextKey SAVECONFIG_HASCHANGE = new TextKey("saveconfig.hasChangeMessage",
    "Configuração atual não salva.\r\nContinuar irá perder quaisquer alterações.\r\nContinuar?");
    /**
     * Says the selected mode requires synchronization. CLOSE_APPLICATION_ANDSAVE asks whether to
     * save before closing.
     */
    public static final TextKey SAVECONFIG_SYNCNEEDED = new TextKey("saveconfig.syncNeed",
    "O modo selectionado requer sincronia.");
    public static final TextKey CLOSE_APPLICATION_ANDSAVE = new TextKey("saveconfig.saveAndCloseMessage","Deseja salvar as configurações antes de fechar?");

    /**
     * Save outcomes: user and USB files saved, factory files saved, and an error pointing to the
     * log.
     */
    public static final TextKey SAVECONFIG_SUCCESS = new TextKey("saveconfig.filesSaved.ok", "Arquivos (Usuário e USB) salvos com sucesso.");
    public static final TextKey SAVECONFIGFACTORY_SUCCESS = new TextKey("admin.saveconfig.filesSaved.factoryOk", "Arquivos de fábrica salvos com sucesso.");
    public static final TextKey SAVECONFIG_ERROR = new TextKey("saveconfig.filesSaved.error", "Erro ao salvar. Consulte o log para maiores informações.");
    
    /**
     * Drag feedback while moving a device: release to merge, needs more cells, same array, and no
     * space.
     */
    public static final TextKey DRAGG_MOVE_DEVICE_TOARRAY = new TextKey("dragging.releaseToMerge", "Solte para unir à Matriz");
    /**
     * With 2, it reads 'Requer mais 2 células.'.
     */
    public static final TextKey DRAGG_MOVE_DEVICE_NEEDMORE = new TextKey("dragging.needMoreXCells", "Requer mais {?} células.");
    public static final TextKey DRAGG_MOVE_DEVICE_SAME_ARRAY = new TextKey("dragging.sameArray", "Mesma Matriz.");
    public static final TextKey DRAGG_MOVE_DEVICE_NOSPACE = new TextKey("dragging.arrayFull", "Sem espaço disponível.");
    public static final TextKey DEVICE_RESET0 = new TextKey("device.reset.error", "Erro ao reiniciar. Por favor, tente novamente.");

    /**
     * Both take one slot for the control's name; with Volume, they read 'Reiniciar Volume?' and
     * 'Deletar Volume?'. The three messages that follow fix the control type in the text instead.
     */
    public static final TextKey RESET_CONTROL = new TextKey("control.reset.confirm", "Reiniciar {?}?");
    public static final TextKey DELETE_CONTROL = new TextKey("control.delete.confirm", "Deletar {?}?");
    public static final TextKey DELETE_CONTROL_PROCESSING_MSG = new TextKey("control.delete.msg.processing", "Excluir o Processamento?");
    public static final TextKey DELETE_CONTROL_MASTERPROCESSING_MSG = new TextKey("control.delete.msg.masterProcessing", "Excluir o Grupo de Processamento?");
    public static final TextKey DELETE_CONTROL_VOLUME_MSG = new TextKey("control.delete.volume", "Excluir o Volume?");
    
    /**
     * Hardware reset title and a two-line confirmation warning that the operation cannot be
     * undone. FIRMAKERRESET is the matching title for the firmaker.
     */
    public static final TextKey GROUPRESET = new TextKey("group.reset.title", "Reiniciar Hardware");
    public static final TextKey GROUPRESET_CONFIRMQUESTION = new TextKey("group.reset.confirmMessage", "Confirme para reiniciar.\r\nEsta operação não poderá ser desfeita.");

    public static final TextKey FIRMAKERRESET = new TextKey("firmaker.reset.title", "Reiniciar Firmaker");

    /**
     * File and action words: no file loaded, send, save, load, and continue from where it stopped.
     */
    public static final TextKey NO_FILE_LOADED = new TextKey("generic.noFileLoaded", "Nenhum arquivo carregado."); 
    public static final TextKey SEND = new TextKey("generic.send", "Enviar");
    public static final TextKey SAVE = new TextKey("generic.save", "Salvar");
    public static final TextKey LOAD = new TextKey("generic.load", "Carregar");
    public static final TextKey CONTINUE = new TextKey("saving.continue", "Continuar de Onde Parou"); 
    
    /**
     * Save panel actions: open the reference configuration and open the files folder.
     */
    public static final TextKey OPEN_REFERENCE  = new TextKey("saving.reference", "Abrir configuração de referência"); 
    public static final TextKey OPEN_FILE_FOLDER  = new TextKey("saving.openFileFolder", "Abrir pasta de arquivos"); 

    /**
     * Factory reset confirmation, and a notice that factory settings were sent to running devices;
     * the notice ends with a trailing \r\n.
     */
    public static final TextKey RESET_ALL_FACTORY_QUESTION = new TextKey("admin.pdefs.reset.confirmMessage", "Confirme para reiniciar a Fábrica.\r\nEsta operação não poderá ser desfeita."); 
    public static final TextKey FACTORY_SENT = new TextKey("admin.pdefs.configSent", "Configurações de fábrica enviada para os devices em funcionamento.\r\n"); 
    public static final TextKey REMEMBER_ME = new TextKey("user.remember", "Lembrar, e logar automaticamente");
    /**
     * Error text stating the accepted FIR file limits; the numbers are part of the text only and
     * are not checked here.
     */
    public static final TextKey FIR_LOAD_ERROR = new TextKey("fir.load.error", "Somente pode ser carregado arquivos entre 512 e 1024\ncoeficientes com taxa de amostragem de 96kHz!");
    /**
     * File chooser description for .atk files.
     */
    public static final TextKey FILENAME_ATK = new TextKey("filename.attackConfigFiles", "Sample Configuration File (*.atk)");
    /**
     * User creation validation messages: username required, semicolon not allowed (the \" escapes
     * print the semicolon in quotes), user exists, no spaces, no emails, password required,
     * six-character minimum, profile required, unknown error, existing unconfirmed user, and
     * invalid code.
     */
    public static final TextKey USER_CREATE_NEEDUSERNAME = new TextKey("user.create.needUsername", "Nome de usuário requerido");
    public static final TextKey USER_CREATE_SEMICOLONNOTALLOWED = new TextKey("user.create.semicolonNotAllowed", "Não é permitido o caractere \";\"");
    public static final TextKey USER_CREATE_ALREADYEXISTS = new TextKey("user.create.userAlreadyExists", "Usuário já existe");
    public static final TextKey USER_CREATE_SPACENOTALLOWED = new TextKey("user.create.spaceNowAllowed", "Não é permitido espaços nos nomes");
    public static final TextKey USER_CREATE_EMAILNOTALLOWED = new TextKey("user.create.emailNotAllowed", "Não é permitido e-mails");
    public static final TextKey USER_CREATE_NEWPASSNEEDED  = new TextKey("user.create.passwordNeeded", "Você precisa digitar uma senha");
    public static final TextKey USER_CREATE_PASSMINIMUM6  = new TextKey("user.create.passwordMinumumLen", "Mínimo: 6 caracteres");
    public static final TextKey USER_CREATE_PERMISSIONNEEDED = new TextKey("user.create.permissionNeeded", "Perfil de permissão obrigatório");
    public static final TextKey USER_CREATE_UNKNOW = new TextKey("user.create.unknowError", "Erro desconhecido. Tente novamente mais tarde");
    public static final TextKey USER_CREATE_ALREADYEXISTS_NOTCONF = new TextKey("user.create.userAlreadyExistsNotConfirmed", "Usuário existente, verifique email enviado");
    public static final TextKey USER_CREATE_INVALID_HASH = new TextKey("user.create.invalidHash", "Código inválido");

    
    /**
     * DEVICES holds the plural Dispositivos, while DEVICE holds the English Device.
     */
    public static final TextKey DEVICES = new TextKey("devices", "Dispositivos");

    
    
    
    //INPUT SELECTOR
    public static final TextKey INPUTSELECTOR_INPUT = new TextKey("inputSelector.input","Entrada");
    /**
     * Input selector labels. The colon-joined ones hold uppercase source names, and
     * INPUTSELECTOR_VALUE carries two slots around the word VALUE.
     */
    public static final TextKey INPUTSELECTOR_BACKUP = new TextKey("inputSelector.backup","Backup");
    public static final TextKey INPUTSELECTOR_DIGITAL = new TextKey("inputSelector.digital:DIGITAL");
    public static final TextKey INPUTSELECTOR_ANALOGIC = new TextKey("inputSelector.analogic:ANALOGICO");
    public static final TextKey INPUTSELECTOR_LEFT = new TextKey("inputSelector.left:LEFT");
    public static final TextKey INPUTSELECTOR_RIGHT = new TextKey("inputSelector.right:RIGHT");
    public static final TextKey INPUTSELECTOR_BKPANA = new TextKey("inputSelector.bkpAna:BKP ANA");
    /**
     * With A and 1, it reads 'A VALUE 1'.
     */
    public static final TextKey INPUTSELECTOR_VALUE = new TextKey("inputSelector.value:{?} VALUE {?}");




    /**
     * Version two of the input selector: mode, redundant stereo on two lines, multichannel, a
     * channel label with one slot, two backups, and a reset question.
     */
    public static final TextKey INPUTSELECTORV2_MODE = new TextKey("inputSelectorV2.mode:Modo");
    public static final TextKey INPUTSELECTORV2_STEREO = new TextKey("inputSelectorV2.stereo:Estéreo\nRedundante");
    public static final TextKey INPUTSELECTORV2_MULTICHANNEL = new TextKey("inputSelectorV2.multichannel:Multicanal");
    /**
     * With 2, it reads 'CANAL 2'.
     */
    public static final TextKey INPUTSELECTORV2_CHANNEL = new TextKey("inputSelectorV2.channel:CANAL {?}");
    public static final TextKey INPUTSELECTORV2_BACKUP1 = new TextKey("inputSelectorV2.backup1:Backup 1");
    public static final TextKey INPUTSELECTORV2_BACKUP2 = new TextKey("inputSelectorV2.backup2:Backup 2");
    public static final TextKey INPUTSELECTORV2_RESETMESSAGE = new TextKey("inputSelectorV2.reset.message:Deseja resetar a seleção de entrada?");



    /**
     * Two-line message for a TCP port that could not be opened, advising that no other instance be
     * running. FIR_BLOCKED_BY_FIRMAKER spans three lines saying the FIR is blocked until the
     * Firmaker is deleted.
     */
    public static final TextKey TCP_ALREADY_LISTENING = new TextKey("tcp.alreadyListening", "Não foi possível abrir a porta TCP.\nCertifique-se que o software não esteja aberto em outra instância.");
    public static final TextKey FIR_BLOCKED_BY_FIRMAKER = new TextKey("fir.blockedByFirmaker", "Bloqueado\nExclua o\nFirmaker antes");

    /**
     * Password recovery and sign-up texts under app. and servlet. keys; the extra spaces before
     * '=' are layout only. NO_INTERNET and INVALID_USERPASS cover a server connection error and a
     * bad username or password.
     */
    public static final TextKey SERVLET_USERS_SECURITYCODE      = new TextKey("app.newUser.securityCode", "Código de Segurança");
    public static final TextKey SERVLET_RECOVERPASS_RECOVERBTN      = new TextKey("servlet.recoverPasss.recoverButton", "Recuperar senha");
    public static final TextKey SERVLET_RECOVERPASS_INVALIDUSER      = new TextKey("servlet.recoverPasss.invalidUser", "Usuário inexistente");
    public static final TextKey SERVLET_RECOVERPASS_CODESENT      = new TextKey("servlet.recoverPasss.codeSent", "Verifique o código enviado para seu e-mail");
    public static final TextKey SERVLET_RECOVERPASS_INVALIDHASH      = new TextKey("servlet.recoverPasss.invalidHash", "Código inválido, tente novamente.");
    public static final TextKey SERVLET_RECOVERPASS_CODEOK      = new TextKey("servlet.recoverPasss.codeOk", "Digite sua nova senha:");
    public static final TextKey SERVLET_RECOVERPASS_PASSCHANGED      = new TextKey("servlet.recoverPasss.passChanged", "Senha atualizada.");
    public static final TextKey SERVLET_USERS_NEWPASS1      = new TextKey("servlet.recoverPasss.newPass1", "Nova senha 1");
    public static final TextKey SERVLET_USERS_NEWPASS2      = new TextKey("servlet.recoverPasss.newPass2", "Nova senha 2");
    public static final TextKey NO_INTERNET      = new TextKey("servlet.noInternet", "Erro ao conectar no servidor");
    public static final TextKey INVALID_USERPASS      = new TextKey("servlet.invalidUserPass", "Usuário ou senha inválido.");
    
    
    /**
     * Security menu labels: security, ownership, lock and operation limit. The wizard entries that
     * follow use the colon-joined form for title, close and return.
     */
    public static final TextKey SECURITY= new TextKey("security.openButton.globalConfig", "Segurança");
    public static final TextKey SECURITY_OWNER= new TextKey("security.owner", "Propriedade");
    public static final TextKey SECURITY_LOCK= new TextKey("security.lock", "Bloqueio");
    public static final TextKey SECURITY_LIMITOP= new TextKey("security.limitOp", "Limitação de operação");
    public static final TextKey SECURITY_WIZZARD_TITLE = new TextKey("security.wizzard.title:Segurança");    
    public static final TextKey SECURITY_WIZZARD_CLOSE = new TextKey("security.wizzard.close:Fechar");
    public static final TextKey SECURITY_WIZZARD_RETURN = new TextKey("security.wizzard.return:Voltar");



    /**
     * Global security wizard, ownership page: link and unlink owner buttons, IP and challenge
     * fields, and a code generator with two error texts and a result.
     */
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_TITLE = new TextKey("security.wizzard.owner.title:Propriedade");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_BUTTON1 = new TextKey("security.wizzard.owner.btn1:Vincular proprietário");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_BUTTON2 = new TextKey("security.wizzard.owner.btn2:Desvincular proprietário");
    public static final TextKey SECURITYGLOBAL_WIZZARD_IP = new TextKey("security.wizzard.ip:IP");
    public static final TextKey SECURITYGLOBAL_WIZZARD_CHALLENGE = new TextKey("security.wizzard.challenge:Challenge");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE = new TextKey("security.wizzard.owner.generateCode:Gerar código");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_IPERROR = new TextKey("security.wizzard.owner.generateCode.ipError:IP inválido");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_CHALLENGEERROR = new TextKey("security.wizzard.owner.generateCode.challengeError:Código inválido");
    /**
     * The \n puts the slot, the unlock code, on its own line.
     */
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_RESULT = new TextKey("security.wizzard.owner.generateCode.result:Código de desbloqueio:\n{?}");
    /**
     * Five-line message asking whether support may act by generating unlock passwords, noting that
     * only boxes without an owner are linked to this user.
     */
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_SET_MESSAGE = new TextKey("security.wizzard.owner.set.message:Permitir atuação do suporte?\nSe essa opção for marcada, o suporte poderá\natuar gerando senha de desbloqueio\nSomente caixas sem proprietário\nserão vinculadas a esse usuário");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_SET_BUTTON = new TextKey("security.wizzard.owner.set.btn:Vincular");
    /**
     * Each outcome comes as a plain result with one slot (boxes linked) and a dual result with
     * two, where the second line counts boxes with errors. With 5 and 2, the dual text reads '5
     * caixas vinculadas' then '2 caixas com erro'. The release, lock and clear results below
     * follow the same pattern.
     */
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_SET_RESULT = new TextKey("security.wizzard.owner.set.result:{?} caixas vinculadas");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_SET_RESULTDUAL = new TextKey("security.wizzard.owner.set.resultDual:{?} caixas vinculadas\n{?} caixas com erro");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_RELEASE_MESSAGE = new TextKey("security.wizzard.owner.relese.message:Somente caixas de propriedade\ndesse usuário serão desvinculadas");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_RELEASE_BUTTON = new TextKey("security.wizzard.owner.release.btn:Desvincular");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_RELEASE_RESULT = new TextKey("security.wizzard.owner.release.result:{?} caixas foram desvinculadas");
    public static final TextKey SECURITYGLOBAL_WIZZARD_OWNER_RELEASE_RESULTDUAL = new TextKey("security.wizzard.owner.release.resultDual:{?} caixas foram desvinculadas\n{?} caixas com erro");
 
    /**
     * Lock page: the lock message affects only boxes without a lock and the unlock message only
     * boxes with one, and a checkbox offers locking with a password.
     */
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_TITLE = new TextKey("security.wizzard.lock.title:Bloqueio");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_MESSAGE = new TextKey("security.wizzard.lock.message:Somente caixas sem bloqueio\nserão bloqueadas por esse usuário");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_WITHPASS_CHECKBOX = new TextKey("security.wizzard.lock.withPassCheckBox:Com senha");
    public static final TextKey SECURITYGLOBAL_WIZZARD_UNLOCK_TITLE = new TextKey("security.wizzard.unlock.title:Desbloqueio");
    public static final TextKey SECURITYGLOBAL_WIZZARD_UNLOCK_MESSAGE = new TextKey("security.wizzard.unlock.message:Somente caixas com bloqueio\nserão desbloqueadas por esse usuário");
    
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_SET_BTN = new TextKey("security.wizzard.lock.set.btn:Bloquear");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_SET_RESULT = new TextKey("security.wizzard.lock.set.result:{?} caixas bloqueadas");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_SET_RESULTDUAL = new TextKey("security.wizzard.lock.set.resultDual:{?} caixas bloqueadas\n{?} caixas com erro");
    
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_BTN= new TextKey("security.wizzard.lock.clear.btn:Desbloquear");
    /**
     * Two-line button for unlocking with a password.
     */
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_WITHPASS_BTN= new TextKey("security.wizzard.lock.clearWithPass.btn:Desbloquear\ncom senha");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_RESULT = new TextKey("security.wizzard.lock.clear.result:{?} caixas desbloqueadas");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_RESULTDUAL = new TextKey("security.wizzard.lock.clear.resultDual:{?} caixas desbloqueadas\n{?} caixas com erro");
    
    
    /**
     * Limit operation page: set and unset each have a message, an action button, and a result with
     * one slot counting the affected boxes.
     */
    public static final TextKey SECURITYGLOBAL_WIZZARD_LIMITOPERATION_TITLE = new TextKey("security.wizzard.limitOperation.title:Limitação de operação");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LIMITOPERATION_SET_MESSAGE = new TextKey("security.wizzard.limitOperation.set.message:Somente caixas sem limitação\nserão afetadas");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LIMITOPERATION_SET_EXECUTEACTION = new TextKey("security.wizzard.limitOperation.set.executeAction:Limitar");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LIMITOPERATION_SET_RESULTMESSAGE = new TextKey("security.wizzard.limitOperation.set.resultMessage:{?} caixas limitadas");
    
    public static final TextKey SECURITYGLOBAL_WIZZARD_LIMITOPERATION_UNSET_MESSAGE = new TextKey("security.wizzard.limitOperation.unset.message:Somente caixas com limitação\nserão afetadas");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LIMITOPERATION_UNSET_EXECUTEACTION = new TextKey("security.wizzard.limitOperation.unset.executeAction:Liberar");
    public static final TextKey SECURITYGLOBAL_WIZZARD_LIMITOPERATION_UNSET_RESULTMESSAGE = new TextKey("security.wizzard.limitOperation.unset.resultMessage:{?} caixas liberadas");


    

    //SINGLE BOX
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_TITLE = new TextKey("securitysingle.wizzard.owner.title:Propriedade");
    /**
     * Single box wizard, ownership: link and unlink buttons with their results, the support
     * permission question, and errors for a box owned by someone else, missing internet, a server
     * error with its slot on its own line, and a failed set.
     */
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_LINK_BTN = new TextKey("securitysingle.wizzard.owner.link.btn:Vinc. Propriedade");
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_UNLINK_BTN = new TextKey("securitysingle.wizzard.owner.unlink.btn:Desv. Propriedade");
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_LINK_RESULTMESSAGE = new TextKey("securitysingle.wizzard.owner.link.resultMessage:Propriedade da caixa\nvinculada a este usuário");
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_UNLINK_RESULTMESSAGE = new TextKey("securitysingle.wizzard.owner.unlink.resultMessage:Propriedade da caixa\u2028\ndesvinculado");
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_ALLOW_MESSAGE = new TextKey("securitysingle.wizzard.owner.allowMessage:Permitir atuação do suporte?\nSe essa opção for marcada, o suporte poderá\natuar gerando senha de desbloqueio");
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_NOT_YOURS = new TextKey("securitysingle.wizzard.owner.notYours:A caixa não é sua");
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_NEEDINTERNET = new TextKey("securitysingle.wizzard.owner.internetNeeded:Necessário internet para vincular a propriedade.");
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_SERVERERROR = new TextKey("securitysingle.wizzard.owner.serverError:Ocorreu um erro ao gravar a\npropriedade no servidor:\n{?}");
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNER_SET_OWNER_ERROR = new TextKey("securitysingle.wizzard.owner.errorOnSet:Ocorreu um erro ao setar a propriedade.");
    public static final TextKey SECURITYSINGLE_WIZZARD_OWNERRELEASE_NEEDINTERNET = new TextKey("securitysingle.wizzard.ownerRelease.internetNeeded:Necessário internet para\ndesvincular a propriedade.");

    /**
     * Single box lock and unlock buttons, each with a result message and a result title.
     */
    public static final TextKey SECURITYSINGLE_WIZZARD_LOCK_BTN= new TextKey("securitysingle.wizzard.lock.activate.btn:Bloquear");
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_BTN= new TextKey("securitysingle.wizzard.lock.release.btn:Desbloquear");
    public static final TextKey SECURITYSINGLE_WIZZARD_LOCK_RESULTMESSAGE = new TextKey("securitysingle.wizzard.lock.activate.resultMessage:Caixa bloqueada");
    public static final TextKey SECURITYSINGLE_WIZZARD_LOCK_RESULTTITLE = new TextKey("securitysingle.wizzard.lock.activate.resultTitle:Bloqueio");
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_RESULTMESSAGE= new TextKey("securitysingle.wizzard.lock.release.resultMessage:Caixa desbloqueada");
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_RESULTTITLE= new TextKey("securitysingle.wizzard.lock.release.resultTitle:Desbloqueio");
    /**
     * Unlocking a box locked by another user: choose owner code or support code, then instructions
     * with two slots each.
     */
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_TITLE= new TextKey("securitysingle.wizzard.lock.releaseThirdy.title:Desbloqueio");
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BUTTON1= new TextKey("securitysingle.wizzard.lock.releaseThirdy.button1:Por código de proprietário");
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BUTTON2= new TextKey("securitysingle.wizzard.lock.releaseThirdy.button2:Por código de suporte");
    /**
     * Two slots across three lines, the number first and the IP second; INFORMSUPPORT below uses
     * the same order.
     */
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_INFORMOWNER= new TextKey("securitysingle.wizzard.lock.releaseThirdy.informOwner:Informe o número {?} e o ip {?}\npara o proprietário e digite abaixo\no código recebido");
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_INFORMSUPPORT= new TextKey("securitysingle.wizzard.lock.releaseThirdy.informSupport:Informe que quer desbloquear, o número\n{?} e o ip {?} para o suporte\ne digite abaixo o código recebido");
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BYOWNER_TITLE= new TextKey("securitysingle.wizzard.lock.releaseThirdy.byOwnerTitle:Desbloqueio através do proprietário");
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BYSUPPORT_TITLE= new TextKey("securitysingle.wizzard.lock.releaseThirdy.bySupportTitle:Desbloqueio através do suporte");
    public static final TextKey SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_CODE_ERROR= new TextKey("securitysingle.wizzard.lock.releaseThirdy.codeError:Código incorreto");


    
    /**
     * Single box operation limit: activate and release each have a button, an action label, a
     * password prompt and a result; release also has an incorrect-code error.
     */
    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_TITLE= new TextKey("securitysingle.wizzard.limitOp.title:Limitação de operação");
    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_ACTIVATE_BTN= new TextKey("securitysingle.wizzard.limitOp.activate.btn:Lim. de operação");
    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_ACTIVATE_BTNACTION= new TextKey("securitysingle.wizzard.limitOp.activate.btnAction:Limitar");
    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_ACTIVATE_TYPEYOURPASS= new TextKey("securitysingle.wizzard.limitOp.activate.typeYourPass:Digite a senha para limitar a operação");
    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_ACTIVATE_RESULT_OK= new TextKey("securitysingle.wizzard.limitOp.activate.resultOK:Caixa com operação limitada");

    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_RELEASE_BTN= new TextKey("securitysingle.wizzard.limitOp.release.btn:Lib. de operação");
    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_RELEASE_BTNACTION = new TextKey("securitysingle.wizzard.limitOp.release.btnAction:Liberar");
    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_RELEASE_TYPEYOURPASS = new TextKey("securitysingle.wizzard.limitOp.release.typeYourPass:Digite a senha para liberar a operação");
    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_RELEASE_RESULT_OK = new TextKey("securitysingle.wizzard.limitOp.release.resultOK:Caixa com operação liberada");
    public static final TextKey SECURITYSINGLE_WIZZARD_LIMITOP_RELEASE_RESULT_ERROR = new TextKey("securitysingle.wizzard.limitOp.release.resultERROR:Código incorreto");

    /**
     * Factory reset of one box: title, button, action label, support instructions with two slots
     * (number, then IP), and ok and incorrect-code results.
     */
    public static final TextKey SECURITYSINGLE_WIZZARD_RESETFACTORY_TITLE= new TextKey("securitysingle.wizzard.resetFactory.title:Reset de fábrica");
    public static final TextKey SECURITYSINGLE_WIZZARD_RESETFACTORY_BTN= new TextKey("securitysingle.wizzard.resetFactory.btn:Reset de fábrica");
    public static final TextKey SECURITYSINGLE_WIZZARD_RESETFACTORY_BTNACTION = new TextKey("securitysingle.wizzard.resetFactory.btnAction:Resetar");
    public static final TextKey SECURITYSINGLE_WIZZARD_RESETFACTORY_SUPPORT = new TextKey("securitysingle.wizzard.resetFactory.informSupport:Informe que quer resetar a caixa,\no número {?} e o ip {?}\npara o suporte e digite abaixo o código recebido");
    public static final TextKey SECURITYSINGLE_WIZZARD_RESETFACTORY_RESULTOK = new TextKey("securitysingle.wizzard.resetFactory.resultOK:Caixa resetada");
    public static final TextKey SECURITYSINGLE_WIZZARD_RESETFACTORY_RESULTERROR = new TextKey("securitysingle.wizzard.resetFactory.resultERROR:Código incorreto");



    /**
     * One slot for the minimum count of digits; with 6, it reads 'Mínimo 6 números'.
     * SECURITY_WIZZARD_GROUPTEXT has one slot after 'SEG: '.
     */
    public static final TextKey SECURITY_WIZZARD_MININPUT = new TextKey("security.wizzard.minInput:Mínimo {?} números");
    public static final TextKey SECURITY_WIZZARD_GROUPTEXT = new TextKey("security.wizzard.groupMenuText:SEG: {?}"); 


    /**
     * Short status marks under security.operationStr. Each of the three flags has a true mark (O/,
     * P/, B/) and a false mark, and all three false marks are the same x/, so a false value looks
     * alike whichever flag it belongs to. The two messages explain the non-operational state and
     * that editing is disabled in it.
     */
    public static final TextKey SECURITY_OPTRUE= new TextKey("security.operationStr.isOperational.true:O/");
    public static final TextKey SECURITY_OPFALSE= new TextKey("security.operationStr.isOperational.false:x/");
    public static final TextKey SECURITY_OPFALSE_MESSAGE= new TextKey("security.operationStr.isOperational.messageNoOp:Não operacional");
    public static final TextKey SECURITY_OPFALSE_MESSAGE_FUNCTION_DISABLED= new TextKey("security.operationStr.isOperational.messageFuncionDisabled:As funcionalidades de edição estão desabilitadas no modo não operacional.");

    public static final TextKey SECURITY_PROPTRUE= new TextKey("security.operationStr.hasProperty.true:P/");
    public static final TextKey SECURITY_PROPFALSE= new TextKey("security.operationStr.hasProperty.false:x/");

    public static final TextKey SECURITY_LOCKTRUE= new TextKey("security.operationStr.isLocked.true:B/");
    public static final TextKey SECURITY_LOCKFALSE= new TextKey("security.operationStr.isLocked.false:x/");
      
    
    
    
    //</editor-fold>  
    static {
        // Runs once, when NewLang initializes. Java runs static initializers in source order, so
        // every TextKey field above already exists when markLocal is called; a TextKey field
        // placed below this block would be created after the call.
        TextKey.markLocal();
    }

    /**
     * Has no body. Calling it is a static method invocation, which makes Java initialize NewLang
     * if it has not been initialized yet, building all the fields and running the static block.
     */
    public static void create() {
    }

    /**
     * Deprecated and the only constructor; it passes the language file name and save flag through
     * to TLang, along with TextKey.DEFAULT_MAP.
     */
    @Deprecated
    public NewLang(String langFile_, boolean saveAll_) {
        // The anonymous BiFunction ignores both the file name and the value it receives and
        // returns true for every call, so whatever TLang asks of it gets the same answer.
        super(langFile_, TextKey.DEFAULT_MAP, new BiFunction<String, String, Boolean>() {
            @Override
            public Boolean apply(String fileName_, String value_) {
                return true;
            }
        }, saveAll_);
    }

}
