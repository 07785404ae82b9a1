/*
 * A dialog for one device group that lists the other existing groups whose device has the same
 * model as the main group, lets the user tick some of them, and on confirm pushes the main group's
 * exporter JSON into each ticked group. onShow rebuilds the list against
 * M2DeviceGroup.ALL_GROUP2_LIST, while addItem, removeItem and checkSize keep it sorted and padded
 * with empty placeholder rows to at least ten lines. Each row saves its checkbox state when
 * confirmed, so cancel can roll ticks back. Subclasses react to a finished export through
 * configurationChanged.
 */
package br.com.ixnemex.adsp.gui.dev.groups.exporter;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.ConfirmMessage;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Consumer;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

/**
 * Janela de exportação de grupos<br>
 * <br>
 *
 */
public abstract class TRExporter extends TXRMessageShadowBox<TLoggedPanel> {

	private static final int _headerHeight = 35;// Altura da os titulos das colunas da lista
	private static final int _buttonsArea = 50;// Altura da area dos botoes confirm e cancelar

	private final ADSPConfig _config;

	/**
	 * Set only at the end of the constructor; until then layout is skipped, since resizeNeed may
	 * run before the list and buttons are assigned.
	 */
	private final boolean _constructed;

	/**
	 * Real rows wrap a group; placeholder rows wrap null and carry no checkbox.
	 */
	private final TXScrollList<TRExporterGroupItem> _arrays;

	private final TXRButton _confirm;
	private final TXRButton _cancel;

	private final M2DeviceGroup _mainGroup;
	private final TLoggedPanel _loggedPanel;

	/**
	 * Created once and reused by every row to report a size mismatch while confirming.
	 */
	private final ConfirmMessage _confirmMessage;

	public static final int STRING_LEFT = 10;

	public TRExporter(M2DeviceGroup group_, TLoggedPanel loggedPanel_, TXRDialogConfig dialog_, TXScrollbarPack txScrollbarPackV) {
		super(loggedPanel_, 0, 0, 324, 360, dialog_);

		_mainGroup = group_;
		_loggedPanel = loggedPanel_;

		_config = ADSPConfig.getInstance();

		setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.MENUITEM_GROUP_EXPORT, dialog_.getTitleFont(), dialog_.getTitleBackgroundImage(), dialog_.getTitleBorderColor(), true, null) {
			protected void onTitleChanged() {
			}
		});

		internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			protected void actionPerformed() {
				TRExporter.this.confirm();
			}
		});

		// Cancel first restores each row's checkbox to its state at the last confirm, then closes.
		internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			protected void actionPerformed() {
				TRExporter.this.cancel();
				TRExporter.this.close();
			}
		});

		_confirmMessage = new ConfirmMessage(loggedPanel_, 300, 300, NewLang.OK.getValue(), null, null, dialog_, 20) {

		};

		_arrays = new TXScrollList<TRExporterGroupItem>(-1, -1, -1, -1, txScrollbarPackV, null, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK);
		// Header columns line up with the rows because both split at
		// TRExporterGroupItem._firstWidth: the left part holds the column title and a divider, the
		// right part centres the button that toggles every checkbox.
		_arrays.setHeader(new TXRArea(-1, -1, -1, _headerHeight) {

			final TXRArea areaLeft = new TXRArea(-1, -1, -1, -1) {

				final TXRStringRenderer _titleStr = new TXRStringRenderer(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight(), NewLang.MATRIZES.getValue());

				protected void paint(Graphics2D g2d_) {
					g2d_.setColor(_config.getColors().APP_BORDER_DARK);
					g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
					_titleStr.paint(g2d_);
				}

				@Override
				protected void resizeNeed() {
					_titleStr.setBounds(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight());
				}
			};

			final TXRArea areaRight = new TXRArea(-1, -1, -1, -1) {

				final TXRButton button = new TXRButton(0, 0, NewLang.ALL1.getValue(), _config.getFonts().WHITE_PLAIN10_CENTERED, Images.BUTTON_45X23, TXEButtonType.ACTION) {

					protected void actionPerformed() {
						changeAll();
					}

					protected int getPaddingLeft() {
						return 0;
					}
				};

				{
					button.setShift(-4);
					addChild(button);
				}

				protected void paint(Graphics2D g2d_) {

				}

				@Override
				protected void resizeNeed() {
					button.setPosition((getWidth() - button.getWidth()) / 2, (getHeight() - button.getHeight()) / 2);
				}
			};

			{
				addChild(areaLeft);
				addChild(areaRight);
			}

			@Override
			protected void resizeNeed() {
				super.resizeNeed();

				final int w = TRExporterGroupItem._firstWidth;

				areaLeft.setBounds(0, 0, w, getHeight());

				areaRight.setBounds(w, 0, getWidth() - w, getHeight());
			}

			@Override
			public String toString() {
				return "Firmaker TitleArea";
			}

			protected void paint(Graphics2D g2d_) {
				paintBackground(g2d_, _config.getColors()._cellColor_PAR);
				paintBorder(g2d_, _config.getColors().APP_BORDER_DARK);
			}
		});
		_arrays.setMultiSelectionEnabled(true);

		internalAddChild(_arrays);

		_constructed = true;
		checkSize();
	}

	@Override
	protected boolean isConstructed() {
		return _constructed;
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();

		checkGUI();
	}

	/**
	 * The list starts at the title's toBottom(2), keeps 2px on each side and leaves _buttonsArea
	 * pixels at the bottom; for example, with a height of 360 and top at 40, the list gets 360 -
	 * 50 - 40 = 270px.
	 */
	private void checkGUI() {
		if (isConstructed()) {
			final int top = getTitleMain().toBottom(2);
			_arrays.setBounds(2, top, getWidth() - 4, getHeight() - _buttonsArea - top);
			_arrays.fitWidth();
			_arrays.setSelectOnClick(false);

			final int center = getWidth() / 2;
			final int divisor = 5;
			// Both buttons share the image size, so using the cancel width puts confirm's right
			// edge 2px left of centre and cancel's left edge 2px right of it, each 5px above the
			// bottom.
			_confirm.setPosition(center - 2 - _cancel.getWidth(), getHeight() - 5 - _confirm.getHeight());

			_cancel.setPosition(center + 2, getHeight() - 5 - _confirm.getHeight());
		}
	}

	@Override
	public void close() {
		super.close();
	}

	protected void setMessage(String message_) {

	}

	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);

		switch (event_.getType()) {
			case GUI_VISIBILITY_CHANGED:
				// Layout is redone each time the box becomes visible after construction.
				if (_constructed && isVisible()) {
					checkGUI();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Toggles as one: if every real row is ticked, all are unticked; otherwise all are ticked.
	 * Placeholders are ignored. Example: three rows with two ticked become three ticked; pressing
	 * again unticks all three. With no real rows nothing changes.
	 */
	private void changeAll() {
		boolean allSelected = true;
		for (int i = 0; i < _arrays.getChildCount(); i++) {
			final TRExporterGroupItem item = _arrays.getItemAtIndex(i);
			if (item.isNotNull()) {
				if (item.isSelected() == false) {
					allSelected = false;
					break;
				}
			}
		}

		for (int i = 0; i < _arrays.getChildCount(); i++) {
			final TRExporterGroupItem item = _arrays.getItemAtIndex(i);
			if (item.isNotNull()) {
				item.setSelectedCheckbox(allSelected ? false : true);
			}
		}
	}

	/**
	 * Placeholders have nothing to restore, so only real rows are rolled back.
	 */
	private void cancel() {
		for (int i = 0; i < _arrays.getChildCount(); i++) {
			final TRExporterGroupItem item = _arrays.getItemAtIndex(i);
			if (item.isNotNull()) {
				item.cancel();
			}
		}
	}

	/**
	 * Re-pads afterwards so the list keeps at least ten rows.
	 */
	public void removeItem(TRExporterGroupItem groupItem) {
		_arrays.removeListItem(groupItem);
		checkSize();
	}

	/**
	 * The main group's exporter JSON is read once and the same object is handed to every ticked
	 * row, whose doOnItemConfirmed does the copy. Only ticked rows get their tick saved for a
	 * later cancel. The box is closed before the subclass is notified.
	 */
	public void confirm() {
		final TJson exporter = _mainGroup.getExporterJSON();

		for (int i = 0; i < _arrays.getChildCount(); i++) {
			final TRExporterGroupItem item = _arrays.getItemAtIndex(i);
			if (item.isSelected()) {
				item.itemConfirmed(exporter);
			}
		}

		close();
		configurationChanged();
	}

	/**
	 * Unticks every row, drops rows whose group is gone, adds missing same-model groups and
	 * re-pads.
	 */
	protected void onShow() {
		// Removals are collected and applied after the loop, because removing while walking by
		// index would shift later rows and skip them.
		final ArrayList<TRExporterGroupItem> removeList = new ArrayList<>();
		for (int i = 0, itemCount = _arrays.getItemCount(); i < itemCount; i++) {
			final TRExporterGroupItem itemAtIndex = _arrays.getItemAtIndex(i);
			itemAtIndex.setSelected(false);

			if (itemAtIndex.getItem() != null) {
				final M2DeviceGroup group = (M2DeviceGroup) itemAtIndex.getItem();
				if (M2DeviceGroup.ALL_GROUP2_LIST.contains(group) == false) {
					// Esse item some da lista, pois o grupo nao existe mais.
					removeList.add(itemAtIndex);
				}
			}
		}

		for (TRExporterGroupItem item : removeList) {
			_arrays.removeListItem(item);
		}

		M2DeviceGroup.ALL_GROUP2_LIST.forEach(new Consumer<M2DeviceGroup>() {

			@Override
			public void accept(M2DeviceGroup t_) {
				if (t_ != _mainGroup) {
					// O grupo principal não entra na lista
					if (t_.getDevice().getModel().equals(_mainGroup.getDevice().getModel())) {
						// Modelos diferentes nao entram
						final TRExporterGroupItem item = _arrays.getItemByObject(t_);
						// An existing row for the group is reused, so reopening the box does not
						// duplicate rows.
						if (item == null) {
							addItem(new TRExporterGroupItem(t_) {
								@Override
								protected void doOnItemConfirmed(TJson exporter_) {
									// The JSON's matriz.size must equal the target group's device
									// panel count. Only then is the target cleared with
									// excludeForExporter and given the JSON; otherwise the shared
									// box shows an error and the group is left untouched.
									final int matrizSize = exporter_.getInt("matriz.size");
									if (isSelected()) {
										if (t_.getDevicePanelList().size() == matrizSize) {
											t_.excludeForExporter();
											t_.setExporterJSON(exporter_, _loggedPanel);
										} else {
											_confirmMessage.show("Erro", "As matrizes precisam ter o mesmo tamanho", null);
										}
									}
								}
							});
						}
					}
				}
			}
		});
		checkSize();
	}

	/**
	 * After sorting, placeholder rows are removed one at a time while more than ten rows remain,
	 * stopping once a removal fails. Example: nine real rows plus one placeholder, adding a tenth
	 * real row gives eleven, so one placeholder goes and ten remain.
	 */
	public <Group> void addItem(TRExporterGroupItem groupItem_) {
		_arrays.addListItem(groupItem_);
		_arrays.sort(new Comparator<TRExporterGroupItem>() {

			@Override
			public int compare(TRExporterGroupItem item1_, TRExporterGroupItem item2_) {
				final Object item1 = item1_.getItem();
				final Object item2 = item2_.getItem();
				final TXRTitledArea title1 = (TXRTitledArea) item1;
				final TXRTitledArea title2 = (TXRTitledArea) item2;
				// A row whose item is null compares as greater, which pushes placeholders after
				// titled rows.
				return title1 == null ? 1 : title1.compareTitle(title2);
			}
		});

		boolean wasRemoved = true;
		while (_arrays.getChildCount() > 10) {
			if (wasRemoved == false) {
				break;
			}
			wasRemoved = _arrays.removeListItemByInsideObject(null);
		}
		checkSize();
	}

	/**
	 * Does nothing when the list already holds ten or more rows.
	 */
	private void checkSize() {
		// Coloca no minimo 10 itens na lista
		for (int i = _arrays.getChildCount(); i < 10; i++) {
			_arrays.addListItem(new TRExporterGroupItem(null) {
				@Override
				protected void doOnItemConfirmed(TJson json_) {
				}

			});
		}
	}

	/**
	 * Called after a confirm has closed the box and passed the JSON to the ticked rows.
	 */
	protected abstract void configurationChanged();

}
