package x.gui.components.controls.buttons;

/**
 * Define como o botão irá lidar com a ação, quando clicar.
 *
 */
public enum TXEButtonType {
	BOOLEAN, 
	/**
	 * Never toggles state, but acts on every click.
	 */
	ACTION {
		@Override
		boolean changeStateOnClick() {
			return false;
		}
	}, 
	/**
	 * Acts only when the new state is active. TRIGGER_OFF acts only when it is inactive.
	 */
	TRIGGER_ON {
		@Override
		boolean executeAction(boolean controlActive_) {
			return controlActive_;
		}
	}, 
	TRIGGER_OFF {
		@Override
		boolean executeAction(boolean controlActive_) {
			return !controlActive_;
		}
	} ,
	/**
	 * Neither toggles nor acts.
	 */
	NONE {
		@Override
		boolean executeAction(boolean controlActive_) {
			return false;
		}
		@Override
		boolean changeStateOnClick() {
			return false;
		}
	};

	/**
	 * Determina se uma ação deve ser executado no botão.
	 */
	boolean executeAction(boolean controlActive_) {
		return true;
	}

	/**
	 * Define se o botão deve mudar de estado a cada clique.
	 * Característica importante para BOOLEAN.
	 */
	boolean changeStateOnClick() {
		return true;
	}
}
