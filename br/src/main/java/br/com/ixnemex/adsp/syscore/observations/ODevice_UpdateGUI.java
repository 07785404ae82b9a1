package br.com.ixnemex.adsp.syscore.observations;

import x.etc.observing.TXObservation;

/**
	Comando para os controladores atualizarem a interface gráfica.
*/
public final class ODevice_UpdateGUI extends TXObservation{ }
