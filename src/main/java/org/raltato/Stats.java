/*
 * Keeps one player's tallies for a single hand: four counters that only grow through their inc
 * methods, and four flags that callers set from outside. The constructor calls reset, so a new
 * object starts from the same zero and false state as one that has been reset. Only reset brings
 * the counters back down.
 */
package org.raltato;

/**
 * Estadisticas de un jugador en una mano
 */
public class Stats {
  private int cardsCount;
  private int goldsCount;
  private int escobasCount;
  /**
   * This is a running sum of every amount passed to incTotalPoints; the class itself never works a
   * point out.
   */
  private int totalPoints;
  private boolean gold7;
  private boolean setentas;
  private boolean cards;
  private boolean golds;

  public Stats() {
    // Sharing reset keeps the starting values in one place.
    reset();
  }

  public void reset() {
    cardsCount = 0;
    goldsCount = 0;
    escobasCount = 0;
    totalPoints = 0;
    gold7 = false;
    setentas = false;
    cards = false;
    golds = false;
  }

  public void incCardsCount() {
    cardsCount++;
  }

  public int getCardsCount() {
    return cardsCount;
  }

  public void incGoldsCount() {
    goldsCount++;
  }

  public int getGoldsCount() {
    return goldsCount;
  }

  public void incEscobasCount() {
    escobasCount++;
  }

  public int getEscobasCount() {
    return escobasCount;
  }

  public void incTotalPoints(int puntos) {
    totalPoints+=puntos;
  }

  public int getTotalPoints() {
    return totalPoints;
  }

  public void setGold7(boolean gold7) {
    this.gold7 = gold7;
  }

  public boolean isGold7() {
    return gold7;
  }

  public void setSetentas(boolean setentas) {
    this.setentas = setentas;
  }

  public boolean isSetentas() {
    return setentas;
  }

  public void setCards(boolean cards) {
    this.cards = cards;
  }

  public boolean isCards() {
    return cards;
  }

  public void setGolds(boolean golds) {
    this.golds = golds;
  }

  public boolean isGolds() {
    return golds;
  }
}
