package br.com.ixnemex.adsp.gui.logged.panels.msg_firmaker;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitledArea;

/**
 * One list row with the group title on the left and its Firmaker bypass checkbox on the right. A
 * null group gives a placeholder row with blank text and no checkbox.
 */
public abstract class FirmakerGroupItem extends TXScrollListItem<TXRTitledArea> {

	/**
	 * Title column width. Firmaker's header uses the same value so its columns line up with the
	 * rows.
	 */
	public static final int _firstWidth = 241;

	/**
	 * Checkbox state when the dialog was last shown. cancel() restores it.
	 */
	private boolean _isSelected;
	private final TXRArea _areaRight;
	private final TXRArea _areaLeft;
	private final TXRButtonCheckbox _select;
	private TXRStringRenderer _stringRenderer;

	/**
	 * When false, setSelected is ignored completely.
	 */
	private boolean _delegateSelection = true;

	private final ADSPConfig _config;

	public FirmakerGroupItem(M2DeviceGroup group_) {
		super(1, 0, 150, 23, group_);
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
			protected void paint(Graphics2D g2d_) {
				g2d_.setColor(_config.getColors().APP_BORDER_DARK);
				g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());

				/* Paint text */
				if (group_ == null) {
					_stringRenderer.setText("");
				} else {
					_stringRenderer.setText(group_.getTitleStr());
				}
				_stringRenderer.paint(g2d_);
			}

			@Override
			protected void resizeNeed() {
				_stringRenderer.setBounds(10, 0, getWidth() - 10, getHeight());
			}
		};

		_select = new TXRButtonCheckbox(0, 0, _areaRight.getWidth(), checkboxSize, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {

			@Override
			public boolean hasPermission() {
				return ADSP.getInstance().getLoggedPanel().hasPermissions(TPermission.FIRMAKER_BYPASS);
			}

			protected void actionPerformed() {
				// The bypass is sent as soon as the checkbox changes.
				requestCheckFirmakerBypass();
			}
		};

		// The checkbox is attached only for real rows, so a placeholder cannot be checked by
		// clicking.
		if (group_ != null) {
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, group_.getTitleStr());
			_areaRight.addChild(_select);
		} else {
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, "");
		}

		internalAddChild(_areaLeft);
		internalAddChild(_areaRight);
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		_areaLeft.setBounds(0, 0, _firstWidth, getHeight());

		_areaRight.setBounds(_firstWidth, 0, getWidth() - _firstWidth, getHeight());

		// Backgrounds alternate by row index; even indexes use _cellColor_IMPAR.
		setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
	}

	protected void paint(Graphics2D g2d_) {
		paintBackground(g2d_);
	}

	public final boolean isNotNull() {
		return getItem() != null;
	}

	/**
	 * Always 0, so rows have no order of their own. Firmaker sorts them with its own comparator.
	 */
	public int compareTo(TXScrollListItem<TXRTitledArea> other_) {
		return 0;
	}

	/**
	 * Sets the checkbox without sending the bypass. The list also calls this with false when it
	 * removes the row, so a group keeps its bypass only while delegate selection is off.
	 */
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

	/**
	 * The checkbox state, which is the group's Firmaker bypass.
	 */
	@Override
	public boolean isSelected() {
		return _select.isActive();
	}

	/**
	 * Sets the checkbox and, when it changes, sends the bypass.
	 */
	public void setSelectedCheckbox(boolean isSelected) {
		_select.setActive(isSelected);
	}

	void itemShown() {
		_isSelected = _select.isActive();
	}

	void cancel() {
		// Going back through the checkbox action sends the restored bypass.
		_select.setActive(_isSelected, true);
	}

	/**
	 * Asks for the Firmaker bypass to be sent as the checkbox now shows.
	 */
	protected abstract void requestCheckFirmakerBypass();
}
