/*
 * Renders one row of the exporter dialog: a name column showing the wrapped panel's title and, for
 * rows that have a panel, a checkbox column. The checkbox holds the row's selection. isSelected
 * reads it, ticking it forwards the new state to the enclosing scroll list, and setSelected pushes
 * list selection back into it. itemConfirmed records the tick and calls the subclass hook
 * doOnItemConfirmed with the exporter JSON; cancel restores the recorded tick. A null panel makes
 * a blank padding row without a checkbox.
 */
package br.com.ixnemex.adsp.gui.logged.controls.exportercontrol;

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

public abstract class TRExporterControlItem extends TXScrollListItem<TXRTitledArea> {

    public TRExporterControlItem(final TXRTitledArea titledArea_) {
        super(1, 0, 150, 23, titledArea_);
        final int checkboxSize = 26;
        _areaRight = new TXRArea(-1, -1, -1, -1) {

            @Override
            protected void paint(final Graphics2D g2d_) {

            }

            @Override
            protected void resizeNeed() {
                super.resizeNeed();
                // The checkbox covers the whole right column, and its image is drawn centred in
                // it.
                _select.setBounds(0, 0, getWidth(), getHeight());
                _select.setImagePoint(getWidth() / 2 - Images.CHECKBOX.getWidth() / 2, getHeight() / 2 - Images.CHECKBOX.getHeight() / 2);
            }
        };
        _areaLeft = new TXRArea(-1, -1, -1, -1) {

            @Override
            protected void paint(final Graphics2D g2d_) {
                g2d_.setColor(_config.getColors().APP_BORDER_DARK);
                g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());

                // The title is read again on every paint, so a renamed panel shows its current
                // title.
                if (titledArea_ == null) {
                    _stringRenderer.setText("");
                } else {
                    _stringRenderer.setText(titledArea_.getTitleStr());
                }
                _stringRenderer.paint(g2d_);
            }

            @Override
            protected void resizeNeed() {
                _stringRenderer.setBounds(TRExporterControl.STRING_LEFT, 0, getWidth() - TRExporterControl.STRING_LEFT, getHeight());
            }
        };
        _select = new TXRButtonCheckbox(0, 0, _areaRight.getWidth(), checkboxSize, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.CHECKBOX,
                TXEButtonType.BOOLEAN) {
            @Override
            protected void actionPerformed() {
                // Mirrors a click on the checkbox into the enclosing list's selection.
                doOnSelectionChanged(isActive());
            }
        };
        // Only rows with a panel get a checkbox; blank rows show an empty name and nothing to
        // tick.
        if (titledArea_ != null) {
            // With the 23 px row height passed to the superclass, y is (23 - 10) / 2 = 6, which
            // centres the 10 px text box.
            _stringRenderer = new TXRStringRenderer(TRExporterControl.STRING_LEFT, (getHeight() - TRExporterControl.STRING_LEFT) / 2, getWidth() - 5, 10, titledArea_.getTitleStr());
            _areaRight.addChild(_select);
        } else {
            _stringRenderer = new TXRStringRenderer(TRExporterControl.STRING_LEFT, (getHeight() - TRExporterControl.STRING_LEFT) / 2, getWidth() - 5, 10, "");
        }
        internalAddChild(_areaLeft);
        internalAddChild(_areaRight);
    }

    protected final void doOnSelectionChanged(final boolean active_) {
        // Does nothing when the row is not inside a TXScrollList.
        TXScrollList _lineArrays = getParentTypeOf(TXScrollList.class);
        if (_lineArrays != null) {
            _lineArrays.setSelected(this, active_);
        }
    }

    @Override
    protected void resizeNeed() {
        super.resizeNeed();

        _areaLeft.setBounds(0, 0, _firstWidth, getHeight());
        _areaRight.setBounds(_firstWidth, 0, getWidth() - _firstWidth, getHeight());
        // Alternates the background colour by even or odd row index.
        setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
    }

    @Override
    protected void paint(final Graphics2D g2d_) {
        paintBackground(g2d_);
    }

    public final boolean isNotNull() {
        return getItem() != null;
    }

    @Override
    public int compareTo(final TXScrollListItem<TXRTitledArea> other_) {
        // Reports every row as equal; the dialog orders rows with its own title comparator in
        // addItem.
        return 0;
    }

    @Override
    public void setSelected(final boolean isSelected_) {
        // Ignored unless delegation is on, which is the default. When on, the list selection and
        // the checkbox are updated together.
        if (_delegateSelection) {
            super.setSelected(isSelected_);
            _select.setActive(isSelected_, false);
        }
    }

    public final void setDelegateSelection(final boolean delegateSelection_) {
        _delegateSelection = delegateSelection_;
    }

    @Override
    public boolean isSelected() {
        // Selection is read from the checkbox, not from the superclass state.
        return _select.isActive();
    }

    public void setSelectedCheckbox(boolean isSelected) {
        _select.setActive(isSelected);
    }

    void itemConfirmed(final TJson exporter_) {
        // Remembers the tick at confirm time so that cancel can restore it.
        _isSelected = _select.isActive();
        doOnItemConfirmed(exporter_);
    }

    void cancel() {
        _select.setActive(_isSelected, true);
    }

    protected abstract void doOnItemConfirmed(final TJson exporter_);

    /**
     * Width of the name column, equal to the split used by the dialog header.
     */
    public static final int _firstWidth = 241;

    /**
     * Tick recorded at the last confirm; false until the first confirm.
     */
    private boolean _isSelected;
    private final TXRArea _areaRight;
    private final TXRArea _areaLeft;
    private final TXRButtonCheckbox _select;
    private TXRStringRenderer _stringRenderer;
    private boolean _delegateSelection = true;
    private final ADSPConfig _config;

    {
        // Instance initializers run after the superclass constructor and before the constructor
        // body, so _config is ready when the checkbox reads its font.
        _config = ADSPConfig.getInstance();
    }
}
