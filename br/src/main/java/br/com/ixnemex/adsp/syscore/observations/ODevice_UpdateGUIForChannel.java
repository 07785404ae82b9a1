package br.com.ixnemex.adsp.syscore.observations;

import x.etc.observing.TXObservation;

/**
	Comando para os controladores atualizarem a interface gráfica para um canal.
*/
public final class ODevice_UpdateGUIForChannel extends TXObservation{ }
