/*
 * A row in the profile list that shows the profile's name, with edit and delete buttons aligned to
 * the right. The buttons are added only when the profile is unlocked, and each one asks the logged
 * panel about two permissions. The constructor registers the row with its profile through
 * setListItem. Rows order by profile id, and subclasses supply the edit and delete actions.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;

public abstract class TProfileListItem extends TXScrollListItem<TProfile> {

    private final TXRStringRenderer _stringRenderer;
    
    private final TXRButton _editButton, _deleteButton;
    private final TLoggedPanel _loggedPanel;

	public TProfileListItem(TProfile item_, TLoggedPanel loggedPanel_) {
		super(0, 0, 0, 23, item_);	
		this._loggedPanel = loggedPanel_;
		this._stringRenderer = new TXRStringRenderer(5, 0, this.getWidth(), 23, item_.getName(), Color.white);
		this.setBorderColor(ADSPConfig.getInstance().getColors().APP_BORDER_DARK);
		
		this._editButton = new TXRButton(0, 0, Images.EDIT_BUTTONONLY, TXEButtonType.ACTION) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.USERS_EDIT, TPermission.PROFILES_EDIT);
			}
			@Override
			protected void actionPerformed() {
				editProfile();
			}
		};
		this._deleteButton = new TXRButton(0, 0, Images.DELETE_BUTTONONLY, TXEButtonType.ACTION) {
			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.USERS_DELETE, TPermission.PROFILES_DELETE);
			}
			@Override
			protected void actionPerformed() {	
				deleteProfile();
			}
		};

		// Locked profiles get no buttons. resizeNeed still positions the button objects, so the
		// name width stays the same either way.
		if(!item_.isLocked()) {
			this.internalAddChild(this._editButton);	
			this.internalAddChild(this._deleteButton);	
		}

		this.afterConstruct();
	}

	private void afterConstruct() {
		// Links the profile back to this row.
		this.getItem().setListItem(this);
	}

	@Override
	public int compareTo(TXScrollListItem<TProfile> other_) {
		// Rows sort by ascending profile id, e.g. ids 7, 2, 5 become 2, 5, 7.
		return Integer.compare(this.getItem().getId(), other_.getItem().getId());
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		// Buttons are laid out right to left. With a 300-wide row and 20-wide buttons, delete goes
		// to x=275, edit to x=253, and the name gets 251 pixels.
		int buttonPos = getWidth()-this._deleteButton.getWidth()-5;
		this._deleteButton.setPosition(buttonPos, (this.getHeight()-this._deleteButton.getHeight())/2);
	
		buttonPos = this._deleteButton.getLeft()-this._editButton.getWidth()-2;
		this._editButton.setPosition(buttonPos, (this.getHeight()-this._editButton.getHeight())/2);

		this._stringRenderer.setDimensions(this._editButton.getLeft()-2, 23);
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		this.paintBorder(g2d_, this.getBorderColor());
		// The name is read from the profile on each paint, so a rename shows even without setText.
		this._stringRenderer.setText(this.getItem().getName());
		this._stringRenderer.paint(g2d_);
	}

	protected abstract void editProfile();

	protected abstract void deleteProfile();

	void setText(String name_) {
		this._stringRenderer.setText(name_);
	}
}
