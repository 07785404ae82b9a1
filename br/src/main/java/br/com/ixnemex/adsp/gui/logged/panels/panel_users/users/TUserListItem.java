/*
 * Draws one 23-pixel-high row of a scrolling user list, split into name, profile and button
 * columns. The constructor builds the three areas, the edit and delete buttons and two text
 * renderers. resizeNeed sizes the columns and alternates the background by row index. Each area's
 * paint reads the current TUser, so changes to the user show up without rebuilding the row. Button
 * clicks go to the abstract editUser and deleteUser, and each button reports its permission
 * through the logged panel.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.users;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;

public abstract class TUserListItem extends TXScrollListItem<TUser> {

    private final TUser _user;
    private TXRStringRenderer _userName, _userProfile;
    private final TXRArea _areaName, _areaProfile;
    private final TXRArea _areaButtons;
    private final boolean _constructed;
    private final ADSPConfig _config;
    private final TXRButton _editButton, _deleteButton;
    private final TLoggedPanel _loggedPanel;

    public TUserListItem(TUser user_, TLoggedPanel loggedPanel_) {
        super(0, 0, 0, 23, user_);
        _loggedPanel = loggedPanel_;
        _config = ADSPConfig.getInstance();
        _user = user_;
        _areaName = new TXRArea(-1, -1, -1, -1) {

            // Draws the right and left separator lines, then refreshes the email text from the
            // item on every paint.
            protected void paint(Graphics2D g2d_) {
                g2d_.setColor(_config.getColors().APP_BORDER_DARK);
                g2d_.drawLine(getWidth() - 1, 0, (getWidth() - 1), getHeight());
                g2d_.drawLine(0, 0, 0, getHeight());
                _userName.setText(getItem().getEmail());
                _userName.paint(g2d_);
            }

            @Override
            protected void resizeNeed() {
                _userName.setBounds(0, 0, getWidth(), getHeight());
            }
        };
        _areaProfile = new TXRArea(-1, -1, -1, -1) {

            protected void paint(Graphics2D g2d_) {
                g2d_.setColor(_config.getColors().APP_BORDER_DARK);
                g2d_.drawLine(getWidth() - 1, 0, (getWidth() - 1), getHeight());
                {
                    // The profile name is read from the item on each paint, so a changed profile
                    // shows without rebuilding the row.
                    _userProfile.setText(getItem().getProfile().getName());
                    _userProfile.paint(g2d_);
                }
            }

            @Override
            protected void resizeNeed() {
                super.resizeNeed();
                _userProfile.setBounds(0, 0, getWidth(), getHeight());
            }
        };
        //
        // Areas
        //
        _areaButtons = new TXRArea(-1, -1, -1, -1) {

            protected void paint(Graphics2D g2d_) {
                g2d_.setColor(_config.getColors().APP_BORDER_DARK);
                g2d_.drawLine(getWidth() - 1, 0, (getWidth() - 1), getHeight());
            }

            // Right-aligns the buttons and centers them vertically. The delete button sits 5
            // pixels from the right edge, and the edit button sits 2 pixels to its left. If no
            // delete button was added, edit still takes its position from delete's width.
            @Override
            protected void resizeNeed() {
                super.resizeNeed();
                // Buttons are right-aligned: delete at the edge, edit to its left
                {
                    int buttonPos = getWidth() - _deleteButton.getWidth() - 5;
                    _deleteButton.setPosition(buttonPos, (getHeight() - _deleteButton.getHeight()) / 2);
                }
                {
                    int buttonPos = _deleteButton.getLeft() - _editButton.getWidth() - 2;
                    _editButton.setPosition(buttonPos, (getHeight() - _editButton.getHeight()) / 2);
                }
            }
        };
        //
        // Buttons
        //
        _editButton = new TXRButton(0, 0, //
                Images.EDIT_BUTTONONLY,//
                TXEButtonType.ACTION) {

            @Override
            public boolean hasPermission() {
                // The delete button below does the same check for USERS_DELETE.
                return _loggedPanel.hasPermissions(TPermission.USERS_EDIT);
            }

            protected void actionPerformed() {
                TUserListItem.this.editUser();
            }
        };
        _deleteButton = new TXRButton(0, 0, //
                Images.DELETE_BUTTONONLY,//
                TXEButtonType.ACTION) {

            @Override
            public boolean hasPermission() {
                return _loggedPanel.hasPermissions(TPermission.USERS_DELETE);
            }

            protected void actionPerformed() {
                TUserListItem.this.deleteUser();
            }
        };
        _areaButtons.addChild(_editButton);
        // Admin users get no delete button, only edit.
        if (!user_.isAdmin()) {
            _areaButtons.addChild(_deleteButton);
        }
        //
        // EntityName/Profile
        //
        _userName = new TXRStringRenderer(5, (this.getHeight() - 10) / 2, getWidth() - 5, getHeight(), user_.getEmail(), _config.getFonts().WHITE_PLAIN12_CENTERED);
        _userProfile = new TXRStringRenderer(5, (this.getHeight() - 10) / 2, getWidth() - 5, getHeight(), user_.getProfile().getName(), _config.getFonts().WHITE_PLAIN12_CENTERED);
        internalAddChild(_areaName);
        internalAddChild(_areaProfile);
        internalAddChild(_areaButtons);
        _constructed = true;
    }

    protected abstract void editUser();

    protected abstract void deleteUser();

    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        // Even indexes use _cellColor_IMPAR and odd ones use _cellColor_PAR, which gives the
        // striped list.
        setBackground(this.getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
        // The profile and button columns have fixed widths and the name column takes the rest. For
        // a row 800 pixels wide, name spans 0–550, profile 550–750 and buttons 750–800.
        int profileWidth = 200;
        int buttonsWidth = 50;
        int nameWidth = getWidth() - (profileWidth + buttonsWidth);
        _areaName.setBounds(//
                0,//
                0,//
                nameWidth,//
                getHeight()//
        );
        _areaProfile.setBounds(//
                _areaName.toRight(0),//
                0,//
                profileWidth,//
                getHeight()//
        );
        _areaButtons.setBounds(//
                _areaProfile.toRight(0),//
                0,//
                buttonsWidth,//
                getHeight()//
        );
    }

    protected void paint(Graphics2D g2d_) {
        this.paintBackground(g2d_);
    }

    public final boolean isNotNull() {
        return this.getItem() != null;
    }

    /**
     * Every pair of rows compares as equal, so this gives no ordering between users.
     */
    public int compareTo(TXScrollListItem<TUser> o) {
        return 0;
    }
}
