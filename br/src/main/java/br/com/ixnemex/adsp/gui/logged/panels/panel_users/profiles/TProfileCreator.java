/*
 * A dialog for creating or editing a profile, with a name input and two scroll lists: main
 * permissions on the left and, on the right, the sub-permissions of the main entry that is
 * selected. show(profile, user) takes either the given profile or a new one numbered by getMaxNum.
 * It fills the main list with the permissions the logged user holds and sorts them, then
 * pre-checks each sub item from the profile and disables the ones the user lacks. Selecting a main
 * entry refills the sub list. confirm writes the name and each sub item's selection into the
 * profile, passes it to saveCurrentProfile, closes the dialog, then calls configurationChanged.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.TUserPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Consumer;

import resources.Images;

import x.gui.components.controls.TXRInputLabeled;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;

public abstract class TProfileCreator extends TXRMessageShadowBox<TUserPanel>{

	/**
	 * Height shared by both list headers; checkGUI resets each header to this height after the
	 * list is resized.
	 */
	private static final int _headerHeight = 35;
	/**
	 * Pixels kept free at the bottom for the buttons; list height is the dialog height minus this
	 * and minus the lists' top.
	 */
	private static final int _buttonsArea = 50;
	private final ADSPConfig _config = ADSPConfig.getInstance();
	/**
	 * Set only as the constructor's last statement, so checkGUI skips layout until every child
	 * field has been assigned.
	 */
	private final boolean _constructed;

	private final TXScrollList<TPermissionItemMain> _arraysMain;
	private final TXRButton _confirm, _cancel;

	private final TXRInputLabeled _profileName;
	private TProfile _profile;

	private final TXScrollList<TPermissionItemSub> _arraysSub;

	public final static int STRING_LEFT = 10;

	public TProfileCreator(TUserPanel userPanel_) {
		super(userPanel_, 0, 0, 1040, 500, userPanel_.getConfigNoShadow());

		final TXRDialogConfig dialog = userPanel_.getConfigNoShadow();
		this.setTitle(new TXRTitleMain(3, 3, -1, dialog.getTitleBackgroundImage().getHeight(), 
				NewLang.USERS_NEWPROFILEPANEL_TITLE.getValue(), 
				dialog.getTitleFont(), 
				dialog.getTitleBackgroundImage(), 
				dialog.getTitleBorderColor(), 
				true, null) {

			@Override
			protected void onTitleChanged() {	
			}
		});

		//+++++++++++++++++++++++++++++
		//+ CONFIRM
		//+++++++++++++++++++++++++++++
		this.internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), 
				NewLang.DO_CONFIRM.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				// An empty name leaves the dialog open and saves nothing; any other text runs
				// confirm.
				if(!_profileName.getText().equals(""))
					confirm();
			}
		});

		//+++++++++++++++++++++++++++++
		//+ CANCEL
		//+++++++++++++++++++++++++++++
		this.internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), 
				NewLang.DO_CANCEL.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				close();
			}
		});



		//+++++++++++++++++++++++++++++
		//+ PROFILE NAME
		//+++++++++++++++++++++++++++++
		final BufferedImage input = Images.INPUT_400x36;
		// The input's right edge sets the width of each permission list in checkGUI, and its
		// bottom sets where the lists start.
		this.internalAddChild(_profileName = new TXRInputLabeled(
				STRING_LEFT, this.getTitleMain().toBottom(2), 
				NewLang.NAME.getValue(), 50, input, _config.getFonts().WHITE_BOLD12_CENTERED) {		
			@Override
			protected void actionPerformed() {	
			}
			@Override
			protected void doOnTab() {	
			}
		});

		//+++++++++++++++++++++++++++++
		//+ ARRAYS PERMISSIONS
		//+++++++++++++++++++++++++++++
		this._arraysMain = new TXScrollList<TPermissionItemMain>(-1, -1, -1, -1, userPanel_.getScrollbarPackV(), null,
				_config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK) {
			@Override
			protected void onSelectionChanged(TPermissionItemMain item_) {
				if(item_ != null) {
					System.out.println(item_);
					// Cleared first so the right list holds only the entries of the newly selected
					// main item. The same sub item objects are added back each time, so checkbox
					// state carries over when switching between main entries, and confirm reads
					// that state.
					_arraysSub.clear();
					ArrayList<TPermissionItemSub> subList = item_.getSubList();
					for(TPermissionItemSub sub : subList)
						_arraysSub.addListItem(sub);
					_arraysSub.fitWidth();

					// Re-layout because refilling the sub list can change what fitWidth computes.
					TProfileCreator.this.checkGUI();
				}
			}
		};
		this._arraysMain.setSelectOnClick(true);

		this._arraysMain.setHeader(new TXRArea(-1, -1, -1, _headerHeight) {


			// Left part of the header: draws a one-pixel separator on its right edge and the list
			// title.
			final TXRArea areaLeft = new TXRArea(-1, -1, -1, -1) {
				final TXRStringRenderer _titleStr = new TXRStringRenderer(
						STRING_LEFT, 0, 
						this.getWidth()-10, this.getHeight(), NewLang.USERS_PROFILE_PERMISSIONS.getValue());

				@Override
				protected void paint(Graphics2D g2d_) {
					g2d_.setColor(_config.getColors().APP_BORDER_DARK);
					g2d_.drawLine(this.getWidth()-1, 0, this.getWidth()-1, this.getHeight());

					this._titleStr.paint(g2d_);
				}
				@Override
				protected void resizeNeed() {
					this._titleStr.setBounds(STRING_LEFT, 0, this.getWidth()-1, this.getHeight());
				}


			};



			{
				this.addChild(areaLeft);
			}

			@Override
			protected void resizeNeed() {
				super.resizeNeed();
				
				// The left area spans the header minus one pixel, so its separator line sits just
				// inside the header border.
				this.areaLeft.setBounds(0, 0, this.getWidth()-1, this.getHeight());
			}

			@Override
			public String toString() {
				return "Firmaker TitleArea";
			}
			@Override
			protected void paint(Graphics2D g2d_) {
				this.paintBackground(g2d_, _config.getColors()._cellColor_PAR);
				this.paintBorder(g2d_, _config.getColors().APP_BORDER_DARK);
			}


		});
		this.internalAddChild(this._arraysMain);



		//++++++++++++++++++++++++
		//+ Permissions Sub
		//++++++++++++++++++++++++
		this._arraysSub = new TXScrollList<TPermissionItemSub>(-1, -1, -1, -1, userPanel_.getScrollbarPackV(), null,
				_config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK) {
			@Override
			protected void onSelectionChanged(TPermissionItemSub item_) {
				if(item_ != null) {
					System.out.println(item_);
				}
			}
		};
		// Clicking does not select a row here; the sub list is configured for multiple selection
		// instead.
		this._arraysSub.setSelectOnClick(false);
		this._arraysSub.setMultiSelectionEnabled(true);

		this._arraysSub.setHeader(new TXRArea(-1, -1, -1, _headerHeight) {


			final TXRArea areaLeft = new TXRArea(-1, -1, -1, -1) {
				final TXRStringRenderer _titleStr = new TXRStringRenderer(
						STRING_LEFT, 0, 
						this.getWidth()-10, this.getHeight(), "SubPermissions");

				@Override
				protected void paint(Graphics2D g2d_) {
					g2d_.setColor(_config.getColors().APP_BORDER_DARK);
					g2d_.drawLine(this.getWidth()-1, 0, this.getWidth()-1, this.getHeight());

					this._titleStr.paint(g2d_);
				}
				@Override
				protected void resizeNeed() {
					this._titleStr.setBounds(STRING_LEFT, 0, this.getWidth()-1, this.getHeight());
				}


			};



			{
				this.addChild(areaLeft);
			}

			@Override
			protected void resizeNeed() {
				super.resizeNeed();
				
				this.areaLeft.setBounds(0, 0, this.getWidth()-1, this.getHeight());
			}

			@Override
			public String toString() {
				return "Firmaker TitleArea";
			}
			@Override
			protected void paint(Graphics2D g2d_) {
				this.paintBackground(g2d_, _config.getColors()._cellColor_PAR);
				this.paintBorder(g2d_, _config.getColors().APP_BORDER_DARK);
			}


		});
		this.internalAddChild(this._arraysSub);

		this._constructed = true;
	}

	@Override
	protected boolean isConstructed() {
		return this._constructed;
	}


	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		
		checkGUI();
	}
	/**
	 * Lays out the lists and buttons from the name input's position. For example, with the
	 * 1040x500 dialog the main list sits at x=2 and the sub list starts 10 pixels right of it,
	 * both arrWi wide and 450-top tall. The buttons meet at center=520: confirm at
	 * x=518-cancelWidth and cancel at x=522, both 5 pixels above the bottom edge. Confirm is
	 * placed using cancel's width, which matches only because both buttons are built from the same
	 * image size.
	 */
	private void checkGUI() {

		if(this.isConstructed()) {

			final int top = this._profileName.toBottom(2);
			final int arrWi = this._profileName.toRight(0) - 2;

			this._arraysMain.setBounds(2, top, arrWi, this.getHeight()-_buttonsArea-top);
			// fitWidth runs before the header is sized so the header takes the list's final width.
			this._arraysMain.fitWidth();
			this._arraysMain.getHeader().setDimensions(this._arraysMain.getWidth(), _headerHeight);

			this._arraysSub.setBounds(this._arraysMain.toRight(STRING_LEFT), top, arrWi, this.getHeight()-_buttonsArea-top);
			this._arraysSub.fitWidth();
			this._arraysSub.getHeader().setDimensions(this._arraysSub.getWidth(), _headerHeight);

			final int center = this.getWidth()/2;
			final int divisor = 5;

			//Button confirm
			this._confirm.setPosition(
					center-2-this._cancel.getWidth(), 
					this.getHeight()-divisor-this._confirm.getHeight());

			//Button cancel
			this._cancel.setPosition(center+2, 
					this.getHeight()-divisor-this._confirm.getHeight());
		}
	}

	@Override
	public void close() {
		super.close();	
	}


	protected void setMessage(String message_) {
	}


	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);

		switch (event_.getType()) {
		case GUI_VISIBILITY_CHANGED:
			// Layout is refreshed each time the dialog becomes visible, since its size may have
			// changed while hidden.
			if(this._constructed && this.isVisible()) {
				this.checkGUI();
			}
			break;
		default:		
			break;
		}
	}

	public void confirm() {
		
		// If show was never called, there is no profile and nothing is saved, but the dialog still
		// closes and configurationChanged still runs.
		if(this._profile != null) {
			this._profile.setName(this._profileName.getText());
			// Every sub item of every listed main entry is written, checked ones with true and
			// unchecked ones with false. Disabled items, for permissions the user lacks, keep
			// their pre-checked value and are written too.
			this._arraysMain.forEach((main_) -> {
				final ArrayList<TPermissionItemSub> sub = ((TPermissionItemMain) main_).getSubList();
						
				for(TPermissionItemSub permission_ : sub) {
					final TPermission perm = permission_.getItem();
					final boolean add = permission_.isSelected();
					
					this._profile.setPermission(perm, add);	
				}
			});
	
			
			saveCurrentProfile(this._profile);
		}
		
		this.close();
		
		configurationChanged();
	}

	protected abstract void saveCurrentProfile(TProfile profile_);

	protected abstract void configurationChanged();



	public void show(TProfile profiled_, TUser loggedUser_) {

		// A null profile means create mode: a new profile with the number from getMaxNum and the
		// "new" title. Otherwise the given profile is edited in place.
		if(profiled_ == null) {
			final int num = getMaxNum();
			this._profile = new TProfile(num);

			this.setTitleStr(NewLang.USERS_NEWPROFILEPANEL_TITLE.getValue());
		}else {
			this._profile = profiled_;
			this.setTitleStr(NewLang.USERS_EDITPROFILEPANEL_TITLE.getValue());
		}


		// The main list is rebuilt on every show, so it reflects the permissions of the user
		// passed in this call.
		this._arraysMain.clear();
		for(TPermission p : TPermission.values()) {
			if(loggedUser_.hasPermission(p)) {
			final TPermissionItemMain item = new TPermissionItemMain(p);		
			this._arraysMain.addListItem(item);
			}
		}
		// Ascending by getPMain; main entries with values 3, 1, 2 end up ordered 1, 2, 3.
		this._arraysMain.sort(new Comparator<TPermissionItemMain>() {
			@Override
			public int compare(TPermissionItemMain item1_, TPermissionItemMain item2_) {
				return Integer.compare(item1_.getItem().getPMain(), item2_.getItem().getPMain());
			}
		});

		this._arraysMain.forEach(new Consumer<TPermissionItemMain>() {
			@Override
			public void accept(TPermissionItemMain item_) {
				final ArrayList<TPermissionItemSub> sub = item_.getSubList();
				for(TPermissionItemSub item1_ : sub) {
					final TPermission perm = item1_.getItem();
					item1_.setSelectedCheckbox(_profile.hasPermissionStrict(perm));

					// Sub-permissions the logged user does not hold are shown but cannot be
					// toggled.
					item1_.setEnabled(loggedUser_.hasPermission(perm));
				}
			}
		});

		this._profileName.setText(this._profile.getName());

		show();

		// Focus is requested after show so the name input receives it once the dialog is visible.
		this._profileName.requestFocus();
	}

	protected abstract int getMaxNum();

	@Override
	public void show() {
		super.show();	
	}
}
