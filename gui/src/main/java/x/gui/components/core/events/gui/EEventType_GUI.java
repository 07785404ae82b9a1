package x.gui.components.core.events.gui;

/**
 * Kinds carried by TXGuiEvent. TXAreaDragControlListener dispatches GUI_DRAG_END itself on mouse
 * up and reacts to it. GUI_BOUNDS_CHANGED drives the grid and position constraint listeners, so
 * renaming a constant breaks their case labels.
 */
public enum EEventType_GUI {
	
	/**Ocorre no final de um clique
	 * que seja alvo de um componente
	 * (usado em botões, toolbars, etc.).*/
	GUI_ACTION,
	
	/**Mudando de tamanho, posição ou tamanho da borda.*/
	GUI_BOUNDS_CHANGED,
	
	/**Altera o cursor global.*/
	GUI_CHANGE_MOUSE_CURSOR,
	
	/**Ocorre quando é adicionado um componente filho.*/
	GUI_CHILD_ADDED,
	
	/**Remoção de um componente filho.*/
	GUI_CHILD_REMOVED,
	
	/**Movendo a áresa ao topo de todas as áreas.*/
	GUI_CHILDINDEX_MOVETOTOP,
	
	/**Ocorre quando o "conteúdo"
	 * de um componente é modificado
	 * (texto da label, no texto do textarea, etc.).*/
	GUI_CONTENT_CHANGED,
	
	/**Evento de clique continuo, por exemplo
	 * borrastar determinado componente.*/
	GUI_DRAG_END,
	
	/**Evento de clique continuo, por exemplo
	 * borrastar determinado componente.*/
	GUI_DRAG_MOVE,
	
	/**Evento de clique continuo, por exemplo
	 * borrastar determinado componente.*/
	GUI_DRAG_START,
	
	GUI_ENABLED_CHANGED,
	GUI_FOCUS_LOST,
	GUI_FOCUS_CLEAR,
	@Deprecated GUI_FOCUS_NOT_LOST,
	@Deprecated GUI_FOCUS_OUTSIDE,
	/** Deve ser usado exclusivamente para
	 * as root areas.*/
	GUI_FOCUS_GAIN,
	GUI_FOCUS_CHANGED,
	
	@Deprecated
	/**Outra áreas na mesma hierarquia foi redimencionado,
	 * só ocorre se a área não teve a sua posição alterada...*/
	GUI_PARENT_BOUNDS_CHANGED,
	
	/**Esta área foi movida para outra área*/
	GUI_PARENT_CHANGED,
	
	/**Alguma das ares parentes modificou a escala de
	 * renderização do componente.*/
	GUI_PARENT_ZOOM_CHANGED,
	
	/**O usuário rolou a barra de rolagem
	 * em alguma direção.*/
	GUI_SCROLLED,
	
	/**O componente foi apagado ou apareceu na tela.*/
	GUI_VISIBILITY_CHANGED,
	
	/**É preciso remover este componente do TXGuiFrame.*/
	GUI_CLOSE_REQUEST,
	
	GUI_UPDATE,
	
	GUI_SELECTION
	
}
