package br.com.ixnemex.adsp.gui.logged.panels.msg_firmaker;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonCenter;
import br.com.ixnemex.adsp.gui.components.buttons.TRDiamondButton;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import java.awt.Graphics2D;
import java.util.Comparator;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

/**
 * Lists the groups that have Firmaker data, each with its Firmaker bypass checkbox. A checkbox
 * sends its bypass at once; cancel puts back the state the dialog opened with, and confirm keeps
 * the new state and sends the bypass of every group again.
 */
public abstract class Firmaker extends TXRMessageShadowBox<TLoggedPanel> {

	private static final int _headerHeight = 35;// Altura da os titulos das colunas da lista
	private static final int _buttonsArea = 50;// Altura da area dos botoes confirm e cancelar

	private final ADSPConfig _config;

	private final boolean _constructed;

	private final TXScrollList<FirmakerGroupItem> _arrays;

	private final TXRButton _confirm;
	private final TXRButton _cancel;

	private final TRButtonCenter _openButton;

	public static final int STRING_LEFT = 10;

	/**
	 * Fixed 400x360 box. The list always holds at least 10 rows, padded with empty placeholder
	 * rows.
	 */
	public Firmaker(TLoggedPanel loggedPanel_, TXRDialogConfig dialog_, TXScrollbarPack txScrollbarPackV) {
		super(loggedPanel_, 0, 0, 400, 360, dialog_);

		_config = ADSPConfig.getInstance();

		setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.FIRMAKER_CONFIGURATION.getValue(), dialog_, true, null) {
			@Override
			protected void onTitleChanged() {
			}
		});

		_openButton = new TRButtonCenter(TPermission.FIRMAKER_ADMIN, 4, NewLang.DIAMOND_FIRMAKER.getValue(), TXEButtonType.ACTION, _config.getFonts().WHITE_PLAIN12_CENTERED) {
			@Override
			protected void actionPerformed() {
				Firmaker.this.show();
			}
		};

		internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			protected void actionPerformed() {
				Firmaker.this.confirm();
			}
		});

		internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			protected void actionPerformed() {
				Firmaker.this.cancel();
				Firmaker.this.close();
			}
		});

		_arrays = new TXScrollList<FirmakerGroupItem>(-1, -1, -1, -1, txScrollbarPackV, null, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK);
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

				final TXRStringRenderer _titleStr = new TXRStringRenderer(0, 0, getWidth(), getHeight(), NewLang.FIRMAKER_BYPASS.getValue());

				protected void paint(Graphics2D g2d_) {
					_titleStr.paint(g2d_);
				}

				@Override
				protected void resizeNeed() {
					_titleStr.setBounds(0, 0, getWidth(), getHeight());
					_titleStr.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
				}
			};

			{
				addChild(areaLeft);
				addChild(areaRight);
			}

			@Override
			protected void resizeNeed() {
				super.resizeNeed();

				// The header splits at the same width as each row's title column, so the bypass
				// title sits over the checkbox column.
				final int w = FirmakerGroupItem._firstWidth;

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
		// Without multiselection, selecting one row in the list would unselect the others, and
		// with them their checkboxes.
		_arrays.setMultiSelectionEnabled(true);

		internalAddChild(_arrays);

		// Set only after every child exists. checkGUI does nothing until then, because _arrays and
		// the buttons are still null before this point.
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

	private void checkGUI() {
		if (isConstructed()) {
			final int top = getTitleMain().toBottom(2);
			// The list fills the space between the title and the 50px button strip.
			_arrays.setBounds(2, top, getWidth() - 4, getHeight() - _buttonsArea - top);
			_arrays.fitWidth();
			_arrays.setSelectOnClick(false);

			final int center = getWidth() / 2;
			// Both buttons share the DIALOG_BUTTONS width, so this leaves a 4px gap centered on
			// the box.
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
				// Layout is redone every time the box becomes visible.
				if (_constructed && isVisible()) {
					checkGUI();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Each real row keeps its checkbox state as the one cancel goes back to.
	 */
	@Override
	protected void onShow() {
		for (int i = 0; i < _arrays.getItemCount(); i++) {
			final FirmakerGroupItem item = _arrays.getItemAtIndex(i);
			if (item.isNotNull()) {
				item.itemShown();
			}
		}
	}

	private void cancel() {
		for (int i = 0; i < _arrays.getItemCount(); i++) {
			final FirmakerGroupItem item = _arrays.getItemAtIndex(i);
			if (item.isNotNull()) {
				item.cancel();
			}
		}
	}

	/**
	 * Keeps the checkboxes as they are and sends the bypass again. One request is enough, since
	 * each request checks the bypass of every group. The box closes before configurationChanged
	 * runs.
	 */
	public void confirm() {
		for (int i = 0; i < _arrays.getItemCount(); i++) {
			final FirmakerGroupItem item = _arrays.getItemAtIndex(i);
			if (item.isNotNull()) {
				item.requestCheckFirmakerBypass();
				break;
			}
		}

		close();
		configurationChanged();
	}

	public final TRDiamondButton getOpenButton() {
		return _openButton;
	}

	/**
	 * Each add re-sorts the whole list by group title. A row with no group compares as greater when
	 * it is on the left, which pushes placeholders back.
	 */
	public void addItem(FirmakerGroupItem groupItem_) {
		_arrays.addListItem(groupItem_);
		_arrays.sort(new Comparator<FirmakerGroupItem>() {

			@Override
			public int compare(FirmakerGroupItem item1_, FirmakerGroupItem item2_) {
				final TXRTitledArea title1 = item1_.getItem();
				final TXRTitledArea title2 = item2_.getItem();
				return title1 == null ? 1 : title1.compareTitle(title2);
			}
		});

		// While there are more than 10 rows, placeholder rows are dropped one at a time. The loop
		// stops once none is left, so real groups above 10 are all kept.
		boolean wasRemoved = true;
		while (_arrays.getChildCount() > 10) {
			if (wasRemoved == false) {
				break;
			}
			wasRemoved = _arrays.removeListItemByInsideObject(null);
		}
		checkSize();
	}

	public void removeItem(FirmakerGroupItem groupItem_) {
		_arrays.removeListItem(groupItem_);
		checkSize();
	}

	private void checkSize() {
		// Coloca no minimo 10 itens na lista
		for (int i = _arrays.getChildCount(); i < 10; i++) {
			_arrays.addListItem(new FirmakerGroupItem(null) {
				@Override
				protected void requestCheckFirmakerBypass() {
				}
			});
		}
	}

	/**
	 * Called after confirm has sent the bypass and closed the box.
	 */
	protected abstract void configurationChanged();

}
