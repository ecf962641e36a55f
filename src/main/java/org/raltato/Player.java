/*
 * Holds one player's three-card hand, the pile of taken cards, per-game stats and a running point
 * total. takeCards moves each card to the pile and counts cards, golds and the gold seven, and a
 * raltato play adds an escoba. reset clears the hand, pile and stats between games but leaves
 * points, so points accumulate across games.
 */
package org.raltato;

import java.text.MessageFormat;

import org.raltato.ui.Util;

/**
 * Representa un jugador
 * 
 */
public abstract class Player extends Observable {
  private String name;
  private Hand hand;
  private CardList takedCards;
  private boolean human;
  private Stats gameStats;
  private Stats totalStats;
  private int points;
  
  /**
   * Setenta value for each card number, indexed by number minus one.
   */
  private static final int SETENTA_VALUES[] = {16, 6, 9, 12, 15, 18, 21, 0, 0, 0};

  public Player(String name, boolean human) {
    this.name =name;
    this.hand = new Hand(3);
    this.takedCards = new CardList(40); // Maximo tamanho
    this.human = human;
    this.gameStats = new Stats();
    this.points = 0;
  }
  
  public Hand getHand() {
    return hand;
  }
  
  public CardList getTakedCards() {
    return takedCards;
  }
  
  public void setName(String name) {
    this.name=name;
    notifyObservers();
  }
  
  public String getName() {
    return name;
  }
  
  public boolean isHuman() {
    return human;
  }
  
  public void dealtCard(Card carta) {
    hand.add(carta);
    notifyObservers();
  }
  
  public void takeCards(Play tomadas) {
    for (Card carta:tomadas) {
      getTakedCards().add(carta);
      updateStats(carta);
    }

    if (tomadas.isRaltato()) {
      gameStats.incEscobasCount();
      Util.playWood();
    }
    
    notifyObservers();
  }
  
  private void updateStats(Card carta) {
    gameStats.incCardsCount();

    if (carta.isGold()) {
      gameStats.incGoldsCount();
    }
    
    if (carta.isGold() && carta.isSeven()) {
      gameStats.setGold7(true);
    }
  }
  
  public void reset() {
    hand.reset();
    takedCards.reset();
    gameStats.reset();
    notifyObservers();
  }
  
  public String toString() {
    return getName();
  }
  
  public boolean isEmpty() {
    return getHand().size()==0;
  }

  public Stats getGameStats() {
    return gameStats;
  }

  public Stats getTotalStats() {
    return totalStats;
  }

  /**
   * For each suit, keeps the highest table value among the taken cards of that suit and sums the
   * four. A suit with no taken card makes the result -1. Example: a seven in every suit gives 4 x
   * 21 = 84.
   */
  public int calculate70s() {
    int palos[] = new int[4];
    
    for (int i=0;i<4;i++) {
      palos[i]=-1;
    }
    
    for (Card carta:takedCards) {
      if (palos[carta.getPalo()]<SETENTA_VALUES[carta.getNumber()-1]) {
        palos[carta.getPalo()]=SETENTA_VALUES[carta.getNumber()-1];
      }
    }
    
    int puntos = 0;
    for (int i=0;i<4;i++) {
      if (palos[i]==-1) {
        return -1;
      }
      puntos+=palos[i];
    }
    
    return puntos;
  }

  public void incPuntos(int puntos) {
    this.points+=puntos;
  }

  public int getPoints() {
    return points;
  }

  public String toHtmlString() {
    // Wraps the name in bold, in blue for the human and red for the bot, for the HTML message log.
    return MessageFormat.format("<span style=\"color:{1}\"><b>{0}</b></span>",getName(),isHuman()?"#0000ff":"#ff0000");
  }
}
