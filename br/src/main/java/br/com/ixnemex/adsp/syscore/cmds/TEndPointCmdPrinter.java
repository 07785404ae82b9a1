/*
 * An empty class: it declares no fields and no methods.
 */
package br.com.ixnemex.adsp.syscore.cmds;

public class TEndPointCmdPrinter {
}
