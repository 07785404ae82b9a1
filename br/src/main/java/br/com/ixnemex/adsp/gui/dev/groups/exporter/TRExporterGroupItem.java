/*
 * One row of the export list: a left column _firstWidth pixels wide paints the wrapped group's
 * title, and a right column holds a centred checkbox, on a background that alternates by row
 * index. A row built with null is a placeholder with no text and no checkbox. The checkbox is what
 * isSelected reports; itemConfirmed saves its state before calling the subclass hook, and cancel
 * restores that saved state.
 */
package br.com.ixnemex.adsp.gui.dev.groups.exporter;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitledArea;

public abstract class TRExporterGroupItem extends TXScrollListItem<TXRTitledArea> {

	public static final int _firstWidth = 241;

	/**
	 * Checkbox state as of the last itemConfirmed; false until then.
	 */
	private boolean _isSelected;
	private final TXRArea _areaRight;
	private final TXRArea _areaLeft;
	private final TXRButtonCheckbox _select;
	private TXRStringRenderer _stringRenderer;

	/**
	 * When false, setSelected is ignored entirely, leaving both the list selection and the
	 * checkbox unchanged.
	 */
	private boolean _delegateSelection = true;

	private final ADSPConfig _config;

	public TRExporterGroupItem(TXRTitledArea titledArea_) {
		super(1, 0, 150, 23, titledArea_);
		_config = ADSPConfig.getInstance();
		final int checkboxSize = 26;
		_areaRight = new TXRArea(-1, -1, -1, -1) {

			protected void paint(Graphics2D g2d_) {
			}

			@Override
			protected void resizeNeed() {
				super.resizeNeed();
				_select.setBounds(0, 0, getWidth(), getHeight());
				_select.setImagePoint((getWidth() / 2) - (Images.CHECKBOX.getWidth() / 2), (getHeight() / 2) - (Images.CHECKBOX.getHeight() / 2));
			}
		};
		_areaLeft = new TXRArea(-1, -1, -1, -1) {
			// Text is reset from the group title on every paint, so a renamed group shows its new
			// title without rebuilding the row.
			protected void paint(Graphics2D g2d_) {
				g2d_.setColor(_config.getColors().APP_BORDER_DARK);
				g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());

				/* Paint text */
				if (titledArea_ == null) {
					_stringRenderer.setText("");
				} else {
					_stringRenderer.setText(titledArea_.getTitleStr());
				}
				_stringRenderer.paint(g2d_);
			}

			@Override
			protected void resizeNeed() {
				_stringRenderer.setBounds(10, 0, getWidth() - 10, getHeight());
			}
		};

		// A click mirrors the new checkbox state into the enclosing scroll list's selection
		// through doOnSelectionChanged.
		_select = new TXRButtonCheckbox(0, 0, _areaRight.getWidth(), checkboxSize, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {

			protected void actionPerformed() {
				// select/unselect
				doOnSelectionChanged(isActive());
			}
		};

		// Only rows with a group get the checkbox added, so placeholders cannot be ticked.
		if (titledArea_ != null) {
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, titledArea_.getTitleStr());
			_areaRight.addChild(_select);
		} else {
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, "");
		}

		internalAddChild(_areaLeft);
		internalAddChild(_areaRight);
	}

	protected final void doOnSelectionChanged(boolean active_) {
		// Does nothing when the row is not inside a TXScrollList.
		final TXScrollList _lineArrays = getParentTypeOf(TXScrollList.class);
		if (_lineArrays != null) {
			_lineArrays.setSelected(this, active_);
		}
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		_areaLeft.setBounds(0, 0, _firstWidth, getHeight());

		_areaRight.setBounds(_firstWidth, 0, getWidth() - _firstWidth, getHeight());

		// Even indexes get the _IMPAR colour and odd ones the _PAR colour.
		setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
	}

	protected void paint(Graphics2D g2d_) {
		paintBackground(g2d_);
	}

	public final boolean isNotNull() {
		return getItem() != null;
	}

	public int compareTo(TXScrollListItem<TXRTitledArea> other_) {
		return 0;
	}

	@Override
	public void setSelected(boolean isSelected_) {
		if (_delegateSelection) {
			super.setSelected(isSelected_);
			_select.setActive(isSelected_, false);
		}
	}

	public final void setDelegateSelection(boolean delegateSelection_) {
		_delegateSelection = delegateSelection_;
	}

	@Override
	public boolean isSelected() {
		// Reads the checkbox, not the selection stored by the superclass.
		return _select.isActive();
	}

	public void setSelectedCheckbox(boolean isSelected) {
		_select.setActive(isSelected);
	}

	/**
	 * Called by TRExporter.confirm only for ticked rows; the saved state is what cancel later
	 * restores.
	 */
	void itemConfirmed(TJson exporter_) {
		_isSelected = _select.isActive();
		doOnItemConfirmed(exporter_);
	}

	void cancel() {
		_select.setActive(_isSelected, true);
	}

	protected abstract void doOnItemConfirmed(TJson exporter_);
}
