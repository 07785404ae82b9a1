/*
 * Shows an 800 by 500 shadow-box dialog that lists error and success messages in one scrollable
 * list. The title bar's close control and the centred OK button both call close(). The list is
 * built at a placeholder size in the constructor. show(List, List) later fills it, sets its real
 * bounds and finally makes the dialog visible, so callers pass their messages through that method
 * rather than calling show() directly.
 */
package br.com.ixnemex.afmg.messages;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.util.List;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.TXRString;
import x.gui.components.title.TXRTitleMain;

public class AFMGMessage extends TXRMessageShadowBox<TLoggedPanel> {

	private final TXRButton _yes;
	private final ADSPConfig _config = ADSPConfig.getInstance();

	private final TXScrollList<AFMGMessageListItem> _messageList;

	private final TXScrollList<AFMGMessageListItem> _successList;

	/**
	 * Horizontal margin on each side of the list, so the list is 800 - 2 * 50 = 700 pixels wide.
	 */
	private static final int SPACERS = 50;

	@Override
	public String toString()
	{
		return "AFMGMessage";
	}

	public AFMGMessage(TLoggedPanel loggedPanel_, TXRDialogConfig dialog_)
	{
		super(loggedPanel_, 0, 0, 800, 500, dialog_);

		// One vertical scrollbar pack is shared by both lists; its width is the up-arrow image
		// width plus 2.
		TXScrollbarPack txScrollbarPackV =
			new TXScrollbarPack(
				Images.SCROLLBAR_UP,
				Images.SCROLLBAR_DOWN,
				_config.getColors().SCROLLBAR_COLOR_BUTTON,
				_config.getColors().SCROLLBAR_COLOR_BACKGROUND,
				(Images.SCROLLBAR_UP.getWidth() + 2));

		this.setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.FIRMAKER_CONFIGURATION.getValue(), dialog_, true,
				null) {

			@Override
			protected void onTitleChanged()
			{
			};

			@Override
			protected void onTitleClose()
			{
				AFMGMessage.this.close();
			};

		});

		// The height of 50 is a placeholder; show(List, List) resets the bounds once the rows are
		// known.
		_messageList =
			new TXScrollList<AFMGMessageListItem>(50,
				getTitleMain().toBottom(3), getWidth() - (AFMGMessage.SPACERS * 2), 50,
				txScrollbarPackV, null, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK);

		internalAddChild(_messageList);

		_successList =
			new TXScrollList<AFMGMessageListItem>(AFMGMessage.SPACERS, getTitleMain().toBottom(3), getWidth()
				- (AFMGMessage.SPACERS * 2), 50, txScrollbarPackV, null,
				_config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK);

		// 800 / 2 - 50 = 350 centres the 100-pixel button, and 500 - 50 = 450 puts it 50 pixels
		// above the bottom.
		_yes =
			new TXRButton(getWidth() / 2 - 50, getHeight() - 50, 100, Images.DIALOG_BUTTONS.getHeight(),
				NewLang.OK.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS,
				TXEButtonType.ACTION) {

				@Override
				protected void actionPerformed()
				{
					AFMGMessage.this.close();
				}
			};
		this.addChild(_yes);
		this.addChild(_messageList);

	}

	public void show(final Thread thread__, final Throwable ex__, final int hash__)
	{
		TXLogFAKE.println("Implementar show thread...");
	}

	protected void setMessage(String message_)
	{
		TXLogFAKE.println("SetMessage not available");
	}

	public void show(List<TXRString> errorMsg_, List<TXRString> successMsg_)
	{
		// The list begins 10 pixels below the title.
		int top = getTitleMain().toBottom(10);

		_messageList.setVisible(true);
		// Clearing first means a repeated call replaces the rows instead of appending to the old
		// ones.
		_messageList.clear();

		if (!errorMsg_.isEmpty()) {

			TXRString headerStr =
				new TXRString(10, 0, _messageList.getWidth(), 20, NewLang.AFMG_ERRORTITLE.getValue(),
					_config.getFonts().RED_BOLD12_LEFT);
			AFMGMessageListItem header = new AFMGMessageListItem(headerStr);
			_messageList.addListItem(header);

			for (TXRString str : errorMsg_) {
				// Each error line is moved to x = 50. The width uses the string's previous left,
				// since the arguments are read before the move: a string at left 10 gets 700 - 10
				// = 690.
				str.setBounds(50, str.getTop(), _messageList.getWidth() - str.getLeft(), 20);
				AFMGMessageListItem item = new AFMGMessageListItem(str);
				_messageList.addListItem(item);
			}

			TXRString last =
				new TXRString(50, 0, _messageList.getWidth(), 20, NewLang.FIR_DATANOTLOADED.getValue(),
					_config.getFonts().RED_BOLD12_LEFT);
			AFMGMessageListItem item = new AFMGMessageListItem(last);
			_messageList.addListItem(item);
			// A null item becomes an empty 23-pixel row that separates the error block from the
			// success block.
			AFMGMessageListItem separator = new AFMGMessageListItem(null);
			_messageList.addListItem(separator);
		}

		if (!successMsg_.isEmpty()) {

			TXRString headerStr =
				new TXRString(10, 0, _messageList.getWidth(), 20, NewLang.AFMG_SUCCESSTITLE.getValue(),
					_config.getFonts().GREEN_BOLD12_LEFT);
			AFMGMessageListItem header = new AFMGMessageListItem(headerStr);
			_messageList.addListItem(header);

			for (TXRString str : successMsg_) {
				// Success lines keep their own left, and their width shrinks by that amount so
				// they end at the list width.
				str.setBounds(str.getLeft(), str.getTop(), _messageList.getWidth() - str.getLeft(), 20);
				AFMGMessageListItem item = new AFMGMessageListItem(str);
				_messageList.addListItem(item);
			}

		}

		// The list fills the space from top down to 50 pixels above the bottom, the band where the
		// OK button sits. With top = 60, for example, the height is 500 - 60 - 50 = 390.
		_messageList.setBounds(50, top, getWidth() - 100, getHeight() - top - 50);

		// Only now is the dialog displayed, after all the rows and bounds are in place.
		show();

	}

}
