/*
 * Shows a group of device channel panels as a draggable, titled grid of cells, and keeps that grid
 * in step with device placement, firmaker state, input selectors, saving and export. Every
 * constructed group adds itself to the static ALL_GROUP2_LIST, which the static save, load, lookup
 * and clear helpers walk. A group can be split into a chain of groups linked through
 * _groupMother_NEEDSAVE and _groupChild_NEEDSAVE: splitt builds the chain, and forceDelete hands a
 * child's rows back to its mother or tears down a whole chain from its root. Drops are handled in
 * two steps: canAcceptDevices classifies the target cell into a CheckStatus and fills the
 * M2DeviceAdder, then executeAWT, mergeArrays or replaceDevice move the panels. Subclasses supply
 * the callbacks, such as configurationChanged, validateTitle, onReleased and
 * createNewMatrizForMother.
 */
package br.com.ixnemex.adsp.gui.dev.groups;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.components.buttons.TRTriangleButton;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TDeviceAFMGHolder;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TRSavingDeviceInfo;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.exporter.TRExporter;
import br.com.ixnemex.adsp.gui.dev.groups.infoPanel.ZoomedInfoPanelPacker;
import br.com.ixnemex.adsp.gui.dev.groups.resizer2.TResizerMsg;
import br.com.ixnemex.adsp.gui.logged.ConfirmMessage;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_firmaker.FirmakerGroupItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_firmakerreset.TRFirmakerResetListItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_groupreset.TRGroupResetListItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.InputSelectorPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.InputSelectorDualProcessorListItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode.TRInputSelectorProcessorListItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_security.DeviceGroupMenuItem;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.saving.ELoadingType;
import br.com.ixnemex.adsp.syscore.endpoint.EEndPointType;
import br.com.ixnemex.adsp.syscore.handlers.IBlockDragg;
import br.com.ixnemex.adsp.syscore.observations.ODevice_Reset;
import br.com.ixnemex.adsp.syscore.observations.OPDevice_Click;
import br.com.ixnemex.adsp.syscore.observations.OPGroup_Click;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.afmg.AFMG_Handler;
import br.com.ixnemex.afmg.MDevice;
import br.com.ixnemex.afmg.MGroup;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import dsp.configuration.DSPConfiguration;
import dsp.configuration.Device;
import dsp.configuration.DeviceType;
import dsp.configuration.SystemConfiguration;
import dsp.schema.DSPSchema;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

import resources.Images;

import br.com.lannozo.zlib.ZLib_IP;
import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.etc.lib;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObserverList;
import x.gui.components.controls.TXButtonPack;
import x.gui.components.core.events.listeners.TXAreaDragControlListener;
import x.gui.components.core.events.listeners.TXAreaGridMovementConstraintListener;
import x.gui.components.core.events.listeners.TXAreaMovementListener;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.scroll.menu.TXRMenu;
import x.gui.components.scroll.menu.TXRMenuItem;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

public abstract class M2DeviceGroup extends TXRTitledArea implements IXObservable, IBlockDragg {

	/**
	 * Keys of the per-group JSON record; getTJson writes most of them, createNewArray removes them
	 * in the same order, and setTJson reads MOTHERID and INPUTSELECTOR as well.
	 */
	public static final String PROTOCOL		    = "protocol";
	public static final String GROUPID			= "groupId";
	public static final String MOTHERID			= "motherId";
	public static final String ISPROCESSOR		= "isProcessor";
	public static final String LEFT				= "left";
	public static final String TOP				= "top";
	public static final String TITLE			= "title";
	public static final String MODELID			= "modelId";
	public static final String MODELSARRAY		= "modelArray";
	public static final String ISSELECTED		= "isSelected";
	public static final String ROWCOUNT			= "rowCount";
	public static final String COLCOUNT			= "colCount";
	public static final String ISFIRMAKERBYPASS	= "isFirmakerBypass";
	public static final String INPUTSELECTOR 	= "inputSelector";

	/**
	 * Registry of live groups: the constructor appends each group as its last step, and
	 * forceDelete or the ClearAll fallback removes it; GetGroupById and the static save helpers
	 * search this list in insertion order.
	 */
	public static final ArrayList<M2DeviceGroup> ALL_GROUP2_LIST = new ArrayList<>();

	/**
	 * Pixel margin between the group outline and the title and cells; BORDERS counts both sides
	 * and DIV is the one-pixel gap between cells, all three used by updateGroupDimension,
	 * updateCellDimensions and getCellAt.
	 */
	private static final int BORDER	= 3;
		private static final int BORDERS = BORDER + BORDER;
		private static final int DIV = 1;
	
	/**
	 * Static, so one selected cell is shared by every group: selecting a cell in any group
	 * deselects the previous cell even if it sits in another group.
	 */
	private static M2DeviceCell _previousSelectedCell;

	
	/**
	 * Result of canAcceptDevices; the message lives on the enum constant itself, so every caller
	 * that reads a status sees whichever message was set on that constant last.
	 */
	public enum CheckStatus {
		FREE_TO_ADD(),
		FREE_TO_ADDSPLITT(),
		IS_ARRAY(),
		REPLACE_OFFLINE(),
		REPLACE_VIRTUAL(),
		CANT_REPLACE(),
		CANT_ACCEPT(),
		NOT_ALLOWED();
		
		private String _message = NewLang.DEFAULT_UNKNOW2;
		/**
		 * Changes the message only when it differs from the current one, logging the change.
		 */
		private void setMessage(String message_) {
			if (_message == null || !_message.equals(message_))
			{
				_message = message_;
				TXLogFAKE.println("--------------->Message changed to " + _message);				
			}
		}
		public String getMessage()
		{
			return _message;
		}
	}
	
	/**
	 * Resets the virtualized highlight of every cell in every registered group.
	 */
	public static void ClearVirtualization() {
		ALL_GROUP2_LIST.forEach(group_ -> group_.clearReplacement());
	}

	/**
	 * Linear search of the registry; the first group with a matching id is returned, or null when
	 * none matches.
	 */
	public static M2DeviceGroup GetGroupById(int groupId_) {
		for (M2DeviceGroup item : ALL_GROUP2_LIST) {
			if (item.getId() == groupId_)
				return item;
		}

		return null;
	}

	/**
	 * Writes protocol 2 and an array holding only save-base groups, meaning processor groups with
	 * no mother; a child group reaches the output only nested under GROUP_CHILD inside its
	 * mother's record.
	 */
	public static TJson GetTJson() {
		TJson _jsonGroups = new TJson();
		TJsonArray array = new TJsonArray(); 
		_jsonGroups.addByte(PROTOCOL, (byte) 2);
		
		for (M2DeviceGroup device : ALL_GROUP2_LIST) {
			if (device.isGroupSaveBase())
			{
				TXLogFAKE.println("Vamos salvar");
				array.addJson(device.getTJson());
			}
		}

		_jsonGroups.addArray("array.groups", array);
		return _jsonGroups;
	}

	public static void SetTJson(final TWorkingPanel contentPanel_, final TJson jsonGroups_, final ELoadingType loadingMethod_) {
		
		// removeByte consumes the key; a protocol of zero or less makes the whole load a no-op.
		byte protocol = jsonGroups_.removeByte(PROTOCOL);

		if (protocol > 0) {
			TXLogFAKE.println("Iniciando loading...");
			final TJsonArray array = jsonGroups_.removeArray("array.groups");
			
			array.forEach(new Consumer<TJson>() {
					@Override
					public void accept(TJson json_) {
						TXLogFAKE.println("Iniciandl load de grupo");
						// Each array entry rebuilds one root group and, recursively, its children,
						// with the splitter helper turned on.
						M2DeviceGroup.createNewArray(contentPanel_, json_, loadingMethod_, true);
					}
				});

			
		}
	}

	/**
	 * Protocol 1 dump of every registered group, root or child, each under "mDevGroup.index_<i>"
	 * in registry order, with "mDevLen" holding the count.
	 */
	public static TJson GetTJson_Devices() {
		TJson _jsonDevices = new TJson();

		_jsonDevices.addByte(PROTOCOL, (byte) 1);
		_jsonDevices.addInt("mDevLen", ALL_GROUP2_LIST.size());
		for (int i = 0; i < ALL_GROUP2_LIST.size(); i++) {
			M2DeviceGroup group = ALL_GROUP2_LIST.get(i);

			_jsonDevices.addTJson("mDevGroup.index_" + i, group.getTJsonArray_Devices());
		}

		return _jsonDevices;
	}

	public static void SetTJson_Devices(ArrayList<TRSavingDeviceInfo> _deviceInfoList_, TJson json_) {
		json_.getByte(PROTOCOL);
	}

	/**
	 * Deletes every root group; forceDelete on a root also deletes its children, so children are
	 * not collected here.
	 */
	public static void ClearAll() {
		
		// The roots are copied into a separate list first because forceDelete removes groups from
		// ALL_GROUP2_LIST, and changing that list while iterating it would throw
		// ConcurrentModificationException.
		ArrayList<M2DeviceGroup> controlList = new ArrayList<>();
		
		for (M2DeviceGroup group : ALL_GROUP2_LIST)
		{
			if (group._groupMother_NEEDSAVE == null)
			{
				controlList.add(group);
			}
		}
		
		controlList.forEach(o -> {
			M2DeviceGroup group = o;
			try
			{
				TXLogFAKE.println("tentando deletar matriz " + o);

				group.forceDelete(false);
			}
			catch (Exception ex)
			{
				// Fallback when forceDelete throws: detach the group from its parent area, release
				// its physical devices, ignoring any second failure, and drop it from the
				// registry.
				if (group != null)
				{
					TXRArea parent = group.getParent();
					if (parent != null)
					{
						parent.removeChild(group);
					}

					try
					{
						group.forceDeleteDevice();
					}
					catch (Exception ex_)
					{
						
					}
					ALL_GROUP2_LIST.remove(group);
				}
			}
		});
		
		controlList.clear();
	}


	private ADSPConfig _config = ADSPConfig.getInstance();

	/**
	 * _defaultModel is models_[0] and builds every cell and virtual device; _modelMap holds the
	 * accepted model ids used by canAddDeviceModel and canAcceptDevices; _modelJsonArray keeps
	 * those ids for saving under MODELSARRAY.
	 */
	final private TModel _defaultModel;
	final private HashMap<Integer, TModel> _modelMap = new HashMap<>();
	final private JsonArray _modelJsonArray = new JsonArray();

	/**
	 * Defaults only; the constructor replaces them with the widest and tallest accepted model
	 * through setCellDimension.
	 */
	private int _cellWidth = 131;
			private int _cellHeight = 53;

	/**
	 * False while the constructor runs; updateGroupDimension, updateCellDimensions and the title
	 * callbacks do nothing until it is set, which is why the first setCellCount2(1, 1) lays out no
	 * cells.
	 */
	final private boolean _constructed;
	private int _cellTop;

	private TXAreaMovementListener _movementListener;
	final private TRTriangleButton _menuButton;
	final private TXRMenu _menu;
	final private FirmakerGroupItem _firmakerGroupItem;

	private BufferedImage _firImage;

	/**
	 * The group id, registered with ADSP.registerUniqueID, printed as a dotted address by toString
	 * and saved as MOTHER_IP in a child's record.
	 */
	final private int _groupId_NEEDSAVE;

	private int _rowCount;
	private int _columnCount;
	/**
	 * Cells are addressed as _rowsList.get(row).get(col); _rowCount and _columnCount mirror its
	 * sizes and are resynchronised by setCellCount2 and clearRow.
	 */
	final private ArrayList<ArrayList<M2DeviceCell>> _rowsList = new ArrayList<>();

	final private DSPSchema _dspSchema;
	final private dsp.configuration.Group __group;
	final private Device __deviceOfGroup;

	/**
	 * A new group starts selected, so paint draws its outline yellow until setSelected(false) is
	 * called.
	 */
	private boolean _isSelected = true;
	private boolean _hasFirmaker;
	private MGroup _mGroup;
	final private TRGroupResetListItem _groupResetItem;
	final private TRFirmakerResetListItem _firmakerResetItem;

	private TXAreaGridMovementConstraintListener _gridListener;
	private boolean _isBlockDragg;

	final private boolean _isProcessor;

	/**
	 * Links of a doubly linked chain of split groups; a root has a null mother, and
	 * getMotherOffAll and getGroupChildList walk these links.
	 */
	private M2DeviceGroup _groupMother_NEEDSAVE;
	private M2DeviceGroup _groupChild_NEEDSAVE;

	/**
	 * Physical devices with a panel in this group, each listed once with one security menu item;
	 * _deviceListVirtual holds the virtual devices whose panels fill empty rows, entry n serving
	 * rows whose (offset + row) / 16 equals n.
	 */
	private ArrayList<TDevice> _deviceListPhysical__ = new ArrayList<>();
	private ArrayList<TDevice> _deviceListVirtual = new ArrayList<>();
	/**
	 * Channel offset of this group's first row: row r shows channel (offset + r) % 16 of its
	 * virtual device, and splitt passes (mother offset + moved row) % 16 to each child.
	 */
	final private int _localOffset;
	final private TDevice _mainVirtualDevice;
	/**
	 * internalMerge clears this on the origin group before deleting it, so forceDelete then does
	 * not release the devices that were just merged elsewhere.
	 */
	private boolean enableTurnitAvailable = true;

	
	final private ConfirmMessage _mergeMessageYesNo;
	final private ConfirmMessage _confirmMessage;
	final private ConfirmMessage _deleteMessage;
	final private TXRDialogConfig _configRed;
	final private TXRDialogConfig _configNoShadow;
	
	final private TXRMenuItem _miChangeTitle;
	final private TXRMenuItem _miResize;
	private TXRMenuItem _miClearDevices;
	final private TXRMenuItem _miClearFirmaker;
	final private TXRMenuItem _miDeleteGroup;
	final private TXRMenuItem _miInputSelector;
	final private TXRMenuItem _miExport;
	private boolean _isEditting;
	private final ZoomedInfoPanelPacker _groupInfoPanel2;
	
	final private InputSelectorPanel _inputSelector;
	final private TResizerMsg _resize3;
	final private TXScrollbarPack _txScrollbarPackV;
	final private TXScrollbarPack _txScrollbarPackH;
	TRExporter _exporter;
	private boolean _isReference = false;
	final private TLoggedPanel _loggedPanel;
	
	final private TXRTitleMain _title;

	int fakeIndex = 0;
	/**
	 * Physical devices collected by source id while loading; a child's entries are moved into its
	 * mother, and the root removes all of them from the LAN panel.
	 */
	private final HashMap<Integer, TDevice> _splitterHelper = new HashMap<>();
	TJson _deviceAndPanelList = new TJson();
	
	/**
	 * models_ must hold at least one model: its first entry sets _isProcessor and _defaultModel. A
	 * null virtualDevice_ makes the group create its own first virtual device. The title, menu and
	 * firmaker item are built before the first setCellCount2, because creating a cell calls
	 * setMGroup, which reads the title and the bypass checkbox; this also means the subclass's
	 * onFirmakerChanged runs before the constructor ends.
	 */
	public M2DeviceGroup(int left_, int top_, String title_, int groupId_, TModel[] models_, boolean resizeEnabled_,
			M2DeviceGroup mother_, int offset_, TDevice virtualDevice_) {
		// Width and height of -1 are placeholders; updateGroupDimension sets the real size once
		// cells exist.
		super(left_, top_, -1, -1);

		super.setWorkOnTop(true);
		
		_loggedPanel = ADSP.getInstance().getLoggedPanel();
		_localOffset = offset_;
		_isProcessor = models_[0].isProcessor();
		_groupMother_NEEDSAVE = mother_;

		_config = ADSPConfig.getInstance();

		_configRed = new TXRDialogConfig(_config.getColors().ALERTMESSAGE_BACKGROUND, _config.getColors().APP_BORDER_DARK,
				_config.getColors().APP_BORDER_DARK, 10, 10, Color.red, _config.getColors().APP_BORDER_DARK,
				Images.TITLE, _config.getFonts().WHITE_PLAIN12_CENTERED);
		
		_configNoShadow = new TXRDialogConfig(_config.getColors().APP_BACKGROUND_DARK2, _config.getColors().APP_BORDER_DARK,
				null, 0, 10, null, _config.getColors().APP_BORDER_DARK,
				Images.TITLE, _config.getFonts().WHITE_PLAIN12_CENTERED);
		
		setBackground(_config.getColors().APP_BACKGROUND_DARK2);
		setBorderColor(_config.getColors().APP_BORDER_DARK);

		_observerList = new TXObserverList(this, true);

		_groupId_NEEDSAVE = groupId_;	
		// Reserves the group id with ADSP before any virtual device id is derived from it.
		ADSP.registerUniqueID(groupId_, "Matriz");

		int maxModelsWidth = 0;
		int maxModelsHeight = 0;
		_defaultModel = models_[0];
		// The main virtual device is always entry 0 of _deviceListVirtual, which setCellCount2
		// indexes when it picks a panel for each row.
		_mainVirtualDevice = (virtualDevice_ == null) ? _defaultModel.createVirtualDevice(ADSP.getUniqueGroupIdForDeviceVirtual(_groupId_NEEDSAVE, "VIRTUAL_INSIDE_MATRIZ"), false) : virtualDevice_;
		_deviceListVirtual.add(_mainVirtualDevice);
		
		// DSP schema objects named after the title; onTitleChanged renames them and
		// getDSPConfiguration hands them to the system configuration.
		__group = new dsp.configuration.Group(groupId_, title_);
		__deviceOfGroup = new Device(groupId_, title_, DeviceType.LineArray);

		// Each confirmation dialog opens over the enclosing TWorkingPanel found at show time;
		// _mergeMessageYesNo serves both merges and replacements.
		_mergeMessageYesNo = new ConfirmMessage(null, 500, 300, NewLang.YES.getValue(), null, NewLang.NO.getValue(), _configRed, 20) {
			@Override
			protected TXRArea getParentTarget() {
				return (TXRArea) M2DeviceGroup.this.getParentTypeOf(TWorkingPanel.class);
			}
		};
		
		_confirmMessage = new ConfirmMessage(null, 300, 300, NewLang.YES.getValue(), NewLang.NO.getValue(), null, _configRed, 20) {
			@Override
			protected TXRArea getParentTarget() {
				return (TXRArea) M2DeviceGroup.this.getParentTypeOf(TWorkingPanel.class);
			}
		};
		
		_deleteMessage = new ConfirmMessage(null, 300, 300, NewLang.YES.getValue(), NewLang.NO.getValue(), null, _configRed, 20) {
			@Override
			protected TXRArea getParentTarget() {
				return (TXRArea) M2DeviceGroup.this.getParentTypeOf(TWorkingPanel.class);
			}
		};

		Gson parser = new Gson();

		// Registers each accepted model, tracks the largest model width and height for the cell
		// size, and records the id for saving.
		for (TModel model : models_) {
			_modelMap.put(model.getId(), model);

			maxModelsWidth = Math.max(maxModelsWidth, model.getModelWidth());
			maxModelsHeight = Math.max(maxModelsHeight, model.getModelHeight());
			_modelJsonArray.add(parser.toJsonTree(model.getId()));
		}

		setTitle(_title = new TXRTitleMain(BORDER, BORDER, _cellWidth, Images.TITLE.getHeight(), title_, _config.getFonts().WHITE_PLAIN12_CENTERED,
				Images.TITLE, _config.getColors().APP_BORDER_DARK, false, TXButtonPack.NULL) {
			@Override
			protected void onMouseClick(TXMouseEvent event_) {
				if (event_.isUsed())
					return;

				super.onMouseClick(event_);
				
				// Title clicks that no one else used are forwarded to observers as an
				// OPGroup_Click on this group.
				_observerList.notifyObservers(new OPGroup_Click(M2DeviceGroup.this));
			}

			@Override
			protected void onTitleChanged() {
				// Skipped during construction; the schema and DSP objects renamed here must
				// already exist.
				if (_constructed) {
					String title = getText();
					
					TXLogFAKE.println("OPA, precisamos implementar o title changed no changed name.");
					_dspSchema.setDisplayName(title);
					_dspSchema.setInternalName(title);
					__group.setDisplayName(title);
					__deviceOfGroup.setDisplayName(title);
					configurationChanged();
				}
			}

			@Override
			protected boolean checkMaxTitle(String text_) {
				// Titles are limited to 40 characters, and null is rejected.
				return text_ != null && text_.length() <= 40;
			}

			@Override
			protected boolean validateOnFocusLost() {
				return true;
			}

			@Override
			protected boolean validateTitle(String title_) {
				if (_constructed) {
										
					// A title ending in ".<number>" is always accepted
					try
					{
						if (title_.contains("."))
						{
							// Only the text after the first dot is parsed: "Main.2" yields "2" and
							// is accepted, "A.B.3" yields "B.3" and falls through, and "Main."
							// yields "", which throws and is then rejected below.
							String end = title_.substring(title_.indexOf(".") + 1);
							Integer.parseInt(end.trim());
							return true;
						}
					}
					catch (NumberFormatException ex_) 
					{}

					if (title_.endsWith("."))
						return false;
					
					TXLogFAKE.println("Validando title: " + title_);
					// Every other title is judged by the subclass.
					return M2DeviceGroup.this.validateTitle(title_);
				} else {
					return true;
				}
			}
			
			@Override
			protected void paint(Graphics2D g2d_) {
				super.paint(g2d_);
				
				g2d_.drawImage(_firImage, 2, (BORDER + 3), null);
			}
			
			@Override
			protected boolean isEditEnabled() {
				// Title editing needs the operational check to pass and the working panel to be in
				// edit mode.
				return checkOperationals() && _loggedPanel.getWorkingPanel().isEditing();
			}
		});

		// When the bypass checkbox asks for a check, every registered group re-sends its bypass
		// state on the AWT thread.
		_firmakerGroupItem = new FirmakerGroupItem(this) {
			@Override
			protected void requestCheckFirmakerBypass() {
				lib.awtRun(new Runnable() {
					@Override
					public void run() {
						ALL_GROUP2_LIST.forEach(new Consumer<M2DeviceGroup>() {
							@Override
							public void accept(M2DeviceGroup t) {
								t.checkFirBypass();
							}
						});
					}
				});
			}
		};
		_menuButton = new TRTriangleButton(-1, -1) {
			@Override
			public String toString() {
				return "MenuButton";
			}

			@Override
			protected void actionPerformed() {
				// Each item is enabled only when its permission holds and the group is in edit
				// mode; _miClearDevices is null for processor groups.
				_miChangeTitle.setEnabled(_miChangeTitle.hasPermission() && _isEditting);
				_miResize.setEnabled(_miResize.hasPermission() && _isEditting);
				if (_miClearDevices != null)  _miClearDevices.setEnabled(_miClearDevices.hasPermission() && _isEditting);
				_miClearFirmaker.setEnabled(_miClearFirmaker.hasPermission() && _isEditting);
				_miDeleteGroup.setEnabled(_miDeleteGroup.hasPermission() && _isEditting);
				_miInputSelector.setEnabled(_miInputSelector.hasPermission() && _isEditting);
				_miExport.setEnabled(_miExport.hasPermission() && _isEditting);
				

				// The menu opens in the group's parent, anchored at the right edge of the triangle
				// button.
				_menu.open(M2DeviceGroup.this.getParent(), _menuButton, _menuButton.getWidth(), 0, false);
				_menu.moveToTop(true);
			}
		};
		// Hidden until the mouse enters the group; onMouseEvent toggles it.
		_menuButton.setVisible(false);
		_title.addChild(_menuButton);

		_menu = new TXRMenu(0, 0, 150, 100, true, _config.getColors().MENU_BACKGROUND_DARK, _config.getColors().APP_BORDER_DARK);

		_menu.addItem(_miChangeTitle = new TXRMenuItem(20, NewLang.MENUITEM_CHANGETITLE.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT,
				_config.getFonts().WHITE_PLAIN12_CENTERED) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.LAN_ADMIN);
			}
			@Override
			protected void onAction() {
				if (checkOperationals())
					_title.edit();
			}
		});
		_menu.addItem(_miResize = new TXRMenuItem(20, NewLang.MENUITEM_RESIZE.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT,
				_config.getFonts().WHITE_PLAIN12_CENTERED) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.LAN_ADMIN);
			}
			@Override
			protected void onAction() {
				if (checkOperationals())
					_resize3.show();
			}
		});
		// Clear-devices is offered only for non-processor groups, hence the null checks on
		// _miClearDevices.
		if (!isProcessor())
		{
			_menu.addItem(_miClearDevices = new TXRMenuItem(20, NewLang.MENUITEM_CLEARDEVICES.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT,
					_config.getFonts().WHITE_PLAIN12_CENTERED) {
				@Override
				public boolean hasPermission() {
					return _loggedPanel.hasPermissions(TPermission.LAN_ADMIN);
				}
				@Override
				protected void onAction() {
					if (checkOperationals()) {
						clear(false, true);
						configurationChanged();
					}
				}
			});
		}
		_menu.addItem(_miClearFirmaker = new TXRMenuItem(20, NewLang.MENUITEM_CLEARFIRMAKER.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT,
				_config.getFonts().WHITE_PLAIN12_CENTERED) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.LAN_ADMIN);
			}
			@Override
			protected void onAction() {
				if (checkOperationals()) {
					// After confirmation, the AFMG handler removes the firmaker from this group
					// and the change is reported.
					_confirmMessage.show(NewLang.CONFIRM.getValue(), NewLang.FIRMAKER_CLEARGROUP_QUESTION.getValue(), new TXRChooser() {
						@Override
						protected void onYes() {
							AFMG_Handler afmgHandler = ADSP.getInstance().getAFMG();
							afmgHandler.clearFirmaker(M2DeviceGroup.this);
							configurationChanged();
						}
					});
				}
			}
		});
		_menu.addItem(_miDeleteGroup = new TXRMenuItem(20, NewLang.MENUITEM_DELETEGROUP.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT,
				_config.getFonts().WHITE_PLAIN12_CENTERED) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.LAN_ADMIN);
			}
			@Override
			protected void onAction() {
				if (checkOperationals()) {
					// Deletion goes through forceDelete(false), so a split child gives its rows
					// back to its mother instead of releasing them.
					_confirmMessage.show(NewLang.EXCLUDE.getValue(), NewLang.MATRIZ_DELETEGROUP_QUESTION.getValue(), new TXRChooser() {
						@Override
						protected void onYes() {
							forceDelete(false);
						}
					});
				}
			}
			
		});
		_menu.addItem(_miInputSelector = new TXRMenuItem(20, NewLang.MENUITEM_INPUTSELECTOR.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT,
				_config.getFonts().WHITE_PLAIN12_CENTERED) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.LAN_ADMIN);
			}
			@Override
			protected void onAction() {
				if (checkOperationals()) {
					// The selector list is rebuilt from the current column-0 panels before the
					// panel is shown.
					updateInputSelector();
					_inputSelector.show();
				}
			}
		});
		_menu.addItem(_miExport = new TXRMenuItem(20, NewLang.MENUITEM_GROUP_EXPORT.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT,
				_config.getFonts().WHITE_PLAIN12_CENTERED) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.LAN_ADMIN);
			}
			
			@Override
			protected void onAction() {
				if (checkOperationals()) {
					_exporter.show();
				}
			}
		});
		_menu.addItem(new TXRMenuItem(20, NewLang.MENUITEM_GROUPINFOPANEL.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT,
				_config.getFonts().WHITE_PLAIN12_CENTERED) {
			
					@Override
					protected void onAction() {
					// Rebuilds the info panel and turns level meters on; closing the panel turns
					// them off again in doOnClose.
					reloadGroupInfoPanel();
					_groupInfoPanel2.show();
					setMetersOn(true);
				}
			});
		
		// First value only; updateGroupDimension recomputes _cellTop from the title height.
		_cellTop = _title.toBottom(DIV);

		// Starting grid of 1x1. With _columnCount still 0 the row pass adds an empty row, and the
		// column pass then creates its single cell at row 0, col 0, showing channel offset % 16 of
		// the main virtual device.
		setCellCount2(1, 1);

		// Set after the grid exists; layout work resumes with setCellDimension.
		_constructed = true;
		
		
		_dspSchema = new DSPSchema(groupId_,  title_, title_, new ArrayList<>());
		
		// The cell size follows the largest accepted model, and this call performs the first real
		// layout.
		setCellDimension(maxModelsWidth, maxModelsHeight);

		_groupResetItem = new TRGroupResetListItem(this);
		_firmakerResetItem = new TRFirmakerResetListItem(this);
		initDraggListener();

		// Registered only after the grid and menus exist, so static helpers never see a half-built
		// group.
		ALL_GROUP2_LIST.add(this);

		
		_txScrollbarPackV = new TXScrollbarPack(Images.SCROLLBAR_UP, Images.SCROLLBAR_DOWN, _config.getColors().SCROLLBAR_COLOR_BUTTON, _config.getColors().SCROLLBAR_COLOR_BACKGROUND,
				Images.SCROLLBAR_UP.getWidth() + 2);
		_txScrollbarPackH = new TXScrollbarPack(Images.SCROLLBAR_LEFT, Images.SCROLLBAR_RIGHT, _config.getColors().SCROLLBAR_COLOR_BUTTON, _config.getColors().SCROLLBAR_COLOR_BACKGROUND,
				Images.SCROLLBAR_LEFT.getHeight() + 2);

		// The subclass hooks forward configuration changes; operationModeChanged sends the mode
		// once per physical device even when several of its panels sit in this group.
		_inputSelector = new InputSelectorPanel(ADSP.getInstance().getLoggedPanel(), _configRed, _txScrollbarPackV, models_[0].getId() == 4) {
			@Override
			protected void configurationChanged() {
				M2DeviceGroup.this.configurationChanged();
			}
			
			@Override
			protected void operationModeChanged(boolean isMultiChannel_) {
				ArrayList<TDevice> devices = new ArrayList<>();
				for (TPDevice panel : getDevicePanelList())
				{
					TDevice device = panel.getDevice();
					if (device.isPhysical() && !devices.contains(device)) {
						devices.add(device);
						device.sendSRCOperationMode(isMultiChannel_);
					}
				}
			}
			
			@Override
			protected String getGroupTitle() {
				return M2DeviceGroup.this.getTitleStr();
			}
			
		};
		_resize3 = new TResizerMsg(ADSP.getInstance().getLoggedPanel(), _configNoShadow) {
			@Override
			protected void setSizeSimple(int matrizQuantity_, int linesPerMatriz_) {
				// Equal split: 3 groups of 4 lines become {4, 4, 4} before splitt runs.
				int[] matrizCount = new int[matrizQuantity_];
				for (int i = 0; i < matrizQuantity_; i++)
				{
					matrizCount[i] = linesPerMatriz_;
				}
				
				splitt(matrizCount);
				
				configurationChanged();
				close();
			}
			
			@Override
			protected void setSizeMulti(int[] matrizCount) {
				splitt(matrizCount);
				configurationChanged();
				close();
			}
		};
		
		_groupInfoPanel2 = new ZoomedInfoPanelPacker(_txScrollbarPackV) {
			@Override
			protected void doOnClose() {
				// Closing the info panel turns meters off and empties it.
				setMetersOn(false);
				clearPanels();
			}

			@Override
			protected void configurationChanged() {
				
			}
			
		};
		_exporter = new TRExporter(this, ADSP.getInstance().getLoggedPanel(), _configRed, _txScrollbarPackV) {
			@Override
			protected void configurationChanged() {
				M2DeviceGroup.this.configurationChanged();
			}
		};
		
	}
	
	/**
	 * Stores edit mode and enables or disables every menu item outright; the menu button later
	 * narrows this by permission.
	 */
	public void setIsEditing(boolean editing_) {
		
		_isEditting = editing_;
		_miChangeTitle.setEnabled(editing_);
		_miResize.setEnabled(editing_);
		if (_miClearDevices != null)  _miClearDevices.setEnabled(editing_);
		_miClearFirmaker.setEnabled(editing_);
		_miDeleteGroup.setEnabled(editing_);
		_miInputSelector.setEnabled(editing_);
		_miExport.setEnabled(editing_);
		
	}

	/**
	 * Cleared again by setPDevice as soon as a panel is placed.
	 */
	public final void setIsReference(boolean isReference_) {
		_isReference = isReference_;
	}

	/**
	 * Delegates to the working panel, which shows a message when the system is not operational.
	 */
	private boolean checkOperationals()
	{
		return ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError();
	}
	
	/**
	 * Panels of one device share a TDevice, so devices are deduplicated first and each gets a
	 * single setVUsOn call.
	 */
	private void setMetersOn(boolean isMetersOn_) {
		ArrayList<TDevice> deviceList = new ArrayList<TDevice>();
		for (TPDevice panel : getDevicePanelList())
		{
			if (!deviceList.contains(panel.getDevice()))
			{
				deviceList.add(panel.getDevice());
			}
		}
		for (TDevice device : deviceList)
		{
			device.setVUsOn(isMetersOn_);
		}
	}
	
	/**
	 * Panels are added with their index in getDevicePanelList, which runs column by column.
	 */
	private void reloadGroupInfoPanel() {
		_groupInfoPanel2.clearPanels();
		List<TPDevice> devicePanelList = getDevicePanelList();
		for (int i = 0; i < devicePanelList.size(); i++)
		{
			TPDevice panel = devicePanelList.get(i);
			_groupInfoPanel2.addPanel(this, panel, i);
		}
		_groupInfoPanel2.checkEnable();
	}
	
	
	@Override
	public String toString() {
		// The id is printed as a dotted address.
		return "M2DeviceGroup " + getTitleStr() + " groupId " + lib.intToIp(_groupId_NEEDSAVE) + ", rowCount " + _rowCount + ", colCount= " + _columnCount;
	}

	public final int getId() {
		return _groupId_NEEDSAVE;
	}

	@Override
	public boolean isBlockDragg() {
		return _isBlockDragg;
	}

	@Override
	public void setBlockDragg(boolean blockDragg_) {
		_isBlockDragg = blockDragg_;
	}

	/**
	 * Fills the rounded shape and draws its outline yellow when selected, blue when
	 * block-dragging, otherwise in the border colour.
	 */
	@Override
	protected void paint(Graphics2D g2d_) {

		g2d_.setColor(getBackground());
		g2d_.fill(getShape());

		if (_isSelected)
			g2d_.setColor(Color.yellow);
		else
			g2d_.setColor(_isBlockDragg ? Color.blue : getBorderColor());
		g2d_.draw(getShape());
	}

	public abstract void afterCreate();


	protected abstract void afterDelete();

	/**
	 * Drag sequence: onDragStart finds the device under the press point and checks canDrag,
	 * prepareDraggingObject takes it out of its cell, and the subclass callbacks deviceDragMove
	 * and deviceDragEnd handle the movement and the drop.
	 */
	private final void initDraggListener() {
		 TXAreaDragControlListener<TDevice> dragListener = new TXAreaDragControlListener<TDevice>(this, 2) {
			private TDevice _clickedDraggingObject;

			@Override
			protected boolean onDragStart() {
				// The device of the cell under the press point is the one dragged.
				final M2DeviceCell cell = getCellAt(new TXRPoint(getLeftMouseDown(), getTopMouseDown()));
				_clickedDraggingObject = (cell == null || cell.getPDevice() == null) ? null : cell.getPDevice().getDevice();
				if (_clickedDraggingObject == null || !canDrag((TXMouseEvent) getEvent(), _clickedDraggingObject))
					return false;
				getDraggingList().add(prepareDraggingObject());
				return true;
			}

			@Override
			protected void onDragMove() {
				// Drag distance is the current position minus the press position.
				dragMove(getLeft() - getLeftMouseDown(), getTop() - getTopMouseDown(), getLeft(), getTop());
			}

			@Override
			protected void onDraggEnd() {
				dragEnd(_clickedDraggingObject, getLeft() - getLeftMouseDown(), getTop() - getTopMouseDown(), getDestinationLeft(), getDestinationTop());
			}

			protected boolean dragEnd(TDevice draggingObject_, int dragDistancex_, int dragDistancey_, int dropX_, int dropY_) {
				deviceDragEnd(this);
				return true;
			}
			
			protected TDevice prepareDraggingObject() {
				
				// The dragged device leaves its cell as the drag starts and is released.
				removeDevice(_clickedDraggingObject, true);
							
				return _clickedDraggingObject;
			}
			
			protected void dragMove(int dragDistancex_, int dragDistancey_, int mouseX_, int mouseY_) {
				deviceDragMove(this);
			}
			
			protected boolean canDrag(TXMouseEvent event_, TDevice controllerArea_) {
				// Dragging needs a logged panel, LAN_ADMIN, an operational device and
				// edit mode.
				if (_loggedPanel == null)
					return false;
				
				if (_loggedPanel.hasPermissions(TPermission.LAN_ADMIN)) {	
					return controllerArea_.isOperational() && isEditing();
				} else {
					return false;
				}
			}
		};
		
		addEventListener(dragListener);
		addPositionConstraintListener(0, 0, 0, 0);

	}
	
	/**
	 * Subclasses decide where a dragged device goes; both receive the listener so they can read
	 * its positions.
	 */
	protected abstract void deviceDragEnd(TXAreaDragControlListener<TDevice> dragListener_);
	
	protected abstract void deviceDragMove(TXAreaDragControlListener<TDevice> dragListener_);


	protected abstract boolean validateTitle(String title_);

	public abstract void onMovingBySelection(int dx_, int dy_);

	protected abstract void configurationChanged();

	protected abstract boolean isEditing();

	// Splits this group into consecutive groups, each holding the given number of rows
	private void splitt(int[] matrizCount_)
	{
		// The original child is remembered so it can be re-attached after the last new group;
		// virtualClone holds the virtual devices still to hand to new children.
		M2DeviceGroup originalChild = _groupChild_NEEDSAVE;
		ArrayList<TDevice> virtualClone = (ArrayList<TDevice>) _deviceListVirtual.clone();
		
		ArrayList<PDevicePacker> panelMergeList = new ArrayList<>();		
		
		M2DeviceGroup groupSON = this;
		for (int c = 0; c < matrizCount_.length; c++)
		{
			TXLogFAKE.println("Checando o indice " + c + ", lineQuantity = " + matrizCount_[c]);
			int quantityInMatriz = matrizCount_[c];
			
		
			// The first count stays in this group. For 8 rows and {4, 4}, rows 4 to 7 are packed
			// with their row % 16 and the device their cell reports after removal, and this group
			// shrinks to 4 rows.
			if (c == 0)
			{ 
				if (_rowsList.size() > quantityInMatriz )
				{
					int _rowSize = _rowsList.size();
					for (int del = quantityInMatriz; del < _rowSize; del++)
					{
						M2DeviceCell cell = getCell(del, 0);
						TPDevice panel = cell.removePDevice();
						_groupInfoPanel2.removePanel(panel);
						PDevicePacker packer = new PDevicePacker(panel, del % 16, cell.getPDevice().getDevice());
						panelMergeList.add(packer);
					}
					setCellCount2(quantityInMatriz, 1);
				}
				// The main virtual device stays with this group and is not copied into children.
				virtualClone.remove(_mainVirtualDevice);
			}
			else {
				// Later counts take packed panels from the front of the queue; for {4, 2} the
				// second group takes 2 panels and 2 remain.
				ArrayList<PDevicePacker> adderList = new ArrayList<>();
				for (int add = 0; add < quantityInMatriz; add++)
				{
					if (panelMergeList.size() > 0)
					{
						PDevicePacker packer = panelMergeList.remove(0);
						adderList.add(packer);
					}
				}
				
				if (adderList.size() > 0)
				{
					PDevicePacker firstPacker = adderList.get(0);
					// Each new group is created with the previous one as mother, so the groups
					// form a chain; its offset continues the channel numbering, so a panel moved
					// from row 4 of a group with offset 0 starts the child at offset 4.
					groupSON = createNewMatrizForMother(c, groupSON, (_localOffset + firstPacker.getOffset()) % 16, firstPacker.getVirtualDevice() );
					virtualClone.remove(firstPacker.getVirtualDevice());
					for (TDevice virtual : virtualClone)
					{
						groupSON._deviceListVirtual.add(virtual);
					}					
					groupSON.setCellCount2(adderList.size(), 1);
					
					
					for (int add = 0; add < adderList.size(); add++)
					{
						PDevicePacker packer = adderList.get(add);
						TPDevice p = packer.getMergingPanel();
						groupSON.setPDevice(p, add, 0);
						p.calculateLinks();
					}
					
					groupSON.updateInputSelector();
				}
			}
		}
		
		// Panels not claimed by any count are appended to the last group; for {4, 2} the second
		// group grows from 2 to 4 rows.
		if (panelMergeList.size() > 0)
		{
			if (groupSON != null)
			{
				int currentSize = groupSON._rowCount;
				groupSON.setCellCount2(currentSize + panelMergeList.size(), 1);
				
				for (int add = 0; add < panelMergeList.size(); add++)
				{
					PDevicePacker packer = panelMergeList.get(add);
					TPDevice p = packer.getMergingPanel();
					groupSON.setPDevice(p, currentSize + add, 0);
					p.calculateLinks();
				}
				groupSON.updateInputSelector();
			}
		}
		
		// Re-links the original child below the last new group, but only when at least one new
		// group was created.
		if (originalChild != null && groupSON != null && groupSON != this && groupSON != originalChild)
		{
			groupSON.setGroupChild(originalChild);
			originalChild.setGroupMother(groupSON);
		}
		
		updateInputSelector();
	}
	
	@Deprecated
	protected abstract M2DeviceGroup createNewMatrizForMother(int index_, M2DeviceGroup mother_, int offset_, TDevice virtualDevice_);

	/**
	 * Rows are adjusted first and columns second, and only when a count differs. The column pass
	 * reads row 0's size, so new rows get cells in the row pass only when columns already exist.
	 * Reaching zero columns deletes the whole group.
	 */
	public final void setCellCount2(int newRowCount_, int newColCount_) {
		
		
		if (newRowCount_ != _rowCount || newColCount_ != _columnCount) {
			int initialSize = _rowsList.size();

			if (newRowCount_ > initialSize) {
				int quantity = newRowCount_ - initialSize;

				for (int i = 0; i < quantity; i++) {
					ArrayList<M2DeviceCell> line = new ArrayList<>();
					_rowsList.add(line);

					int currentRow = initialSize + i;
					// Every virtual device provides 16 channels
					int devPos = (int) Math.ceil((_localOffset + currentRow) / 16);
					// The division is on ints before Math.ceil, so it rounds down: offset 14 and
					// row 3 give 17 / 16 = 1, the second virtual device, channel 17 % 16 = 1; rows
					// grow one at a time, so one extra device per row is enough.
					if (devPos >= _deviceListVirtual.size())
					{
						createVirtualDevice(getId());
					}
					
					TDevice currentMainDevice = _deviceListVirtual.get(devPos);
					for (int col = 0; col < _columnCount; col++) {
						TPDevice currentPDevice = currentMainDevice.getPDevice((_localOffset + currentRow) % 16);
						internalCreateCell(line, currentRow, col, currentPDevice);
					}
				}
			} else {
				// Surplus rows are removed from the bottom; the scan for a panel stops at the
				// first occupied cell without changing canDelete, so each surplus row is cleared
				// and its devices released.
				for (int i = initialSize; i > newRowCount_; i--) {
					boolean canDelete = true;
					int lastIndexOfList = i - 1;
					ArrayList<M2DeviceCell> deletingList = _rowsList.get(lastIndexOfList);

					for (M2DeviceCell cell : deletingList) {
						if (cell.getPDevice() != null) {
							break;
						}
					}

					if (canDelete)
					{
						clearRow(deletingList, true, true);
					}
				}
			}
			
			// Resynchronised because clearRow also changes _rowsList.
			_rowCount = _rowsList.size();
			
			if (_rowCount > 0) {
				initialSize = _rowsList.get(0).size();

				if (newColCount_ > initialSize) {					
					for (int row = 0; row < _rowCount; row++) {
						ArrayList<M2DeviceCell> line = _rowsList.get(row);
						
						int quantityCol_ = (newColCount_ - initialSize);
						for (int i = 0; i < quantityCol_; i++) {
							int currentCol = (initialSize + i);
							// The virtual device index comes from the column, while the channel
							// still comes from the row.
							int devPos = (int) Math.ceil(currentCol / 16);
							if (devPos >= _deviceListVirtual.size())
							{
								createVirtualDevice(getId());
							}
							
							TDevice currentMainDevice = _deviceListVirtual.get(devPos);
							TPDevice currentPDevice = currentMainDevice.getPDevice((_localOffset + row) % 16);

							internalCreateCell(line, row, initialSize + i, currentPDevice);
						}
					}
				} else {
					// A column is removed only when no row shows a physical device in it; the scan
					// reads the panel of every cell in that column.
					for (int col = initialSize; col > newColCount_; col--) {
						boolean canDelete = true;
						int lastIndexOfList = col - 1;

						for (int row = 0; row < _rowCount; row++) {
							ArrayList<M2DeviceCell> deletingList = _rowsList.get(row);
							M2DeviceCell cell = deletingList.get(lastIndexOfList);
							if (cell.getPDevice().getDevice().isPhysical()) {
								canDelete = false;
								break;
							}
						}

						if (canDelete) {
							for (int row = 0; row < _rowCount; row++) {
								ArrayList<M2DeviceCell> deletingList = _rowsList.get(row);

								M2DeviceCell cell = deletingList.remove(lastIndexOfList);
								cell.deleteCell();
								removeChild(cell);
								
							}
						}
					}
				}

				_columnCount = _rowsList.get(0).size();
			} else {
				_columnCount = 0;
			}

			// For example, resync calls setCellCount2(0, 0) on a non-processor group, which ends
			// here and deletes the group.
			if (_columnCount == 0) {
				forceDelete(false);
			} else {
				updateGroupDimension();
			}
		}
				
		// Keeps the resizer's input in step with the row count; during construction _resize3 is
		// still null.
		if (_resize3 != null) _resize3.setInput("1*" + _rowCount);
	}

	/**
	 * When isMotherDeleting_ is true, the mother is tearing down the chain; when false, the user
	 * or a merge deletes this group.
	 */
	public final void forceDelete(boolean isMotherDeleting_) {
		

		if (_groupMother_NEEDSAVE != null && !isMotherDeleting_)
		{
			// A split child gives its panels back to its mother group
			ArrayList<TPDevice> tReturningPanelList = new ArrayList<>();		
			// Rows are scanned bottom-up and the first panel found in each row is collected, so a
			// child showing p0, p1, p2 yields p2, p1, p0; each row is then deleted without
			// releasing its device.
			for (int i = _rowCount; i > 0; i--) {
				boolean canDelete = true;
				int lastIndexOfList = i - 1;
				ArrayList<M2DeviceCell> deletingList = _rowsList.get(lastIndexOfList);
				
				for (M2DeviceCell cell : deletingList) {
					if (cell.getPDevice() != null) {
						tReturningPanelList.add(cell.getPDevice());
						break;
					}
				}

				if (canDelete) {
					clearRow(deletingList, true, false);
				}
			}

			// Reversing restores top-down order: p0, p1, p2.
			ArrayList<TPDevice> addingPanelList = new ArrayList<>();
			for (int i = tReturningPanelList.size(); i > 0; i--)
			{
				addingPanelList.add(tReturningPanelList.get(i - 1));
			}			
			TXLogFAKE.println("Deletando... " + this);

			// The mother grows by the returned count and appends them: a mother with 4 rows
			// receives p0 to p2 in rows 4 to 6, then recomputes links for all its panels.
			int actualSize = _groupMother_NEEDSAVE._rowCount;
			int finalSize = actualSize + addingPanelList.size();				
			_groupMother_NEEDSAVE.setCellCount2(finalSize, _groupMother_NEEDSAVE._columnCount);
			
			for (int i = 0; i < addingPanelList.size(); i++)
			{
				_groupMother_NEEDSAVE.setPDevice(addingPanelList.get(i), actualSize + i, 0);
			}

			for (TPDevice panel : _groupMother_NEEDSAVE.getDevicePanelList())
			{
				panel.calculateLinks();
			}
			
			clear(true, false);
			
			ALL_GROUP2_LIST.remove(this);
			afterDelete();
		
			// Splices this group out of the chain so the mother points at this group's child and
			// the child back at the mother.
			if (_groupMother_NEEDSAVE != null) _groupMother_NEEDSAVE.setGroupChild(_groupChild_NEEDSAVE);
			if (_groupChild_NEEDSAVE != null) _groupChild_NEEDSAVE.setGroupMother(_groupMother_NEEDSAVE);
			_groupMother_NEEDSAVE.updateInputSelector();
					
		}
		else
		{
			if (_groupMother_NEEDSAVE == null) {

				// A root deletes its children last to first, telling each that its mother is
				// deleting, and adopts their physical devices so they are released below.
				ArrayList<M2DeviceGroup> childList = getGroupChildList();			
				for (int i = childList.size(); i > 0 ; i--) {
					M2DeviceGroup child = childList.get(i - 1);
					child.forceDelete(true);
					for (TDevice device : child._deviceListPhysical__) {
						addToPhysicalList(device);
					}
				}
			}

			// Devices are released for a root, or for a child deleted on its own, unless a merge
			// disabled it; a child deleted by its mother keeps them.
			boolean turnItAvailable = (((_groupMother_NEEDSAVE == null) || !isMotherDeleting_) && enableTurnitAvailable);			
			clear(true, turnItAvailable);
			
			ALL_GROUP2_LIST.remove(this);
			afterDelete();			
			if (turnItAvailable)
			{
				for (TDevice dev : _deviceListPhysical__)
				{
					turnItAvailable(dev);
				}
			}
		}
		
	}



	/**
	 * Puts panel i of the device at row i, column 0 and then rebuilds the input selector; the
	 * point is not used for placement.
	 */
	public void addIfAccept(TDevice device_, TXRPoint point_) {
		int cellIndex = 0;

		TPDevice[] pDevicePanels = device_.getPDevicePanels();
		for (int i = 0; i < pDevicePanels.length; i++)
		{
			TPDevice panel = pDevicePanels[i];
			setPDevice(panel, i, 0);
		}

		updateInputSelector();
	}

	/**
	 * Does nothing when the cell is outside the grid or the device's model is not accepted; a
	 * physical device is registered before its panel is placed.
	 */
	public final void setPDevice(TPDevice panel_, int row_, int col_) {
		_isReference = false;
		
		M2DeviceCell cell = getCell(row_, col_);
		if (cell != null && cell.canAddDeviceModel(panel_.getDevice())) {
			if (panel_.getDevice().isPhysical())
				addToPhysicalList(panel_.getDevice());
			internalSetPDevice(cell, panel_);
		}
	}

	/**
	 * Adds each physical device at most once, with a security menu item whose text includes the
	 * device's source IP; removeFromPhysical undoes both the entry and the menu item.
	 */
	protected void addToPhysicalList(TDevice device_) {
		if (!_deviceListPhysical__.contains(device_))
		{
			_deviceListPhysical__.add(device_);
			DeviceGroupMenuItem secMenu = new DeviceGroupMenuItem(20, NewLang.SECURITY_WIZZARD_GROUPTEXT.replace(new String[] {device_.getSourceIpStr()}), _config.getColors().MENU_BACKGROUND_LIGHT, _config.getFonts().WHITE_PLAIN12_CENTERED, device_);	
			_menu.addItem(secMenu);		
		}
	}

	private void removeFromPhysical(TDevice replacingDevice) {
		_deviceListPhysical__.remove(replacingDevice);
		_menu.removeByItem(replacingDevice);		
	}
	
	/**
	 * Placing the panel a cell already holds does nothing. Otherwise input selector values and
	 * volume or processing controls move from the old panel's device to the new one. An offline
	 * physical device also hands its top and bottom array neighbours to the new device, and each
	 * replaced physical device is then passed to onReleased.
	 */
	public final void internalSetPDevice(M2DeviceCell cell_, TPDevice panel_) {
		
		TPDevice previousPanel = cell_.getPDevice();
		if (previousPanel != panel_)
		{
			copyInputSelectorValue(previousPanel, panel_);
			cell_.setPDevice(panel_);
			
			if (_groupInfoPanel2.isVisible())
			{
				_groupInfoPanel2.addPanel(this, panel_, cell_.getRow());
			}

			if (previousPanel != null) {
				replaceControls(previousPanel.getDevice(), panel_.getDevice());
				
				if (previousPanel.getDevice().isPhysical()) {
					
					if (!previousPanel.getDevice().isOnline()) {

						// The new device takes the offline device's place in the array chain
						TDevice topDevice = previousPanel.getDevice().getTopDevice();
						if (topDevice != null) {
							topDevice.setBottomDevice(panel_.getDevice());
							previousPanel.getDevice().setTopDevice(null);
							panel_.getDevice().setTopDevice(topDevice);
						}
						
						TDevice bottomDevice = previousPanel.getDevice().getBottomDevice();
						if (bottomDevice != null) {
							bottomDevice.setTopDevice(panel_.getDevice());
							previousPanel.getDevice().setBottomDevice(null);
							panel_.getDevice().setBottomDevice(bottomDevice);
						}
						
					}
					onReleased(previousPanel.getDevice());
				}
			}
		}
	}
	
	/**
	 * The cell's hooks call back into this group: selection goes to setCellSelected, clicks go to
	 * observers, a device reset re-sends the firmaker settings, and the cell accepts a device only
	 * when its model id is accepted here.
	 */
	private void internalCreateCell(ArrayList<M2DeviceCell> line, int row, int col, TPDevice panelOfCell_) {
		M2DeviceCell cell = new M2DeviceCell(_defaultModel, _groupId_NEEDSAVE, row, col, panelOfCell_) {
			@Override
			protected void onCellSelectionChanged() {
				setCellSelected(this);
			}

			@Override
			protected void doOnVirtualized(int quantity_) {

				// Marks cells below in the same column with counts that shrink by one: quantity 2
				// from row 1 of 5 rows marks row 2 with 2 and row 3 with 1.
				int myRow = getRow();
				M2DeviceCell last = this;
				for (int r = myRow + 1; r < _rowCount; r++) {
					if (quantity_ > 0) {
						ArrayList<M2DeviceCell> row = _rowsList.get(r);
						last = row.get(getCol());
						last.internalVirtualize(true, quantity_--);
					}
				}
			}

			@Override
			protected void onDeviceClick(OPDevice_Click e_) {
				doOnDeviceClick(e_);			
			}

			@Override
			protected void onDeviceReset(ODevice_Reset e_) {
				sendFirForAllPanels();
			}

			@Override
			public boolean canAddDeviceModel(TDevice device_) {
				return _modelMap.containsKey(device_.getModel().getId());
			}
		};

		line.add(cell);
		addChild(cell);
		// Every new cell drops the firmaker association and clears firmaker settings from the
		// group's panels.
		setMGroup(null, true);
	}

	/**
	 * Stores the cell size, then relays out the whole group.
	 */
	private final void setCellDimension(int cellWidth_, int cellHeight_) {
		_cellWidth = cellWidth_;
		_cellHeight = cellHeight_;
		updateGroupDimension();
	}

	/**
	 * Width is 6 + columns * (cell width + 1) - 1, so one default 131-pixel column gives 137.
	 * Height is 6 + title height + rows * (cell height + 1), so two default rows add 108. The
	 * shape is one pixel smaller so the outline stays inside the bounds.
	 */
	private final void updateGroupDimension() {
		if (_constructed) {
			int groupWidth = BORDERS + ((_columnCount * (DIV+_cellWidth))) - 1;
			TXRTitleMain title = getTitleMain();
			int groupHeight = BORDERS + (title.getHeight())  + (_rowCount * (DIV + _cellHeight));
			setDimensions(groupWidth, groupHeight);

			int _titleTop = BORDER;
			_cellTop = BORDER + title.getHeight() + DIV;
			
			setShape(new RoundRectangle2D.Double(0, 0, groupWidth-1, groupHeight-1, 10, 10));
			title.setBounds(BORDER, _titleTop, groupWidth - BORDERS, title.getHeight());
			// Places the triangle button 16 pixels in from the title's right and bottom edges.
			_menuButton.setPosition(title.getWidth() - 16, title.getHeight() - 16);

			if (_movementListener == null) {
				// Created once and afterwards only resized; the group can be moved by its title
				// area only with LAN_ADMIN, moving the whole selection when block-dragging, and
				// each move reports a configuration change.
				addEventListener(_movementListener = new TXAreaMovementListener(M2DeviceGroup.this, title.getLeft(), title.getTop(), title.toRight(0), title.toBottom(0)) {

					@Override
					protected void movement(int dx_, int dy_) {
						
						if (_loggedPanel.hasPermissions(TPermission.LAN_ADMIN)) {
							
							if (_isBlockDragg)
								onMovingBySelection(dx_, dy_);
							else
								super.movement(dx_, dy_);

							configurationChanged();
							
						}
					}
				});
			} else {
				_movementListener.updateEnds(title.getLeft(), title.getTop(), title.toRight(0), title.toBottom(0));
			}

			updateCellDimensions();
		}
	}

	/**
	 * Cells are numbered column by column. Cell left is 3 + col * (width + 1), so column 1 at 131
	 * pixels starts at x = 135, and cell top is _cellTop + row * (height + 1).
	 */
	private void updateCellDimensions() {
		if (_constructed) {

			int index = 0;
			for (int col = 0; col < _columnCount; col++) {
				for (int row = 0; row < _rowCount; row++) {
					M2DeviceCell cell = getCell(row, col);
					int cellLeft = BORDER + (col * (DIV + _cellWidth));
					int cellTop = _cellTop + (row * (DIV + _cellHeight));
					
					cell.setCellDimensions(cellLeft, cellTop, _cellWidth, _cellHeight, index++);
				}
			}
			
			if (_resize3 != null) _resize3.setInput("1x" + _rowCount);
		}
	}

	/**
	 * Only a newly selected cell deselects the previous one, which may belong to another group;
	 * the subclass is then notified.
	 */
	private void setCellSelected(M2DeviceCell currentCell_) {
		if (_previousSelectedCell != currentCell_) {
			if (currentCell_.isSelected() && _previousSelectedCell != null) {
				_previousSelectedCell.setSelected(false);
			}
			_previousSelectedCell = currentCell_;
			onGroupSelectionChanged();
		}
	}

	protected abstract void onGroupSelectionChanged();


	/**
	 * Entering or moving shows the menu button and leaving hides it; each of these also clears the
	 * replacement highlight.
	 */
	@Override
	protected final void onMouseEvent(TXMouseEvent event_) {
		super.onMouseEvent(event_);

		switch (event_.getType()) {
			case MOUSE_ENTER:
			case MOUSE_MOVE:
				_menuButton.setVisible(true);
				clearReplacement();
				break;
			case MOUSE_EXIT:
				_menuButton.setVisible(false);
				clearReplacement();			
				break;
			default:
				break;
		}
	}

	/**
	 * A left click that no child consumed brings the group to the front.
	 */
	@Override
	protected void onMouseClick(TXMouseEvent event_)
	{
		if (event_.getButton() == TXMouseEvent.Button.LEFT)
		{
			if (event_.isUsed())
				return;
			
			moveToTop(true);
		}
	}

	
	/**
	 * First rejects any dragged device whose model is not accepted, and returns null when the
	 * point is outside the grid. It then classifies the cell under the point as free, replaceable
	 * or part of an array, and a second pass records the start cell and the number of extra rows
	 * in the executor.
	 */
	public final CheckStatus canAcceptDevices(M2DeviceAdder executor)
	{
		TDevice[] array_ = executor.getArray();
		CheckStatus status = CheckStatus.CANT_ACCEPT;
		status.setMessage(NewLang.DEVICEDRAG_MOVEERR_NOTALLOWED.getValue());
		
		for (TDevice device : array_)
		{
			boolean acceptModel = _modelMap.containsKey(device.getModel().getId());
			if (!acceptModel) {
				status.setMessage(NewLang.DEVICEDRAG_MOVEERR_INCOMPATIBLEMODEL.getValue());
				return status;
			}
		}

		TXRPoint point_ = executor.getPoint();
		
		M2DeviceCell firstCell = getCellAt(point_);
		boolean allAcceps = false;

		if (firstCell == null) {
			return null;
		}
		
		int cellRow = firstCell.getRow();
		int cellColumn = firstCell.getCol();
		// Total channel count of the drag: two 4-channel devices give 8.
		int qtd = 0;
		for (TDevice d : array_) {
			qtd += d.getPDevicePanels().length;
		}

		
		if (firstCell.isFree())
		{
			status = CheckStatus.FREE_TO_ADD;
			status.setMessage(NewLang.DEVICEDRAG_MOVEOK_ADD.getValue());
			// A free cell still holds a panel, so its device is flagged as being replaced.
			TDevice device = firstCell.getPDevice().getDevice();
			device.setReplacing(true);
			
		}
		else if (firstCell.isReplaceMode(array_.length, executor.isFromLan()))
		{
			if (executor.isFromLan())
			{
				TDevice device = firstCell.getPDevice().getDevice();
				device.setReplacing(true);
				
				// A LAN drop onto a physical, non-dual device replaces an offline device; anything
				// else counts as a virtual replacement.
				if ((firstCell.getPDevice().getDevice().isPhysical()) && !firstCell.getPDevice().getDevice().isDualMode())
				{
					status = CheckStatus.REPLACE_OFFLINE;
					status.setMessage(NewLang.DEVICEDRAG_REPLACE_OFFLINE.getValue());
				}
				else {
					status = CheckStatus.REPLACE_VIRTUAL;
					status.setMessage(NewLang.DEVICEDRAG_REPLACE_VIRTUAL.getValue());
				}
			}
			else {
				status = CheckStatus.CANT_REPLACE;
				status.setMessage(NewLang.DEVICEDRAG_MOVEERR_NOTALLOWED.getValue());
			}
		}
		else if	(firstCell.isArray()) {
			status = CheckStatus.IS_ARRAY;
			
			// Any free row in this group or further down the chain allows a split add.
			int firstCellVirtual = getFirstCellVirtual();
			if (firstCellVirtual >= 0)
			{
				status = CheckStatus.FREE_TO_ADDSPLITT;
				status.setMessage(NewLang.DEVICEDRAG_MOVEOK_ADDDEVICETOARRAYSPLITT.getValue());
			}
			else{
					
				// A single channel joins the array. Several channels merge, except onto an online
				// physical device in a split chain, which is refused.
				if (qtd == 1)
				{
					status.setMessage(NewLang.DEVICEDRAG_MOVEOK_ADDDEVICETOARRAY.getValue());
				}
				else {
					if (firstCell.getPDevice().getDevice().isPhysical())
					{
						if (firstCell.getPDevice().getDevice().isOnline())
						{
							if (_groupMother_NEEDSAVE == null && _groupChild_NEEDSAVE == null)
							{
								status.setMessage(NewLang.DEVICEDRAG_MOVEOK_MERGEARRAY.getValue());					
							}
							else {
								status = CheckStatus.CANT_ACCEPT;	
								status.setMessage(NewLang.DEVICEDRAG_MOVEERR_NOTALLOWED.getValue());											
							}
						}
						else {
							status.setMessage(NewLang.DEVICEDRAG_MOVEOK_MERGEARRAY.getValue());
						}
					}
					else {
						status.setMessage(NewLang.DEVICEDRAG_MOVEOK_MERGEARRAY.getValue());
					}
				}
			}
		}

		
		switch (status) {
		  case FREE_TO_ADD:
			  executor.setFirst(cellRow, cellColumn);
			  allAcceps = true;
	
			  int needMoreRows = 0;

			  // Walks down one row per dragged channel from the drop row. The first cell that is
			  // neither free nor replaceable turns the status into NOT_ALLOWED and asks for qtd
			  // more rows.
			  for (int i = 0; i < qtd; i++) {
			  
				  boolean cellFree;
				  
				  if (firstCell != null)
					  cellFree = (firstCell.isFree() || firstCell.isReplaceMode(array_.length, executor.isFromLan()));
				  else
					  cellFree = false;
	
				  allAcceps = allAcceps && cellFree;
				  if (!allAcceps) {
					  status = CheckStatus.NOT_ALLOWED;
					  needMoreRows = qtd;
					  
					  status.setMessage(NewLang.DRAGG_MOVE_DEVICE_NEEDMORE.replace(new String[] {needMoreRows + ""}));

					  break;
				  }
	
				  cellRow++;
				  firstCell = getCell(cellRow, cellColumn);
	
			  }
			  // For a drop at row 2 with 3 channels, rows 2, 3 and 4 are checked; in a 4-row group
			  // row 4 has no cell, so the drop is refused and 3 more rows are requested.
			  executor.setMoreRows(needMoreRows);
		      break;
		  case FREE_TO_ADDSPLITT:
			  executor.setFirst(cellRow, cellColumn);
			  allAcceps = true;
			  executor.setMoreRows(0);
			  break;
		  case IS_ARRAY:
			  TXLogFAKE.println("OPA, é array, vamos ver todas, começando por " + firstCell);
			  
			  // Dropping any device of the target's own array chain back onto it is refused, as is
			  // any incompatible model.
			  TDevice first = firstCell.getPDevice().getDevice().getTopDevice_First();
			  
			  for (TDevice device : array_)
			  {
				  boolean acceptModel = _modelMap.containsKey(device.getModel().getId());
				  if (device.getTopDevice_First() == first)
				  {
					  status = CheckStatus.CANT_ACCEPT;
					  status.setMessage(NewLang.DRAGG_MOVE_DEVICE_SAME_ARRAY.getValue());
					  
					  return status;
				  }
				  
				  if (!acceptModel) {
					  status = CheckStatus.CANT_ACCEPT;
					  status.setMessage(NewLang.DEVICEDRAG_MOVEERR_INCOMPATIBLEMODEL.getValue());
					  return status;
					}
			  }
			  
			  first.getBottomDevice_Last();

			  // The last cell is the bottom row of column 0, so the scan starts at _rowCount and
			  // the executor is asked for qtd extra rows, all appended below.
			  M2DeviceCell lastCell = getCell(_rowCount - 1, 0);
			  int posLast = lastCell.getRow();
			  int colLast = lastCell.getCol();
			  
			  TXLogFAKE.println("Last device is at " + posLast + ", checking if is all free...");

			  boolean allFree = true;
			  int moreRows = qtd;
			  for (int i = posLast + 1; i < _rowCount; i++)
			  {
				  M2DeviceCell cell = getCell(i, colLast);
				  if (cell !=  null && cell.isPhysical()) {
					  allFree = false;
					  
					  status = CheckStatus.CANT_ACCEPT;
					  status.setMessage(NewLang.DRAGG_MOVE_DEVICE_NOSPACE.getValue());
					  

					  break;					  
				  }
				  
				  moreRows--;
			  }
			  
			  allAcceps = allFree;
			  executor.setMoreRows(moreRows);
			  TXLogFAKE.println("AllFree: " + allAcceps);
			  
		      break;		
		}		
		
		
		return status;
	}
	
	/**
	 * Runs on the AWT thread. It grows this group by the requested rows, then places each dragged
	 * device into the first group of the chain, counted from the root, that has a row without a
	 * physical device. Placement then continues into child groups until the device's panels run
	 * out.
	 */
	public final void executeAWT(M2DeviceAdder executor)
	{
		lib.awtRun(() -> {
			
			executor.removeFromLAN();
			TDevice[] array = executor.getArray();
			
			int moreRows = executor.getMoreRows();
			setCellCount2(_rowCount + moreRows, _columnCount);


			int startingExecutorRow = executor.getFirstRow();
			int startingExecutorCol = executor.getFirstColumn();

			for (TDevice dev : array)
			{
				dev.getPDevicePanels();

				int currentAddingRow = startingExecutorRow;
				ArrayList<TPDevice> addingPanelList = new ArrayList<>();
				
				for (TPDevice panel : dev.getPDevicePanels())
				{
					addingPanelList.add(panel);
				}
				
				M2DeviceGroup motherOfAll = getMotherOffAll();
				
				// Look for the first group in the chain that still has a free row
				boolean freeFound = false;
				M2DeviceGroup currentAddingGroup = motherOfAll;
				
				while (!freeFound && currentAddingGroup != null)
				{
					// A group has room when some column-0 cell holds no panel or a non-physical
					// one.
					for (int i = 0; i < currentAddingGroup._rowCount; i++)
					{
						M2DeviceCell cell = currentAddingGroup.getCell(i, 0);
						TPDevice pDevice = cell.getPDevice();
						if (pDevice == null || !pDevice.getDevice().isPhysical())
						{
							freeFound = true;
							break;
						}
					}	
					
					if (!freeFound)
					{
						currentAddingGroup = currentAddingGroup._groupChild_NEEDSAVE;
					}
				}
				
				if (currentAddingGroup != null)
				{
					
					while (true)
					{						
						int currentSize = currentAddingGroup._rowCount;
						int firstCell = currentAddingGroup.getFirstCellVirtualLocal();
						// Groups with no free row are skipped while a child exists; with no free
						// row and no child the method returns before afterDeviceAdded is called.
						if (firstCell < 0 && currentAddingGroup._groupChild_NEEDSAVE != null)
						{
							currentAddingGroup = currentAddingGroup._groupChild_NEEDSAVE;
							continue;
						}
						if (firstCell >= 0)
						{
							for (int i = firstCell; ((i < currentSize) && !addingPanelList.isEmpty()); i++)
							{
								TPDevice addingPanel = addingPanelList.remove(0);
								// The panel leaves its previous cell first; if that cell then
								// shows another panel, the dragged device's controls move to that
								// panel's device.
								M2DeviceCell previousCell = addingPanel.getCell2();
								
								if (previousCell != null)
								{
									previousCell.removePDevice();
									TPDevice pDevice = previousCell.getPDevice();
									if (pDevice != null)
									{
										replaceControls(dev, pDevice.getDevice());
									}
								}
								
								currentAddingGroup.setPDevice(addingPanel, i, startingExecutorCol);

							}

							currentAddingGroup = currentAddingGroup._groupChild_NEEDSAVE;
							
							// When the panels are placed or the chain ends, input selectors and
							// firmaker settings are refreshed for every group from the root down.
							if (addingPanelList.isEmpty() || currentAddingGroup == null)
							{
								currentAddingGroup = motherOfAll;
								
								while (currentAddingGroup != null)
								{
									currentAddingGroup.updateInputSelector();
									currentAddingGroup.sendFirForAllPanels();
									currentAddingGroup = currentAddingGroup._groupChild_NEEDSAVE;
								}
								startingExecutorRow = currentAddingRow;
								break;
							}
						}
						else {
							TXLogFAKE.println("Dar mensagem de erro, não podemos continuar.");
							return;
						}
					}
				}
			}

			for (TDevice dev : array)
			{
				afterDeviceAdded(dev);
			}});
	}
	
	
	
	/**
	 * Asks for confirmation with this group's title; only Yes merges.
	 */
	public final void mergeArrays(M2DeviceAdder executor) {

		boolean isArray = (executor.getArray().length > 1);
		
		
		String title = NewLang.MERGE_TITLE.getValue();
		String question = NewLang.MERGE_QUESTION.replace(new String[] {getTitleStr()});

		_mergeMessageYesNo.show(title, question, new TXRChooser() {
			@Override
			protected void onYes() {
				internalMerge(TXRMessageShadowBox.Option.OPTION1_YES, executor);
			}

			@Override
			protected void onNo() {
			}

			@Override
			protected void onCancel() {
			}
			
		});
	}
	
	/**
	 * Appends one more virtual device whose id ADSP derives from the given group id.
	 */
	private void createVirtualDevice(int id)
	{
		
		int nextDeviceVirtualid = ADSP.getUniqueGroupIdForDeviceVirtual(id);
		TXLogFAKE.println("Current groupIp: " + ZLib_IP.intToIP(_groupId_NEEDSAVE));
		TXLogFAKE.println("Next devGroupIp: " + ZLib_IP.intToIP(nextDeviceVirtualid));
		
		_deviceListVirtual.add(_defaultModel.createVirtualDevice(nextDeviceVirtualid, false));
	}

	/**
	 * Adds one virtual device per dragged device, grows the grid by the requested rows, and
	 * appends every dragged panel in column 0 starting at the old row count. Two 2-channel devices
	 * added to a 4-row group fill rows 4 to 7. The origin group is found from the first panel's
	 * previous cell and is deleted afterwards without releasing devices.
	 */
	private void internalMerge(TXRMessageShadowBox.Option option_, final M2DeviceAdder executor)
	{
		executor.removeFromLAN();		
		TDevice[] draggingArray = executor.getArray(); 
		int moreRows = executor.getMoreRows();
		
		for (int i = 0; i < draggingArray.length; i++)
		{
			createVirtualDevice(getId());
		}
		
		int initialSize = _rowsList.size();
		setCellCount2(_rowCount + moreRows, _columnCount);
		
		executor.getPoint();
		M2DeviceGroup groupOrigin = null;

		switch (option_) {
			 case OPTION1_YES:
			  TDevice draggingFirstDevice = draggingArray[0];
			  
			  M2DeviceCell cellOrigin = draggingFirstDevice.getPDevice(0).getCell2();
			  if (cellOrigin != null)
				  groupOrigin = cellOrigin.getParentTypeOf(M2DeviceGroup.class);
			  
			  int currentRow = initialSize;
			  for (TDevice draggingDevice : draggingArray)
			  {
				
				TPDevice[] pDevicePanels = draggingDevice.getPDevicePanels();
				for (int p = 0; p < pDevicePanels.length; currentRow++, p++)
				{
					TPDevice panel  = pDevicePanels[p];
					M2DeviceCell draggingPreviousCell = panel.getCell2();
					if (draggingPreviousCell != null)
					{
						draggingPreviousCell.removePDevice();
						replaceControls(draggingDevice, draggingPreviousCell.getPDevice().getDevice());
						groupOrigin.removePDeviceOfInfoPanel(panel);
					}
						
					setPDevice(panel, currentRow, 0);
				}
			  }
			  
			  
			  for (TDevice dev : draggingArray)
			  {
				  afterDeviceAdded(dev);
			  }
			  
			  updateInputSelector();
			 break;
			 default:
		}
		
		if (groupOrigin != null) 
		{
			groupOrigin.enableTurnitAvailable = false;
			groupOrigin.forceDelete(false);
		}
	}
	
	/**
	 * The question depends on whether the status says the replaced device is virtual or offline.
	 */
	public final void replaceDevice(M2DeviceAdder executor)
	{
		CheckStatus status = executor.getStatus();
		String title = NewLang.REPLACEDEVICE_TITLE.getValue();
		String question;
		
		if (status == CheckStatus.REPLACE_VIRTUAL)			
			question = NewLang.REPLACEDEVICEVIRTUAL_QUESTION.getValue();
		else 
			question = NewLang.REPLACEDEVICEOFFLINE_QUESTION.getValue();
		
		_mergeMessageYesNo.show(title, question, new TXRChooser() {
			@Override
			protected void onYes() {
				internalReplace(TXRMessageShadowBox.Option.OPTION1_YES, executor);
			}

			@Override
			protected void onNo() {
			}

			@Override
			protected void onCancel() {
			}
			
		});
	}
	
	/**
	 * Writes the new device's panels over the replaced device's rows, starting at its channel 1,
	 * even when that channel sits in a mother group, and continues into children when a group runs
	 * out of rows. The replaced device then leaves the physical lists of every affected group
	 * before the firmaker and configuration are sent.
	 */
	private void internalReplace(TXRMessageShadowBox.Option option_, final M2DeviceAdder executor)
	{
		TDevice newDevice = executor.getArray()[0];
		executor.removeFromLAN();
		TXRPoint point = executor.getPoint();
		M2DeviceCell replacingCell = getCellAt(point);



		if (replacingCell != null) {
			ArrayList<TPDevice> panelList = new ArrayList<TPDevice>();			
			// All the new device's panels, channel 1 at index 0.
			for (TPDevice panel : newDevice.getPDevicePanels())
			{
				panelList.add(panel);
			}

			TPDevice replacingPanel = replacingCell.getPDevice();
			TDevice replacingDevice = replacingPanel.getDevice();
			int firstOfflineCell = 0;

			
			M2DeviceGroup target = this;
			TPDevice localPanel = getCell(0, 0).getPDevice();
			TDevice localDevice = localPanel.getDevice();
			

			int cellAt = replacingCell.getRow();
			// Dropping on row 5 of a panel showing channel 3 gives offset 5 - 2 = 3, the row of
			// that device's channel 1.
			int panelIndex = replacingPanel.getChannel() -1;
			
			// Row where the replaced device's first channel sits
			int offset = cellAt - panelIndex;
			
			
			firstOfflineCell = offset;
			
			if (offset >= 0)
			{
				replacingCell = getCell(offset, 0);
				replacingPanel = replacingCell.getPDevice();
				replacingDevice = replacingPanel.getDevice();
			}
			
			copyInputSelectorValue(replacingDevice, newDevice);
			boolean found = false;
			
			// Walk up to the mother groups while the device starts before this group
			while (true) {
				found = true;
				
				// Suppose the child's row 0 shows channel 3 of device D, whose channels 1 and 2
				// are rows 6 and 7 of an 8-row mother. A drop on child row 1 gives -2, so the
				// mother's panel list is searched for D and writing starts at index 6; the loop
				// ends once the start is positive.
				if ((firstOfflineCell <= 0) && localPanel.getChannel() > 1 && target._groupMother_NEEDSAVE != null)
				{
					target = target._groupMother_NEEDSAVE;					
					found = false;
				

					List<TPDevice> targetList = target.getDevicePanelList();
					
					for (int i = 0; i < targetList.size(); i++)
					{
						TPDevice panel = targetList.get(i);
						TDevice device = panel.getDevice();
						
						if (device == localDevice)
						{
							firstOfflineCell = i;
							localPanel = panel;
							break;
						}
					}										
	
				}
				else
					break;
			}
			
			// Keyed by group id so each affected group is updated once.
			HashMap<Integer, M2DeviceGroup> affectedGroups = new HashMap<>();
	
	
			
			int qtd = panelList.size();
			
			for (int p = 0; p < qtd; p++)
			{
				TPDevice addingPanel = panelList.remove(0);
				target.setPDevice(addingPanel, firstOfflineCell++, 0);
				
				affectedGroups.put(target.getId(), target);
				
				
				
				// On reaching the end of a group's panel list, writing continues at row 0 of its
				// child: after mother rows 6 and 7, the next panel goes to child row 0.
				if (firstOfflineCell >= target.getDevicePanelList().size())
				{
					firstOfflineCell = 0;
					target = target._groupChild_NEEDSAVE;
				}
			}


			for (M2DeviceGroup groups : affectedGroups.values())
			{
				groups.removeFromPhysical(replacingDevice);
				groups.updateInputSelector();
			}
			
			ADSP.getInstance().getAFMG().sendFir(false);
			newDevice.replaceConfiguration();
		}
	}

	
	/**
	 * Panels are paired by channel position up to the shorter device: 4 old and 2 new panels copy
	 * channels 1 and 2 only; a missing panel or selector skips that pair.
	 */
	private void copyInputSelectorValue(TDevice oldDevice_, TDevice newDevice_) {
		if (oldDevice_ == null || newDevice_ == null)
			return;
		
		TPDevice[] oldPanels = oldDevice_.getPDevicePanels();
		TPDevice[] newPanels = newDevice_.getPDevicePanels();
		
		int length = Math.min(oldPanels.length, newPanels.length); 
		for (int i = 0; i < length; i++)
		{
			TPDevice oldPanel = oldPanels[i];
			TPDevice newPanel = newPanels[i];
			if (oldPanel == null || newPanel == null)
				continue;
			
			TRInputSelectorProcessorListItem oldInputSelector = oldPanel.getInputSelectorListItem();
			TRInputSelectorProcessorListItem newInputSelector = newPanel.getInputSelectorListItem();
			if (oldInputSelector != null && newInputSelector != null)
			{
				newInputSelector.setValue(oldInputSelector.getValue());
			}
			
			InputSelectorDualProcessorListItem oldInputSelectorDual = oldPanel.getInputSelectorDualListItem();
			InputSelectorDualProcessorListItem newInputSelectorDual = newPanel.getInputSelectorDualListItem();
			if (oldInputSelectorDual != null && newInputSelectorDual != null)
			{
				newInputSelectorDual.setCurrentValues(
									oldInputSelectorDual.getCurrentD1L(), 
									oldInputSelectorDual.getCurrentD1R(),
									oldInputSelectorDual.getCurrentD2L(), 
									oldInputSelectorDual.getCurrentD2R(), 
									oldInputSelectorDual.getCurrentANL(), 
									oldInputSelectorDual.getCurrentANR());
			}
			
		}
	}
	
	/**
	 * Copies both the stereo selector value and the six dual-selector values when both panels have
	 * them.
	 */
	private void copyInputSelectorValue(TPDevice oldPanel_, TPDevice newPanel_) {
		if (oldPanel_ == null || newPanel_ == null)
			return;
			
		TRInputSelectorProcessorListItem oldInputSelector = oldPanel_.getInputSelectorListItem();
		TRInputSelectorProcessorListItem newInputSelector = newPanel_.getInputSelectorListItem();
		if (oldInputSelector != null && newInputSelector != null)
		{
			newInputSelector.setValue(oldInputSelector.getValue());
		}
		
		InputSelectorDualProcessorListItem oldInputSelectorDual = oldPanel_.getInputSelectorDualListItem();
		InputSelectorDualProcessorListItem newInputSelectorDual = newPanel_.getInputSelectorDualListItem();
		if (oldInputSelectorDual != null && newInputSelectorDual != null)
		{
			newInputSelectorDual.setCurrentValues(
								oldInputSelectorDual.getCurrentD1L(), 
								oldInputSelectorDual.getCurrentD1R(),
								oldInputSelectorDual.getCurrentD2L(), 
								oldInputSelectorDual.getCurrentD2R(), 
								oldInputSelectorDual.getCurrentANL(), 
								oldInputSelectorDual.getCurrentANR());
		}
	}
	
	
	/**
	 * Looks up only the cell of the device's panel at index fakeIndex; it returns the device of
	 * the removed panel, or null when that panel is in no cell. The device is released only when
	 * asked.
	 */
	public final TDevice removeDevice(TDevice device_, boolean turnItAvalilable_)
	{
		M2DeviceCell cell2 = device_.getPDevice(fakeIndex).getCell2();
		
		TDevice ret;
		
		if (cell2 != null)
			ret = cell2.removePDevice().getDevice();
		else
			ret = null;
				
		if (turnItAvalilable_)
			turnItAvailable(device_);
		
		return ret;
	}
	
	/**
	 * Each panel is marked released, removed from its volume and processing control panels, and
	 * has its firmaker cleared; onReleased then runs once for the device.
	 */
	private void turnItAvailable(TDevice device_)
	{
		for (TPDevice panel : device_.getPDevicePanels())
		{
			panel.setReleased();
			TPVolumeControlPanel volumeParent = panel.getInsideVolume().getVolumeParent();
			if (volumeParent != null)
			{
				volumeParent.removePDevice(panel);
			}
			
			
			TRProcessingControlPanel processingControlPanel = panel.getProcessingControlPanel();
			if (processingControlPanel != null)
			{
				processingControlPanel.removePDevice(panel);
			}
			
			device_.clearFirmakerFromPanel(panel);
			
		}

		onReleased(device_);
	}
	
	public abstract void onReleased(TDevice device_);

	public M2DeviceCell getCellAt(TXRPoint point_) {
		// Row = (y - _cellTop) / 54 at the default height, so y = _cellTop + 60 gives row 1. A
		// point above the first row gives a negative row and no cell.
		int cellRow = (int) Math.floor((point_.getY() - _cellTop) / (double) (DIV+_cellHeight));
		// Columns use int division, which truncates toward zero, so x from -128 to 134 all give
		// column 0 at the default width.
		int cellColumn = (point_.getX() - BORDER) / (DIV + _cellWidth);

		return getCell(cellRow, cellColumn);
	}

	public final M2DeviceCell getCell(int row_, int column_) {
		// Negative indexes are logged and give null, as does any index past the counts.
		if (row_ < 0 || column_ < 0) {
			TXLogFAKE.println("ROW ou COLUMN menor que zero, não pode");
			return null;
		}

		if (row_ >= _rowCount || column_ >= _columnCount || row_ >= _rowsList.size())
			return null;
		
		return _rowsList.get(row_).get(column_);
	}

	/**
	 * Rows are cleared bottom-up so removing a row does not shift rows still to be visited.
	 */
	private void clear(boolean deleteRows_, boolean turnItAvailable_) {
		for (int row = _rowCount - 1; row >= 0; row--) {
			ArrayList<M2DeviceCell> deletingList = _rowsList.get(row);
			clearRow(deletingList, deleteRows_, turnItAvailable_);
		}
	}

	/**
	 * Each cell gives up its panel, which also leaves the info panel. When rows are deleted, each
	 * cell is destroyed and detached and the firmaker association is reset, then the row is
	 * dropped and _rowCount resynchronised. When release is asked, the device behind each removed
	 * panel is released once per cell.
	 */
	private final void clearRow(ArrayList<M2DeviceCell> deletingList, boolean deleteRows_, boolean turnItAvailable_) {
		for (M2DeviceCell cell : deletingList) {
			TPDevice panel = cell.removePDevice();
			_groupInfoPanel2.removePanel(panel);
			
			if (deleteRows_) {
				cell.deleteCell();
				removeChild(cell);
				
				setMGroup(null, true);
			}

			if (panel != null && turnItAvailable_)
			{
				TDevice device = panel.getDevice();
				turnItAvailable(device);
			}
		}

		if (deleteRows_) {
			deletingList.clear();
			_rowsList.remove(deletingList);
			_rowCount = _rowsList.size();
		}
	}
	

	public final FirmakerGroupItem getFirmakerGroupItem() {
		return _firmakerGroupItem;
	}

	public boolean hasFirmaker() {
		return _hasFirmaker;
	}

	public DSPSchema getDSPSchema() {
		return _dspSchema;
	}

	/**
	 * Adds the group and its line-array device, then, column by column, for every enabled channel
	 * with an AFMG holder adds its cabinet, parented to this group's id, its input device and its
	 * DSP configuration; this happens once per enabled panel, not once per device.
	 */
	public void getDSPConfiguration(SystemConfiguration __systemConfiguration) {

		boolean _hasVirtual = false;

		__systemConfiguration.addToGroups(__group);
		__systemConfiguration.addToDevices(__deviceOfGroup);

		for (int col = 0; col < _columnCount; col++) {
			for (int row = 0; row < _rowCount; row++) {
				M2DeviceCell cell = getCell(row, col);
				TPDevice pdevice = cell.getPDevice();
				if (pdevice.isChannelEnabled()) {
					TDevice dev = pdevice.getDevice();
					TDeviceAFMGHolder afmgHolder = dev.getAFMGHolder();
					if (afmgHolder != null) {
						DSPConfiguration dspConfig = afmgHolder.getDSPConfiguration();
						Device cabinet = afmgHolder.getDSPCabinet();
						cabinet.setParentDeviceId(_groupId_NEEDSAVE);
						__systemConfiguration.addToDevices(cabinet);
						__systemConfiguration.addToDevices(afmgHolder.getDSPInput());
						__systemConfiguration.addToDSPConfigurations(dspConfig);
					}
				}
			}
		}
	}

	public MGroup getMGroup() {
		return _mGroup;
	}
	
	/**
	 * A non-null group means a firmaker is present: the title keeps room for the icon plus 2
	 * pixels. Without one the locked area is 0, and autoClear_ removes firmaker settings from
	 * every panel; the subclass is notified either way.
	 */
	public void setMGroup(MGroup mGroup_, boolean autoClear_) {
		_hasFirmaker = (mGroup_ != null);
		_mGroup = mGroup_;
		
		updateFirImage(isFirmakerBypass());
		
		if (_hasFirmaker)
		{
			getTitleMain().setLockedArea(_firImage.getWidth() + 2);
		}
		else {
			getTitleMain().setLockedArea(0);
			if (autoClear_)
				clearFirmakerFromDevice(autoClear_);
		}
		
		onFirmakerChanged();
	}
	
	

	protected abstract void onFirmakerChanged();

	private void updateFirImage(boolean isBypass_)
	{
		// No firmaker gives no icon; otherwise the icon shows whether bypass is on.
		_firImage = (_hasFirmaker) ? (isBypass_ ? Images.DEVICEGROUP_WITHFIRBYPASS : Images.DEVICEGROUP_WITHFIR) : null; 
	}
	
	public final void clearReplacement()
	{
		_rowsList.forEach(row_ -> row_.forEach(cell_ -> cell_.internalSetVirtualized(false)));
	}
	
	/**
	 * Highlights as many cells as devices are dragged, starting at the adder's first cell, through
	 * that cell's virtualize.
	 */
	public void checkVirtualization(M2DeviceAdder adder_)
	{
		int firstRow = adder_.getFirstRow();
		int firstColumn = adder_.getFirstColumn();
		M2DeviceCell cell = getCell(firstRow, firstColumn);				
		if (cell != null)
			cell.virtualize(adder_.getArray().length);		
	}

	/**
	 * Non-processor groups shrink to 0x0, which deletes them through setCellCount2; processor
	 * groups are left alone.
	 */
	public void resync() {
		if (!isProcessor())
		{
			setCellCount2(0, 0);
				
		}
	}
	
	private void doOnDeviceClick(OPDevice_Click e_)
	{
		_observerList.notifyObservers(e_);
	}

	/**
	 * Assigned in the constructor before the title exists, because title clicks and cell clicks
	 * notify through it.
	 */
	private final TXObserverList _observerList;
	
	@Override
	public void addObserver(IXObserver o) {
		_observerList.add(o);

	}
	@Override
	public void removeObserver(IXObserver o) {
		_observerList.remove(o);
	}

	public final boolean isFirmakerBypass()
	{
		return _firmakerGroupItem.isSelected();
	}

	
	public final TJson getTJson()
	{
		TJson json = new TJson();
		json.addByte(PROTOCOL, (byte) 2);
		
		json.addInt(GROUPID, _groupId_NEEDSAVE);
		
		TXLogFAKE.println("NewSave");
		boolean isSaveBase = isGroupSaveBase();
		{
			json.addBoolean("IS_SAVEBASE", isSaveBase);
			
		}
		json.addBoolean(ISPROCESSOR, isProcessor());
		
		json.addInt(LEFT, getLeft());
		json.addInt(TOP, getTop());
		
		
		json.addString(TITLE, getTitleStr());
		json.addInt(MODELID, _defaultModel.getId());
		json.addElement(MODELSARRAY, _modelJsonArray);
		json.addBoolean(ISSELECTED, _isSelected);
		json.addInt(ROWCOUNT, _rowCount);
		json.addInt(COLCOUNT, _columnCount);		
		json.addBoolean(ISFIRMAKERBYPASS, isFirmakerBypass());
		json.addInt("groupOffset", _localOffset);
		
		
		json.addInt("panel.len", getDevicePanelList().size());

		json.addString("devicesVirtual_main", _mainVirtualDevice.getSourceIpStr());
		
		for (int i = 0; i < getDevicePanelList().size(); i++) {
			TPDevice panel = getDevicePanelList().get(i);
			json.addTJson("panel.index." + i, panel.getTJson());						
		}

		json.addInt("devicesPhysical.len", _deviceListPhysical__.size());
		for (int i = 0; i < _deviceListPhysical__.size(); i++) {
			json.addString("devicePhysical.index_" + i, _deviceListPhysical__.get(i).getSourceIpStr());						
		}

		json.addInt("devicesVirtual.len", _deviceListVirtual.size());
		for (int i = 0; i < _deviceListVirtual.size(); i++) {
			json.addString("devicesVirtual.index_" + i, _deviceListVirtual.get(i).getSourceIpStr());						
		}
		

		
		if (_groupMother_NEEDSAVE == null)
		{
			json.addString("MOTHER_IP", "0.0.0.0");
		}
		else {
			json.addString("MOTHER_IP", ZLib_IP.intToIP(_groupMother_NEEDSAVE.getId()));
			
		}
		
		if (_groupChild_NEEDSAVE != null)
		{
			json.addTJson("GROUP_CHILD", _groupChild_NEEDSAVE.getTJson());
		}
		
		return json;
	}
	
	/**
	 * Keys are removed in the order getTJson wrote them. Model ids unknown to TModel are skipped,
	 * so at least one must resolve or modelArray[0] fails. The group is created first and its
	 * child second, so the child's GetGroupById call can find this group as its mother.
	 */
	private static M2DeviceGroup createNewArray(final TWorkingPanel contentPanel_, TJson json_, ELoadingType loadingMethod_, boolean useSplitterHelper_)
	{
		json_.removeByte(PROTOCOL);
		int groupId = json_.removeInt(GROUPID);
		boolean isSaveBase = json_.removeBoolean("IS_SAVEBASE");
		boolean isProcessor = json_.removeBoolean(ISPROCESSOR);
		int left = json_.removeInt(LEFT);
		int top = json_.removeInt(TOP);
		String title = json_.removeString(TITLE);
		int modelId = json_.removeInt(MODELID);
		 
		final ArrayList<TModel> models = new ArrayList<TModel>();		
		JsonArray modelsArray = json_.removeJsonArray(MODELSARRAY);
		
		modelsArray.forEach(new Consumer<JsonElement>() {
			
			@Override
			public void accept(JsonElement t) {
				int asInt = t.getAsInt();
				TModel model = TModel.getById(asInt);
				if (model != null) {
					models.add(model);
				}
			}
		});
		
		boolean isSelected = json_.removeBoolean(ISSELECTED);
		int rowCount = json_.removeInt(ROWCOUNT);		
		int colCount = json_.removeInt(COLCOUNT);
		boolean isFirmakerBypass = json_.removeBoolean(ISFIRMAKERBYPASS);		
		int panelLen = json_.removeInt("panel.len");
		ArrayList<TJson> panelJson = new ArrayList<>();
		
		for (int i = 0; i < panelLen; i++) {
			panelJson.add(json_.removeTJson("panel.index." + i));
		}
		
		TModel[] modelArray = models.toArray(new TModel[0]);
		
		
		LinkedHashMap<Integer, TDevice> localDeviceListPhysical = new LinkedHashMap<>();
		LinkedHashMap<Integer, TDevice> localDeviceListVirtual = new LinkedHashMap<>();

		int lenPhysical = json_.removeInt("devicesPhysical.len");
		int lenVirtual = json_.removeInt("devicesVirtual.len");

				
		for (int i = 0; i < lenVirtual; i++) {
			TXLogFAKE.println(json_.toPretty());

			String ip = json_.removeString("devicesVirtual.index_" + i);
			int sourceId = ZLib_IP.ipToInt(ip);
			
			// Every saved virtual device is rebuilt from the first model with its saved id; the
			// one named by "devicesVirtual_main" becomes the group's main virtual device.
			TDevice virtual = modelArray[0].createVirtualDevice(sourceId, false);
			localDeviceListVirtual.put(sourceId, virtual);
		}
		
		String devicesVirtual_main = json_.removeString("devicesVirtual_main");
		int devicesVirtual_mainId = ZLib_IP.ipToInt(devicesVirtual_main);
		TDevice devicesVirtualMain = localDeviceListVirtual.get(devicesVirtual_mainId);
		
		for (int i = 0; i < lenPhysical; i++) {
			TXLogFAKE.println(json_.toPretty());
			
			String deviceIp = json_.removeString("devicePhysical.index_" + i);
			int deviceId = ZLib_IP.ipToInt(deviceIp);
			TDevice device = null;
			
			if (loadingMethod_ != ELoadingType.REFERENCE) {
			
				// Not done for REFERENCE loads. An IP starting with "252" goes through
				// createVirtualDevice with true; any other is looked up by source id, created
				// offline when unknown, and an exception is thrown when creation fails.
				if (deviceIp.startsWith("252")) {
					device = modelArray[0].createVirtualDevice(deviceId, true);
				} else {
					device = TDevice.GetDeviceBySourceId(deviceId);
				}
				
				if (device == null)
				{
					device = ADSP.getInstance().createDevice2(modelArray[0], deviceId, EEndPointType.Physical, false);	
					if (device == null) {
						throw new UnsupportedOperationException ("mudar aqui pra ser instantaneo e não depender da observation;");
					}
					
					device.getEndPoint().setOnline(false);
				}				
				          
				localDeviceListPhysical.put(deviceId, device);
			}
		}

		
		TJson groupChild = json_.removeTJson("GROUP_CHILD");
		int groupOffset_ = json_.removeInt("groupOffset");
		
		
		
		String motherIP = json_.removeString("MOTHER_IP");
		
		int motherID = ZLib_IP.ipToInt(motherIP);
		TXLogFAKE.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		M2DeviceGroup mother = GetGroupById(motherID);
		
		
		TXLogFAKE.println("Criandoooooo");
		
		ADSP.registerUniqueID(groupId, "CONTINUE AS XXXXXX");

		M2DeviceGroup created = contentPanel_.createGroup(left, top, title, groupId, modelArray, true, mother, groupOffset_, devicesVirtualMain);
		created.setIsReference(loadingMethod_ == ELoadingType.REFERENCE);
		
		for (TDevice virtual : localDeviceListVirtual.values())
		{
			if (!created._deviceListVirtual.contains(virtual))
				created._deviceListVirtual.add(virtual);
		}
		
		for (TDevice physical : localDeviceListPhysical.values())
		{
			if (useSplitterHelper_)
			{
				// Physical devices are collected so the root can take them off the LAN panel once
				// the whole chain is built.
				created._splitterHelper.put(physical.getSourceId(), physical);
			}
		}
		
		// The grid is sized before panels are placed, because setPDevice ignores rows outside it.
		created.setCellCount2(rowCount, colCount);

		if (loadingMethod_ != ELoadingType.REFERENCE) {
			
			for (int i =0; i < panelJson.size(); i++)
			{
				TJson jsonPanel = panelJson.get(i);

				// Each saved panel goes to row i, its index in the saved list, in its saved
				// column; the saved group and row keys are removed and not used.
				int channel = jsonPanel.removeInt("panel.channel");
				String currentIP = jsonPanel.removeString("panel.sourceIp");				
				jsonPanel.removeInt("panel.cell.group");
				jsonPanel.removeInt("panel.cell.row");
				int col = jsonPanel.removeInt("panel.cell.col");
				byte inputS = jsonPanel.getByte("panel.inputSelector");
				boolean isChannelEnabled = jsonPanel.getBoolean("panel.isEnabled");
				
				
				int deviceId = ZLib_IP.ipToInt(currentIP);
				TDevice device = TDevice.GetDeviceBySourceId(deviceId);
				TPDevice panel = device.getPDevice(channel-1);
				panel.setChannelEnabled(isChannelEnabled);
				
				created.setPDevice(panel, i, col);
				panel.getInputSelectorListItem().setCurrentValue(inputS);
			}	
		}
		
		// The child is built recursively and its splitter entries move up into this group's map,
		// so the root ends up with all of them.
		if (groupChild != null) {
			M2DeviceGroup child = createNewArray(contentPanel_, groupChild, loadingMethod_, useSplitterHelper_);
			created._groupChild_NEEDSAVE = child;
			
			if (useSplitterHelper_)
			{
				created._splitterHelper.putAll(child._splitterHelper);
				child._splitterHelper.clear();
			}
		}

		
		// Only the root removes the collected devices from the LAN panel.
		if (mother == null)
		{
			for (TDevice device : created._splitterHelper.values())
			{
				contentPanel_.getLan().removeDevice(device);
			}
		}
		
		created.getFirmakerGroupItem().setSelected(isFirmakerBypass);
		created.updateInputSelector();

		return created;
	}

	/**
	 * Protocol 1 per-group dump: the title plus each panel's JSON in column-major order.
	 */
	public TJson getTJsonArray_Devices() {
		TJson json = new TJson();
		json.addInt("mDev.protocol", 1);

		json.addString("mDev.title", getTitleStr());

		json.addInt("mDev.panel.len", getDevicePanelList().size());

		List<TPDevice> devicePanelList = getDevicePanelList();

		for (int i = 0; i < devicePanelList.size(); i++) {
			TPDevice panel = devicePanelList.get(i);

			json.addTJson("mDev.panel.index_" + i, panel.getTJson());
		}

		return json;
	}


	/**
	 * When protocol is positive, resizes the grid from ROWCOUNT and COLCOUNT and sets the bypass
	 * checkbox; the other values it reads do not change the group.
	 */
	public void setTJson(TJson json_)
	{
		byte protocol = json_.getByte(PROTOCOL);
		if (protocol > 0) {

			int groupId = json_.getInt(GROUPID);
			boolean isProcessor = json_.getBoolean(ISPROCESSOR);
			int motherId = json_.getInt(MOTHERID);
			int left = json_.getInt(LEFT);
			int top = json_.getInt(TOP);		
			String title = json_.getString(TITLE);
			int modelId = json_.getInt(MODELID);
			boolean isSelected = json_.getBoolean(ISSELECTED);
			int rowCount = json_.getInt(ROWCOUNT);		
			int colCount = json_.getInt(COLCOUNT);
			byte inputSelector = json_.getByte(INPUTSELECTOR);
			
			setCellCount2(rowCount, colCount);
			
			boolean isFirmakerBypass = json_.getBoolean(ISFIRMAKERBYPASS);
			_firmakerGroupItem.setSelectedCheckbox(isFirmakerBypass);

		}
				
	}
	
	/**
	 * Same order as getDevicePanelList, keeping only enabled channels.
	 */
	public List<TPDevice> getDevicePanelListEnabled()
	{
		List<TPDevice> enabledDeviceList = new ArrayList<>();
		List<TPDevice> devicePanelList = getDevicePanelList();
		
		for (TPDevice panel : devicePanelList) {
			if (panel.isChannelEnabled())
				enabledDeviceList.add(panel);
		}
		return enabledDeviceList;


	}

	/**
	 * A fresh list on each call, column by column and top to bottom, skipping empty cells; saving,
	 * export and firmaker code index panels by this order.
	 */
	public List<TPDevice> getDevicePanelList()
	{
		List<TPDevice> deviceList = new ArrayList<>();
		for (int col = 0; col < _columnCount; col++)
		{
			for (int row = 0; row < _rowCount; row++)
			{
				M2DeviceCell cell = getCell(row, col);
				if (cell != null)
				{
					TPDevice pDevice = cell.getPDevice();
					if (pDevice != null)
						deviceList.add(pDevice);
				}
			}
		}
		return deviceList;
	}
	
	/**
	 * Two passes: firmaker is cleared from every panel first, so each processing panel's
	 * manual-firmaker check then sees all panels cleared.
	 */
	protected final void clearFirmakerFromDevice(boolean override_)
	{
		if (hasFirmaker() || override_)
		{
			for (TPDevice panel : getDevicePanelList())
			{
				if (panel != null)
					panel.getDevice().clearFirmakerFromPanel(panel);
			}
			
			for (TPDevice panel : getDevicePanelList())
			{
				if (panel != null && panel.getProcessingControlPanel() != null)
					panel.getProcessingControlPanel().checkManualFirEnabled();
			}
		}
	}
	
	/**
	 * Sends the bypass flag to every enabled channel; bypass also sets the firmaker volume to 0,
	 * otherwise the firmaker group's volume is restored when a group exists.
	 */
	public void checkFirBypass()
	{
		boolean isBypass = _firmakerGroupItem.isSelected();
		
		for (TPDevice panel : getDevicePanelListEnabled())
		{
			panel.getDevice().sendFirBypass("FIR1024", panel.getChannel(), isBypass);
			if (isBypass)
			{
				panel.getDevice().sendFirmakerVolume(0, panel.getChannel());
			}
			else {
				
				if (_mGroup != null)
					panel.getDevice().sendFirmakerVolume(_mGroup.getFirVolume(), panel.getChannel());
				
			}
		}
		
		updateFirImage(isBypass);
	}
	
	/**
	 * With a firmaker group whose model this group accepts and a volume of 0 to 60, each enabled
	 * channel gets the bypass flag, the volume, and the filter of the firmaker device at position
	 * i + 1. A volume outside that range is only logged. An unaccepted model sends nothing.
	 */
	public void sendFirForAllPanels()
	{
		if (_mGroup != null)
		{
			if (_modelMap.containsValue(_mGroup.getModel()))
			{

			
			int _normalFirVolume_DB10 = _mGroup.getFirVolume();
				if (_normalFirVolume_DB10 >= 0 && _normalFirVolume_DB10 <= 60) {
					
					TXLogFAKE.println("SENDING FIRMAKER BYPASS***************************************************************************");
					List<TPDevice> devicePanelListEnabled = getDevicePanelListEnabled();
					for (int i = 0; i < devicePanelListEnabled.size(); i++)
					{
										
						TPDevice panel = devicePanelListEnabled.get(i);
						TDevice dev = panel.getDevice();
						dev.sendFirBypass("FIR1024", panel.getChannel(), isFirmakerBypass());
						dev.sendFirmakerVolume(_normalFirVolume_DB10, panel.getChannel());
						
						MDevice mDev = _mGroup.getDevice(i+1);
						if (mDev != null)
						{
							mDev.sendFir(panel);
						}
					}
					
					// Each processing control panel is rechecked once even when several channels
					// share it.
					ArrayList<TRProcessingControlPanel> controlList = new ArrayList<>();
					for (TPDevice panel : devicePanelListEnabled)
					{
						TRProcessingControlPanel pControl = panel.getProcessingControlPanel();
						if (pControl != null && !controlList.contains(pControl))
						{
							panel.getProcessingControlPanel().checkManualFirEnabled();	
							controlList.add(pControl);
						}								
					}
				} else {
					TXLog.info(TXLogFactory.NEWLOG_TODO, "AFMG - Precisamos colocar em mensagem o erro de outOfRange: ");
					TXLogFAKE.println("AFMG out of range normalVolume10");
				}
		
			}
		}
		else{
			
			// Without a firmaker group, every panel is forced into bypass at volume 0 and marked
			// as having no firmaker.
			for (TPDevice panel : getDevicePanelList())
			{
				panel.setHasFirmaker(false);
				TDevice dev = panel.getDevice();
				dev.sendFirBypass("FIR1024", panel.getChannel(), true);
				dev.sendFirmakerVolume(0, panel.getChannel());
				if (panel.getProcessingControlPanel() != null)
					panel.getProcessingControlPanel().checkManualFirEnabled();
			}
		}
	}

	/**
	 * Only panels of physical devices are selected for the given control panel.
	 */
	public void selectPDevicesByGroupType(TPControlPanel controlGroupSelected_) {
		for (TPDevice panel : getDevicePanelList())
		{
			if (panel.getDevice().isPhysical())
				panel.selectPDeviceByGroupType(controlGroupSelected_);
		}
	}

	/**
	 * Returns the shared static selection, which may be a cell of another group.
	 */
	public M2DeviceCell getSelectedCell() {
		return _previousSelectedCell;
	}
	
	/**
	 * Starting at the selected cell, or 0,0 when none is selected, scans down each column and
	 * wraps to the first, looking for a cell that is not physical. In 3 rows with rows 1 and 2
	 * physical and row 0 free, a start at row 1 ends on row 0. The cell at the final position is
	 * selected, which is the start cell when nothing is found.
	 */
	public boolean selectNext() {
	
		int tRSelected = (_previousSelectedCell == null) ? 0 : _previousSelectedCell.getRow();
		int tCSelected = (_previousSelectedCell == null) ? 0 : _previousSelectedCell.getCol();
		
		int rowStart = tRSelected;
		int colStart = tCSelected;
		
		boolean stop = false;
		boolean freeFound = false;
		M2DeviceCell cell = null;
		
		do {
			cell = getCell(tRSelected, tCSelected);

			freeFound = ((cell != null && !cell.isPhysical()));
			if (!freeFound)
			{
				tRSelected += 1;
				if (tRSelected == _rowCount)
				{
					tRSelected = 0;
					tCSelected += 1;
					if (tCSelected == _columnCount)
					{
						tCSelected = 0;
					}
				}
				
				stop = (tRSelected == rowStart) && (tCSelected == colStart);
			}
			
			if (cell == null) stop = true;
		}
		while(!stop && !freeFound);
		cell = getCell(tRSelected, tCSelected);
		if (cell != null) cell.setSelected(true);
		
		return freeFound;
	}

	
	/**
	 * Selection is always applied from the root, so the root and every child change together.
	 */
	public final void setSelected(boolean isSelected_) {
		if (_groupMother_NEEDSAVE == null) {
			internalSetSelected(isSelected_);
			
			ArrayList<M2DeviceGroup> childList = getGroupChildList();
			for (M2DeviceGroup child : childList)
			{
				child.internalSetSelected(isSelected_);
			}
		}
		else {
			_groupMother_NEEDSAVE.setSelected(isSelected_);
			
		}

	}

	private void internalSetSelected(boolean isSelected_) {
		_isSelected = isSelected_;

		if (_isSelected)
			moveToTop(true);
	}

	public TRGroupResetListItem getGroupReset() {
		return _groupResetItem;
	}

	public TRFirmakerResetListItem getFirmakerReset() {
		return _firmakerResetItem;
	}

	/**
	 * Only reports the configuration change.
	 */
	public final void afterDeviceAdded(TDevice dev)
	{
		configurationChanged();
	}
	
	/**
	 * Each old panel's volume and processing control panels take the new device's panel of the
	 * same channel; links are recalculated later on the AWT thread, and the selection state is
	 * copied.
	 */
	public void replaceControls(TDevice oldDevice_, final TDevice newDevice_)
	{
		for (TPDevice oldPanel : oldDevice_.getPDevicePanels())
		{
			final TPDevice newPanel = newDevice_.getPDevice(oldPanel.getChannel() - 1);
			TPVolumeControlPanel insideOld = oldPanel.getInsideVolume();
			
			if (insideOld != null)
			{
				final TPVolumeControlPanel volumeOutside = insideOld.getVolumeParent();
				if (volumeOutside != null)
				{
					volumeOutside.addPDevice(newPanel);
					volumeOutside.removePDevice(oldPanel);
					lib.awtRun(new Runnable() {
						@Override
						public void run() {
							volumeOutside.calculateLinks();
						}
					});					
				}
			}
			
			final TRProcessingControlPanel processingOutside = oldPanel.getProcessingControlPanel();
			if (processingOutside != null)
			{
				processingOutside.addPDevice(newPanel);
				processingOutside.removePDevice(oldPanel);
				
				lib.awtRun(new Runnable() {
					@Override
					public void run() {
						processingOutside.calculateLinks();
					}
				});
			}
			newPanel.setSelected(oldPanel.isSelected());
			
		}
		TXLogFAKE.errPrintln("Precisamos depois checar se isso precisa de replace...");
	}

	/**
	 * Removes the firmaker from the group and resets its input selector.
	 */
	public void resetGroup()
	{
		ADSP.getInstance().getAFMG().clearFirmaker(this);
		_inputSelector.reset();
	}

	/**
	 * Panels of one device share it, so each device is reset once with ALL_1.
	 */
	public void resetDevices() {
		List<TPDevice> deviceList = getDevicePanelList();
		
		ArrayList<TDevice> _done = new ArrayList<TDevice>();
		
		for (TPDevice panel : deviceList)
		{
			TDevice d = panel.getDevice();
			if (!_done.contains(d))
			{
				d.reset(TOperation.ResetType.ALL_1);
				_done.add(d);
			}
		}
	}

	/**
	 * Removes the previous grid listener, then either installs a new one and runs it once so the
	 * group snaps at once, or leaves none.
	 */
	public final void setUseGrid(boolean use_, int gridSize_) {
		removeEventListener(_gridListener);

		if (use_) {
			_gridListener = addGridMovementConstraintListener(gridSize_, gridSize_);
			_gridListener.execute();
		} else {
			_gridListener = null;
		}
	}

	protected abstract M2DeviceGroup createSplitteredGroup(int left_, int top_, M2DeviceGroup mother_, int offset_);
	
	private boolean isProcessor() {
		return _isProcessor;
	}

	/**
	 * Only processor roots are saved by GetTJson; their children are saved inside them.
	 */
	private boolean isGroupSaveBase() {
		return isProcessor() && _groupMother_NEEDSAVE == null;
	}


	/**
	 * Rebuilds the selector from column 0 top-down and stops at the first empty cell; each item is
	 * detached from its current parent before being added, and the current mode is passed back to
	 * it.
	 */
	private void updateInputSelector() {
		_inputSelector.clear();
		
		for (int i = 0; i < _rowCount; i++) {
			M2DeviceCell cell = getCell(i, 0);
			TPDevice panel = cell.getPDevice();
			
			if (panel == null) break;
			
			TRInputSelectorProcessorListItem stereoItem = panel.getInputSelectorListItem();
			if (stereoItem != null) {
				TXRArea parent = stereoItem.getParent();
				if (parent != null) {
					parent.removeChild(stereoItem);
				}
				
				_inputSelector.addStereoItem(stereoItem);
			}
			
			InputSelectorDualProcessorListItem multiChannelItem = panel.getInputSelectorDualListItem();
			if (multiChannelItem != null) {
				TXRArea parent = multiChannelItem.getParent();
				if (parent != null) {
					parent.removeChild(multiChannelItem);					
				}
				_inputSelector.addMultiChannelItem(multiChannelItem);
			}
		}	

		_inputSelector.setCurrentMode(_inputSelector.getCurrentMode());
	}
	
	private void setGroupMother(M2DeviceGroup groupMother_) {
		_groupMother_NEEDSAVE = groupMother_;
	}

	public void setGroupChild(M2DeviceGroup groupChild_) {
		_groupChild_NEEDSAVE = groupChild_;
	}

	/**
	 * Appends the child and, recursively, its descendants in chain order.
	 */
	private void getChildList(ArrayList<M2DeviceGroup> childList_) {
		if (_groupChild_NEEDSAVE != null)
		{
			childList_.add(_groupChild_NEEDSAVE);
			_groupChild_NEEDSAVE.getChildList(childList_);
		}
	}
	
	private ArrayList<M2DeviceGroup> getGroupChildList() {
		ArrayList<M2DeviceGroup> childList = new ArrayList<>();

		if (_groupChild_NEEDSAVE != null)
		{
			childList.add(_groupChild_NEEDSAVE);
			_groupChild_NEEDSAVE.getChildList(childList);
		}

		return childList;
	}
	
	/**
	 * Releases each physical device by iterating a copy of the list, then empties the list.
	 */
	private void forceDeleteDevice() {
		if (!_deviceListPhysical__.isEmpty())
		{
			ArrayList<TDevice> cloned = (ArrayList<TDevice>) _deviceListPhysical__.clone();
			for (TDevice dev : cloned)
			{
				turnItAvailable(dev);
			}
		}
		
		_deviceListPhysical__.clear();
	}

	private TDevice getDeviceVirtual() {
		return _deviceListVirtual.get(0);
	}
	
	public TDevice getDevice() {
		return _deviceListPhysical__.get(0);
	}
	/**
	 * Searches this group, then down the chain; the row returned is local to whichever group it
	 * was found in.
	 */
	private int getFirstCellVirtual()
	{
		final int local = getFirstCellVirtualLocal();
		if (local >= 0)
		{
			return local;
		}
		
		if (_groupChild_NEEDSAVE != null)
		{
			return _groupChild_NEEDSAVE.getFirstCellVirtual();
		}
		
		return -1;
	}

	/**
	 * Returns the first row of this group only whose column-0 cell is empty or virtual, or -1.
	 */
	private int getFirstCellVirtualLocal()
	{
		for (int i = 0; i < _rowCount; i++)
		{
			TPDevice pDevice = getCell(i, 0).getPDevice();
			if (pDevice == null || !pDevice.getDevice().isPhysical())
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Walks the chain from the root and answers whether destination2_ is one of its children; the
	 * root itself is not counted.
	 */
	public boolean hasSplitteredChild(M2DeviceGroup destination2_) {
		M2DeviceGroup mother = getMotherOffAll();
		
		boolean found = false;
		
		while (mother._groupChild_NEEDSAVE != null && !found)
		{
			if (mother._groupChild_NEEDSAVE == destination2_)
			{
				return true; 
			}
			mother = mother._groupChild_NEEDSAVE;
		}

		return found;
	}

	/**
	 * Follows mother links up to the group with no mother.
	 */
	private M2DeviceGroup getMotherOffAll()
	{
		M2DeviceGroup motherOfAll = this;
		
		while (motherOfAll._groupMother_NEEDSAVE != null)
		{
			motherOfAll = motherOfAll._groupMother_NEEDSAVE;
		}
		
		return motherOfAll;
	}

	public void checkEnable() {
		if (_groupInfoPanel2 != null)
			_groupInfoPanel2.checkEnable();
	}

	private void removePDeviceOfInfoPanel(TPDevice panel_) {
		_groupInfoPanel2.removePanel(panel_);		
	}

	/**
	 * Records the distinct volume and processing control panels linked to this group's panels,
	 * keyed by id, each serialised relative to this group's id. It then stores the input selector
	 * value of every panel by its list position.
	 */
	public TJson getExporterJSON() {
		TJson _json = new TJson();
		
		List<TPDevice> devicePanelList = getDevicePanelList();

		_json.addInt("matriz.size", devicePanelList.size());
		
		HashMap<Integer, TPVolumeControlPanel> volumeMap = new HashMap<>();
		for (int i = 0; i < devicePanelList.size(); i++) {
			TPDevice panel = devicePanelList.get(i);
			TPVolumeControlPanel insideVolume = panel.getInsideVolume();
			TPVolumeControlPanel volumeParent = insideVolume.getVolumeParent();
			if (volumeParent != null)
			{
				volumeMap.put(volumeParent.getId(), volumeParent);
			}
		}
		
		ArrayList<TPVolumeControlPanel> connectedVolumeList = new ArrayList<>(volumeMap.values());
		int volumeSize = connectedVolumeList.size();
		_json.addInt("volume.size", volumeSize);
		
		for (int i = 0; i < volumeSize; i++)
		{
			_json.addTJson("volume." + i, connectedVolumeList.get(i).getExporterJSON(getId()));
		}

		
		HashMap<Integer, TRProcessingControlPanel> processingMAP = new HashMap<>();
		for (int i = 0; i < devicePanelList.size(); i++) {
			TPDevice panel = devicePanelList.get(i);
			TRProcessingControlPanel processing = panel.getProcessingControlPanel();
			if (processing != null)
			{
				processingMAP.put(processing.getId(), processing);
			}
		}
		
		ArrayList<TRProcessingControlPanel> processingLIST = new ArrayList<>(processingMAP.values());
		int processingSIZE = processingLIST.size();
		_json.addInt("processing.size", processingSIZE);
		
		for (int i = 0; i < processingSIZE; i++)
		{
			_json.addTJson("processing." + i, processingLIST.get(i).getExporterJSON(getId()));
		}
		
		
		_json.addInt("panel.inputSelectorSize", getDevicePanelList().size());
		for (int i = 0; i < getDevicePanelList().size(); i++) {
				_json.addByte("panel.inputSelector" + i, getDevicePanelList().get(i).getInputSelectorListItem().getCurrentValue());
		}
		return _json;
	}



	/**
	 * Recreates each saved volume and processing panel with a new unique id, placed 20 pixels to
	 * the right of the group at its top edge. The created panel's title, position and selection
	 * are written into the saved JSON before it is applied, so those fresh values win. Saved row
	 * numbers of 0 or more attach that row's column-0 panel, and negative ones are skipped.
	 */
	public void setExporterJSON(TJson exporter_, TLoggedPanel _loggedPanel) {
		
		int volumeSize =  exporter_.getInt("volume.size");
		
		for (int i = 0; i < volumeSize; i++)
		{
			final int volumeId = ADSP.getUniqueID();
			TPVolumeControlPanel created = _loggedPanel.getWorkingPanel().createVolume(volumeId, toRight(20), getTop(), "Volume " + volumeId);
			
			TXLogFAKE.println("Executar para esse grupo!");
			TJson volumeI = exporter_.getTJson("volume." + i);
			volumeI.addString("titleStr", created.getTitleStr());
			volumeI.addInt("left", created.getLeft());
			volumeI.addInt("top", created.getTop());
			volumeI.addBoolean("isSelected", false);
	
			
			
			int panels = volumeI.getInt("qtd");
			for (int c = 0; c < panels; c++) {					
				int cellRow = volumeI.getInt("child." + c);
				if (cellRow >= 0) {
					TXLogFAKE.println("Opa, vamos setar");
					created.addPDevice(getCell(cellRow, 0).getPDevice());
				}
			}
			
			created.setExporterJSON(volumeI);
			
			TXLogFAKE.println("");
			TXLogFAKE.println(exporter_);
		}
		
		int processingSize = exporter_.getInt("processing.size");
		
		for (int i = 0; i < processingSize; i++)
		{
			final int processingId = ADSP.getUniqueID();			
			TRProcessingControlPanel created = _loggedPanel.getWorkingPanel().createProcessing(processingId, EControlPanelType.processingControl, toRight(20), getTop(), "Processing " + processingId);
			
			TXLogFAKE.println("Executar para esse grupo!");
			TJson volumeI = exporter_.getTJson("processing." + i);
			volumeI.addString("titleStr", created.getTitleStr());
			volumeI.addInt("left", created.getLeft());
			volumeI.addInt("top", created.getTop());
			volumeI.addBoolean("isSelected", false);
	
			
			
			int panels = volumeI.getInt("qtd");
			for (int c = 0; c < panels; c++) {					
				int cellRow = volumeI.getInt("child." + c);
				if (cellRow >= 0) {
					TXLogFAKE.println("Opa, vamos setar");
					created.addPDevice(getCell(cellRow, 0).getPDevice());
				}
			}
			
			created.setExporterJSON(volumeI);
			
			TXLogFAKE.println("");
			TXLogFAKE.println(exporter_);
		}
		
		// Input selector values are restored by panel list position, then the stereo setting is
		// confirmed.
		int inputSelectorSize = exporter_.getInt("panel.inputSelectorSize");
		for (int i = 0; i < inputSelectorSize; i++) {
				TPDevice panel = getDevicePanelList().get(i);
				panel.getInputSelectorListItem().setCurrentValue(exporter_.getByte("panel.inputSelector" + i));
		}
		
		_inputSelector.confirmStereo();
	}

	/**
	 * Deletes every distinct volume and processing control panel linked to this group's panels;
	 * each is collected in a map keyed by id, so it is deleted once.
	 */
	public void excludeForExporter() {
		List<TPDevice> devicePanelList = getDevicePanelList();
		HashMap<Integer, TPVolumeControlPanel> volumeMap = new HashMap<>();
		for (int i = 0; i < devicePanelList.size(); i++) {
			TPDevice panel = devicePanelList.get(i);
			TPVolumeControlPanel insideVolume = panel.getInsideVolume();
			TPVolumeControlPanel volumeParent = insideVolume.getVolumeParent();
			if (volumeParent != null)
			{
				volumeMap.put(volumeParent.getId(), volumeParent);
			}
		}
		
		ArrayList<TPVolumeControlPanel> volumeList = new ArrayList<>(volumeMap.values());
		
		for (TPVolumeControlPanel panel : volumeList)
		{
			panel.delete();
		}
		
		HashMap<Integer, TRProcessingControlPanel> processingMap = new HashMap<>();
		for (int i = 0; i < devicePanelList.size(); i++) {
			TPDevice panel = devicePanelList.get(i);
			TRProcessingControlPanel processing = panel.getProcessingControlPanel();
			if (processing != null)
			{
				processingMap.put(processing.getId(), processing);
			}
		}
		
		ArrayList<TRProcessingControlPanel> panelList = new ArrayList<>(processingMap.values());
		
		for (TRProcessingControlPanel panel : panelList)
		{
			panel.delete();
		}	
	}
	
	/**
	 * One panel moved by splitt: the panel itself, its row % 16, used to compute a new child's
	 * offset, and the device used to seed that child's virtual devices.
	 */
	private static class PDevicePacker {

		private final TPDevice _mergingPanel;
		private final int _offset;
		private final TDevice _mergingVirtual;		
		
		public PDevicePacker(TPDevice device_, int row_, TDevice virtualDevice_) {
			_mergingPanel = device_;
			_offset = row_;
			_mergingVirtual = virtualDevice_;
		}

		@Override
		public String toString() {
			return "PDevicePacker for " + _mergingPanel.toString() + ", offset " + _offset + ", VIRTUAL: " + _mergingVirtual.toString();
		}

		private TPDevice getMergingPanel() {
			return _mergingPanel;
		}
		
		private TDevice getVirtualDevice() {
			return _mergingVirtual;
		}

		private int getOffset() {
			return _offset;
		}
	}

	
}
