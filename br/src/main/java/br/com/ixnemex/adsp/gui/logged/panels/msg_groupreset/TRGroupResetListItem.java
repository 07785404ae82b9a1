/*
 * A list row that shows one device group's title centred, or an empty title when the group is null
 * so that the row can pad out the list. A child area fills the row and draws its left and right
 * border lines and the title text. On each resize the row lays out that area, picks its stripe
 * colour from its index and reloads the title text.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_groupreset;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;

import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;

public class TRGroupResetListItem extends TXScrollListItem<M2DeviceGroup> {
    private static final int checkboxSize = 26;
    
    private final M2DeviceGroup _deviceGroup;
    private TXRStringRenderer _stringRenderer;
    private final TXRArea _areaLeft;
    /**
     * Set as the constructor's last step, so updateGUI does nothing until _stringRenderer exists.
     */
    private final boolean _constructed;
    private final ADSPConfig _config = ADSPConfig.getInstance();

    public TRGroupResetListItem(M2DeviceGroup deviceGroup_) {
	// The row height is fixed at 23, and its position and width start at zero.
	super(0, 0, 0, 23, deviceGroup_);

	_deviceGroup = deviceGroup_;

	// This area's resizeNeed centres the 10-pixel-high text vertically: a row height of 23 gives y
	// = (23 - 10) / 2 = 6.
	_areaLeft = new TXRArea(-1, -1, -1, -1) {
	    @Override
	    protected void paint(Graphics2D g2d_) {
		g2d_.setColor(_config.getColors().APP_BORDER_DARK);
		g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
		g2d_.drawLine(0, 0, 0, getHeight());

		_stringRenderer.paint(g2d_);
	    }

	    @Override
	    protected void resizeNeed() {
		_stringRenderer.setBounds(0, (getHeight() - 10) / 2, getWidth(), 10);
	    }
	};

	// A null group gives a row with an empty title, which the panel uses for its padding rows.
	if(deviceGroup_ == null)
	    _stringRenderer = new TXRStringRenderer(5, (getHeight() - 10) / 2, getWidth() - 5, 10, "", _config.getFonts().WHITE_PLAIN12_CENTERED);
	else
	    _stringRenderer = new TXRStringRenderer(5, (getHeight() - 10) / 2, getWidth() - 5, 10, deviceGroup_.getTitleStr(), _config.getFonts().WHITE_PLAIN12_CENTERED);

	internalAddChild(_areaLeft);

	_constructed = true;
    }

  

    @Override
    protected void resizeNeed() {
	super.resizeNeed();

	_areaLeft.setBounds(0, 0, getWidth(), getHeight());

	// Even indices get _cellColor_IMPAR and odd indices get _cellColor_PAR, which stripes the
	// list.
	setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);

	updateGUI();
    }

    /**
     * Reads the group title again so the row shows its current value. It runs on every resize and
     * when the panel becomes visible.
     */
    protected void updateGUI() {
	if(_constructed) {
	    if(_deviceGroup == null)
		_stringRenderer.setText("");
	    else
		_stringRenderer.setText(_deviceGroup.getTitleStr());
	}
    }

    @Override
    protected void paint(Graphics2D g2d_) {
	paintBackground(g2d_);
    }

    /**
     * True for a row that holds a real group and false for a padding row.
     */
    public final boolean isNotNull() {
	return getItem() != null;
    }

   
    @Override
    public int compareTo(TXScrollListItem<M2DeviceGroup> t_) {
	return 0;
    }

    @Override
    public boolean isSelected() {
	return true;
    }
}
