package org.raltato;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Avisa a sus observadores de cada cambio, también desde el hilo de la computadora
 */
public class Observable {
  /**
   * Copy-on-write lets notifyObservers loop while another thread, such as the computer's, adds an
   * observer.
   */
  private List<Observer> observers = new CopyOnWriteArrayList<Observer>();

  public void addObserver(Observer observer) {
    observers.add(observer);
  }

  public void notifyObservers() {
    for (Observer observer:observers) {
      observer.eventNotify(this);
    }
  }
}
