/*
 * Builds a wizard layer with three stacked buttons. They open sub-layers that claim ownership of
 * free online physical devices, release devices the logged user owns, and turn an IP plus a
 * numeric challenge into an owner unlock code. Claim and release walk TDevice.ALL_DEVICE_LIST and
 * record each device on the server through the subclass's savePropertyOnServer, then ask the
 * device to change owner. Each device reply updates the shared batch counters and opens a result
 * layer. updateGUI_onDeviceCreationEvent enables the claim and release buttons from current device
 * states, after every reply and on every checkGUI.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.EServletValue;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.TRSecurityCodeReference;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;
import br.com.lannozo.zlib.ZLib;
import br.com.lannozo.zlib.ZLib_IP;
import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringMultiline;

/**
 * Subclasses provide only savePropertyOnServer; layout, navigation and device iteration all live
 * here.
 */
public abstract class XOwnerActionLayer extends Layer {

	// -------------------------------------------------------------------
	// Atributos
	// -------------------------------------------------------------------
	private final TXRButton _btnSetOwner;
	private final TXRStringMultiline _multiMessage;
	private final TXRButton _btnReleaseOwner;
	private final TXRButton _btnGenerate;

	/**
	 * The three sub-layers are built once and reused on every button click, so their inputs keep
	 * their text between openings unless cleared below.
	 */
	private final SelectBoxLayer _ownerSet;
	private final SimpleActionLayer _ownerRelease;
	private final DualInputActionlayer _codeGenerator;

	// Ao setar ou retirar, precisamos ter o controle de quantas operações foram executadas no total, para
	// exibir ao usuário o total de sucessos e de falhas.
	private int _batchSuccesss;
	private int _batchError;

	// -------------------------------------------------------------------
	// Construtor
	// -------------------------------------------------------------------
	public XOwnerActionLayer(final int left_, final int top_) {
		super(left_, top_, NewLang.SECURITYGLOBAL_WIZZARD_OWNER_TITLE.getValue(), NewLang.SECURITY_WIZZARD_RETURN.getValue());

		// ---------
		// Message
		// ---------
		internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, "", ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));

		// ---------
		// Buttons
		// ---------
		internalAddChild(_btnSetOwner = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _multiMessage.toBottom(20), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(),
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_BUTTON1.getValue(),
				ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {

			@Override
			protected void actionPerformed() {
				
				// Primeiro, checar se temos internet
				final boolean hasInternet = ADSP.getInstance().getWebServer().checkInternet();
				// Internet is checked on each click, before the claim layer opens; without it an
				// error layer opens and _ownerSet is never shown.
				if(hasInternet) {
					// _ownerSet is assigned later in this constructor, but it is only read when
					// the button is clicked, after construction has finished.
					openLayer(XOwnerActionLayer.this, _ownerSet);
				} else {
					openLayer(XOwnerActionLayer.this, new SimpleResultError(left_, top_, NewLang.SECURITYSINGLE_WIZZARD_OWNER_TITLE.getValue(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_NEEDINTERNET.getValue()));
				}
			}
			
		});

		// Centered like the first button and placed 5 px below it; the generate button follows the
		// same rule below this one.
		internalAddChild(_btnReleaseOwner = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _btnSetOwner.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(),
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_BUTTON2.getValue(),
				ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {

			@Override
			protected void actionPerformed() {

				openLayer(XOwnerActionLayer.this, _ownerRelease);
				
			}
	
			
		});

		internalAddChild(_btnGenerate = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _btnReleaseOwner.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(),
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE.getValue(),
				ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {

			@Override
			protected void actionPerformed() {

				openLayer(XOwnerActionLayer.this, _codeGenerator);
			}

		});

		// ---------
		// Actions
		// ---------
		_ownerSet = new SelectBoxLayer(left_, top_, 
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_TITLE.getValue(), 
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_SET_MESSAGE.getValue(), 
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_SET_BUTTON.getValue(), 
				NewLang.SECURITY_WIZZARD_RETURN.getValue()) {

			@Override
			protected void openLayer(final Layer previous_, final Layer next_) {
				// Forwards navigation to the wizard, so result and error layers opened from the
				// claim layer go through the same openLayer.
				XOwnerActionLayer.this.openLayer(previous_, next_);
			}

			@Override
			protected void executeAction(final EAction actionOption_, final String text_) {

				// Counters restart at zero for each batch, so the totals shown cover only this
				// run.
				_batchSuccesss = 0;
				_batchError = 0;
				
				for(TDevice device: TDevice.ALL_DEVICE_LIST.values()) {
					
					// Only online, physically real devices with no owner are claimed. A device
					// whose server call fails is counted as an error at once, while one the server
					// accepts is counted later, when its reply arrives through the callback.
					if(device.isOnline() && !device.hasProperty() && device.isPhysicalReal()) {

						final EServletValue servletResult = savePropertyOnServer(device.getSourceId(), allowSupport(), true);
						
						if(servletResult == EServletValue.result_owner_set) {
							
							// The callback counts a response value of 0 as success and any other
							// value as an error.
							device.setOwner(true, TOperationOut_Security.RequestType.SET, responseValue_ -> setOwner_setResult(responseValue_ == 0));
							
						} else {
							TXLog.forceInfo("Erro ao setar propriedade no servidor %s:%s", device.toString(), servletResult);
							// setOwner_setResult opens its totals layer first, and the error layer
							// for this device is then opened from the claim layer.
							setOwner_setResult(false);
							openLayer(this, new SimpleResultError(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_TITLE.getValue(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_SERVERERROR.replace(servletResult.name())));
						}

					}
				
				}
								
			}

			// The support permission sent to the server is read from the layer's checkbox at the
			// moment the action runs.
			private boolean allowSupport() {
				return isLayerCheckBoxSelected();
			}

		};

		_ownerRelease = new SimpleActionLayer(left_, top_, 
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_TITLE.getValue(), 
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_RELEASE_MESSAGE.getValue(), 
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_RELEASE_BUTTON.getValue(), 
				NewLang.SECURITY_WIZZARD_RETURN.getValue()) {

			@Override
			public String toString() {
				return "OwnerReleaseSimpleActionlayer";
			}

			@Override
			protected void openLayer(final Layer previous_, final Layer next_) {
				XOwnerActionLayer.this.openLayer(previous_, next_);
			}

			@Override
			protected void executeAction(final EAction actionOption_, final String text_) {
				
				_batchSuccesss = 0;
				_batchError = 0;
					
				for(TDevice device: TDevice.ALL_DEVICE_LIST.values()) {
					
					// Release targets online, physically real devices owned by the current user,
					// and always sends allowSupport_ false with setting_ false.
					if(device.isOnline() && device.isMyProperty() && device.isPhysicalReal()) {

						final EServletValue servletResult = savePropertyOnServer(device.getSourceId(), false, false);
						
						// Only result_owner_release reaches the device and the counters; every
						// other result opens an error layer and leaves _batchSuccesss and
						// _batchError unchanged.
						switch (servletResult) {
						case result_owner_release:

							device.setOwner(false, TOperationOut_Security.RequestType.CLEAR_BY_CURRENTUSER, responseValue_ -> setOwner_releaseResult(responseValue_ == 0));
							break;

						// A missing connection is detected here from the server result, since the
						// release button does no internet check of its own.
						case result_NO_INTERNET:
							openLayer(this, new SimpleResultError(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_TITLE.getValue(), NewLang.SECURITYSINGLE_WIZZARD_OWNERRELEASE_NEEDINTERNET.getValue()));
							break;
							
						case result_owner_error_exception:
							openLayer(this, new SimpleResultError(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_TITLE.getValue(), "#UnknowError_CODE_0xA73F"));
							break;
							
						case result_owner_error_exception_local:
							// This local exception is logged before its name is shown in the error
							// layer.
							TXLog.forceInfo("Exception desconhecida localmente, CODE_0xA73F, device %s", device.toString());
							openLayer(this, new SimpleResultError(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_TITLE.getValue(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_SERVERERROR.replace(servletResult.name())));
							break;
							
						default:
							// Any other servlet result is logged with the device and shown by
							// name.
							TXLog.forceInfo("Erro ao setar propriedade da caixa %s:%s", device.toString(), servletResult);
							openLayer(this, new SimpleResultError(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_TITLE.getValue(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_SERVERERROR.replace(servletResult.name())));
						}
						
					}
				
				}
			}
		};

		_codeGenerator = new DualInputActionlayer(left_, top_, 
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_TITLE.getValue(), "", 
				NewLang.SECURITYGLOBAL_WIZZARD_IP.getValue(), 
				NewLang.SECURITYGLOBAL_WIZZARD_CHALLENGE.getValue(), 
				NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE.getValue(), 
				NewLang.SECURITY_WIZZARD_RETURN.getValue(), 5) {

			@Override
			public String toString() {
				return "CodeGenerator_DualInputActionLayer";
			}

			@Override
			protected void executeAction(final EAction actionOption_, final String text_) {
				final TXRInput input1 = getInput1();
				final TXRInput input2 = getInput2();

				// Both inputs are cleaned before validation; an empty result from either is
				// treated as invalid below.
				String ipStr = ZLib_IP.ensureIP(input1.getText());
				String codeStr = ZLib.extractOnlyNumbers(input2.getText(), true);

				boolean allOk = true;

				// The labeled block lets the first failing check mark its field and skip the rest,
				// so only one error message shows; allOk is still true when passed to setError.
				allOk: {
					// Revisar IP
					if(ipStr.isEmpty()) {
						// Marcar problema no IP
						input1.setError(true, allOk);
						setMessageError(NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_IPERROR.getValue());
						allOk = false;
						break allOk;
					}

					// Revisar Challenge
					if(codeStr.isEmpty()) {
						// Marcar problema no Challenge
						input2.setError(true, allOk);
						setMessageError(NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_CHALLENGEERROR.getValue());
						allOk = false;
						break allOk;
					}
				
				}

				
				if(allOk) {
					try {
						// A NumberFormatException from ipToInt is reported as an IP error by the
						// outer catch.
						final int ipToInt = ZLib_IP.ipToInt(ipStr);
						
						try {
							// parseInt throws for digit strings beyond int range, e.g. 3000000000,
							// which lands in the challenge error branch instead of producing a
							// code.
							final int code = Integer.parseInt(codeStr);
							
							// The unlock code combines the logged user's admin hash, the IP as an
							// int and the challenge; format6 prepares it for the result message.
							final int ownerUnlockCode = TRSecurityCodeReference.ownerUnlockCode(ADSP.getInstance().getLoggedPanel().getLoggedUser().getAdminHashInt(), ipToInt, code);
							final String format6 = TRSecurityCodeReference.format6(ownerUnlockCode);
							final String result = NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_RESULT.replace(format6);

							// Open result
							XOwnerActionLayer.this.openLayer(_codeGenerator, new SimpleResultOk(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_TITLE.getValue(), result) {
								@Override
								public String toString() {
									return "SimpleResultOK_executedActionCodeGenerator";
								}
							});

							// Inputs and message are cleared only after success; on any error the
							// typed text stays for correction.
							input1.setText("");
							input2.setText("");
							setMessageError("");
	
						} catch (NumberFormatException ex2) {
							// Marcar problema no Challenge
							input2.setError(true, true);

							setMessageError(NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_CHALLENGEERROR.getValue());
						}

						
					} catch (NumberFormatException ex1) {
						// Marcar problema no IP
						input1.setError(true, true);
						setMessageError(NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_IPERROR.getValue());
					}
				}
			
				
			}

		};

	}

	// -------------------------------------------------------------------
	// Metodos Super
	// -------------------------------------------------------------------
	@Override
	public String toString() {
		return "OwnerActionLayer";
	}

	/**
	 * Draws nothing of its own.
	 */
	@Override
	protected void paint(final Graphics2D g2d_) {

	}

	// -------------------------------------------------------------------
	// Metodos Proprios
	// -------------------------------------------------------------------
	private void setOwner_setResult(final boolean success_) {
		
		// Each device reply adds to one counter and opens a new result layer with the running
		// totals; after replies success, failure, success the last layer shows 2 successes and 1
		// error.
		if(success_) {
			_batchSuccesss++;
			
		} else {
			_batchError++;
		}
		
		String result = NewLang.SECURITYGLOBAL_WIZZARD_OWNER_SET_RESULTDUAL.replace("" + _batchSuccesss, "" + _batchError);
		
		// Open result
		openLayer(this, new SimpleResultOk(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_TITLE.getValue(), result) {
			@Override
			public String toString() {
				return "SimpleResult_ownerSuccess_";
			}
		});
		
		// Button states are refreshed because the device that replied may now have an owner.
		updateGUI_onDeviceCreationEvent();
	}

	private void setOwner_releaseResult(final boolean success_) {

		// Same counting as setOwner_setResult, but with the release message; it is reached only
		// from the release callback.
		if(success_) {
			_batchSuccesss++;
			
		} else {
			_batchError++;
		}

		String result = NewLang.SECURITYGLOBAL_WIZZARD_OWNER_RELEASE_RESULTDUAL.replace("" + _batchSuccesss, "" + _batchError);

		// Open result
		openLayer(this, new SimpleResultOk(getLeft(), getTop(), NewLang.SECURITYSINGLE_WIZZARD_OWNER_TITLE.getValue(), result) {
			@Override
			public String toString() {
				return "SimpleResult_ownerSuccess_";
			}

		});
		
		updateGUI_onDeviceCreationEvent();
	}
	
	/**
	 * Records a claim (setting_ true) or release (setting_ false) for the device whose source id
	 * arrives as gcode_; the returned EServletValue decides whether the device itself is then
	 * asked to change owner.
	 */
	protected abstract EServletValue savePropertyOnServer(final int gcode_, final boolean allowSupport_, final boolean setting_);

	@Override
	protected void checkGUI() {
		// The parent check runs first, then the claim and release buttons are re-evaluated.
		super.checkGUI();
		updateGUI_onDeviceCreationEvent();
	}
	
	/**
	 * Two passes over the device list: the first looks for any free device, the second for any
	 * online device and any owned by the user.
	 */
	public void updateGUI_onDeviceCreationEvent() {
 
		boolean hasAnyOnline = false;
		boolean hasAnyFree = false;
		boolean hasAnyMyProperty = false;
 
		// Algum Hardware livre ?
		for(TDevice device: TDevice.ALL_DEVICE_LIST.values()) {
			// Same filter as the claim action, so the claim button is enabled exactly when that
			// action would find a device.
			if(device.isOnline() && device.isPhysicalReal() && !device.hasProperty()) {
				hasAnyFree = true;
				break;
			}
		}
		
		// Algum hardware online ?
		for(TDevice device: TDevice.ALL_DEVICE_LIST.values()) {
			// The second loop stops at the first owned device, so hasAnyOnline is already true
			// whenever hasAnyMyProperty is.
			if(!device.isOnline() || !device.isPhysicalReal()) continue;
			hasAnyOnline = true;
			
			// Algum hardware nosso (online) ?
			if(device.isMyProperty()) {
				hasAnyMyProperty = true;
				break;
			}
			
		}
		
		
		// Example: one online device owned by someone else gives online true, free false, mine
		// false, so both buttons are disabled.
		_btnSetOwner.setEnabled(hasAnyOnline && hasAnyFree);
		_btnReleaseOwner.setEnabled(hasAnyOnline && hasAnyMyProperty);

	}

}
