/*
 * Contract for areas a link can join: each reports its allowed sides as a 4-bit mask and refreshes
 * its links on request.
 */
package br.com.ixnemex.adsp.gui.components.link;

public interface Linkable {
  void linkTo(Linkable target_, boolean linked_);

  void setLinkTo(TRLink link_, boolean linked_);

  int getReferences();

  void updateLinks();
  
  void setLinkMode(TRLinkMode linkMode_);
  
  boolean isVisible();
}
