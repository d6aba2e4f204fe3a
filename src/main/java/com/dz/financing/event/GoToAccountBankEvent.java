/*
 * An empty type with no fields or behaviour; only its class carries meaning.
 */
package com.dz.financing.event;

public class GoToAccountBankEvent {

  public GoToAccountBankEvent() {
  }
}
