/*
 * Single callback that receives the Observable raising the notification.
 */
package org.raltato;

public interface Observer {
  public void eventNotify(Observable obs);
}
