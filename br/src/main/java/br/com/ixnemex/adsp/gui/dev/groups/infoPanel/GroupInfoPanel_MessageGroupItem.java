/*
 * Shows one device group as a scroll-list row with two columns. The left column is a fixed
 * 150-pixel area that draws a divider on its right edge and the group title through a string
 * renderer. The TDeviceEncapsulator itself is placed at x = 150 as the right column. resizeNeed
 * lays out both columns and picks an alternating row color from the row index. When selection is
 * delegated, it is passed to the list item and mirrored as the encapsulator's enabled state.
 */
package br.com.ixnemex.adsp.gui.dev.groups.infoPanel;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitledArea;

public class GroupInfoPanel_MessageGroupItem extends TXScrollListItem<TDeviceEncapsulator> {

	/**
	 * Width of the title column; the encapsulator column starts at this x offset.
	 */
	public static final int _firstWidth = 150;
	private final TXRArea _column1_deviceName;
	private TXRStringRenderer _stringRenderer;
	private boolean _delegateSelection = true;
	private final ADSPConfig _config;
	private final TDeviceEncapsulator _column2_deviceEncapsulator;

	public GroupInfoPanel_MessageGroupItem(final TDeviceEncapsulator deviceEncapsulator_) {
		super(1, 0, _firstWidth, deviceEncapsulator_.getHeight(), deviceEncapsulator_);

		_column2_deviceEncapsulator = deviceEncapsulator_;
		_config = ADSPConfig.getInstance();
		setBorderColor(_config.getColors().APP_BORDER_DARK);

		// The title column reads the text from the encapsulator again on every paint, so title
		// changes show up without rebuilding the item.
		_column1_deviceName = new TXRArea(-1, -1, -1, -1) {

			protected void paint(Graphics2D g2d_) {
				g2d_.setColor(_config.getColors().APP_BORDER_DARK);
				g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
				if (deviceEncapsulator_ == null) {
					_stringRenderer.setText("");
				} else {
					_stringRenderer.setText(deviceEncapsulator_.getTitleStr());
				}
				_stringRenderer.paint(g2d_);
			}

			@Override
			protected void resizeNeed() {
				_stringRenderer.setBounds(10, 0, getWidth() - 10, getHeight());
			}

		};

		if (_column2_deviceEncapsulator != null) {
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, _column2_deviceEncapsulator.getTitleStr());
		} else {
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, "");
		}

		internalAddChild(_column1_deviceName);

		if (_column2_deviceEncapsulator != null)
			internalAddChild(_column2_deviceEncapsulator);

	}

	@Override
	protected void resizeNeed() {
		_column1_deviceName.setBounds(0, 0, _firstWidth, getHeight());
		if (_column2_deviceEncapsulator != null)
			_column2_deviceEncapsulator.setPosition(_firstWidth, 0);
		_stringRenderer.setBounds(10, (getHeight() - 10) / 2, getWidth() - 5, 10);
		// Even row indexes get _cellColor_IMPAR and odd ones get _cellColor_PAR, so rows 0, 1 and
		// 2 alternate IMPAR, PAR, IMPAR.
		setBackground((getIndex() % 2 == 0) ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
	}

	protected void paint(Graphics2D g2d_) {
		paintBackground(g2d_, getBackground());
		paintBorder(g2d_, getBorderColor());
	}

	public final boolean isNotNull() {
		if (getItem() != null)
			return true;
		return false;
	}

	/**
	 * Every item compares equal to any other, so no ordering key comes from this item.
	 */
	public int compareTo(TXScrollListItem<TDeviceEncapsulator> other_) {
		return 0;
	}

	/**
	 * With delegation off, selection changes are ignored entirely, and neither this item nor the
	 * encapsulator changes state.
	 */
	@Override
	public void setSelected(boolean isSelected_) {
		if (_delegateSelection) {
			super.setSelected(isSelected_);
			if (_column2_deviceEncapsulator != null)
				_column2_deviceEncapsulator.setEnabled(isSelected_);
		}
	}

	public final void setDelegateSelection(boolean delegateSelection_) {
		_delegateSelection = delegateSelection_;
	}

	public TDeviceEncapsulator getDeviceEncapsulator() {
		return _column2_deviceEncapsulator;
	}

	void checkEnable() {
		_column2_deviceEncapsulator.checkEnable();
	}

	/**
	 * Width of the encapsulator plus 20 pixels; an encapsulator 480 wide gives 500.
	 */
	public int getEncapsulatorTotalSize() {
		return 20 + _column2_deviceEncapsulator.getWidth();
	}

}
