/*
 * Shows one main permission as a list row whose label sums up the choices made in its sub rows.
 * The constructor builds the sub rows: first one for the main permission itself, then one for each
 * permission in its sub list. Each sub row's selection callback calls updateText, so the label
 * stays in step with the checkboxes. When the enclosing scroll list is known, selection changes
 * are passed on to it.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;

public class TPermissionItemMain extends TXScrollListItem<TPermission> {

	public static final int						_firstWidth					= 300;
	private boolean								_isSelected;
	private TXRStringRenderer					_stringRenderer;
	private boolean								_delegateSelection			= true;
	private final ADSPConfig					_config;
	private ArrayList<TPermissionItemSub>						_subList					= new ArrayList<>();
	private final TPermission	_mainPermission;

	/**
	 * @param mainPermission_
	 */
	public TPermissionItemMain(TPermission mainPermission_) {
		super(1, 0, 150, 23, mainPermission_);
		_mainPermission = mainPermission_;
		_config = ADSPConfig.getInstance();
		int checkboxSize = 26;

		if (mainPermission_ != null) {
			// The label starts 10 px in and is centred vertically for a 10 px text height, at y =
			// (height - 10) / 2.
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, mainPermission_.getTitleStr());

			// first sub line stands for the main permission itself
			TPermissionItemSub subAdmin = new TPermissionItemSub(mainPermission_, this) {
				@Override
				protected void doOnSelectionChanged(boolean active_) {
					TPermissionItemMain.this.updateText();
				}
			};
			// The main permission's own row is added first, so index 0 of _subList always holds it
			// when the permission is non-null.
			_subList.add(subAdmin);

			for (TPermission p : mainPermission_.getSubList()) {
				TPermissionItemSub sub = new TPermissionItemSub(p, this) {
					@Override
					protected void doOnSelectionChanged(boolean active_) {
						TPermissionItemMain.this.updateText();
					}
				};
				_subList.add(sub);
			}
		} else {
			_stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, "");
		}

	}

	/**
	 * Only sub-row callbacks reach this method, and sub rows exist only for a non-null permission,
	 * so getItem() is non-null here.
	 */
	private void updateText() {
		String add = "";
		int count = 0;
		for (TPermissionItemSub sub : _subList) {
			if (!sub.isSelected()) {
				continue;
			}

			// A selected admin row overrides any count: the loop stops and the suffix is "
			// (ADMIN)" even when other rows are ticked.
			if (sub.getItem().isAdmin()) {
				add = " (ADMIN)";
				count = 0;
				break;
			} else {
				count++;
			}
		}
		// For example, three ticked non-admin rows give "Title (3 SELECIONADOS)", one gives "Title
		// (1 SELECIONADO)", and none leaves the bare title.
		if (count == 1) {
			add = " (" + count + " SELECIONADO)";
		} else if (count > 1) {
			add = " (" + count + " SELECIONADOS)";
		}
		_stringRenderer.setText(getItem().getTitleStr() + add);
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
			default:
				break;

		}
	}

	/**
	 * Does nothing when the row is not inside a TXScrollList.
	 */
	protected final void doOnSelectionChanged(boolean active_) {
		TXScrollList _lineArrays = getParentTypeOf(TXScrollList.class);
		if (_lineArrays != null) {
			_lineArrays.setSelected(this, active_);
		}

	}

	/**
	 * @see x.gui.components.core.guiarea.TXArea#resizeNeed()
	 */
	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		_stringRenderer.setBounds(10, 0, getWidth() - 10, getHeight());
		// Rows alternate by index parity: even indices take _cellColor_IMPAR and odd indices take
		// _cellColor_PAR.
		setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
	}

	@Override
	protected void paint(Graphics2D g2d_) {

		// A selected row is painted light gray instead of its parity colour, and the label and
		// right-edge divider are drawn over it.
		if (isSelected()) {
			paintBackground(g2d_, Color.lightGray);
		} else {
			paintBackground(g2d_);
		}
		_stringRenderer.paint(g2d_);
		g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
	}

	public ArrayList<TPermissionItemSub> getSubList() {
		return _subList;
	}

	public final boolean isNotNull() {
		return this.getItem() != null;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(TXScrollListItem<TPermission> other_) {
		// Every pair of rows compares as equal.
		return 0;
	}

	@Override
	public void setSelected(boolean isSelected_) {
		// While delegation is off, selection requests are ignored and the current state stays.
		if (_delegateSelection) {
			super.setSelected(isSelected_);
		}
	}

	public final void setDelegateSelection(boolean delegateSelection_) {
		_delegateSelection = delegateSelection_;
	}

}
