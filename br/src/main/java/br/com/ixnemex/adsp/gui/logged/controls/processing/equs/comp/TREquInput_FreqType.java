/*
 * Adds two drop-down menus, crossover kind and slope, to the right of the base strip's frequency
 * input. Choosing a kind writes it to the filter and refills the slope menu with the slopes that
 * kind's filter allows, reselecting the earlier slope if it is still listed. The constructor
 * selects the default kind before checking the default slope against the menu, because the slope
 * list is filled from the kind. Both menus open inside the enclosing processing packer, and
 * updateValues refreshes only the frequency.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_Kind;
import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_SlopeValues;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.selectbox.TXRSelectBox_Menu;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

public class TREquInput_FreqType extends TREquInput {

	@Override
	public String toString() {
		return "EquInput";
	}

	private final TXRStringRenderer _kindStr;
	private final TXRSelectBox_Menu<ECrossover_Kind> _kind;
	private final TXRSelectBox_Menu<ECrossover_SlopeValues> _slope;
	private final TXRStringRenderer _slopeStr;

	public TREquInput_FreqType(TREqu equ_, ECrossover_Kind defaultCrossoverKind_,
			ECrossover_SlopeValues defaultCrossoverSlope_) {
		super(equ_);
		var distance = 130;
		// The label for the kind menu is sized like the frequency label rather than from the menu.
		_kindStr = new TXRStringRenderer(-1, -1,
				getFrequencyInput().getWidth() - getFrequencyInput().getButtonWidth(), 25, NewLang.TYPE.getValue(),
				_config.getFonts().WHITE_PLAIN12_CENTERED);

		addChild(_kind = new TXRSelectBox_Menu<ECrossover_Kind>(TXRSelectBox_Menu.Direction.DOWN, -1, -1,
				Images.SELECTBOX_107x36, Images.SELECTBOX_BTN, _config.getColors().MENU_BACKGROUND_DARK,
				_config.getColors().MENU_BACKGROUND_LIGHT, _config.getColors().APP_BORDER_DARK,
				_config.getFonts().WHITE_BOLD12_CENTERED) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();
			}

			@Override
			protected void doOnValueChanged(ECrossover_Kind value_) {
				getEqu().setKind(value_);
				// refill the slope options allowed by the new kind, keeping the previous slope when still valid
				if (_slope != null) {
					var _previousValue = _slope.getSelectedValue();
					// The allowed slopes come from the biquad filter behind the chosen kind.
					var validValues = value_.getBiquadFilterType().getFilter().getSlopeValues();
					for (var v : validValues) {
						TXLogFAKE.println("Slope " + v);
					}
					_slope.clear();
					for (var value : validValues) {
						_slope.addMenuItem(value);
					}
					// A previous slope that is missing from the new list is not reselected.
					if (_slope.isValidItem(_previousValue)) {
						_slope.setSelected(_previousValue);
					}
				}
			}

			@Override
			protected TXRArea getOpenTarget() {
				// The menu opens inside the nearest InnerProcessingPacker ancestor rather than
				// inside this strip.
				return getParentTypeOf(TRProcessingControlPanel.InnerProcessingPacker.class);
			}
		});
		for (var tXOverKind : ECrossover_Kind.values()) {
			_kind.addMenuItem(tXOverKind);
		}

		addChild(_slope = new TXRSelectBox_Menu<ECrossover_SlopeValues>(TXRSelectBox_Menu.Direction.DOWN, -1, -1,
				Images.SELECTBOX_107x36, Images.SELECTBOX_BTN, _config.getColors().MENU_BACKGROUND_DARK,
				_config.getColors().MENU_BACKGROUND_LIGHT, _config.getColors().APP_BORDER_DARK,
				_config.getFonts().WHITE_BOLD12_CENTERED) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();
			}

			@Override
			protected void doOnValueChanged(ECrossover_SlopeValues value_) {
				TXLogFAKE.println("Slope " + value_);
				getEqu().setSlope(value_);
			}

			@Override
			protected TXRArea getOpenTarget() {
				return getParentTypeOf(TRProcessingControlPanel.InnerProcessingPacker.class);
			}
		});

		// This width subtracts only half of the menu button, unlike the other labels.
		_slopeStr = new TXRStringRenderer(-1, -1, _slope.getWidth() - _slope.getButtonWidth() / 2, 25,
				NewLang.SLOPE.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED);
		// The kind is set before the slope is checked, because doOnValueChanged fills the slope
		// list from the kind.
		_kind.setSelected(defaultCrossoverKind_);
		if (_slope.isValidItem(defaultCrossoverSlope_)) {
			_slope.setSelected(defaultCrossoverSlope_);
		}
	}

	private void executeUpdate() {
		TXLogFAKE.println("Precisamos implementar");
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		// Kind goes to the right of the frequency input and slope to the right of kind, with each
		// label at y 0 above its menu at y 25.
		_kind.setPosition(super.getFrequencyInput().toRight(_distance), 25);
		_kindStr.setPosition(_kind.getLeft(), 0);

		_slope.setPosition(_kind.toRight(_distance), 25);
		_slopeStr.setPosition(_slope.getLeft(), 0);
	}

	@Override
	public final void updateValues() {
		// Only the frequency is refreshed here; kind and slope change through the setters below.
		getFrequencyInput().setText("" + getEqu().getFreq());
	}

	@Override
	protected final void paint(Graphics2D g2d_) {
		super.paint(g2d_);
		_kindStr.paint(g2d_);
		_slopeStr.paint(g2d_);
	}

	@Override
	protected void doEnabledChange(boolean active) {
		// Only the kind label follows the enable toggle; both menus keep their state.
		_kindStr.setEnabled(active);

	}

	@Override
	protected void goNextAfterFrequency() {
	}

	public ECrossover_Kind getCrossoverKind() {
		return _kind.getSelectedValue();
	}

	public void setCrossoverKind(ECrossover_Kind value_) {
		_kind.setSelected(value_);
	}

	public ECrossover_SlopeValues getSlopeValue() {
		return _slope.getSelectedValue();
	}

	/**
	 * Unlike the constructor, this makes no isValidItem check before selecting.
	 */
	public void setCrossoverSlope(ECrossover_SlopeValues value_) {
		_slope.setSelected(value_);
	}

}
