/*
 * Provides one row of the message list. Each row wraps an optional string component, attached as a
 * child. The row's height follows that string, or is 23 when it is null. Painting draws only the
 * row's background.
 */
package br.com.ixnemex.afmg.messages;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRString;
import x.gui.components.string.TXRStringRenderer;

public class AFMGMessageListItem extends TXScrollListItem {

	public static final int _firstWidth = 241;
	private boolean _isSelected;
	private TXRStringRenderer _stringRenderer;
	private boolean _delegateSelection = true;
	private final ADSPConfig _config = ADSPConfig.getInstance();

	public AFMGMessageListItem(TXRString string_)
	{
		// A null string makes an empty spacer row
		super(1, 0, 150, string_ == null ? 23 : string_.getHeight(), null);
		int checkboxSize = 26;

		if (string_ != null) {
			this.internalAddChild(string_);
		}

	}

	@Override
	public int compareTo(TXScrollListItem other_)
	{
		// Every pair of rows compares equal.
		return 0;
	}

	@Override
	protected void resizeNeed()
	{
		super.resizeNeed();
		// After each resize the background is set to the config's odd-cell colour, so all rows
		// share one colour.
		this.setBackground(_config.getColors()._cellColor_IMPAR);
	}

	@Override
	protected void paint(Graphics2D g2d_)
	{
		this.paintBackground(g2d_);
	}

	public final boolean isNotNull()
	{
		// True only when the base class holds an item.
		return this.getItem() != null;
	}

	public final void setDelegateSelection(boolean delegateSelection_)
	{
		this._delegateSelection = delegateSelection_;
	}

}
