/*
 * Shows the LAN's devices in a scroll list and groups them into vertical line arrays. It does this
 * by asking each device, one LED side at a time, which neighbour sees it. Devices enter through
 * addDevice or addListItem, which register this panel as their observer, so button presses and
 * speaker-ask events come back through observationNotification. A button press selects and blinks
 * the matching item, while speaker-ask acks and answers drive a search loop that shares
 * _searchIndex, _searchLed and _retries with searchNext and two timers. When the index passes the
 * end of the device list, createLineArray turns each linked top-to-bottom chain into one item, and
 * subclasses supply dragging, saving and detection start/end behaviour.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_lan;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonLeft;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TDeviceList;
import br.com.ixnemex.adsp.gui.dev.devices.TPDeviceMiniMsg;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_ButtonPressed3;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_SpeakerAsk_OnAck;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_SpeakerAsk_OnAnswer;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_SpeakerAsk_OnSend;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_SpeakerAsk;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Consumer;

import x.etc.lib;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.etc.timer.TXElapsedTime;
import x.etc.timer.TXTimer;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.events.listeners.TXAreaDragControlListener;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.TXRStringRenderer;

public abstract class TLan extends TXRArea implements IXObserver
{

	@Override
	public String toString()
	{
		return "Lan";
	}

	/**
	 * Devices currently shown; searchAnswer, searchOnTimer and searchNext address them by
	 * position, so adding or removing items during a search changes which device _searchIndex
	 * points at.
	 */
	private final TDeviceList _deviceList;

	private final TXRStringRenderer _titleStr;

	private final TRButtonLeft _openButton;

	private final TXScrollList<LanScrollListItem> _scrollList;

	private boolean _constructed;

	private final ADSPConfig _config;

	/**
	 * Reset just before each speaker request in searchNext, so the timer and ack log lines report
	 * milliseconds since the last request.
	 */
	TXElapsedTime _elapsed = new TXElapsedTime();

	/**
	 * When true, an answer still records the neighbour links but does not move the search on;
	 * detectLineArray sets it to false.
	 */
	private boolean _isDev;

	/**
	 * Answer window of 450 ms, started on each ack; when it runs out it stops itself and lets
	 * searchOnTimer choose between asking the same LED again and moving on.
	 */
	private final TXTimer _searchTimer = new TXTimer(450)
	{

		@Override
		protected void onStart()
		{
			TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - SearchTimer started at "+Instant.now()+", has elapsed only "+_elapsed.elapsedMilliseconds()+" millis");
		}

		@Override
		public void run()
		{
			TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - TIMEOUT: "+Instant.now()+", has elapsed only"+_elapsed.elapsedMilliseconds()+"ms...");
			stop();
			searchOnTimer();
		}
	};

	/**
	 * Started after each speaker request and stopped by the ack; if no ack comes within 5000 ms,
	 * the request is given up without retries.
	 */
	private final TXTimer _pontaTimer = new TXTimer(5000)
	{

		@Override
		protected void onStart()
		{
			TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - PontaTimer started at "+Instant.now()+", has elapsed only "+_elapsed.elapsedMilliseconds()+" millis");
		}

		@Override
		public void run()
		{
			TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - PontaTimer: "+Instant.now()+", has elapsed only"+_elapsed.elapsedMilliseconds()+"ms...");
			stop();
			// A count of 2 makes the retry test in searchOnTimer fail, so the search goes to the
			// next LED or device instead of asking again.
			_retries=2;
			// Calling run directly stops the answer timer and reaches searchOnTimer at once,
			// without waiting another 450 ms.
			_searchTimer.run();
		}
	};

	/**
	 * Used only in the timeout log text; it matches the 450 ms period of _searchTimer, so both
	 * must change together for the log to stay true.
	 */
	private static final int TIMEOUT_PONTA = 450;

	private int _searchIndex; // from -1 to _deviceList.size()... means
								// terminated.
	private int _searchLed; // 1=pedindo CIMA, 2=pedindo BAIXO
	/**
	 * Timeouts since the last answer or detection start; searchOnTimer retries while it is below
	 * 2, and an answer sets it back to 0.
	 */
	private int _retries;


	/**
	 * Progress dialog shown by detectLineArray and closed by createLineArray when the arrays are
	 * built.
	 */
	private final TLanDetection _lanDetection;

	/**
	 * Device whose button blinks on its list item; cleared when the blink timer stops or the
	 * device is removed.
	 */
	private TDevice _currentDeviceButton;

	public TLan(TLoggedPanel loggedPanel_, ADSPConfig config_, TXRDialogConfig dialog_, TXScrollbarPack txScrollbarPackV_)
	{
		super(0, 0, 250, -1);

		_config = config_;

		_searchIndex = -1;

		int titleLogo = 0;

		// Title sits 5 px in from each side, so with the width of 250 it is 240 wide and 15 high;
		// checkGUI sets its text.
		_titleStr = new TXRStringRenderer(05, 5+titleLogo, getWidth()-10, 15, "", _config.getFonts().WHITE_BOLD12_CENTERED);



		_deviceList = TDeviceList.create("Lan:DeviceList");

		_openButton = new TRButtonLeft(TPermission.LAN_ADMIN, 0,NewLang.DIAMOND_LAN.getValue(), TXEButtonType.BOOLEAN,_config.getFonts().WHITE_PLAIN12_CENTERED)
		{
			@Override
			protected void actionPerformed()
			{
				// afterCreate calls setActive on this button before _constructed is set, so any
				// action fired then skips these steps.
				if (isConstructed())
				{
					TLan.this.setVisible(isActive());
					TLan.this.bodyCheckGUI();
					saveTemp();
				}
			}
		};

		// The list starts 35 px down, under the title; resizeNeed later fits its height to the
		// panel.
		_scrollList = new TXScrollList<LanScrollListItem>(0, 35+titleLogo, getWidth(), -1, txScrollbarPackV_, null, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK)
		{
			@Override
			public String toString()
			{
				return "LANScrollList";
			}
		};

		internalAddChild(_scrollList);

		_lanDetection = new TLanDetection(loggedPanel_, dialog_)
		{

			@Override
			protected void cancel()
			{
				// Pushing the index to the list size makes the next answer or timeout end the
				// search through searchNext, which builds arrays from the links found so far.
				_searchIndex = _deviceList.size();
				//TODO: INTERROMPER TODOS OS NODES E LIMPAR TUDO
			}
		};

		afterCreate();
	}

	protected final TXScrollList getScrollList()
	{
		return _scrollList;
	}

	private void afterCreate()
	{
		setBackground(_config.getColors().APP_BACKGROUND_DARK1);
		setBorderColor(_config.getColors().APP_BORDER_DARK);
		_openButton.setActive(true, true);

		_scrollList.addEventListener(new IXREventListener()
		{
			@Override
			public void onEvent(TXRArea source_, TXREvent event_)
			{
				if (event_ instanceof TXMouseEvent)
				{
					TXMouseEvent mouse = (TXMouseEvent) event_;
					switch (mouse.getType())
					{
						case MOUSE_CLICK:
							// Only right clicks not already marked used are handled, and the event
							// is marked used once an item is hit.
							if (event_.isUsed() == false)
								if (mouse.getButton() == TXMouseEvent.Button.RIGHT)
								{
									TXRArea child = source_.getChildAt(event_.getLeft(), event_.getTop());
									if (child instanceof LanScrollListItem)
									{
										event_.setUsed(true);
										LanScrollListItem item = (LanScrollListItem) child;
										_scrollList.setSelected(item, true);
										TDevice[] devices = item.getItem();
										// The mini message panel opens only for a single-device
										// item whose device is online and has a panel; line-array
										// items are just selected.
										if (devices.length == 1)
										{
											TPDeviceMiniMsg deviceMiniPanel = devices[0].getDeviceMiniPanelMsg();
											if (deviceMiniPanel != null && devices[0].isOnline())
												deviceMiniPanel.show();
										}
									}
								}
							break;
					}
				}
			}
		});

		_scrollList.addEventListener(new TXAreaDragControlListener<LanScrollListItem>(_scrollList.getViewport().getVirtual(), 2)
		{
			@Override
			public String toString()
			{
				return "LanDraggingEvent";
			}

			@Override
			protected boolean onDragStart()
			{
				// Only the first device of the item is checked, so the whole item is accepted or
				// refused on it; an outdated device also shows an error instead of dragging.
				LanScrollListItem dragged = (LanScrollListItem) _scrollList.getChildAt(getEvent().getLeft(), getEvent().getTop());
				// não permitir (para todos no mesmo item)
				if (dragged == null || dragged.getItem()[0].getModel() == TModel._modelUnhandled || !dragged.getItem()[0].isOnline())
					return false;
				else
				{
					if (dragged.getItem()[0].forceUpdate())
					{
						ADSP.getInstance().getLoggedPanel().getWorkingPanel().showMessageERR("#NEED_UPDATE", "#O equipamento possui uma versão muito antiga. Atualize o firmware ou use uma versão de software antiga compatível.");
						return false;

					}
					// The item goes into the listener's dragging list, which the subclass reaches
					// through the listener passed to draggingMove and draggingEnd.
					getDraggingList().add(dragged);
					TLan.this.setCursorGlobal(new Cursor(Cursor.MOVE_CURSOR));
					return true;
				}
			}

			@Override
			protected void onDragMove()
			{
				draggingMove(this);
			}

			@Override
			protected void onDraggEnd()
			{
				draggingEnd(this);
			}
		});

		// Set last so the open button's action and resizeNeed stay inert while afterCreate is
		// still wiring things up.
		_constructed = true;

		checkGUI();
	}

	public void checkGUI()
	{
		_scrollList.checkGUI();

		if (_titleStr!=null)
		{
			// The title carries the current device count, e.g. 3 devices puts "3" into LAN_TITLE.
			_titleStr.setText(NewLang.LAN_TITLE.replace(""+_deviceList.size()));
			_titleStr.setColor(Color.WHITE);
		}

		update();
	}

	@Override
	protected void resizeNeed()
	{
		if (isConstructed() && getHeight() > 0)
		{
			// Fills the height under the title, e.g. a 400 px panel with the list at top 35 gives
			// a 365 px list.
			_scrollList.setDimensions(getWidth(), getHeight() - _scrollList.getTop());
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ABSTRACTS
	// /////////////////////////////////////////////////////////////////////////////////////////////////////////////

	protected abstract void bodyCheckGUI();

	protected abstract void saveTemp();

	protected abstract void draggingMove(TXAreaDragControlListener<LanScrollListItem> _dragger);

	protected abstract void draggingEnd(TXAreaDragControlListener<LanScrollListItem> _dragger);

	@Override
	protected boolean isConstructed()
	{
		return _constructed;
	}

	public final TRButtonLeft getShowButton()
	{
		return _openButton;
	}



	private final int buttonTimeout = 200;

	// blinks the pressed device's button on its list item for about 2 seconds
	@SuppressWarnings("synthetic-access")
	private final TXTimer _buttonTimer = new TXTimer(0, buttonTimeout)
	{
		// Milliseconds into the current blink; each run adds 200 and the blink stops at 2000,
		// after 10 runs, 5 of them showing the button.
		int _buttonTimerCount = 0;
		boolean state=false;

		@Override
		protected void onStart()
		{
			super.onStart();
			// Reset here so a restart begins a fresh 2-second blink with the button hidden.
			_buttonTimerCount = 0;
			state = false;
			showButton(null);
		}

		@Override
		public void run()
		{
			_buttonTimerCount += buttonTimeout;

			state=!state;

			if (state)
				showButton(_currentDeviceButton);
			else
				showButton(null);

			if (_buttonTimerCount >= 2000)
				stop();

		}

		@Override
		protected void onStop()
		{
			super.onStop();
			// Clearing here covers both the natural end and the stop() done when a new press
			// arrives.
			_currentDeviceButton = null;
			showButton(null);
		}

		private void showButton(TDevice dev_)
		{
			// Every list item gets the same device, or null, and decides what to show.
			_scrollList.forEach(new Consumer()
			{

				@Override
				public void accept(Object t_)
				{
					LanScrollListItem item = (LanScrollListItem) t_;
					item.showButton(dev_);
				}
			});
			update();
		}
	};

	// recebe devices dos Processors...
	@Override
	@SuppressWarnings("synthetic-access")
	public void observationNotification(TXObservation e_)
	{
		if (e_ instanceof ODeviceOperation_ButtonPressed3)
		{
			ODeviceOperation_ButtonPressed3 buttonObs = (ODeviceOperation_ButtonPressed3) e_;
			if (buttonObs.isStateOn())
			{
				// Stopping before assigning matters: onStop clears _currentDeviceButton, so
				// stopping after the assignment would wipe the new device.
				_buttonTimer.stop();

				LanScrollListItem item = getItemOf(buttonObs.getDevice());
				_scrollList.setSelected(item, true);
				draggDeviceByButtonPressed(item);

				// If the item's first device is already allocated, the item leaves the list
				// instead of blinking.
				if (item.getItem()[0].isAllocated())
				{
					removeListItem(item);
				}
				else
				{
					_currentDeviceButton = buttonObs.getDevice();
					_buttonTimer.start();
				}
			}
		}
		else

		if (e_ instanceof ODeviceOperation_SpeakerAsk_OnAnswer)
			searchAnswer((ODeviceOperation_SpeakerAsk_OnAnswer) e_);
		else if (e_ instanceof ODeviceOperation_SpeakerAsk_OnAck)
			searchACK((ODeviceOperation_SpeakerAsk_OnAck) e_);
		else if (e_ instanceof ODeviceOperation_SpeakerAsk_OnSend)
			onSent();

		update();
	}

	protected abstract void draggDeviceByButtonPressed(LanScrollListItem item_);

	@Override
	protected void paint(Graphics2D g2d_)
	{
		paintBorder(g2d_, getBorderColor());
		_titleStr.paint(g2d_);
	}

	public void addDevice(TDevice device_)
	{
		// A device already held by some item is not added again; only a log line is written.
		if (getItemOf(device_) == null)
		{
			LanScrollListItem item = new LanScrollListItem(new TDevice[] { device_ });
			addListItem(item);
			device_.addObserver(this);
		}
		else
			TXLogFAKE.println("OPAAAAAAAAAAAA, device is released, but already has ITEM: " + device_);
	}

	public void removeDevice(TDevice device_)
	{
		if (device_ != null)
		{
			LanScrollListItem itemOf = getItemOf(device_);

			device_.removeObserver(this);

			device_.reset(TOperation.ResetType.ALL_1);

			_deviceList.remove(device_);

			if (itemOf != null)
			{
				// Removes the device from its item; the item is dropped only when none remain, so
				// a line array loses just this member.
				int remain = itemOf.removeDevice(device_);
				if (remain==0)
					_scrollList.removeListItem(itemOf);
			}

			// Keeps the blink timer from showing a device that has left the list.
			if (device_ == _currentDeviceButton)
				_currentDeviceButton = null;

			checkGUI();
		}
	}

	private final void addListItem(LanScrollListItem item)
	{
		for (TDevice d : item.getItem())
		{
			d.getPDevice(0).release(); // it may be allocated... multicast items may contain allocated devices
			_deviceList.add(d);
			d.addObserver(this);
		}
		_scrollList.addListItem(item);
		// The comparator negates compareTo, so items appear in descending order of
		// LanScrollListItem.compareTo.
		_scrollList.sort(new Comparator<TXRArea>()
		{
			@Override
			public int compare(TXRArea first, TXRArea second)
			{
				int comp = ((LanScrollListItem)first).compareTo((LanScrollListItem)second);
				return -comp;
			}
		});

		lib.awtRun(new Runnable()
		{
			@Override
			public void run()
			{
				checkGUI();
			}
		});
	}

	public void removeListItem(LanScrollListItem item_)
	{
		if (item_ != null)
		{
			// Unlike removeDevice, this neither resets devices nor clears their links, so
			// createLineArray can add the same devices back as one chain.
			TDevice[] devices = item_.getItem();
			for (TDevice d : devices)
			{
				d.removeObserver(this);
				TXLogFAKE.println("NEED REMOVE DEVICE OBSERVER.");
				_deviceList.remove(d);
			}
			_scrollList.removeListItem(item_);
			checkGUI();
			update();
		}
	}

	private LanScrollListItem getItemOf(TDevice m_)
	{
		// Linear scan over all items; returns the first one containing the device, or null, which
		// addDevice uses as its not-yet-shown test.
		int size = _scrollList.getChildCount();
		for (int i = 0; i < size; i++)
		{
			LanScrollListItem item = _scrollList.getItemAtIndex(i);
			if (item.contains(m_))
				return item;
		}
		return null;
	}

	// ////////////////////////////////////
	// DEVICE DISPOSITION AUTODETECTION
	// ////////////////////////////////////

	public void searchAnswer(ODeviceOperation_SpeakerAsk_OnAnswer sa_)
	{
		// The answer timer is stopped first so it does not also call searchOnTimer for this
		// request.
		_searchTimer.stop();
		TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tAnswer received in "+_elapsed.elapsedMilliseconds()+" ms... Timer stopped.");

		// An answer that comes while no search runs (index -1) only stops the timer; after a
		// cancel (index at or past the list size) it also lets searchNext finish the search.
		if (_searchIndex >= 0 && _searchIndex < _deviceList.size())
		{
			// The sender is the device that made the current request; the answer carries the
			// neighbour that saw it.
			TDevice sender = _deviceList.getByIndex(_searchIndex);

			TDevice deviceFound = sa_.getDevice();
			TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - \tDevice " + sender.getSourceIpStr() + " found " + deviceFound.getSourceIpStr() + " as neighborhood");

			// Links are set only when the reply side is opposite to the asked side and neither end
			// has another partner there, e.g. B asks up, A answers 2: B.top=A and A.bottom=B, if B
			// has no top and A's bottom is empty or already B.
			switch (_searchLed)
			{
				case 1:	// pedindo cima...
					if (sa_.getAnswer() == 2) // e ele veio por baixo...
					{
						if (sender.getTopDevice() == null)
						{
							TDevice topBottom = deviceFound.getBottomDevice();
							if (topBottom == null || topBottom == sender)
							{
								if (sender != deviceFound)
								{
									sender.setTopDevice(deviceFound);
									deviceFound.setBottomDevice(sender);
								}
								else
									TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - ================================= SENDER " + sender + " IS THE SAME AS DEVICE_FOUND");
							}
						}
					}
					else
						TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - " + "\t" + sender.getSourceIpStr() + " WRONG LED RESPONSE: received " + sa_.getAnswer() + ", waiting " + _searchLed
								+ " @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					break;
				case 2:	//pedindo baixo...
					if (sa_.getAnswer() == 1) // e ele veio por cima...
					{
						if (sender.getBottomDevice() == null)
						{
							TDevice bottomTop = deviceFound.getTopDevice();
							if (bottomTop == null || bottomTop == sender)
							{
								if (sender != deviceFound)
								{
									sender.setBottomDevice(deviceFound);
									deviceFound.setTopDevice(sender);
								}
								else
									TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - ================================= SENDER " + sender + " IS THE SAME AS DEVICE_FOUND");
							}
						}
					}
					else
						TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - " + "\t" + sender.getSourceIpStr() + " WRONG LED RESPONSE: received " + sa_.getAnswer() + ", waiting " + _searchLed
								+ " @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					break;
				default:
					TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - search answer invalid led=" + _searchLed);
					break;
			}
			// proximo!
			_retries = 0;

			// Retries were cleared above because this request was answered; the search moves on
			// only when _isDev is false.
			if (!_isDev)
			searchNext();
		}
		else if (_searchIndex >= _deviceList.size())
			searchNext();
	}

	// TIMEOUTSSSS
	private void searchOnTimer()
	{
		TDevice d = _deviceList.getByIndex(_searchIndex);
		String _deviceName = d == null ? "<?>" : d.getSourceIpStr();

		String str = "\tTIMEOUT: has elapsed " + TIMEOUT_PONTA + "ms between last command, no answer for device " + _deviceName + " (position on deviceList is" + (_searchIndex) + ") -> ";

		// Post-increment: counts 0 and 1 retry and 2 stops, so a request is sent at most three
		// times while no answer resets the count.
		if (_retries++ < 2)
		{
			str += "RETRYING.";

			// Stepping back makes searchNext's increment land on the same LED of the same device,
			// e.g. led 2 becomes 1 and then 2 again; led 1 becomes 0, then 1.
			_searchLed--; //go back on led before calling next
		}
		else
		{
			str += "STOPPING";
		}
		TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - "+str);

		searchNext();
	}

	public void searchACK(ODeviceOperation_SpeakerAsk_OnAck oDeviceOperation_SpeakerAsk_OnAck)
	{
		_pontaTimer.stop();
		// The ack means the device got the request, so the 5000 ms wait gives way to the 450 ms
		// answer window.
		_searchTimer.start();
		TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tAck received in "+_elapsed.elapsedMilliseconds()+" ms... Ponta stopped, searchTimer started");
	}

	public void onSent()
	{
		TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tSent method called in "+_elapsed.elapsedMilliseconds()+" ms...");
	}

	private void searchNext()
	{
		TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - NEXT STARTED");
		_searchTimer.stop();

		// Each device gets led 1 then 2; past 2 the LED wraps to 1 and the index moves on, e.g.
		// index 3 led 2 becomes index 4 led 1.
		if (++_searchLed > 2)
		{
			_searchLed = 1; // pedindo pra cima, inicio...
			_searchIndex++;
		}

		if (_searchIndex < _deviceList.size())
		{
			TDevice d = _deviceList.getByIndex(_searchIndex);

			// A side already linked, often by the neighbour's own answer, is skipped by recursing,
			// so a fully linked device costs no request.
			if ((_searchLed == 1 && d.getTopDevice() == null)||(_searchLed == 2 && d.getBottomDevice() == null))
			{
				TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - NEXT LED, time cleared.");

				_elapsed.reset();
				d.searchSpeaker(_searchLed); 

				// From here the ack, the answer or a timer calls back into searchNext, so each
				// call sends at most one request.
				_pontaTimer.start();
			}
			else
			{
				TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - NEXT DEVICE, WILL CALL RECURSIVELY");
				searchNext();
			}
		}
		else
		{
			// Index -1 marks no search running, so a late answer only stops the timer.
			_searchIndex = -1; // terminado!
			TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - ----------------------------------------------------------------------------------------------");
			TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - ---------------------------TERMINANDO SEARCH, CRIANDO ARRAYS ---------------------------------");
			TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - ----------------------------------------------------------------------------------------------");
			createLineArray();
		}
	}

	private void createLineArray()
	{
		// Works on a copy because removeListItem and addListItem change _deviceList while the
		// chains are walked.
		ArrayList<TDevice> tDeviceList = new ArrayList<TDevice>();

		tDeviceList.addAll(_deviceList.values());

		// this part need to remove all items references...
		// Create a line array with ONLY BOTTOMS
		TDevice dev = getLineArrayTop(tDeviceList);
		LanScrollListItem item;

		ArrayList<TDevice> list = new ArrayList<TDevice>();
		while (true)
		{
			if (dev != null)
			{
				list.add(dev);
				// Removing the device's single item also takes it out of _deviceList until
				// addListItem adds it back with its chain.
				item = _scrollList.getItemByObject(new TDevice[] { dev });
				removeListItem(item);
				tDeviceList.remove(dev);
				// Follows bottom links, so a chain A to B to C becomes one item [A, B, C] in
				// top-to-bottom order.
				dev = dev.getBottomDevice(); // linearray bottom= bottom, direct
												// linked list
			}
			else
			{
				if (!list.isEmpty())
				{
					addListItem(new LanScrollListItem(list.toArray(new TDevice[0])));
				}
				list.clear();
				// Only chain heads are picked, so devices without links stay single items, e.g. an
				// unlinked D never gets picked and the loop ends.
				dev = getLineArrayTop(tDeviceList);
				if (dev == null)
				{
					Instant endTime = Instant.now();
					Duration t = Duration.between(_detectionTime, endTime);

					TXLogFAKE.println("Line Array detection end at " + endTime);
					TXLogFAKE.println("Duration is " + t);
					// The subclass hook runs before the dialog closes.
					onEndDetection();
					_lanDetection.close();
					update();
					break;
				}
			}
		}
	}

	private void onStartDetection()
	{
		// === INICIA DETECÇÃO ===
		// fecha todos os line arrays atuais
		ArrayList<LanScrollListItem> toRemove = new ArrayList<LanScrollListItem>();
		// Items are collected first and removed afterwards, since removing inside the index loop
		// would shift later items and skip some.
		int itemCount = _scrollList.getItemCount();
		for (int i = 0; i < itemCount; i++)
		{
			LanScrollListItem item = _scrollList.getItemAtIndex(i);
			TDevice[] array = item.getItem();
			if (array.length > 1)
				toRemove.add(item);
		}
		for (LanScrollListItem item : toRemove)
			removeListItem(item);

		// para cada um remove top, bottom e recoloca em cada um deles
		for (LanScrollListItem item : toRemove)
		{
			// Each removed line array is split back into single, unlinked items through addDevice,
			// which observes each device again.
			TDevice[] array = item.getItem();
			if (array.length > 1)
				for (TDevice d : array)
				{
					d.setTopDevice(null);
					d.setBottomDevice(null);
					addDevice(d);
				}
		}

		afterStartDetection();
	}

	protected abstract void afterStartDetection();

	protected abstract void onEndDetection();

	public TDevice getLineArrayTop(ArrayList<TDevice> tDeviceList)
	{
		for (int i = 0; i < tDeviceList.size(); i++)
		{
			TDevice m = tDeviceList.get(i);
			// The head of a chain of two or more has no top but a bottom; lone devices and middle
			// members never match, and null means no chains remain.
			if (m.getTopDevice() == null && m.getBottomDevice() != null)
				return m;
		}
		return null;
	}

	private Instant _detectionTime;
	

	public void detectLineArray()
	{
		// With no devices nothing starts: no dialog and no search.
		if (_deviceList.size() > 0)
		{
			_isDev = false;

			// Line arrays are broken up first, so the search starts from single-device items.
			onStartDetection();

			_lanDetection.show();

			_detectionTime = Instant.now();

			TXLogFAKE.println("Line Array detection started at "+_detectionTime);

			lib.awtRun(new Runnable()
			{

				@Override
				public void run()
				{
					TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - ----------------------------------------------------------------------------------------------");
					TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - ---------------------------INICIALIZANDO SEARCH-----------------------------------------------");
					TXLog.info(TXLogFactory.NEWLOG_DEVICES, "Detection - ----------------------------------------------------------------------------------------------");

					// Links on every device are cleared again here, including single items that
					// onStartDetection left alone.
					for (TDevice m : _deviceList.values())
					{
						m.setTopDevice(null);
						m.setBottomDevice(null);
						//important, restart the packetCounter on each of them...
						TProcessor_Block_SpeakerAsk speaker = (TProcessor_Block_SpeakerAsk) m.getProcessor().getUserChannel(1).getProcessor_Block(EBlockType.speakerask);

						speaker.resync();
					}
					_searchIndex = -1;
					// Index -1 with led 2 makes the first searchNext wrap to led 1 on index 0, so
					// the search begins by asking the first device upward.
					_searchLed = 2;
					_retries = 0;
					searchNext();
				}
			});
		}
	}
}
