package br.com.ixnemex.adsp.syscore.handlers;

/**
 * Receives error messages as a target and cause pair.
 */
public class TMessageList{

	/**
	 * Adiciona uma mensagem de erro.
	 * 
	 * @param target_ Onde ocorre o erro.
	 * @param cause_ Problema.
	 */
	public void addError( String target_, String cause_ ){ }

}
