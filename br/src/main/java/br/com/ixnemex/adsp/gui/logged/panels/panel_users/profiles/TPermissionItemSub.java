/*
 * Shows one permission as a list row with a title area on the left and a checkbox area on the
 * right. Ticking the checkbox records the state in the row, passes it to the enclosing scroll
 * list, and then calls the abstract doOnSelectionChanged hook. Subclasses use that hook to notify
 * the owning main row. isSelected reports the checkbox-driven flag rather than the list's own
 * selection state.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;

public abstract class TPermissionItemSub extends TXScrollListItem<TPermission> {

	public static final int						_firstWidth					= 300;
	/**
	 * This is the only value isSelected returns; only the checkbox callback writes it.
	 */
	private boolean								_isPermissionSelected;
	private final TXRArea _areaRight;
	private final TXRArea _areaLeft;
	private final TXRButtonCheckbox _select;
	private TXRStringRenderer					_stringRenderer;
	private boolean								_delegateSelection			= true;
	private final ADSPConfig					_config;
	private final TPermissionItemMain _mainItem;

	/**
	 * @param permission_
	 * @param mainItem_
	 */
	public TPermissionItemSub(TPermission permission_, TPermissionItemMain mainItem_) {
		super(1, 0, 150, 23, permission_);
		_mainItem = mainItem_;
		_config = ADSPConfig.getInstance();
		int checkboxSize = 26;
		
		// The right area draws nothing itself and only hosts and sizes the checkbox.
		_areaRight = new TXRArea(-1, -1, -1, -1) {

			@Override
			protected void paint(Graphics2D g2d_) {
				
			}
			
			@Override
			protected void resizeNeed() {
				super.resizeNeed();
				_select.setBounds(0, 0, getWidth(), getHeight());
				// The checkbox image is centred in the area: the point is half the area size minus
				// half the image size on each axis.
				_select.setImagePoint((getWidth() / 2) - (Images.CHECKBOX.getWidth() / 2), (getHeight() / 2) - Images.CHECKBOX.getHeight() / 2);
			}
		};
		
		
		_areaLeft = new TXRArea(-1, -1, -1, -1) {
			
			@Override
			protected void paint(Graphics2D g2d_) {
				g2d_.setColor(_config.getColors().APP_BORDER_DARK);
				g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
				// The label text is rebuilt on every paint from the constructor's permission, and
				// admin permissions get an " ADMIN" suffix.
				if (permission_==null) {
					_stringRenderer.setText("");
					
				}else if (permission_.isAdmin()) {
					_stringRenderer.setText(permission_.getTitleStr() + " ADMIN");
				}else {
					_stringRenderer.setText(permission_.getTitleStr());
				}
				_stringRenderer.paint(g2d_);
			}
			
			@Override
			protected void resizeNeed() {
				_stringRenderer.setBounds(10, 0, getWidth() - 10, getHeight());
			}
		};

		_select = new TXRButtonCheckbox(0, 0,_areaRight.getWidth(), checkboxSize, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {
			
			@Override
			protected void actionPerformed() {
				// The order matters: the flag is stored first, so isSelected already returns the
				// new state when the scroll list and the hook read it.
				TPermissionItemSub.this._isPermissionSelected = isActive();
				TXScrollList _lineArrays = getParentTypeOf(TXScrollList.class);
				if (_lineArrays != null) {
					_lineArrays.setSelected(TPermissionItemSub.this, _isPermissionSelected);
				}
				TPermissionItemSub.this.setSelected(_isPermissionSelected);
				// In the main row's subclasses this hook calls updateText, which refreshes the
				// summary label.
				TPermissionItemSub.this.doOnSelectionChanged(_isPermissionSelected);
				
			}
		};
		
		// A null permission gets an empty label and no checkbox, so such a row can never be
		// ticked.
		if (permission_ != null) {
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, permission_.getTitleStr());
			_areaRight.addChild(_select);
		}else {
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, "");
		}

		internalAddChild(_areaLeft);
		internalAddChild(_areaRight);

	}

	/**
	 * @see x.gui.components.core.events.gui.TXEventHandler_GUI#onGuiEvent(x.gui.components.core.events.gui.TXGuiEvent)
	 */
	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);
		switch (event_.getType()) {

			case GUI_ENABLED_CHANGED:
				_stringRenderer.setEnabled(isEnabled());
				// The checkbox follows the row's enabled state together with the label.
				_select.setEnabled(isEnabled());
			default:
				break;

		}
	}

	protected abstract void doOnSelectionChanged(boolean active_);

	/**
	 * @see x.gui.components.core.guiarea.TXArea#resizeNeed()
	 */
	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		// The title column is fixed at _firstWidth (300 px), and the checkbox area takes the rest;
		// for example, a 500 px row leaves 200 px for the checkbox.
		_areaLeft.setBounds(0, 0, _firstWidth, getHeight());
		_areaRight.setBounds(_firstWidth, 0, getWidth() - _firstWidth, getHeight());
		// The background alternates by index parity, with the same choice as the main rows.
		setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
	}

	@Override
	protected void paint(Graphics2D g2d_) {

		paintBackground(g2d_);
	}

	public final boolean isNotNull() {
		return this.getItem() != null;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(TXScrollListItem<TPermission> other_) {
		return 0;
	}

	public final void setDelegateSelection(boolean delegateSelection_) {
		_delegateSelection = delegateSelection_;
	}

	@Override
	public boolean isSelected() {
		return _isPermissionSelected;
	}

	/**
	 * Changes only the checkbox's active state; this method writes neither the stored flag nor the
	 * scroll list.
	 */
	public void setSelectedCheckbox(boolean isSelected) {
		_select.setActive(isSelected);
	}

}
