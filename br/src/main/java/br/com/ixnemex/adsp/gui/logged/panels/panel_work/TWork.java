/*
 * Provides the scrollable, zoomable work canvas on which control panels, device groups and info
 * panels sit as children. It paints an optional grid and crosshair, shows a ghost placeholder that
 * follows the mouse until a click creates an item through the subclass, and draws a rubber-band
 * rectangle that flags children for block dragging. It observes its control panels and groups:
 * observationNotification turns title, device and group clicks into linking or unlinking against
 * the selected control panel, guarded by isEditing and isOperational. _controlSelected and
 * _selectedGroup hold the shared selection state, and subclasses supply creation, ghost-hidden,
 * editing-state and configuration-changed hooks.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_work;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.link.Linkable;
import br.com.ixnemex.adsp.gui.components.link.TRLinkMode;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TRDeviceInfoPanel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceCell;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.WrongProcessingMessage;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.ghost.TRGhost;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.ghost.TRGhostMessage;
import br.com.ixnemex.adsp.syscore.handlers.IBlockDragg;
import br.com.ixnemex.adsp.syscore.observations.OPControlPanel_TitleClicked;
import br.com.ixnemex.adsp.syscore.observations.OPDevice_Click;
import br.com.ixnemex.adsp.syscore.observations.OPGroup_Click;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.List;
import java.util.function.Consumer;

import resources.Images;

import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.scroll.list.TXScrollPanel;
import x.gui.components.scroll.list.TXVirtualArea;
import x.gui.components.scroll.list.bar.Scrollbar_Horizontal;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.title.TXRTitledArea;

abstract public class TWork extends TXScrollPanel implements IXObserver {
	/**
	 * Grid spacing in pixels, used by the painted grid and pushed to children through setUseGrid.
	 */
	private final int _gridSize = 20;

	private boolean checkZoom;

	private final TXRButton _gridButton;

	/**
	 * Set at the end of the constructor so resizeNeed only lays out the buttons once they exist.
	 */
	private boolean _constructed;
	private final TWorkZoomBtnArea _zoomButton;
	private final TXRButton _decreaseArea;
	private final TXRButton _increaseArea;

	/**
	 * Crosshair state written by setShowCross and read by the virtual area's paint method.
	 */
	private int _crossX;
	private int _crossY;
	private int _crossWidth;
	private boolean _showCross;

	/**
	 * At most one group is held here; the setSelected(M2DeviceGroup) overload keeps its selected
	 * flag in step with this field.
	 */
	private M2DeviceGroup _selectedGroup;

	private TRGhost _ghost;
	private final TRGhostMessage _ghostMessage;
	/**
	 * Acts only while the ghost is visible. A move makes the ghost follow the pointer. A left
	 * click creates an item at the ghost's position through the subclass. A right click hides the
	 * ghost.
	 */
	private final IXREventListener _ghostListener = new IXREventListener() {
		@Override
		public void onEvent(TXRArea source_, TXREvent event_) {
			if (_ghost.isVisible()) {
				switch (event_.getDevice()) {
					case MOUSE:
						final TXMouseEvent mouse = (TXMouseEvent) event_;

						switch (mouse.getType()) {
							case MOUSE_MOVE:
								_ghost.setPosition(mouse.getLeft(), mouse.getTop());
								_ghost.moveToTop(false);
								break;
							case MOUSE_CLICK:
								switch (mouse.getButton()) {
									case LEFT:
										// A click another listener already used creates nothing,
										// and marking it used stops later listeners from acting on
										// it too.
										if (!event_.isUsed()) {
											event_.setUsed(true);
											createNewByGhost(_ghost.getType(), _ghost.getLeft(), _ghost.getTop());
										}
										break;
									case RIGHT:
										if (!event_.isUsed()) {
											hideGhost(event_);
										}
										break;
								}
						}
				}
			}
		}
	};

	/**
	 * Pixel gap between the zoom button and the decrease button, also added to the horizontal
	 * right margin.
	 */
	private int INCREASEDECREASE_SEPARATOR = 20;

	/**
	 * Dialog shown when a processing or master link is refused.
	 */
	private final WrongProcessingMessage _wrongProcessing;

	private final TXRDialogConfig _configRed;

	/**
	 * Selected control panel or null; it decides what a device or group click does in
	 * observationNotification.
	 */
	private TPControlPanel _controlSelected;

	/**
	 * Marks the event used so no other listener handles the same right click, then hides the ghost
	 * and tells the subclass.
	 */
	public void hideGhost(TXREvent event_) {
		event_.setUsed(true);
		_ghost.hide();
		onGhostHided();
	}

	abstract protected void createNewByGhost(TRGhost.GhostType ghostType_2, int left_, int top_);
	abstract protected void onGhostHided();

	@Override public String toString() {
		return "WorkArea";
	}

	/** 
	 * Constructor
	 * 
	 * @param loggedPanel_
	 * @param _config
	 * @param scrollPackV_
	 * @param scrollPackH_
	 */
	public TWork(TLoggedPanel loggedPanel_, final ADSPConfig _config, TXScrollbarPack scrollPackV_, TXScrollbarPack scrollPackH_) {
		// The same initial virtual width and height are passed again to the TXVirtualArea below.
		super(0, 0, 605, 0, scrollPackV_, scrollPackH_, 6330, 3153, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK);

		setVirtualArea(new TXVirtualArea(6330, 3153, _config.getColors().APP_BACKGROUND_DARK1) {
			@Override protected void paint(Graphics2D g2d_) {
				paintBackground(g2d_, getBackground());
				final int width = getWidth();
				final int height = getHeight();

				if (_gridButton.isActive()) {					
					final Color _gridColor = _config.getColors().SCROLLBAR_COLOR_BACKGROUND;
					g2d_.setColor(_gridColor);

					// Linhas Horizontais
					int pos = 18;
					while (pos < height) {
						g2d_.fillRect(0, pos, width, 2);
						pos += _gridSize;
					}

					// Linhas Verticais
					pos = 18;
					while (pos < width) {
						g2d_.fillRect(pos, 0, 2, height);
						pos += _gridSize;
					}
				}

				// The red cross is offset and enlarged from the yellow one. For example,
				// setShowCross(true, 100, 50, 40) draws yellow at (100, 50) with size 40 and red
				// at (2100, 1550) with size 1040.
				if (_showCross) {
					paintCross(g2d_, _crossX, _crossY, _crossWidth, _crossWidth, Color.yellow);
					paintCross(g2d_, 2000 + _crossX, 1500 + _crossY, _crossWidth + 1000, _crossWidth + 1000, Color.red);
				}
			}
		});		

		// Alert colours and fonts used only by the _wrongProcessing dialog.
		_configRed = new TXRDialogConfig(
			_config.getColors().ALERTMESSAGE_BACKGROUND,
			_config.getColors().APP_BORDER_DARK,
			_config.getColors().APP_BORDER_DARK,
			10,
			10,
			Color.red,
			_config.getColors().APP_BORDER_DARK, 
			Images.TITLE, 
			_config.getFonts().WHITE_PLAIN12_CENTERED);

		_wrongProcessing = new WrongProcessingMessage<TLoggedPanel>(loggedPanel_, 800, 500, NewLang.OK.getValue(), null, null, _configRed, 10, 150);

		// Botão Grid
		internalAddChild(_gridButton = new TXRButton(0, 0, Images.GRID, TXEButtonType.BOOLEAN) {
			@Override
			protected void actionPerformed() {
				final TXVirtualArea virtual = getViewport().getVirtual();
				virtual.forEach(new Consumer<TXRArea>() {
					@Override
					public void accept(TXRArea t_) {
						if (t_ instanceof TPControlPanel) {
							((TPControlPanel) t_).setUseGrid(_gridButton.isActive(), _gridSize);
						} else
							if (t_ instanceof M2DeviceGroup) {
								((M2DeviceGroup) t_).setUseGrid(_gridButton.isActive(), _gridSize);
							} else
								if (t_ instanceof TRDeviceInfoPanel) {
									((TRDeviceInfoPanel) t_).setUseGrid(_gridButton.isActive(), _gridSize);
								}
					}
				});
			}
		});

		// The grid starts on; paint reads isActive on every repaint.
		_gridButton.setActive(true);

		// Returns getZoom after setting it, so the button shows the zoom the panel actually holds.
		internalAddChild(_zoomButton = new TWorkZoomBtnArea() {
			@Override protected int changeZoomTo(int zoom_) {
				TWork.this.setZoom(zoom_);
				return TWork.this.getZoom();
			}
		});

		internalAddChild(_decreaseArea = new TXRButton(0, 0, 20, 10, "", _config.getFonts().WHITE_BOLD12_CENTERED, Images.ZOOM_MINUS_20x19, TXEButtonType.ACTION) {

			{ // Inicializador de instancia
				setShowBorder(true);
				setBorderColor(Color.WHITE);
			}

			@Override
			protected void actionPerformed() {
				// Shrinks both virtual dimensions by 1000. For example, 6330×3153 becomes
				// 5330×2153.
				TWork.this.setVirtualDimensions(TWork.this.getVirtualWidth() -1000, TWork.this.getVirtualHeight() -1000);
			}
		});

		internalAddChild(_increaseArea = new TXRButton(0, 0, 20, 10, "", _config.getFonts().WHITE_BOLD12_CENTERED, Images.ZOOM_PLUS_20x19, TXEButtonType.ACTION) {
			{ // Inicializador de instancia
				setShowBorder(true);
				setBorderColor(Color.WHITE);
			}

			@Override
			protected void actionPerformed() {
				// Grows both virtual dimensions by 1000.
				TWork.this.setVirtualDimensions(TWork.this.getVirtualWidth() +1000, TWork.this.getVirtualHeight() +1000);
			}
		});

		setVMargins(0, 19);
		// Leaves room on the horizontal bar's sides for the grid button and for the zoom, decrease
		// and increase buttons plus separator, matching the positions set in resizeNeed.
		setHMargins(Images.GRID.getWidth(), _zoomButton.getWidth() + _decreaseArea.getWidth() + _increaseArea.getWidth() + INCREASEDECREASE_SEPARATOR);
		setZoomEnabled(true);
		setResizeWhenZoomLessThanArea(true);

		// From here on, resizeNeed positions the buttons.
		_constructed = true;

		setZoomMax(400);
		// Zoom is bounded between 30 and 400.
		setZoomMin(30);

		// Ghost and message start hidden; the ghost listener below only reacts once showGhost
		// makes the ghost visible.
		_ghost = new TRGhost();
		_ghost.setVisible(false);
		addChild(_ghost);
		_ghostMessage = new TRGhostMessage(false, 0);
		_ghostMessage.setVisible(false);
		addChild(_ghostMessage);

		addEventListener(_ghostListener);

		// Blue outline drawn while the user drags a selection rectangle over empty background.
		final TXRArea selectableArea = new TXRArea(0, 0, 0, 0) {
			@Override protected void paint(Graphics2D g2d_) {
				paintBorder(g2d_, Color.blue);
			}
		};
		selectableArea.setVisible(false);
		addChild(selectableArea);

		// Faz a marcação de seleção
		addEventListener(new IXREventListener() {
			// MD holds the press point. blockDragEnabled is true only when the press hit no child,
			// so a press on a child never starts a rectangle.
			final Point MD = new Point(0, 0);
			boolean blockDragEnabled = false;

			@Override
			public void onEvent(TXRArea source_, TXREvent event_) {
				// Only events from the virtual area itself and not yet used are handled, so clicks
				// consumed by children never start a selection.
				if (source_ == getViewport().getVirtual())
					if (!event_.isUsed()) {
						switch (event_.getDevice()) {
							case MOUSE:
								if (!event_.isUsed()) {
									final TXMouseEvent mouse = (TXMouseEvent) event_;
									switch (mouse.getType()) {
										// Pressing on empty space collapses the rectangle to zero
										// size, so calculate clears nearly every block flag.
										// Pressing on a child skips calculate and keeps the
										// existing flags for moveByBlockDragg.
										case MOUSE_DOWN:
											MD.x = event_.getLeft();
											MD.y = event_.getTop();

											final TXRArea child = source_.getChildAt(MD.x, MD.y);
											blockDragEnabled = (child == null);

											selectableArea.setBounds(0, 0, 0, 0);
											selectableArea.setVisible(false);
											calculate();
											event_.setUsed(true);
											break;
										case MOUSE_UP:
											// Hides the outline but recalculates with the last
											// bounds, so the flagged children stay marked after
											// release.
											selectableArea.setVisible(false);
											calculate();
											event_.setUsed(true);
											break;
										case MOUSE_DRAG:
											if (blockDragEnabled) {
												final int dragML = event_.getLeft();
												final int dragMT = event_.getTop();

												// Normalises the rectangle whatever the drag
												// direction. For example, a press at (100, 80) and a
												// drag to (40, 120) give width 60, height 40, left
												// 100−60=40 and top 80.
												final int width = Math.abs(dragML - MD.x);
												final int height = Math.abs(dragMT - MD.y);

												int left;
												int top;

												if (dragML > MD.x)
													left = MD.x;
												else
													left = MD.x - width;

												if (dragMT > MD.y)
													top = MD.y;
												else
													top = MD.y - height;
												selectableArea.setBounds(left, top, width, height);
												selectableArea.setVisible(true);
												calculate();
												event_.setUsed(true);
											}
											break;
									}
								}
						}
					}
			}

			// Flags each IBlockDragg child only when it lies fully inside the rectangle and clears
			// the flag otherwise. It does nothing when the press landed on a child.
			private void calculate() {
				final int size = getChildCount();
				if (blockDragEnabled) {
					for (int i = 0; i < size; i++) {
						final TXRArea child = getChild(i);
						boolean blockDragg = false;
						if (child instanceof IBlockDragg) {
							final IBlockDragg block = (IBlockDragg) child;
							if (child.getLeft() >= selectableArea.getLeft())
								if (child.getTop() >= selectableArea.getTop())
									if (child.toRight(0) <= selectableArea.toRight(0))
										if (child.toBottom(0) <= selectableArea.toBottom(0)) {
											blockDragg = true;
										}
							block.setBlockDragg(blockDragg);
						}
					}
				}
			}
		});		

		// Garante que o zoomButton se mantenha atualizado
		addEventListener(new IXREventListener() {
			@Override
			public void onEvent(TXRArea source_, TXREvent event_) {
				if (event_ instanceof TXGuiEvent) {
					final TXGuiEvent gui = (TXGuiEvent) event_;
					switch (gui.getType()) {
						case GUI_PARENT_ZOOM_CHANGED:
							_zoomButton.setCurrentZoom(TWork.this.getZoom());
							break;
					}
				}
			}
		});
	}

	/**
	 * Exibe o Ghost.
	 * 
	 * @param ghostType_
	 * @param target_
	 */
	public void showGhost(TRGhost.GhostType ghostType_, String target_) {
		// Raises the ghost, sets what it will create and shows it with the target text;
		// _ghostListener then tracks and resolves it.
		_ghost.moveToTop(false);
		_ghost.setType(ghostType_);
		_ghost.show(target_);
	}

	/**
	 * Configura a exibição da cruz.
	 * 
	 * @param showCross_
	 * @param crossLeft_
	 * @param crossTop_
	 * @param width_
	 */
	public final void setShowCross(boolean showCross_, int crossLeft_, int crossTop_, int width_) {
		// Only stores the values; the cross appears when the virtual area next paints.
		_showCross = showCross_;
		_crossX = crossLeft_;
		_crossY = crossTop_;
		_crossWidth = width_;
	}

	/**
	 * Joga uma mensagem no Ghost.
	 * 
	 * @param str_
	 * @param left_
	 * @param top_
	 */
	public final void showGhostMessage(String str_, int left_, int top_) {
		// A null string hides the message; any other string raises, places and shows it.
		if (str_ == null) {
			_ghostMessage.hide();
		} else {
			_ghostMessage.moveToTop(true);
			_ghostMessage.setPosition(left_, top_);
			_ghostMessage.show(str_);
		}
	}

	/**
	 * Verifica se o nome informado para um novo Control está livre.
	 * 
	 * @param title_
	 * @return
	 */
	public boolean validateTitle(String title_) {
		// Compares case-insensitively against every titled child, so "Main" is refused when "MAIN"
		// exists. A null title_ throws a NullPointerException.
		for (int i = 0; i < getChildCount(); i++) {
			final TXRArea child = getChild(i);
			if (child instanceof TXRTitledArea) {
				final TXRTitledArea titledArea = (TXRTitledArea) child;
				if (titledArea.getTitleStr().toLowerCase().equals(title_.toLowerCase())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * <B><I>Adiciona</I></B>um Control no painel de trabalho.
	 * 
	 * @param control_
	 */
	public void addControl(TPControlPanel control_) {
		// Observing the panel routes its title clicks into observationNotification, and its id is
		// registered with ADSP.
		addChild(control_);
		control_.addObserver(this);
		ADSP.registerUniqueID(control_.getId());
	}

	/**
	 ** <B><I>Remove</I></B>um Control do painel de trabalho.<BR>
	 * 
	 * @param control_
	 */
	public void removeControl(TPControlPanel control_) {
		// Deselects before detaching so no selection outlives the panel, releases its id, then
		// notifies the subclass; addControl does not notify.
		control_.setSelected(false);
		control_.removeObserver(this);
		this.removeChild(control_);
		ADSP.removeUniqueID(control_.getId());
		configurationChanged();
	}

	/**
	 * Seleciona o grupo
	 */
	public void setSelected(M2DeviceGroup selectedGroup_) {
		// Passing the current group does nothing; null just clears the selection.
		if (_selectedGroup != selectedGroup_) {
			if (_selectedGroup != null) {
				_selectedGroup.setSelected(false);
				TXLogFAKE.println("TPDeviceGroup "+_selectedGroup+" unselected.");
				_selectedGroup = null;
			}
			_selectedGroup = selectedGroup_;
			if (_selectedGroup != null) {
				_selectedGroup.setSelected(true);
				TXLogFAKE.println("TPDeviceGroup "+_selectedGroup+" selected.");

			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void observationNotification(TXObservation e) {
		// Nothing happens unless the subclass reports editing. Three observation kinds are
		// handled: control title, device and group clicks.
		if (isEditing())
			if (e instanceof OPControlPanel_TitleClicked) {
				/*
				 * Se um painel de controle foi clicado...
				 */
				@SuppressWarnings("rawtypes") final OPControlPanel_TitleClicked obs = (OPControlPanel_TitleClicked) e;
				final TPControlPanel clickedPanel = (TPControlPanel) obs.getControlPanel();

				/*
				 * E houver um painel selecionado...
				 */
				if (_controlSelected != null) {
					// Clicks on the selected panel itself and double clicks are ignored.
					if (clickedPanel != _controlSelected) { // Se não for o mesmo painel
						final int clickCount = obs.getClickCount();
						if (clickCount == 1)
							switch (_controlSelected.getControlPanelType()) {
								case volume:
									if (clickedPanel instanceof TPVolumeControlPanel) {
										final TPVolumeControlPanel volumeSelected = (TPVolumeControlPanel) _controlSelected;
										final TPVolumeControlPanel volumeClicked = (TPVolumeControlPanel) clickedPanel;

										if (volumeClicked.getVolumeParent() == null) {
											if (isOperational()) {
												volumeSelected.addVolumeControl(volumeClicked);
											}
										} else
											if (volumeClicked.getVolumeParent() == _controlSelected) {
												if (isOperational()) {
													volumeSelected.removeVolumeControl(volumeClicked, volumeClicked);
												}
											}
									}
									break;
								case masterProcessing:
								case processingControl:
									if (clickedPanel instanceof TRProcessingControlPanel) {
										final TRProcessingControlPanel processingSelected = (TRProcessingControlPanel) _controlSelected;
										final TRProcessingControlPanel processingClicked = (TRProcessingControlPanel) clickedPanel;

										if (processingClicked.getProcessingParent() == null) {
											if (isOperational()) {
												final TRProcessingControlPanel.ADD_RESULT added = processingSelected.addProcessingControl(processingClicked);
												// Only the NOTISMASTER and GROUP_GROUP results show
												// the error dialog, each with its own image and
												// message; other results are silent.
												switch (added) {
													case NOTISMASTER:
														_wrongProcessing.setImage(Images.PROCESSOR_STREAM_A);
														_wrongProcessing.show(NewLang.ERROR.getValue(), NewLang.LANG_ERRORMSG2_PROCESSOR_CANNOT_LINKED_TO_GROUP.getValue(), null);
														break;
													case GROUP_GROUP:
														_wrongProcessing.setImage(Images.PROCESSOR_STREAM_B);
														_wrongProcessing.show(NewLang.ERROR.getValue(), NewLang.LANG_ERRORMSG1_GROUP_CANNOT_LINKED_TO_DEVICE.getValue(), null);
														break;
													default:
														break;
												}
											}
										} else
											if (processingClicked.getProcessingParent() == _controlSelected) {
												if (isOperational()) {
													processingSelected.removeProcessingControl(processingClicked);
												}
											}
									}
									break;
								default:
									break;
							}
					}
				}
			} else
				if (e instanceof OPDevice_Click) {
					/*
					 * Um painel de Device foi clicado
					 */
					@SuppressWarnings("rawtypes") final OPDevice_Click click = (OPDevice_Click) e;
					final TPDevice pdevice = ((OPDevice_Click) e).getPDevice();

					/*
					 * Só pode selecionar se estiver habilitado
					 */
					if (pdevice.isChannelEnabled()) {
						/*
						 * Encontra o Group ao qual o Device está.
						 */
						final M2DeviceCell cell2 = pdevice.getCell2();
						// Moves the group highlight to the device's group looked up by id. This
						// bypasses setSelected(M2DeviceGroup), so the same group is deselected and
						// reselected.
						if (cell2 != null) {
							/*
							 * Troca a seleção para o Group do Device
							 */
							if (_selectedGroup != null) {
								_selectedGroup.setSelected(false);
							}
							_selectedGroup = getGroupById2(cell2.getGroup());
							if (_selectedGroup != null) {
								_selectedGroup.setSelected(true);
							}

							/*
							 * Se houver um Control selecionado...
							 */
							if (_controlSelected != null) {
								switch (_controlSelected.getControlPanelType()) {
									// Toggles membership. A device in the selected volume is
									// removed and deselected, a device in another volume keeps the
									// selected volume selected, and a free device is added. Child
									// selection is refreshed even when not operational.
									case volume:
										if (!click.isUsed()) {
											click.setUsed(true);
											final TPVolumeControlPanel selectedVolume = (TPVolumeControlPanel) _controlSelected;

											if (isOperational()) {
												final TPVolumeControlPanel volumeParent = pdevice.getInsideVolume().getVolumeParent();
												if (volumeParent == selectedVolume) {
													selectedVolume.removePDevice(pdevice);
													pdevice.setSelected(false);
												} else
													if (volumeParent != null) {
														selectedVolume.setSelected(true);
													} else {
														selectedVolume.addPDevice(pdevice);
													}
											}
											selectedVolume.delegateSelectionToChildren(true);
										}
										break;
									// A master processing panel cannot take a single device, so
									// the click shows the error dialog.
									case masterProcessing:
										if (isOperational()) {
											_wrongProcessing.setImage(Images.PROCESSOR_STREAM_B);
											_wrongProcessing.show(NewLang.ERROR.getValue(), NewLang.LANG_ERRORMSG1_GROUP_CANNOT_LINKED_TO_DEVICE.getValue(), null);
										}
										break;
									// A free device is added, the FIR check runs and the device is
									// selected. A device in the selected panel is removed. A
									// device owned by another panel selects that panel instead.
									case processingControl:
										if (!click.isUsed()) {
											click.setUsed(true);
											final TRProcessingControlPanel selectedProcessing = (TRProcessingControlPanel) _controlSelected;

											if (isOperational()) {
												if (pdevice.getProcessingControlPanel() == null) {
													selectedProcessing.addPDevice(pdevice);
													selectedProcessing.checkManualFirEnabled();
													pdevice.setSelected(true);
												} else
													if (pdevice.getProcessingControlPanel() == _controlSelected) {
														_controlSelected.removePDevice(pdevice);
													} else {
														pdevice.getProcessingControlPanel().setSelected(true);
													}
											}
										}
										break;
									default:
										break;
								}
								// Runs after every device click while a control is selected, even
								// when nothing changed.
								configurationChanged();
							}
						}
					}
				} else
					if (e instanceof OPGroup_Click) {
						/*
						 * Um painel de Group foi clicado
						 */
						@SuppressWarnings("rawtypes") final OPGroup_Click titleClicked = (OPGroup_Click) e;
						final M2DeviceGroup groupClicked = titleClicked.getDeviceGroup();

						final List<TPDevice> list = groupClicked.getDevicePanelList();

						boolean hasAny = false;

						if (_controlSelected != null) {
							// Acts on the whole group. If any device already belongs to the
							// selected control, every such device is removed; otherwise every free
							// device is added. For example, with one of three devices already
							// linked, only that one is removed.
							switch (_controlSelected.getControlPanelType()) {
								case volume:
									if (!titleClicked.isUsed()) {
										final TPVolumeControlPanel selectedVolume = (TPVolumeControlPanel) _controlSelected;

										if (isOperational()) {
											for (TPDevice pdevice : list)
												if (selectedVolume == pdevice.getInsideVolume().getVolumeParent()) {
													hasAny = true;
													break;
												}

											for (TPDevice pdevice : list) {
												final TPVolumeControlPanel volumeParent = pdevice.getInsideVolume().getVolumeParent();
												if (hasAny) {
													if (selectedVolume == volumeParent) {
														selectedVolume.removePDevice(pdevice);
														pdevice.setSelected(false);
													}
												} else {
													if (volumeParent == null) {
														selectedVolume.addPDevice(pdevice);
													}
												}
											}
										}
										selectedVolume.delegateSelectionToChildren(true);
										titleClicked.setUsed(true);
									}
									break;
								case processingControl:
									if (!titleClicked.isUsed()) {
										final TRProcessingControlPanel selectedProcessing = (TRProcessingControlPanel) _controlSelected;
										if (isOperational()) {
											for (TPDevice pdevice : list)
												if (selectedProcessing == pdevice.getProcessingControlPanel()) {
													hasAny = true;
													break;
												}
											for (TPDevice pdevice : list) {
												final TRProcessingControlPanel processingParent = pdevice.getProcessingControlPanel();
												if (hasAny) {
													if (selectedProcessing == processingParent) {
														selectedProcessing.removePDevice(pdevice);
														pdevice.setSelected(false);
													}
												} else {
													if (processingParent == null) {
														selectedProcessing.addPDevice(pdevice);
														selectedProcessing.checkManualFirEnabled();
														pdevice.setSelected(true);
													}
												}
											}
										}
										titleClicked.setUsed(true);
									}
									break;
								default:
									break;
							}
							// Runs after every group click while a control is selected.
							configurationChanged();
						}
					}
	}

	protected abstract boolean isEditing();

	/**
	 * Verifica se está operacional
	 * 
	 * @return
	 */
	protected final boolean isOperational() {
		// Delegates to the working panel, which may show a message when the state is not
		// operational; each attempted change calls it again.
		return (ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError());
	}

	/**
	 * The new panel is kept only if it already reports itself selected; otherwise the selection is
	 * cleared. Availability and link modes are then refreshed for every child.
	 */
	public final void setSelected(TPControlPanel controlPanel_) {
		if (_controlSelected != null) {
			if (_controlSelected != controlPanel_) {
				_controlSelected.setSelected(false);
			}
		}

		if (controlPanel_ == null) {
			_controlSelected = null;
		} else
			if (controlPanel_.isSelected()) {
				_controlSelected = controlPanel_;
			} else {
				_controlSelected = null;
			}

		selectPDevicesByGroupType(_controlSelected);
		updateLinkMode();
	}

	/**
	 * Seleciona Devices do mesmo Group Type do selecionado.
	 * 
	 * @param controlGroupSelected_
	 */
	public void selectPDevicesByGroupType(TPControlPanel controlGroupSelected_) {
		// Un-highlights the current group without clearing _selectedGroup, stores the control, and
		// walks children from last to first. Groups highlight matching devices. Every other volume
		// panel is marked available as follows: with a NULL or VOLUME_ONLY volume selected, only
		// parentless volumes; with another volume type, none; with no volume selected, all.
		if (_selectedGroup != null) {
			_selectedGroup.setSelected(false);
		}
		_controlSelected = controlGroupSelected_;
		for (int i = getChildCount() -1 ; i >= 0; i--) {
			final TXRArea area = getChild(i);
			if (area instanceof M2DeviceGroup) {
				((M2DeviceGroup) area).selectPDevicesByGroupType(controlGroupSelected_);
			} else {
				if (area instanceof TPVolumeControlPanel) { // Um painel de Volume...
					if (area instanceof TPVolumeControlPanel) {
						final TPVolumeControlPanel volume = (TPVolumeControlPanel) area;
						final TPVolumeControlPanel selected = (controlGroupSelected_ instanceof TPVolumeControlPanel) ? (TPVolumeControlPanel) controlGroupSelected_ : null;
						if (volume != controlGroupSelected_) {
							if (selected != null) {
								switch (selected.getVolumeType()) {
									case NULL:
									case VOLUME_ONLY: // Somente outros Volumes
										volume.setAvailable(volume.getVolumeParent() == null);
										break;
									default:
										volume.setAvailable(false);
										break;
								}
							} else { // Nenhum controle foi selecionado.
								volume.setAvailable(true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Pushes the global link mode from TRLinkMode to every Linkable child.
	 */
	public final void updateLinkMode() {
		final int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final TXRArea child = getChild(i);
			if (child instanceof Linkable) {
				((Linkable) child).setLinkMode(TRLinkMode.getLinkMode());
			}
		}
	}

	public M2DeviceGroup getSelectedGroup() {
		return _selectedGroup;
	}

	/**
	 * Observing the group routes its clicks into observationNotification before selectNext runs.
	 */
	public void addGroupM2(M2DeviceGroup deviceGroup_) {
		super.addChild(deviceGroup_);
		deviceGroup_.addObserver(this);
		deviceGroup_.selectNext();
	}

	/**
	 * Remove o Group
	 * @param deviceGroup_
	 */
	public final void removeGroupM2(M2DeviceGroup deviceGroup_) {
		// Clears the selection pointer when the removed group was selected, without changing the
		// group's own selected flag.
		super.removeChild(deviceGroup_);
		deviceGroup_.removeObserver(this);

		if (_selectedGroup == deviceGroup_) {
			_selectedGroup = null;
		}
	}

	@Override
	protected void resizeNeed() {
		if (isConstructed()) {
			super.resizeNeed();

			// Botão Grid
			final Scrollbar_Horizontal hBar = getHorizontalBar();
			_gridButton.setPosition(1, this.getHeight() - hBar.getHeight());
			_zoomButton.setBounds(hBar.toRight(0), hBar.getTop(), _zoomButton.getWidth(), hBar.getHeight());
			_decreaseArea.setBounds(_zoomButton.toRight(INCREASEDECREASE_SEPARATOR), hBar.getTop(), _decreaseArea.getWidth(), hBar.getHeight());
			_increaseArea.setBounds(_decreaseArea.toRight(0), hBar.getTop(), _increaseArea.getWidth(), hBar.getHeight());

		}
	}

	@Override
	protected boolean isConstructed() {
		return _constructed;
	}

	public void addDeviceList(List draggingList_, int left_, int top_) {
		TXLogFAKE.println("OPAAAAa.");
	}

	/**
	 * Método de notificação da mudança de configuração da aplicação.
	 */
	abstract protected void configurationChanged();

	/**
	 * Looks the group up in M2DeviceGroup's own static lookup; callers handle a null result.
	 */
	private final M2DeviceGroup getGroupById2(int groupId_) {
		return M2DeviceGroup.GetGroupById(groupId_);
	}

	/**
	 *  Retorna o Group na coordenada informada
	 * 
	 * @param left_
	 * @param top_
	 * @return Group ou NULL se não houver
	 */
	public M2DeviceGroup getGroupAt(int left_, int top_) {
		// Returns a group only when the topmost child at the point is a group; another child or
		// empty space gives null.
		final TXRArea childAt = getChildAt(left_, top_);
		if (childAt != null)
			if (childAt instanceof M2DeviceGroup) {
				return (M2DeviceGroup) childAt;
			}
		return null;
	}

	/**
	 * Retorna o status do Grid
	 * 
	 * @return Status do Grid
	 */
	public boolean isGridActive() {
		return _gridButton.isActive();
	}

	/**
	 * Retorna o tamanho do Grid
	 * 
	 * @return
	 */
	public int getGridSize() {
		return _gridSize;
	}

	/**
	 * Reposiciona os objetos afetados pelo Block Dragg
	 * 
	 * @param dx_
	 * @param dy_
	 */
	public void moveByBlockDragg(int dx_, int dy_) {
		final int size = getChildCount();
		for (int i = 0; i < size; i++) {
			final TXRArea child = getChild(i);
			if (child instanceof IBlockDragg) {
				final IBlockDragg block = (IBlockDragg)child;
				if (block.isBlockDragg()) {
					child.setPositionRelative(dx_, dy_);
				}
			}
		}
	}

}
